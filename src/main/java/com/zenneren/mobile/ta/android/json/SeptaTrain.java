/*
 * Holds one train's delay status text and next departure time. It is Serializable so that a Septa
 * holding two of these can be written by Java serialization without a NotSerializableException.
 */
package com.zenneren.mobile.ta.android.json;

public class SeptaTrain implements java.io.Serializable {

	private String	DelayStatus;
	private long	NextDepartureTime;

	public String getDelayStatus() {
		return DelayStatus;
	}

	public void setDelayStatus(String delayStatus) {
		this.DelayStatus = delayStatus;
	}

	public long getNextDepartureTime() {
		return NextDepartureTime;
	}

	public void setNextDepartureTime(long nextDepartureTime) {
		this.NextDepartureTime = nextDepartureTime;
	}

}
