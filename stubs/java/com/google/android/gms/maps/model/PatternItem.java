// Stand-in for play-services-maps' PatternItem (not on this host): one stroke pattern element, its length in pixels.
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) { this.length = length; }
}
