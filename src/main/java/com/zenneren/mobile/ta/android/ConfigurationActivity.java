/*
 * Fills one text field per key from the stored settings and, on save, writes the trimmed field
 * contents back under the same keys before starting ConfigManager and closing. KEYS and INPUT_IDS
 * pair up by index, and inputs takes its size from KEYS.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Hidden advanced settings, opened from the drawer footer after the "control_panel_code"
 * password: the configuration server and the backend addresses. Saving stores them and asks
 * ConfigManager for a fresh configuration.
 */
public class ConfigurationActivity extends BaseActivity {

    public static final String[] KEYS = {"config_url", "base_url", "web_url"};
    public static final int[] INPUT_IDS = {R.id.et_config_url, R.id.et_config_base_url, R.id.et_config_web_url};

    public final EditText[] inputs = new EditText[KEYS.length];
    public Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        for (int i = 0; i < KEYS.length; i++) {
            inputs[i] = findViewById(INPUT_IDS[i]);
            inputs[i].setText(TAConfigurations.getString(KEYS[i], ""));
        }
        saveButton = findViewById(R.id.btn_config_save);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values are stored before ConfigManager.start runs, so anything it reads
                // under these keys during start is the new text; surrounding spaces are cut, and
                // an emptied field is stored as an empty string.
                for (int i = 0; i < KEYS.length; i++)
                    TAConfigurations.setString(KEYS[i], inputs[i].getText().toString().trim());
                ConfigManager.getInstance().start();
                // Finishing returns to whatever opened this screen; no result is set.
                finish();
            }
        });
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

    /**
     * No view here follows the theme, so the config hooks have nothing to do.
     */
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
