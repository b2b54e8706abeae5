/*
 * Builds the rows of the map layer list for three optional overlays: weather restrictions,
 * seasonal load and truck inspection. Each builder runs only when its feature flag is on. It
 * inflates the shared item_layer row, takes the icon, title and tag from an optional DetailLayer
 * or falls back to built-in resources, styles the title, and binds the row's switch to a stored
 * preference through initToggleLayerButton and toggleLayerButton. It then appends the row to
 * hazardSub or llLayers. The restriction row also builds tappable sub-filter chips from
 * configuration; it saves the chosen chip values as JSON and redraws restriction markers on
 * mapView after each tap.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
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
 * The layer builders use this activity as the Context for inflation, assets and string resources.
 * They also rely on inherited helpers: initToggleLayerButton, toggleLayerButton, externalWebAction
 * and getLayerTitle.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    // Weather Restrictions
    private ArrayList<String> selectedSubRestrictionModes;

    /**
     * The restriction chip listener redraws markers on this map. It reads the field when a chip is
     * tapped, not when the row is built, so the map must be assigned before the user can tap a
     * chip.
     */
    private GoogleMap mapView;
    
    /**
     * Switch of the restriction row when paTurnpikeForDuplicatelayers is false. It is kept as a
     * field because the row's click listener reads it later.
     */
    private SwitchCompat restrictionToggleButton;

    /**
     * Switches of the seasonal load and truck inspection rows. Each build of a row reassigns its
     * field, and that row's click listener reads the field at tap time.
     */
    private SwitchCompat seasonalLoadToggleButton, inspectionToggleButton;
    /**
     * Read once while the restriction row is built. It picks either the turnpike switch, container
     * and "layer_weather_restrictions_toggle_for_turnpike" preference, or the plain switch,
     * container and "layer_weather_restrictions_toggle" preference.
     */
    private boolean paTurnpikeForDuplicatelayers;

    /**
     * Restriction switch used when paTurnpikeForDuplicatelayers is true.
     */
    private SwitchCompat restrictionToggleButtonforTurnpike;
    /**
     * Chip containers for the two restriction variants. Each is assigned only when a sub-filter
     * mapping is configured and stays null otherwise, which is why the visibility code checks for
     * null.
     */
    ConstraintLayout clSubRestrictionModesForTurnpike;
    ConstraintLayout clSubRestrictionModes;

    /**
     * Parent for layer rows when allow_multiple_group_selection is false.
     */
    private LinearLayout llLayers;

    /**
     * Adds nothing unless enable_feature_weather_restrictions is true. selectedFont names a file
     * under assets/fonts without its .ttf suffix, and selectedFontSize is in dp. detailLayer may
     * be null, in which case defaults are used; hazardSub is the other possible parent of the row.
     */
    private void addRestrictionLayer(String selectedTextColor, String selectedFont, int selectedFontSize, ColorStateList navThumbTint, ColorStateList navTrackTint, DetailLayer detailLayer, LinearLayout hazardSub) {
        if (TAConfigurations.getBoolean("enable_feature_weather_restrictions", false)) {
            // Inflated without a parent, so the row stays detached until one of the addView calls
            // at the end. All three builders use this layout and look up the same child ids.
            View restrictionItem = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = restrictionItem.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = restrictionItem.findViewById(R.id.tv_layer_name);
            final ArrayList<String> subFilterList;
            final ArrayList<String> subFilterValueList;
            LinearLayout restrictionHolder = restrictionItem.findViewById(R.id.ll_layer);

            // An empty mapping means no chips: both lists stay null, no chip listener is created,
            // and no chip container is ever shown.
            String restrictionfieldMapping = TAConfigurations.getString("weather_restrictionsmarker_filter_field_mapping", "");

            // This one Gson instance is captured by the chip listener and reused to save the
            // selection on every tap.
            Gson gson = new GsonBuilder().serializeNulls().create();
            View.OnClickListener mSubFilter = null;
            if (!restrictionfieldMapping.isEmpty()) {
                subFilterList = new ArrayList<>();
                subFilterValueList = new ArrayList<>();
                // entries are separated by '^', each entry is "label|value"
                String[] resFilterModes = restrictionfieldMapping.split("\\^");
                // Labels and values are kept index-aligned, so label i pairs with value i. For
                // example, the mapping "A|x^B|y" gives labels [A, B] and values [x, y].
                for (int i = 0; i < resFilterModes.length; i++) {
                    String[] modes = resFilterModes[i].split("\\|");
                    subFilterList.add(modes[0]);
                    subFilterValueList.add(modes[1]);
                }
                //Sub Filter Code
                String jsonArrModes = TAConfigurations.getString("weathersubfiltermodes", gson.toJson(subFilterValueList));

                // The saved selection defaults to the JSON of all values, so on first use every
                // chip starts selected. With values [x, y] the default is ["x","y"]; deselecting x
                // later saves ["y"].
                if (jsonArrModes != null && !jsonArrModes.isEmpty()) {
                    selectedSubRestrictionModes = gson.fromJson(jsonArrModes, new TypeToken<ArrayList<String>>() {

                    }.getType());
                }

                // A single listener serves every chip. It finds out which chip was tapped from the
                // view tag, which holds that chip's configured value.
                mSubFilter = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String subFilterCode = v.getTag().toString();
                        // A tag starting with "LINK-" marks a link rather than a filter. Dropping
                        // the five-character prefix turns "LINK-abc" into "abc", which goes to
                        // externalWebAction, and the selection is left unchanged.
                        if (subFilterCode.startsWith("LINK-")) {
                            subFilterCode = subFilterCode.substring(5, subFilterCode.length());
                            externalWebAction(subFilterCode);
                        } else {
                            // A filter tap flips the value's membership in the selection and swaps
                            // the background to match: blue when selected, a framed white
                            // background when not.
                            if (!selectedSubRestrictionModes.contains(subFilterCode)) {
                                selectedSubRestrictionModes.add(subFilterCode);
                                v.setBackgroundResource(R.drawable.rounded_blue_bg);
                            } else {
                                selectedSubRestrictionModes.remove(subFilterCode);
                                v.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                            }
                        }
                        // Every tap, link taps included, saves the selection and then clears and
                        // redraws the restriction markers with it. Clearing first keeps markers of
                        // deselected types from staying on the map.
                        TAConfigurations.setString("weathersubfiltermodes", gson.toJson(selectedSubRestrictionModes));
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getRestrictionMarkers());

                        // getLayerTitle("Restrictions") supplies the marker title; when it returns
                        // null, the localized restrictions string is used instead.
                        String mTitle = getLayerTitle("Restrictions");
                        if (mTitle == null) {
                            mTitle = getString(R.string.restrictions);
                        }
                        MapUtilities.drawRestrictionMarkers(MainActivity.this, mapView, mTitle, CurrentServerResponses.getInstance().getRestrictions(), selectedSubRestrictionModes);
                    }
                };
            } else {
                subFilterList = null;
                subFilterValueList = null;
            }
            // The two branches do the same work and differ only in which switch field, container
            // field and preference key they use.
            if (paTurnpikeForDuplicatelayers) {
                restrictionToggleButtonforTurnpike = restrictionItem.findViewById(R.id.sw_layer_toggle);
                restrictionToggleButtonforTurnpike.setTag("weather_restrictions");
                restrictionToggleButtonforTurnpike.setThumbTintList(navThumbTint);
                restrictionToggleButtonforTurnpike.setTrackTintList(navTrackTint);
                if (subFilterList != null && subFilterValueList != null) {
                    // Only reached when a mapping exists. That is the only place the container
                    // field gets a value.
                    clSubRestrictionModesForTurnpike = restrictionItem.findViewById(R.id.cl_sub_layer_modes);
                    //Add Flow here:
                    Flow flow = new Flow(this);
                    // Flow is a ConstraintLayout helper that positions the views whose ids it
                    // references. WRAP_CHAIN with packed chains centred horizontally wraps the
                    // chips onto new rows, with equal gaps of Convert.dpToPx(10) in both
                    // directions.
                    int vspace = Convert.dpToPx(10);
                    flow.setWrapMode(Flow.WRAP_CHAIN);
                    flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                    flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                    flow.setHorizontalBias(0f);
                    flow.setVerticalGap(vspace);
                    flow.setHorizontalGap(vspace);
                    flow.setOrientation(Flow.HORIZONTAL);
                    // Flow arranges only the views it references, so the ids of the added chips
                    // are collected here.
                    ArrayList<Integer> arrIds = new ArrayList<>();
                    // Removes chips left from an earlier build of this container before the helper
                    // and the new chips are added.
                    clSubRestrictionModesForTurnpike.removeAllViews();
                    clSubRestrictionModesForTurnpike.addView(flow);
                    // Chip icons are looked up only when this setting is non-empty. Otherwise the
                    // icon view keeps its inflated state.
                    String markerMappingIcons = TAConfigurations.getString("weather_restrictions_marker_mapping_icons", "");
                    for (int i = 0; i < subFilterList.size(); i++) {
                        String mFilter = subFilterList.get(i);
                        // An empty label produces no chip and no id. The index i still addresses
                        // subFilterValueList, so labels and values stay paired.
                        if (!mFilter.isEmpty()) {
                            View filterMode = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                            TextView subFilter = filterMode.findViewById(R.id.tv_sub_filter);
                            ImageView ivSubFilter = filterMode.findViewById(R.id.iv_sub_filter);
                            if (markerMappingIcons != null && !markerMappingIcons.isEmpty()) {
                                //show Image
                                int drawabaleId = MapUtilities.getMarkerMappingIconByLayerID(this, "weather_restrictions",subFilterValueList.get(i));
                                // A drawable id of 0 means no icon is mapped for this value, so
                                // the image is hidden.
                                if (drawabaleId != 0) {
                                    ivSubFilter.setImageResource(drawabaleId);
                                    ivSubFilter.setVisibility(View.VISIBLE);
                                } else {
                                    ivSubFilter.setVisibility(View.GONE);
                                }
                            }

                            // if found LINK
                            if (subFilterValueList.get(i).startsWith("LINK-")) {
                                // A link chip shows its label underlined in a fixed text color
                                // with no background. It is never drawn as selected.
                                final SpannableString lnkText = new SpannableString(mFilter);
                                final int length = lnkText.length();
                                lnkText.setSpan(new UnderlineSpan(), 0, length, 0);
                                subFilter.setText(lnkText);
                                filterMode.setTag(subFilterValueList.get(i));
                                filterMode.setBackgroundResource(0);
                                subFilter.setTextColor(Color.parseColor("#1087F4"));
                            } else {
                                // A filter chip starts with the framed white background and turns
                                // blue if its value matches any saved selection, ignoring case.
                                subFilter.setText(mFilter);
                                filterMode.setTag(subFilterValueList.get(i));
                                filterMode.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                if (selectedSubRestrictionModes.size() > 0) {
                                    for (int j = 0; j < selectedSubRestrictionModes.size(); j++) {
                                        if (filterMode.getTag().toString().equalsIgnoreCase(selectedSubRestrictionModes.get(j))) {
                                            filterMode.setBackgroundResource(R.drawable.rounded_blue_bg);
                                        }
                                    }
                                }
                            }
                            // Flow needs each chip to have an id, so a generated one is set before
                            // the chip is added.
                            int uniqueId = View.generateViewId();
                            filterMode.setId(uniqueId);
                            // mSubFilter is assigned whenever the lists are, so this check always
                            // passes inside this block.
                            if (mSubFilter != null) {
                                filterMode.setOnClickListener(mSubFilter);
                            }
                            arrIds.add(uniqueId);
                            // If addView fails, the exception is printed and the loop continues
                            // with the next chip.
                            try {
                                clSubRestrictionModesForTurnpike.addView(filterMode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //set referencedIds in flow
                    if (arrIds.size() > 0) {
                        {
                            int[] referencedIds = new int[arrIds.size()];
                            for (int i = 0; i < referencedIds.length; i++) {
                                referencedIds[i] = arrIds.get(i);
                            }
                            flow.setReferencedIds(referencedIds);
                        }
                    }
                }
                // Binds the switch to the turnpike preference. The default comes from
                // layer_weather_restrictions_toggle_default, which is true when unset.
                initToggleLayerButton(restrictionToggleButtonforTurnpike, "layer_weather_restrictions_toggle_for_turnpike", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true));

                // Chips are shown only while the layer is on and a mapping exists. The else branch
                // checks for null because the container is assigned only when a mapping exists.
                if (TAConfigurations.getBoolean("layer_weather_restrictions_toggle_for_turnpike", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true)) && !restrictionfieldMapping.isEmpty()) {
                    clSubRestrictionModesForTurnpike.setVisibility(View.VISIBLE);
                } else if (clSubRestrictionModesForTurnpike != null) {
                    clSubRestrictionModesForTurnpike.setVisibility(View.GONE);
                }
            }else {
                // Same as the turnpike branch, but bound to the plain fields and the
                // "layer_weather_restrictions_toggle" key.
                restrictionToggleButton = restrictionItem.findViewById(R.id.sw_layer_toggle);
                restrictionToggleButton.setTag("weather_restrictions");
                restrictionToggleButton.setThumbTintList(navThumbTint);
                restrictionToggleButton.setTrackTintList(navTrackTint);
                if (subFilterValueList != null && subFilterList != null) {
                    clSubRestrictionModes = restrictionItem.findViewById(R.id.cl_sub_layer_modes);
                    //Add Flow here:
                    Flow flow = new Flow(this);
                    int vspace = Convert.dpToPx(10);
                    flow.setWrapMode(Flow.WRAP_CHAIN);
                    flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                    flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                    flow.setHorizontalBias(0f);
                    flow.setVerticalGap(vspace);
                    flow.setHorizontalGap(vspace);
                    flow.setOrientation(Flow.HORIZONTAL);
                    ArrayList<Integer> arrIds = new ArrayList<>();
                    clSubRestrictionModes.removeAllViews();
                    clSubRestrictionModes.addView(flow);
                    String markerMappingIcons = TAConfigurations.getString("weather_restrictions_marker_mapping_icons", "");
                    for (int i = 0; i < subFilterList.size(); i++) {
                        String mFilter = subFilterList.get(i);
                        if (!mFilter.isEmpty()) {
                            View filterMode = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                            TextView subFilter = filterMode.findViewById(R.id.tv_sub_filter);
                            ImageView ivSubFilter = filterMode.findViewById(R.id.iv_sub_filter);
                            if (markerMappingIcons != null && !markerMappingIcons.isEmpty()) {
                                //show Image
                                int drawabaleId = MapUtilities.getMarkerMappingIconByLayerID(this, "weather_restrictions",subFilterValueList.get(i));
                                if (drawabaleId != 0) {
                                    ivSubFilter.setImageResource(drawabaleId);
                                    ivSubFilter.setVisibility(View.VISIBLE);
                                } else {
                                    ivSubFilter.setVisibility(View.GONE);
                                }
                            }

                            // if found LINK
                            if (subFilterValueList.get(i).startsWith("LINK-")) {
                                final SpannableString lnkText = new SpannableString(mFilter);
                                final int length = lnkText.length();
                                lnkText.setSpan(new UnderlineSpan(), 0, length, 0);
                                subFilter.setText(lnkText);
                                filterMode.setTag(subFilterValueList.get(i));
                                filterMode.setBackgroundResource(0);
                                subFilter.setTextColor(Color.parseColor("#1087F4"));
                            } else {
                                subFilter.setText(mFilter);
                                filterMode.setTag(subFilterValueList.get(i));
                                filterMode.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                if (selectedSubRestrictionModes.size() > 0) {
                                    for (int j = 0; j < selectedSubRestrictionModes.size(); j++) {
                                        if (filterMode.getTag().toString().equalsIgnoreCase(selectedSubRestrictionModes.get(j))) {
                                            filterMode.setBackgroundResource(R.drawable.rounded_blue_bg);
                                        }
                                    }
                                }
                            }
                            int uniqueId = View.generateViewId();
                            filterMode.setId(uniqueId);
                            // No null check is needed here, because mSubFilter is set whenever
                            // this block runs.
                            filterMode.setOnClickListener(mSubFilter);
                            arrIds.add(uniqueId);
                            try {
                                clSubRestrictionModes.addView(filterMode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    //set referencedIds in flow
                    if (arrIds.size() > 0) {
                        {
                            int[] referencedIds = new int[arrIds.size()];
                            for (int i = 0; i < referencedIds.length; i++) {
                                referencedIds[i] = arrIds.get(i);
                            }
                            flow.setReferencedIds(referencedIds);
                        }
                    }
                }
                // The default again falls back to layer_weather_restrictions_toggle_default, so
                // both variants start in the same state when neither key is stored.
                initToggleLayerButton(restrictionToggleButton, "layer_weather_restrictions_toggle", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true));

                if (TAConfigurations.getBoolean("layer_weather_restrictions_toggle", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true)) && !restrictionfieldMapping.isEmpty())
                    clSubRestrictionModes.setVisibility(View.VISIBLE);
                else if (clSubRestrictionModes != null)
                    clSubRestrictionModes.setVisibility(View.GONE);
            }


            // The DetailLayer icon is used only when its name is a key of
            // Utilities.titleIconMapping. An unknown name falls back to the built-in restriction
            // drawable.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_weatherrestrictions);
            }

            // The configured title is shown only in the default language. Other languages use the
            // localized string resource, so translations are not overridden.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(detailLayer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.restriction_layer_name);
            }

            // The row and its holder both carry the layer id, or "weather_restrictions" when none
            // is given. The switch tag set earlier stays "weather_restrictions" either way.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                restrictionItem.setTag(detailLayer.getLayerId());
                restrictionHolder.setTag(detailLayer.getLayerId());
            } else {
                restrictionItem.setTag("weather_restrictions");
                restrictionHolder.setTag("weather_restrictions");
            }
            // selectedTextColor must be a string Color.parseColor accepts, and the font file must
            // exist in assets, or these calls throw.
            tvLayerName.setTextColor(Color.parseColor(selectedTextColor));
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + selectedFont + ".ttf");
            tvLayerName.setTypeface(tf, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedFontSize);

            // Only the holder is clickable here. At tap time, the "multi_level_PA Turnpike_toggle"
            // setting decides which switch and key are toggled, independently of
            // paTurnpikeForDuplicatelayers, which was read at build time.
            restrictionHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View holder) {
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle",false)){
                        toggleLayerButton(holder, restrictionToggleButtonforTurnpike, "layer_weather_restrictions_toggle_for_turnpike");
                    } else {
                        toggleLayerButton(holder, restrictionToggleButton, "layer_weather_restrictions_toggle");
                    }
                    // Chip visibility is decided after toggleLayerButton runs and reads the stored
                    // preference, so the container follows whatever state that call leaves saved.
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle",false)){
                        if (!restrictionfieldMapping.isEmpty() && clSubRestrictionModesForTurnpike != null)
                            if (TAConfigurations.getBoolean("layer_weather_restrictions_toggle_for_turnpike", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true)))
                                clSubRestrictionModesForTurnpike.setVisibility(View.VISIBLE);
                            else
                                clSubRestrictionModesForTurnpike.setVisibility(View.GONE);
                    } else {
                        if (!restrictionfieldMapping.isEmpty() && clSubRestrictionModes != null)
                            if (TAConfigurations.getBoolean("layer_weather_restrictions_toggle", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true)))
                                clSubRestrictionModes.setVisibility(View.VISIBLE);
                            else
                                clSubRestrictionModes.setVisibility(View.GONE);
                    }

                }
            });
            // With allow_multiple_group_selection the row goes under hazardSub; otherwise it goes
            // into the main llLayers list.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                hazardSub.addView(restrictionItem);
            } else {
                llLayers.addView(restrictionItem);
            }

        }
    }

    /**
     * Adds nothing unless enable_feature_seasonal_load is true. It follows the restriction builder
     * without chips, and the whole row acts as the toggle target.
     */
    private void addSeasonalLoadLayer(String selectedTextColor, String selectedFont, int selectedFontSize, ColorStateList navThumbTint, ColorStateList navTrackTint, DetailLayer detailLayer, LinearLayout hazardSub) {
        if (TAConfigurations.getBoolean("enable_feature_seasonal_load", false)) {
            View seasonalLoadItem = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = seasonalLoadItem.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = seasonalLoadItem.findViewById(R.id.tv_layer_name);

            // Reassigned on each build, so the row's click listener always toggles the switch from
            // the latest build.
            seasonalLoadToggleButton = seasonalLoadItem.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_seasonal_load);
            }

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(detailLayer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.seasonal_load_layer_name);
            }

            // The DetailLayer id tags the row, with "seasonal_load" as the fallback. The switch
            // below is always tagged "seasonal_load".
            if (detailLayer != null && detailLayer.getLayerId() != null)
                seasonalLoadItem.setTag(detailLayer.getLayerId());
            else
                seasonalLoadItem.setTag("seasonal_load");

            tvLayerName.setTextColor(Color.parseColor(selectedTextColor));
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + selectedFont + ".ttf");
            tvLayerName.setTypeface(tf, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedFontSize);
            seasonalLoadToggleButton.setTag("seasonal_load");
            seasonalLoadToggleButton.setThumbTintList(navThumbTint);
            seasonalLoadToggleButton.setTrackTintList(navTrackTint);
            // Bound to "layer_seasonal_load_toggle", whose default comes from
            // "layer_seasonal_load_toggle_default" (true when unset).
            initToggleLayerButton(seasonalLoadToggleButton, "layer_seasonal_load_toggle", TAConfigurations.getBoolean("layer_seasonal_load_toggle_default", true));

            // Tapping anywhere on the row flips the switch and its stored key through
            // toggleLayerButton.
            seasonalLoadItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, seasonalLoadToggleButton, "layer_seasonal_load_toggle");
                }
            });
            // Same placement rule as the other layer rows.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                hazardSub.addView(seasonalLoadItem);
            } else {
                llLayers.addView(seasonalLoadItem);
            }

        }
    }

    /**
     * Adds nothing unless enable_feature_truck_inspection is true. It has the same structure as
     * the seasonal load builder, with its own drawable, string and keys.
     */
    private void addTruckInspectionLayer(String selectedTextColor, String selectedFont, int selectedFontSize, ColorStateList navThumbTint, ColorStateList navTrackTint, DetailLayer detailLayer, LinearLayout hazardSub) {
        if (TAConfigurations.getBoolean("enable_feature_truck_inspection", false)) {
            View inspectionItem = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = inspectionItem.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = inspectionItem.findViewById(R.id.tv_layer_name);

            // Reassigned on each build, and read later by the row's click listener.
            inspectionToggleButton = inspectionItem.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            } else {
                ivLayerType.setImageResource(R.drawable.ic_marker_truck_inspection);
            }

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(detailLayer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.inspection_layer_name);
            }

            // The DetailLayer id tags the row when present, otherwise "truck_inspection". The
            // switch keeps the fixed "truck_inspection" tag.
            if (detailLayer != null && detailLayer.getLayerId() != null)
                inspectionItem.setTag(detailLayer.getLayerId());
            else
                inspectionItem.setTag("truck_inspection");
            tvLayerName.setTextColor(Color.parseColor(selectedTextColor));
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + selectedFont + ".ttf");
            tvLayerName.setTypeface(tf, Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedFontSize);
            inspectionToggleButton.setTag("truck_inspection");
            inspectionToggleButton.setThumbTintList(navThumbTint);
            inspectionToggleButton.setTrackTintList(navTrackTint);
            // Bound to "layer_truck_inspection_toggle", whose default comes from
            // "layer_truck_inspection_toggle_default" (true when unset).
            initToggleLayerButton(inspectionToggleButton, "layer_truck_inspection_toggle", TAConfigurations.getBoolean("layer_truck_inspection_toggle_default", true));

            inspectionItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLayerButton(v, inspectionToggleButton, "layer_truck_inspection_toggle");
                }
            });
            // Same placement rule as the other layer rows.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                hazardSub.addView(inspectionItem);
            } else {
                llLayers.addView(inspectionItem);
            }

        }
    }
}
