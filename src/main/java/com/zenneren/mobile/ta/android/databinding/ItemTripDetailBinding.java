/*
 * Gives typed access to the trip detail item layout: a LinearLayout root, two ImageViews and an
 * instruction TextView. inflate builds the tree from the layout resource, may add it to a parent,
 * and then hands it to bind. bind can also be called on a tree inflated elsewhere. It checks the
 * three children in a fixed order and throws a NullPointerException naming the first missing id,
 * so the private constructor only ever receives non-null views.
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

public final class ItemTripDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTripDetail;

  @NonNull
  public final ImageView ivTripDetailLine;

  @NonNull
  public final TextView tvTripDetailInstruction;

  private ItemTripDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTripDetail,
      @NonNull ImageView ivTripDetailLine, @NonNull TextView tvTripDetailInstruction) {
    this.rootView = rootView;
    this.ivTripDetail = ivTripDetail;
    this.ivTripDetailLine = ivTripDetailLine;
    this.tvTripDetailInstruction = tvTripDetailInstruction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout parameters from a container, and the
    // caller attaches it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so adding to the parent happens only in the
    // explicit addView below, and bind runs on the same root either way.
    View root = inflater.inflate(R.layout.item_trip_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // The lookup order decides which id is reported: if both images are missing, id still holds
    // iv_trip_detail when the first break runs.
    missingId: {
      id = R.id.iv_trip_detail;
      ImageView ivTripDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivTripDetail == null) {
        break missingId;
      }

      id = R.id.iv_trip_detail_line;
      ImageView ivTripDetailLine = ViewBindings.findChildViewById(rootView, id);
      if (ivTripDetailLine == null) {
        break missingId;
      }

      id = R.id.tv_trip_detail_instruction;
      TextView tvTripDetailInstruction = ViewBindings.findChildViewById(rootView, id);
      if (tvTripDetailInstruction == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root handed to bind is not a LinearLayout, even
      // when all three children were found.
      return new ItemTripDetailBinding((LinearLayout) rootView, ivTripDetail, ivTripDetailLine,
          tvTripDetailInstruction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
