/*
 * Decides, on each new device fix, whether to announce nearby roadside alerts of four kinds
 * (safety messages, travel advice, weather incidents and weather closures) held in the shared
 * CurrentServerResponses cache. Each check method keeps its own previous fix to derive a travel
 * bearing, ignores fixes below a speed floor, and copies the cached list under its lock. It then
 * keeps only items that pass an organization filter, lie within a speed-dependent radius, sit
 * ahead of the vehicle and, when given, match a compass direction. Those items are handed to
 * speakOut as AudioAlertElement objects and flagged as played; a played item can play again only
 * after a configured number of seconds. Radius helpers read TAConfigurations values and scale them
 * by the announcement sensitivity setting.
 */
package com.zenneren.mobile.ta.android;

import android.location.Location;
import android.speech.tts.TextToSpeech;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AudioAlertElement;
import com.zenneren.mobile.ta.android.json.SafetyMessage;
import com.zenneren.mobile.ta.android.json.TravelAdvice;
import com.zenneren.mobile.ta.android.json.WeatherClosure;
import com.zenneren.mobile.ta.android.json.WeatherIncident;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Activity that holds the location-driven voice alert checks; through the interfaces it implements
 * it also receives text-to-speech initialization, Maps SDK initialization and permission
 * callbacks.
 */
public class MainActivity extends BaseActivity
    implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks
{

    /**
     * Previous fix for the safety message bearing. It is null until the first call, then replaced
     * only by fixes that pass the speed gate, so the bearing runs from the last fast fix (or the
     * first fix) to the current one.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForSafetyMessage = null;
    /**
     * Previous fix for weather closures, handled the same way as the safety message field but by
     * checkAndPlayWeatherClosure alone.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherClosure = null;
    /**
     * Previous fix for travel advice, read and replaced only by checkAndPlayTravelAdvice.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForTravelAdvice = null;
    /**
     * Previous fix for weather incidents, read and replaced only by checkAndPlayWeatherIncident.
     */
    private com.zenneren.mobile.ta.android.json.Location preCheckedLocationForWeatherIncident = null;
    
    /**
     * Runs once per location update. Each unplayed, in-range, ahead-of-vehicle safety message is
     * queued for speech during that call and flagged played, and played messages older than the
     * repeat interval are reset so a later call can announce them again.
     */
    public void checkAndPlaySafetyMessage(Location location) {
    	//when safety message is playable.
    	double outsideRadius = getOutsideRadius();
    	// Organization filter for auto play; the default "ALL" lets every message through, and any
    	// other value is matched by substring.
    	String autplayOrgs = TAConfigurations.getString("org_auto_play", "ALL");    	
    	
    	// The Utilities bearing and distance helpers take the JSON Location type, so the platform
    	// fix is copied into one.
    	com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
    	currentLocation.setLat(location.getLatitude());
    	currentLocation.setLng(location.getLongitude());    	
    	
    	// Seconds after which a played message may be announced again, 300 unless configured.
    	int repeatLater = TAConfigurations.getInt("workzone_repeat_after_sec", 300);
    	// With no earlier point no bearing can be formed, so the first fix is only stored and
    	// nothing is announced or reset.
    	if(this.preCheckedLocationForSafetyMessage == null) {    		
    		this.preCheckedLocationForSafetyMessage = currentLocation;
    		return;
    	}
    	
        float speed = location.getSpeed();
        // Slow fixes return before the stored point is replaced, so no announcement happens and no
        // played flag is reset while the vehicle stays below 4.1 m/s.
        if(speed < 4.1 /* m/s, about 15 km/h */) {
        	return;
        }
    	
    	// Bearing of travel from the stored point to this fix; the stored point is then advanced
    	// for the next call.
    	double travelBearing = Utilities.bearingTo(this.preCheckedLocationForSafetyMessage, currentLocation);   
    	this.preCheckedLocationForSafetyMessage = currentLocation;
    	
    	ArrayList<SafetyMessage> safetyMessageList = new ArrayList<SafetyMessage>();
    	// The copy is taken while holding the cached list's monitor and the loop then runs on the
    	// copy unlocked. The copied references point at the cached objects, so played flags and
    	// timestamps set below persist in the cache.
    	synchronized (CurrentServerResponses.getInstance().getSafetyMessageArrayList()) {
    		safetyMessageList.addAll(CurrentServerResponses.getInstance().getSafetyMessageArrayList());
		}
    	
        // Epoch seconds, used both to stamp newly played messages and to measure the repeat
        // interval of played ones.
        long seconds1 = System.currentTimeMillis() / 1000;

        long outsideTimer = TAConfigurations.getLong("IncidentExitTimer", 15L);
    	for(SafetyMessage safetyMessage: safetyMessageList) {
			// Messages with no organization always pass. Otherwise, with org_auto_play "A,B", a
			// message from organization "B" passes through contains() and one from "C" is skipped.
			if( (safetyMessage.getOrganization() == null || autplayOrgs.equalsIgnoreCase("all") || autplayOrgs.contains(safetyMessage.getOrganization())) ) {
			} else {
				continue;
			}
    		
            // Computed for every message but used only in the unplayed branch.
            double distance = Utilities.getDistance(currentLocation, safetyMessage.getLatitude(), safetyMessage.getLongitude());
            if(safetyMessage.isPlayed() == false) {	            
	            
	            double inWorkzoneDirection = 0;
	            String directionOfTravel = null;
	            boolean isValidDirection = false;

	            // An empty or absent direction means no direction constraint. Recognized north,
	            // east, south and west values set an expected heading of 0, 90, 180 or 270 degrees
	            // and turn the constraint on. An unrecognized string is treated like no direction.
	            // Here isValidDirection true means the direction test is skipped.
	            if(safetyMessage.getDirectionOfTravel() == null || safetyMessage.getDirectionOfTravel().isEmpty()) {
	            	isValidDirection = true;
	        	} else {
	        		// Lowercased before being passed to isNorth, isEast, isSouth and isWest.
	        		directionOfTravel = safetyMessage.getDirectionOfTravel().toLowerCase();
	        	    if(this.isNorth(directionOfTravel)){
	        	        isValidDirection = false;
	        	    } else if(this.isEast(directionOfTravel)) {
	        	        inWorkzoneDirection = 90;
	        	        isValidDirection = false;
	        	    } else if(this.isSouth(directionOfTravel)) {
	        	        inWorkzoneDirection = 180;
	        	        isValidDirection = false;
	        	    } else if(this.isWest(directionOfTravel)) {
	        	    	inWorkzoneDirection = 270;
	        	    	isValidDirection = false;
	        	    } else {
	        	    	isValidDirection = true;
	        	    }      	
	        	}
	        	
	            // The radius depends on current speed and on whether a direction constraint
	            // exists, which selects the NoDirection or Direction configuration key.
	            double insideRadius = this.getInsideRadius(location.getSpeed(), isValidDirection);

	            
	            // A message outside the radius is neither announced nor flagged, so it is tested
	            // again on the next fix.
	            if(distance <= insideRadius ) {		            
	    	        // the alert must lie ahead, within 30 degrees of the travel bearing
	    	        double smallerProjectedValue = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), safetyMessage.getLatitude(), safetyMessage.getLongitude());
	    	        // Relative angle between the bearing to the message and the travel bearing.
	    	        // Adding 720 keeps the value positive before the modulo. For example, a
	    	        // message at 10 degrees with travel at 350 gives -340, then 380, then 20,
	    	        // which counts as ahead. Travel at 10 with the message at 350 gives 1060 % 360
	    	        // = 340, which is also ahead.
	    	        double smallerDiff = smallerProjectedValue - travelBearing;
	    	        smallerDiff+= 720;
	    	        smallerDiff = Math.abs(smallerDiff);
	    	        smallerDiff %=360;
    	        
	    	        // The two bounds together accept a 30 degree cone on either side of the
	    	        // heading. A message outside the cone stays unplayed and is rechecked later.
	    	        if ( smallerDiff <=30 ||
	    	        	smallerDiff >= 360-30) {
	    	        	if(isValidDirection == false) {
	    	        		// the travel bearing must be within 90 degrees of the alert's direction
	    	        		double bigValue = travelBearing-inWorkzoneDirection;
	    	        		// Same normalization for travel bearing against the expected heading.
	    	        		// Travel at 100 against east (90) gives 730 % 360 = 10, which passes.
	    	        		// Travel at 200 against east gives 110, so the message is skipped and
	    	        		// stays unplayed.
	    	        		bigValue += 720; bigValue = Math.abs(bigValue); bigValue %= 360;
	    	        		if( bigValue <=90 ||
	    	        			bigValue >= 360-90) {
	    	        		} else {
	    	        			continue;
	    	        		}
	    	        	}
	    	        } else {
	    	        	continue;
	    	        }
	    	        
	    	        // A non-empty description is spoken. When AnnounceIncidentWithType is true
	    	        // (the default), it is prefixed by the text
	    	        // MapUtilities.mappingIncidentEventType returns for the event type, followed
	    	        // by one space.
	    	        if(safetyMessage.getDescription() != null && safetyMessage.getDescription().isEmpty() == false) {
		                AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
		                if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
		                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, safetyMessage.getEventType()) + " " + safetyMessage.getDescription());                                  		                
		                } else {
		                	audioAlertQueueElement.setDescription(safetyMessage.getDescription());
		                }		                
		                // The alert ID and cluster group travel with the queued element to
		                // speakOut.
		                audioAlertQueueElement.setAlertID(safetyMessage.getID());
		                // Fixed cluster group for safety messages; the other three categories each
		                // use a different fixed value.
		                audioAlertQueueElement.setClustergroup(112);		
		                speakOut(audioAlertQueueElement, false);
	    	        } else {
	    	        	// With no description, the configured safety message fallback text is
	    	        	// spoken instead, with the same optional event-type prefix. If that text
	    	        	// is empty, nothing is spoken.
	    	        	String fallbackValue = TAConfigurations.getString("safetymessage_playback_text", "");
	    	        	if(fallbackValue != null && fallbackValue.isEmpty() == false) {
	    	        		AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
	    	        		if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
	    	                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, safetyMessage.getEventType()) + " " + fallbackValue);
	    	                } else {
		    	               	audioAlertQueueElement.setDescription(fallbackValue);
	    	                }
	    	                audioAlertQueueElement.setAlertID(safetyMessage.getID());
	    	                audioAlertQueueElement.setClustergroup(112);		
	    	                speakOut(audioAlertQueueElement, false);
    	        		}
	    	        }
	    	        	    	        
	                //save the time for later check.	    	        
	                safetyMessage.setPlayedTimestamp(seconds1);
	                // The message is flagged even when nothing was spoken because both the
	                // description and the fallback were empty, so it stays silent until the repeat
	                // interval lapses.
	                safetyMessage.setPlayed(true);
	            }
            } else {
            	// The reset only clears the flag and does not announce. For example, a message
            	// played at 1000 is reset on a fix at 1301 (301 > 300), and it can play on a
            	// following fix if it still passes every test.
            	if(safetyMessage.isPlayed() && seconds1 - safetyMessage.getPlayedTimestamp() > repeatLater) {
            		safetyMessage.setPlayed(false);
            	}
            }
    	}
    	// Only the local copy is emptied; the cached list keeps its items.
    	safetyMessageList.clear();    	
    }
    
    /**
     * Same flow as checkAndPlaySafetyMessage for the cached travel advice list. It uses its own
     * previous-fix field, a different cluster group and the traveladvice_playback_text fallback.
     */
    public void checkAndPlayTravelAdvice(Location location) {
    	//when Travel Advice is playable.
    	double      outsideRadius = this.getOutsideRadius();
    	// Same organization filter setting shared by all four categories.
    	String      autplayOrgs = TAConfigurations.getString("org_auto_play", "ALL");    	
    	
    	com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
    	currentLocation.setLat(location.getLatitude());
    	currentLocation.setLng(location.getLongitude());    	
    	
    	// Travel advice reuses the workzone_repeat_after_sec interval.
    	int repeatLater = TAConfigurations.getInt("workzone_repeat_after_sec", 300);
    	// The first fix seeds the travel advice bearing point and returns without announcing.
    	if(this.preCheckedLocationForTravelAdvice == null) {
    		this.preCheckedLocationForTravelAdvice = currentLocation;
    		return;
    	}
    	
        // Below 4.1 m/s the method returns before advancing the stored point, so the next bearing
        // still starts from the last fast fix.
        float speed = location.getSpeed();
        if(speed < 4.1 /* m/s, about 15 km/h */) {
        	//still do not send
        	return;
        }
        
    	// The bearing spans from this category's own previous point, so it can differ from the
    	// bearings the other three methods compute on the same fix.
    	double travelBearing = Utilities.bearingTo(this.preCheckedLocationForTravelAdvice, currentLocation);    	
    	this.preCheckedLocationForTravelAdvice = currentLocation;
    	   	
    	ArrayList<TravelAdvice> travelAdviceList = new ArrayList<TravelAdvice>();
    	// Copied under the travel advice list's lock; the elements stay the cached objects, so the
    	// played state written below is shared with the cache.
    	synchronized (CurrentServerResponses.getInstance().getTravelAdviceArrayList()) {
    		travelAdviceList.addAll(CurrentServerResponses.getInstance().getTravelAdviceArrayList());
		}
    	
        long seconds1 = System.currentTimeMillis() / 1000;

        long outsideTimer = TAConfigurations.getLong("IncidentExitTimer", 15L);
    	for(TravelAdvice travelAdvice:travelAdviceList) {
			// Null organization always passes, "all" in any case passes everything, otherwise
			// substring match against the configured list.
			if( (travelAdvice.getOrganization() == null || autplayOrgs.equalsIgnoreCase("all") || autplayOrgs.contains(travelAdvice.getOrganization())) ) {
			} else {
				continue;
			}
    		
            double distance = Utilities.getDistance(currentLocation, travelAdvice.getLatitude(), travelAdvice.getLongitude());
            if(travelAdvice.isPlayed() == false) {	            
	            
	            double inWorkzoneDirection = 0;
	            String directionOfTravel = null;
	            boolean isValidDirection = false;

	            // Direction parsing matches safety messages: null, empty or unrecognized means no
	            // constraint, and a compass word sets 0, 90, 180 or 270.
	            if(travelAdvice.getDirectionOfTravel() == null || travelAdvice.getDirectionOfTravel().isEmpty()) {
	            	isValidDirection = true;
	        	} else {
	        		directionOfTravel = travelAdvice.getDirectionOfTravel().toLowerCase();
	        	    if(this.isNorth(directionOfTravel)){
	        	        isValidDirection = false;
	        	    } else if(this.isEast(directionOfTravel)) {
	        	        inWorkzoneDirection = 90;
	        	        isValidDirection = false;
	        	    } else if(this.isSouth(directionOfTravel)) {
	        	        inWorkzoneDirection = 180;
	        	        isValidDirection = false;
	        	    } else if(this.isWest(directionOfTravel)) {
	        	    	inWorkzoneDirection = 270;
	        	    	isValidDirection = false;
	        	    } else {
	        	    	isValidDirection = true;
	        	    }      	
	        	}
	        	
	            // Travel advice uses the same Incident radius keys as safety messages.
	            double insideRadius = this.getInsideRadius(location.getSpeed(), isValidDirection);
	            // Outside the radius, the advice stays unplayed and is rechecked on the next fix.
	            if(distance <= insideRadius ) {
	    	        // the alert must lie ahead, within 30 degrees of the travel bearing
	    	        double smallerProjectedValue = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), travelAdvice.getLatitude(), travelAdvice.getLongitude());
	    	        // Ahead test: the normalized angle must be at most 30 or at least 330 degrees.
	    	        double smallerDiff = smallerProjectedValue - travelBearing;
	    	        smallerDiff+= 720;
	    	        smallerDiff = Math.abs(smallerDiff);
	    	        smallerDiff %=360;
    	        
	    	        if ( smallerDiff <=30 || 
	    	        	smallerDiff >= 360-30) {
	    	        	// Only advice with a recognized direction must also be within 90 degrees
	    	        	// of that heading.
	    	        	if(isValidDirection == false) {
	    	        		// the travel bearing must be within 90 degrees of the alert's direction
	    	        		double bigValue = travelBearing-inWorkzoneDirection;
	    	        		// The value is offset by 720, made absolute and reduced modulo 360, as
	    	        		// in the ahead test.
	    	        		bigValue += 720; bigValue = Math.abs(bigValue); bigValue %= 360;
	    	        		if( bigValue <=90 ||
	    	        			bigValue >= 360-90) {
	    	        		} else {
	    	        			continue;
	    	        		}
	    	        	}
	    	        } else {
	    	        	continue;
	    	        }
	    	        
	    	        // Description text, optionally prefixed with the mapped event type, is
	    	        // preferred over the fallback.
	    	        if(travelAdvice.getDescription() != null && travelAdvice.getDescription().isEmpty() == false) {
		                AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
		                if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
		                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, travelAdvice.getEventType()) + " " + travelAdvice.getDescription());                                  		                
		                } else {
		                	audioAlertQueueElement.setDescription(travelAdvice.getDescription());
		                }		                
		                audioAlertQueueElement.setAlertID(travelAdvice.getID());
		                // Cluster group fixed for travel advice.
		                audioAlertQueueElement.setClustergroup(111);		
		                speakOut(audioAlertQueueElement, false);
	    	        } else {
	    	        	// Fallback text for advice without a description; an empty setting means
	    	        	// nothing is spoken.
	    	        	String fallbackValue = TAConfigurations.getString("traveladvice_playback_text", "");
	    	        	if(fallbackValue != null && fallbackValue.isEmpty() == false) {
	    	        		AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
	    	        		if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
	    	                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, travelAdvice.getEventType()) + " " + fallbackValue);
	    	                } else {
		    	               	audioAlertQueueElement.setDescription(fallbackValue);
	    	                }
	    	                audioAlertQueueElement.setAlertID(travelAdvice.getID());
	    	                audioAlertQueueElement.setClustergroup(111);		
	    	                speakOut(audioAlertQueueElement, false);
    	        		}
	    	        }	    	        
	    	        //save the time for later check.
	    	        travelAdvice.setPlayedTimestamp(seconds1);
	    	        // Marked played whether or not speech was queued, which blocks replays until
	    	        // the interval passes.
	    	        travelAdvice.setPlayed(true);
	            }
            } else {
            	// A played item becomes eligible again only after more than repeatLater seconds,
            	// and only on a fix that passes the speed gate.
            	if(travelAdvice.isPlayed() && seconds1 - travelAdvice.getPlayedTimestamp() > repeatLater) {
            		travelAdvice.setPlayed(false);
            	}
            }
    	}
    	// Clears only the local snapshot.
    	travelAdviceList.clear();    	
    }
    
    /**
     * Same flow for cached weather incidents, with its own previous-fix field and cluster group,
     * and the weatherIncident_playback_text fallback.
     */
    public void checkAndPlayWeatherIncident(Location location) {
    	//when Weather Incident is playable.	
    	double outsideRadius = this.getOutsideRadius();
    	// Shared organization auto play filter.
    	String autplayOrgs = TAConfigurations.getString("org_auto_play", "ALL");    	
    	
    	com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
    	currentLocation.setLat(location.getLatitude());
    	currentLocation.setLng(location.getLongitude());    	
    	
    	// Weather incidents also use workzone_repeat_after_sec for replay timing.
    	int repeatLater = TAConfigurations.getInt("workzone_repeat_after_sec", 300);
    	// The first fix only seeds this category's bearing point.
    	if(this.preCheckedLocationForWeatherIncident == null) {
    		this.preCheckedLocationForWeatherIncident = currentLocation;
    		return;
    	}
    	
    	// Slow fixes return early and leave the stored point unchanged.
    	float speed = location.getSpeed();
        if(speed < 4.1 /* m/s, about 15 km/h */) {
        	//still do not send
        	return;
        }
        
    	// Travel bearing from this category's previous fast fix to the current one.
    	double travelBearing = Utilities.bearingTo(this.preCheckedLocationForWeatherIncident, currentLocation);
    	this.preCheckedLocationForWeatherIncident = currentLocation;    	
    	   	
    	ArrayList<WeatherIncident> weatherIncidentList = new ArrayList<WeatherIncident>();
    	// Snapshot taken while holding the cached weather incident list's monitor, so the loop
    	// runs without the lock.
    	synchronized (CurrentServerResponses.getInstance().getWeatherIncidents()) {
    		weatherIncidentList.addAll(CurrentServerResponses.getInstance().getWeatherIncidents());
		}    	    	
        
    	long seconds = System.currentTimeMillis() / 1000;

        long outsideTimer = TAConfigurations.getLong("IncidentExitTimer", 15L);
    	for(WeatherIncident weatherIncident:weatherIncidentList) {
			// Organization filter: null passes, "all" passes everything, otherwise substring
			// match.
			if( (weatherIncident.getOrganization() == null || autplayOrgs.equalsIgnoreCase("all") || autplayOrgs.contains(weatherIncident.getOrganization())) ) {
			} else {
				continue;
			}
    		
            // Distance from the current fix to the incident's coordinates.
            double distance = Utilities.getDistance(currentLocation, weatherIncident.getLatitude(), weatherIncident.getLongitude());
            // Only unplayed incidents are tested for announcement; played ones only have their
            // replay timer checked.
            if(weatherIncident.isPlayed() == false) {	            
	            
	            double inWorkzoneDirection = 0;
	            String directionOfTravel = null;
	            boolean isValidDirection = false;

	            // No direction or an unrecognized one removes the heading constraint; compass
	            // words set 0, 90, 180 or 270.
	            if(weatherIncident.getDirectionOfTravel() == null || weatherIncident.getDirectionOfTravel().isEmpty()) {
	            	isValidDirection = true;
	        	} else {
	        		directionOfTravel = weatherIncident.getDirectionOfTravel().toLowerCase();
	        	    if(this.isNorth(directionOfTravel)){
	        	        isValidDirection = false;
	        	    } else if(this.isEast(directionOfTravel)) {
	        	        inWorkzoneDirection = 90;
	        	        isValidDirection = false;
	        	    } else if(this.isSouth(directionOfTravel)) {
	        	        inWorkzoneDirection = 180;
	        	        isValidDirection = false;
	        	    } else if(this.isWest(directionOfTravel)) {
	        	    	inWorkzoneDirection = 270;
	        	    	isValidDirection = false;
	        	    } else {
	        	    	isValidDirection = true;
	        	    }      	
	        	}
	        	
	            // The radius comes from getInsideRadius with the Incident keys, not from
	            // getWeatherAlertInsideRadius.
	            double insideRadius = this.getInsideRadius(location.getSpeed(), isValidDirection);
	            if(distance <= insideRadius ) {
	    	        // the alert must lie ahead, within 30 degrees of the travel bearing
	    	        double smallerProjectedValue = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), weatherIncident.getLatitude(), weatherIncident.getLongitude());
	    	        // Normalized relative angle; for example, a bearing of 45 to the incident with
	    	        // travel at 30 gives 735 % 360 = 15, which is inside the 30 degree cone.
	    	        double smallerDiff = smallerProjectedValue - travelBearing;
	    	        smallerDiff+= 720;
	    	        smallerDiff = Math.abs(smallerDiff);
	    	        smallerDiff %=360;
    	        
	    	        if ( smallerDiff <=30 || 
	    	        		smallerDiff >= 360-30) {
	    	        	if(isValidDirection == false) {
	    	        		// the travel bearing must be within 90 degrees of the alert's direction
	    	        		double bigValue = travelBearing-inWorkzoneDirection;
	    	        		// Travel at 0 against a south (180) incident gives 900 % 360 = 180,
	    	        		// which fails the 90 degree test, so the incident is skipped.
	    	        		bigValue += 720; bigValue = Math.abs(bigValue); bigValue %= 360;
	    	        		if( bigValue <=90 || 
	    	        				bigValue >= 360-90) {
	    	        		} else {
	    	        			continue;
	    	        		}
	    	        	}
	    	        } else {
	    	        	continue;
	    	        }
	    	        
	    	        // Description preferred, with optional event-type prefix.
	    	        if(weatherIncident.getDescription() != null && weatherIncident.getDescription().isEmpty() == false) {
		                AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
		                if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
		                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, weatherIncident.getEventType()) + " " + weatherIncident.getDescription());                                  		                
		                } else {
		                	audioAlertQueueElement.setDescription(weatherIncident.getDescription());
		                }		                
		                audioAlertQueueElement.setAlertID(weatherIncident.getID());
		                // Cluster group fixed for weather incidents.
		                audioAlertQueueElement.setClustergroup(69);		
		                speakOut(audioAlertQueueElement, false);
	    	        } else {
	    	        	// Fallback text for incidents with an empty description.
	    	        	String fallbackValue = TAConfigurations.getString("weatherIncident_playback_text", "");
	    	        	if(fallbackValue != null && fallbackValue.isEmpty() == false) {
	    	        		AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
	    	        		if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
	    	                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, weatherIncident.getEventType()) + " " + fallbackValue);
	    	                } else {
		    	               	audioAlertQueueElement.setDescription(fallbackValue);
	    	                }
	    	                audioAlertQueueElement.setAlertID(weatherIncident.getID());
	    	                audioAlertQueueElement.setClustergroup(69);		
	    	                speakOut(audioAlertQueueElement, false);
    	        		}
	    	        }
	    	        
	    	        //save the time for later check.	    	       
	    	        weatherIncident.setPlayedTimestamp(seconds);
	    	        // Flag and timestamp are stored on the cached object through the shared
	    	        // reference.
	    	        weatherIncident.setPlayed(true);
	            }
            } else {
            	// Replay reset after more than repeatLater seconds since play.
            	if(weatherIncident.isPlayed() && seconds - weatherIncident.getPlayedTimestamp() > repeatLater) {
            		weatherIncident.setPlayed(false);
            	}
            }
    	}
    	// Local snapshot cleared; the cache is untouched.
    	weatherIncidentList.clear();    	
    }

    /**
     * Same flow for cached weather closures, with its own previous-fix field and cluster group,
     * and the weatherClosure_playback_text fallback. The alert ID comes from getId rather than
     * getID.
     */
    public void checkAndPlayWeatherClosure(Location location) {
    	//when Weather Closure is playable.
    	double outsideRadius = this.getOutsideRadius();
    	// Shared organization auto play filter.
    	String autplayOrgs = TAConfigurations.getString("org_auto_play", "ALL");    	
    	
    	com.zenneren.mobile.ta.android.json.Location currentLocation = new com.zenneren.mobile.ta.android.json.Location();
    	currentLocation.setLat(location.getLatitude());
    	currentLocation.setLng(location.getLongitude());    	
    	
    	// Replay interval from workzone_repeat_after_sec, 300 seconds by default.
    	int repeatLater = TAConfigurations.getInt("workzone_repeat_after_sec", 300);
    	// The first call stores the point and returns.
    	if(this.preCheckedLocationForWeatherClosure == null) {
    		this.preCheckedLocationForWeatherClosure = currentLocation;
    		return;
    	}

    	// Fixes under 4.1 m/s return before anything else happens.
    	float speed = location.getSpeed();
        if(speed < 4.1 /* m/s, about 15 km/h */) {
        	//still do not send
        	return;
        }
        
    	// Bearing from the previous closure-check point, which is then advanced.
    	double travelBearing = Utilities.bearingTo(this.preCheckedLocationForWeatherClosure, currentLocation);
    	this.preCheckedLocationForWeatherClosure = currentLocation;
    	    	
    	ArrayList<WeatherClosure> weatherClosureList = new ArrayList<WeatherClosure>();
    	// Copied under the cached closure list's monitor.
    	synchronized (CurrentServerResponses.getInstance().getWeatherClosures()) {
    		weatherClosureList.addAll(CurrentServerResponses.getInstance().getWeatherClosures());
		}    	    	
        
    	long seconds = System.currentTimeMillis() / 1000;

        long outsideTimer = TAConfigurations.getLong("IncidentExitTimer", 15L);
    	for(WeatherClosure weatherClosure:weatherClosureList) {
			// Null organization always passes the filter.
			if( (weatherClosure.getOrganization() == null || autplayOrgs.equalsIgnoreCase("all") || autplayOrgs.contains(weatherClosure.getOrganization())) ) {
			} else {
				continue;
			}
    		
            // Distance to the closure's coordinates.
            double distance = Utilities.getDistance(currentLocation, weatherClosure.getLatitude(), weatherClosure.getLongitude());
            // Unplayed closures go through the radius, ahead and direction tests.
            if(weatherClosure.isPlayed() == false) {	            
	            
	            double inWorkzoneDirection = 0;
	            String directionOfTravel = null;
	            boolean isValidDirection = false;

	            // Direction handling matches the other categories.
	            if(weatherClosure.getDirectionOfTravel() == null || weatherClosure.getDirectionOfTravel().isEmpty()) {
	            	isValidDirection = true;
	        	} else {
	        		directionOfTravel = weatherClosure.getDirectionOfTravel().toLowerCase();
	        	    if(this.isNorth(directionOfTravel)){
	        	        isValidDirection = false;
	        	    } else if(this.isEast(directionOfTravel)) {
	        	        inWorkzoneDirection = 90;
	        	        isValidDirection = false;
	        	    } else if(this.isSouth(directionOfTravel)) {
	        	        inWorkzoneDirection = 180;
	        	        isValidDirection = false;
	        	    } else if(this.isWest(directionOfTravel)) {
	        	    	inWorkzoneDirection = 270;
	        	    	isValidDirection = false;
	        	    } else {
	        	    	isValidDirection = true;
	        	    }      	
	        	}
	        	
	            // Radius from getInsideRadius, using speed and the presence of a direction
	            // constraint.
	            double insideRadius = this.getInsideRadius(location.getSpeed(), isValidDirection);
	            // Out-of-radius closures remain unplayed.
	            if(distance <= insideRadius ) {
	    	        // the alert must lie ahead, within 30 degrees of the travel bearing
	    	        double smallerProjectedValue = Utilities.bearingTo(currentLocation.getLat(), currentLocation.getLng(), weatherClosure.getLatitude(), weatherClosure.getLongitude());
	    	        // The normalized angle must be at most 30 or at least 330 degrees for the
	    	        // closure to count as ahead.
	    	        double smallerDiff = smallerProjectedValue - travelBearing;
	    	        smallerDiff+= 720;
	    	        smallerDiff = Math.abs(smallerDiff);
	    	        smallerDiff %=360;
    	        
	    	        if ( smallerDiff <=30 || 
	    	        	smallerDiff >= 360-30) {
	    	        	if(isValidDirection == false) {
	    	        		// the travel bearing must be within 90 degrees of the alert's direction
	    	        		double bigValue = travelBearing-inWorkzoneDirection;
	    	        		// Heading check against the closure's direction, accepting up to 90
	    	        		// degrees either way.
	    	        		bigValue += 720; bigValue = Math.abs(bigValue); bigValue %= 360;
	    	        		if( bigValue <=90 || 
	    	        			bigValue >= 360-90) {
	    	        		} else {
	    	        			continue;
	    	        		}
	    	        	}
	    	        } else {
	    	        	continue;
	    	        }
	    	        
	    	        // Description preferred, optionally prefixed with the mapped event type.
	    	        if(weatherClosure.getDescription() != null && weatherClosure.getDescription().isEmpty() == false) {
		                AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
		                if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
		                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, weatherClosure.getEventType()) + " " + weatherClosure.getDescription());                                  		                
		                } else {
		                	audioAlertQueueElement.setDescription(weatherClosure.getDescription());
		                }		                
		                // The closure's ID accessor is getId.
		                audioAlertQueueElement.setAlertID(weatherClosure.getId());
		                // Cluster group fixed for weather closures.
		                audioAlertQueueElement.setClustergroup(119);		
		                speakOut(audioAlertQueueElement, false);
	    	        } else {
	    	        	// Fallback text; an empty setting leaves the closure silent but still
	    	        	// flagged.
	    	        	String fallbackValue = TAConfigurations.getString("weatherClosure_playback_text", "");
	    	        	if(fallbackValue != null && fallbackValue.isEmpty() == false) {
	    	        		AudioAlertElement audioAlertQueueElement = new AudioAlertElement();
	    	        		if(TAConfigurations.getBoolean("AnnounceIncidentWithType", true)) {
	    	                	audioAlertQueueElement.setDescription( MapUtilities.mappingIncidentEventType(MainActivity.this, weatherClosure.getEventType()) + " " + fallbackValue);
	    	                } else {
		    	               	audioAlertQueueElement.setDescription(fallbackValue);
	    	                }
	    	                audioAlertQueueElement.setAlertID(weatherClosure.getId());
	    	                audioAlertQueueElement.setClustergroup(119);		
	    	                speakOut(audioAlertQueueElement, false);
    	        		}
	    	        }
	    	        
	    	        //save the time for later check.	    	        
	    	        weatherClosure.setPlayedTimestamp(seconds);
	    	        // Marked played with the call's timestamp.
	    	        weatherClosure.setPlayed(true);
	            }
            } else {
            	// Reset once more than repeatLater seconds have passed.
            	if(weatherClosure.isPlayed() && seconds - weatherClosure.getPlayedTimestamp() > repeatLater) {
            		weatherClosure.setPlayed(false);
            	}
            }
    	}
    	// Only the local copy is cleared.
    	weatherClosureList.clear();    	
    }

    /**
     * Returns true when the current point is within 5 distance units (as Utilities.getDistance
     * measures) of either the previous user point or the incident point, and false otherwise.
     */
    private boolean isCloseToIncident(com.zenneren.mobile.ta.android.json.Location currentLocation, 
    		com.zenneren.mobile.ta.android.json.Location lastUserLocationPoint,
    		com.zenneren.mobile.ta.android.json.Location incidentLocationPoint) {
        double preDirectionDiff = Utilities.bearingTo(currentLocation, lastUserLocationPoint)-Utilities.bearingTo(currentLocation, incidentLocationPoint);
        preDirectionDiff += 720;
        preDirectionDiff = Math.abs(preDirectionDiff);
        
        float preValue = TAConfigurations.getFloat("SmartIncidentInsideRadius", 15.0F);
        // Either short distance is enough; for example, 3 from the last user point and 800 from
        // the incident still returns true.
        if( Utilities.getDistance(currentLocation, lastUserLocationPoint) < 5 || 
    			Utilities.getDistance(currentLocation, incidentLocationPoint) < 5) {
        	return true;
        } else {
        	return false;
        }
    }
    
    /**
     * Maps speed in m/s to an announcement radius. The tiers are still (up to 0.1 km/h), local (up
     * to 60), highway (up to 100) and express (above 100); local and highway pick a key by whether
     * a direction constraint is absent. The result is then scaled by announcement sensitivity.
     */
    private double getInsideRadius(float mps, boolean isAutoDirection) {
    	//mps, meters per second
        double insideRadius = 0;
        // Converts m/s to km/h; for example, 20 m/s becomes 72 km/h, which falls in the highway
        // tier.
        float kph = mps*(3600f/1000f);
        if(kph <= 0.1) {
        	insideRadius = TAConfigurations.getFloat("IncidentStillRadius", 500.0F);
        } else if(kph <= 60) { //km/h
        	// isAutoDirection true means the alert has no usable direction, so the NoDirection key
        	// is read.
        	if(isAutoDirection) {
              	insideRadius = TAConfigurations.getFloat("IncidentNoDirectionLocalRadius", 1000.0F);
           	} else {
               	insideRadius = TAConfigurations.getFloat("IncidentDirectionLocalRadius", 1000.0F);            		
           	}
        } else if(kph <= 100) { //km/h
        	if(isAutoDirection) {
              	insideRadius = TAConfigurations.getFloat("IncidentNoDirectionHwyRadius", 3000.0F);
           	} else {
               	insideRadius = TAConfigurations.getFloat("IncidentDirectionHwyRadius", 3000.0F);             		
           	}
        } else if(kph > 100) { //km/h
        	// Above 100 km/h, one express radius applies whether or not a direction exists.
        	insideRadius = TAConfigurations.getFloat("IncidentHwyExpressRadius", 5000.0F);
        } else {
        	// Reached only when kph fails every comparison, as with a NaN speed, which then gets
        	// the still radius.
        	insideRadius = TAConfigurations.getFloat("IncidentStillRadius", 500.0F);
        }
     
		// The sensitivity values come from a resource array that must hold at least three entries;
		// entry 0 is the default and leaves the radius unchanged.
		String[] announcementSensitivityValueArrays = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
		String announcementSensitivity = TAConfigurations.getString("AnnouncementSensitivity", announcementSensitivityValueArrays[0]);
		// Entry 1 scales by 1.25 and entry 2 by 1.5; for example, a 3000 highway radius becomes
		// 3750 or 4500.
		if(announcementSensitivity.equals(announcementSensitivityValueArrays[1])) {
			insideRadius *= 1.25;
		} else 	if(announcementSensitivity.equals(announcementSensitivityValueArrays[2])) {
			insideRadius *= 1.5;
		}        
        return insideRadius;
    }
    
    /**
     * Tests a speed in km/h against the condition's comma-separated range. Two values form a
     * half-open range, low inclusive and high exclusive; one value means strictly above it. Any
     * other count, a missing condition or an unparsable number gives false.
     */
    private boolean isInCondition(float km, com.zenneren.mobile.ta.android.json.AlertCondition alertCondition) {
    	if(alertCondition != null && alertCondition.getSpeed_range_kmh() != null && !alertCondition.getSpeed_range_kmh().isEmpty()) {
    		// split drops trailing empty strings, so "100," yields one part and means "above 100",
    		// while ",100" yields an empty first part whose parse throws and gives false.
    		String[] speed_range_kmh = alertCondition.getSpeed_range_kmh().split(",");
    		try {
	    		// For "60,100", 60 returns true and 100 returns false, so adjacent ranges such as
	    		// "0,60" and "60,100" do not overlap.
	    		if(speed_range_kmh.length == 2) {
	    			//between LOW and HIGH
	    			if(km >= Double.parseDouble(speed_range_kmh[0]) &&
	    					km < Double.parseDouble(speed_range_kmh[1])) {
	    				return true;
	    			}
	    		} else if(speed_range_kmh.length == 1){
	    			//only more
	    			if(km > Double.parseDouble(speed_range_kmh[0])) {
	    				return true;
	    			}
	    		}
	    	} catch(Exception ex) {
	    		// A NumberFormatException from a bad bound is printed and the method falls through
	    		// to false.
	    		ex.printStackTrace();
	    	}
    	}
    	return false;
    }
    
    /**
     * Parses the JSON conditions with Gson and returns the first of fast, normal and slow whose
     * speed range contains the current speed in km/h, or null when none match or the string is
     * null or empty.
     */
    private com.zenneren.mobile.ta.android.json.AlertCondition getInsideRadiusExt(float mps, String conditions) {
    	//mps, meters per second
    	float kph = mps*(3600f/1000f);
    	if(conditions != null && !conditions.isEmpty()) {
    		Gson gson = new Gson();
    		// Malformed JSON is not caught here, so Gson's exception reaches the caller.
    		com.zenneren.mobile.ta.android.json.AlertConditions alertConditions = gson.fromJson(conditions, com.zenneren.mobile.ta.android.json.AlertConditions.class);
    		if(alertConditions != null) {
    			// The check order decides overlaps: if fast and normal both contain the speed,
    			// fast is returned.
    			if(isInCondition(kph, alertConditions.getFast())) {
    				return alertConditions.getFast(); 
    			} else if(isInCondition(kph, alertConditions.getNormal())) {
    				return alertConditions.getNormal();
    			} else if(isInCondition(kph, alertConditions.getSlow())) {
    				return alertConditions.getSlow();
    			}
    		}
    	}
    	
    	return null;
    		
    }

    /**
     * Exit radius from IncidentExitRadius (5000 by default), scaled by the same sensitivity
     * factors of 1.25 or 1.5 that the inside radii use.
     */
    private double getOutsideRadius() {
        double outsideRadius = TAConfigurations.getFloat("IncidentExitRadius", 5000.0F);
        String[] announcementSensitivityValueArrays = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
        String announcementSensitivity = TAConfigurations.getString("AnnouncementSensitivity", announcementSensitivityValueArrays[0]);
        if(announcementSensitivity.equals(announcementSensitivityValueArrays[1])) {
            outsideRadius *= 1.25;
        } else 	if(announcementSensitivity.equals(announcementSensitivityValueArrays[2])) {
            outsideRadius *= 1.5;
        }
        return outsideRadius;
    }
    
    /**
     * Same tiering and sensitivity scaling as getInsideRadius, but reading the WeatherAlert
     * configuration keys.
     */
    private double getWeatherAlertInsideRadius(float mps, boolean isAutoDirection) {
    	//mps, meters per second
        double insideRadius = 0;
        // For example, 30 m/s is 108 km/h, which reaches the express tier and reads
        // WeatherAlertHwyExpressRadius.
        float kph = mps*(3600f/1000f);
        if(kph <= 0.1) {
        	insideRadius = TAConfigurations.getFloat("WeatherAlertStillRadius", 500.0F);
        } else if(kph <= 60) { //km/h
        	if(isAutoDirection) {
              	insideRadius = TAConfigurations.getFloat("WeatherAlertNoDirectionLocalRadius", 1000.0F);
           	} else {
               	insideRadius = TAConfigurations.getFloat("WeatherAlertDirectionLocalRadius", 1000.0F);            		
           	}
        } else if(kph <= 100) { //km/h
        	if(isAutoDirection) {
              	insideRadius = TAConfigurations.getFloat("WeatherAlertNoDirectionHwyRadius", 3000.0F);
           	} else {
               	insideRadius = TAConfigurations.getFloat("WeatherAlertDirectionHwyRadius", 3000.0F);             		
           	}
        } else if(kph > 100) { //km/h
        	insideRadius = TAConfigurations.getFloat("WeatherAlertHwyExpressRadius", 5000.0F);
        } else {
        	// Reached only for a speed that fails every comparison, such as NaN.
        	insideRadius = TAConfigurations.getFloat("WeatherAlertStillRadius", 500.0F);
        }
     
		// The same resource array as the other radius helpers; entry 1 scales by 1.25 and entry 2
		// by 1.5.
		String[] announcementSensitivityValueArrays = getResources().getStringArray(R.array.announcement_sensitivity_value_arrays);
		String announcementSensitivity = TAConfigurations.getString("AnnouncementSensitivity", announcementSensitivityValueArrays[0]);
		if(announcementSensitivity.equals(announcementSensitivityValueArrays[1])) {
			insideRadius *= 1.25;
		} else 	if(announcementSensitivity.equals(announcementSensitivityValueArrays[2])) {
			insideRadius *= 1.5;
		}        
        return insideRadius;
    }

}
