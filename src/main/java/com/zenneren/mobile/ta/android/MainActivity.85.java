/*
 * Drives the main screen. When the flag enable_feature_travel_safely is set, it signs in to the TS
 * library and then starts its manager. It renders the editable waypoint list and the saved-route
 * list from shared caches, and it shows an alert banner. It also forwards sensor readings through
 * SensorDataManager and maps alert provider types to subtypes from configuration. The waypoint
 * adapter and its remove buttons share consolidatedWayPoints, so removing a row also clears and
 * redraws the waypoint map markers. The alert banner views and the sensor manager are created on
 * first use and reused after that.
 */
package com.zenneren.mobile.ta.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.calvebex.travelsafely.lib.TsAuthentication;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.calvebex.travelsafely.lib.utils.TsHelper;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.WayPoints;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.SensorDataManager;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * <p>Android activity for the main screen.</p>
 */

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Label whose text is set to the close string once the last waypoint is removed from the list.
     */
    private TextView tvWayPointClose;
    private WayPointListAdapter wayPointListAdapter;
    /**
     * Backing list for WayPointListAdapter. getCount and getView read rows from here rather than
     * from the data given to the adapter's constructor, and the remove button edits it in place.
     */
    private final ArrayList<WayPoints> consolidatedWayPoints = new ArrayList<>();
    /**
     * Created on the first sendSensorData call and reused for every later call.
     */
    private SensorDataManager sensorDataManager;
    private TsHelper helper;
    private RelativeLayout rlLayoutAlertPage;
    private ImageView ivAlertType;
    private TextView tvAlertMessage;


    /**
     * Does nothing unless the feature flag is true. It also needs fine location permission and a
     * network connection at call time; if either is missing it returns quietly. Authentication is
     * asynchronous: initTsManager runs only from the success callback, while a failure is just
     * logged with the error text.
     */
    private void startAndInitTSIfNeeded() {
        boolean isOn = TAConfigurations.getBoolean("enable_feature_travel_safely", false);
        if (isOn) {
            //init ts-lib
            helper = new TsHelper();

            int locationPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

            // Both checks must pass together. A missing permission or no connectivity skips
            // sign-in entirely, and nothing in this class retries it.
            if (locationPermissionStatus == PackageManager.PERMISSION_GRANTED && helper.isNetworkConnected(this)) {
                TsAuthentication tsAuthentication = new TsAuthentication();
                tsAuthentication.init(this);
                String signIn = TAConfigurations.getString("travel_safely_auth_sign_in", "user@example.com");
                String password = TAConfigurations.getString("travel_safely_password", "PASSWORD_PLACEHOLDER");
                String ts_appName = TAConfigurations.getString("travel_safely_app_name", "demo");
                // Sign-in name, password and app name come from configuration keys, each falling
                // back to its default when the key is absent.
                tsAuthentication.authenticateTS(signIn, password, ts_appName, this,
                        new TsAuthentication.TsAuthenticationApiResponse() {
                            @Override
                            public void onSuccess() {
                                //init TS Manager
                                initTsManager();
                                Logger.d("ts", "Authentication successful");
                            }

                            @Override
                            public void onFailure(String s) {
                                Logger.e("ts", "Authentication failed, error:" + s);
                            }
                        });
                // The authentication object is stored on the application right away, before the
                // callback reports success or failure, so other code may find it while sign-in is
                // still pending.
                MyApplication.getInstance().setTsAuthentication(tsAuthentication);
            }
        }
    }

    @Override
    protected void onBrandInfoChanged() {
    }

    @Override
    protected void onFeatureChanged() {
    }

    private void setupWeatherRadarTile() {
    }

    /**
     * Both permission callbacks are empty, so a grant reported through them does not by itself
     * start the TS setup.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    //////////////////////////////// WAYPOINT LIST VIEW ////////////////////////////////

    /**
     * Way points list adapter.
     */
    class WayPointListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        @SuppressWarnings("unchecked")
        public WayPointListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mContext = context;
            l_Inflater = LayoutInflater.from(context);

        }

        /**
         * Row count follows consolidatedWayPoints, so the list grows and shrinks with that shared
         * list.
         */
        @Override
        public int getCount() {

            return consolidatedWayPoints.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // Reuses the recycled row when one is passed in and only inflates item_way_point when
            // the view is null.
            if (view == null) {
                view = l_Inflater.inflate(R.layout.item_way_point, null);
            }
            WayPoints wayPoint = consolidatedWayPoints.get(position);
            ConfigTheme theme = MyApplication.getInstance().configTheme;
            String foregroundColor = theme.getColor().getForegroundColor();
            String waypointMarkerForeground = theme.getColor().getWaypointMarkerForegroundColor();
            theme.getColor().getPrimaryBackgroundColor();
            theme.getColor().getSecondaryBackgroundColor();
            String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
            int bodyFontSize = theme.getFont().getBodyFontSize();

            //Fetch the data to be displayed in each row.
            LinearLayout llWayPoint = view.findViewById(R.id.ll_way_point);
            TextView tvWayPointAddress = view.findViewById(R.id.tv_way_point_address);
            ImageView ivAddressTypeMarker = (ImageView) view.findViewById(R.id.iv_way_point_index);
            ImageView ivRemoveWayPoint = (ImageView) view.findViewById(R.id.iv_way_point_remove);
            // The marker icon is chosen by row position, so after a removal the remaining rows get
            // renumbered icons when redrawn.
            ivAddressTypeMarker.setImageResource(getWayPointMarkerIcon(position));
            // The theme's waypoint marker colour wins when present. Otherwise dark mode uses white
            // and light mode uses way_point_marker_color.
            if (waypointMarkerForeground != null) {
                ivAddressTypeMarker.setColorFilter(Color.parseColor(waypointMarkerForeground));
            } else {
                if (Utilities.isDarkMode()) {
                    ivAddressTypeMarker.setColorFilter(getResources().getColor(android.R.color.white));
                } else {
                    ivAddressTypeMarker.setColorFilter(getResources().getColor(R.color.way_point_marker_color));
                }
            }
            if (Utilities.isDarkMode()) {
                llWayPoint.setBackgroundColor(getResources().getColor(R.color.dark_grey_color));
            } else {
                llWayPoint.setBackgroundColor(getResources().getColor(android.R.color.white));
            }

            // Color.parseColor throws IllegalArgumentException if the theme foreground colour is
            // not a valid colour string.
            ivRemoveWayPoint.setColorFilter(Color.parseColor(foregroundColor));
            if (wayPoint.getAddress() != null) {
                tvWayPointAddress.setText(wayPoint.getAddress());
            } else {
                tvWayPointAddress.setText("");
            }
            tvWayPointAddress.setTextColor(Color.parseColor(foregroundColor));
            // Loads the font from assets as fonts/<family>.ttf, so a family of Roboto reads
            // fonts/Roboto.ttf. The size is applied in dip units.
            tvWayPointAddress.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            tvWayPointAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            // The row position is stored on the button so the shared click handler knows which
            // entry to remove.
            ivRemoveWayPoint.setTag(position);
            ivRemoveWayPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is the position at bind time. The size check below skips the
                    // removal when the list has since shrunk past it.
                    int index = (int) v.getTag();

                    if (index < consolidatedWayPoints.size()) {
                        consolidatedWayPoints.remove(index);
                    }

                    // An empty list turns the waypoint panel's label into the close text.
                    if (consolidatedWayPoints.size() == 0) {
                        tvWayPointClose.setText((getString(R.string.close)));
                    }
                    // Map markers are cleared and fully redrawn from the list rather than removing
                    // a single marker, which keeps the marker numbering in step with the rows.
                    // notifyDataSetChanged then rebinds the rows so their tags match the new
                    // positions.
                    MapUtilities.clearMarkers(MainActivity.this, CurrentMapObjects.getInstance().getWayPointMapWayPointMarkers());
                    drawWayPointMarkers(true);
                    if (wayPointListAdapter != null) {
                        wayPointListAdapter.notifyDataSetChanged();
                    }

                }
            });

            return view;
        }
    }

    /**
     * Looks the banner views up on first use. A null message keeps whatever text the banner showed
     * before, while the icon and background colour are always replaced.
     */
    private void showUpAlertPopupPage(int drawableResource, String message, int color) {
        if (rlLayoutAlertPage == null) {
            initAndSetupAlertPopupPage();
        }
        rlLayoutAlertPage.setVisibility(View.VISIBLE);
        if (message != null) {
            tvAlertMessage.setText(message);
        }

        ivAlertType.setImageResource(drawableResource);
        rlLayoutAlertPage.setBackgroundColor(color);

    }

    private void initAndSetupAlertPopupPage() {
        rlLayoutAlertPage = findViewById(R.id.rl_layout_alert_page);
        ivAlertType = findViewById(R.id.iv_alert_type);
        tvAlertMessage = findViewById(R.id.tv_alert_message);
    }

    /**
     * Builds the request body with generateSensorDataObject from the given JSON, type labels and
     * route plan, then hands it to sendDataToApi.
     */
    private void sendSensorData(JSONObject json, String jsonBodyDataType, String sensorDataType, String routePlan) {
        if (sensorDataManager == null) {
            sensorDataManager = new SensorDataManager(MainActivity.this);
        }

        JSONObject configObject = sensorDataManager.generateSensorDataObject(json, jsonBodyDataType, sensorDataType, routePlan);

        sensorDataManager.sendDataToApi(configObject);

    }

    /**
     * The mapping is a comma-separated list of key:subtype pairs. Example: with mapping
     * "hazard:H1,weather:W2" and input "weather", the entry "weather:W2" matches and "W2" is
     * returned. With a null input, an empty mapping or no match, the default is returned.
     */
    private String getTravelSafelySubtype(String inAppProviderType, String defaultSubType) {
        String subType = defaultSubType;
        String mapping = TAConfigurations.getString("travel_safely_alert_types_mapping", "");
        if (inAppProviderType != null && !mapping.isEmpty()) {
            String[] mapArray = mapping.split(",");
            for (String s : mapArray) {
                // Only the entry is lowercased, not the input, and a substring test is used. So
                // the first entry that contains the input wins, and an input with capitals never
                // matches.
                if (s != null && s.toLowerCase().contains(inAppProviderType)) {
                    String[] inMap = s.split(":");
                    // An entry that does not split into exactly two parts is skipped and the
                    // search continues. The subtype keeps its original case because the unlowered
                    // entry is split.
                    if (inMap.length == 2) {
                        subType = inMap[1];
                        break;
                    }
                }
            }
        }
        return subType;
    }

    /**
     * Positions 1 to 4 map to icons 02 to 05. Position 0 and any position of 5 or more use icon
     * 01, so position 2 gives ic_route_wp_03.
     */
    private int getWayPointMarkerIcon(int position) {
        int markerIcon = R.drawable.ic_route_wp_01;
        switch (position) {
            case 1:
                markerIcon = R.drawable.ic_route_wp_02;
                break;
            case 2:
                markerIcon = R.drawable.ic_route_wp_03;
                break;
            case 3:
                markerIcon = R.drawable.ic_route_wp_04;
                break;
            case 4:
                markerIcon = R.drawable.ic_route_wp_05;
                break;
            default:
                break;
        }

        return markerIcon;
    }

    //////////////////////////////// END WAYPOINT LIST VIEW ////////////////////////////////

    //////////////////////////////// SAVED/RECENT ROUTES LIST VIEW ////////////////////////////////

    /**
     * Saved routes list adapter.
     */
    class SavedRoutesListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        @SuppressWarnings("unchecked")
        public SavedRoutesListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            mContext = context;
            l_Inflater = LayoutInflater.from(context);
        }

        /**
         * Row count comes from the favourite routes held in CurrentFavouriteLists, not from the
         * adapter's own data.
         */
        @Override
        public int getCount() {
            return CurrentFavouriteLists.getInstance().getFavouriteRoutes().size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each favourite entry is cast to RouteProfile, so any other type in that list throws
            // ClassCastException here.
            RouteProfile routeProfile = (RouteProfile) CurrentFavouriteLists.getInstance().getFavouriteRoutes().get(position);
            // Set route colors
            ConfigTheme theme = MyApplication.getInstance().configTheme;
            String foregroundColor = theme.getColor().getForegroundColor();
            String primaryColor = theme.getColor().getPrimaryColor();
            String primaryBGColor = theme.getColor().getPrimaryBackgroundColor();
            String primaryFontFamily = theme.getFont().getPrimaryFontFamily();
            int bodyFontSize = theme.getFont().getBodyFontSize();
            theme.getColor().getSecondaryBackgroundColor();

            if (view == null) {
                view = l_Inflater.inflate(R.layout.item_search_list, null);
            }
            LinearLayout llSavedRoutes = (LinearLayout) view.findViewById(R.id.ll_search_list);

            TextView tvSourceLocation = (TextView) view.findViewById(R.id.tv_address);
            ImageView ivTypeIcon = view.findViewById(R.id.iv_type);

            // Background, text and icon colours are parsed from theme strings, so each must be a
            // valid colour string or Color.parseColor throws.
            llSavedRoutes.setBackgroundColor(Color.parseColor(primaryBGColor));
            tvSourceLocation.setText(routeProfile.getName());
            tvSourceLocation.setTextColor(Color.parseColor(foregroundColor));
            tvSourceLocation.setTypeface(Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/" + primaryFontFamily
                    + ".ttf"));
            tvSourceLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
            ivTypeIcon.setImageResource(R.drawable.ic_saved_large);
            ivTypeIcon.setColorFilter(Color.parseColor(primaryColor));
            return view;
        }

    }

    //////////////////////////////// END SAVED/RECENT ROUTES LIST VIEW ////////////////////////////////

    //////////////////////////////// HORIZONTAL ROUTE LIST VIEW ////////////////////////////////
    public class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.RouteViewHolder> {
        Context context;

        public RecyclerViewHorizontalListAdapter(final Context appContext) {
            this.context = appContext;
        }

        @Override
        public RecyclerViewHorizontalListAdapter.RouteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates against the parent so the row gets the parent's layout params, while
            // passing false leaves attaching the view to the RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_route, parent, false);
            return new RecyclerViewHorizontalListAdapter.RouteViewHolder(v);
        }
    }

    //////////////////////////////// END HORIZONTAL ROUTE LIST VIEW ////////////////////////////////
}
