/*
 * Immutable analytics record built in one constructor call from an id, a dimension, a category, an
 * action and a label.
 */
package com.zenneren.mobile.ta.android.json;

public class GoogleAnalyticObject {

    private final int id;
    private final String dimension;
    private final String category;
    private final String action;
    private final String label;

    /**
     * Values are stored exactly as given; a null string stays null and the getter returns it
     * unchanged.
     */
    public GoogleAnalyticObject(int id, String dimension, String category, String action, String label) {
        this.id = id;
        this.dimension = dimension;
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public String getDimension() {
        return dimension;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }
}
