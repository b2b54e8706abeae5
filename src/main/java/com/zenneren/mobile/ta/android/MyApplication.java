/*
 * Serves as the process-wide application object: it prepares the app context and locale, loads
 * configuration, switches on crash reporting and whichever analytics trackers the configuration
 * enables, and registers lifecycle callbacks. Other code reaches it through getInstance once
 * onCreate has run. It lazily builds two separate Volley request queues plus a shared bitmap cache
 * and image loader, and tags requests so that groups of them can be cancelled. It also keeps small
 * user settings, update timestamps and saved camera and route lists in two private
 * SharedPreferences files, and holds playback and alert state as public fields that screens share.
 */
package com.zenneren.mobile.ta.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.calvebex.travelsafely.lib.TsAuthentication;
import com.calvebex.travelsafely.lib.TsManager;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.analytics.GATracker;
import com.zenneren.mobile.ta.android.analytics.GATracker2;
import com.zenneren.mobile.ta.android.analytics.SiteCatalystV2;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.MyLifecycleHandler;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.zenneren.mobile.ta.android.volley.LruBitmapCache;

import java.util.ArrayList;

public class MyApplication extends Application {
	public static final String TAG = MyApplication.class.getSimpleName();

	/**
	 * Playback, alert and radio state lives in public fields on the single application object, so
	 * any screen reading MyApplication.getInstance() sees the same values; radio volume starts at
	 * 10.
	 */
	public ArrayList<String> cachedNotifications = new ArrayList<String>();
	public AudioAlertElement lastAudioAlertElement = null;
	public ArrayList<AudioAlertElement> audioAlertElementArray = new ArrayList<AudioAlertElement>();
	public int alertPlaybackStatus = 0;
	public int alertPlaybackTunnel = 0;
	public boolean publicModeActive = false;
	public int radioPlaybackStatus = 0;
	public int radioVolumeStatus = 10;
	public boolean userPausedRadio = false;
	public boolean userPausedIncident = false;

	/**
	 * Stays null until it is assigned elsewhere; PermissionsActivity calls
	 * Utilities.reinitCurrentTheme when it finds this null.
	 */
	public ConfigTheme configTheme;
	private static MyApplication mInstance;
	/**
	 * These are static so analytics code can reach the trackers without the instance; each stays
	 * null unless its configuration flag is true when onCreate runs.
	 */
	public static SiteCatalystV2 mSiteCatalyst;
	public static SiteCatalystV2 mSiteCatalystV2;
	private Thread.UncaughtExceptionHandler mOnRuntimeError;
	TsManager tsManager;
	TsAuthentication tsAuthentication;
	public void setTsManager(TsManager manager){
		tsManager = manager;
	}
	public TsManager getTsManager(){
		return tsManager;
	}
	public void setTsAuthentication(TsAuthentication authentication){
		tsAuthentication = authentication;
	}
	public TsAuthentication getTsAuthentication(){
		return tsAuthentication;
	}




	/**
	 * Returns null until onCreate has assigned mInstance, so code that runs earlier than that
	 * cannot rely on it.
	 */
	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		try {
			// The raw base context goes to TAContext before the locale wrapper is applied; any
			// failure is only printed, so startup carries on.
			TAContext.setAppContext(base);
		}catch (Exception e){
			e.printStackTrace();
		}
		// The context returned by Utilities.setLocaleOnAttach, not the raw base, becomes this
		// application's base context, so resources loaded through it follow that locale.
		super.attachBaseContext(Utilities.setLocaleOnAttach(base));
	}
	@Override
	public void onCreate() {
		try{
			// TAContext.init runs before super.onCreate and before mInstance is set; an exception
			// here is printed and startup goes on.
			TAContext.init(this);
		}catch (Exception e){
			e.printStackTrace();
		}
		super.onCreate();
		mInstance = this;
		try {
			// Update the security provider through Google Play services
			ProviderInstaller.installIfNeeded(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Configuration must be loaded here, before any TAConfigurations flag below is read.
		TAConfigurations.getConfigurations();


		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

		// Each tracker starts only when its flag is true; a missing flag reads as false, so that
		// tracker stays off.
		if (TAConfigurations.getBoolean("enable_feature_google_analytics", false)) {
			GATracker.getInstance(this);//Google Analytics
		}

		if (TAConfigurations.getBoolean("enable_feature_google_analytics2", false)) {
			GATracker2.getInstance(this);
		}
		if (TAConfigurations.getBoolean("enable_omniture_analytics", false)){
			// The first tracker gets the configured report suite id, or an empty string when none
			// is set, while the v2 tracker is built with the builder's defaults.
			mSiteCatalyst = new SiteCatalystV2.Builder(this)
					.reportSuiteIds(TAConfigurations.getString("omniture_id", ""))
					.build();
		}
		if (TAConfigurations.getBoolean("enable_omniture_analytics_v2", false)){
			mSiteCatalystV2 = new SiteCatalystV2.Builder(this).build();
		}
		registerActivityLifecycleCallbacks(new MyLifecycleHandler());
	}

	private RequestQueue mRequestQueue;
	private RequestQueue mWebAPIRequestQueue;

	private ImageLoader mImageLoader;

	private LruBitmapCache gLruBitmapCache;

	/**
	 * Built on first use with the application context, so the queue is not tied to any activity;
	 * later calls return the same queue.
	 */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	/**
	 * A second, independent queue, so cancelling a tag on one queue never touches requests waiting
	 * in the other.
	 */
	public RequestQueue getWebAPIRequestQueue() {
		if (mWebAPIRequestQueue == null) {
			mWebAPIRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mWebAPIRequestQueue;
	}

	public LruBitmapCache getLruBitmapCache() {
		if (gLruBitmapCache == null) {
			gLruBitmapCache = new LruBitmapCache();
		}

		return gLruBitmapCache;
	}

	public ImageLoader getImageLoader()
	{
		// Both getters are called for their side effect: they make sure mRequestQueue and
		// gLruBitmapCache are non-null, because those fields are read directly below.
		getRequestQueue();
		getLruBitmapCache();


		if (mImageLoader == null) {
			// The loader is built once and bound to the general queue, never the web API queue.
			mImageLoader = new ImageLoader(this.mRequestQueue, gLruBitmapCache);
		}
		return this.mImageLoader;
	}
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// TextUtils.isEmpty treats null and "" alike, so both fall back to TAG; for example a null
		// tag becomes TAG, while "cams" stays "cams".
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag) {
		// If the queue was never created there is nothing to cancel, and the check avoids building
		// a queue just to cancel on it.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(tag);
		}
	}

	public <T> void addToWebAPIRequestQueue(Request<T> req, String tag) {
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		getWebAPIRequestQueue().add(req);
	}

	public <T> void addToWebAPIRequestQueue(Request<T> req) {
		req.setTag(TAG);
		getWebAPIRequestQueue().add(req);
	}

	public void cancelPendingWebAPIRequests(Object tag) {
		if (mWebAPIRequestQueue != null) {
			mWebAPIRequestQueue.cancelAll(tag);
		}
	}

	public String getToken() {
		SharedPreferences pref = this.getSharedPreferences(
				"ta_user_info", Context.MODE_PRIVATE);
		// Returns an empty string when no token has been stored yet.
		String token = pref.getString("Token", "");

		return token;
	}

	public void setToken( String token) {
		// Obtain SharedPreferences object.
		SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", Context.MODE_PRIVATE);
		// Initialize the Editor to edit preference.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("Token", token);
		// commit writes to disk synchronously on the calling thread; its boolean result is
		// ignored.
		editor.commit();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public boolean isShowedPermissionExplanation() {
		SharedPreferences pref = this.getSharedPreferences(
				"ta_user_info", Context.MODE_PRIVATE);
		boolean res = pref.getBoolean("permission_explanation_showed", false);

		return res;
	}
	public void setShowedPermissionExplanation(boolean value) {
		// Obtain SharedPreferences object.
		SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", Context.MODE_PRIVATE);
		// Initialize the Editor to edit preference.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("permission_explanation_showed", value);
		editor.commit();
	}
	public boolean isShowedBackgroundPermissionExplanation() {
		SharedPreferences pref = this.getSharedPreferences(
				"ta_user_info", Context.MODE_PRIVATE);
		boolean res = pref.getBoolean("BackgroundPermissionExplanationShowed", false);

		return res;
	}
	public void setShowedBackgroundPermissionExplanation(boolean value) {
		// Obtain SharedPreferences object.
		SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", Context.MODE_PRIVATE);
		// Initialize the Editor to edit preference.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("BackgroundPermissionExplanationShowed", value);
		editor.commit();
	}
	public boolean isShowedStoragePermissionExplanation() {
		SharedPreferences pref = this.getSharedPreferences(
				"ta_user_info", Context.MODE_PRIVATE);
		boolean res  = pref.getBoolean("storage_permission_explanation_showed", false);
		return res;
	}
	public void setShowedStoragePermissionExplanation(boolean value) {
		// Obtain SharedPreferences object.
		SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", Context.MODE_PRIVATE);
		// Initialize the Editor to edit preference.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("storage_permission_explanation_showed", value);
		editor.commit();
	}

	public String getUserName(){
		SharedPreferences pref = this.getSharedPreferences(
				"ta_user_info", Context.MODE_PRIVATE);
		// The key is the text of a string resource, so changing that resource changes which stored
		// entry is read and written.
		String token = pref.getString(getString(R.string.capital_user_name),"");

		return token;
	}

	public void setUserName(String value){
		// Obtain SharedPreferences object.
		SharedPreferences sharedPreferences = getSharedPreferences("ta_user_info", Context.MODE_PRIVATE);
		// Initialize the Editor to edit preference.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(getString(R.string.capital_user_name), value);
		editor.commit();
	}
	/**
	 * Timestamps and saved lists are kept in the separate TAUserInfo file, not ta_user_info; a
	 * timestamp that was never stored reads as 0.
	 */
	public long getLastUpdateCameraTime(){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		long epoch = pref.getLong("last_update_camera_time",0);
		return epoch;
	}
	public void setLastUpdateCameraTime(long epoch){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_update_camera_time",epoch);
		editor.commit();
	}

	public long getLastUpdateRouteTime(){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		long epoch = pref.getLong("last_update_route_time",0);
		return epoch;
	}
	public void setLastUpdateRouteTime(long epoch){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("last_update_route_time",epoch);
		editor.commit();
	}

	public String getMy511Cameras(){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		// Defaults to "[]", so a caller that parses the result as a JSON array gets an empty list
		// when nothing has been saved.
		String jsonData = pref.getString("my_511_cameras","[]");
		return jsonData;
	}
	public void setMy511Cameras(String jsonData){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("my_511_cameras",jsonData);
		editor.commit();
	}
	public String getMy511Routes(){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		String jsonData = pref.getString("my_511_routes","[]");
		return jsonData;
	}
	public void setMy511Routes(String jsonData){
		SharedPreferences pref = this.getSharedPreferences(
				"TAUserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("my_511_routes",jsonData);
		editor.commit();
	}

	/**
	 * Serialises the list with Gson and stores it through the String overload; a null list leaves
	 * the stored JSON as it was instead of overwriting it.
	 */
	public void setMy511Cameras(ArrayList<My511Camera> cameras){
		Gson gson = new Gson();
		if (cameras != null){
			//ensure null safe!!!
			setMy511Cameras(gson.toJson(cameras));
		}
	}
	/**
	 * Same as the cameras overload: Gson turns the routes into JSON, and a null list writes
	 * nothing.
	 */
	public void setMy511Routes(ArrayList<Remote511Route> routes){
		Gson gson = new Gson();
		if (routes != null){
			//ensure null safe!!!
			setMy511Routes(gson.toJson(routes));
		}
	}



}
