package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public SwitchCompat cameraToggle;

    public LinearLayout layerOptionsLayout;
    public ImageView layerIcon2;

    public com.zenneren.mobile.ta.android.json.Location location = null;

    public ArrayList<Address> addresses;

    public GoogleMap googleMap;

    public TileOverlay snowPlowOverlay;

    public StringRequest layerRequest;

    public LinearLayout layerListLayout;
    public LinearLayout layerContainer;
    public ImageView layerIcon;

    /**
     * Show corresponding marker detail popup or alert popup
     */
    public final void showLayerMarker(int layerNum, String response) {
        // A null response shows nothing at all.
        if (response != null) {
            String layerKey = getLayerKey(layerNum);
            String triggerType = null;
            if (layerKey != null) {
                // When no layer key is found, triggerType stays null. Only the alert-box test
                // above and layer 68 read it.
                triggerType = TAConfigurations.getString(layerKey + "_marker_trigger_type", "open detail box");
            }
            //get current marker title
            String markerTitle = MapUtilities.getMarkerTitleByLayerID(this, layerKey, response);
            int markerIconRes = MapUtilities.getMarkerIconByLayerID(this, layerKey, response);

            // This check runs before every per-layer branch. Layers 4, 17, 18 and 66, and any
            // layer whose trigger type is "open alert box", always go to showMarkerDetail, even if
            // a template branch below exists for them.
            if (layerNum == 4 ||
                    layerNum == 17 ||
                    layerNum == 18 ||
                    layerNum == 66 ||
                    (triggerType != null && triggerType.equalsIgnoreCase("open alert box"))) {
                showMarkerDetail(layerNum, response, markerTitle, markerIconRes);
            } else if (layerNum == 14) {
                // The title falls back in order: the marker's own title, then the popover title
                // for the layer name, then the string resource.
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Snowplow");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.snowplow_layer_name);
                    }
                }
                // A non-zero icon from MapUtilities always wins. Zero means none was found, and
                // the layer's own drawable is used instead. The other branches follow the same
                // rule.
                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_snowplow : markerIconRes;
                loadAssetIntoWebView(response, "template/snowplow.html", markerTitle, markerIcon);
            } else if (layerNum == 70) {
                int markerIconResLocal = R.drawable.ic_marker_expresslanes;

                try {
                    Gson gson = new Gson();
                    ExpressLanes expressLanes = gson.fromJson(response, ExpressLanes.class);

                    // Northbound and Southbound set the same icon as the default. A status that
                    // matches none of these keeps the default icon, and so does any parse failure
                    // caught below.
                    if (expressLanes.getStatus() != null) {
                        if (expressLanes.getStatus().equalsIgnoreCase("Northbound") || expressLanes.getStatus().equalsIgnoreCase("Southbound")) {
                            markerIconResLocal = R.drawable.ic_marker_expresslanes;
                        } else if (expressLanes.getStatus().equalsIgnoreCase("Closed")) {
                            markerIconResLocal = R.drawable.ic_marker_expressclosed;
                        } else if (expressLanes.getStatus().equalsIgnoreCase("transition")) {
                            markerIconResLocal = R.drawable.ic_marker_expresstransition;
                        } else if (expressLanes.getStatus().equalsIgnoreCase("unknown")) {
                            markerIconResLocal = R.drawable.ic_marker_expressunkown;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Express Lanes");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.express_lanes_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? markerIconResLocal : markerIconRes;
                loadAssetIntoWebView(response, "template/express_lanes.html", markerTitle, markerIcon);

            } else if (layerNum == 71) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Aerodromes");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.aerodromes_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_aerodrome : markerIconRes;
                loadAssetIntoWebView(response, "template/aerodrome.html", markerTitle, markerIcon);
            } else if (layerNum == 73) {
                int markerIconResLocal = R.drawable.ic_marker_zone1;

                try {
                    Gson gson = new Gson();
                    TowYard towyard = gson.fromJson(response, TowYard.class);
                    // A null zone, zone 1, or a number outside 2 to 6 keeps the zone 1 icon. A
                    // non-numeric zone makes parseInt throw NumberFormatException, which the catch
                    // below absorbs, so the zone 1 icon is kept then too.
                    if (towyard.getZone() != null && (Integer.parseInt(towyard.getZone()) != 1)) {
                        if (Integer.parseInt(towyard.getZone()) == 2) {
                            markerIconResLocal = R.drawable.ic_marker_zone2;
                        } else if (Integer.parseInt(towyard.getZone()) == 3) {
                            markerIconResLocal = R.drawable.ic_marker_zone3;
                        } else if (Integer.parseInt(towyard.getZone()) == 4) {
                            markerIconResLocal = R.drawable.ic_marker_zone4;
                        } else if (Integer.parseInt(towyard.getZone()) == 5) {
                            markerIconResLocal = R.drawable.ic_marker_zone5;
                        } else if (Integer.parseInt(towyard.getZone()) == 6) {
                            markerIconResLocal = R.drawable.ic_marker_zone6;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Tow Yard");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.towyard_pop_up_title);
                    }
                }

                int markerIcon = markerIconRes == 0 ? markerIconResLocal : markerIconRes;
                loadAssetIntoWebView(response, "template/towyard.html", markerTitle, markerIcon);

            } else if (layerNum == 74) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Welcome Centers");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.welcomecenter_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_infocenter : markerIconRes;
                loadAssetIntoWebView(response, "template/infocenter.html", markerTitle, markerIcon);
            } else if (layerNum == 13) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Message Signs");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.message_signs_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_message_sign : markerIconRes;
                loadAssetIntoWebView(response, "template/direct_message.html", markerTitle, markerIcon);
            } else if (layerNum == 15) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Truck Parking");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.truck_parking_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_truck_parking : markerIconRes;
                // The nv template is used only when the configured value equals
                // "truck_parking_nv.html", ignoring case. An empty or missing value falls back to
                // the standard template.
                String htmlTemplate = TAConfigurations.getString(getLayerKey(15) + "_marker_popover_html_template_key", "");
                if (htmlTemplate.equalsIgnoreCase("truck_parking_nv.html")) {
                    loadAssetIntoWebView(response, "template/truck_parking_nv.html", markerTitle, markerIcon);
                } else {
                    loadAssetIntoWebView(response, "template/truck_parking.html", markerTitle, markerIcon);
                }
            } else if (layerNum == 16) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Truck Restrictions");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.truck_restriction_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_truck_restriction : markerIconRes;
                loadAssetIntoWebView(response, "template/truck_restrictions.html", markerTitle, markerIcon);
            } else if (layerNum == 12) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Border Wait Times");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.border_wait_times_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_bordercrossing : markerIconRes;
                loadAssetIntoWebView(response, "template/border_wait_time.html", markerTitle, markerIcon);
            } else if (layerNum == 75) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Border Crossing");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.border_crossings_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_bordercrossing : markerIconRes;
                loadAssetIntoWebView(response, "template/border_crossing.html", markerTitle, markerIcon);
            } else if (layerNum == 76) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Weight Restrictions");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.weight_restriction_layer_name);
                    }
                }
                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_weight_restriction : markerIconRes;
                loadAssetIntoWebView(response, "template/weight_restriction.html", markerTitle, markerIcon);
            } else if (layerNum == 11) {
                Gson gson = new Gson();
                Ferry ferry = gson.fromJson(response, Ferry.class);

                int markerIconResLocal = R.drawable.ic_marker_ferry_full_service;
                if (ferry != null) {
                    String service = ferry.getStatus();

                    if (service != null) {
                        // The status is compared case-insensitively against the whole text, with
                        // no space before the parenthesis. Any other non-null status shows the
                        // no-service icon, while a null status or null ferry keeps the
                        // full-service icon.
                        if (service.equalsIgnoreCase("In service(normal operating hours)")) {
                            markerIconResLocal = R.drawable.ic_marker_ferry_full_service;
                        } else if (service.equalsIgnoreCase("In service(modified operation)")) {
                            markerIconResLocal = R.drawable.ic_marker_ferry_part_service;
                        } else {
                            markerIconResLocal = R.drawable.ic_marker_ferry_no_service;
                        }
                    }
                }

                // The layer name is looked up even when markerTitle is set, but it is only used if
                // markerTitle is null.
                String layerName = getMarkerPopoverTitle2("Ferries");
                if (layerName == null) {
                    layerName = getString(R.string.ferry_layer_name);
                }

                int markerIcon = markerIconRes == 0 ? markerIconResLocal : markerIconRes;
                loadAssetIntoWebView(response, "template/ferries.html", markerTitle == null ? layerName : markerTitle, markerIcon);
            } else if (layerNum == 22) {
                int markerIconResLocal = R.drawable.ic_marker_truck_restarea_open;
                String markerTitleLocal = null;

                try {
                    Gson gson = new Gson();
                    TruckRest truckrest = gson.fromJson(response, TruckRest.class);

                    // "open" is matched both literally and against the localized R.string.open, so
                    // a translated status also counts as open. Any other value, including null,
                    // shows the closed icon and title.
                    if (truckrest.getOpen() != null && (truckrest.getOpen().equalsIgnoreCase("open") || truckrest.getOpen().equalsIgnoreCase(this.getString(R.string.open)))) {
                        markerIconResLocal = R.drawable.ic_marker_truck_restarea_open;
                        markerTitleLocal = this.getString(R.string.truck_restarea_open);
                    } else {
                        markerIconResLocal = R.drawable.ic_marker_truck_restarea_closed;
                        markerTitleLocal = this.getString(R.string.truck_restarea_closed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If parsing failed, markerTitleLocal is still null and the "open" title is used.
                // The icon also stays at its open default.
                String layerName = markerTitleLocal == null ? getString(R.string.truck_restarea_open) : markerTitleLocal;
                int markerIcon = markerIconRes == 0 ? markerIconResLocal : markerIconRes;
                loadAssetIntoWebView(response, "template/truck_rest_area.html", markerTitle == null ? layerName : markerTitle, markerIcon);
            } else if (layerNum == 26) {
                int markerIconResLocal = R.drawable.ic_marker_public_rest_area_open;
                String markerTitleLocal = null;

                try {
                    Gson gson = new Gson();
                    TruckRest truckrest = gson.fromJson(response, TruckRest.class);

                    if (truckrest.getOpen() != null && (truckrest.getOpen().equalsIgnoreCase("open") || truckrest.getOpen().equalsIgnoreCase(this.getString(R.string.open)))) {
                        markerIconResLocal = R.drawable.ic_marker_public_rest_area_open;
                        markerTitleLocal = this.getString(R.string.public_rest_area_open);
                    } else {
                        markerIconResLocal = R.drawable.ic_marker_public_rest_area_close;
                        markerTitleLocal = this.getString(R.string.public_rest_area_closed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (markerTitle == null) {
                    // If parsing failed, the open title is used, as for layer 22. Both layers
                    // render the same truck_rest_area.html template.
                    markerTitle = markerTitleLocal == null ? getString(R.string.public_rest_area_open) : markerTitleLocal;
                }
                int markerIcon = markerIconRes == 0 ? markerIconResLocal : markerIconRes;
                loadAssetIntoWebView(response, "template/truck_rest_area.html", markerTitle, markerIcon);
            } else if (layerNum == 27) {
                if (markerTitle == null) {
                    // Unlike the other layers, this one skips the popover-title lookup and goes
                    // straight to the string resource.
                    markerTitle = getString(R.string.rest_area);
                }
                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_rest_area : markerIconRes;
                // As with layer 15, only "rest_area_nv.html" selects the nv template.
                String htmlTemplate = TAConfigurations.getString(getLayerKey(27) + "_marker_popover_html_template_key", "");
                if (htmlTemplate.equalsIgnoreCase("rest_area_nv.html")) {
                    loadAssetIntoWebView(response, "template/rest_area_nv.html", markerTitle, markerIcon);
                } else {
                    loadAssetIntoWebView(response, "template/rest_area.html", markerTitle, markerIcon);
                }
            } else if (layerNum == 25) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Track My Plow");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.track_my_plow_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_track_my_plow : markerIconRes;
                loadAssetIntoWebView(response, "template/track_my_plow.html", markerTitle, markerIcon);

                // The breadcrumb data is stored before the tile cache is cleared, so any tile
                // re-request made after clearing happens once the data is already updated.
                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(response);
                if (null != snowPlowOverlay) {
                    snowPlowOverlay.clearTileCache();
                }
            } else if (layerNum == 23) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Seasonal Loads");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.seasonal_load_layer_name);
                    }
                }

                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_seasonal_load : markerIconRes;
                loadAssetIntoWebView(response, "template/seasonal_loads.html", markerTitle, markerIcon);
            } else if (layerNum == 68) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Weather Alerts");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.weather_alerts_layer_name);
                    }
                }
                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_weatheralert : markerIconRes;

                // True in landscape; passed to the zoom so its padding can follow the current
                // orientation.
                boolean isCurOri = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                // Only these two trigger types are handled; for any other value, layer 68 shows
                // nothing.
                if (triggerType.equalsIgnoreCase("open detail box")) {
                    loadAssetIntoWebView(response, "template/weather_alert.html", markerTitle, markerIcon);
                } else if (triggerType.equalsIgnoreCase("open detail box with polygon")) {
                    // The map is zoomed and the polygon drawn before the popup opens. This branch
                    // uses showWebAlertPopup rather than loadAssetIntoWebView.
                    MapUtilities.zoomPanIntoMapSmallPaddingForPolygon(this, googleMap, response, isCurOri);
                    MapUtilities.drawWeatherAlertPolygon(this, googleMap, response);
                    showWebAlertPopup(response, "template/weather_alert_polygon.html", markerTitle, markerIcon);
                }

            } else if (layerNum == 69) {
                if (markerTitle == null) {
                    markerTitle = getMarkerPopoverTitle2("Weather Incident");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.weather_incident_layer_name);
                    }
                }
                int markerIcon = markerIconRes == 0 ? R.drawable.ic_marker_severe_weather : markerIconRes;

                loadAssetIntoWebView(response, "template/weather_alert.html", markerTitle, markerIcon);

            }
        }

    }

    /**
     * Builds one layer row with a switch and appends it to layerContainer. It does nothing unless
     * enable_feature_aerodrome is true. Each call replaces cameraToggle, so the field holds the
     * switch of the last row added.
     */
    public final void addLayerToggle(final String titleColor, final String titleFontStyle, final int titleSize, final ColorStateList thumbColorList, final ColorStateList frameColorList, final DetailLayer detailLayer) {
        if(TAConfigurations.getBoolean("enable_feature_aerodrome", false)) {
            View layerItemView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView layerIdentity = (ImageView) layerItemView.findViewById(R.id.iv_layer_type);
            TextView layerTitle = (TextView) layerItemView.findViewById(R.id.tv_layer_name);
            cameraToggle = (SwitchCompat) layerItemView.findViewById(R.id.sw_layer_toggle);

            // Get data from detailLayer class
            Map<String, Integer> layerIcons;
            if(detailLayer != null && detailLayer.getLayerIcon() != null
                    && (layerIcons = Utilities.titleIconMapping).containsKey(detailLayer.getLayerIcon())) {
                layerIdentity.setImageResource(layerIcons.get(detailLayer.getLayerIcon()));
            } else {
                layerIdentity.setImageResource(R.drawable.ic_layer_aerodrome);
            }
            // The configured title is shown only in the default language. Other languages use the
            // string resource.
            if(detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(detailLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.road_condition_pop_up_title);
            }
            if(detailLayer != null && detailLayer.getLayerId() != null) {
                // The row's tag is the layer id when present, while the switch below is always
                // tagged "aerodrome".
                layerItemView.setTag(detailLayer.getLayerId());
            } else {
                layerItemView.setTag("aerodrome");
            }

            // titleColor must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise
            // it throws IllegalArgumentException.
            layerTitle.setTextColor(Color.parseColor(titleColor));
            // Expects the file fonts/<titleFontStyle>.ttf in assets. The typeface is requested
            // bold.
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + titleFontStyle + ".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleSize);

            cameraToggle.setTag("aerodrome");

            // From API 23 the switch takes tint lists directly; below that, its thumb and track
            // drawables are tinted instead.
            if (Build.VERSION.SDK_INT >= 23) {
                cameraToggle.setThumbTintList(thumbColorList);
                cameraToggle.setTrackTintList(frameColorList);
            } else {
                cameraToggle.getThumbDrawable().setTintList(thumbColorList);
                cameraToggle.getTrackDrawable().setTintList(frameColorList);
            }

            // The toggle state is tied to the key layer_aerodrome_toggle and defaults to on when
            // the key is not configured.
            initLayerToggle(cameraToggle, "layer_aerodrome_toggle", TAConfigurations.getBoolean("layer_aerodrome_toggle_default", true));

            layerItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row goes through forwardHighlight with the same
                    // preference key as the switch.
                    forwardHighlight(MainActivity.this, v, getLayerToggle(MainActivity.this), "layer_aerodrome_toggle");
                }
            });

            layerContainer.addView(layerItemView);
        }
    }

}
