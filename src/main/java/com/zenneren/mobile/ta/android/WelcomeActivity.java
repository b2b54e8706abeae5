/*
 * Runs the splash screen at app start. It checks for a rooted device, loads the saved
 * configuration, starts background downloads and then sends the user to the first screen that
 * applies. Navigation waits for two things: the splash timer in gRunnable and a non-empty "theme"
 * setting supplied through ConfigManager. Whichever of the two finishes last calls
 * goToMainActivity, with apiCallListener and isTimeout linking them. Push registration and server
 * loads run right away only when Google Play services are available and a theme exists; if
 * services are available but no theme exists yet, needRegisterGCMAndLoadDataFromServer defers them
 * to goToMainActivity. The transfer-status poll reschedules itself through gStatusRunnable on the
 * shared gHandler.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.NotificationDataV7;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.managers.OnClearFromRecentService;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.scottyab.rootbeer.RootBeer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The BaseActivity hooks for widgets, theme, brand and feature changes are empty here, so changes
 * to those settings while the splash shows have no effect on this screen.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Request code passed with the Play services error dialog; onActivityResult matches it to
     * resume registration once the user has resolved the problem.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Minimum splash time in milliseconds before gRunnable may navigate; navigation comes later
     * when the theme is still missing at that point.
     */
    private int nWelcomeScreenDisplay = 3000;

    // Screen display metrics
    private DisplayMetrics gDm = new DisplayMetrics();

    /**
     * Timer task posted in onCreate. It navigates when a theme is already known and sets isTimeout
     * in every case, so a later config response can navigate instead.
     */
    private Runnable gRunnable = null;
    /**
     * Poll step for checkMigrationStatus; the status callback reposts it every 1000 ms until the
     * transfer status is async or ready.
     */
    private Runnable gStatusRunnable=null;
    /**
     * Handler shared by the splash timer, the status poll and the delayed finish in activateRoute;
     * onDestroy removes gRunnable from it.
     */
    private Handler gHandler = new Handler();

    /**
     * Set once the splash timer has run. The config listener navigates only when this is true, so
     * a fast config response cannot cut the splash short.
     */
    private boolean isTimeout = false;

    /**
     * Registered with the ConfigManager singleton in onCreate and removed in onDestroy, so the
     * singleton stops calling into this activity once it is gone.
     */
    private ConfigManager.APICallListener apiCallListener;

    private Context context;

    /**
     * True when registration and server loading had to wait for a theme; goToMainActivity clears
     * it and runs that work once, at navigation time.
     */
    private boolean needRegisterGCMAndLoadDataFromServer = false;

    /**
     * Returns true only for ConnectionResult.SUCCESS. On any other result it returns false after
     * showing either Google's resolution dialog, whose outcome arrives in onActivityResult under
     * PLAY_SERVICES_RESOLUTION_REQUEST, or a long toast with the error text when the user cannot
     * resolve it.
     */
    public boolean checkGoogleServiceAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        boolean available = result == ConnectionResult.SUCCESS;

        if (!available) {
            if (googleAPI.isUserResolvableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST);
                dialog.show();
            } else {
                ToastHelper.showLongDurationToast(this,
                        googleAPI.getErrorString(result));
            }
        }

        return available;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the Play services resolution result is handled; other request codes just reach the
        // superclass.
        switch(requestCode){
            case PLAY_SERVICES_RESOLUTION_REQUEST:
                // A successful resolution takes the same path as onCreate: run registration now if
                // the theme is known, otherwise defer it to goToMainActivity. Any other result
                // code leaves registration and server loading undone for this launch.
                if (resultCode == RESULT_OK) {
                    String theme = TAConfigurations.getString("theme", "");
                    if (!theme.isEmpty()) {
                        registerGCMAndLoadDataFromServer();
                    } else {
                        needRegisterGCMAndLoadDataFromServer = true;
                    }
                }
                break;
        }
    }

    @Override
    protected void setupWidgets() {
    }

    @Override
    protected void onThemeChanged() {
        //nothing to do.
    }

    @Override
    protected void onBrandInfoChanged() {
    }

    @Override
    protected void onFeatureChanged() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart(){
        super.onStart();

        // Logged in onStart, so each time the splash becomes visible again it counts as another
        // page view.
        ClickStreamV2.logEvent("Page_Splash");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Called in onCreate before the push-channel download and the theme checks, which read
     * TAConfigurations.
     */
    private void loadDataFromLocal() {
        // Init all the global variables with saved configuration.
        ConfigManager.initGlobalVariablesWithConfig();
    }

    /**
     * Downloads the server mapping file once. When a file name is configured and that file already
     * exists in app-private storage, it returns without a request. With no configured URL it does
     * nothing.
     */
    private void getTTSMappingFile(Context context){
        final String url = Utilities.getTTSMappingUrl();
        if(url!=null && !url.isEmpty()) {
            String fileName = Utilities.getTTSMappingFileName();
            if(fileName!=null){
                try {
                    File file =  context.getFileStreamPath(fileName);
                    if(file!=null && file.exists()){
                        return;
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
            // No error listener is passed, so a failed download leaves no file, and the existence
            // check lets the next launch try again.
            ServerDelegate.volleyStringRequest(Request.Method.GET, url, "", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response !=null) {
                        // The name is read again at response time. If it is null, the fixed
                        // fallback name is used; the existence check above never looks at that
                        // name, so in this case the file is downloaded on every launch.
                        String fileName = Utilities.getTTSMappingFileName();
                        if(fileName == null){
                            fileName = "server_tts_table.json";
                        }
                        // Written through the application context rather than this activity, so
                        // the save does not depend on the splash still being open when the
                        // response arrives.
                        Utilities.writeToFile(MyApplication.getInstance().getApplicationContext(), Utilities.convertISOToUTF8(response),fileName,true);
                    }
                }
            }, null);
        }
    }

    /**
     * Starts several independent server loads; none waits on another, and each stores its own
     * result when its response arrives. It is called from registerGCMAndLoadDataFromServer right
     * after the token request is sent, not after the token comes back.
     */
    private void loadDataFromServer() {
        // Get favourite route list and update to local
        CurrentFavouriteLists.getInstance().updateFavouriteRoutes(this);

        // Get server tts table and save as a file.
        getTTSMappingFile(this);

        // Send the report logs written since the last start (failed voice report uploads).
        checkReportLogAndSubmit();

        // The feature flag picks one of the two notification list formats; both hand their items
        // to CurrentFavouriteLists.setNotificationData.
        if (TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)){
            loadNotificationV7FromServer();
        }else {
            loadNotificationFromServer();
        }

        // The user-specific camera and route requests below run only when MyApplication holds a
        // non-empty token.
        String token = MyApplication.getInstance().getToken();
        if (!token.isEmpty()) {
            String webUrl = TAConfigurations.getString("web_url", "");
            // A missing trailing slash is added and saved back so the relative paths below join
            // correctly; for example, a base ending in "/app" becomes "/app/" before
            // "api/my511/GetMyRoutes" is appended. An empty web_url becomes just "/".
            if (webUrl != null && !webUrl.endsWith("/")) {
                webUrl += "/";
                TAConfigurations.setString("web_url", webUrl);
            }
            String getUserCamerasUrl = webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras");
            // The camera request is passed null listeners, so this method does nothing with its
            // result.
            ServerDelegate.getMy511CamerasRequest(getUserCamerasUrl, "", null, null);

            String get511RoutesUrl = webUrl + TAConfigurations.getString("get_511_routes_url", "api/my511/GetMyRoutes");
            ServerDelegate.get511RoutesRequest(get511RoutesUrl, "", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // Parsed by Gson into Remote511Route objects. Gson returns null for an empty
                    // body, and a null result leaves the stored routes untouched.
                    ArrayList<Remote511Route> routes = gson.fromJson(response, new TypeToken<ArrayList<Remote511Route>>() {
                    }.getType());
                    if(routes!=null){
                        CurrentFavouriteLists.getInstance().setRemote511Routes(routes);
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                // Only an HTTP error that carries a body is logged, decoded as UTF-8; errors
                // without a network response are dropped silently.
                if (error != null && error.networkResponse != null && error.networkResponse.data != null) {
                    try {
                        String errorText = new String(error.networkResponse.data, "utf-8");
                        Logger.d("getrouteserror", errorText);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                }
            });
        }
    }

    /**
     * With brand assets enabled, replaces the splash background with the image for the current
     * orientation; a null path keeps the layout's default. BitmapFactory.decodeFile returns null
     * for a file it cannot decode, which clears the image.
     */
    private void checkBrandSettingAndShow() {
        if (TAConfigurations.getBoolean("enable_feature_brand_assets", false)) {
            ImageView background = (ImageView) findViewById(R.id.iv_ta_background);
            int orientation = getResources().getConfiguration().orientation;
            String path = Utilities.getSplashImagePath(orientation);
            if (path != null) {
                Bitmap bm = BitmapFactory.decodeFile(path);
                background.setImageBitmap(bm);
            }
        }
    }

    /**
     * Blocking warning for rooted devices. It cannot be dismissed with back or an outside tap, and
     * OK finishes the activity. onCreate schedules nothing else in this case, so the app does not
     * continue.
     */
    private void showRootedDeviceWarningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.warning));
        String message = getString(R.string.rooted_device_warning);
        builder.setMessage(message).setCancelable(
                false).setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        Utilities.keepScreenOn(this);

        setContentView(R.layout.activity_welcome);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Convert.mDensity = getResources().getDisplayMetrics().density;

        // ConfigManager's listener. A successful load navigates only if the splash timer has
        // already run and a theme now exists; otherwise gRunnable handles navigation when it
        // fires. An error shows the retry dialog only when no theme is known, so a device with a
        // saved theme carries on with its stored configuration.
        apiCallListener = new ConfigManager.APICallListener() {
            @Override
            public void onResponse(String response) {
                String theme = TAConfigurations.getString("theme", "");
                if (!theme.isEmpty()) {
                    if (isTimeout) {
                        goToMainActivity();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                String theme = TAConfigurations.getString("theme", "");
                if (theme.isEmpty()) {
                    showErrorMessage();
                }
            }
        };
        ConfigManager.getInstance().addAPICallListener(apiCallListener);

        Intent cacheIntent = new Intent(getBaseContext(), OnClearFromRecentService.class);
        startService(cacheIntent);

        checkBrandSettingAndShow();

        RootBeer rootBeer = new RootBeer(context);
        // If either check reports root, onCreate stops here with the warning dialog; no timer,
        // config load or navigation is set up.
        if(CommonUtils.isRooted(this) || rootBeer.isRooted()){
            showRootedDeviceWarningDialog();
        }else {
            // Runs once, nWelcomeScreenDisplay ms after posting. If the theme is still empty it
            // only sets isTimeout, leaving navigation to apiCallListener when the config arrives.
            gRunnable = new Runnable() {

                 public void run() {
                    String theme = TAConfigurations.getString("theme", "");
                    if (!theme.isEmpty()) {
                        goToMainActivity();
                    }
                    isTimeout = true;
                }
            };
            gStatusRunnable=new Runnable(){

                @Override
                public void run() {
                    checkMigrationStatus();

                }
            };

            loadDataFromLocal();

            checkPushChannelsInfoAndDownload();

            // Server work needs Play services. If the user resolves a missing-services error,
            // onActivityResult resumes this step; if the error cannot be resolved, registration
            // and loadDataFromServer do not run this launch.
            if (checkGoogleServiceAvailable()) {
                String theme = TAConfigurations.getString("theme", "");
                if (!theme.isEmpty()) {
                    registerGCMAndLoadDataFromServer();
                } else {
                    // An empty theme means the configuration has not loaded yet, so the work is
                    // deferred to goToMainActivity, which only runs after a theme exists.
                    needRegisterGCMAndLoadDataFromServer = true;
                }
            }

            gHandler.postDelayed(gRunnable, nWelcomeScreenDisplay);

            // The panels are sized before the animation so that the two halves that later slide
            // apart each cover half the screen.
            setLogoBackgroundLayoutWidth();

            // ConfigManager.start is called in both branches, but with the animation it waits
            // until the grow animation ends, so config loading starts later than without it.
            if (TAConfigurations.getBoolean("ShowSplashAnimation", true)) {
                setupLogoAnimation();
            } else {
                ImageView mainImage = (ImageView) findViewById(R.id.iv_logo);
                if (TAConfigurations.getBoolean("Enable511LogoOnSplash", true)){
                    mainImage.setVisibility(View.VISIBLE);
                }else{
                    mainImage.setVisibility(View.GONE);
                }
                // Without the animation, the sliding panels are hidden at once.
                View viewLeft = findViewById(R.id.rl_logo_bg_left);
                View viewRight = findViewById(R.id.rl_logo_bg_right);
                viewLeft.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);

                ConfigManager.getInstance().start();
            }
        }
    }

    /**
     * Shown when configuration fails and no theme is saved. Cancel finishes the activity; Retry
     * restarts ConfigManager, whose result comes back through apiCallListener, which shows this
     * dialog again on another failure.
     */
    private void showErrorMessage() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.attention))
                .setMessage(getString(R.string.load_config_failed_message))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
        }).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ConfigManager.getInstance().start();
            }
        });

        AlertDialog alertDialogBuilder = dialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Reads the push-channel info URL from the saved region selection JSON and stores the raw
     * response text under push_channels_info. A path without a leading slash gets one, so
     * "channels" becomes "/channels" between app_identifier and the api key query.
     */
    private void checkPushChannelsInfoAndDownload(){
        String regionSelectionStr = TAConfigurations.getString("region_selection_feature_data", "");
        if(regionSelectionStr!=null && !regionSelectionStr.isEmpty()){
            try {
                JSONObject obj = new JSONObject(regionSelectionStr);
                String url = obj.optString("push_channels_info_url", "");
                if(!url.isEmpty()){
                    if (!url.startsWith("/")) {
                        url = "/" + url;
                    }
                    String urlString = TAConfigurations.getString("base_url", "https://api.transit-app.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") + url + "?" +
                            APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                    // The response is stored as is. No error listener is given, so a failure
                    // leaves any earlier stored value in place.
                    ServerDelegate.volleyStringRequest(Request.Method.GET, urlString, "", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            TAConfigurations.setString("push_channels_info", response);
                        }
                    }, null);
                }
            } catch (Exception e) {
                // Malformed region JSON is only printed, and the download is skipped.
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets each logo panel to half the screen width in pixels using integer division, so an odd
     * width such as 1081 gives 540 per panel, 1080 in total.
     */
    private void setLogoBackgroundLayoutWidth() {
        getWindowManager().getDefaultDisplay().getMetrics(gDm);

        RelativeLayout RLleft = (RelativeLayout) findViewById(R.id.rl_logo_bg_left);
        RelativeLayout RLright = (RelativeLayout) findViewById(R.id.rl_logo_bg_right);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) RLleft.getLayoutParams();
        layoutParams.width = (gDm.widthPixels) / 2;
        RLleft.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) RLright.getLayoutParams();
        layoutParams.width = (gDm.widthPixels) / 2;
        RLright.setLayoutParams(layoutParams);

    }

    /**
     * Grows the logo, then, when that animation ends, sets slide-out animations on the two
     * background panels and starts ConfigManager. setFillAfter keeps each animation's last frame,
     * so the logo and panels stay where their animations end.
     */
    private void setupLogoAnimation() {

        ImageView mainImage = (ImageView) findViewById(R.id.iv_logo);
        if (TAConfigurations.getBoolean("Enable511LogoOnSplash", true)){
            mainImage.setVisibility(View.VISIBLE);
        }else{
            mainImage.setVisibility(View.GONE);
        }

        Animation growAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
        growAnimation.setFillAfter(true);
        growAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout RLleft = (RelativeLayout) findViewById(R.id.rl_logo_bg_left);
                RelativeLayout RLright = (RelativeLayout) findViewById(R.id.rl_logo_bg_right);
                Animation exitLeft = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.exit_to_left);
                Animation exitRight = AnimationUtils.loadAnimation(WelcomeActivity.this, R.anim.exit_to_right);
                exitLeft.setFillAfter(true);
                exitRight.setFillAfter(true);
                RLleft.setAnimation(exitLeft);
                RLright.setAnimation(exitRight);

                // On the animated path, config loading starts only here, after the grow animation
                // has finished.
                ConfigManager.getInstance().start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

        });
        mainImage.startAnimation(growAnimation);
    }

    /**
     * Requests the Firebase messaging token and, without waiting for it, starts
     * loadDataFromServer. When the token arrives it is posted to the server. If that succeeds with
     * transfer checking enabled, a saved status of async or ready loads the V7 notification list
     * when that feature is on, and any other status starts the status poll.
     */
    private void registerGCMAndLoadDataFromServer() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed token fetch is only logged; no registration is sent this
                        // launch, but loadDataFromServer below still runs.
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        // Exceptions thrown while sending the registration are caught, so the
                        // completion listener still logs that the token was received.
                        try {
                            ServerDelegate.postRegistration(token, new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    if (TAConfigurations.getBoolean("enable_feature_checking_transfer", false)) {
                                        String transStatus = TAConfigurations.getString("transfer_status", "");
                                        if(transStatus.equals("async") || transStatus.equals("ready")) {
                                            if (TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)){
                                                loadNotificationV7FromServer();
                                            }
                                        } else {
                                            checkMigrationStatus();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String msg = "token received";
                        Log.d("FCM", msg);
                    }
                });
        loadDataFromServer();
    }

    /**
     * Asks the server for this device's transfer status, saves it under transfer_status and polls.
     * Any status other than async or ready reposts gStatusRunnable after 1000 ms, which calls this
     * method again. Reaching async or ready ends the poll and loads the V7 notification list when
     * that API is enabled. A network error or an unparseable body also ends the poll without
     * saving a status.
     */
    private void checkMigrationStatus() {
        final String api_status = "/check_trans_status";
        String urlMigration = TAConfigurations.getString("base_url", "https://api.transit-app.example/ext_api/") +
                TAConfigurations.getString("app_identifier", "") + api_status + "/get?" +
                APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() +
                "&" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        ServerDelegate.volleyStringRequest(Request.Method.GET, urlMigration, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject responseObj = new JSONObject(response);
                    // A body without transfer_status saves an empty string, which counts as not
                    // ready and keeps the poll going.
                    String status=responseObj.optString("transfer_status", "");
                    TAConfigurations.setString("transfer_status",status);
                    if(!status.equals("async") && !status.equals("ready")){
                    gHandler.postDelayed(gStatusRunnable,1000);
                    }else{
                        if (TAConfigurations.getBoolean("enable_new_advance_monitoring_get_list_api", false)){
                            loadNotificationV7FromServer();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d("checkMigration", "error=" + error.toString());
            }
        });
    }

    /**
     * Opens MainActivity on the given route. CLEAR_TOP together with SINGLE_TOP reuses an existing
     * MainActivity instead of stacking another one. The splash finishes 3000 ms later through
     * gHandler rather than at once.
     */
    protected void activateRoute(final int routeID) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("route_id", routeID);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        gHandler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 3000);
    }

    /**
     * Opens MainActivity on a marker id and finishes right away; a null or empty id falls back to
     * the normal onboarding flow.
     */
    protected void openMarker(final String markerID) {
        if(markerID!=null && !markerID.isEmpty()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("open_marker", markerID);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }else{
            normalFlowToMainActivity();
        }
    }

    /**
     * Runs once navigation is allowed. Any deferred registration runs first; then the launch
     * intent decides the target: a route_id extra goes to activateRoute, an open_marker extra to
     * openMarker, and anything else to normalFlowToMainActivity. When both extras are present,
     * route_id is used.
     */
    private void goToMainActivity() {
        if (needRegisterGCMAndLoadDataFromServer) {
            needRegisterGCMAndLoadDataFromServer = false;
            registerGCMAndLoadDataFromServer();
        }

        final int routeID;
        if (getIntent() != null) {
            if (getIntent().hasExtra("route_id")) {
                // A value stored under another type yields the default 0.
                routeID = getIntent().getIntExtra("route_id", 0);

                Log.i("apptag", "welcome routeID:" + routeID);

                // With no routes cached, the route list is fetched first, and navigation waits for
                // that response.
                if (CurrentFavouriteLists.getInstance().getFavouriteRoutes().isEmpty()) {

                    CurrentFavouriteLists.getInstance().updateFavouriteRoutes(
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    Logger.d("getRouteList", "Main page, response=" + response);
                                    Gson gson = new Gson();
                                    ArrayList<RouteProfile> mRoutes = gson.fromJson(response, new TypeToken<List<RouteProfile>>() {
                                    }.getType());

                                    // The cached list is cleared before it is refilled, even when
                                    // parsing yields null.
                                    CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();

                                    if (mRoutes != null) {
                                        for(RouteProfile route : mRoutes) {
                                            // Multiplied by 1000L, so 120 becomes 120000; the L
                                            // makes the product a long even if the getter returns
                                            // an int.
                                            route.setRecentTime(route.getLastUpdatedTime()*1000L);
                                            // Only routes whose isIs_favorite is false are added,
                                            // and cached data is merged in after each addition.
                                            if (!route.isIs_favorite()) {
                                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(route);
                                                CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(WelcomeActivity.this);
                                            }
                                        }

                                        // activateRoute runs only when parsing produced a list.
                                        activateRoute(routeID);
                                    }
                                }
                            }
                    );
                } else {
                    activateRoute(routeID);
                }
            } else if (getIntent().hasExtra("open_marker")) {
                String markerID = getIntent().getStringExtra("open_marker");
                openMarker(markerID);
            } else {
                normalFlowToMainActivity();
            }
        } else {
            normalFlowToMainActivity();
        }
    }

    /**
     * Picks the first onboarding screen that still applies, in a fixed order: disclaimer,
     * permissions, alert filter, push channel choice, login, ads, and finally MainActivity.
     * Exactly one target is started, and the splash finishes.
     */
    private void normalFlowToMainActivity() {
        // A server region-selection indicator newer than the local one clears push_channel_chose,
        // so the push channel screen can appear again below; for example, 3 against a local 2
        // resets it, while equal values leave it alone.
        if (TAConfigurations.getInt("last_push_region_selection_indicator", 0) > TAConfigurations.getInt("local_last_push_region_selection_indicator", 0)) {
            TAConfigurations.setBoolean("push_channel_chose", false);
        }
        Intent intent;
        // The disclaimer feature defaults to on. The disclaimer shows when it has not yet been
        // agreed, or on every launch when enable_disclaimer_for_each_applaunch is set.
        if (TAConfigurations.getBoolean("enable_feature_disclaimer", true) && (!TAConfigurations.getBoolean("disclaimer_agreed", false) || TAConfigurations.getBoolean("enable_disclaimer_for_each_applaunch", false))) {
            intent = new Intent(this, DisclaimerActivity.class);
        } else if (!TAConfigurations.getBoolean("permission_requested", false)) {
            intent = new Intent(this, PermissionsActivity.class);
        } else if (TAConfigurations.getBoolean("enable_feature_alert_management", false) && !TAConfigurations.getBoolean("auto_alert_shown", false)) {
            intent = new Intent(this, AutoAlertFilterActivity.class);
        } else if (TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false)) {
            if (TAConfigurations.getBoolean("enable_legacy_push_channel", false)) {
                intent = new Intent(this, ChoosePushChannelsActivityLegacy.class);
            } else {
                intent = new Intent(this, ChoosePushChannelsActivity.class);
            }
        } else if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            // Reached only when onboarding_login and enable_feature_my_511 are set and
            // login_page_shown is still false.
            intent = new Intent(this, LoginActivity.class);
        } else if (Utilities.needShowAdsActivity()) {
            intent = new Intent(this, AdsActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), MainActivity.class);
        }

        // CLEAR_TOP with SINGLE_TOP reuses the target if it is already in the task, and finish
        // removes the splash from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending splash timer so it cannot navigate after the activity is gone, then
        // detaches the config listener held by the ConfigManager singleton.
        gHandler.removeCallbacks(gRunnable);
        if (apiCallListener != null) {
            ConfigManager.getInstance().removeAPICallListener(apiCallListener);
        }

        super.onDestroy();
    }

    /**
     * Sends the saved report log, URL-encoded into the report_log query parameter of a POST with
     * an empty body. The default base URL here has no trailing slash, so one is added before
     * app_identifier.
     */
    private void checkReportLogAndSubmit() {
        String reportLog = Utilities.readReportLogFromFile(this);
        if (reportLog != null && !reportLog.isEmpty()) {
            String url = TAConfigurations.getString("base_url", "https://api.transit-app.example/ext_api") + "/" +
                    TAConfigurations.getString("app_identifier", "") + APIResource.URL_REPORT_LOG + "?" +
                    APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "") +
                    "&report_log=" + URLEncoder.encode(reportLog);

            ServerDelegate.volleyStringRequest(Request.Method.POST, url, "", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The file is deleted only after a non-null response; a failed upload keeps it
                    // for the next launch to send again.
                    if (response != null) {
                        Utilities.deleteReportLogFile(WelcomeActivity.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.i("log", "Submit report log has an issue.");
                }
            });
        }
    }

    /**
     * Fetches the legacy notification list. The JSON array is turned back into text and parsed by
     * Gson into NotificationData items, which go to setNotificationData only when the parse result
     * is non-null. Errors are only logged.
     */
    private void loadNotificationFromServer() {
        // The try covers only building and queueing the request; the callbacks run later, outside
        // it.
        try {
            ServerDelegate.volleyJsonArrayRequest(Request.Method.GET,
                    TAConfigurations.getString("base_url", "https://api.transit-app.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") +
                            APIResource.URL_GET_ADVANCE_MONITOR_LIST + "?" +
                            APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() +
                            "&" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""),
                    "", new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Logger.d("notifications", "response=" + response);

                            Gson gson = new Gson();
                            ArrayList<NotificationData> datas = gson.fromJson(response.toString(), new TypeToken<ArrayList<NotificationData>>() {
                            }.getType());
                            if(datas!=null){
                                CurrentFavouriteLists.getInstance().setNotificationData(datas);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("notifications", "error=" + error.toString());
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * V7 advance monitoring list. An empty body changes nothing, as an error does. Otherwise the
     * status message is always stored, and the advisories are stored only when the list is present.
     */
    private void loadNotificationV7FromServer(){
        // Called from loadDataFromServer, from the registration response and from the end of the
        // status poll, so the list may be requested more than once per launch.
        try {
            ServerDelegate.volleyStringRequest(Request.Method.GET,
                    TAConfigurations.getString("base_url", "https://api.transit-app.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") +
                            APIResource.URL_GET_ADVANCE_MONITOR_LIST_V7 + "?" +
                            APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() +
                            "&" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, ""),
                    "", new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Logger.d("notifications", "response=" + response);
                            Gson gson = new Gson();
                            NotificationDataV7 dataV7 = gson.fromJson(response, NotificationDataV7.class);
                            if(dataV7==null) return;
                            TAConfigurations.setString("Advance_monitoring_trans_status_message",dataV7.getMessage());
                            ArrayList<NotificationData> datas = dataV7.getAdvs();
                            if(datas!=null){
                                CurrentFavouriteLists.getInstance().setNotificationData(datas);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger.d("notifications", "error=" + error.toString());
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
