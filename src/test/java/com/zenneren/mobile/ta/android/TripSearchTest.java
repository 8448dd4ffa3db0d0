/*
 * Drives MainActivity's trip search against the replacement server; setUp gives each test a fresh
 * process, a running server and loaded configuration. openAt places the user by setting the shared
 * CurrentLocation before the activity is built. AppHarness.searchTo types a query, picks a
 * suggestion and returns the routes found, or null when the search fails. Tests then check the
 * suggestion and route-card layout, route options and way points, the Mapbox summary screen, route
 * activation with a closure warning, and the error toast. Some tests measure and lay out lists by
 * hand so their view holders exist before a click.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Destination search, route search with its options, starting a searched route. */
@RunWith(RobolectricTestRunner.class)
public class TripSearchTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The order matters: singletons are reset first, and the server runs before loadConfig
        // because the configuration is fetched from it.
        AppHarness.freshProcess();
        server = AppHarness.startServer();
        AppHarness.loadConfig();
    }

    @After
    public void tearDown() {
        // Also runs after routeSearchWithServerDownShowsError, which has already stopped this
        // server itself.
        server.stop(0);
    }

    /** MainActivity with the user at the given place. */
    private static MainActivity openAt(double lat, double lng) throws Exception {
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The location must be set before the activity is built so the activity sees it from
        // creation. The 2 s run then lets its startup work finish.
        CurrentLocation.getInstance().setCurrentLocation(here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.run(Duration.ofSeconds(2));
        return main;
    }

    @Test
    public void destinationSearchFindsPlaceRoutesAndKeepsItAsRecent() throws Exception {
        MainActivity main = openAt(53.5225, -113.6242);
        // several suggestions: each row whole (68 dp, as the panel sizes its list), in the panel drawn over the map's buttons
        main.findViewById(R.id.at_search_destination).requestFocus();
        // Shows the keyboard as when typing, so the suggestion panel is checked in that state.
        AppHarness.keyboard(main, true);
        ((TextView) main.findViewById(R.id.at_search_destination)).setText("airport");
        // One second of app clock lets the autocomplete request return.
        AppHarness.run(Duration.ofSeconds(1));
        ListView suggestions = main.findViewById(R.id.lv_auto_complete_list);
        assertTrue(suggestions.getAdapter().getCount() >= 3);
        // As many child rows as adapter items means every suggestion is laid out and none is
        // scrolled off.
        assertEquals(suggestions.getAdapter().getCount(), suggestions.getChildCount());
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            // Robolectric's default density is 1, so the 68 dp row height reads as 68 pixels.
            assertEquals(68, AppHarness.shownWhole(suggestions.getChildAt(i)).height());
        }
        View panel = main.findViewById(R.id.rl_top_control), buttons = main.findViewById(R.id.rl_bottom_control);
        ViewGroup map = (ViewGroup) buttons.getParent();
        // The panel draws over the buttons if its elevation is higher, or, at equal elevation, if
        // it comes later among the map's children. A view outside map gets index -1 and fails that
        // tie-break.
        assertTrue(panel.getZ() > buttons.getZ() || panel.getZ() == buttons.getZ() && map.indexOfChild(panel) > map.indexOfChild(buttons));
        AppHarness.keyboard(main, false);

        List<Routes> routes = AppHarness.searchTo(main, "rogers pl", "Rogers Place");
        // the chosen card (the first) shows its start row on screen, clear of the drive-mode button; so does the last when chosen
        RecyclerView list = main.findViewById(R.id.rv_routes);
        Rect driveButton = AppHarness.shownWhole(main.findViewById(R.id.rl_drive_mode_icon));
        // Positions 0 and 2 are the first and last of the three route cards.
        for (int chosen : new int[]{0, 2}) {
            list.findViewHolderForAdapterPosition(chosen).itemView.findViewById(R.id.ll_route_content).performClick();
            AppHarness.run(Duration.ofMillis(500));
            assertEquals(chosen, MainActivity.getSelectedRouteIndex(main));
            Rect start = AppHarness.shownWhole(list.findViewHolderForAdapterPosition(chosen).itemView.findViewById(R.id.ll_start_route));
            // The start row must have a positive height and its rectangle must not overlap the
            // drive-mode button.
            assertTrue(start.height() > 0 && !Rect.intersects(start, driveButton));
        }

        // Splitting at the first comma keeps only the place name, dropping any address parts the
        // field adds.
        assertEquals("Rogers Place", ((TextView) main.findViewById(R.id.at_search_destination)).getText().toString().split(",")[0]);
        RecyclerView cards = main.findViewById(R.id.rv_routes);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(3, routes.size());
        assertEquals(3, cards.getAdapter().getItemCount());
        // Routes must be sorted by travel time, ascending or equal. For example 12, 15, 15 passes,
        // while 15, 12 fails.
        for (int i = 1; i < routes.size(); i++) {
            assertTrue(routes.get(i - 1).getTravelTimeMins() <= routes.get(i).getTravelTimeMins());
        }
        assertEquals(53.5469, routes.get(0).getEndLat(), 1e-4);
        assertTrue(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(0).getAddress().startsWith("Rogers Place"));

        // back leaves the search; the field focused again shows the recent place, searched again without a look-up
        main.findViewById(R.id.iv_search_back).performClick();
        main.findViewById(R.id.at_search_destination).requestFocus();
        AppHarness.keyboard(main, true);
        // Focusing the field with the keyboard up shows the recent list, which holds the place
        // searched above.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_recent).getVisibility());
        shadowOf((ListView) main.findViewById(R.id.lv_recent_list)).performItemClick(0);
        AppHarness.keyboard(main, false);
        AppHarness.run(Duration.ofSeconds(3));
        // Picking the recent entry searches again and yields the same three routes, with the
        // search panel hidden and the cards shown.
        assertEquals(3, MainActivity.getRoutesList(main).size());
        assertEquals(View.GONE, main.findViewById(R.id.rl_search_destination_content).getVisibility());
        assertEquals(View.VISIBLE, cards.getVisibility());
    }

    @Test
    public void geocodedAddressWithAvoidHighwayAndReverseGeocodedWayPoint() throws Exception {
        MainActivity main = openAt(53.5225, -113.6242);
        // Index 0 is the fastest route, given the ascending travel-time order checked in the first
        // test.
        Routes fastest = AppHarness.searchTo(main, "10220 104", "10220 104 Ave NW").get(0);
        assertEquals(53.5469, fastest.getEndLat(), 1e-4);

        main.findViewById(R.id.iv_search_options).performClick();
        // The switch stores the avoid-highway option and searches again. The new first route must
        // then be slower than the earlier fastest one.
        main.findViewById(R.id.sw_avoid_highway).performClick();
        AppHarness.run(Duration.ofSeconds(3));
        assertTrue(TAConfigurations.getBoolean("route_options_avoid_highway", false));
        assertTrue(MainActivity.getRoutesList(main).get(0).getTravelTimeMins() > fastest.getTravelTimeMins());

        // "Add way point" opens its popup; a way point where the small map is centred, named by reverse geocoding;
        // "Apply" searches again through it
        main.findViewById(R.id.iv_search_options).performClick();
        main.findViewById(R.id.ll_add_way_point).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_add_way_point).getVisibility());
        assertEquals(main.getString(R.string.way_point_description), ((TextView) main.findViewById(R.id.tv_way_point_description)).getText().toString());
        // The way point is taken where the small map is centred, so the camera is moved there
        // before tapping add.
        MainActivity.getSecondaryMap(main).moveCamera(CameraUpdateFactory.newLatLng(new LatLng(53.5232, -113.5263)));
        main.findViewById(R.id.tv_way_point_add).performClick();
        ListView points = main.findViewById(R.id.lv_way_points);
        // The list is laid out by hand so that getChildAt(0) returns a row.
        points.layout(0, 0, 1000, 400);
        // The row shows the name the server's reverse geocoding returned for that point.
        assertEquals("116 St & 85 Ave", ((TextView) points.getChildAt(0).findViewById(R.id.tv_way_point_address)).getText().toString());
        main.findViewById(R.id.tv_way_point_close).performClick();
        AppHarness.run(Duration.ofSeconds(3));
        assertEquals(View.GONE, main.findViewById(R.id.rl_add_way_point).getVisibility());
        // The search through the way point shows up in the first leg's instructions as "stop 1".
        assertTrue(MainActivity.getRoutesList(main).get(0).getLegsInstructions().get(0).contains("stop 1"));
    }

    @Test
    public void mapboxSearchStartsRouteSummarization() throws Exception {
        // Mapbox navigation is enabled before the activity is built. The search provider is set
        // after opening but before searching.
        TAConfigurations.setBoolean("EnableMapBoxNavigation", true);
        MainActivity main = openAt(53.5225, -113.6242);
        TAConfigurations.setString("search_provider", "mapbox"); // the "Route Search" provider
        List<Routes> routes = AppHarness.searchTo(main, "rogers pl", "Rogers Place");

        assertEquals(3, routes.size());
        assertTrue(routes.get(0).getLengthKM() > 8);
        RecyclerView cards = main.findViewById(R.id.rv_routes);
        // Measuring with 0 (UNSPECIFIED) and laying out to 1000 by 400 makes the RecyclerView bind
        // the holder for position 0.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_start_route).performClick();
        // follow builds whatever activity MainActivity started last, here the route summary.
        android.app.Activity summary = AppHarness.follow(main);
        assertTrue(summary instanceof RouteSummarizationActivity);
        // The summary starts with the length at one decimal in the default locale. For example,
        // 8.43 km is shown as "8.4 km".
        String length = String.format(java.util.Locale.getDefault(), "%.1f km", routes.get(0).getLengthKM());
        assertTrue(((TextView) summary.findViewById(R.id.tv_route_summary)).getText().toString().startsWith(length));
        assertEquals(2, ((ListView) summary.findViewById(R.id.lv_route_steps)).getAdapter().getCount());
        summary.findViewById(R.id.btn_route_start).performClick();
        // Starting from the summary marks navigation as started on the shared MapBoxManager.
        assertTrue(MapBoxManager.INSTANCE.isNavigationStart());
    }

    @Test
    public void startingServerRouteActivatesItAndWarnsOfClosure() throws Exception {
        // Closure detection must be on before the activity opens. The start point chosen here puts
        // the route over the 105 Street closure.
        TAConfigurations.setBoolean("enable_closure_detection_on_route", true);
        MainActivity main = openAt(53.5355, -113.5041);
        AppHarness.searchTo(main, "rogers pl", "Rogers Place");

        // the closure on 105 Street (both directions) lies on the route: a confirmed closure
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_closure_alert_on_route).getVisibility());
        assertEquals(main.getString(R.string.confirm_closure_alert_text),
                ((TextView) main.findViewById(R.id.tv_closure_alert_content)).getText().toString());
        RecyclerView cards = main.findViewById(R.id.rv_routes);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_start_route).performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // Starting the card activates the shared CurrentRoute with the searched destination's
        // latitude.
        assertTrue(CurrentRoute.getInstance().isRouteActive());
        assertEquals(53.5469, CurrentRoute.getInstance().getDestinationPoint().latitude, 1e-4);
    }

    @Test
    public void routeSearchWithServerDownShowsError() throws Exception {
        MainActivity main = openAt(53.5225, -113.6242);
        // With the server stopped, the search requests fail: searchTo returns null and at least
        // one toast explains the error.
        server.stop(0);
        List<Routes> routes = AppHarness.searchTo(main, "rogers pl", "Rogers Place");
        assertEquals(null, routes);
        assertFalse(ShadowToast.shownToastCount() == 0);
    }
}
