/*
 * Holds the activity's menu items, menu alerts, current trip instructions and address search
 * results, and renders each list through its own SimpleAdapter subclass. The adapters ignore the
 * data list given to SimpleAdapter for content: each getView reads the outer field by position
 * when the row is bound, so the field must be filled before its list is shown or refreshed. Every
 * row is styled from MyApplication's configTheme, with colors parsed by Color.parseColor and fonts
 * loaded from assets at fonts/<family>.ttf. Three adapters also take their row count from the
 * outer field; MenuListAdapter keeps SimpleAdapter's count, so its data list and menuItems must be
 * the same length.
 */
package com.zenneren.mobile.ta.android;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.zenneren.mobile.ta.android.json.Address;
import com.zenneren.mobile.ta.android.json.MenuAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.json.config.MenuItem;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Indexed by MenuListAdapter position; the list object never changes, only its contents.
     */
    private final ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * Its size drives both the badge on the "alerts" menu row and the row count of
     * MenuAlertAdapter.
     */
    private ArrayList<MenuAlert> menuAlertResponse = new ArrayList<>();
    /**
     * Null means no trip is loaded, which DetailsOfTripListAdapter reports as zero rows.
     */
    private ArrayList<String> currentLegsInstructions = null;
    /**
     * Starts unset; AutoCompleteListAdapter reads its size directly, so it must be assigned before
     * that adapter is asked for rows.
     */
    private ArrayList<Address> autoCompleteResultList;

    /**
     * Renders one menu row per entry in menuItems, adding an alert-count badge for the alerts
     * entry.
     */
    class MenuListAdapter extends SimpleAdapter {
        private final LayoutInflater l_Inflater;

        public MenuListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            l_Inflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItem objMenu = menuItems.get(position);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String strForegroundColor = configTheme.getColor().getForegroundColor();
            String strPrimaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int iBodyFontSize = configTheme.getFont().getBodyFontSize();
            String strSecondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();

            // A recycled row is reused as is; a new one is inflated without a parent, so its
            // layout params come from the inflated root alone.
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_menu, null);
            }

            TextView tvName = (TextView) convertView.findViewById(R.id.tv_menu_name);
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_menu);
            TextView tvDivider = (TextView) convertView.findViewById(R.id.tv_divider);
            RelativeLayout rlNumberOfMenuAlerts = (RelativeLayout) convertView.findViewById(R.id.rl_number_of_new_alerts);
            TextView tvNumberOfAlerts = (TextView) convertView.findViewById(R.id.tv_number_of_alerts);

            // The login trigger entry is left without title or icon
            if (!objMenu.getAction().equalsIgnoreCase("trigger login")) {
                // In a non-default language the title is used as a key into stringMapping to get a
                // string resource id; a null title or one without a mapping is shown unchanged.
                if (Utilities.isCurrentLanguageDefault()) {
                    tvName.setText(objMenu.getTitle());
                } else {
                    if (objMenu.getTitle() != null && stringMapping.containsKey(objMenu.getTitle())) {
                        tvName.setText(stringMapping.get(objMenu.getTitle()).intValue());
                    } else {
                        tvName.setText(objMenu.getTitle());
                    }
                }
                // The title is matched case-insensitively, so "Alerts" also gets the badge; every
                // other row has the badge hidden.
                if("alerts".equalsIgnoreCase(objMenu.getTitle())) {
                    // With a null or empty alert list the badge visibility is not set here either
                    // way.
                    if (menuAlertResponse != null && menuAlertResponse.size() > 0) {
                        // The badge needs the "new_menu_alert_on" setting, which counts as false
                        // when absent; for example three alerts with the setting on shows "3".
                        if (TAConfigurations.getBoolean("new_menu_alert_on", false)) {
                            rlNumberOfMenuAlerts.setVisibility(View.VISIBLE);
                            tvNumberOfAlerts.setText("" + menuAlertResponse.size());
                        } else {
                            rlNumberOfMenuAlerts.setVisibility(View.GONE);
                        }
                    }
                } else
                    rlNumberOfMenuAlerts.setVisibility(View.GONE);
                // Color.parseColor throws IllegalArgumentException if the theme color string is
                // malformed.
                tvName.setTextColor(Color.parseColor(strForegroundColor));
                // A family of "Roboto" loads fonts/Roboto.ttf; the typeface is created again on
                // every bind.
                tvName.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/" + strPrimaryFontFamily + ".ttf"));
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iBodyFontSize);

                String icon = objMenu.getIcon();
                // Lowercasing with Locale.ROOT keeps the assetsMapping lookup independent of the
                // device locale; icons with no mapping fall back to ic_info.
                if(icon != null && assetsMapping.containsKey(icon.toLowerCase(Locale.ROOT))) {
                    ivIcon.setImageResource(assetsMapping.get(icon.toLowerCase(Locale.ROOT)).intValue());
                } else {
                    ivIcon.setImageResource(R.drawable.ic_info);
                }
                ivIcon.setColorFilter(Color.parseColor(strForegroundColor));

                tvDivider.setBackgroundColor(Color.parseColor(strSecondaryBackgroundColor));

                // Forced visible so a row shows its title, icon and divider whatever state the
                // view came in with.
                tvName.setVisibility(View.VISIBLE);
                ivIcon.setVisibility(View.VISIBLE);
                tvDivider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Shows each alert as a title above a WebView holding its HTML body.
     */
    class MenuAlertAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        public MenuAlertAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Reads the field directly, so menuAlertResponse must be non-null whenever this
            // adapter is attached.
            return menuAlertResponse.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_menu_alert, null);
            }

            MenuAlert objMenuAlert = menuAlertResponse.get(position);

            TextView tvMenuAlertTile = (TextView) convertView.findViewById(R.id.tv_menu_alert_title);
            WebView wvMenuAlertContent = (WebView) convertView.findViewById(R.id.wv_menu_alert_content);

            // Settings are applied on every bind, so recycled WebViews keep the same behaviour:
            // JavaScript runs, built-in zoom controls are on but zooming itself is disabled, and
            // content is fitted in overview mode.
            wvMenuAlertContent.getSettings().setJavaScriptEnabled(true);
            wvMenuAlertContent.getSettings().setBuiltInZoomControls(true);
            wvMenuAlertContent.getSettings().setSupportZoom(false);
            wvMenuAlertContent.getSettings().setLoadWithOverviewMode(true);
            wvMenuAlertContent.getSettings().setUseWideViewPort(false);

            tvMenuAlertTile.setText(objMenuAlert.getTitle());

            // Loads the alert's HTML as a UTF-8 text/html document, replacing whatever a recycled
            // WebView showed.
            wvMenuAlertContent.loadData(objMenuAlert.getHtmlContent(), "text/html", "UTF-8");

            return convertView;
        }
    }

    /**
     * Draws the current trip's instructions as a vertical timeline with origin, middle and
     * destination markers.
     */
    class DetailsOfTripListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        public DetailsOfTripListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return currentLegsInstructions != null ? currentLegsInstructions.size(): 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_trip_detail, null);
            }

            // Returns the bare row if the instructions were cleared after the count was taken,
            // instead of indexing a null list.
            if(currentLegsInstructions == null) {
                return convertView;
            }

            String strInstruction = currentLegsInstructions.get(position);


            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String strForegroundColor = configTheme.getColor().getForegroundColor();
            String strPrimaryColor = configTheme.getColor().getPrimaryColor();
            String strPrimaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int iBodyFontSize = configTheme.getFont().getBodyFontSize();

            TextView tvInstruction = (TextView) convertView.findViewById(R.id.tv_trip_detail_instruction);
            ImageView ivTripDetail = (ImageView) convertView.findViewById(R.id.iv_trip_detail);
            ImageView ivTripDetailLine = (ImageView) convertView.findViewById(R.id.iv_trip_detail_line);

            // For four instructions, row 0 gets the origin marker, rows 1 and 2 the tinted middle
            // marker with the connecting line, and row 3 the destination marker; with one
            // instruction only the origin branch runs.
            if(position == 0) {
                ivTripDetail.setImageResource(R.drawable.ic_route_origin_detail);
                // The origin and destination markers clear the tint a recycled middle row may have
                // left on the view.
                ivTripDetail.setColorFilter(null);
                ivTripDetailLine.setVisibility(View.GONE);
            } else if(position < currentLegsInstructions.size() - 1){
                ivTripDetail.setImageResource(R.drawable.ic_route_detail);
                ivTripDetail.setColorFilter(getResources().getColor(R.color.trip_detail_middle_tint_color));
                ivTripDetailLine.setVisibility(View.VISIBLE);
            } else {
                ivTripDetail.setImageResource(R.drawable.ic_route_destination_detail);
                ivTripDetail.setColorFilter(null);
                ivTripDetailLine.setVisibility(View.GONE);
            }

            tvInstruction.setText(strInstruction);
            tvInstruction.setTextColor(Color.parseColor(strForegroundColor));
            tvInstruction.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + strPrimaryFontFamily + ".ttf"));
            tvInstruction.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iBodyFontSize);
            // The line is tinted with the theme's primary color but is only visible on middle
            // rows.
            ivTripDetailLine.setColorFilter(Color.parseColor(strPrimaryColor));

            return convertView;
        }
    }

    /**
     * Lists address search results, one row per Address in autoCompleteResultList.
     */
    class AutoCompleteListAdapter extends SimpleAdapter {
        Context mContext;
        private final LayoutInflater l_Inflater;

        public AutoCompleteListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return autoCompleteResultList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only the address text is taken from each result; the rest of the row comes from the
            // theme.
            Address address = autoCompleteResultList.get(position);

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;

            String strForegroundColor = configTheme.getColor().getForegroundColor();
            String strPrimaryColor = configTheme.getColor().getPrimaryColor();
            String strPrimaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
            String strPrimaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
            int iBodyFontSize = configTheme.getFont().getBodyFontSize();
            configTheme.getColor().getSecondaryBackgroundColor();

            if (convertView == null) {
                convertView = l_Inflater.inflate(R.layout.item_search_list, null);
            }

            LinearLayout llSearchListBackground = (LinearLayout) convertView.findViewById(R.id.ll_search_list);
            TextView tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
            ImageView ivType = (ImageView) convertView.findViewById(R.id.iv_type);

            // The background is set on every bind so results match the theme's primary background.
            llSearchListBackground.setBackgroundColor(Color.parseColor(strPrimaryBackgroundColor));

            tvAddress.setText(address.getAddress());
            tvAddress.setTextColor(Color.parseColor(strForegroundColor));
            tvAddress.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + strPrimaryFontFamily + ".ttf"));
            tvAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, iBodyFontSize);
            // Every result gets the same destination icon, tinted with the primary color, whatever
            // kind of address it is.
            ivType.setImageResource(R.drawable.ic_destination_large);
            ivType.setColorFilter(Color.parseColor(strPrimaryColor));
            return convertView;
        }
    }
}
