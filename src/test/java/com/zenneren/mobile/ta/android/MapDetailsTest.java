/*
 * Opens the map screen fresh for each test and checks what the map shows on demand: tile overlays
 * per layer, weather radar frames, marker detail popups, long-press lookups, camera viewers,
 * recent alerts, plow tracks, pan-triggered refreshes and the overlapped-marker list. Before each
 * test, setup resets the app process and starts the server. It loads the config, turns map tiles
 * on, builds the activity and waits five seconds for the feeds. Marker taps and long presses reach
 * the app's own listeners, which are read by reflection from private fields of the GoogleMap
 * wrapper and called directly. Layer switches are written through TAConfigurations just before a
 * press, because the listener reads them at press time. Results are read from view visibility, the
 * last HTML loaded into the detail WebView, and tiles fetched directly with getTile.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.fragment.WeatherRadarFragment;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tile overlays, refresh, marker details, long-press lookups, camera viewer, recent alerts. */
@RunWith(RobolectricTestRunner.class)
public class MapDetailsTest {
    private HttpServer server;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        AppHarness.freshProcess(); // each test a new app start: no earlier test's map screen left listening to the feeds
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        // Set after loadConfig and before the activity is built, so the screen reads this value at
        // start.
        TAConfigurations.setBoolean("enable_map_tiles", true); // the build's tile switch (a hidden default)
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five seconds let every feed requested at start-up reach the map before the test begins.
        AppHarness.run(Duration.ofSeconds(5));
    }

    @After
    public void close() {
        server.stop(0);
    }

    /** The listener the app gave the map stand-in under the given field name. */
    private <T> T listener(String field) throws Exception {
        // The name must match a declared field of GoogleMap exactly; otherwise getDeclaredField
        // throws and the test fails there.
        Field f = GoogleMap.class.getDeclaredField(field);
        f.setAccessible(true);
        // The cast is unchecked, so a field of the wrong type only fails, with a
        // ClassCastException, where the caller uses it.
        @SuppressWarnings("unchecked") T l = (T) f.get(main.googleMap);
        return l;
    }

    private Marker marker(int group) {
        // Returns the first marker of the group and fails the test with a message when the map has
        // none.
        for (Marker m : main.googleMap.getMarkers()) if (m.getClusterGroup() == group) return m;
        throw new AssertionError("no marker of group " + group);
    }

    private String page() {
        // Yields an empty string when nothing has been loaded yet, so the callers' contains checks
        // return false instead of throwing.
        return shadowOf(main.webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(main.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void trafficRowOnFetchesTrafficTilesAndStopsRoadConditionTiles() throws Exception {
        // the sample config has tow zones on, which keep traffic off: the user taps the traffic row of the layer panel
        tapRowOf(main.favoriteArrowSwitch);
        // The default of false means the assertion passes only if tapping the row stored true.
        assertTrue(TAConfigurations.getBoolean("layer_traffic_toggle", false));
        // getTile is called directly for tile x 3, y 5 at zoom 7; a real image comes back as a
        // non-empty byte array.
        Tile traffic = main.trafficOverlay.getTile(3, 5, 7);
        assertTrue(traffic != null && traffic != TileProvider.NO_TILE && traffic.data.length > 0);
        // traffic on switches road conditions off: no road condition tile is asked for
        assertSame(TileProvider.NO_TILE, main.roadConditionOverlay.getTile(3, 5, 7));
        Tile milepost = main.milepostOverlay.getTile(3, 5, 7);
        assertTrue(milepost != null && milepost != TileProvider.NO_TILE);
        // the user turns the road-condition row on: its tiles are asked for
        main.layerContainer.findViewWithTag("road_condition").performClick();
        Tile road = main.roadConditionOverlay.getTile(3, 5, 7);
        assertTrue(road != null && road != TileProvider.NO_TILE && road.data.length > 0);
    }

    /** Taps the layer-panel row holding the given switch, as the user does. */
    private void tapRowOf(View toggle) {
        View row = toggle;
        while (row.getParent() != main.layerContainer) row = (View) row.getParent();
        row.performClick();
    }

    @Test
    public void weatherRadarRowShowsFramesLegendAndPlays() throws Exception {
        tapRowOf(main.weatherRadarToggle);
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.weatherRadarLayout.getVisibility());
        WeatherRadarFragment radar = WeatherRadarFragment.getInstance();
        // getInstance is only a fallback; any radar fragment attached to the activity replaces it,
        // and the last one found wins.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof WeatherRadarFragment) radar = (WeatherRadarFragment) f;
        assertNotNull(radar.legendWebView);
        assertTrue(shadowOf(radar.legendWebView).getLastLoadDataWithBaseURL().data.length() > 0);
        List<com.androidmapsextensions.TileOverlay> frames = WeatherRadarManager.getInstance().weatherRadarBitmaps;
        // More than one frame is needed for playback to move between images.
        assertTrue(frames.size() > 1);
        // Every frame overlay must also be among the map's tile overlays.
        assertTrue(main.googleMap.getTileOverlays().containsAll(frames));
        radar.playButton.performClick();
        assertTrue(radar.playing);
    }

    @Test
    public void markerTapShowsDetailFromContentUrl() throws Exception {
        GoogleMap.OnMarkerClickListener click = listener("onMarkerClick");
        // Returns true, which tells the map the listener consumed the tap.
        assertTrue(click.onMarkerClick(marker(4)));
        // The detail comes from the content URL, so the popup waits on a request.
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerDetailLayout.getVisibility());
        assertEquals("Incident", main.bannerText.getText().toString()); // incident marker_popover_title
        assertNotNull(main.markerIcon.getDrawable());
        click.onMarkerClick(marker(MapUtilities.MARKER_TYPE_WEATHER_ALERT)); // trigger type "open detail box"
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
    }

    @Test
    public void longPressShowsRoadConditionOnlyWhileItsLayerIsOn() throws Exception {
        // The listener reads these switches when the press arrives, so they are set before it.
        TAConfigurations.setBoolean("layer_road_condition_toggle", true);
        TAConfigurations.setBoolean("layer_evacuationroutes_toggle", false);
        GoogleMap.OnMapLongClickListener press = listener("onMapLongClick");
        press.onMapLongClick(new LatLng(53.55, -113.49));
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
        // The popup's WebView must hold an HTML page.
        assertTrue(page().contains("<html") || page().contains("<!DOCTYPE"));

        // Hidden by hand first, so that GONE after the second press means no popup opened rather
        // than the first one still showing.
        main.markerWebDetailLayout.setVisibility(View.GONE);
        // Road conditions and tow zones are now off, and evacuation routes were already off, so
        // the press has nothing to look up.
        TAConfigurations.setBoolean("layer_road_condition_toggle", false);
        TAConfigurations.setBoolean("layer_towzone_toggle", false);
        press.onMapLongClick(new LatLng(53.55, -113.49));
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.markerWebDetailLayout.getVisibility());
    }

    @Test
    public void cameraMarkerOpensViewerWithServerImageAndStarAsksForLogin() throws Exception {
        TAConfigurations.setString("camera_marker_content_url", ""); // a config without lazy camera details
        GoogleMap.OnMarkerClickListener click = listener("onMarkerClick");
        click.onMarkerClick(marker(10));
        // follow returns the activity the tap started, so the viewer can be inspected.
        android.app.Activity viewer = AppHarness.follow(main);
        assertTrue(viewer instanceof NewTrafficCameraNoGroupingActivity);
        AppHarness.run(Duration.ofSeconds(3));
        android.widget.TextView location = viewer.findViewById(R.id.tv_camera_location);
        assertEquals("Whitemud Dr at Gateway Blvd", location.getText().toString());
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.iv_camera_shown)).getDrawable());
        viewer.findViewById(R.id.iv_fav).performClick(); // not logged in: the login screen
        // The star on the viewer, with no user logged in, starts LoginActivity, which shows up as
        // the viewer's next started activity.
        assertEquals(LoginActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentAlertsPanelPagesThroughServerAlerts() throws Exception {
        // The two recent alerts come from the server during start-up, and the panel is closed
        // until its icon is tapped.
        assertEquals(2, main.recentAlerts.size());
        assertFalse(main.alertsPanel.isShown());
        main.recentAlertIcon.performClick();
        android.widget.TextView header = main.findViewById(R.id.tv_recent_alert_header_title);
        assertTrue(header.isShown());
        // The header reads index of count, here 1 of 2.
        assertEquals(main.getString(R.string.recent_alerts_with_index, 1, 2), header.getText().toString());
        assertTrue(main.recentAlertContent.getText().toString().contains("Winter storm"));
        main.nextAlertButton.performClick();
        assertEquals(main.getString(R.string.recent_alerts_with_index, 2, 2), header.getText().toString());
        assertTrue(main.recentAlertContent.getText().toString().contains("maintenance"));
        main.findViewById(R.id.iv_recent_alert_close).performClick();
        // Closing hides the panel but leaves its icon on screen, so the alerts can be reopened.
        assertFalse(header.isShown());
        assertTrue(main.recentAlertIcon.isShown());
    }

    @Test
    public void longPressOnTowZoneShowsItsPopup() throws Exception {
        TAConfigurations.setBoolean("layer_road_condition_toggle", false);
        // Only the tow zone switch is on, so the press can only find a tow zone.
        TAConfigurations.setBoolean("layer_towzone_toggle", true);
        TAConfigurations.setBoolean("layer_evacuationroutes_toggle", false);
        GoogleMap.OnMapLongClickListener press = listener("onMapLongClick");
        press.onMapLongClick(new LatLng(53.54, -113.49));
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
        assertTrue(page().contains("#D32F2F") || page().contains("#F57C00")); // the nearest tow zone from the server
    }

    @Test
    public void trackMyPlowTapDrawsThePlowsTrackOnItsTiles() throws Exception {
        byte[] blank = main.snowPlowOverlay.getTile(755, 1322, 12).data; // TP-7's three points lie in this tile
        Marker plow = null;
        // When several plow markers match, the last one with a latitude above 53.6 wins.
        for (Marker m : main.googleMap.getMarkers())
            if (m.getClusterGroup() == MapUtilities.MARKER_TYPE_TRACK_MY_PLOW && m.getPosition().latitude > 53.6) plow = m;
        GoogleMap.OnMarkerClickListener click = listener("onMarkerClick");
        click.onMarkerClick(plow);
        AppHarness.run(Duration.ofSeconds(2));
        // The tile now differs from the blank taken before the tap, so the track was drawn into
        // it.
        assertFalse(Arrays.equals(blank, main.snowPlowOverlay.getTile(755, 1322, 12).data));
        // A tile elsewhere is unchanged, so only the tapped plow's track is drawn.
        assertArrayEquals(blank, main.snowPlowOverlay.getTile(754, 1326, 12).data); // TP-8's tile: another plow
    }

    @Test
    public void panBeyondTheDistanceRefreshesTheFeeds() throws Exception {
        AtomicInteger feeds = new AtomicInteger();
        // The counter is read below as the number of feed requests this extra server answered with
        // an empty array.
        HttpServer counting = AppHarness.answeringServer("[]", feeds);
        try {
            LatLng at = main.googleMap.getCameraPosition().target;
            // config: pan_distance_meters 10000, pan_zoom_level 8, pan_request_waiting_secs 2
            main.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(at.latitude + 0.03, at.longitude)));
            AppHarness.run(Duration.ofSeconds(4));
            assertEquals(0, feeds.get());
            // 0.2 degrees is about 22 km, beyond the limit, so the feeds are requested again and
            // more than five requests arrive.
            main.googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(at.latitude + 0.2, at.longitude)));
            AppHarness.run(Duration.ofSeconds(4));
            assertTrue(feeds.get() > 5);
        } finally {
            // Stopped in finally, so a failed assertion does not leave the extra server running.
            counting.stop(0);
        }
    }

    @Test
    public void longPressOnEvacuationRouteShowsItsPopup() throws Exception {
        TAConfigurations.setBoolean("layer_road_condition_toggle", false);
        TAConfigurations.setBoolean("layer_towzone_toggle", false);
        // Only evacuation routes are on, so the press can only find a route.
        TAConfigurations.setBoolean("layer_evacuationroutes_toggle", true);
        GoogleMap.OnMapLongClickListener press = listener("onMapLongClick");
        press.onMapLongClick(new LatLng(53.66, -113.29)); // beside Hwy 16 East
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
        assertEquals(main.getString(R.string.evacuation_routes_pop_up_title), main.markerWebDetailTitle.getText().toString());
        assertTrue(page().contains("#1976D2")); // the nearest route from the server
    }

    @Test
    public void groupedCameraViewerSwitchesBetweenItsViews() throws Exception {
        Marker grouped = null;
        for (Marker m : main.googleMap.getMarkers())
            if (m.getClusterGroup() == MapUtilities.MARKER_TYPE_AMA_CAMERA && m.getPosition().latitude == 53.4560) grouped = m;
        GoogleMap.OnMarkerClickListener click = listener("onMarkerClick");
        click.onMarkerClick(grouped); // its details come from camera_marker_content_url
        AppHarness.run(Duration.ofSeconds(2));
        android.app.Activity viewer = AppHarness.follow(main);
        assertTrue(viewer instanceof NewTrafficCameraNoGroupingActivity);
        AppHarness.run(Duration.ofSeconds(3));
        android.widget.TextView description = viewer.findViewById(R.id.tv_description);
        android.widget.ImageView shown = viewer.findViewById(R.id.iv_camera_shown);
        android.widget.ImageView fifth = viewer.findViewById(R.id.iv_camera_5);
        // The viewer opens on the first view's description.
        assertEquals("Looking north", description.getText().toString());
        assertTrue(fifth.isShown()); // five views: two rows of thumbnails
        fifth.performClick();
        assertEquals("23 Ave ramp", description.getText().toString());
        // The main image takes the very drawable object of the tapped thumbnail.
        assertSame(fifth.getDrawable(), shown.getDrawable());
        viewer.findViewById(R.id.iv_camera_3).performClick(); // a view without a description
        // A view without a description hides the text rather than showing it empty.
        assertEquals(View.GONE, description.getVisibility());
        viewer.findViewById(R.id.iv_camera_2).performClick();
        assertEquals("Looking south", description.getText().toString());
        // Picking a view that has a description shows the text again.
        assertEquals(View.VISIBLE, description.getVisibility());
        AppHarness.run(Duration.ofSeconds(1));
        assertTrue(AppHarness.shownWhole(description).height() > 0); // on screen, below the image and the thumbnails
    }

    @Test
    public void tapOnOverlappedMarkerListsTheItemsThere() throws Exception {
        TAConfigurations.setBoolean("enable_feature_overlapped_marker", true); // a build switch (a hidden default)
        // turning a layer off and on redraws the layers: those sharing a spot with the overlap icon
        View centres = main.layerContainer.findViewWithTag("infocenter");
        // Two clicks turn the layer off and on again, which redraws all layers.
        centres.performClick();
        centres.performClick();
        Marker centre = null; // a welcome centre at the ferry landing, once the layers are drawn again
        // Polls up to 20 times at 500 ms, about ten seconds, until the welcome centre is drawn
        // with the overlap icon; the position and the icon must both match.
        for (int i = 0; i < 20 && centre == null; i++) {
            AppHarness.run(Duration.ofMillis(500));
            for (Marker m : main.googleMap.getMarkers())
                if (m.getClusterGroup() == MapUtilities.MARKER_TYPE_WELCOMECENTER && m.getPosition().latitude == 53.5330
                        && m.getIcon().resourceId == R.drawable.ic_overlapping) centre = m;
        }
        assertNotNull(centre);
        GoogleMap.OnMarkerClickListener click = listener("onMarkerClick");
        click.onMarkerClick(centre);
        android.widget.ListView list = main.findViewById(R.id.lv_overlapped_marker_list);
        // Polls the same way until the list appears after the tap.
        for (int i = 0; i < 20 && !list.isShown(); i++) AppHarness.run(Duration.ofMillis(500));
        assertTrue(list.isShown());
        // Two items share the tapped spot, so the list holds two rows.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Riverboat Landing Ferry", ((android.widget.TextView) row.findViewById(R.id.tv_overlapped_marker_description)).getText().toString());
        row = list.getAdapter().getView(1, null, list);
        // Picks the second item (position 1, id 1), which closes the list and opens that item's
        // page.
        list.performItemClick(row, 1, 1);
        AppHarness.run(Duration.ofSeconds(1));
        assertFalse(list.isShown());
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
        assertTrue(page().contains("River Valley Welcome Centre"));
    }

    @Test
    public void refreshShowsProgress() throws Exception {
        main.refreshAllFeeds();
        // Checked right after the call with no run step, so the indicator is already visible while
        // the requests are pending.
        assertEquals(View.VISIBLE, main.loadingIndicator.getVisibility());
    }
}
