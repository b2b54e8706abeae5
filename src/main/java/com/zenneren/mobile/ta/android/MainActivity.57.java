/*
 * Builds the map-layer rows for road work, active road work, planned road work and construction,
 * adding each row to the layer list only when its feature flag is on. Each builder inflates
 * item_layer, picks the icon, title and tag from the optional DetailLayer or built-in fallbacks,
 * and styles the title and switch from the caller's colours and font. It then sets the switch from
 * a stored toggle key and wires a click that flips that key. The road work row also builds
 * tappable sub-filter chips from a configuration string and stores the selected set as JSON.
 * Tapping a chip redraws the road work markers from that set. The switch fields and the selected
 * list are kept on the activity because the click listeners read them later.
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
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Besides building layer rows, this activity registers as the listener for text-to-speech
 * initialisation, Maps SDK initialisation and permission results.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Container that receives layer rows when allow_multiple_group_selection is false; it must
     * already be set before any add*Layer method runs.
     */
    private LinearLayout llLayers;
    /**
     * The road work layer's switch, kept in a field so the row's click listener can reach the
     * switch created by the latest addRoadWorkLayer call.
     */
    private SwitchCompat roadWorkToggleButton;
    private SwitchCompat paActiveRoadWorkToggleButton;
    private SwitchCompat paPlannedRoadWorkToggleButton;
    private SwitchCompat paPlannedRoadWorkToggleButtonForTurnpike;
    private SwitchCompat constructionToggleButton;
    /**
     * Map passed to MapUtilities.drawRoadWorkMarkers when a sub-filter chip is tapped.
     */
    private GoogleMap mapView;
    /**
     * ConstraintLayout that holds the road work sub-filter chips. It stays null when no filter
     * mapping is configured, which is why the row click checks it before changing its visibility.
     */
    private ConstraintLayout clRoadWorkSubFilterModes;
    /**
     * Values of the road work sub-filter chips that are currently selected, in the order they were
     * chosen. The list is stored under road_work_sub_filter_modes as a JSON array and handed to
     * the marker drawing code as the active filter.
     */
    private ArrayList<String> selectedSubRoadWorkModes;

    /**
     * When true, addPlannedRoadWorkLayer also binds the planned road work switch to the separate
     * "layer_pa_planned_roadwork_toggle_for_turnpike" key.
     */
    private boolean paTurnpikeForDuplicatelayers;

    /**
     * Adds the road work row, plus its optional sub-filter chips, when enable_feature_roadwork is
     * true. layerTextColor must be a string Color.parseColor accepts, and fonts/<layerFont>.ttf
     * must exist in assets, or the styling calls throw.
     */
    private void addRoadWorkLayer(String layerTextColor, String layerFont, int layerFontSize, ColorStateList thumbColorStateList, ColorStateList trackColorStateList, DetailLayer detailLayer, LinearLayout llAllowMultipleLayers) {
        if (TAConfigurations.getBoolean("enable_feature_roadwork", false)) {
            View roadworkContainer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView iconLayerType = roadworkContainer.findViewById(R.id.iv_layer_type);
            TextView title = roadworkContainer.findViewById(R.id.tv_layer_name);
            roadWorkToggleButton = roadworkContainer.findViewById(R.id.sw_layer_toggle);
            LinearLayout llLayer = roadworkContainer.findViewById(R.id.ll_layer);
            String roadworkMarkersFilterSettings = TAConfigurations.getString("roadworkmarker_filter_field_mapping", "");
            // serializeNulls keeps null entries when the selected list is written back as JSON.
            Gson gson = new GsonBuilder().serializeNulls().create();
            // The chip row is built only when a filter mapping is configured. With an empty
            // mapping, clRoadWorkSubFilterModes stays null and only the plain layer row is shown.
            if (roadworkMarkersFilterSettings != null && !roadworkMarkersFilterSettings.isEmpty()) {
                clRoadWorkSubFilterModes = roadworkContainer.findViewById(R.id.cl_sub_layer_modes);
                ArrayList<String> subFilterModeText = new ArrayList<>();
                ArrayList<String> subFilterModeValues = new ArrayList<>();
                // The mapping holds entries separated by '^', each written as "label|value". For
                // example "Lane closure|lc^Detour|dt" gives the labels [Lane closure, Detour] and
                // the values [lc, dt] at matching indexes. Every entry must contain a '|', or
                // filterMode[1] throws ArrayIndexOutOfBoundsException.
                String[] indRoadworkMarkerMode = roadworkMarkersFilterSettings.split("\\^");
                for (int i = 0; i < indRoadworkMarkerMode.length; i++) {
                    String[] filterMode = indRoadworkMarkerMode[i].split("\\|");
                    subFilterModeText.add(filterMode[0]);
                    subFilterModeValues.add(filterMode[1]);
                }
                // The fallback is the JSON of every configured value. On first use, with nothing
                // stored yet, every chip therefore starts selected, for example ["lc","dt"].
                String roadWorkSubFilterModes = TAConfigurations.getString("road_work_sub_filter_modes", gson.toJson(subFilterModeValues));
                if (roadWorkSubFilterModes != null && !roadWorkSubFilterModes.isEmpty()) {
                    selectedSubRoadWorkModes = gson.fromJson(roadWorkSubFilterModes, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
                // One listener serves every chip. It reads the chip's value from its tag, adds the
                // value to or removes it from selectedSubRoadWorkModes, and switches the chip
                // between the tinted and the framed background. It then saves the list and redraws
                // the road work markers with only the selected modes.
                View.OnClickListener onSubfilterClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds the chip's mapping value, set when the chip is created,
                        // not its visible label.
                        String selectedModeValue = v.getTag().toString();
                        int subLayerBgColor = getResources().getColor(R.color.default_toggle_on_color);
                        // The theme is loaded again if it is missing, so a configured toggle-on
                        // colour can override the resource default for the selected chip tint.
                        if (MyApplication.getInstance().configTheme == null) {
                            Utilities.reinitCurrentTheme();
                        }
                        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                        if (configTheme != null) {
                            if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
                                subLayerBgColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
                            }
                        }
                        // Selecting and deselecting are one toggle step. A value already in the
                        // list is removed, any other value is appended, and the new list is saved
                        // right away so it survives the next time the layer list is built.
                        if (selectedSubRoadWorkModes != null) {
                            if (!selectedSubRoadWorkModes.contains(selectedModeValue)) {
                                selectedSubRoadWorkModes.add(selectedModeValue);
                                v.setBackgroundResource(R.drawable.rounded_blue_bg);
                                v.setBackgroundTintList(ColorStateList.valueOf(subLayerBgColor));
                            } else {
                                selectedSubRoadWorkModes.remove(selectedModeValue);
                                v.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                // Clearing the tint list lets the white framed drawable show in
                                // its own colours instead of the selected-state tint.
                                v.setBackgroundTintList(null);
                            }
                            TAConfigurations.setString("road_work_sub_filter_modes", gson.toJson(selectedSubRoadWorkModes));
                        }
                        // Existing road work markers are cleared before drawing, so a deselected
                        // mode leaves no markers behind.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRoadWorkMarkers());
                        String roadWorkTitle = getLayerTitle("RoadWork");
                        if (roadWorkTitle == null) {
                            roadWorkTitle = getString(R.string.roadwork_layer_name);
                        }
                        // Redraws from the cached road work response, filtered by the updated
                        // selection, without a new server request.
                        MapUtilities.drawRoadWorkMarkers(MainActivity.this, mapView,
                                CurrentServerResponses.getInstance().getRoadWorks(), selectedSubRoadWorkModes);
                    }
                };
                // The Flow helper lays the chips out left to right and wraps them onto new rows as
                // space runs out. Chains are packed and biased to the start, with 10 dp between
                // chips both across and down.
                Flow flowHelperLayout = new Flow(this);
                int verticalPadding = Convert.dpToPx(10);
                flowHelperLayout.setWrapMode(Flow.WRAP_CHAIN);
                flowHelperLayout.setHorizontalStyle(Flow.CHAIN_PACKED);
                flowHelperLayout.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_START);
                flowHelperLayout.setHorizontalBias(0.0f);
                flowHelperLayout.setVerticalGap(verticalPadding);
                flowHelperLayout.setHorizontalGap(verticalPadding);
                flowHelperLayout.setOrientation(Flow.HORIZONTAL);
                ArrayList<Integer> idsSubfilterModeLayers = new ArrayList<>();
                // Existing children are removed before the Flow helper and fresh chips are added,
                // so building the row again does not duplicate chips.
                clRoadWorkSubFilterModes.removeAllViews();
                clRoadWorkSubFilterModes.addView(flowHelperLayout);
                // When this icon mapping is set, each chip tries to show an icon for its value and
                // hides the image if no drawable is found (resource id 0).
                String showPicturesAsIconFilterFields = TAConfigurations.getString("roadwork_marker_mapping_icons", "");
                // Initially selected chips are tinted with the same colour the click listener
                // uses, so chips look the same whether selected at startup or by a tap.
                int roadworkLayerBgColor = getResources().getColor(R.color.default_toggle_on_color);
                if (MyApplication.getInstance().configTheme == null) {
                    Utilities.reinitCurrentTheme();
                }
                ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                if (configTheme != null) {
                    if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
                        roadworkLayerBgColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
                    }
                }
                for (int i = 0; i < subFilterModeText.size(); i++) {
                    String modeText = subFilterModeText.get(i);
                    // Entries with an empty label get no chip. Their value still stays in
                    // subFilterModeValues, so indexes i keep matching between the two lists.
                    if (!modeText.isEmpty()) {
                        View roadworkFilterModesContainer = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tvSubFilterTitle = roadworkFilterModesContainer.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubFilterIcon = roadworkFilterModesContainer.findViewById(R.id.iv_sub_filter);
                        if (showPicturesAsIconFilterFields != null && !showPicturesAsIconFilterFields.isEmpty()) {
                            int resId = MapUtilities.getMarkerMappingIconByLayerID(this, "roadwork", subFilterModeValues.get(i));
                            if (resId != 0) {
                                ivSubFilterIcon.setImageResource(resId);
                                ivSubFilterIcon.setVisibility(View.VISIBLE);
                            } else {
                                ivSubFilterIcon.setVisibility(View.GONE);
                            }
                        }
                        tvSubFilterTitle.setText(modeText);
                        roadworkFilterModesContainer.setTag(subFilterModeValues.get(i));
                        roadworkFilterModesContainer.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        // A chip starts tinted when its value matches a stored selection, compared
                        // without regard to case, whereas the click listener's contains check does
                        // match case.
                        if (selectedSubRoadWorkModes.size() > 0)
                            for (int j = 0; j < selectedSubRoadWorkModes.size(); j++)
                                if (roadworkFilterModesContainer.getTag().toString().equalsIgnoreCase(selectedSubRoadWorkModes.get(j))) {
                                    roadworkFilterModesContainer.setBackgroundResource(R.drawable.rounded_blue_bg);
                                    roadworkFilterModesContainer.setBackgroundTintList(ColorStateList.valueOf(roadworkLayerBgColor));
                                }
                        // Each chip needs a generated unique id, because the Flow helper lays out
                        // views by id rather than by reference.
                        int mViewId = View.generateViewId();
                        roadworkFilterModesContainer.setId(mViewId);
                        roadworkFilterModesContainer.setOnClickListener(onSubfilterClickListener);
                        idsSubfilterModeLayers.add(mViewId);
                        try {
                            clRoadWorkSubFilterModes.addView(roadworkFilterModesContainer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The ids are passed to the Flow helper only after all chips are added. With no
                // chips, no ids are set and the helper lays out nothing.
                if (idsSubfilterModeLayers.size() > 0) {
                    int[] referenceViewsIds = new int[idsSubfilterModeLayers.size()];
                    for (int i = 0; i < referenceViewsIds.length; i++) {
                        referenceViewsIds[i] = idsSubfilterModeLayers.get(i);
                    }
                    flowHelperLayout.setReferencedIds(referenceViewsIds);
                }
                // The chip row is shown only while the road work layer itself is on. The stored
                // toggle is read, with layer_roadwork_toggle_default as the fallback.
                boolean showHideRoadworkSubfilters = TAConfigurations.getBoolean("layer_roadwork_toggle",
                        TAConfigurations.getBoolean("layer_roadwork_toggle_default", true));
                if (showHideRoadworkSubfilters) {
                    clRoadWorkSubFilterModes.setVisibility(View.VISIBLE);
                } else {
                    clRoadWorkSubFilterModes.setVisibility(View.GONE);
                }
            }
            // A configured icon is used only if its key is present in Utilities.titleIconMapping;
            // otherwise the built-in road work icon is shown.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                iconLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                iconLayerType.setImageResource(R.drawable.ic_layer_roadwork);
            }
            // In the default language the configured title is shown as written. In other languages
            // it is used as a key into Utilities.titleStringMapping, and the built-in layer name
            // string is used when no mapping exists.
            if (detailLayer != null && detailLayer.getLayerTitle() != null) {
                if (Utilities.isCurrentLanguageDefault()) {
                    title.setText(detailLayer.getLayerTitle());
                } else {
                    if (Utilities.titleStringMapping.containsKey(detailLayer.getLayerTitle())) {
                        title.setText(Utilities.titleStringMapping.get(detailLayer.getLayerTitle()));
                    } else {
                        title.setText(R.string.roadwork_layer_name);
                    }
                }
            } else {
                title.setText(R.string.roadwork_layer_name);
            }
            // The row and its clickable inner layout carry the configured layer id, or "roadwork"
            // without one. The switch below always carries "roadwork" whatever the layer id is.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                roadworkContainer.setTag(detailLayer.getLayerId());
                llLayer.setTag(detailLayer.getLayerId());
            } else {
                roadworkContainer.setTag("roadwork");
                llLayer.setTag("roadwork");
            }
            title.setTextColor(Color.parseColor(layerTextColor));
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layerFont + ".ttf"), Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, layerFontSize);

            roadWorkToggleButton.setTag("roadwork");
            // Tints the switch's thumb and track drawables directly, instead of using the switch's
            // tint-list setters as the other layer rows do.
            roadWorkToggleButton.getThumbDrawable().setTintList(thumbColorStateList);
            roadWorkToggleButton.getTrackDrawable().setTintList(trackColorStateList);
            initToggleLayerButton(roadWorkToggleButton, "layer_roadwork_toggle",
                    TAConfigurations.getBoolean("layer_roadwork_toggle_default", true));
            // The click is bound to the inner ll_layer, not the whole row, so tapping a chip
            // inside the row does not toggle the layer. After toggleLayerButton runs, the chip row
            // is shown or hidden from the stored toggle it leaves.
            llLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, roadWorkToggleButton, "layer_roadwork_toggle");
                    if (clRoadWorkSubFilterModes != null) {
                        boolean showHideRoadworkSubfilters = TAConfigurations.getBoolean("layer_roadwork_toggle",
                                TAConfigurations.getBoolean("layer_roadwork_toggle_default", true));
                        if (showHideRoadworkSubfilters) {
                            clRoadWorkSubFilterModes.setVisibility(View.VISIBLE);
                        } else {
                            clRoadWorkSubFilterModes.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Rows go into the caller's llAllowMultipleLayers container when multiple group
            // selection is enabled, and into llLayers otherwise.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llAllowMultipleLayers.addView(roadworkContainer);
            } else {
                llLayers.addView(roadworkContainer);
            }
        }
    }

    /**
     * Adds the active road work row when enable_feature_pa_active_roadwork is true. It follows the
     * road work row's steps but has no sub-filters, and a click anywhere on the row toggles
     * "layer_pa_active_roadwork_toggle".
     */
    private void addActiveRoadWorkLayer(String layerTextColor, String layerFont, int layerFontSize, ColorStateList thumbColorStateList, ColorStateList trackColorStateList, DetailLayer detailLayer, LinearLayout llAllowMultipleLayers) {
        if (TAConfigurations.getBoolean("enable_feature_pa_active_roadwork", false)) {
            View roadworkContainer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView iconLayerType = roadworkContainer.findViewById(R.id.iv_layer_type);
            TextView title = roadworkContainer.findViewById(R.id.tv_layer_name);
            paActiveRoadWorkToggleButton = roadworkContainer.findViewById(R.id.sw_layer_toggle);
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                iconLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                iconLayerType.setImageResource(R.drawable.ic_layer_roadwork);
            }
            // Unlike the road work row, there is no title mapping lookup here. Outside the default
            // language the built-in string is always used, even when a configured title exists.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                title.setText(detailLayer.getLayerTitle());
            } else {
                title.setText(R.string.pa_active_roadwork_layer_name);
            }
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                roadworkContainer.setTag(detailLayer.getLayerId());
            } else {
                roadworkContainer.setTag("pa_active_roadwork");
            }
            title.setTextColor(Color.parseColor(layerTextColor));
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layerFont + ".ttf"), Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, layerFontSize);

            // The switch tag stays "pa_active_roadwork" even when the row itself is tagged with a
            // configured layer id.
            paActiveRoadWorkToggleButton.setTag("pa_active_roadwork");
            paActiveRoadWorkToggleButton.setThumbTintList(thumbColorStateList);
            paActiveRoadWorkToggleButton.setTrackTintList(trackColorStateList);
            initToggleLayerButton(paActiveRoadWorkToggleButton, "layer_pa_active_roadwork_toggle",
                    TAConfigurations.getBoolean("layer_pa_active_roadwork_toggle_default", true));
            // The whole row is the click target, since this layer has no nested controls.
            roadworkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, paActiveRoadWorkToggleButton, "layer_pa_active_roadwork_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llAllowMultipleLayers.addView(roadworkContainer);
            } else {
                llLayers.addView(roadworkContainer);
            }
        }
    }

    /**
     * Adds the planned road work row when enable_feature_pa_planned_roadwork is true. Its switch
     * can be tied to one of two stored toggle keys, chosen per click by the "multi_level_PA
     * Turnpike_toggle" flag.
     */
    private void addPlannedRoadWorkLayer(String layerTextColor, String layerFont, int layerFontSize, ColorStateList thumbColorStateList, ColorStateList trackColorStateList, DetailLayer detailLayer, LinearLayout llAllowMultipleLayers) {
        if (TAConfigurations.getBoolean("enable_feature_pa_planned_roadwork", false)) {
            View roadworkContainer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView iconLayerType = roadworkContainer.findViewById(R.id.iv_layer_type);
            TextView title = roadworkContainer.findViewById(R.id.tv_layer_name);
            paPlannedRoadWorkToggleButton = roadworkContainer.findViewById(R.id.sw_layer_toggle);
            // With paTurnpikeForDuplicatelayers set, both switch fields point to the same
            // sw_layer_toggle view. That view is first initialised from the turnpike key, then
            // initialised again below from the regular key, and the second call runs last.
            if (paTurnpikeForDuplicatelayers) {
                paPlannedRoadWorkToggleButtonForTurnpike = roadworkContainer.findViewById(R.id.sw_layer_toggle);
                paPlannedRoadWorkToggleButtonForTurnpike.setTag("pa_planned_roadwork");
                initToggleLayerButton(paPlannedRoadWorkToggleButtonForTurnpike,
                        "layer_pa_planned_roadwork_toggle_for_turnpike",
                        TAConfigurations.getBoolean("layer_pa_planned_roadwork_toggle_default", true));
            }
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                iconLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                // Planned road work falls back to the future-event icon, not the road work icon.
                iconLayerType.setImageResource(R.drawable.ic_layer_future_event);
            }
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                title.setText(detailLayer.getLayerTitle());
            } else {
                title.setText(R.string.pa_planned_roadwork_layer_name);
            }
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                roadworkContainer.setTag(detailLayer.getLayerId());
            } else {
                roadworkContainer.setTag("pa_planned_roadwork");
            }
            title.setTextColor(Color.parseColor(layerTextColor));
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layerFont + ".ttf"), Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, layerFontSize);

            paPlannedRoadWorkToggleButton.setTag("pa_planned_roadwork");
            paPlannedRoadWorkToggleButton.setThumbTintList(thumbColorStateList);
            paPlannedRoadWorkToggleButton.setTrackTintList(trackColorStateList);
            initToggleLayerButton(paPlannedRoadWorkToggleButton, "layer_pa_planned_roadwork_toggle",
                    TAConfigurations.getBoolean("layer_pa_planned_roadwork_toggle_default", true));
            roadworkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read on every click, not when the row is built, so changing it
                    // takes effect on the next tap. In both branches the toggle acts on the same
                    // switch view but stores its state under a different key.
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        toggleLayerButton(v, paPlannedRoadWorkToggleButtonForTurnpike,
                                "layer_pa_planned_roadwork_toggle_for_turnpike");
                    } else {
                        toggleLayerButton(v, paPlannedRoadWorkToggleButton, "layer_pa_planned_roadwork_toggle");
                    }
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llAllowMultipleLayers.addView(roadworkContainer);
            } else {
                llLayers.addView(roadworkContainer);
            }
        }
    }

    /**
     * Adds the construction row when enable_feature_construction is true, following the same steps
     * as the active road work row. It uses the construction icon and name as fallbacks and
     * "layer_construction_toggle" as its stored key.
     */
    private void addConstructionLayer(String layerTextColor, String layerFont, int layerFontSize, ColorStateList thumbColorStateList, ColorStateList trackColorStateList, DetailLayer detailLayer, LinearLayout llAllowMultipleLayers) {
        if (TAConfigurations.getBoolean("enable_feature_construction", false)) {
            View roadworkContainer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView iconLayerType = roadworkContainer.findViewById(R.id.iv_layer_type);
            TextView title = roadworkContainer.findViewById(R.id.tv_layer_name);
            constructionToggleButton = roadworkContainer.findViewById(R.id.sw_layer_toggle);
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                iconLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                iconLayerType.setImageResource(R.drawable.ic_layer_construction);
            }
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                title.setText(detailLayer.getLayerTitle());
            } else {
                title.setText(R.string.construction_layer_name);
            }
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                roadworkContainer.setTag(detailLayer.getLayerId());
            } else {
                roadworkContainer.setTag("construction");
            }
            title.setTextColor(Color.parseColor(layerTextColor));
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + layerFont + ".ttf"), Typeface.BOLD);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, layerFontSize);

            // The switch is tagged "construction" even if the row carries a configured layer id.
            constructionToggleButton.setTag("construction");
            constructionToggleButton.setThumbTintList(thumbColorStateList);
            constructionToggleButton.setTrackTintList(trackColorStateList);
            initToggleLayerButton(constructionToggleButton, "layer_construction_toggle",
                    TAConfigurations.getBoolean("layer_construction_toggle_default", true));
            roadworkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, constructionToggleButton, "layer_construction_toggle");
                }
            });
            // Placement follows the same allow_multiple_group_selection rule as the other rows, so
            // all layer rows go into the same container in a given configuration.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llAllowMultipleLayers.addView(roadworkContainer);
            } else {
                llLayers.addView(roadworkContainer);
            }
        }
    }

}
