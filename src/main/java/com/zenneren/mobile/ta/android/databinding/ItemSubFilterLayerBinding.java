/*
 * Inflates or wraps the sub-filter item layout and exposes its RelativeLayout root, one ImageView
 * and one TextView as typed fields. Both inflate overloads end in bind, which is also the entry
 * point for a view tree built elsewhere. bind looks up each required child and either builds the
 * binding or throws a NullPointerException naming the first child it could not find.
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

public final class ItemSubFilterLayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSubFilter;

  @NonNull
  public final TextView tvSubFilter;

  private ItemSubFilterLayerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSubFilter,
      @NonNull TextView tvSubFilter) {
    this.rootView = rootView;
    this.ivSubFilter = ivSubFilter;
    this.tvSubFilter = tvSubFilter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubFilterLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubFilterLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters from it, but attaching is left to
    // the next step; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_sub_filter_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubFilterLayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // A break skips the return and falls through to the throw with id still holding the failed
    // lookup; for example, if the image is found but the text is not, the message names
    // tv_sub_filter.
    missingId: {
      id = R.id.iv_sub_filter;
      ImageView ivSubFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivSubFilter == null) {
        break missingId;
      }

      id = R.id.tv_sub_filter;
      TextView tvSubFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvSubFilter == null) {
        break missingId;
      }

      return new ItemSubFilterLayerBinding((RelativeLayout) rootView, ivSubFilter, tvSubFilter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
