/*
 * Supplies the two pages of a ViewPager2: a WeatherRadarFragment first and a WindDirectionFragment
 * second, each created new when the pager asks for it.
 */
package com.zenneren.mobile.ta.android.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenneren.mobile.ta.android.fragment.WeatherRadarFragment;
import com.zenneren.mobile.ta.android.fragment.WindDirectionFragment;

public class WeatherRadarFragmentAdapter extends FragmentStateAdapter {

    public WeatherRadarFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Only position 0 gets the radar page; with a count of 2, the other branch serves position
        // 1.
        return position == 0 ? new WeatherRadarFragment() : new WindDirectionFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
