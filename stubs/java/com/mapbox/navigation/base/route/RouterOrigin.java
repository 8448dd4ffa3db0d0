// Stand-in for Mapbox Navigation's RouterOrigin (not served here): where routes came from.
package com.mapbox.navigation.base.route;

public abstract class RouterOrigin {
    private RouterOrigin() {}

    /** From a directions server (here the local replacement server). */
    public static final class Offboard extends RouterOrigin {
        public static final Offboard INSTANCE = new Offboard();

        private Offboard() {}

        @Override public String toString() { return "Offboard"; }
    }
}
