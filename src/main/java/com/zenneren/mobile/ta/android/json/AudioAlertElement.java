/*
 * Holds one audio alert entry: an id, a description and a file name kept in ttsFileName, each with
 * a plain getter and setter.
 */
package com.zenneren.mobile.ta.android.json;

public class AudioAlertElement {

    private String alertID;
    private String description;
    private String ttsFileName;

    public String getAlertID() {
        return alertID;
    }

    public String getDescription() {
        return description;
    }

    public String getTtsFileName() {
        return ttsFileName;
    }

    public void setAlertID(String alertID) {
        this.alertID = alertID;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTtsFileName(String ttsFileName) {
        this.ttsFileName = ttsFileName;
    }
}
