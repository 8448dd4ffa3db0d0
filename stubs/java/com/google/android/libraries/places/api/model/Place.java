// Stand-in for the Places SDK's Place (not served here): a gazetteer entry with the fields that were asked for.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class Place {
    public enum Field { ID, NAME, LAT_LNG, ADDRESS }

    private final String id;
    private final String name;
    private final LatLng latLng;
    private final String address;

    public Place(String id, String name, LatLng latLng, String address, List<Field> fields) {
        this.id = fields.contains(Field.ID) ? id : null;
        this.name = fields.contains(Field.NAME) ? name : null;
        this.latLng = fields.contains(Field.LAT_LNG) ? latLng : null;
        this.address = fields.contains(Field.ADDRESS) ? address : null;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public LatLng getLatLng() { return latLng; }

    public String getAddress() { return address; }
}
