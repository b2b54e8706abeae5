/*
 * Runs the main map screen. It sets up a clustered map whose cluster icons follow the configured
 * theme colours. It fills either a native detail panel (text, date, icon, play button) or a
 * templated web popup for a tapped feature. It schedules a delayed data refresh after the user
 * pans far enough, and it walks the user through the fine-location permission before starting
 * location tracking. The methods share the map, the detail views and two Handler/Runnable pairs
 * held as fields. `setUpMapIfNeeded` must run once `mapView` is assigned, and location tracking
 * starts only after permission is granted.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.androidmapsextensions.ClusterOptions;
import com.androidmapsextensions.ClusterOptionsProvider;
import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.IncidentTypeMarkerData;
import com.zenneren.mobile.ta.android.json.RadioEvent;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AlertsManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.List;
import java.util.TimeZone;

	/**
	 * Acts as the speech, Maps SDK and permission callback target. All view fields below are used
	 * directly by the populate methods, so they must be bound before any marker detail is shown.
	 */
	public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks
	{

  	  /**
  	   * Every map step below reads this without a null check except `setUpMapIfNeeded`, which does
  	   * nothing while it is still null.
  	   */
  	  private GoogleMap mapView;
  	  private ImageView ivMarkerWebDetailIcon;

  	  private LinearLayout llMarkerDetailAudioPanel;
  	  private RelativeLayout rlMarkerDetail;
  	  private RelativeLayout rlMarkerWebDetail;
  	  private RelativeLayout rlMarkerWebDetailPopUp;

  	  private TextView tvMarkerDetailTitle;
  	  private TextView tvMarkerWebDetailTitle;
  	  private TextView tvMarkerDetailDate;
  	  private TextView tvMarkerDetailDescription;
  	  private TextView tvMarkerDetailPause;
  	  private TextView tvMarkerDetailNext;
  	  private TextView tvMarkerDetailStop;
  	  private ImageView ivMarkerDetailIcon;

  	  /**
  	   * Built once, on the first themed `setUpMapIfNeeded` call, and then reused by every later
  	   * `ClusteringSettings` instance.
  	   */
  	  private ClusterOptionsProvider clusterOptionsProvider;


  	  /**
  	   * Replaced on every `setUpMapIfNeeded` call, either with plain settings or with settings
  	   * bound to the themed provider.
  	   */
  	  private ClusteringSettings clusteringSettings;
  	  private LinearProgressIndicator lpiMovingProgress;
  	  /**
  	   * Re-armed by the pan-refresh runnable, which pushes its deadline back each time a refresh
  	   * fires.
  	   */
  	  private Handler movingProgressHandler = null;
  	  private Runnable movingProgressRunnable = null;

  	  /**
  	   * Created lazily by `mapPanAndRefreshHandling` and kept for the activity's life, so
  	   * `removeCallbacks` can cancel a pending refresh.
  	   */
  	  private Handler mapPanRefreshHandler = null;
  	  private Runnable mapPanRefreshRunnable = null;
  	  /**
  	   * Camera target at the moment the last refresh was scheduled. Null means none has been
  	   * scheduled yet, which makes the first pan at a high enough zoom refresh unconditionally.
  	   */
  	  private LatLng mapPanAndRefreshTarget = null;

  	  /**
  	   * Shows the web-style popup for a polygon feature. The template is chosen by the config key
  	   * `<templateKey>_marker_popover_html_template_key`. The popup is then sized for the current
  	   * orientation, and the "Weather Alert" title gets a taller box pinned near the top.
  	   */
  	  private void populateWebDetailForPolygonAndShow(String data, String templateKey, String fileName, String title, int icon)
	  {
	    String templateUrl = "";
	    String configuredTemplate = null;
	    // With a null key no lookup happens, `templateUrl` stays empty, and that empty value is
	    // still passed on to the loader.
	    if (templateKey != null) {
	      configuredTemplate = TAConfigurations.getString(templateKey + "_marker_popover_html_template_key", "");
	    }
	    if (configuredTemplate != null) {
	      templateUrl = configuredTemplate;
	    }
	    if ((data != null) && (templateUrl != null)) {
	      // Doubles each backslash before the data meets the template, so an input of `a\b`
	      // becomes `a\\b`.
	      data = data.replace("\\", "\\\\");
	      try
	      {
	        // The `templateKey` parameter is reused here to hold the loaded template text, which
	        // then goes to `loadDataOntoMarkerWebDetail` together with the escaped data.
	        templateKey = loadTemplateDataFromFile(templateUrl, fileName);

	        this.ivMarkerWebDetailIcon.setImageResource(icon);
	        if (title != null) {
	          this.tvMarkerWebDetailTitle.setText(title);
	        }
	        loadDataOntoMarkerWebDetail(data, templateKey);
	      }
	      catch (Exception e)
	      {
	        e.printStackTrace();
	      }
	    }
	    if (this.rlMarkerWebDetail != null)
	    {
	      this.rlMarkerWebDetail.setVisibility(View.VISIBLE);
	      // Turning off clicks on the outer layout lets taps outside the popup go through rather
	      // than being consumed by it.
	      this.rlMarkerWebDetail.setClickable(false);

	      if (this.rlMarkerWebDetailPopUp != null)
	      {
	        // Margins are given in dp and converted with the screen density, so at density 2.0 a
	        // 20 dp margin becomes 40 px.
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        float density = metrics.density;

	        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)this.rlMarkerWebDetailPopUp.getLayoutParams();
	        // In ConstraintLayout params, -1 is UNSET, 0 is the parent id and -2 is WRAP_CONTENT.
	        // The portrait and landscape branches therefore either free the popup's vertical
	        // anchors or centre it on the parent. Any other orientation leaves the params
	        // untouched.
	        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
	        {
	          if (title.equalsIgnoreCase("Weather Alert")) {
	            // A third of the screen height, for example 640 px on a 1920 px tall screen.
	            // Clearing the top and bottom constraints lets the popup sit at its top margin
	            // instead of being centred.
	            layoutParams.height = (getResources().getDisplayMetrics().heightPixels / 3);
	            layoutParams.bottomToBottom = -1;
	            layoutParams.topToTop = -1;
	            layoutParams.setMargins((int)(20.0F * density), (int)(20.0F * density), (int)(20.0F * density), 0);
	          } else {
	            layoutParams.height = -2;
	            layoutParams.bottomToBottom = 0;
	            layoutParams.topToTop = 0;
	            layoutParams.startToStart = 0;
	            layoutParams.endToEnd = 0;
	            layoutParams.setMargins((int)(20.0F * density), 0, (int)(20.0F * density), 0);
	          }
	        }
	        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	          if (title.equalsIgnoreCase("Weather Alert")) {
	            // In landscape the weather popup is as wide as the screen's height less 40 dp, and
	            // its height is a third of the screen width.
	            layoutParams.width = (getResources().getDisplayMetrics().heightPixels - Convert.dpToPx(40));
	            layoutParams.height = (getResources().getDisplayMetrics().widthPixels / 3);
	            layoutParams.bottomToBottom = -1;
	            layoutParams.topToTop = -1;
	            layoutParams.setMargins((int)(20.0F * density), (int)(20.0F * density), (int)(20.0F * density), (int)(20.0F * density));
	          } else {
	            layoutParams.width = -2;
	            layoutParams.bottomToBottom = 0;
	            layoutParams.topToTop = 0;
	            layoutParams.startToStart = 0;
	            layoutParams.endToEnd = 0;
	            layoutParams.setMargins((int)(20.0F * density), 0, (int)(20.0F * density), 0);
	          }
	        }
	      }

	      // Runs after the popup is visible, so the disable step applies while the popup is shown.
	      disableAccessibilityForPopUpOrSlideUp();
	    }
	  }

	  /**
	   * Shows the native marker detail panel. It parses the JSON payload by cluster type, builds a
	   * speakable `AudioAlertElement` for the play button, and formats the start time with the
	   * device's short time-zone name. It then sets the description and icon.
	   */
	  private void populateMarkerDetailAndPlay(int clusterType, String data, String incidentType, int icon)
	  {
	    String title = incidentType;
	    String thoroughfare = null;

	    // Playback is stopped before anything else, so a null payload still silences any alert
	    // from the previously opened marker.
	    AlertsManager.getInstance().stopAndClearPlayer();
	    if (data == null)
	      return;
	    Gson gson = new Gson();
	    try {     
	      if (!data.isEmpty()) {
	        // Cluster type 91 payloads are read as `RadioEvent`; every other type is read as
	        // `IncidentTypeMarkerData`.
	        if (clusterType == 91) {
	          RadioEvent radioData = (RadioEvent)gson.fromJson(data, RadioEvent.class);
	          thoroughfare = radioData.getAudioClipId();
	          String description = radioData.getTextMessage();

	          AudioAlertElement alert = new AudioAlertElement();
	          // With `AnnounceIncidentWithType` at its default of true, the spoken text is the
	          // type, a space, then the message. A type of "Crash" and a message of "Left lane
	          // closed" give "Crash Left lane closed".
	          if ((!TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) || (incidentType == null))
	          {
	            alert.setDescription(description);
	          }
	          else
	          {
	            alert.setDescription(incidentType + " " + description);
	          }

	          if (thoroughfare != null) {
	            alert.setAlertID(thoroughfare);
	          }
	          // Only this radio branch records the cluster group on the alert; the incident branch
	          // leaves it unset.
	          alert.setClustergroup(clusterType);


	          // When the description or type is missing, the audio panel's visibility is not
	          // touched and keeps whatever state the previous marker left.
	          if ((description != null) && (incidentType != null))
	          {

	            if (isPlayButtonAvailableByLayerId(clusterType)) {
	              // The alert rides on the Stop view as its tag, and that view is relabelled Play.
	              // Next and Pause stay hidden until playback starts.
	              this.tvMarkerDetailStop.setTag(alert);
	              this.tvMarkerDetailStop.setText(getString(R.string.play));

	              this.tvMarkerDetailNext.setVisibility(View.GONE);
	              this.tvMarkerDetailPause.setVisibility(View.GONE);
	              this.llMarkerDetailAudioPanel.setVisibility(View.VISIBLE);
	            }
	            else {
	              this.llMarkerDetailAudioPanel.setVisibility(View.GONE);
	            }
	          }

	          String postedDateString = "";

	          if ((radioData.getStartDateTime() != null) && (radioData.getStartDateTime().longValue() != 0L)) {
	            postedDateString = "";
	            // `getDisplayName(false, 0)` gives the short, standard-time name of the device
	            // zone, appended after the formatted time.
	            String tzdfsf = TimeZone.getDefault().getDisplayName(false, 0);
	            // Values below 10^10 are taken as seconds, others as milliseconds
	            if (radioData.getStartDateTime().longValue() < 10000000000L) {
	              postedDateString = Utilities.getFormattedDateFromTimestamp(radioData.getStartDateTime().longValue() * 1000L, "yyyy-MM-dd HH:mm:ss") + " " + tzdfsf;
	            }
	            else {
	              postedDateString = Utilities.getFormattedDateFromTimestamp(radioData.getStartDateTime().longValue(), "yyyy-MM-dd HH:mm:ss") + " " + tzdfsf;
	            }

	          }

	          this.tvMarkerDetailDate.setText(getString(R.string.marker_detail_start_date, new Object[] { postedDateString }));
	          if (description != null) {
	            this.tvMarkerDetailDescription.setText(Utilities.stripHtml(description));
	          }
	          else {
	            this.tvMarkerDetailDescription.setText("");
	          }

	          if (icon != 0) {
	            this.ivMarkerDetailIcon.setImageResource(icon);
	          }
	          else {
	            this.ivMarkerDetailIcon.setImageResource(MapUtilities.getIconImageByClusterType(clusterType));
	          }

	        }
	        else
	        {
	          IncidentTypeMarkerData markerData = (IncidentTypeMarkerData)gson.fromJson(data, IncidentTypeMarkerData.class);

	          // When the caller passes no type, the title comes from the payload's event type and
	          // is used for both the spoken prefix and the panel heading.
	          if (incidentType == null) {
	            title = MapUtilities.mappingIncidentEventType(this, markerData.getEventType());
	          }

	          // The incident's ID is kept as the alert ID, so a null ID leaves the alert without
	          // one.
	          thoroughfare = markerData.getID();

	          String description = markerData.getDescription();






	          AudioAlertElement alert = new AudioAlertElement();
	          if ((!TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) || (title == null))
	          {
	            alert.setDescription(description);
	          }
	          else
	          {
	            alert.setDescription(title + " " + description);
	          }

	          if (thoroughfare != null) {
	            alert.setAlertID(thoroughfare);
	          }


	          if ((description != null) && (title != null))
	          {

	            if (isPlayButtonAvailableByLayerId(clusterType)) {
	              this.tvMarkerDetailStop.setTag(alert);
	              this.tvMarkerDetailStop.setText(getString(R.string.play));
	              this.tvMarkerDetailNext.setVisibility(View.GONE);
	              this.tvMarkerDetailPause.setVisibility(View.GONE);
	              this.llMarkerDetailAudioPanel.setVisibility(View.VISIBLE);
	            }
	            else {
	              this.llMarkerDetailAudioPanel.setVisibility(View.GONE);
	            }
	          }

	          String postedDateString = "";
	          if ((markerData.getStartDate() != null) && (markerData.getStartDate().longValue() != 0L)) {
	            postedDateString = "";
	            String tzdfsf = TimeZone.getDefault().getDisplayName(false, 0);


	            // Same seconds-or-milliseconds rule as the radio branch. A start value of
	            // 5,000,000,000 is below the limit, so it is treated as seconds and becomes
	            // 5,000,000,000,000 ms before formatting.
	            if (markerData.getStartDate().longValue() < 10000000000L) {
	              postedDateString = Utilities.getFormattedDateFromTimestamp(markerData.getStartDate().longValue() * 1000L, "yyyy-MM-dd HH:mm:ss") + " " + tzdfsf;
	            }
	            else {
	              postedDateString = Utilities.getFormattedDateFromTimestamp(markerData.getStartDate().longValue(), "yyyy-MM-dd HH:mm:ss") + " " + tzdfsf;
	            }

	          }

	          this.tvMarkerDetailDate.setText(getString(R.string.marker_detail_start_date, new Object[] { postedDateString }));
	          if (description != null) {
	            this.tvMarkerDetailDescription.setText(Utilities.stripHtml(description));
	          }
	          else {
	            this.tvMarkerDetailDescription.setText("");
	          }

	          // An explicit icon wins. Otherwise cluster type 4 picks an icon by the incident's
	          // event type, and other types fall back to the generic per-cluster icon.
	          if (icon != 0) {
	            this.ivMarkerDetailIcon.setImageResource(icon);
	          }
	          else if (clusterType == 4) {
	            this.ivMarkerDetailIcon.setImageResource(MapUtilities.getIncidentIconImage(this, markerData.getEventType()));
	          }
	          else {
	            this.ivMarkerDetailIcon.setImageResource(MapUtilities.getIconImageByClusterType(clusterType));
	          }
	        } }
	      else { this.tvMarkerDetailDate.setText(getString(R.string.start_date));
	        this.tvMarkerDetailDescription.setText(getString(R.string.no_data_available_for_marker));
	        if (icon != 0) {
	          this.ivMarkerDetailIcon.setImageResource(icon);
	        }
	        else {
	          this.ivMarkerDetailIcon.setImageResource(MapUtilities.getIconImageByClusterType(clusterType));
	        }
	      }

	      this.tvMarkerDetailTitle.setText(title);
	    } catch (Exception e) {
	      e.printStackTrace();
	    }

	    this.rlMarkerDetail.setVisibility(View.VISIBLE);

	    disableAccessibilityForPopUpOrSlideUp();
	  }

	  /**
	   * Configures clustering, map type, style and controls, then installs listeners, the tile
	   * overlays, managers and location tracking in a fixed order. It does nothing until `mapView`
	   * exists.
	   */
	  private void setUpMapIfNeeded() {
	    if (this.mapView != null) {
	      final ConfigTheme configTheme = MyApplication.getInstance().configTheme;
	      // Themed clusters need all three colours (background, foreground, text). If the theme or
	      // any one colour is missing, default clustering is used.
	      if ((configTheme == null) || (configTheme.getColor().getMapMarkerClusterBackgroundColor() == null) || (configTheme.getColor().getMapMarkerClusterForegroundColor() == null) || (configTheme.getColor().getMapMarkerClusterTextColor() == null))
	      {
	        this.clusteringSettings = new ClusteringSettings();
	      } else {
	        if (this.clusterOptionsProvider == null) {
	          this.clusterOptionsProvider = new ClusterOptionsProvider()
	          {
	            @Override
	            public ClusterOptions getClusterOptions(List<Marker> markers)
	            {
	              // The theme is read again on every clustering pass, so if the colours later
	              // become unavailable this falls back to the default cluster look instead of
	              // using stale values.
	              ConfigTheme configTheme = MyApplication.getInstance().configTheme;
	              if ((configTheme == null) || (configTheme.getColor().getMapMarkerClusterBackgroundColor() == null) || (configTheme.getColor().getMapMarkerClusterForegroundColor() == null) || (configTheme.getColor().getMapMarkerClusterTextColor() == null))
	              {

	                return new ClusterOptions();
	              }
	              LayoutInflater vi = (LayoutInflater)MainActivity.this.getApplicationContext().getSystemService("layout_inflater");
	              View clusterView = vi.inflate(R.layout.layout_customize_cluster, null, false);

	              ImageView clusterIcon = (ImageView)clusterView.findViewById(R.id.iv_cluster_background);
	              TextView clusterCount = (TextView)clusterView.findViewById(R.id.tv_cluster_size);

	              String foreground = configTheme.getColor().getMapMarkerClusterForegroundColor();
	              String background = configTheme.getColor().getMapMarkerClusterBackgroundColor();
	              String text = configTheme.getColor().getMapMarkerClusterTextColor();


	              // The foreground colour tints the whole cluster view, the background colour
	              // filters the circle image, and the text colour applies to the count.
	              clusterView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foreground)));
	              clusterIcon.setColorFilter(Color.parseColor(background));
	              clusterCount.setTextColor(Color.parseColor(text));

	              // The label is the number of markers in this cluster; 12 grouped markers show
	              // "12".
	              clusterCount.setText(String.valueOf(markers.size()));

	              // The inflated view is rendered to a bitmap, because a cluster marker takes an
	              // image descriptor rather than a live view.
	              Bitmap icon = MainActivity.loadBitmapFromView(clusterView);

	              return new ClusterOptions().icon(BitmapDescriptorFactory.fromBitmap(icon));
	            }
	          };
	        }

	        this.clusteringSettings = new ClusteringSettings().clusterOptionsProvider(this.clusterOptionsProvider);
	      }
	      // Markers within 86 units of each other group into one cluster, and markers are added as
	      // they come into view rather than all at once.
	      this.clusteringSettings.clusterSize(86.0D);
	      this.clusteringSettings.addMarkersDynamically(true);
	      this.mapView.setClustering(this.clusteringSettings);

	      // 1 is the normal map type
	      this.mapView.setMapType(1);
	      if (Utilities.isDarkMode())
	        this.mapView.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.night_mode_map_style));
	      this.mapView.getUiSettings().setZoomControlsEnabled(false);

	      // Listeners and the compass come before the camera move and the overlays, and managers
	      // and location tracking start only after every overlay is in place.
	      setupMapListeners();

	      setupCompass();

	      moveToDefaultLocation();

	      setupTrafficTile();

	      setupRoadConditionTile();

	      setupMilePostTile();

	      setupPAMilePostTile();

	      setupSnowPlowTileOverlay();

	      setupWeatherRadarTile();

	      setupTrackMyPlowHistoryTile();

	      initStaticLocationMarker();

	      initFeatureListeners();
	      addFeatureListeners();

	      startManagers();



	      startLocationManager();

	      initLocateMeButton();
	    }
	  }

	  /**
	   * Opens the system app-details screen for this package, the only place a permission can be
	   * granted once the in-app request is no longer offered.
	   */
	  private void gotoAppPermissionSetting() {
	    Intent i = new Intent();
	    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
	    i.setData(Uri.fromParts("package", getPackageName(), null));

	    startActivity(i);
	  }

	  @Override
	  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	  {
	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    // 9000 is the code used by `requestLocationPermission`. Tracking starts only when the
	    // first result is 0 (granted); a denial or an empty result does nothing.
	    if (requestCode == 9000)
	      if ((grantResults.length > 0) && (grantResults[0] == 0))
	        startLocationManager();
	  }

	  /**
	   * Behind the `enable_feature_map_pan_refresh` flag, tracks camera moves. It schedules a
	   * debounced refresh once the zoom is at least `pan_zoom_level` and the view has both left
	   * the stored bounds and moved `pan_distance_meters` from the last refresh point.
	   */
	  private void mapPanAndRefreshHandling()
	  {
	    if (!TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
	      return;
	    }

	    if (this.mapPanRefreshHandler == null) {
	      this.mapPanRefreshHandler = new Handler();
	    }

	    if (this.mapPanRefreshRunnable == null) {
	      // Built once and reused, so `removeCallbacks` below can cancel a refresh that is still
	      // pending.
	      this.mapPanRefreshRunnable = new Runnable()
	      {
	        @Override
	        public void run()
	        {
	          if ((MainActivity.this.movingProgressHandler != null) && (MainActivity.this.movingProgressRunnable != null)) {
	            MainActivity.this.movingProgressHandler.removeCallbacks(MainActivity.this.movingProgressRunnable);
	            // Pushes the progress-bar timeout back by `moving_progress_timeout_secs`, 10 s by
	            // default, that is 10000 ms.
	            MainActivity.this.movingProgressHandler.postDelayed(MainActivity.this.movingProgressRunnable, TAConfigurations.getInt("moving_progress_timeout_secs", 10) * 1000);
	          }


	          if (MainActivity.this.lpiMovingProgress != null) {
	            MainActivity.this.lpiMovingProgress.setVisibility(View.VISIBLE);
	          }

	          // The flag is checked again at run time, so turning the feature off between
	          // scheduling and firing suppresses the refresh.
	          if (TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false)) {
	            MainActivity.this.immediatelyRefresh();
	          }
	          else
	          {
	            String appIdentifier = TAConfigurations.getString("app_identifier", "");
	            if (appIdentifier.equalsIgnoreCase("fl511")) {
	              return;
	            }
	          }
	        }
	      };
	    }

	    int pan_zoom_level = TAConfigurations.getInt("pan_zoom_level", 8);
	    long pan_distance_meters = TAConfigurations.getLong("pan_distance_meters", 10000L);


	    Logger.d("pan", "panZoomLevel:" + pan_zoom_level + ", map zoom:" + this.mapView
	      .getCameraPosition().zoom);


	    // Below the zoom threshold (8 by default) neither the bounds nor the refresh state change.
	    if (this.mapView.getCameraPosition().zoom >= pan_zoom_level)
	    {
	      boolean toRefresh = false;

	      if (this.mapPanAndRefreshTarget == null)
	      {
	        toRefresh = true;
	      }
	      else {
	        LatLngBounds outer = CurrentMapObjects.getInstance().getLatLngBounds();
	        LatLngBounds inner = this.mapView.getProjection().getVisibleRegion().latLngBounds;

	        // Only refresh when the view left the cached bounds and moved far enough
	        if (!isInside(outer, inner)) {
	          // Moving 12 km from the last refresh point passes the default 10000 m limit and
	          // refreshes; moving 5 km does not, even outside the stored bounds.
	          double distance = Utilities.getDistance(this.mapPanAndRefreshTarget, this.mapView.getCameraPosition().target);

	          if (distance >= pan_distance_meters) {
	            toRefresh = true;
	          }

	          Logger.d("pan", "distance:" + distance + ", pan_distance_meters:" + pan_distance_meters);
	        }
	      }



	      // Bounds and tile coordinates are stored on every qualifying move, even without a
	      // refresh, so the next inside test compares against the latest visible region.
	      LatLngBounds latLngBounds = this.mapView.getProjection().getVisibleRegion().latLngBounds;
	      CurrentMapObjects.getInstance().setLatLngBounds(latLngBounds);


	      if (this.mapView != null) {
	        LatLng latLng = this.mapView.getCameraPosition().target;
	        // The camera target and truncated integer zoom are turned into tile coordinates, for
	        // example zoom 11.7 becomes 11.
	        XYZCoordinate xyzCoordinate = Utilities.mappingXYCoordinates(latLng.latitude, latLng.longitude, (int)this.mapView.getCameraPosition().zoom);

	        CurrentMapObjects.getInstance().setXYZCoordinate(xyzCoordinate);
	      }

	      if (toRefresh)
	      {
	        // Cancelling before posting collapses a burst of pans into one refresh,
	        // `pan_request_waiting_secs` (2 s by default) after the last qualifying pan.
	        this.mapPanRefreshHandler.removeCallbacks(this.mapPanRefreshRunnable);
	        this.mapPanRefreshHandler.postDelayed(this.mapPanRefreshRunnable, TAConfigurations.getInt("pan_request_waiting_secs", 2) * 1000);

	        this.mapPanAndRefreshTarget = this.mapView.getCameraPosition().target;
	      }
	    }
	  }

	  /**
	   * True only when both bounds exist and every edge of `inner` lies within `outer`. A null
	   * argument returns false, which the caller treats as having left the area. For example,
	   * outer NE (40,-75) SW (39,-76) contains inner NE (39.8,-75.2) SW (39.2,-75.8).
	   */
	  private boolean isInside(LatLngBounds outer, LatLngBounds inner)
	  {
	    return (outer != null) && (inner != null) && (inner.northeast.latitude <= outer.northeast.latitude) && (inner.northeast.longitude <= outer.northeast.longitude) && (inner.southwest.latitude >= outer.southwest.latitude) && (inner.southwest.longitude >= outer.southwest.longitude);
	  }

	  /**
	   * Starts tracking at once if fine location is granted. Otherwise it chooses between showing
	   * a rationale, making a first direct request, and pointing to settings once an explanation
	   * has already been given.
	   */
	  private void requestLocationPermission()
	  {
	    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0)
	    {

	      // When the system says a rationale should be shown, a dialog that cannot be dismissed
	      // explains why. Its OK button issues the request with code 9000.
	      if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION"))
	      {

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(getString(R.string.request_fine_location_explanation))
	                .setCancelable(false)
	                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener()
	                {
	                  @Override
	                  public void onClick(DialogInterface dialog, int id)
	                  {
	                    ActivityCompat.requestPermissions(MainActivity.this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 9000);
	                  }
	                });
	        AlertDialog alert = builder.create();
	        alert.show();

	        // Records that the explanation was shown, so a later call with no rationale offered
	        // takes the settings branch instead of requesting again.
	        MyApplication.getInstance().setShowedPermissionExplanation(true);

	      }
	      else if (!MyApplication.getInstance().isShowedPermissionExplanation())
	      {

	        // The first ever request goes straight to the system prompt, without an explanation
	        // dialog.
	        ActivityCompat.requestPermissions(this, new String[] { "android.permission.ACCESS_FINE_LOCATION" }, 9000);


	      }
	      else
	      {
	        // With the explanation already shown and no rationale offered, the dialog offers the
	        // settings screen; Cancel just closes it.
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(getString(R.string.request_fine_location_confirmation))
	                .setCancelable(false)
	                .setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener()
	                {
	                  @Override
	                  public void onClick(DialogInterface dialog, int id)
	                  {
	                    MainActivity.this.gotoAppPermissionSetting();
	                  }
	                }).setNegativeButton(getString(R.string.cancel), null);

	        AlertDialog alert = builder.create();
	        alert.show();
	      }
	    }
	    else
	      startLocationManager();
	  }
	}
