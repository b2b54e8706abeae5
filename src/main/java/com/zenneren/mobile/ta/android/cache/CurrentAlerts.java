/*
 * Holds shared playback state for traffic alerts in a single lazily created instance: the last
 * played alert and MP3, two lists of played filenames, and two Hashtables mapping strings to
 * timestamps. Filenames are added through the add methods and drained through the getAndClear
 * methods. Each drain swaps in a fresh list under a static lock, so a caller receives every name
 * added since the previous drain. The plain getters and setters don't take those locks.
 */
package com.zenneren.mobile.ta.android.cache;

import com.zenneren.mobile.ta.android.json.Mp3;
import com.zenneren.mobile.ta.android.json.TrafficResponse;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Cache class used to cache traffic alerts commercial (MP3)
 * for a given traffic JSON response.
 * This is used to maintain the radio side JSON parsed object.
 */
public class CurrentAlerts {
    private static CurrentAlerts instance = null;
    // The last alert played for details
    private TrafficResponse.Alerts lastPlayedAlert;
    // The last mp3 played by radio player
    private Mp3 lastPlayedMp3 = null;
    // Array of mp3 file played during the
    // current update broad_header time
    private ArrayList<String> playedAlerts = new ArrayList<>();
    private static Object playedAlertsLock = new Object();
    private ArrayList<String> allPlayedAlerts = new ArrayList<>();
    private static Object allPlayedAlertsLock = new Object();
    private CurrentAlerts() {}

    public static CurrentAlerts getInstance() {
        // Creates the instance on the first call and returns that same object on every later call.
        if(instance == null)
        {
            instance = new CurrentAlerts();
        }
        return instance;
    }
    // Set hashtable of cookies mapped to timestamps
    private Hashtable<String,Long> alertsCookies = new Hashtable<String,Long>();
    private Hashtable<String,Long> alertsIds = new Hashtable<>();

    public TrafficResponse.Alerts getLastPlayedAlert() {
        return lastPlayedAlert;
    }
    public void setLastPlayedAlert(TrafficResponse.Alerts lastPlayedAlert) {
        this.lastPlayedAlert = lastPlayedAlert;
    }
    public ArrayList<String> getPlayedAlerts() {
        return playedAlerts;
    }
    public void setPlayedAlerts(ArrayList<String> playedAlerts) {
        this.playedAlerts = playedAlerts;
    }
    public ArrayList<String> getAllPlayedAlerts() {
        return allPlayedAlerts;
    }
    public void setAllPlayedAlerts(ArrayList<String> allPlayedAlerts) {
        this.allPlayedAlerts = allPlayedAlerts;
    }
    public Hashtable<String, Long> getAlertsCookies() {
        return alertsCookies;
    }
    /**
     * Stamps each non-null cookie with one timestamp taken before the loop, so all cookies from a
     * single call share the same time. A cookie already in the table is overwritten with the newer
     * time. A null alerts object or null list leaves the table unchanged.
     */
    public void setAlertsCookies(TrafficResponse.Alerts alerts) {
        if(alerts != null)
        {
            TrafficResponse.Alert[] alertArray =  alerts.getAlert_list();
            if(alertArray != null)
            {
                long time = System.currentTimeMillis();
                for(TrafficResponse.Alert a : alertArray)
                {
                    if(a.getCookie() != null)
                    {
                        alertsCookies.put(a.getCookie(),time);
                    }
                }

            }
        }
    }


    public void addPlayedAlert(String filename) {
        synchronized (playedAlertsLock) {
            // Recreates the list if a setter stored null, so adding after setPlayedAlerts(null)
            // still works.
            if(playedAlerts == null) playedAlerts = new ArrayList<>();
            playedAlerts.add(filename);
        }
    }

    public ArrayList<String> getAndClearPlayedAdIdentifiers() {
        ArrayList<String> ret;
        synchronized (playedAlertsLock) {
            // Hands the current list to the caller and installs an empty one under the same lock,
            // so names added after the swap go into the new list and are never returned twice. For
            // example, after adding "a.mp3" and "b.mp3", the first call returns both and a second
            // call returns an empty list.
            ret = playedAlerts;
            playedAlerts = new ArrayList<>();
        }
        return ret;
    }


    public void addAllPlayedAlert(String filename) {
        synchronized (allPlayedAlertsLock) {
            if(allPlayedAlerts == null) allPlayedAlerts = new ArrayList<>();
            allPlayedAlerts.add(filename);
        }
    }

    public ArrayList<String> getAndClearAllPlayedAlerts() {
        ArrayList<String> ret;
        // Same swap as above for the second list, guarded by its own lock so the two lists don't
        // block each other.
        synchronized (allPlayedAlertsLock) {
            ret = allPlayedAlerts;
            allPlayedAlerts = new ArrayList<>();
        }
        return ret;
    }

    public Hashtable<String, Long> getAlertsIds() {
        return alertsIds;
    }
    public void setAlertsIds(Hashtable<String, Long> alertsIds) {
        this.alertsIds = alertsIds;
    }

    public Mp3 getLastPlayedMp3() {
        return lastPlayedMp3;
    }

    public void setLastPlayedMp3(Mp3 lastPlayedMp3) {
        this.lastPlayedMp3 = lastPlayedMp3;
    }
}
