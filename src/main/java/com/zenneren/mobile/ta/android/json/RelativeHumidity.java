/*
 * Wraps one humidity value read from a JSON key containing a space, kept as a string exactly as
 * received.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class RelativeHumidity {
	@SerializedName( value = "Relative Humidity" ) private String RelativeHumidity;

	public String getRelativeHumidity() {
		return RelativeHumidity;
	}

	public void setRelativeHumidity(String relativeHumidity) {
		RelativeHumidity = relativeHumidity;
	}
	
	
}
