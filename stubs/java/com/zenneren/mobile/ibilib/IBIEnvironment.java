// Stand-in for the maker's ibilib library (not served): the environment that selects keys and servers.
package com.zenneren.mobile.ibilib;

public enum IBIEnvironment {
    LOCAL, STAGING, PRODUCTION
}
