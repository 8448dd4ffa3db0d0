// Stand-in for the maker's ibilib library (not served): the options sent with a configuration request.
package com.zenneren.mobile.ibilib;

public class ConfigOption {
    private String apiKey = "";
    private double appVersion;
    private int revision;
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    public String getApiKey() { return apiKey; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public double getAppVersion() { return appVersion; }
    public void setAppVersion(double appVersion) { this.appVersion = appVersion; }
    public int getRevision() { return revision; }
    public void setRevision(int revision) { this.revision = revision; }
    public Double getLatitude() { return latitude; }
    public void setLatitude(Double latitude) { this.latitude = latitude; }
    public Double getLongitude() { return longitude; }
    public void setLongitude(Double longitude) { this.longitude = longitude; }
}
