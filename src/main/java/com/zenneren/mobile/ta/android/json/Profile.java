/*
 * Records a profile's last-use time, sorts profiles newest first, and by default saves itself
 * whenever that time changes.
 */
package com.zenneren.mobile.ta.android.json;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.Serializable;

public class Profile implements Serializable, Comparable<Object> 
{
	private long recentTime ;
	
	public long getRecentTime() {
		return recentTime;
	}
	
	/**
	 * This overload always saves; to change the time without a write, pass false to the
	 * two-argument form.
	 */
	public void setRecentTime(long recentTime) {
		setRecentTime(recentTime, true) ;
	}
	
	public void setRecentTime(long recentTime, boolean save) {
		this.recentTime = recentTime;
		if ( save ) Utilities.setJsonObjectToFile(TAContext.getAppContext(), this) ;
	}

	// Most recent first
	@Override
	public int compareTo(Object obj) {
		// With times 200 and 100 this returns -1, so the newer profile sorts first. A non-Profile
		// argument throws ClassCastException.
		if ( this.getRecentTime() == ((Profile)obj).getRecentTime() ) 
			return 0 ;
		else if ( this.getRecentTime() < ((Profile)obj).getRecentTime() ) 
			return 1 ;
		else if ( this.getRecentTime() > ((Profile)obj).getRecentTime() ) 
			return -1 ;
		return 0 ;
	}
}
