package com.zenneren.mobile.ta.android;

import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.androidmapsextensions.Polyline;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    public LinearLayout bottomPanel;

    public LinearLayout controlPanel;
    public LinearLayout controlPanel2;

    public RelativeLayout mainPanel;
    public RelativeLayout bottomControlLayout;
    public RelativeLayout errorOverlay;

    public RelativeLayout bottomPanel4;
    public RelativeLayout bottomPanel5;

    public RelativeLayout driveModeLayout;
    public ImageView menuButton;

    public ImageView firstIcon;
    public ImageView camerasRefreshIcon;

    public ImageView iconThree;
    public ImageView fourthIcon;
    public ImageView footnoteIcon;

    public ConstraintLayout weatherRadarLayout;

    public TextView  statusText4;
    public RelativeLayout alertHeaderLayout;
    public RelativeLayout accountPanel;
    public ImageView backButtonImage;

    public RecyclerView routeRecyclerView;

    public final ArrayList<WayPoints> wayPoints = new ArrayList<>();
    public Polyline routePolyline = null;

    public ArrayList<Address> addresses;

    public AutoCompleteTextView activeInput;

    public AutoCompleteTextView destinationInput;

    public RelativeLayout activeRouteLayout;

    /**
     * Base radius comes from WeatherAlertExitRadius (5000 if unset) and is scaled by the
     * announcement sensitivity. The first array entry leaves it unchanged, the second multiplies
     * by 1.25 and the third by 1.5, so 5000 gives 5000, 6250 or 7500. Any other stored value also
     * leaves it unchanged.
     */
    public final double getAlertRadius(){
        double radius = TAConfigurations.getFloat("WeatherAlertExitRadius", 5000f);
        // The array must hold at least three entries, because list[1] and list[2] are read for any
        // sensitivity that doesn't match an earlier entry.
        String[] list = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String sensitivity = TAConfigurations.getString("AnnouncementSensitivity",list[0]);
        if(sensitivity.equals(list[1])){radius = 1.25*radius;}
        else if(sensitivity.equals(list[2])) radius = 1.5*radius;
        return radius;
    }
    /**
     * Valid positions are 0 to 7. Positions of 8 or more return before any view changes. A
     * negative position resets all eight icons to the unselected drawable but leaves every tint as
     * it was.
     */
    public final void highlightIndicator(RelativeLayout relativeLayout, int pos){
        // Highlights the indicator at the given position and tints the others as unselected
        if (relativeLayout == null || pos >= 8) {
            return;
        }

        // All eight indicator ids must exist under relativeLayout, because each result is used
        // without a null check.
        ImageView indicator1 = relativeLayout.findViewById(R.id.iv_camera_index1);
        ImageView indicator2 = relativeLayout.findViewById(R.id.iv_camera_index2);
        ImageView indicator3 = relativeLayout.findViewById(R.id.iv_camera_index3);
        ImageView indicator4 = relativeLayout.findViewById(R.id.iv_camera_index4);
        ImageView indicator5 = relativeLayout.findViewById(R.id.iv_camera_index5);
        ImageView indicator6 = relativeLayout.findViewById(R.id.iv_camera_index6);
        ImageView indicator7 = relativeLayout.findViewById(R.id.iv_camera_index7);
        ImageView indicator8 = relativeLayout.findViewById(R.id.iv_camera_index8);

        // Every icon is reset before the theme check, so if the theme can't be reloaded all
        // indicators show unselected with their previous tints.
        indicator1.setImageResource(R.drawable.ic_option);
        indicator2.setImageResource(R.drawable.ic_option);
        indicator3.setImageResource(R.drawable.ic_option);
        indicator4.setImageResource(R.drawable.ic_option);
        indicator5.setImageResource(R.drawable.ic_option);
        indicator6.setImageResource(R.drawable.ic_option);
        indicator7.setImageResource(R.drawable.ic_option);
        indicator8.setImageResource(R.drawable.ic_option);

        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        // Color.parseColor throws on a primary colour string it can't parse.
        String primaryColor = MyApplication.getInstance().configTheme.getColor().getPrimaryColor();

        if (pos == 0) {
            indicator1.setImageResource(R.drawable.ic_option_selected);
            indicator1.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 1) {
            indicator2.setImageResource(R.drawable.ic_option_selected);
            indicator2.setColorFilter(Color.parseColor(primaryColor));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 2) {
            indicator3.setImageResource(R.drawable.ic_option_selected);
            indicator3.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 3) {
            indicator4.setImageResource(R.drawable.ic_option_selected);
            indicator4.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 4) {
            indicator5.setImageResource(R.drawable.ic_option_selected);
            indicator5.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 5) {
            indicator6.setImageResource(R.drawable.ic_option_selected);
            indicator6.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 6) {
            indicator7.setImageResource(R.drawable.ic_option_selected);
            indicator7.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));

        } else if (pos == 7) {
            indicator8.setImageResource(R.drawable.ic_option_selected);
            indicator8.setColorFilter(Color.parseColor(primaryColor));
            indicator2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            indicator7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
        }
    }

    /**
     * Returns the screen to its default, non-routing state: it restores the main controls from
     * config flags, then removes the drawn route, its start and end markers and the route panels.
     */
    public final void showDefaultLayout(){

        mainPanel.setVisibility(View.VISIBLE);

        /* Only handle the weather radar if the feature is enabled in the config and its layout exists. */
        if(TAConfigurations.getBoolean("enable_feature_weatherradar", false) && weatherRadarLayout != null) {
            if (TAConfigurations.getBoolean("layer_weatherradar_toggle", false))
                setupWeatherRadar();
            else hideWeatherRadar2();
        } else {
          bottomControlLayout.setVisibility(View.VISIBLE);
        }


        bottomPanel.setVisibility(View.GONE);
        if(TAConfigurations.getBoolean("enable_recent_alert", true)){
            // This cast requires accountPanel's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountPanel.getLayoutParams();
            accountPanel.setVisibility(View.VISIBLE);
            // Enabled gives a 48dp slot. Disabled keeps a 10dp slot that is INVISIBLE rather than
            // GONE, so neighbouring views keep roughly the same spacing.
            layoutParams.width = (Convert.dpToPx(48));
            accountPanel.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) accountPanel.getLayoutParams();
            layoutParams.width = Convert.dpToPx(10);
            accountPanel.setLayoutParams(layoutParams);
            accountPanel.setVisibility(View.INVISIBLE);
        }
        // If the menu button is not null, handle showing and hiding the hamburger menu.
        if(menuButton != null){
            if(TAConfigurations.getBoolean("enable_feature_menu", true)){
                menuButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout when the menu feature is off.
                menuButton.setVisibility(View.INVISIBLE);
            }
        }
        firstIcon.setVisibility(View.GONE);
        camerasRefreshIcon.setVisibility(View.GONE);

        iconThree.setVisibility(View.GONE);
        fourthIcon.setVisibility(View.GONE);

        if(TAConfigurations.getBoolean("enable_feature_drive_mode", true)) {
            driveModeLayout.setVisibility(View.VISIBLE);
        } else {
            driveModeLayout.setVisibility(View.GONE);
        }
        alertHeaderLayout.setVisibility(View.VISIBLE);

        backButtonImage.setVisibility(View.VISIBLE);

        controlPanel.setVisibility(View.VISIBLE);
        if(TAConfigurations.getBoolean("enable_feature_group_layers", false)) {
            bottomPanel4.setVisibility(View.VISIBLE);
        } else {
            bottomPanel4.setVisibility(View.GONE);
        }
        // Listeners are notified before the route and markers are cleared.
        notifyListeners();

        if (routePolyline != null) {
            routePolyline.remove();
        }
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
        routeRecyclerView.setVisibility(View.GONE);
        controlPanel2.setVisibility(View.GONE);
        activeRouteLayout.setVisibility(View.GONE);

    }

    public DestinationProfile destinationProfile;
    public DestinationProfile destinationProfile2;

    /**
     * 1 means a search is in progress. Only that value is set here, and it gates advanceViewMode
     * so the view mode advances once per search session.
     */
    public int searchState = 0;

    /**
     * position must be a valid index into addresses. Text from the picked address fills the active
     * input, and coordinates are then looked up by one of two paths.
     */
    public void searchNewDestination(int position){

        final Address address = addresses.get(position);
        final String address2 = address.getAddress();
        final String placeId = address.getPlaceId();
        // Check if the device has internet connection
        if (!Utilities.hasInternetConnectivity()) {
            // Create a dialog box with the internet connection error message and a button to change network settings
            Utilities.showInternetConnectionDialog(this);
        } else {
            if(statusText4 != null){statusText4.setText(R.string.searching);}
            errorOverlay.setVisibility(View.VISIBLE);
            // destinationProfile2 is cleared only when a search session starts. This has to happen
            // before the assignment below, or a second profile chosen here would be wiped.
            if (searchState != 1) {
                searchState = 1;
                advanceViewMode();
                destinationProfile2 = null;
            }
            if (activeInput != null) {
                hideKeyboard();
                activeInput.setText(address2);
                // View equality here decides which profile the input feeds. The destination input
                // fills destinationProfile, and any other input fills destinationProfile2.
                if (activeInput.equals(destinationInput)) {
                    destinationProfile = new DestinationProfile();
                    destinationProfile.setAddress(address2);
                } else {
                    destinationProfile2 = new DestinationProfile();
                    destinationProfile2.setAddress(address2);
                }
            }
            // The first space-separated token decides the lookup. "12 Main St" gives "12", a
            // number, so the full text is geocoded. "Main St" gives "Main", so the place id is
            // used. Text with no space is tested whole.
            String num = address2;
            if (num.contains(" ")) {
                int end = address2.indexOf(" ");
                num = address2.substring(0, end);
            }
            if (Utilities.isInteger(num)) {
                // If the address starts with a number
                getLatLongFromGeocode(address2);
            }
            else {
                getLatLongFromPlaceId(placeId);
            }
        }
    }

    /**
     * position indexes the recently searched destinations list. The stored profile is reused as
     * is, so no geocode or place lookup is made before routing.
     */
    public void searchRecent(int position){
        if (!Utilities.hasInternetConnectivity()) {
            // Create a dialog box with the internet connection error message and a button to change network settings
            Utilities.showInternetConnectionDialog(this);
        } else if (Utilities.checkIfLocationServiceIsOn(this) || CurrentLocation.getInstance().getCurrentLocation() != null){
            // Set the status text to show the user that we are now looking for a route
            if (statusText4 != null) {
                statusText4.setText(R.string.searching);
            }

            // Show the overlay while searching
            errorOverlay.setVisibility(View.VISIBLE);
            if (searchState != 1) {
                searchState = 1;
                advanceViewMode();
                destinationProfile2 = null;
            }
            if (activeInput != null){
                hideKeyboard();
                // The clicked recent location is taken from recentlySearchedDestinations in CurrentFavouriteLists
                if (activeInput.equals(destinationInput)) {
                    destinationProfile = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(position);
                    // Update the timestamp for this recent address
                    destinationProfile.setRecentTime(System.currentTimeMillis());
                    // Store this recently searched address again
                    CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);
                    activeInput.setText(destinationProfile.getAddress());

                } else {
                    // As in searchNewDestination, any input other than the destination input feeds
                    // destinationProfile2.
                    destinationProfile2 = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(position);
                    // Update the timestamp for this recent address
                    destinationProfile2.setRecentTime(System.currentTimeMillis());
                    // Store this recently searched address again
                    CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile2);
                    activeInput.setText(destinationProfile2.getAddress());
                }
            }
            // The waypoint list is cleared in place because the field is final. Any holder of this
            // list sees it emptied before the new route request.
            wayPoints.clear();
            // The route is requested even when activeInput is null, in which case it uses whatever
            // profiles are already set.
            requestRoute();
        }
    }

}
