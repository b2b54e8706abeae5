/*
 * Turns one received safety message (a PSM_BSMSpatData) and its distance into alert and alarm
 * flags set on that same object, which each evaluation method returns. applyAlerts picks a check
 * by mode id, while evaluateSpeedingCar and evaluateCyclistSpeeding run speeding-vehicle checks
 * with their own settings keys and time limits. These methods call evaluateEmergencyVehicle for
 * directional emergency-vehicle alarms, and applyProximityAlert for distance-based alerts when
 * DebugEnabled is set. Thresholds, the stored ts_speed, ts_bearing and position, and feature
 * switches are read from PrefsManager under string keys. Closing speed and miss distance come from
 * MovementCalculator, and the public boolean fields mirror one message's flags through
 * restoreAlarmFlags.
 */
package app.map.parser;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import app.model.KeyValue;
import app.network.ResourceFetcher;
import app.request.RequestType;

import com.calvebex.travelsafely.lib.enums.ModeType;
import com.calvebex.travelsafely.lib.models.PSM_BSMSpatData;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlertEvaluator {
   public final PrefsManager settings;
   public final MovementCalculator motionEstimator;
   public final Context context;
   /**
    * Each flag is cleared by resetAlarmFlags and copied from a message by restoreAlarmFlags; each
    * paired ...Time field holds epoch seconds taken at construction, and neither method changes
    * the times.
    */
   public boolean pedestrianProximity = false;
   public long pedestrianProximityTime = System.currentTimeMillis() / 1000L;
   public boolean cyclistProximity = false;
   public long cyclistProximityTime = System.currentTimeMillis() / 1000L;
   public boolean motoristProximity = false;
   public long motoristProximityTime = System.currentTimeMillis() / 1000L;
   public boolean speedingCarAlarm = false;
   public long speedingCarAlarmTime = System.currentTimeMillis() / 1000L;
   public boolean speedingCarAlert = false;
   public long speedingCarAlertTime = System.currentTimeMillis() / 1000L;
   public boolean evProximity = false;
   public long evProximityTime = System.currentTimeMillis() / 1000L;
   public boolean cyclistAheadAlarm = false;
   public long cyclistAheadAlarmTime = System.currentTimeMillis() / 1000L;
   public boolean cyclistAheadAlert = false;
   public long cyclistAheadAlertTime = System.currentTimeMillis() / 1000L;
   public boolean pedestrianAheadAlarm = false;
   public long pedestrianAheadAlarmTime = System.currentTimeMillis() / 1000L;
   public boolean pedestrianAheadAlert = false;
   public long pedestrianAheadAlertTime = System.currentTimeMillis() / 1000L;
   public boolean rearEndCollisionAlarm = false;
   public long rearEndCollisionAlarmTime = System.currentTimeMillis() / 1000L;
   /**
    * Besides reset and restore, applyAlerts writes this field directly in its school-bus branch.
    */
   public boolean schoolBusAlert = false;
   public long schoolBusAlertTime = System.currentTimeMillis() / 1000L;
   public boolean evAlarm;
   public boolean evAlarmLeft;
   public boolean evAlarmRight;
   public boolean evAlarmRear;
   public boolean evAlarmFront;
   public long evAlarmTime;

   public AlertEvaluator(Context context) {
      this.evAlarm = false;
      this.evAlarmLeft = false;
      this.evAlarmRight = false;
      this.evAlarmRear = false;
      this.evAlarmFront = false;
      this.evAlarmTime = System.currentTimeMillis() / 1000L;
      this.context = context;
      this.motionEstimator = new MovementCalculator(context);
       // settings takes PrefsManager.instance after getInstance(context) has run, and every later
       // read and write goes through it.
       PrefsManager.getInstance(context); this.settings = app.map.parser.PrefsManager.instance;
   }

    /**
     * Mutates and returns the given message; distance feeds the contact-time and cross-track
     * estimates. Mode 4 and any unlisted id leave the message untouched, and some branches return
     * early after clearing their flags.
     */
    public PSM_BSMSpatData applyAlerts(PSM_BSMSpatData alert, float distance) {
        ModeType mode = new ModeType(alert.getMode_type());
        float miss_distance;
        switch (mode.id) {
            case 1:
            case 41:
            case 42:
            case 43:
                // Flags and the active VRU are cleared first so a message reused from an earlier
                // pass cannot keep a stale alarm; they stay cleared when the feature is off or the
                // guard below fails.
                alert.setPedestrianAheadAlarm(false);
                alert.setPedestrianAheadAlert(false);
                alert.setActiveVRU(0);
                // Runs only when the feature is on, the stored ts_speed exceeds the message speed,
                // and the sender's movement state is 1 or 4.
                if (this.settings.getInt("PedestrianAhead") == 1 && this.settings.getFloat("ts_speed") > alert.getSpeed() && (alert.getMovementStateID() == 1 || alert.getMovementStateID() == 4)) {
                    float ts_bearing = this.settings.getFloat("ts_bearing");
                    int _type = mode.id;
                    float rel_speed = this.motionEstimator.relativeSpeed(alert);
                    // 999 stands for no contact: with a closing speed of zero or less it never
                    // passes the limit of 13 below, so neither flag is set.
                    float expected_contact_time = 999.0F;
                    if (rel_speed > 0.0F) {
                        expected_contact_time = distance / rel_speed;
                    }

                    // Miss distance is reset to -1 and read back; when ts_bearing is 0 the
                    // cross-track step is skipped and that read-back value is what the thresholds
                    // compare.
                    alert.setMissDistance(-1.0F);
                    miss_distance = alert.getMissDistance();
                    if (ts_bearing != 0.0F) {
                        miss_distance = this.motionEstimator.crossTrackDistance(alert, distance, ts_bearing);
                        alert.setMissDistance(miss_distance);
                    }

                    // Alarm outranks alert. Example: distance 40 and rel_speed 8 give a contact
                    // time of 5; a miss distance of 3 sets the alarm, 6 sets only the alert, and 9
                    // sets neither.
                    if (rel_speed >= 6.7D && miss_distance < 4.0F && expected_contact_time < 13.0F) {
                        alert.setPedestrianAheadAlarm(true);
                        alert.setPedestrianAheadAlert(false);
                        alert.setActiveVRU(mode.id);
                    } else if (rel_speed >= 4.4D && miss_distance < 8.0F && expected_contact_time < 13.0F) {
                        alert.setPedestrianAheadAlarm(false);
                        alert.setPedestrianAheadAlert(true);
                        alert.setActiveVRU(mode.id);
                    }
                }

                // With DebugEnabled, a message that raised neither flag still gets the
                // trigger/clear-distance proximity check.
                if (this.settings.getBoolean("DebugEnabled") && !alert.getPedestrianAheadAlarm() && !alert.getPedestrianAheadAlert()) {
                    alert = this.applyProximityAlert(alert, distance);
                }
                break;
            case 2:
                alert.setCyclistAheadAlarm(false);
                alert.setCyclistAheadAlert(false);
                if (this.settings.getInt("CyclistAhead") == 1 && this.settings.getFloat("ts_speed") > alert.getSpeed() && (alert.getMovementStateID() == 1 || alert.getMovementStateID() == 4)) {
                    // Unlike the branch above, crossTrackDistance gets the message's own bearing
                    // rather than ts_bearing from settings, and the active VRU is left alone.
                    float ts_bearing = alert.getBearing();
                    float rel_speed = this.motionEstimator.relativeSpeed(alert);
                    float expected_contact_time = 999.0F;
                    if (rel_speed > 0.0F) {
                        expected_contact_time = distance / rel_speed;
                    }

                    alert.setMissDistance(-1.0F);
                    miss_distance = alert.getMissDistance();
                    if (ts_bearing != 0.0F) {
                        miss_distance = this.motionEstimator.crossTrackDistance(alert, distance, ts_bearing);
                        alert.setMissDistance(miss_distance);
                    }

                    if (rel_speed >= 6.7D && miss_distance < 4.0F && expected_contact_time < 13.0F) {
                        alert.setCyclistAheadAlarm(true);
                        alert.setCyclistAheadAlert(false);
                    } else if (rel_speed >= 4.4D && miss_distance < 8.0F && expected_contact_time < 13.0F) {
                        alert.setCyclistAheadAlarm(false);
                        alert.setCyclistAheadAlert(true);
                    }
                }

                if (this.settings.getBoolean("DebugEnabled") && !alert.getCyclistAheadAlarm() && !alert.getCyclistAheadAlert()) {
                    alert = this.applyProximityAlert(alert, distance);
                }
                break;
            case 3:
                // The alarm is cleared only when this feature is on; with it off, the incoming
                // value is kept and read by the debug check below.
                if (this.settings.getInt("RearEndCollision") == 1) {
                    alert.setRearEndCollisionAlarm(false);
                    // Continues when ts_speed is not below the message speed; as a negated
                    // comparison this also passes when either value is NaN.
                    if (alert.getMode_type() == 3 && !(this.settings.getFloat("ts_speed") < alert.getSpeed())) {
                        float rel_speed = this.motionEstimator.relativeSpeed(alert);
                        // Requires a closing speed of at least 9.
                        if (!(rel_speed < 9.0F)) {
                            // one second of travel plus braking distance
                            float contactDistance = (float) (1.0F * rel_speed + rel_speed * rel_speed / 3.924);
                            // Example: rel_speed 10 gives 10 + 100 / 3.924 ≈ 35.5, so a message 30
                            // away qualifies and one 40 away does not; the alarm also needs
                            // ts_speed to exceed the message speed by more than 8.9.
                            if (contactDistance > distance) {
                                if (this.settings.getFloat("ts_speed") - alert.getSpeed() > 8.9D) {
                                    alert.setRearEndCollisionAlarm(true);
                                }
                            }
                        }
                    }
                }

                if (this.settings.getBoolean("DebugEnabled") && !alert.getRearEndCollisionAlarm()) {
                    alert = this.applyProximityAlert(alert, distance);
                }
                break;
            // Mode 4 and any id without its own case do nothing; placing default here does not
            // change how cases 5 to 7 match.
            case 4:
            default:
                break;
            case 5:
                // Within applyAlerts, only this branch writes an instance field as well as the
                // message: schoolBusAlert is cleared and set together with the message flag.
                if (this.settings.getInt("Schoolbus") == 1) {
                    this.schoolBusAlert = false;
                    alert.setSchoolBusAlert(false);
                    // Returns with both flags cleared when ts_speed is under 4.4 or the bus's
                    // movement state is not 1.
                    if (this.settings.getInt("Schoolbus") == 0 || this.settings.getFloat("ts_speed") < 4.4D || alert.getMovementStateID() != 1) {
                        return alert;
                    }

                    float ts_bearing = alert.getBearing();
                    float rel_speed = this.motionEstimator.relativeSpeed(alert);
                    alert.setMissDistance(-1.0F);
                    miss_distance = alert.getMissDistance();
                    if (ts_bearing != 0.0F) {
                        miss_distance = this.motionEstimator.crossTrackDistance(alert, distance, ts_bearing);
                        alert.setMissDistance(miss_distance);
                    }

                    // No contact-time limit applies here. Example: rel_speed 5 with a miss
                    // distance of 20 sets the alert; a miss distance of 30, or rel_speed 4, does
                    // not.
                    if (rel_speed >= 4.4D && miss_distance < 25.0F) {
                        this.schoolBusAlert = true;
                        alert.setSchoolBusAlert(true);
                    }
                }
                break;
            case 6:
                // The emergency-vehicle check resets proximityAlertEV and every directional flag
                // before deciding, so the debug check that follows sees only this pass's result.
                if (this.settings.getInt("MEmergencyVehicle") == 1) {
                    alert = this.evaluateEmergencyVehicle(alert);
                }

                if (this.settings.getBoolean("DebugEnabled") && !alert.getEvAlarm() && !alert.getEvAlarmFront() && !alert.getEvAlarmLeft() && !alert.getEvAlarmRear() && !alert.getEvAlarmRight()) {
                    alert = this.applyProximityAlert(alert, distance);
                }
                break;
            case 7:
                // Extended type 1 is handled like mode 6; types 3 and 5 take the stopped-bus path
                // only when Schoolbus is nonzero; any other extended type leaves the message
                // unchanged.
                if (alert.getExtended_type() == 1) {
                    if (this.settings.getInt("MEmergencyVehicle") == 1) {
                        alert = this.evaluateEmergencyVehicle(alert);
                    }

                    if (this.settings.getBoolean("DebugEnabled") && !alert.getEvAlarm() && !alert.getEvAlarmFront() && !alert.getEvAlarmLeft() && !alert.getEvAlarmRear() && !alert.getEvAlarmRight()) {
                        alert = this.applyProximityAlert(alert, distance);
                    }
                } else if ((alert.getExtended_type() == 3 || alert.getExtended_type() == 5) && this.settings.getInt("Schoolbus") != 0) {
                    alert.setStoppedBusAlert(false);
                    alert.setStoppedBusAlarm(false);
                    // Returns with both flags cleared when ts_speed is under 4.4, the message
                    // speed times 50 exceeds 4.4, or the movement state is not 1. Example: a speed
                    // of 0.05 gives 2.5 and continues, while 0.1 gives 5 and returns.
                    if (this.settings.getInt("Schoolbus") == 0 || this.settings.getFloat("ts_speed") < 4.4D || alert.getSpeed() * 50.0F > 4.4D || alert.getMovementStateID() != 1) {
                        return alert;
                    }

                    float ts_bearing = alert.getBearing();
                    // The absolute value is taken, so a receding bus counts the same as an
                    // approaching one.
                    float rel_speed = Math.abs(this.motionEstimator.relativeSpeed(alert));
                    alert.setMissDistance(-1.0F);
                    miss_distance = alert.getMissDistance();
                    if (ts_bearing != 0.0F) {
                        miss_distance = this.motionEstimator.crossTrackDistance(alert, distance, ts_bearing);
                        alert.setMissDistance(miss_distance);
                    }

                    // Continues only when the absolute closing speed is under 10 and the miss
                    // distance is under 25.
                    if (!(rel_speed < 10.0F) || !(miss_distance < 25.0F)) {
                        return alert;
                    }

                    // Extended type 3 raises the alert and type 5 the alarm, each clearing the
                    // other.
                    if (alert.getExtended_type() == 3) {
                        alert.setStoppedBusAlarm(false);
                        alert.setStoppedBusAlert(true);
                    } else if (alert.getExtended_type() == 5) {
                        alert.setStoppedBusAlarm(true);
                        alert.setStoppedBusAlert(false);
                    }
                }
        }

        return alert;
    }
   /**
    * Clears the proximity flag and all five emergency flags, then sets at most one of them from
    * the sender's bearing relative to ts_bearing. It uses the distance stored on the message, not
    * a caller-supplied one, and returns the same object.
    */
   public final PSM_BSMSpatData evaluateEmergencyVehicle(final PSM_BSMSpatData bsm) {
      bsm.setProximityAlertEV(false);
      bsm.setEvAlarm(false);
      bsm.setEvAlarmLeft(false);
      bsm.setEvAlarmRight(false);
      bsm.setEvAlarmRear(false);
      bsm.setEvAlarmFront(false);
      // Besides closing, the sender must reach us within 30 (distance / rel_speed) and report
      // movement state 1. Example: distance 120 at rel_speed 5 gives 24 and qualifies; 200 gives
      // 40 and sets nothing.
      float rel_speed = this.motionEstimator.relativeSpeed(bsm);
      // A relative speed of zero or below means the vehicle is not closing, so no flag is set.
      if (rel_speed > 0.0F && bsm.getDistance() / rel_speed < 30.0F && bsm.getMovementStateID() == 1) {
         // The sender's position comes from its double lat/lng, and ours from ts_lat and ts_lng
         // stored as floats in settings.
         Location ps = TravelSafely.getInstance().createLocation("A", bsm.getDblat(), bsm.getDbLng());
         Location ts_pos = TravelSafely.getInstance().createLocation("Current", this.settings.getFloat("ts_lat"), this.settings.getFloat("ts_lng"));
         float ps_angle = (ts_pos.bearingTo(ps) + 360.0F) % 360.0F;
         float traveling_angle = this.settings.getFloat("ts_bearing");
         float relative_angle = 0.0F;
         // bearingTo gives -180..180, taken as 0..360 above. The result is folded into a clockwise
         // angle from ts_bearing; for example, bearing 100 with heading 40 gives 60, which is Right.
         if (ps_angle > traveling_angle) {
            relative_angle = ps_angle - traveling_angle;
         }

         // Wrap example: ps_angle 30 with traveling_angle 300 gives 360 - 270 = 90, which falls in
         // the Right sector.
         if (ps_angle < traveling_angle) {
            relative_angle = 360.0F - (traveling_angle - ps_angle);
         }

         // Each sector is 90 wide: front (315, 360] and (0, 45], right (45, 135], rear (135, 225],
         // left (225, 315]. The first match returns at once.
         if (relative_angle > 315.0F && relative_angle <= 360.0F || relative_angle > 0.0F && relative_angle <= 45.0F) {
            bsm.setEvAlarmFront(true);
            return bsm;
         }

         if (relative_angle > 45.0F && relative_angle <= 135.0F) {
            bsm.setEvAlarmRight(true);
            return bsm;
         }

         if (relative_angle > 135.0F && relative_angle <= 225.0F) {
            bsm.setEvAlarmRear(true);
            return bsm;
         }

         if (relative_angle > 225.0F && relative_angle <= 315.0F) {
            bsm.setEvAlarmLeft(true);
            return bsm;
         }

         // Reached when the angle is exactly 0 (equal bearings). In that case the undirected EV
         // alarm is set.
         bsm.setEvAlarm(true);
      }

      return bsm;
   }

   /**
    * Sets or clears the proximity flag for modes 1, 2, 3 and 6, with hysteresis between
    * TriggerDistance and ClearDistance; other values leave the message unchanged. The mode is the
    * raw getMode_type, so ids 41 to 43, which applyAlerts groups with 1, match nothing here.
    */
   public final PSM_BSMSpatData applyProximityAlert(PSM_BSMSpatData bsm, float distance) {
      // While alarmtime is 0, each call sends a threshold request. The reply is handled in the
      // listener, and the comparisons below read whatever distances are stored at that moment.
      if (this.settings.getLong("alarmtime") == 0L) {
         ArrayList<KeyValue> params = new ArrayList<>();
         params.add(new KeyValue("FileName", RequestType.AlarmThresholds.toString()));
         params.add(new KeyValue("FileExtension", "xml"));
         ResourceFetcher fetcher = new ResourceFetcher();
         fetcher.send(this.settings.getString("Token"), params, TravelSafely.getInstance().getURL(this.settings.getInt("ToDev")), RequestType.AlarmThresholds, new ResourceFetcher.ResponseListener() {
            @Override
            public void onSuccess(JSONObject root) {
                try {
                    JSONObject response = root.getJSONObject("alarmthresholds");
                    // alarmtime is stored before the entry is parsed, so a missing or malformed
                    // entry still ends the requests when TimeStamp is nonzero, and the stored
                    // distances stay as they were.
                    AlertEvaluator.this.settings.setLong("alarmtime", response.getLong("TimeStamp"));
                    // Distances are read only when AlarmThresholdEntry is a single object; an
                    // array or any other type is ignored.
                    if (response.has("AlarmThresholdEntry") && response.get("AlarmThresholdEntry") instanceof JSONObject) {
                        AlertEvaluator.this.settings.setLong("TriggerDistance", response.getJSONObject("AlarmThresholdEntry").getLong("TriggerDistance"));
                        AlertEvaluator.this.settings.setLong("ClearDistance", response.getJSONObject("AlarmThresholdEntry").getLong("ClearDistance"));
                    }
                } catch (Exception e) {
                    // A parse failure is printed and swallowed; values stored before it remain.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String message) {
                Log.e(RequestType.AlarmThresholds.toString(), message);
            }
        });
      }

      int modeID = bsm.getMode_type();
      // Between TriggerDistance and ClearDistance neither branch runs, and the flag keeps its
      // incoming value. Example: trigger 30 and clear 50 turn the flag on at 20, keep it at 40 and
      // clear it at 60.
      float trigger_distance = (float)this.settings.getLong("TriggerDistance");
      if (distance < trigger_distance) {
         if (modeID == 1) {
            // Inside the trigger zone the flag takes the matching settings switch, so a disabled
            // switch writes false rather than leaving the flag alone.
            bsm.setProximityAlertPedestrian(this.settings.getInt("ProximityAlerts") == 1);
         } else if (modeID == 2) {
            bsm.setProximityAlertCyclist(this.settings.getInt("CProximityAlerts") == 1);
         } else if (modeID == 3) {
            bsm.setProximityAlertMotorist(this.settings.getInt("MProximityAlerts") == 1);
         } else if (modeID == 6) {
            // Emergency vehicles share the motorist switch MProximityAlerts.
            bsm.setProximityAlertEV(this.settings.getInt("MProximityAlerts") == 1);
         }
      } else if (distance > this.settings.getLong("ClearDistance")) {
         if (modeID == 1) {
            bsm.setProximityAlertPedestrian(false);
         } else if (modeID == 2) {
            bsm.setProximityAlertCyclist(false);
         } else if (modeID == 3) {
            bsm.setProximityAlertMotorist(false);
         } else if (modeID == 6) {
            bsm.setProximityAlertEV(false);
         }
      }

      return bsm;
   }

   /**
    * Clears every boolean flag field; the ...Time fields keep their values.
    */
   public void resetAlarmFlags() {
      this.pedestrianProximity = false;
      this.cyclistProximity = false;
      this.motoristProximity = false;
      this.evProximity = false;
      this.speedingCarAlert = false;
      this.speedingCarAlarm = false;
      this.evAlarm = false;
      this.evAlarmLeft = false;
      this.evAlarmRight = false;
      this.evAlarmFront = false;
      this.evAlarmRear = false;
      this.cyclistAheadAlarm = false;
      this.cyclistAheadAlert = false;
      this.pedestrianAheadAlarm = false;
      this.pedestrianAheadAlert = false;
      this.rearEndCollisionAlarm = false;
      this.schoolBusAlert = false;
   }

   /**
    * Resets first, so an empty list or a null current leaves all flags false; otherwise copies
    * each flag from current. The list is used only for its size.
    */
   public void restoreAlarmFlags(PSM_BSMSpatData current, List<PSM_BSMSpatData> bsmsList) {
      this.resetAlarmFlags();
      if (bsmsList.size() > 0 && current != null) {
         this.pedestrianProximity = current.getProximityAlertPedestrian();
         this.cyclistProximity = current.getProximityAlertCyclist();
         this.motoristProximity = current.getProximityAlertMotorist();
         this.evProximity = current.getProximityAlertEV();
         this.speedingCarAlert = current.getSpeedingCarAlert();
         this.speedingCarAlarm = current.getSpeedingCarAlarm();
         this.evAlarm = current.getEvAlarm();
         this.evAlarmLeft = current.getEvAlarmLeft();
         this.evAlarmRight = current.getEvAlarmRight();
         this.evAlarmFront = current.getEvAlarmFront();
         this.evAlarmRear = current.getEvAlarmRear();
         this.cyclistAheadAlarm = current.getCyclistAheadAlarm();
         this.cyclistAheadAlert = current.getCyclistAheadAlert();
         this.pedestrianAheadAlarm = current.getPedestrianAheadAlarm();
         this.pedestrianAheadAlert = current.getPedestrianAheadAlert();
         this.rearEndCollisionAlarm = current.getRearEndCollisionAlarm();
         this.schoolBusAlert = current.getSchoolBusAlert();
      }
   }

    /**
     * Speeding-vehicle check driven by the CEmergencyVehicle and CSpeedingCar settings; mode 6,
     * and mode 7 with extended type 1, go to the emergency-vehicle check.
     */
    public PSM_BSMSpatData evaluateCyclistSpeeding(PSM_BSMSpatData bsm, float distance) {
        float miss_distance;
        switch (bsm.getMode_type()) {
            case 6:
                if (this.settings.getInt("CEmergencyVehicle") == 1) {
                    bsm = this.evaluateEmergencyVehicle(bsm);
                }
                break;
            case 7:
                if (bsm.getExtended_type() == 1) {
                    if (this.settings.getInt("CEmergencyVehicle") == 1) {
                        bsm = this.evaluateEmergencyVehicle(bsm);
                    }
                    // This break sits inside the if, so mode 7 messages with another extended type
                    // fall through into default.
                    break;
                }
            default:
                // Flags are cleared only when CSpeedingCar is on; otherwise the debug check below
                // reads the values the message arrived with.
                if (this.settings.getInt("CSpeedingCar") == 1) {
                    bsm.setSpeedingCarAlarm(false);
                    bsm.setSpeedingCarAlert(false);
                    // The sender must be faster than 4.4 (strictly) and faster than ts_speed, and
                    // must be in movement state 1.
                    if (bsm.getSpeed() > 4.4D && bsm.getSpeed() > this.settings.getFloat("ts_speed") && bsm.getMovementStateID() == 1) {
                        // Mode 3 messages use their own bearing for the cross-track estimate;
                        // others use ts_bearing from settings.
                        float ts_bearing = bsm.getMode_type() == 3 ? bsm.getBearing() : this.settings.getFloat("ts_bearing");
                        float rel_speed = this.motionEstimator.relativeSpeed(bsm);
                        float expected_contact_time = 999.0F;
                        if (rel_speed > 0.0F) {
                            expected_contact_time = distance / rel_speed;
                        }

                        bsm.setMissDistance(-1.0F);
                        miss_distance = bsm.getMissDistance();
                        if (ts_bearing != 0.0F) {
                            miss_distance = this.motionEstimator.crossTrackDistance(bsm, distance, ts_bearing);
                            bsm.setMissDistance(miss_distance);
                        }

                        // Contact time must be under 10 here. Example: distance 50 and rel_speed 7
                        // give about 7.1, so a miss distance of 3 sets the alarm; at distance 80
                        // the time is about 11.4 and neither flag is set.
                        if (rel_speed >= 6.7D && miss_distance < 4.0F && expected_contact_time < 10.0F) {
                            bsm.setSpeedingCarAlarm(true);
                            bsm.setSpeedingCarAlert(false);
                        } else if (rel_speed >= 4.4D && miss_distance < 8.0F && expected_contact_time < 10.0F) {
                            bsm.setSpeedingCarAlarm(false);
                            bsm.setSpeedingCarAlert(true);
                        }
                    }
                }

                if (this.settings.getBoolean("DebugEnabled") && !bsm.getSpeedingCarAlert() && !bsm.getSpeedingCarAlarm()) {
                    bsm = this.applyProximityAlert(bsm, distance);
                }
        }

        return bsm;
    }

    /**
     * Same structure as evaluateCyclistSpeeding, but driven by PEmergencyVehicle and SpeedingCar,
     * with an inclusive speed floor of 4.4, the message's own bearing in every mode, and a
     * contact-time limit of 6.
     */
    public PSM_BSMSpatData evaluateSpeedingCar(PSM_BSMSpatData bsm, float distance) {
        float miss_distance;
        switch (bsm.getMode_type()) {
            case 6:
                if (this.settings.getInt("PEmergencyVehicle") == 1) {
                    bsm = this.evaluateEmergencyVehicle(bsm);
                }
                break;
            case 7:
                if (bsm.getExtended_type() == 1) {
                    if (this.settings.getInt("PEmergencyVehicle") == 1) {
                        bsm = this.evaluateEmergencyVehicle(bsm);
                    }
                    // As in the cyclist variant, mode 7 messages with another extended type fall
                    // through to default.
                    break;
                }
            default:
                if (this.settings.getInt("SpeedingCar") == 1) {
                    bsm.setSpeedingCarAlarm(false);
                    bsm.setSpeedingCarAlert(false);
                    if (bsm.getSpeed() >= 4.4D && bsm.getSpeed() > this.settings.getFloat("ts_speed") && bsm.getMovementStateID() == 1) {
                        float ts_bearing = bsm.getBearing();
                        float rel_speed = this.motionEstimator.relativeSpeed(bsm);
                        float expected_contact_time = 999.0F;
                        if (rel_speed > 0.0F) {
                            expected_contact_time = distance / rel_speed;
                        }

                        bsm.setMissDistance(-1.0F);
                        miss_distance = bsm.getMissDistance();
                        if (ts_bearing != 0.0F) {
                            miss_distance = this.motionEstimator.crossTrackDistance(bsm, distance, ts_bearing);
                            bsm.setMissDistance(miss_distance);
                        }

                        // Example: distance 30 at rel_speed 7 gives about 4.3, so an alarm or
                        // alert can be set; distance 50 gives about 7.1 and sets neither.
                        if (rel_speed >= 6.7D && miss_distance < 4.0F && expected_contact_time < 6.0F) {
                            bsm.setSpeedingCarAlarm(true);
                            bsm.setSpeedingCarAlert(false);
                        } else if (rel_speed >= 4.4D && miss_distance < 8.0F && expected_contact_time < 6.0F) {
                            bsm.setSpeedingCarAlarm(false);
                            bsm.setSpeedingCarAlert(true);
                        }
                    }
                }

                if (this.settings.getBoolean("DebugEnabled") && !bsm.getSpeedingCarAlarm() && !bsm.getSpeedingCarAlert()) {
                    bsm = this.applyProximityAlert(bsm, distance);
                }
        }

        return bsm;
    }
}
