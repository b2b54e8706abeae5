/*
 * Inflates the radar page and fills its legend web view with HTML taken from TAConfigurations
 * under "weatherradar_legend_detail". It wires the play button to the shared WeatherRadarManager:
 * one click tries pause and then play, and the button's icon follows whichever call succeeds. The
 * seek bar, the two timestamp labels and the now-label go to the manager both when the radar loads
 * and on play.
 */
package com.zenneren.mobile.ta.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.databinding.FragmentWeatherRadarBinding;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;

/**
 * Radar page of the map's radar player. WeatherRadarManager starts playback through a click on
 * the play button once the first frames are decoded.
 */
public class WeatherRadarFragment extends Fragment {

    /**
     * Reassigned on every onCreateView and never cleared in this class, so it always holds the
     * most recently inflated view tree.
     */
    private FragmentWeatherRadarBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentWeatherRadarBinding.inflate(inflater, container, false);
        WeatherRadarManager manager = WeatherRadarManager.getInstance();
        binding.wvWeatherRedarLegendDetail.loadDataWithBaseURL(null, TAConfigurations.getString("weatherradar_legend_detail", ""), "text/html", "utf-8", null);
        binding.playButton.setOnClickListener(v -> {
            // pause(true) is tried first, and play is tried only when pause returns false. The
            // icon changes only on a true result, so if both calls return false the icon stays as
            // it was.
            if (manager.pause(true)) {
                binding.playButton.setBackgroundResource(R.drawable.ic_play);
            } else if (manager.play(requireActivity(), binding.seekBar, binding.tvTimestamp, binding.tvTimestampDate, binding.seekbarNowLabel)) {
                binding.playButton.setBackgroundResource(R.drawable.ic_pause);
            }
        });
        // The play button is passed in after its listener is set, so any click on it from here on
        // runs the toggle above.
        manager.loadWeatherRadar(requireActivity(), binding.seekBar, binding.playButton, binding.seekbarNowLabel);
        return binding.getRoot();
    }
}
