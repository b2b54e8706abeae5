/*
 * Builds the rows of a map-layer list, one row per layer type, and each row carries an icon, a
 * title and an on/off switch. Every add method runs only when its own feature flag is on. It fills
 * the row from an optional DetailLayer and falls back to built-in resources, then styles the title
 * from the caller's color, font and size. It hands the switch to initToggleLayerButton with a
 * stored-state key and a configured default, and wires a row click to toggleLayerButton and, for
 * most layers, to toggleAssociatedLayers. The finished row goes either into the caller's group
 * layout or into the shared llLayers list, depending on allow_multiple_group_selection.
 */
package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * The activity declares itself as the callback for text-to-speech start-up, Maps SDK
 * initialisation and TsPermissions results, so it is the one object those services report back to.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Shared container for layer rows when allow_multiple_group_selection is false; every add
     * method adds to it directly in that case, so it must be assigned before any of them runs with
     * the flag off, or addView throws a NullPointerException.
     */
    private LinearLayout llLayers;
    /**
     * Each switch field below holds the switch from the most recently built row of its layer type.
     * Each add method reassigns it on every call, and the row's click listener reads the field
     * when clicked, not when built.
     */
    private SwitchCompat roadWeatherAlertsToggleButton;
    private SwitchCompat scenicBywaysToggleButton;
    private SwitchCompat specialEventsToggleButton;
    private SwitchCompat weatherAlertsToggleButton;
    private SwitchCompat weatherClosureToggleButton;
    private SwitchCompat weatherIncidentToggleButton;
    private SwitchCompat weatherWarningToggleButton;
    private SwitchCompat wildlifeAlertsToggleButton;

    /**
     * Adds the special-events row, only when enable_feature_specialevent is true (default false).
     * specialeventLayer may be null, and then every property falls back to a built-in icon, string
     * and tag. layerTitleColor must be a color string Color.parseColor accepts. layerTitleFont
     * must name a .ttf file under the assets fonts folder. parentLayout is used only when multiple
     * group selection is allowed.
     */
    private void addSpecialEventsLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer specialeventLayer, final LinearLayout parentLayout) {
        // With the flag absent from configuration the default false applies, so nothing is built
        // and no switch field is touched.
        if (TAConfigurations.getBoolean("enable_feature_specialevent", false)) {
            // Inflated with a null parent, so root layout params from item_layer are not applied.
            // The row gets default params when it is added to its container at the end.
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            // Stored in the field, not a local, because the click listener below looks the switch
            // up through the field at click time.
            this.specialEventsToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            // The containsKey check also guards the next line: get returns an Integer that is
            // unboxed for setImageResource, and a missing key would unbox null and throw.
            if (specialeventLayer != null && (specialeventLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(specialeventLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(specialeventLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_layer_events);
            }
            // A configured title is used only in the default language, so other languages always
            // show the translated string resource instead of the untranslated configured text.
            if (specialeventLayer != null && specialeventLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(specialeventLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.special_events_layer_name);
            }
            // The row is tagged with the configured layer id when one exists, while the switch
            // below always gets the fixed local id. Code reading these tags therefore sees up to
            // two different identifiers for the same layer.
            if (specialeventLayer != null && specialeventLayer.getLayerId() != null) {
                inflate.setTag(specialeventLayer.getLayerId());
            } else {
                inflate.setTag("specialevent");
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty value, and that aborts the whole row build.
            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            // The font path is built from the name, so "Roboto" becomes "fonts/Roboto.ttf". If
            // that asset is missing, createFromAsset throws, and nothing is caught here.
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            // Style 1 is Typeface.BOLD, so the loaded font is always shown bold.
            layerTitle.setTypeface(fromAsset, 1);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so a layerTitleSize of 16 renders as 16 dp
            // and scales with screen density, not with the user's font-size setting.
            layerTitle.setTextSize(1, layerTitleSize);
            // The switch tag is always the local id "specialevent", whatever layer id the row
            // itself carries.
            this.specialEventsToggleButton.setTag("specialevent");
            this.specialEventsToggleButton.setThumbTintList(thumbColorStateList);
            this.specialEventsToggleButton.setTrackTintList(trackColorStateList);
            // The stored-state key and a default of true (unless configured otherwise) go to
            // initToggleLayerButton, which sets the switch's starting state.
            this.initToggleLayerButton(this.specialEventsToggleButton, "layer_specialevent_toggle", TAConfigurations.getBoolean("layer_specialevent_toggle_default", true));
            // The whole row is clickable, not just the switch. The click passes the row view, so
            // the handler receives the row's tag, which may be the configured layer id.
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // Unlike most rows here, a special-events click calls only toggleLayerButton
                    // and does not go on to toggleAssociatedLayers.
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.specialEventsToggleButton, "layer_specialevent_toggle");
                }
            });
            // With grouping enabled the row goes under the caller's group layout. Otherwise it
            // goes to llLayers, and parentLayout is ignored.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the scenic-byways row when enable_feature_scenicbyway is true (default false). It uses
     * the same sequence and fallbacks as the other add methods, with "scenicbyway" as its local
     * tag and "layer_scenicbyway_toggle" as its state key.
     */
    private void addScenicBywaysLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer scenicbywayLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_scenicbyway", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            this.scenicBywaysToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            // If a custom layer icon has been configured and is mapped, set it
            if (scenicbywayLayer != null && (scenicbywayLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(scenicbywayLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(scenicbywayLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_layer_road_weather_alerts);
            }
            // If a custom title text has been configured and the current language is the default language, set it
            if (scenicbywayLayer != null && scenicbywayLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(scenicbywayLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.scenic_byways_layer_name);
            }
            // If a custom layer id has been configured, set it. Otherwise tag with the local layer id
            if (scenicbywayLayer != null && scenicbywayLayer.getLayerId() != null) {
                inflate.setTag(scenicbywayLayer.getLayerId());
            } else {
                inflate.setTag("scenicbyway");
            }

            // A bad color string here throws before the switch is configured, so a configuration
            // error leaves no row at all rather than a half-styled one.
            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            // The fixed switch tag "scenicbyway" stays the same even when the row is tagged with a
            // configured id.
            this.scenicBywaysToggleButton.setTag("scenicbyway");
            this.scenicBywaysToggleButton.setThumbTintList(thumbColorStateList);
            this.scenicBywaysToggleButton.setTrackTintList(trackColorStateList);
            // The state key and the configured default both go to initToggleLayerButton. Only the
            // default's key ends in _default, so the two must stay paired by name.
            this.initToggleLayerButton(this.scenicBywaysToggleButton, "layer_scenicbyway_toggle", TAConfigurations.getBoolean("layer_scenicbyway_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // As with special events, the scenic-byways click calls only
                    // toggleLayerButton, so no associated layers change with it.
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.scenicBywaysToggleButton, "layer_scenicbyway_toggle");
                }
            });
            // The allow_multiple_group_selection flag is read again on every call. Its default of
            // false means rows land in llLayers unless grouping is turned on.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the road-weather-alerts row when enable_feature_road_weather_alerts is true (default
     * false). Its local tag and key stem is "road_weather_alerts", and its row click also updates
     * associated layers.
     */
    private void addRoadWeatherAlertsLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer roadWeatherLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_road_weather_alerts", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            // Reassigning the field means that after a second call, clicks on the first row act on
            // the second row's switch, since the listener reads the field.
            this.roadWeatherAlertsToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            if (roadWeatherLayer != null && (roadWeatherLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(roadWeatherLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(roadWeatherLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_layer_road_weather_alerts);
            }
            if (roadWeatherLayer != null && roadWeatherLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(roadWeatherLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.road_weather_alerts_layer_name);
            }
            // A configured id replaces "road_weather_alerts" on the row only. The switch tag below
            // keeps the local id.
            if (roadWeatherLayer != null && roadWeatherLayer.getLayerId() != null) {
                inflate.setTag(roadWeatherLayer.getLayerId());
            } else {
                inflate.setTag("road_weather_alerts");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            this.roadWeatherAlertsToggleButton.setTag("road_weather_alerts");
            this.roadWeatherAlertsToggleButton.setThumbTintList(thumbColorStateList);
            this.roadWeatherAlertsToggleButton.setTrackTintList(trackColorStateList);
            // Like every add method, this hands the switch to initToggleLayerButton before
            // attaching the click listener, so setting up the starting state does not pass through
            // the row click handler.
            this.initToggleLayerButton(this.roadWeatherAlertsToggleButton, "layer_road_weather_alerts_toggle", TAConfigurations.getBoolean("layer_road_weather_alerts_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The switch state is toggled first, then associated layers are updated with
                    // the fixed local id rather than the row's tag. The row's tag still travels
                    // along through the view argument.
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.roadWeatherAlertsToggleButton, "layer_road_weather_alerts_toggle");
                    MainActivity.this.toggleAssociatedLayers(view, "road_weather_alerts");
                }
            });
            // With grouping, the road-weather row joins the caller's group. Otherwise it is
            // appended to llLayers after any rows added before it.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the weather-warning row when enable_feature_weather_warning is true (default false). It
     * uses "weather_warning" for the fallback tag, switch tag, state key stem and associated-layer
     * id.
     */
    private void addWeatherWarningLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer weatherWarningLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_weather_warning", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            this.weatherWarningToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            if (weatherWarningLayer != null && (weatherWarningLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(weatherWarningLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(weatherWarningLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_layer_road_weather_alerts);
            }
            // A null DetailLayer, a null title or a non-default language each lead to the
            // weather_warning_layer_name string resource.
            if (weatherWarningLayer != null && weatherWarningLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(weatherWarningLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.weather_warning_layer_name);
            }
            if (weatherWarningLayer != null && weatherWarningLayer.getLayerId() != null) {
                inflate.setTag(weatherWarningLayer.getLayerId());
            } else {
                inflate.setTag("weather_warning");
            }

            // The title color, font and size come from the caller and are shared by every row, so
            // all layer titles look alike.
            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            this.weatherWarningToggleButton.setTag("weather_warning");
            this.weatherWarningToggleButton.setThumbTintList(thumbColorStateList);
            this.weatherWarningToggleButton.setTrackTintList(trackColorStateList);
            // The default comes from layer_weather_warning_toggle_default and falls back to true.
            // A layer is therefore shown as on the first time unless configuration turns it off.
            this.initToggleLayerButton(this.weatherWarningToggleButton, "layer_weather_warning_toggle", TAConfigurations.getBoolean("layer_weather_warning_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    // The click toggles this row's switch and then passes "weather_warning" to
                    // toggleAssociatedLayers, in that order.
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.weatherWarningToggleButton, "layer_weather_warning_toggle");
                    MainActivity.this.toggleAssociatedLayers(view, "weather_warning");
                }
            });
            // Placement follows the same rule as every other row, so one flag decides where all
            // layer rows go.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the wildlife-alert row when enable_feature_wildlife_alert is true (default false).
     * Every key, tag and associated-layer id uses the stem "wildlife_alert".
     */
    private void addWildlifeAlertsLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer wildlifeLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_wildlife_alert", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            this.wildlifeAlertsToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            // Only icon names present in Utilities.titleIconMapping are honoured. Any other
            // configured name falls back to ic_layer_wildlife.
            if (wildlifeLayer != null && (wildlifeLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(wildlifeLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(wildlifeLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_layer_wildlife);
            }
            if (wildlifeLayer != null && wildlifeLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(wildlifeLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.wildlife_layer_name);
            }
            if (wildlifeLayer != null && wildlifeLayer.getLayerId() != null) {
                inflate.setTag(wildlifeLayer.getLayerId());
            } else {
                // With no configured id the row is tagged "wildlife_alert", the same string the
                // switch and toggleAssociatedLayers receive.
                inflate.setTag("wildlife_alert");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            this.wildlifeAlertsToggleButton.setTag("wildlife_alert");
            this.wildlifeAlertsToggleButton.setThumbTintList(thumbColorStateList);
            this.wildlifeAlertsToggleButton.setTrackTintList(trackColorStateList);
            // The state key "layer_wildlife_alert_toggle" must match the key used in the click
            // handler below, or the starting state and later toggles would read and write
            // different entries.
            this.initToggleLayerButton(this.wildlifeAlertsToggleButton, "layer_wildlife_alert_toggle", TAConfigurations.getBoolean("layer_wildlife_alert_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.wildlifeAlertsToggleButton, "layer_wildlife_alert_toggle");
                    // Associated layers are toggled only after the row's own switch has been
                    // handled.
                    MainActivity.this.toggleAssociatedLayers(view, "wildlife_alert");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the weather-alerts row when enable_feature_weatheralert is true (default false). Its
     * stem is "weatheralert" with no separator, which differs from the weather_warning layer's
     * keys.
     */
    private void addWeatherAlertsLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer weatheralertLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_weatheralert", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            this.weatherAlertsToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            // The configured icon name is checked against the mapping. An unmapped name, like a
            // null layer, gives ic_layer_weatheralert.
            if (weatheralertLayer != null && (weatheralertLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(weatheralertLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(weatheralertLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_layer_weatheralert);
            }
            if (weatheralertLayer != null && weatheralertLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(weatheralertLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.weather_alerts_layer_name);
            }
            if (weatheralertLayer != null && weatheralertLayer.getLayerId() != null) {
                inflate.setTag(weatheralertLayer.getLayerId());
            } else {
                inflate.setTag("weatheralert");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            // The switch tag "weatheralert" is the same string used as the fallback row tag and
            // the associated-layer id.
            this.weatherAlertsToggleButton.setTag("weatheralert");
            this.weatherAlertsToggleButton.setThumbTintList(thumbColorStateList);
            this.weatherAlertsToggleButton.setTrackTintList(trackColorStateList);
            // The default read here applies only when the stored key has no value yet, in whatever
            // way initToggleLayerButton decides that.
            this.initToggleLayerButton(this.weatherAlertsToggleButton, "layer_weatheralert_toggle", TAConfigurations.getBoolean("layer_weatheralert_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.weatherAlertsToggleButton, "layer_weatheralert_toggle");
                    // After the switch toggles, "weatheralert" goes to toggleAssociatedLayers, so
                    // layers linked to it follow this row.
                    MainActivity.this.toggleAssociatedLayers(view, "weatheralert");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the weather-incident row when enable_feature_weatherIncident is true (default false).
     * Its keys use a camel-case stem, and configuration lookups match by exact string, so
     * "weatherincident" would not find them.
     */
    private void addWeatherIncidentLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer weatherIncidentLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_weatherIncident", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            this.weatherIncidentToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            if (weatherIncidentLayer != null && (weatherIncidentLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(weatherIncidentLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(weatherIncidentLayer.getLayerIcon()));
            } else {
                // With no usable configured icon, the row shows the ic_marker_severe_weather
                // drawable.
                layerIndicator.setImageResource(R.drawable.ic_marker_severe_weather);
            }
            if (weatherIncidentLayer != null && weatherIncidentLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(weatherIncidentLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.weather_incident_layer_name);
            }
            if (weatherIncidentLayer != null && weatherIncidentLayer.getLayerId() != null) {
                inflate.setTag(weatherIncidentLayer.getLayerId());
            } else {
                inflate.setTag("weatherIncident");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            // Switch tag, fallback row tag, state key stem and associated-layer id all use
            // "weatherIncident" with the same capitalisation.
            this.weatherIncidentToggleButton.setTag("weatherIncident");
            this.weatherIncidentToggleButton.setThumbTintList(thumbColorStateList);
            this.weatherIncidentToggleButton.setTrackTintList(trackColorStateList);
            // The key layer_weatherIncident_toggle_default supplies the starting state, falling
            // back to true.
            this.initToggleLayerButton(this.weatherIncidentToggleButton, "layer_weatherIncident_toggle", TAConfigurations.getBoolean("layer_weatherIncident_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.weatherIncidentToggleButton, "layer_weatherIncident_toggle");
                    // The incident click follows the shared order: switch first, then associated
                    // layers for "weatherIncident".
                    MainActivity.this.toggleAssociatedLayers(view, "weatherIncident");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }

    /**
     * Adds the weather-closure row when enable_feature_weatherClosure is true (default false). It
     * uses "weatherClosure" as its stem and ic_marker_weatherclosures as its fallback icon.
     */
    private void addWeatherClosureLayer(final String layerTitleColor, final String layerTitleFont, final int layerTitleSize, final ColorStateList thumbColorStateList, final ColorStateList trackColorStateList, final DetailLayer weatherClosureLayer, final LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_weatherClosure", false)) {
            final View inflate = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView layerIndicator = (ImageView) inflate.findViewById(R.id.iv_layer_type);
            final TextView layerTitle = (TextView) inflate.findViewById(R.id.tv_layer_name);
            this.weatherClosureToggleButton = (SwitchCompat) inflate.findViewById(R.id.sw_layer_toggle);

            if (weatherClosureLayer != null && (weatherClosureLayer.getLayerIcon() != null) && Utilities.titleIconMapping.containsKey(weatherClosureLayer.getLayerIcon())) {
                layerIndicator.setImageResource(Utilities.titleIconMapping.get(weatherClosureLayer.getLayerIcon()));
            } else {
                layerIndicator.setImageResource(R.drawable.ic_marker_weatherclosures);
            }
            // Configured closure titles show only in the default language. Otherwise
            // weather_closure_layer_name is used.
            if (weatherClosureLayer != null && weatherClosureLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                layerTitle.setText(weatherClosureLayer.getLayerTitle());
            } else {
                layerTitle.setText(R.string.weather_closure_layer_name);
            }
            if (weatherClosureLayer != null && weatherClosureLayer.getLayerId() != null) {
                inflate.setTag(weatherClosureLayer.getLayerId());
            } else {
                inflate.setTag("weatherClosure");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            // Each call creates a new Typeface from the same asset path, so building all eight
            // rows loads the font eight times.
            final Typeface fromAsset = Typeface.createFromAsset(this.getAssets(), "fonts/" + layerTitleFont + ".ttf");
            layerTitle.setTypeface(fromAsset, 1);
            layerTitle.setTextSize(1, layerTitleSize);
            this.weatherClosureToggleButton.setTag("weatherClosure");
            this.weatherClosureToggleButton.setThumbTintList(thumbColorStateList);
            this.weatherClosureToggleButton.setTrackTintList(trackColorStateList);
            // The state key and its _default key share the stem "layer_weatherClosure_toggle".
            // Renaming one without the other would split the starting state from the stored state.
            this.initToggleLayerButton(this.weatherClosureToggleButton, "layer_weatherClosure_toggle", TAConfigurations.getBoolean("layer_weatherClosure_toggle_default", true));
            inflate.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    MainActivity.this.toggleLayerButton(view, MainActivity.this.weatherClosureToggleButton, "layer_weatherClosure_toggle");
                    // The closure click toggles its switch and then updates layers associated with
                    // "weatherClosure".
                    MainActivity.this.toggleAssociatedLayers(view, "weatherClosure");
                }
            });
            // This is the last row builder. Like the rest, it adds one row per call, and nothing
            // here stops a second call from adding a duplicate row.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(inflate);
            } else {
                llLayers.addView(inflate);
            }
        }
    }
}
