/*
 * Wraps the way point item layout, whose root is a CardView, and exposes two ImageViews, a
 * LinearLayout and an address TextView as fields. Callers inflate the layout resource or pass an
 * existing tree to bind. In both cases bind resolves all four children in order and fails with a
 * NullPointerException naming the first one that is absent.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemWayPointBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivWayPointIndex;

  @NonNull
  public final ImageView ivWayPointRemove;

  @NonNull
  public final LinearLayout llWayPoint;

  @NonNull
  public final TextView tvWayPointAddress;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded,
   * which keeps each field non-null.
   */
  private ItemWayPointBinding(@NonNull CardView rootView, @NonNull ImageView ivWayPointIndex,
      @NonNull ImageView ivWayPointRemove, @NonNull LinearLayout llWayPoint,
      @NonNull TextView tvWayPointAddress) {
    this.rootView = rootView;
    this.ivWayPointIndex = ivWayPointIndex;
    this.ivWayPointRemove = ivWayPointRemove;
    this.llWayPoint = llWayPoint;
    this.tvWayPointAddress = tvWayPointAddress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWayPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWayPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the root take layout parameters from it; the
    // addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_way_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWayPointBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing child can be reported by name.
    int id;
    // Each failed check breaks to the code after this block, so the lookups after the failure are
    // never attempted.
    missingId: {
      id = R.id.iv_way_point_index;
      ImageView ivWayPointIndex = ViewBindings.findChildViewById(rootView, id);
      if (ivWayPointIndex == null) {
        break missingId;
      }

      id = R.id.iv_way_point_remove;
      ImageView ivWayPointRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivWayPointRemove == null) {
        break missingId;
      }

      id = R.id.ll_way_point;
      // The found view is cast to the type of the local it is assigned to, so a child with this id
      // but of another class raises ClassCastException, not the missing-view error.
      LinearLayout llWayPoint = ViewBindings.findChildViewById(rootView, id);
      if (llWayPoint == null) {
        break missingId;
      }

      id = R.id.tv_way_point_address;
      TextView tvWayPointAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvWayPointAddress == null) {
        break missingId;
      }

      // The root must itself be a CardView, or this cast throws after all children were found.
      return new ItemWayPointBinding((CardView) rootView, ivWayPointIndex, ivWayPointRemove,
          llWayPoint, tvWayPointAddress);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, and throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
