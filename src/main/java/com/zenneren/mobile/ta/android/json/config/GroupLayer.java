package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped layer group. It is Serializable with no declared serialVersionUID, so adding,
 * removing or renaming members changes the computed id and makes earlier serialized forms
 * unreadable.
 */
public class GroupLayer implements Serializable
{
    @SerializedName( "enable_text" )
    private String enableText;

    /**
     * enabled, icon and order carry no SerializedName, so Gson matches them to JSON keys with
     * exactly these names.
     */
    private boolean enabled;

    private String icon;

    @SerializedName( "is_default" )
    private boolean isDefault;

    /**
     * This is one string, not a list. Any splitting into separate ids is left to the caller.
     */
    @SerializedName( "layer_ids" )
    private String layerIds;

    private int order;

    /**
     * @return the enableText
     */
    public String getEnableText( )
    {
        return enableText;
    }

    /**
     * @return the icon
     */
    public String getIcon( )
    {
        return icon;
    }

    /**
     * @return the layerIds
     */
    public String getLayerIds( )
    {
        return layerIds;
    }

    /**
     * @return the order
     */
    public int getOrder( )
    {
        return order;
    }

    /**
     * @return the isDefault
     */
    public boolean isDefault( )
    {
        // Accessor names drop the "is" prefix of the field, so the bean property is "default".
        return isDefault;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled( )
    {
        return enabled;
    }

    /**
     * @param default_
     *            the default_ to set
     */
    public void setDefault( boolean default_ )
    {
        this.isDefault = default_;
    }

    /**
     * @param enableText
     *            the enableText to set
     */
    public void setEnableText( String enableText )
    {
        this.enableText = enableText;
    }

    /**
     * @param enabled
     *            the enabled to set
     */
    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }

    /**
     * @param icon
     *            the icon to set
     */
    public void setIcon( String icon )
    {
        this.icon = icon;
    }

    /**
     * @param layerIds
     *            the layerIds to set
     */
    public void setLayerIds( String layerIds )
    {
        this.layerIds = layerIds;
    }

    /**
     * @param order
     *            the order to set
     */
    public void setOrder( int order )
    {
        this.order = order;
    }

}
