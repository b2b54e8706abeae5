/*
 * Turns the item_push_channel_section layout into a typed holder for five children: two
 * ImageViews, a LinearLayout, a ListView and a TextView, with the root LinearLayout behind
 * getRoot. Both inflate overloads pass their result to bind, which is also the entry point for a
 * view that is already inflated. bind finds every child by id in a fixed sequence and gives no
 * partial result: the first id it cannot find makes it throw a NullPointerException carrying that
 * id's resource name.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemPushChannelSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPushChannelSectionController;

  @NonNull
  public final ImageView ivPushChannelSectionType;

  /**
   * Unlike the root, this LinearLayout is found by the ll_push_channel_section_controller id, so a
   * layout lacking that id makes bind throw.
   */
  @NonNull
  public final LinearLayout llPushChannelSectionController;

  /**
   * Bound only as a reference; nothing here gives it an adapter or items.
   */
  @NonNull
  public final ListView lvChoosePushChannels;

  @NonNull
  public final TextView tvPushChannelSectionName;

  private ItemPushChannelSectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPushChannelSectionController, @NonNull ImageView ivPushChannelSectionType,
      @NonNull LinearLayout llPushChannelSectionController, @NonNull ListView lvChoosePushChannels,
      @NonNull TextView tvPushChannelSectionName) {
    this.rootView = rootView;
    this.ivPushChannelSectionController = ivPushChannelSectionController;
    this.ivPushChannelSectionType = ivPushChannelSectionType;
    this.llPushChannelSectionController = llPushChannelSectionController;
    this.lvChoosePushChannels = lvChoosePushChannels;
    this.tvPushChannelSectionName = tvPushChannelSectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushChannelSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushChannelSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the optional addView below does the attaching; with
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_push_channel_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushChannelSectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Sequence: iv_push_channel_section_controller, iv_push_channel_section_type,
    // ll_push_channel_section_controller, lv_choose_push_channels, tv_push_channel_section_name.
    // If for example the ListView is absent, the first three are found, id stays
    // R.id.lv_choose_push_channels at the break, and the name TextView is never searched.
    missingId: {
      id = R.id.iv_push_channel_section_controller;
      ImageView ivPushChannelSectionController = ViewBindings.findChildViewById(rootView, id);
      if (ivPushChannelSectionController == null) {
        break missingId;
      }

      id = R.id.iv_push_channel_section_type;
      ImageView ivPushChannelSectionType = ViewBindings.findChildViewById(rootView, id);
      if (ivPushChannelSectionType == null) {
        break missingId;
      }

      id = R.id.ll_push_channel_section_controller;
      // A view of another type under this id fails with ClassCastException at this assignment, not
      // the missing-view message.
      LinearLayout llPushChannelSectionController = ViewBindings.findChildViewById(rootView, id);
      if (llPushChannelSectionController == null) {
        break missingId;
      }

      id = R.id.lv_choose_push_channels;
      ListView lvChoosePushChannels = ViewBindings.findChildViewById(rootView, id);
      if (lvChoosePushChannels == null) {
        break missingId;
      }

      id = R.id.tv_push_channel_section_name;
      TextView tvPushChannelSectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvPushChannelSectionName == null) {
        break missingId;
      }

      // The two ImageViews share a type, so swapping these arguments would compile and bind them
      // to the wrong fields.
      return new ItemPushChannelSectionBinding((LinearLayout) rootView,
          ivPushChannelSectionController, ivPushChannelSectionType,
          llPushChannelSectionController, lvChoosePushChannels, tvPushChannelSectionName);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
