/*
 * Holds just an identifier, a position and a Member string, a subset of the fields that several
 * sibling record classes also carry.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class FeedData {

    /**
     * Accepts "ID" or "Id" on input and always writes "ID" on output.
     */
    @SerializedName(value = "ID", alternate = {"Id"})
    private String ID;
    private double Latitude;
    private double Longitude;
    private String Member;

    public String getID() {
        return ID;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getMember() {
        return Member;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setMember(String member) {
        Member = member;
    }
}
