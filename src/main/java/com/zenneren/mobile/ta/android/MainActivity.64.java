/*
 * The code builds and themes two map popups. One lists markers that overlap at a tapped spot; the
 * other shows one marker's details with audio playback buttons. A tap on a list row closes the
 * list and chooses one of three routes: fetch details from a content URL, open a traffic camera
 * screen for camera groups, or show details straight from the row's data. Both popups read colours
 * and fonts from MyApplication's shared configTheme. The last method removes every polygon and
 * polyline recorded in the CurrentMapObjects singleton before new ones are drawn.
 */
package com.zenneren.mobile.ta.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements
        TsPermissions.PermissionCallbacks, TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback {

    private RelativeLayout rlOverlappedMarkerListPopup;
    private RelativeLayout rlOverlappedMarkerList;
    private TextView tvOverlappedMarkerListTitle;
    private TextView tvMarkerDetailPause;
    private TextView tvMarkerDetailStop;
    private TextView tvMarkerDetailNext;
    private ImageView ivOverlappedMarkerListClose;
    private ListView lvOverlappedMarkerList;
    private OverlappedMarkerListAdapter overlappedMarkerListAdapter;
    /**
     * Rows shown in the overlapped-marker popup, read by list position in the item click handler.
     * It is final, so the list object itself is never replaced; its contents may still change.
     */
    private final ArrayList<OverlappedMarkerData> overlappedMarkerDataArrayList;

    private ImageView ivMarkerDetailClose;
    private ImageView ivMarkerDetailIcon;
    private TextView tvMarkerDetailTitle;
    private TextView tvMarkerDetailDescription;
    private TextView tvMarkerDetailDate;
    private LinearLayout llMarkerDetailContent;
    private LinearLayout llMarkerDetailAudioPanel;
    private RelativeLayout rlMarkerDetail;
    private LinearLayout llMarkerDate;

    /**
     * Looks up the overlapped-marker views and attaches their listeners. It must run before
     * setupOverlappedMarkerPopup, which styles the fields assigned here and would otherwise get
     * nulls.
     */
    private void initOverlappedMarkerPopup() {
        rlOverlappedMarkerListPopup = findViewById(R.id.rl_overlapped_marker_list_popup);
        ivOverlappedMarkerListClose = findViewById(R.id.iv_overlapped_marker_list_close);
        tvOverlappedMarkerListTitle = findViewById(R.id.tv_overlapped_marker_list_title);
        rlOverlappedMarkerList = findViewById(R.id.rl_overlapped_marker_list);

        ivOverlappedMarkerListClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hides the popup first and then calls
                // enableAccessibilityForPopUpOrSlideUp, the same pairing the marker detail close
                // button uses.
                rlOverlappedMarkerListPopup.setVisibility(View.GONE);
                enableAccessibilityForPopUpOrSlideUp();
            }
        });

        lvOverlappedMarkerList = findViewById(R.id.lv_overlapped_marker_list);
        // The adapter is created once and kept in a field, so later refreshes can go through the
        // same instance the ListView holds.
        overlappedMarkerListAdapter = getOverlappedMarkerListAdapter();
        lvOverlappedMarkerList.setAdapter(overlappedMarkerListAdapter);
        lvOverlappedMarkerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is hidden before any checks, so a tap closes it even when the row
                // leads nowhere.
                rlOverlappedMarkerListPopup.setVisibility(View.GONE);
                // The bounds check stops a position beyond the current list from throwing. For
                // example, position 3 with only 2 rows just leaves the popup closed.
                if (overlappedMarkerDataArrayList != null && position < overlappedMarkerDataArrayList.size()) {
                    OverlappedMarkerData overlappedMarkerData = overlappedMarkerDataArrayList.get(position);
                    if (overlappedMarkerData != null) {
                        String contentUrl = MapUtilities.getMarkerContentUrl(overlappedMarkerData.getMarkerGroup());
                        String data = overlappedMarkerData.getData();

                        // A non-empty content URL for the marker group means the details come from
                        // getMarkerDetailAndShow. If the row has no data in that case, nothing
                        // opens.
                        if (!contentUrl.isEmpty()) {
                            if (data != null) {
                                getMarkerDetailAndShow(data, contentUrl, overlappedMarkerData.getMarkerGroup());
                            }
                        }
                        // camera markers without content: markerGroup 10 or 103
                        else if (overlappedMarkerData.getMarkerGroup() == 10 || overlappedMarkerData.getMarkerGroup() == 103) {
                                Log.i("map2", "is ama camera marker");
                            Intent trafficCameraIntent;
                                // The feature flag defaults to false. Without configuration, the
                                // camera screen without grouping opens.
                                if(TAConfigurations.getBoolean("enable_feature_group_camera",false)) {
                                    trafficCameraIntent = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                                }else{
                                    trafficCameraIntent = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                                }
                            // The location is sent as latitude and longitude joined by a pipe. For
                            // example, 45.5 and -122.6 become "45.5|-122.6".
                            String geolocation = overlappedMarkerData.getLatitude() + "|" + overlappedMarkerData.getLongitude();
                                if(data!= null) {
                                    // The row data is parsed as Cameras JSON only to read the
                                    // camera name. Malformed JSON makes Gson throw a
                                    // JsonSyntaxException here, before the activity starts.
                                    Cameras camera = new Gson().fromJson(data, Cameras.class);
                                    trafficCameraIntent.putExtra("camera_name", camera.getName());
                                }
                            trafficCameraIntent.putExtra("TrafficCameraGeoLocation", geolocation);
                            // isPACamera markerGroup 103
                            if(overlappedMarkerData.getMarkerGroup() == 103 ) {
                                trafficCameraIntent.putExtra("isPACamera", true);
                            }else{
                                trafficCameraIntent.putExtra("isPACamera", false);
                            }
                            startActivity(trafficCameraIntent);
                        }
                        else {
                            if (data != null) {
                                // Marker groups that have neither a content URL nor camera
                                // handling are shown from the row's raw data through
                                // showMarkerDetail.
                                showMarkerDetail(overlappedMarkerData.getMarkerGroup(), data);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Styles the overlapped-marker popup from the shared theme and needs the fields set by
     * initOverlappedMarkerPopup.
     */
    private void setupOverlappedMarkerPopup() {
        // Short-circuiting means reinitCurrentTheme runs only when configTheme is null. When it
        // returns true, configTheme is read again on the next line. When both fail, styling is
        // skipped and the layout defaults remain.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String colorFore = configTheme.getColor().getForegroundColor();
            String colorBgColor = configTheme.getColor().getPrimaryBackgroundColor();
            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int titleFontSize = configTheme.getFont().getTitleFontSize();

            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, so a bad theme value fails here.
            tvOverlappedMarkerListTitle.setTextColor(Color.parseColor(colorFore));
            // The font path is built from the family name; for example "Roboto" becomes
            // "fonts/Roboto.ttf". The asset must exist under that exact name.
            tvOverlappedMarkerListTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvOverlappedMarkerListTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);

            ivOverlappedMarkerListClose.setColorFilter(Color.parseColor(colorFore));

            // Tinting keeps the container's existing background shape and only recolours it with
            // the primary background colour.
            rlOverlappedMarkerList.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorBgColor)));
        }
    }

    /**
     * Finds the marker detail views, wires the close button, applies the date setting, and then
     * themes everything. Playback button listeners are attached only inside the theme branch, so
     * without a theme the buttons get none from this method.
     */
    private void setupMarkerDetailPopup() {
        rlMarkerDetail = findViewById(R.id.rl_marker_detail);
        ivMarkerDetailClose = findViewById(R.id.iv_marker_detail_close);
        ivMarkerDetailIcon = findViewById(R.id.iv_marker_detail_icon);
        tvMarkerDetailTitle = findViewById(R.id.tv_marker_detail_title);
        tvMarkerDetailDescription = findViewById(R.id.tv_marker_detail_description);
        tvMarkerDetailPause = findViewById(R.id.tv_marker_detail_pause);
        tvMarkerDetailStop = findViewById(R.id.tv_marker_detail_stop);
        tvMarkerDetailNext = findViewById(R.id.tv_marker_detail_next);
        tvMarkerDetailDate = findViewById(R.id.tv_marker_detail_date);
        llMarkerDate = findViewById(R.id.ll_marker_date);
        llMarkerDetailContent = findViewById(R.id.ll_marker_detail_content);
        llMarkerDetailAudioPanel = findViewById(R.id.ll_marker_detail_audio_panel);
        RelativeLayout rlMarkerDetailPopup = findViewById(R.id.rl_marker_detail_popup);

        ivMarkerDetailClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlMarkerDetail.setVisibility(View.GONE);
                enableAccessibilityForPopUpOrSlideUp();
            }
        });

        // Both branches set visibility explicitly, so a second call reflects the current
        // configuration. With the key absent, the date row is shown.
        if(TAConfigurations.getBoolean("HideDateOnMarkerPopup", false)) {
            llMarkerDate.setVisibility(View.GONE);
        } else {
            llMarkerDate.setVisibility(View.VISIBLE);
        }

        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String colorButton = configTheme.getColor().getPrimaryColor();
            String colorButtonBg = configTheme.getColor().getSecondaryColor();
            String colorFore = configTheme.getColor().getForegroundColor();
            String colorBgColor = configTheme.getColor().getPrimaryBackgroundColor();
            String colorSecondaryBgColor = configTheme.getColor().getSecondaryBackgroundColor();
            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            int titleFontSize = configTheme.getFont().getTitleFontSize();
            int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

            String layerPanelBackgroundColor = configTheme.getColor().getLayerPanelBackgroundColor();
            // A null or empty layer panel colour falls through to the fallback branch. That branch
            // also avoids passing an empty string to Color.parseColor.
            if(layerPanelBackgroundColor != null && !layerPanelBackgroundColor.isEmpty()){
                rlMarkerDetailPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(layerPanelBackgroundColor)));
            } else {
                layerPanelBackgroundColor = "#FFFFFFFF";
                // The foreground is overridden to black alongside the white panel. Every later
                // colorFore use takes the override: the title, description, date icon, date text
                // and close icon.
                colorFore = "#FF000000";

                rlMarkerDetailPopup.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(layerPanelBackgroundColor)));
            }

            tvMarkerDetailTitle.setTextColor(Color.parseColor(colorFore));
            tvMarkerDetailTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvMarkerDetailTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);
            tvMarkerDetailDescription.setTextColor(Color.parseColor(colorFore));
            tvMarkerDetailDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvMarkerDetailDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);
            // A scrolling movement method lets long descriptions scroll inside the TextView
            // without a wrapping ScrollView.
            tvMarkerDetailDescription.setMovementMethod(ScrollingMovementMethod.getInstance());

            // The date icon is looked up locally and null-checked, so a layout without that view
            // still themes the rest.
            ImageView ivDate = findViewById(R.id.iv_marker_detail_date);
            if (ivDate != null) {
                ivDate.setColorFilter(Color.parseColor(colorFore));
            }

            tvMarkerDetailDate.setTextColor(Color.parseColor(colorFore));
            tvMarkerDetailDate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"),
                    Typeface.BOLD);
            tvMarkerDetailDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, footnoteFontSize);

            // tint derived from the secondary background color by adding 0x4D000000 to its value
            llMarkerDetailContent.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorSecondaryBgColor) + 0x4D000000));

            // Each button gets a transparent-filled outline with a 2dp stroke and 6dp corners.
            // Convert.dpToPx turns those sizes into pixels for this screen.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(Convert.dpToPx(2),
                    Color.parseColor(colorSecondaryBgColor));
            drawable.setCornerRadius(Convert.dpToPx(6));
            tvMarkerDetailPause.setBackground(drawable);

            // The pause button uses the secondary background colour for both its outline and its
            // text.
            tvMarkerDetailPause.setTextColor(Color.parseColor(colorSecondaryBgColor));
            tvMarkerDetailPause.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvMarkerDetailPause.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // A new GradientDrawable is made for each button, so each keeps its own stroke colour
            // instead of sharing one drawable's state.
            drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            // The next button's outline uses the theme's secondary colour, but its text uses the
            // secondary background colour, like the pause button.
            drawable.setStroke(Convert.dpToPx(2),
                    Color.parseColor(colorButtonBg));
            drawable.setCornerRadius(Convert.dpToPx(6));
            tvMarkerDetailNext.setBackground(drawable);

            tvMarkerDetailNext.setTextColor(Color.parseColor(colorSecondaryBgColor));
            tvMarkerDetailNext.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvMarkerDetailNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            drawable = new GradientDrawable();
            drawable.setColor(Color.TRANSPARENT);
            // The stop button ignores the theme and takes its outline and text colour from the
            // marker_detail_stop colour resource.
            drawable.setStroke(Convert.dpToPx(2),
                    getResources().getColor(R.color.marker_detail_stop));
            drawable.setCornerRadius(Convert.dpToPx(6));
            tvMarkerDetailStop.setBackground(drawable);

            tvMarkerDetailStop.setTextColor(getResources().getColor(R.color.marker_detail_stop));
            tvMarkerDetailStop.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvMarkerDetailStop.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            ivMarkerDetailClose.setColorFilter(Color.parseColor(colorFore));
            // This is the only place in this code that attaches playback listeners, and it runs
            // only after the buttons are styled.
            setupMapViewPlaybackButtonsListeners();
        }
    }

    /**
     * Clears each map overlay collection kept in CurrentMapObjects, so a new marker's shapes do
     * not draw on top of old ones. Weather alerts are polygons and go to clearPolygones. Every
     * other collection is a polyline list and goes to clearPolylines.
     */
    private void clearPreviousPolygonAndPolylineIfNeeded() {
        // Each collection is cleared only when it is non-null and non-empty. An empty or missing
        // one skips the MapUtilities call.
        if (CurrentMapObjects.getInstance().getWeatherAlertPolygon() != null && CurrentMapObjects.getInstance().getWeatherAlertPolygon().size() > 0) {
            MapUtilities.clearPolygones(this, CurrentMapObjects.getInstance().getWeatherAlertPolygon());
        }

        if (CurrentMapObjects.getInstance().getScenicBywaysPolylines() != null && CurrentMapObjects.getInstance().getScenicBywaysPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getScenicBywaysPolylines());
        }

        if (CurrentMapObjects.getInstance().getClosureDetourPolylines() != null && CurrentMapObjects.getInstance().getClosureDetourPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getClosureDetourPolylines());
        }

        if (CurrentMapObjects.getInstance().getIncidentDetourPolylines() != null && CurrentMapObjects.getInstance().getIncidentDetourPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getIncidentDetourPolylines());
        }

        if (CurrentMapObjects.getInstance().getIncidentPolylines() != null && CurrentMapObjects.getInstance().getIncidentPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getIncidentPolylines());
        }

        if (CurrentMapObjects.getInstance().getRestrictionPolylines() != null && CurrentMapObjects.getInstance().getRestrictionPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getRestrictionPolylines());
        }

        if (CurrentMapObjects.getInstance().getRestrictionDetourPolylines() != null && CurrentMapObjects.getInstance().getRestrictionDetourPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getRestrictionDetourPolylines());
        }

        if (CurrentMapObjects.getInstance().getFutureClosurePolylines() != null && CurrentMapObjects.getInstance().getFutureClosurePolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getFutureClosurePolylines());
        }

        if (CurrentMapObjects.getInstance().getFutureClosureDetourPolylines() != null && CurrentMapObjects.getInstance().getFutureClosureDetourPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getFutureClosureDetourPolylines());
        }

        if (CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines() != null && CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getBridgeRestrictionDetourPolylines());
        }

        if (CurrentMapObjects.getInstance().getBridgeRestrictionPolylines() != null && CurrentMapObjects.getInstance().getBridgeRestrictionPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getBridgeRestrictionPolylines());
        }

        if (CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines() != null && CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWeightRestrictionDetourPolylines());
        }

        if (CurrentMapObjects.getInstance().getWeightRestrictionPolylines() != null && CurrentMapObjects.getInstance().getWeightRestrictionPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getWeightRestrictionPolylines());
        }

        if (CurrentMapObjects.getInstance().getSnowplowPolylines() != null && CurrentMapObjects.getInstance().getSnowplowPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getSnowplowPolylines());
        }

        // Event popup polylines are cleared last. The order otherwise does not matter, because
        // each check reads its own collection independently.
        if (CurrentMapObjects.getInstance().getEventPopupPolylines() != null && CurrentMapObjects.getInstance().getEventPopupPolylines().size() > 0) {
            MapUtilities.clearPolylines(this, CurrentMapObjects.getInstance().getEventPopupPolylines());
        }
    }
}
