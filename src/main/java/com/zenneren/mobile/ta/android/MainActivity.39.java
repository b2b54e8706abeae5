/*
 * Switches individual map layers off and keeps the weather radar panel in step with the bottom
 * controls. Most turn-off methods follow the same path. They uncheck the layer's switch and
 * rewrite the accessibility description of the row that holds it. They then store false under the
 * layer's toggle key in TAConfigurations. Finally they remove that layer's polylines, markers or
 * cached tiles held by the CurrentMapObjects singleton. Some layers share markers with a parent
 * layer, so those markers are cleared only when the associated-layer setting names that parent and
 * the parent's own visibility flag is false.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    // Layer Toggle Buttons
    private SwitchCompat trafficToggleButton;
    /**
     * Any switch may be null, and every method that touches one checks it first. Each switch's tag
     * must hold the layer id that getLayerTitleById turns into the spoken layer name; a null tag
     * would throw at getTag().toString().
     */
    private SwitchCompat towZoneToggleButton;
    private SwitchCompat roadConditionsToggleButton;
    private SwitchCompat weatherRadarToggleButton;
    private SwitchCompat seasonalLoadToggleButton;
    private SwitchCompat parkwayToggleButton;
    private SwitchCompat forecastedDrivingToggleButton;
    private SwitchCompat closurePolylineToggleButton;
    private SwitchCompat winterRoadZoneToggleButton;
    private SwitchCompat evacuationRoutesToggleButton;
    private SwitchCompat trackMyPlowToggleButton;

    // Bottom Container for Weather Radar
    private ConstraintLayout clWeatherRadarController;
    /**
     * A null value marks that the radar widgets have not been looked up yet, so
     * turnOnWeatherRadarViews calls initWeatherRadarWidgets before using any of them.
     */
    private ViewPager2 radar_viewpager;
    private RelativeLayout rlBottomControl;
    private LinearLayout llBottomFabs;
    private RelativeLayout btn_weather_expend;
    /**
     * exit() is called whenever the radar panel is hidden. Neither hiding path checks this field,
     * llBottomFabs or btn_weather_expend for null, so they must be set whenever rlBottomControl
     * and clWeatherRadarController are.
     */
    private WeatherRadarManager weatherRadarManager;

    /**
     * A new adapter replaces this one every time the radar views are turned on.
     */
    private WeatherRadarFragmentAdapter radar_adapter;
    /**
     * When true, turning the radar on leaves the controller INVISIBLE and shows the expand button
     * and bottom controls instead of the full panel.
     */
    private boolean isWeatherRadarMinimize = false;

    // Forecasted Modes
    private ConstraintLayout forecastedModes;

    // SeasonalLoads & Forecasted & road condition & Track My Plow Legend
    private LinearLayout legendSeasonalLoadsLayout;
    /**
     * These legends are set to GONE when the matching layer is turned off.
     */
    private LinearLayout legendForecastedDrivingLayout;
    private LinearLayout legendRoadConditionLayout;
    private LinearLayout legendTrackMyPlowHistoryLayout;

    /**
     * Mode 0 is the only value in which turnOnWeatherRadarViews shows anything.
     */
    private int currentMode = 0;

    /**
     * Used here only to switch off the map's built-in traffic layer when traffic is not drawn from
     * tiles.
     */
    private GoogleMap mapView;

    /**
     * Turning a tile-based layer off clears the overlay's tile cache rather than removing the
     * overlay itself.
     */
    private TileOverlay trafficTileOverlay;
    private TileOverlay roadConditionTileOverlay;
    private TileOverlay tackMyPlowHistoryOverlay;
    private TileOverlay snowPlowTileOverlay;

    /**
     * Finds the road-condition legend and fills it from the configured legend detail string. When
     * a theme is loaded, it also gives the legend a rounded background derived from the theme's
     * primary background colour. With no theme the layout keeps its default background.
     * Color.parseColor throws if the theme colour string cannot be parsed.
     */
    private void setupRoadConditionLegendLayout() {
        legendRoadConditionLayout = findViewById(R.id.layout_legend_road_condition);
        String legendDetails = TAConfigurations.getString("road_condition_legend_detail", "");
        createLegendLayout(legendRoadConditionLayout, legendDetails);
        if (MyApplication.getInstance().configTheme !=null){
            String primaryBackgroundColor = MyApplication.getInstance().configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable shape = new GradientDrawable();
            // lowers the alpha of the theme background color
            shape.setColor(Color.parseColor(primaryBackgroundColor) - 822083584);
            // The radius is given in dp and converted to pixels, so the corners look the same on
            // every screen density.
            shape.setCornerRadius(Convert.dpToPx(6));
            legendRoadConditionLayout.setBackground(shape);
        }
    }

    /**
     * The stored toggle is set to false before any view check, so it changes even when the switch
     * is null.
     */
    private void turnOffTowZoneToggleButton() {
        TAConfigurations.setBoolean("layer_towzone_toggle", false);
        if (towZoneToggleButton != null) {
            towZoneToggleButton.setChecked(false);
            // CONTEXT ACCESSIBILITY
            ViewParent parent = towZoneToggleButton.getParent();
            // The switch sits in a LinearLayout whose own parent LinearLayout is the layer row
            // that the screen reader announces. That row gets the layer title, a space and the
            // localized off string. If either parent is not a LinearLayout, or no title is found
            // for the tag, the description is left as it was.
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.towZoneToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
        }

        if (TAConfigurations.getBoolean("enable_feature_towzone", false)) {
            // Tow-zone polylines are cleared only when the feature is enabled and at least one
            // exists.
            if (CurrentMapObjects.getInstance().getTowZonePolylines() != null && CurrentMapObjects.getInstance().getTowZonePolylines().size() > 0)
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getTowZonePolylines());

            // Tow-yard markers are tied to tow zones only when the associated id is exactly
            // towyard, in any case. They are removed only while the tow-yard layer itself is
            // hidden, so a visible tow-yard layer keeps its markers.
            String parentFeatureLayerIds = TAConfigurations.getString("towzone_associated_layer_ids", "");
            if (parentFeatureLayerIds.equalsIgnoreCase("towyard") && !TAConfigurations.getBoolean("towyard_visibility", true)) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTowYardMarkers());
            }
        }
    }

    /**
     * Follows the same order as the tow-zone method: store false, then uncheck and relabel the
     * switch. Parkway polylines are cleared only when the feature is enabled and some exist.
     */
    private void turnOffParkwayToggleButton() {
        TAConfigurations.setBoolean("layer_parkways_toggle", false);
        if (parkwayToggleButton != null) {
            parkwayToggleButton.setChecked(false);
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = parkwayToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.parkwayToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
        }

        if (TAConfigurations.getBoolean("enable_feature_parkways", false) &&
                CurrentMapObjects.getInstance().getParkwayPolylines() != null && CurrentMapObjects.getInstance().getParkwayPolylines().size() > 0)
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getParkwayPolylines());
    }

    /**
     * Acts only when seasonal loads are drawn as polylines, matched in any case. For any other
     * marker type, including an unset one, nothing changes, not even the stored toggle or the
     * switch.
     */
    private void turnOffSesonalLoadLegendAndPolyline() {
        if (!TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty() &&
                TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getSeasonalLoadPolylines());
            if (legendSeasonalLoadsLayout != null) {
                legendSeasonalLoadsLayout.setVisibility(View.GONE);
            }
            TAConfigurations.setBoolean("layer_seasonal_load_toggle", false);

            if (seasonalLoadToggleButton != null) {
                seasonalLoadToggleButton.setChecked(false);
                //  CONTEXT ACCESSIBILITY
                ViewParent parent = seasonalLoadToggleButton.getParent();
                if (parent != null && parent instanceof LinearLayout) {
                    ViewParent parentllLayerIcon = parent.getParent();
                    if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                        String layerName = getLayerTitleById(this.seasonalLoadToggleButton.getTag().toString());
                        LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                        if (layerName != null)
                            llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                    }
                }
            }
        }
    }

    /**
     * Hides the legend and the forecast mode selector first, then stores false. Forecast polylines
     * are cleared only when the feature is enabled and some exist.
     */
    private void turnOffForecastedDrivingToggleButton() {
        if (legendForecastedDrivingLayout != null)
            legendForecastedDrivingLayout.setVisibility(View.GONE);
        if (forecastedModes != null)
            forecastedModes.setVisibility(View.GONE);
        TAConfigurations.setBoolean("layer_forcasteddriving_toggle", false);

        if (forecastedDrivingToggleButton != null) {
            forecastedDrivingToggleButton.setChecked(false);
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = forecastedDrivingToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.forecastedDrivingToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
        }

        if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false) &&
                CurrentMapObjects.getInstance().getForecastedDrivingPolylines() != null && CurrentMapObjects.getInstance().getForecastedDrivingPolylines().size() > 0)
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
    }

    /**
     * All the work here, including storing false, happens only when the switch exists. With a null
     * switch the stored toggle and the map stay as they were.
     */
    private void turnOffClosurePolylineToggleButton() {
        if (closurePolylineToggleButton != null) {
            closurePolylineToggleButton.setChecked(false);
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = closurePolylineToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.closurePolylineToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
            TAConfigurations.setBoolean("layer_closures_polyline_toggle", false);
            if (TAConfigurations.getBoolean("enable_feature_closures_polyline", false)) {
                if (CurrentMapObjects.getInstance().getClosurePolylines() != null && CurrentMapObjects.getInstance().getClosurePolylines().size() > 0)
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getClosurePolylines());
                String parentFeatureLayerIds = TAConfigurations.getString("closures_polyline_associated_layer_ids", "");
                // contains is used rather than equality, so closures may be one of several
                // associated ids. Closure markers are removed only while the closures layer itself
                // is hidden.
                if (parentFeatureLayerIds.contains("closures")) {
                    if (!TAConfigurations.getBoolean("closures_visibility", true))
                        MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getClosureMarkers());
                }
            }
        }
    }

    /**
     * Relabels the switch, stores false and clears the zone polylines. When the zones are tied to
     * the winterroad layer and that layer is hidden, it also clears the winter road markers. It
     * does not uncheck the switch, so called on its own it leaves the switch in whatever state it
     * was.
     */
    private void turnOffWinterRoadZonePolylineAndMarkers() {
        if (winterRoadZoneToggleButton != null) {
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = winterRoadZoneToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.winterRoadZoneToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
            TAConfigurations.setBoolean("layer_winterroadzone_toggle", false);
            if (TAConfigurations.getBoolean("enable_feature_winterroadzone", false)) {
                // The polyline list is used without a null check, so it must exist whenever the
                // feature is enabled.
                if (CurrentMapObjects.getInstance().getWinterRoadZonePolylines().size() > 0)
                    MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWinterRoadZonePolylines());
                String parentFeatureLayerIds = TAConfigurations.getString("winterroadzone_associated_layer_ids", "");
                if (parentFeatureLayerIds.equalsIgnoreCase("winterroad") && !TAConfigurations.getBoolean("winterroad_visibility", true)) {
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getWinterRoadMarkers());
                }
            }
        }
    }

    /**
     * Unchecks the switch and then runs the shared cleanup. Nothing at all happens if the switch
     * is null.
     */
    private void turnOffWinterRoadZoneToggleButton() {
        if (winterRoadZoneToggleButton != null) {
            winterRoadZoneToggleButton.setChecked(false);
            turnOffWinterRoadZonePolylineAndMarkers();
        }
    }

    private void turnOffEvacuationRoutesToggleButton() {
        if (evacuationRoutesToggleButton != null) {
            // Evacuation routes follow the closure pattern: the stored toggle and the polyline
            // cleanup run only when the switch exists.
            evacuationRoutesToggleButton.setChecked(false);
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = evacuationRoutesToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.evacuationRoutesToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
            TAConfigurations.setBoolean("layer_evacuationroutes_toggle", false);
            if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false) &&
                    CurrentMapObjects.getInstance().getEvacuationRoutesPolylines() != null && CurrentMapObjects.getInstance().getEvacuationRoutesPolylines().size() > 0)
                MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEvacuationRoutesPolylines());
        }
    }

    private void turnOffTrackMyPlowIfNeeded() {
        // Acts only when both the plow history feature and the live plow feature are enabled; if
        // either is off, the call does nothing.
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow_history", false)) {
            if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
                if (trackMyPlowToggleButton != null) {
                    trackMyPlowToggleButton.setChecked(false);
                    //  CONTEXT ACCESSIBILITY
                    ViewParent parent = trackMyPlowToggleButton.getParent();
                    if (parent != null && parent instanceof LinearLayout) {
                        ViewParent parentllLayerIcon = parent.getParent();
                        if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                            String layerName = getLayerTitleById(this.trackMyPlowToggleButton.getTag().toString());
                            LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                            if (layerName != null)
                                llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                        }
                    }
                }
                // Besides removing the plow markers, this drops the current breadcrumb data and
                // the cached plow detail responses, and clears both plow tile caches, so no
                // earlier plow data stays shown or cached.
                TAConfigurations.setBoolean("layer_track_my_plow_toggle", false);
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getTrackMyPlowMarkers());

                CurrentMapObjects.getInstance().setCurrentSnowPlowBreadCrumbData(null);
                CurrentServerResponses.getInstance().getSnowPlowDetailResponse().clear();
                if (snowPlowTileOverlay != null)
                    snowPlowTileOverlay.clearTileCache();
                if (tackMyPlowHistoryOverlay != null)
                    tackMyPlowHistoryOverlay.clearTileCache();
                if (legendTrackMyPlowHistoryLayout != null) {
                    legendTrackMyPlowHistoryLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unlike most layers, the stored toggle and the map cleanup here run even when the switch is
     * null.
     */
    private void turnOffRoadConditionsToggleButton() {
        if (roadConditionsToggleButton != null) {
            roadConditionsToggleButton.setChecked(false);
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = roadConditionsToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.roadConditionsToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
        }
        TAConfigurations.setBoolean("layer_road_condition_toggle", false);
        if (roadConditionTileOverlay != null)
            roadConditionTileOverlay.clearTileCache();

        // Road-condition polylines are hidden through MapUtilities rather than cleared like other
        // layers' polylines.
        MapUtilities.hideRoadConditionPolylines();
        String parentFeatureLayerIds = TAConfigurations.getString("road_condition_feature_data_associated_layer_ids", "");
        // Aerodrome markers are tied to road conditions only when the associated id is exactly
        // aerodrome. They are removed only while the aerodrome layer is hidden and some markers
        // exist.
        if (parentFeatureLayerIds.equalsIgnoreCase("aerodrome")) {
            if (!TAConfigurations.getBoolean("aerodrome_visibility", true) &&
                    CurrentMapObjects.getInstance().getAerodromeMarkers() != null && CurrentMapObjects.getInstance().getAerodromeMarkers().size() > 0) {
                MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getAerodromeMarkers());
            }
        }
    }

    private void turnOffTrafficConditionsToggleButton() {
        if (trafficToggleButton != null) {
            trafficToggleButton.setChecked(false);
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = trafficToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.trafficToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
        }
        TAConfigurations.setBoolean("layer_traffic_toggle", false);
        // Traffic comes from one of two sources. A tile overlay is used when map tiles are enabled
        // and a tile URL is configured; otherwise the map's built-in traffic layer is used.
        // Turning traffic off undoes whichever source the same test selects, so an empty URL
        // always leads to the built-in layer.
        String trafficTilesURL = TAConfigurations.getString("android_traffic_tiles_url", "");
        if (TAConfigurations.getBoolean("enable_map_tiles", false) && !trafficTilesURL.isEmpty()) {
            if (trafficTileOverlay != null)
                trafficTileOverlay.clearTileCache();
        } else {
            if (mapView != null)
                mapView.setTrafficEnabled(false);
        }
    }

    /**
     * Relabels the switch but does not uncheck it, stores false, then does the same hiding as
     * turnOffWeatherRadarViews.
     */
    private void turnOffWeatherRadarToggleButton() {
        if (weatherRadarToggleButton != null) {
            //  CONTEXT ACCESSIBILITY
            ViewParent parent = weatherRadarToggleButton.getParent();
            if (parent != null && parent instanceof LinearLayout) {
                ViewParent parentllLayerIcon = parent.getParent();
                if (parentllLayerIcon != null && parentllLayerIcon instanceof LinearLayout) {
                    String layerName = getLayerTitleById(this.weatherRadarToggleButton.getTag().toString());
                    LinearLayout llLayerIcon = (LinearLayout) parentllLayerIcon;
                    if (layerName != null)
                        llLayerIcon.setContentDescription(layerName + " " + this.getString(R.string.off));
                }
            }
        }
        TAConfigurations.setBoolean("layer_weatherradar_toggle", false);
        // Stops the radar manager and gives the screen back to the bottom controls and buttons,
        // removing the radar controller and the expand button.
        if (rlBottomControl != null && clWeatherRadarController != null) {
            this.weatherRadarManager.exit();
            rlBottomControl.setVisibility(View.VISIBLE);
            llBottomFabs.setVisibility(View.VISIBLE);
            clWeatherRadarController.setVisibility(View.GONE);
            btn_weather_expend.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the radar panel only in mode 0 and only once the bottom control has been found. Each
     * call builds a fresh adapter from the support fragment manager and the activity lifecycle,
     * replacing any earlier one on the pager.
     */
    private void turnOnWeatherRadarViews() {
        // only in the default (search) mode
        if (currentMode == 0 && rlBottomControl != null) {
            if (radar_viewpager == null) {
                initWeatherRadarWidgets();
            }
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            radar_adapter = new WeatherRadarFragmentAdapter(fragmentManager, this.getLifecycle());
            radar_viewpager.setAdapter(radar_adapter);
            clWeatherRadarController.setVisibility(View.VISIBLE);

            // A minimized panel is INVISIBLE rather than GONE, so it keeps its place in the layout
            // while the bottom controls and expand button show.
            if (isWeatherRadarMinimize) {
                clWeatherRadarController.setVisibility(View.INVISIBLE);
                rlBottomControl.setVisibility(View.VISIBLE);
                llBottomFabs.setVisibility(View.VISIBLE);
                btn_weather_expend.setVisibility(View.VISIBLE);
            } else {
                clWeatherRadarController.setVisibility(View.VISIBLE);

                // In landscape the bottom controls stay visible together with the expanded panel.
                // In portrait the bottom controls and buttons are removed while the panel is
                // expanded.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rlBottomControl.setVisibility(View.VISIBLE);
                    llBottomFabs.setVisibility(View.VISIBLE);
                } else {
                    rlBottomControl.setVisibility(View.GONE);
                    llBottomFabs.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the radar panel without changing the stored toggle or the switch label, unlike
     * turnOffWeatherRadarToggleButton. It does nothing until both the bottom control and the radar
     * controller have been found.
     */
    private void turnOffWeatherRadarViews() {
        if (rlBottomControl != null && clWeatherRadarController != null) {
            this.weatherRadarManager.exit();
            rlBottomControl.setVisibility(View.VISIBLE);
            llBottomFabs.setVisibility(View.VISIBLE);
            clWeatherRadarController.setVisibility(View.GONE);
            btn_weather_expend.setVisibility(View.GONE);
        }
    }
}
