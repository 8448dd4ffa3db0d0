/*
 * Holds the detail of one road condition: comments, a description, a roadway, an update time, a
 * numeric WtaId and a list of status entries.
 */
package com.zenneren.mobile.ta.android.json;

import java.util.ArrayList;

public class RoadConditionDetail {

    private String Comments;
    private String Description;
    /**
     * Held as text here, whereas sibling classes hold a number. Comparing or sorting by time needs
     * parsing first.
     */
    private String LastUpdated;
    private String Roadway;
    /**
     * The getter returns this same list, not a copy, so changes a caller makes to it show up in
     * this object. The list is null when the key is absent.
     */
    private ArrayList<RoadConditionDetailStatus> Statuses;
    /**
     * A primitive long, so a missing key gives 0.
     */
    private long WtaId;

    public String getComments() {
        return Comments;
    }

    public String getDescription() {
        return Description;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public String getRoadway() {
        return Roadway;
    }

    public ArrayList<RoadConditionDetailStatus> getStatuses() {
        return Statuses;
    }

    public long getWtaId() {
        return WtaId;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public void setRoadway(String roadway) {
        Roadway = roadway;
    }

    public void setStatuses(ArrayList<RoadConditionDetailStatus> statuses) {
        Statuses = statuses;
    }

    public void setWtaId(long wtaId) {
        WtaId = wtaId;
    }
}
