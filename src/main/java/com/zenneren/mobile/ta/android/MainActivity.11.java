/*
 * Drives a map screen: it binds the map fragment and, once the map is ready, wires an optional
 * weather-radar player, a follow-me button, a layer menu and a public-transit shortcut. Most
 * behaviour is gated by TAConfigurations flags read at call time. The follow-me state lives both
 * in the center button's selected flag and in the saved enable_locate_me setting, so it carries
 * over to later launches. mapView stays null until the asynchronous map callback fires, and
 * weatherRadarManager stays null until the radar widgets are built, so camera moves and radar
 * control depend on that callback having run.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.graphics.Color;
import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {


    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady delivers the map; code that animates the camera must run after that
     * callback.
     */
    private GoogleMap mapView;
    private RelativeLayout rlMapAndBottom;
    private LinearLayout llSearchBar, llLayers;
    private LinearLayout llMapContainer;
    private ConstraintLayout clWeatherRadarController;
    private RelativeLayout rlBottomControl;
    private LinearLayout llBottomFabs;
    private LinearLayout legendRoadConditionLayout;
    private LinearLayout legendTrafficLayout;
    private LinearLayout legendWinterRoadZoneLayout;
    private LinearLayout legendTowZoneLayout;
    private LinearLayout legendForecastedDrivingLayout;
    private LinearLayout legendSeasonalLoadsLayout;
    private LinearLayout legendTrackMyPlowHistoryLayout;

    private RelativeLayout rlGroupLayer;

    private ImageView centerLocationButton;
    private ImageView ivLayerController;
    private ImageView ivTriangleRight;
    private ScrollView svLayers;

    private RelativeLayout rlMapBottomBanner;
    private TextView tvMapBottomBanner;

    private ViewPager2 radar_viewpager;
    private TabLayout radar_tab;
    private WeatherRadarFragmentAdapter radar_adapter;
    private RelativeLayout btn_weather_expend;
    private ImageView btn_weather_radar_arrow_down;

    /**
     * Stays null while the radar feature is off or before initWeatherRadarWidgets runs; onMapReady
     * uses that null as the sign that the radar widgets still need building.
     */
    private WeatherRadarManager weatherRadarManager;
    /**
     * True after the player is collapsed with the arrow button, false after it is expanded again.
     */
    private boolean isWeatherRadarMinimize = false;


    private ImageView ivPublicTransitSearch;


    /**
     * Only binds the banner views; nothing here changes their visibility or text.
     */
    private void initMapBottomBanner() {
        rlMapBottomBanner = findViewById(R.id.rl_map_bottom_banner);
        tvMapBottomBanner = findViewById(R.id.tv_map_bottom_banner);
    }

    /**
     * Shows the transit button only when the feature flag is on, a location is known and that
     * location falls inside a configured box; every other path, including a malformed box string,
     * hides it. The setting holds two "lat,long" corners separated by ";", top-left first and
     * bottom-right second. For example, "10,-20;5,-15" gives topLat 10, leftLong -20, bottomLat 5
     * and rightLong -15, so a location at 7,-18 shows the button and one at 11,-18 hides it.
     */
    private void refreshPublicTransitSearchButton(Location currentLocation) {
        RelativeLayout rlPublicTransportation = findViewById(R.id.rl_public_transportation);
        if (TAConfigurations.getBoolean("enable_public_transit_search", false)) {
            if (currentLocation != null) {
                String coorStr = TAConfigurations.getString("public_transit_available_area", "28.96999788163494,-81.88465427954836;28.104408609208438,-80.85533951469438");
                String[] coors = coorStr.split(";");
                if (coors != null && coors.length == 2) {
                    String topLeft = coors[0];
                    String bottomRight = coors[1];
                    String[] lls = topLeft.split(",");
                    String[] rbs = bottomRight.split(",");
                    if (lls != null && lls.length == 2 && rbs != null && rbs.length == 2) {
                        // A part that is not numeric makes Double.parseDouble throw
                        // NumberFormatException, and nothing in this method catches it.
                        double topLat = Double.parseDouble(lls[0]);
                        double bottomLat = Double.parseDouble(rbs[0]);
                        double leftLong = Double.parseDouble(lls[1]);
                        double rightLong = Double.parseDouble(rbs[1]);
                        // All four bounds are inclusive, so a location exactly on an edge still
                        // counts as inside.
                        if (currentLocation.getLatitude() >= bottomLat && currentLocation.getLatitude() <= topLat && currentLocation.getLongitude() >= leftLong && currentLocation.getLongitude() <= rightLong) {
                            rlPublicTransportation.setVisibility(View.VISIBLE);
                        } else {
                            rlPublicTransportation.setVisibility(View.GONE);
                        }
                    } else {
                        rlPublicTransportation.setVisibility(View.GONE);
                    }
                } else {
                    rlPublicTransportation.setVisibility(View.GONE);
                }
            } else {
                rlPublicTransportation.setVisibility(View.GONE);
            }
        } else {
            rlPublicTransportation.setVisibility(View.GONE);
        }
    }

    /**
     * Initialize weather radar widgets
     */
    private void initWeatherRadarWidgets() {
        // With the flag off, every radar field stays null, including weatherRadarManager.
        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
            radar_tab = findViewById(R.id.weather_radar_tab);
            radar_viewpager = findViewById(R.id.weather_radar_pager);
            FragmentManager fragmentManager = getSupportFragmentManager();
            radar_adapter = new WeatherRadarFragmentAdapter(fragmentManager, this.getLifecycle());
            radar_viewpager.setAdapter(radar_adapter);

            btn_weather_radar_arrow_down = findViewById(R.id.btn_weather_radar_arrow_down);
            btn_weather_expend = findViewById(R.id.btn_weather_expend);
            clWeatherRadarController = findViewById(R.id.weather_radar_player);
            // Collapsing the player brings back the bottom controls and the FABs, and it shows the
            // expand button so the player can be reopened.
            btn_weather_radar_arrow_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clWeatherRadarController.setVisibility(View.GONE);
                    rlBottomControl.setVisibility(View.VISIBLE);
                    btn_weather_expend.setVisibility(View.VISIBLE);
                    llBottomFabs.setVisibility(View.VISIBLE);
                    isWeatherRadarMinimize = true;
                }
            });
            btn_weather_expend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In landscape only the expand button is hidden, and the bottom controls stay
                    // as they were.
                    clWeatherRadarController.setVisibility(View.VISIBLE);
                    isWeatherRadarMinimize = false;
                    btn_weather_expend.setVisibility(View.GONE);
                    // In portrait, hide the bottom controls while the radar player is expanded
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        rlBottomControl.setVisibility(View.GONE);
                        llBottomFabs.setVisibility(View.GONE);
                    }
                }
            });

            // Set up tab titles and icons.
            new TabLayoutMediator(radar_tab, radar_viewpager, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, final int position) {
                    // Only positions 0 and 1 get a label and icon; any further page from the
                    // adapter would keep an empty tab.
                    switch (position) {
                        case 0:
                            tab.setText(getString(R.string.weather_radar_layer_name));
                            tab.setIcon(R.drawable.ic_weather_radar_layer);
                            break;
                        case 1:
                            tab.setText("Wind Direction");
                            tab.setIcon(R.drawable.ic_layer_weatheralert);
                            break;
                    }
                }
            }).attach();
            radar_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Leaving one radar page stops the current radar playback before the pager
                    // switches pages; weatherRadarManager is set at the end of this method, before
                    // any tab can be tapped.
                    weatherRadarManager.exit();
                    radar_viewpager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            // Keeps the tab strip in step when the user swipes pages, the reverse of the tab
            // listener above.
            radar_viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    radar_tab.selectTab(radar_tab.getTabAt(position));
                }
            });
            weatherRadarManager = WeatherRadarManager.getInstance();
        }
    }

    /**
     * Sets the initial follow-me state of the center location button and centers the map when it is on.
     */
    private void initLocateMeButton() {

        // When enable_locate_me_on_every_launch is true, the first branch always yields true. The
        // saved enable_locate_me value is consulted only when that flag is false.
        boolean enableLocateMe = false;
        // Load enable_locate_me_on_every_launch first; if it is false, fall back to the saved enable_locate_me.
        if (TAConfigurations.getBoolean("enable_locate_me_on_every_launch", true)) {
            enableLocateMe = TAConfigurations.getBoolean("enable_locate_me_on_every_launch", true);
        } else {
            enableLocateMe = TAConfigurations.getBoolean("enable_locate_me", TAConfigurations.getBoolean("enable_follow_me_by_default", true));
        }

        ConfigTheme theme = MyApplication.getInstance().configTheme;

        // If the theme is null, the tint and description are left unchanged, but the selected
        // state at the end is still applied.
        if (enableLocateMe) {
            if (theme != null) {
                String primaryColor = theme.getColor().getPrimaryColor();
                centerLocationButton.setColorFilter(Color.parseColor(primaryColor));
                centerLocationButton.setContentDescription(getString(R.string.toggle_follow_me_on));
            }
            // The camera moves only if the map is already bound and a location is known. Called
            // before onMapReady, this only sets the button state.
            if (CurrentLocation.getInstance().getCurrentLocation() != null && mapView != null) {
                LatLng latLng = new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation.getInstance().getCurrentLocation().getLongitude());
                // EnableHigherZoomForFollowMe picks a fixed zoom of 15.1; otherwise the current
                // zoom is kept and only the target changes.
                CameraUpdate center = TAConfigurations.getBoolean("EnableHigherZoomForFollowMe", false) ? CameraUpdateFactory.newLatLngZoom(latLng, 15.1F): CameraUpdateFactory.newLatLng(latLng);
                mapView.animateCamera(center);
            }
        } else {
            if (theme != null) {
                String secondaryBackgroundColor = theme.getColor().getSecondaryBackgroundColor();
                centerLocationButton.setColorFilter(Color.parseColor(secondaryBackgroundColor));
                centerLocationButton.setContentDescription(getString(R.string.toggle_follow_me_off));
            }
        }
        centerLocationButton.setSelected(enableLocateMe);
    }

    private void setupListener() {
        // A tap toggles follow-me: turning it off always succeeds, but turning it on needs a
        // usable location fix. The resulting state is logged and saved for initLocateMeButton to
        // read on a later launch.
        centerLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigTheme theme = MyApplication.getInstance().configTheme;
                String primaryColor = theme.getColor().getPrimaryColor();
                String secondaryBackgroundColor = theme.getColor().getSecondaryBackgroundColor();

                if (centerLocationButton.isSelected()) {
                    centerLocationButton.setColorFilter(Color.parseColor(secondaryBackgroundColor));
                    centerLocationButton.setContentDescription(getString(R.string.toggle_follow_me_off));
                    centerLocationButton.setSelected(false);
                } else if (CurrentLocation.getInstance().getCurrentLocation() != null && (CurrentLocation.getInstance().getCurrentLocation().getLatitude() != 0 || CurrentLocation.getInstance().getCurrentLocation().getLongitude() != 0)) {
                    centerLocationButton.setColorFilter(Color.parseColor(primaryColor));
                    centerLocationButton.setContentDescription(getString(R.string.toggle_follow_me_on));
                    LatLng latLng = new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation.getInstance().getCurrentLocation().getLongitude());
                    CameraUpdate center = TAConfigurations.getBoolean("EnableHigherZoomForFollowMe", false) ? CameraUpdateFactory.newLatLngZoom(latLng, 15.1F): CameraUpdateFactory.newLatLng(latLng);
                    mapView.animateCamera(center);
                    centerLocationButton.setSelected(true);
                } else {
                    ToastHelper.showShortDurationToast(MainActivity.this, getString(R.string.waiting_for_location));
                }
                // Logged after the state change, so the event records the new selected value,
                // including false when no fix was available.
                ClickStreamV2.logEvent("Map View - [Toggle Center Location...]", "Enabled:", centerLocationButton.isSelected());
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_map_view_my_location_button);

                // Save the selected state so it can be restored later
                TAConfigurations.setBoolean("enable_locate_me", centerLocationButton.isSelected());

            }
        });

        ivLayerController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu's open or closed state is read from llLayers visibility rather than
                // from a separate flag.
                if (llLayers.getVisibility() == View.VISIBLE) {
                    closeLayerMenu();
                } else {
                    // Scrolls the layer list back to the top so every opening starts from the
                    // first entry.
                    svLayers.scrollTo(0, 0);
                    expandLayerMenu();
                }
            }
        });

        ivPublicTransitSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target URL comes from configuration, and internalWebAction receives it
                // together with the route-search title.
                String url = TAConfigurations.getString("public_transit_search_url", "https://transitsearch.example/#/");
                internalWebAction(url, getString(R.string.route_search));
            }
        });
    }

    /**
     * Restores accessibility for the rest of the screen, undoing what expandLayerMenu hid.
     */
    private void closeLayerMenu() {
        llLayers.setVisibility(View.GONE);
        ivTriangleRight.setVisibility(View.GONE);
        ivLayerController.setImageResource(R.drawable.btn_layer_off);
        ivLayerController.setContentDescription(getString(R.string.layer_controls_closed));
        enableAccessibilityForLayerMenu();
    }

    /**
     * Hides the rest of the screen from accessibility services while the menu is open, so focus
     * stays inside the menu.
     */
    private void expandLayerMenu() {
        llLayers.setVisibility(View.VISIBLE);
        ivTriangleRight.setVisibility(View.VISIBLE);
        ivLayerController.setImageResource(R.drawable.btn_layer_on);
        ivLayerController.setContentDescription(getString(R.string.layer_controls_open));
        disableAccessibilityForLayerMenu();
    }

    /**
     * NO_HIDE_DESCENDANTS removes each view and all of its children from accessibility. Only the
     * plow-history legend is null-checked, so every other view here must be bound before the menu
     * is toggled.
     */
    private void disableAccessibilityForLayerMenu() {
        llSearchBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        rlMapAndBottom.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        rlGroupLayer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        legendRoadConditionLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        legendTrafficLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        legendTowZoneLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        legendForecastedDrivingLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        legendSeasonalLoadsLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        legendWinterRoadZoneLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        if (legendTrackMyPlowHistoryLayout != null){
            legendTrackMyPlowHistoryLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * AUTO hands the decision back to the platform, undoing each change made by
     * disableAccessibilityForLayerMenu.
     */
    private void enableAccessibilityForLayerMenu() {
        llSearchBar.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        rlMapAndBottom.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        rlGroupLayer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        legendRoadConditionLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        legendTrafficLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        legendTowZoneLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        legendForecastedDrivingLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        legendSeasonalLoadsLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        legendWinterRoadZoneLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        if (legendTrackMyPlowHistoryLayout != null){
            legendTrackMyPlowHistoryLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }

    /**
     * Hides the whole map container from accessibility, a wider scope than the layer-menu variant.
     */
    private void disableAccessibilityForPopUpOrSlideUp() {
        llMapContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    private void enableAccessibilityForPopUpOrSlideUp() {
        llMapContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }

    // Bind the Google map view from the map fragment
    private void createMapFragmentIfNeeded() {
        // Set up the map.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        // If the layout has no fragment with this id, no callback is registered and mapView stays
        // null.
        if (mapFragment != null) {
            mapFragment.getExtendedMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    // Assigned first, because the radar manager and setUpMapIfNeeded below both
                    // use it.
                    mapView = googleMap;
                    if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                        // Builds the radar widgets lazily here when they were not built earlier,
                        // so weatherRadarManager is non-null before setMap is called.
                        if (weatherRadarManager == null) {
                            initWeatherRadarWidgets();
                        }
                        weatherRadarManager.setMap(mapView);
                    }

                    setUpMapIfNeeded();

                    // When Map View first loads, Check if MainActivity is launched from notification or not.
                    if (llLayers != null && llLayers.getChildCount() > 0) {
                        checkIsFromNotification();
                    }
                }
            });
        }
    }

    /**
     * Closes the layer menu only when it is open, so its accessibility changes are not reapplied
     * on an already closed menu.
     */
    private void hideSearchAndLayer() {
        hideSearchContent();
        if (llLayers.getVisibility() == View.VISIBLE) {
            closeLayerMenu();
        }
    }


    /**
     * Does nothing when follow-me is already off. Otherwise it persists false, so a launch that
     * reads enable_locate_me starts with follow-me off.
     */
    private void toggleOffFollowMe() {
        if (centerLocationButton.isSelected()) {
            ConfigTheme theme = MyApplication.getInstance().configTheme;
            // Unlike the click listener, this checks the theme for null, and the button still ends
            // up unselected when there is no theme.
            if (theme != null) {
                String secondaryBackgroundColor = theme.getColor().getSecondaryBackgroundColor();
                centerLocationButton.setColorFilter(Color.parseColor(secondaryBackgroundColor));
                centerLocationButton.setContentDescription(getString(R.string.toggle_follow_me_off));
            }
            centerLocationButton.setSelected(false);
            TAConfigurations.setBoolean("enable_locate_me", false);
        }
    }



}
