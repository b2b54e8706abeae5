/*
 * Runs a voice traffic-report screen. Microphone, media-audio or storage, and Bluetooth
 * permissions are granted one after another; then a background thread plays a spoken instruction
 * and a beep, waits, enables send and starts recording to an .m4a file. Tapping send stops the
 * recorder and uploads the file with latitude, longitude and report time, resending when the reply
 * is not a success, then deletes the file and closes. The UI thread, the instruction thread and
 * the lifecycle callbacks share state through fields, with isPaused and recordPending guarded by
 * the activity's monitor so a recording that comes due while paused starts on resume. Background
 * music is paused or muted on entry and restored on send or back.
 */
package com.zenneren.mobile.ta.android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.customviews.TACountDownWaveView;
import com.zenneren.mobile.ta.android.json.CallToReportResponse;
import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity that records a spoken report and uploads it. The permission steps, the instruction
 * thread and the upload each hand control to the next step through callbacks rather than returning
 * a result.
 */
public class VoiceRecorderActivity extends BaseActivity {
    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * Recorder for the current take. It is created in startRecording, then released and nulled in
     * onPause and onBackPressed, so their null checks skip a second release.
     */
    private ExtAudioRecorder mRecorder = null;
    private ImageView mSendButton = null;
    private ImageView mCancelButton;
    private TACountDownWaveView taCountDownWaveView;
    private RelativeLayout rlProgressBar;
    /**
     * Path of the current recording, static and so shared by every instance of this activity. It
     * is set in startRecording (and in requestNewStoragePermission), read by the upload and
     * deleted after a reply.
     */
    private static String mFileName;
    /**
     * Compared on send with the VoiceRecordMinimumSecondsSpeaking setting (default 3); reset to 0
     * when the screen is created and when each recording starts.
     */
    private int secondsUserIsSpeaking;
    private boolean isRecordingLongerThanFiveSeconds = false;
    /**
     * Instruction thread, built in onCreate and started only by checkAndStartThread once both
     * permission flags are set.
     */
    private Thread thread;
    /**
     * Set true when the instruction thread begins and false on back; the thread and
     * startRecordingIfResumed check it before each step, so leaving the screen stops the sequence.
     */
    protected boolean continueThread;
    /**
     * Milliseconds the instruction thread waits after queuing its audio: 8000 after the long
     * description, 4000 after the short one.
     */
    private int waitTime;
    /**
     * Stays true unless the send handler finds at least the minimum number of speaking seconds;
     * startRecording sets it back to true for each take.
     */
    private boolean isRecordingEmpty = true;
    /**
     * True means the next onRecord call starts a recording. The flag is flipped after starting and
     * flipped again on send.
     */
    protected boolean mStartRecording;
    /**
     * Location captured once in onCreate and sent with the upload.
     */
    private Location currentLocation = null;

    /**
     * Static so the music state carries across instances. pauseMusicIfPlaying sets at most one of
     * isMusicMuted and isMusicPaused, and continueMusicIfPaused clears it so music is restored
     * only once.
     */
    private static boolean isMusicMuted;
    private static boolean isMusicPaused;
    private static AudioManager am;

    /**
     * Distinct request codes let onRequestPermissionsResult and onActivityResult tell which step
     * of the permission chain is answering.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 9001;
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 9002;
    private static final int MY_NEW_PERMISSIONS_REQUEST_STORAGE = 9003;
    private static final int MY_PERMISSIONS_REQUEST_NEW_RECORD_AUDIO = 9004;
    private static final int MY_PERMISSIONS_REQUEST_BLUETOOTH_CONNECT = 9005;
    /**
     * Set once a rationale dialog has been shown. If the system later stops offering a rationale,
     * the flag routes the user to app settings instead of issuing a request that would not prompt.
     */
    private boolean explainedReadAudio = false;
    private boolean explainedStorage = false;
    private boolean explainedBluetooth = false;
    /**
     * checkAndStartThread starts the thread only when both flags are true. storageEnabled is set
     * by the Bluetooth step, which every grant path passes through last.
     */
    private boolean microphoneEnabled = false;
    private boolean storageEnabled = false;
    /**
     * Counts re-uploads after a non-success reply; reset to 0 on each send tap.
     */
    private int retryTime = 0;
    /**
     * Guarded by the activity's monitor: isPaused mirrors onPause and onResume, and recordPending
     * marks a recording that came due while paused.
     */
    private boolean isPaused = false;
    private boolean recordPending = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the base context through Utilities.setLocaleOnAttach before attaching it, so the
        // activity resolves resources from the returned context.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The analytics session opens in onStart and closes in onStop, matching the screen's
        // visible lifetime.
        ClickStreamV2.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    @Override
    protected void setupWidgets() {
        // With no theme loaded, the method tries to rebuild it and returns early if that fails,
        // which leaves the layout's default styling.
        if (MyApplication.getInstance().configTheme == null) {
            boolean result = Utilities.reinitCurrentTheme();
            if (!result) {
                return;
            }
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryBackgroundColor();
        String titleBackground = configTheme.getColor().getPrimaryBackgroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int primaryFontSize = configTheme.getFont().getTitleFontSize();

        // Update send voice ImageViews
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Cancel gets a transparent oval ring with a 3 dp stroke and an icon tint, both in the
        // secondary background color. Color.parseColor throws IllegalArgumentException if a theme
        // color string is malformed.
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(Convert.dpToPx(3), Color.parseColor(secondaryColor));
        mCancelButton.setBackground(gradientDrawable);
        mCancelButton.setColorFilter(Color.parseColor(secondaryColor));

        // A fresh drawable is needed because the first one is now the cancel button's background;
        // reusing it would give both buttons the same ring color.
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(Color.TRANSPARENT);
        gradientDrawable.setStroke(Convert.dpToPx(3), Color.parseColor(primaryColor));
        mSendButton.setBackground(gradientDrawable);
        mSendButton.setColorFilter(Color.parseColor(primaryColor));


        // Update toolbar
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTextColor(Color.parseColor(titleBackground));

        // Create font from family name
        Typeface typeface = Typeface.createFromAsset(this.getAssets(),
                "fonts/" + primaryFontFamily + ".ttf");

        // The font is loaded from assets as fonts/<family>.ttf, so the theme's family name must
        // match a bundled file; Typeface.createFromAsset throws if the asset is missing.
        tvTitle.setTypeface(typeface);
        // The size is applied in dip units, so the theme's title size scales with screen density
        // instead of being raw pixels.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, primaryFontSize);
    }

    /**
     * Called only from startRecordingIfResumed, under the activity lock. When mStartRecording is
     * true it starts a take and flips the flag, so a second call takes the stop path.
     */
    private void onRecord() {
        if (mStartRecording) {
            startRecording();
            mStartRecording = !mStartRecording;
        } else {
            stopRecording();
        }
    }

    /**
     * Builds a file name per take from the current epoch milliseconds; for example 123456789 gives
     * recording_123456789.m4a. The file goes in the app files directory on Android 13 and later,
     * and at the external storage root before that. This runs off the UI thread, which is why a
     * failure is reported through runOnUiThread.
     */
    private void startRecording() {
        Date date = new Date();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mFileName = getFilesDir().getAbsolutePath();
            mFileName += "/recording_" + (date.getTime()) + ".m4a";
        } else {
            mFileName = Environment.getExternalStorageDirectory().getAbsolutePath();
            mFileName += "/recording_" + (date.getTime()) + ".m4a";
        }
        // The flags are reset for each take so a previous take's result does not carry into this
        // one.
        isRecordingEmpty = true;
        isRecordingLongerThanFiveSeconds = false;

        // The output file is set before prepare, and prepare runs before start.
        mRecorder = ExtAudioRecorder.getInstanse(true);
        mRecorder.setOutputFile(mFileName);
        mRecorder.prepare();

        secondsUserIsSpeaking = 0;
        try {
            mRecorder.start();
            // The wave view receives the recorder, the send button and the start flag (still true
            // here, because onRecord flips it only after this method returns); then its dismiss
            // timer starts the countdown.
            taCountDownWaveView.setRecorder(mRecorder);
            taCountDownWaveView.setSendButton(mSendButton);
            taCountDownWaveView.setStartRecording(mStartRecording);
            taCountDownWaveView.getDismissTimer().start();
        } catch (final Exception e){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showErrorMessage();
                }
            });
        }
    }

    /**
     * The dialog is not cancelable, so OK, which finishes the activity, is the only way out.
     */
    private void showErrorMessage(){
        AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
        builder.setMessage(getString(R.string.record_audio_failed_retry))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Ends a take by calling the dismiss timer's onFinish directly instead of waiting for the
     * timer to run out.
     */
    private void stopRecording() {
        taCountDownWaveView.getDismissTimer().onFinish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the remaining steps still run in this
        // call and tear down the prompt audio, the instruction thread and the recorder.
        super.onBackPressed();
        AlertsManager.getInstance().stopAndClearPlayer();
        continueThread = false;
        // Interrupting wakes the thread from its timed wait, and the cleared continueThread flag
        // then stops it from enabling send or recording. If the permission chain never started the
        // thread, isAlive is false and nothing is interrupted.
        if(thread.isAlive()) {
            thread.interrupt();
        }
        // If the send handler already restored the music, the cleared static flags make this call
        // do nothing.
        continueMusicIfPaused();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        // The null check covers a wave view without a timer; cancelling stops the countdown from
        // running on after the screen is left.
        if (taCountDownWaveView.getDismissTimer() != null) {
            taCountDownWaveView.getDismissTimer().cancel();
        }
    }

    /**
     * Sets up the window and views, pauses music, builds the instruction thread without starting
     * it, and begins the permission chain. checkAndStartThread starts the thread later, once every
     * permission in the chain is granted.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags keep the screen on and let the screen appear over the lock screen, so a
        // report can be recorded without unlocking.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.activity_voice_record);
        am = (AudioManager) TAContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        currentLocation = CurrentLocation.getInstance().getCurrentLocation();

        // The first onRecord call must start a recording.
        mStartRecording = true;
        Date date = new Date();

        rlProgressBar = (RelativeLayout) findViewById(R.id.rl_progress_bar);
        mSendButton = (ImageView) findViewById(R.id.btn_send);
        // Send stays disabled until the instruction thread has played its prompt and finished
        // waiting.
        mSendButton.setEnabled(false);
        mCancelButton = (ImageView) findViewById(R.id.btn_cancel);
        // Cancel logs the event, stops any prompt audio, then runs the same teardown as the back
        // button.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickStreamV2.logEvent("Report Traffic - [Cancel Call To Report]");
                AlertsManager.getInstance().stopAndClearPlayer();
                onBackPressed();
            }
        });
        taCountDownWaveView = (TACountDownWaveView) findViewById(R.id.iv_count_down);
        secondsUserIsSpeaking = 0;

        // Send stops and releases the recorder, cancels the countdown and resets its label, checks
        // whether enough speech was captured, then starts the upload with a fresh retry count.
        mSendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClickStreamV2.logEvent("Report Traffic - [Send Call To Report]");
                continueMusicIfPaused();
                if (mRecorder != null) {
                    // The recorder is released but not nulled here; the upload reads the recording
                    // by its file path, not through the recorder.
                    mRecorder.stop();
                    mRecorder.release();
                }
                if (taCountDownWaveView.getDismissTimer() != null) {
                    taCountDownWaveView.getDismissTimer().cancel();
                }
                taCountDownWaveView.setText(getString(R.string.TIME_REMAINING) + ": 30 s");
                // With the default minimum of 3, a take with 5 speaking seconds clears
                // isRecordingEmpty while 2 seconds leaves it true; the upload runs in both cases.
                if (secondsUserIsSpeaking >= TAConfigurations.getInt("VoiceRecordMinimumSecondsSpeaking", 3)) {
                    isRecordingEmpty = false;
                }
                mStartRecording = !mStartRecording;
                Logger.d("voicerecording", "secondsUserIsSpeaking = " + secondsUserIsSpeaking);
                Logger.d("voicerecording", "isRecordingEmpty = " + isRecordingEmpty);
                Logger.d("voicerecording", "isRecordingLongerThanFiveSeconds = " + isRecordingLongerThanFiveSeconds);
                Logger.d("voicerecording", "isRecordingEmpty = " + isRecordingEmpty);
                Logger.d("voicerecording", "isRecordingLongerThanFiveSeconds = " + isRecordingLongerThanFiveSeconds);
                retryTime = 0;
                sendMp3ToServer();
            }
        });
        // Runs on the UI thread and, when music is playing, sleeps for a second inside
        // pauseMusicIfPlaying before checking the result.
        pauseMusicIfPlaying();
        // synchronized(this) inside the Runnable locks the Runnable itself, not the activity, so
        // wait(waitTime) acts as a timed pause that the interrupt from onBackPressed can end
        // early.
        thread = new Thread(new Runnable() {
            public void run() {
                continueThread = true;
                synchronized (this) {
                    // With the default count 0 and maximum 1, the first visit plays the long
                    // description and raises the stored count to 1, and later visits play the
                    // short one. A larger PlayLongVoiceRecordDescriptionCountMax plays the long
                    // version that many times.
                    if (TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCount", 0) < TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCountMax", 1)) {
                        // Play long description
                        waitTime = 8000;
                        AlertsManager.getInstance().stopAndClearPlayer();
                        // French or Spanish clips play only when the multilanguage feature is on
                        // and the default locale's language starts with fr or es; otherwise the
                        // default clips play.
                        if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("fr")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_long_fr_v5.mp3"));
                        } else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("es")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_long_es_v5.mp3"));
                        } else {
                            AlertsManager.getInstance().processMp3(new Mp3("leaveustraffictip_long.mp3"));
                        }
                        // The count is written back through TAConfigurations, so the next pass
                        // through this check compares the incremented value.
                        TAConfigurations.setInt("PlayLongVoiceRecordDescriptionCount", TAConfigurations.getInt("PlayLongVoiceRecordDescriptionCount", 0) + 1);
                    } else {
                        // Play short description
                        waitTime = 4000;
                        AlertsManager.getInstance().stopAndClearPlayer();
                        if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("fr")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_short_fr_v5.mp3"));
                        } else if (TAConfigurations.getBoolean("enable_feature_support_multilanguage", false) && Locale.getDefault().getLanguage().startsWith("es")) {
                            AlertsManager.getInstance().processMp3(new Mp3("rs_julie_leaveustraffictip_short_es_v5.mp3"));
                        } else {
                            AlertsManager.getInstance().processMp3(new Mp3("leaveustraffictip_short.mp3"));
                        }
                    }

                    //play beep
                    AlertsManager.getInstance().processMp3(new Mp3(TAConfigurations.getString("VoiceRecordBeepMp3", "beep-9.mp3")));
                    // The beep is queued after the description. The wait gives both clips time to
                    // play before recording starts, and it is skipped if back was already pressed.
                    if (continueThread) {
                        try {
                            wait(waitTime);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Each step checks continueThread again, because back may be pressed during
                    // the wait.
                    if (continueThread) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views must be changed on the main thread, so enabling send is
                                // posted there.
                                mSendButton.setEnabled(true);
                            }
                        });
                    }
                    if (continueThread) {
                        // Recording starts on this background thread, or is deferred through
                        // recordPending if the activity is paused at this moment.
                        startRecordingIfResumed();
                    }
                }
            }
        });

        // Starts the permission chain: microphone, then media audio on Android 13+ or external
        // storage before it, then Bluetooth connect on Android 12+. Each grant calls the next step
        // and the last one starts the thread. A denial ends the chain, leaving send disabled and
        // nothing recorded.
        requestRecordAudioPermission();

        // Must run after the buttons are looked up above, since it styles them.
        setupWidgets();
        // Applies the sizes for the starting orientation; onConfigurationChanged applies them
        // again on later changes.
        adjustOrientationLayout(getResources().getConfiguration());
    }

    /**
     * Android 13+ step for READ_MEDIA_AUDIO; on earlier versions it does nothing. A grant moves on
     * to Bluetooth. Otherwise it makes the same three-way choice as the microphone step: rationale
     * dialog, direct request, or a dialog pointing to app settings.
     */
    private void requestNewRecordAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request audio media permission
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // A rationale is offered after a plain denial. The dialog's OK asks again, and the
                // flag is set so a later permanent denial can be recognised.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_AUDIO)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                    builder.setMessage(getString(R.string.request_new_record_audio_explanation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                            new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                                            MY_PERMISSIONS_REQUEST_NEW_RECORD_AUDIO);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    explainedReadAudio = true;
                } else {
                    // If no explanation has been shown, this is the first ask and the system
                    // prompt is requested directly. After an explanation, a missing rationale
                    // means the user blocked further prompts and only settings can grant the
                    // permission.
                    if (!explainedReadAudio) {
                        ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                new String[]{Manifest.permission.READ_MEDIA_AUDIO},
                                MY_PERMISSIONS_REQUEST_NEW_RECORD_AUDIO);
                    } else {
                        // " Go to Setting / Settings / Your app / Permissions give permission to the app to use the feature."
                        AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                        builder.setMessage(getString(R.string.request_record_audio_confirmation))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        gotoAppPermissionSetting();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
            else {
                // Sets microphoneEnabled again; it is already true when reached from the
                // microphone step.
                microphoneEnabled = true;
                requestBluetoothPermission();
            }
        }
    }

    /**
     * First step of the permission chain. Its explanation flag is kept on the application object,
     * unlike the other steps' flags, so it carries over to later instances of this activity.
     */
    private void requestRecordAudioPermission() {
        // Request microphone permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                builder.setMessage(getString(R.string.request_record_audio_explanation))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                        new String[]{Manifest.permission.RECORD_AUDIO},
                                        MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                MyApplication.getInstance().setShowedPermissionExplanation(true);
            } else {
                if (!MyApplication.getInstance().isShowedPermissionExplanation()) {
                    ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            MY_PERMISSIONS_REQUEST_RECORD_AUDIO);
                } else {
                    // " Go to Setting / Settings / Your app / Permissions give permission to the app to use the feature."
                    AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                    builder.setMessage(getString(R.string.request_record_audio_confirmation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    gotoAppPermissionSetting();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null);
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        } else {
            microphoneEnabled = true;
            // Android 13+ asks for READ_MEDIA_AUDIO and earlier versions ask for
            // WRITE_EXTERNAL_STORAGE, matching where startRecording writes the file on each
            // version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestNewRecordAudioPermission();
            } else {
                requestStoragePermission();
            }

        }
    }

    /**
     * Storage step before Android 13. A grant moves on to Bluetooth; otherwise it shows a
     * rationale, makes a first request or points to settings, as in the microphone step.
     */
    private void requestStoragePermission() {
        // Request storage permission
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                builder.setMessage(getString(R.string.request_storage_explanation))
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_STORAGE);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                explainedStorage = true;
            } else {
                if (!explainedStorage) {
                    ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORAGE);
                } else {
                    // " Go to Setting / Settings / Your app / Permissions give permission to the app to use the feature."
                    AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                    builder.setMessage(getString(R.string.request_storage_confirmation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    gotoAppPermissionSetting();
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), null);
                    ;
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        } else {
            requestBluetoothPermission();
        }
    }

    /**
     * Last step. On Android 12+ it requires BLUETOOTH_CONNECT; below that, or when the permission
     * is already granted, it sets storageEnabled and tries to start the thread.
     */
    private void requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request bluetooth permission
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_CONNECT)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                    builder.setMessage(getString(R.string.request_bluetooth_explanation))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                            new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                                            MY_PERMISSIONS_REQUEST_BLUETOOTH_CONNECT);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    explainedBluetooth = true;
                } else {
                    if (!explainedBluetooth) {
                        ActivityCompat.requestPermissions(VoiceRecorderActivity.this,
                                new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                                MY_PERMISSIONS_REQUEST_BLUETOOTH_CONNECT);
                    } else {
                        // " Go to Setting / Settings / Your app / Permissions give permission to the app to use the feature."
                        AlertDialog.Builder builder = new AlertDialog.Builder(VoiceRecorderActivity.this);
                        builder.setMessage(getString(R.string.request_bluetooth_explanation))
                                .setCancelable(false)
                                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        gotoAppPermissionSetting();
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), null);
                        ;
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            } else {
                storageEnabled = true;
                checkAndStartThread();
            }
        } else {
            storageEnabled = true;
            checkAndStartThread();
        }
    }

    /**
     * Opens this app's details page in system settings through a package: URI, where the user can
     * grant permissions that no longer prompt.
     */
    private void gotoAppPermissionSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Single gate in front of thread.start. Every grant path calls it, so the thread starts when
     * the second of the two flags becomes true.
     */
    private void checkAndStartThread() {
        if (microphoneEnabled && storageEnabled) {
            thread.start();
        }
    }

    /**
     * Uses MediaStore.createWriteRequest to ask for write access to the audio item with id 24 on
     * the volume named recording. It stores the Uri string minus its first nine characters as
     * mFileName; since "content:/" is nine characters, the stored value begins with the slash
     * before the authority. The answer arrives in onActivityResult under
     * MY_NEW_PERMISSIONS_REQUEST_STORAGE.
     */
    private void requestNewStoragePermission() {
        ArrayList<Uri> uriList = new ArrayList<>();
        Uri sountCollections = MediaStore.Audio.Media.getContentUri("recording", 24L);
        uriList.add(sountCollections);
        String tmpFileName = sountCollections.toString();
        mFileName = tmpFileName.substring(9);
        PendingIntent pendingIntent = MediaStore.createWriteRequest(getContentResolver(), uriList);

        try {
            // A SendIntentException is swallowed, so no result arrives and storageEnabled is left
            // unchanged.
            startIntentSenderForResult(pendingIntent.getIntentSender(), MY_NEW_PERMISSIONS_REQUEST_STORAGE,
                    null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the MediaStore write request; a cancelled or refused dialog leaves
        // storageEnabled false.
        if(requestCode == MY_NEW_PERMISSIONS_REQUEST_STORAGE){
            if(resultCode == Activity.RESULT_OK){
                storageEnabled = true;
                checkAndStartThread();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Each case continues the chain only when the first result is a grant. An empty array
        // means the request was cancelled; cancellation or denial leaves the thread unstarted.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    microphoneEnabled = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestNewRecordAudioPermission();
                    }
                    else{
                        requestStoragePermission();
                    }
                }
                return;
            }

            case MY_PERMISSIONS_REQUEST_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestBluetoothPermission();
                }
                return;
            }

            // A media-audio grant moves on to Bluetooth on Android 13 and later.
            case MY_PERMISSIONS_REQUEST_NEW_RECORD_AUDIO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    microphoneEnabled = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestBluetoothPermission();
                    }
                    else{
                        requestStoragePermission();
                    }
                }
                break;

            case MY_PERMISSIONS_REQUEST_BLUETOOTH_CONNECT:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A Bluetooth grant is the last step; it sets storageEnabled, the flag
                    // checkAndStartThread is waiting on.
                    storageEnabled = true;
                    checkAndStartThread();
                }
                break;
        }
    }

    /**
     * Uploads mFileName as audio/m4a to a URL built from base_url, app_identifier, the upload path
     * and the API key as a query parameter, with latitude, longitude and report time as form
     * fields. The progress overlay stays visible until a reply, and retries call this method again
     * with the same file.
     */
    private void sendMp3ToServer() {
        String serverUrl = TAConfigurations.getString("base_url", "https://api.traffic.example/ext_api/")
                + TAConfigurations.getString("app_identifier", "") + APIResource.URL_UPLOAD_VOICE_FILE + "?"
                + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        Map<String, String> map = new HashMap<String, String>();
        map.put(APIResource.KEY_LATITUDE, String.valueOf(currentLocation.getLatitude()));
        map.put(APIResource.KEY_LONGITUDE, String.valueOf(currentLocation.getLongitude()));
        // Report time is in whole seconds; for example 1500123 ms becomes 1500.
        map.put(APIResource.KEY_REPORTING_TIME, String.valueOf(System.currentTimeMillis() / 1000));
        rlProgressBar.setVisibility(View.VISIBLE);
        ServerDelegate.uploadVoiceFile(
                serverUrl,
                mFileName,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the overlay on any failure. The error path never re-uploads,
                        // unlike a non-success reply.
                        rlProgressBar.setVisibility(View.GONE);
                        String errorMessage = null;
                        if (error != null) {
                            Log.d(LOG_TAG, "Error: " + error.getMessage());
                            errorMessage = error.getMessage();
                            // If there is an HTTP response, its body decoded as UTF-8 is shown in
                            // a toast and, when Volley gave no message, used as the log text.
                            // Without a response, a generic network-error toast is shown.
                            if (error.networkResponse != null) {
                                try {
                                    String jsonString =
                                            new String(error.networkResponse.data,
                                                    "utf-8");
                                    if (errorMessage == null || errorMessage.isEmpty()) {
                                        errorMessage = jsonString;
                                    }
                                    ToastHelper.showShortDurationToast(getApplicationContext(), jsonString);
                                } catch (JsonSyntaxException | UnsupportedEncodingException e) { }
                            } else {
                                ToastHelper.showShortDurationToast(getApplicationContext(), getString(R.string.network_error_retry));
                            }
                        }
                        // When no message is available, the log text falls back to Timeout for a
                        // TimeoutError and to Network issue otherwise, including when error itself
                        // is null.
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            Utilities.writeReportLogToFile(VoiceRecorderActivity.this, errorMessage);
                        } else {
                            if (error instanceof TimeoutError){
                                Utilities.writeReportLogToFile(VoiceRecorderActivity.this, "Timeout");
                            } else{
                                Utilities.writeReportLogToFile(VoiceRecorderActivity.this, "Network issue");
                            }
                        }
                    }
                },
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        // Runs when the upload gets a reply body. A body that is not valid JSON
                        // parses to null and counts as a failed status.
                        if (response != null) {
                            Log.d(LOG_TAG, "send voice result:" + response);
                            try {
                                CallToReportResponse jsonOutput = null;
                                try {
                                    jsonOutput = new Gson().fromJson(response, CallToReportResponse.class);
                                } catch (JsonSyntaxException e) {
                                }
                                // Resends while fewer than two retries have run and the status is
                                // missing or not Success (case-insensitive). Trace with three
                                // failing replies: retryTime goes from 0 to 1 and from 1 to 2,
                                // with a resend each time; the third reply falls through with
                                // retryTime 2, so one send tap makes at most three uploads.
                                if (retryTime < 2 && (jsonOutput == null || jsonOutput.getStatus() == null || !jsonOutput.getStatus().equalsIgnoreCase("Success"))) {
                                    retryTime++;
                                    sendMp3ToServer();
                                    return;
                                }
                                // Logs whenever two retries were used, even if the third reply
                                // succeeded; proc_msg is preferred over the raw body.
                                if (retryTime >= 2) {
                                    if (jsonOutput != null && jsonOutput.getProc_msg() != null) {
                                        Utilities.writeReportLogToFile(VoiceRecorderActivity.this, jsonOutput.getProc_msg());
                                    } else {
                                        Utilities.writeReportLogToFile(VoiceRecorderActivity.this, response);
                                    }
                                }

                                // From here the same steps run whether or not the last reply was a
                                // success: the local file is deleted, a sent toast is shown, the
                                // overlay is hidden and the screen closes.
                                if (mFileName != null) {
                                    File file = new File(mFileName);
                                    file.delete();
                                }
                                ToastHelper.showShortDurationToast(getApplicationContext(), getString(R.string.Voice_message_sent));
                                rlProgressBar.setVisibility(View.GONE);
                                finish();
                                ;
                            } catch (Exception e) {
                                // Any exception in this handler is printed, and the screen stays
                                // open with the overlay still shown.
                                e.printStackTrace();
                            }
                        }
                    }
                },
                map,
                "audio/m4a");
    }

    /**
     * Releases the recorder and cancels the countdown whenever the screen leaves the foreground,
     * so a take in progress ends here. isPaused is set under the activity lock so that
     * startRecordingIfResumed, running on the instruction thread, reads it consistently.
     */
    @Override
    public void onPause() {
        super.onPause();
        ClickStreamV2.onPauseSession(this);
        synchronized (this) {
            isPaused = true;
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }

        if (taCountDownWaveView.getDismissTimer() != null) {
            taCountDownWaveView.getDismissTimer().cancel();
        }
    }

    @Override
    protected void onResume() {
        // Clears isPaused and reads and clears recordPending in one locked step, so a deferred
        // recording is picked up once.
        super.onResume();
        TAContext.setCurrentActivity(this);
        AdManager.setupAd(this);
        ClickStreamV2.onResumeSession(this);
        boolean resumeRecording;
        synchronized (this) {
            isPaused = false;
            resumeRecording = recordPending;
            recordPending = false;
        }
        if (resumeRecording) {
            // Starts the deferred recording on a new background thread instead of the UI thread,
            // the same way the instruction thread calls it.
            new Thread(new Runnable() {
                public void run() {
                    startRecordingIfResumed();
                }
            }).start();
        }
    }

    /**
     * Shared by the instruction thread and onResume. Under the activity lock it marks a recording
     * pending when the sequence is still live but paused, and calls onRecord when it is live and
     * visible. For example, if the user leaves during the 8-second wait, this finds isPaused true
     * and sets recordPending, and onResume later starts the take.
     */
    private void startRecordingIfResumed() {
        synchronized (this) {
            recordPending = continueThread && isPaused;
            if (continueThread && !isPaused) {
                onRecord();
            }
        }
    }

    /**
     * Undoes whichever action pauseMusicIfPlaying took: a togglepause broadcast if playback was
     * paused, or unmuting STREAM_MUSIC if it was muted. The flag is cleared first, so a second
     * call, such as back after send, does nothing.
     */
    private static void continueMusicIfPaused() {
        if (isMusicPaused) {
            isMusicPaused = false;
            // resume playback
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "togglepause");
            TAContext.getAppContext().sendBroadcast(i);
            Logger.d("musictag", "music unpaused");
        } else if (isMusicMuted) {
            isMusicMuted = false;
            am.setStreamMute(AudioManager.STREAM_MUSIC, false);
            Logger.d("musictag", "music unmuted");
        }
    }

    /**
     * Broadcasts a pause command to the music service, waits a second, then checks whether music
     * is still active; if it is, the player ignored the command and the music stream is muted
     * instead. The flag that gets set records which route was taken. Nothing happens when music is
     * idle or already paused or muted by this code.
     */
    private static void pauseMusicIfPlaying() {
        if (am.isMusicActive() && !isMusicMuted && !isMusicPaused) {
            // pause playback
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            TAContext.getAppContext().sendBroadcast(i);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (am.isMusicActive()) {
                isMusicMuted = true;
                am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                am.setStreamMute(AudioManager.STREAM_MUSIC, true);
                Logger.d("musictag", "music muted");
            } else {
                isMusicPaused = true;
                Logger.d("musictag", "music paused");
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the orientation sizes again whenever this running instance gets a configuration
        // change.
        adjustOrientationLayout(newConfig);
    }

    /**
     * Landscape gives the countdown view radius 210 and text size 30; any other orientation gives
     * 350 and 50. Exceptions from the view are printed and ignored.
     */
    private void adjustOrientationLayout(Configuration config) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int pixelsHeight = metrics.heightPixels;
        int pixelsWidth = metrics.widthPixels;
        float density = metrics.density;

        try {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                taCountDownWaveView.setRadius(210);
                taCountDownWaveView.setTextSize(30);
            } else {
                taCountDownWaveView.setRadius(350);
                taCountDownWaveView.setTextSize(50);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These feature, theme and brand change hooks do nothing on this screen.
     */
    @Override
    protected void onFeatureChanged() {

    }

    @Override
    protected void onThemeChanged() {

    }

    @Override
    protected void onBrandInfoChanged() {

    }

}
