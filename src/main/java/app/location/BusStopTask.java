/*
 * Decides whether the stored device position lies inside an enabled bus stop area and tells a
 * listener that area's name, or an empty name when none matches. fetchBusStops downloads the bus
 * stop list, caches its JSON text and the server TimeStamp in shared preferences, then calls
 * parseCachedBusStops. parseCachedBusStops reads that cache and starts the download itself when
 * the cache is empty. Results are also written to the BusActive and BusStopName preferences, which
 * ServiceAreaTask clears when the position leaves a service area.
 */
package app.location;

import app.map.parser.PrefsManager;
import app.model.KeyValue;
import app.network.ResourceFetcher;
import app.request.RequestType;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.calvebex.travelsafely.lib.utils.TravelSafely;

import java.util.ArrayList;
import java.util.List;

public class BusStopTask {
    /**
     * Receives the matched area name, or an empty string when no enabled area contains the
     * position.
     */
    public final BusStopListener listener;
    public PrefsManager prefs;

    public interface BusStopListener{
        void onBusStopAreaUpdate(String busStopAreaName);
    }

    public BusStopTask(Context context, BusStopListener listener) {
        this.listener = listener;
        // getInstance is called only for its effect: its return value is dropped, and the shared
        // static instance is read on the next line.
        PrefsManager.getInstance(context);
        prefs = PrefsManager.instance;
    }

    /**
     * Requests the file named after type with an xml extension, using the token and endpoint
     * choice stored in preferences. The reply arrives asynchronously through ResourceFetcher,
     * already converted from XML to JSON.
     */
    public void fetchBusStops(RequestType type){
        List<KeyValue> params = new ArrayList<>();
        params.add(new KeyValue("FileName", type.toString()));
        params.add(new KeyValue("FileExtension", "xml"));

        ResourceFetcher fetcher = new ResourceFetcher();
        fetcher.send(prefs.getString("Token"), params, TravelSafely.getInstance().getURL(prefs.getInt("ToDev")), type,
                new ResourceFetcher.ResponseListener(){

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            JSONObject bs = response.getJSONObject("BusStopLocService");
                            // The timestamp is stored before BusStop is read, so a reply with a
                            // valid TimeStamp but an unreadable BusStop updates the timestamp and
                            // keeps the old bus stop cache.
                            prefs.setLong("bus_stop_area_timestamp", bs.getLong("TimeStamp"));
                            // a single bus stop comes as an object, several as an array
                            if(bs.get("BusStop") instanceof JSONObject){
                                JSONObject ja = bs.getJSONObject("BusStop");
                                prefs.setString("bus_stop_json", ja.toString());
                            }else{
                                JSONArray ja = bs.getJSONArray("BusStop");
                                prefs.setString("bus_stop_json", ja.toString());
                            }

                            // Re-evaluating from the cache means a fresh download reports its
                            // result through the same listener call as a cached run.
                            parseCachedBusStops();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // Failures are only logged; the cache and the listener are left untouched.
                        Log.e("Error  -> ", message);
                    }
                }
        );
    }


    /**
     * The cached text is either one object or an array of objects. Each carries WestLong,
     * EastLong, SouthLat, NorthLat, BusStopAreaEnabled and BusStopName, and the position tested is
     * the ts_lng/ts_lat pair from preferences.
     */
    public void parseCachedBusStops(){
        try {
            String val = prefs.getString("bus_stop_json");
            // An empty cache starts a download whose success handler stores the JSON and calls
            // back into this method, so the answer arrives later through the listener.
            if(val.isEmpty()){
                fetchBusStops(RequestType.BusStopLocService);
                return;
            }else {
                double WestLong;
                double EastLong;
                double NorthLat;
                double SouthLat;
                boolean isBusStopEnabled = false;
                String busStopName;
                JSONObject jo;
                JSONArray ja;
                // The first character tells which shape fetchBusStops stored, because an object's
                // text starts with '{' and an array's with '['.
                if(val.charAt(0) == '{'){
                    jo = new JSONObject(prefs.getString("bus_stop_json"));
                    WestLong = jo.getDouble("WestLong");
                    EastLong = jo.getDouble("EastLong");
                    NorthLat = jo.getDouble("NorthLat");
                    SouthLat = jo.getDouble("SouthLat");
                    isBusStopEnabled = jo.getInt("BusStopAreaEnabled") == 1;
                    busStopName = jo.getString("BusStopName");
                    // Bounds are inclusive: with WestLong 10.0, EastLong 10.5, SouthLat 50.0 and
                    // NorthLat 50.3, a position at longitude 10.5 and latitude 50.1 counts as
                    // inside.
                    if ( prefs.getFloat("ts_lng") >= WestLong &&  prefs.getFloat("ts_lng") <= EastLong &&
                            prefs.getFloat("ts_lat") >= SouthLat &&  prefs.getFloat("ts_lat") <= NorthLat) {
                        // A containing area that is disabled falls through to the no-match reset
                        // below.
                        if(isBusStopEnabled) {
                            prefs.setBoolean("BusActive", true);
                            prefs.setString("BusStopName", busStopName);
                            listener.onBusStopAreaUpdate(busStopName);
                            return;
                        }
                    } else {
                        isBusStopEnabled = false;
                    }
                }else {
                    ja = new JSONArray(prefs.getString("bus_stop_json"));
                    // Entries are tested in array order, and the first enabled area that contains
                    // the position wins; later entries are not examined.
                    for (int i = 0; i < ja.length(); i++) {
                        jo = ja.getJSONObject(i);
                        WestLong =jo.getDouble("WestLong");
                        EastLong =jo.getDouble("EastLong");
                        NorthLat =jo.getDouble("NorthLat");
                        SouthLat =jo.getDouble("SouthLat");
                        isBusStopEnabled = jo.getInt("BusStopAreaEnabled") == 1;
                        busStopName = jo.getString("BusStopName");
                        if (prefs.getFloat("ts_lng") >= WestLong &&  prefs.getFloat("ts_lng") <= EastLong &&
                                prefs.getFloat("ts_lat") >= SouthLat &&  prefs.getFloat("ts_lat") <= NorthLat) {
                            if(isBusStopEnabled){
                                prefs.setBoolean("BusActive", true);
                                prefs.setString("BusStopName", busStopName);
                                listener.onBusStopAreaUpdate(busStopName);
                                return;
                            }
                        } else {
                            isBusStopEnabled = false;
                        }
                    }
                }
                // Every path that reaches this point has found no enabled containing area, so the
                // listener hears an empty name and the bus flags are cleared.
                if(!isBusStopEnabled) {
                    listener.onBusStopAreaUpdate("");
                    prefs.setString("BusStopName", "");
                    prefs.setBoolean("BusActive", false);
                }
            }
        } catch (JSONException e) {
            // A malformed cache or a missing field stops evaluation without a listener call and
            // leaves the previous BusActive and BusStopName values.
            e.printStackTrace();
        }
    }
}
