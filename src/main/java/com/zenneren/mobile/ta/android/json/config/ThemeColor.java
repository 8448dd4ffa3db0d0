package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Theme colours from the configuration JSON, kept as raw strings. Nothing here parses or validates
 * them, so a missing key is null and a malformed value only fails where a caller converts it. For
 * example, Android's Color.parseColor throws IllegalArgumentException on a bad string. The class
 * is Serializable without a declared serialVersionUID, so any change to its fields alters the
 * computed id and breaks reading older serialized copies.
 */
public class ThemeColor implements Serializable
{
    /**
     * The JSON key spelling ("cameradetail", "brandinfo") differs from the field name. Renaming
     * the Java field is harmless, but editing the annotation string breaks the mapping.
     */
    @SerializedName( "cameradetail_title_brandinfo_color" )
    private String cameraDetailTitleBrandInfoColor;

    @SerializedName( "foreground_color" )
    private String foregroundColor;

    @SerializedName( "map_logo_foreground_color" )
    private String mapLogoForegroundColor;

    @SerializedName( "map_overlap_stroke_color" )
    private String mapOverlapStrokeColor;

    @SerializedName( "mask_background_color" )
    private String maskBackgroundColor;

    @SerializedName( "menu_logo_color" )
    private String menuLogoColor;

    @SerializedName( "moving_progress_color" )
    private String movingProgressColor;

    @SerializedName( "primary_background_color" )
    private String primaryBackgroundColor;

    @SerializedName( "primary_color" )
    private String primaryColor;

    @SerializedName( "secondary_background_color" )
    private String secondaryBackgroundColor;

    @SerializedName( "secondary_color" )
    private String secondaryColor;

    @SerializedName( "tertiary_color" )
    private String tertiaryColor;

    /**
     * The on and off colours are independent keys. One may arrive without the other, so each needs
     * its own fallback.
     */
    @SerializedName( "toggle_off_color" )
    private String toggleOffColor;

    @SerializedName( "toggle_on_color" )
    private String toggleOnColor;

    /**
     * @return the cameraDetailTitleBrandInfoColor
     */
    public String getCameraDetailTitleBrandInfoColor( )
    {
        // Null when the configuration omits this key. The same holds for every getter in this
        // class.
        return cameraDetailTitleBrandInfoColor;
    }

    /**
     * @return the foregroundColor
     */
    public String getForegroundColor( )
    {
        // Returned exactly as received, without trimming or normalising.
        return foregroundColor;
    }

    /**
     * @return the mapLogoForegroundColor
     */
    public String getMapLogoForegroundColor( )
    {
        return mapLogoForegroundColor;
    }

    /**
     * @return the mapOverlapStrokeColor
     */
    public String getMapOverlapStrokeColor( )
    {
        return mapOverlapStrokeColor;
    }

    /**
     * @return the maskBackgroundColor
     */
    public String getMaskBackgroundColor( )
    {
        return maskBackgroundColor;
    }

    /**
     * @return the menuLogoColor
     */
    public String getMenuLogoColor( )
    {
        return menuLogoColor;
    }

    /**
     * @return the movingProgressColor
     */
    public String getMovingProgressColor( )
    {
        return movingProgressColor;
    }

    /**
     * @return the primaryBackgroundColor
     */
    public String getPrimaryBackgroundColor( )
    {
        return primaryBackgroundColor;
    }

    /**
     * @return the primaryColor
     */
    public String getPrimaryColor( )
    {
        return primaryColor;
    }

    /**
     * @return the secondaryBackgroundColor
     */
    public String getSecondaryBackgroundColor( )
    {
        return secondaryBackgroundColor;
    }

    /**
     * @return the secondaryColor
     */
    public String getSecondaryColor( )
    {
        return secondaryColor;
    }

    /**
     * @return the tertiaryColor
     */
    public String getTertiaryColor( )
    {
        return tertiaryColor;
    }

    /**
     * @return the toggleOffColor
     */
    public String getToggleOffColor( )
    {
        return toggleOffColor;
    }

    /**
     * @return the toggleOnColor
     */
    public String getToggleOnColor( )
    {
        return toggleOnColor;
    }

    /**
     * @param cameraDetailTitleBrandInfoColor
     *            the cameraDetailTitleBrandInfoColor to set
     */
    public void setCameraDetailTitleBrandInfoColor( String cameraDetailTitleBrandInfoColor )
    {
        this.cameraDetailTitleBrandInfoColor = cameraDetailTitleBrandInfoColor;
    }

    /**
     * @param foregroundColor
     *            the foregroundColor to set
     */
    public void setForegroundColor( String foregroundColor )
    {
        this.foregroundColor = foregroundColor;
    }

    /**
     * @param mapLogoForegroundColor
     *            the mapLogoForegroundColor to set
     */
    public void setMapLogoForegroundColor( String mapLogoForegroundColor )
    {
        this.mapLogoForegroundColor = mapLogoForegroundColor;
    }

    /**
     * @param mapOverlapStrokeColor
     *            the mapOverlapStrokeColor to set
     */
    public void setMapOverlapStrokeColor( String mapOverlapStrokeColor )
    {
        this.mapOverlapStrokeColor = mapOverlapStrokeColor;
    }

    /**
     * @param maskBackgroundColor
     *            the maskBackgroundColor to set
     */
    public void setMaskBackgroundColor( String maskBackgroundColor )
    {
        this.maskBackgroundColor = maskBackgroundColor;
    }

    /**
     * @param menuLogoColor
     *            the menuLogoColor to set
     */
    public void setMenuLogoColor( String menuLogoColor )
    {
        this.menuLogoColor = menuLogoColor;
    }

    /**
     * @param movingProgressColor
     *            the movingProgressColor to set
     */
    public void setMovingProgressColor( String movingProgressColor )
    {
        this.movingProgressColor = movingProgressColor;
    }

    /**
     * @param primaryBackgroundColor
     *            the primaryBackgroundColor to set
     */
    public void setPrimaryBackgroundColor( String primaryBackgroundColor )
    {
        this.primaryBackgroundColor = primaryBackgroundColor;
    }

    /**
     * @param primaryColor
     *            the primaryColor to set
     */
    public void setPrimaryColor( String primaryColor )
    {
        this.primaryColor = primaryColor;
    }

    /**
     * @param secondaryBackgroundColor
     *            the secondaryBackgroundColor to set
     */
    public void setSecondaryBackgroundColor( String secondaryBackgroundColor )
    {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    /**
     * @param secondaryColor
     *            the secondaryColor to set
     */
    public void setSecondaryColor( String secondaryColor )
    {
        this.secondaryColor = secondaryColor;
    }

    /**
     * @param tertiaryColor
     *            the tertiaryColor to set
     */
    public void setTertiaryColor( String tertiaryColor )
    {
        this.tertiaryColor = tertiaryColor;
    }

    /**
     * @param toggleOffColor
     *            the toggleOffColor to set
     */
    public void setToggleOffColor( String toggleOffColor )
    {
        this.toggleOffColor = toggleOffColor;
    }

    /**
     * @param toggleOnColor
     *            the toggleOnColor to set
     */
    public void setToggleOnColor( String toggleOnColor )
    {
        this.toggleOnColor = toggleOnColor;
    }

}
