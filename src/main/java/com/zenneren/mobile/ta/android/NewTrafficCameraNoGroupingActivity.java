/*
 * Shows the still images, optional video stream and description of one traffic camera or of a
 * group of cameras at one spot, with up to eight thumbnails, a favourite star and optional
 * previous/next navigation ordered by sort id. onCreate turns one of three intent forms (camera
 * JSON, an id|name|url string, or a lat|long string) into parallel lists of image URLs, video URLs
 * and descriptions, plus the matching Cameras objects. loadImages then pushes the image URLs
 * through the shared ImageLoader into the main view and the thumbnails. The field
 * selectedImageIndex picks one position in those parallel lists, and the thumbnail handlers,
 * showDescription and playStream all read it, so the lists must stay equal in length. Video
 * playback may first run two chained requests that fetch a token suffix, which is then cached, and
 * the navigation buttons empty the lists, pick a neighbouring camera from the cached server list
 * and rebuild everything through updateImageAndVideoCamera.
 */
package com.zenneren.mobile.ta.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.customviews.ScalableVideoView;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.FavCamera;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;

public class NewTrafficCameraNoGroupingActivity extends BaseActivity {

    /**
     * Main picture area. loadImages fills it from amaCameraNamesArray[0], and in image mode a
     * thumbnail tap copies that thumbnail's drawable here; in HTML mode it stays hidden and
     * wvCameraShown is used instead.
     */
    private ImageView cameraShown;
    /**
     * Thumbnails: cameraN shows amaCameraNamesArray[N] and, when tapped, sets selectedImageIndex
     * to N - 1, so camera1 stands for list position 0 and camera8 for position 7.
     */
    private ImageView camera1;
    private ImageView camera2;
    private ImageView camera3;
    private ImageView camera4;
    private ImageView camera5;
    private ImageView camera6;
    private ImageView camera7;
    private ImageView camera8;
    /**
     * Detail panel whose background tint setupWidgets derives from the theme's secondary
     * background colour.
     */
    private LinearLayout llCameraDetail;

    private ImageView backButton;
    private Button btnPreviousCamera;
    private Button btnNextCamera;
    private TextView tvCameraLocation;
    private TextView tvCameraProvider;
    private TextView tvDescription;
    private TextView tvLoadingVideoInfo;

    private String cameraImageUrl;

    /**
     * Image URLs with the first one repeated at index 0 for the main view, so its length is
     * amaCameraNames.size() + 1; for example the list [A, B] becomes [A, A, B], where index 0
     * feeds cameraShown and index N feeds thumbnail cameraN. checkingComplete waits for this many
     * load callbacks.
     */
    private String[] amaCameraNamesArray;
    /**
     * One image URL per shown camera or view; position i here lines up with position i of
     * amaVideoNames and cameraDescriptions, and every builder in this class appends to all three
     * in step.
     */
    private ArrayList<String> amaCameraNames;
    /**
     * Video URL per position. It may be null (array, info and location paths) or empty (views
     * path, where a missing URL is stored as ""), so every reader checks for both before
     * streaming.
     */
    private ArrayList<String> amaVideoNames;

    /**
     * Video surface. It stays hidden until the controller or auto-streaming shows it, and
     * setSelectedCameraImage gives it the same layout params as cameraShown so the two cover the
     * same box.
     */
    private ScalableVideoView videoView;
    private Button btnVideoController;
    private RelativeLayout rlVideoErrorBg;
    private ImageView ivVideoController;
    /**
     * Count of finished image loads, failed image loads and finished web page loads; loadImages
     * resets it to 0 and checkingComplete compares it with amaCameraNamesArray.length to decide
     * when the spinner can go.
     */
    private int imageLoadedCount = 0;
    /**
     * Keeps the network error toast in loadImages to at most one showing for the life of this
     * activity, including reloads after navigation, since nothing sets it back to false.
     */
    private boolean errorShowed = false;
    /**
     * True when at least one position has a non-empty video URL; clearAndRetrieveCameraData resets
     * it before the lists are rebuilt.
     */
    private boolean hasVideo = false;
    /**
     * True while the video surface, not the still image, fills the main area; the controller click
     * handler flips it after switching views, and auto-streaming turns it on.
     */
    private boolean videoViewIsShowing = false;

    /**
     * Filled from the default display in onCreate before any loading, because
     * setSelectedCameraImage and resizeImageView size views from widthPixels.
     */
    private DisplayMetrics gDm = new DisplayMetrics();

    /**
     * Saved in onSaveInstanceState and restored in onRestoreInstanceState;
     * updateImageAndVideoCamera puts it back to 0 because it leaves one-element lists.
     */
    private int selectedImageIndex = 0; //0-7 mains as the number of the thumbnail pictures

    /**
     * Request code for the login screen started by the favourite star; onActivityResult checks for
     * it, together with RESULT_OK, before reloading favourites.
     */
    private static int FAV_LOGIN_REQUEST_CODE = 9516;

    /**
     * Description per position, with "" in place of null so this list stays as long as
     * amaCameraNames.
     */
    private ArrayList<String> cameraDescriptions = new ArrayList<>();

    /**
     * Cameras objects behind the shown images. getFavStatus looks only at element 0, while
     * populateFavParams and removeCurrentCamerasFromLocal walk every element. In the views path it
     * holds just the parent object, although the URL lists hold one entry per view.
     */
    private ArrayList<Cameras> camerasArray = new ArrayList<>();

    private WebView wvCameraShown;
    /**
     * Read once in onCreate from the "use_html_camera_previewer" setting; when true the main
     * picture is shown in wvCameraShown from an HTML asset template instead of being drawn in
     * cameraShown.
     */
    private boolean useHtmlCameraPreviewer;

    /**
     * JSON array of FavCamera objects built from camerasArray by populateFavParams; it is the
     * request body for both the add and the delete favourite calls and is rebuilt after each
     * navigation.
     */
    private String favParams = null;
    private ImageView ivFav;
    /**
     * Set to false only when the intent carried a camera id with empty camera_data, so onCreate
     * skips showDescription and the "data not available" text stays in tvDescription.
     */
    private boolean cameraDataAvailable = true;

    /**
     * Progress overlay, looked up on first use by showProgressDialog or closeProgressDialog.
     */
    private RelativeLayout rlProgressBar;

    /**
     * From the "from_fav_camera_list" extra. With map pan refresh enabled it makes camera lookups
     * use the favourite camera data instead of the general list, and in the location path it
     * loosens the name matching.
     */
    private boolean isFromFavCameraList = false;

    /**
     * Camera currently in focus: the last match found while parsing the intent, or the neighbour
     * picked by the navigation buttons. Its sort id drives navigation and button visibility, its
     * id and authorization drive the token requests, and finish returns its position.
     */
    private Cameras selectedCameras = null;
    /**
     * True while loadImages is still waiting for load callbacks; both navigation buttons ignore
     * taps until checkingComplete, or the branch for an empty list, sets it back to false.
     */
    private boolean pauseNavigationSwitch = false;

    /**
     * Passes the incoming context through Utilities.setLocaleOnAttach before the superclass stores
     * it, so resource lookups in this activity go through the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    /**
     * The three change callbacks required by BaseActivity do nothing here, so feature, brand or
     * theme changes while this screen is open do not restyle it; styling happens only once, in
     * setupWidgets.
     */
    @Override
    protected void onFeatureChanged() {
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void onThemeChanged() {

    }

    /**
     * Restarts a video that onPause paused, but only if the video surface is still visible; the
     * loading text stays up until the prepared listener hides it. It also registers this activity
     * as the current one and resumes the click-stream session.
     */
    @Override
    protected void onResume(){
        super.onResume();
        if (videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
            tvLoadingVideoInfo.setVisibility(View.VISIBLE);
            videoView.start();
        }
        TAContext.setCurrentActivity(this);
        ClickStreamV2.onResumeSession(this);
    }

    /**
     * The video is paused before the superclass call, and only when it is visible and actually
     * playing, which pairs with the restart in onResume.
     */
    @Override
    protected void onPause() {
        if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
        ClickStreamV2.onPauseSession(this);
    }


    /**
     * Click-stream session start and end are paired with onStart and onStop, separately from the
     * resume and pause calls above.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ClickStreamV2.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ClickStreamV2.onEndSession(this);
    }

    /**
     * Applies the theme's colours, font family and font sizes to the root, the detail panel, the
     * back button, the navigation buttons and the text views. With no theme loaded it tries
     * Utilities.reinitCurrentTheme and returns without styling if that fails. Color.parseColor
     * throws IllegalArgumentException for a colour string it cannot read, so the theme has to
     * supply readable colour strings. It runs at the end of onCreate, after every view used here
     * has been found.
     */
    @Override
    protected void setupWidgets() {

        if(MyApplication.getInstance().configTheme == null) {
            if(!Utilities.reinitCurrentTheme())
                return;
        }
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String cameraDetailTitleBrandInfoColor = configTheme.getColor().getCameraDetailTitleBrandInfoColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String toggleOnColor = configTheme.getColor().getToggleOnColor();
        String primaryFont = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();
        RelativeLayout root = findViewById(R.id.rl_camera);
        // color = primaryBackgoundColor
        root.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
        llCameraDetail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryBackgroundColor) + 1291845632));
        backButton.setColorFilter(Color.parseColor(foregroundColor));
        btnPreviousCamera.setTextColor(Color.parseColor(toggleOnColor));
        btnNextCamera.setTextColor(Color.parseColor(toggleOnColor));
        // The arrow drawables are tinted with SRC_IN, which keeps each arrow's shape and fills it
        // with the toggle-on colour; they then become the left icon of Previous and the right icon
        // of Next.
        Drawable leftArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_leftarrow, null);
        Drawable rightArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_rightarrow, null);
        leftArrow.setColorFilter(Color.parseColor(toggleOnColor), PorterDuff.Mode.SRC_IN);
        rightArrow.setColorFilter(Color.parseColor(toggleOnColor), PorterDuff.Mode.SRC_IN);
        btnPreviousCamera.setCompoundDrawablesWithIntrinsicBounds(leftArrow, null, null, null);
        btnNextCamera.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);
        tvCameraLocation.setTextColor(Color.parseColor(foregroundColor));
        // Each text view loads its typeface from assets/fonts/<primaryFont>.ttf. The location
        // title also gets bold style and the title size, the description the body size and the
        // provider line the footnote size, all in dip.
        tvCameraLocation.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"), Typeface.BOLD);
        tvCameraLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
        tvDescription.setTextColor(Color.parseColor(foregroundColor));
        tvDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"));
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvCameraProvider.setTextColor(Color.parseColor(cameraDetailTitleBrandInfoColor));
        tvCameraProvider.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFont + ".ttf"));
        tvCameraProvider.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
    }

    /**
     * Sets up the web view used in HTML preview mode, with JavaScript and built-in zoom controls
     * on. onPageFinished calls checkingComplete, so a finished page counts toward imageLoadedCount
     * like an ImageLoader callback; in HTML mode the main picture is loaded only through this web
     * view, and its page is the only callback that counts it.
     */
    private void setupCameraShownWebView() {
        wvCameraShown.getSettings().setJavaScriptEnabled(true);
        wvCameraShown.getSettings().setBuiltInZoomControls(true);
        wvCameraShown.getSettings().setSupportZoom(false);
        wvCameraShown.getSettings().setLoadWithOverviewMode(true);
        wvCameraShown.getSettings().setUseWideViewPort(false);
        wvCameraShown.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                checkingComplete();
            }
        });
    }

    /**
     * Builds the screen in a fixed order: layout and display metrics, view lookups, parsing the
     * intent into the parallel lists, button visibility, image loading, video controls,
     * description, click listeners, favourite star and finally theme styling. Parsing has to come
     * before loadImages and before the video checks, because both read the lists and
     * selectedImageIndex, which starts at 0.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.keepScreenOn(this);
        setContentView(R.layout.activity_traffic_camera);
        getWindowManager().getDefaultDisplay().getMetrics(gDm);
        // Routes the hardware volume keys to the media stream so they change the video's volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        useHtmlCameraPreviewer = TAConfigurations.getBoolean("use_html_camera_previewer", false);
        tvLoadingVideoInfo = findViewById(R.id.tv_loading_video_info);
        llCameraDetail = findViewById(R.id.ll_camera_detail);
        tvCameraLocation = findViewById(R.id.tv_camera_location);
        tvCameraProvider = findViewById(R.id.tv_camera_provider);
        // The provider line text comes from the "camera_brandinfo_text" setting, with the
        // camera_feed_provider string as fallback.
        tvCameraProvider.setText(TAConfigurations.getString("camera_brandinfo_text",getString(R.string.camera_feed_provider)));
        tvDescription = findViewById(R.id.tv_description);
        backButton = findViewById(R.id.btn_back);
        btnPreviousCamera = findViewById(R.id.btn_previous_camera);
        btnNextCamera = findViewById(R.id.btn_next_camera);
        // The back arrow goes through finish(), which this class overrides to return the focused
        // camera's position when navigation is enabled.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wvCameraShown = findViewById(R.id.wv_camera_shown);
        setupCameraShownWebView();
        cameraShown = findViewById(R.id.iv_camera_shown);
        camera1 = findViewById(R.id.iv_camera_1);
        camera2 = findViewById(R.id.iv_camera_2);
        camera3 = findViewById(R.id.iv_camera_3);
        camera4 = findViewById(R.id.iv_camera_4);
        camera5 = findViewById(R.id.iv_camera_5);
        camera6 = findViewById(R.id.iv_camera_6);
        camera7 = findViewById(R.id.iv_camera_7);
        camera8 = findViewById(R.id.iv_camera_8);
        amaCameraNames = new ArrayList<>();
        amaVideoNames = new ArrayList<>();
        // Makes description positions start at 0 together with the newly created URL lists.
        cameraDescriptions.clear();
        Intent intent = getIntent();
        if (intent != null) {
            isFromFavCameraList = intent.getBooleanExtra("from_fav_camera_list", false);
            String historyCameraId = intent.getStringExtra("camera_id");
            String cameraData = intent.getStringExtra("camera_data");
            String cameraName = "";

            // First intent form: both "camera_id" and "camera_data" are present. An empty
            // camera_data shows a generic title and a "not available" message naming the id, and
            // leaves every list empty, so later code hides the spinner and shows no image.
            if (historyCameraId != null && cameraData != null) {
                if (cameraData.isEmpty()) {
                    // data not exists, will show message
                    tvCameraLocation.setText(getString(R.string.camera_detail));
                    cameraDataAvailable = false;
                    tvDescription.setVisibility(View.VISIBLE);
                    tvDescription.setText(getString(R.string.camera_data_not_available, historyCameraId));
                } else {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // A leading "[" means a JSON array of cameras; anything else is parsed as a
                    // single Cameras object that may carry a list of views.
                    if (cameraData.startsWith("[")) {
                        // is data array
                        ArrayList<Cameras> stationArray = gson.fromJson(cameraData,
                                new TypeToken<ArrayList<Cameras>>() {
                                }.getType());
                        // Each non-null array element adds one position to every parallel list and
                        // to camerasArray. selectedCameras and the title are overwritten on each
                        // pass, so the last element wins; for example, elements named North and
                        // South leave the title showing South.
                        for (Cameras singleCameras : stationArray) {
                            if (singleCameras != null) {
                                // switch https when camera url has http
                                if (singleCameras.getUrl() != null && singleCameras.getUrl().startsWith("http://")) {
                                    singleCameras.setUrl(singleCameras.getUrl().replace("http://", "https://"));
                                }

                                // In this path a missing video URL is stored as null, which every
                                // reader treats like an empty string.
                                String videoName = singleCameras.getVideoUrl();
                                amaCameraNames.add(singleCameras.getUrl());
                                amaVideoNames.add(videoName);
                                if (videoName != null && !videoName.isEmpty()) {
                                    hasVideo = true;
                                }
                                if(singleCameras.getDescription() != null){
                                    cameraDescriptions.add(singleCameras.getDescription());
                                }else{
                                    cameraDescriptions.add("");
                                }
                                camerasArray.add(singleCameras);
                                selectedCameras = singleCameras;
                                ((TextView) findViewById(R.id.tv_camera_location)).setText(selectedCameras.getName());
                            }
                        }
                    } else {
                        // is single object
                        Cameras singleCameras = gson.fromJson(cameraData, Cameras.class);
                        // With views, each view becomes one position in the lists, while
                        // camerasArray still receives only the parent object; without views, the
                        // parent itself is the only position.
                        if (singleCameras != null) {
                            if (singleCameras.getViews() != null) {
                                // has views
                                ArrayList<GroupedCameras> viewsArray = singleCameras.getViews();
                                int viewsArraySize = viewsArray.size();
                                for (int i = 0; i < viewsArraySize; i++) {
                                    if (viewsArray.get(i).getUrl() != null && viewsArray.get(i).getUrl().startsWith("http://")) {
                                        viewsArray.get(i).setUrl(viewsArray.get(i).getUrl().replace("http://", "https://"));
                                    }
                                    amaCameraNames.add(viewsArray.get(i).getUrl());
                                    if(viewsArray.get(i).getDescription() != null){
                                        cameraDescriptions.add(viewsArray.get(i).getDescription());
                                    }else{
                                        cameraDescriptions.add("");
                                    }
                                    // A null video URL is stored as "" so amaVideoNames keeps the
                                    // same length as amaCameraNames.
                                    if (viewsArray.get(i).getVideoUrl() != null) {
                                        amaVideoNames.add(viewsArray.get(i).getVideoUrl());
                                        if (viewsArray.get(i).getVideoUrl() != null && !viewsArray.get(i).getVideoUrl().isEmpty()) {
                                            hasVideo = true;
                                        }
                                    } else {
                                        amaVideoNames.add("");
                                    }
                                    // cameraName keeps the name of the last view that has one; for
                                    // views named A, null and C it ends as C.
                                    if (viewsArray.get(i).getName() != null) {
                                        // this is from views
                                        cameraName = viewsArray.get(i).getName();
                                    }
                                }
                            } else {
                                // no views
                                String videoName = singleCameras.getVideoUrl();
                                // switch https when camera url has http
                                if (singleCameras.getUrl() != null && singleCameras.getUrl().startsWith("http://")) {
                                    singleCameras.setUrl(singleCameras.getUrl().replace("http://", "https://"));
                                }
                                amaCameraNames.add(singleCameras.getUrl());
                                amaVideoNames.add(videoName);
                                if (videoName != null && !videoName.isEmpty()) {
                                    hasVideo = true;
                                }
                                if(singleCameras.getDescription() != null){
                                    cameraDescriptions.add(singleCameras.getDescription());
                                }else{
                                    cameraDescriptions.add("");
                                }
                            }
                            // The name taken from the views is only a fallback title: if the
                            // parent object has a name, the check below replaces it.
                            if (cameraName != null && !cameraName.isEmpty()) {
                                tvCameraLocation.setText(cameraName);
                            }

                            // Even with several views, selectedCameras and camerasArray refer to
                            // the parent, so the favourite star and the token requests act on the
                            // parent's id.
                            selectedCameras = singleCameras;
                            camerasArray.add(singleCameras);
                            if (selectedCameras.getName() != null) {
                                ((TextView) findViewById(R.id.tv_camera_location)).setText(selectedCameras.getName());
                            }
                        }
                    }
                }
            } else if (getIntent().getStringExtra("TrafficCameraInfo") != null) {

                // Second intent form: "TrafficCameraInfo" holds id|name|url. The pipe is escaped
                // because String.split takes a regular expression. Parts 0 to 2 are read directly,
                // so the string must split into at least three parts; split also drops trailing
                // empty parts, so "id|name|" yields only two.
                String getGetInfo = getIntent().getStringExtra("TrafficCameraInfo");
                String[] infoForAccessingCamera = getGetInfo.split("\\|");
                String _ID = infoForAccessingCamera[0];
                String _Name = infoForAccessingCamera[1];
                String _URL = infoForAccessingCamera[2];

                ((TextView) findViewById(R.id.tv_camera_location)).setText(_Name);

                // The "video not available" text is set here early; the video checks after parsing
                // may hide it again.
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }

                // camerasArray is emptied here; the matching loop below rebuilds it, together with
                // the URL lists, from the cached camera list.
                camerasArray.clear();
                // if map pan refresh is enabled and opened from the fav camera list,
                // use fav camera list as the main camera list instead of amaCameras
                ArrayList<Cameras> _amaCameras;
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && isFromFavCameraList) {
                    _amaCameras = CurrentServerResponses.getInstance().getFavCamerasData();
                }else{
                    _amaCameras = CurrentServerResponses.getInstance().getAmaCameras();
                }

                // Each cached camera is tested in order. A case-insensitive name match adds a full
                // position to the lists, while a match on id only or on URL only sets
                // selectedCameras and camerasArray but adds nothing to the lists. String.valueOf
                // turns a null name into the text "null" instead of throwing.
                for (int i = 0; i < _amaCameras.size(); i++) {

                    Cameras _singleCameras = _amaCameras.get(i);
                    String _intentName = String.valueOf(_singleCameras.getName());
                    if (_intentName.equalsIgnoreCase(_Name)) {

                        String videoName = _singleCameras.getVideoUrl();
                        // switch https when camera url has http
                        if (_singleCameras.getUrl() != null && _singleCameras.getUrl().startsWith("http://")) {
                            _singleCameras.setUrl(_singleCameras.getUrl().replace("http://", "https://"));
                        }
                        amaCameraNames.add(_singleCameras.getUrl());
                        amaVideoNames.add(videoName);
                        if (videoName != null && !videoName.isEmpty()) {
                            hasVideo = true;
                        }
                        if(_singleCameras.getDescription() != null){
                            cameraDescriptions.add(_singleCameras.getDescription());
                        }else{
                            cameraDescriptions.add("");
                        }
                        selectedCameras = _singleCameras;
                        camerasArray.add(_singleCameras);
                    } else if (_ID.equalsIgnoreCase(_singleCameras.getId())) {
                        // equalsIgnoreCase returns false for a null argument, so a camera without
                        // an id, or without a URL in the next branch, never matches that branch.
                        selectedCameras = _singleCameras;
                        camerasArray.add(_singleCameras);
                    } else if (_URL.equalsIgnoreCase(_singleCameras.getUrl())) {
                        selectedCameras = _singleCameras;
                        camerasArray.add(_singleCameras);
                    }
                }

                // no name match, fall back to the cameras at the selected camera's location
                if (amaCameraNames.size() == 0 && selectedCameras != null) {
                    // Runs only when no name matched but an id or URL did. camerasArray is emptied
                    // first, so those matches are replaced by every camera within 0.00001 degrees
                    // in both latitude and longitude of the selected one, which always includes
                    // itself. For example, a camera at latitude 43.650004 is kept next to one at
                    // 43.65000 with the same longitude, since the difference is 0.000004.
                    double cameraLat = selectedCameras.getLatitude();
                    double cameraLong = selectedCameras.getLongitude();
                    camerasArray.clear();
                    for (int i = 0; i < _amaCameras.size(); i++) {
                        Cameras _singleCameras = _amaCameras.get(i);
                        double distanceBetweenLat = Math.abs(_singleCameras.getLatitude() - cameraLat);
                        double distanceBetweenLong = Math.abs(_singleCameras.getLongitude() - cameraLong);
                        if (distanceBetweenLat < 0.00001 && distanceBetweenLong < 0.00001) {
                            String videoName = _singleCameras.getVideoUrl();
                            // switch https when camera url has http
                            if (_singleCameras.getUrl() != null && _singleCameras.getUrl().startsWith("http://")) {
                                _singleCameras.setUrl(_singleCameras.getUrl().replace("http://", "https://"));
                            }
                            amaCameraNames.add(_singleCameras.getUrl());
                            amaVideoNames.add(videoName);
                            if (videoName != null && !videoName.isEmpty()) {
                                hasVideo = true;
                            }
                            if(_singleCameras.getDescription() != null){
                                cameraDescriptions.add(_singleCameras.getDescription());
                            }else{
                                cameraDescriptions.add("");
                            }
                            camerasArray.add(_singleCameras);
                        }
                    }
                }

            } else if (getIntent().getStringExtra("TrafficCameraGeoLocation") != null) {

                // Third intent form: "TrafficCameraGeoLocation" holds latitude|longitude, and
                // Double.valueOf throws NumberFormatException for text that is not a number. The
                // optional "camera_name", "camera_id" and "id" extras narrow down the cameras
                // found at that spot.
                String getGetInfo = getIntent().getStringExtra("TrafficCameraGeoLocation");
                String[] infoForAccessingCamera = getGetInfo.split("\\|");
                double cameraLat = Double.valueOf(infoForAccessingCamera[0]);
                double cameraLong = Double.valueOf(infoForAccessingCamera[1]);
                String camera_name = intent.getStringExtra("camera_name");
                String camera_id = intent.getStringExtra("camera_id");
                String id = intent.getStringExtra("id");

                camerasArray.clear();

                ArrayList<Cameras> _amaCameras;
                // Camera source: the favourite data as in the second form, the list from
                // getPaCameras when the "isPACamera" extra is true, and otherwise the general
                // list.
                if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)  && isFromFavCameraList) {
                    _amaCameras = CurrentServerResponses.getInstance().getFavCamerasData();
                } else if (intent.getBooleanExtra("isPACamera", false)) {
                    _amaCameras = CurrentServerResponses.getInstance().getPaCameras();
                }else{
                    _amaCameras = CurrentServerResponses.getInstance().getAmaCameras();
                }

                // When the "cameramarker_filter_field_mapping" setting is non-empty, it lists
                // entries separated by "^", each written field|value. Only the value part is
                // compared, ignoring case, against each camera's organization; for example
                // "org|CityA^org|CityB" keeps cameras whose organization is CityA or CityB. Every
                // entry needs a "|", since property[1] is read directly.
                String fieldMapping = TAConfigurations.getString("cameramarker_filter_field_mapping", "");
                if(!fieldMapping.isEmpty()) {
                    ArrayList<String> fields = new ArrayList<>();
                    ArrayList<String> values = new ArrayList<>();
                    String[] filtersArray = fieldMapping.split("\\^");
                    for (int i = 0; i < filtersArray.length; i++) {
                        String[] property = filtersArray[i].split("\\|");
                        fields.add(property[0]);
                        values.add(property[1]); // values contains the organizations to be allowed
                    }

                    // Filtering works on a copy, so the cached server list itself is never
                    // shortened; _amaCameras then points at the filtered copy, or stays unchanged
                    // when there are no values or no cameras.
                    ArrayList<Cameras> tempCameras = new ArrayList<>(_amaCameras);
                    if(!values.isEmpty() && !tempCameras.isEmpty()){
                        // keep only the cameras from allowed organizations
                        ArrayList<Cameras> allowedOrganizations = new ArrayList<>();
                        for (Cameras cam : tempCameras) {
                            for (int i = 0; i < values.size(); i++) {
                                if (cam.getOrganization().equalsIgnoreCase(values.get(i))) {
                                    allowedOrganizations.add(cam);
                                    break;
                                }
                            }
                        }
                        tempCameras.clear();
                        tempCameras.addAll(allowedOrganizations);
                        _amaCameras = tempCameras;
                    }
                }

                for (int i = 0; i < _amaCameras.size(); i++) {
                    Cameras _singleCameras = _amaCameras.get(i);
                    double distanceBetweenLat = Math.abs(_singleCameras.getLatitude() - cameraLat);
                    double distanceBetweenLong = Math.abs(_singleCameras.getLongitude() - cameraLong);
                    // A candidate camera must lie within 0.00001 degrees of the requested spot in
                    // both latitude and longitude. Among those, a camera is kept when either name
                    // is missing or when the two names are exactly equal.
                    if (distanceBetweenLat < 0.00001 && distanceBetweenLong < 0.00001) {
                        boolean needThisCamera = false;
                        if (_singleCameras.getName() == null || camera_name == null) {
                            // name missing, so keep this one
                            needThisCamera = true;
                        } else if (_singleCameras.getName().equals(camera_name)) {
                            // should be fine
                            needThisCamera = true;
                        }

                        // camera_name might be concat from views, so need to do comparison between cameras name
                        if (!needThisCamera && isFromFavCameraList) {
                            // Both names are non-null here, because a null on either side already
                            // set needThisCamera. From the favourites list a match also counts
                            // when one name contains the other, such as "Main St" inside "Main St
                            // - North", or when the camera_id or id extra equals the camera's id.
                            if (_singleCameras.getName().contains(camera_name) ||
                                    camera_name.contains(_singleCameras.getName()) ||
                                    (camera_id != null && camera_id.equals(_singleCameras.getId())) ||
                                    (id != null && id.equals(_singleCameras.getId()))
                            ) {
                                needThisCamera = true;
                            }
                        }

                        if (needThisCamera) {
                            String videoName = _singleCameras.getVideoUrl();

                            // A camera without an image URL gets one built as web_url +
                            // camera_url_prefix + id. web_url is given a trailing "/" if it lacks
                            // one, and the result is written back to the settings; for example,
                            // web_url "base" with the default prefix and id "C7" yields
                            // "base/map/Cctv/C7".
                            if (_singleCameras.getUrl() == null) {

                                String tempUrl;
                                String webUrl = TAConfigurations.getString("web_url", "");
                                if (webUrl != null && !webUrl.endsWith("/")) {
                                    webUrl = webUrl + "/";
                                    TAConfigurations.setString("web_url", webUrl);
                                }
                                tempUrl = webUrl + TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                                amaCameraNames.add(tempUrl + _singleCameras.getId());
                            } else {
                                // switch https when camera url has http
                                if (_singleCameras.getUrl() != null && _singleCameras.getUrl().startsWith("http://")) {
                                    _singleCameras.setUrl(_singleCameras.getUrl().replace("http://", "https://"));
                                }
                                amaCameraNames.add(_singleCameras.getUrl());
                            }

                            amaVideoNames.add(videoName);
                            if (videoName != null && !videoName.isEmpty()) {
                                hasVideo = true;
                            }
                            if(_singleCameras.getDescription() != null){
                                cameraDescriptions.add(_singleCameras.getDescription());
                            }else{
                                cameraDescriptions.add("");
                            }
                            // Each kept camera overwrites selectedCameras, so the last camera at
                            // the spot sets the title below and the sort id used by navigation.
                            selectedCameras = _singleCameras;
                            camerasArray.add(_singleCameras);
                        }
                    }
                }
                if (selectedCameras != null) {
                    ((TextView) findViewById(R.id.tv_camera_location)).setText(selectedCameras.getName());
                }
            }
        }
        // Runs after parsing because the button visibility depends on selectedCameras' sort id.
        refreshPreviousAndNextButton();
        videoView = findViewById(R.id.vv_rtsp);
        btnVideoController = findViewById(R.id.btn_video_controller);
        rlVideoErrorBg = findViewById(R.id.rl_video_error_bg);
        ivVideoController = findViewById(R.id.iv_video_controller);
        // The video surface and the error background start hidden and videoViewIsShowing starts
        // false, so the still image shows first unless auto-streaming switches over below.
        videoView.setVisibility(View.GONE);
        rlVideoErrorBg.setVisibility(View.GONE);
        videoViewIsShowing = false;
        // Builds amaCameraNamesArray with the first URL doubled and starts loading. With no URLs,
        // the spinner is hidden and navigation unlocked here, because no load callback would ever
        // do it.
        if (amaCameraNames.size() > 0) {
            amaCameraNamesArray = new String[amaCameraNames.size() + 1];
            amaCameraNamesArray[0] = amaCameraNames.get(0);
            for (int i = 0; i < amaCameraNamesArray.length - 1; i++) {
                amaCameraNamesArray[i + 1] = amaCameraNames.get(i);
            }
            loadImages();
        } else {
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
            pauseNavigationSwitch = false;
        }

        // The video controls follow position 0: if some camera has a video but the first one does
        // not, the play control is hidden and the "not available" text shown.
        if (amaVideoNames.size() > 0 && hasVideo) {
            // means show video
            if (amaVideoNames.get(selectedImageIndex) == null || amaVideoNames.get(selectedImageIndex).isEmpty()) {
                // but no video
                ivVideoController.setVisibility(View.GONE);
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }
            } else {
                ivVideoController.setVisibility(View.VISIBLE);
                setupVideoViewLayout();
                setupVideoController();
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                }

                // streaming when camera enter
                if(TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    // With auto-streaming, the still views are hidden and the stream starts at
                    // once. videoViewIsShowing flips from false to true, so the next controller
                    // tap acts as pause, which matches the pause icon set here.
                    videoView.setVisibility(View.VISIBLE);
                    tvLoadingVideoInfo.setVisibility(View.GONE);
                    cameraShown.setVisibility(View.GONE);
                    wvCameraShown.setVisibility(View.GONE);
                    playStream();
                    ivVideoController.setImageResource(R.drawable.btn_pause);
                    videoViewIsShowing = !videoViewIsShowing;
                }
            }

        } else {
            ivVideoController.setVisibility(View.GONE);
            // no video at all
            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
            }
        }
        // Skipped when the intent reported missing data, so showDescription cannot hide the
        // message already written into tvDescription.
        if(cameraDataAvailable) {
            showDescription();
        }

        // Previous acts only when the navigation bar is enabled and no image load is running. The
        // lists are emptied first. Sort 1 wraps to the camera with the highest sort id; any other
        // sort id moves to the largest non-zero sort id below it. For sort ids 1, 2 and 5,
        // Previous goes from 5 to 2 and from 1 to 5. If no camera qualifies, selectedCameras
        // becomes null and the rebuild leaves the lists empty.
        btnPreviousCamera.setOnClickListener(v -> {
            if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false) && !pauseNavigationSwitch) {
                ArrayList<Cameras> _amaCameras = clearAndRetrieveCameraData(isFromFavCameraList);
                if (selectedCameras != null) {
                    int sort = selectedCameras.getSortId();
                    // wrap around from the first camera to the last one
                    if (sort == 1) {
                        selectedCameras = findCameraWithHighestSortId(_amaCameras);
                    } else {
                        selectedCameras = findCameraWithNextLowestSortId(_amaCameras, sort);
                    }
                    updateImageAndVideoCamera(selectedCameras);
                }
            }
        });

        // Next has the same guards plus a non-null selectedCameras. At the highest sort id it
        // wraps to the camera whose sort id is exactly 1; otherwise it moves to the smallest sort
        // id above the current one. For sort ids 1, 2 and 5, Next goes from 2 to 5 and from 5 to
        // 1.
        btnNextCamera.setOnClickListener(v -> {
            if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false) && !pauseNavigationSwitch && selectedCameras != null) {
                ArrayList<Cameras> _amaCameras = clearAndRetrieveCameraData(isFromFavCameraList);
                int sort = selectedCameras.getSortId();
                Cameras maxSortCamera = findCameraWithHighestSortId(_amaCameras);
                if(sort == maxSortCamera.getSortId()){
                    selectedCameras = findCameraWithSortId(_amaCameras, 1);
                }else{
                    selectedCameras = findCameraWithNextHighestSortId(_amaCameras, sort);
                }
                updateImageAndVideoCamera(selectedCameras);
            }
        });

        // Thumbnail camera8 selects position 7. The video logic runs only when the selection
        // changes. If the video is showing and position 7 has a video, that stream starts; if the
        // video is showing but position 7 has none, playback stops and the still picture returns.
        // The description, the main picture and the highlight are refreshed on every tap, even a
        // repeated one.
        camera8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 7) {
                    selectedImageIndex = 7;
                    // The lookup at index 7 needs amaVideoNames to hold eight positions, the same
                    // count at which loadImages fills this thumbnail.
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            // Position 7 has no video: playback is paused and hidden, the still
                            // view for the current mode comes back, the controller is hidden and
                            // the "not available" text is shown.
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    // Covers the case where the video is not showing: a video at position 7 brings
                    // back the play control and installs its listeners through
                    // setupVideoController; otherwise the control is hidden and the "not
                    // available" text shown.
                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    // Index 8 of amaCameraNamesArray holds position 7's URL because of the doubled
                    // first entry; the length check of at least 9 skips the web load when that
                    // entry does not exist.
                    if (amaCameraNamesArray.length >= 9) {
                        String image = amaCameraNamesArray[8];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    // In image mode the already downloaded thumbnail drawable becomes the main
                    // picture, so nothing is fetched again; setSelectedCameraImage also resizes
                    // cameraShown and the video surface to match it.
                    setSelectedCameraImage(camera8.getDrawable());
                }

                // The selected thumbnail is drawn fully opaque and the other seven at half alpha.
                camera1.setAlpha(0.5f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(1f);
            }
        });

        // Thumbnail camera7 follows the same steps as camera8 for position 6; in HTML mode it
        // loads amaCameraNamesArray[7], which needs an array length of at least 8.
        camera7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 6) {
                    selectedImageIndex = 6;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 8) {
                        String image = amaCameraNamesArray[7];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera7.getDrawable());
                }

                camera1.setAlpha(0.5f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(1f);
                camera8.setAlpha(0.5f);
            }
        });

        // Thumbnail camera6 handles position 5 the same way; in HTML mode it loads
        // amaCameraNamesArray[6], which needs a length of at least 7.
        camera6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 5) {
                    selectedImageIndex = 5;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 7) {
                        String image = amaCameraNamesArray[6];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera6.getDrawable());
                }

                camera1.setAlpha(0.5f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(1f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        });

        // Thumbnail camera5 handles position 4 the same way; in HTML mode it loads
        // amaCameraNamesArray[5], which needs a length of at least 6.
        camera5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 4) {
                    selectedImageIndex = 4;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 6) {
                        String image = amaCameraNamesArray[5];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera5.getDrawable());
                }

                camera1.setAlpha(0.5f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(1f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        });

        // Thumbnail camera1 selects position 0. Since selectedImageIndex starts at 0, its video
        // block runs only after another thumbnail was chosen. In HTML mode it loads
        // amaCameraNamesArray[1], which holds the same URL as index 0.
        camera1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 0) {
                    selectedImageIndex = 0;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 2) {
                        String image = amaCameraNamesArray[1];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera1.getDrawable());
                }

                camera1.setAlpha(1f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        });

        // Thumbnail camera2 handles position 1 the same way; in HTML mode it loads
        // amaCameraNamesArray[2], which needs a length of at least 3.
        camera2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 1) {
                    selectedImageIndex = 1;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 3) {
                        String image = amaCameraNamesArray[2];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera2.getDrawable());
                }

                camera1.setAlpha(0.5f);
                camera2.setAlpha(1f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        });

        // Thumbnail camera3 handles position 2 the same way; in HTML mode it loads
        // amaCameraNamesArray[3], which needs a length of at least 4.
        camera3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 2) {
                    selectedImageIndex = 2;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 4) {
                        String image = amaCameraNamesArray[3];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera3.getDrawable());
                }

                camera1.setAlpha(0.5f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(1f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        });

        // Thumbnail camera4 handles position 3 the same way; in HTML mode it loads
        // amaCameraNamesArray[4], which needs a length of at least 5.
        camera4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImageIndex != 3) {
                    selectedImageIndex = 3;
                    if (videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        playStream();
                        videoView.setVisibility(View.VISIBLE);
                        ivVideoController.setVisibility(View.VISIBLE);
                        ivVideoController.setImageResource(R.drawable.btn_pause);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (videoViewIsShowing) {
                            if (videoView.isPlaying()) {
                                videoView.pause();
                            }
                            videoView.setVisibility(View.GONE);
                            rlVideoErrorBg.setVisibility(View.GONE);
                            showImageViewOrWebView();
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }

                    if (!videoViewIsShowing && amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
                        ivVideoController.setVisibility(View.VISIBLE);
                        setupVideoViewLayout();
                        setupVideoController();
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                        }
                    } else {
                        if (!videoViewIsShowing) {
                            ivVideoController.setVisibility(View.GONE);
                            if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                                ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                            }
                        }
                    }
                }
                showDescription();
                if (useHtmlCameraPreviewer) {
                    if (amaCameraNamesArray.length >= 5) {
                        String image = amaCameraNamesArray[4];
                        loadImageUrlOnWebView(image);
                    }
                } else {
                    setSelectedCameraImage(camera4.getDrawable());
                }

                camera1.setAlpha(0.5f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(1f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        });

        // The star is set up after parsing because its state depends on camerasArray, and
        // favParams is built now so a tap can send it straight away; setupWidgets runs last and
        // may return early without styling.
        setUpFav();
        // prepare fav params
        favParams = populateFavParams();
        setupWidgets();
    }

    /**
     * With the bar disabled, both buttons are removed from the layout. With it enabled, sort id 0
     * or 1 hides only Previous while keeping its space (INVISIBLE), and a sort id above 1 shows
     * both. Next is never hidden here, and its handler wraps from the highest sort id back to 1. A
     * null selectedCameras or a negative sort id leaves the buttons as they were.
     */
    private void refreshPreviousAndNextButton(){
        if(TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            if (selectedCameras != null && (selectedCameras.getSortId() == 0 || selectedCameras.getSortId() == 1)) {
                btnPreviousCamera.setVisibility(View.INVISIBLE);
                btnNextCamera.setVisibility(View.VISIBLE);
            } else if (selectedCameras != null && selectedCameras.getSortId() > 1) {
                btnPreviousCamera.setVisibility(View.VISIBLE);
                btnNextCamera.setVisibility(View.VISIBLE);
            }
        }else{
            btnPreviousCamera.setVisibility(View.GONE);
            btnNextCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Favourite state is decided by the first camera in camerasArray only. Its id is lower-cased
     * and tested against each cached favourite id, also lower-cased, with contains: "Cam--2"
     * matches the favourite id "cam--2", as would any favourite id that includes it. A null id, an
     * empty camerasArray or no match gives false.
     */
    private boolean getFavStatus() {
        boolean _isFav = false;
        if (camerasArray.size() > 0) {
            Cameras cameras = camerasArray.get(0);
            if (cameras != null) {
                String id = cameras.getId();
                if (id != null) {
                    id = id.toLowerCase();
                    ArrayList<My511Camera> _my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
                    for (My511Camera _camera : _my511Cameras) {
                        if (_camera.getId() != null) {
                            if (_camera.getId().toLowerCase().contains(id)) {
                                _isFav = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return _isFav;
    }

    // agency id is the part after the last "--" of the camera id
    private String parsingAgentID(String cameraId) {
        // With no "--" in the id, or no id at all, the "default_agency_id" setting is used,
        // defaulting to "1". For example, "abc--12" gives "12" and "a--b--7" gives "7", because
        // lastIndexOf finds the final "--".
        String defaultID = TAConfigurations.getString("default_agency_id", "1");
        if (cameraId != null) {
            int index = cameraId.lastIndexOf("--");
            if (index != -1) {
                return cameraId.substring(index + 2);
            } else {
                return defaultID;
            }
        } else {
            return defaultID;
        }
    }

    /**
     * Turns camerasArray into the favourite request body: one FavCamera per camera, with the id, a
     * nickname from the camera name and a numeric agency id. The plain Gson instance leaves null
     * fields out of the output, and an empty camerasArray yields "[]".
     */
    private String populateFavParams() {
        ArrayList<FavCamera> jsonArray = new ArrayList<>();
        Gson gson = new Gson();
        for (Cameras cameraObject : camerasArray) {
            FavCamera my511Camera = new FavCamera();

            my511Camera.setId(cameraObject.getId());
            my511Camera.setNickname(cameraObject.getName());

            String agentID = parsingAgentID(cameraObject.getId());
            // A non-numeric agency part, such as "abc" from the id "x--abc", makes Integer.valueOf
            // throw NumberFormatException; the catch logs it and uses 1 instead.
            try {
                my511Camera.setAgencyId(Integer.valueOf(agentID));
            } catch (Exception e) {
                e.printStackTrace();
                my511Camera.setAgencyId(1);
            }

            jsonArray.add(my511Camera);
        }
        return gson.toJson(jsonArray);
    }

    /**
     * A successful return from the login screen started by the star reloads the favourite list,
     * and loadMy511Cameras then recolours the star from it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == FAV_LOGIN_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            loadMy511Cameras();
        }
    }

    /**
     * Sizes the main picture. The width is the screen width less 60dp; the height is 3/4 of the
     * width with rounded corners, or follows the drawable's aspect ratio when rounded corners are
     * disabled. On a 1080px screen where 60dp is 180px, the width is 900 and the 4:3 height 675,
     * while a 640x360 drawable gives 900 x 506. A null drawable skips sizing but still sets the
     * outlines.
     */
    private void setSelectedCameraImage(Drawable drawable) {
        if (drawable != null) {
            RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) cameraShown.getLayoutParams();
            imageParams.width = gDm.widthPixels - Convert.dpToPx(60);
            if(TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
                imageParams.height = imageParams.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            } else {
                imageParams.height = imageParams.width * 3 / 4;
            }
            cameraShown.setLayoutParams(imageParams);
            cameraShown.setImageDrawable(drawable);
            videoView.setLayoutParams(imageParams);
        }

        // The main picture's corners are rounded to 16dp only when rounded corners are enabled,
        // but clipping to the outline is switched on either way; the video surface is always
        // rounded and clipped.
        if(!TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
            cameraShown.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(16));
                }
            });
        }
        cameraShown.setClipToOutline(true);

        videoView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(16));
            }
        });
        videoView.setClipToOutline(true);
    }

    /**
     * Favourite state of the shown camera, set from getFavStatus at setup and after login, and set
     * directly after a successful add or remove.
     */
    private boolean isFav = false;

    /**
     * Colours the star with the theme's primary colour when the camera is a favourite and with the
     * secondary background colour otherwise, and sets the content description to the action a tap
     * would take. Does nothing until both the theme and the star view exist.
     */
    private void setFilterToFavButton() {
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        if (configTheme == null || ivFav == null) return;
        
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String primaryColor = configTheme.getColor().getPrimaryColor();
        
        if (isFav) {
            ivFav.setColorFilter(Color.parseColor(primaryColor));
            ivFav.setContentDescription(getString(R.string.unfavourite));
        } else {
            ivFav.setColorFilter(Color.parseColor(secondaryBackgroundColor));
            ivFav.setContentDescription(getString(R.string.favourite));
        }
    }

    /**
     * The star is shown only when both favourite settings are on, and the title then loses its
     * left margin; otherwise the star is hidden but keeps its space, and the title gets the
     * margin_3 dimension. Without a token the star starts off; with one, its state comes from the
     * cached favourites. Each call, including after navigation, replaces the click listener.
     * getToken() must not return null, since isEmpty is called on it.
     */
    private void setUpFav() {
        //SHOW/Hide feature: my511 cameras!
        //when disabled reset camera view's label left margin
        ivFav = (ImageView) findViewById(R.id.iv_fav);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvCameraLocation.getLayoutParams();
        if (TAConfigurations.getBoolean("enable_feature_my_511", false) &&
                TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
            ivFav.setVisibility(View.VISIBLE);
            layoutParams.leftMargin = 0;
            tvCameraLocation.setLayoutParams(layoutParams);

            String token = MyApplication.getInstance().getToken();
            if (token.isEmpty()) {
                isFav = false;
                setFilterToFavButton();
            } else {
                isFav = getFavStatus();
                setFilterToFavButton();
            }
            ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String token = MyApplication.getInstance().getToken();

                    // Without a token, a tap opens the login screen for a result instead of
                    // changing anything.
                    if (token.isEmpty()) {
                        // jump to Login Activity for user login
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(intent, FAV_LOGIN_REQUEST_CODE);
                    } else {

                        if (favParams == null) {
                            favParams = populateFavParams();
                        }

                        String removeConfirmation;

                        // The metric setting only chooses which spelling resource, favourite or
                        // favorite, goes into the removal question, together with the current
                        // title.
                        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                            removeConfirmation = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favourite), tvCameraLocation.getText().toString());
                        } else {
                            removeConfirmation = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favorite), tvCameraLocation.getText().toString());
                        }

                        // Removing asks for confirmation first; adding happens straight away.
                        if (isFav) {
                            // show confirmation dialog
                            showDialog("", removeConfirmation, Html.fromHtml(getString(R.string.yes)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // yes, proceed to remove my 511 camera

                                    showProgressDialog();
                                    // The body is captured when the user confirms. web_url gets a
                                    // trailing "/" and is saved back before the path from
                                    // "delete_user_camera_url" is appended.
                                    final String myFavParams = favParams;

                                    String webUrl = TAConfigurations.getString("web_url", "");
                                    if (webUrl != null && !webUrl.endsWith("/")) {
                                        webUrl = webUrl + "/";
                                        TAConfigurations.setString("web_url", webUrl);
                                    }
                                    ServerDelegate.favMy511CamerasRequest((webUrl + TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera")),
                                            myFavParams,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String favResponse) {
                                                    closeProgressDialog();
                                                    showDialog(getString(R.string.attention),
                                                            getString(R.string.remove_fav_camera_successfully, tvCameraLocation.getText().toString()),
                                                            getString(R.string.OK), null, false);

                                                    // After a successful delete, the star turns off, the
                                                    // matching entries are dropped from the local
                                                    // favourites cache, and the list is requested again.
                                                    isFav = false;
                                                    setFilterToFavButton();

                                                    removeCurrentCamerasFromLocal();
                                                    refreshMy511Cameras();
                                                }
                                            },
                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    closeProgressDialog();
                                                    errorHandler(error);
                                                }
                                            });
                                }
                            }, Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false);
                        } else {
                            // not fav, add it directly
                            showProgressDialog();
                            // The add path builds its URL the same way from "add_user_camera_url".
                            // On success the star turns on and the list is requested again,
                            // without touching the local cache here. Errors in either path close
                            // the overlay and go through errorHandler.
                            final String myFavParams = favParams;

                            String webUrl = TAConfigurations.getString("web_url", "");
                            if (webUrl != null && !webUrl.endsWith("/")) {
                                webUrl = webUrl + "/";
                                TAConfigurations.setString("web_url", webUrl);
                            }
                            ServerDelegate.favMy511CamerasRequest((webUrl + TAConfigurations.getString("add_user_camera_url", "api/my511/AddUserCamera")),
                                    myFavParams,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            closeProgressDialog();
                                            isFav = true;
                                            setFilterToFavButton();
                                            refreshMy511Cameras();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            closeProgressDialog();
                                            errorHandler(error);
                                        }
                                    });

                        }
                    }
                }
            });
        } else {
            ivFav.setVisibility(View.INVISIBLE);
            layoutParams.leftMargin = (int)getResources().getDimension(R.dimen.margin_3);
            tvCameraLocation.setLayoutParams(layoutParams);
        }
    }

    /**
     * Stores the current time in milliseconds on the application object as the time of the last
     * favourite cameras update.
     */
    private void refreshLastUpdatedCamera(){
        long currentTimeStamp = System.currentTimeMillis();
        MyApplication.getInstance().setLastUpdateCameraTime(currentTimeStamp);
    }

    /**
     * Requests the user's favourite cameras again with an empty body; a response only stamps the
     * update time, and errors are ignored.
     */
    private void refreshMy511Cameras() {

        String webUrl = TAConfigurations.getString("web_url", "");
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl = webUrl + "/";
            TAConfigurations.setString("web_url", webUrl);
        }
        ServerDelegate.getMy511CamerasRequest((webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras")),
                "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                refreshLastUpdatedCamera();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Drops each shown camera from the local favourites cache. Matching is case-insensitive
     * equality of ids, unlike the substring test in getFavStatus, and the backwards loop stops at
     * the first hit, so at most one cached entry per camera is removed.
     */
    private void removeCurrentCamerasFromLocal() {
        for (Cameras _tempCameras : camerasArray) {
            if (_tempCameras != null) {
                String _cameraId = _tempCameras.getId();
                if (_cameraId != null) {
                    ArrayList<My511Camera> _my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
                    for (int i = _my511Cameras.size() - 1; i >= 0; i--) {
                        if (_cameraId.equalsIgnoreCase(_my511Cameras.get(i).getId())) {
                            _my511Cameras.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the most specific error text available: the server's response body decoded as UTF-8,
     * else the exception message, else a generic retry text. Java always supports UTF-8, so the
     * empty catch is not reached in practice. A null error shows nothing.
     */
    private void errorHandler(VolleyError error) {
        if (error != null) {
            Log.d("511Cameras", "Error: " + error.getMessage());
            if (error.networkResponse != null) {
                try {
                    String errMsg = new String(error.networkResponse.data, "utf-8");
                    showToastMessage(errMsg);
                } catch (UnsupportedEncodingException e) {
                }
            } else {
                if (error.getMessage() != null) {
                    showToastMessage(error.getMessage());
                } else {
                    showToastMessage(getString(R.string.network_error_retry));
                }
            }
        }
    }

    public void showToastMessage(String message) {
        ToastHelper.showLongDurationToast(this, message);
    }

    /**
     * The overlay view is looked up lazily, and showing and closing both use the same lookup, so
     * either can run first.
     */
    private void showProgressDialog() {
        if(rlProgressBar == null) {
            rlProgressBar = (RelativeLayout)findViewById(R.id.rl_progress_bar);
        }
        rlProgressBar.setVisibility(View.VISIBLE);
    }

    private void closeProgressDialog() {
        if(rlProgressBar == null) {
            rlProgressBar = (RelativeLayout)findViewById(R.id.rl_progress_bar);
        }
        rlProgressBar.setVisibility(View.GONE);
    }

    //Note: this is only one button
    public void showDialog(int _messageID, int _positiveBtnTitleID, DialogInterface.OnClickListener posOnClickListener) {
        // Uses an empty title and a dialog that cannot be cancelled, with the message and button
        // text taken from string resource ids.
        showDialog("", getString(_messageID), getString(_positiveBtnTitleID), posOnClickListener, false);
    }

    /**
     * Builds and shows a dialog with one button; isCancelabe decides whether back or an outside
     * tap can dismiss it.
     */
    public void showDialog(String _title, String _message, String _positiveBtnTitle, DialogInterface.OnClickListener posOnClickListener, boolean isCancelabe) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(_title);
        builder.setCancelable(isCancelabe);
        builder.setMessage(_message);
        builder.setPositiveButton(_positiveBtnTitle, posOnClickListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Two-button version; the CharSequence titles let callers pass styled text from Html.fromHtml.
     */
    public void showDialog(String _title, String _message, CharSequence _positiveBtnTitle, DialogInterface.OnClickListener posOnClickListener,
                           CharSequence _negativeBtnTitle, DialogInterface.OnClickListener negOnClickListener, boolean isCancelabe) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(_title);
        builder.setCancelable(isCancelabe);
        builder.setMessage(_message);
        builder.setPositiveButton(_positiveBtnTitle, posOnClickListener);
        builder.setNegativeButton(_negativeBtnTitle, negOnClickListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * After login, requests the favourite list again and, on a response, recomputes the star
     * through getFavStatus, which reads CurrentFavouriteLists; errors leave the star as it is.
     */
    private void loadMy511Cameras() {

        String webUrl = TAConfigurations.getString("web_url", "");
        if (webUrl != null && !webUrl.endsWith("/")) {
            webUrl = webUrl + "/";
            TAConfigurations.setString("web_url", webUrl);
        }
        ServerDelegate.getMy511CamerasRequest((webUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras")),
                "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                isFav = getFavStatus();
                setFilterToFavButton();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Shows the description for selectedImageIndex, or hides the text when it is missing or empty.
     * The "enable_camera_description" setting, true by default, can turn this off completely,
     * which leaves tvDescription untouched. An index past the list, such as 3 with two
     * descriptions, counts as missing.
     */
    private void showDescription(){
        if(!TAConfigurations.getBoolean("enable_camera_description",true)){
            return;
        }
        String description = null;
        if (selectedImageIndex < cameraDescriptions.size()) {
            description = cameraDescriptions.get(selectedImageIndex);
        }
        if (description != null && !description.isEmpty()) {
            tvDescription.setText(description);
            tvDescription.setVisibility(View.VISIBLE);
        } else {
            tvDescription.setVisibility(View.GONE);
        }
    }

    private void setupVideoViewLayout() {
    }

    /**
     * Installs the video listeners and the play/pause toggle. On completion the stream is started
     * again, so playback repeats. The prepared listener hides the loading text that
     * playStreamAction showed, and the error listener shows the error background, logs the codes
     * and returns false.
     */
    private void setupVideoController() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!videoView.isPlaying()) {
                    tvLoadingVideoInfo.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                tvLoadingVideoInfo.setVisibility(View.GONE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                rlVideoErrorBg.setVisibility(View.VISIBLE);
                Log.i("camera", "onError,what:" + what + ",extra:" + extra);
                return false;
            }
        });
        // With the video showing, a tap pauses it, hides the video, error background and loading
        // text, brings back the still view for the current mode and shows the play icon. Otherwise
        // it hides the stills, shows the video and starts the stream with the pause icon. The flag
        // is flipped after either branch.
        ivVideoController.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoViewIsShowing) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                    videoView.setVisibility(View.GONE);
                    rlVideoErrorBg.setVisibility(View.GONE);
                    tvLoadingVideoInfo.setVisibility(View.GONE);
                    showImageViewOrWebView();
                    ivVideoController.setImageResource(R.drawable.btn_play);
                } else {
                    videoView.setVisibility(View.VISIBLE);
                    cameraShown.setVisibility(View.GONE);
                    wvCameraShown.setVisibility(View.GONE);
                    playStream();
                    ivVideoController.setImageResource(R.drawable.btn_pause);
                }
                videoViewIsShowing = !videoViewIsShowing;
            }
        });
    }

    /**
     * Chooses the still view by mode, the web view in HTML mode and cameraShown otherwise, and
     * hides the other one.
     */
    private void showImageViewOrWebView() {
        if (useHtmlCameraPreviewer) {
            wvCameraShown.setVisibility(View.VISIBLE);
            cameraShown.setVisibility(View.GONE);
        } else {
            wvCameraShown.setVisibility(View.GONE);
            cameraShown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the camera_view.html template from the assets, replaces the ${camera_picture_url}
     * placeholder with the image URL and loads the result with no base URL. A null URL, a null
     * template or an exception means nothing is loaded; a finished load reaches checkingComplete
     * through the web view client.
     */
    private void loadImageUrlOnWebView(String image) {
        Logger.e("video", "loadImageUrlOnWebView:" + image);
        if (image != null) {
            try {
                String cameraViewWebContent = Utilities.loadDataFromAsset(this, "template/camera_view.html");
                if (cameraViewWebContent != null) {
                    String cameraViewWebPage = cameraViewWebContent.replace("${camera_picture_url}", image);
                    if (wvCameraShown != null) {
                        wvCameraShown.loadDataWithBaseURL(null, cameraViewWebPage, "text/html", "utf-8", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Token suffix returned by the second request, with quotes stripped. Once set, playStream
     * appends it to every later video URL without asking again, including for other cameras after
     * navigation.
     */
    private String getSecureTokenUriBySourceIdResponse;
    /**
     * Raw body of the first request's response, sent as the body of the second request.
     */
    private String getCameraByIdResponse;

    /**
     * First step of the token chain. The endpoint comes from the camera's getGetCameraById value
     * when non-empty, else a built-in endpoint with the camera id appended, and the camera's
     * authorization value goes with the request. Success hands over to
     * getSecureTokenUriBySourceId; failure plays the plain video URL for the current position.
     * With no selectedCameras, the built-in endpoint is called with no id and no authorization.
     */
    private void getCameraById() {
        String authorization = null;
        String getCameraByIdUrl = "https://traffic-cameras.example/Camera/GetVideoUrl?cameraId=";
        if (selectedCameras != null) {
            authorization = selectedCameras.getAuthorization();
            if (selectedCameras.getGetCameraById() != null && !selectedCameras.getGetCameraById().isEmpty()) {
                getCameraByIdUrl = selectedCameras.getGetCameraById();
            } else {
                if (selectedCameras.getId() != null) {
                    getCameraByIdUrl = getCameraByIdUrl + selectedCameras.getId();
                }
            }
        }
        ServerDelegate.getCameraByIdRequest(0, getCameraByIdUrl, "", authorization,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getCameraByIdResponse = response;
                        getSecureTokenUriBySourceId();
                        Logger.e("video", "getCameraById:" + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("video", "getCameraById has an issue.");
                        // fall back to the original video url
                        if (selectedImageIndex < amaVideoNames.size()) {
                            playStreamAction(amaVideoNames.get(selectedImageIndex));
                        }
                    }
                });
    }

    /**
     * Second step: sends getCameraByIdResponse to the camera's getGetSecureTokenUriBySourceId
     * endpoint, or to a built-in one when the camera has none, and keeps the reply as the token
     * suffix. Failure falls back to the plain video URL, like the first step.
     */
    private void getSecureTokenUriBySourceId() {
        String getSecureTokenUriBySourceIdUrl = "https://video-tokens.example/api/SecureTokenUri/GetSecureTokenUriBySourceId";
        if (selectedCameras != null) {
            if ((selectedCameras.getGetSecureTokenUriBySourceId() != null)) {
                getSecureTokenUriBySourceIdUrl = selectedCameras.getGetSecureTokenUriBySourceId();
            }
        }
        ServerDelegate.getStringRequest(getSecureTokenUriBySourceIdUrl, getCameraByIdResponse,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        getSecureTokenUriBySourceIdResponse = response;
                        Logger.e("video", "getSecureTokenUriBySourceId received");
                        // strip the surrounding quotes of the token
                        if (getSecureTokenUriBySourceIdResponse != null && getSecureTokenUriBySourceIdResponse.length() > 1) {
                            // One leading and one trailing double quote are removed when the reply
                            // is longer than one character, so a reply consisting of abc wrapped
                            // in quote characters becomes abc; a one-character reply is kept as it
                            // is.
                            if (getSecureTokenUriBySourceIdResponse.charAt(0) == '"') {
                                getSecureTokenUriBySourceIdResponse = getSecureTokenUriBySourceIdResponse.substring(1);
                            }
                            if (getSecureTokenUriBySourceIdResponse.charAt(getSecureTokenUriBySourceIdResponse.length() - 1) == '"') {
                                getSecureTokenUriBySourceIdResponse = getSecureTokenUriBySourceIdResponse.substring(0, getSecureTokenUriBySourceIdResponse.length() - 1);
                            }
                        }
                        // play the video url with the token appended
                        if (selectedImageIndex < amaVideoNames.size()) {
                            // The token is appended as plain text, so video URL V and token T give
                            // VT with no separator; a position past the list plays nothing.
                            String newVideoURL = amaVideoNames.get(selectedImageIndex) + getSecureTokenUriBySourceIdResponse;
                            playStreamAction(newVideoURL);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.e("video", "getSecureTokenUriBySourceId has an issue.");
                        // fall back to the original video url
                        if (selectedImageIndex < amaVideoNames.size()) {
                            playStreamAction(amaVideoNames.get(selectedImageIndex));
                        }
                    }
                });
    }

    /**
     * Switches the player to a new URL: pauses any current playback, hides the error background,
     * then sets the URI, shows the loading text and starts. A null or empty URL only pauses and
     * clears the error.
     */
    private void playStreamAction(String url) {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        rlVideoErrorBg.setVisibility(View.GONE);
        if (url != null && !url.isEmpty()) {
            videoView.setVideoURI(Uri.parse(url));
            tvLoadingVideoInfo.setVisibility(View.VISIBLE);
            videoView.start();
        }
    }

    /**
     * Starts the stream for selectedImageIndex. When tokens are required and none is cached yet,
     * the request chain runs and plays on its own, so this call returns without playing. Otherwise
     * the cached token is appended when required. An index past amaVideoNames plays nothing.
     */
    private void playStream() {
        if (TAConfigurations.getBoolean("need_camera_token_for_accessing", false) && getSecureTokenUriBySourceIdResponse == null) {
            getCameraById();
            return;
        }

        if (selectedImageIndex < amaVideoNames.size()) {
            String url = amaVideoNames.get(selectedImageIndex);
            if (TAConfigurations.getBoolean("need_camera_token_for_accessing", false)) {
                url = url + getSecureTokenUriBySourceIdResponse;
                playStreamAction(url);
            } else {
                playStreamAction(url);
            }
        }
    }

    /**
     * Counts one finished load; once the count reaches amaCameraNamesArray.length, the spinner
     * hides and navigation unlocks. With [A, A, B], three callbacks are needed: the main view plus
     * two thumbnails. The >= test keeps extra callbacks, such as later web page loads from
     * thumbnail taps in HTML mode, from changing anything.
     */
    private void checkingComplete() {
        imageLoadedCount++;
        if (imageLoadedCount >= amaCameraNamesArray.length) {
            Logger.i("camera", "Loaded!");
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
            pauseNavigationSwitch = false;
        }
    }

    /**
     * Loads amaCameraNamesArray: index 0 into the main view (or the web view in HTML mode) and
     * indices 1 to 8 into thumbnails camera1 to camera8. It configures the global ImageLoader with
     * a 25 s connect and 30 s read timeout, resets the load count, shows the spinner and locks
     * navigation until checkingComplete has counted enough callbacks. Thumbnail rows and sizes
     * follow the array length.
     */
    private void loadImages() {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this, 25*1000, 30 * 1000)) // connectTimeout (25 s), readTimeout (30 s)
                .build();
        ImageLoader.getInstance().init(config);

        imageLoadedCount = 0;

        findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
        pauseNavigationSwitch = true;

        ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // A failed load still counts toward completion, so the spinner also clears when
                // images fail; the target view gets the no-live-camera picture, and the retry
                // toast appears at most once.
                checkingComplete();
                if (errorShowed == false) {
                    errorShowed = true;
                    showToastMessage(getString(R.string.network_error_retry));
                }
                try {
                    ((ImageView) view).setImageResource(R.drawable.img_no_live_camera);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                checkingComplete();
                // When the main picture finishes, it is resized from its own drawable; thumbnails
                // were already sized by resizeImageView before loading.
                if (view == cameraShown) {
                    setSelectedCameraImage(cameraShown.getDrawable());
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        };

        if (useHtmlCameraPreviewer) {
            loadImageUrlOnWebView(amaCameraNamesArray[0]);
        } else {
            ImageLoader.getInstance().displayImage(amaCameraNamesArray[0], cameraShown, listener);
        }

        for (int i = 1; i < amaCameraNamesArray.length; i++) {
            // An array of length 2 means one camera: both thumbnail rows are hidden, and camera1
            // is loaded but not sized. With more entries, each thumbnail is sized and made visible
            // as it is requested.
            if (i == 1) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera1, listener);
                if(amaCameraNamesArray.length > 2){
                    resizeImageView(camera1);
                    camera1.setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.cameraThumbnailLayout).setVisibility(View.GONE);
                    findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
                }
            } else if (i == 2) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera2, listener);
                resizeImageView(camera2);
                camera2.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera3, listener);
                resizeImageView(camera3);
                camera3.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera4, listener);
                resizeImageView(camera4);
                camera4.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera5, listener);
                resizeImageView(camera5);
                camera5.setVisibility(View.VISIBLE);
            } else if (i == 6) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera6, listener);
                resizeImageView(camera6);
                camera6.setVisibility(View.VISIBLE);
            } else if (i == 7) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera7, listener);
                resizeImageView(camera7);
                camera7.setVisibility(View.VISIBLE);
            } else if (i == 8) {
                ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera8, listener);
                resizeImageView(camera8);
                camera8.setVisibility(View.VISIBLE);
            }
        }
        // The second thumbnail row shows only with more than four thumbnails: length 6 means five
        // thumbnails and shows it, while length 5 means four and hides it.
        if (amaCameraNamesArray.length > 5) {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
        }
        // The highlight goes to camera1; selectedImageIndex is left for the callers to set.
        camera1.setAlpha(1f);
        camera2.setAlpha(0.5f);
        camera3.setAlpha(0.5f);
        camera4.setAlpha(0.5f);
        camera5.setAlpha(0.5f);
        camera6.setAlpha(0.5f);
        camera7.setAlpha(0.5f);
        camera8.setAlpha(0.5f);
    }

    /**
     * resize the image view based on the thumbnails space
     */
    private void resizeImageView(View imageView) {
        // Example with widthPixels 1080, 60dp = 180px and 20dp = 60px: length 4 (three thumbnails)
        // gives gaps of 60 * 2 = 120 and width (1080 - 180 - 120) / 3 = 260, height 195; length 7
        // (six thumbnails) uses three gaps, 180, and four per row, (1080 - 180 - 180) / 4 = 180,
        // height 135.
        if (imageView != null) {
            int space = Convert.dpToPx(60);
            int imageWidth = (gDm.widthPixels - space) / 4;
            if(amaCameraNamesArray.length > 1) {
                int imageViewAmount = (amaCameraNamesArray.length - 1);
                int spaceBetweenItems = Convert.dpToPx(20) * (amaCameraNamesArray.length - 2);
                // With more than four thumbnails (length above 5), the width is computed for four
                // per row with three gaps between them; otherwise all thumbnails share one row,
                // with one gap fewer than their count.
                if(amaCameraNamesArray.length > 5){
                    spaceBetweenItems = Convert.dpToPx(20) * 3;
                    imageWidth = (gDm.widthPixels - space - spaceBetweenItems) / 4;
                }else {
                    imageWidth = (gDm.widthPixels - space - spaceBetweenItems) / imageViewAmount;
                }
            }
            // The height is always 3/4 of the width, and the params are cast to
            // LinearLayout.LayoutParams, matching the thumbnails' parent layout.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            imageParams.width = imageWidth;
            imageParams.height = imageParams.width * 3 / 4;
            imageView.setLayoutParams(imageParams);

            // Thumbnails get 6dp rounded corners and are clipped to them.
            imageView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(6));
                }
            });
            imageView.setClipToOutline(true);
        }
    }

    /**
     * Only the selected position is saved; onCreate rebuilds the lists from the intent when the
     * activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_select_camera", selectedImageIndex);
    }

    /**
     * Restores the selected position and replays a tap on its thumbnail once that thumbnail has a
     * drawable, checking every 100 ms up to 10 times (about one second) before tapping anyway.
     * Only positions 1 to 3 have their own case, and 0 or any position from 4 up taps camera1.
     * Because selectedImageIndex already holds the restored value, the tapped handler skips its
     * video block and only refreshes the description, main picture and highlight.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        selectedImageIndex = savedInstanceState.getInt("key_select_camera", 0);
        final Handler handler = new Handler();
        Runnable runnable = null;
        // wait up to 10 times for the thumbnail to load, then select it
        switch (selectedImageIndex) {
            case 1:
                runnable = new Runnable() {
                    // Each runnable keeps its own count; every retry lowers it, and at 0 the tap
                    // happens even without a drawable, in which case setSelectedCameraImage skips
                    // sizing in image mode.
                    int count = 10;

                    @Override
                    public void run() {
                        if (camera2.getDrawable() == null && count > 0) {
                            count--;
                            handler.postDelayed(this, 100);
                            return;
                        }
                        camera2.callOnClick();
                    }
                };
                break;
            case 2:
                runnable = new Runnable() {
                    int count = 10;

                    @Override
                    public void run() {
                        if (camera3.getDrawable() == null && count > 0) {
                            count--;
                            handler.postDelayed(this, 100);
                            return;
                        }
                        camera3.callOnClick();
                    }
                };
                break;
            case 3:
                runnable = new Runnable() {
                    int count = 10;

                    @Override
                    public void run() {
                        if (camera4.getDrawable() == null && count > 0) {
                            count--;
                            handler.postDelayed(this, 100);
                            return;
                        }
                        camera4.callOnClick();
                    }
                };
                break;
            default:
                runnable = new Runnable() {
                    int count = 10;

                    @Override
                    public void run() {
                        if (camera1.getDrawable() == null && count > 0) {
                            count--;
                            handler.postDelayed(this, 100);
                            return;
                        }
                        camera1.callOnClick();
                    }
                };
                break;
        }
        handler.post(runnable);
    }

    /**
     * With navigation enabled, the result carries the focused camera's latitude and longitude, so
     * the caller learns where the user ended up; setResult has to run before super.finish for the
     * result to be delivered.
     */
    @Override
    public void finish() {
        if(TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            if(selectedCameras != null) {
                intent.putExtra("selectedCameraLatitude", selectedCameras.getLatitude());
                intent.putExtra("selectedCameraLongitude", selectedCameras.getLongitude());
            }
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * Empties all parallel lists and camerasArray and resets hasVideo, then returns the camera
     * source: the favourite data when map pan refresh is on and the screen came from the
     * favourites list, otherwise the general list. The parameter shares the field's name and
     * shadows it, and the PA list used by the location path is not among the choices.
     */
    private ArrayList<Cameras> clearAndRetrieveCameraData(boolean isFromFavCameraList){
        camerasArray.clear();
        amaCameraNames.clear();
        amaVideoNames.clear();
        cameraDescriptions.clear();
        hasVideo = false;
        ArrayList<Cameras> _amaCameras;
        if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && isFromFavCameraList) {
            _amaCameras = CurrentServerResponses.getInstance().getFavCamerasData();
        } else {
            _amaCameras = CurrentServerResponses.getInstance().getAmaCameras();
        }
        return _amaCameras;
    }

    /**
     * Shows exactly one camera, so the main image and a single thumbnail share its URL. The
     * selection is reset to index 0 to match the one-element lists.
     */
    private void updateImageAndVideoCamera(Cameras selectedCameras){
        // Runs first, from the selectedCameras field that the caller already set to this same
        // camera, so the buttons match the new sort id.
        refreshPreviousAndNextButton();

        if(selectedCameras != null){
            ((TextView) findViewById(R.id.tv_camera_location)).setText(selectedCameras.getName());
            ((TextView) findViewById(R.id.tv_description)).setText(selectedCameras.getDescription());
            // The camera gives one position: its image URL, video URL and description, with the
            // same URL building and https rewrite as the location path.
            String videoName = selectedCameras.getVideoUrl();

            if (selectedCameras.getUrl() == null) {
                String tempUrl;
                String webUrl = TAConfigurations.getString("web_url", "");
                if (webUrl != null && !webUrl.endsWith("/")) {
                    webUrl = webUrl + "/";
                    TAConfigurations.setString("web_url", webUrl);
                }
                tempUrl = webUrl + TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                amaCameraNames.add(tempUrl + selectedCameras.getId());
            } else {
                // switch https when camera url has http
                if (selectedCameras.getUrl().startsWith("http://")) {
                    selectedCameras.setUrl(selectedCameras.getUrl().replace("http://", "https://"));
                }
                amaCameraNames.add(selectedCameras.getUrl());
            }
            amaVideoNames.add(videoName);
            if (videoName != null && !videoName.isEmpty()) {
                hasVideo = true;
            }
            if (selectedCameras.getDescription() != null) {
                cameraDescriptions.add(selectedCameras.getDescription());
            } else {
                cameraDescriptions.add("");
            }
            camerasArray.add(selectedCameras);
            // The star then acts on the camera now shown, set up as in onCreate.
            setUpFav();
            favParams = populateFavParams();
        }

        // With one camera the array becomes [A, A]: the main view and camera1 both show A, and
        // loadImages hides the thumbnail rows because the length is 2.
        if(!amaCameraNames.isEmpty()) {
            amaCameraNamesArray = new String[amaCameraNames.size() + 1];
            amaCameraNamesArray[0] = amaCameraNames.get(0);
            for (int i = 0; i < amaCameraNames.size(); i++) {
                amaCameraNamesArray[i + 1] = amaCameraNames.get(i);
            }
            loadImages();
        }else{
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
            pauseNavigationSwitch = false;
        }

        // Reset before the video check below, which reads position 0 of the one-element lists.
        selectedImageIndex = 0;
        // A playing video is stopped the way its pause button does it.
        if (videoViewIsShowing) {
            ivVideoController.callOnClick();
        }
        // The controller's listener has set videoViewIsShowing back to false; the control stays
        // hidden unless the new camera turns out to have a video.
        ivVideoController.setVisibility(View.GONE);

        if(!amaVideoNames.isEmpty() && hasVideo) {
            String videoName = amaVideoNames.get(selectedImageIndex);
            if (videoName != null && !videoName.isEmpty()) {
                ivVideoController.setVisibility(View.VISIBLE);
                setupVideoViewLayout();
                setupVideoController();
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
                }

                // Auto-streaming sets videoViewIsShowing to true directly instead of toggling it,
                // because it is known to be false at this point.
                if(TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    videoView.setVisibility(View.VISIBLE);
                    tvLoadingVideoInfo.setVisibility(View.GONE);
                    cameraShown.setVisibility(View.GONE);
                    wvCameraShown.setVisibility(View.GONE);
                    playStream();
                    ivVideoController.setImageResource(R.drawable.btn_pause);
                    videoViewIsShowing = true;
                }
            }
        }
    }

    /**
     * Returns the camera with the largest sort id, the first one on ties, or null for an empty
     * list.
     */
    private Cameras findCameraWithHighestSortId(ArrayList<Cameras> array){
        int highestSortId = Integer.MIN_VALUE;
        Cameras singleCamera = null;
        for (Cameras cameraSortId : array) {
            if (cameraSortId.getSortId() > highestSortId) {
                highestSortId = cameraSortId.getSortId();
                singleCamera = cameraSortId;
            }
        }
        return singleCamera;
    }

    /**
     * Returns the camera with the smallest sort id above currentSortId, or null when none is
     * larger; for sort ids 1, 3 and 4 with current 1 it returns 3.
     */
    private Cameras findCameraWithNextHighestSortId(ArrayList<Cameras> array, int currentSortId) {
        int nextSortId = Integer.MAX_VALUE;
        Cameras singleCamera = null;
        for (Cameras cameraSortId : array) {
            if (cameraSortId.getSortId() > currentSortId && cameraSortId.getSortId() < nextSortId) {
                nextSortId = cameraSortId.getSortId();
                singleCamera = cameraSortId;
            }
        }
        return singleCamera;
    }

    /**
     * Returns the camera with the largest non-zero sort id below currentSortId, or null; cameras
     * with sort id 0 are never chosen. For sort ids 0, 1, 3 and 4 with current 4 it returns 3, and
     * with current 1 nothing qualifies.
     */
    private Cameras findCameraWithNextLowestSortId(ArrayList<Cameras> array, int currentSortId) {
        int nextSortId = Integer.MIN_VALUE;
        Cameras singleCamera = null;
        for (Cameras cameraSortId : array) {
            int sortId = cameraSortId.getSortId();
            if (sortId != 0 && sortId < currentSortId && sortId > nextSortId) {
                nextSortId = sortId;
                singleCamera = cameraSortId;
            }
        }
        return singleCamera;
    }

    /**
     * Returns the first camera with exactly the requested sort id, or null; Next uses it to wrap
     * around to sort 1.
     */
    private Cameras findCameraWithSortId(ArrayList<Cameras> array, int targetSortId) {
        for (Cameras cameraSortId : array) {
            if (cameraSortId.getSortId() == targetSortId) {
                return cameraSortId;
            }
        }
        return null;
    }

    /**
     * Downloads images on its own instead of through ImageLoader: doInBackground runs off the main
     * thread and decodes each URL into a bitmap, and onPostExecute, on the main thread, puts index
     * 0 in the main view and indices 1 to 8 in the thumbnails. It keeps its own references to the
     * nine views passed to the constructor.
     */
    private class DownloadImagesTask extends AsyncTask<String, Void, Bitmap[]> {

        ImageView cameraShown;
        ImageView camera1;
        ImageView camera2;
        ImageView camera3;
        ImageView camera4;
        ImageView camera5;
        ImageView camera6;
        ImageView camera7;
        ImageView camera8;

        public DownloadImagesTask(ImageView cameraShown, ImageView camera1, ImageView camera2, ImageView camera3,
                                  ImageView camera4, ImageView camera5, ImageView camera6, ImageView camera7,
                                  ImageView camera8) {
            this.cameraShown = cameraShown;
            this.camera1 = camera1;
            this.camera2 = camera2;
            this.camera3 = camera3;
            this.camera4 = camera4;
            this.camera5 = camera5;
            this.camera6 = camera6;
            this.camera7 = camera7;
            this.camera8 = camera8;
        }

        @Override
        protected Bitmap[] doInBackground(String... urls) {
            // A failed URL leaves null in its slot and is logged, and the loop moves on, so slot i
            // always belongs to urls[i].
            Bitmap[] _bitmapArray = new Bitmap[urls.length];
            for (int i = 0; i < urls.length; i++) {
                try {
                    URL url = new URL(urls[i]);

                    Bitmap bitMap = BitmapFactory.decodeStream(url.openStream());

                    _bitmapArray[i] = bitMap;
                } catch (Exception e) {
                    Logger.e("Error", e.getMessage());
                    e.printStackTrace();
                }
            }
            return _bitmapArray;
        }

        @Override
        protected void onPostExecute(Bitmap[] _bitmaps) {
            // show first image as main pic, pic1~pic8 as image view below main pic

            if (_bitmaps != null) {

                // All images arrive in one callback, so the spinner hides and navigation unlocks
                // at once instead of by counting callbacks.
                findViewById(R.id.progressBar2).setVisibility(View.GONE);
                pauseNavigationSwitch = false;

                cameraShown.setImageBitmap(_bitmaps[0]);
                for (int i = 1; i < _bitmaps.length; i++) {

                    if (i == 1) {
                        camera1.setImageBitmap(_bitmaps[i]);
                        // Two bitmaps mean one camera, so both thumbnail rows are hidden; with
                        // more, each filled thumbnail is made visible.
                        if(_bitmaps.length > 2){
                             camera1.setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.cameraThumbnailLayout).setVisibility(View.GONE);
                            findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
                        }
                    } else if (i == 2) {
                        camera2.setImageBitmap(_bitmaps[i]);
                        camera2.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        camera3.setImageBitmap(_bitmaps[i]);
                        camera3.setVisibility(View.VISIBLE);
                    } else if (i == 4) {
                        camera4.setImageBitmap(_bitmaps[i]);
                        camera4.setVisibility(View.VISIBLE);
                    } else if (i == 5) {
                        camera5.setImageBitmap(_bitmaps[i]);
                        camera5.setVisibility(View.VISIBLE);
                    } else if (i == 6) {
                        camera6.setImageBitmap(_bitmaps[i]);
                        camera6.setVisibility(View.VISIBLE);
                    } else if (i == 7) {
                        camera7.setImageBitmap(_bitmaps[i]);
                        camera7.setVisibility(View.VISIBLE);
                    } else if (i == 8) {
                        camera8.setImageBitmap(_bitmaps[i]);
                        camera8.setVisibility(View.VISIBLE);
                    }
                }

                // The first thumbnail is highlighted and the rest drawn at half alpha.
                camera1.setAlpha(1f);
                camera2.setAlpha(0.5f);
                camera3.setAlpha(0.5f);
                camera4.setAlpha(0.5f);
                camera5.setAlpha(0.5f);
                camera6.setAlpha(0.5f);
                camera7.setAlpha(0.5f);
                camera8.setAlpha(0.5f);
            }
        }
    }
}
