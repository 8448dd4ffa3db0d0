package com.zenneren.mobile.ta.android;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.EncodedMarker;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main screen activity. It fills the route detail and layer panels, drives the incident audio
 * alert controls, and draws the dashed overlap polyline on the map. A playback status of 2 means
 * paused and 1 means playing, matching the checks in the refresh methods.
 */
public class MainActivity extends BaseActivity implements   TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback{

    public RelativeLayout mapOverlay;
    public TextView headerText;
    public FrameLayout contentFrame;
    public RelativeLayout mapAndBottomLayout;
    public LinearLayout trafficLegendLayout, roadConditionLegendLayout;

    public RelativeLayout bottomPanel4;
    public ListView directionsListView;
    public ListView recentDestinationsList;
    public View dividerLine;
    public TextView footnoteTextOne;
    public TextView destinationText;
    public TextView etaText;
    public LinearLayout alertPanel1;
    public View alertPanel2;
    public LinearLayout trafficControlsPanel;
    public LinearLayout alertControlsPanel;
    public LinearLayout expressLayout;
    public LinearLayout emptyNotificationsView;
    public LinearLayout helpSection;
    public LinearLayout accountManagementLayout;
    public LinearLayout layerContainer;
    public SwitchCompat alertSwitch2;
    public SwitchCompat cameraToggle2;
    public SwitchCompat evacuationRoutesToggle;
    public ImageView nextAlertButton2;
    public ImageView alertIcon4;
    public ImageView camerasIcon;
    public ImageView layerIcon;

    public AlertListAdapter2 alertAdapter2;
    public LinearLayout controlsPanel;
    public TextView alertListText1;
    public TextView statusText;

    public ImageView pauseResumeIcon;
    public AppCompatTextView backToAlertsButton;
    public TextView driveModeTitle;
    public AppCompatTextView audioAlertButton;
    public RelativeLayout audioPlaybackLayout;

    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;

    public Animation alertAnimation;
    public MediaPlayer mediaPlayer;
    public int cameraMoveState = -1;

    public final ArrayList<NotificationData> notifications;

    public final ArrayList<CombineRoute> combinedRoutes;
    public CombineRoute combinedRoute;

    public class LocationReceiver extends BroadcastReceiver {
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            // Broadcasts that carry no location are ignored.
            if (location != null) {
                Logger.i("BroadcastReceiver", "lat:" + location.getLatitude() + ",lng:" + location.getLongitude());
                MainActivity.forwardLocation(MainActivity.this, location);
            }
        }
    }

    /**
     * A position at or past the end of combinedRoutes is ignored. The previous route,
     * notifications and texts then stay as they were.
     */
    public final void showRouteDetail(int position){
        dividerLine.setVisibility(View.VISIBLE);
        // Hides this panel and its children from screen readers while the detail view is shown.
        alertPanel2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (position < combinedRoutes.size()) {
            combinedRoute = combinedRoutes.get(position);
            // The list is cleared before the branches. A remote 511 route adds no notifications,
            // so it always ends on the empty view.
            notifications.clear();
            Remote511Route remote511Route = combinedRoute.getRemote511Route();
            RouteProfile localRoute = combinedRoute.getLocalRoute();
            // The remote route takes precedence. The local route is used only when no remote route
            // is attached.
            if (remote511Route != null) {
                String encodedmarkersString = remote511Route.getEncodedMarkers();
                if (encodedmarkersString != null && !encodedmarkersString.isEmpty()) {
                    Gson gson = new Gson();
                    try {
                        // Marker 0 supplies the origin name and marker 1 the destination name. Any
                        // further markers are not read.
                        ArrayList<EncodedMarker> events = gson.fromJson(encodedmarkersString, new TypeToken<ArrayList<EncodedMarker>>() {
                        }.getType());
                        if (events != null && events.size() > 0) {
                            EncodedMarker emStart = events.get(0);
                            if (emStart != null && emStart.getLocation() != null) {
                                footnoteTextOne.setText(emStart.getLocation().getName());
                            }
                            if (events.size() > 1) {
                                EncodedMarker  emEnd = events.get(1);
                                if (emEnd != null && emEnd.getLocation() != null) {
                                    destinationText.setText(emEnd.getLocation().getName());
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(remote511Route.getRouteETA() != null){
                    String originalEtaWithoutTraffic = formatDuration(remote511Route.getRouteETA().getTravelTimeMinsNoTraffic());
                    String originalEta = formatDuration(remote511Route.getRouteETA().getTravelTimeMins());
                    etaText.setText(
                            getString(R.string.eta_in_route_detail,originalEtaWithoutTraffic,originalEta));
                }

            } else if (localRoute != null) {
                ArrayList<NotificationData> notifications1 = CurrentFavouriteLists.getInstance().getNotificationData();
                // The local route id is stored in cameraMoveState and also used as the filter key
                // for that route's notifications.
                cameraMoveState = localRoute.getId();
                if (notifications1 != null) {
                    for (NotificationData nd : notifications1) {
                        if (nd != null && nd.getRouteId() == (cameraMoveState)) {
                            notifications.add(nd);
                        }
                    }
                }
                if (localRoute.getOriginalAddress() != null) {
                    footnoteTextOne.setText(localRoute.getOriginalAddress());
                }
                if (localRoute.getDestinationAddress() != null) {
                    destinationText.setText(localRoute.getDestinationAddress());
                }
                if(localRoute.getRouteETA() != null){
                    String originalEtaWithoutTraffic = formatDuration(localRoute.getRouteETA().getTravelTimeMinsNoTraffic());
                    String originalEta = formatDuration(localRoute.getRouteETA().getTravelTimeMins());
                    etaText.setText(
                            getString(R.string.eta_in_route_detail,originalEtaWithoutTraffic,originalEta));
                }

            }

            if (notifications.size() == 0) {
                emptyNotificationsView.setVisibility(View.VISIBLE);
                expressLayout.setVisibility(View.GONE);
            } else {
                emptyNotificationsView.setVisibility(View.GONE);
                expressLayout.setVisibility(View.VISIBLE);
            }

            // The adapter is told about the rebuilt notifications list on every call, including
            // when it is now empty.
            if (alertAdapter2 != null) {
                alertAdapter2.notifyDataSetChanged();
            }
        }
    }

    /**
     * Pause the incident alert.
     */
    public void pauseIncidentAlert() {
        // Pausing is recorded as status 2 even when no player exists, so the buttons show resume.
        if(mediaPlayer != null) {
            mediaPlayer.pause();
        }
        MyApplication.getInstance().alertPlaybackStatus = 2;
        refreshPlaybackButtons();
    }

    /**
     * Play the next incident alert.
     */
    public void playNextIncidentAlert() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // Element 0 is the alert currently playing. It is dropped so that startAlertPlayback
        // begins with the next one. An empty queue is left untouched.
        if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
            MyApplication.getInstance().audioAlertElementArray.remove(0);
        }
        startAlertPlayback();
    }

    public final void addClosuresLayer(String color,String font,int fontSize,ColorStateList thumbTint, ColorStateList trackTint, DetailLayer detailLayer) {
        // The layer row is added only when the closures feature flag is set, and the flag defaults
        // to off.
        if (TAConfigurations.getBoolean("enable_feature_closures", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View layerItem = inflater.inflate(R.layout.item_layer, null);

            ImageView layerTypeIcon = layerItem.findViewById(R.id.iv_layer_type);
            TextView layerNameText = layerItem.findViewById(R.id.tv_layer_name);
            // The alertSwitch2 field is reassigned on each call, so it always refers to the most
            // recently added row's switch.
            alertSwitch2 = layerItem.findViewById(R.id.sw_layer_toggle);
            // Set layer icon
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                Integer id = Utilities.titleIconMapping.get(detailLayer.getLayerIcon());
                layerTypeIcon.setImageResource(id);
            } else {
                layerTypeIcon.setImageResource(R.drawable.ic_marker_closure);
            }
            // Set layer title
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerNameText.setText(detailLayer.getLayerTitle());
            } else {
                layerNameText.setText(R.string.closures_layer_name);
            }

            if (detailLayer != null && detailLayer.getLayerId() != null) {
                layerItem.setTag(detailLayer.getLayerId());
            } else {
                layerItem.setTag("closures");
            }

            // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
            // createFromAsset fails if the named font asset does not exist.
            layerNameText.setTextColor(Color.parseColor(color));
            layerNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // The row tag can come from configuration, but the switch tag is always the fixed
            // "closures" key.
            alertSwitch2.setTag("closures");
            // Tint lists on the switch itself are applied from API 23. Older versions tint the
            // thumb and track drawables directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alertSwitch2.setThumbTintList(thumbTint);
                alertSwitch2.setTrackTintList(trackTint);
            } else{
                alertSwitch2.getThumbDrawable().setTintList(thumbTint);
                alertSwitch2.getTrackDrawable().setTintList(trackTint);
            }
            // The stored preference key is shared with the click handler below. The toggle starts
            // on unless configuration says otherwise.
            initLayerToggle(alertSwitch2, "layer_closures_toggle"
                    , TAConfigurations.getBoolean("layer_closures_toggle_default",true));

            layerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row forwards to the closures switch under the same
                    // preference key.
                    forwardHighlight(MainActivity.this,v, getAlertSwitch(MainActivity.this), "layer_closures_toggle");
                }
            });

            layerContainer.addView(layerItem);
        }
    }

    public final void hidePanelsFromAccessibility(){
        // NO_HIDE_DESCENDANTS removes each panel and everything inside it from screen reader
        // focus.
        controlsPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        mapAndBottomLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        bottomPanel4.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        roadConditionLegendLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        trafficLegendLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        helpSection.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

    }

    /**
     * A null direction counts as not westbound. Accepted forms are "west", "westbound", "4", "t"
     * and any text containing the localized west string.
     */
    public final boolean isWestbound(String dir){
        if(dir == null) return false;
        boolean isWestbound=false;
        String westboundOpt=getString(R.string.west);
        if(dir.equalsIgnoreCase("west") || dir.equals("4") || dir.equalsIgnoreCase("westbound")
                ||dir.toLowerCase().contains(westboundOpt) || dir.toLowerCase().equals("t")) isWestbound=true;
        return isWestbound;
    }

    public final void updateRecentDestinationsHeight(){
        ViewGroup.LayoutParams params = recentDestinationsList.getLayoutParams();
        if(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() > 0){
            // Height is n rows of 68 dp plus n-1 dividers. For example, 3 rows at density 2 with a
            // 2 px divider gives 3*136 + 2*2 = 412 px.
            params.height=CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size()*Convert.dpToPx(68)
                    + (recentDestinationsList.getDividerHeight()*(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size()-1));
        }else{
            // With no entries the list collapses to zero height instead of keeping its layout
            // height.
            params.height = 0;
        }
        recentDestinationsList.setLayoutParams(params);
    }




    public final void addConstructionLayer(String color,String font,int fontSize,ColorStateList thumbTint, ColorStateList trackTint, DetailLayer detailLayer) {
        // Follows the same rules as the closures layer, but with the construction flag, icon,
        // title and tags. This call reassigns cameraToggle2.
        if (TAConfigurations.getBoolean("enable_feature_construction", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View layerItem = inflater.inflate(R.layout.item_layer, null);

            ImageView layerTypeIcon = layerItem.findViewById(R.id.iv_layer_type);
            TextView layerNameText = layerItem.findViewById(R.id.tv_layer_name);
            cameraToggle2 = layerItem.findViewById(R.id.sw_layer_toggle);
            // Set layer icon
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                Integer id = Utilities.titleIconMapping.get(detailLayer.getLayerIcon());
                layerTypeIcon.setImageResource(id);
            } else {
                layerTypeIcon.setImageResource(R.drawable.ic_layer_construction);
            }
            // Set layer title
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerNameText.setText(detailLayer.getLayerTitle());
            }else {
                layerNameText.setText(R.string.construction_layer_name);
            }

            if (detailLayer != null && detailLayer.getLayerId() != null) {
                layerItem.setTag(detailLayer.getLayerId());
            } else {
                layerItem.setTag("construction");
            }

            layerNameText.setTextColor(Color.parseColor(color));
            layerNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            cameraToggle2.setTag("construction");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraToggle2.setThumbTintList(thumbTint);
                cameraToggle2.setTrackTintList(trackTint);
            } else{
                cameraToggle2.getThumbDrawable().setTintList(thumbTint);
                cameraToggle2.getTrackDrawable().setTintList(trackTint);
            }
            initLayerToggle(cameraToggle2, "layer_construction_toggle"
                    , TAConfigurations.getBoolean("layer_construction_toggle_default",true));

            layerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this,v, getConstructionSwitch(MainActivity.this), "layer_construction_toggle");
                }
            });

            layerContainer.addView(layerItem);
        }
    }

    /**
     * Returns the alert radius for a speed given in metres per second. The speed is converted to
     * km/h, a band picks a configured radius, and the sensitivity setting then scales it. For
     * example, 20 m/s is 72 km/h, which falls in the highway band at 3000; with the third
     * sensitivity value that becomes 4500.
     */
    public final double getAnnouncementRadius(float speed, boolean noDirection){
        // Multiplying by 3.6 converts m/s to km/h. All the band limits below are in km/h.
        speed = speed *3.6f;
        double radius;
        if(speed <= 0.1){//Still
            radius=TAConfigurations.getFloat("WeatherAlertStillRadius",500.0f);
        }
        else if(speed <= 60.0f){//Local
            radius= (noDirection)?
                    TAConfigurations.getFloat("WeatherAlertNoDirectionLocalRadius",1000.0f) :
                    TAConfigurations.getFloat("WeatherAlertDirectionLocalRadius",1000.0f);
        }
        else if(speed <= 100.0f){//Highway
            radius= (noDirection)?
                    TAConfigurations.getFloat("WeatherAlertNoDirectionHwyRadius",3000.0f) :
                    TAConfigurations.getFloat("WeatherAlertDirectionHwyRadius",3000.0f);
        }
        else if(speed > 100.0f){ //HighWay Express
            radius=TAConfigurations.getFloat("WeatherAlertHwyExpressRadius",5000.0f);
        }
        else {
            radius=TAConfigurations.getFloat("WeatherAlertStillRadius",500.0f);
        }

        //Apply announcement sensitivity coefficient
        Resources resource = getResources();
        String[] announcementSensitivityValues = resource.getStringArray(R.array.announcement_sensitivity_value_arrays);
        // The first array entry is the default and leaves the radius unscaled. Any value that
        // matches none of the entries also leaves it unscaled.
        String announcementSensitivity= TAConfigurations.getString("AnnouncementSensitivity", announcementSensitivityValues[0]);
        double coefficient;
        if(announcementSensitivity.equals(announcementSensitivityValues[1])) {
            coefficient = 1.25d;
            radius = radius*coefficient;
        }
        else if(announcementSensitivity.equals(announcementSensitivityValues[2])) {
            coefficient = 1.5d;
            radius = radius*coefficient;
        }

        return radius;
    }

    public final boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();

        int heightDiff = rootView.getBottom() - r.bottom;
        // The threshold is 100 dp, scaled to pixels by density. At density 3 the keyboard counts
        // as shown only when the gap exceeds 300 px.
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    public final void updateFavouriteRoutesHeight(){
        ViewGroup.LayoutParams params = directionsListView.getLayoutParams();
        if(CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() > 0){
            // Uses the same sizing as the recent destinations list: n rows of 68 dp plus n-1
            // dividers, or zero when empty.
            params.height=CurrentFavouriteLists.getInstance().getFavouriteRoutes().size()*Convert.dpToPx(68)
                            + (directionsListView.getDividerHeight()*(CurrentFavouriteLists.getInstance().getFavouriteRoutes().size()-1));
        }else{
            params.height = 0;
        }
        directionsListView.setLayoutParams(params);
    }

    public final void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or an outside tap. OK with a null listener simply
        // closes it.
        builder.setMessage(message).setTitle(getString(R.string.attention)).setCancelable(false).
                setPositiveButton(getString(R.string.OK), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //refresh drive mode play back buttons (if play back is enabled and used in drive mode)
    @SuppressLint("RestrictedApi")
    public void refreshDriveModePlayBackButtons(){
        // Does nothing while audioAlertButton is null.
        if(audioAlertButton == null) return;

        if(MyApplication.getInstance().audioAlertElementArray.size() == 0){ //audio alerts not available
            audioAlertButton.setVisibility(View.VISIBLE);
            audioPlaybackLayout.setVisibility(View.GONE);
            backToAlertsButton.setVisibility(View.GONE);

        }else{ //audio alerts available
            audioAlertButton.setVisibility(View.GONE);
            audioPlaybackLayout.setVisibility(View.VISIBLE);
            backToAlertsButton.setVisibility(View.VISIBLE);

            // The next button appears only when at least one more alert is queued after the
            // current one.
            if(MyApplication.getInstance().audioAlertElementArray.size() > 1){
                nextAlertButton2.setVisibility(View.VISIBLE);
            }else{
                nextAlertButton2.setVisibility(View.GONE);
            }

            if(MyApplication.getInstance().alertPlaybackStatus == 2){ //show play button if alert paused
                pauseResumeIcon.setImageResource(R.drawable.btn_player_resume);
                pauseResumeIcon.setContentDescription(getString(R.string.resume_alert));
            }else{ //show pause button if alert playing
                pauseResumeIcon.setImageResource(R.drawable.btn_player_pause);
                pauseResumeIcon.setContentDescription(getString(R.string.pause_alert));
            }
        }

        updateAudioAlertButton();
    }

    //refresh map view play back buttons (if play back is used in map view)
    public void refreshMapViewPlaybackButtons(){
        if(headerText == null) return;

        if(MyApplication.getInstance().audioAlertElementArray.size() == 0){
            headerText.setText(getString(R.string.play));
            statusText.setVisibility(View.GONE);
            driveModeTitle.setVisibility(View.GONE);
        }else{
            if(MyApplication.getInstance().alertPlaybackStatus == 2){
                driveModeTitle.setText(getString(R.string.resume));
            }else{
                driveModeTitle.setText(getString(R.string.pause));
            }
        }
    }

    /**
     * Resume the incident alert.
     */
    public void resumeIncidentAlert() {
        // Status 1 marks playback as running, which shows the pause button.
        if(mediaPlayer != null) {
            mediaPlayer.start();
        }
        MyApplication.getInstance().alertPlaybackStatus = 1;
        refreshPlaybackButtons();
    }

    public final void addEvacuationLayer(String color,String font,int fontSize,ColorStateList thumbTint, ColorStateList trackTint, DetailLayer detailLayer) {
        // Follows the same rules as the closures layer, but with the evacuation routes flag, icon,
        // title and tags. This call reassigns evacuationRoutesToggle.
        if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false)) {
            LayoutInflater inflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams") View layerItem = inflater.inflate(R.layout.item_layer, null);

            ImageView layerTypeIcon = layerItem.findViewById(R.id.iv_layer_type);
            TextView layerNameText = layerItem.findViewById(R.id.tv_layer_name);
            evacuationRoutesToggle = layerItem.findViewById(R.id.sw_layer_toggle);
            // Set layer icon
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                Integer id = Utilities.titleIconMapping.get(detailLayer.getLayerIcon());
                layerTypeIcon.setImageResource(id);
            } else {
                layerTypeIcon.setImageResource(R.drawable.ic_evacuation_routes);
            }
            // Set layer title
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerNameText.setText(detailLayer.getLayerTitle());
            }else {
                layerNameText.setText(R.string.evacuation_routes_layer_name);
            }

            if (detailLayer != null && detailLayer.getLayerId() != null) {
                layerItem.setTag(detailLayer.getLayerId());
            } else {
                layerItem.setTag("evacuationroutes");
            }

            layerNameText.setTextColor(Color.parseColor(color));
            layerNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            evacuationRoutesToggle.setTag("evacuationroutes");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                evacuationRoutesToggle.setThumbTintList(thumbTint);
                evacuationRoutesToggle.setTrackTintList(trackTint);
            } else{
                evacuationRoutesToggle.getThumbDrawable().setTintList(thumbTint);
                evacuationRoutesToggle.getTrackDrawable().setTintList(trackTint);
            }
            initLayerToggle(evacuationRoutesToggle, "layer_evacuationroutes_toggle"
                    , TAConfigurations.getBoolean("layer_evacuationroutes_toggle_default",true));

            layerItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this,v, getEvacuationSwitch(MainActivity.this), "layer_evacuationroutes_toggle");
                }
            });
            layerContainer.addView(layerItem);
        }
    }

    /**
     * Replaces the previous overlap line with a new one and returns it. The caller must keep the
     * returned line so the next call can remove it.
     */
    public final Polyline drawRouteOverlap(ArrayList<Polylines> lines, Polyline polylineOverlap, GoogleMap mMap) {
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String color = configTheme.getColor().getMapOverlapStrokeColor();
        // An empty or missing overlap color falls back to the theme primary color.
        if(color == null || color.isEmpty()) {
            color = configTheme.getColor().getPrimaryColor();
        }
        int dashPx =Convert.dpToPx(20) ;
        int gapPx =Convert.dpToPx(10) ;
        PatternItem DASH = new Dash(dashPx);
        PatternItem GAP = new Gap(gapPx);
        // The pattern starts with the gap, so each line opens with 10 dp of empty space before the
        // first 20 dp dash.
        List<PatternItem> DASHED_PATTERN = Arrays.asList(GAP,DASH);

        // The old line is removed before the new one is added, so only one overlap line is on the
        // map at a time.
        if(polylineOverlap != null){
            polylineOverlap.remove();
        }
        PolylineOptions polylineOverlapOptions = new PolylineOptions()
                .width(Convert.dpToPx(12))
                .jointType(JointType.ROUND)
                .endCap(new RoundCap())
                .startCap(new RoundCap())
                .pattern(DASHED_PATTERN)
                .zIndex(1)
                .color(Color.parseColor(color));
        if (lines != null && lines.size() > 0) {
            // Points from all segments are joined into one polyline, so the end of each segment
            // connects straight to the start of the next.
            for (int i = 0; i < lines.size(); i++) {
                Polylines polylines = lines.get(i);
                for (int j = 0; j < polylines.getPoints().length; j++) {
                    Point point = polylines.getPoints()[j];
                    LatLng latLng = new LatLng(point.getLat(), point.getLog());
                    polylineOverlapOptions.add(latLng);
                }
            }
        }
        // A null or empty list still adds a polyline, but it has no points.
        return mMap.addPolyline(polylineOverlapOptions);
    }

}
