/*
 * Binds the wind-direction layout, which has a FrameLayout root and no child views referenced by
 * ID. bind only checks and casts the root, so inflating succeeds whatever the layout's children
 * are.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenneren.mobile.ta.android.R;

public final class FragmentWindDirectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentWindDirectionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWindDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWindDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false here; addView below handles attachToParent, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_wind_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWindDirectionBinding bind(@NonNull View rootView) {
    // Without child lookups, this explicit check is the only thing that rejects a null root before
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentWindDirectionBinding((FrameLayout) rootView);
  }
}
