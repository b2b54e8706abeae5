/*
 * Keeps the app's user settings and cached state in a key-value preference store reached through
 * PrefsManager, with a getter and setter for most keys. TsSettings is a lazily built singleton
 * whose only field is its own instance. Every method that touches PrefsManager first calls
 * PrefsManager.getInstance(context) and then works through the static PrefsManager.instance,
 * PrefsManager.editor or PrefsManager.preferences. setInitialSettings seeds a long list of keys
 * with starting values, while each getter supplies its own fallback for an absent key, and those
 * fallbacks often differ from the seeded values. clearCache, clearDeviceFinderData and
 * clearLaneData reset small groups of keys together, and resetCurrentLocation copies a last-known
 * or demo position into ts_lat and ts_lng.
 */
package com.calvebex.travelsafely.lib.utils;

import app.map.parser.PrefsManager;

import android.content.Context;

public class TsSettings {

    /**
     * Volatile so that a thread which sees a non-null reference through the unlocked check in
     * getInstance also sees the fully constructed object. The field is public and writable, so
     * code elsewhere can read or replace it directly.
     */
    public static volatile TsSettings instance = null;

    /**
     * Construction succeeds only while instance is still null. A direct new TsSettings() made
     * before any getInstance call succeeds but is not stored in instance, so getInstance still
     * builds its own object afterwards. Once instance is set, any further new TsSettings() throws.
     */
    public TsSettings() {
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Double-checked locking: after the first call, callers take the unlocked path and never enter
     * the synchronized block.
     */
    public static TsSettings getInstance( ) {

        if (instance == null) {
            synchronized (TsSettings.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and acquiring the monitor. Without this second
                // check both threads would construct, and the second constructor call would throw.
                if (instance == null) {
                    instance = new TsSettings();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites every listed key unconditionally, so calling it on an existing store discards
     * earlier choices: for example NewUser goes back to true, ServiceAreaID, LaneID and DeviceID
     * to -1, and the cached JSON strings to empty. DemoEnabled, OnDesk, ToDev, ts_email,
     * ts_password, LocateDevice, SpatGrid, VulnerableRoadUser, DisplayAlerts, AudibleAlert and
     * ColorBlindMode are not seeded here, so their getters return fallbacks until something sets
     * them.
     */
    public void setInitialSettings(Context context) {
        // The returned object is ignored; the following lines go through the static
        // PrefsManager.instance and its typed setters, not through the editor the other methods
        // use.
        PrefsManager.getInstance(context);
        // The two area timestamps go to 0 and the three JSON strings to empty together, so
        // timestamp and cached text stay in step.
        PrefsManager.instance.setLong("service_area_timestamp", 0);
        PrefsManager.instance.setLong("bus_stop_area_timestamp", 0);
        PrefsManager.instance.setString("service_area_json", "");
        PrefsManager.instance.setString("bus_stop_json", "");
        PrefsManager.instance.setString("ped_stop_json", "");
        PrefsManager.instance.setString("ServiceAreaBroughtBy", "");
        // ServiceAreaID -1 is seeded alongside ServiceAreaEnabled false and an empty
        // ServiceAreaBroughtBy.
        PrefsManager.instance.setInt("ServiceAreaID", -1);
        PrefsManager.instance.setBoolean("ServiceAreaEnabled", false);
        PrefsManager.instance.setString("ActiveAnonymousId", "");
        PrefsManager.instance.setString("ActualAnonymousId", "");
        PrefsManager.instance.setBoolean("updateAnonymousId", false);
        PrefsManager.instance.setString("ValidUntil", "");
        PrefsManager.instance.setBoolean("NewUser", true);
        // Pedestrian group: ProximityAlerts starts at 0 and the other pedestrian toggles
        // (SpeedingCar, BusApproaching, AutoPedestrian, PEmergencyVehicle) at 1. Only the
        // emergency-vehicle key carries a P prefix.
        PrefsManager.instance.setInt("ProximityAlerts", 0);
        PrefsManager.instance.setInt("SpeedingCar", 1);
        PrefsManager.instance.setInt("BusApproaching", 1);
        PrefsManager.instance.setBoolean("BusActive", false);
        PrefsManager.instance.setString("BusStopName", "");
        PrefsManager.instance.setInt("AutoPedestrian", 1);
        PrefsManager.instance.setInt("PEmergencyVehicle", 1);
        // Cyclist group uses a C prefix or suffix (CProximityAlerts, RedLightC, GreenPromptC);
        // proximity starts at 0 and the rest at 1.
        PrefsManager.instance.setInt("CProximityAlerts", 0);
        PrefsManager.instance.setInt("CSpeedingCar", 1);
        PrefsManager.instance.setInt("CEmergencyVehicle", 1);
        PrefsManager.instance.setInt("AutoCyclist", 1);
        PrefsManager.instance.setInt("RedLightC", 1);
        PrefsManager.instance.setInt("GreenPromptC", 1);
        PrefsManager.instance.setInt("CyclistRedLightMode", 1);
        // Motorist group: MProximityAlerts starts at 0 and every other motorist toggle through
        // AutoMotorist at 1. CyclistAhead and PedestrianAhead belong to this group despite
        // carrying no M marker.
        PrefsManager.instance.setInt("MProximityAlerts", 0);
        PrefsManager.instance.setInt("CyclistAhead", 1);
        PrefsManager.instance.setInt("PedestrianAhead", 1);
        PrefsManager.instance.setInt("PedestrianInXwalk", 1);
        PrefsManager.instance.setInt("MEmergencyVehicle", 1);
        PrefsManager.instance.setInt("RearEndCollision", 1);
        PrefsManager.instance.setInt("RedLightM", 1);
        PrefsManager.instance.setInt("GreenPromptM", 1);
        PrefsManager.instance.setInt("SchoolZone", 1);
        PrefsManager.instance.setInt("CurveWarn", 1);
        PrefsManager.instance.setInt("SlowSpeed", 1);
        PrefsManager.instance.setInt("WorkZone", 1);
        PrefsManager.instance.setInt("Schoolbus", 1);
        PrefsManager.instance.setInt("Wrongway", 1);
        PrefsManager.instance.setInt("Railroad", 1);
        PrefsManager.instance.setInt("ReversibleLane", 1);
        PrefsManager.instance.setInt("Stopsign", 1);
        PrefsManager.instance.setInt("PcssEnabled", 1);
        PrefsManager.instance.setInt("LeftTurnWarn", 1);
        PrefsManager.instance.setInt("AutoMotorist", 1);
        // alarmtime, TriggerDistance and ClearDistance are stored as longs and start at 0; no
        // accessor in this class reads them.
        PrefsManager.instance.setLong("alarmtime", 0);
        PrefsManager.instance.setLong("TriggerDistance", 0);
        PrefsManager.instance.setLong("ClearDistance", 0);
        PrefsManager.instance.setInt("MotoristRedLightMode", 1);
        // Seeded to 4, whereas getMissDistanceMargin falls back to 0 when the key is absent.
        PrefsManager.instance.setFloat("MissDistanceMargin", 4);
        PrefsManager.instance.setBoolean("MissDistanceMarginBool", false);
        PrefsManager.instance.setInt("ts_ra_state", 0);
        PrefsManager.instance.setString("mode_txt_status", "");
        PrefsManager.instance.setInt("selected_mode_type", 0);
        PrefsManager.instance.setInt("CompassEnable", 0);
        PrefsManager.instance.setInt("PedPhase", 0);
        PrefsManager.instance.setString("PedStopName", "");
        PrefsManager.instance.setBoolean("PedStopActive", false);
        PrefsManager.instance.setString("PedStopMessage", "");
        // Seeded true, but getDebugUser returns false for an absent key, so the value depends on
        // whether this method has run.
        PrefsManager.instance.setBoolean("DebugEnabled", true);
        PrefsManager.instance.setInt("DeviceFinder", 0);
        // LaneID and DeviceID start at -1, the same values clearLaneData and clearDeviceFinderData
        // write, so -1 means no lane or device chosen in both cases.
        PrefsManager.instance.setInt("LaneID", -1);
        PrefsManager.instance.setString("LaneName", "");
        PrefsManager.instance.setString("LanePointLat", "");
        PrefsManager.instance.setString("LanePointLong", "");
        PrefsManager.instance.setInt("DeviceID", -1);
        PrefsManager.instance.setString("DeviceName", "");
        // Accessibility starts at 1, the same value clearCache writes back.
        PrefsManager.instance.setInt("Accessibility", 1);
        // IntersectionInPreempt starts at 1 and its device id at 0; their getters both fall back
        // to 0.
        PrefsManager.instance.setInt("IntersectionInPreempt", 1);
        PrefsManager.instance.setInt("IntersectionInPreemptDeviceId", 0);
    }

    /**
     * Each setter in this class writes one key with a put call and then calls apply() on the
     * shared editor.
     */
    public void setNewUser(Context context, boolean value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putBoolean("NewUser", value);
        PrefsManager.editor.apply();
    }

    /**
     * Falls back to false although setInitialSettings seeds true, so a store that was never seeded
     * reports an existing user.
     */
    public boolean isNewUser(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getBoolean("NewUser", false);
    }

    public void setProximityAlertForPedestrian(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("ProximityAlerts", value);
        PrefsManager.editor.apply();
    }

    /**
     * Fallback 0 matches the seeded 0, so seeded and unseeded stores read the same here.
     */
    public int getProximityAlertForPedestrian(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("ProximityAlerts", 0);
    }

    public void setSpeedingCarSettingForPedestrian(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("SpeedingCar", value);
        PrefsManager.editor.apply();
    }

    /**
     * Returns 0 for an absent key while the seeded value is 1; that holds for most int toggle
     * getters below.
     */
    public int getSpeedingCarSettingForPedestrian(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("SpeedingCar", 0);
    }

    /**
     * Stores under BusApproaching; the matching getter is named
     * getApproachingBusSettingForPedestrian but reads the same key.
     */
    public void setBusApproachingSettingForPedestrian(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("BusApproaching", value);
        PrefsManager.editor.apply();
    }

    /**
     * Paired with setBusApproachingSettingForPedestrian through the shared BusApproaching key.
     */
    public int getApproachingBusSettingForPedestrian(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("BusApproaching", 0);
    }

    /**
     * BusActive is a boolean, unlike the int pedestrian toggles; it is seeded false and falls back
     * to false.
     */
    public void setBusActiveSettingForPedestrian(Context context, boolean value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putBoolean("BusActive", value);
        PrefsManager.editor.apply();
    }

    public boolean getBusActiveSettingForPedestrian(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getBoolean("BusActive", false);
    }

    /**
     * BusStopName is seeded empty and read back with an empty-string fallback, so an empty result
     * covers both unset and cleared.
     */
    public void setBusStopNameSettingForPedestrian(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("BusStopName", value);
        PrefsManager.editor.apply();
    }

    public String getBusStopNameSettingForPedestrian(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getString("BusStopName", "");
    }

    /**
     * AutoPedestrian pairs with AutoCyclist and AutoMotorist, one flag per mode, each seeded to 1.
     */
    public void setAutoPedestrianSetting(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("AutoPedestrian", value);
        PrefsManager.editor.apply();
    }

    public int getAutoPedestrianSetting(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("AutoPedestrian", 0);
    }

    /**
     * Writes PEmergencyVehicle; the cyclist and motorist counterparts use CEmergencyVehicle and
     * MEmergencyVehicle.
     */
    public void setEmergencyVehicleSettingForPedestrian(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("PEmergencyVehicle", value);
        PrefsManager.editor.apply();
    }

    public int getEmergencyVehicleSettingForPedestrian(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("PEmergencyVehicle", 0);
    }

    /**
     * Writes CyclistAhead, which has no mode prefix even though the method is for motorists.
     */
    public void setCyclistAheadSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("CyclistAhead", value);
        PrefsManager.editor.apply();
    }

    public int getCyclistAheadSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("CyclistAhead", 0);
    }

    /**
     * Writes CProximityAlerts, seeded to 0 like the other two proximity keys.
     */
    public void setProximityAlertSettingForCyclist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("CProximityAlerts", value);
        PrefsManager.editor.apply();
    }

    public int getProximityAlertSettingForCyclist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("CProximityAlerts", 0);
    }

    public void setSpeedingCarSettingForCyclist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("CSpeedingCar", value);
        PrefsManager.editor.apply();
    }

    public int getSpeedingCarSettingForCyclist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("CSpeedingCar", 0);
    }

    public void setEmergencyVehicleSettingForCyclist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("CEmergencyVehicle", value);
        PrefsManager.editor.apply();
    }

    public int getEmergencyVehicleSettingForCyclist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("CEmergencyVehicle", 0);
    }

    public void setAutoCyclistSetting(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("AutoCyclist", value);
        PrefsManager.editor.apply();
    }

    public int getAutoCyclistSetting(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("AutoCyclist", 0);
    }

    /**
     * RedLightC is the cyclist red-light toggle; CyclistRedLightMode is a separate key set by
     * setRedLightModeForCyclist.
     */
    public void setRedLightSettingForCyclist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("RedLightC", value);
        PrefsManager.editor.apply();
    }

    public int getRedLightSettingForCyclist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("RedLightC", 0);
    }

    /**
     * GreenPromptC is seeded to 1 and read with a 0 fallback.
     */
    public void setGreenPromptForCyclist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("GreenPromptC", value);
        PrefsManager.editor.apply();
    }

    public int getGreenPromptForCyclist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("GreenPromptC", 0);
    }

    /**
     * Stored separately from RedLightC, so changing the mode does not change the toggle.
     */
    public void setRedLightModeForCyclist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("CyclistRedLightMode", value);
        PrefsManager.editor.apply();
    }

    public int getRedLightModeForCyclist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("CyclistRedLightMode", 0);
    }

    /**
     * Writes MProximityAlerts, seeded to 0.
     */
    public void setProximityAlertSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("MProximityAlerts", value);
        PrefsManager.editor.apply();
    }

    public int getProximityAlertSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("MProximityAlerts", 0);
    }

    public void setPedestrianAheadSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("PedestrianAhead", value);
        PrefsManager.editor.apply();
    }

    public int getPedestrianAheadSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("PedestrianAhead", 0);
    }

    /**
     * Key is spelled PedestrianInXwalk, not the longer form in the method name.
     */
    public void setPedestrianInCrosswalkSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("PedestrianInXwalk", value);
        PrefsManager.editor.apply();
    }

    public int getPedestrianInCrosswalkSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("PedestrianInXwalk", 0);
    }

    public void setEmergencyVehicleSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("MEmergencyVehicle", value);
        PrefsManager.editor.apply();
    }

    public int getEmergencyVehicleSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("MEmergencyVehicle", 0);
    }

    public void setRearEndCollisionSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("RearEndCollision", value);
        PrefsManager.editor.apply();
    }

    public int getRearEndCollisionSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("RearEndCollision", 0);
    }

    /**
     * RedLightM is the motorist toggle; MotoristRedLightMode is a separate key.
     */
    public void setRedLightSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("RedLightM", value);
        PrefsManager.editor.apply();
    }

    public int getRedLightSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("RedLightM", 0);
    }

    public void setGreenPromptSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("GreenPromptM", value);
        PrefsManager.editor.apply();
    }

    public int getGreenPromptSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("GreenPromptM", 0);
    }

    /**
     * Writes MotoristRedLightMode, seeded to 1.
     */
    public void setRedLightModeSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("MotoristRedLightMode", value);
        PrefsManager.editor.apply();
    }

    public int getRedLightModeSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("MotoristRedLightMode", 0);
    }

    /**
     * From here through AutoMotorist each motorist toggle is an int seeded to 1 by
     * setInitialSettings and read with a 0 fallback.
     */
    public void setSchoolZoneSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("SchoolZone", value);
        PrefsManager.editor.apply();
    }

    public int getSchoolZoneSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("SchoolZone", 0);
    }

    public void setCurveWarningSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("CurveWarn", value);
        PrefsManager.editor.apply();
    }

    public int getCurveWarningSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("CurveWarn", 0);
    }

    public void setSlowSpeedSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("SlowSpeed", value);
        PrefsManager.editor.apply();
    }

    public int getSlowSpeedSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("SlowSpeed", 0);
    }

    public void setWorkZoneSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("WorkZone", value);
        PrefsManager.editor.apply();
    }

    public int getWorkZoneSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("WorkZone", 0);
    }

    /**
     * Key is spelled Schoolbus with a lower-case b.
     */
    public void setSchoolBusSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("Schoolbus", value);
        PrefsManager.editor.apply();
    }

    public int getSchoolBusSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("Schoolbus", 0);
    }

    /**
     * Key is spelled Wrongway.
     */
    public void setWrongWaySettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("Wrongway", value);
        PrefsManager.editor.apply();
    }

    public int getWrongWaySettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("Wrongway", 0);
    }

    /**
     * Key is spelled Railroad, matching the seed in setInitialSettings.
     */
    public void setRailRoadSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("Railroad", value);
        PrefsManager.editor.apply();
    }

    public int getRailRoadSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("Railroad", 0);
    }

    public void setReversibleLaneSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("ReversibleLane", value);
        PrefsManager.editor.apply();
    }

    public int getReversibleLaneSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("ReversibleLane", 0);
    }

    public void setStopSignSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("Stopsign", value);
        PrefsManager.editor.apply();
    }

    public int getStopSignSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("Stopsign", 0);
    }

    /**
     * Writes PcssEnabled, seeded to 1.
     */
    public void setPCSSSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("PcssEnabled", value);
        PrefsManager.editor.apply();
    }

    public int getPCSSSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("PcssEnabled", 0);
    }

    public void setLeftTurnWarningSettingForMotorist(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("LeftTurnWarn", value);
        PrefsManager.editor.apply();
    }

    public int getLeftTurnWarningSettingForMotorist(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("LeftTurnWarn", 0);
    }

    /**
     * Writes AutoMotorist, the last key of the motorist group.
     */
    public void setAutoMotoristSetting(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("AutoMotorist", value);
        PrefsManager.editor.apply();
    }

    public int getAutoMotoristSetting(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("AutoMotorist", 0);
    }

    /**
     * DemoEnabled is never seeded and has no setter in this class, so this reads false until code
     * elsewhere writes it. clearCache resets it to false, and resetCurrentLocation branches on it.
     */
    public boolean getDemoModeStatus(Context context) {
        boolean status;
        PrefsManager.getInstance(context);
        status = PrefsManager.preferences.getBoolean("DemoEnabled", false);
        return status;
    }

    /**
     * OnDesk is not seeded and has no setter in this class; it falls back to false and clearCache
     * sets it to false.
     */
    public boolean getSandboxStatus(Context context) {
        boolean status;
        PrefsManager.getInstance(context);
        status = PrefsManager.preferences.getBoolean("OnDesk", false);
        return status;
    }

    /**
     * ToDev falls back to 0 and clearCache writes 0 to it.
     */
    public int getSwitchToDevStatus(Context context) {
        int status;
        PrefsManager.getInstance(context);
        status = PrefsManager.preferences.getInt("ToDev", 0);
        return status;
    }

    /**
     * Resets four keys, each with its own put and apply: ToDev 0, OnDesk false, DemoEnabled false,
     * Accessibility 1. Afterwards getSwitchToDevStatus returns 0, getSandboxStatus and
     * getDemoModeStatus return false, and getAccessibility returns 1; no other key is touched.
     */
    public void clearCache(Context context) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("ToDev", 0);
        PrefsManager.editor.apply();
        PrefsManager.editor.putBoolean("OnDesk", false);
        PrefsManager.editor.apply();
        PrefsManager.editor.putBoolean("DemoEnabled", false);
        PrefsManager.editor.apply();
        PrefsManager.editor.putInt("Accessibility", 1);
        PrefsManager.editor.apply();
    }

    /**
     * Stores the string as given under ts_email; getEmail returns "" when nothing was stored.
     */
    public void setEmail(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("ts_email", value);
        PrefsManager.editor.apply();
    }

    /**
     * Stores the string as given under ts_password; getPassword returns "" when nothing was
     * stored.
     */
    public void setPassword(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("ts_password", value);
        PrefsManager.editor.apply();
    }

    public String getEmail(Context context) {
        PrefsManager.getInstance(context);
        String value = PrefsManager.preferences.getString("ts_email", "");
        return value;
    }

    public String getPassword(Context context) {
        PrefsManager.getInstance(context);
        String value = PrefsManager.preferences.getString("ts_password", "");
        return value;
    }

    /**
     * Float key, seeded to 4 by setInitialSettings.
     */
    public void setMissDistanceMargin(Context context, float value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putFloat("MissDistanceMargin", value);
        PrefsManager.editor.apply();
    }

    /**
     * MissDistanceMarginBool is a separate boolean key; setting the float margin does not change
     * it.
     */
    public void setMissDistanceMarginBool(Context context, boolean value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putBoolean("MissDistanceMarginBool", value);
        PrefsManager.editor.apply();
    }

    /**
     * Falls back to 0 for an absent key, not to the seeded 4.
     */
    public float getMissDistanceMargin(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getFloat("MissDistanceMargin", 0);
    }

    public boolean getMissDistanceMarginBool(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getBoolean("MissDistanceMarginBool", false);
    }

    /**
     * Writes DebugEnabled, which setInitialSettings seeds to true.
     */
    public void setDebugUser(Context context, boolean value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putBoolean("DebugEnabled", value);
        PrefsManager.editor.apply();
    }

    public boolean getDebugUser(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getBoolean("DebugEnabled", false);
    }

    /**
     * DeviceFinder is seeded to 0; clearDeviceFinderData does not reset it.
     */
    public void setDeviceFinder(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("DeviceFinder", value);
        PrefsManager.editor.apply();
    }

    public int getDeviceFinder(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("DeviceFinder", 0);
    }

    /**
     * Resets DeviceID to -1 and DeviceName to empty, matching their seeds. getDeviceID then
     * returns -1, whereas a never-written key would give 0.
     */
    public void clearDeviceFinderData(Context context) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("DeviceID", -1);
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("DeviceName", "");
        PrefsManager.editor.apply();
    }

    /**
     * LocateDevice is not seeded, so getLocateDevice returns 0 until this is called.
     */
    public void setLocateDevice(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("LocateDevice", value);
        PrefsManager.editor.apply();
    }

    public int getLocateDevice(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("LocateDevice", 0);
    }

    public void setLaneID(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("LaneID", value);
        PrefsManager.editor.apply();
    }

    /**
     * Falls back to 0, while clearLaneData and setInitialSettings write -1. A store that was never
     * seeded therefore reports lane 0, not -1.
     */
    public int getLaneID(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("LaneID", 0);
    }

    public void setLaneName(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("LaneName", value);
        PrefsManager.editor.apply();
    }

    public String getLaneName(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getString("LaneName", "");
    }

    /**
     * Lane coordinates are kept as strings, unlike the float ts_lat and ts_lng written by
     * resetCurrentLocation.
     */
    public void setLanePointLat(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("LanePointLat", value);
        PrefsManager.editor.apply();
    }

    public String getLanePointLat(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getString("LanePointLat", "");
    }

    public void setLanePointLong(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("LanePointLong", value);
        PrefsManager.editor.apply();
    }

    public String getLanePointLong(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getString("LanePointLong", "");
    }

    /**
     * Resets all four lane keys to the values setInitialSettings seeds: -1 for the id and empty
     * strings for name and coordinates.
     */
    public void clearLaneData(Context context) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("LaneID", -1);
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("LaneName", "");
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("LanePointLat", "");
        PrefsManager.editor.apply();
        PrefsManager.editor.putString("LanePointLong", "");
        PrefsManager.editor.apply();
    }

    public void setDeviceID(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("DeviceID", value);
        PrefsManager.editor.apply();
    }

    /**
     * Falls back to 0, while clearDeviceFinderData and the seed both write -1.
     */
    public int getDeviceID(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("DeviceID", 0);
    }

    public void setDeviceName(Context context, String value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putString("DeviceName", value);
        PrefsManager.editor.apply();
    }

    public String getDeviceName(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getString("DeviceName", "");
    }

    /**
     * Accessibility is also rewritten to 1 by clearCache and by setInitialSettings.
     */
    public void setAccessibility(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("Accessibility", value);
        PrefsManager.editor.apply();
    }

    public int getAccessibility(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("Accessibility", 0);
    }

    /**
     * SpatGrid is not seeded and falls back to 0.
     */
    public void setSpatGrid(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("SpatGrid", value);
        PrefsManager.editor.apply();
    }

    public int getSpatGrid(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("SpatGrid", 0);
    }

    /**
     * Stored under the key VulnerableRoadUser.
     */
    public void setVRU(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("VulnerableRoadUser", value);
        PrefsManager.editor.apply();
    }

    public int getVRU(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("VulnerableRoadUser", 0);
    }

    public void setDisplayAlerts(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("DisplayAlerts", value);
        PrefsManager.editor.apply();
    }

    public int getDisplayAlerts(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("DisplayAlerts", 0);
    }

    /**
     * Stored under the singular key AudibleAlert.
     */
    public void setAudibleAlerts(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("AudibleAlert", value);
        PrefsManager.editor.apply();
    }

    public int getAudibleAlerts(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("AudibleAlert", 0);
    }

    /**
     * ColorBlindMode is not seeded and falls back to 0.
     */
    public void setColorBlindMode(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("ColorBlindMode", value);
        PrefsManager.editor.apply();
    }

    public int getColorBlindMode(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("ColorBlindMode", 0);
    }

    /**
     * Seeded to 1 but falls back to 0 for an absent key.
     */
    public int getIntersectionInPreempt(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("IntersectionInPreempt", 0);
    }

    public void setIntersectionInPreempt(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("IntersectionInPreempt", value);
        PrefsManager.editor.apply();
    }

    /**
     * Seeded to 0 and also falls back to 0, so an unset value and a stored 0 cannot be told apart.
     */
    public int getIntersectionInPreemptDeviceId(Context context) {
        PrefsManager.getInstance(context);
        return PrefsManager.preferences.getInt("IntersectionInPreemptDeviceId", 0);
    }

    public void setIntersectionInPreemptDeviceId(Context context, int value) {
        PrefsManager.getInstance(context);
        PrefsManager.editor.putInt("IntersectionInPreemptDeviceId", value);
        PrefsManager.editor.apply();
    }

    /**
     * Overwrites ts_lat and ts_lng as floats. getDemoModeStatus is read once for each value, so a
     * change to DemoEnabled between the two reads can leave the latitude and longitude taken from
     * different branches.
     */
    public void resetCurrentLocation(Context context) {
        PrefsManager.getInstance(context);
        // Demo mode uses a fixed demo location
        float lat = getDemoModeStatus(context) ? 34.056254f : PrefsManager.preferences.getFloat("ts_last_known_lat", 0);
        // The latitude is written and applied before the longitude is computed, so the two keys
        // are updated by separate apply calls.
        PrefsManager.editor.putFloat("ts_lat", lat);
        PrefsManager.editor.apply();
        // Outside demo mode the longitude comes from ts_last_known_lng, and is 0 if that key was
        // never written.
        float lng = getDemoModeStatus(context) ? -84.285556f : PrefsManager.preferences.getFloat("ts_last_known_lng", 0);
        PrefsManager.editor.putFloat("ts_lng", lng);
        PrefsManager.editor.apply();
    }
}
