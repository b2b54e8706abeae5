/*
 * Turns the "feature" configuration JSON into an ordered list of map layer features, then rebuilds
 * the layer toggle panel from that list using the current theme's colours and fonts.
 * setupAndInitLayers fills the shared layerFeatures list first. The lookup helpers further down
 * read that same list, so they return null until it has been filled and always reflect whatever
 * the latest setup left in it. Every lookup also returns null when the current language is not the
 * default one, whatever the list holds. The activity also registers itself as the callback for
 * text-to-speech initialisation, map SDK initialisation and permission results.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.widget.LinearLayout;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.DetailLayerParameters;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing these three interfaces obliges the class to supply their callback methods: onInit
 * for the text-to-speech engine, onMapsSdkInitialized for the maps SDK and the TsPermissions
 * result methods.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Holds only features that have a detail, a layer, an enabled detail and a visible layer, each
     * named after its JSON key. Once setup finishes, the list is sorted by layer order and then by
     * title. The field is final, so the list object never changes; setupAndInitLayers clears and
     * refills its contents in place.
     */
    private final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
    /**
     * Container that receives one toggle row per layer. While it is null, setupAndInitLayers does
     * nothing at all, not even refresh layerFeatures, so it must be assigned before setup is
     * called.
     */
    private LinearLayout llLayers;

    // Builds the enabled and visible layer list from the "feature" configuration, sorts it
    // and adds a toggle row for each known layer name.
    private void setupAndInitLayers() {
        // When the container is missing, the whole method is skipped and layerFeatures keeps its
        // previous contents for the lookup helpers.
        if(llLayers != null) {
            // A missing key yields "", which JSONObject rejects with a JSONException. The
            // exception is caught, the list stays empty, and with a theme present the panel is
            // emptied and gets no rows.
            String featuresSTR = TAConfigurations.getString("feature", "");
            // Clearing first stops repeated setups from duplicating entries. If parsing fails
            // partway, the list keeps only the features read before the failure.
            layerFeatures.clear();
            try {
                JSONObject featuresJSON = new JSONObject(featuresSTR);
                // org.json gives no guaranteed key order, which is why the list is sorted
                // explicitly after parsing.
                Iterator<String> featuresKeys = featuresJSON.keys();
                while (featuresKeys.hasNext()) {
                    String key = featuresKeys.next();
                    // For a nested object value, getString returns its JSON text, which Gson then
                    // parses a second time into a LayerFeature.
                    String featureJSONStr = featuresJSON.getString(key);
                    // A malformed value makes Gson throw. The generic catch below handles it, so
                    // every key after the bad one is skipped for this setup.
                    LayerFeature featureObj = new Gson().fromJson(featureJSONStr, LayerFeature.class);
                    // A layer with no visibility field counts as visible, so only an explicit
                    // false hides it.
                    if (featureObj != null && featureObj.getDetail() != null && featureObj.getDetail().getLayer() != null && featureObj.getDetail().getLayer().getVisibility() == null) {
                        featureObj.getDetail().getLayer().setVisibility(true);
                    }
                    // Admission rule. Example: enabled true with visibility absent passes, because
                    // the line above set it to true. Enabled true with visibility false is
                    // dropped, and so is any entry whose detail is not enabled.
                    if (featureObj != null && featureObj.getDetail() != null && featureObj.getDetail().getLayer() != null && featureObj.getDetail().isEnabled() == true && featureObj.getDetail().getLayer().getVisibility() == true) {
                        // The layer name comes from the JSON key, not from the feature's content.
                        // It is the exact string the switch below matches and the string the
                        // name-based lookups compare against.
                        featureObj.setLayerName(key);

                        layerFeatures.add(featureObj);

                    }
                }

            } catch (JSONException e) {
                // Both catches only print the trace. Execution goes on to sort and build rows from
                // whatever was collected.
                e.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Sorting is skipped for an empty list, for example when the configuration was missing
            // or failed to parse on its first key.
            if(layerFeatures.size() > 0){
                // Collections.sort is stable, so when the comparator returns 0, two features keep
                // their parse order.
                Collections.sort(layerFeatures, new Comparator<LayerFeature>() {
                    @Override
                    public int compare(LayerFeature obj1, LayerFeature obj2) {
                        // Every admitted entry already passed these null checks at admission, so
                        // returning 0 here is only a guard.
                        if(obj1 != null && obj1.getDetail() != null && obj1.getDetail().getLayer() != null && obj2 != null && obj2.getDetail() != null && obj2.getDetail().getLayer() != null) {
                            DetailLayer detailLayer1 = obj1.getDetail().getLayer();
                            DetailLayer detailLayer2 = obj2.getDetail().getLayer();

                            // When two layers share an order and both have titles, they are
                            // ordered by title using case-sensitive String.compareTo. Example:
                            // both order 2, titles "Roadwork" and "Camera" puts "Camera" first.
                            // With equal orders and a missing title, the subtraction below gives 0
                            // and parse order is kept.
                            if (detailLayer1.getLayerOrder() == detailLayer2.getLayerOrder() &&
                                    detailLayer1.getLayerTitle() != null && detailLayer2.getLayerTitle() != null) {
                                return detailLayer1.getLayerTitle().compareTo(detailLayer2.getLayerTitle());
                            } else {
                                // Ascending by layer order. Example: orders 1 and 3 give 1 - 3 =
                                // -2, so the order-1 layer comes first.
                                return obj1.getDetail().getLayer().getLayerOrder() - obj2.getDetail().getLayer().getLayerOrder();
                            }
                        }
                        return 0;
                    }
                });
            }
            // Uses the cached theme if present, otherwise tries to reinitialise it. If neither
            // works, the panel is not cleared or rebuilt and the old rows stay, even though
            // layerFeatures has already been refreshed.
            if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
                // Reads the application's theme again after the possible reinitialisation in the
                // condition above.
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;

                configTheme.getColor().getPrimaryColor();
                configTheme.getColor().getSecondaryColor();
                // These theme values are passed unchanged to every row builder below, so all rows
                // share one foreground colour, font family and body size.
                String foregroundColor = configTheme.getColor().getForegroundColor();
                String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
                int bodyFontSize = configTheme.getFont().getBodyFontSize();
                // The title size is used only by the grouped builder in the multiple-selection
                // branch.
                int titleFontSize = configTheme.getFont().getTitleFontSize();

                int toggleOnColor;
                int toggleOffColor;

                // A null or empty configured colour falls back to the resource default. A
                // non-empty string that Color.parseColor cannot read throws
                // IllegalArgumentException, and this method does not catch it.
                if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
                    toggleOnColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
                } else {
                    toggleOnColor = getResources().getColor(R.color.default_toggle_on_color);
                }
                if (configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty()) {
                    toggleOffColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
                } else {
                    toggleOffColor = getResources().getColor(R.color.default_toggle_off_color);
                }


                // ColorStateList picks the first state set that matches. A disabled toggle shows
                // the on colour, a checked one also shows the on colour, and the empty set matches
                // every remaining case, that is unchecked, which gets the off colour.
                ColorStateList toggleTintList1 = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled}, // disabled
                                new int[]{android.R.attr.state_checked}, // checked
                                new int[]{}  // unchecked
                        },
                        new int[]{
                                toggleOnColor, // disabled
                                toggleOnColor, // checked
                                toggleOffColor // unchecked
                        });

                // Same colours with the alpha byte shifted, translucent for opaque colours
                int toggleOnColorDim = toggleOnColor + 0x4F000000;

                // Same state order as the first list, with 0x4F000000 added to each colour.
                // Example: opaque 0xFF2196F3 plus 0x4F000000 wraps in int arithmetic to
                // 0x4E2196F3, giving alpha 0x4E. A colour whose alpha is 0x00 ends up with alpha
                // 0x4F.
                ColorStateList toggleTintList2 = new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled}, // disabled
                                new int[]{android.R.attr.state_checked}, // checked
                                new int[]{}  // unchecked
                        },
                        new int[]{
                                toggleOnColorDim, // disabled
                                toggleOnColorDim, // checked
                                toggleOffColor + 0x4F000000 // unchecked
                        });

                // Removes the previous rows before rebuilding, so calling setup again does not
                // stack duplicates. This happens only on the themed path.
                llLayers.removeAllViews();

                // With allow_multiple_group_selection on, the grouped builder replaces the
                // per-name switch entirely and is the only path that receives titleFontSize.
                if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                    setUpAndInitMultilevelGroupLayers(toggleOnColor, foregroundColor, primaryFontFamily, bodyFontSize, titleFontSize, toggleTintList1, toggleTintList2);
                } else {


                    DetailLayer detailLayer = null;

                    // Rows are added in the sorted order, so the panel follows layer order and
                    // then title.
                    for (LayerFeature layerFeature : layerFeatures) {

                        // Every admitted entry already has a name from the admission step. The
                        // check matters only as a guard for the switch, which cannot take a null
                        // string.
                        if (layerFeature != null && layerFeature.getLayerName() != null) {
                            if (layerFeature.getDetail() != null) {
                                // Each builder receives this feature's layer configuration, and
                                // always null as its final argument on this path.
                                detailLayer = layerFeature.getDetail().getLayer();
                            }


                            // The switch matches keys exactly and case-sensitively, unlike the
                            // lookup helpers, which ignore case. A key with no matching case adds
                            // no row and raises no error.
                            String layerId = layerFeature.getLayerName();
                            switch (layerId) {
                                // Only the Incidents and Weather Report builders also receive
                                // toggleOnColor directly, besides the tint lists.
                                case "Incidents":


                                    addIncidentLayer(toggleOnColor, foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;

                                // Two different configuration keys produce the same weather alerts
                                // row.
                                case "weatheralert":
                                case "Weather Alerts":

                                    addWeatherAlertsLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Roadwork":

                                    addRoadWorkLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Weather Report":

                                    addWeatherReportLayer(toggleOnColor, foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Travel Advice":
                                    addTravelAdviceLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                case "Detour":

                                    addDetourLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Welcome Centers":
                                    // Even when enabled and visible in the feature configuration,
                                    // this row appears only if infocenter_visibility is true, and
                                    // it defaults to false.
                                    if (TAConfigurations.getBoolean("infocenter_visibility", false)) {

                                        addWelcomeCenterLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    }

                                    break;

                                case "Weather Incident":
                                    addWeatherIncidentLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Congestion":
                                    addCongestionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Hazards":
                                    addHazardLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Construction":


                                    addConstructionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;

                                case "Closures":
                                    addClosuresLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Future Construction":
                                    addFutureConstructionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Future Closures":
                                    addFutureClosureLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Wreckhouse Wind":
                                    addWreckedWindLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Evacuation Routes":
                                    addEvacuationRoutesLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Restrictions":
                                    addRestrictionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Weight Station":
                                    addWeightStationLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                case "Road Weather Alerts":
                                    addRoadWeatherAlertsLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Inspection Stations":
                                    addTruckInspectionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Snowplow":
                                    addSnowplowLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Bridges":
                                    addBridgeLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Track My Plow":
                                    addTrackMyPlowLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Camera":
                                    addCameraLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Mileposts":
                                    addMilePostLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                // Both spellings of the key build the same charging station row.
                                case "EV Charging Stations":
                                case "EV Charging":
                                    addEVChargingStationLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;
                                case "Mountain Passes":
                                    addMountainPassLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "PA Mileposts":
                                    addPAMilePostLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "PA Camera":
                                    addPACameraLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "PA Weather Stations":
                                    addPAWeatherStationLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Radio Events":
                                    addRadioEventLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Border Crossing":
                                    addBorderCrossingLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Border Wait Times":
                                    addBorderWaitTimesLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Height Restrictions":
                                    addHeightRestrictionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Over Dimensional Loads":
                                    addOverDimensionalLoadLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Weight Restrictions":
                                    addWeightRestrictionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Toll Plaza":
                                    addTollPlazaLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Safety Message":
                                    addSafetyMessageLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Ferries":
                                    addFerryLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Ferry Terminals":
                                    addFerryTerminalLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Seasonal Loads":
                                    addSeasonalLoadLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                case "Curve Speed":
                                    addCurveSpeedLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Aerodrome":
                                    // Like Welcome Centers, this row also needs its own flag,
                                    // aerodrome_visibility, which defaults to false.
                                    if (TAConfigurations.getBoolean("aerodrome_visibility", false)) {
                                        addAerodromeLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    }

                                    break;
                                case "Message Signs":
                                    addMessageSignLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                // Shares addPublicRestLayer with "Public Rest Area" further down,
                                // so either key produces the same kind of row.
                                case "Rest Areas - Welcome Centers":
                                    addPublicRestLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Airport":

                                    addAirportLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);

                                    break;

                                case "Marine Weather":
                                    addMarineWeatherLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Weather Forecast":
                                    addWeatherForecastLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Weather Radar":
                                    addWeatherRadarLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "WorkZone":
                                    addWorkzoneLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Weather Warning":
                                    addWeatherWarningLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Scenic Byways":
                                    addScenicBywaysLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "PennDot Bridges":
                                    addPenndotBridgeLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                // Second key routed to addPublicRestLayer. If both keys are
                                // enabled, two such rows are added.
                                case "Public Rest Area":
                                    addPublicRestLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Special Events":
                                    addSpecialEventsLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Tow Zone":
                                    addTowZoneLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Truck Restrictions":
                                    addTruckRestrictionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Truck Ramps":
                                    addTruckRampLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Truck Parking":
                                    addTruckParkingLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Truck Rest Area":
                                    addTruckRestLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Express Lanes":
                                    addExpessLaneLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Traffic":
                                    addTrafficLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Traffic Speed":
                                    addTrafficSpeedLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Road Condition":
                                    addRoadConditionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Wildlife Alert":
                                    addWildlifeAlertsLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Winter Road Zone":
                                    addWinterRoadZoneLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "SEPTA Stations":
                                    addSeptaLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Roundabouts":
                                    addRoundaboutLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Closures Polyline":
                                    addClosurePolylineLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Service Plazas":
                                    addServicePlazaLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Parkways":
                                    addParkwayLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Park & Ride":
                                    addParkRideLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Drawbridge Crossing":
                                    addDrawbridgeLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                // Uses its own builder, separate from the "Public Rest Area" and
                                // "Truck Rest Area" cases.
                                case "Rest Area":
                                    addRestAreaLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                case "Bridge Restrictions":
                                    addBridgeRestrictionLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                case "Variable Speed Sign":
                                    addVariableSpeedLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                                case "Forecasted Driving":
                                    addForecastedDrivingLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;
                                case "Weather Stations":
                                    addWeatherStationLayer(foregroundColor, primaryFontFamily, bodyFontSize, toggleTintList1, toggleTintList2, detailLayer, null);
                                    break;

                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Looks up a layer's configured title by its name, the JSON key, ignoring case. Example:
     * "roadwork" matches the key "Roadwork". The first matching entry decides the result, even if
     * its title is null, so later entries are never checked.
     */
    private String getLayerTitle(String layerName){
        // In any non-default language, the result is null whatever the list holds.
        if(Utilities.isCurrentLanguageDefault() == false) return null;

        // A null name gives null. So does an empty list, for example before setup has run or after
        // a parse failure.
        if(layerFeatures != null && layerName != null){
            for(LayerFeature layerFeature :layerFeatures){
                if(layerFeature == null || layerFeature.getLayerName() == null ) continue;
                if(layerFeature.getLayerName().equalsIgnoreCase(layerName)){
                    if(layerFeature.getDetail() != null && layerFeature.getDetail().getLayer()!= null && layerFeature.getDetail().getLayer().getLayerTitle() != null){
                        return layerFeature.getDetail().getLayer().getLayerTitle();
                    }
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * Despite the parameter name, this matches on the layer name (the JSON key) ignoring case, not
     * on the layer's layerId field. It returns that layer's parameters object, which may itself be
     * null.
     */
    private DetailLayerParameters getLayerParametersByID(String id){
        // Same language gate as the other lookups: a non-default language gives null.
        if(Utilities.isCurrentLanguageDefault() == false) return null;

        if(layerFeatures != null && id != null){
            for(LayerFeature layerFeature :layerFeatures){
                if(layerFeature == null || layerFeature.getLayerName() == null ) continue;
                if(layerFeature.getLayerName().equalsIgnoreCase(id)){
                    // A matching entry always stops the search. Its parameters are returned, or
                    // null if the entry has no layer.
                    if(layerFeature.getDetail() != null && layerFeature.getDetail().getLayer()!= null ){
                        return layerFeature.getDetail().getLayer().getLayerParameters();
                    }
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * Matches on the layer name, ignoring case, and returns the popover title from that layer's
     * parameters. It returns null if any link in detail, layer, parameters or title is missing, or
     * if the language is not the default.
     */
    private String getMarkerPopoverTitle(String id){
        if(Utilities.isCurrentLanguageDefault() == false) return null;
        if(layerFeatures != null && id != null){
            for(LayerFeature layerFeature :layerFeatures){
                if(layerFeature == null || layerFeature.getLayerName() == null ) continue;
                if(layerFeature.getLayerName().equalsIgnoreCase(id)){
                    // Every link in the chain is checked because a missing parameters block or
                    // popover title just means no configured title.
                    if(layerFeature.getDetail() != null && layerFeature.getDetail().getLayer()!= null && layerFeature.getDetail().getLayer().getLayerParameters() != null && layerFeature.getDetail().getLayer().getLayerParameters().getMarkerPopoverTitle() != null){
                        return layerFeature.getDetail().getLayer().getLayerParameters().getMarkerPopoverTitle();
                    }
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * Unlike the helpers above, this matches the layer's own layerId field, ignoring case, rather
     * than the JSON key. Entries without a detail, a layer or a layerId are skipped.
     */
    private String getLayerTitleById(String id){
        if(Utilities.isCurrentLanguageDefault() == false) return null;
        if(layerFeatures != null && id != null){
            for(LayerFeature layerFeature :layerFeatures){
                if(layerFeature == null || layerFeature.getDetail() == null || layerFeature.getDetail().getLayer() == null || layerFeature.getDetail().getLayer().getLayerId() == null) continue;
                if(layerFeature.getDetail().getLayer().getLayerId().equalsIgnoreCase(id)){
                    // The first entry whose layerId matches wins, and its title is returned even
                    // when it is null.
                    return layerFeature.getDetail().getLayer().getLayerTitle();
                }
            }
        }
        return null;
    }

}
