package com.zenneren.mobile.ta.android.json;

/**
 * One place-autocomplete suggestion: its text and the Places id used to fetch it (not android.location.Address).
 */
public class Address {

    private String address;
    private String placeId;

    public String getAddress() {
        return address;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }
}
