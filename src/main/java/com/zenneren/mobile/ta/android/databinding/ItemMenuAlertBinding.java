/*
 * Turns the item_menu_alert layout into an object with typed, non-null references to its title
 * TextView and its WebView, keeping the LinearLayout root private behind getRoot. Both inflate
 * overloads end in bind, which looks up each child by id and either returns a fully filled binding
 * or throws a NullPointerException naming the first missing id.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

public final class ItemMenuAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMenuAlertTitle;

  @NonNull
  public final WebView wvMenuAlertContent;

  private ItemMenuAlertBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMenuAlertTitle,
      @NonNull WebView wvMenuAlertContent) {
    this.rootView = rootView;
    this.tvMenuAlertTitle = tvMenuAlertTitle;
    this.wvMenuAlertContent = wvMenuAlertContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container until some caller adds it to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false still applies parent's layout params to
    // root, and attaching is done separately; attachToParent true with a null parent fails at
    // addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_menu_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuAlertBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // A break jumps past the return, so the code after this block runs only when id holds the
    // lookup that came back null; if the title is missing, the WebView is never searched for.
    missingId: {
      id = R.id.tv_menu_alert_title;
      TextView tvMenuAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuAlertTitle == null) {
        break missingId;
      }

      id = R.id.wv_menu_alert_content;
      WebView wvMenuAlertContent = ViewBindings.findChildViewById(rootView, id);
      if (wvMenuAlertContent == null) {
        break missingId;
      }

      // Finding both children is not enough: the cast throws ClassCastException if rootView is not
      // a LinearLayout.
      return new ItemMenuAlertBinding((LinearLayout) rootView, tvMenuAlertTitle,
          wvMenuAlertContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
