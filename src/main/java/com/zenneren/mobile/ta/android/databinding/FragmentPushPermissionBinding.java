/*
 * Binds the push-permission layout, a LinearLayout root with three required children, into final
 * fields. inflate always detaches the inflater call and optionally adds the root to the parent
 * itself, then delegates to bind. bind resolves the children in a fixed order and throws on the
 * first one it cannot find.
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

public final class FragmentPushPermissionBinding implements ViewBinding {
  /**
   * Held separately from llPushPermission even though both refer to the root view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPushPermission;

  @NonNull
  public final LinearLayout llPushPermissionContent;

  @NonNull
  public final Button tvPushPermissionAllow;

  @NonNull
  public final TextView tvPushPermissionDescription;

  private FragmentPushPermissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPushPermission, @NonNull LinearLayout llPushPermissionContent,
      @NonNull Button tvPushPermissionAllow, @NonNull TextView tvPushPermissionDescription) {
    this.rootView = rootView;
    this.llPushPermission = llPushPermission;
    this.llPushPermissionContent = llPushPermissionContent;
    this.tvPushPermissionAllow = tvPushPermissionAllow;
    this.tvPushPermissionDescription = tvPushPermissionDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment; the caller owns placing the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. With attachToParent true, addView then adds
    // the root to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_push_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushPermissionBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than the missing-view message.
    LinearLayout llPushPermission = (LinearLayout) rootView;

    int id;
    // Lookups run content, allow button, then description. Because id is set before each lookup,
    // it still holds the failing ID when the block is exited.
    missingId: {
      id = R.id.ll_push_permission_content;
      LinearLayout llPushPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (llPushPermissionContent == null) {
        break missingId;
      }

      id = R.id.tv_push_permission_allow;
      Button tvPushPermissionAllow = ViewBindings.findChildViewById(rootView, id);
      if (tvPushPermissionAllow == null) {
        break missingId;
      }

      id = R.id.tv_push_permission_description;
      TextView tvPushPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvPushPermissionDescription == null) {
        break missingId;
      }

      return new FragmentPushPermissionBinding((LinearLayout) rootView, llPushPermission,
          llPushPermissionContent, tvPushPermissionAllow, tvPushPermissionDescription);
    }
    // Reached only by a break. The message carries the resource name rather than the raw integer
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
