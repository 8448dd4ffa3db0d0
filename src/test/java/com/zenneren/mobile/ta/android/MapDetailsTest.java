package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.fragment.WeatherRadarFragment;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 10 (JOBS.md C 20-25): tile overlays, refresh, marker details, long-press lookups, camera viewer, recent alerts. */
@RunWith(RobolectricTestRunner.class)
public class MapDetailsTest {
    private HttpServer server;
    private MainActivity main;

    @Before
    public void open() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        TAConfigurations.setBoolean("enable_map_tiles", true); // the build's tile switch (a hidden default)
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.run(Duration.ofSeconds(5));
    }

    @After
    public void close() {
        server.stop(0);
    }

    /** The listener the app gave the map stand-in under the given field name. */
    private <T> T listener(String field) throws Exception {
        Field f = GoogleMap.class.getDeclaredField(field);
        f.setAccessible(true);
        @SuppressWarnings("unchecked") T l = (T) f.get(main.googleMap);
        return l;
    }

    private Marker marker(int group) {
        for (Marker m : main.googleMap.getMarkers()) if (m.getClusterGroup() == group) return m;
        throw new AssertionError("no marker of group " + group);
    }

    private String page() {
        return shadowOf(main.webView).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(main.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void trafficRowOnFetchesTrafficTilesAndStopsRoadConditionTiles() throws Exception {
        // the sample config has tow zones on, which keep traffic off: the user taps the traffic row of the layer panel
        tapRowOf(main.favoriteArrowSwitch);
        assertTrue(TAConfigurations.getBoolean("layer_traffic_toggle", false));
        Tile traffic = main.trafficOverlay.getTile(3, 5, 7);
        assertTrue(traffic != null && traffic != TileProvider.NO_TILE && traffic.data.length > 0);
        // traffic on switches road conditions off: no road condition tile is asked for
        assertSame(TileProvider.NO_TILE, main.roadConditionOverlay.getTile(3, 5, 7));
        Tile milepost = main.milepostOverlay.getTile(3, 5, 7);
        assertTrue(milepost != null && milepost != TileProvider.NO_TILE);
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
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof WeatherRadarFragment) radar = (WeatherRadarFragment) f;
        assertNotNull(radar.legendWebView);
        assertTrue(shadowOf(radar.legendWebView).getLastLoadDataWithBaseURL().data.length() > 0);
        List<com.androidmapsextensions.TileOverlay> frames = WeatherRadarManager.getInstance().weatherRadarBitmaps;
        assertTrue(frames.size() > 1);
        assertTrue(main.googleMap.getTileOverlays().containsAll(frames));
        radar.playButton.performClick();
        assertTrue(radar.playing);
    }

    @Test
    public void markerTapShowsDetailFromContentUrl() throws Exception {
        GoogleMap.OnMarkerClickListener click = listener("onMarkerClick");
        assertTrue(click.onMarkerClick(marker(4)));
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerDetailLayout.getVisibility());
    }

    @Test
    public void longPressShowsRoadConditionOnlyWhileItsLayerIsOn() throws Exception {
        TAConfigurations.setBoolean("layer_road_condition_toggle", true); // settings live on between tests
        GoogleMap.OnMapLongClickListener press = listener("onMapLongClick");
        press.onMapLongClick(new LatLng(53.55, -113.49));
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
        assertTrue(page().contains("<html") || page().contains("<!DOCTYPE"));

        main.markerWebDetailLayout.setVisibility(View.GONE);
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
        android.app.Activity viewer = AppHarness.follow(main);
        assertTrue(viewer instanceof NewTrafficCameraNoGroupingActivity);
        AppHarness.run(Duration.ofSeconds(3));
        android.widget.TextView location = viewer.findViewById(R.id.tv_camera_location);
        assertEquals("Whitemud Dr at Gateway Blvd", location.getText().toString());
        assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.iv_camera_shown)).getDrawable());
        viewer.findViewById(R.id.iv_fav).performClick(); // not logged in: the login screen
        assertEquals(LoginActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recentAlertsPanelPagesThroughServerAlerts() throws Exception {
        assertEquals(2, main.recentAlerts.size());
        main.alertIcon2.performClick();
        assertEquals(View.VISIBLE, main.alertsPanel.getVisibility());
        assertTrue(main.emptyStateText2.getText().toString().contains("Winter storm"));
        main.nextAlertButton.performClick();
        assertTrue(main.emptyStateText2.getText().toString().contains("maintenance"));
    }

    @Test
    public void longPressOnTowZoneShowsItsPopup() throws Exception {
        TAConfigurations.setBoolean("layer_road_condition_toggle", false);
        TAConfigurations.setBoolean("layer_towzone_toggle", true);
        GoogleMap.OnMapLongClickListener press = listener("onMapLongClick");
        press.onMapLongClick(new LatLng(53.54, -113.49));
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, main.markerWebDetailLayout.getVisibility());
        assertTrue(page().contains("#D32F2F") || page().contains("#F57C00")); // the nearest tow zone from the server
    }

    @Test
    public void refreshShowsProgress() throws Exception {
        main.refreshAllFeeds();
        assertEquals(View.VISIBLE, main.loadingIndicator.getVisibility());
    }
}
