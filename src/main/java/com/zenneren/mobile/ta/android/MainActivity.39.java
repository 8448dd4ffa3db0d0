package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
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
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DeleteRouteRequest;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {
    public ImageView backIcon;
    public MediaPlayer mediaPlayer;
    public LinearLayout layerContainer;
    public ImageView closeIcon;
    public Button actionButton;
    public ImageView layerIcon;
    public SupportMapFragment mapFragment;
    public SwitchCompat favouriteRoutesSwitch;
    public LinearLayout bottomSection;
    public SwitchCompat layerToggle;
    public ImageView mapIcon;
    public SwitchCompat wayPointShowSwitch;
    public RelativeLayout topSection;
    public RelativeLayout layerListLayout;
    public TextView bottomText;
    public ListView routeListView;
    public RelativeLayout mainLayout;
    public RelativeLayout errorOverlay;
    public LinearLayout bottomButtonLayout;
    public SwitchCompat travelTimesToggle;
    public TextView statusText4;
    public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
    public final ArrayList<WayPoints> wayPoints = new ArrayList<>();
    public final ArrayList<NotificationData> notifications;

    public final void addCameraLayer(String backgroundColorString, String fontFamily, int fontSize, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer cameraLayer){
        // When the camera feature is off, no row is inflated or added to the container.
        if (TAConfigurations.getBoolean("enable_feature_camera", false)){
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            // layer image
            ImageView layerImage = (ImageView) view.findViewById(R.id.iv_layer_type);
            if (cameraLayer != null && cameraLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(cameraLayer.getLayerIcon())){
                layerImage.setImageResource(Utilities.titleIconMapping.get(cameraLayer.getLayerIcon()));
            } else{
                layerImage.setImageResource(R.drawable.ic_layer_camera);
            }

            // layer name
            TextView layerName = (TextView) view.findViewById(R.id.tv_layer_name);
            // The configured title is used only in the default language. Other languages get the
            // localized string resource.
            if (cameraLayer != null && cameraLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()){
                layerName.setText(cameraLayer.getLayerTitle());
            } else{
                layerName.setText(R.string.road_camera_layer_name);
            }

            // layer toggle
            layerToggle = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            if (cameraLayer != null && cameraLayer.getLayerId() != null){
                // The row tag carries the layer id when one exists, but the toggle below is always
                // tagged "camera".
                view.setTag(cameraLayer.getLayerId());
            } else{
                view.setTag("camera");
            }

            // update views
            layerName.setTextColor(Color.parseColor(backgroundColorString));
            // The font is loaded from assets by name, for example "Roboto" becomes
            // "fonts/Roboto.ttf".
            layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            layerToggle.setTag("camera");
            // At API 23 and above the switch takes tint lists directly. Older versions tint the
            // thumb and track drawables instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                layerToggle.setThumbTintList(thumbColor);
                layerToggle.setTrackTintList(trackColor);
            } else {
                layerToggle.getThumbDrawable().setTintList(thumbColor);
                layerToggle.getTrackDrawable().setTintList(trackColor);
            }

            // initial toggle state and click handling
            initLayerToggle(layerToggle, "layer_camera_toggle", TAConfigurations.getBoolean("layer_camera_toggle_default", true));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    forwardHighlight(MainActivity.this, v, getLengthSwitch(MainActivity.this), "layer_camera_toggle");
                }
            });

            // attach layer to container
            layerContainer.addView(view);
        }
    }

    public final void deleteRoute(final int index) {
        if (statusText4 != null)
            statusText4.setText(getString(R.string.deleting));
        // The overlay is shown before the request is sent, so it covers the screen while the
        // delete is pending.
        errorOverlay.setVisibility(View.VISIBLE);
        try {

            String url = TAConfigurations.getString("base_url", "https://traffic-api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_DELETE_ROUTE + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
            Gson gson = new Gson();
            final DeleteRouteRequest deleteRoute = new DeleteRouteRequest();
            deleteRoute.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
            deleteRoute.setDeviceId(TAContext.getHashedDeviceID());
            // The index argument is sent to the server as the route id.
            deleteRoute.setRouteId(index);
            String serialized = gson.toJson(deleteRoute);

            ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, url, serialized, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    Logger.d("deleteRoute", "response=" + response.toString());
                    // The panel is hidden on both success and error, so the request never leaves
                    // it showing.
                    getWayPanel(MainActivity.this).setVisibility(View.GONE);
                    // optString returns an empty string for a missing key, so a response without a
                    // status goes to showError. The match with STATUS_SUCCESS ignores case.
                    String status = response.optString("status");
                    if (status != null && status.equalsIgnoreCase(APIResource.STATUS_SUCCESS)) {

                        // The position from getRouteCount is checked against the list size before
                        // get and remove, so an out-of-range position only refreshes the adapter.
                        if (getRouteCount(MainActivity.this) < getSignLayoutAlt(MainActivity.this).size()) {
                            CombineRoute item;
                            RouteProfile profile;
                            item = (CombineRoute) getSignLayoutAlt(MainActivity.this).get(getRouteCount(MainActivity.this));
                            profile = item.getLocalRoute();
                            if (profile != null) {
                                String routeNo = profile.getName();
                                showMessage(MainActivity.this, getString(R.string.remove_route_successfully, routeNo));
                                // The route's local copy is stored as "<profile_id>.json", so it
                                // is deleted along with the in-memory favourite.
                                Utilities.deleteFile(MainActivity.this, profile.getProfile_id() + ".json");
                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().remove(profile);

                                if (getD3Listener(MainActivity.this) != null) {
                                    getD3Listener(MainActivity.this).notifyDataSetChanged();
                                    updateRouteViews(MainActivity.this);
                                }
                            }
                            // Removal is by position, and it happens after the profile is read
                            // from that same entry. Swapping these steps would read the wrong
                            // item.
                            getSignLayoutAlt(MainActivity.this).remove(getRouteCount(MainActivity.this));
                        }
                        getRouteListAdapter(MainActivity.this).notifyDataSetInvalidated();
                    } else {
                        showError(MainActivity.this, status);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("deleteRoute", "error=" + error.toString());
                    getWayPanel(MainActivity.this).setVisibility(View.GONE);
                    showError(MainActivity.this, getString(R.string.network_error_retry));
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public final WayPointAdapter createWayPointAdapter() {
        // The adapter starts with an empty list. The single column key is bound to the address
        // text view.
        ArrayList list = new ArrayList<>();
        return new WayPointAdapter(this, list, R.layout.item_way_point, new String[]{"tv_way_point_address"}, new int[]{R.id.tv_way_point_address});
    }

    public final boolean hasWayPointAt(LatLng pos) {
        // An empty list skips the loop and returns false.
        if (wayPoints.size() > 0) {
            for (WayPoints way : wayPoints) {
                // Both coordinates must lie within 1e-5 degrees of a stored point, which is about
                // 1.1 m of latitude (1e-5 × ~111,000 m), so near-identical map taps count as the
                // same waypoint.
                if (Math.abs(way.getLat() - pos.latitude) < 1e-5 && Math.abs(way.getLog() - pos.longitude) < 1e-5) {
                    return true;
                }
            }
        }
        return false;
    }
}
