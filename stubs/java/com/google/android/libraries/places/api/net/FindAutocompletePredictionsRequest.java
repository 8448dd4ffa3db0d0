// Stand-in for the Places SDK's FindAutocompletePredictionsRequest (not served here).
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;

import java.util.List;

public final class FindAutocompletePredictionsRequest {
    /**
     * Read directly by the client in this package; the SDK class exposes getters such as getQuery
     * instead.
     */
    final String query;
    final RectangularBounds locationBias;
    final LatLng origin;
    final List<String> countries;
    final AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        locationBias = b.locationBias;
        origin = b.origin;
        countries = b.countries;
        sessionToken = b.sessionToken;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private String query;
        private RectangularBounds locationBias;
        private LatLng origin;
        private List<String> countries;
        private AutocompleteSessionToken sessionToken;

        public Builder setQuery(String query) { this.query = query; return this; }

        public Builder setLocationBias(RectangularBounds locationBias) { this.locationBias = locationBias; return this; }

        public Builder setOrigin(LatLng origin) { this.origin = origin; return this; }

        public Builder setCountries(List<String> countries) { this.countries = countries; return this; }

        public Builder setSessionToken(AutocompleteSessionToken sessionToken) { this.sessionToken = sessionToken; return this; }

        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(this); }
    }
}
