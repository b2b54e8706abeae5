/*
 * Runs the destination-search screen. It loads cached recent destinations and favourite routes,
 * binds them to list views, and wires an origin field and a destination field to one shared Places
 * autocomplete adapter. A chosen address becomes coordinates through the platform Geocoder or a
 * Google Places fetch, is saved as a recent search, and starts a route search. The shared field
 * atCurrentFocused decides whether a lookup updates startProfile or destinationProfile.
 * initRecentList uses the search fields, rlSearchDestinationContent, llBottomFabs and ivLogo
 * directly, so these must be assigned before it runs.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.ServiceConnection;
import android.location.Geocoder;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.utilities.Logger;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds on BaseActivity and also receives text-to-speech init, Maps SDK initialization and
 * permission results through the interfaces it implements.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Final and reused: it is cleared just before every searchRoute call that follows a coordinate
     * lookup, so each route search starts from an empty way-point list.
     */
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();
    private ImageView ivLogo;
    private RelativeLayout rlAddAlerts, rlProgressBar;

    private EditText etAddRoute;
    private NotificationData currentNotificationData;
    /**
     * Non-null only while a service is bound; onDestroy unbinds it and sets it back to null.
     */
    private ServiceConnection mServiceConnection = null;
    private LinearLayout llSavedRoutes;
    private LinearLayout llRecent;
    private TextView tvSavedRoutesTitle;
    private TextView tvRecentTitle;
    private ScrollView svSearchList;
    private LinearLayout llBottomFabs;

    private RelativeLayout rlSearchDestinationContent;
    private AutoCompleteTextView atSearchOrigin;
    private AutoCompleteTextView atSearchDestination;
    /**
     * Whichever search field last gained focus, or null before either has focused. Lookup results
     * update destinationProfile when this is atSearchDestination and startProfile in every other
     * non-null case.
     */
    private AutoCompleteTextView atCurrentFocused;

    /**
     * Lookups write latitude, longitude and a timestamp into these profiles; if the matching
     * profile is null, that step is skipped but the route search still runs.
     */
    private DestinationProfile startProfile, destinationProfile;
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;

    /**
     * Cleared to null after an autocomplete pick.
     */
    private AutocompleteSessionToken token;
    /**
     * Read by the autocomplete list click handler and by both search-action handlers; each checks
     * the size before indexing, but the list itself must be non-null by the time they fire.
     */
    private ArrayList<Address> autoCompleteResultList;

    private AutoCompleteListAdapter autoCompleteListAdapter;
    private RecentSearchListAdapter recentSearchListAdapter;
    private SavedRoutesListAdapter savedRoutesListAdapter;

    private ListView lvSavedRoutes, lvRecent, lvAutoComplete;
    private TextToSpeech tts;

    /**
     * Order matters: fetchListFromServer fills the CurrentFavouriteLists singleton before the
     * adapters are built, so the adapters and the height adjustments made after each setAdapter
     * see the cached data.
     */
    private void initRecentList() {
        fetchListFromServer();
        initRecentListData();
        autoCompleteListAdapter = getAutoCompleteListAdapter();
        lvAutoComplete = findViewById(R.id.lv_auto_complete_list);
        lvAutoComplete.setAdapter(autoCompleteListAdapter);

        lvSavedRoutes = findViewById(R.id.lv_saved_routes_list);
        savedRoutesListAdapter = getSavedRoutesListAdapter();
        lvSavedRoutes.setAdapter(savedRoutesListAdapter);
        setSavedRoutesListHeight();
        lvRecent = findViewById(R.id.lv_recent_list);
        recentSearchListAdapter = getRecentSearchListAdapter();
        lvRecent.setAdapter(recentSearchListAdapter);

        setRecentSearchListHeight();
        llSavedRoutes = findViewById(R.id.ll_saved_routes);
        llRecent = findViewById(R.id.ll_recent);
        tvSavedRoutesTitle = findViewById(R.id.tv_saved_routes_title);
        tvRecentTitle = findViewById(R.id.tv_recent_title);

        svSearchList = findViewById(R.id.sv_search_list);
        lvAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Positions at or past the end of the result list are ignored, so a tap on a row
                // beyond the results does nothing.
                if (i < autoCompleteResultList.size()) {
                    rlSearchDestinationContent.setVisibility(View.GONE);
                    llBottomFabs.setVisibility(View.VISIBLE);
                    ivLogo.setVisibility(View.VISIBLE);
                    // Closes the search panel, shows the main controls again, then resolves the
                    // picked result; the session token is dropped afterwards.
                    searchNewDestination(i);
                    token = null;
                }

            }
        });


        lvRecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int pos, long arg3) {

                rlSearchDestinationContent.setVisibility(View.GONE);

                // The position is checked against the singleton's current recent list, not the
                // adapter, so a list that shrank after layout cannot cause an out-of-range get.
                if (pos < CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size()) {
                    searchRecent(pos);
                }
            }
        });

        lvSavedRoutes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                rlSearchDestinationContent.setVisibility(View.GONE);

                if (i < CurrentFavouriteLists.getInstance().getFavouriteRoutes().size()) {
                    // The cast requires every entry in the favourite-routes list to be a
                    // RouteProfile.
                    activateRouteFromSavedRoutes((RouteProfile) CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(i));
                }


            }
        });
        placesAutoCompleteAdapter = new PlacesAutoCompleteAdapter(this, R.layout.item_empty);

        // A threshold of 1 starts suggestions after the first typed character; select-all on focus
        // lets a new entry replace the old text.
        atSearchOrigin.setThreshold(1);
        atSearchOrigin.setSelectAllOnFocus(true);

        atSearchOrigin.setAdapter(placesAutoCompleteAdapter);
        atSearchOrigin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                boolean handled = false;
                // The keyboard search action acts like tapping the first suggestion (index 0). It
                // returns false when the text is empty or there are no results, which leaves the
                // event to default handling.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    if (!atSearchOrigin.getText().toString().equalsIgnoreCase("")) {
                        if (autoCompleteResultList.size() >= 1 && autoCompleteResultList.get(0) != null) {
                            searchNewDestination(0);
                            handled = true;
                        }
                    }
                }
                return handled;
            }

        });

        atSearchOrigin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (atCurrentFocused != null) {
                        // Because both fields share one adapter, the filter reruns only when focus
                        // moves in from the other field, so the suggestions match this field's
                        // text. Empty text filters with null.
                        if (!atCurrentFocused.equals(atSearchOrigin)) {
                            if (atSearchOrigin.getText().toString().isEmpty()) {
                                placesAutoCompleteAdapter.getFilter().filter(null);
                            } else {
                                placesAutoCompleteAdapter.getFilter().filter(atSearchOrigin.getText().toString());
                            }
                        }
                    }
                    atCurrentFocused = atSearchOrigin;
                    refreshRecentList();
                    // The scroll-to-top is posted so it runs after the pending layout from
                    // refreshRecentList, not before it.
                    svSearchList.post(new Runnable() {
                        @Override
                        public void run() {
                            svSearchList.scrollTo(0, 0);
                        }
                    });
                }
            }
        });

        atSearchDestination.setThreshold(1);
        atSearchDestination.setSelectAllOnFocus(true);
        atSearchDestination.setAdapter(placesAutoCompleteAdapter);
        atSearchDestination.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                boolean handled = false;
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    if (!atSearchDestination.getText().toString().equalsIgnoreCase("")) {
                        if (autoCompleteResultList.size() >= 1 && autoCompleteResultList.get(0) != null) {
                            searchNewDestination(0);
                            handled = true;
                        }
                    }
                }
                return handled;
            }

        });

        // Mirrors the origin field's focus handling for the destination field: the shared adapter
        // is refiltered with this field's text and atCurrentFocused now routes lookups to
        // destinationProfile.
        atSearchDestination.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (atCurrentFocused != null) {
                        if (!atCurrentFocused.equals(atSearchDestination)) {
                            if (atSearchDestination.getText().toString().isEmpty()) {
                                placesAutoCompleteAdapter.getFilter().filter(null);
                            } else {
                                placesAutoCompleteAdapter.getFilter().filter(atSearchDestination.getText().toString());
                            }
                        }
                    }
                    atCurrentFocused = atSearchDestination;
                    refreshRecentList();
                    svSearchList.post(new Runnable() {
                        @Override
                        public void run() {
                            svSearchList.scrollTo(0, 0);
                        }
                    });
                }
            }
        });
    }

    /**
     * With no focused view, a throwaway View supplies the token for the first call. The keyboard
     * is then also dismissed from each search field and from etAddRoute, whichever of them exists.
     */
    private void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            View view = getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            if (atSearchDestination != null) {
                mInputMethodManager.hideSoftInputFromWindow(atSearchDestination.getWindowToken(), 0);
            }

            if (atSearchOrigin != null) {
                mInputMethodManager.hideSoftInputFromWindow(atSearchOrigin.getWindowToken(), 0);
            }

            if (etAddRoute != null) {
                mInputMethodManager.hideSoftInputFromWindow(etAddRoute.getWindowToken(), 0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back only adds keyboard dismissal; the event still reaches super, so normal back
        // navigation is unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            hideKeyboard();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After super.onDestroy, this releases in turn the keyboard, the bound service, the
        // text-to-speech engine, media players, background work, and the application-wide TS
        // manager and authentication objects.
        hideKeyboard();
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }

        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

        stopAllMediaPlayer();

        stopAllWork();

        // These objects live on the application singleton, not the activity, yet are torn down
        // when this activity is destroyed.
        if (MyApplication.getInstance().getTsManager() != null) {
            MyApplication.getInstance().getTsManager().onDestroy();
        }
        if (MyApplication.getInstance().getTsAuthentication() != null) {
            MyApplication.getInstance().getTsAuthentication().onDestroy();
        }

    }

    /**
     * Recent destinations come from a JSON string stored under "RecentlySearchedDestinations" in
     * TAConfigurations, and are read only when the in-memory list is empty. Favourite routes are
     * loaded through updateFavouriteRoutes only when that list is empty, so repeated calls do not
     * reload either one.
     */
    private void fetchListFromServer() {
        //Fetch recently searched destinations
        if (CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() == 0) {
            ArrayList<DestinationProfile> destinationProfileList = new ArrayList<>();
            final Gson gson = new Gson();
            try {
                String resultListInString = TAConfigurations.getString("RecentlySearchedDestinations", "[]");
                Type type = new TypeToken<List<DestinationProfile>>() {
                }.getType();
                // Gson turns the default "[]" into an empty list but can return null for a stored
                // "null", hence the check. Any parse exception is printed, and the cached list
                // stays empty.
                destinationProfileList = gson.fromJson(resultListInString, type);
                if (destinationProfileList != null) {
                    CurrentFavouriteLists.getInstance().setRecentlySearchedDestinations(destinationProfileList);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Fetch all favourite routes
        try {
            if (CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() == 0) {
                CurrentFavouriteLists.getInstance().updateFavouriteRoutes(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Geocoder lookup to get latitude/longitude from an address*/
    public void getLatLongFromGeocode(String strAddress) {
        // Runs the Geocoder on the calling thread and asks for at most one match (maxResults 1).
        // Only that first match is used; with no match, nothing below runs.
        Geocoder coder = new Geocoder(this, Locale.getDefault());
        List<android.location.Address> geocodeResults = null;
        try {
            geocodeResults = coder.getFromLocationName(strAddress, 1);
            if (null != geocodeResults && geocodeResults.size() > 0) {
                android.location.Address location = geocodeResults.get(0);
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();

                // For example, focus in the destination field followed by a match at 43.65, -79.38
                // sets those values on destinationProfile, stamps the current time, and adds it to
                // the recent searches before routing.
                if (atCurrentFocused != null) {
                    // Starting or destination
                    if (atCurrentFocused.equals(atSearchDestination)) {
                        if (null != destinationProfile) {
                            destinationProfile.setLat(latitude);
                            destinationProfile.setLog(longitude);
                            destinationProfile.setRecentTime(System.currentTimeMillis());
                            CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);

                        }
                    } else {

                        if (null != startProfile) {
                            startProfile.setLat(latitude);
                            startProfile.setLog(longitude);
                            startProfile.setRecentTime(System.currentTimeMillis());
                            CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(startProfile);

                        }
                    }
                }

                // Way points are reset before searchRoute so results from an earlier route are not
                // mixed in.
                consolidatedWayPoints.clear();
                searchRoute();
            }

        } catch (Exception e) {
            // Any failure, including a Geocoder I/O error, is logged, the progress bar is hidden
            // and the Places failure dialog is shown.
            Logger.e("LatlngAddress", e.getMessage());
            rlProgressBar.setVisibility(View.GONE);
            showFailedByGooglePlace();

        }
    }

    /*Google Places API call to get latitude/longitude from google place id*/
    public void getLatLongFromPlaceId(String placeId) {

        // Initialize Places.
        if(!Places.isInitialized()) {
            // Places is initialized once per process with the key stored under "google_api_key";
            // later calls reuse that setup.
            Places.initialize(getApplicationContext(), TAConfigurations.getString("google_api_key", ""));
        }

        // Create a new Places client instance.
        PlacesClient placesClient = Places.createClient(this);

        // Specify the fields to return.
        final List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

        // Construct a request object, passing the place ID and fields array.
        final FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);

        // Add a listener to handle the response.
        placesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            Place place = response.getPlace();
            Log.i("PlaceID", "Place found: " + place.getName());

            double latitude = place.getLatLng().latitude;
            double longitude = place.getLatLng().longitude;
            // Same profile selection as the Geocoder path: destinationProfile when the destination
            // field is focused, otherwise startProfile.
            if (atCurrentFocused != null) {
                // Starting or destination
                if (atCurrentFocused.equals(atSearchDestination)) {
                    if (null != destinationProfile) {
                        destinationProfile.setLat(latitude);
                        destinationProfile.setLog(longitude);
                        destinationProfile.setRecentTime(System.currentTimeMillis());
                        CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);

                    }
                } else {

                    if (null != startProfile) {
                        startProfile.setLat(latitude);
                        startProfile.setLog(longitude);
                        startProfile.setRecentTime(System.currentTimeMillis());
                        CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(startProfile);

                    }
                }
            }

            consolidatedWayPoints.clear();
            searchRoute();

        }).addOnFailureListener((exception) -> {

            // Only ApiException failures are logged and hide the progress bar here; unlike the
            // Geocoder path, no dialog is shown.
            if (exception instanceof ApiException) {
                final ApiException apiException = (ApiException) exception;
                apiException.getStatusCode();
                Logger.e("PlaceID", "Place not found: " + exception.getMessage());
                rlProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the progress bar itself so any caller can use it, then shows a dialog that can't be
     * cancelled and is closed only by its OK button.
     */
    private void showFailedByGooglePlace() {

        rlProgressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.failed_by_google_place)).setTitle(getString(R.string.attention))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Offers to add traffic alerts for a newly saved route. Accepting clears
     * currentNotificationData so the alert popup opens empty, shows the popup, refreshes it, and
     * turns off accessibility for the content behind it.
     */
    private void showSavedRouteSuccessfully() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.successfully_saved_route)).setTitle(getString(R.string.attention))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.add_traffic_alerts), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        currentNotificationData = null;
                        rlAddAlerts.setVisibility(View.VISIBLE);
                        refreshAddAlertPopupByAlertData();
                        disableAccessibilityForPopUpOrSlideUp();

                    }
                })
                .setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shows a general message dialog that can't be cancelled, with OK as its only button (set as
     * the negative button) and no click action.
     */
    private void showNormalDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message).setTitle(getString(R.string.attention))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.OK), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

}
