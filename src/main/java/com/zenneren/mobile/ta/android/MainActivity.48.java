package com.zenneren.mobile.ta.android;

import android.animation.AnimatorSet;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.json.AddRouteProfileResponse;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.LocationManager;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import java.util.ArrayList;

/**
 * Activity behind the main map screen. It receives the text-to-speech engine's init status and the
 * Maps SDK's initialization callback through the two interfaces it implements. Its state sits in
 * public fields so that the static accessors below can read and write it.
 */
public class MainActivity extends BaseActivity implements
		TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

	public SwitchCompat routeSwitch;
	public LinearLayout bottomContainer;
	public ImageView iconBackgroundA;
	public TabLayout tabLayout;
	public ImageView closeIcon;
	public SwitchCompat layerToggle2;
	public TextView titleText;
	public LinearLayout routeDetailsContainer;
	public ImageView groupLayerIconBackground;
	public ViewPager2 pager;
	public ImageView backIcon;
	public SwitchCompat layerToggle3;
	public TextView subtitleText;
	public LinearLayout waypointContainer;
	public WeatherRadarFragmentAdapter weatherRadarAdapter;
	public ImageView nextAlertButton;
	public RelativeLayout rightPanelLayout;
	public TextView descriptionText;
	public LinearLayout routeOptionsContainer;
	public ImageView iconBackgroundD;
	public ImageView weatherRadarCloseButton;
	public ScrollView detailScrollView;
	public RelativeLayout bottomControlLayout;
	public TextView distanceText;
	public ImageView alertIcon1;
	public ImageView iconBackgroundE;
	public RelativeLayout weatherRadarLayout;
	public ImageView alertsPanelIcon;
	public TextView durationText;
	public ImageView alertIcon2;
	public ImageView driveModeGroupBackgroundIcon;
	public MenuAdapter advancedMonitorAdapter;
	public ImageView settingsIcon;
	public TextView statusText;
	public ImageView alertIcon3;
	public TextView driveModeText;
	public ImageView headerIcon;
	public TextToSpeech textToSpeech;
	public LinearLayout alertListLayout;
	public ImageView alertIcon4;
	public MediaPlayer mediaPlayer;
	public View.OnClickListener clickListener;
	public ImageView legendIcon;
	public AudioManager audioManager;
	public LinearLayout alertDetailsLayout;
	public ImageView alertIcon5;
	public TextView speedText;
	public View.OnClickListener clickListener2;
	public ImageView searchIcon;
	public UtteranceProgressListener ttsProgressListener;
	public RelativeLayout markerDetailLayout;
	public TextView speedLimitText;
	public ImageView clearSearchIcon;
	public AudioManager.OnAudioFocusChangeListener audioFocusListener;
	public RelativeLayout mapViewLayout;
	public RecyclerView routeRecyclerView;
	public ImageView menuIcon;
	public AnimatorSet bottomInAnimator;
	public RecyclerViewHorizontalListAdapter routeListAdapter;
	public TextView layerNameText;
	public ImageView locateIcon;
	public ImageView layersIcon;
	public View menuOverlay;
	public AnimatorSet menuAnimatorSet;
	public RelativeLayout addRoutePanel;
	public CardView cameraCardView;
	public ImageView compassIcon;
	public ImageView refreshIcon;
	public View menuShadow;
	public AnimatorSet cameraAnimatorSet;
	public LinearLayout favoriteRoutesLayout;
	public Marker currentLocationMarker;
	public LinearLayout controlPanel;
	public ImageView loadingIconView;
	public AnimatorSet wifiDelayAnimatorSet;
	public TextView routeNameText;
	public RelativeLayout driveModeBanner;
	public SwitchCompat activeToggle;
	public Animation fadeInAnimation;
	public LocationManager.LocationListener locationListener;
	public LinearLayout legendLayout;
	public DrawerMenuAdapter drawerMenuAdapter;
	public ArrayList<RecentAlert> recentAlerts;
	public TextView routeOriginText;
	public LinearLayout driveModeLayout;
	public SwitchCompat mondaySwitch;
	public Animation fadeOutAnimation;
	public RelativeLayout actionContainer;
	public View advanceMonitorDivider;
	public RelativeLayout recentAlertsLayout;
	public TextView routeDestinationText;
	public ImageView driveModeIcon;
	public TextView alertCountText;
	public ScrollView searchResultsScroll;
	public EditText searchEditText;
	public AddressSuggestionAdapter addressAdapter;
	public SwitchCompat fridaySwitch;
	public SwitchCompat saturdaySwitch;
	public SwitchCompat sundaySwitch;
	public View alertPanel2;
	public ImageView notificationIcon;
	public SwitchCompat publicRestAreaToggle;
	public GoogleMap googleMap;
	public TextView lastUpdatedText;
	public GoogleMap secondaryMap;
	public SwitchCompat favoriteRoutesToggle;
	public RelativeLayout activeRouteLayout;
	public View rootView;
	public View dividerLine;
	public RouteListAdapter favoriteAdapter;
	public ClusteringSettings clusteringSettings;
	public LinearLayout notificationListLayout;
	public SwitchCompat evacuationRoutesToggle;
	public DestinationProfile destinationProfile;
	public DestinationProfile destinationProfile2;
	public SwitchCompat avoidHighwaySwitch;
	public SwitchCompat avoidTollSwitch;
	public ResponseRouteSelection routeSelection;
	public SwitchCompat avoidTollSwitch2;
	public TextView notificationText;
	public SwitchCompat laneSwitch;
	public SwitchCompat expressLanesSwitch;
	public RelativeLayout addAlertsPanel;
	public OverlappedMarkerAdapter routeListAdapter2;
	public SwitchCompat layerToggle4;
	public LayerListAdapter cameraListAdapter;
	/**
	 * Read and written through setHeight, not through an accessor carrying its own name.
	 */
	public int selectedPosition = 0;
	/**
	 * Final, so the same DisplayMetrics instance lives as long as the activity. getDisplayMetrics
	 * hands out this shared object, so a caller's changes to it are seen everywhere.
	 */
	public final DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Read by isFlag and written by setFlag.
	 */
	public boolean flag = false;
	public boolean isFullscreen = false;
	/**
	 * locationService and isServiceBound are set by separate accessors, setLocationService and
	 * setServiceBound. Nothing in this class keeps the two in step.
	 */
	public LocationUpdatesService locationService = null;
	public boolean isServiceBound = false;
	/**
	 * Starts at 0L, so any later timestamp compares as greater.
	 */
	public long lastTimestamp = 0L;
	/**
	 * Both locations start as null. getLastLocation2 returns null until something assigns
	 * lastLocation2.
	 */
	public Location lastLocation = null;
	public Location lastLocation2 = null;
	/**
	 * Uses the app's own json Location type. It is written out in full because
	 * android.location.Location is the imported Location used by the two fields above.
	 */
	public com.zenneren.mobile.ta.android.json.Location selectedLocation = null;
	public Runnable refreshTask = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the activity.
	 * Anything posted to it therefore runs on that thread.
	 */
	public final Handler handler2 = new Handler();
	/**
	 * Final, so the list reference never changes. Only its contents can.
	 */
	public final ArrayList<MenuItem> menuItems = new ArrayList<>();
	public boolean audioFocusActive = false;
	/**
	 * Starts at -1 rather than 0, so a value set later through setCameraMoveState can be told
	 * apart from the initial one.
	 */
	public int cameraMoveState = -1;
	/**
	 * Boxed Long, so null stands apart from every number. Unboxing it while it is null throws
	 * NullPointerException.
	 */
	public Long pendingId = null;
	public int searchState = 0;
	public Runnable hideProgressRunnable = null;
	public Handler handler = null;
	public Runnable searchRunnable = null;
	public LatLng lastCameraTarget = null;
	/**
	 * Final list; the reference stays fixed while entries are added or removed. currentGroupIndex
	 * is a plain int and is not checked against its size.
	 */
	public final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
	public int currentGroupIndex = 0;
	/**
	 * Final list; the reference stays fixed while its contents change.
	 */
	public final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
	public ServiceConnection locationServiceConnection = null;
	/**
	 * Starts at -1, which no list position can equal.
	 */
	public int selectedLayerIndex = -1;
	public int retryCount = 0;
	public Runnable notificationRunnable = null;
	/**
	 * Bound to the constructing thread's Looper in the same way as handler2. Runnables posted here
	 * run on that thread too.
	 */
	public final Handler notificationHandler = new Handler();
	/**
	 * slotCount, notifications and overlappedMarkers are final and have no initializer. Every
	 * constructor must assign each of them exactly once, or the class does not compile.
	 */
	public final int slotCount;
	public boolean hintDismissed;
	public int alertPlaybackIndex;
	public StringRequest layerRequest;
	public int pendingRequestCount;
	public int failedRequestCount;
	public View.OnClickListener searchClickListener;
	public View.OnClickListener secondaryClickListener;
	public final ArrayList<NotificationData> notifications;
	public NotificationData currentNotification;
	public final ArrayList<OverlappedMarkerData> overlappedMarkers;

	// Static accessors for the activity's state and helpers.

	public static void callShowLayerControls(MainActivity mainActivity) {
		// Every accessor here uses mainActivity with no null check. A null instance throws
		// NullPointerException on the first field access or call.
		mainActivity.showLayerControls();
	}

	public static void callUpdateSearchVisibility(MainActivity mainActivity) {
		mainActivity.updateSearchVisibility();
	}

	public static Location getLastLocation2(MainActivity mainActivity) {
		return mainActivity.lastLocation2;
	}

	public static RouteListAdapter getFavoriteAdapter(MainActivity mainActivity) {
		return mainActivity.favoriteAdapter;
	}

	public static View.OnClickListener getSearchClickListener(MainActivity mainActivity) {
		return mainActivity.searchClickListener;
	}

	/**
	 * Stores panelId into selectedPosition, which starts at 0. Nothing about a height is changed
	 * here.
	 */
	public static void setHeight(MainActivity mainActivity, int panelId) {
		mainActivity.selectedPosition = panelId;
	}

	public static void callOpenWebUrl(MainActivity mainActivity, String str) {
		mainActivity.openWebUrl(str);
	}

	public static void callAdvanceViewMode(MainActivity mainActivity) {
		mainActivity.advanceViewMode();
	}

	public static int getSearchState(MainActivity mainActivity) {
		return mainActivity.searchState;
	}

	public static View getAlertPanel2(MainActivity mainActivity) {
		return mainActivity.alertPanel2;
	}

	public static View.OnClickListener getSecondaryClickListener(MainActivity mainActivity) {
		return mainActivity.secondaryClickListener;
	}

	public static void setClusteringSettings(MainActivity mainActivity, ClusteringSettings clusteringSettings) {
		mainActivity.clusteringSettings = clusteringSettings;
	}

	public static void callShowRecentAlert(MainActivity mainActivity, RecentAlert recentAlert) {
		mainActivity.showRecentAlert(recentAlert);
	}

	public static void callAddRemoteRouteProfile(MainActivity mainActivity, String str) {
		mainActivity.addRemoteRouteProfile(str);
	}

	public static NotificationData getCurrentNotification(MainActivity mainActivity) {
		return mainActivity.currentNotification;
	}

	public static View.OnClickListener getClickListener2(MainActivity mainActivity) {
		return mainActivity.clickListener2;
	}

	public static SwitchCompat getLaneSwitch(MainActivity mainActivity) {
		return mainActivity.laneSwitch;
	}

	/**
	 * Writes searchState, the same field getSearchState returns. The two form a pair even though
	 * their names differ.
	 */
	public static void setCounter(MainActivity mainActivity, int i) {
		mainActivity.searchState = i;
	}

	public static void callUpdateLayerVisibility(MainActivity mainActivity, boolean z) {
		mainActivity.updateLayerVisibility(z);
	}

	public static void callSaveRouteProfile(MainActivity mainActivity, String str) {
		mainActivity.saveRouteProfile(str);
	}

	public static int getAlertPlaybackIndex(MainActivity mainActivity) {
		return mainActivity.alertPlaybackIndex;
	}

	/**
	 * Returns the final list itself, not a copy, so any add or remove by the caller changes the
	 * activity's own list. The raw return type drops the OverlappedMarkerData element type, so
	 * callers must cast what they read.
	 */
	public static ArrayList getOverlappedMarkers(MainActivity mainActivity) {
		return mainActivity.overlappedMarkers;
	}

	public static boolean isAudioFocusActive(MainActivity mainActivity) {
		return mainActivity.audioFocusActive;
	}

	/**
	 * Replaces currentNotification. The notifications list is not touched.
	 */
	public static void setNotification(MainActivity mainActivity, NotificationData notificationData) {
		mainActivity.currentNotification = notificationData;
	}

	public static void callHideLoadingWhenReady(MainActivity mainActivity) {
		mainActivity.hideLoadingWhenReady();
	}

	public static void callHandleAddRouteResponse(MainActivity mainActivity, AddRouteProfileResponse addRouteProfileResponse) {
		mainActivity.handleAddRouteResponse(addRouteProfileResponse);
	}

	public static int getCameraMoveState(MainActivity mainActivity) {
		return mainActivity.cameraMoveState;
	}

	public static OverlappedMarkerAdapter getRouteListAdapter2(MainActivity mainActivity) {
		return mainActivity.routeListAdapter2;
	}

	public static SwitchCompat getRouteSwitch(MainActivity mainActivity) {
		return mainActivity.routeSwitch;
	}

	/**
	 * Stores the value as given, with no bounds check. A negative or out-of-range index is
	 * accepted here.
	 */
	public static void setAlertPlaybackIndex(MainActivity mainActivity, int i) {
		mainActivity.alertPlaybackIndex = i;
	}

	public static void callUpdateRouteList(MainActivity mainActivity) {
		mainActivity.updateRouteList();
	}

	public static void callRequestRoute(MainActivity mainActivity) {
		mainActivity.requestRoute();
	}

	/**
	 * Returns the final list itself, not a copy, so callers change the activity's own
	 * notifications when they modify it. The raw type drops the NotificationData element type.
	 */
	public static ArrayList getNotifications(MainActivity mainActivity) {
		return mainActivity.notifications;
	}

	public static AddressSuggestionAdapter getAddressAdapter(MainActivity mainActivity) {
		return mainActivity.addressAdapter;
	}

	public static DestinationProfile getDestinationProfile2(MainActivity mainActivity) {
		return mainActivity.destinationProfile2;
	}

	public static void setCameraMoveState(MainActivity mainActivity, int i) {
		mainActivity.cameraMoveState = i;
	}

	public static void callCollectOverlappedMarkers(MainActivity mainActivity, double d, double d2) {
		mainActivity.collectOverlappedMarkers(d, d2);
	}

	public static void callUpdateRouteProfiles(MainActivity mainActivity) {
		mainActivity.updateRouteProfiles();
	}

	public static DestinationProfile getDestinationProfile(MainActivity mainActivity) {
		return mainActivity.destinationProfile;
	}

	public static View.OnClickListener getClickListener(MainActivity mainActivity) {
		return mainActivity.clickListener;
	}

	public static boolean isHintDismissed(MainActivity mainActivity) {
		return mainActivity.hintDismissed;
	}

	/**
	 * Writes destinationProfile, which getDestinationProfile reads back. setDestinationTo writes
	 * destinationProfile2 instead.
	 */
	public static void setDestinationFrom(MainActivity mainActivity, DestinationProfile destinationProfile) {
		mainActivity.destinationProfile = destinationProfile;
	}

	public static void callRequestEtas(MainActivity mainActivity) {
		mainActivity.requestEtas();
	}

	public static void callUpdateFavouriteRoutesHeight(MainActivity mainActivity) {
		mainActivity.updateFavouriteRoutesHeight();
	}

	public static LayerListAdapter getCameraListAdapter(MainActivity mainActivity) {
		return mainActivity.cameraListAdapter;
	}

	public static SwitchCompat getPublicRestAreaToggle(MainActivity mainActivity) {
		return mainActivity.publicRestAreaToggle;
	}

	public static ScrollView getDetailScrollView(MainActivity mainActivity) {
		return mainActivity.detailScrollView;
	}

	/**
	 * Stores the count as given. Nothing here stops it from going negative or past
	 * pendingRequestCount.
	 */
	public static void setFailedRequestCount(MainActivity mainActivity, int i) {
		mainActivity.failedRequestCount = i;
	}

	public static void callAutocompletePlaces(MainActivity mainActivity, String str) {
		mainActivity.autocompletePlaces(str);
	}

	public static void callHighlightIndicator(MainActivity mainActivity, RelativeLayout relativeLayout, int i) {
		mainActivity.highlightIndicator(relativeLayout, i);
	}

	public static View getAdvanceMonitorDivider(MainActivity mainActivity) {
		return mainActivity.advanceMonitorDivider;
	}

	public static TabLayout getTabLayout(MainActivity mainActivity) {
		return mainActivity.tabLayout;
	}

	public static ScrollView getSearchResultsScroll(MainActivity mainActivity) {
		return mainActivity.searchResultsScroll;
	}

	/**
	 * Only stores the value. isFlag reads it back.
	 */
	public static void setFlag(MainActivity mainActivity, boolean z) {
		mainActivity.flag = z;
	}

	public static String callGetCameraDisplayName(MainActivity mainActivity, int i) {
		return mainActivity.getCameraDisplayName(i);
	}

	public static void callSetScaledBitmap(MainActivity mainActivity, ImageView imageView, Bitmap bitmap) {
		mainActivity.setScaledBitmap(imageView, bitmap);
	}

	public static EditText getSearchEditText(MainActivity mainActivity) {
		return mainActivity.searchEditText;
	}

	public static ViewPager2 getPager(MainActivity mainActivity) {
		return mainActivity.pager;
	}

	public static SwitchCompat getActiveToggle(MainActivity mainActivity) {
		return mainActivity.activeToggle;
	}

	/**
	 * Only records the flag. Nothing here changes window or view state.
	 */
	public static void setFullscreen(MainActivity mainActivity, boolean z) {
		mainActivity.isFullscreen = z;
	}

	public static void callFetchRouteEta(MainActivity mainActivity, RouteProfile routeProfile) {
		mainActivity.fetchRouteEta(routeProfile);
	}

	public static void callInitMap2(MainActivity mainActivity) {
		mainActivity.initMap2();
	}

	public static int getPendingRequestCount(MainActivity mainActivity) {
		return mainActivity.pendingRequestCount;
	}

	/**
	 * Returns whichever list was last assigned. A caller that kept an earlier result does not see
	 * a list assigned later by setRecentAlerts.
	 */
	public static ArrayList getRecentAlerts(MainActivity mainActivity) {
		return mainActivity.recentAlerts;
	}

	public static SwitchCompat getAvoidHighwaySwitch(MainActivity mainActivity) {
		return mainActivity.avoidHighwaySwitch;
	}

	/**
	 * Only records the bound state. Nothing here binds or unbinds a service.
	 */
	public static void setServiceBound(MainActivity mainActivity, boolean z) {
		mainActivity.isServiceBound = z;
	}

	public static String callFormatDuration(MainActivity mainActivity, int i) {
		return mainActivity.formatDuration(i);
	}

	public static void callBuildLayerList(MainActivity mainActivity) {
		mainActivity.buildLayerList();
	}

	public static int getFailedRequestCount(MainActivity mainActivity) {
		return mainActivity.failedRequestCount;
	}

	public static RecyclerViewHorizontalListAdapter getRouteListAdapter(MainActivity mainActivity) {
		return mainActivity.routeListAdapter;
	}

	public static SwitchCompat getAvoidTollSwitch2(MainActivity mainActivity) {
		return mainActivity.avoidTollSwitch2;
	}

	/**
	 * Replaces the reference as given, and null is accepted. isServiceBound is not updated by this
	 * call.
	 */
	public static void setLocationService(MainActivity mainActivity, LocationUpdatesService locationUpdatesService) {
		mainActivity.locationService = locationUpdatesService;
	}

	public static String callGetMarkerPopoverTitle2(MainActivity mainActivity, String str) {
		return mainActivity.getMarkerPopoverTitle2(str);
	}

	public static void callUpdateFavoriteLayoutMargin(MainActivity mainActivity) {
		mainActivity.updateFavoriteLayoutMargin();
	}

	public static SwitchCompat getEvacuationRoutesToggle(MainActivity mainActivity) {
		return mainActivity.evacuationRoutesToggle;
	}

	public static ResponseRouteSelection getRouteSelection(MainActivity mainActivity) {
		return mainActivity.routeSelection;
	}

	public static SwitchCompat getFridaySwitch(MainActivity mainActivity) {
		return mainActivity.fridaySwitch;
	}

	/**
	 * Replaces the rootView reference with the given view. Nothing is inflated or attached here.
	 */
	public static void setView(MainActivity mainActivity, View view) {
		mainActivity.rootView = view;
	}

	public static String callGetClusterData(MainActivity mainActivity, Marker marker) {
		return mainActivity.getClusterData(marker);
	}

	public static void callApplyConfigTheme2(MainActivity mainActivity) {
		mainActivity.applyConfigTheme2();
	}

	public static SwitchCompat getExpressLanesSwitch(MainActivity mainActivity) {
		return mainActivity.expressLanesSwitch;
	}

	public static SwitchCompat getFavoriteRoutesToggle(MainActivity mainActivity) {
		return mainActivity.favoriteRoutesToggle;
	}

	public static SwitchCompat getMondaySwitch(MainActivity mainActivity) {
		return mainActivity.mondaySwitch;
	}

	/**
	 * Writes googleMap, the primary map field. setMapSecondary is the one that writes
	 * secondaryMap.
	 */
	public static void setMap2(MainActivity mainActivity, GoogleMap googleMap) {
		mainActivity.googleMap = googleMap;
	}

	public static void callRequestFeedData(MainActivity mainActivity, String str, String str2, int i) {
		mainActivity.requestFeedData(str, str2, i);
	}

	public static void callUpdateRoadClosureAlerts(MainActivity mainActivity) {
		mainActivity.updateRoadClosureAlerts();
	}

	public static SwitchCompat getAvoidTollSwitch(MainActivity mainActivity) {
		return mainActivity.avoidTollSwitch;
	}

	public static RelativeLayout getActiveRouteLayout(MainActivity mainActivity) {
		return mainActivity.activeRouteLayout;
	}

	public static SwitchCompat getSaturdaySwitch(MainActivity mainActivity) {
		return mainActivity.saturdaySwitch;
	}

	public static void setMapSecondary(MainActivity mainActivity, GoogleMap googleMap) {
		mainActivity.secondaryMap = googleMap;
	}

	public static int callGetAlertPriority(MainActivity mainActivity, RecentAlert recentAlert) {
		return mainActivity.getAlertPriority(recentAlert);
	}

	public static void callShowDialog(MainActivity mainActivity, String str, String str2, CharSequence charSequence,
			DialogInterface.OnClickListener onClickListener, CharSequence charSequence2,
			DialogInterface.OnClickListener onClickListener2, boolean z) {
		mainActivity.showDialog(str, str2, charSequence, onClickListener, charSequence2, onClickListener2, z);
	}

	/**
	 * Returns the shared instance, not a snapshot. Copy the values if they must not change later.
	 */
	public static DisplayMetrics getDisplayMetrics(MainActivity mainActivity) {
		return mainActivity.displayMetrics;
	}

	public static RelativeLayout getAddAlertsPanel(MainActivity mainActivity) {
		return mainActivity.addAlertsPanel;
	}

	public static SwitchCompat getSundaySwitch(MainActivity mainActivity) {
		return mainActivity.sundaySwitch;
	}

	/**
	 * Writes pendingId, which starts as null. Passing null returns it to that state.
	 */
	public static void setLastTime(MainActivity mainActivity, Long l) {
		mainActivity.pendingId = l;
	}

	public static int callGetRouteWaypointIconRes(MainActivity mainActivity, int i) {
		return mainActivity.getRouteWaypointIconRes(i);
	}

	public static void callShowDeleteRouteFailed(MainActivity mainActivity, String str) {
		mainActivity.showDeleteRouteFailed(str);
	}

	public static SwitchCompat getLayerToggle4(MainActivity mainActivity) {
		return mainActivity.layerToggle4;
	}

	public static RelativeLayout getAddRoutePanel(MainActivity mainActivity) {
		return mainActivity.addRoutePanel;
	}

	public static SwitchCompat getThursdaySwitch(MainActivity mainActivity) {
		return mainActivity.thursdaySwitch;
	}

	public static void setClickListener2(MainActivity mainActivity, View.OnClickListener onClickListener) {
		mainActivity.clickListener2 = onClickListener;
	}

	public static void callHideDrawerItems(MainActivity mainActivity) {
		mainActivity.hideDrawerItems();
	}

	public static void callShowEmptyEvacuationRoutes(MainActivity mainActivity) {
		mainActivity.showEmptyEvacuationRoutes();
	}

	public static SwitchCompat getAlertSwitch(MainActivity mainActivity) {
		return mainActivity.alertSwitch;
	}

	public static RelativeLayout getAddWayPointLayout(MainActivity mainActivity) {
		return mainActivity.addWayPointLayout;
	}

	public static SwitchCompat getTuesdaySwitch(MainActivity mainActivity) {
		return mainActivity.tuesdaySwitch;
	}

	public static SwitchCompat getWednesdaySwitch(MainActivity mainActivity) {
		return mainActivity.wednesdaySwitch;
	}

	public static void setClickListener(MainActivity mainActivity, View.OnClickListener onClickListener) {
		mainActivity.clickListener = onClickListener;
	}

	public static void callShowSearchPanel(MainActivity mainActivity) {
		mainActivity.showSearchPanel();
	}

	public static void callShowLayerMarker(MainActivity mainActivity, int i, String str) {
		mainActivity.showLayerMarker(i, str);
	}

	public static boolean isFlag(MainActivity mainActivity) {
		return mainActivity.flag;
	}

	public static RelativeLayout getAudioPlaybackLayout(MainActivity mainActivity) {
		return mainActivity.audioPlaybackLayout;
	}

	/**
	 * The argument must hold only RecentAlert entries. The raw parameter type means nothing checks
	 * this here, and a wrong element only fails later when it is read as a RecentAlert. The old
	 * list is replaced, not cleared, so anyone holding it keeps the old contents.
	 */
	public static void setRecentAlerts(MainActivity mainActivity, ArrayList arrayList) {
		mainActivity.recentAlerts = arrayList;
	}

	public static void callHideKeyboard(MainActivity mainActivity) {
		mainActivity.hideKeyboard();
	}

	public static void callHandleMarkerClick(MainActivity mainActivity, String str, String str2, int i) {
		mainActivity.handleMarkerClick(str, str2, i);
	}

	public static ImageView getActiveRouteDetailsIcon(MainActivity mainActivity) {
		return mainActivity.activeRouteDetailsIcon;
	}

	public static RelativeLayout getBottomControlLayout(MainActivity mainActivity) {
		return mainActivity.bottomControlLayout;
	}

	public static SwitchCompat getAutoAlertSwitch(MainActivity mainActivity) {
		return mainActivity.autoAlertSwitch;
	}

	/**
	 * Replaces the reference as given, and null is accepted.
	 */
	public static void setRouteSelection(MainActivity mainActivity, ResponseRouteSelection responseRouteSelection) {
		mainActivity.routeSelection = responseRouteSelection;
	}

	public static void callHideProgressBar(MainActivity mainActivity, View view) {
		mainActivity.hideProgressBar(view);
	}

	public static void callRestartDrawerAnimation(MainActivity mainActivity) {
		mainActivity.restartDrawerAnimation();
	}

	public static ImageView getCamerasIcon(MainActivity mainActivity) {
		return mainActivity.camerasIcon;
	}

	public static RelativeLayout getClosureAlertLayout(MainActivity mainActivity) {
		return mainActivity.closureAlertLayout;
	}

	public static SwitchCompat getAutoDimSwitch(MainActivity mainActivity) {
		return mainActivity.autoDimSwitch;
	}

	public static void setPendingJsonRequest(MainActivity mainActivity, JsonObjectRequest jsonObjectRequest) {
		mainActivity.pendingJsonRequest = jsonObjectRequest;
	}

	public static void callUpdateLayersVisibility(MainActivity mainActivity) {
		mainActivity.updateLayersVisibility();
	}

	public static void callAnimateNextDrawerItem(MainActivity mainActivity) {
		mainActivity.animateNextDrawerItem();
	}

	public static ImageView getFootnoteIconB(MainActivity mainActivity) {
		return mainActivity.footnoteIconB;
	}

	public static RelativeLayout getDriveModeTips(MainActivity mainActivity) {
		return mainActivity.driveModeTips;
	}

	public static SwitchCompat getAutoDriveSwitch(MainActivity mainActivity) {
		return mainActivity.autoDriveSwitch;
	}

	public static void setSelectedRouteIndex(MainActivity mainActivity, int i) {
		mainActivity.selectedRouteIndex = i;
	}

	public static void callHideSearchPanel(MainActivity mainActivity) {
		mainActivity.hideSearchPanel();
	}

	public static void callShowRouteDetail(MainActivity mainActivity, int i) {
		mainActivity.showRouteDetail(i);
	}

	public static ImageView getBackButtonImage(MainActivity mainActivity) {
		return mainActivity.backButtonImage;
	}

	public static RelativeLayout getMapViewLayout(MainActivity mainActivity) {
		return mainActivity.mapViewLayout;
	}

	public static SwitchCompat getSpeedCamToggle(MainActivity mainActivity) {
		return mainActivity.speedCamToggle;
	}

	public static void setSearchClickListener(MainActivity mainActivity, View.OnClickListener onClickListener) {
		mainActivity.searchClickListener = onClickListener;
	}

	public static void callLoadLayerStates(MainActivity mainActivity) {
		mainActivity.loadLayerStates();
	}

	public static void callShowNetworkErrorToast(MainActivity mainActivity) {
		mainActivity.showNetworkErrorToast();
	}

	public static ImageView getExpandArrow(MainActivity mainActivity) {
		return mainActivity.expandArrow;
	}

	public static RelativeLayout getMarkerDetailLayout(MainActivity mainActivity) {
		return mainActivity.markerDetailLayout;
	}

	public static TimePicker getTimePicker(MainActivity mainActivity) {
		return mainActivity.timePicker;
	}

	public static void setSecondaryClickListener(MainActivity mainActivity, View.OnClickListener onClickListener) {
		mainActivity.secondaryClickListener = onClickListener;
	}

	public static void callRefreshAllFeeds(MainActivity mainActivity) {
		mainActivity.refreshAllFeeds();
	}

	public static void callShowAlertDialog(MainActivity mainActivity, String str) {
		mainActivity.showAlertDialog(str);
	}

	public static ImageView getHintImage(MainActivity mainActivity) {
		return mainActivity.hintImage;
	}

	public static RelativeLayout getMarkerWebDetailLayout(MainActivity mainActivity) {
		return mainActivity.markerWebDetailLayout;
	}

	public static SwitchCompat getTruckRestAreaToggle(MainActivity mainActivity) {
		return mainActivity.truckRestAreaToggle;
	}

	/**
	 * Writes audioFocusActive, the flag that isAudioFocusActive reads. No loading view is touched
	 * here.
	 */
	public static void setLoading(MainActivity mainActivity, boolean z) {
		mainActivity.audioFocusActive = z;
	}

	public static void callOpenWebPage(MainActivity mainActivity, String str, String str2) {
		mainActivity.openWebPage(str, str2);
	}

	public static void callShowRemote511Route(MainActivity mainActivity, Remote511Route remote511Route) {
		mainActivity.showRemote511Route(remote511Route);
	}

	public static LinearLayout getAccountManagementLayout(MainActivity mainActivity) {
		return mainActivity.accountManagementLayout;
	}

	public static RelativeLayout getLoadingOverlay(MainActivity mainActivity) {
		return mainActivity.loadingOverlay;
	}

	public static SwitchCompat getFavoriteArrowSwitch(MainActivity mainActivity) {
		return mainActivity.favoriteArrowSwitch;
	}

	/**
	 * Writes destinationProfile2, the field getDestinationProfile2 reads back.
	 */
	public static void setDestinationTo(MainActivity mainActivity, DestinationProfile destinationProfile) {
		mainActivity.destinationProfile2 = destinationProfile;
	}

	public static boolean callIsGroupLayerEnabled(MainActivity mainActivity, String str) {
		return mainActivity.isGroupLayerEnabled(str);
	}

	public static void callShowEmptyRoadConditionMessage(MainActivity mainActivity) {
		mainActivity.showEmptyRoadConditionMessage();
	}

	public static LinearLayout getAddAlertsPopup(MainActivity mainActivity) {
		return mainActivity.addAlertsPopup;
	}

	public static RelativeLayout getActionContainer(MainActivity mainActivity) {
		return mainActivity.actionContainer;
	}

	public static SwitchCompat getGroupLayerSwitch(MainActivity mainActivity) {
		return mainActivity.groupLayerSwitch;
	}

	public static void setClickListener3(MainActivity mainActivity, View.OnClickListener onClickListener) {
		mainActivity.clickListener3 = onClickListener;
	}

	public static boolean callHasWayPointAt(MainActivity mainActivity, LatLng latLng) {
		return mainActivity.hasWayPointAt(latLng);
	}

	public static void callShowRouteSavedDialog(MainActivity mainActivity) {
		mainActivity.showRouteSavedDialog();
	}

	public static LinearLayout getBottomFabsLayout(MainActivity mainActivity) {
		return mainActivity.bottomFabsLayout;
	}

	public static RelativeLayout getBottomPanel5(MainActivity mainActivity) {
		return mainActivity.bottomPanel5;
	}

	public static SwitchCompat getTruckRestAreaToggle2(MainActivity mainActivity) {
		return mainActivity.truckRestAreaToggle2;
	}

	public static void setLayerMenuClickListener(MainActivity mainActivity, View.OnClickListener onClickListener) {
		mainActivity.layerMenuClickListener = onClickListener;
	}

	public static boolean callIsKeyboardShown(MainActivity mainActivity, View view) {
		return mainActivity.isKeyboardShown(view);
	}

	public static void callRefreshRouteMap(MainActivity mainActivity) {
		mainActivity.refreshRouteMap();
	}

	public static LinearLayout getControlPanel2(MainActivity mainActivity) {
		return mainActivity.controlPanel2;
	}

	public static RelativeLayout getAlertContainer(MainActivity mainActivity) {
		return mainActivity.alertContainer;
	}

	public static SwitchCompat getRecentAlertsSwitch(MainActivity mainActivity) {
		return mainActivity.recentAlertsSwitch;
	}

	public static void setMenuIndex(MainActivity mainActivity, int i) {
		mainActivity.menuIndex = i;
	}

	public static void callLoadCameraImage(MainActivity mainActivity, RelativeLayout relativeLayout, String str, String str2) {
		mainActivity.loadCameraImage(relativeLayout, str, str2);
	}

	public static void callClearRouteMarkers(MainActivity mainActivity) {
		mainActivity.clearRouteMarkers();
	}

	public static SwitchCompat getCameraToggle(MainActivity mainActivity) {
		return mainActivity.cameraToggle;
	}

	public static LinearLayout getAerodromeLayer(MainActivity mainActivity) {
		return mainActivity.aerodromeLayer;
	}

	public static View getDividerLine(MainActivity mainActivity) {
		return mainActivity.dividerLine;
	}

	public static TextView getDistanceText2(MainActivity mainActivity) {
		return mainActivity.distanceText2;
	}

	public static void callAbandonAudioFocus2(MainActivity mainActivity) {
		mainActivity.abandonAudioFocus2();
	}

	public static void callFetchNotifications(MainActivity mainActivity) {
		mainActivity.fetchNotifications();
	}

	/**
	 * Forwards the text unchanged to showToastMessage.
	 */
	public static void showToast(MainActivity mainActivity, String str) {
		mainActivity.showToastMessage(str);
	}
}
