/*
 * Wraps the customized cluster layout, a RelativeLayout root with a background ImageView and a
 * size TextView. The inflate overloads build the tree and pass it to bind, which finds the two
 * children, throws a NullPointerException naming the first missing one, and otherwise builds the
 * binding.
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

public final class LayoutCustomizeClusterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClusterBackground;

  @NonNull
  public final TextView tvClusterSize;

  private LayoutCustomizeClusterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClusterBackground, @NonNull TextView tvClusterSize) {
    this.rootView = rootView;
    this.ivClusterBackground = ivClusterBackground;
    this.tvClusterSize = tvClusterSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomizeClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomizeClusterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes layout parameters from the parent if one is given, but is added only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_customize_cluster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomizeClusterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // The image is checked first, so if neither child exists the error names
    // iv_cluster_background.
    missingId: {
      id = R.id.iv_cluster_background;
      ImageView ivClusterBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivClusterBackground == null) {
        break missingId;
      }

      id = R.id.tv_cluster_size;
      TextView tvClusterSize = ViewBindings.findChildViewById(rootView, id);
      if (tvClusterSize == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException after both
      // lookups succeed.
      return new LayoutCustomizeClusterBinding((RelativeLayout) rootView, ivClusterBackground,
          tvClusterSize);
    }
    // The id name is looked up only on this failure path, so a successful bind never consults the
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
