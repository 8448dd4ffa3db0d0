// Stand-in for play-services-maps' Gap (not on this host).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) { super(Math.max(0f, length)); }
}
