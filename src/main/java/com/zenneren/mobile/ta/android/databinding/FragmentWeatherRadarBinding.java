/*
 * Binds the weather-radar layout, a ConstraintLayout root holding nine required children: a legend
 * bar, an image, a play button, a seek bar, a "now" label container, three text views and a
 * WebView. inflate creates the view tree from the layout resource and hands the root to bind. bind
 * checks the children one by one and builds the binding only if all nine exist, otherwise it
 * throws with the first missing ID's name.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class FragmentWeatherRadarBinding implements ViewBinding {
  /**
   * The root view exactly as passed to bind, cast to ConstraintLayout; getRoot exposes it for
   * setting as a fragment or container view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomLayoutLegendWeatherRadar;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton playButton;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout seekbarNowLabel;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvTimestamp;

  @NonNull
  public final TextView tvTimestampDate;

  @NonNull
  public final WebView wvWeatherRedarLegendDetail;

  private FragmentWeatherRadarBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomLayoutLegendWeatherRadar, @NonNull ImageView imageView,
      @NonNull ImageButton playButton, @NonNull SeekBar seekBar,
      @NonNull ConstraintLayout seekbarNowLabel, @NonNull TextView textView,
      @NonNull TextView tvTimestamp, @NonNull TextView tvTimestampDate,
      @NonNull WebView wvWeatherRedarLegendDetail) {
    this.rootView = rootView;
    this.bottomLayoutLegendWeatherRadar = bottomLayoutLegendWeatherRadar;
    this.imageView = imageView;
    this.playButton = playButton;
    this.seekBar = seekBar;
    this.seekbarNowLabel = seekbarNowLabel;
    this.textView = textView;
    this.tvTimestamp = tvTimestamp;
    this.tvTimestampDate = tvTimestampDate;
    this.wvWeatherRedarLegendDetail = wvWeatherRedarLegendDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherRadarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherRadarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attachment happens in the next step, and only when
    // requested.
    View root = inflater.inflate(R.layout.fragment_weather_radar, parent, false);
    if (attachToParent) {
      // The parent is only dereferenced in this branch, so it may be null when attachToParent is
      // false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherRadarBinding bind(@NonNull View rootView) {
    // Holds the ID being checked. The labeled block relies on it being assigned before each
    // lookup, so after a break it identifies the missing child.
    int id;
    missingId: {
      // The order of these nine checks decides which ID is reported when several are missing. For
      // example, if both the seek bar and the timestamp text are absent, seek_bar is reported
      // because it is checked first.
      id = R.id.bottom_layout_legend_weather_radar;
      LinearLayout bottomLayoutLegendWeatherRadar = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutLegendWeatherRadar == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageButton playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekbar_now_label;
      ConstraintLayout seekbarNowLabel = ViewBindings.findChildViewById(rootView, id);
      if (seekbarNowLabel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_timestamp;
      TextView tvTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestamp == null) {
        break missingId;
      }

      id = R.id.tv_timestamp_date;
      TextView tvTimestampDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTimestampDate == null) {
        break missingId;
      }

      id = R.id.wv_weather_redar_legend_detail;
      WebView wvWeatherRedarLegendDetail = ViewBindings.findChildViewById(rootView, id);
      if (wvWeatherRedarLegendDetail == null) {
        break missingId;
      }

      // Unlike the permission bindings, the root cast happens only after all nine lookups succeed.
      // A wrong root type therefore surfaces only when every child was found.
      return new FragmentWeatherRadarBinding((ConstraintLayout) rootView,
          bottomLayoutLegendWeatherRadar, imageView, playButton, seekBar, seekbarNowLabel, textView,
          tvTimestamp, tvTimestampDate, wvWeatherRedarLegendDetail);
    }
    // getResourceName turns the integer ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
