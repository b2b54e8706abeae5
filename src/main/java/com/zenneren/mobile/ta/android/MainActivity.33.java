/*
 * Runs the drive-mode screen of the main activity: it swaps between the map layout and the
 * drive-mode view with paired animator sets, and keeps the auto-mode switches in step with stored
 * configuration and the tips overlay. It also copies app-wide alert and radio playback state from
 * MyApplication into the playback controls. Showing drive mode arms a delayed flag through a
 * Handler, and every path that hides drive mode clears that flag. Views must be bound and
 * initAnimationForDriveMode must have run before any show or hide method, because those methods
 * use the view and animator fields without null checks.
 */
package com.zenneren.mobile.ta.android;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener,
                OnMapsSdkInitializedCallback,
                TsPermissions.PermissionCallbacks {

    /**
     * Assigned outside these methods; refreshPlayLastAlertButton attaches it only while a last
     * audio alert exists and detaches it otherwise.
     */
    private View.OnClickListener playLastAlertListener;

    private ImageView ivPause;
    private ImageView ivNext;
    private ImageView ivPlayRadio;
    private AppCompatTextView btnPlayLastAlert;
    private RelativeLayout rlPlaylastAlert;
    private AppCompatTextView btnBackToAlerts;

    private View driveModeView;

    private RelativeLayout rlMapView;

    /**
     * Each direction has its own inflated AnimatorSet, so a target or duration set on one never
     * leaks into another. The Immediately pair duplicates the reverse pair so that its 1 ms
     * duration does not shorten the normal hide animation.
     */
    private AnimatorSet animationTopOut;
    private AnimatorSet animationBottomIn;
    private AnimatorSet animationBottomInReverse;
    private AnimatorSet animationTopOutReverse;
    private AnimatorSet animationTopOutReverseImmediately;
    private AnimatorSet animationBottomInReverseImmediately;


    /**
     * False until the delayed runnable fires after drive mode appears, and set back to false by
     * stopDetectRegionRadioTimer when drive mode is hidden.
     */
    private boolean enabledDetectRegionRadio;
    private Handler gDetectRegionRadioTimerHandler;
    private Runnable gDetectRegionRadioTimerRunnable;
    /**
     * Delay in milliseconds passed to postDelayed when drive mode is shown.
     */
    private int nDetectRegionRadioTimer;

    private RelativeLayout rlAudioPlayback;

    private LinearLayout llAutoAlert;
    private LinearLayout llAutoToggles;
    private TextView tvAutoDrive;
    private TextView tvAutoAlert;
    private TextView tvAutoDim;
    private SwitchCompat tbAutoDrive;
    private SwitchCompat tbAutoAlert;
    private SwitchCompat tbAutoDim;
    private LinearLayout llForLandscape;
    private LinearLayout llSubLandscape;
    private LinearLayout llDrivemodeHeader;
    private AppCompatImageView ivCallTrafficCenter;
    private RelativeLayout rlDriveModeTips;
    private SwitchCompat tbTipsAutoDrive;
    private SwitchCompat tbTipsAutoAlert;
    private SwitchCompat tbTipsAutoDim;
    private TextView tvTipsAutoDriveHint;
    private TextView tvTipsAutoAlertHint;
    private TextView tvTipsAutoDimHint;
    private Button tvTipsConfirm;
    private LinearLayout llTipsAutoDrive;
    private LinearLayout llTipsAutoAlert;
    private LinearLayout llTipsAutoDim;
    private LinearLayout llDriveMode;
    private LinearLayout llLayoutContent;

    /**
     * Binds the auto-toggle views and links each switch to its configuration key. The content view
     * must already be inflated, and the tips switches must be bound before any of these listeners
     * fires, because each listener writes to them.
     */
    private void setupAutoHandlers() {
        tvAutoDrive = (TextView) findViewById(R.id.tv_auto_drive);
        tvAutoAlert = (TextView) findViewById(R.id.tv_auto_alert);
        tvAutoDim = (TextView) findViewById(R.id.tv_auto_dim);
        tbAutoDrive = (SwitchCompat) findViewById(R.id.tb_auto_drive);
        tbAutoAlert = (SwitchCompat) findViewById(R.id.tb_auto_alert);
        tbAutoDim = (SwitchCompat) findViewById(R.id.tb_auto_dim);
        llAutoAlert = (LinearLayout) findViewById(R.id.ll_auto_alert);
        llDrivemodeHeader = (LinearLayout) findViewById(R.id.ll_drivemode_header);
        llAutoToggles = (LinearLayout) findViewById(R.id.ll_auto_toggles);
        rlPlaylastAlert = (RelativeLayout) findViewById(R.id.rl_play_last_alert);
        llLayoutContent = (LinearLayout) findViewById(R.id.layout_content);
        llForLandscape = findViewById(R.id.ll_for_landscape);
        llSubLandscape = findViewById(R.id.ll_sub_landscape);

        // Defaults are true for drive and alert and false for dim, and the read-backs in the
        // listeners use the same defaults, so both sets of switches agree even before a key is
        // stored.
        tbAutoDrive.setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));
        tbAutoDrive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the choice first and then mirrors the stored value into the tips overlay
                // switch, so the overlay always shows what was persisted.
                TAConfigurations.setBoolean("enable_auto_drive_mode", isChecked);
                tbTipsAutoDrive.setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));
            }
        });

        tbAutoAlert.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
        tbAutoAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TAConfigurations.setBoolean("enable_auto_alert_mode", isChecked);
                tbTipsAutoAlert.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
            }
        });

        tbAutoDim.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
        tbAutoDim.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TAConfigurations.setBoolean("enable_auto_dim_mode", isChecked);
                // With auto dim on, keep-screen-on is cleared so the system timeout can dim the
                // screen. With it off, the flag keeps the display awake while driving.
                if(isChecked){
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }else{
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                tbTipsAutoDim.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
            }
        });
    }

    private void setupCallTrafficCenterListener() {
        ivCallTrafficCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event is logged before the number check, so a tap is recorded even
                // when nothing is dialled.
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_drive_mode_call_traffic_center_icon);
                String phoneNumber = TAConfigurations.getString("phonenumber_to_dial", "511");

                // A stored empty string turns dialling off; the default is used only when the key
                // is absent.
                if (phoneNumber != null && !phoneNumber.isEmpty()) {
                    Utilities.makeACall(view.getContext(), phoneNumber);
                }
            }
        });
    }

    /**
     * Shows either the single play-last-alert button or the full playback controls, depending on
     * whether MyApplication holds queued audio alerts. It returns early if the views have not been
     * bound yet.
     */
    public void refreshDriveModePlayBackButtons() {
        if (btnPlayLastAlert == null) {
            return;
        }

        // Empty queue: nothing is playing, so only the play-last-alert entry point is offered.
        if (MyApplication.getInstance().audioAlertElementArray.size() == 0) {
            btnPlayLastAlert.setVisibility(View.VISIBLE);
            rlAudioPlayback.setVisibility(View.GONE);
            btnBackToAlerts.setVisibility(View.GONE);
        } else {
            btnPlayLastAlert.setVisibility(View.GONE);
            rlAudioPlayback.setVisibility(View.VISIBLE);
            btnBackToAlerts.setVisibility(View.VISIBLE);


            // Next is only useful when another alert follows the current one. For example, a queue
            // size of 2 shows it and a size of 1 hides it.
            if (MyApplication.getInstance().audioAlertElementArray.size() > 1) {
                ivNext.setVisibility(View.VISIBLE);
            } else {
                ivNext.setVisibility(View.GONE);
            }


            // 2 = alert playback paused
            if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                ivPause.setImageResource(R.drawable.btn_player_resume);
                ivPause.setContentDescription(getString(R.string.resume_alert));
            } else {
                // Any status other than 2 is treated as playing, so the button offers pause.
                ivPause.setImageResource(R.drawable.btn_player_pause);
                ivPause.setContentDescription(getString(R.string.pause_alert));
            }
        }

        // Always runs, even when the playback controls are showing, so the button's colour and
        // click state follow lastAudioAlertElement.
        refreshPlayLastAlertButton();
    }

    /**
     * Sets the radio icon from the shared radio status. A status outside 0 to 2 leaves the icon
     * unchanged.
     */
    public void refreshRadioButton() {
        // While alert playback is paused, the alert playback controls are hidden, whatever the
        // radio status is.
        if (MyApplication.getInstance().alertPlaybackStatus == 2) {
            rlAudioPlayback.setVisibility(View.GONE);
        }

        // radio status: 2 = paused, 1 = playing, 0 = stopped
        if (MyApplication.getInstance().radioPlaybackStatus == 2) {
            ivPlayRadio.setImageResource(R.drawable.ic_radio_play);


        } else if (MyApplication.getInstance().radioPlaybackStatus == 1) {

            ivPlayRadio.setImageResource(R.drawable.ic_radio_pause);
        } else if (MyApplication.getInstance().radioPlaybackStatus == 0) {

            ivPlayRadio.setImageResource(R.drawable.ic_radio_play);
        }
    }

    /**
     * Styles the play-last-alert button as active or inactive. It is active only when a last audio
     * alert is stored, and only an active button gets a click listener.
     */
    private void refreshPlayLastAlertButton() {
        ConfigTheme
                configTheme = MyApplication.getInstance().configTheme;
        if (MyApplication.getInstance().lastAudioAlertElement != null) {

            if (configTheme != null) {

                // The text colour is inverted against the theme mode so it stays readable on the
                // tinted background.
                if (Utilities.isDarkMode()) {
                    btnPlayLastAlert.setTextColor(getResources().getColor(android.R.color.black));
                } else {
                    btnPlayLastAlert.setTextColor(getResources().getColor(android.R.color.white));
                }

                String primaryColor = configTheme.getColor().getPrimaryColor();
                String secondaryColor = configTheme.getColor().getSecondaryColor();
                String selectedColor = primaryColor;
                // A primary colour of "#000000" is swapped for the secondary colour. For example,
                // primary "#000000" with secondary "#1E88E5" tints the button "#1E88E5", while any
                // other primary is used as is. Color.parseColor throws IllegalArgumentException if
                // the configured string is not a valid colour.
                if (primaryColor.equalsIgnoreCase("#000000")) {
                    selectedColor = secondaryColor;
                }
                btnPlayLastAlert.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(selectedColor)));

            }

            btnPlayLastAlert.setOnClickListener(playLastAlertListener);

        } else {
            if (btnPlayLastAlert != null) {
                if (configTheme != null) {
                    btnPlayLastAlert.setTextColor(getResources().getColor(android.R.color.white));
                    // The inactive look uses the theme's secondary background colour, and the
                    // listener is removed so taps do nothing.
                    String secondaryColor = configTheme.getColor().getSecondaryBackgroundColor();
                    btnPlayLastAlert.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));
                }

                btnPlayLastAlert.setOnClickListener(null);
            }
        }
    }

    // Drivemode

    private void stopDetectRegionRadioTimer() {
        // Clearing the flag and removing the pending runnable means a hide that comes before the
        // delay ends never lets the flag turn true later.
        enabledDetectRegionRadio = false;
        gDetectRegionRadioTimerHandler.removeCallbacks(gDetectRegionRadioTimerRunnable);
    }

    /**
     * Inflates all drive-mode animators and wires the end listeners that finish each transition.
     * It must run once before driveModeShowUpAnimation or either hide method.
     */
    private void initAnimationForDriveMode() {
        // setCameraDistance controls how rotation transforms are projected. Scaling by density
        // keeps the same perspective on every screen; for example, density 2.0 gives 16000.
        final float scale = getResources().getDisplayMetrics().density;
        rlMapView.setCameraDistance(8000 * scale);
        driveModeView.setCameraDistance(8000 * scale);

        animationTopOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.top_out_animation);
        animationBottomIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.bottom_in_animation);

        animationTopOutReverse = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.top_out_animation_reverse);
        animationBottomInReverse = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.bottom_in_animation_reverse);
        animationTopOutReverseImmediately = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.top_out_animation_reverse);
        animationBottomInReverseImmediately = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.bottom_in_animation_reverse);

        // Only after the slide-in ends is the map set to GONE, so both views stay visible during
        // the transition.
        animationBottomIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlMapView.setVisibility(View.GONE);
                driveModeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animationBottomInReverse.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlMapView.setVisibility(View.VISIBLE);
                driveModeView.setVisibility(View.GONE);
                stopDetectRegionRadioTimer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animationBottomInReverseImmediately.addListener(new Animator.AnimatorListener() {


            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rlMapView.setVisibility(View.VISIBLE);
                driveModeView.setVisibility(View.GONE);
                stopDetectRegionRadioTimer();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }



    /**
     * Shows the drive-mode tips overlay at the stored step. While the overlay is up, drive-mode
     * content is hidden from accessibility services so screen readers focus on the tip.
     */
    private void driveModeTipsHandle() {
        boolean isDriveModeTipsEnabled = TAConfigurations.getBoolean("enable_feature_drive_mode_tips", true);

        if (!isDriveModeTipsEnabled) {
            rlDriveModeTips.setVisibility(View.GONE);
            llDriveMode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);

            return;
        }

        int tipsStatus = TAConfigurations.getInt("drive_mode_tips_status", 0);
        // Status values 0 to 2 pick a tip step. Any value other than 0 to 3 leaves the overlay
        // visible with every hint and row hidden.
        if (tipsStatus == 3) {  //Not show anymore
            rlDriveModeTips.setVisibility(View.GONE);
            llDriveMode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);

            return;
        }

        rlDriveModeTips.setVisibility(View.VISIBLE);
        llDriveMode.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        // Everything is reset before one step is revealed. Rows use INVISIBLE rather than GONE so
        // they keep their layout space and the overlay does not shift between steps.
        tvTipsAutoDriveHint.setVisibility(View.GONE);
        tvTipsAutoAlertHint.setVisibility(View.GONE);
        tvTipsAutoDimHint.setVisibility(View.GONE);
        llTipsAutoDrive.setVisibility(View.INVISIBLE);
        llTipsAutoAlert.setVisibility(View.INVISIBLE);
        llTipsAutoDim.setVisibility(View.INVISIBLE);
        switch (tipsStatus) {
            case 0:
                tvTipsConfirm.setText(getString(R.string.next));

                tvTipsAutoDriveHint.setVisibility(View.VISIBLE);
                llTipsAutoDrive.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvTipsConfirm.setText(getString(R.string.next));

                tvTipsAutoAlertHint.setVisibility(View.VISIBLE);
                llTipsAutoAlert.setVisibility(View.VISIBLE);
                break;

            case 2:
                // The last step's button reads OK instead of Next.
                tvTipsConfirm.setText(getString(R.string.ok));
                tvTipsAutoDimHint.setVisibility(View.VISIBLE);
                llTipsAutoDim.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Arms the delayed region-radio flag, prepares the tips overlay and starts the map-out and
     * drive-mode-in animations together.
     */
    private void driveModeShowUpAnimation() {
        // The runnable is created once and reused so that stopDetectRegionRadioTimer removes the
        // same instance that was posted.
        if (gDetectRegionRadioTimerRunnable == null) {
            gDetectRegionRadioTimerRunnable = new Runnable() {
                @Override
                public void run() {
                    enabledDetectRegionRadio = true;
                }
            };
        }
        gDetectRegionRadioTimerHandler.postDelayed(gDetectRegionRadioTimerRunnable, nDetectRegionRadioTimer);

        // Targets are set on every show because the reverse sets aim at the same two views in
        // swapped roles.
        animationTopOut.setTarget(rlMapView);
        animationBottomIn.setTarget(driveModeView);

        driveModeTipsHandle();

        // Drive mode must be visible before the animations start, or its slide-in would not be
        // seen. The map is hidden later by the bottom-in end listener.
        driveModeView.setVisibility(View.VISIBLE);
        animationTopOut.start();
        animationBottomIn.start();
    }

    /**
     * Reverses the transition with the roles swapped: drive mode animates out and the map animates
     * in. The end listener then hides drive mode and stops the timer.
     */
    private void hideDriveModeAnimation() {
        animationTopOutReverse.setTarget(driveModeView);
        animationBottomInReverse.setTarget(rlMapView);

        // The map was set to GONE when drive mode finished appearing, so it is made visible first
        // to be animated back in.
        rlMapView.setVisibility(View.VISIBLE);
        animationTopOutReverse.start();
        animationBottomInReverse.start();
    }


    /**
     * Hides drive mode with the same reverse animators but a 1 ms duration, so the end listener
     * runs almost at once with no visible transition.
     */
    private void hideDriveModePageImmediately() {
        animationTopOutReverseImmediately.setTarget(driveModeView);
        animationBottomInReverseImmediately.setTarget(rlMapView);

        rlMapView.setVisibility(View.VISIBLE);

        // The duration is set only on the dedicated Immediately instances, so
        // hideDriveModeAnimation keeps its inflated duration.
        animationTopOutReverseImmediately.setDuration(1);
        animationBottomInReverseImmediately.setDuration(1);

        animationTopOutReverseImmediately.playTogether(animationBottomInReverseImmediately);

        animationTopOutReverseImmediately.start();
        animationBottomInReverseImmediately.start();
    }
}
