/*
 * Binds the item_route layout to thirteen public fields: three ImageViews, four LinearLayouts and
 * six TextViews, with the root LinearLayout behind getRoot. Twelve of them are found by id inside
 * the root, and llRoute is the root itself. inflate builds the tree and calls bind. bind stops at
 * the first id it cannot find and throws a NullPointerException naming it, so a binding exists
 * only when all twelve lookups succeed.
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

public final class ItemRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRouteDetail;

  @NonNull
  public final ImageView ivSaveRoute;

  @NonNull
  public final ImageView ivStartRoute;

  /**
   * The same object as rootView and getRoot(); bind casts the root, so no child with an ll_route
   * id is involved.
   */
  @NonNull
  public final LinearLayout llRoute;

  /**
   * Unlike llRoute, the three LinearLayouts that follow are separate children found by their own
   * ids.
   */
  @NonNull
  public final LinearLayout llRouteContent;

  @NonNull
  public final LinearLayout llRouteDetail;

  @NonNull
  public final LinearLayout llStartRoute;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvRouteDelay;

  @NonNull
  public final TextView tvRouteDetail;

  @NonNull
  public final TextView tvRouteName;

  @NonNull
  public final TextView tvStartRoute;

  /**
   * Every argument maps to the field of the same name; many share a type (six TextViews, four
   * LinearLayouts), so a swapped pair would compile and bind views to the wrong fields.
   */
  private ItemRouteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRouteDetail,
      @NonNull ImageView ivSaveRoute, @NonNull ImageView ivStartRoute,
      @NonNull LinearLayout llRoute, @NonNull LinearLayout llRouteContent,
      @NonNull LinearLayout llRouteDetail, @NonNull LinearLayout llStartRoute,
      @NonNull TextView tvDistance, @NonNull TextView tvDuration, @NonNull TextView tvRouteDelay,
      @NonNull TextView tvRouteDetail, @NonNull TextView tvRouteName,
      @NonNull TextView tvStartRoute) {
    this.rootView = rootView;
    this.ivRouteDetail = ivRouteDetail;
    this.ivSaveRoute = ivSaveRoute;
    this.ivStartRoute = ivStartRoute;
    this.llRoute = llRoute;
    this.llRouteContent = llRouteContent;
    this.llRouteDetail = llRouteDetail;
    this.llStartRoute = llStartRoute;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvRouteDelay = tvRouteDelay;
    this.tvRouteDetail = tvRouteDetail;
    this.tvRouteName = tvRouteName;
    this.tvStartRoute = tvStartRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root keeps no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation; the attach is a separate addView call
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.item_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRouteBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Twelve lookups run in a fixed order: three ImageViews, three LinearLayouts, then six
    // TextViews. If for example ll_route_detail is absent, the three images and ll_route_content
    // are found, id is left at R.id.ll_route_detail, and the seven views after it are never
    // searched, so fixing one gap can reveal the next.
    missingId: {
      id = R.id.iv_route_detail;
      ImageView ivRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteDetail == null) {
        break missingId;
      }

      id = R.id.iv_save_route;
      ImageView ivSaveRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivSaveRoute == null) {
        break missingId;
      }

      id = R.id.iv_start_route;
      ImageView ivStartRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivStartRoute == null) {
        break missingId;
      }

      // Not searched for: taken from the root, so it cannot be null and does not change id. A root
      // of another type throws ClassCastException here, partway through the lookups.
      LinearLayout llRoute = (LinearLayout) rootView;

      id = R.id.ll_route_content;
      // The generic result is cast at assignment, so a non-LinearLayout with this id throws
      // ClassCastException rather than the missing-view message.
      LinearLayout llRouteContent = ViewBindings.findChildViewById(rootView, id);
      if (llRouteContent == null) {
        break missingId;
      }

      id = R.id.ll_route_detail;
      LinearLayout llRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (llRouteDetail == null) {
        break missingId;
      }

      id = R.id.ll_start_route;
      LinearLayout llStartRoute = ViewBindings.findChildViewById(rootView, id);
      if (llStartRoute == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_route_delay;
      TextView tvRouteDelay = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDelay == null) {
        break missingId;
      }

      id = R.id.tv_route_detail;
      TextView tvRouteDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteDetail == null) {
        break missingId;
      }

      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      id = R.id.tv_start_route;
      TextView tvStartRoute = ViewBindings.findChildViewById(rootView, id);
      if (tvStartRoute == null) {
        break missingId;
      }

      // The root appears twice, as rootView and as llRoute, so both fields refer to one view.
      return new ItemRouteBinding((LinearLayout) rootView, ivRouteDetail, ivSaveRoute, ivStartRoute,
          llRoute, llRouteContent, llRouteDetail, llStartRoute, tvDistance, tvDuration, tvRouteDelay,
          tvRouteDetail, tvRouteName, tvStartRoute);
    }
    // Only a break reaches here, and id then holds the one lookup of the twelve that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
