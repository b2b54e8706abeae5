/*
 * Builds the rows of a map-layer picker, one row per feature type, each inflated from the shared
 * item_layer layout with an icon, a title and a switch. Every add method first checks its own
 * enable_feature flag in TAConfigurations; when the flag is on it styles the title with the
 * caller's color, font asset and dp size, tints the switch, and seeds the switch from a stored
 * visibility key. It then makes the whole row forward taps to toggleLayerButton. A DetailLayer,
 * when given, can override the icon, the title (default language only) and the row tag. The
 * allow_multiple_group_selection flag decides whether the row goes into the container passed in or
 * into the activity's own llLayers, so that field must already be set before any add method runs
 * with the flag off.
 */
package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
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
 * Main activity of the application.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Activity-level list that receives every row while allow_multiple_group_selection is false;
     * methods whose parameter is also named llLayers reach it as this.llLayers.
     */
    private LinearLayout llLayers;
    /**
     * Holds the switch of the most recently built aerodrome row; that row's click listener reads
     * this field at click time rather than a captured local.
     */
    private SwitchCompat aerodromesToggleButton;
    /**
     * Assigned from a local in addSafetyMessageLayer; the row's listener uses that local, so this
     * field only mirrors the newest safety-message switch.
     */
    private SwitchCompat safetyMessageToggleButton;
    /**
     * Newest snowplow switch; the snowplow row's listener reads this field when tapped, so it acts
     * on whatever switch the field holds at that moment.
     */
    private SwitchCompat snowplowToggleButton;
    /**
     * Newest variable-speed switch, read by that row's listener at click time.
     */
    private SwitchCompat variableSpeedToggleButton;
    /**
     * Newest welcome-center switch, read by that row's listener at click time.
     */
    private SwitchCompat welcomeCenterToggleButton;
    /**
     * Newest express-lanes switch, read by that row's listener at click time.
     */
    private SwitchCompat expressLanesToggleButton;
    /**
     * Mirrors the local switch of the last hazard row built; the listener itself uses the captured
     * local.
     */
    private SwitchCompat hazardToggleButton;
    /**
     * Mirrors the local switch of the last travel-advice row built; the listener itself uses the
     * captured local.
     */
    private SwitchCompat travelAdviceToggleButton;

    /**
     * Method to add hazard types layer.
     * @param layerColorStr color as string for hazard types.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param rclLayers linearlayout view for multiple group selection.
     */
    private void addHazardLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout rclLayers) {
        // Base name used for the switch tag, the fallback row tag and both visibility keys,
        // exactly as written, so the keys become "layer_harzards_toggle" and
        // "layer_harzards_toggle_default".
        final String layerName = "harzards";
        // The flag defaults to false, so nothing is built unless configuration enables it; in that
        // case no view is added and hazardToggleButton keeps its previous value.
        if (TAConfigurations.getBoolean("enable_feature_harzards", false)) {
            // Inflated without a parent, so the row is detached until one of the addView calls
            // below attaches it to exactly one container.
            View clHazardLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = clHazardLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clHazardLayer.findViewById(R.id.tv_layer_name);
            SwitchCompat swToggle = clHazardLayer.findViewById(R.id.sw_layer_toggle);
            // The field is overwritten on each call, but the listener below captures the local
            // swToggle, so every hazard row keeps driving its own switch.
            hazardToggleButton = swToggle;

            // A custom icon is used only when the DetailLayer exists, names an icon, and that name
            // is a key in titleIconMapping; a null layer, null icon or unmapped name all fall back
            // to the built-in hazard drawable.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_hazards);
            }

            // The DetailLayer title is shown only while the app runs in its default language; in
            // any other language, or with no title, the localized string resource is used.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.hazard_layer_name);
            }

            // The row tag prefers the DetailLayer id, but the switch tag set further down is
            // always layerName, so the two can differ: an id of "hz1" tags the row "hz1" while the
            // switch stays "harzards".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clHazardLayer.setTag(layerObject.getLayerId());
            } else {
                clHazardLayer.setTag(layerName);
            }
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse, which would abort building
            // the row.
            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            // The font path is built from the name, so "Roboto" loads "fonts/Roboto.ttf"; a name
            // with no matching asset makes createFromAsset throw, and the font is loaded again on
            // every call.
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            // The size is taken as dp, so 16 renders as 16dp scaled by screen density but not by
            // the user's font-size setting.
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            swToggle.setTag(layerName);
            swToggle.setThumbTintList(thumbTintList);
            swToggle.setTrackTintList(trackTintList);
            // Builds "layer_harzards_toggle"; the same string is handed to the listener so a tap
            // and the initial state refer to one stored setting.
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            // The default comes from a second key with "_default" appended and is true when that
            // key is absent, so a layer starts visible unless configuration says otherwise.
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // Tints are applied before this call, so the switch already has its colors when its
            // initial checked state is set from the key and default.
            initToggleLayerButton(swToggle, layerVisibilityKey, isVisible);
            clHazardLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap target is the whole row; toggleLayerButton gets the row view, its
                    // switch and the visibility key together.
                    toggleLayerButton(view, swToggle, layerVisibilityKey);
                }
            });
            // With multiple group selection on, the row goes into the rclLayers argument;
            // otherwise into the activity's llLayers field, and the argument is ignored.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                rclLayers.addView(clHazardLayer);
            } else {
                llLayers.addView(clHazardLayer);
            }
        }
    }

    /**
     * Method to add travel advice layer.
     * @param layerColorStr color as string for travel advice layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param rclLayers linearlayout view for multiple group selection.
     */
    private void addTravelAdviceLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout rclLayers) {
        // Produces the keys "layer_traveladvice_toggle" and "layer_traveladvice_toggle_default",
        // and the fallback row and switch tag "traveladvice".
        final String layerName = "traveladvice";
        // Off by default; with "enable_feature_traveladvice" unset the method adds nothing.
        if (TAConfigurations.getBoolean("enable_feature_traveladvice", false)) {
            View clTravelAdvice = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = clTravelAdvice.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clTravelAdvice.findViewById(R.id.tv_layer_name);
            SwitchCompat swToggle = clTravelAdvice.findViewById(R.id.sw_layer_toggle);
            // The listener captures the local swToggle, so this field only records the newest
            // travel-advice switch.
            travelAdviceToggleButton = swToggle;

            // Falls back to ic_layer_advice for a null layer, missing icon name or a name absent
            // from titleIconMapping.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_advice);
            }

            // Configured title only in the default language; otherwise travel_advice_layer_name.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.travel_advice_layer_name);
            }

            // Row tag is the DetailLayer id when present, else "traveladvice"; the switch tag is
            // always "traveladvice".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clTravelAdvice.setTag(layerObject.getLayerId());
            } else {
                clTravelAdvice.setTag(layerName);
            }
            // An unparseable color string throws IllegalArgumentException here, before the font or
            // switch is set up.
            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            swToggle.setTag(layerName);
            swToggle.setThumbTintList(thumbTintList);
            swToggle.setTrackTintList(trackTintList);
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // Initial state comes from the stored key with a default read from the "_default" key,
            // true when unset.
            initToggleLayerButton(swToggle, layerVisibilityKey, isVisible);
            clTravelAdvice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, swToggle, layerVisibilityKey);
                }
            });
            // Multiple-group mode uses the rclLayers argument, otherwise the llLayers field.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                rclLayers.addView(clTravelAdvice);
            } else {
                llLayers.addView(clTravelAdvice);
            }
        }
    }

    /**
     * Method to add safety message layer.
     * @param layerColorStr color as string for safety message layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param llLayers linearlayout view for multiple group selection.
     */
    private void addSafetyMessageLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout llLayers) {
        // Keys become "layer_safetymessage_toggle" and "layer_safetymessage_toggle_default".
        final String layerName = "safetymessage";
        // Built only when "enable_feature_safetymessage" is true; the default is false.
        if (TAConfigurations.getBoolean("enable_feature_safetymessage", false)) {
            View clSafetyMessageLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = clSafetyMessageLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clSafetyMessageLayer.findViewById(R.id.tv_layer_name);
            SwitchCompat swToggle = clSafetyMessageLayer.findViewById(R.id.sw_layer_toggle);
            // The field is overwritten per call; the row's listener captures the local swToggle
            // instead.
            safetyMessageToggleButton = swToggle;

            // Unknown or missing icon names fall back to ic_layer_safetymessage.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_safetymessage);
            }

            // Non-default languages always get safety_message_layer_name even when a title is
            // configured.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.safety_message_layer_name);
            }

            // Row tag uses the layer id when present; the switch tag set below stays
            // "safetymessage".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clSafetyMessageLayer.setTag(layerObject.getLayerId());
            } else {
                clSafetyMessageLayer.setTag(layerName);
            }

            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            // The switch carries layerName, not the DetailLayer id, so code that reads switch tags
            // sees the fixed name.
            swToggle.setTag(layerName);
            swToggle.setThumbTintList(thumbTintList);
            swToggle.setTrackTintList(trackTintList);
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // Starts checked or unchecked from the stored setting, defaulting to true when no
            // "_default" entry exists.
            initToggleLayerButton(swToggle, layerVisibilityKey, isVisible);
            clSafetyMessageLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, swToggle, layerVisibilityKey);
                }
            });
            // The parameter here is named llLayers and shadows the field, so the unqualified name
            // is the container passed in.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llLayers.addView(clSafetyMessageLayer);
            } else {
                // this.llLayers is needed to reach the activity's list past the shadowing
                // parameter; dropping "this." would add the row to the argument in both branches.
                this.llLayers.addView(clSafetyMessageLayer);
            }
        }
    }

    /**
     * Method to add variable speed layer.
     * @param layerColorStr color as string for variable speed layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param rclLayers linearlayout view for multiple group selection.
     */
    private void addVariableSpeedLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout rclLayers) {
        // Keys become "layer_variablespeed_toggle" and "layer_variablespeed_toggle_default".
        final String layerName = "variablespeed";
        // Built only when "enable_feature_variablespeed" is true.
        if (TAConfigurations.getBoolean("enable_feature_variablespeed", false)) {
            View clVariableSpeedLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = clVariableSpeedLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clVariableSpeedLayer.findViewById(R.id.tv_layer_name);
            // The switch is stored straight into the field, and the listener below reads that
            // field when tapped, not a captured local.
            variableSpeedToggleButton = clVariableSpeedLayer.findViewById(R.id.sw_layer_toggle);

            // Unmapped or missing icon names fall back to ic_layer_variablespeedsigns.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_variablespeedsigns);
            }

            // The configured title applies only in the default language; otherwise
            // variable_speed_layer_name.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.variable_speed_layer_name);
            }

            // The row tag prefers the layer id; the switch tag is always "variablespeed".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clVariableSpeedLayer.setTag(layerObject.getLayerId());
            } else {
                clVariableSpeedLayer.setTag(layerName);
            }

            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            variableSpeedToggleButton.setTag(layerName);
            variableSpeedToggleButton.setThumbTintList(thumbTintList);
            variableSpeedToggleButton.setTrackTintList(trackTintList);
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // Initial switch state comes from the stored key, with true as the default when
            // nothing is configured.
            initToggleLayerButton(variableSpeedToggleButton, layerVisibilityKey, isVisible);
            clVariableSpeedLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // variableSpeedToggleButton is read at tap time, so the switch acted on is
                    // whichever one the field holds then.
                    toggleLayerButton(view, variableSpeedToggleButton, layerVisibilityKey);
                }
            });
            // Multiple-group mode adds to rclLayers, otherwise to the llLayers field.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                rclLayers.addView(clVariableSpeedLayer);
            } else {
                llLayers.addView(clVariableSpeedLayer);
            }
        }
    }

    /**
     * Method to add snowplow layer.
     * @param layerColorStr color as string for snowplow layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param llLayers linearlayout view for multiple group selection.
     */
    private void addSnowplowLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout llLayers) {
        // Keys become "layer_snowplow_toggle" and "layer_snowplow_toggle_default", the same
        // literals read again below for the tail view.
        final String layerName = "snowplow";
        // Built only when "enable_feature_snowplow" is true.
        if (TAConfigurations.getBoolean("enable_feature_snowplow", false)) {
            View clSnowplowLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView ivLayerType = clSnowplowLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clSnowplowLayer.findViewById(R.id.tv_layer_name);
            // Stored directly in the field; the listener reads the field at click time.
            snowplowToggleButton = clSnowplowLayer.findViewById(R.id.sw_layer_toggle);

            // Unmapped or missing icon names fall back to ic_layer_snowplow.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_snowplow);
            }

            // The configured title applies only in the default language; otherwise
            // snowplow_layer_name.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.snowplow_layer_name);
            }

            // The row tag prefers the layer id; the switch tag is always "snowplow".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clSnowplowLayer.setTag(layerObject.getLayerId());
            } else {
                clSnowplowLayer.setTag(layerName);
            }

            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            snowplowToggleButton.setTag(layerName);
            snowplowToggleButton.setThumbTintList(thumbTintList);
            snowplowToggleButton.setTrackTintList(trackTintList);
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // The initial state comes from "layer_snowplow_toggle", defaulting through
            // "layer_snowplow_toggle_default" to true.
            initToggleLayerButton(snowplowToggleButton, layerVisibilityKey, isVisible);
            clSnowplowLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs first so that the setting read below reflects anything this call
                    // stores, keeping the tail in step with the switch.
                    toggleLayerButton(view, snowplowToggleButton, layerVisibilityKey);
                    // Looked up under the tapped row; findViewById returns null when the row has
                    // no such view, and then the tail step is skipped.
                    LinearLayout snowPlowTail = view.findViewById(R.id.snow_plow_tail_layout);
                    if (snowPlowTail != null) {
                        // Reads the stored toggle, falling back to the "_default" key and then to
                        // true, exactly as the initial state was chosen.
                        if (TAConfigurations.getBoolean("layer_snowplow_toggle", TAConfigurations.getBoolean("layer_snowplow_toggle_default", true))) {
                            snowPlowTail.setVisibility(View.VISIBLE);
                        } else {
                            // GONE rather than INVISIBLE, so the hidden tail frees its space in
                            // the row.
                            snowPlowTail.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Sets the tail's visibility once at build time, so it matches the stored setting
            // before any tap.
            LinearLayout snowPlowTail = clSnowplowLayer.findViewById(R.id.snow_plow_tail_layout);
            if (snowPlowTail != null) {
                if (TAConfigurations.getBoolean("layer_snowplow_toggle", TAConfigurations.getBoolean("layer_snowplow_toggle_default", true))) {
                    snowPlowTail.setVisibility(View.VISIBLE);
                } else {
                    snowPlowTail.setVisibility(View.GONE);
                }
            }
            // The parameter shadows the llLayers field; the else branch uses this.llLayers to
            // reach the activity's list.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llLayers.addView(clSnowplowLayer);
            } else {
                this.llLayers.addView(clSnowplowLayer);
            }
        }
    }

    /**
     * Method to add express lane layer.
     * @param layerColorStr color as string for express lane layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param llLayers linearlayout view for multiple group selection.
     */
    private void addExpessLaneLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout llLayers) {
        // Keys become "layer_express_lanes_toggle" and "layer_express_lanes_toggle_default"; the
        // feature flag is "enable_feature_express_lanes".
        final String layerName = "express_lanes";
        // Off by default, so nothing is added unless the flag is set.
        if (TAConfigurations.getBoolean("enable_feature_express_lanes", false)) {
            View clExpressLanesLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = clExpressLanesLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clExpressLanesLayer.findViewById(R.id.tv_layer_name);
            // Stored in the field and read by the listener at tap time.
            expressLanesToggleButton = clExpressLanesLayer.findViewById(R.id.sw_layer_toggle);

            // Unmapped or missing icon names fall back to ic_layer_express.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_express);
            }

            // The configured title applies only in the default language; otherwise
            // express_lanes_layer_name.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.express_lanes_layer_name);
            }

            // The row tag prefers the layer id; the switch tag is always "express_lanes".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clExpressLanesLayer.setTag(layerObject.getLayerId());
            } else {
                clExpressLanesLayer.setTag(layerName);
            }

            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            expressLanesToggleButton.setTag(layerName);
            expressLanesToggleButton.setThumbTintList(thumbTintList);
            expressLanesToggleButton.setTrackTintList(trackTintList);
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // The initial state comes from the stored key, true when neither it nor its "_default"
            // entry is set.
            initToggleLayerButton(expressLanesToggleButton, layerVisibilityKey, isVisible);
            clExpressLanesLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, expressLanesToggleButton, layerVisibilityKey);
                }
            });
            // The shadowing parameter is the multiple-group container; the field is reached
            // through this.llLayers.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llLayers.addView(clExpressLanesLayer);
            } else {
                this.llLayers.addView(clExpressLanesLayer);
            }
        }
    }

    /**
     * Method to add welcome center layer.
     * @param layerColorStr color as string for welcome center layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param llLayers linearlayout view for multiple group selection.
     */
    private void addWelcomeCenterLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout llLayers) {
        // All keys and tags use "infocenter": flag "enable_feature_infocenter", visibility key
        // "layer_infocenter_toggle".
        final String layerName = "infocenter";
        // Built only when the infocenter flag is true.
        if (TAConfigurations.getBoolean("enable_feature_infocenter", false)) {
            View clWelcomeCenterLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView ivLayerType = clWelcomeCenterLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clWelcomeCenterLayer.findViewById(R.id.tv_layer_name);
            // Stored in the field and read by the listener at tap time.
            welcomeCenterToggleButton = clWelcomeCenterLayer.findViewById(R.id.sw_layer_toggle);

            // Unmapped or missing icon names fall back to ic_layer_infocenter.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_infocenter);
            }

            // The configured title applies only in the default language; otherwise
            // welcomecenter_layer_name.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.welcomecenter_layer_name);
            }

            // The row tag prefers the layer id; the switch tag is always "infocenter".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clWelcomeCenterLayer.setTag(layerObject.getLayerId());
            } else {
                clWelcomeCenterLayer.setTag(layerName);
            }

            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            welcomeCenterToggleButton.setTag(layerName);
            welcomeCenterToggleButton.setThumbTintList(thumbTintList);
            welcomeCenterToggleButton.setTrackTintList(trackTintList);
            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // The initial state comes from "layer_infocenter_toggle", defaulting to true.
            initToggleLayerButton(welcomeCenterToggleButton, layerVisibilityKey, isVisible);
            clWelcomeCenterLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, welcomeCenterToggleButton, layerVisibilityKey);
                }
            });
            // Multiple-group mode uses the argument; otherwise the activity field through
            // this.llLayers.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llLayers.addView(clWelcomeCenterLayer);
            } else {
                this.llLayers.addView(clWelcomeCenterLayer);
            }
        }
    }

    /**
     * Method to add aerodrome layer.
     * @param layerColorStr color as string for aerodrome layer.
     * @param fontName font name used in the layer.
     * @param textSize  font size used in the layer.
     * @param thumbTintList colorstate list for thumb tint
     * @param trackTintList colorstate list for track tint
     * @param layerObject contains layer specific attribute values
     * @param llLayers linearlayout view for multiple group selection.
     */
    private void addAerodromeLayer(final String layerColorStr, final String fontName, final int textSize, final ColorStateList thumbTintList, final ColorStateList trackTintList, final DetailLayer layerObject, final LinearLayout llLayers) {
        // Keys become "layer_aerodrome_toggle" and "layer_aerodrome_toggle_default"; the flag is
        // "enable_feature_aerodrome".
        final String layerName = "aerodrome";
        // Off by default, so nothing is added unless the flag is set.
        if (TAConfigurations.getBoolean("enable_feature_aerodrome", false)) {
            View clAerodromeLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = clAerodromeLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = clAerodromeLayer.findViewById(R.id.tv_layer_name);
            // Stored in the field and read by the listener at tap time.
            aerodromesToggleButton = clAerodromeLayer.findViewById(R.id.sw_layer_toggle);

            // Unmapped or missing icon names fall back to ic_layer_aerodrome.
            if (layerObject != null && layerObject.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layerObject.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layerObject.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_aerodrome);
            }

            // Outside the default language, or without a configured title, the
            // road_condition_pop_up_title resource is shown.
            if (layerObject != null && layerObject.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layerObject.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.road_condition_pop_up_title);
            }

            // The row tag prefers the layer id; the switch tag is always "aerodrome".
            if (layerObject != null && layerObject.getLayerId() != null) {
                clAerodromeLayer.setTag(layerObject.getLayerId());
            } else {
                clAerodromeLayer.setTag(layerName);
            }

            tvLayerName.setTextColor(Color.parseColor(layerColorStr));
            Typeface face = Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf");
            tvLayerName.setTypeface(face, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            aerodromesToggleButton.setTag(layerName);
            aerodromesToggleButton.setThumbTintList(thumbTintList);
            aerodromesToggleButton.setTrackTintList(trackTintList);

            String layerVisibilityKey = "layer_" + layerName + "_toggle";
            boolean isVisible = TAConfigurations.getBoolean(layerVisibilityKey + "_default", true);
            // The initial state comes from the stored key, true when nothing is configured.
            initToggleLayerButton(aerodromesToggleButton, layerVisibilityKey, isVisible);
            clAerodromeLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, aerodromesToggleButton, layerVisibilityKey);
                }
            });
            // The shadowing parameter receives the row in multiple-group mode; otherwise
            // this.llLayers does.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llLayers.addView(clAerodromeLayer);
            } else {
                this.llLayers.addView(clAerodromeLayer);
            }
        }
    }

}
