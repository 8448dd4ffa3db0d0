package com.zenneren.mobile.ta.android.json;

/**
 * An audio clip to play, named by its file.
 */
public class Mp3 {

    private String fileName;

    public Mp3(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
