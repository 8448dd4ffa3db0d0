/*
 * Holds two font family names and three font sizes, all read-only. Serializable lets it travel
 * inside ConfigTheme.
 */
package com.zenneren.mobile.ta.android.json.config;

import java.io.Serializable;

/**
 * Theme fonts: family names (files fonts/<name>.ttf in the assets) and sizes in sp.
 */
public class ThemeFont implements Serializable {

    /**
     * The family names are used exactly as given. A family that is null or missing is not replaced
     * here.
     */
    private String primaryFontFamily;
    private String secondaryFontFamily;
    /**
     * A size absent from the data stays 0, and nothing here puts in a default.
     */
    private int titleFontSize;
    private int bodyFontSize;
    private int footnoteFontSize;

    public String getPrimaryFontFamily() {
        return primaryFontFamily;
    }

    public String getSecondaryFontFamily() {
        return secondaryFontFamily;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public int getBodyFontSize() {
        return bodyFontSize;
    }

    public int getFootnoteFontSize() {
        return footnoteFontSize;
    }
}
