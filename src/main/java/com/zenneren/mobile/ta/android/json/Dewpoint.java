package com.zenneren.mobile.ta.android.json;

/**
 * Wraps a single Dewpoint value, kept as the raw string from the payload.
 */
public class Dewpoint
{
	private String Dewpoint;

	/**
	 * @return the dewpoint
	 */
	public String getDewpoint() {
		return Dewpoint;
	}

	/**
	 * @param dewpoint the dewpoint to set
	 */
	public void setDewpoint(String dewpoint) {
		Dewpoint = dewpoint;
	}

	
}
