/*
 * Binds the maneuver card layout: a ConstraintLayout root holding the maneuver card, the main and
 * sub maneuver areas, a lane guidance recycler and a list of upcoming maneuvers. Both inflate
 * overloads inflate a detached root and pass it to bind, which resolves the five child views by id
 * in a fixed order. If any is absent, bind throws a NullPointerException carrying that view's
 * resource name, so callers never receive a binding with a null field.
 */
package com.mapbox.navigation.ui.maneuver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.mapbox.navigation.ui.maneuver.R;
import com.mapbox.navigation.ui.maneuver.view.MapboxManeuversList;

/**
 * A view binding class for the @layout/mapbox_maneuver_layout layout file.
 */
public final class MapboxManeuverLayoutBinding implements ViewBinding {
  /**
   * Held so getRoot can return it typed as ConstraintLayout without a cast at the call site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView laneGuidanceRecycler;

  @NonNull
  public final ConstraintLayout mainManeuverLayout;

  @NonNull
  public final CardView maneuver;

  @NonNull
  public final ConstraintLayout subManeuverLayout;

  @NonNull
  public final MapboxManeuversList upcomingManeuverRecycler;

  private MapboxManeuverLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView laneGuidanceRecycler,
      @NonNull ConstraintLayout mainManeuverLayout, @NonNull CardView maneuver,
      @NonNull ConstraintLayout subManeuverLayout,
      @NonNull MapboxManeuversList upcomingManeuverRecycler) {
    this.rootView = rootView;
    this.laneGuidanceRecycler = laneGuidanceRecycler;
    this.mainManeuverLayout = mainManeuverLayout;
    this.maneuver = maneuver;
    this.subManeuverLayout = subManeuverLayout;
    this.upcomingManeuverRecycler = upcomingManeuverRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates MapboxManeuverLayoutBinding.
   */
  @NonNull
  public static MapboxManeuverLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is never attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates MapboxManeuverLayoutBinding, adding the root to the parent
   * when attachToParent is true.
   */
  @NonNull
  public static MapboxManeuverLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; the optional addView below
    // does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.mapbox_maneuver_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of the given root view.
   */
  @NonNull
  public static MapboxManeuverLayoutBinding bind(@NonNull View rootView) {
    int id;
    // In this labeled block the first null lookup breaks out with id still set to that view,
    // skipping the return.
    missingId: {
      id = R.id.laneGuidanceRecycler;
      RecyclerView laneGuidanceRecycler = rootView.findViewById(id);
      if (laneGuidanceRecycler == null) {
        break missingId;
      }

      id = R.id.mainManeuverLayout;
      ConstraintLayout mainManeuverLayout = rootView.findViewById(id);
      if (mainManeuverLayout == null) {
        break missingId;
      }

      id = R.id.maneuver;
      CardView maneuver = rootView.findViewById(id);
      if (maneuver == null) {
        break missingId;
      }

      id = R.id.subManeuverLayout;
      ConstraintLayout subManeuverLayout = rootView.findViewById(id);
      if (subManeuverLayout == null) {
        break missingId;
      }

      id = R.id.upcomingManeuverRecycler;
      MapboxManeuversList upcomingManeuverRecycler = rootView.findViewById(id);
      if (upcomingManeuverRecycler == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout or the cast fails.
      return new MapboxManeuverLayoutBinding((ConstraintLayout) rootView, laneGuidanceRecycler,
          mainManeuverLayout, maneuver, subManeuverLayout, upcomingManeuverRecycler);
    }
    // getResourceName turns the numeric id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
