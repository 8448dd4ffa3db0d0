/*
 * Shows one web page under a themed header. The intent's "url" extra is loaded into a WebView and
 * its "title" extra fills the header. Links clicked in the page open in the same WebView, the back
 * key walks its history before closing the screen, and the progress bar is hidden once a page
 * finishes. Lifecycle callbacks report session start, resume, pause and end to ClickStreamV2, and
 * ads are set up again on each resume.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class WebViewActivity extends BaseActivity {

    public ImageView backButton;
    public TextView titleView;
    public WebView webView;

    /**
     * Needs the layout from setContentView, since the WebView is found by id. onCreate calls it
     * before loadUrl so the settings and client apply to the first page.
     */
    public final void setupWebView() {
        webView = findViewById(R.id.wv_content);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of letting the system hand the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, and nothing here shows the bar again, so later
                // navigations show no progress indicator.
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_web_view);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // setupWidgets assigns titleView only once a theme is available, so it is looked up here
        // when no theme could be loaded.
        setupWidgets();
        // Without a theme, setupWidgets returns before touching any view, leaving titleView null
        // and the header unstyled.
        if (titleView == null)
            titleView = findViewById(R.id.tv_title);
        setupWebView();
        // A missing "title" extra leaves the header blank; a missing "url" extra leaves the
        // WebView empty.
        if (getIntent().hasExtra("title"))
            titleView.setText(getIntent().getStringExtra("title"));
        else
            titleView.setText("");
        if (getIntent().hasExtra("url"))
            webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the WebView has history. Once none is left, the default handling
        // closes the activity, whereas the header button always finishes immediately.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this screen as TAContext's current activity each time it comes to the front.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
        ClickStreamV2.onResumeSession(this);
    }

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

    @Override
    public void setupWidgets() {
        // Stops when no theme is loaded and reloading it fails.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getSecondaryColor();
        configTheme.getColor().getTertiaryColor();
        String iconColor = configTheme.getColor().getForegroundColor();
        String backkgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String primaryFont = configTheme.getFont().getPrimaryFontFamily();
        int headerFontSize = configTheme.getFont().getTitleFontSize();

        backButton = findViewById(R.id.btn_back);
        backButton.setColorFilter(Color.parseColor(iconColor));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
        titleView = findViewById(R.id.tv_title);
        titleView.setTextColor(Color.parseColor(iconColor));
        // Expects a file named after the theme's font family under assets/fonts with a .ttf
        // extension.
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
        // The theme's title size is applied in dip units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, headerFontSize);

        // Adding to the alpha byte makes the header semi-transparent
        RelativeLayout headerLayout = findViewById(R.id.header);
        headerLayout.setBackgroundColor(Color.parseColor(primaryColor) + 2130706432);

        RelativeLayout contentLayout = findViewById(R.id.content);
        contentLayout.setBackgroundColor(Color.parseColor(backkgroundColor));
    }

    /**
     * Brand, feature and theme change notifications are ignored, so the styling applied in
     * onCreate stays until the screen is recreated.
     */
    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onThemeChanged() {
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale before the activity uses its resources.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }
}
