/*
 * Exercises VoiceRecorderActivity from recording to upload. setUp starts the server, loads
 * configuration, grants the microphone and storage permissions, shortens the prompt, and feeds
 * Robolectric's AudioRecord shadow a synthetic loud signal at real-time pace. recordFor builds the
 * activity, optionally delivers a location fix, waits for the prompt playback thread and lets
 * recording run for the given seconds, then requires the send button to be enabled. Tests send the
 * report and read the server's record of uploads back through get. The retry test instead counts
 * posts to AppHarness.answeringServer, which gives a refusing reply.
 */
package com.zenneren.mobile.ta.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.zenneren.mobile.ta.android.managers.LocationManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

/** The voice traffic report records after the prompt, counts down and uploads with retries. */
@RunWith(RobolectricTestRunner.class)
public class VoiceReportTest {
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        AppHarness.loadConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TAConfigurations.setInt("PlayLongVoiceRecordDescriptionCount", 1); // short prompt: 4 s
        // The microphone hears a loud voice, in real time (16 kHz, 16 bit).
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes 16-bit little-endian samples with a zero low byte and a high byte
                // alternating between 0x30 and 0xD0 (i steps by 2, so i % 4 alternates). That is a
                // square wave of about ±12288. A trailing odd byte is left unwritten.
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    data[i] = 0;
                    data[i + 1] = (byte) (i % 4 == 0 ? 0x30 : 0xD0);
                }
                try {
                    // 16 kHz at 2 bytes per sample is 32 bytes per ms, so a 3200-byte read sleeps
                    // 100 ms, which keeps delivery at real-time pace.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // Reporting 0 bytes on interruption lets the recorder stop reading.
                    return 0;
                }
                return size;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private VoiceRecorderActivity recordFor(int seconds) throws Exception {
        return recordFor(seconds, true);
    }

    private VoiceRecorderActivity recordFor(int seconds, boolean located) throws Exception {
        VoiceRecorderActivity activity = Robolectric.buildActivity(VoiceRecorderActivity.class).setup().get();
        Location fix = new Location("fused");
        fix.setLatitude(47.61);
        fix.setLongitude(-122.33);
        // The fix is delivered through LocationManager's listener like a real update. It is
        // skipped when located is false, so the send has no position.
        if (located) LocationManager.getInstance(activity).onLocationChanged(fix);
        // Waits at most 10 s for the prompt and beep thread to end, after which recording starts.
        activity.playbackThread.join(10000); // prompt and beep, then recording starts
        AppHarness.run(Duration.ofSeconds(seconds));
        assertTrue(activity.sendButton.isEnabled());
        return activity;
    }

    @Test
    public void recordsCountsDownAndUploads() throws Exception {
        VoiceRecorderActivity activity = recordFor(6);
        TextView title = activity.findViewById(R.id.tv_title);
        assertTrue(title.isShown() && title.getWidth() > 0);
        assertEquals(activity.getString(R.string.voice_report), title.getText().toString());
        // Roughly 6 s into recording, the countdown must read 23 or 24 s remaining, allowing one
        // second of timing slack.
        assertTrue(activity.countDownView.text.matches(".*: 2[34] s"));
        // At least 4 of the roughly 6 recorded seconds must have been detected as speech.
        assertTrue(activity.secondsUserIsSpeaking >= 4);
        // The file name is kept before sending so the check at 641 can confirm the recording was
        // deleted after upload.
        String file = VoiceRecorderActivity.mAudioFileName;

        activity.sendButton.performClick();
        AppHarness.run(Duration.ofSeconds(2));

        JsonArray uploads = JsonParser.parseString(get("/ext_api/ab511/voice/v1/upload")).getAsJsonArray();
        assertEquals(1, uploads.size());
        JsonObject upload = uploads.get(0).getAsJsonObject();
        assertEquals("47.61", upload.get("latitude").getAsString());
        assertTrue(upload.get("file").getAsString().startsWith("recording_"));
        // More than 32000 bytes means over one second at the 32 bytes per ms the fake source
        // delivers.
        assertTrue(upload.get("size").getAsInt() > 32000); // over a second of sound
        assertEquals(activity.getString(R.string.Voice_message_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(new File(file).exists());
    }

    /** Sent before any location fix came: the report goes without coordinates instead of crashing. */
    @Test
    public void uploadsWithoutLocationFix() throws Exception {
        VoiceRecorderActivity activity = recordFor(2, false);
        activity.sendButton.performClick();
        AppHarness.run(Duration.ofSeconds(2));
        JsonArray uploads = JsonParser.parseString(get("/ext_api/ab511/voice/v1/upload")).getAsJsonArray();
        assertEquals(1, uploads.size());
        // No latitude key is present: the upload went without coordinates.
        assertFalse(uploads.get(0).getAsJsonObject().has("latitude"));
        assertTrue(activity.isFinishing());
    }

    /** A server that does not answer "Success" gets the recording three times, then the app gives up. */
    @Test
    public void retriesTwiceWhenServerRefuses() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // The refusing server answers every post with a non-"Success" status and counts each one
        // in posts.
        HttpServer refusing = AppHarness.answeringServer("{\"status\":\"Failed\",\"proc_msg\":\"queue full\"}", posts);
        try {
            VoiceRecorderActivity activity = recordFor(2);
            activity.sendButton.performClick();
            AppHarness.run(Duration.ofSeconds(3));
            // Three posts means the first try plus two retries, after which the activity finishes
            // anyway.
            assertEquals(3, posts.get());
            assertTrue(activity.isFinishing());
        } finally {
            refusing.stop(0);
        }
    }

    private String get(String path) throws Exception {
        // Reads a record from the main test server, which keeps what the app uploaded.
        try (InputStream in = new URL("http://127.0.0.1:" + server.getAddress().getPort() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
