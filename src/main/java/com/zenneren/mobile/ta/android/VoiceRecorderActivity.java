/*
 * Runs one voice-report flow. It pauses or mutes background music, then asks for microphone
 * permission and after that storage permission. Once both are granted, a background thread plays a
 * spoken prompt and a beep, waits, enables send and starts recording to a timestamped file on
 * external storage. The countdown view is handed the recorder and send button and drives the timed
 * part of the take. Tapping send stops the recorder, restores music and uploads the file with the
 * latest location and a reporting time, re-uploading on a non-success reply before deleting the
 * file and closing; cancel, back and pause release the recorder and cancel the countdown timer.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.customviews.TACountDownWaveView;
import com.zenneren.mobile.ta.android.json.CallToReportResponse;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.managers.LocationManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Overrides BaseActivity's theme, feature and brand callbacks; setupWidgets is called once from
 * onCreate.
 */
public class VoiceRecorderActivity extends BaseActivity{
	
	/**
	 * True until startRecording has run; toggleRecording reads it to choose between starting and
	 * ending early, and the send handler inverts it again.
	 */
	public boolean mStartRecording;
	
	/**
	 * Non-null only between startRecording and the first of send, back or onPause, each of which
	 * releases it and resets it to null so it is not released twice.
	 */
	public ExtAudioRecorder recorder = null;
	public ImageView sendButton = null;
	public RelativeLayout progressBar;
	
	/**
	 * Reset to false at each recording start and only logged by the send handler in this class.
	 */
	public boolean isRecordingLongerThanFiveSeconds = false;
	
	/**
	 * Starts true and is cleared by the send handler only when secondsUserIsSpeaking reaches the
	 * configured minimum; with the default of 3, a count of 2 stays empty and 3 does not.
	 */
	public boolean isRecordingEmpty = true;
	
	/**
	 * Static so pauseMusic and restoreMusic can run without an instance; it is assigned in
	 * onCreate, so those methods depend on onCreate having run first.
	 */
	public static AudioManager audioManager;
	/**
	 * pauseMusic sets at most one of these two flags, and the flag tells restoreMusic which undo
	 * to apply; being static, they outlive the activity.
	 */
	public static boolean musicPaused;
	public static boolean musicMuted;
	
	/**
	 * Absolute path of the current take, set by startRecording and read by the upload and by the
	 * delete that follows it.
	 */
	public static String mAudioFileName;
	
	/**
	 * Last fix from locationListener; while it is null the upload leaves the coordinates out.
	 */
	public Location location = null;
	public TACountDownWaveView countDownView;
	/**
	 * Both permission flags must be true before startPlaybackIfReady starts playbackThread.
	 */
	public boolean hasRecordAudioPermission = false;
	public boolean hasStoragePermission = false;
	/**
	 * Created in onCreate and started only through startPlaybackIfReady; a Thread can be started
	 * only once.
	 */
	public Thread playbackThread;
	/**
	 * Set true when the thread begins and false by onBackPressed; each step after the wait checks
	 * it, so a cancelled screen neither enables send nor starts recording.
	 */
	public boolean continueThread;
	/**
	 * Counted by the success listener and reset on each send tap, so one tap makes at most three
	 * upload requests.
	 */
	public int uploadAttempts = 0;
	public ImageView cancelButton;
	
	/**
	 * Compared with the configured minimum on send; reset here and in startRecording.
	 */
	public int secondsUserIsSpeaking;
	
	public LocationManager.LocationListener locationListener;
	
	/**
	 * How long the playback thread waits after queuing the prompt and beep: 8000 ms after the long
	 * prompt, 4000 ms after the short one.
	 */
	public int waitMillis;

	/**
	 * Builds the UI, wires the buttons and location listener, pauses music and creates the
	 * playback thread without starting it; the permission chain decides when it starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
		// These flags keep the screen on and let the activity show over the lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_voice_record);
		
		//Get AudioManager service
		audioManager = (AudioManager)TAContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
		
		mStartRecording = true;
		
		progressBar = (RelativeLayout)findViewById(R.id.rl_progress_bar);
		
		sendButton = (ImageView)findViewById(R.id.btn_send);
		// Stays disabled until the playback thread finishes its prompt wait.
		sendButton.setEnabled(false);
		
		cancelButton = (ImageView)findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClickStreamV2.logEvent("Report Traffic - [Cancel Call To Report]");
				AlertsManager.getInstance().stopAndClearPlayer();
				// onBackPressed does the rest of the teardown: it stops the thread, restores
				// music, releases the recorder and cancels the timer.
				VoiceRecorderActivity.this.onBackPressed();
			}
		});
		
		countDownView = (TACountDownWaveView)this.findViewById(R.id.iv_count_down);
		
		secondsUserIsSpeaking = 0;

		locationListener = new LocationManager.LocationListener() {

            @Override
            public void locationChanged(Location newLocation) {
				location = newLocation;
            }
        };

		sendButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ClickStreamV2.logEvent("Report Traffic - [Send Call To Report]");
				restoreMusic();
				// Stopping and releasing here ends capture before uploadRecording reads
				// mAudioFileName; nulling the field keeps onBackPressed and onPause from releasing
				// it again.
				if (recorder != null) {
					recorder.stop();
					recorder.release();
					recorder = null;
				}
				// Disabled so another tap cannot start a parallel upload; only the error listener
				// enables it again.
				sendButton.setEnabled(false);
				
				// Cancels the countdown so it stops after send; the label is then reset to the
				// full 30 seconds.
				if (countDownView.getDismissTimer() != null) {
					countDownView.getDismissTimer().cancel();
				}
				
				countDownView.setText(getString(R.string.TIME_REMAINING) + ": 30 s");
				
				// With the default minimum of 3, three or more speaking seconds clear
				// isRecordingEmpty and fewer leave it true; the upload happens either way.
				if (secondsUserIsSpeaking >= TAConfigurations.getInt("VoiceRecordMinimumSecondsSpeaking", 3)){
					isRecordingEmpty = false;
				}
				
				// Inverts the flag that toggleRecording cleared when recording began.
				mStartRecording = !mStartRecording;
				Logger.d("voicerecording", "secondsUserIsSpeaking = " + secondsUserIsSpeaking);
				Logger.d("voicerecording", "isRecordingEmpty = " + isRecordingEmpty);
				Logger.d("voicerecording", "isRecordingLongerThanFiveSeconds = " + isRecordingLongerThanFiveSeconds);
				Logger.d("voicerecording", "isRecordingEmpty = " + isRecordingEmpty);
				Logger.d("voicerecording", "isRecordingLongerThanFiveSeconds = " + isRecordingLongerThanFiveSeconds);
				
				// Each tap starts a fresh retry budget for the success listener.
				uploadAttempts = 0;
				
				uploadRecording();
			}
		});

		// Runs on the UI thread; when music is playing it sleeps a second to check whether the
		// pause took effect.
		pauseMusic();

		playbackThread = new Thread(new Runnable() {

			@Override
			public void run() {
				continueThread = true;

				// The lock is the Runnable itself, which lets wait(waitMillis) act as a sleep that
				// onBackPressed's interrupt can end early.
				synchronized (this) {
					//Play recorded prompt
					if (TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCount", 0) < TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCountMax", 1)) {

						//Wait 8 seconds for the long prompt.
						waitMillis = 8000;
						// The long prompt is chosen while the stored play count is below the
						// configured maximum. With defaults 0 and 1 it plays once, the count
						// becomes 1, and later openings get the short prompt and the 4000 ms wait.
						AlertsManager.getInstance().stopAndClearPlayer();

						// The French or Spanish file is used only when multilanguage is enabled
						// and the default locale's language starts with fr or es; otherwise the
						// default prompt plays.
						if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("fr")) {
							AlertsManager.getInstance().processMp3(new Mp3("rs_narrator_leaveustraffictip_long_fr_v5.mp3"));
						}
						else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("es")) {
							AlertsManager.getInstance().processMp3(new Mp3("rs_narrator_leaveustraffictip_long_es_v5.mp3"));
						}
						else {
							AlertsManager.getInstance().processMp3(new Mp3("leaveustraffictip_long.mp3"));
						}

						// Raising the count here is what moves later visits to the short branch.
						TAConfigurations.setInt("PlayLongVoiceRecordDescriptionCount", TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCount", 0) + 1);
					} else {
						waitMillis = 4000;
						AlertsManager.getInstance().stopAndClearPlayer();

						if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("fr")) {
							AlertsManager.getInstance().processMp3(new Mp3("rs_narrator_leaveustraffictip_short_fr_v5.mp3"));
						}
						else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("es")) {
							AlertsManager.getInstance().processMp3(new Mp3("rs_narrator_leaveustraffictip_short_es_v5.mp3"));
						}
						else {
							AlertsManager.getInstance().processMp3(new Mp3("leaveustraffictip_short.mp3"));
						}
					}

					// The beep is queued after the prompt; its file name comes from configuration,
					// with a default.
					AlertsManager.getInstance().processMp3(new Mp3(TAConfigurations.getString("VoiceRecordBeepMp3", "beep-9.mp3")));

					// Skipped if onBackPressed already cleared continueThread; an interrupt is
					// swallowed, and the checks below then stop the sequence.
					if (continueThread) {
						try {
							this.wait(waitMillis);
						}
						catch (InterruptedException e) {}
					}

					//Enable the send button after the prompt.
					if (continueThread) {
						// The button is a view, so it is enabled on the UI thread.
						VoiceRecorderActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								sendButton.setEnabled(true);
							}
						});
					}

					//Start recording after the prompt.
					if (continueThread) {
						// Runs on this background thread; with mStartRecording still true it calls
						// startRecording.
						toggleRecording();
					}
				}
			}
		});

		// Starts the chain of record-audio permission, then storage permission, then
		// startPlaybackIfReady; any step may go through a dialog or the system prompt and continue
		// in onRequestPermissionsResult.
		requestRecordAudioPermission();

		setupWidgets();

		// Applies the radius and text size for the current orientation; onConfigurationChanged
		// repeats this on rotation.
		adjustWaveViewForOrientation(getResources().getConfiguration());
	}
	
	@Override
	public void attachBaseContext(Context base) {
	    // Wraps the base context with the result of Utilities.setLocaleOnAttach before any
	    // resources are looked up.
	    super.attachBaseContext(Utilities.setLocaleOnAttach(base));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		AlertsManager.getInstance().stopAndClearPlayer();

		// Cleared before the interrupt so that, when wait returns, the thread skips enabling send
		// and starting recording.
		continueThread = false;

		// isAlive is false if the thread was never started, for example when a permission was
		// refused.
		if (playbackThread.isAlive()) {
			playbackThread.interrupt();
		}

		restoreMusic();
		// Released without stop because nothing is uploaded from this path.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		
		if (countDownView.getDismissTimer() != null) {
			countDownView.getDismissTimer().cancel();
		}
	}
	
	@Override
	public void setupWidgets(){
		// Returns early, leaving the layout's own styling, if no theme is loaded and
		// reinitCurrentTheme reports failure.
		if (MyApplication.getInstance().configTheme == null){
			if (!Utilities.reinitCurrentTheme()){
				return;
			}
		}
		
		ConfigTheme configTheme = MyApplication.getInstance().configTheme;
		// Send uses the primary colour, cancel the secondary background colour and the title the
		// primary background colour.
		String colorString = configTheme.getColor().getPrimaryColor();
		String textColorString = configTheme.getColor().getSecondaryBackgroundColor();
		String secondaryTextColorString = configTheme.getColor().getPrimaryBackgroundColor();
		
		String primaryFontFamily 	= configTheme.getFont().getPrimaryFontFamily();
		int titleFontSize 			= configTheme.getFont().getTitleFontSize();
	
		GradientDrawable cancelBg = new GradientDrawable();
		cancelBg.setShape(GradientDrawable.OVAL);
		cancelBg.setColor(android.graphics.Color.TRANSPARENT);
		// Each button gets a transparent oval ring 3 dp wide in its colour plus a matching icon
		// tint; Color.parseColor throws on a malformed colour string.
		cancelBg.setStroke(Convert.dpToPx(3), Color.parseColor(textColorString));
		cancelButton.setBackground(cancelBg);
		cancelButton.setColorFilter(Color.parseColor(textColorString));
		
		GradientDrawable sendBg = new GradientDrawable();
		sendBg.setShape(GradientDrawable.OVAL);
		sendBg.setColor(android.graphics.Color.TRANSPARENT);
		sendBg.setStroke(Convert.dpToPx(3), Color.parseColor(colorString));
		sendButton.setBackground(sendBg);
		sendButton.setColorFilter(Color.parseColor(colorString));
		
		TextView title = (TextView) findViewById(R.id.tv_title);

		title.setTextColor(Color.parseColor(secondaryTextColorString));

		// The font is loaded from assets as fonts/<family>.ttf; createFromAsset throws if that
		// file is missing.
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/" + primaryFontFamily + ".ttf");
		title.setTypeface(typeface);

		// The theme's title size is applied in dp units.
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
	}

	/**
	 * These three callbacks are empty, so this screen does not react to feature, brand or theme
	 * updates after creation.
	 */
	@Override
	public void onFeatureChanged() {
	}

	@Override
	public void onBrandInfoChanged() {
	}
	
	@Override
	public void onThemeChanged() {
	}

	@Override
	public void onConfigurationChanged(@NonNull Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		adjustWaveViewForOrientation(newConfig);
	}

	public final void adjustWaveViewForOrientation(Configuration config) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		try {
			// Landscape gets radius 210 and text size 30; any other orientation gets 350 and 50.
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
				countDownView.setRadius(210);
				countDownView.setTextSize(30);
			} else{
				countDownView.setRadius(350);
				countDownView.setTextSize(50);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		ClickStreamV2.onPauseSession(this);

		// Stops location updates while hidden; onResume registers the listener again.
		LocationManager.getInstance(this).removeListener(locationListener);

		// Releasing here drops any take in progress when the screen leaves the foreground.
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}

		if (countDownView.getDismissTimer() != null) {
			countDownView.getDismissTimer().cancel();
		}
	}

    @Override
    public void onResume() {
        super.onResume();

		// Marks this as the current activity in TAContext, then sets up ads and resumes analytics
		// and location updates.
		TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);

		ClickStreamV2.onResumeSession(this);
		LocationManager.getInstance(this).addListener(locationListener);
    }

	/**
	 * Analytics sessions follow the activity lifecycle: start and end here, pause and resume in
	 * onPause and onResume.
	 */
	@Override
	public void onStart() {
		super.onStart();

		ClickStreamV2.onStartSession(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		ClickStreamV2.onEndSession(this);
	}
  
  //Pause music playback so its sound doesn't interfere with playback of the prompts and beep.
  //Pause music via a command broadcast, if the music is paused we unpause at the end. If pausing fails, mute the music and unmute at the end.
	public static void pauseMusic() {
	  
	  // Acts only when music is playing and neither flag is set, so a second call cannot overwrite
	  // how the first one silenced music.
	  if (audioManager.isMusicActive() && (musicMuted == false) && (musicPaused == false)) {
		  // Broadcasts the music-service pause command, then waits one second on the calling
		  // thread before checking again.
		  Intent iService = new Intent("com.android.music.musicservicecommand");
		  iService.putExtra("command", "pause");
		  TAContext.getAppContext().sendBroadcast(iService);
		  
		  try {
			Thread.sleep(1000);
		  } catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		  // Music still active means the command had no effect, so the music stream is muted and
		  // musicMuted records it; otherwise musicPaused records the pause.
		  if (audioManager.isMusicActive()) {
				musicMuted = true;
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			  Logger.d("musictag", "music muted");
			  }
			else {

					musicPaused = true;
			  Logger.d("musictag", "music paused");
				}
		  }

	  }
  
	/**
	 * Undoes what pauseMusic did: a paused player gets togglepause and a muted stream is unmuted.
	 * With neither flag set it does nothing, so the repeated calls from send and back have no
	 * effect.
	 */
	public static void restoreMusic() {
		if (musicPaused == true) {
		musicPaused = false;

		Intent iService = new Intent("com.android.music.musicservicecommand");
		iService.putExtra("command", "togglepause");
		TAContext.getAppContext().sendBroadcast(iService);

		  Logger.d("musictag", "music unpaused");
		}
		else if (musicMuted == true) {

			musicMuted = false;
			audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			Logger.d("musictag", "music unmuted");
		}
	}
	
	/**
	 * Handles storage the way requestRecordAudioPermission handles the microphone, with request
	 * code 9002. If already granted it goes straight to startPlaybackIfReady; if a rationale is
	 * due it shows an explanation whose OK asks again; after an earlier explanation it offers the
	 * settings screen.
	 */
	public final void requestStoragePermission(){
		
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				alertDialogBuilder.setMessage(getString(R.string.request_storage_explanation))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
			                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                            9002);
							}
						});
				
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				
				// show it
				alertDialog.show();


				// Once Android stops offering a rationale after a refusal, this flag sends the
				// next call to the settings dialog instead of asking again.
				MyApplication.getInstance().setShowedStoragePermissionExplanation(true);

			} else {

				// No explanation needed, we can request the permission.
				if (!MyApplication.getInstance().isShowedStoragePermissionExplanation()){
					// First request, made before any explanation has been shown.
					ActivityCompat.requestPermissions(this,
		                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                    9002);
				}
				else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

					alertDialogBuilder.setMessage(getString(R.string.request_storage_confirmation))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									openAppSettings();
								}
							}).setNegativeButton(getString(R.string.cancel), null);
					
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					// show it
					alertDialog.show();
				}
			}
		}
		else {
			hasStoragePermission = true;
			startPlaybackIfReady();
		}
	}
	
	public final void openAppSettings(){
		// Opens the system app-details screen for this package, where the user can grant the
		// permission by hand.
		Intent i = new Intent();
		i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getPackageName(), null);
		i.setData(uri);
		startActivity(i);
	}
	
	/**
	 * Code 9001 is the microphone and leads on to the storage request; 9002 is storage and leads
	 * to startPlaybackIfReady. A denial, or an empty result from a cancelled request, ends the
	 * chain, so the prompt never plays.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		
		switch (requestCode) {
			case 9001: {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0)
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					this.hasRecordAudioPermission = true;
					
					requestStoragePermission();
				}
				return;
			}
			case 9002: {
				// If request is cancelled, the result arrays are empty.
				if ((grantResults.length > 0)
						&& (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					this.hasStoragePermission = true;
					
					startPlaybackIfReady();
				}
				return;
			}
		}
	}

	/**
	 * The first call starts recording and clears mStartRecording; a call while it is false ends
	 * the countdown early through finishRecordingEarly.
	 */
	public final void toggleRecording(){
		if (mStartRecording == true) {
			startRecording();
			mStartRecording = !mStartRecording;
		}
		else {
			finishRecordingEarly();
		}
	}
	
	public final void finishRecordingEarly(){
		// Calls onFinish directly rather than cancelling, so the countdown's end-of-time handling
		// runs now; the dismiss timer must exist.
		countDownView.getDismissTimer().onFinish();
	}
	
	public final void requestRecordAudioPermission(){
		if (ContextCompat.checkSelfPermission(this,
				android.Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {

			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					android.Manifest.permission.RECORD_AUDIO)) {

				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				alertDialogBuilder.setMessage(getString(R.string.request_record_audio_explanation))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
			                            new String[]{android.Manifest.permission.RECORD_AUDIO},
			                            9001);
							}
						});
				
				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				
				// show it
				alertDialog.show();
				
				// Recorded so a later call, once the rationale is no longer offered, opens the
				// settings dialog.
				MyApplication.getInstance().setShowedPermissionExplanation(true);

			} else {

				// No explanation needed, we can request the permission.
				if (!MyApplication.getInstance().isShowedPermissionExplanation()){
					ActivityCompat.requestPermissions(this,
		                    new String[]{android.Manifest.permission.RECORD_AUDIO},
		                    9001);
				}
				else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

					alertDialogBuilder.setMessage(getString(R.string.request_record_audio_confirmation))
							.setCancelable(false)
							.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									openAppSettings();
								}
							}).setNegativeButton(getString(R.string.cancel), null);
					
					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					
					// show it
					alertDialog.show();
				}
			}
		}
		else {
			// Already granted, so it moves on to storage at once.
			this.hasRecordAudioPermission = true;
			
			requestStoragePermission();
		}
	}
	
	public final void startPlaybackIfReady(){
		// Storage is requested only after the microphone is granted, so this check passes when the
		// storage grant arrives.
		if (this.hasRecordAudioPermission && this.hasStoragePermission){
			playbackThread.start();			
		}
	}
	
	public final void uploadRecording(){
		String voiceRecordingSubmitUrl = "";
		
		// The endpoint joins the base URL, app identifier and upload path, with the API key as a
		// query parameter; each part comes from configuration.
		String serverUrl = TAConfigurations.getString("base_url", "https://api.example/ext_api/");
		String app_identifier = TAConfigurations.getString("app_identifier", "");
		String mAPIkey = TAConfigurations.getString(APIResource.KEY_API_KEY, "");
		
		voiceRecordingSubmitUrl = serverUrl + app_identifier + APIResource.URL_UPLOAD_VOICE_FILE + "?" + APIResource.KEY_API_KEY + "=" + mAPIkey;
		
		Map<String, String> voiceRecordingSubmitParams = new HashMap<String, String>();
		// The coordinates come from the listener registered in onResume and are left out until it
		// has delivered a fix. They are sent as decimal strings.
		if (location != null) {
			voiceRecordingSubmitParams.put(APIResource.KEY_LATITUDE, String.valueOf(location.getLatitude()));
			voiceRecordingSubmitParams.put(APIResource.KEY_LONGITUDE, String.valueOf(location.getLongitude()));
		}
				
		// Reporting time is sent in whole seconds since the epoch, e.g. 1700000000123 ms becomes
		// 1700000000.
		voiceRecordingSubmitParams.put(APIResource.KEY_REPORTING_TIME, String.valueOf(System.currentTimeMillis()/1000L));
		
		// The spinner stays up across re-uploads until a listener hides it or the activity
		// finishes.
		progressBar.setVisibility(View.VISIBLE);

		ServerDelegate.uploadVoiceFile(voiceRecordingSubmitUrl,
				VoiceRecorderActivity.mAudioFileName, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

							// On error the spinner is hidden and send is enabled again so the user
							// can retry; this path makes no automatic retry.
							progressBar.setVisibility(View.GONE);
							sendButton.setEnabled(true);

							String errMsg = null;

							if (error != null) {
								Log.d("AudioRecordTest", "Error: " + error.getMessage());

								errMsg = error.getMessage();

								// When the server sent a body it is shown as a toast and used as
								// the log message if Volley gave none; without a response a
								// generic retry toast appears.
								NetworkResponse response = error.networkResponse;
								if (response != null) {
									try {
										String json = new String(response.data, "utf-8");

										if (errMsg == null || errMsg.isEmpty()) {
											errMsg = json;
										}

										ToastHelper.showShortDurationToast(getApplicationContext(), json);
									}
									catch (JsonSyntaxException e) {
									}
									catch (UnsupportedEncodingException ignored) {}
								}
								else {
									ToastHelper.showShortDurationToast(getApplicationContext(), getString(R.string.network_error_retry));
								}

							}

							// The log falls back to Timeout or Network issue when no message was
							// found, including when error is null.
							if (errMsg == null || errMsg.isEmpty()){
								if (error instanceof TimeoutError){
									Utilities.writeReportLogToFile(VoiceRecorderActivity.this, "Timeout");
								}
								else {
									Utilities.writeReportLogToFile(VoiceRecorderActivity.this, "Network issue");
								}
							}
							else {
								Utilities.writeReportLogToFile(VoiceRecorderActivity.this, errMsg);
							}
						}
					},

					new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null){
							Log.d("AudioRecordTest", "send voice result:" + response);

							CallToReportResponse result = null;
							try {
								try {
									result = new Gson().fromJson(response, CallToReportResponse.class);
								} catch (JsonSyntaxException e) {
									result = null;
								}

								// A reply counts as success only when it parses and its status
								// equals Success, ignoring case. Otherwise it re-uploads while
								// uploadAttempts is below 2: attempts 0 and 1 retry, so the third
								// failed reply falls through.
								if (uploadAttempts < 2 && (result == null || result.getStatus() == null || !result.getStatus().equalsIgnoreCase("Success"))){
									uploadAttempts++;
									uploadRecording();
								}
								else {
									// After the retries a failed reply is logged, using proc_msg
									// when present; then the same cleanup as on success runs:
									// delete the file, show the sent toast and finish.
									if (uploadAttempts >= 2){
										if (result != null && result.getProc_msg() != null) {
											Utilities.writeReportLogToFile(VoiceRecorderActivity.this, result.getProc_msg());
										}
										else {
											Utilities.writeReportLogToFile(VoiceRecorderActivity.this, response);
										}
									}

									if (VoiceRecorderActivity.mAudioFileName != null){
										File fileToDelete = new File(VoiceRecorderActivity.mAudioFileName);
										fileToDelete.delete();
									}

									ToastHelper.showShortDurationToast(getApplicationContext(), getString(R.string.Voice_message_sent));

									progressBar.setVisibility(View.GONE);
									VoiceRecorderActivity.this.finish();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				},
				voiceRecordingSubmitParams, "audio/m4a");
	 }
	  
 /**
  * Not cancelable, so OK is the only way out, and it closes the activity.
  */
 public final void showRecordFailedDialog() {
	 	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(getString(R.string.record_audio_failed_retry))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.OK),new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						VoiceRecorderActivity.this.finish();
					}
				});
		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		
		// show it
		alertDialog.show();
 }
	  

	public final void startRecording() {

		Date today = new Date();
		// The file is recording_<epoch ms>.m4a at the external storage root, e.g.
		// recording_1700000000000.m4a, so each start writes a new file.
		mAudioFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		mAudioFileName += "/recording_" + today.getTime() + ".m4a";
		
		// Flags and the speaking count are reset for the new take.
		isRecordingEmpty = true;
		isRecordingLongerThanFiveSeconds = false;

		recorder = ExtAudioRecorder.getInstanse(true);
		recorder.setOutputFile(mAudioFileName);
		recorder.prepare();
		
		secondsUserIsSpeaking = 0;
		
		try {
			recorder.start();
			
			// The countdown view gets the recorder, the send button and the current flag, which is
			// still true because toggleRecording flips it only after this method returns; then its
			// timer starts.
			countDownView.setRecorder(recorder);
			countDownView.setSendButton(sendButton);
			countDownView.setStartRecording(mStartRecording);			
			countDownView.getDismissTimer().start();

		} catch (Exception e) { // Recording could not be started
			// This runs on the playback thread, so the dialog is posted to the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showRecordFailedDialog();
				}
			});
			return;
		}

	}
}
