package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Incidents and rest areas ahead within the radius are spoken, by IVR audio or text to speech, with the playback controls. */
@RunWith(RobolectricTestRunner.class)
public class AudioAlertsTest {
    private HttpServer server;
    private MainActivity main;
    private final MyApplication app = MyApplication.getInstance();

    @Before
    public void open() throws Exception {
        AppHarness.freshProcess();
        server = AppHarness.startServer();
        main = DriveModeTest.openMain().get();
        // the splash stores the server's TTS table
        Robolectric.buildActivity(WelcomeActivity.class).get().downloadTtsMapping(RuntimeEnvironment.getApplication());
        AppHarness.run(Duration.ofSeconds(1));
        // the engine finishes each synthesis; the player knows the IVR file
        shadowOf(main.textToSpeech).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main.getFileStreamPath("ivr_audio.mp3").getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void close() {
        server.stop(0);
    }

    private String spoken() {
        return shadowOf(main.textToSpeech).getLastSynthesizeToFileText();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (without moving the app's clock, so playback does not run on) until the server has answered. */
    private void await() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void incidentAheadIsSpokenWithTheTtsTableAndControlled() throws Exception {
        // northbound on Hwy 2 toward inc-4: 5 km away is beyond the 3 km radius at 72 km/h, 2.7 km is within
        DriveModeTest.drive(53.212, -113.55, 20f);
        DriveModeTest.drive(53.215, -113.55, 20f);
        AppHarness.run(Duration.ofSeconds(1));
        assertNull(spoken());
        DriveModeTest.drive(53.236, -113.55, 20f);
        await(); // no IVR audio for inc-4 on the server: text to speech instead
        assertTrue(spoken(), spoken().contains("STALLED TRUCK ON HIGHWAY 2 NORTHBOUND NEAR LEDUC, RIGHT LANE BLOCKED."));
        assertEquals(1, app.audioAlertElementArray.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_audio_playback).getVisibility());

        click(R.id.iv_alert_pause_resume);
        assertEquals(2, app.alertPlaybackStatus);
        click(R.id.iv_alert_pause_resume);
        assertEquals(1, app.alertPlaybackStatus);
        click(R.id.iv_alert_clear_all);
        assertEquals(0, app.audioAlertElementArray.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_play_last_alert).getVisibility());

        // replay the last alert twice: the second waits, "next" skips to it
        click(R.id.btn_play_last_alert);
        click(R.id.btn_play_last_alert);
        await();
        assertEquals(2, app.audioAlertElementArray.size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_alert_next).getVisibility());
        click(R.id.iv_alert_next);
        await();
        assertEquals(1, app.audioAlertElementArray.size());
        assertEquals(View.GONE, main.findViewById(R.id.iv_alert_next).getVisibility());
    }

    @Test
    public void snowPlowAndWeatherAlertNearbyAreSpoken() throws Exception {
        // east of Edmonton at 72 km/h (radius 3 km): plow SP-101 4.4 km away is not spoken, 2.2 km away it is
        DriveModeTest.drive(53.50, -113.29, 20f);
        assertNull(spoken());
        DriveModeTest.drive(53.52, -113.29, 20f);
        await();
        assertTrue(spoken(), spoken().contains("MAINTENANCE VEHICLES ARE CURRENTLY ACTIVE"));
        click(R.id.iv_alert_clear_all);
        // SP-102 within the 5 min delay: nothing more
        DriveModeTest.drive(53.61, -113.28, 20f);
        assertEquals(0, app.audioAlertElementArray.size());

        // the Camrose snowfall warning, the same radius; a special weather statement (Vegreville) is no alert
        DriveModeTest.drive(53.06, -112.83, 20f);
        DriveModeTest.drive(53.04, -112.83, 20f);
        await();
        assertTrue(spoken(), spoken().contains("HIGH PRIORITY WARNING FOR CAMROSE") && spoken().contains("SNOWFALL WARNING"));
        click(R.id.iv_alert_clear_all);
        DriveModeTest.drive(53.49, -112.06, 20f);
        DriveModeTest.drive(53.49, -112.05, 20f);
        assertEquals(0, app.audioAlertElementArray.size());
    }

    @Test
    public void incidentAheadPlaysItsIvrAudio() throws Exception {
        // eastbound on Whitemud Drive toward inc-1, which the server has IVR audio for
        DriveModeTest.drive(53.4869, -113.535, 20f);
        DriveModeTest.drive(53.4869, -113.530, 20f);
        AppHarness.run(Duration.ofSeconds(2));
        File ivr = main.getFileStreamPath("ivr_audio.mp3");
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/resources/ivr/inc-1.mp3").toPath()), Files.readAllBytes(ivr.toPath()));
        assertTrue(main.mediaPlayer.isPlaying());
        assertNull(spoken());

        // on north to the open Gibbons public rest area: queued behind the playing alert, spoken after "next"
        DriveModeTest.drive(53.806, -113.33, 20f);
        assertEquals(2, app.audioAlertElementArray.size());
        click(R.id.iv_alert_next);
        assertTrue(spoken(), spoken().contains("REST AREA AHEAD"));
    }

    @Test
    public void openRestAreasAheadAreSpoken() throws Exception {
        // westbound on Hwy 16: the closed Stony Plain truck rest area 1.3 km ahead says nothing, the open Carvel one at 7 km neither
        DriveModeTest.drive(53.55, -113.84, 20f);
        DriveModeTest.drive(53.55, -113.86, 20f);
        AppHarness.run(Duration.ofSeconds(1));
        assertNull(spoken());
        DriveModeTest.drive(53.55, -113.94, 20f); // Carvel 2.6 km ahead: within the 3 km radius at 72 km/h
        await();
        assertTrue(spoken(), spoken().contains("TRUCK REST AREA AHEAD"));
        click(R.id.iv_alert_clear_all);

        // southbound on Hwy 2 toward the Nisku public rest area (southbound side), 2.8 km ahead
        DriveModeTest.drive(53.40, -113.53, 20f);
        DriveModeTest.drive(53.335, -113.53, 20f);
        await();
        assertEquals("REST AREA AHEAD", spoken().trim());
    }
}
