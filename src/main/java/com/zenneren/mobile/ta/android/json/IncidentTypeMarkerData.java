/*
 * Carries the description, event type, identifier and start time of one record. Annotations let
 * Gson accept either capitalization for the description and ID keys.
 */
package com.zenneren.mobile.ta.android.json;

import com.google.gson.annotations.SerializedName;

public class IncidentTypeMarkerData {

    /**
     * The field name is lower case: it is written as "description", and "Description" is also
     * accepted on input.
     */
    @SerializedName(value = "description", alternate = {"Description"})
    private String description;
    private String EventType;
    @SerializedName(value = "ID", alternate = {"Id"})
    private String ID;
    /**
     * A boxed Long, so it is null when the key is absent, not 0.
     */
    private Long StartDate;

    public String getDescription() {
        return description;
    }

    public String getEventType() {
        return EventType;
    }

    public String getID() {
        return ID;
    }

    public Long getStartDate() {
        return StartDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setStartDate(Long startDate) {
        StartDate = startDate;
    }
}
