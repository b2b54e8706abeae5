package com.zenneren.mobile.ta.android.json;

/**
 * Holds only an id and comments; a missing Id key leaves the id at 0.
 */
public class RoadConditionFullListItem {
	/**
	 * @return the id
	 */
	public long getId() {
		return Id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		Id = id;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return Comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(String comments) {
		Comments = comments;
	}

	private long Id;
	private String Comments;
}
