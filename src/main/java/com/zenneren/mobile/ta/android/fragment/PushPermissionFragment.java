/*
 * Shows the push-notification permission page, styled from the app's loaded theme, with a button
 * that moves onboarding along. onCreateView binds the views, applies colors and fonts through
 * setupWidgets, and creates notification channels on Android O and later. Pressing the button
 * continues only if location permission is granted or was already requested. It then marks the
 * push permission as requested, opens the first onboarding screen whose config flags call for it
 * (falling back to ads or the main screen), and finishes the host activity. Otherwise it asks a
 * hosting PermissionsActivity to scroll to its location page.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.Manifest;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.AdsActivity;
import com.zenneren.mobile.ta.android.AutoAlertFilterActivity;
import com.zenneren.mobile.ta.android.ChoosePushChannelsActivity;
import com.zenneren.mobile.ta.android.LoginActivity;
import com.zenneren.mobile.ta.android.MainActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.PermissionsActivity;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.NotificationHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class PushPermissionFragment extends Fragment {
    public LinearLayout permissionLayout;
    public Button allowButton;

    public LinearLayout contentLayout;
    public TextView description;

    /**
     * Returns false when the fragment is not attached to an activity. Only fine location is
     * checked.
     */
    public final boolean isLocationPermissionGranted() {
        if (getActivity() == null) return false;
        return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public PushPermissionFragment() {
    }

    public static PushPermissionFragment newInstance(String param1, String param2) {
        return new PushPermissionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_push_permission, container, false);
        permissionLayout = view.findViewById(R.id.ll_push_permission);
        allowButton = view.findViewById(R.id.tv_push_permission_allow);
        description = view.findViewById(R.id.tv_push_permission_description);
        contentLayout = view.findViewById(R.id.ll_push_permission_content);

        // Styling runs before the click listener is set. setupWidgets relies on the four view
        // fields assigned just above.
        setupWidgets();
        // Notification channels exist only from API 26, so they are generated only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationHelper.generateChannels();

        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either a granted location permission or an earlier location request counts as
                // having handled the location step.
                if (PushPermissionFragment.this.isLocationPermissionGranted() ||
                        TAConfigurations.getBoolean("location_permission_requested", false)) {
                    TAConfigurations.setBoolean("permission_requested", true);
                    Intent intent;
                    // The branches are checked in order and the first match wins. For example,
                    // with alert management and region selection both enabled and neither
                    // auto_alert_shown nor push_channel_chose set, the user goes to
                    // AutoAlertFilterActivity and not to ChoosePushChannelsActivity.
                    if (TAConfigurations.getBoolean("enable_feature_alert_management", false) && !TAConfigurations.getBoolean("auto_alert_shown", false)) {
                        intent = new Intent(getActivity(), AutoAlertFilterActivity.class);
                    } else if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
                        intent = new Intent(getActivity(), ChoosePushChannelsActivity.class);
                    } else if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
                        intent = new Intent(getActivity(), LoginActivity.class);
                    } else
                        if (Utilities.needShowAdsActivity()) intent = new Intent(getActivity(), AdsActivity.class);
                    else intent = new Intent(getActivity(), MainActivity.class);
                    PushPermissionFragment.this.startActivity(intent);
                    // Finishing the host activity removes this permission screen once the next
                    // screen has been started.
                    PushPermissionFragment.this.getActivity().finish();
                } else {
                    FragmentActivity activity = PushPermissionFragment.this.getActivity();
                    if (
                            activity != null &&
                                    activity instanceof PermissionsActivity) {
                        ((PermissionsActivity) activity).scrollToLocationPage();
                    }
                }

            }
        });

        return view;
    }

    public void setupWidgets() {
        // Short-circuit evaluation calls reinitCurrentTheme only when no theme is loaded. If that
        // call also fails, the widgets keep their layout defaults.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;

        // A context is needed below to read font files from the assets.
        if (getContext() == null) return;
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int primaryFontSize = configTheme.getFont().getBodyFontSize();
        int secondaryFontSize = configTheme.getFont().getTitleFontSize();

        // Color.parseColor throws IllegalArgumentException for any theme color string it cannot
        // parse, and that exception would abort onCreateView.
        permissionLayout.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        GradientDrawable contentLayoutDrawable = new GradientDrawable();
        // The card behind the description uses the parsed secondary color plus a fixed integer
        // offset, with its corners rounded below.
        contentLayoutDrawable.setColor(Color.parseColor(secondaryColor) + 2130706432);
        // Convert.dpToPx turns 6 dp into pixels, so the corner radius scales with screen density.
        contentLayoutDrawable.setCornerRadius(Convert.dpToPx(6));
        contentLayout.setBackground(contentLayoutDrawable);

        description.setTextColor(Color.parseColor(foregroundColor));
        // The font is loaded from assets at fonts/<primaryFontFamily>.ttf and applied in bold.
        // createFromAsset fails if that file is missing.
        description.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        // Sizes are given in dp units using the theme's body font size.
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);

        // The allow button is drawn as an outline: a transparent fill with a 2 dp stroke in the
        // foreground color.
        GradientDrawable allowButtonDrawable = new GradientDrawable();
        allowButtonDrawable.setColor(Color.TRANSPARENT);
        allowButtonDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        allowButtonDrawable.setCornerRadius(Convert.dpToPx(6));
        allowButton.setBackground(allowButtonDrawable);
        allowButton.setTextColor(Color.parseColor(foregroundColor));
        allowButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        allowButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
