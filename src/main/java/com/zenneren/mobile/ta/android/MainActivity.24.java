package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public ConstraintLayout weatherRadarLayout;
    public LinearLayout cardContainer;
    public LinearLayout bottomLegendPanel;
    public LinearLayout bottomPanel;
    public RelativeLayout mainPanel;
    public LinearLayout driveModeInnerPanel;
    public ImageView headerIcon2;
    public RelativeLayout alertsOverlayLayer;
    public ImageView firstIcon;
    public ImageView iconThree;
    public ImageView camerasRefreshIcon;
    public ImageView fourthIcon;
    public RelativeLayout markerDetailLayout;
    public RecyclerView routeRecyclerView;
    public CardView cameraCardView;
    public LinearLayout bottomPanel2;
    public View advanceMonitorDivider;
    public RelativeLayout rightPanelLayout;
    public RelativeLayout dayPickerRow;
    public LinearLayout callTrafficCenterLayout;
    public RelativeLayout topAlertsPanel;
    public TextView timeText;
    public LinearLayout addWayPointPopup;
    public LinearLayout addWayPointDescriptionLayout;
    public View alertPanel2;
    public CardView addWayPointCard;
    public TextView countText;
    public TextView secondLabel;
    public TextView statusTextView;
    public GoogleMap googleMap;
    public LinearLayout actionContainer2;
    public LinearLayout floatingPanel;
    public SwitchCompat weatherRadarToggle;
    public LinearLayout addWayPointRow;
    public LinearLayout camerasFilterLayout;
    public LinearLayout aerodromeLayer;
    public LinearLayout bottomContainer2;
    public LinearLayout borderCrossingLayer;
    public LinearLayout bottomLayout;
    public RelativeLayout autoControlLayout;
    public LinearLayout addAlertsPopup;
    public RelativeLayout bottomSection;
    public LinearLayout addAlertsRepeatButton;
    public LinearLayout controlPanel2;
    public FrameLayout contentFrame;
    public LinearLayout clusterContainer;
    public RelativeLayout bottomPanel4;
    public TimePicker timePicker;
    public RelativeLayout portraitPanel;
    public SwitchCompat layerToggle4;
    public RelativeLayout addAlertsActivatePanel;
    public AutoCompleteTextView originInput;
    public RelativeLayout loadingOverlay;
    public AutoCompleteTextView destinationInput;
    public LinearLayout controlsPanel;
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public long lastRefreshTime = 0;
    /**
     * While this is 1, the landscape layout hides clusterContainer.
     */
    public int searchState = 0;
    public int displayMode;

    // Rearranges the panels for landscape or portrait layout
    public final void handleOrientationChange(Configuration newConfig)
    {
        // All widths below are derived from the default display's pixel width and density.
        // getMetrics reports the area available to the app, which can be smaller than the physical
        // screen.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int screenWidth = outMetrics.widthPixels;
        float density  = outMetrics.density;

        if (TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            try {
                updateFavoriteLayoutMargin();
                // Re-clicks whichever tab was selected, so its click handling runs again in the
                // new orientation. The 100 ms delay puts the click after this method has finished
                // changing the layout.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isCountTabSelected(MainActivity.this)) {
                            getCountText(MainActivity.this).performClick();
                        }
                        else {
                            getTimeText(MainActivity.this).performClick();
                        }
                    }
                }, 100);
            } catch (Exception e) {
                Log.e("Handle orientation mode", Log.getStackTraceString(e));
            }
        }

        try
        {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                // Integer division rounds down, so a 1081 px wide screen gives 540 px.
                controlsPanel.getLayoutParams().width = screenWidth / 2;

                // A view that still has a parent can't be added to another (addView throws
                // IllegalStateException). Each panel is therefore detached from portraitPanel
                // before it goes into mainPanel.
                portraitPanel.removeView(floatingPanel);
                mainPanel.addView(floatingPanel);
                portraitPanel.removeView(bottomPanel4);
                mainPanel.addView(bottomPanel4);
                // This cast holds only while the parent is a RelativeLayout, so that the params
                // are RelativeLayout.LayoutParams.
                RelativeLayout.LayoutParams paramTransparentBtn = (RelativeLayout.LayoutParams) bottomPanel4.getLayoutParams();
                paramTransparentBtn.setMargins(0,Convert.dpToPx(66),0,0);
                paramTransparentBtn.addRule(RelativeLayout.ALIGN_PARENT_END);
                bottomPanel4.setLayoutParams(paramTransparentBtn);
                clusterContainer.getLayoutParams().width = screenWidth / 2;
                // In landscape the cluster container is hidden while searchState is 1. Portrait
                // always shows it again.
                if (searchState == 1) {
                    clusterContainer.setVisibility(View.GONE);
                } else if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                    weatherRadarToggle.isChecked();
                }
                setViewMargins(markerDetailLayout.getChildAt(0), 200, 10, 200, 10, density);
                markerDetailLayout.getChildAt(0).setPadding(0,0,0,10);
                fitViewToScreen(loadingOverlay, true);
                fitViewToScreen(cameraCardView, true);
                // Requiring at least one polygon keeps bounds.build() from running on an empty
                // builder, which throws. Polygons that hold no points would still reach build(),
                // and the outer catch would end the method there.
                if ( loadingOverlay.getVisibility() == View.VISIBLE && googleMap != null && googleMap.getPolygons() != null && googleMap.getPolygons().size() > 0) {
                    List<LatLng> polygonPoints = new ArrayList<>();
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    polygonPoints.clear();
                    for (int i = 0; i < googleMap.getPolygons().size(); i++) {
                        polygonPoints.addAll(googleMap.getPolygons().get(i).getPoints());
                    }
                    for (int i = 0; i < polygonPoints.size(); i++) {
                        bounds.include(new LatLng(polygonPoints.get(i).latitude, polygonPoints.get(i).longitude));
                    }

                    LatLngBounds bound = bounds.build();
                    // setPadding takes pixels, so 550 is not scaled by density. The padding is set
                    // only around the animateCamera call so the fitted bounds leave 550 px free at
                    // the left. It is then cleared so later camera moves use the whole map.
                    googleMap.setPadding(550, 0, 0, 0);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, Convert.dpToPx(0)));
                    googleMap.setPadding(0, 0, 0, 0);
                }
                RelativeLayout.LayoutParams routeRecyclerViewParams = (RelativeLayout.LayoutParams) routeRecyclerView.getLayoutParams();
                routeRecyclerViewParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                routeRecyclerViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                routeRecyclerViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The product is truncated: density 2.625 gives 52 px, not 52.5.
                routeRecyclerViewParams.setMarginStart((int) (20*density));
                routeRecyclerView.setLayoutParams(routeRecyclerViewParams);
                // Posted so the scroll runs after this method returns rather than in the middle of
                // the layout change.
                routeRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        getKeyRecycler(MainActivity.this).getLayoutManager().scrollToPosition(0);
                    }
                });
                actionContainer2.getLayoutParams().width = screenWidth / 2;
                setViewMargins(controlPanel2, 450, 10, 10, 10, density);
                alertPanel2.getLayoutParams().width = screenWidth / 2;
                setViewMargins(addAlertsPopup, 10, 5, 10, 0, density);
                addAlertsPopup.getLayoutParams().width = screenWidth / 2;
                setViewMargins(timePicker, 10, 0, 10, 0, density);
                // Landscape squeezes the picker to 80% height inside a fixed 150 dp, which is 450
                // px at density 3. Portrait restores scale 1 and wrap_content.
                timePicker.setScaleY((float)0.8);
                timePicker.getLayoutParams().height = (int) (150*density);
                setViewMargins(addAlertsRepeatButton, 10, 0, 10, 0, density);
                setViewMargins(addAlertsActivatePanel, 10, 20, 10, 0, density);
                setViewMargins(contentFrame, 6, 10, 6, 0, density);
                // Evaluated as (screenWidth * 2) / 3, so 1920 px gives 1280 px.
                contentFrame.getLayoutParams().width = screenWidth * 2/3;
                addWayPointPopup.setOrientation(LinearLayout.HORIZONTAL);
                // A size of 0 along the LinearLayout's orientation leaves that dimension to
                // weights. Portrait moves the 0 to the height when the popup turns vertical.
                addWayPointDescriptionLayout.getLayoutParams().width = 0;
                addWayPointDescriptionLayout.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                addWayPointCard.getLayoutParams().width = 0;
                addWayPointCard.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                secondLabel.getLayoutParams().width = (int) (100*density);
                statusTextView.getLayoutParams().width = (int) (100*density);
                bottomPanel2.getLayoutParams().width = screenWidth / 2;
                rightPanelLayout.getLayoutParams().width = screenWidth / 2;
                if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                    weatherRadarLayout.getLayoutParams().width = screenWidth / 2;
                    // A 50 dp square, e.g. 150 px at density 3.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (50*density), (int) (50*density));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    // ABOVE takes effect only if the view with id rl_drive_mode_icon is a sibling
                    // in the same RelativeLayout.
                    layoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_drive_mode_icon);
                    layoutParams.setMargins(0,0,0, (int) (16*density));
                    alertsOverlayLayer.setLayoutParams(layoutParams);
                    alertsOverlayLayer.postInvalidate();
                }

                // This is the only field checked for null. Whether advanceMonitorDivider is set
                // decides if this group of views is rearranged at all. The other fields are used
                // unchecked, and a null among them throws, so the catch below skips the rest of
                // the change.
                if (advanceMonitorDivider != null)
                {
                    bottomContainer2.setOrientation(LinearLayout.HORIZONTAL);

                    aerodromeLayer.getLayoutParams().width = screenWidth/2;
                    bottomLayout.setVisibility(View.VISIBLE);
                    bottomLayout.getLayoutParams().width = screenWidth/2;
                    camerasFilterLayout.removeView(callTrafficCenterLayout);
                    camerasFilterLayout.removeView(dayPickerRow);
                    camerasFilterLayout.removeView(bottomSection);

                    // Height 0 with weight 1 makes this row share the leftover height with
                    // bottomSection (weight 0.8). With 900 px left over, this row gets 500 px and
                    // bottomSection 400 px.
                    LinearLayout.LayoutParams layoutParamsCallTrafficCenter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    layoutParamsCallTrafficCenter.weight = 1;
                    layoutParamsCallTrafficCenter.setMargins(0,Convert.dpToPx(50),0,0);
                    callTrafficCenterLayout.setLayoutParams(layoutParamsCallTrafficCenter);

                    LinearLayout.LayoutParams layoutParamsDayPickerRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsDayPickerRow.setMargins(0, Convert.dpToPx(50), 0, 0);
                    dayPickerRow.setLayoutParams(layoutParamsDayPickerRow);

                    LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    layoutParamsBottom.weight = (float) 0.8;
                    bottomSection.setLayoutParams(layoutParamsBottom);

                    // The order of these calls sets the stacking in bottomLayout: call row, then
                    // day picker, then bottomSection.
                    bottomLayout.addView(callTrafficCenterLayout);
                    bottomLayout.addView(dayPickerRow);
                    bottomLayout.addView(bottomSection);

                    autoControlLayout.getLayoutParams().width = screenWidth / 2;
                    borderCrossingLayer.getLayoutParams().width = screenWidth / 2;
                }
            }
            else
            {
                // Portrait sets match_parent outright rather than restoring earlier values, so any
                // width from the layout XML is replaced.
                controlsPanel.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                bottomPanel.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                bottomPanel.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                driveModeInnerPanel.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                driveModeInnerPanel.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // The current parent isn't known here, so both possible parents remove the view
                // before it is re-added. removeView on a view that isn't a child does nothing.
                mainPanel.removeView(floatingPanel);
                portraitPanel.removeView(floatingPanel);
                portraitPanel.addView(floatingPanel);
                mainPanel.removeView(bottomPanel4);
                portraitPanel.removeView(bottomPanel4);
                portraitPanel.addView(bottomPanel4);
                RelativeLayout.LayoutParams paramTransparentBtn = (RelativeLayout.LayoutParams) bottomPanel4.getLayoutParams();
                paramTransparentBtn.setMargins(0,0,0,0);
                paramTransparentBtn.removeRule(RelativeLayout.ALIGN_PARENT_END);
                bottomPanel4.setLayoutParams(paramTransparentBtn);
                clusterContainer.setVisibility(View.VISIBLE);
                clusterContainer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setViewMargins(markerDetailLayout.getChildAt(0), 20, 0, 20, 0, density);
                markerDetailLayout.getChildAt(0).setPadding(0,0,0,20);
                fitViewToScreen(loadingOverlay, false);
                fitViewToScreen(cameraCardView, false);
                if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                    weatherRadarLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // Portrait moves the same 50 dp square to the bottom end corner with no
                    // margins.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (50*density), (int) (50*density));
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.setMargins(0,0,0,0);
                    alertsOverlayLayer.setLayoutParams(layoutParams);
                    alertsOverlayLayer.postInvalidate();
                }
                if ( loadingOverlay.getVisibility() == View.VISIBLE && googleMap != null && googleMap.getPolygons() != null && googleMap.getPolygons().size() > 0) {
                    List<LatLng> polygonPoints = new ArrayList<>();
                    LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                    polygonPoints.clear();
                    for (int i = 0; i < googleMap.getPolygons().size(); i++) {
                        polygonPoints.addAll(googleMap.getPolygons().get(i).getPoints());
                    }
                    for (int i = 0; i < polygonPoints.size(); i++) {
                        bounds.include(new LatLng(polygonPoints.get(i).latitude, polygonPoints.get(i).longitude));
                    }

                    LatLngBounds bound = bounds.build();
                    // Portrait form of the same fit, with 400 px of top padding instead of 550 px
                    // at the left, then reset.
                    googleMap.setPadding(0, 400, 0, 0);
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bound, Convert.dpToPx(0)));
                    googleMap.setPadding(0, 0, 0, 0);
                }
                RelativeLayout.LayoutParams routeRecyclerViewParams = (RelativeLayout.LayoutParams) routeRecyclerView.getLayoutParams();
                routeRecyclerViewParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                routeRecyclerViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                routeRecyclerViewParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                routeRecyclerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                routeRecyclerView.setLayoutParams(routeRecyclerViewParams);
                routeRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        getKeyRecycler(MainActivity.this).getLayoutManager().scrollToPosition(0);
                    }
                });
                rightPanelLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setViewMargins(controlPanel2, 20, 146, 20, 230, density);
                alertPanel2.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setViewMargins(addAlertsPopup, 6, 136, 6, 0, density);
                addAlertsPopup.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setViewMargins(timePicker, 10, 10, 10, 0, density);
                timePicker.setScaleY(1);
                timePicker.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                setViewMargins(addAlertsRepeatButton, 10, 20, 10, 0, density);
                setViewMargins(addAlertsActivatePanel, 10, 20, 10, 0, density);
                setViewMargins(contentFrame, 6, 136, 6, 0, density);
                contentFrame.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                addWayPointPopup.setOrientation(LinearLayout.VERTICAL);
                addWayPointDescriptionLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                addWayPointDescriptionLayout.getLayoutParams().height = 0;
                addWayPointCard.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                addWayPointCard.getLayoutParams().height = 0;
                secondLabel.getLayoutParams().width = (int) (120*density);
                statusTextView.getLayoutParams().width = (int) (120*density);

                actionContainer2.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                bottomPanel2.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                if (advanceMonitorDivider != null)
                {
                    bottomContainer2.setOrientation(LinearLayout.VERTICAL);
                    bottomLayout.setVisibility(View.INVISIBLE);
                    aerodromeLayer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // Each row is removed from both possible parents before it is reinserted.
                    // Inserting at 1, then 2, then 3 puts them back in that order after whatever
                    // sits at index 0. camerasFilterLayout must already hold at least one child,
                    // or addView at index 1 throws.
                    camerasFilterLayout.removeView(bottomSection);
                    bottomLayout.removeView(bottomSection);
                    camerasFilterLayout.removeView(callTrafficCenterLayout);
                    bottomLayout.removeView(callTrafficCenterLayout);
                    camerasFilterLayout.removeView(dayPickerRow);
                    bottomLayout.removeView(dayPickerRow);
                    LinearLayout.LayoutParams layoutParamsCallTrafficCenter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    layoutParamsCallTrafficCenter.weight = 1;
                    layoutParamsCallTrafficCenter.setMargins(0,0,0,0);
                    callTrafficCenterLayout.setLayoutParams(layoutParamsCallTrafficCenter);
                    camerasFilterLayout.addView(callTrafficCenterLayout,1);

                    LinearLayout.LayoutParams layoutParamsDayPickerRow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParamsDayPickerRow.setMargins(0,0,0,0);
                    dayPickerRow.setLayoutParams(layoutParamsDayPickerRow);
                    camerasFilterLayout.addView(dayPickerRow,2);

                    LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                    layoutParamsBottom.weight = (float) 0.8;
                    layoutParamsBottom.setMargins(0,0,0,0);
                    bottomSection.setLayoutParams(layoutParamsBottom);
                    camerasFilterLayout.addView(bottomSection,3);

                    autoControlLayout.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    borderCrossingLayer.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("Handle orientation mode", ex.getStackTrace().toString());
        }
    }

    //find the cluster data in Server response based on longitude and latitude as unique key
    public final String getClusterData(Marker marker) {
        // Returns null for a null marker and for any cluster group not listed below, such as 19 or
        // 72. The lookup finds data only where the stored coordinates equal the marker's position
        // exactly.
        String returnData = null;
        if (marker != null) {
            double latitude = marker.getPosition().latitude;
            double longitude = marker.getPosition().longitude;
            switch (marker.getClusterGroup()){
                case 4:
                    returnData = CurrentServerResponses.getInstance().getIncidentData(latitude,longitude);
                    break;
                case 10:
                    returnData = CurrentServerResponses.getInstance().getCameraData(latitude, longitude);
                    break;
                case 11:
                    returnData = CurrentServerResponses.getInstance().getFerryData(latitude, longitude);
                    break;
                case 12:
                    returnData = CurrentServerResponses.getInstance().getBorderWaitTimeData(latitude, longitude);
                    break;
                case 13:
                    returnData = CurrentServerResponses.getInstance().getMessageSignsData(latitude, longitude);
                    break;
                case 14:
                    returnData = CurrentServerResponses.getInstance().getSnowPlowData(latitude, longitude);
                    break;
                case 15:
                    returnData = CurrentServerResponses.getInstance().getTruckParkingData(latitude, longitude);
                    break;
                case 16:
                    returnData = CurrentServerResponses.getInstance().getTruckRestrictionData(latitude, longitude);
                    break;
                case 17:
                    returnData = CurrentServerResponses.getInstance().getRoadworkData(latitude, longitude);
                    break;
                case 18:
                    returnData = CurrentServerResponses.getInstance().getConstructionData(latitude, longitude);
                    break;
                case 21:
                    returnData = CurrentServerResponses.getInstance().getTruckInspectionData(latitude, longitude);
                    break;
                case 22:
                    returnData = CurrentServerResponses.getInstance().getTruckRestData(latitude, longitude);
                    break;
                case 23:
                    returnData = CurrentServerResponses.getInstance().getSeasonalLoadData(latitude, longitude);
                    break;
                case 24:
                    returnData = CurrentServerResponses.getInstance().getRoundaboutData(latitude, longitude);
                    break;
                case 25:
                    returnData = CurrentServerResponses.getInstance().getTrackMyPlowData(latitude, longitude);
                    break;
                case 26:
                    returnData = CurrentServerResponses.getInstance().getPublicRestData(latitude, longitude);
                    break;
                case 27:
                    returnData = CurrentServerResponses.getInstance().getRestAreaData(latitude, longitude);
                    break;
                case 66:
                    returnData = CurrentServerResponses.getInstance().getClosureData(latitude, longitude);
                    break;
                case 67:
                    returnData = CurrentServerResponses.getInstance().getSpecialEventData(latitude, longitude);
                    break;
                case 68:
                    returnData = CurrentServerResponses.getInstance().getWeatherAlertData(latitude, longitude);
                    break;
                case 69:
                    returnData = CurrentServerResponses.getInstance().getWeatherIncidentData(latitude, longitude);
                    break;
                case 70:
                    returnData = CurrentServerResponses.getInstance().getExpressLanesData(latitude, longitude);
                    break;
                case 71:
                    returnData = CurrentServerResponses.getInstance().getAerdromesData(latitude, longitude);
                    break;
                case 73:
                    returnData = CurrentServerResponses.getInstance().getTowYardData(latitude, longitude);
                    break;
                case 74:
                    returnData = CurrentServerResponses.getInstance().getWelcomeCentersData(latitude, longitude);
                    break;
                case 75:
                    returnData = CurrentServerResponses.getInstance().getBorderCrossingData(latitude, longitude);
                    break;
                case 76:
                    returnData = CurrentServerResponses.getInstance().getWeightRestrictionData(latitude, longitude);
                    break;
            }
        }
        return returnData;
    }

    /**
     * Sorts the shared singleton lists in place by their natural order, then rebuilds
     * recentSearches from scratch. The clear below keeps repeated calls from piling up duplicates.
     */
    public final void sortFavourites(){
        //sort
        Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());
        Collections.sort(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations());
        //recent Searches clear
        CurrentFavouriteLists.getInstance().getRecentSearches().clear();
        int lit = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size();
        //1. recentSearch keeps only the first 10 items
        for (int i = 0; i < lit; i++) {
            // With 25 destinations, indices 0 to 9 are copied and the last 15 are skipped. With 3
            // destinations, all 3 are copied.
            if(i < 10 ) {
                CurrentFavouriteLists.getInstance().getRecentSearches().add(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(i));
            }
        }
        // 2: recentSearch Sorting
        Collections.sort(CurrentFavouriteLists.getInstance().getRecentSearches());

    }

    //Refresh Simulation/Playback Buttons
    public final void refreshPlaybackButtons() {
        refreshDriveModePlayBackButtons();
        refreshMapViewPlaybackButtons();
    }

    /**
     * Returns without styling anything when no theme is loaded and reinitCurrentTheme reports
     * failure. configTheme is read again after this check, so a successful reinit must have set
     * it.
     */
    public final void applyTheme4() {

        if ((MyApplication.getInstance().configTheme == null) && !Utilities.reinitCurrentTheme()) {
            return;
        }

        // Load theme from the config
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        // Color.parseColor throws IllegalArgumentException on a color string it can't read, and
        // nothing in this method catches it. One bad theme color stops the rest of the styling.
        String primaryColor = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String tertiaryColor = configTheme.getColor().getTertiaryColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();

        // Apply theme for buttons
        headerIcon2.setColorFilter(Color.parseColor(tertiaryColor));
        firstIcon.setColorFilter(Color.parseColor(primaryColor));
        iconThree.setColorFilter(Color.parseColor(tertiaryColor));
        camerasRefreshIcon.setColorFilter(Color.parseColor(foregroundColor));
        fourthIcon.setColorFilter(Color.parseColor(tertiaryColor));

        // Apply theme for panels
        GradientDrawable mainControlsDrawable = new GradientDrawable();
        mainControlsDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        int controlsRadius = Convert.dpToPx(10);
        mainControlsDrawable.setCornerRadius(controlsRadius);
        controlsPanel.setBackground(mainControlsDrawable);

        GradientDrawable legendDrawable = new GradientDrawable();
        // 1056964608 is 0x3F000000, so the sum adds 0x3F to the alpha byte of the parsed ARGB int.
        // For an opaque color such as 0xFF336699 the addition carries out of the int and gives
        // 0x3E336699, a fill about a quarter opaque. A color parsed with alpha 0x00 ends up with
        // alpha 0x3F instead.
        legendDrawable.setColor(Color.parseColor(secondaryBackgroundColor) +(1056964608));
        int legendRadius = Convert.dpToPx(6);
        legendDrawable.setCornerRadius(legendRadius);
        cardContainer.setBackground(legendDrawable);

        GradientDrawable rowDrawable = new GradientDrawable();
        // Same alpha arithmetic as the legend drawable above, so both panels get the same fill.
        rowDrawable.setColor(Color.parseColor(secondaryBackgroundColor) +(1056964608));
        int rowDrawableRadius = Convert.dpToPx(6);
        rowDrawable.setCornerRadius(rowDrawableRadius);
        bottomLegendPanel.setBackground(rowDrawable);

        originInput.setTextColor(Color.parseColor(foregroundColor));
        // The font is looked up as "fonts/<family>.ttf", e.g. family "Roboto" gives
        // "fonts/Roboto.ttf". A missing asset makes createFromAsset throw.
        originInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        // The configured size is applied in sp, so it follows the user's font scale.
        originInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) bodyFontSize);
        destinationInput.setTextColor(Color.parseColor(foregroundColor));
        destinationInput.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        destinationInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) bodyFontSize);

        // Dynamic theme text color changes of hint text
        if (Utilities.isDarkMode()){
            originInput.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color_dark_mode));
            destinationInput.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color_dark_mode));
        }else {
            originInput.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color));
            destinationInput.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color));
        }
    }

    /**
     * Appends type only when the switch is checked, with separator in front only if the builder
     * already holds text. An empty builder with type "b" gives "b", and "a" with type "b" and ","
     * gives "a,b". The same builder is returned, so calls can be chained.
     */
    public final StringBuilder appendIfChecked(StringBuilder mergedList, SwitchCompat checkbox, String type, String separator) {
        if (checkbox.isChecked()) {
            if (mergedList.length() > 0) {
                mergedList.append(separator);
                mergedList.append(type);
            } else {
                mergedList.append(type);
            }
        }
        return mergedList;
    }

}
