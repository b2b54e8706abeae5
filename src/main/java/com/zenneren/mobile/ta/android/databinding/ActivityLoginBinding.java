/*
 * Binds the activity_login layout to typed fields: its RelativeLayout root, fifteen required child
 * views and three optional ones. The inflate overloads inflate the layout and pass the root to
 * bind, and bind can also be called directly on a view inflated elsewhere. bind searches for views
 * one by one in a fixed order, stops at the first required view that is absent and throws with its
 * resource name, while the optional views are fetched without any check. All fields are final and
 * set once through the private constructor.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; header is a different RelativeLayout found by its own
   * id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final AppCompatEditText etPassword;

  @NonNull
  public final AppCompatEditText etUserName;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final AppCompatImageView ivHeaderBg;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Null whenever the bound layout has no view with this id; the same holds for the two fields
   * below, so callers must test them before use.
   */
  @Nullable
  public final LinearLayout landscape;

  @Nullable
  public final LinearLayout landscapeRight;

  @Nullable
  public final LinearLayout landscapeRightChild;

  @NonNull
  public final LinearLayout llActivity;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlProgressBar;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final Button tvGuest;

  @NonNull
  public final Button tvLogIn;

  @NonNull
  public final TextView tvNewRegistration;

  private ActivityLoginBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adSpace,
      @NonNull ImageView btnBack, @NonNull AppCompatEditText etPassword,
      @NonNull AppCompatEditText etUserName, @NonNull RelativeLayout header,
      @NonNull AppCompatImageView ivHeaderBg, @NonNull ImageView ivLogo,
      @Nullable LinearLayout landscape, @Nullable LinearLayout landscapeRight,
      @Nullable LinearLayout landscapeRightChild, @NonNull LinearLayout llActivity,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlProgressBar,
      @NonNull TextView tvError, @NonNull TextView tvForgotPassword, @NonNull Button tvGuest,
      @NonNull Button tvLogIn, @NonNull TextView tvNewRegistration) {
    this.rootView = rootView;
    this.adSpace = adSpace;
    this.btnBack = btnBack;
    this.etPassword = etPassword;
    this.etUserName = etUserName;
    this.header = header;
    this.ivHeaderBg = ivHeaderBg;
    this.ivLogo = ivLogo;
    this.landscape = landscape;
    this.landscapeRight = landscapeRight;
    this.landscapeRightChild = landscapeRightChild;
    this.llActivity = llActivity;
    this.progressBar = progressBar;
    this.rlProgressBar = rlProgressBar;
    this.tvError = tvError;
    this.tvForgotPassword = tvForgotPassword;
    this.tvGuest = tvGuest;
    this.tvLogIn = tvLogIn;
    this.tvNewRegistration = tvNewRegistration;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off here so that inflate returns the layout root itself; the parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent with a null parent ends in a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each required lookup and never for the optional ones, so at any
    // break it names the required view that was absent; a layout without et_password leaves id
    // equal to R.id.et_password.
    missingId: {
      id = R.id.ad_space;
      LinearLayout adSpace = ViewBindings.findChildViewById(rootView, id);
      if (adSpace == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.et_password;
      AppCompatEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_user_name;
      AppCompatEditText etUserName = ViewBindings.findChildViewById(rootView, id);
      if (etUserName == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.iv_header_bg;
      AppCompatImageView ivHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBg == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // Present only in some layout variants
      LinearLayout landscape = ViewBindings.findChildViewById(rootView, R.id.landscape);

      // As with landscape, a null result is kept rather than treated as missing; id still holds
      // R.id.iv_logo from the last required lookup, which is harmless because no break follows
      // these three lookups.
      LinearLayout landscapeRight = ViewBindings.findChildViewById(rootView, R.id.landscape_right);

      LinearLayout landscapeRightChild = ViewBindings.findChildViewById(rootView,
          R.id.landscape_right_child);

      id = R.id.ll_activity;
      LinearLayout llActivity = ViewBindings.findChildViewById(rootView, id);
      if (llActivity == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_progress_bar;
      RelativeLayout rlProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (rlProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_guest;
      Button tvGuest = ViewBindings.findChildViewById(rootView, id);
      if (tvGuest == null) {
        break missingId;
      }

      id = R.id.tv_log_in;
      Button tvLogIn = ViewBindings.findChildViewById(rootView, id);
      if (tvLogIn == null) {
        break missingId;
      }

      id = R.id.tv_new_registration;
      TextView tvNewRegistration = ViewBindings.findChildViewById(rootView, id);
      if (tvNewRegistration == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has succeeded, so a root of another type
      // throws ClassCastException rather than the missing-view exception.
      return new ActivityLoginBinding((RelativeLayout) rootView, adSpace, btnBack, etPassword,
          etUserName, header, ivHeaderBg, ivLogo, landscape, landscapeRight, landscapeRightChild,
          llActivity, progressBar, rlProgressBar, tvError, tvForgotPassword, tvGuest, tvLogIn,
          tvNewRegistration);
    }
    // getResourceName turns the numeric id into its full resource name for the message; execution
    // reaches this point only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
