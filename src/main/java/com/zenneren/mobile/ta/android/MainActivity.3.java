/*
 * Turns alert text into spoken audio for the app's main screen. When the text-to-speech engine
 * reports ready, onInit picks a voice language: the device language if configured and available,
 * else a configured default. speakTTS then upper-cases the text, swaps words using a JSON lookup
 * table from Utilities.loadTTSTable, spells out unit abbreviations, requests audio focus and
 * writes the speech to a private file. The shared utterance listener releases audio focus when
 * that file is finished or fails, and on success calls playTTSAudio. The tts and am fields must be
 * assigned before speakTTS runs; the many other fields hold map, route, alert and timer state.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.ServiceConnection;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.SwitchCompat;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.androidmapsextensions.Polyline;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.MenuAlert;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.OldCurveSpeed;
import com.zenneren.mobile.ta.android.json.OpenMarker;
import com.zenneren.mobile.ta.android.json.OverlappedMarkerData;
import com.zenneren.mobile.ta.android.json.RegionRadio;
import com.zenneren.mobile.ta.android.json.TTSMap;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.GroupLayer;
import com.zenneren.mobile.ta.android.json.config.LayerFeature;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.managers.LocationUpdatesService;
import com.zenneren.mobile.ta.android.managers.WildlifeAlertManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadManager;
import com.zenneren.mobile.ta.android.managers.WinterRoadZoneManager;
import com.zenneren.mobile.ta.android.managers.WorkZoneManager;
import com.zenneren.mobile.ta.android.managers.WreckhouseWindManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Receives the text-to-speech engine's readiness through onInit, because the class is passed as
 * that engine's OnInitListener.
 */
public class MainActivity extends BaseActivity  implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks  {

    /**
     * Engine used by onInit and speakTTS; while it is null, speakTTS returns without doing
     * anything.
     */
    private TextToSpeech tts;
    /**
     * Built lazily on the first speakTTS call, then reused for every later utterance, so there is
     * only ever one listener instance.
     */
    private UtteranceProgressListener utteranceProgressListener;

    // Current location permission status
    private int currentLocationPermissionStatus  =  -1;

    // Route id taken from a notification
    private int routeIDFromNotification = -1;

    private OpenMarker openMarker = null;

    private RegionRadio lastPlayedRegionRadio = null;

    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForTruckRestArea = null;

    // Time the snowplow alert was last played
    private long lastPlaySnowplowTimestamp = 0;

    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherAlert = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForBridgeAlert = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForLowBridge = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForActiveRoadWork = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForCongestion = null;

    private WildlifeAlertManager.WildlifeAlertListener wildlifeAlertListener;

    private WreckhouseWindManager.WreckhouseWindListener wreckWindListener;

    private WinterRoadManager.WinterRoadListener winterRoadListener;

    private WorkZoneManager.WorkZoneListener workZoneListener;

    private WinterRoadZoneManager.WinterRoadZoneListener winterRoadZoneListener;

    // Wildlife Alerts Toggle Button
    private SwitchCompat wildlifeAlertsToggleButton;
    //Wrecked Wind Toggle Button
    private SwitchCompat wreckedWindToggleButton;
    //Winter Road Zone Toggle Button
    private SwitchCompat winterRoadZoneToggleButton;

    private  SwitchCompat  workzoneToggleButton;

    // Audio focus change
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Used by requestAudioFocus and abandonAudioFocus together with afChangeListener; if it is
     * still null when speakTTS runs, the resulting exception is caught there and nothing is
     * synthesized.
     */
    private AudioManager am;

    // Web views for the marker detail overlay
    private WebView wvMarkerWebDetail;
    private WebView wvMarkerWebDetailBg;

    private int cameraMoveReason = 0;
    private final DisplayMetrics gDm = new DisplayMetrics();
    private boolean isFavoriteRoutesTabSelected = false;
    private boolean isWeatherRadarMinimize = false;
    private LocationUpdatesService mService = null;
    private boolean mBound = false;
    private long autoDriveModeCounter = 0L;
    private Location previousLocationForAutoDriveMode = null;
    private Location currentLocation = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocation = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForPenDotBridges = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherRestriction = null;
    private Runnable controllerAnimationRunnable = null;
    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that constructs
     * the activity, which is also true of the other Handler fields created in initializers here.
     */
    private final Handler controllerAnimationHandler = new Handler();
    private final ArrayList<MenuItem> menuItems = new ArrayList<>();
    private ArrayList<MenuAlert> menuAlertResponse = new ArrayList<>();
    private boolean softKeyboardShown = false;
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();
    private ArrayList<String> currentLegsInstructions = null;
    private int selectedRouteIndex = 0;
    private int currentRouteId = -1;
    private JsonObjectRequest searchRouteRequest = null;
    private Long mapboxRouteRequest = null;
    private int currentMode = 0;
    private Polyline routePolyline = null;
    private Polyline routePolylineOnWayPoint = null;
    private Handler movingProgressHandler = null;
    private Runnable movingProgressRunnable = null;
    private Handler mapPanRefreshHandler = null;
    private Runnable mapPanRefreshRunnable = null;
    private LatLng mapPanAndRefreshTarget = null;
    private final ArrayList<GroupLayer> groupLayers = new ArrayList<>();
    private int currentGroupLayerIndex = 0;
    private final ArrayList<LayerFeature> layerFeatures = new ArrayList<>();
    private long lastPausedTimestampInSec = 0L;
    private ArrayList<AudioAlertElement> audioAlertElements = new ArrayList<>();
    private ServiceConnection mServiceConnection = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWorkZone = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForCurveSpeed = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForTrafficSpeedAlert = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForRadioEvent = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForRoadCondition = null;
    private String announcedRoadCondition = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForSchooolBus = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForClosure = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForIncident = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForSpecialEvent = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForHazard = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForRoadWork = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForMessageSigns = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForSafetyMessage = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForTravelAdvice = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherIncident = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherClosure = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherWarning = null;
    private boolean enabledTelemetricTrackingDelay = false;
    private Runnable gTelemetricTrackingDelayTimerRunnable = null;
    private Handler gTelemetricTrackingDelayTimerHandler = new Handler();
    private boolean gFirstTelemetricDelay = false;
    private Runnable gTelemetricTrackingCaptureTimerRunnable = null;
    private Handler gTelemetricTrackingCaptureTimerHandler = new Handler();
    private ArrayList<JSONObject> gTelemetricData = new ArrayList<>();
    private Runnable gTelemetricTrackingSubmitTimerRunnable = null;
    private Handler gTelemetricTrackingSubmitTimerHandler = new Handler();
    private boolean gFirstTelemetricTrackingSubmit = false;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForParkwayAlert = null;
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWildlifeAlert = null;
    private int currentAnimationMenuItemIndex = 0;
    private Runnable gRunnable = null;
    private final Handler gHandler = new Handler();
    private final int animationDelay = 30;
    private boolean enabledDetectRegionRadio = false;
    private Runnable gDetectRegionRadioTimerRunnable = null;
    private Handler gDetectRegionRadioTimerHandler = new Handler();
    private int nDetectRegionRadioTimer = 30000;
    private String previousTag = "1";
    private ArrayList<String> selectedSubIncidentModes = null;
    private ArrayList<String> selectedSubIncidentModesForTurnpike = null;
    private ArrayList<String> selectedSubCameraModes = null;
    private boolean paTurnpikeForDuplicatelayers = false;
    private ArrayList<String> selectedSubEVModes = null;
    private ArrayList<String> selectedSubPennDotModes = null;
    private ArrayList<String> selectedSubRoadWorkModes = null;
    private ArrayList<String> selectedSubWeatherReportModes = null;
    private ArrayList<String> selectedSubRestrictionModes = null;
    private int errorCount = 0;
    private boolean stopAnimation = false;
    private int currentRecentAlertIndex = 0;
    private int currentRecentAlertStatus = 0;
    private ArrayList<Address> autoCompleteResultList = new ArrayList<>();
    private StringRequest autocompleteStringRequest = null;
    private ArrayList<OldCurveSpeed> detectedCurveSpeed = new ArrayList<>();
    private int etaRequestCount = 0;
    private int etaRequestFinishCount = 0;
    private final ArrayList<ArrayList<My511Camera>> my511CameraArrays = new ArrayList<>();
    private final ArrayList<Integer> my511CameraIndexArray = new ArrayList<>();
    private View.OnClickListener unFavCameraClickListener = null;
    private View.OnClickListener showCameraDetailListener = null;
    private View.OnClickListener unFavRouteClickListener = null;
    private View.OnClickListener showMy511RouteDetailClickListener = null;
    private int unFavRoutePosition = 0;
    private final ArrayList<CombineRoute> combineRoutes = new ArrayList<>();
    private CombineRoute currentCombineRoute = null;
    private final ArrayList<NotificationData> currentRouteNotificationData = new ArrayList<>();
    private NotificationData currentNotificationData = null;
    private long overlapMarkerDistanceMeters = 0L;
    private int overlappedTimeout = 200;
    private Runnable overlappedRunnable = null;
    private Handler overlappedHandler = new Handler();
    private final ArrayList<OverlappedMarkerData> overlappedMarkerDataArrayList = new ArrayList<>();
    private String tsBeaconMessage = null;
    private int tsSpeed = 0;
    private String tsUnit = null;
    private MediaPlayer travelSafelyplayer = null;
    private String waitingForPlayingMessage = null;
    private RelativeLayout rlLayoutAlertPage = null;

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the incoming context before handing it to the superclass, so resources are
        // resolved with the locale that Utilities.setLocaleOnAttach applies.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Only delegates; nothing extra is saved into the bundle.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onInit(int status) {

        // Any exception while reading configuration or setting the language is printed and
        // swallowed, so the engine may keep its own default language.
        try {
            if (status == TextToSpeech.SUCCESS) {

                // support_language is matched as a substring, so a value holding several codes
                // (for example "en,fr") accepts any of them; the defaults apply when a key is
                // absent.
                String language = TAConfigurations.getString("support_language", "en");
                String default_language = TAConfigurations.getString("default_language", "en");
                String default_country = TAConfigurations.getString("DefaultCountry", "ca");

                // The device locale at the moment the engine finishes initializing decides which
                // branch runs.
                Locale system_locale = Locale.getDefault();

                //Use the system language when it is supported and TTS has data for it.
                if(language != null && language.contains(system_locale.getLanguage()) &&
                        (tts.isLanguageAvailable(system_locale) == TextToSpeech.LANG_AVAILABLE ||
                                TextToSpeech.LANG_COUNTRY_AVAILABLE == tts.isLanguageAvailable(system_locale))){
                    // Only reached when the device language appears in support_language and the
                    // engine reports LANG_AVAILABLE or LANG_COUNTRY_AVAILABLE; a result of
                    // LANG_COUNTRY_VAR_AVAILABLE fails this test and falls through to the default
                    // locale.
                    int result = tts.setLanguage(system_locale);

                    // Returns early on success, so the default-locale step below runs only when
                    // the device locale was rejected or setLanguage reported missing data or no
                    // support.
                    if (result != TextToSpeech.LANG_MISSING_DATA
                            && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                        return;
                    }

                    // Falls through to the default locale after logging.
                    Logger.e("TTS", "This Language is not supported");
                }
                else {

                    Logger.e("TTS", "This Language is not supported");
                }

                //Language is not supported: fall back to the default language.
                Locale default_locale = new Locale(default_language, default_country);
                // setLanguage runs only when the result equals LANG_AVAILABLE exactly; with the
                // fallback values "en" and "ca", a result of LANG_COUNTRY_AVAILABLE leaves the
                // engine's language unchanged.
                if(tts.isLanguageAvailable(default_locale) == TextToSpeech.LANG_AVAILABLE) {

                    tts.setLanguage(default_locale);
                }
            }
            else {

                // An engine that failed to initialize is still kept in tts, so later speakTTS
                // calls still reach it.
                Logger.e("TTS", "Initilization Failed!");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns true when either focus request is granted; the caller in speakTTS ignores the
     * result, so synthesis goes ahead even when focus is denied.
     */
    private boolean requestAudioFocus() {

        //Attempt to gain audio focus for playing TTS
        int result = -1;
        // The initial -1 is always overwritten here; focus is tied to afChangeListener, so
        // abandonAudioFocus must pass the same listener to release it.
        result = am.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        //Get current volume for a specific stream type
        int volume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Logs the raw request result, which the grant check below compares with
        // AUDIOFOCUS_REQUEST_GRANTED.
        Logger.d("audio_focus","Request audio focus result:" + result);
        // On a grant the music volume read just before is written back with flags 0, which leaves
        // the level unchanged and shows no volume UI.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

            Logger.d("audiotag","AudioManager.AUDIOFOCUS_REQUEST_GRANTED");

            //Sets the volume of a stream to a given value
            am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        } else {
            // The first transient request was refused, so a second request asks for transient
            // focus that lets other audio lower its volume instead of stopping.
            Logger.d("audiotag","denied audio focus gain...");
            //Retry with transient focus that allows ducking
            int second_result = am.requestAudioFocus(afChangeListener,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request transient focus, others may duck.
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            Logger.d("audio_focus","Second Request audio focus result:" + second_result);
            // Uses the same volume restore as the first grant, so the level stays where it was
            // before either request.
            if (second_result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                Logger.d("audiotag","second try: AudioManager.AUDIOFOCUS_REQUEST_GRANTED");
                return true;
            }

            // Both requests were refused; the caller continues regardless.
            return false;
        }

        return true;
    }

    /**
     * Called from the utterance listener's onDone and onError, so focus is held from the request
     * in speakTTS until the file is written or synthesis fails.
     */
    private void abandonAudioFocus(){

        am.abandonAudioFocus(afChangeListener);
    }

    /**
     * Prepares the text and requests synthesis into a file; nothing is spoken directly, because
     * playback starts only after the listener's onDone fires.
     */
    private void speakTTS(String data) {

        // A null text, or an engine not yet assigned, is dropped silently.
        if (data == null || tts == null) return;

        // Upper-casing means only upper-case table keys can ever match. The leading space makes
        // the split below produce an empty first token, which is written back as " " + "", so the
        // rebuilt text begins with two spaces.
        data = " " + data.toUpperCase();

        //Load .json file where the key and value are
        //stored about the value against an item
        String strJson = Utilities.loadTTSTable(this);

        // Parse errors from Gson reach the outer catch, which means the whole alert is skipped,
        // not spoken unmapped.
        Gson gson = new Gson();
        try {
            ArrayList<TTSMap> objList = null;

            // With no table, or a table that parses to null, the text goes to the unit expansion
            // steps with only upper-casing applied.
            if (strJson != null) {

                //Get the list of TTSMaps from the .Json
                //defined file.
                objList = gson.fromJson(strJson,
                        new TypeToken<List<TTSMap>>() {
                        }.getType());
                if (objList != null) {

                    // Splits on single spaces, so consecutive spaces give empty tokens that pass
                    // through unchanged.
                    String[] mArr = data.split(" ");
                    StringBuilder sbTemp = new StringBuilder();
                    boolean bMatched = false;
                    for (String str1 : mArr) {
                        bMatched = false;

                        // Keys are tried in table order and the first one that fits ends the
                        // search for that token.
                        for (TTSMap mObj : objList) {

                            String key = mObj.getKey();

                            // A token that only contains a key somewhere in the middle fits none
                            // of the forms below, so the scan moves on to the next key and the
                            // token is kept as it is if none fits.
                            if(str1.contains(key)) {

                                String value = mObj.getValue();

                                // Example with a key RD mapped to ROAD: token "RD" becomes "ROAD".
                                if(str1.equals(key)) {

                                    bMatched = true;
                                    sbTemp.append(" ");
                                    sbTemp.append(value);
                                    break;
                                }
                                else if(str1.startsWith(key + ",")) {

                                    bMatched = true;
                                    // replace swaps every occurrence of key plus comma in the
                                    // token, not only the leading one; "RD," becomes "ROAD,".
                                    str1 = str1.replace(key + ",", value + ",");
                                    sbTemp.append(" ");
                                    sbTemp.append(str1);
                                    break;
                                }
                                else if(str1.startsWith(key + ".")) {

                                    bMatched = true;
                                    // Same rule with a trailing period: "RD." becomes "ROAD.".
                                    str1 = str1.replace(key + ".", value + ".");
                                    sbTemp.append(" ");
                                    sbTemp.append(str1);
                                    break;
                                }
                                else if(str1.startsWith(key + "-")) {

                                    bMatched = true;
                                    // Same rule with a hyphen: "RD-5" becomes "ROAD-5".
                                    str1 = str1.replace(key + "-", value + "-");
                                    sbTemp.append(" ");
                                    sbTemp.append(str1);
                                    break;
                                }
                            }
                        }

                        // Tokens no key fits are appended unchanged, each preceded by one space.
                        if(bMatched == false) {
                            sbTemp.append(" ");
                            sbTemp.append(str1);
                        }
                    }

                    // The rebuilt text replaces data only when a table was parsed.
                    data = sbTemp.toString();
                }
            }

            // Only the digit next to FT is matched, so "12FT" becomes "12 feet".
            if (data.contains("FT")) {

                data = data.replaceAll("0FT", "0 feet")
                        .replaceAll("1FT", "1 feet")
                        .replaceAll("2FT", "2 feet")
                        .replaceAll("3FT", "3 feet")
                        .replaceAll("4FT", "4 feet")
                        .replaceAll("5FT", "5 feet")
                        .replaceAll("6FT", "6 feet")
                        .replaceAll("7FT", "7 feet")
                        .replaceAll("8FT", "8 feet")
                        .replaceAll("9FT", "9 feet");
            }

            // Runs before the meters step on purpose: "55MPH" becomes "55 miles per hour", while
            // the meters step first would have turned "5MPH" into "5 metersPH".
            if (data.contains("MPH")) {

                data = data.replaceAll("0MPH", "0 miles per hour")
                        .replaceAll("1MPH", "1 miles per hour")
                        .replaceAll("2MPH", "2 miles per hour")
                        .replaceAll("3MPH", "3 miles per hour")
                        .replaceAll("4MPH", "4 miles per hour")
                        .replaceAll("5MPH", "5 miles per hour")
                        .replaceAll("6MPH", "6 miles per hour")
                        .replaceAll("7MPH", "7 miles per hour")
                        .replaceAll("8MPH", "8 miles per hour")
                        .replaceAll("9MPH", "9 miles per hour");
            }

            // No space is inserted, so "100KM/HR" becomes "100kilometer per hour".
            if (data.contains("KM/HR")) {

                data = data.replaceAll("KM/HR", "kilometer per hour");
            }

            // Always applied, to any digit directly followed by M anywhere in the text: "300M"
            // becomes "300 meters", and so does the "2M" at the start of a longer token.
            data = data.replaceAll("0M", "0 meters")
                    .replaceAll("1M", "1 meters")
                    .replaceAll("2M", "2 meters")
                    .replaceAll("3M", "3 meters")
                    .replaceAll("4M", "4 meters")
                    .replaceAll("5M", "5 meters")
                    .replaceAll("6M", "6 meters")
                    .replaceAll("7M", "7 meters")
                    .replaceAll("8M", "8 meters")
                    .replaceAll("9M", "9 meters");

            // Lower-case the whole word OR so it is spoken as a word
            data = data.replaceAll("\\bOR\\b", "or");

            // Created once; onDone releases focus and only then calls playTTSAudio, so the
            // finished file is played without the speech focus still held.
            if (utteranceProgressListener == null) {

                utteranceProgressListener = new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        Logger.d("audio_focus", "onStart! utteranceId:" + utteranceId);
                    }

                    @Override
                    public void onDone(String utteranceId) {

                        Logger.d("audio_focus", "onDone! utteranceId:" + utteranceId);
                        abandonAudioFocus();

                        //Play TTS mp3 AUDIO
                        playTTSAudio();
                    }

                    @Override
                    public void onError(String utteranceId) {

                        Logger.d("audio_focus", "onError! utteranceId:" + utteranceId);
                        abandonAudioFocus();
                    }
                };
            }

            // Focus is requested before synthesis starts and released only through the listener
            // callbacks.
            requestAudioFocus();
            // The listener is set again before each request, so it is in place before any callback
            // for this utterance can fire.
            tts.setOnUtteranceProgressListener(utteranceProgressListener);

            // The utterance id key is needed for the progress callbacks to fire. Using the
            // processed text as the id makes the logged id the spoken text, and identical alerts
            // share an id.
            HashMap<String, String> hm = new HashMap<String, String>();
            hm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, data);

            // Every call writes to the same file in the app's private files directory; deleting it
            // first means the path holds only this utterance's output.
            File file = getFileStreamPath("tts_audio.mp3");
            if (file.exists()) {
                file.delete();
            }

            // The status only says whether the request was queued; completion or failure arrives
            // later through onDone or onError.
            int ttsStatus = tts.synthesizeToFile(data, hm, file.getAbsolutePath());
            Logger.d("TTS", "status:" + ttsStatus);

        } catch (Exception ex) {
            // Any failure from parsing, focus handling or synthesis ends the call here with no
            // speech and no retry.
            ex.printStackTrace();
        }
    }
}
