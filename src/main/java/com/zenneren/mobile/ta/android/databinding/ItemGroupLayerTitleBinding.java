/*
 * Binds a layer-group title row, a LinearLayout root with a type icon, an inner layout, a toggle
 * switch and a title text. inflate and bind form one path: inflate builds the view tree, and bind
 * locates each of the four children by ID. Construction happens only once every child is found, so
 * callers can use all fields without null checks.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemGroupLayerTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupLayerType;

  @NonNull
  public final LinearLayout llGroupLayerView;

  @NonNull
  public final SwitchCompat swGroupLayerToggle;

  @NonNull
  public final TextView tvGroupLayerTitle;

  private ItemGroupLayerTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivGroupLayerType, @NonNull LinearLayout llGroupLayerView,
      @NonNull SwitchCompat swGroupLayerToggle, @NonNull TextView tvGroupLayerTitle) {
    this.rootView = rootView;
    this.ivGroupLayerType = ivGroupLayerType;
    this.llGroupLayerView = llGroupLayerView;
    this.swGroupLayerToggle = swGroupLayerToggle;
    this.tvGroupLayerTitle = tvGroupLayerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupLayerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment, leaving the row unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupLayerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the binding is created the same way in both cases. A true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_group_layer_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupLayerTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is icon, inner layout, switch, then title. Each ID is stored before its lookup
    // so the break leaves the failing one in id. For example, a row lacking both the switch and
    // the title reports sw_group_layer_toggle.
    missingId: {
      id = R.id.iv_group_layer_type;
      ImageView ivGroupLayerType = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupLayerType == null) {
        break missingId;
      }

      id = R.id.ll_group_layer_view;
      LinearLayout llGroupLayerView = ViewBindings.findChildViewById(rootView, id);
      if (llGroupLayerView == null) {
        break missingId;
      }

      id = R.id.sw_group_layer_toggle;
      SwitchCompat swGroupLayerToggle = ViewBindings.findChildViewById(rootView, id);
      if (swGroupLayerToggle == null) {
        break missingId;
      }

      id = R.id.tv_group_layer_title;
      TextView tvGroupLayerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupLayerTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens last, after every child lookup has succeeded.
      return new ItemGroupLayerTitleBinding((LinearLayout) rootView, ivGroupLayerType,
          llGroupLayerView, swGroupLayerToggle, tvGroupLayerTitle);
    }
    // Resolves the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
