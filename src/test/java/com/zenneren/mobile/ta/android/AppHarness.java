package com.zenneren.mobile.ta.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ibilib.IBIConfig;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.server.ReplacementServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;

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

    /** Lets the main looper and the network threads work for about the given time of the app's clock. */
    static void run(Duration time) throws InterruptedException {
        for (long done = 0; done < time.toMillis(); done += 250) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    /** Loads the configuration from the server as the splash does (ConfigManager), and waits for it: until a theme is stored (20 s at most), then 3 s for the answer to a later load. */
    static void loadConfig() throws InterruptedException {
        ConfigManager.getInstance().getConfigInfo();
        for (int i = 0; i < 80 && TAConfigurations.getString("theme", "").isEmpty(); i++) {
            run(Duration.ofMillis(250));
        }
        run(Duration.ofSeconds(3));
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
