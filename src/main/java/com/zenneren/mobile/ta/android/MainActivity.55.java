/*
 * Builds the rows of a map-layer list, one method per layer kind. Each method runs only when its
 * feature flag in TAConfigurations is on. It inflates an item_layer row, fills the icon, title and
 * tag from an optional DetailLayer or from built-in defaults, and styles the label. It then passes
 * the row's SwitchCompat and a configuration key to initToggleLayerButton and wires a row click to
 * toggleLayerButton with the same key. Finished rows go into the caller's layout when
 * allow_multiple_group_selection is on, and into llLayers otherwise. The switch fields keep the
 * most recently built switch so click listeners can reach it later. The message sign row also
 * builds sub-filter chips in a Flow from a '^'/'|' mapping and shows them only while its toggle
 * key reads true.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    /**
     * Switch of the last bridge restriction row built. The row's click listener reads this field
     * at click time, so building the row again repoints it. It stays null until
     * addBridgeRestrictionLayer runs with its feature enabled.
     */
    private SwitchCompat bridgeRestrictionToggleButton;
    /**
     * Chip container of the message sign row when turnpike mode is off. It is assigned only when
     * message_signmarker_filter_field_mapping is non-empty, and the click listener touches it only
     * in that case.
     */
    private ConstraintLayout clMessageSignModes;
    /**
     * Chip container of the message sign row in turnpike mode. It is assigned and used under the
     * same non-empty mapping condition as clMessageSignModes.
     */
    private ConstraintLayout clMessageSignModesForTurnpike;
    private SwitchCompat drawbridgeToggleButton;
    private SwitchCompat heightRestrictionToggleButton;
    private LinearLayout llLayers;
    private SwitchCompat messageSignToggleButton;
    /**
     * Set only in turnpike mode. In that mode messageSignToggleButton points to the same
     * SwitchCompat, because both are looked up from sw_layer_toggle of one inflated row.
     */
    private SwitchCompat messageSignToggleButtonforTurnpike;
    private SwitchCompat weightRestrictionToggleButton;
    /**
     * When true, addMessageSignLayer binds the switch and chips to the turnpike key
     * layer_message_sign_toggle_for_turnpike. The click listener makes its own choice, from the
     * multi_level_PA Turnpike_toggle setting.
     */
    private boolean paTurnpikeForDuplicatelayers;

    /**
     * layer may be null, and then every shown property falls back to a drawbridge default.
     * textColor must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
     * fontName must name an asset fonts/<fontName>.ttf. textSize is taken in dp.
     */
    private void addDrawbridgeLayer(String textColor, String fontName, int textSize, ColorStateList thumbTintList,
            ColorStateList trackTintList, DetailLayer layer, LinearLayout layout) {
        // The feature is off by default. When it is off, no row is added and
        // drawbridgeToggleButton keeps whatever it held before.
        if (TAConfigurations.getBoolean("enable_feature_drawbridge", false)) {
            // Inflating with a null parent skips the root's layout params; the row gets params
            // from the container it is added to at the end.
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = (ImageView) view.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = (TextView) view.findViewById(R.id.tv_layer_name);
            drawbridgeToggleButton = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            // The configured icon is used only when its name is a key in titleIconMapping. An
            // unknown name falls back to the built-in drawable instead of unboxing a null lookup
            // result.
            if (layer != null && layer.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()).intValue());
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_drawbridge);
            }
            // The configured title is shown only in the default language. In any other language
            // the localized string resource is shown.
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.drawbridge_layer_name);
            }
            // The row tag follows the configured layer id. The switch below is always tagged
            // "drawbridge", so the row tag and the switch tag can differ.
            if (layer != null && layer.getLayerId() != null) {
                view.setTag(layer.getLayerId());
            } else {
                view.setTag("drawbridge");
            }
            tvLayerName.setTextColor(Color.parseColor(textColor));
            // Style 1 is Typeface.BOLD. In setTextSize, unit 1 is TypedValue.COMPLEX_UNIT_DIP,
            // which is why textSize is in dp.
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), 1);
            tvLayerName.setTextSize(1, textSize);
            drawbridgeToggleButton.setTag("drawbridge");
            drawbridgeToggleButton.setThumbTintList(thumbTintList);
            drawbridgeToggleButton.setTrackTintList(trackTintList);
            // The configuration key for the switch's state is layer_drawbridge_toggle. Its
            // fallback is layer_drawbridge_toggle_default, which is itself true when unset.
            initToggleLayerButton(drawbridgeToggleButton, "layer_drawbridge_toggle",
                    TAConfigurations.getBoolean("layer_drawbridge_toggle_default", true));
            // A tap anywhere on the row toggles the layer. The listener reads the field rather
            // than a captured local, so it always acts on the latest drawbridge switch.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity activity = MainActivity.this;
                    activity.toggleLayerButton(view, activity.drawbridgeToggleButton, "layer_drawbridge_toggle");
                }
            });
            // In grouped mode the row goes into the caller-supplied layout, which must then be
            // non-null. Otherwise it goes into llLayers, which must already be set.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                layout.addView(view);
                return;
            }
            llLayers.addView(view);
        }
    }

    /**
     * Same pattern as addDrawbridgeLayer, for the weight restriction layer. Its flag is
     * enable_feature_weight_restriction, its key is layer_weight_restriction_toggle, and its
     * fallback tag is "weight_restriction".
     */
    private void addWeightRestrictionLayer(String textColor, String fontName, int textSize,
            ColorStateList thumbTintList, ColorStateList trackTintList, DetailLayer layer, LinearLayout layout) {
        if (TAConfigurations.getBoolean("enable_feature_weight_restriction", false)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = (ImageView) view.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = (TextView) view.findViewById(R.id.tv_layer_name);
            // The field is overwritten each time this row is built. Only the newest switch is
            // reachable from click listeners.
            weightRestrictionToggleButton = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()).intValue());
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_weight_restriction);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.weight_restriction_layer_name);
            }
            if (layer != null && layer.getLayerId() != null) {
                view.setTag(layer.getLayerId());
            } else {
                view.setTag("weight_restriction");
            }
            tvLayerName.setTextColor(Color.parseColor(textColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), 1);
            tvLayerName.setTextSize(1, textSize);
            // The switch tag is fixed, even when the row tag below comes from a configured layer
            // id.
            weightRestrictionToggleButton.setTag("weight_restriction");
            weightRestrictionToggleButton.setThumbTintList(thumbTintList);
            weightRestrictionToggleButton.setTrackTintList(trackTintList);
            initToggleLayerButton(weightRestrictionToggleButton, "layer_weight_restriction_toggle",
                    TAConfigurations.getBoolean("layer_weight_restriction_toggle_default", true));
            // The listener toggles whatever switch the field holds when the tap happens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity activity = MainActivity.this;
                    activity.toggleLayerButton(view, activity.weightRestrictionToggleButton,
                            "layer_weight_restriction_toggle");
                }
            });
            // The placement rule is the same as for the other rows. layout is used only in grouped
            // mode.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                layout.addView(view);
                return;
            }
            llLayers.addView(view);
        }
    }

    /**
     * Same pattern for the height layer. Its flag is enable_feature_height, its key is
     * layer_height_toggle, and its default tag is "height".
     */
    private void addHeightRestrictionLayer(String textColor, String fontName, int textSize,
            ColorStateList thumbTintList, ColorStateList trackTintList, DetailLayer layer, LinearLayout layout) {
        if (TAConfigurations.getBoolean("enable_feature_height", false)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = (ImageView) view.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = (TextView) view.findViewById(R.id.tv_layer_name);
            heightRestrictionToggleButton = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()).intValue());
            } else {
                // With no usable configured icon, this row shows the same drawable as the bridge
                // restriction row.
                ivLayerType.setImageResource(R.drawable.ic_layer_bridgerestriction);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.height_restriction_layer_name);
            }
            if (layer != null && layer.getLayerId() != null) {
                view.setTag(layer.getLayerId());
            } else {
                view.setTag("height");
            }
            tvLayerName.setTextColor(Color.parseColor(textColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), 1);
            tvLayerName.setTextSize(1, textSize);
            heightRestrictionToggleButton.setTag("height");
            heightRestrictionToggleButton.setThumbTintList(thumbTintList);
            heightRestrictionToggleButton.setTrackTintList(trackTintList);
            // The default state comes from layer_height_toggle_default, and is true when that is
            // unset.
            initToggleLayerButton(heightRestrictionToggleButton, "layer_height_toggle",
                    TAConfigurations.getBoolean("layer_height_toggle_default", true));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity activity = MainActivity.this;
                    activity.toggleLayerButton(view, activity.heightRestrictionToggleButton, "layer_height_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                layout.addView(view);
                return;
            }
            llLayers.addView(view);
        }
    }

    /**
     * Same pattern for the bridge restriction layer. Its flag is
     * enable_feature_bridge_restriction, and its key is layer_bridge_restriction_toggle.
     */
    private void addBridgeRestrictionLayer(String textColor, String fontName, int textSize,
            ColorStateList thumbTintList, ColorStateList trackTintList, DetailLayer layer, LinearLayout layout) {
        if (TAConfigurations.getBoolean("enable_feature_bridge_restriction", false)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = (ImageView) view.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = (TextView) view.findViewById(R.id.tv_layer_name);
            bridgeRestrictionToggleButton = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()).intValue());
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_bridgerestriction);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.bridge_restriction_layer_name);
            }
            if (layer != null && layer.getLayerId() != null) {
                view.setTag(layer.getLayerId());
            } else {
                view.setTag("bridge_restriction");
            }
            tvLayerName.setTextColor(Color.parseColor(textColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), 1);
            tvLayerName.setTextSize(1, textSize);
            // The switch is tagged "bridge_restriction", matching the fallback row tag used when
            // no layer id is configured.
            bridgeRestrictionToggleButton.setTag("bridge_restriction");
            bridgeRestrictionToggleButton.setThumbTintList(thumbTintList);
            bridgeRestrictionToggleButton.setTrackTintList(trackTintList);
            initToggleLayerButton(bridgeRestrictionToggleButton, "layer_bridge_restriction_toggle",
                    TAConfigurations.getBoolean("layer_bridge_restriction_toggle_default", true));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity activity = MainActivity.this;
                    activity.toggleLayerButton(view, activity.bridgeRestrictionToggleButton,
                            "layer_bridge_restriction_toggle");
                }
            });
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                layout.addView(view);
                return;
            }
            llLayers.addView(view);
        }
    }

    /**
     * Builds the message sign row. The row is like the others, plus an optional block of
     * sub-filter chips that is shown or hidden together with the layer toggle.
     * paTurnpikeForDuplicatelayers picks which switch field, chip container and key are
     * initialized.
     */
    private void addMessageSignLayer(String textColor, String fontName, int textSize, ColorStateList thumbTintList,
            ColorStateList trackTintList, DetailLayer layer, LinearLayout layout) {
        if (TAConfigurations.getBoolean("enable_feature_message_sign", false)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerType = (ImageView) view.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = (TextView) view.findViewById(R.id.tv_layer_name);
            messageSignToggleButton = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle);
            // The click listener is attached to this inner ll_layer view, not to the row root.
            // That is why ll_layer also receives the row tag further down.
            LinearLayout llLayer = (LinearLayout) view.findViewById(R.id.ll_layer);
            // Filter entries are separated by '^', each written as "label|id"
            String filterItems = TAConfigurations.getString("message_signmarker_filter_field_mapping", "");
            // Turnpike mode keeps the layer state under its own key,
            // layer_message_sign_toggle_for_turnpike, but both modes share
            // layer_message_sign_toggle_default as the fallback.
            if (paTurnpikeForDuplicatelayers) {
                (messageSignToggleButtonforTurnpike = (SwitchCompat) view.findViewById(R.id.sw_layer_toggle))
                        .setTag("message_sign");
                messageSignToggleButtonforTurnpike.setThumbTintList(thumbTintList);
                messageSignToggleButtonforTurnpike.setTrackTintList(trackTintList);
                initToggleLayerButton(messageSignToggleButtonforTurnpike, "layer_message_sign_toggle_for_turnpike",
                        TAConfigurations.getBoolean("layer_message_sign_toggle_default", true));
                // When the mapping is empty no chips are built, and the container field keeps its
                // previous value.
                if (!filterItems.isEmpty()) {
                    clMessageSignModesForTurnpike = (ConstraintLayout) view.findViewById(R.id.cl_message_sign_modes);
                    ArrayList filterLabels = new ArrayList<>();
                    ArrayList filterIds = new ArrayList<>();
                    // Every entry must contain '|', or entryParts[1] throws
                    // ArrayIndexOutOfBoundsException. For example, "Open|1^Closed|2" yields labels
                    // [Open, Closed] and ids [1, 2].
                    String[] filterEntries = filterItems.split("\\^");
                    for (int index = 0; index < filterEntries.length; index++) {
                        String[] entryParts = filterEntries[index].split("\\|");
                        filterLabels.add(entryParts[0]);
                        filterIds.add(entryParts[1]);
                    }
                    // The Flow is a virtual helper that lays out the chips inside the
                    // ConstraintLayout, with a 10 dp gap both ways. Wrap mode 1 is WRAP_CHAIN, so
                    // chips wrap onto new lines. Horizontal style 2 is CHAIN_PACKED, and with bias
                    // 0 each line is packed toward the start.
                    Flow flow = new Flow(this);
                    int dpToPx = Convert.dpToPx(10);
                    flow.setWrapMode(1);
                    flow.setHorizontalStyle(2);
                    flow.setHorizontalAlign(2);
                    flow.setHorizontalBias(0.0F);
                    flow.setVerticalGap(dpToPx);
                    flow.setHorizontalGap(dpToPx);
                    flow.setOrientation(0);
                    ArrayList viewIds = new ArrayList<>();
                    // Clearing first means building the row again does not stack duplicate chips.
                    // The Flow is added before the chips so it shares their parent, which
                    // setReferencedIds needs.
                    clMessageSignModesForTurnpike.removeAllViews();
                    clMessageSignModesForTurnpike.addView(flow);
                    // The icon mapping string is only tested for being non-empty here. Per-chip
                    // icons come from getMarkerMappingIconByLayerID, and a result of 0 hides the
                    // icon (8 is GONE). With an empty mapping, the icon's visibility is left as
                    // the layout declares it.
                    String markerMappingIcons = TAConfigurations.getString("message_sign_marker_mapping_icons", "");
                    for (int index = 0; index < filterLabels.size(); index++) {
                        String label = (String) filterLabels.get(index);
                        // An entry with an empty label, such as "|5", gets no chip. Labels and ids
                        // share an index, so skipping an entry keeps the two lists aligned.
                        if (!label.isEmpty()) {
                            View subFilterView = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer,
                                    null);
                            TextView tvSubFilter = (TextView) subFilterView.findViewById(R.id.tv_sub_filter);
                            ImageView ivSubFilter = (ImageView) subFilterView.findViewById(R.id.iv_sub_filter);
                            if (markerMappingIcons != null && !markerMappingIcons.isEmpty()) {
                                int markerMappingIconByLayerID = MapUtilities.getMarkerMappingIconByLayerID(this,
                                        "message_sign", (String) filterIds.get(index));
                                if (markerMappingIconByLayerID != 0) {
                                    ivSubFilter.setImageResource(markerMappingIconByLayerID);
                                    ivSubFilter.setVisibility(0);
                                } else {
                                    ivSubFilter.setVisibility(8);
                                }
                            }
                            tvSubFilter.setText(label);
                            // Flow finds its children by id, so each chip needs a unique generated
                            // id, collected in creation order.
                            int generateViewId = View.generateViewId();
                            subFilterView.setId(generateViewId);
                            viewIds.add(Integer.valueOf(generateViewId));
                            // A failed addView is printed and the loop goes on to the next chip.
                            try {
                                clMessageSignModesForTurnpike.addView(subFilterView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Ids are unboxed into the int array that Flow requires. When no label
                    // produced a chip, the Flow keeps no references.
                    if (viewIds.size() > 0) {
                        int size = viewIds.size();
                        int[] referencedIds = new int[size];
                        for (int index = 0; index < size; index++) {
                            referencedIds[index] = (Integer) viewIds.get(index);
                        }
                        flow.setReferencedIds(referencedIds);
                    }
                    // The chips start out visible exactly when the turnpike key is true (0 is
                    // VISIBLE, 8 is GONE). It uses the same fallback chain as the switch.
                    if (TAConfigurations.getBoolean("layer_message_sign_toggle_for_turnpike",
                            TAConfigurations.getBoolean("layer_message_sign_toggle_default", true))) {
                        clMessageSignModesForTurnpike.setVisibility(0);
                    } else {
                        clMessageSignModesForTurnpike.setVisibility(8);
                    }
                }
            } else {
                // The non-turnpike branch repeats the chip building above, against
                // clMessageSignModes and the layer_message_sign_toggle key.
                messageSignToggleButton.setTag("message_sign");
                messageSignToggleButton.setThumbTintList(thumbTintList);
                messageSignToggleButton.setTrackTintList(trackTintList);
                initToggleLayerButton(messageSignToggleButton, "layer_message_sign_toggle",
                        TAConfigurations.getBoolean("layer_message_sign_toggle_default", true));
                if (!filterItems.isEmpty()) {
                    clMessageSignModes = (ConstraintLayout) view.findViewById(R.id.cl_message_sign_modes);
                    ArrayList filterLabels = new ArrayList<>();
                    ArrayList filterIds = new ArrayList<>();
                    // The same '^' and '|' format applies, and an entry without '|' throws in the
                    // same way.
                    String[] filterEntries = filterItems.split("\\^");
                    for (int index = 0; index < filterEntries.length; index++) {
                        String[] entryParts = filterEntries[index].split("\\|");
                        filterLabels.add(entryParts[0]);
                        filterIds.add(entryParts[1]);
                    }
                    Flow flow = new Flow(this);
                    int dpToPx = Convert.dpToPx(10);
                    flow.setWrapMode(1);
                    flow.setHorizontalStyle(2);
                    flow.setHorizontalAlign(2);
                    flow.setHorizontalBias(0.0F);
                    flow.setVerticalGap(dpToPx);
                    flow.setHorizontalGap(dpToPx);
                    flow.setOrientation(0);
                    ArrayList viewIds = new ArrayList<>();
                    // As in turnpike mode, old chips are removed before the Flow is re-added, so
                    // repeated builds leave one set.
                    clMessageSignModes.removeAllViews();
                    clMessageSignModes.addView(flow);
                    String markerMappingIcons = TAConfigurations.getString("message_sign_marker_mapping_icons", "");
                    for (int index = 0; index < filterLabels.size(); index++) {
                        String label = (String) filterLabels.get(index);
                        if (!label.isEmpty()) {
                            View subFilterView = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer,
                                    null);
                            TextView tvSubFilter = (TextView) subFilterView.findViewById(R.id.tv_sub_filter);
                            ImageView ivSubFilter = (ImageView) subFilterView.findViewById(R.id.iv_sub_filter);
                            if (markerMappingIcons != null && !markerMappingIcons.isEmpty()) {
                                int markerMappingIconByLayerID = MapUtilities.getMarkerMappingIconByLayerID(this,
                                        "message_sign", (String) filterIds.get(index));
                                if (markerMappingIconByLayerID != 0) {
                                    ivSubFilter.setImageResource(markerMappingIconByLayerID);
                                    ivSubFilter.setVisibility(0);
                                } else {
                                    ivSubFilter.setVisibility(8);
                                }
                            }
                            tvSubFilter.setText(label);
                            // Each chip gets a fresh unique id so the Flow can reference it.
                            int generateViewId = View.generateViewId();
                            subFilterView.setId(generateViewId);
                            viewIds.add(Integer.valueOf(generateViewId));
                            try {
                                clMessageSignModes.addView(subFilterView);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (viewIds.size() > 0) {
                        int size = viewIds.size();
                        int[] referencedIds = new int[size];
                        for (int index = 0; index < size; index++) {
                            referencedIds[index] = (Integer) viewIds.get(index);
                        }
                        flow.setReferencedIds(referencedIds);
                    }
                    // The chips' initial visibility follows layer_message_sign_toggle, falling
                    // back to layer_message_sign_toggle_default.
                    if (TAConfigurations.getBoolean("layer_message_sign_toggle",
                            TAConfigurations.getBoolean("layer_message_sign_toggle_default", true))) {
                        clMessageSignModes.setVisibility(0);
                    } else {
                        clMessageSignModes.setVisibility(8);
                    }
                }
            }
            // The icon and title are set after the branch, so both modes share the same defaulting
            // rules.
            if (layer != null && layer.getLayerIcon() != null
                    && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerType.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()).intValue());
            } else {
                ivLayerType.setImageResource(R.drawable.ic_layer_messagesignavailable);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.message_signs_layer_name);
            }
            // Both the row and ll_layer carry the tag, because ll_layer is the view the listener
            // passes to toggleLayerButton.
            if (layer != null && layer.getLayerId() != null) {
                view.setTag(layer.getLayerId());
                llLayer.setTag(layer.getLayerId());
            } else {
                view.setTag("message_sign");
                llLayer.setTag("message_sign");
            }
            tvLayerName.setTextColor(Color.parseColor(textColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontName + ".ttf"), 1);
            tvLayerName.setTextSize(1, textSize);
            // filterItems is captured by the listener, so the empty-mapping check below uses the
            // value read when the row was built.
            llLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The switch and key are chosen at click time from multi_level_PA
                    // Turnpike_toggle, a key containing a space, and not from
                    // paTurnpikeForDuplicatelayers.
                    if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        MainActivity activity = MainActivity.this;
                        activity.toggleLayerButton(clickedView, activity.messageSignToggleButtonforTurnpike,
                                "layer_message_sign_toggle_for_turnpike");
                    } else {
                        MainActivity activity = MainActivity.this;
                        activity.toggleLayerButton(clickedView, activity.messageSignToggleButton,
                                "layer_message_sign_toggle");
                    }
                    // After the toggle, the chip container's visibility is set again from the same
                    // key the click used, with the same default. The returns only end the handler
                    // early. With an empty mapping the containers are never touched, since they
                    // may not have been assigned.
                    if (!filterItems.isEmpty()) {
                        if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                            if (TAConfigurations.getBoolean("layer_message_sign_toggle_for_turnpike",
                                    TAConfigurations.getBoolean("layer_message_sign_toggle_default", true))) {
                                MainActivity.this.clMessageSignModesForTurnpike.setVisibility(0);
                                return;
                            }
                            MainActivity.this.clMessageSignModesForTurnpike.setVisibility(8);
                            return;
                        }
                        if (TAConfigurations.getBoolean("layer_message_sign_toggle",
                                TAConfigurations.getBoolean("layer_message_sign_toggle_default", true))) {
                            MainActivity.this.clMessageSignModes.setVisibility(0);
                            return;
                        }
                        MainActivity.this.clMessageSignModes.setVisibility(8);
                    }
                }
            });
            // Same placement rule as the other rows. No early return is needed because nothing
            // follows.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                layout.addView(view);
            } else {
                llLayers.addView(view);
            }
        }
    }
}
