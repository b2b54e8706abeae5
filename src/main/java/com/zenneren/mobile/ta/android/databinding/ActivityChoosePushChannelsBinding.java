/*
 * Binds the activity_choose_push_channels layout to typed fields. These cover an ad area, a header
 * and a content container, a list of sections, a list of channels, a title, a hint and a save
 * label. inflate creates the tree and always finishes through bind. bind resolves each child by id
 * in a fixed order and stops at the first absent one, reporting its resource name. The root
 * LinearLayout is exposed twice, as getRoot() and as llChoosePushChannels.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * bind is the only caller of the private constructor, so every instance has all nine view fields
 * filled and none changes afterwards.
 */
public final class ActivityChoosePushChannelsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final LinearLayout llChoosePushChannels;

  @NonNull
  public final LinearLayout llChoosePushChannelsContent;

  @NonNull
  public final LinearLayout llChoosePushChannelsHeader;

  @NonNull
  public final ListView lvChoosePushChannelSections;

  @NonNull
  public final ListView lvChoosePushChannels;

  @NonNull
  public final TextView tvChoosePushChannelsHint;

  @NonNull
  public final TextView tvChoosePushChannelsTitle;

  @NonNull
  public final TextView tvSave;

  private ActivityChoosePushChannelsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout adSpace, @NonNull LinearLayout llChoosePushChannels,
      @NonNull LinearLayout llChoosePushChannelsContent,
      @NonNull LinearLayout llChoosePushChannelsHeader,
      @NonNull ListView lvChoosePushChannelSections, @NonNull ListView lvChoosePushChannels,
      @NonNull TextView tvChoosePushChannelsHint, @NonNull TextView tvChoosePushChannelsTitle,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.adSpace = adSpace;
    this.llChoosePushChannels = llChoosePushChannels;
    this.llChoosePushChannelsContent = llChoosePushChannelsContent;
    this.llChoosePushChannelsHeader = llChoosePushChannelsHeader;
    this.lvChoosePushChannelSections = lvChoosePushChannelSections;
    this.lvChoosePushChannels = lvChoosePushChannels;
    this.tvChoosePushChannelsHint = tvChoosePushChannelsHint;
    this.tvChoosePushChannelsTitle = tvChoosePushChannelsTitle;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container, and it
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityChoosePushChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePushChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here so the optional addView below does the attaching; the parent
    // still shapes the root's layout params, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_choose_push_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePushChannelsBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so the code after the labeled block knows which view was
    // missing when a break jumps there.
    int id;
    missingId: {
      id = R.id.ad_space;
      // findChildViewById searches below the root, not the root itself. ad_space must therefore be
      // a descendant, and a missing one ends binding at once, before any other view is checked.
      LinearLayout adSpace = ViewBindings.findChildViewById(rootView, id);
      if (adSpace == null) {
        break missingId;
      }

      // The root carries the ll_choose_push_channels id itself, so it is cast instead of looked
      // up; this field and getRoot() are the same object.
      LinearLayout llChoosePushChannels = (LinearLayout) rootView;

      id = R.id.ll_choose_push_channels_content;
      LinearLayout llChoosePushChannelsContent = ViewBindings.findChildViewById(rootView, id);
      if (llChoosePushChannelsContent == null) {
        break missingId;
      }

      id = R.id.ll_choose_push_channels_header;
      LinearLayout llChoosePushChannelsHeader = ViewBindings.findChildViewById(rootView, id);
      if (llChoosePushChannelsHeader == null) {
        break missingId;
      }

      id = R.id.lv_choose_push_channel_sections;
      ListView lvChoosePushChannelSections = ViewBindings.findChildViewById(rootView, id);
      if (lvChoosePushChannelSections == null) {
        break missingId;
      }

      id = R.id.lv_choose_push_channels;
      ListView lvChoosePushChannels = ViewBindings.findChildViewById(rootView, id);
      if (lvChoosePushChannels == null) {
        break missingId;
      }

      id = R.id.tv_choose_push_channels_hint;
      TextView tvChoosePushChannelsHint = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePushChannelsHint == null) {
        break missingId;
      }

      id = R.id.tv_choose_push_channels_title;
      TextView tvChoosePushChannelsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChoosePushChannelsTitle == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and the root is passed both as
      // rootView and as llChoosePushChannels.
      return new ActivityChoosePushChannelsBinding((LinearLayout) rootView, adSpace,
          llChoosePushChannels, llChoosePushChannelsContent, llChoosePushChannelsHeader,
          lvChoosePushChannelSections, lvChoosePushChannels, tvChoosePushChannelsHint,
          tvChoosePushChannelsTitle, tvSave);
    }
    // getResourceName turns the numeric id back into its full package:type/entry name, so a
    // missing save label yields a message ending in id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
