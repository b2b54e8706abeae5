/*
 * Gives typed access to the alert menu layout: a LinearLayout root with a close ImageView, a
 * ListView, and two TextViews, one for an empty state and one for the title. inflate creates the
 * tree from the layout resource and forwards it to bind. bind checks the four children in
 * declaration order and either returns the binding or throws a NullPointerException with the name
 * of the first id it could not find.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class LayoutMenuAlertsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMenuAlertClose;

  /**
   * Only a reference to the list view is held; the binding sets no adapter and no content.
   */
  @NonNull
  public final ListView lvMenuAlerts;

  /**
   * Bound like every other child, so the layout must contain this TextView even when the list is
   * not empty, or bind fails.
   */
  @NonNull
  public final TextView tvEmptyAlert;

  @NonNull
  public final TextView tvMenuAlertTitle;

  private LayoutMenuAlertsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMenuAlertClose, @NonNull ListView lvMenuAlerts,
      @NonNull TextView tvEmptyAlert, @NonNull TextView tvMenuAlertTitle) {
    this.rootView = rootView;
    this.ivMenuAlertClose = ivMenuAlertClose;
    this.lvMenuAlerts = lvMenuAlerts;
    this.tvEmptyAlert = tvEmptyAlert;
    this.tvMenuAlertTitle = tvMenuAlertTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only builds the tree; attaching, when asked, is done by addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_menu_alerts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuAlertsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Four lookups run in sequence; for example, if only tv_menu_alert_title is missing, the first
    // three succeed and the error names that last id.
    missingId: {
      id = R.id.iv_menu_alert_close;
      ImageView ivMenuAlertClose = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuAlertClose == null) {
        break missingId;
      }

      id = R.id.lv_menu_alerts;
      ListView lvMenuAlerts = ViewBindings.findChildViewById(rootView, id);
      if (lvMenuAlerts == null) {
        break missingId;
      }

      id = R.id.tv_empty_alert;
      TextView tvEmptyAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAlert == null) {
        break missingId;
      }

      id = R.id.tv_menu_alert_title;
      TextView tvMenuAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuAlertTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all four
      // children were found.
      return new LayoutMenuAlertsBinding((LinearLayout) rootView, ivMenuAlertClose, lvMenuAlerts,
          tvEmptyAlert, tvMenuAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
