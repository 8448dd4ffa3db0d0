package com.zenneren.mobile.ta.android.analytics;

import android.content.Context;
import android.util.Log;

// Adobe SiteCatalyst (Omniture) reporter built by MyApplication. No Adobe library is present:
// tracked actions and states are only logged, tagged with the report suite ids.
public class SiteCatalyst {

    private final String reportSuiteIds;

    private SiteCatalyst(Builder builder) {
        this.reportSuiteIds = builder.reportSuiteIds;
    }

    void trackState(String state) {
        Log.d("SiteCatalyst", "[" + reportSuiteIds + "] state: " + state);
    }

    void trackAction(String action) {
        Log.d("SiteCatalyst", "[" + reportSuiteIds + "] action: " + action);
    }

    public static class Builder {
        private String reportSuiteIds = "";

        public Builder(Context context) {
        }

        public Builder reportSuiteIds(String reportSuiteIds) {
            this.reportSuiteIds = reportSuiteIds;
            return this;
        }

        public SiteCatalyst build() {
            return new SiteCatalyst(this);
        }
    }
}
