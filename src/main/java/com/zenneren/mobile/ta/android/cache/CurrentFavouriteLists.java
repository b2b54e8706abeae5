/*
 * Keeps app-wide lists of favourite destinations, community favourites, favourite routes, recent
 * searches, remote 511 routes, cameras and notification data in one lazily created instance. Route
 * lists come from a server GET in updateFavouriteRoutes, are copied into favouriteRoutes, and are
 * then enriched by addCachedDataToFavouriteRoutes from per-route JSON files named after the route
 * id. saveRouteToLocal and saveRemoteRouteToLocal write those files, and the enrichment step may
 * fill in geocoded addresses and a summed distance and write them back. Camera and remote-route
 * lists are mirrored as JSON strings in TAConfigurations and reloaded when the in-memory list is
 * null or empty.
 */
package com.zenneren.mobile.ta.android.cache;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.DestinationProfile;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Profile;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CurrentFavouriteLists {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CurrentFavouriteLists instance;

    private ArrayList<DestinationProfile> favouriteDestinations;
    private ArrayList<DestinationProfile> communityFavourites;
    private ArrayList<RouteProfile> favouriteRoutes;
    private ArrayList<DestinationProfile> recentlySearchedDestinations;
    private ArrayList<Remote511Route> remote511Routes;
    private ArrayList<My511Camera> my511Cameras;
    private ArrayList<Profile> recentSearches;
    private ArrayList<NotificationData> notificationData;
    /**
     * These two flags are only stored and read through their accessors here; nothing in this class
     * sets them from location data.
     */
    private boolean isHomeAddressDetected = false;
    private boolean isWorkAddressDetected= false;

    /**
     * Starts every list empty rather than null, so getters return a usable list until a setter
     * stores null.
     */
    private CurrentFavouriteLists() {
        this.favouriteDestinations = new ArrayList<>();
        this.communityFavourites = new ArrayList<>();
        this.favouriteRoutes = new ArrayList<>();
        this.recentlySearchedDestinations = new ArrayList<>();
        this.remote511Routes = new ArrayList<>();
        this.my511Cameras = new ArrayList<>();
        this.recentSearches = new ArrayList<>();
        this.notificationData = new ArrayList<>();
    }

    public ArrayList<NotificationData> getNotificationData() {
        return notificationData;
    }

    /**
     * Replaces the reference outright and may store null, which both lookup methods below
     * tolerate.
     */
    public void setNotificationData(ArrayList<NotificationData> notificationData) {
        this.notificationData = notificationData;
    }

    /**
     * Stops at the first non-null item whose route id matches; a null list or null entries simply
     * give false.
     */
    public boolean notificationSetToRouteExist(int routeID){
        if (notificationData != null) {
            for (NotificationData item : notificationData) {
                if(item != null && item.getRouteId() == routeID)
                    return true;
            }
        }

        return false;
    }
    /**
     * Counts every non-null match, e.g. items with route ids 4, 7 and 4 give 2 for routeID 4.
     */
    public int notificationsCountSetToRoute(int routeID){
        int count = 0;
        if (notificationData != null) {
            for (NotificationData item : notificationData) {
                if(item != null && item.getRouteId() == routeID)
                    count ++;
            }
        }

        return count;
    }

    /**
     * Lazy creation with no locking: the first caller builds the instance.
     */
    public static CurrentFavouriteLists getInstance() {
        if(instance == null) {
            instance = new CurrentFavouriteLists();
        }
        return instance;
    }

    public ArrayList<DestinationProfile> getFavouriteDestinations() {
        return favouriteDestinations;
    }

    public void setFavouriteDestinations(ArrayList<DestinationProfile> favouriteDestinations) {
        this.favouriteDestinations = favouriteDestinations;
    }

    public ArrayList<DestinationProfile> getCommunityFavourites() {
        return communityFavourites;
    }

    public void setCommunityFavourites(ArrayList<DestinationProfile> communityFavourites) {
        this.communityFavourites = communityFavourites;
    }

    public ArrayList<RouteProfile> getFavouriteRoutes() {
        return favouriteRoutes;
    }

    public void setFavouriteRoutes(ArrayList<RouteProfile> favouriteRoutes) {
        this.favouriteRoutes = favouriteRoutes;
    }

    /**
     * Returns the stored JSON text, or "[]" when the key has never been written.
     */
    public String getMy511CamerasString() {
        return TAConfigurations.getString("my_511_cameras", "[]");
    }

    public void setMy511Cameras(String my_511_cameras) {
        TAConfigurations.setString("my_511_cameras", my_511_cameras);
    }

    public String getMy511Routes() {
        return TAConfigurations.getString("my_511_routes", "[]");
    }

    public void setMy511Routes(String my_511_routes) {
        TAConfigurations.setString("my_511_routes", my_511_routes);
    }

    /**
     * A null list is ignored, leaving both the field and the stored string unchanged; otherwise
     * the field is replaced and its JSON is persisted through the string overload.
     */
    public void setMy511Cameras(ArrayList<My511Camera> list)
    {
        Gson gson = new Gson();
        if(list!=null) {
            this.my511Cameras = list;
            String listString = gson.toJson(list);
            setMy511Cameras(listString);
        }
    }

    /**
     * Unlike the camera overload this only persists the JSON and does not assign the field;
     * setRemote511Routes assigns it before calling here.
     */
    public void setMy511Routes(ArrayList<Remote511Route> list)
    {
        Gson gson = new Gson();
        if(list!=null) {
            String listString = gson.toJson(list);
            setMy511Routes(listString);
        }
    }

    /**
     * Falls back to the stored JSON whenever the field is null or empty, so while storage holds
     * "[]" the parse is repeated on every call and yields an empty list.
     */
    public ArrayList<Remote511Route> getRemote511Routes() {
        if(this.remote511Routes==null||this.remote511Routes.isEmpty()){
            String my511Routes=getMy511Routes();
            if(!my511Routes.isEmpty()) {
                this.remote511Routes = new Gson().fromJson(my511Routes, new TypeToken<ArrayList<Remote511Route>>() {}.getType());
            }
        }
        return remote511Routes;
    }

    /**
     * Passing null clears the field but skips persistence, because the list overload ignores null,
     * so the next get reloads the last stored routes.
     */
    public void setRemote511Routes(ArrayList<Remote511Route> remote511Routes) {
        this.remote511Routes = remote511Routes;
        setMy511Routes(this.remote511Routes);
    }

    /**
     * Same reload rule as getRemote511Routes, using the camera key.
     */
    public ArrayList<My511Camera> getMy511Cameras() {
        if(this.my511Cameras==null||this.my511Cameras.isEmpty()){
            String my511Camera=getMy511CamerasString();
            if(!my511Camera.isEmpty()) {
                this.my511Cameras = new Gson().fromJson(my511Camera, new TypeToken<ArrayList<My511Camera>>() {}.getType());
            }
        }

        return my511Cameras;
    }

    public ArrayList<Profile> getRecentSearches() {
        return recentSearches;
    }

    public void setRecentSearches(ArrayList<Profile> recentSearches) {
        this.recentSearches = recentSearches;
    }

    public ArrayList<DestinationProfile> getRecentlySearchedDestinations() {
        return recentlySearchedDestinations;
    }

    public void setRecentlySearchedDestinations(ArrayList<DestinationProfile> recentlySearchedDestinations) {
        this.recentlySearchedDestinations = recentlySearchedDestinations;
    }

    /**
     * Copies the cached recent time from <destination_id>.json onto each live profile; profiles
     * without a file are left as they are.
     */
    public void addCachedDataToFavouriteDestinations(Context context) {
        // The lock is the list object itself, so replacing the list through its setter changes
        // which object later callers lock on.
        synchronized (this.favouriteDestinations) {
            for (DestinationProfile profile : this.favouriteDestinations) {
                String fileName = profile.getDestination_id() + ".json";
                String data = Utilities.readFromFile(context, fileName);
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    DestinationProfile destinationProfile = gson.fromJson(data, DestinationProfile.class);
                    profile.setRecentTime(destinationProfile.getRecentTime(), false);
                }
            }
        }
    }

    /**
     * Same as addCachedDataToFavouriteDestinations, applied to the community list.
     */
    public void addCachedDataToCommunityFavourites(Context context) {
        synchronized (this.communityFavourites) {
            for (DestinationProfile profile : this.communityFavourites) {
                String fileName = profile.getDestination_id() + ".json";
                String data = Utilities.readFromFile(context, fileName);
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    DestinationProfile destinationProfile = gson.fromJson(data, DestinationProfile.class);
                    profile.setRecentTime(destinationProfile.getRecentTime(), false);
                }
            }
        }
    }

    /**
     * Merges each route's cached file into the live profile, completes missing addresses and
     * distance, rewrites the file when it changed, and drops routes whose file carries no usable
     * data.
     */
    public void addCachedDataToFavouriteRoutes(Context context) {
        synchronized (this.favouriteRoutes) {
            // iterate backwards so routes can be removed while looping
            for (int i = favouriteRoutes.size() - 1; i >= 0; i--) {
                RouteProfile profile = this.favouriteRoutes.get(i);
                String fileName = profile.getId() + ".json";
                String data = Utilities.readFromFile(context, fileName);
                // Routes with no cached file are kept unchanged and skip every step below.
                if (data != null) {
                    Gson gson = new GsonBuilder().create();
                    // The parsed cached copy supplies polylines, points, directions, distances and
                    // profile id, which overwrite the live values.
                    RouteProfile routeProfile = gson.fromJson(data, RouteProfile.class);
                    profile.setRecentTime(routeProfile.getRecentTime(), false);
                    profile.setStoredPolylines(routeProfile.getStoredPolylines());
                    profile.setStartPoint(routeProfile.getStartPoint());
                    profile.setDestinationPoint(routeProfile.getDestinationPoint());
                    profile.setDirections(routeProfile.getDirections());
                    profile.setDistances(routeProfile.getDistances());
                    profile.setProfile_id(routeProfile.getProfile_id());

                    // Any other failure here is caught as a whole. Later steps in the block are
                    // skipped, but the copy-back after the catch still runs.
                    try {
                        // Set whenever the cached copy gains a field, so the file is rewritten
                        // only in that case.
                        boolean needSave = false;
                        Double originLat = null;
                        Double originLng = null;
                        Locale locale;
                        // Geocoder locale is US when DefaultCountry equals "US" ignoring case, and
                        // Canada for any other value, including the empty default.
                        String country = TAConfigurations.getString("DefaultCountry", "");
                        if (country.equalsIgnoreCase("US"))
                            locale = Locale.US;
                        else
                            locale = Locale.CANADA;
                        // Origin text is taken from the live profile first; only when that is null
                        // are coordinates geocoded, chosen from the cached start lat/lng, then the
                        // cached start point, then the live start lat/lng.
                        if (routeProfile.getOriginalAddress() == null || routeProfile.getOriginalAddress().isEmpty()) {
                            // A non-null but empty live address is still copied and still marks
                            // the file for saving.
                            if (profile.getOriginalAddress() != null) {
                                routeProfile.setOriginalAddress(profile.getOriginalAddress());
                                needSave = true;
                            }
                            else{
                                if(routeProfile.getStartLat() != null && routeProfile.getStartLng() != null){
                                    originLat = routeProfile.getStartLat();
                                    originLng = routeProfile.getStartLng();
                                } else if(routeProfile.getStartPoint() != null){
                                    originLat = routeProfile.getStartPoint().latitude;
                                    originLng = routeProfile.getStartPoint().longitude;
                                } else{
                                    originLat = profile.getStartLat();
                                    originLng = profile.getStartLng();
                                }
                                if(originLat != null && originLng != null) {
                                    List<Address> list = null;
                                    try {
                                        // Asks for at most one result and uses its first address
                                        // line.
                                        list = new Geocoder(context, locale).getFromLocation(originLat, originLng, 1);
                                        // If the geocoder returns an empty list, get(0) throws.
                                        // The exception is caught here, so the origin stays unset
                                        // and the later steps still run.
                                        Address address = list.get(0);
                                        String origin = address.getAddressLine(0);
                                        routeProfile.setOriginalAddress(origin);
                                        needSave = true;
                                    } catch (Exception originEx) {
                                        originEx.printStackTrace();
                                    }
                                }
                            }
                        }

                        // The same holders are reused for the destination, whose coordinates are
                        // chosen in the same order from the end fields.
                        originLat = null;
                        originLng = null;
                        // Mirrors the origin step for the destination address.
                        if (routeProfile.getDestinationAddress() == null || routeProfile.getDestinationAddress().isEmpty()) {
                            if (profile.getDestinationAddress() != null) {
                                routeProfile.setDestinationAddress(profile.getDestinationAddress());
                                needSave = true;
                            }
                            else{
                                if(routeProfile.getEndLat() != null && routeProfile.getEndLng() != null){
                                    originLat = routeProfile.getEndLat();
                                    originLng = routeProfile.getEndLng();
                                } else if(routeProfile.getDestinationPoint() != null){
                                    originLat = routeProfile.getDestinationPoint().latitude;
                                    originLng = routeProfile.getDestinationPoint().longitude;
                                } else{
                                    originLat = profile.getEndLat();
                                    originLng = profile.getEndLng();
                                }
                                if(originLat != null && originLng != null) {
                                    List<Address> list = null;
                                    try {
                                        list = new Geocoder(context, locale).getFromLocation(originLat, originLng, 1);
                                        Address address = list.get(0);
                                        String origin = address.getAddressLine(0);
                                        routeProfile.setDestinationAddress(origin);
                                        needSave = true;
                                    } catch (Exception destinationEx) {
                                        destinationEx.printStackTrace();
                                    }
                                }
                            }
                        }
                        // Totals only when no total is cached, skipping null legs; e.g. distances
                        // 1.5 and 2.25 give "3.75 km". The unit is always km here, whatever the
                        // metric setting.
                        if(routeProfile.getTotalDistance() == null && routeProfile.getDistances() != null){
                            Double total = 0d;
                            for(Double temp : routeProfile.getDistances()){
                                if(temp != null)
                                    total += temp;
                            }
                            String totalDistance = String.format(Locale.CANADA,"%.2f km", total);
                            routeProfile.setTotalDistance(totalDistance);
                            needSave = true;
                        }
                        // Writing back means the next run finds the filled fields and does not
                        // geocode them again.
                        if(needSave){
                            data = gson.toJson(routeProfile);
                            Utilities.writeToFile(context, data, fileName);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Runs even when the try block failed partway, so the live profile gets
                    // whatever the cached copy holds, possibly null.
                    profile.setOriginalAddress(routeProfile.getOriginalAddress());
                    profile.setDestinationAddress(routeProfile.getDestinationAddress());
                    profile.setTotalDistance(routeProfile.getTotalDistance());

                    // Only the in-memory entry is removed; the file stays on disk.
                    if(routeProfile.getOriginalAddress() == null &&
                    routeProfile.getDestinationAddress() == null &&
                    routeProfile.getDirections() == null &&
                    routeProfile.getDistances() == null){
                        this.favouriteRoutes.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Reads the saved list, defaulting to "[]", and installs it only when parsing gives a non-null
     * list; the empty list built first is always overwritten by the parse result.
     */
    public void initRecentlySearchedDestinations() {
        ArrayList<DestinationProfile> savedRecentlySearchedDestinations = new ArrayList<>();
        Gson gson = new Gson();
        String savedJson = TAConfigurations.getString("RecentlySearchedDestinations", "[]");
        savedRecentlySearchedDestinations = gson.fromJson(savedJson, new TypeToken<List<DestinationProfile>>(){}.getType());
        if (savedRecentlySearchedDestinations != null) {
            CurrentFavouriteLists.getInstance().setRecentlySearchedDestinations(savedRecentlySearchedDestinations);
        }
    }

    /**
     * Matches by DestinationProfile.equals: a match is replaced in place, keeping its position,
     * and anything else is appended; e.g. [A, B] with B' equal to B becomes [A, B'], while C gives
     * [A, B, C]. The whole list is then persisted.
     */
    public void addRecentlySearchedDestinations(DestinationProfile profile) {
        boolean newProfileAdded = false;
        for (int i = 0; i < CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size(); i++) {
            if (profile.equals(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(i))) {
                CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().set(i, profile);
                newProfileAdded = true;
                break;
            }
        }
        if (!newProfileAdded) {
            CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().add(profile);
        }

        TAConfigurations.setString("RecentlySearchedDestinations", new Gson().toJson(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations()));
    }

    /**
     * Only replaces an existing equal entry; an unmatched profile is not added, but the list is
     * still persisted.
     */
    public void saveRecentlySearchedDestination(DestinationProfile profile) {
        for (int i = 0; i < CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size(); i++) {
            if (profile.equals(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().get(i))) {
                CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().set(i, profile);
                break;
            }
        }

        TAConfigurations.setString("RecentlySearchedDestinations", new Gson().toJson(CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations()));
    }

    /**
     * Builds the route-list GET URL from base_url, app_identifier, the route-list path, the hashed
     * device id and the API key, and hands the response body to the listener.
     */
    public void updateFavouriteRoutes(Response.Listener listener){
        Response.Listener<String> response = listener;
        try {
            String URL = TAConfigurations.getString("base_url", "https://api.roadinfo.example/ext_api/") +
                    TAConfigurations.getString("app_identifier", "") +
                    APIResource.URL_GET_ROUTE_LIST + "?" +
                    APIResource.KEY_DEVICE_ID + "=" + TAContext.getHashedDeviceID() + "&" +
                    APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
            // Sends an empty body; request errors are only logged, and the listener is not called
            // for them.
            ServerDelegate.volleyStringRequest(Request.Method.GET, URL, "", response, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("getRouteList", "error=" + error.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes <profileID>.json from a freshly computed route; nothing is written when routes or
     * profileID is null.
     */
    public void saveRouteToLocal(Context context, Routes routes, String profileID) {
        int id = -1;
        if (routes == null || profileID == null) {
            return;
        }

        String fileName = profileID + ".json";
        Gson gson = new GsonBuilder().create();
        RouteProfile routeProfile = new RouteProfile();

        // A non-numeric profileID leaves the id unset, but the file is still written under that
        // name.
        try {
            id = Integer.parseInt(profileID);
            routeProfile.setId(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        routeProfile.setStartLat(routes.getStartLat());
        routeProfile.setStartLng(routes.getStartLng());
        routeProfile.setEndLat(routes.getEndLat());
        routeProfile.setEndLng(routes.getEndLng());
        routeProfile.setOriginalAddress(routes.getOriginalAddress());
        routeProfile.setDestinationAddress(routes.getDestinationAddress());
        routeProfile.setProfile_id(profileID);
        // New saves pass true as the second argument, where the cache-merge methods pass false.
        routeProfile.setRecentTime(System.currentTimeMillis(), true);
        routeProfile.setStoredPolylines(routes.getDecodedPolylines());
        routeProfile.setStartPoint(new LatLng(routes.getStartLat(), routes.getStartLng()));
        routeProfile.setDestinationPoint(new LatLng(routes.getEndLat(), routes.getEndLng()));
        routeProfile.setDirections(routes.getLegsInstructions());
        routeProfile.setDistances(routes.getLegsLengthsKM());
        // Unit follows metric_system_enabled (default true): e.g. a length of 12.3 is stored as
        // "12.30 km", or as miles from getLengthMI when the setting is off.
        if(TAConfigurations.getBoolean("metric_system_enabled", true)) {
            String totalDistance = String.format(Locale.CANADA,"%.2f km", routes.getLengthKM());
            routeProfile.setTotalDistance(totalDistance);
        }
        else{
            String totalDistance = String.format(Locale.US,"%.2f mi", routes.getLengthMI());
            routeProfile.setTotalDistance(totalDistance);
        }

        String data = gson.toJson(routeProfile);
        Utilities.writeToFile(context, data, fileName);
    }

    /**
     * Writes <profileID>.json from the route currently held by CurrentRoute; a null profileID
     * writes nothing.
     */
    public void saveRemoteRouteToLocal(Context context, String profileID) {
        int id;
        if (profileID == null) {
            return;
        }

        String fileName = profileID + ".json";
        Gson gson = new GsonBuilder().create();
        RouteProfile routeProfile = new RouteProfile();

        try {
            id = Integer.parseInt(profileID);
            routeProfile.setId(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Start and end coordinates are copied only when CurrentRoute has the matching point; the
        // LatLng values below are rebuilt from these fields.
        if(CurrentRoute.getInstance().getStartPoint() != null) {
            routeProfile.setStartLat(CurrentRoute.getInstance().getStartPoint().latitude);
            routeProfile.setStartLng(CurrentRoute.getInstance().getStartPoint().longitude);
        }
        if(CurrentRoute.getInstance().getDestinationPoint() != null) {
            routeProfile.setEndLat(CurrentRoute.getInstance().getDestinationPoint().latitude);
            routeProfile.setEndLng(CurrentRoute.getInstance().getDestinationPoint().longitude);
        }
        routeProfile.setProfile_id(profileID);
        routeProfile.setRecentTime(System.currentTimeMillis(), true);
        routeProfile.setStartPoint(new LatLng(routeProfile.getStartLat(), routeProfile.getStartLng()));
        routeProfile.setDestinationPoint(new LatLng(routeProfile.getEndLat(), routeProfile.getEndLng()));
        routeProfile.setDirections(CurrentRoute.getInstance().getDirections());
        routeProfile.setDistances(CurrentRoute.getInstance().getDistances());
        // Total distance is copied as already formatted by CurrentRoute, with no unit conversion
        // here.
        routeProfile.setTotalDistance(CurrentRoute.getInstance().getTotalDistance());
        routeProfile.setOriginalAddress(CurrentRoute.getInstance().getOriginalAddress());
        routeProfile.setDestinationAddress(CurrentRoute.getInstance().getDestinationAddress());
        String data = gson.toJson(routeProfile);
        Utilities.writeToFile(context, data, fileName);
    }

    /**
     * Fetches the server route list, rebuilds favouriteRoutes from it and then merges in the
     * cached files.
     */
    public void updateFavouriteRoutes(final Context context){
        this.updateFavouriteRoutes(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.d("getRouteList", "response=" + response);
                Gson gson = new Gson();
                try {
                    // If parsing throws, the catch below runs before the clear, so the existing
                    // list is kept.
                    ArrayList<RouteProfile> routeList = gson.fromJson(response, new TypeToken<List<RouteProfile>>(){}.getType());
                    // Cleared before the null check, so a response that parses to null leaves the
                    // list empty.
                    CurrentFavouriteLists.getInstance().getFavouriteRoutes().clear();

                    if (routeList != null) {
                        for (RouteProfile profile : routeList) {
                            // Server time is scaled by 1000 before it is stored, e.g. 1500 becomes
                            // 1500000.
                            profile.setRecentTime(profile.getLastUpdatedTime() * 1000L);
                            // Only routes whose isIs_favorite() is false are added to the list.
                            if (!profile.isIs_favorite()) {
                                CurrentFavouriteLists.getInstance().getFavouriteRoutes().add(profile);
                            }
                        }
                        // Runs only after a non-null list has been loaded, so each new entry picks
                        // up its cached file.
                        CurrentFavouriteLists.getInstance().addCachedDataToFavouriteRoutes(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public boolean isHomeAddressDetected() {
        return isHomeAddressDetected;
    }

    public void setHomeAddressDetected(boolean home_address_detected) {
        isHomeAddressDetected = home_address_detected;
    }

    public boolean isWorkAddressDetected() {
        return isWorkAddressDetected;
    }

    public void setWorkAddressDetected(boolean work_address_detected) {
        isWorkAddressDetected = work_address_detected;
    }
}
