/*
 * Shows an animated weather radar with a seek bar, a play/pause button, timestamp labels and a
 * legend rendered as HTML in a WebView. onCreateView binds the views, configures the WebView,
 * loads the legend from an asset template, and then sets up the player. initRadarPlayer hands the
 * views to the shared WeatherRadarManager and sizes the seek bar to its frame list. The play
 * button toggles between play and pause through the manager. The playing flag changes only when
 * the manager reports success.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class WeatherRadarFragment extends Fragment {
    public ImageButton playButton;
    public SeekBar radarSeekBar;
    public TextView timestampView;
    public TextView timestampDateView;
    public ConstraintLayout nowLabelLayout;
    public WebView legendWebView;
    public static WeatherRadarFragment instance = null;
    public boolean playing = false;
    public WeatherRadarManager radarManager;

    /**
     * Returns the stored instance when one is set. Otherwise it returns a new fragment without
     * storing it, so each call made while instance is null yields a different object.
     */
    public static WeatherRadarFragment getInstance() {
        if (instance == null) {
            return new WeatherRadarFragment();
        }
        return instance;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather_radar, container, false);
        playButton = view.findViewById(R.id.play_button);
        radarSeekBar = view.findViewById(R.id.seek_bar);
        timestampView = view.findViewById(R.id.tv_timestamp);
        timestampDateView = view.findViewById(R.id.tv_timestamp_date);
        nowLabelLayout = view.findViewById(R.id.seekbar_now_label);
        legendWebView = view.findViewById(R.id.wv_weather_redar_legend_detail);
        // JavaScript is enabled for the legend template, and zooming is turned off so the legend
        // stays at a fixed scale.
        legendWebView.getSettings().setJavaScriptEnabled(true);
        legendWebView.getSettings().setBuiltInZoomControls(false);
        legendWebView.getSettings().setSupportZoom(false);
        legendWebView.getSettings().setLoadWithOverviewMode(true);
        legendWebView.getSettings().setUseWideViewPort(false);
        createWeatherRadarLegend();
        initRadarPlayer();

        return view;
    }

    public void createWeatherRadarLegend() {
        try {
            // Any failure to read the asset or load it is caught and printed, which leaves the
            // legend view empty.
            String html = Utilities.loadDataFromAsset(getActivity(), "template/weather_radar_legend.html");
            if (legendWebView != null) {
                legendWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
public void initRadarPlayer() {
        // Returns early when the views are not yet bound, so the manager is never given null
        // views.
        if(radarSeekBar == null) {
            return;
        }
        radarManager = WeatherRadarManager.getInstance();
        radarManager.loadWeatherRadar(getActivity(), radarSeekBar, playButton, nowLabelLayout);
        // One seek-bar step per radar frame. For example, 10 bitmaps give a maximum of 9, so
        // progress runs from 0 to 9 and starts at the first frame.
        radarSeekBar.setMax(radarManager.weatherRadarBitmaps.size() - 1);
        radarSeekBar.setProgress(0);

        playButton.setBackgroundResource(R.drawable.ic_play);
        playButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageButton playBtn = (ImageButton) view;
                // Pause is attempted only while playing. If pause returns false, control falls
                // into the else branch and play is called instead.
                if (playing && radarManager.pause(true)) {
                    playBtn.setBackgroundResource(R.drawable.ic_play);
                    playing = false;
                } else {
                    // The icon switches to pause and playing becomes true only when play returns
                    // true. On failure the button keeps its current state.
                    if (  radarManager.play(
                            getActivity(),
                            radarSeekBar,
                            timestampView,
                            timestampDateView,
                            nowLabelLayout
                    ) ) {
                        playBtn.setBackgroundResource(R.drawable.ic_pause);
                        playing = true;
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
