/*
 * Wraps one temperature value, kept as text, behind a getter and setter.
 */
package com.zenneren.mobile.ta.android.json;

public class Temperature {
	public String getTemperature() {
		return Temperature;
	}

	public void setTemperature(String temperature) {
		Temperature = temperature;
	}

	private String Temperature;
}
