// Stand-in for the Places SDK's Places (Google's server; not served here): a client that answers from the small
// gazetteer places.json on the classpath (stubs/resources).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {}

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty.");
        Places.apiKey = apiKey;
    }

    public static synchronized boolean isInitialized() { return apiKey != null; }

    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) throw new IllegalStateException("Places must be initialized first.");
        return new PlacesClient();
    }
}
