/*
 * Builds and themes the favourite cameras and routes panel and its route-detail popup inside the
 * main activity. showUpMy511Layout rebuilds the route list from the favourites cache and refreshes
 * both adapters. It then decides which login prompts and last-updated rows to show, using
 * configuration flags and the stored token. The two setup methods read colours, font families and
 * sizes from the current ConfigTheme and apply them to the views held in the fields, so those
 * fields must be bound before either runs. initRemoteRoutes creates the route adapter that
 * showUpMy511Layout notifies, so it has to run first; both methods read and refill the shared
 * combineRoutes list.
 */
package com.zenneren.mobile.ta.android;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.CombineRoute;
import com.zenneren.mobile.ta.android.json.Remote511Route;
import com.zenneren.mobile.ta.android.json.RouteProfile;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

/**
 * Implements the text-to-speech, Maps SDK and TsPermissions callback interfaces, so the activity
 * itself can be handed to those APIs as their listener.
 */
public class MainActivity extends BaseActivity implements
        TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    private ImageView ivMy511RouteDetailOrin;
    private RelativeLayout rlMy511RouteDetailDestination;
    private TextView tvMy511RouteDetailDestinationAddress;
    private RelativeLayout rlMy511RouteDetailTime;
    private TextView tvMy511RouteDetailTime;
    private ImageView ivMy511RouteDetailTime;

    // layout views
    private TextView tvLastUpdatedCamera,
            tvLastUpdatedRoute;
    private ImageView ivLastUpdatedCamera,
            ivLastUpdatedRoute,
            ivMy511RouteDetailClose;
    private ListView my511RoutesListView;
    private ScrollView svNoMy511Routes;
    private LinearLayout llMy511RouteDetailContent, llLastUpdatedRoute, llLastUpdatedCamera, llMy511RouteDetailPopup, llRoutesAddsOn,
            llRouteAddsOnEmpty, llNoMy511Cameras, llNoMy511Routes;

    /**
     * Stays null until initRemoteRoutes assigns it, and showUpMy511Layout calls
     * notifyDataSetChanged on it without a check.
     */
    private My511RouteListAdapter my511RouteListAdapter;
    /**
     * Final and refilled in place by populateCombineRoutes rather than replaced, so every holder
     * of this reference, including the item click handler, always sees the latest contents.
     */
    private final ArrayList<CombineRoute> combineRoutes = new ArrayList<>();
    private My511CameraListAdapter my511CameraListAdapter;

    /**
     * Its tag holds a Boolean that showUpMy511Layout resets to false together with the up-arrow
     * image, so any code reading the tag must treat false as the state that matches that image.
     */
    private ImageView ivMyFavoriteArrow;
    private TextView tvMy511CamerasTab,
            tvFavoriteCamerasDescriptionTitle, tvFavoriteCamerasDescriptionContent,
            tvEmptyCamerasTitle, tvFavoriteCamerasLogIn,
            tvMy511RoutesTab,
            tvFavoriteRoutesDescriptionTitle, tvFavoriteRoutesDescriptionContent,
            tvEmptyRoutesTitle, tvFavoriteRoutesLogIn,
            tvMy511RouteDetailName,
            tvMy511RouteDetailOrinAddress,
            tvRouteAddsOn,
            tvRouteAddsOnEmptyText,
            tvRouteAddsOnAddText;
    private TextView tvMy511RouteDetailDestination;
    private TextView tvMy511RouteDetailOrin;
    private TextView tvMy511RouteDetailTimeContent;
    private ImageView ivMy511RouteDetailDestination;
    private ImageView ivRouteAddsOnEmptyIcon, ivRouteAddsOnAddAction;
    private RelativeLayout rlMy511RouteDetailOrin;

    /**
     * Gets a background with only its two top corners rounded in setupMy511Layout.
     */
    private View myFavoriteView;

    private RelativeLayout rlMy511CameraHighlight, rlMy511RoutesHighlight;
    private RelativeLayout rlMy511Cameras, rlMy511Routes;

    /**
     * Shows the favourites panel and brings it in line with the current cache, configuration and
     * sign-in state. Data is rebuilt before the adapters are notified, so the lists never redraw
     * against stale contents.
     */
    public void showUpMy511Layout() {
        myFavoriteView.setVisibility(View.VISIBLE);

        // Force to refresh all list view of 511 feature
        populateCombineRoutes();
        populateCameraArrays();
        // Notifying after populateCombineRoutes matters because the route list is cleared and
        // refilled in place; a redraw between those steps would read a half-built list.
        my511RouteListAdapter.notifyDataSetChanged();
        my511CameraListAdapter.notifyDataSetChanged();

        refreshMy511Cameras(true);
        refreshMy511Routes(true);

        // Make My Favorite slide view is UP by default
        ivMyFavoriteArrow.setImageResource(R.drawable.btn_uparrow);
        // Keeps the tag consistent with the up-arrow image set on the line above.
        ivMyFavoriteArrow.setTag(false);

        setupMyFavoriteViewMarginTop();

        // The master flag defaults to false, so a missing key hides the last-updated rows and both
        // login prompts.
        if (!TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            llLastUpdatedRoute.setVisibility(View.GONE);
            llLastUpdatedCamera.setVisibility(View.GONE);
            tvFavoriteCamerasLogIn.setVisibility(View.GONE);
            tvFavoriteRoutesLogIn.setVisibility(View.GONE);
        } else {
            // An empty token takes the signed-out branch: no last-updated rows, and a login prompt
            // for each tab whose flag is on.
            if (MyApplication.getInstance().getToken().isEmpty()) {
                llLastUpdatedRoute.setVisibility(View.GONE);
                llLastUpdatedCamera.setVisibility(View.GONE);

                // The per-tab flags default to true, unlike the master flag, so a missing key
                // shows the prompt.
                if (TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
                    tvFavoriteCamerasLogIn.setVisibility(View.VISIBLE);
                } else {
                    tvFavoriteCamerasLogIn.setVisibility(View.GONE);
                }

                if (TAConfigurations.getBoolean("enable_feature_my_511_routes", true)) {
                    tvFavoriteRoutesLogIn.setVisibility(View.VISIBLE);
                } else {
                    tvFavoriteRoutesLogIn.setVisibility(View.GONE);
                }
            } else {
                // This branch only ever sets the rows to VISIBLE and never to GONE. A row
                // therefore keeps whatever visibility it already had when its tab container is
                // hidden or its flag is off.
                if (rlMy511Routes.getVisibility() == View.VISIBLE && TAConfigurations.getBoolean("enable_feature_my_511_routes", true)) {
                    llLastUpdatedRoute.setVisibility(View.VISIBLE);
                }

                if (rlMy511Cameras.getVisibility() == View.VISIBLE && TAConfigurations.getBoolean("enable_feature_my_511_cameras", true)) {
                    llLastUpdatedCamera.setVisibility(View.VISIBLE);
                }

                tvFavoriteCamerasLogIn.setVisibility(View.GONE);
                tvFavoriteRoutesLogIn.setVisibility(View.GONE);
            }
        }

        disableAccessibilityForPopUpOrSlideUp();
    }

    /**
     * Applies theme colours, fonts and sizes to the favourites panel, its tabs, the empty-state
     * texts, the login prompts and the last-updated rows.
     */
    private void setupMy511Layout() {
        // If no theme is loaded and Utilities.reinitCurrentTheme returns false, the method returns
        // early and the views keep their layout defaults.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme())
                return;
        }

        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String colorPrimary = theme.getColor().getPrimaryColor(),
                colorSecondary = theme.getColor().getSecondaryColor(),
                colorPrimaryBackground = theme.getColor().getPrimaryBackgroundColor(),
                colorSecondaryBackground = theme.getColor().getSecondaryBackgroundColor(),
                colorForeground = theme.getColor().getForegroundColor(),
                fontPrimary = theme.getFont().getPrimaryFontFamily(),
                fontSecondary = theme.getFont().getSecondaryFontFamily();
        int bodyFontSize = theme.getFont().getBodyFontSize(),
                titleFontSize = theme.getFont().getTitleFontSize(),
                footnoteFontSize = theme.getFont().getFootnoteFontSize();

        // MyFavorite Layout
        GradientDrawable shape = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // theme colour aborts the whole method at that point.
        shape.setColor(Color.parseColor(colorPrimaryBackground));
        float radius = Convert.dpToPx(10);
        // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // first four values round the two top corners and the zeros leave the bottom corners
        // square.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        myFavoriteView.setBackground(shape);

        // Camera
        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorForeground));
        rlMy511CameraHighlight.setBackground(shape);
        // Routes
        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorForeground));
        rlMy511RoutesHighlight.setBackground(shape);

        tvMy511CamerasTab.setTextColor(Color.parseColor(colorForeground));
        // Typeface.createFromAsset loads assets/fonts/<family>.ttf and throws a RuntimeException
        // if that file is missing. Each call here builds a new Typeface object. The BOLD style
        // argument makes Android synthesise bold when the file is a regular face.
        tvMy511CamerasTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        // COMPLEX_UNIT_DIP scales the theme size with screen density only, so the system font-size
        // setting does not enlarge these texts.
        tvMy511CamerasTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvMy511RoutesTab.setTextColor(Color.parseColor(colorForeground));
        tvMy511RoutesTab.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RoutesTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Adding the constant changes only the top byte, and the int addition wraps. For "#RRGGBB"
        // the alpha is 0xFF, and 0xFF + 0x7F = 0x17E keeps 0x7E, about half transparent. A colour
        // that already has alpha 0x80 comes out 0xFF, fully opaque.
        llNoMy511Cameras.setBackgroundColor(0x7f000000 + Color.parseColor(colorSecondary));
        llNoMy511Routes.setBackgroundColor(0x7f000000 + Color.parseColor(colorSecondary));

        // Tints the arrow image with the foreground colour, so the drawable's own colour is
        // replaced on screen.
        ivMyFavoriteArrow.setColorFilter(Color.parseColor(colorForeground));

        tvEmptyCamerasTitle.setTextColor(Color.parseColor(colorForeground));
        tvEmptyCamerasTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvEmptyCamerasTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
        tvFavoriteCamerasDescriptionTitle.setTextColor(Color.parseColor(colorForeground));
        tvFavoriteCamerasDescriptionTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvFavoriteCamerasDescriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvFavoriteCamerasDescriptionContent.setTextColor(Color.parseColor(colorForeground));
        tvFavoriteCamerasDescriptionContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
        tvFavoriteCamerasDescriptionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvEmptyRoutesTitle.setTextColor(Color.parseColor(colorForeground));
        tvEmptyRoutesTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvEmptyRoutesTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);
        tvFavoriteRoutesDescriptionTitle.setTextColor(Color.parseColor(colorForeground));
        tvFavoriteRoutesDescriptionTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvFavoriteRoutesDescriptionTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvFavoriteRoutesDescriptionContent.setTextColor(Color.parseColor(colorForeground));
        tvFavoriteRoutesDescriptionContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
        tvFavoriteRoutesDescriptionContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // A new GradientDrawable is built for each view because a Drawable instance keeps one set
        // of bounds and one callback; sharing it would make the views overwrite each other's.
        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorPrimary));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        tvFavoriteCamerasLogIn.setBackground(shape);
        // Text uses the background colour on a primary-colour fill, inverting the panel's normal
        // scheme so the login prompts stand out as buttons.
        tvFavoriteCamerasLogIn.setTextColor(Color.parseColor(colorPrimaryBackground));
        tvFavoriteCamerasLogIn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
        tvFavoriteCamerasLogIn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorPrimary));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        tvFavoriteRoutesLogIn.setBackground(shape);
        tvFavoriteRoutesLogIn.setTextColor(Color.parseColor(colorPrimaryBackground));
        tvFavoriteRoutesLogIn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
        tvFavoriteRoutesLogIn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvLastUpdatedCamera.setTextColor(Color.parseColor(colorForeground));
        tvLastUpdatedCamera.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
        // The last-updated labels use the smaller footnote size, unlike the tab and description
        // texts, which use body size.
        tvLastUpdatedCamera.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
        ivLastUpdatedCamera.setColorFilter(Color.parseColor(colorForeground));
        tvLastUpdatedRoute.setTextColor(Color.parseColor(colorForeground));
        tvLastUpdatedRoute.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"));
        tvLastUpdatedRoute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
        ivLastUpdatedRoute.setColorFilter(Color.parseColor(colorForeground));
    }

    /**
     * Rebuilds combineRoutes from the favourites cache with all remote routes first, then all
     * local routes. For example, 2 remote and 3 local routes give remote rows at positions 0–1 and
     * local rows at 2–4.
     */
    private void populateCombineRoutes() {
        ArrayList<RouteProfile> locals = CurrentFavouriteLists.getInstance()
                .getFavouriteRoutes();
        ArrayList<Remote511Route> remotes = CurrentFavouriteLists.getInstance()
                .getRemote511Routes();
        // Clearing first means that calling this repeatedly never duplicates entries.
        combineRoutes.clear();
        // A null list from the cache is skipped, so either source may be absent and the other
        // still appears.
        if (remotes != null)
            for (Remote511Route r : remotes) {
                // Each CombineRoute wraps exactly one source: remote entries set only the remote
                // route, and local entries set only the local one.
                CombineRoute combineRoute = new CombineRoute();
                combineRoute.setRemote511Route(r);
                combineRoutes.add(combineRoute);
            }
        if (locals != null)
            for (RouteProfile l : locals) {
                CombineRoute combineRoute = new CombineRoute();
                combineRoute.setLocalRoute(l);
                combineRoutes.add(combineRoute);
            }
    }

    /**
     * Creates the route adapter, fills combineRoutes and wires row taps to the map; this must run
     * before showUpMy511Layout, which notifies this adapter.
     */
    private void initRemoteRoutes() {
        // ListView shows svNoMy511Routes in place of the list whenever the adapter reports no
        // items.
        my511RoutesListView.setEmptyView(svNoMy511Routes);

        populateCombineRoutes();

        my511RouteListAdapter = getMy511RouteMenuAdapter();
        my511RoutesListView.setAdapter(my511RouteListAdapter);

        my511RoutesListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions index straight into combineRoutes, so rows must follow that
                        // list's order. The bound check ignores taps on positions past its end,
                        // such as extra adapter rows or a list refilled after the tap.
                        if (position < combineRoutes.size()) {
                            CombineRoute r = combineRoutes.get(position);
                            // If an entry held both sources, the local route would win, though
                            // populateCombineRoutes only ever sets one.
                            if (r.getLocalRoute() != null) {
                                showLocalRouteOnMap(r.getLocalRoute());
                            } else if (r.getRemote511Route() != null) {
                                showRemoteRouteOnMap(r.getRemote511Route());
                            }
                        }
                    }
                });
    }

    /**
     * Themes the route-detail popup: a translucent outer panel, opaque content blocks, origin,
     * destination and time cards, their icons and texts, and the adds-on section.
     */
    private void setupMy511RouteDetailLayout() {
        // Same early return as setupMy511Layout: without a theme that can be reloaded, the popup
        // keeps its layout defaults.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme())
                return;
        }

        ConfigTheme theme = MyApplication.getInstance().configTheme;
        String colorPrimary = theme.getColor().getPrimaryColor(),
                colorSecondary = theme.getColor().getSecondaryColor(),
                colorPrimaryBackground = theme.getColor().getPrimaryBackgroundColor(),
                colorSecondaryBackground = theme.getColor().getSecondaryBackgroundColor(),
                colorForeground = theme.getColor().getForegroundColor(),
                fontPrimary = theme.getFont().getPrimaryFontFamily(),
                fontSecondary = theme.getFont().getSecondaryFontFamily();
        int bodyFontSize = theme.getFont().getBodyFontSize(),
                titleFontSize = theme.getFont().getTitleFontSize(),
                footnoteFontSize = theme.getFont().getFootnoteFontSize();

        GradientDrawable shape = new GradientDrawable();
        // With an opaque "#RRGGBB" colour the top byte becomes 0xBF + 0xFF = 0x1BE, which wraps to
        // alpha 0xBE, about three quarters opaque, so the map stays faintly visible behind the
        // popup.
        shape.setColor(0xbf000000 + Color.parseColor(colorPrimaryBackground));
        float radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        llMy511RouteDetailPopup.setBackground(shape);

        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorPrimaryBackground));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        // The content and adds-on blocks use the same background colour at full opacity, so they
        // read as solid cards on the translucent popup.
        llMy511RouteDetailContent.setBackground(shape);

        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorPrimaryBackground));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        llRoutesAddsOn.setBackground(shape);

        // ORIGIN
        shape = new GradientDrawable();
        // The origin, destination and time rows use the secondary background colour to set them
        // off from the content card around them.
        shape.setColor(Color.parseColor(colorSecondaryBackground));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        rlMy511RouteDetailOrin.setBackground(shape);

        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorSecondaryBackground));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        rlMy511RouteDetailDestination.setBackground(shape);

        shape = new GradientDrawable();
        shape.setColor(Color.parseColor(colorSecondaryBackground));
        radius = Convert.dpToPx(10);
        shape.setCornerRadius(radius);
        rlMy511RouteDetailTime.setBackground(shape);

        // Icons are tinted with the primary colour, while the close button uses the foreground
        // colour like the text.
        ivMy511RouteDetailOrin.setColorFilter(Color.parseColor(colorPrimary));
        ivMy511RouteDetailDestination.setColorFilter(Color.parseColor(colorPrimary));
        ivMy511RouteDetailTime.setColorFilter(Color.parseColor(colorPrimary));

        ivMy511RouteDetailClose.setColorFilter(Color.parseColor(colorForeground));

        tvMy511RouteDetailOrin.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailOrin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailOrin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvMy511RouteDetailDestination.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailDestination.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailDestination.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvMy511RouteDetailTime.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailTime.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvMy511RouteDetailName.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        // Address and time content use the footnote size under body-size labels, giving a
        // two-level hierarchy in each card.
        tvMy511RouteDetailOrinAddress.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailOrinAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailOrinAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
        tvMy511RouteDetailDestinationAddress.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailDestinationAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailDestinationAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);
        tvMy511RouteDetailTimeContent.setTextColor(Color.parseColor(colorForeground));
        tvMy511RouteDetailTimeContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvMy511RouteDetailTimeContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footnoteFontSize);

        GradientDrawable drawable = new GradientDrawable();
        // Only a stroke is set and no fill colour, so the empty adds-on box is an outline with a
        // transparent inside.
        drawable.setStroke(Convert.dpToPx(2), Color.parseColor(colorForeground)); // set stroke width and stroke color
        radius = Convert.dpToPx(6);
        drawable.setCornerRadius(radius);
        llRouteAddsOnEmpty.setBackground(drawable);

        tvRouteAddsOn.setTextColor(Color.parseColor(colorForeground));
        tvRouteAddsOn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvRouteAddsOn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvRouteAddsOnEmptyText.setTextColor(Color.parseColor(colorForeground));
        tvRouteAddsOnEmptyText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvRouteAddsOnEmptyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        tvRouteAddsOnAddText.setTextColor(Color.parseColor(colorForeground));
        tvRouteAddsOnAddText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontPrimary + ".ttf"), Typeface.BOLD);
        tvRouteAddsOnAddText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        ivRouteAddsOnEmptyIcon.setColorFilter(Color.parseColor(colorForeground));
        ivRouteAddsOnAddAction.setColorFilter(Color.parseColor(colorForeground));
    }


}
