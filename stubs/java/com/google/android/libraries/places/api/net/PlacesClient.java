// Stand-in for the Places SDK's PlacesClient (Google's server; not served here): predictions and place details from
// the gazetteer places.json on the classpath (stubs/resources), a JSON array of {id, name, address, country, lat, lng}.
// A place matches when every word of the query starts a word of its name or address; places inside the location
// bias come first, then by distance from the origin. Results arrive as completed Tasks (listeners on the main thread).
package com.google.android.libraries.places.api.net;

import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    private static final int MAX_PREDICTIONS = 5;
    private static List<JSONObject> gazetteer;

    private static synchronized List<JSONObject> gazetteer() throws Exception {
        if (gazetteer == null) {
            List<JSONObject> places = new ArrayList<>();
            try (InputStream in = PlacesClient.class.getClassLoader().getResourceAsStream("places.json")) {
                if (in == null) throw new IllegalStateException("places.json not on the classpath");
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) places.add(array.getJSONObject(i));
            }
            gazetteer = places;
        }
        return gazetteer;
    }

    private static LatLng latLng(JSONObject p) { return new LatLng(p.optDouble("lat"), p.optDouble("lng")); }

    private static boolean matches(JSONObject p, String[] words) {
        String[] text = (p.optString("name") + " " + p.optString("address")).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        for (String w : words) {
            boolean found = false;
            for (String t : text) if (t.startsWith(w)) { found = true; break; }
            if (!found) return false;
        }
        return true;
    }

    private static float distance(LatLng a, LatLng b) {
        float[] d = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, d);
        return d[0];
    }

    /**
     * The request's session token goes unused here; the Places SDK sends it to group a session's
     * queries for billing.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        try {
            String query = request.query == null ? "" : request.query.trim().toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> result = new ArrayList<>();
            if (!query.isEmpty()) {
                String[] words = query.split("[^\\p{L}\\p{N}]+");
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject p : gazetteer()) {
                    if (request.countries != null && !request.countries.isEmpty() && !request.countries.contains(p.optString("country").toLowerCase(Locale.ROOT))) continue;
                    if (matches(p, words)) found.add(p);
                }
                // A place inside the bias always outranks one outside here; the Places SDK only
                // prefers such places, with no fixed order.
                Comparator<JSONObject> order = Comparator.comparingInt(p -> request.locationBias != null && request.locationBias.contains(latLng(p)) ? 0 : 1);
                // Here the origin also ranks results by distance; in the Places SDK it only sets
                // the distance given on each prediction.
                if (request.origin != null) order = order.thenComparingDouble(p -> distance(request.origin, latLng(p)));
                found.sort(order);
                for (JSONObject p : found.subList(0, Math.min(MAX_PREDICTIONS, found.size()))) {
                    result.add(new AutocompletePrediction(p.optString("id"), p.optString("name"), p.optString("address")));
                }
            }
            return Tasks.forResult(new FindAutocompletePredictionsResponse(result));
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString())));
        }
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        try {
            for (JSONObject p : gazetteer()) {
                if (p.optString("id").equals(request.getPlaceId())) {
                    return Tasks.forResult(new FetchPlaceResponse(new Place(p.optString("id"), p.optString("name"), latLng(p), p.optString("address"), request.getPlaceFields())));
                }
            }
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "NOT_FOUND: no place " + request.getPlaceId())));
        } catch (Exception e) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR, e.toString())));
        }
    }
}
