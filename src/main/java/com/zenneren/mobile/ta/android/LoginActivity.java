/*
 * Collects a user name and password, posts them as JSON through ServerDelegate and, on a reply
 * carrying a token, saves the session and leaves with RESULT_OK; a failed or token-less reply
 * keeps the screen open with a toast. Links for forgotten passwords and sign-up open pages under
 * the same web_url base, built by webUrl. Each exit the screen offers goes through leave, which
 * sets the result and, when this screen is alone in its task, starts the next onboarding screen.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * My 511 login. Posts {"username","password"} to web_url + "login_url"; a reply with a non-empty
 * "token" stores the token and user name through MyApplication and returns RESULT_OK to the
 * caller (MainActivity waits for request code 9526). Opened as an onboarding step it sets
 * "login_page_shown" and, when it is the last screen left, continues the onboarding chain.
 */
public class LoginActivity extends BaseActivity {

    public LinearLayout loginLayout;
    public EditText userNameInput;
    public EditText passwordInput;
    public Button loginButton;
    public TextView forgotPasswordText;
    public TextView signUpText;
    public TextView closeText;

    /**
     * Returns web_url with a trailing slash so relative paths can be appended, writing the fixed
     * value back: a stored "base" becomes "base/", and the default login path then gives
     * "base/api/my511/Login". A null setting is returned as is.
     */
    public static String webUrl() {
        String webUrl = TAConfigurations.getString("web_url", "");
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl = webUrl + "/";
            TAConfigurations.setString("web_url", webUrl);
        }
        return webUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Set as soon as the screen opens, so closing it without logging in still counts the step
        // as done, and the onboarding chain will not offer it again.
        TAConfigurations.setBoolean("login_page_shown", true);

        loginLayout = findViewById(R.id.ll_login);
        userNameInput = findViewById(R.id.et_login_user_name);
        passwordInput = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login);
        forgotPasswordText = findViewById(R.id.tv_login_forgot_password);
        signUpText = findViewById(R.id.tv_login_sign_up);
        closeText = findViewById(R.id.tv_login_close);
        loginButton.setText(R.string.log_in);
        closeText.setText(R.string.close);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed, but the password is sent exactly as typed.
                login(userNameInput.getText().toString().trim(), passwordInput.getText().toString());
            }
        });
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", webUrl() + TAConfigurations.getString("forgot_password_url", ""));
                intent.putExtra("title", forgotPasswordText.getText().toString());
                startActivity(intent);
            }
        });
        signUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = webUrl() + TAConfigurations.getString("new_registration_url", "");
                Intent intent;
                // The sign-up page opens in the app's web view or in the browser.
                if (TAConfigurations.getBoolean("enable_web_view_load_sign_up", true)) {
                    intent = new Intent(LoginActivity.this, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", signUpText.getText().toString());
                } else {
                    // With the web view option off, the page goes to any app that handles the
                    // link.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                }
                startActivity(intent);
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave(RESULT_CANCELED);
            }
        });
        setupWidgets();
    }

    public final void login(final String userName, String password) {
        // An empty field stops here with a toast and no request.
        if (userName.isEmpty() || password.isEmpty()) {
            ToastHelper.showShortDurationToast(this, getString(R.string.login_missing_input));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("username", userName);
            body.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Disabled while the request runs so repeated taps cannot post twice; both callbacks
        // enable it again.
        loginButton.setEnabled(false);
        // Without a stored login_url, the path defaults to api/my511/Login under webUrl().
        String url = webUrl() + TAConfigurations.getString("login_url", "api/my511/Login");
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, url, body.toString(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loginButton.setEnabled(true);
                        String token = response.optString("token", "");
                        // A reply without a token, or with an empty one, counts as a failed login
                        // even though the request itself succeeded.
                        if (token.isEmpty()) {
                            ToastHelper.showShortDurationToast(LoginActivity.this, getString(R.string.login_failed));
                            return;
                        }
                        MyApplication.getInstance().setToken(token);
                        // The server's user_name wins; if it is absent, the name typed here is
                        // kept.
                        MyApplication.getInstance().setUserName(response.optString("user_name", userName));
                        leave(RESULT_OK);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loginButton.setEnabled(true);
                        ToastHelper.showShortDurationToast(LoginActivity.this, getString(R.string.login_failed));
                    }
                });
    }

    /**
     * Returns to the caller. When nothing is below this screen (the onboarding callers finish
     * themselves), the onboarding chain goes on instead.
     */
    public final void leave(int resultCode) {
        setResult(resultCode);
        // Being alone in the task means the onboarding step that opened this screen has finished,
        // so nothing would receive the result; login_page_shown is already set, so the chain moves
        // past login.
        if (isTaskRoot())
            startActivity(DisclaimerActivity.nextOnboardingIntent(this));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends like the close label, with RESULT_CANCELED, so onboarding continues either
        // way.
        leave(RESULT_CANCELED);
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
        // Without a theme, either loaded or restored, the layout keeps its own background.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        loginLayout.setBackgroundColor(Color.parseColor(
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
