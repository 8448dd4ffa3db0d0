/*
 * Onboarding screen that takes the user through two pages, location permission then push
 * permission, in a swipeable pager with two dot indicators. onCreate builds both fragments before
 * the pager adapter so getItem hands back those same instances, and setupWidgets has to run before
 * the dots get their backgrounds because it creates the two oval drawables. Page changes and theme
 * changes both go through showPageIndicators, which swaps the solid and faded drawables between
 * the dots. The location permission result is routed back to the location fragment, and lifecycle
 * callbacks keep click-stream sessions and the current activity in step.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.fragment.LocationPermissionFragment;
import com.zenneren.mobile.ta.android.fragment.PushPermissionFragment;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class PermissionsActivity extends BaseActivity {

    public ViewPager viewPager;
    public PermissionsPagerAdapter pagerAdapter;
    public TextView firstTextView;
    public TextView secondTextView;
    public LinearLayout permissionsLayout;

    /**
     * Kept for the adapter, which rebuilds the location fragment with it when that field is null.
     */
    public Activity activity;

    public LocationPermissionFragment locationPermissionFragment;
    public PushPermissionFragment pushPermissionFragment;

    public GradientDrawable firstBackground;
    public GradientDrawable secondBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;

        Utilities.keepScreenOn(this);

        setContentView(R.layout.activity_permissions);

        viewPager = findViewById(R.id.vp_permissions);
        permissionsLayout = findViewById(R.id.ll_permissions);
        firstTextView = findViewById(R.id.tv_first);
        secondTextView = findViewById(R.id.tv_second);

        locationPermissionFragment = new LocationPermissionFragment(this);
        pushPermissionFragment = new PushPermissionFragment();

        // Creates firstBackground and secondBackground; when no theme is cached and
        // reinitialization returns false, both stay null and the dots get a null background.
        setupWidgets();

        firstTextView.setBackground(firstBackground);
        secondTextView.setBackground(secondBackground);

        pagerAdapter = new PermissionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                showPageIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onFeatureChanged() {

    }

    @Override
    public void onBrandInfoChanged() {

    }

    @Override
    public void onThemeChanged() {

        // setupWidgets makes new drawables, so they have to be reapplied to the dots for the
        // current page, or the dots would keep the old colors.
        setupWidgets();
        showPageIndicators(viewPager.getCurrentItem());
    }

    /** Marks the given page's indicator. Any position other than 0 is treated as the second page. */
    private void showPageIndicators(int position) {
        // For position 1 the first dot gets the faded drawable and the second dot the solid one.
        if (position == 0) {

            firstTextView.setBackground(firstBackground);
            secondTextView.setBackground(secondBackground);
        } else {

            firstTextView.setBackground(secondBackground);
            secondTextView.setBackground(firstBackground);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(base));
    }

    @Override
    public void onPause() {

        super.onPause();

        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 9000 is the only request code this screen handles; results for any other code are
            // ignored.
            case 9000: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The background check runs only when the first result is a grant, while
                    // permissionConfirmed runs in every case, including a cancelled request with
                    // empty arrays.
                    if (locationPermissionFragment != null) {
                        locationPermissionFragment.checkBackgroundPermission();
                    }
                }

                if (locationPermissionFragment != null) {
                    locationPermissionFragment.permissionConfirmed();
                }

                return;
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Registers this screen as the current activity each time it returns to the foreground,
        // before the ad setup that follows.
        TAContext.setCurrentActivity(this);

        AdManager.setupAd(this);

        ClickStreamV2.onResumeSession(this);
    }

    @Override
    public void onStart() {

        super.onStart();

        // Session start and end are paired with onStart and onStop; pause and resume are reported
        // from their own callbacks.
        ClickStreamV2.onStartSession(this);
    }

    @Override
    public void onStop() {

        super.onStop();

        ClickStreamV2.onEndSession(this);
    }

    public class PermissionsPagerAdapter extends FragmentStatePagerAdapter {

        public PermissionsPagerAdapter(FragmentManager filterPagerFragment) {
            super(filterPagerFragment);
        }


        @NonNull
        @Override
        public Fragment getItem(int position) {

            // Position 0 is the location page and any other position is the push page; with
            // getCount fixed at 2, only 0 and 1 occur.
            if (position == 0) {

                if (locationPermissionFragment == null) {
                    locationPermissionFragment = new LocationPermissionFragment(activity);
                }

                return locationPermissionFragment;
            } else {

                if (pushPermissionFragment == null) {
                    pushPermissionFragment = new PushPermissionFragment();
                }

                return pushPermissionFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Jumps to the location page; does nothing if the pager has not been found yet.
     */
    public void scrollToLocationPage() {

        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void setupWidgets() {

        // reinitCurrentTheme is called only when no theme is cached, and configTheme is then read
        // again from the application.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            configTheme.getColor().getSecondaryColor();

            String foregroundColor = configTheme.getColor().getForegroundColor();

            String mainBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

            configTheme.getColor().getSecondaryBackgroundColor();

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty one.
            permissionsLayout.setBackgroundColor(Color.parseColor(mainBackgroundColor));

            firstBackground = new GradientDrawable();
            firstBackground.setShape(GradientDrawable.OVAL);
            firstBackground.setColor(Color.parseColor(foregroundColor));

            // For foreground #112233, parseColor gives 0xFF112233; adding 0x3F000000 wraps the int
            // to 0x3E112233, so alpha drops from 0xFF to 0x3E and the dot is mostly transparent.
            secondBackground = new GradientDrawable();
            secondBackground.setShape(GradientDrawable.OVAL);
            // Offsets the alpha byte of the foreground color to get a faded variant
            secondBackground.setColor(Color.parseColor(foregroundColor) + 0x3F000000);

            // The fragments restyle themselves through the same call, so a theme change reaches
            // both pages.
            if (locationPermissionFragment != null) {
                locationPermissionFragment.setupWidgets();
            }

            if (pushPermissionFragment != null) {
                pushPermissionFragment.setupWidgets();
            }
        }
    }

}
