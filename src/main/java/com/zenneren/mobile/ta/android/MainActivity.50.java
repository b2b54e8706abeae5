/*
 * Resolves map-layer settings for the activity's map markers. A marker cluster type becomes a
 * layer id string through a fixed switch, and that id, or a feature type string, is matched
 * against the shared layerFeatures list, ignoring case. One lookup returns a layer's display name.
 * The other decides whether a play control should be offered by checking the matched layer's
 * marker IVR and TTS fields. Both only read the list and return a default (null or true) when
 * nothing matches.
 */
package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import androidx.annotation.Nullable;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Activity that also acts as the text-to-speech init listener, the Maps SDK initialization
 * callback and the permission callback receiver.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks
{
    /**
     * Layer configuration entries that both lookups scan. The reference is final and starts empty,
     * so until entries are added every lookup falls through to its default result.
     */
    private final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();

    /**
     * Returns the layer name of the first entry whose layer id equals currentFeatureType, ignoring
     * case; for example "CAMERA" matches a layer id of "camera". Entries with a null anywhere in
     * the detail, layer or id chain are skipped rather than failing.
     */
    @Nullable
    private String getLayerNameById(@Nullable final String currentFeatureType){
        // Names are returned only when the current language is the default one. In any other
        // language the method returns null before scanning, so callers must treat null as no name.
        if (!Utilities.isCurrentLanguageDefault()){
            return null;
        }
        if (layerFeatures != null && currentFeatureType != null){
            for (LayerFeature layerFeature : layerFeatures){
                if (layerFeature != null && layerFeature.getDetail() != null && layerFeature.getDetail().getLayer()!= null && layerFeature.getDetail().getLayer().getLayerId() != null) {
                    if (layerFeature.getDetail().getLayer().getLayerId().equalsIgnoreCase(currentFeatureType)){
                        return layerFeature.getLayerName();
                    }
                }
            }
        }
        // Reached for a null feature type, an empty list, or when no entry matches.
        return null;
    }

    /**
     * Defaults to true and returns false only when the matched layer has both marker IVR and TTS
     * fields present and empty. Example: cluster type 10 maps to "camera"; if that layer's
     * parameters hold empty strings for both fields the result is false, and if either field is
     * non-empty the result stays true.
     */
    private boolean isPlayButtonAvailableByLayerId(int clusterType) {
        String layerId = getLayerIdByClusterType(clusterType);
        boolean isAvailable = true;
        // An unmapped cluster type gives a null id, which skips the scan and leaves the result
        // true.
        if (layerFeatures != null && layerId != null) {
            for (LayerFeature layerFeature : layerFeatures) {
                if (layerFeature != null &&
                    layerFeature.getDetail() != null &&
                    layerFeature.getDetail().getLayer() != null &&
                    layerFeature.getDetail().getLayer().getLayerTitle() != null) {
                    if (layerFeature.getDetail().getLayer().getLayerId().equalsIgnoreCase(layerId)) {
                        // A matching entry whose parameters or either field is null does not end
                        // the loop, so a later entry with the same id can still decide the result.
                        if (layerFeature.getDetail().getLayer().getLayerParameters() != null &&
                                layerFeature.getDetail().getLayer().getLayerParameters().getMarkerivrField() != null &&
                                layerFeature.getDetail().getLayer().getLayerParameters().getMarkerttsField() != null) {
                            // Only the first fully configured matching layer decides
                            if (layerFeature.getDetail().getLayer().getLayerParameters().getMarkerivrField().isEmpty() &&
                                layerFeature.getDetail().getLayer().getLayerParameters().getMarkerttsField().isEmpty()){
                                isAvailable = false;
                            }
                            break;
                        }
                    }
                }
            }
        }
        return isAvailable;
    }

    // Maps a marker cluster type to the id of its map layer
    private String getLayerIdByClusterType(int clusterType) {
        switch (clusterType) {
            case 4:
                return "incident";
            case 10:
                return "camera";
            case 11:
                return "ferries";
            case 12:
                return "border_wait_times";
            case 13:
                return "message_sign";
            case 14:
                return "snowplow";
            case 15:
                return "truck_parking";
            case 16:
                return "truck_restriction";
            case 17:
                return "roadwork";
            case 18:
                return "construction";
            case 21:
                return "truck_inspection";
            case 22:
                return "truck_rest_area";
            case 23:
                return "seasonal_load";
            case 24:
                return "roundabout";
            case 25:
                return "track_my_plow";
            case 26:
                return "public_rest_area";
            case 27:
                return "rest_area";
            case 66:
                return "closures";
            case 67:
                return "specialevent";
            case 68:
                return "weatheralert";
            case 69:
                return "weatherIncident";
            case 70:
                return "express_lanes";
            case 71:
                return "aerodrome";
            case 72:
                return "towzone";
            case 73:
                return "towyard";
            case 74:
                return "infocenter";
            case 75:
                return "bordercrossing";
            case 76:
                return "weight_restriction";
            case 77:
                return "weather_stations";
            case 78:
                return "weight_station";
            case 79:
                return "truck_ramps";
            case 80:
                return "marineweather";
            case 81:
                return "wreckhousewind";
            case 82:
                return "mountainpasses";
            case 83:
                return "weatherforecast";
            case 85:
                return "winterroad";
            case 86:
                return "futureclosures";
            case 87:
                return "bridge_restriction";
            case 91:
                return "radioevent";
            case 92:
                return "workzone";
            case 93:
                return "congestion";
            case 94:
                return "drawbridge";
            case 95:
                return "road_weather_alerts";
            case 96:
                return "overdimensionalloads";
            case 97:
                return "ev_charging";
            case 98:
                return "variablespeed";
            case 99:
                return "curvespeed";
            case 100:
                return "penndotbridges";
            case 101:
                return "tollplaza";
            case 102:
                return "serviceplaza";
            case 103:
                return "pa_camera";
            case 104:
                return "pa_active_roadwork";
            case 105:
                return "pa_planned_roadwork";
            case 106:
                return "pa_incident";
            case 107:
                return "weather_restrictions";
            case 108:
                return "pa_weather_stations";
            case 109:
                return "height";
            case 110:
                return "harzards";
            case 111:
                return "traveladvice";
            case 112:
                return "safetymessage";
            case 114:
                return "airport";
            case 115:
                return "bridges";
            case 116:
                return "wildlife_alert";
            case 117:
                return "weather_warning";
            case 118:
                return "traffic_speed";
            case 119:
                return "weatherClosure";
            case 120:
                return "weatherreport";
            case 121:
                return "scenicbyway";
            case 122:
                return "ferryterminal";
            case 218:
                return "futureconstruction";
            case 219:
                return "parkride";
            case 220:
                return "septa";
            // Any cluster type not listed, including gaps such as 84 or 113, yields null. The
            // play-button check then keeps its default of true.
            default:
                return null;
        }
    }
}
