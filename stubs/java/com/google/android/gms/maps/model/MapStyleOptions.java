// Stand-in for play-services-maps' MapStyleOptions (not on this host): the JSON style text of a map.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    /**
     * Public here; the real class keeps the style text private and offers no such field.
     */
    public final String json;

    public MapStyleOptions(String json) { this.json = json; }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) throws Resources.NotFoundException {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new MapStyleOptions(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new Resources.NotFoundException("failed to read resource " + resourceId + ": " + e);
        }
    }
}
