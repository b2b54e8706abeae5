/*
 * Turns each new device fix into spoken alerts for road restrictions, truck parking, truck and
 * public rest areas, snow plows and weather alerts held in the shared CurrentServerResponses
 * cache. Each check copies its cached list under that list's lock and measures the distance from
 * the fix to every item. When an item is inside a speed-dependent radius, and usually ahead of the
 * direction of travel, the check builds an AudioAlertElement and passes it to speakOut. Heading is
 * the bearing from a stored earlier fix to the current one, so the first call for each stored fix
 * only records it. Played flags live on the cached items themselves and are cleared again by
 * elapsed time or by distance, so an item is not announced on every fix. The parking and both
 * rest-area checks share one stored fix, so each measures heading from whatever fix the last of
 * them saved.
 */
package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Restriction;
import com.zenneren.mobile.ta.android.json.Snowplow;
import com.zenneren.mobile.ta.android.json.TruckParking;
import com.zenneren.mobile.ta.android.json.TruckRest;
import com.zenneren.mobile.ta.android.json.WeatherAlert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
		implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

	/**
	 * Earlier fix read and overwritten by the truck parking, truck rest area and public rest area
	 * checks; it stays null until the first of them runs.
	 */
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForTruckRestArea = null;
	/**
	 * Earlier fix for the weather alert check; null until that check first runs.
	 */
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherAlert = null;
	/**
	 * Earlier fix for the restriction check, used to derive the direction of travel.
	 */
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherRestriction = null;

	/**
	 * Speaks a restriction only when its event subtype appears in the current line code, it is
	 * inside the inside radius and it lies ahead; with a null or empty line code nothing is
	 * spoken, but played flags still expire.
	 */
	public void checkAndPlayWeatherRestriction(android.location.Location fusedLocation, String LineCodeCurrent) {

		this.getTruckRestAreaOutsideRadius();
		com.zenneren.mobile.ta.android.json.Location currlocation = new com.zenneren.mobile.ta.android.json.Location();
		currlocation.setLat(fusedLocation.getLatitude());
		currlocation.setLng(fusedLocation.getLongitude());

		// Seconds after which a played restriction may be spoken again; the default is 300.
		int repeatAfterSec = TAConfigurations.getInt("weatherrestriction_repeat_after_sec", 300);

		// With no earlier point there is no heading to compare against, so the first call only
		// stores the fix.
		if (preCheckedLocationForWeatherRestriction == null) {
			preCheckedLocationForWeatherRestriction = currlocation;
			return;
		}

		// Below 4.1 m/s, about 14.8 km/h, nothing is checked and the stored fix is kept, so the
		// next heading is measured from the last fix taken at speed.
		if (fusedLocation.getSpeed() < 4.1) {
			return;
		}

		// Direction of travel is the bearing from the stored fix to this one; the stored fix is
		// then advanced.
		double Bearing = Utilities.bearingTo(preCheckedLocationForWeatherRestriction, currlocation);
		preCheckedLocationForWeatherRestriction = currlocation;

		ArrayList<Restriction> restrictions = new ArrayList<>();
		// The copy is made under the cached list's lock, so the loop and speakOut run without
		// holding it; the copy holds the same objects, so played flags set below persist in the
		// cache.
		synchronized (CurrentServerResponses.getInstance().getRestrictions()) {
			restrictions.addAll(CurrentServerResponses.getInstance().getRestrictions());
		}
		AudioAlertElement lastAudioAlertElement = null;
		long currentTimestamp = System.currentTimeMillis() / 1000L;
		for (Restriction alert1 : restrictions) {
			double distance = Utilities.getDistance(currlocation, alert1.getLatitude(), alert1.getLongitude());
			// Only unplayed items can be spoken; played items are only checked for expiry, so an
			// item re-armed on this call waits for the next call.
			if (!alert1.isPlayed()) {
				// Get inside
				if (distance <= getTruckRestAreaInsideRadius(fusedLocation.getSpeed(), true)) {

					double BearingAtPOILocation = Utilities.bearingTo(currlocation.getLat(), currlocation.getLng(),
							alert1.getLatitude(), alert1.getLongitude());

					// Angle between heading and the bearing to the item, folded into 0..360 and
					// accepted within 60 degrees either side. Example: heading 10 with the item at
					// 350 gives |10-350+720| % 360 = 20, kept; with the item at 100 it gives 270,
					// skipped.
					double diff = Math.abs(Bearing - BearingAtPOILocation + 720) % 360;
					if (!(diff <= 60 || diff >= 300)) {
						continue;
					}

					// The subtype must be a substring of the lower-cased line code; the subtype
					// itself is not lower-cased, so it matches only when it is already lower case.
					// The description must also be non-null.
					if (alert1.getEventSubType() != null && !alert1.getEventSubType().isEmpty() && LineCodeCurrent != null && !LineCodeCurrent.isEmpty()
							&& LineCodeCurrent.toLowerCase().contains(alert1.getEventSubType()) && alert1.getDescription() != null) {
						lastAudioAlertElement = new AudioAlertElement();

						// When AnnounceIncidentWithType is on, which is the default, the mapped
						// event type name is spoken before the description.
						if(
								TAConfigurations.getBoolean("AnnounceIncidentWithType", true)
						){
							lastAudioAlertElement.setDescription(
									MapUtilities.mappingIncidentEventType(this,alert1.getEventType()) +
											" " + alert1.getDescription()
							);
						}else{
							lastAudioAlertElement.setDescription(alert1.getDescription());
						}

						lastAudioAlertElement.setAlertID(alert1.getID());
						lastAudioAlertElement.setClustergroup(107);

						speakOut(lastAudioAlertElement, false);

						// Timestamp in seconds that starts the repeat window.
						alert1.setPlayedTimestamp(currentTimestamp);
						alert1.setPlayed(true);
					}

					Logger.i("detect","detected setPlayed to true for incident id:" + alert1.getID() + ",PlayedTimestamp:" + alert1.getPlayedTimestamp());
				}

			}
			else if(alert1.isPlayed() && (currentTimestamp-alert1.getPlayedTimestamp()) > repeatAfterSec){
				// Re-arms once more than repeatAfterSec seconds have passed. With the default 300,
				// an item spoken at t=1000 becomes eligible on a call after t=1300.
				alert1.setPlayed(false);
			}

		}

		restrictions.clear();
	}

	/**
	 * Same flow as the restriction check, but every parking item inside the radius and ahead is
	 * spoken with fixed text and also reported through sendSensorData.
	 */
	public void checkAndPlayTruckParking(android.location.Location fusedLocation) {

		this.getTruckRestAreaOutsideRadius();
		com.zenneren.mobile.ta.android.json.Location currlocation = new com.zenneren.mobile.ta.android.json.Location();
		currlocation.setLat(fusedLocation.getLatitude());
		currlocation.setLng(fusedLocation.getLongitude());

		// Seconds before a played parking item may be spoken again; the default is 300.
		int repeatAfterSec = TAConfigurations.getInt("truckparking_repeat_after_sec", 300);

		if (preCheckedLocationForTruckRestArea == null) {
			preCheckedLocationForTruckRestArea = currlocation;
			return;
		}

		if (fusedLocation.getSpeed() < 4.1) {
			return;
		}

		double Bearing = Utilities.bearingTo(preCheckedLocationForTruckRestArea, currlocation);
		preCheckedLocationForTruckRestArea = currlocation;

		ArrayList<TruckParking> truckParkings = new ArrayList<>();
		synchronized (CurrentServerResponses.getInstance().getTruckParkings()) {
			truckParkings.addAll(CurrentServerResponses.getInstance().getTruckParkings());
		}
		AudioAlertElement lastAudioAlertElement = null;
		long currentTimestamp = System.currentTimeMillis() / 1000L;
		for (TruckParking alert1 : truckParkings) {
			double distance = Utilities.getDistance(currlocation, alert1.getLatitude(), alert1.getLongitude());
			if (!alert1.isPlayed()) {

				// Get inside
				if (distance <= getTruckRestAreaInsideRadius(fusedLocation.getSpeed(), true)) {

					double BearingAtPOILocation = Utilities.bearingTo(currlocation.getLat(), currlocation.getLng(),
							alert1.getLatitude(), alert1.getLongitude());

					double diff = Math.abs(Bearing - BearingAtPOILocation + 720) % 360;
					if (!(diff <= 60 || diff >= 300)) {
						continue;
					}

					// Fixed text with an empty alert id, so all parking items sound the same.
					lastAudioAlertElement = new AudioAlertElement();
					lastAudioAlertElement.setDescription("Truck Parking Ahead");
					lastAudioAlertElement.setAlertID("");
					lastAudioAlertElement.setClustergroup(15);

					speakOut(lastAudioAlertElement, false);

					alert1.setPlayedTimestamp(currentTimestamp);
					alert1.setPlayed(true);

					JSONObject jsonObj = new JSONObject();

					// Location payload for sendSensorData; a JSONException is rethrown unchecked
					// and ends the loop.
					try {
						jsonObj.put("FacilityNmae", alert1.getFacilityName());
						jsonObj.put("Latitude", alert1.getLatitude());
						jsonObj.put("Longitude", alert1.getLongitude());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}

					sendSensorData(jsonObj, "511 Event", "truckparking", "511WEB");

					Logger.i("detect","detected setPlayed to true PlayedTimestamp:" + alert1.getPlayedTimestamp());
				}
			}
			else if(alert1.isPlayed() && (currentTimestamp-alert1.getPlayedTimestamp()) > repeatAfterSec){
				// Re-arming here depends only on time, not on distance.
				alert1.setPlayed(false);
			}

		}

		truckParkings.clear();
	}

	/**
	 * Speaks open truck rest areas ahead. Unlike the time-based checks, a played item re-arms only
	 * once the fix is farther than the outside radius, so it speaks once per pass.
	 */
	public void checkAndPlayTruckRestArea(android.location.Location ldsdf) {

		// Outside radius, used below to re-arm played items.
		double inside = this.getTruckRestAreaOutsideRadius();
		com.zenneren.mobile.ta.android.json.Location currlocation = new com.zenneren.mobile.ta.android.json.Location();
		currlocation.setLat(ldsdf.getLatitude());
		currlocation.setLng(ldsdf.getLongitude());

		if (preCheckedLocationForTruckRestArea == null) {
			preCheckedLocationForTruckRestArea = currlocation;
			return;
		}

		if (ldsdf.getSpeed() < 4.1) {
			return;
		}

		double Bearing = Utilities.bearingTo(preCheckedLocationForTruckRestArea, currlocation);
		preCheckedLocationForTruckRestArea = currlocation;

		ArrayList<TruckRest> truckRests = new ArrayList<>();
		synchronized (CurrentServerResponses.getInstance().getTruckRests()) {
			truckRests.addAll(CurrentServerResponses.getInstance().getTruckRests());
		}
		AudioAlertElement lastAudioAlertElement = null;
		long currentTimestamp = System.currentTimeMillis() / 1000L;
		for (TruckRest alert1 : truckRests) {
			double distance = Utilities.getDistance(currlocation, alert1.getLatitude(), alert1.getLongitude());
			if (!alert1.isPlayed()) {

				boolean omniDirection = false;
				double alertDirection = 0;
				// Maps the item's direction text to a compass heading; north uses 360, which the
				// modulo below treats like 0. Missing or unrecognised text makes the item
				// omnidirectional, which is also passed into the radius calculation.
				if (alert1.getDirection() != null && !alert1.getDirection().isEmpty()) {
					String direction = alert1.getDirection().toLowerCase();
					if (isNorth(direction)) {//n
						alertDirection = 360;
					} else if (isEast(direction)) {//e
						alertDirection = 90;
					} else if (isSouth(direction)) {//s
						alertDirection = 180;
					} else if (isWest(direction)) {//w
						alertDirection = 270;
					} else {
						omniDirection = true;
					}
				} else {
					omniDirection = true;
				}

				// Get inside
				if (distance <= getTruckRestAreaInsideRadius(ldsdf.getSpeed(), omniDirection)) {

					double BearingAtPOILocation = Utilities.bearingTo(currlocation.getLat(), currlocation.getLng(),
							alert1.getLatitude(), alert1.getLongitude());

					double diff = Math.abs(Bearing - BearingAtPOILocation + 720) % 360;
					if (!(diff <= 60 || diff >= 300)) {
						continue;
					}

					if (!omniDirection) {
						// For directional items, the direction of travel must be within 90 degrees
						// of the item's direction. Example: heading 200 toward an east item (90)
						// gives |200-90+720| % 360 = 110, so it is skipped.
						double diff2 = Math.abs(Bearing - alertDirection + 720) % 360;
						if (!(diff2 <= 90 || diff2 >= 270)) {
							continue;
						}
					}

					// Only a status matching "open", either literally or as the localized string,
					// is spoken; a closed item stays unplayed and is checked again on the next
					// fix.
					if (alert1.getStatus() != null && (alert1.getStatus().equalsIgnoreCase("open") || alert1.getStatus().equalsIgnoreCase(getString(R.string.open)) )) {
						lastAudioAlertElement = new AudioAlertElement();
						lastAudioAlertElement.setDescription(getString(R.string.truck_rest_area_ahead));
						lastAudioAlertElement.setAlertID("");
						lastAudioAlertElement.setClustergroup(22);

						speakOut(lastAudioAlertElement, false);

						alert1.setPlayedTimestamp(currentTimestamp);
						alert1.setPlayed(true);

						Logger.i("detect","detected setPlayed to true PlayedTimestamp:" + alert1.getPlayedTimestamp());
					}
				}
			}
			else if(distance > inside){
				// Re-arms only after the fix leaves the outside radius.
				alert1.setPlayed(false);
			}

		}

		truckRests.clear();
	}

	/**
	 * Same as the truck rest area check, but it runs over the cached public rest areas with its
	 * own spoken text and cluster group.
	 */
	public void checkAndPlayPublicRestArea(android.location.Location ldsdf) {

		// Outside radius, used below to re-arm played public rest areas.
		double inside = this.getTruckRestAreaOutsideRadius();
		com.zenneren.mobile.ta.android.json.Location currlocation = new com.zenneren.mobile.ta.android.json.Location();
		currlocation.setLat(ldsdf.getLatitude());
		currlocation.setLng(ldsdf.getLongitude());

		if (preCheckedLocationForTruckRestArea == null) {
			preCheckedLocationForTruckRestArea = currlocation;
			return;
		}

		if (ldsdf.getSpeed() < 4.1) {
			return;
		}

		double Bearing = Utilities.bearingTo(preCheckedLocationForTruckRestArea, currlocation);
		preCheckedLocationForTruckRestArea = currlocation;

		ArrayList<TruckRest> publicRests = new ArrayList<>();
		synchronized (CurrentServerResponses.getInstance().getPublicRests()) {
			publicRests.addAll(CurrentServerResponses.getInstance().getPublicRests());
		}
		AudioAlertElement lastAudioAlertElement = null;
		long currentTimestamp = System.currentTimeMillis() / 1000L;
		for (TruckRest alert1 : publicRests) {
			double distance = Utilities.getDistance(currlocation, alert1.getLatitude(), alert1.getLongitude());
			if (!alert1.isPlayed()) {

				boolean omniDirection = false;
				double alertDirection = 0;
				if (alert1.getDirection() != null && !alert1.getDirection().isEmpty()) {
					String direction = alert1.getDirection().toLowerCase();
					if (isNorth(direction)) {//n
						alertDirection = 360;
					} else if (isEast(direction)) {//e
						alertDirection = 90;
					} else if (isSouth(direction)) {//s
						alertDirection = 180;
					} else if (isWest(direction)) {//w
						alertDirection = 270;
					} else {
						omniDirection = true;
					}
				} else {
					omniDirection = true;
				}

				// Get inside
				if (distance <= getTruckRestAreaInsideRadius(ldsdf.getSpeed(), omniDirection)) {

					double BearingAtPOILocation = Utilities.bearingTo(currlocation.getLat(), currlocation.getLng(),
							alert1.getLatitude(), alert1.getLongitude());

					double diff = Math.abs(Bearing - BearingAtPOILocation + 720) % 360;
					if (!(diff <= 60 || diff >= 300)) {
						continue;
					}

					if (!omniDirection) {
						double diff2 = Math.abs(Bearing - alertDirection + 720) % 360;
						if (!(diff2 <= 90 || diff2 >= 270)) {
							continue;
						}
					}

					if (alert1.getStatus() != null && (alert1.getStatus().equalsIgnoreCase("open") || alert1.getStatus().equalsIgnoreCase(getString(R.string.open)) )) {
						lastAudioAlertElement = new AudioAlertElement();
						lastAudioAlertElement.setDescription(getString(R.string.public_rest_area_ahead));
						lastAudioAlertElement.setAlertID("");
						lastAudioAlertElement.setClustergroup(26);

						speakOut(lastAudioAlertElement, false);

						alert1.setPlayedTimestamp(currentTimestamp);
						alert1.setPlayed(true);

						Logger.i("detect","detected setPlayed to true PlayedTimestamp:" + alert1.getPlayedTimestamp());
					}
				}
			}
			else if(distance > inside){
				// Re-arms only after the fix leaves the outside radius.
				alert1.setPlayed(false);
			}

		}

		publicRests.clear();
	}

	/**
	 * Seconds timestamp of the last snow plow announcement. One value covers all plows, and it
	 * starts at 0 so the first check is never muted.
	 */
	private long lastPlaySnowplowTimestamp = 0;

	/**
	 * Returns the mute period in seconds. Speed is converted from m/s to km/h to pick the low
	 * (<60), medium (<100) or high band, and that band's configured delay (default 5) is
	 * multiplied by 60. A null fix gives 0.
	 */
	private float getSnowplowCurrentMuteTime(android.location.Location fusedLocation){
		float muteTime=0;
		if(fusedLocation!=null) {
			float speed = fusedLocation.getSpeed() * 3.6f;

			if (speed < 60) {
				muteTime = TAConfigurations.getFloat("SnowPlowLowDelay", 5.0f);
			} else if (speed < 100) {
				muteTime = TAConfigurations.getFloat("SnowPlowMedDelay", 5.0f);
			} else {
				muteTime = TAConfigurations.getFloat("SnowPlowHighDelay", 5.0f);
			}
			muteTime *= 60;
		}

		return muteTime;
	}

	/**
	 * Picks the search radius using the same speed bands, with defaults 1000, 3000 and 5000.
	 * Example: 20 m/s is 72 km/h, which falls in the medium band, so the radius is 3000.
	 */
	private float getSnowplowCurrentCheckingDistance(android.location.Location fusedLocation){
		float checkingDistance = 0;
		if(fusedLocation!=null) {

			float speed = fusedLocation.getSpeed() * 3.6f;

			if (speed < 60) {
				checkingDistance = TAConfigurations.getFloat("SnowPlowLowRadius", 1000f);
			} else if (speed < 100) {
				checkingDistance = TAConfigurations.getFloat("SnowPlowMedRadius", 3000f);
			} else {
				checkingDistance = TAConfigurations.getFloat("SnowPlowHighRadius", 5000f);
			}
		}
		return checkingDistance;
	}

	/**
	 * Speaks at most one snow plow warning per mute period, for the first cached plow within the
	 * speed-based radius; no heading or played flag is involved.
	 */
	public void checkAndPlaySnowPlow(android.location.Location fusedLocation) {
		if(fusedLocation==null || fusedLocation.getSpeed() < 4.1f){
			return;
		}

		if(!TAConfigurations.getBoolean("enable_snowplow_alerts", true)){
			return;
		}

		long currTimestamp = System.currentTimeMillis() / 1000L;

		// Example: at 72 km/h with the default delay the mute period is 300 s, so a warning at
		// t=5000 blocks further warnings until t=5300.
		long muteTime = (long) getSnowplowCurrentMuteTime(fusedLocation);

		if(currTimestamp - lastPlaySnowplowTimestamp < muteTime) {
			return;
		}

		double radius = getSnowplowCurrentCheckingDistance(fusedLocation);

		AudioAlertElement audioAlertElement = null;

		com.zenneren.mobile.ta.android.json.Location currlocation = new com.zenneren.mobile.ta.android.json.Location();
		currlocation.setLat(fusedLocation.getLatitude());
		currlocation.setLng(fusedLocation.getLongitude());

		ArrayList<Snowplow> snowPlows = new ArrayList<>();
		synchronized (CurrentServerResponses.getInstance().getSnowPlows()){
			snowPlows.addAll(CurrentServerResponses.getInstance().getSnowPlows());
		}

		for(Snowplow snowplow : snowPlows){

			double distance = Utilities.getDistance(currlocation, snowplow.getLatitude(), snowplow.getLongitude());
			if(distance <= radius) {
				final String alertStr = TAConfigurations.getString("SnowPlowWarningMessage", "Warning. Maintenance vehicles are currently active in the area.");
				audioAlertElement = new AudioAlertElement();
				audioAlertElement.setDescription(alertStr);
				audioAlertElement.setAlertID(snowplow.getVehicleID());
				audioAlertElement.setClustergroup(14);

				speakOut(audioAlertElement, false);
				lastPlaySnowplowTimestamp = currTimestamp;
				Logger.i("detect", "detected setPlayed to true for snow plow vehicle id:" + snowplow.getVehicleID() + ",PlayedTimestamp:" + System.currentTimeMillis() / 1000L);
				// The mute check runs only once before the loop, so without this break every plow
				// in range would be spoken in the same call.
				break;
			}
		}
		snowPlows.clear();
	}

	/**
	 * Speaks watch, warning and advisory alerts inside the inside radius, with no direction
	 * filter. A played alert re-arms either by leaving the outside radius or by elapsed time,
	 * whichever comes first.
	 */
	public void checkAndPlayWeatherAlert(android.location.Location ldsdf) {

		// Outside radius, used below to re-arm played alerts.
		double  inside = this.getWeatherAlertOutsideRadius();
		com.zenneren.mobile.ta.android.json.Location currlocation = new com.zenneren.mobile.ta.android.json.Location();
		currlocation.setLat(ldsdf.getLatitude());
		currlocation.setLng(ldsdf.getLongitude());

		// Seconds before a played alert may be spoken again even while still nearby; the default
		// is 300.
		int repeatAfterSec = TAConfigurations.getInt("weatheralert_repeat_after_sec", 300);

		if(preCheckedLocationForWeatherAlert==null){
			preCheckedLocationForWeatherAlert=currlocation;
			return;
		}

		if(ldsdf.getSpeed() < 4.1){
			return;
		}

		Utilities.bearingTo(preCheckedLocationForWeatherAlert,currlocation);
		preCheckedLocationForWeatherAlert=currlocation;

		AudioAlertElement lastAudioAlertElement = null;


		ArrayList<WeatherAlert> alerts=new ArrayList<>();
		synchronized (CurrentServerResponses.getInstance().getWeatherAlerts()) {
			alerts.addAll(CurrentServerResponses.getInstance().getWeatherAlerts());
		}
		long currentTimestamp = System.currentTimeMillis() / 1000L;
		for(WeatherAlert alert1:alerts)
		{
			// Skips alerts without a recognised type, matched case-insensitively against the
			// literal English words or the localized strings.
			if(alert1.getType()==null || !(alert1.getType().equalsIgnoreCase("watch") || alert1.getType().equalsIgnoreCase(getString(R.string.watch))
					|| alert1.getType().equalsIgnoreCase("warning") || alert1.getType().equalsIgnoreCase(getString(R.string.warning))
					|| alert1.getType().equalsIgnoreCase("advisory") || alert1.getType().equalsIgnoreCase(getString(R.string.advisory))
			)) {
				continue;
			}

			double distance=Utilities.getDistance(currlocation,alert1.getLatitude(),alert1.getLongitude());
			if(!alert1.isPlayed()){
				//ge inside
				if(distance<=getWeatherAlertInsideRadius(ldsdf.getSpeed(),true)){

					String sPriority=null;
					if(alert1.getPriority()!=null){
						sPriority=alert1.getPriority();
					}

					String type=null;
					if(alert1.getType()!=null){
						type=alert1.getType();
					}

					String city=null;
					if(alert1.getCity()!=null){
						city=alert1.getCity();
					}

					String province=null;

					if(alert1.getRegion()!=null){
						province=alert1.getRegion();
					}

					String detailsD=null;
					if(alert1.getDescription()!=null){
						detailsD=alert1.getDescription();
					}

					lastAudioAlertElement = new AudioAlertElement();

					// Spoken text depends on the device language. English and high-priority French
					// put the priority value before the priority word; other French puts the word
					// first. Only these two languages set a description here.
					if(Locale.getDefault().getLanguage().equalsIgnoreCase("en")){
						lastAudioAlertElement.setDescription(sPriority+" "+getString(R.string.priority)+" "+type+" "+ getString(R.string.For)+" "+city+","+province+"."+detailsD+".");
					}else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr") && sPriority != null && sPriority.equalsIgnoreCase(getString(R.string.high))){
						lastAudioAlertElement.setDescription(sPriority+" "+getString(R.string.priority)+" "+type+" "+ getString(R.string.For)+" "+city+","+province+"."+detailsD+".");
					}else if (Locale.getDefault().getLanguage().equalsIgnoreCase("fr")){
						lastAudioAlertElement.setDescription(getString(R.string.priority)+" "+sPriority+" "+type+" "+ getString(R.string.For)+" "+city+","+province+"."+detailsD+".");
					}

					lastAudioAlertElement.setAlertID("");
					lastAudioAlertElement.setClustergroup(68);

					speakOut(lastAudioAlertElement, false);

					alert1.setPlayedTimestamp(currentTimestamp);
					alert1.setPlayed(true);
					JSONObject jsonObj=new JSONObject();


					// Alert id and coordinates sent through sendSensorData; a JSONException is
					// rethrown unchecked.
					try {
						jsonObj.put("ObjectID",alert1.getID());
						jsonObj.put("Latitude",alert1.getLatitude());
						jsonObj.put("Longitude",alert1.getLongitude());
					} catch (JSONException e) {
						throw new RuntimeException(e);
					}

					sendSensorData(jsonObj, "511 Event", "weatheralert", "511WEB");

					Log.i("detect","detected setPlayed to true PlayedTimestamp:" + alert1.getPlayedTimestamp());
				}


			}
			else {
				// Leaving the outside radius re-arms the alert.
				if (distance > inside) {
					alert1.setPlayed(false);
				}

				// An alert still inside re-arms after repeatAfterSec seconds. Example: spoken at
				// t=2000 with the default 300, it is eligible again on a call after t=2300.
				if(alert1.isPlayed() && (currentTimestamp-alert1.getPlayedTimestamp()) > repeatAfterSec){
					alert1.setPlayed(false);
				}
			}

		}

		alerts.clear();

	}

}
