/*
 * Base for app screens that connects each activity to ConfigManager and to click-stream analytics.
 * onCreate sets the window background, stores the display density for Convert, keeps the screen
 * on, and registers listeners that forward brand-info, feature and theme changes to abstract
 * hooks. onDestroy removes those same listener objects. onResume starts ConfigManager only when
 * TAContext already holds this activity as current. Subclasses supply setupWidgets and the three
 * change hooks.
 */
package com.zenneren.mobile.ta.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Held in fields so the same objects registered in onCreate can be passed to the remove calls
     * in onDestroy.
     */
    private ConfigManager.BrandInfoListener brandInfoListener;
    private ConfigManager.FeatureListener featureListener;
    private ConfigManager.ThemeListener themeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The background is replaced before super.onCreate so the window shows white_bg from the
        // start.
        this.getWindow().setBackgroundDrawable(null);
        this.getWindow().setBackgroundDrawableResource(R.drawable.white_bg);

        super.onCreate(savedInstanceState);

        // Static and shared by every caller of Convert; each newly created activity overwrites it
        // with its own display density.
        Convert.mDensity = getResources().getDisplayMetrics().density;

        Utilities.keepScreenOn(this);

        brandInfoListener = new ConfigManager.BrandInfoListener() {
            @Override
            public void brandInfoChanged() {
                onBrandInfoChanged();
            }
        };

        featureListener = new ConfigManager.FeatureListener() {
            @Override
            public void featureChanged() {
                onFeatureChanged();
            }
        };

        themeListener = new ConfigManager.ThemeListener() {
            @Override
            public void themeChanged() {
                onThemeChanged();
            }
        };

        ConfigManager.getInstance().addBrandInfoListener(brandInfoListener);
        ConfigManager.getInstance().addFeatureListener(featureListener);
        ConfigManager.getInstance().addThemeListener(themeListener);

        // Runs after the listeners are registered.
        ConfigManager.initGlobalVariablesWithConfig();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigManager.getInstance().removeBrandInfoListener(brandInfoListener);
        ConfigManager.getInstance().removeFeatureListener(featureListener);
        ConfigManager.getInstance().removeThemeListener(themeListener);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The start call runs only when this same activity is resumed again, not on the first
        // resume after another screen was current.
        if (TAContext.getCurrentActivity() != null && TAContext.getCurrentActivity().equals(this)) {
            ConfigManager.getInstance().start();
        }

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


    /**
     * Nothing in this class calls it; AdsActivity calls it from onCreate and onThemeChanged.
     */
    abstract protected void setupWidgets();

    abstract protected void onThemeChanged();

    abstract protected void onBrandInfoChanged();

    abstract protected void onFeatureChanged();
}
