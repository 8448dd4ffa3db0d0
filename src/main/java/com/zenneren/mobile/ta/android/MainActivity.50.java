package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class  MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback
{

    public SwitchCompat trafficSwitch;
    public ImageView closeButtonIcon;
    public ImageView reverseIconPrimaryD;
    public ScrollView searchResultsScroll;
    public TextView emptyLocalhistoryText;
    public LinearLayout startClearLayout;
    public AddressAdapter autoCompleteAdapter;
    public TextView avoidHighwayText;
    public RelativeLayout alertsPanel;
    public View dividerLine;
    public AppCompatImageView compassImage;
    public TextView emptySearchHistoryText;
    public ImageView favIconPrimaryD;
    public LinearLayout contentLayout;
    public AutoCompleteTextView originInput;
    public AutoCompleteTextView destinationInput;
    public RelativeLayout cameraPanel2;

    /**
     * Both locations start as null until a location is received, so readers must handle null.
     */
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public com.zenneren.mobile.ta.android.json.Location lastLocation = null;

    public int searchState = 0;


    public ServiceConnection locationServiceConnection = null;

    /**
     * Declared final, so it must be assigned exactly once during construction.
     */
    public final ArrayList<NotificationData> notificationList;

    /**
     * Waypoint indices 1 to 4 map to icons 02 to 05. Index 0 and any other value, including
     * negatives or values above 4, use icon 01.
     */
    public final int getRouteWaypointIconRes(int nWaypointIndex)
    {
        switch (nWaypointIndex)
        {
            case 1:
                return R.drawable.ic_route_wp_02;

            case 2:
                return R.drawable.ic_route_wp_03;

            case 3:
                return R.drawable.ic_route_wp_04;

            case 4:
                return R.drawable.ic_route_wp_05;

            case 0:
            default:
                return R.drawable.ic_route_wp_01;
        }
    }


    public final void showNetworkErrorToast()
    {
        final String retry_str = getString(R.string.network_error_retry);
        showToastMessage(retry_str);
    }

    public final void showEmptyRoadConditionMessage()
    {
        showAlert(getString(R.string.empty_road_condition));
    }

    /**
     * Hides the content list and all its children from accessibility services, such as screen
     * readers, until showListForAccessibility restores them.
     */
    public final void hideListFromAccessibility()
    {
        final LinearLayout list = contentLayout;
        list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    public final void showListForAccessibility()
    {
        final LinearLayout list = contentLayout;
        // AUTO gives the decision back to the system, undoing the hide set above.
        list.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    public final void showToastMessage (String message) {
        ToastHelper.showLongDurationToast(this, message);
    }


    /**
     * Adapter for the favourite camera list. It shows one row per camera group, with a carousel
     * that steps through the group's cameras using previous/next arrows and up to eight index
     * dots.
     */
    public class AlertListAdapter extends SimpleAdapter {

        public AlertListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                                String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Context context;
        public final LayoutInflater inflater;

        /**
         * The row count comes from the favourite camera groups, not from the data list passed to
         * the constructor.
         */
        @Override
        public int getCount() { return getFavouriteCameraGroups(MainActivity.this).size(); }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ArrayList cameraList = (ArrayList)getFavouriteCameraGroups(MainActivity.this).get(position);
            int activeCameraIndex = 0;
            // The stored sub-index can be missing for this row or left over from a larger group.
            // Either case falls back to the first camera so the get below stays in range.
            if (position < getCameraSubIndices(MainActivity.this).size())
                activeCameraIndex = (Integer) getCameraSubIndices(MainActivity.this).get(position);
            if (activeCameraIndex >= cameraList.size())
            {
                activeCameraIndex = 0;
            }
            // Every favourite group must hold at least one camera, or this get throws.
            final My511Camera camera = (My511Camera) cameraList.get(activeCameraIndex);

            View view = convertView;
            if (view == null) {
                // A null parent is passed, so root layout attributes from the XML are not applied
                // to a newly inflated row.
                view = inflater.inflate(R.layout.layout_my_511_camera_list_item, null);
            }

            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_description = (TextView) view.findViewById(R.id.tv_description);
            ImageView iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
            ImageView iv_previous_camera = (ImageView) view.findViewById(R.id.iv_previous_camera);
            ImageView iv_next_camera = (ImageView) view.findViewById(R.id.iv_next_camera);
            ImageView iv_camera_index1  = (ImageView) view.findViewById(R.id.iv_camera_index1);
            ImageView iv_camera_index2  = (ImageView) view.findViewById(R.id.iv_camera_index2);
            ImageView iv_camera_index3  = (ImageView) view.findViewById(R.id.iv_camera_index3);
            ImageView iv_camera_index4  = (ImageView) view.findViewById(R.id.iv_camera_index4);
            ImageView iv_camera_index5  = (ImageView) view.findViewById(R.id.iv_camera_index5);
            ImageView iv_camera_index6  = (ImageView) view.findViewById(R.id.iv_camera_index6);
            ImageView iv_camera_index7  = (ImageView) view.findViewById(R.id.iv_camera_index7);
            ImageView iv_camera_index8  = (ImageView) view.findViewById(R.id.iv_camera_index8);
            ImageView iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
            ImageView iv_show_on_map = (ImageView) view.findViewById(R.id.iv_show_on_map);
            RelativeLayout rl_camera = (RelativeLayout) view.findViewById(R.id.rl_camera);
            LinearLayout ll_camera_item = (LinearLayout)view.findViewById(R.id.ll_camera_item);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            // Without a theme, the colours and fonts from the layout are kept. With one, every
            // colour string must be parseable by Color.parseColor, or it throws
            // IllegalArgumentException.
            if (configTheme != null) {
                String primaryColour = configTheme.getColor().getPrimaryColor();
                String secondaryColour = configTheme.getColor().getSecondaryColor();
                String backgroundColour = configTheme.getColor().getPrimaryBackgroundColor();
                String secondaryBackgroundColour = configTheme.getColor().getSecondaryBackgroundColor();
                String foregroundColour = configTheme.getColor().getForegroundColor();
                String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
                String secondaryFontFamily = configTheme.getFont().getSecondaryFontFamily();
                int bodyFontSize = configTheme.getFont().getBodyFontSize();
                int titleFontSize = configTheme.getFont().getTitleFontSize();
                int footNoteFontSie =  configTheme.getFont().getFootnoteFontSize();

                ll_camera_item.setBackgroundColor(Color.parseColor(backgroundColour));
                tv_title.setTextColor(Color.parseColor(primaryColour));
                // The font file is read from assets/fonts/<family>.ttf. A missing file makes
                // createFromAsset throw, and a new Typeface is created on every getView call.
                tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily+".ttf"), Typeface.BOLD);
                tv_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                GradientDrawable circularColour = new GradientDrawable();
                circularColour.setColor(Color.parseColor(secondaryBackgroundColour));
                circularColour.setShape(GradientDrawable.OVAL);

                iv_remove.setBackground(circularColour);
                iv_remove.setColorFilter(Color.parseColor(foregroundColour));
                iv_show_on_map.setColorFilter(Color.parseColor(foregroundColour));
                iv_previous_camera.setColorFilter(Color.parseColor(foregroundColour));
                iv_next_camera.setColorFilter(Color.parseColor(foregroundColour));
                iv_previous_camera.setBackgroundColor(Color.parseColor(secondaryBackgroundColour));
                iv_next_camera.setBackgroundColor(Color.parseColor(secondaryBackgroundColour));
                // shifts the alpha of the foreground colour to make the caption background translucent
                tv_description.setBackgroundColor(Color.parseColor(foregroundColour)+ 0x7f000000);
                tv_description.setTextColor(Color.parseColor(backgroundColour) );
                tv_description.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily+".ttf"));
                tv_description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footNoteFontSie);
            }

            // The cast requires rl_camera's parent in layout_my_511_camera_list_item to be a
            // LinearLayout; any other parent throws ClassCastException.
            LinearLayout.LayoutParams rcLayoutParam = (LinearLayout.LayoutParams)rl_camera.getLayoutParams();
            // The camera frame is 4:3, sized from the screen width less 92dp of margins. For
            // example, a 1080px-wide screen where dpToPx(92) is 276 gives (1080 - 276) * 3 / 4 =
            // 603px.
            int height = (getScreenMetrics(MainActivity.this).widthPixels - Convert.dpToPx(92)) * 3 / 4;
            rcLayoutParam.height = height;
            rl_camera.setLayoutParams(rcLayoutParam);

            // The row position is stored as a boxed Integer, and the shared listeners unbox it
            // with an int cast.
            iv_show_on_map.setTag((Integer) position);
            // The show-on-map, remove, previous and next listeners are each created once, cached
            // on the activity and shared by every row. They must read the row from the clicked
            // view's tag, never from a captured position, because rows are recycled.
            if (getShowOnMapClickListener(MainActivity.this) == null) {
                setShowOnMapClickListener(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int cameraIndex = (int) v.getTag();

                        if (cameraIndex < getFavouriteCameraGroups(MainActivity.this).size()) {
                            ArrayList cameraList = (ArrayList) getFavouriteCameraGroups(MainActivity.this).get(cameraIndex);
                            My511Camera selectedCamera = null;
                            if (cameraList.size() > 0) {
                                // Show-on-map always opens the group at its first camera, not the
                                // one currently shown in the carousel.
                                selectedCamera = (My511Camera) cameraList.get(0);
                            }

                            if (selectedCamera != null) {
                                Intent intent = null;
                                boolean isGroupEnable = TAConfigurations.getBoolean("enable_feature_group_camera" , false);
                                if(isGroupEnable){
                                    intent = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                                }
                                else{
                                    intent = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                                }

                                // With no marker content URL, the target activity gets the camera
                                // as separate extras. Otherwise it gets a JSON "camera_data"
                                // payload whose shape depends on the grouping flag.
                                String contentUrl = TAConfigurations.getString("camera_marker_content_url", "");
                                if (contentUrl == null || contentUrl.isEmpty())
                                {
                                    intent.putExtra("TrafficCameraGeoLocation", selectedCamera.getLatitude() + "|" + selectedCamera.getLongitude());
                                    intent.putExtra("camera_name", selectedCamera.getDisplayName());
                                    intent.putExtra("camera_id", selectedCamera.getCameraId());
                                    intent.putExtra("id", selectedCamera.getId());
                                }
                                else
                                {
                                    // In this branch "camera_id" carries getId(), not
                                    // getCameraId() as in the branch above. A null id is sent as
                                    // an empty string.
                                    if (selectedCamera.getId() != null) {
                                        intent.putExtra("camera_id", selectedCamera.getId());
                                    } else {
                                        intent.putExtra("camera_id", "");
                                    }
                                    // serializeNulls keeps null fields in the JSON, so videoUrl,
                                    // set to null below, appears as an explicit null.
                                    Gson gson = new GsonBuilder().serializeNulls().create();
                                    // This reads the same flag as the activity choice above. A
                                    // grouped activity receives a single Cameras object with its
                                    // views, and the ungrouped one receives a list.
                                    if(TAConfigurations.getBoolean("enable_feature_group_camera" , false))
                                    {
                                        Cameras cameraData = new Cameras();
                                        cameraData.setId(selectedCamera.getId());
                                        cameraData.setLatitude(selectedCamera.getLatitude());
                                        cameraData.setLongitude(selectedCamera.getLongitude());
                                        ArrayList<GroupedCameras> groupedCameraList = new ArrayList<>();
                                        // Every element of the group must be a My511Camera, or the
                                        // loop throws ClassCastException.
                                        for(My511Camera  p : (ArrayList<My511Camera>) cameraList)
                                        {
                                            GroupedCameras  cameras   = new GroupedCameras();
                                            cameras.setDescription(p.getDescription1());
                                            cameras.setId(p.getId());
                                            cameras.setName(p.getDisplayName());
                                            if(p.getUrl() == null){
                                                    // A missing trailing slash is added and written back
                                                    // to the configuration, so later reads already end
                                                    // in "/".
                                                    String webURL = TAConfigurations.getString("web_url", "");
                                                    if (webURL != null && !webURL.endsWith("/")) {
                                                        webURL = webURL + "/";
                                                        TAConfigurations.setString("web_url", webURL);
                                                    }
                                                    // The URL becomes web_url + prefix + camera id, with
                                                    // the prefix defaulting to "map/Cctv/".
                                                    String cameraURL = webURL + TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                                                    cameras.setUrl(cameraURL + p.getId());
                                            }
                                            else{
                                                cameras.setUrl(p.getUrl());
                                            }
                                            cameras.setVideoUrl(null);
                                            groupedCameraList.add(cameras);
                                        }
                                        cameraData.setViews(groupedCameraList);
                                        intent.putExtra("camera_data", gson.toJson(cameraData));
                                    }
                                    else
                                    {
                                        List<Cameras> cameraLists = new ArrayList<>();
                                        for(My511Camera p2 : (ArrayList<My511Camera>) cameraList)
                                        {
                                            Cameras cameras   = new Cameras();
                                            cameras.setDescription(p2.getDescription1());
                                            cameras.setId(p2.getId());
                                            cameras.setName(p2.getDisplayName());
                                            if(p2.getUrl() == null){
                                                String webURL = TAConfigurations.getString("web_url", "");
                                                if (webURL != null && !webURL.endsWith("/")) {
                                                    webURL = webURL + "/";
                                                    TAConfigurations.setString("web_url", webURL);
                                                }
                                                String cameraURL = webURL + TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                                                cameras.setUrl(cameraURL + p2.getId());
                                            }
                                            else{
                                                cameras.setUrl(p2.getUrl());
                                            }
                                            cameras.setVideoUrl(null);
                                            cameraLists.add(cameras);
                                        }
                                        intent.putExtra("camera_data", gson.toJson(cameraLists));
                                    }
                                }
                                // This flag tells the target activity it was opened from the
                                // favourite camera list.
                                intent.putExtra("from_fav_camera_list", true);
                                startActivity(intent);

                                // The map is moved to the camera at zoom 15 after the camera
                                // activity is started.
                                moveMapToLocation(new LatLng(selectedCamera.getLatitude(), selectedCamera.getLongitude()), 15.0f);
                            }
                        }
                    }
                });
            }
            iv_show_on_map.setOnClickListener(getShowOnMapClickListener(MainActivity.this));

            iv_remove.setTag((Integer) position);
            if (getClickListener(MainActivity.this) == null) {
                setRemoveClickListener(MainActivity.this, new RemoveClickListener());
            }
            iv_remove.setOnClickListener(getClickListener(MainActivity.this));

            // Arrow buttons are tagged with the camera frame, and the frame is tagged with the row
            // position. The previous/next listeners reach the group index through both tags, and
            // they also pass the frame to loadCameraImage and updateCameraIndexIndicator.
            iv_previous_camera.setTag(rl_camera);
            iv_next_camera.setTag(rl_camera);
            rl_camera.setTag((Integer) position);
            rl_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the image recentres the map on the group's first camera and starts
                    // no activity.
                    int cameraIndex = (int) v.getTag();

                    if (cameraIndex < getFavouriteCameraGroups(MainActivity.this).size()) {
                        ArrayList cameraList = (ArrayList) getFavouriteCameraGroups(MainActivity.this).get(cameraIndex);
                        My511Camera selectedCamera = null;
                        if (cameraList.size() > 0) {
                            selectedCamera = (My511Camera) cameraList.get(0);
                        }

                        if (selectedCamera != null) {
                            moveMapToLocation(new LatLng(selectedCamera.getLatitude(), selectedCamera.getLongitude()), 15.0f);
                        }
                    }
                }
            });

            if (getPreviousCameraClickListener(MainActivity.this) == null) {

                setPreviousCameraClickListener(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout imageLayout = (RelativeLayout) v.getTag();
                        if (imageLayout != null) {
                            int cameraIndex = (int) imageLayout.getTag();
                            // The group list and the sub-index list are checked separately because
                            // they can differ in length.
                            if (cameraIndex < getFavouriteCameraGroups(MainActivity.this).size() && cameraIndex < getCameraSubIndices(MainActivity.this).size()) {
                                ArrayList cameraList = (ArrayList) getFavouriteCameraGroups(MainActivity.this).get(cameraIndex);

                                int cameraSubIndex = (Integer) getCameraSubIndices(MainActivity.this).get(cameraIndex);
                                // The index wraps backwards. With 3 cameras, index 0 goes to 2.
                                if (cameraSubIndex > 0) {
                                    cameraSubIndex--;
                                } else {
                                    cameraSubIndex = cameraList.size() - 1;
                                }

                                My511Camera selectedCamera = (My511Camera) cameraList.get(cameraSubIndex);

                                loadCameraImage(MainActivity.this, imageLayout, selectedCamera.getUrl(), selectedCamera.getId());
                                updateCameraIndexIndicator(MainActivity.this, imageLayout, cameraSubIndex);

                                // Storing the new sub-index lets getView restore the same camera
                                // when this row is rebuilt or recycled.
                                getCameraSubIndices(MainActivity.this).set(cameraIndex, cameraSubIndex);
                            }
                        }
                    }
                });
            }
            if (getNextCameraClickListener(MainActivity.this) == null) {


                setNextCameraClickListener(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout imageLayout = (RelativeLayout) v.getTag();
                        if (imageLayout != null) {
                            int cameraIndex = (int) imageLayout.getTag();
                            if (cameraIndex < getFavouriteCameraGroups(MainActivity.this).size() && cameraIndex < getCameraSubIndices(MainActivity.this).size()) {
                                ArrayList cameraList = (ArrayList) getFavouriteCameraGroups(MainActivity.this).get(cameraIndex);

                                int cameraSubIndex = (Integer) getCameraSubIndices(MainActivity.this).get(cameraIndex);
                                // The index wraps forwards. With 3 cameras, index 2 goes to 0.
                                if (cameraSubIndex < cameraList.size() - 1) {
                                    cameraSubIndex++;
                                } else {
                                    cameraSubIndex = 0;
                                }
                                My511Camera selectedCamera = (My511Camera) cameraList.get(cameraSubIndex);
                                loadCameraImage(MainActivity.this, imageLayout, selectedCamera.getUrl(), selectedCamera.getId());
                                updateCameraIndexIndicator(MainActivity.this, imageLayout, cameraSubIndex);

                                getCameraSubIndices(MainActivity.this).set(cameraIndex, cameraSubIndex);
                            }
                        }
                    }
                });
            }

            iv_previous_camera.setOnClickListener(getPreviousCameraClickListener(MainActivity.this));
            iv_next_camera.setOnClickListener(getNextCameraClickListener(MainActivity.this));

            String cameraName = getCameraGroupName(MainActivity.this, position);
            // Only groups of 1 to 8 cameras set the arrows and the eight index dots. Other sizes
            // leave them as they were in the inflated or recycled view.
            if (cameraList.size() == 1)
            {
                iv_previous_camera.setVisibility(View.GONE);
                iv_next_camera.setVisibility(View.GONE);

                iv_camera_index1.setVisibility(View.GONE);
                iv_camera_index2.setVisibility(View.GONE);
                iv_camera_index3.setVisibility(View.GONE);
                iv_camera_index4.setVisibility(View.GONE);
                iv_camera_index5.setVisibility(View.GONE);
                iv_camera_index6.setVisibility(View.GONE);
                iv_camera_index7.setVisibility(View.GONE);
                iv_camera_index8.setVisibility(View.GONE);

            }
            else if (cameraList.size() == 2)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.GONE);
                iv_camera_index4.setVisibility(View.GONE);
                iv_camera_index5.setVisibility(View.GONE);
                iv_camera_index6.setVisibility(View.GONE);
                iv_camera_index7.setVisibility(View.GONE);
                iv_camera_index8.setVisibility(View.GONE);
            }
            else if (cameraList.size() == 3)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.VISIBLE);
                iv_camera_index4.setVisibility(View.GONE);
                iv_camera_index5.setVisibility(View.GONE);
                iv_camera_index6.setVisibility(View.GONE);
                iv_camera_index7.setVisibility(View.GONE);
                iv_camera_index8.setVisibility(View.GONE);
            }
            else if (cameraList.size() == 4)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.VISIBLE);
                iv_camera_index4.setVisibility(View.VISIBLE);
                iv_camera_index5.setVisibility(View.GONE);
                iv_camera_index6.setVisibility(View.GONE);
                iv_camera_index7.setVisibility(View.GONE);
                iv_camera_index8.setVisibility(View.GONE);
            }
            else if (cameraList.size() == 5)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.VISIBLE);
                iv_camera_index4.setVisibility(View.VISIBLE);
                iv_camera_index5.setVisibility(View.VISIBLE);
                iv_camera_index6.setVisibility(View.GONE);
                iv_camera_index7.setVisibility(View.GONE);
                iv_camera_index8.setVisibility(View.GONE);
            }
            else if (cameraList.size() == 6)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.VISIBLE);
                iv_camera_index4.setVisibility(View.VISIBLE);
                iv_camera_index5.setVisibility(View.VISIBLE);
                iv_camera_index6.setVisibility(View.VISIBLE);
                iv_camera_index7.setVisibility(View.GONE);
                iv_camera_index8.setVisibility(View.GONE);
            }
            else if (cameraList.size() == 7)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.VISIBLE);
                iv_camera_index4.setVisibility(View.VISIBLE);
                iv_camera_index5.setVisibility(View.VISIBLE);
                iv_camera_index6.setVisibility(View.VISIBLE);
                iv_camera_index7.setVisibility(View.VISIBLE);
                iv_camera_index8.setVisibility(View.GONE);
            }
            else if (cameraList.size() == 8)
            {
                iv_previous_camera.setVisibility(View.VISIBLE);
                iv_next_camera.setVisibility(View.VISIBLE);

                iv_camera_index1.setVisibility(View.VISIBLE);
                iv_camera_index2.setVisibility(View.VISIBLE);
                iv_camera_index3.setVisibility(View.VISIBLE);
                iv_camera_index4.setVisibility(View.VISIBLE);
                iv_camera_index5.setVisibility(View.VISIBLE);
                iv_camera_index6.setVisibility(View.VISIBLE);
                iv_camera_index7.setVisibility(View.VISIBLE);
                iv_camera_index8.setVisibility(View.VISIBLE);
            }

            // This must run after the dot visibilities are set so the active dot matches the
            // camera being loaded.
            updateCameraIndexIndicator(MainActivity.this, rl_camera, activeCameraIndex);

            // A null group name is shown as an empty title. The description then starts with ", ".
            if (cameraName == null) {
                cameraName = "";
            }
            tv_title.setText(cameraName);

            tv_description.setText(cameraName + ", " +camera.getDescription2());
            // When the configuration flag is true, the subtitle is hidden but its text is still
            // set.
            if(TAConfigurations.getBoolean("DisableSubtitleLayoutForFavouriteCameras", false)){
                tv_description.setVisibility(View.GONE);
            }
            else{
                tv_description.setVisibility(View.VISIBLE);
            }
            // The image shown is the active camera from the stored sub-index, matching the
            // indicator set above.
            loadCameraImage(MainActivity.this, rl_camera, camera.getUrl(), camera.getId());

            return view;
    }

    }

    /**
     * Adapter that keeps a context and inflater but otherwise uses SimpleAdapter's default row
     * binding.
     */
    public class FavoriteListAdapter extends SimpleAdapter {

        public FavoriteListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                                   String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        public Context context;
        public final LayoutInflater inflater;
    }
}
