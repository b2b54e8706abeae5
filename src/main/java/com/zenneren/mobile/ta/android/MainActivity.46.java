/*
 * Builds the map-layer menu rows for road cameras and PA cameras, each shown only when its feature
 * flag in TAConfigurations is on. Each row inflates item_layer, sets its icon, title, tag, font
 * and switch tints, and links its switch to a stored preference through initToggleLayerButton and
 * toggleLayerButton. The road camera row can also hold a wrapping group of sub-filter chips parsed
 * from cameramarker_filter_field_mapping. Tapping a chip updates selectedSubCameraModes, saves it
 * as JSON under camerasubfiltermodes and redraws the camera markers from the cached server
 * responses. Whether the chips are visible follows the stored layer_camera_toggle value, both when
 * the row is built and each time it is clicked.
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
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Activity that listens for text-to-speech initialization, Maps SDK initialization and permission
 * results; the fields below hold views created by the layer builders and reused later by their
 * click handlers.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Holds the camera sub-filter chips; it is assigned only when the filter mapping is non-empty,
     * which is why the row click handler checks it for null.
     */
    private ConstraintLayout clCameraSubModes;
    private LinearLayout llLayers;
    /**
     * Map on which the filtered camera markers are redrawn; no method here assigns it.
     */
    private GoogleMap mapView;
    /**
     * Kept as fields so the anonymous row listeners can reach the switch they toggle.
     */
    private SwitchCompat paCamerasToggleButton;
    private SwitchCompat roadCamerasToggleButton;
    /**
     * Server values of the chips that are currently on; it is loaded from stored JSON, changed by
     * chip clicks, and passed to drawAmaCameraMarkers as the filter.
     */
    private ArrayList<String> selectedSubCameraModes;

    /**
     * Adds the road camera row, and its optional sub-filter chips, to either llLayerParent or
     * llLayers.
     */
    private void addCameraLayer(String dropdownFontColor, String fontFamily, int textSize,
                                ColorStateList thumbTintStates,
                                ColorStateList trackTintStates, DetailLayer currentLayer,
                                LinearLayout llLayerParent) {
        // With the flag off nothing is inflated and the camera fields keep their previous values.
        if (TAConfigurations.getBoolean("enable_feature_camera", false)) {

            View viewCameraLayer = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);

            ImageView ivLayerIcon = viewCameraLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = viewCameraLayer.findViewById(R.id.tv_layer_name);
            roadCamerasToggleButton = viewCameraLayer.findViewById(R.id.sw_layer_toggle);
            LinearLayout llParent = viewCameraLayer.findViewById(R.id.ll_layer);
            // Add sub views of camera modes
            String cameramarker_filter_field_mapping = TAConfigurations.getString("cameramarker_filter_field_mapping", "");
            // The same Gson builds the default selection and also saves every later change.
            Gson gson = new GsonBuilder().serializeNulls().create();

            // An empty mapping skips the whole sub-filter block, and the row has no chips.
            if (!cameramarker_filter_field_mapping.isEmpty()) {
                clCameraSubModes = viewCameraLayer.findViewById(R.id.cl_sub_layer_modes);

                ArrayList<String> lstTitles = new ArrayList<>();
                ArrayList<String> lstSvrTitles = new ArrayList<>();

                // Entries are separated by '^'; each holds a display title and a server value separated by '|'
                String[] splitCameraFilterMapping = cameramarker_filter_field_mapping.split("\\^");

                for (int i = 0; i < splitCameraFilterMapping.length; i++) {
                    String current = splitCameraFilterMapping[i];
                    // Each '^' entry must contain '|'; an entry without one makes index 1 throw
                    // ArrayIndexOutOfBoundsException. For example, "Open|open^Closed|closed" gives
                    // titles [Open, Closed] and server values [open, closed], kept at matching
                    // indexes.
                    String[] splitTitleSvrTOrl = current.split("\\|");
                    lstTitles.add(splitTitleSvrTOrl[0]);
                    lstSvrTitles.add(splitTitleSvrTOrl[1]);
                }

                // When nothing is stored, the default is every server value, so on first use every
                // chip starts selected, e.g. ["open","closed"].
                String json = TAConfigurations.getString("camerasubfiltermodes", gson.toJson(lstSvrTitles));
                if (json != null && !json.isEmpty()) {
                    // An anonymous TypeToken subclass keeps the generic ArrayList<String> type for
                    // Gson to use at runtime.
                    Type type = new TypeToken<ArrayList<String>>() {
                    }.getType();

                    selectedSubCameraModes = gson.fromJson(json, type);

                }

                // One listener serves all chips. The chip's tag carries its server value, and a
                // click adds or removes that value with an exact, case-sensitive match, then swaps
                // the background to match.
                final View.OnClickListener onSubWeatherLayerClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String current = view.getTag().toString();
                        if (! selectedSubCameraModes.contains(current)){
                            selectedSubCameraModes.add(current);
                            view.setBackgroundResource(R.drawable.rounded_blue_bg);
                        } else {
                            selectedSubCameraModes.remove(current);
                            view.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                        }
                        TAConfigurations.setString("camerasubfiltermodes", gson.toJson(selectedSubCameraModes));
                        // Existing camera markers are removed first, so the redraw shows only the
                        // newly filtered set.
                        MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getCameraMarkers());
                        // Uses the configured layer title when one exists; otherwise falls back to
                        // the localized camera string.
                        String title = getLayerTitle("Camera");
                        if (title == null) {
                            title = getString(R.string.camera);
                        }
                        MapUtilities.drawAmaCameraMarkers(MainActivity.this, mapView, title, CurrentServerResponses.getInstance().getAmaCameras(), selectedSubCameraModes);
                    }
                };

                int gap = Convert.dpToPx(10);
                // The Flow helper arranges the chips it references in packed, centered rows that
                // wrap, with a 10dp gap both ways.
                Flow inflate = new Flow(MainActivity.this);
                inflate.setWrapMode(Flow.WRAP_CHAIN);
                inflate.setHorizontalStyle(Flow.CHAIN_PACKED);
                inflate.setHorizontalAlign(Flow.HORIZONTAL_ALIGN_CENTER);
                inflate.setHorizontalBias(0);

                inflate.setVerticalGap(gap);
                inflate.setHorizontalGap(gap);
                inflate.setOrientation(Flow.HORIZONTAL);
                ArrayList<Integer> refIds = new ArrayList<Integer>();
                // Clears any chips from an earlier build before adding the Flow, which the chips
                // added afterwards will be referenced from.
                clCameraSubModes.removeAllViews();
                clCameraSubModes.addView(inflate);
                // Per-type chip icons are looked up under the layer id "camera".
                String weatherMapLayerID = "camera";
                String weatherCustomIcons = TAConfigurations.getString("camera_marker_mapping_icons", "");
                int weatherMarkerIcon = 0;
                for (int i = 0; i < lstTitles.size(); i++) {

                    String currentTitle = lstTitles.get(i);
                    // Blank titles get no chip, but index i still lines up with lstSvrTitles.
                    if (currentTitle.isEmpty()) {
                        continue;
                    }

                    View viewSubLayer = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_sub_filter_layer, null);
                    TextView tv_sub_layer_name = viewSubLayer.findViewById(R.id.tv_sub_filter);
                    ImageView iv_sub_icon = viewSubLayer.findViewById(R.id.iv_sub_filter);
                    // When no icon mapping is configured, the icon's visibility is left as the
                    // layout defines it.
                    if (weatherCustomIcons!= null && !weatherCustomIcons.isEmpty()) {
                        String type = lstSvrTitles.get(i);
                        weatherMarkerIcon = MapUtilities.getMarkerMappingIconByLayerID(MainActivity.this, weatherMapLayerID, type);
                        if (weatherMarkerIcon!=0){
                            iv_sub_icon.setImageResource(weatherMarkerIcon);
                            iv_sub_icon.setVisibility(View.VISIBLE);

                        } else {
                            iv_sub_icon.setVisibility(View.GONE);
                        }
                    }
                    tv_sub_layer_name.setText(currentTitle);


                    // The tag is what both the click listener and the highlight loop compare
                    // against.
                    viewSubLayer.setTag(lstSvrTitles.get(i));
                    viewSubLayer.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);

                    // The initial highlight matches case-insensitively, unlike the toggle in the
                    // click listener.
                    if (selectedSubCameraModes.size() > 0){
                        for (int j=0;j<selectedSubCameraModes.size(); j++){
                            if (viewSubLayer.getTag().toString().equalsIgnoreCase(selectedSubCameraModes.get(j))){
                                viewSubLayer.setBackgroundResource(R.drawable.rounded_blue_bg);
                            }
                        }
                    }

                    // A generated unique id lets the Flow reference this chip.
                    int id = View.generateViewId();
                    viewSubLayer.setId(id);
                    refIds.add(id);

                    viewSubLayer.setOnClickListener(onSubWeatherLayerClickListener);
                    try {
                        // If adding fails, the trace is printed, but the chip's id is already in
                        // refIds.
                        clCameraSubModes.addView(viewSubLayer);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Referenced ids are set only when at least one chip was created.
                if (refIds.size() > 0) {
                    int[] ids = new int[refIds.size()];
                    for (int i = 0; i < ids.length; i++) {
                        ids[i] = refIds.get(i);
                    }
                    inflate.setReferencedIds(ids);
                }

                // Uses the stored toggle if present, then layer_camera_toggle_default, and finally
                // true.
                boolean isWeatherLayerSelected = TAConfigurations.getBoolean("layer_camera_toggle", TAConfigurations.getBoolean("layer_camera_toggle_default", true));
                if(isWeatherLayerSelected) {
                    clCameraSubModes.setVisibility(View.VISIBLE);
                } else {
                    clCameraSubModes.setVisibility(View.GONE);
                }
            }


            // Uses the icon mapped for the configured layer icon name; otherwise uses the default
            // camera drawable.
            if (currentLayer != null && currentLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(currentLayer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(currentLayer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_layer_camera);
            }

            // The configured title is used only in the default language; in any other language the
            // localized string is shown.
            if (currentLayer != null && currentLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                tvLayerName.setText(currentLayer.getLayerTitle());
            else tvLayerName.setText(R.string.road_camera_layer_name);
            // Both the row and llParent get the layer id, because the click listener is attached
            // to llParent and receives it as its view.
            if (currentLayer != null && currentLayer.getLayerId() != null) {
                viewCameraLayer.setTag(currentLayer.getLayerId());
                llParent.setTag(currentLayer.getLayerId());
            } else {
                viewCameraLayer.setTag("camera");
                llParent.setTag("camera");
            }

            // Color.parseColor throws IllegalArgumentException on an unparseable color, and
            // fontFamily must name an asset at fonts/<fontFamily>.ttf.
            tvLayerName.setTextColor(Color.parseColor(dropdownFontColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            // The switch tag is always "camera", whatever layer id the row received.
            roadCamerasToggleButton.setTag("camera");
            roadCamerasToggleButton.setThumbTintList(thumbTintStates);
            roadCamerasToggleButton.setTrackTintList(trackTintStates);

            // Sets the switch from the stored layer_camera_toggle, falling back to its configured
            // default.
            initToggleLayerButton(roadCamerasToggleButton, "layer_camera_toggle", TAConfigurations.getBoolean("layer_camera_toggle_default", true));

            llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Runs first, so the preference read below reflects whatever value this call
                    // stored.
                    toggleLayerButton(view, roadCamerasToggleButton, "layer_camera_toggle");

                    // Keeps the chips' visibility in step with the layer's on/off state after each
                    // toggle.
                    if (!cameramarker_filter_field_mapping.isEmpty() && clCameraSubModes != null) {
                        boolean isChecked = TAConfigurations.getBoolean("layer_camera_toggle", TAConfigurations.getBoolean("layer_camera_toggle_default", true));
                        if(isChecked) {
                            clCameraSubModes.setVisibility(View.VISIBLE);
                        } else {
                            clCameraSubModes.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // With multiple group selection the row joins the group container passed in; otherwise
            // it joins the shared llLayers list.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                llLayerParent.addView(viewCameraLayer);
            else llLayers.addView(viewCameraLayer);
        }
    }

    /**
     * Builds the PA camera row the same way as the road camera row but without sub-filters, using
     * its own flag, preference key and "pa_camera" fallbacks.
     */
    private void addPACameraLayer(String dropdownFontColor, String fontFamily, int textSize,
                                  ColorStateList thumbTintStates,
                                  ColorStateList trackTintStates, DetailLayer currentLayer,
                                  LinearLayout llLayerParent) {
        if (TAConfigurations.getBoolean("enable_feature_pa_camera", false)) {
            View viewPaCameraLayer = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_layer, null);
            ImageView ivLayerIcon = viewPaCameraLayer.findViewById(R.id.iv_layer_type);
            TextView tvLayerName = viewPaCameraLayer.findViewById(R.id.tv_layer_name);
            paCamerasToggleButton = viewPaCameraLayer.findViewById(R.id.sw_layer_toggle);
            if (currentLayer != null && currentLayer.getLayerIcon() != null && Utilities.titleIconMapping.containsKey(currentLayer.getLayerIcon())) {
                ivLayerIcon.setImageResource(Utilities.titleIconMapping.get(currentLayer.getLayerIcon()));
            } else {
                ivLayerIcon.setImageResource(R.drawable.ic_layer_camera);
            }
            if (currentLayer != null && currentLayer.getLayerTitle() != null && Utilities.isCurrentLanguageDefault())
                tvLayerName.setText(currentLayer.getLayerTitle());
            else tvLayerName.setText(R.string.pa_camera_layer);
            // Here only the inflated row gets the tag, since its click listener is set on that row
            // itself rather than on an inner layout.
            if (currentLayer != null && currentLayer.getLayerId() != null)
                viewPaCameraLayer.setTag(currentLayer.getLayerId());
            else viewPaCameraLayer.setTag("pa_camera");
            tvLayerName.setTextColor(Color.parseColor(dropdownFontColor));
            tvLayerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
            tvLayerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            paCamerasToggleButton.setTag("pa_camera");
            paCamerasToggleButton.setThumbTintList(thumbTintStates);
            paCamerasToggleButton.setTrackTintList(trackTintStates);

            // Sets the switch from layer_pa_camera_toggle, which is stored separately from the
            // road camera preference.
            initToggleLayerButton(paCamerasToggleButton, "layer_pa_camera_toggle", TAConfigurations.getBoolean("layer_pa_camera_toggle_default", true));

            // Tapping anywhere on the row toggles the switch and its stored preference; no markers
            // are redrawn here.
            viewPaCameraLayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleLayerButton(view, paCamerasToggleButton, "layer_pa_camera_toggle");
                }
            });
            // Placed by the same allow_multiple_group_selection rule as the road camera row.
            if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
                llLayerParent.addView(viewPaCameraLayer);
            else llLayers.addView(viewPaCameraLayer);
        }
    }
}
