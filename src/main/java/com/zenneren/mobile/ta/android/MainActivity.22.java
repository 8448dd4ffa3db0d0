package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public ImageView headerImage;
    public ImageView backImage;
    public UtteranceProgressListener utteranceProgressListener;
    public TextView titleText;
    public ScrollView searchResultsScroll;
    public AddressSuggestionAdapter addressAdapter;
    public ListView addressListView;
    public ListView directionsListView;
    public AutocompleteSessionToken autocompleteSessionToken;
    public TextView subtitleText;
    public ListView recentDestinationsList;
    public TextView statusText;
    public TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    public LinearLayout favouriteRoutesLayout;
    public LinearLayout headerLayout;
    public LinearLayout recentSearchesLayout;
    public TextView captionText;
    public TextView destinationHintText;
    public SearchResultAdapter autoCompleteAdapter;
    public TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    public RecentSearchAdapter recentAdapter;
    public ImageView clearImage;
    public SavedRoutesAdapter savedRoutesAdapter;
    public ListView detailListView;
    public ClusteringSettings clusteringSettings;
    public DetailListAdapter detailListAdapter;
    public LinearLayout footerLayout;
    public TileOverlay tileOverlay;
    public TextView messageText;
    public SwitchCompat optionSwitch;
    public TextView labelText;
    public ImageView legendImage;
    public SwitchCompat alertsSwitch;
    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public WebView webView;
    public ImageView closeImage;
    public int currentState = 0;
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public Runnable pendingRunnable = null;

    public LinearLayout addAlertsPopup;
    public NotificationData currentNotification;
    public TextView addAlertsRepeatContent;
    public TimePicker timePicker;
    public TextView addAlertsSaveButton;
    public SwitchCompat mondaySwitch, tuesdaySwitch, wednesdaySwitch, thursdaySwitch, fridaySwitch, saturdaySwitch,
            sundaySwitch, activeToggle;
    public FrameLayout contentFrame;

    /**
     * Fills the add/edit alert popup from currentNotification, or resets it for a new alert when
     * that is null, then shows the popup in place of the main content.
     */
    public final void populateScheduleForm() {
        if (this.currentNotification != null) {
            addAlertsSaveButton.setText(R.string.update);
            final String daysActive = this.currentNotification.getDaysOfWeek();
            if (daysActive != null) {
                // Days are stored as digits, 1 for Monday through 7 for Sunday, matched by
                // substring, so "135" checks Monday, Wednesday and Friday. When the string is null
                // the switches keep whatever state they already had.
                mondaySwitch.setChecked(daysActive.contains("1"));
                tuesdaySwitch.setChecked(daysActive.contains("2"));
                wednesdaySwitch.setChecked(daysActive.contains("3"));
                thursdaySwitch.setChecked(daysActive.contains("4"));
                fridaySwitch.setChecked(daysActive.contains("5"));
                saturdaySwitch.setChecked(daysActive.contains("6"));
                sundaySwitch.setChecked(daysActive.contains("7"));
            }

            // The repeat summary is built from the switch states just set above, so it must come
            // after them to match the loaded alert.
            StringBuilder dayResult = new StringBuilder();
            appendIfChecked(dayResult, mondaySwitch, getString(R.string.mon), ", ");
            appendIfChecked(dayResult, tuesdaySwitch, getString(R.string.tue), ", ");
            appendIfChecked(dayResult, wednesdaySwitch, getString(R.string.wed), ", ");
            appendIfChecked(dayResult, thursdaySwitch, getString(R.string.thu), ", ");
            appendIfChecked(dayResult, fridaySwitch, getString(R.string.fri), ", ");
            appendIfChecked(dayResult, saturdaySwitch, getString(R.string.sat), ", ");
            appendIfChecked(dayResult, sundaySwitch, getString(R.string.sun), ", ");
            addAlertsRepeatContent.setText(dayResult.toString());
            String time = this.currentNotification.getDepartureTime();
            // Departure time is expected as "H:mm". Any other number of colon-separated parts
            // leaves the picker unchanged, and a non-numeric part makes parseInt throw
            // NumberFormatException.
            String parts[] = time.split(":");
            if (parts.length == 2) {
                timePicker.setCurrentHour(Integer.parseInt(parts[0]));
                timePicker.setCurrentMinute(Integer.parseInt(parts[1]));
            }
            activeToggle.setChecked(this.currentNotification.isActive());
        } else {
            addAlertsSaveButton.setText(R.string.save);

            mondaySwitch.setChecked(false);
            tuesdaySwitch.setChecked(false);
            wednesdaySwitch.setChecked(false);
            thursdaySwitch.setChecked(false);
            fridaySwitch.setChecked(false);
            saturdaySwitch.setChecked(false);
            sundaySwitch.setChecked(false);
            activeToggle.setChecked(false);
            addAlertsRepeatContent.setText("");
            // A new alert starts at the current local time with no days selected and inactive.
            Calendar calendar = Calendar.getInstance();
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        }
        addAlertsPopup.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.GONE);
    }

    public LinearLayout roadConditionLegendLayout;

    public final void applyRoadConditionLegend() {
        roadConditionLegendLayout = findViewById(R.id.layout_legend_road_condition);

        String legendText = TAConfigurations.getString("road_condition_legend_detail", "");
        populateLegend(roadConditionLegendLayout, legendText);

        // Lower the alpha of the primary background colour for the legend background
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null) {
            String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable backgroundShape = new GradientDrawable();
            backgroundShape.setColor(
                    android.graphics.Color.parseColor(primaryBackgroundColor) - 822083584);
            backgroundShape.setCornerRadius(Convert.dpToPx(6));
            roadConditionLegendLayout.setBackground(backgroundShape);
        }
    }

    public LinearLayout layerContainer;

    /**
     * Adds one toggle row for the info centre layer to layerContainer, only when the feature flag
     * is on. Each call inflates a new row and replaces alertsSwitch with that row's switch.
     */
    public final void addInfoCenterLayer(String fontColor, String fontName, int textSize, ColorStateList thumbTintList,
            ColorStateList trackTintList, DetailLayer layerData) {
        if (TAConfigurations.getBoolean("enable_feature_infocenter", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layerItemView = inflater.inflate(R.layout.item_layer, null);

            ImageView layerTypeIcon = layerItemView.findViewById(R.id.iv_layer_type);
            TextView layerTypeName = layerItemView.findViewById(R.id.tv_layer_name);
            alertsSwitch = layerItemView.findViewById(R.id.sw_layer_toggle);

            if (layerData != null && layerData.getLayerIcon() != null) {
                if (Utilities.titleIconMapping.containsKey(layerData.getLayerIcon())) {
                    layerTypeIcon.setImageResource(Utilities.titleIconMapping.get(layerData.getLayerIcon()));
                } else {
                    layerTypeIcon.setImageResource(R.drawable.ic_layer_infocenter);
                }
            } else {
                layerTypeIcon.setImageResource(R.drawable.ic_layer_infocenter);
            }
            // The configured title is used only in the default language; other languages fall back
            // to the localised string resource.
            if (layerData != null && layerData.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTypeName.setText(layerData.getLayerTitle());
            } else {
                layerTypeName.setText(R.string.welcomecenter_layer_name);
            }
            // The row tag is the configured layer id when present, otherwise "infocenter". The
            // switch itself is always tagged "infocenter".
            if (layerData != null && layerData.getLayerId() != null) {
                layerItemView.setTag(layerData.getLayerId());
            } else {
                layerItemView.setTag("infocenter");
            }
            layerTypeName.setTextColor(android.graphics.Color.parseColor(fontColor));
            // The font must exist as assets/fonts/<fontName>.ttf; Typeface.createFromAsset throws
            // when the asset is missing.
            layerTypeName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"),
                    Typeface.BOLD);
            layerTypeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            alertsSwitch.setTag("infocenter");
            // API 23 and up tint through the switch; older versions tint the thumb and track
            // drawables directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alertsSwitch.setThumbTintList(thumbTintList);
                alertsSwitch.setTrackTintList(trackTintList);
            } else {
                alertsSwitch.getThumbDrawable().setTintList(thumbTintList);
                alertsSwitch.getTrackDrawable().setTintList(trackTintList);

            }

            initLayerToggle(alertsSwitch, "layer_infocenter_toggle",
                    TAConfigurations.getBoolean("layer_infocenter_toggle_default", true));

            // Tapping anywhere on the row, not just the switch, is forwarded for the
            // "layer_infocenter_toggle" preference.
            layerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity activity = MainActivity.this;
                    MainActivity.forwardHighlight(activity, view, MainActivity.getLayerToggleSwitch(activity),
                            "layer_infocenter_toggle");
                }
            });
            layerContainer.addView(layerItemView);
        }
    }

    public final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();

    /**
     * Returns the title of the first layer whose id matches case-insensitively. Returns null in a
     * non-default language, for a null id, or when nothing matches, so callers fall back to their
     * own text.
     */
    public final String findLayerTitle(String layerId) {
        if (!Utilities.isCurrentLanguageDefault()) {
            return null;
        } else if (layerFeatures != null) {
            if (layerId != null) {
                for (LayerFeature feature : layerFeatures) {
                    if (feature != null && feature.getDetail() != null && feature.getDetail().getLayer() != null
                            && feature.getDetail().getLayer().getLayerId() != null
                            && feature.getDetail().getLayer().getLayerId().equalsIgnoreCase(layerId)) {
                        return feature.getDetail().getLayer().getLayerTitle();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wires the address, saved route and recent destination lists and both search inputs.
     * Favourites are restored and sorted before the adapters are built, so the lists start in
     * sorted order.
     */
    public final void setupSearchViews() {
        this.restoreFavourites();
        this.sortFavourites();
        this.autoCompleteAdapter = this.createSearchResultAdapter();
        this.addressListView = findViewById(R.id.lv_auto_complete_list);
        this.addressListView.setAdapter(this.autoCompleteAdapter);
        this.directionsListView = findViewById(R.id.lv_saved_routes_list);
        this.savedRoutesAdapter = this.buildFavouriteRouteAdapter();
        this.directionsListView.setAdapter(this.savedRoutesAdapter);
        // Height updates run after the adapter is set, since they depend on the list's contents.
        this.updateFavouriteRoutesHeight();
        this.recentDestinationsList = findViewById(R.id.lv_recent_list);
        this.recentAdapter = this.buildRecentSearchAdapter();
        this.recentDestinationsList.setAdapter(this.recentAdapter);
        this.updateRecentDestinationsHeight();
        this.favouriteRoutesLayout = findViewById(R.id.ll_saved_routes);
        this.recentSearchesLayout = findViewById(R.id.ll_recent);
        this.captionText = findViewById(R.id.tv_saved_routes_title);
        this.destinationHintText = findViewById(R.id.tv_recent_title);
        this.searchResultsScroll = findViewById(R.id.sv_search_list);
        this.addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or beyond the current address count are ignored, so a click on a
                // row with no backing address does nothing.
                if (i < MainActivity.getAddresses(MainActivity.this).size()) {
                    MainActivity.getWeatherPanel(MainActivity.this).setVisibility(View.GONE);
                    MainActivity.getPanelLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    MainActivity.getPanelIcon(MainActivity.this).setVisibility(View.VISIBLE);
                    MainActivity.this.searchNewDestination(i);
                }
            }
        });

        this.recentDestinationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainActivity.getWeatherPanel(MainActivity.this).setVisibility(View.GONE);
                // The index is checked against the shared recent list, which may have changed
                // since the list was drawn.
                if (i < CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size()) {
                    searchRecent(i);
                }
            }
        });

        this.directionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MainActivity.getWeatherPanel(MainActivity.this).setVisibility(View.GONE);
                if (i < CurrentFavouriteLists.getInstance().getFavouriteRoutes().size()) {
                    activateRouteFromSavedRoutes(
                            (RouteProfile) CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(i));
                }
            }
        });
        // Initialise auto complete text view
        this.addressAdapter = new AddressSuggestionAdapter(this, R.layout.item_empty);
        // From
        this.originInput.setThreshold(1);
        this.originInput.setSelectAllOnFocus(true);
        this.originInput.setAdapter(this.addressAdapter);
        this.originInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key picks the first suggestion only when the field has text and a
                    // first address exists. Returning false otherwise lets the default editor
                    // action run.
                    if (!MainActivity.getFromField(MainActivity.this).getText().toString().equalsIgnoreCase("")) {
                        if (MainActivity.getAddresses(MainActivity.this).size() >= 1
                                && MainActivity.getAddresses(MainActivity.this).get(0) != null) {
                            searchNewDestination(0);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        this.originInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Refilter only when focus moves here from the other field, so the shared
                    // adapter shows suggestions for this field's text. An empty field filters with
                    // null.
                    if (MainActivity.getSearchField(MainActivity.this) != null
                            && (!MainActivity.getSearchField(MainActivity.this)
                                    .equals(MainActivity.getFromField(MainActivity.this)))) {
                        if (MainActivity.getFromField(MainActivity.this).getText().toString().isEmpty()) {
                            MainActivity.getAddressAdapter(MainActivity.this).getFilter().filter(null);
                        } else {
                            MainActivity.getAddressAdapter(MainActivity.this).getFilter()
                                    .filter(MainActivity.getFromField(MainActivity.this).getText().toString());
                        }
                    }
                    MainActivity activity = MainActivity.this;
                    // The focused field is recorded before onSearchInputFocused runs.
                    MainActivity.setSearchField(activity, MainActivity.getFromField(activity));
                    MainActivity.onSearchInputFocused(MainActivity.this);
                    // Posted so the scroll to the top runs after the focus change has been laid
                    // out.
                    MainActivity.getScrollView(MainActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getScrollView(MainActivity.this).scrollTo(0, 0);
                        }
                    });
                }
            }
        });
        // To
        this.destinationInput.setThreshold(1);
        this.destinationInput.setSelectAllOnFocus(true);
        this.destinationInput.setAdapter(this.addressAdapter);
        this.destinationInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!MainActivity.getToField(MainActivity.this).getText().toString().equalsIgnoreCase("")) {
                        if (MainActivity.getAddresses(MainActivity.this).size() >= 1
                                && MainActivity.getAddresses(MainActivity.this).get(0) != null) {
                            searchNewDestination(0);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        this.destinationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same as for the origin field: refilter the shared adapter only when focus
                    // arrives from the origin field.
                    if (MainActivity.getSearchField(MainActivity.this) != null
                            && (!MainActivity.getSearchField(MainActivity.this)
                                    .equals(MainActivity.getToField(MainActivity.this)))) {
                        if (MainActivity.getToField(MainActivity.this).getText().toString().isEmpty()) {
                            MainActivity.getAddressAdapter(MainActivity.this).getFilter().filter(null);
                        } else {
                            MainActivity.getAddressAdapter(MainActivity.this).getFilter()
                                    .filter(MainActivity.getToField(MainActivity.this).getText().toString());
                        }
                    }
                    MainActivity activity = MainActivity.this;
                    MainActivity.setSearchField(activity, MainActivity.getToField(activity));
                    MainActivity.onSearchInputFocused(MainActivity.this);
                    MainActivity.getScrollView(MainActivity.this).post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.getScrollView(MainActivity.this).scrollTo(0, 0);
                        }
                    });
                }
            }
        });
    }
}
