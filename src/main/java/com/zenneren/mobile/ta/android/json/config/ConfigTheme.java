/*
 * Theme part of the configuration, grouping a color set and a font set; each is null when absent
 * from the JSON.
 */
package com.zenneren.mobile.ta.android.json.config;

import java.io.Serializable;

public class ConfigTheme implements Serializable {
    private ThemeColor color;
    private ThemeFont font;

    public ThemeColor getColor() {
        return color;
    }

    public ThemeFont getFont() {
        return font;
    }
}
