/*
 * Turns location updates into spoken alerts for nearby special events, hazards, road work and
 * message signs taken from the shared CurrentServerResponses cache. Each check method keeps its
 * own previous fix. The first call only stores that fix. Later calls made at enough speed work out
 * the travel heading from the previous fix to the current one, copy the cached list, and check
 * each unplayed item for distance, for lying ahead, and for a road direction that does not oppose
 * the heading. Items that pass are spoken, marked played and stamped with the time. Played items
 * are re-armed once a configured number of seconds has passed, so the played flags on the cached
 * objects are state shared between calls.
 */
package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AlertCondition;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.Hazard;
import com.zenneren.mobile.ta.android.json.MessageSigns;
import com.zenneren.mobile.ta.android.json.RoadWork;
import com.zenneren.mobile.ta.android.json.SpecialEvent;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.TextFormatter;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registered as the text-to-speech init listener, the Maps SDK init callback and the
 * permission callback receiver; the alert checks below rely on speakOut, the radius helpers and
 * the direction tests it inherits from BaseActivity.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

	/**
	 * Last accepted fix for each alert type, null until that type's first check. Keeping them
	 * separate means each method measures heading over its own interval, even when the methods are
	 * called at different rates.
	 */
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForSpecialEvent = null;
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForHazard = null;
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForRoadWork = null;
	private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForMessageSigns = null;

	/**
	 * Runs the special-event pass for one location update. Each item is spoken at most once per
	 * repeat interval, and only when it is in range, ahead and not on the opposing side of the
	 * road.
	 */
	public void checkAndPlaySpecialEvent(android.location.Location currentLocation) {
		getOutsideRadius();

		// Defaults to "ALL", which disables the organization filter; any other value is matched by
		// substring containment against each item's organization.
		String organizationToAutoPlay = TAConfigurations.getString("org_auto_play", "ALL");

		com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
		currentLoc.setLat(currentLocation.getLatitude());
		currentLoc.setLng(currentLocation.getLongitude());

		// Repeat interval in seconds, default 300. It is read from the workzone key here and in
		// the hazard and road-work passes.
		int repeat_after_seconds = TAConfigurations.getInt("workzone_repeat_after_sec", 5*60);

		// A heading needs two fixes, so the first call only records the position and announces
		// nothing.
		if (preCheckedLocationForSpecialEvent == null) {
			preCheckedLocationForSpecialEvent = currentLoc;
			return;
		} else {
			// Android reports speed in metres per second. Returning here leaves the stored fix
			// unchanged, so the next heading is measured from that older point.
			if (currentLocation.getSpeed() < 4.1) return;
			// Travel heading in degrees, from the previous accepted fix to this one; the fix is
			// replaced right after.
			double bearing = Utilities.bearingTo(preCheckedLocationForSpecialEvent, currentLoc);
			preCheckedLocationForSpecialEvent = currentLoc;

			ArrayList<SpecialEvent> SpecialEventArrayList = new ArrayList<SpecialEvent>();
			// The copy is made while holding the cached list's lock, so the loop runs without the
			// lock. The copied references are the cached objects themselves, so played flags set
			// below persist across calls.
			synchronized (CurrentServerResponses.getInstance().getSpecialEvents()) {
				SpecialEventArrayList.addAll(CurrentServerResponses.getInstance().getSpecialEvents());
			}
			// Epoch seconds, the same unit as the repeat interval and the stored played
			// timestamps.
			long currentTimestamp = System.currentTimeMillis() / 1000;
			TAConfigurations.getLong("IncidentExitTimer", 15L);

			for (SpecialEvent specialEvent : SpecialEventArrayList) {
				if (specialEvent.getOrganization() != null) {
					// Items with a null organization always pass. For example, a setting of "A,B"
					// lets through organizations "A" and "B".
					if ( !organizationToAutoPlay.equalsIgnoreCase("all")
							&&
							!(organizationToAutoPlay.contains(specialEvent.getOrganization())) ) {
						continue;
					}
				}
				// Distance is computed for every item but used only in the unplayed branch.
				double currdistance = Utilities.getDistance(currentLoc, specialEvent.getLatitude(), specialEvent.getLongitude());
				if (specialEvent.isPlayed() != true) {
					String roadDirection = specialEvent.getDirectionOfTravel();
					boolean angle_to_compare_is_null = true;
					double angle_to_compare = 0;
					// Maps the item's direction text to a compass angle: north 0, east 90, south
					// 180, west 270. If the text is null, empty or matches none of them, the flag
					// stays true and the road-direction test is skipped.
					if (roadDirection != null && !specialEvent.getDirectionOfTravel().isEmpty()) {
						String userDirection = specialEvent.getDirectionOfTravel().toLowerCase();
						if (isNorth(userDirection) == true) {
							angle_to_compare = 0;
							angle_to_compare_is_null = false;
						} else if (isEast(userDirection)) {
							angle_to_compare = 90;
							angle_to_compare_is_null = false;
						} else if (isSouth(userDirection)) {
							angle_to_compare = 180;
							angle_to_compare_is_null = false;
						} else if (isWest(userDirection)) {
							angle_to_compare = 270;
							angle_to_compare_is_null = false;
						}
					}
					// The allowed radius comes from the current speed and from whether the item
					// has a usable direction.
					if (currdistance <= getInsideRadius(currentLocation.getSpeed(), angle_to_compare_is_null)) {
						// only items roughly ahead of the current heading
						double bearingDiff = Math.abs(Utilities.bearingTo(currentLoc.getLat(), currentLoc.getLng(), specialEvent.getLatitude(), specialEvent.getLongitude()) - bearing + 720) % 360;
						// Adding 720 keeps the difference positive before the modulo, so this
						// accepts a window of ±30°. Example: bearing to the item 350, heading 10
						// gives (350 − 10 + 720) % 360 = 340, which is ≥ 330, so it passes.
						if ( (bearingDiff <= 30.0) || (bearingDiff >= 330.0) ) {
							if (!angle_to_compare_is_null) {
								// skip items whose road direction opposes the heading
								double road_direction_actual_diff = Math.abs(bearing - angle_to_compare + 720) % 360;
								if (!((road_direction_actual_diff <= 90.0) || (road_direction_actual_diff >= 270.0))) {
									continue;
								}
							}
							// The item's own description is preferred. It is prefixed with the
							// mapped event-type label when AnnounceIncidentWithType is on, which
							// is the default.
							if (specialEvent.getDescription() != null && !specialEvent.getDescription().isEmpty()) {
								AudioAlertElement alert = new AudioAlertElement();
								if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
									String playbackWordWithType = MapUtilities.mappingIncidentEventType(this, specialEvent.getEventType()) + " " + specialEvent.getDescription();
									alert.setDescription(playbackWordWithType);
								} else {
									alert.setDescription(specialEvent.getDescription());
								}
								alert.setAlertID(specialEvent.getID());
								// Every special-event alert carries the same fixed cluster group;
								// each alert type uses its own value.
								alert.setClustergroup(67);
								speakOut(alert, false);
							} else {
								// Fallback text for items without a description. If it is empty,
								// nothing is spoken, but the item is still marked played below.
								String temp = TAConfigurations.getString("specialevent_playback_text", "");
								if (temp != null && !temp.isEmpty()) {
									AudioAlertElement alert = new AudioAlertElement();
									if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
										String playbackWordWithType = MapUtilities.mappingIncidentEventType(this, specialEvent.getEventType()) + " " + temp;
										alert.setDescription(playbackWordWithType);
									} else {
										alert.setDescription(temp);
									}
									alert.setAlertID(specialEvent.getID());
									alert.setClustergroup(67);
									speakOut(alert, false);
								}
							}
							// Reached for every item that passed the checks, whether or not
							// anything was spoken, so the item is not considered again until it is
							// re-armed.
							specialEvent.setPlayedTimestamp(currentTimestamp);
							specialEvent.setPlayed(true);
						}
					}
				} else {
					// Re-arming happens only on calls that get past the first-fix and speed
					// checks. The item can play again on a later pass, not this one. Example:
					// played at t=1000 with repeat 300, it is reset on the first qualifying pass
					// at t ≥ 1301.
					if (specialEvent.isPlayed() && (currentTimestamp - specialEvent.getPlayedTimestamp()) > repeat_after_seconds) {
						specialEvent.setPlayed(false);
					}
				}
			}
			// Only the local copy is cleared; the cached list is untouched.
			SpecialEventArrayList.clear();
		}
	}

	/**
	 * Hazard pass, following the same flow as the special-event pass with its own previous fix,
	 * the cached hazard list, its own fallback text key and its own cluster group.
	 */
	public void checkAndPlayHazard(android.location.Location currentLocation) {
		getOutsideRadius();

		String organizationToAutoPlay = TAConfigurations.getString("org_auto_play", "ALL");

		com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
		currentLoc.setLat(currentLocation.getLatitude());
		currentLoc.setLng(currentLocation.getLongitude());

		int repeat_after_seconds = TAConfigurations.getInt("workzone_repeat_after_sec", 5*60);

		if (preCheckedLocationForHazard == null) {
			preCheckedLocationForHazard = currentLoc;
			return;
		} else {
			// Below the speed threshold the stored hazard fix is kept, so the heading spans a
			// longer interval next time.
			if (currentLocation.getSpeed() < 4.1) return;
			double bearing = Utilities.bearingTo(preCheckedLocationForHazard, currentLoc);
			preCheckedLocationForHazard = currentLoc;

			ArrayList<Hazard> hazardArrayList = new ArrayList<Hazard>();
			// Copied under the lock of the cached hazard list; the flags set below change the
			// shared hazard objects.
			synchronized (CurrentServerResponses.getInstance().getHazardArrayList()) {
				hazardArrayList.addAll(CurrentServerResponses.getInstance().getHazardArrayList());
			}
			long currentTimestamp = System.currentTimeMillis() / 1000;
			TAConfigurations.getLong("IncidentExitTimer", 15L);
			for (Hazard hazard: hazardArrayList) {
				if (hazard.getOrganization() != null) {
					if ( !organizationToAutoPlay.equalsIgnoreCase("all")
							&&
						 !(organizationToAutoPlay.contains(hazard.getOrganization())) ) {
						continue;
					}
				}
				double currdistance = Utilities.getDistance(currentLoc, hazard.getLatitude(), hazard.getLongitude());
				if (hazard.isPlayed() != true) {
					String roadDirection = hazard.getDirectionOfTravel();
					boolean angle_to_compare_is_null = true;
					double angle_to_compare = 0;
					if (roadDirection != null && !hazard.getDirectionOfTravel().isEmpty()) {
						String userDirection = hazard.getDirectionOfTravel().toLowerCase();
						if (isNorth(userDirection) == true) {
							angle_to_compare = 0;
							angle_to_compare_is_null = false;
						} else if (isEast(userDirection)) {
							angle_to_compare = 90;
							angle_to_compare_is_null = false;
						} else if (isSouth(userDirection)) {
							angle_to_compare = 180;
							angle_to_compare_is_null = false;
						} else if (isWest(userDirection)) {
							angle_to_compare = 270;
							angle_to_compare_is_null = false;
						}
					}
					if (currdistance <= getInsideRadius(currentLocation.getSpeed(), angle_to_compare_is_null)) {
						// only items roughly ahead of the current heading
						double bearingDiff = Math.abs(Utilities.bearingTo(currentLoc.getLat(), currentLoc.getLng(), hazard.getLatitude(), hazard.getLongitude()) - bearing + 720) % 360;
						if ( (bearingDiff <= 30.0) || (bearingDiff >= 330.0) ) {
							if (!angle_to_compare_is_null) {
								// skip items whose road direction opposes the heading
								double road_direction_actual_diff = Math.abs(bearing - angle_to_compare + 720) % 360;
								if (!((road_direction_actual_diff <= 90.0) || (road_direction_actual_diff >= 270.0))) {
									continue;
								}
							}
							if (hazard.getDescription() != null && !hazard.getDescription().isEmpty()) {
								AudioAlertElement alert = new AudioAlertElement();
								if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
									String playbackWordWithType = MapUtilities.mappingIncidentEventType(this, hazard.getEventType()) + " " + hazard.getDescription();
									alert.setDescription(playbackWordWithType);
								} else {
									alert.setDescription(hazard.getDescription());
								}
								alert.setAlertID(hazard.getID());
								alert.setClustergroup(110);
								speakOut(alert, false);
							} else {
								// The key name is used exactly as configured. If it is empty, the
								// hazard is silently marked played.
								String temp = TAConfigurations.getString("harzards_playback_text", "");
								if (temp != null && !temp.isEmpty()) {
									AudioAlertElement alert = new AudioAlertElement();
									if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
										String playbackWordWithType = MapUtilities.mappingIncidentEventType(this, hazard.getEventType()) + " " + temp;
										alert.setDescription(playbackWordWithType);
									} else {
										alert.setDescription(temp);
									}
									alert.setAlertID(hazard.getID());
									alert.setClustergroup(110);
									speakOut(alert, false);
								}
							}
							hazard.setPlayedTimestamp(currentTimestamp);
							hazard.setPlayed(true);
						}
					}
				} else {
					// Re-armed after more than repeat_after_seconds since it was played.
					if (hazard.isPlayed() && (currentTimestamp - hazard.getPlayedTimestamp()) > repeat_after_seconds) {
						hazard.setPlayed(false);
					}
				}
			}
			hazardArrayList.clear();
		}
	}

	/**
	 * Road-work pass, again the same flow, with its own previous fix, the cached road-work list,
	 * its own fallback key and its own cluster group.
	 */
	public void checkAndPlayRoadWork(android.location.Location currentLocation ) {
		getOutsideRadius();

		String organizationToAutoPlay = TAConfigurations.getString("org_auto_play", "ALL");

		com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
		currentLoc.setLat(currentLocation.getLatitude());
		currentLoc.setLng(currentLocation.getLongitude());

		int repeat_after_seconds = TAConfigurations.getInt("workzone_repeat_after_sec", 5*60);

		if (preCheckedLocationForRoadWork == null) {
			preCheckedLocationForRoadWork = currentLoc;
			return;
		} else {
			// A slow update keeps the old road-work fix as the start of the next heading.
			if (currentLocation.getSpeed() < 4.1) return;
			double bearing = Utilities.bearingTo(preCheckedLocationForRoadWork, currentLoc);
			preCheckedLocationForRoadWork = currentLoc;

			ArrayList<RoadWork> roadWorkArrayList = new ArrayList<RoadWork>();
			// Locks the cached road-work list only for the copy.
			synchronized (CurrentServerResponses.getInstance().getRoadWorks()) {
				roadWorkArrayList.addAll(CurrentServerResponses.getInstance().getRoadWorks());
			}

			long currentTimestamp = System.currentTimeMillis() / 1000;
			TAConfigurations.getLong("IncidentExitTimer", 15L);

			for (RoadWork roadWork: roadWorkArrayList) {
				if (roadWork.getOrganization() != null) {
					if ( !organizationToAutoPlay.equalsIgnoreCase("all")
							&&
						 !(organizationToAutoPlay.contains(roadWork.getOrganization())) ) {
						continue;
					}
				}
				double currdistance = Utilities.getDistance(currentLoc, roadWork.getLatitude(), roadWork.getLongitude());
				if (roadWork.isPlayed() != true) {
					String roadDirection = roadWork.getDirectionOfTravel();
					boolean angle_to_compare_is_null = true;
					double angle_to_compare = 0;
					if (roadDirection != null && !roadWork.getDirectionOfTravel().isEmpty()) {
						String userDirection = roadWork.getDirectionOfTravel().toLowerCase();
						if (isNorth(userDirection) == true) {
							angle_to_compare = 0;
							angle_to_compare_is_null = false;
						} else if (isEast(userDirection)) {
							angle_to_compare = 90;
							angle_to_compare_is_null = false;
						} else if (isSouth(userDirection)) {
							angle_to_compare = 180;
							angle_to_compare_is_null = false;
						} else if (isWest(userDirection)) {
							angle_to_compare = 270;
							angle_to_compare_is_null = false;
						}
					}
					if (currdistance <= getInsideRadius(currentLocation.getSpeed(), angle_to_compare_is_null)) {
						// only items roughly ahead of the current heading
						double bearingDiff = Math.abs(Utilities.bearingTo(currentLoc.getLat(), currentLoc.getLng(), roadWork.getLatitude(), roadWork.getLongitude()) - bearing + 720) % 360;
						if ( (bearingDiff <= 30.0) || (bearingDiff >= 330.0) ) {
							if (!angle_to_compare_is_null) {
								// skip items whose road direction opposes the heading
								double road_direction_actual_diff = Math.abs(bearing - angle_to_compare + 720) % 360;
								if (!((road_direction_actual_diff <= 90.0) || (road_direction_actual_diff >= 270.0))) {
									continue;
								}
							}
							if (roadWork.getDescription() != null && !roadWork.getDescription().isEmpty()) {
								AudioAlertElement alert = new AudioAlertElement();
								if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
									String playbackWordWithType = MapUtilities.mappingIncidentEventType(this, roadWork.getEventType()) + " " + roadWork.getDescription();
									alert.setDescription(playbackWordWithType);
								} else {
									alert.setDescription(roadWork.getDescription());
								}
								alert.setAlertID(roadWork.getID());
								alert.setClustergroup(17);
								speakOut(alert, false);
							} else {
								// With no description and no configured fallback, nothing is
								// spoken, but the item is still marked played.
								String temp = TAConfigurations.getString("roadwork_playback_text", "");
								if (temp != null && !temp.isEmpty()) {
									AudioAlertElement alert = new AudioAlertElement();
									if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
										String playbackWordWithType = MapUtilities.mappingIncidentEventType(this, roadWork.getEventType()) + " " + temp;
										alert.setDescription(playbackWordWithType);
									} else {
										alert.setDescription(temp);
									}
									alert.setAlertID(roadWork.getID());
									alert.setClustergroup(17);
									speakOut(alert, false);
								}
							}
							roadWork.setPlayedTimestamp(currentTimestamp);
							roadWork.setPlayed(true);
						}
					}
				} else {
					// Road work reuses the workzone repeat interval read above.
					if (roadWork.isPlayed() && (currentTimestamp - roadWork.getPlayedTimestamp()) > repeat_after_seconds) {
						roadWork.setPlayed(false);
					}
				}
			}
			roadWorkArrayList.clear();
		}
	}


	/**
	 * Message-sign pass. Unlike the others, it has no organization filter, takes its radius and
	 * ahead-angle from a speed-based condition built from configuration, gates the road-direction
	 * test on its own setting, and sends each accepted sign as sensor data.
	 */
	public void checkAndPlayMessageSigns(android.location.Location currentLocation) {
		com.zenneren.mobile.ta.android.json.Location currentLoc = new com.zenneren.mobile.ta.android.json.Location();
		currentLoc.setLat(currentLocation.getLatitude());
		currentLoc.setLng(currentLocation.getLongitude());

		// Its own repeat interval key, default 300 seconds.
		int repeat_after_seconds = TAConfigurations.getInt("message_sign_repeat_after_seconds", 5*60);
		
		if (preCheckedLocationForMessageSigns == null) {
			preCheckedLocationForMessageSigns = currentLoc;
			return;
		} else {
			// Same speed threshold as the incident passes; a slow update keeps the stored sign
			// fix.
			if (currentLocation.getSpeed() < 4.1) return;
			double bearing = Utilities.bearingTo(preCheckedLocationForMessageSigns, currentLoc);
			preCheckedLocationForMessageSigns = currentLoc;

			ArrayList<MessageSigns> messageSignsArrayList = new ArrayList<MessageSigns>();
			synchronized (CurrentServerResponses.getInstance().getMessageSignsArrayList()) {
				messageSignsArrayList.addAll(CurrentServerResponses.getInstance().getMessageSignsArrayList());
			}

			long currentTimestamp = System.currentTimeMillis() / 1000;

			// The condition is chosen from the message_sign_conditions setting for the current
			// speed.
			AlertCondition condition = getInsideRadiusExt(currentLocation.getSpeed(), TAConfigurations.getString("message_sign_conditions",""));

			// With no condition for this speed, the pass ends. The previous fix has already been
			// replaced, so the next heading starts from here.
			if (condition == null) return;
			// The default of 360 makes the road-direction test below inactive; it only applies
			// when the setting is below 180.
			int MESSAGE_SIGN_ALERT_ANGLE_COMPARE_DIFF = TAConfigurations.getInt("message_sign_alert_angle_compare_diff", 360);

			for (MessageSigns messagesign : messageSignsArrayList) {
				double currdistance = Utilities.getDistance(currentLoc, messagesign.getLatitude(), messagesign.getLongitude());
				if (messagesign.isPlayed() != true) {
					String roadDirection = messagesign.getDirectionOfTravel();
					boolean angle_to_compare_is_null = true;
					double angle_to_compare = 0;
					if (roadDirection != null && !messagesign.getDirectionOfTravel().isEmpty()) {
						String userDirection = messagesign.getDirectionOfTravel().toLowerCase();
						if (isNorth(userDirection) == true) {
							angle_to_compare = 0;
							angle_to_compare_is_null = false;
						} else if (isEast(userDirection)) {
							angle_to_compare = 90;
							angle_to_compare_is_null = false;
						} else if (isSouth(userDirection)) {
							angle_to_compare = 180;
							angle_to_compare_is_null = false;
						} else if (isWest(userDirection)) {
							angle_to_compare = 270;
							angle_to_compare_is_null = false;
						}
					}
					if (currdistance <= condition.getDistance_meters()) {
						boolean results = false;
						// An angle limit of 180 or more, or a sign without a usable direction,
						// accepts any bearing to the sign.
						if (condition.getAngle_diff_less_than() >= 180.0 || angle_to_compare_is_null == true) {
							results = true;
						} else {
							double bearingDiff = Math.abs(Utilities.bearingTo(currentLoc.getLat(), currentLoc.getLng(), messagesign.getLatitude(), messagesign.getLongitude()) - bearing + 720) % 360;
							// Symmetric window around the heading. Example: a limit of 45 accepts
							// bearing differences ≤ 45 or ≥ 315.
							if ( (bearingDiff <= condition.getAngle_diff_less_than())
								 || (bearingDiff >= (360.0 - condition.getAngle_diff_less_than())) ) {
								results = true;
							}
						}
						if (results) {
							if (MESSAGE_SIGN_ALERT_ANGLE_COMPARE_DIFF < 180) {
								// Same wrap-around difference between heading and road angle,
								// compared against the configured limit instead of 90.
								double road_direction_actual_diff = Math.abs(bearing - angle_to_compare + 720) % 360;
								if (!((road_direction_actual_diff <= MESSAGE_SIGN_ALERT_ANGLE_COMPARE_DIFF)
										|| (road_direction_actual_diff >= (360 - MESSAGE_SIGN_ALERT_ANGLE_COMPARE_DIFF)))) {
									results = false;
								}
							}
						}
						if (results) {
							// Only signs with message text are spoken and marked played. A sign
							// without text stays unplayed, so it is sent again on every qualifying
							// pass while in range.
							if (messagesign.getMessages() != null && !messagesign.getMessages().isEmpty()) {
								AudioAlertElement alert = new AudioAlertElement();
								String playbackWords;
								// Both branches prefix "Message Sign. "; the regex option also
								// passes the whole text through TextFormatter.
								if (!TAConfigurations.getBoolean("enable_reg_exp_processing", false)) {
									playbackWords = "Message Sign. " + messagesign.getMessages();
								} else {
									playbackWords = "Message Sign. " + messagesign.getMessages();
									playbackWords = TextFormatter.formatMessageSign(playbackWords);
								}
								if (TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
									// Here the whole announcement text is passed to the event-type
									// mapping, not an event-type field.
									playbackWords = MapUtilities.mappingIncidentEventType(this, playbackWords);
								}
								alert.setDescription(playbackWords);
								alert.setAlertID(messagesign.getId());
								alert.setClustergroup(13);
								// The message_sign_enable_duplicate_alert setting decides the
								// second speakOut argument; the incident passes always pass false.
								if (!TAConfigurations.getBoolean("message_sign_enable_duplicate_alert", false)) {
									speakOut(alert, false);
								} else {
									speakOut(alert, true);
								}
								messagesign.setPlayedTimestamp(currentTimestamp);
								messagesign.setPlayed(true);
							}
							// Built for every accepted sign, whether or not anything was spoken.
							JSONObject jsonData = new JSONObject();
							try {
								jsonData.put("Id", messagesign.getId());
								jsonData.put("Messages", messagesign.getMessages());
								jsonData.put("DirectionOfTravel", messagesign.getDirectionOfTravel());
								jsonData.put("Roadway", messagesign.getRoadway());
								jsonData.put("Name", messagesign.getName());
								jsonData.put("Latitude", messagesign.getLatitude());
								jsonData.put("Longitude", messagesign.getLongitude());
								jsonData.put("LastUpdated", messagesign.getLastUpdated());
								jsonData.put("Status", messagesign.getStatus());
							} catch(JSONException e) {
								// A failure while filling the JSON is rethrown unchecked, which
								// ends this pass.
								throw new RuntimeException(e);
							}
							// Each accepted sign is reported as sensor data with fixed labels, on
							// every qualifying pass until it is marked played.
							sendSensorData(jsonData, "511 Event", "message_signs", "511WEB");
						}
					}
				} else {
					// Signs are re-armed after their own repeat interval, measured in epoch
					// seconds.
					if (messagesign.isPlayed() && (currentTimestamp - messagesign.getPlayedTimestamp()) > repeat_after_seconds) {
						messagesign.setPlayed(false);
					}
				}
			}
			messageSignsArrayList.clear();
		}
	}

}
