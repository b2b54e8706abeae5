/*
 * Tracks whether the device position falls inside an enabled service area and pushes the outcome
 * to a listener. checkServiceAreaTimestamp asks the server for the service area file's timestamp
 * and calls fetchServiceArea when nothing is cached or the stamp differs. fetchServiceArea stores
 * the areas as JSON in preferences, sorted by descending ServiceAreaID, and restarts a ten-second
 * poll. Each poll runs parseServiceArea, which tests the chosen position against the cached boxes,
 * updates the service area and bus/pedestrian preference keys, may run a bus stop check, and
 * requests re-authentication after leaving an area. State is shared through the PrefsManager
 * instance and the reAuthPending flag.
 */
package app.location;

import app.map.parser.PrefsManager;
import app.model.KeyValue;
import app.network.ResourceFetcher;
import app.request.RequestType;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calvebex.travelsafely.lib.R;
import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ServiceAreaTask {

    /**
     * Set when a parse finds no area while ServiceAreaEnabled was still true, and cleared in the
     * same parse just before onReAuthenticate is called.
     */
    public boolean reAuthPending = false;
    public final Context context;
    /**
     * Bound to the looper of the constructing thread, so polls run on that thread and construction
     * needs a thread that has a looper.
     */
    public final Handler handler;
    public final PrefsManager prefs;
    public final ServiceAreaListener listener;
    public final BusStopTask.BusStopListener busStopListener;
    /**
     * The runnable currently queued; schedulePolling replaces it and uses the old value to cancel
     * the previous chain.
     */
    public Runnable pollTask;

    public ServiceAreaTask(Context context, ServiceAreaListener listener, BusStopTask.BusStopListener busStopListener) {
        this.context = context;
        handler = new Handler(Looper.myLooper());
        PrefsManager.getInstance(context);
        prefs = PrefsManager.instance;
        this.listener = listener;
        this.busStopListener = busStopListener;
    }

    /**
     * Every call replaces the previous polling chain, so repeated fetches keep one poller.
     */
    public final void schedulePolling() {
        int interval = 10 * 1000;
        handler.removeCallbacks(pollTask);
        pollTask = () -> {
            parseServiceArea();
            // The delay subtracts the milliseconds past the current whole second of uptime. At
            // elapsedRealtime 123456 ms, the next run is queued after 10000 − 456 = 9544 ms, so it
            // lands on a second boundary.
            handler.postDelayed(pollTask, interval - SystemClock.elapsedRealtime() % 1000);
        };
        // The first parse runs as soon as the looper reaches it, not after a full interval.
        handler.postDelayed(pollTask, 0);
    }
    /**
     * onServiceAreaUpdate receives the stored ServiceAreaBroughtBy text. resetMode is called on
     * every parse that finds no matching area, and onReAuthenticate is called when reAuthPending
     * is set.
     */
    public interface ServiceAreaListener {
        void onServiceAreaUpdate(String broughtBy);

        void resetMode();
        void onReAuthenticate();
    }

    /**
     * Downloads the file named after type; only a ServiceArea reply is processed, and a reply for
     * any other type is dropped.
     */
    public void fetchServiceArea(RequestType type) {
        try {
            List<KeyValue> params = new ArrayList<>();
            params.add(new KeyValue("FileName", type.toString()));
            params.add(new KeyValue("FileExtension", "xml"));

            ResourceFetcher fetcher = new ResourceFetcher();
            fetcher.send(prefs.getString("Token"), params, TravelSafely.getInstance().getURL(prefs.getInt("ToDev")), type,
                    new ResourceFetcher.ResponseListener() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            if(type == RequestType.ServiceArea){
                                try {
                                    JSONObject sa = response.getJSONObject("ServiceArea");
                                    prefs.setLong("service_area_timestamp", sa.getLong("TimeStamp"));

                                    // Entries are copied into a List because JSONArray offers no
                                    // sort.
                                    JSONArray ja = sa.getJSONArray("ServiceAreaDetail");
                                    List<Object> info = new ArrayList<>();
                                    for (int i = 0; i < ja.length() ; i++) {
                                        info.add(ja.get(i));
                                    }

                                    // highest ServiceAreaID first
                                    Collections.sort(info, new Comparator<Object>() {
                                        @Override
                                        public int compare(Object a, Object b) {
                                            int A =0, B=0;
                                            try {
                                                // A missing ID leaves 0, which sorts that entry
                                                // after all positive IDs.
                                                A = ((JSONObject) a).getInt("ServiceAreaID");
                                                B = ((JSONObject) b).getInt("ServiceAreaID");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Negating the comparison orders IDs from highest to
                                            // lowest, so 3, 7, 5 becomes 7, 5, 3. parseServiceArea
                                            // stops at the first match, so where boxes overlap the
                                            // higher ID wins.
                                            return -Integer.valueOf(A).compareTo(B);
                                        }
                                    });

                                    JSONArray sortedArray = new JSONArray();
                                    for(int i = 0; i<info.size(); i++){
                                        sortedArray.put(info.get(i));
                                    }

                                    // Storing the sorted copy is what keeps that precedence on
                                    // every later poll.
                                    prefs.setString("service_area_json", sortedArray.toString());

                                    // Polling starts only after a successful download, and a
                                    // repeat download restarts it rather than adding a second
                                    // chain.
                                    schedulePolling();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(String message) {
                            Log.e("STAGE4 -> ", "service are api failed");
                        }
                    }
            );
        } catch (Exception e) {
            // Only synchronous failures while building or queuing the request land here; reply
            // errors are handled in the listener.
            e.printStackTrace();
        }
    }

    /**
     * A stored timestamp of 0 is taken to mean no service area file has been downloaded yet, so
     * the full file is fetched directly.
     */
    public void checkServiceAreaTimestamp(RequestType type) {
        try {
            long sat = prefs.getLong("service_area_timestamp");
            if (sat == 0) {
                fetchServiceArea(RequestType.ServiceArea);
            } else {
                List<KeyValue> params = new ArrayList<>();
                // The file name is the type name with its first "_Time" removed, so
                // ServiceArea_Time gives ServiceArea. The unchanged type still decides which
                // endpoint ResourceFetcher calls.
                String serviceArea = type.toString().replaceFirst("_Time", "");
                params.add(new KeyValue("FileName", serviceArea));
                params.add(new KeyValue("FileExtension", "xml"));

                ResourceFetcher fetcher = new ResourceFetcher();
                fetcher.send(prefs.getString("Token"), params, TravelSafely.getInstance().getURL(prefs.getInt("ToDev")), type,
                        new ResourceFetcher.ResponseListener() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                // Only a ServiceArea_Time reply is examined, and its TimeStamp is
                                // read from under getResourceFileTime. Any difference from the
                                // cached value, larger or smaller, triggers a full download.
                                if(type == RequestType.ServiceArea_Time){
                                    try {
                                        JSONObject saT = response.getJSONObject("getResourceFileTime");
                                        long timestamp = saT.getLong("TimeStamp");
                                        // refetch only when the server copy is newer than the cached one
                                        if(prefs.getLong("service_area_timestamp")!=timestamp){
                                            fetchServiceArea(RequestType.ServiceArea);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }

                            // A failed timestamp check is ignored, leaving the cache and polling
                            // as they are.
                            @Override
                            public void onError(String message) {
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tests the position against each cached area in order and stops at the first enabled box that
     * contains it. An empty cache returns without notifying anyone, while an empty array takes the
     * not-in-area path.
     */
    public void parseServiceArea() {
        double WestLong;
        double EastLong;
        double NorthLat;
        double SouthLat;
        int ServiceAreaID;
        String ServiceAreaBroughtBy = "";
        int ServiceAreaEnabled;
        JSONObject jo;
        JSONArray ja;
        try {
            String val = prefs.getString("service_area_json");
            if(val.isEmpty()){
                return;
            }else {
                double _lng, _lat;
                boolean inServiceArea = false;
                ja = new JSONArray(prefs.getString("service_area_json"));
                for (int i = 0; i < ja.length(); i++) {
                    jo = ja.getJSONObject(i);
                    ServiceAreaID = jo.getInt("ServiceAreaID");
                    ServiceAreaEnabled = jo.getInt("ServiceAreaEnabled");

                    // ServiceAreaBroughtBy may be a number or text, and numbers become their
                    // decimal string. Any other value type leaves the variable as set by an
                    // earlier entry, or empty for the first entry.
                    Object val_ = jo.get("ServiceAreaBroughtBy");
                    if (val_ instanceof Integer) {
                        ServiceAreaBroughtBy = String.valueOf(jo.getInt("ServiceAreaBroughtBy"));
                    }
                    else if(val_ instanceof String)
                        ServiceAreaBroughtBy = jo.getString("ServiceAreaBroughtBy");

                    // The position is chosen per entry from the demo flags: an on-desk demo uses
                    // the stored test coordinates, a plain demo a fixed point, and otherwise the
                    // last known position.
                    if (prefs.getBoolean("DemoEnabled") && prefs.getBoolean("OnDesk")){
                        _lat = prefs.getFloat("ts_test_on_desk_lat");
                        _lng = prefs.getFloat("ts_test_on_desk_lon");
                    }
                    else if(prefs.getBoolean("DemoEnabled")){
                        _lat = 34.056254;
                        _lng = -84.285556;
                    }
                    else{
                        _lat = prefs.getFloat("ts_last_known_lat");
                        _lng = prefs.getFloat("ts_last_known_lng");
                    }

                    // Bounds are inclusive on all four sides. An entry whose ServiceAreaEnabled is
                    // not 1 never matches, even when its box contains the position.
                    if (ServiceAreaEnabled == 1 && (_lng >= jo.getDouble("WestLong") && _lng <= jo.getDouble("EastLong") &&
                            _lat >= jo.getDouble("SouthLat") && _lat <= jo.getDouble("NorthLat"))) {
                        prefs.setBoolean("ServiceAreaEnabled", true);
                        // ID and provider are replaced only when the provider text changes,
                        // ignoring case, so moving between two areas with the same provider keeps
                        // the earlier ServiceAreaID.
                        if (!ServiceAreaBroughtBy.equalsIgnoreCase(prefs.getString("ServiceAreaBroughtBy"))) {
                            prefs.setInt("ServiceAreaID", ServiceAreaID);
                            prefs.setString("ServiceAreaBroughtBy", ServiceAreaBroughtBy);
                        }

                        // Bus stop evaluation runs only for selected_mode_type 1 or 8, through a
                        // new BusStopTask that reports to busStopListener.
                        if (prefs.getInt("selected_mode_type")==1 ||
                                prefs.getInt("selected_mode_type")==8) {
                            new BusStopTask(context, busStopListener).parseCachedBusStops();
                        }
                        // The value is read back from preferences, so the listener gets the stored
                        // provider text, which matches this entry's value up to letter case.
                        listener.onServiceAreaUpdate(prefs.getString("ServiceAreaBroughtBy"));
                        inServiceArea = true;
                        break;
                    }else{
                        // Every entry that does not match clears the bus and pedestrian stop
                        // state, so non-matching entries before a match have already cleared it by
                        // the time the bus stop check runs.
                        prefs.setString("BusStopName", "");
                        prefs.setBoolean("BusActive", false);
                        prefs.setString("PedStopName", "");
                        prefs.setBoolean("PedStopActive", false);
                        prefs.setInt("PedPhase", 0);
                    }

                }

                // Reached when no entry matched, including an empty array. The ID becomes -1 and
                // the provider text becomes the localized not-available string.
                if(!inServiceArea) {
                    prefs.setInt("ServiceAreaID", -1);
                    prefs.setString("ServiceAreaBroughtBy", context.getString(R.string.not_available_in_your_area));
                    // leaving a service area requires a new authentication
                    if(prefs.getBoolean("ServiceAreaEnabled"))
                        reAuthPending = true;
                    // The previous flag is read before this overwrite; swapping the two steps
                    // would stop re-authentication from ever being requested.
                    prefs.setBoolean("ServiceAreaEnabled", false);
                    listener.onServiceAreaUpdate(prefs.getString("ServiceAreaBroughtBy"));
                    // resetMode runs on every poll spent outside all areas, not only on the first.
                    listener.resetMode();
                }

                // The flag is consumed here, so each exit produces a single onReAuthenticate call.
                if (reAuthPending) {
                    reAuthPending = false;
                    listener.onReAuthenticate();
                }
            }
        } catch (JSONException e) {
            // A malformed cache aborts the pass partway, keeping any preferences already written
            // and skipping the listener calls not yet made.
            e.printStackTrace();
        }
    }
}
