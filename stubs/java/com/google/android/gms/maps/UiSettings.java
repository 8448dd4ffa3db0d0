// Stand-in for play-services-maps' UiSettings (not on this host): keeps the settings the code gives.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
}
