package com.zenneren.mobile.ta.android;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import org.json.JSONArray;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

	public ArrayList<RecentAlert> recentAlerts;
	public AddressAdapter addressAdapter;
	public ScrollView scrollView;
	public ListView alertListView;
	public TextView headerText;
	public RelativeLayout contentLayout;
	public GoogleMap googleMap;
	public ListView markerListView;
	public View dividerView;
	public ClusteringSettings clusteringSettings;
	public Button actionButton;
	public LinearLayout menuLayout;
	public ImageLoadingListener imageLoadingListener;
	public RelativeLayout headerLayout;
	public TextView messageText;
	public ImageView modeIcon;
	public RelativeLayout footerLayout;
	public LinearLayout buttonLayout;
	public ImageView statusIcon;
	public LinearLayout trafficLegendLayout;
	public AlertListAdapter alertListAdapter;
	public ImageView arrowIcon;
	public ClosuresManager.ClosureListener closureListener;
	public ImageView menuIcon;
	public LinearLayout clusterContainer;

	public com.zenneren.mobile.ta.android.json.Location currentLocation = null;
	public com.zenneren.mobile.ta.android.json.Location lastRestLocation = null;
	public com.zenneren.mobile.ta.android.json.Location lastWeatherLocation = null;

	// time in seconds of the last snow plow announcement
	public long lastRefreshTime = 0L;

	public Handler handler3 = null;
	// id of a saved route waiting to be activated, -1 if none
	public int activeLayerIndex = -1;
	public int incidentRadiusBase;

	public final ArrayList<NotificationData> notifications;

	public final void setupTrafficLegend() {
		trafficLegendLayout = (LinearLayout) findViewById(R.id.layout_legend_traffic);
        clusterContainer = (LinearLayout) findViewById(R.id.legend_control);
		String legendDetail = TAConfigurations.getString("traffic_legend_detail", "");

		populateLegend(trafficLegendLayout, legendDetail);

		ConfigTheme configTheme = MyApplication.getInstance().configTheme;

		if (configTheme != null) {
			String legend_color = configTheme.getColor().getPrimaryBackgroundColor();
			GradientDrawable gd = new GradientDrawable();
			// Subtracting 822083584 (0x31000000) lowers only the top alpha byte of an opaque
			// color. For example, 0xFF336699 becomes 0xCE336699: the RGB part stays the same and
			// the legend becomes partly see-through.
			gd.setColor(Color.parseColor(legend_color) - 822083584);
			gd.setCornerRadius(Convert.dpToPx(6));
			trafficLegendLayout.setBackground(gd);
		}

	}


	public void checkAndPlayIncident(Location location) {
		double radius = getAnnouncementRadius();

		String spk = TAConfigurations.getString("org_auto_play", "ALL");
		com.zenneren.mobile.ta.android.json.Location l2 = new com.zenneren.mobile.ta.android.json.Location();
		l2.setLat(location.getLatitude());
		l2.setLng(location.getLongitude());
		// The first fix only seeds the previous position, because a heading needs two points.
		if (currentLocation == null) {
			currentLocation = l2;
			return;
		}
		// getSpeed is in metres per second, so 4.1 is about 14.8 km/h. Slower fixes return without
		// moving currentLocation, so the next heading is measured from the last fix that passed.
		if (location.getSpeed() < 4.1) {
			return;
		}

		// The heading of travel runs from the previous stored fix to this one. It must be computed
		// before currentLocation is overwritten.
		double bearing = Utilities.bearingTo(currentLocation, l2);
		currentLocation = l2;

		ArrayList<Incidents> incidents = new ArrayList<Incidents>();

		// The list is copied under its own lock so the loop does not hold the lock. The elements
		// are the same objects, so the played flags set below change the shared incidents.
		synchronized (CurrentServerResponses.getInstance().getIncidents()) {
			incidents.addAll(CurrentServerResponses.getInstance().getIncidents());
		}

		long currentMillis = System.currentTimeMillis() / 1000L;
        TAConfigurations.getLong("IncidentExitTimer", 15L);

        for (Incidents i : incidents) {

			// If org_auto_play is "all" (any case), every incident can play. Otherwise the
			// incident's organization must appear inside the configured string. Incidents with no
			// organization always pass.
			if(i.getOrganization() != null && !spk.equalsIgnoreCase("all") && !spk.contains(i.getOrganization())){
				continue;
			}

			double distance = Utilities.getDistance(l2, i.getLatitude(), i.getLongitude());

			// The played flag keeps an incident from repeating. It is cleared only once the
			// vehicle is farther away than the announcement radius.
			if (i.isPlayed() == false) {
				boolean ingoreDirection = false;
				double targetBearing = 0;
				// A missing or unrecognised direction skips the direction-of-travel check and is
				// passed on to the radius lookup.
				if (i.getDirectionOfTravel() == null || i.getDirectionOfTravel().isEmpty()) {
					ingoreDirection = true;
				} else {
					String direction = i.getDirectionOfTravel().toLowerCase();

					if (isNorthbound(direction)) {
						targetBearing = 0;
					} else if (isEastbound(direction)) {
						targetBearing = 90;
					} else if (isSouthbound(direction)) {
						targetBearing = 180;
					} else if (isWestbound(direction)) {
						targetBearing = 270;
					} else {
						ingoreDirection = true;
					}
				}

				if (distance <= getIncidentRadius(location.getSpeed(), ingoreDirection)) {

					boolean match = false;

					// This is the angle between the heading and the direction to the incident,
					// folded into 0..360. For example, incident at 10° and heading 350° gives
					// (10-350+720)%360 = 20, which counts as a match. Incident at 350° and heading
					// 10° gives 340, which also matches through the >= 330 side. The result is a
					// ±30° cone ahead of the vehicle.
					double angleDif = Math.abs(Utilities.bearingTo(l2.getLat(), l2.getLng(), i.getLatitude(), i.getLongitude()) - bearing + 720) % 360;

					if (angleDif <= 30 || angleDif >= 330) {
						match = true;
					}

					if (match && !ingoreDirection) {
						// The heading must be within ±90° of the incident's direction of travel.
						// For example, a northbound incident (0°) and heading 100° gives
						// (100-0+720)%360 = 100, so there is no match.
						double angleDif2 = Math.abs(bearing - targetBearing + 720) % 360;

						if (angleDif2 <= 90 || angleDif2 >= 270) {
							match = true;
						} else {
							match = false;
						}
					}

					if (match) {
						if (i.getDescription() != null) {
							AudioAlertElement audioAlertElement = new AudioAlertElement();

							if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
								audioAlertElement.setDescription(MapUtilities.mappingIncidentEventType(this, i.getEventType()) + " " + i.getDescription());
							} else {
								audioAlertElement.setDescription(i.getDescription());
							}

							audioAlertElement.setAlertID(i.getID());
							speakOut(audioAlertElement);

						}
						// The incident is marked played even when it has no description, so it is
						// not retried until the vehicle leaves the radius.
						i.setPlayedTimestamp(currentMillis);
						i.setPlayed(true);
						Logger.i("detect","detected setPlayed to true for incident id:"  + i.getID()+ ",PlayedTimestamp:"+i.getPlayedTimestamp());
					}
				}
			} else {
               // Re-arming uses the fixed announcement radius, not the speed-based trigger radius.
               if( distance > radius) {
					i.setPlayed(false);
					Logger.i("detect","detected setPlayed to false for incident id:"  + i.getID());
				}
			}

		}
		incidents.clear();
	}

	public void checkAndPlayPublicRestArea(Location location) {
		double restExitRadius = getRestAreaExitRadius();
		com.zenneren.mobile.ta.android.json.Location l2 = new com.zenneren.mobile.ta.android.json.Location();
		l2.setLat(location.getLatitude());
		l2.setLng(location.getLongitude());
		// lastRestLocation is shared with checkAndPlayTruckRestArea, and each of the two methods
		// advances it.
		if (lastRestLocation == null) {
			lastRestLocation = l2;
			return;
		}
		if (location.getSpeed() < 4.1) {
			return;
		}

		double bearing = Utilities.bearingTo(lastRestLocation, l2);
		lastRestLocation = l2;

		ArrayList<TruckRest> truckRests = new ArrayList<TruckRest>();

		synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
			truckRests.addAll(CurrentServerResponses.getInstance().getPublicRests());
		}

		long currentMillis = System.currentTimeMillis() / 1000L;
		for (TruckRest tr : truckRests) {

			double distance = Utilities.getDistance(l2, tr.getLatitude(),tr.getLongitude());

			if (tr.isPlayed() == false) {
				boolean ingoreDirection = false;
				double targetBearing = 0;
				if (tr.getDirection() == null || tr.getDirection().isEmpty()) {
					ingoreDirection = true;
				} else {
					String direction = tr.getDirection().toLowerCase();

					if (isNorthbound(direction)) {
						targetBearing = 0;
					} else if (isEastbound(direction)) {
						targetBearing = 90;
					} else if (isSouthbound(direction)) {
						targetBearing = 180;
					} else if (isWestbound(direction)) {
						targetBearing = 270;
					} else {
						ingoreDirection = true;
					}
				}

                if (distance <= getTruckRestAreaRadius(location.getSpeed(), ingoreDirection)) {
					boolean match = false;

					// Rest areas use a wider ±60° cone ahead than incidents do.
					double angleDif = Math.abs(Utilities.bearingTo(l2.getLat(),l2.getLng(), tr.getLatitude(), tr.getLongitude()) - bearing + 720) % 360;
					if (angleDif <= 60 || angleDif >= 300) {
						match = true;
					}

					if (match && !ingoreDirection) {
						double angleDif2 = Math.abs(bearing - targetBearing + 720) % 360;
						if (angleDif2 <= 90 || angleDif2 >= 270) {
							match = true;
						} else {
							match = false;
						}
					}

					// The status must read "open", in English or in the localized string. A rest
					// area that is not open is not marked played, so it is checked again on later
					// fixes.
					if ((match) && tr.getStatus() != null && (tr.getStatus().equalsIgnoreCase("open") || tr.getStatus().equalsIgnoreCase(getString(R.string.open)))) {
						AudioAlertElement audioAlertElement = new AudioAlertElement();
						audioAlertElement.setDescription(getString(R.string.public_rest_area_ahead));
						audioAlertElement.setAlertID("");
						speakOut(audioAlertElement);
						tr.setPlayedTimestamp(currentMillis);
						tr.setPlayed(true);
						Logger.i("detect","detected setPlayed to true PlayedTimestamp:"+tr.getPlayedTimestamp());
					}
				}
			} else {
				if (distance > restExitRadius) {
					tr.setPlayed(false);
				}
			}

		}
		truckRests.clear();
	}

	public void checkAndPlaySnowPlow(Location location) {

		// Snow plows need no previous fix or heading, only a current fix at driving speed.
		if (location == null || location.getSpeed() < 4.1F) {
			return;
		}

		boolean enable = TAConfigurations.getBoolean("enable_snowplow_alerts", true);
		if (enable == false) {
			return;
		}

		long currentMillis = System.currentTimeMillis() / 1000L;
		long snowPlowDelay = (long) getSnowPlowDelay(location);
		// lastRefreshTime starts at 0, so the first check always passes. After that, at most one
		// plow announcement is made per delay window.
		if (currentMillis - lastRefreshTime < snowPlowDelay) {
			return;
		}

		double distanceAhead = getSnowPlowRadius(location);

		com.zenneren.mobile.ta.android.json.Location l2 = new com.zenneren.mobile.ta.android.json.Location();
		l2.setLat(location.getLatitude());
		l2.setLng(location.getLongitude());

		ArrayList<Snowplow> snowplows = new ArrayList<Snowplow>();

		synchronized (CurrentServerResponses.getInstance().getSnowPlows()) {
			snowplows.addAll(CurrentServerResponses.getInstance().getSnowPlows());
		}

		// Only the first plow found in range is announced, and the loop stops there.
		for (Snowplow tr : snowplows) {

			double distance = Utilities.getDistance(l2, tr.getLatitude(),tr.getLongitude());

			if (distance <= distanceAhead) {

				String description = TAConfigurations.getString("SnowPlowWarningMessage", "Warning. Maintenance vehicles are currently active in the area.");

				AudioAlertElement audioAlertElement = new AudioAlertElement();
				audioAlertElement.setDescription(description);
				audioAlertElement.setAlertID(tr.getVehicleID());
				speakOut(audioAlertElement);
				// The window restarts only when something was spoken. With no plow in range, the
				// next fix checks again.
				lastRefreshTime = currentMillis;
				Logger.i("detect","detected setPlayed to true for snow plow vehicle id:" + tr.getVehicleID() + ",PlayedTimestamp:" + (System.currentTimeMillis() / 1000L));
				break;
			}

		}
		snowplows.clear();

	}

	public void checkAndPlayTruckRestArea(Location location) {
		double restExitRadius = getRestAreaExitRadius();
		com.zenneren.mobile.ta.android.json.Location l2 = new com.zenneren.mobile.ta.android.json.Location();
		l2.setLat(location.getLatitude());
		l2.setLng(location.getLongitude());
		if (lastRestLocation == null) {
			lastRestLocation = l2;
			return;
		}
		if (location.getSpeed() < 4.1) {
			return;
		}

		double bearing = Utilities.bearingTo(lastRestLocation, l2);
		lastRestLocation = l2;

		ArrayList<TruckRest> truckRests = new ArrayList<TruckRest>();

		synchronized (CurrentServerResponses.getInstance().getTruckRests()) {
			truckRests.addAll(CurrentServerResponses.getInstance().getTruckRests());
		}

		long currentMillis = System.currentTimeMillis() / 1000L;
		for (TruckRest tr : truckRests) {

			double distance = Utilities.getDistance(l2, tr.getLatitude(),tr.getLongitude());

			if (tr.isPlayed() == false) {
				boolean ingoreDirection = false;
				double targetBearing = 0;
				if (tr.getDirection() == null || tr.getDirection().isEmpty()) {
					ingoreDirection = true;
				} else {
					String direction = tr.getDirection().toLowerCase();

					if (isNorthbound(direction)) {
						targetBearing = 0;
					} else if (isEastbound(direction)) {
						targetBearing = 90;
					} else if (isSouthbound(direction)) {
						targetBearing = 180;
					} else if (isWestbound(direction)) {
						targetBearing = 270;
					} else {
						ingoreDirection = true;
					}
				}

				if (distance <= getTruckRestAreaRadius(location.getSpeed(), ingoreDirection)) {
					boolean match = false;

					double angleDif = Math.abs(Utilities.bearingTo(l2.getLat(),l2.getLng(), tr.getLatitude(), tr.getLongitude()) - bearing + 720) % 360;
					if (angleDif <= 60 || angleDif >= 300) {
						match = true;
					}

					if (match && !ingoreDirection) {
						double angleDif2 = Math.abs(bearing - targetBearing + 720) % 360;
						if (angleDif2 <= 90 || angleDif2 >= 270) {
							match = true;
						} else {
							match = false;
						}
					}

					if ((match) && tr.getStatus() != null && (tr.getStatus().equalsIgnoreCase("open") || tr.getStatus().equalsIgnoreCase(getString(R.string.open)))) {
                        AudioAlertElement audioAlertElement = new AudioAlertElement();
                        audioAlertElement.setDescription(getString(R.string.truck_rest_area_ahead));
						audioAlertElement.setAlertID("");
						speakOut(audioAlertElement);
						tr.setPlayedTimestamp(currentMillis);
						tr.setPlayed(true);
						Logger.i("detect","detected setPlayed to true PlayedTimestamp:"+tr.getPlayedTimestamp());
					}
				}
			} else {
				if (distance > restExitRadius) {
					tr.setPlayed(false);
				}
			}

		}
		truckRests.clear();
	}

	public void checkAndPlayWeatherAlert(Location location) {
		double weatherExitRadius = getAlertRadius();
		com.zenneren.mobile.ta.android.json.Location l2 = new com.zenneren.mobile.ta.android.json.Location();
		l2.setLat(location.getLatitude());
		l2.setLng(location.getLongitude());
		if (lastWeatherLocation == null) {
			lastWeatherLocation = l2;
			return;
		}
		if (location.getSpeed() < 4.1) {
			return;
		}

		Utilities.bearingTo(lastWeatherLocation, l2);
		lastWeatherLocation = l2;

		ArrayList<WeatherAlert> weatherAlerts = new ArrayList<WeatherAlert>();

		synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
			weatherAlerts.addAll(CurrentServerResponses.getInstance().getWeatherAlerts());
		}

		long currentMillis = System.currentTimeMillis() / 1000L;
		for (WeatherAlert tr : weatherAlerts) {

			// Only watch, warning and advisory alerts are considered, matched by their English or
			// localized type names.
			if (tr.getType().equalsIgnoreCase("watch") || tr.getType().equalsIgnoreCase(getString(R.string.watch)) || tr.getType().equalsIgnoreCase("warning") || tr.getType().equalsIgnoreCase(getString(R.string.warning)) || tr.getType().equalsIgnoreCase("advisory") || tr.getType().equalsIgnoreCase(getString(R.string.advisory))) {

				double distance = Utilities.getDistance(l2, tr.getLatitude(),tr.getLongitude());

				if (tr.isPlayed() == false) {
					// Weather alerts always ignore direction, so there is no heading or cone
					// check.
					double distanceAhead = getWeatherAlertRadius(location.getSpeed(), true);

					if (distance <= distanceAhead) {

						String priority = null;
						String type = null;
						String city = null;
						String region = null;
						String description = null;

						if (tr.getPriority() != null) {
							priority = tr.getPriority();
						}
						if (tr.getType() != null) {
							type = tr.getType();
						}
						if (tr.getCity() != null) {
							city = tr.getCity();
						}
						if (tr.getRegion() != null) {
							region = tr.getRegion();
						}
						if (tr.getDescription() != null) {
							description = tr.getDescription();
						}

						AudioAlertElement audioAlertElement = new AudioAlertElement();
						// English and French high-priority alerts put the priority before the word
						// "priority". Other French alerts put it after. Any other language leaves
						// the description unset.
						if (Locale.getDefault().getLanguage().equalsIgnoreCase("en")) {
							audioAlertElement.setDescription(priority + " " + getString(R.string.priority) + " " + type + " " + getString(R.string.For) + " " + city + "," + region+ "." + description + ".");
						} else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr") && priority.equalsIgnoreCase(getString(R.string.high))) {
							audioAlertElement.setDescription(priority + " " + getString(R.string.priority) + " " + type + " " + getString(R.string.For) + " " + city + "," + region+ "." + description + ".");
						} else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")) {
							audioAlertElement.setDescription(getString(R.string.priority) + " " + priority + " " + type + " " + getString(R.string.For) + " " + city + "," + region+ "." + description + ".");

						}
						audioAlertElement.setAlertID("");
						speakOut(audioAlertElement);
						tr.setPlayedTimestamp(currentMillis);
						tr.setPlayed(true);
						Log.i("detect","detected setPlayed to true PlayedTimestamp:"+tr.getPlayedTimestamp());

					}
				} else {
					// Re-arming uses getAlertRadius rather than the trigger radius.
					if (distance > weatherExitRadius) {
						tr.setPlayed(false);
					}
				}
			}
		}
		weatherAlerts.clear();
	}

	public final void activatePendingRoute() {
		if (activeLayerIndex != -1) {
			try {
				// activeLayerIndex is compared against route ids, not list positions.
				ArrayList favRoutes = CurrentFavouriteLists.getInstance().getFavouriteRoutes();
				for (int i = 0; i < favRoutes.size(); i++) {
					RouteProfile r = (RouteProfile) favRoutes.get(i);
					if (r.getId() == activeLayerIndex) {
						long currentMillis2 = System.currentTimeMillis();
						// The route's recent time is set to now, in milliseconds, before the
						// shared favourites list is sorted.
						r.setRecentTime(currentMillis2);
						// Sorting reorders the list being indexed, so the loop must break right
						// after activation.
						Collections.sort(favRoutes);
						activateRouteFromSavedRoutes(r);
						break;
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
			}

			// The pending id is used up whether or not a matching route was found or an exception
			// was thrown.
			activeLayerIndex = -1;
		}
	}

	public final OverlappedMarkerAdapter createOverlappedMarkerAdapter() {
		ArrayList markers = new ArrayList<>();

        // The from-key and to-id arrays are paired by position. The adapter starts with an empty
        // marker list.
        OverlappedMarkerAdapter adapter = new OverlappedMarkerAdapter(this, markers,
                R.layout.item_overlapped_marker,
                new String[]{"tv_overlapped_marker_description"}, new int[]{R.id.tv_overlapped_marker_description});
		return adapter;
	}

	public final void initWayPointMapStyle(){
		SupportMapFragment fragment =
				(SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mv_way_point);

		// A layout without the waypoint map fragment makes this a no-op.
		if ( fragment != null) {
			fragment.getExtendedMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap mapSecondary) {
					// The secondary map is stored before styling, so the style is applied to the
					// stored map.
					setMapSecondary(MainActivity.this, mapSecondary);
					if (Utilities.isDarkMode()) {
						getSecondaryMap(MainActivity.this).setMapStyle(MapStyleOptions.loadRawResourceStyle(MainActivity.this, R.raw.night_mode_map_style));
					}
				}
			});
		}
	}

	public final void loadRecentAlerts2() {
		Response.Listener<JSONArray> listener = new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // A null response clears the list, so the refresh below shows nothing instead of
                // stale alerts.
                if(response != null){
                    String re = response.toString();
                    parseRecentAlerts(MainActivity.this, re);
                } else {
                    setRecentAlerts(MainActivity.this, new ArrayList<RecentAlert>());
                }

                // The list view is refreshed after every successful response, even an empty one.
                refreshRecentAlertList(MainActivity.this);

            }
        };

		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On error the alerts already shown are kept; the error is only logged.
				Logger.e("get recent alerts error:", error.toString());

			}
		};

		try {
			requestRecentAlerts(listener, errorListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
