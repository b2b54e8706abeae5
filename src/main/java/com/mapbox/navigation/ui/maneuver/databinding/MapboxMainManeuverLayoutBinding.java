/*
 * Binds the main maneuver views (a guideline, turn icon, primary and secondary text, and step
 * distance) found under a parent view. Unlike bindings with their own root, inflate adds the
 * layout's views straight into the given parent and then binds that parent, so getRoot returns the
 * caller's view group. bind checks each view in a fixed order and throws on the first one absent,
 * naming it by resource name.
 */
package com.mapbox.navigation.ui.maneuver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.mapbox.navigation.ui.maneuver.R;
import com.mapbox.navigation.ui.maneuver.view.MapboxPrimaryManeuver;
import com.mapbox.navigation.ui.maneuver.view.MapboxSecondaryManeuver;
import com.mapbox.navigation.ui.maneuver.view.MapboxStepDistance;
import com.mapbox.navigation.ui.maneuver.view.MapboxTurnIconManeuver;

/**
 * A view binding class for the @layout/mapbox_main_maneuver_layout layout file.
 */
public final class MapboxMainManeuverLayoutBinding implements ViewBinding {
  /**
   * This is whatever view bind was given; after inflate it is the parent itself, not a view owned
   * by this binding.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline mainManeuverGuideline;

  @NonNull
  public final MapboxTurnIconManeuver maneuverIcon;

  @NonNull
  public final MapboxPrimaryManeuver primaryManeuverText;

  @NonNull
  public final MapboxSecondaryManeuver secondaryManeuverText;

  @NonNull
  public final MapboxStepDistance stepDistance;

  private MapboxMainManeuverLayoutBinding(@NonNull View rootView,
      @NonNull Guideline mainManeuverGuideline, @NonNull MapboxTurnIconManeuver maneuverIcon,
      @NonNull MapboxPrimaryManeuver primaryManeuverText,
      @NonNull MapboxSecondaryManeuver secondaryManeuverText,
      @NonNull MapboxStepDistance stepDistance) {
    this.rootView = rootView;
    this.mainManeuverGuideline = mainManeuverGuideline;
    this.maneuverIcon = maneuverIcon;
    this.primaryManeuverText = primaryManeuverText;
    this.secondaryManeuverText = secondaryManeuverText;
    this.stepDistance = stepDistance;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates MapboxMainManeuverLayoutBinding into the given parent.
   */
  @NonNull
  public static MapboxMainManeuverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Attaching needs a real parent, so null is rejected up front with an exception naming the
    // argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the parent, which is why the parent
    // rather than the returned view is bound next.
    inflater.inflate(R.layout.mapbox_main_maneuver_layout, parent);
    return bind(parent);
  }

  /**
   * Binds the views of the given root view.
   */
  @NonNull
  public static MapboxMainManeuverLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is set before each search so that, on break, the message
    // below names the first missing view; a root lacking only stepDistance, for example, reports
    // that id.
    missingId: {
      id = R.id.mainManeuverGuideline;
      Guideline mainManeuverGuideline = rootView.findViewById(id);
      if (mainManeuverGuideline == null) {
        break missingId;
      }

      id = R.id.maneuverIcon;
      MapboxTurnIconManeuver maneuverIcon = rootView.findViewById(id);
      if (maneuverIcon == null) {
        break missingId;
      }

      id = R.id.primaryManeuverText;
      MapboxPrimaryManeuver primaryManeuverText = rootView.findViewById(id);
      if (primaryManeuverText == null) {
        break missingId;
      }

      id = R.id.secondaryManeuverText;
      MapboxSecondaryManeuver secondaryManeuverText = rootView.findViewById(id);
      if (secondaryManeuverText == null) {
        break missingId;
      }

      id = R.id.stepDistance;
      MapboxStepDistance stepDistance = rootView.findViewById(id);
      if (stepDistance == null) {
        break missingId;
      }

      return new MapboxMainManeuverLayoutBinding(rootView, mainManeuverGuideline, maneuverIcon,
          primaryManeuverText, secondaryManeuverText, stepDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
