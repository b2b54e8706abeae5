/*
 * Pairs a group name with a status name; it is one entry in a road-condition detail's status list,
 * with unchecked accessors.
 */
package com.zenneren.mobile.ta.android.json;

public class RoadConditionDetailStatus {

	private String GroupName;
	private String StatusName;


	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}
}
