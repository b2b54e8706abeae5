/*
 * Fetches the app's remote configuration and spreads it into flat TAConfigurations key/value
 * settings that the rest of the app reads. getConfigInfo first makes sure session data exists,
 * either through a Play Integrity token exchange or a plain session call depending on
 * enable_app_attestation, and then getConfig posts an encrypted request whose decrypted reply
 * digestConfig parses into brand info, feature and theme settings before notifying the change
 * listeners on the main looper. Feature parsing also queues HTML templates that are not available
 * locally in a persisted list and downloads them one after another, and the brand-asset section
 * can start a splash zip download that is unpacked into app storage. State shared between calls
 * lives in TAConfigurations, the static currentDownloadingTemplate marker, the isDownloadingSplash
 * flag and the listener lists held by the singleton.
 */
package com.zenneren.mobile.ta.android.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.ConfigBody;
import com.zenneren.mobile.ta.android.json.DownloadingTemplate;
import com.zenneren.mobile.ta.android.json.SessionBody;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.DetailLayerParameters;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that owns the listener lists, the Handler and the splash flag; the many parsing
 * helpers are static and write only to TAConfigurations, while the network chain (session,
 * integrity token, config request) and the splash download run as instance methods reached through
 * getInstance.
 */
public class ConfigManager {
    /**
     * Template whose download is in flight, or null when none is; checkAndDownloadTemplates starts
     * a new download only while this is null, and removeFromTemplateList moves it to the next
     * queued entry, so a second chain is not started while one is running.
     */
    private static DownloadingTemplate currentDownloadingTemplate;
    private static ConfigManager instance;
    /**
     * Raised while a splash zip request is pending and lowered in both of its Volley callbacks;
     * checkBrandAssetAndDownload does not start another request while it is true.
     */
    private boolean isDownloadingSplash = false;

    /**
     * Lazily creates the single instance, checking again under the class lock so two racing
     * callers do not both construct it. Building the instance also builds the Handler field, which
     * binds to the current thread's Looper, so the first call must come from a thread that has one
     * (the main thread does).
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Copies the brandInfo JSON string into flat settings, using a built-in default for most
     * missing fields so those keys are rewritten on every call; null input writes nothing. Several
     * fields hold nested JSON strings keyed by platform or by environment and are parsed a second
     * time here; a malformed nested string throws JSONException to the caller, leaving the keys
     * already written in place.
     */
    public static void parsingBrandInfo(String brandInfos) throws Exception {
        if (brandInfos != null) {
            JSONObject jsonBrandInfo = new JSONObject(brandInfos);
            // parsing app info
            boolean enable_follow_me_by_default = jsonBrandInfo.optBoolean("enable_follow_me_by_default", true);
            TAConfigurations.setBoolean("enable_follow_me_by_default", enable_follow_me_by_default);
            TAConfigurations.setString("app_identifier", jsonBrandInfo.optString("app_identifier", "ab511"));
            TAConfigurations.setString("api_key", jsonBrandInfo.optString("api_key", ""));
            TAConfigurations.setString("feedback_email", jsonBrandInfo.optString("feedback_email", "feedback" +
                    "@mail.example"));
            TAConfigurations.setString("control_panel_code", jsonBrandInfo.optString("control_panel_code", "0000"));
            TAConfigurations.setString("resource_base_url", jsonBrandInfo.optString("resource_base_url", "https://resources"
                    + ".example/resources/shared/common"));
            boolean onboarding_region_selection = jsonBrandInfo.optBoolean("onboarding_region_selection", false);
            TAConfigurations.setBoolean("onboarding_region_selection", onboarding_region_selection);
            boolean onboarding_login = jsonBrandInfo.optBoolean("onboarding_login", false);
            TAConfigurations.setBoolean("onboarding_login", onboarding_login);
            TAConfigurations.setBoolean("enable_disclaimer_for_each_applaunch",
                    jsonBrandInfo.optBoolean("enable_disclaimer_for_each_applaunch", false));
            TAConfigurations.setBoolean("enable_feature_language_setting",
                    jsonBrandInfo.optBoolean("enable_multilanguage_support", false));

            // parsing map info
            TAConfigurations.setFloat("default_lat", (float) jsonBrandInfo.optDouble("latitude_of_map_center", 53.54611));
            TAConfigurations.setFloat("default_lon", (float) jsonBrandInfo.optDouble("longitude_of_map_center", -113.4938));
            TAConfigurations.setFloat("default_span_of_map", (float) jsonBrandInfo.optDouble("default_span_of_map", 0.5));
            TAConfigurations.setInt("zoom_level_range_uncluster_marker", jsonBrandInfo.optInt("zoom_level_range_uncluster_marker", 1));
            TAConfigurations.setLong("close_map_popup_when_app_inactive_in_secs", (int) jsonBrandInfo.optLong("close_map_popup_when_app_inactive_in_secs", 0L));
            // force_update_version is itself a JSON object string; only its "Android" entry is
            // used, 1.0 when that entry is missing. When the whole field is absent nothing is
            // written, so a previously stored minimum version stays in force.
            String force_update_version = jsonBrandInfo.optString("force_update_version", "");
            if (!force_update_version.isEmpty()) {
                JSONObject jsonForceUpdate = new JSONObject(force_update_version);
                double android_version = jsonForceUpdate.optDouble("Android", 1.0);
                TAConfigurations.setFloat("force_update_min_version", (float) android_version);
            }
            // Recent alerts default to on, and both zoom-related increments and region indicator
            // default as shown when the brand info omits them.
            TAConfigurations.setBoolean("enable_recent_alert", jsonBrandInfo.optBoolean("enable_recent_alert", true));
            TAConfigurations.setInt("incremental_value_for_tap_and_zoom",
                    jsonBrandInfo.optInt("incremental_value_for_tap_and_zoom", 1));
            TAConfigurations.setInt("last_push_region_selection_indicator",
                    jsonBrandInfo.optInt("last_push_region_selection_indicator", 0));
            TAConfigurations.setFloat("maximum_uncluster_zoom_level",
                    (float) jsonBrandInfo.optDouble("maximum_uncluster_zoom_level", 14));

            // Like force_update_version, this field is a platform-keyed JSON string; the stored
            // key is replaced only by a non-empty Android entry, so dropping the entry from the
            // server config keeps the old value.
            String flurry_key = jsonBrandInfo.optString("flurry_key", "");
            if (!flurry_key.isEmpty()) {
                JSONObject jsonFlurryKey = new JSONObject(flurry_key);
                String android_flurry_key = jsonFlurryKey.optString("Android", "");
                if (!android_flurry_key.isEmpty()) {
                    TAConfigurations.setString("flurry_key", android_flurry_key);
                }
            }

            // Same platform-keyed pattern as the field above: the stored map key changes only when
            // a non-empty Android value is present.
            String google_api_key = jsonBrandInfo.optString("google_api_key", "");
            if (!google_api_key.isEmpty()) {
                JSONObject jsonGoolgMapApiKey = new JSONObject(google_api_key);
                String android_google_api_key = jsonGoolgMapApiKey.optString("Android", "");
                if (!android_google_api_key.isEmpty()) {
                    TAConfigurations.setString("google_api_key", android_google_api_key);
                }
            }

            TAConfigurations.setLong("overlap_marker_distance_meters", jsonBrandInfo.optLong("overlap_marker_distance_meters", 0));

            // environment selects which entry of each per-environment URL object below is stored;
            // it defaults to "staging", which is also the fallback that setConfigValueToLocal uses
            // when the chosen environment has no entry.
            String environment = jsonBrandInfo.optString("environment", "staging");
            String web_api_key = jsonBrandInfo.optString("web_api_key", "");
            String base_url = jsonBrandInfo.optString("base_url", "");
            String web_url = jsonBrandInfo.optString("web_url", "");
            String disclaimer_url = jsonBrandInfo.optString("disclaimer_url", "");
            String privacy_url = jsonBrandInfo.optString("privacy_url", "");
            String terms_of_use_url = jsonBrandInfo.optString("terms_of_use_url", "");

            String logging_url = jsonBrandInfo.optString("logging_url", "");
            // base_url has to be stored before the slash check below, because that check reads the
            // value back from TAConfigurations rather than using the local string.
            setConfigValueToLocal(web_api_key, "web_api_key", environment);
            setConfigValueToLocal(base_url, "base_url", environment);
            setConfigValueToLocal(logging_url, "logging_url", environment);

            // Normalizes the stored base_url so it ends in "/": "api" becomes "api/" and "api/" is
            // left alone. This runs even when no base_url was sent, and an empty stored value ends
            // up as "/".
            String tempString = TAConfigurations.getString("base_url", "");
            if (tempString != null && !tempString.endsWith("/")) {
                tempString = tempString.concat("/");
                TAConfigurations.setString("base_url", tempString);
            }

            setConfigValueToLocal(web_url, "web_url", environment);
            setConfigValueToLocal(disclaimer_url, "disclaimer_url", environment);
            setConfigValueToLocal(privacy_url, "privacy_url", environment);
            setConfigValueToLocal(terms_of_use_url, "terms_of_use_url", environment);
        }
    }

    /**
     * Stores one environment-specific string. value must be a JSON object mapping environment
     * names to strings: with {"staging":"s","prod":"p"}, environment "prod" stores "p", while
     * "dev" finds nothing and stores the staging entry "s"; if staging is missing too, "" is
     * stored. A null or empty value writes nothing and keeps the old setting; non-JSON input
     * throws JSONException.
     */
    private static void setConfigValueToLocal(String value, String local_key, String environment) throws JSONException {
        if (value != null && !value.isEmpty()) {
            JSONObject obj = new JSONObject(value);
            String temp = obj.optString(environment, "");
            if (!temp.isEmpty()) {
                TAConfigurations.setString(local_key, temp);
            } else {
                TAConfigurations.setString(local_key, obj.optString("staging", ""));
            }
        }
    }


    /**
     * Picks the skin name for the current light or dark mode, looks it up in the "Template"
     * object, stores that skin's JSON under current_theme and installs a Gson-built ConfigTheme on
     * the application. If the template object or the skin name is missing nothing changes; if the
     * name is not among the templates, current_theme becomes "" and the installed theme is kept.
     */
    public static void parsingTheme(String themes) throws Exception {
        if (themes != null) {
            JSONObject jsonTheme = new JSONObject(themes);
            // "Template" holds a JSON object string mapping skin names to skin JSON; a malformed
            // string throws JSONException to the caller.
            String theme_list = jsonTheme.optString("Template", "");
            JSONObject json_theme_list = null;
            if (!theme_list.isEmpty()) {
                json_theme_list = new JSONObject(theme_list);
            }
            String current_theme = null;
            // The mode is read at parse time, so the installed theme reflects the mode in effect
            // when this runs; initGlobalVariablesWithConfig re-runs this method from the stored
            // theme string.
            if (Utilities.isDarkMode()) {
                current_theme = jsonTheme.optString("Dark_Mode_Skin", "");
            } else {
                current_theme = jsonTheme.optString("Light_Mode_Skin", "");
            }
            if (json_theme_list != null && !current_theme.isEmpty()) {
                String themeJson = json_theme_list.optString(current_theme, "");
                TAConfigurations.setString("current_theme", themeJson);

                if (!themeJson.isEmpty()) {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    ConfigTheme myTheme = gson.fromJson(themeJson, ConfigTheme.class);

                    // Replaces the application-wide theme object; callers that read configTheme
                    // see the new skin from here on.
                    MyApplication.getInstance().configTheme = myTheme;
                }
            }
        }
    }


    /**
     * Reads the "TTS Settings" feature. is_enabled and enable_reg_exp_processing are stored as
     * flags, both false when absent, and tts_table_url is kept only while the feature is enabled
     * and cleared to "" otherwise. A missing entry or missing detail leaves all three settings as
     * they were.
     */
    private static void parsingTTS(JSONObject jsonFeature) throws JSONException {
        if (jsonFeature != null) {
            String tts_setting = jsonFeature.optString("TTS Settings");
            if (!tts_setting.isEmpty()) {
                JSONObject jsonSetting = new JSONObject(tts_setting);
                String detail = jsonSetting.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    boolean is_reg_exp_processing = jsonDetail.optBoolean("enable_reg_exp_processing", false);
                    TAConfigurations.setBoolean("enable_feature_tts", isEnable);
                    TAConfigurations.setBoolean("enable_reg_exp_processing", is_reg_exp_processing);

                    if (isEnable) {
                        // optString without a fallback yields "" when tts_table_url is absent, so
                        // an enabled feature without a table URL stores an empty one.
                        TAConfigurations.setString("tts_table_url", jsonDetail.optString("tts_table_url"));
                    } else {
                        TAConfigurations.setString("tts_table_url", "");
                    }
                }
            }
        }
    }

    /**
     * Reads the "IVR Alert" feature. The URL is stored whether or not the feature is enabled, with
     * its "[ivr_field]" placeholder turned into a format slot: "call?n=[ivr_field]" becomes
     * "call?n=%s", ready for a single String.format argument. A missing entry or detail writes
     * nothing.
     */
    private static void parsingIVR(JSONObject jsonFeature) throws JSONException {
        if (jsonFeature != null) {
            String ivr_setting = jsonFeature.optString("IVR Alert");
            if (!ivr_setting.isEmpty()) {
                JSONObject jsonSetting = new JSONObject(ivr_setting);
                String detail = jsonSetting.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);

                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);

                    TAConfigurations.setBoolean("enable_feature_ivr", isEnable);
                    TAConfigurations.setString("ivr_url",
                            jsonDetail.optString("ivr_url").replace("[ivr_field]", "%s"));
                }
            }
        }
    }

    /**
     * Generic switch for a feature whose value is a JSON string with a "detail" object.
     * feature_key receives detail.is_enabled; local_env_key receives the whole detail string when
     * enabled and "" otherwise, so later code can parse extra options from it only for enabled
     * features. An empty feature or detail switches the feature off and clears its data; a null
     * feature or key writes nothing at all.
     */
    private static void enableFeatureByConfig(String feature, String feature_key, String local_env_key) throws JSONException {
        if (feature != null && feature_key != null) {
            // Derived key names: local_env_key "menu_feature_data" gives
            // "menu_feature_data_associated_layer_ids" and "menu_feature_data_conflict_layer_ids".
            String local_associated_layer_ids_key = local_env_key + "_associated_layer_ids";
            String local_conflict_layer_ids_key = local_env_key + "_conflict_layer_ids";

            if (!feature.isEmpty()) {
                JSONObject obj = new JSONObject(feature);
                String detail = obj.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean(feature_key, isEnable);

                    if (isEnable) {
                        TAConfigurations.setString(local_env_key, detail);
                    } else {
                        TAConfigurations.setString(local_env_key, "");
                    }

                    // Layer ids are written whenever a layer object exists, even for a disabled
                    // feature, and left untouched when there is no layer, so they can outlast a
                    // layer removed from the config.
                    String layer = jsonDetail.optString("layer", "");
                    if (!layer.isEmpty()) {
                        JSONObject jsonLayer = new JSONObject(layer);
                        TAConfigurations.setString(local_associated_layer_ids_key, jsonLayer.optString("associated_layer_ids", ""));
                        TAConfigurations.setString(local_conflict_layer_ids_key, jsonLayer.optString("conflict_layer_id", ""));
                    }

                    // Returning here skips the switch-off below, which is reached only when there
                    // is no usable feature or detail.
                    return;
                }
            }

            TAConfigurations.setBoolean(feature_key, false);
            TAConfigurations.setString(local_env_key, "");
        }
    }

    /**
     * Full parser for a map layer feature named by local_key: it sets the enable flag and feature
     * data as enableFeatureByConfig does, then copies the layer's display options and
     * layer_parameters into keys built from local_key, normalizes the feed URLs and queues any
     * popover template not available locally. For "camera" the keys include
     * "enable_feature_camera", "camera_feature_data", "layer_camera_toggle_default" and
     * "camera_feed_url".
     */
    private static void enableLayerFeatureByConfig(String feature, String local_key) throws JSONException {
        if (feature != null && local_key != null) {
            String feature_key = "enable_feature_" + local_key;
            String local_env_key = local_key + "_feature_data";
            String local_layer_on_key = "layer_" + local_key + "_toggle_default";
            String local_feed_url_key = local_key + "_feed_url";
            String local_feed_refresh_rate = local_key + "_feed_refresh_rate";
            String local_layer_visibility_key = local_key + "_visibility";
            String local_conflict_key = local_key + "_conflict_layer_ids";
            String local_associated_key = local_key + "_associated_layer_ids";

            String local_zindex_key = local_key + "_z_index";

            String local_marker_content_url_key = local_key + "_marker_content_url";
            String local_marker_feeds_type_key = local_key + "_marker_feeds_type";
            String local_marker_feeds_request_format_key = local_key + "_marker_feeds_request_format";
            String local_marker_feeds_request_header_key = local_key + "_marker_feeds_request_header";
            String local_marker_trigger_type_key = local_key + "_marker_trigger_type";
            String local_marker_popover_title_key = local_key + "_marker_popover_title";
            String local_marker_popover_mapping_title_key = local_key + "_marker_popover_mapping_title";
            String local_marker_popover_mapping_title_key_key = local_key + "_marker_popover_mapping_title_key";
            String local_marker_popover_html_template_key_key = local_key + "_marker_popover_html_template_key";
            String local_marker_icon_key = local_key + "_marker_icon";
            String local_marker_mapping_icons_key = local_key + "_marker_mapping_icons";
            String local_marker_mapping_icons_key_key = local_key + "_marker_mapping_icons_key";
            // A few keys are joined without an underscore, e.g.
            // "camerasecond_marker_mapping_icons_key", "cameramarker_mapping_zindex" and
            // "cameramarker_filter_field"; any reader must build exactly the same strings to find
            // them.
            String local_second_marker_mapping_icons_key_key = local_key + "second_marker_mapping_icons_key";
            String local_multiple_marker_mapping_key_enabled_key = local_key + "multiple_marker_mapping_key_enabled";
            String local_marker_mapping_icons_glow_key = local_key + "_marker_mapping_icons_glow_key";
            String local_marker_mapping_background_hex_key = local_key + "_marker_mapping_background_hex";
            String local_marker_mapping_background_hex_key_key = local_key + "_marker_mapping_background_hex_key";
            String local_marker_long_press_url_key_key = local_key + "_marker_long_press_url_key";
            String local_marker_legend_html_detail_key_key = local_key + "_marker_legend_html_detail_key";
            String local_marker_mapping_zindex_key = local_key + "marker_mapping_zindex";
            String local_marker_mapping_zindex_key_key = local_key + "marker_mapping_zindex_key";
            String local_marker_filter_field_mapping_key  = local_key + "marker_filter_field_mapping";
            String local_marker_filter_field_key  = local_key + "marker_filter_field";
            String local_marker_filter_multiselection_key  = local_key + "marker_filter_multiselection";
            String local_longpress_detail_url_key = local_key + "_longpress_detail_url";

            String local_tile_polyline_url_key = local_key + "_tile_polyline_url";

            String local_intermediate_point_distance_key  = local_key + "_intermediate_points_distance_in_percentage_key";


            // An empty feature string falls through to the switch-off at the end; a non-empty
            // string that is not valid JSON throws out of this method and out of parsingFeature.
            if (feature.length() > 0) {
                JSONObject obj = new JSONObject(feature);
                String detail = obj.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    // Only the camera layer carries this extra brand text field, stored under a
                    // fixed key.
                    if (local_key.equals("camera")) {
                        TAConfigurations.setString("camera_brandinfo_text", jsonDetail.optString("camera_brandinfo_text", ""));
                    }
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean(feature_key, isEnable);
                    if (isEnable) {
                        TAConfigurations.setString(local_env_key, detail);
                    } else {
                        TAConfigurations.setString(local_env_key, "");
                    }

                    // The auto-streaming and navigation-bar flags are read from keys named after
                    // local_key, such as enable_camera_auto_streaming, and stored under that same
                    // name, false when absent.
                    boolean auto_streaming = jsonDetail.optBoolean("enable_" + local_key + "_auto_streaming", false);
                    if (auto_streaming) {
                        TAConfigurations.setBoolean("enable_" + local_key + "_auto_streaming", true);
                    } else {
                        TAConfigurations.setBoolean("enable_" + local_key + "_auto_streaming", false);
                    }

                    boolean switch_navigation_bar = jsonDetail.optBoolean("enable_" + local_key +
                            "_switch_navigation_bar", false);
                    if (switch_navigation_bar) {
                        TAConfigurations.setBoolean("enable_" + local_key + "_switch_navigation_bar", true);
                    } else {
                        TAConfigurations.setBoolean("enable_" + local_key + "_switch_navigation_bar", false);
                    }

                    // longpress_detail_url is written only when present, so a value removed from
                    // the config keeps its previous setting.
                    String longpress_detail_url = jsonDetail.optString("longpress_detail_url", "");
                    if (!longpress_detail_url.isEmpty()) {
                        TAConfigurations.setString(local_longpress_detail_url_key, jsonDetail.optString("longpress_detail_url", ""));
                    }

                    // Everything below needs a layer object; without one only the enable flag, the
                    // feature data and the flags above are updated, and the early return still
                    // skips the switch-off.
                    String layer = jsonDetail.optString("layer", "");
                    if (!layer.isEmpty()) {
                        JSONObject jsonLayer = new JSONObject(layer);
                        // layer_on and visibility default to true and the z-index to 1 when the
                        // layer omits them.
                        TAConfigurations.setBoolean(local_layer_on_key, jsonLayer.optBoolean("layer_on",
                                true));
                        TAConfigurations.setBoolean(local_layer_visibility_key, jsonLayer.optBoolean("visibility",
                                true));
                        TAConfigurations.setString(local_associated_key, jsonLayer.optString("associated_layer_ids",
                                ""));
                        TAConfigurations.setString(local_conflict_key, jsonLayer.optString("conflict_layer_id", ""));
                        TAConfigurations.setInt(local_zindex_key, jsonLayer.optInt("layer_z_index", 1));


                        // Display and feed options follow; each optString falls back to "", so
                        // parameters missing from a new config overwrite earlier values with empty
                        // strings rather than keeping them.
                        String layer_parameters = jsonLayer.optString("layer_parameters", "");
                        if (!layer_parameters.isEmpty()) {
                            JSONObject jsonParameters = new JSONObject(layer_parameters);
                            String marker_feeds_url = jsonParameters.optString("marker_feeds_url", "");
                            String marker_content_url = jsonParameters.optString("marker_lazy_content_url", "");
                            TAConfigurations.setString(local_marker_legend_html_detail_key_key,
                                    jsonParameters.optString("legend_html_detail", ""));

                            TAConfigurations.setString(local_marker_mapping_zindex_key,
                                    jsonParameters.optString("marker_mapping_zindex", ""));

                            TAConfigurations.setString(local_tile_polyline_url_key,
                                    jsonParameters.optString("tile_polyline_url", ""));

                            TAConfigurations.setString(local_marker_mapping_zindex_key_key,
                                    jsonParameters.optString("marker_mapping_zindex_key", ""));

                            TAConfigurations.setString(local_marker_feeds_type_key,
                                    jsonParameters.optString("marker_feeds_type", ""));
                            TAConfigurations.setString(local_marker_feeds_request_format_key,
                                    jsonParameters.optString("marker_feeds_request_format", ""));
                            TAConfigurations.setString(local_marker_feeds_request_header_key,
                                    jsonParameters.optString("marker_feeds_request_header", ""));
                            TAConfigurations.setString(local_marker_trigger_type_key,
                                    jsonParameters.optString("marker_trigger_type", ""));
                            TAConfigurations.setString(local_marker_popover_title_key,
                                    jsonParameters.optString("marker_popover_title", ""));
                            TAConfigurations.setString(local_marker_popover_mapping_title_key,
                                    jsonParameters.optString("marker_popover_mapping_title", ""));
                            TAConfigurations.setString(local_marker_popover_mapping_title_key_key,
                                    jsonParameters.optString("marker_popover_mapping_title_key", ""));

                            String marker_popover_html_template = jsonParameters.optString(
                                    "marker_popover_html_template", "");
                            String marker_popover_html_template_url = jsonParameters.optString(
                                    "marker_popover_html_template_url", "");

                            // A popover template is queued for download only when it is neither
                            // bundled under assets/template nor already written to app files by an
                            // earlier download; its name is stored below either way, so the layer
                            // refers to it before the download finishes.
                            if (!marker_popover_html_template.isEmpty()) {
                                Context context = MyApplication.getInstance().getApplicationContext();
                                if (!Utilities.isAssetFileExist(context, "template/" + marker_popover_html_template) && !newTemplateHasBeenDownloaded(context, marker_popover_html_template)) {
                                    DownloadingTemplate temp = new DownloadingTemplate();
                                    temp.setName(marker_popover_html_template);
                                    temp.setUrl(marker_popover_html_template_url);
                                    addToTemplateList(temp);
                                }
                            }
                            TAConfigurations.setString(local_marker_popover_html_template_key_key,
                                    marker_popover_html_template);
                            TAConfigurations.setString(local_marker_icon_key,
                                    jsonParameters.optString("marker_icon", ""));
                            TAConfigurations.setString(local_marker_mapping_icons_key,
                                    jsonParameters.optString("marker_mapping_icons", ""));
                            TAConfigurations.setString(local_marker_mapping_icons_glow_key,
                                    jsonParameters.optString("marker_mapping_icons_glow", ""));
                            TAConfigurations.setString(local_marker_mapping_icons_key_key,
                                    jsonParameters.optString("marker_mapping_icons_key", ""));
                            TAConfigurations.setString(local_second_marker_mapping_icons_key_key,
                                    jsonParameters.optString("second_marker_mapping_icons_key", ""));
                            TAConfigurations.setBoolean(local_multiple_marker_mapping_key_enabled_key,
                                    jsonParameters.optBoolean("multiple_marker_mapping_key_enabled", false));
                            TAConfigurations.setString(local_marker_mapping_background_hex_key,
                                    jsonParameters.optString("marker_mapping_bg_hex", ""));
                            TAConfigurations.setString(local_marker_mapping_background_hex_key_key,
                                    jsonParameters.optString("marker_mapping_bg_hex_key", ""));

                            TAConfigurations.setString(local_marker_filter_field_mapping_key,
                                    jsonParameters.optString("marker_filter_field_mapping", ""));

                            TAConfigurations.setString(local_marker_filter_field_key,
                                    jsonParameters.optString("marker_filter_field", ""));

                            TAConfigurations.setBoolean(local_marker_filter_multiselection_key,
                                    jsonParameters.optBoolean("marker_filter_multiselection", false));


                            // A relative feed path gets a leading slash unless it already starts
                            // with "/" or "http" or contains a $<web_url> or $<base_url>
                            // placeholder: "poi/list" becomes "/poi/list", while
                            // "$<base_url>poi/list" is kept as is. An empty URL passes all four
                            // tests and is stored as "/".
                            if (!marker_feeds_url.startsWith("http") &&
                                    !marker_feeds_url.contains("$<web_url>") &&
                                    !marker_feeds_url.contains("$<base_url>") &&
                                    !marker_feeds_url.startsWith("/")) {
                                marker_feeds_url = "/" + marker_feeds_url;
                            }

                            // The lazy content URL gets the same leading slash, but an empty value
                            // stays empty.
                            if (!marker_content_url.isEmpty() && !marker_content_url.startsWith("/")) {
                                marker_content_url = "/" + marker_content_url;
                            }
                            TAConfigurations.setString(local_feed_url_key, marker_feeds_url);
                            TAConfigurations.setString(local_marker_content_url_key, marker_content_url);
                            // Marker refresh interval in seconds, 60 when the parameters omit it.
                            int interval = jsonParameters.optInt("marker_refresh_interval_secs", 60);

                            TAConfigurations.setInt(local_feed_refresh_rate, interval);

                            // Written only when present; getInt throws JSONException if the value
                            // is not numeric, which aborts the rest of parsingFeature.
                            if (jsonParameters.has("intermediate_points_distance_in_percentage")) {
                                TAConfigurations.setInt(local_intermediate_point_distance_key, jsonParameters.getInt(
                                        "intermediate_points_distance_in_percentage"));
                            }


                            // marker_type is stored only when it is "polyline" in any letter case,
                            // so a layer that later changes to another type keeps the previously
                            // stored <key>_marker_type.
                            String marker_type = jsonParameters.optString("marker_type", "");
                            if (!marker_type.isEmpty() && marker_type != null && marker_type.equalsIgnoreCase(
                                    "polyline")) {
                                TAConfigurations.setString(local_key + "_marker_type", marker_type);

                                String marker_polyline_longpress_url = jsonParameters.optString(
                                        "marker_polyline_longpress_url", "");
                                if (!marker_polyline_longpress_url.isEmpty()) {

                                    // Both placeholders become %f in place:
                                    // "q?lat=$<latitude>&lon=$<longitude>" becomes
                                    // "q?lat=%f&lon=%f", so format arguments are taken in the
                                    // order the placeholders appear.
                                    marker_polyline_longpress_url = marker_polyline_longpress_url.replace(
                                            "$<latitude>", "%f").replace("$<longitude>", "%f");
                                    TAConfigurations.setString(local_marker_long_press_url_key_key,
                                            marker_polyline_longpress_url);
                                }
                            }
                        }
                    }
                    // Returning here skips the switch-off below, which runs only when feature or
                    // detail is empty.
                    return;
                }
            }

            TAConfigurations.setBoolean(feature_key, false);
            TAConfigurations.setString(local_env_key, "");
        }
    }

    /**
     * True when fileName is non-empty and a file of that name exists in the app's internal files
     * directory, which is where downloadTemplate writes templates.
     */
    private static boolean newTemplateHasBeenDownloaded(Context context, String fileName) {
        return fileName != null && !fileName.isEmpty() && context.getFileStreamPath(fileName).exists();
    }

    /**
     * Copies one alert type's settings into keys built from type; for "schoolbus" they include
     * enable_feature_auto_alert_schoolbus, schoolbus_repeat_after_secs (300 when absent),
     * schoolbus_alert_angle_compare_diff (360 when absent) and auto_alert_schoolbus_toggle_default
     * (true when absent). Every key is written on each call, so fields dropped from the config
     * reset to these defaults. Null or empty input returns without writing.
     */
    private static void parsingAlertManagementConfig(String feature, String type) throws JSONException {
        if (feature == null || type == null || feature.isEmpty()) return;
        JSONObject jsonAlertConfig = new JSONObject(feature);
        boolean enableAlert = jsonAlertConfig.optBoolean("enableAlert", false);
        int repeat_after = jsonAlertConfig.optInt("repeat_after_secs", 300);
        String speeding_field = jsonAlertConfig.optString("speeding_checking_field", "");
        TAConfigurations.setBoolean("enable_feature_auto_alert_" + type, enableAlert);
        int alertAngleDiff = jsonAlertConfig.optInt("alert_angle_compare_diff", 360);
        TAConfigurations.setInt(type + "_alert_angle_compare_diff", alertAngleDiff);
        String alertBackupText = jsonAlertConfig.optString("alert_backup_text", "");
        TAConfigurations.setString(type + "_alert_backup_text", alertBackupText);
        TAConfigurations.setInt(type + "_repeat_after_secs", repeat_after);
        TAConfigurations.setString(type + "_speeding_checking_field", speeding_field);
        String speeding_checking_announcement_format = jsonAlertConfig.optString("speeding_checking_announcement_format", "");
        TAConfigurations.setString(type + "_speeding_checking_announcement_format", speeding_checking_announcement_format);
        boolean auto_alert_toogle_default = jsonAlertConfig.optBoolean("alert_default_toggle_on", true);
        TAConfigurations.setBoolean("auto_alert_" + type + "_toggle_default", auto_alert_toogle_default);
        String alert_filter_override_title = jsonAlertConfig.optString("alert_filter_override_title", "");
        String alert_filter_override_icon_name = jsonAlertConfig.optString("alert_filter_override_icon_name", "");
        TAConfigurations.setString(type + "_alert_filter_override_title", alert_filter_override_title);
        TAConfigurations.setString(type + "_alert_filter_override_icon_name", alert_filter_override_icon_name);

        String alert_tts_field = jsonAlertConfig.optString("alert_tts_field", "");
        TAConfigurations.setString(type + "_alert_tts_field", alert_tts_field);

        boolean enable_duplicate_alert = jsonAlertConfig.optBoolean("enable_duplicate_alert", false);
        TAConfigurations.setBoolean(type + "_enable_duplicate_alert", enable_duplicate_alert);

        String conditions = jsonAlertConfig.optString("conditions", "");
        TAConfigurations.setString(type + "_conditions", conditions);
    }

    /**
     * Reads "Alert Management" and, only when it is enabled, the per-type alert settings inside
     * alert_configurations. Eight types go through parsingAlertManagementConfig; the rest use
     * explicit blocks that mostly store just an enable flag, playback text and toggle default
     * under type-specific key names. A disabled feature writes only the master flag, and a type
     * absent from the configuration keeps whatever it had before.
     */
    private static void parsingAlertManagement(JSONObject jsonFeature) throws JSONException {
        if (jsonFeature != null) {
            String alert_management = jsonFeature.optString("Alert Management", "");
            if (!alert_management.isEmpty()) {
                JSONObject jsonAlertManagement = new JSONObject(alert_management);
                String detail = jsonAlertManagement.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_alert_management", isEnable);
                    if (isEnable) {
                        // Stored as given, 120 seconds when absent.
                        int allow_duplicated_announcement_content_interval_secs = jsonDetail.optInt("allow_duplicated_announcement_content_interval_secs", 120);
                        TAConfigurations.setInt("allow_duplicated_announcement_content_interval_secs", allow_duplicated_announcement_content_interval_secs);

                        String alert_configurations = jsonDetail.optString("alert_configurations", "");
                        // The config field enable_on_main_road_alert_setting is stored under the
                        // differently named key enable_major_road_alert_setting.
                        boolean enable_on_main_road_alert_setting = jsonDetail.optBoolean(
                                "enable_on_main_road_alert_setting", false);
                        TAConfigurations.setBoolean("enable_major_road_alert_setting", enable_on_main_road_alert_setting);

                        if (!alert_configurations.isEmpty()) {
                            JSONObject jsonAlertConfig = new JSONObject(alert_configurations);
                            String incident = jsonAlertConfig.optString("incident", "");
                            String snowplow = jsonAlertConfig.optString("snowplow", "");
                            String truck_rest_area = jsonAlertConfig.optString("truck_rest_area", "");
                            String public_rest_area = jsonAlertConfig.optString("public_rest_area", "");
                            String weatheralert = jsonAlertConfig.optString("weatheralert", "");
                            String weather_alert = jsonAlertConfig.optString("weather_alert", "");
                            String curvespeed = jsonAlertConfig.optString("curvespeed", "");
                            String traffic_speed = jsonAlertConfig.optString("traffic_speed", "");
                            String workzone = jsonAlertConfig.optString("workzone", "");
                            String closures = jsonAlertConfig.optString("closures", "");
                            String truck_parking = jsonAlertConfig.optString("truck_parking", "");
                            String radioevent = jsonAlertConfig.optString("radioevent", "");
                            String road_condition_polyline = jsonAlertConfig.optString(
                                    "road_condition_polyline", "");
                            String construction = jsonAlertConfig.optString("construction", "");
                            String pdot_bridge = jsonAlertConfig.optString("pdot_bridge", "");
                            String pdot_posted_bridge = jsonAlertConfig.optString("pdot_posted_bridge",
                                    "");
                            String pdot_low_bridge = jsonAlertConfig.optString("pdot_low_bridge", "");
                            String vehicle_restriction = jsonAlertConfig.optString(
                                    "vehicle_restriction", "");
                            String speed_restriction = jsonAlertConfig.optString("speed_restriction", "");
                            String congestion = jsonAlertConfig.optString("congestion", "");

                            String hazardAlerts = jsonAlertConfig.optString("hazards", "");
                            String workZone = jsonAlertConfig.optString("roadwork", "");
                            String safetymessage = jsonAlertConfig.optString("safetymessage", "");
                            String specialevent = jsonAlertConfig.optString("specialevents", "");
                            String traveladvice = jsonAlertConfig.optString("traveladvice", "");
                            String weatherincident = jsonAlertConfig.optString("weatherincident", "");
                            String weatherclosure = jsonAlertConfig.optString("weatherclosure", "");
                            String weatherreport = jsonAlertConfig.optString("weatherreport", "");
                            String trafficradio = jsonAlertConfig.optString("trafficradio", "");
                            String messagesigns = jsonAlertConfig.optString("messagesigns", "");
                            String schoolbus = jsonAlertConfig.optString("schoolbus", "");

                            String parkways_alert = jsonAlertConfig.optString("parkways_alert", "");
                            String bridge_alert = jsonAlertConfig.optString("bridge_alert", "");
                            String schoolbus_alert = jsonAlertConfig.optString("schoolbus", "");
                            String low_bridges_alert = jsonAlertConfig.optString("low_bridges", "");

                            String message_sign_alert = jsonAlertConfig.optString("messagesigns", "");

                            String weather_warning_alert = jsonAlertConfig.optString("weather_warning", "");

                            String wildlife_alert = jsonAlertConfig.optString("wildlife_alert", "");

                            String traffic_speed_alert = jsonAlertConfig.optString("traffic_speed", "");
                            // messagesigns and traffic_speed also have explicit blocks below, so
                            // for those entries both the generic keys and the explicit keys get
                            // written.
                            parsingAlertManagementConfig(parkways_alert, "parkwaysalert");
                            parsingAlertManagementConfig(bridge_alert, "bridgealert");
                            parsingAlertManagementConfig(schoolbus_alert, "schoolbus");
                            parsingAlertManagementConfig(low_bridges_alert, "bridges");
                            parsingAlertManagementConfig(message_sign_alert, "message_sign");
                            parsingAlertManagementConfig(weather_warning_alert, "weather_warning");
                            parsingAlertManagementConfig(wildlife_alert, "wildlife_alert");
                            parsingAlertManagementConfig(traffic_speed_alert, "traffic_speed");

                            // Each explicit block follows one pattern: enableAlert (default false)
                            // goes to enable_feature_auto_alert_<name>, alert_backup_text to a
                            // playback-text key and alert_default_toggle_on (default true) to a
                            // toggle-default key; the key spellings differ per type and readers
                            // must match them exactly.
                            if (!incident.isEmpty()) {
                                JSONObject jsonIncident = new JSONObject(incident);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_incident",
                                        jsonIncident.optBoolean("enableAlert", false));
                                TAConfigurations.setString("incident_playback_text",
                                        jsonIncident.optString("alert_backup_text", ""));
                                boolean auto_alert_incident_toogle_default = jsonIncident.optBoolean("alert_default_toggle_on", true);
                                TAConfigurations.setBoolean("auto_alert_incident_toggle_default",
                                        auto_alert_incident_toogle_default);
                            }

                            // Hazard playback and toggle keys use the "harzards" spelling,
                            // matching the local key given to the Hazards layer in parsingFeature.
                            if (!hazardAlerts.isEmpty()) {
                                JSONObject jsonHazards = new JSONObject(hazardAlerts);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_hazard",
                                        jsonHazards.optBoolean("enableAlert", false));
                                TAConfigurations.setString("harzards_playback_text",
                                        jsonHazards.optString("alert_backup_text", ""));

                                TAConfigurations.setBoolean("auto_alert_harzards_toggle_default",
                                        jsonHazards.optBoolean("alert_default_toggle_on", true));
                            }
                            if (!workZone.isEmpty()) {
                                JSONObject jsonWorkZone = new JSONObject(workZone);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_roadwork",
                                        jsonWorkZone.optBoolean("enableAlert", false));
                                TAConfigurations.setString("roadwork_playback_text",
                                        jsonWorkZone.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_roadwork_toggle_default",
                                        jsonWorkZone.optBoolean("alert_default_toggle_on", true));
                            }

                            // The toggle key here is the same one parsingAlertManagementConfig
                            // writes for type message_sign, and it reads the same source value.
                            if (!messagesigns.isEmpty()) {
                                JSONObject jsonMessageSign = new JSONObject(messagesigns);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_messagesigns",
                                        jsonMessageSign.optBoolean("enableAlert", false));
                                TAConfigurations.setString("message_sign_playback_text",
                                        jsonMessageSign.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_message_sign_toggle_default",
                                        jsonMessageSign.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!safetymessage.isEmpty()) {
                                JSONObject jsonSafetyMessage = new JSONObject(safetymessage);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_safetymessage",
                                        jsonSafetyMessage.optBoolean("enableAlert", false));
                                TAConfigurations.setString("safetymessage_playback_text",
                                        jsonSafetyMessage.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_safetymessage_toggle_default",
                                        jsonSafetyMessage.optBoolean("alert_default_toggle_on", true));
                            }
                            if (!specialevent.isEmpty()) {
                                JSONObject jsonSpecialEvent = new JSONObject(specialevent);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_specialevent",
                                        jsonSpecialEvent.optBoolean("enableAlert", false));
                                TAConfigurations.setString("specialevent_playback_text",
                                        jsonSpecialEvent.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_specialevent_toggle_default",
                                        jsonSpecialEvent.optBoolean("alert_default_toggle_on", true));

                            }

                            if (!traveladvice.isEmpty()) {
                                JSONObject jsonTravelAdvice = new JSONObject(traveladvice);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_traveladvice",
                                        jsonTravelAdvice.optBoolean("enableAlert", false));
                                TAConfigurations.setString("traveladvice_playback_text",
                                        jsonTravelAdvice.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_traveladvice_toggle_default",
                                        jsonTravelAdvice.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!weatherincident.isEmpty()) {
                                JSONObject jsonWeatherIncidentAdvice = new JSONObject(weatherincident);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_weatherincident",
                                        jsonWeatherIncidentAdvice.optBoolean("enableAlert", false));
                                TAConfigurations.setString("weatherIncident_playback_text",
                                        jsonWeatherIncidentAdvice.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_weatherIncident_toggle_default",
                                        jsonWeatherIncidentAdvice.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!weatherclosure.isEmpty()) {
                                JSONObject jsonWeatherClosureAdvice = new JSONObject(weatherclosure);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_weatherclosure",
                                        jsonWeatherClosureAdvice.optBoolean("enableAlert", false));
                                TAConfigurations.setString("weatherClosure_playback_text",
                                        jsonWeatherClosureAdvice.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_weatherClosure_toggle_default",
                                        jsonWeatherClosureAdvice.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!weatherreport.isEmpty()) {
                                JSONObject jsonWeatherReportAdvice = new JSONObject(weatherreport);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_weatherreport",
                                        jsonWeatherReportAdvice.optBoolean("enableAlert", false));
                                TAConfigurations.setString("weatherreport_playback_text",
                                        jsonWeatherReportAdvice.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_weatherreport_toggle_default",
                                        jsonWeatherReportAdvice.optBoolean("alert_default_toggle_on", true));
                            }

                            // Construction writes the same roadwork playback text and toggle keys
                            // as the roadwork block above, so when both entries exist those two
                            // values come from construction.
                            if (!construction.isEmpty()) {
                                JSONObject jsonContruction = new JSONObject(construction);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_active_roadwork",
                                        jsonContruction.optBoolean("enableAlert", false));
                                TAConfigurations.setString("roadwork_playback_text",
                                        jsonContruction.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_roadwork_toggle_default",
                                        jsonContruction.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!congestion.isEmpty()) {
                                JSONObject jsoncongestion = new JSONObject(congestion);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_congestion",
                                        jsoncongestion.optBoolean("enableAlert", false));
                                TAConfigurations.setString("congestion_playback_text",
                                        jsoncongestion.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_congestion_toggle_default",
                                        jsoncongestion.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!pdot_bridge.isEmpty()) {
                                JSONObject jsonPDotBridge = new JSONObject(pdot_bridge);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_pdot_bridges",
                                        jsonPDotBridge.optBoolean("enableAlert", false));
                                TAConfigurations.setString("penndotbridges_playback_text",
                                        jsonPDotBridge.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_penndotbridges_toggle_default",
                                        jsonPDotBridge.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!pdot_low_bridge.isEmpty()) {
                                JSONObject jsonPDotPostedBridge = new JSONObject(pdot_low_bridge);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_pdot_low_bridges",
                                        jsonPDotPostedBridge.optBoolean("enableAlert", false));
                                TAConfigurations.setString("penndotlowbridges_playback_text",
                                        jsonPDotPostedBridge.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_penndotlowbridges_toggle_default",
                                        jsonPDotPostedBridge.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!pdot_posted_bridge.isEmpty()) {
                                JSONObject jsonPDotLowBridge = new JSONObject(pdot_posted_bridge);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_pdot_posted_bridges",
                                        jsonPDotLowBridge.optBoolean("enableAlert", false));
                                TAConfigurations.setString("penndotpostedbridges_playback_text",
                                        jsonPDotLowBridge.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_penndotpostedbridges_toggle_default",
                                        jsonPDotLowBridge.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!vehicle_restriction.isEmpty()) {
                                JSONObject jsonVehicleRestriction = new JSONObject(vehicle_restriction);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_vehicle_restrictions",
                                        jsonVehicleRestriction.optBoolean("enableAlert", false));
                                TAConfigurations.setString("vehicle_restrictions_playback_text",
                                        jsonVehicleRestriction.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_vehicle_restrictions_toggle_default",
                                        jsonVehicleRestriction.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!speed_restriction.isEmpty()) {
                                JSONObject jsonSpeedRestriction = new JSONObject(speed_restriction);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_speed_restrictions",
                                        jsonSpeedRestriction.optBoolean("enableAlert", false));
                                TAConfigurations.setString("speed_restrictions_playback_text",
                                        jsonSpeedRestriction.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_speed_restrictions_toggle_default",
                                        jsonSpeedRestriction.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!snowplow.isEmpty()) {
                                JSONObject jsonSnowPLow = new JSONObject(snowplow);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_snowplow",
                                        jsonSnowPLow.optBoolean("enableAlert", false));
                                TAConfigurations.setString("snowplow_playback_text",
                                        jsonSnowPLow.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_snowplow_toggle_default",
                                        jsonSnowPLow.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!truck_rest_area.isEmpty()) {
                                JSONObject jsonTruckRestArea = new JSONObject(truck_rest_area);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_truck_rest_area",
                                        jsonTruckRestArea.optBoolean("enableAlert", false));
                                TAConfigurations.setString("truck_rest_area_playback_text",
                                        jsonTruckRestArea.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_truck_rest_area_toggle_default",
                                        jsonTruckRestArea.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!public_rest_area.isEmpty()) {
                                JSONObject jsonPublicRestArea = new JSONObject(public_rest_area);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_public_rest_area",
                                        jsonPublicRestArea.optBoolean("enableAlert", false));
                                TAConfigurations.setString("public_rest_area_playback_text",
                                        jsonPublicRestArea.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_public_rest_area_toggle_default",
                                        jsonPublicRestArea.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!weatheralert.isEmpty()) {
                                JSONObject jsonWeatherAlert = new JSONObject(weatheralert);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_weather_alert",
                                        jsonWeatherAlert.optBoolean("enableAlert", false));
                                TAConfigurations.setString("weatheralert_playback_text",
                                        jsonWeatherAlert.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_weatheralert_toggle_default",
                                        jsonWeatherAlert.optBoolean("alert_default_toggle_on", true));
                            }

                            // weatheralert and weather_alert both set
                            // enable_feature_auto_alert_weather_alert; when both are present, this
                            // later block decides its value.
                            if (!weather_alert.isEmpty()) {
                                JSONObject jsonWeatherAlert = new JSONObject(weather_alert);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_weather_alert",
                                        jsonWeatherAlert.optBoolean("enableAlert", false));
                                TAConfigurations.setString("weather_alert_playback_text",
                                        jsonWeatherAlert.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_weather_alert_toggle_default",
                                        jsonWeatherAlert.optBoolean("alert_default_toggle_on", true));
                            }

                            // Curve speed also stores a repeat interval (300 seconds when absent)
                            // and the field and format used for speeding announcements; these keys
                            // are spelled "curvepseed", which readers must match.
                            if (!curvespeed.isEmpty()) {
                                JSONObject jsonCurveSpeed = new JSONObject(curvespeed);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_curvespeed",
                                        jsonCurveSpeed.optBoolean("enableAlert", false));
                                TAConfigurations.setString("curvepseed_playback_text",
                                        jsonCurveSpeed.optString("alert_backup_text", ""));
                                TAConfigurations.setInt("curvespeed_repeat_after_sec",
                                        jsonCurveSpeed.optInt("repeat_after_secs", 300));
                                TAConfigurations.setString("curvepseed_speed_field",
                                        jsonCurveSpeed.optString("speeding_checking_field", ""));
                                TAConfigurations.setString("curvepseed_announcement_format",
                                        jsonCurveSpeed.optString("speeding_checking_announcement_format", ""));

                                TAConfigurations.setBoolean("auto_alert_curvespeed_toggle_default",
                                        jsonCurveSpeed.optBoolean("alert_default_toggle_on", true));
                            }

                            // Traffic speed already went through the generic helper, which wrote
                            // the same enable and toggle keys from the same values; this block
                            // adds traffic_speed_repeat_after_sec, separate from the helper's
                            // traffic_speed_repeat_after_secs.
                            if (!traffic_speed.isEmpty()) {
                                JSONObject jsonTrafficSpeed = new JSONObject(traffic_speed);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_traffic_speed",
                                        jsonTrafficSpeed.optBoolean("enableAlert", false));
                                TAConfigurations.setString("traffic_speed_playback_text",
                                        jsonTrafficSpeed.optString("alert_backup_text", ""));
                                TAConfigurations.setInt("traffic_speed_repeat_after_sec",
                                        jsonTrafficSpeed.optInt("repeat_after_secs", 300));
                                TAConfigurations.setString("traffic_speed_speed_field",
                                        jsonTrafficSpeed.optString("speeding_checking_field", ""));
                                TAConfigurations.setString("traffic_speed_announcement_format",
                                        jsonTrafficSpeed.optString("speeding_checking_announcement_format", ""));

                                TAConfigurations.setBoolean("auto_alert_traffic_speed_toggle_default",
                                        jsonTrafficSpeed.optBoolean("alert_default_toggle_on", true));
                            }

                            if (!workzone.isEmpty()) {
                                JSONObject jsonWorkZone = new JSONObject(workzone);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_workzone",
                                        jsonWorkZone.optBoolean("enableAlert", false));
                                TAConfigurations.setString("workzone_playback_text",
                                        jsonWorkZone.optString("alert_backup_text", ""));
                                TAConfigurations.setBoolean("auto_alert_workzone_toggle_default",
                                        jsonWorkZone.optBoolean("alert_default_toggle_on", true));
                            }

                            // Radio events add a repeat interval, 300 seconds when absent.
                            if (!radioevent.isEmpty()) {
                                JSONObject jsonRadioEvent = new JSONObject(radioevent);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_radioevent",
                                        jsonRadioEvent.optBoolean("enableAlert", false));
                                TAConfigurations.setString("radioevent_playback_text",
                                        jsonRadioEvent.optString("alert_backup_text", ""));
                                TAConfigurations.setInt("radioevent_repeat_after_sec",
                                        jsonRadioEvent.optInt("repeat_after_secs", 300));

                                TAConfigurations.setBoolean("auto_alert_radioevent_toggle_default",
                                        jsonRadioEvent.optBoolean("alert_default_toggle_on", true));

                            }
                            if (!closures.isEmpty()) {
                                JSONObject jsonClosures = new JSONObject(closures);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_closures",
                                        jsonClosures.optBoolean("enableAlert", false));
                                TAConfigurations.setString("closures_playback_text",
                                        jsonClosures.optString("alert_backup_text", ""));

                                TAConfigurations.setBoolean("auto_alert_closures_toggle_default",
                                        jsonClosures.optBoolean("alert_default_toggle_on", true));
                            }
                            if (!truck_parking.isEmpty()) {
                                JSONObject jsonTruckParking = new JSONObject(truck_parking);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_truck_parking",
                                        jsonTruckParking.optBoolean("enableAlert", false));
                                TAConfigurations.setString("truck_parking_playback_text",
                                        jsonTruckParking.optString("alert_backup_text", ""));

                                TAConfigurations.setBoolean("auto_alert_truck_parking_toggle_default",
                                        jsonTruckParking.optBoolean("alert_default_toggle_on", true));
                            }
                            // Besides the usual three values, road condition alerts store the
                            // filter field key, the playable filter value and the TTS field name
                            // exactly as given, "" when absent.
                            if (!road_condition_polyline.isEmpty()) {
                                JSONObject jsonRoadConditionPolyline = new JSONObject(road_condition_polyline);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_road_condition",
                                        jsonRoadConditionPolyline.optBoolean("enableAlert", false));
                                TAConfigurations.setString("road_condition_playback_text",
                                        jsonRoadConditionPolyline.optString("alert_backup_text", ""));
                                TAConfigurations.setInt("road_condition_repeat_after_sec",
                                        jsonRoadConditionPolyline.optInt("repeat_after_secs", 300));

                                TAConfigurations.setString("road_condition_alert_filter_field_key",
                                        jsonRoadConditionPolyline.optString("alert_filter_field_key", ""));

                                TAConfigurations.setString("road_condition_alert_playable_filter_value",
                                        jsonRoadConditionPolyline.optString("alert_playable_filter_value", ""));

                                TAConfigurations.setString("road_condition_alert_tts_field",
                                        jsonRoadConditionPolyline.optString("alert_tts_field", ""));
                            }

                            // The trafficradio entry is stored under region_radio keys, with its
                            // own repeat interval defaulting to 300 seconds.
                            if (!trafficradio.isEmpty()) {
                                JSONObject jsonTrafficRadio = new JSONObject(trafficradio);
                                TAConfigurations.setBoolean("enable_feature_auto_alert_region_radio",
                                        jsonTrafficRadio.optBoolean("enableAlert", false));
                                TAConfigurations.setString("region_radio_playback_text",
                                        jsonTrafficRadio.optString("alert_backup_text", ""));

                                TAConfigurations.setBoolean("auto_alert_region_radio_toggle_default",
                                        jsonTrafficRadio.optBoolean("alert_default_toggle_on", true));

                                TAConfigurations.setInt("region_radio_repeat_after_sec",
                                        jsonTrafficRadio.optInt("repeat_after_secs", 300));
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Reads "Map Pan and Refresh"; the zoom level (8), pan distance in meters (10000) and waiting
     * seconds (2) are stored with those defaults whether or not the feature is enabled. A missing
     * entry or detail leaves every value as it was.
     */
    private static void parsingMapPanAndRefresh(JSONObject jsonFeature) throws JSONException {
        if (jsonFeature != null) {
            String str = jsonFeature.optString("Map Pan and Refresh", "");
            if (!str.isEmpty()) {
                JSONObject jsonMapFeature = new JSONObject(str);
                String detail = jsonMapFeature.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_map_pan_refresh", isEnable);

                    TAConfigurations.setInt("pan_zoom_level", jsonDetail.optInt("pan_zoom_level", 8));
                    TAConfigurations.setLong("pan_distance_meters", jsonDetail.optLong("pan_distance_meters", 10000L));
                    TAConfigurations.setInt("pan_request_waiting_secs", jsonDetail.optInt("pan_request_waiting_secs", 2));
                }
            }
        }
    }

    /**
     * Reads the route search feature. Units are metric unless given as something other than
     * "metric" in any case, so "Imperial" stores false and an absent unit stores true. Every other
     * field is written with its fallback, so options dropped from the config revert to those
     * defaults; empty input or an empty detail writes nothing.
     */
    private static void parsingRouteSearch(String routeSetting) throws JSONException {
        if (routeSetting == null || routeSetting.isEmpty()) return;
        JSONObject jsonRouteSetting = new JSONObject(routeSetting);
        String detail = jsonRouteSetting.optString("detail", "");
        if (!detail.isEmpty()) {
            JSONObject jsonDetail = new JSONObject(detail);
            boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_route_search", isEnable);
            if (jsonDetail.optString("unit", "metric").equalsIgnoreCase("metric")) {
                TAConfigurations.setBoolean("metric_system_enabled", true);
            } else {
                TAConfigurations.setBoolean("metric_system_enabled", false);
            }

            TAConfigurations.setString("country_code", jsonDetail.optString("country_code", "ca"));

            String provider = jsonDetail.optString("provider", "here");
            TAConfigurations.setString("search_provider", provider);

            String route_mode = jsonDetail.optString("default_mode", "car");
            TAConfigurations.setString("search_default_mode", route_mode);

            int green_mins = jsonDetail.optInt("no_delay_less_than_mins_green", 1);
            TAConfigurations.setInt("no_delay_less_than_mins_green", green_mins);

            int red_mins = jsonDetail.optInt("heavy_traffic_larger_than_mins_red", 10);
            TAConfigurations.setInt("heavy_traffic_larger_than_mins_red", red_mins);

            TAConfigurations.setBoolean("default_avoid_toll_road", jsonDetail.optBoolean(
                    "default_avoid_toll_road", false));
            TAConfigurations.setBoolean("default_avoid_highway", jsonDetail.optBoolean(
                    "default_avoid_highway", false));
            TAConfigurations.setBoolean("enable_highway_option", jsonDetail.optBoolean(
                    "enable_highway_option", true));
            TAConfigurations.setBoolean("enable_toll_option", jsonDetail.optBoolean("enable_toll_option",
                    true));

            TAConfigurations.setString("route_search_endpoint", jsonDetail.optString("endpoint",
                    ""));

            TAConfigurations.setBoolean("enable_closure_detection_on_route",
                    jsonDetail.optBoolean("enable_route_sepcial_event_detection", true));

            TAConfigurations.setBoolean("enable_public_transit_search",
                    jsonDetail.optBoolean("enable_public_transit_search", false));
            TAConfigurations.setString("public_transit_search_url", jsonDetail.optString("public_transit_search_url","https://transit.example/#/"));
            TAConfigurations.setString("public_transit_available_area", jsonDetail.optString("public_transit_available_area","28.96999788163494,-81.88465427954836;28.104408609208438,-80.85533951469438"));

        }
    }

    /**
     * Reads the recent search feature. recent_alert_url is replaced only by a non-empty value,
     * while the two list limits are always rewritten, defaulting to 10 saved routes and 20 recent
     * entries.
     */
    private static void parsingRecentSearch(String recentSetting) throws JSONException {
        if (recentSetting == null || recentSetting.isEmpty()) return;
        JSONObject jsonRecentSetting = new JSONObject(recentSetting);
        String detail = jsonRecentSetting.optString("detail", "");
        if (!detail.isEmpty()) {
            JSONObject jsonDetail = new JSONObject(detail);
            boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_recent_search", isEnable);

            String recent_alert_url = jsonDetail.optString("recent_alert_url", "");
            if (!recent_alert_url.isEmpty()) {
                TAConfigurations.setString("recent_alert_url", recent_alert_url);
            }
            int max_saved_route_record = jsonDetail.optInt("max_saved_route_record", 10);
            TAConfigurations.setInt("max_saved_route_record", max_saved_route_record);

            int max_saved_recent_list = jsonDetail.optInt("max_saved_recent_list", 20);
            TAConfigurations.setInt("max_saved_recent_list", max_saved_recent_list);
        }
    }

    /**
     * Stores the feedback flag and its two links, "" when absent; empty input or detail writes
     * nothing.
     */
    private static void parsingFeedback(String feddbackSetting) throws JSONException {
        if (feddbackSetting == null || feddbackSetting.isEmpty()) return;
        JSONObject jsonFeedbackSetting = new JSONObject(feddbackSetting);
        String detail = jsonFeedbackSetting.optString("detail", "");
        if (!detail.isEmpty()) {
            JSONObject jsonDetail = new JSONObject(detail);
            boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_feedback", isEnable);
            TAConfigurations.setString("feedback_web_link", jsonDetail.optString("web_link", ""));
            TAConfigurations.setString("report_problem_link", jsonDetail.optString("report_problem_link", ""));

        }
    }


    /**
     * Reads "Drive Mode"; all options are stored with their fallbacks whether or not it is
     * enabled. Unlike most parsers here, a missing entry or detail switches the feature off
     * through the code after the nested ifs.
     */
    private static void parsingDriveMode(JSONObject jsonFeature) throws JSONException {
        if (jsonFeature != null) {
            String drive_mode = jsonFeature.optString("Drive Mode", "");
            if (!drive_mode.isEmpty()) {
                JSONObject jsonDriveMode = new JSONObject(drive_mode);
                String detail = jsonDriveMode.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_drive_mode", isEnable);
                    TAConfigurations.setBoolean("enable_voice_report", jsonDetail.optBoolean(
                            "enable_voice_report", false));
                    TAConfigurations.setString("call_to_report_text", jsonDetail.optString(
                            "call_to_report_text", "Leave Voicemail"));
                    TAConfigurations.setBoolean("enable_call_phonenumber", jsonDetail.optBoolean(
                            "enable_call_phonenumber", false));
                    TAConfigurations.setString("dial_phonenumber_text", jsonDetail.optString(
                            "dial_phonenumber_text", "Call 511"));
                    // Speed threshold in km/h, 15 when absent.
                    int minimal_speed_value = jsonDetail.optInt("minimum_speed_to_open_drivemode_kmh",
                            15);
                    TAConfigurations.setInt("minimum_speed_to_open_drivemode_kmh", minimal_speed_value);
                    TAConfigurations.setString("phonenumber_to_dial", jsonDetail.optString(
                            "phonenumber_to_dial", "511"));

                    TAConfigurations.setBoolean("enable_audio_player", jsonDetail.optBoolean(
                            "enable_audio_player", false));
                    TAConfigurations.setString("audio_player_url", jsonDetail.optString("audio_player_url"
                            , ""));
                    // Returning here skips the switch-off below.
                    return;
                }
            }
            TAConfigurations.setBoolean("enable_feature_drive_mode", false);
        }
    }

    /**
     * Reads the Android brand assets. A splash whose version is newer than the stored one replaces
     * the cached splash folder and starts a download at once, and each logo entry goes through
     * parseAssets. An empty input, detail or Android entry writes nothing beyond what was reached.
     */
    private static void parsingBrandAssets(String brandAssetSetting) throws JSONException {
        if (brandAssetSetting == null || brandAssetSetting.isEmpty()) return;
        JSONObject jsonBrandAssetSetting = new JSONObject(brandAssetSetting);
        String detail = jsonBrandAssetSetting.optString("detail", "");
        if (!detail.isEmpty()) {
            JSONObject jsonDetail = new JSONObject(detail);
            boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_brand_assets", isEnable);

            String android_brand_asset = jsonDetail.optString("Android", "");
            if (!android_brand_asset.isEmpty()) {
                JSONObject jsonAndroid = new JSONObject(android_brand_asset);
                String splash = jsonAndroid.optString("splash", "");
                if (!splash.isEmpty()) {
                    JSONObject jsonSplash = new JSONObject(splash);
                    // A missing splash_last_updated reads as "0", which never sorts after a stored
                    // "0", so such an entry alone does not start a download.
                    String splash_last_updated = jsonSplash.optString("splash_last_updated", "0");
                    String splash_zip_url = jsonSplash.optString("splash_zip_url", "");
                    if (!splash_zip_url.isEmpty()) {
                        String local_splash_last_updated = TAConfigurations.getString("splash_last_updated", "0");
                        // Versions are compared as strings, character by character: "12" sorts
                        // after "11", but "9" also sorts after "10", so values must share a width
                        // to order like numbers.
                        if (local_splash_last_updated != null && splash_last_updated.compareTo(local_splash_last_updated) > 0) {
                            //remove splash temp folder
                            String dirName = Utilities.getSplashImageFolder();
                            File dir = MyApplication.getInstance().getApplicationContext().getFileStreamPath(dirName);
                            if (dir.exists()) {
                                Utilities.deleteRecursive(dir);
                            }

                            // The version and URL are saved before the download starts because
                            // getSplashZipFile reads the URL back from TAConfigurations instead of
                            // taking it as an argument; checkBrandAssetAndDownload uses the same
                            // stored URL for later attempts.
                            TAConfigurations.setString("splash_last_updated", splash_last_updated);
                            TAConfigurations.setString("splash_zip_url", splash_zip_url);

                            // Reached through the singleton because this parser is static while
                            // the download code is an instance method.
                            ConfigManager.getInstance().getSplashZipFile();
                        }
                    }
                }

                // Each logo entry is optional; parseAssets ignores empty strings.
                parseAssets(jsonAndroid.optString("map_logo", ""), "map_logo");
                parseAssets(jsonAndroid.optString("login_logo", ""), "login_logo");
                parseAssets(jsonAndroid.optString("menu_logo", ""), "menu_logo");
                parseAssets(jsonAndroid.optString("splash_logo", ""), "splash_logo");
                parseAssets(jsonAndroid.optString("drive_mode_logo", ""), "drive_mode_logo");
            }
        }
    }

    /**
     * Fetches one template's text and writes it to app files under the template's name. The URL is
     * used as is when it starts with "http"; otherwise it is joined to the shared templates base,
     * adding "/" only when the path lacks one, so "a.html" and "/a.html" both give base +
     * "/a.html"; with no URL the name itself is appended. Success or a 404 removes the entry,
     * which starts the next queued one.
     */
    private static void downloadTemplate(DownloadingTemplate template) {
        String downloadUrl = null;
        String tempUrl = template.getUrl();
        if (tempUrl != null && !tempUrl.isEmpty()) {
            if (tempUrl.startsWith("http")) {
                downloadUrl = tempUrl;
            } else if (tempUrl.startsWith("/")) {
                downloadUrl = String.format("%s%s", "https://resources.example/resources/shared/templates", tempUrl);
            } else {
                downloadUrl = String.format("%s/%s", "https://resources.example/resources/shared/templates", tempUrl);
            }
        } else {
            //file's name
            downloadUrl = String.format("%s/%s", "https://resources.example/resources/shared/templates", template.getName());
        }
        // Method 0 is Volley's GET; the empty string is passed as the request body argument.
        ServerDelegate.volleyStringRequest(0, downloadUrl, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A null body leaves the template queued and current.
                if (response != null) {
                    Context context = MyApplication.getInstance().getApplicationContext();
                    // The file name is the template name, the same name
                    // newTemplateHasBeenDownloaded checks, so later config parses will not queue
                    // this template again.
                    Utilities.writeToFile(context, response, template.getName(), true);
                    //downloaded, remove it from the list and mark null
                    removeFromTemplateList(template);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a 404 removes the template from the queue. Any other error leaves the
                // entry queued and clears currentDownloadingTemplate, so a later
                // checkAndDownloadTemplates pass starts it again.
                if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    //not found, remove it and go to next
                    removeFromTemplateList(template);
                } else {
                    currentDownloadingTemplate = null;
                }
            }
        });
    }

    /**
     * Appends a template to the queue persisted as a JSON array under templates_needed_download,
     * unless an entry with the same name is already there, so repeated config parses queue each
     * name once. An empty stored string, as opposed to the "[]" default, skips the update
     * entirely.
     */
    private static void addToTemplateList(DownloadingTemplate template) {
        String templates_needed_download = TAConfigurations.getString("templates_needed_download", "[]");
        if (!templates_needed_download.isEmpty()) {
            Gson gson = new Gson();
            // The queue lives only in this persisted string, so it survives restarts and every
            // add, remove or check reloads and rewrites it.
            ArrayList<DownloadingTemplate> downloadingTemplates = gson.fromJson(templates_needed_download,
                    new TypeToken<ArrayList<DownloadingTemplate>>() {
                    }.getType());
            boolean foundIt = false;
            for (DownloadingTemplate temp : downloadingTemplates) {
                // Names are compared exactly; a template with the same name but a new URL is not
                // queued again and keeps its old URL.
                if (temp.getName().equals(template.getName())) {
                    foundIt = true;
                    break;
                }
            }
            if (!foundIt) {
                downloadingTemplates.add(template);
            }

            TAConfigurations.setString("templates_needed_download", gson.toJson(downloadingTemplates));
        }
    }

    /**
     * Removes one entry with the template's name (the last match), saves the queue and then makes
     * the new head entry, if any, the current download. This chaining is what walks the queue,
     * since each successful or 404 download calls back into here.
     */
    private static void removeFromTemplateList(DownloadingTemplate template) {
        String templates_needed_download = TAConfigurations.getString("templates_needed_download", "[]");
        if (!templates_needed_download.isEmpty()) {
            Gson gson = new Gson();
            ArrayList<DownloadingTemplate> downloadingTemplates = gson.fromJson(templates_needed_download,
                    new TypeToken<ArrayList<DownloadingTemplate>>() {
                    }.getType());

            for (int i = downloadingTemplates.size() - 1; i >= 0; i--) {
                DownloadingTemplate temp = downloadingTemplates.get(i);
                if (temp.getName().equals(template.getName())) {
                    downloadingTemplates.remove(i);
                    break;
                }
            }
            // Cleared before saving so that, once the queue is empty, the manager reads as idle
            // and checkAndDownloadTemplates can start a fresh chain later.
            currentDownloadingTemplate = null;
            TAConfigurations.setString("templates_needed_download", gson.toJson(downloadingTemplates));

            if (downloadingTemplates.size() > 0) {
                currentDownloadingTemplate = downloadingTemplates.get(0);
                downloadTemplate(currentDownloadingTemplate);
            }

        }
    }

    /**
     * Starts the head of the persisted queue unless a download is already marked current; it runs
     * after each feature parse and from the runnable posted by start, so a queue left by an
     * earlier failure or an app restart resumes there.
     */
    private static void checkAndDownloadTemplates() {
        if (currentDownloadingTemplate == null) {
            String templates_needed_download = TAConfigurations.getString("templates_needed_download", "[]");
            if (!templates_needed_download.isEmpty()) {
                Gson gson = new Gson();
                ArrayList<DownloadingTemplate> downloadingTemplates = gson.fromJson(templates_needed_download,
                        new TypeToken<ArrayList<DownloadingTemplate>>() {
                        }.getType());
                if (downloadingTemplates.size() > 0) {
                    currentDownloadingTemplate = downloadingTemplates.get(0);
                    downloadTemplate(currentDownloadingTemplate);
                }
            }
        }
    }

    /**
     * Starts the splash download only when brand assets are enabled, a splash URL is stored,
     * Utilities reports no splash image path for the current screen orientation, and no splash
     * request is already pending.
     */
    private void checkBrandAssetAndDownload() {
        boolean enable_brand_assets = TAConfigurations.getBoolean("enable_feature_brand_assets", false);
        if (enable_brand_assets) {
            String splash_zip_url = TAConfigurations.getString("splash_zip_url", "");
            Context context = MyApplication.getInstance().getApplicationContext();
            // The orientation constant from the current Configuration selects which splash image
            // path to look for.
            int orientation = context.getResources().getConfiguration().orientation;

            String currentPath = Utilities.getSplashImagePath(orientation);
            if (!splash_zip_url.isEmpty()) {
                if (currentPath == null && !isDownloadingSplash) {
                    getSplashZipFile();
                }
            }
        }
    }

    /**
     * Downloads the zip named by the stored splash_zip_url as raw bytes, writes it to app files
     * and unzips it into a folder named after the file without its extension. A URL ending in
     * "/splash_v2.zip" gives file splash_v2.zip and folder splash_v2; a URL ending in "/" gives
     * splash.zip and splash; a name without a dot keeps its name and unpacks into splash.
     */
    private void getSplashZipFile() {
        String splash_zip_url = TAConfigurations.getString("splash_zip_url", "");
        isDownloadingSplash = true;
        if (!splash_zip_url.isEmpty()) {
            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET,
                    splash_zip_url, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    // Cleared before the body is handled, so a failed write or unzip still lets a
                    // later check start another attempt.
                    isDownloadingSplash = false;
                    if (response != null) {
                        try {
                            Context context = MyApplication.getInstance().getApplicationContext();
                            // The URL is read again here rather than captured, so a value stored
                            // while the request was running decides the local names.
                            String splash_zip_url = TAConfigurations.getString("splash_zip_url", "");
                            String fileName = null;
                            String url = null;
                            if (!splash_zip_url.isEmpty()) {
                                int lastIndex = splash_zip_url.lastIndexOf("/");

                                // lastIndex must fall before the final character; otherwise the
                                // path ends in "/" and has no file name to use.
                                if (lastIndex != -1 && lastIndex < (splash_zip_url.length() - 1)) {
                                    fileName = splash_zip_url.substring(lastIndex + 1);
                                }

                                if (fileName != null) {
                                    int index = fileName.lastIndexOf(".");
                                    if (index != -1) {
                                        url = fileName.substring(0, index);
                                    }
                                }
                            }
                            if (fileName == null) {
                                fileName = "splash.zip"; //default local name
                            }
                            if (url == null) {
                                url = "splash"; //default local name
                            }

                            // An IOException from writing or unzipping is printed and otherwise
                            // dropped; nothing is retried from here.
                            Utilities.writeToFile(context, response, fileName, true);
                            Utilities.unzip(context.getFileStreamPath(fileName),
                                    context.getFileStreamPath(url));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Cleared on failure too, so checkBrandAssetAndDownload may try again on a
                    // later pass.
                    isDownloadingSplash = false;
                    Logger.e("splash", "error:" + error.toString());
                }
            }, null);

            // Volley retry policy: a 500000 ms initial timeout, 3 retries and a backoff multiplier
            // of 1, so each retry keeps the same timeout.
            request.setRetryPolicy(new DefaultRetryPolicy(500000,
                    3, 1f));

            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Records a logo's resource_url and last_updated under <assetsName>_resource_url and
     * <assetsName>_last_updated, but only when the incoming last_updated sorts after the stored
     * one (stored default "0"), using the same string ordering as the splash check. An entry
     * without a resource_url is ignored.
     */
    private static void parseAssets(String json, String assetsName) throws JSONException {
        if (json != null && assetsName != null && !json.isEmpty()) {
            JSONObject object = new JSONObject(json);
            String lastUpdated = object.optString("last_updated", "0");
            String resourceUrl = object.optString("resource_url", "");
            if (!resourceUrl.isEmpty()) {
                String local_last_updated = TAConfigurations.getString(assetsName + "_last_updated", "0");

                if (local_last_updated != null && lastUpdated.compareTo(local_last_updated) > 0) {
                    TAConfigurations.setString(assetsName + "_last_updated", lastUpdated);
                    TAConfigurations.setString(assetsName + "_resource_url", resourceUrl);
                }
            }
        }
    }

    /**
     * Stores ad unit ids, ad URLs and display flags from the "Advertisement" detail; it runs in
     * addition to the enableFeatureByConfig call on the same entry, which writes
     * enable_feature_advertisement from the same is_enabled value. Launch-flow ads default on and
     * both banners off; empty input or detail writes nothing.
     */
    private static void parsingAdvertisement(String advertisementSetting) throws JSONException {
        if (advertisementSetting == null || advertisementSetting.isEmpty()) return;

        JSONObject jsonAdvertisementSetting = new JSONObject(advertisementSetting);
        String detail = jsonAdvertisementSetting.optString("detail", "");
        if (!detail.isEmpty()) {
            JSONObject jsonDetail = new JSONObject(detail);

            boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
            TAConfigurations.setBoolean("enable_feature_ads", isEnable);

            TAConfigurations.setString("google_interstitial_id", jsonDetail.optString("google_interstitial_id",
                    ""));
            TAConfigurations.setString("google_top_banner_id", jsonDetail.optString("google_top_banner_id", ""));
            TAConfigurations.setString("google_bottom_banner_id", jsonDetail.optString(
                    "google_bottom_banner_id", ""));
            TAConfigurations.setString("launch_flow_ads_url", jsonDetail.optString("launch_flow_ads_url", ""));
            TAConfigurations.setString("top_banner_ads_url", jsonDetail.optString("top_banner_ads_url", ""));
            TAConfigurations.setString("bottom_banner_ads_url", jsonDetail.optString("bottom_banner_ads_url",
                    ""));

            TAConfigurations.setBoolean("use_google_ads",
                    jsonDetail.optBoolean("use_google_ads", false));
            TAConfigurations.setBoolean("enable_launch_flow_ads",
                    jsonDetail.optBoolean("enable_launch_flow_ads", true));
            TAConfigurations.setBoolean("enable_top_banner_ads",
                    jsonDetail.optBoolean("enable_top_banner_ads", false));
            TAConfigurations.setBoolean("enable_bottom_banner_ads",
                    jsonDetail.optBoolean("enable_bottom_banner_ads", false));

        }
    }

    /**
     * Receives the outcome of getConfigInfo: onResponse gets the config response body exactly as
     * received, before decryption, and onErrorResponse gets the Volley error of the failing step,
     * or an empty VolleyError when an integrity step or the session reply fails.
     */
    public interface APICallListener {
        public void onResponse(String response);

        public void onErrorResponse(VolleyError error);
    }

    /**
     * Reports a failure that has no Volley error of its own (integrity errors, a null token, an
     * unreadable session reply) by handing every API listener a new empty VolleyError, so
     * listeners cannot rely on networkResponse being set.
     */
    private void handleError(Exception e) {
        if (e != null) {
            Logger.e("integrity", "Exception:" + e);
        }
        VolleyError error = new VolleyError();

        for (APICallListener listener : apiCallListeners) {
            listener.onErrorResponse(error);
        }
    }


    /**
     * Exchanges an integrity token for session data: posts a SessionBody holding the token, stores
     * the reply's "data" as session_data and continues to getConfig. A reply that is not JSON is
     * only printed and getConfig still runs without new session data; a network error goes to the
     * listeners and ends the chain.
     */
    private void getCodeData(String token) {
        if (token == null) {
            handleError(null);
            return;
        }

        Logger.e("integrity", "token received");

        String baseUrl = TAConfigurations.getString("config_url", "");
        // v is both the path suffix here and the request hash given to the integrity API, so both
        // steps must see the same stored value.
        String bodyUrl = baseUrl + APIResource.URL_V3_CODE + "/" + TAConfigurations.getString("v", "");

        SessionBody body = new SessionBody();
        body.setIntegrityToken(token);
        Gson gson = new Gson();
        String postJson = gson.toJson(body);

        ServerDelegate.configStringRequestExt(Request.Method.POST, bodyUrl, postJson,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            String data = jsonData.optString("data", "");
                            TAConfigurations.setString("session_data", data);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        getConfig();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        for (APICallListener listener : apiCallListeners) {
                            listener.onErrorResponse(error);
                        }
                    }
                });

    }

    /**
     * Obtains a Play Integrity standard token in two asynchronous steps: prepare a token provider
     * for the stored cloud_project_number, then request a token whose request hash is the stored
     * "v" value. Each failure, including a null provider, goes to handleError; success continues
     * in getCodeData.
     */
    private void getTokenFromIntegrityAPI() {
        StandardIntegrityManager standardIntegrityManager = IntegrityManagerFactory.createStandard(
                MyApplication.getInstance().getApplicationContext());

        // 0 when no project number has been stored.
        long cloudProjectNumber = TAConfigurations.getLong("cloud_project_number", 0L);


        standardIntegrityManager.prepareIntegrityToken(
                        StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                                .setCloudProjectNumber(cloudProjectNumber)
                                .build())
                .addOnSuccessListener(integrityTokenProvider -> {
                    if (integrityTokenProvider != null) {
                        String code = TAConfigurations.getString("v", "");

                        integrityTokenProvider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder()
                                        .setRequestHash(code)
                                        .build())
                                .addOnSuccessListener(standardIntegrityToken -> {
                                    getCodeData(standardIntegrityToken.token());
                                })
                                .addOnFailureListener(exception -> {
                                    handleError(exception);
                                });
                    } else {
                        handleError(null);
                    }

                })
                .addOnFailureListener(exception -> {
                    handleError(exception);
                });
    }

    /**
     * Session step used when app attestation is off: posts an empty body to config_url +
     * URL_V3_SESSION + "/" + v, stores the reply's "data" as session_data and then fetches the
     * config; a network error goes to the listeners.
     */
    private void getSessionData() {
        String baseUrl = TAConfigurations.getString("config_url", "");
        String bodyUrl = baseUrl + APIResource.URL_V3_SESSION + "/" + TAConfigurations.getString("v", "");
        ServerDelegate.configStringRequest(Request.Method.POST, bodyUrl, "",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonData = new JSONObject(response);
                            // optString stores "" when data is missing, so the next getConfigInfo
                            // will run the session step again.
                            String data = jsonData.optString("data", "");
                            TAConfigurations.setString("session_data", data);

                        } catch (JSONException e) {
                            // Unlike getCodeData, a malformed session response here is reported
                            // to the listeners instead of going on to getConfig.
                            handleError(e);
                            return;
                        }

                        getConfig();

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        for (APICallListener listener : apiCallListeners) {
                            listener.onErrorResponse(error);
                        }
                    }
                });
    }

    /**
     * Posts the app version, stored revision and last known location to config_url +
     * URL_V3_CONFIG, encrypting the JSON body and decrypting a non-empty reply before handing it
     * to digestConfig. API listeners are told afterwards whether or not digestion succeeded, since
     * digestConfig catches its own exceptions.
     */
    private void getConfig() {
        String baseUrl = TAConfigurations.getString("config_url", "");
        // The version string must parse as a double, e.g. "4.2"; a form like "4.2.1" makes
        // Double.parseDouble throw NumberFormatException out of this method before any request is
        // sent.
        String currentVersion = TAContext.getActualAppVersion();
        // Starts at 0 and is replaced by digestConfig only after a complete parse, so the server
        // sees the revision last applied.
        int revision = TAConfigurations.getInt("revision", 0);

        NewLocationManager locationManager = NewLocationManager.getInstance();

        // Without a known location the body carries 0 for both coordinates.
        Double latitude = 0d;
        Double longitude = 0d;

        if (locationManager != null && locationManager.getLastKnownLocation() != null) {
            latitude = locationManager.getLastKnownLocation().getLatitude();
            longitude = locationManager.getLastKnownLocation().getLongitude();
        }

        String bodyUrl = baseUrl + APIResource.URL_V3_CONFIG;


        ConfigBody configBody = new ConfigBody();
        configBody.setAppVersion(Double.parseDouble(currentVersion));
        configBody.setRevision(revision);
        configBody.setLatitude(latitude);
        configBody.setLongitude(longitude);

        Gson gson = new Gson();
        String postJson = gson.toJson(configBody);

        // SecurityManager encrypts the body here and decrypts the reply below; digestConfig
        // expects the plain JSON.
        postJson = SecurityManager.encrypt(postJson);

        ServerDelegate.configStringRequest(Request.Method.POST, bodyUrl, postJson,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An empty reply skips digestion, but listeners still get onResponse with
                        // it.
                        if (response != null && !response.isEmpty()) {
                            digestConfig(SecurityManager.decrypt(response));
                        }
                        for (APICallListener listener : apiCallListeners) {
                            listener.onResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        for (APICallListener listener : apiCallListeners) {
                            listener.onErrorResponse(error);
                        }
                    }
                });
    }

    /**
     * Applies a decrypted reply of the form {status, data:{brandInfo, feature, theme, revision}}
     * when status is SUCCESS in any case. Each section is stored raw and parsed into derived keys;
     * revision is saved last, so an exception part-way is logged, leaves the earlier sections
     * applied, keeps the old revision and skips the change notifications.
     */
    private void digestConfig(String response) {
        if (response != null && !response.isEmpty()) {
            Log.e("ConfigManager", "response not empty");
            try {
                JSONObject jsonResponse = new JSONObject(response);
                String status = jsonResponse.optString("status", "");
                // Any other status, or an empty data field, is ignored: nothing is stored and no
                // change events fire, though getConfig still notifies its API listeners.
                if (status.equalsIgnoreCase("SUCCESS")) {
                    String data = jsonResponse.optString("data", "");
                    if (!data.isEmpty()) {
                        JSONObject jsonData = new JSONObject(data);
                        String brandInfo = jsonData.optString("brandInfo", "");
                        String feature = jsonData.optString("feature", "");
                        String theme = jsonData.optString("theme", "");
                        int revision = jsonData.optInt("revision", 0);
                        TAConfigurations.setString("brand_info", brandInfo);
                        parsingBrandInfo(brandInfo);

                        // filterOutUnusedFeatures runs on the raw features first and saves only
                        // the enabled layer features under "feature"; parsingFeature then
                        // processes the full, unfiltered string.
                        filterOutUnusedFeatures(feature);
                        parsingFeature(feature);
                        TAConfigurations.setString("theme", theme);
                        parsingTheme(theme);
                        TAConfigurations.setInt("revision", revision);

                        // Change callbacks are posted to the main looper so listeners run on the
                        // main thread, in the order brand info, feature, theme.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                fireBrandInfoChanged();
                                fireFeatureChanged();
                                fireThemeChanged();
                            }
                        });
                    }
                }
            } catch (Exception e) {
                Log.e("ConfigManager", "Exception");
                e.printStackTrace();
            }
        } else {
            Logger.d("config", "data is not correct:" + response);
        }
    }

    /**
     * Turns the feature object, a map from feature title to JSON string, into settings: simple
     * features through enableFeatureByConfig, special ones through dedicated parsers, tile layers
     * through parsingLegendAndTile and marker layers through enableLayerFeatureByConfig under a
     * short local key. Several steps read back keys written earlier in this method, so their order
     * matters. It ends by starting any templates queued during layer parsing.
     */
    public static void parsingFeature(String features) throws Exception {
        if (features != null) {
            JSONObject jsonFeatures = new JSONObject(features);

            String advertisement = jsonFeatures.optString("Advertisement", "");
            enableFeatureByConfig(advertisement, "enable_feature_advertisement",
                    "advertisement_feature_data");

            String menu = jsonFeatures.optString("Menu", "");
            enableFeatureByConfig(menu, "enable_feature_menu", "menu_feature_data");

            String my_511 = jsonFeatures.optString("My Favorite 511", "");
            enableFeatureByConfig(my_511, "enable_feature_my_511", "my_511_feature_data");

            // Reads back the data just stored; my_511_feature_data holds the detail only when the
            // feature is enabled.
            boolean enableMy511 = TAConfigurations.getBoolean("enable_feature_my_511", false);
            if (enableMy511) {
                String my511data = TAConfigurations.getString("my_511_feature_data", "");
                if (!my511data.isEmpty()) {
                    JSONObject jsonMy511Data = new JSONObject(my511data);
                    if (jsonMy511Data.has("available_favorite_function")) {
                        // available_favorite_function is matched as a substring of its string
                        // form: ["camera","alert"] turns cameras on and routes off. Without that
                        // field, or with the feature disabled, the two flags keep their old
                        // values.
                        String available_functions = jsonMy511Data.optString("available_favorite_function", "");
                        if (available_functions.contains("camera")) {
                            TAConfigurations.setBoolean("enable_feature_my_511_cameras", true);
                        } else {
                            TAConfigurations.setBoolean("enable_feature_my_511_cameras", false);
                        }
                        if (available_functions.contains("route")) {
                            TAConfigurations.setBoolean("enable_feature_my_511_routes", true);
                        } else {
                            TAConfigurations.setBoolean("enable_feature_my_511_routes", false);
                        }
                    }
                }
            }

            String disclaimer = jsonFeatures.optString("Disclaimer", "");
            enableFeatureByConfig(disclaimer, "enable_feature_disclaimer",
                    "disclaimer_feature_data");
            String route = jsonFeatures.optString("Route Search", "");
            parsingRouteSearch(route);

            String recent = jsonFeatures.optString("Recent Search", "");
            parsingRecentSearch(recent);

            String feedback = jsonFeatures.optString("Feedback", "");
            parsingFeedback(feedback);

            String brand_asset = jsonFeatures.optString("Brand Assets", "");
            parsingBrandAssets(brand_asset);

            String advertisementSetting = jsonFeatures.optString("Advertisement", "");
            parsingAdvertisement(advertisementSetting);

            String voice_record = jsonFeatures.optString("Voice Recording", "");
            enableFeatureByConfig(voice_record, "enable_feature_voice_recording",
                    "voice_recording_feature_data");

            String group_layers = jsonFeatures.optString("Group Layers", "");
            enableFeatureByConfig(group_layers, "enable_feature_group_layers",
                    "group_layers_feature_data");

            String region_push_selection = jsonFeatures.optString("Region Push Selection", "");
            enableFeatureByConfig(region_push_selection, "enable_feature_region_selection",
                    "region_selection_feature_data");

            // These parsers take the whole features object and look up their own titles inside it.
            parsingDriveMode(jsonFeatures);

            parsingMapPanAndRefresh(jsonFeatures);

            parsingAlertManagement(jsonFeatures);

            parsingRegionRadio(jsonFeatures);

            // traffic
            String traffic = jsonFeatures.optString("Traffic", "");
            enableFeatureByConfig(traffic, "enable_feature_traffic", "traffic_feature_data");
            // parsingLegendAndTile reads the stored feature data, which is "" for a disabled
            // feature, so a disabled layer leaves its tile, legend and toggle keys as they were.
            parsingLegendAndTile(TAConfigurations.getString("traffic_feature_data", ""),
                    "android_traffic_tiles_url", "traffic_legend_detail", "layer_traffic_toggle_default",
                    "android_traffic_tiles_z_index", null);

            // road conditions, falling back to the polyline variant
            String road_conditions = jsonFeatures.optString("Road Condition", "");
            enableFeatureByConfig(road_conditions, "enable_feature_road_conditions",
                    "road_condition_feature_data");

            // When the plain road condition entry is disabled or absent, the polyline entry is
            // tried under the same keys; if that is empty too, the feature is switched off and its
            // data cleared.
            if (!TAConfigurations.getBoolean("enable_feature_road_conditions", false)) {
                road_conditions = jsonFeatures.optString("Road Condition Polyline", "");
                enableFeatureByConfig(road_conditions, "enable_feature_road_conditions",
                        "road_condition_feature_data");
            }

            // Reads whichever of the two entries was stored above.
            String road_condition = TAConfigurations.getString("road_condition_feature_data", "");
            parsingLegendAndTile(road_condition,
                    "android_road_condition_tiles_url", "road_condition_legend_detail", "layer_road_condition_toggle_default",
                    "android_road_condition_tiles_z_index", null);

            // The retry count comes from the road condition detail, 3 when absent.
            parsingFailureRetries(road_condition, "road_condition_longpress_failure_retries");

            //Weather Radar
            String weather_radar = jsonFeatures.optString("Weather Radar", "");
            enableFeatureByConfig(weather_radar, "enable_feature_weatherradar", "weatherradar_feature_data");
            weather_radar = TAConfigurations.getString("weatherradar_feature_data", "");
            // Weather radar is the only tile layer here that also stores a refresh interval.
            parsingLegendAndTile(weather_radar, "android_weatherradar_tiles_url", "weatherradar_legend_detail", "layer_weatherradar_toggle_default",
                    "android_weatherradar_tiles_z_index", "android_weatherradar_tiles_refresh_interval");


            String mileposts = jsonFeatures.optString("Mileposts", "");
            enableFeatureByConfig(mileposts, "enable_feature_milepost", "milepost_feature_data");
            mileposts = TAConfigurations.getString("milepost_feature_data", "");
            parsingLegendAndTile(mileposts, "android_milepost_tiles_url", "milepost_legend_detail", "layer_milepost_toggle_default",
                    "android_milepost_tiles_z_index", null);

            String track_my_plow_history = jsonFeatures.optString("Track My Plow History", "");
            enableFeatureByConfig(track_my_plow_history, "enable_feature_track_my_plow_history", "track_my_plow_history_feature_data");
            track_my_plow_history = TAConfigurations.getString("track_my_plow_history_feature_data", "");
            parsingLegendAndTile(track_my_plow_history, "android_track_my_plow_history_tiles_url", "track_my_plow_history_legend_detail", "layer_track_my_plow_history_toggle_default",
                    "android_track_my_plow_history_tiles_z_index", null);

            String pa_milepost = jsonFeatures.optString("PA Mileposts", "");
            enableFeatureByConfig(pa_milepost, "enable_feature_pa_milepost", "pa_milepost_feature_data");
            pa_milepost = TAConfigurations.getString("pa_milepost_feature_data", "");
            parsingLegendAndTile(pa_milepost, "android_pa_milepost_tiles_url",
                    "pa_milepost_legend_detail", "layer_pa_milepost_toggle_default",
                    "android_pa_milepost_tiles_z_index", null);

            parsingTTS(jsonFeatures);
            parsingIVR(jsonFeatures);

            parsingTravelSafely(jsonFeatures);

            parsingTelemetricTracking(jsonFeatures);
            // Camera options are read from the stored camera data, which exists only when the
            // camera feature is enabled; a disabled camera leaves the group, previewer and token
            // flags unchanged.
            enableLayerFeatureByConfig(jsonFeatures.optString("Camera", ""), "camera");
            enableLayerFeatureByConfig(jsonFeatures.optString("PA Camera", ""), "pa_camera");
            String camera_feature_data = TAConfigurations.getString("camera_feature_data", "");
            if (camera_feature_data != null && !camera_feature_data.isEmpty()) {
                JSONObject jsonObj = new JSONObject(camera_feature_data);
                TAConfigurations.setBoolean("enable_feature_group_camera", jsonObj.optBoolean(
                        "is_group_feed", false));
                TAConfigurations.setBoolean("use_html_camera_previewer", jsonObj.optBoolean("use_html_camera_previewer", false));
                TAConfigurations.setBoolean("need_camera_token_for_accessing", jsonObj.optBoolean("need_camera_token_for_accessing", false));

            }
            // Only the group flag is read for the second camera layer.
            camera_feature_data = TAConfigurations.getString("pa_camera_feature_data", "");
            if (camera_feature_data != null && !camera_feature_data.isEmpty()) {
                JSONObject jsonObj = new JSONObject(camera_feature_data);
                TAConfigurations.setBoolean("enable_feature_group_pa_camera", jsonObj.optBoolean(
                        "is_group_feed", false));
            }

            // Each call below maps a feature title to the short local key that prefixes all of its
            // settings, e.g. "Incidents" gives incident_feed_url and enable_feature_incident.
            enableLayerFeatureByConfig(jsonFeatures.optString("Incidents", ""), "incident");
            enableLayerFeatureByConfig(jsonFeatures.optString("PA Incidents", ""), "pa_incident");
            enableLayerFeatureByConfig(jsonFeatures.optString("Snowplow", ""), "snowplow");
            enableLayerFeatureByConfig(jsonFeatures.optString("Construction", ""), "construction");
            enableLayerFeatureByConfig(jsonFeatures.optString("Closures", ""), "closures");
            enableLayerFeatureByConfig(jsonFeatures.optString("Special Events", ""), "specialevent");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Alerts", ""), "weatheralert");
            enableLayerFeatureByConfig(jsonFeatures.optString("Roadwork", ""), "roadwork");
            enableLayerFeatureByConfig(jsonFeatures.optString("PA Active Roadwork", ""), "pa_active_roadwork");
            enableLayerFeatureByConfig(jsonFeatures.optString("PA Planned Roadwork", ""), "pa_planned_roadwork");
            enableLayerFeatureByConfig(jsonFeatures.optString("Truck Rest Area", ""), "truck_rest_area");
            enableLayerFeatureByConfig(jsonFeatures.optString("Inspection Stations", ""), "truck_inspection");
            enableLayerFeatureByConfig(jsonFeatures.optString("Roundabouts", ""), "roundabout");
            enableLayerFeatureByConfig(jsonFeatures.optString("Seasonal Loads", ""), "seasonal_load");
            enableLayerFeatureByConfig(jsonFeatures.optString("Ferries", ""), "ferries");
            enableLayerFeatureByConfig(jsonFeatures.optString("Ferry Terminals", ""), "ferryterminal");
            enableLayerFeatureByConfig(jsonFeatures.optString("Message Signs", ""), "message_sign");
            enableLayerFeatureByConfig(jsonFeatures.optString("Truck Parking", ""), "truck_parking");
            enableLayerFeatureByConfig(jsonFeatures.optString("Truck Restrictions", ""), "truck_restriction");

            enableLayerFeatureByConfig(jsonFeatures.optString("Restrictions", ""), "weather_restrictions");
            enableLayerFeatureByConfig(jsonFeatures.optString("Border Wait Times", ""), "border_wait_times");
            enableLayerFeatureByConfig(jsonFeatures.optString("Border Crossing", ""), "bordercrossing");
            enableLayerFeatureByConfig(jsonFeatures.optString("Rest Area", ""), "rest_area");
            enableLayerFeatureByConfig(jsonFeatures.optString("Track My Plow", ""), "track_my_plow");

            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Incident", ""), "weatherIncident");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Closure", ""), "weatherClosure");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Report", ""), "weatherreport");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Stations", ""), "weather_stations");
            enableLayerFeatureByConfig(jsonFeatures.optString("PA Weather Stations", ""), "pa_weather_stations");
            enableLayerFeatureByConfig(jsonFeatures.optString("Express Lanes", ""), "express_lanes");

            enableLayerFeatureByConfig(jsonFeatures.optString("Aerodrome", ""), "aerodrome");
            enableLayerFeatureByConfig(jsonFeatures.optString("Tow Zone", ""), "towzone");
            enableLayerFeatureByConfig(jsonFeatures.optString("Tow Yard", ""), "towyard");
            enableLayerFeatureByConfig(jsonFeatures.optString("Welcome Centers", ""), "infocenter");
            enableLayerFeatureByConfig(jsonFeatures.optString("Evacuation Routes", ""), "evacuationroutes");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weight Restrictions", ""), "weight_restriction");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weight Station", ""), "weight_station");
            enableLayerFeatureByConfig(jsonFeatures.optString("Truck Ramps", ""), "truck_ramps");
            enableLayerFeatureByConfig(jsonFeatures.optString("Marine Weather", ""), "marineweather");
            enableLayerFeatureByConfig(jsonFeatures.optString("Wreckhouse Wind", ""), "wreckhousewind");
            enableLayerFeatureByConfig(jsonFeatures.optString("Mountain Passes", ""), "mountainpasses");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Forecast", ""), "weatherforecast");
            enableLayerFeatureByConfig(jsonFeatures.optString("Closures Polyline", ""), "closures_polyline");
            enableLayerFeatureByConfig(jsonFeatures.optString("Future Closures", ""), "futureclosures");
            enableLayerFeatureByConfig(jsonFeatures.optString("Future Construction", ""), "futureconstruction");
            enableLayerFeatureByConfig(jsonFeatures.optString("Bridge Restrictions", ""), "bridge_restriction");
            enableLayerFeatureByConfig(jsonFeatures.optString("Radio Events", ""), "radioevent");
            enableLayerFeatureByConfig(jsonFeatures.optString("Winter Road Location", ""), "winterroad");
            enableLayerFeatureByConfig(jsonFeatures.optString("Winter Road Zone", ""), "winterroadzone");
            enableLayerFeatureByConfig(jsonFeatures.optString("WorkZone", ""), "workzone");
            enableLayerFeatureByConfig(jsonFeatures.optString("Congestion", ""), "congestion");
            enableLayerFeatureByConfig(jsonFeatures.optString("Detour", ""), "detour");
            enableLayerFeatureByConfig(jsonFeatures.optString("Drawbridge Crossing", ""), "drawbridge");

            enableLayerFeatureByConfig(jsonFeatures.optString("Road Weather Alerts", ""), "road_weather_alerts");
            enableLayerFeatureByConfig(jsonFeatures.optString("Weather Warning", ""), "weather_warning");
            enableLayerFeatureByConfig(jsonFeatures.optString("Over Dimensional Loads", ""), "overdimensionalloads");
            enableLayerFeatureByConfig(jsonFeatures.optString("Forecasted Driving", ""), "forcasteddriving");
            enableLayerFeatureByConfig(jsonFeatures.optString("Variable Speed Sign", ""), "variablespeed");
            enableLayerFeatureByConfig(jsonFeatures.optString("Parkways", ""), "parkways");
            enableLayerFeatureByConfig(jsonFeatures.optString("Height Restrictions", ""), "height");
            enableLayerFeatureByConfig(jsonFeatures.optString("Curve Speed", ""), "curvespeed");


            enableLayerFeatureByConfig(jsonFeatures.optString("Traffic Speed", ""), "traffic_speed");
            enableLayerFeatureByConfig(jsonFeatures.optString("PennDot Bridges", ""), "penndotbridges");
            enableLayerFeatureByConfig(jsonFeatures.optString("Toll Plaza", ""), "tollplaza");
            enableLayerFeatureByConfig(jsonFeatures.optString("Service Plazas", ""), "serviceplaza");
            // The first non-empty of the two EV titles is used; with neither, the feature is
            // switched off here because enableLayerFeatureByConfig is not called at all.
            if (!jsonFeatures.optString("EV Charging Stations", "").isEmpty()) {
                enableLayerFeatureByConfig(jsonFeatures.optString("EV Charging Stations", ""), "ev_charging");
            } else if (!jsonFeatures.optString("EV Charging", "").isEmpty()) {
                enableLayerFeatureByConfig(jsonFeatures.optString("EV Charging", ""), "ev_charging");
            } else {
                TAConfigurations.setBoolean("enable_feature_ev_charging", false);
                TAConfigurations.setString("ev_charging_feature_data", "");

            }

            // This runs the layer parser for "Road Condition Polyline" under "road_condition" only
            // when that entry exists, so an absent entry does not clear the
            // "road_condition_feature_data" stored above for "Road Condition".
            if (!jsonFeatures.optString("Road Condition Polyline", "").isEmpty()) {
                enableLayerFeatureByConfig(jsonFeatures.optString("Road Condition Polyline", ""), "road_condition");
            }

            // The local key is spelled "harzards", matching the hazard keys written in
            // parsingAlertManagement.
            enableLayerFeatureByConfig(jsonFeatures.optString("Hazards", ""), "harzards");
            enableLayerFeatureByConfig(jsonFeatures.optString("Travel Advice", ""), "traveladvice");
            enableLayerFeatureByConfig(jsonFeatures.optString("Safety Message", ""), "safetymessage");
            enableLayerFeatureByConfig(jsonFeatures.optString("School Bus", ""), "schoolbus");
            enableLayerFeatureByConfig(jsonFeatures.optString("Parkways Alert", ""), "parkwaysalert");
            enableLayerFeatureByConfig(jsonFeatures.optString("Bridge Alert", ""), "bridgealert");

            enableLayerFeatureByConfig(jsonFeatures.optString("Airport", ""), "airport");
            enableLayerFeatureByConfig(jsonFeatures.optString("Bridges", ""), "bridges");
            enableLayerFeatureByConfig(jsonFeatures.optString("Wildlife Alert", ""), "wildlife_alert");

            enableLayerFeatureByConfig(jsonFeatures.optString("Scenic Byways", ""), "scenicbyway");


            // The first non-empty of these two titles is used; with neither present nothing is
            // written, so earlier public_rest_area settings remain.
            if (!jsonFeatures.optString("Rest Areas - Welcome Centers", "").isEmpty()) {
                enableLayerFeatureByConfig(jsonFeatures.optString("Rest Areas - Welcome Centers", ""), "public_rest_area");
            } else if (!jsonFeatures.optString("Public Rest Area", "").isEmpty()) {
                enableLayerFeatureByConfig(jsonFeatures.optString("Public Rest Area", ""), "public_rest_area");
            }

            enableLayerFeatureByConfig(jsonFeatures.optString("Park & Ride", ""), "parkride");

            enableLayerFeatureByConfig(jsonFeatures.optString("SEPTA Stations", ""), "septa");
            // Starts the head of the template queue filled by the layer parsing above, unless a
            // download is already marked current.
            checkAndDownloadTemplates();
        }


    }

    /**
     * Reads "Travel Safely"; values are stored whether or not it is enabled, and fields missing
     * from detail become "", false or 0 because the opt calls carry no fallbacks. A missing entry
     * or detail writes nothing.
     */
    private static void parsingTravelSafely(JSONObject jsonFeatures) throws JSONException {
        if (jsonFeatures != null) {
            String travel_safely = jsonFeatures.optString("Travel Safely");
            if (!travel_safely.isEmpty()) {
                JSONObject jsonTravelSafelyFeature = new JSONObject(travel_safely);
                String detail = jsonTravelSafelyFeature.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_travel_safely", isEnable);
                    TAConfigurations.setString("travel_safely_auth_sign_in", jsonDetail.optString("auth_sign_in"));
                    TAConfigurations.setString("travel_safely_password", jsonDetail.optString("password"));
                    TAConfigurations.setString("travel_safely_app_name", jsonDetail.optString("app_name"));
                    TAConfigurations.setString("travel_safely_simulate_trigger_locations", jsonDetail.optString("simulate_trigger_locations"));
                    TAConfigurations.setString("travel_safely_alert_types", jsonDetail.optString("alert_types"));
                    TAConfigurations.setString("travel_safely_alert_types_mapping", jsonDetail.optString("alert_types_mapping"));
                    TAConfigurations.setBoolean("travel_safely_display_alert_page", jsonDetail.optBoolean("display_alert_page"));
                    TAConfigurations.setInt("alert_simulation_reset_interval_secs", jsonDetail.optInt("alert_simulation_reset_interval_secs"));
                }
            }
        }
    }

    /**
     * Reads "Telemetric Tracking" the same way: the flag, the upload and capture intervals in
     * seconds, the submit URL and the start delay, with 0 or "" for missing fields.
     */
    private static void parsingTelemetricTracking(JSONObject jsonFeatures) throws JSONException {
        if (jsonFeatures != null) {
            String telemetric_tracking = jsonFeatures.optString("Telemetric Tracking");
            if (!telemetric_tracking.isEmpty()) {
                JSONObject jsonTelemetricTrackingFeature = new JSONObject(telemetric_tracking);
                String detail = jsonTelemetricTrackingFeature.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_telemetric_tracking", isEnable);
                    TAConfigurations.setInt("telemetric_tracking_data_upload_interval", jsonDetail.optInt("interval_to_upload_data_in_secs"));
                    TAConfigurations.setInt("telemetric_tracking_data_capture_interval", jsonDetail.optInt("interval_to_capture_data_in_secs"));
                    TAConfigurations.setString("telemetric_tracking_data_submit_api", jsonDetail.optString("server_url_to_receive_data"));
                    TAConfigurations.setInt("telemetric_tracking_after_secs",jsonDetail.optInt("trigger_tracking_after_secs"));
                }
            }
        }
    }

    /**
     * Reads "Region Radio"; radio_url falls back to a relative feed path when absent, and a
     * missing entry or detail writes nothing.
     */
    private static void parsingRegionRadio(JSONObject jsonFeatures) throws JSONException {
        if (jsonFeatures != null) {
            String region_radio_setting = jsonFeatures.optString("Region Radio");
            if (!region_radio_setting.isEmpty()) {
                JSONObject jsonRegionRadioFeature = new JSONObject(region_radio_setting);
                String detail = jsonRegionRadioFeature.optString("detail", "");
                if (!detail.isEmpty()) {
                    JSONObject jsonDetail = new JSONObject(detail);
                    boolean isEnable = jsonDetail.optBoolean("is_enabled", false);
                    TAConfigurations.setBoolean("enable_feature_region_radio", isEnable);
                    TAConfigurations.setString("region_radio_feed_url", jsonDetail.optString("radio_url", "poi/regions/v2/get"));
                }
            }
        }
    }

    /**
     * Reads one integer named by failure_retries_key from a feature's detail JSON and stores it
     * under the same key, 3 when absent; empty data writes nothing.
     */
    private static void parsingFailureRetries(String road_condition, String failure_retries_key) throws JSONException {
        if (road_condition != null && !road_condition.isEmpty()) {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(road_condition);
            int failure_retries = object.optInt(failure_retries_key, 3);
            TAConfigurations.setInt(failure_retries_key, failure_retries);
        }
    }

    /**
     * Maps a feature detail's "layer" into DetailLayer with Gson and copies the layer toggle,
     * z-index, tile server URL, legend HTML and refresh interval to the given keys. Each value is
     * written only when its key is non-null and the value is present, except the toggle, which is
     * written whenever a layer exists. It also stores road_condition_detail_url and its template
     * from whichever detail carries them.
     */
    private static void parsingLegendAndTile(String raw_data, String tile_url_key, String legend_detail_key, String layer_on_key, String zindex_key, String refresh_interval_key) throws JSONException {
        if (raw_data != null && !raw_data.isEmpty()) {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(raw_data);
            String layer = object.optString("layer", "");
            if (!layer.isEmpty()) {
                // Gson maps the layer JSON onto DetailLayer's fields and ignores fields it does
                // not know.
                DetailLayer detailLayer = gson.fromJson(layer, DetailLayer.class);
                if (detailLayer != null) {
                    TAConfigurations.setBoolean(layer_on_key, detailLayer.isLayerOn());
                    // Z-index and refresh interval are boxed values, null when the layer omits
                    // them, so the null checks keep old settings in that case.
                    if (zindex_key != null && detailLayer.getLayerZIndex() != null) {
                        TAConfigurations.setInt(zindex_key, detailLayer.getLayerZIndex());
                    }

                    if (detailLayer.getLayerParameters() != null) {
                        DetailLayerParameters parameters = detailLayer.getLayerParameters();
                        if (tile_url_key != null && parameters.getTileServer() != null) {
                            TAConfigurations.setString(tile_url_key, parameters.getTileServer());
                        }
                        if (legend_detail_key != null && parameters.getLegendHtmlDetail() != null) {
                            TAConfigurations.setString(legend_detail_key, parameters.getLegendHtmlDetail());
                        }
                        if (refresh_interval_key != null && parameters.getMarkerRefreshIntervalSecs() != null) {
                            TAConfigurations.setInt(refresh_interval_key, parameters.getMarkerRefreshIntervalSecs());
                        }
                    }
                }
            }
            String url = object.optString("road_condition_detail_url", "");
            if (!url.isEmpty()) {
                // Placeholders become format slots:
                // "d?lat=[latitude]&lon=[longitude]&z=[zoomLevel]" becomes "d?lat=%f&lon=%f&z=%d".
                // The key is global, so the last layer parsed with this field decides it.
                TAConfigurations.setString("road_condition_detail_url", url.replace("[latitude]", "%f")
                        .replace("[longitude]", "%f").replace("[zoomLevel]", "%d"));
            }

            // Stored only when present, under a global key like the URL above.
            String template = object.optString("road_condition_detail_template", "");
            if(!template.isEmpty()){
                TAConfigurations.setString("road_condition_detail_template", template);
            }
        }
    }

    /**
     * Variant of parsingLegendAndTile without z-index or refresh interval, whose tile URL turns
     * {x}, {y} and {z} into %d each: "t/{z}/{x}/{y}.png" becomes "t/%d/%d/%d.png", so format
     * arguments must follow the placeholders' order in the template, not x, y, z.
     */
    private static void parsingLegendAndPolyline(String raw_data, String tile_url_key, String legend_detail_key, String layer_on_key) throws JSONException {
        if (raw_data != null && !raw_data.isEmpty()) {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(raw_data);
            String layer = object.optString("layer", "");
            if (!layer.isEmpty()) {
                DetailLayer detailLayer = gson.fromJson(layer, DetailLayer.class);
                if (detailLayer != null) {
                    TAConfigurations.setBoolean(layer_on_key, detailLayer.isLayerOn());
                    if (detailLayer.getLayerParameters() != null) {
                        DetailLayerParameters parameters = detailLayer.getLayerParameters();
                        if (tile_url_key != null && parameters.getTileServer() != null) {
                            String tile_string = parameters.getTileServer().replace("{x}", "%d")
                                    .replace("{y}", "%d").replace("{z}", "%d");
                            TAConfigurations.setString(tile_url_key, tile_string);
                        }
                        if (legend_detail_key != null && parameters.getLegendHtmlDetail() != null) {
                            TAConfigurations.setString(legend_detail_key, parameters.getLegendHtmlDetail());
                        }
                    }
                }
            }
            String url = object.optString("road_condition_detail_url", "");
            if (!url.isEmpty()) {
                TAConfigurations.setString("road_condition_detail_url", url.replace("[latitude]", "%f")
                        .replace("[longitude]", "%f").replace("[zoomLevel]", "%d"));
            }
        }
    }

    /**
     * Builds the "feature" setting from only those entries that deserialize into a LayerFeature
     * with a detail, a layer and enabled true; all other entries are dropped. Any parse error,
     * including a value Gson cannot read as an object, is printed and leaves the stored "feature"
     * unchanged, because the save comes after the loop.
     */
    public static void filterOutUnusedFeatures(String features) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(features);
            JSONObject temp = new JSONObject();

            Iterator<?> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // getString returns the value's string form; a nested object comes back as JSON
                // text, ready for Gson.
                String value = jsonObject.getString(key);

                LayerFeature feature = gson.fromJson(value, LayerFeature.class);

                if (feature != null && feature.getDetail() != null && feature.getDetail().getLayer() != null) {
                    if (feature.getDetail().isEnabled()) {
                        temp.put(key, value);
                    }
                }
            }
            //re-build features as feature
            TAConfigurations.setString("feature", temp.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies the stored theme so ConfigTheme is available before any network reply; parse
     * errors are printed and ignored.
     */
    public static void initGlobalVariablesWithConfig() {
        String theme = TAConfigurations.getString("theme", "");
        if (!theme.isEmpty()) {
            try {
                ConfigManager.parsingTheme(theme);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Bound to the looper of the thread that first calls getInstance; start posts the config
     * runnable on it.
     */
    private Handler handler = new Handler();

    /**
     * One pass: request the config, check the splash image and resume the template queue. The last
     * two see the settings as they stand now, because getConfigInfo only starts asynchronous
     * requests.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            getConfigInfo();
            checkBrandAssetAndDownload();
            checkAndDownloadTemplates();
        }
    };

    /**
     * Plain ArrayList walked with for-each in the callbacks; a listener that adds or removes
     * listeners from inside its callback makes that loop throw ConcurrentModificationException.
     */
    private ArrayList<APICallListener> apiCallListeners = new ArrayList<APICallListener>();

    /**
     * Entry point of the fetch chain: with no session_data yet it first obtains one, via the
     * integrity token path or the plain session call depending on enable_app_attestation, and both
     * continue to getConfig; with session_data present it goes straight to getConfig.
     */
    public void getConfigInfo() {
        if (TAConfigurations.getString("session_data", "").isEmpty()) {
            if (TAConfigurations.getBoolean("enable_app_attestation", false)) {
                Log.i("test2", "enable_app_attestation");
                getTokenFromIntegrityAPI();
            } else {
                Log.i("test2", "get session data");
                getSessionData();
            }
        } else {
            getConfig();
        }
    }

    public void stop() {

    }

    public void start() {
        if (handler != null) {
            // Removing first keeps at most one pending run, so several start calls within the 1 ms
            // delay collapse into one pass.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 1L);
        }

    }


    /**
     * Adding an already registered listener (by equals) does nothing, so each listener is notified
     * once per event.
     */
    public void addAPICallListener(APICallListener listener) {
        if (!apiCallListeners.contains(listener)) {
            apiCallListeners.add(listener);
        }
    }

    /**
     * Removes by equals; a listener that was never added is ignored.
     */
    public void removeAPICallListener(APICallListener listener) {
        apiCallListeners.remove(listener);
    }

    /**
     * The three change interfaces are notified from digestConfig on the main looper, only after
     * brand info, features and theme have all been parsed.
     */
    public interface BrandInfoListener {
        public void brandInfoChanged();
    }

    public interface FeatureListener {
        public void featureChanged();
    }

    public interface ThemeListener {
        public void themeChanged();
    }

    private ArrayList<BrandInfoListener> brandInfoListeners = new ArrayList<BrandInfoListener>();
    private ArrayList<FeatureListener> featureListeners = new ArrayList<FeatureListener>();
    private ArrayList<ThemeListener> themeListeners = new ArrayList<ThemeListener>();

    public void addBrandInfoListener(BrandInfoListener listener) {
        if (!brandInfoListeners.contains(listener)) {
            brandInfoListeners.add(listener);
        }
    }

    public void removeBrandInfoListener(BrandInfoListener listener) {
        brandInfoListeners.remove(listener);
    }

    /**
     * The fire methods walk the lists directly, so the rule about changing apiCallListeners inside
     * a callback applies to these lists too.
     */
    private void fireBrandInfoChanged() {
        for (BrandInfoListener listener : brandInfoListeners) {
            listener.brandInfoChanged();
        }
    }

    public void addFeatureListener(FeatureListener listener) {
        if (!featureListeners.contains(listener)) {
            featureListeners.add(listener);
        }
    }

    public void removeFeatureListener(FeatureListener listener) {
        featureListeners.remove(listener);
    }

    private void fireFeatureChanged() {
        for (FeatureListener listener : featureListeners) {
            listener.featureChanged();
        }
    }

    public void addThemeListener(ThemeListener listener) {
        if (!themeListeners.contains(listener)) {
            themeListeners.add(listener);
        }
    }

    public void removeThemeListener(ThemeListener listener) {
        themeListeners.remove(listener);
    }

    private void fireThemeChanged() {
        for (ThemeListener listener : themeListeners) {
            listener.themeChanged();
        }
    }
}
