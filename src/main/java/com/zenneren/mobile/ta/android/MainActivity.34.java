/*
 * Builds and wires the drive-mode panel of the main activity. setupDriveMode first needs a loaded
 * ConfigTheme. It then reads TAConfigurations feature flags to decide which sections show: logos,
 * call, voice report and radio player. It binds the views, attaches click handlers and styles the
 * switches, icons, fonts and tips boxes from the theme. The handlers reach alert playback (next,
 * pause/resume, stop), radio playback and volume, the voice recorder screen and a tips
 * walkthrough. Playback state lives in fields on MyApplication.getInstance(), such as
 * alertPlaybackStatus, radioPlaybackStatus, radioVolumeStatus and the userPaused flags, which the
 * handlers both read and write.
 */
package com.zenneren.mobile.ta.android;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * Keeps the drive-mode views in fields so that the click handlers built in setupDriveMode, and
 * methods such as refreshPlayLastAlertButton, can reach them after setup has finished.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    private ImageView ivVolumeRadio;
    private ImageView ivStop;
    private ImageView ivPause;
    private ImageView ivNext;
    /**
     * The alert playback panel. Its close icon hides it and the back-to-alerts button shows it
     * again; both only change visibility and never touch alert playback itself.
     */
    private RelativeLayout rlAudioPlayback;
    private RelativeLayout rlBigLogo;
    private ImageView ivCloseAudioPlayback;
    private ImageView ivPlayRadio;
    private RelativeLayout rlRadioPlayer;
    private TextView tvWsbradioReport;
    private SeekBar radioSeekBar;
    /**
     * Read by the seek bar listener on every user drag. setupDriveMode never creates it, so it
     * must already exist before the user can move radioSeekBar, or the drag throws.
     */
    private MediaPlayer radioMediaPlayer;
    private TextView tvCurrentDuration;
    private TextView tvTotalDuration;
    /**
     * Created in setupDriveMode. The progress runnable reposts itself on this handler, so both
     * must be assigned before that runnable is first posted.
     */
    private Handler handler;
    private Runnable runnable;
    private SeekBar seekBar;
    /**
     * Fetched again on every volume-icon click, just before setVolumeDown or setVolumeUp runs. It
     * stays null until the first click.
     */
    private AudioManager radioAudioManager;
    private AppCompatImageView ivLeaveVoicemail;
    private TextView tvLeaveVoicemail;
    private AppCompatTextView btnPlayLastAlert;
    private AppCompatTextView btnBackToAlerts;
    /**
     * Built in setupDriveMode to replay MyApplication's lastAudioAlertElement through speakOut.
     * setupDriveMode does not attach it to any view itself.
     */
    private View.OnClickListener playLastAlertListener;
    private LinearLayout llDriveMode;
    /**
     * Root of the drive-mode overlay. The close icon starts hideDriveModeAnimation only when this
     * lookup found a view.
     */
    private View driveModeView;
    private RelativeLayout rlVoiceReport;
    private AppCompatImageView ivCallTrafficCenter;
    private LinearLayout llCallTrafficCenter;
    private LinearLayout llTipsAutoDrive;
    private LinearLayout llTipsAutoAlert;
    private LinearLayout llTipsAutoDim;
    private TextView tvTipsAutoDrive;
    private TextView tvTipsAutoAlert;
    private TextView tvTipsAutoDim;
    private SwitchCompat tbTipsAutoDrive;
    private SwitchCompat tbTipsAutoAlert;
    private SwitchCompat tbTipsAutoDim;
    private TextView tvTipsAutoDriveHint;
    private TextView tvTipsAutoAlertHint;
    private TextView tvTipsAutoDimHint;
    private Button tvTipsConfirm;
    private SwitchCompat tbAutoDrive;
    private SwitchCompat tbAutoAlert;
    private SwitchCompat tbAutoDim;
    private TextView tvAutoDrive;
    private TextView tvAutoAlert;
    private TextView tvAutoDim;
    /**
     * Tips overlay. The confirm button hides it only once the persisted drive_mode_tips_status
     * counter has reached 3.
     */
    private RelativeLayout rlDriveModeTips;


    /**
     * Runs as a single pass with an early exit. Without a theme nothing is bound. Otherwise it
     * performs these steps in order: look up the views, set visibility from the flags, attach
     * listeners, call the auto and tips setup methods, then apply colours, fonts and backgrounds.
     * The content view that holds these ids must be set before this runs, or findViewById returns
     * null and later calls throw.
     */
    private void setupDriveMode() {
        // If no theme is loaded, Utilities.reinitCurrentTheme gets one chance to load it. When
        // that also fails, the method returns before any view is bound or any listener is
        // attached, so the drive-mode panel stays inert.
        if (MyApplication.getInstance().configTheme == null)
            if (!Utilities.reinitCurrentTheme())
                return;

        ConfigTheme currentTheme = MyApplication.getInstance().configTheme;
        // Theme colours are hex strings that Color.parseColor turns into ARGB ints further down,
        // and a malformed string throws IllegalArgumentException at that point. primaryColor and
        // secondaryColor are compared and parsed without a null check, so the theme must supply
        // both.
        String primaryColor = currentTheme.getColor().getPrimaryColor();
        String secondaryColor = currentTheme.getColor().getSecondaryColor();
        String foreColor = currentTheme.getColor().getForegroundColor();
        String primaryBgColor = currentTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBgColor = currentTheme.getColor().getSecondaryBackgroundColor();
        String driveModeLogoColor = currentTheme.getColor().getDriveModeLogoColor();

        // The primary font family becomes the asset path "fonts/<family>.ttf" used for every
        // typeface set below.
        String fontFamily = currentTheme.getFont().getPrimaryFontFamily();
        String secondaryFontFamily = currentTheme.getFont().getSecondaryFontFamily();
        String maskBgColor = currentTheme.getColor().getMaskBackgroundColor();
        int bodyFontSize = currentTheme.getFont().getBodyFontSize();
        int titleSize = currentTheme.getFont().getTitleFontSize();

        // apply custom background color for toggle button
        int toggleTintColor;
        // A null or empty toggle-on colour falls back to the default_toggle_on_color resource. A
        // non-empty value must be a valid colour string, or parseColor throws here.
        if (currentTheme.getColor().getToggleOnColor() != null && !currentTheme.getColor().getToggleOnColor().isEmpty()) {
            toggleTintColor = Color.parseColor(currentTheme.getColor().getToggleOnColor());
        } else {
            toggleTintColor = getResources().getColor(R.color.default_toggle_on_color);
        }
        // The toggle-off colour, with the same fallback rule. It is used for the unchecked state
        // of every switch thumb and track below.
        int toggleTrackTintLightColor;
        if (currentTheme.getColor().getToggleOffColor() != null && !currentTheme.getColor().getToggleOffColor().isEmpty()) {
            toggleTrackTintLightColor = Color.parseColor(currentTheme.getColor().getToggleOffColor());
        } else {
            toggleTrackTintLightColor = getResources().getColor(R.color.default_toggle_off_color);
        }

        ivLeaveVoicemail = findViewById(R.id.iv_leave_voicemail);

        rlRadioPlayer = findViewById(R.id.rl_radio_player);

        ivPlayRadio = findViewById(R.id.iv_play_radio);

        ivVolumeRadio = findViewById(R.id.iv_volume_radio);

        radioSeekBar = findViewById(R.id.seekBar);

        tvCurrentDuration = findViewById(R.id.current_duration);

        tvTotalDuration = findViewById(R.id.total_duration);

        tvWsbradioReport = findViewById(R.id.tv_wsb_radio_report);

        rlBigLogo = findViewById(R.id.rl_big_logo);

        driveModeView = findViewById(R.id.rl_drive_mode);

        // Runs only after driveModeView has been looked up, so that field already holds the
        // overlay when the animation setup runs.
        initAnimationForDriveMode();

        AppCompatImageView ivCloseDriveMode = findViewById(R.id.iv_close_drive_mode);
        ivCloseDriveMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (driveModeView != null) {

                    hideDriveModeAnimation();

                }

            }
        });
        rlVoiceReport = findViewById(R.id.rl_voice_report);
        tvLeaveVoicemail = findViewById(R.id.tv_leave_voicemail);
        // A non-empty call_to_report_text is used as a key into Utilities.textStringMapping to
        // find a string resource id. A NullPointerException from that lookup chain is caught and
        // logged, and the label then keeps its layout text.
        if (!TAConfigurations.getString("call_to_report_text", "").isEmpty()) try {
            tvLeaveVoicemail.setText(getResources().getString(Utilities.textStringMapping.get(TAConfigurations.getString("call_to_report_text", "")).intValue()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ImageView ivBigLogo = findViewById(R.id.iv_big_logo);
        RelativeLayout rlSmallLogo = findViewById(R.id.rl_small_logo);

        // All three flags default to false, so missing configuration hides the call, voice and
        // radio features.
        boolean isPhoneEnabled = TAConfigurations.getBoolean("enable_call_phonenumber", false);
        boolean isVoiceEnabled = TAConfigurations.getBoolean("enable_voice_report", false);
        boolean isAudioPlayerEnabled = TAConfigurations.getBoolean("enable_audio_player", false);

        // Both logos are hidden whenever at least two of the three features are on. Example: phone
        // on, voice off, audio on meets the third test, so both logos go. With only one feature
        // on, or none, the big logo shows.
        if ((isPhoneEnabled && isVoiceEnabled) ||
                (isPhoneEnabled && isVoiceEnabled && isAudioPlayerEnabled) ||
                (isPhoneEnabled && isAudioPlayerEnabled) ||
                (isVoiceEnabled && isAudioPlayerEnabled)) {
            rlBigLogo.setVisibility(View.GONE);
            rlSmallLogo.setVisibility(View.GONE);
        } else {
            rlBigLogo.setVisibility(View.VISIBLE);
            // The small logo appears only alongside the big one, and only when
            // ShowSmallLogoOnDriveMode is set.
            if (TAConfigurations.getBoolean("ShowSmallLogoOnDriveMode", false))
                rlSmallLogo.setVisibility(View.VISIBLE);
            else
                rlSmallLogo.setVisibility(View.GONE);
        }

        rlAudioPlayback = findViewById(R.id.rl_audio_playback);

        ivCloseAudioPlayback = findViewById(R.id.iv_close_audio_playback);

        ivNext = findViewById(R.id.iv_alert_next);

        ivPause = findViewById(R.id.iv_alert_pause_resume);

        ivStop = findViewById(R.id.iv_alert_clear_all);

        ivCloseAudioPlayback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlAudioPlayback.setVisibility(View.GONE);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping ahead clears userPausedIncident, so a pause made on the previous alert
                // does not carry over.
                playNextIncidentAlert();
                MyApplication.getInstance().userPausedIncident = false;
            }
        });

        ivPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // alertPlaybackStatus 2 is the only value that resumes. Any other value pauses and
                // records that the user chose to pause.
                if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                    MyApplication.getInstance().userPausedIncident = false;
                    resumeIncidentAlert();
                } else {
                    MyApplication.getInstance().userPausedIncident = true;
                    pauseIncidentAlert();
                }
            }
        });

        ivStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopIncidentAlert();
                MyApplication.getInstance().userPausedIncident = false;
            }
        });

        btnPlayLastAlert = findViewById(R.id.btn_play_last_alert);
        // Called right after the button lookup, while the rest of the panel is still unbound.
        refreshPlayLastAlertButton();
        btnBackToAlerts = findViewById(R.id.btn_back_to_alerts);
        // Button text is black in dark mode and white otherwise, set against the theme-coloured
        // tint below.
        if (Utilities.isDarkMode())
            btnBackToAlerts.setTextColor(getResources().getColor(android.R.color.black));
        else
            btnBackToAlerts.setTextColor(getResources().getColor(android.R.color.white));


        // This is a plain string comparison, so only the exact spelling "#000000" (in any letter
        // case) swaps to the secondary colour. For example, "#000000FF" would not match. The call
        // icon further down compares parsed ints instead.
        String backgroundColor = primaryColor.equalsIgnoreCase("#000000") ? secondaryColor : primaryColor;
        btnBackToAlerts.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(backgroundColor)));

        btnBackToAlerts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlAudioPlayback.setVisibility(View.VISIBLE);
            }
        });

        llCallTrafficCenter = findViewById(R.id.ll_call_traffic_center);

        ivCallTrafficCenter = findViewById(R.id.iv_call_traffic_center);

        // With phone calling on, the call button replaces the voice report button and gets its
        // label. The voice report visibility set here is overwritten a few lines below.
        if (TAConfigurations.getBoolean("enable_call_phonenumber", false)) {
            rlVoiceReport.setVisibility(View.GONE);
            llCallTrafficCenter.setVisibility(View.VISIBLE);
            // The default label is used only when dial_phonenumber_text is absent from the
            // configuration.
            String dialPhonenumberText = TAConfigurations.getString("dial_phonenumber_text", "Call 511");
            TextView tvCallTrafficCenter = findViewById(R.id.tv_call_traffic_center);
            if (dialPhonenumberText != null && !dialPhonenumberText.isEmpty() && tvCallTrafficCenter != null) {
                // A configured text that is a key in stringMapping shows the mapped string
                // resource. Any other text is shown as it is.
                if (stringMapping.containsKey(dialPhonenumberText)) {
                    tvCallTrafficCenter.setText(stringMapping.get(dialPhonenumberText).intValue());
                } else {
                    tvCallTrafficCenter.setText(dialPhonenumberText);
                }
            }
        } else {
            rlVoiceReport.setVisibility(View.VISIBLE);
            llCallTrafficCenter.setVisibility(View.GONE);
        }

        // This settles rlVoiceReport's final visibility from enable_voice_report alone, whatever
        // the phone branch above set.
        if (TAConfigurations.getBoolean("enable_voice_report", false))
            rlVoiceReport.setVisibility(View.VISIBLE);
        else
            rlVoiceReport.setVisibility(View.GONE);
        // The radio player is set up only when its section is shown. With the flag off,
        // setupRadioMediaPlayer is never called here.
        if (TAConfigurations.getBoolean("enable_audio_player", false)) {
            rlRadioPlayer.setVisibility(View.VISIBLE);
            tvWsbradioReport.setVisibility(View.VISIBLE);
            setupRadioMediaPlayer();
        } else {
            rlRadioPlayer.setVisibility(View.GONE);
            tvWsbradioReport.setVisibility(View.GONE);
        }
        // The handler binds to the looper of the thread running setupDriveMode.
        handler = new Handler();

        // Media Player

        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick refreshes both time labels and the seek bar, then reposts itself 500
                // ms later, about twice a second. The run never ends its own loop, so it continues
                // until its callback is removed from handler.
                updatePlayerTimer(tvCurrentDuration, tvTotalDuration);
                refreshProgress(radioSeekBar);
                handler.postDelayed(runnable, 500);
            }
        };
        radioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, so progress set by refreshProgress cannot feed back into a
                // seek. Progress is treated as a percentage of the duration. Example: progress 25
                // with duration 180000 gives seekTo(25 * 180000 / 100) = 45000. The multiplication
                // happens before the division, so integer rounding loses little.
                if (fromUser) {
                    int duration = radioMediaPlayer.getDuration();
                    radioMediaPlayer.seekTo(progress * duration / 100);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ivPlayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // radioPlaybackStatus 0 starts playback, 2 resumes and 1 pauses. Any other value
                // leaves the tap without effect. userPausedRadio is true only after a pause made
                // through this button.
                if (MyApplication.getInstance().radioPlaybackStatus == 0) {
                    playRadio();
                    MyApplication.getInstance().userPausedRadio = false;
                } else if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                    resumeRadio();
                    MyApplication.getInstance().userPausedRadio = false;
                } else if (MyApplication.getInstance().radioPlaybackStatus == 1) {
                    pauseRadio();
                    MyApplication.getInstance().userPausedRadio = true;
                }
            }
        });
        ivVolumeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                // radioVolumeStatus flips between exactly 10 and 0 along with the icon. Any other
                // stored value makes the tap do nothing, because neither branch matches.
                if (MyApplication.getInstance().radioVolumeStatus == 10) {
                    setVolumeDown();
                    ivVolumeRadio.setImageResource(R.drawable.ic_radio_mute);
                    MyApplication.getInstance().radioVolumeStatus = 0;
                } else if (MyApplication.getInstance().radioVolumeStatus == 0) {
                    setVolumeUp();
                    ivVolumeRadio.setImageResource(R.drawable.ic_radio_volume);
                    MyApplication.getInstance().radioVolumeStatus = 10;
                }
            }
        });


        rlVoiceReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Drive Mode - [Call To Report]");
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_call_traffic_center_icon);
                ClickStreamV2.logEvent("Drive Mode - [Call To Report]");
                // With location services off, Utilities shows the given message and the handler
                // stops before TTS is halted or the recorder opens.
                if (!Utilities.checkIfLocationServiceIsOn(MainActivity.this, getString(R.string.enable_location_services_to_report)))
                    return;
                // Speech is stopped first so it does not continue while VoiceRecorderActivity is
                // recording.
                stopTTS();
                Intent intentModifyPersonalBio = new Intent(MainActivity.this, VoiceRecorderActivity.class);
                startActivity(intentModifyPersonalBio);
            }
        });
        playLastAlertListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Drive Mode - [Play last alert]");
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_play_last_alert_button);
                // Replays only when a last alert has been stored. The true argument is passed on
                // to speakOut unchanged.
                if (MyApplication.getInstance().lastAudioAlertElement != null)
                    speakOut(MyApplication.getInstance().lastAudioAlertElement, true);
            }
        };

        // The switches and tips labels styled below are not looked up in this method, so they must
        // be assigned by the time the styling starts. Keep these calls ahead of it.
        setupTipsAutoHandlers();
        setupAutoHandlers();

        setupCallTrafficCenterListener();


        // ColorStateList picks the first matching state set. A disabled switch therefore shows the
        // on colour even when unchecked, a checked one shows the on colour, and the empty set
        // catches every other state with the off colour.
        tbAutoDrive.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor, // disabled
                        toggleTintColor, // checked
                        toggleTrackTintLightColor  // default (unchecked)
                }
        ));

        tbAutoAlert.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor, // disabled
                        toggleTintColor, // checked
                        toggleTrackTintLightColor  // default (unchecked)
                }
        ));

        tbAutoDim.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor, // disabled
                        toggleTintColor, // checked
                        toggleTrackTintLightColor  // default (unchecked)
                }
        ));

        // Adding 0x4F000000 changes the alpha byte and wraps for opaque colours. Example:
        // 0xFF2196F3 + 0x4F000000 overflows to 0x4E2196F3, so the track is the same hue at alpha
        // 0x4E, which is translucent behind the thumb.
        tbAutoDrive.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor + 0x4F000000, // disabled

                        toggleTintColor + 0x4F000000, // checked
                        toggleTrackTintLightColor  + 0x4F000000  // default (unchecked)
                }
        ));

        tbAutoAlert.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor + 0x4F000000, // disabled

                        toggleTintColor + 0x4F000000, // checked
                        toggleTrackTintLightColor  + 0x4F000000  // default (unchecked)
                }
        ));

        tbAutoDim.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor + 0x4F000000, // disabled

                        toggleTintColor + 0x4F000000, // checked
                        toggleTrackTintLightColor  + 0x4F000000  // default (unchecked)
                }
        ));


        // The tips-overlay switches get the same thumb and track scheme as the panel switches, so
        // both sets look alike.
        tbTipsAutoDrive.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor, // disabled
                        toggleTintColor, // checked
                        toggleTrackTintLightColor  // default (unchecked)
                }
        ));

        tbTipsAutoAlert.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor, // disabled
                        toggleTintColor, // checked
                        toggleTrackTintLightColor  // default (unchecked)
                }
        ));

        tbTipsAutoDim.setThumbTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor, // disabled
                        toggleTintColor, // checked
                        toggleTrackTintLightColor  // default (unchecked)
                }
        ));

        tbTipsAutoDrive.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor + 0x4F000000, // disabled

                        toggleTintColor + 0x4F000000, // checked
                        toggleTrackTintLightColor  + 0x4F000000  // default (unchecked)
                }
        ));

        tbTipsAutoAlert.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor + 0x4F000000, // disabled

                        toggleTintColor + 0x4F000000, // checked
                        toggleTrackTintLightColor  + 0x4F000000  // default (unchecked)
                }
        ));

        tbTipsAutoDim.setTrackTintList(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{android.R.attr.state_checked}, // checked
                        new int[]{} // default
                },
                new int[]{
                        toggleTintColor + 0x4F000000, // disabled

                        toggleTintColor + 0x4F000000, // checked
                        toggleTrackTintLightColor  + 0x4F000000  // default (unchecked)
                }
        ));




        // The voicemail icon takes the secondary colour only when voice report and phone calling
        // are both on. Otherwise it takes the primary colour.
        if (TAConfigurations.getBoolean("enable_voice_report", false) && TAConfigurations.getBoolean("enable_call_phonenumber", false))
            ivLeaveVoicemail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        else
            ivLeaveVoicemail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));

        // Compares the parsed primary colour with the black colour resource as ints, so any
        // spelling of the same colour matches. A black primary switches the call icon to the
        // secondary colour.
        if (Color.parseColor(primaryColor) == getResources().getColor(R.color.black))
            ivCallTrafficCenter.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
        else
            ivCallTrafficCenter.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));



        String driveModeButtonVoicemailForegroundColor = currentTheme.getColor().getDriveModeButtonVoicemailForegroundColor();
        String driveModeButtonPhonenumberForegroundColor = currentTheme.getColor().getDriveModeButtonPhonenumberForegroundColor();


        // The voicemail icon is tinted only when the theme gives a colour. The call icon falls
        // back to white when none is given.
        if (driveModeButtonVoicemailForegroundColor != null && !driveModeButtonVoicemailForegroundColor.isEmpty())
            ivLeaveVoicemail.setColorFilter(Color.parseColor(driveModeButtonVoicemailForegroundColor));
        if (driveModeButtonPhonenumberForegroundColor != null && !driveModeButtonPhonenumberForegroundColor.isEmpty())
            ivCallTrafficCenter.setColorFilter(Color.parseColor(driveModeButtonPhonenumberForegroundColor));
        else
            ivCallTrafficCenter.setColorFilter(getResources().getColor(android.R.color.white));


        // A non-empty logo colour tints the big logo, except for the exact string "#000001", which
        // leaves the logo as drawn. A missing or empty value tints it white.
        if (driveModeLogoColor != null && !driveModeLogoColor.isEmpty()) {
            if (!driveModeLogoColor.equals("#000001"))
            ivBigLogo.setColorFilter(Color.parseColor(driveModeLogoColor));
        } else
            ivBigLogo.setColorFilter(getResources().getColor(android.R.color.white));


        // Every label loads its own typeface from assets. A missing "fonts/<family>.ttf" makes
        // createFromAsset throw, so the theme's font family must name a bundled file. The
        // voicemail label keeps the regular style, while the others request bold.
        tvLeaveVoicemail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        tvLeaveVoicemail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAutoDrive.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvAutoDrive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvAutoAlert.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvAutoAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvAutoDim.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvAutoDim.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvTipsAutoDrive.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsAutoDrive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvTipsAutoAlert.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsAutoAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvTipsAutoDim.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsAutoDim.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvTipsAutoDriveHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsAutoDriveHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvTipsAutoAlertHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsAutoAlertHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvTipsAutoDimHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsAutoDimHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvTipsConfirm.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        tvTipsConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        btnPlayLastAlert.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        btnPlayLastAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        btnBackToAlerts.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
        btnBackToAlerts.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // The playback icons use fixed colour resources rather than theme colours.
        ivNext.setColorFilter(getResources().getColor(R.color.drive_mode_button_play_next));
        ivPause.setColorFilter(getResources().getColor(R.color.drive_mode_button_pause));
        ivStop.setColorFilter(getResources().getColor(R.color.drive_mode_button_stop));


        // The three tips boxes share a 2 dp outline in tips_color with 6 dp corners.
        // Convert.dpToPx converts both values to pixels for the current screen.
        GradientDrawable tipsAutoDrive = new GradientDrawable();
        tipsAutoDrive.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.tips_color));
        tipsAutoDrive.setCornerRadius(Convert.dpToPx(6));
        llTipsAutoDrive.setBackground(tipsAutoDrive);

        GradientDrawable tipsAutoAlert = new GradientDrawable();
        tipsAutoAlert.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.tips_color));
        tipsAutoAlert.setCornerRadius(Convert.dpToPx(6));
        llTipsAutoAlert.setBackground(tipsAutoAlert);

        GradientDrawable tipsAutoDim = new GradientDrawable();
        tipsAutoDim.setStroke(Convert.dpToPx(2), getResources().getColor(R.color.tips_color));
        tipsAutoDim.setCornerRadius(Convert.dpToPx(6));
        llTipsAutoDim.setBackground(tipsAutoDim);

        // The confirm button is filled with tips_color rather than outlined, which sets it apart
        // from the tip boxes.
        GradientDrawable tipsConfirm = new GradientDrawable();
        tipsConfirm.setColor(getResources().getColor(R.color.tips_color));
        tipsConfirm.setCornerRadius(Convert.dpToPx(6));
        tvTipsConfirm.setBackground(tipsConfirm);

        tvTipsConfirm.setOnClickListener(v -> {
            // drive_mode_tips_status is a persisted counter that starts at 0. Each tap below 3
            // adds one, saves it and calls driveModeTipsHandle. For example, taps move it 0→1,
            // 1→2, 2→3. The next tap, with the counter at 3, hides the overlay instead, and the
            // counter is never changed again.
            int tipsStatus = TAConfigurations.getInt("drive_mode_tips_status", 0);
            if (tipsStatus < 3) {
                tipsStatus += 1;
                TAConfigurations.setInt("drive_mode_tips_status", tipsStatus);
                driveModeTipsHandle();
            } else {
                rlDriveModeTips.setVisibility(View.GONE);
                // Hiding the tips returns llDriveMode to automatic accessibility importance, so
                // screen readers reach the drive-mode controls again.
                llDriveMode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            }
        });

    }





}
