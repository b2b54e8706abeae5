/*
 * Shows a two-page pager that takes the user through permission requests, location on the first
 * page and push notifications on the second, with two round indicator views marking the current
 * page. onCreate reuses fragments the fragment manager restored or creates new ones, styles the
 * screen from the current theme, then attaches the pager adapter, which hands back those same
 * fragment fields. Permission results come to the activity and are routed by request code to the
 * matching fragment, and the location result is also forwarded to TsPermissions. Lifecycle
 * callbacks report sessions to click-stream analytics, and each resume sets up ads.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.fragment.LocationPermissionFragment;
import com.zenneren.mobile.ta.android.fragment.PushPermissionFragment;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class PermissionsActivity  extends BaseActivity {
    FragmentActivity activity;
    /**
     * Held so the pager adapter can pass this activity to a new LocationPermissionFragment.
     */
    Activity m_activity;
    /**
     * Shared by onCreate, the adapter and the permission callbacks; the adapter only creates a
     * fragment when the field is still null, so every path uses one instance.
     */
    LocationPermissionFragment locationPermissionFragment;
    PushPermissionFragment pushPermissionFragment;
    private ViewPager vpPermissions;
    private ScreenSlidePagerAdapter screenSlidePagerAdapter;
    private TextView tvFirst;
    /**
     * Indicator backgrounds that every setupWidgets run rebuilds; tvFirst and tvSecond each show
     * one of them, depending on the current page.
     */
    GradientDrawable gdSelected, gdUnselected;
    private LinearLayout llPermissions;
    private TextView tvSecond;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the current activity and sets up ads every time it comes back
        // to the foreground.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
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
    protected void setupWidgets() {
        // With no theme loaded, one rebuild is tried; if it fails the method returns before any
        // colour or drawable is set, and the fragments are not styled either.
        if (MyApplication.getInstance().configTheme == null){
            boolean result = Utilities.reinitCurrentTheme();
            if (result == false){
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String primary = theme.getColor().getSecondaryColor();
        String foreground = theme.getColor().getForegroundColor();
        String color_background = theme.getColor().getPrimaryBackgroundColor();
        String secondary_background_color = theme.getColor().getSecondaryBackgroundColor();
        llPermissions.setBackgroundColor(Color.parseColor(color_background));

        gdSelected = new GradientDrawable();
        gdSelected.setShape(GradientDrawable.OVAL);
        gdSelected.setColor(Color.parseColor(foreground));

        gdUnselected = new GradientDrawable();
        gdUnselected.setShape(GradientDrawable.OVAL);
        // Adding 0x3F000000 to the ARGB int changes only the alpha byte: for an opaque "#RRGGBB"
        // colour, alpha 0xFF plus 0x3F wraps to 0x3E, so the unselected dot is drawn mostly
        // transparent in the same colour.
        gdUnselected.setColor(Color.parseColor(foreground) + 0x3F000000);

        // The fragments are restyled too; the null checks cover calls made before onCreate has
        // assigned them.
        if (locationPermissionFragment != null){
            locationPermissionFragment.setupWidgets();
        }
        if (pushPermissionFragment != null){
            pushPermissionFragment.setupWidgets();
        }
    }

    @Override
    protected void onThemeChanged() {
        // Re-runs setupWidgets, which rebuilds the indicator drawables, then reassigns them
        // to tvFirst and tvSecond for the current page.
        setupWidgets();
        int position = vpPermissions.getCurrentItem();
        tvFirst.setBackground(position == 0 ? gdSelected : gdUnselected);
        tvSecond.setBackground(position == 0 ? gdUnselected : gdSelected);
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }

    public void scrollToLocationPage() {
        // Does nothing until onCreate has found the pager.
        if (vpPermissions !=null){
            vpPermissions.setCurrentItem(0);
        }
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter{
        public ScreenSlidePagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Page 0 is location; every other position returns the push fragment, which, with
            // getCount fixed at 2, means page 1 only.
            if (position == 0) {
                // A new fragment is made only if onCreate has not already assigned one, so the
                // pager shows the same instance that the permission callbacks reach.
                if (locationPermissionFragment == null){
                    locationPermissionFragment = new LocationPermissionFragment(m_activity);
                }

                return locationPermissionFragment;
            }
            else {
                if (pushPermissionFragment == null){
                    pushPermissionFragment = new PushPermissionFragment();
                }

                return pushPermissionFragment;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_activity = this;
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_permissions);
        vpPermissions = findViewById(R.id.vp_permissions);
        llPermissions = findViewById(R.id.ll_permissions);
        tvFirst = findViewById(R.id.tv_first);
        tvSecond = findViewById(R.id.tv_second);
        // Both fragments are restored or created before setupWidgets so that their setupWidgets calls are
        // made. They must exist before the permission result callbacks below can reach them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LocationPermissionFragment) {
                locationPermissionFragment = (LocationPermissionFragment) fragment;
            } else if (fragment instanceof PushPermissionFragment) {
                pushPermissionFragment = (PushPermissionFragment) fragment;
            }
        }
        if (locationPermissionFragment == null) {
            locationPermissionFragment = new LocationPermissionFragment(this);
        }
        if (pushPermissionFragment == null) {
            pushPermissionFragment = new PushPermissionFragment();
        }
        setupWidgets();
        // Page 0 is shown first, so the first dot starts selected; the listener below keeps the
        // pair in step as the user swipes.
        tvFirst.setBackground(gdSelected);
        tvSecond.setBackground(gdUnselected);
        screenSlidePagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        vpPermissions.setAdapter(screenSlidePagerAdapter);
        vpPermissions.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    tvFirst.setBackground(gdSelected);
                    tvSecond.setBackground(gdUnselected);
                }
                else {
                    tvFirst.setBackground(gdUnselected);
                    tvSecond.setBackground(gdSelected);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 9000 is the location request: a grant in the first result moves on to the
            // background permission check, permissionConfirmed runs whether or not it was granted,
            // and the result is then also passed to TsPermissions.
            case 9000: {
                // An empty grantResults array counts as not granted, so only permissionConfirmed
                // runs.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationPermissionFragment != null){
                        locationPermissionFragment.checkBackgroundPermission();
                    }
                }
                if (locationPermissionFragment != null){
                    locationPermissionFragment.permissionConfirmed();
                }
                TsPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
            }
            // Code 9006 reaches only the push fragment; its grant result is not looked at here.
            case 9006: {
                if (pushPermissionFragment != null){
                    pushPermissionFragment.permissionConfirmed();
                }
                break;
            }
        }
    }
}
