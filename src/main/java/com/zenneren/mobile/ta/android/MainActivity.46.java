package com.zenneren.mobile.ta.android;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public LinearLayout layerListLayout;
    public LinearLayout bridgeLayout;
    public LinearLayout layerContainer;
    public View drawerHeaderView;
    public CameraListAdapter cameraListAdapter;
    public ImageView layerIcon;
    public TextView addWayPointText;
    public TextView userNameText;
    public SwitchCompat layerToggle;
    public SwitchCompat layerToggle4;
    public LinearLayout accountManagementLayout;
    public ListView mDrawerList;
    public LinearLayout logoutLayout;
    public LinearLayout bottomSheetLayout;

    public RelativeLayout mapAndBottomLayout;
    public TextView statusText2;
    public TextView durationText2;
    public TextView distanceText2;
    public LinearLayout controlsPanel;
    public LinearLayout controlPanel2;
    public RelativeLayout bottomPanel4;
    public TextView addAlertsTitle;
    public TextView addAlertsSaveButton;
    public RelativeLayout alertDetailLayout;
    public TextView alertDetailText;
    public TextView emptyCamerasTitle;
    public LinearLayout trafficLegendLayout;
    public LinearLayout roadConditionLegendLayout;
    public LinearLayout helpSection;
    public OverlappedMarkerAdapter routeListAdapter2;

    public LinearLayout addRoutePopup;
    public TextView addRouteTitle;
    public TextView addRouteMessage;
    public EditText searchEditText;
    public TextView actionText;
    public ImageView addRouteCloseButton;

    public GoogleMap googleMap;
    public SupportMapFragment mapFragment;

    public ArrayList<Routes> routes;
    public ResponseRouteSelection routeSelection;

    public LinearLayout layerToggleLayout;
    public LinearLayout bottomLegendPanel;

    public RestAreaManager.RestAreaListener restAreaListener;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public SnowPlowManager.SnowPlowListener snowPlowListener;

    public SwitchCompat weatherRadarToggle;

    public Button actionButton;

    /**
     * This is the app's JSON Location type, not android.location.Location.
     */
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public ImageView backIcon;
    public ArrayList<String> directions = null;
    /**
     * Indexes both routeSelection.getRoutes() and routes, so both lists are expected to share an
     * order.
     */
    public int selectedRouteIndex = 0;
    public Polyline routePolyline = null;

    public final ArrayList<NotificationData> notifications;

    /**
     * Builds the drawer header: the login row, the logout row and account management. These are
     * themed from configTheme, which must be non-null here because this method has no reinit
     * fallback. Color.parseColor throws on a malformed color, and createFromAsset throws if the
     * font file is missing.
     */
    public final void setupMenuHeader() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        drawerHeaderView = inflater.inflate(R.layout.menu_header, null, false);
        bottomSheetLayout = (LinearLayout) drawerHeaderView.findViewById(R.id.ll_login);
        ImageView iv_login = (ImageView) drawerHeaderView.findViewById(R.id.iv_login);
        TextView tv_login = (TextView) drawerHeaderView.findViewById(R.id.tv_login_name);
        logoutLayout = (LinearLayout) drawerHeaderView.findViewById(R.id.ll_logout);
        ImageView iv_logout = (ImageView) drawerHeaderView.findViewById(R.id.iv_big_icon);
        TextView tv_logout = (TextView) drawerHeaderView.findViewById(R.id.tv_logout);
        userNameText = (TextView) drawerHeaderView.findViewById(R.id.tv_user_name);
        TextView accountManagementDivider = (TextView) drawerHeaderView.findViewById(R.id.tv_account_managment_divider);
        this.accountManagementLayout = (LinearLayout) drawerHeaderView.findViewById(R.id.ll_account_management);
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String fontFamily = configTheme.getFont().getPrimaryFontFamily();
        int fontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

        tv_login.setTextColor(Color.parseColor(foregroundColor));
        tv_login.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        tv_login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        tv_login.setText(getResources().getString(R.string.log_in));

        iv_login.setColorFilter(Color.parseColor(foregroundColor));
        iv_logout.setColorFilter(Color.parseColor(foregroundColor));

        accountManagementDivider.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));

        userNameText.setTextColor(Color.parseColor(foregroundColor));
        userNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        tv_logout.setTextColor(Color.parseColor(foregroundColor));
        tv_logout.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        tv_logout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
        tv_logout.setText(getResources().getString(R.string.logout));

        TextView deleteAccountText = (TextView) drawerHeaderView.findViewById(R.id.tv_delete_account);
        TextView hyphenTextView = (TextView) drawerHeaderView.findViewById(R.id.tv_hyphen);
        deleteAccountText.setTextColor(Color.parseColor(secondaryBackgroundColor));
        deleteAccountText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        deleteAccountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
        deleteAccountText.setText(getResources().getString(R.string.delete_account));

        hyphenTextView.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));
        // A non-empty token means the user is signed in. Visibility is decided once, at setup, and
        // does not follow later token changes.
        if(!MyApplication.getInstance().getToken().isEmpty()) {
            logoutLayout.setVisibility(View.VISIBLE);
            bottomSheetLayout.setVisibility(View.GONE);
            accountManagementDivider.setVisibility(View.VISIBLE);
            userNameText.setText(MyApplication.getInstance().getUserName());
            accountManagementLayout.setVisibility(View.VISIBLE);
        }
        else {
            logoutLayout.setVisibility(View.GONE);
            bottomSheetLayout.setVisibility(View.VISIBLE);
            accountManagementDivider.setVisibility(View.VISIBLE);
            accountManagementLayout.setVisibility(View.GONE);
        }

        // The login row and the logout row both call the same handler, which works out what to do
        // on its own.
        bottomSheetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountHeaderClicked(MainActivity.this);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccountHeaderClicked(MainActivity.this);
            }
        });

        accountManagementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String my511FeatureData = TAConfigurations.getString("my_511_feature_data", "");
                String webUrl = TAConfigurations.getString("web_url", "");
                if (webUrl != null && !webUrl.endsWith("/")) {
                    webUrl = webUrl + "/";
                    TAConfigurations.setString("web_url", webUrl);
                }
                String deleteRedirect = null;
                String deleteAccountApiUrl = null;
                boolean useApiToDelete = false;
                String deleteAccountDescription = null;
                // If the feature JSON is missing or fails to parse, every delete setting stays
                // null or false. The dialog then shows the default description, and its Delete
                // button does nothing, because there is no redirect and the API path is off.
                try {
                    if (my511FeatureData != null && !my511FeatureData.isEmpty()) {
                        JSONObject jsonObject = new JSONObject(my511FeatureData);
                        useApiToDelete = jsonObject.optBoolean("use_api_to_delete_account", false);
                        deleteAccountDescription = jsonObject.optString("delete_account_pop_description", "");
                        deleteRedirect = jsonObject.optString("delete_account_redirect_url", "");
                        if (useApiToDelete) {
                            deleteAccountApiUrl = webUrl + TAConfigurations.getString("delete_my511_user_account", "api/my511/DeleteUser");
                        } else {
                            deleteAccountApiUrl = deleteRedirect;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                // The dialog cannot be dismissed by tapping outside it, so the user has to choose
                // Delete or Cancel.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle(getString(R.string.delete_account));
                if (deleteAccountDescription != null && !deleteAccountDescription.isEmpty()) {
                    // The description can be a key into textStringMapping, which resolves to a
                    // localized string resource. Any other value is shown as literal text.
                    if (Utilities.textStringMapping.containsKey(deleteAccountDescription))
                        alertDialogBuilder.setMessage(getResources().getString(Utilities.textStringMapping.get(deleteAccountDescription)));
                    else
                        alertDialogBuilder.setMessage(deleteAccountDescription);
                } else {
                    alertDialogBuilder.setMessage(getString(R.string.delete_account_description));
                }

                // Effectively-final copies of the locals, because the anonymous dialog listener
                // below can only capture final or effectively final variables.
                boolean finalUseApiToDelete = useApiToDelete;
                String finalDeleteAccountApiUrl = deleteAccountApiUrl;
                String finalDeleteRedirect = deleteRedirect;
                alertDialogBuilder.setPositiveButton(Html.fromHtml(getString(R.string.delete)),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Either delete through the API or open the configured redirect page
                                if (finalUseApiToDelete) {
                                    if (getLoadingText(MainActivity.this) != null) {
                                        getLoadingText(MainActivity.this).setText(getString(R.string.deleting));
                                    }
                                    // The way panel acts as the busy indicator. Both the success
                                    // path and the error path hide it again.
                                    getWayPanel(MainActivity.this).setVisibility(View.VISIBLE);
                                    ServerDelegate.delMy511UserAccount(finalDeleteAccountApiUrl, "", new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            // A successful delete clears the session token and the
                                            // cached favourites. The menu header itself is not
                                            // rebuilt here.
                                            showStatusMessage(MainActivity.this, "Successfully Account Deleted");
                                            MyApplication.getInstance().setToken("");
                                            CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<My511Camera>());
                                            CurrentFavouriteLists.getInstance().setRemote511Routes(new ArrayList<>());
                                            if (getSignLayout(MainActivity.this) != null && getSignList(MainActivity.this) != null ) {
                                                getSignLayout(MainActivity.this).setVisibility(View.GONE);
                                                getSignList(MainActivity.this).setVisibility(View.VISIBLE);
                                            }

                                            if (getSignAlertLayout(MainActivity.this) != null) {
                                                getSignAlertLayout(MainActivity.this).setVisibility(View.GONE);
                                            }
                                            getWayPanel(MainActivity.this).setVisibility(View.GONE);
                                        }
                                    }, new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            getWayPanel(MainActivity.this).setVisibility(View.GONE);
                                            NetworkResponse networkResponse = error.networkResponse;
                                            // Only a 400 reply whose body is exactly two quote
                                            // characters counts as an account that is already
                                            // gone. It gets the same sign-out cleanup as a
                                            // successful delete, but with a different toast. Any
                                            // other 400 body is dropped without a message. A
                                            // failure with no network response, or with another
                                            // status, shows the retry toast.
                                            if (networkResponse != null && networkResponse.statusCode == 400) {
                                                try {
                                                    // An empty quoted body means the account is already gone
                                                    String json = new String(networkResponse.data, "utf-8");
                                                    if (!json.isEmpty() && json.equalsIgnoreCase("\"\"")) {
                                                        showToast(MainActivity.this, "The account you are trying to delete does not exist.");
                                                        MyApplication.getInstance().setToken("");
                                                        CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<My511Camera>());
                                                        CurrentFavouriteLists.getInstance().setRemote511Routes(new ArrayList<>());
                                                        if (getSignLayout(MainActivity.this) != null && getSignList(MainActivity.this) != null ) {
                                                            getSignLayout(MainActivity.this).setVisibility(View.GONE);
                                                            getSignList(MainActivity.this).setVisibility(View.VISIBLE);
                                                        }

                                                        if (getSignAlertLayout(MainActivity.this) != null) {
                                                            getSignAlertLayout(MainActivity.this).setVisibility(View.GONE);
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else {
                                                showToast(MainActivity.this, getString(R.string.network_error_retry));
                                            }

                                        }
                                    });
                                } else {
                                    if (finalDeleteRedirect != null && !finalDeleteRedirect.isEmpty()) {
                                        openRedirectUrl(MainActivity.this, finalDeleteRedirect);
                                    }
                                }
                            }
                        });
                alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialogBuilder.show();
            }
        });

        // A header with a click listener is clickable, so it takes the tap itself. The drawer
        // list's item click handler never sees taps on the header.
        drawerHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Each call inflates a new header and adds it to the list. Calling this method twice gives
        // two headers. mDrawerList must already be assigned before this runs.
        mDrawerList.addHeaderView(drawerHeaderView);
    }

    /**
     * Puts the main panels and legends back to the default accessibility importance.
     */
    public final void resetAccessibilityImportance() {
        controlsPanel.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        mapAndBottomLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        bottomPanel4.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        roadConditionLegendLayout.setImportantForAccessibility((View.IMPORTANT_FOR_ACCESSIBILITY_AUTO));
        trafficLegendLayout.setImportantForAccessibility((View.IMPORTANT_FOR_ACCESSIBILITY_AUTO));
        helpSection.setImportantForAccessibility((View.IMPORTANT_FOR_ACCESSIBILITY_AUTO));
    }
    /**
     * Always closes the search panel, and closes the layer controls only if they are open.
     */
    public final void updateLayersVisibility() {
        hideSearchPanel();
        if (layerContainer.getVisibility() == View.VISIBLE) {
            hideLayerControls();
        }
    }

    /**
     * Requests the notification list for this device. The URL is base_url, then app_identifier,
     * then the monitor-list path, then a query with the hashed device ID and the API key. The try
     * only catches errors thrown while building the request. The callbacks run later, outside it.
     */
    public final void fetchNotifications() {
        try {
            ServerDelegate.volleyJsonArrayRequest(Request.Method.GET, TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_GET_ADVANCE_MONITOR_LIST +
                            "?" + APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() + "&" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""),
                    "", new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Logger.d("notifications", "response=" + response);
                            Gson gson = new Gson();
                            ArrayList<NotificationData> responseData = gson.fromJson(response.toString(), new TypeToken<ArrayList<NotificationData>>() {}.getType());
                            // A null parse result keeps the notifications already stored.
                            if(responseData != null ) {
                                CurrentFavouriteLists.getInstance().setNotificationData(responseData);
                            }
                            // The adapter is refreshed even when nothing new was stored.
                            if (getRouteListAdapter(MainActivity.this) != null) {
                                getRouteListAdapter(MainActivity.this).notifyDataSetChanged();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Errors are only logged. The user sees nothing, and the previous
                            // notifications stay.
                            Logger.d("notifications", "error=" + error.toString());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the theme is missing and cannot be reloaded, the popup keeps its layout styling.
     */
    public final void applyAddRoutePopupTheme() {
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String textOnPrimaryColor = configTheme.getColor().getForegroundColor();

        String fontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

        //border of popup
        GradientDrawable bgShape = new GradientDrawable();
        bgShape.setColor(Color.parseColor(primaryBackgroundColor));
        // Corner radius and stroke are given in dp and converted to pixels, so they look the same
        // on every screen density.
        bgShape.setCornerRadius(Convert.dpToPx(10));
        addRoutePopup.setBackground(bgShape);

        //border of search box
        GradientDrawable bgShape2 = new GradientDrawable();
        bgShape2.setColor(Color.parseColor(primaryBackgroundColor));
        bgShape2.setStroke(Convert.dpToPx(2), Color.parseColor(secondaryBackgroundColor));
        bgShape2.setCornerRadius(Convert.dpToPx(6));
        searchEditText.setBackground(bgShape2);

        //border of search button
        GradientDrawable bgShape3 = new GradientDrawable();
        bgShape3.setColor(Color.parseColor(primaryColor));

        bgShape3.setCornerRadius(Convert.dpToPx(6));
        actionText.setBackground(bgShape3);

        addRouteTitle.setTextColor(Color.parseColor(textOnPrimaryColor));
        addRouteTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        addRouteTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        addRouteMessage.setTextColor(Color.parseColor(textOnPrimaryColor));
        addRouteMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        addRouteMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

        searchEditText.setTextColor(Color.parseColor(textOnPrimaryColor));
        searchEditText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        searchEditText.setHintTextColor(Color.parseColor(textOnPrimaryColor));

        // The action label uses the background color because it sits on a button filled with the
        // primary color.
        actionText.setTextColor(Color.parseColor(primaryBackgroundColor));
        actionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        addRouteCloseButton.setColorFilter(Color.parseColor(textOnPrimaryColor));
    }

    /**
     * Clears the start, end and waypoint markers before redrawing them, so repeated refreshes do
     * not stack duplicate markers. routeSelection must be non-null, because it is dereferenced
     * without a check.
     */
    public final void refreshRouteMap() {
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());
        drawWayPointMarkers(false);
        drawStartAndDestinationPin(false);

        // Uses the same bounds guard as the directions lookup below. An index past the end skips
        // the zoom and the redraw, so the previous polyline stays on the map.
        if (routeSelection.getRoutes() != null && selectedRouteIndex < routeSelection.getRoutes().size()) {
            MapUtilities.zoomPanIntoMap(this, googleMap, ((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getDecodedPolylines());
            // The previous polyline is passed in and the result is stored back, so each redraw
            // works from the line drawn last time.
            routePolyline = drawRouteOverlap(((Routes) routeSelection.getRoutes().get(selectedRouteIndex)).getDecodedPolylines(), routePolyline, googleMap);
        }

        // Directions come from the routes list, not from routeSelection, so the index is checked
        // against that list separately.
        if (routes != null && selectedRouteIndex < routes.size()) {
            directions = routes.get(selectedRouteIndex).getLegsInstructions();
        }
        adjustControlPanelMargin();
        // The camera list is refreshed only while its panel is showing.
        if (controlPanel2.getVisibility() == View.VISIBLE) {
            if (this.cameraListAdapter != null)
                this.cameraListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the incident row to the layer list, but only when enable_feature_incident is on. Each
     * call also replaces layerToggle4 with the new row's switch.
     */
    public final void addIncidentLayerView(String foregroundColor, String fontFamily, int
            fontSize, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer detailLayer) {
        if (TAConfigurations.getBoolean("enable_feature_incident", false)) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View row = layoutInflater.inflate(R.layout.item_layer, null);
            // This local shadows the field of the same name. The field is not changed.
            ImageView layerIcon = row.findViewById(R.id.iv_layer_type);
            TextView layerTitle = row.findViewById(R.id.tv_layer_name);
            layerToggle4 = row.findViewById(R.id.sw_layer_toggle);
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                layerIcon.setImageResource(R.drawable.ic_layer_incident);
            }
            // The configured title is used only in the default language. Every other language gets
            // the localized string resource.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(detailLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.incident_layer_name);
            }
            // The row tag can be a configured layer ID, while the toggle tag is always "incident".
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                row.setTag(detailLayer.getLayerId());
            } else {
                row.setTag("incident");
            }
            layerTitle.setTextColor(Color.parseColor(foregroundColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            layerToggle4.setTag("incident");
            // setThumbTintList and setTrackTintList exist on views only from API 23. Older devices
            // tint the drawables directly.
            if (Build.VERSION.SDK_INT >= 23) {
                layerToggle4.setThumbTintList(thumbColor);
                layerToggle4.setTrackTintList(trackColor);
            } else {
                layerToggle4.getThumbDrawable().setTintList(thumbColor);
                layerToggle4.getTrackDrawable().setTintList(trackColor);
            }
            // The saved state is read under layer_incident_toggle, and defaults to on when nothing
            // is configured.
            initLayerToggle(layerToggle4, "layer_incident_toggle", TAConfigurations.getBoolean("layer_incident_toggle_default", true));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row is forwarded to the incident toggle under the same
                    // preference key.
                    forwardHighlight(MainActivity.this, v, getIncidentLayerToggle(MainActivity.this), "layer_incident_toggle");
                }
            });
            layerContainer.addView(row);
        }
    }


}
