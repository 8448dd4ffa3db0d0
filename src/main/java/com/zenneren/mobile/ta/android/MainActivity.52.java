package com.zenneren.mobile.ta.android;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Main screen. It handles text-to-speech initialisation and the Maps SDK initialised callback, and
 * holds the map, overlay and panel views used by the route and alert lists.
 */
public class MainActivity extends BaseActivity
    implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public SwitchCompat toggleSwitch;
    public WeatherRadarFragmentAdapter weatherRadarFragmentAdapter;
    public TextView infoTextView;
    public MainBroadcastReceiver broadcastReceiver;
    public ImageView iconImageView;
    public RelativeLayout overlayLayout;
    public RelativeLayout containerLayout;
    public RelativeLayout panelLayout;
    public ListView listView;
    public TextView statusTextView;
    public SupportMapFragment mapFragment;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    public GoogleMap map;
    public GoogleMap secondaryMap;
    public RelativeLayout headerLayout;
    public View contentView;
    public ImageView secondaryImageView;
    public ClusteringSettings clusteringSettings;
    public TileOverlay tileOverlay;
    public TileOverlay secondaryTileOverlay;
    public RelativeLayout footerLayout;
    public RelativeLayout popupLayout;
    public SwitchCompat secondaryToggleSwitch;
    public TextView messageTextView;
    public int currentState = 0;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public boolean initialized = false;
    public Location lastLocation = null;
    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public Long timestamp = null;

    /**
     *  Adapter for the list of alert notifications of a route
     */
    public class AlertListAdapter2 extends SimpleAdapter {
        public Context context;
        public final LayoutInflater inflater;


        public AlertListAdapter2(final Context context, final List<? extends Map<String, ?>> data, final int resource, final String[] from, final int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count and row contents always come from getAlertNotifications, not from the
            // data handed to SimpleAdapter. The list returned there must hold NotificationData
            // items, because getView casts them.
            return getAlertNotifications(MainActivity.this).size();
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            final NotificationData notificationData = (NotificationData) getAlertNotifications(MainActivity.this).get(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_route_adds_on_alert, null);
            }

            final ImageView imageViewAlertStatus = (ImageView) convertView.findViewById(R.id.iv_alert_status);
            final TextView textViewAlertTime = (TextView) convertView.findViewById(R.id.tv_alert_time);
            final TextView textViewAlertDays = (TextView) convertView.findViewById(R.id.tv_alert_days);
            final ImageView imageViewAlertDelete = (ImageView) convertView.findViewById(R.id.iv_alert_delete);
            final LinearLayout linearLayoutAlert = (LinearLayout) convertView.findViewById(R.id.ll_alert);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            // Without a theme, the styling step is skipped and a reused row keeps whatever styling
            // it had before. Color.parseColor throws on an unparseable colour string, and
            // createFromAsset fails if fonts/<family>.ttf is not in the assets.
            if (configTheme != null) {
                // Get color
                String primaryColor = configTheme.getColor().getForegroundColor();
                String secondaryColor = configTheme.getColor().getSecondaryBackgroundColor();

                // Get fonts

                String fontFamily = configTheme.getFont().getPrimaryFontFamily();
                int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

                // Set theme
                textViewAlertTime.setTextColor(Color.parseColor(primaryColor));
                textViewAlertTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
                textViewAlertTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

                textViewAlertDays.setTextColor(Color.parseColor(primaryColor));
                textViewAlertDays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
                textViewAlertDays.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

                imageViewAlertDelete.setColorFilter(Color.parseColor(primaryColor));

                GradientDrawable drawableContent = new GradientDrawable();
                drawableContent.setColor(Color.parseColor(secondaryColor));
                drawableContent.setCornerRadius(Convert.dpToPx(6));
                linearLayoutAlert.setBackground(drawableContent);

            }
            // Both branches set a filter so that a reused row never keeps the previous alert's
            // status colour.
            if (notificationData.isActive()) {
                imageViewAlertStatus.setColorFilter(getResources().getColor(R.color.route_detail_alert_on));
            } else {
                imageViewAlertStatus.setColorFilter(getResources().getColor(R.color.route_detail_alert_off));
            }
            textViewAlertTime.setText(notificationData.getDepartureTime());
            String daysOfTheWeek = notificationData.getDaysOfWeek();
            if (daysOfTheWeek != null) {
                StringBuilder daysString = new StringBuilder();
                // Each weekday is included when its digit 1 (Mon) to 7 (Sun) appears anywhere in
                // the string. Digit order, repeats and other characters have no effect, and the
                // checks always run Monday to Sunday. An empty string matches no day.
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("1"), getString(R.string.mon), ", ");
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("2"), getString(R.string.tue), ", ");
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("3"), getString(R.string.wed), ", ");
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("4"), getString(R.string.thu), ", ");
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("5"), getString(R.string.fri), ", ");
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("6"), getString(R.string.sat), ", ");
                appendBoolText(MainActivity.this, daysString, daysOfTheWeek.contains("7"), getString(R.string.sun), ", ");
                textViewAlertDays.setText(daysString.toString());
            } else {
                // The text is cleared explicitly because convertView may be a reused row that
                // still shows another alert's days.
                textViewAlertDays.setText("");
            }

            imageViewAlertDelete.setTag(position);
            imageViewAlertDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read from the tag at click time rather than captured from
                    // getView, because the row view is reused and its tag is rewritten on every
                    // bind. The size check then guards against the list having shrunk since the
                    // row was drawn.
                    int position = (int) v.getTag();

                    if (position < getAlertNotifications(MainActivity.this).size()) {
                        // setNotification must run first, because deleteAlert takes its id from
                        // the active notification that this call has just set.
                        setNotification(MainActivity.this, (NotificationData) getAlertNotifications(MainActivity.this).get(position));
                        deleteAlert(MainActivity.this, getActiveNotification(MainActivity.this).getAdvMonId());
                    }
                }
            });

            linearLayoutAlert.setTag(position);
            linearLayoutAlert.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();

                    if (position < getAlertNotifications(MainActivity.this).size()) {
                        setNotification(MainActivity.this, (NotificationData) getAlertNotifications(MainActivity.this).get(position));
                        getActionContainer(MainActivity.this).setVisibility(View.VISIBLE);
                        refreshAlertDetails(MainActivity.this);
                    }
                }

            });
            return convertView;
        }
    }
    /**
     * Horizontal list of candidate route cards. Each card shows distance, duration, traffic delay
     * and save state, styled from the current theme, with the selected route highlighted.
     */
    public class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.RouteViewHolder> {
        public Context context;

        public RecyclerViewHorizontalListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // A null route list is treated as empty, so nothing is bound.
            if (getRoutesList(MainActivity.this) == null) {
                return 0;
            } else {
                // The list is capped at three cards. Routes past the third are never bound or
                // clickable, even though the click handlers only check against the full list size.
                if (getRoutesList(MainActivity.this).size() < 3) {
                    return getRoutesList(MainActivity.this).size();
                } else {
                    return 3;
                }
            }
        }

        @Override
        public void onBindViewHolder(RouteViewHolder holderRoute, int position) {
            // If no theme is loaded and reinitialising fails, the holder is left unbound. A reused
            // holder then keeps the previous route's content and listeners.
            if (MyApplication.getInstance().configTheme == null) {
                if (!Utilities.reinitCurrentTheme()) {
                    return;
                }
            }

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            // Get color
            String accentColor = configTheme.getColor().getPrimaryColor();
            String neutralColor = configTheme.getColor().getSecondaryColor();

            String backgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
            String textPrimaryColor = configTheme.getColor().getForegroundColor();

            // Get fonts
            String fontFamily = configTheme.getFont().getPrimaryFontFamily();
            String fontFamilySecondary = configTheme.getFont().getSecondaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            int subHeadingFontSize = configTheme.getFont().getTitleFontSize();
            int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

            Routes route = (Routes) getRoutesList(MainActivity.this).get(position);

            double distance;
            if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                distance = route.getLengthKM();
            } else {
                distance = route.getLengthMI();
            }

            // Locale.CANADA pins the decimal separator to a dot whatever the device locale is. For
            // example, 3.1 becomes "3.10 km", or "3.10 mi" when metric is off. Metric is the
            // default when the key is unset.
            String distanceString = String.format(Locale.CANADA, "%.2f", distance);
            if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                distanceString += " km";
            } else {
                distanceString += " mi";
            }
            holderRoute.distanceView.setText(distanceString);

            // Set theme
            GradientDrawable drawableSelected = new GradientDrawable();
            drawableSelected.setColor(Color.parseColor(accentColor));
            drawableSelected.setCornerRadius(Convert.dpToPx(6));

            GradientDrawable drawableSelectedWhiteBG = new GradientDrawable();
            drawableSelectedWhiteBG.setColor(Color.parseColor(backgroundColor));
            drawableSelectedWhiteBG.setCornerRadius(Convert.dpToPx(6));

            GradientDrawable drawableUnselected = new GradientDrawable();
            drawableUnselected.setColor(Color.parseColor(secondaryBackgroundColor));
            drawableUnselected.setCornerRadius(Convert.dpToPx(6));

            GradientDrawable drawableStartRoute = new GradientDrawable();
            drawableStartRoute.setColor(Color.parseColor(backgroundColor));
            drawableStartRoute.setStroke(Convert.dpToPx(2), Color.parseColor(accentColor));
            drawableStartRoute.setCornerRadius(Convert.dpToPx(6));

            holderRoute.startRouteLayout.setBackground(drawableStartRoute);
            holderRoute.startRouteIcon.setColorFilter(Color.parseColor(accentColor));
            holderRoute.startRouteText.setTextColor(Color.parseColor(accentColor));
            holderRoute.startRouteText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            holderRoute.startRouteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            holderRoute.routeDelayText.setTextColor(Color.parseColor(backgroundColor));
            holderRoute.routeDelayText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
            holderRoute.routeDelayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

            holderRoute.routeNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            holderRoute.routeNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);
            holderRoute.durationText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            holderRoute.durationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

            holderRoute.distanceView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            holderRoute.distanceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

            holderRoute.routeDetailText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            holderRoute.routeDetailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

            boolean isSaved = route.isSaved();
            if (isSaved) {
                holderRoute.saveIcon.setImageResource(R.drawable.ic_saved);
                holderRoute.saveIcon.setColorFilter(getResources().getColor(R.color.saved_icon_color));
            } else {
                holderRoute.saveIcon.setImageResource(R.drawable.btn_save_route);
                // The filter is cleared because a recycled holder may still carry the saved-icon
                // tint.
                holderRoute.saveIcon.clearColorFilter();
            }

            // Route numbers shown to the user are 1-based.
            holderRoute.routeNameText.setText(getString(R.string.route_with_index, position + 1));
            holderRoute.durationText.setText(getRemainingTime(route.getTravelTimeMins()));

            // Delay is travel time minus the no-traffic time, in minutes. For example, 30 - 22 = 8
            // is red with the default threshold of 5, 24 - 22 = 2 is yellow, and 23 - 22 = 1 is
            // green, because both comparisons are strictly greater-than. If the red threshold is
            // set at or below the green one, yellow can never be reached.
            int delay = route.getTravelTimeMins() - route.getTravelTimeMinsNoTraffic();
            int greenThreshold = TAConfigurations.getInt("no_delay_less_than_mins_green", 1);
            int colorDelay;
            if (delay > TAConfigurations.getInt("heavy_traffic_larger_than_mins_red", 5)) {
                colorDelay = getResources().getColor(R.color.route_red);
            } else if (delay > greenThreshold) {
                colorDelay = getResources().getColor(R.color.route_yellow);
            } else {
                colorDelay = getResources().getColor(R.color.route_green);
            }

            // Set delay route circle
            GradientDrawable drawableDelayRounded = new GradientDrawable();
            drawableDelayRounded.setColor(colorDelay);
            drawableDelayRounded.setCornerRadius(Convert.dpToPx(6));
            holderRoute.routeDelayText.setBackground(drawableDelayRounded);

            // The label uses its own cutoffs, separate from the colour. Zero or a negative delay
            // (faster than the no-traffic time) reads as no delay, exactly 1 uses the singular
            // string, and anything larger shows the count. So a 1-minute delay is labelled but
            // still coloured green.
            if (delay > 0) {
                if (delay > 1) {
                    holderRoute.routeDelayText.setText(getString(R.string.mins_with_number, delay));
                } else {
                    holderRoute.routeDelayText.setText(getString(R.string.one_min));
                }
            } else {
                holderRoute.routeDelayText.setText(getString(R.string.no_delay));
            }

            // Both branches set every colour, background and visibility. A recycled holder may
            // last have been drawn in the other state, so any property set in only one branch
            // would leak across routes.
            if (position == getSelectedRouteIndex(MainActivity.this)) {
                holderRoute.contentLayout.setBackground(drawableSelected);
                holderRoute.startRouteLayout.setVisibility(View.VISIBLE);
                holderRoute.routeDelayText.setVisibility(View.VISIBLE);
                holderRoute.routeNameText.setTextColor(Color.parseColor(backgroundColor));
                holderRoute.durationText.setTextColor(Color.parseColor(backgroundColor));
                holderRoute.distanceView.setTextColor(Color.parseColor(backgroundColor));
                holderRoute.routeDetailText.setTextColor(Color.parseColor(accentColor));
                holderRoute.routeDetailIcon.setColorFilter(Color.parseColor(accentColor));
                holderRoute.detailLayout.setBackground(drawableSelectedWhiteBG);
            } else {
                holderRoute.contentLayout.setBackground(drawableSelectedWhiteBG);
                holderRoute.startRouteLayout.setVisibility(View.GONE);
                holderRoute.routeDelayText.setVisibility(View.GONE);
                holderRoute.routeNameText.setTextColor(Color.parseColor(textPrimaryColor));
                holderRoute.durationText.setTextColor(Color.parseColor(textPrimaryColor));
                holderRoute.distanceView.setTextColor(Color.parseColor(textPrimaryColor));
                holderRoute.routeDetailText.setTextColor(Color.parseColor(backgroundColor));
                holderRoute.routeDetailIcon.setColorFilter(Color.parseColor(backgroundColor));
                holderRoute.detailLayout.setBackground(drawableUnselected);
            }

            holderRoute.contentLayout.setTag(position);
            holderRoute.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Tapping the card that is already selected does nothing. Otherwise the
                    // selection changes, the list adapter (if any) redraws so the highlight moves,
                    // and closure detection runs only when its flag is on, which is off by
                    // default.
                    if (position != getSelectedRouteIndex(MainActivity.this)) {
                        selectRoute(MainActivity.this, position);
                        if (getRouteListAdapter(MainActivity.this) != null) {
                            getRouteListAdapter(MainActivity.this).notifyDataSetChanged();
                        }
                        updateRouteSelection(MainActivity.this);
                        if (TAConfigurations.getBoolean("enable_closure_detection_on_route", false)) {
                            loadClosureDetection(MainActivity.this);
                        }
                    }
                }
            });

            holderRoute.startRouteLayout.setTag(position);
            holderRoute.startRouteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (getRoutesList(MainActivity.this) != null && position < getRoutesList(MainActivity.this).size()) {
                        // The provider name is compared case-insensitively. Anything other than
                        // mapbox, including the default "here", takes the search-routes activation
                        // path.
                        if (TAConfigurations.getString("search_provider", "here")
                            .equalsIgnoreCase("mapbox")) {
                            MapBoxManager.INSTANCE.setCurrentSelectedPosition(position);
                            // This indexes the MapBox route list with the same position that was
                            // checked against getRoutesList, so both lists must stay the same
                            // length and in the same order.
                            MapBoxManager.INSTANCE.setCurrentSelectedRoute(
                                (DirectionsRoute) MapBoxManager.INSTANCE.getCurrentMapBoxRoutes().get(position));
                            Intent summarizedActivityIntent = new Intent(MainActivity.this, RouteSummarizationActivity.class);
                            startActivity(summarizedActivityIntent);
                        } else {
                            activateRouteFromSearchRoutes();
                        }
                    }
                }
            });

            holderRoute.saveIcon.setTag(position);
            holderRoute.saveIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // On an unselected card, the save icon only selects that route. On the
                    // selected card it opens the add-route overlay with an emptied, focused search
                    // box, and only if the route is not saved yet.
                    if (position != getSelectedRouteIndex(MainActivity.this)) {
                        selectRoute(MainActivity.this, position);
                        if (getRouteListAdapter(MainActivity.this) != null) {
                            getRouteListAdapter(MainActivity.this).notifyDataSetChanged();
                        }
                        updateRouteSelection(MainActivity.this);
                    } else if (getRoutesList(MainActivity.this) != null && position < getRoutesList(MainActivity.this).size()) {
                        Routes route = (Routes) getRoutesList(MainActivity.this).get(position);
                        if (!route.isSaved()) {
                            getAddRouteOverlay(MainActivity.this).setVisibility(View.VISIBLE);
                            getSearchInput(MainActivity.this).setText("");
                            getSearchInput(MainActivity.this).requestFocus();
                            onOverlayShown(MainActivity.this);
                        }
                    }
                }
            });

            holderRoute.detailLayout.setTag(position);
            holderRoute.detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // On the selected card this toggles the details panel. Each show is paired
                    // with onOverlayShown and each hide with onOverlayHidden, and those pairs must
                    // stay matched.
                    if (position != getSelectedRouteIndex(MainActivity.this)) {
                        selectRoute(MainActivity.this, position);
                        if (getRouteListAdapter(MainActivity.this) != null) {
                            getRouteListAdapter(MainActivity.this).notifyDataSetChanged();
                        }
                        updateRouteSelection(MainActivity.this);
                    } else {
                        if (getDetailsPanel(MainActivity.this).getVisibility() == View.VISIBLE) {
                            getDetailsPanel(MainActivity.this).setVisibility(View.GONE);
                            onOverlayHidden(MainActivity.this);
                        } else {
                            getDetailsPanel(MainActivity.this).setVisibility(View.VISIBLE);
                            onOverlayShown(MainActivity.this);
                            if (getLayerListAdapter(MainActivity.this) != null) {
                                getLayerListAdapter(MainActivity.this).notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public RecyclerViewHorizontalListAdapter.RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the item's layout params apply, and attachToRoot is false
            // because RecyclerView attaches the view itself.
            View itemHolderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, parent, false);
            return new RouteViewHolder(itemHolderView);
        }

        /**
         * Looks up each card's child views once per holder, so binding does not repeat
         * findViewById.
         */
        public class RouteViewHolder extends RecyclerView.ViewHolder {

            public TextView distanceView;
            public ImageView saveIcon;
            public LinearLayout detailLayout;
            public LinearLayout contentLayout;

            public TextView startRouteText;
            public TextView routeNameText;
            public TextView durationText;
            public TextView routeDetailText;
            public TextView routeDelayText;
            public ImageView routeDetailIcon;
            public ImageView startRouteIcon;
            public LinearLayout startRouteLayout;
            public LinearLayout routeLayout;

            public RouteViewHolder(View itemView) {
                super(itemView);
                distanceView = itemView.findViewById(R.id.tv_distance);
                saveIcon = itemView.findViewById(R.id.iv_save_route);
                detailLayout = itemView.findViewById(R.id.ll_route_detail);
                contentLayout = itemView.findViewById(R.id.ll_route_content);

                startRouteText = itemView.findViewById(R.id.tv_start_route);
                routeNameText = itemView.findViewById(R.id.tv_route_name);
                durationText = itemView.findViewById(R.id.tv_duration);
                routeDetailText = itemView.findViewById(R.id.tv_route_detail);
                routeDelayText = itemView.findViewById(R.id.tv_route_delay);
                startRouteIcon = itemView.findViewById(R.id.iv_start_route);
                routeDetailIcon = itemView.findViewById(R.id.iv_route_detail);
                startRouteLayout = itemView.findViewById(R.id.ll_start_route);
                routeLayout = itemView.findViewById(R.id.ll_route);
            }
        }
    }
}
