/*
 * Drives the My 511 account features through MainActivity and LoginActivity against the HTTP
 * server from AppHarness.startServer, which each test gets new and which stop shuts down. start
 * builds the server, loads the configuration and sets up MainActivity in that order. logIn is the
 * shared path into LoginActivity and is called by two of the tests. The tests share the token held
 * by MyApplication and the CurrentFavouriteLists singleton, and they assert on both after login,
 * favourite edits, logout, a rejected token and account deletion.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** My 511 login/logout, favourite cameras and routes of the account, deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class My511Test {
    /**
     * Created in start and stopped in stop, so each test talks to its own server.
     */
    private HttpServer server;
    /**
     * Kept as well as the activity so a test can step the lifecycle, as the deletion test does
     * with pause and resume.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;

    /**
     * The server is started before MainActivity is built, so requests the activity makes while it
     * sets up have a server to reach.
     */
    @Before
    public void start() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        main = screen.get();
        // Two seconds of AppHarness.run let the map's first loads finish before any test clicks.
        AppHarness.run(Duration.ofSeconds(2));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** The account row opens LoginActivity; the form is filled in and sent. */
    private LoginActivity logIn(String password) throws Exception {
        // The token is cleared first so every call starts signed out, which the second call in the
        // first test and the last call in the deletion test rely on.
        MyApplication.getInstance().setToken("");
        main.bottomSheetLayout.performClick();
        // AppHarness.follow is expected to return the activity the row started; the cast fails if
        // the row opened anything else.
        LoginActivity login = (LoginActivity) AppHarness.follow(main);
        ((EditText) login.findViewById(R.id.et_login_user_name)).setText("sample.user@example.org");
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.loginButton.performClick();
        // One second for the login reply, so the caller can check the toast or whether the screen
        // finished.
        AppHarness.run(Duration.ofSeconds(1));
        return login;
    }

    @Test
    public void loginLoadsFavouritesAndLogoutClearsThem() throws Exception {
        // The wrong password must leave the token empty and show login_failed, and only then does
        // the right password finish the screen with RESULT_OK.
        LoginActivity login = logIn("wrong-password");
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(MyApplication.getInstance().getToken().isEmpty());
        login = logIn("sample-password-511");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        main.alertsPanelIcon.performClick(); // My 511: the account's cameras and routes
        AppHarness.run(Duration.ofSeconds(2));
        // Both panels are looked up once and checked again after each tab switch.
        View routes = main.findViewById(R.id.rl_my_511_routes), cameras = main.findViewById(R.id.rl_my_511_cameras);
        main.findViewById(R.id.tv_my_511_routes_tab).performClick(); // the Routes tab: its rows alone, the search bar stays
        AppHarness.run(Duration.ofMillis(250));
        // A width and height check is added because isShown alone would also pass for a row laid
        // out with zero height.
        assertTrue(routes.isShown() && main.routeListView.getChildAt(0).isShown() && main.routeListView.getChildAt(0).getHeight() > 0);
        assertFalse(cameras.isShown());
        assertTrue(main.findViewById(R.id.rl_top_control).isShown());
        main.findViewById(R.id.tv_my_511_camera_tab).performClick();
        AppHarness.run(Duration.ofMillis(250));
        assertTrue(cameras.isShown() && cameras.getHeight() > 0 && main.findViewById(R.id.rl_top_control).isShown());
        assertFalse(routes.isShown());
        assertEquals(2, main.cameraList.getAdapter().getCount()); // two views of one site make one row
        View first = main.cameraList.getAdapter().getView(0, null, main.cameraList);
        assertEquals("Commute camera", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // Group 1 holds the two views of one site, which is the row whose arrows are tested next.
        assertEquals(2, MainActivity.getFavouriteCameraGroups(main).get(1).size());
        View site = main.cameraList.getAdapter().getView(1, null, main.cameraList);
        // Next moves the site from index 0 to 1, previous moves it back to 0, and a second
        // previous wraps to the last index, which is 1 for two cameras.
        site.findViewById(R.id.iv_next_camera).performClick();
        assertEquals(1, (int) MainActivity.getCameraSubIndices(main).get(1));
        site.findViewById(R.id.iv_previous_camera).performClick();
        site.findViewById(R.id.iv_previous_camera).performClick(); // before the first: the last
        assertEquals(1, (int) MainActivity.getCameraSubIndices(main).get(1));
        assertEquals(2, CurrentFavouriteLists.getInstance().getRemote511Routes().size());

        // Showing a remote route must put a start marker on the map.
        main.showRemote511Route(CurrentFavouriteLists.getInstance().getRemote511Routes().get(0));
        assertNotNull(CurrentMapObjects.getInstance().getStartMarker());
        // The star on the first route row asks for confirmation, and the positive button sends the
        // delete.
        main.routeListView.getAdapter().getView(0, null, main.routeListView).findViewById(R.id.iv_fav).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.run(Duration.ofSeconds(1)); // the first remote route is deleted on the server
        main.footnoteIconB.performClick(); // the routes' refresh
        AppHarness.run(Duration.ofSeconds(1));
        // After the refresh only seg-2 is left, so the route that was deleted was the first one.
        assertEquals("seg-2", CurrentFavouriteLists.getInstance().getRemote511Routes().get(0).getSegmentId());
        assertEquals(1, CurrentFavouriteLists.getInstance().getRemote511Routes().size());

        // The list holds two entries after the removal and still two after the server refresh, so
        // the server's copy matches the local one.
        RemoveClickListener.remove(main, MainActivity.getFavouriteCameraGroups(main).get(0), "Commute camera");
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(2, CurrentFavouriteLists.getInstance().getMy511Cameras().size());
        main.camerasIcon.performClick(); // the cameras' refresh: the server no longer has it either
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(2, CurrentFavouriteLists.getInstance().getMy511Cameras().size());

        // The viewer looks the camera up in the manager's feed, so the feed is loaded before the
        // viewer is built.
        TrafficCameraManager.getInstance().load(); // the camera feed the viewer looks the camera up in
        AppHarness.run(Duration.ofSeconds(1));
        Intent intent = new Intent(main, NewTrafficCameraNoGroupingActivity.class); // as the camera list opens it
        // The location is latitude and longitude joined by a pipe.
        intent.putExtra("TrafficCameraGeoLocation", "53.4875|-113.489");
        intent.putExtra("camera_name", "Whitemud Dr at Gateway Blvd");
        intent.putExtra("camera_id", "cam-101");
        Activity viewer = Robolectric.buildActivity(NewTrafficCameraNoGroupingActivity.class, intent).setup().get();
        viewer.findViewById(R.id.iv_fav).performClick(); // the star adds it again
        AppHarness.run(Duration.ofSeconds(1));
        main.camerasIcon.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        // After the refresh the camera added back from the viewer comes third, at index 2.
        assertEquals("cam-101", CurrentFavouriteLists.getInstance().getMy511Cameras().get(2).getId());

        View tabs = main.findViewById(R.id.rl_tab); // the arrow row raises the panel, and closes it when tapped again
        // The top is read before the click so the raised position can be compared with it.
        int top = AppHarness.shownWhole(tabs).top;
        main.findViewById(R.id.rl_my_favorite_arrow).performClick();
        AppHarness.run(Duration.ofMillis(250));
        assertTrue(AppHarness.shownWhole(tabs).top < top);
        main.findViewById(R.id.rl_my_favorite_arrow).performClick();
        // The second tap hides the tab row entirely rather than lowering it.
        assertFalse(tabs.isShown());

        // Logout must empty the token and the remote routes and show the logout toast.
        main.logoutLayout.performClick();
        assertTrue(MyApplication.getInstance().getToken().isEmpty());
        assertTrue(CurrentFavouriteLists.getInstance().getRemote511Routes().isEmpty());
        assertEquals(main.getString(R.string.successfully_logout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectedTokenSendsTheUserToLogin() throws Exception {
        // A token the server rejects; the cameras' refresh must bring up the invalid-token dialog.
        MyApplication.getInstance().setToken("expired-token");
        main.camerasIcon.performClick(); // the cameras' refresh
        AppHarness.run(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(main.getString(R.string.message_invalid_token_and_logout_message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so the work posted by the dialog button runs before the token
        // and the next activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyApplication.getInstance().getToken().isEmpty());
        assertTrue(AppHarness.follow(main) instanceof LoginActivity);
    }

    @Test
    public void deletingTheAccountSignsOutAndTheLoginNoLongerWorks() throws Exception {
        logIn("sample-password-511");
        // Pausing and resuming brings MainActivity back to the foreground after login, so it shows
        // the signed-in state.
        screen.pause().resume(); // back on the map; the drawer's header shows the account's rows
        main.menuButton.performClick();
        main.mDrawerLayout.openDrawer(main.mDrawerList, false); // the end of its slide (no frames are drawn here)
        AppHarness.run(Duration.ofMillis(250));
        View deleteRow = main.drawerHeaderView.findViewById(R.id.tv_delete_account);
        // A width and height above zero show that the delete row has actually been laid out.
        assertTrue(main.logoutLayout.isShown() && deleteRow.isShown() && deleteRow.getWidth() > 0 && deleteRow.getHeight() > 0);
        assertFalse(main.bottomSheetLayout.isShown());
        // The account management row opens a confirmation dialog, and its positive button deletes
        // the account.
        main.accountManagementLayout.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Button delete = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        delete.performClick();
        AppHarness.run(Duration.ofSeconds(1));
        assertTrue(MyApplication.getInstance().getToken().isEmpty());
        assertTrue(main.bottomSheetLayout.isShown()); // the header's login row is back
        assertFalse(main.accountManagementLayout.isShown());
        // The same password that worked before the deletion must now fail.
        LoginActivity login = logIn("sample-password-511");
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
    }
}
