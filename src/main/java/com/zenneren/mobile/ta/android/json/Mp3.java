/*
 * Wraps a single mp3 string in a Serializable holder; the constructor stores it through setMp3.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class Mp3 implements Serializable
{
	private String mp3;

	public Mp3(String mp3) {
		setMp3(mp3);
	}

	public String getMp3() {
		return mp3;
	}

	public void setMp3(String mp3) {
		this.mp3 = mp3;
	}
}
