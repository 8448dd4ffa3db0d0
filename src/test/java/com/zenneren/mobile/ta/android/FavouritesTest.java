package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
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
import org.robolectric.shadows.ShadowToast;

/** Jobs D29–D31: favourite routes saved on the server, activated with their ETA, and their alert schedules. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private HttpServer server;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHarness.run(Duration.ofSeconds(2));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Searches from downtown Edmonton to the given point and saves the first route under the name. */
    private void searchAndSave(double lat, double lng, String name) throws InterruptedException {
        DestinationProfile from = new DestinationProfile();
        from.setLat(53.5461);
        from.setLog(-113.4938);
        DestinationProfile to = new DestinationProfile();
        to.setLat(lat);
        to.setLog(lng);
        main.destinationProfile2 = from;
        main.destinationProfile = to;
        main.destinationInput.setText(name);
        main.requestRoute();
        AppHarness.run(Duration.ofSeconds(2));
        main.searchEditText.setText(name);
        main.actionText.performClick();
        AppHarness.run(Duration.ofSeconds(2));
    }

    @Test
    public void savedRouteIsActivatedWithEtaLeftAndDeleted() throws Exception {
        searchAndSave(53.5232, -113.6232, "Work");
        List<RouteProfile> saved = CurrentFavouriteLists.getInstance().getFavouriteRoutes();
        assertEquals(1, saved.size());
        assertEquals("Work", saved.get(0).getName());
        main.actionText.performClick(); // the same name again is refused before any request
        assertEquals(main.getString(R.string.route_name_is_in_use), ShadowToast.getTextOfLatestToast());

        main.directionsListView.performItemClick(null, 0, 0);
        AppHarness.run(Duration.ofSeconds(2));
        assertTrue(CurrentRoute.getInstance().isRouteActive());
        assertTrue(main.distanceText2.getText().toString().contains("km"));
        main.loadCombinedRoutes();
        main.requestEtas();
        AppHarness.run(Duration.ofSeconds(1));
        assertNotNull(saved.get(0).getRouteETA());
        main.activeRouteExit.performClick();
        assertFalse(CurrentRoute.getInstance().isRouteActive());

        main.routeCounter = main.combinedRoutes.size() - 1;
        main.deleteRoute(saved.get(0).getId());
        AppHarness.run(Duration.ofSeconds(1));
        assertTrue(saved.isEmpty());
        assertEquals(main.getString(R.string.remove_route_successfully, "Work"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tooLongRouteIsRefusedByTheServer() throws Exception {
        searchAndSave(51.0447, -114.0719, "Calgary");
        assertEquals(main.getString(R.string.toast_error_route_too_long), ShadowToast.getTextOfLatestToast());
        for (RouteProfile route : CurrentFavouriteLists.getInstance().getFavouriteRoutes()) {
            assertFalse("Calgary".equals(route.getName()));
        }
    }

    @Test
    public void alertSchedulesAreAddedUpdatedAndDeleted() throws Exception {
        searchAndSave(53.5232, -113.6232, "Home");
        main.mondaySwitch.setChecked(true);
        main.fridaySwitch.setChecked(true);
        main.activeToggle.setChecked(true);
        main.addAlertsSaveButton.performClick(); // no alert selected: a new one for the saved route
        AppHarness.run(Duration.ofSeconds(1));
        main.fetchNotifications();
        AppHarness.run(Duration.ofSeconds(1));
        List<NotificationData> alerts = CurrentFavouriteLists.getInstance().getNotificationData();
        assertEquals(1, alerts.size());
        assertEquals("1,5", alerts.get(0).getDaysOfWeek());
        assertEquals(CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(0).getId(), alerts.get(0).getRouteId());

        MainActivity.setNotification(main, alerts.get(0));
        main.activeToggle.setChecked(false);
        main.addAlertsSaveButton.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(main.getString(R.string.update_alert_successfully), ShadowToast.getTextOfLatestToast());
        main.fetchNotifications();
        AppHarness.run(Duration.ofSeconds(1));
        assertFalse(CurrentFavouriteLists.getInstance().getNotificationData().get(0).isActive());

        main.deleteAdvMonitor(alerts.get(0).getAdvMonId());
        AppHarness.run(Duration.ofSeconds(2));
        assertEquals(main.getString(R.string.remove_alert_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(CurrentFavouriteLists.getInstance().getNotificationData().isEmpty());
    }
}
