package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives the text-to-speech engine and Maps SDK initialization callbacks. The public view fields
 * are bound by the init methods below and stay null until then.
 */
public class MainActivity extends BaseActivity
		implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

	// region Marker Detail Panel
	public ImageView markerDetailCloseButton;
	public TextView bannerText;
	public TextView markerDescriptionText;
	public TextView driveModeTitle;
	public TextView headerText;
	public TextView statusText;
	public TextView markerDetailDate;
	public LinearLayout destinationLayout;
	public LinearLayout containerLayout;
	public RelativeLayout markerDetailLayout;
	public ImageView closeIcon3;
	// endregion

	// Group layer
	public ImageView groupLayerIcon;
	public ImageView groupLayerIconBackground;
	public RelativeLayout groupLayerButton;
	public RelativeLayout mGroupMenuControl;

	// Mode switch popup
	public LinearLayout modeSwitchPopupContent;
	public RelativeLayout modeSwitchPopup;
	public TextView modeSwitchTypeText;
	public TextView modeSwitchText;
	public ImageView vehicleModeIcon;
	public AppCompatImageView modeSwitchCloseButton;
	public Runnable hideModeSwitchPopupRunnable;

	public TextView layerInfoText;
	public TextView layerDetailText;
	public LinearLayout layerContainer;
	public AutocompleteSessionToken autocompleteSessionToken;
	public SwitchCompat layerSwitch;
	public RelativeLayout layerPanel;
	public SwitchCompat optionSwitch;
	public ImageView leftIcon;
	public ImageView rightIcon;
	public GoogleMap googleMap;
	public SwitchCompat trackMyPlowSwitch;
	public SwitchCompat favoriteArrowSwitch;
	public TextView primaryLabel;
	public ImageView actionIcon;
	public TextView secondaryLabel;
	public LinearLayout contentLayout;
	public LinearLayout headerLayout;
	public TileOverlay trafficOverlay;
	public WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;
	public SwitchCompat speedCamToggle;
	public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
	public Long lastUpdateTime = null;
	public ArrayList<Address> addresses;
	/**
	 * Parallel to cameraGroupIndexes: the same position in both lists refers to one group.
	 */
	public final ArrayList<ArrayList<My511Camera>> groupedCameras;
	public final ArrayList<Integer> cameraGroupIndexes;
	public View.OnClickListener primaryClickListener;
	public View.OnClickListener secondaryClickListener;
	public final ArrayList<CombineRoute> combinedRoutes;
	public final ArrayList<NotificationData> notifications;

	// Groups favourite cameras that share a position and display name
	public final void groupFavouriteCameras() {
		refreshCameraState();
		// When the favourites list is null, both group lists keep their previous contents. They
		// are cleared only when a list exists.
		if (CurrentFavouriteLists.getInstance().getMy511Cameras() != null) {
			groupedCameras.clear();
			cameraGroupIndexes.clear();
			// Sorts the shared favourites list in place, by sort id and then by display name.
			// Collections.sort is stable, so ties involving a null name keep their order. The
			// first camera of each group is therefore the earliest in this order.
			Collections.sort(CurrentFavouriteLists.getInstance().getMy511Cameras(), new Comparator<My511Camera>() {
				@Override
				public int compare(My511Camera camera, My511Camera otherCamera) {
					if (camera.getSortId() == otherCamera.getSortId()) {
						if (camera.getDisplayName() != null && otherCamera.getDisplayName() != null) {
							return camera.getDisplayName().compareTo(otherCamera.getDisplayName());
						}
						return 0;
					}
					return camera.getSortId() - otherCamera.getSortId();
				}
			});
			ArrayList list = new ArrayList<>();
			list.addAll(CurrentFavouriteLists.getInstance().getMy511Cameras());
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ArrayList<My511Camera> group = new ArrayList<>();
				My511Camera camera = (My511Camera) list.get(i);
				group.add(camera);
				// Walks from the end toward i so that removing a match only shifts entries already
				// scanned, and the indices between i and j stay valid.
				for (int j = size - 1; j > i; j--) {
					My511Camera otherCamera = (My511Camera) list.get(j);
					// Two cameras group when both coordinates differ by less than 1e-05 degrees
					// and the names are equal and non-null, so a camera with a null name is never
					// grouped. Each candidate is compared with the group's first camera only, not
					// chained through other members.
					if (Math.abs(otherCamera.getLatitude() - camera.getLatitude()) < 1e-05
							&& Math.abs(otherCamera.getLongitude() - camera.getLongitude()) < 1e-05
							&& otherCamera.getDisplayName() != null
							&& otherCamera.getDisplayName().equals(camera.getDisplayName())) {
						group.add(otherCamera);
						list.remove(otherCamera);
					}
				}
				// Shrinks the bound by the number of matches removed. With 5 cameras and 2 matches
				// for the first, size goes 5 - 3 + 1 = 3.
				size = size - group.size() + 1;
				// One entry per group, kept in step with groupedCameras. Every group starts at
				// index 0, its first camera.
				cameraGroupIndexes.add(Integer.valueOf(0));
				groupedCameras.add(group);
			}
		}
	}

	public final void addTrackMyPlowLayerItem(String textColor, String fontFamily, int fontSize, ColorStateList thumbTint, ColorStateList trackTint, DetailLayer layer) {
		// Adds nothing when the feature flag is off, leaving trackMyPlowSwitch unchanged.
		if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
			View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = (ImageView) view.findViewById(R.id.iv_layer_type);
			TextView layerName = (TextView) view.findViewById(R.id.tv_layer_name);
			trackMyPlowSwitch = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
			Map<String, Integer> titleIconMapping;
			if (layer != null && layer.getLayerIcon() != null
					&& (titleIconMapping = Utilities.titleIconMapping).containsKey(layer.getLayerIcon())) {
				layerIcon.setImageResource(titleIconMapping.get(layer.getLayerIcon()).intValue());
			} else {
				layerIcon.setImageResource(R.drawable.ic_layer_track_my_plow);
			}
			// Configured titles are used only in the default language. Other languages fall back
			// to the string resource.
			if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerName.setText(layer.getLayerTitle());
			} else {
				layerName.setText(R.string.track_my_plow_layer_name);
			}
			if (layer != null && layer.getLayerId() != null) {
				view.setTag(layer.getLayerId());
			} else {
				view.setTag("track_my_plow");
			}
			layerName.setTextColor(Color.parseColor(textColor));
			// The font must exist as assets/fonts/<fontFamily>.ttf, since createFromAsset throws
			// when it does not. Color.parseColor throws IllegalArgumentException for a malformed
			// textColor.
			layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
			float textSize = fontSize;
			layerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			// The switch tag is always "track_my_plow", even when the row itself is tagged with
			// the layer id.
			trackMyPlowSwitch.setTag("track_my_plow");
			// From API 23 the tint lists go on the switch. Older versions tint the thumb and track
			// drawables directly.
			if (Build.VERSION.SDK_INT >= 23) {
				trackMyPlowSwitch.setThumbTintList(thumbTint);
				trackMyPlowSwitch.setTrackTintList(trackTint);
			} else {
				trackMyPlowSwitch.getThumbDrawable().setTintList(thumbTint);
				trackMyPlowSwitch.getTrackDrawable().setTintList(trackTint);
			}
			initLayerToggle(trackMyPlowSwitch, "layer_track_my_plow_toggle",
					TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					MainActivity activity = MainActivity.this;
					MainActivity.onLayerToggleClicked(activity, view, MainActivity.getTrackMyPlowSwitch(activity), "layer_track_my_plow_toggle");
					LinearLayout tailLayout = (LinearLayout) view.findViewById(R.id.snow_plow_tail_layout);
					if (tailLayout != null) {
						// Read after onLayerToggleClicked, so the tail row follows whatever that
						// call stored. The same rule runs once at build time below.
						if (TAConfigurations.getBoolean("layer_track_my_plow_toggle",
								TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true))) {
							tailLayout.setVisibility(View.VISIBLE);
						} else {
							tailLayout.setVisibility(View.GONE);
						}
					}
				}
			});
			LinearLayout tailLayout = (LinearLayout) view.findViewById(R.id.snow_plow_tail_layout);
			if (tailLayout != null) {
				if (TAConfigurations.getBoolean("layer_track_my_plow_toggle",
						TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true))) {
					tailLayout.setVisibility(View.VISIBLE);
				} else {
					tailLayout.setVisibility(View.GONE);
				}
			}
			TextView tailText = (TextView) view.findViewById(R.id.tv_snow_plow_tail);
			tailText.setTextColor(Color.parseColor(textColor));
			tailText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
			tailText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			layerContainer.addView(view);
		}
	}

	public final AddressAdapter createSearchResultAdapter() {
		ArrayList list = new ArrayList<>();
		// One row per address in the same order, so adapter positions match indices in addresses.
		// The addresses list must be non-null.
		for (int i = 0; i < addresses.size(); i++) {
			Address address = addresses.get(i);
			HashMap map = new HashMap<>();
			map.put("tv_address", address.getAddress());
			list.add(map);
		}
		return new AddressAdapter(this, list, R.layout.item_search_list, new String[]{"tv_address"},
				new int[]{R.id.tv_address});
	}

	public final void initGroupLayerViews() {
		// initLayerMenuViews runs first, and setupGroupLayerMenu runs last, after every view here
		// is bound.
		initLayerMenuViews();
		groupLayerButton = (RelativeLayout) findViewById(R.id.rl_group_layer);
		mGroupMenuControl = (RelativeLayout) findViewById(R.id.rl_grouplayer_layermenu_control);
		// Only the button's visibility depends on the feature flag. The click listener is attached
		// either way.
		if (TAConfigurations.getBoolean("enable_feature_group_layers", false)) {
			groupLayerButton.setVisibility(View.VISIBLE);
		} else {
			groupLayerButton.setVisibility(View.GONE);
		}
		groupLayerIcon = (ImageView) findViewById(R.id.iv_group_layer);
		groupLayerIconBackground = (ImageView) findViewById(R.id.iv_group_layer_bg);
		modeSwitchPopup = (RelativeLayout) findViewById(R.id.rl_mode_switch_popup);
		modeSwitchPopupContent = (LinearLayout) findViewById(R.id.ll_mode_switch_popup);
		modeSwitchTypeText = (TextView) findViewById(R.id.tv_mode_switch_type);
		modeSwitchText = (TextView) findViewById(R.id.tv_mode_switch_text);
		modeSwitchCloseButton = (AppCompatImageView) findViewById(R.id.iv_close_mode_switch);
		vehicleModeIcon = (ImageView) findViewById(R.id.iv_vehicle_mode);
		// Created before the close listener, so the close button cancels this same instance.
		hideModeSwitchPopupRunnable = new Runnable() {
			@Override
			public void run() {
				MainActivity.getModeSwitchPopup(MainActivity.this).setVisibility(View.GONE);
			}
		};
		modeSwitchCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity.getModeSwitchPopup(MainActivity.this).setVisibility(View.GONE);
				// getHandler is null while the popup is detached. Otherwise the pending auto-hide
				// is cancelled so it cannot hide a popup that is shown again later.
				if (MainActivity.getModeSwitchPopup(MainActivity.this).getHandler() != null) {
					MainActivity.getModeSwitchPopup(MainActivity.this).getHandler()
							.removeCallbacks(MainActivity.getHideModeSwitchPopupRunnable(MainActivity.this));
				}
			}
		});
		groupLayerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MainActivity.onGroupLayerClicked(MainActivity.this);
			}
		});
		setupGroupLayerMenu();
	}

	/**
	 * Remote 511 routes come first, then local ones, and each CombineRoute holds just one of them.
	 * A null list contributes nothing, and the result is rebuilt from scratch on every call.
	 */
	public final void loadCombinedRoutes() {
		ArrayList<RouteProfile> localRoutes = CurrentFavouriteLists.getInstance().getFavouriteRoutes();
		ArrayList<Remote511Route> remote511Routes = CurrentFavouriteLists.getInstance().getRemote511Routes();
		combinedRoutes.clear();
		if (remote511Routes != null){
			for(Remote511Route route: remote511Routes){
				CombineRoute combineRoute = new CombineRoute();
				combineRoute.setRemote511Route(route);
				combinedRoutes.add(combineRoute);
			}
		}
		if (localRoutes != null) {
			for (RouteProfile localRoute : localRoutes) {
				CombineRoute combineRoute = new CombineRoute();
				combineRoute.setLocalRoute(localRoute);
				combinedRoutes.add(combineRoute);
			}
		}
	}

	public final void turnOffTowZoneLayer() {
		// Everything below, including the stored toggle, changes only when the switch exists.
		// turnOffTrafficLayer, by contrast, writes its toggle even without a switch.
		if(speedCamToggle!=null) {
			speedCamToggle.setChecked(false);

			// The description goes on the row two levels up, so accessibility services read the
			// layer title followed by the off label.
			ViewParent layerWrapper = speedCamToggle.getParent();
			if(layerWrapper != null && layerWrapper instanceof LinearLayout){
				ViewParent parentWrapper = layerWrapper.getParent();
				if(parentWrapper != null && parentWrapper instanceof LinearLayout){
					// The switch tag must be non-null here, or toString throws.
					String tag = speedCamToggle.getTag().toString();
					String layerTitle = findLayerTitle(tag);
					if(layerTitle!=null){
						((LinearLayout)parentWrapper).setContentDescription(layerTitle+" "+getString(R.string.off));
					}
				}
			}
			TAConfigurations.setBoolean("layer_towzone_toggle", false);
			if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
				// clear polylines
				if (CurrentMapObjects.getInstance().getTowZonePolylines() != null && CurrentMapObjects.getInstance().getTowZonePolylines().size() > 0) {
					MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());
				}

				// Tow yard markers are cleared only when tow zones are tied to the tow yard layer
				// and towyard_visibility is false.
				if (TAConfigurations.getString("towzone_associated_layer_ids","").equalsIgnoreCase("towyard") && !TAConfigurations.getBoolean("towyard_visibility", true)) {
					MapUtilities.clearMarkers(this,CurrentMapObjects.getInstance().getTowYardMarkers());
				}
			}
		}
	}

	public final void turnOffTrafficLayer() {
		if(favoriteArrowSwitch!=null) {
			favoriteArrowSwitch.setChecked(false);
			ViewParent layerWrapper = favoriteArrowSwitch.getParent();
			if(layerWrapper != null && layerWrapper instanceof LinearLayout){
				ViewParent parentWrapper = layerWrapper.getParent();
				if(parentWrapper != null && parentWrapper instanceof LinearLayout){
					String tag = favoriteArrowSwitch.getTag().toString();
					String layerTitle = findLayerTitle(tag);
					if(layerTitle!=null){
						((LinearLayout)parentWrapper).setContentDescription(layerTitle+" "+getString(R.string.off));
					}
				}
			}
		}
		TAConfigurations.setBoolean("layer_traffic_toggle", false);
		// Traffic comes from the tile overlay when map tiles are enabled and a tile URL is set,
		// and from the map's built-in traffic layer otherwise. Only the path matching the current
		// settings is turned off.
		if (TAConfigurations.getBoolean("enable_map_tiles", false) && !TAConfigurations.getString("android_traffic_tiles_url", "").isEmpty()) {
			if(trafficOverlay!=null) {
				trafficOverlay.clearTileCache();
			}
		} else {
			if (googleMap != null) {
				googleMap.setTrafficEnabled(false);
			}
		}
	}

	public final void initMarkerDetailViews() {

		markerDetailLayout = (RelativeLayout) findViewById(R.id.rl_marker_detail);
		markerDetailCloseButton = (ImageView) findViewById(R.id.iv_marker_detail_close);
		// closeIcon3 is bound to the marker detail icon. The pause, stop and next views are held
		// in driveModeTitle, headerText and statusText.
		closeIcon3 = (ImageView) findViewById(R.id.iv_marker_detail_icon);
		bannerText = (TextView) findViewById(R.id.tv_marker_detail_title);
		markerDescriptionText = (TextView) findViewById(R.id.tv_marker_detail_description);
		driveModeTitle = (TextView) findViewById(R.id.tv_marker_detail_pause);
		headerText = (TextView) findViewById(R.id.tv_marker_detail_stop);
		statusText = (TextView) findViewById(R.id.tv_marker_detail_next);
		markerDetailDate = (TextView) findViewById(R.id.tv_marker_detail_date);
		destinationLayout = (LinearLayout) findViewById(R.id.ll_marker_detail_content);
		containerLayout = (LinearLayout) findViewById(R.id.ll_marker_detail_audio_panel);
		RelativeLayout markerDetailPopup = (RelativeLayout) findViewById(R.id.rl_marker_detail_popup);
		markerDetailCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMarkerDetailPopup(MainActivity.this).setVisibility(View.GONE);
				onMarkerDetailClosed(MainActivity.this);
			}
		});

		// The || short-circuits, so reinitCurrentTheme runs only when no theme is loaded, and the
		// theme field is read again afterwards.
		if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()){
			ConfigTheme theme = MyApplication.getInstance().configTheme;
			theme.getColor().getPrimaryColor();
			String secondaryColor = theme.getColor().getSecondaryColor();
			String foregroundColor = theme.getColor().getForegroundColor();
			String backgroundColor = theme.getColor().getPrimaryBackgroundColor();
			String detailColor = theme.getColor().getSecondaryBackgroundColor();
			String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
			int bodyFontSize = theme.getFont().getBodyFontSize();
			int titleFontSize = theme.getFont().getTitleFontSize();
			int footnoteFontSize = theme.getFont().getFootnoteFontSize();
			bannerText.setTextColor(Color.parseColor(foregroundColor));
			bannerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
			bannerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleFontSize);
			markerDescriptionText.setTextColor(Color.parseColor(foregroundColor));
			markerDescriptionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
			markerDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP,bodyFontSize);
			markerDescriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
			ImageView closeIcon = (ImageView) findViewById(R.id.iv_marker_detail_date);
			if(closeIcon!=null) {
				closeIcon.setColorFilter(Color.parseColor(foregroundColor));
			}
			markerDetailDate.setTextColor(Color.parseColor(detailColor));
			markerDetailDate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
			markerDetailDate.setTextSize(TypedValue.COMPLEX_UNIT_SP,footnoteFontSize);

			// Adding 0x4D000000 changes the alpha byte through plain int arithmetic. For
			// "#1A2B3C", parseColor gives 0xFF1A2B3C, and the sum carries past 32 bits to leave
			// 0x4C1A2B3C, about 30% opaque. A colour whose alpha is 00 ends up at exactly 0x4D.
			destinationLayout.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(detailColor) + 0x4D000000));
			markerDetailPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));

			GradientDrawable btnPlay = new GradientDrawable();
			btnPlay.setColor(Color.TRANSPARENT);
			btnPlay.setStroke(Convert.dpToPx(2), Color.parseColor(detailColor));
			btnPlay.setCornerRadius(Convert.dpToPx(6));
			driveModeTitle.setBackground(btnPlay);
			driveModeTitle.setTextColor(Color.parseColor(detailColor));
			driveModeTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
			driveModeTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,bodyFontSize);

			GradientDrawable btnNext = new GradientDrawable();
			btnNext.setColor(Color.TRANSPARENT);
			btnNext.setStroke(Convert.dpToPx(2), Color.parseColor(secondaryColor));
			btnNext.setCornerRadius(Convert.dpToPx(6));
			statusText.setBackground(btnNext);
			statusText.setTextColor(Color.parseColor(detailColor));
			statusText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
			statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP,bodyFontSize);

			GradientDrawable btnStop = new GradientDrawable();
			btnStop.setColor(Color.TRANSPARENT);
			// The stop button uses a fixed colour resource rather than a theme colour.
			btnStop.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.marker_detail_stop));
			btnStop.setCornerRadius(Convert.dpToPx(6));
			headerText.setBackground(btnStop);
			headerText.setTextColor(getResources().getColor(R.color.marker_detail_stop));
			headerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
			headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP,bodyFontSize);

			markerDetailCloseButton.setColorFilter(Color.parseColor(foregroundColor));
		} else {
			// Without a theme the method returns here, so setupMarkerDetailListeners is never
			// called and the play, stop and next views get no click handlers.
			return;
		}

		setupMarkerDetailListeners();

	}

	public final void setupMarkerDetailListeners() {
		statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				playNextIncidentAlert();
			}
		});

		driveModeTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				// status 2: playback is paused
				if(MyApplication.getInstance().alertPlaybackStatus == 2){
					resumeIncidentAlert();
				} else {
					pauseIncidentAlert();
				}
			}
		});

		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View button) {

				// The play/stop state lives only in the label text, compared with the localized
				// play string. Changing that label elsewhere changes which branch runs.
				if(getDistanceText(MainActivity.this).getText().toString().equals(getString(R.string.play))){
					if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
						stopIncidentAlert();
					}

					// The element to speak is carried in the label's tag. With no tag the label
					// stays on play and nothing is spoken, although any queued alerts have already
					// been stopped.
					AudioAlertElement audioAlertElement = (AudioAlertElement) getDistanceText(MainActivity.this).getTag();
					if(audioAlertElement!=null) {
						getDistanceText(MainActivity.this).setText(getString(R.string.stop));
						getStatusText(MainActivity.this).setVisibility(View.GONE);
						getEtaText(MainActivity.this).setVisibility(View.VISIBLE);

						speakOut(audioAlertElement);
					}
				}else{
					stopIncidentAlert();
					getDistanceText(MainActivity.this).setText(getString(R.string.play));
					getStatusText(MainActivity.this).setVisibility(View.GONE);
					getEtaText(MainActivity.this).setVisibility(View.GONE);
				}
			}
		});

	}
}
