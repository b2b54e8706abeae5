/*
 * Wraps the location-permission layout, whose root is a LinearLayout, and exposes its required
 * child views as final fields. Both inflate overloads end in bind, which is also the entry point
 * for a root that already exists. bind looks up every child by ID and throws if any is absent, so
 * a returned binding never holds a null field.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class FragmentLocationPermissionBinding implements ViewBinding {
  /**
   * The same object as llLocationPermission, because bind passes the root in for both; getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLocationPermission;

  @NonNull
  public final LinearLayout llLocationPermissionContent;

  @NonNull
  public final Button tvLocationPermissionAllow;

  @NonNull
  public final TextView tvLocationPermissionDescription;

  @NonNull
  public final TextView tvSwipeLeft;

  private FragmentLocationPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLocationPermission,
      @NonNull LinearLayout llLocationPermissionContent, @NonNull Button tvLocationPermissionAllow,
      @NonNull TextView tvLocationPermissionDescription, @NonNull TextView tvSwipeLeft) {
    this.rootView = rootView;
    this.llLocationPermission = llLocationPermission;
    this.llLocationPermissionContent = llLocationPermissionContent;
    this.tvLocationPermissionAllow = tvLocationPermissionAllow;
    this.tvLocationPermissionDescription = tvLocationPermissionDescription;
    this.tvSwipeLeft = tvSwipeLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // done by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationPermissionBinding bind(@NonNull View rootView) {
    // The root doubles as the outer layout field. A root that is not a LinearLayout throws
    // ClassCastException here, before any child lookup.
    LinearLayout llLocationPermission = (LinearLayout) rootView;

    int id;
    // Each step stores its ID before the lookup, so a null result breaks out with id naming the
    // first missing view. The check order is content, allow button, description, then swipe label.
    missingId: {
      id = R.id.ll_location_permission_content;
      LinearLayout llLocationPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (llLocationPermissionContent == null) {
        break missingId;
      }

      id = R.id.tv_location_permission_allow;
      Button tvLocationPermissionAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationPermissionAllow == null) {
        break missingId;
      }

      id = R.id.tv_location_permission_description;
      TextView tvLocationPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationPermissionDescription == null) {
        break missingId;
      }

      id = R.id.tv_swipe_left;
      TextView tvSwipeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvSwipeLeft == null) {
        break missingId;
      }

      return new FragmentLocationPermissionBinding((LinearLayout) rootView, llLocationPermission,
          llLocationPermissionContent, tvLocationPermissionAllow, tvLocationPermissionDescription,
          tvSwipeLeft);
    }
    // Converts the numeric ID to its resource name, so a layout lacking the description reports
    // tv_location_permission_description.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
