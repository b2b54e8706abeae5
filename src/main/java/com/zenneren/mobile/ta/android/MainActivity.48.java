/*
 * Builds the multi-level layer panel inside llLayers from the configured groupLayers and
 * layerFeatures, and decides which of its sections are visible. setUpAndInitMultilevelGroupLayers
 * appends children in a fixed order: one toggle row per group that allows it, then a one-pixel
 * divider tagged "line", then for each group a title row (id 402) followed by its sub-layer
 * container (id 403), which the add*Layer methods fill. Every child carries its group's section
 * title as a String tag, and the visibility passes pick children by that tag and by id. Both
 * visibility passes read the stored "multi_level_<title>_toggle" flag for the turnpike section
 * from TAConfigurations. When it is on they show only that section's children; when it is off they
 * show all the others.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the layer panel state below; setUpAndInitMultilevelGroupLayers calls addView on llLayers
 * without a null check, so llLayers must be assigned before that method runs.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Parent of the toggle rows, the divider, the title rows and the sub-layer containers; both
     * visibility passes walk its direct children and cast each tag to String, so every child added
     * here needs a non-null String tag.
     */
    private LinearLayout llLayers;

    /**
     * Read in order by setUpAndInitMultilevelGroupLayers; with fewer than two entries no toggle
     * rows, title rows or containers are built, only the divider.
     */
    private final ArrayList<GroupLayer> groupLayers = new ArrayList<>();

    /**
     * Searched in full for every layer id of every group; a feature takes part only if it has a
     * non-null layer name and a non-null detail.
     */
    private final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
    /**
     * Overwritten for each group while rows are built: true while the turnpike section is being
     * processed and false for any other group, so after the build it holds the answer for the last
     * group in groupLayers.
     */
    private boolean paTurnpikeForDuplicatelayers;

    /**
     * Runs when a group toggle row is tapped, after controlMultiLevelGroupMarkers, so any change
     * that call makes to the stored toggle flag is seen here. It only acts when the tapped row's
     * tag is the turnpike title; for any other group the loop changes nothing.
     */
    private void showOrHideMultiLevelSections(View titleView) {
        // The tag is the group's section title, given to the toggle row when it was built.
        String currentSectionLayerName = titleView.getTag().toString();

        // With no panel or an empty one there is nothing to show or hide.
        if (llLayers != null && llLayers.getChildCount() > 0) {
            for (int mainLayer = 0; mainLayer < llLayers.getChildCount(); mainLayer++) {
                View llDetailLayer = llLayers.getChildAt(mainLayer);
                String mainLayerTag = (String) llDetailLayer.getTag();

                // Skips the divider and every child whose id equals the tapped row's id; all
                // toggle rows share R.id.ll_group_layer_view, so all of them are skipped, leaving
                // only title rows and sub-layer containers to change.
                if (titleView.getId() != llDetailLayer.getId() && !mainLayerTag.equalsIgnoreCase("line")) {
                    if (currentSectionLayerName.equalsIgnoreCase("PA Turnpike")) {

                        // Flag on shows only the turnpike section, flag off hides it and shows the
                        // rest. Example with groups "PA Turnpike" and "Commercial Vehicle": on
                        // keeps the turnpike title row and container and hides the other group's
                        // pair; off does the reverse.
                        if (TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                            if (mainLayerTag.equalsIgnoreCase(currentSectionLayerName)) {
                                llDetailLayer.setVisibility(View.VISIBLE);
                                // Id 402 marks a section title row; its first child must be a
                                // LinearLayout whose second child is the expand arrow, or these
                                // casts fail. Each branch resets that arrow to the minus icon, the
                                // icon the row's own click handler shows when its container is
                                // open.
                                if(llDetailLayer.getId()==402){
                                    LinearLayout layerTitle=(LinearLayout) llDetailLayer;
                                    LinearLayout subLayer=(LinearLayout) layerTitle.getChildAt(0);
                                    ImageView ivDrawerArrow = (ImageView) subLayer.getChildAt(1);
                                    ivDrawerArrow.setImageResource(R.drawable.ic_minus);
                                }

                            } else {
                                // GONE rather than INVISIBLE, so a hidden section takes no space
                                // in the panel.
                                llDetailLayer.setVisibility(View.GONE);

                                if(llDetailLayer.getId()==402){
                                    LinearLayout layerTitle=(LinearLayout) llDetailLayer;
                                    LinearLayout subLayer=(LinearLayout) layerTitle.getChildAt(0);
                                    ImageView ivDrawerArrow = (ImageView) subLayer.getChildAt(1);
                                    ivDrawerArrow.setImageResource(R.drawable.ic_minus);
                                }

                            }


                        } else {

                            // Flag off: here the turnpike section's title row and container are
                            // the ones removed, while other sections are shown.
                            if (mainLayerTag.equalsIgnoreCase(currentSectionLayerName)) {
                                llDetailLayer.setVisibility(View.GONE);
                                if(llDetailLayer.getId()==402){
                                    LinearLayout layerTitle=(LinearLayout) llDetailLayer;
                                    LinearLayout subLayer=(LinearLayout) layerTitle.getChildAt(0);
                                    ImageView ivDrawerArrow = (ImageView) subLayer.getChildAt(1);
                                    ivDrawerArrow.setImageResource(R.drawable.ic_minus);
                                }
                            } else {
                                llDetailLayer.setVisibility(View.VISIBLE);
                                if(llDetailLayer.getId()==402){
                                    LinearLayout layerTitle=(LinearLayout) llDetailLayer;
                                    LinearLayout subLayer=(LinearLayout) layerTitle.getChildAt(0);
                                    ImageView ivDrawerArrow = (ImageView) subLayer.getChildAt(1);
                                    ivDrawerArrow.setImageResource(R.drawable.ic_minus);
                                }
                            }
                        }

                    }

                }
            }

        }

    }

    /**
     * Builds the whole panel in one call and then applies the initial section visibility. The
     * colour string, font asset name, title style and thumb and track tints are passed unchanged
     * to every add*Layer call; layerPref is forwarded only to the weather report and incident
     * layers.
     */
    private void setUpAndInitMultilevelGroupLayers(int layerPref, String multiLayerInflateColor, String typeFacePath, int bottomSheetCategoryTitle, int layersPadding, ColorStateList switchThumbTint, ColorStateList colorStateListTrack) {

        // Both passes require at least two groups; with zero or one group the only child this
        // method adds is the divider.
        if (groupLayers != null && groupLayers.size() > 1) {

            for (GroupLayer layer : groupLayers) {

                // A group whose visible toggle is off gets no toggle row here but still gets a
                // title row and container in the second pass.
                if(layer.isShowVisibleToggle()==true){

                // Inflated with a null parent, so the layout_* attributes of the row's root are
                // not applied and addView supplies default layout params instead.
                View groupLayerView = LayoutInflater.from(this).inflate(R.layout.item_group_layer_title, null);
                TextView tvGroupLayerTitle = groupLayerView.findViewById(R.id.tv_group_layer_title);
                ImageView ivGroupLayerType = groupLayerView.findViewById(R.id.iv_group_layer_type);
                SwitchCompat groupLayerVisToggle = groupLayerView.findViewById(R.id.sw_group_layer_toggle);
                // The same section title is used for the stored-flag key, the tag and the title
                // checks below.
                String currentSectionLayerName = layer.getLayerSectionTitle();

                if (layer.getLayerSectionTitle().equalsIgnoreCase("PA Turnpike")) {
                    // The switch starts from the stored per-group flag keyed "multi_level_" +
                    // title + "_toggle", falling back to the group's isDefault() when nothing is
                    // stored; for title "Commercial Vehicle" the key is "multi_level_Commercial
                    // Vehicle_toggle". Only the two titles tested here get a stored starting state
                    // and an icon; any other group keeps what the layout declares.
                    groupLayerVisToggle.setChecked(TAConfigurations.getBoolean("multi_level_" + currentSectionLayerName + "_toggle", layer.isDefault()));
                    ivGroupLayerType.setImageResource(R.drawable.ic_turnpike);

                } else if (layer.getLayerSectionTitle().equalsIgnoreCase("Commercial Vehicle")) {
                    groupLayerVisToggle.setChecked(TAConfigurations.getBoolean("multi_level_" + currentSectionLayerName + "_toggle", layer.isDefault()));
                    ivGroupLayerType.setImageResource(R.drawable.ic_commercialvehicle);

                }


                // Every toggle row gets the same thumb and track tint lists passed in by the
                // caller.
                groupLayerVisToggle.setThumbTintList(switchThumbTint);
                groupLayerVisToggle.setTrackTintList(colorStateListTrack);

                // The row shows the group's enable text, not its section title; the title is kept
                // only as the tag.
                tvGroupLayerTitle.setText(layer.getEnableText());
                // Color.parseColor throws IllegalArgumentException for an unrecognised string, so
                // multiLayerInflateColor must be a form it accepts, such as "#RRGGBB".
                tvGroupLayerTitle.setTextColor(Color.parseColor(multiLayerInflateColor));
                // The asset path is "fonts/" + typeFacePath + ".ttf", so typeFacePath "Book" loads
                // "fonts/Book.ttf"; the font is loaded again for each row rather than shared.
                Typeface tfBookMedium = Typeface.createFromAsset(getAssets(), "fonts/" + typeFacePath + ".ttf");
                tvGroupLayerTitle.setTypeface(tfBookMedium, Typeface.NORMAL);
                // The tag links this toggle row to the title row and container built for the same
                // group in the second pass; the visibility passes compare tags case-insensitively.
                groupLayerView.setTag(layer.getLayerSectionTitle());
                // All toggle rows share this id, which is how both visibility passes recognise
                // them and leave them alone.
                groupLayerView.setId(R.id.ll_group_layer_view);

                // Toggle rows are appended in groupLayers order, so they sit at the top of the
                // panel above the divider.
                llLayers.addView(groupLayerView);

                // The listener reads the title back from the tapped view's tag rather than
                // capturing the loop variable.
                groupLayerView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String currentSectionLayerName = v.getTag().toString();
                        View titleView = v;
                        // Marker handling runs before the section visibility pass for the same
                        // tap.
                        controlMultiLevelGroupMarkers(titleView);
                        // Passing the tapped view lets the pass read both its tag and its id.
                        showOrHideMultiLevelSections(titleView);

                    }
                });
                }

            }
        }


        //Line on top of every listed multilevel heading
        View lineLabel = new View(MainActivity.this);
        // Added after all toggle rows and before any title row; it is added even when there are
        // fewer than two groups.
        llLayers.addView(lineLabel);
        // Layout params set after addView still take effect on the next layout pass, giving a
        // full-width line one pixel high.
        lineLabel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lineLabel.setBackgroundColor(Color.parseColor("#999999"));
        // The "line" tag makes both visibility passes skip the divider, so it stays visible.
        lineLabel.setTag("line");

        if (groupLayers != null && groupLayers.size() > 1) {
            for (GroupLayer layer : groupLayers) {

                // Set layer section Title here
                View multiLayersView = LayoutInflater.from(this).inflate(R.layout.item_layer_title, null);
                TextView tvLayerTitle = multiLayersView.findViewById(R.id.tv_layer_Title);
                ImageView ivSubLayerExpand = multiLayersView.findViewById(R.id.iv_layer_expand);
                tvLayerTitle.setText(layer.getLayerSectionTitle());

                // Same tag as this group's toggle row and container, so the title row and
                // container are shown or hidden together by the visibility passes.
                multiLayersView.setTag(layer.getLayerSectionTitle());
                // Id 402 is what showOrHideMultiLevelSections checks to find title rows and reset
                // their arrow icon.
                multiLayersView.setId(402);

                // Comma-separated ids of this group's layers; when the string is empty the title
                // row and container are never attached to llLayers.
                String layerIdsString = layer.getLayerIds();
                if (!layerIdsString.isEmpty()) {
                    llLayers.addView(multiLayersView);
                }

                // split does not trim, so "12, 15" gives "12" and " 15"; the ids are then copied
                // into a resizable list.
                String[] split = layerIdsString.split(",");
                List<String> layerIdsList = new ArrayList<>(Arrays.asList(split));


                // Holds this group's sub-layer rows and starts VISIBLE, so the first tap on the
                // title row collapses it.
                final LinearLayout llSubLayers = new LinearLayout(this);
                llSubLayers.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                llSubLayers.setOrientation(LinearLayout.VERTICAL);
                // Tag and id 403 make the visibility passes treat the container the same way as
                // its title row.
                llSubLayers.setTag(layer.getLayerSectionTitle());
                llSubLayers.setId(403);
                // Attached right after its title row, so each section's title and container stay
                // next to each other in llLayers.
                if (!layerIdsString.isEmpty()) {
                    llLayers.addView(llSubLayers);
                }

                // Set before the add*Layer calls below, so during those calls the field tells
                // whether the group being built is the turnpike section.
                if(layer.getLayerSectionTitle().equalsIgnoreCase("PA Turnpike")){
                    paTurnpikeForDuplicatelayers=true;
                }else{
                    paTurnpikeForDuplicatelayers=false;
                }



                // Each title row toggles only its own container, captured as this iteration's
                // final llSubLayers, and swaps the arrow between plus (collapsed) and minus
                // (expanded).
                multiLayersView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The container's own visibility is the expanded state; no separate flag
                        // is kept.
                        if (llSubLayers.getVisibility() == View.VISIBLE) {
                            //Hide
                            llSubLayers.setVisibility(View.GONE);
                            ivSubLayerExpand.setImageResource(R.drawable.ic_plus);


                        } else {
                            //Show
                            llSubLayers.setVisibility(View.VISIBLE);
                            ivSubLayerExpand.setImageResource(R.drawable.ic_minus);


                        }

                    }
                });


                // Ids are handled in list order, so sub-layer rows appear in the order the ids are
                // listed for the group.
                for (String layerId : layerIdsList) {

                    // The id is turned into a layer name, and that name is what both the feature
                    // match and the switch use.
                    String layerName = getLayerNameById(layerId);

                    // Every feature is checked for every id, so if two features match the same
                    // name the add method for that name runs once for each of them.
                    for (LayerFeature feature : layerFeatures) {

                        // The name match ignores case but the switch below is exact, so a feature
                        // named "camera" passes this test and then hits no case and adds nothing.
                        // Because equalsIgnoreCase(null) returns false, a null layer name never
                        // reaches the switch.
                        if (feature != null && feature.getLayerName() != null) {
                            //Check layer matches or not to the delegated layerName
                            if (feature.getLayerName().equalsIgnoreCase(layerName)) {
                                //Check and Call specific layer
                                if (feature.getDetail() != null) {

                                    // Only the detail's layer part is passed on, together with the
                                    // shared styling and this group's container.
                                    DetailLayer detailLayer = feature.getDetail().getLayer();

                                    // Names with no case add nothing. Several names share one
                                    // method: "Road Condition" and "Road Condition Polyline",
                                    // "Weather Alerts" and "weatheralert", "EV Charging Stations"
                                    // and "EV Charging", and "Rest Areas - Welcome Centers" and
                                    // "Public Rest Area".
                                    switch (layerName) {
                                        case "Over Dimensional Loads":
                                            addOverDimensionalLoadLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PA Mileposts":
                                            addPAMilePostLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PA Camera":
                                            addPACameraLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PA Planned Roadwork":
                                            addPlannedRoadWorkLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PA Active Roadwork":
                                            addActiveRoadWorkLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Construction":
                                            addConstructionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PennDot Bridges":
                                            addPenndotBridgeLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PA Incidents":
                                            addPAIncidentLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "SEPTA Stations":
                                            addSeptaLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Toll Plaza":
                                            addTollPlazaLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Road Condition":
                                        case "Road Condition Polyline":
                                            addRoadConditionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "PA Weather Stations":
                                            addPAWeatherStationLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Mountain Passes":
                                            addMountainPassLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Travel Advice":
                                            // This call, like those for "Hazards" and "Safety
                                            // Message", gets null instead of llSubLayers, so where
                                            // its row goes is left to the add method rather than
                                            // this group's container.
                                            addTravelAdviceLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,null);
                                            break;
                                        case "Weather Alerts":
                                        case "weatheralert":
                                            addWeatherAlertsLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weather Forecast":
                                            addWeatherForecastLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weather Radar":
                                            addWeatherRadarLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weather Report":
                                            // "Weather Report" and "Incidents" are the only cases
                                            // that also receive layerPref.
                                            addWeatherReportLayer(layerPref, multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Marine Weather":
                                            addMarineWeatherLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "EV Charging Stations":
                                        case "EV Charging":
                                            addEVChargingStationLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Camera":
                                            addCameraLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Traffic":
                                            addTrafficLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Truck Restrictions":
                                            addTruckRestrictionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Closures":
                                            addClosuresLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Roadwork":
                                            addRoadWorkLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Future Closures":
                                            addFutureClosureLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Future Construction":
                                            addFutureConstructionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Rest Areas - Welcome Centers":
                                            addPublicRestLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Closures Polyline":
                                            addClosurePolylineLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Wreckhouse Wind":
                                            addWreckedWindLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Tow Zone":
                                            addTowZoneLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Park & Ride":
                                            addParkRideLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Winter Road Zone":
                                            addWinterRoadZoneLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weight Restrictions":
                                            addWeightRestrictionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Variable Speed Sign":
                                            addVariableSpeedLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Hazards":
                                            addHazardLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,null);
                                            break;
                                        case "Seasonal Loads":
                                            addSeasonalLoadLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Mileposts":
                                            addMilePostLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Wildlife Alert":
                                            addWildlifeAlertsLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Track My Plow":
                                            addTrackMyPlowLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Curve Speed":
                                            addCurveSpeedLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Ferries":
                                            addFerryLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Ferry Terminals":
                                            addFerryTerminalLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Airport":
                                            addAirportLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Safety Message":
                                            addSafetyMessageLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,null);
                                            break;
                                        case "Border Wait Times":
                                            addBorderWaitTimesLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "WorkZone":
                                            addWorkzoneLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Bridges":
                                            addBridgeLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Truck Rest Area":
                                            addTruckRestLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Aerodrome":
                                            // Added only when "aerodrome_visibility" is stored as
                                            // true; with nothing stored the default false skips
                                            // the layer.
                                            if (TAConfigurations.getBoolean("aerodrome_visibility", false)) {
                                                addAerodromeLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);

                                            }

                                            break;
                                        case "Bridge Restrictions":
                                            addBridgeRestrictionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Special Events":
                                            addSpecialEventsLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Message Signs":
                                            addMessageSignLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Inspection Stations":
                                            addTruckInspectionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Rest Area":
                                            addRestAreaLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Drawbridge Crossing":
                                            addDrawbridgeLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Detour":
                                            addDetourLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Restrictions":
                                            addRestrictionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Congestion":
                                            addCongestionLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Snowplow":
                                            addSnowplowLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Incidents":
                                            addIncidentLayer(layerPref, multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Service Plazas":
                                            addServicePlazaLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Truck Parking":
                                            addTruckParkingLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Express Lanes":
                                            addExpessLaneLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Radio Events":
                                            addRadioEventLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Welcome Centers":
                                            // Gated the same way by "infocenter_visibility", which
                                            // also defaults to false.
                                            if (TAConfigurations.getBoolean("infocenter_visibility", false)) {
                                                addWelcomeCenterLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);

                                            }

                                            break;
                                        case "Forecasted Driving":
                                            addForecastedDrivingLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Evacuation Routes":
                                            addEvacuationRoutesLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weight Station":
                                            addWeightStationLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Traffic Speed":
                                            addTrafficSpeedLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Roundabouts":
                                            addRoundaboutLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weather Stations":
                                            addWeatherStationLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weather Incident":
                                            addWeatherIncidentLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Border Crossing":
                                            addBorderCrossingLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Truck Ramps":
                                            addTruckRampLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Weather Warning":
                                            addWeatherWarningLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Road Weather Alerts":
                                            addRoadWeatherAlertsLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Scenic Byways":
                                            addScenicBywaysLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                        case "Public Rest Area":
                                            addPublicRestLayer(multiLayerInflateColor, typeFacePath, bottomSheetCategoryTitle, switchThumbTint, colorStateListTrack, detailLayer,llSubLayers);
                                            break;
                                    }
                                }

                            }
                        }

                    }
                }
                // Runs once per group, so the rule is reapplied to all children added so far; the
                // call after the last group sets the final state of the whole panel.
                hideOrShowMultiLevelSectionsInitilisation();
            }
        }
    }

    /**
     * Applies the starting section visibility after the build. Unlike showOrHideMultiLevelSections
     * it does not depend on which row was tapped, and it leaves the arrow icons unchanged.
     */
    private void hideOrShowMultiLevelSectionsInitilisation() {

        // With nothing stored the flag reads as false, so the turnpike section starts hidden and
        // every other section starts visible.
        Boolean paTurnkpikeToggleOn = TAConfigurations.getBoolean("multi_level_" + "PA Turnpike" + "_toggle", false);


        // An empty panel leaves nothing to set.
        if (llLayers != null && llLayers.getChildCount() > 0) {
            for (int mainLayer = 0; mainLayer < llLayers.getChildCount(); mainLayer++) {
                View llDetailLayer = llLayers.getChildAt(mainLayer);
                String mainLayerTag = (String) llDetailLayer.getTag();

                // Toggle rows are recognised by their shared id and the divider by its tag;
                // everything else is a title row or a sub-layer container.
                if (llDetailLayer.getId() != R.id.ll_group_layer_view && !mainLayerTag.equalsIgnoreCase("line")) {

                    if (paTurnkpikeToggleOn) {
                        //PA Turnpike

                        if (mainLayerTag != null && mainLayerTag.equalsIgnoreCase("PA Turnpike")) {
                            // Flag on: for groups "PA Turnpike" and "Commercial Vehicle", the
                            // turnpike title row and container stay visible while the other
                            // group's pair is removed.
                            llDetailLayer.setVisibility(View.VISIBLE);

                        } else {
                            llDetailLayer.setVisibility(View.GONE);
                        }
                    } else {
                        // Flag off: the turnpike pair is removed and every other section's title
                        // row and container are shown.
                        if (mainLayerTag != null && mainLayerTag.equalsIgnoreCase("PA Turnpike")) {
                            llDetailLayer.setVisibility(View.GONE);

                        } else {

                            llDetailLayer.setVisibility(View.VISIBLE);
                        }

                    }


                }
            }
        }
    }

}
