/*
 * Drives the main screen under Robolectric against a local HTTP server to cover saving a searched
 * route as a favourite, activating it from the search panel, deleting it, a save the server
 * refuses, and alert schedules added, updated and deleted. Each test starts its own server and
 * loads the config. It then puts a fixed location in the CurrentLocation cache before building
 * MainActivity. After each action that waits on the server, AppHarness.run is given a duration so
 * the reply lands before the assertions. The assertions read the singleton caches
 * CurrentFavouriteLists and CurrentRoute, which the app fills from those replies, as well as the
 * views and toasts.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RouteProfile;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Favourite routes saved on the server, activated with their ETA, and their alert schedules. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Started fresh in start and stopped in stop, so no test sees requests or replies from
     * another.
     */
    private HttpServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Set up in this order (server, config, location, then the activity), so the screen's
        // start-up already finds all three in place.
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        Location here = new Location("gps"); // downtown Edmonton
        here.setLatitude(53.5461);
        here.setLongitude(-113.4938);
        // The search in searchAndSave starts from this point, so it must be in the cache before
        // the activity is built.
        CurrentLocation.getInstance().setCurrentLocation(here);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the start-up requests time to finish before any test taps.
        AppHarness.run(Duration.ofSeconds(2));
    }

    @After
    public void stop() {
        // A delay of 0 closes the server without waiting for open exchanges, so the next test's
        // server can start at once.
        server.stop(0);
    }

    /** Searches from downtown Edmonton to the place, taps the first card's save icon (its popup opens) and saves the
     *  route under the name; returns the route cards. */
    private RecyclerView searchAndSave(String text, String pick, String name) throws InterruptedException {
        AppHarness.searchTo(main, text, pick);
        RecyclerView cards = main.findViewById(R.id.rv_routes);
        // Measured and laid out by hand in a 1000x400 box; findViewHolderForAdapterPosition
        // returns null for a RecyclerView that has not been laid out.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 400);
        cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_save_route).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_add_route).getVisibility());
        ((EditText) main.findViewById(R.id.et_add_route)).setText(name);
        main.findViewById(R.id.tv_add_route_save).performClick();
        // Waits for the save reply; callers read the result from the cache or the latest toast.
        AppHarness.run(Duration.ofSeconds(2));
        return cards;
    }

    @Test
    public void savedRouteIsActivatedWithEtaLeftAndDeleted() throws Exception {
        RecyclerView cards = searchAndSave("univ", "University of Alberta", "Work");
        // The test keeps this reference and checks it again at the end, so it relies on the cache
        // changing this same list rather than replacing it.
        List<RouteProfile> saved = CurrentFavouriteLists.getInstance().getFavouriteRoutes();
        assertEquals(1, saved.size());
        assertEquals("Work", saved.get(0).getName());
        // A successful save closes the naming popup.
        assertEquals(View.GONE, main.findViewById(R.id.rl_add_route).getVisibility());
        View second = cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_save_route);
        second.performClick(); // selects the second card
        second.performClick(); // and opens its popup: the same name again is refused before any request
        ((EditText) main.findViewById(R.id.et_add_route)).setText("Work");
        main.findViewById(R.id.tv_add_route_save).performClick();
        // Checked right after the tap with no run step, so the refusal must already have happened
        // on the main thread.
        assertEquals(main.getString(R.string.route_name_is_in_use), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.iv_add_route_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rl_add_route).getVisibility());

        // back leaves the search; the field focused again shows the saved route in the search panel
        main.findViewById(R.id.iv_search_back).performClick();
        // Refocusing the destination field with the keyboard shown is what brings up the
        // saved-routes panel.
        main.findViewById(R.id.at_search_destination).requestFocus();
        AppHarness.keyboard(main, true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_saved_routes).getVisibility());
        // Row 0 is the one route saved above.
        shadowOf((ListView) main.findViewById(R.id.lv_saved_routes_list)).performItemClick(0);
        AppHarness.keyboard(main, false);
        // Time for the route request to return before the active route is checked.
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(View.GONE, main.findViewById(R.id.rl_search_destination_content).getVisibility());
        assertTrue(CurrentRoute.getInstance().isRouteActive());
        // The distance text is filled from the route that was fetched, so a "km" value shows that
        // the activation finished.
        assertTrue(main.activeRouteDistanceText.getText().toString().contains("km"));
        main.activeRouteExit.performClick();
        assertFalse(CurrentRoute.getInstance().isRouteActive());

        main.alertsPanelIcon.performClick(); // My 511: the saved route with its ETA, removed with its delete icon
        AppHarness.run(Duration.ofSeconds(1));
        // The same route object from the cache now carries an ETA, which was filled while the
        // panel opened.
        assertNotNull(saved.get(0).getRouteETA());
        // getView with a null convertView builds a fresh row for item 0; its favourite icon starts
        // the removal and asks for confirmation.
        main.routeListView.getAdapter().getView(0, null, main.routeListView).findViewById(R.id.iv_fav).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // Empty because the cache removed the route from the very list read at the start.
        assertTrue(saved.isEmpty());
        assertEquals(main.getString(R.string.remove_route_successfully, "Work"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooLongRouteIsRefusedByTheServer() throws Exception {
        // The server refuses this route as too long, so the save ends in the error toast.
        searchAndSave("calgary t", "Calgary Tower", "Calgary");
        assertEquals(main.getString(R.string.toast_error_route_too_long), ShadowToast.getTextOfLatestToast());
        // Also passes when the list is empty; it only rules out a route under the refused name.
        for (RouteProfile route : CurrentFavouriteLists.getInstance().getFavouriteRoutes()) {
            assertFalse("Calgary".equals(route.getName()));
        }
    }

    @Test
    public void alertSchedulesAreAddedUpdatedAndDeleted() throws Exception {
        searchAndSave("univ", "University of Alberta", "Home");
        // the saved route's dialog offers traffic alerts: the schedule form opens, Monday and Friday are sent
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(Duration.ofMillis(250));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_add_alerts).getVisibility());
        main.mondaySwitch.setChecked(true);
        main.fridaySwitch.setChecked(true);
        main.activeToggle.setChecked(true);
        // Monday and Friday are on, with the active toggle set, before the save.
        main.addAlertsSaveButton.performClick(); // no alert selected: a new one for the saved route
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.traffic_alert_added_successfully), ShadowToast.getTextOfLatestToast());

        // My 511 -> the saved route's detail: an alert added there is listed as its row
        main.alertsPanelIcon.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        main.routeListView.getAdapter().getView(0, null, main.routeListView).findViewById(R.id.iv_show_route_detail).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_my511_route_detail).getVisibility());
        // The empty-state area of the detail opens the same alert form, now tied to this route.
        main.findViewById(R.id.ll_route_adds_on_empty).performClick();
        main.wednesdaySwitch.setChecked(true);
        main.activeToggle.setChecked(true);
        main.addAlertsSaveButton.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        ListView list = main.findViewById(R.id.lv_route_adds_on_alerts);
        // Only the Wednesday alert from this form shows in the detail list; the Monday and Friday
        // alert from the dialog is checked separately at the end.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(main.getString(R.string.wed), ((TextView) row.findViewById(R.id.tv_alert_days)).getText().toString());

        // its row opens the form for an update: switched off, the row shows it so
        row.findViewById(R.id.ll_alert).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_add_alerts).getVisibility());
        main.activeToggle.setChecked(false);
        main.addAlertsSaveButton.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.update_alert_successfully), ShadowToast.getTextOfLatestToast());
        // Passing the old row as convertView rebinds it to the updated alert data.
        row = list.getAdapter().getView(0, row, list);
        // An alert that is switched off shows its status icon tinted with the off colour in
        // SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(main.getColor(R.color.route_detail_alert_off), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.iv_alert_status)).getColorFilter());

        // its delete icon removes it; the list fetched again holds the dialog's alert for the route alone
        row.findViewById(R.id.iv_alert_delete).performClick();
        // Two seconds cover the delete request and the fetch of the list that follows.
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.remove_alert_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_route_adds_on_empty).getVisibility());
        List<NotificationData> alerts = CurrentFavouriteLists.getInstance().getNotificationData();
        assertEquals(1, alerts.size());
        // The dialog's Monday and Friday selection is stored as the day numbers "1,5".
        assertEquals("1,5", alerts.get(0).getDaysOfWeek());
        // The remaining alert belongs to the first saved route, matched by its id.
        assertEquals(CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(0).getId(), alerts.get(0).getRouteId());
    }
}
