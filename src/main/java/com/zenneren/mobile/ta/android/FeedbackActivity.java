/*
 * Reads the three feedback settings once in onCreate, hides the row of each one that is empty and
 * wires each visible row to its target: a mail app for the address, or WebViewActivity through
 * openPage for the two links. The back label closes the screen with no result, and the background
 * follows the configured theme.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Feedback choices from the drawer menu: an e-mail to "feedback_email", the feedback web page
 * ("feedback_web_link") and the report-a-problem page ("report_problem_link"). Each choice shows
 * only when its setting is not empty.
 */
public class FeedbackActivity extends BaseActivity {

    public LinearLayout feedbackLayout;
    public TextView emailText;
    public TextView webText;
    public TextView reportProblemText;
    public TextView backText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        feedbackLayout = findViewById(R.id.ll_feedback);
        emailText = findViewById(R.id.tv_feedback_email);
        webText = findViewById(R.id.tv_feedback_web);
        reportProblemText = findViewById(R.id.tv_feedback_report_problem);
        backText = findViewById(R.id.tv_feedback_back);
        backText.setText(R.string.feedback);

        // Captured as finals for the click handlers; a setting changed while the screen is open is
        // not picked up until the screen is created again.
        final String email = TAConfigurations.getString("feedback_email", "");
        final String webLink = TAConfigurations.getString("feedback_web_link", "");
        final String problemLink = TAConfigurations.getString("report_problem_link", "");

        emailText.setVisibility(email.isEmpty() ? View.GONE : View.VISIBLE);
        webText.setVisibility(webLink.isEmpty() ? View.GONE : View.VISIBLE);
        reportProblemText.setVisibility(problemLink.isEmpty() ? View.GONE : View.VISIBLE);

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto: address limits the targets to mail apps, and the
                // chooser is shown on every tap with the feedback subject filled in.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
                startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
            }
        });
        webText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's own label becomes the page title, so the web screen is headed with
                // what the user tapped.
                openPage(webLink, webText.getText().toString());
            }
        });
        reportProblemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(problemLink, reportProblemText.getText().toString());
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setupWidgets();
    }

    /**
     * Passes the page under the extras "url" and "title", the same keys LoginActivity uses for
     * WebViewActivity.
     */
    public final void openPage(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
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
        // Skips the background when no theme is loaded and reinitCurrentTheme does not bring one
        // back.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;
        feedbackLayout.setBackgroundColor(Color.parseColor(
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
        // Theme updates from ConfigManager reach here through BaseActivity on the UI thread, so
        // the new background applies while the screen is open.
        setupWidgets();
    }
}
