/*
 * Applies the configured theme to three overlay panels of the main screen: the add-alert panel
 * with its repeat-days panel, the add-waypoint popup, and the active-route bottom bar. Each setup
 * method reads colours and fonts from the shared ConfigTheme held by MyApplication and pushes them
 * onto view fields, so those fields must already be bound to their layout views. Colours are hex
 * strings parsed with Color.parseColor, and fonts are loaded from assets by family name. If no
 * theme is present and reinitialising it fails, each method leaves its views untouched.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Activity that takes on the text-to-speech, Maps SDK and runtime-permission callback roles, and
 * holds the views that the theme setup methods restyle.
 */
public class MainActivity extends BaseActivity implements  TextToSpeech.OnInitListener, // text-to-speech initialisation
        OnMapsSdkInitializedCallback, // Google Maps SDK initialisation
        TsPermissions.PermissionCallbacks { // runtime permission callback

    /**
     * Active Routes Layout
     */
    private LinearLayout llActiveRouteBottomBar;
    /**
     * Title text of the active-route bottom bar; drawn bold at the theme's title size, while
     * duration and distance use the body size.
     */
    private TextView tvActiveRouteTitle;
    private TextView tvActiveRouteDuration;
    private TextView tvActiveRouteDistance;
    private TextView tvActiveRouteExit;
    private ImageView ivActiveRouteDetails;
    private ImageView ivActiveRouteIcon;
    private ImageView ivActiveRouteDriveMode;

    /**
     * Container of the repeat-days panel; it gets the same top-rounded background as the add-alert
     * panel so the two can stand in for one another.
     */
    private FrameLayout llRepeatPopup;

    /**
     * Add Waypoint Layout
     */
    private LinearLayout llAddWayPointPopup;
    private ImageView ivAddWayPointIndicator;
    private TextView tvWayPointDescription;
    private TextView tvWayPointClose;
    private TextView tvWayPointAdd;

    /**
     * Add Alerts Layout
     */
    private LinearLayout llAddAlertsPopup;
    private TextView tvAddAlertsTitle;
    /**
     * Time picker for the alert; it gets an outlined frame in the foreground colour rather than a
     * filled background.
     */
    private TimePicker tpAddAlerts;
    private TextView tvAddAlertsDivider;
    private LinearLayout llAddAlertsRepeat;

    /**
     * Switch that activates the alert; it shares thumb and track tint lists with the seven weekday
     * switches.
     */
    private SwitchCompat swAddAlertsActivate;
    private RelativeLayout rlAddAlertsActivate;
    private TextView tvAddAlertsCancel;
    private TextView tvAddAlertsSave;
    private TextView tvAddAlertsRepeat;
    private TextView tvAddAlertsRepeatContent;
    private TextView tvAddAlertsActivate;
    private ImageView ivAddAlertsNext;

    /**
     * Repeat Alerts Layout
     */
    private ImageView ivRepeatBack;
    private TextView tvRepeatTitle;
    /**
     * Weekday switches are declared out of calendar order, but each one is styled identically, so
     * the order has no effect.
     */
    private SwitchCompat swRepeatMonday;
    private SwitchCompat swRepeatTuesday;
    private TextView tvRepeatMonday;
    private TextView tvRepeatTuesday;
    private SwitchCompat swRepeatThursday;
    private TextView tvRepeatWednesday;
    private SwitchCompat swRepeatWednesday;
    private TextView tvRepeatThursday;
    private SwitchCompat swRepeatFriday;
    private TextView tvRepeatFriday;
    private SwitchCompat swRepeatSaturday;
    private TextView tvRepeatSaturday;
    private SwitchCompat swRepeatSunday;
    private TextView tvRepeatSunday;
    /**
     * Divider of the repeat panel; it is filled with the secondary background colour together with
     * the add-alert divider.
     */
    private TextView tvRepeatDivider;

    /**
     * Styles the add-alert and repeat panels: backgrounds, outlined frames, text colour, font and
     * size for every label, icon tints, and the on/off tints for all eight switches. Call it only
     * after the view fields are bound, since every step dereferences them.
     */
    private void setupAddAlerts() {

        // Short-circuit: reinitCurrentTheme runs only when no theme is cached, and its true result
        // means the theme is then read back from MyApplication on the next line.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            final ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String primaryColor = configTheme.getColor().getPrimaryColor();
            String secondaryColor = configTheme.getColor().getSecondaryColor();
            String primaryBgColor = configTheme.getColor().getPrimaryBackgroundColor();
            String secondaryBgColor = configTheme.getColor().getSecondaryBackgroundColor();
            String foregroundColor = configTheme.getColor().getForegroundColor();

            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();

            // set background
            GradientDrawable gradientDrawable = new GradientDrawable();
            // Each view gets its own GradientDrawable instance, so changing one background's
            // bounds or colour never affects another view.
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(primaryBgColor));
            // One radius value is reused for both panels so they match when the repeat panel
            // replaces the add-alert panel.
            float radius = Convert.dpToPx(10);
            // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the top two corners are rounded and the bottom edge
            // stays square.
            gradientDrawable.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
            llAddAlertsPopup.setBackground(gradientDrawable);

            // A second drawable with the same settings is built rather than reusing the first, so
            // each panel keeps a background of its own.
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setColor(Color.parseColor(primaryBgColor));
            gradientDrawable.setCornerRadii(new float[] {radius, radius, radius, radius, 0, 0, 0, 0});
            llRepeatPopup.setBackground(gradientDrawable);

            // Outlined frame: a stroke in the foreground colour with no fill, so the panel
            // background shows through.
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor)); // set stroke width and stroke color
            gradientDrawable.setCornerRadius(Convert.dpToPx(6)); // set corner radius
            tpAddAlerts.setBackground(gradientDrawable);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor)); // set stroke width and stroke color
            gradientDrawable.setCornerRadius(Convert.dpToPx(6)); // set corner radius
            llAddAlertsRepeat.setBackground(gradientDrawable);

            gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor)); // set stroke width and stroke color
            gradientDrawable.setCornerRadius(Convert.dpToPx(6)); // set corner radius
            rlAddAlertsActivate.setBackground(gradientDrawable);

            // set add alerts fonts
            tvAddAlertsTitle.setTextColor(Color.parseColor(foregroundColor));
            // The font is resolved as an asset path built from the family name; for a family
            // "Sans" the path is "fonts/Sans.ttf". The BOLD style is applied on top of that
            // typeface.
            tvAddAlertsTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvAddAlertsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvAddAlertsRepeat.setTextColor(Color.parseColor(foregroundColor));
            tvAddAlertsRepeat.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvAddAlertsRepeat.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvAddAlertsActivate.setTextColor(Color.parseColor(foregroundColor));
            tvAddAlertsActivate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvAddAlertsActivate.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvAddAlertsCancel.setTextColor(Color.parseColor(foregroundColor));
            // Cancel, save and repeat-summary texts use the same typeface without the bold style,
            // so only headings stand out.
            tvAddAlertsCancel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddAlertsCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvAddAlertsSave.setTextColor(Color.parseColor(foregroundColor));
            tvAddAlertsSave.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddAlertsSave.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvAddAlertsRepeatContent.setTextColor(Color.parseColor(foregroundColor));
            tvAddAlertsRepeatContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvAddAlertsRepeatContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // Both dividers use the secondary background colour, so they stay visible against the
            // primary background of the panels.
            tvAddAlertsDivider.setBackgroundColor(Color.parseColor(secondaryBgColor));
            tvRepeatDivider.setBackgroundColor(Color.parseColor(secondaryBgColor));

            // The forward and back arrows are tinted with the foreground colour so they match the
            // label text.
            ivAddAlertsNext.setColorFilter(Color.parseColor(foregroundColor));
            ivRepeatBack.setColorFilter(Color.parseColor(foregroundColor));

            // set repeat alerts fonts
            tvRepeatTitle.setTextColor(Color.parseColor(foregroundColor));
            // Sizes are given in scaled pixels, so a bodyFontSize of 14 renders as 14sp and
            // follows the user's system font scale.
            tvRepeatTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvRepeatTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatMonday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatMonday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatMonday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatTuesday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatTuesday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatTuesday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatWednesday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatWednesday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatWednesday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatThursday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatThursday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatThursday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatFriday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatFriday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatFriday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatSaturday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatSaturday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatSaturday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvRepeatSunday.setTextColor(Color.parseColor(foregroundColor));
            tvRepeatSunday.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvRepeatSunday.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // toggle button
            int textOnSwitch;
            // The toggle colours come from the theme when present and non-empty, and otherwise
            // from the app's default colour resources, so an empty string never reaches
            // parseColor.
            int textOffSwitch;

            // Both the null and the empty-string cases fall through to the resource default.
            if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
                textOnSwitch = Color.parseColor(configTheme.getColor().getToggleOnColor());
            } else {
                textOnSwitch = getResources().getColor(R.color.default_toggle_on_color);
            }

            if (configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty()) {
                textOffSwitch = Color.parseColor(configTheme.getColor().getToggleOffColor());
            } else {
                textOffSwitch = getResources().getColor(R.color.default_toggle_off_color);
            }

            // ColorStateList uses the first state set that matches, so the order matters: disabled
            // is tested first, then checked, and the empty set catches every other state. A
            // disabled switch therefore shows the on colour whether or not it is checked, and an
            // enabled unchecked switch shows the off colour.
            ColorStateList thumbStates = new ColorStateList(
                    new int[][] {
                            new int[] { -android.R.attr.state_enabled }, // disabled
                            new int[] { android.R.attr.state_checked }, // enabled
                            new int[] {} // normal
                    },
                    new int[] {
                            textOnSwitch, // disabled
                            textOnSwitch, // enabled
                            textOffSwitch // normal
                    }
            );

            // The track uses the same state order and colour choice as the thumb, with a constant
            // added to each chosen colour value.
            ColorStateList trackStates = new ColorStateList(
                    new int[][] {
                            new int[] { -android.R.attr.state_enabled }, // disabled
                            new int[] { android.R.attr.state_checked }, // enabled
                            new int[] {} // normal
                    },
                    new int[] {
                            textOnSwitch + 0x4F000000, // disabled
                            textOnSwitch + 0x4F000000, // enabled
                            textOffSwitch + 0x4F000000 // normal
                    }
            );

            // One shared thumb list is given to all eight switches, so they always follow
            // identical on/off colours.
            swAddAlertsActivate.setThumbTintList(thumbStates);
            swRepeatMonday.setThumbTintList(thumbStates);
            swRepeatTuesday.setThumbTintList(thumbStates);
            swRepeatWednesday.setThumbTintList(thumbStates);
            swRepeatThursday.setThumbTintList(thumbStates);
            swRepeatFriday.setThumbTintList(thumbStates);
            swRepeatSaturday.setThumbTintList(thumbStates);
            swRepeatSunday.setThumbTintList(thumbStates);

            // The shared track list is applied to the same eight switches in the same way.
            swAddAlertsActivate.setTrackTintList(trackStates);
            swRepeatMonday.setTrackTintList(trackStates);
            swRepeatTuesday.setTrackTintList(trackStates);
            swRepeatWednesday.setTrackTintList(trackStates);
            swRepeatThursday.setTrackTintList(trackStates);
            swRepeatFriday.setTrackTintList(trackStates);
            swRepeatSaturday.setTrackTintList(trackStates);
            swRepeatSunday.setTrackTintList(trackStates);
        }
    }

    /**
     * Styles the add-waypoint popup: rounded background, description text, an outlined close
     * button, an outlined add button, and the marker indicator tint. It needs the waypoint view
     * fields to be bound before it is called.
     */
    private void setupAddWayPoint() {
        // Same guard as the other setup methods: the theme is reinitialised only when it is
        // missing, and the block is skipped if that fails.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            final ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String primaryColor = configTheme.getColor().getPrimaryColor();
            String secondaryColor = configTheme.getColor().getSecondaryColor();
            String primaryBgColor = configTheme.getColor().getPrimaryBackgroundColor();
            String secondaryBgColor = configTheme.getColor().getSecondaryBackgroundColor();
            String foregroundColor = configTheme.getColor().getForegroundColor();
            // These two waypoint colours may be null; that null value selects the fallback
            // branches below.
            String waypointAddButtonForegroundColor = configTheme.getColor().getWaypointAddButtonForegroundColor();
            String waypointMarkerForegroundColor = configTheme.getColor().getWaypointMarkerForegroundColor();

            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            String secondaryFontFamily = configTheme.getFont().getSecondaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            int titleFontSize = configTheme.getFont().getTitleFontSize();
            int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

            // set background
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The popup is rounded on all four corners, unlike the alert panels, which are square
            // along the bottom.
            gradientDrawable.setColor(Color.parseColor(primaryBgColor));
            gradientDrawable.setCornerRadius(Convert.dpToPx(10));
            llAddWayPointPopup.setBackground(gradientDrawable);

            // The description uses the foreground colour and the body font size, matching the
            // close button below it.
            tvWayPointDescription.setTextColor(Color.parseColor(foregroundColor));
            tvWayPointDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvWayPointDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // The close button is an outline only: a two-dp stroke in the foreground colour with
            // six-dp corners.
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor)); // set stroke width and stroke color
            gradientDrawable.setCornerRadius(Convert.dpToPx(6)); // set corner radius
            tvWayPointClose.setBackground(gradientDrawable);

            tvWayPointClose.setTextColor(Color.parseColor(foregroundColor));
            tvWayPointClose.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvWayPointClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // The add button's outline colour is chosen below, and its text colour always matches
            // that stroke colour.
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(primaryColor)); // set stroke width and stroke color
            gradientDrawable.setCornerRadius(Convert.dpToPx(6)); // set corner radius

            // A non-null theme colour wins. Without it, dark mode uses white and light mode uses
            // the primary colour, for both the text and the stroke.
            if (waypointAddButtonForegroundColor != null) {
                tvWayPointAdd.setTextColor(Color.parseColor(waypointAddButtonForegroundColor));
                gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(waypointAddButtonForegroundColor)); // set stroke width and stroke color
            } else {
                // Dark mode is checked only when the theme gives no add-button colour, so a theme
                // colour overrides dark mode.
                if (Utilities.isDarkMode()) {
                    tvWayPointAdd.setTextColor(getResources().getColor(android.R.color.white));
                    gradientDrawable.setStroke(Convert.dpToPx(2), getResources().getColor(android.R.color.white)); // set stroke width and stroke color
                } else {
                    tvWayPointAdd.setTextColor(Color.parseColor(primaryColor));
                    gradientDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(primaryColor)); // set stroke width and stroke color
                }
            }

            // The background is set after the branch, so it carries whichever stroke colour the
            // branch chose.
            tvWayPointAdd.setBackground(gradientDrawable);
            tvWayPointAdd.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvWayPointAdd.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // The marker follows the same order: a theme colour first, then white in dark mode.
            if (waypointMarkerForegroundColor != null) {
                ivAddWayPointIndicator.setColorFilter(Color.parseColor(waypointMarkerForegroundColor));
            } else {
                // In light mode with no theme colour, no filter is set here, so the indicator
                // keeps whatever tint it already had.
                if (Utilities.isDarkMode()) {
                    ivAddWayPointIndicator.setColorFilter(getResources().getColor(android.R.color.white));
                }
            }
        }
    }

    /**
     * Styles the active-route bottom bar: rounded background, title, duration and distance text,
     * an outlined exit button, and tints for its three icons. It needs the bottom-bar view fields
     * to be bound before it is called.
     */
    private void setupActiveRouteLayout() {

        // The bar is styled only when a theme is cached or can be reinitialised; otherwise it
        // keeps its layout styling.
        if (MyApplication.getInstance().configTheme != null || Utilities.reinitCurrentTheme()) {
            final ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String primaryColor = configTheme.getColor().getPrimaryColor();
            String secondaryColor = configTheme.getColor().getSecondaryColor();
            String primaryBgColor = configTheme.getColor().getPrimaryBackgroundColor();
            String secondaryBgColor = configTheme.getColor().getSecondaryBackgroundColor();
            String foregroundColor = configTheme.getColor().getForegroundColor();

            String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            String secondaryFontFamily = configTheme.getFont().getSecondaryFontFamily();
            int bodyFontSize = configTheme.getFont().getBodyFontSize();
            int titleFontSize = configTheme.getFont().getTitleFontSize();
            int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

            // set background
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The bar background uses the primary background colour with all four corners rounded.
            gradientDrawable.setColor(Color.parseColor(primaryBgColor));
            gradientDrawable.setCornerRadius(Convert.dpToPx(10));
            llActiveRouteBottomBar.setBackground(gradientDrawable);

            // set font and fontSize
            tvActiveRouteTitle.setTextColor(Color.parseColor(foregroundColor));
            // Only the title uses titleFontSize; the other texts in the bar use bodyFontSize.
            tvActiveRouteTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            // Duration and distance below share the foreground colour and the body size, so they
            // read as one secondary line under the title.
            tvActiveRouteTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleFontSize);

            tvActiveRouteDuration.setTextColor(Color.parseColor(foregroundColor));
            tvActiveRouteDuration.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvActiveRouteDuration.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            tvActiveRouteDistance.setTextColor(Color.parseColor(foregroundColor));
            tvActiveRouteDistance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvActiveRouteDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // The exit outline takes its colour from an app colour resource instead of the theme,
            // so it looks the same under every theme. Its text colour is not set here and comes
            // from the layout.
            GradientDrawable gradientDrawableExit = new GradientDrawable();
            gradientDrawableExit.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.exit_button)); // set stroke width and stroke color
            gradientDrawableExit.setCornerRadius(Convert.dpToPx(10)); // set corner radius
            tvActiveRouteExit.setBackground(gradientDrawableExit);

            // The exit label is bold in the primary font family at the body size.
            tvActiveRouteExit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            tvActiveRouteExit.setTextSize(TypedValue.COMPLEX_UNIT_SP, bodyFontSize);

            // The details icon is tinted with the secondary background colour, while the route and
            // drive-mode icons take the primary colour.
            ivActiveRouteDetails.setColorFilter(Color.parseColor(secondaryBgColor));
            ivActiveRouteIcon.setColorFilter(Color.parseColor(primaryColor));
            ivActiveRouteDriveMode.setColorFilter(Color.parseColor(primaryColor));
        }
    }
}
