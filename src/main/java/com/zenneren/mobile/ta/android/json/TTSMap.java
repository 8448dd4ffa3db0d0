package com.zenneren.mobile.ta.android.json;

/**
 * One text-to-speech substitution: the text to find and what to say instead.
 */
public class TTSMap {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
