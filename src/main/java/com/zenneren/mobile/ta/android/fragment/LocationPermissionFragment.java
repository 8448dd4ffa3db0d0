/*
 * Shows a themed explanation page and starts the location permission flow for PermissionsActivity.
 * onCreateView inflates the layout, binds the four views and styles them through setupWidgets from
 * the app's ConfigTheme. It then wires Allow to record "location_permission_requested" before
 * requesting fine and coarse access. Both requests go through the activity, so the grant results
 * arrive there and not in this fragment.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.PermissionsActivity;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * First page of PermissionsActivity, the sibling of PushPermissionFragment: "Allow" asks for the
 * location permission with request code 9000, whose result PermissionsActivity hands back to
 * checkBackgroundPermission and permissionConfirmed.
 */
public class LocationPermissionFragment extends Fragment {
    public LinearLayout permissionLayout;
    public Button allowButton;

    public LinearLayout contentLayout;
    public TextView description;

    public Activity activity;

    /**
     * The framework uses this no-argument form when it recreates the fragment; activity is then
     * filled in from getActivity in onCreateView.
     */
    public LocationPermissionFragment() {
    }

    public LocationPermissionFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (activity == null) activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_location_permission, container, false);
        permissionLayout = view.findViewById(R.id.ll_location_permission);
        allowButton = view.findViewById(R.id.tv_location_permission_allow);
        description = view.findViewById(R.id.tv_location_permission_description);
        contentLayout = view.findViewById(R.id.ll_location_permission_content);

        // Runs after the views are bound, because setupWidgets returns early while
        // permissionLayout is still null.
        setupWidgets();

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recorded so that the push page lets the user go on even when access was denied.
                TAConfigurations.setBoolean("location_permission_requested", true);
                // Request code 9000 marks this foreground request and 9001 below marks the
                // background one, so the activity can tell the two results apart.
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 9000);
            }
        });
        return view;
    }

    /**
     * From Android 10 on, background location is a separate grant; it is asked for once, after
     * foreground access was granted.
     */
    public void checkBackgroundPermission() {
        // Asks only when all three hold: Android 10 or later, background access not yet granted,
        // and the explanation flag not yet set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && !MyApplication.getInstance().isShowedBackgroundPermissionExplanation()) {
            // The flag is set before asking, so later calls skip the request even if the user
            // dismissed the dialog.
            MyApplication.getInstance().setShowedBackgroundPermissionExplanation(true);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 9001);
        }
    }

    /** The location step is answered: move on to the push page. */
    public void permissionConfirmed() {
        // Does nothing when hosted by another activity or before the pager exists; index 1 is the
        // pager's second page.
        if (activity instanceof PermissionsActivity && ((PermissionsActivity) activity).viewPager != null)
            ((PermissionsActivity) activity).viewPager.setCurrentItem(1);
    }

    public void setupWidgets() {
        // If no theme can be loaded, the views keep their layout defaults.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        // getContext is null once the fragment is detached, and permissionLayout is null before
        // onCreateView has run.
        if (getContext() == null || permissionLayout == null) return;
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int primaryFontSize = configTheme.getFont().getBodyFontSize();
        // The font is loaded from assets by family name; a family "Sans" gives "fonts/Sans.ttf".
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf");

        permissionLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        GradientDrawable contentLayoutDrawable = new GradientDrawable();
        // Adding 0x7F000000 to an opaque parsed color wraps past 32 bits. For example, #336699
        // parses to 0xFF336699 and the sum is 0x7E336699, so the panel draws at about half
        // opacity.
        contentLayoutDrawable.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
        contentLayoutDrawable.setCornerRadius(Convert.dpToPx(6));
        contentLayout.setBackground(contentLayoutDrawable);

        description.setTextColor(Color.parseColor(foregroundColor));
        description.setTypeface(typeface, Typeface.BOLD);
        // Text sizes are given in dp, so they do not follow the system font-scale setting.
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);

        GradientDrawable allowButtonDrawable = new GradientDrawable();
        allowButtonDrawable.setColor(Color.TRANSPARENT);
        // An outline-only button: transparent fill with a 2 dp border in the foreground color,
        // matching its text color.
        allowButtonDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        allowButtonDrawable.setCornerRadius(Convert.dpToPx(6));
        allowButton.setBackground(allowButtonDrawable);
        allowButton.setTextColor(Color.parseColor(foregroundColor));
        allowButton.setTypeface(typeface);
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);
    }
}
