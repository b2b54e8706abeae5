/*
 * Binds the activity_feedback layout to typed fields: its RelativeLayout root plus seven child
 * views that must all be present. Callers use an inflate overload, which inflates the layout and
 * hands the root to bind, or call bind on a view inflated elsewhere. bind looks up each id in a
 * fixed order and builds the instance only when every lookup succeeds, so the fields never change
 * after construction.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; rlFeedback refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adSpace;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnILikeTheApp;

  @NonNull
  public final Button btnThereIsAProblem;

  @NonNull
  public final LinearLayout llFeedback;

  /**
   * Not found by id: bind stores the root itself here, so it is always identical to getRoot().
   */
  @NonNull
  public final RelativeLayout rlFeedback;

  @NonNull
  public final TextView tvFeedbackTitle;

  @NonNull
  public final WebView wvFeedback;

  private ActivityFeedbackBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout adSpace, @NonNull ImageView btnBack, @NonNull Button btnILikeTheApp,
      @NonNull Button btnThereIsAProblem, @NonNull LinearLayout llFeedback,
      @NonNull RelativeLayout rlFeedback, @NonNull TextView tvFeedbackTitle,
      @NonNull WebView wvFeedback) {
    this.rootView = rootView;
    this.adSpace = adSpace;
    this.btnBack = btnBack;
    this.btnILikeTheApp = btnILikeTheApp;
    this.btnThereIsAProblem = btnThereIsAProblem;
    this.llFeedback = llFeedback;
    this.rlFeedback = rlFeedback;
    this.tvFeedbackTitle = tvFeedbackTitle;
    this.wvFeedback = wvFeedback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off here so inflate returns the layout's own root; the parent, if given,
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // A true attachToParent needs a non-null parent, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id first, so a null result breaks out with id naming that view; a
    // layout lacking tv_feedback_title exits with id equal to R.id.tv_feedback_title.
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

      id = R.id.btn_i_like_the_app;
      Button btnILikeTheApp = ViewBindings.findChildViewById(rootView, id);
      if (btnILikeTheApp == null) {
        break missingId;
      }

      id = R.id.btn_there_is_a_problem;
      Button btnThereIsAProblem = ViewBindings.findChildViewById(rootView, id);
      if (btnThereIsAProblem == null) {
        break missingId;
      }

      id = R.id.ll_feedback;
      LinearLayout llFeedback = ViewBindings.findChildViewById(rootView, id);
      if (llFeedback == null) {
        break missingId;
      }

      // This cast runs after five lookups, so a non-RelativeLayout root throws ClassCastException
      // rather than the missing-view exception.
      RelativeLayout rlFeedback = (RelativeLayout) rootView;

      id = R.id.tv_feedback_title;
      TextView tvFeedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTitle == null) {
        break missingId;
      }

      id = R.id.wv_feedback;
      WebView wvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (wvFeedback == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding((RelativeLayout) rootView, adSpace, btnBack,
          btnILikeTheApp, btnThereIsAProblem, llFeedback, rlFeedback, tvFeedbackTitle, wvFeedback);
    }
    // Reached only through a break, so id holds the first required id not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
