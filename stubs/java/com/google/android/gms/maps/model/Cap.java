// Stand-in for play-services-maps' Cap (not on this host): how a polyline ends.
package com.google.android.gms.maps.model;

public class Cap {
}
