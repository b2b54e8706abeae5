/*
 * Handles parts of the main screen: deleting a saved route on the server and then updating the
 * local favourites, formatting ETA text, and grouping favourite cameras. It also fills camera
 * image URLs from cached server responses, loads camera images, tints page indicators and builds
 * dialogs and unfavourite request JSON. my511CameraArrays and my511CameraIndexArray are parallel
 * lists (one camera group and its selected index per row) that only populateCameraArrays rebuilds.
 * getMy511CameraMenuAdapter, getCameraTitle and populateUnFavCameraParams read those groups, so
 * populateCameraArrays must run before them. The delete response works on unFavRoutePosition,
 * which must already point at the route being removed.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.DeleteRouteRequest;
import com.zenneren.mobile.ta.android.json.FavCamera;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * The activity of Main screen.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {
    /**
     * Overlay shown while a delete request is pending; both the success and error callbacks hide
     * it again.
     */
    private RelativeLayout rlProgressBar;
    private TextView tvProgress;

    /**
     * Rows behind my511RouteListAdapter; a successful delete removes the row at
     * unFavRoutePosition.
     */
    private final ArrayList<CombineRoute> combineRoutes;
    /**
     * Each inner list is one group of favourite cameras that share a location and display name;
     * every group holds at least one camera.
     */
    private final ArrayList<ArrayList<My511Camera>> my511CameraArrays;
    /**
     * Selected camera index per group, kept the same length as my511CameraArrays and reset to 0
     * whenever the groups are rebuilt.
     */
    private final ArrayList<Integer> my511CameraIndexArray;
    private My511RouteListAdapter my511RouteListAdapter;
    private SavedRoutesListAdapter savedRoutesListAdapter;
    /**
     * Index into combineRoutes of the route being deleted; the response callback reads it rather
     * than the route id that was sent, so it must not change while a delete is in flight.
     */
    private int unFavRoutePosition;
    /**
     * Listener passed to ImageLoader for every camera image; the image view it receives carries
     * its progress bar as a tag.
     */
    private ImageLoadingListener imageLoadingListener;

    /**
     * Image view most recently looked up by loadCameraImage.
     */
    private ImageView ivCamera;

    /**
     * It deletes routes from server.
     */
    private void deleteLocalRoute(final int routeId) {
        // The label is optional, but the overlay itself is shown unconditionally.
        if (tvProgress != null)
            tvProgress.setText(getString(R.string.deleting));
        rlProgressBar.setVisibility(View.VISIBLE);

        // Any exception thrown while building or queueing the request is only printed; no error is
        // shown to the user.
        try {
            // json preparation
            Gson gson = new Gson();
            // The body carries the app id (default 1), the hashed device id and the route id,
            // serialized to JSON by Gson.
            DeleteRouteRequest request = new DeleteRouteRequest();
            request.setAppId(TAConfigurations.getInt(APIResource.KEY_APP_ID, 1));
            request.setDeviceId(TAContext.getHashedDeviceID());
            request.setRouteId(routeId);
            String data = gson.toJson(request);
            // The URL joins base_url, app_identifier and the delete path, then adds the API key as
            // a single query parameter.
            String urlDeleteRoute = TAConfigurations.getString("base_url", "https://api.traveler-info.example/ext_api/") + TAConfigurations.getString("app_identifier", "") +
                    APIResource.URL_DELETE_ROUTE + "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

            // The request is asynchronous, so by the time either callback runs the list may have
            // changed; the bounds check below guards against that.
            ServerDelegate.volleyJsonObjectRequest(
                    Request.Method.POST
                    , urlDeleteRoute, data
                    , new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Logger.d("deleteRoute", "response=" + response.toString());
                            rlProgressBar.setVisibility(View.GONE);
                            // A missing status comes back from optString as an empty string rather
                            // than null, which sends it to the error branch.
                            final String status = response.optString("status");
                            if (status != null && status.equalsIgnoreCase(APIResource.STATUS_SUCCESS)) {
                                // If the position no longer fits the list, nothing is removed, but
                                // the route adapter is still invalidated.
                                if (unFavRoutePosition < combineRoutes.size()) {
                                    RouteProfile routeProfile = combineRoutes.get(unFavRoutePosition).getLocalRoute();
                                    if (routeProfile != null) {
                                        // Only rows that have a local route get the success
                                        // dialog, have the cached "<profile_id>.json" file deleted
                                        // (e.g. id 42 gives "42.json") and are dropped from the
                                        // favourite routes.
                                        showNormalDialog(getString(R.string.remove_route_successfully, routeProfile.getName()));

                                        // remove profile json file locally
                                        Utilities.deleteFile(MainActivity.this, routeProfile.getProfile_id() + ".json");
                                        // remove the profile from the favourite list
                                        CurrentFavouriteLists.getInstance().getFavouriteRoutes().remove(routeProfile);
                                        // The saved-routes list is refreshed and its height
                                        // recomputed because the favourite list just shrank.
                                        if (savedRoutesListAdapter != null) {
                                            savedRoutesListAdapter.notifyDataSetChanged();
                                            setSavedRoutesListHeight();
                                        }
                                    }
                                    // The row is removed last because the profile had to be read
                                    // at this same index first; it is removed even when it had no
                                    // local route.
                                    combineRoutes.remove(unFavRoutePosition);
                                }
                                // Invalidated rather than just changed, so the list rebuilds all
                                // rows after the removal.
                                my511RouteListAdapter.notifyDataSetInvalidated();
                            } else {
                                // The raw status text is shown as the error message.
                                showErrorMsg(status);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any network or HTTP failure gives the same retry message, whatever
                            // the cause.
                            Logger.d("deleteRoute", "error=" + error.toString());
                            rlProgressBar.setVisibility(View.GONE);
                            showErrorMsg(getString(R.string.network_error_retry));
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns minutes into text, choosing singular or plural units from string resources: 125 gives
     * hours=2, mins=5, so "2 hours 5 mins". 60 gives "1 hour" and 61 gives "1 hour 1 min". Below
     * 60, values of 1 or less (including 0 and negatives) use the singular "min".
     */
    private String getETAString(int etaInMinute) {
        Log.d("ETA", "mins:" + etaInMinute);
        String etaValue = "";
        if (etaInMinute >= 60) {
            int hours = etaInMinute / 60;
            int mins = etaInMinute % 60;
            if (hours == 1) {
                if (mins == 0) {
                    etaValue = "1 " + getString(R.string.hour);
                } else if (mins == 1) {
                    etaValue = "1 " + getString(R.string.hour) + " 1 " + getString(R.string.min);
                } else {
                    etaValue = "1 " + getString(R.string.hour) + " " + mins + " " + getString(R.string.mins);
                }
            } else {
                if (mins == 0) {
                    etaValue = hours + " " + getString(R.string.hours);
                } else if (mins == 1) {
                    etaValue = hours + " " + getString(R.string.hours) + " 1 " + getString(R.string.min);
                } else {
                    etaValue = hours + " " + getString(R.string.hours) + " " + mins + " " + getString(R.string.mins);
                }
            }
        } else {
            if (etaInMinute <= 1) {
                etaValue = etaInMinute + " " + getString(R.string.min);
            } else {
                etaValue = etaInMinute + " " + getString(R.string.mins);
            }
        }
        return etaValue;
    }

    /**
     * Copies image URLs from the cached server camera lists onto the matching favourite cameras by
     * id, changing the favourite objects in place. AMA cameras are searched before PA cameras, and
     * the first match wins. A null list from the cache throws inside addAll, which is caught and
     * logged, and no URLs are changed.
     */
    private void populateUrlToCameraArrays() {
        try {
            // Get camera info from the server responses
            ArrayList<Cameras> arrayCameras = new ArrayList<>();
            arrayCameras.addAll(CurrentServerResponses.getInstance().getAmaCameras());

            // If enable_feature_pa_camera is set, PA cameras are added as well
            final boolean enableFeaturePACamera = TAConfigurations.getBoolean("enable_feature_pa_camera", false);
            if (enableFeaturePACamera) {
                arrayCameras.addAll(CurrentServerResponses.getInstance().getPaCameras());
            }

            ArrayList<My511Camera> my511Cameras = CurrentFavouriteLists.getInstance().getMy511Cameras();
            // A favourite with no matching server camera keeps whatever URL it already had.
            if (arrayCameras.size() > 0 && my511Cameras != null && my511Cameras.size() > 0) {
                for (My511Camera my511Camera : my511Cameras) {
                    String myCameraId = my511Camera.getId();
                    for (Cameras camera : arrayCameras) {
                        if (camera.getId() != null && camera.getId().equals(myCameraId)) {
                            my511Camera.setUrl(camera.getUrl());
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e("MainActivity", ex.getMessage());
        }
    }

    /**
     * Fills URLs, sorts the shared favourite list in place, then splits it into groups of cameras
     * at the same spot with the same name.
     */
    private void populateCameraArrays() {
        populateUrlToCameraArrays();

        // When there are no favourites, the old groups and indexes are left as they are.
        if (CurrentFavouriteLists.getInstance().getMy511Cameras() != null) {
            my511CameraArrays.clear();
            my511CameraIndexArray.clear();
            // Orders by sortId ascending, then by display name; if either name is null, the two
            // cameras compare as equal.
            Collections.sort(CurrentFavouriteLists.getInstance().getMy511Cameras(), new Comparator<My511Camera>() {
                @Override
                public int compare(My511Camera left, My511Camera right) {
                    if (left.getSortId() == right.getSortId()) {
                        if (left.getDisplayName() != null && right.getDisplayName() != null) {
                            return left.getDisplayName().compareTo(right.getDisplayName());
                        } else {
                            return 0;
                        }
                    } else {
                        return left.getSortId() - right.getSortId();
                    }
                }
            });

            // Group cameras at the same location with the same display name
            ArrayList<My511Camera> temp = new ArrayList<>();
            // Works on a copy so that removing absorbed cameras does not shrink the shared
            // favourite list.
            temp.addAll(CurrentFavouriteLists.getInstance().getMy511Cameras());
            int size = temp.size();
            // Each remaining camera seeds a group and takes in every later camera within 1e-5
            // degrees in both latitude and longitude that has an equal, non-null name. For
            // example, sorted [A "X", B "Y", C "X" at A's spot]: A takes C, so the groups are
            // [A,C] and [B].
            for (int index = 0; index < size; index++) {
                ArrayList<My511Camera> newArray = new ArrayList<>();
                My511Camera my511Camera = temp.get(index);
                newArray.add(my511Camera);
                // The scan runs from the end backwards, so removing the element at nextIndex only
                // shifts positions that have already been checked.
                int nextIndex = size - 1;
                while (nextIndex > index) {
                    My511Camera my511Camera1 = temp.get(nextIndex);
                    if (Math.abs(my511Camera1.getLatitude() - my511Camera.getLatitude()) < 1e-5
                            && Math.abs(my511Camera1.getLongitude() - my511Camera.getLongitude()) < 1e-5
                            && my511Camera1.getDisplayName() != null && my511Camera1.getDisplayName().equals(my511Camera.getDisplayName())) {
                        newArray.add(my511Camera1);
                        temp.remove(my511Camera1);
                    }
                    nextIndex--;
                }
                // Keeps size equal to temp's new length: the seed stays and the others were
                // removed, so in the example 3 - 2 + 1 = 2.
                size = size - newArray.size() + 1;
                // New groups start on their first camera, which keeps both parallel lists the same
                // length.
                my511CameraIndexArray.add(0);
                my511CameraArrays.add(newArray);
            }
        }
    }

    /**
     * Builds one list row per camera group, titled with the first camera's display name; this
     * relies on every group being non-empty, which populateCameraArrays ensures.
     */
    private My511CameraListAdapter getMy511CameraMenuAdapter() {
        // Bind My 511 camera list data.
        int index = 0;
        ArrayList<Map<String, String>> arrayMaps = new ArrayList<>();
        while (index < my511CameraArrays.size()) {
            ArrayList<My511Camera> cameras = my511CameraArrays.get(index++);
            Map<String, String> tMap = new HashMap<>();
            tMap.put("tv_title", cameras.get(0).getDisplayName());
            arrayMaps.add(tMap);
        }
        //SimpleAdapter for ListView
        String[] strFrom;
        int[] intTo;
        // Maps the "tv_title" key of each row map onto the tv_title text view in the row layout.
        strFrom = new String[]{"tv_title"};
        intTo = new int[]{R.id.tv_title};
        return new My511CameraListAdapter(MainActivity.this, arrayMaps, R.layout.layout_my_511_camera_list_item, strFrom, intTo);
    }

    /**
     * Marks one of up to eight page dots: every dot is reset to the plain icon, then the dot at
     * index gets the selected icon tinted with the theme's primary color, and the rest get the
     * unselected tint. A null layout or an index of 8 or more changes nothing, and a negative
     * index only resets the icons.
     */
    private void setSelectedCamera(RelativeLayout layoutCamera, int index) {
        if (layoutCamera != null && index < 8) {
            ImageView iv1 = layoutCamera.findViewById(R.id.iv_camera_index1);
            ImageView iv2 = layoutCamera.findViewById(R.id.iv_camera_index2);
            ImageView iv3 = layoutCamera.findViewById(R.id.iv_camera_index3);
            ImageView iv4 = layoutCamera.findViewById(R.id.iv_camera_index4);
            ImageView iv5 = layoutCamera.findViewById(R.id.iv_camera_index5);
            ImageView iv6 = layoutCamera.findViewById(R.id.iv_camera_index6);
            ImageView iv7 = layoutCamera.findViewById(R.id.iv_camera_index7);
            ImageView iv8 = layoutCamera.findViewById(R.id.iv_camera_index8);
            iv1.setImageResource(R.drawable.ic_option);
            iv2.setImageResource(R.drawable.ic_option);
            iv3.setImageResource(R.drawable.ic_option);
            iv4.setImageResource(R.drawable.ic_option);
            iv5.setImageResource(R.drawable.ic_option);
            iv6.setImageResource(R.drawable.ic_option);
            iv7.setImageResource(R.drawable.ic_option);
            iv8.setImageResource(R.drawable.ic_option);

            // get primary color to set for selected/unselected camera indicator.
            if (MyApplication.getInstance().configTheme == null) {
                if (!Utilities.reinitCurrentTheme())
                    return; // Theme settings loading failed.
            }
            // This must be a string that Color.parseColor accepts (for example "#RRGGBB");
            // otherwise parseColor throws IllegalArgumentException.
            String sSelectedIndicatorColor = MyApplication.getInstance().configTheme.getColor().getPrimaryColor();
            if (index == 0) {
                iv1.setImageResource(R.drawable.ic_option_selected);
                iv1.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 1) {
                iv2.setImageResource(R.drawable.ic_option_selected);
                iv2.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 2) {
                iv3.setImageResource(R.drawable.ic_option_selected);
                iv3.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 3) {
                iv4.setImageResource(R.drawable.ic_option_selected);
                iv4.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 4) {
                iv5.setImageResource(R.drawable.ic_option_selected);
                iv5.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 5) {
                iv6.setImageResource(R.drawable.ic_option_selected);
                iv6.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 6) {
                iv7.setImageResource(R.drawable.ic_option_selected);
                iv7.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv8.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            } else if (index == 7) {
                iv8.setImageResource(R.drawable.ic_option_selected);
                iv8.setColorFilter(Color.parseColor(sSelectedIndicatorColor));
                iv1.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv2.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv3.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv4.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv5.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv6.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
                iv7.setColorFilter(getResources().getColor(R.color.unselected_indicator_tint_color));
            }
        }
    }

    /**
     * Shows the camera image in the layout's image view through ImageLoader, making its progress
     * bar visible first; a null layout or camera id does nothing.
     */
    private void loadCameraImage(RelativeLayout layoutCamera, String cameraURL, String cameraId) {
        if (layoutCamera == null || cameraId == null) return;

        // Without a stored URL, one is built as web_url + camera_url_prefix + id. For example,
        // web_url "host/app" becomes "host/app/", and with the default prefix, id 17 gives
        // "host/app/map/Cctv/17".
        if (cameraURL == null) {
            // Build the camera URL from the web url and the camera url prefix
            String baseUrl = TAConfigurations.getString("web_url", "");
            if (baseUrl != null && !baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
                // Saves the normalized web_url back so that later calls already have the trailing
                // slash.
                TAConfigurations.setString("web_url", baseUrl);
            }
            String cameraUrlPrefix = TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
            String prefix = baseUrl + cameraUrlPrefix;
            cameraURL = prefix + cameraId;
        }
        ivCamera = layoutCamera.findViewById(R.id.iv_camera);
        ProgressBar pb_camera = layoutCamera.findViewById(R.id.pb_camera);
        if (ivCamera != null && pb_camera != null) {
            // The progress bar is stored as the image view's tag so that code receiving the view
            // from imageLoadingListener can reach it.
            ivCamera.setTag(pb_camera);
            pb_camera.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(cameraURL, ivCamera, imageLoadingListener);
        }
    }

    /**
     * Displays toast for error and logs the error
     *
     * @param error the volley error
     */
    private void errorHandler(VolleyError error) {
        // A null error is ignored; otherwise a server response body is shown as the toast text,
        // decoded as UTF-8, or a generic retry message is shown when there was no response.
        if (error != null) {
            Log.d("511Cameras", "Error: " + error.getMessage());
            if (error.networkResponse != null) {
                String errorMsg = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                showToastMessage(errorMsg);
            } else {
                String errorMsg = getString(R.string.network_error_retry);
                showToastMessage(errorMsg);
            }
        }
    }

    // Parsing agentId from id: the part after the last "--", "1" otherwise
    private String parsingAgentID(String id) {
        // For example, "cam--12" gives "12" and "a--b--3" gives "3"; an id without "--" gives "1".
        if (id == null) return "1";

        String agentId = "1";
        int pos = id.lastIndexOf("--");
        if (pos != -1) {
            agentId = id.substring(pos + 2);
        }

        return agentId;
    }

    /**
     * Builds the JSON array of id and agency id for every camera in one group. An out-of-range
     * index yields an empty array. An id suffix that is not numeric makes Integer.valueOf throw
     * NumberFormatException, which is not caught here.
     */
    private String populateUnFavCameraParams(int cameraArrayIndex) {
        ArrayList<FavCamera> cameraArray = new ArrayList<>();
        Gson gson = new Gson();

        if (cameraArrayIndex < my511CameraArrays.size()) {
            ArrayList<My511Camera> my511CameraArray = my511CameraArrays.get(cameraArrayIndex);
            for (My511Camera my511Camera : my511CameraArray) {
                FavCamera favCamera = new FavCamera();
                favCamera.setId(my511Camera.getId());

                String agentId = parsingAgentID(my511Camera.getId());
                favCamera.setAgencyId(Integer.valueOf(agentId));
                cameraArray.add(favCamera);
            }
        }

        return gson.toJson(cameraArray);
    }

    /**
     * Builds and shows a two-button alert with the given title, message, buttons and cancelable
     * flag.
     */
    private void showDialog(String title, final String message, CharSequence positiveButtonText, DialogInterface.OnClickListener positiveButtonListener,
                            CharSequence negativeButtonText, DialogInterface.OnClickListener negativeButtonListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(cancelable);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, positiveButtonListener);
        builder.setNegativeButton(negativeButtonText, negativeButtonListener);
        final AlertDialog alert = builder.create();
        // Turns off all-caps on both buttons when the dialog is shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                Button button = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                if (button != null) {
                    button.setAllCaps(false);
                }
                button = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                if (button != null) {
                    button.setAllCaps(false);
                }
            }
        });
        alert.show();
        // Also applied straight after show(), which assumes both buttons exist once the dialog is
        // shown.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Title of the selected camera in a group; a missing or out-of-range selected index falls back
     * to the first camera, and an out-of-range group index returns null.
     */
    private String getCameraTitle(int arrayIndex) {
        if (arrayIndex < my511CameraArrays.size()) {
            String unKnown = getString(R.string.unknown);
            ArrayList<My511Camera> cameras = my511CameraArrays.get(arrayIndex);
            int cameraIndex = arrayIndex < my511CameraIndexArray.size() ?
                    my511CameraIndexArray.get(arrayIndex) : 0;
            cameraIndex = cameraIndex < cameras.size() ? cameraIndex : 0;
            if (cameraIndex < cameras.size()) {
                My511Camera my511Camera = cameras.get(cameraIndex);
                // The display name is used unless it is null, empty, "Unknown" or the localized
                // unknown string (compared ignoring case), in which case description1 is used.
                return my511Camera.getDisplayName() != null && !my511Camera.getDisplayName().isEmpty() &&
                        !my511Camera.getDisplayName().equalsIgnoreCase("Unknown") && !my511Camera.getDisplayName().equalsIgnoreCase(unKnown) ? my511Camera.getDisplayName() : my511Camera.getDescription1();
            }
        }
        return null;
    }

    /**
     * Looks the id up only in the cached AMA cameras, not the PA cameras, and returns the first
     * camera whose own id equals cameraId or that has a view whose id contains cameraId (a
     * substring test, so "5" matches "15"); returns null otherwise.
     */
    private Cameras getLocalCameraInfo(String cameraId) {
        if (cameraId != null) {
            ArrayList<Cameras> arrayCameras = CurrentServerResponses.getInstance().getAmaCameras();
            if (arrayCameras != null) {
                for (Cameras c : arrayCameras) {
                    if (c != null) {
                        if ((c.getId() != null && c.getId().equals(cameraId))) {
                            return c;
                        } else if (c.getViews() != null) {
                            for (GroupedCameras g : c.getViews()) {
                                if (g != null && (g.getId() != null && g.getId().contains(cameraId))) {
                                    return c;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }
}
