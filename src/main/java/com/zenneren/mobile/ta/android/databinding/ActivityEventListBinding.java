/*
 * Binds the activity_event_list layout to typed fields. These are a close button, a card, a
 * recycler list, an image, a count label and a title. inflate creates the tree and passes the root
 * to bind. bind resolves the six children by id in a fixed order and throws a NullPointerException
 * naming the first absent one. On success the root ConstraintLayout is kept for getRoot.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenneren.mobile.ta.android.R;

/**
 * Only bind calls the private constructor, so a binding always holds all six child views plus the
 * root, none of them null or reassignable.
 */
public final class ActivityEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final CardView eventCard;

  @NonNull
  public final RecyclerView eventRecycler;

  @NonNull
  public final ImageView imgEvents;

  @NonNull
  public final TextView tvEventsCount;

  @NonNull
  public final TextView tvTitle;

  private ActivityEventListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull CardView eventCard,
      @NonNull RecyclerView eventRecycler, @NonNull ImageView imgEvents,
      @NonNull TextView tvEventsCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.eventCard = eventCard;
    this.eventRecycler = eventRecycler;
    this.imgEvents = imgEvents;
    this.tvEventsCount = tvEventsCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; the addView below attaches
    // only when asked, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_event_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventListBinding bind(@NonNull View rootView) {
    // id holds whichever lookup is running so that a break can report the exact missing view
    // afterwards.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.event_card;
      CardView eventCard = ViewBindings.findChildViewById(rootView, id);
      if (eventCard == null) {
        break missingId;
      }

      id = R.id.event_recycler;
      RecyclerView eventRecycler = ViewBindings.findChildViewById(rootView, id);
      if (eventRecycler == null) {
        break missingId;
      }

      id = R.id.img_events;
      ImageView imgEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgEvents == null) {
        break missingId;
      }

      id = R.id.tv_events_count;
      TextView tvEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvEventsCount == null) {
        break missingId;
      }

      // Lookups search only below this binding's root, so the tv_title found here is the one
      // inside this tree even though other layouts use the same id.
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, and must be a ConstraintLayout, or a ClassCastException
      // is thrown here.
      return new ActivityEventListBinding((ConstraintLayout) rootView, btnClose, eventCard,
          eventRecycler, imgEvents, tvEventsCount, tvTitle);
    }
    // Reached only through a break, with id naming the first missing view; if both btn_close and
    // tv_title are absent, the message ends in id/btn_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
