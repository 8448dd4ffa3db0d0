// Stand-in for android-maps-extensions' ClusteringSettings (not on this host): the clustering the code asks for;
// markers of one cluster group (>= 0) in one grid cell of clusterSize dp show as one cluster marker.
package com.androidmapsextensions;

public class ClusteringSettings {
    boolean enabled = true;
    double clusterSize = 180.0;
    private boolean addMarkersDynamically = false;

    public ClusteringSettings enabled(boolean enabled) { this.enabled = enabled; return this; }

    public ClusteringSettings clusterSize(double clusterSize) { this.clusterSize = clusterSize; return this; }

    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) { this.addMarkersDynamically = addMarkersDynamically; return this; }
}
