/*
 * Applies the configured theme from MyApplication's shared ConfigTheme to four groups of views:
 * the search bar, the Add Route popup, the Search Route Options popup and the Details of Trip
 * popup. Each setup method reads hex colour strings and font settings from configTheme and
 * converts them with Color.parseColor. It then gives containers rounded GradientDrawable
 * backgrounds and sets text colour, an asset typeface and a dp text size on the labels. The
 * methods share no state beyond configTheme and the view fields, which must already be bound
 * because they are dereferenced without checks. Three methods fall back to
 * Utilities.reinitCurrentTheme when the theme is missing, while setupSearchRouteOptions simply
 * returns.
 */
package com.zenneren.mobile.ta.android;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;

/**
 * The setup methods call getAssets and getResources on this activity, so they can only run once
 * the activity has its context, and they must run on the UI thread because they change views.
 */
public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * None of these view fields is assigned or null-checked in the setup methods. Each must be
     * bound before the method that styles it is called, or a NullPointerException is thrown
     * partway through styling.
     */
    private LinearLayout llSearchBar;
    private ImageView ivSearchBack;
    private ImageView ivSearchOrigin;
    private ImageView ivSearchOptions;
    /**
     * Origin and destination fields get identical text colour, font, size and hint colour, so a
     * change to one should normally be mirrored in the other.
     */
    private AutoCompleteTextView atSearchOrigin;
    private LinearLayout llSearchOrigin;
    private ImageView ivSwap;
    private ImageView ivSearchDestination;
    private AutoCompleteTextView atSearchDestination;
    private LinearLayout llSearchDestination;
    /**
     * The Add Route popup views are styled only by setupAddRoutePopup.
     */
    private LinearLayout llAddRoutePopup;
    private EditText etAddRoute;
    private TextView tvAddRouteSave;
    private ImageView ivAddRouteClose;
    private TextView tvAddRouteTitle;
    private TextView tvAddRouteMessage;
    private LinearLayout llSearchRouteOptionsPopup;
    private ImageView ivSearchRouteOptionsClose;
    private LinearLayout llDetailsOfTrip;
    private ImageView ivDetailsOfTripClose;
    private TextView tvDetailsOfTrip;

    // Search Route Options
    private LinearLayout llAdvancedOptions;
    /**
     * These views belong to the Search Route Options popup and are styled only by
     * setupSearchRouteOptions.
     */
    private TextView tvAdvancedOptions;
    private LinearLayout llAvoidHighway;
    private ImageView ivAvoidHighway;
    private TextView tvAvoidHighway;
    /**
     * Both avoid switches share the same thumb and track ColorStateList objects built in
     * setupSearchRouteOptions.
     */
    private SwitchCompat swAvoidHighway;
    private LinearLayout llAvoidTollRoad;
    private ImageView ivAvoidTollRoad;
    private TextView tvAvoidTollRoad;
    private SwitchCompat swAvoidTollRoad;
    private LinearLayout llAdvancedRoutes;
    private TextView tvAdvancedRoutes;
    private LinearLayout llAddWayPoint;
    private ImageView ivAddWayPoint;
    private TextView tvAddWayPoint;

    /*
     * Function to setup the components in the search bar
     */
    private void setupSearchBar() {
        // Short-circuit evaluation means reinitCurrentTheme is only called when configTheme is
        // null. The method continues only if the field was already set or that call returned true.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;

        // The field is read again here, after the guard, rather than cached before it, so any
        // theme produced by reinitCurrentTheme is picked up.
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String tertiaryColor = configTheme.getColor().getTertiaryColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();

        // Color.parseColor throws IllegalArgumentException for a malformed string, so a bad theme
        // value aborts the method and leaves later views unstyled.
        ivSearchBack.setColorFilter(Color.parseColor(tertiaryColor));

        ivSearchOrigin.setColorFilter(Color.parseColor(primaryColor));

        ivSearchOptions.setColorFilter(Color.parseColor(tertiaryColor));

        ivSearchDestination.setColorFilter(Color.parseColor(foregroundColor));

        ivSwap.setColorFilter(Color.parseColor(tertiaryColor));

        // Every background gets a fresh GradientDrawable, so no drawable state is shared between
        // views.
        GradientDrawable searchBarDrawable = new GradientDrawable();
        searchBarDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        searchBarDrawable.setCornerRadius(Convert.dpToPx(10));
        llSearchBar.setBackground(searchBarDrawable);

        GradientDrawable llSearchOriginDrawable = new GradientDrawable();
        // Adding 0x3F000000 changes only the alpha byte and never carries into RGB. For an opaque
        // colour, 0xFF + 0x3F overflows the int to alpha 0x3E (62 of 255), giving a fill about a
        // quarter opaque with the same hue.
        llSearchOriginDrawable.setColor(Color.parseColor(secondaryBackgroundColor) + ((int)0x3F000000));
        llSearchOriginDrawable.setCornerRadius(Convert.dpToPx(6));
        llSearchOrigin.setBackground(llSearchOriginDrawable);

        GradientDrawable llSearchDestinationDrawable = new GradientDrawable();
        llSearchDestinationDrawable.setColor(Color.parseColor(secondaryBackgroundColor) + ((int)0x3F000000));
        llSearchDestinationDrawable.setCornerRadius(Convert.dpToPx(6));
        llSearchDestination.setBackground(llSearchDestinationDrawable);

        // The origin field uses the foreground colour for its text, while its icon above is tinted
        // with the primary colour.
        atSearchOrigin.setTextColor(Color.parseColor(foregroundColor));
        // The font path is built as fonts/<primaryFontFamily>.ttf. Typeface.createFromAsset throws
        // if that asset is missing, and a new Typeface is created on every call.
        atSearchOrigin.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        // With COMPLEX_UNIT_DIP the theme size is treated as density-independent pixels, not sp,
        // so it does not follow the user's font scale setting.
        atSearchOrigin.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        atSearchDestination.setTextColor(Color.parseColor(foregroundColor));
        atSearchDestination.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        atSearchDestination.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // Hint colours come from app resources, chosen by Utilities.isDarkMode, instead of from
        // the theme.
        if (Utilities.isDarkMode()) {
            atSearchOrigin.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color_dark_mode));
            atSearchDestination.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color_dark_mode));
        } else {
            atSearchOrigin.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color));
            atSearchDestination.setHintTextColor(getResources().getColor(R.color.aoda_edit_text_hint_color));
        }
    }

    /*
     * Function to setup the components in the Add Route popup
     */
    private void setupAddRoutePopup() {
        // Uses the same guard as setupSearchBar: the theme is reinitialised only when it is null,
        // and the method returns if that fails.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        // The footnote size is used only for the message line, so the message renders smaller than
        // the title and input when the theme sizes differ.
        int footNoteFontSize = configTheme.getFont().getFootnoteFontSize();

        GradientDrawable addRouteDrawable = new GradientDrawable();
        addRouteDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        addRouteDrawable.setCornerRadius(Convert.dpToPx(10));
        llAddRoutePopup.setBackground(addRouteDrawable);

        // The input field's fill matches the popup background. It is set apart only by a 2 dp
        // stroke in the secondary background colour.
        GradientDrawable addRouteEditTextDrawable = new GradientDrawable();
        addRouteEditTextDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        addRouteEditTextDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(secondaryBackgroundColor));
        addRouteEditTextDrawable.setCornerRadius(Convert.dpToPx(6));
        etAddRoute.setBackground(addRouteEditTextDrawable);

        GradientDrawable addRouteSaveDrawable = new GradientDrawable();
        addRouteSaveDrawable.setColor(Color.parseColor(primaryColor));
        addRouteSaveDrawable.setCornerRadius(Convert.dpToPx(6));
        tvAddRouteSave.setBackground(addRouteSaveDrawable);

        tvAddRouteTitle.setTextColor(Color.parseColor(foregroundColor));
        // The two-argument setTypeface asks for a bold style on the loaded family, which produces
        // bold from the file's weight or a synthetic bold.
        tvAddRouteTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvAddRouteTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAddRouteMessage.setTextColor(Color.parseColor(foregroundColor));
        tvAddRouteMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvAddRouteMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, footNoteFontSize);

        etAddRoute.setTextColor(Color.parseColor(foregroundColor));
        etAddRoute.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        etAddRoute.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        // The hint uses the same foreground colour as the typed text, so hint and entered text
        // look alike.
        etAddRoute.setHintTextColor(Color.parseColor(foregroundColor));

        // The Save label uses the popup background colour as its text colour, drawn over a
        // primary-colour fill, so the two colours invert on this button.
        tvAddRouteSave.setTextColor(Color.parseColor(primaryBackgroundColor));
        tvAddRouteSave.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvAddRouteSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        ivAddRouteClose.setColorFilter(Color.parseColor(foregroundColor));
    }

    /*
     * Function to setup the components in the Search Route Options popup
     */
    private void setupSearchRouteOptions() {
        // Unlike the other setup methods, this one does not call reinitCurrentTheme. A null theme
        // leaves the route options popup unstyled.
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;

        if (configTheme == null)
            return;

        String primaryColor = configTheme.getColor().getPrimaryColor();
        configTheme.getColor().getSecondaryColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();

        int switchOnColor;
        int switchOffColor;

        // A toggle colour that is null or empty falls back to the app's default resource colour. A
        // present but malformed value still throws from parseColor.
        if(configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
            switchOnColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
        }
        else {
            switchOnColor = getResources().getColor(R.color.default_toggle_on_color);
        }

        if(configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty()) {
            switchOffColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
        }
        else {
            switchOffColor = getResources().getColor(R.color.default_toggle_off_color);
        }

        // Change Switch Color
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled }, // disabled
                new int[] { android.R.attr.state_checked }, // checked
                new int[] {  } // unchecked
        };
        // ColorStateList picks the first state set that matches, in the order of the states array
        // defined above. A disabled switch therefore matches entry one and uses the on colour
        // whether or not it is checked. The empty set matches any state, so it must stay last as
        // the unchecked fallback.
        int[] thumbColors = new int[] {
                switchOnColor,
                switchOnColor,
                switchOffColor
        };
        // Adding 0x4F000000 touches only alpha. For an opaque colour, 0xFF + 0x4F wraps to 0x4E
        // (78 of 255), about 31% opacity, so the track is a faded version of the thumb colour.
        int[] trackColors = new int[] {
                switchOnColor + 0x4F000000,
                switchOnColor + 0x4F000000,
                switchOffColor + 0x4F000000
        };
        // Each colour array must stay the same length and order as states, because entries are
        // matched by index.
        ColorStateList thumbStateList = new ColorStateList(states, thumbColors);
        ColorStateList trackStateList = new ColorStateList(states, trackColors);

        // setThumbTintList and setTrackTintList on SwitchCompat replace any tint from the layout
        // for both switches.
        swAvoidHighway.setThumbTintList(thumbStateList);
        swAvoidTollRoad.setThumbTintList(thumbStateList);
        swAvoidHighway.setTrackTintList(trackStateList);
        swAvoidTollRoad.setTrackTintList(trackStateList);

        GradientDrawable searchRouteOptionsDrawable = new GradientDrawable();
        // Subtracting 0x41000000 lowers only the alpha. An opaque background, 0xFF - 0x41, gives
        // alpha 0xBE (190 of 255), about 75% opacity, so the outer popup is translucent behind the
        // opaque inner panels.
        searchRouteOptionsDrawable.setColor(Color.parseColor(primaryBackgroundColor) - 0x41000000);
        searchRouteOptionsDrawable.setCornerRadius(Convert.dpToPx(10));
        llSearchRouteOptionsPopup.setBackground(searchRouteOptionsDrawable);

        GradientDrawable advancedOptionsDrawable = new GradientDrawable();
        advancedOptionsDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        advancedOptionsDrawable.setCornerRadius(Convert.dpToPx(10));
        llAdvancedOptions.setBackground(advancedOptionsDrawable);

        GradientDrawable advancedRoutesDrawable = new GradientDrawable();
        advancedRoutesDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        advancedRoutesDrawable.setCornerRadius(Convert.dpToPx(10));
        llAdvancedRoutes.setBackground(advancedRoutesDrawable);

        GradientDrawable addWayPointDrawable = new GradientDrawable();
        addWayPointDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        // The waypoint row is outlined with a 2 dp stroke in the foreground colour, unlike the
        // borderless option panels.
        addWayPointDrawable.setStroke(Convert.dpToPx(2), Color.parseColor(foregroundColor));
        addWayPointDrawable.setCornerRadius(Convert.dpToPx(6));
        llAddWayPoint.setBackground(addWayPointDrawable);

        ivAvoidHighway.setColorFilter(Color.parseColor(primaryColor));
        ivAvoidTollRoad.setColorFilter(Color.parseColor(primaryColor));
        ivAddWayPoint.setColorFilter(Color.parseColor(primaryColor));

        // Both section headers use the secondary background colour as their text colour.
        tvAdvancedOptions.setTextColor(Color.parseColor(secondaryBackgroundColor));
        tvAdvancedOptions.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvAdvancedOptions.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAdvancedRoutes.setTextColor(Color.parseColor(secondaryBackgroundColor));
        tvAdvancedRoutes.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvAdvancedRoutes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAvoidHighway.setTextColor(Color.parseColor(foregroundColor));
        tvAvoidHighway.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvAvoidHighway.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAvoidTollRoad.setTextColor(Color.parseColor(foregroundColor));
        tvAvoidTollRoad.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvAvoidTollRoad.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvAddWayPoint.setTextColor(Color.parseColor(foregroundColor));
        tvAddWayPoint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvAddWayPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // GONE removes a disabled option's row from layout entirely, so it leaves no gap. Both
        // rows are set explicitly each time, so calling the method again also restores a row that
        // was hidden before.
        if(TAConfigurations.getBoolean("enable_highway_option", true)) {
            llAvoidHighway.setVisibility(View.VISIBLE);
        } else {
            llAvoidHighway.setVisibility(View.GONE);
        }

        if(TAConfigurations.getBoolean("enable_toll_option", true)) {
            llAvoidTollRoad.setVisibility(View.VISIBLE);
        } else {
            llAvoidTollRoad.setVisibility(View.GONE);
        }

        ivSearchRouteOptionsClose.setColorFilter(Color.parseColor(foregroundColor));
    }

    /*
     * Function to setup the components in the Details of Trip popup
     */
    private void setupDetailsOfTrip() {
        // Uses the same reinitialising guard as setupSearchBar and setupAddRoutePopup.
        if (MyApplication.getInstance().configTheme == null && !Utilities.reinitCurrentTheme())
            return;

        // Only the primary background, foreground, font family and body size are read here; the
        // popup needs no primary or secondary colour.
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();

        GradientDrawable detailsOfTripDrawable = new GradientDrawable();
        detailsOfTripDrawable.setColor(Color.parseColor(primaryBackgroundColor));
        detailsOfTripDrawable.setCornerRadius(Convert.dpToPx(10));
        llDetailsOfTrip.setBackground(detailsOfTripDrawable);

        tvDetailsOfTrip.setTextColor(Color.parseColor(foregroundColor));
        // The title is bold at body size, matching the Add Route title styling.
        tvDetailsOfTrip.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvDetailsOfTrip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        ivDetailsOfTripClose.setColorFilter(Color.parseColor(foregroundColor));
    }
}
