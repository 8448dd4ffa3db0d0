/*
 * Checks the app's start under Robolectric against a local replacement HTTP server. Each test
 * first clears the process-wide singletons through AppHarness.freshProcess. It then starts a
 * server on the shared sample data or on a temp copy changed through editConfig, loads the
 * configuration, and drives WelcomeActivity, MainActivity or the messaging service. Assertions
 * read preferences, files, dialogs and the next started activity, and they read the server's own
 * records back through call. The server URL system property must be set, by AppHarness.startServer
 * or start, before loadConfig fetches anything.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ibilib.IBIConfig;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.gcm.FirebaseMessagingService;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.server.ReplacementServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The splash from the launcher, the configuration, brand assets, the gates of the map screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Set by each test that starts a server, so that close can stop it after the test.
     */
    private HttpServer server;
    /**
     * Robolectric's application, used for assets, private files and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Each test is a new app process: the singletons that outlive an Android process here start empty. */
    @Before
    public void freshProcess() throws Exception {
        AppHarness.freshProcess();
    }

    @After
    public void close() {
        // The null check lets close run even when a test failed before it started a server.
        if (server != null) server.stop(0);
    }

    @Test
    public void splashUsesStoredConfigurationThenRoutesOn() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig(); // stored by an earlier start
        // Leaves a pending report log, so the check at 167 can see that the splash uploads it
        // during startup and then clears it.
        Utilities.writeReportLogToFile(app, "voice upload failed");
        // Adds a subscription for this device's hashed id and route 1 through the server's add
        // endpoint, so the notification data loaded at start should hold exactly one entry.
        call(server, "POST", "advmon/v1/add", "{\"deviceId\":\"" + TAContext.getHashedDeviceID() + "\",\"routeId\":\"1\"}");

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Moves the app clock 4 s so the splash's network calls and its delayed routing finish
        // before anything is checked.
        AppHarness.run(Duration.ofSeconds(4));

        // The stored base URL must point back at this test's server, with its random port,
        // followed by the ext_api path.
        assertEquals(self() + "/ext_api/", TAConfigurations.getString("base_url", ""));
        assertTrue(TAConfigurations.getBoolean("enable_feature_my_511", false));
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        assertEquals("#1565C0", theme.getColor().getPrimaryColor());
        // The font family named by the theme must exist as a .ttf in the assets; open throws if it
        // is missing.
        try (InputStream font = app.getAssets().open("fonts/" + theme.getFont().getPrimaryFontFamily() + ".ttf")) {
            assertNotNull(font);
        }
        // The server's report log record holds the uploaded text. An empty or missing local log
        // then shows it was cleared after sending.
        assertTrue(call(server, "GET", "report_log/v1/add", null).contains("voice upload failed"));
        assertTrue(Utilities.readReportLogFromFile(app) == null || Utilities.readReportLogFromFile(app).isEmpty());
        assertTrue(app.getFileStreamPath("tts_table.json").isFile());
        assertTrue(call(server, "GET", "push/v1/register", null).contains(":100000000000\"")); // the token Play services gave for our sender
        assertEquals(1, CurrentFavouriteLists.getInstance().getNotificationData().size());
        // Once the configuration is loaded, the splash routes on to the permissions screen.
        assertEquals(PermissionsActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondLoadAppliesOnlyTheChangedSection() throws Exception {
        // Works on a temp copy so that editing config.json leaves the shared stubs/data untouched
        // for other tests.
        File data = dataCopy();
        server = start(data);
        AppHarness.loadConfig();
        // An array lets the lambdas count, since they may only capture effectively final locals:
        // index 0 counts brand changes, index 1 feature changes.
        int[] changes = new int[2];
        ConfigManager.BrandInfoListener brand = () -> changes[0]++;
        ConfigManager.FeatureListener feature = () -> changes[1]++;
        ConfigManager.getInstance().addBrandInfoListener(brand);
        ConfigManager.getInstance().addFeatureListener(feature);
        try {
            // Only the brandInfo section changes, so the second load should fire the brand
            // listener once and the feature listener never (1 and 0).
            editConfig(data, c -> c.getAsJsonObject("brandInfo").addProperty("control_panel_code", "4321"));
            AppHarness.loadConfig();
            assertEquals("4321", TAConfigurations.getString("control_panel_code", ""));
            assertEquals(1, changes[0]);
            assertEquals(0, changes[1]);
        } finally {
            // Removing the listeners in finally keeps them off the shared ConfigManager instance
            // even when an assertion fails.
            ConfigManager.getInstance().removeBrandInfoListener(brand);
            ConfigManager.getInstance().removeFeatureListener(feature);
        }
    }

    @Test
    public void rootedDeviceStopsAtTheWarning() throws Exception {
        server = AppHarness.startServer();
        // Build.TAGS is a static field shared by every later test, so it is saved here and
        // restored in finally.
        String tags = Build.TAGS;
        // A tags value containing test-keys, which the splash is expected to treat as a rooted
        // device.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            // The warning appears during setup, before the looper is advanced.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.rooted_device_warning), shadowOf(dialog).getMessage().toString());
            AppHarness.run(Duration.ofSeconds(4));
            // Even after 4 s nothing has been started: the warning holds back the usual routing.
            assertNull(shadowOf(welcome).getNextStartedActivity());
            // Confirming the warning should finish the splash once the click's posted work has
            // run.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppHarness.run(Duration.ofMillis(500));
            assertTrue(welcome.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }

    @Test
    public void notificationRouteOpensTheMapDirectly() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        // The route_id extra imitates a start from a notification. The splash should hand it
        // straight to MainActivity without changing its value.
        Intent intent = new Intent(app, WelcomeActivity.class).putExtra("route_id", 7);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        AppHarness.run(Duration.ofSeconds(4));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("route_id", 0));
    }

    @Test
    public void pushTokenIsRegisteredWithTheBackend() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        // Creates the service and calls onNewToken directly, as the messaging platform would.
        // After 1 s the server's register record should hold the token.
        Robolectric.buildService(FirebaseMessagingService.class).create().get().onNewToken("token-j9");
        AppHarness.run(Duration.ofSeconds(1));
        assertTrue(call(server, "GET", "push/v1/register", null).contains("token-j9"));
    }

    @Test
    public void brandAssetsAreDownloadedAndShownOnTheSplash() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        // Polls up to 20 times at 500 ms each (at most 10 s of app clock) until the portrait
        // splash path is known, because the brand assets download in the background.
        for (int wait = 0; wait < 20 && Utilities.getSplashImagePath(Configuration.ORIENTATION_PORTRAIT) == null; wait++) {
            AppHarness.run(Duration.ofMillis(500));
        }
        assertTrue(Utilities.getSplashImagePath(Configuration.ORIENTATION_PORTRAIT).endsWith("splash_port.png"));
        assertTrue(Utilities.getSplashImagePath(Configuration.ORIENTATION_LANDSCAPE).endsWith("splash_land.png"));
        assertEquals(self() + "/resources/logo.png", TAConfigurations.getString("map_logo_resource_url", ""));

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView splash = welcome.findViewById(R.id.iv_ta_background);
        // The splash view should hold a bitmap 9 pixels wide, the width this test expects of the
        // downloaded image.
        assertEquals(9, ((BitmapDrawable) splash.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void forceUpdateDialogSendsToTheStore() throws Exception {
        File data = dataCopy();
        // Raises the Android force-update version to 2.0 before the server starts. That is above
        // the app's version 1.0, so MainActivity should show the update dialog.
        editConfig(data, c -> c.getAsJsonObject("brandInfo").getAsJsonObject("force_update_version").addProperty("Android", 2.0));
        server = start(data);
        AppHarness.loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.force_update_hint), shadowOf(dialog).getMessage().toString());
        // The update dialog cannot be dismissed without choosing.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so the store intent is actually started before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void tenFooterTapsAndTheCodeOpenTheHiddenSettings() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // app version 1.0 is not below the minimum 1.0

        // A wrong code only shows a toast and opens nothing.
        enterCode(main, "1234");
        assertEquals(app.getString(R.string.incorrect_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The code this test expects the app to accept opens ConfigurationActivity.
        enterCode(main, "8668");
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void enterCode(MainActivity main, String code) {
        // Ten taps on the footer open the code dialog. The cast below assumes the dialog's custom
        // view is the EditText itself.
        for (int tap = 0; tap < 10; tap++) main.advanceViewFooter.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper so the button's result (toast or started activity) exists before
        // the caller checks it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Base address of this test's server, for comparing configuration values that are expected to
     * point at it.
     */
    private String self() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A request to the server's ext API, as the app's backend calls go; returns the reply. */
    static String call(HttpServer server, String method, String api, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/ext_api/ab511/" + api).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            // setDoOutput must be set before getOutputStream, or HttpURLConnection refuses to
            // write a body. A null body sends no body at all, as the GET calls do.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException on an error status, so a failed request fails the
        // test rather than returning text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A copy of the sample data folder, for tests that change the server's configuration. */
    static File dataCopy() throws IOException {
        // Files.createTempDirectory gives a new empty folder for each call, so tests never share
        // an edited copy.
        Path from = new File("stubs/data").toPath(), to = Files.createTempDirectory("ta-data");
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk lists parents before their children, so each directory is copied, and so
            // created, before the files inside it.
            for (Path p : (Iterable<Path>) files::iterator) {
                // The root itself is skipped because the temp directory already exists. Each path
                // is rebuilt relative to the root inside the copy.
                if (!p.equals(from)) Files.copy(p, to.resolve(from.relativize(p).toString()));
            }
        }
        return to.toFile();
    }

    static void editConfig(File data, Consumer<JsonObject> edit) throws IOException {
        Path config = new File(data, "config.json").toPath();
        // Reads, parses and edits the whole config.json, then writes it back as compact JSON. The
        // edit must create or reach the nested objects it uses.
        JsonObject json = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        edit.accept(json);
        Files.writeString(config, json.toString());
    }

    /** The server on the given data folder, with the app's config fetch pointed at it (as AppHarness.startServer). */
    static HttpServer start(File data) throws IOException {
        // Port 0 lets the system pick a free port, which self and call read back from the server's
        // address.
        HttpServer server = ReplacementServer.start(0, data);
        // Points the app's server URL property at this server, so the next configuration fetch
        // goes here.
        System.setProperty(IBIConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }
}
