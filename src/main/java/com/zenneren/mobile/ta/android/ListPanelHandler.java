package com.zenneren.mobile.ta.android;

/** Type of MainActivity.listPanelHandler, a field that no code builds or calls yet: it has no members. */
public class ListPanelHandler {
}
