/*
 * Builds the map screen against a local server and checks the default camera, night and day
 * styles, clustering by zoom, location fixes with follow-me, every data layer's markers or lines,
 * and the layer panel with its legend and layer groups. Setup starts the server and loads the
 * config. It also clears the cached location, so each screen starts without a fix. open builds the
 * activity, then waits until the tow zone and evacuation route polylines, the slowest feeds, are
 * on the map. The expected counts are read from the same sample JSON under stubs/data through
 * items and lines, so the tests follow the sample data. onMap fails whenever a layer shows the
 * same position twice.
 */
package com.zenneren.mobile.ta.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The map, live location, the data layers from the server's feeds, the layer panel. */
@RunWith(RobolectricTestRunner.class)
public class MapLayersTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        // Clears any location a test before this one left in the shared cache, so the screen
        // starts with no fix.
        CurrentLocation.getInstance().setCurrentLocation(null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static MainActivity open() throws Exception {
        // The default controller; the other overload lets a test keep the controller to send a
        // configuration change.
        return open(Robolectric.buildActivity(MainActivity.class));
    }

    private static MainActivity open(ActivityController<MainActivity> screen) throws Exception {
        // setup takes the activity through create, start and resume to a visible screen.
        MainActivity activity = screen.setup().get();
        AppHarness.run(Duration.ofSeconds(3));
        // The expected number of lines is the sum of the items in the two line feeds.
        int lines = items("feeds/towzone.json") + items("feeds/evacuationroutes.json");
        // waitFor gives up quietly, so if the lines never arrive open still returns and the later
        // assertions fail instead.
        waitFor(() -> activity.googleMap.getPolylines().size() >= lines); // the tow zones and evacuation routes come last (600 s feeds)
        return activity;
    }

    /** Lets the app work until the condition holds (the network is slow on a busy host), at most about 30 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 60 rounds of 500 ms, about 30 s; the condition is checked before each round, so
        // this returns at once when it already holds.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppHarness.run(Duration.ofMillis(500));
        }
    }

    /** The markers of one layer (cluster group) on the map, as distinct positions. */
    private static Set<LatLng> onMap(GoogleMap map, int group) {
        Set<LatLng> at = new HashSet<>();
        int count = 0;
        for (Marker m : map.getMarkers()) {
            if (m.getClusterGroup() == group) {
                at.add(m.getPosition());
                count++;
            }
        }
        // Counts every marker of the group and compares with the number of distinct positions, so
        // any duplicate marker fails the test.
        assertEquals("each item once", at.size(), count);
        return at;
    }

    /** How many items the server's sample data holds for a feed. */
    private static int items(String file) throws IOException {
        // Reads the file as UTF-8 and counts the elements of its top-level array; a file whose top
        // level is not an array makes getAsJsonArray throw.
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", file)), UTF_8)).getAsJsonArray().size();
    }

    /** The polylines on the map in the colours of a feed's items (tow zones and evacuation routes differ only so). */
    private static int lines(GoogleMap map, String file) throws IOException {
        Set<Integer> colours = new HashSet<>();
        for (JsonElement item : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", file)), UTF_8)).getAsJsonArray()) {
            // Each item's Color string is parsed into an ARGB int, which is how polyline colours
            // are compared below.
            colours.add(Color.parseColor(item.getAsJsonObject().get("Color").getAsString()));
        }
        int count = 0;
        for (Polyline line : map.getPolylines()) {
            // A polyline counts if its colour is any of the feed's colours, so two feeds sharing a
            // colour would be counted together.
            if (colours.contains(line.getColor())) count++;
        }
        return count;
    }

    /** A feed whose items do not parse (here the message signs) still ends the loading bar. */
    @Test
    public void unparsableFeedStillEndsLoading() throws Exception {
        String base = TAConfigurations.getString("base_url", "");
        HttpServer signs = AppHarness.answeringServer("[1]", new AtomicInteger());
        // base_url is written back with the value read before the extra server started, while only
        // the signs feed is pointed at the new port.
        TAConfigurations.setString("base_url", base);
        // That server answers "[1]", an array whose item is a number rather than an object, so the
        // signs cannot parse.
        TAConfigurations.setString("message_signs_feed_url", "http://127.0.0.1:" + signs.getAddress().getPort() + "/signs");
        try {
            MainActivity main = open();
            // Loading ends even though that one feed failed.
            assertEquals(View.GONE, main.loadingIndicator.getVisibility());
        } finally {
            signs.stop(0);
        }
    }

    @Test
    public void mapShowsDefaultBoundsClusteringAndNightStyle() throws Exception {
        // The night qualifier is set before the activity is built, so it starts in night mode.
        RuntimeEnvironment.setQualifiers("+night");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = open(screen);
        GoogleMap map = activity.googleMap;
        assertNotNull(map);
        // config: centre 53.54611,-113.4938, span 0.3
        LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
        // The config span is 0.3, half of it 0.15, so points 0.14 from the centre in each
        // direction must lie inside the visible bounds.
        assertTrue(shown.contains(new LatLng(53.54611 + 0.14, -113.4938 + 0.14)));
        assertTrue(shown.contains(new LatLng(53.54611 - 0.14, -113.4938 - 0.14)));
        assertEquals(53.54611, map.getCameraPosition().target.latitude, 0.01);
        // mapStyle is private in GoogleMap, so it is read by reflection and compared with the raw
        // style resource through its JSON.
        Field style = GoogleMap.class.getDeclaredField("mapStyle");
        style.setAccessible(true);
        assertEquals(MapStyleOptions.loadRawResourceStyle(activity, R.raw.night_mode_map_style).json, ((MapStyleOptions) style.get(map)).json);
        // day comes: the screen handles the change itself (as its manifest entry says) and takes the day style
        RuntimeEnvironment.setQualifiers("+notnight");
        screen.configurationChange();
        // The same activity instance survives the change, which shows it was not recreated.
        assertSame(activity, screen.get());
        assertEquals(MapStyleOptions.loadRawResourceStyle(activity, R.raw.normal_map_style).json, ((MapStyleOptions) style.get(map)).json);

        assertNotNull(MainActivity.getClusteringSettings(activity));
        // Zoom 15 is past the uncluster level of 14, so no clustering settings are returned there;
        // back at 11 they return.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 15)); // maximum_uncluster_zoom_level 14
        AppHarness.run(Duration.ofSeconds(1));
        assertNull(MainActivity.getClusteringSettings(activity));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 11));
        AppHarness.run(Duration.ofSeconds(1));
        assertNotNull(MainActivity.getClusteringSettings(activity));
        assertFalse(activity.findViewById(R.id.rl_search_route_options).isShown()); // the route options stay closed after the start and the change
    }

    @Test
    public void locationFixesMoveMarkerAndFollowMe() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location is granted so the location service may start updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        // Binding to LocationUpdatesService now hands the screen this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(new Intent()));
        MainActivity activity = open();
        GoogleMap map = activity.googleMap;
        View followMe = activity.findViewById(R.id.iv_locate_me);
        assertTrue(followMe.isSelected()); // on by default
        followMe.performClick();
        assertFalse(followMe.isSelected());
        followMe.performClick(); // no fix yet: stays off and asks to wait
        assertFalse(followMe.isSelected());
        assertEquals(activity.getString(R.string.waiting_for_location), ShadowToast.getTextOfLatestToast());

        // With follow-me off, a fix moves the location marker but not the camera.
        LatLng before = map.getCameraPosition().target;
        fix(53.60, -113.40);
        assertEquals(new LatLng(53.60, -113.40), activity.currentLocationMarker.getPosition());
        assertEquals(before, map.getCameraPosition().target);

        followMe.performClick();
        assertTrue(followMe.isSelected());
        fix(53.62, -113.45);
        assertEquals(new LatLng(53.62, -113.45), activity.currentLocationMarker.getPosition());
        // With follow-me on, the camera centre moves to the fix, within 1e-6 degrees.
        assertEquals(53.62, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(-113.45, map.getCameraPosition().target.longitude, 1e-6);
    }

    private static void fix(double lat, double lng) throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        // Both timestamps are set to now, so the fix is current.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix is delivered through the shadow LocationManager; three seconds let the screen
        // take it in.
        shadowOf(lm).simulateLocation(fix);
        AppHarness.run(Duration.ofSeconds(3));
    }

    @Test
    public void eachLayerPollsItsFeedAndReachesTheMap() throws Exception {
        MainActivity activity = open();
        GoogleMap map = activity.googleMap;
        assertEquals(items("feeds/incident.json"), onMap(map, MapUtilities.MARKER_TYPE_INCIDENT).size());
        // One known incident position is checked too, not only the count.
        assertTrue(onMap(map, MapUtilities.MARKER_TYPE_INCIDENT).contains(new LatLng(53.5806, -113.4921)));
        assertEquals(items("feeds/camera.json"), onMap(map, MapUtilities.MARKER_TYPE_AMA_CAMERA).size());
        assertEquals(items("feeds/ferry.json"), onMap(map, MapUtilities.MARKER_TYPE_FERRY).size());
        assertEquals(items("datalake/closures.json"), onMap(map, MapUtilities.MARKER_TYPE_CLOSURE).size()); // pages of 2
        // Tow zones are lines, so they are counted by colour rather than by markers.
        assertEquals(items("feeds/towzone.json"), lines(map, "feeds/towzone.json"));
        assertEquals(items("feeds/special_events.json"), onMap(map, MapUtilities.MARKER_TYPE_SPECIAL_EVENT).size());
        assertEquals(items("feeds/snowplow.json"), onMap(map, MapUtilities.MARKER_TYPE_SNOWPLOW).size()); // one without a vehicle id
        assertEquals(items("feeds/track_my_plow.json"), onMap(map, MapUtilities.MARKER_TYPE_TRACK_MY_PLOW).size()); // a track of 3 points
        assertEquals(items("feeds/weatheralert.json"), onMap(map, MapUtilities.MARKER_TYPE_WEATHER_ALERT).size());
        assertEquals(items("feeds/weather_incident.json"), onMap(map, MapUtilities.MARKER_TYPE_WEATHER_INCIDENT).size());
        assertEquals(items("feeds/roadwork.json"), onMap(map, MapUtilities.MARKER_TYPE_ROAD_WORK).size());
        assertEquals(items("feeds/truck_rest_area.json"), onMap(map, MapUtilities.MARKER_TYPE_TRUCK_REST).size()); // one closed
        assertEquals(items("feeds/truck_inspection.json"), onMap(map, MapUtilities.MARKER_TYPE_TRUCK_INSPECTION).size());
        assertEquals(items("feeds/truck_parking.json"), onMap(map, MapUtilities.MARKER_TYPE_TRUCK_PARKING).size());
        assertEquals(items("feeds/truck_restriction.json"), onMap(map, MapUtilities.MARKER_TYPE_TRUCK_RESTRICTION).size());
        assertEquals(items("feeds/roundabout.json"), onMap(map, MapUtilities.MARKER_TYPE_ROUNDABOUT).size());
        assertEquals(items("feeds/seasonal_load.json"), onMap(map, MapUtilities.MARKER_TYPE_SEASONAL_LOAD).size());
        assertEquals(items("feeds/weightrestrictions.json"), onMap(map, MapUtilities.MARKER_TYPE_WEIGHT_RESTRICTION).size());
        assertEquals(items("feeds/express_lanes.json"), onMap(map, MapUtilities.MARKER_TYPE_EXPRESS_LANES).size());
        LinearLayout layers = activity.findViewById(R.id.ll_layers);
        // Each of these layers must have its row in the panel, found by tag.
        for (String tag : new String[] {"roadwork", "truck_rest_area", "truck_inspection", "truck_parking", "truck_restriction", "roundabout", "seasonal_load", "weightrestrictions", "express_lanes"}) {
            assertNotNull(tag, layers.findViewWithTag(tag));
        }
        layers.findViewWithTag("roundabout").performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // Tapping the roundabout row turns that layer off and removes all its markers.
        assertTrue(onMap(map, MapUtilities.MARKER_TYPE_ROUNDABOUT).isEmpty());
        assertEquals(2, onMap(map, MapUtilities.MARKER_TYPE_BORDER_WAIT_TIME).size()); // one object with 2 ports
        assertEquals(items("feeds/bordercrossing.json"), onMap(map, MapUtilities.MARKER_TYPE_BORDER_CROSSING).size());
        assertEquals(items("feeds/aerodrome.json"), onMap(map, MapUtilities.MARKER_TYPE_AERODROMES).size());
        assertEquals(items("feeds/infocenter.json"), onMap(map, MapUtilities.MARKER_TYPE_WELCOMECENTER).size());
        assertEquals(items("feeds/towyard.json"), onMap(map, MapUtilities.MARKER_TYPE_TOWYARD).size()); // under the tow zone layer
        assertEquals(items("feeds/evacuationroutes.json"), lines(map, "feeds/evacuationroutes.json"));
    }

    @Test
    public void layerPanelTogglesLayersWithLegendAndGroupsCycle() throws Exception {
        MainActivity activity = open();
        GoogleMap map = activity.googleMap;
        LinearLayout layers = activity.findViewById(R.id.ll_layers);
        // the layer button opens the panel between the top bar and the bottom buttons: it and its first rows are on screen
        View button = activity.findViewById(R.id.iv_layer_controller);
        assertFalse(layers.isShown());
        button.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        int[] below = new int[2];
        button.getLocationInWindow(below);
        // The room runs from the bottom of the top bar (its height) down to the top of the layer
        // button, across the whole window width.
        Rect room = new Rect(0, activity.findViewById(R.id.rl_top_control).getHeight(), activity.getWindow().getDecorView().getWidth(), below[1]);
        for (View v : new View[] {activity.findViewById(R.id.cv_layers), layers.getChildAt(0), layers.getChildAt(1)}) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // The panel card and its first two rows must each be shown, have height and lie wholly
            // within that room.
            assertTrue(v.isShown());
            assertTrue(v.getHeight() > 0);
            assertTrue(room.contains(new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight())));
        }
        View incidents = layers.findViewWithTag("incident");
        incidents.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        assertTrue(onMap(map, MapUtilities.MARKER_TYPE_INCIDENT).isEmpty());
        // The default of true means this passes only if the tap stored false.
        assertFalse(TAConfigurations.getBoolean("layer_incident_toggle", true));
        incidents.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // Turning the layer back on redraws every incident.
        assertEquals(items("feeds/incident.json"), onMap(map, MapUtilities.MARKER_TYPE_INCIDENT).size());

        // traffic (off at start: the tow zones, on by config, turn it off) on and off: its legend, two rows from legend_html_detail
        LinearLayout legend = activity.findViewById(R.id.layout_legend_traffic);
        View traffic = layers.findViewWithTag("traffic");
        traffic.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        assertTrue(legend.isShown()); // with its container
        // Two child rows, built from legend_html_detail.
        assertEquals(2, legend.getChildCount());
        traffic.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // Turning traffic off again hides the legend.
        assertEquals(View.GONE, legend.getVisibility());

        // group layers: All Layers -> Commuter (no ferries) -> Trucker -> All Layers; the disabled group is skipped
        View groupButton = activity.findViewById(R.id.rl_group_layer);
        groupButton.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // The first press moves from All Layers to Commuter, which hides the ferry row and its
        // markers but keeps incidents.
        assertEquals("Commuter", ((TextView) activity.findViewById(R.id.tv_mode_switch_type)).getText().toString());
        assertEquals(View.GONE, layers.findViewWithTag("ferry").getVisibility());
        assertTrue(onMap(map, MapUtilities.MARKER_TYPE_FERRY).isEmpty());
        assertEquals(items("feeds/incident.json"), onMap(map, MapUtilities.MARKER_TYPE_INCIDENT).size());
        groupButton.performClick();
        // Two more presses go through Trucker and back to All Layers; a single run afterwards lets
        // both take effect.
        groupButton.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals("All Layers", ((TextView) activity.findViewById(R.id.tv_mode_switch_type)).getText().toString());
        assertEquals(View.VISIBLE, layers.findViewWithTag("ferry").getVisibility());
        // The ferry markers are drawn again in full.
        assertEquals(items("feeds/ferry.json"), onMap(map, MapUtilities.MARKER_TYPE_FERRY).size());
        button.performClick(); // and closes it
        assertFalse(layers.isShown());
    }
}
