/*
 * Fetches and displays map-feature details for a long press and loads alert feeds. For each
 * feature layer, a check...AndShowPopUp method builds a Volley success listener and error
 * listener. A get...Response method then reads a URL template from TAConfigurations, fills in
 * coordinates or IDs and sends the request. Successful responses are parsed with Gson, have their
 * polyline fields blanked and are re-serialised into a populate...Detail call, while null or
 * unparseable ones fall back to an empty popup. A generic layer-ID path instead feeds the raw JSON
 * into an HTML template shown in the web detail panel, and two scale animations on the
 * recent-alert background loop until a shared stop flag is set.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.EvacuationRoutes;
import com.zenneren.mobile.ta.android.json.ForecastedDrivingPlacemark;
import com.zenneren.mobile.ta.android.json.Parkway;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.SeasonalLoad;
import com.zenneren.mobile.ta.android.json.TowZone;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Activity owning the long-press detail popups and the recent-alert pulse. The icon and title
 * views are used without null checks in populateWebDetailByLayerID, so they must be bound before a
 * generic long-press response is handled.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks
{
    /**
     * Web detail panel; populateWebDetailByLayerID makes it visible only when this field is
     * non-null.
     */
    private RelativeLayout rlMarkerWebDetail;
    private TextView tvMarkerWebDetailTitle;
    private ImageView ivMarkerWebDetailIcon;
    private ImageView ivRecentAlertAnimBg;
    private ArrayList<Routes> routes;
    private Animation scaleUpAnim, scaleDownAnim;
    /**
     * Shared flag read by both animation end listeners; when true, the scale-up/scale-down loop
     * stops after the run in progress.
     */
    private boolean stopAnimation;

    /**
     * Reads the parkway URL template from configuration, falling back to the built-in default, and
     * lets MapUtilities.constructMarkerPolylineUrl expand it. The result is then used as a format
     * string that receives latitude and then longitude, in that order.
     */
    private void getParkwayDetailResponse(
            double latitude,
            double longitude,
            float zoom,
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception
    {
        String markerUrlPolyline = TAConfigurations.getString("parkways_marker_long_press_url_key",
                "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");

        markerUrlPolyline = MapUtilities.constructMarkerPolylineUrl(markerUrlPolyline);

        // Request method 0 is GET in Volley; the outcome arrives later in responseListener or
        // errorListener, not as a return value. Locale.ENGLISH keeps any numeric format output on
        // a dot decimal separator, e.g. 43.65 rather than 43,65 on a French-locale device.
        ServerDelegate.volleyWebApiStringRequest(0, String.format(Locale.ENGLISH, markerUrlPolyline, latitude, longitude), "", responseListener, errorListener);
    }

    /**
     * Unlike the String.format path, this template uses bracketed placeholders that are
     * substituted by plain text replacement after constructMarkerPolylineUrl runs. Each replace is
     * guarded by contains, so a template lacking a placeholder passes through unchanged.
     */
    private void getForecastedDrivingDetailResponse(
            double latitude,
            double longitude,
            float zoom,
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception
    {
        String markerUrlPolyline = TAConfigurations.getString("forcasteddriving_longpress_detail_url",
                "https://traffic-test.example/ext_api/regionb/future_driving_condition_point/v1/get?api_key=$<api_key>&lat=[latitude]&lng=[longitude]&id=[id]");

        markerUrlPolyline = MapUtilities.constructMarkerPolylineUrl(markerUrlPolyline);

        if (markerUrlPolyline.contains("[latitude]")) {
            // Concatenation goes through Double.toString, which ignores the device locale, so
            // 43.65 is inserted as 43.65.
            markerUrlPolyline = markerUrlPolyline.replace("[latitude]", latitude + "");
        }

        if (markerUrlPolyline.contains("[longitude]")) {
            markerUrlPolyline = markerUrlPolyline.replace("[longitude]", longitude + "");
        }

        // The id comes from the forecasted_driving_tag setting, defaulting to "1", and is inserted
        // only when the template has an [id] slot.
        String id = TAConfigurations.getString("forecasted_driving_tag", "1");
        if (markerUrlPolyline.contains("[id]")) {
            markerUrlPolyline = markerUrlPolyline.replace("[id]", id + "");
        }

        ServerDelegate.volleyWebApiStringRequest(0, markerUrlPolyline, "", responseListener, errorListener);
    }

    /**
     * Same request shape as the parkway lookup, keyed on the closure polyline setting: the
     * constructMarkerPolylineUrl output is formatted with latitude, then longitude.
     */
    private void getClosurePolylineDetailResponse(
            double latitude,
            double longitude,
            float zoom,
            Response.Listener responseListener,
            Response.ErrorListener errorListener) throws Exception
    {
        String markerUrlPolyline = TAConfigurations.getString("closures_polyline_marker_long_press_url_key",
                "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");

        markerUrlPolyline = MapUtilities.constructMarkerPolylineUrl(markerUrlPolyline);

        ServerDelegate.volleyWebApiStringRequest(0, String.format(Locale.ENGLISH, markerUrlPolyline, latitude, longitude), "", responseListener, errorListener);
    }

    /**
     * Builds the tow-zone callbacks and starts the request. Any exception thrown while building or
     * sending the request is only printed, so no popup appears in that case.
     */
    private void checkTowZoneAndShowPopUp(double latitude, double longitude, float zoom)
    {
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responseJson)
            {
                // Every failure on the success side ends in showTowZoneEmptyPopup: a null body, a
                // null Gson result or a parse exception. Once a response arrives, the user
                // therefore always sees one of the two popups.
                if (responseJson != null)
                {
                    try
                    {
                        Gson gson = new Gson();
                        TowZone currentTowZone = gson.fromJson(responseJson, TowZone.class);

                        if (currentTowZone != null)
                        {
                            // The path is blanked before re-serialising, so populateTowZoneDetail
                            // receives the object as JSON with an empty string in place of its
                            // polyline path.
                            currentTowZone.setPolylinePath("");

                            populateTowZoneDetail(gson.toJson(currentTowZone));
                        }
                        else
                        {
                            showTowZoneEmptyPopup();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        showTowZoneEmptyPopup();
                    }
                }
                else
                {
                    showTowZoneEmptyPopup();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The value passed to the shared error handler is the raw URL template for this
                // layer from configuration, not the formatted request URL.
                String apiKey = TAConfigurations.getString("towzone_marker_long_press_url_key", "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try
        {
            getTowZoneDetailResponse(latitude, longitude, zoom, responseListener, errorListener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Parkway counterpart of checkTowZoneAndShowPopUp. It parses a Parkway, calls
     * populateParkwayDetail on success, and calls showParkwayEmptyPopup on a null body, a null
     * parse result or an exception.
     */
    private void checkParkwayAndShowPopUp(double latitude, double longitude, float zoom)
    {
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responseJson)
            {
                if (responseJson != null)
                {
                    try
                    {
                        Gson gson = new Gson();
                        Parkway currentParkway = gson.fromJson(responseJson, Parkway.class);

                        if (currentParkway != null)
                        {
                            // Clears the polyline so the JSON passed on carries an empty string in
                            // that field.
                            currentParkway.setPolyline("");

                            populateParkwayDetail(gson.toJson(currentParkway));
                        }
                        else
                        {
                            showParkwayEmptyPopup();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        showParkwayEmptyPopup();
                    }
                }
                else
                {
                    showParkwayEmptyPopup();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Reports through the shared handler with the parkway URL template read from
                // configuration.
                String apiKey = TAConfigurations.getString("parkways_marker_long_press_url_key", "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try
        {
            getParkwayDetailResponse(latitude, longitude, zoom, responseListener, errorListener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Forecasted-driving version of the same flow. Exceptions while building or sending the
     * request are printed and logged with their message, and no popup is shown.
     */
    private void checkForecastedDrivingAndShowPopUp(double latitude, double longitude, float zoom)
    {
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responseJson)
            {
                if (responseJson != null)
                {
                    try
                    {
                        Gson gson = new Gson();
                        ForecastedDrivingPlacemark forecastedDriving = gson.fromJson(responseJson, ForecastedDrivingPlacemark.class);

                        if (forecastedDriving != null)
                        {
                            // The polyline is blanked before the object is serialised back to JSON
                            // for populateForecastedDrivingDetail.
                            forecastedDriving.setPolyline("");

                            populateForecastedDrivingDetail(gson.toJson(forecastedDriving));
                        }
                        else
                        {
                            showForecastedDrivingEmptyPopup();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        showForecastedDrivingEmptyPopup();
                    }
                }
                else
                {
                    showForecastedDrivingEmptyPopup();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Hands the configured forecasted-driving template, not the filled-in URL, to the
                // shared error handler.
                String apiKey = TAConfigurations.getString("forcasteddriving_longpress_detail_url", "https://traffic-test.example/ext_api/regionb/future_driving_condition_point/v1/get?api_key=$<api_key>&lat=[latitude]&lng=[longitude]");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try
        {
            getForecastedDrivingDetailResponse(latitude, longitude, zoom, responseListener, errorListener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Log.e("test2", "error: " + ex.getMessage());
        }
    }

    /**
     * Closure version of the same flow. It differs in clearing two polyline fields before
     * populating the detail.
     */
    private void checkClosurePolylineAndShowPopUp(double latitude, double longitude, float zoom)
    {
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responseJson)
            {
                if (responseJson != null)
                {
                    try
                    {
                        Gson gson = new Gson();
                        Closure closure = gson.fromJson(responseJson, Closure.class);

                        if (closure != null) {
                            // Both the detour and the encoded polyline are blanked, so neither
                            // path string reaches populateClosurePolylineDetail.
                            closure.setDetourPolyline("");
                            closure.setEncodedPolyline("");

                            populateClosurePolylineDetail(gson.toJson(closure));
                        } else {
                            showClosurePolylineEmptyPopup();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        showClosurePolylineEmptyPopup();
                    }
                }
                else
                {
                    showClosurePolylineEmptyPopup();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String apiKey = TAConfigurations.getString("closures_polyline_marker_long_press_url_key", "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try
        {
            getClosurePolylineDetailResponse(latitude, longitude, zoom, responseListener, errorListener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Seasonal-load version of the same flow. A null body, a null parse result or a parse
     * exception all lead to showSeasonalLoadEmptyPopup.
     */
    private void checkSeasonalLoadAndShowPopUp(double latitude, double longitude, float zoom)
    {
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responseJson)
            {
                if (responseJson != null)
                {
                    try
                    {
                        Gson gson = new Gson();
                        SeasonalLoad seasonalLoad = gson.fromJson(responseJson, SeasonalLoad.class);

                        if (seasonalLoad != null)
                        {
                            // Blanks the polyline before re-serialising for
                            // populateSeasonalLoadDetail.
                            seasonalLoad.setPolyline("");

                            populateSeasonalLoadDetail(gson.toJson(seasonalLoad));
                        }
                        else
                        {
                            showSeasonalLoadEmptyPopup();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        showSeasonalLoadEmptyPopup();
                    }
                }
                else
                {
                    showSeasonalLoadEmptyPopup();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // The error handler receives the seasonal-load template from configuration or its
                // built-in default.
                String apiKey = TAConfigurations.getString("seasonal_load_marker_long_press_url_key", "https://traffic-test.example/ext_api/regionc/evacuation_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try
        {
            getSeasonalLoadDetailResponse(latitude, longitude, zoom, responseListener, errorListener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Evacuation-route version of the same flow, with showEvacuationRoutesEmptyPopup as the
     * fallback for every failed parse.
     */
    private void checkEvacuationRoutesAndShowPopUp(double latitude, double longitude, float zoom)
    {
        Response.Listener<String> responseListener = new Response.Listener<String>()
        {
            @Override
            public void onResponse(String responseJson)
            {
                if (responseJson != null)
                {
                    try
                    {
                        Gson gson = new Gson();
                        EvacuationRoutes evacuationRoutes = gson.fromJson(responseJson, EvacuationRoutes.class);

                        if (evacuationRoutes != null)
                        {
                            // Blanks the polyline path before the object is turned back into JSON
                            // for populateEvacuationRoutesDetail.
                            evacuationRoutes.setPolylinePath("");

                            populateEvacuationRoutesDetail(gson.toJson(evacuationRoutes));
                        }
                        else
                        {
                            showEvacuationRoutesEmptyPopup();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        showEvacuationRoutesEmptyPopup();
                    }
                }
                else
                {
                    showEvacuationRoutesEmptyPopup();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                String apiKey = TAConfigurations.getString("evacuationroutes_marker_long_press_url_key", "https://traffic-test.example/ext_api/regionc/evacuation_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try
        {
            getEvacuationRoutesDetailResponse(latitude, longitude, zoom, responseListener, errorListener);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Maps a layer ID to its bundled HTML template path, e.g. "forcasteddriving" gives
     * "template/forcasted_driving.html". A null ID, or one outside the four listed cases, returns
     * the empty string.
     */
    private String getTemplateFileNameByLayerID(String layerID) {
        String result = "";

        if (layerID != null) {
            switch (layerID) {
                case "towzone":
                    result = "template/towzone.html";
                    break;
                case "parkways":
                    result = "template/parkways.html";
                    break;
                case "forcasteddriving":
                    result = "template/forcasted_driving.html";
                    break;
                case "winterroadzone":
                    result = "template/winter_road_location.html";
                    break;
            }
        }

        return result;
    }

    /**
     * Fills the web detail panel for a generic layer. The title and icon come from MapUtilities
     * and the template path from getTemplateFileNameByLayerID. The response is re-serialised
     * through JSONObject before loadDataOntoMarkerWebDetail combines it with the template.
     */
    private void populateWebDetailByLayerID(String strResponse,
                                            String layerID) {
        if (strResponse != null) {
            try {
                // The template is loaded and the title and icon are set before the JSON is parsed.
                // If new JSONObject throws, for example because the body is an array or not JSON,
                // the header keeps these new values and loadDataOntoMarkerWebDetail is skipped.
                String markerTitle = MapUtilities.getMarkerTitleByLayerID(this, layerID, strResponse);
                int layerIconDrawable = MapUtilities.getMarkerIconByLayerID(this, layerID, strResponse);

                String fileName = getTemplateFileNameByLayerID(layerID);
                String detailJsonData = loadTemplateDataFromFileByLayerId(layerID, fileName);

                ivMarkerWebDetailIcon.setImageResource(layerIconDrawable);
                tvMarkerWebDetailTitle.setText(markerTitle);
                // escape backslashes before the JSON is handed to the web template
                String detailJson = new JSONObject(strResponse).toString().replace("\\", "\\\\");
                // Each backslash has been doubled, so text such as a\"b in the JSON arrives here
                // as a\\"b for both the log and the template.
                Logger.i("long press", "detail:" +detailJson);
                loadDataOntoMarkerWebDetail(detailJson, detailJsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs outside the null check and the try block. The panel therefore opens and
        // disableAccessibilityForPopUpOrSlideUp runs whenever the view exists, including for a
        // null response or a failed parse.
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Generic long-press lookup driven by layerID. The configuration key is built as layerID plus
     * "_marker_long_press_url_key", e.g. "winterroadzone" reads
     * "winterroadzone_marker_long_press_url_key", and the tow-zone URL is the fallback for any
     * layer without its own setting.
     */
    private void checkLongPressAndShowPopUp(double latitude, double longitude, float zoom,
                                            final String layerID) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String strResponse) {
                if (strResponse != null) {
                    Logger.i("long press", "response:" + strResponse);
                    populateWebDetailByLayerID(strResponse, layerID);
                } else {
                    // A null body shows an error popup whose text is the
                    // empty_response_from_server string formatted with the layer ID.
                    showErrorPopup(getString(R.string.empty_response_from_server, layerID));
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String apiKey = TAConfigurations.getString(layerID + "_marker_long_press_url_key",
                        "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, apiKey);
            }
        };

        try {
            String markerUrlPolyline = TAConfigurations.getString(layerID + "_marker_long_press_url_key",
                    "https://traffic.example/ext_api/regiona/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");

            markerUrlPolyline = MapUtilities.constructMarkerPolylineUrl(markerUrlPolyline);

            // This path uses volleyStringRequest instead of the volleyWebApiStringRequest used by
            // the per-layer lookups. Coordinates fill the template in latitude, longitude order.
            ServerDelegate.volleyStringRequest(0, String.format(Locale.ENGLISH, markerUrlPolyline, latitude, longitude), "", responseListener, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the recent-alerts feed URL from configuration, defaulting to
     * APIResource.URL_RECENT_ALERT_FEED, and passes it through MapUtilities.constructFeedUrl. It
     * then appends the current language and requests a JSON array.
     */
    private void getRecentAlertsResponse(Response.Listener responseListener,
                                         Response.ErrorListener errorListener) throws Exception
    {
        String lang = "lang" + "=" + Utilities.getCurrentLanguageCode();

        String markerUrlPolyline = TAConfigurations.getString("new_recent_alert_url", APIResource.URL_RECENT_ALERT_FEED);

        markerUrlPolyline = MapUtilities.constructFeedUrl(markerUrlPolyline);

        // Chooses the separator so the language parameter joins any existing query: .../feed
        // becomes .../feed?lang=en, while .../feed?x=1 becomes .../feed?x=1&lang=en.
        if (markerUrlPolyline.contains("?"))
        {
            markerUrlPolyline += "&" + lang;
        }
        else
        {
            markerUrlPolyline += "?" + lang;
        }

        ServerDelegate.volleyJsonArrayRequest(0, markerUrlPolyline, "", responseListener, errorListener);
    }

    /**
     * Requests the menu alert JSON array from the menu_alert_url setting, after substituting the
     * current language code into whichever placeholder style the template uses.
     */
    private void getMenuAlertsResponse(Response.Listener responseListener, Response.ErrorListener errorListener) throws Exception {
        String lang = "lang" + "=" + Utilities.getCurrentLanguageCode();

        String webUrl = TAConfigurations.getString("web_url", "");
        TAConfigurations.getString("web_api_key", "");

        String menuAlertUrl = TAConfigurations.getString("menu_alert_url", "");
        // Normalises the stored web_url to end in a slash and writes it back to configuration; the
        // corrected value is stored, not used in this request.
        if (null != webUrl && !webUrl.endsWith("/")) {
            TAConfigurations.setString("web_url", webUrl + "/");
        }

        // Both $<lang_code> and [langCode] are handled, so a template may use either; with
        // language code en, ...alerts?lang=$<lang_code> becomes ...alerts?lang=en.
        if (menuAlertUrl.contains("$<lang_code>")) {
            menuAlertUrl = menuAlertUrl.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
        }

        if (menuAlertUrl.contains("[langCode]")) {
            menuAlertUrl = menuAlertUrl.replace("[langCode]", Utilities.getCurrentLanguageCode());
        }

        ServerDelegate.volleyJsonArrayRequest(0, menuAlertUrl, "", responseListener, errorListener);
    }

    /**
     * Loads both scale animations and chains them through their end listeners. It must run before
     * startRecentAlertAnimation, which dereferences scaleDownAnim and would otherwise meet a null
     * field.
     */
    private void setupRecentAlertAnimation() {
        scaleUpAnim = AnimationUtils.loadAnimation(this, R.anim.recent_alert_scale_up_anim);
        scaleDownAnim = AnimationUtils.loadAnimation(this, R.anim.recent_alert_scale_down_anim);

        // With fillAfter off, the image returns to its untransformed size when each run ends, so
        // every animation starts from the view's normal scale.
        scaleUpAnim.setFillAfter(false);
        scaleDownAnim.setFillAfter(false);

        // the two animations restart each other until stopAnimation is set
        scaleUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Reads the shared flag at the end of each run; while it is false, the loop
                // continues with the scale-down animation.
                if (!stopAnimation) {
                    ivRecentAlertAnimBg.startAnimation(scaleDownAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleDownAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Mirror of the scale-up listener: while the flag is false, a finished scale-down
                // starts the scale-up again.
                if (!stopAnimation) {
                    ivRecentAlertAnimBg.startAnimation(scaleUpAnim);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Clears the stop flag before starting so the end listeners keep alternating; the loop always
     * begins with the scale-down run.
     */
    private void startRecentAlertAnimation() {
        stopAnimation = false;
        ivRecentAlertAnimBg.setVisibility(View.VISIBLE);
        ivRecentAlertAnimBg.startAnimation(scaleDownAnim);
    }

    /**
     * The flag is set before clearAnimation, so any end callback fired after this point finds it
     * true and does not restart the other animation. Hiding the view then removes the pulse
     * entirely.
     */
    private void stopRecentAlertAnimation() {
        stopAnimation = true;
        ivRecentAlertAnimBg.clearAnimation();
        ivRecentAlertAnimBg.setVisibility(View.GONE);
    }
}
