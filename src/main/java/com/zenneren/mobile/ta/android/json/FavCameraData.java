/*
 * Write-only wrapper around a list of camera id strings.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class FavCameraData {

    private ArrayList<String> ids;

    public void setIds(ArrayList<String> ids) {
        this.ids = ids;
    }
}
