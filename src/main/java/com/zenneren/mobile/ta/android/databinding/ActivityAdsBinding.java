/*
 * Binds the activity_ads layout to typed fields. inflate builds the view tree and passes its root
 * to bind. bind looks up the close label and the web view by id and throws a NullPointerException
 * naming the first id it cannot find. The root itself is exposed as rlAds.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityAdsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlAds;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final WebView wvAds;

  private ActivityAdsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlAds,
      @NonNull TextView tvClose, @NonNull WebView wvAds) {
    this.rootView = rootView;
    this.rlAds = rlAds;
    this.tvClose = tvClose;
    this.wvAds = wvAds;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false only so the inflater can give the root layout params
    // from that container; attaching happens in the next step, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the rl_ads view itself, so it is cast rather than searched for, and rlAds and
      // getRoot() return the same object; a root of another type throws ClassCastException here.
      RelativeLayout rlAds = (RelativeLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.wv_ads;
      WebView wvAds = ViewBindings.findChildViewById(rootView, id);
      if (wvAds == null) {
        break missingId;
      }

      return new ActivityAdsBinding((RelativeLayout) rootView, rlAds, tvClose, wvAds);
    }
    // id still holds the lookup that failed, so if both children are missing the message names
    // tv_close, the first one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
