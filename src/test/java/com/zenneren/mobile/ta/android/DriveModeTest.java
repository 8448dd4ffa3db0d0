package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Drive mode (drawer, active-route icon, speed; tips, toggles, leaving) and calling 511. */
@RunWith(RobolectricTestRunner.class)
public class DriveModeTest {
    private HttpServer server;
    /** The host side of the activity, which hands it configuration changes. */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private static long clock;

    @Before
    public void open() throws Exception {
        AppHarness.freshProcess();
        server = AppHarness.startServer();
        TAConfigurations.setBoolean("enable_feature_mode_switch_in_drive_mode", true); // a build switch (no config entry sets it)
        screen = openMain();
        main = screen.get();
    }

    /** MainActivity (its host-side controller) as the app opens it after the splash, with location permission and its bound location service
     *  (after AppHarness.freshProcess()). */
    static ActivityController<MainActivity> openMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Android creates the bound location service; Robolectric needs its binder handed over
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class),
                Robolectric.buildService(LocationUpdatesService.class).create().get().onBind(new Intent()));
        // the location service's broadcasts go to this test's application, not an earlier one's
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        AppHarness.loadConfig();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        AppHarness.run(Duration.ofSeconds(3));
        return screen;
    }

    @After
    public void close() {
        server.stop(0);
    }

    /** A GPS fix at the given speed (m/s), two seconds after the last one, through Android's location service. */
    static void drive(double lat, double lng, float speed) {
        long time = clock += 2000;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(speed);
        fix.setBearing(90);
        fix.setAccuracy(5);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(time * 1_000_000L);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private int menuPosition(String action) {
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (action.equalsIgnoreCase(main.menuItems.get(i).getAction())) return i + main.mDrawerList.getHeaderViewsCount();
        }
        throw new AssertionError("no menu item " + action);
    }

    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        AppHarness.run(Duration.ofSeconds(1));
    }

    @Test
    public void driveModeOpensFromDrawerIconAndSpeedAndLeaves() throws Exception {
        View driveMode = main.findViewById(R.id.rl_drive_mode);
        View map = main.findViewById(R.id.rl_map_view);

        // slow driving (10 km/h) for 40 s does not open it; 72 km/h for 20 s does
        for (int i = 0; i < 20; i++) drive(53.5, -113.6 + i * 0.0003, 2.8f);
        assertEquals(View.GONE, driveMode.getVisibility());
        for (int i = 0; i < 12; i++) drive(53.5, -113.5 + i * 0.0006, 20f);
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, driveMode.getVisibility());
        assertEquals(View.GONE, map.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_drive_mode_tips).getVisibility());
        // the first tips step says what its switch does; Play and the call icon have a background for the theme's colour
        TextView hint = main.findViewById(R.id.tv_tips_auto_drive_hint);
        assertTrue(hint.isShown() && hint.getHeight() > 0);
        assertEquals(main.getString(R.string.auto_drive_mode_hint), hint.getText().toString());
        assertNotNull(main.findViewById(R.id.btn_play_last_alert).getBackground());
        assertNotNull(main.findViewById(R.id.iv_call_traffic_center).getBackground());
        // the voice-report row shows the label that the configuration names
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_voice_report).getVisibility());
        assertEquals("Call To Report", ((TextView) main.findViewById(R.id.tv_leave_voicemail)).getText().toString());

        // tips step on, the toggles store their settings
        click(R.id.tv_tips_confirm);
        assertEquals(1, TAConfigurations.getInt("drive_mode_tips_status", 0));
        click(R.id.tb_auto_drive);
        assertFalse(TAConfigurations.getBoolean("enable_auto_drive_mode", true));

        // the group-layer switch cycles the groups: the popup names the group, the icon says trucker or public mode
        View groups = main.findViewById(R.id.rl_drive_mode_group_layer);
        assertEquals(View.VISIBLE, groups.getVisibility());
        click(R.id.rl_drive_mode_group_layer);
        assertEquals("Commuter", ((TextView) main.findViewById(R.id.tv_mode_switch_type)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_mode_switch_popup).getVisibility());
        click(R.id.rl_drive_mode_group_layer);
        assertEquals(main.getString(R.string.trucker_drive_mode_on), main.findViewById(R.id.iv_drive_mode_group_layer).getContentDescription());
        assertEquals("incident,message_signs,rest_area,public_rest_area", TAConfigurations.getString("group_layers_current_layer_ids", ""));
        click(R.id.rl_drive_mode_group_layer);
        assertEquals("All Layers", ((TextView) main.findViewById(R.id.tv_mode_switch_type)).getText().toString());
        assertEquals(main.getString(R.string.public_drive_mode_on), main.findViewById(R.id.iv_drive_mode_group_layer).getContentDescription());

        // leaving brings the map back
        click(R.id.iv_close_drive_mode);
        assertEquals(View.GONE, driveMode.getVisibility());
        assertEquals(View.VISIBLE, map.getVisibility());

        // the drawer item opens it again
        main.mDrawerList.performItemClick(null, menuPosition("trigger drive mode"), 0);
        AppHarness.run(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, driveMode.getVisibility());
        click(R.id.iv_close_drive_mode);

        // the map's drive-mode button opens it too
        assertTrue(main.findViewById(R.id.iv_drive_mode).isShown());
        click(R.id.iv_drive_mode);
        assertEquals(View.VISIBLE, driveMode.getVisibility());
        assertEquals(View.GONE, map.getVisibility());
        click(R.id.iv_close_drive_mode);

        // and so does the active-route icon
        click(R.id.iv_active_route_drive_mode);
        assertEquals(View.VISIBLE, driveMode.getVisibility());
    }

    /** The device turns to landscape with drive mode open: the call, voice-report and toggle rows go to the right half. */
    @Test
    public void driveModeSplitsInLandscapeAndJoinsInPortrait() throws Exception {
        main.mDrawerList.performItemClick(null, menuPosition("trigger drive mode"), 0);
        AppHarness.run(Duration.ofSeconds(1));
        View driveMode = main.findViewById(R.id.ll_drive_mode);
        ViewGroup right = main.findViewById(R.id.ll_drive_mode_right);
        ViewGroup portrait = main.findViewById(R.id.ll_for_landscape);
        int[] rows = {R.id.ll_call_traffic_center, R.id.rl_voice_report, R.id.rl_auto_toggles};
        assertTrue(driveMode.isShown());
        assertFalse(right.isShown());

        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange();
        AppHarness.run(Duration.ofSeconds(1));
        assertSame(main, screen.get());
        assertTrue(right.isShown());
        assertTrue(right.getLeft() >= driveMode.getRight());
        assertEquals(driveMode.getWidth(), right.getWidth());
        for (int i = 0; i < rows.length; i++) {
            assertSame(main.findViewById(rows[i]), right.getChildAt(i));
            assertTrue(right.getChildAt(i).isShown());
        }

        RuntimeEnvironment.setQualifiers("+port");
        screen.configurationChange();
        AppHarness.run(Duration.ofSeconds(1));
        assertFalse(right.isShown());
        assertEquals(0, right.getChildCount());
        for (int i = 0; i < rows.length; i++) assertSame(main.findViewById(rows[i]), portrait.getChildAt(i + 1));
        assertTrue(main.findViewById(R.id.rl_auto_toggles).isShown());
    }

    @Test
    public void callsTrafficCentreAnd511() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_call_traffic_center).getVisibility());
        click(R.id.iv_call_traffic_center);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:511", dial.getDataString());

        main.mDrawerList.performItemClick(null, menuPosition("trigger phone call"), 0);
        dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:511", dial.getDataString());
    }
}
