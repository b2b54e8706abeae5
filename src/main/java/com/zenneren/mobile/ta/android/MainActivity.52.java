/*
 * Builds the optional map-layer rows for ferries, ferry terminals, border wait times and border
 * crossings. Each row is added only when its feature flag in TAConfigurations is on. Every builder
 * follows the same steps: inflate item_layer, pick the icon, title and tag from the DetailLayer or
 * fall back to built-in defaults, style the text and switch, and start the switch from its stored
 * toggle key. Each builder then wires a row click to toggleLayerButton and appends the row to
 * either the expandable group layout or llLayers. The two ferry builders also fill a wrapping Flow
 * of sub-filter chips, whose visibility follows the layer toggle.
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
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Only the layer-row builders of this activity appear here; they rely on the inherited
 * initToggleLayerButton and toggleLayerButton, and on the TAConfigurations key/value store.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Container for layer rows when allow_multiple_group_selection is off; it must be set before
     * any builder runs in that mode.
     */
    private LinearLayout llLayers;
    /**
     * Each switch field holds the switch from the most recent build of its row, so the row's click
     * listener toggles the switch that is on screen.
     */
    private SwitchCompat ferryToggleButton;
    private SwitchCompat ferryTerminalToggleButton;
    private SwitchCompat borderCrossingToggleButton;
    private SwitchCompat borderWaitTimesToggleButton;

    //Ferry Layer
    private ConstraintLayout clFerryModes;
    private ConstraintLayout clFerryTerminalModes;

    /**
     * Builds the ferry layer row, plus its sub-filter chips when
     * ferriesmarker_filter_field_mapping is set; does nothing while enable_feature_ferries is
     * false, which is its default. expandablelayout is used only when
     * allow_multiple_group_selection is true.
     */
    private void addFerryLayer(String buttonToggleTextColor, String font, int textSizeDp, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer detailLayer, LinearLayout expandablelayout) {
        if(TAConfigurations.getBoolean("enable_feature_ferries", false)) {
            View ferryLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView iconImage = ferryLayer.findViewById(R.id.iv_layer_type);
            TextView textViewLayerName = ferryLayer.findViewById(R.id.tv_layer_name);
            ferryToggleButton = ferryLayer.findViewById(R.id.sw_layer_toggle);

            // The DetailLayer icon name is used only if Utilities.titleIconMapping knows it; a
            // null DetailLayer or an unknown name falls back to the ferry marker drawable.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                iconImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                iconImage.setImageResource(R.drawable.ic_marker_ferry_layer);

            // A DetailLayer title is shown only in the default language; in any other language the
            // localized string resource is used instead.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textViewLayerName.setText(detailLayer.getLayerTitle());
            else
                textViewLayerName.setText(R.string.ferry_layer_name);

            // The row tag may be a DetailLayer id, but the switch tag set below is always the
            // fixed key "ferries".
            if (detailLayer != null && detailLayer.getLayerId() != null)
                ferryLayer.setTag(detailLayer.getLayerId());
            else
                ferryLayer.setTag("ferries");

            // Color.parseColor throws IllegalArgumentException for an unparseable color string,
            // and createFromAsset fails if fonts/<font>.ttf is not in the assets, so both values
            // must come from valid configuration.
            textViewLayerName.setTextColor(Color.parseColor(buttonToggleTextColor));
            Typeface typefaceNamedFamily = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
            textViewLayerName.setTypeface(typefaceNamedFamily, Typeface.BOLD);
            textViewLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            ferryToggleButton.setTag("ferries");
            ferryToggleButton.setThumbTintList(thumbColor);
            ferryToggleButton.setTrackTintList(trackColor);
            // The switch starts from the stored layer_ferries_toggle value, with
            // layer_ferries_toggle_default (true if unset) passed as the fallback.
            initToggleLayerButton(ferryToggleButton, "layer_ferries_toggle", TAConfigurations.getBoolean("layer_ferries_toggle_default", true));

            // Entries are "name|id" pairs separated by '^'
            final String filterItems = TAConfigurations.getString("ferriesmarker_filter_field_mapping", "");
            // Each entry is expected to hold a name, a '|' and then an id; for example
            // "Car|1^Foot|2" gives names [Car, Foot] and ids [1, 2], kept in parallel by index.
            if (!filterItems.isEmpty()) {
                clFerryModes = ferryLayer.findViewById(R.id.cl_sub_layer_modes);
                ArrayList<String> ferryLayerNames = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                String[] ferryLayerNamesIdsArray = filterItems.split("\\^");
                for (int i = 0; i < ferryLayerNamesIdsArray.length; i++) {
                    // An entry with no '|' yields a one-element array, so element [1] below needs
                    // that separator to be present.
                    String[] splittedIndividualNamesIds = ferryLayerNamesIdsArray[i].split("\\|");
                    ferryLayerNames.add(splittedIndividualNamesIds[0]);
                    ids.add(splittedIndividualNamesIds[1]);
                }

                // The Flow packs the chips left to right, wraps them into further rows when space
                // runs out, and keeps a 10 dp gap between chips both across and down.
                Flow flow = new Flow(this);
                int margin = Convert.dpToPx(10);
                flow.setWrapMode(Flow.WRAP_CHAIN);
                flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                flow.setHorizontalBias(0f);
                flow.setVerticalGap(margin);
                flow.setHorizontalGap(margin);
                flow.setOrientation(Flow.HORIZONTAL);

                ArrayList<Integer> idsList = new ArrayList<>();
                // The container is cleared before the Flow is added, so only this build's Flow and
                // chips remain in it.
                clFerryModes.removeAllViews();
                clFerryModes.addView(flow);

                // Marker icons are looked up only when ferries_marker_mapping_icons is non-empty;
                // otherwise each chip keeps the icon visibility set by its layout.
                String markerMap = TAConfigurations.getString("ferries_marker_mapping_icons", "");
                for (int i = 0; i < ferryLayerNames.size(); i++) {
                    String ferryLayerName = ferryLayerNames.get(i);
                    // Empty names are skipped and get no chip or view id, but the index i still
                    // pairs each name with ids.get(i).
                    if (!ferryLayerName.isEmpty()) {
                        View subFilterLayerCheckbox = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView textViewSubLayerName = subFilterLayerCheckbox.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubLayerIcon = subFilterLayerCheckbox.findViewById(R.id.iv_sub_filter);

                        if(markerMap != null && !markerMap.isEmpty())
                        {
                            // A result of 0 means no drawable was found for this id, so the icon
                            // is hidden rather than left blank.
                            int drawableId = MapUtilities.getMarkerMappingIconByLayerID(this, "ferries", ids.get(i));
                            if(drawableId != 0)
                            {
                                ivSubLayerIcon.setImageResource(drawableId);
                                ivSubLayerIcon.setVisibility(View.VISIBLE);
                            }
                            else
                                ivSubLayerIcon.setVisibility(View.GONE);
                        }

                        textViewSubLayerName.setText(ferryLayerName);
                        // A generated id is required because the Flow finds its members by view id
                        // inside the same ConstraintLayout; for example, three non-empty names
                        // produce three ids in chip order.
                        int id = View.generateViewId();
                        subFilterLayerCheckbox.setId(id);
                        idsList.add(id);
                        // An addView failure is only printed; the chip's id is already in idsList,
                        // so the Flow may still reference it.
                        try {
                            clFerryModes.addView(subFilterLayerCheckbox);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // Copies the boxed ids into the int[] that setReferencedIds needs; when every name
                // was empty, no ids are referenced.
                if (idsList.size() > 0) {
                    int[] referencedIdsArray = new int[idsList.size()];
                    for (int i = 0; i < referencedIdsArray.length; i++) {
                        referencedIdsArray[i] = idsList.get(i);
                    }
                    flow.setReferencedIds(referencedIdsArray);
                }
                // The chips are shown only while the layer is on; the stored toggle is read with
                // the default key as its fallback, matching how the switch was first set.
                if (TAConfigurations.getBoolean("layer_ferries_toggle", TAConfigurations.getBoolean("layer_ferries_toggle_default", true))) {
                    clFerryModes.setVisibility(View.VISIBLE);
                } else {
                    clFerryModes.setVisibility(View.GONE);
                }
            }

            // A click anywhere on the row toggles the layer, not just a click on the switch
            // itself.
            ferryLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, ferryToggleButton, "layer_ferries_toggle");
                    // The toggle value is read again after toggleLayerButton, so chip visibility
                    // follows whatever value is stored once the toggle has been handled; rows
                    // without a filter mapping never touch clFerryModes.
                    if (!filterItems.isEmpty()) {
                        if (TAConfigurations.getBoolean("layer_ferries_toggle", TAConfigurations.getBoolean("layer_ferries_toggle_default", true))) {
                            clFerryModes.setVisibility(View.VISIBLE);
                        } else {
                            clFerryModes.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // With multiple group selection on, the row goes into the caller's expandable group;
            // otherwise it goes into llLayers.
            if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                expandablelayout.addView(ferryLayer);
            else {
                llLayers.addView(ferryLayer);
            }
        }
    }

    /**
     * Builds the ferry terminal row the same way as the ferry row, but uses the ferryterminal
     * keys, its own title string and the clFerryTerminalModes chip container; it is off unless
     * enable_feature_ferryterminal is true.
     */
    private void addFerryTerminalLayer(String textColor, String font, int textSizeDp, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer detailLayer, LinearLayout expandablelayout) {
        if(TAConfigurations.getBoolean("enable_feature_ferryterminal", false)) {
            View ferryTerminalLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView iconImage = ferryTerminalLayer.findViewById(R.id.iv_layer_type);
            TextView textViewLayerName = ferryTerminalLayer.findViewById(R.id.tv_layer_name);
            ferryTerminalToggleButton = ferryTerminalLayer.findViewById(R.id.sw_layer_toggle);

            // The icon falls back to the same ferry marker drawable that the ferry row uses.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                iconImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                iconImage.setImageResource(R.drawable.ic_marker_ferry_layer);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textViewLayerName.setText(detailLayer.getLayerTitle());
            else
                textViewLayerName.setText(R.string.ferry_terminal_layer_name);

            // The row tag may come from the DetailLayer, while the switch tag is always
            // "ferryterminal".
            if (detailLayer != null && detailLayer.getLayerId() != null)
                ferryTerminalLayer.setTag(detailLayer.getLayerId());
            else
                ferryTerminalLayer.setTag("ferryterminal");

            textViewLayerName.setTextColor(Color.parseColor(textColor));
            Typeface typefaceNamedFamily = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
            textViewLayerName.setTypeface(typefaceNamedFamily, Typeface.BOLD);
            textViewLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            ferryTerminalToggleButton.setTag("ferryterminal");
            // The tints are applied to the thumb and track drawables returned by the switch, not
            // through the switch's tint-list setters.
            ferryTerminalToggleButton.getThumbDrawable().setTintList(thumbColor);
            ferryTerminalToggleButton.getTrackDrawable().setTintList(trackColor);
            initToggleLayerButton(ferryTerminalToggleButton, "layer_ferryterminal_toggle", TAConfigurations.getBoolean("layer_ferryterminal_toggle_default", true));

            // Entries are "name|id" pairs separated by '^'
            final String filterItems = TAConfigurations.getString("ferryterminalmarker_filter_field_mapping", "");
            // The mapping uses the same "name|id" entries separated by '^' as the ferry mapping,
            // so the same rules on the '|' separator and empty names apply.
            if (!filterItems.isEmpty()) {
                clFerryTerminalModes = ferryTerminalLayer.findViewById(R.id.cl_sub_layer_modes);
                ArrayList<String> ferryLayerNames = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                String[] ferryLayerNamesIdsArray = filterItems.split("\\^");
                for (int i = 0; i < ferryLayerNamesIdsArray.length; i++) {
                    String[] splittedIndividualNamesIds = ferryLayerNamesIdsArray[i].split("\\|");
                    ferryLayerNames.add(splittedIndividualNamesIds[0]);
                    ids.add(splittedIndividualNamesIds[1]);
                }

                Flow flow = new Flow(this);
                int margin = Convert.dpToPx(10);
                flow.setWrapMode(Flow.WRAP_CHAIN);
                flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                flow.setHorizontalBias(0f);
                flow.setVerticalGap(margin);
                flow.setHorizontalGap(margin);
                flow.setOrientation(Flow.HORIZONTAL);

                ArrayList<Integer> idsList = new ArrayList<>();
                // Clearing the container first means that rebuilding this row replaces its old
                // Flow and chips rather than adding to them.
                clFerryTerminalModes.removeAllViews();
                clFerryTerminalModes.addView(flow);

                // Icons are resolved under the "ferryterminal" layer id only when
                // ferryterminal_marker_mapping_icons is non-empty.
                String markerMap = TAConfigurations.getString("ferryterminal_marker_mapping_icons", "");
                for (int i = 0; i < ferryLayerNames.size(); i++) {
                    String ferryLayerName = ferryLayerNames.get(i);
                    if (!ferryLayerName.isEmpty()) {
                        View subFilterLayerCheckbox = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView textViewSubLayerName = subFilterLayerCheckbox.findViewById(R.id.tv_sub_filter);
                        ImageView ivSubLayerIcon = subFilterLayerCheckbox.findViewById(R.id.iv_sub_filter);

                        if(markerMap != null && !markerMap.isEmpty())
                        {
                            int drawableId = MapUtilities.getMarkerMappingIconByLayerID(this, "ferryterminal", ids.get(i));
                            if(drawableId != 0)
                            {
                                ivSubLayerIcon.setImageResource(drawableId);
                                ivSubLayerIcon.setVisibility(View.VISIBLE);
                            }
                            else
                                ivSubLayerIcon.setVisibility(View.GONE);
                        }

                        textViewSubLayerName.setText(ferryLayerName);
                        // Each chip needs a generated id before it is added, so that the Flow can
                        // reference it.
                        int id = View.generateViewId();
                        subFilterLayerCheckbox.setId(id);
                        idsList.add(id);
                        try {
                            clFerryTerminalModes.addView(subFilterLayerCheckbox);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                // The Flow is given ids only when at least one chip was built.
                if (idsList.size() > 0) {
                    int[] referencedIdsArray = new int[idsList.size()];
                    for (int i = 0; i < referencedIdsArray.length; i++) {
                        referencedIdsArray[i] = idsList.get(i);
                    }
                    flow.setReferencedIds(referencedIdsArray);
                }
                // The chip area starts visible or hidden to match the stored terminal toggle, with
                // a default of true.
                if (TAConfigurations.getBoolean("layer_ferryterminal_toggle", TAConfigurations.getBoolean("layer_ferryterminal_toggle_default", true))) {
                    clFerryTerminalModes.setVisibility(View.VISIBLE);
                } else {
                    clFerryTerminalModes.setVisibility(View.GONE);
                }
            }

            ferryTerminalLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After the toggle, the chip area is shown or hidden again from the stored
                    // value, but only when chips were built.
                    toggleLayerButton(view, ferryTerminalToggleButton, "layer_ferryterminal_toggle");
                    if (!filterItems.isEmpty()) {
                        if (TAConfigurations.getBoolean("layer_ferryterminal_toggle", TAConfigurations.getBoolean("layer_ferryterminal_toggle_default", true))) {
                            clFerryTerminalModes.setVisibility(View.VISIBLE);
                        } else {
                            clFerryTerminalModes.setVisibility(View.GONE);
                        }
                    }
                }
            });

            // The parent container is chosen by allow_multiple_group_selection, the same as for
            // the other layer rows.
            if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                expandablelayout.addView(ferryTerminalLayer);
            else {
                llLayers.addView(ferryTerminalLayer);
            }
        }
    }

    /**
     * Builds the border wait times row, which has no sub-filters: the row click only toggles
     * layer_border_wait_times_toggle. The row is added only when enable_feature_border_wait_times
     * is true.
     */
    private void addBorderWaitTimesLayer(String textColor, String font, int textSizeDp, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer detailLayer, LinearLayout expandablelayout) {
        if(TAConfigurations.getBoolean("enable_feature_border_wait_times", false)) {
            View borderWaitTimesLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView iconImage = borderWaitTimesLayer.findViewById(R.id.iv_layer_type);
            TextView textViewLayerName = borderWaitTimesLayer.findViewById(R.id.tv_layer_name);
            borderWaitTimesToggleButton = borderWaitTimesLayer.findViewById(R.id.sw_layer_toggle);

            // Without a mapped DetailLayer icon, this row uses the border crossing drawable as its
            // icon.
            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                iconImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                iconImage.setImageResource(R.drawable.ic_layer_bordercrossing);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textViewLayerName.setText(detailLayer.getLayerTitle());
            else
                textViewLayerName.setText(R.string.border_wait_times_layer_name);

            if (detailLayer != null && detailLayer.getLayerId() != null)
                borderWaitTimesLayer.setTag(detailLayer.getLayerId());
            else
                borderWaitTimesLayer.setTag("border_wait_times");

            // The color string and font name must be valid, because parseColor and createFromAsset
            // throw on bad input.
            textViewLayerName.setTextColor(Color.parseColor(textColor));
            Typeface typefaceNamedFamily = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
            textViewLayerName.setTypeface(typefaceNamedFamily, Typeface.BOLD);
            textViewLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            borderWaitTimesToggleButton.setTag("border_wait_times");
            borderWaitTimesToggleButton.setThumbTintList(thumbColor);
            borderWaitTimesToggleButton.setTrackTintList(trackColor);
            // The switch starts from the stored toggle, defaulting to true when neither key is
            // set.
            initToggleLayerButton(borderWaitTimesToggleButton, "layer_border_wait_times_toggle", TAConfigurations.getBoolean("layer_border_wait_times_toggle_default", true));

            borderWaitTimesLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, borderWaitTimesToggleButton, "layer_border_wait_times_toggle");
                }
            });

            // The row is placed in the expandable group or in llLayers, depending on
            // allow_multiple_group_selection.
            if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                expandablelayout.addView(borderWaitTimesLayer);
            else {
                llLayers.addView(borderWaitTimesLayer);
            }
        }
    }

    /**
     * Builds the border crossing row, which works like the wait times row: there are no
     * sub-filters, it is gated by enable_feature_bordercrossing, and the row click toggles
     * layer_bordercrossing_toggle.
     */
    private void addBorderCrossingLayer(String textColor, String font, int textSizeDp, ColorStateList thumbColor, ColorStateList trackColor, DetailLayer detailLayer, LinearLayout expandablelayout) {
        if(TAConfigurations.getBoolean("enable_feature_bordercrossing", false)) {
            View borderCrossingLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);

            ImageView iconImage = borderCrossingLayer.findViewById(R.id.iv_layer_type);
            TextView textViewLayerName = borderCrossingLayer.findViewById(R.id.tv_layer_name);
            borderCrossingToggleButton = borderCrossingLayer.findViewById(R.id.sw_layer_toggle);

            if (detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon()))
                iconImage.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            else
                iconImage.setImageResource(R.drawable.ic_layer_bordercrossing);

            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                textViewLayerName.setText(detailLayer.getLayerTitle());
            else
                textViewLayerName.setText(R.string.border_crossings_layer_name);

            // The row tag prefers the DetailLayer id, and "bordercrossing" is used when there is
            // no DetailLayer or id.
            if (detailLayer != null && detailLayer.getLayerId() != null)
                borderCrossingLayer.setTag(detailLayer.getLayerId());
            else
                borderCrossingLayer.setTag("bordercrossing");

            textViewLayerName.setTextColor(Color.parseColor(textColor));
            Typeface typefaceNamedFamily = Typeface.createFromAsset(getAssets(), "fonts/" + font + ".ttf");
            textViewLayerName.setTypeface(typefaceNamedFamily, Typeface.BOLD);
            textViewLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
            borderCrossingToggleButton.setTag("bordercrossing");
            borderCrossingToggleButton.setThumbTintList(thumbColor);
            borderCrossingToggleButton.setTrackTintList(trackColor);
            // The initial switch state comes from the stored layer_bordercrossing_toggle, with
            // layer_bordercrossing_toggle_default (true if unset) as the fallback.
            initToggleLayerButton(borderCrossingToggleButton, "layer_bordercrossing_toggle", TAConfigurations.getBoolean("layer_bordercrossing_toggle_default", true));

            borderCrossingLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, borderCrossingToggleButton, "layer_bordercrossing_toggle");
                }
            });

            // With multiple group selection on, the row joins the caller's expandable group
            // instead of llLayers.
            if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                expandablelayout.addView(borderCrossingLayer);
            else {
                llLayers.addView(borderCrossingLayer);
            }
        }
    }
}
