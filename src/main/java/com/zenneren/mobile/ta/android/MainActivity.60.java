/*
 * Builds the map screen's layer-picker rows for weather reports, weather stations, PA weather
 * stations, truck parking and truck restrictions. Each add method runs only when its
 * enable_feature flag is on. It inflates the shared item_layer row, fills icon, title and tag from
 * the optional DetailLayer or a built-in fallback, styles the text and switch, and adds the row to
 * the group or to the main list. The switches are kept in fields so that toggleAssociatedLayers
 * can flip related layers when one is tapped. Weather reports also get sub-filter chips whose
 * selection is saved as JSON and used to redraw that layer's markers.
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
import com.zenneren.mobile.ta.android.json.config.LayerFeatureDetail;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Acts as text-to-speech init listener, Maps SDK init callback and permission callback. The
 * members shown here hold the layer-picker state that row click handlers read after setup.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Map the weather report markers are redrawn on when a sub-filter chip is tapped.
     */
    private GoogleMap mapView;

    /**
     * Main layer list that rows are added to when allow_multiple_group_selection is off.
     */
    private LinearLayout llLayers;
    /**
     * Holds the weather report sub-filter chips. Set only when a sub-filter mapping is configured,
     * so it stays null otherwise, and the row click handler checks for that.
     */
    ConstraintLayout clSubWeatherReportModes;
    /**
     * Values of the chips now selected, loaded from the saved JSON and changed in place by chip
     * clicks.
     */
    private ArrayList<String> selectedSubWeatherReportModes;
    /**
     * Switch of each layer row, assigned only when that layer's row is built.
     * toggleAssociatedLayers reads them later, so a layer whose feature is off leaves its field
     * unset.
     */
    private SwitchCompat weatherIncidentToggleButton;
    private SwitchCompat weatherClosureToggleButton;
    private SwitchCompat weatherAlertsToggleButton;
    private SwitchCompat weatherReportToggleButton;
    private SwitchCompat weatherStationToggleButton;
    private SwitchCompat paWeatherStationToggleButton;
    private SwitchCompat marineWeatherToggleButton;
    private SwitchCompat weatherForecastToggleButton;
    private SwitchCompat truckParkingToggleButton;
    private SwitchCompat truckRestrictionToggleButton;

    /**
     * Adds the weather report row, plus its sub-filter chips when configured. layerNameColor tints
     * selected chips, and llGroupLayer receives the row in multiple-group mode.
     */
    private void addWeatherReportLayer(int layerNameColor, String colorCodeHex, String fontFamily, int fontSize, ColorStateList toggleThumbColor, ColorStateList toggleThumbTrackColor, DetailLayer layer, LinearLayout llGroupLayer) {

        if (TAConfigurations.getBoolean("enable_feature_weatherreport", false)) {
            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerView.findViewById(R.id.tv_layer_name);
            weatherReportToggleButton = layerView.findViewById(R.id.sw_layer_toggle);
            LinearLayout layerBgView = layerView.findViewById(R.id.ll_layer);
            // Sub-filter config: caret-separated entries, each "display name|value". An empty
            // string means no chips are built.
            String subFilterMappings = TAConfigurations.getString("weatherreportmarker_filter_field_mapping", "");
            // serializeNulls is set so null entries in the selected list are written out rather
            // than dropped.
            Gson gson = new GsonBuilder().serializeNulls().create();

            if (!subFilterMappings.isEmpty()) {
                clSubWeatherReportModes = layerView.findViewById(R.id.cl_sub_layer_modes);

                ArrayList<String> arrFilterNames = new ArrayList<>();
                ArrayList<String> arrFilterValues = new ArrayList<>();

                // Entries are separated by caret, each entry is "name|value"
                String[] arrSubFilterMappings = subFilterMappings.split("\\^");

                // Splits each entry into parallel name and value lists that share an index. For
                // example, "Rain|rain^Snow|snow" gives names [Rain, Snow] and values [rain, snow].
                for (int loop = 0; loop < arrSubFilterMappings.length; loop++) {
                    // Each entry needs a pipe, because modes[1] is read straight away.
                    String[] modes = arrSubFilterMappings[loop].split("\\|");
                    arrFilterNames.add(modes[0]);
                    arrFilterValues.add(modes[1]);
                }

                // Serialising every value as the default means that, with nothing saved yet, all
                // chips start selected. In the example above the default is ["rain","snow"].
                String defaultWeatherModes = gson.toJson(arrFilterValues);
                // The saved selection from an earlier chip click wins over the all-selected
                // default.
                String stored_weatherModes = TAConfigurations.getString("weatherreportsubfiltermodes", defaultWeatherModes);

                // The saved selection is parsed only when it is non-empty. Otherwise
                // selectedSubWeatherReportModes keeps its earlier value.
                if (stored_weatherModes != null && !stored_weatherModes.isEmpty()) {
                    selectedSubWeatherReportModes = gson.fromJson(stored_weatherModes, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }

                // One listener is shared by every chip. Each chip's tag carries its filter value,
                // so the handler can tell which one was tapped.
                View.OnClickListener subFilterClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String selectedFilterType = view.getTag().toString();

                        // Acts as a toggle. An unselected value is added and its chip painted blue
                        // with the layer colour over it. A selected value is removed and its chip
                        // goes back to the white frame.
                        if (!selectedSubWeatherReportModes.contains(selectedFilterType)) {
                            selectedSubWeatherReportModes.add(selectedFilterType);
                            view.setBackgroundResource(R.drawable.rounded_blue_bg);
                            view.getBackground().setColorFilter(layerNameColor, PorterDuff.Mode.SRC_OVER);
                        } else {
                            selectedSubWeatherReportModes.remove(selectedFilterType);
                            view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }

                        // Convert selected modes to json string
                        String weatherModes = gson.toJson(selectedSubWeatherReportModes);

                        TAConfigurations.setString("weatherreportsubfiltermodes", weatherModes);

                        // Uses the configured title for the layer, or the localized string if none
                        // is found. The title is passed to the marker drawing.
                        String layerTitle = getLayerTitle("Weather Reports");

                        if (layerTitle == null) {
                            layerTitle = getString(R.string.weather_report_layer_name);
                        }
                        // Old weather report markers are cleared before redrawing, so markers of
                        // deselected types do not linger. Only markers whose type is still
                        // selected are drawn again, from the cached server response.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWeatherReportMarkers());
                        MapUtilities.drawWeatherReportMarkers(MainActivity.this, mapView, layerTitle, CurrentServerResponses.getInstance().getWeatherReports(), selectedSubWeatherReportModes);
                    }
                };

                // A ConstraintLayout Flow helper lays the chips out in wrapping, packed, centered
                // rows with a 10 dp gap both ways.
                Flow flow = new Flow(this);
                // Gap is given in dp and turned into pixels, so the spacing matches across screen
                // densities.
                int gap = Convert.dpToPx(10);
                flow.setWrapMode(Flow.WRAP_CHAIN);
                flow.setHorizontalStyle(Flow.CHAIN_PACKED);
                flow.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                flow.setHorizontalBias(0f);
                flow.setVerticalGap(gap);
                flow.setHorizontalGap(gap);
                flow.setOrientation(Flow.HORIZONTAL);

                ArrayList<Integer> ids = new ArrayList<>();

                // Clears chips from an earlier build before adding the Flow, so repeated calls do
                // not stack duplicates.
                clSubWeatherReportModes.removeAllViews();
                clSubWeatherReportModes.addView(flow);

                // Used here only as a switch: when any marker icon mapping is configured, each
                // chip tries to show an icon.
                String mappings = TAConfigurations.getString("weatherreport_marker_mapping_icons", "");

                for (int loop = 0; loop < arrFilterNames.size(); loop++) {

                    String subFilterName = arrFilterNames.get(loop);
                    // Blank names are skipped, so they get no chip and no id. The value index
                    // still lines up, because the loop index is shared.
                    if (subFilterName.isEmpty()) {
                        continue;
                    }
                    View subFilterLayerView = LayoutInflater.from(this).inflate(R.layout.item_sub_filter_layer, null);
                    TextView tvSubFilter = subFilterLayerView.findViewById(R.id.tv_sub_filter);
                    ImageView ivMapping = subFilterLayerView.findViewById(R.id.iv_sub_filter);

                    // Without a mapping config the image view keeps its layout default. With one,
                    // an icon id of 0 (not found) hides it.
                    if (mappings != null && !mappings.isEmpty()) {
                        int iconResourceId = MapUtilities.getMarkerMappingIconByLayerID(MainActivity.this, "weatherreport", arrFilterValues.get(loop));
                        // Show the mapping icon only when one is found
                        if (iconResourceId != 0) {
                            ivMapping.setImageResource(iconResourceId);
                            ivMapping.setVisibility(View.VISIBLE);
                        } else {
                            ivMapping.setVisibility(View.GONE);
                        }
                    }
                    tvSubFilter.setText(subFilterName);
                    // The tag holds the value rather than the display name, because the value is
                    // what gets saved and compared.
                    subFilterLayerView.setTag(arrFilterValues.get(loop));
                    subFilterLayerView.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);

                    // Marks a chip selected if its value matches any saved value, ignoring case. A
                    // chip for "Rain" shows blue when ["rain"] was saved.
                    if (selectedSubWeatherReportModes.size() > 0) {
                        for (int subLoop = 0; subLoop < selectedSubWeatherReportModes.size(); subLoop++) {
                            String modeValue = subFilterLayerView.getTag().toString();
                            if (modeValue.equalsIgnoreCase(selectedSubWeatherReportModes.get(subLoop))) {
                                subFilterLayerView.setBackgroundResource(R.drawable.rounded_blue_bg);
                                subFilterLayerView.getBackground().setColorFilter(layerNameColor, PorterDuff.Mode.SRC_OVER);
                            }
                        }
                    }

                    // Flow places only views it references by id, so each inflated chip gets a
                    // fresh generated id that is collected for setReferencedIds.
                    int generatedId = View.generateViewId();
                    subFilterLayerView.setId(generatedId);
                    subFilterLayerView.setOnClickListener(subFilterClick);
                    ids.add(generatedId);

                    // Add dynamically created sub layer view to  sub mode filters layout
                    try {
                        // Failures while adding a chip are printed and skipped, so one bad chip
                        // does not stop the rest.
                        clSubWeatherReportModes.addView(subFilterLayerView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // References are set only when at least one chip was built. If every name was
                // blank, the Flow references nothing.
                if (ids.size() > 0) {
                    int[] idsArray = new int[ids.size()];
                    for (int loop = 0; loop < idsArray.length; loop++) {
                        idsArray[loop] = ids.get(loop);
                    }
                    flow.setReferencedIds(idsArray);
                }

                // Chips are visible only while the layer is on. The saved toggle is used, falling
                // back to the configured default, then true.
                boolean isWeatherReportLayerOn = TAConfigurations.getBoolean("layer_weatherreport_toggle", TAConfigurations.getBoolean("layer_weatherreport_toggle_default", true));

                if (isWeatherReportLayerOn) {
                    clSubWeatherReportModes.setVisibility(View.VISIBLE);
                } else {
                    clSubWeatherReportModes.setVisibility(View.GONE);
                }
            }

            // The icon comes from the layer config only when its name is in titleIconMapping.
            // Otherwise the built-in fallback icon is used.
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_layer_weatheralert);
            }

            // The configured title is shown only in the default language. In other languages the
            // localized string resource is used instead.
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.weather_report_layer_name);
            }

            // The row tag is the configured layer id if there is one, else the fixed key. The
            // switch tag below is always the fixed key.
            if (layer != null && layer.getLayerId() != null) {
                layerView.setTag(layer.getLayerId());
            } else {
                layerView.setTag("weatherreport");
            }
            // colorCodeHex must be a colour string that Color.parseColor accepts. fontFamily names
            // a .ttf file under assets/fonts.
            tvLayerName.setTextColor(Color.parseColor(colorCodeHex));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            weatherReportToggleButton.setTag("weatherreport");
            weatherReportToggleButton.setThumbTintList(toggleThumbColor);
            weatherReportToggleButton.setTrackTintList(toggleThumbTrackColor);

            // Sets up the switch with its saved preference key and the configured default for the
            // weatherreport layer.
            initToggleLayerButton(weatherReportToggleButton, "layer_weatherreport_toggle", TAConfigurations.getBoolean("layer_weatherreport_toggle_default", true));

            // Only this row attaches its click to the inner ll_layer view. The other layers attach
            // it to the whole inflated row.
            layerBgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, weatherReportToggleButton, "layer_weatherreport_toggle");
                    // After the toggle, the chip area's visibility is recomputed from the saved
                    // preference so it follows the layer's new on or off state.
                    if (!subFilterMappings.isEmpty() && clSubWeatherReportModes != null) {
                        boolean isWeatherReportLayerOn = TAConfigurations.getBoolean("layer_weatherreport_toggle", TAConfigurations.getBoolean("layer_weatherreport_toggle_default", true));
                        if (isWeatherReportLayerOn) {
                            clSubWeatherReportModes.setVisibility(View.VISIBLE);
                        } else {
                            clSubWeatherReportModes.setVisibility(View.GONE);
                        }
                    }

                    // Toggle Associated layers
                    toggleAssociatedLayers(view, "weatherreport");
                }
            });

            // In multiple-group mode the row goes in the caller's group list, otherwise in the
            // main llLayers list.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupLayer.addView(layerView);
            } else {
                llLayers.addView(layerView);
            }
        }
    }

    /**
     * Flips the switches of layers linked to the given layer id, using the same tapped view that
     * toggled the main layer.
     */
    private void toggleAssociatedLayers(View view, String layer) {

        // Null or empty ids, missing feature config, unparsable objects and a missing inner layer
        // all return without toggling anything.
        if (layer == null || layer.isEmpty()) {
            return;
        }

        // Per-layer config is stored as JSON under "<layer>_feature_data", for example
        // "weatherreport_feature_data".
        String layerConfig = TAConfigurations.getString(layer + "_feature_data", "");

        if (layerConfig.isEmpty()) {
            return;
        }

        Gson gson = new Gson();
        LayerFeatureDetail layerDetail = gson.fromJson(layerConfig, LayerFeatureDetail.class);

        if (layerDetail == null || layerDetail.getLayer() == null) {
            return;
        }

        // Associated ids come as a comma-separated string. Pieces are not trimmed, so "a, b"
        // yields " b", which matches no branch.
        String associatedLayers = layerDetail.getLayer().getAssociatedLayerIds();

        if (associatedLayers != null && !associatedLayers.isEmpty()) {

            String[] associatedLayerArr = associatedLayers.split(",");

            for (String associatedLayer : associatedLayerArr) {

                // The layer's own id is skipped, so listing itself does not flip its switch back
                // after the caller's toggle.
                if (associatedLayer.equalsIgnoreCase(layer)) {
                    continue;
                }

                // Ids are matched to switch fields and preference keys without regard to case.
                // Unknown ids are ignored. Each switch field is assigned only when its layer row
                // was built.
                if (associatedLayer.equalsIgnoreCase("weatheralert")) {
                    toggleLayerButton(view, weatherAlertsToggleButton, "layer_weatheralert_toggle");
                } else if (associatedLayer.equalsIgnoreCase("weather_stations")) {
                    toggleLayerButton(view, weatherStationToggleButton, "layer_weather_stations_toggle");
                } else if (associatedLayer.equalsIgnoreCase("pa_weather_stations")) {
                    toggleLayerButton(view, paWeatherStationToggleButton, "layer_pa_weather_stations_toggle");
                } else if (associatedLayer.equalsIgnoreCase("marineweather")) {
                    toggleLayerButton(view, marineWeatherToggleButton, "layer_marineweather_toggle");
                } else if (associatedLayer.equalsIgnoreCase("weatherforecast")) {
                    toggleLayerButton(view, weatherForecastToggleButton, "layer_weatherforecast_toggle");
                } else if (associatedLayer.equalsIgnoreCase("weatherIncident")) {
                    toggleLayerButton(view, weatherIncidentToggleButton, "layer_weatherIncident_toggle");
                } else if (associatedLayer.equalsIgnoreCase("weatherClosure")) {
                    toggleLayerButton(view, weatherClosureToggleButton, "layer_weatherClosure_toggle");
                } else if (associatedLayer.equalsIgnoreCase("weatherreport")) {
                    toggleLayerButton(view, weatherReportToggleButton, "layer_weatherreport_toggle");
                }
            }
        }
    }

    /**
     * Adds the weather stations row. Clicking it toggles this layer and then its associated
     * layers.
     */
    private void addWeatherStationLayer(String colorCodeHex, String fontFamily, int fontSize, ColorStateList toggleThumbColor, ColorStateList toggleThumbTrackColor, DetailLayer layer, LinearLayout llGroupLayer) {

        if (TAConfigurations.getBoolean("enable_feature_weather_stations", false)) {

            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerView.findViewById(R.id.tv_layer_name);
            // The switch is kept in the field so toggleAssociatedLayers can flip it when another
            // layer lists "weather_stations".
            weatherStationToggleButton = layerView.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_marker_severe_weather);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.weather_stations_layer_name);
            }
            if (layer != null && layer.getLayerId() != null) {
                layerView.setTag(layer.getLayerId());
            } else {
                layerView.setTag("weather_stations");
            }
            tvLayerName.setTextColor(Color.parseColor(colorCodeHex));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // The switch tag is the fixed key no matter what layer id is configured, so it always
            // holds a fixed name.
            weatherStationToggleButton.setTag("weather_stations");
            weatherStationToggleButton.setThumbTintList(toggleThumbColor);
            weatherStationToggleButton.setTrackTintList(toggleThumbTrackColor);

            initToggleLayerButton(weatherStationToggleButton, "layer_weather_stations_toggle", TAConfigurations.getBoolean("layer_weather_stations_toggle_default", true));

            // The click listener sits on the whole row, so tapping anywhere on it toggles the
            // layer.
            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, weatherStationToggleButton, "layer_weather_stations_toggle");

                    // Toggle Associated layers
                    toggleAssociatedLayers(view, "weather_stations");
                }
            });

            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupLayer.addView(layerView);
            } else {
                llLayers.addView(layerView);
            }
        }
    }

    /**
     * Adds the PA weather stations row. It has the same structure as the weather stations row but
     * its own feature flag, keys, title string and switch field.
     */
    private void addPAWeatherStationLayer(String colorCodeHex, String fontFamily, int fontSize, ColorStateList toggleThumbColor, ColorStateList toggleThumbTrackColor, DetailLayer layer, LinearLayout llGroupLayer) {

        // Stays off unless enable_feature_pa_weather_stations is explicitly set.
        if (TAConfigurations.getBoolean("enable_feature_pa_weather_stations", false)) {

            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerView.findViewById(R.id.tv_layer_name);
            paWeatherStationToggleButton = layerView.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_marker_severe_weather);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.pa_weather_stations_layer_name);
            }
            if (layer != null && layer.getLayerId() != null) {
                layerView.setTag(layer.getLayerId());
            } else {
                layerView.setTag("pa_weather_stations");
            }
            tvLayerName.setTextColor(Color.parseColor(colorCodeHex));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            // "pa_weather_stations" matches the id that toggleAssociatedLayers looks for when
            // another layer lists it.
            paWeatherStationToggleButton.setTag("pa_weather_stations");
            paWeatherStationToggleButton.setThumbTintList(toggleThumbColor);
            paWeatherStationToggleButton.setTrackTintList(toggleThumbTrackColor);

            initToggleLayerButton(paWeatherStationToggleButton, "layer_pa_weather_stations_toggle", TAConfigurations.getBoolean("layer_pa_weather_stations_toggle_default", true));

            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, paWeatherStationToggleButton, "layer_pa_weather_stations_toggle");

                    // Toggle Associated layers
                    toggleAssociatedLayers(view, "pa_weather_stations");
                }
            });

            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupLayer.addView(layerView);
            } else {
                llLayers.addView(layerView);
            }
        }
    }

    /**
     * Adds the truck parking row. Unlike the weather rows, its click handler toggles only this
     * layer and no associated layers.
     */
    private void addTruckParkingLayer(String colorCodeHex, String fontFamily, int fontSize, ColorStateList toggleThumbColor, ColorStateList toggleThumbTrackColor, DetailLayer layer, LinearLayout llGroupLayer) {

        if (TAConfigurations.getBoolean("enable_feature_truck_parking", false)) {

            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerView.findViewById(R.id.tv_layer_name);
            truckParkingToggleButton = layerView.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_layer_truck_parking);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.truck_parking_layer_name);
            }

            if (layer != null && layer.getLayerId() != null) {
                layerView.setTag(layer.getLayerId());
            } else {
                layerView.setTag("truck_parking");
            }

            tvLayerName.setTextColor(Color.parseColor(colorCodeHex));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            truckParkingToggleButton.setTag("truck_parking");
            truckParkingToggleButton.setThumbTintList(toggleThumbColor);
            truckParkingToggleButton.setTrackTintList(toggleThumbTrackColor);

            // Its saved state is kept under layer_truck_parking_toggle, and
            // layer_truck_parking_toggle_default is used, or true, when nothing is saved.
            initToggleLayerButton(truckParkingToggleButton, "layer_truck_parking_toggle", TAConfigurations.getBoolean("layer_truck_parking_toggle_default", true));

            // Only this layer is toggled. truck_parking has no branch in toggleAssociatedLayers,
            // so other layers cannot flip it either.
            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, truckParkingToggleButton, "layer_truck_parking_toggle");
                }
            });

            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupLayer.addView(layerView);
            } else {
                llLayers.addView(layerView);
            }
        }
    }

    /**
     * Adds the truck restriction row. It mirrors the truck parking row, with its own feature flag,
     * icon, title, keys and switch, and it has no associated-layer toggling.
     */
    private void addTruckRestrictionLayer(String colorCodeHex, String fontFamily, int fontSize, ColorStateList toggleThumbColor, ColorStateList toggleThumbTrackColor, DetailLayer layer, LinearLayout llGroupLayer) {

        if (TAConfigurations.getBoolean("enable_feature_truck_restriction", false)) {
            View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
            ImageView ivLayerIcon = layerView.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = layerView.findViewById(R.id.tv_layer_name);
            truckRestrictionToggleButton = layerView.findViewById(R.id.sw_layer_toggle);
            if (layer != null && layer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(layer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(layer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_layer_truck_restriction);
            }
            if (layer != null && layer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
                tvLayerName.setText(layer.getLayerTitle());
            } else {
                tvLayerName.setText(R.string.truck_restriction_layer_name);
            }
            if (layer != null && layer.getLayerId() != null) {
                layerView.setTag(layer.getLayerId());
            } else {
                layerView.setTag("truck_restriction");
            }
            tvLayerName.setTextColor(Color.parseColor(colorCodeHex));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
            truckRestrictionToggleButton.setTag("truck_restriction");
            truckRestrictionToggleButton.setThumbTintList(toggleThumbColor);
            truckRestrictionToggleButton.setTrackTintList(toggleThumbTrackColor);

            // The default for the switch comes from layer_truck_restriction_toggle_default, or
            // true when it is not configured.
            initToggleLayerButton(truckRestrictionToggleButton, "layer_truck_restriction_toggle", TAConfigurations.getBoolean("layer_truck_restriction_toggle_default", true));

            layerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, truckRestrictionToggleButton, "layer_truck_restriction_toggle");
                }
            });

            // Same placement rule as the other rows: the group list in multiple-group mode, else
            // llLayers.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                llGroupLayer.addView(layerView);
            } else {
                llLayers.addView(layerView);
            }
        }
    }
}
