/*
 * Shows the location permission page, coloured from the app's theme, and starts the location
 * request from its allow button. The activity reference comes from the one-argument constructor or
 * from onAttach, and it is used for both the requests and the background dialog. The view binding
 * exists only between onCreateView and onDestroyView, and setupWidgets does nothing outside that
 * window. checkBackgroundPermission and permissionConfirmed use only the activity and app-wide
 * flags, not the views.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.databinding.FragmentLocationPermissionBinding;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * First page of PermissionsActivity. The requests are made through the activity, so the answers
 * come back to PermissionsActivity.onRequestPermissionsResult under code 9000.
 */
public class LocationPermissionFragment extends Fragment {

    /**
     * Overwritten in onAttach by the attached context, which must be an Activity or the cast
     * throws ClassCastException.
     */
    private Activity activity;
    private FragmentLocationPermissionBinding binding;

    /**
     * Fragments must keep a public no-argument constructor so the system can recreate them; the
     * activity is then set in onAttach.
     */
    public LocationPermissionFragment() {
    }

    public LocationPermissionFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLocationPermissionBinding.inflate(inflater, container, false);
        // Fine and coarse are asked for together, and the background request below reuses code
        // 9000, so both kinds of answer arrive under the same code.
        binding.tvLocationPermissionAllow.setOnClickListener(v -> ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 9000));
        setupWidgets();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released so the fragment does not hold destroyed views; setupWidgets checks for null
        // because of this.
        binding = null;
    }

    public void setupWidgets() {
        if (binding == null) {
            return;
        }
        if (MyApplication.getInstance().configTheme == null) {
            // If the theme cannot be reloaded, the widgets keep the colours from the layout.
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        int foregroundColor = Color.parseColor(theme.getColor().getForegroundColor());
        int backgroundColor = Color.parseColor(theme.getColor().getPrimaryBackgroundColor());
        binding.llLocationPermission.setBackgroundColor(backgroundColor);
        binding.tvLocationPermissionDescription.setTextColor(foregroundColor);
        binding.tvSwipeLeft.setTextColor(foregroundColor);
        binding.tvLocationPermissionAllow.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getColor().getPrimaryColor())));
        // The allow text takes the background colour so it stands out on the button's
        // primary-colour tint.
        binding.tvLocationPermissionAllow.setTextColor(backgroundColor);
    }

    /**
     * Called once location is granted. Background location (Android 10 and later) is asked for
     * separately, once, after an explanation.
     */
    public void checkBackgroundPermission() {
        // Returns before Android 10, where no separate background permission exists. It also
        // returns when the permission is already granted or the explanation has been shown before.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
                || MyApplication.getInstance().isShowedBackgroundPermissionExplanation()) {
            return;
        }
        // Set before the dialog appears, so the explanation is shown at most once even if OK is
        // never pressed.
        MyApplication.getInstance().setShowedBackgroundPermissionExplanation(true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.request_background_location_explanation)
                .setCancelable(false)
                .setPositiveButton(R.string.OK, (dialog, which) -> ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 9000))
                .show();
    }

    /**
     * The location request has been answered, granted or not: the permission pages need not be
     * shown on the next launch.
     */
    public void permissionConfirmed() {
        // PushPermissionFragment.permissionConfirmed checks this same key before it ends the
        // permission pages.
        TAConfigurations.setBoolean("permission_requested", true);
    }
}
