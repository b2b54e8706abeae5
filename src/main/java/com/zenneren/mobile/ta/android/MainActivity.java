/*
 * Declares the state of an Android activity built around a map: map and clustering objects, the
 * side drawer, search and route views, alert and audio-playback views, and one toggle switch plus
 * one manager listener for each map layer. Four static lookup tables turn text keys into Android
 * resource ids: icon names to drawables, vehicle-mode icon names to mode images, and menu and
 * legend labels to localized strings. The class registers for three callbacks: text-to-speech
 * initialisation, Maps SDK initialisation and permission results from the TsPermissions helper.
 * Three integer request codes tag the requests whose answers come back through activity callbacks.
 */
package com.zenneren.mobile.ta.android;
import android.animation.AnimatorSet;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.calvebex.travelsafely.lib.utils.TsHelper;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.managers.AerodromesManager;
import com.zenneren.mobile.ta.android.managers.AirportManager;
import com.zenneren.mobile.ta.android.managers.BorderCrossingManager;
import com.zenneren.mobile.ta.android.managers.BorderWaitTimesManager;
import com.zenneren.mobile.ta.android.managers.BridgeManager;
import com.zenneren.mobile.ta.android.managers.BridgeRestrictionManager;
import com.zenneren.mobile.ta.android.managers.ClosurePolylineManager;
import com.zenneren.mobile.ta.android.managers.ClosuresManager;
import com.zenneren.mobile.ta.android.managers.CongestionManager;
import com.zenneren.mobile.ta.android.managers.ConstructionManager;
import com.zenneren.mobile.ta.android.managers.CurveSpeedManager;
import com.zenneren.mobile.ta.android.managers.DetourManager;
import com.zenneren.mobile.ta.android.managers.DrawbridgeManager;
import com.zenneren.mobile.ta.android.managers.EVChargingStationManager;
import com.zenneren.mobile.ta.android.managers.EvacuationRoutesManager;
import com.zenneren.mobile.ta.android.managers.ExpressLanesManager;
import com.zenneren.mobile.ta.android.managers.FerryManager;
import com.zenneren.mobile.ta.android.managers.FerryTerminalManager;
import com.zenneren.mobile.ta.android.managers.ForecastedDrivingConditionManager;
import com.zenneren.mobile.ta.android.managers.FutureClosureManager;
import com.zenneren.mobile.ta.android.managers.FutureConstructionManager;
import com.zenneren.mobile.ta.android.managers.HazardManager;
import com.zenneren.mobile.ta.android.managers.HeightRestrictionManager;
import com.zenneren.mobile.ta.android.managers.MarineWeatherManager;
import com.zenneren.mobile.ta.android.managers.MessageSignsManager;
import com.zenneren.mobile.ta.android.managers.MountainPassManager;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseActivity and implements three listener interfaces, so the same instance can be
 * handed to a TextToSpeech engine, to the Maps SDK initialiser and to TsPermissions as the
 * receiver of their callbacks.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Request codes come back unchanged in the result or permission callback, which is how the
     * handler tells which request is answering, so the three values must stay distinct from each
     * other and from any other codes this activity uses.
     */
    private static final int MY_FAV_LOGIN_REQUEST_CODE = 9526;
    private static final int CAMERA_SWITCH_NAVIGATION_REQUEST_CODE = 9527;
    private static final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 9000;

    /**
     * Two separate GoogleMap handles from the androidmapsextensions library, which wraps the
     * Google Maps API with clustering support, so markers added to one do not appear on the other.
     */
    private GoogleMap mapView;
    private GoogleMap mapViewWayPoint;
    /**
     * The clustering settings and options provider are held as fields so the same configuration
     * can be passed to the map and reapplied without being rebuilt.
     */
    private SupportMapFragment mapFragment;
    private ClusteringSettings clusteringSettings;
    private ClusterOptionsProvider clusterOptionsProvider;

    /**
     * The drawer and its list are public, unlike the other view fields, so code outside this class
     * can open the drawer or reach its list directly.
     */
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;

    private View headerView;
    private View footerView;
    private View myFavoriteView;
    private View mapCompassView;
    private View driveModeView;

    private LinearLayout llLogin;
    private LinearLayout llLogout;
    private LinearLayout llAccountManagement;
    private LinearLayout llActiveRouteBottomBar;
    private LinearLayout llClosureAlertOnRoute;
    private LinearLayout llMarkerDetailContent;
    private LinearLayout llMarkerDetailAudioPanel;
    private LinearLayout llMarkerDate;
    private ListView lvRecent;
    private LinearLayout llRecent;
    private LinearLayout llEmptyRecentAlert;
    private ImageView ivNewMenuAlertStatus;

    private LinearLayout llSearchOrigin;
    private LinearLayout llSearchDestination;
    private LinearLayout llSearchBar;
    private LinearLayout llSearchBarOrigin;
    private LinearLayout llSearchBarDestination;
    /**
     * Kept in a field so the same listener instance can be attached to several views or detached
     * again later.
     */
    private View.OnClickListener forecasteClickListener;

    // Menu item icon names mapped to their drawables
    static final Map<String, Integer> assetsMapping = new HashMap<String, Integer>(){
        {
            // Built as an anonymous HashMap subclass whose instance initializer runs these puts
            // once, when the class is initialised; final fixes only the reference, so the map
            // contents stay mutable. Lookups are exact and case-sensitive: get("ic_call") returns
            // R.drawable.ic_call, while get("IC_CALL") returns null, and unboxing that null into
            // an int throws NullPointerException.
            put("ic_call", R.drawable.ic_call);
            put("ic_drive_mode", R.drawable.ic_drive_mode);
            put("ic_login", R.drawable.ic_login);
            put("ic_info", R.drawable.ic_info);
            put("ic_twitter", R.drawable.ic_twitter);
            put("ic_link", R.drawable.ic_link);
            put("ic_feedback", R.drawable.ic_feedback);
            put("ic_setting", R.drawable.ic_setting);
            put("ic_faq", R.drawable.ic_faq);
            put("ic_privacy", R.drawable.ic_privacy);
            put("ic_disclaimer", R.drawable.ic_disclaimer);
            put("ic_tips", R.drawable.ic_tips);
            put("ic_traffic_times", R.drawable.ic_traffic_times);
            put("ic_car_map_view", R.drawable.ic_car_map_view);
            put("ic_truck_map_view", R.drawable.ic_truck_map_view);
            put("ic_facebook", R.drawable.ic_facebook);
            put("ic_instagram", R.drawable.ic_instagram);
            put("ic_youtube", R.drawable.ic_youtube);
            put("ic_menu_alert", R.drawable.ic_menu_alert);
        }
    };

    // Vehicle mode menu icons mapped to the mode images
    static final Map<String, Integer> vehicleModeIconMapping = new HashMap<String, Integer>(){
        {
            // Shares its two keys with assetsMapping but maps them to different images, so the
            // table chosen decides the result: "ic_truck_map_view" gives
            // R.drawable.ic_truck_map_view there and R.drawable.img_truck_mode here.
            put("ic_car_map_view", R.drawable.img_car_mode);
            put("ic_truck_map_view", R.drawable.img_truck_mode);
        }
    };

    // Menu texts mapped to their localized string resources
    static final Map<String, Integer> stringMapping = new HashMap<String, Integer>(){
        {
            // Keys are the literal English menu texts, so a label resolves only when it matches a
            // key exactly, including spaces and digits: "Call 511" finds R.string.call_511, but
            // "Call511" or "call 511" returns null.
            put("Login", R.string.log_in);
            put("Truck Friendly Stops", R.string.truck_friendly_stops);
            put("Drive Mode", R.string.drive_mode);
            put("Call 511", R.string.call_511);
            put("Info", R.string.menu_info);
            put("Twitter", R.string.twitter);
            put("Using 511", R.string.using);
            put("Link", R.string.link);
            put("511 Web", R.string.web_511);
            put("Feedback", R.string.feedback);
            put("Settings", R.string.settings);
            put("FAQ", R.string.faq);
            put("Privacy", R.string.privacy);
            put("Disclaimer", R.string.disclaimer);
            put("Tips", R.string.tips);
            // "App Tips" and "Tips", like "Travel Times" and "Traffic time" below, are separate
            // keys with separate string resources, so near-identical labels still localize
            // independently.
            put("App Tips", R.string.app_tips);
            put("Traffic time", R.string.traffic_time);
            put("Travel Times", R.string.travel_times);
            put("Facebook", R.string.facebook);
            // These keys are whole lowercase sentences, so the lookup only succeeds when the
            // caller passes the sentence in exactly this form.
            put("public drive mode is on", R.string.public_drive_mode_on);
            put("trucker drive mode is on", R.string.trucker_drive_mode_on);
        }
    };

    /**
     * Legend labels map to localized strings; unlike the other tables, several differently spelled
     * keys share one resource, so spelling and spacing variants of a label all localize the same
     * way.
     */
    static final Map<String, Integer> legendStringMapping= new HashMap<String, Integer>(){
        {
            // Traffic-speed legend labels; "Some Traffic" and "Heavy Traffic" are matched with
            // their spaces, so a label without the space finds nothing.
            put("Fast", R.string.fast);
            put("Normal", R.string.normal);
            put("Some Traffic", R.string.some_traffic);
            put("Heavy Traffic", R.string.heavy_traffic);
            put("Stopped",R.string.stopped);
            put("No Report",R.string.no_report);
            // Road-condition labels; the "Covered - Packed" and "Covered - Loose" keys contain a
            // spaced hyphen that must appear exactly as written.
            put("Covered",R.string.covered);
            put("Partly Covered",R.string.partly_covered);
            put("Covered - Packed", R.string.covered_packed);
            put("Covered - Loose", R.string.covered_loose);
            put("Bare", R.string.bare);
            put("Reduced Visibility", R.string.reduced_visibility);
            put("Fair", R.string.fair);
            put("Difficult", R.string.difficult);
            put("Travel Advisory", R.string.travel_advisory);
            put("Closed", R.string.closed);
            put("Aerodromes", R.string.aerodromes_layer_name);

            // Each numbered zone has its own resource, so "Zone 7", or "Zone 1" without the space,
            // returns null.
            put("Zone 1", R.string.zone_one);
            put("Zone 2", R.string.zone_two);
            put("Zone 3", R.string.zone_three);
            put("Zone 4", R.string.zone_four);
            put("Zone 5", R.string.zone_five);
            put("Zone 6", R.string.zone_six);
            put("Storage Yards", R.string.storage_yard);
            put("Travel Not Recommended", R.string.travel_not_recommended);
            put("Impassable / Closed", R.string.impassable);

            // The key includes the ampersand, the spaces around it and the unspaced hyphen, so
            // only a label written character for character this way resolves.
            put("Emergency & Service Vehicles-Closed to Public", R.string.emergency_vehicle);

            // Both spacings of the slash, and plain "Bare" above, resolve to R.string.bare, so any
            // of the three labels shows the same localized text.
            put("Bare (Dry / Wet)", R.string.bare);
            put("Bare (Dry/Wet)", R.string.bare);
            // Keys with an embedded newline are distinct from their one-line forms:
            // "Partly\nCovered" maps to R.string.partly_covered_next_line while "Partly Covered"
            // maps to R.string.partly_covered, yet "Impassable\nClosed" shares R.string.impassable
            // with "Impassable / Closed".
            put("Partly\nCovered", R.string.partly_covered_next_line);
            put("Reduced\nVisibility", R.string.reduced_visibility_next_line);
            put("Impassable\nClosed", R.string.impassable);
            // The abbreviated key, trailing period included, resolves to the same resource as the
            // full "Travel Not Recommended" label.
            put("Travel Not Reco.", R.string.travel_not_recommended);
            put("Open", R.string.open_capital);
            put("Open with restrictions", R.string.open_with_restrictions);
            // The parentheses around the key only group the expression; the key is the plain
            // string, slash and all.
            put(("Not being constructed/Closed"),R.string.not_being_constructed_Closed);
        }
    };

    /**
     * Adapters held as fields so their data can be replaced and the attached list refreshed
     * without creating a new adapter each time.
     */
    private MenuListAdapter menuListAdapter;
    private MenuAlertAdapter menuAlertAdapter;
    private My511RouteListAdapter my511RouteListAdapter;
    private My511RouteAlertListAdapter my511RouteAlertListAdapter;
    private My511CameraListAdapter my511CameraListAdapter;
    private DetailsOfTripListAdapter detailsOfTripListAdapter;
    private AutoCompleteListAdapter autoCompleteListAdapter;
    private ListView my511RoutesListView;
    private ListView my511CamerasListView;
    private LinearLayout llNoMy511Routes;
    private LinearLayout llNoMy511Cameras;
    private LinearLayout llAddAlertsPopup;
    private LinearLayout llAddRoutePopup;
    private LinearLayout llAdvancedOptions;
    private LinearLayout llAdvancedRoutes;
    private LinearLayout llAddWayPoint;
    private LinearLayout llAddWayPointPopup;
    private CardView c_add_way_point_popup;
    private LinearLayout ll_add_way_point_popup_des;
    private ListView lvWayPoint;
    private LinearLayout llAddAlertsRepeat;
    private FrameLayout llRepeatPopup;
    private ImageView ivAddAlertsNext;
    private ImageView ivAddRouteClose;
    private ImageView ivAddWayPoint;
    private ImageView ivAddWayPointIndicator;
    private View.OnClickListener nextCameraClickListener;
    private EditText etAddRoute;
    private LinearLayout llDetailsOfTrip;
    private ListView lvDetailsOfTrip;
    private ImageView ivDetailsOfTripClose;
    private Handler handler;
    private ListView lvAutoComplete;
    private AutoCompleteTextView atSearchOrigin;
    private AutoCompleteTextView atSearchDestination;
    /**
     * Has the same type as the origin and destination search fields, so it can refer to either
     * one.
     */
    private AutoCompleteTextView atCurrentFocused;
    private ImageView ivSearchBack;
    private ImageView ivSearchOrigin;
    private ImageView ivSearchDestination;
    private ImageView ivSearchOptions;
    private ImageView ivSwap;
    private LinearLayout llSearchRouteOptionsPopup;
    private ImageView ivSearchRouteOptionsClose;

    private ImageView ivLastUpdatedRoute;
    private LinearLayout llLastUpdatedRoute;

    private ImageView ivLastUpdatedCamera;
    private ImageView ivNext;
    private ImageView ivPause;
    private ImageView ivStop;
    private ImageView ivRepeatBack;
    private ImageView ivPlayRadio;
    private ImageView ivVolumeRadio;
    private ImageView ivCloseAudioPlayback;

    private ImageView ivLocateMeBg;
    private ImageView ivCallTrafficBg;
    /**
     * Each restriction layer has a matching pair: a SwitchCompat holding the on/off state and the
     * listener type declared by that layer's manager.
     */
    private HeightRestrictionManager.HeightRestrictionListener heightRestrictionListener;
    private CurveSpeedManager.CurveSpeedListener curveSpeedListener;
    private BridgeRestrictionManager.BridgeRestrictionListener bridgeRestrictionListener;
    private SwitchCompat heightRestrictionToggleButton;
    private SwitchCompat curveSpeedToggleButton;
    private SwitchCompat bridgeRestrictionToggleButton;
    private SwitchCompat hazardToggleButton;
    private HazardManager.HazardListener hazardListener;
    private SwitchCompat closuresToggleButton;
    /**
     * Closures, congestion and construction repeat the same switch-and-listener pairing, one pair
     * per map layer.
     */
    private ClosuresManager.ClosureListener closureListener;
    private CongestionManager.CongestionListener congestionListener;
    private SwitchCompat congestionToggleButton;
    private ConstructionManager.ConstructionListener constructionListener;
    private SwitchCompat constructionToggleButton;
    private SwitchCompat futureClosuresToggleButton;
    private SwitchCompat futureConstructionToggleButton;
    private LinearLayout llMapContainer;
    /**
     * Future closures and future construction have their own managers and listeners, separate from
     * the current closure and construction ones.
     */
    private FutureClosureManager.FutureClosureListener futureClosureListener;
    private FutureConstructionManager.FutureConstructionListener futureConstructionListener;


    private RelativeLayout btn_weather_expend;
    private ImageView btn_weather_radar_arrow_down;
    private ConstraintLayout clWeatherRadarController;
    private ConstraintLayout clMessageSignModes;
    private ConstraintLayout clMessageSignModesForTurnpike;

    /**
     * Listener type declared by MessageSignsManager; the message-sign toggle buttons appear
     * further down with the camera and forecast fields.
     */
    private MessageSignsManager.MessageSignsListener messageSignsListener;

    private ConstraintLayout clPenndottSubFilterModes;
    private ConstraintLayout clRoadWorkSubFilterModes;
    private ConstraintLayout clEvSubFilterModes;
    private LinearLayout llAutoAlert;
    private LinearLayout llAutoToggles;
    /**
     * Each avoid option pairs a container with its own icon, so the two options have separate
     * views and can show their states independently.
     */
    private LinearLayout llAvoidHighway;
    private LinearLayout llAvoidTollRoad;
    private ImageView ivAvoidHighway;
    private ImageView ivAvoidTollRoad;

    private LinearLayout llForLandscape;
    private LinearLayout llSubLandscape;
    private LinearLayout llLayoutContent;
    private ConstraintLayout clSubClosureModes;
    private ConstraintLayout clSubCongestionModes;
    private ConstraintLayout clSubFutureClosureModes;
    private ConstraintLayout clSubFutureConstructionModes;


    private ConstraintLayout clCameraSubModes;
    private SwitchCompat messageSignToggleButton;
    private SwitchCompat messageSignToggleButtonforTurnpike;
    private ConstraintLayout forecastedModes;
    private SwitchCompat forecastedDrivingToggleButton;
    private ForecastedDrivingConditionManager.ForecastedDrivingConditionListener forecastedDrivingListener;
    /**
     * Each animation comes in three variants, forward, reverse and immediate reverse, so a view
     * can be shown, hidden, or hidden without animating.
     */
    private AnimatorSet animationBottomIn;
    private AnimatorSet animationBottomInReverse;
    private AnimatorSet animationBottomInReverseImmediately;
    private AnimatorSet animationTopOut;
    private AnimatorSet animationTopOutReverse;
    private AnimatorSet animationTopOutReverseImmediately;

    private ImageView centerLocationButton;

    private LinearLayout llHintTextControl;
    private LinearLayout llLayers;
    private LinearLayout llLayerLayout;
    private ImageView ivLayerController;
    private ImageView ivLayerControllerBackground;
    private RelativeLayout layer_controller_layout;

    /**
     * Bridge, drawbridge and detour layers follow the same pattern, and the detour layer has a
     * second toggle whose name marks it for the turnpike.
     */
    private SwitchCompat bridgeToggleButton;
    private BridgeManager.BridgeListener bridgeListener;

    private SwitchCompat drawbridgeToggleButton;

    private DrawbridgeManager.DrawbridgeListener drawbridgeListener;

    private SwitchCompat detourToggleButton;

    private SwitchCompat detourToggleButtonforTurnpike;

    private DetourManager.DetourListener detourListener;

    private LinearLayout legendControl;
    private LinearLayout legendTrafficLayout;
    private LinearLayout legendSeasonalLoadsLayout;
    private LinearLayout legendForecastedDrivingLayout;
    private LinearLayout legendTrackMyPlowHistoryLayout;
    /**
     * No access modifier, so this field, like the other ConstraintLayout fields declared the same
     * way below, is visible to any class in the same package.
     */
    ConstraintLayout clSubWeatherReportModes;

    /**
     * Closure polylines have their own toggle and listener, separate from the closure marker
     * toggle above.
     */
    private SwitchCompat incidentsToggleButton;
    private SwitchCompat closurePolylineToggleButton;
    private BorderCrossingManager.BorderCrossingListener borderCrossingListener;
    private ClosurePolylineManager.ClosurePolylineListener closurePolylineListener;
    private LinearLayout legendRoadConditionLayout;

    /**
     * Restriction and incident sub-mode panels each come in a regular and a turnpike variant, held
     * in separate fields.
     */
    ConstraintLayout clSubRestrictionModes;
    ConstraintLayout clSubRestrictionModesForTurnpike;
    ConstraintLayout clSubIncidentModes;
    ConstraintLayout clSubIncidentModesForTurnpike;

    private LinearLayout legendTowZoneLayout;
    private LinearLayout llTipsAutoDim;
    private LinearLayout llBottomTips;
    private LinearLayout llBottomFabs;
    private LinearLayout llTipsAutoAlert;
    private LinearLayout llTipsAutoDrive;

    private LinearLayout llDriveModeTips;
    private ImageView ivDriveModeTips;
    ConstraintLayout clRestAreaModes;
    private LinearLayout legendWinterRoadZoneLayout;
    private AppCompatImageView ivCallTrafficCenter;
    private LinearLayout llCallTrafficCenter;
    private ImageView ivGroupLayer;
    private ImageView ivGroupLayerBackground;
    /**
     * Ferry routes and ferry terminals are separate layers, each with its own toggle, sub-mode
     * panel and listener.
     */
    private SwitchCompat ferryToggleButton;
    private ConstraintLayout clFerryModes;
    private SwitchCompat ferryTerminalToggleButton;
    private ConstraintLayout clFerryTerminalModes;
    private FerryManager.FerryListener ferryListener;
    private FerryTerminalManager.FerryTerminalListener ferryTerminalListener;

    private ImageView ivFav;
    private ImageView ivFavTips;
    private ImageView ivMyFavoriteArrow;
    private ImageView ivVehicleMode;
    private ImageView ivFavBackground;
    private ImageView ivDriveMode;
    private ImageView ivDriveModeBackground;
    private LinearLayout llDriveMode;
    private LinearLayout llDrivemodeHeader;
    private ImageView ivCallTraffic;
    private ImageView ivRouteAddsOnAddAlert;
    private ImageView ivRouteAddsOnEmptyIcon;

    private LinearLayout llRoutesAddsOn;
    private LinearLayout llRouteAddsOnEmpty;
    private LinearLayout llRouteAddsOnAdd;
    private ImageView ivRouteAddsOnAddAction;
    private ListView lvRouteAddsOnAlerts;
    private LinearLayout llSavedRoutes;
    private ListView lvSavedRoutes;

    /**
     * TsHelper comes from the same library as TsPermissions, whose callback interface this class
     * implements.
     */
    private TsHelper helper;

    /**
     * Marine weather, mountain pass, aerodrome and border crossing layers each get their own
     * toggle, with listener types from their respective managers.
     */
    private SwitchCompat marineWeatherToggleButton;

    private MarineWeatherManager.MarineWeatherListener marineWeatherListener;
    private MountainPassManager.MountainPassListener mountainPassListener;
    private SwitchCompat mountainPassToggleButton;
    private SwitchCompat aerodromesToggleButton;
    private SwitchCompat borderCrossingToggleButton;
    private ImageButton btn_weather_radar_play;
    private AppCompatImageView ivLeaveVoicemail;

    /**
     * EV charging stations have a toggle and listener here plus the EV sub-filter panel declared
     * earlier.
     */
    private SwitchCompat evChargingStationToggleButton;
    private ImageView ivDriveModeGroupLayer;
    private ImageView ivDriveModeGroupLayerBackground;

    private EVChargingStationManager.EVChargingStationListener evChargingStationListener;

    private SwitchCompat milepostToggleButton;
    private ImageView ivWeatherRadar;

    private ImageView ivWeatherRadarBackground;
    private SwitchCompat inspectionToggleButton;

    /**
     * Border wait times, evacuation routes, airports and express lanes each pair a toggle with
     * their manager's listener type.
     */
    private BorderWaitTimesManager.BorderWaitTimesListener borderWaitTimesListener;
    private SwitchCompat borderWaitTimesToggleButton;

    private SwitchCompat evacuationRoutesToggleButton;
    private EvacuationRoutesManager.EvacuationRoutesListener evacuationRoutesListener;

    private SwitchCompat airportToggleButton;
    private AirportManager.AirportListener airportListener;

    private SwitchCompat expressLanesToggleButton;
    private ExpressLanesManager.ExpressLanesListener expressLanesListener;

    private AerodromesManager.AerodromesListener aerodromesListener;

    /**
     * Holds the duration as text rather than as a number.
     */
    private String currentDuration;
    private DestinationProfile destinationProfile;

    /**
     * Media playback, the broadcast receiver and the image loading listener are held as fields so
     * the same instances can be reached again later, for example to stop playback or unregister.
     */
    private MediaPlayer mediaPlayer;
    private MyReceiver myReceiver;
    private ImageLoadingListener imageLoadingListener;
    private Animation aniRotateClk;
    private LinearProgressIndicator lpiMovingProgress;
    private AppCompatImageView ivCloseModeSwitch;
    private LinearLayout llModeSwitchPopup;
    /**
     * Stored in a field so the same Runnable instance can be posted to and later removed from a
     * Handler, which needs the identical reference to cancel it.
     */
    private Runnable modeSwitchRunnable;
    private ImageView ivCloseMeuAlerts;
    private ImageView ivMenuAlertOn;
    private LinearLayout llMenuAlerts;
    private ListView lvMenuAlerts;

    private ImageView ivMy511RouteDetailClose;
    private ImageView ivMy511RouteDetailDestination;
    private ImageView ivMy511RouteDetailOrin;
    private ImageView ivMy511RouteDetailTime;
    private LinearLayout llMy511RouteDetailContent;
    private LinearLayout llMy511RouteDetailPopup;

    private ImageView ivActiveRouteDetails;
    private ImageView ivActiveRouteDriveMode;
    private ImageView ivActiveRouteIcon;
    private ImageView ivClosureAlertClose;
    private ImageView ivAlertType;
    private ImageView ivCamera;
    private ImageView ivLogo;
    private ImageView ivShowMenuLayout;
    private ImageView ivTriangleRight;
    private ImageView ivRoadConditionTips;
    private ImageView ivPublicTransitSearch;
    private ImageView ivPublicTransitSearchBackground;

    private ImageView ivMarkerDetailClose;
    private ImageView ivMarkerDetailIcon;
    private ConstraintLayout clMarkerWebDetailPopUp;
    private ImageView ivMarkerWebDetailClose;
    private ImageView ivMarkerWebDetailCloseBg;
    private ImageView ivMarkerWebDetailIcon;
    private ImageView ivMarkerWebDetailIconBg;
    /**
     * Lists markers whose positions overlap, with its own close control.
     */
    private ListView lvOverlappedMarkerList;
    private ImageView ivOverlappedMarkerListClose;

    /**
     * The recent-alert popup has previous and next header controls plus buttons for returning to
     * the alert list and replaying the last alert.
     */
    private CardView cvRecentAlertPopup;
    private LinearLayout llRecentAlertContent;
    private ImageView ivRecentAlert;
    private ImageView ivRecentAlertAnimBg;
    private ImageView ivRecentAlertClose;
    private ImageView ivRecentAlertHeaderIcon;
    private ImageView ivRecentAlertHeaderNext;
    private ImageView ivRecentAlertHeaderPrevious;
    private ImageView ivRecentAlertOn;
    private ImageView ivRecentAlertTips;
    private AppCompatTextView btnBackToAlerts;
    private AppCompatTextView btnPlayLastAlert;

    private LinearLayout llLastUpdatedCamera;
    /**
     * AudioManager plus a focus-change listener: Android reports audio-focus changes through that
     * listener, and abandoning focus later needs the same listener instance that requested it.
     */
    private AudioManager am;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    /**
     * Tile overlays are kept so they can be removed or refreshed later, since an overlay can only
     * be removed through the handle returned when it was added to the map.
     */
    private TileOverlay milepostOverlay;
    private TileOverlay activeRouteTileOverlay;

}
