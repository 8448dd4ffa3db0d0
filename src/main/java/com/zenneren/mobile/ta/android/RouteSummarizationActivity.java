/*
 * Shows one summary line with the length and rounded minutes of the route MapBoxManager holds,
 * then every maneuver instruction across all legs in order. Nothing is fetched here. The route is
 * read once in onCreate, and the Start button only sets the navigation flag before closing the
 * screen.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.api.directions.v5.models.LegStep;
import com.mapbox.api.directions.v5.models.RouteLeg;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Summary of the Mapbox route picked on the map screen (MapBoxManager's selected route): length,
 * duration and the turn instructions. Start marks navigation as started, so the map screen resets
 * its destinations when it comes back (MainActivity.onRestart).
 */
public class RouteSummarizationActivity extends BaseActivity {

    public TextView summaryText;
    public ListView stepsList;
    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_summarization);
        summaryText = findViewById(R.id.tv_route_summary);
        stepsList = findViewById(R.id.lv_route_steps);
        startButton = findViewById(R.id.btn_route_start);

        DirectionsRoute route = MapBoxManager.INSTANCE.getCurrentSelectedRoute();
        ArrayList<String> steps = new ArrayList<>();
        // With no selected route, the summary text keeps its layout value and the steps list is
        // empty.
        if (route != null) {
            // Mapbox gives distance in metres and duration in seconds. A missing value counts as
            // 0.
            double distance = route.distance() == null ? 0 : route.distance();
            double minutes = route.duration() == null ? 0 : route.duration() / 60;
            // Metres are shown in km, or in miles when the metric system is off.
            String length = TAConfigurations.getBoolean("metric_system_enabled", true)
                    ? String.format(Locale.getDefault(), "%.1f km", distance / 1000)
                    : String.format(Locale.getDefault(), "%.1f mi", distance / 1609.344);
            // Example: 12345 m and 905 s give "12.3 km" (or "7.7 mi"), then 15, since 15.08
            // minutes round to 15, then the mins string. The decimal separator follows the device
            // locale.
            summaryText.setText(length + " · " + Math.round(minutes) + " " + getString(R.string.mins));
            // Legs or steps lists that are null are skipped, so a partial route still fills the
            // list with what it has.
            if (route.legs() != null)
                for (RouteLeg leg : route.legs())
                    if (leg.steps() != null)
                        for (LegStep step : leg.steps())
                            steps.add(step.maneuver().instruction());
        }
        stepsList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, steps));

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before finish so that it is already true when the previous
                // screen resumes.
                MapBoxManager.INSTANCE.setNavigationStart(true);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this screen as TAContext's current activity each time it comes to the front.
        TAContext.setCurrentActivity(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void setupWidgets() {
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onThemeChanged() {
    }
}
