/*
 * Holds typed references to thirty child views of the route summarization layout, plus its root
 * ConstraintLayout, so screen code can reach them without repeated lookups. Both inflate overloads
 * inflate the layout without attaching it, optionally add it to a parent, and then hand the root
 * to bind. bind looks up each child by ID in a fixed order and either builds the binding or throws
 * naming the first ID it could not find. All fields are final and set once by the private
 * constructor, so a binding only exists when every lookup succeeded.
 */
package com.zenneren.mobile.ta.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zenneren.mobile.ta.android.R;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Instances come only from the static factories because the constructor is private; implementing
 * ViewBinding lets generic code obtain the root through getRoot.
 */
public final class ActivityRouteSummarizationBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as ConstraintLayout because bind casts
   * the view it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final ConstraintLayout cameraEventsGroup;

  @NonNull
  public final ConstraintLayout closureEventsGroup;

  @NonNull
  public final ConstraintLayout constructionEventsGroup;

  @NonNull
  public final ImageView imgClosureEvents;

  @NonNull
  public final ImageView imgConstructionEvents;

  @NonNull
  public final ImageView imgEvents;

  @NonNull
  public final ImageView imgIncident;

  @NonNull
  public final ImageView imgRoadEvent;

  @NonNull
  public final ImageView imgWeatherEvents;

  @NonNull
  public final ImageView imgWeatherIncidentEvents;

  @NonNull
  public final ConstraintLayout incidentGroup;

  @NonNull
  public final LinearLayout layoutCamera;

  @NonNull
  public final MaterialCardView mapCardView;

  /**
   * The binding only stores this Mapbox map view and forwards no lifecycle calls to it, so
   * whatever owns the binding must drive the map itself.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout roadEventGroup;

  @NonNull
  public final TextView tvCameraEventsCount;

  @NonNull
  public final TextView tvClosureEventsCount;

  @NonNull
  public final TextView tvConfirmNote;

  @NonNull
  public final TextView tvConstructionEventsCount;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvIncidentCount;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvRoadEventCount;

  @NonNull
  public final TextView tvSummarizationTitle;

  @NonNull
  public final TextView tvWeatherEventsCount;

  @NonNull
  public final TextView tvWeatherIncidentEventsCount;

  @NonNull
  public final ConstraintLayout weatherEventsGroup;

  @NonNull
  public final ConstraintLayout weatherIncidentEventsGroup;

  private ActivityRouteSummarizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnConfirm,
      @NonNull ConstraintLayout cameraEventsGroup, @NonNull ConstraintLayout closureEventsGroup,
      @NonNull ConstraintLayout constructionEventsGroup, @NonNull ImageView imgClosureEvents,
      @NonNull ImageView imgConstructionEvents, @NonNull ImageView imgEvents,
      @NonNull ImageView imgIncident, @NonNull ImageView imgRoadEvent,
      @NonNull ImageView imgWeatherEvents, @NonNull ImageView imgWeatherIncidentEvents,
      @NonNull ConstraintLayout incidentGroup, @NonNull LinearLayout layoutCamera,
      @NonNull MaterialCardView mapCardView, @NonNull MapView mapView,
      @NonNull ConstraintLayout roadEventGroup, @NonNull TextView tvCameraEventsCount,
      @NonNull TextView tvClosureEventsCount, @NonNull TextView tvConfirmNote,
      @NonNull TextView tvConstructionEventsCount, @NonNull TextView tvEvents,
      @NonNull TextView tvIncidentCount, @NonNull TextView tvLoading,
      @NonNull TextView tvRoadEventCount, @NonNull TextView tvSummarizationTitle,
      @NonNull TextView tvWeatherEventsCount, @NonNull TextView tvWeatherIncidentEventsCount,
      @NonNull ConstraintLayout weatherEventsGroup,
      @NonNull ConstraintLayout weatherIncidentEventsGroup) {
    // Parameters are positional and several share a type, such as the two Buttons or the many
    // TextViews, so reordering them here or in bind still compiles but silently swaps views
    // between fields.
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cameraEventsGroup = cameraEventsGroup;
    this.closureEventsGroup = closureEventsGroup;
    this.constructionEventsGroup = constructionEventsGroup;
    this.imgClosureEvents = imgClosureEvents;
    this.imgConstructionEvents = imgConstructionEvents;
    this.imgEvents = imgEvents;
    this.imgIncident = imgIncident;
    this.imgRoadEvent = imgRoadEvent;
    this.imgWeatherEvents = imgWeatherEvents;
    this.imgWeatherIncidentEvents = imgWeatherIncidentEvents;
    this.incidentGroup = incidentGroup;
    this.layoutCamera = layoutCamera;
    this.mapCardView = mapCardView;
    this.mapView = mapView;
    this.roadEventGroup = roadEventGroup;
    this.tvCameraEventsCount = tvCameraEventsCount;
    this.tvClosureEventsCount = tvClosureEventsCount;
    this.tvConfirmNote = tvConfirmNote;
    this.tvConstructionEventsCount = tvConstructionEventsCount;
    this.tvEvents = tvEvents;
    this.tvIncidentCount = tvIncidentCount;
    this.tvLoading = tvLoading;
    this.tvRoadEventCount = tvRoadEventCount;
    this.tvSummarizationTitle = tvSummarizationTitle;
    this.tvWeatherEventsCount = tvWeatherEventsCount;
    this.tvWeatherIncidentEventsCount = tvWeatherIncidentEventsCount;
    this.weatherEventsGroup = weatherEventsGroup;
    this.weatherIncidentEventsGroup = weatherIncidentEventsGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call.
    return rootView;
  }

  @NonNull
  public static ActivityRouteSummarizationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater ignores the layout_ attributes on the root element of the
    // XML because there is no parent type to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteSummarizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the parent is used only to generate layout params. Attaching
    // through the inflater would make it return the parent rather than the inflated root, and bind
    // needs that root.
    View root = inflater.inflate(R.layout.activity_route_summarization, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException, so
    // callers asking for attachment must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteSummarizationBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw with id still holding the failing ID. For example, if btn_cancel is found but
    // btn_confirm is not, id equals R.id.btn_confirm when control reaches the exception.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById searches the descendants of rootView, and its generic result takes its
      // type from this assignment. A view that has the ID but the wrong class therefore fails with
      // ClassCastException here rather than producing null.
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // Lookups run in this fixed sequence and stop at the first miss, so when several IDs are
      // absent only the earliest one in this order is reported.
      id = R.id.cameraEvents_group;
      ConstraintLayout cameraEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (cameraEventsGroup == null) {
        break missingId;
      }

      id = R.id.closureEvents_group;
      ConstraintLayout closureEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (closureEventsGroup == null) {
        break missingId;
      }

      id = R.id.constructionEvents_group;
      ConstraintLayout constructionEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (constructionEventsGroup == null) {
        break missingId;
      }

      id = R.id.img_closureEvents;
      ImageView imgClosureEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgClosureEvents == null) {
        break missingId;
      }

      id = R.id.img_constructionEvents;
      ImageView imgConstructionEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgConstructionEvents == null) {
        break missingId;
      }

      id = R.id.img_events;
      ImageView imgEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgEvents == null) {
        break missingId;
      }

      id = R.id.img_incident;
      ImageView imgIncident = ViewBindings.findChildViewById(rootView, id);
      if (imgIncident == null) {
        break missingId;
      }

      id = R.id.img_roadEvent;
      ImageView imgRoadEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgRoadEvent == null) {
        break missingId;
      }

      id = R.id.img_weatherEvents;
      ImageView imgWeatherEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgWeatherEvents == null) {
        break missingId;
      }

      id = R.id.img_weatherIncidentEvents;
      ImageView imgWeatherIncidentEvents = ViewBindings.findChildViewById(rootView, id);
      if (imgWeatherIncidentEvents == null) {
        break missingId;
      }

      id = R.id.incident_group;
      ConstraintLayout incidentGroup = ViewBindings.findChildViewById(rootView, id);
      if (incidentGroup == null) {
        break missingId;
      }

      id = R.id.layout_camera;
      LinearLayout layoutCamera = ViewBindings.findChildViewById(rootView, id);
      if (layoutCamera == null) {
        break missingId;
      }

      id = R.id.map_card_view;
      MaterialCardView mapCardView = ViewBindings.findChildViewById(rootView, id);
      if (mapCardView == null) {
        break missingId;
      }

      id = R.id.mapView;
      // A missing map view is handled the same way as any plain widget: the whole bind fails
      // rather than leaving this field unset.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.roadEvent_group;
      ConstraintLayout roadEventGroup = ViewBindings.findChildViewById(rootView, id);
      if (roadEventGroup == null) {
        break missingId;
      }

      id = R.id.tv_cameraEvents_count;
      TextView tvCameraEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_closureEvents_count;
      TextView tvClosureEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvClosureEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_confirm_note;
      TextView tvConfirmNote = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirmNote == null) {
        break missingId;
      }

      id = R.id.tv_constructionEvents_count;
      TextView tvConstructionEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConstructionEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_events;
      TextView tvEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvEvents == null) {
        break missingId;
      }

      id = R.id.tv_incident_count;
      TextView tvIncidentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvIncidentCount == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_roadEvent_count;
      TextView tvRoadEventCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoadEventCount == null) {
        break missingId;
      }

      id = R.id.tv_summarization_title;
      TextView tvSummarizationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSummarizationTitle == null) {
        break missingId;
      }

      id = R.id.tv_weatherEvents_count;
      TextView tvWeatherEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherEventsCount == null) {
        break missingId;
      }

      id = R.id.tv_weatherIncidentEvents_count;
      TextView tvWeatherIncidentEventsCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeatherIncidentEventsCount == null) {
        break missingId;
      }

      id = R.id.weatherEvents_group;
      ConstraintLayout weatherEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (weatherEventsGroup == null) {
        break missingId;
      }

      id = R.id.weatherIncidentEvents_group;
      ConstraintLayout weatherIncidentEventsGroup = ViewBindings.findChildViewById(rootView, id);
      if (weatherIncidentEventsGroup == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned views. The argument order here must match
      // the constructor's parameter order exactly.
      return new ActivityRouteSummarizationBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, cameraEventsGroup, closureEventsGroup, constructionEventsGroup,
          imgClosureEvents, imgConstructionEvents, imgEvents, imgIncident, imgRoadEvent,
          imgWeatherEvents, imgWeatherIncidentEvents, incidentGroup, layoutCamera, mapCardView,
          mapView, roadEventGroup, tvCameraEventsCount, tvClosureEventsCount, tvConfirmNote,
          tvConstructionEventsCount, tvEvents, tvIncidentCount, tvLoading, tvRoadEventCount,
          tvSummarizationTitle, tvWeatherEventsCount, tvWeatherIncidentEventsCount,
          weatherEventsGroup, weatherIncidentEventsGroup);
    }
    // Converts the integer ID into its full resource name, in package:type/entry form, so the
    // message identifies the view by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
