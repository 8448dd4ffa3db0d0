package com.zenneren.mobile.ta.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen that holds the route options popup, the drive mode tips and the first-run tips
 * panel, and loads the signed-in user's cameras and routes. Views are looked up in the init
 * methods, so those must run after the layout is set and before any listener fires.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public SupportMapFragment mapFragment;

    // Route options
    public RelativeLayout cameraPanel;
    public LinearLayout bottomPanel3;
    public LinearLayout advancedOptionsLayout, advancedRoutesLayout, addWayPointLayout2, avoidHighwayLayout, avoidTollLayout;
    public TextView advancedOptionsText, avoidHighwayText, avoidTollText, advancedRoutesText, addWayPointText;
    public ImageView avoidHighwayIcon, avoidTollIcon, addWayPointIcon, compassIcon;
    public SwitchCompat avoidHighwaySwitch, avoidTollSwitch2;

    // Drive mode panel
    public LinearLayout aerodromeLayer;
    public RelativeLayout driveModeTips;
    public LinearLayout layerListLayout, autoAlertTipLayout, autoDimTipLayout, borderCrossingLayer;
    public RelativeLayout autoControlLayout;
    public TextView alertDetailTextA, alertDetailTextB, alertDetailTextC;
    public TextView alertDetailTextD, alertDetailTextE, alertDetailTextF;
    public SwitchCompat autoDriveSwitch, autoAlertSwitch, autoDimSwitch;
    public Button actionButton2;

    // Tips
    public RelativeLayout alertPanel;
    public LinearLayout driveModeTipsLayout;
    public ImageView recentAlertTipsIcon, driveModeTipsIcon, favTipsIcon, roadConditionTipsIcon;
    public TextView driveModeTipsText, layerStatusText, favTipsText, roadConditionTipsText;
    public Button actionButton;

    // Refresh icons and their animation
    public ImageView camerasIcon;
    public ImageView footnoteIconB;
    public Animation loadingAnimation;

    public TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    public TruckParkingManager.TruckParkingListener truckParkingListener;
    public RestAreaManager.RestAreaListener restAreaListener;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public SnowPlowManager.SnowPlowListener snowPlowListener;

    public ImageView alertIcon;
    public ImageView backIcon;
    public TextView firstLabel;
    public View avoidTollToggle;
    public TextView groupLayerLabel;
    public TextView emptyStateText;
    public LinearLayout autofillView;
    public ImageView addRouteIcon;
    public RelativeLayout closureAlertLayout;
    public SwitchCompat displaySwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat voiceSwitch;
    public RelativeLayout bigLogoLayout;
    public ImageView logoIcon;
    public RelativeLayout cameraAlertLayout;
    public ImageView cameraRefreshIcon;
    public ListView routeList;
    public AutoCompleteTextView activeInput;

    public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
    public final ArrayList<MenuItem> menuItems = new ArrayList<>();
    public Long lastRefreshTime = null;
    public int routeIndex = 0;
    public final ArrayList<NotificationData> notifications;

    public final void loadUserCameras(final boolean isPullDownRefresh) {


        // A pull-down refresh does not spin the icon. Both callbacks clear the animation only
        // under the same condition, so every start is paired with a clear.
        if (!isPullDownRefresh && camerasIcon != null && loadingAnimation != null) {
            camerasIcon.startAnimation(loadingAnimation);
        }


        String webUrl = TAConfigurations.getString("web_url","");

        // Makes sure the base URL ends in "/" so the relative API path joins cleanly, and saves
        // the fixed value so later reads skip this step. An unset URL comes back as "" and is
        // stored as "/".
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl += "/";
            TAConfigurations.setString("web_url", webUrl);
        }

        String url = webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");

        ServerDelegate.getMy511CamerasRequest(url, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isPullDownRefresh && MainActivity.getCamerasIcon(MainActivity.this) != null) {
                    MainActivity.getCamerasIcon(MainActivity.this).clearAnimation();
                }
                MainActivity.updateCamerasPanel(MainActivity.this);
                MainActivity.updateCamerasList(MainActivity.this);
                MainActivity.getUserCamerasAdapter(MainActivity.this).notifyDataSetChanged();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Hidden on every error, including pull-down refreshes, before the pull-down check
                // below.
                MainActivity.getWayPanel(MainActivity.this).setVisibility(View.GONE);

                if (!isPullDownRefresh) {
                    if (MainActivity.getCamerasIcon(MainActivity.this) != null) {
                        MainActivity.getCamerasIcon(MainActivity.this).clearAnimation();
                    }
                    if (error != null) {
                        Log.d("511Cameras", "Error: " + error.getMessage());
                        // A rejected token signs the user out. The token is cleared before the
                        // login screen opens, and the account views fall back to the signed-out
                        // layout.
                        if (error instanceof AuthFailureError) {
                            showDialog(R.string.message_invalid_token_and_logout_message, R.string.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    //invalid token

                                    MyApplication.getInstance().setToken("");

                                    if (MainActivity.getSignLayout(MainActivity.this) != null && MainActivity.getSignList(MainActivity.this) != null) {
                                        MainActivity.getSignLayout(MainActivity.this).setVisibility(View.GONE);
                                        MainActivity.getSignList(MainActivity.this).setVisibility(View.VISIBLE);
                                    }

                                    if (MainActivity.getAccountLayout(MainActivity.this) != null) {
                                        MainActivity.getAccountLayout(MainActivity.this).setVisibility(View.GONE);
                                    }

                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    MainActivity.this.startActivity(intent);

                                }
                            });

                        } else {
                            NetworkResponse networkResponse = error.networkResponse;

                            // Error text is chosen in this order: the server body decoded as
                            // UTF-8, then the Volley message, then a generic retry string. A toast
                            // is always shown.
                            if (networkResponse != null) {

                                String responseString = new String(networkResponse.data, StandardCharsets.UTF_8);
                                MainActivity.showToast(MainActivity.this, responseString);
                            } else if (error.getMessage() != null) {
                                MainActivity.showToast(MainActivity.this, error.getMessage());
                            } else {
                                MainActivity.showToast(MainActivity.this, MainActivity.this.getString(R.string.network_error_retry));
                            }

                        }
                    }
                }

            }
        });
    }

    // Drive mode panel
    public final void initDriveModeViews() {
        aerodromeLayer = (LinearLayout) findViewById(R.id.ll_drive_mode);
        driveModeTips = findViewById(R.id.rl_drive_mode_tips);
        layerListLayout = findViewById(R.id.ll_tips_auto_drive);
        autoAlertTipLayout = findViewById(R.id.ll_tips_auto_alert);
        autoDimTipLayout = findViewById(R.id.ll_tips_auto_dim);
        autoControlLayout = findViewById(R.id.rl_tips_auto_control);
        borderCrossingLayer = findViewById(R.id.ll_tips_hint_text_control);
        alertDetailTextA = findViewById(R.id.tv_tips_auto_drive);
        alertDetailTextB = findViewById(R.id.tv_tips_auto_alert);
        alertDetailTextC = findViewById(R.id.tv_tips_auto_dim);
        autoDriveSwitch = findViewById(R.id.tb_tips_auto_drive);
        autoAlertSwitch = findViewById(R.id.tb_tips_auto_alert);
        autoDimSwitch = findViewById(R.id.tb_tips_auto_dim);
        alertDetailTextD = findViewById(R.id.tv_tips_auto_drive_hint);
        alertDetailTextE = findViewById(R.id.tv_tips_auto_alert_hint);
        alertDetailTextF = findViewById(R.id.tv_tips_auto_dim_hint);
        actionButton2 = findViewById(R.id.tv_tips_confirm);

        // With no stored value, auto drive and auto alert start on and auto dim starts off.
        autoDriveSwitch.setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));
        autoAlertSwitch.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
        autoDimSwitch.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
    }


    /**
     * True sets the width from the display height, and false sets it from the display width.
     * Either way 40dp is taken off. The height is never changed.
     */
    public final void fitViewToScreen(View view, boolean widthOrHeight) {
        if (view == null)
            return;

        try {


            // Throws if the view's parent is not a RelativeLayout, or if it has no layout params.
            // The catch below then leaves the view as it was.
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) view.getLayoutParams();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            if (widthOrHeight) {
                params.width = displayMetrics.heightPixels - Convert.dpToPx(40);
            } else {
                params.width = displayMetrics.widthPixels - Convert.dpToPx(40);
            }


            view.setLayoutParams(params);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Builds one row per notification, in list order, each row carrying its departure time. An
     * empty notifications list gives an adapter with no rows.
     */
    public final AlertTimeAdapter createAlertTimeAdapter() {
        ArrayList<HashMap<String, String>> data = new ArrayList<>();
        for (int i = 0; i < notifications.size(); i++) {
            HashMap<String, String> item = new HashMap<>();
            item.put("tv_title", notifications.get(i).getDepartureTime());
            data.add(item);
        }

        return new AlertTimeAdapter(this, data, R.layout.item_route_adds_on_alert, new String[]{"tv_alert_time"}, new int[]{R.id.tv_alert_time});
    }

    /**
     * Binds the route options popup. Every listener below closes the popup through onPanelClosed,
     * except the way point one, which opens the search panel instead.
     */
    public final void initRouteOptions() {
        cameraPanel = findViewById(R.id.rl_search_route_options);
        bottomPanel3 = findViewById(R.id.ll_search_route_options_popup);
        advancedOptionsLayout = findViewById(R.id.ll_advanced_options);
        advancedRoutesLayout = findViewById(R.id.ll_advanced_routes);
        addWayPointLayout2 = findViewById(R.id.ll_add_way_point);

        advancedOptionsText = (TextView) findViewById(R.id.tv_advanced_options);
        avoidHighwayText = (TextView) findViewById(R.id.tv_avoid_highway);
        avoidTollText = (TextView) findViewById(R.id.tv_avoid_toll_road);
        advancedRoutesText = (TextView) findViewById(R.id.tv_advanced_routes);
        addWayPointText = (TextView) findViewById(R.id.tv_add_way_point);

        avoidHighwayLayout = findViewById(R.id.ll_avoid_highway);
        avoidTollLayout = findViewById(R.id.ll_avoid_toll_road);
        avoidHighwayIcon = (ImageView) findViewById(R.id.iv_avoid_highway);
        avoidTollIcon = (ImageView) findViewById(R.id.iv_avoid_toll_road);
        addWayPointIcon = (ImageView) findViewById(R.id.iv_add_way_point);
        compassIcon = (ImageView) findViewById(R.id.iv_search_route_options_close);

        avoidHighwaySwitch = (SwitchCompat) findViewById(R.id.sw_avoid_highway);
        avoidTollSwitch2 = (SwitchCompat) findViewById(R.id.sw_avoid_toll_road);

        // close button
        compassIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.getCameraPanel(MainActivity.this).setVisibility(View.GONE);
                MainActivity.onPanelClosed(MainActivity.this);
            }
        });

        // avoid highway switch
        avoidHighwaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = MainActivity.getAvoidHighwaySwitch(MainActivity.this).isChecked();
                // The choice is saved before the refresh below, so the new search reads the
                // updated avoid-highway setting.
                TAConfigurations.setBoolean("route_options_avoid_highway", isChecked);
                MainActivity.getCameraPanel(MainActivity.this).setVisibility(View.GONE);
                MainActivity.onPanelClosed(MainActivity.this);
                // refresh results
                MainActivity.forwardRouteRefresh(MainActivity.this);
            }
        });

        // avoid tolls switch
        avoidTollSwitch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = MainActivity.getAvoidTollSwitch(MainActivity.this).isChecked();
                // The choice is saved before the refresh below, so the new search reads the
                // updated avoid-toll setting.
                TAConfigurations.setBoolean("route_options_avoid_toll", isChecked);
                MainActivity.getCameraPanel(MainActivity.this).setVisibility(View.GONE);
                MainActivity.onPanelClosed(MainActivity.this);
                // refresh results
                MainActivity.forwardRouteRefresh(MainActivity.this);
            }
        });

        // add way point
        addWayPointLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the label first, then opens search, then hides the options popup. The
                // adapter is refreshed only if it exists yet.
                MainActivity.getGroupLayerLabel(MainActivity.this).setVisibility(View.VISIBLE);
                MainActivity.forwardShowSearchPanel(MainActivity.this);
                MainActivity.getCameraPanel(MainActivity.this).setVisibility(View.GONE);
                if (MainActivity.getCameraAdapter(MainActivity.this) != null) {
                    MainActivity.getCameraAdapter(MainActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches the user's saved routes and stores them in the shared favourites cache. The spinner
     * rules match loadUserCameras.
     */
    public final void loadRemoteRoutes(final boolean isPullDownRefresh) {

        if (!isPullDownRefresh && footnoteIconB != null && loadingAnimation != null) {
            footnoteIconB.startAnimation(loadingAnimation);
        }

        // With no token, ETAs are requested here as well. The routes request below is still sent
        // either way.
        if (MyApplication.getInstance().getToken().isEmpty()) {
            requestEtas();
        }

        String webUrl = TAConfigurations.getString("web_url","");

        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl += "/";
            TAConfigurations.setString("web_url", webUrl);
        }

        String url = webUrl + TAConfigurations.getString("get_511_routes_url", "api/my511/GetMyRoutes");

        ServerDelegate.get511RoutesRequest(url, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isPullDownRefresh && MainActivity.getFootnoteIcon(MainActivity.this) != null) {
                    MainActivity.getFootnoteIcon(MainActivity.this).clearAnimation();
                }
                MainActivity.updateRoutesPanel(MainActivity.this);

                Gson gson = new Gson();
                Type jsonType = new TypeToken<ArrayList<Remote511Route>>(){}.getType();
                // Gson returns null for an empty body. The previous route list is then kept, and
                // the list and adapter are still refreshed.
                ArrayList<Remote511Route> remote511Routes = gson.fromJson(response, jsonType);

                if(remote511Routes != null) {
                    CurrentFavouriteLists.getInstance().setRemote511Routes(remote511Routes);
                }
                MainActivity.updateRoutesList(MainActivity.this);
                MainActivity.getRouteAdapter(MainActivity.this).notifyDataSetChanged();
                // Runs only after the cache and the adapter hold the new routes.
                MainActivity.onRemoteRoutesLoaded(MainActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                MainActivity.getWayPanel(MainActivity.this).setVisibility(View.GONE);

                if (!isPullDownRefresh) {
                    // Clears the cameras icon, not the footnote icon started above.
                    if (MainActivity.getCamerasIcon(MainActivity.this) != null) {
                        MainActivity.getCamerasIcon(MainActivity.this).clearAnimation();
                    }
                    if (error != null) {

                        Log.d("remoteRoutes", "Error: " + error.getMessage());
                        if (error instanceof AuthFailureError) {
                            showDialog(R.string.message_invalid_token_and_logout_message, R.string.OK, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (dialog != null)
                                        dialog.dismiss();
                                    //invalid token

                                    MyApplication.getInstance().setToken("");

                                    if (MainActivity.getSignLayout(MainActivity.this) != null && MainActivity.getSignList(MainActivity.this) != null) {
                                        MainActivity.getSignLayout(MainActivity.this).setVisibility(View.GONE);
                                        MainActivity.getSignList(MainActivity.this).setVisibility(View.VISIBLE);
                                    }

                                    if (MainActivity.getAccountLayout(MainActivity.this) != null) {
                                        MainActivity.getAccountLayout(MainActivity.this).setVisibility(View.GONE);
                                    }

                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    MainActivity.this.startActivity(intent);

                                }
                            });

                        } else {
                            NetworkResponse networkResponse = error.networkResponse;
                            if (networkResponse != null) {
                                String responseString = new String(networkResponse.data, StandardCharsets.UTF_8);
                                MainActivity.showToast(MainActivity.this, responseString);
                            } else if (error.getMessage() != null) {
                                MainActivity.showToast(MainActivity.this, error.getMessage());
                            } else {
                                MainActivity.showToast(MainActivity.this, MainActivity.this.getString(R.string.network_error_retry));
                            }
                        }

                    }
                }

            }
        });
    }


    /**
     * Binds and styles the tips panel from the current theme. If no theme can be loaded, it
     * returns before any styling and before the OK button gets its click listener.
     */
    public final void applyTipsStyle() {
        //  Bottom popups

        alertPanel = findViewById(R.id.rl_tips);
        recentAlertTipsIcon = (ImageView) findViewById(R.id.iv_recent_alert_tips);
        driveModeTipsIcon = (ImageView) findViewById(R.id.iv_drive_mode_tips);
        favTipsIcon = (ImageView) findViewById(R.id.iv_fav_tips);
        driveModeTipsText = (TextView) findViewById(R.id.tv_drive_mode_tips);
        layerStatusText = (TextView) findViewById(R.id.tv_recent_alert_tips);
        favTipsText = (TextView) findViewById(R.id.tv_fav_tips);

        actionButton = (Button) findViewById(R.id.tv_tips_ok);
        roadConditionTipsText = (TextView) findViewById(R.id.tv_road_condition_tips);
        roadConditionTipsIcon = (ImageView) findViewById(R.id.iv_road_condition_tips);
        driveModeTipsLayout = findViewById(R.id.ll_drive_mode_tips);

        // Set before the theme check, so the drive mode row follows its flag even when styling is
        // skipped.
        if (TAConfigurations.getBoolean("enable_feature_drive_mode", true)) {
            driveModeTipsLayout.setVisibility(View.VISIBLE);
        } else {
            driveModeTipsLayout.setVisibility(View.GONE);
        }

        // The theme is reloaded only when missing. If reloading fails, the rest of this method is
        // skipped.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme theme = MyApplication.getInstance().configTheme;

        theme.getColor().getForegroundColor();
        String bkColor = theme.getColor().getPrimaryBackgroundColor();
        String fontFamily = theme.getFont().getPrimaryFontFamily();
        int bodyFontSize = theme.getFont().getBodyFontSize();
        theme.getFont().getTitleFontSize();
        theme.getFont().getFootnoteFontSize();

        // One oval shape is shared as the background of all three tip icons.
        GradientDrawable shape = new GradientDrawable();
        // Adds 0x7F to the alpha byte with int arithmetic, and any carry out of the top byte is
        // lost. An opaque colour such as #FFFFFF (0xFFFFFFFF) ends as 0x7EFFFFFF. A colour given
        // with alpha 00 ends as 0x7F.
        shape.setColor(Color.parseColor(bkColor) + 0x7F000000);
        shape.setStroke(2, getResources().getColor(R.color.tips_color));
        shape.setShape(GradientDrawable.OVAL);

        recentAlertTipsIcon.setBackground(shape);
        driveModeTipsIcon.setBackground(shape);
        favTipsIcon.setBackground(shape);

        // drive mode section
        driveModeTipsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        driveModeTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // recent alert section
        layerStatusText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        layerStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // favourites section
        favTipsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        favTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        boolean enableRecentAlert = TAConfigurations.getBoolean("enable_recent_alert", true);

        // INVISIBLE keeps the recent alert row's space in the layout, while the road condition row
        // below uses GONE and collapses.
        if (enableRecentAlert) {
            recentAlertTipsIcon.setVisibility(View.VISIBLE);
            layerStatusText.setVisibility(View.VISIBLE);
        } else {
            recentAlertTipsIcon.setVisibility(View.INVISIBLE);
            layerStatusText.setVisibility(View.INVISIBLE);
        }

        // road condition section
        if (TAConfigurations.getBoolean("enable_feature_road_conditions", false)) {
            roadConditionTipsIcon.setVisibility(View.VISIBLE);
            roadConditionTipsText.setVisibility(View.VISIBLE);
        } else {
            roadConditionTipsIcon.setVisibility(View.GONE);
            roadConditionTipsText.setVisibility(View.GONE);
        }

        roadConditionTipsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        roadConditionTipsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        GradientDrawable shapD = new GradientDrawable();
        shapD.setColor(getResources().getColor(R.color.tips_color));
        shapD.setCornerRadius(Convert.dpToPx(6));
        actionButton.setBackground(shapD);
        actionButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the panel hides, so the tips are marked as seen even if
                // closing runs into trouble.
                TAConfigurations.setBoolean("tips_shown", true);
                MainActivity.getAlertPanel(MainActivity.this).setVisibility(View.GONE);
                MainActivity.onPanelClosed(MainActivity.this);
            }
        });
    }

}
