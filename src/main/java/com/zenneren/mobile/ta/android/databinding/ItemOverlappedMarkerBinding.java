/*
 * Binds the item_overlapped_marker layout, giving typed access to two ImageViews and a description
 * TextView found by id. It also offers the root LinearLayout a second time as llOverlappedMarker.
 * Callers inflate through either overload or pass an already inflated view to bind. bind checks
 * the children in order and throws a NullPointerException naming the first one it cannot find.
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

public final class ItemOverlappedMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivOverlappedMarker;

  @NonNull
  public final ImageView ivOverlappedMarkerNext;

  /**
   * The same object as rootView and getRoot(): bind takes it from the root itself, so changes made
   * through either reference affect one view.
   */
  @NonNull
  public final LinearLayout llOverlappedMarker;

  @NonNull
  public final TextView tvOverlappedMarkerDescription;

  private ItemOverlappedMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivOverlappedMarker, @NonNull ImageView ivOverlappedMarkerNext,
      @NonNull LinearLayout llOverlappedMarker, @NonNull TextView tvOverlappedMarkerDescription) {
    this.rootView = rootView;
    this.ivOverlappedMarker = ivOverlappedMarker;
    this.ivOverlappedMarkerNext = ivOverlappedMarkerNext;
    this.llOverlappedMarker = llOverlappedMarker;
    this.tvOverlappedMarkerDescription = tvOverlappedMarkerDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOverlappedMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOverlappedMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation, and attaching is a separate addView
    // call that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_overlapped_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOverlappedMarkerBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // Order of checks: iv_overlapped_marker, iv_overlapped_marker_next,
      // tv_overlapped_marker_description. For example, if only the "next" image is absent, id
      // equals R.id.iv_overlapped_marker_next when the block is left and the description is never
      // searched.
      id = R.id.iv_overlapped_marker;
      ImageView ivOverlappedMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlappedMarker == null) {
        break missingId;
      }

      id = R.id.iv_overlapped_marker_next;
      ImageView ivOverlappedMarkerNext = ViewBindings.findChildViewById(rootView, id);
      if (ivOverlappedMarkerNext == null) {
        break missingId;
      }

      // Taken from the root instead of searched for, so it needs no null check and leaves id
      // untouched; a later miss still reports its own id. A root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout llOverlappedMarker = (LinearLayout) rootView;

      id = R.id.tv_overlapped_marker_description;
      TextView tvOverlappedMarkerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvOverlappedMarkerDescription == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as llOverlappedMarker, so both fields point to
      // one view.
      return new ItemOverlappedMarkerBinding((LinearLayout) rootView, ivOverlappedMarker,
          ivOverlappedMarkerNext, llOverlappedMarker, tvOverlappedMarkerDescription);
    }
    // This is reached only through a break, and by then id holds the one lookup that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
