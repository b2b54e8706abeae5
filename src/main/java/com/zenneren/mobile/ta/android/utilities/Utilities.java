/*
 * Static helpers shared across the app: locale and URL templating from TAConfigurations settings,
 * layer and ad feature checks, spherical distance, bearing and polygon math, encoded-polyline
 * conversion, private-file and asset I/O, splash and TTS file lookup, and timestamped logging.
 * Most helpers read settings through TAConfigurations.getString or getBoolean with a default, so a
 * missing setting takes the default branch. The resource maps are built when the class loads, by
 * reflection over R, and textStringMapping resolves strings through TAContext's application
 * context, which must therefore exist before Utilities is first used. The log writers append to
 * private files through writeToFile, and the readers return null when a file can't be read.
 */
package com.zenneren.mobile.ta.android.utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.Location;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Profile;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utilities {
    /**
     * Mean Earth radius used by the distance and cross-track formulas; one degree of latitude
     * comes to about 111195 m with it.
     */
    private static final double EARTH_RADIUS_METERS = 6371000;
    private static final String LOG_FILE = "log.txt";
    private static final String REPORT_LOG_FILE = "report_log.txt";
    /**
     * The file names are relative to the app's private files directory; the TTS name is read only
     * when the configured table URL yields no file name.
     */
    private static final String DEFAULT_TTS_TABLE_FILE = "server_tts_table.json";

    /**
     * Names used in the configuration's mappings ("name,icon;...") resolve to the resource of the
     * same name; legend images are named by file ("name.png").
     */
    public static final Map<String, Integer> titleIconMapping = resourceMapping(R.drawable.class, "");
    /**
     * Every R.string field name mapped to its id; textStringMapping is built from these ids.
     */
    public static final Map<String, Integer> titleStringMapping = resourceMapping(R.string.class, "");
    /** Texts the configuration gives resolve to the string resource with that text. */
    public static final Map<String, Integer> textStringMapping = textMapping(titleStringMapping);
    public static final Map<String, Integer> legendImageMapping = resourceMapping(R.drawable.class, ".png");
    /**
     * Keys are the exact status texts, so the lookup is case-sensitive; any other status has no
     * entry and gets no icon from this map.
     */
    public static final Map<String, Integer> ferryStatusIconMapping = new HashMap<String, Integer>();

    static {
        ferryStatusIconMapping.put("In service", R.drawable.ic_marker_ferry_full_service);
        ferryStatusIconMapping.put("Modified service", R.drawable.ic_marker_ferry_part_service);
        ferryStatusIconMapping.put("Not in service", R.drawable.ic_marker_ferry_no_service);
    }

    /**
     * Reads every public field of the given R class by reflection and keys it by field name plus
     * suffix; a field whose value can't be read as an int is printed and skipped.
     */
    private static Map<String, Integer> resourceMapping(Class<?> resourceClass, String suffix) {
        Map<String, Integer> mapping = new HashMap<String, Integer>();
        for (Field field : resourceClass.getFields()) {
            try {
                mapping.put(field.getName() + suffix, field.getInt(null));
            } catch (IllegalAccessException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return mapping;
    }

    /**
     * Inverts the string map by each resource's text in the locale current at class load; when two
     * resources share a text, the one iterated last keeps the key.
     */
    private static Map<String, Integer> textMapping(Map<String, Integer> stringMapping) {
        Map<String, Integer> mapping = new HashMap<String, Integer>();
        for (Integer id : stringMapping.values()) {
            mapping.put(TAContext.getAppContext().getString(id), id);
        }
        return mapping;
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Returns a context whose configuration is a copy using the language_setting locale, and also
     * makes that locale the JVM default; with no setting the context comes back unchanged.
     */
    public static Context setLocaleOnAttach(Context context) {
        String language = TAConfigurations.getString("language_setting", "");
        if (language == null || language.isEmpty()) return context;
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    /**
     * An explicit language_setting wins; otherwise the system language is used if support_language
     * contains it as a substring, else default_language. For example, support "en,fr" with system
     * "fr" gives "fr", and system "de" gives the default.
     */
    public static String getCurrentLanguageCode() {
        String language = TAConfigurations.getString("language_setting", "");
        if (language == null || language.isEmpty()) {
            String systemLanguage = Locale.getDefault().getLanguage();
            language = TAConfigurations.getString("support_language", "en").contains(systemLanguage)
                    ? systemLanguage : TAConfigurations.getString("default_language", "en");
        }
        return language;
    }

    public static boolean isCurrentLanguageDefault() {
        return getCurrentLanguageCode().equalsIgnoreCase(TAConfigurations.getString("default_language", "en"));
    }

    /**
     * Null or the default language leaves the URL as it is; otherwise lang is appended with "&"
     * when a query already exists, e.g. "page?id=2" in French becomes "page?id=2&lang=fr".
     */
    public static String getUrlWithLanguageFor511Web(String url) {
        if (url == null || isCurrentLanguageDefault()) return url;
        return url + (url.contains("?") ? "&" : "?") + "lang=" + getCurrentLanguageCode();
    }

    /**
     * Fills the web_url, base_url and both language tokens; one trailing slash is cut from web_url
     * so that "$<web_url>/path" yields a single slash. A null URL gives "".
     */
    public static String reconstructWebUrl(String url) {
        if (url == null) return "";
        String webUrl = TAConfigurations.getString("web_url", "");
        if (webUrl.endsWith("/")) {
            webUrl = webUrl.substring(0, webUrl.length() - 1);
        }
        return url.replace("$<web_url>", webUrl)
                .replace("$<base_url>", TAConfigurations.getString("base_url", ""))
                .replace("$<lang_code>", getCurrentLanguageCode())
                .replace("[langCode]", getCurrentLanguageCode());
    }

    /**
     * Replaces every "$<key>" with the setting of that name, e.g. "$<privacy_url>?a=1".
     */
    public static String parsingAndConstructUrl(String url) {
        // Each pass substitutes the leftmost "$<" that has a ">" after it; an unknown key becomes
        // "", and a "$<" with no closing ">" stays in place and ends the loop.
        int start;
        while ((start = url.indexOf("$<")) != -1 && url.indexOf('>', start) != -1) {
            int end = url.indexOf('>', start);
            url = url.substring(0, start) + TAConfigurations.getString(url.substring(start + 2, end), "") + url.substring(end + 1);
        }
        return url;
    }

    /**
     * The placeholders become positional format specifiers, so each may appear anywhere or more
     * than once, and Locale.ENGLISH keeps the digits ASCII: "t/{z}/{x}/{y}.png" with x 3, y 5, z 4
     * gives "t/4/3/5.png".
     */
    public static String formTileURL(String url, int x, int y, int z) {
        return String.format(Locale.ENGLISH, url.replace("{x}", "%1$d").replace("{y}", "%2$d").replace("{z}", "%3$d"), x, y, z);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that isn't an Activity; startActivity
     * throws ActivityNotFoundException when no app handles the URI.
     */
    public static void GotoTheUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * ACTION_DIAL only fills in the dialer and places no call; the new-task flag serves the same
     * purpose as in GotoTheUrl.
     */
    public static void makeACall(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reads only the night bits of the app context's current uiMode, so an undefined night mode
     * counts as light.
     */
    public static boolean isDarkMode() {
        int nightMode = TAContext.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Reloads the global variables from the config and reports whether a theme resulted.
     */
    public static boolean reinitCurrentTheme() {
        ConfigManager.initGlobalVariablesWithConfig();
        return MyApplication.getInstance().configTheme != null;
    }

    /**
     * Both ad flags must allow it; Google ads then need an interstitial id, and the other ads need
     * a launch-flow URL.
     */
    public static boolean needShowAdsActivity() {
        if (!TAConfigurations.getBoolean("enable_feature_ads", false) || !TAConfigurations.getBoolean("enable_launch_flow_ads", true)) {
            return false;
        }
        if (TAConfigurations.getBoolean("use_google_ads", false)) {
            return !TAConfigurations.getString("google_interstitial_id", "").isEmpty();
        }
        return !TAConfigurations.getString("launch_flow_ads_url", "").isEmpty();
    }

    /**
     * A layer's feed kind is its configured marker_feeds_type: "datalake" (paged POST search),
     * "special" (snowplow log records) or "trackmyplow".
     */
    public static boolean isDataLakeFeed(String layerKey) {
        return TAConfigurations.getString(layerKey + "_marker_feeds_type", "").equalsIgnoreCase("datalake");
    }

    public static boolean isSpecialFeed(String layerKey) {
        return TAConfigurations.getString(layerKey + "_marker_feeds_type", "").equalsIgnoreCase("special");
    }

    public static boolean isTrackMyPlowFeed(String layerKey) {
        return TAConfigurations.getString(layerKey + "_marker_feeds_type", "").equalsIgnoreCase("trackmyplow");
    }

    public static boolean isInsideCurrentGroupLayer(String layerId) {
        if (!TAConfigurations.getBoolean("enable_feature_group_layers", false)) return true;
        String layerIds = TAConfigurations.getString("group_layers_current_layer_ids", "");
        // Commas on both ends make the match whole-id only: with ids "3,12", layer "1" looks for
        // ",1," in ",3,12," and fails. A disabled feature or an empty list counts as inside.
        return layerIds.isEmpty() || ("," + layerIds + ",").contains("," + layerId + ",");
    }

    /**
     * Markers show only in mode 0; the layer's toggle falls back to its _toggle_default setting,
     * then to true.
     */
    public static boolean markerIsVisible(int currentMode, String layerId) {
        return currentMode == 0 && isInsideCurrentGroupLayer(layerId)
                && TAConfigurations.getBoolean("layer_" + layerId + "_toggle", TAConfigurations.getBoolean("layer_" + layerId + "_toggle_default", true));
    }

    /**
     * Case-sensitive substring checks in a fixed order, so the first match wins: "school zone,
     * pedestrian ahead" gives schoolBeaconAlert. With no match the result is "".
     */
    public static String getAlertTypeByMessage(String message) {
        if (message.contains("school")) return "schoolBeaconAlert";
        if (message.contains("red light")) return "redLightAlert";
        if (message.contains("pedestrian")) return "pedestrianAheadAlert";
        if (message.contains("emergency vehicle")) return "emergencyVehicleAlert";
        return "";
    }

    /**
     * No active network gives false.
     */
    public static boolean hasInternetConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) TAContext.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showInternetConnectionDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.network_error_retry).setPositiveButton(R.string.OK, null).show();
    }

    public static boolean checkIfLocationServiceIsOn(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The dialog, which offers the location settings, appears only when both providers are off;
     * the state is returned at once without waiting for the user.
     */
    public static boolean checkIfLocationServiceIsOn(final Context context, String message) {
        boolean isOn = checkIfLocationServiceIsOn(context);
        if (!isOn) {
            new AlertDialog.Builder(context).setMessage(message)
                    .setPositiveButton(R.string.settings, (dialog, which) -> context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                    .setNegativeButton(R.string.cancel, null).show();
        }
        return isOn;
    }

    public static void generalVolleyErrorHandler(Activity activity, VolleyError error, String messagePrefix) {
        // Uses the HTTP status when a response arrived and the error's text otherwise, e.g. prefix
        // "route" with a 404 gives "route: status 404"; the line goes both to the log and to the
        // log file.
        String message = messagePrefix + ": " + (error.networkResponse != null ? "status " + error.networkResponse.statusCode : error.toString());
        Logger.e("volley", message);
        writeLogToFile(activity, message);
    }

    public static String stripHtml(String html) {
        // The trim drops whitespace that the conversion may leave at either end.
        return html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * Any parse failure gives false, including null, an empty string or a value outside the int
     * range such as "3000000000".
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getFormattedDateFromTimestamp(long timeMillis, String pattern) {
        // A new formatter is built on each call, in the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    public static String getFormattedDateTimeForLastUpdated(long timeMillis) {
        return getFormattedDateFromTimestamp(timeMillis, "MMM d, yyyy h:mm a");
    }

    public static String getArrivalTime(int minutes) {
        // The long literal keeps minutes times 60000 from overflowing int.
        return getFormattedDateFromTimestamp(System.currentTimeMillis() + minutes * 60000L, "h:mm a");
    }

    public static int convertSecondsToMinutes(int seconds) {
        // Rounds to the nearest minute with halves going up: 90 s gives 2, 89 s gives 1.
        return Math.round(seconds / 60f);
    }

    public static float convertPxToDp(Resources resources, int px) {
        // Divides by the display density: 300 px at density 2.0 gives 150 dp.
        return px / resources.getDisplayMetrics().density;
    }

    /**
     * Builds each row fresh and measures it at most widthPx wide with free height, then adds the
     * dividers between rows and caps the sum: three 100 px rows with 2 px dividers give 304 before
     * the cap. Without an adapter the list is left unchanged.
     */
    public static void setTotalHeightToListView(ListView listView, int widthPx, int maxHeight) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int widthSpec = View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        // The list must already have layout params, whose height is overwritten here.
        listView.getLayoutParams().height = Math.min(totalHeight, maxHeight);
        listView.requestLayout();
    }

    public static void setTotalHeightToListViewExt(int widthPx, ListView listView) {
        // Integer.MAX_VALUE as the cap means the full height is always used.
        setTotalHeightToListView(listView, widthPx, Integer.MAX_VALUE);
    }

    // Distances in meters and bearings in degrees (0 = north, clockwise) on a sphere.

    public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula: a is the squared half-chord between the points and the atan2 term
        // gives the central angle, e.g. from 0,0 to 1,0 about 111195 m.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public static double getDistance(LatLng from, LatLng to) {
        return getDistance(from.latitude, from.longitude, to.latitude, to.longitude);
    }

    public static double getDistance(Location from, Location to) {
        return getDistance(from.getLat(), from.getLng(), to.getLat(), to.getLng());
    }

    public static double getDistance(Location from, double lat, double lng) {
        return getDistance(from.getLat(), from.getLng(), lat, lng);
    }

    public static double bearingTo(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double dLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        // Initial bearing from the first point; atan2 gives -180 to 180, so adding 360 and taking
        // the remainder maps it into 0 to 360, turning a westward -90 into 270.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    public static double bearingTo(Location from, Location to) {
        return bearingTo(from.getLat(), from.getLng(), to.getLat(), to.getLng());
    }

    /**
     * Distance from point to the great circle through start and end.
     */
    public static double crossTrackDistanceTo(Location point, Location start, Location end) {
        // Uses the angular distance from start to point and the angle between the two bearings;
        // asin of their sines' product gives the offset, and abs drops the side. A point 1000 m
        // from start at right angles to the path gives about 1000 m.
        double angularDistance = getDistance(start, point) / EARTH_RADIUS_METERS;
        double bearingDiff = Math.toRadians(bearingTo(start, point) - bearingTo(start, end));
        return Math.abs(Math.asin(Math.sin(angularDistance) * Math.sin(bearingDiff)) * EARTH_RADIUS_METERS);
    }

    /**
     * Even-odd test of the point against the polygon given as an encoded polyline.
     */
    public static boolean containsLocation(double lat, double lng, String encodedPolygon, boolean geodesic) {
        List<Point> polygon = decodeGPSPointsForRoute(encodedPolygon);
        boolean inside = false;
        // Casts a ray east from the point: j trails i, starting at the last vertex so the closing
        // edge is tested, and each edge that straddles the point's latitude with its crossing east
        // of the point flips the result.
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double latI = polygon.get(i).getLat(), lngI = polygon.get(i).getLog();
            double latJ = polygon.get(j).getLat(), lngJ = polygon.get(j).getLog();
            if ((latI > lat) != (latJ > lat) && lng < (lngJ - lngI) * (lat - latI) / (latJ - latI) + lngI) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static XYZCoordinate mappingXYCoordinates(double lat, double lng, int zoom) {
        // Web Mercator tile numbering with 2^zoom tiles per side, x counted from the west edge and
        // y from the north: 0,0 at zoom 1 gives x 1, y 1.
        int tiles = 1 << zoom;
        double latRad = Math.toRadians(lat);
        XYZCoordinate coordinate = new XYZCoordinate();
        coordinate.setX((int) Math.floor((lng + 180) / 360 * tiles));
        coordinate.setY((int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * tiles));
        coordinate.setZ(zoom);
        return coordinate;
    }

    public static List<LatLng> decodeGPSPoints(String encoded) {
        return PolylineEncoding.decode(encoded);
    }

    /**
     * Decodes one polyline and rewraps each LatLng as a Point, whose constructor here takes
     * longitude first.
     */
    public static ArrayList<Point> decodeGPSPointsForRoute(String encoded) {
        ArrayList<Point> points = new ArrayList<Point>();
        for (LatLng latLng : PolylineEncoding.decode(encoded)) {
            points.add(new Point(latLng.longitude, latLng.latitude));
        }
        return points;
    }

    /**
     * Joins the decoded points of all polylines in list order; a null list gives an empty result.
     */
    public static ArrayList<Point> decodeArraylistPolylinestoPoints(List<String> encodedPolylines) {
        ArrayList<Point> points = new ArrayList<Point>();
        if (encodedPolylines != null) {
            for (String encoded : encodedPolylines) {
                points.addAll(decodeGPSPointsForRoute(encoded));
            }
        }
        return points;
    }

    /**
     * Encoded polyline format: coordinates are rounded to 1e-5 degrees, and each point is written
     * as the change from the previous point, the first from 0. Latitude 38.5 is written whole as
     * 3850000, and a following 38.50001 as 1.
     */
    public static String encodeGPSPointsForOverviewPolyline(List<Point> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (Point point : points) {
            long lat = Math.round(point.getLat() * 1e5);
            long lng = Math.round(point.getLog() * 1e5);
            PolylineEncoding.encodeValue(lat - lastLat, encoded);
            PolylineEncoding.encodeValue(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    /**
     * Repairs text whose UTF-8 bytes were decoded as Latin-1 by turning it back into those bytes
     * and decoding them as UTF-8, so "Ã©" becomes "é"; characters outside Latin-1 turn into "?"
     * first.
     */
    public static String convertISOToUTF8(String text) {
        return new String(text.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    public static boolean isAssetFileExist(Context context, String path) {
        try {
            // Opening the asset is the whole existence check, and the stream is closed at once.
            context.getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null when the asset is missing or can't be read.
     */
    public static String loadDataFromAsset(Context context, String path) {
        try {
            return readStream(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Reads a private app file as UTF-8; null when it is missing or can't be read.
     */
    public static String readFromFile(Context context, String fileName) {
        try {
            return readStream(context.openFileInput(fileName));
        } catch (IOException e) {
            return null;
        }
    }

    public static String readFromFileForTemplate(Context context, String fileName) {
        return readFromFile(context, fileName);
    }

    /**
     * Reads to the end in 8 KB chunks and decodes the bytes as UTF-8; the finally closes the
     * stream even when a read throws, so callers don't close it.
     */
    private static String readStream(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    public static void writeToFile(Context context, String data, String fileName) {
        // The three-argument form replaces the file's contents.
        writeToFile(context, data, fileName, true);
    }

    /**
     * Writes into the app's private files; overwrite false appends.
     */
    public static void writeToFile(Context context, String data, String fileName, boolean overwrite) {
        try {
            // A failed write is only printed, so callers can't tell that it failed.
            writeToFile(context, data.getBytes(StandardCharsets.UTF_8), fileName, overwrite);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeToFile(Context context, byte[] data, String fileName, boolean overwrite) throws IOException {
        // MODE_PRIVATE truncates the file and MODE_APPEND adds to its end; either one creates the
        // file if it is missing, and try-with-resources closes it.
        try (OutputStream out = context.openFileOutput(fileName, overwrite ? Context.MODE_PRIVATE : Context.MODE_APPEND)) {
            out.write(data);
        }
    }

    public static void setJsonObjectToFile(Context context, Profile profile) {
        // Anything that isn't a RouteProfile is cast to DestinationProfile, so any other Profile
        // type throws ClassCastException; "<id>.json" is overwritten.
        String id = profile instanceof RouteProfile ? ((RouteProfile) profile).getProfile_id() : ((DestinationProfile) profile).getDestination_id();
        writeToFile(context, new Gson().toJson(profile), id + ".json");
    }

    public static void deleteFile(Context context, String fileName) {
        context.deleteFile(fileName);
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first because only an empty directory can be deleted; listFiles is
        // null for a plain file, which ends the recursion. Failed deletes are ignored.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // Each entry's canonical path must lie under the target folder's path plus a
                // separator, so names such as "../x", or "../target2/x" for a sibling folder, end
                // the extraction with IOException.
                File file = new File(targetDirectory, entry.getName());
                if (!file.getCanonicalPath().startsWith(targetDirectory.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside the target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because an archive need not list directory entries
                // before their files.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // Reads only the current entry; getNextEntry then moves to the next one.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * The splash archive unpacks into a folder named after it ("splash_v2.zip" -> "splash_v2").
     */
    public static String getSplashImageFolder() {
        String url = TAConfigurations.getString("splash_zip_url", "");
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        int index = fileName.lastIndexOf('.');
        // With no dot, or a name starting with one, the folder is "splash"; so is an empty URL.
        return index > 0 ? fileName.substring(0, index) : "splash";
    }

    /**
     * The image in the splash folder whose name contains "land" or "port" for the orientation, or
     * null when there is none.
     */
    public static String getSplashImagePath(int orientation) {
        String tag = orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port";
        // The folder lies in the app's files directory; listFiles is null when it doesn't exist,
        // giving null. The first match in listing order wins, and every orientation other than
        // landscape looks for "port".
        File[] files = TAContext.getAppContext().getFileStreamPath(getSplashImageFolder()).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().toLowerCase(Locale.ENGLISH).contains(tag)) {
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    public static String getTTSMappingUrl() {
        return TAConfigurations.getString("tts_table_url", "");
    }

    public static String getTTSMappingFileName() {
        String url = getTTSMappingUrl();
        // Drops any query or fragment, then keeps the last path segment: "tables/tts.json?v=3"
        // gives "tts.json". An empty result, as from a URL ending in "/", gives null.
        String fileName = url.replaceAll("[?#].*", "");
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        return fileName.isEmpty() ? null : fileName;
    }

    public static String loadTTSTable(Context context) {
        String fileName = getTTSMappingFileName();
        // When the URL yields no file name, the default table file is read.
        return readFromFile(context, fileName != null ? fileName : DEFAULT_TTS_TABLE_FILE);
    }

    public static void appendLog(String text) {
        writeLogToFile(TAContext.getAppContext(), text);
    }

    public static void writeLogToFile(Context context, String text) {
        // Appends one line that starts with Date's default text form; writeToFile swallows any
        // failure.
        writeToFile(context, new Date() + " " + text + "\n", LOG_FILE, false);
    }

    /**
     * Same line format, kept in the separate report file that readReportLogFromFile reads and
     * deleteReportLogFile removes.
     */
    public static void writeReportLogToFile(Context context, String text) {
        writeToFile(context, new Date() + " " + text + "\n", REPORT_LOG_FILE, false);
    }

    public static String readReportLogFromFile(Context context) {
        return readFromFile(context, REPORT_LOG_FILE);
    }

    public static void deleteReportLogFile(Context context) {
        context.deleteFile(REPORT_LOG_FILE);
    }
}
