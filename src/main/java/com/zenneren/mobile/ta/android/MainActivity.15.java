/*
 * Looks up cached marker data by layer tag, fetches fuller detail for a marker from a server URL,
 * and renders detail popups by merging JSON into HTML templates shown in WebViews. A detail fetch
 * first clears the shared snow-plow list, then sends a Volley GET and hands the parsed result to
 * showMarkerDetailById. Single-object results are also pushed back into the local cache. Rendering
 * picks a template in a fixed order: a bundled asset matching the configured server name, then a
 * downloaded file, then a fallback asset. It then substitutes placeholders and loads the HTML into
 * one of two WebViews. The popup variants differ in which views they fill: plain, header-coloured,
 * or polyline with sizing that depends on orientation.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.FeedData;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.TimeZone;

import org.json.JSONArray;

/**
 * The marker-detail views below are shared by every popup method here. The plain and polyline
 * variants write to the views without the Bg suffix, and the header-colour variant writes to the
 * Bg views.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    // marker detail related
    private ImageView ivMarkerWebDetailIcon;
    /**
     * Receives the filled template for the plain and polyline popups; loadDataOntoMarkerWebDetail
     * loads only into this view and skips loading when it is null.
     */
    private WebView wvMarkerWebDetail;
    /**
     * Used only by populateWebDetailWithHeaderColorAndShow, which loads its HTML directly rather
     * than through loadDataOntoMarkerWebDetail.
     */
    private WebView wvMarkerWebDetailBg;
    /**
     * Container made visible by the plain and polyline popups; the polyline variant also sets it
     * non-clickable.
     */
    private RelativeLayout rlMarkerWebDetail;
    private ImageView ivMarkerWebDetailCloseBg;
    private TextView tvMarkerWebDetailTitle;
    private TextView tvMarkerWebDetailTitleBg;
    /**
     * Header background that takes the caller's colour in the header-colour variant.
     */
    private RelativeLayout rlMarkerWebHeaderBg;
    private RelativeLayout rlMarkerWebDetailBg;
    private ImageView ivMarkerWebDetailIconBg;
    /**
     * Polyline popup box whose layout params are resized for the current orientation.
     */
    private RelativeLayout rlMarkerWebDetailPopUp;
    /**
     * ConstraintLayout whose constraint set is cloned, edited and reapplied when the polyline
     * popup is laid out.
     */
    private ConstraintLayout clMarkerWebDetailPopUp;

    /**
     * Get marker data from the cached server responses.
     *
     * @param tag The category of the data/layer
     * @param id  The marker id of the detail
     * @return The data string of the detail, or null if the id is null or the tag is unknown
     */
    private String getMarkerDataByID(String tag, String id) {
        // Stays null when id is null or the tag matches no case, so callers must treat null as no
        // cached data.
        String data = null;
        // Only id is null-checked; tag must be non-null whenever id is set, because a switch on a
        // null String throws NullPointerException.
        if (id != null)
            switch (tag) {
                case "camera":
                    data = CurrentServerResponses.getInstance().getCameraData(id);
                    break;
                case "pa_camera":
                    data = CurrentServerResponses.getInstance().getPACameraData(id);
                    break;
                case "closures_polyline":
                    data = CurrentServerResponses.getInstance().getClosureData(id);
                    break;
                case "weatheralert":
                    data = CurrentServerResponses.getInstance().getWeatherAlertData(id);
                    break;
                case "bridges":
                    data = CurrentServerResponses.getInstance().getBridgeData(id);
                    break;
                case "airport":
                    data = CurrentServerResponses.getInstance().getAirportData(id);
                    break;
                case "aerodrome":
                    data = CurrentServerResponses.getInstance().getAerdromesData(id);
                    break;
                case "scenicbyway":
                    data = CurrentServerResponses.getInstance().getScenicBywaysData(id);
                    break;
                case "ferries":
                    data = CurrentServerResponses.getInstance().getFerryData(id);
                    break;
                case "bordercrossing":
                    data = CurrentServerResponses.getInstance().getBorderCrossingData(id);
                    break;
                case "harzards":
                    data = CurrentServerResponses.getInstance().getHazardData(id);
                    break;
                case "incident":
                    data = CurrentServerResponses.getInstance().getIncidentData(id);
                    break;
                case "roadwork":
                    data = CurrentServerResponses.getInstance().getRoadworkData(id);
                    break;
                case "pa_incident":
                    data = CurrentServerResponses.getInstance().getPAIncidentData(id);
                    break;
                case "pa_active_roadwork":
                    data = CurrentServerResponses.getInstance().getPAActiveRoadworkData(id);
                    break;
                case "pa_planned_roadwork":
                    data = CurrentServerResponses.getInstance().getPAPlannedRoadworkData(id);
                    break;
                case "congestion":
                    data = CurrentServerResponses.getInstance().getCongestionData(id);
                    break;
                case "infocenter":
                    data = CurrentServerResponses.getInstance().getWelcomeCentersData(id);
                    break;
                case "towyard":
                    data = CurrentServerResponses.getInstance().getTowYardData(id);
                    break;
                case "weight_restriction":
                    data = CurrentServerResponses.getInstance().getWeightRestrictionData(id);
                    break;
                case "variablespeed":
                    data = CurrentServerResponses.getInstance().getVariableSpeedData(id);
                    break;
                case "message_sign":
                    data = CurrentServerResponses.getInstance().getMessageSignsData(id);
                    break;
                case "weatherIncident":
                    data = CurrentServerResponses.getInstance().getWeatherIncidentData(id);
                    break;
                case "tollplaza":
                    data = CurrentServerResponses.getInstance().getTollPlazaData(id);
                    break;
                case "futureconstruction":
                    data = CurrentServerResponses.getInstance().getFutureConstructionData(id);
                    break;
                case "futureclosures":
                    data = CurrentServerResponses.getInstance().getFutureClosureData(id);
                    break;
                case "detour":
                    data = CurrentServerResponses.getInstance().getDetourData(id);
                    break;
                case "weatherClosure":
                    data = CurrentServerResponses.getInstance().getWeatherClosureData(id);
                    break;
                // Same getter as "closures_polyline", so both tags return the same cached entry
                // for a given id.
                case "closures":
                    data = CurrentServerResponses.getInstance().getClosureData(id);
                    break;
                case "height":
                    data = CurrentServerResponses.getInstance().getHeightRestrictionData(id);
                    break;
                case "construction":
                    data = CurrentServerResponses.getInstance().getConstructionData(id);
                    break;
                case "express_lanes":
                    data = CurrentServerResponses.getInstance().getExpressLanesData(id);
                    break;
                case "ev_charging":
                    data = CurrentServerResponses.getInstance().getEvChargingStationData(id);
                    break;
                case "roundabout":
                    data = CurrentServerResponses.getInstance().getRoundaboutData(id);
                    break;
                case "radioevent":
                    data = CurrentServerResponses.getInstance().getRadioEventData(id);
                    break;
                case "snowplow":
                    data = CurrentServerResponses.getInstance().getSnowPlowData(id);
                    break;

                case "truck_inspection":
                    data = CurrentServerResponses.getInstance().getTruckInspectionData(id);
                    break;
                case "truck_ramps":
                    data = CurrentServerResponses.getInstance().getTruckRampData(id);
                    break;
                case "truck_parking":
                    data = CurrentServerResponses.getInstance().getTruckParkingData(id);
                    break;
                case "truck_restriction":
                    data = CurrentServerResponses.getInstance().getTruckRestrictionData(id);
                    break;
                case "truck_rest_area":
                    data = CurrentServerResponses.getInstance().getTruckRestData(id);
                    break;
                case "seasonal_load":
                    data = CurrentServerResponses.getInstance().getSeasonalLoadData(id);
                    break;
                case "public_rest_area":
                    data = CurrentServerResponses.getInstance().getPublicRestData(id);
                    break;
                case "serviceplaza":
                    data = CurrentServerResponses.getInstance().getServicePlazaData(id);
                    break;
                case "weather_stations":
                    data = CurrentServerResponses.getInstance().getWeatherStationData(id);
                    break;
                case "weight_station":
                    // Reads the truck inspection cache, the same as "truck_inspection".
                    data = CurrentServerResponses.getInstance().getTruckInspectionData(id);
                    break;
                case "overdimensionalloads":
                    data = CurrentServerResponses.getInstance().getOverDimensionalLoadData(id);
                    break;
                case "penndotbridges":
                    data = CurrentServerResponses.getInstance().getPenndotBridgeData(id);
                    break;
                case "drawbridge":
                    data = CurrentServerResponses.getInstance().getDrawbridgeData(id);
                    break;
                case "bridge_restriction":
                    data = CurrentServerResponses.getInstance().getBridgeRestrictionData(id);
                    break;
                case "border_wait_times":
                    data = CurrentServerResponses.getInstance().getBorderWaitTimeData(id);
                    break;
                case "specialevent":
                    data = CurrentServerResponses.getInstance().getSpecialEventData(id);
                    break;
                case "workzone":
                    data = CurrentServerResponses.getInstance().getWorkzoneData(id);
                    break;
                case "rest_area":
                    data = CurrentServerResponses.getInstance().getRestAreaData(id);
                    break;
                case "safetymessage":
                    data = CurrentServerResponses.getInstance().getSafetyMessageData(id);
                    break;
                case "traveladvice":
                    data = CurrentServerResponses.getInstance().getTravelAdviceData(id);
                    break;
                case "parkride":
                    data = CurrentServerResponses.getInstance().getParkRidaData(id);
                    break;
                case "wildlife_alert":
                    data = CurrentServerResponses.getInstance().getWildlifeAlertData(id);
                    break;
                case "road_weather_alerts":
                    data = CurrentServerResponses.getInstance().getRoadWeatherAlertData(id);
                    break;
                case "weather_restrictions":
                    data = CurrentServerResponses.getInstance().getRestrictionData(id);
                    break;
                case "weather_warning":
                    data = CurrentServerResponses.getInstance().getWeatherWarningData(id);
                    break;
                case "weatherreport":
                    data = CurrentServerResponses.getInstance().getWeatherReportData(id);
                    break;
                case "septa":
                    data = CurrentServerResponses.getInstance().getSeptaData(id);
                    break;
                case "track_my_plow":
                    data = CurrentServerResponses.getInstance().getTrackMyPlowData(id);
                    break;
                case "ferryterminal":
                    data = CurrentServerResponses.getInstance().getFerryTerminalData(id);
                    break;
                case "pa_weather_stations":
                    // Shares the weather station cache with "weather_stations".
                    data = CurrentServerResponses.getInstance().getWeatherStationData(id);
                    break;
            }
        return data;
    }

    /**
     * Call server API to get the detailed data and show
     *
     * @param markerData      The json data string of the marker
     * @param markerDetailUrl The api url to get detailed data
     * @param clusterType     The cluster group of the marker
     */
    private void getMarkerDetailByURLAndShow(String markerData, String markerDetailUrl, int clusterType) {
        // The shared snow-plow detail list is emptied before every request, whatever the cluster
        // type. A later failure or non-list response therefore leaves it empty rather than holding
        // a previous marker's plows.
        CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
        // The request is asynchronous, so this method returns at once. The listeners pass
        // markerData and clusterType through unchanged to showMarkerDetailById; only the detail
        // string varies.
        ServerDelegate.volleyStringRequest(Request.Method.GET, markerDetailUrl, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null or empty body still opens the detail through showMarkerDetailById, with
                // an empty detail string.
                if (response == null || response.isEmpty()) {
                    showMarkerDetailById(markerData, "", clusterType);
                } else {
                    Logger.e("openMarker", "getMarkerDetailByURLAndShow:" + response);
                    // Cluster type 14 responses are parsed as a JSON list of Snowplow objects.
                    // They go into the shared cache list rather than into the detail argument,
                    // which is always empty on this path.
                    if (clusterType == 14) {
                        //snowplows detail is a list.
                        try {
                            ArrayList<Snowplow> snowplows = (
                                    new Gson()).fromJson(response.toString(), new TypeToken<ArrayList<Snowplow>>() {
                            }.getType());
                            // addAll appends to the list cleared at the start of the method, so it
                            // holds only this response's plows. If parsing throws, the list stays
                            // empty and the popup still opens below.
                            CurrentServerResponses.getInstance().getSnowPlowDetailResponse().addAll(snowplows);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        showMarkerDetailById(markerData, "", clusterType);
                    } else {
                        // Other responses may be an array or a single object. An array is reduced
                        // to its first element, e.g. [{"id":1},{"id":2}] yields {"id":1}, and the
                        // rest are dropped.
                        if (response.startsWith("[")) {
                            try {
                                JSONArray obj = new JSONArray(response);
                                if (obj.length() > 0) {
                                    // The detail is shown first and then written back to the local
                                    // cache through updateLocalCacheAndRefreshMarkers, using the
                                    // same single-object string for both.
                                    showMarkerDetailById(markerData, obj.get(0).toString(), clusterType);
                                    updateLocalCacheAndRefreshMarkers(clusterType, obj.get(0).toString());
                                } else {
                                    // An empty array "[]" is handled like an empty body, and
                                    // nothing is written to the cache.
                                    showMarkerDetailById(markerData, "", clusterType);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // A non-array body is passed through whole, both for display and for
                            // the cache update.
                            showMarkerDetailById(markerData, response, clusterType);
                            updateLocalCacheAndRefreshMarkers(clusterType, response);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the error is logged and the detail opens with an
                // empty detail string, the same as for an empty body.
                Logger.e("openMarker", "get feed data error:" + error.toString());
                showMarkerDetailById(markerData, "", clusterType);
            }
        });
    }

    /**
     * Open the detail web page by a layerId and the marker data.
     *
     * @param markerId  The json data of the marker to show the detail
     * @param layerId   The id of the layer/tag of this marker
     * @param layerType The cluster group of the marker
     */
    private void getMarkerDetailAndShow(String markerId, String layerId, int layerType) {
        // Does nothing when either argument is null, so no request is made and no popup opens.
        if (layerId != null && markerId != null) {
            Gson g = new GsonBuilder().serializeNulls().create();
            // markerId is parsed as FeedData JSON, and the raw string, not the parsed object, is
            // forwarded as markerData.
            FeedData FeedData = g.fromJson(markerId, FeedData.class);
            String member = FeedData.getMember();
            // The member value is preferred as the URL key; when it is null, the getID() value is
            // used instead.
            if (member == null) member = FeedData.getID();
            // The layer id and key are combined into the detail URL, and layerType is passed on
            // unchanged as the cluster type that decides how the reply is parsed.
            String markerContentUrl = MapUtilities.constructMarkerContentUrl(layerId, member);
            getMarkerDetailByURLAndShow(markerId, markerContentUrl, layerType);
        }
    }

    /**
     * Routes to the polyline popup when action equals "open detail box with polyline" ignoring
     * case, e.g. "Open Detail Box With Polyline"; any other action, including null, uses the plain
     * popup.
     */
    private void populateWebDetailAndShowExt(String action, String data, String layerId, String localTemplateFile, String titleText, int vectorImageResource) {
        if ("open detail box with polyline".equalsIgnoreCase(action)) {
            populateWebDetailForPolylineAndShow(data, layerId, localTemplateFile, titleText, vectorImageResource);
        } else {
            populateWebDetailAndShow(data, layerId, localTemplateFile, titleText, vectorImageResource);
        }
    }

    /**
     * True only for a non-null, non-empty name whose file exists in the app's private files
     * directory, as resolved by getFileStreamPath.
     */
    private boolean newTemplateHasBeenDownloaded(String serverTemplateFileName) {
        return serverTemplateFileName != null && !serverTemplateFileName.isEmpty() && getFileStreamPath(serverTemplateFileName).exists();
    }

    /**
     * The server-configured name is tried twice: first as a bundled asset under "template/", then
     * as a downloaded file. The local template name is used only when both miss, and is read as an
     * asset path exactly as given.
     */
    private String loadTemplateDataFromFile(String serverTemplateFileName, String localTemplateFileName) {
        //if there is a match in asset, use it. else if there is a server template file downloaded, use the server one; else use the template in asset (no match case).
        if (Utilities.isAssetFileExist(MainActivity.this, "template/" + serverTemplateFileName)) {
            return Utilities.loadDataFromAsset(MainActivity.this, "template/" + serverTemplateFileName);
        } else if (newTemplateHasBeenDownloaded(serverTemplateFileName)) {
            return Utilities.readFromFileForTemplate(MainActivity.this, serverTemplateFileName);
        } else {
            return Utilities.loadDataFromAsset(MainActivity.this, localTemplateFileName);
        }
    }

    /**
     * Fills the template placeholders and loads the result into wvMarkerWebDetail. A null template
     * does nothing, and data must be non-null because it is used in the first replacement.
     */
    private void loadDataOntoMarkerWebDetail(String data, String detailHtmlContent) {
        if (detailHtmlContent != null) {
            // The quoted token '$<ITEM>', single quotes included, is replaced by a double-quoted
            // string literal holding the data with each " escaped, e.g. {"a":1} becomes
            // "{\"a\":1}". Callers double backslashes beforehand, so a backslash in the data
            // survives as one backslash when the page evaluates the literal.
            detailHtmlContent = detailHtmlContent.replace("'$<ITEM>'", "\"" + data.replace("\"", "\\\"") + "\"");
            // The three language placeholders all receive the same current language code.
            detailHtmlContent = detailHtmlContent.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            detailHtmlContent = detailHtmlContent.replace("[langCode]", Utilities.getCurrentLanguageCode());
            detailHtmlContent = detailHtmlContent.replace("$<LANG>", Utilities.getCurrentLanguageCode());
            // The time-zone placeholder gets the short daylight-time display name of the device's
            // default zone, even outside daylight saving.
            detailHtmlContent = detailHtmlContent.replace("$<TIMEZONE>", TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
            if (wvMarkerWebDetail != null) {
                // With a null base URL the page has no base to resolve relative resource paths
                // against; the content is declared as UTF-8 HTML.
                wvMarkerWebDetail.loadDataWithBaseURL(null, detailHtmlContent, "text/html", "utf-8", null);
            }
        }
    }

    /**
     * Looks up the server template name configured for layerId, defaulting to empty; e.g. "camera"
     * reads key "camera_marker_popover_html_template_key". A null layerId skips the lookup and
     * reads the local asset directly.
     */
    private String loadTemplateDataFromFileByLayerId(String layerId, String localTemplateFileName) {
        String detailHtmlContent = null;
        if (layerId != null) {
            String serverTemplateFileName = TAConfigurations.getString(layerId + "_marker_popover_html_template_key", "");
            detailHtmlContent = loadTemplateDataFromFile(serverTemplateFileName, localTemplateFileName);
        } else {
            detailHtmlContent = Utilities.loadDataFromAsset(MainActivity.this, localTemplateFileName);
        }
        return detailHtmlContent;
    }

    /**
     * Same lookup as loadTemplateDataFromFileByLayerId, except the layer id comes from
     * getLayerIdByClusterType; a null result falls back to the local asset.
     */
    private String loadTemplateDataFromFileByClusterGroup(int clusterGroup, String localTemplateFileName) {
        String layerId = getLayerIdByClusterType(clusterGroup);
        String detailHtmlContent = null;
        if (layerId != null) {
            String serverTemplateFileName = TAConfigurations.getString(layerId + "_marker_popover_html_template_key", "");
            detailHtmlContent = loadTemplateDataFromFile(serverTemplateFileName, localTemplateFileName);
        } else {
            detailHtmlContent = Utilities.loadDataFromAsset(MainActivity.this, localTemplateFileName);
        }
        return detailHtmlContent;
    }

    /**
     * Populate the web detail page (Popup) of detail with json data, and show.
     *
     * @param data                The json data string of the detail
     * @param layerId             The id of the layer/tag of this marker
     * @param localTemplateFile   This parameter is used if the custom popover template can't be found in the asset folder and also not downloaded from the API server.
     * @param titleText           The text to show on the title of the popup
     * @param vectorImageResource The id of the vector image resource (R.drawable.abc) which should display in the popup
     */
    private void populateWebDetailAndShow(String data, String layerId, String localTemplateFile, String titleText, int vectorImageResource) {
        //first get the server template file name
        String serverTemplateFileName = "";
        // A null layerId leaves the server name empty, which newTemplateHasBeenDownloaded rejects.
        if (layerId != null) {
            serverTemplateFileName = TAConfigurations.getString(layerId + "_marker_popover_html_template_key", "");
        }
        // Guards against the configuration returning null, so later steps can treat the name as a
        // string.
        if (serverTemplateFileName == null) {
            serverTemplateFileName = "";
        }

        // Only a null data skips filling the views. The container below is shown either way,
        // keeping whatever the WebView already holds.
        if (!(data == null || serverTemplateFileName == null)) {
            // Backslashes must be doubled before loadDataOntoMarkerWebDetail escapes quotes. In
            // the other order, the backslash added before each quote would itself be doubled, and
            // the quote would end the literal early. E.g. a\b becomes a\\b, which the page reads
            // back as a\b.
            data = data.replace("\\", "\\\\");         // escape the special character "\" in the description string
            try {
                String detailHtmlContent = loadTemplateDataFromFile(serverTemplateFileName, localTemplateFile);
                // Icon and title are set inside the try, so a failure here skips loading the page,
                // but the container is still shown below.
                ivMarkerWebDetailIcon.setImageResource(vectorImageResource);
                // A null title leaves the previous title text in place.
                if (titleText != null) {
                    tvMarkerWebDetailTitle.setText(titleText);
                }
                loadDataOntoMarkerWebDetail(data, detailHtmlContent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // disableAccessibilityForPopUpOrSlideUp runs only when the container exists and has just
        // been made visible.
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Same flow as populateWebDetailAndShow, but it fills the Bg set of views and WebView and
     * first paints the header with color.
     */
    private void populateWebDetailWithHeaderColorAndShow(String data, String layerId, String localTemplateFile, String titleText, int vectorImageResource, String color) {
        //first get the server template file name
        String serverTemplateFileName = "";
        if (layerId != null) {
            serverTemplateFileName = TAConfigurations.getString(layerId + "_marker_popover_html_template_key", "");
        }
        if (serverTemplateFileName == null) {
            serverTemplateFileName = "";
        }

        if (!(data == null || serverTemplateFileName == null)) {
            // color must be a string Color.parseColor accepts, such as "#1A73E8". This call sits
            // outside the try, so a parse exception leaves this method before anything is shown.
            rlMarkerWebHeaderBg.setBackgroundColor(Color.parseColor(color));
            // The close icon and the title are tinted with the white colour resource on every
            // call, before any content is loaded.
            ivMarkerWebDetailCloseBg.setColorFilter(getResources().getColor(R.color.white));
            tvMarkerWebDetailTitleBg.setTextColor(getResources().getColor(R.color.white));

            data = data.replace("\\", "\\\\");         // escape the special character "\" in the description string
            try {
                String detailHtmlContent = loadTemplateDataFromFile(serverTemplateFileName, localTemplateFile);
                ivMarkerWebDetailIconBg.setImageResource(vectorImageResource);
                if (titleText != null) {
                    tvMarkerWebDetailTitleBg.setText(titleText);
                }

                // Repeats the placeholder substitution of loadDataOntoMarkerWebDetail but targets
                // wvMarkerWebDetailBg, so placeholder changes must be made in both places.
                if (detailHtmlContent != null) {
                    detailHtmlContent = detailHtmlContent.replace("'$<ITEM>'", "\"" + data.replace("\"", "\\\"") + "\"");
                    detailHtmlContent = detailHtmlContent.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
                    detailHtmlContent = detailHtmlContent.replace("[langCode]", Utilities.getCurrentLanguageCode());
                    detailHtmlContent = detailHtmlContent.replace("$<LANG>", Utilities.getCurrentLanguageCode());
                    detailHtmlContent = detailHtmlContent.replace("$<TIMEZONE>", TimeZone.getDefault().getDisplayName(true, TimeZone.SHORT));
                    if (wvMarkerWebDetailBg != null) {
                        wvMarkerWebDetailBg.loadDataWithBaseURL(null, detailHtmlContent, "text/html", "utf-8", null);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Shows the Bg container, not rlMarkerWebDetail, so the two popup styles use separate view
        // trees.
        if (rlMarkerWebDetailBg != null) {
            rlMarkerWebDetailBg.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }


    /**
     * Polyline variant of populateWebDetailAndShow: it may draw a glowing icon, and after showing
     * the container it resizes the popup box for the current orientation.
     */
    private void populateWebDetailForPolylineAndShow(String data, String layerId, String localTemplateFile, String titleText, int vectorImageResource) {
        //first get the server template file name
        String serverTemplateFileName = "";
        if (layerId != null) {
            serverTemplateFileName = TAConfigurations.getString(layerId + "_marker_popover_html_template_key", "");
        }
        if (serverTemplateFileName == null) {
            serverTemplateFileName = "";
        }

        if (!(data == null || serverTemplateFileName == null)) {
            data = data.replace("\\", "\\\\");         // escape the special character "\" in the description string
            try {
                String detailHtmlContent = loadTemplateDataFromFile(serverTemplateFileName, localTemplateFile);
                Gson g = new Gson();
                // The glow test is run with the "closures" layer id and then "futureclosures".
                // Either match draws a shadowable bitmap with glow enabled; otherwise the plain
                // vector resource is used.
                if (MapUtilities.isMarkerGlowTrueByLayerID("closures", data)) {
                    ivMarkerWebDetailIcon.setImageBitmap(MapUtilities.createShadowableMarkerBitmap(vectorImageResource, true));
                } else if (MapUtilities.isMarkerGlowTrueByLayerID("futureclosures", data)) {
                    ivMarkerWebDetailIcon.setImageBitmap(MapUtilities.createShadowableMarkerBitmap(vectorImageResource, true));
                } else {
                    ivMarkerWebDetailIcon.setImageResource(vectorImageResource);
                }

                if (titleText != null) {
                    tvMarkerWebDetailTitle.setText(titleText);
                }
                loadDataOntoMarkerWebDetail(data, detailHtmlContent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            // don't make the background clickable, so the click event goes forward to the popup
            rlMarkerWebDetail.setClickable(false);

            // Sizing runs only when the popup box is bound; the container is still shown without
            // it.
            if(rlMarkerWebDetailPopUp != null){
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                float density = displayMetrics.density;
                // The params object is taken from the view and edited in place.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rlMarkerWebDetailPopUp.getLayoutParams();
                int orientation = getResources().getConfiguration().orientation;
                // Portrait: height wraps content but is capped at half the screen height, e.g. a
                // 2400 px high screen gives a 1200 px cap.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    params.matchConstraintMaxHeight = (getResources().getDisplayMetrics().heightPixels)/2;
                    ConstraintSet set = new ConstraintSet();
                    set.clone(clMarkerWebDetailPopUp);
                    // You can now update the constraints
                    set.connect(R.id.cl_marker_web_detail_popup,ConstraintSet.TOP,R.id.rl_marker_web_detail_popup, ConstraintSet.TOP,20);
                    set.connect(R.id.cl_marker_web_detail_popup,ConstraintSet.RIGHT,R.id.rl_marker_web_detail_popup, ConstraintSet.RIGHT,20);
                    set.connect(R.id.cl_marker_web_detail_popup,ConstraintSet.LEFT,R.id.rl_marker_web_detail_popup, ConstraintSet.LEFT,20);
                    // The bias is set on the rl id, the same id used as the target of the
                    // connections above.
                    set.setVerticalBias(R.id.rl_marker_web_detail_popup,0.110000014f);

                    // Finally set the layout
                    set.applyTo(clMarkerWebDetailPopUp);
                    // In portrait the edited params are set back on the view after the constraint
                    // set is applied.
                    rlMarkerWebDetailPopUp.setLayoutParams(params);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Landscape: width is half the screen width, e.g. 2400 px gives 1200 px.
                    // Height is capped at the screen height minus Convert.dpToPx(40): if that
                    // returns 120, a 1080 px high screen gives 960 px.
                    params.width = getResources().getDisplayMetrics().widthPixels/2;
                    params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    params.matchConstraintMaxHeight = (getResources().getDisplayMetrics().heightPixels) - Convert.dpToPx(40);

                    ConstraintSet set = new ConstraintSet();
                    set.clone(clMarkerWebDetailPopUp);
                    // You can now update the constraints
                    set.connect(R.id.cl_marker_web_detail_popup,ConstraintSet.TOP,R.id.rl_marker_web_detail_popup, ConstraintSet.TOP,20);
                    set.connect(R.id.cl_marker_web_detail_popup,ConstraintSet.RIGHT,R.id.rl_marker_web_detail_popup, ConstraintSet.RIGHT,20);
                    set.connect(R.id.cl_marker_web_detail_popup,ConstraintSet.LEFT,R.id.rl_marker_web_detail_popup, ConstraintSet.LEFT,20);
                    // Landscape uses a horizontal rather than vertical bias, and the edited params
                    // are not set back with setLayoutParams here.
                    set.setHorizontalBias(R.id.rl_marker_web_detail_popup,0.110000014f);
                    set.applyTo(clMarkerWebDetailPopUp);
                }
            }

            // Runs last, after the layout changes, and only when the container is bound.
            disableAccessibilityForPopUpOrSlideUp();
        }
    }
}
