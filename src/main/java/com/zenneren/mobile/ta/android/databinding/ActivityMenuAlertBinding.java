/*
 * Binds the activity_menu_alert layout to typed fields: its LinearLayout root, stored twice, and
 * four required child views. Both inflate overloads inflate the layout detached and pass the root
 * to bind, which checks each required id in order and throws a NullPointerException naming the
 * first one it cannot find.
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

public final class ActivityMenuAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Same object as rootView: bind casts the root into this field instead of searching for an id.
   */
  @NonNull
  public final LinearLayout llMenuAlerts;

  @NonNull
  public final ListView lvMenuAlerts;

  @NonNull
  public final TextView tvAlertTitle;

  @NonNull
  public final TextView tvEmptyAlertLayout;

  private ActivityMenuAlertBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnBack,
      @NonNull LinearLayout llMenuAlerts, @NonNull ListView lvMenuAlerts,
      @NonNull TextView tvAlertTitle, @NonNull TextView tvEmptyAlertLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llMenuAlerts = llMenuAlerts;
    this.lvMenuAlerts = lvMenuAlerts;
    this.tvAlertTitle = tvAlertTitle;
    this.tvEmptyAlertLayout = tvEmptyAlertLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMenuAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMenuAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off during inflation so the layout root itself is returned; a true
    // attachToParent requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_menu_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMenuAlertBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every break leaves id set to the required view that was missing, because each id is assigned
    // just before its lookup.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // The cast follows the btn_back lookup, so a missing btn_back is reported first, and a root
      // that is not a LinearLayout then throws ClassCastException.
      LinearLayout llMenuAlerts = (LinearLayout) rootView;

      id = R.id.lv_menu_alerts;
      ListView lvMenuAlerts = ViewBindings.findChildViewById(rootView, id);
      if (lvMenuAlerts == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_alert_layout;
      TextView tvEmptyAlertLayout = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAlertLayout == null) {
        break missingId;
      }

      return new ActivityMenuAlertBinding((LinearLayout) rootView, btnBack, llMenuAlerts,
          lvMenuAlerts, tvAlertTitle, tvEmptyAlertLayout);
    }
    // For example, when the list view is absent id equals R.id.lv_menu_alerts, and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
