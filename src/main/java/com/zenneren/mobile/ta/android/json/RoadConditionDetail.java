/*
 * Holds the detail of one road condition: identifiers, roadway and description text, comments, the
 * condition, an update time and a list of grouped statuses. All members are plain accessors with
 * no validation.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RoadConditionDetail {

    private String ID;
    private long WtaId;
    private String Description;
    private String Roadway;
    private String Comments;
    /**
     * Kept as raw text rather than a number, so any parsing or formatting is up to the caller.
     */
    private String LastUpdated;
    private String Condition;
    /**
     * Has no initializer, so it is null until it is set; callers must check before iterating.
     */
    private ArrayList<RoadConditionDetailStatus> Statuses;


	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getRoadway() {
		return Roadway;
	}

	public void setRoadway(String roadway) {
		Roadway = roadway;
	}


	public String getLastUpdated() {
		return LastUpdated;
	}

	public void setLastUpdated(String lastUpdated) {
		LastUpdated = lastUpdated;
	}

	public ArrayList<RoadConditionDetailStatus> getStatuses() {
		return Statuses;
	}

	public void setStatuses(ArrayList<RoadConditionDetailStatus> statuses) {
		Statuses = statuses;
	}

	public String getComments() {
		return Comments;
	}

	public void setComments(String comments) {
		Comments = comments;
	}

	public long getWtaId()
	{
		return WtaId;
	}

	public void setWtaId(long wtaId)
	{
		WtaId = wtaId;
	}

	public String getCondition()
	{
		return Condition;
	}

	public void setCondition(String condition)
	{
		Condition = condition;
	}

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        ID = id;
    }
}
