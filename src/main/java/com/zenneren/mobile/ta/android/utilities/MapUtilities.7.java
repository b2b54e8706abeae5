package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Color;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Closure;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.ScenicByways;
import com.zenneren.mobile.ta.android.json.WeatherAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every draw method builds one marker per record, skips records hidden by overlap, and adds each
 * marker to the matching list in CurrentMapObjects.
 */
@SuppressWarnings("Convert2streamapi")
public class MapUtilities {

  /**
   * This method draws closures to the map.
   *
   * @param mapFragment the current map fragment.
   * @param closures the closure list that is displayed on the map.
   */
  public static void drawClosureMarkers(final FragmentActivity activity, final GoogleMap mapFragment, final String closureSingular, ArrayList<Closure> closures, final ArrayList<String> activeClosureDataSources) {
    if (closures != null) {
      Gson gson = new Gson();
      ArrayList<Closure> localClosure = new ArrayList<>();

      // Local closure to show only active closures on map.
      if (activeClosureDataSources != null) {
        for (Closure closure : closures) {
          if (activeClosureDataSources.contains(closure.getDataSource())) {
            localClosure.add(closure);
          }
        }
      } else {
        // With no data source filter, all closures are kept as they are.
        localClosure.addAll(closures);
      }
      BitmapDescriptor overlappingMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
      BitmapDescriptor closureMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure);
      // titles
      // bundle filtered data under common title
      // all this is done only once
      final String LAYER_NAME = "closures";
      final String TITLE = activity.getString(R.string.marker_detail);
      // The config lookups below run once per call, not once per closure.
      final String MARKER_TITLE = TAConfigurations.getString("closures_marker_popover_title", "");

      final String titleMapping = TAConfigurations.getString("closures_marker_popover_mapping_title", "");
      final String titleField = TAConfigurations.getString("closures_marker_popover_mapping_title_key", "");
      final String markerIcon = TAConfigurations.getString("closures_marker_icon", "");
      final String markerIconMapping = TAConfigurations.getString("closures_marker_mapping_icons", "");
      final String markerIconField = TAConfigurations.getString("closures_marker_mapping_icons_key", "");

      // allowMultiples and secondField are only passed through to the icon lookup; they do not
      // change the parsing below.
      final boolean allowMultiples = TAConfigurations.getBoolean("closuresmultiple_marker_mapping_key_enabled", false);
      final String secondField = TAConfigurations.getString("closuressecond_marker_mapping_icons_key", "");
      // parsed mapping values
      final Map<String, Integer> titleStringMapping = new HashMap<>();
      final Map<String, Integer> stringResMapping = new HashMap<>();
      final Map<String, Integer> iconStringMapping = new HashMap<>();

      // without a per-record mapping every marker gets the same title / icon, so they are cached
      boolean cacheTitle = true;
      boolean cacheIcon = true;

      // if using single title field
      if (titleMapping != null && !titleMapping.isEmpty() && titleField != null && !titleField.isEmpty()) {
        // The mapping string is a list of "key,iconKey" entries split by ";", for example
        // "a,b;c,d" gives two entries. An entry with fewer than two parts is ignored.
        cacheTitle = false;
        String[] tokens = titleMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              // Only keys that Utilities.titleStringMapping knows are kept, so unknown keys are
              // dropped without error.
              if (resID != null) titleStringMapping.put(tokens2[0], resID);
            }
          }
        }
      }

      // Both the mapping and its field must be non-empty for icons to be chosen per record;
      // otherwise one icon serves every marker.
      if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconField != null && !markerIconField.isEmpty()) {
        cacheIcon = false;
        String[] tokens = markerIconMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key (marker title replacement)
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              // The first part of an entry maps to a string resource and the second to an icon
              // resource. Each part is kept or dropped on its own.
              if (resID != null) stringResMapping.put (tokens2[0], resID);
              // resName to marker icon key
              resID = Utilities.titleIconMapping.get(tokens2[1]);
              if (resID != null) iconStringMapping.put (tokens2[1], resID);
            }
          }
        }
      }


      // These start as null so the first drawn closure fills them; later closures reuse them when
      // caching is on.
      String cachedTitle = null;
      BitmapDescriptor cachedIcon = null;
      Integer zIndex = null;

      for (Closure closure : localClosure) {
        try {
          // An overlapped closure is drawn only if it is the one chosen to show for its overlap
          // group.
          if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
            continue;
          }
          MarkerOptions options = new MarkerOptions();

          // With caching on, the title worked out for the first drawn closure is reused for every
          // later one.
          if (cacheTitle && (cachedTitle != null)) {
            options.title(cachedTitle);
          } else {
            // only handle title
            String json = gson.toJson(closure);
            String title = getMarkerTitleByLayerIDExt(activity, TITLE, MARKER_TITLE, titleMapping, titleField, json, titleStringMapping);
            // A null title means the config gave no layer-specific title. The caller's
            // closureSingular then wins over the string resource.
            if (title == null) {
              // no layer specific title found in config, use default title
              // default or passed in parameter
              title = (closureSingular != null) ? closureSingular : activity.getResources().getString(R.string.closure);
            }
            options.title(title);
            cachedTitle = title;
          }

          // Overlapped markers always use the overlap icon and never read or fill the icon cache.
          if (closure.isOverLapped()) {
            // always the same overlapped icon
            options.icon(overlappingMarkerIcon);
          } else {
            if (cacheIcon && (cachedIcon != null)) {
              options.icon(cachedIcon);
            } else {
              // icon requires closure json too
              String json = gson.toJson(closure);
              // An icon of 0 means no configured icon was found for this record.
              final int icon = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMapping, markerIconField, allowMultiples, secondField, json, iconStringMapping, stringResMapping);

              if (icon != 0) {
                // The glow and plain forms are cached the same way, so with caching on, the first
                // closure's glow setting applies to all later ones.
                if (isMarkerGlowTrueByLayerID(LAYER_NAME, gson.toJson(closure))) {
                  cachedIcon = createShadowableMarkerResource(icon, true);
                } else {
                  cachedIcon = BitmapDescriptorFactory.fromResource(icon);
                }
              } else {
                cachedIcon = closureMarkerIcon;
              }
              options.icon(cachedIcon);
            }
          }
          options.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
          // The bottom centre of the icon sits on the coordinate, so a pin-shaped icon points at
          // the location.
          options.anchor(0.5f, 1.0f);

          // Markers with the same cluster group cluster together; drawRoadConditionClosureMarkers
          // uses this same group.
          options.clusterGroup(66);
          // this needs to be cached
          if (zIndex == null) {
            zIndex = getZMarkerIndex(gson.toJson(closure), "closures");
          }
          options.zIndex(zIndex);
          Marker marker = mapFragment.addMarker(options);
          // Only markers that were added to the map reach the shared list, so a failed closure
          // leaves nothing behind in it.
          CurrentMapObjects.getInstance().getClosureMarkers().add(marker);
        } catch (Exception e) {
          // a closure that fails to build is skipped
        }
      }
    }
  }

  /**
   * This method draws future closures to the map.
   *
   * @param mapFragment the current map fragment.
   * @param futureClosures the closure list that is displayed on the map.
   */
  public static void drawFutureClosureMarkers(FragmentActivity activity, GoogleMap mapFragment, ArrayList<Closure> futureClosures) {
    Gson gson = new Gson();
    // One MarkerOptions is reused for every future closure. Icon, title, position, anchor, group
    // and z-index are all set again on each pass, so none carries over.
    MarkerOptions options = new MarkerOptions();
    if (futureClosures != null) {
      BitmapDescriptor overlappingDrawable = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
      BitmapDescriptor futureClosureMarkerIcon;//NOSONAR
      final String LAYER_NAME = "futureclosures";

      final String titleMapping = TAConfigurations.getString("futureclosures_marker_popover_mapping_title", "");
      final String titleField = TAConfigurations.getString("futureclosures_marker_popover_mapping_title_key", "");
      final String markerIcon = TAConfigurations.getString("futureclosures_marker_icon", "");
      final String markerIconMapping = TAConfigurations.getString("futureclosures_marker_mapping_icons", "");
      final String markerIconField = TAConfigurations.getString("futureclosures_marker_mapping_icons_key", "");

      final boolean allowMultiples = TAConfigurations.getBoolean("futureclosuresmultiple_marker_mapping_key_enabled", false);
      final String secondField = TAConfigurations.getString("futureclosuressecond_marker_mapping_icons_key", "");
      // parsed mapping values
      final Map<String, Integer> titleStringMapping = new HashMap<>();
      final Map<String, Integer> stringResMapping = new HashMap<>();
      final Map<String, Integer> iconStringMapping = new HashMap<>();

      // if using single title field
      if (titleMapping != null && !titleMapping.isEmpty() && titleField != null && !titleField.isEmpty()) {
        String[] tokens = titleMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) titleStringMapping.put(tokens2[0], resID);
            }
          }
        }
      }

      if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconField != null && !markerIconField.isEmpty()) {
        String[] tokens = markerIconMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key (marker title replacement)
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) stringResMapping.put (tokens2[0], resID);
              // resName to marker icon key
              resID = Utilities.titleIconMapping.get(tokens2[1]);
              if (resID != null) iconStringMapping.put (tokens2[1], resID);
            }
          }
        }
      }
      // The loop runs over a copy, so changes to futureClosures during drawing do not affect the
      // iteration.
      for (Closure closure : new ArrayList<>(futureClosures)) {
        if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
          continue;
        }
        // Titles here come from the layer name lookup, not from the parsed title mapping above.
        String markerTitle = getMarkerTitleByLayerID(activity, LAYER_NAME, gson.toJson(closure));
        if (closure.isOverLapped()) {
          futureClosureMarkerIcon = overlappingDrawable;
        } else {
          final int icon = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMapping, markerIconField, allowMultiples, secondField, gson.toJson(closure), iconStringMapping, stringResMapping);
          if (icon != 0) {
            if (isMarkerGlowTrueByLayerID(LAYER_NAME, gson.toJson(closure))) {
              futureClosureMarkerIcon = createShadowableMarkerResource(icon, true);
            } else {
              futureClosureMarkerIcon = BitmapDescriptorFactory.fromResource(icon);
            }
          } else {
            // When no icon is configured, future closures fall back to the grey closure icon.
            futureClosureMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_grey_closure);
          }
        }
        options.icon(futureClosureMarkerIcon);

        if (markerTitle != null) {
          options.title(markerTitle);
        } else {
          // A null title falls back to the future closure layer name.
          options.title(activity.getResources().getString(R.string.future_closure_layer_name));
        }

        options.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
        options.anchor(0.5f, 1.0f);

        options.clusterGroup(86);
        // The z-index is looked up again for every closure, unlike the cached value in
        // drawClosureMarkers.
        options.zIndex(getZMarkerIndex(gson.toJson(closure), "futureclosures"));
        Marker marker = mapFragment.addMarker(options);
        CurrentMapObjects.getInstance().getFutureClosureMarkers().add(marker);
      }
    }
  }

  /**
   * Draws current closures with plain per-record lookups and no filtering by data source or
   * caching. Each marker's snippet carries the closure JSON.
   */
  public static void drawRoadConditionClosureMarkers(FragmentActivity activity, GoogleMap mapFragment, ArrayList<Closure> currentClosureList) {
    Gson gson = new Gson();
    MarkerOptions options = new MarkerOptions();
    BitmapDescriptor redIcon;
    if (currentClosureList != null) {
      // The loop runs over a copy of the list, so the caller's list can change while markers are
      // drawn.
      for (Closure closure : new ArrayList<>(currentClosureList)) {
        if (closure.isOverLapped() && !closure.isVisibleByOverLapped()) {
          continue;
        }
        String title = getMarkerTitleByLayerID(activity, "closures", gson.toJson(closure));
        if (closure.isOverLapped()) {
          redIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
        } else {
          int icon = getMarkerIconByLayerID(activity, "closures", gson.toJson(closure));
          if (icon != 0) {
            redIcon = BitmapDescriptorFactory.fromResource(icon);
          } else {
            redIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_closure);
          }
        }
        options.icon(redIcon);
        if (title != null) {
          options.title(title);
        } else {
          options.title(activity.getResources().getString(R.string.closure));
        }
        options.position(new LatLng(closure.getLatitude(), closure.getLongitude()));
        options.anchor(0.5f, 1.0f);

        options.clusterGroup(66);
        // The snippet keeps the whole closure as JSON, so a marker's detail can be rebuilt from
        // the marker alone.
        options.snippet(gson.toJson(closure));
        options.zIndex(getZMarkerIndex(gson.toJson(closure), "closures"));
        Marker marker = mapFragment.addMarker(options);
        CurrentMapObjects.getInstance().getClosureMarkers().add(marker);
      }
    }
  }

  /**
   * Works like drawClosureMarkers for weather alerts, but without filtering by data source and
   * without the glow option.
   */
  public static void drawWeatherAlertMarkers(FragmentActivity activity, GoogleMap mapFragment, String closureSingular, ArrayList<WeatherAlert> alerts) {
    if (alerts != null) {
      Gson gson = new Gson();
      // The loop runs over a copy, so the caller's list can change without disturbing it.
      ArrayList<WeatherAlert> localWeatherAlerts = new ArrayList<>(alerts);

      BitmapDescriptor overlappingMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_overlapping);
      BitmapDescriptor weatherAlertMarkerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_weatheralert);

      // titles
      // bundle filtered data under common title
      // all this is done only once
      final String TITLE = activity.getString(R.string.marker_detail);
      final String MARKER_TITLE = TAConfigurations.getString("weatheralert_marker_popover_title", "");

      final String titleMapping = TAConfigurations.getString("weatheralert_marker_popover_mapping_title", "");
      final String titleField = TAConfigurations.getString("weatheralert_marker_popover_mapping_title_key", "");
      final String markerIcon = TAConfigurations.getString("weatheralert_marker_icon", "");
      final String markerIconMapping = TAConfigurations.getString("weatheralert_marker_mapping_icons", "");
      final String markerIconField = TAConfigurations.getString("weatheralert_marker_mapping_icons_key", "");

      final boolean allowMultiples = TAConfigurations.getBoolean("weatheralertmultiple_marker_mapping_key_enabled", false);
      final String secondField = TAConfigurations.getString("weatheralertsecond_marker_mapping_icons_key", "");

      // parsed mapping values
      final Map<String, Integer> titleStringMapping = new HashMap<>();
      final Map<String, Integer> stringResMapping = new HashMap<>();
      final Map<String, Integer> iconStringMapping = new HashMap<>();

      // without a per-record mapping every marker gets the same title / icon, so they are cached
      boolean cacheTitle = true;
      boolean cacheIcon = true;

      // if using single title field
      if (titleMapping != null && !titleMapping.isEmpty() && titleField != null && !titleField.isEmpty()) {
        cacheTitle = false;
        String[] tokens = titleMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) titleStringMapping.put(tokens2[0], resID);
            }
          }
        }
      }

      if (markerIconMapping != null && !markerIconMapping.isEmpty() && markerIconField != null && !markerIconField.isEmpty()) {
        cacheIcon = false;
        String[] tokens = markerIconMapping.split(";");
        if (tokens != null) {
          for (String token : tokens) {
            String[] tokens2 = token.split(",");
            if (tokens2 != null && tokens2.length > 1) {
              // text to resName key (marker title replacement)
              Integer resID = Utilities.titleStringMapping.get(tokens2[0]);
              if (resID != null) stringResMapping.put (tokens2[0], resID);
              // resName to marker icon key
              resID = Utilities.titleIconMapping.get(tokens2[1]);
              if (resID != null) iconStringMapping.put (tokens2[1], resID);
            }
          }
        }
      }

      String cachedTitle = null;
      BitmapDescriptor cachedIcon = null;
      Integer zIndex = null;

      for (WeatherAlert currentAlert : localWeatherAlerts) {
        try {
          if (currentAlert.isOverLapped() && !currentAlert.isVisibleByOverLapped()) {
            continue;
          }
          MarkerOptions options = new MarkerOptions();
          if (cacheTitle && (cachedTitle != null)) {
            options.title(cachedTitle);
          } else {
            // only handle title
            String json = gson.toJson(currentAlert);
            String title = getMarkerTitleByLayerIDExt(activity, TITLE, MARKER_TITLE, titleMapping, titleField, json, titleStringMapping);

            if (title == null) {
              // no layer specific title found in config, use default title
              // default or passed in parameter
              title = (closureSingular != null) ? closureSingular : activity.getResources().getString(R.string.weather_alerts_layer_name);
            }
            cachedTitle = title;
            options.title(title);
          }

          if (currentAlert.isOverLapped()) {
            // always the same overlapped icon
            options.icon(overlappingMarkerIcon);
          } else {
            if (cacheIcon && (cachedIcon != null)) {
              options.icon(cachedIcon);
            } else {
              // icon requires alert json too
              String json = gson.toJson(currentAlert);
              final int icon = getMarkerIconByLayerIDExt(activity, markerIcon, markerIconMapping, markerIconField, allowMultiples, secondField, json, iconStringMapping, stringResMapping);

              if (icon != 0) {
                // Weather alert icons are always plain resources; no glow variant is built here.
                cachedIcon = BitmapDescriptorFactory.fromResource(icon);
              } else {
                cachedIcon = weatherAlertMarkerIcon;
              }
              options.icon(cachedIcon);
            }
          }

          double currentLat = currentAlert.getLatitude();
          double currentLong = currentAlert.getLongitude();
          options.position(new LatLng(currentLat, currentLong));
          options.anchor(0.5f, 1.0f);
          // Weather alerts use their own cluster group, so they never cluster with closures.
          options.clusterGroup(68);
          // this needs to be cached
          if (zIndex == null) {
            // As with closures, the first drawn alert fixes the z-index for the whole layer.
            zIndex = getZMarkerIndex(gson.toJson(currentAlert), "weatheralert");
          }
          options.zIndex(zIndex);
          Marker marker = mapFragment.addMarker(options);
          CurrentMapObjects.getInstance().getWeatherAlertMarkers().add(marker);
        } catch (Exception e) {
          // an alert that fails to build is skipped
        }
      }
    }
  }

  /**
   * Each encoded polyline becomes a separate map line. Only adding it to the map runs on the UI
   * thread.
   */
  public static void drawScenicBywaysPolyline(final FragmentActivity activity, final GoogleMap mapView, ScenicByways scenicByways) {
    try {
      for (String strPolyline : scenicByways.getPolylines()) {
        final PolylineOptions polylineOptions = new PolylineOptions();
        // A colour string that Color.parseColor cannot read throws, and the outer catch stops all
        // remaining polylines.
        polylineOptions.color(Color.parseColor(scenicByways.getPolylineColor()));
        polylineOptions.width(Convert.dpToPx(scenicByways.getPolylineWidth()));
        // z-index 1 keeps the byway lines above map overlays drawn at the default z-index 0.
        polylineOptions.zIndex(1.0f);
        polylineOptions.endCap(new RoundCap());
        polylineOptions.startCap(new RoundCap());
        polylineOptions.jointType(JointType.ROUND);

        // A null or empty encoded string still queues a polyline, but one with no points.
        if (strPolyline != null && !strPolyline.isEmpty()) {
          List<Point> points = Utilities.decodeGPSPointsForRoute(strPolyline);

          for (int i = 0; i < points.size(); i++) {
            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
          }
        }
        // The options object is final and fully built before it is posted, because the Runnable
        // reads it later on the UI thread.
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // The shared list and the map are checked when the Runnable runs, since either may be
            // gone by then.
            if (CurrentMapObjects.getInstance().getScenicBywaysPolylines() != null && mapView != null) {
              CurrentMapObjects.getInstance().getScenicBywaysPolylines().add(mapView.addPolyline(polylineOptions));
            }
          }
        });
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike drawScenicBywaysPolyline, this joins every encoded segment into one line and adds it on
   * the calling thread.
   */
  public static void drawScenicBywaysPolylines(final FragmentActivity activity, final GoogleMap mapView, final ScenicByways scenicByways) {
    try {
      if (scenicByways != null) {
        final PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.parseColor(scenicByways.getPolylineColor()));
        polylineOptions.width(Convert.dpToPx(scenicByways.getPolylineWidth()));
        polylineOptions.zIndex(1.0f);
        polylineOptions.endCap(new RoundCap());
        polylineOptions.startCap(new RoundCap());
        polylineOptions.jointType(JointType.ROUND);
        List<Point> points;
        // all polylines are decoded into one point list and drawn as a single line
        if (scenicByways.getPolylines() != null && !scenicByways.getPolylines().isEmpty()) {
          points = Utilities.decodeArraylistPolylinestoPoints(scenicByways.getPolylines());
          for (int i = 0; i < points.size(); i++) {
            polylineOptions.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
          }
        }
        // The new polyline is kept in the shared list only if both that list and the map exist.
        if (CurrentMapObjects.getInstance().getScenicBywaysPolylines() != null && mapView != null) {
          CurrentMapObjects.getInstance().getScenicBywaysPolylines().add(mapView.addPolyline(polylineOptions));
        }
      }
    } catch (Exception e) {

      e.printStackTrace();
    }
  }
}
