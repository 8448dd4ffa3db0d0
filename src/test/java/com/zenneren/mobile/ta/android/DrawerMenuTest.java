/*
 * Checks the drawer menu that MainActivity builds from the configuration served by the replacement
 * server: which titles appear, in what order, and which intent each entry starts. Each test starts
 * as a fresh app process and loads the configuration before building the activity. It then drains
 * the intents launched at startup, so that only menu-started intents are inspected.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer menu built from the configuration ("Menu" feature) and where each entry leads. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {
    private HttpServer server;
    private MainActivity main;
    /**
     * The server's base address, without a trailing slash. The expected page URLs are built on it,
     * so they match whichever free port the server got.
     */
    private String site;

    @Before
    public void open() throws Exception {
        AppHarness.freshProcess();
        server = AppHarness.startServer();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // This must come after startServer, which points the config fetch at the server, and
        // before MainActivity is built, so the activity starts with the settings already stored.
        AppHarness.loadConfig();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.run(Duration.ofSeconds(1));
        // Each call removes one intent from the shadow's queue, so looping until null empties
        // everything the startup launched.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only what the menu starts counts
        }
    }

    @After
    public void close() {
        server.stop(0);
    }

    private Intent choose(String title) {
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (title.equals(main.menuItems.get(i).getTitle())) {
                // List positions count the header views first, so item i is clicked at i plus the
                // header count. For example, with one header the third item (i = 2) is at position
                // 3.
                main.mDrawerList.performItemClick(null, i + main.mDrawerList.getHeaderViewsCount(), 0);
                // Runs the work the click posted on the main looper before the started intent is
                // read.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                // This is null when the entry starts no activity, as App Tips does below.
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    @Test
    public void menuListsConfiguredItemsAndOpensWebPages() throws Exception {
        main.menuButton.performClick(); // opening the drawer reloads the items
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < main.menuItems.size(); i++) titles.add(main.menuItems.get(i).getTitle());
        // sorted by "order"; the login entry and the switched-off "News" are not listed
        assertEquals(List.of("Disclaimer", "Call 511", "Drive Mode", "Travel Info", "Feedback", "App Tips", "Settings"), titles);
        assertEquals(titles.size(), main.menuAdapter.getCount());

        Intent web = choose("Disclaimer");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        WebViewActivity page = (WebViewActivity) Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("Disclaimer", page.titleView.getText().toString());
        // The page URL comes from the served configuration, so it is compared against this
        // server's own address.
        assertEquals(site + "/resources/disclaimer.html", shadowOf(page.webView).getLastLoadedUrl());

        Intent browser = choose("Travel Info");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Travel Info hands its link to an outside browser through ACTION_VIEW instead of opening
        // WebViewActivity.
        assertEquals(site + "/resources/disclaimer.html?external=1", browser.getDataString());
    }

    @Test
    public void menuOpensFeedbackTipsAndSettings() throws Exception {
        Intent intent = choose("Feedback");
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, feedback.emailText.getVisibility());
        assertEquals(View.VISIBLE, feedback.webText.getVisibility());
        assertEquals(View.GONE, feedback.reportProblemText.getVisibility()); // no link configured
        feedback.webText.performClick();
        assertEquals(site + "/resources/disclaimer.html?feedback=1",
                shadowOf(feedback).getNextStartedActivity().getStringExtra("url"));

        assertEquals(View.VISIBLE, main.alertPanel.getVisibility()); // tips are on: shown at the first start
        main.findViewById(R.id.tv_tips_ok).performClick();
        assertEquals(View.GONE, main.alertPanel.getVisibility());
        // With the status set to 2, choosing App Tips starts nothing, shows the tips panel again
        // and stores 0, as the next asserts check.
        TAConfigurations.setInt("drive_mode_tips_status", 2);
        assertEquals(null, choose("App Tips"));
        assertEquals(View.VISIBLE, main.alertPanel.getVisibility());
        assertEquals(0, TAConfigurations.getInt("drive_mode_tips_status", -1));

        Intent settings = choose("Settings");
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertTrue(page.metricSwitch.isChecked());
        page.metricSwitch.performClick();
        // The default of true means this assert fails if the click stored nothing.
        assertFalse(TAConfigurations.getBoolean("metric_system_enabled", true));
    }
}
