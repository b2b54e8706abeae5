/*
 * One push channel with an id, a title, a type, a sort order, a default value and an enabled flag.
 */
package com.zenneren.mobile.ta.android.json;

public class PushChannel {

    private String id;
    private String title;
    private String type;
    private int order;
    /**
     * default_value is read-only while enabled has a setter, so changing enabled leaves
     * default_value as it was read; order reads 0 when absent.
     */
    private boolean default_value;
    private boolean enabled;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public boolean isDefaultValue() {
        return default_value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
