/*
 * Builds the settings screen: four on/off switches, each mirroring a boolean key in
 * TAConfigurations, plus optional rows for alert filtering, push channels and app language that
 * feature flags show or hide. onCreate must bind every view first, because it then sets
 * visibility, loads each switch from its stored key, attaches the listeners that write changes
 * back, and only then calls setupWidgets. setupWidgets paints colours, fonts and borders from the
 * app's ConfigTheme, and onThemeChanged runs it again. A language change is saved, then the app is
 * relaunched from WelcomeActivity so every screen picks it up.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.Locale;

/**
 * Overrides the BaseActivity hooks onThemeChanged, onBrandInfoChanged and onFeatureChanged, but
 * only the theme hook does any work here.
 */
public class SettingActivity extends BaseActivity {
    FragmentActivity activity;

    @Override
    protected void attachBaseContext(Context context) {
        // The context is wrapped before super receives it, because a ContextWrapper's base context
        // can be attached only once. Resources this activity loads later, such as the language
        // string arrays, therefore come from the wrapped context.
        context = Utilities.setLocaleOnAttach(context);
        super.attachBaseContext(context);
    }

    private LinearLayout llSetting;
    private TextView tvSettingTitle;
    private ImageView backButton;
    private LinearLayout llSettings;
    private ScrollView svSettings;
    private LinearLayout llAutoDrive;
    private LinearLayout llAutoDim;
    private LinearLayout llAutoAlert;
    private LinearLayout llMajorRoadAlert;
    private RelativeLayout rlAlertsFilter;
    private RelativeLayout rlChoosePushChannels;
    private ImageView ivAutoDrive;
    private ImageView ivAutoDim;
    private ImageView ivAutoAlert;
    private ImageView ivMajorRoadAlert;
    private ImageView ivAlertsFilter;
    private ImageView ivChoosePushChannels;
    private TextView tvAutoDriveTitle;
    private TextView tvAutoDimTitle;
    private TextView tvAutoAlertTitle;
    private TextView tvMajorRoadAlert;
    private TextView tvAlertsFilterTitle;
    private TextView tvChoosePushChannelsTitle;
    private TextView tvAutoDriveHint;
    private TextView tvAutoDimHint;
    private TextView tvAutoAlertHint;
    private TextView tvMajorRoadAletHint;
    private SwitchCompat tbAutoDrive;
    private SwitchCompat tbAutoAlert;
    private SwitchCompat tbMajorRoadAlert;
    private SwitchCompat tbAutoDim;

    private LinearLayout llLanguageSetting;
    private ImageView ivLanguageSetting;
    private TextView tvLanguageSetting;
    private TextView tvCurrentLanguage;

    /**
     * Index shared by the two parallel arrays language_setting_arrays (labels) and
     * language_setting_value_arrays (stored codes). The dialog's list listener writes it and the
     * OK handler reads it.
     */
    private int currentSelectedLanguageIndex = 0;

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the current activity and sets up ads each time it comes to the
        // front, not just on creation.
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
        ClickStreamV2.onResumeSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics calls come in pairs: resume with pause and start with stop, so each visible
        // period is reported once.
        ClickStreamV2.onPauseSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    /**
     * Brand and feature changes need no work on this screen.
     */
    @Override
    protected void onBrandInfoChanged() {
    }

    @Override
    protected void onFeatureChanged() {
    }


    @Override
    protected void setupWidgets() {
        // If no theme is loaded yet, the code tries to rebuild it. If that fails, the method
        // returns and every widget keeps its layout defaults.
        if (MyApplication.getInstance().configTheme == null) {
            boolean reinitCurrentTheme = Utilities.reinitCurrentTheme();
            if (!reinitCurrentTheme) {
                return;
            }
        }

        final ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        // The local names do not match the theme getters: primaryColorString holds the theme's
        // tertiary colour (title and current-language text) and secondaryColorString holds the
        // theme's primary colour (row icons).
        String primaryColorString = configTheme.getColor().getTertiaryColor();
        String secondaryColorString = configTheme.getColor().getPrimaryColor();
        String tertiaryColorString = configTheme.getColor().getSecondaryColor();
        String foregroundColorString = configTheme.getColor().getForegroundColor();
        String backgroundColorString = configTheme.getColor().getPrimaryBackgroundColor();
        String favorite_background_color = configTheme.getColor().getSecondaryBackgroundColor();
        String fontFamilyName = configTheme.getFont().getPrimaryFontFamily();
        // These sizes are applied below as dp values through TypedValue.COMPLEX_UNIT_DIP, not sp,
        // so they do not follow the user's font-scale setting.
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        int footnotteFontSize = configTheme.getFont().getFootnoteFontSize();

        // Setting toggle color
        int trackColor, thumbColor;
        // A missing or empty toggle colour falls back to the app's default colour resource. A
        // malformed string makes Color.parseColor throw IllegalArgumentException.
        if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
            trackColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
        } else {
            trackColor = getResources().getColor(R.color.default_toggle_on_color);
        }
        if (configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty()) {
            thumbColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
        } else {
            thumbColor = getResources().getColor(R.color.default_toggle_off_color);
        }
        // ColorStateList takes the first entry whose state set matches, so the empty set, which
        // matches anything, must stay last. Disabled and checked thumbs use the "on" colour, and
        // any other state uses the "off" colour.
        ColorStateList switchThumbStates =
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_checked},
                                new int[]{},
                        },
                        new int[]{
                                trackColor,
                                trackColor,
                                thumbColor,
                        });
        // Track colours are the toggle colours with 0x4F added to the alpha byte
        int trackOpacity = 0x4F;
        // Uses the same three-state order as the thumb list, so disabled, checked and default line
        // up between thumb and track.
        ColorStateList switchTrackStates =
                new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_enabled},
                                new int[]{android.R.attr.state_checked},
                                new int[]{},
                        },
                        new int[]{
                                trackColor + (trackOpacity << 24),
                                trackColor + (trackOpacity << 24),
                                thumbColor + (trackOpacity << 24),
                        });

        // One pair of colour lists is shared by all four switches. ColorStateList is immutable, so
        // sharing cannot make one switch's tint change another's.
        tbAutoDrive.setThumbTintList(switchThumbStates);
        tbAutoDrive.setTrackTintList(switchTrackStates);

        tbAutoAlert.setThumbTintList(switchThumbStates);
        tbAutoAlert.setTrackTintList(switchTrackStates);

        tbMajorRoadAlert.setThumbTintList(switchThumbStates);
        tbMajorRoadAlert.setTrackTintList(switchTrackStates);

        tbAutoDim.setThumbTintList(switchThumbStates);
        tbAutoDim.setTrackTintList(switchTrackStates);

        // The outer container and the inner list both take the theme's primary background colour.
        llSetting.setBackgroundColor(Color.parseColor(backgroundColorString));
        llSettings.setBackgroundColor(Color.parseColor(backgroundColorString));
        // In dark mode only the scroll view is forced to black. The two layouts keep the themed
        // background set just above.
        if (Utilities.isDarkMode()) {
            svSettings.setBackgroundColor(getResources().getColor(android.R.color.black));
        }
        // The back arrow is tinted with the foreground colour, the same colour as the row titles.
        backButton.setColorFilter(Color.parseColor(foregroundColorString));

        // Every row icon, including the language icon, is tinted with the theme's primary colour.
        ivAutoDim.setColorFilter(Color.parseColor(secondaryColorString));
        ivAutoDrive.setColorFilter(Color.parseColor(secondaryColorString));
        ivAutoAlert.setColorFilter(Color.parseColor(secondaryColorString));
        ivMajorRoadAlert.setColorFilter(Color.parseColor(secondaryColorString));
        ivAlertsFilter.setColorFilter(Color.parseColor(secondaryColorString));
        ivChoosePushChannels.setColorFilter(Color.parseColor(secondaryColorString));
        ivLanguageSetting.setColorFilter(Color.parseColor(secondaryColorString));

        tvAutoDriveTitle.setTextColor(Color.parseColor(foregroundColorString));
        // Loads the font from assets as fonts/<family>.ttf. A missing asset throws at this point,
        // before any later widget is styled. Each call builds a new Typeface. Titles use the bold
        // style.
        tvAutoDriveTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvAutoDriveTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAutoDimTitle.setTextColor(Color.parseColor(foregroundColorString));
        tvAutoDimTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvAutoDimTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAutoAlertTitle.setTextColor(Color.parseColor(foregroundColorString));
        tvAutoAlertTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvAutoAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvMajorRoadAlert.setTextColor(Color.parseColor(foregroundColorString));
        tvMajorRoadAlert.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvMajorRoadAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAlertsFilterTitle.setTextColor(Color.parseColor(foregroundColorString));
        tvAlertsFilterTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvAlertsFilterTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvChoosePushChannelsTitle.setTextColor(Color.parseColor(foregroundColorString));
        tvChoosePushChannelsTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvChoosePushChannelsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Hint lines use the footnote size and the regular style of the same font.
        tvAutoDriveHint.setTextColor(Color.parseColor(foregroundColorString));
        tvAutoDriveHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"));
        tvAutoDriveHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnotteFontSize);

        tvAutoDimHint.setTextColor(Color.parseColor(foregroundColorString));
        tvAutoDimHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"));
        tvAutoDimHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnotteFontSize);

        tvAutoAlertHint.setTextColor(Color.parseColor(foregroundColorString));
        // The major-road hint receives only the text colour here. Its typeface and size come from
        // the layout.
        tvMajorRoadAletHint.setTextColor(Color.parseColor(foregroundColorString));
        tvAutoAlertHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"));
        tvAutoAlertHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnotteFontSize);

        // The page title is the one text drawn with the title font size and the tertiary-derived
        // colour.
        tvSettingTitle.setTextColor(Color.parseColor(primaryColorString));
        tvSettingTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvSettingTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        tvLanguageSetting.setTextColor(Color.parseColor(foregroundColorString));
        tvLanguageSetting.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvLanguageSetting.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // The bracketed current-language label shares the title's colour so it stands out from the
        // row text.
        tvCurrentLanguage.setTextColor(Color.parseColor(primaryColorString));
        tvCurrentLanguage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilyName + ".ttf"), Typeface.BOLD);
        tvCurrentLanguage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Each row gets a 2dp outline with 6dp corners and a transparent fill. Subtracting
        // 0x67000000 lowers the alpha byte. For example, "#333333" parses to 0xFF333333, which
        // gives 0x98333333: the same grey at about 60% opacity.
        GradientDrawable gdAutoDrive = new GradientDrawable();
        gdAutoDrive.setColor(Color.TRANSPARENT);
        gdAutoDrive.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColorString) - 0x67000000);
        gdAutoDrive.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable gdAutoDim = new GradientDrawable();
        gdAutoDim.setColor(Color.TRANSPARENT);
        gdAutoDim.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColorString) - 0x67000000);
        gdAutoDim.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable gdAutoAlert = new GradientDrawable();
        gdAutoAlert.setColor(Color.TRANSPARENT);
        gdAutoAlert.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColorString) - 0x67000000);
        gdAutoAlert.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable gdAlertsFilter = new GradientDrawable();
        gdAlertsFilter.setColor(Color.TRANSPARENT);
        gdAlertsFilter.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColorString) - 0x67000000);
        gdAlertsFilter.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable gdChoosePushChannels = new GradientDrawable();
        gdChoosePushChannels.setColor(Color.TRANSPARENT);
        gdChoosePushChannels.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColorString) - 0x67000000);
        gdChoosePushChannels.setCornerRadius(Convert.dpToPx(6));

        GradientDrawable gdLanguageSetting = new GradientDrawable();
        gdLanguageSetting.setColor(Color.TRANSPARENT);
        gdLanguageSetting.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColorString) - 0x67000000);
        gdLanguageSetting.setCornerRadius(Convert.dpToPx(6));

        // Every row gets its own drawable instance.
        llAutoDrive.setBackground(gdAutoDrive);
        llAutoDim.setBackground(gdAutoDim);
        llAutoAlert.setBackground(gdAutoAlert);
        // The major-road row gets a copy of the auto-alert row's drawable, built from its
        // constant state.
        llMajorRoadAlert.setBackground(gdAutoAlert.getConstantState().newDrawable());
        rlAlertsFilter.setBackground(gdAlertsFilter);
        rlChoosePushChannels.setBackground(gdChoosePushChannels);
        llLanguageSetting.setBackground(gdLanguageSetting);
    }


    @Override
    protected void onThemeChanged() {
        // Re-applies all colours, fonts and borders to the existing views. It relies on onCreate
        // having already bound them.
        setupWidgets();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        // The layout must be inflated before any findViewById below, otherwise every lookup
        // returns null.
        setContentView(R.layout.activity_setting);

        // Logged once per activity creation, not on each resume.
        ClickStreamV2.logEvent("Page_Settings");
        // While this screen is in front, the hardware volume keys adjust the media stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        activity = this;
        // All fields are bound before setupWidgets runs, because that method dereferences every
        // one of them.
        llSetting = findViewById(R.id.ll_setting);
        tvSettingTitle = findViewById(R.id.tv_setting_title);
        backButton = findViewById(R.id.btn_back);
        llSettings = findViewById(R.id.ll_settings);
        svSettings = findViewById(R.id.sv_settings);
        llAutoDrive = findViewById(R.id.ll_auto_drive);
        llAutoDim = findViewById(R.id.ll_auto_dim);
        llAutoAlert = findViewById(R.id.ll_auto_alert);
        llMajorRoadAlert = findViewById(R.id.ll_major_road_alerts);
        rlAlertsFilter = findViewById(R.id.ll_alerts_filter);
        rlChoosePushChannels = findViewById(R.id.ll_choose_push_channels);
        ivAutoDrive = findViewById(R.id.iv_auto_drive);
        ivAutoDim = findViewById(R.id.iv_auto_dim);
        ivAutoAlert = findViewById(R.id.iv_auto_alert);
        ivMajorRoadAlert = findViewById(R.id.iv_major_road_alert);
        ivAlertsFilter = findViewById(R.id.iv_alerts_filter);
        ivChoosePushChannels = findViewById(R.id.iv_choose_push_channels);
        tvAutoDriveTitle = findViewById(R.id.tv_auto_drive_title);
        tvAutoDimTitle = findViewById(R.id.tv_auto_dim_title);
        tvAutoAlertTitle = findViewById(R.id.tv_auto_alert_title);
        tvMajorRoadAlert = findViewById(R.id.tv_major_road_alert);
        tvAlertsFilterTitle = findViewById(R.id.tv_alerts_filter_title);
        tvChoosePushChannelsTitle = findViewById(R.id.tv_choose_push_channels_title);
        tvAutoDriveHint = findViewById(R.id.tv_auto_drive_hint);
        tvAutoDimHint = findViewById(R.id.tv_auto_dim_hint);
        tvAutoAlertHint = findViewById(R.id.tv_auto_alert_hint);
        tvMajorRoadAletHint = findViewById(R.id.tv_major_road_alert_hint);
        tbAutoDrive = findViewById(R.id.tb_auto_drive);
        tbAutoAlert = findViewById(R.id.tb_auto_alert);
        tbMajorRoadAlert = findViewById(R.id.tb_major_road_alert);
        tbAutoDim = findViewById(R.id.tb_auto_dim);

        llLanguageSetting = findViewById(R.id.ll_language_setting);
        ivLanguageSetting = findViewById(R.id.iv_language_setting);
        tvLanguageSetting = findViewById(R.id.tv_language_setting);
        tvCurrentLanguage = findViewById(R.id.tv_current_language);

        // The major-road row is hidden unless its feature flag is set. The flag defaults to false.
        if (TAConfigurations.getBoolean("enable_major_road_alert_setting", false)) {
            llMajorRoadAlert.setVisibility(View.VISIBLE);
        } else {
            llMajorRoadAlert.setVisibility(View.GONE);
        }

        // The current language is filled in only when the row is shown, since fillCurrentLanguage
        // writes to its label.
        if (TAConfigurations.getBoolean("enable_feature_language_setting", false)) {
            fillCurrentLanguage();
            llLanguageSetting.setVisibility(View.VISIBLE);
            llLanguageSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLanguageSettingDialog();
                }
            });
        } else {
            llLanguageSetting.setVisibility(View.GONE);
        }

        // Each switch is set from its stored key before its listener is attached, so this initial
        // setChecked never writes back to TAConfigurations. Auto drive, auto alert and major-road
        // alert default to on, and auto dim defaults to off.
        if (TAConfigurations.getBoolean("enable_auto_drive_mode", true)) {
            tbAutoDrive.setChecked(true);
        } else {
            tbAutoDrive.setChecked(false);
        }

        tbAutoDrive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every user toggle is persisted at once. There is no save step and no undo when
                // the screen is left.
                TAConfigurations.setBoolean("enable_auto_drive_mode", isChecked);
            }
        });

        if (TAConfigurations.getBoolean("enable_auto_alert_mode", true)) {
            tbAutoAlert.setChecked(true);
        } else {
            tbAutoAlert.setChecked(false);
        }

        tbAutoAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                TAConfigurations.setBoolean("enable_auto_alert_mode", isChecked);
            }
        });

        if (TAConfigurations.getBoolean("enable_major_road_alert", true)) {
            tbMajorRoadAlert.setChecked(true);
        } else {
            tbMajorRoadAlert.setChecked(false);
        }

        tbMajorRoadAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                TAConfigurations.setBoolean("enable_major_road_alert", isChecked);
            }
        });

        if (TAConfigurations.getBoolean("enable_auto_dim_mode", false)) {
            tbAutoDim.setChecked(true);
        } else {
            tbAutoDim.setChecked(false);
        }

        // Besides saving the choice, this switches the window's keep-screen-on flag right away: on
        // lets the screen dim, off keeps it lit. It acts only on a change, not on the initial
        // value.
        tbAutoDim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TAConfigurations.setBoolean("enable_auto_dim_mode", isChecked);
                if (isChecked) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen, returning to whatever activity launched it.
                SettingActivity.this.finish();
            }
        });


        // Runs after the switches are set and before the feature rows are configured. If theme
        // setup returns early, the rows below are still configured.
        setupWidgets();

        // The alert-filter flag decides both whether the row shows and which auto-alert hint text
        // appears, so the hint never mentions a filter the user cannot reach.
        if (TAConfigurations.getBoolean("enable_feature_alert_management", false)) {
            rlAlertsFilter.setVisibility(View.VISIBLE);
            rlAlertsFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AutoAlertFilterActivity.class);
                    startActivity(intent);
                }
            });
            tvAutoAlertHint.setText(R.string.auto_alert_hint);

        } else {
            rlAlertsFilter.setVisibility(View.GONE);
            tvAutoAlertHint.setText(R.string.auto_alert_hint_without_alert_filter);

        }

        if (TAConfigurations.getBoolean("enable_feature_region_selection", false)) {
            rlChoosePushChannels.setVisibility(View.VISIBLE);
            rlChoosePushChannels.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;

                    // The legacy flag is read at click time, so a change to it takes effect on the
                    // next tap without recreating this screen.
                    if (TAConfigurations.getBoolean("enable_legacy_push_channel", false))
                        intent = new Intent(getApplicationContext(), ChoosePushChannelsActivityLegacy.class);
                    else
                        intent = new Intent(getApplicationContext(), ChoosePushChannelsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            rlChoosePushChannels.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behaviour, which finishes the activity.
        super.onBackPressed();
    }


    /* --------- Setting Language -------------------------------*/
    private void fillCurrentLanguage() {
        // Sets the shared index from the stored or device language and shows the matching label.
        // If the index is out of range, the label keeps its layout text.
        String[] languages = getResources().getStringArray(R.array.language_setting_arrays);
        currentSelectedLanguageIndex = getLanguageIndex();
        if (currentSelectedLanguageIndex < languages.length) {
            tvCurrentLanguage.setText("[" + languages[currentSelectedLanguageIndex] + "]");
        }
    }

    private void showLanguageSettingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is given an empty title string.
        builder.setTitle("");

        // The index is recomputed from stored settings each time the dialog opens. A choice picked
        // and then cancelled is therefore not pre-selected the next time.
        builder.setSingleChoiceItems(R.array.language_setting_arrays, currentSelectedLanguageIndex = getLanguageIndex(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the tentative choice is recorded here. Nothing is saved until OK is
                // pressed.
                currentSelectedLanguageIndex = i;
            }
        });
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String[] languages = getResources().getStringArray(R.array.language_setting_arrays);
                String[] languageValues = getResources().getStringArray(R.array.language_setting_value_arrays);

                // Both arrays are checked because the label and value arrays are separate
                // resources and could differ in length.
                if (currentSelectedLanguageIndex < languages.length && currentSelectedLanguageIndex < languageValues.length) {
                    TAConfigurations.setString("language_setting", languageValues[currentSelectedLanguageIndex]);
                    tvCurrentLanguage.setText("[" + languages[currentSelectedLanguageIndex] + "]");
                }
                // The restart prompt appears after OK even when the bounds check failed and
                // nothing was saved.
                restartPopup();

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = builder.create();

        // Touching outside does not close the dialog, so it ends only through OK, Cancel or the
        // back key.
        alertDialog.setCanceledOnTouchOutside(false);

        // finally, show it
        alertDialog.show();

    }

    private void restartPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The prompt cannot be dismissed and has only an OK button, so the restart cannot be
        // skipped.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.app_language_restart_msg));
        builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                restartAppToApplyNewLocale();
            }
        });
        builder.show();
    }

    public void restartAppToApplyNewLocale() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, including this one. The app
        // restarts from WelcomeActivity, and each screen passes through attachBaseContext again.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Resolves a position in language_setting_value_arrays. A stored language_setting wins. If it
     * is empty, the device language is used when support_language contains it. Otherwise the
     * result is 0.
     */
    private int getLanguageIndex() {
        String[] languageValues = getResources().getStringArray(R.array.language_setting_value_arrays);
        String language = TAConfigurations.getString("language_setting", "");
        if (language == null || language.isEmpty()) {
            // This is a plain substring test, not a list lookup. With support "en,es" and a device
            // language of "es", the code searches for "es". With a device language of "fr", it
            // falls through to 0.
            String supportLauguage = TAConfigurations.getString("support_language", "en");
            Locale locale = Locale.getDefault();
            if (supportLauguage != null && supportLauguage.contains(locale.getLanguage())) {
                language = locale.getLanguage();
            } else {
                language = null;
            }
        }

        if (language != null) {
            for (int i = 0; i < languageValues.length; i++) {
                String s = languageValues[i];
                // Codes are compared ignoring case. With values {"en","es"} and language "ES", the
                // result is 1.
                if (s != null && s.equalsIgnoreCase(language)) return i;
            }
        }

        // An unknown or unsupported language selects the first entry of the arrays.
        return 0;
    }
}
