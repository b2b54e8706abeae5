/*
 * Builds the rows of the map's layer panel for four optional layers: a milepost layer, a radio
 * event layer and two incident layers whose markers can be narrowed by sub-mode chips. Each add
 * method runs only when its feature flag in TAConfigurations is on. It inflates the shared
 * item_layer row and styles it from the caller's colour, font and size arguments plus an optional
 * DetailLayer. It then binds the row's switch to a stored preference key and appends the row to
 * the caller's group view or to llLayers. The two incident methods also turn a filter mapping
 * string into chips laid out by a ConstraintLayout Flow, save the chosen chip tags as JSON, and
 * redraw the matching markers on mapView from the cached server responses on every chip tap.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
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

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Switch of the milepost row. It is a field because the row's click listener reads it after
     * addPAMilePostLayer returns, and each call replaces it with the newly inflated switch.
     */
    private SwitchCompat paMilepostToggleButton;
    private SwitchCompat radioEventToggleButton;
    private SwitchCompat incidentsToggleButton;
    private SwitchCompat paIncidentsToggleButton;
    /**
     * Fallback parent for layer rows when allow_multiple_group_selection is off. Nothing here
     * assigns it, so it must already be set before any add method runs with that flag off.
     */
    private LinearLayout llLayers;
    /**
     * Map that the chip listeners redraw incident markers onto; the listeners read the field at
     * tap time, not when they are built.
     */
    private GoogleMap mapView;
    /**
     * Chip containers of the two incident rows, assigned only when their filter mapping string is
     * non-empty. The row listeners check them for null before changing their visibility.
     */
    ConstraintLayout clSubIncidentModes, clSubIncidentModesForTurnpike;
    /**
     * Tags of the chips currently selected for each incident layer. They are decoded from the JSON
     * saved under incidentsubfiltermodes and paincidentsubfiltermodes, changed in place on each
     * chip tap, and passed to the marker drawing calls as the filter.
     */
    private ArrayList<String> selectedSubIncidentModes, selectedSubIncidentModesForTurnpike;

    private void addPAMilePostLayer(String textColor, String textStyle, int textSize,
                                    ColorStateList thumbColor, ColorStateList trackColor,
                                    DetailLayer detailLayer, LinearLayout llGroupView) {
        // The flag defaults to false, so nothing is inflated or added unless the configuration
        // turns it on.
        if (TAConfigurations.getBoolean("enable_feature_pa_milepost", false)) {
            final View paMileLayerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivPAMileLayerImage = (ImageView) paMileLayerView.findViewById(R.id.iv_layer_type);
            final TextView tvPAMileLayerType = (TextView) paMileLayerView.findViewById(R.id.tv_layer_name);
            paMilepostToggleButton = (SwitchCompat) paMileLayerView.findViewById(R.id.sw_layer_toggle);

            // The icon key must both be set and present in titleIconMapping; any other case,
            // including a null DetailLayer, falls back to the bundled milepost drawable.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivPAMileLayerImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivPAMileLayerImage.setImageResource(R.drawable.ic_layer_milepost);
            }
            // A configured title is shown only in the default language; in any other language the
            // localized string resource is used so the label follows the translation.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvPAMileLayerType.setText(detailLayer.getLayerTitle());
            } else {
                tvPAMileLayerType.setText(R.string.pa_milepost_layer_name);
            }
            // The row's tag follows the configured layer id, while the switch below always gets
            // the fixed tag pa_milepost, so the two tags differ whenever the DetailLayer supplies
            // an id.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                paMileLayerView.setTag(detailLayer.getLayerId());
            } else {
                paMileLayerView.setTag("pa_milepost");
            }

            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, and createFromAsset needs fonts/<textStyle>.ttf in the assets; the size is
            // applied in dp.
            tvPAMileLayerType.setTextColor(Color.parseColor(textColor));
            tvPAMileLayerType.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textStyle + ".ttf"), Typeface.BOLD);
            tvPAMileLayerType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            paMilepostToggleButton.setTag("pa_milepost");
            paMilepostToggleButton.setThumbTintList(thumbColor);
            paMilepostToggleButton.setTrackTintList(trackColor);

            // The default matters only while the preference key has no stored value;
            // initToggleLayerButton receives both so the switch can start in the saved state.
            boolean isOn = TAConfigurations.getBoolean("layer_pa_milepost_toggle_default", true);
            initToggleLayerButton(paMilepostToggleButton, "layer_pa_milepost_toggle", isOn);

            // Tapping anywhere on the row goes through toggleLayerButton with the same preference
            // key used at init, so the stored state and the switch are driven by one key.
            paMileLayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, paMilepostToggleButton, "layer_pa_milepost_toggle");
                }
            });
            // With multiple group selection the row goes under the caller's group view, which must
            // then be non-null; otherwise it goes straight into llLayers and llGroupView is
            // ignored.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupView.addView(paMileLayerView);
            } else {
                llLayers.addView(paMileLayerView);
            }
        }
    }

    private void addRadioEventLayer(String textColor, String textStyle, int textSize,
                                    ColorStateList thumbColor, ColorStateList trackColor,
                                    DetailLayer detailLayer, LinearLayout llGroupView) {
        // Same construction as the milepost row, gated by enable_feature_radioevent and keyed on
        // layer_radioevent_toggle; its fallback icon is the incident drawable.
        if (TAConfigurations.getBoolean("enable_feature_radioevent", false)) {
            final View radiEventLayerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivRadioEventLayerImage = (ImageView) radiEventLayerView.findViewById(R.id.iv_layer_type);
            final TextView tvRadioEventLayerType = (TextView) radiEventLayerView.findViewById(R.id.tv_layer_name);
            radioEventToggleButton = (SwitchCompat) radiEventLayerView.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivRadioEventLayerImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivRadioEventLayerImage.setImageResource(R.drawable.ic_layer_incident);
            }
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvRadioEventLayerType.setText(detailLayer.getLayerTitle());
            } else {
                tvRadioEventLayerType.setText(R.string.radio_event_layer_name);
            }
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                radiEventLayerView.setTag(detailLayer.getLayerId());
            } else {
                radiEventLayerView.setTag("radioevent");
            }

            tvRadioEventLayerType.setTextColor(Color.parseColor(textColor));
            tvRadioEventLayerType.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textStyle + ".ttf"), Typeface.BOLD);
            tvRadioEventLayerType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            // The fixed switch tag radioevent matches the fallback row tag, so the two differ only
            // when the DetailLayer supplies a layer id.
            radioEventToggleButton.setTag("radioevent");
            radioEventToggleButton.setThumbTintList(thumbColor);
            radioEventToggleButton.setTrackTintList(trackColor);

            boolean isRadioEventOn = TAConfigurations.getBoolean("layer_radioevent_toggle_default", true);
            initToggleLayerButton(radioEventToggleButton, "layer_radioevent_toggle", isRadioEventOn);

            radiEventLayerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, radioEventToggleButton, "layer_radioevent_toggle");
                }
            });
            // Placement follows the same rule as the milepost row: the caller's group view when
            // multiple group selection is on, llLayers otherwise.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupView.addView(radiEventLayerView);
            } else {
                llLayers.addView(radiEventLayerView);
            }
        }
    }

    private void addIncidentLayer(int primaryColor, String textColor, String textStyle, int textSize,
                                  ColorStateList thumbColor, ColorStateList trackColor,
                                  DetailLayer detailLayer, LinearLayout llGroupView) {
        // primaryColor is the extra argument compared with the other layers; it tints the
        // background of highlighted sub-mode chips.
        if (TAConfigurations.getBoolean("enable_feature_incident", false)) {
            final View incidentLayerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivIncidentLayerImage = (ImageView) incidentLayerView.findViewById(R.id.iv_layer_type);
            final TextView tvIncidentLayerType = (TextView) incidentLayerView.findViewById(R.id.tv_layer_name);
            final LinearLayout llIncidentLayer = (LinearLayout) incidentLayerView.findViewById(R.id.ll_layer);
            incidentsToggleButton = (SwitchCompat) incidentLayerView.findViewById(R.id.sw_layer_toggle);

            // Expected format is entries separated by ^, each a display name and a tag separated
            // by |; for example Crash|crash^Closure|closure gives names [Crash, Closure] and tags
            // [crash, closure]. An empty string skips the whole chip panel.
            String fieldMapping = TAConfigurations.getString("incidentmarker_filter_field_mapping", "");
            // serializeNulls keeps null entries when the selection list is written back as JSON.
            Gson gson = new GsonBuilder().serializeNulls().create();
            //region filter submodes
            if (!fieldMapping.isEmpty()) {
                clSubIncidentModes = (ConstraintLayout) incidentLayerView.findViewById(R.id.cl_sub_layer_modes);
                ArrayList<String> lstSubIncidentModes = new ArrayList<>();
                ArrayList<String> lstSubIncidentModeTags = new ArrayList<>();
                // Each entry must contain a |, because index 1 is read without a length check.
                // Both lists grow together, so name i always pairs with tag i.
                String[] filters = fieldMapping.split("\\^");
                for (int i = 0; i < filters.length; i++) {
                    String[] filterMapping = filters[i].split("\\|");
                    lstSubIncidentModes.add(filterMapping[0]);
                    lstSubIncidentModeTags.add(filterMapping[1]);
                }
                //region Add selected mode to list
                String savedModes = TAConfigurations.getString("incidentsubfiltermodes", gson.toJson(lstSubIncidentModeTags));
                // When no selection is stored, the default passed to getString is the JSON of
                // every tag, so all sub-modes count as selected before any chip is tapped; with
                // the example mapping that is ["crash","closure"]. If this check fails, the field
                // keeps whatever it held before.
                if (savedModes != null && !savedModes.isEmpty()) {
                    // The anonymous TypeToken subclass carries the generic ArrayList<String> type
                    // into Gson, which erasure would otherwise lose.
                    selectedSubIncidentModes = gson.fromJson(savedModes, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }

                //endregion

                View.OnClickListener lstn = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip's tag is its filter tag from the mapping; a tap adds it to the
                        // selection when absent and removes it when present, swapping the
                        // background to match.
                        String tag = v.getTag().toString();
                        if (!selectedSubIncidentModes.contains(tag)) {
                            selectedSubIncidentModes.add(tag);
                            v.setBackgroundResource(R.drawable.rounded_blue_bg);
                            //region background color
                            v.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_OVER);
                            //endregion
                        } else {
                            selectedSubIncidentModes.remove(tag);
                            v.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }
                        // The whole updated list is saved on each tap, so the selection survives
                        // the row being rebuilt. The incident markers are then cleared and redrawn
                        // from the cached incidents with the new filter; deselecting every chip
                        // passes an empty list.
                        String selectedModes = gson.toJson(selectedSubIncidentModes);
                        TAConfigurations.setString("incidentsubfiltermodes", selectedModes);
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getIncidentMarkers());
                        // The marker title comes from the configured Incidents layer title,
                        // falling back to the localized incident string when getLayerTitle returns
                        // null.
                        String incidentTitle = getLayerTitle("Incidents");
                        if (incidentTitle == null) {
                            incidentTitle = getString(R.string.incident);
                        }
                        MapUtilities.drawIncidentMarkers(MainActivity.this, mapView, incidentTitle,
                                CurrentServerResponses.getInstance().getIncidents(), selectedSubIncidentModes);
                    }
                };

                // The Flow helper wraps the chips onto further lines with 10 dp gaps both ways. It
                // lays out only the views whose ids are later handed to setReferencedIds.
                Flow flow = new Flow(this);
                int dpValue = Convert.dpToPx(10);
                flow.setWrapMode(1);
                flow.setHorizontalStyle(2);
                flow.setHorizontalAlign(2);
                flow.setHorizontalBias(0);
                flow.setVerticalGap(dpValue);
                flow.setHorizontalGap(dpValue);
                flow.setOrientation(0);
                ArrayList<Integer> referenceIds = new ArrayList<>();

                // Clears any children the inflated container already has, then adds the Flow first
                // so the chips become its siblings in the same ConstraintLayout, which Flow
                // requires.
                clSubIncidentModes.removeAllViews();
                clSubIncidentModes.addView(flow);

                // Icons are looked up only when this mapping is set; otherwise the icon view keeps
                // its inflated state. A resource id of 0 means no icon was found, so the view is
                // hidden.
                String mappingIcons = TAConfigurations.getString("incident_marker_mapping_icons", "");

                for (int i = 0; i < lstSubIncidentModes.size(); i++) {
                    String name = lstSubIncidentModes.get(i);
                    // Entries with an empty name get no chip, but i still indexes the tag list, so
                    // later chips keep their own tags.
                    if (!name.isEmpty()) {
                        View layerModeView = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tvSubFilterName = (TextView) layerModeView.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubFilterIcon = (ImageView) layerModeView.findViewById(R.id.iv_sub_filter);
                        if (mappingIcons != null && !mappingIcons.isEmpty()) {
                            int resId = MapUtilities.getMarkerMappingIconByLayerID(MainActivity.this, "incident", lstSubIncidentModeTags.get(i));
                            if (resId != 0) {
                                ivSubFilterIcon.setImageResource(resId);
                                ivSubFilterIcon.setVisibility(View.VISIBLE);
                            } else {
                                ivSubFilterIcon.setVisibility(View.GONE);
                            }
                        }
                        tvSubFilterName.setText(name);
                        layerModeView.setTag(lstSubIncidentModeTags.get(i));

                        // Each chip starts unselected and switches to the tinted highlight when
                        // its tag matches a saved tag ignoring case; a saved Crash would highlight
                        // a chip tagged crash.
                        layerModeView.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        if (selectedSubIncidentModes.size() > 0) {
                            for (int j = 0; j < selectedSubIncidentModes.size(); j++) {
                                if (layerModeView.getTag().toString().equalsIgnoreCase(selectedSubIncidentModes.get(j))) {
                                    layerModeView.setBackgroundResource(R.drawable.rounded_blue_bg);
                                    //region background color
                                    layerModeView.getBackground().setColorFilter(primaryColor, PorterDuff.Mode.SRC_OVER);
                                    //endregion
                                }
                            }
                        }
                        // generateViewId gives each chip a unique id, which Flow needs because it
                        // refers to its views by id only.
                        int viewId = View.generateViewId();
                        layerModeView.setId(viewId);
                        layerModeView.setOnClickListener(lstn);

                        referenceIds.add(viewId);
                        // An exception while adding one chip is printed, and the loop continues
                        // with the next entry.
                        try {
                            clSubIncidentModes.addView(layerModeView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Ids are copied into an int array because setReferencedIds takes int[]; with no
                // chips the Flow is given no references.
                if (referenceIds.size() > 0) {
                    int[] ref = new int[referenceIds.size()];
                    for (int k = 0; k < ref.length; k++) {
                        ref[k] = referenceIds.get(k);
                    }
                    flow.setReferencedIds(ref);
                }
                // The panel is shown only while the layer is on: the stored toggle value is read
                // with the configured default as its fallback, matching the key bound to the
                // switch below.
                boolean isDisplayed = TAConfigurations.getBoolean("layer_incident_toggle", TAConfigurations.getBoolean("layer_incident_toggle_default", true));
                if (isDisplayed) {
                    clSubIncidentModes.setVisibility(View.VISIBLE);
                } else {
                    clSubIncidentModes.setVisibility(View.GONE);
                }
            }
            //endregion

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivIncidentLayerImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivIncidentLayerImage.setImageResource(R.drawable.ic_layer_incident);
            }
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvIncidentLayerType.setText(detailLayer.getLayerTitle());
            } else {
                tvIncidentLayerType.setText(R.string.incident_layer_name);
            }
            // Both the outer row and its inner ll_layer get the tag, since the click listener sits
            // on ll_layer and passes that view to toggleLayerButton.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                incidentLayerView.setTag(detailLayer.getLayerId());
                llIncidentLayer.setTag(detailLayer.getLayerId());
            } else {
                incidentLayerView.setTag("incident");
                llIncidentLayer.setTag("incident");
            }

            tvIncidentLayerType.setTextColor(Color.parseColor(textColor));
            tvIncidentLayerType.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textStyle + ".ttf"), Typeface.BOLD);
            tvIncidentLayerType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            incidentsToggleButton.setTag("incident");
            incidentsToggleButton.setThumbTintList(thumbColor);
            incidentsToggleButton.setTrackTintList(trackColor);

            boolean isIncidentsOn = TAConfigurations.getBoolean("layer_incident_toggle_default", true);
            initToggleLayerButton(incidentsToggleButton, "layer_incident_toggle", isIncidentsOn);

            final String finalFieldMapping = fieldMapping;
            // Unlike the milepost and radio rows, the listener sits on ll_layer rather than on the
            // whole item. It toggles the layer first and only then re-reads the stored toggle
            // value, so the chip panel's visibility follows the state the toggle leaves.
            llIncidentLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, incidentsToggleButton, "layer_incident_toggle");
                    // No panel exists when the mapping was empty, so visibility is changed only
                    // when both the mapping and the container are present.
                    if (!finalFieldMapping.isEmpty() && clSubIncidentModes != null) {
                        boolean isDisplayed = TAConfigurations.getBoolean("layer_incident_toggle", TAConfigurations.getBoolean("layer_incident_toggle_default", true));
                        if (isDisplayed) {
                            clSubIncidentModes.setVisibility(View.VISIBLE);
                        } else {
                            clSubIncidentModes.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Same placement rule as the other rows, applied to the whole item, including its chip
            // panel.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupView.addView(incidentLayerView);
            } else {
                llLayers.addView(incidentLayerView);
            }
        }
    }

    private void addPAIncidentLayer(String textColor, String textStyle, int textSize,
                                    ColorStateList thumbColor, ColorStateList trackColor,
                                    DetailLayer detailLayer, LinearLayout llGroupView) {
        // Mirrors addIncidentLayer for the pa_incident layer, with its own mapping, saved
        // selection key, marker list and panel field. It takes no primaryColor, so selected chips
        // keep the blue background untinted.
        if (TAConfigurations.getBoolean("enable_feature_pa_incident", false)) {
            final View incidentLayerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            final ImageView ivIncidentLayerImage = (ImageView) incidentLayerView.findViewById(R.id.iv_layer_type);
            final TextView tvIncidentLayerType = (TextView) incidentLayerView.findViewById(R.id.tv_layer_name);
            final LinearLayout llIncidentLayer = (LinearLayout) incidentLayerView.findViewById(R.id.ll_layer);
            paIncidentsToggleButton = (SwitchCompat) incidentLayerView.findViewById(R.id.sw_layer_toggle);

            // Same ^ and | format as the other incident mapping; an entry lacking a | stops the
            // method when index 1 is read.
            String fieldMapping = TAConfigurations.getString("pa_incidentmarker_filter_field_mapping", "");
            Gson gson = new GsonBuilder().serializeNulls().create();
            //region filter submodes
            if (!fieldMapping.isEmpty()) {
                clSubIncidentModesForTurnpike = (ConstraintLayout) incidentLayerView.findViewById(R.id.cl_sub_layer_modes);
                ArrayList<String> lstSubIncidentModes = new ArrayList<>();
                ArrayList<String> lstSubIncidentModeTag = new ArrayList<>();
                String[] filters = fieldMapping.split("\\^");
                for (int i = 0; i < filters.length; i++) {
                    String[] filterMapping = filters[i].split("\\|");
                    lstSubIncidentModes.add(filterMapping[0]);
                    lstSubIncidentModeTag.add(filterMapping[1]);
                }
                //region Add selected mode to list
                String savedModes = TAConfigurations.getString("paincidentsubfiltermodes", gson.toJson(lstSubIncidentModeTag));
                // As with incidents, an unsaved selection defaults to the JSON of every tag in
                // this mapping, stored separately under paincidentsubfiltermodes so the two layers
                // filter independently.
                if (savedModes != null && !savedModes.isEmpty()) {
                    selectedSubIncidentModesForTurnpike = gson.fromJson(savedModes, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
                //endregion

                View.OnClickListener lstn = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the tag in the ForTurnpike selection list, saves it, and clears
                        // and redraws only the pa_incident markers; unlike the other incident
                        // listener there is no title lookup.
                        String tag = v.getTag().toString();
                        if (!selectedSubIncidentModesForTurnpike.contains(tag)) {
                            selectedSubIncidentModesForTurnpike.add(tag);
                            v.setBackgroundResource(R.drawable.rounded_blue_bg);
                        } else {
                            selectedSubIncidentModesForTurnpike.remove(tag);
                            v.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }
                        String selectedModes = gson.toJson(selectedSubIncidentModesForTurnpike);
                        TAConfigurations.setString("paincidentsubfiltermodes", selectedModes);
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getPaIncidentMarkers());
                        MapUtilities.drawPAIncidentMarkers(MainActivity.this, mapView,
                                CurrentServerResponses.getInstance().getPaIncidents(),
                                selectedSubIncidentModesForTurnpike);
                    }
                };

                // Same Flow setup as the incident panel: wrapped chips with 10 dp gaps, laid out
                // only for the ids referenced below.
                Flow flow = new Flow(this);
                int dpValue = Convert.dpToPx(10);
                flow.setWrapMode(1);
                flow.setHorizontalStyle(2);
                flow.setHorizontalAlign(2);
                flow.setHorizontalBias(0);
                flow.setVerticalGap(dpValue);
                flow.setHorizontalGap(dpValue);
                flow.setOrientation(0);
                ArrayList<Integer> referenceIds = new ArrayList<>();

                clSubIncidentModesForTurnpike.removeAllViews();
                clSubIncidentModesForTurnpike.addView(flow);

                String mappingIcons = TAConfigurations.getString("pa_incident_marker_mapping_icons", "");

                for (int i = 0; i < lstSubIncidentModes.size(); i++) {
                    String name = lstSubIncidentModes.get(i);
                    if (!name.isEmpty()) {
                        View layerModeView = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tvSubFilterName = (TextView) layerModeView.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubFilterIcon = (ImageView) layerModeView.findViewById(R.id.iv_sub_filter);
                        if (mappingIcons != null && !mappingIcons.isEmpty()) {
                            // Icon lookup uses the pa_incident layer id together with this chip's
                            // tag, and hides the icon when no resource is found.
                            int resId = MapUtilities.getMarkerMappingIconByLayerID(MainActivity.this, "pa_incident", lstSubIncidentModeTag.get(i));
                            if (resId != 0) {
                                ivSubFilterIcon.setImageResource(resId);
                                ivSubFilterIcon.setVisibility(View.VISIBLE);
                            } else {
                                ivSubFilterIcon.setVisibility(View.GONE);
                            }
                        }
                        tvSubFilterName.setText(name);
                        layerModeView.setTag(lstSubIncidentModeTag.get(i));

                        layerModeView.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        // Highlighting compares tags ignoring case, as in the incident panel, but
                        // applies no colour filter.
                        if (selectedSubIncidentModesForTurnpike.size() > 0) {
                            for (int j = 0; j < selectedSubIncidentModesForTurnpike.size(); j++) {
                                if (layerModeView.getTag().toString().equalsIgnoreCase(selectedSubIncidentModesForTurnpike.get(j))) {
                                    layerModeView.setBackgroundResource(R.drawable.rounded_blue_bg);
                                }
                            }
                        }
                        // Unique ids again let the Flow reference each chip.
                        int viewId = View.generateViewId();
                        layerModeView.setId(viewId);
                        layerModeView.setOnClickListener(lstn);

                        referenceIds.add(viewId);
                        try {
                            clSubIncidentModesForTurnpike.addView(layerModeView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The int array feeds setReferencedIds; with every name empty the Flow references
                // nothing.
                if (referenceIds.size() > 0) {
                    int[] ref = new int[referenceIds.size()];
                    for (int k = 0; k < ref.length; k++) {
                        ref[k] = referenceIds.get(k);
                    }
                    flow.setReferencedIds(ref);
                }
                // Visibility uses layer_pa_incident_toggle with its default, the same key bound to
                // the switch below, so the panel starts hidden when this layer starts off.
                boolean isDisplayed = TAConfigurations.getBoolean("layer_pa_incident_toggle", TAConfigurations.getBoolean("layer_pa_incident_toggle_default", true));
                if (isDisplayed) {
                    clSubIncidentModesForTurnpike.setVisibility(View.VISIBLE);
                } else {
                    clSubIncidentModesForTurnpike.setVisibility(View.GONE);
                }
            }
            //endregion

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivIncidentLayerImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivIncidentLayerImage.setImageResource(R.drawable.ic_layer_incident);
            }
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvIncidentLayerType.setText(detailLayer.getLayerTitle());
            } else {
                tvIncidentLayerType.setText(R.string.pa_incident_layer_name);
            }
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                incidentLayerView.setTag(detailLayer.getLayerId());
                llIncidentLayer.setTag(detailLayer.getLayerId());
            } else {
                // The fallback tag pa_incident is set on both views and matches the switch tag.
                incidentLayerView.setTag("pa_incident");
                llIncidentLayer.setTag("pa_incident");
            }

            tvIncidentLayerType.setTextColor(Color.parseColor(textColor));
            tvIncidentLayerType.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + textStyle + ".ttf"), Typeface.BOLD);
            tvIncidentLayerType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            paIncidentsToggleButton.setTag("pa_incident");
            paIncidentsToggleButton.setThumbTintList(thumbColor);
            paIncidentsToggleButton.setTrackTintList(trackColor);

            boolean isPAIncidentsOn = TAConfigurations.getBoolean("layer_pa_incident_toggle_default", true);
            initToggleLayerButton(paIncidentsToggleButton, "layer_pa_incident_toggle", isPAIncidentsOn);

            final String finalFieldMapping = fieldMapping;
            llIncidentLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggle first, then re-read the stored state to show or hide this layer's
                    // chip panel.
                    toggleLayerButton(view, paIncidentsToggleButton, "layer_pa_incident_toggle");
                    if (!finalFieldMapping.isEmpty() && clSubIncidentModesForTurnpike != null) {
                        boolean isDisplayed = TAConfigurations.getBoolean("layer_pa_incident_toggle", TAConfigurations.getBoolean("layer_pa_incident_toggle_default", true));
                        if (isDisplayed) {
                            clSubIncidentModesForTurnpike.setVisibility(View.VISIBLE);
                        } else {
                            clSubIncidentModesForTurnpike.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Placement follows the same multiple group selection rule as the other rows.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupView.addView(incidentLayerView);
            } else {
                llLayers.addView(incidentLayerView);
            }
        }
    }

}
