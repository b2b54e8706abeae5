/*
 * Shows the disclaimer with optional links to the terms, privacy and disclaimer pages, which open
 * over the screen in an in-page web view. Agreeing stores disclaimer_agreed and hands over to
 * goToNextOnboardingScreen, which other onboarding screens also call to pick the next step from
 * the stored flags; disagreeing just closes the screen. setupWidgets takes the colors from
 * MyApplication's configTheme on creation and again on every theme change.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.databinding.ActivityDisclaimerBinding;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class DisclaimerActivity extends BaseActivity {

    private ActivityDisclaimerBinding binding;

    /**
     * Starts the first onboarding screen after the disclaimer that still applies, in
     * WelcomeActivity's order: permissions, alert filter, push channels, login, ads, MainActivity.
     * Each onboarding screen stores its own flag before calling this, so finished steps are
     * skipped. The caller finishes itself.
     */
    public static void goToNextOnboardingScreen(Activity activity) {
        Intent intent;
        if (!TAConfigurations.getBoolean("permission_requested", false)) {
            intent = new Intent(activity, PermissionsActivity.class);
        } else if (TAConfigurations.getBoolean("enable_feature_alert_management", false) && !TAConfigurations.getBoolean("auto_alert_shown", false)) {
            intent = new Intent(activity, AutoAlertFilterActivity.class);
        } else if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
            // enable_legacy_push_channel only chooses between the two push-channel screens;
            // whether this step runs at all depends on push_channel_chose.
            if (TAConfigurations.getBoolean("enable_legacy_push_channel", false)) {
                intent = new Intent(activity, ChoosePushChannelsActivityLegacy.class);
            } else {
                intent = new Intent(activity, ChoosePushChannelsActivity.class);
            }
        } else if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            intent = new Intent(activity, LoginActivity.class);
        } else if (Utilities.needShowAdsActivity()) {
            intent = new Intent(activity, AdsActivity.class);
        } else {
            intent = new Intent(activity, MainActivity.class);
        }
        // If the chosen screen is already in the back stack, the screens above it are cleared and
        // that instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDisclaimerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.tvAgree.setOnClickListener(v -> {
            TAConfigurations.setBoolean("disclaimer_agreed", true);
            goToNextOnboardingScreen(this);
            finish();
        });
        // Disagreeing leaves without storing disclaimer_agreed.
        binding.tvDisagree.setOnClickListener(v -> finish());

        setupLink(binding.tvTerms, binding.tvTermsDivider, "terms_of_use_url");
        setupLink(binding.tvPrivacy, binding.tvPrivacyDivider, "privacy_url");
        setupLink(binding.tvDisclaimer, binding.tvDisclaimerDivider, "disclaimer_url");

        // The web container starts hidden and appears only when a link is tapped; the plain
        // WebViewClient keeps followed links inside this view rather than handing them to a
        // browser.
        binding.wvInternal.getSettings().setJavaScriptEnabled(true);
        binding.wvInternal.setWebViewClient(new WebViewClient());
        binding.wvInternal.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                binding.pbWeb.setProgress(newProgress);
                // The bar stays visible while a page loads and hides once progress reaches 100.
                binding.pbWeb.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        binding.ivBack.setOnClickListener(v -> binding.rlWebContainer.setVisibility(View.GONE));
        binding.rlWebContainer.setVisibility(View.GONE);

        setupWidgets();
    }

    /**
     * A link whose URL is not configured is hidden together with its divider.
     */
    private void setupLink(TextView link, TextView divider, String urlKey) {
        // The URL is read once here, so the click listener below keeps loading this value even if
        // the setting changes later.
        String url = TAConfigurations.getString(urlKey, "");
        if (url.isEmpty()) {
            link.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        link.setOnClickListener(v -> {
            binding.rlWebContainer.setVisibility(View.VISIBLE);
            binding.wvInternal.loadUrl(url);
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open web page and leaves the screen only when no page is shown.
        if (binding.rlWebContainer.getVisibility() == View.VISIBLE) {
            binding.rlWebContainer.setVisibility(View.GONE);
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
        // Each theme color string must be parseable by Color.parseColor, which throws
        // IllegalArgumentException otherwise.
        int primaryColor = Color.parseColor(theme.getColor().getPrimaryColor());
        int foregroundColor = Color.parseColor(theme.getColor().getForegroundColor());
        int backgroundColor = Color.parseColor(theme.getColor().getPrimaryBackgroundColor());

        binding.llDisclaimer.setBackgroundColor(backgroundColor);
        binding.tvTitle.setTextColor(foregroundColor);
        binding.tvDisclaimerDescription.setTextColor(foregroundColor);
        binding.tvTerms.setTextColor(primaryColor);
        binding.tvPrivacy.setTextColor(primaryColor);
        binding.tvDisclaimer.setTextColor(primaryColor);
        binding.tvAgree.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        // Button text takes the page background color so it stands out on the primary and
        // secondary fills.
        binding.tvAgree.setTextColor(backgroundColor);
        binding.tvDisagree.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getColor().getSecondaryColor())));
        binding.tvDisagree.setTextColor(backgroundColor);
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
