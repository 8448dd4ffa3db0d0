/*
 * Holds one camera view's name, description, still-image Url and VideoUrl, each filled through its
 * own setter. Every field except Id can also be read back.
 */
package com.zenneren.mobile.ta.android.json;

/**
 * One view of a camera (an entry of Cameras.Views).
 */
public class GroupedCameras {

    /**
     * Id has a setter but no getter, so nothing in this class ever returns it.
     */
    private String Id;
    private String Name;
    private String Description;
    private String Url;
    /**
     * VideoUrl is kept apart from Url, and either can be null when it is never set.
     */
    private String VideoUrl;

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getUrl() {
        return Url;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }
}
