/*
 * Binds the item_push_channel layout to typed fields for an icon ImageView, a SwitchCompat toggle
 * and a name TextView, with the LinearLayout root behind getRoot. inflate creates the view tree
 * and hands it to bind. bind resolves each child by id and produces a binding only when all three
 * are present. Otherwise it throws a NullPointerException whose message carries the missing id's
 * resource name.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemPushChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChannelIcon;

  /**
   * Declared as the appcompat SwitchCompat, so the layout must hold that class or a subclass under
   * sw_channel_toggle.
   */
  @NonNull
  public final SwitchCompat swChannelToggle;

  @NonNull
  public final TextView tvChannelName;

  private ItemPushChannelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChannelIcon,
      @NonNull SwitchCompat swChannelToggle, @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.ivChannelIcon = ivChannelIcon;
    this.swChannelToggle = swChannelToggle;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then optionally added, which keeps parent's layout
    // params on root either way; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.item_push_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushChannelBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Checked in order: iv_channel_icon, sw_channel_toggle, tv_channel_name. If the switch is
    // missing, id is left at R.id.sw_channel_toggle, the name view is never searched, and the
    // exception below names the switch.
    missingId: {
      id = R.id.iv_channel_icon;
      ImageView ivChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelIcon == null) {
        break missingId;
      }

      id = R.id.sw_channel_toggle;
      // A view with this id that is not a SwitchCompat fails the cast at assignment with
      // ClassCastException instead of being reported missing.
      SwitchCompat swChannelToggle = ViewBindings.findChildViewById(rootView, id);
      if (swChannelToggle == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws even though all children were found.
      return new ItemPushChannelBinding((LinearLayout) rootView, ivChannelIcon, swChannelToggle,
          tvChannelName);
    }
    // The resource name in the message comes from getResources, so it reads as a named id, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
