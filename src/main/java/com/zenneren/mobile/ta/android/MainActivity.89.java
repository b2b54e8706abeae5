/*
 * Builds the main screen's list of favourite traffic cameras, one row per group of cameras, with a
 * 4:3 camera image, a title and a footnote subtitle. The adapter reads camera groups from
 * my511CameraArrays and the selected camera of each row from my511CameraIndexArray, and the
 * previous/next arrows rotate through a group by updating that index. Row clicks pan the map, the
 * map icon opens a camera detail screen with the group serialised to JSON, and the remove icon
 * asks for confirmation before posting a delete request. After a successful delete, the group is
 * dropped from both the local list and the shared favourites cache, and the list is refreshed.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.Cameras;
import com.zenneren.mobile.ta.android.json.GroupedCameras;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity hosting the favourites camera list; it also acts as the text-to-speech init listener,
 * the Maps SDK initialisation callback and the permission callback for TsPermissions.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Only widthPixels is read here, in getView, to size each row's camera image, so it must be
     * filled before rows are drawn.
     */
    private final DisplayMetrics gDm = new DisplayMetrics();
    /**
     * Menu entries; MenuListAdapter reports its count from this list rather than from the data
     * handed to its constructor.
     */
    private final ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * One inner list per row: every camera in a group shares a row, and the first camera's
     * position is used to pan the map.
     */
    private final ArrayList<ArrayList<My511Camera>> my511CameraArrays;
    /**
     * Selected camera index for each row, kept parallel to my511CameraArrays by position; a
     * missing or out-of-range entry is treated as 0 when a row is drawn.
     */
    private final ArrayList<Integer> my511CameraIndexArray;
    private RelativeLayout rlProgressBar;
    private TextView tvProgress;
    private My511CameraListAdapter my511CameraListAdapter;

    /**
     * Arrow listeners are created once and shared by every row; they find their row through the
     * RelativeLayout stored in the arrow's tag, not through a captured position.
     */
    private View.OnClickListener previousCameraClickListener;
    private View.OnClickListener nextCameraClickListener;

    /**
     * Shared by all rows like the arrow listeners; each click reads the row position from the
     * clicked view's tag, so recycled views keep working.
     */
    private View.OnClickListener unFavCameraClickListener;
    private View.OnClickListener showCameraDetailListener;

    /**
     * Adapter for menu entries whose item count always follows the activity's menuItems list.
     */
    class MenuListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        public MenuListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            l_Inflater = LayoutInflater.from(context);
        }

        /**
         * The row count comes from menuItems, so that list, not the data list, decides how many
         * rows the list view asks for.
         */
        @Override
        public int getCount() {
            return menuItems.size();
        }
    }

    /**
     * Draws one favourite camera group per row and wires the row's map, remove, previous and next
     * controls to the activity's shared listeners.
     */
    class My511CameraListAdapter extends SimpleAdapter {
        private final LayoutInflater l_Inflater;

        /**
         * Resolves the selected camera for the row, themes the row, sizes the image area, attaches
         * listeners, shows one indicator dot per camera, and finally loads the selected camera's
         * image.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The row position indexes my511CameraArrays directly, so the list must hold at least
            // position + 1 groups.
            ArrayList<My511Camera> my511Cameras = my511CameraArrays.get(position);
            int cameraIndex = 0;
            // Falls back to camera 0 when no index has been stored for this row yet, or when the
            // stored index no longer fits a group that has shrunk; for example, a stored 3 on a
            // two-camera group becomes 0.
            if (position < my511CameraIndexArray.size()) {
                cameraIndex = my511CameraIndexArray.get(position);
            }
            if (cameraIndex >= my511Cameras.size()) {
                cameraIndex = 0;
            }
            // A group must hold at least one camera, since get(0) on an empty group throws.
            final My511Camera item = my511Cameras.get(cameraIndex);

            // Reuses the recycled row when there is one, so every view property that varies by row
            // must be set again below.
            View v = convertView;
            if (convertView == null) {
                v = l_Inflater.inflate(R.layout.layout_my_511_camera_list_item, null);
            }
            TextView title = v.findViewById(R.id.tv_title);
            TextView subTitle = v.findViewById(R.id.tv_description);
            ImageView imageView = v.findViewById(R.id.iv_camera);
            ImageView ivPrevious = v.findViewById(R.id.iv_previous_camera);
            ImageView ivNext = v.findViewById(R.id.iv_next_camera);
            ImageView ivCameraIndex1 = v.findViewById(R.id.iv_camera_index1);
            ImageView ivCameraIndex2 = v.findViewById(R.id.iv_camera_index2);
            ImageView ivCameraIndex3 = v.findViewById(R.id.iv_camera_index3);
            ImageView ivCameraIndex4 = v.findViewById(R.id.iv_camera_index4);
            ImageView ivCameraIndex5 = v.findViewById(R.id.iv_camera_index5);
            ImageView ivCameraIndex6 = v.findViewById(R.id.iv_camera_index6);
            ImageView ivCameraIndex7 = v.findViewById(R.id.iv_camera_index7);
            ImageView ivCameraIndex8 = v.findViewById(R.id.iv_camera_index8);
            ImageView imageViewRemove = v.findViewById(R.id.iv_remove);
            ImageView imageViewShowOnMap = v.findViewById(R.id.iv_show_on_map);
            RelativeLayout rlCamera = v.findViewById(R.id.rl_camera);
            LinearLayout ll = v.findViewById(R.id.ll_camera_item);

            // Without a theme, the layout's own colours, fonts and sizes stay in effect.
            ConfigTheme theme = MyApplication.getInstance().configTheme;
            if (theme != null) {
                String colorPrimary = theme.getColor().getPrimaryColor();
                theme.getColor().getSecondaryColor();
                String backgroundPrimary = theme.getColor().getPrimaryBackgroundColor();
                String backgroundSecondary = theme.getColor().getSecondaryBackgroundColor();
                String foregroundColor = theme.getColor().getForegroundColor();
                String fontPrimary = theme.getFont().getPrimaryFontFamily();
                theme.getFont().getSecondaryFontFamily();
                int fontSize = theme.getFont().getBodyFontSize();
                theme.getFont().getTitleFontSize();
                int fontSizeFootNote = theme.getFont().getFootnoteFontSize();
                // Color.parseColor throws IllegalArgumentException on a colour string it cannot
                // parse, so the theme must provide colours in a form it accepts.
                ll.setBackgroundColor(Color.parseColor(backgroundPrimary));

                title.setTextColor(Color.parseColor(colorPrimary));
                // The font is loaded from assets at "fonts/<family>.ttf"; Typeface.createFromAsset
                // throws when that asset is missing.
                title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(backgroundSecondary));
                drawable.setShape(GradientDrawable.OVAL);
                imageViewRemove.setBackground(drawable);
                imageViewRemove.setColorFilter(Color.parseColor(foregroundColor));
                imageViewShowOnMap.setColorFilter(Color.parseColor(foregroundColor));
                ivPrevious.setColorFilter(Color.parseColor(foregroundColor));
                ivNext.setColorFilter(Color.parseColor(foregroundColor));
                ivPrevious.setBackgroundColor(Color.parseColor(backgroundSecondary));
                ivNext.setBackgroundColor(Color.parseColor(backgroundSecondary));

                // Adding 0x7F000000 to an opaque colour such as 0xFF112233 overflows the alpha
                // byte to 0x7E, giving 0x7E112233, a roughly half-transparent backdrop behind the
                // subtitle.
                subTitle.setBackgroundColor(Color.parseColor(foregroundColor) + 0x7F000000);
                subTitle.setTextColor(Color.parseColor(backgroundPrimary));
                subTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizeFootNote);
            }

            // keep the camera image at a 4:3 ratio of the available width
            LinearLayout.LayoutParams gridViewLayoutParams = (LinearLayout.LayoutParams) rlCamera.getLayoutParams();
            // Worked example: with widthPixels 1080 and a Convert.dpToPx(92) result of 276, the
            // height is 3 * 804 / 4 = 603 pixels.
            gridViewLayoutParams.height = 3 * (gDm.widthPixels - Convert.dpToPx(46 + 46)) / 4;
            rlCamera.setLayoutParams(gridViewLayoutParams);

            // The position tag is read back by the shared detail listener to find this row's
            // group.
            imageViewShowOnMap.setTag(position);
            // Lazily built once; it reads the row position from the tag on every click, so reusing
            // it across rows is correct.
            if (showCameraDetailListener == null) {
                showCameraDetailListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows may have been removed since the tag was set, so the index is
                        // checked against the current list size before use.
                        int index = (int) v.getTag();
                        if (index < my511CameraArrays.size()) {
                            ArrayList<My511Camera> cameras = my511CameraArrays.get(index);
                            if (cameras.size() > 0) {
                                My511Camera camera = cameras.get(0);
                                if (camera != null) {
                                    Intent intent;
                                    // The grouping flag picks both the target activity and, below,
                                    // the shape of the JSON handed to it.
                                    if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                                        intent = new Intent(MainActivity.this, NewTrafficCameraActivity.class);
                                    } else {
                                        intent = new Intent(MainActivity.this, NewTrafficCameraNoGroupingActivity.class);
                                    }
                                    // With a content URL configured, the whole group goes to the
                                    // detail screen as JSON; without one, only the first camera's
                                    // location, name and ids are passed.
                                    String cameraMarkerContentUrl = TAConfigurations.getString("camera_marker_content_url", "");
                                    if (cameraMarkerContentUrl != null && !cameraMarkerContentUrl.isEmpty()) {
                                        if (camera.getId() != null) {
                                            intent.putExtra("camera_id", camera.getId());
                                        } else {
                                            intent.putExtra("camera_id", "");
                                        }

                                        // serializeNulls keeps null fields, such as the video URL
                                        // set to null below, present as explicit nulls in the
                                        // JSON.
                                        Gson gson = new GsonBuilder()
                                                .serializeNulls()
                                                .create();
                                        // Grouped mode sends one Cameras object that carries the
                                        // first camera's id and position plus a views list with
                                        // every camera in the group.
                                        if (TAConfigurations.getBoolean("enable_feature_group_camera", false)) {
                                            Cameras cameras0 = new Cameras();
                                            cameras0.setId(camera.getId());
                                            cameras0.setLatitude(camera.getLatitude());
                                            cameras0.setLongitude(camera.getLongitude());

                                            ArrayList<GroupedCameras> groupedCameras = new ArrayList<>();
                                            for (My511Camera camera1 : cameras) {
                                                GroupedCameras groupedCamera = new GroupedCameras();
                                                groupedCamera.setDescription(camera1.getDescription1());
                                                groupedCamera.setId(camera1.getId());
                                                groupedCamera.setName(camera1.getDisplayName());
                                                // A camera without its own URL gets one built from
                                                // web_url, then camera_url_prefix, then the camera
                                                // id, for example "<web_url>/map/Cctv/42" with the
                                                // default prefix.
                                                if (camera1.getUrl() == null) {
                                                    String webUrl = TAConfigurations.getString("web_url", "");
                                                    // web_url is given a trailing slash and written back
                                                    // to the configuration, so later reads already end
                                                    // with "/" and skip this branch.
                                                    if (webUrl != null && !webUrl.endsWith("/")) {
                                                        webUrl = webUrl + "/";
                                                        TAConfigurations.setString("web_url", webUrl);
                                                    }

                                                    String cameraUrlPrefix = TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                                                    groupedCamera.setUrl(webUrl + cameraUrlPrefix + camera1.getId());
                                                } else {
                                                    groupedCamera.setUrl(camera1.getUrl());
                                                }
                                                groupedCamera.setVideoUrl(null);
                                                groupedCameras.add(groupedCamera);
                                            }
                                            cameras0.setViews(groupedCameras);
                                            intent.putExtra("camera_data", gson.toJson(cameras0));
                                        } else {
                                            // Ungrouped mode sends a JSON array holding one
                                            // Cameras object per camera in the group.
                                            ArrayList<Cameras> cameraList2 = new ArrayList<>();
                                            for (My511Camera camera1 : cameras) {
                                                Cameras cameras0 = new Cameras();
                                                cameras0.setDescription(camera1.getDescription1());
                                                cameras0.setId(camera1.getId());
                                                cameras0.setName(camera1.getDisplayName());
                                                if (camera1.getUrl() == null) {
                                                    String webUrl = TAConfigurations.getString("web_url", "");
                                                    if (webUrl != null && !webUrl.endsWith("/")) {
                                                        webUrl = webUrl + "/";
                                                        TAConfigurations.setString("web_url", webUrl);
                                                    }

                                                    String cameraUrlPrefix = TAConfigurations.getString("camera_url_prefix", "map/Cctv/");
                                                    cameras0.setUrl(webUrl + cameraUrlPrefix + camera1.getId());
                                                } else {
                                                    cameras0.setUrl(camera1.getUrl());
                                                }
                                                cameras0.setVideoUrl(null);
                                                cameraList2.add(cameras0);
                                            }
                                            intent.putExtra("camera_data", gson.toJson(cameraList2));
                                        }
                                    } else {
                                        // Location is passed as a single "latitude|longitude"
                                        // string.
                                        intent.putExtra("TrafficCameraGeoLocation", camera.getLatitude() + "|" + camera.getLongitude());
                                        intent.putExtra("camera_name", camera.getDisplayName());
                                        intent.putExtra("camera_id", camera.getCameraId());
                                        intent.putExtra("id", camera.getId());
                                    }
                                    // Every launch from this list is flagged with
                                    // from_fav_camera_list, whichever branch built the extras.
                                    intent.putExtra("from_fav_camera_list", true);
                                    startActivity(intent);
                                    // The map is also centred on the first camera at zoom 15 when
                                    // the detail screen is opened.
                                    moveMapToLocation(new LatLng(camera.getLatitude(), camera.getLongitude()), 15);
                                }
                            }
                        }
                    }
                };
            }
            imageViewShowOnMap.setOnClickListener(showCameraDetailListener);

            // The remove listener reads this tag to know which row's group to delete.
            imageViewRemove.setTag(position);
            if (unFavCameraClickListener == null) {
                unFavCameraClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured when the dialog opens and reused when the
                        // server replies, so it names whichever group sits at that index at reply
                        // time.
                        final int unFavCameraPosition = (int) v.getTag();
                        if (unFavCameraPosition < my511CameraArrays.size()) {
                            String title = getCameraTitle(unFavCameraPosition);
                            if (title == null) {
                                title = "";
                            }
                            String message;
                            // The metric flag chooses between the "favourite" and "favorite"
                            // spellings inserted into the confirmation text.
                            if (TAConfigurations.getBoolean("metric_system_enabled", true)) {
                                message = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favourite), title);
                            } else {
                                message = getString(R.string.remove_fav_camera_confirmation, getString(R.string.favorite), title);
                            }
                            // Only the "yes" button starts the delete request; "no" just closes
                            // the dialog, and the final false argument is passed through to
                            // showDialog.
                            showDialog("", message, Html.fromHtml(getString(R.string.yes)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                            // The progress overlay is shown before the request and
                                            // hidden in both the success and the error callback.
                                            if (tvProgress != null) {
                                                tvProgress.setText(getString(R.string.removing));
                                            }
                                            rlProgressBar.setVisibility(View.VISIBLE);
                                            // The request body is built for the row's group before
                                            // the asynchronous call, while the position still
                                            // points at it.
                                            String params = populateUnFavCameraParams(unFavCameraPosition);
                                            String webUrl = TAConfigurations.getString("web_url", "");
                                            if (webUrl != null && !webUrl.endsWith("/")) {
                                                webUrl = webUrl + "/";
                                                TAConfigurations.setString("web_url", webUrl);
                                            }
                                            // The delete endpoint is the normalised web_url
                                            // followed by a configurable path, which defaults to
                                            // api/my511/DeleteUserCamera.
                                            String urlPostFix = TAConfigurations.getString("delete_user_camera_url", "api/my511/DeleteUserCamera");
                                            String url = webUrl + urlPostFix;
                                            // Volley delivers these callbacks later, so the list
                                            // may have changed by the time they run.
                                            ServerDelegate.favMy511CamerasRequest(url, params, new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    // The title is read before the group is removed,
                                                    // because it is taken from the group at this
                                                    // position.
                                                    String title = getCameraTitle(unFavCameraPosition);
                                                    if (title == null) {
                                                        title = "";
                                                    }
                                                    showNormalDialog(getString(R.string.remove_fav_camera_successfully, title));
                                                    // The bound is checked again because another removal
                                                    // may already have shortened the list.
                                                    if (unFavCameraPosition < my511CameraArrays.size()) {
                                                        ArrayList<My511Camera> cameras = my511CameraArrays.get(unFavCameraPosition);
                                                        CurrentFavouriteLists.getInstance().getMy511Cameras().removeAll(cameras);
                                                        my511CameraArrays.remove(unFavCameraPosition);
                                                    }
                                                    // Invalidating makes the list redraw every row from
                                                    // the updated data and re-tag positions, which keeps
                                                    // the shared listeners' tags in step with the list.
                                                    my511CameraListAdapter.notifyDataSetInvalidated();
                                                    rlProgressBar.setVisibility(View.GONE);
                                                    // Reloads the favourites after the local removal, so
                                                    // the local list and the cache are both refreshed.
                                                    refreshMy511Cameras(true);
                                                }
                                            }, new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // On failure nothing is removed locally; the error
                                                    // goes to the shared errorHandler.
                                                    rlProgressBar.setVisibility(View.GONE);
                                                    errorHandler(error);
                                                }
                                            });
                                        }
                                    },
                                    Html.fromHtml(getString(R.string.no)),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    false);
                        }
                    }
                };
            }
            imageViewRemove.setOnClickListener(unFavCameraClickListener);

            // Both arrows hold a reference to the image container, which in turn holds the row
            // position, so a single listener instance can serve every row.
            ivPrevious.setTag(rlCamera);
            ivNext.setTag(rlCamera);
            // Updated on every bind, so a recycled container always points at the row it currently
            // shows.
            rlCamera.setTag(position);

            // A new listener is created for each bind; tapping the image only pans the map to the
            // group's first camera at zoom 15, whichever camera is selected.
            rlCamera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (index < my511CameraArrays.size()) {
                        ArrayList<My511Camera> cameras = my511CameraArrays.get(index);
                        if (cameras.size() > 0) {
                            My511Camera camera = cameras.get(0);
                            if (camera != null) {
                                moveMapToLocation(new LatLng(camera.getLatitude(), camera.getLongitude()), 15);
                            }
                        }
                    }
                }
            });

            // Steps back one camera and wraps to the last one; for example, with 3 cameras, index
            // 0 goes to 2.
            if (previousCameraClickListener == null) {
                previousCameraClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout rl = (RelativeLayout) v.getTag();
                        if (rl != null) {
                            int index = (int) rl.getTag();
                            if (index < my511CameraArrays.size() && index < my511CameraIndexArray.size()) {
                                ArrayList<My511Camera> cameras = my511CameraArrays.get(index);
                                int cameraIndex = my511CameraIndexArray.get(index);
                                // Moves back one camera while above 0; from index 0 it wraps to
                                // the last camera instead.
                                if (cameraIndex > 0) {
                                    cameraIndex--;
                                } else {
                                    cameraIndex = cameras.size() - 1;
                                }
                                My511Camera camera = cameras.get(cameraIndex);
                                loadCameraImage(rl, camera.getUrl(), camera.getId());
                                setSelectedCamera(rl, cameraIndex);
                                // The new index is stored last, after the image and indicator are
                                // updated, so the next bind of this row shows the same camera.
                                my511CameraIndexArray.set(index, cameraIndex);
                            }
                        }
                    }
                };
            }
            // Steps forward one camera and wraps to the first; for example, with 3 cameras, index
            // 2 goes to 0.
            if (nextCameraClickListener == null) {
                nextCameraClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RelativeLayout rl = (RelativeLayout) v.getTag();
                        if (rl != null) {
                            int index = (int) rl.getTag();
                            if (index < my511CameraArrays.size() && index < my511CameraIndexArray.size()) {
                                ArrayList<My511Camera> cameras = my511CameraArrays.get(index);
                                int cameraIndex = my511CameraIndexArray.get(index);
                                // Moves forward one camera while below the last index; from the
                                // last camera it wraps to 0.
                                if (cameraIndex < cameras.size() - 1) {
                                    cameraIndex++;
                                } else {
                                    cameraIndex = 0;
                                }
                                My511Camera camera = cameras.get(cameraIndex);
                                loadCameraImage(rl, camera.getUrl(), camera.getId());
                                setSelectedCamera(rl, cameraIndex);
                                my511CameraIndexArray.set(index, cameraIndex);
                            }
                        }
                    }
                };
            }
            ivPrevious.setOnClickListener(previousCameraClickListener);
            ivNext.setOnClickListener(nextCameraClickListener);

            // The title is taken from the activity's getCameraTitle for this row and defaults to
            // an empty string when that returns null.
            String smallTextTitle = getCameraTitle(position);
            // A single camera hides both arrows and all dots; groups of 2 to 8 show the arrows and
            // that many dots. Only counts 1 through 8 change visibility here.
            if (my511Cameras.size() == 1) {
                ivPrevious.setVisibility(View.GONE);
                ivNext.setVisibility(View.GONE);

                ivCameraIndex1.setVisibility(View.GONE);
                ivCameraIndex2.setVisibility(View.GONE);
                ivCameraIndex3.setVisibility(View.GONE);
                ivCameraIndex4.setVisibility(View.GONE);
                ivCameraIndex5.setVisibility(View.GONE);
                ivCameraIndex6.setVisibility(View.GONE);
                ivCameraIndex7.setVisibility(View.GONE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 2) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.GONE);
                ivCameraIndex4.setVisibility(View.GONE);
                ivCameraIndex5.setVisibility(View.GONE);
                ivCameraIndex6.setVisibility(View.GONE);
                ivCameraIndex7.setVisibility(View.GONE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 3) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.VISIBLE);
                ivCameraIndex4.setVisibility(View.GONE);
                ivCameraIndex5.setVisibility(View.GONE);
                ivCameraIndex6.setVisibility(View.GONE);
                ivCameraIndex7.setVisibility(View.GONE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 4) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.VISIBLE);
                ivCameraIndex4.setVisibility(View.VISIBLE);
                ivCameraIndex5.setVisibility(View.GONE);
                ivCameraIndex6.setVisibility(View.GONE);
                ivCameraIndex7.setVisibility(View.GONE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 5) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.VISIBLE);
                ivCameraIndex4.setVisibility(View.VISIBLE);
                ivCameraIndex5.setVisibility(View.VISIBLE);
                ivCameraIndex6.setVisibility(View.GONE);
                ivCameraIndex7.setVisibility(View.GONE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 6) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.VISIBLE);
                ivCameraIndex4.setVisibility(View.VISIBLE);
                ivCameraIndex5.setVisibility(View.VISIBLE);
                ivCameraIndex6.setVisibility(View.VISIBLE);
                ivCameraIndex7.setVisibility(View.GONE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 7) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.VISIBLE);
                ivCameraIndex4.setVisibility(View.VISIBLE);
                ivCameraIndex5.setVisibility(View.VISIBLE);
                ivCameraIndex6.setVisibility(View.VISIBLE);
                ivCameraIndex7.setVisibility(View.VISIBLE);
                ivCameraIndex8.setVisibility(View.GONE);
            } else if (my511Cameras.size() == 8) {
                ivPrevious.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);

                ivCameraIndex1.setVisibility(View.VISIBLE);
                ivCameraIndex2.setVisibility(View.VISIBLE);
                ivCameraIndex3.setVisibility(View.VISIBLE);
                ivCameraIndex4.setVisibility(View.VISIBLE);
                ivCameraIndex5.setVisibility(View.VISIBLE);
                ivCameraIndex6.setVisibility(View.VISIBLE);
                ivCameraIndex7.setVisibility(View.VISIBLE);
                ivCameraIndex8.setVisibility(View.VISIBLE);
            }
            // Marks the indicator for the resolved index, which may be the 0 fallback from above.
            setSelectedCamera(rlCamera, cameraIndex);

            if (smallTextTitle == null) {
                smallTextTitle = "";
            }
            title.setText(smallTextTitle);
            // The subtitle repeats the title and then the selected camera's second description, so
            // it changes as the user steps through the group.
            subTitle.setText(smallTextTitle + ", " + item.getDescription2());
            // The configuration flag can hide the subtitle entirely; it is set visible again
            // otherwise, because a recycled row may have had it hidden.
            if (TAConfigurations.getBoolean("DisableSubtitleLayoutForFavouriteCameras", false)) {
                subTitle.setVisibility(View.GONE);
            } else {
                subTitle.setVisibility(View.VISIBLE);
            }
            // The image is loaded for the selected camera, not always the first, keeping it in
            // step with the indicator set above.
            loadCameraImage(rlCamera, item.getUrl(), item.getId());
            return v;
        }
    }
}
