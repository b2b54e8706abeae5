/*
 * Builds and maintains the map screen's layer panel and the forecast selector. Each add...Layer
 * method inflates one row, fills its icon, title and tag from an optional DetailLayer config entry
 * or from built-in defaults, restores its switch through initToggleLayerButton, and places the row
 * either in a caller-supplied group or in llLayers. The switches are kept in fields so that other
 * code, such as turnOffOtherLayersForTrackMyPlowHistoryIfNeeded, can switch those layers off
 * later. Feature flags read from TAConfigurations decide which rows exist and which layers get
 * turned off. refreshForcasteDrivingBg highlights whichever of the eight forecast buttons matches
 * the stored selection, then redraws the forecast polylines on mapView for that selection.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * The activity is registered as a text-to-speech init listener, a Maps SDK initialization callback
 * and a permission callback receiver; the fields below hold the views that the layer helpers
 * create, recolor or switch off.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Legend rows are shown or hidden as layers change; the traffic and road condition legends are
     * used without null checks, so they must be set before the plow history method runs.
     */
    private LinearLayout legendTrafficLayout;
    private LinearLayout legendRoadConditionLayout;
    private LinearLayout legendTrackMyPlowHistoryLayout;
    /**
     * Tile overlay for plow history; it may be null, and its cache is cleared when the other
     * layers are switched off.
     */
    private TileOverlay tackMyPlowHistoryOverlay;
    private GoogleMap mapView;
    /**
     * Holds the layer rows when allow_multiple_group_selection is off.
     */
    private LinearLayout llLayers;
    private SwitchCompat trafficToggleButton;
    /**
     * Set only when paTurnpikeForDuplicatelayers is true, and then it refers to the same switch
     * view as trafficToggleButton.
     */
    private SwitchCompat trafficToggleButtonforTurnpike;
    /**
     * Read by addTrafficLayer to decide whether the turnpike switch field is bound and
     * initialized.
     */
    private boolean paTurnpikeForDuplicatelayers;
    private LinearLayout legendWinterRoadZoneLayout;
    private SwitchCompat weatherRadarToggleButton;
    private SwitchCompat towZoneToggleButton;
    private LinearLayout legendTowZoneLayout;
    private SwitchCompat parkwayToggleButton;

    private SwitchCompat roadConditionsToggleButton;

    /**
     * The eight forecast buttons, each paired with the label at the same position on the next
     * line; refreshForcasteDrivingBg colors each pair by comparing the button's tag with the
     * stored selection.
     */
    private RelativeLayout rlForcasteOne, rlForcasteTwo, rlForcasteThree, rlForcasteFour, rlForcasteFive, rlForcasteSix, rlForcasteSeven, rlForcasteEight;

    private TextView tvForcasteOne,tvForcasteTwo,tvForcasteThree,tvForcasteFour,tvForcasteFive,tvForcasteSix, tvForcasteSeven,tvForcasteEight;

    /**
     * Acts only when both plow feature flags are on, and does nothing if either is off. It hides
     * the legends of competing layers, switches their toggles off, then shows the plow history
     * legend, so the history tiles are left without other traffic, condition or zone layers.
     */
    private void turnOffOtherLayersForTrackMyPlowHistoryIfNeeded() {
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow_history", false) && TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
            legendTrafficLayout.setVisibility(View.GONE);
            legendRoadConditionLayout.setVisibility(View.GONE);
            if (legendTowZoneLayout != null) {
                legendTowZoneLayout.setVisibility(View.GONE);
            }
            // The toggle is turned off even when the tow zone legend is null, because the two are
            // handled independently.
            turnOffTowZoneToggleButton();

            // The forecast and parkway toggles are switched off only behind their own feature
            // flags, the same flags that decide whether those rows are built.
            if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)) {
                turnOffForecastedDrivingToggleButton();
            }

            if (legendWinterRoadZoneLayout != null) {
                legendWinterRoadZoneLayout.setVisibility(View.GONE);
            }
            turnOffWinterRoadZoneToggleButton();
            turnOffTrafficConditionsToggleButton();
            turnOffRoadConditionsToggleButton();
            if (TAConfigurations.getBoolean("enable_feature_parkways", false)) {
                turnOffParkwayToggleButton();
            }
            // Clearing the tile cache makes the history overlay request its tiles again instead of
            // showing cached ones.
            if (tackMyPlowHistoryOverlay != null) {
                tackMyPlowHistoryOverlay.clearTileCache();
            }
            if (legendTrackMyPlowHistoryLayout != null) {
                legendTrackMyPlowHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the traffic row only when enable_feature_traffic is true; otherwise no row is added
     * and trafficToggleButton keeps its earlier value. multiLayer is used only when
     * allow_multiple_group_selection is true and must then be non-null.
     */
    private void addTrafficLayer(String layerTitleColor, String font, int fontSize, ColorStateList thumbColorTint, ColorStateList trackColorTint, DetailLayer detailLayer, LinearLayout multiLayer)
    {
        if(TAConfigurations.getBoolean("enable_feature_traffic",false)) {
            // Inflated with no parent, so the row only joins the screen through the addView call
            // at the end.
            View layout = LayoutInflater.from(this)
                    .inflate(R.layout.item_layer, null);
            ImageView layerIcon = (ImageView) layout.findViewById(R.id.iv_layer_type);
            TextView layerTitle = (TextView) layout.findViewById(R.id.tv_layer_name);
            trafficToggleButton = layout.findViewById(R.id.sw_layer_toggle);

            // With the duplicate-layer flag on, the same switch is also stored in the turnpike
            // field and initialized against its own preference key. This happens before the
            // regular initialization further down, which targets that same switch.
            if(paTurnpikeForDuplicatelayers) {
                trafficToggleButtonforTurnpike = layout.findViewById(R.id.sw_layer_toggle);
                trafficToggleButtonforTurnpike.setTag("traffic");
                initToggleLayerButton(trafficToggleButtonforTurnpike, "layer_traffic_toggle_for_turnpike", TAConfigurations.getBoolean("layer_traffic_toggle_default", true));
            }

            // A configured icon name is used only if Utilities.titleIconMapping contains it; any
            // other name, or a missing DetailLayer, falls back to the built-in traffic icon.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                layerIcon.setImageResource(R.drawable.ic_layer_traffic);

            // A configured title is shown only when the current language is the default one; in
            // any other language the localized string resource is used instead.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                layerTitle.setText(detailLayer.getLayerTitle());
            else
                layerTitle.setText(R.string.traffic_layer_name);

            // The row tag is the configured layer id when one is given, else "traffic"; the switch
            // always gets the fixed tag "traffic" below, whatever the config says.
            if (detailLayer != null && detailLayer.getLayerId() != null)
                layout.setTag(detailLayer.getLayerId());
            else
                layout.setTag("traffic");

               // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
               // and createFromAsset fails when the asset is missing; a font value of "Title"
               // loads "fonts/Title.ttf". The size is applied in dp.
               layerTitle.setTextColor(Color.parseColor(layerTitleColor));
                layerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
                layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
                trafficToggleButton.setTag("traffic");
                 trafficToggleButton.setThumbTintList(thumbColorTint);
                trafficToggleButton.setTrackTintList(trackColorTint);
                initToggleLayerButton(trafficToggleButton, "layer_traffic_toggle", TAConfigurations.getBoolean("layer_traffic_toggle_default", true));


                // Tapping anywhere on the row flips the layer. With the multi_level_PA
                // Turnpike_toggle flag on, the tap goes to the turnpike field and its key instead
                // of the regular ones.
                layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        toggleLayerButton(view, trafficToggleButtonforTurnpike, "layer_traffic_toggle_for_turnpike");
                    } else {
                        toggleLayerButton(view, trafficToggleButton, "layer_traffic_toggle");

                    }
                }
            });

            // The same flag that decides placement here is checked in every add...Layer method, so
            // all rows land in the same kind of container.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                multiLayer.addView(layout);
            }
            else
                llLayers.addView(layout);
        }
    }

    /**
     * Follows the same row-building steps as the traffic layer, gated by
     * enable_feature_road_conditions. The fallbacks are ic_layer_road_condition,
     * road_condition_layer_name and the tag "road_condition". There is no turnpike variant, so a
     * row tap always goes to roadConditionsToggleButton and layer_road_condition_toggle.
     */
    private void addRoadConditionLayer(String layerTitleColor, String font, int fontSize, ColorStateList thumbColorTint, ColorStateList trackColorTint, DetailLayer detailLayer, LinearLayout multiLayer)
    {
        if(TAConfigurations.getBoolean("enable_feature_road_conditions",false)) {
            View layout = LayoutInflater.from(this)
                    .inflate(R.layout.item_layer, null);
            ImageView layerIcon = (ImageView) layout.findViewById(R.id.iv_layer_type);
            TextView layerTitle = (TextView) layout.findViewById(R.id.tv_layer_name);
            roadConditionsToggleButton = layout.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                layerIcon.setImageResource(R.drawable.ic_layer_road_condition);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                layerTitle.setText(detailLayer.getLayerTitle());
            else
                layerTitle.setText(R.string.road_condition_layer_name);

            if (detailLayer != null && detailLayer.getLayerId() != null)
                layout.setTag(detailLayer.getLayerId());
            else
                layout.setTag("road_condition");

            // The same color and font rules as the traffic row apply: an unparseable color or a
            // missing font asset fails here, before any listener is attached or the row is added.
            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            roadConditionsToggleButton.setTag("road_condition");
            roadConditionsToggleButton.setThumbTintList(thumbColorTint);
            roadConditionsToggleButton.setTrackTintList(trackColorTint);
            // When the config has no layer_road_condition_toggle_default, true is passed as the
            // default, so the layer starts on.
            initToggleLayerButton(roadConditionsToggleButton, "layer_road_condition_toggle", TAConfigurations.getBoolean("layer_road_condition_toggle_default", true));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, roadConditionsToggleButton, "layer_road_condition_toggle");
                }
            });
            // multiLayer must be non-null when grouped selection is on; otherwise the row goes to
            // llLayers, which must already be set.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                multiLayer.addView(layout);
            }
            else
                llLayers.addView(layout);
        }
    }

    /**
     * Builds the weather radar row, gated by enable_feature_weatherradar, with fallbacks
     * ic_layer_weatheralert, weather_radar_layer_name and the tag "weatherradar".
     * turnOffOtherLayersForTrackMyPlowHistoryIfNeeded does not touch this switch, so radar keeps
     * its state when plow history is turned on.
     */
    private void addWeatherRadarLayer(String layerTitleColor, String font, int fontSize, ColorStateList thumbColorTint, ColorStateList trackColorTint, DetailLayer detailLayer, LinearLayout multiLayer)
    {
        if(TAConfigurations.getBoolean("enable_feature_weatherradar",false)) {

            View layout = LayoutInflater.from(this)
                    .inflate(R.layout.item_layer, null);
            ImageView layerIcon = (ImageView) layout.findViewById(R.id.iv_layer_type);
            TextView layerTitle = (TextView) layout.findViewById(R.id.tv_layer_name);
            weatherRadarToggleButton = layout.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                layerIcon.setImageResource(R.drawable.ic_layer_weatheralert);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                layerTitle.setText(detailLayer.getLayerTitle());
            else
                layerTitle.setText(R.string.weather_radar_layer_name);

            // The configured layer id replaces only the row tag; the switch keeps the fixed tag
            // "weatherradar".
            if (detailLayer != null && detailLayer.getLayerId() != null)
                layout.setTag(detailLayer.getLayerId());
            else
                layout.setTag("weatherradar");

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            weatherRadarToggleButton.setTag("weatherradar");
            weatherRadarToggleButton.setThumbTintList(thumbColorTint);
            weatherRadarToggleButton.setTrackTintList(trackColorTint);
            // The stored state is read under layer_weatherradar_toggle; when the config gives no
            // default, the switch starts on.
            initToggleLayerButton(weatherRadarToggleButton, "layer_weatherradar_toggle", TAConfigurations.getBoolean("layer_weatherradar_toggle_default", true));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, weatherRadarToggleButton, "layer_weatherradar_toggle");
                }
            });

            // Placement follows the same allow_multiple_group_selection rule as the other rows.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                multiLayer.addView(layout);
            }
            else
                llLayers.addView(layout);
        }
    }

    /**
     * Builds the tow zone row, gated by enable_feature_towzone, with fallbacks ic_layer_towzone,
     * towzone_layer_name and the tag "towzone". If the feature is off, towZoneToggleButton is
     * never assigned here.
     */
    private void addTowZoneLayer(String layerTitleColor, String font, int fontSize, ColorStateList thumbColorTint, ColorStateList trackColorTint, DetailLayer detailLayer, LinearLayout multiLayer)
    {
        if(TAConfigurations.getBoolean("enable_feature_towzone",false)) {

            View layout = LayoutInflater.from(this)
                    .inflate(R.layout.item_layer, null);
            ImageView layerIcon = (ImageView) layout.findViewById(R.id.iv_layer_type);
            TextView layerTitle = (TextView) layout.findViewById(R.id.tv_layer_name);
            towZoneToggleButton = layout.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                layerIcon.setImageResource(R.drawable.ic_layer_towzone);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                layerTitle.setText(detailLayer.getLayerTitle());
            else
                layerTitle.setText(R.string.towzone_layer_name);

            // The row tag may come from config, but the switch tag set below is always "towzone".
            if (detailLayer != null && detailLayer.getLayerId() != null)
                layout.setTag(detailLayer.getLayerId());
            else
                layout.setTag("towzone");

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            towZoneToggleButton.setTag("towzone");
            towZoneToggleButton.setThumbTintList(thumbColorTint);
            towZoneToggleButton.setTrackTintList(trackColorTint);
            // initToggleLayerButton restores the switch from layer_towzone_toggle, using the
            // config default or true.
            initToggleLayerButton(towZoneToggleButton, "layer_towzone_toggle", TAConfigurations.getBoolean("layer_towzone_toggle_default", true));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's click handler captures the field, not a local copy, so it acts on
                    // whatever switch towZoneToggleButton refers to when tapped.
                    toggleLayerButton(view, towZoneToggleButton, "layer_towzone_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                multiLayer.addView(layout);
            }
            else
                llLayers.addView(layout);
        }
    }

    /**
     * Builds the parkway row, gated by enable_feature_parkways, the same flag that decides whether
     * the plow history method turns this layer off. The fallbacks are ic_layer_trunk,
     * parkway_layer_name and the tag "parkways".
     */
    private void addParkwayLayer(String layerTitleColor, String font, int fontSize, ColorStateList thumbColorTint, ColorStateList trackColorTint, DetailLayer detailLayer, LinearLayout multiLayer)
    {
        if(TAConfigurations.getBoolean("enable_feature_parkways",false)) {
            View layout = LayoutInflater.from(this)
                    .inflate(R.layout.item_layer, null);
            ImageView layerIcon = (ImageView) layout.findViewById(R.id.iv_layer_type);
            TextView layerTitle = (TextView) layout.findViewById(R.id.tv_layer_name);
            parkwayToggleButton = layout.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                layerIcon.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                layerIcon.setImageResource(R.drawable.ic_layer_trunk);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                layerTitle.setText(detailLayer.getLayerTitle());
            else
                layerTitle.setText(R.string.parkway_layer_name);

            // The configured id is used as the row tag only when present; otherwise the row gets
            // "parkways", the same value as its switch tag.
            if (detailLayer != null && detailLayer.getLayerId() != null)
                layout.setTag(detailLayer.getLayerId());
            else
                layout.setTag("parkways");

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            parkwayToggleButton.setTag("parkways");
            parkwayToggleButton.setThumbTintList(thumbColorTint);
            parkwayToggleButton.setTrackTintList(trackColorTint);
            // The preference key layer_parkways_toggle is also the key the row tap passes to
            // toggleLayerButton, so the restored and toggled state share one key.
            initToggleLayerButton(parkwayToggleButton, "layer_parkways_toggle", TAConfigurations.getBoolean("layer_parkways_toggle_default", true));

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, parkwayToggleButton, "layer_parkways_toggle");
                }
            });
            // The row goes to multiLayer only when grouped selection is on, and to llLayers
            // otherwise.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                multiLayer.addView(layout);
            }
            else
                llLayers.addView(layout);
        }
    }

    /*refresh Forcast driving Bg for recent Tag*/
    private void refreshForcasteDrivingBg() {
        // The selection defaults to "1" when nothing is stored, so the button tagged "1" is
        // highlighted by default; "-1" means no button is selected.
        String tagRLast = TAConfigurations.getString("forecasted_driving_tag","1");
        // With no selection, all eight buttons are reset to the white, black-framed style with
        // black text.
        if (tagRLast.equalsIgnoreCase("-1")) {
            rlForcasteOne.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteOne.setTextColor(getResources().getColor(R.color.black));

            rlForcasteTwo.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteTwo.setTextColor(getResources().getColor(R.color.black));

            rlForcasteThree.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteThree.setTextColor(getResources().getColor(R.color.black));

            rlForcasteFour.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteFour.setTextColor(getResources().getColor(R.color.black));

            rlForcasteFive.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteFive.setTextColor(getResources().getColor(R.color.black));

            rlForcasteSix.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteSix.setTextColor(getResources().getColor(R.color.black));

            rlForcasteSeven.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteSeven.setTextColor(getResources().getColor(R.color.black));

            rlForcasteEight.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
            tvForcasteEight.setTextColor(getResources().getColor(R.color.black));
        } else {
            // Otherwise each button is compared, ignoring case, with its own tag; a match turns
            // blue with white text and every other button is reset. If the stored value is "3",
            // only the button tagged "3" turns blue. Every button must have a tag, since getTag()
            // is dereferenced directly.
            if (tagRLast.equalsIgnoreCase(rlForcasteOne.getTag().toString())) {
                rlForcasteOne.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteOne.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteOne.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteOne.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteTwo.getTag().toString())) {
                rlForcasteTwo.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteTwo.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteTwo.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteTwo.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteThree.getTag().toString())) {
                rlForcasteThree.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteThree.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteThree.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteThree.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteFour.getTag().toString())) {
                rlForcasteFour.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteFour.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteFour.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteFour.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteFive.getTag().toString())) {
                rlForcasteFive.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteFive.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteFive.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteFive.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteSix.getTag().toString())) {
                rlForcasteSix.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteSix.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteSix.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteSix.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteSeven.getTag().toString())) {
                rlForcasteSeven.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteSeven.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteSeven.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteSeven.setTextColor(getResources().getColor(R.color.black));
            }

            if (tagRLast.equalsIgnoreCase(rlForcasteEight.getTag().toString())) {
                rlForcasteEight.setBackgroundResource(R.drawable.rounded_blue_bg);
                tvForcasteEight.setTextColor(getResources().getColor(R.color.white));
            } else {
                rlForcasteEight.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                tvForcasteEight.setTextColor(getResources().getColor(R.color.black));
            }
        }
        // The old forecast polylines are removed first so that lines from an earlier selection are
        // not left under the new ones.
        MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getForecastedDrivingPolylines());
        // The popup title comes from the configured layer titled "Forecasted Driving"; when that
        // lookup returns null, the localized string is used.
        String title = getLayerTitle("Forecasted Driving");
        if(title == null)
            title = getString(R.string.forecastdriving_pop_up_title);
        // The lines are drawn from the cached server forecast conditions for the current
        // selection; the tag is passed even when it is "-1".
        MapUtilities.drawForecastedDrivingPolylines(this, mapView, title, CurrentServerResponses.getInstance().getForecastedDrivingConditions(), tagRLast);
    }
}
