package com.zenneren.mobile.ta.android;

import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.material.tabs.TabLayout;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.LocationManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is itself the TextToSpeech init listener and the Maps SDK initialization callback,
 * so both engines report back to this instance. Until onInit reports SUCCESS, speech requests on
 * textToSpeech fail.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    // Receives location updates broadcast by LocationUpdatesService and hands them to the activity.
    public class LocationReceiver extends BroadcastReceiver {
        /**
         * This is a non-static inner class, so every instance is bound to the MainActivity that
         * created it, and even this no-argument constructor needs that enclosing instance. The
         * receiver therefore cannot be created without an activity and has to be made and
         * registered from code.
         */
        public LocationReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // getParcelableExtra returns null when the intent has no extra under EXTRA_LOCATION.
            // The cast is checked only at runtime, so a different Parcelable type stored under
            // that key throws ClassCastException here.
            Location location = (Location) intent.getParcelableExtra(LocationUpdatesService.EXTRA_LOCATION);
            // Broadcasts without a location are dropped silently. Nothing is logged or forwarded
            // for them.
            if (location != null) {
                // Every accepted fix writes the raw latitude and longitude to the log under the
                // tag "BroadcastReceiver".
                Logger.i("BroadcastReceiver",
                        "lat:" + location.getLatitude() + ",lng:" + location.getLongitude());
                // The fix goes to the enclosing activity captured when this receiver was built,
                // not to any other MainActivity instance that may exist.
                MainActivity.forwardLocation(MainActivity.this, location);
            }
        }
    }

    // Icon names used by the drawer menu mapped to their drawable resources.
    public static final Map<String, Integer> menuIconResIds = new HashMap<String, Integer>() {{
        // Double-brace initialization makes each of these maps an anonymous HashMap subclass;
        // being static, it holds no activity reference. final fixes only the reference, so entries
        // can still be added or replaced at runtime. Keys match exactly and case-sensitively. A
        // name not listed yields null from get, and unboxing that into an int throws
        // NullPointerException.
        put("ic_call", R.drawable.ic_call);
        put("ic_drive_mode", R.drawable.ic_drive_mode);
        put("ic_login", R.drawable.ic_login);
        put("ic_info", R.drawable.ic_info);
        put("ic_twitter", R.drawable.ic_twitter);
        put("ic_link", R.drawable.ic_link);
        put("ic_feedback", R.drawable.ic_feedback);
        put("ic_setting", R.drawable.ic_setting);
        put("ic_faq", R.drawable.ic_faq);
        put("ic_privacy", R.drawable.ic_privacy);
        put("ic_disclaimer", R.drawable.ic_disclaimer);
        put("ic_tips", R.drawable.ic_tips);
        put("ic_traffic_times", R.drawable.ic_traffic_times);
        // "ic_car_map_view" and "ic_truck_map_view" also appear in iconResourceMap with different
        // drawables. Renaming either key means changing it in both maps, or one lookup starts
        // returning null.
        put("ic_car_map_view", R.drawable.ic_car_map_view);
        put("ic_truck_map_view", R.drawable.ic_truck_map_view);
        put("ic_facebook", R.drawable.ic_facebook);
    }};
    /**
     * Only the two map-view keys are listed here, and each resolves to a different drawable than
     * in menuIconResIds. Any other icon name misses and returns null.
     */
    public static final Map<String, Integer> iconResourceMap = new HashMap<String, Integer>() {{
        put("ic_car_map_view", R.drawable.img_car_mode);
        put("ic_truck_map_view", R.drawable.img_truck_mode);
    }};
    // Menu labels mapped to their localized string resources.
    public static final Map<String, Integer> menuLabelResIds = new HashMap<String, Integer>() {{
        // Keys are the exact label texts, spaces and case included. "Tips" and "App Tips", and
        // "Traffic time" and "Travel Times", are distinct keys with their own resources.
        put("Login", R.string.log_in);
        put("Truck Friendly Stops", R.string.truck_friendly_stops);
        put("Drive Mode", R.string.drive_mode);
        put("Call 511", R.string.call_511);
        put("Info", R.string.menu_info);
        put("Twitter", R.string.twitter);
        put("Using 511", R.string.using);
        put("Link", R.string.link);
        put("511 Web", R.string.web_511);
        put("Feedback", R.string.feedback);
        put("Settings", R.string.settings);
        put("FAQ", R.string.faq);
        put("Privacy", R.string.privacy);
        put("Disclaimer", R.string.disclaimer);
        put("Tips", R.string.tips);
        put("App Tips", R.string.app_tips);
        put("Traffic time", R.string.traffic_time);
        put("Travel Times", R.string.travel_times);
        put("Facebook", R.string.facebook);
        // These two keys are whole lower-case sentences. The lookup text must be identical; a
        // capitalized form gets no entry.
        put("public drive mode is on", R.string.public_drive_mode_on);
        put("trucker drive mode is on", R.string.trucker_drive_mode_on);
    }};
    // Traffic, road condition and layer labels mapped to their localized string resources.
    public static final Map<String, Integer> trafficStatusLabelResIds = new HashMap<String, Integer>() {{
        // One key space holds speed categories, road surface conditions and layer or zone names.
        // put on an existing key silently replaces the earlier resource id, so a new label must
        // not reuse any key already in this map.
        put("Fast", R.string.fast);
        put("Normal", R.string.normal);
        put("Some Traffic", R.string.some_traffic);
        put("Heavy Traffic", R.string.heavy_traffic);
        put("Stopped", R.string.stopped);
        put("No Report", R.string.no_report);
        put("Covered", R.string.covered);
        put("Partly Covered", R.string.partly_covered);
        put("Bare", R.string.bare);
        put("Reduced Visibility", R.string.reduced_visibility);
        put("Fair", R.string.fair);
        put("Difficult", R.string.difficult);
        put("Travel Advisory", R.string.travel_advisory);
        put("Closed", R.string.closed);
        put("Aerodromes", R.string.aerodromes_layer_name);
        // "Zone 1" through "Zone 6" are separate literal keys. A zone number outside 1 to 6 has no
        // entry.
        put("Zone 1", R.string.zone_one);
        put("Zone 2", R.string.zone_two);
        put("Zone 3", R.string.zone_three);
        put("Zone 4", R.string.zone_four);
        put("Zone 5", R.string.zone_five);
        put("Zone 6", R.string.zone_six);
        // The key is the plural "Storage Yards" while the resource is storage_yard. Lookups must
        // match the key text, not the resource name.
        put("Storage Yards", R.string.storage_yard);
    }};
    /**
     * None of the fields below has an initializer, so each is null until assigned. Code that runs
     * before the views, adapters, managers and data are bound must expect null.
     */
    public ConstraintLayout constraintLayout;
    public ImageView imageView1;
    public SwitchCompat toggleSwitch1;
    public ImageView imageView2;
    public LinearLayout linearLayout1;
    public TextView textView1;
    public ImageView imageView3;
    public TextView textView2;
    public TabLayout tabLayout;
    public ImageView imageView4;
    public SwitchCompat toggleSwitch2;
    public TextView textView3;
    public LinearLayout linearLayout2;
    public TextView textView4;
    public ImageView imageView5;
    public TextView textView5;
    public ViewPager2 pager;
    public ImageView imageView6;
    public SwitchCompat toggleSwitch3;
    public TextView textView6;
    public LinearLayout linearLayout3;
    public TextView textView7;
    public ImageView imageView7;
    public TextView textView8;
    public WeatherRadarFragmentAdapter weatherRadarAdapter;
    public ImageView imageView8;
    public RelativeLayout relativeLayout1;
    public TextView textView9;
    public LinearLayout linearLayout4;
    public TextView textView10;
    public ImageView imageView9;
    public TextView textView11;
    public ImageView imageView10;
    public ScrollView scrollView1;
    public RelativeLayout relativeLayout2;
    public TextView textView12;
    public ImageView imageView11;
    public TextView textView13;
    public ImageView imageView12;
    public TextView textView14;
    public RelativeLayout relativeLayout3;
    public ImageView imageView13;
    public TextView textView15;
    public ImageView imageView14;
    public TextView textView16;
    public ImageView imageView15;
    public LocationReceiver locationReceiver;
    public ImageView imageView16;
    public TextView textView17;
    public ImageView imageView17;
    public TextView textView18;
    public TextView textView19;
    public ImageView imageView18;
    public TextToSpeech textToSpeech;
    public LinearLayout linearLayout5;
    public ImageView imageView19;
    public MediaPlayer mediaPlayer;
    public TextView textView20;
    public TextView textView21;
    public View.OnClickListener clickListener;
    public ImageView imageView20;
    public AudioManager audioManager;
    public LinearLayout linearLayout6;
    public ImageView imageView21;
    public TextView textView22;
    public TextView textView23;
    public View.OnClickListener clickListener2;
    public ImageView imageView22;
    /**
     * UtteranceProgressListener callbacks arrive off the main thread. Any view touched from them
     * has to be posted to the UI thread.
     */
    public UtteranceProgressListener utteranceProgressListener;
    public RelativeLayout relativeLayout4;
    public TextView textView24;
    public TextView textView25;
    public ImageView imageView23;
    /**
     * Audio focus is abandoned by passing the same listener instance that requested it. Replacing
     * this field while focus is held loses the handle needed to release it.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    public RelativeLayout relativeLayout5;
    public RecyclerView recyclerView;
    public TextView textView26;
    public TextView textView27;
    public ImageView imageView24;
    public AnimatorSet bottomInAnimator;
    public RecyclerViewHorizontalListAdapter routeListAdapter;
    public TextView textView28;
    public TextView textView29;
    public ImageView imageView25;
    public ImageView imageView26;
    public View view1;
    public AnimatorSet routePanelFadeIn;
    public RelativeLayout relativeLayout6;
    public ImageView imageView27;
    public CardView cardView1;
    public ImageView imageView28;
    public ImageView imageView29;
    public View view2;
    public AnimatorSet animatorSet;
    public LinearLayout linearLayout7;
    public ImageView imageView30;
    public ImageView imageView31;
    public Marker currentLocationMarker;
    public LinearLayout linearLayout8;
    public ImageView imageView32;
    public AnimatorSet animatorSet2;
    public TextView textView30;
    public RelativeLayout relativeLayout7;
    public SwitchCompat toggleSwitch4;
    public Animation alertAnimation;
    public LocationManager.LocationListener locationListener;
    public LinearLayout linearLayout9;
    public DrawerMenuAdapter drawerMenuAdapter;
    /**
     * Stays null until a list is assigned. An empty list and a null list are distinct states for
     * anything iterating it.
     */
    public ArrayList<RecentAlert> recentAlerts;
    public TextView textView31;
    public LinearLayout linearLayout10;
    public SwitchCompat toggleSwitch5;
    public Animation loadingAnimation;
    public LinearLayout linearLayout11;
    public RelativeLayout relativeLayout8;
    public View view3;
    public RelativeLayout relativeLayout9;
    public TextView textView32;
    public ImageView imageView33;
    public SwitchCompat toggleSwitch6;
    public LinearLayout linearLayout12;
    public RelativeLayout relativeLayout10;
    public TextView textView33;
    public ScrollView scrollView2;
    public EditText searchEditText;
    public ImageView imageView34;
    public SwitchCompat toggleSwitch7;
    public LinearLayout linearLayout13;
    public TextView textView34;
    public RelativeLayout relativeLayout11;
    public TextView textView35;
    public ImageView imageView35;
    public ImageView imageView36;
    public SwitchCompat toggleSwitch8;
    public TextView textView36;
    public TextView textView37;
    public AppCompatTextView appCompatTextView1;
    public AddressSuggestionAdapter addressAdapter;
    public ImageView imageView37;
    public SwitchCompat toggleSwitch9;
    public TextView textView38;
    public TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;
    public ImageView imageView38;
    public AppCompatTextView appCompatTextView2;
    public ListView listView1;
    public TextView textView39;
    public SwitchCompat toggleSwitch10;
    public TextView textView40;
    public TrafficCameraManager.TrafficCameraListener trafficCameraListener;
    public AppCompatImageView appCompatImageView1;
    public View.OnClickListener clickListener3;
    public ListView listView2;
    public RelativeLayout relativeLayout12;
    public TextView textView41;
    public SwitchCompat toggleSwitch11;
    /**
     * An autocomplete session token groups a run of Places autocomplete requests and the place
     * picked from them into one session. Reusing a token after a selection, or making a new one
     * per keystroke, breaks that grouping.
     */
    public AutocompleteSessionToken placesSessionToken;
    public TextView textView42;
    public TruckParkingManager.TruckParkingListener truckParkingListener;
    public Runnable pendingRunnable;
    public LinearLayout linearLayout14;
    public ListView listView3;
    public LinearLayout linearLayout15;
    public TextView textView43;
    public RelativeLayout relativeLayout13;
    public TextView textView44;
    public TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;
    public SwitchCompat toggleSwitch12;
    public LinearLayout linearLayout16;
    public LinearLayout linearLayout17;
    public LinearLayout linearLayout18;
    public TextView textView45;
    public LinearLayout linearLayout19;
    public TextView textView46;
    public TruckRestManager.TruckRestListener truckRestListener;
    public SwitchCompat toggleSwitch13;
    public AppCompatImageView appCompatImageView2;
    public LinearLayout linearLayout20;
    public LinearLayout linearLayout21;
    public Button button1;
    public LinearLayout linearLayout22;
    public View view4;
    public TextView textView47;
    public PublicRestAreaManager.PublicRestListener publicRestListener;
    public SwitchCompat toggleSwitch14;
    public RelativeLayout relativeLayout14;
    public TextView textView48;
    public LinearLayout linearLayout23;
    public SwitchCompat toggleSwitch15;
    public CardView cardView2;
    public LinearLayout linearLayout24;
    public ImageView imageView39;
    public RestAreaManager.RestAreaListener restAreaListener;
    public SwitchCompat toggleSwitch16;
    public ImageView imageView40;
    public TextView textView49;
    public LinearLayout linearLayout25;
    public SwitchCompat toggleSwitch17;
    public TextView textView50;
    public LinearLayout linearLayout26;
    public ImageView imageView41;
    public TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;
    public SwitchCompat toggleSwitch18;
    public ImageView imageView42;
    public AddressAdapter autoCompleteAdapter;
    public LinearLayout linearLayout27;
    public SwitchCompat toggleSwitch19;
    public TextView textView51;
    public ScrollView scrollView3;
    public ImageView imageView43;
    public TruckInspectionManager.TruckInspectionListener truckInspectionListener;
    public SwitchCompat toggleSwitch20;
    public ImageView imageView44;
    public RecentSearchAdapter recentAdapter;
    public TextView textView52;
    public TextView textView53;
    public TextView textView54;
    public ScrollView scrollView4;
    public ImageView imageView45;
    public SupportMapFragment mapFragment;
    public SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;
    public SwitchCompat toggleSwitch21;
    public ImageView imageView46;
    public FavouriteRouteAdapter savedRoutesAdapter;
    public TextView textView55;
    public TextView textView56;
    public ListView listView4;
    public TextView textView57;
    public RelativeLayout relativeLayout15;
    /**
     * This GoogleMap, the Marker and the TileOverlay fields come from the android-maps-extensions
     * wrapper, not the plain Play services types. They are not interchangeable with objects from
     * the base Maps API.
     */
    public GoogleMap googleMap;
    public RoundaboutManager.RoundaboutListener roundaboutListener;
    public SwitchCompat toggleSwitch22;
    public SwitchCompat toggleSwitch23;
    public TextView textView58;
    public TextView textView59;
    public WayPointAdapter layerAdapter;
    public TextView textView60;
    public RelativeLayout relativeLayout16;
    /**
     * A second map reference is kept apart from googleMap. Markers and overlays added to one do
     * not appear on the other.
     */
    public GoogleMap secondaryMap;
    public FerryManager.FerryListener ferryListener;
    public SwitchCompat toggleSwitch24;
    public SwitchCompat toggleSwitch25;
    public RelativeLayout relativeLayout17;
    public TextView textView61;
    public TextView textView62;
    public RelativeLayout relativeLayout18;
    public ListView listView5;
    public RelativeLayout relativeLayout19;
    public View rootView;
    public BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    public SwitchCompat toggleSwitch26;
    public SwitchCompat toggleSwitch27;
    public RelativeLayout relativeLayout20;
    public TextView textView63;
    public TextView textView64;
    public RelativeLayout relativeLayout21;
    public ListView listView6;
    public View view5;
    public BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    public SwitchCompat toggleSwitch28;
    public TextView textView65;
    public ImageView imageView47;
    public ImageView imageView48;
    public TextView textView66;
    public LinearLayout linearLayout28;
    public FavoriteListAdapter favoriteAdapter;
    public LinearLayout linearLayout29;
    /**
     * These clustering settings take effect only once they are applied to the extensions map;
     * changing this object alone does not regroup existing markers.
     */
    public ClusteringSettings clusteringSettings;
    public MessageSignsManager.MessageSignsListener messageSignsListener;
    public SwitchCompat toggleSwitch29;
    public TextView textView67;
    public LinearLayout linearLayout30;
    public ImageView imageView49;
    public Button button2;
    public TextView textView68;
    public AlertListAdapter alertAdapter;
    public LinearLayout linearLayout31;
    public SnowPlowManager.SnowPlowListener snowPlowListener;
    public SwitchCompat toggleSwitch30;
    public TextView textView69;
    public ImageView imageView50;
    public LinearLayout linearLayout32;
    public TextView textView70;
    public ImageLoadingListener imageLoadingListener;
    public TextView textView71;
    public TileOverlay roadConditionOverlay;
    public ExpressLanesManager.ExpressLanesListener expressLanesListener;
    public SwitchCompat toggleSwitch31;
    public LinearLayout linearLayout33;
    public DestinationProfile destinationProfile;
    public ImageView imageView51;
    public LinearLayout linearLayout34;
    public TextView textView72;
    public RelativeLayout relativeLayout22;
    public TextView textView73;
    public TileOverlay milepostOverlay;
    public AerodromesManager.AerodromesListener aerodromesListener;
    public SwitchCompat toggleSwitch32;
    public LinearLayout linearLayout35;
    public DestinationProfile alternateDestinationProfile;
    public SwitchCompat toggleSwitch33;
    public LinearLayout linearLayout36;
    public TextView textView74;
    public RelativeLayout relativeLayout23;
    public TextView textView75;
    public TileOverlay trafficOverlay;
    public WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;
    public SwitchCompat toggleSwitch34;
    public LinearLayout linearLayout37;
    public ResponseRouteSelection routeSelection;
    public SwitchCompat toggleSwitch35;
    public LinearLayout linearLayout38;
    public ImageView imageView52;
    public RelativeLayout relativeLayout24;
    public ImageView imageView53;
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public TileOverlay snowPlowOverlay;
    public TowYardManager.TowYardListener towYardListener;
    public SwitchCompat toggleSwitch36;
    public LinearLayout linearLayout39;
    /**
     * Stays null until route results are assigned. Callers that iterate or index it must handle
     * both null and an empty list.
     */
    public ArrayList<Routes> routes;
    public RelativeLayout relativeLayout25;
    public LinearLayout linearLayout40;
    public ImageView imageView54;
    public LinearLayout linearLayout41;
    public ImageView imageView55;
    public ImageView imageView56;
    public TowZoneManager.TowZoneListener towZoneListener;
    public SwitchCompat toggleSwitch37;
    public LinearLayout linearLayout42;
    public ImageView imageView57;
    public RelativeLayout relativeLayout26;
    public ImageView imageView58;
    public LinearLayout linearLayout43;
    public ImageView imageView59;
    public EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;
    public SwitchCompat toggleSwitch38;
    public AppCompatImageView appCompatImageView3;
    public TextView textView76;
    public RelativeLayout relativeLayout27;
    public RelativeLayout relativeLayout28;
    public TextView textView77;
    public ListView listView7;
    public LinearLayout linearLayout44;
    public RoadWorkManager.RoadWorkListener roadWorkListener;
    public SwitchCompat toggleSwitch39;
    public RelativeLayout relativeLayout29;
    public TextView textView78;
    public LinearLayout linearLayout45;
    public RelativeLayout relativeLayout30;
    public TextView textView79;
    public AlertListAdapter2 alertAdapter2;
    public LinearLayout linearLayout46;
    public ConstructionManager.ConstructionListener constructionListener;
    public SwitchCompat toggleSwitch40;
    public RelativeLayout relativeLayout31;
    public RelativeLayout relativeLayout32;
    public TextView textView80;
    public LinearLayout linearLayout47;
    public ImageView imageView60;
    public ImageView imageView61;
    public LinearLayout linearLayout48;
    public ClosuresManager.ClosureListener closureListener;
    public SwitchCompat toggleSwitch41;
    public RelativeLayout relativeLayout33;
    public RelativeLayout relativeLayout34;
    public LinearLayout linearLayout49;
    public FrameLayout contentFrame;
    public TextView textView81;
    public ImageView imageView62;
    public LinearLayout linearLayout50;
    public SpecialEventManager.SpecialEventListener specialEventListener;
    public SwitchCompat toggleSwitch42;
    public ImageView imageView63;
    public RelativeLayout relativeLayout35;
    public LinearLayout linearLayout51;
    public TimePicker timePicker;
    public ListView listView8;
    public ImageView imageView64;
    public LinearLayout linearLayout52;
    public WeatherAlertManager.WeatherAlertListener weatherAlertListener;
    public SwitchCompat toggleSwitch43;
    public ImageView imageView65;
    public RelativeLayout relativeLayout36;
    public TextView textView82;
    public RelativeLayout relativeLayout37;
    public OverlappedMarkerAdapter routeListAdapter2;
    public Animation scaleUpAnimation;
    public LinearLayout linearLayout53;
    public WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;
    public SwitchCompat toggleSwitch44;
    public TextView textView83;
    public LinearLayout linearLayout54;
    public ImageView imageView66;
    public RelativeLayout relativeLayout38;
    public LinearLayout linearLayout55;
    public RelativeLayout relativeLayout39;
    public LinearLayout linearLayout56;
    public WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;
    public SwitchCompat toggleSwitch45;
    public RelativeLayout relativeLayout40;
    public TextView textView84;
    public ListView listView9;
    public TextView textView85;
}
