/*
 * Wraps the item_route_adds_on_alert layout, with typed fields for delete and status ImageViews
 * and days and time TextViews. The root LinearLayout appears both as getRoot() and as the public
 * llAlert field. Inflation goes through bind, which collects the children in order and throws a
 * NullPointerException naming the first id it cannot find. Callers therefore only ever get a
 * binding whose fields are all non-null.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemRouteAddsOnAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlertDelete;

  @NonNull
  public final ImageView ivAlertStatus;

  /**
   * The same view as getRoot(): bind fills it from the root, not from a lookup, so there is no
   * separate ll_alert child.
   */
  @NonNull
  public final LinearLayout llAlert;

  @NonNull
  public final TextView tvAlertDays;

  @NonNull
  public final TextView tvAlertTime;

  private ItemRouteAddsOnAlertBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAlertDelete, @NonNull ImageView ivAlertStatus,
      @NonNull LinearLayout llAlert, @NonNull TextView tvAlertDays,
      @NonNull TextView tvAlertTime) {
    this.rootView = rootView;
    this.ivAlertDelete = ivAlertDelete;
    this.ivAlertStatus = ivAlertStatus;
    this.llAlert = llAlert;
    this.tvAlertDays = tvAlertDays;
    this.tvAlertTime = tvAlertTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteAddsOnAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteAddsOnAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent's layout params still apply; a true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_route_adds_on_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteAddsOnAlertBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Order: iv_alert_delete, iv_alert_status, tv_alert_days, tv_alert_time. If the status icon is
    // absent, id is R.id.iv_alert_status when the block is left, and the two TextViews are never
    // looked up.
    missingId: {
      id = R.id.iv_alert_delete;
      ImageView ivAlertDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertDelete == null) {
        break missingId;
      }

      id = R.id.iv_alert_status;
      ImageView ivAlertStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertStatus == null) {
        break missingId;
      }

      // Comes from the root, so it skips the null check and leaves id unchanged; it throws
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llAlert = (LinearLayout) rootView;

      id = R.id.tv_alert_days;
      TextView tvAlertDays = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertDays == null) {
        break missingId;
      }

      id = R.id.tv_alert_time;
      TextView tvAlertTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTime == null) {
        break missingId;
      }

      // tvAlertDays and tvAlertTime share a type, so the argument order alone keeps them in the
      // right fields.
      return new ItemRouteAddsOnAlertBinding((LinearLayout) rootView, ivAlertDelete, ivAlertStatus,
          llAlert, tvAlertDays, tvAlertTime);
    }
    // The id here is the last value set before the break, which is the one view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
