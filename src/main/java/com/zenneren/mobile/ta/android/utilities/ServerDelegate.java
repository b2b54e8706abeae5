package com.zenneren.mobile.ta.android.utilities;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentLocation;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AddRouteProfileRequest;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.DeviceRegisterRequest;
import com.zenneren.mobile.ta.android.json.ExceptionReport;
import com.zenneren.mobile.ta.android.json.FavCameraData;
import com.zenneren.mobile.ta.android.json.GetETARequest;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.RequestRouteSelection;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.XYZCoordinate;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIHit;
import com.zenneren.mobile.ta.android.json.datalake.DataLakeAPIResponse;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.volley.MultipartRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is an interface class for all the http request with server
 */
public class ServerDelegate {

    /**
     * Builds headers for requests that carry the token as a bearer value. When the token is empty
     * the map stays empty, so the culture cookie is also only sent alongside a token.
     */
    private static HashMap<String, String> getBearerHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        //Only add the token when the token is valid
        if (!MyApplication.getInstance().getToken().isEmpty()) {
            headers.put("Authorization", MyApplication.getInstance().getToken());
            // The culture cookie uses the default locale string, for example "_culture=en_US", and
            // is gated by the multi-language feature flag.
            boolean isEnableMultiLanguage = TAConfigurations.getBoolean("enable_feature_support_multilanguage", false);
            if(isEnableMultiLanguage) {
                headers.put("cookie", "_culture=" + Locale.getDefault().toString());
            }
        }
        return headers;
    }

    /**
     * Create request for JsonArray
     *
     * @param method        GET or Post
     * @param url           requested Url
     * @param param         parameters that  will be sent with the request
     * @param success       function used to be called when the request is successful
     * @param error         function used to be called when request is failed
     * @return new JsonArrayRequest include url, parameters and callback
     */
    public static JsonArrayRequest volleyJsonArrayRequest(int method, String url, final String param,
                                                          Response.Listener<JSONArray> success,
                                                          Response.ErrorListener error) {
        // The param argument must be non-null, because getBody calls getBytes on it for every
        // method, including GET.
        Logger.i("JSON request", "Url:" + url + ",param:" + param);
        JsonArrayRequest request = new JsonArrayRequest(method, url, null, success, error) {
            @Override
            public byte[] getBody() {
                return param.getBytes();
            }

            @Override
            public String getBodyContentType() {
                // specify the request type
                return "application/json";
            }

            // Content-Type is sent as an explicit header as well as through getBodyContentType,
            // added to the common header set.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = getCommonHeader();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The timeout is 500000 ms per attempt with up to 3 retries. A backoff multiplier of 1.0
        // keeps every attempt at the same timeout, so a dead connection can take about 4 × 500 s
        // before the error listener fires.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 3, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Create request for JsonObject
     *
     * @param method        GET or POST
     * @param url           requested Url
     * @param param         parameters that  will be sent with the request
     * @param success       function used to be called when the request is successful
     * @param error         function used to be called when request is failed
     * @return new JsonObjectRequest include url, parameters and callback
     */
    public static JsonObjectRequest volleyJsonObjectRequest(int method, String url, final String param,
                                                            Response.Listener<JSONObject> success,
                                                            Response.ErrorListener error) {
        Logger.i("JSON request", "Url:" + url + ",param:" + param);
        JsonObjectRequest request = new JsonObjectRequest(method, url, null, success, error) {

            @Override
            public byte[] getBody() {
                return param.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = getCommonHeader();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // This variant differs from the array request in allowing only 1 retry, so the worst case
        // is 2 attempts of 500 s each.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Create Post method request for String
     *
     * @param url     requested Url
     * @param param   parameters that  will be sent with the request
     * @param success function used to be called when the request is successful
     * @param error   function used to be called when request is failed
     * @return new StringRequest include url, parameters and callback
     */
    public static StringRequest getStringRequest(String url, final String param,
                                                 Response.Listener<String> success,
                                                 Response.ErrorListener error) {
        Logger.i("getString", "Url:" + url + ",param:" + param);

        // This request is always sent as POST, whatever the caller intends.
        StringRequest request = new StringRequest(Request.Method.POST, url, success, error) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() {
                // Only Content-Type is sent here, with no token, device or api_key headers, unlike
                // the other request builders.
                HashMap<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        // The timeout is 15 s per attempt with 1 retry, using Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Create request for String
     *
     * @param method  GET or POST
     * @param url     requested Url
     * @param param   parameters that  will be sent with the request
     * @param success function used to be called when the request is successful
     * @param error   function used to be called when request is failed
     * @return new StringRequest include url, parameters and callback
     */
    public static StringRequest volleyStringRequest(int method, final String url, final String param,
                                                    Response.Listener<String> success,
                                                    final Response.ErrorListener error) {
        Logger.i("string request", "Url:" + url + ",param:" + param);
        // The caller's error listener is wrapped so every failure is logged with its url first. A
        // null caller listener is allowed and only skips the forward.
        StringRequest sr = new StringRequest(method, url, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                errorHandler(errorResponse, url);
                if (error != null) {
                    error.onErrorResponse(errorResponse);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The common headers carry X-Auth-Token rather than an Authorization header.
                return getCommonHeader();
            }

            @Override
            public String getBodyContentType() {
                // The body is declared form-encoded even though it is whatever string the caller
                // passes.
                return "application/x-www-form-urlencoded";
            }
        };
        // The timeout is 60 s per attempt with 1 retry and no growth between attempts.
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(sr);
        return sr;
    }

    /**
     * Create request for String on the web API request queue
     *
     * @param method  GET or POST
     * @param url     requested Url
     * @param param   parameters that  will be sent with the request
     * @param success function used to be called when the request is successful
     * @param error   function used to be called when request is failed
     * @return new StringRequest include url, parameters and callback
     */
    public static StringRequest volleyWebApiStringRequest(int method, final String url, final String param,
                                                          Response.Listener<String> success,
                                                          final Response.ErrorListener error) {
        Logger.i("string request", "Url:" + url + ",param:" + param);
        StringRequest sr = new StringRequest(method, url, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                errorHandler(errorResponse, url);
                if (error != null) {
                    error.onErrorResponse(errorResponse);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getCommonHeader();
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        // This goes on the separate web API queue rather than the general request queue; otherwise
        // it matches volleyStringRequest.
        MyApplication.getInstance().addToWebAPIRequestQueue(sr);
        return sr;
    }

    /**
     * Use ImageRequest to download image from given url
     *
     * @param imageUrl    the url of image which downloads from
     * @param listener    (Response.Listener<Bitmap>)  Listener to receive the Bitmap response
     * @param errListener Error listener, or null to ignore errors
     */
    public static void volleyDownloadImageRequest(String imageUrl,
                                                  Response.Listener<Bitmap> listener,
                                                  Response.ErrorListener errListener) {
        // A max width and height of 0 tell Volley's ImageRequest to decode the bitmap at full
        // size. The scale type only applies when a limit is set.
        ImageRequest ir = new ImageRequest(imageUrl, listener, 0, 0,
                ImageView.ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, errListener) {
        };
        MyApplication.getInstance().addToRequestQueue(ir);
    }

    /**
     * UserLogin in to the system
     *
     * @param url           request url
     * @param param         login parameters
     * @param listener      login listener
     */
    public static void loginRequest(String url, final String param, Response.Listener<String> listener,
                                    Response.ErrorListener error) {
        Logger.i("login", "Url:" + url);
        // The login request sends no extra headers, because no token or device headers exist yet
        // at this stage.
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, error) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The timeout is 500 s with a single retry.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Upload Voice Command file to the server
     *
     * @param targetUrl    target URL which upload to
     * @param filePath     the path of voice command record file
     * @param errListener  upload error listener
     * @param resListener  upload request callback listener
     * @param params       upload parameters
     * @param fileFormat   voice record file format
     */
    public static void uploadVoiceFile(String targetUrl, String filePath, Response.ErrorListener errListener,
                                       Response.Listener resListener, Map<String, String> params, String fileFormat) {
        // A null path sends nothing and calls neither listener, so callers get no callback in that
        // case.
        if (filePath != null) {
            File file = new File(filePath);
            // The multipart upload adds the common headers, so an upload made after login carries
            // the token.
            MultipartRequest request = new MultipartRequest(targetUrl, errListener, resListener, file, params, fileFormat) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return getCommonHeader();
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
            MyApplication.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Post the device registration request
     *
     * @param registrationId device registration id
     */
    public static void postRegistration(final String registrationId, final Response.Listener<JSONObject> listener) throws Exception {
        // The URL is base_url + app_identifier + register path + api_key query. An empty
        // app_identifier or api_key is concatenated as-is.
        String url = TAConfigurations.getString("base_url", "https://traffic-api.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_REGISTER_DEVICE + "?api_key=" + TAConfigurations.getString("api_key", "");
        Gson gson = new Gson();
        DeviceRegisterRequest request = new DeviceRegisterRequest();
        request.setRegionId("");
        // When no location is known the server receives 0,0 rather than omitted fields.
        if (CurrentLocation.getInstance().getCurrentLocation() != null) {
            request.setLat(CurrentLocation.getInstance().getCurrentLocation().getLatitude());
            request.setLng(CurrentLocation.getInstance().getCurrentLocation().getLongitude());
        } else {
            request.setLat(0);
            request.setLng(0);
        }
        request.setDeviceId(TAContext.getHashedDeviceID());
        request.setClientVersion(TAContext.getAppVersion());
        request.setPlatform("ANDROID");
        request.setOsVersion(TAContext.getPlatformVersion());
        request.setRegistrationInfo1(registrationId);
        // re_install stays true (its default) until a registration succeeds and clears it, so
        // every install reports as a reinstall until the first success.
        request.setReinstall(TAConfigurations.getBoolean("re_install", true));

        //store the notification id into cache
        TAConfigurations.setString("device_token",registrationId);

        String json = gson.toJson(request);
        Logger.d("postRegistration", "url："+url+"，request=" + json);
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, url, json
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("postRegistration", "response=" + response.toString());
                        TAConfigurations.setBoolean("re_install", false);
                        if (listener != null) {
                            listener.onResponse(response);
                        }

                    }
                }, new Response.ErrorListener() {
                    // On failure the error is only written to the log file. The caller's listener
                    // is never invoked, so callers cannot tell a failure from a pending request.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorString = "Register device error=" + error.toString();
                        Utilities.writeLogToFile(MyApplication.getInstance().getApplicationContext(),errorString);
                        Logger.d("postRegistration", "error=" + errorString);
                    }
                });
    }

    /**
     * 511 Routes request
     *
     * @param baseUrl url
     * @param param       parameters to send to server
     * @param responseListener     callback function
     * @param errorListener        callback function when error occur
     */
    public static void get511RoutesRequest(String baseUrl, final String param, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        Log.i("511Routes", "Url:" + baseUrl + ",param:" + param);
        // The GET request has no body; param is appended directly to baseUrl, so it must already
        // include any "?" or path separator.
        StringRequest request = new StringRequest(Request.Method.GET, baseUrl + param, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getBearerHeaders();
            }
            // The content type has no effect on this body-less GET beyond being reported to
            // Volley.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Appends a copy of the target's id, urls, name and description as a view of the group head.
     * Nothing happens if either camera is null, and the views list is created on first use.
     */
    private static void addCameraToGroupViews(Cameras targetCamera, Cameras groupCamera){
        if(null != targetCamera && groupCamera != null) {
            if (null == groupCamera.getViews()) {
                groupCamera.setViews(new ArrayList<GroupedCameras>());
            }
            GroupedCameras groupedCameras = new GroupedCameras();
            groupedCameras.setId(targetCamera.getId());
            groupedCameras.setUrl(targetCamera.getUrl());
            groupedCameras.setName(targetCamera.getName());
            groupedCameras.setDescription(targetCamera.getDescription());
            groupedCameras.setVideoUrl(targetCamera.getVideoUrl());
            groupCamera.getViews().add(groupedCameras);
        }
    }

    /**
     * Copies the feed image url onto each favourite with the same camera id, using the first
     * match. Favourites with no match keep their current url, and a null or empty feed list leaves
     * all favourites unchanged.
     */
    private static void populateUrlToMyCameraArrays(ArrayList<Cameras> cameras) {
        ArrayList<My511Camera> myCameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
        if (cameras != null && cameras.size() > 0 && myCameras != null && myCameras.size() > 0) {
            for (My511Camera myCamera : myCameras) {
                String cameraId = myCamera.getCameraId();
                for (Cameras camera : cameras) {
                    // The null check on the feed id lets a favourite with a null id simply match
                    // nothing.
                    if (camera.getId() != null && camera.getId().equals(cameraId)) {
                        myCamera.setUrl(camera.getUrl());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Groups cameras that share a location. The first camera seen at a point becomes the group
     * head, and later ones within 1e-6 degrees on both axes (about 0.1 m) become extra views of
     * it. A null or empty list leaves the stored data untouched.
     */
    private static void constructGroupCameraAndSave(ArrayList<Cameras> cameras){
        if(null != cameras && cameras.size() > 0) {
            ArrayList<Cameras> groupCameras = new ArrayList<>();
            for (Cameras camera : cameras) {
                boolean inGroup = false;
                for (Cameras groupCamera : groupCameras) {
                    // Each camera is compared only against group heads, not against other members,
                    // so grouping depends on input order.
                    if(Math.abs(groupCamera.getLatitude() - camera.getLatitude()) < 1e-06
                            && Math.abs(groupCamera.getLongitude() - camera.getLongitude()) < 1e-06) {
                        addCameraToGroupViews(camera
                                ,groupCamera);
                        inGroup = true;
                        break;
                    }
                }
                if(!inGroup){
                    //not belong to any group, add to group list
                    addCameraToGroupViews(camera
                            ,camera);
                    groupCameras.add(camera);
                }
            }
            CurrentServerResponses.getInstance().setFavCamerasData(groupCameras);
        }
    }

    /**
     * get 511 cameras
     *
     * @param baseUrl url
     * @param param        parameters to send to server
     * @param listener      callback function
     * @param errorListener         callback function when error occur
     */
    public static void getMy511CamerasRequest(String baseUrl, final String param, final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        final String TAG = "511";
        Log.i(TAG, "Url:" + baseUrl + ",param:" + param);
        // An empty body makes Gson return null. In that case the favourites cache is kept, but the
        // update time is still stamped.
        StringRequest request = new StringRequest(Request.Method.GET, baseUrl + param, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ArrayList<My511Camera> cameras = gson.fromJson(response, new TypeToken<ArrayList<My511Camera>>() {
                }.getType());
                if (null != cameras) {
                    CurrentFavouriteLists.getInstance().setMy511Cameras(cameras);
                }
                //update the time at first time
                MyApplication.getInstance().setLastUpdateCameraTime(System.currentTimeMillis());
                // With map-pan refresh enabled, the caller's listener is delayed until the
                // favourite camera data has also been fetched and cached.
                boolean isFeatureSubCameraEnabled = TAConfigurations.getBoolean("enable_feature_map_pan_refresh", false);
                if(isFeatureSubCameraEnabled) {
                    // If this second request fails, only errorListener runs, and the caller's
                    // listener never receives the already-parsed favourites response.
                    getFavCamerasData(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonResponse) {
                            if(null != jsonResponse){
                                Gson gson = new Gson();
                                try {
                                    ArrayList<Cameras> camerasList = new ArrayList<>();
                                    DataLakeAPIResponse hereAPIResponse = gson.fromJson(jsonResponse.toString(), DataLakeAPIResponse.class);
                                    if(null != hereAPIResponse && null != hereAPIResponse.getHits()) {
                                        for (DataLakeAPIHit hereHit : hereAPIResponse.getHits()) {
                                            if (null != hereHit) {
                                                Cameras currentCamera = new Cameras();
                                                // A camera with neither an image nor a video url has
                                                // nothing to show and is dropped.
                                                if (hereHit.getUrl() == null && hereHit.getVideoUrl() == null) {
                                                    // skip this camera since pic url and video url are both null
                                                    continue;
                                                }
                                                // Either url not starting with "https"
                                                // (case-insensitive) drops the whole camera, even if
                                                // its other url is https.
                                                boolean shouldIgnore = false;
                                                // Check if video link is not https
                                                if (hereHit.getVideoUrl() != null && !hereHit.getVideoUrl().toLowerCase().startsWith("https")){
                                                    shouldIgnore = true;
                                                }
                                                // Check if current image link is not https
                                                if (hereHit.getUrl() != null && !hereHit.getUrl().toLowerCase().startsWith("https")){
                                                    shouldIgnore = true;
                                                }
                                                if (shouldIgnore) continue;
                                                currentCamera.setId(hereHit.getId());
                                                currentCamera.setDescription(hereHit.getDescription());
                                                currentCamera.setUrl(hereHit.getUrl());
                                                currentCamera.setVideoUrl(hereHit.getVideoUrl());
                                                currentCamera.setName(hereHit.getName());

                                                // Cameras lacking a point location keep the default
                                                // coordinates of a new Cameras object, yet are still
                                                // added to the list.
                                                if (null != hereHit.getLocations()
                                                        && null != hereHit.getLocations().getMain()
                                                        && null != hereHit.getLocations().getMain().getPointLocation()) {
                                                    currentCamera
                                                            .setLatitude(hereHit.getLocations().getMain().getPointLocation().getLat());
                                                    currentCamera
                                                            .setLongitude(hereHit.getLocations().getMain().getPointLocation().getLon());
                                                }
                                                camerasList.add(currentCamera);
                                            }
                                        }
                                    }
                                    // Favourite urls are refreshed from the full feed list before
                                    // grouping, so favourites still resolve when their camera is
                                    // not a group head.
                                    populateUrlToMyCameraArrays(camerasList);
                                    boolean isFeatureGroupCameraEnabled = TAConfigurations.getBoolean("enable_feature_group_camera", false);
                                    if(isFeatureGroupCameraEnabled) {
                                        constructGroupCameraAndSave(camerasList);
                                    }
                                    else{
                                        CurrentServerResponses.getInstance().setFavCamerasData(camerasList);
                                    }
                                }
                                catch (Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                            // The caller receives the original favourites string, not the camera
                            // feed data.
                            if (listener != null) {
                                listener.onResponse(response);
                            }
                        }
                    },errorListener);
                }
                else{
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }
        }, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getBearerHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * post favourite 511 cameras
     *
     * @param baseUrl url
     * @param param        parameters to send to server
     * @param responseListener      callback function
     * @param errorListener         callback function when error occur
     */
    public static void favMy511CamerasRequest(String baseUrl, final String param, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        final String TAG = "511";
        Log.i(TAG, "Url:" + baseUrl + ",param:" + param);
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl, responseListener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only Authorization and Content-Type are sent here; the device, locale and
                // api_key common headers are not.
                HashMap<String, String> headers = new HashMap<>();
                //Only add the token when the token is valid
                if (!MyApplication.getInstance().getToken().isEmpty()) {
                    headers.put("Authorization", MyApplication.getInstance().getToken());
                }
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * delete my 511 route request
     *
     * @param baseUrl url
     * @param param        parameters to send to server
     * @param responseListener      callback function
     * @param errorListener         callback function when error occur
     */
    public static void delMy511RouteRequest(String baseUrl, final String param, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        final String TAG = "511";
        Log.i(TAG, "Url:" + baseUrl + ",param:" + param);
        // This delete is sent as a GET with the identifiers carried in param on the url.
        StringRequest request = new StringRequest(Request.Method.GET, baseUrl + param, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getBearerHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * delete my 511 user account request
     *
     * @param baseUrl url
     * @param param        parameters to send to server
     * @param responseListener      callback function
     * @param errorListener         callback function when error occur
     */
    public static void delMy511UserAccount(String baseUrl, final String param, Response.Listener<String> responseListener, Response.ErrorListener errorListener) {
        final String TAG = "511";
        Log.i(TAG, "Url:" + baseUrl + ",param:" + param);
        // The account deletion is also a GET, with the token attached only through the bearer
        // headers.
        StringRequest request = new StringRequest(Request.Method.GET, baseUrl + param, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return getBearerHeaders();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * request to get route selection in to find routes
     *
     * @param startAddress start address
     * @param endAddress   end address
     * @return the queued request
     */
    public static JsonObjectRequest getRouteSelection(Location currentLocation, String startAddress, String endAddress, double startLatitude, double startLongitude, double endLatitude, double endLongitude, boolean avoidTolls, boolean avoidHighway, ArrayList<WayPoints> alWayPoints, boolean detectClosure, Response.Listener<JSONObject> successCallBack, Response.ErrorListener errorCallBack) throws UnsupportedEncodingException {
        RequestRouteSelection requestRouteSelection = new RequestRouteSelection();

        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
            requestRouteSelection.setUnit("metric");
        } else {
            requestRouteSelection.setUnit("imperial");
        }
        //It is always English for now
        requestRouteSelection.setLanguageCode("en");
        // An empty address together with both coordinates exactly 0 means "use the current
        // location". If that is null too, the start is left unset on the request. startAddress
        // must be non-null.
        if (startAddress.equalsIgnoreCase("") && 0 == startLatitude && 0 == startLongitude) {
            if (null != currentLocation) {
                requestRouteSelection.setStartLat(currentLocation.getLatitude());
                requestRouteSelection.setStartLng(currentLocation.getLongitude());
            }
        } else {
            requestRouteSelection.setStartLat(startLatitude);
            requestRouteSelection.setStartLng(startLongitude);
        }
        // The end point follows the same rule as the start; an empty end with 0,0 routes to the
        // current location.
        if (endAddress.equalsIgnoreCase("") && 0 == endLatitude && 0 == endLongitude) {
            if (null != currentLocation) {
                requestRouteSelection.setEndLat(currentLocation.getLatitude());
                requestRouteSelection.setEndLng(currentLocation.getLongitude());
            }
        } else {
            requestRouteSelection.setEndLat(endLatitude);
            requestRouteSelection.setEndLng(endLongitude);
        }

        // Waypoints keep their given order and are sent as [lat, lng] pairs appended to the
        // request's own list.
        if(null != alWayPoints){
            ArrayList<Double[]> wayPoints = requestRouteSelection.getWayPoints();
            for(WayPoints wayPoint : alWayPoints){
                wayPoints.add(new Double[]{wayPoint.getLat(), wayPoint.getLog()});
            }
        }
        requestRouteSelection.setNoTolls(avoidTolls);
        requestRouteSelection.setNoHwys(avoidHighway);
        requestRouteSelection.setProvider(TAConfigurations.getString(APIResource.KEY_PROVIDER, "here"));
        requestRouteSelection.setMode(TAConfigurations.getString("search_default_mode", "car"));
        Gson gson = new Gson();
        String jsonParam = gson.toJson(requestRouteSelection);
        // A configured route_search_endpoint overrides both built-in direction paths, and the
        // closure flag is then ignored.
        String endp = TAConfigurations.getString("route_search_endpoint", "");
        if(endp.isEmpty()){
            if(TAConfigurations.getBoolean("enable_closure_detection_on_route", true)) {
                endp = APIResource.URL_DIRECTION_WITH_CLOSURE_DATA;
            }else{
                endp = APIResource.URL_DIRECTION;
            }
        }
        // A leading "/" is ensured so the endpoint joins cleanly onto app_identifier.
        if (!endp.startsWith("/"))
            endp = "/" + endp;
        final String url_str = TAConfigurations.getString("base_url", "https://traffic-api.example/ext_api/")
                + TAConfigurations.getString("app_identifier", "")
                + endp + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        Logger.i("routefinder", "FindRoutesRequest: " + jsonParam);
        Logger.i("directionurl", "directionurl: " + url_str);
        JsonObjectRequest request =  volleyJsonObjectRequest(Request.Method.POST, url_str, jsonParam
                , successCallBack, errorCallBack);
        return request;
    }

    /**
     * add new route in to the database
     *
     * @param profileName    profile name that you want to set for the route
     * @param routes         routes which contain necessary route information
     */
    public static void addProfile(String profileName, Routes routes, boolean avoidTolls, boolean avoidHighway, Response.Listener<JSONObject> successCallBack, Response.ErrorListener errorCallBack) {
        Logger.i("startroutetag", "a");
        Gson gson = new Gson();
        AddRouteProfileRequest addRouteProfileRequest = new AddRouteProfileRequest();
        // The app id defaults to 1 when not configured.
        addRouteProfileRequest.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
        addRouteProfileRequest.setDeviceId(TAContext.getHashedDeviceID());
        addRouteProfileRequest.setName(profileName);
        // A missing overview polyline is sent as an empty string rather than null.
        if(routes.getOverviewPolyline() != null){
            addRouteProfileRequest.setRoutePolyline(routes.getOverviewPolyline());
        }else {
            addRouteProfileRequest.setRoutePolyline("");
        }
        addRouteProfileRequest.setStartLat(routes.getStartLat());
        addRouteProfileRequest.setStartLng(routes.getStartLng());
        addRouteProfileRequest.setEndLat(routes.getEndLat());
        addRouteProfileRequest.setEndLng(routes.getEndLng());
        String jsonParam = gson.toJson(addRouteProfileRequest);

        Logger.i("activateroute", "add_route_profile_request: " + jsonParam);
        final String url_string = TAConfigurations.getString("base_url", "https://traffic-api.example/ext_api/")
                + TAConfigurations.getString("app_identifier", "")
                + APIResource.URL_ADD_ROUTE + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        volleyJsonObjectRequest(Request.Method.POST, url_string, jsonParam
                , successCallBack, errorCallBack);
    }

    /**
     * get route eta information
     *
     * @param segmentsJson   geometry segments which is in json format
     */
    public static void getETARequest(String segmentsJson, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        GetETARequest getETARequest = new GetETARequest();
        getETARequest.setPolyline(segmentsJson);

        // Units follow the same metric/imperial flag as route search, with metric as the default.
        if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
            getETARequest.setUnits("metric");
        } else {
            getETARequest.setUnits("imperial");
        }
        Gson gson = new Gson();
        final String param = gson.toJson(getETARequest);
        final String baseUrl = TAConfigurations.getString("base_url", "https://traffic-api.example/ext_api/")
                + TAConfigurations.getString("app_identifier", "")
                + APIResource.URL_GET_ETA + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");
        final String TAG = "511";
        Logger.i(TAG, "eta Url:" + baseUrl + ",param:" + param);
        StringRequest request = new StringRequest(Request.Method.POST, baseUrl, listener, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            // The ETA request sends only Content-Type, with no token or device headers.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * A response with a body logs its HTTP status. Anything else, including a null error or a
     * status with no body, is logged as a network error.
     */
    private static void errorHandler(VolleyError errorResponse, String url) {
        if (errorResponse != null && errorResponse.networkResponse != null && errorResponse.networkResponse.data != null) {
            Logger.d("API call", url + ", status code: " + errorResponse.networkResponse.statusCode);
            return;
        }
        Logger.d("API call", url + ", network error");
    }

    private static void sendExceptionReport(VolleyError errorResponse,String action, String actionDesc){

        String logging_url = TAConfigurations.getString("logging_url", "https://logging.example");
        // A single trailing "/" is trimmed so the "/ext_api/" join below does not double it. A url
        // of just "/" is left alone.
        if(logging_url.endsWith("/") && logging_url.length()>1){
            logging_url = logging_url.substring(0,logging_url.length()-1);
        }
        Gson gson = new Gson();
        ExceptionReport exceptionReport = new ExceptionReport();
        exceptionReport.setAction(action);
        exceptionReport.setActionDesc(actionDesc);
        exceptionReport.setDeviceId(TAContext.getHashedDeviceID());
        // The server body, decoded as UTF-8, becomes the report message. Without a response, the
        // message only distinguishes an auth failure from any other error.
        if(errorResponse.networkResponse != null){
            try {
                if (errorResponse.networkResponse.data != null) {
                    exceptionReport.setMessage(new String (errorResponse.networkResponse.data, "utf-8"));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else{
            if(errorResponse instanceof AuthFailureError){
                exceptionReport.setMessage("Auth failure error");
            }
            else{
                exceptionReport.setMessage("Network error");
            }
        }
        String json = gson.toJson(exceptionReport);
        // The report is written to the local log file before the upload, so it survives if the
        // post fails.
        Utilities.writeLogToFile(MyApplication.getInstance().getApplicationContext(),json);
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST
                , logging_url + "/ext_api/"  + TAConfigurations.getString("app_identifier", "")+
                        "/mobile_exception_report/submit?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "")
                , json
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Logger.d("exception report", "response=" + response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.d("exception report", "error=" +error.toString());
                    }
                });
    }

    /**
     * Create request for JsonObject to the Data Lake API
     *
     * @param method  GET or POST
     * @param url     requested Url
     * @param param   parameters that  will be sent with the request
     * @param headers extra request headers in json format
     * @param success function used to be called when the request is successful
     * @param error   function used to be called when request is failed
     * @return new JsonObjectRequest include url, parameters and callback
     */
    public static JsonObjectRequest dataLakeAPIJsonObjectRequest(int method, String url, final String param,
                                                                 final String headers,
                                                                 final Response.Listener<JSONObject> success,
                                                                 final Response.ErrorListener error) {
        Logger.i("JSON request", "Url:" + url + ",param:" + param);
        JsonObjectRequest request = new JsonObjectRequest(method, url, null
                , success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                Logger.e("dataLakeAPI error:", errorResponse.toString());
                if (error != null) {
                    error.onErrorResponse(errorResponse);
                }
            }
        }) {

            @Override
            public byte[] getBody() {
                return param.getBytes();
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            // Extra headers come from a JSON object string, for example {"api_key":"k"} gives
            // header api_key: k. Malformed JSON keeps any headers read before the failure.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> _headers = new HashMap<>();
                try {
                    if(headers != null && !headers.isEmpty()){
                        JSONObject jsonObject;
                        jsonObject = new JSONObject(headers);
                        Iterator<String> keysItr = jsonObject.keys();
                        while(keysItr.hasNext()) {
                            String key = keysItr.next();

                            Object value = jsonObject.getString(key);
                            _headers.put(key, value.toString());
                        }
                    }
                } catch (Exception e ) {
                    e.printStackTrace();
                }
                // Content-Type is put last, so it always overrides a Content-Type given in the
                // headers string.
                _headers.put("Content-Type", "application/json");
                return _headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(request);
        return request;
    }

    /**
     * Make a POST request to the Data Lake API for the given feed, using the
     * feed url, request format and request header from the configuration.
     *
     * @param feedName Defined in Configuration:
     *                 Type:     String
     *                 Key:      feedName
     *                 example:  here
     * @param pageKey  page key added to the request body, or null
     * @param listener response listener
     * @param error error listener
     * @return the queued request, or null when nothing was sent
     */
    public static JsonObjectRequest dataLakeAPIJsonObjectRequest(String feedName,String pageKey,
                                                                 Response.Listener<JSONObject> listener,
                                                                 Response.ErrorListener error) {
        // Check feed name, if it is null or empty, return
        if (feedName == null || feedName.isEmpty()){
            // Returns null and sends nothing, so callers must null-check the result.
            return null;
        }

        // Get feed endpoint and check, if it is null or empty, return
        String url = TAConfigurations.getString(feedName + "_feed_url", "https://feeds.example/prod/search");
        if (url == null || url.isEmpty()){
            // Here feedUrl can NOT be null, otherwise, return.
            return null;
        }
        // A leading "/" is stripped from the feed url.
        if(url.startsWith("/")){
            url = url.substring(1);
        }

        // Get the XYZ Coordinator from Current Map Objects
        XYZCoordinate xyzCoordinate = CurrentMapObjects.getInstance().getXYZCoordinate();
        // Tile placeholders are only filled when a coordinate exists; otherwise the literal "$<x>"
        // text stays in the url.
        if (xyzCoordinate != null ){
            url = url.replace("$<x>",String.valueOf(xyzCoordinate.getX()))
                    .replace("$<y>",String.valueOf(xyzCoordinate.getY()))
                    .replace("$<z>",String.valueOf(xyzCoordinate.getZ()));
        }

        // For post request, the body is new parameters
        String dataFormat = TAConfigurations.getString(feedName + "_marker_feeds_request_format", "");
        LatLngBounds visibleBounds = CurrentMapObjects.getInstance().getLatLngBounds();
        // A request is sent only when both the visible bounds and a body format exist; otherwise
        // null is returned with no callback.
        if(null != visibleBounds && dataFormat != null
                && !dataFormat.isEmpty()){
            // Top-left is north latitude with west longitude, and bottom-right is south latitude
            // with east longitude. For example, sw (27.8,-81.7) and ne (28.6,-80.7) give tl
            // (28.6,-81.7) and br (27.8,-80.7).
            String dataString = dataFormat.replace("$<area_tl_lat>", String.valueOf(visibleBounds.northeast.latitude))
                    .replace("$<area_tl_lon>", String.valueOf(visibleBounds.southwest.longitude))
                    .replace("$<area_br_lat>", String.valueOf(visibleBounds.southwest.latitude))
                    .replace("$<area_br_lon>", String.valueOf(visibleBounds.northeast.longitude));
            // The page key is spliced in as the first field and quoted and escaped by
            // JSONObject.quote. For example, {"a":1} with "p2" becomes {"pageKey":"p2","a":1}.
            // Bodies not starting with "{" are sent without it.
            if(pageKey!=null && dataString.startsWith("{")){
                dataString ="{\"pageKey\":"+JSONObject.quote(pageKey)+","+ dataString.substring(1);
            }
            JsonObjectRequest request = ServerDelegate.dataLakeAPIJsonObjectRequest(Request.Method.POST,
                    url,
                    dataString,
                    TAConfigurations.getString(feedName+ "_marker_feeds_request_header", ""),
                    listener,
                    error
            );
            return request;
        }
        return null;
    }
    /**
     * This matches the feed request above but uses a fixed url, body and header string instead of
     * configuration. feedName is only checked for being non-empty.
     */
    public static JsonObjectRequest dataLakeAPICurveSpeedJsonObjectRequest(String feedName,String pageKey,
                                                                         Response.Listener<JSONObject> listener,
                                                                         Response.ErrorListener error) {
        // Check feed name, if it is null or empty, return
        if (feedName == null || feedName.isEmpty()){
            return null;
        }

        // Fixed curve speed endpoint, if it is null or empty, return
        String url = "https://traffic-test.example/ext_api/demo/search";
        if (url == null || url.isEmpty()){
            // Here feedUrl can NOT be null, otherwise, return.
            return null;
        }
        if(url.startsWith("/")){
            url = url.substring(1);
        }

        // Get the XYZ Coordinator from Current Map Objects
        XYZCoordinate xyzCoordinate = CurrentMapObjects.getInstance().getXYZCoordinate();
        if (xyzCoordinate != null ){
            url = url.replace("$<x>",String.valueOf(xyzCoordinate.getX()))
                    .replace("$<y>",String.valueOf(xyzCoordinate.getY()))
                    .replace("$<z>",String.valueOf(xyzCoordinate.getZ()));
        }

        // For post request, the body is new parameters
        String dataFormat = "{\n    \"boundingBox\": {\n        \"topLeft\": {\n          \"lat\": 28.691889,\n          \"lon\": -81.704430\n        },\n        \"bottomRight\": {\n         \"lat\":  27.87176658727635,\n          \"lon\": -80.77284465365106\n        }\n    },\n    \"recordTypes\":[\"curve_speed\"],\n    \"fields\":[]\n}";
        // Visible bounds are still required before anything is sent, even though the body is
        // fixed.
        LatLngBounds visibleBounds = CurrentMapObjects.getInstance().getLatLngBounds();
        if(null != visibleBounds && dataFormat != null
                && !dataFormat.isEmpty()){
            String dataString = dataFormat.replace("$<area_tl_lat>", String.valueOf(visibleBounds.northeast.latitude))
                    .replace("$<area_tl_lon>", String.valueOf(visibleBounds.southwest.longitude))
                    .replace("$<area_br_lat>", String.valueOf(visibleBounds.southwest.latitude))
                    .replace("$<area_br_lon>", String.valueOf(visibleBounds.northeast.longitude));
            // The page key is spliced into the fixed body the same way as in the configured feed
            // request.
            if(pageKey!=null && dataString.startsWith("{")){
                dataString ="{\"pageKey\":"+JSONObject.quote(pageKey)+","+ dataString.substring(1);
            }
            JsonObjectRequest request = ServerDelegate.dataLakeAPIJsonObjectRequest(
                    Request.Method.POST,
                    url,
                    dataString,
                    "{\"api_key\":\"YOUR_API_KEY\"}",
                    listener,
                    error
            );
            return request;
        }
        return null;
    }

    /**
     * Fetches feed data for the favourite camera ids. An empty camera_feed_url returns without
     * calling either listener.
     */
    public static void getFavCamerasData(Response.Listener<JSONObject> listener, Response.ErrorListener error){
        // Create JSON Object to create JSON Array of favorite camera ids
        Gson gson = new Gson();

        // Get AWS API Endpoint from configuration
        String url = TAConfigurations.getString("camera_feed_url", "https://feeds.example/prod/search");
        if (url == null || url.isEmpty()){
            // Here feedUrl can NOT be null, otherwise, return.
            return;
        }
        if(url.startsWith("/")){
            url = url.substring(1);
        }

        // Get the XYZ Coordinator from Current Map Objects
        XYZCoordinate xyzCoordinate = CurrentMapObjects.getInstance().getXYZCoordinate();
        if (xyzCoordinate != null ){
            url = url.replace("$<x>",xyzCoordinate.getX() + "")
                    .replace("$<y>",xyzCoordinate.getY() + "")
                    .replace("$<z>",xyzCoordinate.getZ() + "");
        }

        // Get the array list favorite camera ids
        ArrayList<String> cameraIds = new ArrayList<>();
        // With no favourites cached, an empty id list is still posted.
        ArrayList<My511Camera> my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
        if (null != my511Cameras) {
            for (My511Camera camera : my511Cameras) {
                // Ids are added in favourite order, and a null id is included as null.
                cameraIds.add(camera.getCameraId());
            }
        }

        // Query the api using post and ids
        FavCameraData favCameraData = new FavCameraData();
        favCameraData.setIds(cameraIds);
        String jsonParam = gson.toJson(favCameraData);
        ServerDelegate.dataLakeAPIJsonObjectRequest(
                Request.Method.POST,
                url,
                jsonParam,
                TAConfigurations.getString("camera_marker_feeds_request_header", ""),
                listener,
                error
        );
    }

    /**
     * get camera by id
     *
     * @param action        GET or Post
     * @param baseUrl url
     * @param param        parameters to send to server
     * @param authorizationKey      Authorization header value, or null
     * @param responseListener      callback function
     * @param errorListener         callback function when error occur
     */
    public static StringRequest getCameraByIdRequest(int action, String baseUrl, final String param, final String authorizationKey, Response.Listener<String> responseListener, final Response.ErrorListener errorListener) {
        final String TAG = "string request";
        Logger.i(TAG, "Url:" + baseUrl + ",param:" + param);
        StringRequest sr = new StringRequest(action, baseUrl, responseListener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                errorHandler(errorResponse, baseUrl);
                if (errorListener != null) {
                    errorListener.onErrorResponse(errorResponse);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Starts from the common headers, then adds Authorization only when a non-empty
                // key is given.
                HashMap<String, String> cameraBearerHeader = getCommonHeader();

                //Only add the token when the token is valid
                if (authorizationKey != null && !authorizationKey.isEmpty()) {
                    cameraBearerHeader.put("Authorization", authorizationKey);
                }
                return cameraBearerHeader;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded";
            }

        };
        // The timeout is 30 s with one retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(sr);
        return sr;
    }

    /**
     * To get config.json
     * @param method  GET or POST
     * @param url     requested Url
     * @param param   parameters that  will be sent with the request
     * @param success function used to be called when the request is successful
     * @param error   function used to be called when request is failed
     * @return new StringRequest include url, parameters and callback
     */
    public static StringRequest configStringRequest(int method, final String url, final String param,
                                                          Response.Listener<String> success,
                                                          final Response.ErrorListener error) {
        Logger.i("string request", "Url:" + url + ",param:" + param);
        StringRequest sr = new StringRequest(method, url, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                errorHandler(errorResponse, url);
                if (error != null) {
                    error.onErrorResponse(errorResponse);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> commonHeader = new HashMap<>();
                // The config fetch sends no token or api_key. device_os reads like
                // "android_13_33": the release, then the SDK level.
                commonHeader.put("device_os", "android_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
                commonHeader.put("device_id", TAContext.getHashedDeviceID());
                // The "v" header is sent even when empty.
                commonHeader.put("v", TAConfigurations.getString("v", ""));
                return commonHeader;
            }

            @Override
            public String getBodyContentType() {
                return "text/plain";
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(sr);
        return sr;
    }

    /**
     * To get config.json, sending only the platform and device id headers
     * @param method  GET or POST
     * @param url     requested Url
     * @param param   parameters that  will be sent with the request
     * @param success function used to be called when the request is successful
     * @param error   function used to be called when request is failed
     * @return new StringRequest include url, parameters and callback
     */
    public static StringRequest configStringRequestExt(int method, final String url, final String param,
                                                            Response.Listener<String> success,
                                                            final Response.ErrorListener error) {
        Logger.i("string request", "Url:" + url + ",param:" + param);
        StringRequest sr = new StringRequest(method, url, success, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorResponse) {
                errorHandler(errorResponse, url);
                if (error != null) {
                    error.onErrorResponse(errorResponse);
                }
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                return param.getBytes();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> commonHeader = new HashMap<>();
                // Only platform and device_id are sent, with no OS version or "v" header.
                commonHeader.put("platform", "android");
                commonHeader.put("device_id", TAContext.getHashedDeviceID());
                return commonHeader;
            }

            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        MyApplication.getInstance().addToRequestQueue(sr);
        return sr;
    }

    /**
     * Returns a new mutable map on each call, so request overrides may add to it. The token goes
     * in X-Auth-Token only when it is non-empty, and api_key only when configured.
     */
    public static HashMap<String, String> getCommonHeader() {
        HashMap<String, String> commonHeader = new HashMap<>();
        if (!MyApplication.getInstance().getToken().isEmpty()) {
            commonHeader.put("X-Auth-Token", MyApplication.getInstance().getToken());
        }
        commonHeader.put("device_os", "android_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
        commonHeader.put("device_id", TAContext.getHashedDeviceID());
        // The locale is the default Locale string, for example "en_US".
        commonHeader.put("locale", Locale.getDefault().toString());
        String api_key = TAConfigurations.getString("api_key", "");
        if(api_key!=null && !api_key.isEmpty()){
            commonHeader.put("api_key", api_key);
        }
        return commonHeader;
    }
}
