/*
 * Builds the map's layer panel and drives the marker-detail audio playback controls. Each
 * add*Layer method runs only when its feature flag in TAConfigurations is true. It inflates one
 * item_layer row, takes icon, title and tag from an optional DetailLayer or falls back to built-in
 * values, styles the title with the shared font settings, sets up the switch, and adds the row to
 * llLayers or topLevelSubLayersLayout depending on allow_multiple_group_selection. The switches
 * are stored in fields, and each row's click listener reads that field when clicked. The playback
 * methods keep the Next, Pause and Stop text views in step with the audio alert queue and playback
 * status held in MyApplication. setupMapViewPlaybackButtonsListeners dereferences all three views
 * without checks, so they must be assigned before it runs.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fields hold views created while building the layer rows and the marker-detail playback controls,
 * so later listeners and refreshes can reach them.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Receives every layer row when allow_multiple_group_selection is false or absent; otherwise
     * rows go into the layout passed to each add method.
     */
    private LinearLayout llLayers;
    /**
     * Assigned each time addRestAreaLayer builds its row; the row listener passes this field, not
     * a captured local, to toggleLayerButton.
     */
    private SwitchCompat restAreaToggleButton;
    /**
     * Set by addAirportLayer only when enable_feature_airport is true, so it stays null when that
     * feature is off.
     */
    private SwitchCompat airportToggleButton;
    /**
     * Set by addTrackMyPlowLayer; that row's listener also shows or hides the snow plow tail
     * section after toggling this switch.
     */
    private SwitchCompat trackMyPlowToggleButton;
    private SwitchCompat roundaboutToggleButton;
    private SwitchCompat bridgeToggleButton;
    private SwitchCompat publicRestToggleButton;
    /**
     * Play/pause/stop controls for the marker detail; refreshMapViewPlaybackButtons treats a null
     * tvMarkerDetailStop as meaning none of them are ready yet.
     */
    private TextView tvMarkerDetailNext;
    private TextView tvMarkerDetailPause;
    /**
     * Its text doubles as playback state, and its tag holds the last AudioAlertElement that the
     * Stop/Play listener replays.
     */
    private TextView tvMarkerDetailStop;


    /**
     * Holds the sub-filter container of the most recently built rest-area row. It is assigned only
     * when rest_areamarker_filter_field_mapping is non-empty, which is why the row listener
     * null-checks it.
     */
    ConstraintLayout clRestAreaModes;

    /**
     * Add the airport layer section.
     *
     * @param layersFontColor      is the layers font color.
     * @param layersFontName       is the layers font name.
     * @param layersFontSize       is the layers font size.
     * @param layersThumbTintList  is the layers thumb tint color.
     * @param layersTrackTintList  is the layers track tint color.
     * @param airportLayer         is the airport layer.
     * @param topLevelSubLayersLayout is the layout the layer is added to when multiple group selection is allowed.
     */
    private void addAirportLayer(String layersFontColor, String layersFontName, int layersFontSize, ColorStateList layersThumbTintList, ColorStateList layersTrackTintList, DetailLayer airportLayer, LinearLayout topLevelSubLayersLayout) {

        // The flag defaults to false, so when the key is absent no airport row is built and
        // airportToggleButton is left untouched.
        if (TAConfigurations.getBoolean("enable_feature_airport", false)) {
            // With a null root, the row's root layout attributes are not applied at inflation, and
            // the later addView gives it the parent's default layout params.
            View layer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivLayer = layer.findViewById(R.id.iv_layer_type);
            final TextView textView = layer.findViewById(R.id.tv_layer_name);
            this.airportToggleButton = layer.findViewById(R.id.sw_layer_toggle);

            // A configured icon key is used only if Utilities.titleIconMapping knows it; an
            // unknown or missing key falls back to the built-in airport drawable instead of
            // failing.
            if (airportLayer != null && airportLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(airportLayer.getLayerIcon()))
                ivLayer.setImageResource(Utilities.titleIconMapping.get(airportLayer.getLayerIcon()));
            else
                ivLayer.setImageResource(R.drawable.ic_layer_airport);

            // The row's tag is the configured layer id when present, while the switch tag is
            // always set to "airport". The two tags can therefore differ.
            if (airportLayer != null && airportLayer.getLayerId() != null)
                layer.setTag(airportLayer.getLayerId());
            else
                layer.setTag("airport");

            // The configured title is shown only in the default language; in any other language
            // the localized string resource wins even when a title is configured.
            if (airportLayer != null && airportLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textView.setText(airportLayer.getLayerTitle());
            else
                textView.setText(R.string.airport_layer_name);

            // Color.parseColor throws IllegalArgumentException on an unparseable colour string.
            // The font is read from assets, so a name of "Roboto" loads "fonts/Roboto.ttf", and a
            // missing file makes createFromAsset throw.
            textView.setTextColor(Color.parseColor(layersFontColor));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            // Size is taken as density-independent pixels, so 14 means 14dp whatever the device
            // density.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            this.airportToggleButton.setTag("airport");
            this.airportToggleButton.setThumbTintList(layersThumbTintList);
            this.airportToggleButton.setTrackTintList(layersTrackTintList);
            // The initial state comes from the preference key layer_airport_toggle, with
            // layer_airport_toggle_default (true if unset) as the fallback value.
            initToggleLayerButton(this.airportToggleButton, "layer_airport_toggle", TAConfigurations.getBoolean("layer_airport_toggle_default", true));
            // The listener sits on the whole row, so a tap anywhere on it toggles the switch
            // through toggleLayerButton with the row view as the source.
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, airportToggleButton, "layer_airport_toggle");
                }
            });
            // Placement is decided per row at build time, so changing this flag later does not
            // move rows that were already added.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                topLevelSubLayersLayout.addView(layer);
            else
                this.llLayers.addView(layer);
        }
    }

    /**
     * Add the bridge layer section.
     *
     * @param layersFontColor      is the layers font color.
     * @param layersFontName       is the layers font name.
     * @param layersFontSize       is the layers font size.
     * @param layersThumbTintList  is the layers thumb tint color.
     * @param layersTrackTintList  is the layers track tint color.
     * @param bridgeLayer          is the bridge layer.
     * @param topLevelSubLayersLayout is the layout the layer is added to when multiple group selection is allowed.
     */
    private void addBridgeLayer(String layersFontColor, String layersFontName, int layersFontSize, ColorStateList layersThumbTintList, ColorStateList layersTrackTintList, DetailLayer bridgeLayer, LinearLayout topLevelSubLayersLayout) {
        // Gated by enable_feature_bridges (default false); the toggle preference key is
        // layer_bridges_toggle, plural like the tag.
        if (TAConfigurations.getBoolean("enable_feature_bridges", false)) {
            View layer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivLayer = layer.findViewById(R.id.iv_layer_type);
            final TextView textView = layer.findViewById(R.id.tv_layer_name);
            this.bridgeToggleButton = layer.findViewById(R.id.sw_layer_toggle);

            if (bridgeLayer != null && bridgeLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(bridgeLayer.getLayerIcon()))
                ivLayer.setImageResource(Utilities.titleIconMapping.get(bridgeLayer.getLayerIcon()));
            else
                ivLayer.setImageResource(R.drawable.ic_layer_bridgerestriction);

            // Fallback row tag is "bridges", matching the fixed switch tag set below.
            if (bridgeLayer != null && bridgeLayer.getLayerId() != null)
                layer.setTag(bridgeLayer.getLayerId());
            else
                layer.setTag("bridges");

            if (bridgeLayer != null && bridgeLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textView.setText(bridgeLayer.getLayerTitle());
            else
                textView.setText(R.string.bridge_layer_name);

            textView.setTextColor(Color.parseColor(layersFontColor));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            this.bridgeToggleButton.setTag("bridges");
            this.bridgeToggleButton.setThumbTintList(layersThumbTintList);
            this.bridgeToggleButton.setTrackTintList(layersTrackTintList);
            // The default comes from layer_bridges_toggle_default and is true when that key is
            // absent.
            initToggleLayerButton(this.bridgeToggleButton, "layer_bridges_toggle", TAConfigurations.getBoolean("layer_bridges_toggle_default", true));
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, bridgeToggleButton, "layer_bridges_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                topLevelSubLayersLayout.addView(layer);
            else
                this.llLayers.addView(layer);
        }
    }

    /**
     * Add the roundabout layer section.
     *
     * @param layersFontColor      is the layers font color.
     * @param layersFontName       is the layers font name.
     * @param layersFontSize       is the layers font size.
     * @param layersThumbTintList  is the layers thumb tint color.
     * @param layersTrackTintList  is the layers track tint color.
     * @param roundaboutLayer      is the roundabout layer.
     * @param topLevelSubLayersLayout is the layout the layer is added to when multiple group selection is allowed.
     */
    private void addRoundaboutLayer(String layersFontColor, String layersFontName, int layersFontSize, ColorStateList layersThumbTintList, ColorStateList layersTrackTintList, DetailLayer roundaboutLayer, LinearLayout topLevelSubLayersLayout) {
        // Same row-building sequence as the airport layer, gated by enable_feature_roundabout and
        // keyed by layer_roundabout_toggle.
        if (TAConfigurations.getBoolean("enable_feature_roundabout", false)) {
            View layer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivLayer = layer.findViewById(R.id.iv_layer_type);
            final TextView textView = layer.findViewById(R.id.tv_layer_name);
            this.roundaboutToggleButton = layer.findViewById(R.id.sw_layer_toggle);

            if (roundaboutLayer != null && roundaboutLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(roundaboutLayer.getLayerIcon()))
                ivLayer.setImageResource(Utilities.titleIconMapping.get(roundaboutLayer.getLayerIcon()));
            else
                ivLayer.setImageResource(R.drawable.ic_layer_roundabout);

            if (roundaboutLayer != null && roundaboutLayer.getLayerId() != null)
                layer.setTag(roundaboutLayer.getLayerId());
            else
                layer.setTag("roundabout");

            // A configured title is ignored unless the current language is the default one;
            // otherwise roundabout_layer_name is used.
            if (roundaboutLayer != null && roundaboutLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textView.setText(roundaboutLayer.getLayerTitle());
            else
                textView.setText(R.string.roundabout_layer_name);

            textView.setTextColor(Color.parseColor(layersFontColor));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            this.roundaboutToggleButton.setTag("roundabout");
            this.roundaboutToggleButton.setThumbTintList(layersThumbTintList);
            this.roundaboutToggleButton.setTrackTintList(layersTrackTintList);
            // Initial state is read from layer_roundabout_toggle, falling back to
            // layer_roundabout_toggle_default, then to true.
            initToggleLayerButton(this.roundaboutToggleButton, "layer_roundabout_toggle", TAConfigurations.getBoolean("layer_roundabout_toggle_default", true));
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, roundaboutToggleButton, "layer_roundabout_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                topLevelSubLayersLayout.addView(layer);
            else
                this.llLayers.addView(layer);
        }
    }

    /**
     * Add track my plow layer section.
     *
     * @param layersFontColor        is the layers font color.
     * @param layersFontName         is the layers font name.
     * @param layersFontSize         is the layers font size.
     * @param layersThumbTintList    is the layers thumb tint color.
     * @param layersTrackTintList    is the layers track tint color.
     * @param trackMyPlowLayer       is the track my plow layer.
     * @param topLevelSubLayersLayout is the layout the layer is added to when multiple group selection is allowed.
     */
    private void addTrackMyPlowLayer(String layersFontColor, String layersFontName, int layersFontSize, ColorStateList layersThumbTintList, ColorStateList layersTrackTintList, DetailLayer trackMyPlowLayer, LinearLayout topLevelSubLayersLayout) {

        // Gated by enable_feature_track_my_plow; unlike the other layers, this row also contains a
        // snow plow tail section whose visibility tracks the toggle.
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {

            View layer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivLayer = layer.findViewById(R.id.iv_layer_type);
            final TextView textView = layer.findViewById(R.id.tv_layer_name);
            this.trackMyPlowToggleButton = layer.findViewById(R.id.sw_layer_toggle);

            if (trackMyPlowLayer != null && trackMyPlowLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(trackMyPlowLayer.getLayerIcon()))
                ivLayer.setImageResource(Utilities.titleIconMapping.get(trackMyPlowLayer.getLayerIcon()));
            else
                ivLayer.setImageResource(R.drawable.ic_layer_track_my_plow);

            // The title is set before the tag here, unlike the other layers. The two steps do not
            // depend on each other, so the order has no effect.
            if (trackMyPlowLayer != null && trackMyPlowLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textView.setText(trackMyPlowLayer.getLayerTitle());
            else
                textView.setText(R.string.track_my_plow_layer_name);

            if (trackMyPlowLayer != null && trackMyPlowLayer.getLayerId() != null)
                layer.setTag(trackMyPlowLayer.getLayerId());
            else
                layer.setTag("track_my_plow");

            textView.setTextColor(Color.parseColor(layersFontColor));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            this.trackMyPlowToggleButton.setTag("track_my_plow");
            this.trackMyPlowToggleButton.setThumbTintList(layersThumbTintList);
            this.trackMyPlowToggleButton.setTrackTintList(layersTrackTintList);
            initToggleLayerButton(this.trackMyPlowToggleButton, "layer_track_my_plow_toggle", TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true));
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, trackMyPlowToggleButton, "layer_track_my_plow_toggle");

                    // The clicked view is the row itself, so the lookup finds the tail section
                    // inside this row. It runs after toggleLayerButton, so it sees whatever toggle
                    // value that call leaves stored.
                    LinearLayout llSnowPlowTail = view.findViewById(R.id.snow_plow_tail_layout);
                    if (llSnowPlowTail != null) {
                        // Nested defaults: the stored layer_track_my_plow_toggle wins; if it was
                        // never stored, layer_track_my_plow_toggle_default applies, and true if
                        // that is also missing.
                        if (TAConfigurations.getBoolean("layer_track_my_plow_toggle", TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true)))
                            llSnowPlowTail.setVisibility(View.VISIBLE);
                        else
                            llSnowPlowTail.setVisibility(View.GONE);
                    }
                }
            });
            // Sets the tail section's visibility once at build time with the same rule as the
            // listener, so a row built with the toggle off starts hidden.
            LinearLayout llSnowPlowTail = layer.findViewById(R.id.snow_plow_tail_layout);
            if (llSnowPlowTail != null) {
                if (TAConfigurations.getBoolean("layer_track_my_plow_toggle", TAConfigurations.getBoolean("layer_track_my_plow_toggle_default", true)))
                    llSnowPlowTail.setVisibility(View.VISIBLE);
                else
                    llSnowPlowTail.setVisibility(View.GONE);
            }
            // The tail title uses the same colour, font file, bold style and dp size as the row
            // title.
            TextView tvSnowPlowTitle = layer.findViewById(R.id.tv_snow_plow_tail);
            tvSnowPlowTitle.setTextColor(Color.parseColor(layersFontColor));
            tvSnowPlowTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            tvSnowPlowTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                topLevelSubLayersLayout.addView(layer);
            else
                this.llLayers.addView(layer);
        }
    }

    /**
     * Add the public rest layer section.
     *
     * @param layersFontColor      is the layers font color.
     * @param layersFontName       is the layers font name.
     * @param layersFontSize       is the layers font size.
     * @param layersThumbTintList  is the layers thumb tint color.
     * @param layersTrackTintList  is the layers track tint color.
     * @param publicRestLayer      is the public rest area layer.
     * @param topLevelSubLayersLayout is the layout the layer is added to when multiple group selection is allowed.
     */
    private void addPublicRestLayer(String layersFontColor, String layersFontName, int layersFontSize, ColorStateList layersThumbTintList, ColorStateList layersTrackTintList, DetailLayer publicRestLayer, LinearLayout topLevelSubLayersLayout) {

        // Gated by enable_feature_public_rest_area (default false); the fallback tag and switch
        // tag are both "public_rest_area".
        if (TAConfigurations.getBoolean("enable_feature_public_rest_area", false)) {
            View layer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivLayer = layer.findViewById(R.id.iv_layer_type);
            final TextView textView = layer.findViewById(R.id.tv_layer_name);
            this.publicRestToggleButton = layer.findViewById(R.id.sw_layer_toggle);

            if (publicRestLayer != null && publicRestLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(publicRestLayer.getLayerIcon()))
                ivLayer.setImageResource(Utilities.titleIconMapping.get(publicRestLayer.getLayerIcon()));
            else
                ivLayer.setImageResource(R.drawable.ic_layer_public_rest);

            if (publicRestLayer != null && publicRestLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textView.setText(publicRestLayer.getLayerTitle());
            else
                textView.setText(R.string.public_rest_layer_name);

            // The configured layer id, if any, replaces "public_rest_area" only on the row tag;
            // the switch tag stays fixed.
            if (publicRestLayer != null && publicRestLayer.getLayerId() != null)
                layer.setTag(publicRestLayer.getLayerId());
            else
                layer.setTag("public_rest_area");

            textView.setTextColor(Color.parseColor(layersFontColor));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            this.publicRestToggleButton.setTag("public_rest_area");
            this.publicRestToggleButton.setThumbTintList(layersThumbTintList);
            this.publicRestToggleButton.setTrackTintList(layersTrackTintList);
            // The initial state is read from layer_public_rest_area_toggle, with
            // layer_public_rest_area_toggle_default (true if unset) as fallback.
            initToggleLayerButton(this.publicRestToggleButton, "layer_public_rest_area_toggle", TAConfigurations.getBoolean("layer_public_rest_area_toggle_default", true));
            layer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, publicRestToggleButton, "layer_public_rest_area_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                topLevelSubLayersLayout.addView(layer);
            else
                this.llLayers.addView(layer);
        }
    }

    /**
     * Add the rest layer section.
     *
     * @param layersFontColor      is the layers font color.
     * @param layersFontName       is the layers font name.
     * @param layersFontSize       is the layers font size.
     * @param layersThumbTintList  is the layers thumb tint color.
     * @param layersTrackTintList  is the layers track tint color.
     * @param restAreaLayer        is the rest area layer.
     * @param topLevelSubLayersLayout is the layout the layer is added to when multiple group selection is allowed.
     */
    private void addRestAreaLayer(String layersFontColor, String layersFontName, int layersFontSize, ColorStateList layersThumbTintList, ColorStateList layersTrackTintList, DetailLayer restAreaLayer, LinearLayout topLevelSubLayersLayout) {

        // Gated by enable_feature_rest_area. This row may also get a wrapping set of sub-filter
        // chips and puts its click listener on the inner ll_layer view.
        if (TAConfigurations.getBoolean("enable_feature_rest_area", false)) {
            View layer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            final ImageView ivLayer = layer.findViewById(R.id.iv_layer_type);
            final TextView textView = layer.findViewById(R.id.tv_layer_name);
            this.restAreaToggleButton = layer.findViewById(R.id.sw_layer_toggle);
            // The toggle listener is attached to this inner view rather than the whole row, and it
            // gets the same tag as the row, so toggleLayerButton receives a view tagged with the
            // layer id.
            LinearLayout llLayer = layer.findViewById(R.id.ll_layer);

            // entries are separated by '^', each entry is "name|id"
            String layersModes = TAConfigurations.getString("rest_areamarker_filter_field_mapping", "");
            // With an empty mapping no chips are built and clRestAreaModes is not reassigned, so
            // it may stay null or keep a container from an earlier build.
            if (!layersModes.isEmpty()) {
                clRestAreaModes = layer.findViewById(R.id.cl_sub_layer_modes);
                // Parallel lists: arrayList1 holds display names and arrayList2 the ids, with the
                // same index linking each name to its id.
                ArrayList<String> arrayList1 = new ArrayList();
                ArrayList<String> arrayList2 = new ArrayList();
                // Both separators are regex metacharacters and must be escaped. For
                // "Open|1^Closed|2" the split gives names [Open, Closed] and ids [1, 2]. An entry
                // without "|" has no pair[1] and throws ArrayIndexOutOfBoundsException.
                String[] modes = layersModes.split("\\^");
                for (int i = 0; i < modes.length; i++) {
                    String[] pair = modes[i].split("\\|");
                    arrayList1.add(pair[0]);
                    arrayList2.add(pair[1]);
                }

                // A ConstraintLayout Flow helper lays out the views it references in horizontal
                // rows that wrap, with a 10dp gap between chips both across and down and a
                // horizontal bias of 0.
                Flow flow = new Flow(this);
                int margin = Convert.dpToPx(10);
                flow.setWrapMode(1);
                flow.setHorizontalStyle(2);
                flow.setHorizontalAlign(2);
                flow.setHorizontalBias(0f);
                flow.setVerticalGap(margin);
                flow.setHorizontalGap(margin);
                flow.setOrientation(Flow.HORIZONTAL);
                ArrayList<Integer> idList = new ArrayList<>();
                // Clears chips from any earlier build before adding the Flow. The Flow must be a
                // child of the same ConstraintLayout to position the chips added next to it.
                clRestAreaModes.removeAllViews();
                clRestAreaModes.addView(flow);
                // legendIcon acts only as an on/off switch here. When it is empty, the chip icons
                // keep the visibility set in item_sub_filter_layer.
                String legendIcon = TAConfigurations.getString("rest_area_marker_mapping_icons", "");
                for (int i = 0; i < arrayList1.size(); i++) {
                    String modeName = arrayList1.get(i);
                    // Entries with an empty name are skipped, but index i still reads arrayList2
                    // at the same position, so names and ids stay aligned.
                    if (!modeName.isEmpty()) {
                        View modeLayout = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView textView1 = modeLayout.findViewById(R.id.tv_sub_filter);
                        ImageView layerActivityImage = modeLayout.findViewById(R.id.iv_sub_filter);
                        if (legendIcon != null && !legendIcon.isEmpty()) {
                            // Looks up an icon by the "rest_area" layer and this entry's id; a
                            // result of 0 means no mapping, and the icon is hidden rather than
                            // left blank.
                            int iconId = MapUtilities.getMarkerMappingIconByLayerID(this, "rest_area", arrayList2.get(i));
                            if (iconId != 0) {
                                layerActivityImage.setImageResource(iconId);
                                layerActivityImage.setVisibility(View.VISIBLE);
                            } else {
                                layerActivityImage.setVisibility(View.GONE);
                            }
                        }
                        textView1.setText(modeName);
                        // Flow refers to its chips by view id, so each chip needs a fresh unique
                        // id. generateViewId avoids clashes with ids defined in XML.
                        int ID = View.generateViewId();
                        modeLayout.setId(ID);
                        idList.add(ID);
                        // A failed addView is only logged. The chip's id is already in idList, so
                        // the Flow may still reference an id that is not among its siblings.
                        try {
                            clRestAreaModes.addView(modeLayout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Referenced ids are set only when at least one chip was created. For two
                // non-empty entries the array holds those two generated ids in entry order.
                if (idList.size() > 0) {
                    int[] referencedIds = new int[idList.size()];
                    for (int i = 0; i < referencedIds.length; i++) {
                        referencedIds[i] = idList.get(i);
                    }
                    flow.setReferencedIds(referencedIds);
                }

                // Chip visibility mirrors the stored toggle at build time, using the same default
                // chain as the listener below.
                if (TAConfigurations.getBoolean("layer_rest_area_toggle", TAConfigurations.getBoolean("layer_rest_area_toggle_default", true)))
                    clRestAreaModes.setVisibility(View.VISIBLE);
                else
                    clRestAreaModes.setVisibility(View.GONE);
            }

            if (restAreaLayer != null && restAreaLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(restAreaLayer.getLayerIcon()))
                ivLayer.setImageResource(Utilities.titleIconMapping.get(restAreaLayer.getLayerIcon()));
            else
                ivLayer.setImageResource(R.drawable.ic_layer_rest_area);

            if (restAreaLayer != null && restAreaLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textView.setText(restAreaLayer.getLayerTitle());
            else
                textView.setText(R.string.rest_areas_layer_name);

            // Both the outer row and the inner clickable view get the same tag, so lookups by tag
            // work on either view.
            if (restAreaLayer != null && restAreaLayer.getLayerId() != null) {
                layer.setTag(restAreaLayer.getLayerId());
                llLayer.setTag(restAreaLayer.getLayerId());
            } else {
                layer.setTag("rest_area");
                llLayer.setTag("rest_area");
            }

            textView.setTextColor(Color.parseColor(layersFontColor));
            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layersFontName + ".ttf"), Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, layersFontSize);
            this.restAreaToggleButton.setTag("rest_area");
            this.restAreaToggleButton.setThumbTintList(layersThumbTintList);
            this.restAreaToggleButton.setTrackTintList(layersTrackTintList);

            // Initial state is read from layer_rest_area_toggle, with
            // layer_rest_area_toggle_default (true if unset) as the fallback value.
            initToggleLayerButton(this.restAreaToggleButton, "layer_rest_area_toggle", TAConfigurations.getBoolean("layer_rest_area_toggle_default", true));
            llLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view passed in is llLayer, not the outer row, because that is where this
                    // listener is registered.
                    toggleLayerButton(view, restAreaToggleButton, "layer_rest_area_toggle");
                    // After toggling, the chip container is shown or hidden to match the new
                    // stored value. The null check covers builds where no filter mapping was
                    // configured.
                    if (clRestAreaModes != null) {
                        if (TAConfigurations.getBoolean("layer_rest_area_toggle", TAConfigurations.getBoolean("layer_rest_area_toggle_default", true)))
                            clRestAreaModes.setVisibility(View.VISIBLE);
                        else
                            clRestAreaModes.setVisibility(View.GONE);
                    }
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                topLevelSubLayersLayout.addView(layer);
            else
                this.llLayers.addView(layer);
        }
    }


    /**
     * Update the visibility and text of the marker details playback buttons.
     */
    public void refreshMapViewPlaybackButtons() {
        // Returns before touching the other two views, which the listener setup also needs to be
        // assigned.
        if (tvMarkerDetailStop == null) // playback views are not set up yet
            return;

        // An empty alert queue turns the Stop view into a Play button and hides Next and Pause,
        // because there is nothing to skip or pause.
        if (MyApplication.getInstance().audioAlertElementArray.size() == 0) {
            tvMarkerDetailStop.setText(getString(R.string.play));
            tvMarkerDetailNext.setVisibility(View.GONE);
            tvMarkerDetailPause.setVisibility(View.GONE);
        } else {
            // status 2: playback is paused
            if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                // Only the Pause label changes in this branch; the Stop text and the visibility of
                // all three views are left as they were.
                tvMarkerDetailPause.setText(getString(R.string.resume));
            } else {
                tvMarkerDetailPause.setText(getString(R.string.pause));
            }
        }
    }

    /**
     * Setup listeners for MapView playback buttons.
     */
    private void setupMapViewPlaybackButtonsListeners() {
        // Skipping ahead counts as active listening, so the user-paused flag is cleared after
        // moving to the next alert.
        tvMarkerDetailNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextIncidentAlert();
                MyApplication.getInstance().userPausedIncident = false;
            }
        });

        tvMarkerDetailPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same view acts as Pause or Resume depending on alertPlaybackStatus, and
                // userPausedIncident records whether the user chose to pause.
                if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                    resumeIncidentAlert();
                    MyApplication.getInstance().userPausedIncident = false;
                } else {
                    pauseIncidentAlert();
                    MyApplication.getInstance().userPausedIncident = true;
                }
            }
        });

        tvMarkerDetailStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed label is the state: a label equal to R.string.play means start,
                // and any other label means stop. The comparison therefore follows the current
                // locale's string.
                String tvStartStop = tvMarkerDetailStop.getText().toString();
                MyApplication.getInstance().userPausedIncident = false;

                if (tvStartStop.equals(getString(R.string.play))) {
                    // Any alerts still queued are stopped first, so replaying the last alert does
                    // not overlap them.
                    if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                        stopIncidentAlert();
                    }
                    // The tag must hold an AudioAlertElement or the cast throws
                    // ClassCastException. A null tag means nothing is replayed and the label stays
                    // Play.
                    AudioAlertElement lastAudioAlertElement = (AudioAlertElement) tvMarkerDetailStop.getTag();
                    if (lastAudioAlertElement != null) {
                        tvMarkerDetailStop.setText(getString(R.string.stop));
                        tvMarkerDetailNext.setVisibility(View.GONE);
                        tvMarkerDetailPause.setVisibility(View.VISIBLE);
                        // Before speaking, the label is switched to Stop and Pause is shown, so
                        // the next tap takes the stop branch.
                        speakOut(lastAudioAlertElement, true);
                    }
                } else {
                    // Any label other than Play stops playback and resets all three views to the
                    // idle state: Play shown, Next and Pause hidden.
                    stopIncidentAlert();
                    tvMarkerDetailStop.setText(getString(R.string.play));
                    tvMarkerDetailNext.setVisibility(View.GONE);
                    tvMarkerDetailPause.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Creates an overlapped marker list adapter over an empty list.
     *
     * @return the new adapter
     */
    private OverlappedMarkerListAdapter getOverlappedMarkerListAdapter() {
        // Returns an adapter with no rows. The from-key array and to-id array pair by index, so
        // the map value under tv_overlapped_marker_description fills the view with that id in
        // item_overlapped_marker.
        final ArrayList<Map<String, String>> list = new ArrayList<>();
        final OverlappedMarkerListAdapter adapter = new OverlappedMarkerListAdapter(this, list, R.layout.item_overlapped_marker, new String[]{"tv_overlapped_marker_description"}, new int[]{R.id.tv_overlapped_marker_description});
        return adapter;
    }


}
