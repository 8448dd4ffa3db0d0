package com.zenneren.mobile.ta.android.json.datalake;

/**
 * Paging of a data-lake answer: the URL of the next page, null on the last.
 */
public class DataLakePagination {

    private String next;

    public String getNext() {
        return next;
    }
}
