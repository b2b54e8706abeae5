/*
 * Shows the route at MapBoxManager's selected position by drawing its points as a polyline and
 * framing them, then fills in per-type event counts once MapBoxManager finishes counting. The
 * activity registers as an Observer before starting the count and removes itself in onDestroy.
 * update switches to the UI thread and fills the counts only when the route's total is not
 * negative. The embedded MapView gets each lifecycle call forwarded, as the Mapbox SDK requires.
 * Tapping a type that has events hands its list to MapBoxManager and opens EventListActivity.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.Style;
import com.zenneren.mobile.ta.android.databinding.ActivityRouteSummarizationBinding;
import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Summary of the route chosen in MapBoxManager: the route on a map and the events along it by
 * type, counted by MapBoxManager.calculateEventsOnAllRouts. A type opens its events in
 * EventListActivity. Confirm returns RESULT_OK so the caller activates the route; cancel returns
 * without.
 */
public class RouteSummarizationActivity extends BaseActivity implements Observer {

    private ActivityRouteSummarizationBinding binding;
    private Routes route;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mapbox must be initialised with the access token before the layout holding the MapView
        // is inflated.
        Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
        binding = ActivityRouteSummarizationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The MapView receives onCreate with the saved state; it must get this before the other
        // forwarded lifecycle calls.
        binding.mapView.onCreate(savedInstanceState);

        List<Routes> routes = MapBoxManager.INSTANCE.getCurrentRoutes();
        int position = MapBoxManager.INSTANCE.getCurrentSelectedPosition();
        // With no routes, or a position past the end, the screen closes. onDestroy still runs and
        // removes an observer that was never added, which Observable ignores.
        if (routes == null || position >= routes.size()) {
            finish();
            return;
        }
        route = routes.get(position);

        binding.btnCancel.setOnClickListener(v -> finish());
        binding.btnConfirm.setOnClickListener(v -> {
            setResult(RESULT_OK);
            finish();
        });
        setupWidgets();
        showRoute();

        // The observer is added before the count starts, so a notification fired during the
        // calculation is not missed.
        MapBoxManager.INSTANCE.addObserver(this);
        MapBoxManager.INSTANCE.calculateEventsOnAllRouts();
    }

    private void showRoute() {
        List<LatLng> points = new ArrayList<>();
        if (route.getSortedPoints() != null) {
            for (Point point : route.getSortedPoints()) {
                points.add(new LatLng(point.getLat(), point.getLog()));
            }
        }
        // A line needs at least two points, so a route with fewer shows the map without a polyline
        // or camera move.
        if (points.size() < 2) {
            return;
        }
        // Falls back to blue when no theme is loaded.
        int routeColor = MyApplication.getInstance().configTheme != null
                ? Color.parseColor(MyApplication.getInstance().configTheme.getColor().getPrimaryColor()) : Color.BLUE;
        // The polyline and the camera move wait until both the map and its style are ready.
        binding.mapView.getMapAsync(mapboxMap -> mapboxMap.setStyle(Style.MAPBOX_STREETS, style -> {
            mapboxMap.addPolyline(new PolylineOptions().addAll(points).color(routeColor).width(5f));
            // The camera fits the bounds of all points with a padding of 50 on each side.
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().includes(points).build(), 50));
        }));
    }

    /**
     * MapBoxManager notifies from its calculation thread once the events are counted.
     */
    @Override
    public void update(Observable observable, Object arg) {
        runOnUiThread(() -> {
            // A negative total leaves the loading text and the counts untouched until a
            // notification arrives with a non-negative total.
            if (route.getTotalEvents() < 0) {
                return;
            }
            binding.tvLoading.setVisibility(View.GONE);
            showEvents(binding.incidentGroup, binding.tvIncidentCount, route.getIncidentMarkers());
            showEvents(binding.roadEventGroup, binding.tvRoadEventCount, route.getRoadworkMarkers());
            showEvents(binding.constructionEventsGroup, binding.tvConstructionEventsCount, route.getConstructionMarkers());
            showEvents(binding.closureEventsGroup, binding.tvClosureEventsCount, route.getClosureMarkers());
            showEvents(binding.cameraEventsGroup, binding.tvCameraEventsCount, route.getCameraMarkers());
            showEvents(binding.weatherEventsGroup, binding.tvWeatherEventsCount, route.getWeatherMarkers());
            showEvents(binding.weatherIncidentEventsGroup, binding.tvWeatherIncidentEventsCount, route.getWeatherIncidentMarkers());
        });
    }

    /**
     * The count shows the list size, and tapping a type with no events does nothing. The listener
     * holds this exact list, so a later update replaces it with the new one.
     */
    private void showEvents(View group, TextView count, ArrayList<AllEvents> events) {
        count.setText(String.valueOf(events.size()));
        group.setOnClickListener(v -> {
            if (!events.isEmpty()) {
                MapBoxManager.INSTANCE.setCurrentSelectedEvents(events);
                startActivity(new Intent(this, EventListActivity.class));
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the MapView before super, the mirror of start and resume.
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        binding.mapView.onStop();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        binding.mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps notifications from reaching a destroyed activity.
        MapBoxManager.INSTANCE.deleteObserver(this);
        binding.mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void setupWidgets() {
        // If no theme can be restored, the layout keeps its own colors.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        int backgroundColor = Color.parseColor(theme.getColor().getPrimaryBackgroundColor());
        binding.getRoot().setBackgroundColor(backgroundColor);
        binding.tvSummarizationTitle.setTextColor(Color.parseColor(theme.getColor().getForegroundColor()));
        binding.btnConfirm.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getColor().getPrimaryColor())));
        // Button text uses the background color to contrast with the primary and secondary fills.
        binding.btnConfirm.setTextColor(backgroundColor);
        binding.btnCancel.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getColor().getSecondaryColor())));
        binding.btnCancel.setTextColor(backgroundColor);
    }

    @Override
    protected void onThemeChanged() {
        setupWidgets();
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }
}
