/*
 * Drives an animated radar loop on the map: loadWeatherRadar adds FRAME_COUNT hidden tile
 * overlays, one per time step ending at the current step, and binds a seek bar whose progress
 * selects the visible overlay through showFrame. play posts nextFrameTask on a main-thread
 * Handler, which moves the seek bar one step and reposts itself every FRAME_DELAY_MS until pause
 * clears playing. The overlays, their times and currentFrame are shared state reset by
 * removeFrames, which loadWeatherRadar, exit and a map change in setMap all call. Views passed in
 * are kept until exit drops them.
 */
package com.zenneren.mobile.ta.android.managers;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Animated weather radar: one tile overlay per frame from "android_weatherradar_tiles_url" (x, y, zoom
 * through %d as for the other tile layers; "[timestamp]" takes the frame time in Unix seconds).
 * Frames are android_weatherradar_tiles_refresh_interval seconds apart, oldest first and the last
 * one now; the seek bar picks the frame shown and play() steps through them in a loop.
 */
public class WeatherRadarManager
{
    /**
     * Twelve frames at the default 300 s step cover 11 × 300 = 3300 s, 55 minutes from oldest to
     * latest.
     */
    private static final int FRAME_COUNT = 12;
    /**
     * At 500 ms per frame one pass through twelve frames takes 6 s.
     */
    private static final long FRAME_DELAY_MS = 500;

    private static WeatherRadarManager instance = null;

    // One overlay per frame, oldest first; only the current one is visible.
    public List<TileOverlay> weatherRadarBitmaps = new ArrayList<>();
    private final List<Long> frameTimes = new ArrayList<>();
    private GoogleMap map;
    private SeekBar seekBar;
    private TextView timestampView;
    private TextView timestampDateView;
    /**
     * -1 means no overlay is visible, so showFrame has nothing to hide.
     */
    private int currentFrame = -1;
    private boolean playing = false;
    /**
     * Bound to the main looper so frame steps touch the seek bar and overlays on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextFrameTask = new Runnable() {
        @Override
        public void run() {
            if (playing && seekBar != null && !weatherRadarBitmaps.isEmpty())
            {
                // Wraps to the oldest frame: with 12 frames, progress 11 becomes (11 + 1) % 12 =
                // 0. The seek bar listener then calls showFrame.
                seekBar.setProgress((seekBar.getProgress() + 1) % weatherRadarBitmaps.size());
                handler.postDelayed(this, FRAME_DELAY_MS);
            }
        }
    };

    public static WeatherRadarManager getInstance()
    {
        if (instance == null)
        {
            synchronized (WeatherRadarManager.class)
            {
                if (instance == null)
                {
                    instance = new WeatherRadarManager();
                }
            }
        }
        return instance;
    }

    public void setMap(GoogleMap map)
    {
        // A different map first loses the overlays added to the old one; passing the same map
        // keeps the frames.
        if (this.map != map)
        {
            removeFrames();
        }
        this.map = map;
    }

    // Builds the frames on the map (nothing without a map or tile URL) and binds the seek bar to them.
    public void loadWeatherRadar(Activity activity, SeekBar seekBar, ImageButton playButton, ConstraintLayout nowLabel)
    {
        // Stops any running loop before the frames it steps through are removed.
        pause(false);
        removeFrames();
        this.seekBar = seekBar;
        String url = Utilities.reconstructWebUrl(TAConfigurations.getString("android_weatherradar_tiles_url", ""));
        if (map != null && !url.isEmpty())
        {
            // Clamped to at least 1 so a zero or negative setting cannot divide by zero below.
            long step = Math.max(1, TAConfigurations.getInt("android_weatherradar_tiles_refresh_interval", 300));
            // Rounds the current Unix time down to a multiple of step: 1000000123 with step 300
            // gives 3333333 × 300 = 999999900.
            long now = System.currentTimeMillis() / 1000 / step * step;
            float zIndex = TAConfigurations.getInt("android_weatherradar_tiles_z_index", 0);
            // Counts i down from 11 to 0 so list index 0 is the oldest frame (now − 11 × step) and
            // index 11 is now.
            for (int i = FRAME_COUNT - 1; i >= 0; i--)
            {
                final long time = now - i * step;
                // Added hidden so that only showFrame makes one frame visible at a time.
                TileOverlay overlay = map.addTileOverlay(new TileOverlayOptions().zIndex(zIndex).visible(false)
                        .tileProvider(new UrlTileProvider(256, 256) {
                            @Override
                            public URL getTileUrl(int x, int y, int zoom) {
                                try {
                                    // Each provider captures its own final time, so the
                                    // [timestamp] placeholder is filled per frame before
                                    // formTileURL inserts x, y and zoom.
                                    return new URL(Utilities.formTileURL(url.replace("[timestamp]", String.valueOf(time)), x, y, zoom));
                                } catch (MalformedURLException e) {
                                    // Returning null gives UrlTileProvider no tile for that
                                    // position.
                                    return null;
                                }
                            }
                        }));
                weatherRadarBitmaps.add(overlay);
                frameTimes.add(time);
            }
            // Shows the oldest frame first.
            showFrame(0);
        }
        // Bound even when no frames exist; showFrame then ignores every progress value as out of
        // range.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // The play button and the now label are shown only when at least one frame was built.
        playButton.setEnabled(!weatherRadarBitmaps.isEmpty());
        nowLabel.setVisibility(weatherRadarBitmaps.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // Starts the loop; false when there are no frames to play.
    public boolean play(Activity activity, SeekBar seekBar, TextView timestampView, TextView timestampDateView, ConstraintLayout nowLabel)
    {
        if (weatherRadarBitmaps.isEmpty())
        {
            // No frames means nothing is started and no views are stored.
            return false;
        }
        this.seekBar = seekBar;
        this.timestampView = timestampView;
        this.timestampDateView = timestampDateView;
        nowLabel.setVisibility(View.VISIBLE);
        // Shows the current frame at once, because the first scheduled step only fires after
        // FRAME_DELAY_MS.
        showFrame(seekBar.getProgress());
        playing = true;
        // Removing pending steps first keeps repeated play calls from running several loops that
        // would advance faster.
        handler.removeCallbacks(nextFrameTask);
        handler.postDelayed(nextFrameTask, FRAME_DELAY_MS);
        return true;
    }

    // Stops the loop; keepFrame false goes back to the latest frame. False when nothing was playing.
    public boolean pause(boolean keepFrame)
    {
        boolean wasPlaying = playing;
        playing = false;
        handler.removeCallbacks(nextFrameTask);
        if (!keepFrame && seekBar != null && !weatherRadarBitmaps.isEmpty())
        {
            // Jumps to the last, most recent frame; the seek bar listener then shows it.
            seekBar.setProgress(weatherRadarBitmaps.size() - 1);
        }
        return wasPlaying;
    }

    // Leaves radar mode: stops the loop and takes the frames off the map.
    public void exit()
    {
        // keepFrame true leaves the seek bar position untouched before it is released.
        pause(true);
        removeFrames();
        seekBar = null;
        timestampView = null;
        timestampDateView = null;
    }

    private void showFrame(int index)
    {
        // Out-of-range indexes are ignored, such as progress 0 when there are no frames.
        if (index < 0 || index >= weatherRadarBitmaps.size())
        {
            return;
        }
        // The range check also covers -1 and an index left over from a larger list.
        if (currentFrame >= 0 && currentFrame < weatherRadarBitmaps.size())
        {
            weatherRadarBitmaps.get(currentFrame).setVisible(false);
        }
        weatherRadarBitmaps.get(index).setVisible(true);
        currentFrame = index;
        // Frame times are Unix seconds; Date needs milliseconds.
        Date date = new Date(frameTimes.get(index) * 1000);
        if (timestampView != null)
        {
            // Time and date use the device locale's short time and medium date styles.
            timestampView.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(date));
        }
        if (timestampDateView != null)
        {
            timestampDateView.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
        }
    }

    private void removeFrames()
    {
        for (TileOverlay overlay : weatherRadarBitmaps)
        {
            // Takes each overlay off the map before the list is emptied.
            overlay.remove();
        }
        weatherRadarBitmaps.clear();
        frameTimes.clear();
        // Reset so the next showFrame hides nothing from the discarded list.
        currentFrame = -1;
    }
}
