/*
 * Decodes an encoded polyline into LatLng points. Each latitude and longitude arrives as a delta
 * spread over 5-bit chunks, and the deltas are summed into running integers scaled by 1e-5.
 */
package com.zenneren.mobile.ta.android.utilities;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

// Decoder for Google's encoded polyline format (precision 1e-5).
public class PolylineEncoding {

    public static List<LatLng> decode(String encodedPath) {
        int len = encodedPath.length();
        List<LatLng> path = new ArrayList<LatLng>(len / 2);
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < len) {
            int result = 1;
            int shift = 0;
            int b;
            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            // Low bit set means negative, taken as ~(result >> 1): '@' gives result 1 and delta
            // -1, 'A' gives result 2 and delta +1, and '?' gives 0.
            lat += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            result = 1;
            shift = 0;
            do {
                b = encodedPath.charAt(index++) - 63 - 1;
                result += b << shift;
                shift += 5;
            } while (b >= 0x1f);
            lng += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);

            path.add(new LatLng(lat * 1e-5, lng * 1e-5));
        }
        return path;
    }
}
