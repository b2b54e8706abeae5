/*
 * Runs a streamed traffic radio player beside a separate alert audio player, and switches the map
 * screen between its normal, route-search and active-route layouts. The two players share playback
 * flags on MyApplication: starting or resuming the radio pauses the alert audio, and when the
 * radio completes, fails or is paused, the alert resumes unless the user paused it. The search bar
 * swaps origin and destination, falls back to a reverse-geocoded current location for an empty
 * destination, and starts a route search. playRadio expects setupRadioMediaPlayer to have run
 * first, because it uses radioMediaPlayer without a null check.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.Configuration;
import android.location.Geocoder;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.androidmapsextensions.Polyline;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import java.util.ArrayList;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Together with runnable, schedules the periodic playback display updates: playRadio posts
     * runnable and the completion listener removes it.
     */
    private Handler handler;
    private Runnable runnable;
    private SeekBar radioSeekBar;
    /**
     * radioMediaPlayer streams the traffic radio and mediaPlayer plays alert audio. The code keeps
     * the radio and the alert audio from playing at the same time.
     */
    private MediaPlayer radioMediaPlayer, mediaPlayer;
    private TextView tvCurrentDuration, tvTotalDuration;
    /**
     * Formatted times cached by updatePlayerTimer; the completion and error listeners reuse them
     * to reset the labels without querying the player.
     */
    private String totalDuration, currentDuration, remainingDuration;

    /**
     * Creates the radio player and its listeners only once, so repeated calls keep the existing
     * player and its state.
     */
    public void setupRadioMediaPlayer() {
        if (radioMediaPlayer == null) {
            radioMediaPlayer = new MediaPlayer();
            radioMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The code sets status 0 when stopped, 1 when playing and 2 when paused; here
                    // it marks the stream as stopped.
                    MyApplication.getInstance().radioPlaybackStatus = 0;
                    if (radioSeekBar != null) {
                        radioSeekBar.setProgress(0);
                        tvCurrentDuration.setText("00:00");
                        tvTotalDuration.setText("-" + totalDuration);
                        // Stops the scheduled display refresh, so the labels set just above are
                        // not overwritten by a later update.
                        handler.removeCallbacks(runnable);
                    }
                    // Alert audio is resumed only if it was paused (status 2). If the user paused
                    // it, it stays paused and the buttons are refreshed; otherwise it restarts and
                    // is marked playing.
                    if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                        if (MyApplication.getInstance().userPausedIncident) {
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                                MyApplication.getInstance().alertPlaybackStatus = 2;
                                refreshAudioPlaybackButtons();
                            }
                        } else {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            MyApplication.getInstance().alertPlaybackStatus = 1;
                            refreshAudioPlaybackButtons();
                        }
                    }
                    refreshRadioButton();
                }
            });
            radioMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Uses the application context for the toast. Unlike the completion listener,
                    // this shows the last cached position rather than "00:00".
                    Toast.makeText(TAContext.getAppContext(), R.string.network_error_retry, Toast.LENGTH_SHORT).show();
                    MyApplication.getInstance().radioPlaybackStatus = 0;
                    refreshRadioButton();
                    if (radioSeekBar != null) {
                        radioSeekBar.setProgress(0);
                        tvCurrentDuration.setText(currentDuration);
                        tvTotalDuration.setText("-" + totalDuration);
                    }
                    if (MyApplication.getInstance().alertPlaybackStatus == 2) {
                        if (MyApplication.getInstance().userPausedIncident) {
                            if (mediaPlayer != null) {
                                mediaPlayer.pause();
                                MyApplication.getInstance().alertPlaybackStatus = 2;
                                refreshAudioPlaybackButtons();
                            }
                        } else {
                            if (mediaPlayer != null) {
                                mediaPlayer.start();
                            }
                            MyApplication.getInstance().alertPlaybackStatus = 1;
                            refreshAudioPlaybackButtons();
                        }
                    }
                    // Returning false tells MediaPlayer the error was not handled, so it also
                    // invokes the completion listener, which then repeats its own reset.
                    return false;
                }
            });

        }
    }

    public void setVolumeUp() {
        if (radioMediaPlayer != null) {
            // Sets a reduced level on both channels; setVolumeDown mutes with 0.0 while the stream
            // keeps playing.
            radioMediaPlayer.setVolume(0.7f, 0.7f);
        }
    }

    public void setVolumeDown() {
        if (radioMediaPlayer != null) {
            radioMediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    public void playRadio() {
        // Pauses the alert audio first so the radio never plays over it, marking it paused so the
        // radio listeners can resume it later.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            MyApplication.getInstance().alertPlaybackStatus = 2;
            refreshAudioPlaybackButtons();
        }
        try {
            if (radioMediaPlayer.isPlaying()) {
                radioMediaPlayer.stop();
            }
            radioMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // reset returns the player to the idle state, which setDataSource requires after an
            // earlier stream or a stop.
            radioMediaPlayer.reset();
            radioMediaPlayer.setDataSource("https://audio.example/traffic/traffic.mp3?listeningSessionID=SESSION_ID_PLACEHOLDER");
            // prepare is synchronous and blocks the calling thread until the stream can play; a
            // network failure throws and is handled below.
            radioMediaPlayer.prepare();
            radioMediaPlayer.start();
            MyApplication.getInstance().radioPlaybackStatus = 1;
            refreshRadioButton();
            // Begins the display updates almost at once (5 ms); runnable is posted, not run
            // inline.
            handler.postDelayed(runnable, 5);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.network_error_retry, Toast.LENGTH_SHORT).show();
            MyApplication.getInstance().radioPlaybackStatus = 0;
            refreshRadioButton();
        }
    }

    /**
     * Continues a paused stream without preparing it again. The playing status and button are
     * updated even when radioMediaPlayer is null.
     */
    public void resumeRadio() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            MyApplication.getInstance().alertPlaybackStatus = 2;
            refreshAudioPlaybackButtons();
        }
        if (radioMediaPlayer != null)
            radioMediaPlayer.start();
        MyApplication.getInstance().radioPlaybackStatus = 1;
        refreshRadioButton();
    }

    /**
     * Marks the radio paused and then hands audio back to the alert player with the same rules the
     * completion listener uses.
     */
    public void pauseRadio() {
        if (radioMediaPlayer != null)
            radioMediaPlayer.pause();
        MyApplication.getInstance().radioPlaybackStatus = 2;
        if (MyApplication.getInstance().alertPlaybackStatus == 2) {
            if (MyApplication.getInstance().userPausedIncident) {
                if (mediaPlayer != null) {
                    mediaPlayer.pause();
                    MyApplication.getInstance().alertPlaybackStatus = 2;
                    refreshAudioPlaybackButtons();
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.start();
                }
                MyApplication.getInstance().alertPlaybackStatus = 1;
                refreshAudioPlaybackButtons();
            }
        }
        refreshRadioButton();
    }

    /**
     * The parameters shadow the fields, so this. refers to the cached strings. For example, at
     * position 65000 ms of 185000 ms, the current label reads "01:05", the total label reads
     * "-02:00", and totalDuration caches "03:05".
     */
    private void updatePlayerTimer(TextView currentDuration, TextView totalDuration) {
        if (radioMediaPlayer != null) {
            this.currentDuration = milliSecondsToTimer(radioMediaPlayer.getCurrentPosition());
            this.remainingDuration = milliSecondsToTimer(radioMediaPlayer.getDuration() - radioMediaPlayer.getCurrentPosition());
            this.currentDuration = this.currentDuration;
            this.totalDuration = milliSecondsToTimer(radioMediaPlayer.getDuration());
            currentDuration.setText(this.currentDuration);
            totalDuration.setText("-" + this.remainingDuration);
        }
    }

    /**
     * Converts the position into a 0..100 percentage with integer division, so 65000 of 185000 ms
     * gives 35. The player's duration must be non-zero, because zero throws ArithmeticException.
     */
    private void refreshProgress(SeekBar seekBar) {
        seekBar.setProgress(radioMediaPlayer.getCurrentPosition() * 100 / radioMediaPlayer.getDuration());
    }

    /**
     * Builds "m:ss"-style text with minutes and seconds padded to two digits and hours unpadded
     * and shown only when non-zero. For example, 3725000 ms gives 1 h, 2 min, 5 s and returns
     * "1:02:05", while 65000 ms returns "01:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        String finalTimerString = "";
        String secondsString = "";
        // Calculating hr, min and sec
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        // The remainder after whole hours is divided into minutes; here 3725000 % 3600000 =
        // 125000, so 125000 / 60000 = 2.
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
        // Adding hr if hr > 0
        if (hours > 0) {
            finalTimerString = hours + ":";
        }
        // Prepending 0 if min < 10
        if (minutes < 10) {
            finalTimerString += "0" + minutes;
        } else {
            finalTimerString += "" + minutes;
        }
        finalTimerString += ":";
        // Prepending 0 if secs < 10
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + secondsString;
        // Return timer string
        return finalTimerString;
    }
    private RelativeLayout rlProgressBar;
    private TextView tvProgress;
    /**
     * Chosen destination and origin; the swap button exchanges them and the back button clears
     * both.
     */
    private DestinationProfile destinationProfile;
    private DestinationProfile startProfile;
    /**
     * Waypoints for the current route; cleared before a search that replaces the destination.
     */
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();
    private LinearLayout llBottomFabs, llSearchBar, llSearchDestination, llSearchOrigin, llSearchBarOrigin, llSearchBarDestination, llDetailsOfTrip;
    private LinearLayout llLayerLayout, legendControl;
    private ConstraintLayout clWeatherRadarController;
    private ImageView ivSearchBack, ivSearchOrigin, ivSearchOptions, ivSearchDestination, ivSwap;
    private RelativeLayout rlSearchRouteOptions;
    private SwitchCompat swAvoidHighway, swAvoidTollRoad;
    private RecyclerView rvRoutes;

    private RelativeLayout rlGroupLayer, rlActiveRoute;
    private AutoCompleteTextView atSearchOrigin, atSearchDestination;
    /**
     * Last known keyboard state, so the recent list refreshes only when the keyboard appears or
     * disappears, not on every layout pass.
     */
    private boolean softKeyboardShown = false;

    private View myFavoriteView;

    /**
     * Binds the search bar views. It must run before the show*ModeViews methods, which use these
     * views without null checks.
     */
    private void initSearchBar() {
        llBottomFabs = findViewById(R.id.ll_bottom_fabs);
        llSearchBar = findViewById(R.id.ll_search_bar);
        llSearchBarOrigin = findViewById(R.id.ll_search_bar_origin);
        llSearchBarDestination = findViewById(R.id.ll_search_bar_destination);

        llSearchOrigin = findViewById(R.id.ll_search_origin);
        llSearchDestination = findViewById(R.id.ll_search_destination);

        ivSearchBack = findViewById(R.id.iv_search_back);
        ivSearchOrigin = findViewById(R.id.iv_search_origin);
        ivSearchOptions = findViewById(R.id.iv_search_options);
        ivSearchDestination = findViewById(R.id.iv_search_destination);
        ivSwap = findViewById(R.id.iv_swap);

        atSearchOrigin = findViewById(R.id.at_search_origin);
        atSearchDestination = findViewById(R.id.at_search_destination);

        // Global layout fires on every layout pass; comparing against softKeyboardShown turns it
        // into show and hide events.
        atSearchDestination.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyboardShown(atSearchDestination.getRootView())) {
                    if (!softKeyboardShown) {
                        softKeyboardShown = true;
                        // When the keyboard appears, the list refreshes only if a search field has
                        // focus; when it hides, the list always refreshes.
                        if (atSearchDestination.hasFocus() || atSearchOrigin.hasFocus()) {
                            refreshRecentList();
                        }
                    }
                } else {
                    if (softKeyboardShown) {
                        softKeyboardShown = false;
                        refreshRecentList();
                    }
                }
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the normal map mode. Markers are cleared before refreshViewsByMode,
                // which in mode 0 redraws the layer markers.
                currentMode = 0;
                destinationProfile = null;
                startProfile = null;
                atSearchOrigin.setText("");
                atSearchDestination.setText("");
                clearAllLayerMarkers();
                refreshViewsByMode();
                clearSearch();
            }
        });

        ivSearchOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A saved route option wins and the configured default is the fallback. With no
                // saved highway choice and default_avoid_highway true, the switch shows checked.
                boolean SET_AVOID_HIGHWAY = TAConfigurations.getBoolean("default_avoid_highway", false);
                swAvoidHighway.setChecked(TAConfigurations.getBoolean("route_options_avoid_highway", SET_AVOID_HIGHWAY));
                boolean SET_AVOID_TOLL_ROAD = TAConfigurations.getBoolean("default_avoid_toll_road", false);
                swAvoidTollRoad.setChecked(TAConfigurations.getBoolean("route_options_avoid_toll", SET_AVOID_TOLL_ROAD));

                rlSearchRouteOptions.setVisibility(View.VISIBLE);
                // Opens the route options panel and disables accessibility on the views behind it
                // while it is shown.
                disableAccessibilityForPopUpOrSlideUp();
            }
        });

        ivSwap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three-step exchange through temp. Either side may be null, and a null side
                // clears its text field.
                DestinationProfile temp = destinationProfile;
                destinationProfile = startProfile;
                startProfile = temp;
                if (startProfile != null) {
                    atSearchOrigin.setText(startProfile.getAddress());
                } else {
                    atSearchOrigin.setText("");
                }
                if (destinationProfile != null) {
                    atSearchDestination.setText(destinationProfile.getAddress());
                } else {
                    atSearchDestination.setText("");
                }
                hideKeyboard();
                // After the swap, an empty destination (for example, when no origin had been
                // chosen) is filled from the current location, or from (0,0) when there is no fix.
                if (atSearchDestination.getText().toString().isEmpty()) {
                    LatLng latLngVal;
                    if (CurrentLocation.getInstance().getCurrentLocation() != null) {
                        latLngVal = new LatLng(CurrentLocation.getInstance().getCurrentLocation().getLatitude(), CurrentLocation
                                .getInstance().getCurrentLocation().getLongitude());
                    } else {
                        latLngVal = new LatLng(0, 0);
                    }
                    if (tvProgress != null) {
                        tvProgress.setText(getString(R.string.searching));
                    }
                    rlProgressBar.setVisibility(View.VISIBLE);
                    // Runs the blocking geocoder on the calling thread after the progress view is
                    // made visible. The result may be null, which stores a null address.
                    String address = getAddressFromLatLong(latLngVal);
                    Logger.d("test", "formattted address:" + address);
                    atSearchDestination.setText(address);
                    // Reuses an existing profile whose address text was empty; otherwise creates
                    // one before filling in the location.
                    if (destinationProfile == null) {
                        destinationProfile = new DestinationProfile();
                    }
                    destinationProfile.setLat(latLngVal.latitude);
                    destinationProfile.setLog(latLngVal.longitude);
                    destinationProfile.setRecentTime(System.currentTimeMillis());
                    destinationProfile.setAddress(address);
                    // Records the filled-in destination as a recent search before the route search
                    // starts.
                    CurrentFavouriteLists.getInstance().addRecentlySearchedDestinations(destinationProfile);
                    consolidatedWayPoints.clear();
                    searchRoute();
                    // Returns early so searchRoute runs once on each path.
                    return;
                }
                searchRoute();
            }
        });
    }

    /**
     * Asks for at most one result and returns its first address line. No match or a geocoder
     * failure ends in the catch block and returns null.
     */
    public String getAddressFromLatLong(LatLng latLng) {
        android.location.Address addressRes;
        try {
            Geocoder geocoder = new Geocoder(this);
            android.location.Address addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1).get(0);
            addressRes = addresses;
            String formattedAddress = addressRes.getAddressLine(0);
            return formattedAddress;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private ImageView ivLogo;

    /**
     * Restores the plain map layout: toolbar icons by configuration flags, search controls hidden,
     * layer markers redrawn, and the route line and endpoint markers removed.
     */
    private void showNormalModeViews() {
        rlTopControl.setVisibility(View.VISIBLE);
        // When the weather radar feature is enabled and its controller exists,
        // turnOn/turnOffWeatherRadarViews decide the bottom area; otherwise the bottom control is
        // shown directly.
        if (TAConfigurations.getBoolean("enable_feature_weatherradar", false) && clWeatherRadarController != null) {
            if (TAConfigurations.getBoolean("layer_weatherradar_toggle", false)) {
                turnOnWeatherRadarViews();
            } else {
                turnOffWeatherRadarViews();
            }
        } else {
            rlBottomControl.setVisibility(View.VISIBLE);
        }
        llSearchBarOrigin.setVisibility(View.GONE);
        LinearLayout.LayoutParams recentParams = (LinearLayout.LayoutParams) rlRecentAlertIcon.getLayoutParams();
        if (TAConfigurations.getBoolean("enable_recent_alert", true)) {
            rlRecentAlertIcon.setVisibility(View.VISIBLE);
            recentParams.width = Convert.dpToPx(48);
            rlRecentAlertIcon.setLayoutParams(recentParams);
        } else {
            // A disabled recent alert icon keeps a 10 dp invisible slot instead of GONE, so the
            // neighbouring icons keep their spacing.
            recentParams.width = Convert.dpToPx(10);
            rlRecentAlertIcon.setLayoutParams(recentParams);
            rlRecentAlertIcon.setVisibility(View.INVISIBLE);
        }
        if (ivShowMenuLayout != null) {
            if (TAConfigurations.getBoolean("enable_feature_menu", true)) {
                ivShowMenuLayout.setVisibility(View.VISIBLE);
            } else {
                ivShowMenuLayout.setVisibility(View.INVISIBLE);
            }
        }
        ivSearchOrigin.setVisibility(View.GONE);
        ivSearchDestination.setVisibility(View.GONE);
        ivSearchOptions.setVisibility(View.GONE);
        ivSwap.setVisibility(View.GONE);
        boolean showDriveMode = TAConfigurations.getBoolean("enable_feature_drive_mode", true);
        if (showDriveMode) {
            rlDriveModeIcon.setVisibility(View.VISIBLE);
        } else {
            rlDriveModeIcon.setVisibility(View.GONE);
        }
        if (TAConfigurations.getBoolean("enable_call_wsb_on_mapview", false)) {
            rlCallTraffic.setVisibility(View.VISIBLE);
        } else {
            rlCallTraffic.setVisibility(View.GONE);
        }
        rlFavCenterIcons.setVisibility(View.VISIBLE);
        ivLogo.setVisibility(View.VISIBLE);
        llLayerLayout.setVisibility(View.VISIBLE);
        // The single group layer button appears only when group layers are enabled and multiple
        // group selection is off.
        if (TAConfigurations.getBoolean("enable_feature_group_layers", false) && !TAConfigurations.getBoolean("allow_multiple_group_selection", false)) {
            rlGroupLayer.setVisibility(View.VISIBLE);
        } else {
            rlGroupLayer.setVisibility(View.GONE);
        }
        refreshAllLayerMarkers();
        if (routePolyline != null) {
            routePolyline.remove();
        }
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getStartMarker());
        MapUtilities.clearMarker(this, CurrentMapObjects.getInstance().getEndMarker());
        rvRoutes.setVisibility(View.GONE);
        llDetailsOfTrip.setVisibility(View.GONE);
        rlActiveRoute.setVisibility(View.GONE);
    }

    /**
     * Lays out the route alternatives mode: search fields and route list shown, map extras hidden,
     * layer markers cleared. Unlike normal mode, it dereferences ivShowMenuLayout and
     * myFavoriteView without a null check, so both must exist.
     */
    private void showSearchRouteModeViews() {
        rlTopControl.setVisibility(View.VISIBLE);
        rlBottomControl.setVisibility(View.VISIBLE);
        llSearchBarOrigin.setVisibility(View.VISIBLE);
        ivShowMenuLayout.setVisibility(View.INVISIBLE);

        ivSearchOrigin.setVisibility(View.VISIBLE);
        ivSearchDestination.setVisibility(View.VISIBLE);
        ivSearchOptions.setVisibility(View.VISIBLE);
        ivSwap.setVisibility(View.VISIBLE);
        rlRecentAlertIcon.setVisibility(View.GONE);
        rlDriveModeIcon.setVisibility(View.GONE);
        rlCallTraffic.setVisibility(View.GONE);
        rlFavCenterIcons.setVisibility(View.GONE);
        ivLogo.setVisibility(View.GONE);
        llLayerLayout.setVisibility(View.GONE);
        rlGroupLayer.setVisibility(View.GONE);
        clearAllLayerMarkers();
        rvRoutes.setVisibility(View.VISIBLE);
        rlActiveRoute.setVisibility(View.GONE);
        myFavoriteView.setVisibility(View.GONE);
    }

    /**
     * Changes only the controls listed here; views hidden by the search mode stay hidden.
     */
    private void showActiveRouteModeViews() {
        rlTopControl.setVisibility(View.GONE);
        rlActiveRoute.setVisibility(View.VISIBLE);
        clearAllLayerMarkers();
        rlBottomControl.setVisibility(View.GONE);
        rvRoutes.setVisibility(View.GONE);
    }

    private RelativeLayout rlRecentAlertIcon, rlDriveModeIcon, rlCallTraffic, rlFavCenterIcons;
    private RelativeLayout rlTopControl, rlBottomControl;
    private Polyline routePolyline = null;
    /**
     * Read by refreshViewsByMode; the back button resets it to 0.
     */
    private int currentMode = 0;

    /**
     * Any value other than 0, 1 or 2 changes no views.
     */
    private void refreshViewsByMode() {
        // 0: normal map, 1: route alternatives, 2: active trip
        switch (currentMode) {
            case 0:
                showNormalModeViews();
                // The legend is toggled only in landscape; in portrait, and in mode 2, it keeps
                // its current visibility.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    legendControl.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                showSearchRouteModeViews();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    legendControl.setVisibility(View.GONE);
                }
                break;
            case 2:
                showActiveRouteModeViews();
                break;
        }
    }

    /**
     * Null-checked in normal mode but used directly in search mode.
     */
    private ImageView ivShowMenuLayout;
}
