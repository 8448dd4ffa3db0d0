package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ibilib.IBIConfig;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.server.ReplacementServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.util.ReflectionHelpers;

/** What the job tests share: the local replacement server, the app's clock, the remote configuration. */
final class AppHarness {
    private AppHarness() {
    }

    /** Starts the replacement server on a free port with the sample data and points the app's config fetch at it. */
    static HttpServer startServer() throws IOException {
        HttpServer server = ReplacementServer.start(0, new File("stubs/data"));
        System.setProperty(IBIConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    /** A server on a free local port that answers every request with the given body and counts the requests; the app's
     *  traffic API (base_url) is pointed at it. */
    static HttpServer answeringServer(String body, AtomicInteger requests) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.incrementAndGet();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        TAConfigurations.setString("base_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ext_api/");
        return server;
    }

    /** Lets the main looper and the network threads work for about the given time of the app's clock, then (the clock
     *  standing) until the app's requests in flight are answered and delivered, as a slow machine needs: 20 s at most. */
    static void run(Duration time) throws InterruptedException {
        for (long done = 0; done < time.toMillis(); done += 250) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        Set<?> inFlight = ReflectionHelpers.getField(MyApplication.getInstance().getRequestQueue(), "mCurrentRequests");
        for (int i = 0; i < 400 && !inFlight.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            if (inFlight.isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // image batches
        }
    }

    /** Starts the test as a new app process (one JVM runs them all): the singletons of the managers and caches (a static
     *  {@code instance}) start empty, so no earlier test's screens listen to the feeds, and the settings are read anew.
     *  Call before loadConfig(), which fills the settings again. */
    static void freshProcess() throws Exception {
        String app = MainActivity.class.getPackage().getName();
        for (String pkg : new String[]{"managers", "cache"}) {
            for (String file : new File(MainActivity.class.getResource(pkg).toURI()).list()) {
                if (!file.endsWith(".class") || file.contains("$")) continue;
                Class<?> type = Class.forName(app + "." + pkg + "." + file.substring(0, file.length() - 6));
                for (Field f : type.getDeclaredFields())
                    if (f.getName().equals("instance") && Modifier.isStatic(f.getModifiers())) ReflectionHelpers.setStaticField(type, "instance", null);
            }
        }
        ReflectionHelpers.setStaticField(TAConfigurations.class, "instance", null);
        TAConfigurations.getConfigurations(); // the settings of this test's app, seeded as on a first start
    }

    /** Loads the configuration from the server as the splash does (ConfigManager), and waits for it: until a theme is stored
     *  (it comes after the brand info and the features; 40 s at most, for a slow machine), then 3 s for the answer to a later load. */
    static void loadConfig() throws InterruptedException {
        ConfigManager.getInstance().getConfigInfo();
        for (int i = 0; i < 160 && TAConfigurations.getString("theme", "").isEmpty(); i++) {
            run(Duration.ofMillis(250));
        }
        run(Duration.ofSeconds(3));
    }

    /** Focuses the destination field (the search panel opens), types the text and taps the suggestion that starts with
     *  pick (the panel closes), as a user does; returns the routes found (null if none came). */
    static List<Routes> searchTo(MainActivity main, String text, String pick) throws InterruptedException {
        AutoCompleteTextView to = main.findViewById(R.id.at_search_destination);
        View panel = main.findViewById(R.id.rl_search_destination_content);
        assertEquals(View.GONE, panel.getVisibility());
        to.requestFocus();
        keyboard(main, true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        to.setText(text);
        run(Duration.ofSeconds(1));
        ListView suggestions = main.findViewById(R.id.lv_auto_complete_list);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        int row = 0;
        while (!MainActivity.getAddresses(main).get(row).getAddress().startsWith(pick)) row++;
        assertTrue(row < suggestions.getAdapter().getCount());
        shadowOf(suggestions).performItemClick(row);
        keyboard(main, false);
        assertEquals(View.GONE, panel.getVisibility());
        for (int i = 0; i < 12 && MainActivity.getRoutesList(main) == null; i++) run(Duration.ofSeconds(1));
        return MainActivity.getRoutesList(main);
    }

    /** Plays the soft keyboard (the host's) as the input method does: shown over a focused field, the display loses
     *  300 px of its height; hidden, the display gets them back. Then the layout pass runs,
     *  in which the app looks at the window's visible frame. */
    static void keyboard(Activity activity, boolean shown) {
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setHeight(display.getHeight() + (shown ? -300 : 300));
        activity.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asserts the view is shown whole inside the window (not cut by its parents) and returns where it is. */
    static Rect shownWhole(View view) {
        Rect seen = new Rect();
        assertTrue(view.isShown() && view.getGlobalVisibleRect(seen));
        assertEquals(view.getHeight(), seen.height());
        assertEquals(view.getWidth(), seen.width());
        assertTrue(new Rect(0, 0, 320, 470).contains(seen)); // the window, mdpi
        return seen;
    }

    /** Opens the activity that the given one started last (null if none), as Android would. */
    static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
