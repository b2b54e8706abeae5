package com.zenneren.mobile.ta.android.fragment;

import android.Manifest;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.DisclaimerActivity;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.PermissionsActivity;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.databinding.FragmentPushPermissionBinding;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Last page of PermissionsActivity. Notifications need a runtime permission from Android 13 on;
 * its answer comes back to PermissionsActivity.onRequestPermissionsResult under code 9006.
 */
public class PushPermissionFragment extends Fragment {

    private FragmentPushPermissionBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPushPermissionBinding.inflate(inflater, container, false);
        binding.tvPushPermissionAllow.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, 9006);
            } else {
                permissionConfirmed();
            }
        });
        setupWidgets();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public void setupWidgets() {
        if (binding == null) {
            return;
        }
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        int backgroundColor = Color.parseColor(theme.getColor().getPrimaryBackgroundColor());
        binding.llPushPermission.setBackgroundColor(backgroundColor);
        binding.tvPushPermissionDescription.setTextColor(Color.parseColor(theme.getColor().getForegroundColor()));
        binding.tvPushPermissionAllow.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getColor().getPrimaryColor())));
        binding.tvPushPermissionAllow.setTextColor(backgroundColor);
    }

    /**
     * Ends the permission pages and continues the onboarding, unless the location page has not
     * been answered yet: then the pager goes back to it. A request made while another is pending
     * is answered at once with empty results, and the pending one is answered later: only the
     * first answer goes on.
     */
    public void permissionConfirmed() {
        if (requireActivity().isFinishing()) {
            return;
        }
        if (!TAConfigurations.getBoolean("permission_requested", false)) {
            ((PermissionsActivity) requireActivity()).scrollToLocationPage();
            return;
        }
        DisclaimerActivity.goToNextOnboardingScreen(requireActivity());
        requireActivity().finish();
    }
}
