package com.zenneren.mobile.ta.android;
import android.animation.AnimatorSet;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;

public class MainActivity
		extends BaseActivity
		implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback
{
	public ImageView					closeIcon;
	public ImageView					favBg;
	public ImageView					iconBackgroundA;
	public ImageView					iconPrimaryD;
	public ImageView					iconBackgroundE;
	public ImageView					iconCurrent;
	public ImageView					iconBackgroundD;

	public ImageView					alertIcon;
	public ImageView					backIcon;
	public ImageView					backButtonImage; // map logo
	public ImageView					alertsPanelIcon;
	public ImageView					alertIcon3;
	public ImageView					alertIcon4;
	public ImageView					expandArrow;
	public LinearLayout				layerListLayout;
	public LinearLayout				layerContainer;
	public ImageView					layerIcon;
	public TextView					captionText;
	public TextView					destinationHintText;
	public TextView					footnoteValue;
	public ScrollView				searchResultsScroll;
	public ListView					addressListView;
	public ListView					directionsListView;
	public ListView					recentDestinationsList;
	public LinearLayout				favouriteRoutesLayout;
	public LinearLayout				recentSearchesLayout;
	public TextView					durationText2;
	public TextView					emptySearchHistoryText;

	public LinearProgressIndicator	loadingIndicator;

	public LinearLayout				footerLayout;
	public SwitchCompat				avoidHighwaySwitch;
	public SwitchCompat				expressLanesSwitch;
	public ListView					mDrawerList;
	public LinearLayout				driveModeInnerPanel;
	public View						alertPanel2;
	public RelativeLayout			alertContainer;
	public TextView					alertsHeaderText;
	public FavoriteListAdapter		favoriteAdapter;
	public AlertListAdapter			alertAdapter;
	public RelativeLayout			loggedInSection;
	public TextView					statusText4;
	public ListView					alertList;
	public TimePicker				timePicker;
	public TextView					tvLastUpdatedCameras;
	public TextView					alertTitleRouteText;
	public LinearLayout				lastUpdatedCameraLayout;
	public AnimatorSet				bottomInAnimator;
	public AnimatorSet				routePanelFadeIn;
	public Marker					marker;

	public final DisplayMetrics		displayMetrics				= new DisplayMetrics();
	public com.zenneren.mobile.ta.android.json.Location	location	= null;
	public final ArrayList<WayPoints>	wayPoints				= new ArrayList<>();
	public Polyline					routePolyline				= null;
	public TextToSpeech				textToSpeech;
	public MediaPlayer				mediaPlayer;
	public LocationReceiver			locationReceiver;
	public ServiceConnection			locationServiceConnection	= null;
	public Runnable					cameraIdleTask				= null;
	public final ArrayList<NotificationData>			notifications;

	public GoogleMap					googleMap;
	public GoogleMap					secondaryMap;

	@Override
	public void setupWidgets ()
	{
		// When no theme is loaded and it cannot be re-created, the method returns and leaves every
		// widget unstyled.
		if (MyApplication.getInstance().configTheme == null)
		{
			if (!Utilities.reinitCurrentTheme())
			{
				return;
			}
		}
		ConfigTheme configTheme = MyApplication.getInstance().configTheme;

		String primaryColor = configTheme.getColor().getPrimaryColor();
		String secondaryColor = configTheme.getColor().getSecondaryColor();
		String tertiaryColor = configTheme.getColor().getTertiaryColor();
		String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
		String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
		String foregroundColor = configTheme.getColor().getForegroundColor();
		String mapLogoForegroundColor = configTheme.getColor().getMapLogoForegroundColor();

		String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
		configTheme.getFont().getSecondaryFontFamily();
		int bodyFontSize = configTheme.getFont().getBodyFontSize();
		configTheme.getFont().getTitleFontSize();
		configTheme.getFont().getFootnoteFontSize();

		statusText4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ primaryFontFamily + ".ttf"), Typeface.BOLD);
		statusText4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		// If the logo doesn't have a custom foreground color, apply the tertiary color to it
		if (mapLogoForegroundColor == null || !mapLogoForegroundColor.equals("#000001")) {
			backButtonImage.setColorFilter(Color.parseColor(tertiaryColor));
		}


		// The color filter set above survives setImageResource, so the tertiary tint also applies
		// to whichever logo is chosen here.
		if (Utilities.isDarkMode())
		{
			backButtonImage.setImageResource(R.drawable.map_logo_dark);
		}
		else
		{
			backButtonImage.setImageResource(R.drawable.ic_logo);
		}

		if (loadingIndicator != null)
		{
			// A missing moving-progress color falls back to the secondary color. Without the null
			// check, Color.parseColor would be handed null.
			if (configTheme.getColor().getMovingProgressColor() != null)
			{
				loadingIndicator.setIndicatorColor(Color.parseColor(configTheme.getColor().getMovingProgressColor()));
			}
			else
			{
				loadingIndicator.setIndicatorColor(Color.parseColor(secondaryColor));
			}
		}

		// Address Match Results Background
		GradientDrawable searchResultsBg = new GradientDrawable();
		// Subtracting from the packed ARGB int lowers only the alpha byte, provided the configured
		// color has alpha of at least 0x38. For an opaque color, 0xFF - 0x38 = 0xC7, about 78%
		// opacity. A lower alpha would borrow into the sign bit and wrap.
		searchResultsBg.setColor(Color.parseColor(primaryBackgroundColor) - 0x38000000); // with transparency
		searchResultsBg.setCornerRadius(Convert.dpToPx(10));
		searchResultsScroll.setBackground(searchResultsBg);

		// Address List Background
		GradientDrawable addressListBg = new GradientDrawable();
		addressListBg.setColor(Color.parseColor(primaryBackgroundColor));
		addressListBg.setCornerRadius(Convert.dpToPx(6));
		addressListView.setBackground(addressListBg);

		// Quick Address Bg
		GradientDrawable quickAddressBg = new GradientDrawable();
		quickAddressBg.setColor(Color.parseColor(primaryBackgroundColor));
		quickAddressBg.setCornerRadius(Convert.dpToPx(6));
		favouriteRoutesLayout.setBackground(quickAddressBg);

		// Recent Searches Bg
		GradientDrawable recentSearchesBg = new GradientDrawable();
		recentSearchesBg.setColor(Color.parseColor(primaryBackgroundColor));
		recentSearchesBg.setCornerRadius(Convert.dpToPx(6));
		recentSearchesLayout.setBackground(recentSearchesBg);

		// List dividers
		int dividerColor = Color.parseColor(secondaryBackgroundColor);
		addressListView.setDivider(new ColorDrawable(dividerColor));
		directionsListView.setDivider(new ColorDrawable(dividerColor));
		recentDestinationsList.setDivider(new ColorDrawable(dividerColor));
		addressListView.setDividerHeight(Convert.dpToPx(1));
		directionsListView.setDividerHeight(Convert.dpToPx(1));
		recentDestinationsList.setDividerHeight(Convert.dpToPx(1));

		// Text
		destinationHintText.setTextColor(Color.parseColor(secondaryBackgroundColor));
		destinationHintText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ primaryFontFamily + ".ttf"), Typeface.BOLD);
		destinationHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		captionText.setTextColor(Color.parseColor(secondaryBackgroundColor));
		captionText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		captionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		GradientDrawable emptySearchBg = new GradientDrawable();
		// Same alpha subtraction as the search results background: an opaque color ends at 0xFF -
		// 0x41 = 0xBE, about 75% opacity.
		emptySearchBg.setColor(Color.parseColor(primaryBackgroundColor) - 0x41000000); // with transparency
		emptySearchBg.setCornerRadius(Convert.dpToPx(6));
		emptySearchHistoryText.setBackground(emptySearchBg);
		emptySearchHistoryText.setTextColor(Color.parseColor(foregroundColor));
		emptySearchHistoryText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ primaryFontFamily + ".ttf"), Typeface.BOLD);
		emptySearchHistoryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		alertIcon.setColorFilter(Color.parseColor(primaryColor));
		backIcon.setColorFilter(Color.parseColor(primaryColor));
		alertsPanelIcon.setColorFilter(Color.parseColor(primaryColor));
		iconPrimaryD.setColorFilter(Color.parseColor(primaryColor));

		if (alertIcon3 != null)
		{
			alertIcon3.setColorFilter(Color.parseColor(primaryColor));
		}

		iconBackgroundA.setColorFilter(Color.parseColor(primaryBackgroundColor));
		closeIcon.setColorFilter(Color.parseColor(primaryBackgroundColor));
		favBg.setColorFilter(Color.parseColor(primaryBackgroundColor));
		iconBackgroundE.setColorFilter(Color.parseColor(primaryBackgroundColor));
		alertIcon4.setColorFilter(Color.parseColor(primaryBackgroundColor));
		iconBackgroundD.setColorFilter(Color.parseColor(primaryBackgroundColor));

		CardView layersCardView = findViewById(R.id.cv_layers);
		layersCardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackgroundColor)));

		setupTrafficLegend();
		applyRoadConditionLegend();
		setupTowZoneLegend();

		// The posted task runs on this thread's looper after setupWidgets and the rest of the
		// current message finish, so layer settings load after every theme pass below.
		new Handler().post(new Runnable()
		{
			@Override
			public void run ()
			{
				loadLayerSettings(MainActivity.this);
				updateLegendVisibility(MainActivity.this, true);
			}
		});

		setupDrawer();
		applyRoutePlannerTheme();
		initMarkerDetailViews();
		initMarkerWebDetail();
		if (TAConfigurations.getBoolean("enable_recent_alert", true))
		{
			applyRecentAlertTheme();
		}

		applyTipsStyle();
		applyAlertListTheme();
		applyCameraViewTheme();
		applyThemeColors();
		applyTheme();
		applyThemeStyles();
		applyThemeToButtons();
		applyMy511Theme();
		applyConfigTheme();
		applySettingsTheme();
		applyDriveModeTheme();
	}

	public void showDialog (int titleResId, int msgResId, DialogInterface.OnClickListener listener)
	{
		// The first argument is passed as an empty string. Only title and message come from
		// resources, and the trailing flag is always false.
		showDialog("", getString(titleResId), getString(msgResId), listener, false);
	}

	/** Draws a stored route profile and its start and end markers on the map */
	public void showLocalRouteOnMap (RouteProfile r)
	{
		// Clears the previous route's start, end and waypoint markers first, so two routes never
		// show markers at once.
		MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
		MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
		MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());

		// A marker is drawn only when both coordinates are present. A profile with only one of
		// them gets no marker at that end.
		if (r.getStartLat() != null && r.getStartLng() != null)
		{
			r.setStartPoint(new LatLng(r.getStartLat(), r.getStartLng()));
			MapUtilities.drawMarker(this, googleMap, R.drawable.ic_route_origin_map, r.getStartPoint(), 2);
		}

		if (r.getEndLat() != null && r.getEndLng() != null)
		{
			r.setDestinationPoint(new LatLng(r.getEndLat(), r.getEndLng()));
			MapUtilities.drawMarker(this, googleMap, R.drawable.ic_route_destination_map, r.getDestinationPoint(), 3);
		}

		if (r.getRoutePolyline() != null)
		{
			// Stores the decoded polylines on the profile itself, so the profile object is changed
			// by showing it.
			r.setStoredPolylines(getPolylines(r.getRoutePolyline()));
			MapUtilities.zoomPanIntoMap(this, googleMap, r.getStoredPolylines());
			routePolyline = drawRouteOverlap(r.getStoredPolylines(), routePolyline, googleMap);
		}
	}

	public void showUpMy511Layout ()
	{
		alertPanel2.setVisibility(View.VISIBLE);

		loadCombinedRoutes();
		groupFavouriteCameras();
		favoriteAdapter.notifyDataSetChanged();
		alertAdapter.notifyDataSetChanged();
		loadUserCameras(true);
		loadRemoteRoutes(true);
		expandArrow.setImageResource(R.drawable.btn_uparrow);
		expandArrow.setTag(false);
		updateFavoriteLayoutMargin();
		// With the feature off, the footer, camera timestamp and header texts are all hidden.
		if (!TAConfigurations.getBoolean("enable_feature_my_511", false))
		{
			footerLayout.setVisibility(View.GONE);
			lastUpdatedCameraLayout.setVisibility(View.GONE);
			durationText2.setVisibility(View.GONE);
			alertsHeaderText.setVisibility(View.GONE);
		}
		else
		{
			// An empty token means not logged in. The token must be non-null for this check.
			if (MyApplication.getInstance().getToken().isEmpty())
			{
				footerLayout.setVisibility(View.GONE);
				lastUpdatedCameraLayout.setVisibility(View.GONE);
				durationText2.setVisibility(View.VISIBLE);
				alertsHeaderText.setVisibility(View.VISIBLE);
			}
			else
			{
				// When logged in, the footer and camera timestamp are shown only if their sections
				// are already visible. They are never hidden here, so they keep any earlier state.
				if (loggedInSection.getVisibility() == View.VISIBLE)
				{
					footerLayout.setVisibility(View.VISIBLE);
				}
				if (alertContainer.getVisibility() == View.VISIBLE)
				{
					lastUpdatedCameraLayout.setVisibility(View.VISIBLE);
				}
				durationText2.setVisibility(View.GONE);
				alertsHeaderText.setVisibility(View.GONE);
			}
		}
		hideListFromAccessibility();
	}

	public void speakOut (AudioAlertElement audioAlertElement)
	{
		if (audioAlertElement == null)
		{
			return;
		}
		MyApplication.getInstance().lastAudioAlertElement = audioAlertElement;

		// The listeners are attached only when the player is first created. Later calls reuse the
		// same player and the same listeners.
		if (mediaPlayer == null)
		{
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError (MediaPlayer mp, int what, int extra)
				{
					// On the first error (tunnel 0), the head alert is shown as text and stays
					// queued with the tunnel set to 1. On later errors the head is dropped and the
					// next alert is polled.
					if (MyApplication.getInstance().alertPlaybackTunnel == 0)
					{
						if (MyApplication.getInstance().audioAlertElementArray.size() > 0)
						{
							MyApplication.getInstance().alertPlaybackTunnel = 1;
							MainActivity.showString(MainActivity.this, MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
						}
					}
					else
					{
						if (MyApplication.getInstance().audioAlertElementArray.size() > 0)
						{
							MyApplication.getInstance().audioAlertElementArray.remove(0);
							MainActivity.pollAlerts(MainActivity.this);
						}
					}
					// Returning false makes MediaPlayer also call the completion listener, which
					// removes the queue head again and polls.
					return false;
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion (MediaPlayer mp)
				{
					if (MyApplication.getInstance().audioAlertElementArray.size() > 0)
					{
						MyApplication.getInstance().audioAlertElementArray.remove(0);
					}
					MainActivity.pollAlerts(MainActivity.this);
				}
			});
		}
		MyApplication.getInstance().audioAlertElementArray.add(audioAlertElement);

		// A size of 1 means the queue was empty before this add. Playback starts only then, and
		// only while the status byte is 0. Otherwise the completion listener advances through the
		// queue.
		if (MyApplication.getInstance().audioAlertElementArray.size() == 1 && MyApplication.getInstance().alertPlaybackStatus == (byte) 0)
		{
			startAlertPlayback();
		}
		refreshPlaybackButtons();
	}

	/**
	 * The service reference is set when binding completes and cleared on disconnect. The broadcast
	 * receiver is registered right away, before the service is bound.
	 */
	public void startMyReceiver ()
	{
		locationServiceConnection = new ServiceConnection()
		{
			@Override
			public void onServiceConnected (ComponentName className, IBinder service)
			{
				LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
				setLocationService(MainActivity.this, binder.getService());
				setServiceBound(MainActivity.this, true);
			}

			@Override
			public void onServiceDisconnected (ComponentName className)
			{
				setLocationService(MainActivity.this, null);
				setServiceBound(MainActivity.this, false);
			}
		};
		Intent i = new Intent(this, LocationUpdatesService.class);
		bindService(i, locationServiceConnection, Context.BIND_AUTO_CREATE);
		LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter(LocationUpdatesService.ACTION_BROADCAST));
	}

	public void stopIncidentAlert ()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
		}
		MyApplication.getInstance().audioAlertElementArray.clear();
		// Resetting the status to 0 together with clearing the queue lets the next speakOut start
		// playback again.
		MyApplication.getInstance().alertPlaybackStatus = (byte) 0;
		refreshPlaybackButtons();
	}

	public void stopTTS ()
	{
		if (textToSpeech != null)
		{
			textToSpeech.stop();
		}
	}

	public final void addExpressLanesLayer (final String textColor, final String primaryFontFamily, final int bodyFontSize, final ColorStateList switchThumbTintList, final ColorStateList switchTrackTintList, DetailLayer layer)
	{
		// With the feature flag off, no row is added and expressLanesSwitch keeps its previous
		// value.
		if (TAConfigurations.getBoolean("enable_feature_express_lanes", false))
		{
			// Inflating with a null root ignores the layout's root params. addView then applies
			// the container's default params.
			View item = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = item.findViewById(R.id.iv_layer_type);
			TextView layerName = item.findViewById(R.id.tv_layer_name);
			// Replaces the field on every call, so it refers to the switch in the most recently
			// added row.
			expressLanesSwitch = item.findViewById(R.id.sw_layer_toggle);
			if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon()))
			{
				layerIcon.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
			}
			else
			{
				layerIcon.setImageResource(R.drawable.ic_layer_express);
			}
			// A configured title is used only in the default language. Other languages get the
			// localized string resource.
			if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
			{
				layerName.setText(layer.getLayerTitle());
			}
			else
			{
				layerName.setText(R.string.express_lanes_layer_name);
			}
			// The row is tagged with the configured layer id or "express_lanes". The switch is
			// always tagged "express_lanes", which the rest of the layer code can match regardless
			// of config.
			if (layer != null && layer.getLayerId() != null)
			{
				item.setTag(layer.getLayerId());
			}
			else
			{
				item.setTag("express_lanes");
			}
			layerName.setTextColor(Color.parseColor(textColor));
			layerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/"+ primaryFontFamily + ".ttf"), Typeface.BOLD);
			layerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

			expressLanesSwitch.setTag("express_lanes");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				expressLanesSwitch.setThumbTintList(switchThumbTintList);
				expressLanesSwitch.setTrackTintList(switchTrackTintList);
			}
			else
			{
				Drawable thumbDrawable = expressLanesSwitch.getThumbDrawable();
				thumbDrawable.setTintList(switchThumbTintList);
				Drawable trackDrawable = expressLanesSwitch.getTrackDrawable();
				trackDrawable.setTintList(switchTrackTintList);
			}

			// The toggle's stored state is read under "layer_express_lanes_toggle", defaulting to
			// the config value or true.
			initLayerToggle(expressLanesSwitch, "layer_express_lanes_toggle", TAConfigurations.getBoolean("layer_express_lanes_toggle_default", true));

			item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick (View v)
				{
					MainActivity activity = MainActivity.this;
					// Tapping anywhere on the row is routed through the switch field looked up on
					// the activity at click time.
					MainActivity.highlight(activity, v, MainActivity.getExpressLanesSwitch(activity), "layer_express_lanes_toggle");
				}
			});

			layerContainer.addView(item);
		}
	}

	public final void drawWayPointMarker (int idx)
	{
		// An index at or past the end is ignored. A negative index still reaches get and throws.
		if (idx < wayPoints.size())
		{
			WayPoints wp = wayPoints.get(idx);
			// Waypoints are drawn on secondaryMap, not on the main map.
			MapUtilities.drawMarker(this, secondaryMap, getRouteWaypointIconRes(idx), new LatLng(wp.getLat(), wp.getLog()), 65);
		}
	}

	public final void hideDrawerItems ()
	{
		// hide all drawer items
		if (mDrawerList != null)
		{
			for (int i = 0; i < mDrawerList.getChildCount(); i++)
			{
				mDrawerList.getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sizes the image to the screen width minus 60dp and keeps the bitmap's aspect ratio. For
	 * example, a 1080px screen at density 3 gives 1080 - 180 = 900px wide. A 640x480 bitmap then
	 * becomes 900 * 480 / 640 = 675px high, truncated by integer division. The view must sit in a
	 * RelativeLayout, and the bitmap width must not be 0.
	 */
	public final void setScaledBitmap (ImageView imageView, Bitmap bitmap)
	{
		if (imageView != null && bitmap != null)
		{
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
			params.width = displayMetrics.widthPixels - Convert.dpToPx(60);
			params.height = params.width * bitmap.getHeight() / bitmap.getWidth();
			imageView.setLayoutParams(params);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Each non-empty encoded string becomes its own segment. Empty or null entries are skipped.
	 */
	public final void showRemote511Route (Remote511Route r)
	{
		if (r != null)
		{
			LatLng markerStart = null;
			LatLng markerDest = null;

			ArrayList<String> encodedPolyline = r.getEncodedPolyline();
			ArrayList<Polylines> storedPolylines = new ArrayList<>();
			if (encodedPolyline != null && !encodedPolyline.isEmpty())
			{
				ArrayList<Point> allPoints = new ArrayList<>();
				int encodeListLength = encodedPolyline.size();
				for (int x = 0; x < encodeListLength; x++)
				{
					String queriedPolyline = encodedPolyline.get(x);
					if (queriedPolyline != null && !queriedPolyline.isEmpty())
					{
						List<Point> pointList = Utilities.decodeGPSPointsForRoute(queriedPolyline);
						Polylines po = new Polylines();
						Point[] points = new Point[pointList.size()];
						for (int i = 0; i < points.length; i++)
						{
							points[i] = pointList.get(i);
						}
						allPoints.addAll(pointList);
						po.setPoints(points);
						storedPolylines.add(po);
					}
				}
				// The start marker is the first point of the first decoded segment and the end
				// marker is the last point of the last one. With no points, both stay null.
				if (allPoints.size() > 0)
				{
					Point firstPoint = allPoints.get(0);
					Point lastPoint = allPoints.get(allPoints.size() - 1);

					markerStart = new LatLng(firstPoint.getLat(), firstPoint.getLog());
					markerDest = new LatLng(lastPoint.getLat(), lastPoint.getLog());
				}
			}

			// Old route markers are removed even when nothing new was decoded.
			MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
			MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
			MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWayPointMarkers());
			MapUtilities.drawMarker(this, googleMap, R.drawable.ic_route_origin_map, markerStart, 2);
			MapUtilities.drawMarker(this, googleMap, R.drawable.ic_route_destination_map, markerDest, 3);
			MapUtilities.zoomPanIntoMap(this, googleMap, storedPolylines);
			routePolyline = drawRouteOverlap(storedPolylines, routePolyline, googleMap);
		}
	}

}
