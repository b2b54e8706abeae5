/*
 * Holds the instance state of the app's main screen activity. It keeps route search and selection
 * data, map markers and tile overlay handles, a places autocomplete session, and audio and speech
 * playback objects. It also holds references to a large set of views, manager listener callbacks
 * and map layer switches. Every field is private and object-typed, so it starts null, can be read
 * or assigned only by this class, and must be assigned before it is dereferenced. The class also
 * takes on three callback roles through the interfaces it implements.
 */
package com.zenneren.mobile.ta.android;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.calvebex.travelsafely.lib.utils.TsSettings;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.material.tabs.TabLayout;
import com.zenneren.mobile.ta.android.adapters.WeatherRadarFragmentAdapter;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.ResponseRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.managers.OverDimensionalLoadManager;
import com.zenneren.mobile.ta.android.managers.PAActiveRoadWorkManager;
import com.zenneren.mobile.ta.android.managers.PAPlannedRoadWorkManager;
import com.zenneren.mobile.ta.android.managers.PATrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.PAWeatherStationManager;
import com.zenneren.mobile.ta.android.managers.ParkRideManager;
import com.zenneren.mobile.ta.android.managers.ParkwayManager;
import com.zenneren.mobile.ta.android.managers.PenndotBridgeManager;
import com.zenneren.mobile.ta.android.managers.PublicRestAreaManager;
import com.zenneren.mobile.ta.android.managers.RadioEventManager;
import com.zenneren.mobile.ta.android.managers.RestAreaManager;
import com.zenneren.mobile.ta.android.managers.RestrictionManager;
import com.zenneren.mobile.ta.android.managers.RoadConditionManager;
import com.zenneren.mobile.ta.android.managers.RoadWeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.RoadWorkManager;
import com.zenneren.mobile.ta.android.managers.RoundaboutManager;
import com.zenneren.mobile.ta.android.managers.SafetyMessageManager;
import com.zenneren.mobile.ta.android.managers.ScenicBywaysManager;
import com.zenneren.mobile.ta.android.managers.SeasonalLoadManager;
import com.zenneren.mobile.ta.android.managers.SensorDataManager;
import com.zenneren.mobile.ta.android.managers.SeptaManager;
import com.zenneren.mobile.ta.android.managers.ServicePlazaManager;
import com.zenneren.mobile.ta.android.managers.SnowPlowManager;
import com.zenneren.mobile.ta.android.managers.SpecialEventManager;
import com.zenneren.mobile.ta.android.managers.TollPlazaManager;
import com.zenneren.mobile.ta.android.managers.TowYardManager;
import com.zenneren.mobile.ta.android.managers.TowZoneManager;
import com.zenneren.mobile.ta.android.managers.TrackMyPlowManager;
import com.zenneren.mobile.ta.android.managers.TrafficCameraManager;
import com.zenneren.mobile.ta.android.managers.TrafficIncidentManager;
import com.zenneren.mobile.ta.android.managers.TrafficPAIncidentManager;
import com.zenneren.mobile.ta.android.managers.TrafficSpeedManager;
import com.zenneren.mobile.ta.android.managers.TravelAdviceManager;
import com.zenneren.mobile.ta.android.managers.TruckInspectionManager;
import com.zenneren.mobile.ta.android.managers.TruckParkingManager;
import com.zenneren.mobile.ta.android.managers.TruckRampManager;
import com.zenneren.mobile.ta.android.managers.TruckRestManager;
import com.zenneren.mobile.ta.android.managers.TruckRestrictionManager;
import com.zenneren.mobile.ta.android.managers.VariableSpeedManager;
import com.zenneren.mobile.ta.android.managers.WeatherAlertManager;
import com.zenneren.mobile.ta.android.managers.WeatherClosureManager;
import com.zenneren.mobile.ta.android.managers.WeatherForecastManager;
import com.zenneren.mobile.ta.android.managers.WeatherIncidentManager;
import com.zenneren.mobile.ta.android.managers.WeatherRadarManager;
import com.zenneren.mobile.ta.android.managers.WeatherReportManager;
import com.zenneren.mobile.ta.android.managers.WeatherStationManager;
import com.zenneren.mobile.ta.android.managers.WeatherWarningManager;
import com.zenneren.mobile.ta.android.managers.WeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.WeightStationManager;
import com.zenneren.mobile.ta.android.managers.WelcomeCenterManager;
import java.util.ArrayList;

/**
 * Implementing TextToSpeech.OnInitListener obliges the class to provide onInit, which the speech
 * engine calls once it has finished starting, with a success or error status; tts should not be
 * asked to speak before that call reports success. OnMapsSdkInitializedCallback likewise requires
 * onMapsSdkInitialized, which the Maps SDK calls with the renderer it chose.
 */
public class MainActivity extends BaseActivity implements TsPermissions.PermissionCallbacks, OnMapsSdkInitializedCallback, TextToSpeech.OnInitListener {

    /**
     * Starting point of a trip search; it is null until a start is set, so any route request that
     * reads it has to check for null first.
     */
    private DestinationProfile startProfile;

    /**
     * Candidate routes for the current search. Null and empty are different states here: null
     * means no list was ever assigned, while empty means a list that holds no routes.
     */
    private ArrayList<Routes> routes;

    /**
     * Route selection response held apart from routes, so the two can disagree if one is replaced
     * without the other.
     */
    private ResponseRouteSelection responseRouteSelection;

    /**
     * Alerts for the recent-alert panel; an ArrayList keeps insertion order and accepts
     * duplicates, so any deduplication must happen before items are added.
     */
    private ArrayList<RecentAlert> recentAlertResponse;

    /**
     * The four selectedSub lists hold plain strings for separate subcategories. They are
     * independent lists, so a value added to one is not seen in the others.
     */
    private ArrayList<String> selectedSubCongestion;

    private ArrayList<String> selectedSubClosures;

    private ArrayList<String> selectedSubFutureClosures;

    private ArrayList<String> selectedSubFutureConstructions;

    /**
     * Only one marker reference is held. Assigning a new marker without first removing the old one
     * from the map leaves the old marker drawn, with no field pointing to it.
     */
    private Marker staticLocationMarker;

    /**
     * Animations kept as fields so the same instance can be started on views repeatedly instead of
     * building a new Animation each time.
     */
    private Animation scaleDownAnim;

    private Animation scaleUpAnim;

    /**
     * Auto-alert values stored as strings rather than numbers or booleans. Any comparison or
     * arithmetic on them needs parsing and must handle null or non-numeric text.
     */
    private String speedAutoAlert;

    private String vehicleAutoAlert;

    /**
     * With the Places API, autocomplete predictions requested with one session token and the place
     * selected afterwards are grouped into a single session, so each new search should start with
     * a fresh token.
     */
    private AutocompleteSessionToken token;

    /**
     * Adapters for the various lists. Reassigning one of these fields does not change the adapter
     * already attached to a list view; the new adapter has to be set on the view again.
     */
    private PlacesAutoCompleteAdapter placesAutoCompleteAdapter;

    private RecentSearchListAdapter recentSearchListAdapter;

    private SavedRoutesListAdapter savedRoutesListAdapter;

    private RecyclerViewHorizontalListAdapter recyclerViewHorizontalListAdapter;

    private WayPointListAdapter wayPointListAdapter;

    private OverlappedMarkerListAdapter overlappedMarkerListAdapter;

    /**
     * Tile overlay handles. Removing or hiding an overlay needs its handle, so dropping a
     * reference while the overlay is shown leaves it on the map with no way to reach it from this
     * class.
     */
    private TileOverlay trafficTileOverlay;

    private TileOverlay tackMyPlowHistoryOverlay;

    private TileOverlay paMilepostOverlay;

    private TileOverlay snowPlowTileOverlay;

    private TileOverlay roadConditionTileOverlay;

    /**
     * Radar adapter, tab layout and pager are separate objects. TabLayout and ViewPager2 do not
     * track each other on their own, so tab labels and pages stay in step only if code links them.
     */
    private WeatherRadarFragmentAdapter radar_adapter;

    private TabLayout radar_tab;

    private ViewPager2 radar_viewpager;

    /**
     * Durations held as text. Computing elapsed or remaining time from them requires parsing, and
     * either may still be null.
     */
    private String totalDuration;

    private String remainingDuration;

    /**
     * Only one Runnable reference is kept. Cancelling a posted task with removeCallbacks needs
     * this exact instance, so overwriting the field before cancelling loses the way to remove the
     * earlier one.
     */
    private Runnable runnable;

    private String pendotPostedBridge;

    private String pendotLowBridge;

    /**
     * MediaPlayer follows a state machine in which prepare must finish before start. After release
     * frees its native resources, this instance can no longer be used and must be replaced before
     * the next playback.
     */
    private MediaPlayer radioMediaPlayer;

    /**
     * System audio service handle, giving access to stream volume and audio focus.
     */
    private AudioManager radioAudioManager;

    /**
     * Two separate seek bars; progress set on one does not affect the other, so each must be
     * updated on its own.
     */
    private SeekBar seekBar;

    private SeekBar radioSeekBar;

    /**
     * TextToSpeech calls onStart, onDone and onError on a background thread, so any view change
     * made from this listener must be posted to the main thread. It fires only for utterances
     * spoken with an utterance ID, and only after it is registered with
     * setOnUtteranceProgressListener.
     */
    private UtteranceProgressListener utteranceProgressListener;

    /**
     * The speech engine holds a connection to the system TTS service; shutdown releases it, after
     * which the instance cannot speak again.
     */
    private TextToSpeech tts;

    /**
     * A manager object held directly, unlike most managers below, which appear here only as
     * listener fields.
     */
    private SensorDataManager sensorDataManager;

    /**
     * View references looked up from the layout. Each is null until bound and refers to the old
     * views if the hierarchy is inflated again.
     */
    private RelativeLayout rlMapView;

    private RelativeLayout rlSearchDestinationContent;

    private RelativeLayout rlGroupLayer;

    private RelativeLayout rlGroupLayerAndlayerMenuControl;

    /**
     * Declared as LinearLayout even though it carries the rl prefix of the RelativeLayout fields
     * around it, so it must be bound to a LinearLayout view.
     */
    private LinearLayout rlTipsAutoControl;

    private RelativeLayout rlTips;

    private RelativeLayout rlActiveRoute;

    private RelativeLayout rlActiveRouteDriveModeIcon;

    private RelativeLayout rlSearchRouteOptions;

    private RelativeLayout rlRecentAlert;

    private RelativeLayout rlRecentAlertHeader;

    private RelativeLayout rlRecentAlertIcon;

    private RelativeLayout rlAddAlerts;

    private RelativeLayout rlModeSwitchPopup;

    private RelativeLayout rlTopControl;

    private RelativeLayout rlProgressBar;

    private RelativeLayout rlMarkerDetail;

    private RelativeLayout rlMarkerWebHeader;

    private RelativeLayout rlMarkerWebDetail;

    private RelativeLayout rlMarkerWebDetailPopUp;

    private RelativeLayout rlMarkerWebHeaderBg;

    private RelativeLayout rlMarkerWebDetailBg;

    private RelativeLayout rlMarkerWebDetailPopUpBg;

    private RelativeLayout rlOverlappedMarkerList;

    private RelativeLayout rlOverlappedMarkerListPopup;

    private RelativeLayout rlAudioPlayback;

    private RelativeLayout rlProgressbarForDriveMode;

    private RelativeLayout rlMapBottomBanner;

    private RelativeLayout rlVoiceReport;

    private RelativeLayout rlRadioPlayer;

    private RelativeLayout rlMapAndBottom;

    private RelativeLayout rlPlaylastAlert;

    private RelativeLayout rlClosureAlertOnRoute;

    private TextView tvRecentTitle;

    /**
     * The Routes and Cameras tabs each have their own container, label, highlight, empty-state
     * title and empty-state scroll view, so changing tabs touches one field from each pair.
     */
    private RelativeLayout rlMy511Routes;

    private RelativeLayout rlMy511Cameras;

    private TextView tvMy511RoutesTab;

    private TextView tvMy511CamerasTab;

    private TextView tvEmptyRoutesTitle;

    private TextView tvEmptyCamerasTitle;

    private RelativeLayout rlMy511RoutesHighlight;

    private RelativeLayout rlMy511CameraHighlight;

    private ScrollView svNoMy511Routes;

    private ScrollView svNoMy511Cameras;

    /**
     * Route detail rows, each with a name label, a value label and an address or content label
     * declared below.
     */
    private RelativeLayout rlMy511RouteDetailOrin;

    private RelativeLayout rlMy511RouteDetailDestination;

    private RelativeLayout rlMy511RouteDetailTime;

    private TextView tvMy511RouteDetailName;

    private TextView tvMy511RouteDetailOrin;

    private TextView tvMy511RouteDetailDestination;

    private TextView tvMy511RouteDetailTime;

    private TextView tvMy511RouteDetailOrinAddress;

    private TextView tvMy511RouteDetailDestinationAddress;

    private TextView tvMy511RouteDetailTimeContent;

    private TextView tvLeaveVoicemail;

    private TextView tvWsbradioReport;

    private RelativeLayout rlAddRoute;

    private TextView tvAddRouteTitle;

    private TextView tvAddRouteMessage;

    private TextView tvAddRouteSave;

    private TextView tvClosureAlertTitle;

    private TextView tvClosureAddWayPoint;

    private RelativeLayout rlMyFavoriteArrow;

    private RelativeLayout rlFavCenterIcons;

    private TextView tvFavTips;

    private RelativeLayout rlAddWayPoint;

    private TextView tvAddWayPoint;

    private TextView tvWayPointAdd;

    private TextView tvWayPointDescription;

    private TextView tvWayPointClose;

    private ScrollView svLayers;

    private ScrollView svSearchList;

    private RelativeLayout rlBottomControl;

    private RelativeLayout rlDriveModeIcon;

    private RelativeLayout rlDriveModeTips;

    private TextView tvRoadConditionTips;

    private TextView tvRecentAlertHeaderTitle;

    private TextView tvRecentAlertContent;

    private TextView tvRecentAlertFromDate;

    private TextView tvRecentAlertToDate;

    private TextView tvRecentAlertTips;

    private TextView tvClosureAlertContent;

    private RelativeLayout rlBigLogo;

    private TextView tvRepeatDivider;

    private TextView tvAddAlertsDivider;

    /**
     * Eight forecast text slots, matched one to one with the eight rlForcaste containers further
     * down. Showing more forecast periods would need more fields, because the count is fixed by
     * these declarations.
     */
    private TextView tvForcasteOne;

    private TextView tvForcasteTwo;

    private TextView tvForcasteThree;

    private TextView tvForcasteFour;

    private TextView tvForcasteFive;

    private TextView tvForcasteSix;

    private TextView tvForcasteSeven;

    private TextView tvForcasteEight;

    private TextView tvUsername;

    private TextView tvSavedRoutesTitle;

    private TextView tvRouteAddsOn;

    private TextView tvMenuAlertTitle;

    private TextView tvDetailsOfTrip;

    private TextView tvTotalDuration;

    private TextView tvCurrentDuration;

    private TextView tvAlertMessage;

    private TextView tvDriveModeTips;

    private TextView tvAutoDrive;

    private TextView tvAutoDim;

    private TextView tvAutoAlert;

    private TextView tvAdvancedOptions;

    private TextView tvAdvancedRoutes;

    private TextView tvModeSwitchType;

    private TextView tvModeSwitchText;

    private TextView tvProgress;

    private TextView tvMarkerDetailTitle;

    private TextView tvMarkerDetailDate;

    private TextView tvMarkerDetailDescription;

    private TextView tvMarkerDetailPause;

    private TextView tvMarkerDetailNext;

    private TextView tvMarkerDetailStop;

    private TextView tvMarkerWebDetailTitle;

    private TextView tvMarkerWebDetailTitleBg;

    private TextView tvOverlappedMarkerListTitle;

    private TextView tvMapBottomBanner;

    private TextView tvAvoidHighway;

    private TextView tvAvoidTollRoad;

    private SwitchCompat swAvoidHighway;

    private SwitchCompat swAvoidTollRoad;

    /**
     * Containers for the eight forecast slots; for example, slot three pairs rlForcasteThree with
     * tvForcasteThree.
     */
    private RelativeLayout rlForcasteOne;

    private RelativeLayout rlForcasteTwo;

    private RelativeLayout rlForcasteThree;

    private RelativeLayout rlForcasteFour;

    private RelativeLayout rlForcasteFive;

    private RelativeLayout rlForcasteSix;

    private RelativeLayout rlForcasteSeven;

    private RelativeLayout rlForcasteEight;

    /**
     * A Button despite the tv prefix, as is tvTipsOK. Button extends TextView, so text calls still
     * work on it.
     */
    private Button tvTipsConfirm;

    /**
     * Auto-alert, auto-drive and auto-dim switches for the tips panel. The tb switches further
     * down are separate fields, so the two sets match only if code copies state between them.
     */
    private SwitchCompat tbTipsAutoAlert;

    private TextView tvTipsAutoAlert;

    private TextView tvTipsAutoAlertHint;

    private SwitchCompat tbTipsAutoDrive;

    private TextView tvTipsAutoDrive;

    private TextView tvTipsAutoDriveHint;

    private SwitchCompat tbTipsAutoDim;

    private TextView tvTipsAutoDim;

    private TextView tvTipsAutoDimHint;

    private Button tvTipsOK;

    private RelativeLayout rlCallTraffic;

    private RelativeLayout rlAddAlertsActivate;

    private TextView tvAddAlertsTitle;

    private TextView tvAddAlertsRepeat;

    private TextView tvAddAlertsActivate;

    private TextView tvAddAlertsRepeatContent;

    private SwitchCompat tbAutoAlert;

    private SwitchCompat tbAutoDim;

    private SwitchCompat tbAutoDrive;

    private TextView tvAddAlertsCancel;

    private TextView tvAddAlertsSave;

    /**
     * getHour and getMinute return 24-hour values whatever the display mode; for example, 3 PM
     * reads as 15 and midnight as 0.
     */
    private TimePicker tpAddAlerts;

    private SwitchCompat swAddAlertsActivate;

    /**
     * Seven day switches, Monday through Sunday, each its own field. Building a repeat schedule
     * means reading all seven; an all-off result is a schedule with no days.
     */
    private SwitchCompat swRepeatMonday;

    private SwitchCompat swRepeatTuesday;

    private SwitchCompat swRepeatWednesday;

    private SwitchCompat swRepeatThursday;

    private SwitchCompat swRepeatFriday;

    private SwitchCompat swRepeatSaturday;

    private SwitchCompat swRepeatSunday;

    private TextView tvRepeatTitle;

    private TextView tvRepeatMonday;

    private TextView tvRepeatTuesday;

    private TextView tvRepeatWednesday;

    private TextView tvRepeatThursday;

    private TextView tvRepeatFriday;

    private TextView tvRepeatSaturday;

    private TextView tvRepeatSunday;

    private TextView tvEmptySearchHistory;

    private TextView tvEmptyRecentAlertTitle;

    private TextView tvEmptyRecentAlertHint;

    private TextView tvEmptyAlerts;

    private TextView tvRouteAddsOnAddText;

    private TextView tvRouteAddsOnEmptyText;

    /**
     * Saved routes list.
     */
    private RecyclerView rvRoutes;

    /**
     * Last-update labels, one for routes and one for cameras.
     */
    private TextView tvLastUpdatedRoute;

    private TextView tvLastUpdatedCamera;

    /**
     * Labels for the active route's distance, duration, title and exit.
     */
    private TextView tvActiveRouteDistance;
    private TextView tvActiveRouteDuration;
    private TextView tvActiveRouteTitle;
    private TextView tvActiveRouteExit;
    /**
     * Description and login labels for the favourite cameras and favourite routes states.
     */
    private TextView tvFavoriteCamerasDescriptionTitle;
    private TextView tvFavoriteCamerasDescriptionContent;
    private TextView tvFavoriteCamerasLogIn;
    private TextView tvFavoriteRoutesDescriptionTitle;
    private TextView tvFavoriteRoutesDescriptionContent;
    private TextView tvFavoriteRoutesLogIn;


    /**
     * Typed as View, unlike the RelativeLayout fields around it, so only View methods are
     * available on it without a cast.
     */
    private View rlMy511RouteDetail;

    /**
     * Click listeners kept as fields so the same instance can be set on a view again later.
     */
    private View.OnClickListener previousCameraClickListener;

    private View.OnClickListener playLastAlertListener;

    // Settings

    private TsSettings tsSettings;

    // Managers

    private TrafficIncidentManager.TrafficIncidentListener trafficIncidentListener;

    /**
     * Its type has the same simple name as trafficIncidentListener's but is nested in
     * TrafficPAIncidentManager, so the two are distinct types and neither can be assigned to the
     * other.
     */
    private TrafficPAIncidentManager.TrafficIncidentListener trafficPAIncidentListener;

    private TrafficSpeedManager.TrafficSpeedListener trafficSpeedListener;

    private TrafficCameraManager.TrafficCameraListener trafficCameraListener;

    private TravelAdviceManager.TravelAdviceListener travelAdviceListener;

    private RoadWeatherAlertManager.RoadWeatherAlertListener roadWeatherAlertListener;

    private ScenicBywaysManager.ScenicBywaysListener scenicBywaysListener;

    private SafetyMessageManager.SafetyMessageListener safetyMessageListener;

    private TruckParkingManager.TruckParkingListener truckParkingListener;

    private TruckRestManager.TruckRestListener truckRestListener;

    private TruckInspectionManager.TruckInspectionListener truckInspectionListener;

    private TruckRampManager.TruckRampListener truckRampListener;

    private TowYardManager.TowYardListener towYardListener;

    private TowZoneManager.TowZoneListener towZoneListener;

    private WeatherForecastManager.WeatherForecastListener weatherForecastListener;

    private WeatherWarningManager.WeatherWarningListener weatherWarningListener;

    /**
     * Holds the radar manager object itself rather than one of its listeners, unlike the fields
     * around it.
     */
    private WeatherRadarManager weatherRadarManager;

    private RadioEventManager.RadioEventListener radioEventListener;

    private PAActiveRoadWorkManager.PAActiveRoadWorkListener paActiveRoadWorkListener;

    private PAPlannedRoadWorkManager.PAPlannedRoadWorkListener paPlannedRoadWorkListener;

    private RoadWorkManager.RoadWorkListener roadWorkListener;

    private SpecialEventManager.SpecialEventListener specialEventListener;

    private WeightRestrictionManager.WeightRestrictionListener weightRestrictionListener;

    private TrackMyPlowManager.TrackMyPlowListener trackMyPlowListener;

    private SnowPlowManager.SnowPlowListener snowplowListener;

    private RoadConditionManager.RoadConditionListener roadConditionListener;

    private PenndotBridgeManager.PenndotBridgeListener penndotBridgeListener;

    private WeightStationManager.WeightStationListener weightStationListener;

    private VariableSpeedManager.VariableSpeedListener variableSpeedListener;

    private TollPlazaManager.TollPlazaListener tollPlazaListener;

    private RoundaboutManager.RoundaboutListener roundaboutListener;

    private ServicePlazaManager.ServicePlazaListener servicePlazaListener;

    /**
     * The listener type is PublicRestListener, nested in PublicRestAreaManager.
     */
    private PublicRestAreaManager.PublicRestListener publicRestListener;

    private ParkRideManager.ParkRideListener parkRideListener;

    private RestAreaManager.RestAreaListener restAreaListener;

    private RestrictionManager.RestrictionListener restrictionListener;

    private WeatherClosureManager.WeatherClosureListener weatherClosureListener;

    private SeptaManager.SeptaListener septaListener;

    private ParkwayManager.ParkwayListener parkwayListener;

    private PATrafficCameraManager.PATrafficCameraListener paTrafficCameraListener;

    private TruckRestrictionManager.TruckRestrictionListener truckRestrictionListener;

    private OverDimensionalLoadManager.OverDimensionalLoadListener overDimensionalLoadListener;

    private SeasonalLoadManager.SeasonalLoadListener seasonalLoadListener;

    private WeatherAlertManager.WeatherAlertListener weatherAlertListener;

    private WeatherIncidentManager.WeatherIncidentListener weatherIncidentListener;

    private WeatherReportManager.WeatherReportListener weatherReportListener;

    private WeatherStationManager.WeatherStationListener weatherStationListener;

    /**
     * As with the two traffic incident listeners, this WeatherStationListener belongs to
     * PAWeatherStationManager, and weatherStationListener's type belongs to WeatherStationManager;
     * they are separate types.
     */
    private PAWeatherStationManager.WeatherStationListener paWeatherStationListener;

    private WelcomeCenterManager.WelcomeCenterListener welcomeCenterListener;

    // Layer toggles

    private SwitchCompat trafficToggleButton;

    /**
     * SwitchCompat fires its OnCheckedChangeListener whenever setChecked changes the state,
     * including calls from code. Restoring saved layer states can therefore trigger the same work
     * as a user tap unless the listener is detached first.
     */
    private SwitchCompat trafficSpeedToggleButton;

    private SwitchCompat weatherStationToggleButton;

    private SwitchCompat paWeatherStationToggleButton;

    private SwitchCompat weatherReportToggleButton;

    private SwitchCompat weatherIncidentToggleButton;

    private SwitchCompat roadCamerasToggleButton;

    private SwitchCompat paCamerasToggleButton;

    private SwitchCompat travelAdviceToggleButton;

    private SwitchCompat safetyMessageToggleButton;

    private SwitchCompat paIncidentsToggleButton;

    private SwitchCompat paActiveRoadWorkToggleButton;

    private SwitchCompat paPlannedRoadWorkToggleButton;

    private SwitchCompat roadWorkToggleButton;

    private SwitchCompat specialEventsToggleButton;

    private SwitchCompat weightRestrictionToggleButton;

    private SwitchCompat penndotBridgeToggleButton;

    private SwitchCompat weightStationToggleButton;

    private SwitchCompat variableSpeedToggleButton;

    private SwitchCompat tollPlazaToggleButton;

    private SwitchCompat roundaboutToggleButton;

    private SwitchCompat servicePlazaToggleButton;

    private SwitchCompat publicRestToggleButton;

    private SwitchCompat welcomeCenterToggleButton;

    private SwitchCompat truckParkingToggleButton;

    private SwitchCompat parkRideToggleButton;

    private SwitchCompat restAreaToggleButton;

    private SwitchCompat restrictionToggleButton;

    /**
     * The Turnpike switches are separate fields from their counterparts above. Code reading one
     * will not see a state set through the other unless both refer to the same view or the states
     * are copied.
     */
    private SwitchCompat trafficToggleButtonforTurnpike;

    private SwitchCompat tollPlazaToggleButtonforTurnpike;

    private SwitchCompat servicePlazaToggleButtonforTurnpike;

    private SwitchCompat restrictionToggleButtonforTurnpike;

    private SwitchCompat paPlannedRoadWorkToggleButtonForTurnpike;

    private SwitchCompat weatherClosureToggleButton;

    private SwitchCompat weatherForecastToggleButton;

    private SwitchCompat weatherWarningToggleButton;

    private SwitchCompat weatherRadarToggleButton;

    private SwitchCompat roadConditionsToggleButton;

    private SwitchCompat snowplowToggleButton;

    private SwitchCompat trackMyPlowToggleButton;

    private SwitchCompat roadWeatherAlertsToggleButton;

    private SwitchCompat towZoneToggleButton;

    private SwitchCompat seasonalLoadToggleButton;

    private SwitchCompat overDimensionalLoadToggleButton;

    private SwitchCompat truckRestrictionToggleButton;

    private SwitchCompat truckRampToggleButton;

    private SwitchCompat truckRestToggleButton;

    private SwitchCompat scenicBywaysToggleButton;

    private SwitchCompat parkwayToggleButton;

    private SwitchCompat septaToggleButton;

    private SwitchCompat weatherAlertsToggleButton;

    private SwitchCompat radioEventToggleButton;

    /**
     * Like every switch field above, it is null until bound to its view, so calling setChecked on
     * it before binding throws a NullPointerException.
     */
    private SwitchCompat paMilepostToggleButton;

}
