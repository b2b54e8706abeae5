/*
 * Drives the route-planning screen's panels: a search-destination list, a horizontal list of
 * candidate routes, a popup that saves the selected route to the server, a route-options popup and
 * a trip-details panel. The init methods look up views and attach click listeners, so they must
 * run before any listener or saveRoute touches those fields. The panels share state through
 * routes, selectedRouteIndex, currentRouteId, currentMode and softKeyboardShown. Saving a route
 * chains two server calls: it adds the profile, then reloads the favourite list. Each popup close
 * handler hides its panel and calls enableAccessibilityForPopUpOrSlideUp to restore accessibility
 * on the views beneath it.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.AddRouteProfileResponse;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
    OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
  private RelativeLayout rlAddRoute;
  private LinearLayout llAddRoutePopup;
  private TextView tvAddRouteTitle;
  private TextView tvAddRouteMessage;
  private TextView tvAddRouteSave;
  private EditText etAddRoute;
  private ImageView ivAddRouteClose;

  private RecyclerView rvRoutes;
  /**
   * Candidate routes behind rvRoutes; saveRoute and its response handler read
   * routes.get(selectedRouteIndex), so this must be non-null and the index in range when a save is
   * started.
   */
  private ArrayList<Routes> routes;
  private int selectedRouteIndex = 0;
  /**
   * Stays -1 until a save succeeds, then holds the route id returned by the server.
   */
  private int currentRouteId = -1;
  /**
   * Only the value 2 is tested here, when the trip-details panel closes, to decide whether to tint
   * ivActiveRouteDetails.
   */
  private int currentMode = 0;
  /**
   * Chooses which branch refreshRecentList takes.
   */
  private boolean softKeyboardShown = false;
  private RecyclerViewHorizontalListAdapter recyclerViewHorizontalListAdapter;

  private RelativeLayout rlSearchDestinationContent;
  private LinearLayout llBottomFabs;
  private ImageView ivLogo;
  private ScrollView svSearchList;
  private TextView tvEmptySearchHistory;
  private ListView lvAutoComplete;
  private LinearLayout llSavedRoutes;
  private LinearLayout llRecent;
  /**
   * Must be non-null before refreshRecentList runs, because its size() is read without a null
   * check.
   */
  private ArrayList<Address> autoCompleteResultList;

  private RelativeLayout rlProgressBar;
  private TextView tvProgress;
  private RelativeLayout rlActiveRoute;
  private ImageView ivActiveRouteDetails;

  private RelativeLayout rlSearchRouteOptions;
  private LinearLayout llSearchRouteOptionsPopup;
  private LinearLayout llAdvancedOptions;
  private LinearLayout llAdvancedRoutes;
  private LinearLayout llAddWayPoint;
  private TextView tvAdvancedOptions;
  private TextView tvAvoidHighway;
  private TextView tvAvoidTollRoad;
  private TextView tvAdvancedRoutes;
  private TextView tvAddWayPoint;
  private LinearLayout llAvoidHighway;
  private LinearLayout llAvoidTollRoad;
  private ImageView ivAvoidHighway;
  private ImageView ivAvoidTollRoad;
  private ImageView ivAddWayPoint;
  private ImageView ivSearchRouteOptionsClose;
  private SwitchCompat swAvoidHighway;
  private SwitchCompat swAvoidTollRoad;

  private RelativeLayout rlAddWayPoint;
  private WayPointListAdapter wayPointListAdapter;

  private SavedRoutesListAdapter savedRoutesListAdapter;

  private LinearLayout llDetailsOfTrip;
  private TextView tvDetailsOfTrip;
  private ImageView ivDetailsOfTripClose;
  private ListView lvDetailsOfTrip;
  private DetailsOfTripListAdapter detailsOfTripListAdapter;

  /**
   * Refresh recently searched destinations list.
   */
  private void refreshRecentList() {
    // While the keyboard is up, the search panel replaces the route list, bottom buttons and logo.
    if (softKeyboardShown) {
      rlSearchDestinationContent.setVisibility(View.VISIBLE);
      rvRoutes.setVisibility(View.GONE);
      llBottomFabs.setVisibility(View.GONE);
      ivLogo.setVisibility(View.GONE);
      // The empty-history text appears only when all three lists are empty; with 0 autocomplete
      // results, 2 saved routes and 0 recents, the scroll list shows with only the saved section
      // visible.
      if (autoCompleteResultList.size() == 0
          && CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() == 0
          && CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() == 0) {
        svSearchList.setVisibility(View.GONE);
        tvEmptySearchHistory.setVisibility(View.VISIBLE);
      } else {
        svSearchList.setVisibility(View.VISIBLE);
        tvEmptySearchHistory.setVisibility(View.GONE);
        if (autoCompleteResultList.size() == 0) {
          lvAutoComplete.setVisibility(View.GONE);
        } else {
          lvAutoComplete.setVisibility(View.VISIBLE);
        }
        if (CurrentFavouriteLists.getInstance().getFavouriteRoutes().size() == 0) {
          llSavedRoutes.setVisibility(View.GONE);
        } else {
          llSavedRoutes.setVisibility(View.VISIBLE);
        }
        if (CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size() == 0) {
          llRecent.setVisibility(View.GONE);
        } else {
          llRecent.setVisibility(View.VISIBLE);
        }
      }
    } else {
      // With the keyboard hidden, only portrait restores the buttons and logo, and rvRoutes is not
      // made visible again here; in landscape nothing changes.
      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        rlSearchDestinationContent.setVisibility(View.GONE);
        llBottomFabs.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.VISIBLE);
      }
    }
  }

  private void initRoutesViewPager() {
    rvRoutes = findViewById(R.id.rv_routes);
    // Despite the method name, this is a horizontal RecyclerView, not a pager.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
    // Stacking from the end anchors the items to the end of the row rather than the start.
    layoutManager.setStackFromEnd(true);
    rvRoutes.setLayoutManager(layoutManager);
    // The adapter is null only on the first call, so the divider is added once; without this check
    // every re-init would stack another decoration. The adapter itself is replaced on every call.
    if (recyclerViewHorizontalListAdapter == null) {
      DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, RecyclerView.HORIZONTAL);
      dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.route_list_divider));
      rvRoutes.addItemDecoration(dividerItemDecoration);
    }
    recyclerViewHorizontalListAdapter = new RecyclerViewHorizontalListAdapter(MainActivity.this);
    rvRoutes.setAdapter(recyclerViewHorizontalListAdapter);
  }

  private void initAddRoutePopup() {
    rlAddRoute = findViewById(R.id.rl_add_route);
    llAddRoutePopup = findViewById(R.id.ll_add_route_popup);
    tvAddRouteTitle = findViewById(R.id.tv_add_route_title);
    tvAddRouteMessage = findViewById(R.id.tv_add_route_message);
    tvAddRouteSave = findViewById(R.id.tv_add_route_save);
    etAddRoute = findViewById(R.id.et_add_route);
    ivAddRouteClose = findViewById(R.id.iv_add_route_close);
    // The flag, which defaults to true, picks between the two spellings of the word inserted into
    // the message.
    if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
      tvAddRouteMessage.setText(getString(R.string.add_route_message, getString(R.string.favourite)));
    } else {
      tvAddRouteMessage.setText(getString(R.string.add_route_message, getString(R.string.favorite)));
    }
    ivAddRouteClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rlAddRoute.setVisibility(View.GONE);
        enableAccessibilityForPopUpOrSlideUp();
      }
    });
    tvAddRouteSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String routeName = etAddRoute.getText().toString();
        // Checks run in order: empty name, then a name already in use, and only then the network
        // save. A name made only of spaces is not empty here.
        if (routeName.isEmpty()) {
          showToastMessage(getString(R.string.route_name_empty_warning));
        } else if (MapUtilities.isRouteNameExist(routeName)) {
          showToastMessage(getString(R.string.route_name_is_in_use));
        } else {
          saveRoute(routeName);
        }
      }
    });
  }

  /**
   * Shows the progress overlay and posts the selected route via ServerDelegate.addProfile; both
   * callbacks hide the overlay. The request goes out without waiting for any earlier save to
   * finish.
   */
  private void saveRoute(final String routeName) {
    enableAccessibilityForPopUpOrSlideUp();
    if (tvProgress != null) {
      tvProgress.setText(getString(R.string.saving));
    }
    rlProgressBar.setVisibility(View.VISIBLE);
    Response.Listener<JSONObject> response = new Response.Listener<JSONObject>() {
      @Override
      public void onResponse(JSONObject response) {
        rlProgressBar.setVisibility(View.GONE);
        if (response != null) {
          // A missing status defaults to "", which falls to the failure branch and shows the
          // server's message or the default failure text.
          String status = response.optString("status", "");
          if (status.equalsIgnoreCase("success")) {
            AddRouteProfileResponse addRouteProfileResponse =
                new Gson().fromJson(response.toString(), AddRouteProfileResponse.class);
            // The route is cached locally under the server-assigned id, as a string, before the
            // favourite list is reloaded.
            CurrentFavouriteLists.getInstance()
                .saveRouteToLocal(MainActivity.this, routes.get(selectedRouteIndex),
                    String.valueOf(addRouteProfileResponse.getRouteId()));
            currentRouteId = addRouteProfileResponse.getRouteId();
            // This reload is asynchronous; the lines after it close the popup and show success
            // without waiting for it.
            CurrentFavouriteLists.getInstance().updateFavouriteRoutes(new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                Logger.d("getRouteList", "response=" + response);
                Gson gson = new Gson();
                try {
                  // If parsing throws, the catch only prints the trace and the existing favourite
                  // list is left untouched, since clear() has not run yet.
                  ArrayList<RouteProfile> routes =
                      gson.fromJson(response, new TypeToken<List<RouteProfile>>() {}.getType());
                  // The list is cleared before the new routes are added; if the parsed result is
                  // null it stays empty and no cached data is merged.
                  CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();
                  if (routes != null) {
                    for (RouteProfile route : routes) {
                      // The server time is multiplied by 1000 as a long, so 1200 becomes 1200000
                      // with no int overflow.
                      route.setRecentTime(route.getLastUpdatedTime() * 1000L);
                      if (!route.isIs_favorite()) {
                        CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(route);
                      }
                    }
                    // Cached local entries are merged in before sorting, so they take part in
                    // RouteProfile's natural ordering.
                    CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(MainActivity.this);
                    Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());
                    // The adapter may not exist yet; when it does, the list height is recomputed
                    // after its data changes.
                    if (savedRoutesListAdapter != null) {
                      savedRoutesListAdapter.notifyDataSetChanged();
                      setSavedRoutesListHeight();
                    }
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            });
            rlAddRoute.setVisibility(View.GONE);
            // Marks the route as saved and redraws the route list so the item can show its saved
            // state.
            routes.get(selectedRouteIndex).setSaved(true);
            if (recyclerViewHorizontalListAdapter != null) {
              recyclerViewHorizontalListAdapter.notifyDataSetChanged();
            }
            showSavedRouteSuccessfully();
            hideKeyboard();
          } else {
            showToastMessage(response.optString("message", getString(R.string.failed_save_route)));
          }
        } else {
          showToastMessage(getString(R.string.failed_save_route));
        }
      }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        rlProgressBar.setVisibility(View.GONE);
        // A 403 maps to the route-too-long message; every other error, including one with no
        // network response, shows the generic retry message.
        if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
          showToastMessage(getString(R.string.toast_error_route_too_long));
          enableAccessibilityForPopUpOrSlideUp();
        } else {
          showToastMessage(getString(R.string.network_error_retry));
          enableAccessibilityForPopUpOrSlideUp();
        }
      }
    };
    ServerDelegate.addProfile(routeName, routes.get(selectedRouteIndex), true, false, response, errorListener);
  }

  private void initSearchRouteOptions() {
    rlSearchRouteOptions = findViewById(R.id.rl_search_route_options);
    llSearchRouteOptionsPopup = findViewById(R.id.ll_search_route_options_popup);
    llAdvancedOptions = findViewById(R.id.ll_advanced_options);
    llAdvancedRoutes = findViewById(R.id.ll_advanced_routes);
    llAddWayPoint = findViewById(R.id.ll_add_way_point);
    tvAdvancedOptions = findViewById(R.id.tv_advanced_options);
    tvAvoidHighway = findViewById(R.id.tv_avoid_highway);
    tvAvoidTollRoad = findViewById(R.id.tv_avoid_toll_road);
    tvAdvancedRoutes = findViewById(R.id.tv_advanced_routes);
    tvAddWayPoint = findViewById(R.id.tv_add_way_point);
    llAvoidHighway = findViewById(R.id.ll_avoid_highway);
    llAvoidTollRoad = findViewById(R.id.ll_avoid_toll_road);
    ivAvoidHighway = findViewById(R.id.iv_avoid_highway);
    ivAvoidTollRoad = findViewById(R.id.iv_avoid_toll_road);
    ivAddWayPoint = findViewById(R.id.iv_add_way_point);
    ivSearchRouteOptionsClose = findViewById(R.id.iv_search_route_options_close);
    swAvoidHighway = findViewById(R.id.sw_avoid_highway);
    swAvoidTollRoad = findViewById(R.id.sw_avoid_toll_road);
    ivSearchRouteOptionsClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rlSearchRouteOptions.setVisibility(View.GONE);
        enableAccessibilityForPopUpOrSlideUp();
      }
    });
    // Each avoid switch stores its new checked state under its own key, closes the popup and runs
    // searchRoute at once, so every toggle triggers a fresh search.
    swAvoidHighway.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TAConfigurations.setBoolean("route_options_avoid_highway", swAvoidHighway.isChecked());
        rlSearchRouteOptions.setVisibility(View.GONE);
        enableAccessibilityForPopUpOrSlideUp();
        searchRoute();
      }
    });

    swAvoidTollRoad.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TAConfigurations.setBoolean("route_options_avoid_toll", swAvoidTollRoad.isChecked());
        rlSearchRouteOptions.setVisibility(View.GONE);
        enableAccessibilityForPopUpOrSlideUp();
        searchRoute();
      }
    });

    // Opens the way-point panel and draws the selected route on its map before closing the options
    // popup; the list adapter is refreshed only if it exists.
    llAddWayPoint.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        rlAddWayPoint.setVisibility(View.VISIBLE);
        showSelectedRouteOnWayPointMap();
        rlSearchRouteOptions.setVisibility(View.GONE);
        if (wayPointListAdapter != null) {
          wayPointListAdapter.notifyDataSetChanged();
        }
      }
    });
  }

  /**
   * Starts with an empty list; the key array and the id array pair "tv_trip_detail_instruction"
   * with the instruction text view in item_trip_detail.
   */
  private DetailsOfTripListAdapter getDetailsOfTripListAdapter() {
    ArrayList detailsOfTrips = new ArrayList<>();
    return new DetailsOfTripListAdapter(MainActivity.this, detailsOfTrips, R.layout.item_trip_detail,
        new String[] {"tv_trip_detail_instruction"}, new int[] {R.id.tv_trip_detail_instruction});
  }

  private void initDetailsOfTrip() {
    llDetailsOfTrip = findViewById(R.id.ll_details_of_trip);
    tvDetailsOfTrip = findViewById(R.id.tv_details_of_trip);
    ivDetailsOfTripClose = findViewById(R.id.iv_details_of_trip_close);
    lvDetailsOfTrip = findViewById(R.id.lv_details_of_trip);
    ivDetailsOfTripClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        llDetailsOfTrip.setVisibility(View.GONE);
        enableAccessibilityForPopUpOrSlideUp();
        // Accessibility is restored on the active-route panel only when it is showing.
        if (rlActiveRoute != null && rlActiveRoute.getVisibility() == View.VISIBLE) {
          rlActiveRoute.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
        // In mode 2 the details icon is tinted with the theme's secondary background colour;
        // because of short-circuiting, reinitCurrentTheme is tried only when configTheme is null.
        if (currentMode == 2) {
          if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            String accentColor = MyApplication.getInstance().configTheme.getColor().getSecondaryBackgroundColor();
            ivActiveRouteDetails.setColorFilter(Color.parseColor(accentColor));
          }
        }
      }
    });
    // A fresh, empty adapter is created on each init and bound to the list.
    detailsOfTripListAdapter = getDetailsOfTripListAdapter();
    lvDetailsOfTrip.setAdapter(detailsOfTripListAdapter);
  }
}
