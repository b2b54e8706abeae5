/*
 * Sets up the map screen and its navigation drawer. On the map it adds a canvas-drawn tile overlay
 * for plow tracks, moves the camera to a configured start area, and moves the compass. For the
 * drawer it reads menu entries from configuration JSON, filters and sorts them, and builds a list
 * adapter from them. It also adds a footer with a version string that opens a code prompt every
 * tenth tap, and a header whose login, logout and account-deletion rows follow the stored token.
 * The map methods need mapView and mapFragment to be set first, the drawer methods need
 * mDrawerList, and getMenuListAdapter reads whatever initMenuItemsData last left in menuItems.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlay;
import com.androidmapsextensions.TileOverlayOptions;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentMapObjects;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.utilities.CanvasTileProvider;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.TileProjection;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Beyond the drawer and map helpers below, the activity is also registered as a text-to-speech
 * init listener, a Maps SDK initialization callback and a permission callback receiver.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Receives the header and footer views; it must be non-null before addHeaderViewToMenu or
     * addFooterViewToMenu runs, because both call into it unguarded.
     */
    public ListView mDrawerList;

    /**
     * Set only inside the runnable posted by setupCompass, so it stays null until that runnable
     * has run, and also if the lookup fails.
     */
    private View mapCompassView;
    /**
     * Holds the overlay added by setupSnowPlowTileOverlay; it stays null when both plow feature
     * flags are off, because that method returns before adding anything.
     */
    private TileOverlay snowPlowTileOverlay;

    private View headerView;
    private View footerView;

    private LinearLayout llLogin; // Prompt Login function, invisible if user successfully login
    private LinearLayout llLogout; // Show Logout function, invisible if user not login yet
    private LinearLayout llAccountManagement; // Show account management, invisible if user not login yet
    /**
     * Gets the stored user name only when a token exists; in the logged-out branch its text is
     * left as inflated.
     */
    private TextView tvUsername;

    // Loading indicator
    private RelativeLayout rlProgressBar;
    /**
     * Label inside the progress overlay; the delete flow null-checks it before setting text.
     */
    private TextView tvProgress;

    /**
     * Its root view is searched for the My Location button to find the container that holds the
     * compass.
     */
    private SupportMapFragment mapFragment;
    /**
     * Receives the plow tile overlay and every camera move, so it must be ready before those setup
     * methods are called.
     */
    private GoogleMap mapView;

    /**
     * Supplies the pixel width and height for the bounds-based camera move in
     * moveToDefaultLocation, so it must be filled with real screen metrics before that call.
     */
    private final DisplayMetrics gDm = new DisplayMetrics();

    /**
     * Filled, filtered and sorted by initMenuItemsData and read by getMenuListAdapter; adapter row
     * i is built from menuItems.get(i).
     */
    private final ArrayList<MenuItem> menuItems = new ArrayList<>();

    /**
     * Adds the overlay only if track-my-plow or general snowplow is enabled; otherwise it returns
     * without touching the map.
     */
    private void setupSnowPlowTileOverlay() {

        boolean isTestForTrackMyPlow = TAConfigurations.getBoolean("enable_feature_track_my_plow", false);

        if (!isTestForTrackMyPlow && !TAConfigurations.getBoolean("enable_feature_snowplow", false)) {

            return;
        }

        // Tiles fade in when drawn, and each tile's content comes from the canvas provider below
        // instead of from fixed images.
        TileOverlayOptions options = new TileOverlayOptions();
        options.fadeIn(true);

        // The flags and cached data are read again for every tile, at the moment it is drawn, not
        // captured here. Track-my-plow wins whenever it is enabled, even if snowplow is also on.
        CanvasTileProvider canvasTileProvider = new CanvasTileProvider() {
            @Override
            public void onDraw(Canvas canvas, TileProjection projection) {
                if (TAConfigurations.getBoolean("enable_feature_track_my_plow", false)) {
                    // With track-my-plow on and no breadcrumb data yet, the tile is left blank.
                    if (CurrentMapObjects.getInstance().getCurrentSnowPlowBreadCrumbData() != null) {
                        MapUtilities.drawDetailSnowPlowTrack(MainActivity.this, canvas, projection, CurrentServerResponses.getInstance().getTrackMyPlows(), CurrentMapObjects.getInstance().getCurrentSnowPlowBreadCrumbData());
                    }
                } else {
                    if (TAConfigurations.getBoolean("enable_feature_snowplow", false)) {
                        // A non-empty detail response takes priority; otherwise the general
                        // snowplow response is drawn together with the current breadcrumb data.
                        if (CurrentServerResponses.getInstance().getSnowPlowDetailResponse().size() > 0) {
                            MapUtilities.drawSnowPlowDetailTrack(MainActivity.this, canvas, projection, CurrentServerResponses.getInstance().getSnowPlowDetailResponse());
                        } else{
                            MapUtilities.drawDetailTrackMyPlowTrack(MainActivity.this, canvas, projection, CurrentServerResponses.getInstance().getSnowPlowResponse(), CurrentMapObjects.getInstance().getCurrentSnowPlowBreadCrumbData());
                        }
                    }
                }
            }
        };

        options.tileProvider(canvasTileProvider);

        snowPlowTileOverlay = mapView.addTileOverlay(options);
        // Z-index 0 sets the overlay's stacking order against other overlays on the map.
        snowPlowTileOverlay.setZIndex(0);
    }

    /**
     * Picks one of two ways to place the camera, depending on whether a zoom level greater than 0
     * was saved.
     */
    private void moveToDefaultLocation() {

        Logger.d("map", " Setup map, route is not active!");

        // Configuration floats are widened to double; the literals are used only when no value is
        // stored.
        double latitude = TAConfigurations.getFloat("default_lat", 43.7046f);
        double longitude = TAConfigurations.getFloat("default_lon", -79.5556f);

        // A saved zoom greater than 0 centres the camera on the default point at that zoom and
        // ignores the span setting.
        if (TAConfigurations.getFloat("previous_zoom_level", 0) > 0) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), (float)TAConfigurations.getFloat("previous_zoom_level", 0));
            mapView.moveCamera(cameraUpdate);

        } else {
            LatLngBounds.Builder builder = LatLngBounds.builder();

            // Half the span is added on each side. With the defaults, span 0.5 gives 0.25, so the
            // bounds run from latitude 43.4546 to 43.9546 and from longitude -79.8056 to -79.3056.
            double spanOfMap = TAConfigurations.getFloat("default_span_of_map", 0.5f)/2;

            builder.include(new LatLng(latitude + spanOfMap, longitude + spanOfMap));
            builder.include(new LatLng(latitude - spanOfMap, longitude - spanOfMap));

            // The bounds are fitted into the stored screen size with 0 padding.
            mapView.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),gDm.widthPixels, gDm.heightPixels, 0));
        }
    }

    /**
     * Finds the container that holds the My Location button and moves its compass child to the
     * bottom-right corner. If the fragment has no view, or no view carries the tag, the exception
     * is caught and printed and the compass stays where it was.
     */
    private void setupCompass() {
        try {
            ViewGroup parent = (ViewGroup) mapFragment.getView().findViewWithTag("GoogleMapMyLocationButton").getParent();

            if (parent != null) {
                // Posting defers the work until after layout, so the compass height read below is
                // the measured one and not 0.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Resources resources = getResources();

                            int rightMargin = 0, bottomMargin = 0;
                            // Converts dp to pixels using screen density, with the fraction
                            // truncated by the cast. At density 2.0, 10 dp gives 20 px and 100 dp
                            // gives 200 px.
                            rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
                            bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, resources.getDisplayMetrics());

                            mapCompassView = parent.getChildAt(4); // the compass view is child 4, indexes starting from 0

                            // With weather radar enabled, the bottom margin grows to 150 dp, which
                            // puts the compass higher up the screen.
                            if (TAConfigurations.getBoolean("enable_feature_weatherradar", false)) {
                                bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, resources.getDisplayMetrics());
                            }

                            if (mapCompassView != null) {
                                // The compass gets a square box whose side equals its current
                                // height.
                                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mapCompassView.getHeight(), mapCompassView.getHeight());
                                // A value of 0 clears the left and top alignment rules, so only
                                // the right and bottom rules set below place it.
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                rlp.setMargins(0, 0, rightMargin, bottomMargin);

                                mapCompassView.setLayoutParams(rlp);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Expects config JSON holding an "items" object whose values each describe one MenuItem; the
     * keys only drive iteration. Empty or missing config leaves menuItems untouched.
     */
    private void initMenuItemsData() {

        String menuJson = TAConfigurations.getString("menu_feature_data", "");

        if (menuJson != null && !menuJson.isEmpty()) {

            try {
                JSONObject jsonObject = new JSONObject(menuJson);

                // optString turns the nested object into its JSON text, which is then parsed again
                // as an object.
                String items = jsonObject.optString("items", "");

                if (!items.isEmpty()) {
                    JSONObject jsonObjectItems = new JSONObject(items);

                    Iterator<String> iterItemKeys =  jsonObjectItems.keys();

                    Gson gson =  new GsonBuilder().serializeNulls().create();

                    // Cleared only after both parses succeed. An exception later in the loop
                    // leaves a partly filled, unsorted list, because the sort below is skipped.
                    menuItems.clear();

                    while(iterItemKeys.hasNext()) {

                        // Each value is turned back into text and mapped with Gson; fields missing
                        // from the JSON come out as their defaults.
                        MenuItem item = gson.fromJson(jsonObjectItems.get(iterItemKeys.next()).toString(), MenuItem.class);

                        if (item != null) {
                            if (item.isOn()) {
                                // Items that are switched on are kept, except the login action,
                                // which the drawer header provides instead.
                                if (!item.getAction().equalsIgnoreCase("trigger login")) {
                                    menuItems.add(item);
                                }
                            }

                            // The app tips flag mirrors this item's on state whether it is on or
                            // off, so an item that is switched off writes false.
                            if (item.getAction().equalsIgnoreCase("trigger app tips")) {
                                TAConfigurations.setBoolean("enable_feature_tips", item.isOn());
                            }
                        }
                    }

                    // Sorts by ascending order, with equal orders broken by title. Orders 2 and 5
                    // give -3, so the first item comes first. Two items of order 3 titled
                    // "Cameras" and "Alerts" compare as positive, so "Alerts" comes first. If
                    // either title is null, equal orders compare as 0 and the stable sort keeps
                    // JSON key order.
                    Collections.sort(menuItems, new Comparator<MenuItem>() {
                        @Override
                        public int compare(MenuItem lhs, MenuItem rhs) {

                            if (lhs.getOrder() == rhs.getOrder() && lhs.getTitle() != null && rhs.getTitle() != null) {
                                return lhs.getTitle().compareTo(rhs.getTitle());
                            }

                            return lhs.getOrder() - rhs.getOrder();
                        }
                    });

                }


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds one single-entry map per menu item, in menuItems order, keyed "tv_menu_name" and
     * bound to the row's text view.
     */
    private MenuListAdapter getMenuListAdapter() {
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        for (int i = 0; i < menuItems.size(); i++) {
            MenuItem item = menuItems.get(i);

            Map<String, String> map = new HashMap<String, String>();

            map.put("tv_menu_name", item.getTitle());

            data.add(map);
        }

        // Once a header view has been added, ListView positions include it, so a clicked position
        // is one higher than the matching menuItems index.
        MenuListAdapter menuAdapter = new MenuListAdapter(this,
                data,  // data
                R.layout.item_menu, // ListView item layout
                new String[] {"tv_menu_name" }, // data key string array
                new int[] { R.id.tv_menu_name });

        return menuAdapter;
    }

    /**
     * Builds a label such as "CP3.2.1(45)": config URL containing "cfg-dev" gives D and any other
     * gives C, a production environment gives P and anything else S, then versionName and
     * versionCode in brackets.
     */
    private String getVersion() {
        String result = "";

        try {
            StringBuilder sb = new StringBuilder();

            // Mark config version
            if (TAConfigurations.getString("config_url", "").contains("cfg-dev")) {
                sb.append("D");
            } else {
                sb.append("C");
            }

            String brandInfoStr = TAConfigurations.getString("brand_info", "");

            // No brand info, or an environment other than production, gives S.
            if (!brandInfoStr.isEmpty()) {
                // Malformed brand info JSON throws here. The catch below then returns "", because
                // result is assigned only at the end.
                JSONObject brandInfoObj = new JSONObject(brandInfoStr);

                String appStatus = brandInfoObj.optString("environment", "");

                if (!appStatus.isEmpty() && appStatus.equalsIgnoreCase("production")) {
                    sb.append("P");
                } else {
                    sb.append("S");
                }
            } else {
                sb.append("S");
            }

            // Get the app's version information
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            String version = pInfo.versionName;

            sb.append(version);

            int code = pInfo.versionCode;

            sb.append("(").append(code).append(")");

            // Now form the entire string
            result = sb.toString();

        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Any failure along the way gives an empty string, never a partial label.
        return result;
    }

    /**
     * Inflates the footer without a parent, applies theme colour, font and footnote size to the
     * version text, handles the logo, and adds the hidden settings tap handler.
     */
    private void addFooterViewToMenu() {

        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        footerView = layoutInflater.inflate(R.layout.menu_footer, null, false);

        ImageView menuLogo = (ImageView) footerView.findViewById(R.id.iv_menu_logo);

        TextView version = (TextView) footerView.findViewById(R.id.tv_menu_version);

        String value = getVersion();

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String foregroundColorHex = configTheme.getColor().getForegroundColor();
        String menuLogoColor = configTheme.getColor().getMenuLogoColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

        if (version != null) {
            version.setText(value);
            version.setTextColor(Color.parseColor(foregroundColorHex));
            // The font is loaded from assets at "fonts/<primary family>.ttf", so the theme's
            // family name must match an asset file.
            version.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            version.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

        }

        // The logo is shown unless configuration turns it off. It is tinted with any non-empty
        // menu logo colour except the exact literal "#000001", which keeps its own colours.
        if (TAConfigurations.getBoolean("show_logo_on_menu", true)) {
            menuLogo.setVisibility(View.VISIBLE);

            if (null != menuLogoColor && !menuLogoColor.isEmpty()) {
                // Adjust logo color if needed
                if (!menuLogoColor.equals("#000001")) {
                    menuLogo.setColorFilter(Color.parseColor(menuLogoColor));
                }
            }
        } else {
            menuLogo.setVisibility(View.INVISIBLE);
        }

        footerView.setOnClickListener(new View.OnClickListener() {

            // The counter lives as long as this listener and never resets. Taps 10, 20, 30 open
            // the prompt and taps 11 to 19 do not.
            private int count = 0;
            @Override
            public void onClick(View v) {

                count += 1;
                // Only prompt input of "password" on every 10th click of the footer.
                if (count % 10 == 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setCancelable(false); // Disable touching around dialog area for dismissing dialog

                    builder.setTitle(getString(R.string.advanced_settings));

                    final EditText input = new EditText(MainActivity.this);

                    input.setHint("Enter password...");
                    // URI text variation, so the code is typed in a visible single-line field.
                    input.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    input.setTextColor(getColor(R.color.black));
                    input.setHintTextColor(getColor(android.R.color.darker_gray));

                    builder.setView(input);

                    builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Case-insensitive match against the configured control panel code. A
                            // match opens ConfigurationActivity; anything else shows an
                            // incorrect-password toast and the next prompt needs ten more taps.
                            if (input.getText().toString().equalsIgnoreCase(TAConfigurations.getString("control_panel_code", "CONTROL_PANEL_CODE"))) {
                                Intent cpIntent = new Intent(MainActivity.this, ConfigurationActivity.class);

                                startActivity(cpIntent);
                            } else {
                                ToastHelper.showShortDurationToast(MainActivity.this, getString(R.string.incorrect_password));
                            }
                        }
                    });

                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }
            }
        });
        mDrawerList.addFooterView(footerView);
    }

    /**
     * Inflates the header, styles each row from the theme, shows login or logout rows based on the
     * token, and wires row taps to login, logout and account deletion.
     */
    private void addHeaderViewToMenu() {
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        headerView = layoutInflater.inflate(R.layout.menu_header, null, false);

        llLogin = (LinearLayout) headerView.findViewById(R.id.ll_login);
        ImageView ivLoginIcon = (ImageView) headerView.findViewById(R.id.iv_login);
        TextView tvLoginName = (TextView) headerView.findViewById(R.id.tv_login_name);

        llLogout = (LinearLayout) headerView.findViewById(R.id.ll_logout);

        ImageView ivAccountIcon = (ImageView) headerView.findViewById(R.id.iv_big_icon);
        TextView tvLogout = (TextView) headerView.findViewById(R.id.tv_logout);

        tvUsername = (TextView) headerView.findViewById(R.id.tv_user_name);

        TextView tvAccountMdividerEntry = (TextView) headerView.findViewById(R.id.tv_account_managment_divider);

        llAccountManagement = (LinearLayout) headerView.findViewById(R.id.ll_account_management);

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String foregroundColorHex = configTheme.getColor().getForegroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

        tvLoginName.setTextColor(Color.parseColor(foregroundColorHex));
        tvLoginName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvLoginName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvLoginName.setText(getResources().getString(R.string.log_in));

        ivLoginIcon.setColorFilter(Color.parseColor(foregroundColorHex));
        ivAccountIcon.setColorFilter(Color.parseColor(foregroundColorHex));
        // The divider and the delete text below use the theme's secondary background colour
        // instead of the foreground colour.
        tvAccountMdividerEntry.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));

        tvUsername.setTextColor(Color.parseColor(foregroundColorHex));
        tvUsername.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvUsername.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvLogout.setTextColor(Color.parseColor(foregroundColorHex));
        tvLogout.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvLogout.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
        tvLogout.setText(getResources().getString(R.string.logout));

        TextView tvDeleteAccount = (TextView) headerView.findViewById(R.id.tv_delete_account);
        TextView tvHyphen = (TextView) headerView.findViewById(R.id.tv_hyphen);

        tvDeleteAccount.setTextColor(Color.parseColor(secondaryBackgroundColor));
        tvDeleteAccount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvDeleteAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvDeleteAccount.setText(getResources().getString(R.string.delete_account));

        tvHyphen.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));

        // Token is empty means no user was login, since [llLogin] & [llLogout] both have [View.OnClickListener]
        // so we just invisible one of them
        if (!MyApplication.getInstance().getToken().isEmpty()) {
            llLogout.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);

            // The divider stays visible in both token states; only the account management row is
            // toggled with login state.
            tvAccountMdividerEntry.setVisibility(View.VISIBLE);

            tvUsername.setText(MyApplication.getInstance().getUserName());
            llAccountManagement.setVisibility(View.VISIBLE);
        } else {
            llLogout.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);

            tvAccountMdividerEntry.setVisibility(View.VISIBLE);
            llAccountManagement.setVisibility(View.GONE);
        }

        // Login and logout rows call the same loginAction. Only one of them is visible at a time,
        // so visibility decides which one the user can tap.
        llLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loginAction();
            }
        });

        llLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loginAction();
            }
        });

        // Builds and shows the delete-account dialog. Configuration decides whether confirming
        // calls the server or opens a web page.
        llAccountManagement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean useApiToDeleteAccount = false;
                String deleteAccountUrl = null;
                String textDescription = null;

                String my511FeatureData = TAConfigurations.getString("my_511_feature_data", "");

                String webUrl = TAConfigurations.getString("web_url", "");
                // Adds a trailing slash and writes it back so later reads see the same value. An
                // empty setting becomes "/", and with the default path the API URL becomes
                // "/api/my511/DeleteUser".
                if (webUrl != null && !webUrl.endsWith("/")) {
                    webUrl = webUrl + "/";
                    TAConfigurations.setString("web_url", webUrl);
                }

                if (my511FeatureData != null && !my511FeatureData.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(my511FeatureData);

                        useApiToDeleteAccount = jsonObject.optBoolean("use_api_to_delete_account", false);
                        textDescription = jsonObject.optString("delete_account_pop_description", "");
                        deleteAccountUrl = jsonObject.optString("delete_account_redirect_url", "");

                        // With API deletion on, the configured redirect URL is replaced by web_url
                        // plus the delete path.
                        if (useApiToDeleteAccount) {
                            deleteAccountUrl = webUrl + TAConfigurations.getString("delete_my511_user_account", "api/my511/DeleteUser");
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setCancelable(false); // Disable touching around dialog area for dismissing dialog

                builder.setTitle(getString(R.string.delete_account));

                if (textDescription != null && !textDescription.isEmpty()) {

                    // The description may be a key into textStringMapping, which maps it to a
                    // string resource; otherwise it is shown as literal text, and an empty value
                    // falls back to the default description resource.
                    if (Utilities.textStringMapping.containsKey(textDescription)) {
                        int result = Utilities.textStringMapping.get(textDescription);
                        builder.setMessage(getResources().getString(result));
                    } else {
                        builder.setMessage(textDescription);
                    }

                } else {
                    builder.setMessage(getString(R.string.delete_account_description));
                }

                // The anonymous listener can only capture effectively final locals, hence these
                // copies; finalUrl and finalDeleteAccountUrl hold the same value.
                final boolean finalUseApiToDeleteAccount = useApiToDeleteAccount;
                final String finalUrl = deleteAccountUrl;
                final String finalDeleteAccountUrl = deleteAccountUrl;
                // Html.fromHtml lets the delete label's string resource carry markup.
                builder.setPositiveButton(Html.fromHtml(getString(R.string.delete)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (finalUseApiToDeleteAccount) { // delete the account through the API

                            if (tvProgress != null) {
                                tvProgress.setText(getString(R.string.deleting));
                            }

                            // rlProgressBar is not null-checked here, so the progress overlay must
                            // already be bound when this dialog is confirmed.
                            rlProgressBar.setVisibility(View.VISIBLE);
                            ServerDelegate.delMy511UserAccount(finalUrl,
                                    "",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {

                                            // On success the app logs out locally: the token is
                                            // cleared, cached cameras and remote routes are
                                            // emptied, the header returns to its login state, and
                                            // the progress overlay is hidden.
                                            showNormalDialog(getString(R.string.account_deleted));

                                            MyApplication.getInstance().setToken("");

                                            CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<My511Camera>());
                                            CurrentFavouriteLists.getInstance().setRemote511Routes(new ArrayList<>());

                                            if (llLogout != null && llLogin != null) {
                                                llLogout.setVisibility(View.GONE);
                                                llLogin.setVisibility(View.VISIBLE);
                                            }

                                            if (llAccountManagement != null) {
                                                llAccountManagement.setVisibility(View.GONE);
                                            }

                                            rlProgressBar.setVisibility(View.GONE);
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // The progress overlay is hidden first, whatever the
                                            // outcome.
                                            rlProgressBar.setVisibility(View.GONE);

                                            NetworkResponse response = error.networkResponse;

                                            // No response at all (e.g. no connection) is treated as a network error
                                            int code = response != null ? response.statusCode : 0;

                                            // A 400 whose body is exactly two double-quote
                                            // characters, an empty JSON string, counts as an
                                            // account that no longer exists and triggers the same
                                            // local logout as success. Any other 400 body changes
                                            // nothing and shows no message.
                                            if (code == 400) {
                                                try {
                                                    // The error body is decoded as UTF-8 before being
                                                    // compared.
                                                    String errorResponse = new String(response.data, "utf-8");
                                                    if (!errorResponse.isEmpty() && errorResponse.equalsIgnoreCase("\"\"")) {
                                                        showToastMessage("The account you are trying to delete does not exist.");

                                                        MyApplication.getInstance().setToken("");

                                                        CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<My511Camera>());
                                                        CurrentFavouriteLists.getInstance().setRemote511Routes(new ArrayList<>());

                                                        if (llLogout != null && llLogin != null) {
                                                            llLogout.setVisibility(View.GONE);
                                                            llLogin.setVisibility(View.VISIBLE);
                                                        }

                                                        if (llAccountManagement != null) {
                                                            llAccountManagement.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else {
                                                // Every status other than 400, including 0 when no
                                                // response arrived, shows the retry message.
                                                showToastMessage(getString(R.string.network_error_retry));
                                            }
                                        }
                                    });

                        } else {
                            // Without API deletion the redirect URL is opened externally; if it is
                            // empty, confirming only closes the dialog.
                            if (finalDeleteAccountUrl != null && !finalDeleteAccountUrl.isEmpty()) {
                                externalWebAction(finalDeleteAccountUrl);
                            }
                        }
                    }
                });

                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // The empty listener makes the header clickable, so taps on its background are handled
        // here and do nothing.
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Added as a header, so it sits above the menu rows and scrolls with them.
        mDrawerList.addHeaderView(headerView);
    }
}
