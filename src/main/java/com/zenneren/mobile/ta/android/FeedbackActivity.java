/*
 * Each of the two buttons looks up a configured URL and either loads it in the web view or, when
 * it is empty, opens an email chooser. Back steps through the web view's history before leaving,
 * while the top back button closes the screen at once. setupWidgets applies the theme colors on
 * creation and again on each theme change.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.zenneren.mobile.ta.android.databinding.ActivityFeedbackBinding;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * "I like the app" opens the configured feedback_web_link and "There is a problem" the
 * report_problem_link in the page's web view; a link that is not configured falls back to an
 * email to feedback_email.
 */
public class FeedbackActivity extends BaseActivity {

    private ActivityFeedbackBinding binding;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.wvFeedback.getSettings().setJavaScriptEnabled(true);
        binding.wvFeedback.setWebViewClient(new WebViewClient());
        binding.btnBack.setOnClickListener(v -> finish());
        binding.btnILikeTheApp.setOnClickListener(v -> openLink("feedback_web_link"));
        binding.btnThereIsAProblem.setOnClickListener(v -> openLink("report_problem_link"));
        setupWidgets();
    }

    private void openLink(String linkKey) {
        String url = TAConfigurations.getString(linkKey, "");
        if (url.isEmpty()) {
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject joins
            // the app name and the feedback label with a space.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + TAConfigurations.getString("feedback_email", "")));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback));
            startActivity(Intent.createChooser(intent, getString(R.string.feedback)));
            return;
        }
        // The web view is shown on the first link and stays visible; a later link replaces its
        // page.
        binding.wvFeedback.setVisibility(View.VISIBLE);
        binding.wvFeedback.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page first; with no history left it leaves the screen, even
        // while a page is shown.
        if (binding.wvFeedback.canGoBack()) {
            binding.wvFeedback.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setupWidgets() {
        // If no theme can be restored, the layout keeps its own colors.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        int foregroundColor = Color.parseColor(theme.getColor().getForegroundColor());
        int backgroundColor = Color.parseColor(theme.getColor().getPrimaryBackgroundColor());
        ColorStateList primaryColor = ColorStateList.valueOf(Color.parseColor(theme.getColor().getPrimaryColor()));

        binding.rlFeedback.setBackgroundColor(backgroundColor);
        binding.tvFeedbackTitle.setTextColor(foregroundColor);
        // The back icon is tinted with the foreground color; button text takes the background
        // color to contrast with the primary fill.
        binding.btnBack.setColorFilter(foregroundColor);
        binding.btnILikeTheApp.setBackgroundTintList(primaryColor);
        binding.btnILikeTheApp.setTextColor(backgroundColor);
        binding.btnThereIsAProblem.setBackgroundTintList(primaryColor);
        binding.btnThereIsAProblem.setTextColor(backgroundColor);
    }

    @Override
    protected void onThemeChanged() {
        setupWidgets();
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }
}
