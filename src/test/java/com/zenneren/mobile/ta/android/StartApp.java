package com.zenneren.mobile.ta.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ibilib.IBIConfig;
import com.zenneren.mobile.ta.server.ReplacementServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): the local replacement server, then the launcher WelcomeActivity under Robolectric,
 * following the app's own start chain; prints each activity that opens and saves the last screen as
 * target/start-screen.png. Not part of the test run (pom.xml leaves it out); run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = ReplacementServer.start(Integer.getInteger("ta.server.port", 0),
                new File(System.getProperty("ta.server.data", "stubs/data")));
        System.setProperty(IBIConfig.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        System.out.println("replacement server: " + System.getProperty(IBIConfig.SERVER_URL_PROPERTY));
        try {
            Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            System.out.println("opened: " + activity.getClass().getSimpleName());
            for (int step = 0; step < 10; step++) {
                run(Duration.ofSeconds(5));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("opened: " + type.getSimpleName());
            }
            run(Duration.ofSeconds(3));
            View root = activity.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("ta.start.screen", "target/start-screen.png"));
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("last screen: " + activity.getClass().getSimpleName() + " saved as " + png);
        } finally {
            server.stop(0);
        }
    }

    /** Lets the main looper and the network threads work for about the given time of the app's clock. */
    private static void run(Duration time) throws InterruptedException {
        for (long done = 0; done < time.toMillis(); done += 250) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
