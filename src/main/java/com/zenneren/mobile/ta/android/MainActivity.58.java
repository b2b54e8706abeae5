/*
 * Builds the rows of a map layer list for three road-event layers: closures, future closures and
 * future construction. Each builder checks configuration flags and inflates one row. When a
 * "label|key^label|key" mapping is configured, it also adds a wrapping set of sub-filter chips. It
 * then sets the row's icon, title, tags and font, and wires the row's switch through
 * initToggleLayerButton and toggleLayerButton. Chip clicks edit the shared selection lists and
 * redraw that layer's markers on mapView from responses cached in CurrentServerResponses. The
 * fields keep the most recently built switch and chip container so that click handlers can reach
 * them after the builder has returned.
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
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Besides the layer builders, the class takes text-to-speech init, Maps SDK init and permission
 * callbacks through the interfaces it implements. Stored state is read and written through
 * TAConfigurations keys.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks
{
    /**
     * Map that chip handlers draw markers onto. Handlers read this field when clicked, not when
     * built, so it must be assigned before any chip is tapped.
     */
    private GoogleMap mapView;

    /**
     * Receives layer rows only when allow_multiple_group_selection is false. Otherwise rows go to
     * the container argument and this field is not used.
     */
    private LinearLayout llLayers;

    /**
     * Switch of the most recently built row for each layer. Row click listeners read the field at
     * click time, so building a layer again makes earlier rows' listeners act on the newest
     * switch.
     */
    private SwitchCompat closuresToggleButton, futureClosuresToggleButton, futureConstructionToggleButton;

    /**
     * Filter keys of the chips currently selected, one list per layer. Each build with a non-empty
     * mapping replaces the list, fills it with every shown key, and chip clicks then add or remove
     * keys.
     */
    private ArrayList<String> selectedSubClosures, selectedSubFutureClosures, selectedSubFutureConstructions;

    /**
     * Chip containers inside each layer row. They are shown or hidden to match the layer's stored
     * toggle state.
     */
    private ConstraintLayout clSubFutureConstructionModes, clSubFutureClosureModes, clSubClosureModes;

    /**
     * Adds the future construction row only when enable_feature_futureconstruction is true
     * (default false) and futureconstruction_visibility is not false (default true); otherwise
     * nothing is added. sColor must be a string Color.parseColor accepts, or it throws.
     * llButtonColor tints the switch thumb and llTextColor tints its track.
     */
    private void addFutureConstructionLayer(String sColor, String sFont, int iFontSize, ColorStateList llButtonColor, ColorStateList llTextColor, DetailLayer detailLayer, LinearLayout linearLayout)
    {
        if(TAConfigurations.getBoolean("enable_feature_futureconstruction", false))
        {
            if(TAConfigurations.getBoolean("futureconstruction_visibility", true))
            {
                // The row is inflated with no parent and gets its layout params only when it is
                // added to a container at the end.
                View vLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
                ImageView ivLayer = (ImageView)vLayer.findViewById(R.id.iv_layer_type);
                TextView tvLayer = (TextView)vLayer.findViewById(R.id.tv_layer_name);
                futureConstructionToggleButton = (SwitchCompat)vLayer.findViewById(R.id.sw_layer_toggle);

                LinearLayout linearLayout1 = (LinearLayout) vLayer.findViewById(R.id.ll_layer);

                //  FUTURE CONSTRUCTION
                String subcat = TAConfigurations.getString("futureconstructionmarker_filter_field_mapping", "");

                // An empty mapping means no sub-filters. The whole chip block is skipped, and
                // clSubFutureConstructionModes and selectedSubFutureConstructions keep whatever an
                // earlier build left in them.
                if(!subcat.isEmpty())
                {
                    clSubFutureConstructionModes = (ConstraintLayout) vLayer.findViewById(R.id.cl_sub_layer_modes);

                    //  Sub-filter labels and keys, parsed from "label|key^label|key"
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> filters = new ArrayList<>();

                    selectedSubFutureConstructions = new ArrayList<>();
                    // The ^ and | characters are regex metacharacters, hence the escapes. Example:
                    // "Lane|lane^Full|full" gives names [Lane, Full] and filters [lane, full].
                    // Every entry needs a non-empty key after its |, because split drops a
                    // trailing empty part and index 1 would then throw
                    // ArrayIndexOutOfBoundsException.
                    String[] arrConstructionFilters = subcat.split("\\^");

                    for(int i=0; i<arrConstructionFilters.length; i++)
                    {
                        String arrConstructionFilter[] = arrConstructionFilters[i].split("\\|");
                        names.add(arrConstructionFilter[0]);
                        filters.add(arrConstructionFilter[1]);
                    }

                    View.OnClickListener filterclick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The tag is the chip's filter key, set when the chip was built. A
                            // click flips the key's membership in the selection list and switches
                            // the background between the blue selected look and the framed white
                            // unselected look.
                            String selFilter = view.getTag().toString();
                            if(!selectedSubFutureConstructions.contains(selFilter))
                            {
                                selectedSubFutureConstructions.add(selFilter);
                                view.setBackgroundResource(R.drawable.rounded_blue_bg);
                            }
                            else
                            {
                                selectedSubFutureConstructions.remove(selFilter);
                                view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                            }

                            // Existing markers for this layer are cleared first so that the redraw
                            // below does not stack a second set on the map.
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureConstructionMarkers());
                            String strCategory = getLayerTitle("Future Construction") != null ? getLayerTitle("Future Construction") : getString(R.string.future_construction_layer_name);
                            strCategory = getLayerTitle("Future Construction") != null ? getLayerTitle("Future Construction") : getString(R.string.future_construction_layer_name);

                            // Redraws from the cached future construction response, labelled with
                            // getLayerTitle's value or with the localized layer name when that is
                            // null.
                            MapUtilities.drawFutureConstructionMarkers(MainActivity.this, mapView, strCategory, CurrentServerResponses.getInstance().getFutureConstruction());
                        }
                    };

                    // Flow is a virtual ConstraintLayout helper that lays out the views whose ids
                    // it references. Here chips run left to right, packed and centered, wrap onto
                    // new lines (WRAP_CHAIN), and keep 10 dp gaps both ways.
                    final Flow filterFlow = new Flow(this);
                    int margin = Convert.dpToPx(10);
                    filterFlow.setWrapMode(Flow.WRAP_CHAIN);
                    filterFlow.setHorizontalStyle(Flow.CHAIN_PACKED);
                    filterFlow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                    filterFlow.setHorizontalBias(0.0f);
                    filterFlow.setVerticalGap(margin);
                    filterFlow.setHorizontalGap(margin);
                    filterFlow.setOrientation(Flow.HORIZONTAL);

                    final ArrayList<Integer> ids = new ArrayList<>();
                    // Clearing first leaves the container holding exactly one Flow plus this
                    // build's chips.
                    clSubFutureConstructionModes.removeAllViews();

                    clSubFutureConstructionModes.addView(filterFlow);

                    for(int i=0; i<names.size(); i++)
                    {
                        // An entry with an empty label gets no chip, and its key is never added to
                        // the selection.
                        if(!names.get(i).isEmpty())
                        {
                            View v = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                            TextView tv = (TextView)v.findViewById(R.id.tv_sub_filter);
                            tv.setText(names.get(i));
                            v.setBackgroundResource(R.drawable.rounded_blue_bg);
                            // every sub-filter starts out selected
                            if(selectedSubFutureConstructions != null)
                                selectedSubFutureConstructions.add(filters.get(i));

                            // Flow finds chips by id, so each chip gets a unique generated id. The
                            // ids are collected in config order, which is also the on-screen
                            // order.
                            final int generated = View.generateViewId();
                            v.setId(generated);
                            v.setTag(filters.get(i));
                            v.setOnClickListener(filterclick);
                            ids.add(generated);
                            // A failing addView is only printed. Its id still goes to the Flow,
                            // and its key stays selected.
                            try {
                                clSubFutureConstructionModes.addView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The Flow receives references only when at least one chip was made. If every
                    // label is empty, it references nothing.
                    if(ids.size() > 0) {
                        int[] ids2 = new int[ids.size()];
                        for (int i = 0; i < ids2.length; i++) {
                            ids2[i] = ids.get(i);
                        }
                        filterFlow.setReferencedIds(ids2);
                    }

                    // Initial chip visibility follows the stored toggle. If that is unset it falls
                    // back to layer_futureconstruction_toggle_default, then to true.
                    if(TAConfigurations.getBoolean("layer_futureconstruction_toggle", TAConfigurations.getBoolean("layer_futureconstruction_toggle_default", true)))
                        clSubFutureConstructionModes.setVisibility(View.VISIBLE);
                    else
                        clSubFutureConstructionModes.setVisibility(View.GONE);
                }

                // The icon comes from Utilities.titleIconMapping when the layer config names a
                // mapped key. Every other case, including a null detailLayer, uses the built-in
                // drawable.
                if(detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                    ivLayer.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
                }
                else
                {
                    ivLayer.setImageResource(R.drawable.ic_layer_futureconstruction);
                }


                // The configured title is shown only in the default language. Other languages get
                // the string resource, so the label follows the device locale.
                if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                    tvLayer.setText(detailLayer.getLayerTitle());
                else
                    tvLayer.setText(R.string.future_construction_layer_name);

                // The row and its clickable inner layout carry the configured layer id, or
                // "futureconstruction" when there is none. The switch below is always tagged
                // "futureconstruction".
                if (detailLayer != null && detailLayer.getLayerId() != null) {
                    vLayer.setTag(detailLayer.getLayerId());
                    linearLayout1.setTag(detailLayer.getLayerId());
                }
                else{
                    vLayer.setTag("futureconstruction");
                    linearLayout1.setTag("futureconstruction");
                }

                tvLayer.setTextColor(Color.parseColor(sColor));

                // Example: sFont "Roboto" loads assets path fonts/Roboto.ttf, shown bold at
                // iFontSize dp. createFromAsset throws if that file is absent.
                tvLayer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + sFont + ".ttf"), Typeface.BOLD);
                tvLayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSize);

                futureConstructionToggleButton.setTag("futureconstruction");
                futureConstructionToggleButton.setThumbTintList(llButtonColor);
                futureConstructionToggleButton.setTrackTintList(llTextColor);
                // The switch's starting state is taken from the stored toggle key, with the
                // configured default as fallback.
                initToggleLayerButton(futureConstructionToggleButton, "layer_futureconstruction_toggle", TAConfigurations.getBoolean("layer_futureconstruction_toggle_default", true));
                // The final copy lets the anonymous listener read the mapping.
                final String subcat_items = subcat;
                linearLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Visibility is read after toggleLayerButton has run, so it reflects
                        // whatever state that call leaves under the toggle key. Layers without a
                        // mapping skip this step, because this build never assigned their chip
                        // container.
                        toggleLayerButton(view, futureConstructionToggleButton, "layer_futureconstruction_toggle");

                        if(!subcat_items.isEmpty())
                        {
                            if(TAConfigurations.getBoolean("layer_futureconstruction_toggle", TAConfigurations.getBoolean("layer_futureconstruction_toggle_default", true)))
                                clSubFutureConstructionModes.setVisibility(View.VISIBLE);
                            else
                                clSubFutureConstructionModes.setVisibility(View.GONE);
                        }
                    }
                });

                // With multiple group selection the row goes into the caller's container;
                // otherwise it goes into llLayers.
                if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                    linearLayout.addView(vLayer);
                else
                    llLayers.addView(vLayer);
            }
        }
    }

    /**
     * Built the same way as the future construction row, but for future closures. It is gated by
     * enable_feature_futureclosures (default false) and futureclosures_visibility (default true),
     * and it uses its own fields, config keys, grey closure icon and "futureclosures" tag.
     */
    private void addFutureClosureLayer(String sColor, String sFont, int iFontSize, ColorStateList llButtonColor, ColorStateList llTextColor, DetailLayer detailLayer, LinearLayout linearLayout)
    {
        if(TAConfigurations.getBoolean("enable_feature_futureclosures", false))
        {
            if(TAConfigurations.getBoolean("futureclosures_visibility", true))
            {
                View vLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
                ImageView ivLayer = (ImageView)vLayer.findViewById(R.id.iv_layer_type);
                TextView tvLayer = (TextView)vLayer.findViewById(R.id.tv_layer_name);
                futureClosuresToggleButton = (SwitchCompat)vLayer.findViewById(R.id.sw_layer_toggle);

                LinearLayout linearLayout1 = (LinearLayout) vLayer.findViewById(R.id.ll_layer);

                //  FUTURE CLOSURE MODES
                String subcat = TAConfigurations.getString("futureclosuresmarker_filter_field_mapping", "");

                // With no futureclosuresmarker_filter_field_mapping, the row has no chips and
                // later row clicks leave chip visibility alone.
                if(!subcat.isEmpty())
                {
                    clSubFutureClosureModes = (ConstraintLayout) vLayer.findViewById(R.id.cl_sub_layer_modes);

                    //  Sub-filter labels and keys, parsed from "label|key^label|key"
                    ArrayList<String> names = new ArrayList<>();
                    ArrayList<String> filters = new ArrayList<>();

                    selectedSubFutureClosures = new ArrayList<>();
                    // Same format as the other layers: "A|a^B|b" yields labels [A, B] and keys [a,
                    // b]. An entry without a non-empty key after | throws at index 1.
                    String[] arrClosureFilters = subcat.split("\\^");

                    for(int i=0; i<arrClosureFilters.length; i++)
                    {
                        String arrClosureFilter[] = arrClosureFilters[i].split("\\|");
                        names.add(arrClosureFilter[0]);
                        filters.add(arrClosureFilter[1]);
                    }

                    View.OnClickListener filterclick = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String selFilter = view.getTag().toString();
                            // Toggles this chip's key in selectedSubFutureClosures and updates its
                            // background to match.
                            if(!selectedSubFutureClosures.contains(selFilter))
                            {
                                selectedSubFutureClosures.add(selFilter);
                                view.setBackgroundResource(R.drawable.rounded_blue_bg);
                            }
                            else
                            {
                                selectedSubFutureClosures.remove(selFilter);
                                view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                            }

                            // Clears the future closure markers, then redraws them onto mapView
                            // from the cached future closures response.
                            MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getFutureClosureMarkers());
                            String strCategory = getLayerTitle("Future Closures") != null ? getLayerTitle("Future Closures") : getString(R.string.future_closure_layer_name);
                            strCategory = getLayerTitle("Future Closures") != null ? getLayerTitle("Future Closures") : getString(R.string.future_closure_layer_name);

                            MapUtilities.drawFutureClosureMarkers(MainActivity.this, mapView, CurrentServerResponses.getInstance().getFutureClosures());
                        }
                    };

                    final Flow filterFlow = new Flow(this);
                    int margin = Convert.dpToPx(10);
                    filterFlow.setWrapMode(Flow.WRAP_CHAIN);
                    filterFlow.setHorizontalStyle(Flow.CHAIN_PACKED);
                    filterFlow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                    filterFlow.setHorizontalBias(0.0f);
                    filterFlow.setVerticalGap(margin);
                    filterFlow.setHorizontalGap(margin);
                    filterFlow.setOrientation(Flow.HORIZONTAL);

                    final ArrayList<Integer> ids = new ArrayList<>();
                    // The row was freshly inflated, so this removes only what the layout itself
                    // placed in the container before the Flow and chips are added.
                    clSubFutureClosureModes.removeAllViews();

                    clSubFutureClosureModes.addView(filterFlow);

                    for(int i=0; i<names.size(); i++)
                    {
                        if(!names.get(i).isEmpty())
                        {
                            View v = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                            TextView tv = (TextView)v.findViewById(R.id.tv_sub_filter);
                            tv.setText(names.get(i));
                            // Chips start with the blue selected background, matching the look the
                            // click handler gives a selected key.
                            v.setBackgroundResource(R.drawable.rounded_blue_bg);

                            // every sub-filter starts out selected
                            if(selectedSubFutureClosures != null)
                                selectedSubFutureClosures.add(filters.get(i));

                            // Each generated id is both the chip's view id and an entry in the
                            // Flow's reference list.
                            final int generated = View.generateViewId();
                            v.setId(generated);
                            v.setTag(filters.get(i));
                            v.setOnClickListener(filterclick);
                            ids.add(generated);
                            try {
                                clSubFutureClosureModes.addView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if(ids.size() > 0) {
                        int[] ids2 = new int[ids.size()];
                        for (int i = 0; i < ids2.length; i++) {
                            ids2[i] = ids.get(i);
                        }
                        filterFlow.setReferencedIds(ids2);
                    }

                    // The stored key layer_futureclosures_toggle decides the starting visibility,
                    // falling back to its _default key and then to true.
                    if(TAConfigurations.getBoolean("layer_futureclosures_toggle", TAConfigurations.getBoolean("layer_futureclosures_toggle_default", true)))
                        clSubFutureClosureModes.setVisibility(View.VISIBLE);
                    else
                        clSubFutureClosureModes.setVisibility(View.GONE);
                }

                    // A null detailLayer, a null icon name or an unmapped name all fall back to
                    // the grey closure marker.
                    if(detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                        ivLayer.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
                    }
                    else
                    {
                        ivLayer.setImageResource(R.drawable.ic_marker_grey_closure);
                    }


                    // In a non-default language the resource string is used even when the config
                    // supplies a title.
                    if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                        tvLayer.setText(detailLayer.getLayerTitle());
                    else
                        tvLayer.setText(R.string.future_closure_layer_name);

                    // The fallback tag "futureclosures" matches the switch tag set below.
                    if (detailLayer != null && detailLayer.getLayerId() != null) {
                        vLayer.setTag(detailLayer.getLayerId());
                        linearLayout1.setTag(detailLayer.getLayerId());
                    }
                    else{
                        vLayer.setTag("futureclosures");
                        linearLayout1.setTag("futureclosures");
                    }

                    // Colors such as "#FF0000" parse; anything Color.parseColor rejects throws
                    // IllegalArgumentException.
                    tvLayer.setTextColor(Color.parseColor(sColor));

                    tvLayer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + sFont + ".ttf"), Typeface.BOLD);
                    tvLayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSize);

                    futureClosuresToggleButton.setTag("futureclosures");
                    futureClosuresToggleButton.setThumbTintList(llButtonColor);
                    futureClosuresToggleButton.setTrackTintList(llTextColor);
                    // The switch is initialised from layer_futureclosures_toggle, or from its
                    // default key when unset.
                    initToggleLayerButton(futureClosuresToggleButton, "layer_futureclosures_toggle", TAConfigurations.getBoolean("layer_futureclosures_toggle_default", true));
                    final String subcat_items = subcat;
                    linearLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // toggleLayerButton runs first; the visibility check then reads the
                            // key after that call.
                            toggleLayerButton(view, futureClosuresToggleButton, "layer_futureclosures_toggle");

                            if(!subcat_items.isEmpty())
                            {
                                if(TAConfigurations.getBoolean("layer_futureclosures_toggle", TAConfigurations.getBoolean("layer_futureclosures_toggle_default", true)))
                                    clSubFutureClosureModes.setVisibility(View.VISIBLE);
                                else
                                    clSubFutureClosureModes.setVisibility(View.GONE);
                            }
                        }
                    });

                    // The target container depends on allow_multiple_group_selection, just as in
                    // the other builders.
                    if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                        linearLayout.addView(vLayer);
                    else
                        llLayers.addView(vLayer);
            }
        }
    }

    /**
     * Builds the closures row, gated only by enable_feature_closures (default false); unlike the
     * future layers, there is no separate visibility flag. Its row click also copies the switch
     * state into the polyline toggle.
     */
    private void addClosuresLayer(String sColor, String sFont, int iFontSize, ColorStateList llButtonColor, ColorStateList llTextColor, DetailLayer detailLayer, LinearLayout linearLayout)
    {
        if(TAConfigurations.getBoolean("enable_feature_closures", false))
        {
            View vLayer = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayer = (ImageView)vLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayer = (TextView)vLayer.findViewById(R.id.tv_layer_name);
            closuresToggleButton = (SwitchCompat)vLayer.findViewById(R.id.sw_layer_toggle);

            LinearLayout linearLayout1 = (LinearLayout) vLayer.findViewById(R.id.ll_layer);

            //  CLOSURE MODES
            String subcat = TAConfigurations.getString("closuresmarker_filter_field_mapping", "");

            // With an empty closuresmarker_filter_field_mapping, selectedSubClosures is not
            // rebuilt, so the redraw keeps whatever list an earlier build left.
            if(!subcat.isEmpty())
            {
                clSubClosureModes = (ConstraintLayout) vLayer.findViewById(R.id.cl_sub_layer_modes);

                //  Sub-filter labels and keys, parsed from "label|key^label|key"
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> filters = new ArrayList<>();

                selectedSubClosures = new ArrayList<>();
                // Example: "Lane|lane^Full|full" splits into [Lane|lane, Full|full], then into
                // labels [Lane, Full] and keys [lane, full].
                String[] arrClosureFilters = subcat.split("\\^");

                for(int i=0; i<arrClosureFilters.length; i++)
                {
                    String arrClosureFilter[] = arrClosureFilters[i].split("\\|");
                    names.add(arrClosureFilter[0]);
                    filters.add(arrClosureFilter[1]);
                }

                View.OnClickListener filterclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The chip's tag is its filter key; a click adds it to or removes it from
                        // selectedSubClosures.
                        String selFilter = view.getTag().toString();
                        if(!selectedSubClosures.contains(selFilter))
                        {
                            selectedSubClosures.add(selFilter);
                            view.setBackgroundResource(R.drawable.rounded_blue_bg);
                        }
                        else
                        {
                            selectedSubClosures.remove(selFilter);
                            view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }

                        // Clears the closure markers before the redraw so that markers are not
                        // duplicated.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getClosureMarkers());
                        String strCategory = getLayerTitle("Closures") != null ? getLayerTitle("Closures") : getString(R.string.closure);
                        strCategory = getLayerTitle("Closures") != null ? getLayerTitle("Closures") : getString(R.string.closures_layer_name);

                        // The live selectedSubClosures list goes to the draw call, so the redraw
                        // sees the selection as just changed by this click.
                        MapUtilities.drawClosureMarkers(MainActivity.this, mapView, strCategory, CurrentServerResponses.getInstance().getClosures(), selectedSubClosures);
                    }
                };

                // Wrapping, centered chain with 10 dp gaps, the same as the other chip rows.
                final Flow filterFlow = new Flow(this);
                int margin = Convert.dpToPx(10);
                filterFlow.setWrapMode(Flow.WRAP_CHAIN);
                filterFlow.setHorizontalStyle(Flow.CHAIN_PACKED);
                filterFlow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                filterFlow.setHorizontalBias(0.0f);
                filterFlow.setVerticalGap(margin);
                filterFlow.setHorizontalGap(margin);
                filterFlow.setOrientation(Flow.HORIZONTAL);

                final ArrayList<Integer> ids = new ArrayList<>();
                clSubClosureModes.removeAllViews();

                clSubClosureModes.addView(filterFlow);

                for(int i=0; i<names.size(); i++)
                {
                    if(!names.get(i).isEmpty())
                    {
                        View v = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                        TextView tv = (TextView)v.findViewById(R.id.tv_sub_filter);
                        tv.setText(names.get(i));
                        // New chips look selected, and their keys are added to the selection just
                        // below, so the map initially includes every listed key.
                        v.setBackgroundResource(R.drawable.rounded_blue_bg);

                        // every sub-filter starts out selected
                        if(selectedSubClosures != null)
                            selectedSubClosures.add(filters.get(i));

                        // A unique id per chip lets the Flow reference it.
                        final int generated = View.generateViewId();
                        v.setId(generated);
                        v.setTag(filters.get(i));
                        v.setOnClickListener(filterclick);
                        ids.add(generated);
                        // An exception here is printed and the loop continues with the next chip.
                        try {
                            clSubClosureModes.addView(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The Flow gets references only when there are chips; an all-empty-label mapping
                // leaves it with none.
                if(ids.size() > 0) {
                    int[] ids2 = new int[ids.size()];
                    for (int i = 0; i < ids2.length; i++) {
                        ids2[i] = ids.get(i);
                    }
                    filterFlow.setReferencedIds(ids2);
                }

                // The chips start visible only when the stored closures toggle (or its default,
                // then true) is on.
                if(TAConfigurations.getBoolean("layer_closures_toggle", TAConfigurations.getBoolean("layer_closures_toggle_default", true)))
                    clSubClosureModes.setVisibility(View.VISIBLE);
                else
                    clSubClosureModes.setVisibility(View.GONE);
            }

            // The icon comes from titleIconMapping when the configured icon name is a key there;
            // otherwise the closure marker drawable is used.
            if(detailLayer != null && detailLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(detailLayer.getLayerIcon())) {
                ivLayer.setImageResource(Utilities.titleIconMapping.get(detailLayer.getLayerIcon()));
            }
            else
            {
                ivLayer.setImageResource(R.drawable.ic_marker_closure);
            }


            // The configured title is used only in the default language; otherwise
            // R.string.closures_layer_name is shown.
            if (detailLayer != null && detailLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                tvLayer.setText(detailLayer.getLayerTitle());
            else
                tvLayer.setText(R.string.closures_layer_name);

            // The fallback tag "closures" is used when the config gives no layer id.
            if (detailLayer != null && detailLayer.getLayerId() != null) {
                vLayer.setTag(detailLayer.getLayerId());
                linearLayout1.setTag(detailLayer.getLayerId());
            }
            else{
                vLayer.setTag("closures");
                linearLayout1.setTag("closures");
            }

            tvLayer.setTextColor(Color.parseColor(sColor));

            tvLayer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + sFont + ".ttf"), Typeface.BOLD);
            tvLayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iFontSize);

            // The switch is always tagged "closures" and tinted with the passed thumb and track
            // colors before its state is initialised.
            closuresToggleButton.setTag("closures");
            closuresToggleButton.setThumbTintList(llButtonColor);
            closuresToggleButton.setTrackTintList(llTextColor);
            initToggleLayerButton(closuresToggleButton, "layer_closures_toggle", TAConfigurations.getBoolean("layer_closures_toggle_default", true));
            final String subcat_items = subcat;
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The switch and the stored key are handled by toggleLayerButton before the
                    // polyline and chip steps below read them.
                    toggleLayerButton(view, closuresToggleButton, "layer_closures_toggle");

                    // This is a substring test on the configured id list, so for example
                    // "closures,futureclosures" matches. When it matches, the polyline flag is set
                    // to the switch's checked state after the click.
                    if(TAConfigurations.getString("closures_polyline_associated_layer_ids", "").contains("closures"))
                    {
                        TAConfigurations.setBoolean("layer_closures_polyline_toggle", closuresToggleButton.isChecked());
                    }

                    // Chip visibility is updated only when a mapping exists, because only then was
                    // clSubClosureModes assigned by this build.
                    if(!subcat_items.isEmpty())
                    {
                        if(TAConfigurations.getBoolean("layer_closures_toggle", TAConfigurations.getBoolean("layer_closures_toggle_default", true)))
                            clSubClosureModes.setVisibility(View.VISIBLE);
                        else
                            clSubClosureModes.setVisibility(View.GONE);
                    }
                }
            });

            // With multiple group selection the row goes into the caller's container; otherwise it
            // goes into llLayers.
            if(TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                linearLayout.addView(vLayer);
            else
                llLayers.addView(vLayer);
        }
    }


}
