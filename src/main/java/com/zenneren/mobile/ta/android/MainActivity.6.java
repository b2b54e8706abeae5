/*
 * Adapts the main map screen to screen rotation and to other configuration changes it is told
 * about. onConfigurationChanged refreshes the resources, then calls adjustOrientationLayout,
 * restyles both maps for day or night, reloads config and rebuilds the widgets.
 * adjustOrientationLayout reads the screen width in pixels. In landscape it narrows many panels to
 * half that width, moves the layer controls into the top bar and splits the drive-mode controls
 * into a side column. In portrait it returns them to full width and their usual parents.
 * setMargins turns dp-like numbers into pixels, and keyboardShown guesses from the visible window
 * frame whether a soft keyboard is open.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are all dereferenced by the orientation code. If one is still null when it
 * runs, the exception is caught and logged, and the layout is left only partly adjusted.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Main map. It is null-checked before any polygon refit or restyle.
     */
    private GoogleMap mapView;
    /**
     * Second map. In this class it is used only for the day or night restyle in
     * onConfigurationChanged.
     */
    private GoogleMap mapViewWayPoint;
    private ConstraintLayout clWeatherRadarController;
    private LinearLayout llLayoutContent, llCallTrafficCenter, llDriveMode, llSubLandscape, llLayerLayout;
    private RelativeLayout rlGroupLayer, rlVoiceReport, rlPlaylastAlert, rlRadioPlayer, rlMarkerDetail, rlMarkerWebDetailPopUp, rlTopControl, rlBigLogo, rlGroupLayerAndlayerMenuControl;
    private LinearLayout llForLandscape;
    private LinearLayout llHintTextControl, rlTipsAutoControl, llSearchBar, llSearchBarDestination,llSearchBarOrigin;
    private LinearLayout llActiveRouteBottomBar;
    private RelativeLayout rlSearchDestinationContent;
    private LinearLayout llDetailsOfTrip;
    private LinearLayout llAddWayPointPopup, legendControl;
    private TextView tvWayPointAdd;
    private TextView tvWayPointClose, tvMy511RoutesTab, tvMy511CamerasTab;
    private LinearLayout llMy511RouteDetailPopup;
    private CardView cvRecentAlertPopup;
    private CardView c_add_way_point_popup;
    private LinearLayout ll_add_way_point_popup_des;
    private RecyclerView rvRoutes;
    private RelativeLayout rlMarkerWebDetailPopUpBg;
    private View driveModeView;
    private View myFavoriteView;
    private TimePicker tpAddAlerts;
    private FrameLayout llRepeatPopup;
    private LinearLayout llAddAlertsPopup;
    private RelativeLayout rlAddAlertsActivate;
    private LinearLayout llAddAlertsRepeat;
    /**
     * Chooses which tab is clicked after the delayed tab selection: true clicks the routes tab,
     * false (the default) clicks the cameras tab.
     */
    private boolean isFavoriteRoutesTabSelected = false;
    /**
     * A value of 1 hides the legend in landscape. Any other value leaves it as it is there.
     * Portrait always shows it.
     */
    private int currentMode = 0;
    private RelativeLayout btn_weather_expend;
    private SwitchCompat weatherRadarToggleButton;

    /**
     * Re-applies every orientation-dependent size, margin and parent for the current
     * configuration. It is safe to call again on each change because every branch sets absolute
     * values instead of adjusting them relative to before.
     */
    private void adjustOrientationLayout(Configuration newConfig) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pixel sizes drive the half-width panels. For example, a 2400 px wide landscape screen
        // gives panels 1200 px wide. The density turns the literal dp numbers below into pixels.
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // Runs before any feature check or try block, so the bottom ads layout is set up in both
        // orientations whatever the flags are.
        setupBottomAdsLayout(newConfig);

        // This block has its own try, so a failure here is logged and the orientation handling
        // below still runs.
        if (TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            try {
                setupMyFavoriteViewMarginTop();
                // set default tab here - the view should be created before this step
                if (TAConfigurations.getBoolean("enable_feature_my_511", false) && TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
                    // The click is delayed by 100 ms so the tab views exist first. performClick
                    // fires the tab's click listener as if the user had tapped it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFavoriteRoutesTabSelected)
                                tvMy511RoutesTab.performClick();
                            else
                                tvMy511CamerasTab.performClick();
                        }
                    }, 100);
                }
            } catch (Exception e) {
                Logger.e("Handle orientation mode", Log.getStackTraceString(e));
            }
        }

        // handle orientation mode
        try {
            // Checks the orientation of the screen
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((LinearLayout) findViewById(R.id.ll_recent_alert_tips)).getLayoutParams();
            // Any orientation other than landscape, including undefined, takes the portrait
            // branch.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                llSearchBar.getLayoutParams().width = width / 2;
                // Keeps the recent-alert tips out of the right half. With width 2400 the right
                // margin is 1200 px minus 11 dp as converted by Convert.dpToPx.
                layoutParams.rightMargin = width / 2 - Convert.dpToPx(11);

                // layer layout
                rlGroupLayerAndlayerMenuControl.removeView(rlGroupLayer);
                rlTopControl.addView(rlGroupLayer);
                rlGroupLayerAndlayerMenuControl.removeView(llLayerLayout);
                rlTopControl.addView(llLayerLayout);
                RelativeLayout.LayoutParams paramLayerMenu = (RelativeLayout.LayoutParams) rlGroupLayer.getLayoutParams();
                // Puts the layer menu 66 dp from the top and against the end edge of the top bar.
                // Portrait clears both settings again.
                paramLayerMenu.setMargins(0, Convert.dpToPx(66), 0, 0);
                paramLayerMenu.addRule(RelativeLayout.ALIGN_PARENT_END);
                rlGroupLayer.setLayoutParams(paramLayerMenu);

                legendControl.getLayoutParams().width = width / 2;
                // A currentMode of 1 hides the legend in landscape.
                if (currentMode == 1) {
                    legendControl.setVisibility(View.GONE);
                } else {
                    if (TAConfigurations.getBoolean("enable_feature_weatherradar", false))
                        weatherRadarToggleButton.isChecked();
                }

                // The first child of the marker detail gets dp margins scaled by density. At
                // density 2 that is 400 px on each side and 20 px top and bottom.
                setMargins(rlMarkerDetail.getChildAt(0), 200, 10, 200, 10, density);
                rlMarkerDetail.getChildAt(0).setPadding(0, 0, 0, 10);

                // true puts these popups into their landscape position, and the portrait branch
                // passes false for the same three views.
                centerPopupDialogue(rlMarkerWebDetailPopUp, true);
                centerPopupDialogue(rlMarkerWebDetailPopUpBg, true);
                centerPopupDialogue(cvRecentAlertPopup, true);

                // prevent show the polygon always in center screen
                if (rlMarkerWebDetailPopUp.getVisibility() == View.VISIBLE) {
                    if (mapView != null) {
                        if (mapView.getPolygons() != null && mapView.getPolygons().size() > 0) {
                            List<LatLng> polygonPoints = new ArrayList<>();
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            polygonPoints.clear();
                            // Points from every polygon on the map are merged, so the bounds cover
                            // all of them together rather than just one shape.
                            for (int iPolygon = 0; iPolygon < mapView.getPolygons().size(); iPolygon++) {
                                polygonPoints.addAll(mapView.getPolygons().get(iPolygon).getPoints());
                            }
                            for (int iTransit = 0; iTransit < polygonPoints.size(); iTransit++) {
                                builder.include(new LatLng(polygonPoints.get(iTransit).latitude, polygonPoints.get(iTransit).longitude));
                            }

                            // LatLngBounds.Builder.build throws IllegalStateException if no point
                            // was included. That would happen if every polygon had an empty point
                            // list, and it is caught by the outer handler.
                            LatLngBounds bounds = builder.build();
                            // The animation is started with 550 px of left padding set on the map,
                            // and the padding is cleared right after so later camera moves use the
                            // whole map.
                            mapView.setPadding(550, 0, 0, 0);
                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(0)));
                            mapView.setPadding(0, 0, 0, 0);

                        }
                    }
                }

                RelativeLayout.LayoutParams rlParamsLandscape = (RelativeLayout.LayoutParams) rvRoutes.getLayoutParams();
                rlParamsLandscape.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rlParamsLandscape.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // Landscape anchors the route list to the left with a 20 dp start margin. Portrait
                // removes this rule and centres the list instead.
                rlParamsLandscape.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlParamsLandscape.setMarginStart((int) (20 * density));
                rvRoutes.setLayoutParams(rlParamsLandscape);
                // post delays the scroll until after the pending layout pass, so the list shows
                // its first item under the new params. This needs a layout manager to be set on
                // the list.
                rvRoutes.post(new Runnable() {
                    @Override
                    public void run() {
                        rvRoutes.getLayoutManager().scrollToPosition(0);

                    }
                });

                // ACTIVE ROUTE
                llActiveRouteBottomBar.getLayoutParams().width = width / 2;
                // Trip details get a 450 dp left margin so they stay clear of the left side.
                setMargins(llDetailsOfTrip, 450, 10, 10, 10, density);

                // my 511 View
                myFavoriteView.getLayoutParams().width = width / 2;
                setMargins(llAddAlertsPopup, 10, 5, 10, 0, density);
                llAddAlertsPopup.getLayoutParams().width = width / 2;
                setMargins(tpAddAlerts, 10, 0, 10, 0, density);
                // The time picker is squashed to fit the shorter landscape height: it is scaled to
                // 0.8 vertically and its height is fixed at 150 dp. Portrait restores scale 1.0
                // and wrap_content.
                tpAddAlerts.setScaleY(0.8f);
                tpAddAlerts.getLayoutParams().height = (int) (150 * density);
                setMargins(llAddAlertsRepeat, 10, 0, 10, 0, density);
                setMargins(rlAddAlertsActivate, 10, 20, 10, 0, density);
                setMargins(llRepeatPopup, 6, 10, 6, 0, density);
                // Integer maths, so 2400 px gives 1600 px, and 1000 px gives 666 px because the
                // result is truncated.
                llRepeatPopup.getLayoutParams().width = width * 2 / 3;

                // add waypoint
                llAddWayPointPopup.setOrientation(LinearLayout.HORIZONTAL);
                ll_add_way_point_popup_des.getLayoutParams().width = 0;
                ll_add_way_point_popup_des.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                c_add_way_point_popup.getLayoutParams().width = 0;
                c_add_way_point_popup.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                // The waypoint buttons are 100 dp wide in landscape and 120 dp in portrait.
                tvWayPointClose.getLayoutParams().width = (int) (100 * density);
                tvWayPointAdd.getLayoutParams().width = (int) (100 * density);

                // MY 511 ROUTE
                llMy511RouteDetailPopup.getLayoutParams().width = width / 2;
                rlSearchDestinationContent.getLayoutParams().width = width / 2;

                // The radar controller is touched only when the weather radar feature is on.
                if (TAConfigurations.getBoolean("enable_feature_weatherradar", false))
                    clWeatherRadarController.getLayoutParams().width = width / 2;

                // for drive mode screen
                if (driveModeView != null) {
                    llForLandscape.setOrientation(LinearLayout.HORIZONTAL);
                    llDriveMode.getLayoutParams().width = width / 2;

                    llSubLandscape.setVisibility(View.VISIBLE);
                    llSubLandscape.getLayoutParams().width = width / 2;

                    // Each control is removed from both possible parents. removeView does nothing
                    // when the view is not a child, so afterwards each control is detached
                    // whichever parent held it.
                    llLayoutContent.removeView(llCallTrafficCenter);
                    llLayoutContent.removeView(rlVoiceReport);
                    llLayoutContent.removeView(rlPlaylastAlert);
                    llLayoutContent.removeView(rlRadioPlayer);

                    llSubLandscape.removeView(llCallTrafficCenter);
                    llSubLandscape.removeView(rlVoiceReport);
                    llSubLandscape.removeView(rlPlaylastAlert);
                    llSubLandscape.removeView(rlRadioPlayer);

                    // The call button gets height 0 with weight 1, so it fills its share of the
                    // space its parent has left over, with a 3 dp top gap.
                    LinearLayout.LayoutParams llParamsCallCenter = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0);
                    llParamsCallCenter.weight = 1.0f;
                    llParamsCallCenter.setMargins(0, Convert.dpToPx(3), 0, 0);
                    llCallTrafficCenter.setLayoutParams(llParamsCallCenter);

                    LinearLayout.LayoutParams llParamsVoiceReport = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParamsVoiceReport.setMargins(0, Convert.dpToPx(3), Convert.dpToPx(40), 0);
                    rlVoiceReport.setLayoutParams(llParamsVoiceReport);

                    LinearLayout.LayoutParams llParamsRadioPlayer = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParamsRadioPlayer.setMargins(0, Convert.dpToPx(30), 0, 0);
                    rlRadioPlayer.setLayoutParams(llParamsRadioPlayer);

                    LinearLayout.LayoutParams llParamsPlayalert = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0);
                    // Weight 0.8 makes this control share leftover height with any weighted
                    // siblings in the same parent.
                    llParamsPlayalert.weight = 0.8f;
                    llParamsPlayalert.setMargins(0, 0, Convert.dpToPx(30), 0);
                    rlPlaylastAlert.setLayoutParams(llParamsPlayalert);

                    // splash screen
                    if (rlBigLogo != null && rlBigLogo.getVisibility() == View.VISIBLE) {
                        llSubLandscape.addView(llCallTrafficCenter);
                    } else {
                        llLayoutContent.addView(llCallTrafficCenter);
                    }


                    // The order of these calls sets the vertical order in the side column: voice
                    // report, then radio player, then last alert.
                    llSubLandscape.addView(rlVoiceReport);
                    llSubLandscape.addView(rlRadioPlayer);
                    llSubLandscape.addView(rlPlaylastAlert);

                    // The tips and hint bars match the half-width drive-mode column.
                    rlTipsAutoControl.getLayoutParams().width = width / 2;
                    llHintTextControl.getLayoutParams().width = width / 2;
                }
            } else {
                // PORTRAIT MODE
                llSearchBar.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.rightMargin = 0;
                llSearchBarOrigin.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                llSearchBarOrigin.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                llSearchBarDestination.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                llSearchBarDestination.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;

                // layer layout
                rlTopControl.removeView(rlGroupLayer);
                rlGroupLayerAndlayerMenuControl.removeView(rlGroupLayer);
                rlGroupLayerAndlayerMenuControl.addView(rlGroupLayer);
                rlTopControl.removeView(llLayerLayout);
                rlGroupLayerAndlayerMenuControl.removeView(llLayerLayout);
                rlGroupLayerAndlayerMenuControl.addView(llLayerLayout);
                RelativeLayout.LayoutParams paramLayerMenu = (RelativeLayout.LayoutParams) rlGroupLayer.getLayoutParams();
                paramLayerMenu.setMargins(0, 0, 0, 0);
                // Undoes the end alignment and the 66 dp top margin set in landscape.
                paramLayerMenu.removeRule(RelativeLayout.ALIGN_PARENT_END);
                rlGroupLayer.setLayoutParams(paramLayerMenu);
                // The legend is shown in portrait whatever the value of currentMode.
                legendControl.setVisibility(View.VISIBLE);
                legendControl.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                setMargins(rlMarkerDetail.getChildAt(0), 20, 0, 20, 0, density);
                rlMarkerDetail.getChildAt(0).setPadding(0, 0, 0, 20);

                centerPopupDialogue(rlMarkerWebDetailPopUp, false);
                centerPopupDialogue(rlMarkerWebDetailPopUpBg, false);
                centerPopupDialogue(cvRecentAlertPopup, false);

                if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                    clWeatherRadarController.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    // The radar expand button is rebuilt as a 50 by 50 dp box fixed to the bottom
                    // end corner. The new params replace any rules it had before.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (50 * density), (int) (50 * density));
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.setMargins(0, 0, 0, 0);
                    btn_weather_expend.setLayoutParams(params);
                    // postInvalidate only asks for a redraw. The new size comes from the layout
                    // that setLayoutParams triggers.
                    btn_weather_expend.postInvalidate();
                }
                // prevent show the polygon always in center screen
                if (rlMarkerWebDetailPopUp.getVisibility() == View.VISIBLE) {
                    if (mapView != null) {
                        if (mapView.getPolygons() != null && mapView.getPolygons().size() > 0) {
                            List<LatLng> polygonPoints = new ArrayList<>();
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            polygonPoints.clear();
                            for (int iPolygon = 0; iPolygon < mapView.getPolygons().size(); iPolygon++) {
                                polygonPoints.addAll(mapView.getPolygons().get(iPolygon).getPoints());
                            }
                            for (int iTransit = 0; iTransit < polygonPoints.size(); iTransit++) {
                                builder.include(new LatLng(polygonPoints.get(iTransit).latitude, polygonPoints.get(iTransit).longitude));
                            }

                            LatLngBounds bounds = builder.build();
                            // In portrait the polygons are fitted with 400 px of top padding
                            // instead of the 550 px left padding used in landscape, and the
                            // padding is cleared again afterwards.
                            mapView.setPadding(0, 400, 0, 0);
                            mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, Convert.dpToPx(0)));
                            mapView.setPadding(0, 0, 0, 0);
                        }
                    }
                }

                RelativeLayout.LayoutParams rlParamsPortrait = (RelativeLayout.LayoutParams) rvRoutes.getLayoutParams();
                rlParamsPortrait.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                rlParamsPortrait.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                // The landscape left alignment is removed first, because with it still in place
                // the list would not be centred.
                rlParamsPortrait.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlParamsPortrait.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rvRoutes.setLayoutParams(rlParamsPortrait);

                rvRoutes.post(new Runnable() {
                    @Override
                    public void run() {
                        rvRoutes.getLayoutManager().scrollToPosition(0);

                    }
                });

                // MY 511 ROUTES
                rlSearchDestinationContent.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                // Trip details get side margins of 20 dp, with 146 dp above and 230 dp below.
                setMargins(llDetailsOfTrip, 20, 146, 20, 230, density);

                // my 511 View
                myFavoriteView.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setMargins(llAddAlertsPopup, 6, 136, 6, 0, density);
                llAddAlertsPopup.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                setMargins(tpAddAlerts, 10, 10, 10, 0, density);
                tpAddAlerts.setScaleY(1.0f);
                tpAddAlerts.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                setMargins(llAddAlertsRepeat, 10, 20, 10, 0, density);
                setMargins(rlAddAlertsActivate, 10, 20, 10, 0, density);
                // The repeat popup returns to full width with a 136 dp top margin, replacing the
                // two-thirds width used in landscape.
                setMargins(llRepeatPopup, 6, 136, 6, 0, density);
                llRepeatPopup.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                // add waypoint
                llAddWayPointPopup.setOrientation(LinearLayout.VERTICAL);
                ll_add_way_point_popup_des.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                ll_add_way_point_popup_des.getLayoutParams().height = 0;
                c_add_way_point_popup.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                c_add_way_point_popup.getLayoutParams().height = 0;
                tvWayPointClose.getLayoutParams().width = (int) (120 * density);
                tvWayPointAdd.getLayoutParams().width = (int) (120 * density);

                // ACTIVE ROUTE
                llActiveRouteBottomBar.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                // MY 511 ROUTE
                llMy511RouteDetailPopup.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                // for drive mode screen
                if (driveModeView != null) {
                    // INVISIBLE hides the side column but keeps its space in the now vertical
                    // layout.
                    llForLandscape.setOrientation(LinearLayout.VERTICAL);
                    llSubLandscape.setVisibility(View.INVISIBLE);
                    llDriveMode.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;

                    // All four drive-mode controls are detached from whichever column holds them
                    // before being re-added to the main column.
                    llLayoutContent.removeView(rlPlaylastAlert);
                    llSubLandscape.removeView(rlPlaylastAlert);

                    llLayoutContent.removeView(llCallTrafficCenter);
                    llSubLandscape.removeView(llCallTrafficCenter);

                    llLayoutContent.removeView(rlRadioPlayer);
                    llSubLandscape.removeView(rlRadioPlayer);

                    llLayoutContent.removeView(rlVoiceReport);
                    llSubLandscape.removeView(rlVoiceReport);

                    LinearLayout.LayoutParams llParamsCallCenter = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0);
                    llParamsCallCenter.weight = 1.0f;
                    llParamsCallCenter.setMargins(0, 0, 0, 0);
                    llCallTrafficCenter.setLayoutParams(llParamsCallCenter);
                    // In portrait the add order fixes the vertical order: call control, voice
                    // report, radio player, last alert. The margins are reset to zero.
                    llLayoutContent.addView(llCallTrafficCenter);

                    LinearLayout.LayoutParams llParamsVoiceReport = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParamsVoiceReport.setMargins(0, 0, 0, 0);
                    rlVoiceReport.setLayoutParams(llParamsVoiceReport);
                    llLayoutContent.addView(rlVoiceReport);

                    LinearLayout.LayoutParams llParamsRadioPlayer = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParamsRadioPlayer.setMargins(0, 0, 0, 0);
                    rlRadioPlayer.setLayoutParams(llParamsRadioPlayer);
                    llLayoutContent.addView(rlRadioPlayer);


                    LinearLayout.LayoutParams llParamsPlayalert = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            0);
                    // The same 0.8 weight as in landscape, but now in the same column as the call
                    // control's weight of 1. So the leftover height is split 1 to 0.8: of 900 px,
                    // 500 go to the call control and 400 to the last alert.
                    llParamsPlayalert.weight = 0.8f;
                    llParamsPlayalert.setMargins(0, 0, 0, 0);
                    rlPlaylastAlert.setLayoutParams(llParamsPlayalert);
                    llLayoutContent.addView(rlPlaylastAlert);


                    // The tips and hint bars go back to full width.
                    rlTipsAutoControl.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    llHintTextControl.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
            }
        } catch (Exception e) {
            // Any exception ends the remaining steps with no rethrow. The layout is then left
            // partly adjusted, and the failure is only logged.
            Logger.e("Handle orientation mode", Log.getStackTraceString(e));
        }
    }

    /**
     * Android calls this instead of recreating the activity only for the configuration changes the
     * activity declares it handles. Every adjustment here therefore has to be done in code.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The new configuration is pushed into the resources before the layout work, so resource
        // lookups match the new orientation and night mode.
        getResources().updateConfiguration(newConfig, displayMetrics);

        // Layout runs first, then the map style is chosen from Utilities.isDarkMode. Each map is
        // styled only if it exists.
        adjustOrientationLayout(newConfig);
        if (Utilities.isDarkMode()) {
            if (mapView != null)
                mapView.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this,R.raw.night_mode_map_style));
            if (mapViewWayPoint != null)
                mapViewWayPoint.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this,R.raw.night_mode_map_style));
        } else {
            if (mapView != null)
                mapView.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this,R.raw.normal_map_style));
            if (mapViewWayPoint != null)
                mapViewWayPoint.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this,R.raw.normal_map_style));
        }

        // re-load config to get the changes
        ConfigManager.initGlobalVariablesWithConfig();

        // re-initialize widgets
        initWidgets();
        // Widgets are found first, then configured, then the locate-me button is set up. Each step
        // relies on the one before it.
        setupWidgets();
        initLocateMeButton();
    }

    /**
     * Each value is multiplied by density and cast to int, which truncates. For example, 20 at
     * density 2.625 gives 52 px. Views whose params are not MarginLayoutParams are left unchanged.
     * requestLayout is needed because changing the params object in place does not trigger a new
     * layout by itself.
     */
    private void setMargins(View view, int left, int top, int right, int bottom, float density) {
        new DisplayMetrics();
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins((int) (left * density), (int) (top * density), (int) (right * density), (int) (bottom * density));
            view.requestLayout();
        }
    }

    /**
     * Returns true when the visible window frame ends more than 100 dp above the bottom of the
     * root view. At density 3 the threshold is 300 px, so an 800 px keyboard gives true and a 150
     * px gap gives false.
     */
    private boolean keyboardShown(View rootView) {

        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The gap is the root view's bottom minus the bottom of the visible frame, and a keyboard
        // covering the lower part of the window increases it.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
