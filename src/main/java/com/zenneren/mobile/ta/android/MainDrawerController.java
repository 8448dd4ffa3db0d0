package com.zenneren.mobile.ta.android;

/** Type of MainActivity.drawerController, a field that no code builds or calls yet: it has no members. */
public class MainDrawerController {
}
