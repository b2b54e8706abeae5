package com.zenneren.mobile.ta.android.utilities;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import androidx.fragment.app.FragmentActivity;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.R;
import com.zenneren.mobile.ta.android.TAConfigurations;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MapUtilities {

    private static int getMarkerIconByEventType(String type) {
        if (type != null && !type.isEmpty()) {
            String tmp = type.toLowerCase(Locale.ROOT);
            // tmp is already lower-cased, so equalsIgnoreCase is what still lets the camel-case
            // names here match. Checks run top to bottom and the first hit wins, so exact names
            // listed above the "construction" substring test take priority over it.
            if (tmp.equalsIgnoreCase("accidentsAndIncidents")) {
                return R.drawable.ic_marker_incident;
            } else if (tmp.equalsIgnoreCase("obstruction")) {
                return R.drawable.ic_marker_obstruction;
            } else if (tmp.equalsIgnoreCase("roadwork")) {
                return R.drawable.ic_marker_construction;
            } else if (tmp.equalsIgnoreCase("pa_active_roadwork")) {
                return R.drawable.ic_marker_roadwork;
            } else if (tmp.equalsIgnoreCase("pa_planned_roadwork")) {
                return R.drawable.ic_marker_future_event;
            } else if (tmp.equalsIgnoreCase("wisconsinroadwork")) {
                return R.drawable.ic_marker_roadwork;
            } else if (tmp.contains("construction")) {
                return R.drawable.ic_marker_construction;
            } else if (tmp.equalsIgnoreCase("wideLoadReport")) {
                return R.drawable.ic_marker_wideload_reports;
            } else if (tmp.equalsIgnoreCase("specialEvents")) {
                return R.drawable.ic_marker_special_event;
            } else if (tmp.equalsIgnoreCase("closures")) {
                return R.drawable.ic_marker_closure;
            } else if (tmp.equalsIgnoreCase("weather")
                || tmp.equalsIgnoreCase("weatherConditions")) {
                return R.drawable.ic_marker_severe_weather;
            } else if (tmp.equalsIgnoreCase("snowplow")) {
                return R.drawable.ic_marker_snowplow;
            } else if (tmp.equalsIgnoreCase("express_lanes")) {
                return R.drawable.ic_marker_expresslanes;
            } else if (tmp.equalsIgnoreCase("aerodrome")) {
                return R.drawable.ic_marker_aerodrome;
            } else if (tmp.equalsIgnoreCase("infocenter")) {
                return R.drawable.ic_marker_infocenter;
            } else if (tmp.equalsIgnoreCase("rest_area")) {
                return R.drawable.ic_marker_rest_area;
            } else if (tmp.equalsIgnoreCase("weatheralert")) {
                return R.drawable.ic_marker_weatheralert;
            } else if (tmp.equalsIgnoreCase("road_weather_alerts")) {
                return R.drawable.ic_marker_road_weather_alerts;
            } else if (tmp.equalsIgnoreCase("weather_warning")) {
                return R.drawable.ic_marker_weatherwarning;
            } else if (tmp.equalsIgnoreCase("overdimensionalloads")) {
                return R.drawable.ic_marker_wideload;
            } else if (tmp.equalsIgnoreCase("ev_charging")) {
                return R.drawable.ic_marker_evstation;
            } else if (tmp.equalsIgnoreCase("weight_restriction")) {
                return R.drawable.ic_marker_weight_restriction;
            } else if (tmp.equalsIgnoreCase("weight_station")) {
                return R.drawable.ic_marker_inspection_station;
            } else if (tmp.equalsIgnoreCase("truck_ramps")) {
                return R.drawable.ic_marker_truckramp;
            } else if (tmp.equalsIgnoreCase("weatherClosures")) {
                return R.drawable.ic_marker_weather_closure;
            } else if (tmp.equalsIgnoreCase("restarea")) {
                return R.drawable.ic_marker_public_rest_area_open;
            } else if (tmp.equalsIgnoreCase("welcomecenter")) {
                return R.drawable.ic_marker_infocenter;
            } else if (tmp.equalsIgnoreCase("weatherStation")) {
                return R.drawable.ic_marker_weatherstation;
            }
        }
        // Null, empty and unrecognised types all fall back to the incident marker, so this method
        // never returns 0.
        return R.drawable.ic_marker_incident;
    }

    /**
     * Maps the given key directly (without JSON data) to an icon through the layer's
     * configured marker mapping.
     */
    public static int getMarkerMappingIconByLayerID(
        FragmentActivity activity, String layerID,
        String key) {
        // A return of 0 means "no icon" to the caller. Both the layer and a non-empty key are
        // required.
        if (layerID == null || key == null || key.isEmpty()) return 0;

        TAConfigurations.getString(layerID + "_marker_icon", "");
        String iconStrList = TAConfigurations.getString(layerID + "_marker_mapping_icons", "");
        String iconStrKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");
        String icon = null;
        if (iconStrList == null || iconStrList.isEmpty() || iconStrKey == null
            || iconStrKey.isEmpty()) {
            return 0;
        }
        // The mapping string has the form "match,icon;match,icon". For example,
        // "open,ic_open;closed,ic_closed" with key "closed" yields "ic_closed". The outer loop
        // never breaks, so when several entries match, the last one wins.
        String[] iconStrListArr = iconStrList.split(";");
        for (String m : iconStrListArr) {
            if (m != null) {
                String[] mapData = m.split(",");
                // Entries with fewer than two comma-separated fields are skipped, since they
                // cannot name an icon.
                if (mapData.length > 1) {
                    for (int i = 0; i < mapData.length; i++) {
                        // On a match, i is advanced to read the field that follows the matched one
                        // as the icon name.
                        if (mapData[i].equalsIgnoreCase(key)) {
                            i++;
                            icon = mapData[i];
                            break;
                        } else if (Utilities.titleStringMapping.containsKey(mapData[i])
                            && activity.getResources()
                            .getString(Utilities.titleStringMapping.get(mapData[i]))
                            .equalsIgnoreCase(key)) {
                            i++;
                            icon = mapData[i];
                            break;
                        } else if (mapData[i]
                            .equalsIgnoreCase("<replace>")) { // variable mapping, use value as icon
                            i++;
                            icon = mapData[i].replace("<value>", key);
                            break;
                        }
                    }
                }
            }
        }
        // The matched name is only a name. It becomes a drawable id through titleIconMapping, and
        // names not found there give 0.
        if (icon != null && Utilities.titleIconMapping.containsKey(icon)) {
            return Utilities.titleIconMapping.get(icon);
        }

        return 0;
    }

    /**
     * Like getMarkerIconByLayerID(), but takes the mapping configuration and the icon maps as
     * arguments instead of reading them from the configuration.
     */
    public static int getMarkerIconByLayerIDExt(
        FragmentActivity activity, String iconStr,
        String mapTitleMappingKey,
        String mapTitleMappingIconsKey,
        boolean amMultipleMarkerMappingKeyEnabled,
        String amSecondMarkerMappingKey, String data,
        Map<String, Integer> iconMappings, Map<String, Integer> strToIconMappings) {

        // With null data, the method returns 0 even if iconStr was supplied, because the fallback
        // below is never reached.
        if (data != null) {
            // Null or empty maps are replaced with the shared Utilities maps, so callers may pass
            // null.
            if (iconMappings == null || iconMappings.isEmpty()) {
                iconMappings = Utilities.titleIconMapping;
            }
            if (strToIconMappings == null || strToIconMappings.isEmpty()) {
                strToIconMappings = Utilities.titleStringMapping;
            }
            JSONObject dataJSON;
            String mappedKey = null;
            // Despite the parameter names, the first one holds the "match,icon;…" list and the
            // second holds the JSON field name.
            String iconStrList = mapTitleMappingKey;
            String iconStrKey = mapTitleMappingIconsKey;

            if (iconStrList != null && !iconStrList.isEmpty() && iconStrKey != null
                && !iconStrKey.isEmpty()) {

                try {
                    dataJSON = new JSONObject(data);
                    if (dataJSON
                        .has(iconStrKey)) { // check if the configured key has the value which maps to the icon
                        mappedKey = dataJSON.getString(iconStrKey);
                        // combine with the second mapping key when enabled
                        if (amMultipleMarkerMappingKeyEnabled && (amSecondMarkerMappingKey != null
                            && !amSecondMarkerMappingKey.isEmpty()) && dataJSON
                            .has(amSecondMarkerMappingKey)) {
                            // The combined key joins both field values with "-". For example,
                            // values "open" and "ramp" give "open-ramp", and the mapping list must
                            // use that form.
                            mappedKey = dataJSON.getString(iconStrKey) + "-" + dataJSON
                                .getString(amSecondMarkerMappingKey);
                        }

                    } else if (dataJSON.has("EventType")) { //use EventType
                        return getMarkerIconByEventType(dataJSON.getString("EventType"));
                    }

                    // If no field produced a key, iconStr keeps the value passed in, which acts as
                    // the default icon name.
                    if (mappedKey != null) {
                        String[] iconStrListArr = iconStrList.split(";");
                        for (String m : iconStrListArr) {
                            if (m != null) {
                                String[] mapData = m.split(",");
                                if (mapData.length > 1) {
                                    for (int i = 0; i < mapData.length; i++) {
                                        if (mapData[i]
                                            .equalsIgnoreCase(mappedKey)) { // match exact string
                                            i++;
                                            iconStr = mapData[i];
                                            break;
                                        } else if (strToIconMappings.containsKey(mapData[i])
                                            && activity.getResources()
                                            .getString(strToIconMappings.get(mapData[i]))
                                            .equalsIgnoreCase(mappedKey)) {
                                            i++;
                                            iconStr = mapData[i];
                                            break;
                                        } else if (mapData[i]
                                            .equalsIgnoreCase("<replace>")) { // variable mapping, use value as icon
                                            i++;
                                            iconStr = mapData[i].replace("<value>", mappedKey);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (iconStr != null) {
                Integer drawableId = iconMappings.get(iconStr);
                if (drawableId != null) {
                    return drawableId;
                }
            }
        }


        return 0;
    }

    public static int getMarkerIconByLayerID(FragmentActivity activity, String layerID, String data) {

        if (layerID == null || data == null) {
            return 0;
        }

        // The layer's "_marker_icon" value is the default icon name, used when no mapping entry
        // matches.
        String iconStr = TAConfigurations.getString(layerID + "_marker_icon", "");
        String iconStrList = TAConfigurations.getString(layerID + "_marker_mapping_icons", "");
        String iconStrKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");

        // This configuration name is the layer id followed directly by the suffix, with no
        // underscore, as is the second-key name below.
        boolean amMultipleMarkerMappingKeyEnabled = TAConfigurations
            .getBoolean(layerID + "multiple_marker_mapping_key_enabled", false);

        JSONObject dataJSON;
        String mappedKey = null;

        if (iconStrList != null && !iconStrList.isEmpty() && iconStrKey != null && !iconStrKey
            .isEmpty()) {
            try {
                dataJSON = new JSONObject(data);
                if (dataJSON
                    .has(iconStrKey)) { // check if the configured key has the value which maps to the icon
                    mappedKey = dataJSON.getString(iconStrKey);
                    // combine with the second mapping key when enabled
                    if (amMultipleMarkerMappingKeyEnabled) {
                        String am_iconStrSecondKey = TAConfigurations
                            .getString(layerID + "second_marker_mapping_icons_key", "");
                        if (am_iconStrSecondKey != null && !am_iconStrSecondKey.isEmpty() && dataJSON
                            .has(am_iconStrSecondKey)) {
                            mappedKey = dataJSON.getString(iconStrKey) + "-" + dataJSON
                                .getString(am_iconStrSecondKey);
                        }
                    }
                } else if (dataJSON.has("EventType")) { //use EventType
                    return getMarkerIconByEventType(dataJSON.getString("EventType"));
                }
                if (mappedKey != null) {
                    String[] iconStrListArr = iconStrList.split(";");
                    for (String m : iconStrListArr) {
                        if (m != null) {
                            String[] mapData = m.split(",");
                            if (mapData.length > 1) {
                                for (int i = 0; i < mapData.length; i++) {
                                    if (mapData[i]
                                        .equalsIgnoreCase(mappedKey)) { // match exact string
                                        i++;
                                        iconStr = mapData[i];
                                        break;
                                    } else if (Utilities.titleStringMapping.containsKey(mapData[i])
                                        && activity.getResources()
                                        .getString(Utilities.titleStringMapping.get(mapData[i]))
                                        .equalsIgnoreCase(mappedKey)) {
                                        i++;
                                        iconStr = mapData[i];
                                        break;
                                    } else if (mapData[i]
                                        .equalsIgnoreCase("<replace>")) { // variable mapping, use value as icon
                                        i++;
                                        iconStr = mapData[i].replace("<value>", mappedKey);
                                        break;
                                    } else if (layerID.equals("rest_area") && mappedKey
                                        .toLowerCase().contains("closed")) {
                                        i++;
                                        iconStr = mapData[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (iconStr != null) {
            Integer drawableId = Utilities.titleIconMapping.get(iconStr);
            // A mapped id of 0 is treated the same as a missing one.
            if (drawableId != null && drawableId != 0) {
                return drawableId;
            }
        }

        return 0;
    }

    /**
     * Takes the layer id and a JSON "data" string. The value stored in the data under the
     * layer's configured mapping key is compared with the configured glow value; if they match,
     * the icon's glow option is true. Otherwise false is returned.
     */
    public static boolean isMarkerGlowTrueByLayerID(String layerID, String data) {
        // Glow is opt-in. Missing layer or data, missing configuration, an absent field or bad
        // JSON all give false.
        if (layerID == null || data == null) {
            return false;
        }

        String iconStrKey = TAConfigurations.getString(layerID + "_marker_mapping_icons_key", "");
        String iconStrGlowValue = TAConfigurations
            .getString(layerID + "_marker_mapping_icons_glow_key", "");  //value we are looking for

        JSONObject dataJSON;
        String mappedKey = null;

        if (iconStrGlowValue != null && !iconStrGlowValue.isEmpty() && iconStrKey != null
            && !iconStrKey.isEmpty()) {
            try {
                dataJSON = new JSONObject(data);
                if (dataJSON
                    .has(iconStrKey)) { // check if the configured key is present in the data
                    mappedKey = dataJSON
                        .getString(iconStrKey); //get the actual value so we can compare
                }
                // The comparison ignores case. For example, a configured glow value "Closed"
                // matches a data value "closed".
                if (mappedKey != null && iconStrGlowValue
                    .equalsIgnoreCase(mappedKey)) {//check the actual value against the configured one
                    return true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Returns color for header using mapping key equality.
     */
    public static String getHeaderColorByLayerID(FragmentActivity activity, String layerID,
        String data) {
        // Null is returned when nothing is configured, the field is absent, no entry matches or
        // the JSON is bad. Callers must handle null.
        String color = null;
        if (layerID == null || data == null) {
            return color;
        }

        String headerMappingHex = TAConfigurations.getString(layerID + "_marker_mapping_background_hex", "");
        String headerMappingHexKey = TAConfigurations
            .getString(layerID + "_marker_mapping_background_hex_key", "");

        JSONObject dataJSON;
        String mappedKey = null;

        if (headerMappingHex != null && !headerMappingHex.isEmpty() && headerMappingHexKey != null
            && !headerMappingHexKey.isEmpty()) {
            try {
                dataJSON = new JSONObject(data);
                if (dataJSON
                    .has(headerMappingHexKey)) { // check if the configured key has the value which maps to the color
                    mappedKey = dataJSON.getString(headerMappingHexKey);
                }
                if (mappedKey != null) {
                    // The mapping uses the same "value,color;value,color" form. Whatever string
                    // follows the matched value is returned unchanged; it is not parsed as a color
                    // here.
                    String[] iconStrListArr = headerMappingHex.split(";");
                    for (String m : iconStrListArr) {
                        if (m != null) {
                            String[] mapData = m.split(",");
                            if (mapData.length > 1) {
                                for (int i = 0; i < mapData.length; i++) {
                                    if (mapData[i]
                                        .equalsIgnoreCase(mappedKey)) { // match exact string
                                        i++;
                                        color = mapData[i];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return color;

    }

    /**
     * Returns the z-index configured for the value found in the JSON data under the layer's
     * z-index mapping key, falling back to the layer's default z-index.
     */
    public static int getZMarkerIndex(String data, String layerID) {
        // Without a layer, the z-index is 1, the same default used when the layer has no
        // "_z_index" setting.
        if (layerID == null) {
            return 1;
        }
        // Unlike "_z_index", these two configuration names are built with no underscore after the
        // layer id.
        String zIndexMappingName = layerID + "marker_mapping_zindex";
        String zIndexMappingKeyName = layerID + "marker_mapping_zindex_key";
        int zIndex = TAConfigurations.getInt(layerID + "_z_index", 1);
        String zIndexMapping = TAConfigurations.getString(zIndexMappingName, "");
        String zIndexMappingKey = TAConfigurations.getString(zIndexMappingKeyName, "");

        if (data != null && !zIndexMapping.isEmpty() && !zIndexMappingKey.isEmpty()) {
            try {
                JSONObject dataJSON = new JSONObject(data);
                if (dataJSON.has(zIndexMappingKey)) {
                    // String.valueOf lets numeric or boolean JSON values match the mapping text.
                    // For example, a value of 2 matches the entry "2,10".
                    String mappedKey = String.valueOf(dataJSON.get(zIndexMappingKey));
                    String[] zIndexMappingArr = zIndexMapping.split(";");
                    // Here the first matching entry wins and returns at once. Only the first field
                    // of each entry is compared. For example, "1,5;2,10" with value 2 gives 10.
                    for (String m : zIndexMappingArr) {
                        String[] mapData = m.split(",");
                        if (mapData[0].equalsIgnoreCase(mappedKey)) {
                            return Integer.parseInt(mapData[1]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return zIndex;
    }

    public static BitmapDescriptor createShadowableMarkerResource(int resource,
        Boolean shadowable) {
        Bitmap img = BitmapFactory
            .decodeResource(MyApplication.getInstance().getResources(), resource);
        // shadowable is unboxed here, so passing null throws a NullPointerException.
        if (!shadowable) {
            return BitmapDescriptorFactory.fromBitmap(img);
        }
        // Each side gets 25 px of padding to match the blur radius of 25, so the outer glow is not
        // clipped. For example, a 40×40 icon gives a 90×90 bitmap.
        Bitmap thumb = Bitmap.createBitmap(img.getWidth() + 50, img.getHeight() + 50, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(thumb);
        can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // Clean
        Paint pnt = new Paint();
        // OUTER blur draws only outside the icon's shape, producing a halo rather than a blurred
        // copy of the icon.
        pnt.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER));

        int[] offsetXY = new int[2];
        // extractAlpha reports a negative offset for the blur spread, so adding 25 lines the halo
        // up with the icon drawn at (25, 25).
        Bitmap b = img.extractAlpha(pnt, offsetXY);

        Paint pntBlue = new Paint();
        // The halo takes this paint's color, so it is drawn red.
        pntBlue.setColor(Color.RED);
        can.drawBitmap(b, offsetXY[0] + 25, offsetXY[1] + 25, pntBlue);
        // The alpha bitmap is recycled only after it has been drawn, because it is not needed
        // after that.
        b.recycle();

        // The icon is drawn last so that it sits on top of its halo.
        can.drawBitmap(img, 25, 25, null);
        return BitmapDescriptorFactory.fromBitmap(thumb);

    }

    public static Bitmap createShadowableMarkerBitmap(int resource, Boolean shadowable) {
        Bitmap img = BitmapFactory
            .decodeResource(MyApplication.getInstance().getResources(), resource);
        if (!shadowable) {
            return img;
        }
        // Same padding and glow steps as createShadowableMarkerResource, but the raw Bitmap is
        // returned instead of a BitmapDescriptor.
        Bitmap thumb = Bitmap.createBitmap(img.getWidth() + 50, img.getHeight() + 50, Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(thumb);
        can.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // Clean
        Paint pnt = new Paint();
        pnt.setMaskFilter(new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER));

        int[] offsetXY = new int[2];
        Bitmap b = img.extractAlpha(pnt, offsetXY);

        Paint pntBlue = new Paint();
        pntBlue.setColor(Color.RED);
        can.drawBitmap(b, offsetXY[0] + 25, offsetXY[1] + 25, pntBlue);
        b.recycle();

        can.drawBitmap(img, 25, 25, null);
        return thumb;
    }

}
