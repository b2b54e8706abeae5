/*
 * Shows one traffic camera's views: a large main image (or an HTML preview in a WebView), up to
 * eight thumbnails, an optional video stream, a description, a sensor-data table and a favourite
 * star. onCreate picks the matching cameras from a cached server list using the intent extras, and
 * fills parallel per-view lists of image URLs, video URLs and descriptions that selectedImageIndex
 * indexes into. loadImages turns the image list into amaCameraNamesArray, where slot 0 feeds the
 * main view and slots 1 to 8 feed the thumbnails, and counts load callbacks to hide the spinner
 * and unlock previous/next navigation. Thumbnail clicks, the video controller and previous/next
 * navigation all rewrite the same shared fields. When the configuration requires a token,
 * playStream chains getCameraById and then getSecureTokenUriBySourceId before playing. The
 * favourite star sends add or delete requests built from favParams and then refreshes the
 * saved-camera list.
 */
package com.zenneren.mobile.ta.android;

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
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class NewTrafficCameraActivity extends BaseActivity {

	/**
	 * camera1 to camera8 are the thumbnails for view indexes 0 to 7, fed from amaCameraNamesArray
	 * slots 1 to 8; cameraShown is the large image fed from slot 0.
	 */
	private ImageView backButton, ivVideoController, cameraShown, camera1, camera2, camera3, camera4, camera5, camera6, camera7, camera8, ivFav;
	private ScalableVideoView videoView;
	private WebView wvCameraShown;
	private RelativeLayout rlVideoErrorBg, rlProgressBar, rlRwisMaxWind, rlRwisLastUpdatedtime, rlRwisWind, rlRwisDewPoint, rlRwisHumidity, rlRwisTemperature;
	private Button btnVideoController, btnPreviousCamera, btnNextCamera;
	private TextView tvLoadingVideoInfo, tvDescription, tvTempDivider, tvDewPointDivider, tvHumidityDivider, tvWindDivider, tvMaxWindDivider, tvRelativeHumidity, tvTemperature, tvWindSpeed, tvDirection, tvDewpoint, tvCameraProvider, tvCameraLocation, tvCameraLastUpdated;
	/**
	 * Counts load callbacks since the last loadImages call, whether a load succeeded or failed,
	 * plus WebView page finishes; checkingComplete compares it with amaCameraNamesArray.length.
	 */
	private int imageLoadedCount = 0;
	/**
	 * Set on the first failed image load and never reset, so the network-error toast appears at
	 * most once for the life of this activity.
	 */
	private boolean errorShowed = false;
	/**
	 * Holds one more slot than there are views, because slot 0 repeats the first view for the main
	 * image; views [A, B, C] give [A, A, B, C].
	 */
	private String[] amaCameraNamesArray;
	/**
	 * True once any collected view has a non-empty video URL; onCreate only offers video when this
	 * is true and the current view has a URL.
	 */
	private boolean hasVideo = false;

	/**
	 * Whether the video view, rather than the still image, is the active display; flipped by the
	 * controller button and by auto-streaming, and it decides how a thumbnail click reacts.
	 */
	private boolean videoViewIsShowing = false;

	/**
	 * Filled from the default display in onCreate; its widthPixels sizes both the main image and
	 * the thumbnails.
	 */
	private DisplayMetrics gDm = new DisplayMetrics();

	/**
	 * Position of the current view in amaVideoNames, cameraDescriptions and cameraSensorData; it
	 * is reset to 0 for each newly shown camera and saved across recreation under
	 * "key_select_camera".
	 */
	private int selectedImageIndex = 0;
	/**
	 * Image URL per view, in the same order as amaVideoNames and cameraDescriptions.
	 */
	private ArrayList<String> amaCameraNames;
	/**
	 * Video URL per view, with "" where a view has none, so a position here always matches the
	 * same position in amaCameraNames.
	 */
	private ArrayList<String> amaVideoNames;
	/**
	 * Description per view, with "" in place of null so the indexes line up with the other
	 * per-view lists.
	 */
	private ArrayList<String> cameraDescriptions = new ArrayList<>();
	/**
	 * One entry per matched camera, not per view, holding that camera's sensor rows as
	 * caption-to-value maps, or null when it has none.
	 */
	private ArrayList<ArrayList<HashMap<String,String>>> cameraSensorData = new ArrayList<>();
	/**
	 * Cameras matched for the current screen; getFavStatus reads its first entry, and
	 * populateFavParams and removeCurrentCamerasFromLocal walk all of it.
	 */
	private ArrayList<Cameras> camerasArray = new ArrayList<>();
	/**
	 * JSON array of favourite entries, sent unchanged as the body of both the add and the delete
	 * request; it is rebuilt whenever the shown camera changes.
	 */
	private String favParams = null;
	/**
	 * Request code for the login screen opened by the star; onActivityResult reloads the
	 * favourites only when this code returns RESULT_OK.
	 */
	private static int FAV_LOGIN_REQUEST_CODE = 9516;
	/**
	 * Cleared only when the intent carries an empty camera_data string; showDescription is then
	 * skipped in onCreate so the "data not available" text stays visible.
	 */
	private boolean cameraDataAvailable = true;
	private boolean isFromFavCameraList = false;
	/**
	 * Camera whose views are on screen; its sort id drives previous/next navigation, its token
	 * settings feed the stream lookup, and finish returns its coordinates.
	 */
	private Cameras selectedCameras = null;
	/**
	 * Set true by loadImages and back to false once every image has reported, so previous/next
	 * clicks are ignored while a camera's images are still loading.
	 */
	private boolean pauseNavigationSwitch = false;
	/**
	 * Raw reply of the camera lookup, which getSecureTokenUriBySourceId passes on with its own
	 * request.
	 */
	private String getCameraByIdResponse = null;
	/**
	 * Token text appended to video URLs; once a request succeeds it stays non-null, so later
	 * playStream calls reuse it instead of repeating the lookup chain.
	 */
	private String getSecureTokenUriBySourceIdResponse = null;

	/**
	 * Wraps the base context with the locale chosen by Utilities before the activity can use any
	 * resources.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext((Utilities.setLocaleOnAttach(newBase)));
	}

	private LinearLayout cameraSensorTable, llDynamicData;
	private LinearLayout llCameraDetail;

	/**
	 * Whether the shown camera is in the user's saved list; set from getFavStatus or by the
	 * add/delete replies, and it picks the star's tint and the click action.
	 */
	private boolean isFav = false;

	/**
	 * Read once in onCreate from the configuration; when true the main image is shown through the
	 * HTML template in wvCameraShown instead of cameraShown.
	 */
	private boolean useHtmlCameraPreviewer;

	/**
	 * Restarts a stream that was visible but stopped, for example by onPause, and shows the
	 * loading text until the OnPreparedListener hides it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (videoView.getVisibility() == View.VISIBLE && !videoView.isPlaying()) {
			tvLoadingVideoInfo.setVisibility(View.VISIBLE);
			videoView.start();
		}
		TAContext.setCurrentActivity(this);

		ClickStreamV2.onResumeSession(this);
	}

	/**
	 * Pauses only a visible, playing stream, so onResume can restart it from the same view.
	 */
	@Override
	protected void onPause() {
		if (videoView.getVisibility() == View.VISIBLE && videoView.isPlaying()) {
			videoView.pause();
		}
		super.onPause();

		ClickStreamV2.onPauseSession(this);
	}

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
	 * Applies the configured theme colours, fonts and sizes to views found in onCreate, so it must
	 * run after those fields are set, as at the end of onCreate. When the theme cannot be restored
	 * it returns early and the layout keeps its default styling.
	 */
	@Override
	protected void setupWidgets() {
		if (MyApplication.getInstance().configTheme == null) {
			if (!Utilities.reinitCurrentTheme()) {
				return;
			}
		}

		ConfigTheme myTheme = MyApplication.getInstance().configTheme;

		String primaryColor = myTheme.getColor().getPrimaryColor();
		String secondaryColor = myTheme.getColor().getSecondaryColor();
		String foregroundColor = myTheme.getColor().getForegroundColor();
		String cameraDetailTitleBrandInfoColor = myTheme.getColor().getCameraDetailTitleBrandInfoColor();
		String secondaryBackgroundColor = myTheme.getColor().getSecondaryBackgroundColor();
		String primaryBackgroundColor = myTheme.getColor().getPrimaryBackgroundColor();

		String primaryFontFamily = myTheme.getFont().getPrimaryFontFamily();
		int bodyFontSize = myTheme.getFont().getBodyFontSize();
		int titleFontSize = myTheme.getFont().getTitleFontSize();
		int footnoteFontSize = myTheme.getFont().getFootnoteFontSize();

		RelativeLayout rlCamera = (RelativeLayout) findViewById(R.id.rl_camera);
		rlCamera.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
		// A six-digit colour parses with alpha 0xFF, and adding 0x4D000000 carries out of the int,
		// leaving alpha 0x4C, about 30% opacity, with the RGB bits unchanged.
		llCameraDetail.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryBackgroundColor) + 0x4D000000));

		backButton.setColorFilter(Color.parseColor(foregroundColor));
		backButton.setColorFilter(Color.parseColor(foregroundColor));

		btnPreviousCamera.setTextColor(Color.parseColor(foregroundColor));
		btnNextCamera.setTextColor(Color.parseColor(foregroundColor));

		Drawable leftArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_leftarrow, null);
		Drawable rightArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.btn_rightarrow, null);
		// SRC_IN keeps the arrow's shape and replaces its pixels with the foreground colour.
		leftArrow.setColorFilter(Color.parseColor(foregroundColor), PorterDuff.Mode.SRC_IN);
		rightArrow.setColorFilter(Color.parseColor(foregroundColor), PorterDuff.Mode.SRC_IN);
		btnPreviousCamera.setCompoundDrawablesWithIntrinsicBounds(leftArrow, null, null, null);
		btnNextCamera.setCompoundDrawablesWithIntrinsicBounds(null, null, rightArrow, null);

		tvCameraLocation.setTextColor(Color.parseColor(foregroundColor));
		// Each font is loaded from assets as "fonts/" plus the theme's family name plus ".ttf", so
		// the family name must match an asset file name.
		tvCameraLocation.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		tvCameraLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

		tvDescription.setTextColor(Color.parseColor(foregroundColor));
		tvDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvCameraProvider.setTextColor(Color.parseColor(cameraDetailTitleBrandInfoColor));
		tvCameraProvider.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvCameraProvider.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

		tvLoadingVideoInfo.setTextColor(Color.parseColor(primaryColor));
		tvLoadingVideoInfo.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvLoadingVideoInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		//Table View
		GradientDrawable gd = new GradientDrawable();
		// The same bordered drawable, a 3dp stroke with 6dp corners, becomes the background of
		// both the fixed sensor table and the dynamic one.
		gd.setStroke(Convert.dpToPx(3), Color.parseColor(secondaryColor));
		gd.setCornerRadius(Convert.dpToPx(6));
		cameraSensorTable.setBackground(gd);

		llDynamicData.setBackground(gd);

		TextView tvTemperatureCaption = (TextView) findViewById(R.id.tv_temperature_caption);
		TextView tvDewpointCaption = (TextView) findViewById(R.id.tv_dewpoint_caption);
		TextView tvRelativeHumidityCaption = (TextView) findViewById(R.id.tv_relatively_humidity_caption);
		TextView tvWindSpeedCaption = (TextView) findViewById(R.id.tv_wind_speed_caption);
		TextView tvWindDirectionCaption = (TextView) findViewById(R.id.tv_max_wind_direction_caption);

		tvTemperatureCaption.setTextColor(Color.parseColor(foregroundColor));
		tvTemperatureCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		tvTemperatureCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvDewpointCaption.setTextColor(Color.parseColor(foregroundColor));
		tvDewpointCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		tvDewpointCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvRelativeHumidityCaption.setTextColor(Color.parseColor(foregroundColor));
		tvRelativeHumidityCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		tvRelativeHumidityCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvWindSpeedCaption.setTextColor(Color.parseColor(foregroundColor));
		tvWindSpeedCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		tvWindSpeedCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvWindDirectionCaption.setTextColor(Color.parseColor(foregroundColor));
		tvWindDirectionCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
		tvWindDirectionCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvTemperature.setTextColor(Color.parseColor(foregroundColor));
		tvTemperature.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvDewpoint.setTextColor(Color.parseColor(foregroundColor));
		tvDewpoint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvDewpoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvRelativeHumidity.setTextColor(Color.parseColor(foregroundColor));
		tvRelativeHumidity.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvRelativeHumidity.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvWindSpeed.setTextColor(Color.parseColor(foregroundColor));
		tvWindSpeed.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvWindSpeed.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvDirection.setTextColor(Color.parseColor(foregroundColor));
		tvDirection.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvDirection.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		TextView tvTemperatureDivider = (TextView) findViewById(R.id.tv_temperature_divider);
		TextView tvDewPointDivider = (TextView) findViewById(R.id.tv_dewpoint_divider);
		TextView tvRelativeHumidityDivider = (TextView) findViewById(R.id.tv_relatively_humidity_divider);
		TextView tvWindSpeedDivider = (TextView) findViewById(R.id.tv_wind_speed_divider);
		TextView tvWindDirectionDivider = (TextView) findViewById(R.id.tv_max_wind_direction_divider);

		tvTemperatureDivider.setBackgroundColor(Color.parseColor(secondaryColor));
		tvDewPointDivider.setBackgroundColor(Color.parseColor(secondaryColor));
		tvRelativeHumidityDivider.setBackgroundColor(Color.parseColor(secondaryColor));
		tvWindSpeedDivider.setBackgroundColor(Color.parseColor(secondaryColor));
		tvWindDirectionDivider.setBackgroundColor(Color.parseColor(secondaryColor));

		RelativeLayout rlLastUpdatedTime = (RelativeLayout) findViewById(R.id.rl_rwis_last_updated_time);

		GradientDrawable gd1 = new GradientDrawable();
		// As above, a six-digit colour plus 0x7F000000 wraps the alpha to 0x7E, roughly half
		// opacity.
		gd1.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
		// The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
		// corners, so only the two bottom corners are rounded at 6dp.
		gd1.setCornerRadii(new float[]{0, 0, 0, 0, Convert.dpToPx(6), Convert.dpToPx(6), Convert.dpToPx(6), Convert.dpToPx(6)});
		rlLastUpdatedTime.setBackground(gd1);

		TextView tvLastUpdatedTimeCaption = (TextView) findViewById(R.id.tv_rwis_last_updated_time_caption);
		tvLastUpdatedTimeCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvLastUpdatedTimeCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

		tvCameraLastUpdated.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
		tvCameraLastUpdated.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
	}

	/**
	 * Prepares the WebView that shows the HTML preview; JavaScript is enabled for the template,
	 * and each finished page counts as one loaded image in checkingComplete.
	 */
	private void setupCameraShownWebView() {
		wvCameraShown.getSettings().setJavaScriptEnabled(true);
		wvCameraShown.getSettings().setBuiltInZoomControls(true);
		wvCameraShown.getSettings().setSupportZoom(false);
		wvCameraShown.getSettings().setLoadWithOverviewMode(true);
		wvCameraShown.getSettings().setUseWideViewPort(false);

		// Without this client the HTML preview would never reach checkingComplete, and the spinner
		// and navigation lock would wait for a callback that does not come.
		wvCameraShown.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished (WebView view, String url) {
				super.onPageFinished(view, url);
				checkingComplete();
			}
		});
	}

	/**
	 * Builds the whole screen in a fixed order: layout and metrics, view lookups, camera lists
	 * from the intent, buttons, video setup, click listeners, favourites, and theming last. The
	 * per-view lists must be complete before loadImages and the video checks run, because both
	 * read them by index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] url = null;
		Utilities.keepScreenOn(this);
		setContentView(R.layout.activity_traffic_camera);
		// Metrics are needed before any image is sized in setSelectedCameraImage or
		// resizeImageView.
		getWindowManager().getDefaultDisplay().getMetrics(gDm);
		// Makes the hardware volume keys control the music stream used for video playback.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

        useHtmlCameraPreviewer = TAConfigurations.getBoolean("use_html_camera_previewer", false);

		tvLoadingVideoInfo = (TextView) findViewById(R.id.tv_loading_video_info);
		llCameraDetail = (LinearLayout) findViewById(R.id.ll_camera_detail);
		tvCameraLocation = (TextView) findViewById(R.id.tv_camera_location);
		tvCameraProvider = (TextView) findViewById(R.id.tv_camera_provider);
		// The brand line comes from the configuration, with the string resource used when no value
		// is set.
		tvCameraProvider.setText(TAConfigurations.getString("camera_brandinfo_text", getString(R.string.camera_feed_provider)));
		tvDescription = (TextView) findViewById(R.id.tv_description);

		tvTemperature = (TextView) findViewById(R.id.tv_temperature);
		tvDewpoint = (TextView) findViewById(R.id.tv_dewpoint);
		tvRelativeHumidity = (TextView) findViewById(R.id.tv_relatively_humidity);
		tvWindSpeed = (TextView) findViewById(R.id.tv_wind_speed);
		tvDirection = (TextView) findViewById(R.id.tv_max_wind_direction);
		tvCameraLastUpdated = (TextView) findViewById(R.id.tv_rwis_last_updated_time);

		cameraSensorTable = (LinearLayout) findViewById(R.id.ll_rwis_data);
		llDynamicData = (LinearLayout) findViewById(R.id.ll_dynamic_data);
		rlRwisLastUpdatedtime = (RelativeLayout) findViewById(R.id.rl_rwis_last_updated_time);
		rlRwisHumidity = (RelativeLayout) findViewById(R.id.rl_rwis_relative_humidity);
		rlRwisMaxWind =  (RelativeLayout) findViewById(R.id.rl_rwis_max_wind);
		rlRwisTemperature =  (RelativeLayout) findViewById(R.id.rl_rwis_temperature);
		rlRwisWind =  (RelativeLayout) findViewById(R.id.rl_rwis_wind_speed);
		rlRwisDewPoint =  (RelativeLayout) findViewById(R.id.rl_dew_point);

		tvTempDivider = (TextView) findViewById(R.id.tv_temperature_divider);
		tvDewPointDivider = (TextView) findViewById(R.id.tv_dewpoint_divider);
		tvHumidityDivider = (TextView) findViewById(R.id.tv_relatively_humidity_divider);
		tvWindDivider = (TextView) findViewById(R.id.tv_wind_speed_divider);
		tvMaxWindDivider = (TextView) findViewById(R.id.tv_max_wind_direction_divider);

		backButton = (ImageView) findViewById(R.id.btn_back);
		btnPreviousCamera = (Button) findViewById(R.id.btn_previous_camera);
		btnNextCamera = (Button) findViewById(R.id.btn_next_camera);

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
			}
		});

		wvCameraShown = (WebView) findViewById(R.id.wv_camera_shown);
		setupCameraShownWebView();

		cameraShown = (ImageView) findViewById(R.id.iv_camera_shown);
		camera1 = (ImageView) findViewById(R.id.iv_camera_1);
		camera2 = (ImageView) findViewById(R.id.iv_camera_2);
		camera3 = (ImageView) findViewById(R.id.iv_camera_3);
		camera4 = (ImageView) findViewById(R.id.iv_camera_4);
		camera5 = (ImageView) findViewById(R.id.iv_camera_5);
		camera6 = (ImageView) findViewById(R.id.iv_camera_6);
		camera7 = (ImageView) findViewById(R.id.iv_camera_7);
		camera8 = (ImageView) findViewById(R.id.iv_camera_8);

		amaCameraNames = new ArrayList<>();
		amaVideoNames = new ArrayList<>();

		// The lists are cleared before any branch below starts appending views.
		cameraDescriptions.clear();
		cameraSensorData.clear();

		Intent intent = getIntent();
		if (intent != null) {
			isFromFavCameraList = intent.getBooleanExtra("from_fav_camera_list", false);

			String cameraId = intent.getStringExtra("camera_id");
			String cameraDataStr = intent.getStringExtra("camera_data");
            // First source: the intent carries a camera id and its JSON data directly, so no
            // lookup in the cached lists is needed.
            if (cameraId != null && cameraDataStr != null) {
                // An empty JSON string means the caller had no data; the title falls back to a
                // generic label and the description names the missing camera id.
                if (cameraDataStr.isEmpty()) {
                    tvCameraLocation.setText(getString(R.string.camera_detail));
                    cameraDataAvailable = false;
                    tvDescription.setVisibility(View.VISIBLE);
                    tvDescription.setText(getString(R.string.camera_data_not_available, cameraId));
                } else { //parse data in the single camera format
					Gson gson = new GsonBuilder()
							.serializeNulls()
							.create();
					// The JSON is parsed as a single camera, and
					// updateGroupCameraImageAndDescription then fills the per-view lists and sets
					// selectedCameras from it.
					Cameras cameraData = gson.fromJson(cameraDataStr, Cameras.class);
                    updateGroupCameraImageAndDescription(cameraData);
                }
            } else {
                // Second source: a "$"-separated string of id, name and video URL (the "$" is
                // escaped because split takes a regex); "42$Main St$v" gives id "42", and fewer
                // than three fields throws ArrayIndexOutOfBoundsException.
                if (intent.getStringExtra("TrafficCameraInfo") != null) { //populate all the cameras related to the selected camera accordingly
                    url = intent.getStringExtra("TrafficCameraInfo").split("\\$");
                    cameraId = url[0];
                    String cameraName = url[1];
                    String videoUrl = url[2];

                    // The "not available" label is only written when the configuration leaves it
                    // enabled; the same check guards every later use of that label.
                    if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                        ((TextView)findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                    }

                    camerasArray.clear();
                    ArrayList<Cameras> camerasLocalArray;
					// The favourites cache is used only when map-pan refresh is enabled and the
					// screen was opened from the favourites list; otherwise the general camera
					// cache is used.
					if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && isFromFavCameraList) {
						camerasLocalArray = CurrentServerResponses.getInstance().getFavCamerasData();	
					} else {
						camerasLocalArray = CurrentServerResponses.getInstance().getAmaCameras();
					}
                    // Every camera whose id matches, ignoring case, has all its views appended,
                    // and the title becomes the last non-null view name seen.
                    for (int j = 0; j < camerasLocalArray.size(); j++) {
                        Cameras camera = camerasLocalArray.get(j);
                        if (String.valueOf(camera.getId()).equalsIgnoreCase(cameraId)) {
							ArrayList<GroupedCameras> views = camera.getViews();
							int viewsCount = views.size();
                            for (int i = 0; i < viewsCount; i++) {
                                amaCameraNames.add(views.get(i).getUrl());
                                if (views.get(i).getDescription() != null) {
                                    cameraDescriptions.add(views.get(i).getDescription());
                                } else {
                                    cameraDescriptions.add("");
                                }

                                if (views.get(i).getVideoUrl() != null) {
                                    amaVideoNames.add(views.get(i).getVideoUrl());
                                    if (views.get(i).getVideoUrl() != null && !views.get(i).getVideoUrl().isEmpty()) {
                                        hasVideo = true;
                                    }
                                } else {
                                    amaVideoNames.add("");
                                }

                                if (views.get(i).getName() != null) {
                                    cameraName = views.get(i).getName();
                                }
                            }

							// One sensor entry is added per matched camera, null when it has none,
							// so its index does not follow the view count.
							if (camera.getSensorData() != null) {
                                cameraSensorData.add(camera.getSensorData());
                            } else {
                                cameraSensorData.add(null);
                            }

                            // If several cameras share the id, the last one becomes
                            // selectedCameras.
                            selectedCameras = camera;
                            camerasArray.add(camera);
                        }
                    }

                    // The name from the intent string is used only if no view supplied a name to
                    // override it.
                    if (cameraName != null && !cameraName.isEmpty()) {
                        tvCameraLocation.setText(cameraName);
                    }

                    // Without grouped views, fall back to the cameras at the selected camera's coordinates
                    if (amaCameraNames.size() == 0 && selectedCameras != null) {
                        double latitude = selectedCameras.getLatitude();
                        double longitude = selectedCameras.getLongitude();
                        // The list is rebuilt from scratch, and the selected camera matches its
                        // own coordinates, so it is included again here.
                        camerasArray.clear();
                        for (int j = 0; j < camerasLocalArray.size(); j++) {
                            Cameras camera = camerasLocalArray.get(j);
                            if (Math.abs(camera.getLatitude() - latitude) < 1e-5 && Math.abs(camera.getLongitude() - longitude) < 1e-5) {
                                String viewVideoUrl = camera.getVideoUrl();
                                amaCameraNames.add(camera.getUrl());
                                amaVideoNames.add(viewVideoUrl);
                                if (viewVideoUrl != null && !viewVideoUrl.isEmpty()) {
                                    hasVideo = true;
                                }
                                if (camera.getDescription() != null) {
                                    cameraDescriptions.add(camera.getDescription());
                                } else {
                                    cameraDescriptions.add("");
                                }
                                if (camera.getSensorData() != null) {
                                    cameraSensorData.add(camera.getSensorData());
                                } else {
                                    cameraSensorData.add(null);
                                }

                                camerasArray.add(camera);
                            }
                        }
                    }
                } else if (intent.getStringExtra("TrafficCameraGeoLocation") != null) {
                    // Third source: "latitude|longitude", with the "|" escaped for the regex;
                    // "43.65|-79.38" gives 43.65 and -79.38, and non-numeric text throws
                    // NumberFormatException.
                    url = intent.getStringExtra("TrafficCameraGeoLocation").split("\\|");
                    double latitude = Double.valueOf(url[0]).doubleValue();
                    double longitude = Double.valueOf(url[1]).doubleValue();
                    String cameraName = intent.getStringExtra("camera_name");
                    String cameraIdSecondary = intent.getStringExtra("camera_id");
                    String favItemId = intent.getStringExtra("id");
                    boolean isPACamera = intent.getBooleanExtra("isPACamera", false);

                    camerasArray.clear();
                    ArrayList<Cameras> camerasLocalArray;
                    // Besides the favourites and general caches, an isPACamera flag picks a third
                    // cache.
                    if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && isFromFavCameraList) {
						camerasLocalArray = CurrentServerResponses.getInstance().getFavCamerasData();
                    } else if (isPACamera) {
						camerasLocalArray = CurrentServerResponses.getInstance().getPaCameras();
                    } else {
						camerasLocalArray = CurrentServerResponses.getInstance().getAmaCameras();
                    }
                    String viewName = "";
                    for (int i = 0; i < camerasLocalArray.size(); ++i) {
						Cameras camera = camerasLocalArray.get(i);
                        if (Math.abs(camera.getLatitude() - latitude) < 1e-5 && Math.abs(camera.getLongitude() - longitude) < 1e-5) {
                            boolean containsCamera = true;
                            // A camera at the right spot is dropped when both names are known and
                            // differ, so an unnamed camera or a missing camera_name still matches.
                            if (camera.getName() != null && cameraName != null && !camera.getName().equals(cameraName)) {
                                containsCamera = false;
                            }
                            if (!containsCamera && isFromFavCameraList) {
                                // Reached only when both names are non-null and differ; for
                                // favourites, a name contained in the other, or a match on either
                                // id extra, is enough to keep the camera.
                                if (camera.getName().contains(cameraName) || cameraName.contains(camera.getName())) {
                                    containsCamera = true;
                                } else {
                                    if ((cameraIdSecondary != null && cameraIdSecondary.equals(camera.getId())) || (favItemId != null && favItemId.equals(camera.getId()))) {
                                        containsCamera = true;
                                    }
                                }
                            }

                            if (containsCamera) {
                                String viewVideoUrl = camera.getVideoUrl();
                                ArrayList<GroupedCameras> views = camera.getViews();
                                // Unlike the id branch, a camera without views is accepted here
                                // and adds only its sensor entry.
                                if (views != null) {
                                    int viewsCount = views.size();
                                    for (int j = 0; j < viewsCount; j++) {
                                        amaCameraNames.add(views.get(j).getUrl());
                                        if (views.get(j).getDescription() != null) {
                                            cameraDescriptions.add(views.get(j).getDescription());
                                        } else {
                                            cameraDescriptions.add("");
                                        }

                                        if (views.get(j).getVideoUrl() != null) {
                                            amaVideoNames.add(views.get(j).getVideoUrl());
                                            if (views.get(j).getVideoUrl() != null && !views.get(j).getVideoUrl().isEmpty()) {
                                                hasVideo = true;
                                            }
                                        } else {
                                            amaVideoNames.add("");
                                        }

                                        if (views.get(j).getName() != null) {
                                            viewName = views.get(j).getName();
                                        }
                                    }
                                }

                                if (camera.getSensorData() != null) {
                                    cameraSensorData.add(camera.getSensorData());
                                } else {
                                    cameraSensorData.add(null);
                                }

                                selectedCameras = camera;
                                camerasArray.add(camera);
                            }
                        }
                    }

                    // The last non-null view name becomes the title, but the check below overrides
                    // it with the first view's name when that is not empty.
                    if (viewName != null && !viewName.isEmpty()) {
                        tvCameraLocation.setText(viewName);
                    }

					if (selectedCameras != null && selectedCameras.getViews() != null && selectedCameras.getViews().size() > 0) {
						if (selectedCameras.getViews().get(0) != null && !((GroupedCameras) selectedCameras.getViews().get(0)).getName().isEmpty()) {
							tvCameraLocation.setText(((GroupedCameras) selectedCameras.getViews().get(0)).getName());
						}
					}
                }
            }
		}

		// Runs once here, after selectedCameras is known, because button visibility depends on its
		// sort id.
		refreshPreviousAndNextButton();

		videoView = (ScalableVideoView) findViewById(R.id.vv_rtsp);
		btnVideoController = (Button) findViewById(R.id.btn_video_controller);
		rlVideoErrorBg = (RelativeLayout) findViewById(R.id.rl_video_error_bg);
		ivVideoController = (ImageView) findViewById(R.id.iv_video_controller);

		// The still image is the starting display; video appears only through auto-streaming below
		// or the controller button.
		videoView.setVisibility(View.GONE);
		rlVideoErrorBg.setVisibility(View.GONE);
		videoViewIsShowing = false;

		// With views [A, B] the array becomes [A, A, B]: slot 0 for the main image and slots 1 and
		// 2 for the two thumbnails.
		if (amaCameraNames.size() > 0) {
			amaCameraNamesArray = new String[amaCameraNames.size() + 1];
			amaCameraNamesArray[0] = amaCameraNames.get(0);
			for (int i = 0; i < amaCameraNamesArray.length - 1; i++){
				amaCameraNamesArray[i+1] = amaCameraNames.get(i);
			}

			loadImages();
		} else {
			// With no images no load callback will arrive, so the spinner is hidden and navigation
			// is unlocked here.
			findViewById(R.id.progressBar2).setVisibility(View.GONE);
			pauseNavigationSwitch = false;
		}

		// selectedImageIndex is still 0 here, so video is offered only when the first view has a
		// stream URL.
		if (amaVideoNames.size() > 0 && hasVideo) {
			if (amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty()) {
				ivVideoController.setVisibility(View.VISIBLE);
				setupVideoViewLayout();
				setupVideoController();
				if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
					((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
				}

				// Auto-streaming does what a tap on the controller would do: it hides the still
				// image, starts the stream, shows the pause icon, and flips videoViewIsShowing
				// from false to true.
				if (TAConfigurations.getBoolean("enable_camera_auto_streaming", false)) {
                    videoView.setVisibility(View.VISIBLE);
                    tvLoadingVideoInfo.setVisibility(View.GONE);
                    cameraShown.setVisibility(View.GONE);
                    wvCameraShown.setVisibility(View.GONE);
                    playStream();
                    ivVideoController.setImageResource(R.drawable.btn_pause);
                    videoViewIsShowing = !videoViewIsShowing;
				}
			} else {
                ivVideoController.setVisibility(View.GONE);
                if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                    ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                }
            }
		} else {
			ivVideoController.setVisibility(View.GONE);
			if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
				((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
			}
		}

		if (cameraDataAvailable) {
			showDescription();
		}
		showSensorData();

		// Previous wraps from sort id 1 to the highest id, otherwise moves to the next lower
		// non-zero id; with ids 1, 2 and 5, moving back from 5 reaches 2, and from 1 reaches 5.
		btnPreviousCamera.setOnClickListener((View view) -> {
			if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false) && !pauseNavigationSwitch) {
				// The per-view lists must be emptied before updateGroupCameraImageAndDescription
				// appends the new camera's views.
				ArrayList<Cameras> camerasLocalArray = clearAndRetrieveCameraData(isFromFavCameraList);

				if (selectedCameras != null) {
					int selectedCameraSortId = selectedCameras.getSortId();
					if (selectedCameraSortId == 1) {
						selectedCameras = findCameraWithHighestSortId(camerasLocalArray);
					} else {
						selectedCameras = findCameraWithNextLowestSortId(camerasLocalArray, selectedCameraSortId);
					}

					updateGroupCameraImageAndDescription(selectedCameras);

					showDescription();
					if (!amaCameraNames.isEmpty()) {
						// Same slot layout as in onCreate: slot 0 repeats the first view for the
						// main image.
						amaCameraNamesArray = new String[amaCameraNames.size() + 1];
						amaCameraNamesArray[0] = amaCameraNames.get(0);
						for (int i = 0; i < amaCameraNames.size(); i++) {
							amaCameraNamesArray[i + 1] = amaCameraNames.get(i);
						}

						loadImages();
					} else {
						findViewById(R.id.progressBar2).setVisibility(View.GONE);
						pauseNavigationSwitch = false;
					}
					// If video was active it stays active: the stream restarts for the new
					// camera's first view, because updateGroupCameraImageAndDescription reset the
					// index to 0.
					if (videoViewIsShowing) {
						videoView.setVisibility(View.GONE);
						rlVideoErrorBg.setVisibility(View.GONE);
						tvLoadingVideoInfo.setVisibility(View.GONE);

						videoView.setVisibility(View.VISIBLE);
						cameraShown.setVisibility(View.GONE);
						wvCameraShown.setVisibility(View.GONE);
						playStream();
					}
				}
			}
		});

		// Next wraps from the highest sort id to id 1, otherwise moves to the smallest higher id;
		// with ids 1, 2 and 5, moving on from 2 reaches 5, and from 5 reaches 1.
		btnNextCamera.setOnClickListener((View view) -> {
			if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false) && !pauseNavigationSwitch && selectedCameras != null) {
				ArrayList<Cameras> camerasLocalArray = clearAndRetrieveCameraData(isFromFavCameraList);

				int selectedCameraSortId = selectedCameras.getSortId();
				int highestSortId = findCameraWithHighestSortId(camerasLocalArray).getSortId();
				if (selectedCameraSortId == highestSortId) {
					selectedCameras = findCameraWithSortId(camerasLocalArray, 1);
				} else {
					selectedCameras = findCameraWithNextHighestSortId(camerasLocalArray, selectedCameraSortId);
				}

				updateGroupCameraImageAndDescription(selectedCameras);

				showDescription();
				if (!amaCameraNames.isEmpty()) {
					amaCameraNamesArray = new String[amaCameraNames.size()+1];
					amaCameraNamesArray[0] = amaCameraNames.get(0);
					for (int i = 0; i < amaCameraNames.size(); i++){
						amaCameraNamesArray[i+1] = amaCameraNames.get(i);
					}

					loadImages();
				} else {
					findViewById(R.id.progressBar2).setVisibility(View.GONE);
					pauseNavigationSwitch = false;
				}
				if (videoViewIsShowing) {
					videoView.setVisibility(View.GONE);
					rlVideoErrorBg.setVisibility(View.GONE);
					tvLoadingVideoInfo.setVisibility(View.GONE);

					videoView.setVisibility(View.VISIBLE);
					cameraShown.setVisibility(View.GONE);
					wvCameraShown.setVisibility(View.GONE);
					playStream();
				}
			}
		});

		// The eighth thumbnail selects view index 7 and main-image slot 8; the other seven
		// thumbnails follow the same steps with their own index. The state changes run only when
		// the index actually changes, while description, sensor data, main image and highlight
		// refresh on every tap.
		camera8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (7 != selectedImageIndex) {
					selectedImageIndex = 7;

					// With video active and a stream for the new view, playback switches to that
					// stream and the pause icon shows.
					if (videoViewIsShowing
						&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					// With video inactive, the controller is offered only when the new view has a
					// stream; its listeners are installed again each time.
					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
						ivVideoController.setVisibility(View.GONE);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
						}
					}
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					// The WebView is given slot 8 only when the array is long enough; otherwise
					// the main image copies the thumbnail's current drawable.
					if (amaCameraNamesArray.length >= 9) {
						loadImageUrlOnWebView(amaCameraNamesArray[8]);
					}
				} else {
					setSelectedCameraImage(camera8.getDrawable());
				}

				// The chosen thumbnail is drawn at full opacity and the rest at half, which marks
				// the current view.
				camera1.setAlpha(0.5f);
				camera2.setAlpha(0.5f);
				camera3.setAlpha(0.5f);
				camera4.setAlpha(0.5f);
				camera5.setAlpha(0.5f);
				camera6.setAlpha(0.5f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(1.0f);
			}
		});

		// Seventh thumbnail: view index 6, main-image slot 7, same steps as the eighth.
		camera7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (6 != selectedImageIndex) {
					selectedImageIndex = 6;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
						ivVideoController.setVisibility(View.GONE);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
						}
					}
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					// Slot 7 is read only when the array has at least eight entries.
					if (amaCameraNamesArray.length >= 8) {
						loadImageUrlOnWebView(amaCameraNamesArray[7]);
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
				camera7.setAlpha(1.0f);
				camera8.setAlpha(0.5f);
			}
		});

		// Sixth thumbnail: view index 5, main-image slot 6, same steps as the eighth.
		camera6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (5 != selectedImageIndex) {
					selectedImageIndex = 5;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
                        ivVideoController.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					if (amaCameraNamesArray.length >= 7) {
						loadImageUrlOnWebView(amaCameraNamesArray[6]);
					}
				} else {
					setSelectedCameraImage(camera6.getDrawable());
				}

				camera1.setAlpha(0.5f);
				camera2.setAlpha(0.5f);
				camera3.setAlpha(0.5f);
				camera4.setAlpha(0.5f);
				camera5.setAlpha(0.5f);
				camera6.setAlpha(1.0f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(0.5f);
			}
		});

		// Fifth thumbnail: view index 4, main-image slot 5, same steps as the eighth.
		camera5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (4 != selectedImageIndex) {
					selectedImageIndex = 4;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
                        ivVideoController.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					if (amaCameraNamesArray.length >= 6) {
						loadImageUrlOnWebView(amaCameraNamesArray[5]);
					}
				} else {
					setSelectedCameraImage(camera5.getDrawable());
				}
				
				camera1.setAlpha(0.5f);
				camera2.setAlpha(0.5f);
				camera3.setAlpha(0.5f);
				camera4.setAlpha(0.5f);
				camera5.setAlpha(1.0f);
				camera6.setAlpha(0.5f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(0.5f);
			}
		});

		// First thumbnail: view index 0, main-image slot 1; slot 0 holds the same URL, so both
		// show the first view.
		camera1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (0 != selectedImageIndex) {
					selectedImageIndex = 0;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
                        ivVideoController.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					if (amaCameraNamesArray.length >= 2) {
						loadImageUrlOnWebView(amaCameraNamesArray[1]);
					}
				} else {
					setSelectedCameraImage(camera1.getDrawable());
				}
				
				camera1.setAlpha(1.0f);
				camera2.setAlpha(0.5f);
				camera3.setAlpha(0.5f);
				camera4.setAlpha(0.5f);
				camera5.setAlpha(0.5f);
				camera6.setAlpha(0.5f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(0.5f);
			}
		});
		
		// Second thumbnail: view index 1, main-image slot 2, same steps as the eighth.
		camera2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (1 != selectedImageIndex) {
					selectedImageIndex = 1;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
						ivVideoController.setVisibility(View.GONE);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
							((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
						}
					}
				}
				
				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					if (amaCameraNamesArray.length >= 3) {
						loadImageUrlOnWebView(amaCameraNamesArray[2]);
					}
				} else {
					setSelectedCameraImage(camera2.getDrawable());
				}

				camera1.setAlpha(0.5f);
				camera2.setAlpha(1.0f);
				camera3.setAlpha(0.5f);
				camera4.setAlpha(0.5f);
				camera5.setAlpha(0.5f);
				camera6.setAlpha(0.5f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(0.5f);
			}
		});
		
		// Third thumbnail: view index 2, main-image slot 3, same steps as the eighth.
		camera3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (2 != selectedImageIndex) {
					selectedImageIndex = 2;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
                        ivVideoController.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					if (amaCameraNamesArray.length >= 4) {
						loadImageUrlOnWebView(amaCameraNamesArray[3]);
					}
				} else {
					setSelectedCameraImage(camera3.getDrawable());
				}

				camera1.setAlpha(0.5f);
				camera2.setAlpha(0.5f);
				camera3.setAlpha(1.0f);
				camera4.setAlpha(0.5f);
				camera5.setAlpha(0.5f);
				camera6.setAlpha(0.5f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(0.5f);
			}
		});
		
		// Fourth thumbnail: view index 3, main-image slot 4, same steps as the eighth.
		camera4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (3 != selectedImageIndex) {
					selectedImageIndex = 3;

					if (videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						playStream();
						videoView.setVisibility(View.VISIBLE);
						ivVideoController.setVisibility(View.VISIBLE);
						ivVideoController.setImageResource(R.drawable.btn_pause);
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (videoViewIsShowing) {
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

					if (!videoViewIsShowing
							&& amaVideoNames.get(selectedImageIndex) != null && !amaVideoNames.get(selectedImageIndex).isEmpty())
					{
						ivVideoController.setVisibility(View.VISIBLE);
						setupVideoViewLayout();
						setupVideoController();
						if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
							((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.GONE);
						}
					} else if (!videoViewIsShowing) {
                        ivVideoController.setVisibility(View.GONE);
                        if (!TAConfigurations.getBoolean("DisableVideoNotAvailableText", false)) {
                            ((TextView) findViewById(R.id.tv_video_not_available)).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.tv_video_not_available)).setText(R.string.Video_not_available);
                        }
                    }
				}

				showDescription();
				showSensorData();
				if (useHtmlCameraPreviewer) {
					if (amaCameraNamesArray.length >= 5) {
						loadImageUrlOnWebView(amaCameraNamesArray[4]);
					}
				} else {
					setSelectedCameraImage(camera4.getDrawable());
				}

				camera1.setAlpha(0.5f);
				camera2.setAlpha(0.5f);
				camera3.setAlpha(0.5f);
				camera4.setAlpha(1.0f);
				camera5.setAlpha(0.5f);
				camera6.setAlpha(0.5f);
				camera7.setAlpha(0.5f);
				camera8.setAlpha(0.5f);
			}
		});

		// Favourites are set up after the camera lists exist, because getFavStatus and
		// populateFavParams read camerasArray.
		setUpFav();

		favParams = populateFavParams();

		//apply theme to the views
		setupWidgets();
	}

	/**
	 * With navigation enabled, sort id 0 or 1 hides Previous (INVISIBLE keeps its space in the
	 * layout) and shows Next; ids above 1 show both; with no selected camera or a negative id,
	 * visibility is left as the layout set it.
	 */
	private void refreshPreviousAndNextButton() {
		if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
			if (selectedCameras != null && (selectedCameras.getSortId() == 0 || selectedCameras.getSortId() == 1)) {
				btnPreviousCamera.setVisibility(View.INVISIBLE);
				btnNextCamera.setVisibility(View.VISIBLE);
			} else if (selectedCameras != null && selectedCameras.getSortId() > 1) {
				btnPreviousCamera.setVisibility(View.VISIBLE);
				btnNextCamera.setVisibility(View.VISIBLE);
			}
		} else {
			btnPreviousCamera.setVisibility(View.GONE);
			btnNextCamera.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes the main image to the screen width minus 60dp; on a 1080px screen where 60dp is 180px,
	 * the width is 900 and the 4:3 height is 675. The video view gets the same size, so switching
	 * between still and video keeps the frame.
	 */
	private void setSelectedCameraImage(Drawable drawable) {
		if (drawable != null) {
			RelativeLayout.LayoutParams imageParam = (RelativeLayout.LayoutParams) cameraShown.getLayoutParams();
			imageParam.width = gDm.widthPixels - Convert.dpToPx(60);

			if (TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
				// height = width * intrinsicHeight / intrinsicWidth
				imageParam.height = imageParam.width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
			} else {
				// 4:3 ratio
				imageParam.height = imageParam.width * 3 / 4;
			}
			cameraShown.setLayoutParams(imageParam);
			cameraShown.setImageDrawable(drawable);

			// The video view shares these layout params, so it matches whatever size the main
			// image just got.
			videoView.setLayoutParams(imageParam);
		}

		// The 16dp rounded outline is installed on the still image only when rounded corners are
		// enabled; the video view below always gets it.
		if (!TAConfigurations.getBoolean("DisableRoundedCorners", false)) {
			cameraShown.setOutlineProvider(new ViewOutlineProvider() {//camera shot nice round corners
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(16));
				}
			});
		}
		cameraShown.setClipToOutline(true);

		videoView.setOutlineProvider(new ViewOutlineProvider() {//video nice round corners
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(16));
			}
		});
		videoView.setClipToOutline(true);
	}

	/**
	 * Looks only at the first camera's views and reports a favourite when any saved id,
	 * lower-cased, contains a view id, lower-cased; view "cam--3" matches a saved "CAM--3" as well
	 * as any longer id containing it.
	 */
	private boolean getFavStatus() {
		if (camerasArray.size() > 0) {
            Cameras camera = camerasArray.get(0);
            if (camera != null) {
                ArrayList<GroupedCameras> cameras = camera.getViews();
                if (cameras != null) {
                    for (GroupedCameras networkCamera : cameras) {
                        String id = networkCamera.getId();
                        if (id != null) {
							id = id.toLowerCase();
							for (My511Camera myCamera : CurrentFavouriteLists.getInstance().getMy511Cameras()) {
								if (myCamera.getId() != null && myCamera.getId().toLowerCase().contains(id)) {
									return true;
								}
							}
                        }
                    }
                }
            }
        }
		return false;
	}

	/**
	 * Returns the text after the last "--" in the id, or the configured default agency ("1" when
	 * unset) when the id is null or has no "--"; "north--12" gives "12", and "north--" gives "",
	 * which the caller's integer parse rejects.
	 */
	private String parsingAgentID(String id) {
		String defaultID = TAConfigurations.getString("default_agency_id", "1");
		if (id == null)
			return defaultID;

		int endIndex = id.lastIndexOf("--");
		if (endIndex != -1) {
			return id.substring(endIndex + 2);
		}

		return defaultID;
	}

    /**
     * Builds one favourite entry per view of each camera in camerasArray, with the view id, the
     * view name as nickname, and an agency id parsed from the view id, then serialises the list
     * with Gson.
     */
    private String populateFavParams() {
		ArrayList<FavCamera> favParams = new ArrayList<FavCamera>();
		ArrayList<GroupedCameras> cameras = null;
		for (Cameras camera : camerasArray) {
			if (camera.getViews() != null) {
				cameras = camera.getViews();
			}

			if (cameras != null) {
				for (GroupedCameras networkCamera : cameras) {
					FavCamera paramsItem = new FavCamera();
					paramsItem.setId(networkCamera.getId());
					paramsItem.setNickname(networkCamera.getName());

					String id = parsingAgentID(networkCamera.getId());
					try {
						// An agency part that is not a number makes Integer.valueOf throw, and the
						// entry falls back to agency 1.
						paramsItem.setAgencyId(Integer.valueOf(id));
					} catch (Exception ex) {
						ex.printStackTrace();
						paramsItem.setAgencyId(1); // default agency ID
					}
					favParams.add(paramsItem);
				}
			}
		}

		return new Gson().toJson(favParams);
    }

    /**
     * After a successful login started by the star, the favourites are fetched again so the star
     * shows the right state.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == FAV_LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
			loadMy511Cameras();
		}
	}

	/**
	 * Tints the star in the primary colour and labels it "unfavourite" when the camera is saved,
	 * or uses the secondary background colour and "favourite" otherwise; the label names the
	 * action a tap will perform.
	 */
	private void setFilterToFavButton() {
		ConfigTheme myTheme = MyApplication.getInstance().configTheme;
		if (myTheme == null || ivFav == null) {
			return;
		}

		String secondaryBackgroundColor = myTheme.getColor().getSecondaryBackgroundColor();
		String primaryColor = myTheme.getColor().getPrimaryColor();

		if (isFav) {
			ivFav.setColorFilter(Color.parseColor(primaryColor));
			ivFav.setContentDescription(getString(R.string.unfavourite));
		} else {
			ivFav.setColorFilter(Color.parseColor(secondaryBackgroundColor));
			ivFav.setContentDescription(getString(R.string.favourite));
		}
	}

    /**
     * Shows and wires the star only when both favourite flags allow it; otherwise the star is
     * hidden and the title gets a left margin in its place. It runs again whenever the shown
     * camera changes, and setOnClickListener replaces the earlier handler, so one tap never fires
     * two requests.
     */
    private void setUpFav() {

		ivFav = (ImageView) findViewById(R.id.iv_fav);
		ConstraintLayout.LayoutParams paramsTvCameraLocation = (ConstraintLayout.LayoutParams)tvCameraLocation.getLayoutParams();

        // The second flag defaults to true, so the first flag alone decides unless the second is
        // set to false.
        if (TAConfigurations.getBoolean("enable_feature_my_511", false) && TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
			ivFav.setVisibility(View.VISIBLE);
			paramsTvCameraLocation.leftMargin = 0;
			tvCameraLocation.setLayoutParams(paramsTvCameraLocation);

            // With an empty token the user is not logged in, so the star shows "not saved" without
            // checking any list.
            if (MyApplication.getInstance().getToken().isEmpty()) {
                isFav = false;
				setFilterToFavButton();
            } else {
                isFav = getFavStatus();
				setFilterToFavButton();
            }

            ivFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap without a login opens the login screen for a result instead of sending
                    // a request.
                    if (MyApplication.getInstance().getToken().isEmpty()) {
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivityForResult(i, FAV_LOGIN_REQUEST_CODE);
                    } else {
						// favParams is rebuilt here if it is null, so a request is never sent
						// without a body.
						if (favParams == null) {
							favParams = populateFavParams();
						}

						String messageToOutgoingButton;
						// The metric flag also picks the spelling of the word shown in the
						// confirmation ("favourite" or "favorite").
						if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
							messageToOutgoingButton = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favourite), tvCameraLocation.getText().toString());
						} else {
							messageToOutgoingButton = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favorite), tvCameraLocation.getText().toString());
						}

                        // Removing asks for confirmation first, while adding in the else branch
                        // sends the request at once.
                        if (isFav == true)
						{
							showDialog("", messageToOutgoingButton, Html.fromHtml(getString(R.string.yes)), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg2) {
									arg0.dismiss();
									showProgressDialog();
									String params = favParams;
									String baseUrl = TAConfigurations.getString("web_url", "");
									// A base URL without a trailing "/" gets one, and the fixed
									// value is saved back so later reads skip this; "host/app"
									// becomes "host/app/", and an empty value becomes "/".
									if (baseUrl != null && !baseUrl.endsWith("/")) {
										baseUrl += "/";
										TAConfigurations.setString("web_url", baseUrl);
									}
									// The delete endpoint path is configurable and falls back to
									// the built-in default path.
									ServerDelegate.favMy511CamerasRequest(baseUrl + TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera"), params, new Response.Listener<String>() {
										@Override
										public void onResponse(String response) {
											closeProgressDialog();
											showDialog(getString(R.string.attention), getString(R.string.remove_fav_camera_successfully, tvCameraLocation.getText().toString()), getString(R.string.OK), null, false);
											// On success the star flips to "not saved", these
											// cameras are dropped from the local favourites, and a
											// fresh list is requested from the server.
											isFav = false;
											setFilterToFavButton();
											removeCurrentCamerasFromLocal();
											refreshMy511Cameras();
										}
									}, new Response.ErrorListener() {
										@Override
										public void onErrorResponse(VolleyError error) {
											closeProgressDialog();
											errorHandler(error);
										}
									});
								}
							}, Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							}, false);
                        } else {
							showProgressDialog();

							String params = favParams;

							String baseUrl = TAConfigurations.getString("web_url", "");
							if (baseUrl != null && !baseUrl.endsWith("/")) {
								baseUrl += "/";
								TAConfigurations.setString("web_url", baseUrl);
							}
							// The add endpoint path is configurable in the same way as the delete
							// path.
							ServerDelegate.favMy511CamerasRequest(baseUrl + TAConfigurations.getString("add_user_camera_url", "api/my511/AddUserCamera"), params, new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									closeProgressDialog();
									isFav = true;
									setFilterToFavButton();
									refreshMy511Cameras();
								}
							}, new Response.ErrorListener() {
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
			paramsTvCameraLocation.leftMargin = (int)getResources().getDimension(R.dimen.margin_3);
			tvCameraLocation.setLayoutParams(paramsTvCameraLocation);
		}
    }

	/**
	 * Records the current time as the application's last favourites update; only
	 * refreshMy511Cameras calls this, after a successful fetch.
	 */
	private void refreshLastUpdatedCamera() {
		long lastUpdatedTime = System.currentTimeMillis();
		MyApplication.getInstance().setLastUpdateCameraTime(lastUpdatedTime);
	}

    /**
     * Fetches the saved-camera list after an add or delete; success only stamps the update time,
     * and errors are ignored.
     */
    private void refreshMy511Cameras() {
		String baseUrl = TAConfigurations.getString("web_url", "");
		if (baseUrl != null && !baseUrl.endsWith("/")) {
			baseUrl += "/";
			TAConfigurations.setString("web_url", baseUrl);
		}
		ServerDelegate.getMy511CamerasRequest(  baseUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras"), "", new Response.Listener<String>() {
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
	 * For each shown camera with an id, removes the first saved entry with the same id, ignoring
	 * case; scanning from the end keeps the loop indexes valid, and break limits removal to one
	 * entry per camera.
	 */
	private void removeCurrentCamerasFromLocal() {
		for (Cameras camera : camerasArray) {
			if (camera == null) {
				continue;
			}

			String cameraId = camera.getId();
			if (cameraId == null) {
				continue;
			}

			// Removal acts on whatever list the favourites cache returns here.
			ArrayList<My511Camera> camerasCopy = CurrentFavouriteLists.getInstance().getMy511Cameras();
			for (int j = camerasCopy.size() - 1; j >= 0; j--) {
				if (cameraId.equalsIgnoreCase(camerasCopy.get(j).getId())) {
					camerasCopy.remove(j);
					break;
				}
			}
		}
	}

	/**
	 * Shows the most specific message available: the server's response body decoded as UTF-8, then
	 * the error's own message, then a generic retry string; a null error shows nothing.
	 */
	private void errorHandler(VolleyError error) {
		if (error != null) {
			Log.d("511Cameras", "Error: " + error.getMessage());
			if (error.networkResponse != null) {
				try {
					showToastMessage(new String(error.networkResponse.data, "utf-8"));
				} catch (UnsupportedEncodingException e) {

				}
			} else if (error.getMessage() != null) {
				showToastMessage(error.getMessage());
			} else {
				String errorMesage = getString(R.string.network_error_retry);
				showToastMessage(errorMesage);
			}
		}
	}

	public void showToastMessage(String text) {
		ToastHelper.showLongDurationToast(this, text);
	}

	/**
	 * The progress overlay is looked up on first use and kept in rlProgressBar for later calls.
	 */
	private void showProgressDialog() {
		if (rlProgressBar == null) {
			rlProgressBar = (RelativeLayout)findViewById(R.id.rl_progress_bar);
		}
		rlProgressBar.setVisibility(View.VISIBLE);
	}

	private void closeProgressDialog() {
		if (rlProgressBar == null) {
			rlProgressBar = (RelativeLayout)findViewById(R.id.rl_progress_bar);
		}
		rlProgressBar.setVisibility(View.GONE);
	}

	public void showDialog(int title, int message, DialogInterface.OnClickListener onDialogClicklistener) {
		showDialog("", getString(title), getString(message), onDialogClicklistener, false);
	}

	/**
	 * Builds a single-button dialog; passing false for cancelable means only the button closes it.
	 */
	public void showDialog(String title, String message, String buttonText, DialogInterface.OnClickListener onDialogClicklistener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(cancelable);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, onDialogClicklistener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Two-button variant used for the remove confirmation; both labels take CharSequence so
	 * HTML-formatted text can be passed.
	 */
	public void showDialog(String title, String message, CharSequence buttonText, DialogInterface.OnClickListener onDialogClicklistener, CharSequence cancelText, DialogInterface.OnClickListener cancelClickListener, boolean cancelable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setCancelable(cancelable);
		builder.setMessage(message);
		builder.setPositiveButton(buttonText, onDialogClicklistener);
		builder.setNegativeButton(cancelText, cancelClickListener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Used after login: fetches the saved list and then recomputes and repaints the star; errors
	 * leave the star unchanged.
	 */
	private void loadMy511Cameras() {
		String baseUrl = TAConfigurations.getString("web_url", "");
		if (baseUrl != null && !baseUrl.endsWith("/")) {
			baseUrl += "/";
			TAConfigurations.setString("web_url", baseUrl);
		}
		ServerDelegate.getMy511CamerasRequest(  baseUrl + TAConfigurations.getString("get_user_cameras_url", "api/my511/GetUserCameras"), "", new Response.Listener<String>() {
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
	 * Shows the current view's description, or hides the text when it is missing, empty or past
	 * the end of the list; the whole step is skipped when descriptions are turned off in the
	 * configuration.
	 */
	private void showDescription() {

		if (!TAConfigurations.getBoolean("enable_camera_description", true)) {
			return;
		}

		String description = null;
		if (selectedImageIndex< cameraDescriptions.size()) {
			description = cameraDescriptions.get(selectedImageIndex);
		}

		if (description != null && !description.isEmpty()) {
			tvDescription.setText(description);
			tvDescription.setVisibility(View.VISIBLE);
		} else {
			tvDescription.setVisibility(View.GONE);
		}
	}

	/**
	 * Replaces the fixed sensor table with one row per caption/value pair of the current entry; an
	 * empty or null entry hides the dynamic table, and an index past the end of the list leaves
	 * both tables as they were.
	 */
	private void showDynamicSensorData() {
		cameraSensorTable.setVisibility(View.GONE);

		if (selectedImageIndex < cameraSensorData.size()) {
			if (llDynamicData != null) {
				// Old rows are removed first, so switching views never stacks rows from two
				// cameras.
				llDynamicData.removeAllViews();
			}

			ArrayList<HashMap<String,String>> sensorDataArray = cameraSensorData.get(selectedImageIndex);
			if (sensorDataArray != null && sensorDataArray.size() != 0){
				if (llDynamicData != null) {
					llDynamicData.setVisibility(View.VISIBLE);
				}
				// Without a restorable theme the method stops after showing the now-empty table.
				if (MyApplication.getInstance().configTheme == null) {
					if (!Utilities.reinitCurrentTheme()) {
						return;
					}
				}

				ConfigTheme myTheme = MyApplication.getInstance().configTheme;

				String secondaryColor = myTheme.getColor().getSecondaryColor();
				String foregroundColor = myTheme.getColor().getForegroundColor();
				String primaryFontFamily = myTheme.getFont().getPrimaryFontFamily();
				int bodyFontSize = myTheme.getFont().getBodyFontSize();
				int footnoteFontSize = myTheme.getFont().getFootnoteFontSize();

				for (int i = 0; i < sensorDataArray.size();i++) {
					HashMap<String,String> sensorDataMap = sensorDataArray.get(i);
					// The maps are HashMaps, so rows within one map follow the map's iteration
					// order, not the order of the source data.
					Iterator it = sensorDataMap.keySet().iterator();
					while (it.hasNext()) {
						String caption = (String)it.next();
						Object value = sensorDataMap.get(caption);

						LayoutInflater inflater = LayoutInflater.from(this);
						View newView = inflater.inflate(R.layout.item_camera_sensor_data, null);
						TextView tvCaption = (TextView)newView.findViewById(R.id.tv_caption);
						TextView tvValue = (TextView)newView.findViewById(R.id.tv_value);
						TextView tvDivider = (TextView)newView.findViewById(R.id.tv_divider);
						tvCaption.setText(caption);
						// Values are rendered as HTML, so markup in the data is formatted; a null
						// value shows as the text "null".
						tvValue.setText(Html.fromHtml(String.valueOf(value)));

						// the last row is styled as the footer
						if (i == sensorDataArray.size() - 1 && !(it.hasNext())) {
							tvCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
							tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
							
							tvValue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
							tvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

							tvDivider.setVisibility(View.GONE);

							GradientDrawable gd1 = new GradientDrawable();
							gd1.setColor(Color.parseColor(secondaryColor) + 0x7F000000);
							gd1.setCornerRadii(new float[]{0, 0, 0, 0, Convert.dpToPx(6), Convert.dpToPx(6), Convert.dpToPx(6), Convert.dpToPx(6)});

							newView.setBackground(gd1);
						} else {
							tvCaption.setTextColor(Color.parseColor(foregroundColor));
							tvCaption.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
							tvCaption.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

							tvValue.setTextColor(Color.parseColor(foregroundColor));
							tvValue.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
							tvValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

							tvDivider.setBackgroundColor(Color.parseColor(secondaryColor));
							tvDivider.setVisibility(View.VISIBLE);
						}

						llDynamicData.addView(newView);
					}
				}
			} else {
				if (llDynamicData != null) {
					llDynamicData.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * The fixed table is never filled here; all sensor output goes through the dynamic rows.
	 */
	private void showSensorData() {

		showDynamicSensorData();
	}

	private void setupVideoViewLayout() {
	}
	
	/**
	 * Installs the video listeners and the play/pause handler; it is called again whenever a view
	 * with video becomes current, and each call replaces the earlier listeners.
	 */
	private void setupVideoController () {

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				tvLoadingVideoInfo.setVisibility(View.GONE);
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
            public void onCompletion(MediaPlayer mp) {
                // restart the stream when playback ends
				if (!videoView.isPlaying()) {
                    tvLoadingVideoInfo.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                tvLoadingVideoInfo.setVisibility(View.GONE);
            }
        });

		// Any playback error shows the error overlay and is logged; returning false leaves further
		// handling to the view.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				rlVideoErrorBg.setVisibility(View.VISIBLE);
				Log.i("camera", "onError,what:" + what + ",extra:" + extra);
				return false;
			}
        });

		// The controller toggles between still and video: going to still pauses and hides the
		// stream and shows the play icon, going to video hides the still and starts the current
		// view's stream.
		ivVideoController.setOnClickListener(new OnClickListener() {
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
	 * Brings back the still display, choosing the WebView or the ImageView according to
	 * useHtmlCameraPreviewer.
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
	 * Fills the HTML template from assets with the image URL, HTML-encoded so quotes or ampersands
	 * cannot break the markup, and loads it with no base URL; a null URL or any failure leaves the
	 * WebView unchanged.
	 */
	private void loadImageUrlOnWebView(String url) {
		if (url != null) {
			try {
				String html = Utilities.loadDataFromAsset(this, "template/camera_view.html");
				if (html != null) {
					html = html.replace("${camera_picture_url}", TextUtils.htmlEncode(url));
					if (wvCameraShown != null) {
						wvCameraShown.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Requests the stream details for the current view. The URL is the view's own lookup address
	 * when it has one, else the default endpoint with the view id appended, else the default
	 * endpoint alone. Success stores the reply and goes on to the token request; failure plays the
	 * stream URL without a token.
	 */
	private void getCameraById() {
		String phoenixURL = "https://cameras.example/Camera/GetVideoUrl?cameraId=";
		String snapshotURL = "";
		String authorization = null;

		if (selectedCameras != null && selectedCameras.getViews() != null && !selectedCameras.getViews().isEmpty()) {
			if (selectedImageIndex < selectedCameras.getViews().size()) {
				// The view's authorization value, if any, is sent with the lookup.
				authorization = ((GroupedCameras)selectedCameras.getViews().get(selectedImageIndex)).getAuthorization();
			}
			if (((GroupedCameras)selectedCameras.getViews().get(selectedImageIndex)).getGetCameraById() != null && !((GroupedCameras)selectedCameras.getViews().get(selectedImageIndex)).getGetCameraById().isEmpty()) {
				phoenixURL = ((GroupedCameras)selectedCameras.getViews().get(selectedImageIndex)).getGetCameraById();
			} else if (((GroupedCameras)selectedCameras.getViews().get(selectedImageIndex)).getId() != null) {
				phoenixURL = "https://cameras.example/Camera/GetVideoUrl?cameraId=" + ((GroupedCameras)selectedCameras.getViews().get(selectedImageIndex)).getId();
			}
		}

		ServerDelegate.getCameraByIdRequest(Request.Method.GET, phoenixURL, snapshotURL, authorization, new Response.Listener<String>() {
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
				if (selectedImageIndex < amaVideoNames.size()) {
					playStreamAction(amaVideoNames.get(selectedImageIndex));
				}
            }
        });
	}

	/**
	 * Requests the stream token, using the camera's own token address when it has one, and sends
	 * the camera lookup reply along with it. On success the token is appended directly to the
	 * current view's video URL, so it must already carry any separator it needs; on failure the
	 * plain URL is played.
	 */
	private void getSecureTokenUriBySourceId() {
		String secureTokenUri = "https://tokens.example/api/SecureTokenUri/GetSecureTokenUriBySourceId";
		if (selectedCameras != null && selectedCameras.getGetSecureTokenUriBySourceId() != null) {
			secureTokenUri = selectedCameras.getGetSecureTokenUriBySourceId();
		}

		ServerDelegate.getStringRequest(secureTokenUri, getCameraByIdResponse, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
				getSecureTokenUriBySourceIdResponse = response;

				Logger.e("video", "getSecureTokenUriBySourceId: response received");

				// A reply wrapped in quotes, such as "abc" inside quotation marks, becomes abc;
				// each quote is stripped independently, and a reply of one character or less is
				// used as is.
				if (getSecureTokenUriBySourceIdResponse != null && getSecureTokenUriBySourceIdResponse.length() > 1) {
					// strip the surrounding quotes
					if (getSecureTokenUriBySourceIdResponse.charAt(0) == '\"') {
						getSecureTokenUriBySourceIdResponse = getSecureTokenUriBySourceIdResponse.substring(1);
					}
					if (getSecureTokenUriBySourceIdResponse.charAt(getSecureTokenUriBySourceIdResponse.length() - 1) == '\"') {
						getSecureTokenUriBySourceIdResponse = getSecureTokenUriBySourceIdResponse.substring(0, getSecureTokenUriBySourceIdResponse.length() - 1);
					}
				}

				Logger.e("video", "getSecureTokenUriBySourceIdResponse: token parsed");

				if (selectedImageIndex < amaVideoNames.size()) {
					String newVideoURL = amaVideoNames.get(selectedImageIndex) + getSecureTokenUriBySourceIdResponse;

					Logger.e("video", "newVideoURL: playing tokenized stream");

					playStreamAction(newVideoURL);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
				Logger.e("video", "getSecureTokenUriBySourceId has an issue.");
				if (selectedImageIndex < amaVideoNames.size()) {
					playStreamAction(amaVideoNames.get(selectedImageIndex));
				}
            }
        });
	}

	/**
	 * Stops any current playback, hides the error overlay, then loads and starts the given URL
	 * with the loading text visible; a null or empty URL leaves the video stopped.
	 */
	private void playStreamAction(String videoURL){
		if (videoView.isPlaying()) {
			videoView.pause();
		}

		rlVideoErrorBg.setVisibility(View.GONE);
		if (videoURL!=null && !videoURL.isEmpty()) {
			videoView.setVideoURI(Uri.parse(videoURL));
			tvLoadingVideoInfo.setVisibility(View.VISIBLE);

			videoView.start();
		}
	}

	/**
	 * When tokens are required and none has been received yet, playback waits for the lookup
	 * chain, which ends in playStreamAction; otherwise the current view's URL is played at once,
	 * with the stored token appended when tokens are required.
	 */
	private void playStream(){
		if (TAConfigurations.getBoolean("need_camera_token_for_accessing", false) && getSecureTokenUriBySourceIdResponse == null) {
			getCameraById();

			return;
		}

		if (selectedImageIndex < amaVideoNames.size()) {
            String videoURL = amaVideoNames.get(selectedImageIndex);
			if (TAConfigurations.getBoolean("need_camera_token_for_accessing", false)) {

				playStreamAction(videoURL + getSecureTokenUriBySourceIdResponse);
			} else {
				playStreamAction(videoURL);
			}
		}
	}

    /**
     * Uses pre-increment, so with a four-slot array the spinner hides and navigation unlocks on
     * the fourth callback; failed loads count too, so one bad image cannot keep the lock on.
     */
    private void checkingComplete() {
        if (++imageLoadedCount >= amaCameraNamesArray.length) {
            Log.i("camera", "Loaded!");
            findViewById(R.id.progressBar2).setVisibility(View.GONE);
			pauseNavigationSwitch = false;
        }
    }

	/**
	 * Loads slot 0 into the main view and slots 1 to 8 into the thumbnails through Universal Image
	 * Loader, with a 25s connect and 30s read timeout, while the spinner shows and navigation
	 * stays locked.
	 */
	private void loadImages() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
		.imageDownloader(new BaseImageDownloader(this, 25 * 1000, 30 * 1000))
		.build();

		ImageLoader.getInstance().init(config);

		// The counter is reset before any request starts, so callbacks from this round count
		// against the new array length.
		imageLoadedCount = 0;
		findViewById(R.id.progressBar2).setVisibility(View.VISIBLE);
		pauseNavigationSwitch = true;

		ImageLoadingListener listener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failure still counts toward completion before the error is reported.
				checkingComplete();

				if (!errorShowed) {
					errorShowed = true;
					String errorMesage = getString(R.string.network_error_retry);
					showToastMessage(errorMesage);
				}
				try {
					((ImageView)view).setImageResource(R.drawable.img_no_live_camera);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				checkingComplete();
				// Only the main image is re-sized when its bitmap arrives, since its height
				// depends on the drawable's shape.
				if (view == cameraShown) {
					setSelectedCameraImage(cameraShown.getDrawable());
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		};

		// In HTML mode slot 0 goes to the WebView, whose page-finished callback counts it instead
		// of this listener.
		if (useHtmlCameraPreviewer) {
			loadImageUrlOnWebView(amaCameraNamesArray[0]);
		}
		else {
			ImageLoader.getInstance().displayImage(amaCameraNamesArray[0], cameraShown, listener);
		}
		for (int i = 1; i < amaCameraNamesArray.length; i++){
			// With a single view (array length 2) both thumbnail rows are hidden, since the main
			// image already shows that view; the first thumbnail is still given the image.
			if (i==1) {
				ImageLoader.getInstance().displayImage(amaCameraNamesArray[i], camera1, listener);
				if (amaCameraNamesArray.length > 2) {
					resizeImageView(camera1);
					camera1.setVisibility(View.VISIBLE);
				} else {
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

		// More than four thumbnails (array length above 5) need the second row.
		if (amaCameraNamesArray.length > 5) {
			findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
		}

		// Each new load starts with the first thumbnail highlighted, matching selectedImageIndex
		// 0.
		camera1.setAlpha(1.0f);
		camera2.setAlpha(0.5f);
		camera3.setAlpha(0.5f);
		camera4.setAlpha(0.5f);
		camera5.setAlpha(0.5f);
		camera6.setAlpha(0.5f);
		camera7.setAlpha(0.5f);
		camera8.setAlpha(0.5f);
	}

	/**
	 * Gives each thumbnail a width from the space left after 20dp gaps, with a 4:3 height. If 60dp
	 * is 180px and 20dp is 60px on a 1080px screen, two rows give (900 - 180) / 4 = 180 by 135,
	 * and three thumbnails in one row give (900 - 120) / 3 = 260 by 195.
	 */
	private void resizeImageView(View view) {
		if (view != null) {
			int maxWidth = gDm.widthPixels - Convert.dpToPx(60);
			int baseWidth = maxWidth / 4;
			if (amaCameraNamesArray.length > 1) {
				int numberSpace = amaCameraNamesArray.length - 1;
				if (amaCameraNamesArray.length > 5) {//we have two rows
					baseWidth = (maxWidth - Convert.dpToPx(20) * 3) / 4;
				} else {
					baseWidth = (maxWidth - Convert.dpToPx(20) * (amaCameraNamesArray.length - 2)) / numberSpace;
				}
			}

			LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) view.getLayoutParams();

			imageParam.width = baseWidth;
			imageParam.height = imageParam.width * 3 / 4;

			view.setLayoutParams(imageParam);

			// Thumbnails use a smaller 6dp rounded outline than the 16dp of the main image.
			view.setOutlineProvider(new ViewOutlineProvider() {//camera shot nice round corners
				@Override
				public void getOutline(View view, Outline outline) {
					outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Convert.dpToPx(6));
				}
			});

			view.setClipToOutline(true);
		}
	}

	/**
	 * Only the view index is saved; the camera lists are rebuilt from the intent in onCreate
	 * before the restore runs.
	 */
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("key_select_camera", selectedImageIndex);
	}

	/**
	 * Re-selects the saved thumbnail once its image has loaded by clicking it programmatically.
	 * Explicit cases exist for indexes 0 to 3, and any other saved index falls back to the first
	 * thumbnail. Because the index is already set, the click skips the video-switching steps and
	 * only refreshes description, sensor data, main image and highlight.
	 */
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		selectedImageIndex = savedInstanceState.getInt("key_select_camera", 0);
		final Handler handler = new Handler();
		Runnable r = null;
		switch (selectedImageIndex) {
			case 1:
				// The same retry loop is repeated in each case below, differing only in which
				// thumbnail it waits for and clicks.
				r = new Runnable() { // retry until the thumbnail has a drawable
					int count = 10;
					@Override
					public void run() {
						// Reposts every 100 ms, up to 10 times (about one second), while the
						// thumbnail has no drawable yet, then fires the click once.
						if (null == camera2.getDrawable()) {
							if (count > 0) {
								--count;
								handler.postDelayed(this, 100);
								return;
							}
						}
						camera2.callOnClick();
					}
				};
				break;
			case 2:
				r = new Runnable() { // retry until the thumbnail has a drawable
					int count = 10;
					@Override
					public void run() {
						if (null == camera3.getDrawable()) {
							if (count > 0) {
								--count;
								handler.postDelayed(this, 100);
								return;
							}
						}
						camera3.callOnClick();
					}
				};
				break;
			case 3:
				r = new Runnable() { // retry until the thumbnail has a drawable
					int count = 10;
					@Override
					public void run() {
						if (null == camera4.getDrawable()) {
							if (count > 0) {
								--count;
								handler.postDelayed(this, 100);
								return;
							}
						}
						camera4.callOnClick();
					}
				};
				break;
			case 0:
			default:
				r = new Runnable() { // retry until the thumbnail has a drawable
					int count = 10;
					@Override
					public void run() {
						if (null == camera1.getDrawable()) {
							if (count > 0) {
								--count;
								handler.postDelayed(this, 100);
								return;
							}
						}
						camera1.callOnClick();
					}
				};
				break;
		}

		// The first attempt is posted rather than run directly, so it happens after the current
		// restore pass finishes.
		handler.post(r);
	}

	/**
	 * Downloads a list of image URLs in the background and shows them in the main view and
	 * thumbnails with the same slot layout as loadImages.
	 */
	private class DownloadImagesTask extends
			AsyncTask<String, Void, Bitmap[]> {

		ImageView cameraShown;
		ImageView camera1;
		ImageView camera2;
		ImageView camera3;
		ImageView camera4;
		ImageView camera5;
		ImageView camera6;
		ImageView camera7;
		ImageView camera8;

		public DownloadImagesTask(ImageView cameraShown,
                                  ImageView camera1,
                                  ImageView camera2,
                                  ImageView camera3,
                                  ImageView camera4,
                                  ImageView camera5,
                                  ImageView camera6,
                                  ImageView camera7,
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
			// A URL that fails to open or decode leaves its slot null and is logged; the other
			// downloads carry on.
			Bitmap[] bitmaps = new Bitmap[urls.length];
			for (int i=0; i<urls.length; ++i) {
				try {
					URL url = new URL(urls[i]);
					InputStream content = (InputStream)url.openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(content);
					bitmaps[i] = bitmap;
				} catch (Exception e) {
					Logger.e("Error",e.getMessage());
					e.printStackTrace();
				}
			}
			return bitmaps;
		}

		@Override
		protected void onPostExecute(Bitmap[] bitmaps) {
			// On the main thread the spinner is hidden and navigation unlocked at once, since
			// every download has finished by the time this runs.
			if (bitmaps != null) {
				findViewById(R.id.progressBar2).setVisibility(View.GONE);
				pauseNavigationSwitch = false;
				cameraShown.setImageBitmap(bitmaps[0]);
				for (int i=1; i<bitmaps.length; ++i) {
					if (i == 1) {
						camera1.setImageBitmap(bitmaps[i]);
						if (bitmaps.length > 2) {
							camera1.setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.cameraThumbnailLayout).setVisibility(View.GONE);
							findViewById(R.id.cameraThumbnailLayoutTwo).setVisibility(View.GONE);
						}
					} else if (i == 2) {
						camera2.setImageBitmap(bitmaps[i]);
						camera2.setVisibility(View.VISIBLE);
					} else if (i == 3) {
						camera3.setImageBitmap(bitmaps[i]);
						camera3.setVisibility(View.VISIBLE);
					} else if (i == 4) {
						camera4.setImageBitmap(bitmaps[i]);
						camera4.setVisibility(View.VISIBLE);
					} else if (i == 5) {
						camera5.setImageBitmap(bitmaps[i]);
						camera5.setVisibility(View.VISIBLE);
					} else if (i == 6) {
						camera6.setImageBitmap(bitmaps[i]);
						camera6.setVisibility(View.VISIBLE);
					} else if (i == 7) {
						camera7.setImageBitmap(bitmaps[i]);
						camera7.setVisibility(View.VISIBLE);
					} else if (i == 8) {
						camera8.setImageBitmap(bitmaps[i]);
						camera8.setVisibility(View.VISIBLE);
					}
				}

				camera1.setAlpha(1.0f);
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

	@Override
	protected void onThemeChanged() {

	}

	@Override
	protected void onBrandInfoChanged() {

	}

	@Override
	protected void onFeatureChanged() {

	}

	/**
	 * Empties the per-view lists, camerasArray and hasVideo before previous/next navigation, and
	 * returns the cache to search; the cache choice follows the same rule as in onCreate, using
	 * the flag passed in.
	 */
	private ArrayList<Cameras> clearAndRetrieveCameraData(boolean isFromFavCameraList) {
		camerasArray.clear();
		amaCameraNames.clear();
		amaVideoNames.clear();
		cameraDescriptions.clear();
		hasVideo = false;
		// get new camerasLocalArray List
		ArrayList<Cameras> camerasLocalArray = null;
		if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false) && isFromFavCameraList) {
			camerasLocalArray = CurrentServerResponses.getInstance().getFavCamerasData();
		} else {
			camerasLocalArray = CurrentServerResponses.getInstance().getAmaCameras();
		}
		return camerasLocalArray;
	}

	/**
	 * With the navigation bar enabled, the activity result carries the latitude and longitude of
	 * the camera last shown, which differs from the one opened after previous/next navigation.
	 */
	@Override
	public void finish() {
		if (TAConfigurations.getBoolean("enable_camera_switch_navigation_bar", false)) {
			Intent sendBack = new Intent(NewTrafficCameraActivity.this, MainActivity.class);
			if (selectedCameras != null) {
				sendBack.putExtra("selectedCameraLatitude", selectedCameras.getLatitude());
				sendBack.putExtra("selectedCameraLongitude", selectedCameras.getLongitude());
			}
			setResult(RESULT_OK, sendBack);
		}
		super.finish();
	}

	// Methods to find a camera based on its SortId

	private Cameras findCameraWithSortId(ArrayList<Cameras> camerasList, int sortId) {
		// Returns the first camera with exactly this sort id, or null when none has it.
		Cameras selectedCamera = null;
		for (Cameras cam : camerasList) {
			if (cam.getSortId() == sortId) {
				selectedCamera = cam;
				break;
			}
		}
		return selectedCamera;
	}

	private Cameras findCameraWithHighestSortId(ArrayList<Cameras> camerasList) {
		// Returns the camera with the largest sort id, keeping the first on ties; starting from
		// Integer.MIN_VALUE means any camera beats it, and an empty list gives null.
		Cameras selectedCamera = null;
		int highestSortId = Integer.MIN_VALUE;
		for (Cameras cam : camerasList) {
			if (cam.getSortId() > highestSortId) {
				highestSortId = cam.getSortId();
				selectedCamera = cam;
			}
		}
		return selectedCamera;
	}

	private Cameras findCameraWithNextHighestSortId(ArrayList<Cameras> camerasList, int sortId) {
		// Returns the camera with the smallest sort id above the given one; with ids 1, 3 and 4
		// and sortId 1, it returns the camera with 3, and null when nothing is higher.
		Cameras selectedCamera = null;
		int nextHigherSortId = Integer.MAX_VALUE;
		for (Cameras cam : camerasList) {
			if (cam.getSortId() > sortId && cam.getSortId() < nextHigherSortId) {
				nextHigherSortId = cam.getSortId();
				selectedCamera = cam;
			}
		}
		return selectedCamera;
	}

	private Cameras findCameraWithNextLowestSortId(ArrayList<Cameras> camerasList, int sortId) {
		// Returns the camera with the largest non-zero sort id below the given one; with ids 0, 1,
		// 3 and 4 and sortId 4, it returns the camera with 3, and id 0 is never chosen.
		Cameras selectedCamera = null;
		int nextLowerSortId = Integer.MIN_VALUE;
		for (Cameras cam : camerasList) {
			int camSortId = cam.getSortId();
			if (camSortId != 0 && camSortId < sortId && camSortId > nextLowerSortId) {
				nextLowerSortId = camSortId;
				selectedCamera = cam;
			}
		}
		return selectedCamera;
	}

	/**
	 * Appends one camera's views to the per-view lists, makes it the selected camera, and rebuilds
	 * the favourite star and favParams for it. The caller must clear the lists first, as
	 * previous/next do through clearAndRetrieveCameraData.
	 */
	private void updateGroupCameraImageAndDescription(Cameras selectedCamera) {
		// The index goes back to the first view because the new camera's lists start at position
		// 0.
		selectedImageIndex = 0;
		if (selectedCamera != null) {
			ArrayList<GroupedCameras> views = selectedCamera.getViews();
			String selectedCameraName = "";
			for (int j = 0; j < views.size(); j++) {
				amaCameraNames.add(views.get(j).getUrl());
				if (views.get(j).getDescription() != null) {
					cameraDescriptions.add(views.get(j).getDescription());
				} else {
					cameraDescriptions.add("");
				}
				if (views.get(j).getVideoUrl() != null) {
					amaVideoNames.add(views.get(j).getVideoUrl());
					if (views.get(j).getVideoUrl() != null && !views.get(j).getVideoUrl().isEmpty()) {
						hasVideo = true;
					}
				} else {
					amaVideoNames.add("");
				}
				if (views.get(j).getName() != null) {
					selectedCameraName = views.get(j).getName();
				}
			}
			if (selectedCamera.getSensorData() != null) {
				cameraSensorData.add(selectedCamera.getSensorData());
			} else {
				cameraSensorData.add(null);
			}
			selectedCameras = selectedCamera;
			camerasArray.add(selectedCamera);
			// The star then acts on the camera now shown, set up as in onCreate.
			setUpFav();
			favParams = populateFavParams();
			// The title takes the last non-null view name, and the check below then prefers the
			// first view's name when it is not empty.
			if (selectedCameraName != null && !selectedCameraName.isEmpty()) {
				tvCameraLocation.setText(selectedCameraName);
			}
			if (selectedCameras != null && selectedCameras.getViews() != null && selectedCameras.getViews().size() > 0) {
				if (selectedCameras.getViews().get(0) != null && !((GroupedCameras) selectedCameras.getViews().get(0)).getName().isEmpty()) {
					tvCameraLocation.setText(((GroupedCameras) selectedCameras.getViews().get(0)).getName());
				}
			}
		}
	}

}
