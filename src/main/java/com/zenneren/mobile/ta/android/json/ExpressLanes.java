/*
 * Holds one record made of an Id, a name, a status, a rotation, a position and an update time,
 * with getters and setters that do no checking. The class is Serializable, and since its fields
 * are Strings, a long, doubles and a boolean, Java serialization writes every field of an
 * instance.
 */
package com.zenneren.mobile.ta.android.json;

import java.io.Serializable;

public class ExpressLanes implements Serializable {

    private String Description;
    private String Id;
    private long LastUpdated;
    private double Latitude;
    private double Longitude;
    private String Name;
    /**
     * Kept as text and never parsed here, so a caller that needs a number must convert it.
     */
    private String Rotation;
    private String Status;

    /**
     * Starts false and changes only through setOverLapped or a JSON key of the same name.
     */
    private boolean isOverLapped = false;

    public String getDescription() {
        return Description;
    }

    public String getId() {
        return Id;
    }

    public long getLastUpdated() {
        return LastUpdated;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public String getName() {
        return Name;
    }

    public String getRotation() {
        return Rotation;
    }

    public String getStatus() {
        return Status;
    }

    public boolean isOverLapped() {
        return isOverLapped;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLastUpdated(long lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOverLapped(boolean overLapped) {
        isOverLapped = overLapped;
    }

    public void setRotation(String rotation) {
        Rotation = rotation;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
