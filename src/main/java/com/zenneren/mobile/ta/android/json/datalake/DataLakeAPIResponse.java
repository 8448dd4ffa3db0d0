/*
 * Holds the hits of one page and the pagination used to reach the next page.
 */
package com.zenneren.mobile.ta.android.json.datalake;

import java.util.List;

/**
 * One page of a data-lake query.
 */
public class DataLakeAPIResponse {

    /**
     * This is null when the data has no hits field.
     */
    private List<DataLakeAPIHit> hits;
    private DataLakePagination pagination;

    public List<DataLakeAPIHit> getHits() {
        return hits;
    }

    public DataLakePagination getPagination() {
        return pagination;
    }
}
