/*
 * Builds the rows of the map layer list for several optional layers: forecasted driving, closure
 * polylines, winter road zones, evacuation routes, curve speed, traffic speed and mileposts. Each
 * add method does nothing unless its enable_feature_* flag in TAConfigurations is true. When
 * enabled, it inflates the shared item_layer row and takes the icon, title and tag from the
 * DetailLayer, falling back to built-in defaults. It then styles the text, tints the switch, hands
 * the switch to initToggleLayerButton with a preference key, and routes row taps to
 * toggleLayerButton. The forecasted driving row also shows eight mode cells whose selection is
 * kept in previousTag and the "forecasted_driving_tag" setting. Rows are appended with addView, so
 * the order of the add calls sets the order on screen.
 */
package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.DetailLayer;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class MainActivity extends BaseActivity
		implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {


	/*
	 **********************************************************************
	 *
	 *  MEMBER VARIABLES
	 */
	private LinearLayout llLayers;
	/**
	 * Reassigned every time the forecasted driving row is built, so it always refers to the switch
	 * of the most recently inflated row.
	 */
	private SwitchCompat forecastedDrivingToggleButton;
	/**
	 * Block of forecasted mode cells inside item_layer; only addForecastedDrivingLayer makes it
	 * visible, and the other rows leave it as the layout sets it.
	 */
	private ConstraintLayout forecastedModes;
	/**
	 * The eight clickable mode cells; the shared listener tells them apart only by their view tag,
	 * so each must carry a non-null tag.
	 */
	private RelativeLayout rlForcasteOne, rlForcasteTwo, rlForcasteThree, rlForcasteFour, rlForcasteFive, rlForcasteSix, rlForcasteSeven, rlForcasteEight;
	private TextView tvForcasteOne, tvForcasteTwo, tvForcasteThree, tvForcasteFour, tvForcasteFive, tvForcasteSix, tvForcasteSeven, tvForcasteEight;
	/**
	 * One listener instance shared by all eight mode cells.
	 */
	private View.OnClickListener forecasteClickListener;
	/**
	 * Tag of the selected mode, or "-1" for none; it must be non-null before any cell is tapped,
	 * because the listener calls equalsIgnoreCase on it.
	 */
	private String previousTag;

	/**
	 * Switches of the simpler layer rows; the row click handlers read these fields when clicked,
	 * not when created, so they act on the switch from the latest build.
	 */
	private SwitchCompat
			closurePolylineToggleButton,
			winterRoadZoneToggleButton,
			evacuationRoutesToggleButton,
			curveSpeedToggleButton,
			milepostToggleButton,
			trafficSpeedToggleButton;


	/**
	 * Adds the forecasted driving row. defaultText must be a color string Color.parseColor
	 * accepts, defaultFont names a .ttf file under assets/fonts, fontSize is in sp, and l may be
	 * null, in which case only built-in defaults are used.
	 */
	private void addForecastedDrivingLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers){
		if (TAConfigurations.getBoolean("enable_feature_forcasteddriving", false)){
			// Inflated with no parent, so the row is not attached until addView at the end, and
			// the root's layout_* attributes from the XML are not applied.
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			// All rows use the same switch id; the reference is kept in a field so the row's click
			// handler can reach it later.
			forecastedDrivingToggleButton = layerView.findViewById(R.id.sw_layer_toggle);
			forecastedModes = layerView.findViewById(R.id.cl_forecasted_modes);
			// The mode cells and labels are looked up inside this row only, so they belong to the
			// newest forecasted driving row.
			rlForcasteOne = layerView.findViewById(R.id.rl_forecasted_one);
			rlForcasteTwo = layerView.findViewById(R.id.rl_forecasted_two);
			rlForcasteThree = layerView.findViewById(R.id.rl_forecasted_three);
			rlForcasteFour = layerView.findViewById(R.id.rl_forecasted_four);
			rlForcasteFive = layerView.findViewById(R.id.rl_forecasted_five);
			rlForcasteSix = layerView.findViewById(R.id.rl_forecasted_six);
			rlForcasteSeven = layerView.findViewById(R.id.rl_forecasted_seven);
			rlForcasteEight = layerView.findViewById(R.id.rl_forecasted_eight);

			tvForcasteOne = layerView.findViewById(R.id.tv_forecasted_one);
			tvForcasteTwo = layerView.findViewById(R.id.tv_forecasted_two);
			tvForcasteThree = layerView.findViewById(R.id.tv_forecasted_three);
			tvForcasteFour = layerView.findViewById(R.id.tv_forecasted_four);
			tvForcasteFive = layerView.findViewById(R.id.tv_forecasted_five);
			tvForcasteSix = layerView.findViewById(R.id.tv_forecasted_six);
			tvForcasteSeven = layerView.findViewById(R.id.tv_forecasted_seven);
			tvForcasteEight = layerView.findViewById(R.id.tv_forecasted_eight);

			// Tapping the selected mode again clears the selection ("-1")
			forecasteClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Example: with previousTag "3", tapping the cell tagged "3" stores "-1", and
					// tapping the cell tagged "5" afterwards stores "5"; the comparison ignores
					// case.
					String actv = v.getTag().toString();
					if (previousTag.equalsIgnoreCase(actv)){
						previousTag = "-1";
						// The field and the stored setting are always written together, so they
						// hold the same value when the refresh runs.
						TAConfigurations.setString("forecasted_driving_tag", "-1");
					} else {
						TAConfigurations.setString("forecasted_driving_tag", "" + actv);
						previousTag = actv;
					}
					// Runs after both selecting and clearing, so cell backgrounds follow every
					// change.
					refreshForcasteDrivingBg();

				}
			};


			// Every cell gets the same listener, so adding a cell only needs a distinct tag and
			// this call.
			rlForcasteOne.setOnClickListener(forecasteClickListener);
			rlForcasteTwo.setOnClickListener(forecasteClickListener);
			rlForcasteThree.setOnClickListener(forecasteClickListener);
			rlForcasteFour.setOnClickListener(forecasteClickListener);
			rlForcasteFive.setOnClickListener(forecasteClickListener);
			rlForcasteSix.setOnClickListener(forecasteClickListener);
			rlForcasteSeven.setOnClickListener(forecasteClickListener);
			rlForcasteEight.setOnClickListener(forecasteClickListener);



			// Set explicitly because the shared row layout is also used by layers that have no
			// mode cells.
			forecastedModes.setVisibility(ConstraintLayout.VISIBLE);

			// The config icon is used only when Utilities.titleIconMapping knows its key; a null
			// layer, a null icon or an unknown key all fall back to the built-in drawable.
			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				layerIcon.setImageResource(R.drawable.ic_layer_forecasteddriving);
			}

			// The configured title is shown only in the default language; in any other language
			// the string resource is used, so Android's localized resources apply.
			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.forecastdriving_pop_up_title);
			}
			// The row tag is the config layer id when present, otherwise the fixed key, so code
			// that finds rows by tag sees the config id first.
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("forcasteddriving");
			}
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
			// would stop the row from being built.
			layerText.setTextColor(Color.parseColor(defaultText));
			// The font path is built from the name, for example "Name" becomes "fonts/Name.ttf",
			// and the text is drawn bold.
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			// The switch always gets the fixed key, even when the row tag came from configuration,
			// so the switch can be identified the same way in every setup.
			forecastedDrivingToggleButton.setTag("forcasteddriving");
			forecastedDrivingToggleButton.setThumbTintList(thumbintlist);
			forecastedDrivingToggleButton.setTrackTintList(tracktintlsit);

			// The initial default is itself configurable through
			// "layer_forcasteddriving_toggle_default" and is true when that setting is absent.
			initToggleLayerButton(forecastedDrivingToggleButton, "layer_forcasteddriving_toggle", TAConfigurations.getBoolean("layer_forcasteddriving_toggle_default", true));

			// A tap anywhere on the row goes to toggleLayerButton with the row, the current switch
			// field and the preference key.
			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, forecastedDrivingToggleButton, "layer_forcasteddriving_toggle");
				}
			});
			// With group selection the row goes into the group's container, otherwise into the main list
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}



	/**
	 * Adds the closure polyline row using the same steps as the forecasted driving row, minus the
	 * mode cells; its fallbacks are ic_layer_closure, closures_layer_name and the tag
	 * "closures_polyline".
	 */
	private void addClosurePolylineLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers) {
		// Off unless configured; when false, closurePolylineToggleButton keeps whatever value it
		// had before.
		if (TAConfigurations.getBoolean("enable_feature_closures_polyline", false)) {
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			closurePolylineToggleButton = layerView.findViewById(R.id.sw_layer_toggle);


			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				layerIcon.setImageResource(R.drawable.ic_layer_closure);
			}

			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.closures_layer_name);
			}
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("closures_polyline");
			}
			layerText.setTextColor(Color.parseColor(defaultText));
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			// The switch tag stays "closures_polyline" even when the row tag is a config layer id.
			closurePolylineToggleButton.setTag("closures_polyline");
			closurePolylineToggleButton.setThumbTintList(thumbintlist);
			closurePolylineToggleButton.setTrackTintList(tracktintlsit);

			// The preference key and its configurable default, true when unset, are both passed to
			// initToggleLayerButton.
			initToggleLayerButton(closurePolylineToggleButton, "layer_closures_polyline_toggle", TAConfigurations.getBoolean("layer_closures_polyline_toggle_default", true));

			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, closurePolylineToggleButton, "layer_closures_polyline_toggle");
				}
			});
			// The passed container is used only with group selection on; otherwise the row goes
			// into the main list field.
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}

	/**
	 * Adds the winter road zone row; its fallbacks are ic_layer_ice_road,
	 * winter_road_zone_layer_name and the tag "winterroadzone".
	 */
	private void addWinterRoadZoneLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers) {
		// Nothing is inflated unless "enable_feature_winterroadzone" is true.
		if (TAConfigurations.getBoolean("enable_feature_winterroadzone", false)) {
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			winterRoadZoneToggleButton = layerView.findViewById(R.id.sw_layer_toggle);


			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				layerIcon.setImageResource(R.drawable.ic_layer_ice_road);
			}

			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.winter_road_zone_layer_name);
			}
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("winterroadzone");
			}
			layerText.setTextColor(Color.parseColor(defaultText));
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			winterRoadZoneToggleButton.setTag("winterroadzone");
			winterRoadZoneToggleButton.setThumbTintList(thumbintlist);
			winterRoadZoneToggleButton.setTrackTintList(tracktintlsit);

			// Uses the key "layer_winterroadzone_toggle"; the row click handler below must pass
			// the same key so both read and write one preference.
			initToggleLayerButton(winterRoadZoneToggleButton, "layer_winterroadzone_toggle", TAConfigurations.getBoolean("layer_winterroadzone_toggle_default", true));
			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, winterRoadZoneToggleButton, "layer_winterroadzone_toggle");
				}
			});
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}

	/**
	 * Adds the evacuation routes row; its fallbacks are ic_evacuation_routes,
	 * evacuation_routes_layer_name and the tag "evacuationroutes".
	 */
	private void addEvacuationRoutesLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers) {
		// Off by default; the flag defaults to false when it is not configured.
		if (TAConfigurations.getBoolean("enable_feature_evacuationroutes", false)) {
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			evacuationRoutesToggleButton = layerView.findViewById(R.id.sw_layer_toggle);


			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				layerIcon.setImageResource(R.drawable.ic_evacuation_routes);
			}

			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.evacuation_routes_layer_name);
			}
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("evacuationroutes");
			}
			layerText.setTextColor(Color.parseColor(defaultText));
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			evacuationRoutesToggleButton.setTag("evacuationroutes");
			evacuationRoutesToggleButton.setThumbTintList(thumbintlist);
			evacuationRoutesToggleButton.setTrackTintList(tracktintlsit);

			// The default state comes from "layer_evacuationroutes_toggle_default", which is true
			// when unset.
			initToggleLayerButton(evacuationRoutesToggleButton, "layer_evacuationroutes_toggle", TAConfigurations.getBoolean("layer_evacuationroutes_toggle_default", true));

			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, evacuationRoutesToggleButton, "layer_evacuationroutes_toggle");
				}
			});
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}

	/**
	 * Adds the curve speed row; its fallbacks are ic_layer_curvespeed, curvespeed_layer_name and
	 * the tag "curvespeed".
	 */
	private void addCurveSpeedLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers) {
		// Nothing is added unless "enable_feature_curvespeed" is true.
		if (TAConfigurations.getBoolean("enable_feature_curvespeed", false)) {
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			curveSpeedToggleButton = layerView.findViewById(R.id.sw_layer_toggle);


			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				layerIcon.setImageResource(R.drawable.ic_layer_curvespeed);
			}

			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.curvespeed_layer_name);
			}
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("curvespeed");
			}
			layerText.setTextColor(Color.parseColor(defaultText));
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			curveSpeedToggleButton.setTag("curvespeed");
			curveSpeedToggleButton.setThumbTintList(thumbintlist);
			curveSpeedToggleButton.setTrackTintList(tracktintlsit);

			// The switch is initialised with the key "layer_curvespeed_toggle", the same key the
			// row click handler passes.
			initToggleLayerButton(curveSpeedToggleButton, "layer_curvespeed_toggle", TAConfigurations.getBoolean("layer_curvespeed_toggle_default", true));
			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, curveSpeedToggleButton, "layer_curvespeed_toggle");
				}
			});
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}

	/**
	 * Adds the traffic speed row; its fallbacks are the curve speed drawable,
	 * traffic_speed_layer_name and the tag "traffic_speed".
	 */
	private void addTrafficSpeedLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers) {
		// Nothing is added unless "enable_feature_traffic_speed" is true.
		if (TAConfigurations.getBoolean("enable_feature_traffic_speed", false)) {
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			trafficSpeedToggleButton = layerView.findViewById(R.id.sw_layer_toggle);


			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				// Falls back to the same drawable as the curve speed row when no mapped icon is
				// configured.
				layerIcon.setImageResource(R.drawable.ic_layer_curvespeed);
			}

			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.traffic_speed_layer_name);
			}
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("traffic_speed");
			}
			layerText.setTextColor(Color.parseColor(defaultText));
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			trafficSpeedToggleButton.setTag("traffic_speed");
			trafficSpeedToggleButton.setThumbTintList(thumbintlist);
			trafficSpeedToggleButton.setTrackTintList(tracktintlsit);

			// Uses the key "layer_traffic_speed_toggle", the same key the row click handler passes
			// to toggleLayerButton.
			initToggleLayerButton(trafficSpeedToggleButton, "layer_traffic_speed_toggle", TAConfigurations.getBoolean("layer_traffic_speed_toggle_default", true));

			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, trafficSpeedToggleButton, "layer_traffic_speed_toggle");
				}
			});
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}

	/**
	 * Adds the milepost row; its fallbacks are ic_layer_milepost, milepost_layer_name and the tag
	 * "milepost".
	 */
	private void addMilePostLayer(String defaultText, String defaultFont, int fontSize, ColorStateList thumbintlist, ColorStateList tracktintlsit, DetailLayer l, LinearLayout llLayers) {
		// Nothing is added unless "enable_feature_milepost" is true.
		if (TAConfigurations.getBoolean("enable_feature_milepost", false)) {
			final View layerView = LayoutInflater.from(this).inflate(R.layout.item_layer, null);
			ImageView layerIcon = layerView.findViewById(R.id.iv_layer_type);
			TextView layerText = layerView.findViewById(R.id.tv_layer_name);
			milepostToggleButton = layerView.findViewById(R.id.sw_layer_toggle);


			if (l != null && l.getLayerIcon() != null
					&& Utilities.titleIconMapping.containsKey(l.getLayerIcon())) {
				layerIcon.setImageResource(Utilities.titleIconMapping.get(l.getLayerIcon()));
			} else {
				layerIcon.setImageResource(R.drawable.ic_layer_milepost);
			}

			if (l != null && l.getLayerTitle() != null && Utilities.isCurrentLanguageDefault()) {
				layerText.setText(l.getLayerTitle());
			} else {
				layerText.setText(R.string.milepost_layer_name);
			}
			if (l != null && l.getLayerId() != null) {
				layerView.setTag(l.getLayerId());
			} else {
				layerView.setTag("milepost");
			}
			layerText.setTextColor(Color.parseColor(defaultText));
			layerText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + defaultFont + ".ttf"), Typeface.BOLD);
			layerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

			milepostToggleButton.setTag("milepost");
			milepostToggleButton.setThumbTintList(thumbintlist);
			milepostToggleButton.setTrackTintList(tracktintlsit);

			// Uses the key "layer_milepost_toggle" with a configurable default that is true when
			// unset.
			initToggleLayerButton(milepostToggleButton, "layer_milepost_toggle", TAConfigurations.getBoolean("layer_milepost_toggle_default", true));
			layerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleLayerButton(v, milepostToggleButton, "layer_milepost_toggle");
				}
			});
			// Like the other rows, this one is appended to the end of whichever container is
			// chosen, so it appears after the rows added before it.
			if (TAConfigurations.getBoolean("allow_multiple_group_selection", false))
				llLayers.addView(layerView);
			else
				this.llLayers.addView(layerView);
		}
	}

}
