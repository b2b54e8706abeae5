/*
 * Mutable pair of a push type name and a count; the count starts at 0.
 */
package com.zenneren.mobile.ta.android.json;

public class PushType {

    private String type;
    private int count;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
