// Robolectric shadow (test host only) for android.location.Geocoder: stands for the device's geocoding service, which
// the host lacks. Answers from the gazetteer places.json on the classpath (stubs/resources) that the Places stand-in
// uses: by name, the places whose name or address has every word of the text at the start of a word; by location,
// the nearest places.
package host;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class HostGeocoder {
    @Implementation
    protected static boolean isPresent() {
        // Always true here, whereas Android's Geocoder.isPresent gives false when the device has
        // no geocoding service.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        // A null locationName ends in a NullPointerException here, where Android throws
        // IllegalArgumentException.
        String[] words = locationName.toLowerCase(Locale.ROOT).trim().split("[^\\p{L}\\p{N}]+");
        List<Address> found = new ArrayList<>();
        for (Address place : gazetteer()) {
            String[] text = (place.getFeatureName() + " " + place.getAddressLine(0)).toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
            boolean all = true;
            for (String w : words) {
                boolean one = false;
                for (String t : text) one |= t.startsWith(w);
                all &= one;
            }
            if (all && found.size() < maxResults) found.add(place);
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        // Any latitude and longitude are accepted here, unlike Android, which throws
        // IllegalArgumentException for a latitude outside -90 to 90 or a longitude outside -180 to
        // 180.
        List<Address> places = gazetteer();
        float[] a = new float[1];
        places.sort(Comparator.comparingDouble(p -> {
            Location.distanceBetween(latitude, longitude, p.getLatitude(), p.getLongitude(), a);
            return a[0];
        }));
        return new ArrayList<>(places.subList(0, Math.min(maxResults, places.size())));
    }

    private static List<Address> gazetteer() throws IOException {
        try (InputStream in = HostGeocoder.class.getClassLoader().getResourceAsStream("places.json")) {
            if (in == null) throw new IOException("places.json not on the classpath");
            JSONArray array = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<Address> places = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                Address address = new Address(Locale.getDefault());
                address.setFeatureName(p.optString("name"));
                address.setAddressLine(0, p.optString("address"));
                address.setCountryCode(p.optString("country").toUpperCase(Locale.ROOT));
                address.setLatitude(p.optDouble("lat"));
                address.setLongitude(p.optDouble("lng"));
                places.add(address);
            }
            return places;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
