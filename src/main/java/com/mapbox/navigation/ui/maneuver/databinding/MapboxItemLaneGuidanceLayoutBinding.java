/*
 * Holds typed references to the views of the lane guidance item layout: a LinearLayout root and
 * the lane guidance view inside it. Both inflate overloads end in bind, which looks the view up by
 * id and throws with the missing resource name instead of returning a partly filled binding.
 */
package com.mapbox.navigation.ui.maneuver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mapbox.navigation.ui.maneuver.R;
import com.mapbox.navigation.ui.maneuver.view.MapboxLaneGuidance;

/**
 * A view binding class for the @layout/mapbox_item_lane_guidance_layout layout file.
 */
public final class MapboxItemLaneGuidanceLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MapboxLaneGuidance itemLaneGuidance;

  private MapboxItemLaneGuidanceLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull MapboxLaneGuidance itemLaneGuidance) {
    this.rootView = rootView;
    this.itemLaneGuidance = itemLaneGuidance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates MapboxItemLaneGuidanceLayoutBinding.
   */
  @NonNull
  public static MapboxItemLaneGuidanceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates MapboxItemLaneGuidanceLayoutBinding, adding the root to the parent
   * when attachToParent is true.
   */
  @NonNull
  public static MapboxItemLaneGuidanceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent can still supply layout params;
    // attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mapbox_item_lane_guidance_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of the given root view.
   */
  @NonNull
  public static MapboxItemLaneGuidanceLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.itemLaneGuidance;
      MapboxLaneGuidance itemLaneGuidance = rootView.findViewById(id);
      if (itemLaneGuidance == null) {
        break missingId;
      }

      // The cast requires the passed root to be a LinearLayout, otherwise a ClassCastException is
      // thrown.
      return new MapboxItemLaneGuidanceLayoutBinding((LinearLayout) rootView, itemLaneGuidance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
