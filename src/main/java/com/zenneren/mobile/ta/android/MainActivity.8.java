/*
 * Drives the traffic-alert ("advance monitor") editor inside the main screen: initAddAlerts binds
 * the alert panel and its weekday-repeat sub-panel, and the Save button routes to either an update
 * or a create request. addTrafficAlert, updateAdvanceMonitor and deleteAdvMonitor each serialise a
 * request object with Gson and send it through ServerDelegate's Volley helper, then fix up the
 * local alert list, the list adapter and the empty/non-empty views in the success callback. The
 * fields currentNotificationData, currentRouteId and currentCombineRoute carry the alert or route
 * being edited, and they must be set before the panel is shown. The time picker and the seven
 * repeat switches are the single source of time and days for every request and every local update.
 */
package com.zenneren.mobile.ta.android;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DeleteAdvMonitorRequest;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.NotificationsRequest;
import com.zenneren.mobile.ta.android.json.UpdateNotificationsRequest;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.util.ArrayList;
import java.util.TimeZone;
import org.json.JSONObject;

/**
 * Besides the alert editor, the activity listens for text-to-speech initialisation, the Maps SDK
 * initialisation callback and permission results, all through the interfaces it implements.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    private RelativeLayout rlAddAlerts;
    private LinearLayout llAddAlertsPopup;
    private LinearLayout llAddAlertsRepeat;
    private RelativeLayout rlAddAlertsActivate;
    private TextView tvAddAlertsCancel;
    private TextView tvAddAlertsTitle;
    private TextView tvAddAlertsSave;
    private TextView tvAddAlertsDivider;
    private TextView tvAddAlertsRepeat;
    private TextView tvAddAlertsRepeatContent;
    private TextView tvAddAlertsActivate;
    private SwitchCompat swAddAlertsActivate;
    private ImageView ivAddAlertsNext;
    private TimePicker tpAddAlerts;
    /**
     * Alerts of the route shown in the route-detail popup, backing my511RouteAlertListAdapter. Add
     * and delete callbacks change it in place and then notify the adapter, so the adapter must be
     * built over this same list instance.
     */
    private final ArrayList<NotificationData> currentRouteNotificationData;
    private My511RouteAlertListAdapter my511RouteAlertListAdapter;
    private TextView tvRepeatTitle;
    private TextView tvRepeatDivider;
    private TextView tvRepeatMonday;
    private TextView tvRepeatTuesday;
    private TextView tvRepeatWednesday;
    private TextView tvRepeatThursday;
    private TextView tvRepeatFriday;
    private TextView tvRepeatSaturday;
    private TextView tvRepeatSunday;
    private SwitchCompat swRepeatMonday;
    private SwitchCompat swRepeatTuesday;
    private SwitchCompat swRepeatWednesday;
    private SwitchCompat swRepeatThursday;
    private SwitchCompat swRepeatFriday;
    private SwitchCompat swRepeatSaturday;
    private SwitchCompat swRepeatSunday;
    private FrameLayout llRepeatPopup;
    private ImageView ivRepeatBack;
    /**
     * Route to create an alert for when no existing alert is being edited. The value -1 means
     * none, and Save then sends nothing.
     */
    private int currentRouteId = -1;
    private LinearLayout llMy511RouteDetailPopup;
    /**
     * Holds the alert list of the route-detail popup. It is shown when
     * currentRouteNotificationData has entries; llRouteAddsOnEmpty is shown when it has none.
     */
    private LinearLayout llRouteAddsOnAdd;
    private LinearLayout llRouteAddsOnEmpty;
    /**
     * The favourites view and rlMy511RouteDetail are the screens that can sit under the alert
     * panel. Closing or saving the panel gives accessibility back to whichever of them is visible.
     */
    private View myFavoriteView;
    private View rlMy511RouteDetail;
    /**
     * Route whose local route id is used for the entry added to currentRouteNotificationData after
     * a create succeeds.
     */
    private CombineRoute currentCombineRoute;
    /**
     * When non-null, Save edits this existing alert instead of creating one. Delete removes this
     * exact object from the local list.
     */
    private NotificationData currentNotificationData;

    /**
     * Must run before any handler or request method below, because they all read the views looked
     * up here. The repeat switches keep their state between panel openings.
     */
    private void initAddAlerts() {
        rlAddAlerts = findViewById(R.id.rl_add_alerts);
        llAddAlertsPopup = findViewById(R.id.ll_add_alerts_popup);
        llAddAlertsRepeat = findViewById(R.id.ll_add_alerts_repeat);
        rlAddAlertsActivate = findViewById(R.id.rl_add_alerts_activate);
        tvAddAlertsCancel = findViewById(R.id.tv_add_alerts_cancel);
        tvAddAlertsTitle = findViewById(R.id.tv_add_alerts_title);
        tvAddAlertsSave = findViewById(R.id.tv_add_alerts_save);
        tvAddAlertsDivider = findViewById(R.id.tv_add_alerts_divider);
        tvAddAlertsRepeat = findViewById(R.id.tv_add_alerts_repeat);
        tvAddAlertsRepeatContent = findViewById(R.id.tv_add_alerts_repeat_content);
        tvAddAlertsActivate = findViewById(R.id.tv_add_alerts_activate);
        ivAddAlertsNext = findViewById(R.id.iv_add_alerts_next);
        swAddAlertsActivate = findViewById(R.id.sw_add_alerts_activate);
        tpAddAlerts = findViewById(R.id.tp_add_alerts);
        llRepeatPopup = findViewById(R.id.ll_repeat_popup);
        tvRepeatTitle = findViewById(R.id.tv_repeat_title);
        tvRepeatDivider = findViewById(R.id.tv_repeat_divider);
        tvRepeatMonday = findViewById(R.id.tv_repeat_monday);
        tvRepeatTuesday = findViewById(R.id.tv_repeat_tuesday);
        tvRepeatWednesday = findViewById(R.id.tv_repeat_wednesday);
        tvRepeatThursday = findViewById(R.id.tv_repeat_thursday);
        tvRepeatFriday = findViewById(R.id.tv_repeat_friday);
        tvRepeatSaturday = findViewById(R.id.tv_repeat_saturday);
        tvRepeatSunday = findViewById(R.id.tv_repeat_sunday);
        swRepeatMonday = findViewById(R.id.sw_repeat_monday);
        swRepeatTuesday = findViewById(R.id.sw_repeat_tuesday);
        swRepeatWednesday = findViewById(R.id.sw_repeat_wednesday);
        swRepeatThursday = findViewById(R.id.sw_repeat_thursday);
        swRepeatFriday = findViewById(R.id.sw_repeat_friday);
        swRepeatSaturday = findViewById(R.id.sw_repeat_saturday);
        swRepeatSunday = findViewById(R.id.sw_repeat_sunday);
        ivRepeatBack = findViewById(R.id.iv_repeat_back);
        // Cancel only hides the panel and restores accessibility. The route-detail view is checked
        // first, so it wins when it and the favourites view are both visible. The fallback
        // re-enables whatever popup or slide-up BaseActivity tracks.
        tvAddAlertsCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlAddAlerts.setVisibility(View.GONE);
                if (rlMy511RouteDetail != null && rlMy511RouteDetail.getVisibility() == View.VISIBLE) {
                    rlMy511RouteDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                } else if (myFavoriteView != null && myFavoriteView.getVisibility() == View.VISIBLE) {
                    myFavoriteView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                } else {
                    enableAccessibilityForPopUpOrSlideUp();
                }
            }
        });
        // Save does not hide the panel itself; only the success callbacks do. After a failed
        // request the panel stays open with its values, so the user can try again.
        tvAddAlertsSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlMy511RouteDetail != null && rlMy511RouteDetail.getVisibility() == View.VISIBLE) {
                    rlMy511RouteDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                } else if (myFavoriteView != null && myFavoriteView.getVisibility() == View.VISIBLE) {
                    myFavoriteView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
                } else {
                    enableAccessibilityForPopUpOrSlideUp();
                }
                // An existing alert is updated with its own route and monitor ids. Otherwise a new
                // alert is created for currentRouteId. When neither is set, nothing is sent.
                if (currentNotificationData != null) {
                    updateAdvanceMonitor(swAddAlertsActivate.isChecked(), currentNotificationData.getRouteId(), currentNotificationData.getAdvMonId());
                } else if (currentRouteId != -1) {
                    addTrafficAlert(currentRouteId);
                }
            }
        });
        llAddAlertsRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the alert popup's subtree from accessibility while the repeat sub-panel
                // is open keeps screen-reader focus on the weekday switches.
                llRepeatPopup.setVisibility(View.VISIBLE);
                llAddAlertsPopup.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            }
        });
        ivRepeatBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llRepeatPopup.setVisibility(View.GONE);
                // Rebuilds the repeat summary from the switches, Monday to Sunday, using localised
                // day names and ", ". The days sent to the server instead use the numeric tokens
                // built in the request methods.
                StringBuilder stringBuilder = new StringBuilder();
                appendNewDay(stringBuilder, swRepeatMonday, getString(R.string.mon), ", ");
                appendNewDay(stringBuilder, swRepeatTuesday, getString(R.string.tue), ", ");
                appendNewDay(stringBuilder, swRepeatWednesday, getString(R.string.wed), ", ");
                appendNewDay(stringBuilder, swRepeatThursday, getString(R.string.thu), ", ");
                appendNewDay(stringBuilder, swRepeatFriday, getString(R.string.fri), ", ");
                appendNewDay(stringBuilder, swRepeatSaturday, getString(R.string.sat), ", ");
                appendNewDay(stringBuilder, swRepeatSunday, getString(R.string.sun), ", ");
                tvAddAlertsRepeatContent.setText(stringBuilder.toString());
                llAddAlertsPopup.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        });
    }


    /**
     * Sends a create request for mRouteId from the current picker and switch values. Exceptions
     * thrown while building or sending are only printed, and no dialog is shown.
     */
    private void addTrafficAlert(int mRouteId) {
        try {
            Gson gson = new Gson();
            NotificationsRequest notificationsRequest = new NotificationsRequest();
            notificationsRequest.setDeviceId(TAContext.getHashedDeviceID());
            notificationsRequest.setRouteId(mRouteId);
            // Hour and minute are zero-padded to two digits, so 7 h 5 min becomes "07:05".
            notificationsRequest.setDepartureTime(String.format("%02d", tpAddAlerts.getCurrentHour()) + ":" + String.format("%02d", tpAddAlerts.getCurrentMinute()));
            notificationsRequest.setActive(swAddAlertsActivate.isChecked());
            StringBuilder stringBuilder = new StringBuilder();
            // Monday through Sunday map to the tokens "1" through "7", offered in that order with
            // "," as the separator. The same mapping is repeated wherever days are sent or stored,
            // so changing one copy means changing them all.
            stringBuilder = appendNewDay(stringBuilder, swRepeatMonday, "1", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatTuesday, "2", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatWednesday, "3", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatThursday, "4", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatFriday, "5", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatSaturday, "6", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatSunday, "7", ",");
            notificationsRequest.setDaysOfWeek(stringBuilder.toString());
            // The device's zone ID is sent with the time, so the departure time is read in the
            // user's local zone.
            notificationsRequest.setTimezone(TimeZone.getDefault().getID());

            ClickStreamV2.logEvent("Advanced Monitoring - [Create...]", "Value:", notificationsRequest.toString());

            String requestJsonStr = gson.toJson(notificationsRequest);
            // The URL is base_url plus app_identifier plus the endpoint path, with the API key as
            // a query parameter. A default base URL and empty identifier and key are used when the
            // configuration lacks them.
            ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, TAConfigurations.getString("base_url", "https://transit.example/ext_api/") +
                    TAConfigurations.getString("app_identifier", "") + APIResource.URL_ADD_ADVANCE_MONITOR +
                    "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""), requestJsonStr, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A feature flag chooses between two server list loaders. Both update and
                    // delete choose the same way.
                    if (TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)) {
                        loadNotificationV7FromServer();
                    } else {
                        loadNotificationFromServer();
                    }
                    Logger.d("addAdvanceMonitor", "response=" + response.toString());
                    if (rlAddAlerts != null) {
                        rlAddAlerts.setVisibility(View.GONE);
                    }
                    // Mirrors the new alert into the route-detail list only while that popup is
                    // open. Otherwise the server reload alone brings the list up to date.
                    if (llMy511RouteDetailPopup.getVisibility() == View.VISIBLE) {

                        if (currentCombineRoute != null && currentCombineRoute.getLocalRoute() != null) {
                            // The local copy repeats the request values but reads the picker and
                            // switches at response time. Its route id comes from
                            // currentCombineRoute's local route, not from mRouteId.
                            NotificationData notificationData = new NotificationData();
                            notificationData.setDeviceId(TAContext.getHashedDeviceID());
                            notificationData.setRouteId(currentCombineRoute.getLocalRoute().getId());
                            notificationData.setDepartureTime(String.format("%02d", tpAddAlerts.getCurrentHour()) + ":" + String.format("%02d", tpAddAlerts.getCurrentMinute()));
                            notificationData.setActive(swAddAlertsActivate.isChecked());
                            if (response != null) {
                                // The server-assigned monitor id is stored so this entry can later
                                // be updated or deleted. A missing "advmon_id" gives 0.
                                notificationData.setAdvMonId(response.optInt("advmon_id", 0));
                            }
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder = appendNewDay(stringBuilder, swRepeatMonday, "1", ",");
                            stringBuilder = appendNewDay(stringBuilder, swRepeatTuesday, "2", ",");
                            stringBuilder = appendNewDay(stringBuilder, swRepeatWednesday, "3", ",");
                            stringBuilder = appendNewDay(stringBuilder, swRepeatThursday, "4", ",");
                            stringBuilder = appendNewDay(stringBuilder, swRepeatFriday, "5", ",");
                            stringBuilder = appendNewDay(stringBuilder, swRepeatSaturday, "6", ",");
                            stringBuilder = appendNewDay(stringBuilder, swRepeatSunday, "7", ",");
                            notificationData.setDaysOfWeek(stringBuilder.toString());
                            currentRouteNotificationData.add(notificationData);
                        }
                        if (my511RouteAlertListAdapter != null) {
                            my511RouteAlertListAdapter.notifyDataSetChanged();
                        }
                        // Toggles between the empty placeholder and the list. For example, one
                        // alert added to an empty list gives size 1, so the placeholder hides and
                        // the list shows.
                        if (currentRouteNotificationData.size() == 0) {
                            llRouteAddsOnEmpty.setVisibility(View.VISIBLE);
                            llRouteAddsOnAdd.setVisibility(View.GONE);
                        } else {
                            llRouteAddsOnEmpty.setVisibility(View.GONE);
                            llRouteAddsOnAdd.setVisibility(View.VISIBLE);
                        }
                    }
                    showNormalDialog(getString(R.string.traffic_alert_added_successfully));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure, nothing local is changed and only a failure dialog is shown.
                    Logger.d("addAdvanceMonitor", "error=" + error.toString());
                    showNormalDialog(getString(R.string.traffic_alert_added_failed));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a PUT with the alert's existing route and monitor ids plus the time, days and active
     * flag now in the panel. The app id defaults to 1 when it is not configured.
     */
    private void updateAdvanceMonitor(boolean active, int routeId, int advMonId) {
        try {
            Gson gson = new Gson();
            UpdateNotificationsRequest notificationsRequest = new UpdateNotificationsRequest();
            notificationsRequest.setActive(active);
            notificationsRequest.setAdvMonId(advMonId);
            notificationsRequest.setDeviceId(TAContext.getHashedDeviceID());
            notificationsRequest.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
            notificationsRequest.setRouteId(routeId);
            notificationsRequest.setDepartureTime(String.format("%02d", tpAddAlerts.getCurrentHour()) + ":" + String.format("%02d", tpAddAlerts.getCurrentMinute()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder = appendNewDay(stringBuilder, swRepeatMonday, "1", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatTuesday, "2", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatWednesday, "3", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatThursday, "4", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatFriday, "5", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatSaturday, "6", ",");
            stringBuilder = appendNewDay(stringBuilder, swRepeatSunday, "7", ",");
            notificationsRequest.setDaysOfWeek(stringBuilder.toString());
            notificationsRequest.setTimezone(TimeZone.getDefault().getID());

            ClickStreamV2.logEvent("Advanced Monitoring - [Create...]", "Value:", notificationsRequest.toString());

            String requestJsonStr = gson.toJson(notificationsRequest);
            ServerDelegate.volleyJsonObjectRequest(Request.Method.PUT, TAConfigurations.getString("base_url", "https://transit.example/ext_api/") +
                    TAConfigurations.getString("app_identifier", "") + APIResource.URL_UPDATE_ADVANCE_MONITOR +
                    "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""), requestJsonStr, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.d("updateAdvanceMonitor", "response=" + response.toString());
                    // Edits currentNotificationData in place instead of reloading, so the row
                    // already in the adapter shows the new time, days and active state once it is
                    // notified.
                    if (currentNotificationData != null) {
                        currentNotificationData.setDepartureTime(String.format("%02d", tpAddAlerts.getCurrentHour()) + ":" + String.format("%02d", tpAddAlerts.getCurrentMinute()));
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder = appendNewDay(stringBuilder, swRepeatMonday, "1", ",");
                        stringBuilder = appendNewDay(stringBuilder, swRepeatTuesday, "2", ",");
                        stringBuilder = appendNewDay(stringBuilder, swRepeatWednesday, "3", ",");
                        stringBuilder = appendNewDay(stringBuilder, swRepeatThursday, "4", ",");
                        stringBuilder = appendNewDay(stringBuilder, swRepeatFriday, "5", ",");
                        stringBuilder = appendNewDay(stringBuilder, swRepeatSaturday, "6", ",");
                        stringBuilder = appendNewDay(stringBuilder, swRepeatSunday, "7", ",");
                        currentNotificationData.setDaysOfWeek(stringBuilder.toString());
                        currentNotificationData.setActive(swAddAlertsActivate.isChecked());
                        if (my511RouteAlertListAdapter != null) {
                            my511RouteAlertListAdapter.notifyDataSetChanged();
                        }
                    }
                    // Hides the panel only after success, as in the create path.
                    if (rlAddAlerts != null) {
                        rlAddAlerts.setVisibility(View.GONE);
                    }
                    showNormalDialog(getString(R.string.update_alert_successfully));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("updateAdvanceMonitor", "error=" + error.toString());
                    showNormalDialog(getString(R.string.failed_update_alert));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the alert with advmonId on the server. The local removal is done by object, not by
     * id, so callers must first set currentNotificationData to the entry that has this id.
     */
    private void deleteAdvMonitor(int advmonId) {
        try {
            Gson gson = new Gson();
            DeleteAdvMonitorRequest deleteAdvMonitorRequest = new DeleteAdvMonitorRequest();
            deleteAdvMonitorRequest.setDeviceId(TAContext.getHashedDeviceID());
            deleteAdvMonitorRequest.setAdvmonId(advmonId);
            // The body carries only the hashed device id and the monitor id.
            String requestJsonStr = gson.toJson(deleteAdvMonitorRequest);
            ServerDelegate.volleyJsonObjectRequest(Request.Method.PUT, TAConfigurations.getString("base_url", "https://transit.example/ext_api/") +
                    TAConfigurations.getString("app_identifier", "") + APIResource.URL_DELETE_ADVANCE_MONITOR +
                    "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""), requestJsonStr, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Logger.d("deleteAdvMonitor", "response=" + response.toString());
                    if (TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)) {
                        loadNotificationV7FromServer();
                    } else {
                        loadNotificationFromServer();
                    }
                    // ArrayList.remove uses equals, so whether the row disappears locally depends
                    // on NotificationData's equality. When currentNotificationData is null, only
                    // the server reload reflects the deletion.
                    if (currentNotificationData != null) {
                        currentRouteNotificationData.remove(currentNotificationData);
                    }
                    if (my511RouteAlertListAdapter != null) {
                        my511RouteAlertListAdapter.notifyDataSetChanged();
                    }
                    // Recomputes the empty/list toggle after removal. Deleting the last alert
                    // leaves size 0 and brings back the placeholder.
                    if (currentRouteNotificationData.size() == 0) {
                        llRouteAddsOnEmpty.setVisibility(View.VISIBLE);
                        llRouteAddsOnAdd.setVisibility(View.GONE);
                    } else {
                        llRouteAddsOnEmpty.setVisibility(View.GONE);
                        llRouteAddsOnAdd.setVisibility(View.VISIBLE);
                    }
                    showNormalDialog(getString(R.string.remove_alert_successfully));
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed delete leaves the local list unchanged and shows a failure dialog.
                    Logger.d("deleteAdvMonitor", "error=" + error.toString());
                    showNormalDialog(getString(R.string.failed_delete_alert));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
