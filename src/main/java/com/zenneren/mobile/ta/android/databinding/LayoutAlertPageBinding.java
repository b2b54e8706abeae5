/*
 * Binds the alert page layout: a RelativeLayout root holding an alert icon and a message TextView.
 * The root is exposed both through getRoot and as the rlAlertPage field. bind looks up the two
 * children, reports the first missing one by name through a NullPointerException, and is reached
 * either directly or after inflate.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class LayoutAlertPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAlertType;

  /**
   * Refers to the same view object as rootView, so changes made through either field affect one
   * view.
   */
  @NonNull
  public final RelativeLayout rlAlertPage;

  @NonNull
  public final TextView tvAlertMessage;

  private LayoutAlertPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAlertType,
      @NonNull RelativeLayout rlAlertPage, @NonNull TextView tvAlertMessage) {
    this.rootView = rootView;
    this.ivAlertType = ivAlertType;
    this.rlAlertPage = rlAlertPage;
    this.tvAlertMessage = tvAlertMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_alert_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_alert_type;
      ImageView ivAlertType = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertType == null) {
        break missingId;
      }

      // The root itself fills this field, so no lookup is made and id is not updated; a root that
      // is not a RelativeLayout throws ClassCastException here, before the message is looked up.
      RelativeLayout rlAlertPage = (RelativeLayout) rootView;

      id = R.id.tv_alert_message;
      TextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      // The root is cast twice, once per parameter, and both casts yield the same object.
      return new LayoutAlertPageBinding((RelativeLayout) rootView, ivAlertType, rlAlertPage,
          tvAlertMessage);
    }
    // id holds either iv_alert_type or tv_alert_message here, since only those two lookups can
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
