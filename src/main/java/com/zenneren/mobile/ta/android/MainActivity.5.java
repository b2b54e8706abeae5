/*
 * Runs the main map screen and acts on requests carried in by notification intents. onCreate
 * restores the saved theme, builds the audio-focus listener, text-to-speech and Maps renderer,
 * then sets up the widgets and schedules background start-up one second later. onNewIntent
 * replaces the stored intent, so checkIsFromNotification reads the latest route_id or open_marker
 * extra. That extra either activates a saved favourite route, or moves the map to a marker and
 * opens its detail, using the group number from getClusterGroupByLayerID. setupBottomAdsLayout
 * places the banner web views for the current orientation, and centerPopupDialogue sizes a popup
 * container to the screen.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.FeedData;
import com.zenneren.mobile.ta.android.json.OpenMarker;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Registers itself as the text-to-speech init listener, the Maps SDK renderer callback and the
 * permission callback target, so these hooks arrive on this activity.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    private TextToSpeech tts;
    /**
     * Filled with the default display's metrics once in onCreate and reused afterwards;
     * centerPopupDialogue reads fresh metrics instead.
     */
    private final DisplayMetrics gDm = new DisplayMetrics();
    /**
     * Route id waiting to be activated; -1 means no request is pending, and
     * checkIsFromNotification sets it back to -1 after each attempt.
     */
    private int routeIDFromNotification = -1;
    /**
     * Marker request parsed from an open_marker extra; null when none is pending, and set back to
     * null once the marker has been shown.
     */
    private OpenMarker openMarker = null;
    private LinearLayout llSearchBar;
    private ImageView centerLocationButton;
    private View driveModeView;
    /**
     * Left public and may be null; checkIsFromNotification checks both drawer fields for null
     * before closing the drawer.
     */
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    private ImageView ivLogo;
    private AutoCompleteTextView atSearchDestination;

    // define an audio focus change listener
    private AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Taken from the application context rather than the activity, so the audio service reference
     * does not depend on this activity's window.
     */
    private AudioManager am;

    /**
     * Created in onCreate.
     */
    private MyReceiver myReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before any findViewById call in the setup methods below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindowManager().getDefaultDisplay().getMetrics(gDm);
        // The onboarding flag is recorded even when the activity is about to finish because of the
        // EXIT extra.
        TAConfigurations.setBoolean("onboarding_finished", true);
        // An EXIT extra ends the activity at once, before the theme, audio, speech or map setup
        // runs.
        boolean exit = getIntent().getBooleanExtra("EXIT", false);
        if(exit)
        {
            finish();
            return;
        }
        // After a recreation such as a rotation, the theme stored under config_theme replaces the
        // application's theme before initConfigTheme reads it.
        if (savedInstanceState != null) {
            MyApplication myApplication = MyApplication.getInstance();
            myApplication.configTheme = (ConfigTheme) savedInstanceState.getSerializable("config_theme");
        }
        initConfigTheme();
        Logger.i("openMarker", "onCreate");
        am = (AudioManager) TAContext.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        // Only logs transient loss and gain; on permanent loss it gives focus back through the
        // same listener object it was registered with.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                Logger.d("audio_focus", "Audio focus status:" + focusChange);
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    Logger.d("audio_focus", "Audio focus loss transient, stop playing alert.");
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    Logger.d("audio_focus", "Audio focus gain, try to play the next alert.");
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    Logger.d("audio_focus", "Audio focus loss, stop playing alert.");
                    // afChangeListener is already assigned by the time this callback runs, so the
                    // abandon call refers to this same listener.
                    am.abandonAudioFocus(afChangeListener);
                }
            }
        };

        // Asks for the engine with the package name "com.google.android.tts"; this activity is
        // both the context and the OnInitListener that hears when the engine is ready.
        tts = new TextToSpeech(this, this, "com.google.android.tts");
        myReceiver = new MyReceiver();
        // Requests the latest renderer, and onMapsSdkInitialized reports which one was actually
        // chosen.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
        // Map creation and widget setup run in this order; checkIsFromNotification later uses
        // driveModeView, centerLocationButton and the drawer fields, so those fields must be set
        // before it runs.
        createMapFragmentIfNeeded();
        initWidgets();
        setupWidgets();
        setupListener();
        // Tooltips appear only when the feature is enabled and the tips_shown flag is still false.
        if(TAConfigurations.getBoolean("enable_feature_tips", false) && !TAConfigurations.getBoolean("tips_shown", false)) {
            showTooltips();
        }
        refreshViewsByMode();
        // Clearing focus on the search field and handing it to the search bar keeps the field
        // unfocused when the screen first opens.
        atSearchDestination.clearFocus();
        llSearchBar.requestFocus();
        adjustOrientationLayout(getResources().getConfiguration());


        // Start and init TS if needed, after a short delay
        new Handler().postDelayed(new Runnable() {
            // Runs on the thread that built the Handler, here the main thread, one second after
            // onCreate has finished.
            public void run() {
                startAndInitTSIfNeeded();
            }
        }, 1000);

    }


    /**
     * Both banner flags default to false and the URL to an empty string, so with no configuration
     * no banner is shown and the logo stays visible.
     */
    private void setupBottomAdsLayout(Configuration configuration)
    {
        final boolean bottomBannerAddsFeatureFlag = TAConfigurations.getBoolean("enable_bottom_banner_ads", false);
        final String bottomBannerAddsUrl = TAConfigurations.getString("bottom_banner_ads_url", "");
        final WebView wvBottomAds = (WebView)findViewById(R.id.wv_bottom_ads);
        final WebView wvBottomAdsOnTop = (WebView)findViewById(R.id.wv_bottom_ads_on_top);
        final LinearLayout llTopAds = findViewById(R.id.ll_top_ads);
        final View topAdsDivider = findViewById(R.id.top_ads_divider);
        final boolean topBannerAddsFeatureFlag = TAConfigurations.getBoolean("enable_top_banner_ads", false);


        // In landscape the top container holds whichever banners are enabled. For example, with
        // only the bottom flag on it is visible, the divider is gone, and the bottom banner loads
        // in wvBottomAdsOnTop.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (bottomBannerAddsFeatureFlag || topBannerAddsFeatureFlag) {
                    llTopAds.setVisibility(View.VISIBLE);
                    // The divider only shows when both banners share the top container.
                    if (bottomBannerAddsFeatureFlag && topBannerAddsFeatureFlag) {
                        topAdsDivider.setVisibility(View.VISIBLE);
                    } else {
                        topAdsDivider.setVisibility(View.GONE);
                    }
                } else {
                    llTopAds.setVisibility(View.GONE);
                }

                // The bottom web view is always hidden in landscape, because its banner moves to
                // the top container.
                wvBottomAds.setVisibility(View.GONE);
                // A bottom banner loads only when its flag is on and the URL is not empty;
                // otherwise its web view is hidden and the logo takes its place.
                if (bottomBannerAddsFeatureFlag && bottomBannerAddsUrl != null && !bottomBannerAddsUrl.isEmpty()) {
                    wvBottomAdsOnTop.setBackgroundColor(Color.TRANSPARENT);
                    wvBottomAdsOnTop.getSettings().setJavaScriptEnabled(true);
                    wvBottomAdsOnTop.getSettings().setBuiltInZoomControls(false);
                    wvBottomAdsOnTop.getSettings().setSupportZoom(false);
                    wvBottomAdsOnTop.getSettings().setLoadWithOverviewMode(true);
                    wvBottomAdsOnTop.getSettings().setUseWideViewPort(false);
                    wvBottomAdsOnTop.setVisibility(View.VISIBLE);
                    ivLogo.setVisibility(View.GONE);
                    wvBottomAdsOnTop.loadUrl(bottomBannerAddsUrl);
                } else {
                    wvBottomAdsOnTop.setVisibility(View.GONE);
                    ivLogo.setVisibility(View.VISIBLE);
                }
        } else {
            // In portrait the divider and the top-container copy of the bottom banner are always
            // hidden, and only the top flag decides whether the top container shows.
            topAdsDivider.setVisibility(View.GONE);
            wvBottomAdsOnTop.setVisibility(View.GONE);

            if(topBannerAddsFeatureFlag) {
                llTopAds.setVisibility(View.VISIBLE);
            } else {
                llTopAds.setVisibility(View.GONE);
            }
            // The same settings as the landscape branch, applied to the web view that sits at the
            // bottom.
            if (bottomBannerAddsFeatureFlag && bottomBannerAddsUrl != null && !bottomBannerAddsUrl.isEmpty()) {
                wvBottomAds.setBackgroundColor(Color.TRANSPARENT);
                wvBottomAds.getSettings().setJavaScriptEnabled(true);
                wvBottomAds.getSettings().setBuiltInZoomControls(false);
                wvBottomAds.getSettings().setSupportZoom(false);
                wvBottomAds.getSettings().setLoadWithOverviewMode(true);
                wvBottomAds.getSettings().setUseWideViewPort(false);
                wvBottomAds.setVisibility(View.VISIBLE);
                // Banner and logo show in turn: each branch hides one and shows the other.
                ivLogo.setVisibility(View.GONE);

                wvBottomAds.loadUrl(bottomBannerAddsUrl);
            } else {
                wvBottomAds.setVisibility(View.GONE);
                ivLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        // Only logs the renderer; map behaviour does not depend on the result.
        switch (renderer) {
            case LATEST:
                Logger.d("MapsSdk", "The latest version of the renderer is used.");
                break;
            case LEGACY:
                Logger.d("MapsSdk", "The legacy version of the renderer is used.");
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the intent that first launched the
        // activity, and checkIsFromNotification would miss the new extras.
        setIntent(intent);
    }

    /**
     * A route_id extra takes priority over open_marker, because the else-if only looks for the
     * marker when there is no route id.
     */
    private void checkIsFromNotification() {
        if (getIntent() != null) {
            Logger.i("openMarker", "getIntent is not null");
            Intent intent = getIntent();
            if (intent.hasExtra("route_id")) {
                int intentRouteID = intent.getIntExtra("route_id", -1); // -1 is the default id
                Logger.e("openMarker", "Main page routeID:" + intentRouteID);
                if (intentRouteID != -1) {
                    routeIDFromNotification = intentRouteID;
                }
                // The extra is removed once read, so a later call on the same intent does not
                // trigger the route again.
                intent.removeExtra("route_id");
            } else if(intent.hasExtra("open_marker")) {
                Logger.i("openMarker", "intent.hasExtra(Constants.NOTIFICATION_KEY_OPEN_MARKER)");
                String intentOpenMarker = intent.getStringExtra("open_marker");
                // A null or empty string leaves openMarker unchanged; a parse failure is only
                // printed and also leaves it unchanged.
                if(intentOpenMarker != null && !intentOpenMarker.isEmpty()) {
                    Gson gson = new Gson();
                    try {
                        openMarker = gson.fromJson(intentOpenMarker, OpenMarker.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Removed for the same reason as route_id, so the marker opens only once.
                intent.removeExtra("open_marker");
            }
        }

        // Any pending route id is handled here, including one left from an earlier call.
        if (routeIDFromNotification != -1) {
            try {
                ArrayList<RouteProfile> routeProfileArrayList =  CurrentFavouriteLists.getInstance().getFavouriteRoutes();
                // Looks for the first favourite route whose id matches; if none matches, nothing
                // is activated.
                for (int i = 0; i < routeProfileArrayList.size(); i++) {
                    RouteProfile routeProfile = routeProfileArrayList.get(i);
                    if (routeProfile.getId() == routeIDFromNotification) {
                        // The route's recent time is set to now before sorting, so its place in
                        // the list reflects this use; the ordering comes from RouteProfile's
                        // comparison.
                        routeProfile.setRecentTime(System.currentTimeMillis());
                        Collections.sort(routeProfileArrayList);
                        activateRouteFromSavedRoutes(routeProfile);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared whether or not a match was found or an exception happened, so a bad id is
            // not retried.
            routeIDFromNotification = -1;
        }
        else if(openMarker != null) {
            Logger.e("openMarker", "layerid:" + openMarker.getLayerId() + ", markerid:" + openMarker.getMarkerId());

            // disable drive mode and hide drawerlist
            if (driveModeView.getVisibility() == View.VISIBLE) {
                // Drive mode and an open drawer are dismissed first, so the marker can be seen on
                // the map.
                hideDriveModePageImmediately();
            }

            if(mDrawerLayout != null && mDrawerList != null && mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            }

            // The marker's data is looked up before its layer is switched on and refreshed; the
            // same JSON later goes to getMarkerDetailByURLAndShow.
            String pushDetailJson = getMarkerDataByID(openMarker.getLayerId(), openMarker.getMarkerId());

            // If the push notification layers is not enabled, then enable it
            turnOnLayerAutomatically(openMarker.getLayerId());
            // A null or unparseable JSON string either gives no FeedData or throws; either way the
            // map does not move, but the detail request below still runs.
            immediatelyRefresh();
            Gson gson = new Gson();
            try {
                FeedData feedData = gson.fromJson(pushDetailJson, FeedData.class);
                if (feedData != null) {
                    LatLng latLng = new LatLng(feedData.getLatitude(), feedData.getLongitude());
                    // Centres the map on the marker's coordinates at zoom level 15.
                    moveMapToLocation(latLng, 15);
                    ConfigTheme configTheme = MyApplication.getInstance().configTheme;
                    configTheme.getColor().getPrimaryColor();
                    String color = configTheme.getColor().getSecondaryBackgroundColor();

                    //clear center location style
                    if(centerLocationButton.isSelected()) {
                        // Follow-me is turned off so that location updates do not pull the map
                        // away from the marker; the stored enable_locate_me setting now reads
                        // false.
                        centerLocationButton.setColorFilter(Color.parseColor(color));
                        centerLocationButton.setContentDescription(getString(R.string.toggle_follow_me_off));
                        centerLocationButton.setSelected(false);
                        TAConfigurations.setBoolean("enable_locate_me", centerLocationButton.isSelected());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The detail URL comes from configuration, with a built-in default template that holds
            // {marker_id} and {layer_id} placeholders.
            String markerDetailUrl = TAConfigurations.getString("push_detail_url", "/push_detail/v1/get?api_key=$<api_key>&markerid={marker_id}&layerid={layer_id}");
            // For example, marker id "m1" on layer "camera" gives "...markerid=m1&layerid=camera"
            // with the default template; ids are inserted as they are, with no encoding.
            String markerContentUrl = markerDetailUrl.replace("{marker_id}", openMarker.getMarkerId()).replace("{layer_id}", openMarker.getLayerId());
            // The log labels are swapped: feedUrl prints the template-filled URL and
            // markerContentUrl prints the constructed one.
            String openFeedUrl = MapUtilities.constructFeedUrl(markerContentUrl);
            Logger.e("openMarker", "feedUrl:" + markerContentUrl + ", markerContentUrl:" + openFeedUrl);
            // An unknown layer id falls back to the same group as "incident".
            int clusterGroupLead = getClusterGroupByLayerID(openMarker.getLayerId());
            getMarkerDetailByURLAndShow(pushDetailJson, openFeedUrl, clusterGroupLead);

            // Cleared so the marker is not shown again on the next call.
            openMarker = null;
        }
    }


    /**
     * Maps a layer id string to a fixed group number with exact, case-sensitive matching.
     * "weatherIncident" matches but "weatherincident" falls to the default; switching on a null id
     * would throw.
     */
    private int getClusterGroupByLayerID(String layerId) {
        int clusterGroupLead;
        switch (layerId) {
            case "construction":
                clusterGroupLead = 18;
                break;
            case "pa_camera":
                clusterGroupLead = 103;
                break;
            case "rest_area":
                clusterGroupLead = 27;
                break;
            case "truck_inspection":
                clusterGroupLead = 21;
                break;
            case "weatherreport":
                clusterGroupLead = 120;
                break;
            case "curvespeed":
                clusterGroupLead = 99;
                break;
            case "truck_restriction":
                clusterGroupLead = 16;
                break;
            case "road_weather_alerts":
                clusterGroupLead = 95;
                break;
            case "traveladvice":
                clusterGroupLead = 111;
                break;
            case "weatherIncident":
                clusterGroupLead = 69;
                break;
            case "border_wait_times":
                clusterGroupLead = 12;
                break;
            case "camera":
                clusterGroupLead = 10;
                break;
            case "futureconstruction":
                clusterGroupLead = 218;
                break;
            case "weight_station":
                clusterGroupLead = 78;
                break;
            case "ev_charging":
                clusterGroupLead = 97;
                break;
            case "message_sign":
                clusterGroupLead = 13;
                break;
            case "specialevent":
                clusterGroupLead = 67;
                break;
            case "height":
                clusterGroupLead = 109;
                break;
            case "truck_rest_area":
                clusterGroupLead = 22;
                break;
            case "towyard":
                clusterGroupLead = 73;
                break;
            case "pa_incident":
                clusterGroupLead = 106;
                break;
            case "weather_restrictions":
                clusterGroupLead = 107;
                break;
            case "airport":
                clusterGroupLead = 114;
                break;
            case "ferries":
                clusterGroupLead = 11;
                break;
            case "pa_active_roadwork":
                clusterGroupLead = 104;
                break;
            case "public_rest_area":
                clusterGroupLead = 26;
                break;
            case "roadwork":
                clusterGroupLead = 17;
                break;
            case "scenicbyway":
                clusterGroupLead = 121;
                break;
            case "infocenter":
                clusterGroupLead = 74;
                break;
            case "weatheralert":
                clusterGroupLead = 68;
                break;
            case "weather_stations":
                clusterGroupLead = 77;
                break;
            case "truck_ramps":
                clusterGroupLead = 79;
                break;
            case "ferryterminal":
                clusterGroupLead = 122;
                break;
            case "roundabout":
                clusterGroupLead = 24;
                break;
            case "radioevent":
                clusterGroupLead = 91;
                break;
            case "workzone":
                clusterGroupLead = 92;
                break;
            case "wildlife_alert":
                clusterGroupLead = 116;
                break;
            case "penndotbridges":
                clusterGroupLead = 100;
                break;
            case "incident":
                clusterGroupLead = 4;
                break;
            case "septa":
                clusterGroupLead = 220;
                break;
            case "harzards":
                clusterGroupLead = 110;
                break;
            case "bridges":
                clusterGroupLead = 115;
                break;
            case "seasonal_load":
                clusterGroupLead = 23;
                break;
            case "overdimensionalloads":
                clusterGroupLead = 96;
                break;
            case "weatherClosure":
                clusterGroupLead = 119;
                break;
            case "futureclosures":
                clusterGroupLead = 86;
                break;
            case "drawbridge":
                clusterGroupLead = 94;
                break;
            case "serviceplaza":
                clusterGroupLead = 102;
                break;
            case "snowplow":
                clusterGroupLead = 14;
                break;
            case "weight_restriction":
                clusterGroupLead = 76;
                break;
            case "express_lanes":
                clusterGroupLead = 70;
                break;
            case "closures":
                clusterGroupLead = 66;
                break;
            case "bridge_restriction":
                clusterGroupLead = 87;
                break;
            case "track_my_plow":
                clusterGroupLead = 25;
                break;
            case "safetymessage":
                clusterGroupLead = 112;
                break;
            case "parkride":
                clusterGroupLead = 219;
                break;
            case "tollplaza":
                clusterGroupLead = 101;
                break;
            case "variablespeed":
                clusterGroupLead = 98;
                break;
            case "pa_weather_stations":
                clusterGroupLead = 108;
                break;
            case "truck_parking":
                clusterGroupLead = 15;
                break;
            case "bordercrossing":
                clusterGroupLead = 75;
                break;
            case "congestion":
                clusterGroupLead = 93;
                break;
            case "pa_planned_roadwork":
                clusterGroupLead = 105;
                break;
            case "weather_warning":
                clusterGroupLead = 117;
                break;
            case "aerodrome":
                clusterGroupLead = 71;
                break;
            default:
                // Unmatched ids share the "incident" value, so a new layer shows up with that
                // group until a case is added for it.
                clusterGroupLead = 4;
                break;
        }
        return clusterGroupLead;
    }

    /**
     * Only RelativeLayout and ConstraintLayout parameters are resized; any other type, or a null
     * container, leaves the view unchanged.
     */
    private void centerPopupDialogue(View tipsContainer, boolean fixedHeight) {
        if (tipsContainer != null) {
            try {
                RelativeLayout.LayoutParams rlp = null;
                ConstraintLayout.LayoutParams clp = null;
                // The parameters are changed in place and then set again, so the new width is
                // applied.
                if (tipsContainer.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    rlp = (RelativeLayout.LayoutParams) tipsContainer.getLayoutParams();
                }
                else if (tipsContainer.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
                    clp = (ConstraintLayout.LayoutParams) tipsContainer.getLayoutParams();
                }
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                // In this branch the width comes from the screen height minus the pixel value
                // Convert.dpToPx gives for 40. For example, with 2000 pixels of height and 105
                // pixels for 40 dp, the width becomes 1895.
                if (fixedHeight) {
                    int height;
                        height = (int) (displayMetrics.heightPixels - Convert.dpToPx(40));
                    if (rlp != null) {
                        rlp.width = height;
                    } else if (clp != null) {
                        clp.width = height;
                    }
                } else {
                    // With 1080 pixels of screen width and 105 pixels for 40 dp, the container
                    // width becomes 975, which leaves a margin on each side.
                    int width;
                        width = (int) (displayMetrics.widthPixels - Convert.dpToPx(40));
                    if (rlp != null) {
                        rlp.width = width;
                    } else if (clp != null) {
                        clp.width = width;
                    }
                }
                if (rlp != null) {
                    tipsContainer.setLayoutParams(rlp);
                } else if (clp != null) {
                    tipsContainer.setLayoutParams(clp);
                }
            } catch (Exception e) {
                // Any failure while resizing is only printed, so the popup keeps its previous
                // size.
                e.printStackTrace();
            }
        }
    }

}
