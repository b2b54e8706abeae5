/*
 * Builds the route-choice screen, which turns the activity's shared routes list into at most three
 * themed cards in a horizontal RecyclerView and handles taps on each card. The activity fields
 * selectedRouteIndex, routes, rlAddRoute, etAddRoute, llDetailsOfTrip and detailsOfTripListAdapter
 * are read and written by the inner adapter, so the selection lives in one place. A tap on any
 * part of an unselected card first moves the selection and calls setRouteSelection, and only a tap
 * on the selected card runs that control's own action (start, save or details). Starting a route
 * either hands it to MapBoxManager and opens RouteSummarizationActivity or calls
 * activateRouteFromSearchRoutes, depending on two configuration values. A helper matches the
 * events cached in CurrentServerResponses against a route's points and tallies them by event type,
 * and a SimpleAdapter subclass takes its row count from the recent-search cache.
 */
package com.zenneren.mobile.ta.android;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.LatLng;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.cache.CurrentServerResponses;
import com.zenneren.mobile.ta.android.json.AllEvents;
import com.zenneren.mobile.ta.android.json.Point;
import com.zenneren.mobile.ta.android.json.Routes;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.MapBoxManager;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.MapUtilities;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the TextToSpeech init listener, the Maps SDK init callback and the TsPermissions
 * callback target on top of BaseActivity.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Index of the highlighted route card, shared by every card's click handlers; starting at 0
     * means the first route is drawn selected until the user picks another.
     */
    private int selectedRouteIndex = 0;
    /**
     * Routes shown as cards; may be null, in which case the adapter reports no items and
     * activeRouteAction does nothing.
     */
    private ArrayList<Routes> routes;

    /**
     * Panel for naming a route before saving; the save icon shows it only for the selected route
     * when that route is not saved yet.
     */
    private RelativeLayout rlAddRoute;

    /**
     * Trip details panel whose visibility the details button on the selected card toggles.
     */
    private LinearLayout llDetailsOfTrip;

    /**
     * Name field inside rlAddRoute; it is cleared and focused each time the panel opens.
     */
    private EditText etAddRoute;

    /**
     * Refreshed only when the details panel is made visible, and only if it has been created.
     */
    private DetailsOfTripListAdapter detailsOfTripListAdapter;

    /**
     * Adapter for the horizontal route cards; it keeps no data of its own and reads routes and
     * selectedRouteIndex from the enclosing activity on every bind and click.
     */
    public class RecyclerViewHorizontalListAdapter extends RecyclerView.Adapter<RecyclerViewHorizontalListAdapter.RouteViewHolder> {

        @NonNull
        @Override
        public RouteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates item_route with attachToRoot false, as RecyclerView requires, and lets the
            // holder look up its child views once.
            return new RouteViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.item_route, viewGroup, false));
        }

        /**
         * Starts navigation for the card at position, guarded so a stale index at or past
         * routes.size() is ignored.
         */
        private void activeRouteAction(int position) {
            if (routes != null) {
                if (position < routes.size()) {
                    // when enable the map box navigation.
                    if (TAConfigurations.getBoolean("EnableMapBoxNavigation", false) && TAConfigurations.getString("search_provider", "here").equalsIgnoreCase("mapbox")) {
                        // The card position also indexes MapBoxManager's route list, so that list
                        // must hold at least as many entries as the routes shown here.
                        MapBoxManager.INSTANCE.setCurrentSelectedPosition(position);
                        MapBoxManager.INSTANCE.setCurrentSelectedRoute(MapBoxManager.INSTANCE.getCurrentMapBoxRoutes().get(position));
                        Intent intent = new Intent(MainActivity.this, RouteSummarizationActivity.class);
                        startActivity(intent);
                    } else {
                        // Every other configuration starts the route through the activity's own
                        // search-routes flow.
                        activateRouteFromSearchRoutes();
                    }

                }

            }


        }

        /**
         * Restyles every view of the card on each bind, because recycled holders keep the colors,
         * visibility and listeners of the row they showed before.
         */
        @Override
        public void onBindViewHolder(@NonNull RouteViewHolder holder, int position) {

            // A missing theme is reloaded once; if that fails the method returns before any view
            // is touched, so the row stays as inflated or as last bound.
            if (MyApplication.getInstance().configTheme == null) {
                //If config Theme not loaded, tries to re-initialize the Config Theme
                if (!Utilities.reinitCurrentTheme()) {
                    return;
                }
            }

            ConfigTheme currentTheme = MyApplication.getInstance().configTheme;

            String primaryColor = currentTheme.getColor().getPrimaryColor();
            String secondaryColor = currentTheme.getColor().getSecondaryColor();
            String primaryBackGroundColor = currentTheme.getColor().getPrimaryBackgroundColor();
            String secondaryBackGroundColor = currentTheme.getColor().getSecondaryBackgroundColor();
            String foregroundColor = currentTheme.getColor().getForegroundColor();

            String primaryFontFamily = currentTheme.getFont().getPrimaryFontFamily();
            String secondaryFontFamily = currentTheme.getFont().getSecondaryFontFamily();

            // titleFontSize takes the theme's body size and subTitleFontSize its title size; card
            // titles and the start label use titleFontSize, the smaller texts use the footnote
            // size.
            int titleFontSize = currentTheme.getFont().getBodyFontSize();
            int subTitleFontSize = currentTheme.getFont().getTitleFontSize();
            int footNoteSize = currentTheme.getFont().getFootnoteFontSize();

            Routes route = routes.get(position);

            // metric_system_enabled defaults to true, so kilometres are used unless the
            // configuration turns it off.
            double distance = TAConfigurations.getBoolean("metric_system_enabled", true) ? route.getLengthKM() : route.getLengthMI();
            // Locale.CANADA fixes a dot as the decimal separator whatever the device locale; a
            // length of 3.14159 becomes "3.14 km", or "3.14 mi" with metric off.
            String distanceWithUnit = String.format(Locale.CANADA, "%.2f", distance) + (TAConfigurations.getBoolean("metric_system_enabled", true) ? " km" : " mi");

            holder.tvDistance.setText(distanceWithUnit);

            // All four rounded backgrounds share a 6 dp corner radius; which one a card gets
            // depends on whether it is the selected route.
            GradientDrawable gradientDrawableSelected = new GradientDrawable();
            gradientDrawableSelected.setColor(Color.parseColor(primaryColor));
            gradientDrawableSelected.setCornerRadius(Convert.dpToPx(6));

            GradientDrawable gradientDrawablePrimaryBG = new GradientDrawable();
            gradientDrawablePrimaryBG.setColor(Color.parseColor(primaryBackGroundColor));
            gradientDrawablePrimaryBG.setCornerRadius(Convert.dpToPx(6));

            GradientDrawable gradientDrawableSecondaryBG = new GradientDrawable();
            gradientDrawableSecondaryBG.setColor(Color.parseColor(secondaryBackGroundColor));
            gradientDrawableSecondaryBG.setCornerRadius(Convert.dpToPx(6));

            // Outlined in the primary color
            GradientDrawable gradientDrawableNonSelected = new GradientDrawable();
            gradientDrawableNonSelected.setColor(Color.parseColor(primaryBackGroundColor));
            gradientDrawableNonSelected.setStroke(Convert.dpToPx(2), Color.parseColor(primaryColor));
            gradientDrawableNonSelected.setCornerRadius(Convert.dpToPx(6));

            // The start button always gets the outlined style, whatever the selection; only its
            // visibility changes below.
            holder.llStartRoute.setBackground(gradientDrawableNonSelected);

            holder.ivStartRoute.setColorFilter(Color.parseColor(primaryColor));
            holder.tvStartRoute.setTextColor(Color.parseColor(primaryColor));

            // Fonts are loaded from assets as fonts/<family>.ttf using the theme's primary family,
            // so every family the theme names needs a matching .ttf file under assets/fonts.
            holder.tvStartRoute.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            holder.tvStartRoute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

            // In dark mode the delay text is black, since that badge sits on a fixed red, yellow
            // or green background.
            if (Utilities.isDarkMode()) {
                holder.tvRouteDelay.setTextColor(getResources().getColor(android.R.color.black));
            } else {
                holder.tvRouteDelay.setTextColor(Color.parseColor(primaryBackGroundColor));
            }
            holder.tvRouteDelay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
            holder.tvRouteDelay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footNoteSize);


            holder.tvRouteName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            holder.tvRouteName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

            holder.tvDuration.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            holder.tvDuration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footNoteSize);

            holder.tvDistance.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
            holder.tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footNoteSize);

            holder.tvRouteDetail.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"),Typeface.BOLD);
            holder.tvRouteDetail.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footNoteSize);

            // set icon.
            if (route.isSaved()) {
                // Saved routes show the filled icon tinted with saved_icon_color; the unsaved icon
                // clears any tint left over from a recycled row.
                holder.ivSaveRoute.setImageResource(R.drawable.ic_saved);
                holder.ivSaveRoute.setColorFilter(getResources().getColor(R.color.saved_icon_color));
            } else {
                holder.ivSaveRoute.setImageResource(R.drawable.btn_save_route);
                holder.ivSaveRoute.clearColorFilter();
            }

            // Cards are numbered from 1, so position 0 is shown as route 1.
            holder.tvRouteName.setText(getString(R.string.route_with_index, position + 1));
            holder.tvDuration.setText(getRemainingTime(route.getTravelTimeMins()));

            // Delay is the travel time minus the travel time without traffic, in minutes, and it
            // can be zero or negative.
            int mins = route.getTravelTimeMins() - route.getTravelTimeMinsNoTraffic();
            int noDelayLessMins = TAConfigurations.getInt("no_delay_less_than_mins_green", 1);
            int heavyDelayMoreMins = TAConfigurations.getInt("heavy_traffic_larger_than_mins_red", 5);

            int backgroundDrawable;
            // Thresholds are strict: with the defaults 1 and 5, a 7 minute delay is red, 3 is
            // yellow, and 1 or less is green.
            if (mins > heavyDelayMoreMins) {
                backgroundDrawable = getResources().getColor(R.color.route_red);
            } else if (mins > noDelayLessMins) {
                backgroundDrawable = getResources().getColor(R.color.route_yellow);
            } else {
                backgroundDrawable = getResources().getColor(R.color.route_green);
            }

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(backgroundDrawable);
            gradientDrawable.setCornerRadius(Convert.dpToPx(6));

            holder.tvRouteDelay.setBackground(gradientDrawable);

            // Text follows the same delay: 0 or below shows no_delay, exactly 1 shows one_min, and
            // 7 shows mins_with_number with 7.
            if (mins > 0) {
                if (mins > 1) {
                    holder.tvRouteDelay.setText(getString(R.string.mins_with_number, mins));
                } else {
                    holder.tvRouteDelay.setText(getString(R.string.one_min));
                }
            } else {
                holder.tvRouteDelay.setText(getString(R.string.no_delay));
            }

            // The selected card fills with the primary color, shows the start button and delay
            // badge, and draws its texts in the primary background color, while the details button
            // takes the inverse colors.
            if (position == selectedRouteIndex) {
                holder.llRouteContent.setBackground(gradientDrawableSelected);
                holder.llStartRoute.setVisibility(View.VISIBLE);
                holder.tvRouteDelay.setVisibility(View.VISIBLE);

                holder.tvRouteName.setTextColor(Color.parseColor(primaryBackGroundColor));
                holder.tvDuration.setTextColor(Color.parseColor(primaryBackGroundColor));
                holder.tvDistance.setTextColor(Color.parseColor(primaryBackGroundColor));

                holder.tvRouteDetail.setTextColor(Color.parseColor(primaryColor));
                holder.ivRouteDetail.setColorFilter(Color.parseColor(primaryColor));
                holder.llRouteDetail.setBackground(gradientDrawablePrimaryBG);


            } else {
                // Unselected cards use the plain background, hide the start button and delay
                // badge, and draw their texts in the foreground color.
                holder.llRouteContent.setBackground(gradientDrawablePrimaryBG);
                holder.llStartRoute.setVisibility(View.GONE);
                holder.tvRouteDelay.setVisibility(View.GONE);

                holder.tvRouteName.setTextColor(Color.parseColor(foregroundColor));
                holder.tvDuration.setTextColor(Color.parseColor(foregroundColor));
                holder.tvDistance.setTextColor(Color.parseColor(foregroundColor));

                holder.tvRouteDetail.setTextColor(Color.parseColor(primaryBackGroundColor));
                holder.ivRouteDetail.setColorFilter(Color.parseColor(primaryBackGroundColor));
                holder.llRouteDetail.setBackground(gradientDrawableSecondaryBG);

            }

            // Each listener reads the position from the view's tag at click time; because every
            // bind resets the tag, a recycled view always reports the row it currently shows.
            holder.llRouteContent.setTag(position);
            holder.llRouteContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected card only moves the highlight; tapping the card that
                    // is already selected does nothing.
                    int index = (int) v.getTag();
                    if (index != selectedRouteIndex) {
                        selectedRouteIndex = index;
                        setRouteSelection();
                    }

                }
            });

            // The start button is visible only on the selected card, so a tap here always refers
            // to the selected route.
            holder.llStartRoute.setTag(position);
            holder.llStartRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declared final because the dialog's OK listener captures it; it hides the
                    // adapter method's position parameter.
                    final int position = (int) v.getTag();
                    // Without fine location permission a dialog appears first; OK still starts the
                    // route, and the second button opens this app's system settings page instead.
                    if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        showDialog(getString(R.string.attention), getString(R.string.no_location_service_warning),
                                Html.fromHtml(getString(R.string.ok_on_popup)),
                                new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                activeRouteAction(position);
                                        }
                                        }, Html.fromHtml(getString(R.string.settings_on_popup)),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the application's settings page on the device.
                                        Intent intent = new Intent();
                                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package",
                                                MyApplication.getInstance().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                }, false
                        );

                        // Returns so the route is not started twice, once here and once from the
                        // dialog's OK button.
                        return;
                    }
                    activeRouteAction(position);
                }
            });

            holder.ivSaveRoute.setTag(position);
            holder.ivSaveRoute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the card tap, the first tap on an unselected card's save icon only
                    // selects that route.
                    int index = (int) v.getTag();
                    if (index != selectedRouteIndex) {
                        selectedRouteIndex = index;
                        setRouteSelection();
                    } else {
                        if (routes != null) {
                            // On the selected card the naming panel opens only for a route that is
                            // not yet saved; tapping the icon of a saved route does nothing.
                            if (index < routes.size() && !routes.get(index).isSaved()) {
                                rlAddRoute.setVisibility(View.VISIBLE);
                                etAddRoute.setText("");
                                etAddRoute.requestFocus();
                                // Called whenever the naming panel opens, so views behind it are
                                // handled through disableAccessibilityForPopUpOrSlideUp while it
                                // is visible.
                                disableAccessibilityForPopUpOrSlideUp();
                            }
                        }
                    }
                }
            });

            holder.llRouteDetail.setTag(position);
            holder.llRouteDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (index != selectedRouteIndex) {
                        selectedRouteIndex = index;
                        setRouteSelection();
                    } else {
                        // On the selected card the details button toggles llDetailsOfTrip, pairing
                        // each hide with enableAccessibilityForPopUpOrSlideUp and each show with
                        // disableAccessibilityForPopUpOrSlideUp.
                        if (llDetailsOfTrip.getVisibility() == View.VISIBLE) {

                            llDetailsOfTrip.setVisibility(View.GONE);
                            enableAccessibilityForPopUpOrSlideUp();
                        } else {

                            llDetailsOfTrip.setVisibility(View.VISIBLE);
                            disableAccessibilityForPopUpOrSlideUp();
                            // The detail list is refreshed on every show so it reflects the route
                            // selected at that moment.
                            if (detailsOfTripListAdapter != null) {
                                detailsOfTripListAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                }
            });

        }

        /**
         * Shows at most three cards: 0 when routes is null, the full count for one or two routes,
         * and 3 for five routes.
         */
        @Override
        public int getItemCount() {
            if (routes == null) {
                return 0;
            }

            if (routes.size() < 3) {
                return routes.size();
            } else {
                return 3;
            }
        }

        /**
         * Densifies a route polyline and tallies cached server events that lie within 20 distance
         * units of it, counted by event type; the counts are logged.
         */
        private void calculateEventsOnRoute(ArrayList<Point> points){
            ArrayList<Point> waitPoints = new ArrayList<Point>();
            // Works on a copy so the caller's points list is never extended with the generated
            // points.
            waitPoints.addAll(points);
            ArrayList<Point> pointsarr = new ArrayList<Point>();
            // Walks consecutive point pairs, so a list of n points gives n - 1 segments and one or
            // zero points give none.
            for(int i=0; i<points.size()-1; i++){
                double lat1 = points.get(i).getLat();
                double log1 = points.get(i).getLog();
                double lat2 = points.get(i+1).getLat();
                double log2 = points.get(i+1).getLog();

                LatLng point1 = new LatLng(lat1, log1);
                LatLng point2 = new LatLng(lat2, log2);

                Double distance = Utilities.getDistance(point1, point2);

                // Only segments longer than 40, in the units Utilities.getDistance returns, get
                // extra points; shorter segments rely on their end points alone.
                if(distance > 40){
                    // find the representative points over a great distance between lat1, log1 and lat2, log2.
                    double[] result1 = workoutLine(lat1, log1, lat2, log2);

                    // Interpolates along latitude, treating latitude as x and longitude as y on
                    // the straight line from workoutLine.
                    double lat_min = Math.min(lat1, lat2);
                    double lat_max = Math.max(lat1, lat2);

                    // About one extra point per 20 units: a 100 unit segment gives 5 points spaced
                    // by a fifth of its latitude span, starting at the lower latitude.
                    int checkNumber = (int)(distance/20);
                    double checkDistance = (lat_max - lat_min)/checkNumber;
                    for(int d = 0; d < checkNumber; d++){
                        double x = lat_min+d*checkDistance;
                        // Longitude is taken from the line equation y = kx + b for each sampled
                        // latitude.
                        double y = result1[0] * x + result1[1];
                        Point point = new Point(y, x);
                        pointsarr.add(point);
                    }
                }
                else{
                    continue;
                }
            }

            // Generated points are appended after the original points, so the event search checks
            // both.
            waitPoints.addAll(pointsarr);

            ArrayList<AllEvents> eventsarr = new ArrayList<AllEvents>();
            // Copies the events cached from the server response rather than iterating the cache
            // directly.
            eventsarr.addAll(CurrentServerResponses.getInstance().getAllEvents());
            ArrayList<AllEvents> eventsAccuracyarr = new ArrayList<AllEvents>();
            ArrayList<Double> distancearr = new ArrayList<>();

            // With no route points or no cached events nothing is matched, and the tally and log
            // below are skipped.
            if(waitPoints.size()>0 && eventsarr.size()>0){

                for(int i=0; i < eventsarr.size(); i++){
                    double lat3 = eventsarr.get(i).getLatitude();
                    double log3 = eventsarr.get(i).getLongitude();

                    LatLng point3 = new LatLng(lat3, log3);

                    for(int j=0; j<waitPoints.size(); j++){
                        double lat4 = waitPoints.get(j).getLat();
                        double log4 = waitPoints.get(j).getLog();

                        LatLng point4 = new LatLng(lat4, log4);

                        double distance = Utilities.getDistance(point4, point3);

                        distancearr.add(distance);

                        int accuracyRadius = 20;

                        // An event is kept as soon as one route point lies within 20 units of it;
                        // the remaining points are not checked.
                        if(distance <= accuracyRadius){
                            // contains relies on AllEvents equality, so an event equal to one
                            // already kept is not added a second time.
                            if(!eventsAccuracyarr.contains(eventsarr.get(i))){
                                eventsAccuracyarr.add(eventsarr.get(i));
                                break;
                            }
                        }
                        else{
                            continue;
                        }
                    }

                }
            }

            // Only events matched to the route are tallied; the log reports the matched total and
            // some of the per-type counts.
            if(eventsAccuracyarr.size()>0){

                int totalevent = eventsAccuracyarr.size();
                int totalcameras = 0, totalaccidents = 0, totalconstructions = 0, totalroadworks = 0, totalactiveroadworks = 0, totalplannedroadworks = 0;
                int totaltickers66 = 0, totaltickers68 = 0, totaltickers69 = 0, totaltickers119 = 0, totaltickers120 = 0;

                for(int i=0; i < eventsAccuracyarr.size(); i++){
                    int eventtype = eventsAccuracyarr.get(i).getEventType();

                    // Types 4 and 106 both add to totalaccidents; any type not listed here counts
                    // only toward totalevent.
                    switch (eventtype){
                        case 10:
                            totalcameras++;
                            break;
                        case 4:
                            totalaccidents++;
                            break;
                        case 106:
                            totalaccidents++;
                            break;
                        case 18:
                            totalconstructions++;
                            break;
                        case 17:
                            totalroadworks++;
                            break;
                        case 104:
                            totalactiveroadworks++;
                            break;
                        case 105:
                            totalplannedroadworks++;
                            break;
                        case 66:
                            totaltickers66++;
                            break;
                        case 68:
                            totaltickers68++;
                            break;
                        case 69:
                            totaltickers69++;
                            break;
                        case 119:
                            totaltickers119++;
                            break;
                        case 120:
                            totaltickers120++;
                            break;
                        default:
                            break;
                    }

                    // These checks run after every event using the running totals, not once after
                    // the loop.
                    if (totalaccidents > 0) {
                        MapUtilities.getIconImageByClusterType(4);
                    }

                    if(totalroadworks > 0){
                        MapUtilities.getIconImageByClusterType(17);
                    }

                    if(totalactiveroadworks > 0){
                        MapUtilities.getIconImageByClusterType(104);
                    }

                    if(totalplannedroadworks > 0){
                        MapUtilities.getIconImageByClusterType(105);
                    }

                    if(totalconstructions > 0){
                        MapUtilities.getIconImageByClusterType(18);
                    }
                    if(totaltickers66 > 0){
                        MapUtilities.getIconImageByClusterType(18);
                    }
                    if(totalcameras > 0){
                        MapUtilities.getIconImageByClusterType(10);
                    }

                    if(totaltickers68 > 0){
                        MapUtilities.getIconImageByClusterType(68);
                    }
                    if(totaltickers69 > 0){
                        MapUtilities.getIconImageByClusterType(69);
                    }
                    if(totaltickers119 > 0){
                        MapUtilities.getIconImageByClusterType(119);
                    }
                    if(totaltickers120 > 0){
                        MapUtilities.getIconImageByClusterType(120);
                    }

                }

                // The log tag totalevent can be used to filter this summary in logcat.
                Log.d("totalevent", "total event :"+totalevent +" cameras :"+totalcameras
                        + " incidents:"+totalaccidents+" construction : "+totalconstructions
                        +"road work : "+totalroadworks+"active road work : "+totalactiveroadworks+"planned road work : "+totalplannedroadworks);

            }


        }

        /**
         * Returns {k, b} of the line through the two points with latitude as x and longitude as y,
         * so callers compute longitude as k * lat + b.
         */
        private double[] workoutLine(double lat1, double log1, double lat2, double log2){
            double[] result1 = new double[2];
            // Slope is the change in longitude divided by the change in latitude between the two
            // points.
            result1[0] = (log2 - log1)/(lat2 - lat1); // this is k value   y1 = kx1+b
            result1[1] = log1 - result1[0] * lat1;   // this is b value

            return result1;
        }

        /**
         * Caches the card's child views once per inflated item so onBindViewHolder avoids repeated
         * lookups.
         */
        public class RouteViewHolder extends RecyclerView.ViewHolder {

            TextView tvDistance;
            ImageView ivSaveRoute;
            LinearLayout llRouteDetail;
            LinearLayout llRouteContent;
            TextView tvStartRoute;
            TextView tvRouteName;
            TextView tvDuration;
            TextView tvRouteDetail;
            TextView tvRouteDelay;
            ImageView ivStartRoute;
            ImageView ivRouteDetail;
            LinearLayout llStartRoute;
            LinearLayout llRoute;

            /**
             * Resolves every child by id from item_route; each id must exist in that layout for
             * the bound fields to be set.
             */
            public RouteViewHolder(@NonNull View itemView) {
                super(itemView);
                tvDistance = itemView.findViewById(R.id.tv_distance);
                ivSaveRoute = itemView.findViewById(R.id.iv_save_route);
                llRouteDetail = itemView.findViewById(R.id.ll_route_detail);
                llRouteContent = itemView.findViewById(R.id.ll_route_content);
                tvStartRoute = itemView.findViewById(R.id.tv_start_route);
                tvRouteName = itemView.findViewById(R.id.tv_route_name);
                tvDuration = itemView.findViewById(R.id.tv_duration);
                tvRouteDetail = itemView.findViewById(R.id.tv_route_detail);
                tvRouteDelay = itemView.findViewById(R.id.tv_route_delay);
                ivStartRoute = itemView.findViewById(R.id.iv_start_route);
                ivRouteDetail = itemView.findViewById(R.id.iv_route_detail);
                llStartRoute = itemView.findViewById(R.id.ll_start_route);
                llRoute = itemView.findViewById(R.id.ll_route);
            }
        }
    }

    /**
     * List adapter for recent searches built on SimpleAdapter's mapping of data keys to views.
     */
    class RecentSearchListAdapter extends SimpleAdapter {

        private final LayoutInflater l_Inflater;
        Context mContext;

        /**
         * Passes the row data and mapping to SimpleAdapter and keeps the context and an inflater
         * for this adapter.
         */
        public RecentSearchListAdapter(Context context, List<? extends Map<String, ?>> listData, int resource, String[] from, int[] to) {
            super(context, listData, resource, from, to);
            mContext = context;
            l_Inflater = LayoutInflater.from(context);
        }

        /**
         * The row count comes from the recently searched destinations in CurrentFavouriteLists,
         * not from the listData given to the constructor, so the two lists must stay the same
         * length.
         */
        @Override
        public int getCount() {

            return CurrentFavouriteLists.getInstance().getRecentlySearchedDestinations().size();
        }
    }
}
