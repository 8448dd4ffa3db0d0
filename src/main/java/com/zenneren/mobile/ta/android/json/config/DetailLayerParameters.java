package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

/**
 * Nested "layer_parameters" object of a DetailLayer. Every field is a reference type, so any
 * missing key leaves null.
 */
public class DetailLayerParameters
{

    @SerializedName( "legend_html_detail" )
    private String legendHtmlDetail;

    @SerializedName( "marker_popover_title" )
    private String markerPopoverTitle;

    /**
     * This is boxed, so an absent key yields null rather than 0. Callers need their own fallback
     * before using it as a delay, and should treat the value as seconds.
     */
    @SerializedName( "marker_refresh_interval_secs" )
    private Integer markerRefreshIntervalSecs;

    /**
     * The accessor names follow this field's casing (getMarkerivrField), not the JSON key, so
     * renaming the field changes the public method names.
     */
    @SerializedName( "marker_ivr_field" )
    private String markerivrField;

    @SerializedName( "marker_tts_field" )
    private String markerttsField;

    @SerializedName( "tile_server" )
    private String tileServer;

    /**
     * @return the legendHtmlDetail
     */
    public String getLegendHtmlDetail( )
    {
        return legendHtmlDetail;
    }

    /**
     * @return the markerPopoverTitle
     */
    public String getMarkerPopoverTitle( )
    {
        return markerPopoverTitle;
    }

    /**
     * @return the markerRefreshIntervalSecs
     */
    public Integer getMarkerRefreshIntervalSecs( )
    {
        // Returns null when the feed omits the interval.
        return markerRefreshIntervalSecs;
    }

    /**
     * @return the markerivrField
     */
    public String getMarkerivrField( )
    {
        return markerivrField;
    }

    /**
     * @return the markerttsField
     */
    public String getMarkerttsField( )
    {
        return markerttsField;
    }

    /**
     * @return the tileServer
     */
    public String getTileServer( )
    {
        return tileServer;
    }

    /**
     * @param legendHtmlDetail
     *            the legendHtmlDetail to set
     */
    public void setLegendHtmlDetail( String legendHtmlDetail )
    {
        this.legendHtmlDetail = legendHtmlDetail;
    }

    /**
     * @param markerPopoverTitle
     *            the markerPopoverTitle to set
     */
    public void setMarkerPopoverTitle( String markerPopoverTitle )
    {
        this.markerPopoverTitle = markerPopoverTitle;
    }

    /**
     * @param markerRefreshIntervalSecs
     *            the markerRefreshIntervalSecs to set
     */
    public void setMarkerRefreshIntervalSecs( Integer markerRefreshIntervalSecs )
    {
        this.markerRefreshIntervalSecs = markerRefreshIntervalSecs;
    }

    /**
     * @param markerivrField
     *            the markerivrField to set
     */
    public void setMarkerivrField( String markerivrField )
    {
        this.markerivrField = markerivrField;
    }

    /**
     * @param markerttsField
     *            the markerttsField to set
     */
    public void setMarkerttsField( String markerttsField )
    {
        this.markerttsField = markerttsField;
    }

    /**
     * @param tileServer
     *            the tileServer to set
     */
    public void setTileServer( String tileServer )
    {
        this.tileServer = tileServer;
    }

}
