package com.zenneren.mobile.ta.android.json.config;

import java.io.Serializable;

/**
 * The active theme of the configuration: its colours and fonts.
 */
public class ConfigTheme implements Serializable {

    private ThemeColor color;
    private ThemeFont font;

    public ThemeColor getColor() {
        return color;
    }

    public ThemeFont getFont() {
        return font;
    }
}
