/*
 * Part of the main screen activity. It fetches advance-monitor notifications from one of two
 * server endpoints, stores them in the shared CurrentFavouriteLists singleton, and refreshes the
 * route list adapter so rows pick them up. It also drives the add-way-point panel: a separate map
 * whose centre is captured as a way point, checked against consolidatedWayPoints for the
 * five-point cap and for near duplicates, then drawn and listed. Group layers are parsed from
 * configuration JSON, sorted, and a current index is chosen and written back to TAConfigurations.
 * initModeSwitchInDriveMode reads the allow_multiple_group_selection flag that initGroupLayersData
 * stores, so it only reflects the configuration once that method has run.
 */
package com.zenneren.mobile.ta.android;

import android.content.DialogInterface;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.OnMapReadyCallback;
import com.androidmapsextensions.SupportMapFragment;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.NotificationDataV7;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks{

    private LinearLayout llAddWayPointPopup;
    private LinearLayout ll_add_way_point_popup_des;
    private CardView c_add_way_point_popup;
    private LinearLayout llActiveRouteBottomBar;
    private TextView tvWayPointDescription;
    private TextView tvWayPointClose;
    private TextView tvWayPointAdd;
    private ListView lvWayPoint;
    private ImageView ivAddWayPointIndicator;
    private WayPointListAdapter wayPointListAdapter;
    private TextView tvActiveRouteTitle;
    private TextView tvActiveRouteDuration;
    private TextView tvActiveRouteDistance;
    private TextView tvActiveRouteExit;
    private ImageView ivActiveRouteDetails;
    private ImageView ivActiveRouteIcon;
    private ImageView ivActiveRouteDriveMode;

    private AppCompatImageView ivCloseModeSwitch;
    private RelativeLayout rlModeSwitchPopup;

    //active route
    private RelativeLayout rlActiveRoute;
    private RelativeLayout rlAddWayPoint;
    private RelativeLayout rlActiveRouteDriveModeIcon;
    private LinearLayout llDetailsOfTrip;
    // add way point map
    private GoogleMap mapViewWayPoint;
    /**
     * Way points added on the way-point map, in insertion order. The add handler caps the list at
     * five and rejects near duplicates through isWayPointExist. Each new entry's index is passed
     * to drawWayPointMarkerOnWayPointMap.
     */
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();

    // ====== Drive Mode Variables ====== //
    private int currentMode = 0;
    /**
     * May still be null when notifications arrive, so both loaders check it before calling
     * notifyDataSetChanged.
     */
    private My511RouteListAdapter my511RouteListAdapter;

    // ====== Group Layer Feature ====== //
    private final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    /**
     * Index into groupLayers after sorting by order, persisted under group_layers_current_index;
     * 65535 is read back as "nothing stored yet".
     */
    private int currentGroupLayerIndex = 0;
    private ImageView ivDriveModeGroupLayer;
    private ImageView ivDriveModeGroupLayerBackground;
    /**
     * Pending callback posted on the mode switch popup's handler; closing the popup removes it so
     * it does not run afterwards.
     */
    private Runnable modeSwitchRunnable;

    // ===============================================
    // Loading Notifications from Server Methods
    // ===============================================

    private void loadNotificationV7FromServer() {
        try{
            // The URL is base_url + app_identifier + endpoint path, then device_id and api key
            // query parameters. A missing app_identifier or api key falls back to an empty string,
            // so the URL is still built, just without those values.
            String url = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_GET_ADVANCE_MONITOR_LIST_V7 + "?" +
                    APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() + "&" +
                    APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

            // The V7 endpoint is read as a string because its body is an object carrying a message
            // and an advs list, not the bare array the older endpoint returns.
            ServerDelegate.volleyStringRequest(Request.Method.GET
                    , url, "", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Logger.d("notifications", "response="+response);

                            Gson gson = new Gson();
                            NotificationDataV7 data = gson.fromJson(response , NotificationDataV7.class);
                            String message = data.getMessage();
                            // The message is stored even when it is null or empty, so an earlier
                            // status message is always overwritten by the latest response.
                            TAConfigurations.setString("Advance_monitoring_trans_status_message" , message);
                            // A dialog is shown only for a non-empty message; its single OK button
                            // just dismisses it, and the empty negative label with a null listener
                            // leaves only that button.
                            if(message != null && !message.isEmpty()){
                                showDialog("", message, "OK",new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                }, "", null, false);
                            }
                            ArrayList<NotificationData> notifications = data.getAdvs();

                            // A null advs list leaves the previously stored notifications in place
                            // instead of clearing them.
                            if (notifications != null) {
                                CurrentFavouriteLists.getInstance().setNotificationData(notifications);
                            }
                            // The adapter is refreshed after storing, so the route rows read the
                            // new notification data from the singleton.
                            if(my511RouteListAdapter != null){
                                my511RouteListAdapter.notifyDataSetChanged();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // Failures are only logged; stored notifications and the saved status
                            // message stay as they were.
                            Logger.d("notifications", "error="+error.toString());
                        }
                    });

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    private void loadNotificationFromServer() {
        try{


            String url = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_GET_ADVANCE_MONITOR_LIST + "?" +
                    APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() + "&" +
                    APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

            // The older endpoint returns a bare JSON array of notifications, so an array request
            // is used here.
            ServerDelegate.volleyJsonArrayRequest(Request.Method.GET
                    , url, "", new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {

                            Logger.d("notifications", "response="+response);

                            Gson gson = new Gson();
                            // The TypeToken keeps the generic type ArrayList<NotificationData>, so
                            // Gson builds NotificationData elements rather than generic maps.
                            Type type = new TypeToken<ArrayList<NotificationData>>() {
                            }.getType();
                            // The already-parsed array is turned back into text so Gson can map it
                            // onto the model classes.
                            ArrayList<NotificationData> notificationList = gson.fromJson(response.toString(), type);
                            if (notificationList != null) {
                                CurrentFavouriteLists.getInstance().setNotificationData(notificationList);
                            }
                            if(my511RouteListAdapter != null){
                                my511RouteListAdapter.notifyDataSetChanged();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            Logger.d("notifications", "error="+error.toString());
                        }
                    });

        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Builds a connector-joined day list from switch states, returning the same builder so calls
     * can chain. For example, starting from "Mon" with a checked switch, "Tue" and ", ", the
     * result is "Mon, Tue". An unchecked switch leaves the builder unchanged, and the first day
     * added gets no leading connector.
     */
    private StringBuilder appendNewDay(StringBuilder originalString, SwitchCompat switchCompat, String dayName, String connector) {
        if (switchCompat.isChecked()) {
            if (originalString.length() > 0) {
                originalString.append(connector).append(dayName);
            } else {
                originalString.append(dayName);
            }
        }
        return originalString;
    }

    /**
     * Same joining rule as appendNewDay, but driven by a plain boolean instead of a switch's
     * checked state.
     */
    private StringBuilder appendNewDayByStatus(StringBuilder originalString, boolean status, String dayName, String connector) {
        if (status) {
            if (originalString.length() > 0) {
                originalString.append(connector).append(dayName);
            } else {
                originalString.append(dayName);
            }
        }
        return originalString;
    }

    private void initWayPointMap() {
        // If the fragment is not found, mapViewWayPoint is never assigned.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.mv_way_point);
        if (mapFragment != null) {
            mapFragment.getExtendedMapAsync(
                    new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            // Assigned asynchronously. The add handler reads the camera target
                            // from this field, so it relies on the map having loaded before Add is
                            // tapped.
                            mapViewWayPoint = googleMap;
                            // The night style is applied only in dark mode; otherwise the map
                            // keeps its default style.
                            if(Utilities.isDarkMode()) {
                                mapViewWayPoint.setMapStyle(MapStyleOptions.loadRawResourceStyle(MainActivity.this, R.raw.night_mode_map_style));
                            }
                        }

                    }
            );
        }
    }

    private void initAddWayPoint() {
        initWayPointMap();
        rlAddWayPoint = findViewById(R.id.rl_add_way_point);
        llAddWayPointPopup = findViewById(R.id.ll_add_way_point_popup);
        ll_add_way_point_popup_des = findViewById(R.id.ll_add_way_point_popup_des);
        c_add_way_point_popup = findViewById(R.id.c_add_way_point_popup);
        tvWayPointDescription = findViewById(R.id.tv_way_point_description);
        tvWayPointClose = findViewById(R.id.tv_way_point_close);
        tvWayPointAdd = findViewById(R.id.tv_way_point_add);
        ivAddWayPointIndicator = findViewById(R.id.iv_add_way_point_indicator);
        lvWayPoint = findViewById(R.id.lv_way_points);
        // The adapter starts with an empty item list; setEmptyView then shows the description text
        // for as long as the list has no rows.
        wayPointListAdapter = getWayPointListAdapter();
        lvWayPoint.setAdapter(wayPointListAdapter);
        lvWayPoint.setEmptyView(tvWayPointDescription);

        tvWayPointClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing hides the panel, restores the accessibility focus disabled while it was
                // open, and reruns the route search so it picks up the way points now in
                // consolidatedWayPoints.
                rlAddWayPoint.setVisibility(View.GONE);

                // restore focusable of views
                enableAccessibilityForPopUpOrSlideUp();

                // *** search route
                searchRoute();

            }
        });
        tvWayPointAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With five way points stored, the sixth tap only shows a warning and adds
                // nothing.
                if (consolidatedWayPoints.size() >= 5) {
                    showNormalDialog(getString(R.string.more_than_five_way_points_warning));
                } else {

                    // The candidate point is the map's camera target, i.e. the centre of the
                    // way-point map under the indicator.
                    if (isWayPointExist(mapViewWayPoint.getCameraPosition().target)) {
                        showNormalDialog(getString(R.string.way_point_exist_warning));
                    } else {

                        LatLng newLoc = mapViewWayPoint.getCameraPosition().target;
                        String newAddress = getAddressFromLatLong(newLoc);
                        Logger.d("test", "formattted address:"+newAddress);
                        // Keeps only the text before the first comma as a short label. For
                        // example, "12 Main St, Springfield" becomes "12 Main St". An address with
                        // no comma is kept whole.
                        int cutPosition = newAddress.indexOf(",");
                        String addressNew =  newAddress;
                        if (cutPosition != -1){
                            addressNew = newAddress.substring(0, cutPosition);
                        }
                        // The point is appended first, then the last element gets its address, and
                        // its index (size - 1) is passed to the marker drawing call.
                        consolidatedWayPoints.add(new WayPoints(newLoc));
                        consolidatedWayPoints.get(consolidatedWayPoints.size() - 1).setAddress(addressNew);
                        drawWayPointMarkerOnWayPointMap(consolidatedWayPoints.size() - 1);
                        if (wayPointListAdapter != null) {
                            wayPointListAdapter.notifyDataSetChanged();
                        }
                        // Once a way point exists, the close button is relabelled Apply; its click
                        // still hides the panel and searches the route.
                        tvWayPointClose.setText(getString(R.string.apply));
                    }
                }
            }
        });
    }

    private boolean isWayPointExist(LatLng coordinates) {
        if (consolidatedWayPoints.size() > 0) {
            for (WayPoints wp : consolidatedWayPoints) {
                // Two points match when both latitude and longitude differ by less than 1e-05
                // degrees, roughly a metre. For example, 45.000004 against 45.000000 differs by
                // 4e-06 and counts as existing.
                if (Math.abs(wp.getLat() - coordinates.latitude) < 1e-05 && Math.abs(wp.getLog() - coordinates.longitude) < 1e-05) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates the adapter over an empty list, mapping the tv_way_point_address key to the matching
     * view in item_way_point.
     */
    private WayPointListAdapter getWayPointListAdapter() {
        ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
        return new WayPointListAdapter(this, itemList, R.layout.item_way_point,
                new String[]{"tv_way_point_address"},
                new int[]{R.id.tv_way_point_address});
    }

    /**
     * Creates an alert menu adapter over an empty list, binding the tv_menu_alert_title key to its
     * TextView.
     */
    private MenuAlertAdapter getMenuAlertAdapter() {
        ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
        return new MenuAlertAdapter(this, itemList, R.layout.item_menu_alert,
                new String[]{"tv_menu_alert_title"},
                new int[]{R.id.tv_menu_alert_title});
    }

    private void initActiveRouteLayout() {



        rlActiveRoute = findViewById(R.id.rl_active_route);
        rlActiveRouteDriveModeIcon = findViewById(R.id.rl_active_route_drive_mode_icon);

        // The drive mode icon is shown unless the feature flag is explicitly false, since the
        // default is true.
        if (TAConfigurations.getBoolean("enable_feature_drive_mode", true)) {
            rlActiveRouteDriveModeIcon.setVisibility(View.VISIBLE);
        } else {
            rlActiveRouteDriveModeIcon.setVisibility(View.GONE);
        }


        // With the ads feature on, the active route layout gets 40dp top and 30dp bottom padding;
        // otherwise all padding is cleared.
        if (TAConfigurations.getBoolean("enable_feature_ads", false)) {
            rlActiveRoute.setPadding(0, Convert.dpToPx(40), 0, Convert.dpToPx(30));
        } else {
            rlActiveRoute.setPadding(0, 0, 0, 0);
        }

        llActiveRouteBottomBar = findViewById(R.id.ll_active_route_bottom_bar);
        tvActiveRouteTitle = findViewById(R.id.tv_active_route_title);
        tvActiveRouteDuration = findViewById(R.id.tv_active_route_duration);
        tvActiveRouteDistance = findViewById(R.id.tv_active_route_distance);
        tvActiveRouteExit = findViewById(R.id.tv_active_route_exit);
        ivActiveRouteDetails = findViewById(R.id.iv_active_route_details);
        ivActiveRouteIcon = findViewById(R.id.iv_active_route_icon);
        ivActiveRouteDriveMode = findViewById(R.id.iv_active_route_drive_mode);

        // click launch active drive card
        ivActiveRouteDriveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                driveModeShowUpAnimation();
            }
        });

        tvActiveRouteExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exiting resets to mode 0, clears the layer markers, and lets refreshViewsByMode
                // rebuild the views for that mode.
                currentMode = 0;
                clearAllLayerMarkers();
                refreshViewsByMode();
            }
        });

        ivActiveRouteDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the trip details. Opening hides the active route subtree from
                // accessibility and disables focus on underlying views; closing reverses both.
                if (llDetailsOfTrip.getVisibility() == View.GONE) {
                    llDetailsOfTrip.setVisibility(View.VISIBLE);

                    rlActiveRoute.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                    // disable focus to underlying views
                    disableAccessibilityForPopUpOrSlideUp();

                    // reinitCurrentTheme is called only when configTheme is null. The icon is
                    // tinted with the primary colour when details are open and with the secondary
                    // background colour when they close.
                    if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
                        String detailOpenColorCode = MyApplication.getInstance().configTheme.getColor().getPrimaryColor();
                        ivActiveRouteDetails.setColorFilter(Color.parseColor(detailOpenColorCode));
                    }
                } else {
                    llDetailsOfTrip.setVisibility(View.GONE);

                    rlActiveRoute.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);

                    // restore focus to views
                    enableAccessibilityForPopUpOrSlideUp();

                    if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
                        String detailCloseColorCode = MyApplication.getInstance().configTheme.getColor().getSecondaryBackgroundColor();
                        ivActiveRouteDetails.setColorFilter(Color.parseColor(detailCloseColorCode));
                    }
                }
            }
        });
    }

    //======== Group Layer Methods  ========//

    private void initGroupLayersData() {

        // The stored feature JSON holds a "groups" value whose keys each map to one GroupLayer;
        // without feature data, nothing below runs and groupLayers keeps its contents.
        String groupLayersFeatureData = TAConfigurations.getString("group_layers_feature_data", "");
        // 65535 is returned when no index has been stored yet.
        currentGroupLayerIndex = TAConfigurations.getInt("group_layers_current_index", 65535);

        if (!groupLayersFeatureData.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(groupLayersFeatureData);
                String groups = jsonObject.optString("groups", "");
                boolean allowMultipleSelection = jsonObject.optBoolean("allow_multiple_group_selection", false);
                // The multiple-selection flag is saved even when the groups value is empty.
                TAConfigurations.setBoolean("allow_multiple_group_selection", allowMultipleSelection);
                if (!groups.isEmpty()) {
                    jsonObject = new JSONObject(groups);
                    Iterator<String> keys = jsonObject.keys();
                    Gson gson = new GsonBuilder()
                            .serializeNulls()
                            .create();
                    // Cleared before filling, so rerunning this method does not duplicate layers.
                    // Disabled layers are skipped in the loop.
                    groupLayers.clear();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        GroupLayer groupLayer = gson.fromJson(String.valueOf(jsonObject.get(key)), GroupLayer.class);
                        if (groupLayer.isEnabled()) {
                            groupLayers.add(groupLayer);
                        }
                    }
                    if (groupLayers.size() > 0) {
                        Collections.sort(groupLayers, new Comparator<GroupLayer>() {
                            @Override
                            public int compare(GroupLayer o1, GroupLayer o2) {
                                // Sorts ascending by order. For example, orders 2, 1, 3 become 1,
                                // 2, 3.
                                return o1.getOrder() - o2.getOrder();
                            }
                        });
                        // 65535 marks that no index has been stored yet
                        if (currentGroupLayerIndex == 65535 || currentGroupLayerIndex >= groupLayers.size()) {
                            // Picks the first layer flagged as default. For example, with three
                            // layers and a stored index of 5, the index is out of range; if the
                            // second layer is the default, the index becomes 1.
                            for (int i = 0; i < groupLayers.size(); i++) {
                                if (groupLayers.get(i).isDefault()) {
                                    currentGroupLayerIndex = i;
                                    break;
                                }
                            }
                            // If no layer is the default, the index is still 65535 or the old
                            // out-of-range value, so it falls back to 0.
                            if (currentGroupLayerIndex >= groupLayers.size()) {
                                currentGroupLayerIndex = 0;
                            }
                            // The index is written back only when it was replaced, so a valid
                            // stored choice survives restarts.
                            TAConfigurations.setInt("group_layers_current_index", currentGroupLayerIndex);
                        }
                        // Saving current value to the config
                        TAConfigurations.setString("group_layers_current_value", gson.toJson(groupLayers.get(currentGroupLayerIndex)));
                        // The whole sorted, enabled-only list is saved; serializeNulls keeps null
                        // fields in the stored JSON.
                        TAConfigurations.setString("group_layers", gson.toJson(groupLayers));
                        // Layer ids are saved only when present; otherwise the previously stored
                        // group_layers_current_layer_ids stays unchanged.
                        if (groupLayers.get(currentGroupLayerIndex) != null && groupLayers.get(currentGroupLayerIndex).getLayerIds() != null) {
                            TAConfigurations.setString("group_layers_current_layer_ids", groupLayers.get(currentGroupLayerIndex).getLayerIds());
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged. groupLayers may already have been cleared and
                // partly refilled at that point.
                e.printStackTrace();
            }
        }
    }

    //======== Mode Switch Indication Feature Method  ========//

    private void initModeSwitchInDriveMode() {
        // The group layer button shows only when group layers and drive-mode switching are both
        // enabled and multiple group selection is not allowed.
        RelativeLayout rlDriveModeGroupLayer = findViewById(R.id.rl_drive_mode_group_layer);
        if (TAConfigurations.getBoolean("enable_feature_group_layers", false) &&
                TAConfigurations.getBoolean("enable_feature_mode_switch_in_drive_mode", false) &&
                !TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
            rlDriveModeGroupLayer.setVisibility(View.VISIBLE);
        } else {
            rlDriveModeGroupLayer.setVisibility(View.GONE);
        }
        ivDriveModeGroupLayer = findViewById(R.id.iv_drive_mode_group_layer);
        ivDriveModeGroupLayerBackground = findViewById(R.id.iv_drive_mode_group_layer_bg);

        // ivCloseModeSwitch and rlModeSwitchPopup are not looked up here, so they must already be
        // set before this method runs.
        ivCloseModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlModeSwitchPopup.setVisibility(View.GONE);
                // The handler is null while the view is detached; removing the callback stops a
                // pending modeSwitchRunnable from acting on a popup that was already closed by
                // hand.
                if (rlModeSwitchPopup.getHandler() != null) {
                    rlModeSwitchPopup.getHandler().removeCallbacks(modeSwitchRunnable);
                }
            }
        });

        rlDriveModeGroupLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the group layer button hands the switch over to modeSwitchAction.
                modeSwitchAction();
            }
        });
    }
}
