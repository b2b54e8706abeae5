/*
 * Renders the user's saved routes and their per-route alerts as list rows inside the main
 * activity, and handles removing a favourite route. Each route row comes from combineRoutes and
 * wraps either a server-side 511 route or a local route profile. Theme settings from the
 * application singleton restyle each row, and the route's ETA becomes a green, yellow or red delay
 * badge. The unfavourite flow asks for confirmation first. It then deletes a server route through
 * a network request, or a local route through deleteLocalRoute. Alert rows read
 * currentRouteNotificationData and pass the tapped alert to the activity through the shared
 * currentNotificationData field.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.text.Html;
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
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.NotificationData;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the callback target for text-to-speech start-up, Maps SDK initialisation and permission
 * results, as well as hosting the list adapters below.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {


    /**
     * rlProgressBar is the overlay made visible while a route delete request is running and hidden
     * again on both success and error; rlAddAlerts is the panel opened when an alert row is
     * tapped.
     */
    private RelativeLayout rlProgressBar, rlAddAlerts;
    private TextView tvProgress;

    /**
     * Notified with notifyDataSetInvalidated after a server route is removed from combineRoutes,
     * so the list redraws from the shortened data.
     */
    private My511RouteListAdapter my511RouteListAdapter;
    /**
     * Row data for the route list; getView indexes it directly by position, and the click handlers
     * re-check its size because rows may outlive a removal.
     */
    private final ArrayList<CombineRoute> combineRoutes;
    /**
     * Created lazily once and shared by every route row; each row identifies itself through the
     * tag on the clicked view rather than through a captured position.
     */
    private View.OnClickListener unFavRouteClickListener, showMy511RouteDetailClickListener;
    /**
     * Written when the favourite icon is tapped and read again in the dialog and in the network
     * response, so all three steps act on whatever index this field holds at that moment.
     */
    private int unFavRoutePosition;

    /**
     * Backs the alert list; My511RouteAlertListAdapter.getCount returns its size and getView reads
     * it by position.
     */
    private final ArrayList<NotificationData> currentRouteNotificationData;

    /**
     * The alert last tapped in the alert list, set just before it is deleted or opened for
     * editing.
     */
    private NotificationData currentNotificationData;

    /**
     * Each entry is one group of cameras, and the camera adapter's row count equals the number of
     * groups.
     */
    private final ArrayList<ArrayList<My511Camera>> my511CameraArrays;

    /**
     * List adapter for camera groups; only the row count is customised, while binding is left to
     * SimpleAdapter with the mapping passed to the constructor.
     */
    class My511CameraListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        public My511CameraListAdapter(Context context, List<? extends Map<String, ?>> data,
                                      int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            l_Inflater = LayoutInflater.from(context);
        }

        /**
         * Returns the size of the activity's my511CameraArrays rather than the size of the data
         * list handed to super, so adding or removing a group there changes the row count.
         */
        @Override
        public int getCount() {
            return my511CameraArrays.size();


        }
    }

    /**
     * Binds one combineRoutes entry per row, choosing the web-511 or mobile presentation depending
     * on which half of the CombineRoute is non-null.
     */
    class My511RouteListAdapter extends SimpleAdapter {

        private final LayoutInflater l_Inflater;

        /**
         * Builds one route row: it applies the theme, attaches the shared click listeners, then
         * fills in the icon, name, distance, ETA and delay badge. When the remote route is present
         * it takes priority over the local profile.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CombineRoute combineRoute = combineRoutes.get(position);
            Remote511Route remote511Route = combineRoute.getRemote511Route();
            RouteProfile routeProfile = combineRoute.getLocalRoute();
            // Rows are recycled, so every visual property that differs between rows (visibility,
            // colours, text) is set again below on each branch instead of relying on the inflated
            // defaults.
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.layout_my_511_route_list_item, null);
            }

            ImageView ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
            TextView tvNoTrafficTime = (TextView) convertView.findViewById(R.id.tv_no_traffic_time);
            TextView tvDelayTime = (TextView) convertView.findViewById(R.id.tv_delay_time);
            ImageView ivFav = (ImageView) convertView.findViewById(R.id.iv_fav);
            ImageView ivShowRouteDetail = (ImageView) convertView.findViewById(R.id.iv_show_route_detail);
            ImageView ivAlert = (ImageView) convertView.findViewById(R.id.iv_alert);
            RelativeLayout rlRouteStatus = (RelativeLayout) convertView.findViewById(R.id.rl_route_status);
            LinearLayout llRouteItem = (LinearLayout) convertView.findViewById(R.id.ll_route_item);

            // Only applied when a theme is loaded; Color.parseColor throws
            // IllegalArgumentException on a malformed colour string, and createFromAsset fails if
            // fonts/<family>.ttf is not in the assets.
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            if(configTheme != null) {
                String primaryFontColor = configTheme.getColor().getForegroundColor();
                String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
                String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
                int bodyFontSize = configTheme.getFont().getBodyFontSize();

                // tvDelayTime gets the font and size but not the theme colour, because its colour
                // is chosen later by the delay status.
                tvTitle.setTextColor(Color.parseColor(primaryFontColor));
                tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                tvDistance.setTextColor(Color.parseColor(primaryFontColor));
                tvDistance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
                tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                tvNoTrafficTime.setTextColor(Color.parseColor(primaryFontColor));
                tvNoTrafficTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
                tvNoTrafficTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                tvDelayTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
                tvDelayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                ivFav.setColorFilter(Color.parseColor(primaryFontColor));
                ivShowRouteDetail.setColorFilter(Color.parseColor(primaryFontColor));

                llRouteItem.setBackgroundColor(Color.parseColor(primaryBackgroundColor));
            }

            // The row position travels in the view tag so a single listener instance can serve
            // every row.
            ivShowRouteDetail.setTag(position);
            // Created on the first getView call only; later rows reuse the same listener.
            if (showMy511RouteDetailClickListener == null) {
                showMy511RouteDetailClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        // The tag may point past the end if the list shrank after this row was
                        // bound, so out-of-range taps are ignored.
                        if (pos < combineRoutes.size())
                            showMy511RouteDetail(pos);
                    }
                };
            }
            ivShowRouteDetail.setOnClickListener(showMy511RouteDetailClickListener);

            // Same tag scheme as the detail button; the listener below reads the position back
            // into unFavRoutePosition.
            ivFav.setTag(position);
            if (unFavRouteClickListener == null) {
                unFavRouteClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation text depends on the route kind: a server route uses its
                        // route name, and a local route also mentions how many notifications are
                        // attached to it. If neither half is present, an empty name is used.
                        unFavRoutePosition = ((int) v.getTag());
                        String dialogMessage;
                        if (unFavRoutePosition < combineRoutes.size()) {
                            CombineRoute combineRoute = combineRoutes.get(unFavRoutePosition);
                            // Server routes are checked first, matching the priority used when the
                            // row was drawn.
                            if (combineRoute.getRemote511Route() != null) {
                                dialogMessage = getString(R.string.remove_favorite_route_from_list,
                                        combineRoute.getRemote511Route().getRouteName());
                            } else if (combineRoute.getLocalRoute() != null) {
                                // For example, with three notifications set on the local route the
                                // message becomes the "notifications associated" text for 3, a
                                // space, then the remove-route text with the route name.
                                String routeName = combineRoute.getLocalRoute().getName();
                                int setCount = CurrentFavouriteLists.getInstance().notificationsCountSetToRoute(combineRoute.getLocalRoute().getId());
                                if (setCount > 0) {
                                    dialogMessage = getString(R.string.remove_favorite_notifications_associated_message, setCount)
                                            + " " + getString(R.string.remove_favorite_route_from_list, routeName);
                                } else {
                                    dialogMessage = getString(R.string.remove_favorite_route_from_list, routeName);
                                }
                            } else {
                                // Fallback when the CombineRoute holds neither kind of route, so
                                // the dialog still shows with a blank name.
                                dialogMessage = getString(R.string.remove_favorite_route_from_list, "");
                            }

                            showDialog("", dialogMessage,
                                    Html.fromHtml(getString(R.string.yes)), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Re-checked because the list may have changed while
                                            // the dialog was open.
                                            if (unFavRoutePosition < combineRoutes.size()) {
                                                CombineRoute combineRoute = combineRoutes.get(unFavRoutePosition);
                                                if (combineRoute.getRemote511Route() != null) {
                                                    String serverUrl = TAConfigurations.getString("web_url", "");
                                                    // Ensures a trailing slash and saves the corrected
                                                    // base back to configuration, so later requests
                                                    // start from the same base. For example, a base "A"
                                                    // becomes "A/".
                                                    if (serverUrl != null && !serverUrl.endsWith("/")) {
                                                        serverUrl = serverUrl + "/";
                                                        TAConfigurations.setString("web_url", serverUrl);
                                                    }
                                                    // For example, with base "A/", the default path and
                                                    // segment id 42 this yields
                                                    // "A/api/my511/DeleteUserRoute?segmentID=42".
                                                    String removeFavorite = serverUrl +
                                                            TAConfigurations.getString("delete_user_route_url", "api/my511/DeleteUserRoute")
                                                            + "?segmentID=" + combineRoute.getRemote511Route().getSegmentId();

                                                    if (tvProgress != null)
                                                        tvProgress.setText(getString(R.string.deleting));
                                                    // Shown before the request is sent; both the
                                                    // response and error listeners hide it again.
                                                    rlProgressBar.setVisibility(View.VISIBLE);
                                                    ServerDelegate.delMy511RouteRequest(removeFavorite, "", new Response.Listener<String>() {
                                                                @Override
                                                                public void onResponse(String response) {
                                                                    // Reads unFavRoutePosition again rather than a copy
                                                                    // taken when the request started, and skips the
                                                                    // removal if the index is no longer in range.
                                                                    if (unFavRoutePosition < combineRoutes.size()) {
                                                                        CombineRoute combineRoutes0 = combineRoutes.get(unFavRoutePosition);
                                                                        if (combineRoutes0.getRemote511Route() != null) {
                                                                            showNormalDialog(getString(R.string.remove_route_successfully,
                                                                                    combineRoutes0.getRemote511Route().getRouteName()));
                                                                        }
                                                                        // The success message is shown before the removal,
                                                                        // so the name is taken from the entry about to be
                                                                        // deleted.
                                                                        combineRoutes.remove(unFavRoutePosition);
                                                                    }
                                                                    // Called even when nothing was removed, so the list
                                                                    // always redraws after the response.
                                                                    my511RouteListAdapter.notifyDataSetInvalidated();
                                                                    rlProgressBar.setVisibility(View.GONE);
                                                                }
                                                            },
                                                            new Response.ErrorListener() {
                                                                @Override
                                                                public void onErrorResponse(VolleyError error) {
                                                                    // The route stays in the list on failure; the error
                                                                    // itself is passed to errorHandler.
                                                                    rlProgressBar.setVisibility(View.GONE);
                                                                    errorHandler(error);
                                                                }
                                                            }
                                                    );
                                                } else if (combineRoute.getLocalRoute() != null) {
                                                    // Local routes are removed without the progress
                                                    // overlay or network call; the work is done by
                                                    // deleteLocalRoute using the profile id.
                                                    deleteLocalRoute(combineRoute.getLocalRoute().getId());
                                                }
                                            }
                                        }
                                    },
                                    Html.fromHtml(getString(R.string.no)), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, false);
                        }
                    }
                };
            }

            ivFav.setOnClickListener(unFavRouteClickListener);

            String strRemainingTime;
            if (remote511Route != null) {
                ivLogo.setImageResource(R.drawable.ic_web511);
                ivLogo.setColorFilter(getResources().getColor(R.color.web_icon_color));
                tvTitle.setText(remote511Route.getRouteName());

                // Metric is the default when the setting is absent; imperial is used only when it
                // is explicitly false.
                if (!TAConfigurations.getBoolean("metric_system_enabled", true)) {
                    // Lengths above 1000 m are converted to miles with two decimals, otherwise
                    // whole metres are shown. For example, 2500 gives "1.55 mi", 800 gives "800
                    // m", and exactly 1000 still gives "1000 m".
                    String str = remote511Route.getLengthMeters() > 1000 ?
                            String.format(Locale.US, "%.2f mi", (remote511Route.getLengthMeters() / 1609.34f))
                            : (remote511Route.getLengthMeters() + " m");
                    tvDistance.setText(str);
                } else {
                    // Same 1000 m threshold in kilometres; Locale.CANADA formats with a dot
                    // decimal, so 2500 gives "2.50 km".
                    String str = remote511Route.getLengthMeters() > 1000 ?
                            String.format(Locale.CANADA, "%.2f km", (remote511Route.getLengthMeters() / 1000.0f))
                            : (remote511Route.getLengthMeters() + " m");
                    tvDistance.setText(str);
                }

                // With no ETA the row is shown as green "no delay" and the time view is hidden.
                if (remote511Route.getRouteETA() == null) {
                    tvNoTrafficTime.setText("");
                    tvNoTrafficTime.setVisibility(View.GONE);
                    tvDelayTime.setText(getString(R.string.no_delay));
                    tvDelayTime.setTextColor(getResources().getColor(R.color.route_green));
                    rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                } else {
                    strRemainingTime = getETAString(remote511Route.getRouteETA().getTravelTimeMinsNoTraffic());
                    // This assignment replaces the previous one, so the text placed in
                    // tvNoTrafficTime is the ETA string for the with-traffic minutes.
                    strRemainingTime = getETAString(remote511Route.getRouteETA().getTravelTimeMins());

                    // Delay is the with-traffic time minus the free-flow time; it can be negative
                    // when the with-traffic estimate is shorter.
                    int iDelayTime = remote511Route.getRouteETA().getTravelTimeMins() - remote511Route.getRouteETA().getTravelTimeMinsNoTraffic();
                    tvNoTrafficTime.setText(strRemainingTime);
                    tvNoTrafficTime.setVisibility(View.VISIBLE);
                    int greenEnd = TAConfigurations.getInt("no_delay_less_than_mins_green", 1);
                    // Red is tested first, then yellow, so each delay gets exactly one colour.
                    // With default limits of 5 and 1: 30 minus 22 gives 8, which is red; 25 minus
                    // 22 gives 3, which is yellow; 23 minus 22 gives 1, which is green.
                    if (iDelayTime > TAConfigurations.getInt("heavy_traffic_larger_than_mins_red", 5)) {
                        tvDelayTime.setText(getString(R.string.delay_with_time, iDelayTime));
                        tvDelayTime.setTextColor(getResources().getColor(R.color.route_red));
                        rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_red_bg);
                    } else if (iDelayTime > greenEnd) {
                        tvDelayTime.setText(getString(R.string.delay_with_time, iDelayTime));
                        tvDelayTime.setTextColor(getResources().getColor(R.color.route_yellow));
                        rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_yellow_bg);
                    } else {
                        // Within the green band only an exact zero reads "no delay"; 1 or a
                        // negative value such as −2 shows the delay text with that number.
                        if (iDelayTime == 0)
                            tvDelayTime.setText(getString(R.string.no_delay));
                        else
                            tvDelayTime.setText(getString(R.string.delay_with_time, iDelayTime));
                        tvDelayTime.setTextColor(getResources().getColor(R.color.route_green));
                        rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                    }
                }
                // Server routes never show the alert icon; it is hidden explicitly because the
                // recycled view may have come from a local-route row.
                ivAlert.setVisibility(View.GONE);
            } else if (routeProfile != null) {
                ivLogo.setImageResource(R.drawable.ic_mobile511);
                ivLogo.setColorFilter(getResources().getColor(R.color.mobile_icon_color));
                tvTitle.setText(routeProfile.getName());
                tvDistance.setText(routeProfile.getTotalDistance());

                // Local routes follow the same ETA, delay and colour rules as server routes.
                if (routeProfile.getRouteETA() == null) {
                    tvNoTrafficTime.setText("");
                    tvNoTrafficTime.setVisibility(View.GONE);
                    tvDelayTime.setText(getString(R.string.no_delay));
                    tvDelayTime.setTextColor(getResources().getColor(R.color.route_green));
                    rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                } else {
                    strRemainingTime = getETAString(routeProfile.getRouteETA().getTravelTimeMinsNoTraffic());
                    strRemainingTime = getETAString(routeProfile.getRouteETA().getTravelTimeMins());

                    // For example, a 40 minute with-traffic time and a 34 minute free-flow time
                    // give a delay of 6. With the default red limit of 5 this is shown in red.
                    int iDelayTime = routeProfile.getRouteETA().getTravelTimeMins() - routeProfile.getRouteETA().getTravelTimeMinsNoTraffic();
                    tvNoTrafficTime.setText(strRemainingTime);
                    tvNoTrafficTime.setVisibility(View.VISIBLE);
                    int greenEnd = TAConfigurations.getInt("no_delay_less_than_mins_green", 1);
                    if (iDelayTime > TAConfigurations.getInt("heavy_traffic_larger_than_mins_red", 5)) {
                        tvDelayTime.setText(getString(R.string.delay_with_time, iDelayTime));
                        tvDelayTime.setTextColor(getResources().getColor(R.color.route_red));
                        rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_red_bg);
                    } else if (iDelayTime > greenEnd) {
                        tvDelayTime.setText(getString(R.string.delay_with_time, iDelayTime));
                        tvDelayTime.setTextColor(getResources().getColor(R.color.route_yellow));
                        rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_yellow_bg);
                    } else {
                        if (iDelayTime == 0)
                            tvDelayTime.setText(getString(R.string.no_delay));
                        else
                            tvDelayTime.setText(getString(R.string.delay_with_time, iDelayTime));
                        tvDelayTime.setTextColor(getResources().getColor(R.color.route_green));
                        rlRouteStatus.setBackgroundResource(R.drawable.left_round_corner_green_bg);
                    }
                }
                // The alert icon appears only for local routes that have at least one notification
                // set in the favourites cache.
                if(CurrentFavouriteLists.getInstance().notificationSetToRouteExist(routeProfile.getId()))
                    ivAlert.setVisibility(View.VISIBLE);
                else
                    ivAlert.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Lists the notifications attached to the current route; each row can be tapped to edit the
     * alert or deleted through its bin icon.
     */
    class My511RouteAlertListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are indexed into currentRouteNotificationData, not into the data given to
            // SimpleAdapter.
            NotificationData notificationData = currentRouteNotificationData.get(position);

            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_route_adds_on_alert, null);
            }

            ImageView ivAlertStatus = (ImageView) convertView.findViewById(R.id.iv_alert_status);
            TextView tvAlertTime = (TextView) convertView.findViewById(R.id.tv_alert_time);
            TextView tvAlertDays = (TextView) convertView.findViewById(R.id.tv_alert_days);
            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_alert_delete);
            LinearLayout llAlerts = (LinearLayout) convertView.findViewById(R.id.ll_alert);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            // Uses the secondary background colour for a rounded card, so alert rows contrast with
            // the primary-coloured route rows.
            if(configTheme != null) {
                String primaryFontColor = configTheme.getColor().getForegroundColor();
                String primaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
                String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
                int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

                tvAlertTime.setTextColor(Color.parseColor(primaryFontColor));
                tvAlertTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
                tvAlertTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

                tvAlertDays.setTextColor(Color.parseColor(primaryFontColor));
                tvAlertDays.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
                tvAlertDays.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

                ivDelete.setColorFilter(Color.parseColor(primaryFontColor));

                // A new drawable is built per bind with a 6 dp corner radius, converted to pixels
                // for the current screen density.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.parseColor(primaryBackgroundColor));
                gradientDrawable.setCornerRadius(Convert.dpToPx(6));
                llAlerts.setBackground(gradientDrawable);
            }


            // The tint is set in both branches because recycled views would otherwise keep the
            // previous row's state.
            if (notificationData.isActive())
                ivAlertStatus.setColorFilter(getResources().getColor(R.color.route_detail_alert_on));
            else
                ivAlertStatus.setColorFilter(getResources().getColor(R.color.route_detail_alert_off));

            tvAlertTime.setText(notificationData.getDepartureTime());
            String strDaysOfWeek = notificationData.getDaysOfWeek();
            // A null days string clears the text so recycled rows do not show stale days.
            if (strDaysOfWeek != null) {
                StringBuilder strDays = new StringBuilder();
                // Digits 1 to 7 stand for Monday to Sunday and only their presence is checked, so
                // "135" and "531" both select Monday, Wednesday and Friday. Each day passes ", "
                // as its separator.
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("1"), getString(R.string.mon), ", ");
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("2"), getString(R.string.tue), ", ");
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("3"), getString(R.string.wed), ", ");
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("4"), getString(R.string.thu), ", ");
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("5"), getString(R.string.fri), ", ");
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("6"), getString(R.string.sat), ", ");
                appendNewDayByStatus(strDays, strDaysOfWeek.contains("7"), getString(R.string.sun), ", ");
                tvAlertDays.setText(strDays.toString());
            } else
                tvAlertDays.setText("");

            ivDelete.setTag(position);
            // A new listener is attached on every bind, unlike the shared listeners in the route
            // adapter; the position still comes from the tag.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (pos < currentRouteNotificationData.size()) {
                        currentNotificationData = currentRouteNotificationData.get(pos);
                        // currentNotificationData is set first, so it names the alert being
                        // deleted by its advanced-monitor id.
                        deleteAdvMonitor(currentNotificationData.getAdvMonId());
                    }
                }
            });

            llAlerts.setTag(position);
            // Stores the tapped alert in currentNotificationData before showing the add-alert
            // panel and calling refreshAddAlertPopupByAlertData.
            llAlerts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (pos < currentRouteNotificationData.size()) {
                        currentNotificationData = currentRouteNotificationData.get(pos);
                        rlAddAlerts.setVisibility(View.VISIBLE);
                        refreshAddAlertPopupByAlertData();
                    }
                }
            });

            return convertView;
        }

        public My511RouteAlertListAdapter(Context context, List<? extends Map<String, ?>> data,
                                          int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            l_Inflater = LayoutInflater.from(context);
        }

        /**
         * The row count follows the activity's notification list, so changes there take effect on
         * the next data-set notification.
         */
        @Override
        public int getCount() {
            return currentRouteNotificationData.size();
        }
    }

}
