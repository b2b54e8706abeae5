/*
 * Builds a settings screen with one switch for each automatic alert the configuration enables,
 * writing each change straight to TAConfigurations. ALERTS and TITLES are read by the same index:
 * ALERTS supplies the feature flag, the toggle key and the default key, and TITLES supplies the
 * label. Switches are added in onCreate before setupWidgets colors them, and finish records that
 * the screen was shown and continues onboarding when this is the task's last screen.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.HashSet;
import java.util.Set;

/**
 * One switch per configured automatic alert. A switch writes the "auto_alert_<name>_toggle" key
 * that MainActivity checks before playing that alert; its first value is the
 * "auto_alert_<default name>_toggle_default" that ConfigManager stores from the alert
 * configuration.
 */
public class AutoAlertFilterActivity extends BaseActivity {

    // {suffix of enable_feature_auto_alert_<suffix>, toggle name, default-toggle name}
    private static final String[][] ALERTS = {
            {"incident", "incident", "incident"},
            {"hazard", "hazard", "harzards"},
            {"roadwork", "roadwork", "roadwork"},
            {"active_roadwork", "roadwork", "roadwork"},
            {"messagesigns", "messagesigns", "message_sign"},
            {"safetymessage", "safetymessage", "safetymessage"},
            {"specialevent", "specialevent", "specialevent"},
            {"traveladvice", "traveladvice", "traveladvice"},
            {"weatherincident", "weatherincident", "weatherIncident"},
            {"weatherclosure", "weatherclosure", "weatherClosure"},
            {"weather_alert", "weather_alert", "weather_alert"},
            {"weather_warning", "weather_warning", "weather_warning"},
            {"congestion", "congestion", "congestion"},
            {"curvespeed", "curvespeed", "curvespeed"},
            {"traffic_speed", "traffic_speed", "traffic_speed"},
            {"workzone", "workzone", "workzone"},
            {"closures", "closures", "closures"},
            {"road_condition", "road_condition", "road_condition"},
            {"radioevent", "radioevent", "radioevent"},
            {"region_radio", "region_radio", "region_radio"},
            {"truck_parking", "truck_parking", "truck_parking"},
            {"truck_rest_area", "truck_rest", "truck_rest_area"},
            {"public_rest_area", "public_rest", "public_rest_area"},
            {"snowplow", "snowplow", "snowplow"},
            {"pdot_low_bridges", "penndotlowbridges", "penndotlowbridges"},
            {"pdot_posted_bridges", "penndotpostedbridges", "penndotpostedbridges"},
            {"vehicle_restrictions", "vehicle_restrictions", "vehicle_restrictions"},
            {"speed_restrictions", "speed_restrictions", "speed_restrictions"},
            {"schoolbus", "schoolbus", "schoolbus"},
            {"parkwaysalert", "parkwaysalert", "parkwaysalert"},
            {"bridgealert", "bridgealert", "bridgealert"},
            {"bridges", "bridges", "bridges"},
            {"wildlife_alert", "wildlife_alert", "wildlife_alert"}};

    /**
     * Read with the same index as ALERTS, so both arrays must keep the same length and order; a
     * new ALERTS row needs its title at the same position.
     */
    private static final int[] TITLES = {
            R.string.incident_layer_name, R.string.hazard_layer_name, R.string.roadwork_layer_name,
            R.string.construction_layer_name, R.string.message_signs_layer_name, R.string.safety_message_layer_name,
            R.string.special_events_layer_name, R.string.travel_advice_layer_name, R.string.weather_incident_layer_name,
            R.string.weather_closure_layer_name, R.string.weather_alerts_layer_name, R.string.weather_warning_layer_name,
            R.string.congestion_layer_name, R.string.curvespeed_layer_name, R.string.traffic_speed_layer_name,
            R.string.workzone_layer_name, R.string.closures_layer_name, R.string.road_condition_layer_name,
            R.string.radio_event_layer_name, R.string.region_radio_alert, R.string.truck_parking_layer_name,
            R.string.truck_rest_layer_name, R.string.public_rest_layer_name, R.string.snowplow_layer_name,
            R.string.low_bridges_alert, R.string.posted_bridges_alert, R.string.vehicle_restrictions_alert,
            R.string.speed_restrictions_alert, R.string.school_bus_alert, R.string.parkway_layer_name,
            R.string.height_restriction_layer_name, R.string.bridge_restriction_layer_name, R.string.wildlife_layer_name};

    private LinearLayout llAutoAlertFilter, llAlertsFilter;
    private TextView tvTitle, tvHint;
    private ImageView backButton;
    private Button tvSave;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_alert_filter);
        llAutoAlertFilter = findViewById(R.id.ll_auto_alert_filter);
        llAlertsFilter = findViewById(R.id.ll_alerts_filter);
        tvTitle = findViewById(R.id.tv_title);
        tvHint = findViewById(R.id.tv_auto_alert_hint);
        backButton = findViewById(R.id.btn_back);
        tvSave = findViewById(R.id.tv_save);

        Set<String> shownToggles = new HashSet<>();
        // Rows are checked in order, so when two rows share a toggle, the first enabled one gives
        // the switch its title.
        for (int i = 0; i < ALERTS.length; i++) {
            // Example: the roadwork and active_roadwork rows both give
            // "auto_alert_roadwork_toggle". If only active_roadwork is enabled, the switch appears
            // under the construction title.
            String toggleKey = "auto_alert_" + ALERTS[i][1] + "_toggle";
            // Two alerts sharing one toggle get a single switch.
            if (!TAConfigurations.getBoolean("enable_feature_auto_alert_" + ALERTS[i][0], false) || !shownToggles.add(toggleKey)) {
                continue;
            }
            SwitchCompat swAlert = new SwitchCompat(this);
            // A configured override replaces the string resource title; the empty default falls
            // back to TITLES.
            String overrideTitle = TAConfigurations.getString(ALERTS[i][0] + "_alert_filter_override_title", "");
            swAlert.setText(overrideTitle.isEmpty() ? getString(TITLES[i]) : overrideTitle);
            // Only icon names found in titleIconMapping set a left drawable; an unknown or empty
            // name leaves the switch without an icon.
            Integer icon = Utilities.titleIconMapping.get(TAConfigurations.getString(ALERTS[i][0] + "_alert_filter_override_icon_name", ""));
            if (icon != null) {
                swAlert.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
            }
            // The switch shows the saved toggle, or else the stored default, or else true. For the
            // hazard row, the default key is "auto_alert_harzards_toggle_default".
            swAlert.setChecked(TAConfigurations.getBoolean(toggleKey, TAConfigurations.getBoolean("auto_alert_" + ALERTS[i][2] + "_toggle_default", true)));
            // Changes are saved at once, which is why Save and back both simply finish.
            swAlert.setOnCheckedChangeListener((buttonView, isChecked) -> TAConfigurations.setBoolean(toggleKey, isChecked));
            llAlertsFilter.addView(swAlert);
        }

        backButton.setOnClickListener(v -> finish());
        tvSave.setOnClickListener(v -> finish());
        // Runs after the switches are added, so they receive the theme's text color.
        setupWidgets();
    }

    /**
     * Every exit records that the filter was shown. During onboarding nothing lies below this
     * screen (each onboarding screen finishes itself), so the onboarding goes on from here.
     */
    @Override
    public void finish() {
        // Set on every exit, whether by back, Save or the system.
        TAConfigurations.setBoolean("auto_alert_shown", true);
        // When nothing lies below this screen, the next onboarding screen is opened before this
        // one closes.
        if (isTaskRoot()) {
            DisclaimerActivity.goToNextOnboardingScreen(this);
        }
        super.finish();
    }

    @Override
    protected void setupWidgets() {
        // Without a loaded theme, one reload is tried; if it fails, the views keep their layout
        // colors.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme theme = MyApplication.getInstance().configTheme;
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        int foregroundColor = Color.parseColor(theme.getColor().getForegroundColor());
        int backgroundColor = Color.parseColor(theme.getColor().getPrimaryBackgroundColor());

        llAutoAlertFilter.setBackgroundColor(backgroundColor);
        tvTitle.setTextColor(foregroundColor);
        tvHint.setTextColor(foregroundColor);
        backButton.setColorFilter(foregroundColor);
        tvSave.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(theme.getColor().getPrimaryColor())));
        tvSave.setTextColor(backgroundColor);
        // The cast holds because onCreate adds only SwitchCompat views to this layout.
        for (int i = 0; i < llAlertsFilter.getChildCount(); i++) {
            ((SwitchCompat) llAlertsFilter.getChildAt(i)).setTextColor(foregroundColor);
        }
    }

    @Override
    protected void onThemeChanged() {
        // Recolors the existing views in place; the switches are not rebuilt.
        setupWidgets();
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }
}
