/*
 * Holds one alert's id, texts, start and end times and an importance flag. All of these are
 * read-only; read is the only value with a setter.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * One recent traffic alert; message and notes are HTML. "read" is kept locally.
 */
public class RecentAlert {

    private String id;
    private String message;
    private String notes;
    private long startTime;
    private long endTime;
    private boolean highImportance;
    /**
     * read defaults to false, so a newly loaded alert counts as unread until setRead(true) is
     * called.
     */
    private boolean read;

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getNotes() {
        return notes;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isHighImportance() {
        return highImportance;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
