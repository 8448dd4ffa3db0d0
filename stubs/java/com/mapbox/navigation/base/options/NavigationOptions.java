// Stand-in for Mapbox Navigation's NavigationOptions (not served here).
package com.mapbox.navigation.base.options;

import android.content.Context;

public final class NavigationOptions {
    private final Context applicationContext;
    private final String accessToken;

    private NavigationOptions(Builder b) {
        applicationContext = b.context.getApplicationContext();
        accessToken = b.accessToken;
    }

    public Context getApplicationContext() { return applicationContext; }

    public String getAccessToken() { return accessToken; }

    public static final class Builder {
        private final Context context;
        private String accessToken;

        public Builder(Context context) { this.context = context; }

        public Builder accessToken(String accessToken) { this.accessToken = accessToken; return this; }

        public NavigationOptions build() { return new NavigationOptions(this); }
    }
}
