/*
 * One page of hits plus pagination details.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.ArrayList;

public class DataLakeAPIResponse {

    private ArrayList<DataLakeAPIHit> hits;
    private Pagination pagination;

    public ArrayList<DataLakeAPIHit> getHits() {
        return hits;
    }

    public Pagination getPagination() {
        return pagination;
    }

    /**
     * next is null when the JSON gives no next value.
     */
    public static class Pagination {

        private String next;

        public String getNext() {
            return next;
        }
    }
}
