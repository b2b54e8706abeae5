/*
 * Shows a launch-time ad screen: a themed full-screen layout with a close label and a web view
 * that loads a configured URL. onCreate inflates the layout, logs a page event and styles the
 * screen through setupWidgets. When the use_google_ads flag is on and an interstitial id is set,
 * it also starts a countdown. Both the close label and the countdown's finish go through
 * goToMainActivity, which stops the timer, opens MainActivity and finishes this screen. Theme
 * changes reported by the base class run setupWidgets again.
 */
package com.zenneren.mobile.ta.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class AdsActivity extends BaseActivity {

    /**
     * Created only in onCreate when both ad settings are present and null otherwise, which is why
     * onDestroy and goToMainActivity check it for null.
     */
    private CountDownTimer mCountDownTimer;
    private RelativeLayout rlAds;
    private WebView wvAds;

    private boolean adsFinished = true;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with the app's locale before attaching, so resources for this
        // screen resolve in that locale.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }


    @Override
    protected void onResume() {
        // The base onResume already starts ConfigManager if this activity was current, records it
        // in TAContext and resumes the click-stream session; the two lines below record and resume
        // again.
        super.onResume();
        TAContext.setCurrentActivity(this);
        ClickStreamV2.onResumeSession(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops a pending onFinish from launching MainActivity after this screen has
        // been destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }


    protected void setupWidgets() {

        // If no theme is loaded and reinitialising fails, the method returns before styling
        // anything or setting up the web view, so no ad page is loaded.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme theme = MyApplication.getInstance().configTheme;

        String primaryBackgroundColor = theme.getColor().getPrimaryBackgroundColor();
        int bodyFontSize = theme.getFont().getBodyFontSize();

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; "#1A2B3C"
        // is accepted.
        rlAds.setBackgroundColor(Color.parseColor(primaryBackgroundColor));

        TextView tvClose = (TextView) findViewById(R.id.tv_close);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMainActivity();
            }
        });
        // Density-independent units scale the size with the screen; for example, 16 becomes 32
        // pixels at density 2.0.
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        setupWebView();
    }


    @Override
    protected void onThemeChanged() {
        // Reapplies colours and font size, and reloads the ad URL through setupWebView.
        setupWidgets();
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setupWebView() {
        wvAds = (WebView) findViewById(R.id.wv_ads);

        wvAds.getSettings().setJavaScriptEnabled(true);
        wvAds.getSettings().setBuiltInZoomControls(false);
        wvAds.getSettings().setSupportZoom(false);

        wvAds.getSettings().setLoadWithOverviewMode(false);
        wvAds.getSettings().setUseWideViewPort(false);
        // The next setCacheMode call replaces this mode, so the view ends up using default
        // caching.
        wvAds.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Sets the behavior of caching onto default behavior
        wvAds.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvAds.setBackgroundColor(Color.TRANSPARENT);
        wvAds.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The default is an empty string, so a missing key hides the web view instead of loading
        // anything.
        if (!TAConfigurations.getString("launch_flow_ads_url", "").isEmpty()) {
            wvAds.loadUrl(TAConfigurations.getString("launch_flow_ads_url", ""));
            wvAds.setVisibility(View.VISIBLE);
        } else {
            wvAds.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_ads);

        ClickStreamV2.logEvent("Page_Ads");

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        rlAds = findViewById(R.id.rl_ads);
        setupWidgets();


        // Both the flag and a non-empty id are required; otherwise no timer runs and the screen
        // stays until the close label is tapped.
        if (TAConfigurations.getBoolean("use_google_ads", false) && !TAConfigurations.getString("google_interstitial_id", "").isEmpty()) {
            initAds();
            // Defaults to 5000 ms. The timer ticks every 500 ms, but onTick is empty, so only
            // onFinish acts, here about five seconds after start.
            int googleIntersititialDisplayTime = TAConfigurations.getInt("google_interstitial_display_time", 5000);

            mCountDownTimer = new CountDownTimer(googleIntersititialDisplayTime, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    Logger.i("ads", "time expired, going to main activity");
                    goToMainActivity();
                }
            };
            mCountDownTimer.start();

        }
    }

    private void initAds() {

    }

    /**
     * Cancelling first keeps the timer from firing a second MainActivity launch after a close tap,
     * and finish removes this screen from the back stack.
     */
    private void goToMainActivity() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        adsFinished = true;
        Intent goToIntent = new Intent(this, MainActivity.class);
        startActivity(goToIntent);
        finish();
    }

}
