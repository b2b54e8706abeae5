/*
 * Handles a tap on one of two multi-level group rows in the map layer panel, "PA Turnpike" or
 * "Commercial Vehicle", flipping that group between on and off based on a stored flag rather than
 * on the switch's current state. Turning the Turnpike group on hides the layers of its conflicting
 * groups and restores its own layers from saved per-layer toggles; turning it off does the
 * reverse. The Commercial Vehicle group forces the PennDot bridge and weather restriction layers
 * on or off, adds or removes one fixed sub-mode in each, saves the mode lists as JSON, and clears
 * or redraws the matching markers. The stored Turnpike flag decides which restriction keys, switch
 * and sub-mode panel the Commercial Vehicle branch uses, so the result depends on whether Turnpike
 * was toggled first.
 */
package com.zenneren.mobile.ta.android;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import java.util.ArrayList;

/**
 * Map screen that also acts as text-to-speech init listener, Maps SDK init callback and permission
 * callback target; the multi-level group toggling below works on the fields declared here.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener , OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Map that PennDot bridge and restriction markers are redrawn on when the Commercial Vehicle
     * group is switched on.
     */
    private GoogleMap mapView;
    /**
     * Configured layer groups; each has a section title matched case-insensitively against a row's
     * tag, a comma-separated list of layer ids and an optional comma-separated list of conflicting
     * group titles.
     */
    private final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    /**
     * Layer switches kept in step with the stored toggles; each may be null, and every use below
     * checks for that first.
     */
    private SwitchCompat restrictionToggleButton, restrictionToggleButtonforTurnpike, penndotBridgeToggleButton;
    /**
     * Sub-mode chip panels whose visibility follows the parent layer toggle and whose
     * RelativeLayout children carry mode names as tags.
     */
    private ConstraintLayout clPenndottSubFilterModes, clSubRestrictionModesForTurnpike;
    /**
     * Selected sub-mode names, saved as JSON under "penndotsubfiltermodes" and
     * "weathersubfiltermodes" whenever a mode is added or removed here.
     */
    private ArrayList<String> selectedSubPennDotModes, selectedSubRestrictionModes;
    /**
     * Non-Turnpike restriction sub-mode panel, repainted when Turnpike mode is turned off and used
     * for restriction chips while Turnpike mode is off.
     */
    ConstraintLayout clSubRestrictionModes;

    /**
     * Expects the tapped view's tag to be a group title and the view to be a ViewGroup whose first
     * child is a LinearLayout whose first child is the SwitchCompat; other titles fall through
     * with no effect.
     */
    private void controlMultiLevelGroupMarkers(View view) {
        String title = view.getTag().toString();
        if(title != null) {
            if (title.equalsIgnoreCase("PA Turnpike")) {
                // A false or missing flag means the group is currently off, so this branch turns
                // Turnpike mode on.
                if(!TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                    for (GroupLayer groupLayer : groupLayers) {
                        if (title.equalsIgnoreCase(groupLayer.getLayerSectionTitle())) {
                            // Conflict groups are hidden first so their markers don't stay on the
                            // map with the Turnpike layers; for "A,B", every layer id of groups
                            // titled A or B is turned off.
                            String conflictGroups = groupLayer.getConflictGroups();
                            if(conflictGroups != null && !conflictGroups.isEmpty()) {
                                // Names are split on bare commas with no trimming, so "A, B"
                                // yields " B", which matches no section title.
                                String[] conflictGroupNames = conflictGroups.split(",");
                                for (GroupLayer cgroupLayer : groupLayers) {
                                    for(String conflictGroupName : conflictGroupNames) {
                                        if (conflictGroupName.equalsIgnoreCase(cgroupLayer.getLayerSectionTitle())) {
                                            String layerId = cgroupLayer.getLayerIds();
                                            if(layerId != null && !layerId.isEmpty()) {
                                                String[] layerIds = layerId.split(",");
                                                for(String aLayerId : layerIds) {
                                                    // Hides markers only; the conflict layers' stored
                                                    // toggles stay as they were, so they can be restored
                                                    // when Turnpike mode goes off.
                                                    controlMarkersByGroupLayer(aLayerId, false);
                                                    Log.i("controlmultiturnpikeonc", aLayerId+" false");
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Then each of the Turnpike group's own layers is shown or hidden
                            // according to its saved toggle.
                            String layerId = groupLayer.getLayerIds();
                            if(layerId != null && !layerId.isEmpty()) {
                                String[] layerIds = layerId.split(",");
                                for(String aLayerId : layerIds) {
                                    boolean status;
                                    String tag = "layer_"+aLayerId +"_toggle";
                                    // These seven ids keep a separate Turnpike-only toggle, so
                                    // "traffic" reads "layer_traffic_toggle_for_turnpike" while
                                    // any other id keeps "layer_<id>_toggle".
                                    if(aLayerId.equalsIgnoreCase("traffic") || aLayerId.equalsIgnoreCase("weather_restrictions") || aLayerId.equalsIgnoreCase("pa_planned_roadwork") || aLayerId.equalsIgnoreCase("detour") || aLayerId.equalsIgnoreCase("tollplaza") || aLayerId.equalsIgnoreCase("serviceplaza") || aLayerId.equalsIgnoreCase("message_sign")){
                                            tag = "layer_"+aLayerId +"_toggle_for_turnpike";
                                    }
                                    // Falls back to the per-layer default key, and then to true,
                                    // so a layer that was never toggled shows.
                                    status = TAConfigurations.getBoolean(tag, TAConfigurations.getBoolean("layer_"+ aLayerId + "_toggle_default", true));
                                    controlMarkersByGroupLayer(aLayerId, status);
                                    Log.i("controlmultiturnpikeon", tag+" "+status);
                                }
                            }
                        }
                    }
                    // Repaints the Turnpike restriction chips from the shared selection list: blue
                    // when selected, white with a black frame otherwise; chips tagged with a
                    // "LINK-" prefix are left alone.
                    if (clSubRestrictionModesForTurnpike != null) {
                        for (int i = 0; i < clSubRestrictionModesForTurnpike.getChildCount(); i++) {
                            View child = clSubRestrictionModesForTurnpike.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) child;
                                String tag = relativeLayout.getTag().toString();
                                if (!tag.startsWith("LINK-")) {
                                    if(selectedSubRestrictionModes.contains(tag))
                                        relativeLayout.setBackgroundResource(R.drawable.rounded_blue_bg);
                                    else
                                        relativeLayout.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                }
                            }
                        }
                    }
                    // Stored only after the markers are updated; the next tap reads true and takes
                    // the off branch.
                    TAConfigurations.setBoolean("multi_level_PA Turnpike_toggle", true);
                    // Reaches the switch by child position, so reordering the row's layout breaks
                    // these casts.
                    ViewGroup viewGroup = (ViewGroup) view;
                    LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(0);
                    SwitchCompat switchCompat = (SwitchCompat) linearLayout.getChildAt(0);
                    // Only shows the new state; the flag stored above is what drives the next
                    // toggle.
                    switchCompat.setChecked(true);
                }else{
                    // Off branch runs in reverse order: the group's own layers are hidden first,
                    // then conflicting groups are restored.
                    for (GroupLayer groupLayer : groupLayers) {
                        if (title.equalsIgnoreCase(groupLayer.getLayerSectionTitle())) {
                            String layerId = groupLayer.getLayerIds();
                            if (layerId != null && !layerId.isEmpty()) {
                                String[] layerIds = layerId.split(",");
                                for (String aLayerId : layerIds) {
                                    // The tag, with the same Turnpike-only rule, is built only for
                                    // the log line; every id is hidden whatever its saved toggle.
                                    String tag = "layer_" + aLayerId + "_toggle";
                                    if (aLayerId.equalsIgnoreCase("traffic") || aLayerId.equalsIgnoreCase("weather_restrictions") || aLayerId.equalsIgnoreCase("pa_planned_roadwork") || aLayerId.equalsIgnoreCase("detour") || aLayerId.equalsIgnoreCase("tollplaza") || aLayerId.equalsIgnoreCase("serviceplaza") || aLayerId.equalsIgnoreCase("message_sign")) {
                                        tag = "layer_" + aLayerId + "_toggle_for_turnpike";
                                    }
                                    controlMarkersByGroupLayer(aLayerId, false);
                                    Log.i("controlmultiturnpikeof", tag+" false");
                                }
                            }
                            // Conflicting groups come back from their plain "layer_<id>_toggle"
                            // keys, not the Turnpike-only ones, with the same default-then-true
                            // fallback.
                            String conflictGroups = groupLayer.getConflictGroups();
                            if (conflictGroups != null && !conflictGroups.isEmpty()) {
                                String[] conflictGroupNames = conflictGroups.split(",");
                                for (GroupLayer cgroupLayer : groupLayers) {
                                    for (String conflictGroupName : conflictGroupNames) {
                                        if (conflictGroupName.equalsIgnoreCase(cgroupLayer.getLayerSectionTitle())) {
                                            String clayerId = cgroupLayer.getLayerIds();
                                            if (clayerId != null && !clayerId.isEmpty()) {
                                                String[] clayerIds = clayerId.split(",");
                                                for (String aLayerId : clayerIds) {
                                                    String tag = "layer_" + aLayerId + "_toggle";
                                                    boolean status = TAConfigurations.getBoolean(tag, TAConfigurations.getBoolean("layer_" + aLayerId + "_toggle_default", true));
                                                    controlMarkersByGroupLayer(aLayerId, status);
                                                    Log.i("controlmultiturnpikeofc", aLayerId+ " " + status);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // With Turnpike mode off, the regular restriction panel's chips are repainted
                    // from the shared selection list.
                    if (clSubRestrictionModes != null) {
                        for (int i = 0; i < clSubRestrictionModes.getChildCount(); i++) {
                            View child = clSubRestrictionModes.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                RelativeLayout relativeLayout = (RelativeLayout) child;
                                String tag = relativeLayout.getTag().toString();
                                if (!tag.startsWith("LINK-")) {
                                    if(selectedSubRestrictionModes.contains(tag))
                                        relativeLayout.setBackgroundResource(R.drawable.rounded_blue_bg);
                                    else
                                        relativeLayout.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                }
                            }
                        }
                    }
                    // Clearing the flag also makes later Commercial Vehicle toggles use the
                    // non-Turnpike restriction key and panel.
                    TAConfigurations.setBoolean("multi_level_PA Turnpike_toggle", false);
                    ViewGroup viewGroup = (ViewGroup) view;
                    LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(0);
                    SwitchCompat switchCompat = (SwitchCompat) linearLayout.getChildAt(0);
                    switchCompat.setChecked(false);
                }
            } else if (title.equalsIgnoreCase("Commercial Vehicle")) {
                // A false or missing flag means the group is off, so this branch switches it on.
                if(!TAConfigurations.getBoolean("multi_level_Commercial Vehicle_toggle", false)) {
                    // Bridges are touched only when the feature is enabled and Turnpike mode is
                    // off; in Turnpike mode the bridge layer is left as it is.
                    if (TAConfigurations.getBoolean("enable_feature_penndotbridges", false) && !TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        TAConfigurations.setBoolean("layer_penndotbridges_toggle", true);
                        if(penndotBridgeToggleButton != null) {
                            penndotBridgeToggleButton.setChecked(true);
                            // The content description goes on the switch's grandparent, and only
                            // when both the parent and the grandparent are LinearLayouts and a
                            // layer title is found, e.g. the title followed by a space and the
                            // localized "on" string.
                            ViewParent viewParent = penndotBridgeToggleButton.getParent();
                            if (viewParent != null && viewParent instanceof LinearLayout) {
                                viewParent = viewParent.getParent();
                                if (viewParent != null && viewParent instanceof LinearLayout) {
                                    LinearLayout parent = (LinearLayout) viewParent;
                                    String text = getLayerTitleById(penndotBridgeToggleButton.getTag().toString());
                                    if (text != null) {
                                        text += " " + getString(R.string.on);
                                        parent.setContentDescription(text);
                                    }
                                }
                            }
                        }
                        // The mode list is stored as a JSON array, e.g. ["lc"].
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        if(clPenndottSubFilterModes != null && selectedSubPennDotModes != null) {
                            // Reads back the toggle just stored, with the same default fallback,
                            // so the bridge sub-mode panel is normally made visible here.
                            boolean isPenndotBridgesFilterOn = TAConfigurations.getBoolean("layer_penndotbridges_toggle", TAConfigurations.getBoolean("layer_penndotbridges_toggle_default", true));
                            if (isPenndotBridgesFilterOn)
                                clPenndottSubFilterModes.setVisibility(View.VISIBLE);
                            else
                                clPenndottSubFilterModes.setVisibility(View.GONE);

                            // Selects the first chip tagged "lc" if it isn't selected yet,
                            // persists the list and stops; if it is already selected nothing is
                            // saved and the loop just runs to the end.
                            for (int i = 0; i < clPenndottSubFilterModes.getChildCount(); i++) {
                                View child = clPenndottSubFilterModes.getChildAt(i);
                                if (child instanceof RelativeLayout) {
                                    RelativeLayout relativeLayout = (RelativeLayout) child;
                                    String tag = relativeLayout.getTag().toString();
                                    if (tag != null) {
                                        if (tag.equalsIgnoreCase("lc") && !selectedSubPennDotModes.contains(tag)) {
                                            selectedSubPennDotModes.add(tag);
                                            relativeLayout.setBackgroundResource(R.drawable.rounded_blue_bg);
                                            TAConfigurations.setString("penndotsubfiltermodes", gson.toJson(selectedSubPennDotModes));
                                            break;
                                        }
                                    }
                                }
                            }
                            // Old bridge markers are cleared before redrawing with the updated
                            // mode list, otherwise markers from the previous selection would stay.
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                            String layerTitle = getLayerTitle("PennDot Bridges");
                            // Falls back to the built-in string when no configured layer title is
                            // found.
                            if(layerTitle == null) layerTitle = getString(R.string.penndot_bridges);
                            MapUtilities.drawPenndotBridgeMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getPenndotBridges(), selectedSubPennDotModes);
                        }
                    }
                    // Restriction handling is skipped entirely when the feature flag is off, but
                    // the group flags below are still set.
                    if (TAConfigurations.getBoolean("enable_feature_weather_restrictions", false)) {
                        boolean isRestrictionToggleOn = false;
                        // Turnpike mode picks the Turnpike-only toggle key and switch; otherwise
                        // the regular ones are used.
                        if(TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                            TAConfigurations.setBoolean("layer_weather_restrictions_toggle_for_turnpike", true);
                            if (restrictionToggleButtonforTurnpike != null)
                                restrictionToggleButtonforTurnpike.setChecked(true);
                            // Reads back the value just stored, falling back to the shared default
                            // key and then to true.
                            isRestrictionToggleOn = TAConfigurations.getBoolean("layer_weather_restrictions_toggle_for_turnpike", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true));
                        }else{
                            TAConfigurations.setBoolean("layer_weather_restrictions_toggle", true);
                            if (restrictionToggleButton != null)
                                restrictionToggleButton.setChecked(true);
                            isRestrictionToggleOn = TAConfigurations.getBoolean("layer_weather_restrictions_toggle", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true));
                        }
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // All three fields must be non-null even though only one panel is used,
                        // otherwise no chip, visibility or marker update happens.
                        if(clSubRestrictionModes != null && selectedSubRestrictionModes != null && clSubRestrictionModesForTurnpike != null) {
                            // The Turnpike panel gets the "Vehicle" chip when Turnpike mode is on;
                            // the regular panel gets it otherwise.
                            if(TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                if (isRestrictionToggleOn)
                                    clSubRestrictionModesForTurnpike.setVisibility(View.VISIBLE);
                                else
                                    clSubRestrictionModesForTurnpike.setVisibility(View.GONE);

                                for (int i = 0; i < clSubRestrictionModesForTurnpike.getChildCount(); i++) {
                                    View child = clSubRestrictionModesForTurnpike.getChildAt(i);
                                    if (child instanceof RelativeLayout) {
                                        RelativeLayout relativeLayout = (RelativeLayout) child;
                                        String tag = relativeLayout.getTag().toString();
                                        if (tag != null) {
                                            // Adds "Vehicle" only if it is missing, so repeated
                                            // taps never duplicate it in the saved list.
                                            if (tag.equalsIgnoreCase("Vehicle") && !selectedSubRestrictionModes.contains(tag)) {
                                                selectedSubRestrictionModes.add(tag);
                                                relativeLayout.setBackgroundResource(R.drawable.rounded_blue_bg);
                                                TAConfigurations.setString("weathersubfiltermodes", gson.toJson(selectedSubRestrictionModes));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }else{
                                if (isRestrictionToggleOn)
                                    clSubRestrictionModes.setVisibility(View.VISIBLE);
                                else
                                    clSubRestrictionModes.setVisibility(View.GONE);

                                // Same selection pass over the regular panel, stopping at the
                                // first "Vehicle" chip that gets added.
                                for (int i = 0; i < clSubRestrictionModes.getChildCount(); i++) {
                                    View child = clSubRestrictionModes.getChildAt(i);
                                    if (child instanceof RelativeLayout) {
                                        RelativeLayout relativeLayout = (RelativeLayout) child;
                                        String tag = relativeLayout.getTag().toString();
                                        if (tag != null) {
                                            if (tag.equalsIgnoreCase("Vehicle") && !selectedSubRestrictionModes.contains(tag)) {
                                                selectedSubRestrictionModes.add(tag);
                                                relativeLayout.setBackgroundResource(R.drawable.rounded_blue_bg);
                                                TAConfigurations.setString("weathersubfiltermodes", gson.toJson(selectedSubRestrictionModes));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Restriction markers are cleared and redrawn from the cached server
                            // response, filtered by the updated modes.
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                            String layerTitle = getLayerTitle("Restrictions");
                            if(layerTitle == null) layerTitle = getString(R.string.restrictions);
                            MapUtilities.drawRestrictionMarkers(this, mapView, layerTitle, CurrentServerResponses.getInstance().getRestrictions(), selectedSubRestrictionModes);
                        }
                    }
                    // Group and auto-alert flags are set even when both features are disabled and
                    // nothing above ran.
                    TAConfigurations.setBoolean("multi_level_Commercial Vehicle_toggle", true);
                    TAConfigurations.setBoolean("auto_alert_vehicle_restrictions_toggle", true);
                    TAConfigurations.setBoolean("auto_alert_penndotlowbridges_toggle", true);
                    // Same fixed child path as the Turnpike row: first LinearLayout, then its
                    // first child as the switch.
                    ViewGroup viewGroup = (ViewGroup) view;
                    LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(0);
                    SwitchCompat switchCompat = (SwitchCompat) linearLayout.getChildAt(0);
                    switchCompat.setChecked(true);
                }else{
                    // Off branch mirrors the on branch, with the same feature and Turnpike-mode
                    // gate.
                    if (TAConfigurations.getBoolean("enable_feature_penndotbridges", false) && !TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                        TAConfigurations.setBoolean("layer_penndotbridges_toggle", false);
                        if(penndotBridgeToggleButton != null) {
                            penndotBridgeToggleButton.setChecked(false);
                            ViewParent viewParent = penndotBridgeToggleButton.getParent();
                            if (viewParent != null && viewParent instanceof LinearLayout) {
                                viewParent = viewParent.getParent();
                                if (viewParent != null && viewParent instanceof LinearLayout) {
                                    LinearLayout parent = (LinearLayout) viewParent;
                                    // Content description becomes the layer title plus the
                                    // localized "off" string, under the same parent checks.
                                    String text = getLayerTitleById(penndotBridgeToggleButton.getTag().toString());
                                    if (text != null) {
                                        text += " " + getString(R.string.off);
                                        parent.setContentDescription(text);
                                    }
                                }
                            }
                        }
                        TAConfigurations.setBoolean("layer_penndotbridges_toggle", false);
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        if(clPenndottSubFilterModes != null && selectedSubPennDotModes != null) {
                            // The toggle was just stored as false, so this read normally hides the
                            // bridge sub-mode panel.
                            boolean isPenndotBridgesFilterOn = TAConfigurations.getBoolean("layer_penndotbridges_toggle", TAConfigurations.getBoolean("layer_penndotbridges_toggle_default", true));
                            if (isPenndotBridgesFilterOn)
                                clPenndottSubFilterModes.setVisibility(View.VISIBLE);
                            else
                                clPenndottSubFilterModes.setVisibility(View.GONE);

                            for (int i = 0; i < clPenndottSubFilterModes.getChildCount(); i++) {
                                View child = clPenndottSubFilterModes.getChildAt(i);
                                if (child instanceof RelativeLayout) {
                                    RelativeLayout relativeLayout = (RelativeLayout) child;
                                    String tag = relativeLayout.getTag().toString();
                                    if (tag != null) {
                                        // Removes "lc" only if present and persists the list;
                                        // other selected modes stay saved for the next time the
                                        // group is turned on.
                                        if (tag.equalsIgnoreCase("lc") && selectedSubPennDotModes.contains(tag)) {
                                            selectedSubPennDotModes.remove(tag);
                                            relativeLayout.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                            TAConfigurations.setString("penndotsubfiltermodes", gson.toJson(selectedSubPennDotModes));
                                            break;
                                        }
                                    }
                                }
                            }
                            // Bridge markers are only cleared, not redrawn, so the layer
                            // disappears from the map.
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getPenndotBridgeMarkers());
                        }

                    }
                    // Restrictions are turned off under the same Turnpike-mode key and switch
                    // choice as in the on branch.
                    if (TAConfigurations.getBoolean("enable_feature_weather_restrictions", false)) {
                        boolean isRestrictionToggleOn = false;
                        if(TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                            TAConfigurations.setBoolean("layer_weather_restrictions_toggle_for_turnpike", false);
                            if (restrictionToggleButtonforTurnpike != null)
                                restrictionToggleButtonforTurnpike.setChecked(false);
                            // Reads back the Turnpike-only key just stored as false, which
                            // normally hides the Turnpike restriction panel.
                            isRestrictionToggleOn = TAConfigurations.getBoolean("layer_weather_restrictions_toggle_for_turnpike", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true));
                        }else{
                            TAConfigurations.setBoolean("layer_weather_restrictions_toggle", false);
                            if (restrictionToggleButton != null)
                                restrictionToggleButton.setChecked(false);
                            isRestrictionToggleOn = TAConfigurations.getBoolean("layer_weather_restrictions_toggle", TAConfigurations.getBoolean("layer_weather_restrictions_toggle_default", true));
                        }
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // Same three-way non-null requirement as in the on branch before any panel
                        // or marker work.
                        if(clSubRestrictionModes != null && selectedSubRestrictionModes != null && clSubRestrictionModesForTurnpike != null) {
                            if(TAConfigurations.getBoolean("multi_level_PA Turnpike_toggle", false)) {
                                if (isRestrictionToggleOn)
                                    clSubRestrictionModesForTurnpike.setVisibility(View.VISIBLE);
                                else
                                    clSubRestrictionModesForTurnpike.setVisibility(View.GONE);

                                for (int i = 0; i < clSubRestrictionModesForTurnpike.getChildCount(); i++) {
                                    View child = clSubRestrictionModesForTurnpike.getChildAt(i);
                                    if (child instanceof RelativeLayout) {
                                        RelativeLayout relativeLayout = (RelativeLayout) child;
                                        String tag = relativeLayout.getTag().toString();
                                        if (tag != null) {
                                            // Deselects "Vehicle" only if present, repainting the
                                            // chip as unselected before persisting.
                                            if (tag.equalsIgnoreCase("Vehicle") && selectedSubRestrictionModes.contains(tag)) {
                                                selectedSubRestrictionModes.remove(tag);
                                                relativeLayout.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                                TAConfigurations.setString("weathersubfiltermodes", gson.toJson(selectedSubRestrictionModes));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }else{
                                if (isRestrictionToggleOn)
                                    clSubRestrictionModes.setVisibility(View.VISIBLE);
                                else
                                    clSubRestrictionModes.setVisibility(View.GONE);

                                // Same deselection pass over the regular panel while Turnpike mode
                                // is off.
                                for (int i = 0; i < clSubRestrictionModes.getChildCount(); i++) {
                                    View child = clSubRestrictionModes.getChildAt(i);
                                    if (child instanceof RelativeLayout) {
                                        RelativeLayout relativeLayout = (RelativeLayout) child;
                                        String tag = relativeLayout.getTag().toString();
                                        if (tag != null) {
                                            if (tag.equalsIgnoreCase("Vehicle") && selectedSubRestrictionModes.contains(tag)) {
                                                selectedSubRestrictionModes.remove(tag);
                                                relativeLayout.setBackgroundResource(R.drawable.rounded_black_frame_white_bg);
                                                TAConfigurations.setString("weathersubfiltermodes", gson.toJson(selectedSubRestrictionModes));
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // Restriction markers are cleared without a redraw, leaving none on
                            // the map.
                            MapUtilities.clearMarkers(this, CurrentMapObjects.getInstance().getRestrictionMarkers());
                        }
                    }
                    // Clearing the group flag means the next tap takes the on branch again; both
                    // auto-alert flags follow the group.
                    TAConfigurations.setBoolean("multi_level_Commercial Vehicle_toggle", false);
                    TAConfigurations.setBoolean("auto_alert_vehicle_restrictions_toggle", false);
                    TAConfigurations.setBoolean("auto_alert_penndotlowbridges_toggle", false);
                    // Unchecks the row's switch through the same fixed child path so it matches
                    // the stored off state.
                    ViewGroup viewGroup = (ViewGroup) view;
                    LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(0);
                    SwitchCompat switchCompat = (SwitchCompat) linearLayout.getChildAt(0);
                    switchCompat.setChecked(false);
                }
            }
        }
    }
}
