/*
 * Wraps the mode switch popup layout: a RelativeLayout root containing an AppCompatImageView, an
 * ImageView, an inner LinearLayout and two TextViews. Both inflate overloads end in bind, and
 * callers with an existing tree can call bind directly. bind resolves the five children in a fixed
 * order, stops at the first missing one and throws a NullPointerException naming it. Only a
 * complete set of children reaches the private constructor.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class LayoutModeSwitchPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as AppCompatImageView rather than ImageView, so the view with this id must be that class
   * or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatImageView ivCloseModeSwitch;

  @NonNull
  public final ImageView ivVehicleMode;

  /**
   * A child found below the root, separate from rootView, which is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout llModeSwitchPopup;

  @NonNull
  public final TextView tvModeSwitchText;

  @NonNull
  public final TextView tvModeSwitchType;

  private LayoutModeSwitchPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivCloseModeSwitch, @NonNull ImageView ivVehicleMode,
      @NonNull LinearLayout llModeSwitchPopup, @NonNull TextView tvModeSwitchText,
      @NonNull TextView tvModeSwitchType) {
    this.rootView = rootView;
    this.ivCloseModeSwitch = ivCloseModeSwitch;
    this.ivVehicleMode = ivVehicleMode;
    this.llModeSwitchPopup = llModeSwitchPopup;
    this.tvModeSwitchText = tvModeSwitchText;
    this.tvModeSwitchType = tvModeSwitchType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutModeSwitchPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutModeSwitchPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters to the new root; attaching is a separate step below
    // and requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_mode_switch_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutModeSwitchPopupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // A break from any of the five checks skips the rest and lands on the throw with id set to the
    // view that failed.
    missingId: {
      id = R.id.iv_close_mode_switch;
      // The generic lookup result is cast to AppCompatImageView on assignment, so a plain
      // ImageView with this id throws ClassCastException here.
      AppCompatImageView ivCloseModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseModeSwitch == null) {
        break missingId;
      }

      id = R.id.iv_vehicle_mode;
      ImageView ivVehicleMode = ViewBindings.findChildViewById(rootView, id);
      if (ivVehicleMode == null) {
        break missingId;
      }

      id = R.id.ll_mode_switch_popup;
      LinearLayout llModeSwitchPopup = ViewBindings.findChildViewById(rootView, id);
      if (llModeSwitchPopup == null) {
        break missingId;
      }

      id = R.id.tv_mode_switch_text;
      TextView tvModeSwitchText = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSwitchText == null) {
        break missingId;
      }

      id = R.id.tv_mode_switch_type;
      TextView tvModeSwitchType = ViewBindings.findChildViewById(rootView, id);
      if (tvModeSwitchType == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; any other root type
      // throws even after all five children were found.
      return new LayoutModeSwitchPopupBinding((RelativeLayout) rootView, ivCloseModeSwitch,
          ivVehicleMode, llModeSwitchPopup, tvModeSwitchText, tvModeSwitchType);
    }
    // getResourceName throws Resources.NotFoundException if id is not defined in these resources,
    // in which case that exception replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
