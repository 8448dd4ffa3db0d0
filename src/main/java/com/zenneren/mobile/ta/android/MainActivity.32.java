package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.location.Location;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.AddRouteProfileResponse;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public ImageView alertIcon;
    public SwitchCompat alertsSwitch;
    public TextView alertTitleText;
    public MediaPlayer mediaPlayer;
    public ImageView iconBackgroundE;
    public ImageView statusIcon;
    public LinearLayout layerContainer;
    public RelativeLayout alertContainer;
    public SwitchCompat weatherRadarToggle;
    public SupportMapFragment mapFragment;
    public TextView alertDetailText;
    public SwitchCompat routeSwitch;
    public TextView headerText;
    public RelativeLayout alertDetailLayout;
    public TextView footerText;
    public ArrayList<Routes> routes;
    public RelativeLayout errorOverlay;
    public SwitchCompat favouriteRoutesSwitch;
    public SwitchCompat autoDimSwitch;
    public TextView statusText4;
    public RelativeLayout legendLayout;
    public RelativeLayout bottomPanel;
    public com.zenneren.mobile.ta.android.json.Location lastLocation = null;
    public int selectedRouteIndex = 0;
    public Long pendingId = null;
    public Polyline routePolyline = null;
    public final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    public CombineRoute combinedRoute;

    public final void addRemoteRouteProfile(final String translatedTitle) {
        // The remote 511 route is stored before the profile request, and only when both it and the
        // combined route exist.
        if (combinedRoute != null && combinedRoute.getRemote511Route() != null) {
            storeRoute511(combinedRoute.getRemote511Route());
        }
        addProfileFromRemote(translatedTitle,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null response is ignored without any message.
                    if (response != null) {
                        Gson gson = new Gson();
                        AddRouteProfileResponse addRouteRes = gson.fromJson(response.toString(), AddRouteProfileResponse.class);
                        applyAddRouteResponse(MainActivity.this, addRouteRes);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();

                    // As in the save path, 403 means the route is too long and everything else
                    // gets a retry message.
                    if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        showToast(MainActivity.this, getString(R.string.toast_error_route_too_long));
                    } else {
                        showToast(MainActivity.this, getString(R.string.network_error_retry));
                    }
                }
            });
    }

    public final void hideLayerControls() {
        layerContainer.setVisibility(View.GONE);
        iconBackgroundE.setVisibility(View.GONE);
        alertIcon.setImageResource(R.drawable.btn_layer_off);
        alertIcon.setContentDescription(getString(R.string.layer_controls_closed));
        resetAccessibilityImportance();
    }

    /**
     * A null location gives 0 with no config lookup. Otherwise the speed band picks a config key,
     * and the stored value is multiplied by 60. For example, 20 m/s is 72 km/h, which falls in the
     * medium band, and the default 5.0 gives 300.
     */
    public final float getSnowPlowDelay(Location location) {
        final String key, key2;
        float delay;
        float result;

        if (location == null) {
            return 0f;
        }

        // Speed is reported in m/s; convert to km/h
        double kph = 3.6f * location.getSpeed();
        if (kph < 60) {
            key = "SnowPlowLowDelay";
            key2 = "5.0f";
        } else if (kph < 100) {
            key = "SnowPlowMedDelay";
            key2 = "5.0f";
        } else {
            key = "SnowPlowHighDelay";
            key2 = "5.0f";
        }

        // Every band shares the same fallback, parsed from the string "5.0f", when its key is
        // absent.
        delay = TAConfigurations.getFloat(key, Float.parseFloat(key2));
        result = 60f * delay;

        return result;
    }

    /**
     * A null direction is never northbound. Matching accepts "north" or "northbound" in any case,
     * the exact string "1", or a lowercased direction containing the localized north string.
     */
    public final boolean isNorthbound(final String direction) {
        boolean result = false;
        if (direction != null) {
            String north = getString(R.string.north);
            result = (direction.equalsIgnoreCase("north") || direction.equals("1")
                || direction.equalsIgnoreCase("northbound") || direction.toLowerCase().contains(north));
        }
        return result;
    }

    public final void saveRouteProfile(final String title) {
        showListForAccessibility();
        if (MainActivity.this.statusText4 != null) {
            MainActivity.this.statusText4.setText(getString(R.string.saving));
        }

        // The overlay is shown before the request starts. Both result paths hand back to
        // finishSave or onRouteSaveFailed.
        MainActivity.this.errorOverlay.setVisibility(View.VISIBLE);

        Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                getWayPanel(MainActivity.this).setVisibility(View.GONE);

                if (response != null) {
                    Gson gson = new Gson();
                    AddRouteProfileResponse addRouteRes = gson.fromJson(response.toString(), AddRouteProfileResponse.class);
                    // The local copy is keyed by the route id the server returned, as a string. It
                    // is taken from the route at the selected index when the response arrives.
                    CurrentFavouriteLists.getInstance().saveRouteToLocal(MainActivity.this,
                        (Routes) getRoutesList(MainActivity.this).get(getSelectedRouteIndex(MainActivity.this)),
                        String.valueOf(addRouteRes.getRouteId()));
                    updateRouteId(MainActivity.this, addRouteRes.getRouteId());

                    CurrentFavouriteLists.getInstance().updateFavouriteRoutes(
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Logger.d("getRouteList", "response=" + response);
                                Gson gson = new Gson();
                                try {
                                    ArrayList<RouteProfile> routes = gson.fromJson(response,
                                            new TypeToken<List<RouteProfile>>() {
                                            }.getType());
                                    // The cached list is cleared before the parsed list is
                                    // checked. A null parse or a thrown exception therefore leaves
                                    // it empty.
                                    CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();
                                    if (routes != null) {
                                        for (RouteProfile rt : routes) {
                                            // The long literal keeps the product in long
                                            // arithmetic. For example, 2 becomes 2000.
                                            rt.setRecentTime(rt.getLastUpdatedTime() * 1000L);

                                            // Only profiles whose is_favorite flag is false are
                                            // added to this list.
                                            if (!rt.isIs_favorite()) {
                                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(rt);
                                            }
                                        }
                                        // Cached data is merged before sorting so local entries
                                        // take part in the ordering.
                                        CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(MainActivity.this);
                                        Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());

                                        // The adapter and views are refreshed only when an adapter
                                        // exists. The data is updated either way.
                                        if (getFavouriteRouteAdapter(MainActivity.this) != null) {
                                            getFavouriteRouteAdapter(MainActivity.this).notifyDataSetChanged();
                                            refreshFavouriteViews(MainActivity.this);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    getAddRouteOverlay(MainActivity.this).setVisibility(View.GONE);
                    ((Routes) getRoutesList(MainActivity.this).get(getSelectedRouteIndex(MainActivity.this))).setSaved(true);
                    if (getRouteAdapter(MainActivity.this) != null) {
                        getRouteAdapter(MainActivity.this).notifyDataSetChanged();
                    }
                    // These run right after the favourites request is issued and do not wait for
                    // its reply.
                    finishSave(MainActivity.this);
                    updateAfterRouteSave(MainActivity.this);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                getWayPanel(MainActivity.this).setVisibility(View.GONE);

                // A 403 is reported as a route that is too long. Any other failure, including one
                // with no network response, gets the generic retry message. Both paths then run
                // the same failure handling.
                if (error.networkResponse != null && error.networkResponse.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    showToast(MainActivity.this, getString(R.string.toast_error_route_too_long));
                    onRouteSaveFailed(MainActivity.this);
                } else {
                    showToast(MainActivity.this, getString(R.string.network_error_retry));
                    onRouteSaveFailed(MainActivity.this);
                }
            }
        };


        final Routes selectedRoute = routes.get(selectedRouteIndex);
        ServerDelegate.addProfile(title, selectedRoute, true,
                false, successListener, errorListener);
    }

    /**
     * The overlay is hidden first so it does not stay over the dialog. The dialog cannot be
     * cancelled, and OK only dismisses it.
     */
    public final void showGooglePlaceError() {
        errorOverlay.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.failed_by_google_place)).setTitle(getString(R.string.attention))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
