/*
 * Builds the rows of the map-layer panel for three optional layers: congestion, over-dimensional
 * loads and EV charging stations. Each add method runs only when its feature flag in
 * TAConfigurations is on. It inflates an item_layer row, styles its label, icon and switch, and
 * appends the row to either the caller's group or llLayers. Congestion and EV charging can also
 * build a wrapping set of sub-filter chips from a configured mapping string. Tapping a chip edits
 * a shared selection list, clears that layer's markers and redraws them on mapView from the cached
 * server response, filtered by the new selection.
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
 * The layer rows rely on mapView and llLayers being set before any add method runs: llLayers
 * receives rows when group selection is off, and chip clicks draw on mapView.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Container of the EV sub-filter chips; it stays null unless
     * ev_chargingmarker_filter_field_mapping is non-empty, which is why the row's click handler
     * checks it first.
     */
    private ConstraintLayout clEvSubFilterModes;
    /**
     * Values of the EV chips that are currently selected. Each change is written back to
     * evsubfiltermodes, so the selection survives the next build of the row.
     */
    private ArrayList<String> selectedSubEVModes;

    /**
     * Container of the congestion sub-filter chips; it is only assigned when
     * congestionmarker_filter_field_mapping is non-empty.
     */
    private ConstraintLayout clSubCongestionModes;
    /**
     * Values of the congestion chips that are currently selected. It is rebuilt on every call and
     * starts with every chip selected, so it is not persisted.
     */
    private ArrayList<String> selectedSubCongestion;

    /**
     * Map that chip clicks redraw markers on; it is read at click time, not when the row is built.
     */
    private GoogleMap mapView;

    /**
     * Default parent for layer rows when allow_multiple_group_selection is false.
     */
    private LinearLayout llLayers;

    /**
     * The three switches are kept as fields because the row click listeners refer to them after
     * the add methods have returned; building a row again replaces the previous reference.
     */
    private SwitchCompat congestionToggleButton;
    private SwitchCompat evChargingStationToggleButton;
    private SwitchCompat overDimensionalLoadToggleButton;
    /**
     * Adds the Congestion layer to the UI.
     * @param backgroundColor text color of the layer label
     * @param textFont Font name of the layer label
     * @param fontSize Font size of the layer label
     * @param toggleThumbColor Toggle button thumb color
     * @param toggleTrackColor Toggle button track color
     * @param layer The workflow definition layer
     * @param group Group layout the layer is added to when multiple group selection is allowed
     */
    private void addCongestionLayer(String backgroundColor,
                                       String textFont,
                                       int fontSize,
                                       ColorStateList toggleThumbColor,
                                       ColorStateList toggleTrackColor,
                                       DetailLayer layer,
                                       LinearLayout group) {
        // The whole row, chips included, is skipped unless the feature flag is on; nothing is
        // added and no field is touched.
        if (TAConfigurations.getBoolean("enable_feature_congestion", false)) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView ivLayerType = item.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = item.findViewById(R.id.tv_layer_name);
            // Assigned before the mapping check so the row click listener below always has a
            // switch to toggle.
            congestionToggleButton = item.findViewById(R.id.sw_layer_toggle);
            LinearLayout ll = item.findViewById(R.id.ll_layer);

            // Mapping format is label|value entries joined by ^, for example "A|a^B|b", which
            // yields labels [A, B] and values [a, b]; an empty string means no chips are built.
            final String filterFields = TAConfigurations.getString("congestionmarker_filter_field_mapping", "");
            if (!filterFields.isEmpty()) {

                final ArrayList<String> fromList = new ArrayList<>();
                final ArrayList<String> toList = new ArrayList<>();
                clSubCongestionModes = item.findViewById(R.id.cl_sub_layer_modes);
                // A fresh list on every call, so chips from an earlier build of this row do not
                // carry their selection over.
                this.selectedSubCongestion = new ArrayList<>();

                final String[] mappingpropsFields1 = filterFields.split("\\^");

                // Each entry must contain a |, because the value at index 1 is read
                // unconditionally; labels and values stay index-aligned across the two lists.
                for(int n = 0; n < mappingpropsFields1.length; n++) {
                    String[] tokens1 = mappingpropsFields1[n].split("\\|");
                    fromList.add(tokens1[0]);
                    toList.add(tokens1[1]);
                }

                // One listener is shared by all chips. It tells them apart by the value stored in
                // each chip's tag, not by the label text.
                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String tag = view.getTag().toString();
                        // Toggles membership: a tag that is absent is added and the chip turns
                        // blue; a tag that is present is removed and the chip turns white with a
                        // black frame.
                        if(!selectedSubCongestion.contains(tag)){
                            selectedSubCongestion.add(tag);
                            view.setBackgroundResource(R.drawable.rounded_blue_bg);
                        }
                        else{
                            selectedSubCongestion.remove(tag);
                            view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }

                        // Existing congestion markers are cleared before the redraw, so deselected
                        // categories disappear rather than stay on the map.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCongestionMarkers());
                        // Prefers the configured layer title and falls back to the string resource
                        // when getLayerTitle returns null.
                        String layername = getLayerTitle("Congestion");
                        if(layername == null) {
                            layername = getString(R.string.congestion_layer_name);
                        }
                        MapUtilities.drawCongestionMarkers(MainActivity.this,
                                mapView,
                                layername,
                                CurrentServerResponses.getInstance().getCongestions(), selectedSubCongestion);
                    }
                };

                // The Flow helper lays out the chips as wrapping horizontal chains with 10dp gaps,
                // so a long list of chips breaks into several lines.
                Flow flow = new Flow(this);
                int pad = Convert.dpToPx(10);
                flow.setWrapMode(Flow.WRAP_CHAIN);
                flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                flow.setHorizontalBias(0.0f); // left align
                flow.setVerticalGap(pad);
                flow.setHorizontalGap(pad);
                flow.setOrientation(Flow.HORIZONTAL);

                final ArrayList<Integer> refIds = new ArrayList<Integer>();
                // Clearing first leaves the Flow as the only existing child, so the referenced
                // chips are the only ones it positions.
                clSubCongestionModes.removeAllViews();
                clSubCongestionModes.addView(flow);

                for (int i = 0; i < fromList.size(); i++) {
                    // Entries with an empty label get no chip. Their value is then never added to
                    // the selection, so markers in that category are filtered out from the start.
                    if(!fromList.get(i).isEmpty()) {
                        View mode = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tvSubfilterLayerName = mode.findViewById(R.id.tv_sub_filter);
                        tvSubfilterLayerName.setText(fromList.get(i));
                        // Every congestion chip starts blue and its value starts selected, which
                        // matches the initial state of selectedSubCongestion.
                        mode.setBackgroundResource(R.drawable.rounded_blue_bg);
                        if(selectedSubCongestion != null){
                            selectedSubCongestion.add(toList.get(i));
                        }

                        // Flow positions views by id, so each chip needs a generated unique id
                        // before it is referenced.
                        int id = View.generateViewId();
                        mode.setId(id);
                        // The tag holds the filter value, for example "a" for the entry "A|a", and
                        // is what the click listener adds to or removes from the selection.
                        mode.setTag(toList.get(i));

                        mode.setOnClickListener(onClickListener);

                        refIds.add(id);
                        try {
                            clSubCongestionModes.addView(mode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The Integer list is copied into the int array that setReferencedIds takes; when
                // no chip was built, the Flow is left without references.
                if(refIds.size() > 0){
                    int[] ids = new int[refIds.size()];
                    for(int i = 0; i < ids.length; i++){
                        ids[i] = refIds.get(i);
                    }
                    flow.setReferencedIds(ids);
                }

                // The chip panel starts visible only when the layer itself is on, with
                // layer_congestion_toggle_default used if the toggle key was never stored.
                if (TAConfigurations.getBoolean("layer_congestion_toggle", TAConfigurations.getBoolean("layer_congestion_toggle_default", true))) {
                    clSubCongestionModes.setVisibility(View.VISIBLE);
                } else {
                    clSubCongestionModes.setVisibility(View.GONE);
                }
            }

            // Icon
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                // A configured icon is used only when titleIconMapping knows its key; otherwise
                // the built-in congestion icon is shown.
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_congestion);
            }

            // Title
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                // A configured title is shown only in the default language; in any other language
                // the localized resource string is always used.
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.congestion_layer_name);
            }

            if (layer != null && layer.getLayerId() != null) {
                // The row and its inner layout are tagged with the layer id from the workflow
                // definition, or with "congestion" when there is none. The switch itself is always
                // tagged "congestion".
                item.setTag(layer.getLayerId());
                ll.setTag(layer.getLayerId());
            } else {
                item.setTag("congestion");
                ll.setTag("congestion");
            }
            // The backgroundColor parameter sets the label's text colour, and Color.parseColor
            // throws on a string it cannot parse.
            tvLayerName.setTextColor(Color.parseColor(backgroundColor));
            // The font is loaded from assets/fonts/<textFont>.ttf and applied in bold.
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textFont + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

            congestionToggleButton.setTag("congestion");
            congestionToggleButton.setThumbTintList(toggleThumbColor);
            congestionToggleButton.setTrackTintList(toggleTrackColor);

            // Initial switch state comes from the layer_congestion_toggle preference, with the
            // _default preference as the fallback value.
            initToggleLayerButton(congestionToggleButton, "layer_congestion_toggle", TAConfigurations.getBoolean("layer_congestion_toggle_default", true));

            // The whole row is the click target, so tapping anywhere on it flips the layer switch.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, congestionToggleButton, "layer_congestion_toggle");

                    // Show or hide the congestion sub filter items along with the layer toggle.
                    if (!filterFields.isEmpty() && clSubCongestionModes != null) {
                        // This re-reads the toggle preference after toggleLayerButton has run, so
                        // the chip panel follows whatever state that call leaves in
                        // layer_congestion_toggle.
                        if (TAConfigurations.getBoolean("layer_congestion_toggle", TAConfigurations.getBoolean("layer_congestion_toggle_default", true))) {
                            clSubCongestionModes.setVisibility(View.VISIBLE);
                        } else {
                            clSubCongestionModes.setVisibility(View.GONE);
                        }

                    }
                }
            });

            // With multiple group selection on, the row goes into the caller's group, which must
            // then be non-null; otherwise it goes into llLayers.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                group.addView(item);
            } else {
                llLayers.addView(item);
            }
        }
    }

    /**
     * Adds the Over Dimensional Load layer to the UI.
     * @param backgroundColor text color of the layer label
     * @param textFont Font name of the layer label
     * @param fontSize Font size of the layer label
     * @param toggleThumbColor Toggle button thumb color
     * @param toggleTrackColor Toggle button track color
     * @param layer The workflow definition layer
     * @param group Group layout the layer is added to when multiple group selection is allowed
     */
    private void addOverDimensionalLoadLayer(String backgroundColor,
                                             String textFont, int fontSize, ColorStateList toggleThumbColor,
                                             ColorStateList toggleTrackColor, DetailLayer layer, LinearLayout group) {
        // Follows the same pattern as the congestion layer but has no sub-filter chips and no map
        // redraw of its own.
        if (TAConfigurations.getBoolean("enable_feature_overdimensionalloads", false)) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView ivLayerType = item.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = item.findViewById(R.id.tv_layer_name);
            overDimensionalLoadToggleButton = item.findViewById(R.id.sw_layer_toggle);

            // Icon
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                // Fallback icon used when no mapped icon is configured for this layer.
                ivLayerType.setImageResource(R.drawable.ic_layer_wideload);
            }

            // Title
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                // A non-default language always uses the over_dimensional_load string resource.
                tvLayerName.setText(layer.getLayerTitle());
            }
            else {
                tvLayerName.setText(R.string.over_dimensional_load);
            }

            if (layer != null && layer.getLayerId() != null) {
                // Only the row is tagged here, with the layer id when the definition provides one
                // or "overdimensionalloads" otherwise; the switch keeps the fixed tag below.
                item.setTag(layer.getLayerId());
            } else {
                item.setTag("overdimensionalloads");
            }
            tvLayerName.setTextColor(Color.parseColor(backgroundColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textFont + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

            overDimensionalLoadToggleButton.setTag("overdimensionalloads");
            overDimensionalLoadToggleButton.setThumbTintList(toggleThumbColor);
            overDimensionalLoadToggleButton.setTrackTintList(toggleTrackColor);

            // Switch state is stored under layer_overdimensionalloads_toggle, with
            // layer_overdimensionalloads_toggle_default as its fallback.
            initToggleLayerButton(overDimensionalLoadToggleButton, "layer_overdimensionalloads_toggle", TAConfigurations.getBoolean("layer_overdimensionalloads_toggle_default", true));

            // The row has no sub-filter panel, so the click only flips the switch through
            // toggleLayerButton.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, overDimensionalLoadToggleButton, "layer_overdimensionalloads_toggle");
                }
            });

            // Routes the row the same way as the other layers: into group when multiple group
            // selection is on, into llLayers otherwise.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                group.addView(item);
            } else {
                llLayers.addView(item);
            }
        }
    }

    /**
     * Adds the EV Charging layer to the UI.
     * @param backgroundColor text color of the layer label
     * @param textFont Font name of the layer label
     * @param fontSize Font size of the layer label
     * @param toggleThumbColor Toggle button thumb color
     * @param toggleTrackColor Toggle button track color
     * @param layer The workflow definition layer
     * @param group Group layout the layer is added to when multiple group selection is allowed
     */
    private void addEVChargingStationLayer(String backgroundColor,
                                           String textFont, int fontSize, ColorStateList toggleThumbColor,
                                           ColorStateList toggleTrackColor, DetailLayer layer, LinearLayout group) {
        // Unlike congestion, the EV chip selection is persisted and restored, and chips can show
        // per-value marker icons.
        if (TAConfigurations.getBoolean("enable_feature_ev_charging", false)) {
            View item = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            final ImageView ivLayerType = item.findViewById(R.id.iv_layer_type);
            final TextView tvLayerName = item.findViewById(R.id.tv_layer_name);
            evChargingStationToggleButton = item.findViewById(R.id.sw_layer_toggle);
            final LinearLayout ll = item.findViewById(R.id.ll_layer);
            final String filterFields = TAConfigurations.getString("ev_chargingmarker_filter_field_mapping", "");

            // serializeNulls keeps null entries when the selection list is written out as JSON.
            Gson gson = new GsonBuilder().serializeNulls().create();
            if (filterFields != null && !filterFields.isEmpty()) {
                final ArrayList<String> fromList = new ArrayList<>();
                final ArrayList<String> toList = new ArrayList<>();
                clEvSubFilterModes = item.findViewById(R.id.cl_sub_layer_modes);
                // Same label|value^label|value format as the congestion mapping; every entry must
                // contain a |.
                final String[] mappingpropsFields = filterFields.split("\\^");
                for(int n = 0; n < mappingpropsFields.length; n++) {
                    String[] tokens = mappingpropsFields[n].split("\\|");
                    fromList.add(tokens[0]);
                    toList.add(tokens[1]);
                }

                // On first use the stored value defaults to the JSON of every value, for example
                // ["a","b"], so all chips start selected. After that, the saved selection is
                // restored.
                final String savedSelectedSubEVModes = TAConfigurations.getString("evsubfiltermodes", gson.toJson(toList));
                if(savedSelectedSubEVModes != null && !savedSelectedSubEVModes.isEmpty()) {
                    // The list is parsed only when the stored string is non-empty.
                    selectedSubEVModes = gson.fromJson(savedSelectedSubEVModes, new TypeToken<ArrayList<String>>(){}.getType());
                }

                final View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = view.getTag().toString();
                        // Adds or removes the chip's value and swaps its background. The new list
                        // is then saved before the map is redrawn, so the saved selection and the
                        // map stay in step.
                        if(!selectedSubEVModes.contains(tag)){
                            selectedSubEVModes.add(tag);
                            view.setBackgroundResource(R.drawable.rounded_blue_bg);
                        }
                        else{
                            selectedSubEVModes.remove(tag);
                            view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }
                        TAConfigurations.setString("evsubfiltermodes", gson.toJson(selectedSubEVModes));
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getEVChargingStationMarkers());
                        // Prefers the configured layer title and falls back to the
                        // electric_vehicle_charging_station string resource.
                        String layertitle = getLayerTitle("Electric Vehicle Charging Station");
                        if(layertitle == null) {
                            layertitle = getString(R.string.electric_vehicle_charging_station);
                        }
                        MapUtilities.drawEVChargingStationMarkers(MainActivity.this,
                                mapView,
                                layertitle,
                                CurrentServerResponses.getInstance().getEvChargingStations(), selectedSubEVModes);
                    }
                };

                Flow flow = new Flow(this);
                int pad = Convert.dpToPx(10);
                flow.setWrapMode(Flow.WRAP_CHAIN);
                flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                // The chips are aligned to the start, whereas the congestion chips use centre
                // alignment with the same bias.
                flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START);
                flow.setHorizontalBias(0.0f); // left align
                flow.setVerticalGap(pad);
                flow.setHorizontalGap(pad);
                flow.setOrientation(Flow.HORIZONTAL);

                final ArrayList<Integer> refIds = new ArrayList<Integer>();
                // Removing the old children first keeps the Flow as the only existing child before
                // the chips are added.
                clEvSubFilterModes.removeAllViews();
                clEvSubFilterModes.addView(flow);
                // Chip icons are looked up only when this mapping setting is non-empty; otherwise
                // the chip's image view keeps its visibility from the layout.
                String evChargingIconsMapping = TAConfigurations.getString("ev_charging_marker_mapping_icons", "");
                for (int i = 0; i < fromList.size(); i++) {
                    if(!fromList.get(i).isEmpty()) {
                        View mode = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tvSubfilterLayerName = mode.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubfilterLayerName = mode.findViewById(R.id.iv_sub_filter);
                        if(evChargingIconsMapping != null && !evChargingIconsMapping.isEmpty()){// Show the icon if available other wise hide it.
                            // The lookup uses the "ev_charging" layer id and the chip's value. A
                            // result of 0 means no icon, and the image is then hidden.
                            int imgId = MapUtilities.getMarkerMappingIconByLayerID(MainActivity.this, "ev_charging", toList.get(i));
                            if(imgId != 0) {
                                ivSubfilterLayerName.setImageResource(imgId);
                                ivSubfilterLayerName.setVisibility(View.VISIBLE);
                            } else{
                                ivSubfilterLayerName.setVisibility(View.GONE);
                            }
                        }
                        tvSubfilterLayerName.setText(fromList.get(i));
                        mode.setTag(toList.get(i));
                        // Chips start unselected and turn blue only if their value matches a saved
                        // value, compared without regard to case.
                        mode.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        // A saved value that matches no chip turns nothing blue but stays in the
                        // list and is still passed on when the markers are drawn.
                        if(selectedSubEVModes.size() > 0){
                            for(int j = 0; j < selectedSubEVModes.size(); j++){
                                if(mode.getTag().toString().equalsIgnoreCase(selectedSubEVModes.get(j))){
                                    mode.setBackgroundResource(R.drawable.rounded_blue_bg);
                                }
                            }
                        }
                        // A generated id is needed because the Flow references its chips by id.
                        int id = View.generateViewId();
                        mode.setId(id);
                        mode.setOnClickListener(onClickListener);

                        refIds.add(id);
                        try {
                            clEvSubFilterModes.addView(mode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(refIds.size() > 0){
                    int[] ids = new int[refIds.size()];
                    for(int i = 0; i < ids.length; i++){
                        ids[i] = refIds.get(i);
                    }
                    flow.setReferencedIds(ids);
                }

                // The chip panel starts visible only when the EV layer is on, using
                // layer_ev_charging_toggle_default as the fallback.
                if (TAConfigurations.getBoolean("layer_ev_charging_toggle", TAConfigurations.getBoolean("layer_ev_charging_toggle_default", true))) {
                    clEvSubFilterModes.setVisibility(View.VISIBLE);
                } else {
                    clEvSubFilterModes.setVisibility(View.GONE);
                }
            }

            // Icon
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_evstation);
            }

            // Title
            if (layer != null && layer.getLayerTitle() != null) {
                if (Utilities.isCurrentLanguageDefault()) {
                    tvLayerName.setText(layer.getLayerTitle());
                } else if (Utilities.titleStringMapping.containsKey(layer.getLayerTitle())) {
                    tvLayerName.setText(Utilities.titleStringMapping.get(layer.getLayerTitle()));
                } else {
                    tvLayerName.setText(R.string.electric_vehicle_charging_stations);
                }
            } else {
                tvLayerName.setText(R.string.electric_vehicle_charging_stations);
            }

            if (layer != null && layer.getLayerId() != null) {
                // The row and inner layout are tagged with the layer id, or with "ev_charging"
                // when the definition has none.
                item.setTag(layer.getLayerId());
                ll.setTag(layer.getLayerId());
            } else {
                item.setTag("ev_charging");
                ll.setTag("ev_charging");
            }
            // The label colour, bold asset font and dip size are applied exactly as for the other
            // layers.
            tvLayerName.setTextColor(Color.parseColor(backgroundColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textFont + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

            evChargingStationToggleButton.setTag("ev_charging");
            evChargingStationToggleButton.setThumbTintList(toggleThumbColor);
            evChargingStationToggleButton.setTrackTintList(toggleTrackColor);

            // Initial switch state comes from layer_ev_charging_toggle, falling back to
            // layer_ev_charging_toggle_default.
            initToggleLayerButton(evChargingStationToggleButton, "layer_ev_charging_toggle", TAConfigurations.getBoolean("layer_ev_charging_toggle_default", true));

            // Here the inner layout ll is the click target, not the whole row, so the chip panel
            // below it does not flip the layer when tapped.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, evChargingStationToggleButton, "layer_ev_charging_toggle");

                    // Show or hide the EV sub filter items along with the layer toggle.
                    if (clEvSubFilterModes != null) {
                        // Reads the preference after toggleLayerButton has run, so the chip panel
                        // is shown or hidden to match the layer switch.
                        if (TAConfigurations.getBoolean("layer_ev_charging_toggle", TAConfigurations.getBoolean("layer_ev_charging_toggle_default", true))) {
                            clEvSubFilterModes.setVisibility(View.VISIBLE);
                        } else {
                            clEvSubFilterModes.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // With multiple group selection on, the row goes into the caller's group; otherwise it
            // goes into the shared llLayers list.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                group.addView(item);
            } else {
                llLayers.addView(item);
            }
        }
    }


}
