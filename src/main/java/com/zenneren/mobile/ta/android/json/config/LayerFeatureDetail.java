package com.zenneren.mobile.ta.android.json.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "detail" block of a feature: whether it is enabled and its map layer.
 */
public class LayerFeatureDetail {

    @SerializedName("is_enabled")
    private boolean enabled;
    private DetailLayer layer;

    public boolean isEnabled() {
        return enabled;
    }

    public DetailLayer getLayer() {
        return layer;
    }
}
