/*
 * Loads the disclaimer page into a WebView and, when the user agrees, records that and starts
 * whatever screen nextOnboardingIntent picks, closing itself. nextOnboardingIntent is static and
 * shared: the alert, push channel and login screens also call it after setting their own flags, so
 * it alone decides the order of the remaining steps.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * First onboarding step: shows the page at "disclaimer_url". Agreeing sets "disclaimer_agreed"
 * and moves on; back leaves without agreeing, so the disclaimer shows again on the next start.
 */
public class DisclaimerActivity extends BaseActivity {

    public LinearLayout disclaimerLayout;
    public WebView webView;
    public Button agreeButton;

    /**
     * The rest of the onboarding chain of WelcomeActivity.routeOnStartup: the first step whose
     * flag is still unmet wins, MainActivity when none is left. Each step sets its own flag
     * before calling this, so the chain moves on by one.
     */
    public static Intent nextOnboardingIntent(Context context) {
        // The steps are tried in a fixed order, and disclaimer_agreed is not among them. Example:
        // permissions already requested, alert management on and auto_alert_shown unset gives
        // AutoAlertFilterActivity, whatever the later flags say.
        Class<?> next;
        if (!TAConfigurations.getBoolean("permission_requested", false)) {
            next = PermissionsActivity.class;
        } else if (TAConfigurations.getBoolean("enable_feature_alert_management", false) &&
                !TAConfigurations.getBoolean("auto_alert_shown", false)) {
            next = AutoAlertFilterActivity.class;
        } else if (TAConfigurations.getBoolean("onboarding_region_selection", false) &&
                !TAConfigurations.getBoolean("push_channel_chose", false)) {
            next = ChoosePushChannelsActivity.class;
        } else if (TAConfigurations.getBoolean("onboarding_login", false) &&
                !TAConfigurations.getBoolean("login_page_shown", false) &&
                TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            // Login is offered only when onboarding asks for it, the page has not been shown yet
            // and My 511 is enabled; if any one of the three is missing, the step is skipped.
            next = LoginActivity.class;
        } else if (Utilities.needShowAdsActivity()) {
            next = AdsActivity.class;
        } else {
            next = MainActivity.class;
        }
        Intent intent = new Intent(context, next);
        // Same flags as AdsActivity.openMain: an instance of the target already in the task is
        // reused and the screens above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        disclaimerLayout = findViewById(R.id.ll_disclaimer);
        webView = findViewById(R.id.wv_disclaimer);
        agreeButton = findViewById(R.id.btn_disclaimer_agree);

        // JavaScript stays off for this page, unlike the ad page; the client keeps navigation
        // inside the WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TAConfigurations.getString("disclaimer_url", ""));

        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the next screen is chosen; finish removes this screen so back on
                // the next one cannot return here.
                TAConfigurations.setBoolean("disclaimer_agreed", true);
                startActivity(nextOnboardingIntent(DisclaimerActivity.this));
                finish();
            }
        });
        setupWidgets();
    }

    @Override
    public void onResume() {
        super.onResume();
        TAContext.setCurrentActivity(this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    public void setupWidgets() {
        // Same theme guard as the other onboarding screens: without a theme, the layout's own
        // background stays.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        disclaimerLayout.setBackgroundColor(Color.parseColor(
                MyApplication.getInstance().configTheme.getColor().getPrimaryBackgroundColor()));
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onThemeChanged() {
        setupWidgets();
    }
}
