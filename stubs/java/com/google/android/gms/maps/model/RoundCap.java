// Stand-in for play-services-maps' RoundCap (not on this host).
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
