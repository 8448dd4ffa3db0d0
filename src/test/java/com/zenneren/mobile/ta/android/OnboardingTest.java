/*
 * Runs the launcher flow once, from a fresh process, against a server whose copied configuration
 * turns on every onboarding step. It then follows each started activity in turn: Welcome,
 * Disclaimer, Permissions, AutoAlertFilter, ChoosePushChannels, Login, Ads and finally Main,
 * checking what each step writes to TAConfigurations. A second WelcomeActivity then checks that
 * only the launch ad comes back. The data copy, the configuration edit and the server come from
 * StartupTest helpers, and json turns the short feature literals into JsonObjects.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The onboarding screens from the launcher, in the code's order, each shown once. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Stays null if the test fails before StartupTest.start, which is why close checks it.
     */
    private HttpServer server;

    @After
    public void close() {
        if (server != null) server.stop(0);
    }

    @Test
    public void everyStepShowsOnceInOrderThenTheMapOpensDirectly() throws Exception {
        // The flow starts from AppHarness.freshProcess so that the run begins with the flow's
        // first start.
        AppHarness.freshProcess();
        File data = StartupTest.dataCopy();
        // The brandInfo flags turn on region selection and login, and each feature entry turns on
        // one more step.
        StartupTest.editConfig(data, c -> {
            c.getAsJsonObject("brandInfo").addProperty("onboarding_region_selection", true);
            c.getAsJsonObject("brandInfo").addProperty("onboarding_login", true);
            JsonObject feature = c.getAsJsonObject("feature");
            feature.add("Disclaimer", json("{'detail':{'is_enabled':true}}"));
            feature.add("Alert Management", json("{'detail':{'is_enabled':true,'alert_configurations':{'incident':{'enableAlert':true}}}}"));
            feature.add("Region Push Selection", json("{'detail':{'is_enabled':true,'channels':['north','south']}}"));
            feature.add("Advertisement", json("{'detail':{'is_enabled':true,'launch_flow_ads_url':'$<server>/resources/disclaimer.html'}}"));
        });
        server = StartupTest.start(data);
        AppHarness.loadConfig();

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Four seconds for WelcomeActivity before it starts the first step.
        AppHarness.run(Duration.ofSeconds(4));
        DisclaimerActivity disclaimer = (DisclaimerActivity) AppHarness.follow(welcome);
        disclaimer.agreeButton.performClick();

        PermissionsActivity permissions = (PermissionsActivity) AppHarness.follow(disclaimer);
        permissions.viewPager.setCurrentItem(1);
        assertEquals(permissions.getString(R.string.push_permission_description),
                ((TextView) permissions.findViewById(R.id.tv_push_permission_description)).getText().toString());
        // While location has not been asked, Allow on the push page moves back to page 0 and
        // starts nothing.
        permissions.pushPermissionFragment.allowButton.performClick(); // location not asked yet: back to its page
        assertEquals(0, permissions.viewPager.getCurrentItem());
        assertNull(shadowOf(permissions).getNextStartedActivity());
        permissions.locationPermissionFragment.allowButton.performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(permissions).getLastRequestedPermission().requestedPermissions[0]);
        // Even a denial of fine location moves the pager on to the push page.
        permissions.onRequestPermissionsResult(9000, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, permissions.viewPager.getCurrentItem());
        permissions.pushPermissionFragment.allowButton.performClick();

        AutoAlertFilterActivity filter = (AutoAlertFilterActivity) AppHarness.follow(permissions);
        ((SwitchCompat) filter.togglesLayout.getChildAt(0)).setChecked(false);
        assertFalse(TAConfigurations.getBoolean("auto_alert_incident_toggle", true));
        filter.continueButton.performClick();

        ChoosePushChannelsActivity channels = (ChoosePushChannelsActivity) AppHarness.follow(filter);
        // Index 1 is the second configured channel, so with the list north, south the saved value
        // is south.
        channels.channelBoxes.get(1).setChecked(true);
        channels.continueButton.performClick();
        assertEquals("south", TAConfigurations.getString("push_channels", ""));

        LoginActivity login = (LoginActivity) AppHarness.follow(channels);
        login.loginButton.performClick(); // nothing typed
        assertEquals(login.getString(R.string.login_missing_input), ShadowToast.getTextOfLatestToast());
        // Closing the login screen skips login and moves on to the ad.
        login.closeText.performClick();

        AdsActivity ads = (AdsActivity) AppHarness.follow(login);
        ads.closeText.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());

        // the next start skips every step that was shown; the launch ad has no such flag and shows on each start
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppHarness.run(Duration.ofSeconds(4));
        // On the second start Welcome goes straight to AdsActivity, since every other step has
        // already been shown.
        assertEquals(AdsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Single quotes become double quotes so JSON can be written in Java strings without escapes;
     * for example {'a':1} becomes {"a":1}.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }
}
