package com.zenneren.mobile.ta.android.utilities;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Drawbridge;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.HeightRestriction;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.VariableSpeed;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.WorkZone;

import java.util.ArrayList;
import java.util.Locale;

public class MapUtilities {

    /**
     * Adds one marker per drawbridge and records each in CurrentMapObjects. A null list draws
     * nothing. A null title falls back to the layer name resource. A failure on one item skips
     * only that item.
     */
    public static void drawDrawbridgeMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<Drawbridge> drawbridgeList) {
        if (drawbridgeList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + drawbridgeList.size());
            if (title == null) title = activity.getResources().getString(R.string.drawbridge_layer_name);
            Gson gson = new Gson();
            // The loop walks a snapshot, so later changes to the caller's list do not affect this
            // pass, and the list itself is never modified here.
            ArrayList<Drawbridge> currentDrawbridgeListCopied = new ArrayList<>(drawbridgeList);
            for (Drawbridge drawbridge : currentDrawbridgeListCopied) {
                try {
                    // An overlapped item is drawn only when it is flagged visible. The other items
                    // in its overlap group are skipped, so one shared marker stands for the group.
                    if (drawbridge.isOverLapped() && !drawbridge.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The item is passed to the lookup as its Gson JSON form. A null result means
                    // the layer title is used.
                    String markerTitle = getMarkerTitleByLayerID(activity, "drawbridge", gson.toJson(drawbridge));

                    // The overlap icon takes priority over any status or layer icon. A grouped
                    // marker therefore looks the same whatever the status of its members.
                    if (drawbridge.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else
                    if (drawbridge.getStatus() != null && !drawbridge.getStatus().isEmpty()) {
                        // The status match is case-insensitive and checks for the substring "up",
                        // so any status containing those letters gets the bridge-up icon.
                        // Locale.ROOT keeps lowercasing independent of the device locale.
                        if (drawbridge.getStatus().toLowerCase(Locale.ROOT).contains("up")) {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgeup));
                        } else {
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgedown));
                        }
                    } else {
                        // This runs only when the status is null or empty. A returned value of 0
                        // is treated as "no icon", and the bridge-down icon is used instead.
                        int icon = getMarkerIconByLayerID(activity, "drawbridge", gson.toJson(drawbridge));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgedown));
                    }
                    // A non-null lookup result overrides the layer title for this marker only. The
                    // title argument stays in place for the remaining items.
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(drawbridge.getLatitude(), drawbridge.getLongitude()));
                    // Anchoring at (0.5, 1) puts the bottom centre of the icon on the coordinate,
                    // so the pin tip marks the location.
                    markerOptions.anchor(0.5f, 1f);
                    // Each layer has its own cluster group, so markers only cluster with markers
                    // of the same layer. Keep these numbers distinct across the draw methods.
                    markerOptions.clusterGroup(94);

                    // The layer id passed here must stay the same as the one used for the title
                    // and icon lookups in this method.
                    int zIndex = getZMarkerIndex(gson.toJson(drawbridge), "drawbridge");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    // The marker is recorded in the shared per-layer collection so it can be found
                    // again later. Any item that fails before this point leaves no entry.
                    CurrentMapObjects.getInstance().getDrawbridgeMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds one marker per work zone and records each in CurrentMapObjects. A null list draws
     * nothing, and a failure on one item skips only that item.
     */
    public static void drawWorkZoneMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<WorkZone> workZoneList) {
        if (workZoneList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + workZoneList.size());
            if (title == null) title = activity.getResources().getString(R.string.workzone_layer_name);
            Gson gson = new Gson();
            ArrayList<WorkZone> currentWorkzoneListCopied = new ArrayList<>(workZoneList);
            for (WorkZone workZone : currentWorkzoneListCopied) {
                try {
                    if (workZone.isOverLapped() && !workZone.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "workzone", gson.toJson(workZone));

                    // Overlapped items get the shared overlap icon. Otherwise the layer lookup
                    // decides, and a result of 0 falls back to the construction icon.
                    if (workZone.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "workzone", gson.toJson(workZone));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_construction));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(workZone.getLatitude(), workZone.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is separate from the other layers, so work zones cluster
                    // only among themselves.
                    markerOptions.clusterGroup(92);

                    int zIndex = getZMarkerIndex(gson.toJson(workZone), "workzone");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getWorkzoneMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds bridge restriction markers, following the same rules as the other layers: a null list
     * draws nothing, and a null title uses the layer name.
     */
    public static void drawBridgeRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<BridgeRestriction> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.bridge_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<BridgeRestriction> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (BridgeRestriction restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "bridge_restriction", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // A result of 0 from the lookup falls back to the bridge restriction icon,
                        // which the height layer also uses.
                        int icon = getMarkerIconByLayerID(activity, "bridge_restriction", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the bridge restriction layer.
                    markerOptions.clusterGroup(87);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "bridge_restriction");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getBridgeRestrictionMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds weight restriction markers and records them in the weight restriction collection of
     * CurrentMapObjects.
     */
    public static void drawWeightRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<WeightRestriction> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.weight_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<WeightRestriction> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (WeightRestriction restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "weight_restriction", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "weight_restriction", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weight_restriction));
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the weight restriction layer.
                    markerOptions.clusterGroup(76);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "weight_restriction");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getWeightRestrictionMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds height restriction markers. The layer id "height" is used for the title, icon and
     * z-index lookups.
     */
    public static void drawHeightRestrictionMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<HeightRestriction> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.height_restriction_layer_name);
            Gson gson = new Gson();
            ArrayList<HeightRestriction> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (HeightRestriction restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "height", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // A result of 0 from the lookup falls back to the same icon the bridge
                        // restriction layer uses.
                        int icon = getMarkerIconByLayerID(activity, "height", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_bridgerestiction));
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the height restriction layer.
                    markerOptions.clusterGroup(109);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "height");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getHeightRestrictionMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds variable speed markers. When no title is given, the default title comes from the pop-up
     * title resource rather than a layer name.
     */
    public static void drawVariableSpeedMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<VariableSpeed> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.variable_speed_pop_up_title);
            Gson gson = new Gson();
            ArrayList<VariableSpeed> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (VariableSpeed restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "variablespeed", gson.toJson(restriction));
                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "variablespeed", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_variablespeedsigns));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the variable speed layer.
                    markerOptions.clusterGroup(98);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "variablespeed");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getVariableSpeedMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds message sign markers and records them in the message sign collection of
     * CurrentMapObjects.
     */
    public static void drawMessageSignMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<MessageSigns> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("border", "Markers size = " + originRestrictionList.size());
            if (title == null)
                title = activity.getResources().getString(R.string.message_sign);
            Gson gson = new Gson();
            ArrayList<MessageSigns> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (MessageSigns restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "message_sign", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        // A result of 0 from the lookup falls back to the active message sign
                        // icon.
                        int icon = getMarkerIconByLayerID(activity, "message_sign", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_messagesignactive));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the message sign layer.
                    markerOptions.clusterGroup(13);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "message_sign");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getMessageSignMarkers().add(m);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Adds hazard markers. Unlike most layers, a failure on one item is logged before the loop
     * moves on to the next item.
     */
    public static void drawHazardMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<Hazard> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("Hazards", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.hazard);
            Gson gson = new Gson();
            ArrayList<Hazard> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (Hazard restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    // The layer id is spelled "harzards", and the same spelling is used for all
                    // three lookups in this method, so change them together.
                    String markerTitle = getMarkerTitleByLayerID(activity, "harzards", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "harzards", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_hazards));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the hazard layer.
                    markerOptions.clusterGroup(110);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "harzards");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getHazardMarkers().add(m);
                } catch (Exception e) {
                    Logger.d("Hazards", "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Adds travel advice markers. A failure on one item is logged, and the remaining items are
     * still drawn.
     */
    public static void drawTravelAdviceMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<TravelAdvice> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("TravelAdvice", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.travel_advice);
            Gson gson = new Gson();
            ArrayList<TravelAdvice> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (TravelAdvice restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "traveladvice", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "traveladvice", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_advice));
                    }
                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the travel advice layer.
                    markerOptions.clusterGroup(111);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "traveladvice");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getTravelAdviceMarkers().add(m);
                } catch (Exception e) {
                    Logger.d("TravelAdvice", "Exception: " + e.toString());
                }
            }
        }
    }

    /**
     * Adds safety message markers. A failure on one item is logged, and the remaining items are
     * still drawn.
     */
    public static void drawSafetyMessageMarkers(FragmentActivity activity, GoogleMap googleMap, String title, ArrayList<SafetyMessage> originRestrictionList) {
        if (originRestrictionList != null) {
            activity.getWindow().getDecorView().getHandler();
            Logger.d("SafetyMessage", "Markers size = " + originRestrictionList.size());
            if (title == null) title = activity.getResources().getString(R.string.safety_message);
            Gson gson = new Gson();
            ArrayList<SafetyMessage> currentRestrictionListCopied = new ArrayList<>(originRestrictionList);
            for (SafetyMessage restriction : currentRestrictionListCopied) {
                try {
                    if (restriction.isOverLapped() && !restriction.isVisibleByOverLapped()) {
                        continue;
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    String markerTitle = getMarkerTitleByLayerID(activity, "safetymessage", gson.toJson(restriction));

                    if (restriction.isOverLapped()) {
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping));
                    } else {
                        int icon = getMarkerIconByLayerID(activity, "safetymessage", gson.toJson(restriction));
                        if (icon != 0)
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(icon));
                        else
                            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_safetymessage));
                    }

                    if (markerTitle != null) {
                        markerOptions.title(markerTitle);
                    } else {
                        markerOptions.title(title);
                    }
                    markerOptions.position(new LatLng(restriction.getLatitude(), restriction.getLongitude()));
                    markerOptions.anchor(0.5f, 1f);
                    // This cluster group is unique to the safety message layer.
                    markerOptions.clusterGroup(112);

                    int zIndex = getZMarkerIndex(gson.toJson(restriction), "safetymessage");
                    markerOptions.zIndex(zIndex);
                    Marker m = googleMap.addMarker(markerOptions);
                    CurrentMapObjects.getInstance().getSafetyMessageMarkers().add(m);
                } catch (Exception e) {
                    Logger.d("SafetyMessage", "Exception: " + e.toString());
                }
            }
        }
    }
}
