package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped layer entry from the configuration JSON. Each SerializedName string must match its
 * JSON key exactly, or that field keeps its Java default.
 */
public class DetailLayer
{

    @SerializedName( "associated_layer_ids" )
    private String associatedLayerIds;

    @SerializedName( "layer_icon" )
    private String layerIcon;

    @SerializedName( "layer_id" )
    private String layerId;

    /**
     * This is a primitive, so a missing "layer_on" key reads as false.
     */
    @SerializedName( "layer_on" )
    private boolean layerOn;

    /**
     * A missing "layer_order" key reads as 0, which ties with any layer explicitly given order 0.
     */
    @SerializedName( "layer_order" )
    private int layerOrder;

    @SerializedName( "layer_parameters" )
    private DetailLayerParameters layerParameters;

    @SerializedName( "layer_title" )
    private String layerTitle;

    /**
     * This is boxed so that an absent "layer_z_index" key stays null rather than 0. Callers must
     * null-check before unboxing.
     */
    @SerializedName( "layer_z_index" )
    private Integer layerZIndex;

    /**
     * This field has no SerializedName, so Gson matches it to a JSON key named exactly
     * "visibility". Without that key it starts false.
     */
    private boolean visibility;

    /**
     * @return the associatedLayerIds
     */
    public String getAssociatedLayerIds( )
    {
        return associatedLayerIds;
    }

    /**
     * @return the layerIcon
     */
    public String getLayerIcon( )
    {
        return layerIcon;
    }

    /**
     * @return the layerId
     */
    public String getLayerId( )
    {
        return layerId;
    }

    /**
     * @return the layerOrder
     */
    public int getLayerOrder( )
    {
        return layerOrder;
    }

    /**
     * @return the layerParameters
     */
    public DetailLayerParameters getLayerParameters( )
    {
        return layerParameters;
    }

    /**
     * @return the layerTitle
     */
    public String getLayerTitle( )
    {
        return layerTitle;
    }

    /**
     * @return the layerZIndex
     */
    public Integer getLayerZIndex( )
    {
        // May return null; assigning it to an int throws NullPointerException.
        return layerZIndex;
    }

    /**
     * @return the layerOn
     */
    public boolean isLayerOn( )
    {
        return layerOn;
    }

    /**
     * @return the visibility
     */
    public boolean isVisibility( )
    {
        return visibility;
    }

    /**
     * @param associatedLayerIds
     *            the associatedLayerIds to set
     */
    public void setAssociatedLayerIds( String associatedLayerIds )
    {
        this.associatedLayerIds = associatedLayerIds;
    }

    /**
     * @param layerIcon
     *            the layerIcon to set
     */
    public void setLayerIcon( String layerIcon )
    {
        this.layerIcon = layerIcon;
    }

    /**
     * @param layerId
     *            the layerId to set
     */
    public void setLayerId( String layerId )
    {
        this.layerId = layerId;
    }

    /**
     * @param layerOn
     *            the layerOn to set
     */
    public void setLayerOn( boolean layerOn )
    {
        this.layerOn = layerOn;
    }

    /**
     * @param layerOrder
     *            the layerOrder to set
     */
    public void setLayerOrder( int layerOrder )
    {
        this.layerOrder = layerOrder;
    }

    /**
     * @param layerParameters
     *            the layerParameters to set
     */
    public void setLayerParameters( DetailLayerParameters layerParameters )
    {
        this.layerParameters = layerParameters;
    }

    /**
     * @param layerTitle
     *            the layerTitle to set
     */
    public void setLayerTitle( String layerTitle )
    {
        this.layerTitle = layerTitle;
    }

    /**
     * @param layerZIndex
     *            the layerZIndex to set
     */
    public void setLayerZIndex( Integer layerZIndex )
    {
        this.layerZIndex = layerZIndex;
    }

    /**
     * @param visibility
     *            the visibility to set
     */
    public void setVisibility( boolean visibility )
    {
        this.visibility = visibility;
    }

}
