/*
 * Wraps the item_search_list layout, exposing a type ImageView and an address TextView found by
 * id. The root LinearLayout is exposed both by getRoot and by the llSearchList field. Inflation
 * passes the new tree to bind, which throws a NullPointerException naming the first child it
 * cannot find.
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

public final class ItemSearchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivType;

  /**
   * Holds the root itself, the same object getRoot() returns, rather than a separate child view.
   */
  @NonNull
  public final LinearLayout llSearchList;

  @NonNull
  public final TextView tvAddress;

  private ItemSearchListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivType,
      @NonNull LinearLayout llSearchList, @NonNull TextView tvAddress) {
    this.rootView = rootView;
    this.ivType = ivType;
    this.llSearchList = llSearchList;
    this.tvAddress = tvAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent's layout params apply; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // iv_type is checked first; if it is absent, id stays R.id.iv_type and tv_address is never
    // searched.
    missingId: {
      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      // Cast from the root with no lookup, so it has no null check and keeps id unchanged; a
      // non-LinearLayout root throws ClassCastException.
      LinearLayout llSearchList = (LinearLayout) rootView;

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      // The root is passed twice, so rootView and llSearchList end up as the same view.
      return new ItemSearchListBinding((LinearLayout) rootView, ivType, llSearchList, tvAddress);
    }
    // id here is whichever lookup last came back null, either iv_type or tv_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
