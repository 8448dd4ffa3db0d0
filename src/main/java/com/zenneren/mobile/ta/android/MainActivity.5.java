package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Also receives the text to speech engine init callback and the Maps SDK initialization callback.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener , OnMapsSdkInitializedCallback {

    public TextView firstLabel;
    public TextView secondLabel;
    public TextView statusTextView;
    public RelativeLayout addWayPointLayout;
    public LinearLayout addWayPointDescriptionLayout;
    public CardView addWayPointCard;
    public WayPointAdapter layerAdapter ;

    public ListView favouriteRouteList;
    public TextView dividerView;
    public TextView favoriteRoutesDescriptionContent;

    public TextView groupLayerLabel;
    public ImageView groupLayerIcon;
    public ImageView closeIcon2;

    public LinearLayout layerContainer;

    public SupportMapFragment mapFragment;

    public SwitchCompat favouriteRoutesSwitch;

    public Button actionButton;

    public TextView statusText3;
    public ImageView cameraRefreshIcon;
    public RelativeLayout bigLogoLayout;
    public LinearLayout bottomSheetLayout;
    public TextView activeRouteExit;
    public ImageView layerIcon;
    public ClosuresManager.ClosureListener closureListener;
    public int currentGroupIndex = 0;

    public LinearLayout layerListLayout;
    public LinearLayout controlPanel2;
    public RelativeLayout groupLayerMenuControl;

    public RelativeLayout alertListLayout;

    public LinearLayout bottomLayout;
    public TextView bottomText;
    public LinearLayout addWayPointPopup;
    public LinearLayout avoidTollLayout;
    public SwitchCompat laneSwitch;

    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public Long lastTimestamp = null;
    public final ArrayList<NotificationData> notificationList;


    /**
     * Styles the control panel and status row from the current theme. If no theme is loaded and it
     * cannot be reloaded, the views keep their existing style.
     */
    public final void applyTheme() {
        if (MyApplication.getInstance().configTheme == null) {
            if(!Utilities.reinitCurrentTheme()) return;
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryBackgroundColorPrefence = configTheme.getColor().getPrimaryBackgroundColor();
        String foregroundColorPreference = configTheme.getColor().getForegroundColor();
        String fontFamilyPreference = configTheme.getFont().getPrimaryFontFamily();
        int fontSizePreference = configTheme.getFont().getBodyFontSize();

        // Tạo GradientDrawable mới
        GradientDrawable bgShape = new GradientDrawable();

        bgShape.setColor(Color.parseColor(primaryBackgroundColorPrefence));
        // Corner radius is given in dp and converted, so the rounding looks the same on every
        // screen density.
        bgShape.setCornerRadius(Convert.dpToPx(10));

        controlPanel2.setBackground(bgShape);
        statusText3.setTextColor(Color.parseColor(foregroundColorPreference));
        statusText3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+fontFamilyPreference+".ttf"), Typeface.BOLD);
        statusText3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizePreference);
        cameraRefreshIcon.setColorFilter(Color.parseColor(foregroundColorPreference));

    }

    /**
     * Every feature is off unless its configuration flag is explicitly true; only enabled managers
     * are started.
     */
    public final void startFeatureManagers() {
        if(TAConfigurations.getBoolean("enable_feature_incident",false)) {
            TrafficIncidentManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_camera",false)) {
            TrafficCameraManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_ferry",false)) {
            FerryManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_border_wait_times",false)) {
            BorderWaitTimesManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_bordercrossing",false)) {
            BorderCrossingManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_weightrestrictions",false)) {
            WeightRestrictionManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_message_signs",false)) {
            MessageSignsManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_snowplow",false)) {
            SnowPlowManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_express_lanes",false)) {
            ExpressLanesManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_aerodrome",false)) {
            AerodromesManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_infocenter",false)) {
            WelcomeCenterManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_towyard",false)) {
            TowYardManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_towzone",false)) {
            TowZoneManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_evacuationroutes",false)) {
            EvacuationRoutesManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_roadwork",false)) {
            RoadWorkManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_construction",false)) {
            ConstructionManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_closures",false)) {
            ClosuresManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_special_events",false)) {
            SpecialEventManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_weatheralert",false)) {
            WeatherAlertManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_weatherIncident",false)) {
            WeatherIncidentManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_truck_parking",false)) {
            TruckParkingManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_truck_restriction",false)) {
            TruckRestrictionManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_seasonal_load",false)) {
            SeasonalLoadManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_truck_inspection",false)) {
            TruckInspectionManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_truck_rest_area",false)) {
            TruckRestManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_roundabout",false)) {
            RoundaboutManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_public_rest_area",false)) {
            PublicRestAreaManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_rest_area",false)) {
            RestAreaManager.getInstance().start();
        }
        if(TAConfigurations.getBoolean("enable_feature_track_my_plow",false)) {
            TrackMyPlowManager.getInstance().start();
        }
    }


    public final void addRoadworkLayer(String fontColor, String fontFamily, int fontSize, ColorStateList thumbTintList, ColorStateList trackTintList, DetailLayer detailLayer) {
        // The row is only built when the roadwork feature is enabled; otherwise the container is
        // left unchanged.
        if(TAConfigurations.getBoolean("enable_feature_roadwork", false))
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            View item = inflater.inflate(R.layout.item_layer, null);

            ImageView layerImage = item.findViewById(R.id.iv_layer_type);
            TextView layerName = item.findViewById(R.id.tv_layer_name);
            // The field is reassigned on every call, so it always refers to the switch of the most
            // recently added row.
            favouriteRoutesSwitch = item.findViewById(R.id.sw_layer_toggle);

            // A configured icon is used only when its name is in the mapping; otherwise the
            // built-in roadwork icon is shown.
            if(detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())){
                layerImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            }else{
                layerImage.setImageResource(R.drawable.ic_layer_roadwork);
            }

            // The configured title is used only in the default language; other languages fall back
            // to the translated string resource.
            if(detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                layerName.setText(detailLayer.getLayerTitle());
            else
                layerName.setText(R.string.roadwork_layer_name);

            // This tag is what updateLayerVisibility compares against the group's layer ids, so it
            // must be the configured layer id when one exists.
            if(detailLayer != null && detailLayer.getLayerId() != null)
                item.setTag(detailLayer.getLayerId());
            else
                item.setTag("roadwork");

            // parseColor throws IllegalArgumentException on a malformed colour string, so the
            // theme colours must be valid values such as "#RRGGBB".
            layerName.setTextColor(Color.parseColor(fontColor));
            // The font file must exist under assets/fonts with a .ttf extension, e.g. "Roboto"
            // loads fonts/Roboto.ttf, or createFromAsset throws.
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+fontFamily+".ttf"), Typeface.BOLD);
            // Sized in dip rather than sp, so the text does not follow the system font scale.
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // Set tag for identification
            favouriteRoutesSwitch.setTag("roadwork");
            // Set the thumb and track tint list for the switch
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                favouriteRoutesSwitch.setThumbTintList(thumbTintList);
                favouriteRoutesSwitch.setTrackTintList(trackTintList);
            } else {
                // For older versions, use the drawable-based approach
                favouriteRoutesSwitch.getThumbDrawable().setTintList(thumbTintList);
                favouriteRoutesSwitch.getTrackDrawable().setTintList(trackTintList);
            }
            // Initialize layer toggle
            initLayerToggle(favouriteRoutesSwitch, "layer_roadwork_toggle", TAConfigurations.getBoolean("layer_roadwork_toggle_default", true));
            // Set up click listener
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getLaneSwitch(MainActivity.this), "layer_roadwork_toggle");
                }
            });

            layerContainer.addView(item);
        }
    }

    /**
     * Shows or hides each layer row by whether its tag is in the saved group id list. When
     * updateUI is true only row visibility changes; when false the layer itself is also switched,
     * to its saved toggle for shown rows and off for hidden ones.
     */
    public final void updateLayerVisibility(boolean updateUI) {
        //If layer container is null or empty, return
        if(layerContainer == null || layerContainer.getChildCount() <= 0) return;
        //Get the current list of layer ids from the configurations
        String currentLayerIds = TAConfigurations.getString("group_layers_current_layer_ids", "");
        //If the current list of layer ids is null or empty, return
        if(currentLayerIds == null || currentLayerIds.isEmpty()) return;
        // Loop through the layer container
        for (int i = 0; i < layerContainer.getChildCount(); i++) {
            View view = layerContainer.getChildAt(i);
            // Row tags are read as strings; addRoadworkLayer always sets a string tag, and rows
            // without a tag are skipped.
            String layerName = (String) view.getTag();
            if(layerName == null) continue;
            // This is a substring test on the stored id list, not an exact match, so a tag that
            // appears inside any longer id in that string also counts as present.
            if (currentLayerIds.contains(layerName)) {
                view.setVisibility(View.VISIBLE);
                if(!updateUI) {
                    // Shown rows restore their own saved toggle, defaulting to on when no value
                    // has been stored yet.
                    updateLayer(layerName, TAConfigurations.getBoolean("layer_" + layerName + "_toggle", true));
                }
            } else {
                view.setVisibility(View.GONE);
                if(!updateUI) {
                    updateLayer(layerName, false);
                }
            }
        }
    }

    /**
     * The map style is set up before the views are looked up and wired.
     */
    public final void initWayPointPopup(){

        initWayPointMapStyle();

        addWayPointLayout = findViewById(R.id.rl_add_way_point);
        addWayPointPopup = findViewById(R.id.ll_add_way_point_popup);
        addWayPointDescriptionLayout = findViewById(R.id.ll_add_way_point_popup_des);
        addWayPointCard = findViewById(R.id.c_add_way_point_popup);
        firstLabel = findViewById(R.id.tv_way_point_description);
        secondLabel = findViewById(R.id.tv_way_point_close);
        statusTextView = findViewById(R.id.tv_way_point_add);
        favouriteRouteList = findViewById(R.id.lv_way_points);
        layerAdapter = createWayPointAdapter();
        favouriteRouteList.setAdapter(layerAdapter);

        // The description label is shown in place of the list while it has no way points.
        favouriteRouteList.setEmptyView(firstLabel);

        secondLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing hides the popup, drops any selected way point and brings back the main
                // controls, in that order.
                getWayPointLayout(MainActivity.this).setVisibility(View.GONE);
                clearWayPointSelection(MainActivity.this);
                restoreMainControls(MainActivity.this);
            }
        });

        statusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most five way points are allowed; a sixth is refused with a warning.
                if(getWayPoints(MainActivity.this).size() >= 5) {
                    showWarning(MainActivity.this, getString(R.string.more_than_five_way_points_warning));
                }else{
                    // The candidate way point is the centre of the secondary map's camera, and a
                    // point already in the list is refused.
                    boolean exist = isWayPointExisting(MainActivity.this,getSecondaryMap(MainActivity.this).getCameraPosition().target);

                    if(exist ){
                        showWarning(MainActivity.this,getString(R.string.way_point_exist_warning));
                    }else{
                        final LatLng newWayPointLatLng = getSecondaryMap(MainActivity.this).getCameraPosition().target;
                        String formattedName = getAddressFromLatLong(newWayPointLatLng);
                        Logger.d("test", "formattted address:"+formattedName);
                        String address = formattedName;
                        // Only the text before the first comma is kept as the short address, e.g.
                        // "12 Main St, Springfield, Canada" becomes "12 Main St"; without a comma
                        // the full text is used.
                        int commaIndex = formattedName.indexOf(",");
                        if(commaIndex != -1){
                            address = formattedName.substring(0, commaIndex);
                        }

                        // The new way point is appended, so its index is size minus one, which is
                        // used to set its address and place its marker.
                        getWayPoints(MainActivity.this).add(new WayPoints(newWayPointLatLng));
                        ((WayPoints) getWayPoints(MainActivity.this).get(getWayPoints(MainActivity.this).size()-1)).setAddress(address);
                        // code to add way point marker to the map
                        addWayPointMarker(MainActivity.this, getWayPoints(MainActivity.this).size() - 1);
                        // The adapter may not exist yet, so it is refreshed only when present.
                        if(getCameraAdapter(MainActivity.this) != null) {
                            getCameraAdapter(MainActivity.this).notifyDataSetChanged();
                        }

                        // The trip button text changes to the apply label, since the way point
                        // list now differs from the current route.
                        getTripText(MainActivity.this).setText(getString(R.string.apply));
                    }
                }
            }
        });
    }

}
