/*
 * Font settings of the theme: primary and secondary family names, plus title, body and footnote
 * sizes, all read from snake_case keys. The sizes are int and read 0 when a key is absent, so a 0
 * can mean either unset or an explicit zero.
 */
package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThemeFont implements Serializable {
    @SerializedName("primary_font_family")
    private String primaryFontFamily;
    @SerializedName("secondary_font_family")
    private String secondaryFontFamily;
    @SerializedName("title_font_size")
    private int titleFontSize;
    @SerializedName("body_font_size")
    private int bodyFontSize;
    @SerializedName("footnote_font_size")
    private int footnoteFontSize;

    public String getPrimaryFontFamily() {
        return primaryFontFamily;
    }

    public String getSecondaryFontFamily() {
        return secondaryFontFamily;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public int getBodyFontSize() {
        return bodyFontSize;
    }

    public int getFootnoteFontSize() {
        return footnoteFontSize;
    }
}
