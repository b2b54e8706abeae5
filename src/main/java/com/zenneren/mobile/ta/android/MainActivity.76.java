/*
 * Drives a map screen with a panel of favourite routes and traffic cameras. Choosing a route by
 * list position fills a detail overlay with origin, destination and travel times. Those come from
 * a remote route's JSON marker list, or from a locally saved route profile whose alerts are
 * collected into a shared list that the alert adapter reads. The add-alert popup is then filled
 * from currentNotificationData, or from defaults when it is null. Tapping a camera row jumps the
 * map to that camera and switches follow-me off.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.EncodedMarker;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.utilities.Convert;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Screen metrics read only by setupMyFavoriteViewMarginTop, which uses just heightPixels.
     */
    private final DisplayMetrics gDm = new DisplayMetrics();

    private GoogleMap mapView;

    private ImageView ivMyFavoriteArrow;
    private View myFavoriteView;

    private ListView my511CamerasListView;
    private ScrollView svNoMy511Cameras;
    private View rlMy511RouteDetail;
    private TextView tvMy511RouteDetailOrinAddress;
    private TextView tvMy511RouteDetailDestinationAddress;
    private TextView tvMy511RouteDetailTimeContent;

    private LinearLayout llRouteAddsOnEmpty;
    private LinearLayout llRouteAddsOnAdd;

    private LinearLayout llAddAlertsPopup;
    private FrameLayout llRepeatPopup;
    private TextView tvAddAlertsSave;
    private SwitchCompat swAddAlertsActivate;
    private TextView tvAddAlertsRepeatContent;

    private SwitchCompat swRepeatMonday;
    private SwitchCompat swRepeatTuesday;
    private SwitchCompat swRepeatWednesday;
    private SwitchCompat swRepeatThursday;
    private SwitchCompat swRepeatFriday;
    private SwitchCompat swRepeatSaturday;
    private SwitchCompat swRepeatSunday;

    private TimePicker tpAddAlerts;

    private My511CameraListAdapter my511CameraListAdapter;
    private My511RouteAlertListAdapter my511RouteAlertListAdapter;

    /**
     * Stays -1 until a local route's detail is shown; showing a remote route does not reset it.
     */
    private int currentRouteId = -1;

    /**
     * One inner list per camera row; a tap on a row only ever uses the first camera in it.
     */
    private final ArrayList<ArrayList<My511Camera>> my511CameraArrays;
    /**
     * Indexed by the same position showMy511RouteDetail receives; when an entry has both a remote
     * and a local route, the remote one wins.
     */
    private final ArrayList<CombineRoute> combineRoutes;

    private CombineRoute currentCombineRoute;

    /**
     * Cleared and refilled each time a route detail opens, and only local routes add entries, so a
     * remote route always shows the empty alert state.
     */
    private final ArrayList<NotificationData> currentRouteNotificationData;

    /**
     * Null means the popup creates a new alert with default values; non-null means it edits this
     * alert and the button reads "update".
     */
    private NotificationData currentNotificationData;

    /**
     * Linear scan matching on exact, case-sensitive name; a null name or a null favourites list
     * gives false, and null profiles or names are skipped.
     */
    private boolean localRouteExist(String routeName) {
        if (CurrentFavouriteLists.getInstance().getFavouriteRoutes() != null && routeName != null) {
            for (RouteProfile routeProfile : CurrentFavouriteLists.getInstance().getFavouriteRoutes()) {
                if (routeProfile != null && routeProfile.getName() != null && routeProfile.getName().equals(routeName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one row map per alert of the current route, in list order, holding its departure
     * time.
     */
    private My511RouteAlertListAdapter getMy511RouteAlertListAdapter() {
        ArrayList<Map<String, String>> data = new ArrayList<>();
        for (int i = 0; i < currentRouteNotificationData.size(); i++) {
            Map<String, String> item = new HashMap<>();
            item.put("tv_title", currentRouteNotificationData.get(i).getDepartureTime());
            data.add(item);
        }

        return new My511RouteAlertListAdapter(this, data, R.layout.item_route_adds_on_alert,
                new String[]{"tv_alert_time"},
                new int[] {R.id.tv_alert_time});
    }

    /**
     * Must run after currentNotificationData is set, because that field alone decides edit mode
     * versus new-alert mode.
     */
    private void refreshAddAlertPopupByAlertData() {
        if (currentNotificationData != null) {
            tvAddAlertsSave.setText(R.string.update);

            // Days are matched by digit anywhere in the string, 1 for Monday through 7 for Sunday;
            // for example "1,3,5" checks Monday, Wednesday and Friday. A null value leaves every
            // switch as it was.
            String daysOfWeek = currentNotificationData.getDaysOfWeek();
            if (daysOfWeek != null) {
                swRepeatMonday.setChecked(daysOfWeek.contains("1"));
                swRepeatTuesday.setChecked(daysOfWeek.contains("2"));
                swRepeatWednesday.setChecked(daysOfWeek.contains("3"));
                swRepeatThursday.setChecked(daysOfWeek.contains("4"));
                swRepeatFriday.setChecked(daysOfWeek.contains("5"));
                swRepeatSaturday.setChecked(daysOfWeek.contains("6"));
                swRepeatSunday.setChecked(daysOfWeek.contains("7"));
            }

            // The summary is read back from the switches after they are set, so it always matches
            // what the user sees. Labels go in Monday-to-Sunday order with ", " as separator.
            StringBuilder stringBuilderRepeatContent = new StringBuilder();
            appendNewDay(stringBuilderRepeatContent, swRepeatMonday, getString(R.string.mon), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatTuesday, getString(R.string.tue), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatWednesday, getString(R.string.wed), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatThursday, getString(R.string.thu), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatFriday, getString(R.string.fri), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatSaturday, getString(R.string.sat), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatSunday, getString(R.string.sun), ", ");
            tvAddAlertsRepeatContent.setText(stringBuilderRepeatContent.toString());

            // Expects "hours:minutes", so "07:45" sets the picker to 7 and 45. Any other number of
            // parts leaves the picker unchanged, and a part that is not digits makes parseInt
            // throw.
            String[] temp = currentNotificationData.getDepartureTime().split(":");
            if (temp.length == 2) {
                tpAddAlerts.setCurrentHour(Integer.parseInt(temp[0]));
                tpAddAlerts.setCurrentMinute(Integer.parseInt(temp[1]));
            }

            swAddAlertsActivate.setChecked(currentNotificationData.isActive());
        } else {
            // A new alert defaults to weekdays on, the weekend off, active, and the current local
            // time.
            tvAddAlertsSave.setText(R.string.save);

            swRepeatMonday.setChecked(true);
            swRepeatTuesday.setChecked(true);
            swRepeatWednesday.setChecked(true);
            swRepeatThursday.setChecked(true);
            swRepeatFriday.setChecked(true);
            swRepeatSaturday.setChecked(false);
            swRepeatSunday.setChecked(false);
            swAddAlertsActivate.setChecked(true);

            StringBuilder stringBuilderRepeatContent = new StringBuilder();
            appendNewDay(stringBuilderRepeatContent, swRepeatMonday, getString(R.string.mon), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatTuesday, getString(R.string.tue), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatWednesday, getString(R.string.wed), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatThursday, getString(R.string.thu), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatFriday, getString(R.string.fri), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatSaturday, getString(R.string.sat), ", ");
            appendNewDay(stringBuilderRepeatContent, swRepeatSunday, getString(R.string.sun), ", ");
            tvAddAlertsRepeatContent.setText(stringBuilderRepeatContent.toString());

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            tpAddAlerts.setCurrentHour(hour);
            tpAddAlerts.setCurrentMinute(minute);
        }

        // Only one popup is visible at a time: the alert form shows and the repeat-day picker
        // hides.
        llAddAlertsPopup.setVisibility(View.VISIBLE);
        llRepeatPopup.setVisibility(View.GONE);
    }

    private void showMy511RouteDetail(int position) {
        rlMy511RouteDetail.setVisibility(View.VISIBLE);
        // Keeps accessibility services off the favourites panel beneath while the detail overlay
        // covers it.
        myFavoriteView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        // An out-of-range position still shows the overlay, with whatever it displayed before.
        if (position < combineRoutes.size()) {
            currentCombineRoute = combineRoutes.get(position);
            // Cleared before choosing a branch so alerts from the previously shown route never
            // carry over.
            currentRouteNotificationData.clear();
            Remote511Route remote511Route = currentCombineRoute.getRemote511Route();
            RouteProfile localRoute = currentCombineRoute.getLocalRoute();
            if (remote511Route != null) {
                // A JSON array whose first marker is the origin and second the destination;
                // further markers are ignored. Missing or empty text leaves the address fields
                // showing earlier values.
                String markersJSON = remote511Route.getEncodedMarkers();
                if (markersJSON != null && !markersJSON.isEmpty()) {
                    Gson gson = new Gson();
                    try {
                        ArrayList<EncodedMarker> encodedMarkers = gson.fromJson(markersJSON,
                                new TypeToken<ArrayList<EncodedMarker>>() {
                                }.getType());
                        if (encodedMarkers != null && encodedMarkers.size() > 0) {
                            EncodedMarker oriMarker = encodedMarkers.get(0);
                            if (oriMarker != null && oriMarker.getLocation() != null) {
                                String oriAddress = oriMarker.getLocation().getName();
                                tvMy511RouteDetailOrinAddress.setText(oriAddress);
                            }

                            if (encodedMarkers.size() > 1) {
                                EncodedMarker desMarker = encodedMarkers.get(1);
                                if (desMarker != null && desMarker.getLocation() != null) {
                                    String desAddress = desMarker.getLocation().getName();
                                    tvMy511RouteDetailDestinationAddress.setText(desAddress);
                                }
                            }

                        }
                    } catch (Exception ex) {
                        // A parse failure is only printed, so the ETA below is still filled in.
                        ex.printStackTrace();
                    }
                }

                // Formats two values into one string: travel minutes without traffic first, then
                // with traffic.
                if (remote511Route.getRouteETA() != null) {
                    tvMy511RouteDetailTimeContent.setText(getString(R.string.eta_in_route_detail,
                            getETAString(remote511Route.getRouteETA().getTravelTimeMinsNoTraffic()),
                            getETAString(remote511Route.getRouteETA().getTravelTimeMins())));
                }

            } else if (localRoute != null) {
                ArrayList<NotificationData> notificationData = CurrentFavouriteLists.getInstance().getNotificationData();

                // Alerts belong to a route through this id; every non-null alert with a matching
                // route id is copied into the shared list.
                currentRouteId = localRoute.getId();
                if (notificationData != null) {
                    for (NotificationData notiData : notificationData) {
                        if (notiData != null) {
                            if (notiData.getRouteId() == currentRouteId) {
                                currentRouteNotificationData.add(notiData);
                            }
                        }
                    }
                }

                // Null addresses or a null ETA leave the matching view with its previous text.
                if (localRoute.getOriginalAddress() != null) {
                    tvMy511RouteDetailOrinAddress.setText(localRoute.getOriginalAddress());
                }

                if (localRoute.getDestinationAddress() != null) {
                    tvMy511RouteDetailDestinationAddress.setText(localRoute.getDestinationAddress());
                }

                if (localRoute.getRouteETA() != null) {
                    tvMy511RouteDetailTimeContent.setText(getString(R.string.eta_in_route_detail,
                            getETAString(localRoute.getRouteETA().getTravelTimeMinsNoTraffic()),
                            getETAString(localRoute.getRouteETA().getTravelTimeMins())));
                }
            }

            // Exactly one of the empty-state prompt or the alert list is visible, chosen by
            // whether any alerts were matched.
            if (currentRouteNotificationData.size() == 0) {
                llRouteAddsOnEmpty.setVisibility(View.VISIBLE);
                llRouteAddsOnAdd.setVisibility(View.GONE);
            } else {
                llRouteAddsOnEmpty.setVisibility(View.GONE);
                llRouteAddsOnAdd.setVisibility(View.VISIBLE);
            }

            // Only redraws an adapter that already exists; if none has been made yet, nothing
            // happens here.
            if (my511RouteAlertListAdapter != null) {
                my511RouteAlertListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initMy511Cameras() {
        // Camera groups must be filled before the adapter is created, since the adapter and the
        // click handler both read my511CameraArrays.
        populateCameraArrays();

        // With no rows, the list is replaced by the scroll view holding the no-cameras message.
        my511CamerasListView.setEmptyView(svNoMy511Cameras);
        my511CameraListAdapter = getMy511CameraMenuAdapter();
        my511CamerasListView.setAdapter(my511CameraListAdapter);
        my511CamerasListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bounds check and the empty check guard against a row list that no longer
                // matches the arrays; a hit zooms the map to level 15.
                if (position < my511CameraArrays.size()) {
                    ArrayList<My511Camera> cameras = my511CameraArrays.get(position);
                    if (cameras.size() > 0) {
                        My511Camera camera = cameras.get(0);
                        if (camera != null) {
                            moveMapToLocation(new LatLng(camera.getLatitude(), camera.getLongitude()),
                                    15.0f);
                        }
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the location or the map is null. Otherwise the camera jumps without
     * animation, and follow-me is switched off so it is not left on after a manual jump.
     */
    public void moveMapToLocation(LatLng location, float zoomLevel) {
        if (location != null && mapView != null) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(location, zoomLevel);
            mapView.moveCamera(cu);

            toggleOffFollowMe();
        }
    }

    private void setupMyFavoriteViewMarginTop() {
        // The arrow's tag holds a Boolean popup flag; with no tag the layout is left untouched.
        if (ivMyFavoriteArrow.getTag() == null) return;
        // True places the panel near the top; false offsets it by a share of the screen height.
        boolean isFavoritePopup = (Boolean)(ivMyFavoriteArrow.getTag());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myFavoriteView.getLayoutParams();

        if (isFavoritePopup) {
            //at top
            params.topMargin = Convert.dpToPx(30);
        } else {
            //offset by a share of the screen height, depending on orientation
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape uses a fifth of the height, e.g. 1080 px gives a 216 px margin;
                // portrait uses three fifths, e.g. 2400 px gives 1440 px.
                params.topMargin = gDm.heightPixels / 5;
            } else {
                params.topMargin = 3 * gDm.heightPixels / 5;
            }
        }

        // Setting the params again is what makes the view apply the changed margin.
        myFavoriteView.setLayoutParams(params);
    }

}
