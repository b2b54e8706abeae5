/*
 * Builds the rows of a map-layer list, one method per layer type, each following the same steps.
 * When the layer's feature flag from TAConfigurations is on, the method inflates an item_layer
 * row. It fills the row's icon, title and tag from an optional DetailLayer or from built-in
 * defaults, styles the title and switch with the caller's colour, font and size, and keeps the
 * switch in a field. The switch is set up through initToggleLayerButton with a key and a
 * configurable initial value, and a click anywhere on the row calls toggleLayerButton with that
 * same key. Rows go into the caller's parentLayout when allow_multiple_group_selection is on,
 * otherwise into llLayers; the marine weather and weather forecast rows also call
 * toggleAssociatedLayers.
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
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Implements the TextToSpeech initialization, Maps SDK initialization and TsPermissions callback
 * interfaces, so the activity itself can be handed to those APIs as the listener.
 */
public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Container for every layer row when allow_multiple_group_selection reads false; the add
     * methods call addView on it without a null check, so it must be assigned before any of them
     * runs in that mode.
     */
    private LinearLayout llLayers;

    /**
     * Switch of the most recently inflated Park & Ride row; each addParkRideLayer call replaces
     * it, and the row's click listener reads this field at click time, not at creation time.
     */
    private SwitchCompat parkRideToggleButton;
    /**
     * Switch of the latest Septa row, reassigned by every addSeptaLayer call and read by that
     * row's click listener.
     */
    private SwitchCompat septaToggleButton;
    /**
     * Switch of the latest weight station row, reassigned by every addWeightStationLayer call.
     */
    private SwitchCompat weightStationToggleButton;
    /**
     * Switch of the latest truck ramp row, reassigned by every addTruckRampLayer call.
     */
    private SwitchCompat truckRampToggleButton;
    /**
     * Switch of the latest marine weather row, reassigned by every addMarineWeatherLayer call.
     */
    private SwitchCompat marineWeatherToggleButton;
    /**
     * Switch of the latest wreckhouse wind row, reassigned by every addWreckedWindLayer call.
     */
    private SwitchCompat wreckedWindToggleButton;
    /**
     * Switch of the latest weather forecast row, reassigned by every addWeatherForecastLayer call.
     */
    private SwitchCompat weatherForecastToggleButton;
    /**
     * Switch of the latest mountain pass row, reassigned by every addMountainPassLayer call.
     */
    private SwitchCompat mountainPassToggleButton;
    /**
     * Switch of the latest truck rest area row, reassigned by every addTruckRestLayer call.
     */
    private SwitchCompat truckRestToggleButton;

    /**
     * layerTitleColor must be a string Color.parseColor accepts, such as "#1A1A1A"; textFont names
     * a .ttf under the fonts asset folder without its extension; textSizeSmall is in dp. The
     * parkrideLayer argument may be null, in which case every default is used; parentLayout is
     * only touched in grouped mode. Nothing happens when enable_feature_parkride reads false, and
     * false is also the default passed. The switch's initial value comes from
     * layer_parkride_toggle_default, which defaults to true.
     */
    private void addParkRideLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer parkrideLayer, LinearLayout parentLayout) {
        // Adds the Park & Ride layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_parkride", false)){
            // Inflating with a null root leaves the row detached and does not resolve its root
            // layout attributes against a parent; it is attached only by the addView call at the
            // end.
            View parkRideLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = parkRideLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = parkRideLayer.findViewById(R.id.tv_layer_name);
            // Keeping the switch in a field lets the anonymous click listener below reach it after
            // this method returns.
            parkRideToggleButton = parkRideLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(parkrideLayer!=null&&parkrideLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(parkrideLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(parkrideLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_marker_truck_inspection);
            }

            // The JSON title wins only while the current language is the default one; with another
            // language selected, the string resource park_ride_layer_name is shown even if the
            // JSON gives a title.
            if(parkrideLayer!=null&&parkrideLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(parkrideLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.park_ride_layer_name);
            }

            // The row tag follows the JSON layer id when present, while the switch tag below is
            // always fixed: with a JSON id of "pr_lots", the row is tagged "pr_lots" but its
            // switch still "parkride".
            if(parkrideLayer!=null&&parkrideLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                parkRideLayer.setTag(parkrideLayer.getLayerId());
            }else{
                // Set the default layer id
                parkRideLayer.setTag("parkride");
            }

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
            // ends this method before the row is added to any container.
            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            // The asset path is built from the font name, so textFont "OpenSans" loads
            // "fonts/OpenSans.ttf"; the font is loaded again for every row, BOLD is requested on
            // top of it, and a missing file makes createFromAsset throw.
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            // COMPLEX_UNIT_DIP scales the size by screen density only, so a textSizeSmall of 14
            // renders as 28 pixels at density 2.0, whatever the user's font scale.
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // The switch tag does not depend on the JSON id, so any code reading it always sees
            // "parkride" for this layer.
            parkRideToggleButton.setTag("parkride");
            // The same ColorStateList objects are given to every layer's switch, so all switches
            // share the caller's per-state colours.
            parkRideToggleButton.setThumbTintList(thumbState);
            parkRideToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(parkRideToggleButton,"layer_parkride_toggle", TAConfigurations.getBoolean("layer_parkride_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            parkRideLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row view, the switch the field holds at click time and the same
                    // key used at initialization, so setup and toggling always refer to one key.
                    toggleLayerButton(view,parkRideToggleButton, "layer_parkride_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
              // The flag is read again on each call, so the choice between the caller's group
              // container and llLayers is made per row.
              parentLayout.addView(parkRideLayer);
           }else{
              llLayers.addView(parkRideLayer);
           }
        }
    }

    /**
     * Same flow as the Park & Ride method, driven by enable_feature_septa and
     * layer_septa_toggle_default; a null septaDetailLayer means all defaults.
     */
    private void addSeptaLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer septaDetailLayer, LinearLayout parentLayout) {
        // Adds the Septa layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_septa", false)){
            View septaLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = septaLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = septaLayer.findViewById(R.id.tv_layer_name);
            // Overwrites septaToggleButton, so the listener set below acts on the switch from this
            // latest call.
            septaToggleButton = septaLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(septaDetailLayer!=null&&septaDetailLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(septaDetailLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(septaDetailLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_marker_truck_inspection);
            }

            // Under a non-default language, septa_layer_name is shown even when the JSON supplies
            // a title.
            if(septaDetailLayer!=null&&septaDetailLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(septaDetailLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.septa_layer_name);
            }

            if(septaDetailLayer!=null&&septaDetailLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                septaLayer.setTag(septaDetailLayer.getLayerId());
            }else{
                // Set the default layer id
                septaLayer.setTag("septa");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "septa", independent of the JSON id that may have been set on the
            // row above.
            septaToggleButton.setTag("septa");
            septaToggleButton.setThumbTintList(thumbState);
            septaToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(septaToggleButton,"layer_septa_toggle", TAConfigurations.getBoolean("layer_septa_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            septaLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles with the key layer_septa_toggle, matching the initToggleLayerButton
                    // call.
                    toggleLayerButton(view,septaToggleButton, "layer_septa_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
           if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
              // Grouped mode puts this row into the caller's container; otherwise llLayers must
              // already be set.
              parentLayout.addView(septaLayer);
           }else{
              llLayers.addView(septaLayer);
           }
        }
    }

    /**
     * Same flow, gated by enable_feature_weight_station with layer_weight_station_toggle_default
     * giving the switch's initial value (true by default).
     */
    private void addWeightStationLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer weightStationlayer, LinearLayout parentLayout) {
        // Adds the weight station layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_weight_station", false)){
            View weightStationLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = weightStationLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = weightStationLayer.findViewById(R.id.tv_layer_name);
            // Replaces weightStationToggleButton with this row's switch before the listener that
            // reads it is attached.
            weightStationToggleButton = weightStationLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(weightStationlayer!=null&&weightStationlayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(weightStationlayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(weightStationlayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_marker_truck_inspection);
            }

            // Uses the weight_station string resource unless a JSON title exists and the current
            // language is the default one.
            if(weightStationlayer!=null&&weightStationlayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(weightStationlayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.weight_station);
            }

            // With no JSON id, the row tag is "weight_station", the same string as the switch tag
            // set below.
            if(weightStationlayer!=null&&weightStationlayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                weightStationLayer.setTag(weightStationlayer.getLayerId());
            }else{
                // Set the default layer id
                weightStationLayer.setTag("weight_station");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "weight_station", kept even when the row tag comes from the JSON
            // id.
            weightStationToggleButton.setTag("weight_station");
            weightStationToggleButton.setThumbTintList(thumbState);
            weightStationToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(weightStationToggleButton,"layer_weight_station_toggle", TAConfigurations.getBoolean("layer_weight_station_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            weightStationLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses key layer_weight_station_toggle, the same one given to
                    // initToggleLayerButton.
                    toggleLayerButton(view,weightStationToggleButton, "layer_weight_station_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                // Grouped mode adds to the caller's container; otherwise the row goes into
                // llLayers.
                parentLayout.addView(weightStationLayer);
            }else{
                llLayers.addView(weightStationLayer);
            }
        }
    }

    /**
     * Same flow, gated by enable_feature_truck_ramps; the key is layer_truck_ramps_toggle and its
     * initial value comes from layer_truck_ramps_toggle_default.
     */
    private void addTruckRampLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer truckRampDetailLayer, LinearLayout parentLayout) {
        // Adds the Truck Ramp layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_truck_ramps", false)){
            View truckRampLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = truckRampLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = truckRampLayer.findViewById(R.id.tv_layer_name);
            truckRampToggleButton = truckRampLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(truckRampDetailLayer!=null&&truckRampDetailLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(truckRampDetailLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(truckRampDetailLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_layer_truckramp);
            }

            if(truckRampDetailLayer!=null&&truckRampDetailLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(truckRampDetailLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.truck_ramp_layer_title);
            }

            // With no JSON id, the row tag is "truck_inspection" while the switch tag below is
            // "truck_ramps", so row and switch carry different strings for this layer.
            if(truckRampDetailLayer!=null&&truckRampDetailLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                truckRampLayer.setTag(truckRampDetailLayer.getLayerId());
            }else{
                // Set the default layer id
                truckRampLayer.setTag("truck_inspection");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "truck_ramps", matching the toggle key rather than the row's
            // default tag.
            truckRampToggleButton.setTag("truck_ramps");
            truckRampToggleButton.setThumbTintList(thumbState);
            truckRampToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(truckRampToggleButton,"layer_truck_ramps_toggle", TAConfigurations.getBoolean("layer_truck_ramps_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            truckRampLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses key layer_truck_ramps_toggle, the same one passed at initialization.
                    toggleLayerButton(view,truckRampToggleButton, "layer_truck_ramps_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
           if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
               // The container choice follows allow_multiple_group_selection, read again for this
               // row.
               parentLayout.addView(truckRampLayer);
           }else{
               llLayers.addView(truckRampLayer);
           }
        }
    }

    /**
     * Same flow, gated by enable_feature_marineweather, except that a click also toggles the sub
     * layers tied to this layer.
     */
    private void addMarineWeatherLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer marineweatherLayer, LinearLayout parentLayout) {
        // Adds the Marine weather layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_marineweather", false)){
            View marineLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = marineLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = marineLayer.findViewById(R.id.tv_layer_name);
            marineWeatherToggleButton = marineLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(marineweatherLayer!=null&&marineweatherLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(marineweatherLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(marineweatherLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_layer_marineweather);
            }

            if(marineweatherLayer!=null&&marineweatherLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(marineweatherLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.marine_weather_marker_title);
            }

            // Default row tag "marineweather" matches the switch tag and the sub-layer key used in
            // the listener.
            if(marineweatherLayer!=null&&marineweatherLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                marineLayer.setTag(marineweatherLayer.getLayerId());
            }else{
                // Set the default layer id
                marineLayer.setTag("marineweather");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "marineweather", independent of any JSON id.
            marineWeatherToggleButton.setTag("marineweather");
            marineWeatherToggleButton.setThumbTintList(thumbState);
            marineWeatherToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(marineWeatherToggleButton,"layer_marineweather_toggle", TAConfigurations.getBoolean("layer_marineweather_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            marineLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The main switch is toggled before toggleAssociatedLayers runs. The sub-layer
                    // call always receives the fixed string "marineweather", even when the row tag
                    // came from a different JSON id.
                    toggleLayerButton(view,marineWeatherToggleButton, "layer_marineweather_toggle");
                    // Toggles the sub layers associated with the current layer
                    toggleAssociatedLayers(view,"marineweather");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                // Grouped mode uses the caller's container; otherwise llLayers.
                parentLayout.addView(marineLayer);
            }else{
                llLayers.addView(marineLayer);
            }
        }
    }

    /**
     * Same flow, gated by enable_feature_wreckhousewind with key layer_wreckhousewind_toggle and
     * layer_wreckhousewind_toggle_default as the initial value.
     */
    private void addWreckedWindLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer wreckhousewindLayer, LinearLayout parentLayout) {
        // Adds the Wrecked Wind layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_wreckhousewind", false)){
            View wreckhouseLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = wreckhouseLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = wreckhouseLayer.findViewById(R.id.tv_layer_name);
            wreckedWindToggleButton = wreckhouseLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(wreckhousewindLayer!=null&&wreckhousewindLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(wreckhousewindLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(wreckhousewindLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_layer_wrecked_wind);
            }

            if(wreckhousewindLayer!=null&&wreckhousewindLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(wreckhousewindLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.wrecked_wind_marker_title);
            }

            // Default row tag "wreckhousewind", identical to the switch tag below.
            if(wreckhousewindLayer!=null&&wreckhousewindLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                wreckhouseLayer.setTag(wreckhousewindLayer.getLayerId());
            }else{
                // Set the default layer id
                wreckhouseLayer.setTag("wreckhousewind");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "wreckhousewind", not taken from the JSON id.
            wreckedWindToggleButton.setTag("wreckhousewind");
            wreckedWindToggleButton.setThumbTintList(thumbState);
            wreckedWindToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(wreckedWindToggleButton,"layer_wreckhousewind_toggle", TAConfigurations.getBoolean("layer_wreckhousewind_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            wreckhouseLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the main switch toggles here; unlike the marine weather row, no
                    // associated layers are toggled.
                    toggleLayerButton(view,wreckedWindToggleButton, "layer_wreckhousewind_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                parentLayout.addView(wreckhouseLayer);
            }else{
                llLayers.addView(wreckhouseLayer);
            }
        }
    }

    /**
     * Same flow, gated by enable_feature_weatherforecast; like the marine weather row, a click
     * also toggles its associated sub layers.
     */
    private void addWeatherForecastLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer weatherforecastLayer, LinearLayout parentLayout) {
        // Adds the Weather forecast layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_weatherforecast", false)){
            View weatherForecastLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = weatherForecastLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = weatherForecastLayer.findViewById(R.id.tv_layer_name);
            weatherForecastToggleButton = weatherForecastLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(weatherforecastLayer!=null&&weatherforecastLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(weatherforecastLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(weatherforecastLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_layer_weatherforecast);
            }

            if(weatherforecastLayer!=null&&weatherforecastLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(weatherforecastLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.weather_forecast_layer_name);
            }

            // Default row tag "weatherforecast", the same string the listener passes to
            // toggleAssociatedLayers.
            if(weatherforecastLayer!=null&&weatherforecastLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                weatherForecastLayer.setTag(weatherforecastLayer.getLayerId());
            }else{
                // Set the default layer id
                weatherForecastLayer.setTag("weatherforecast");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "weatherforecast", independent of the JSON id.
            weatherForecastToggleButton.setTag("weatherforecast");
            weatherForecastToggleButton.setThumbTintList(thumbState);
            weatherForecastToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(weatherForecastToggleButton,"layer_weatherforecast_toggle", TAConfigurations.getBoolean("layer_weatherforecast_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            weatherForecastLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the main switch first, then calls toggleAssociatedLayers with the
                    // fixed key "weatherforecast", whatever tag the row carries.
                    toggleLayerButton(view,weatherForecastToggleButton, "layer_weatherforecast_toggle");
                    // Toggles the sub layers associated with the current layer
                    toggleAssociatedLayers(view,"weatherforecast");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                parentLayout.addView(weatherForecastLayer);
            }else{
                llLayers.addView(weatherForecastLayer);
            }
        }
    }

    /**
     * Same flow, gated by enable_feature_mountainpasses with key layer_mountainpasses_toggle and
     * layer_mountainpasses_toggle_default as the initial value.
     */
    private void addMountainPassLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer mountainPassLayer, LinearLayout parentLayout) {
        // Adds the Mountain pass layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_mountainpasses", false)){
            View mountainPass = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = mountainPass.findViewById(R.id.iv_layer_type);
            TextView layerTitle = mountainPass.findViewById(R.id.tv_layer_name);
            mountainPassToggleButton = mountainPass.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(mountainPassLayer!=null&&mountainPassLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(mountainPassLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(mountainPassLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_layer_mountainpass);
            }

            // Shows mountain_pass_layer_name unless a JSON title exists and the current language
            // is the default one.
            if(mountainPassLayer!=null&&mountainPassLayer.getLayerTitle()!=null&& Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(mountainPassLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.mountain_pass_layer_name);
            }

            // Default row tag "mountainpasses", the same string as the switch tag.
            if(mountainPassLayer!=null&&mountainPassLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                mountainPass.setTag(mountainPassLayer.getLayerId());
            }else{
                // Set the default layer id
                mountainPass.setTag("mountainpasses");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "mountainpasses", kept even when the row tag comes from the JSON
            // id.
            mountainPassToggleButton.setTag("mountainpasses");
            mountainPassToggleButton.setThumbTintList(thumbState);
            mountainPassToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(mountainPassToggleButton,"layer_mountainpasses_toggle", TAConfigurations.getBoolean("layer_mountainpasses_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            mountainPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses key layer_mountainpasses_toggle, matching initialization.
                    toggleLayerButton(view,mountainPassToggleButton, "layer_mountainpasses_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                parentLayout.addView(mountainPass);
            }else{
                llLayers.addView(mountainPass);
            }
        }
    }

    /**
     * Same flow, gated by enable_feature_truck_rest_area with key layer_truck_rest_area_toggle and
     * layer_truck_rest_area_toggle_default as the initial value.
     */
    private void addTruckRestLayer(String layerTitleColor, String textFont, int textSizeSmall, ColorStateList thumbState, ColorStateList trackState, DetailLayer truckRestAreaLayer, LinearLayout parentLayout) {
        // Adds the Truck Rest Area layer item to the layers list if the feature is enabled
        if(TAConfigurations.getBoolean("enable_feature_truck_rest_area", false)){
            View truckRestLayer = LayoutInflater.from(this).inflate(R.layout.item_layer,null);
            ImageView layerIcon = truckRestLayer.findViewById(R.id.iv_layer_type);
            TextView layerTitle = truckRestLayer.findViewById(R.id.tv_layer_name);
            truckRestToggleButton = truckRestLayer.findViewById(R.id.sw_layer_toggle);

            // If layer JSON has custom icon, then set the custom icon
            if(truckRestAreaLayer!=null&&truckRestAreaLayer.getLayerIcon()!=null&&Utilities.titleIconMapping.containsKey(truckRestAreaLayer.getLayerIcon())){
                layerIcon.setImageResource(Utilities.titleIconMapping.get(truckRestAreaLayer.getLayerIcon()));
            }else {
                // Set default layer icon
                layerIcon.setImageResource(R.drawable.ic_layer_truck_rest);
            }

            // Shows truck_rest_layer_name unless a JSON title exists and the current language is
            // the default one.
            if(truckRestAreaLayer!=null&&truckRestAreaLayer.getLayerTitle()!=null&&Utilities.isCurrentLanguageDefault()){
                // If layer  JSON has custom title, then set the custom label
                layerTitle.setText(truckRestAreaLayer.getLayerTitle());
            }else{
                // Set default layer title
                layerTitle.setText(R.string.truck_rest_layer_name);
            }

            // Default row tag "truck_rest_area", the same string as the switch tag below.
            if(truckRestAreaLayer!=null&&truckRestAreaLayer.getLayerId()!=null){
                // Set the layer id as tag as defined in the layer JSON file
                truckRestLayer.setTag(truckRestAreaLayer.getLayerId());
            }else{
                // Set the default layer id
                truckRestLayer.setTag("truck_rest_area");
            }

            layerTitle.setTextColor(Color.parseColor(layerTitleColor));
            layerTitle.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/"+textFont+".ttf"), Typeface.BOLD);
            layerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSizeSmall);
            // Fixed switch tag "truck_rest_area", regardless of the JSON id.
            truckRestToggleButton.setTag("truck_rest_area");
            truckRestToggleButton.setThumbTintList(thumbState);
            truckRestToggleButton.setTrackTintList(trackState);

            // Initialize the layer toggle button
            initToggleLayerButton(truckRestToggleButton,"layer_truck_rest_area_toggle", TAConfigurations.getBoolean("layer_truck_rest_area_toggle_default",true));

            // Click listener for the layer click which is in turn requests for toggle the layer button
            truckRestLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses key layer_truck_rest_area_toggle, the same one given to
                    // initToggleLayerButton.
                    toggleLayerButton(view,truckRestToggleButton, "layer_truck_rest_area_toggle");
                }
            });

            // If Multiple layers can be configured by the group then adds current layer to the respective group
            if(TAConfigurations.getBoolean("allow_multiple_group_selection",false)){
                parentLayout.addView(truckRestLayer);
            }else{
                // Outside grouped mode the row joins llLayers, which must already be assigned.
                llLayers.addView(truckRestLayer);
            }
        }
    }

}
