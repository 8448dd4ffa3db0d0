package com.zenneren.mobile.ta.android.json.config;

/**
 * One feature of the feature configuration. layerName is its key there, set after parsing.
 */
public class LayerFeature {

    private LayerFeatureDetail detail;
    private String layerName;

    public LayerFeatureDetail getDetail() {
        return detail;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }
}
