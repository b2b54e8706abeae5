/*
 * Sets up how the map reacts to user input: camera, tap, marker and long-press listeners that
 * drive marker clustering, the visibility of the control bars and the marker detail screens. When
 * a user gesture starts a camera move, its reason is recorded and the top and bottom controls and
 * the compass are hidden. When the camera goes idle, a runnable posted 500 ms later brings them
 * back, except in mode 2. Each camera change turns clustering on or off by comparing the zoom with
 * a configured threshold, and cluster icons are drawn from a themed layout with
 * loadBitmapFromView. A marker tap either zooms into a cluster or sends a single marker's data to
 * a detail fetch, a traffic camera screen, a detail popup or the overlapped-marker list.
 * setupMapListeners reads mapView and the control views, so they must be assigned before it runs.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides the map listeners, the activity is the callback for text-to-speech init, maps SDK init
 * and permission results; the fields below are state shared by those listeners and the controller
 * runnable.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    //region GLOBAL VARIABLES

    private int cameraMoveReason = 0;

    /**
     * Only widthPixels is read here, less 80 dp, as the width passed when sizing the
     * overlapped-marker list.
     */
    private final DisplayMetrics gDm = new DisplayMetrics();


    //|MAP!---------------------------------------------------------

    private View mapCompassView;

    /**
     * Null means clustering is off. It is set to null when the zoom reaches the threshold and
     * rebuilt once when the zoom falls below it again, so a change that stays below the threshold
     * does not rebuild it.
     */
    private ClusteringSettings clusteringSettings; //Map

    /**
     * Created once, the first time themed colors are available, and reused every time
     * clusteringSettings is rebuilt.
     */
    private ClusterOptionsProvider clusterOptionsProvider;

    //|UI----------------------------------------------------------
    private GoogleMap mapView;

    // Top Control UI
    private RelativeLayout rlTopControl;

    // Bottom Control UI
    private RelativeLayout rlBottomControl;

    // Layer UI
    private LinearLayout llLayers;
    /**
     * Popup that lists markers sharing one spot; the marker click listener shows it when a tapped
     * marker is flagged as overlapped.
     */
    private RelativeLayout rlOverlappedMarkerListPopup;
    private ListView lvOverlappedMarkerList;
    /**
     * May be null; the click handler invalidates it only when it exists, after the popup data has
     * been regenerated.
     */
    private OverlappedMarkerListAdapter overlappedMarkerListAdapter;

    /**
     * Mode 2 is direction searching; while in it, gestures do not hide the controls and the idle
     * handler never brings them back.
     */
    private int currentMode = 0;

    /**
     * Assigned in setupMapListeners; it shows the hidden controls again. It is posted and
     * cancelled through the handler below.
     */
    private Runnable controllerAnimationRunnable = null;
    /**
     * Created during field initialisation with no Looper argument, so it posts to the Looper of
     * the thread that builds the activity.
     */
    private final Handler controllerAnimationHandler = new Handler();

    /**
     * May be null. When the weather radar feature is on and this controller is visible, the bottom
     * controls come back only in landscape.
     */
    private ConstraintLayout clWeatherRadarController;

    //endregion

    

    private void setupMapListeners () {
        // A tap on empty map only closes the search and layer UI; marker taps go to the marker
        // listener instead.
        mapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() { //Map
            @Override
            public void onMapClick(LatLng latLng) {
                hideSearchAndLayer();
            }
        });

        // Runs on every camera change. It stores the zoom after user gestures, switches clustering
        // by zoom level and then always calls mapPanAndRefreshHandling.
        mapView.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() { //Map
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Logger.d("map", "OnCameraChange");
                // 1: camera move started by a user gesture
                if (cameraMoveReason == 1) {
                    // Saved only for gesture-driven moves, so animated or programmatic moves never
                    // overwrite the stored zoom.
                    TAConfigurations.setFloat("previous_zoom_level", cameraPosition.zoom);
                    toggleOffFollowMe();
                }

                // Here set clustering on or off depending on the zoom level
                if (cameraPosition != null) {
                    // With the default threshold of 14, zoom 15 turns clustering off and zoom 12
                    // turns it on; zoom exactly 14 also counts as unclustered.
                    float maximumUnclusterZoom = TAConfigurations.getFloat("maximum_uncluster_zoom_level", 14f);
                    if(cameraPosition.zoom >= maximumUnclusterZoom){
                        clusteringSettings = null;
                        mapView.setClustering(null);
                    }else{
                        // The null check keeps a single settings object per clustered period, so
                        // repeated camera changes below the threshold do not reset clustering.
                        if (clusteringSettings == null) {
                            ConfigTheme mMapConfigTheme = MyApplication.getInstance().configTheme;
                            if(mMapConfigTheme != null){
                                // The themed provider is used only when all three cluster colors
                                // are set; otherwise plain settings with the library's default
                                // cluster icons are used.
                                if(mMapConfigTheme.getColor().getMapMarkerClusterBackgroundColor() != null &&
                                        mMapConfigTheme.getColor().getMapMarkerClusterForegroundColor() != null &&
                                        mMapConfigTheme.getColor().getMapMarkerClusterTextColor() != null){
                                    if(clusterOptionsProvider == null){
                                        clusterOptionsProvider = new ClusterOptionsProvider() {
                                            @Override
                                            public ClusterOptions getClusterOptions(List<Marker> markers) {
                                                // Reads the theme again on each call, so icons
                                                // follow the current theme and fall back to plain
                                                // ClusterOptions if the colors are gone.
                                                ConfigTheme mConfigTheme = MyApplication.getInstance().configTheme;
                                                if(mConfigTheme != null){
                                                    if(mConfigTheme.getColor().getMapMarkerClusterBackgroundColor() != null &&
                                                            mConfigTheme.getColor().getMapMarkerClusterForegroundColor() != null &&
                                                            mConfigTheme.getColor().getMapMarkerClusterTextColor() != null){
                                                        //get custom layout
                                                        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                                                        // Inflated with no parent, so the view exists only
                                                        // to be drawn into a bitmap and is never attached.
                                                        View customMarkerView = inflater.inflate(R.layout.layout_customize_cluster, null, false);
                                                        //set values to view
                                                        ImageView ivClusterBG = customMarkerView.findViewById(R.id.iv_cluster_background);
                                                        TextView ivClusterSize = customMarkerView.findViewById(R.id.tv_cluster_size);

                                                        String strMarkerMapClusterForegroundColor = mConfigTheme.getColor().getMapMarkerClusterForegroundColor();
                                                        String strMapMarkerClusterBackgroundColor = mConfigTheme.getColor().getMapMarkerClusterBackgroundColor();
                                                        String strMapMarkerClusterTextColor = mConfigTheme.getColor().getMapMarkerClusterTextColor();

                                                        // The foreground color tints the root view's
                                                        // background and the background color filters the
                                                        // image. Color.parseColor throws
                                                        // IllegalArgumentException for a string it cannot
                                                        // parse.
                                                        customMarkerView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(strMarkerMapClusterForegroundColor)));
                                                        ivClusterBG.setColorFilter(Color.parseColor(strMapMarkerClusterBackgroundColor));
                                                        ivClusterSize.setTextColor(Color.parseColor(strMapMarkerClusterTextColor));
                                                        // The label is the number of markers in the cluster,
                                                        // for example 5 markers give "5".
                                                        ivClusterSize.setText(String.valueOf(markers.size()));
                                                        // A fresh bitmap is rendered for each cluster that
                                                        // asks for options.
                                                        Bitmap markerIcon = loadBitmapFromView(customMarkerView);
                                                        return new ClusterOptions().icon(BitmapDescriptorFactory.fromBitmap(markerIcon));
                                                    }
                                                }

                                                return new ClusterOptions();
                                            }
                                        };
                                    }

                                    clusteringSettings = new ClusteringSettings().clusterOptionsProvider(clusterOptionsProvider);
                                }else {
                                    clusteringSettings = new ClusteringSettings();
                                }
                            }else{
                                clusteringSettings = new ClusteringSettings();
                            }

                            // The same size and dynamic-adding options are applied whichever
                            // branch built the settings.
                            clusteringSettings.clusterSize(86.0);
                            clusteringSettings.addMarkersDynamically(true);
                            // Reset clustering before applying the new settings on the map
                            mapView.setClustering(null);
                            mapView.setClustering(clusteringSettings);
                        }
                    }


                }

                // Called after the clustering branch on every camera change, whether or not
                // clustering changed.
                mapPanAndRefreshHandling();
            }
        });

        // Hides the controls as soon as the user starts moving the map. Moves started by
        // animations only record their reason.
        mapView.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() { //Map
            @Override
            public void onCameraMoveStarted(int reason) {
                Logger.d("map", "OnCameraMoveStarted");
                // Recorded before the checks below so that onCameraChange can tell gesture moves
                // from other moves.
                cameraMoveReason = reason;
                // 1: user gesture; mode 2: direction searching
                if (1 == reason &&
                        currentMode != 2) {
                    // Each bar animates out only if it is showing, so a second gesture does not
                    // replay the exit animation.
                    if (rlTopControl.getVisibility() == View.VISIBLE) {
                        rlTopControl.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.exit_to_top));
                        rlTopControl.setVisibility(View.GONE);
                    }

                    if (rlBottomControl.getVisibility() == View.VISIBLE) {
                        rlBottomControl.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.exit_to_bottom));
                        if(mapCompassView != null){
                            mapCompassView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.exit_to_bottom));
                            mapCompassView.setVisibility(View.GONE);
                        }
                        rlBottomControl.setVisibility(View.GONE);
                    }

                    // Cancels a pending show, so controls scheduled by an earlier idle do not
                    // reappear in the middle of a gesture.
                    controllerAnimationHandler.removeCallbacks(controllerAnimationRunnable);
                    hideKeyboard();

                    if (llLayers.getVisibility() == View.VISIBLE) {
                        // The layer menu is closed only when open, together with the keyboard, so
                        // the map is free for the gesture.
                        closeLayerMenu();
                    }
                }
            }
        });


        // Brings the controls back in. Each part is animated only if it is currently GONE, and the
        // whole runnable does nothing in mode 2.
        controllerAnimationRunnable = new Runnable() { //Map
            @Override
            public void run() {
                if (currentMode != 2) {
                    if (rlTopControl.getVisibility() == View.GONE) {
                        rlTopControl.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_top));
                        rlTopControl.setVisibility(View.VISIBLE);
                    }
                    if (rlBottomControl.getVisibility() == View.GONE) {
                        // With radar enabled and its controller visible, the bottom bar would
                        // compete with it in portrait, so it reappears only in landscape.
                        if(TAConfigurations.getBoolean("enable_feature_weatherradar", false) && (clWeatherRadarController != null)){
                            if(clWeatherRadarController.getVisibility() != View.VISIBLE){
                                rlBottomControl.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                                rlBottomControl.setVisibility(View.VISIBLE);
                            }else{
                                //The weather radar controller is visible
                                // just need to display when orientation is landscape
                                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    rlBottomControl.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                                    rlBottomControl.setVisibility(View.VISIBLE);
                                }
                            }
                        }else {
                            rlBottomControl.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                            rlBottomControl.setVisibility(View.VISIBLE);
                        }
                        // The compass comes back only when the bearing is not 0, that is, while
                        // the map is rotated away from north.
                        if(mapCompassView != null && mapView.getCameraPosition().bearing != 0) {
                            mapCompassView.startAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.anim.enter_from_bottom));
                            mapCompassView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        // Debounces the controller return. If the camera goes idle at t and a new gesture starts
        // at t+300 ms, the pending show is removed; the controls appear 500 ms after the last
        // idle.
        mapView.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() { //Map
            @Override
            public void onCameraIdle() {
                Logger.d("map", "OnCameraIdle");
                controllerAnimationHandler.removeCallbacks(controllerAnimationRunnable);

                // when entering direction mode, keep the controller invisible
                if (currentMode != 2) {
                    // In mode 2 nothing is posted, so the controls stay hidden for the whole
                    // direction search.
                    controllerAnimationHandler.postDelayed(controllerAnimationRunnable, 500);
                }
            }
        });


        // Decides what a marker tap opens. Clusters zoom in; single markers are routed by cluster
        // group and data. The listener always returns true, so the map's default marker handling
        // never runs.
        mapView.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() { //Map
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A null marker is consumed with no other action.
                if (marker == null) {
                    Log.i("map2", "marker is null");
                    return true;
                }

                hideSearchAndLayer();

                if (marker.isCluster()) {
                    // For example, at zoom 12 with the default factor of 1 the target is 13.1,
                    // lowered to the map's maximum zoom when it would go past it.
                    int tapAndZoomFactor = TAConfigurations.getInt("incremental_value_for_tap_and_zoom", 1);
                    float currentZoomLevel = mapView.getCameraPosition().zoom + tapAndZoomFactor + 0.1f;
                    if (currentZoomLevel > mapView.getMaxZoomLevel()) {
                        currentZoomLevel = mapView.getMaxZoomLevel();
                    }
                    mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), currentZoomLevel));
                    // Autozoom & Follow mode
                    toggleOffFollowMe();
                    Logger.i("map2", "marker is cluster, animating camera....");
                } else {
                    // Marker data comes first from getMarkerData. Group 66 uses the snippet only
                    // when that lookup gives null, while groups 97 and 107 always replace it with
                    // the snippet.
                    String strMarkerMainData = getMarkerData(marker);
                    if (strMarkerMainData == null) {
                        // markers of this group keep their data in the snippet
                        if (marker.getClusterGroup() == 66) {
                            strMarkerMainData = marker.getSnippet();
                        }
                    }
                    // markers of these groups always keep their data in the snippet
                    if(marker.getClusterGroup() == 97){
                        strMarkerMainData = marker.getSnippet();
                    }
                    if(marker.getClusterGroup() == 107){
                        strMarkerMainData = marker.getSnippet();
                    }

                    // this is for overlapped marker feature
                    boolean isOverLapMarker = false;
                    // The overlap flag is read from the "isOverLapped" key of the marker's JSON.
                    // If parsing fails, the flag stays false and the marker is handled as a single
                    // marker.
                    if(TAConfigurations.getBoolean("enable_feature_overlapped_marker", false) && (strMarkerMainData != null)){
                        try {
                            JSONObject objJSONData = new JSONObject(strMarkerMainData);
                            isOverLapMarker = objJSONData.optBoolean("isOverLapped", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }



                    if (!isOverLapMarker) {
                        // If a content url exists for the marker's group, fetch the detail and show it
                        String strMarkerContentUrl = MapUtilities.getMarkerContentUrl(marker.getClusterGroup());
                        if (!strMarkerContentUrl.isEmpty()) {
                            if(strMarkerMainData != null) {
                                getMarkerDetailAndShow(strMarkerMainData, strMarkerContentUrl, marker.getClusterGroup());
                            }
                        } else {
                            // groups 10 and 103 are traffic camera markers
                            if (marker.getClusterGroup() == 10 || marker.getClusterGroup() == 103) {
                                Log.i("map2", "is ama camera marker");
                                Intent objIntentTrafficCamera;
                                if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                                    objIntentTrafficCamera = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                                } else {
                                    objIntentTrafficCamera = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                                }
                                // The location goes to the camera screen as "latitude|longitude"
                                // text, for example a marker at 45.5, -73.6 gives "45.5|-73.6".
                                String strPinMarkerLoc = marker.getPosition().latitude + "|" + marker.getPosition().longitude;
                                if(strMarkerMainData!= null) {
                                    // Parsed only to take the camera name; without marker data the
                                    // camera screen gets no "camera_name" extra.
                                    Cameras consistentCamera = new Gson().fromJson(strMarkerMainData, Cameras.class);
                                    objIntentTrafficCamera.putExtra("camera_name", consistentCamera.getName());
                                }
                                objIntentTrafficCamera.putExtra("TrafficCameraGeoLocation", strPinMarkerLoc);
                                if (marker.getClusterGroup() == 103) {
                                    objIntentTrafficCamera.putExtra("isPACamera", true);
                                } else {
                                    objIntentTrafficCamera.putExtra("isPACamera", false);
                                }
                                // Started for a result, so that screen's result comes back to this
                                // activity with request code 9527.
                                startActivityForResult(objIntentTrafficCamera, 9527);
                            } else {
                                if(strMarkerMainData != null) {
                                    showMarkerDetail(marker.getClusterGroup(), strMarkerMainData);
                                }
                            }
                        }
                    } else {
                        // The list data is built for the tapped position before the popup is set
                        // up and shown, and accessibility for the views behind it is turned off.
                        generateOverlappedMarkersData(marker.getPosition().latitude, marker.getPosition().longitude);
                        setupOverlappedMarkerPopup();
                        rlOverlappedMarkerListPopup.setVisibility(View.VISIBLE);
                        disableAccessibilityForPopUpOrSlideUp();
                        if (overlappedMarkerListAdapter != null) {
                            overlappedMarkerListAdapter.notifyDataSetInvalidated();
                        }
                        // The list is sized with the screen width less 80 dp and a height limit of
                        // 460 dp, both turned into pixels for the device density.
                        int additionalHeight = Convert.dpToPx(80);
                        int listPopupMaxHeight = Convert.dpToPx(460);
                        Utilities.setTotalHeightToListView(lvOverlappedMarkerList, (gDm.widthPixels - additionalHeight), listPopupMaxHeight);
                    }
                }
                return true;
            }
        });

        // Each enabled and toggled-on feature is checked on its own at the pressed point and
        // current zoom, so one long press can request several popups.
        mapView.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() { //Map
            @Override
            public void onMapLongClick(LatLng latLng) {
                // Enable condition
                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_road_conditions", false) && TAConfigurations.getBoolean("layer_road_condition_toggle", true)){
                    checkRoadConditionAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                }

                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_towzone", false) && TAConfigurations.getBoolean("layer_towzone_toggle", true)){
                    checkTowZoneAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                }

                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_parkways", false) && TAConfigurations.getBoolean("layer_parkways_toggle", true)){
                    checkParkwayAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                }

                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_closures_polyline", false) && TAConfigurations.getBoolean("layer_closures_polyline_toggle", true)){
                    checkClosurePolylineAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                }

                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_evacuationroutes", false) && TAConfigurations.getBoolean("layer_evacuationroutes_toggle", true)){
                    checkEvacuationRoutesAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                }

                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_winterroadzone", false) && TAConfigurations.getBoolean("layer_winterroadzone_toggle", true)){
                    checkLongPressAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom, "winterroadzone");
                }

                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_forcasteddriving", false) && TAConfigurations.getBoolean("layer_forcasteddriving_toggle", true)){
                    checkForecastedDrivingAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                }

                // Seasonal load is checked only when its marker type is "polyline" in any letter
                // case; an empty or other type is skipped here.
                if((mapView != null) && TAConfigurations.getBoolean("enable_feature_seasonal_load", false) && TAConfigurations.getBoolean("layer_seasonal_load_toggle", true) && !TAConfigurations.getString("seasonal_load_marker_type", "").isEmpty()){
                    if(TAConfigurations.getString("seasonal_load_marker_type", "").equalsIgnoreCase("polyline")){
                        checkSeasonalLoadAndShowPopUp(latLng.latitude, latLng.longitude, mapView.getCameraPosition().zoom);
                    }
                }
            }
        });

    }

    // Convert View to Bitmap
    public static Bitmap loadBitmapFromView(View v) {
        // Measuring with 0 specs is an unspecified measure, so the view takes its natural content
        // size and no parent is needed.
        v.measure(0, 0);
        // The bitmap matches the measured size. Bitmap.createBitmap throws if either size is 0.
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas cavs = new Canvas(b);
        // The view is laid out by hand because it is not attached to a window, and draw needs the
        // view's bounds to be set.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.draw(cavs);
        return b;

    }

}
