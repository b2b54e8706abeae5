/*
 * Opens the detail popup for a tapped map marker, given the marker's cluster group number and its
 * JSON. showMarkerDetail looks up the group's layer id, reads that layer's trigger type from
 * TAConfigurations, and then chooses a title, an icon and an HTML asset template before handing
 * them to one of the populateWebDetail… methods. The trigger type decides the mode: an alert box,
 * a plain web popup, a popup with polylines, or a popup with a polygon. In the polyline and
 * polygon modes, Gson maps the JSON onto a layer-specific type, and MapUtilities draws the shapes
 * on mapView and moves the camera before the popup opens. Snowplow-style markers also put their
 * JSON into the CurrentMapObjects singleton and clear the tile cache of snowPlowTileOverlay.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.BridgeRestriction;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Construction;
import com.zenneren.mobile.ta.android.json.EventData;
import com.zenneren.mobile.ta.android.json.ExpressLanes;
import com.zenneren.mobile.ta.android.json.Ferry;
import com.zenneren.mobile.ta.android.json.FerryTerminal;
import com.zenneren.mobile.ta.android.json.IncidentTypeMarkerData;
import com.zenneren.mobile.ta.android.json.Incidents;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.TowYard;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.TruckRestriction;
import com.zenneren.mobile.ta.android.json.WeightRestriction;
import com.zenneren.mobile.ta.android.json.config.DetailLayerParameters;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes text-to-speech initialisation, permission results and Maps SDK initialisation callbacks
 * through its three interfaces. The marker logic here reads mapView and snowPlowTileOverlay but
 * never assigns either of them.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener, TsPermissions.PermissionCallbacks,
        OnMapsSdkInitializedCallback {

    /**
     * Reference to Google Map
     */
    private GoogleMap mapView;

    /**
     * Tile overlay whose cache is cleared each time a snowplow or track-my-plow marker stores new
     * breadcrumb JSON, so that its cached tiles are requested again. It may be null, and every use
     * checks for that first.
     */
    private TileOverlay snowPlowTileOverlay;

    /**
     * Show marker detail by cluster group and detailJson
     *
     * @param clusterGroup The cluster group id
     * @param detailJson   The json string of detail
     */
    private void showMarkerDetail(final int clusterGroup, final String detailJson) {

        //Process detailed JSON
        if (detailJson != null) {
            // Called before any branch below draws a polyline or polygon, so whatever it clears
            // cannot remove the shapes this call is about to add. When detailJson is null the
            // whole method does nothing.
            clearPreviousPolygonAndPolylineIfNeeded();
            // A null title means nothing was configured, and an icon of 0 means no configured icon
            // applied. Every fallback chain below tests exactly these two values before it
            // substitutes a layer default.
            String layerID, markerPopOverTitle, markerTriggerType;
            int markerIcon;
            // Logged at error level under the openmarker tag on every call with non-null JSON, so
            // the group that reached this method always shows in the log.
            Logger.e("openmarker", "showMarkerDetail clusterGroup:" + clusterGroup);

            // retrieve values from configuration to display a detail popup box
            layerID = getLayerIdByClusterType(clusterGroup);

            // Stays null when the cluster group has no layer id, because the configuration lookup
            // is skipped in that case.
            markerTriggerType = null;
            if (layerID != null) {
                // The key is the layer id followed by "_marker_trigger_type". For a layer id "abc"
                // the key read is "abc_marker_trigger_type". When that key is not configured, the
                // plain "open detail box" mode is used.
                markerTriggerType = TAConfigurations.getString(layerID + "_marker_trigger_type", "open detail box");
            }

            // retrieve marker icon & title with configuration first, if it can't find anything, considering using default icon & title
            markerPopOverTitle = MapUtilities.getMarkerTitleByLayerID(MainActivity.this, layerID, detailJson);
            // Both lookups go through the layer id and the marker JSON. In most cases below, a
            // non-zero icon returned here is kept in preference to the case's own drawable.
            markerIcon = MapUtilities.getMarkerIconByLayerID(this, layerID, detailJson);

            // The match ignores case, so "Open Alert Box" also takes this path. The alert path
            // passes the configured title and icon straight to populateMarkerDetailAndPlay with no
            // per-group fallback. Because its trigger type is not the polyline one, the event
            // polyline block at the end of the method draws nothing for it.
            if (markerTriggerType != null && markerTriggerType.equalsIgnoreCase("open alert box")) {
                populateMarkerDetailAndPlay(clusterGroup, detailJson, markerPopOverTitle, markerIcon);
            } else if (clusterGroup == 4
                    || clusterGroup == 106
                    || clusterGroup == 17
                    || clusterGroup == 104
                    || clusterGroup == 105
                    || clusterGroup == 18
                    || clusterGroup == 66
                    || clusterGroup == 67) {
                // These eight groups share incident-style handling. A single Gson instance serves
                // every mapping in this branch. Missing titles and icons are derived from the
                // event type in the JSON rather than from fixed layer names.
                Gson gson = new Gson();

                // closures with a detour or encoded polyline
                if (clusterGroup == 66
                        && markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                    // For group 66 in polyline mode the JSON is mapped onto Closure. The detour
                    // drawing runs when either the detour or the encoded polyline is non-empty.
                    // The camera fits the detour when one exists and the encoded line otherwise.
                    // The popup call sits inside the same try, so JSON that Gson cannot map leaves
                    // this marker without a popup.
                    try {
                        Closure closure = gson.fromJson(detailJson, Closure.class);
                        // Orientation is read fresh on each call and passed to the zoom helper, so
                        // a rotation since the previous marker is taken into account when the
                        // padding is applied.
                        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if ((closure.getDetourPolyline() != null && !closure.getDetourPolyline().isEmpty()) || (closure.getEncodedPolyline() != null && !closure.getEncodedPolyline().isEmpty())) {
                            MapUtilities.drawClosureDetourPolyline(MainActivity.this, mapView, closure);
                            if (closure.getDetourPolyline() != null && !closure.getDetourPolyline().isEmpty()) {
                                MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, closure.getDetourPolyline(), isLandscape);
                            }
                            else if (closure.getEncodedPolyline() != null && !closure.getEncodedPolyline().isEmpty()) {
                                MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, closure.getEncodedPolyline(), isLandscape);
                            }
                        }
                        // Uses the "closures" layer key and the closure_with_detour.html asset,
                        // together with the configured title and icon exactly as resolved at the
                        // top of the method.
                        populateWebDetailForPolylineAndShow(detailJson, "closures", "template/closure_with_detour.html", markerPopOverTitle, markerIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                    // incident polylines are only drawn when the marker data could be read
                    try {
                        // This first mapping only supplies the event type. A null title becomes
                        // the mapped name of the event type. An icon of 0 becomes the incident
                        // icon for that event type when the group is 4, and the group's generic
                        // icon for the other seven groups.
                        IncidentTypeMarkerData data = gson.fromJson(detailJson, IncidentTypeMarkerData.class);
                        markerPopOverTitle = markerPopOverTitle == null ? MapUtilities.mappingIncidentEventType(this, data.getEventType()) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? (clusterGroup == 4 ? MapUtilities.getIncidentIconImage(this, data.getEventType()) : MapUtilities.getIconImageByClusterType(clusterGroup)) : markerIcon;

                        // The same JSON is mapped a second time, onto Incidents, to reach its
                        // polylines. The encoded line is drawn and then fitted; the detour is
                        // fitted and then drawn. When both exist, the detour fit is therefore the
                        // last camera move the user sees.
                        Incidents incidents = gson.fromJson(detailJson, Incidents.class);
                        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (incidents.getEncodedPolyline() != null && !incidents.getEncodedPolyline().isEmpty()) {
                            MapUtilities.drawIncidentPolyline(MainActivity.this, mapView, incidents);
                            MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, incidents.getEncodedPolyline(), isLandscape);
                        }
                        if (incidents.getDetourPolyline() != null && !incidents.getDetourPolyline().isEmpty()) {
                            MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, incidents.getDetourPolyline(), isLandscape);
                            MapUtilities.drawIncidentDetourPolyline(MainActivity.this, mapView, incidents);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sits outside the try, so the popup opens with whatever title and icon were
                    // resolved even when either mapping threw part way through.
                    populateWebDetailForPolylineAndShow(detailJson, "incident", "template/incident_new.html", markerPopOverTitle, markerIcon);
                } else {
                    try {
                        // The non-polyline path still maps the JSON, but only to fill a missing
                        // title or a zero icon from the event type. A mapping failure is printed
                        // and leaves the configured values unchanged.
                        IncidentTypeMarkerData data = gson.fromJson(detailJson, IncidentTypeMarkerData.class);
                        markerPopOverTitle = markerPopOverTitle == null ? MapUtilities.mappingIncidentEventType(this, data.getEventType()) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? (clusterGroup == 4 ? MapUtilities.getIncidentIconImage(this, data.getEventType()) : MapUtilities.getIconImageByClusterType(clusterGroup)) : markerIcon;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Group 18 uses the construction_zones.html template. The other groups in this
                    // set use incident.html. Both are shown under the "incident" layer key.
                    if (clusterGroup == 18) {
                        populateWebDetailAndShow(detailJson, "incident", "template/construction_zones.html", markerPopOverTitle, markerIcon);
                    } else {
                        populateWebDetailAndShow(detailJson, "incident", "template/incident.html", markerPopOverTitle, markerIcon);
                    }
                }
            } else {
                // Each remaining group has its own case; a group with no case reaches default and
                // opens no popup here. Locals declared in one case stay in scope for the rest of
                // this switch block. That is why later cases use names such as gsonT, data1 and
                // isLandscape1, and why headerColor, content_landscape and orientation are
                // declared once and then reassigned.
                switch (clusterGroup) {
                    case 14:
                        // The title falls back in two steps: first to the popover title configured
                        // under the "Snowplow" name, then to the snowplow layer string resource.
                        // Both steps run only when no title came from the marker configuration.
                        if (markerPopOverTitle == null) {
                            markerPopOverTitle = getMarkerPopoverTitle("Snowplow");
                            markerPopOverTitle = markerPopOverTitle == null ? this.getString(R.string.snowplow_layer_name) : markerPopOverTitle;
                        }
                        // An icon of 0 becomes the snowplow marker drawable; a configured icon is
                        // kept.
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_snowplow : markerIcon;
                        // Builds an asset path from the template key configured for this group's
                        // layer. For example, a configured value "x.html" gives "template/x.html".
                        // With no value configured the path is just "template/".
                        String htmlTemplate = String.format("template/%s",
                        TAConfigurations.getString(this.getLayerIdByClusterType(14) + "_marker_popover_html_template_key", ""));
                        Utilities.loadDataFromAsset(this, htmlTemplate);
                        // In polyline mode the JSON is mapped onto Snowplow, and its encoded line
                        // is drawn and fitted only when it is non-empty. The v2 template then
                        // opens under the layer id of group 14 whether or not the mapping
                        // succeeded. Any other mode uses snowplow.html without drawing.
                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            Gson gson = new Gson();
                            try {
                                Snowplow snowplow = gson.fromJson(detailJson, Snowplow.class);
                                boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                if (snowplow.getEncodedPolyline() != null && !snowplow.getEncodedPolyline().isEmpty()) {
                                    MapUtilities.drawSnowplowPolyline(MainActivity.this, mapView, snowplow);
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, snowplow.getEncodedPolyline(), isLandscape);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(14), "template/snowplow_v2.html", markerPopOverTitle, markerIcon);
                        } else {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(14), "template/snowplow.html", markerPopOverTitle, markerIcon);
                        }
                        // Only for the feeds these two Utilities checks accept: the marker JSON
                        // becomes the current breadcrumb data in the CurrentMapObjects singleton.
                        // The overlay's cached tiles are then dropped so that they are requested
                        // again after the data changes.
                        if (Utilities.isSpecialFeed("snowplow") || Utilities.isTrackMyPlowFeed("snowplow")) {
                            if (detailJson != null) {
                                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(detailJson);
                            }
                            if (snowPlowTileOverlay != null) {
                                snowPlowTileOverlay.clearTileCache();
                            }
                        }
                        break;

                    case 99:
                        // Declared at switch scope, so later cases that need the orientation
                        // declare isLandscape1 or content_landscape instead of reusing this name.
                        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        Gson gson = new Gson();
                        try {
                            // This case draws and fits the curve's polyline when it is present and
                            // non-empty, and opens no popup of its own. A mapping failure is
                            // printed and leaves the map unchanged.
                            OldCurveSpeed curveSpeed = gson.fromJson(detailJson, OldCurveSpeed.class);
                            if (curveSpeed.getPolyline() != null && !curveSpeed.getPolyline().isEmpty()) {
                                MapUtilities.drawCurveSpeedPolyline(MainActivity.this, mapView, curveSpeed);
                                MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, curveSpeed.getPolyline(), isLandscape);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 70:
                        try {
                            // The popup call is inside this try, so JSON that Gson cannot map onto
                            // ExpressLanes shows no popup for the marker.
                            ExpressLanes expressLanes = new Gson().fromJson(detailJson, ExpressLanes.class);
                            // pick the marker based on status; a configured icon still takes precedence
                            int expressLanesIcon = R.drawable.ic_marker_expresslanes;
                            // A status of null, Northbound or Southbound keeps the default
                            // express-lanes icon. "Closed", "transition" and "unknown", in any
                            // letter case, each select their own drawable. Any other status, for
                            // example "Reversing", also keeps the default.
                            if (expressLanes.getStatus() == null || expressLanes.getStatus().equalsIgnoreCase("Northbound") || expressLanes.getStatus().equalsIgnoreCase("Southbound")) {
                                expressLanesIcon = R.drawable.ic_marker_expresslanes;
                            } else if (expressLanes.getStatus().equalsIgnoreCase("Closed")) {
                                expressLanesIcon = R.drawable.ic_marker_expressclosed;
                            } else if (expressLanes.getStatus().equalsIgnoreCase("transition")) {
                                expressLanesIcon = R.drawable.ic_marker_expresstransition;
                            } else if (expressLanes.getStatus().equalsIgnoreCase("unknown")) {
                                expressLanesIcon = R.drawable.ic_marker_expressunkown;
                            }
                            // Three-step title chain used by most cases below: the configured
                            // title, then getMarkerPopoverTitle for the layer name, then the
                            // string resource. Each step runs only while the title is still null.
                            markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Express Lanes") : markerPopOverTitle;
                            markerPopOverTitle = markerPopOverTitle == null ? this.getString(R.string.express_lanes_layer_name) : markerPopOverTitle;
                            // The status-based icon is used only when the configuration produced
                            // 0, so a configured icon overrides the status colour.
                            markerIcon = markerIcon == 0 ? expressLanesIcon : markerIcon;
                            // Choosing the template depends only on whether the JSON carries a
                            // shoulder status: without one, express_lanes.html is used; with one,
                            // flex_lanes.html.
                            if (expressLanes.getShoulderStatus() == null) {
                                populateWebDetailAndShow(detailJson, getLayerIdByClusterType(70), "template/express_lanes.html", markerPopOverTitle, markerIcon);
                            } else {
                                populateWebDetailAndShow(detailJson, getLayerIdByClusterType(70), "template/flex_lanes.html", markerPopOverTitle, markerIcon);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 91:
                        // Groups 91, 219 and 220 share the incident.html template and the generic
                        // incident marker as their default icon. They differ only in the title
                        // names they fall back to and in the layer id they pass.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Radio Events") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? this.getString(R.string.radio_event_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_incident : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(91), "template/incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 219:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Park & Ride") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.park_ride_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_incident : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(219), "template/incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 220:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("SEPTA Stations") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.septa_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_incident : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(220), "template/incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 73:
                        // Zone 1's drawable is the default. It is kept when the zone is null or
                        // outside 1 to 6, and when parsing fails.
                        int zone = R.drawable.ic_marker_zone1;
                        try {
                            TowYard towYard = new Gson().fromJson(detailJson, TowYard.class);
                            if (towYard.getZone() != null) {
                                // The zone string is parsed again for each comparison. For
                                // example, "3" selects the zone3 drawable and "7" keeps zone1. A
                                // non-numeric zone such as "A" throws NumberFormatException, which
                                // is caught below and also keeps zone1.
                                if (Integer.parseInt(towYard.getZone()) == 1) {
                                    zone = R.drawable.ic_marker_zone1;
                                } else if (Integer.parseInt(towYard.getZone()) == 2) {
                                    zone = R.drawable.ic_marker_zone2;
                                } else if (Integer.parseInt(towYard.getZone()) == 3) {
                                    zone = R.drawable.ic_marker_zone3;
                                } else if (Integer.parseInt(towYard.getZone()) == 4) {
                                    zone = R.drawable.ic_marker_zone4;
                                } else if (Integer.parseInt(towYard.getZone()) == 5) {
                                    zone = R.drawable.ic_marker_zone5;
                                } else if (Integer.parseInt(towYard.getZone()) == 6) {
                                    zone = R.drawable.ic_marker_zone6;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The popup opens whether or not the tow yard JSON could be mapped,
                        // because the title, icon and show steps come after the try.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Tow Yard") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.towyard_pop_up_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? zone : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(73), "template/towyard.html", markerPopOverTitle, markerIcon);
                        break;

                    case 71:
                        // Uses the three-step title chain and the aerodrome drawable as the
                        // default icon, with the aerodrome.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Aerodromes") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.aerodromes_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_aerodrome : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(71), "template/aerodrome.html", markerPopOverTitle, markerIcon);
                        break;

                    case 74:
                        // Uses the same three-step title chain, with the info-center drawable and
                        // the infocenter.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Welcome Centers") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.welcomecenter_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_infocenter : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(74), "template/infocenter.html", markerPopOverTitle, markerIcon);
                        break;

                    case 13:
                        // Same title chain as the cases above, followed by the active message-sign
                        // drawable and the direct_message.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Message Signs") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.message_signs_layer_name) : markerPopOverTitle;
                        MessageSigns data = new Gson().fromJson(detailJson, MessageSigns.class);
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_messagesignactive : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(13), "template/direct_message.html", markerPopOverTitle, markerIcon);
                        break;

                    case 110:
                        // Takes the title from the configured layer parameters for "Hazards". When
                        // those parameters are missing, the hazard string resource is used. The
                        // next line covers parameters that exist but carry a null popover title.
                        DetailLayerParameters hazardsLayerParameters = this.getLayerParametersByID("Hazards");
                        markerPopOverTitle = markerPopOverTitle == null ? (hazardsLayerParameters == null ? MainActivity.this.getString(R.string.hazard_layer_name) : hazardsLayerParameters.getMarkerPopoverTitle()) : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.hazard_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_hazards : markerIcon;
                        // The Ext variant also receives the trigger type, so how this popup is
                        // shown can depend on the layer's mode rather than only on the template.
                        populateWebDetailAndShowExt(markerTriggerType, detailJson, getLayerIdByClusterType(110), "template/incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 111:
                        DetailLayerParameters travelAdviceLayerParameters = this.getLayerParametersByID("Travel Advice");
                        // Same two-step parameter lookup as the hazards case, under "Travel
                        // Advice", with the advice drawable as the default icon.
                        markerPopOverTitle = markerPopOverTitle == null ? (travelAdviceLayerParameters == null ? MainActivity.this.getString(R.string.travel_advice_layer_name) : travelAdviceLayerParameters.getMarkerPopoverTitle()) : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.travel_advice_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_advice : markerIcon;
                        populateWebDetailAndShowExt(markerTriggerType, detailJson, getLayerIdByClusterType(111), "template/incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 112:
                        DetailLayerParameters safetyMessageLayerParameters = this.getLayerParametersByID("Safety Message");
                        // Same two-step parameter lookup under "Safety Message", with the
                        // safety-message drawable as the default icon. The popup again goes
                        // through the trigger-aware Ext method.
                        markerPopOverTitle = markerPopOverTitle == null ? (safetyMessageLayerParameters == null ? MainActivity.this.getString(R.string.safety_message_layer_name) : safetyMessageLayerParameters.getMarkerPopoverTitle()) : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.safety_message_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_safetymessage : markerIcon;
                        populateWebDetailAndShowExt(markerTriggerType, detailJson, getLayerIdByClusterType(112), "template/incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 98:
                        // Groups 98, 114 and 115 take their middle fallback from getLayerTitle
                        // rather than getMarkerPopoverTitle. A layer title can therefore appear
                        // when no popover title is configured.
                        markerPopOverTitle = markerPopOverTitle == null ? getLayerTitle("Variable Speed Sign") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.variable_speed_pop_up_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_variablespeedsigns : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(98), "template/variable_speed.html", markerPopOverTitle, markerIcon);
                        break;
                    case 114:
                        // Falls back to the airport marker name resource and the airport drawable,
                        // then shows airport.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getLayerTitle("Airport") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.airport_marker_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_airport : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(114), "template/airport.html", markerPopOverTitle, markerIcon);
                        break;
                    case 115:
                        // Falls back to the bridge marker name and the bridge-restriction
                        // drawable, then shows the bridges_ak.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getLayerTitle("Bridges") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.bridge_marker_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_bridgerestiction : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(115), "template/bridges_ak.html", markerPopOverTitle, markerIcon);
                        break;
                    case 15:
                        // Truck parking uses the standard three-step title chain with no mode
                        // check; every trigger type other than the alert box opens
                        // truck_parking.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Truck Parking") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.truck_parking_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_truck_parking : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(15), "template/truck_parking.html", markerPopOverTitle, markerIcon);
                        break;

                    case 107:
                        // This case acts only in polyline mode. There it fits the camera to the
                        // encoded polyline and opens restrictions.html; it draws no line itself,
                        // and the event block after the switch may still draw one. In any other
                        // mode this case shows nothing.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Restrictions") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.truck_restriction_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_truck_restriction : markerIcon;

                        // The mapping result is used only for its encoded polyline. A mapping
                        // failure still leads to the popup, because the popup call follows the
                        // try.
                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            Gson gsonT = new Gson();
                            try {
                                Restriction data1 = gsonT.fromJson(detailJson, Restriction.class);
                                boolean isLandscape1 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                if (data1.getEncodedPolyline() != null && !data1.getEncodedPolyline().isEmpty()) {
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getEncodedPolyline(), isLandscape1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(107), "template/restrictions.html", markerPopOverTitle, markerIcon);
                        }

                        break;

                    case 16:
                        // Shares the truck-restriction title resource and icon with the
                        // restrictions case above, but looks up its own "Truck Restrictions"
                        // popover title first.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Truck Restrictions") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.truck_restriction_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_truck_restriction : markerIcon;

                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            Gson gsonT = new Gson();
                            try {
                                // The encoded restriction line is drawn and then fitted; the
                                // detour is fitted and then drawn. When both exist, the detour fit
                                // is the final camera move. The v2 weight-restriction template is
                                // then shown for this polyline case.
                                TruckRestriction data1 = gsonT.fromJson(detailJson, TruckRestriction.class);
                                boolean isLandscape1 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                if (data1.getEncodedPolyline() != null && !data1.getEncodedPolyline().isEmpty()) {
                                    MapUtilities.drawRestrictionPolyline(this, mapView, data1);
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getEncodedPolyline(), isLandscape1);
                                }
                                if (data1.getDetourPolyline() != null && !data1.getDetourPolyline().isEmpty()) {
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getDetourPolyline(), isLandscape1);
                                    MapUtilities.drawRestrictionDetourPolyline(this, mapView, data1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(16), "template/weight_restriction_v2.html", markerPopOverTitle, markerIcon);
                        } else
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(16), "template/truck_restrictions.html", markerPopOverTitle, markerIcon);

                        break;

                    case 87:
                        // Bridge restrictions reuse the truck-restriction drawable as their
                        // default icon. As with the restrictions case, no popup opens in any mode
                        // other than polyline.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Bridge Restrictions") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.bridge_restriction_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_truck_restriction : markerIcon;

                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            Gson gsonT = new Gson();
                            try {
                                BridgeRestriction data1 = gsonT.fromJson(detailJson, BridgeRestriction.class);
                                boolean isLandscape1 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                // The order is the reverse of the truck-restriction case: the
                                // detour is fitted and drawn first, and the encoded line is drawn
                                // and then fitted. When both exist, the encoded line's fit is the
                                // last camera move.
                                if (data1.getDetourPolyline() != null && !data1.getDetourPolyline().isEmpty()) {
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getDetourPolyline(), isLandscape1);
                                    MapUtilities.drawBridgeRestrictionDetourPolyline(this, mapView, data1);
                                }
                                if (data1.getEncodedPolyline() != null && !data1.getEncodedPolyline().isEmpty()) {
                                    MapUtilities.drawBridgeRestrictionPolyline(this, mapView, data1);
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getEncodedPolyline(), isLandscape1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(87), "template/bridge_restriction_v2.html", markerPopOverTitle, markerIcon);
                        }
                        break;

                    case 86:
                        // Future closures default to the grey closure drawable. Polyline mode
                        // draws the encoded line, then the detour, and fits each one; other modes
                        // show the incident_nb.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Future Closures") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.future_closure_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_grey_closure : markerIcon;
                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            Gson gsonT = new Gson();
                            try {
                                Closure data1 = gsonT.fromJson(detailJson, Closure.class);
                                boolean isLandscape1 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                // The encoded line is drawn and then fitted, and the detour is
                                // fitted and then drawn, so the detour fit comes last when both
                                // lines exist.
                                if (data1.getEncodedPolyline() != null && !data1.getEncodedPolyline().isEmpty()) {
                                    MapUtilities.drawFutureClosurePolyline(this, mapView, data1);
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getEncodedPolyline(), isLandscape1);
                                }
                                if (data1.getDetourPolyline() != null && !data1.getDetourPolyline().isEmpty()) {
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getDetourPolyline(), isLandscape1);
                                    MapUtilities.drawFutureClosureDetourPolyline(this, mapView, data1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(86), "template/closure_with_detour.html", markerPopOverTitle, markerIcon);
                        } else {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(86), "template/incident_nb.html", markerPopOverTitle, markerIcon);
                        }
                        break;

                    case 218:
                        // Future construction defaults to its own drawable. It always shows
                        // incident_nb.html, whatever the trigger type, except when the trigger is
                        // the alert box.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Future Construction") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.future_construction_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_futureconstruction : markerIcon;
                        Gson gsonT1 = new Gson();
                        try {
                            Construction data1 = gsonT1.fromJson(detailJson, Construction.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(218), "template/incident_nb.html", markerPopOverTitle, markerIcon);
                        break;

                    case 12:
                        // Border wait times use the border-crossing drawable, which is also the
                        // default for the border crossing case further down.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Border Wait Times") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.border_wait_times_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_bordercrossing : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(12), "template/border_wait_time.html", markerPopOverTitle, markerIcon);
                        break;
                    case 78:
                        // Weight stations use the truck-inspection drawable by default, and the
                        // template choice below depends on a global configuration key rather than
                        // the layer id.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weight Station") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weight_station) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_truck_inspection : markerIcon;
                        // The key is read with an empty default. Only the value
                        // "weigh_station_id.html", in any letter case, selects that template; an
                        // empty or different value falls back to weight_station.html.
                        String templateId = TAConfigurations.getString("weight_station_marker_popover_html_template_key", "");
                        if (templateId.equalsIgnoreCase("weigh_station_id.html")) {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(78), "template/weigh_station_id.html", markerPopOverTitle, markerIcon);
                        } else {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(78), "template/weight_station.html", markerPopOverTitle, markerIcon);
                        }
                        break;
                    case 79:
                        // Truck ramps use the standard title chain and the truck-ramp drawable,
                        // with no special handling for any mode.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Truck Ramps") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.truck_ramp_marker_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_truckramp : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(79), "template/truck_ramp.html", markerPopOverTitle, markerIcon);
                        break;
                    case 80:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Marine Weather") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.marine_weather_marker_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatherclear : markerIcon;
                        // The header colour is derived from the JSON through the "marineweather"
                        // layer key. When none is derived, white "#FFFFFF" is used, so the
                        // header-colour popup always receives a colour.
                        String headerColor = MapUtilities.getHeaderColorByLayerID(MainActivity.this, "marineweather", detailJson);
                        headerColor = headerColor == null ? "#FFFFFF" : headerColor;
                        populateWebDetailWithHeaderColorAndShow(detailJson, getLayerIdByClusterType(80), "template/marine_weather.html", markerPopOverTitle, markerIcon, headerColor);
                        break;
                    case 81:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Wreckhouse Wind") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.wrecked_wind_marker_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_windgreen : markerIcon;
                        // Reassigns the headerColor declared in the previous case, this time from
                        // the "wreckhousewind" key, with the same white default when the lookup
                        // returns null.
                        headerColor = MapUtilities.getHeaderColorByLayerID(MainActivity.this, "wreckhousewind", detailJson);
                        headerColor = headerColor == null ? "#FFFFFF" : headerColor;
                        populateWebDetailWithHeaderColorAndShow(detailJson, getLayerIdByClusterType(81), "template/wreckhouse_wind.html", markerPopOverTitle, markerIcon, headerColor);
                        break;
                    case 83:
                        // Weather forecast markers use the standard chain, the weather-forecast
                        // drawable and weather_forecast.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Forecast") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_forecast_marker_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatherforecast : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(83), "template/weather_forecast.html", markerPopOverTitle, markerIcon);
                        break;
                    case 82:
                        // Mountain passes use the standard chain, the mountain-pass drawable and
                        // the mountain_passes.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Mountain Passes") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.mountain_pass_marker_title) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_mountainpass : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(82), "template/mountain_passes.html", markerPopOverTitle, markerIcon);
                        break;
                    case 75:

                        // Border crossings share the border-crossing drawable with the wait-times
                        // case but open their own border_crossing.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Border Crossing") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.border_crossings_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_bordercrossing : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(75), "template/border_crossing.html", markerPopOverTitle, markerIcon);
                        break;
                    case 93:
                        // Congestion uses the congestion drawable and the congestion.html
                        // template, with no mode-specific handling.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Congestion") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.congestion_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_congestion : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(93), "template/congestion.html", markerPopOverTitle, markerIcon);
                        break;
                    case 96:
                        // Over-dimensional loads default to the wide-load drawable and open the
                        // over_dimensional_load.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Over Dimensional Loads") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.over_dimensional_load) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_wideload : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(96), "template/over_dimensional_load.html", markerPopOverTitle, markerIcon);
                        break;
                    case 97:
                        // EV charging stations default to the EV station drawable and open
                        // ev_charging.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Electric Vehicle Charging Station") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.electric_vehicle_charging_station) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_evstation : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(97), "template/ev_charging.html", markerPopOverTitle, markerIcon);
                        break;

                    case 102:
                        // Service plazas default to the service-plaza drawable and open
                        // service_plaza.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Service Plazas") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.service_plaza) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_service_plaza : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(102), "template/service_plaza.html", markerPopOverTitle, markerIcon);
                        break;

                    case 100:
                        // replace the [single_quote] and [double_quote] placeholders in the title
                        if (markerPopOverTitle != null && (markerPopOverTitle.contains("[single_quote]") || markerPopOverTitle.contains("[double_quote]"))) {
                            markerPopOverTitle = markerPopOverTitle.replace("[single_quote]", "'");
                            markerPopOverTitle = markerPopOverTitle.replace("[double_quote]", "\"");
                        }
                        // Placeholder replacement touches only a title that came from the
                        // configuration; fallback titles are used as they are. For example,
                        // "a[single_quote]b" becomes "a'b", and "[double_quote]x[double_quote]"
                        // becomes "x" wrapped in double quotes.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("PennDot Bridges") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.penndot_bridge) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.marker_bridgegeneral : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(100), "template/bridges_pa.html", markerPopOverTitle, markerIcon);
                        break;

                    case 101:
                        // Toll plazas default to the toll-plaza drawable and open toll_plaza.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Toll Plaza") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.toll_plaza) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_tollplaza : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(101), "template/toll_plaza.html", markerPopOverTitle, markerIcon);
                        break;

                    case 92:
                        // Unlike most cases, this one passes the literal layer key "workzone"
                        // instead of looking up the layer id for its group. Its default icon is
                        // the construction drawable.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("WorkZone") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.workzone_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_construction : markerIcon;
                        populateWebDetailAndShow(detailJson, "workzone", "template/construction_zones.html", markerPopOverTitle, markerIcon);
                        break;

                    case 94:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Drawbridge Crossing") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.drawbridge_layer_name) : markerPopOverTitle;
                        try {
                            // A Status field overrides any configured icon. Its lower-cased text
                            // is tested for "up": "Up" selects the raised-bridge drawable and
                            // "Down" the lowered one. JSON that cannot be parsed keeps the
                            // configured icon.
                            JSONObject jsonObject = new JSONObject(detailJson);
                            if (jsonObject.has("Status")) {
                                String status = jsonObject.optString("Status", "");
                                markerIcon = status.toLowerCase(Locale.ROOT).contains("up") ? R.drawable.ic_marker_bridgeup : R.drawable.ic_marker_bridgedown;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Applies only when the JSON had no Status and nothing was configured; the
                        // lowered-bridge drawable is then the default.
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_bridgedown : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(94), "template/drawbridge_crossing.html", markerPopOverTitle, markerIcon);
                        break;

                    case 76:
                        // Weight restrictions default to the weight-restriction drawable. Polyline
                        // mode uses the v2 template and other modes use weight_restriction.html.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weight Restrictions") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weight_restriction_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weight_restriction : markerIcon;
                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            Gson gsonT2 = new Gson();
                            try {
                                WeightRestriction data1 = gsonT2.fromJson(detailJson, WeightRestriction.class);
                                boolean isLandscape1 = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                                // The detour is fitted and drawn before the encoded line is drawn
                                // and fitted, so when both exist the encoded line's fit is the
                                // final camera move.
                                if (data1.getDetourPolyline() != null && !data1.getDetourPolyline().isEmpty()) {
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getDetourPolyline(), isLandscape1);
                                    MapUtilities.drawWeightRestrictionDetourPolyline(this, mapView, data1);
                                }
                                if (data1.getEncodedPolyline() != null && !data1.getEncodedPolyline().isEmpty()) {
                                    MapUtilities.drawWeightRestrictionPolyline(this, mapView, data1);
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolyline(this, mapView, data1.getEncodedPolyline(), isLandscape1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(76), "template/weight_restriction_v2.html", markerPopOverTitle, markerIcon);
                        } else
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(76), "template/weight_restriction.html", markerPopOverTitle, markerIcon);
                        break;

                    case 109:

                        // Height restrictions reuse the bridge-restriction drawable and the
                        // bridge_restriction_v2.html template, opened as a plain popup with no
                        // polyline handling.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Height Restrictions") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.height_restriction_marker_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_bridgerestiction : markerIcon;// set same icon as bridge restriction for height restriction also
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(109), "template/bridge_restriction_v2.html", markerPopOverTitle, markerIcon);

                        break;

                    case 11:
                        Gson gsonFerry = new Gson();
                        // The ferry icon comes from global ferries configuration keys rather than
                        // the layer id. The mapped Ferry is converted back to JSON for the icon
                        // lookup, so only the fields Ferry maps reach that lookup.
                        Ferry ferry = gsonFerry.fromJson(detailJson, Ferry.class);
                        String markerIconImageInfo = TAConfigurations.getString("ferries_marker_icon", "");
                        String markerMappingIcons = TAConfigurations.getString("ferries_marker_mapping_icons", "");
                        String markerMappingIconsKey = TAConfigurations.getString("ferries_marker_mapping_icons_key", "");
                        boolean markerMappingIconEnabled = TAConfigurations.getBoolean("ferriesmultiple_marker_mapping_key_enabled", false);
                        String markerMappingSecondIconsKey = TAConfigurations.getString("ferriessecond_marker_mapping_icons_key", "");
                        Map<String, String> markerIconConfig = new HashMap<>();
                        Map<String, Integer> markerIconImageConfig = new HashMap<>();
                        Map<String, Integer> markerTitleConfig = new HashMap<>();
                        if (markerMappingIcons != null && !markerMappingIcons.isEmpty()) {
                            if (markerMappingIconsKey != null && !markerMappingIconsKey.isEmpty()) {
                                // The mapping string holds pairs separated by ";", each split on
                                // ",". For example, "p,q;r,s" yields [p,q] and [r,s]. The first
                                // element is looked up in titleStringMapping and the second in
                                // titleIconMapping, and only successful lookups enter the two
                                // maps. Entries without a comma are skipped.
                                String[] iconsArray = markerMappingIcons.split(";");
                                for (String iconStr : iconsArray) {
                                    if (iconStr != null) {
                                        String[] iconStrArray = iconStr.split(",");

                                        if (iconStrArray.length > 1) {
                                            Integer iconString = Utilities.titleStringMapping.get(iconStrArray[0]);
                                            if (iconString != null) markerTitleConfig.put(iconStrArray[0], iconString);

                                            Integer iconImage = Utilities.titleIconMapping.get(iconStrArray[1]);
                                            if (iconImage != null) markerIconImageConfig.put(iconStrArray[1], iconImage);
                                        }
                                    }
                                }
                            }
                        }

                        // Combines the configured icon, the mapping string and its keys, the
                        // second-key switch, the re-serialised ferry JSON and both lookup maps
                        // into a single drawable id.
                        int ferryMarkerIcon = MapUtilities.getMarkerIconByLayerIDExt(this, markerIconImageInfo, markerMappingIcons, markerMappingIconsKey, markerMappingIconEnabled, markerMappingSecondIconsKey, gsonFerry.toJson(ferry), markerIconImageConfig, markerTitleConfig);
                        String ferryTitle = this.getLayerTitle("Ferries");
                        ferryTitle = (ferryTitle == null ? this.getString(R.string.ferry_layer_name) : ferryTitle);
                        headerColor = MapUtilities.getHeaderColorByLayerID(MainActivity.this, "ferries", detailJson);
                        headerColor = headerColor == null ? "#FFFFFF" : headerColor;
                        // A configured popover title wins. Otherwise the "Ferries" layer title is
                        // used, and failing that, the ferry layer string resource.
                        ferryTitle = markerPopOverTitle != null ? markerPopOverTitle : ferryTitle;
                        markerIcon = markerIcon == 0 ? ferryMarkerIcon : markerIcon;
                        // Two configured template values, compared case-insensitively, select one
                        // of the two header-colour ferry templates. Any other value opens
                        // ferry_crossing.html with the icon computed from the mapping, even when a
                        // configured icon exists.
                        if (TAConfigurations.getString("ferries_marker_popover_html_template_key", "").equalsIgnoreCase("nl_ferry.html")) {
                            populateWebDetailWithHeaderColorAndShow(detailJson, getLayerIdByClusterType(11), "template/nl_ferry.html", ferryTitle, markerIcon, headerColor);
                        } else if (TAConfigurations.getString("ferries_marker_popover_html_template_key", "").equalsIgnoreCase("nl_ferry_v1.html")) {
                            populateWebDetailWithHeaderColorAndShow(detailJson, getLayerIdByClusterType(11), "template/nl_ferry_v1.html", ferryTitle, markerIcon, headerColor);
                        } else {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(11), "template/ferry_crossing.html", ferryTitle, ferryMarkerIcon);
                        }
                        break;
                    case 122:
                        // The full-service drawable is the default. It is kept when the terminal
                        // or its status is null.
                        int ferryTerminalMarker = R.drawable.ic_marker_ferry_full_service;
                        FerryTerminal terminal = new Gson().fromJson(detailJson, FerryTerminal.class);
                        if (terminal != null) {
                            String status = terminal.getStatus();
                            if (status != null) {
                                // The two exact status texts choose the full-service or
                                // part-service drawable. Any other status is passed to the icon
                                // lookup, and a null result from that lookup selects the
                                // no-service drawable.
                                if (status.equalsIgnoreCase("In service(normal operating hours)")) {
                                    ferryTerminalMarker = R.drawable.ic_marker_ferry_full_service;
                                } else if (status.equalsIgnoreCase("In service(modified operation)")) {
                                    ferryTerminalMarker = R.drawable.ic_marker_ferry_part_service;
                                } else {
                                    Integer iconId = MapUtilities.getFerryTerminalIconByStatus(status);
                                    ferryTerminalMarker = iconId != null ? iconId : R.drawable.ic_marker_ferry_no_service;
                                }
                            }
                        }
                        String ferryTerminalTitle = this.getLayerTitle("Ferry Terminals");
                        ferryTerminalTitle = (ferryTerminalTitle == null ? this.getString(R.string.ferry_terminal_layer_name) : ferryTerminalTitle);
                        MapUtilities.getHeaderColorByLayerID(MainActivity.this, "ferryterminal", detailJson);
                        // A configured title wins over the "Ferry Terminals" layer title and its
                        // string resource fallback.
                        markerPopOverTitle = markerPopOverTitle != null ? markerPopOverTitle : ferryTerminalTitle;
                        markerIcon = markerIcon == 0 ? ferryTerminalMarker : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(122), "template/ferries.html", markerPopOverTitle, markerIcon);
                        break;
                    case 26:
                        // The rest-area state decides both icon and title. "open", or the
                        // localised open string, gives the open drawable and title; any other
                        // value, including null, gives the closed ones.
                        int publicTruckRestMarker = R.drawable.ic_marker_public_rest_area_open;
                        String publicRestTitle = null;
                        try {
                            TruckRest truckRest = new Gson().fromJson(detailJson, TruckRest.class);
                            if (truckRest.getOpen() != null && (truckRest.getOpen().equalsIgnoreCase("open") || truckRest.getOpen().equalsIgnoreCase(MainActivity.this.getString(R.string.open)))) {
                                publicTruckRestMarker = R.drawable.ic_marker_public_rest_area_open;
                                publicRestTitle = MainActivity.this.getString(R.string.public_rest_area_open);
                            } else {
                                publicTruckRestMarker = R.drawable.ic_marker_public_rest_area_close;
                                publicRestTitle = MainActivity.this.getString(R.string.public_rest_area_closed);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the mapping threw, the title is still null here and becomes the
                        // open title, while the icon keeps its open default.
                        publicRestTitle = publicRestTitle == null ? MainActivity.this.getString(R.string.public_rest_area_open) : publicRestTitle;
                        markerPopOverTitle = markerPopOverTitle != null ? markerPopOverTitle : publicRestTitle;
                        // A configured title and icon still win over the open or closed values
                        // derived from the JSON.
                        markerIcon = markerIcon == 0 ? publicTruckRestMarker : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(26), "template/truck_rest_area.html", markerPopOverTitle, markerIcon);
                        break;
                    case 22:
                        // Follows the same open and closed rule as the public rest area case,
                        // using the truck rest-area drawables and strings instead.
                        int truckRestMarker = R.drawable.ic_marker_truck_restarea_open;
                        String truckRestTitle = null;
                        try {
                            TruckRest truckRest = new Gson().fromJson(detailJson, TruckRest.class);
                            if (truckRest.getOpen() != null && (truckRest.getOpen().equalsIgnoreCase("open") || truckRest.getOpen().equalsIgnoreCase(MainActivity.this.getString(R.string.open)))) {
                                truckRestMarker = R.drawable.ic_marker_truck_restarea_open;
                                truckRestTitle = MainActivity.this.getString(R.string.truck_restarea_open);
                            } else {
                                truckRestMarker = R.drawable.ic_marker_truck_restarea_closed;
                                truckRestTitle = MainActivity.this.getString(R.string.truck_restarea_closed);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A mapping failure leaves the open title and the open drawable, matching
                        // the defaults set before the try.
                        truckRestTitle = truckRestTitle == null ? MainActivity.this.getString(R.string.truck_restarea_open) : truckRestTitle;
                        markerPopOverTitle = markerPopOverTitle != null ? markerPopOverTitle : truckRestTitle;
                        markerIcon = markerIcon == 0 ? truckRestMarker : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(22), "template/truck_rest_area.html", markerPopOverTitle, markerIcon);
                        break;
                    case 27:
                        // Rest areas have only the string resource as their title fallback, with
                        // no popover-title lookup in between.
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.rest_area) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_rest_area : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(27), "template/rest_area.html", markerPopOverTitle, markerIcon);
                        break;
                    case 25:
                        // Track-my-plow uses its own layer id in polyline mode. The plain mode
                        // passes the layer id of group 14 instead.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Track My Plow") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.track_my_plow_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_track_my_plow : markerIcon;
                        if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(25), "template/track_my_plow.html", markerPopOverTitle, markerIcon);
                        } else {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(14), "template/track_my_plow.html", markerPopOverTitle, markerIcon);
                        }
                        // Unlike the snowplow case, the breadcrumb JSON is stored and the tile
                        // cache cleared here with no check of the feed type. Every track-my-plow
                        // marker therefore refreshes the overlay.
                        if (detailJson != null) {
                            CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(detailJson);
                        }
                        if (snowPlowTileOverlay != null) {
                            snowPlowTileOverlay.clearTileCache();
                        }
                        break;
                    case 23:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Seasonal Loads") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.seasonal_load_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_seasonal_load : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(23), "template/seasonal_loads.html", markerPopOverTitle, markerIcon);
                        break;
                    case 121:
                        // Scenic byways default to the weather-alert drawable. This case acts only
                        // in the multiple-polylines mode and shows nothing in any other mode.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Scenic Byways") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.scenic_byways_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatheralert : markerIcon;
                        boolean content_landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        String marker_template = getLayerIdByClusterType(121) + "_marker_popover_html_template_key";
                        if (markerTriggerType.equalsIgnoreCase("open detail box with multiple polylines")) {
                            Gson gsonT5 = new Gson();
                            try {
                                ScenicByways scenicByways = gsonT5.fromJson(detailJson, ScenicByways.class);
                                // The camera is fitted to all the polylines together before any of
                                // them is drawn. An empty or missing list skips both steps, but
                                // the popup still opens.
                                if (scenicByways.getPolylines() != null && !scenicByways.getPolylines().isEmpty()) {
                                    MapUtilities.zoomPanIntoMapSmallPaddingForPolylines(this, mapView, scenicByways.getPolylines(), content_landscape);
                                    MapUtilities.drawScenicBywaysPolyline(this, mapView, scenicByways);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            populateWebDetailForPolylineAndShow(detailJson, getLayerIdByClusterType(121), "template/scenic_byways.html", markerPopOverTitle, markerIcon);
                        }
                        break;

                    case 68:
                        // Weather alerts have three modes. Plain detail mode shows
                        // weather_alert.html. Polygon mode fits and draws the polygon taken
                        // straight from the JSON before showing the polygon template. Any other
                        // trigger type opens the polygon template without drawing.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Alerts") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_alerts_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatheralert : markerIcon;
                        content_landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                        if (markerTriggerType.equalsIgnoreCase("open detail box")) { /*open popover box, default run*/
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(68), "template/weather_alert.html", markerPopOverTitle, markerIcon);
                        } else if (markerTriggerType.equalsIgnoreCase("open detail box with polygon")) {
                            // The polygon is read from the raw JSON string rather than from a
                            // mapped type, so both calls receive detailJson directly.
                            MapUtilities.zoomPanIntoMapSmallPaddingForPolygon(this, mapView, detailJson, content_landscape);
                            MapUtilities.drawWeatherAlertPolygon(MainActivity.this, mapView, detailJson);
                            populateWebDetailForPolygonAndShow(detailJson, getLayerIdByClusterType(68), "template/weather_alert_polygon.html", markerPopOverTitle, markerIcon);
                        } else {
                            /*Default popover for polygon*/
                            populateWebDetailForPolygonAndShow(detailJson, getLayerIdByClusterType(68), "template/weather_alert_polygon.html", markerPopOverTitle, markerIcon);
                        }

                        break;

                    case 95:
                        // Road weather alerts open their popup only in plain "open detail box"
                        // mode; every other trigger type leaves this case without a popup.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Road Weather Alerts") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.road_weather_alerts_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_road_weather_alerts : markerIcon;
                        int orientation = getResources().getConfiguration().orientation;
                        if (markerTriggerType.equalsIgnoreCase("open detail box")) {
                            populateWebDetailAndShow(detailJson, getLayerIdByClusterType(95), "template/road_weather_alerts.html", markerPopOverTitle, markerIcon);
                        }
                        break;

                    case 117:
                        // Weather warnings reuse the road_weather_alerts.html template but fall
                        // back to their own title and the weather-warning drawable.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Warning") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_warning_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatherwarning : markerIcon;
                        orientation = getResources().getConfiguration().orientation;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(117), "template/road_weather_alerts.html", markerPopOverTitle, markerIcon);
                        break;

                    case 116:
                        // Wildlife alerts use the incident_new.html template with the wildlife
                        // drawable as the default icon.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Wildlife Alert") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.wildlife_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_wildlife : markerIcon;
                        orientation = getResources().getConfiguration().orientation;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(116), "template/incident_new.html", markerPopOverTitle, markerIcon);
                        break;

                    case 69:
                        // Weather incidents share the weather_alert.html template with the plain
                        // weather-alert mode, but default to the severe-weather drawable.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Incident") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_incident_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_severe_weather : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(69), "template/weather_alert.html", markerPopOverTitle, markerIcon);
                        break;

                    case 119:
                        // Weather closures open the weather_incident.html template with the
                        // weather-closure drawable as the default icon.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Closure") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_closure_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatherclosures : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(119), "template/weather_incident.html", markerPopOverTitle, markerIcon);
                        break;

                    case 120:
                        // Weather reports share the weather_incident.html template but go through
                        // the trigger-aware Ext method, so their mode also reaches the popup.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Reports") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_report_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatheralert : markerIcon;
                        populateWebDetailAndShowExt(markerTriggerType, detailJson, getLayerIdByClusterType(120), "template/weather_incident.html", markerPopOverTitle, markerIcon);
                        break;
                    case 77:
                        // Groups 77 and 108 share the weather-station drawable and template and
                        // differ only in their title names and layer ids.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Weather Stations") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.weather_stations_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatherstation : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(77), "template/weather_station.html", markerPopOverTitle, markerIcon);
                        break;

                    case 108:
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Turnpike Weather Stations") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.pa_weather_stations_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_weatherstation : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(108), "template/weather_station.html", markerPopOverTitle, markerIcon);
                        break;

                    case 85:
                        // Winter road locations default to the ice-road drawable and open the
                        // winter_road_location.html template.
                        markerPopOverTitle = markerPopOverTitle == null ? getMarkerPopoverTitle("Winter Road Location") : markerPopOverTitle;
                        markerPopOverTitle = markerPopOverTitle == null ? MainActivity.this.getString(R.string.winter_road_zone_layer_name) : markerPopOverTitle;
                        markerIcon = markerIcon == 0 ? R.drawable.ic_marker_ice_road : markerIcon;
                        populateWebDetailAndShow(detailJson, getLayerIdByClusterType(85), "template/winter_road_location.html", markerPopOverTitle, markerIcon);
                        break;

                    // Groups with no case open no popup here, but the polyline block below still
                    // runs for them.
                    default:
                        break;
                }
            }

            // draw the event detour and encoded polylines when the layer is configured for them
            if (markerTriggerType.equalsIgnoreCase("open detail box with polyline")) {
                // Runs after whichever branch above handled the marker, for every group whose
                // trigger type is the polyline mode. Groups that already drew their own lines
                // therefore also pass through here. The JSON is mapped onto EventData
                // independently of the mappings above.
                Gson gson = new Gson();
                try {
                    EventData data = gson.fromJson(detailJson, EventData.class);
                    boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    // Drawing and fitting happen when at least one of the two polylines is
                    // non-empty. For example, a detour with no encoded line still takes this path.
                    if ((data.getDetourPolyline() != null && !data.getDetourPolyline().isEmpty())
                            || (data.getEncodedPolyline() != null && !data.getEncodedPolyline().isEmpty())) {
                        MapUtilities.drawEventPopupPolylines(MainActivity.this, mapView, data);
                        // A single fit covers both event polylines, so it replaces any camera move
                        // made by a branch above.
                        MapUtilities.zoomPanIntoMapSmallPaddingForEventPopupPolylines(this, mapView, data, isLandscape);
                    }
                } catch (Exception e) {
                    // A mapping or drawing failure is printed and nothing more happens. The popup
                    // opened above stays as it is.
                    e.printStackTrace();
                }
            }
        }
    }

}
