package com.zenneren.mobile.ta.android.json;

/**
 * One status entry of a RoadConditionDetail.
 */
public class RoadConditionDetailStatus {
}
