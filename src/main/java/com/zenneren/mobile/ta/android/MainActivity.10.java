/*
 * Builds the main map screen's controls and switches the map between configured group layers, such
 * as car and truck modes. initWidgets looks up the views and wires the click listeners.
 * initGroupLayers wires the mode-switch popup so that a tap on the group layer control runs
 * modeSwitchAction. modeSwitchAction advances currentGroupLayerIndex in a loop and saves the
 * chosen GroupLayer to TAConfigurations. setupGroupLayers then reads that saved JSON back to
 * restyle the icons and the popup, and filterLayers shows or hides the layer rows using the saved
 * id list. The saves must happen before setupGroupLayers and filterLayers run, because both read
 * TAConfigurations rather than the in-memory list.
 */
package com.zenneren.mobile.ta.android;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Main screen */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    private LinearLayout llMapContainer;
    private RelativeLayout rlMapView;
    private RelativeLayout rlMapAndBottom;
    private RelativeLayout rlSearchDestinationContent;

    private RelativeLayout rlGroupLayer;
    private RelativeLayout rlGroupLayerAndlayerMenuControl;
    private ImageView ivGroupLayer;
    private ImageView ivGroupLayerBackground;
    private RelativeLayout rlModeSwitchPopup;
    private LinearLayout llModeSwitchPopup;
    private TextView tvModeSwitchType;
    private TextView tvModeSwitchText;
    private AppCompatImageView ivCloseModeSwitch;
    private ImageView ivVehicleMode;
    /**
     * Hides the mode-switch popup. modeSwitchAction posts it with a 5000 ms delay, and the close
     * button removes it when the user dismisses the popup first.
     */
    private Runnable modeSwitchRunnable;
    private RelativeLayout rlMapBottomBanner;
    private TextView tvMapBottomBanner;

    /**
     * Maps a group layer icon name to the drawable shown in ivVehicleMode. setupGroupLayers checks
     * containsKey first, so an icon name not listed here leaves the current vehicle image
     * unchanged.
     */
    static final Map<String, Integer> vehicleModeIconMapping = new HashMap<String, Integer>() {{
        put("ic_car_map_view", R.drawable.img_car_mode);
        put("ic_truck_map_view", R.drawable.img_truck_mode);
    }};

    /**
     * Created only in initWidgets, and only when the map pan refresh feature is enabled, so it
     * stays null otherwise and any use must allow for null.
     */
    private Handler movingProgressHandler = null;
    private Runnable movingProgressRunnable = null;
    private LinearProgressIndicator lpiMovingProgress;

    private ImageView centerLocationButton;
    private ImageView ivWeatherRadar;
    private ImageView ivWeatherRadarBackground;
    private ImageView ivLocateMeBg;

    private GoogleMap mapView;

    /**
     * Group layers in cycling order; modeSwitchAction treats an index into this list as the
     * current mode.
     */
    private final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    /**
     * Index of the active entry in groupLayers; modeSwitchAction wraps it back to 0 after the last
     * entry and saves it as "group_layers_current_index".
     */
    private int currentGroupLayerIndex = 0;

    private LinearLayout llLayers;
    private LinearLayout llLayerLayout;
    private ScrollView svLayers;
    private ImageView ivLayerController;
    private ImageView ivLayerControllerBackground;
    private RelativeLayout layer_controller_layout;

    /**
     * May be null; the parkway handling in modeSwitchAction updates the configuration flags even
     * when this switch is absent.
     */
    private SwitchCompat parkwayToggleButton;
    private SwitchCompat heightRestrictionToggleButton;

    private ImageView ivDriveMode;
    private ImageView ivDriveModeBackground;
    private ImageView ivDriveModeGroupLayer;
    private ImageView ivDriveModeGroupLayerBackground;
    private ImageView ivCallTraffic;
    private ImageView ivCallTrafficBg;
    private ImageView ivFav;
    private ImageView ivFavBackground;
    private ImageView ivLogo;
    private ImageView ivTriangleRight;
    private ImageView ivPublicTransitSearch;
    private ImageView ivPublicTransitSearchBackground;
    private RelativeLayout rlDriveModeIcon;
    private RelativeLayout rlCallTraffic;
    private RelativeLayout rlFavCenterIcons;
    private RelativeLayout rlTopControl;
    private RelativeLayout rlBottomControl;
    private TextView tvEmptySearchHistory;

    private RelativeLayout rlProgressBar;
    private TextView tvProgress;

    /**
     * Looks up the screen's views, attaches click handlers to the drive mode, call traffic and
     * favourites icons, and then hands off to the section initializers. It must run before any
     * code that dereferences these fields, because they are only assigned here.
     */
    private void initWidgets() {
        initGroupLayers();
        rlMapView = findViewById(R.id.rl_map_view);
        lpiMovingProgress = findViewById(R.id.lpi_moving_progress);
        // The null checks mean the handler and the hide-progress runnable are created once, even
        // if initWidgets runs again. The runnable itself checks for null because the progress view
        // may be missing from the layout.
        if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
            if (movingProgressHandler == null) {
                movingProgressHandler = new Handler();
            }
            if (movingProgressRunnable == null) {
                movingProgressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (lpiMovingProgress != null) {
                            lpiMovingProgress.setVisibility(View.GONE);
                        }
                    }
                };
            }
        }
        tvEmptySearchHistory = findViewById(R.id.tv_empty_search_history);

        rlSearchDestinationContent = findViewById(R.id.rl_search_destination_content);

        initWeatherRadarWidgets();

        svLayers = findViewById(R.id.sv_layers);

        ivLayerController = findViewById(R.id.iv_layer_controller);
        layer_controller_layout = findViewById(R.id.iv_layer_controller_layout);
        // The layer controls start closed, so the accessibility description starts in the closed
        // state.
        ivLayerController.setContentDescription(getString(R.string.layer_controls_closed));
        ivDriveMode = findViewById(R.id.iv_drive_mode);
        ivDriveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driveModeShowUpAnimation();
            }
        });

        ivCallTraffic = findViewById(R.id.iv_call_traffic);
        ivCallTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Google analytics
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_call_traffic_center_icon);
                // Falls back to "511" only when the key is missing. A stored null or empty value
                // makes the tap do nothing and places no call, but the analytics event above has
                // already been logged.
                String phoneNumberToDialForTest = TAConfigurations.getString("phonenumber_to_dial", "511");
                //Initiate Call Traffic Center
                if(null == phoneNumberToDialForTest || phoneNumberToDialForTest.isEmpty()){
                    return;
                }
                Utilities.makeACall(view.getContext(), phoneNumberToDialForTest);
            }
        });

        ivFav = findViewById(R.id.iv_fav);
        ivFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpMy511Layout();
                // Notifications are reloaded on every tap, but only when the checking transfer
                // feature is enabled; the My511 layout is shown in either case.
                if ( TAConfigurations.getBoolean("enable_feature_checking_transfer", false)) {
                    loadNotificationV7FromServer();
                }
            }
        });
        ivWeatherRadar = findViewById(R.id.iv_weather_radar);
        centerLocationButton = findViewById(R.id.iv_locate_me);
        ivLocateMeBg = findViewById(R.id.iv_locate_me_bg);
        rlDriveModeIcon = findViewById(R.id.rl_drive_mode_icon);
        rlCallTraffic = findViewById(R.id.rl_call_traffic);
        rlFavCenterIcons = findViewById(R.id.rl_fav_center_icons);
        ivLogo = findViewById(R.id.iv_logo);
        llLayerLayout = findViewById(R.id.ll_layer_layout);
        ivLayerControllerBackground = findViewById(R.id.iv_layer_controller_bg);
        ivDriveModeBackground = findViewById(R.id.iv_drive_mode_bg);
        ivCallTrafficBg = findViewById(R.id.iv_call_traffic_bg);
        ivFavBackground = findViewById(R.id.iv_fav_bg);
        ivWeatherRadarBackground = findViewById(R.id.iv_weather_radar_bg);
        ivTriangleRight = findViewById(R.id.iv_triangle_right);
        llLayers = findViewById(R.id.ll_layers);
        rlTopControl = findViewById(R.id.rl_top_control);
        rlBottomControl = findViewById(R.id.rl_bottom_control);

        ivPublicTransitSearchBackground = findViewById(R.id.iv_public_transportation_bg);
        ivPublicTransitSearch = findViewById(R.id.iv_public_transportation);

        rlProgressBar = findViewById(R.id.rl_progress_bar);
        tvProgress = findViewById(R.id.tv_progress);

        rlMapAndBottom = findViewById(R.id.rl_map_and_bottom);
        llMapContainer = findViewById(R.id.ll_map_container);

        initSearchBar();

        initRecentList();

        initRecentAlertPopup();

        initRoutesViewPager();

        initAddRoutePopup();

        initSearchRouteOptions();

        initDetailsOfTrip();

        initAddAlerts();

        initAddWayPoint();

        initActiveRouteLayout();

        initMy511Layout();

        initMy511RouteDetailLayout();

        initOverlappedMarkerPopup();

        initClosureOnRoutePopup();

        initMapBottomBanner();

    }
    /**
     * Loads the group layer data, shows or hides the group layer control, and wires the popup's
     * auto-hide runnable, close button and tap-to-cycle handler.
     */
    private void initGroupLayers() {
        initGroupLayersData();
        this.rlGroupLayer = findViewById(R.id.rl_group_layer);
        this.rlGroupLayerAndlayerMenuControl = findViewById(R.id.rl_grouplayer_layermenu_control);
        // The single-cycle group layer button appears only when group layers are enabled and
        // multiple group selection is off. With multiple selection on, the button is hidden even
        // if group layers are enabled.
        if (TAConfigurations.getBoolean("enable_feature_group_layers", false) && !TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
            rlGroupLayer.setVisibility(View.VISIBLE);
        } else {
            rlGroupLayer.setVisibility(View.GONE);
        }
        this.ivGroupLayer = findViewById(R.id.iv_group_layer);
        this.ivGroupLayerBackground = findViewById(R.id.iv_group_layer_bg);
        this.rlModeSwitchPopup = findViewById(R.id.rl_mode_switch_popup);
        this.llModeSwitchPopup = findViewById(R.id.ll_mode_switch_popup);
        this.tvModeSwitchType = findViewById(R.id.tv_mode_switch_type);
        this.tvModeSwitchText = findViewById(R.id.tv_mode_switch_text);
        this.ivCloseModeSwitch = findViewById(R.id.iv_close_mode_switch);
        this.ivVehicleMode = findViewById(R.id.iv_vehicle_mode);
        this.modeSwitchRunnable = new Runnable() {
            @Override
            public void run() {
                rlModeSwitchPopup.setVisibility(View.GONE);
            }
        };
        // Closing by hand also removes the pending auto-hide runnable. getHandler is null while
        // the view is detached, which is why it is checked.
        this.ivCloseModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlModeSwitchPopup.setVisibility(View.GONE);
                if (rlModeSwitchPopup.getHandler() != null) {
                    rlModeSwitchPopup.getHandler().removeCallbacks(modeSwitchRunnable);
                }
            }
        });
        this.rlGroupLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeSwitchAction();
            }
        });
        initModeSwitchInDriveMode();
    }

    /**
     * Setup group layers
     */
    private void setupGroupLayers() {
        // The theme is reinitialized only when it is null, because of the short-circuit. If it is
        // null and reinitialization fails, nothing is restyled.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme()) {
            return;
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();

        // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so the
        // theme colour strings must be valid colour strings.
        ivGroupLayerBackground.setColorFilter(Color.parseColor(primaryBackgroundColor));

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();

        // The layer comes from the saved JSON, not from groupLayers. With the default "{}", Gson
        // returns a GroupLayer whose fields are all null: no icon branch runs, public mode is set
        // to true and the bottom banner is made invisible.
        String group_layers_current_value = TAConfigurations.getString("group_layers_current_value", "{}");
        Gson gson = new GsonBuilder().serializeNulls().create();
        GroupLayer groupLayerToSetupLayers = gson.fromJson(group_layers_current_value, GroupLayer.class);
        // When the icon name is a key of assetsMapping, the same drawable goes on both the map's
        // group layer control and the drive-mode control.
        if (groupLayerToSetupLayers != null && groupLayerToSetupLayers.getIcon() != null && assetsMapping.containsKey(groupLayerToSetupLayers.getIcon())) {
            ivGroupLayer.setImageResource(assetsMapping.get(groupLayerToSetupLayers.getIcon()));
            ivDriveModeGroupLayer.setImageResource(assetsMapping.get(groupLayerToSetupLayers.getIcon()));
        }
        if (groupLayerToSetupLayers != null && groupLayerToSetupLayers.getIcon() != null && vehicleModeIconMapping.containsKey(groupLayerToSetupLayers.getIcon())) {
            ivVehicleMode.setImageResource(vehicleModeIconMapping.get(groupLayerToSetupLayers.getIcon()));
        }
        // Truck mode is picked by substring, so an icon such as "ic_truck_map_view" turns
        // publicModeActive off. Any other icon, and a missing icon or layer, counts as public
        // mode. Both branches apply the same secondary colour filter.
        if (groupLayerToSetupLayers != null && groupLayerToSetupLayers.getIcon() != null && groupLayerToSetupLayers.getIcon().contains("truck")) {
            ivGroupLayer.setColorFilter(Color.parseColor(secondaryColor));
            ivGroupLayer.setContentDescription(getString(R.string.trucker_drive_mode_on));
            ivDriveModeGroupLayer.setContentDescription(getString(R.string.trucker_drive_mode_on));
            MyApplication.getInstance().publicModeActive = false;
        } else {
            ivGroupLayer.setColorFilter(Color.parseColor(secondaryColor));
            ivGroupLayer.setContentDescription(getString(R.string.public_drive_mode_on));
            ivDriveModeGroupLayer.setContentDescription(getString(R.string.public_drive_mode_on));
            MyApplication.getInstance().publicModeActive = true;
        }

        // INVISIBLE rather than GONE, so the banner keeps its space in the layout when it has no
        // text.
        if (groupLayerToSetupLayers != null && groupLayerToSetupLayers.getMapBottomBannerText() != null && !groupLayerToSetupLayers.getMapBottomBannerText().isEmpty()) {
            rlMapBottomBanner.setVisibility(View.VISIBLE);
            tvMapBottomBanner.setText(groupLayerToSetupLayers.getMapBottomBannerText());
        } else {
            rlMapBottomBanner.setVisibility(View.INVISIBLE);
        }


        ivDriveModeGroupLayerBackground.setColorFilter(Color.parseColor(secondaryColor));

        // A rounded background in the theme's primary background colour; a 10 dp radius is
        // converted to pixels for the current screen density.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(primaryBackgroundColor));

        int radius = Convert.dpToPx(10);
        gradientDrawable.setCornerRadius(radius);

        llModeSwitchPopup.setBackground(gradientDrawable);

        // Fonts are read from assets at "fonts/<family>.ttf". A new Typeface is created for each
        // of the two text views.
        this.tvModeSwitchType.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily+".ttf"));
        this.tvModeSwitchType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        this.tvModeSwitchText.setTextColor(Color.parseColor(foregroundColor));
        this.tvModeSwitchText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily+".ttf"));
        this.tvModeSwitchText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
    }

    /**
     * Cycles to the next group layer and saves it. It then restyles the controls, refilters the
     * layer rows, applies the truck parkway and height rules, and briefly shows the mode-switch
     * popup.
     */
    private void modeSwitchAction() {
        // Cycle to the next configured group layer
        if (groupLayers == null || groupLayers.size() <= 1) {
            return;
        }
        // Wraps around the list: with 3 layers, index 0 goes to 1, 1 goes to 2, and 2 goes back to
        // 0.
        if (currentGroupLayerIndex < groupLayers.size() - 1) {
            currentGroupLayerIndex++;
        } else {
            currentGroupLayerIndex = 0;
        }

        Gson gson = new GsonBuilder().serializeNulls().create();
        // These saves must come before setupGroupLayers, which reads "group_layers_current_value"
        // back from TAConfigurations.
        TAConfigurations.setInt("group_layers_current_index", currentGroupLayerIndex);
        TAConfigurations.setString("group_layers_current_value", gson.toJson(groupLayers.get(currentGroupLayerIndex)));
        GroupLayer groupLayerToSetupLayers = null;
        if (groupLayers.get(currentGroupLayerIndex) != null) {
            groupLayerToSetupLayers = groupLayers.get(currentGroupLayerIndex);
            // The ids are saved only when present. A layer with null ids leaves the previous
            // group's ids in place for filterLayers.
            if (groupLayerToSetupLayers.getLayerIds() != null) {
                TAConfigurations.setString("group_layers_current_layer_ids", groupLayerToSetupLayers.getLayerIds());
            }
            if (groupLayerToSetupLayers.getEnableText() != null) {
                String text = groupLayerToSetupLayers.getEnableText();
                // The enable text is translated only when the current language is not the default
                // and stringMapping has its lower-cased form as a key; otherwise the raw text is
                // shown.
                if (!Utilities.isCurrentLanguageDefault() && text != null && stringMapping.containsKey(text.toLowerCase())) {
                    text = getString(stringMapping.get(text.toLowerCase()));
                }
                tvModeSwitchType.setText(text);
            }
            if (groupLayerToSetupLayers.getMapBottomBannerText() != null && !groupLayerToSetupLayers.getMapBottomBannerText().isEmpty()) {
                rlMapBottomBanner.setVisibility(View.VISIBLE);
                tvMapBottomBanner.setText(groupLayerToSetupLayers.getMapBottomBannerText());
            } else {
                rlMapBottomBanner.setVisibility(View.INVISIBLE);
            }
        }
        setupGroupLayers();
        // Only in single-selection mode are the rows refiltered. Passing false makes filterLayers
        // also turn markers on or off.
        if (!TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
            filterLayers(false);
        }
        // setup parkways if truck mode and parkways enabled
        if (groupLayerToSetupLayers != null && groupLayerToSetupLayers.getLayerIds() != null) {
            String layerData = groupLayerToSetupLayers.getLayerIds();
            if (TAConfigurations.getBoolean("enable_feature_parkways", false) && TAConfigurations.getBoolean("special_handling_truck_mode_parkways", false)) {
                // Substring test on the id list. If it contains "parkways", the parkway layer and
                // its alert are turned on; otherwise both are turned off.
                if (layerData.contains("parkways")) {
                    TAConfigurations.setBoolean("layer_parkways_toggle", true);
                    TAConfigurations.setBoolean("auto_alert_parkwaysalert_toggle", true);
                    turnOnParkways();
                    if (parkwayToggleButton != null) {
                        parkwayToggleButton.setChecked(true);
                        // The accessibility description goes on the switch's grandparent row,
                        // reading "<layer title> on". It uses the switch's tag as the layer id, so
                        // the switch must carry a tag.
                        ViewParent parent = parkwayToggleButton.getParent();
                        if (parent != null && parent instanceof LinearLayout) {
                            ViewParent grandParent = parent.getParent();
                            if (grandParent != null && grandParent instanceof LinearLayout) {
                                String layerTitle = getLayerTitleById(parkwayToggleButton.getTag().toString());
                                if (layerTitle != null) {
                                    ((LinearLayout)grandParent).setContentDescription(layerTitle + " " +getString(R.string.on));
                                }
                            }
                        }
                    }
                } else {
                    TAConfigurations.setBoolean("layer_parkways_toggle", false);
                    TAConfigurations.setBoolean("auto_alert_parkwaysalert_toggle", false);
                    turnOffParkwayToggleButton();
                }
            }
            if (TAConfigurations.getBoolean("enable_feature_height", false) && TAConfigurations.getBoolean("special_handling_truck_mode_height_restriction", false)) {
                // Same pattern for height restrictions, keyed on "height" in the id list and
                // controlling the bridge alert flag.
                if (layerData.contains("height")) {
                    TAConfigurations.setBoolean("layer_height_toggle", true);
                    TAConfigurations.setBoolean("auto_alert_bridgealert_toggle", true);
                    if (heightRestrictionToggleButton != null) {
                        heightRestrictionToggleButton.setChecked(true);
                        ViewParent parent = heightRestrictionToggleButton.getParent();
                        if (parent != null && parent instanceof LinearLayout) {
                            ViewParent grandParent = parent.getParent();
                            if (grandParent != null && grandParent instanceof LinearLayout) {
                                String layerTitle = getLayerTitleById(heightRestrictionToggleButton.getTag().toString());
                                if (layerTitle != null) {
                                    ((LinearLayout)grandParent).setContentDescription(layerTitle + " " +getString(R.string.on));
                                }
                            }
                        }
                    }
                    // Any existing height restriction markers are cleared first, then redrawn on
                    // mapView from the cached server response.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
                    // Uses the configured layer title when there is one, and falls back to the
                    // built-in string resource.
                    String markerTitle = getLayerTitle("Height Restrictions");
                    if (markerTitle == null) {
                        markerTitle = getString(R.string.height_restriction_layer_name);
                    }
                    MapUtilities.drawHeightRestrictionMarkers(this, mapView, markerTitle, CurrentServerResponses.getInstance().getHeightRestrictions());
                } else {
                    TAConfigurations.setBoolean("layer_height_toggle", false);
                    TAConfigurations.setBoolean("auto_alert_bridgealert_toggle", false);
                    if (heightRestrictionToggleButton != null) {
                        heightRestrictionToggleButton.setChecked(false);
                        ViewParent parent = heightRestrictionToggleButton.getParent();
                        if (parent != null && parent instanceof LinearLayout) {
                            ViewParent grandParent = parent.getParent();
                            if (grandParent != null && grandParent instanceof LinearLayout) {
                                String layerTitle = getLayerTitleById(heightRestrictionToggleButton.getTag().toString());
                                if (layerTitle != null) {
                                    ((LinearLayout)grandParent).setContentDescription(layerTitle + " " +getString(R.string.off));
                                }
                            }
                        }
                    }
                    // When height is not in the group, the switch row reads "<layer title> off"
                    // and the markers are only cleared, not redrawn.
                    MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getHeightRestrictionMarkers());
                }
            }
        }
        // Check for overlapped markers
        if (TAConfigurations.getBoolean("enable_feature_overlapped_marker", false)) {
            checkOverlappedMarkers();
        }

        this.rlModeSwitchPopup.setVisibility(View.VISIBLE);
        // The hint text appears only the first time a switch happens. The flag is saved, so later
        // switches show only the mode name.
        if (TAConfigurations.getBoolean("mode_switch_hint_shown", false)) {
            this.tvModeSwitchText.setVisibility(View.GONE);
        } else {
            this.tvModeSwitchText.setVisibility(View.VISIBLE);
            TAConfigurations.setBoolean("mode_switch_hint_shown", true);
        }
        // The popup hides itself after 5000 ms unless the close button removes this runnable
        // first.
        this.rlModeSwitchPopup.getHandler().postDelayed(this.modeSwitchRunnable, 5000);
    }
    /**
     * Filter layers base on group selected
     */
    private void filterLayers(boolean removeMarkers) {
        // With no rows or no saved ids, the rows keep their current visibility and no markers
        // change.
        if (llLayers == null || llLayers.getChildCount() <= 0) {
            return;
        }
        String layerData = TAConfigurations.getString("group_layers_current_layer_ids", "");
        if (layerData == null || layerData.isEmpty()) {
            return;
        }
        for (int i = 0; i < llLayers.getChildCount(); i++) {
            View childView = llLayers.getChildAt(i);
            // The tag must be a String or null, and rows without a tag are skipped. Matching is by
            // substring: with ids "parkways,height", the row tagged "height" is shown.
            String id = (String)childView.getTag();
            if (id == null) {
                continue;
            }
            if (layerData.contains(id)) {
                childView.setVisibility(View.VISIBLE);
                // When removeMarkers is true, only row visibility changes and no marker calls are
                // made.
                if (!removeMarkers) {
                    // A shown row restores its saved toggle, which falls back to its own default
                    // key and then to true. For id "height", it reads "layer_height_toggle", then
                    // "layer_height_toggle_default", then true.
                    boolean toggleValueDefault = TAConfigurations.getBoolean("layer_" + id + "_toggle" + "_default", true);
                    String key =  "layer_" + id + "_toggle";
                    boolean toggleValue = TAConfigurations.getBoolean(key, toggleValueDefault);
                    controlMarkersByGroupLayer(id, toggleValue);
                }
            } else {
                childView.setVisibility(View.GONE);
                if (!removeMarkers) {
                    // A hidden row's markers are always turned off when removeMarkers is false,
                    // whatever its saved toggle.
                    controlMarkersByGroupLayer(id, false);
                }
            }
        }
    }
}
