/*
 * Runs an Android activity that, on every resume, closes map popups after a long enough absence,
 * refreshes menu alerts, account views and toggle states from TAConfigurations, and may show a
 * blocking update prompt. A typed query becomes a Google Places autocomplete request, biased
 * toward the current location when one is known, and its predictions fill autoCompleteResultList.
 * The list views size themselves to their row count. Recent searches and saved routes come from
 * the CurrentFavouriteLists singleton and share one row layout with the autocomplete list. onPause
 * records a timestamp that the next onResume compares against a configured idle threshold.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.MenuAlert;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    private SwitchCompat tbAutoDrive;
    private SwitchCompat tbAutoAlert;
    private SwitchCompat tbAutoDim;

    private TextView tvUsername;

    private LinearLayout llLayers;
    private LinearLayout llLogin;
    private LinearLayout llLogout;
    private LinearLayout llAccountManagement;

    private ListView lvAutoComplete;

    private AutoCompleteListAdapter autoCompleteListAdapter;

    /**
     * Rebuilt as a new list on each successful autocomplete response, and cleared in place by
     * clearAutoCompleteList; setAutoCompleteListHeight derives the list view height from its size.
     */
    private ArrayList<Address> autoCompleteResultList;

    private ListView lvRecent;

    private ScrollView svSearchList;

    private RelativeLayout rlMarkerDetail;
    private RelativeLayout rlOverlappedMarkerListPopup;

    private ListView lvSavedRoutes;

    private ImageView ivMenuAlertOn;

    private MenuAlertAdapter menuAlertAdapter;

    /**
     * Starts empty so the adapters can notify before the first response; refreshMenuAlerts
     * replaces it and never leaves it null.
     */
    private ArrayList<MenuAlert> menuAlertResponse = new ArrayList<>();

    private GoogleMap mapView;

    private RelativeLayout rlMarkerWebDetail;
    private RelativeLayout rlMarkerWebDetailBg;


    private MenuListAdapter menuListAdapter;

    /**
     * One Places session token is reused across queries so consecutive requests form a single
     * session; it is created lazily and replaced only after an ApiException.
     */
    private AutocompleteSessionToken token;

    /**
     * Seconds since the epoch at the last onPause; 0 means the activity has not paused yet, and
     * checkAppInactiveStatusAndAction then does nothing.
     */
    private long lastPausedTimestampInSec = 0;
    private View myFavoriteView;
    private My511CameraListAdapter my511CameraListAdapter;

    /**
     * Starts at -1; onPause stops the receiver only when this holds 1.
     */
    private int currentLocationPermissionStatus = -1;

    /**
     * Fetches menu alerts asynchronously and decides whether the new-alert indicator shows, by
     * comparing the raw JSON with the copy stored under menu_alert_messages on the previous fetch.
     */
    private void refreshMenuAlerts() {
        Response.Listener<JSONArray> menuAlertResponseRes = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(final JSONArray array) {
                if (array != null) {
                    String responseString = array.toString();
                    try {
                        final Gson gson = new Gson();
                        // Any parse failure or null result leaves an empty list, so later size
                        // checks and adapter reads always see a non-null list.
                        menuAlertResponse = gson.fromJson(
                                responseString,
                                new TypeToken<ArrayList<MenuAlert>>() {
                                }.getType());
                        if (menuAlertResponse == null) {
                            menuAlertResponse = new ArrayList<MenuAlert>();
                        }
                    } catch (final Exception ex) {
                        Logger.e("alerts", "get recent alerts responseString = "
                                + responseString);
                        menuAlertResponse = new ArrayList<MenuAlert>();
                    }

                    final String preMenuAlertMessage = TAConfigurations.getString(
                            "menu_alert_messages", "");
                    // A changed, non-empty payload marks the alert as new and unclicked. An
                    // unchanged or empty payload hides the indicator only if the user already
                    // clicked it, so an unread alert keeps showing across refreshes.
                    if (preMenuAlertMessage != null
                            && !preMenuAlertMessage.equals(array.toString())
                            && menuAlertResponse.size() > 0) {
                        TAConfigurations.setBoolean("new_menu_alert_on", true);
                        TAConfigurations.setBoolean("user_clicked_menu_alert", false);
                        if (ivMenuAlertOn != null) {
                            ivMenuAlertOn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        boolean userClickedMenuAlert = TAConfigurations.getBoolean("user_clicked_menu_alert", false);
                        if (ivMenuAlertOn != null && userClickedMenuAlert) {
                            ivMenuAlertOn.setVisibility(View.GONE);
                            TAConfigurations.setBoolean("new_menu_alert_on", false);
                        }
                    }
                    // Stored after the comparison above, so the next fetch compares against this
                    // payload; a null array skips this and keeps the older copy.
                    TAConfigurations.setString("menu_alert_messages", array.toString());
                } else {
                    menuAlertResponse = new ArrayList<MenuAlert>();
                }
                //update list info
                if (menuAlertAdapter != null) {
                    menuAlertAdapter.notifyDataSetChanged();
                }
                if (menuListAdapter != null) {
                    menuListAdapter.notifyDataSetChanged();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get menu alerts error:", error.toString());
            }
        };

        try {
            getMenuAlertsResponse(menuAlertResponseRes, errorListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onThemeChanged() {
        setupWidgets();
    }

    /**
     * Parses versionName as a float, so "1.10" compares as 1.1; a name such as "1.2.3" throws and
     * the catch returns false, which means no update is forced.
     */
    private boolean needUpgrade(float min_version) {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            if (Float.parseFloat(version) < min_version) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The dialog cannot be cancelled and has only an update button, which opens the store page for
     * this package. The minimum version defaults to 1.0 when the setting is absent.
     */
    private void checkForceUpdate() {
        try {
            float min_version = TAConfigurations.getFloat("force_update_min_version", 1.0f);
            if (needUpgrade(min_version)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("").setMessage(getString(R.string.force_update_hint)).setCancelable(false)
                        .setPositiveButton(getString(R.string.update), (dialog, id) -> {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + TAContext.getAppContext().getPackageName()));
                            startActivity(intent);
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides each map popup layer that is currently visible; null checks allow calls before
     * setupWidgets has found the views.
     */
    private void closeMapPopupIfNeeded() {
        if (rlMarkerWebDetail != null && rlMarkerWebDetail.getVisibility() == View.VISIBLE) {
            rlMarkerWebDetail.setVisibility(View.GONE);
        }
        if (rlMarkerWebDetailBg != null && rlMarkerWebDetailBg.getVisibility() == View.VISIBLE) {
            rlMarkerWebDetailBg.setVisibility(View.GONE);
        }
        if (rlMarkerDetail != null && rlMarkerDetail.getVisibility() == View.VISIBLE) {
            rlMarkerDetail.setVisibility(View.GONE);
        }
        if (rlOverlappedMarkerListPopup != null && rlOverlappedMarkerListPopup.getVisibility() == View.VISIBLE) {
            rlOverlappedMarkerListPopup.setVisibility(View.GONE);
        }
    }

    /**
     * Closes map popups when the app stayed in the background longer than
     * close_map_popup_when_app_inactive_in_secs. Example: paused at 1000, resumed at 1130 with a
     * threshold of 120, so 130 > 120 and the popups close; resumed at 1120, 120 is not greater
     * than 120, so they stay.
     */
    private void checkAppInactiveStatusAndAction() {
        if (lastPausedTimestampInSec == 0) {
            return;
        }
        long currentTimestampInSec = System.currentTimeMillis() / 1000;
        long closePopupDifference = TAConfigurations.getLong("close_map_popup_when_app_inactive_in_secs", 0);
        Logger.i("popup", "lastPausedTimestampInSec:" + lastPausedTimestampInSec + ",currentTimestampInSec:" + currentTimestampInSec + ",closePopupDifference:" + closePopupDifference);
        // A threshold of 0, also the default, turns the feature off.
        if (closePopupDifference == 0) {
            return;
        }
        if ((currentTimestampInSec - lastPausedTimestampInSec) > closePopupDifference) {
            closeMapPopupIfNeeded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.setupAd(this);
        // Checked before the other refreshes so stale popups are gone before the screen updates.
        checkAppInactiveStatusAndAction();
        // Menu alerts are fetched only when a menu_alert_url is configured.
        if (!TAConfigurations
                .getString("menu_alert_url", "").isEmpty()) {
            refreshMenuAlerts();
        }

        if (menuListAdapter != null) {
            menuListAdapter.notifyDataSetChanged();
        }
        boolean enableMy511Feature = TAConfigurations.getBoolean("enable_feature_my_511", false);

        // Switches to the logged-in views only when the feature is enabled and a non-empty token
        // exists; otherwise the views keep whatever visibility they already had.
        if (enableMy511Feature && !MyApplication.getInstance().getToken().isEmpty()) {
            if (llLogin != null && llLogout != null) {
                llLogout.setVisibility(View.VISIBLE);
                llLogin.setVisibility(View.GONE);
                tvUsername.setText(MyApplication.getInstance().getUserName());
            }
            if (llAccountManagement != null) {
                llAccountManagement.setVisibility(View.VISIBLE);
            }
        }
        refreshRecentAlerts();

        refreshPlayLastAlertButton();
        // Re-reads the toggles on each resume so changes saved elsewhere show here; drive and
        // alert modes default on, dim mode defaults off.
        if (tbAutoDrive != null) {
            tbAutoDrive.setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));
        }
        if (tbAutoAlert != null) {
            tbAutoAlert.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
        }
        if (tbAutoDim != null) {
            tbAutoDim.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
        }
        // The camera list is rebuilt only while the favourites view is showing.
        if (myFavoriteView.getVisibility() == View.VISIBLE) {
            populateCameraArrays();
            my511CameraListAdapter.notifyDataSetChanged();
        }
        checkForceUpdate();
        // Notification handling waits until the map exists and layer views have been added.
        if (mapView != null && llLayers != null && llLayers.getChildCount() > 0) {
            checkIsFromNotification();
        }
        this.locationPermissionChangedHandler();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by checkAppInactiveStatusAndAction on the next resume.
        lastPausedTimestampInSec = System.currentTimeMillis() / 1000;
        // 1: location permission granted
        if (currentLocationPermissionStatus == 1) {
            this.stopMyReceiver();
        }
    }

    /**
     * Sizes the list to show every row without inner scrolling: n rows of 68dp plus n - 1
     * dividers. Example: with dpToPx(68) returning 136, a divider height of 2 and 3 routes, the
     * height is 3*136 + 2*2 = 412 px. An empty list gets height 0.
     */
    private void setSavedRoutesListHeight() {
        ViewGroup.LayoutParams layoutParams = lvSavedRoutes.getLayoutParams();
        if (CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() > 0) {
            layoutParams.height = Convert.dpToPx(68) * CurrentFavouriteLists.getInstance().getFavouriteRoutes().size()
                    + lvSavedRoutes.getDividerHeight() * (CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() - 1);
        } else {
            layoutParams.height = 0;
        }
        lvSavedRoutes.setLayoutParams(layoutParams);
    }

    /**
     * Same sizing rule as setSavedRoutesListHeight, applied to the recently searched destinations.
     */
    private void setRecentSearchListHeight() {
        ViewGroup.LayoutParams layoutParams = lvRecent.getLayoutParams();
        if (CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() > 0) {
            layoutParams.height = Convert.dpToPx(68) * CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size()
                    + lvRecent.getDividerHeight() * (CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() - 1);
        } else {
            layoutParams.height = 0;
        }
        lvRecent.setLayoutParams(layoutParams);
    }

    /**
     * Same sizing rule, applied to the current autocomplete predictions; must run after the list
     * changes or the view keeps its old height.
     */
    private void setAutoCompleteListHeight() {
        ViewGroup.LayoutParams layoutParams = lvAutoComplete.getLayoutParams();
        if (autoCompleteResultList.size() > 0) {
            layoutParams.height = Convert.dpToPx(68) * autoCompleteResultList.size()
                    + lvAutoComplete.getDividerHeight() * (autoCompleteResultList.size() - 1);
        } else {
            layoutParams.height = 0;
        }
        lvAutoComplete.setLayoutParams(layoutParams);
    }

    /**
     * Empties the predictions, collapses the list to 0 height, and then redraws the recent-search
     * list.
     */
    private void clearAutoCompleteList() {
        autoCompleteResultList.clear();
        if (autoCompleteListAdapter != null) {
            autoCompleteListAdapter.notifyDataSetChanged();
        }
        setAutoCompleteListHeight();
        refreshRecentList();
    }

    /**
     * Divides distance by 6371.0 to get an angular radius in radians; the latitude half-span is
     * that angle in degrees, and the longitude half-span is widened by 1 / cos(latitude) because
     * meridians converge. Example: distance 63.71 gives 0.01 rad, about 0.573 degrees; at latitude
     * 60, cos is 0.5, so the longitude half-span is about 1.146 degrees. Returns {minLat, maxLat,
     * minLon, maxLon}.
     */
    private double[] calculateSquareRadius(double latitude, double longitude, double distance) {
        double radius = distance / 6371.0;

        double minLat = latitude - Math.toDegrees(radius);
        double maxLat = latitude + Math.toDegrees(radius);

        double minLon = longitude - Math.toDegrees(radius / Math.cos(Math.toRadians(latitude)));
        double maxLon = longitude + Math.toDegrees(radius / Math.cos(Math.toRadians(latitude)));

        double[] latLonBounds = {minLat, maxLat, minLon, maxLon};
        return latLonBounds;
    }

    /**
     * Sends the query to the Places SDK and, on success, replaces the autocomplete results and
     * resizes the list; failures only log and, for ApiException, start a new session token.
     */
    private void getAutocompleteResult(final String query) {
        // Initializes Places lazily on the first search, with the key from google_api_key.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(getApplicationContext(), TAConfigurations.getString("google_api_key", ""));
        }

        PlacesClient placesClient = Places.createClient(this);
        if (token == null) {
            token = AutocompleteSessionToken.newInstance();
        }

        LatLng origin = null;
        RectangularBounds rectangularBounds = null;
        if (CurrentLocation.getInstance().getCurrentLocation() != null) {
            Location location = CurrentLocation.getInstance().getCurrentLocation();
            origin = new LatLng(location.getLatitude(), location.getLongitude());

            double[] latLonBounds = calculateSquareRadius(location.getLatitude(), location.getLongitude(), 50000);
            // Indices 0 and 2 give the south-west corner, 1 and 3 the north-east corner.
            rectangularBounds = RectangularBounds.newInstance(
                    new LatLng(latLonBounds[0], latLonBounds[2]),
                    new LatLng(latLonBounds[1], latLonBounds[3])
            );
        }

        List<String> countriesList = null;
        // A comma-separated country_code becomes the country filter; e.g. "us,ca" gives [us, ca].
        // Parts are not trimmed, so spaces after commas stay in the codes. When the setting is
        // empty the list stays null.
        if (!TAConfigurations.getString("country_code", "").isEmpty()) {
            String[] countries = TAConfigurations.getString("country_code", "").split(",");
            countriesList = Arrays.asList(countries);
        }

        FindAutocompletePredictionsRequest.Builder requestBuilder = null;
        // Location bias and origin are set only when a current location was available; otherwise
        // the request filters only by country and query.
        if (rectangularBounds != null && origin != null) {
            requestBuilder = FindAutocompletePredictionsRequest.builder()
                    .setLocationBias(rectangularBounds)
                    .setOrigin(origin)
                    .setCountries(countriesList)
                    .setSessionToken(token)
                    .setQuery(query);
        } else {
            requestBuilder = FindAutocompletePredictionsRequest.builder()
                    .setCountries(countriesList)
                    .setSessionToken(token)
                    .setQuery(query);
        }

        FindAutocompletePredictionsRequest request = requestBuilder.build();

        placesClient.findAutocompletePredictions(request).addOnSuccessListener((response) -> {

            autoCompleteResultList = new ArrayList<>(response.getAutocompletePredictions().size());
            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                Address tmpPlace = new Address();
                // getFullText with a null style gives the plain prediction text, with no match
                // highlighting.
                tmpPlace.setAddress(prediction.getFullText(null).toString());
                tmpPlace.setPlaceId(prediction.getPlaceId());
                autoCompleteResultList.add(tmpPlace);
            }

            if (autoCompleteListAdapter != null) {
                autoCompleteListAdapter.notifyDataSetChanged();
            }
            setAutoCompleteListHeight();
            // The recent-search list is refreshed only when either the autocomplete list or the
            // search scroll area is hidden.
            if (lvAutoComplete.getVisibility() == View.GONE || svSearchList.getVisibility() == View.GONE) {
                refreshRecentList();
            }
        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                token = AutocompleteSessionToken.newInstance();
                ApiException apiException = (ApiException) exception;
                Logger.e("AutoComplete", "Place not found: " + apiException.getStatusCode());
            }
        });
    }

    /**
     * Copies each address into a map under "tv_address", which the adapter binds to
     * R.id.tv_address in item_search_list. The rows reflect the list as it is at construction
     * time.
     */
    private AutoCompleteListAdapter getAutoCompleteListAdapter() {
        final ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < autoCompleteResultList.size(); i++) {

            Address address = autoCompleteResultList.get(i);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tv_address", address.getAddress());
            datas.add(map);

        }
        return new AutoCompleteListAdapter(this, datas,
                R.layout.item_search_list, new String[]{"tv_address"}, new int[]{
                R.id.tv_address});
    }

    /**
     * Same row mapping as getAutoCompleteListAdapter, taking the address of each recently searched
     * destination from CurrentFavouriteLists.
     */
    private RecentSearchListAdapter getRecentSearchListAdapter() {
        final ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        final ArrayList<DestinationProfile> recentlySearchedDestinations = CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations();
        for (int i = 0; i < recentlySearchedDestinations.size(); i++) {

            DestinationProfile destinationProfile = recentlySearchedDestinations.get(i);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tv_address", destinationProfile.getAddress());
            datas.add(map);

        }
        return new RecentSearchListAdapter(this, datas,
                R.layout.item_search_list, new String[]{"tv_address"}, new int[]{
                R.id.tv_address});
    }

    /**
     * Shows each favourite route by name in the shared search row layout; every entry of
     * getFavouriteRoutes is cast to RouteProfile, so any other element type throws
     * ClassCastException.
     */
    private SavedRoutesListAdapter getSavedRoutesListAdapter() {
        final ArrayList<HashMap<String, Object>> datas = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < CurrentFavouriteLists.getInstance().getFavouriteRoutes().size(); i++) {

            RouteProfile routeProfile = (RouteProfile) CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(i);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("tv_address", routeProfile.getName());
            datas.add(map);

        }
        return new SavedRoutesListAdapter(this, datas,
                R.layout.item_search_list, new String[]{"tv_address"}, new int[]{
                R.id.tv_address});
    }

}
