/*
 * Holds a favourite camera's ids, display texts, coordinates, sort position and image url. Every
 * field has a getter, but only url has a setter, so url is the one value code can replace after
 * the object is filled.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * A camera in the user's My 511 favourites.
 */
public class My511Camera {

    private String id;
    private String cameraId;
    private String displayName;
    private String description1;
    private String description2;
    private double latitude;
    private double longitude;
    /**
     * The int defaults to 0 when absent, so an unset camera sorts the same as one whose sortId is
     * 0.
     */
    private int sortId;
    private String url;

    public String getId() {
        return id;
    }

    public String getCameraId() {
        return cameraId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription1() {
        return description1;
    }

    public String getDescription2() {
        return description2;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSortId() {
        return sortId;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only url can be replaced here; the other fields keep the values they were filled with.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
