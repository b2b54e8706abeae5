/*
 * Lets the user pick a destination or start point, then draws the chosen route on two maps: the
 * main map and a separate map used for adding waypoints. Each map gets its own dashed polyline
 * plus waypoint, start and destination markers. fireRouteChanged takes a new
 * ResponseRouteSelection, resets selectedRouteIndex to 0 and passes control to setRouteSelection.
 * The show methods read the route at selectedRouteIndex and clear the markers kept in the
 * CurrentMapObjects singleton before redrawing, so earlier drawings do not pile up.
 * showClosuresOnRoute picks the closure alert text from the same selected route and redraws its
 * closure, incident and roadwork markers. searchNewDestination turns an autocomplete choice into a
 * start or destination profile and hands it to a geocode or place-id lookup.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.Dash;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.RoundCap;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentRoute;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Polylines;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.PolylineEncoding;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Latest route search response. The show methods dereference it without a null check, so they
     * assume a response has already been stored.
     */
    private ResponseRouteSelection responseRouteSelection;

    /**
     * Filled from the chosen autocomplete entry; which of the two is filled depends on the field
     * that had focus.
     */
    private DestinationProfile startProfile, destinationProfile;

    /**
     * Leg instructions of the selected route, copied in showSelectedRoute so the trip details list
     * can show them.
     */
    private ArrayList<String> currentLegsInstructions = null;
    /**
     * Index into the route list. It is reset to 0 for every new response, and every reader checks
     * it against the list size before use.
     */
    private int selectedRouteIndex = 0;

    /**
     * Starts at 0; searchNewDestination switches it to 1 and calls refreshViewsByMode only when
     * the mode actually changes.
     */
    private int currentMode = 0;

    /**
     * Handle to the main map's route line, kept so the next drawRoutePolyline call can remove it
     * before adding a replacement.
     */
    private Polyline routePolyline = null;
    /**
     * Same role as routePolyline, but for the waypoint map.
     */
    private Polyline routePolylineOnWayPoint = null;

    /**
     * Autocomplete suggestions, indexed by the list position passed to searchNewDestination.
     */
    private ArrayList<Address> autoCompleteResultList;
    private GoogleMap mapView;
    private GoogleMap mapViewWayPoint;
    private RelativeLayout rlAddWayPoint;
    private RelativeLayout rlSearchRouteOptions;

    /**
     * After fireRouteChanged this is the same list as responseRouteSelection.getRoutes();
     * showClosuresOnRoute reads incident and roadwork lists from it.
     */
    private ArrayList<Routes> routes;
    private RecyclerView rvRoutes;

    private LinearLayout llClosureAlertOnRoute;
    private RelativeLayout rlClosureAlertOnRoute;
    private TextView tvClosureAlertContent;
    private TextView tvClosureAddWayPoint;
    private TextView tvClosureAlertTitle;

    private ImageView ivClosureAlertClose;
    private RelativeLayout rlProgressBar;
    private TextView tvProgress;

    // for list of wayPoints
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();

    /**
     * atCurrentFocused is whichever search field the user typed in; comparing it with
     * atSearchDestination decides whether the pick becomes the destination or the start.
     */
    private AutoCompleteTextView atSearchDestination, atCurrentFocused;

    private WayPointListAdapter wayPointListAdapter;
    private DetailsOfTripListAdapter detailsOfTripListAdapter;

    private LinearLayout llDetailsOfTrip;

    /**
     * Decodes the drawable and copies it one pixel narrower and shorter (a 40x60 icon becomes
     * 39x59). It then draws the copy onto itself through a SRC_ATOP filter, so every visible pixel
     * takes the given colour while transparency stays as it was.
     */
    private Bitmap changeMarkerBitmapColor(int resDrawable, int color) {
        Bitmap bitmapMarker = BitmapFactory.decodeResource((MyApplication.getInstance()).getResources(), resDrawable);
        Bitmap resultBitmapMarker = Bitmap.createBitmap(bitmapMarker, 0, 0, bitmapMarker.getWidth() - 1, bitmapMarker.getHeight() - 1);
        Canvas canvasMarker = new Canvas(resultBitmapMarker);
        Paint paint = new Paint();
        PorterDuffColorFilter filter = null;
        filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        paint.setColorFilter(filter);
        canvasMarker.drawBitmap(resultBitmapMarker, 0, 0, paint);
        return resultBitmapMarker;
    }

    /**
     * The waypoint map uses marker size 65 and the main map size 5. The icon comes from the
     * waypoint's index, so the order of consolidatedWayPoints decides which icon each point gets.
     */
    private void drawWayPointMarkers(boolean isOnWayPointMap) {
        GoogleMap mapViewUsing;
        int markerSize;
        if (isOnWayPointMap) {
            mapViewUsing = mapViewWayPoint;
            markerSize = 65;
        } else {
            mapViewUsing = mapView;
            markerSize = 5;
        }

        Bitmap b;
        if (consolidatedWayPoints != null) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String markerForegroundColor = null;
            if (configTheme != null) {
                markerForegroundColor = configTheme.getColor().getWaypointMarkerForegroundColor();
            }
            // With no theme, or no configured foreground colour, the choice is between a white
            // tint in dark mode and the untinted icons.
            if (Utilities.isDarkMode() && markerForegroundColor == null) {
                for (int i = 0; i < consolidatedWayPoints.size(); i++) {
                    WayPoints w = consolidatedWayPoints.get(i);
                    b = changeMarkerBitmapColor(getWayPointMarkerIcon(i), getResources().getColor(android.R.color.white));
                    if (b != null) {
                        MapUtilities.drawTintMarker(MainActivity.this, mapViewUsing, b, new LatLng(w.getLat(), w.getLog()), markerSize);
                    }

                }
            } else if (markerForegroundColor != null) {
                for (int i = 0; i < consolidatedWayPoints.size(); i++) {
                    WayPoints w = consolidatedWayPoints.get(i);
                    // Color.parseColor throws IllegalArgumentException if the configured string is
                    // not a colour it can parse.
                    b = changeMarkerBitmapColor(getWayPointMarkerIcon(i), Color.parseColor(markerForegroundColor));
                    if (b != null) {
                        MapUtilities.drawTintMarker(MainActivity.this, mapViewUsing, b, new LatLng(w.getLat(), w.getLog()), markerSize);
                    }

                }
            } else {
                for (int i = 0; i < consolidatedWayPoints.size(); i++) {
                    WayPoints w = consolidatedWayPoints.get(i);
                    MapUtilities.drawMarker(MainActivity.this, mapViewUsing, getWayPointMarkerIcon(i), new LatLng(w.getLat(), w.getLog()), markerSize);
                }

            }
        }
    }

    /**
     * Builds one dashed line from every point of every Polylines entry, in list order. The
     * returned handle must be stored by the caller and passed back next time, so the old line gets
     * removed. A null or empty list still adds a polyline, just one with no points.
     */
    private Polyline drawRoutePolyline(ArrayList<Polylines> polylinesList, Polyline routePolyline, GoogleMap mapViewUsing) {
        // configTheme is used here without a null check, so a theme must already be loaded.
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String OverlapStrokeColor = configTheme.getColor().getMapOverlapStrokeColor();
        // Falls back to the theme's primary colour when no overlap stroke colour is configured, or
        // when it is blank.
        if (OverlapStrokeColor == null || OverlapStrokeColor.isEmpty()) {
            OverlapStrokeColor = configTheme.getColor().getPrimaryColor();
        }

        int dashLength = Convert.dpToPx(20);
        int gapLength = Convert.dpToPx(10);
        Dash dash = new Dash(dashLength);
        PatternItem gap = new Gap(gapLength);
        // The gap comes first, so the line opens with a 10dp gap followed by a 20dp dash, and the
        // pattern repeats.
        List<PatternItem> pattern = Arrays.asList(gap, dash);

        // Removing the previous line first keeps only one route line on the given map.
        if (routePolyline != null) {
            routePolyline.remove();
        }

        // zIndex 1 draws the route above map objects left at the default zIndex of 0.
        PolylineOptions routePolylineOptions = new PolylineOptions().width(Convert.dpToPx(12)).jointType(JointType.ROUND).endCap(new RoundCap()).startCap(new RoundCap()).pattern(pattern).zIndex(1f).color(Color.parseColor(OverlapStrokeColor));

        if ((polylinesList != null) && (polylinesList.size() > 0)) {
            for (int i = 0; i < polylinesList.size(); i++) {
                Polylines p = polylinesList.get(i);
                for (int j = 0; j < p.getPoints().length; j++) {
                    Point point = p.getPoints()[j];
                    routePolylineOptions.add(new LatLng(point.getLat(), point.getLog()));
                }
            }
        }
        return mapViewUsing.addPolyline(routePolylineOptions);
    }

    /**
     * A missing or empty result shows a toast and hides the route list. Otherwise the list is
     * shown and the new routes are handed to setRouteSelection.
     */
    private void fireRouteChanged() {
        if (responseRouteSelection == null || responseRouteSelection.getRoutes().size() == 0) {
            // sorry no route
            showToastMessage(getString(R.string.no_route_found_message));
            rvRoutes.setVisibility(View.GONE);

        } else {
            rvRoutes.setVisibility(View.VISIBLE);
            // Resetting to the first route stops an index left over from a longer earlier response
            // from pointing past the new list.
            selectedRouteIndex = 0;

            routes = responseRouteSelection.getRoutes();

            setRouteSelection();

        }
    }

    /**
     * Mirrors showSelectedRoute, but for the waypoint map: it clears that map's own markers,
     * redraws them, then zooms with small padding and replaces routePolylineOnWayPoint.
     */
    private void showSelectedRouteOnWayPointMap() {
        MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getWayPointMapStartMarker());
        MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getWayPointMapEndMarker());
        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers());

        drawWayPointMarkers(true);
        drawStartAndDestinationPin(true);

        // The bounds check stops zooming and drawing when the selected index has no matching
        // route.
        if ((responseRouteSelection.getRoutes() != null) && (selectedRouteIndex < responseRouteSelection.getRoutes().size())) {
            MapUtilities.zoomPanIntoMapSmallPadding(MainActivity.this, mapViewWayPoint, responseRouteSelection.getRoutes().get(selectedRouteIndex).getDecodedPolylines());
            routePolylineOnWayPoint = drawRoutePolyline(responseRouteSelection.getRoutes().get(selectedRouteIndex).getDecodedPolylines(), routePolylineOnWayPoint, mapViewWayPoint);
        }
    }

    /**
     * If the theme is missing and cannot be reloaded, the method returns before any view is looked
     * up, so the closure view fields and click listeners stay unassigned.
     */
    private void initClosureOnRoutePopup() {
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String fgCode = theme.getColor().getForegroundColor();
        String bgCode = theme.getColor().getPrimaryBackgroundColor();
        String actionCode = theme.getColor().getTertiaryColor();
        String fontName = theme.getFont().getPrimaryFontFamily();
        String fontSize = String.valueOf(theme.getFont().getBodyFontSize());
        // The body font size is turned into a String and parsed back to an int for setTextSize.
        int size = Integer.parseInt(fontSize);

        rlClosureAlertOnRoute = findViewById(R.id.rl_closure_alert_on_route);
        ivClosureAlertClose = findViewById(R.id.iv_closure_alert_close);
        llClosureAlertOnRoute = findViewById(R.id.ll_closure_alert);
        tvClosureAlertContent = findViewById(R.id.tv_closure_alert_content);
        tvClosureAddWayPoint = findViewById(R.id.tv_closure_add_way_point);
        tvClosureAlertTitle = findViewById(R.id.tv_closure_alert_title);

        // Adding 0x7F000000 to the colour wraps the alpha byte. #FFFFFF parses to 0xFFFFFFFF, and
        // the sum truncates to 0x7EFFFFFF, about half transparent.
        llClosureAlertOnRoute.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgCode) + 0x7F000000));

        tvClosureAlertTitle.setTextColor(Color.parseColor(fgCode));
        // Each call loads fonts/<name>.ttf from assets separately; Typeface.createFromAsset throws
        // if the file is not there.
        tvClosureAlertTitle.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + fontName + ".ttf"), Typeface.BOLD);
        tvClosureAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

        tvClosureAlertContent.setTextColor(Color.parseColor(fgCode));
        tvClosureAlertContent.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + fontName + ".ttf"), Typeface.BOLD);
        tvClosureAlertContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);

        tvClosureAddWayPoint.setTextColor(Color.parseColor(fgCode));
        tvClosureAddWayPoint.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + fontName + ".ttf"), Typeface.BOLD);
        tvClosureAddWayPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tvClosureAddWayPoint.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(bgCode)));


        // The close icon only hides the alert overlay; it leaves the route and its markers as they
        // are.
        ivClosureAlertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rlClosureAlertOnRoute.getVisibility() == View.VISIBLE) {
                    rlClosureAlertOnRoute.setVisibility(View.GONE);
                }
            }
        });

        // Switches to the add-waypoint panel. It hides the alert and the route search options,
        // draws the selected route on the waypoint map, and refreshes the waypoint list.
        tvClosureAddWayPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlAddWayPoint.setVisibility(View.VISIBLE);
                rlClosureAlertOnRoute.setVisibility(View.GONE);
                showSelectedRouteOnWayPointMap();
                rlSearchRouteOptions.setVisibility(View.GONE);
                if (wayPointListAdapter != null) {
                    wayPointListAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Chooses the alert from the two closure counts. Any match with zero mismatches means a
     * confirmed closure, and any mismatch means a possible one; for example, 2 matching and 1 not
     * matching shows the possible text. Both zero hides the alert.
     */
    private void showClosuresOnRoute() {

        if ((responseRouteSelection.getRoutes() != null) && (selectedRouteIndex < responseRouteSelection.getRoutes().size())) {
            if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getNumOfRoadClosureMatchDirection() > 0 && (responseRouteSelection.getRoutes().get(selectedRouteIndex).getNumOfRoadClosureNotMatchDirection() == 0)) {
                //Confirmed road closure on this Route
                rlClosureAlertOnRoute.setVisibility(View.VISIBLE);
                tvClosureAlertContent.setText(R.string.confirm_closure_alert_text);
            } else if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getNumOfRoadClosureMatchDirection() > 0 && (responseRouteSelection.getRoutes().get(selectedRouteIndex).getNumOfRoadClosureNotMatchDirection() > 0)) {
                //Possible road closure on this Route
                rlClosureAlertOnRoute.setVisibility(View.VISIBLE);
                tvClosureAlertContent.setText(R.string.possible_closure_alert_text);
            } else if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getNumOfRoadClosureMatchDirection() == 0 && (responseRouteSelection.getRoutes().get(selectedRouteIndex).getNumOfRoadClosureNotMatchDirection() > 0)) {
                //Possible road closure on this Route
                rlClosureAlertOnRoute.setVisibility(View.VISIBLE);
                tvClosureAlertContent.setText(R.string.possible_closure_alert_text);
            } else {
                //No road closure on this Route
                rlClosureAlertOnRoute.setVisibility(View.GONE);
            }
            // Old incident and closure markers are cleared before drawing, so switching routes
            // does not keep the previous route's markers.
            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getIncidentMarkers());
            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());

            if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getClosuresOnRoad() != null && responseRouteSelection.getRoutes().get(selectedRouteIndex).getClosuresOnRoad().size() > 0) {
                MapUtilities.drawClosuresOnRoadMarkers(MainActivity.this, mapView, responseRouteSelection.getRoutes().get(selectedRouteIndex).getClosuresOnRoad());
            }
            if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getClosuresOnWinterRoads() != null && responseRouteSelection.getRoutes().get(selectedRouteIndex).getClosuresOnWinterRoads().size() > 0) {
                MapUtilities.drawRoadConditionClosureMarkers(MainActivity.this, mapView, responseRouteSelection.getRoutes().get(selectedRouteIndex).getClosuresOnWinterRoads());
            }
            if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getIncidentOnRoads() != null && responseRouteSelection.getRoutes().get(selectedRouteIndex).getIncidentOnRoads().size() > 0) {
                // Uses the configured layer title when getLayerTitle returns one, otherwise the
                // built-in string.
                String itemName = getLayerTitle("Incidents");
                itemName = itemName != null ? itemName : getString(R.string.incident);
                MapUtilities.drawIncidentMarkers(MainActivity.this, mapView, itemName, routes.get(selectedRouteIndex).getIncidentOnRoads(), null);
            }
            if (responseRouteSelection.getRoutes().get(selectedRouteIndex).getRoadworkOnRoads() != null && responseRouteSelection.getRoutes().get(selectedRouteIndex).getRoadworkOnRoads().size() > 0) {
                String itemName = getLayerTitle("Roadwork");
                itemName = itemName != null ? itemName : getString(R.string.roadwork);
                MapUtilities.drawIncidentMarkers(MainActivity.this, mapView, itemName, routes.get(selectedRouteIndex).getRoadworkOnRoads(), null);
            }
        }
    }

    /**
     * The order matters: markers are cleared and redrawn, then the map is zoomed and the line
     * replaced. After that the leg instructions are copied and the details list is refreshed, but
     * only while it is visible.
     */
    private void showSelectedRoute() {
        // remove start and end marker and waypoint marker before adding
        MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getStartMarker());
        MapUtilities.clearMarker(MainActivity.this, CurrentMapObjects.getInstance().getEndMarker());
        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWayPointMarkers());

        drawWayPointMarkers(false);
        drawStartAndDestinationPin(false);

        if ((responseRouteSelection.getRoutes() != null) && (selectedRouteIndex < responseRouteSelection.getRoutes().size())) {

            // Follow-me is switched off before the camera moves to fit the route.
            toggleOffFollowMe();
            MapUtilities.zoomPanIntoMap(MainActivity.this, mapView, responseRouteSelection.getRoutes().get(selectedRouteIndex).getDecodedPolylines());
            routePolyline = drawRoutePolyline(responseRouteSelection.getRoutes().get(selectedRouteIndex).getDecodedPolylines(), routePolyline, mapView);
        }

        // Guarded separately because routes may be null even when the response holds routes.
        if (routes != null && selectedRouteIndex < routes.size()) {
            currentLegsInstructions = routes.get(selectedRouteIndex).getLegsInstructions();
        }
        setupDetailsOfTripMarginTop();
        if(llDetailsOfTrip.getVisibility() == View.VISIBLE && detailsOfTripListAdapter != null)
            detailsOfTripListAdapter.notifyDataSetChanged();

    }

    private void showNetworkErrorToast() {
        showToastMessage(getString(R.string.network_error_retry));
    }

    /**
     * position must be valid for autoCompleteResultList, otherwise ArrayList.get throws. Without
     * connectivity a dialog is shown and nothing changes; otherwise the progress view appears
     * before the lookup starts.
     */
    protected void searchNewDestination(int position) {
        Address address = autoCompleteResultList.get(position);
        String encodedLocation = address.getAddress();
        String placeId = address.getPlaceId();

        if (!Utilities.hasInternetConnectivity()) {
            Utilities.showInternetConnectionDialog(this);
            return;
        }

        if(tvProgress != null)
            tvProgress.setText(getString(R.string.searching));

        rlProgressBar.setVisibility(View.VISIBLE);

        if (currentMode != 1) {
            currentMode = 1;
            refreshViewsByMode();
            // startProfile is cleared on entering mode 1; it is set again below only if the start
            // field had focus.
            startProfile = null;
        }
        // The text is used as given; no decoding happens here.
        String decodedLocation = encodedLocation;
        if (atCurrentFocused != null) {
            hideKeyboard();
            atCurrentFocused.setText(decodedLocation);
            if (atCurrentFocused.equals(atSearchDestination)) {
                destinationProfile = new DestinationProfile();
                destinationProfile.setAddress(decodedLocation);
            } else {
                startProfile = new DestinationProfile();
                startProfile.setAddress(decodedLocation);
            }
        }
        // The first word decides the lookup. "125 Main St" gives "125", an integer, so the full
        // text is geocoded. "Central Park" gives "Central", so the place id is resolved instead.
        String addressCode = decodedLocation.contains(" ") ? decodedLocation.substring(0, decodedLocation.indexOf(" ")) : decodedLocation;
        if (Utilities.isInteger(addressCode)) {
            getLatLongFromGeocode(decodedLocation);

        } else {
            getLatLongFromPlaceId(placeId);


        }

    }

    /**
     * Sorts the favourite routes and recent destinations by their natural order. It then rebuilds
     * recentSearches from at most the first 10 sorted destinations (15 entries keep the first 10)
     * and sorts that list too. Duplicates are kept.
     */
    private void initRecentListData() {
        Collections.sort(CurrentFavouriteLists.getInstance().getFavouriteRoutes());
        Collections.sort(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations());
        CurrentFavouriteLists.getInstance().getRecentSearches().clear();

        for (int i = 0; i < CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size(); i++) {
            if (i < 10) {
                CurrentFavouriteLists.getInstance().getRecentSearches().add(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(i));
            } else {
                break;
            }
        }
        Collections.sort(CurrentFavouriteLists.getInstance().getRecentSearches());
    }

    // set route related variables inactive
    public void deactivateRoute() {
        // Resets every field of the CurrentRoute singleton. The ID and name become empty strings,
        // route type becomes -1 and activation time becomes 0, while the points, polylines,
        // directions and distances become null.
        CurrentRoute.getInstance().setActiveRouteID("");
        CurrentRoute.getInstance().setActiveRouteName("");
        CurrentRoute.getInstance().setRouteActive(false);
        CurrentRoute.getInstance().setMy511RouteActive(false);

        CurrentRoute.getInstance().setStartPoint(null);
        CurrentRoute.getInstance().setDestinationPoint(null);
        CurrentRoute.getInstance().setPolylines(null);
        CurrentRoute.getInstance().setRouteType(-1);
        CurrentRoute.getInstance().setDirections(null);
        CurrentRoute.getInstance().setDistances(null);
        CurrentRoute.getInstance().setTimeActivated(0);

    }

    /**
     * Decodes an encoded polyline string into a list holding one Polylines entry with every point,
     * the shape drawRoutePolyline expects. A null or empty string, or any exception while
     * decoding, gives an empty list.
     */
    public ArrayList<Polylines> getPolylines(String result) {

        ArrayList<Polylines> polylinesList = new ArrayList<>();
        if (result != null && !result.isEmpty()) {
            try {
                List<LatLng> latLngList = PolylineEncoding.decode(result);

                Polylines polylines =  new Polylines();

                if (latLngList != null) {
                    // Points keep the decoder's order, so the drawn line follows the encoded path.
                    Point[] points = new Point[latLngList.size()];
                    for (int i = 0; i < latLngList.size(); i++) {
                        LatLng latLng = latLngList.get(i);
                        Point point = new Point();
                        point.setLat(latLng.latitude);
                        point.setLog(latLng.longitude);
                        points[i] = point;
                    }
                    polylines.setPoints(points);
                    polylinesList.add(polylines);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return polylinesList;
    }

}
