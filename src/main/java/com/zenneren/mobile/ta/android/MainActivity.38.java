/*
 * Styles the main map screen from the configured theme and builds its map legends from
 * configuration strings. setupWidgets is the entry point: when a theme is available it applies
 * fonts, colors and rounded backgrounds to views bound elsewhere, then builds each legend panel
 * and runs the screen's other setup routines in a fixed order. Layer setup is posted to run
 * afterwards. Each legend is parsed by createLegendLayout from a delimited string that lists rows
 * of icon and label pairs. The theme object on MyApplication is shared state that every styling
 * method reads.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.androidmapsextensions.GoogleMap;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.customviews.CustomNetworkImageView;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * The activity acts as the text-to-speech init listener, the Maps SDK initialization callback and
 * the permission callback target. The methods shown here cover only widget styling and legend
 * building; they rely on inherited helpers such as findViewById and the setup routines called from
 * setupWidgets.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    /**
     * Only checked for null here: the deferred layer task calls checkIsFromNotification just when
     * this map reference has already been set.
     */
    private GoogleMap mapView;

    private ListView lvAutoComplete;
    private ScrollView svSearchList;

    private ListView lvSavedRoutes;
    private LinearLayout llSavedRoutes;
    private TextView tvSavedRoutesTitle;

    private ListView lvRecent;
    private LinearLayout llRecent;
    /**
     * Bound in setupMenuAlerts together with the other menu-alert views, so it stays null until
     * that method runs. The late theme styling in setupWidgets checks this and the two text views
     * for null before tinting them.
     */
    private ImageView ivCloseMeuAlerts;
    private LinearLayout llMenuAlerts;
    private ListView lvMenuAlerts;
    private TextView tvEmptyAlerts;
    private TextView tvMenuAlertTitle;
    private TextView tvRecentTitle;

    private TextView tvEmptySearchHistory;

    private ImageView ivLogo;

    private ImageView ivLayerController;

    private ImageView ivPublicTransitSearch;
    private ImageView ivDriveMode;
    private ImageView ivFav;
    private ImageView ivWeatherRadar;
    private ImageView btn_weather_radar_arrow_down;
    private ImageView ivLayerControllerBackground;
    private ImageView ivPublicTransitSearchBackground;
    private ImageView ivDriveModeBackground;
    private ImageView ivFavBackground;
    private ImageView ivWeatherRadarBackground;
    private ImageView ivTriangleRight;
    private ImageView ivLocateMeBg;
    private ImageView ivCallTrafficBg;
    private LinearProgressIndicator lpiMovingProgress;
    private TextView tvProgress;

    private TextView tvMapBottomBanner;

    private RelativeLayout rlMapBottomBanner;

    /**
     * Each legend container is bound by its own setup method and filled by createLegendLayout.
     * legendTrackMyPlowHistoryLayout is bound only when both plow feature flags are on, so it can
     * stay null.
     */
    private LinearLayout legendTrafficLayout;
    private LinearLayout legendTowZoneLayout;
    private LinearLayout legendForecastedDrivingLayout;
    private LinearLayout legendSeasonalLoadsLayout;
    private LinearLayout legendTrackMyPlowHistoryLayout;
    private LinearLayout legendWinterRoadZoneLayout;
    private LinearLayout legendControl;

    /**
     * Created in setupMenuAlerts through getMenuAlertAdapter and attached to lvMenuAlerts. The
     * reference is kept on the activity so the same adapter instance stays reachable after setup.
     */
    private MenuAlertAdapter menuAlertAdapter;

    /**
     * Themes every widget, then runs the screen's setup routines. Views used here without a null
     * check, such as tvProgress, ivLogo, svSearchList and the list views, must already be bound
     * when this runs. If no theme can be obtained, the whole body is skipped and nothing is styled
     * or set up.
     */
    @Override
    protected void setupWidgets() {
        // Short-circuit order matters: reinitCurrentTheme is only attempted when no theme is
        // cached. If it reports success, the theme is read back from MyApplication on the next
        // line.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String colorPrimary = configTheme.getColor().getPrimaryColor();
            String colorSecondary = configTheme.getColor().getSecondaryColor();
            String color2ndFg = configTheme.getColor().getTertiaryColor();
            String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
            String colorSecondaryBg = configTheme.getColor().getSecondaryBackgroundColor();
            String colorFg = configTheme.getColor().getForegroundColor();
            String colorMapLogoFg = configTheme.getColor().getMapLogoForegroundColor();
            String mapBottomBannerFrame = configTheme.getColor().getMapBottomBannerFrame();
            String mapBottomBannerFrameBackground = configTheme.getColor().getMapBottomBannerFrameBackground();
            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            String secondaryFontFamily = configTheme.getFont().getSecondaryFontFamily();
            int fontSizeBody = configTheme.getFont().getBodyFontSize();
            int fontSizeTitle = configTheme.getFont().getTitleFontSize();
            int fontSizeFootnote = configTheme.getFont().getFootnoteFontSize();

            //moving progress indicator
            tvProgress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            // Sizes use the DIP unit, so the configured body size is scaled by screen density only
            // and ignores the user's font-scale setting.
            tvProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);

            //logo
            if (colorMapLogoFg != null && !colorMapLogoFg.isEmpty()) {
                // A logo color equal to the "#000001" string leaves the logo without any color
                // filter, so the drawable keeps its own colors. When the logo color is missing or
                // empty, the tertiary color tints it instead, and when that is also missing
                // nothing is applied.
                if (!colorMapLogoFg.equals("#000001")) {
                    ivLogo.setColorFilter(Color.parseColor(colorMapLogoFg));
                }
            } else {
                if (color2ndFg != null && !color2ndFg.isEmpty()) {
                    ivLogo.setColorFilter(Color.parseColor(color2ndFg));
                }
            }

            // Dark Mode
            if (Utilities.isDarkMode()) {
                // The drawable is swapped after any color filter has been set. The filter belongs
                // to the ImageView rather than to the image, so it still applies to whichever logo
                // is chosen here.
                ivLogo.setImageResource(R.drawable.map_logo_dark);
            } else {
                ivLogo.setImageResource(R.drawable.ic_logo);
            }

            //bottom banner
            tvMapBottomBanner.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvMapBottomBanner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
            if (mapBottomBannerFrame != null && !mapBottomBannerFrame.isEmpty()) {
                // Banner text and background colors are optional: a null or empty theme value
                // leaves the layout's own color in place instead of failing in parseColor.
                tvMapBottomBanner.setTextColor(Color.parseColor(mapBottomBannerFrame));
            }
            if (mapBottomBannerFrameBackground != null && !mapBottomBannerFrameBackground.isEmpty()) {
                // A background tint is used here rather than a new background, so the shape of the
                // existing banner background is kept and only its color changes.
                rlMapBottomBanner.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(mapBottomBannerFrameBackground)));
            }

            //progress indicator
            if (lpiMovingProgress != null) {
                // The indicator is optional in the layout. A theme that gives no moving-progress
                // color falls back to the secondary color.
                if (configTheme.getColor().getMovingProgressColor() != null) {
                    lpiMovingProgress.setIndicatorColor(Color.parseColor(configTheme.getColor().getMovingProgressColor()));
                } else {
                    lpiMovingProgress.setIndicatorColor(Color.parseColor(colorSecondary));
                }
            }

            //search list
            GradientDrawable gd = new GradientDrawable();
            // Subtracting from the packed ARGB int lowers only the alpha byte when the color is
            // fully opaque. For a six-digit string such as "#RRGGBB", parseColor gives alpha 0xFF,
            // and 0xFF - 0x38 = 0xC7, about 78% opacity, so the map shows through the search
            // panel. The RGB bytes are untouched.
            gd.setColor(Color.parseColor(colorPrimaryBg) - 0x38000000);
            gd.setCornerRadius(Convert.dpToPx(10));
            svSearchList.setBackground(gd);

            // Each list gets its own GradientDrawable instance, so a later change to one
            // background does not affect the others. These inner lists use a 6dp radius, while the
            // enclosing scroll view uses 10dp.
            GradientDrawable gd1 = new GradientDrawable();
            gd1.setColor(Color.parseColor(colorPrimaryBg));
            gd1.setCornerRadius(Convert.dpToPx(6));
            lvAutoComplete.setBackground(gd1);

            GradientDrawable gd2 = new GradientDrawable();
            gd2.setColor(Color.parseColor(colorPrimaryBg));
            gd2.setCornerRadius(Convert.dpToPx(6));
            llSavedRoutes.setBackground(gd2);

            GradientDrawable gd3 = new GradientDrawable();
            gd3.setColor(Color.parseColor(colorPrimaryBg));
            gd3.setCornerRadius(Convert.dpToPx(6));
            llRecent.setBackground(gd3);

            // All three lists share one divider color but receive separate ColorDrawable
            // instances, each with a 1dp height converted to pixels.
            int dividerColor = Color.parseColor(colorSecondaryBg);
            lvAutoComplete.setDivider(new ColorDrawable(dividerColor));
            lvSavedRoutes.setDivider(new ColorDrawable(dividerColor));
            lvRecent.setDivider(new ColorDrawable(dividerColor));
            lvAutoComplete.setDividerHeight(Convert.dpToPx(1));
            lvSavedRoutes.setDividerHeight(Convert.dpToPx(1));
            lvRecent.setDividerHeight(Convert.dpToPx(1));

            tvRecentTitle.setTextColor(Color.parseColor(colorSecondaryBg));
            tvRecentTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvRecentTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
            tvSavedRoutesTitle.setTextColor(Color.parseColor(colorSecondaryBg));
            tvSavedRoutesTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvSavedRoutesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);

            GradientDrawable gd4 = new GradientDrawable();
            // The empty-history panel uses a larger alpha cut: 0xFF - 0x41 = 0xBE, about 75%
            // opacity for an opaque background color.
            gd4.setColor(Color.parseColor(colorPrimaryBg) - 0x41000000);
            gd4.setCornerRadius(Convert.dpToPx(6));
            tvEmptySearchHistory.setBackground(gd4);
            tvEmptySearchHistory.setTextColor(Color.parseColor(colorFg));
            tvEmptySearchHistory.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvEmptySearchHistory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeBody);
            // map top layer icons and backgrounds
            ivLayerController.setColorFilter(Color.parseColor(colorPrimary));
            // Icons are tinted with the primary color, and their circular backgrounds below with
            // the primary background color, so the map overlay buttons follow the theme in both
            // layers.
            ivPublicTransitSearch.setColorFilter(Color.parseColor(colorPrimary));
            ivPublicTransitSearchBackground.setColorFilter(Color.parseColor(colorPrimaryBg));
            ivDriveMode.setColorFilter(Color.parseColor(colorPrimary));
            ivFav.setColorFilter(Color.parseColor(colorPrimary));
            ivWeatherRadar.setColorFilter(Color.parseColor(colorPrimary));
            // The weather-radar arrow is the only overlay icon that is checked for null, so it may
            // be absent from the inflated layout.
            if (btn_weather_radar_arrow_down != null) {
                btn_weather_radar_arrow_down.setColorFilter(Color.parseColor(colorPrimary));
            }

            ivLayerControllerBackground.setColorFilter(Color.parseColor(colorPrimaryBg));
            ivDriveModeBackground.setColorFilter(Color.parseColor(colorPrimaryBg));
            ivFavBackground.setColorFilter(Color.parseColor(colorPrimaryBg));
            ivTriangleRight.setColorFilter(Color.parseColor(colorPrimaryBg));
            ivLocateMeBg.setColorFilter(Color.parseColor(colorPrimaryBg));
            ivWeatherRadarBackground.setColorFilter(Color.parseColor(colorPrimaryBg));

            ivCallTrafficBg.setColorFilter(Color.parseColor(colorPrimaryBg));
            ((CardView) findViewById(R.id.cv_layers)).setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(colorPrimaryBg)));
            // Legend panels are built here, before the deferred layer setup below runs, so their
            // contents exist by the time layers are initialised.
            setupTrafficLegendLayout();
            setupTrackMyPlowHistoryLegendLayout();
            setupRoadConditionLegendLayout();
            setupTowZoneLegendLayout();
            setupForecastedDrivingLegendLayout();
            setupSeasonalLoadLegendLayout();
            setupWinterRoadZoneLegendLayout();
            // A Handler created on this thread posts to its looper, so the runnable runs only
            // after setupWidgets and every setup call after it have returned. Layer initialisation
            // therefore sees the menus, search bar and group layers already set up. When multiple
            // group selection is not allowed, the layers are filtered right after they are
            // initialised.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    setupAndInitLayers();
                    if (!TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
                        filterLayers(true);
                    }
                    if (mapView != null) {
                        checkIsFromNotification();
                    }
                }
            });

            // These routines run synchronously, in this order, before the posted layer task.
            // Recent-alert popup setup is skipped only when "enable_recent_alert" is explicitly
            // false, because it defaults to true.
            setupMenu();
            setupDriveMode();
            setupMarkerDetailPopup();
            setupMarkerWebDetailPopup();
            setupMarkerWebDetailPopupBg();
            if (TAConfigurations.getBoolean("enable_recent_alert", true)) {
                setupRecentAlertPopup();
            }
            setupTooltips();
            setupSearchBar();
            setupAddRoutePopup();
            setupSearchRouteOptions();
            setupDetailsOfTrip();
            setupAddAlerts();
            setupAddWayPoint();
            setupActiveRouteLayout();
            setupMy511Layout();
            setupMy511RouteDetailLayout();
            setupGroupLayers();
            setupMenuAlerts();

            // setupMenuAlerts, called just above, binds these views. This styling must therefore
            // come after it, or the null checks would skip it.
            if (llMenuAlerts != null) {
                llMenuAlerts.setBackgroundColor(Color.parseColor(colorPrimaryBg));
            }

            if (ivCloseMeuAlerts != null && tvEmptyAlerts != null && tvMenuAlertTitle != null) {
                ivCloseMeuAlerts.setColorFilter(Color.parseColor(colorFg));
                tvEmptyAlerts.setTextColor(Color.parseColor(colorFg));
                tvMenuAlertTitle.setTextColor(Color.parseColor(colorFg));
            }
        }
    }

    /**
     * Binds the menu-alert views, attaches a fresh adapter to the list, and wires the close icon
     * to closeMenuAlerts. It is called once per setupWidgets pass, so each pass replaces the
     * adapter.
     */
    private void setupMenuAlerts() {
        llMenuAlerts = findViewById(R.id.ll_menu_alert);
        ivCloseMeuAlerts = findViewById(R.id.iv_menu_alert_close);
        lvMenuAlerts = findViewById(R.id.lv_menu_alerts);
        tvEmptyAlerts = findViewById(R.id.tv_empty_alert);
        tvMenuAlertTitle = findViewById(R.id.tv_menu_alert_title);

        menuAlertAdapter = getMenuAlertAdapter();
        lvMenuAlerts.setAdapter(menuAlertAdapter);

        ivCloseMeuAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenuAlerts();
            }
        });
    }

    /**
     * Both plow feature flags must be true, and both default to false. Otherwise the layout is
     * never looked up, the field stays null, and no legend is built.
     */
    private void setupTrackMyPlowHistoryLegendLayout() {
        if (TAConfigurations.getBoolean("enable_feature_track_my_plow_history", false) && TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
            legendTrackMyPlowHistoryLayout = findViewById(R.id.layout_legend_track_my_plow_history);
            String legendTrackMyPlowHistoryMarkerLegendDetail = TAConfigurations.getString("track_my_plow_history_legend_detail", "");
            createLegendLayout(legendTrackMyPlowHistoryLayout, legendTrackMyPlowHistoryMarkerLegendDetail);
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            if (configTheme != null) {
                String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
                GradientDrawable gd = new GradientDrawable();
                // Legend backgrounds use a smaller alpha cut than the search panels: 0xFF - 0x31 =
                // 0xCE, about 81% opacity for an opaque color.
                gd.setColor(Color.parseColor(colorPrimaryBg) - 0x31000000);
                gd.setCornerRadius(Convert.dpToPx(6));
                legendTrackMyPlowHistoryLayout.setBackground(gd);
            }
        }
    }

    /**
     * Also binds legendControl, the only place in this class where that field is set. The traffic
     * legend is always built, unlike the plow history legend, and its configuration key defaults
     * to an empty string, which yields an empty legend.
     */
    private void setupTrafficLegendLayout() {
        legendTrafficLayout = findViewById(R.id.layout_legend_traffic);
        legendControl = findViewById(R.id.legend_control);
        String legendTrafficMarkerLegendDetail = TAConfigurations.getString("traffic_legend_detail", "");
        createLegendLayout(legendTrafficLayout, legendTrafficMarkerLegendDetail);
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null) {
            String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorPrimaryBg) - 0x31000000);
            gd.setCornerRadius(Convert.dpToPx(6));
            legendTrafficLayout.setBackground(gd);
        }
    }

    /**
     * Same pattern as the other legends: bind the container, fill it from its configuration
     * string, then give it the translucent rounded background when a theme exists.
     */
    private void setupTowZoneLegendLayout() {
        legendTowZoneLayout = findViewById(R.id.layout_legend_towzone);
        String legendTowZoneMarkerLegendHtml = TAConfigurations.getString("towzone_marker_legend_html_detail_key", "");
        createLegendLayout(legendTowZoneLayout, legendTowZoneMarkerLegendHtml);
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null) {
            String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorPrimaryBg) - 0x31000000);
            gd.setCornerRadius(Convert.dpToPx(6));
            legendTowZoneLayout.setBackground(gd);
        }
    }

    /**
     * The key read here spells "forcasteddriving". It must match the configuration key exactly as
     * written, or the default empty string is used and the legend stays empty.
     */
    private void setupForecastedDrivingLegendLayout() {
        legendForecastedDrivingLayout = findViewById(R.id.layout_legend_forecasted_driving);
        String legendForecastedDrivingMarkerLegendHtml = TAConfigurations.getString("forcasteddriving_marker_legend_html_detail_key", "");
        createLegendLayout(legendForecastedDrivingLayout, legendForecastedDrivingMarkerLegendHtml);
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null) {
            String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorPrimaryBg) - 0x31000000);
            gd.setCornerRadius(Convert.dpToPx(6));
            legendForecastedDrivingLayout.setBackground(gd);
        }
    }

    /**
     * An empty or missing configuration string makes createLegendLayout return before it clears
     * the container, so any views declared in the layout remain.
     */
    private void setupSeasonalLoadLegendLayout() {
        legendSeasonalLoadsLayout = findViewById(R.id.layout_legend_seasonal_loads);
        String legendSeasonalLoadsMarkerLegendHtml = TAConfigurations.getString("seasonal_load_marker_legend_html_detail_key", "");
        createLegendLayout(legendSeasonalLoadsLayout, legendSeasonalLoadsMarkerLegendHtml);
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null) {
            String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorPrimaryBg) - 0x31000000);
            gd.setCornerRadius(Convert.dpToPx(6));
            legendSeasonalLoadsLayout.setBackground(gd);
        }
    }

    /**
     * Builds the winter road zone legend the same way as the others, then applies the translucent
     * background only when a theme is cached.
     */
    private void setupWinterRoadZoneLegendLayout() {
        legendWinterRoadZoneLayout = findViewById(R.id.layout_legend_winter_road_zone);
        String legendWinterRoadZoneMarkerLegendHtml = TAConfigurations.getString("winterroadzone_marker_legend_html_detail_key", "");
        createLegendLayout(legendWinterRoadZoneLayout, legendWinterRoadZoneMarkerLegendHtml);
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme != null) {
            String colorPrimaryBg = configTheme.getColor().getPrimaryBackgroundColor();
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorPrimaryBg) - 0x31000000);
            gd.setCornerRadius(Convert.dpToPx(6));
            legendWinterRoadZoneLayout.setBackground(gd);
        }
    }

    // Builds legend rows from "icon,name^icon,name|..." where '|' separates rows and '^' separates entries
    private void createLegendLayout(LinearLayout legendLayout, String legendHtml) {
        // The theme is read before the argument checks and inside the try. A missing theme throws,
        // the exception is logged, and the legend is left untouched. Any later failure, such as an
        // unparsable color, also ends in the catch: rows already added stay, and the rest are
        // dropped.
        try {
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String colorFg = configTheme.getColor().getForegroundColor();
            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int fontSizeFootnote = configTheme.getFont().getFootnoteFontSize();

            if (legendLayout == null || legendHtml == null || legendHtml.isEmpty()) {
                return;
            }

            // Existing children are cleared only once the input is known to be non-empty, so
            // calling this again with the same string rebuilds the legend instead of duplicating
            // it.
            legendLayout.removeAllViews();
            // Example: "#FF0000,Heavy^#00FF00,Light|dashed_indicator.png,Closed" gives two rows.
            // The first row holds two swatch entries and the second holds one dashed-line entry.
            // String.split drops trailing empty pieces, and empty pieces in the middle are skipped
            // by the isEmpty check below.
            String[] rows = legendHtml.split("\\|");
            for (int i = 0; i < rows.length; i++) {
                String row = rows[i];

                if (row == null || row.isEmpty()) continue;

                String[] cols = row.split("\\^");
                LinearLayout colLayout = new LinearLayout(MainActivity.this);
                colLayout.setOrientation(LinearLayout.HORIZONTAL);
                colLayout.setGravity(Gravity.CENTER);
                colLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
                for (int j = 0; j < cols.length; j++) {
                    String col = cols[j];
                    if (col == null || col.isEmpty()) continue;
                    // Only the first two comma fields are used: detail[0] picks the icon and
                    // detail[1] the label. A label containing a comma is cut at that comma, and an
                    // entry with no comma gets an icon but no text.
                    String[] detail = col.split(",");
                    // The item is inflated without a parent, so the root's XML layout params are
                    // not applied. The row's addView then gives it default wrap-content params.
                    final View rootView = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_legend, null);
                    CustomNetworkImageView ivColor = rootView.findViewById(R.id.iv_legend_color);
                    TextView tvName = rootView.findViewById(R.id.tv_legend_name);
                    RelativeLayout rlDash = rootView.findViewById(R.id.rl_dash_line);

                    if (detail.length > 0 && detail[0] != null) {
                        // The checks run in order. Any token containing '#' is parsed as a color
                        // swatch, so it never reaches the file-name cases. The token is trimmed
                        // only in this branch.
                        if (detail[0].contains("#")) {
                            rlDash.setVisibility(View.GONE);
                            ivColor.setVisibility(View.VISIBLE);
                            ivColor.setBackgroundColor(Color.parseColor(detail[0].trim()));
                        } else if (detail[0].equalsIgnoreCase("dashed_indicator.png")) {
                            rlDash.setVisibility(View.VISIBLE);
                            ivColor.setVisibility(View.GONE);
                        } else if (detail[0].equalsIgnoreCase("ic_layer_aerodrome.png")) {
                            rlDash.setVisibility(View.GONE);
                            ivColor.setVisibility(View.VISIBLE);
                            ivColor.setCustomImageResource(R.drawable.ic_layer_aerodrome);
                            ivColor.setBackgroundColor(getResources().getColor(R.color.white));
                        } else {
                            rlDash.setVisibility(View.GONE);
                            ivColor.setVisibility(View.VISIBLE);
                            // Known file names map to bundled drawables on a white background. Any
                            // other name is fetched by URL through the shared image loader, on a
                            // transparent background so the remote image's own transparency shows.
                            if (Utilities.legendImageMapping.containsKey(detail[0])) {
                                ivColor.setCustomImageResource(Utilities.legendImageMapping.get(detail[0]));
                                ivColor.setBackgroundColor(getResources().getColor(R.color.white));
                            } else {
                                ivColor.setImageUrl("https://cdn.example/resources/shared/images/" + detail[0],
                                        MyApplication.getInstance().getImageLoader());
                                ivColor.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                            }
                        }
                    }

                    if (detail.length > 1 && detail[1] != null) {
                        // The label is trimmed and each "<br/>" is turned into a newline before
                        // lookup. Keys in legendStringMapping must therefore match the converted
                        // text, not the raw configuration text.
                        String legendName = detail[1].trim().replace("<br/>", "\n");

                        // In the default language the configured text is shown as written.
                        // Otherwise it is replaced by the mapped string resource when one exists,
                        // falling back to the configured text.
                        if (Utilities.isCurrentLanguageDefault()) {
                            tvName.setText(legendName);
                        } else {
                            if (legendStringMapping.containsKey(legendName)) {
                                tvName.setText(getString(legendStringMapping.get(legendName)));
                            } else {
                                tvName.setText(legendName);
                            }
                        }
                        // Text styling is applied only when a label exists. An icon-only entry
                        // keeps the item layout's default text appearance.
                        tvName.setTextColor(Color.parseColor(colorFg));
                        tvName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
                        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeFootnote);
                    }

                    colLayout.addView(rootView);
                }
                // Each row is a horizontal, centered LinearLayout, and rows stack inside the
                // legend container in the order they appear in the string.
                legendLayout.addView(colLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
