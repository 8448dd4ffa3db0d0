package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zenneren.mobile.ta.android.managers.ConfigManager;

// Parent of every screen: listens to ConfigManager's brand-info, feature and theme changes
// while it exists and forwards them to the hooks each screen implements.
public abstract class BaseActivity extends AppCompatActivity implements ConfigManager.BrandInfoListener,
        ConfigManager.FeatureListener, ConfigManager.ThemeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.addBrandInfoListener(this);
        configManager.addFeatureListener(this);
        configManager.addThemeListener(this);
    }

    @Override
    protected void onDestroy() {
        ConfigManager configManager = ConfigManager.getInstance();
        configManager.removeBrandInfoListener(this);
        configManager.removeFeatureListener(this);
        configManager.removeThemeListener(this);
        super.onDestroy();
    }

    // Config callbacks may arrive on a worker thread; the hooks touch views, so run them on the UI thread.
    @Override
    public void brandInfoChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBrandInfoChanged();
            }
        });
    }

    @Override
    public void featureChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFeatureChanged();
            }
        });
    }

    @Override
    public void themeChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onThemeChanged();
            }
        });
    }

    public abstract void setupWidgets();

    public abstract void onFeatureChanged();

    public abstract void onBrandInfoChanged();

    public abstract void onThemeChanged();
}
