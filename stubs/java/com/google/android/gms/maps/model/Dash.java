// Stand-in for play-services-maps' Dash (not on this host).
package com.google.android.gms.maps.model;

public final class Dash extends PatternItem {
    public Dash(float length) { super(Math.max(0f, length)); }
}
