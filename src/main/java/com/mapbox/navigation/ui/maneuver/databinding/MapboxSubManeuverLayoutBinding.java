/*
 * Binds the sub maneuver views (a guideline, turn icon and text) under a parent view. inflate adds
 * the layout into the given parent and binds that parent, so the root of this binding is the
 * caller's view group; bind resolves the three views in order and throws on the first one missing.
 */
package com.mapbox.navigation.ui.maneuver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.mapbox.navigation.ui.maneuver.R;
import com.mapbox.navigation.ui.maneuver.view.MapboxSubManeuver;
import com.mapbox.navigation.ui.maneuver.view.MapboxTurnIconManeuver;

/**
 * A view binding class for the @layout/mapbox_sub_maneuver_layout layout file.
 */
public final class MapboxSubManeuverLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline subManeuverGuideline;

  @NonNull
  public final MapboxTurnIconManeuver subManeuverIcon;

  @NonNull
  public final MapboxSubManeuver subManeuverText;

  private MapboxSubManeuverLayoutBinding(@NonNull View rootView,
      @NonNull Guideline subManeuverGuideline, @NonNull MapboxTurnIconManeuver subManeuverIcon,
      @NonNull MapboxSubManeuver subManeuverText) {
    this.rootView = rootView;
    this.subManeuverGuideline = subManeuverGuideline;
    this.subManeuverIcon = subManeuverIcon;
    this.subManeuverText = subManeuverText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates MapboxSubManeuverLayoutBinding into the given parent.
   */
  @NonNull
  public static MapboxSubManeuverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, since the views are attached to it directly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.mapbox_sub_maneuver_layout, parent);
    // The parent is bound because the inflated views now sit inside it, not under a separate
    // returned root.
    return bind(parent);
  }

  /**
   * Binds the views of the given root view.
   */
  @NonNull
  public static MapboxSubManeuverLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when, say, subManeuverIcon is missing, the exception
    // names subManeuverIcon and the text lookup never runs.
    missingId: {
      id = R.id.subManeuverGuideline;
      Guideline subManeuverGuideline = rootView.findViewById(id);
      if (subManeuverGuideline == null) {
        break missingId;
      }

      id = R.id.subManeuverIcon;
      MapboxTurnIconManeuver subManeuverIcon = rootView.findViewById(id);
      if (subManeuverIcon == null) {
        break missingId;
      }

      id = R.id.subManeuverText;
      MapboxSubManeuver subManeuverText = rootView.findViewById(id);
      if (subManeuverText == null) {
        break missingId;
      }

      return new MapboxSubManeuverLayoutBinding(rootView, subManeuverGuideline, subManeuverIcon,
          subManeuverText);
    }
    // This is only reached through a break, and it turns the missing view's id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
