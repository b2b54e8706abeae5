/*
 * Wraps one string read from the JSON key "Max Wind Direction", which no Java field name can
 * spell.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class MaxWindDirection {

	@SerializedName(value="Max Wind Direction")
	private String MaxWindDirection;

	public String getMaxWindDirection() {
		return MaxWindDirection;
	}

	public void setMaxWindDirection(String value) {
		MaxWindDirection = value;
	}
}
