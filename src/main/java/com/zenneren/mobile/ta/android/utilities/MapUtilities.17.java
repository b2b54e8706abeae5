package com.zenneren.mobile.ta.android.utilities;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentActivity;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.RoundCap;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.RoadCondition;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.TrackMyPlow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapUtilities {
    private static Paint paint = new Paint();
    public static String constructMarkerPolylineUrl(String input) {
        String url = input;
        if (url != null) {
            // Replace language code tokens if present.
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            // Update base_url or web_url if present.
            if (url.startsWith("http") || url.contains("$<web_url>") || url.contains("$<base_url>")) {
                // Have full path, just verify the placeholders for web_url and base_url are updated.
                if (url.contains("$<web_url>")) {
                    String webUrl = TAConfigurations.getString("web_url", "");
                    if (webUrl != null) {
                        if (webUrl.endsWith("/")) {
                            // The trailing slash is removed before substitution because the
                            // template is expected to supply its own slash after the token.
                            webUrl = webUrl.substring(0, webUrl.length() - 1);
                        }
                        url = url.replace("$<web_url>", webUrl);
                    }
                }
                if (url.contains("$<base_url>")) {
                    String baseUrl = TAConfigurations.getString("base_url", "");
                    if (baseUrl != null) {
                        if (baseUrl.endsWith("/")) {
                            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                        }
                        // The base_url token expands to the base URL joined by a slash to the app
                        // identifier, so a template needs no separate app token.
                        url = url.replace("$<base_url>", baseUrl + "/" + TAConfigurations.getString("app_identifier", ""));
                    }
                }
            } else {
                // Needs the base url added, this is a server end-point.
                url = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + url;
            }

            // Add the api_key to the url if not present.
            if (url.contains("$<web_api_key>")) {
                url = url.replace("$<web_api_key>", TAConfigurations.getString("web_api_key", ""));
            } else if (!url.contains(APIResource.KEY_API_KEY + "=")) {
                String apiKey =  TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                if (url.endsWith("?")) {
                    url += APIResource.KEY_API_KEY + "=" + apiKey;
                } else if (url.contains("?")) {
                    url += "&" + APIResource.KEY_API_KEY + "=" + apiKey;
                } else {
                    url += "?" + APIResource.KEY_API_KEY + "=" + apiKey;
                }
            } else if (url.contains("$<api_key>")) {
                url = url.replace("$<api_key>", TAConfigurations.getString("api_key", ""));
            }

            // The bounding-box tokens are filled only when map bounds are known. Otherwise they
            // stay in the URL unreplaced. Northeast supplies the top-left latitude and longitude
            // tokens and southwest the bottom-right ones.
            LatLngBounds latLngBounds = CurrentMapObjects.getInstance().getLatLngBounds();
            if (latLngBounds != null) {
                url = url.replace("$<area_tl_lat>", String.valueOf(latLngBounds.northeast.latitude))
                        .replace("$<area_tl_lon>", String.valueOf(latLngBounds.northeast.longitude))
                        .replace("$<area_br_lat>", String.valueOf(latLngBounds.southwest.latitude))
                        .replace("$<area_br_lon>", String.valueOf(latLngBounds.southwest.longitude));
            }
            // A relative path can leave a leading slash. It is dropped unless the URL is just "/".
            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }
    public static String constructMarkerContentUrl(String input, String uid) {
        String url = input;
        // Both the template and uid are required. If either is null, the input is returned
        // unchanged.
        if (url != null && uid != null) {
            // Replace language code tokens if present.
            if (url.contains("$<lang_code>")) {
                url = url.replace("$<lang_code>", Utilities.getCurrentLanguageCode());
            }
            if (url.contains("[langCode]")) {
                url = url.replace("[langCode]", Utilities.getCurrentLanguageCode());
            }

            // Update web_url or base_url if present.
            if (url.contains("$<web_url>")) {
                String webUrl = TAConfigurations.getString("web_url", "");
                if (webUrl != null) {
                    if (webUrl.endsWith("/")) {
                        webUrl = webUrl.substring(0, webUrl.length() - 1);
                    }
                    url = url.replace("$<web_url>", webUrl);
                }
            } else if (url.contains("$<base_url>")) {
                String baseUrl = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "");
                if (baseUrl != null) {
                    if (baseUrl.endsWith("/")) {
                        baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                    }
                    url = url.replace("$<base_url>", baseUrl);
                }
            } else {
                // Needs the base url added, this is a server end-point.
                url = TAConfigurations.getString("base_url", "https://api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + url;
            }

            // Add the api_key to the url if not present.
            String apiKey =  TAConfigurations.getString(APIResource.KEY_API_KEY, "");
            if (url.contains("$<web_api_key>")) {
                url = url.replace("$<web_api_key>", TAConfigurations.getString("web_api_key", ""));
            } else if (!url.contains("api_key")) {
                String key = APIResource.KEY_API_KEY + "=" + apiKey;
                if (!url.contains("?")) {
                    url += "?";
                } else {
                    url += "&";
                }
                url += key;
            }
            // This runs after the append step, so a placeholder left in the template still
            // receives the key.
            url = url.replace("$<api_key>", apiKey);

            // Both device-id tokens are replaced by the same uid.
            url = url.replace("$<snowplow_device_id>", uid)
                    .replace("[lazy_id_value]", uid);

            if (url.startsWith("/") && url.length() > 1) {
                url = url.substring(1);
            }
        }
        return url;
    }

    /**
     * Maps a marker type code to the configuration key of its content URL. Unknown types return an
     * empty string without a configuration lookup.
     */
    public static String getMarkerContentUrl(int type) {
        String urlKey = "";
        switch (type) {
            case 4:
                urlKey = "incident_marker_content_url";
                break;

            case 87:
                urlKey = "bridge_restriction_marker_content_url";
                break;

            case 100:
                urlKey = "penndotbridges_marker_content_url";
                break;

            case 10:
                urlKey = "camera_marker_content_url";
                break;

            case 11:
                urlKey = "ferries_marker_content_url";
                break;

            case 12:
                urlKey = "border_wait_times_marker_content_url";
                break;

            case 13:
                urlKey = "message_sign_marker_content_url";
                break;

            case 14:
                urlKey = "snowplow_marker_content_url";
                break;

            case 15:
                urlKey = "truck_parking_marker_content_url";
                break;

            case 16:
                urlKey = "truck_restriction_marker_content_url";
                break;

            case 17:
                urlKey = "roadwork_marker_content_url";
                break;

            case 18:
                urlKey = "construction_marker_content_url";
                break;

            case 21:
                urlKey = "truck_inspection_marker_content_url";
                break;

            case 22:
                urlKey = "truck_rest_area_marker_content_url";
                break;

            case 23:
                urlKey = "seasonal_load_marker_content_url";
                break;

            case 24:
                urlKey = "roundabout_marker_content_url";
                break;

            case 25:
                urlKey = "track_my_plow_marker_content_url";
                break;

            case 26:
                urlKey = "public_rest_area_marker_content_url";
                break;

            case 27:
                urlKey = "rest_area_marker_content_url";
                break;

            case 66:
                urlKey = "closures_marker_content_url";
                break;

            case 67:
                urlKey = "specialevent_marker_content_url";
                break;

            case 68:
                urlKey = "weatheralert_marker_content_url";
                break;

            case 69:
                urlKey = "weatherIncident_marker_content_url";
                break;

            case 70:
                urlKey = "express_lanes_marker_content_url";
                break;

            case 75:
                urlKey = "bordercrossing_marker_content_url";
                break;

            case 76:
                urlKey = "weight_restriction_marker_content_url";
                break;

            case 77:
                urlKey = "weather_stations_marker_content_url";
                break;

            case 78:
                urlKey = "weight_station_marker_content_url";
                break;

            case 79:
                urlKey = "truck_ramps_marker_content_url";
                break;

            case 80:
                urlKey = "marineweather_marker_content_url";
                break;

            case 81:
                urlKey = "wreckhousewind_marker_content_url";
                break;

            case 82:
                urlKey = "mountainpasses_marker_content_url";
                break;

            case 83:
                urlKey = "weatherforecast_marker_content_url";
                break;

            case 92:
                urlKey = "workzone_marker_content_url";
                break;

            case 93:
                urlKey = "congestion_marker_content_url";
                break;

            case 94:
                urlKey = "drawbridge_marker_content_url";
                break;

            case 95:
                urlKey = "road_weather_alerts_marker_content_url";
                break;

            case 96:
                urlKey = "overdimensionalloads_marker_content_url";
                break;

            case 97:
                urlKey = "ev_charging_marker_content_url";
                break;

            case 98:
                urlKey = "variablespeed_marker_content_url";
                break;

            case 103:
                urlKey = "pa_camera_marker_content_url";
                break;

            case 104:
                urlKey = "pa_active_roadwork_marker_content_url";
                break;

            case 105:
                urlKey = "pa_planned_roadwork_marker_content_url";
                break;

            case 106:
                urlKey = "pa_incident_marker_content_url";
                break;

            case 107:
                urlKey = "weather_restrictions_marker_content_url";
                break;

            case 108:
                urlKey = "pa_weather_stations_marker_content_url";
                break;

            case 110:
                urlKey = "harzards_marker_content_url";
                break;

            case 111:
                urlKey = "traveladvice_marker_content_url";
                break;

            case 112:
                urlKey = "safetymessage_marker_content_url";
                break;

            case 114:
                urlKey = "airport_marker_content_url";
                break;

            case 115:
                urlKey = "bridges_marker_content_url";
                break;

            case 116:
                urlKey = "wildlife_alert_marker_content_url";
                break;

            case 117:
                urlKey = "weather_warning_marker_content_url";
                break;

            case 119:
                urlKey = "weatherClosure_marker_content_url";
                break;

            case 120:
                urlKey = "weatherreport_marker_content_url";
                break;

            case 121:
                urlKey = "scenicbyway_marker_content_url";
                break;

            case 122:
                urlKey = "ferryterminal_marker_content_url";
                break;
        }
        if (urlKey.isEmpty()) {
            return "";
        }
        return TAConfigurations.getString(urlKey, "");
    }

    public static void drawDetailSnowPlowTrack(FragmentActivity activity, Canvas c, TileProjection projection, ArrayList<TrackMyPlow> snowplows, String selectedId) {
        Gson gson = new Gson();
        ArrayList<TrackMyPlow> vehicleLocations = new ArrayList<TrackMyPlow>();
        // Any failure, including bad JSON, a missing resource or a drawable that is not a
        // BitmapDrawable, is logged and ends drawing for this tile without throwing to the caller.
        try {
            if (selectedId != null) {
                // selectedId holds the selected plow as JSON. Only its vehicle ID is used, to pick
                // that plow's positions out of the full list.
                TrackMyPlow selPlow = gson.fromJson(selectedId, TrackMyPlow.class);
                if (selPlow.getVehicleID() != null) {
                    String vehicleID = selPlow.getVehicleID();
                    if (snowplows != null) {
                        //loop through 1st time for the matching vehicle id.
                        for (int i = 0; i < snowplows.size(); i++) {
                            // Vehicle IDs are compared without regard to case. Entries with no ID
                            // are skipped, so they never join a track.
                            if (snowplows.get(i).getVehicleID() != null && vehicleID.equalsIgnoreCase(snowplows.get(i).getVehicleID()))
                                vehicleLocations.add(snowplows.get(i));
                        }

                        //draw the track of the vehicle for the 2nd time based on all the locations found for it.
                        if (vehicleLocations.size() > 0) {

                            // Sorting ascending by last update time makes list order match time
                            // order, which the alpha ramp below relies on to fade older positions.
                            Collections.sort(vehicleLocations, new Comparator<TrackMyPlow>() {
                                @Override
                                public int compare(TrackMyPlow plow, TrackMyPlow plow2) {
                                    // A negative result puts plow first, so earlier updates come
                                    // first.
                                    return (int) (plow.getLastUpdated() - plow2.getLastUpdated());
                                }
                            });

                            Paint paint = new Paint();
                            TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                            for (int i = 0; i < vehicleLocations.size(); i += 1) {
                                Drawable d;

                                Resources resources = activity.getApplicationContext().getResources();
                                d = resources.getDrawable(R.drawable.ic_snowcircle);

                                Bitmap b = ((BitmapDrawable) d).getBitmap();

                                double lat = vehicleLocations.get(i).getLatitude();
                                double log = vehicleLocations.get(i).getLongitude();

                                projection.latLngToPoint(lat, log, pt);
                                // Alpha ramps from faint to opaque across the sorted points, so
                                // the oldest point is faintest and the newest is fully opaque.
                                // With 4 points the values are 105, 155, 205 and 255: i=0 gives
                                // 200/4+55 and the last gives 200+55. Integer division keeps each
                                // value within 55..255.
                                paint.setAlpha(((i + 1) * 200) / vehicleLocations.size() + 55);

                                // The 10-pixel offset moves the bitmap's top-left corner so the
                                // icon sits around the projected point rather than starting at it.
                                c.drawBitmap(b, (float) pt.x - 10.0F, (float) pt.y - 10.0F, paint);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawDetailTrackMyPlowTrack(FragmentActivity activity, Canvas c, TileProjection projection, ArrayList<Snowplow> snowplows, String selectedId) {
        Gson gson = new Gson();
        ArrayList<Snowplow> vehicleLocations = new ArrayList<Snowplow>();
        try {
            if (selectedId != null) {
                Snowplow selPlow = gson.fromJson(selectedId, Snowplow.class);
                if (selPlow.getVehicleID() != null) {
                    String vehicleID = selPlow.getVehicleID();
                    if (snowplows != null) {
                        //loop through 1st time for the matching vehicle id.
                        for (int i = 0; i < snowplows.size(); i++) {
                            if (snowplows.get(i).getVehicleID() != null && vehicleID.equalsIgnoreCase(snowplows.get(i).getVehicleID()))
                                vehicleLocations.add(snowplows.get(i));
                        }

                        //draw the track of the vehicle for the 2nd time based on all the locations found for it.
                        if (vehicleLocations.size() > 0) {

                            // Ascending by last update so the newest position is drawn last and
                            // fully opaque.
                            Collections.sort(vehicleLocations, new Comparator<Snowplow>() {
                                @Override
                                public int compare(Snowplow plow, Snowplow plow2) {
                                    return (int) (plow.getLastUpdated() - plow2.getLastUpdated());
                                }
                            });

                            Paint paint = new Paint();
                            TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                            for (int i = 0; i < vehicleLocations.size(); i += 1) {
                                Drawable d;

                                Resources resources = activity.getApplicationContext().getResources();
                                d = resources.getDrawable(R.drawable.ic_snowcircle);

                                Bitmap b = ((BitmapDrawable) d).getBitmap();

                                double lat = vehicleLocations.get(i).getLatitude();
                                double log = vehicleLocations.get(i).getLongitude();

                                projection.latLngToPoint(lat, log, pt);
                                // Same fade as the TrackMyPlow variant: with n points, point i
                                // gets (i+1)*200/n + 55, so the newest is 255.
                                paint.setAlpha(((i + 1) * 200) / vehicleLocations.size() + 55);

                                c.drawBitmap(b, (float) pt.x - 10.0F, (float) pt.y - 10.0F, paint);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawSnowPlowDetailTrack(FragmentActivity activity, Canvas c, TileProjection projection, ArrayList<Snowplow> snowplows) {
        new Gson();
        try {
            // Unlike the variants that take a selected ID, every entry in the list is drawn as one
            // track, so the caller must pass only one vehicle's positions.
            if (snowplows.size() > 0) {

                // This sorts the caller's list in place, so the caller sees it reordered by update
                // time afterwards.
                Collections.sort(snowplows, new Comparator<Snowplow>() {
                    @Override
                    public int compare(Snowplow plow, Snowplow plow2) {
                        return (int) (plow.getLastUpdated() - plow2.getLastUpdated());
                    }
                });

                Paint paint = new Paint();
                TileProjection.DoublePoint pt = new TileProjection.DoublePoint(0.0, 0.0);
                for (int i = 0; i < snowplows.size(); i += 1) {
                    Drawable d;

                    Resources resources = activity.getApplicationContext().getResources();
                    d = resources.getDrawable(R.drawable.ic_snowcircle);

                    Bitmap b = ((BitmapDrawable) d).getBitmap();

                    double lat = snowplows.get(i).getLatitude();
                    double log = snowplows.get(i).getLongitude();

                    projection.latLngToPoint(lat, log, pt);
                    // With a single point the alpha is 200/1+55 = 255, fully opaque.
                    paint.setAlpha(((i + 1) * 200) / snowplows.size() + 55);
                    c.drawBitmap(b, (float) pt.x - 10.0F, (float) pt.y - 10.0F, paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the previously drawn road-condition lines from the map and the cache before drawing
     * new ones, so repeated calls never stack duplicates.
     */
    public static void drawRoadConditionPolylines(GoogleMap map) {
        try {
            if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
                for (Polyline line : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                    line.remove();
                }
                CurrentMapObjects.getInstance().getRoadConditionPolylines().clear();
            }
            if (CurrentServerResponses.getInstance().getRoadConditions() != null) {
                PolylineOptions opt;
                for (RoadCondition rc : CurrentServerResponses.getInstance().getRoadConditions()) {
                    opt = new PolylineOptions();
                    // Color.parseColor throws on a malformed color. The catch below then stops
                    // drawing the remaining conditions.
                    opt.color(Color.parseColor(rc.getColor()));
                    opt.width(Convert.dpToPx(rc.getWidth()));
                    opt.zIndex(1);
                    opt.endCap(new RoundCap());
                    opt.startCap(new RoundCap());
                    opt.jointType(JointType.ROUND);

                    // A condition without an encoded polyline still produces a polyline with no
                    // points.
                    if (rc.getEncodedPolyline() != null && !rc.getEncodedPolyline().isEmpty()) {
                        List<Point> points = Utilities.decodeGPSPointsForRoute(rc.getEncodedPolyline());
                        for (int i = 0; i < points.size(); i++) {
                            opt.add(new LatLng(points.get(i).getLat(), points.get(i).getLog()));
                        }

                    }
                    // Lines are added to the map only while the cache list exists and a map is
                    // given. Otherwise nothing is drawn for that condition.
                    if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
                        if (map != null)
                            CurrentMapObjects.getInstance().getRoadConditionPolylines().add(map.addPolyline(opt));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only toggles visibility, so the cached lines can be shown again without redrawing them.
     */
    public static void hideRoadConditionPolylines() {
        if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
            for (Polyline line : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                line.setVisible(false);
            }
        }
    }

    public static void showRoadConditionPolylines() {
        if (CurrentMapObjects.getInstance().getRoadConditionPolylines() != null) {
            for (Polyline line : CurrentMapObjects.getInstance().getRoadConditionPolylines()) {
                line.setVisible(true);
            }
        }
    }
    /**
     * Several type codes share one icon, and any unlisted type falls back to the incident icon.
     */
    public static int getIconImageByClusterType(int type) {
        switch (type) {
            case 4:
                return R.drawable.ic_marker_incident;

            case 18:
                return R.drawable.ic_marker_construction;

            case 17:
            case 104:
                return R.drawable.ic_marker_roadwork;

            case 67:
                return R.drawable.ic_marker_special_event;

            case 95:
                return R.drawable.ic_marker_road_weather_alerts;

            case 68:
            case 120:
                return R.drawable.ic_marker_weatheralert;

            case 117:
                return R.drawable.ic_marker_weatherwarning;

            case 69:
                return R.drawable.ic_marker_severe_weather;

            case 77:
            case 108:
                return R.drawable.ic_marker_weatherstation;

            case 119:
                return R.drawable.ic_marker_weatherclosures;

            case 105:
                return R.drawable.ic_marker_future_event;

            case 66:
                return R.drawable.ic_marker_closure;

        }
        return R.drawable.ic_marker_incident;
    }
}
