/*
 * Wraps the item_menu layout and exposes five typed children: an ImageView, a RelativeLayout and
 * three TextViews, with the LinearLayout root reachable only through getRoot. The no-parent
 * inflate delegates to the parent-aware one, which inflates and then calls bind. bind must find
 * every child by id before it builds the object, so a binding never has a missing field; the first
 * absent id is reported by resource name in a NullPointerException.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final RelativeLayout rlNumberOfNewAlerts;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvMenuName;

  @NonNull
  public final TextView tvNumberOfAlerts;

  private ItemMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivMenu,
      @NonNull RelativeLayout rlNumberOfNewAlerts, @NonNull TextView tvDivider,
      @NonNull TextView tvMenuName, @NonNull TextView tvNumberOfAlerts) {
    this.rootView = rootView;
    this.ivMenu = ivMenu;
    this.rlNumberOfNewAlerts = rlNumberOfNewAlerts;
    this.tvDivider = tvDivider;
    this.tvMenuName = tvMenuName;
    this.tvNumberOfAlerts = tvNumberOfAlerts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the add step stays under this method's control; a true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order: iv_menu, rl_number_of_new_alerts, tv_divider, tv_menu_name,
    // tv_number_of_alerts. If the first two exist but tv_divider does not, id still holds
    // R.id.tv_divider at the break and the last two are never searched, so only the first gap is
    // reported.
    missingId: {
      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.rl_number_of_new_alerts;
      // The generic result is cast at this assignment, so a view with this id but of another type
      // throws ClassCastException instead of being reported as missing.
      RelativeLayout rlNumberOfNewAlerts = ViewBindings.findChildViewById(rootView, id);
      if (rlNumberOfNewAlerts == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_menu_name;
      TextView tvMenuName = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuName == null) {
        break missingId;
      }

      id = R.id.tv_number_of_alerts;
      TextView tvNumberOfAlerts = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfAlerts == null) {
        break missingId;
      }

      // Arguments go in the constructor's parameter order; the three TextViews share a type, so
      // swapping them would still compile.
      return new ItemMenuBinding((LinearLayout) rootView, ivMenu, rlNumberOfNewAlerts, tvDivider,
          tvMenuName, tvNumberOfAlerts);
    }
    // getResourceName gives the package:type/entry name, so the message shows a readable id rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
