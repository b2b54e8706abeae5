/*
 * Binds the activity_disclaimer layout to typed fields. These cover a back image, title and
 * description texts, agree and disagree buttons, terms, privacy and disclaimer labels with their
 * dividers, and a web area made of a container, a progress bar and a web view. inflate builds the
 * tree and always ends in bind. bind resolves fifteen children by id in sequence and throws a
 * NullPointerException naming the first absent one. The root LinearLayout is also exposed as
 * llDisclaimer.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * The private constructor is reached only from bind, so every field of a binding is set and
 * non-null, and none can be reassigned.
 */
public final class ActivityDisclaimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llDisclaimer;

  @NonNull
  public final LinearLayout llDisclaimerDescription;

  @NonNull
  public final ProgressBar pbWeb;

  @NonNull
  public final RelativeLayout rlWebContainer;

  /**
   * tvAgree and tvDisagree hold Button views, and bind requires the views under tv_agree and
   * tv_disagree to be Buttons.
   */
  @NonNull
  public final Button tvAgree;

  @NonNull
  public final Button tvDisagree;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvDisclaimerDescription;

  @NonNull
  public final TextView tvDisclaimerDivider;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvPrivacyDivider;

  @NonNull
  public final TextView tvTerms;

  @NonNull
  public final TextView tvTermsDivider;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView wvInternal;

  private ActivityDisclaimerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llDisclaimer, @NonNull LinearLayout llDisclaimerDescription,
      @NonNull ProgressBar pbWeb, @NonNull RelativeLayout rlWebContainer, @NonNull Button tvAgree,
      @NonNull Button tvDisagree, @NonNull TextView tvDisclaimer,
      @NonNull TextView tvDisclaimerDescription, @NonNull TextView tvDisclaimerDivider,
      @NonNull TextView tvPrivacy, @NonNull TextView tvPrivacyDivider, @NonNull TextView tvTerms,
      @NonNull TextView tvTermsDivider, @NonNull TextView tvTitle, @NonNull WebView wvInternal) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llDisclaimer = llDisclaimer;
    this.llDisclaimerDescription = llDisclaimerDescription;
    this.pbWeb = pbWeb;
    this.rlWebContainer = rlWebContainer;
    this.tvAgree = tvAgree;
    this.tvDisagree = tvDisagree;
    this.tvDisclaimer = tvDisclaimer;
    this.tvDisclaimerDescription = tvDisclaimerDescription;
    this.tvDisclaimerDivider = tvDisclaimerDivider;
    this.tvPrivacy = tvPrivacy;
    this.tvPrivacyDivider = tvPrivacyDivider;
    this.tvTerms = tvTerms;
    this.tvTermsDivider = tvTermsDivider;
    this.tvTitle = tvTitle;
    this.wvInternal = wvInternal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisclaimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; the root is added to it below
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDisclaimerBinding bind(@NonNull View rootView) {
    // id is overwritten before each of the fifteen lookups, so after a break it names the one that
    // failed.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The root is the ll_disclaimer view itself, so it is cast rather than searched for;
      // llDisclaimer and getRoot() refer to the same object.
      LinearLayout llDisclaimer = (LinearLayout) rootView;

      id = R.id.ll_disclaimer_description;
      LinearLayout llDisclaimerDescription = ViewBindings.findChildViewById(rootView, id);
      if (llDisclaimerDescription == null) {
        break missingId;
      }

      id = R.id.pb_web;
      ProgressBar pbWeb = ViewBindings.findChildViewById(rootView, id);
      if (pbWeb == null) {
        break missingId;
      }

      id = R.id.rl_web_container;
      RelativeLayout rlWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWebContainer == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      Button tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_disagree;
      Button tvDisagree = ViewBindings.findChildViewById(rootView, id);
      if (tvDisagree == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer_description;
      TextView tvDisclaimerDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimerDescription == null) {
        break missingId;
      }

      // The divider labels are required like every other field, so a layout without one fails
      // binding just as a missing web view would.
      id = R.id.tv_disclaimer_divider;
      TextView tvDisclaimerDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimerDivider == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_privacy_divider;
      TextView tvPrivacyDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyDivider == null) {
        break missingId;
      }

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      id = R.id.tv_terms_divider;
      TextView tvTermsDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsDivider == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // wv_internal is checked last, so it is reported only when all fourteen earlier lookups
      // succeed.
      id = R.id.wv_internal;
      WebView wvInternal = ViewBindings.findChildViewById(rootView, id);
      if (wvInternal == null) {
        break missingId;
      }

      // The arguments match the constructor order exactly, with the root passed both as rootView
      // and as llDisclaimer.
      return new ActivityDisclaimerBinding((LinearLayout) rootView, ivBack, llDisclaimer,
          llDisclaimerDescription, pbWeb, rlWebContainer, tvAgree, tvDisagree, tvDisclaimer,
          tvDisclaimerDescription, tvDisclaimerDivider, tvPrivacy, tvPrivacyDivider, tvTerms,
          tvTermsDivider, tvTitle, wvInternal);
    }
    // getResourceName maps the failed numeric id back to its name, so a layout without tv_terms
    // gives a message ending in id/tv_terms.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
