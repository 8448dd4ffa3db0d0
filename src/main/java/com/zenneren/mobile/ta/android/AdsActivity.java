/*
 * Presents a JavaScript-enabled web page and, on the close label or the back key, hands over to
 * the map screen through openMain, which reuses an existing map screen in the task and closes this
 * one.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Last onboarding step: shows the launch-flow ad page ("launch_flow_ads_url"); closing it opens
 * the map screen.
 */
public class AdsActivity extends BaseActivity {

    public WebView webView;
    public TextView closeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        webView = findViewById(R.id.wv_ads);
        closeText = findViewById(R.id.tv_ads_close);
        closeText.setText(R.string.close);

        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView rather than
        // passing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(TAConfigurations.getString("launch_flow_ads_url", ""));

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
    }

    public final void openMain() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task, dropping the
        // screens above it, instead of stacking a second copy; finish then removes this screen so
        // back from the map cannot return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also goes to the map screen, so the back key does not simply close this screen.
        openMain();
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
    }

    @Override
    public void onFeatureChanged() {
    }

    @Override
    public void onBrandInfoChanged() {
    }

    @Override
    public void onThemeChanged() {
    }
}
