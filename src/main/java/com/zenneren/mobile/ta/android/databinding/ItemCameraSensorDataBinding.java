/*
 * Binds one camera sensor data item, a LinearLayout row with caption, divider and value text
 * views. The inflate overloads create the row from its layout and pass it to bind. bind requires
 * all three text views and reports the first absent one by resource name.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemCameraSensorDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCaption;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvValue;

  private ItemCameraSensorDataBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCaption,
      @NonNull TextView tvDivider, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.tvCaption = tvCaption;
    this.tvDivider = tvDivider;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraSensorDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached row with no parent-derived layout params; use the three-argument form
    // inside a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraSensorDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching is false gives the row layout params matching the
    // container without adding it yet.
    View root = inflater.inflate(R.layout.item_camera_sensor_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraSensorDataBinding bind(@NonNull View rootView) {
    int id;
    // Checks run caption, divider, then value. When a lookup returns null, the break leaves id set
    // to that view's ID, so a row missing only the divider reports tv_divider.
    missingId: {
      id = R.id.tv_caption;
      TextView tvCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvCaption == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // The root is cast only after all three lookups pass, so a non-LinearLayout root with all
      // children throws ClassCastException here.
      return new ItemCameraSensorDataBinding((LinearLayout) rootView, tvCaption, tvDivider,
          tvValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
