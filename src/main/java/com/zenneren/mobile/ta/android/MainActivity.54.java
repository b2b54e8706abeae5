/*
 * Builds the map's layer-list rows for bridges, toll plazas, service plazas, work zones and
 * detours, each only when its enable_feature_ flag is true in TAConfigurations. Every builder
 * inflates item_layer, takes icon, title and tag from the optional DetailLayer or falls back to
 * built-in drawables, strings and fixed tags, then binds the row's switch to a stored toggle key
 * with initToggleLayerButton and sends row taps to toggleLayerButton. The bridge builder also
 * turns a '^' and '|' mapping into wrapping filter chips whose taps persist the selection and
 * redraw bridge markers on mapView.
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
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Map screen activity; besides the layer-row builders below it is declared as a text-to-speech
 * init listener, a Maps SDK initialization callback and a permission-callback receiver.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Map the bridge filter chips redraw their markers on; it must be assigned before a chip is
     * tapped, since the click handler passes it straight to drawPenndotBridgeMarkers.
     */
    private GoogleMap mapView;
    /**
     * Default container for layer rows, used whenever allow_multiple_group_selection is false, so
     * it must be set before any add...Layer method runs.
     */
    private LinearLayout llLayers;
    /**
     * Switches of the most recently built rows; each is reassigned every time its builder runs and
     * is read back inside that row's click listener.
     */
    private SwitchCompat penndotBridgeToggleButton, tollPlazaToggleButton, servicePlazaToggleButton;
    private SwitchCompat workzoneToggleButton, detourToggleButton;
    /**
     * Holder for the bridge filter chips, taken from the current bridge row; the row click
     * listener shows or hides it to match the bridge toggle.
     */
    private ConstraintLayout clPenndottSubFilterModes;
    /**
     * Values (the part after '|') of the bridge filter chips that are on; loaded from the
     * penndotsubfiltermodes setting and rewritten there as JSON on every chip tap.
     */
    private ArrayList<String> selectedSubPennDotModes;
    /**
     * Chooses which switch field and which "_for_turnpike" toggle key the toll plaza, service
     * plaza and detour builders bind; it is read at build time, while their click listeners
     * instead read the multi_level_PA Turnpike_toggle setting.
     */
    private boolean paTurnpikeForDuplicatelayers;
    /**
     * Alternate switches used when paTurnpikeForDuplicatelayers is true, so the same layer can
     * appear in a second group with its own stored toggle key.
     */
    private SwitchCompat tollPlazaToggleButtonforTurnpike, servicePlazaToggleButtonforTurnpike;
    private SwitchCompat detourToggleButtonforTurnpike;


    /**
     * Adds the bridge row, and when penndotbridgesmarker_filter_field_mapping is non-empty, a
     * wrapping set of filter chips under it. Colour, font name and size style the title; the tints
     * colour the switch; layerConfiguration may be null, in which case default icon, title and tag
     * are used; parentLayout receives the row only in multiple-group mode.
     */
    private void addPenndotBridgeLayer(final String layer_title_textColor,
                                       final String titleBarFont, int title_bar_default_text_size,
                                       ColorStateList thumbTint,
                                       ColorStateList trackTint,
                                       DetailLayer layerConfiguration, LinearLayout parentLayout) {
        // Nothing is built and no field is touched when the feature flag is off, so
        // penndotBridgeToggleButton keeps whatever an earlier build left in it.
        if (TAConfigurations.getBoolean("enable_feature_penndotbridges", false)) {
            // Inflating with a null parent means the row gets layout params only when it is later
            // added to parentLayout or llLayers.
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivPenndotBridgeIcon = view.findViewById(R.id.iv_layer_type);
            TextView tvPenndotBridgeTitle = view.findViewById(R.id.tv_layer_name);
            LinearLayout llPenndotBridge = view.findViewById(R.id.ll_layer);
            // Stored in a field so the row click listener below can pass it to toggleLayerButton.
            penndotBridgeToggleButton = view.findViewById(R.id.sw_layer_toggle);

            // Expected format is entries split by '^', each "Label|value"; e.g. "Label A|a^Label
            // B|b" gives labels [Label A, Label B] and values [a, b].
            String penndotBridgeFilterItems = TAConfigurations.getString("penndotbridgesmarker_filter_field_mapping", "");

            // serializeNulls keeps null list entries in the JSON written for the saved selection
            // instead of dropping them.
            Gson gson = new GsonBuilder().serializeNulls().create();

            if (penndotBridgeFilterItems != null && !penndotBridgeFilterItems.isEmpty()) {
                //sub layer view parent constraint layout initialization
                //-------------------------------------------------------
                clPenndottSubFilterModes = view.findViewById(R.id.cl_sub_layer_modes);
                //-------------------------------------------------------
                // Key:[Display Name/Description] - Value:[mapping]
                String[] penndotSubmodeskeysValues;
                // The two lists stay index-aligned: position i holds the label and the tag value
                // of the same chip.
                ArrayList<String> penndotSubmodesKeys = new ArrayList<>();
                ArrayList<String> penndotSubmodesValues = new ArrayList<>();

                // String.split takes a regex, so '^' and '|' must be escaped to be split on
                // literally.
                penndotSubmodeskeysValues = penndotBridgeFilterItems.split("\\^");

                for (int i = 0; i < penndotSubmodeskeysValues.length; i++) {
                    // Every entry must contain a '|', because keyVal[1] is read unconditionally
                    // below.
                    String[] keyVal = penndotSubmodeskeysValues[i].split("\\|");
                    //If it contains key value then replace it with a quote character.
                    if (keyVal[0].contains("[single_quote]") || keyVal[0].contains("[double_quote]")) {
                        // Labels cannot hold raw quote characters in the mapping string, so they
                        // arrive as placeholders and are turned back into ' and " here; only the
                        // label is processed, never the value.
                        keyVal[0] = keyVal[0].replace("[single_quote]", "'");
                        keyVal[0] = keyVal[0].replace("[double_quote]", "\"");
                    }
                    penndotSubmodesKeys.add(keyVal[0]);
                    penndotSubmodesValues.add(keyVal[1]);
                }
                //Retrieve previously saved penndot sub mode selections
                String penndotSubFilterModes = TAConfigurations.getString("penndotsubfiltermodes",
                        gson.toJson(penndotSubmodesValues));
                // When nothing was saved yet the default is the JSON of all values, so every chip
                // starts selected; with "Label A|a^Label B|b" the first build selects both a and
                // b.
                if ((penndotSubFilterModes != null) && !penndotSubFilterModes.isEmpty()) {
                    // The TypeToken preserves the generic ArrayList<String> type, which a plain
                    // class literal would lose to erasure.
                    selectedSubPennDotModes = gson.fromJson(
                            penndotSubFilterModes,
                            new TypeToken<ArrayList<String>>() {}.getType());
                }
                //-------------------------------------------------------------------
                //A callback listener for penndot sub modes click event
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the chip's mapping value, set when the chip was built, not
                        // its visible label.
                        String modeVal = v.getTag().toString();
                        // Tapping toggles membership: an absent value is added and highlighted
                        // blue, a present one is removed and reset to the white frame. The check
                        // is case-sensitive, unlike the case-insensitive match used when
                        // highlighting chips at build time.
                        if (!selectedSubPennDotModes.contains(modeVal)) {
                            selectedSubPennDotModes.add(modeVal);
                            v.setBackgroundResource(R.drawable.rounded_blue_bg);
                        } else {
                            selectedSubPennDotModes.remove(modeVal);
                            v.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);

                        }
                        /* Save the selected modes in the local cache */
                        TAConfigurations.setString("penndotsubfiltermodes", gson.toJson(selectedSubPennDotModes));
                        // Existing bridge markers are cleared before drawing so the map shows only
                        // bridges matching the new selection rather than old and new together.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                        // The configured layer title is preferred for the markers; the string
                        // resource is only the fallback when getLayerTitle returns null.
                        String title = getLayerTitle("PennDot Bridges");
                        if (title == null) {
                            title = getString(R.string.penndot_bridges);
                        }
                        // Markers are redrawn from the cached server response, so a chip tap never
                        // triggers a new request; if that cache is empty no bridges appear.
                        MapUtilities.drawPenndotBridgeMarkers(MainActivity.this, mapView, title, CurrentServerResponses.getInstance().getPenndotBridges(), selectedSubPennDotModes);
                    }
                };
                //-------------------------------------------------------------------
                // Code to develop dynamic layer fitler options so that they wrap inside the parent
                //-------------------------------------------------------------------
                Flow flow = new Flow(this);
                // Ten density-independent pixels converted to pixels, used as both the row and
                // column gap between chips.
                int dp10 = Convert.dpToPx(10);
                // WRAP_CHAIN moves chips that don't fit onto the next line; packed style with
                // start alignment and a bias of 0 keeps each line flush to the start edge instead
                // of spreading chips out.
                flow.setWrapMode(Flow.WRAP_CHAIN);
                flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START);
                flow.setHorizontalBias(0.0f);
                flow.setVerticalGap(dp10);
                flow.setHorizontalGap(dp10);
                flow.setOrientation(Flow.HORIZONTAL);
                // Collects the generated ids of every chip, because Flow only positions views
                // whose ids are listed in its references.
                ArrayList<Integer> referencedIds = new ArrayList<>();
                //call clear view and then add
                clPenndottSubFilterModes.removeAllViews();
                // Clearing first stops a rebuild from stacking a second Flow and duplicate chips
                // in the same holder.
                clPenndottSubFilterModes.addView(flow);
                // Only used as an on/off switch for icon lookup; when empty, chip icons are left
                // exactly as the item_sub_filter_layer layout defines them.
                String markerMappingIconsStr = TAConfigurations.getString("penndotbridges_marker_mapping_icons", "");
                //-------------------------------------------------------------------
                //Add each sub filter
                //-------------------------------------------------------------------
                for (int i = 0; i < penndotSubmodesKeys.size(); i++) {
                    String label = penndotSubmodesKeys.get(i);
                    // Entries with an empty label produce no chip, but their values still count in
                    // the default selection built above.
                    if (!label.isEmpty()) {
                        //-------------------------------------------------------------------
                        View subModeView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tvSubLayerFilter = subModeView.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubLayerFilter = subModeView.findViewById(R.id.iv_sub_filter);
                        if (markerMappingIconsStr != null && !markerMappingIconsStr.isEmpty()) {
                            // A result of 0 means no icon is mapped for this value, so the image
                            // view is hidden rather than left as an empty placeholder.
                            int markerIconId = MapUtilities.getMarkerMappingIconByLayerID(MainActivity.this, "penndotbridges", penndotSubmodesValues.get(i));
                            if (markerIconId != 0) {
                                ivSubLayerFilter.setImageResource(markerIconId);
                                ivSubLayerFilter.setVisibility(View.VISIBLE);
                            } else {
                                //If we dont have icon then we should not display empty placeholder logic
                                ivSubLayerFilter.setVisibility(View.GONE);
                            }
                        }
                        //-------------------------------------------------------------------
                        tvSubLayerFilter.setText(label);
                        // The tag carries the mapping value the click handler and saved selection
                        // work with.
                        subModeView.setTag(penndotSubmodesValues.get(i));
                        subModeView.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        //-------------------------------------------------------------------
                        //If we already have some penndot sub mode selected earlier then,
                        //lets highlight it.
                        //-------------------------------------------------------------------
                        if (selectedSubPennDotModes.size() > 0) {
                            // Compares ignoring case, so a saved value "A" still highlights a chip
                            // tagged "a".
                            for (int j = 0; j < selectedSubPennDotModes.size(); j++) {
                                if (subModeView.getTag().toString().equalsIgnoreCase(selectedSubPennDotModes.get(j))) {
                                    subModeView.setBackgroundResource(R.drawable.rounded_blue_bg);
                                }
                            }
                        }
                        //-------------------------------------------------------------------
                        //generate a unique view id and attach the click listener
                        //-------------------------------------------------------------------
                        int id = View.generateViewId();
                        subModeView.setId(id);
                        subModeView.setOnClickListener(onClickListener);
                        referencedIds.add(id);
                        //-------------------------------------------------------------------
                        //Finally add the sub mode view into parent viiew
                        //-------------------------------------------------------------------
                        try {
                            // A failure here is only printed; the chip's id is still in
                            // referencedIds, so Flow may reference a view that is not in the
                            // holder.
                            clPenndottSubFilterModes.addView(subModeView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //-------------------------------------------------------------------
                    }
                }
                // Setting references is skipped when every label was empty, leaving the Flow with
                // nothing to arrange.
                if (referencedIds.size() > 0) {
                    int[] references = new int[referencedIds.size()];
                    for (int j = 0; j < references.length; j++) {
                        references[j] = referencedIds.get(j);
                    }
                    flow.setReferencedIds(references);
                }
                // -------------------------------------------------------------------
                //Hide if toggle setting is disabled else show sub filter modes.
                //-------------------------------------------------------------------
                if (TAConfigurations.getBoolean("layer_penndotbridges_toggle",
                        TAConfigurations.getBoolean("layer_penndotbridges_toggle_default", true))) {
                    // Chips show only when the bridge layer is on; the stored toggle wins, and the
                    // _default setting (true if absent) applies when none is stored.
                    clPenndottSubFilterModes.setVisibility(View.VISIBLE);
                } else {
                    clPenndottSubFilterModes.setVisibility(View.GONE);
                }
            }
            // An icon is taken from the configuration only when titleIconMapping knows its name;
            // an unknown name falls back to the generic bridge drawable.
            if (layerConfiguration != null && layerConfiguration.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerConfiguration.getLayerIcon())) {
                ivPenndotBridgeIcon.setImageResource(Utilities.titleIconMapping.get(layerConfiguration.getLayerIcon()));
            } else {
                ivPenndotBridgeIcon.setImageResource(R.drawable.layer_bridgegeneral);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerTitle() != null) {
                // In the default language the configured title is shown as is; otherwise
                // titleStringMapping supplies the translated text, with the bridge string resource
                // as the last resort.
                if (Utilities.isCurrentLanguageDefault()) {
                    tvPenndotBridgeTitle.setText(layerConfiguration.getLayerTitle());
                } else {
                    if (Utilities.titleStringMapping.containsKey(layerConfiguration.getLayerTitle())) {
                        tvPenndotBridgeTitle.setText(Utilities.titleStringMapping.get(layerConfiguration.getLayerTitle()));
                    } else {
                        tvPenndotBridgeTitle.setText(R.string.penndot_bridges);
                    }
                }
            } else {
                tvPenndotBridgeTitle.setText(R.string.penndot_bridges);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerId() != null) {
                // Both the row and its clickable inner layout carry the layer id, the configured
                // one or "penndotbridges" when none is set.
                view.setTag(layerConfiguration.getLayerId());
                llPenndotBridge.setTag(layerConfiguration.getLayerId());
            } else {
                view.setTag("penndotbridges");
                llPenndotBridge.setTag("penndotbridges");
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and
            // createFromAsset throws when the font asset is missing, so both inputs must be valid.
            tvPenndotBridgeTitle.setTextColor(Color.parseColor(layer_title_textColor));
            tvPenndotBridgeTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + titleBarFont + ".ttf"), Typeface.BOLD);
            tvPenndotBridgeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_bar_default_text_size);
            // The switch tag is always "penndotbridges", even when the row itself carries a
            // configured layer id.
            penndotBridgeToggleButton.setTag("penndotbridges");
            penndotBridgeToggleButton.setThumbTintList(thumbTint);
            penndotBridgeToggleButton.setTrackTintList(trackTint);
            // The stored layer_penndotbridges_toggle value sets the switch; the _default setting,
            // or true, covers a first run.
            initToggleLayerButton(penndotBridgeToggleButton, "layer_penndotbridges_toggle",
                    TAConfigurations.getBoolean("layer_penndotbridges_toggle_default", true));
            // Only the inner layout is clickable here, unlike the other rows whose whole view
            // takes the click.
            llPenndotBridge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, penndotBridgeToggleButton, "layer_penndotbridges_toggle");
                    // Visibility is read back from the stored toggle after toggleLayerButton runs,
                    // so the chips follow whatever state that call left. The null check skips this
                    // when no filter mapping built the chip holder.
                    if (!penndotBridgeFilterItems.isEmpty() && clPenndottSubFilterModes != null) {
                        if (TAConfigurations.getBoolean("layer_penndotbridges_toggle",
                                TAConfigurations.getBoolean("layer_penndotbridges_toggle_default", true))) {
                            clPenndottSubFilterModes.setVisibility(View.VISIBLE);
                        } else {
                            clPenndottSubFilterModes.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // In multiple-group mode the row goes into the caller's group layout; otherwise into
            // the single llLayers list.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(view);
            } else {
                llLayers.addView(view);
            }
        }
    }

    /**
     * Adds the toll plaza row, binding either the normal switch and key or the "_for_turnpike"
     * pair depending on paTurnpikeForDuplicatelayers. It takes the same styling, configuration and
     * parent parameters as the bridge builder.
     */
    private void addTollPlazaLayer(final String layer_title_textColor,
                                   final String titleBarFont, int title_bar_default_text_size,
                                   ColorStateList thumbTint,
                                   ColorStateList trackTint,
                                   DetailLayer layerConfiguration, LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_tollplaza", false)) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivCrashType = view.findViewById(R.id.iv_layer_type);
            TextView tvCrashTitle = view.findViewById(R.id.tv_layer_name);

            // Both branches default to layer_tollplaza_toggle_default, so the two switches start
            // the same until one is changed and stored under its own key.
            if (paTurnpikeForDuplicatelayers) {
                tollPlazaToggleButtonforTurnpike = view.findViewById(R.id.sw_layer_toggle);
                tollPlazaToggleButtonforTurnpike.setTag("tollplaza");
                tollPlazaToggleButtonforTurnpike.setThumbTintList(thumbTint);
                tollPlazaToggleButtonforTurnpike.setTrackTintList(trackTint);
                initToggleLayerButton(tollPlazaToggleButtonforTurnpike, "layer_tollplaza_toggle_for_turnpike",
                        TAConfigurations.getBoolean("layer_tollplaza_toggle_default", true));
            } else {
                tollPlazaToggleButton = view.findViewById(R.id.sw_layer_toggle);
                tollPlazaToggleButton.setTag("tollplaza");
                tollPlazaToggleButton.setThumbTintList(thumbTint);
                tollPlazaToggleButton.setTrackTintList(trackTint);
                initToggleLayerButton(tollPlazaToggleButton, "layer_tollplaza_toggle",
                        TAConfigurations.getBoolean("layer_tollplaza_toggle_default", true));
            }

            if (layerConfiguration != null && layerConfiguration.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerConfiguration.getLayerIcon())) {
                // A configured icon name missing from titleIconMapping falls back to the
                // construction drawable.
                ivCrashType.setImageResource(Utilities.titleIconMapping.get(layerConfiguration.getLayerIcon()));
            } else {
                ivCrashType.setImageResource(R.drawable.ic_layer_construction);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerTitle() != null) {
                // Outside the default language the configured title is not translated; the toll
                // plaza string resource is used instead.
                if (Utilities.isCurrentLanguageDefault()) {
                    tvCrashTitle.setText(layerConfiguration.getLayerTitle());
                } else {
                    tvCrashTitle.setText(R.string.toll_plazas);
                }
            } else {
                tvCrashTitle.setText(R.string.toll_plazas);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerId() != null) {
                // The row tag is the configured layer id, or "tollplaza" when configuration or its
                // id is missing.
                view.setTag(layerConfiguration.getLayerId());
            } else {
                view.setTag("tollplaza");
            }
            tvCrashTitle.setTextColor(Color.parseColor(layer_title_textColor));
            tvCrashTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + titleBarFont + ".ttf"), Typeface.BOLD);
            tvCrashTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_bar_default_text_size);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The branch depends on the stored multi_level_PA Turnpike_toggle setting at
                    // tap time, not on which switch this row bound, so the "_for_turnpike" field
                    // and key are used only when that setting is true.
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        toggleLayerButton(v, tollPlazaToggleButtonforTurnpike, "layer_tollplaza_toggle_for_turnpike");
                    } else {
                        toggleLayerButton(v, tollPlazaToggleButton, "layer_tollplaza_toggle");
                    }
                }
            });
            // Placement follows the same rule as the other layer rows: group layout in
            // multiple-group mode, llLayers otherwise.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(view);
            } else {
                llLayers.addView(view);
            }
        }
    }

    /**
     * Adds the service plaza row; same structure as the toll plaza builder, with its own switch
     * fields, toggle keys, default title and "serviceplaza" tag.
     */
    private void addServicePlazaLayer(final String layer_title_textColor,
                                      final String titleBarFont, int title_bar_default_text_size,
                                      ColorStateList thumbTint,
                                      ColorStateList trackTint,
                                      DetailLayer layerConfiguration, LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_serviceplaza", false)) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivCrashType = view.findViewById(R.id.iv_layer_type);
            TextView tvCrashTitle = view.findViewById(R.id.tv_layer_name);
            // As with toll plazas, paTurnpikeForDuplicatelayers picks the field and stored key,
            // while both share layer_serviceplaza_toggle_default as the first-run value.
            if (paTurnpikeForDuplicatelayers) {
                servicePlazaToggleButtonforTurnpike = view.findViewById(R.id.sw_layer_toggle);
                servicePlazaToggleButtonforTurnpike.setTag("serviceplaza");
                servicePlazaToggleButtonforTurnpike.setThumbTintList(thumbTint);
                servicePlazaToggleButtonforTurnpike.setTrackTintList(trackTint);
                initToggleLayerButton(servicePlazaToggleButtonforTurnpike, "layer_serviceplaza_toggle_for_turnpike",
                        TAConfigurations.getBoolean("layer_serviceplaza_toggle_default", true));
            } else {
                servicePlazaToggleButton = view.findViewById(R.id.sw_layer_toggle);
                servicePlazaToggleButton.setTag("serviceplaza");
                servicePlazaToggleButton.setThumbTintList(thumbTint);
                servicePlazaToggleButton.setTrackTintList(trackTint);
                initToggleLayerButton(servicePlazaToggleButton, "layer_serviceplaza_toggle",
                        TAConfigurations.getBoolean("layer_serviceplaza_toggle_default", true));
            }
            // Unknown or missing configured icons fall back to the construction drawable.
            if (layerConfiguration != null && layerConfiguration.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerConfiguration.getLayerIcon())) {
                ivCrashType.setImageResource(Utilities.titleIconMapping.get(layerConfiguration.getLayerIcon()));
            } else {
                ivCrashType.setImageResource(R.drawable.ic_layer_construction);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerTitle() != null) {
                // Only the default language shows the configured title; other languages always get
                // the service plaza string resource.
                if (Utilities.isCurrentLanguageDefault()) {
                    tvCrashTitle.setText(layerConfiguration.getLayerTitle());
                } else {
                    tvCrashTitle.setText(R.string.service_plazas);
                }
            } else {
                tvCrashTitle.setText(R.string.service_plazas);
            }
            // The row tag is the configured layer id, or "serviceplaza" when there is none.
            if (layerConfiguration != null && layerConfiguration.getLayerId() != null) {
                view.setTag(layerConfiguration.getLayerId());
            } else {
                view.setTag("serviceplaza");
            }
            tvCrashTitle.setTextColor(Color.parseColor(layer_title_textColor));
            tvCrashTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + titleBarFont + ".ttf"), Typeface.BOLD);
            tvCrashTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_bar_default_text_size);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses the switch and key from the stored multi_level_PA Turnpike_toggle
                    // setting at tap time, independent of paTurnpikeForDuplicatelayers at build
                    // time.
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        toggleLayerButton(v, servicePlazaToggleButtonforTurnpike, "layer_serviceplaza_toggle_for_turnpike");
                    } else {
                        toggleLayerButton(v, servicePlazaToggleButton, "layer_serviceplaza_toggle");
                    }
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(view);
            } else {
                llLayers.addView(view);
            }
        }
    }

    /**
     * Adds the work zone row; it always uses one switch field and the layer_workzone_toggle key,
     * with no alternate group variant.
     */
    private void addWorkzoneLayer(final String layer_title_textColor,
                                  final String titleBarFont, int title_bar_default_text_size,
                                  ColorStateList thumbTint,
                                  ColorStateList trackTint,
                                  DetailLayer layerConfiguration, LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_workzone", false)) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivCrashType = view.findViewById(R.id.iv_layer_type);
            TextView tvCrashTitle = view.findViewById(R.id.tv_layer_name);
            // Assigned before the icon and title are set, and bound to its stored state near the
            // end of this method.
            workzoneToggleButton = view.findViewById(R.id.sw_layer_toggle);
            if (layerConfiguration != null && layerConfiguration.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerConfiguration.getLayerIcon())) {
                ivCrashType.setImageResource(Utilities.titleIconMapping.get(layerConfiguration.getLayerIcon()));
            } else {
                ivCrashType.setImageResource(R.drawable.ic_layer_construction);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerTitle() != null) {
                if (Utilities.isCurrentLanguageDefault()) {
                    tvCrashTitle.setText(layerConfiguration.getLayerTitle());
                } else {
                    tvCrashTitle.setText(R.string.workzone_layer_name);
                }
            } else {
                tvCrashTitle.setText(R.string.workzone_layer_name);
            }
            // The row tag is the configured layer id, or "workzone" when there is none.
            if (layerConfiguration != null && layerConfiguration.getLayerId() != null) {
                view.setTag(layerConfiguration.getLayerId());
            } else {
                view.setTag("workzone");
            }
            tvCrashTitle.setTextColor(Color.parseColor(layer_title_textColor));
            tvCrashTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + titleBarFont + ".ttf"), Typeface.BOLD);
            tvCrashTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_bar_default_text_size);
            workzoneToggleButton.setTag("workzone");
            workzoneToggleButton.setThumbTintList(thumbTint);
            workzoneToggleButton.setTrackTintList(trackTint);
            // The switch starts from the stored layer_workzone_toggle value, or from the _default
            // setting (true if absent) on a first run.
            initToggleLayerButton(workzoneToggleButton, "layer_workzone_toggle",
                    TAConfigurations.getBoolean("layer_workzone_toggle_default", true));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, workzoneToggleButton, "layer_workzone_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(view);
            } else {
                llLayers.addView(view);
            }
        }
    }

    /**
     * Adds the detour row. Unlike toll and service plazas, detourToggleButton is always bound to
     * layer_detour_toggle, and in the alternate case the same switch view is also stored in
     * detourToggleButtonforTurnpike.
     */
    private void addDetourLayer(final String layer_title_textColor,
                                final String titleBarFont, int title_bar_default_text_size,
                                ColorStateList thumbTint,
                                ColorStateList trackTint,
                                DetailLayer layerConfiguration, LinearLayout parentLayout) {
        if (TAConfigurations.getBoolean("enable_feature_detour", false)) {
            View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivCrashType = view.findViewById(R.id.iv_layer_type);
            TextView tvCrashTitle = view.findViewById(R.id.tv_layer_name);
            detourToggleButton = view.findViewById(R.id.sw_layer_toggle);
            // In the alternate case the one switch is first initialised from
            // layer_detour_toggle_for_turnpike and then again from layer_detour_toggle below, so
            // the later call determines the state it shows.
            if (paTurnpikeForDuplicatelayers) {
                detourToggleButtonforTurnpike = view.findViewById(R.id.sw_layer_toggle);
                detourToggleButtonforTurnpike.setTag("detour");
                initToggleLayerButton(detourToggleButtonforTurnpike, "layer_detour_toggle_for_turnpike",
                        TAConfigurations.getBoolean("layer_detour_toggle_default", true));
            }
            if (layerConfiguration != null && layerConfiguration.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layerConfiguration.getLayerIcon())) {
                ivCrashType.setImageResource(Utilities.titleIconMapping.get(layerConfiguration.getLayerIcon()));
            } else {
                // A missing or unknown configured icon falls back to the detour drawable.
                ivCrashType.setImageResource(R.drawable.ic_layer_detour);
            }
            if (layerConfiguration != null && layerConfiguration.getLayerTitle() != null) {
                if (Utilities.isCurrentLanguageDefault()) {
                    tvCrashTitle.setText(layerConfiguration.getLayerTitle());
                } else {
                    tvCrashTitle.setText(R.string.detour_layer_name);
                }
            } else {
                tvCrashTitle.setText(R.string.detour_layer_name);
            }
            // The row tag is the configured layer id, or "detour" when there is none.
            if (layerConfiguration != null && layerConfiguration.getLayerId() != null) {
                view.setTag(layerConfiguration.getLayerId());
            } else {
                view.setTag("detour");
            }
            tvCrashTitle.setTextColor(Color.parseColor(layer_title_textColor));
            tvCrashTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + titleBarFont + ".ttf"), Typeface.BOLD);
            tvCrashTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, title_bar_default_text_size);
            detourToggleButton.setTag("detour");
            detourToggleButton.setThumbTintList(thumbTint);
            detourToggleButton.setTrackTintList(trackTint);
            initToggleLayerButton(detourToggleButton, "layer_detour_toggle",
                    TAConfigurations.getBoolean("layer_detour_toggle_default", true));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the plaza rows, the stored multi_level_PA Turnpike_toggle setting at
                    // tap time decides which field and key toggleLayerButton receives.
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        toggleLayerButton(v, detourToggleButtonforTurnpike, "layer_detour_toggle_for_turnpike");
                    } else {
                        toggleLayerButton(v, detourToggleButton, "layer_detour_toggle");
                    }
                }
            });
            // Same placement rule: group layout in multiple-group mode, llLayers otherwise.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                parentLayout.addView(view);
            } else {
                llLayers.addView(view);
            }
        }
    }

}
