/*
 * Builds and runs the side drawer menu, the tips overlay, the in-menu alert panel and the auto
 * drive, alert and dim switches. setupMenu finds the drawer views and rebuilds its adapter, header
 * and footer. It then sends each item tap to a web page, a phone call, feedback, settings, tips or
 * alerts, chosen by the item's action string. setupTooltips and setupTipsAutoHandlers style and
 * seed their views from the application's ConfigTheme and from TAConfigurations flags. Both
 * setupMenu and setupTooltips stop early when the theme is missing and
 * Utilities.reinitCurrentTheme cannot rebuild it. Opening the drawer hides every list child, then
 * reveals them one by one through the shared gHandler and gRunnable.
 */
package com.zenneren.mobile.ta.android;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.cache.CurrentFavouriteLists;
import com.zenneren.mobile.ta.android.json.MenuAlert;
import com.zenneren.mobile.ta.android.json.My511Camera;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;

public class MainActivity extends BaseActivity
        implements TextToSpeech.OnInitListener,
        OnMapsSdkInitializedCallback,
        TsPermissions.PermissionCallbacks {
    //<editor-fold desc="Properties">

    private RelativeLayout rlSearchDestinationContent;
    /**
     * Destination and origin search fields; hideSearchContent clears focus from both so neither
     * keeps the keyboard open once the search panel is hidden.
     */
    private AutoCompleteTextView atSearchDestination;
    private AutoCompleteTextView atSearchOrigin;

    private ImageView    ivShowMenuLayout;
    private RelativeLayout rlTips;
    private LinearLayout llMenuAlerts;
    private LinearLayout llTipsAutoDrive;
    private LinearLayout llTipsAutoAlert;
    private LinearLayout llTipsAutoDim;
    private LinearLayout rlTipsAutoControl;
    private LinearLayout llHintTextControl;
    private LinearLayout llBottomFabs;
    private LinearLayout llBottomTips;
    private LinearLayout llAccountManagement,llLogin;
    private LinearLayout llLogout;
    private       ImageView ivLogo;

    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;

    // for Tool Tip
    private ImageView ivRecentAlertTips;
    private ImageView ivDriveModeTips;
    private LinearLayout llDriveModeTips;
    private LinearLayout llDriveMode;
    private RelativeLayout rlDriveModeTips;
    private TextView tvDriveModeTips;
    private ImageView ivFavTips;
    private ImageView ivRoadConditionTips;
    private TextView tvRecentAlertTips;
    private TextView tvFavTips;
    private TextView tvRoadConditionTips;

    /**
     * Drawer entries in display order; the item click handler indexes into this list after
     * subtracting the drawer's header count, so its order must match the adapter's rows.
     */
    private final ArrayList<MenuItem> menuItems = new ArrayList<>();

    private ListView lvMenuAlerts;
    private TextView tvEmptyAlerts;
    private TextView tvTipsAutoDrive;
    private TextView tvTipsAutoAlert;
    private TextView tvTipsAutoDim;
    private SwitchCompat tbTipsAutoDrive;
    private SwitchCompat tbTipsAutoAlert;
    private SwitchCompat tbTipsAutoDim;
    private TextView tvTipsAutoDriveHint;
    private TextView tvTipsAutoAlertHint;
    private TextView tvTipsAutoDimHint;
    private Button tvTipsConfirm;
    private Button tvTipsOK;
    private MenuListAdapter menuListAdapter;

    /**
     * Alerts for the in-menu alert panel; showMenuAlerts picks between the list and the empty-text
     * view by its size, and changes neither view while it is null.
     */
    private ArrayList<MenuAlert> menuAlertResponse = new ArrayList<MenuAlert>();

    private View headerView;
    private View footerView;
    private ImageView ivMenuAlertOn;

    /**
     * Index of the next drawer child to animate; showMenuAnimation resets it to 0 and each
     * showMenuItemAnimation step advances it by one.
     */
    private int currentAnimationMenuItemIndex = 0;
    /**
     * Posted on gHandler to animate one more drawer child; assigned at the end of setupMenu, in
     * the same call that installs the menu button's click listener.
     */
    private Runnable gRunnable = null;
    private final Handler gHandler = new Handler();
    //</editor-fold>

    //<editor-fold desc="setup">


    private void hideSearchContent() {
        // Acts only while the search panel is shown: restores the bottom buttons and logo, hides
        // the keyboard and clears focus from both search fields.
        if (rlSearchDestinationContent.getVisibility() == View.VISIBLE) {
            rlSearchDestinationContent.setVisibility(View.GONE);
            llBottomFabs.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.VISIBLE);
            hideKeyboard();
            atSearchDestination.clearFocus();
            atSearchOrigin.clearFocus();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // The current theme is stored under "config_theme" as a Serializable, which ConfigTheme
        // must implement for this call to compile.
        outState.putSerializable("config_theme", MyApplication.getInstance().configTheme);
    }

    /**
     * Rebuilds the drawer from scratch, so it can be called again; without a theme that
     * reinitCurrentTheme can restore, it returns before touching any view.
     */
    private void setupMenu() {
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme ct = MyApplication.getInstance().configTheme;
        String backColor = ct.getColor().getPrimaryBackgroundColor();
        String tertiaryColor = ct.getColor().getTertiaryColor();

        ivShowMenuLayout = findViewById(R.id.iv_show_menu_layout);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);
        ivMenuAlertOn = findViewById(R.id.iv_menu_alert_on);

        // If an earlier call left a footer or header in the list, it is removed first, so a
        // repeated setupMenu does not add a second copy.
        if (footerView != null) {
            mDrawerList.removeFooterView(footerView);
        }

        if (headerView != null) {
            mDrawerList.removeHeaderView(headerView);
        }

        initMenuItemsData();

        menuListAdapter = getMenuListAdapter();

        mDrawerList.setAdapter(menuListAdapter);

        // The red-dot badge beside the menu button follows the "new_menu_alert_on" flag, which the
        // alert page action below clears.
        if (TAConfigurations.getBoolean("new_menu_alert_on", false)) {
            ivMenuAlertOn.setVisibility(View.VISIBLE);
        } else {
            ivMenuAlertOn.setVisibility(View.GONE);
        }

        ivShowMenuLayout.setColorFilter(Color.parseColor(tertiaryColor));
        ivShowMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickStreamV2.logEvent("Map View - [Menu...]", "Gesture:", "Tap");
                ClickStreamV2.logGoogleAnalyticEvent(ClickStreamV2.app_map_view_hamburger_menu);

                // Before opening, the search panel is closed and every list child is hidden, so
                // showMenuAnimation can reveal the rows one at a time from a blank drawer.
                hideSearchContent();
                hideAllMenuItem();

                mDrawerLayout.openDrawer(mDrawerList);

                showMenuAnimation();
            }
        });

        mDrawerList.setBackgroundColor(Color.parseColor(backColor));

        // The header is added only when the my 511 feature is on; the footer is always added,
        // after the adapter has been set.
        if (TAConfigurations.getBoolean("enable_feature_my_511", false)) {
            addHeaderViewToMenu();
        }

        addFooterViewToMenu();
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                mDrawerLayout.closeDrawer(mDrawerList);

                // Header views shift the positions of the menu items
                position = position - mDrawerList.getHeaderViewsCount();
                if (position < 0) {
                    position = 0;
                }

                if (position < menuItems.size()) {
                    MenuItem menuItem = menuItems.get(position);
                    if (menuItem != null && menuItem.getAction() != null) {

                        String menuItemActionName = menuItem.getAction();
                        // Actions are matched case-insensitively, so "Trigger Feedback" and
                        // "trigger feedback" both open FeedbackActivity; items with no action or
                        // an unknown one do nothing beyond closing the drawer.
                        if (menuItemActionName.equalsIgnoreCase("trigger login")) {
                        } else if (menuItemActionName.equalsIgnoreCase("trigger phone call")) {
                            Utilities.makeACall(MainActivity.this, menuItem.getValue());
                        } else if (menuItemActionName.equalsIgnoreCase("trigger internal web")) {

                            // In the default language the configured title is used as is;
                            // otherwise it is swapped for the localized string whose resource id
                            // stringMapping holds for that title, falling back to the raw title
                            // when it has no entry.
                            String menuTitle = Utilities.isCurrentLanguageDefault()
                                    ? menuItem.getTitle()
                                    : menuItem.getTitle() != null && stringMapping.containsKey(menuItem.getTitle()) ? getString(stringMapping.get(menuItem.getTitle())) : menuItem.getTitle();

                            internalWebAction(menuItem.getValue(), menuTitle);
                        } else if (menuItemActionName.equalsIgnoreCase("trigger external web")) {
                            externalWebAction(menuItem.getValue());
                        } else if (menuItemActionName.equalsIgnoreCase("trigger feedback")) {
                            Intent intent = new Intent(getApplicationContext(), FeedbackActivity.class);
                            startActivity(intent);
                        } else if (menuItemActionName.equalsIgnoreCase("trigger drive mode")) {
                            // Drive mode is gated again here; an unset "enable_feature_drive_mode"
                            // counts as enabled.
                            if (TAConfigurations.getBoolean("enable_feature_drive_mode",true)) {
                                driveModeShowUpAnimation();
                            }
                        } else if (menuItemActionName.equalsIgnoreCase("trigger app tips")) {
                            // Reopening the tips also resets "drive_mode_tips_status" to 0.
                            showTooltips();
                            TAConfigurations.setInt("drive_mode_tips_status",0);
                        } else if (menuItemActionName.equalsIgnoreCase("trigger setting page")) {
                            Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                            startActivity(intent);
                        } else if (menuItemActionName.equalsIgnoreCase("trigger alert page")) {
                            // Opening the alert page clears the new-alert flag, records that the
                            // user has opened it, refreshes the rows and hides the badge, so the
                            // dot does not come back on the next setupMenu.
                            showMenuAlerts();
                            TAConfigurations.setBoolean("new_menu_alert_on", false);
                            TAConfigurations.setBoolean("user_clicked_menu_alert", true);
                            if (menuListAdapter != null) {
                                menuListAdapter.notifyDataSetChanged();
                            }

                            if (ivMenuAlertOn != null) {
                                ivMenuAlertOn.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });

        gRunnable = new Runnable() {
            @Override
            public void run() {
                showMenuItemAnimation();
            }
        };
    }

    /**
     * Hides only the children the ListView currently holds; rows scrolled out of view are not
     * touched.
     */
    private void hideAllMenuItem() {
        if (mDrawerList != null) {
            for (int i = 0; i < mDrawerList.getChildCount(); i++) {
                mDrawerList.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    private void showMenuAnimation() {
        currentAnimationMenuItemIndex = 0;
        showMenuItemAnimation();
    }

    // Animates the drawer items in one after another
    private void showMenuItemAnimation() {
        // Each step starts the enter-from-right animation on one child, shows it, and posts
        // gRunnable again after 30 ms while children remain. Example: with 6 children, the last
        // one starts about 150 ms after the tap.
        if (mDrawerList != null) {
            if (currentAnimationMenuItemIndex < mDrawerList.getChildCount()) {
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.enter_from_right);
                mDrawerList.getChildAt(currentAnimationMenuItemIndex).startAnimation(anim);
                mDrawerList.getChildAt(currentAnimationMenuItemIndex).setVisibility(View.VISIBLE);
                currentAnimationMenuItemIndex++;

                if (currentAnimationMenuItemIndex < mDrawerList.getChildCount()) {
                    gHandler.postDelayed(gRunnable, 30);
                }
            }
        }
    }

    /**
     * Finds and styles the tips overlay; the visibility choices for the bottom padding and the
     * drive-mode tip run before the theme check, so they apply even when the method returns early.
     */
    private void setupTooltips() {
        rlTips = findViewById(R.id.rl_tips);
        ivRecentAlertTips = findViewById(R.id.iv_recent_alert_tips);
        ivDriveModeTips = findViewById(R.id.iv_drive_mode_tips);
        ivFavTips = findViewById(R.id.iv_fav_tips);
        tvDriveModeTips = findViewById(R.id.tv_drive_mode_tips);
        tvRecentAlertTips = findViewById(R.id.tv_recent_alert_tips);
        tvFavTips = findViewById(R.id.tv_fav_tips);
        tvTipsOK = findViewById(R.id.tv_tips_ok);

        tvRoadConditionTips = findViewById(R.id.tv_road_condition_tips);
        ivRoadConditionTips = findViewById(R.id.iv_road_condition_tips);
        llDriveModeTips = findViewById(R.id.ll_drive_mode_tips);

        llBottomTips = findViewById(R.id.ll_bottom_tips);

        // The bottom tips get 50 dp of bottom padding only when the ads feature is on and the
        // screen is in portrait; in every other case the padding is set back to 0.
        if(TAConfigurations.getBoolean("enable_feature_ads",false) && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ){
            llBottomTips.setPadding(0, 0, 0, Convert.dpToPx(50));
        } else {
            llBottomTips.setPadding(0, 0, 0, 0);
        }

        if (TAConfigurations.getBoolean("enable_feature_drive_mode",true)) {
            llDriveModeTips.setVisibility(View.VISIBLE);
        } else {
            llDriveModeTips.setVisibility(View.GONE);
        }

        // Without a theme the rest is skipped, including the OK button's click listener, so the
        // overlay then has no way to close through that button.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }
        ConfigTheme ct = MyApplication.getInstance().configTheme;
        String foreColor = ct.getColor().getForegroundColor();
        String backColor = ct.getColor().getPrimaryBackgroundColor();
        String fontf = ct.getFont().getPrimaryFontFamily();
        int bodyTextSize = ct.getFont().getBodyFontSize();
        int titleFontSize = ct.getFont().getTitleFontSize();
        int footnoteFontSize = ct.getFont().getFootnoteFontSize();

        GradientDrawable shape = new GradientDrawable();
        // Int addition on a fully opaque color wraps, giving alpha 0x7E. For example, #000000
        // parses to 0xFF000000, and adding 0x7F000000 gives 0x7E000000, about half transparent.
        // One drawable is then used as the background of all three tip icons.
        shape.setColor(Color.parseColor(backColor) + 0x7F000000);
        shape.setStroke(2, getResources().getColor(R.color.tips_color));
        shape.setShape(GradientDrawable.OVAL);
        ivRecentAlertTips.setBackground(shape);
        ivDriveModeTips.setBackground(shape);
        ivFavTips.setBackground(shape);

        // Each tip label loads its typeface from the assets folder at "fonts/<primary family>.ttf"
        // and takes the theme's body size in dp.
        tvDriveModeTips.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontf + ".ttf"), Typeface.BOLD);
        tvDriveModeTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextSize);
        tvRecentAlertTips.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontf + ".ttf"), Typeface.BOLD);
        tvRecentAlertTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextSize);
        tvFavTips.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontf + ".ttf"), Typeface.BOLD);
        tvFavTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextSize);

        //RecentAlert
        if (TAConfigurations.getBoolean("enable_recent_alert", true)) {
            ivRecentAlertTips.setVisibility(View.VISIBLE);
            tvRecentAlertTips.setVisibility(View.VISIBLE);
        } else {
            // Recent-alert tips are made INVISIBLE and keep their space, while road-condition tips
            // below use GONE and free theirs.
            ivRecentAlertTips.setVisibility(View.INVISIBLE);
            tvRecentAlertTips.setVisibility(View.INVISIBLE);
        }

        //Road condition
        if (TAConfigurations.getBoolean("enable_feature_road_conditions", false)) {
            ivRoadConditionTips.setVisibility(View.VISIBLE);
            tvRoadConditionTips.setVisibility(View.VISIBLE);
        } else {
            ivRoadConditionTips.setVisibility(View.GONE);
            tvRoadConditionTips.setVisibility(View.GONE);
        }

        tvRoadConditionTips.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontf + ".ttf"), Typeface.BOLD);
        tvRoadConditionTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextSize);

        GradientDrawable okShape = new GradientDrawable();
        okShape.setColor(getResources().getColor(R.color.tips_color));
        okShape.setCornerRadius(Convert.dpToPx(6));
        tvTipsOK.setBackground(okShape);
        tvTipsOK.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontf + ".ttf"), Typeface.BOLD);
        tvTipsOK.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyTextSize);
        // Tapping OK records "tips_shown", hides the overlay and re-enables accessibility that
        // showTooltips turned off.
        tvTipsOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TAConfigurations.setBoolean("tips_shown", true);
                rlTips.setVisibility(View.GONE);
                enableAccessibilityForPopUpOrSlideUp();
            }
        });
    }

    /**
     * Shows the tips overlay and turns off accessibility for the views behind it; the OK handler
     * in setupTooltips undoes both.
     */
    private void showTooltips(){
        rlTips.setVisibility(View.VISIBLE);
        disableAccessibilityForPopUpOrSlideUp();
    }

    /**
     * Shows the alert panel and picks between the list and the empty message; closeMenuAlerts
     * reverses the visibility and the accessibility change.
     */
    private void showMenuAlerts(){
        llMenuAlerts.setVisibility(View.VISIBLE);
        disableAccessibilityForPopUpOrSlideUp();
        if (menuAlertResponse != null) {
            if (menuAlertResponse.size() > 0) {
                lvMenuAlerts.setVisibility(View.VISIBLE);
                tvEmptyAlerts.setVisibility(View.GONE);
            } else {
                lvMenuAlerts.setVisibility(View.GONE);
                tvEmptyAlerts.setVisibility(View.VISIBLE);
            }
        }
    }

    private void closeMenuAlerts(){
        llMenuAlerts.setVisibility(View.GONE);
        enableAccessibilityForPopUpOrSlideUp();
    }

    /**
     * A null value does nothing. The value is first passed through reconstructWebUrl; a result
     * that starts with "$<" and contains ">" is treated as a template and expanded by
     * parsingAndConstructUrl.
     */
    private void externalWebAction(String menuItemValue) {
        if (menuItemValue != null) {
            menuItemValue = Utilities.reconstructWebUrl(menuItemValue);

            String url = menuItemValue;

            if (menuItemValue.startsWith("$<") && menuItemValue.contains(">")) {
                url = Utilities.parsingAndConstructUrl(menuItemValue);
            }

            // Only external links have the 511 web language applied before the URL is handed to
            // Utilities.GotoTheUrl.
            Utilities.GotoTheUrl(this, Utilities.getUrlWithLanguageFor511Web(url));
        }
    }

    /**
     * Uses the same URL rebuilding and template expansion as externalWebAction but skips the
     * language step, and opens the page in WebViewActivity.
     */
    private void internalWebAction(String menuItemValue, String title) {
        if (menuItemValue != null) {
            String url = Utilities.reconstructWebUrl(menuItemValue);

            if (url.startsWith("$<") && url.contains(">")) {
                url = Utilities.parsingAndConstructUrl(url);
            }

            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
            // WebViewActivity receives the page heading under "title" and the address under "url".
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Acts as a toggle. An empty token opens LoginActivity; any other token logs the user out.
     */
    private void loginAction() {
        if(MyApplication.getInstance().getToken().isEmpty()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // Logging out clears the token and replaces the cached favourite cameras and remote
            // routes with empty lists, then refreshes the menu rows.
            MyApplication.getInstance().setToken("");
            CurrentFavouriteLists.getInstance().setMy511Cameras(new ArrayList<My511Camera>());
            CurrentFavouriteLists.getInstance().setRemote511Routes(new ArrayList<>());

            if (menuListAdapter != null) {
                menuListAdapter.notifyDataSetChanged();
            }

            // The login and logout rows are swapped only when both exist; account management is
            // hidden only when the my 511 feature is on.
            if(llLogout != null && llLogin != null){
                llLogout.setVisibility(View.GONE);
                llLogin.setVisibility(View.VISIBLE);
            }
            if(llAccountManagement!=null && TAConfigurations.getBoolean("enable_feature_my_511",false)){
                llAccountManagement.setVisibility(View.GONE);
            }

            showToastMessage(getString(R.string.successfully_logout));
        }

    }

    /**
     * Finds the drive-mode tips views, then sets each switch from its stored setting.
     */
    private void setupTipsAutoHandlers() {
        llDriveMode = findViewById(R.id.ll_drive_mode);
        rlDriveModeTips = findViewById(R.id.rl_drive_mode_tips);
        llTipsAutoDrive = findViewById(R.id.ll_tips_auto_drive);
        llTipsAutoAlert = findViewById(R.id.ll_tips_auto_alert);
        llTipsAutoDim = findViewById(R.id.ll_tips_auto_dim);
        rlTipsAutoControl = findViewById(R.id.rl_tips_auto_control);
        llHintTextControl = findViewById(R.id.ll_tips_hint_text_control);

        tvTipsAutoDrive = findViewById(R.id.tv_tips_auto_drive);
        tvTipsAutoAlert = findViewById(R.id.tv_tips_auto_alert);
        tvTipsAutoDim = findViewById(R.id.tv_tips_auto_dim);

        tbTipsAutoDrive = findViewById(R.id.tb_tips_auto_drive);
        tbTipsAutoAlert = findViewById(R.id.tb_tips_auto_alert);
        tbTipsAutoDim = findViewById(R.id.tb_tips_auto_dim);

        tvTipsAutoDriveHint = findViewById(R.id.tv_tips_auto_drive_hint);
        tvTipsAutoAlertHint = findViewById(R.id.tv_tips_auto_alert_hint);
        tvTipsAutoDimHint = findViewById(R.id.tv_tips_auto_dim_hint);
        tvTipsConfirm = findViewById(R.id.tv_tips_confirm);

        // When a setting has never been saved, auto drive and auto alert start on and auto dim
        // starts off.
        tbTipsAutoDrive.setChecked(TAConfigurations.getBoolean("enable_auto_drive_mode", true));
        tbTipsAutoAlert.setChecked(TAConfigurations.getBoolean("enable_auto_alert_mode", true));
        tbTipsAutoDim.setChecked(TAConfigurations.getBoolean("enable_auto_dim_mode", false));
    }
    //</editor-fold>

}
