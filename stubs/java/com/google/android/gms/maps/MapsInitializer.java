// Stand-in for play-services-maps' MapsInitializer (not on this host): the stand-in map needs no renderer, so the SDK
// is ready at once and reports the renderer asked for (LATEST when none).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public enum Renderer { LEGACY, LATEST }

    private MapsInitializer() {}

    public static synchronized int initialize(Context context, Renderer preferred, OnMapsSdkInitializedCallback callback) {
        if (callback != null) callback.onMapsSdkInitialized(preferred == null ? Renderer.LATEST : preferred);
        return 0;
    }
}
