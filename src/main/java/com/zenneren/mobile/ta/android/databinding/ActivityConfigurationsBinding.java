/*
 * Binds the activity_configurations layout to typed fields. These are a reset button, a prefix
 * checkbox, three row layouts each with an image, a device token label and an editable device id
 * field. inflate builds the tree and hands the root to bind. bind looks up all ten children by id
 * in a fixed order and throws a NullPointerException naming the first one that is absent.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * Instances come only from bind through the private constructor, so all ten public fields are
 * non-null and final once a binding exists.
 */
public final class ActivityConfigurationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBackToDefault;

  @NonNull
  public final CheckBox chckbxUsePrefix;

  @NonNull
  public final ImageView ivDefault;

  @NonNull
  public final ImageView ivProduction;

  @NonNull
  public final ImageView ivStaging;

  @NonNull
  public final LinearLayout llDefault;

  @NonNull
  public final LinearLayout llProduction;

  @NonNull
  public final LinearLayout llStaging;

  @NonNull
  public final TextView tvDeviceToken;

  @NonNull
  public final EditText txtDeviceId;

  private ActivityConfigurationsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBackToDefault, @NonNull CheckBox chckbxUsePrefix,
      @NonNull ImageView ivDefault, @NonNull ImageView ivProduction, @NonNull ImageView ivStaging,
      @NonNull LinearLayout llDefault, @NonNull LinearLayout llProduction,
      @NonNull LinearLayout llStaging, @NonNull TextView tvDeviceToken,
      @NonNull EditText txtDeviceId) {
    this.rootView = rootView;
    this.btnBackToDefault = btnBackToDefault;
    this.chckbxUsePrefix = chckbxUsePrefix;
    this.ivDefault = ivDefault;
    this.ivProduction = ivProduction;
    this.ivStaging = ivStaging;
    this.llDefault = llDefault;
    this.llProduction = llProduction;
    this.llStaging = llStaging;
    this.tvDeviceToken = tvDeviceToken;
    this.txtDeviceId = txtDeviceId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; adding to it happens separately and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_configurations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurationsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so the error path after the labeled block can name exactly
    // the view that was not found.
    int id;
    missingId: {
      // Checks run in field order and the first absent view breaks out, so later views are never
      // looked up once one is missing; with btn_back_to_default absent, nothing else is checked.
      id = R.id.btn_back_to_default;
      Button btnBackToDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnBackToDefault == null) {
        break missingId;
      }

      id = R.id.chckbx_use_prefix;
      CheckBox chckbxUsePrefix = ViewBindings.findChildViewById(rootView, id);
      if (chckbxUsePrefix == null) {
        break missingId;
      }

      id = R.id.iv_default;
      ImageView ivDefault = ViewBindings.findChildViewById(rootView, id);
      if (ivDefault == null) {
        break missingId;
      }

      id = R.id.iv_production;
      ImageView ivProduction = ViewBindings.findChildViewById(rootView, id);
      if (ivProduction == null) {
        break missingId;
      }

      id = R.id.iv_staging;
      ImageView ivStaging = ViewBindings.findChildViewById(rootView, id);
      if (ivStaging == null) {
        break missingId;
      }

      id = R.id.ll_default;
      LinearLayout llDefault = ViewBindings.findChildViewById(rootView, id);
      if (llDefault == null) {
        break missingId;
      }

      id = R.id.ll_production;
      LinearLayout llProduction = ViewBindings.findChildViewById(rootView, id);
      if (llProduction == null) {
        break missingId;
      }

      id = R.id.ll_staging;
      LinearLayout llStaging = ViewBindings.findChildViewById(rootView, id);
      if (llStaging == null) {
        break missingId;
      }

      id = R.id.tv_device_token;
      TextView tvDeviceToken = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceToken == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type at this assignment, so a view under
      // txt_device_id that is not an EditText throws ClassCastException rather than the missing-id
      // error.
      id = R.id.txt_device_id;
      EditText txtDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceId == null) {
        break missingId;
      }

      // Only the root is taken without a lookup; it is cast to LinearLayout and must be one, or a
      // ClassCastException is thrown here.
      return new ActivityConfigurationsBinding((LinearLayout) rootView, btnBackToDefault,
          chckbxUsePrefix, ivDefault, ivProduction, ivStaging, llDefault, llProduction, llStaging,
          tvDeviceToken, txtDeviceId);
    }
    // Reached only by a break, when id holds the failed lookup; the resource name is turned into
    // the exception message, for example one ending in id/tv_device_token.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
