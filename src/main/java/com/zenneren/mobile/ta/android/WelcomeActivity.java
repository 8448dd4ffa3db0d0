/*
 * Runs the app's splash screen and decides which screen follows it. On a rooted device onCreate
 * only shows a warning dialog whose OK button closes the activity. Otherwise it loads
 * configuration, uploads any stored report log, starts ConfigManager, checks Google Play services,
 * then sizes and animates the logo. registerPushToken is the only place that loads user data and
 * posts splashRunnable, so routeOnStartup runs splashDelay milliseconds after it. When Play
 * services are unavailable, that happens only after the resolution dialog returns RESULT_OK for
 * request code 9000. routeOnStartup either opens MainActivity for a route passed in the launch
 * intent or walks the onboarding flags to pick the next activity.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class WelcomeActivity extends BaseActivity {

    public Context activityContext;
	/**
	 * Delay in milliseconds between registerPushToken posting splashRunnable and routeOnStartup
	 * running; 3000 is three seconds.
	 */
	public int splashDelay = 3000;

	/**
	 * Filled by sizeLogoBackgrounds; read only for the screen width.
	 */
	public DisplayMetrics displayMetrics = new DisplayMetrics();

	/**
	 * Stays null on rooted devices, where onCreate never builds it; onDestroy removes it from
	 * handler so navigation cannot start after the activity is gone.
	 */
	public Runnable splashRunnable = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * posted runnables run on the UI thread.
	 */
	public Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        activityContext = this;
		Utilities.keepScreenOn(this);
		setContentView(R.layout.activity_welcome);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Convert.mDensity = getResources().getDisplayMetrics().density;

		loadSplashImage();							// Show the branded splash image if configured

		// The rooted branch skips all setup and networking; the only way out is the dialog's OK
		// button, which finishes the activity.
		if(CommonUtils.isRooted()){
			showRootedDialog();
		}else {
			splashRunnable = new Runnable() {

				@Override
				public void run() {
					proceedAfterSplash(WelcomeActivity.this);
				}
			};

			// Runs before the network calls below, which build their URLs from TAConfigurations
			// values.
			loadConfiguration();
			submitReportLog();
			ConfigManager.getInstance().start();
			boolean isServiceAvailable = checkGoogleServiceAvailable();

			// When this is false, splashRunnable is not posted here; onActivityResult calls
			// registerPushToken again if the user resolves the problem.
			if (isServiceAvailable)
				registerPushToken();

			// Widths are set before the animation starts so the background halves split at the
			// screen centre.
			sizeLogoBackgrounds();
			animateLogo();
		}
	}

	// Replace the splash background with the branded image, when brand assets are enabled
	public final void loadSplashImage(){
		if(TAConfigurations.getBoolean("enable_feature_brand_assets", false)) {
			ImageView splash_image = (ImageView) findViewById(R.id.iv_ta_background);
			// The path depends on orientation; a null path leaves the image set in the layout.
			String path = Utilities.getSplashImagePath(getResources().getConfiguration().orientation);

			if (path != null) {
				// decodeFile returns null for an unreadable file, and setImageBitmap(null) then
				// clears the image.
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				splash_image.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Sends the stored report log as a query parameter of a POST with an empty body and deletes
	 * the file only after a non-null response, so a failed upload stays on disk for the next
	 * launch.
	 */
	public final void submitReportLog(){
		String report_log = Utilities.readReportLogFromFile(this);
		if(report_log != null && !report_log.isEmpty()){
			StringBuffer urlWithParams = new StringBuffer();
			urlWithParams.append(TAConfigurations.getString("base_url", "https://transit.example/ext_api"))
					.append("/").append(TAConfigurations.getString("app_identifier", ""))
					.append(APIResource.URL_REPORT_LOG).append("?").append(APIResource.KEY_API_KEY).append("=")
					.append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""))
					.append("&report_log=").append(URLEncoder.encode(report_log));
			ServerDelegate.volleyStringRequest(Request.Method.POST, urlWithParams.toString(), "",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (response != null) {
								Utilities.deleteReportLogFile(WelcomeActivity.this);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.i("log", "Submit report log has an issue.");
						}
					});
		}
	}

	/**
	 * Returns true only for ConnectionResult.SUCCESS. A user-resolvable error shows Google's
	 * dialog with request code 9000, which onActivityResult matches; any other error shows only a
	 * toast.
	 */
	public boolean checkGoogleServiceAvailable() {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
		boolean isAvailable = resultCode == ConnectionResult.SUCCESS;

		if(!isAvailable) {
			if (apiAvailability.isUserResolvableError(resultCode)) {
				apiAvailability.getErrorDialog(this, resultCode, 9000).show();
			} else {
				String errorString = apiAvailability.getErrorString(resultCode);
				ToastHelper.showLongDurationToast(this, errorString);
			}
		}

		return isAvailable;
	}

	/**
	 * Downloads the TTS mapping only when a URL is configured and no file of that name exists yet
	 * in the app's private files directory. If the file name is null, the existence check is
	 * skipped and the download always runs.
	 */
	public final void downloadTtsMapping(Context context){
		String fileurl = Utilities.getTTSMappingUrl();
		if(fileurl != null && !fileurl.isEmpty()){
			// check whether file exists or not
			String fileName = Utilities.getTTSMappingFileName();
			if(fileName != null) {
				try {
					// getFileStreamPath resolves the name inside the app's private files
					// directory.
					File ttsMappingFile = context.getFileStreamPath(fileName);
					if (ttsMappingFile.exists()) {
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			ServerDelegate.volleyStringRequest(Request.Method.GET, fileurl, "", new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					if(response != null){
						String ttsMappingFileName = Utilities.getTTSMappingFileName();
						if(ttsMappingFileName == null)	// fall back to the default file name
							ttsMappingFileName = "server_tts_table.json";
						// Uses the application context because the response may arrive after this
						// activity has finished.
						Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(),
								Utilities.convertISOToUTF8(response), ttsMappingFileName, true);
					}
				}
			}, null);
		}
	}

	public final void routeOnStartup() {
		// A route_id extra opens MainActivity on that route; otherwise the onboarding flags decide
		// the next screen.
		if(getIntent() != null && getIntent().hasExtra("route_id")){
			// getIntExtra returns 0 if the extra is present but not an int.
			final int routeID = getIntent().getIntExtra("route_id", 0);
			Log.i("apptag", "welcome routeID:" + routeID);

			// With an empty favourites cache, the list is fetched first and activateRoute runs
			// inside the callback; otherwise it runs at once.
			if(CurrentFavouriteLists.getInstance().getFavouriteRoutes().isEmpty()){
				CurrentFavouriteLists.getInstance().updateFavouriteRoutes(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.d("getRouteList", "Main page, response=" + response);
						Gson gson = new Gson();
						Type listType = new TypeToken<List<RouteProfile>>(){}.getType();
						ArrayList<RouteProfile> routes = gson.fromJson(response, listType);

						// The cache is cleared before refilling, so the response replaces the list
						// instead of adding duplicates.
						CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();

						if(routes  != null){
							for(RouteProfile route:routes){
								// The last updated time is scaled by 1000, e.g. 1200 becomes
								// 1200000. The long literal keeps the product from overflowing
								// int.
								route.setRecentTime(route.getLastUpdatedTime() * 1000L);
								// Only routes whose isIs_favorite() returns false are added, and
								// cached data is re-applied after each addition.
								if(!route.isIs_favorite()){
									CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(route);
									CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(WelcomeActivity.this);
								}
							}
                            // If the response parses to null, activateRoute is never called and
                            // the splash screen stays open.
                            activateRoute(routeID);
						}
					}
				});
			}else {
                activateRoute(routeID);
            }
		}else {
			Intent intent;
			// The first matching check wins, in this order: disclaimer, permissions, auto alert
			// filter, push channels, login, ads, then MainActivity. The disclaimer is enabled by
			// default.
			if(TAConfigurations.getBoolean("enable_feature_disclaimer", true) &&
					!TAConfigurations.getBoolean("disclaimer_agreed", false)){
				intent = new Intent(this, DisclaimerActivity.class);
			}else if(!TAConfigurations.getBoolean("permission_requested", false)){
				intent = new Intent(this, PermissionsActivity.class);
			}else if(TAConfigurations.getBoolean("enable_feature_alert_management", false) &&
					!TAConfigurations.getBoolean("auto_alert_shown", false)){
				intent = new Intent(this, AutoAlertFilterActivity.class);
			}else if(TAConfigurations.getBoolean("onboarding_region_selection", false) &&
					!TAConfigurations.getBoolean("push_channel_chose", false)){
				intent = new Intent(this, ChoosePushChannelsActivity.class);
			}else if(TAConfigurations.getBoolean("onboarding_login", false) &&
					!TAConfigurations.getBoolean("login_page_shown", false) &&
					TAConfigurations.getBoolean("enable_feature_my_511", false)){
				intent = new Intent(this, LoginActivity.class);
			}else if(Utilities.needShowAdsActivity()){
				// check if it needs to show ads page
				intent = new Intent(this, AdsActivity.class);
			}else {
				// as normal open the main page
				intent = new Intent(getApplicationContext(), MainActivity.class);
			}
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from the next screen does
			// not return here.
			finish();
		}
	}

	/**
	 * Starts MainActivity with the route id but finishes this activity 3000 ms later through
	 * handler instead of at once. That delay is a separate literal from splashDelay.
	 */
	public void activateRoute(int routeID){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("route_id", routeID);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 3000);
    }

	public final void loadConfiguration(){
		String brand_info = TAConfigurations.getString("brand_info", "");
		String feature = TAConfigurations.getString("feature", "");
		String theme = TAConfigurations.getString("theme", "");
		// Stored configuration is used only when brand_info, feature and theme are all non-empty;
		// if any one is empty, e.g. theme "", the bundled asset is loaded instead.
		if (!brand_info.isEmpty() && !feature.isEmpty() && !theme.isEmpty()) {
			ConfigManager.initGlobalVariablesWithConfig();
		} else {
			ConfigManager.loadConfigFileFromAsset();
		}
	}

	/**
	 * Called from registerPushToken, so it runs again each time onActivityResult retries
	 * registration.
	 */
	public final void loadUserData() {

		CurrentFavouriteLists.getInstance().updateFavouriteRoutes(this);

		// check if need to download TTS mp3 mapping
		downloadTtsMapping(this);

		fetchNotifications();

		// user logged in already: fetch the user's cameras and routes
		if (!MyApplication.getInstance().getToken().isEmpty()) {
			String web_url = TAConfigurations.getString("web_url", "");
			if(web_url != null&&!web_url.endsWith("/")){
				web_url = web_url + "/";
				TAConfigurations.setString("web_url", web_url);
			}

			// Both listeners are null, so the result of this request is handled, if at all, inside
			// ServerDelegate.
			ServerDelegate.getMy511CamerasRequest(
					web_url + TAConfigurations.getString(
							"get_user_cameras_url", "api/my511/GetUserCameras"), "",
					null, null);

			ServerDelegate.get511RoutesRequest(
					web_url + TAConfigurations.getString(
							"get_511_routes_url", "api/my511/GetMyRoutes"), "",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							Gson gson = new Gson();
							Type listType = new TypeToken<ArrayList<Remote511Route>>(){}.getType();
							ArrayList<Remote511Route> remoteRoutes = gson.fromJson(response, listType);
							// The cached remote routes are replaced only when the response parses
							// to a non-null list.
							if(remoteRoutes != null) {
								CurrentFavouriteLists.getInstance().setRemote511Routes(remoteRoutes);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if(error != null) {
								// Only the server's response body is logged; an error without a
								// network response is ignored.
								NetworkResponse response = error.networkResponse;
								if (response != null && response.data != null) {
									try {
										Logger.d("getrouteserror", new String(response.data, "utf-8"));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}
						}
					});
		}
	}

	public final void fetchNotifications(){
		try{
			StringBuilder notificationsUrlBuilder = new StringBuilder();
			// No separator is added between base_url and app_identifier, so the default base ends
			// with "/"; the hashed device id and API key go in the query.
			notificationsUrlBuilder.append(TAConfigurations.getString("base_url", "https://transit.example/ext_api/"))
					.append(TAConfigurations.getString("app_identifier", ""))
					.append(APIResource.URL_GET_ADVANCE_MONITOR_LIST).append("?").append(APIResource.KEY_DEVICE_ID)
					.append("=").append(TAContext.getHashedDeviceID()).append("&").append(APIResource.KEY_API_KEY)
					.append("=").append(TAConfigurations.getString(APIResource.KEY_API_KEY, ""));

			ServerDelegate.volleyJsonArrayRequest(Request.Method.GET, notificationsUrlBuilder.toString(),
					"", new Response.Listener<JSONArray>() {
						@Override
						public void onResponse(JSONArray response) {
							Logger.d("notifications", "response=" + response);
							Gson gson = new Gson();
							Type listType = new TypeToken<ArrayList<NotificationData>>(){}.getType();
							// The JSONArray is turned back into text so Gson can map it onto
							// NotificationData objects.
							ArrayList<NotificationData> notifications = gson.fromJson(response.toString(), listType);

							if(notifications  != null){
								CurrentFavouriteLists.getInstance().setNotificationData(notifications);
                            }
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Logger.d("notifications", "error=" + error.toString());
						}
					});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void registerPushToken(){
		// The token is fetched asynchronously; the code after this call does not wait for it.
		FirebaseMessaging.getInstance().getToken()
				.addOnCompleteListener(new OnCompleteListener<String>() {

					@Override
					public void onComplete(@NonNull Task<String> task) {
						if (!task.isSuccessful()) {
							Log.w("FCM", "Fetching FCM registration token failed", task.getException());
							return;
						}

						// Get new FCM registration token
						String token = task.getResult();
						try {
							// Registration exceptions are caught so the Firebase callback does not
							// crash the app.
							ServerDelegate.postRegistration(token);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						Log.d("FCM", "token:" + token);
					}
				});

		loadUserData();
		// Each call posts the same Runnable instance, so the single removeCallbacks in onDestroy
		// cancels every pending copy.
		handler.postDelayed(splashRunnable, splashDelay);
	}
	public static void proceedAfterSplash(WelcomeActivity activity) {
		activity.routeOnStartup();
	}

    /**
     * These overrides are left empty; the splash screen does not rebuild anything when theme,
     * brand or feature settings change.
     */
    @Override
	public void setupWidgets() {
	}

	@Override
	public void onThemeChanged() {

	}

	@Override
	public void onBrandInfoChanged() {

	}

	@Override
	public void onFeatureChanged() {

	}

	/**
	 * Makes each background half as wide as the screen, e.g. 1080 pixels gives 540 per side;
	 * integer division drops the odd pixel on odd widths.
	 */
	public final void sizeLogoBackgrounds() {
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		RelativeLayout rl_logo_bg_left = (RelativeLayout) findViewById(R.id.rl_logo_bg_left);
		RelativeLayout rl_logo_bg_right = (RelativeLayout) findViewById(R.id.rl_logo_bg_right);
		// The cast requires both backgrounds to sit in a RelativeLayout parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_logo_bg_left.getLayoutParams();

		params.width = displayMetrics.widthPixels / 2;
		rl_logo_bg_left.setLayoutParams(params);

		params = (RelativeLayout.LayoutParams) rl_logo_bg_right.getLayoutParams();
		params.width = displayMetrics.widthPixels / 2;
	    rl_logo_bg_right.setLayoutParams(params);
	}

	public final void animateLogo() {
	    final ImageView logo = (ImageView) findViewById(R.id.iv_logo);
	    Animation animationScale = AnimationUtils.					// Zoom in the logo
	    		loadAnimation(this, R.anim.scale_anim);
	    // Fill-after keeps the logo at its zoomed size instead of snapping back.
	    animationScale.setFillAfter(true);							// keep status at end of animation
	    
	    // Create listener for animation event
	    Animation.AnimationListener animationScaleListener = new Animation.AnimationListener() {
	    
	    	@Override
	        public void onAnimationStart(Animation animation) {
	        }
	    
	        @Override
	        public void onAnimationRepeat(Animation animation) {
	        }
	    
	        @Override
	        public void onAnimationEnd(Animation animation) {
	        	// Zoom in finished; slide the logo backgrounds out to both sides
	    	   final RelativeLayout rl_logo_bg_left = (RelativeLayout) findViewById(R.id.rl_logo_bg_left);
	    	   final RelativeLayout rl_logo_bg_right = (RelativeLayout) findViewById(R.id.rl_logo_bg_right);
	    	   Animation animationToLeft = AnimationUtils.
	    	    		loadAnimation(WelcomeActivity.this, R.anim.exit_to_left);
	    	   Animation animationToRight = AnimationUtils.
    	    		loadAnimation(WelcomeActivity.this, R.anim.exit_to_right);
         	   animationToLeft.setFillAfter(true);
         	   animationToRight.setFillAfter(true);
         	   // setAnimation attaches the slide-out animations so they start when the views are
         	   // next drawn, without an explicit start call.
         	   rl_logo_bg_left.setAnimation(animationToLeft);
         	   rl_logo_bg_right.setAnimation(animationToRight);
	        }
	    };
	    
	    animationScale.setAnimationListener(animationScaleListener);		// Assign listener to animation
	    logo.startAnimation(animationScale);  								// Start animation	
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9000 is the request code passed to getErrorDialog in checkGoogleServiceAvailable.
		if (requestCode == 9000
				&& resultCode == RESULT_OK) {
			registerPushToken();
		}
	}

	public final void showRootedDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(getString(R.string.warning));
		builder.setMessage(getString(R.string.rooted_device_warning))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.OK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onDestroy() {
		// Cancels a splash navigation that has not run yet, so routeOnStartup cannot start
		// activities from a destroyed screen.
		handler.removeCallbacks(splashRunnable);

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// Logged on every start, so returning to this activity counts as another splash view.
		ClickStreamV2.logEvent("Page_Splash");
	}
}
