/*
 * Checks the process-wide MyApplication object and the TAConfigurations store under Robolectric:
 * the instance the runner creates is the singleton, it has a request queue, and values survive a
 * round trip while their raw stored form differs from the plain text.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app process sets itself up and keeps its settings encrypted. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void processSetupStoresSettingsEncrypted() {
        // Robolectric creates the application from the manifest, and getInstance must hand back
        // that same object.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.getInstance());
        assertNotNull(app.getRequestQueue());

        TAConfigurations.setString("base_url", "http://127.0.0.1:8511/ext_api/");
        assertEquals("http://127.0.0.1:8511/ext_api/", TAConfigurations.getString("base_url", ""));
        // The raw value is read straight from getConfigurations under base_url_v2; it must be
        // non-empty and must not contain the plain host.
        String stored = TAConfigurations.getConfigurations().getString("base_url_v2", "");
        assertFalse(stored.isEmpty() || stored.contains("127.0.0.1"));

        TAConfigurations.setBoolean("enable_feature_my_511", true);
        assertTrue(TAConfigurations.getBoolean("enable_feature_my_511", false));
        // A key that was never set returns the given default, here 7.
        assertEquals(7, TAConfigurations.getInt("missing_key", 7));
    }
}
