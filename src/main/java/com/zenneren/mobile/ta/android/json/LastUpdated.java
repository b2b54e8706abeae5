/*
 * Wraps one string read from the JSON key "Last Updated", whose space needs the annotated name.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class LastUpdated {

	@SerializedName(value="Last Updated")
	private String LastUpdated;
	
	public String getLastUpdated() {
		return LastUpdated;
	}
	public void setLastUpdated(String value) {
		LastUpdated = value;
	}
}
