/*
 * Runs the app's audio alert queue and its location tracking from the main screen. An alert passed
 * to speakOut is checked against recently played alerts, added to the shared queue in
 * MyApplication, and played from its head. Each alert is first fetched as IVR audio over HTTP and
 * played from a local file; when that cannot be fetched or played, its description is spoken by
 * TTS instead. Radio playback is paused while an alert plays and resumed afterwards unless the
 * user paused it. Location updates come either from a bound LocationUpdatesService or from
 * background WorkManager work, depending on which location permissions are granted.
 */
package com.zenneren.mobile.ta.android;

import android.Manifest;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.BackoffPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.LocationWork;
import com.zenneren.mobile.ta.android.managers.NewLocationManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.InputStreamVolleyRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the TTS init listener, the Maps SDK init callback and the permission result receiver, so
 * it can speak alerts and react to permission changes.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {

    // Playback
    private MediaPlayer mediaPlayer;
    /**
     * Engine used by speakTTS, the fallback path for alerts that have no usable IVR audio.
     */
    private TextToSpeech tts;
    /**
     * Radio player that alert playback pauses and later restarts. Methods here mark
     * radioPlaybackStatus 1 when it plays and 2 when it is paused.
     */
    private MediaPlayer radioMediaPlayer;

    // Location Update
    private LocationUpdatesService mService = null;
    /**
     * Set true only in onServiceConnected and false in onServiceDisconnected, so it follows the
     * binding and not the bindService call.
     */
    private boolean mBound = false;
    private MyReceiver myReceiver;

    /**
     * History of alerts played recently, used by allowAnnouncement to suppress repeats. It is
     * separate from MyApplication's audioAlertElementArray, which holds the playback queue.
     */
    private ArrayList<AudioAlertElement> audioAlertElements = new ArrayList<>();

    /**
     * Not null only while bound. stopMyReceiver tests it so that it never unbinds twice.
     */
    private ServiceConnection mServiceConnection = null;
    /**
     * Location permission level: 0 none, 1 fine only, 2 fine plus background. The value -1 means
     * startLocationManager has not set a baseline yet, and the change handler ignores calls until
     * then.
     */
    private int currentLocationPermissionStatus = -1;
    private MediaPlayer travelSafelyplayer;
    private RelativeLayout rlLayoutAlertPage;

    // Download the IVR audio of the alert, falling back to TTS when no IVR audio can be fetched
    private void getIVRAudioFile(AudioAlertElement element) {
        // An audio URL already on the element is used as given. An IVR URL is built only when that
        // URL is absent or empty.
        String audioUrl = element.getAudioUrl();
        if (audioUrl == null || audioUrl.isEmpty()) {
            // An IVR URL needs both the configured template and an alert id. Without either, the
            // queue head goes straight to TTS on tunnel 1, and IVR is skipped.
            if (TAConfigurations.getString("ivr_url", "").isEmpty() || element.getAlertID() == null
                    || element.getAlertID().isEmpty()) {
                if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                    MyApplication.getInstance().alertPlaybackTunnel = 1;
                    speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
                }
                return;
            }
            // The template's %s takes the alert id. If "ivr_url" were missing, the "%s" default
            // would make the URL just the id, but the check above already returns in that case.
            audioUrl = String.format(TAConfigurations.getString("ivr_url", "%s"), element.getAlertID());
            // Elements with cluster group 91 use the formatted URL unchanged. Every other element
            // gets language data added.
            if (element.getClustergroup() != 91) {
                if (audioUrl.contains("$<lang_code>")) {
                    // The placeholder becomes the current language code, and "-" plus the default
                    // country is appended to the end of the URL. For example, the template
                    // "x/%s/$<lang_code>" with id "A1", language "fr" and country "ca" gives
                    // "x/A1/fr-ca".
                    audioUrl = audioUrl.replace("$<lang_code>", Utilities.getCurrentLanguageCode()) + "-"
                            + TAConfigurations.getString("DefaultCountry", "ca");
                } else {
                    // Templates without the placeholder get a fixed query parameter appended
                    // exactly as written here.
                    audioUrl = audioUrl + "&langauge=en-ca";
                }
            }
        }
        if (audioUrl != null && !audioUrl.isEmpty()) {
            // Runs asynchronously on the app's shared request queue. The response is written to
            // ivr_audio.mp3, and playIVRAudio then reads that same file.
            InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, audioUrl, response -> {
                if (response != null) {
                    try {
                        // A failure to write or to start playback is only logged, and the queue is
                        // not advanced.
                        Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(), response, "ivr_audio.mp3", true);
                        playIVRAudio();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, error -> {
                Logger.e("ivr", "Get ivr audio failed:" + error.toString());
                // On a network error the current head falls back to TTS, and tunnel 1 marks that
                // the next player error should drop the alert instead of retrying.
                if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                    MyApplication.getInstance().alertPlaybackTunnel = 1;
                    speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
                }
            }, null);
            // Timeout of 500000 ms with one retry and a backoff multiplier of 1.0. A slow audio
            // server therefore delays the fallback to TTS for a long time.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    // Play TTS voice
    private void playTTSAudio() {
        try {
            // Only a radio that is actually playing is paused and marked 2. This tells the later
            // resume logic that the alert caused the pause.
            if (radioMediaPlayer != null && radioMediaPlayer.isPlaying()) {
                radioMediaPlayer.pause();
                MyApplication.getInstance().radioPlaybackStatus = 2;
                refreshRadioButton();
            }

            // Plays the file that TTS synthesized into the app's private files directory.
            File mp3File = this.getFileStreamPath("tts_audio.mp3");
            Logger.d("TTS", "play tts audio file name:" + mp3File.getAbsolutePath());
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // reset returns the player to its idle state. Only in that state does setDataSource
            // accept a new file, so a player that has finished or stopped can be reused.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mp3File.getAbsolutePath());
            // Synchronous prepare. A missing or damaged file throws here and goes to the catch
            // below.
            mediaPlayer.prepare();

            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // When TTS playback fails, the head alert is dropped, since there is no further
            // fallback, and playIncidentAlert moves on to the next alert.
            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().audioAlertElementArray.remove(0);
            } else {
                // With an empty queue, the stop broadcast and the radio restore run only when a
                // radio player exists. playIncidentAlert below then repeats the stop and restore
                // work for the empty queue.
                if (radioMediaPlayer != null) {
                    MyApplication.getInstance().alertPlaybackStatus = 0;
                    broadcastStopAlert();
                    if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                        if (radioMediaPlayer != null) {
                            radioMediaPlayer.start();
                        }
                        MyApplication.getInstance().radioPlaybackStatus = 1;
                        refreshRadioButton();
                    }
                }
            }
            playIncidentAlert();
            refreshAudioPlaybackButtons();
        }
    }

    /**
     * Keeps both the drive-mode and map-view controls in line with alertPlaybackStatus.
     */
    private void refreshAudioPlaybackButtons() {
        refreshDriveModePlayBackButtons();
        refreshMapViewPlaybackButtons();
    }

    private void playIVRAudio() {
        try {
            if (radioMediaPlayer != null && radioMediaPlayer.isPlaying()) {
                radioMediaPlayer.pause();
                MyApplication.getInstance().radioPlaybackStatus = 2;
                refreshRadioButton();
            }

            // Reads the file that the IVR request wrote into the same private files directory.
            File mp3File = this.getFileStreamPath("ivr_audio.mp3");
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mp3File.getAbsolutePath());
            mediaPlayer.prepare();

            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            // When IVR playback fails, the same head alert is retried through TTS rather than
            // being dropped. Dropping happens only after TTS also fails.
            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                MyApplication.getInstance().alertPlaybackTunnel = 1;
                speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
            } else {
                if (radioMediaPlayer != null) {
                    MyApplication.getInstance().alertPlaybackStatus = 0;
                    broadcastStopAlert();
                    if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                        if (radioMediaPlayer != null) {
                            radioMediaPlayer.start();

                        }
                        MyApplication.getInstance().radioPlaybackStatus = 1;
                        refreshRadioButton();
                    }
                }
            }
        }
    }

    // Start speaking or playing the sound depending on how long the chain is.
    private void playIncidentAlert() {
        // The head of the queue is always the alert being played. Status becomes 1 and tunnel 0
        // before the download starts, so a player error during IVR playback is routed to the TTS
        // fallback.
        if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
            MyApplication.getInstance().alertPlaybackTunnel = 0;
            MyApplication.getInstance().alertPlaybackStatus = 1;
            getIVRAudioFile(MyApplication.getInstance().audioAlertElementArray.get(0));
        } else {
            // Queue empty: playback ends, listeners are told to stop, and the radio restarts only
            // if it is in the paused state 2.
            MyApplication.getInstance().alertPlaybackStatus = 0;
            broadcastStopAlert();
            if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                if (radioMediaPlayer != null) {
                    radioMediaPlayer.start();
                }
                MyApplication.getInstance().radioPlaybackStatus = 1;
                refreshRadioButton();
            }
        }
        refreshAudioPlaybackButtons();
    }

    // Pause incident alert
    public void pauseIncidentAlert() {
        // The player is paused, not stopped, so resumeIncidentAlert can continue from the same
        // position.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        MyApplication.getInstance().alertPlaybackStatus = 2;
        refreshAudioPlaybackButtons();

        // While the alert is paused, a radio the alert had paused starts again, unless the user
        // paused the radio themselves. In that case it stays paused.
        if (MyApplication.getInstance().radioPlaybackStatus == 2) {
            if (MyApplication.getInstance().userPausedRadio) {
                if (radioMediaPlayer != null) {
                    radioMediaPlayer.pause();
                    MyApplication.getInstance().radioPlaybackStatus = 2;
                    refreshRadioButton();
                    return;
                }
            } else {
                if (radioMediaPlayer != null) {
                    // Play Again
                    radioMediaPlayer.start();
                    MyApplication.getInstance().radioPlaybackStatus = 1;
                    refreshRadioButton();
                }
            }
        }
    }

    // Resume incident alert
    public void resumeIncidentAlert() {
        // The radio is paused again before the alert resumes, so the two never play over each
        // other.
        if (radioMediaPlayer != null && radioMediaPlayer.isPlaying()) {
            radioMediaPlayer.pause();
            MyApplication.getInstance().radioPlaybackStatus = 2;
            refreshRadioButton();
        }

        if (mediaPlayer != null) {
            // start here resumes from the paused position. If nothing was prepared, start is
            // called on a player that is not ready.
            mediaPlayer.start();
        }
        MyApplication.getInstance().alertPlaybackStatus = 1;
        refreshAudioPlaybackButtons();
    }

    // Stop speaking or playing the sound and clear the queued alerts.
    public void stopIncidentAlert() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        // Clearing the queue means a completion callback that arrives later finds it empty and
        // goes down the stop path.
        MyApplication.getInstance().audioAlertElementArray.clear();

        MyApplication.getInstance().alertPlaybackStatus = 0;
        broadcastStopAlert();
        refreshAudioPlaybackButtons();
        // Same radio restore rule as pause: restart it unless the user paused it.
        if (MyApplication.getInstance().radioPlaybackStatus == 2) {
            if (MyApplication.getInstance().userPausedRadio) {
                if (radioMediaPlayer != null) {
                    radioMediaPlayer.pause();
                    MyApplication.getInstance().radioPlaybackStatus = 2;
                    refreshRadioButton();
                    return;
                }
            } else {
                if (radioMediaPlayer != null) {
                    radioMediaPlayer.start();
                    MyApplication.getInstance().radioPlaybackStatus = 1;
                    refreshRadioButton();
                }
            }
        }
    }

    //Play next incident alert
    public void playNextIncidentAlert() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        // The head is removed first, so playIncidentAlert starts the following alert. With an
        // empty queue it ends playback and restores the radio.
        if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
            MyApplication.getInstance().audioAlertElementArray.remove(0);
        }

        playIncidentAlert();
    }

    // Stop all media player
    private void stopAllMediaPlayer() {
        // Each player is stopped only while playing. A player that is paused or null is left
        // alone.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (radioMediaPlayer != null && radioMediaPlayer.isPlaying()) {
            radioMediaPlayer.stop();
        }
        if (travelSafelyplayer != null && travelSafelyplayer.isPlaying()) {
            travelSafelyplayer.stop();
        }
    }

    /**
     * Returns false when an alert with the same description, compared ignoring case, was played
     * within the configured interval. A null description is always allowed.
     */
    private boolean allowAnnouncement(String description) {
        if (description != null) {
            // Window in seconds, 120 by default.
            int allow_duplicated_announcement_content_interval_secs = TAConfigurations.getInt("allow_duplicated_announcement_content_interval_secs", 120);

            long now = System.currentTimeMillis() / 1000;
            // Walks backwards so that removing by index does not shift elements still to be
            // visited. Entries older than the window are removed for good, which keeps the history
            // small.
            for (int i = audioAlertElements.size() - 1; i >= 0; i--) {
                AudioAlertElement element = audioAlertElements.get(i);
                // For example, an entry played at 1000 s: at now=1100 the age is 100, which is not
                // above 120, so it is kept and a matching description is rejected. At now=1121 the
                // age is 121, so the entry is removed and the description is allowed again.
                if ((now - element.getPlayedTimestamp()) > allow_duplicated_announcement_content_interval_secs) {
                    audioAlertElements.remove(i);
                }
            }
            for (AudioAlertElement element : audioAlertElements) {
                if (description.equalsIgnoreCase(element.getDescription())) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The alert is broadcast even when it is null or a duplicate. force=true skips the duplicate
     * check but not the null check.
     */
    public void speakOut(AudioAlertElement lastAudioAlertElement, boolean force) {

        broadcastAlert(lastAudioAlertElement);

        if (lastAudioAlertElement != null && (force || allowAnnouncement(lastAudioAlertElement.getDescription()))) {
            // The timestamp is stamped in seconds, the same unit allowAnnouncement compares
            // against.
            lastAudioAlertElement.setPlayedTimestamp(System.currentTimeMillis() / 1000);
            audioAlertElements.add(lastAudioAlertElement);
            MyApplication.getInstance().lastAudioAlertElement = lastAudioAlertElement;

            // The shared player and its listeners are created once, on the first accepted alert.
            // Before that, the pause, resume and stop methods skip it as null.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Any playback error hides the alert page before the queue is advanced.
                        if (rlLayoutAlertPage != null) {
                            rlLayoutAlertPage.setVisibility(View.GONE);
                        }
                        // Tunnel 0 means IVR audio failed, so the same head is retried through
                        // TTS. Tunnel 1 means TTS audio failed, so the head is dropped and the
                        // next alert starts.
                        if (MyApplication.getInstance().alertPlaybackTunnel == 0) {
                            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                                MyApplication.getInstance().alertPlaybackTunnel = 1;
                                speakTTS(MyApplication.getInstance().audioAlertElementArray.get(0).getDescription());
                            } else {
                                if (radioMediaPlayer != null) {
                                    MyApplication.getInstance().alertPlaybackStatus = 0;
                                    broadcastStopAlert();
                                    if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                                        if (MyApplication.getInstance().userPausedRadio) {
                                            if (radioMediaPlayer != null) {
                                                radioMediaPlayer.pause();
                                                MyApplication.getInstance().radioPlaybackStatus = 2;
                                                refreshRadioButton();
                                            }
                                        } else {
                                            if (radioMediaPlayer != null) {
                                                radioMediaPlayer.start();
                                                MyApplication.getInstance().radioPlaybackStatus = 1;
                                                refreshRadioButton();
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                                MyApplication.getInstance().audioAlertElementArray.remove(0);
                                playIncidentAlert();
                            } else {
                                if (radioMediaPlayer != null) {
                                    MyApplication.getInstance().alertPlaybackStatus = 0;
                                    broadcastStopAlert();
                                    if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                                        if (MyApplication.getInstance().userPausedRadio) {
                                            if (radioMediaPlayer != null) {
                                                radioMediaPlayer.pause();
                                                MyApplication.getInstance().radioPlaybackStatus = 2;
                                                refreshRadioButton();
                                            }
                                        } else {
                                            if (radioMediaPlayer != null) {
                                                radioMediaPlayer.start();
                                                MyApplication.getInstance().radioPlaybackStatus = 1;
                                                refreshRadioButton();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Returning false means the error counts as not handled, so MediaPlayer
                        // also calls the completion listener below for this player.
                        return false;
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (rlLayoutAlertPage != null) {
                            rlLayoutAlertPage.setVisibility(View.GONE);
                        }
                        // On completion the finished head is removed. If the queue was already
                        // empty, playback stops and the radio is restored as in stopIncidentAlert.
                        if (MyApplication.getInstance().audioAlertElementArray.size() > 0) {
                            MyApplication.getInstance().audioAlertElementArray.remove(0);
                        } else {
                            if (radioMediaPlayer != null) {
                                MyApplication.getInstance().alertPlaybackStatus = 0;
                                broadcastStopAlert();
                                if (MyApplication.getInstance().radioPlaybackStatus == 2) {
                                    if (MyApplication.getInstance().userPausedRadio) {
                                        if (radioMediaPlayer != null) {
                                            radioMediaPlayer.pause();
                                            MyApplication.getInstance().radioPlaybackStatus = 2;
                                            refreshRadioButton();
                                        }
                                    } else {
                                        if (radioMediaPlayer != null) {
                                            radioMediaPlayer.start();
                                            MyApplication.getInstance().radioPlaybackStatus = 1;
                                            refreshRadioButton();
                                        }
                                    }
                                }
                            }
                        }
                        // Called in both cases. It plays the new head, or with an empty queue it
                        // broadcasts stop and restores a paused radio again.
                        playIncidentAlert();
                    }
                });
            }
            // Playback starts only when this alert is the only one queued and nothing is playing
            // or paused. Otherwise it waits its turn, and the completion listener reaches it
            // later.
            MyApplication.getInstance().audioAlertElementArray.add(lastAudioAlertElement);
            if (MyApplication.getInstance().audioAlertElementArray.size() == 1 && MyApplication.getInstance().alertPlaybackStatus == 0) {
                playIncidentAlert();
            }
            refreshAudioPlaybackButtons();
        }
    }

    /**
     * Stops TTS speech in progress. It does not touch the shared MediaPlayer or the queue.
     */
    public void stopTTS() {
        if (this.tts != null) {
            this.tts.stop();
        }
    }

    public void stopMyReceiver() {
        if (null != mServiceConnection) {
            // unbindService throws when the connection is not bound, so the connection is cleared
            // after unbinding to make repeat calls harmless.
            unbindService(mServiceConnection);
            mServiceConnection = null;
        }
        if (null != myReceiver) {
            // myReceiver is unregistered but not cleared, so startMyReceiver can register the same
            // instance again.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        }
    }

    public void startMyReceiver() {
        // On API 31 and above with background location granted, updates come from
        // NewLocationManager's broadcast and no service is bound. Otherwise the foreground
        // LocationUpdatesService is bound and its broadcast is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, new IntentFilter(NewLocationManager.getInstance(this).getActionBroadcast()));
        } else {
            mServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
                    // The service runs in the same process, so the binder can be cast to the local
                    // binder to reach the instance.
                    mService = binder.getService();
                    mBound = true;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    if (mService != null) {
                        // When the service is lost unexpectedly it is told to stop before the
                        // reference is dropped.
                        mService.stop();
                    }
                    mService = null;
                    mBound = false;
                }
            };
            // BIND_AUTO_CREATE creates the service if it is not already running. The receiver is
            // registered right away, before onServiceConnected.
            bindService(new Intent(this, LocationUpdatesService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
            LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, new IntentFilter(LocationUpdatesService.getActionBroadcast()));
        }
    }

    // Monitor the permission changes of Location
    private void locationPermissionChangedHandler() {
        // Ignored until startLocationManager has set a baseline, because transitions need a known
        // previous level.
        if (currentLocationPermissionStatus == -1) {
            return;
        }
        int newStatus;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Level 2 requires API 31 or above. On older releases, fine permission alone always
            // gives level 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                newStatus = 2;
            } else {
                newStatus = 1;
            }
        } else {
            newStatus = 0;
        }

        Logger.e("LocationWork", "currentLocationPermissionStatus:" + currentLocationPermissionStatus + ",new:" + newStatus);

        if (newStatus != currentLocationPermissionStatus) {
            switch (newStatus) {
                case 0:
                    // Losing all permission stops background work and the receiver only when
                    // coming from level 2. Coming from level 1, the service binding is left as it
                    // is.
                    if (currentLocationPermissionStatus == 2) {
                        stopAllWork();
                        stopMyReceiver();
                    }
                    break;
                case 1:
                    // Going from 2 to 1 cancels background work but keeps the receiver. Going from
                    // 0 to 1 starts the service path.
                    if (currentLocationPermissionStatus == 0) {
                        startMyReceiver();
                    } else if (currentLocationPermissionStatus == 2) {
                        stopAllWork();
                    }
                    break;
                case 2:
                    // Going from 0 to 2 starts both the receiver and background work. Going from 1
                    // to 2 adds work only, because a receiver is already running.
                    if (currentLocationPermissionStatus == 0) {
                        startMyReceiver();
                        startLocationWork();
                    } else if (currentLocationPermissionStatus == 1) {
                        startLocationWork();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // An unchanged level 1 registers and binds again on each call. For example, 1 to 1
            // calls startMyReceiver, while 2 to 2 does nothing.
            if (newStatus == 1) {
                startMyReceiver();
            }
        }

        // The level is stored after acting on it, so the next call compares against what this call
        // saw.
        currentLocationPermissionStatus = newStatus;
    }

    private void startLocationManager() {
        // Sets the baseline level that locationPermissionChangedHandler needs. A receiver is
        // started for levels 1 and 2, background work only for level 2.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startMyReceiver();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                startLocationWork();
                currentLocationPermissionStatus = 2;
            } else {
                currentLocationPermissionStatus = 1;
            }
        } else {
            currentLocationPermissionStatus = 0;
        }

        removeNotificationForLocationIfNeeded();
    }

    private void removeNotificationForLocationIfNeeded() {
        // Cancels notification id 9096 whenever background tracking is not active, that is at
        // levels 0 and 1.
        if (currentLocationPermissionStatus != 2) {
            Logger.d("Location", ">=26");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                Logger.d("Location", "cancel notification");
                manager.cancel(9096);
            }
        }
    }

    private void startLocationWork() {
        Logger.e("LocationWork", "startLocationWork");
        // A one-time request tagged "LocationWork". Retries back off linearly, starting at 10000
        // seconds.
        OneTimeWorkRequest locationWorkRequest = new OneTimeWorkRequest.Builder(LocationWork.class)
                .addTag("LocationWork")
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10000, TimeUnit.SECONDS)
                .build();
        WorkManager.getInstance(this).enqueue(locationWorkRequest);
    }

    private void stopAllWork() {
        Logger.e("LocationWork", "stopAllWork");
        // cancelAllWork cancels every WorkManager request of the app, not only the ones tagged
        // "LocationWork".
        WorkManager.getInstance(this).cancelAllWork();
    }

    private void initConfigTheme() {
        // The theme is rebuilt only when none is loaded, so repeated calls keep an existing theme.
        if (MyApplication.getInstance().configTheme == null) {
            Utilities.reinitCurrentTheme();
        }
    }
}
