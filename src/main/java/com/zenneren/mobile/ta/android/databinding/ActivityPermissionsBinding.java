/*
 * Binds the activity_permissions layout to typed fields: its LinearLayout root and three required
 * children found by id. inflate produces the root detached, optionally adds it to a parent, and
 * passes it to bind, which fails with a NullPointerException naming the first id it cannot find.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zenneren.mobile.ta.android.R;

public final class ActivityPermissionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Always the same object as rootView, filled by casting the root in bind.
   */
  @NonNull
  public final LinearLayout llPermissions;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final ViewPager vpPermissions;

  private ActivityPermissionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llPermissions, @NonNull TextView tvFirst, @NonNull TextView tvSecond,
      @NonNull ViewPager vpPermissions) {
    this.rootView = rootView;
    this.llPermissions = llPermissions;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.vpPermissions = vpPermissions;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off here so the root itself is returned; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException at once; id is still unassigned, which is allowed because no break can
      // happen before the first assignment below.
      LinearLayout llPermissions = (LinearLayout) rootView;

      id = R.id.tv_first;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.vp_permissions;
      ViewPager vpPermissions = ViewBindings.findChildViewById(rootView, id);
      if (vpPermissions == null) {
        break missingId;
      }

      return new ActivityPermissionsBinding((LinearLayout) rootView, llPermissions, tvFirst,
          tvSecond, vpPermissions);
    }
    // A layout with tv_first but no tv_second breaks with id equal to R.id.tv_second, and that
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
