package com.zenneren.mobile.ta.android;

/** Type of MainActivity.detailListAdapter, a field that no code builds or calls yet: it has no members. */
public class DetailListAdapter {
}
