/*
 * Shows map-feature details in a themed popup whose body is a WebView, and fetches road-condition
 * data for a tapped location. The setup methods bind the views, configure each WebView and wire
 * close buttons. A close button hides the popup, turns accessibility back on and clears map
 * overlays. The populate methods fill the icon, title and HTML from a template plus a JSON string,
 * then show the popup and switch accessibility off for the views behind it. In the road-condition
 * flow, checkRoadConditionAndShowPopUp builds listeners and getRoadConditionDetailResponse issues
 * the request; success populates the popup, and failures feed the shared errorCount.
 * setupMarkerWebDetailPopup must run before any populate method, because those methods dereference
 * the view fields without null checks.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.RoadConditionDetail;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.Locale;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    private ConstraintLayout clMarkerWebDetailPopUp;
    /**
     * Counts road-condition lookups that failed in a row; it is reset to 0 by a successful parse
     * or after the error alert has been shown.
     */
    private int errorCount = 0;

    /**
     * Fields ending in Bg belong to a second popup, bound by setupMarkerWebDetailPopupBg; the
     * others are bound by setupMarkerWebDetailPopup.
     */
    private ImageView ivMarkerWebDetailClose;
    private ImageView ivMarkerWebDetailIcon;
    private ImageView ivMarkerWebDetailCloseBg;
    private ImageView ivMarkerWebDetailIconBg;

    private RelativeLayout rlMarkerWebDetail;
    private RelativeLayout rlMarkerWebDetailPopUp;
    private RelativeLayout rlMarkerWebDetailBg;
    private RelativeLayout rlMarkerWebDetailPopUpBg;
    private RelativeLayout rlMarkerWebHeaderBg;

    /**
     * When this is non-null, the close button of the main popup also drops the cached snow plow
     * breadcrumb data, detail responses and map tiles.
     */
    private TileOverlay snowPlowTileOverlay;
    private TextView tvMarkerWebDetailTitle;
    private WebView wvMarkerWebDetail;
    private TextView tvMarkerWebDetailTitleBg;
    private WebView wvMarkerWebDetailBg;

    /**
     * Binds the main popup views, configures its WebView, installs the close handler and applies
     * the configured theme to the title and close icon.
     */
    private void setupMarkerWebDetailPopup() {
        ivMarkerWebDetailClose = (ImageView) findViewById(R.id.iv_marker_web_detail_close);
        ivMarkerWebDetailIcon = (ImageView) findViewById(R.id.iv_marker_web_detail_icon);
        rlMarkerWebDetail = (RelativeLayout) findViewById(R.id.rl_marker_web_detail);
        rlMarkerWebDetailPopUp = (RelativeLayout) findViewById(R.id.rl_marker_web_detail_popup);
        tvMarkerWebDetailTitle = (TextView) findViewById(R.id.tv_marker_web_detail_title);
        clMarkerWebDetailPopUp = (ConstraintLayout) findViewById(R.id.cl_marker_web_detail_popup);
        wvMarkerWebDetail = (WebView) findViewById(R.id.wv_marker_web_detail);

        // Fully transparent ARGB, so the tinted popup background shows through behind the HTML.
        wvMarkerWebDetail.setBackgroundColor(0x00000000);
        // JavaScript is enabled for the loaded templates, and zoom is turned off so the detail
        // content stays at a fixed scale inside the popup.
        wvMarkerWebDetail.getSettings().setJavaScriptEnabled(true);
        wvMarkerWebDetail.getSettings().setBuiltInZoomControls(false);
        wvMarkerWebDetail.getSettings().setSupportZoom(false);
        wvMarkerWebDetail.getSettings().setLoadWithOverviewMode(true);
        wvMarkerWebDetail.getSettings().setUseWideViewPort(false);
        ivMarkerWebDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reverses what the populate methods did: it hides the popup, restores
                // clickability and accessibility, and removes any highlighted shape.
                if (rlMarkerWebDetail != null) {
                    rlMarkerWebDetail.setVisibility(View.GONE);
                    // populateClosurePolylineDetail sets this to false, so it has to be reset here
                    // for the next popup.
                    rlMarkerWebDetail.setClickable(true);
                    enableAccessibilityForPopUpOrSlideUp();
                    clearPreviousPolygonAndPolylineIfNeeded();
                    if(rlMarkerWebDetailPopUp != null) {
                        // Re-center the popup with a fixed margin on every side
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        float density = displayMetrics.density;
                        // The cast assumes the popup's parent is a ConstraintLayout; any other
                        // parent would throw ClassCastException here.
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlMarkerWebDetailPopUp.getLayoutParams();
                        // Constraining all four edges to the parent with 0.5 biases centers the
                        // wrap-content popup, undoing any position or size set while it was open.
                        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.verticalBias = 0.5f;
                        layoutParams.horizontalBias = 0.5f;

                        // Converts 20 dp to pixels and truncates; for example, density 2.0 gives
                        // 40 px and density 2.625 gives 52 px (52.5 truncated).
                        int margin = (int) (20 * density);
                        layoutParams.setMargins(margin, margin, margin, margin);

                        rlMarkerWebDetailPopUp.setLayoutParams(layoutParams);
                    }
                }
                // Snow plow cleanup runs even when rlMarkerWebDetail is null, so stale breadcrumbs
                // and tiles are discarded on every close.
                if(snowPlowTileOverlay != null) {
                    CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                    CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                    snowPlowTileOverlay.clearTileCache();
                }
            }
        });
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        // Short-circuit order matters: reinitCurrentTheme is tried only when no theme is loaded,
        // and theming is skipped entirely if that also fails.
        if(MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            // Read again because reinitCurrentTheme may have just assigned the theme.
            configTheme = MyApplication.getInstance().configTheme;
            String foreground = configTheme.getColor().getForegroundColor();
            String background = configTheme.getColor().getPrimaryBackgroundColor();
            String fontFamily = configTheme.getFont().getPrimaryFontFamily();
            int titleFontSize = configTheme.getFont().getTitleFontSize();

            RelativeLayout rlPopup = (RelativeLayout) findViewById(R.id.rl_marker_web_detail_popup);
            String layerPanelBackgroundColor = configTheme.getColor().getLayerPanelBackgroundColor();
            // Without a layer panel color, the popup falls back to a white tint and the foreground
            // is forced to opaque black so the title and icon stay readable.
            if (layerPanelBackgroundColor == null || layerPanelBackgroundColor.isEmpty()) {
                rlPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFFFF")));
                foreground = "#FF000000";
            } else {
                rlPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(layerPanelBackgroundColor)));
            }

            // Color.parseColor throws IllegalArgumentException for a malformed color string, and
            // nothing in this method catches it.
            tvMarkerWebDetailTitle.setTextColor(Color.parseColor(foreground));
            // The font path is built from the family name; for example, family Roboto loads
            // fonts/Roboto.ttf. createFromAsset throws if that asset does not exist.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf");
            tvMarkerWebDetailTitle.setTypeface(typeface);
            // The size is given in sp, so the title follows the user's system font scale.
            tvMarkerWebDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
            ivMarkerWebDetailClose.setColorFilter(Color.parseColor(foreground));
        }
    }

    /**
     * Same setup as the main popup for the Bg views. Its close handler does not reset clickability
     * or snow plow data; instead it clears weather alert polygons and scenic byway polylines.
     */
    private void setupMarkerWebDetailPopupBg() {
        ivMarkerWebDetailCloseBg = (ImageView) findViewById(R.id.iv_marker_web_detail_close_bg);
        ivMarkerWebDetailIconBg = (ImageView) findViewById(R.id.iv_marker_web_detail_icon_bg);
        rlMarkerWebDetailBg = (RelativeLayout) findViewById(R.id.rl_marker_web_detail_bg);
        rlMarkerWebDetailPopUpBg = (RelativeLayout) findViewById(R.id.rl_marker_web_detail_popup_bg);
        rlMarkerWebHeaderBg = (RelativeLayout) findViewById(R.id.rl_marker_web_detail_header_bg);
        tvMarkerWebDetailTitleBg = (TextView) findViewById(R.id.tv_marker_web_detail_title_bg);
        wvMarkerWebDetailBg = (WebView) findViewById(R.id.wv_marker_web_detail_bg);

        wvMarkerWebDetailBg.setBackgroundColor(0x00000000);
        wvMarkerWebDetailBg.getSettings().setJavaScriptEnabled(true);
        wvMarkerWebDetailBg.getSettings().setBuiltInZoomControls(false);
        wvMarkerWebDetailBg.getSettings().setSupportZoom(false);
        wvMarkerWebDetailBg.getSettings().setLoadWithOverviewMode(true);
        wvMarkerWebDetailBg.getSettings().setUseWideViewPort(false);
        ivMarkerWebDetailCloseBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlMarkerWebDetailBg != null) {
                    rlMarkerWebDetailBg.setVisibility(View.GONE);
                    enableAccessibilityForPopUpOrSlideUp();
                    //Let's erase any polygon/ polylines of any displayed on map
                    if(CurrentMapObjects.getInstance().getWeatherAlertPolygon()!= null && CurrentMapObjects.getInstance().getWeatherAlertPolygon().size() > 0) {
                        MapUtilities.clearPolygones(MainActivity.this, CurrentMapObjects.getInstance().getWeatherAlertPolygon());
                    }
                    if(CurrentMapObjects.getInstance().getScenicBywaysPolylines() != null && CurrentMapObjects.getInstance().getScenicBywaysPolylines().size() > 0) {
                        MapUtilities.clearPolylines(MainActivity.this, CurrentMapObjects.getInstance().getScenicBywaysPolylines());
                    }
                    if(rlMarkerWebDetailPopUpBg != null) {

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        float density = displayMetrics.density;
                        // These are RelativeLayout parameters, so centering is done with
                        // CENTER_IN_PARENT and only the left and right margins are set to 20 dp.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMarkerWebDetailPopUpBg.getLayoutParams();
                        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        int margin = (int) (20 * density);
                        layoutParams.setMargins(margin, 0, margin, 0);
                    }
                }
            }
        });
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if(MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            configTheme = MyApplication.getInstance().configTheme;
            String foreground = configTheme.getColor().getForegroundColor();
            String background = configTheme.getColor().getPrimaryBackgroundColor();
            String fontFamily = configTheme.getFont().getPrimaryFontFamily();
            int titleFontSize = configTheme.getFont().getTitleFontSize();

            RelativeLayout rlPopup = (RelativeLayout) findViewById(R.id.rl_marker_web_detail_popup);
            String layerPanelBackgroundColor = configTheme.getColor().getLayerPanelBackgroundColor();
            if (layerPanelBackgroundColor == null || layerPanelBackgroundColor.isEmpty()) {
                rlPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFFFFFFF")));
                foreground = "#FF000000";
            } else {
                rlPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(layerPanelBackgroundColor)));
            }

            tvMarkerWebDetailTitleBg.setTextColor(Color.parseColor(foreground));
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf");
            tvMarkerWebDetailTitleBg.setTypeface(typeface);
            tvMarkerWebDetailTitleBg.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
            ivMarkerWebDetailCloseBg.setColorFilter(Color.parseColor(foreground));
        }
    }

    /**
     * Fills the main popup with tow zone detail. A null detail skips the loading step, but the
     * popup is still shown with whatever content it already holds.
     */
    private void populateTowZoneDetail(String towZoneDetail) {
        if (towZoneDetail != null) {
            try {
                String template = "";

                // Template lookup goes through the cluster group number, with the bundled asset
                // path passed as well.
                template = loadTemplateDataFromFileByClusterGroup(72, "template/towzone.html");
                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_layer_towzone);
                tvMarkerWebDetailTitle.setText(getString(R.string.towzone_pop_up_title));
                // Every backslash is doubled before the JSON is handed on; for example, a\b
                // becomes a\\b, so a backslash in the data survives one more level of string
                // escaping.
                towZoneDetail = towZoneDetail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(towZoneDetail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Accessibility is turned off for the views behind the popup while it is open; the close
        // handler turns it back on.
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Same flow as the other populate methods, but the template is read straight from the asset
     * file instead of being looked up by cluster group or layer.
     */
    private void populateForecastedDrivingDetail(String detail) {
        if (detail != null) {
            try {
                final String TEMPLATE_FILE = "template/forcasted_driving.html";
                String template = Utilities.loadDataFromAsset(this, TEMPLATE_FILE);
                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_layer_forecasteddriving);
                tvMarkerWebDetailTitle.setText(getString(R.string.forecastdriving_pop_up_title));
                detail = detail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(detail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Closure detail uses its own cluster group template, and it also marks the popup container
     * non-clickable while it is shown.
     */
    private void populateClosurePolylineDetail(String closurePolylineDetail) {
        if (closurePolylineDetail != null) {
            try {
                final String TEMPLATE_FILE = "template/closure.html";
                String template = loadTemplateDataFromFileByClusterGroup(66, TEMPLATE_FILE);
                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_layer_closure);

                tvMarkerWebDetailTitle.setText(getString(R.string.closure));
                closurePolylineDetail = closurePolylineDetail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(closurePolylineDetail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            // The close handler resets this with setClickable(true).
            rlMarkerWebDetail.setClickable(false);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Seasonal load detail, with its template looked up by cluster group and the bundled asset
     * used as the fallback path.
     */
    private void populateSeasonalLoadDetail(String detail) {
        if (detail != null) {
            try {
                final String TEMPLATE_FILE = "template/seasonal_loads_ak.html";
                String template = loadTemplateDataFromFileByClusterGroup(23, TEMPLATE_FILE);
                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_layer_seasonal_load);
                tvMarkerWebDetailTitle.setText(getString(R.string.seasonal_load));
                detail = detail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(detail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Evacuation route detail, shown with its own icon and title.
     */
    private void populateEvacuationRoutesDetail(String detail) {
        if (detail != null) {
            try {
                String template = "";

                template = loadTemplateDataFromFileByClusterGroup(72, "template/towzone.html");
                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_marker_evacuation_routes);
                tvMarkerWebDetailTitle.setText(getString(R.string.evacuation_routes_pop_up_title));
                detail = detail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(detail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Parkway detail; here the template is looked up by the layer id parkways rather than by
     * cluster group number.
     */
    private void populateParkwayDetail(String parkwayDetail) {
        if (parkwayDetail != null) {
            try {
                String templateName = "template/parkways.html";

                String template = loadTemplateDataFromFileByLayerId("parkways", templateName);
                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_layer_trunk);
                tvMarkerWebDetailTitle.setText(getString(R.string.parkway_pop_up_title));

                parkwayDetail = parkwayDetail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(parkwayDetail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Shows a non-cancelable alert with a single OK button whose null listener simply dismisses
     * the dialog. A null message shows nothing.
     */
    private void showErrorPopup(String message) {
        // Showing a dialog while the activity is finishing could fail because its window is going
        // away, so the call returns early instead.
        if (isFinishing()) {
            return;
        }
        if(message != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.attention)).setMessage(message).setCancelable(false).setPositiveButton(getString(R.string.OK), null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Each empty popup method below only picks a string resource and passes it to showErrorPopup.
     */
    private void showEvacuationRoutesEmptyPopup() {
        showErrorPopup(getString(R.string.empty_evacuation_route));
    }

    private void showSeasonalLoadEmptyPopup() {
        showErrorPopup(getString(R.string.empty_seasonal_load));
    }


    private void showTowZoneEmptyPopup() {
        showErrorPopup(getString(R.string.empty_towzone));
    }

    private void showParkwayEmptyPopup() {
        showErrorPopup(getString(R.string.empty_parkway));
    }

    private void showForecastedDrivingEmptyPopup() {
        showErrorPopup(getString(R.string.empty_forecast_driving));
    }

    private void showClosurePolylineEmptyPopup() {
        showErrorPopup(getString(R.string.empty_closure_polyline));
    }

    private void showRoadConditionEmptyPopup() {
        showErrorPopup(getString(R.string.empty_road_condition));
    }

    /**
     * The template file name comes from configuration (default road_condition.html), and the
     * bundled asset path is passed alongside it.
     */
    private void populateRoadConditionDetail(String detail) {
        if (detail != null) {
            try {
                String template = loadTemplateDataFromFile(
                        TAConfigurations.getString("road_condition_detail_template", "road_condition.html"),
                        "template/road_condition.html");

                ivMarkerWebDetailIcon.setImageResource(R.drawable.ic_layer_road_condition);
                tvMarkerWebDetailTitle.setText(getString(R.string.road_condition_pop_up_title));
                detail = detail.replace("\\", "\\\\");
                loadDataOntoMarkerWebDetail(detail, template);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (rlMarkerWebDetail != null) {
            rlMarkerWebDetail.setVisibility(View.VISIBLE);
            disableAccessibilityForPopUpOrSlideUp();
        }
    }

    /**
     * Shows the error alert only after a configured number of consecutive failures. With the
     * default of 3, the first two failures stay silent, the third shows the alert and resets the
     * count to 0. A configured value of 1 or less alerts on every failure.
     */
    private void checkErrorCountAndShowErrorMessage() {
        errorCount++;
        if (errorCount >= TAConfigurations.getInt("road_condition_longpress_failure_retries", 3)) {
            showErrorPopup(getString(R.string.popup_error_message));
            errorCount = 0;
        }
    }

    /**
     * Starts an asynchronous road-condition lookup for a point and zoom. The outcome is handled
     * entirely in the listeners: a parsed result opens the popup, and anything else counts toward
     * the error threshold.
     */
    private void checkRoadConditionAndShowPopUp(double latitude, double longitude, float currentZoom) {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body counts as a failure, just like a network error.
                if (response != null) {
                    try {
                        Gson gson = new Gson();
                        // Parsing only checks that the body is usable JSON; the raw response
                        // string, not the parsed object, is what gets rendered. Gson returns null
                        // for an empty body and throws for malformed JSON, and both cases count as
                        // a failure.
                        RoadConditionDetail roadConditionDetail = gson.fromJson(response, RoadConditionDetail.class);
                        if (roadConditionDetail != null) {
                            errorCount = 0;
                            populateRoadConditionDetail(response);
                        } else {
                            checkErrorCountAndShowErrorMessage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkErrorCountAndShowErrorMessage();
                    }
                } else {
                    checkErrorCountAndShowErrorMessage();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error handler receives the configured URL template, not the formatted URL,
                // as its message prefix.
                String urlInConfig = TAConfigurations.getString("road_condition_detail_url",
                        "https://roads.example/api/GetWinterRoadConditionByLatLng?format=json&lat=%f&lng=%f&distance=200&z=%d&key=roadcondition");
                String messagePrefix = urlInConfig;
                Utilities.generalVolleyErrorHandler(MainActivity.this, error, messagePrefix);
                checkErrorCountAndShowErrorMessage();
            }
        };
        // An exception while building or queuing the request is only printed and does not increase
        // errorCount.
        try {
            getRoadConditionDetailResponse(latitude, longitude, currentZoom, successListener, errorListener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the road-condition URL in one of two ways and queues a GET through ServerDelegate,
     * with the listeners passed through unchanged.
     */
    private void getRoadConditionDetailResponse(double latitude, double longitude, float currentZoom, Response.Listener successListener, Response.ErrorListener errorListener) throws Exception {
        final String markerLongPressUrlKey = TAConfigurations.getString("road_condition_marker_long_press_url_key", "");

        String url;
        // With no long-press key configured, the detail URL template is used. It must take
        // latitude, longitude and an integer zoom, in that order.
        if (markerLongPressUrlKey.isEmpty()) {
            String configKey = "road_condition_detail_url";
            url = TAConfigurations.getString(configKey,
                    "https://roads.example/api/GetWinterRoadConditionByLatLng?format=json&lat=%f&lng=%f&distance=200&z=%d&key=roadcondition");
            String replacedUrl = Utilities.reconstructWebUrl(url);
            // Locale.ENGLISH keeps a dot as the decimal separator; for example, latitude 45.5
            // becomes 45.500000 whatever the device locale. The zoom is truncated, so 12.8 becomes
            // 12.
            url = String.format(Locale.ENGLISH, replacedUrl, latitude, longitude, (int)currentZoom);
        } else {
            // With a key configured, the feed URL built from that key is formatted with latitude
            // and longitude only.
            url = MapUtilities.constructFeedUrl(markerLongPressUrlKey);
            url = String.format(Locale.ENGLISH, url, latitude, longitude);
        }

        Logger.i("RoadCondition", "url:" + url);

        // The empty string is passed as the request body argument for this GET.
        ServerDelegate.volleyWebApiStringRequest(Request.Method.GET, url, "", successListener, errorListener);
    }

    /**
     * The URL from constructMarkerPolylineUrl is formatted with latitude then longitude, so it has
     * to contain two specifiers that accept doubles in that order.
     */
    private void getEvacuationRoutesDetailResponse(double latitude, double longitude, float currentZoom, Response.Listener successListener, Response.ErrorListener errorListener) throws Exception {
        final String markerLongPressUrlKey = TAConfigurations.getString("evacuationroutes_marker_long_press_url_key",
                "https://ta-test.example/ext_api/region/evacuation_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
        String url = MapUtilities.constructMarkerPolylineUrl(markerLongPressUrlKey);
        // Formatting and queuing happen in one call; a format mismatch throws to the caller before
        // any request is made.
        ServerDelegate.volleyWebApiStringRequest(Request.Method.GET, String.format(Locale.ENGLISH, url, latitude, longitude), "", successListener, errorListener);
    }

    /**
     * Seasonal load lookup, using the same URL construction and the same latitude/longitude
     * formatting rule as the evacuation routes request.
     */
    private void getSeasonalLoadDetailResponse(double latitude, double longitude, float currentZoom, Response.Listener successListener, Response.ErrorListener errorListener) throws Exception {
        final String markerLongPressUrlKey = TAConfigurations.getString("seasonal_load_marker_long_press_url_key",
                "https://ta-test.example/ext_api/region/evacuation_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
        String url = MapUtilities.constructMarkerPolylineUrl(markerLongPressUrlKey);
        ServerDelegate.volleyWebApiStringRequest(Request.Method.GET, String.format(Locale.ENGLISH, url, latitude, longitude), "", successListener, errorListener);
    }

    /**
     * Tow zone lookup, using the same URL construction and formatting rule, with its own
     * configuration key and default.
     */
    private void getTowZoneDetailResponse(double latitude, double longitude, float currentZoom, Response.Listener successListener, Response.ErrorListener errorListener) throws Exception {
        final String markerLongPressUrlKey = TAConfigurations.getString("towzone_marker_long_press_url_key",
                "https://ta.example/ext_api/region/towzone_point/v1/get?api_key=$<api_key>&lat=$<latitude>&lng=$<longitude>");
        String url = MapUtilities.constructMarkerPolylineUrl(markerLongPressUrlKey);
        ServerDelegate.volleyWebApiStringRequest(Request.Method.GET, String.format(Locale.ENGLISH, url, latitude, longitude), "", successListener, errorListener);
    }
}
