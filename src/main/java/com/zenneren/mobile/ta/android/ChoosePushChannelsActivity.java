/*
 * Lets the user pick which push-notification channels to receive, grouped into expandable
 * sections, and sends the choice to the server. onCreate binds and themes the views, builds
 * channel and section data from stored configuration, and attaches a section list whose rows each
 * hold a nested channel list. If no channel catalogue is stored yet, one is downloaded and the
 * list is refreshed. Both adapters read the shared section field directly, so refilling it and
 * calling notifyDataSetChanged updates the screen. Save either posts a pipe-joined channel string
 * and finishes at once, or posts per-section lists and finishes only after the server echoes the
 * same selection.
 */
package com.zenneren.mobile.ta.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.PushChannel;
import com.zenneren.mobile.ta.android.json.PushChannelSectionInfo;
import com.zenneren.mobile.ta.android.json.PushType;
import com.zenneren.mobile.ta.android.json.SubscribeChannel;
import com.zenneren.mobile.ta.android.json.SubscribeChannelRequest;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Screen lifecycle hooks forward to analytics and ad setup, and the Save button drives one of two
 * subscription flows chosen by a configuration flag.
 */
public class ChoosePushChannelsActivity extends BaseActivity {

    private LinearLayout llChoosePushChannels, llChoosePushChannelsHeader, llChoosePushChannelsContent;
    private TextView tvChoosePushChannelsTitle, tvChoosePushChannelsHint, tvSave;
    /**
     * Sections parsed from "push_channels_info" in configuration; each section collects the
     * channels whose type matches its id. The section adapter reads this field on every getCount
     * and getView, so reassigning it changes what the list shows.
     */
    private ArrayList<PushChannelSectionInfo> pushChannelSectionInfos = new ArrayList<>();
    /**
     * Every channel from the stored catalogue, with enabled flags restored from saved toggles and
     * sorted by order before being distributed into sections.
     */
    private ArrayList<PushChannel> pushChannels = new ArrayList<>();
    /**
     * One entry per section holding the section id and its channel count, used to fill "${id}"
     * placeholders in the description text.
     */
    private ArrayList<PushType> pushTypes = new ArrayList<>();
    /**
     * Built freshly on each V7 save, one entry per section; isResponseMatchLocal compares the
     * server's echo against this list, so it must not change between the request and its response.
     */
    private ArrayList<SubscribeChannel> subscribeChannels = new ArrayList<>();
    FragmentActivity activity;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's locale before the activity resources are created,
        // so strings and layouts resolve in that locale.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this screen as the current activity before ad setup and session tracking run.
        TAContext.setCurrentActivity(this);

        AdManager.setupAd(this);

        ClickStreamV2.onResumeSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        ClickStreamV2.onPauseSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ClickStreamV2.onStartSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ClickStreamV2.onEndSession(this);
    }

    @Override
    protected void onFeatureChanged() {
    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void setupWidgets() {

        // Returns without styling anything when the theme is missing and cannot be rebuilt,
        // leaving the layout's default look.
        if (null == MyApplication.getInstance().configTheme) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String toggleOnColor = configTheme.getColor().getTertiaryColor();
        String primaryColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String secondaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();
        int titleFontSize = configTheme.getFont().getTitleFontSize();
        int footnoteFontSize = configTheme.getFont().getFootnoteFontSize();

        // Each Color.parseColor call below throws IllegalArgumentException on a malformed colour
        // string, and nothing here catches it.
        llChoosePushChannels.setBackgroundColor(Color.parseColor(secondaryBackgroundColor));

        // The alpha is changed by integer addition rather than by replacing the top byte. For an
        // opaque #336699, 0xFF336699 plus 0x7F000000 wraps to 0x7E336699, giving a
        // semi-transparent tint.
        llChoosePushChannelsHeader.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor) + 0x7F000000));

        // Outlined box for the content area: a transparent fill with a 2dp stroke in the same
        // semi-transparent colour as the header and 6dp rounded corners.
        GradientDrawable childGradientDrawable = new GradientDrawable();
        childGradientDrawable.setColor(Color.TRANSPARENT);

        int childWidth = 2;
        // Stroke width and radius are given in dp and converted to pixels, so the outline looks
        // the same on every screen density.
        childWidth = (int) Convert.dpToPx(childWidth);
        childGradientDrawable.setStroke(childWidth, Color.parseColor(primaryColor) + 0x7F000000);
        int childCornerRadius = 6;
        childCornerRadius = (int) Convert.dpToPx(childCornerRadius);
        childGradientDrawable.setCornerRadius(childCornerRadius);

        llChoosePushChannelsContent.setBackground(childGradientDrawable);

        // Title
        tvChoosePushChannelsTitle.setTextColor(Color.parseColor(toggleOnColor));
        // Fonts are loaded from assets as "fonts/<family>.ttf"; a family with no matching asset
        // makes createFromAsset fail.
        tvChoosePushChannelsTitle.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvChoosePushChannelsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

        // Hint
        tvChoosePushChannelsHint.setTextColor(Color.parseColor(foregroundColor));
        tvChoosePushChannelsHint.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/" + primaryFontFamily + ".ttf"));
        tvChoosePushChannelsHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        //Save
        tvSave.setTextColor(Color.parseColor(foregroundColor));
        tvSave.setTypeface(Typeface.createFromAsset(getAssets(),  "fonts/" + primaryFontFamily + ".ttf"));
        tvSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        // The Save button gets its own outline: a 2dp stroke in the foreground colour with 6dp
        // corners over a transparent fill.
        GradientDrawable saveGradientDrawable = new GradientDrawable();
        saveGradientDrawable.setColor(Color.TRANSPARENT);

        int strokeWidth = 2;
        strokeWidth = (int) Convert.dpToPx(strokeWidth);
        saveGradientDrawable.setStroke(strokeWidth, Color.parseColor(foregroundColor));
        int cornerRadius = 6;
        cornerRadius = (int) Convert.dpToPx(cornerRadius);
        saveGradientDrawable.setCornerRadius(cornerRadius);

        tvSave.setBackground(saveGradientDrawable);
    }

    @Override
    protected void onThemeChanged() {
        // Re-applies every colour and font when the theme changes, because the styling is only set
        // here and not in the layout.
        setupWidgets();
    }


    /**
     * Adds one to the count of an existing entry whose type equals the given string, or appends a
     * new entry with count 1. A null type is ignored. For example, calling it with "a", "a", "b"
     * leaves a=2 and b=1.
     */
    private void checkAndAddPushType(String pushType) {
        if (pushType != null) {
            boolean bHasType = false;
            if (pushTypes.size() > 0) {
                // The loop does not stop at the first match, so duplicate entries with the same
                // type are each incremented.
                for (PushType pushTypeObj : pushTypes) {
                    if (pushTypeObj != null && pushTypeObj.getType() != null && pushTypeObj.getType().equals(pushType)) {
                        bHasType = true;
                        int count = pushTypeObj.getCount();
                        pushTypeObj.setCount(++count);
                    }
                }
            }
            if (!bHasType) {
                PushType pushTypeObj = new PushType();
                pushTypeObj.setType(pushType);
                pushTypeObj.setCount(1);
                pushTypes.add(pushTypeObj);
            }
        }
    }

    /**
     * Rebuilds channels, sections and type counts from configuration, then sets the hint text. It
     * runs from onCreate and again after a download or a stored catalogue is found, so every step
     * replaces state rather than appending to stale lists.
     */
    private void initChannelsData() {
        String regionSelectionData = TAConfigurations.getString("region_selection_feature_data", "");
        // Left null unless legacy region retrieval is on. In that case it holds the pipe-split
        // region names, for example "North|South" becomes ["North", "South"].
        ArrayList<String> arrayListRegionSelections = null;
        boolean bRetrieveLegacyPushRegions = TAConfigurations.getBoolean("retrieve_legacy_push_regions", false);
        if (bRetrieveLegacyPushRegions) {
            String regionSelections = TAConfigurations.getString("RegionSelections", "");
            arrayListRegionSelections = new ArrayList<>(Arrays.asList(regionSelections.split("\\|")));
        }
        String descriptionTxt = null;
        // Nothing is parsed and the hint is left untouched when there is no region-selection
        // feature data.
        if (regionSelectionData != null && !regionSelectionData.isEmpty()) {
            try {
                // serializeNulls only affects serialisation; the gson instance here is used only
                // to parse.
                Gson gson = new GsonBuilder().serializeNulls().create();
                JSONObject jsonObject = new JSONObject(regionSelectionData);
                descriptionTxt = jsonObject.optString("channel_subscription_description", "");
                // Stores the push-detail URL template for use outside this screen, falling back to
                // the built-in template when the feature data has none.
                String pushDetailUrl = jsonObject.optString("push_detail_url", "/push_detail/v1/get?api_key=$<api_key>&markerid={marker_id}&layerid={layer_id}");
                TAConfigurations.setString("push_detail_url", pushDetailUrl);
                String pushChannels = TAConfigurations.getString("push_channels_info", "");
                if (!pushChannels.isEmpty()) {
                    Type type = new TypeToken<ArrayList<PushChannel>>() {}.getType();
                    // Replaces the channel list with the freshly parsed catalogue, so a second
                    // call does not duplicate channels.
                    this.pushChannels = gson.fromJson(pushChannels, type);

                    if (this.pushChannels != null && this.pushChannels.size() > 0) {
                        for (PushChannel pushChannel : this.pushChannels) {
                            String channelKey = pushChannel.getId();
                            // With legacy regions, the saved toggle wins. If none is saved, a
                            // channel whose id matches a legacy region name defaults to enabled;
                            // otherwise it defaults to the channel's own default value.
                            if (arrayListRegionSelections != null && arrayListRegionSelections.size() > 0) {
                                for (String regionSelectionStr : arrayListRegionSelections) {
                                    // legacy region names match the channel id without its 4-character prefix
                                    if (channelKey != null && regionSelectionStr.equalsIgnoreCase(channelKey.substring(4))) {
                                        // A matching region defaults to true and breaks out, so
                                        // the later assignment for non-matching names cannot
                                        // overwrite it.
                                        pushChannel.setEnabled(TAConfigurations.getBoolean(channelKey + suffixChannelKey, true));
                                        break;
                                    }
                                    // Runs for each non-matching region name; when no name
                                    // matches, the channel ends with its saved toggle or its
                                    // default value.
                                    pushChannel.setEnabled(TAConfigurations.getBoolean(channelKey + suffixChannelKey, pushChannel.isDefaultValue()));
                                }
                            } else if (channelKey != null) {
                                // Without legacy regions, a saved "<id>_toggle" value is used,
                                // falling back to the channel's default.
                                pushChannel.setEnabled(TAConfigurations.getBoolean(channelKey + suffixChannelKey, pushChannel.isDefaultValue()));
                            }
                        }
                    }

                    // Sorts ascending by order, so a channel with order 1 precedes one with order
                    // 3 and channels appear in that order inside each section.
                    Collections.sort(this.pushChannels, new Comparator<PushChannel>() {
                        @Override
                        public int compare(PushChannel o1, PushChannel o2) {
                            return (o1.getOrder()- o2.getOrder());
                        }
                    });
                }

                String pushChannelsSectionInfo = jsonObject.optString("push_channels_section_info", "");
                if (!pushChannelsSectionInfo.isEmpty()) {
                    Type type = new TypeToken<ArrayList<PushChannelSectionInfo>>() {}.getType();
                    // Freshly parsed section objects start with whatever channel lists the JSON
                    // gave them, and the loop below fills those lists.
                    pushChannelSectionInfos = gson.fromJson(pushChannelsSectionInfo, type);
                }

                if (pushChannelSectionInfos != null && pushChannelSectionInfos.size() > 0) {
                    if (this.pushChannels != null && this.pushChannels.size() > 0) {
                        // Clears the counts so each rebuild starts from zero before one count per
                        // section is added.
                        pushTypes.clear();
                        for (PushChannelSectionInfo pushChannelSectionInfo : pushChannelSectionInfos) {
                            String type = pushChannelSectionInfo.getId();
                            if (type != null && !type.isEmpty()) {
                                for (PushChannel pushChannel : this.pushChannels) {
                                    // Matches the section id against the channel type ignoring
                                    // case, so section "Incident" collects channels typed
                                    // "incident".
                                    if (type.equalsIgnoreCase(pushChannel.getType())) {
                                        pushChannelSectionInfo.getPushChannels().add(pushChannel);
                                    }
                                }
                            }

                            // A count is added even for a section with a null or empty id, in
                            // which case its count is the size of the channel list the JSON gave
                            // it.
                            PushType pushTypeObj = new PushType();
                            pushTypeObj.setType(type);
                            pushTypeObj.setCount(pushChannelSectionInfo.getPushChannels().size());
                            pushTypes.add(pushTypeObj);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (descriptionTxt != null && !descriptionTxt.isEmpty()) {
                if (pushTypes.size() > 0) {
                    for (PushType pushType : pushTypes) {
                        if (pushType != null && pushType.getType() != null) {
                            // Replaces every "${type}" with that section's channel count. For
                            // example, "Pick from ${incident} alerts" with 4 incident channels
                            // becomes "Pick from 4 alerts".
                            descriptionTxt = descriptionTxt.replace("${" + pushType.getType() + "}", String.valueOf(pushType.getCount()));
                        }
                    }
                }
                tvChoosePushChannelsHint.setText(descriptionTxt);
            } else {
                // Without a configured description, the hint falls back to a string resource
                // formatted with the total channel count.
                tvChoosePushChannelsHint.setText(getString(R.string.choose_push_channels_hint, this.pushChannels.size()));
            }
        }
    }

    /**
     * Appended to a channel id to form that channel's saved-toggle key, for example id "x1" is
     * stored under "x1_toggle".
     */
    static private String suffixChannelKey = "_toggle";
    private ListView lvChoosePushChannelSections;
    private PushChannelSectionListAdapter choosePushChannelSectionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while the user is choosing channels.
        Utilities.keepScreenOn(this);

        setContentView(R.layout.activity_choose_push_channels);
        // Makes the hardware volume keys control the media stream while this screen is visible.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Holds the activity as a FragmentActivity for use wherever that type is needed.
        activity = this;
        llChoosePushChannels = (LinearLayout) findViewById(R.id.ll_choose_push_channels);
        llChoosePushChannelsHeader = (LinearLayout) findViewById(R.id.ll_choose_push_channels_header);
        llChoosePushChannelsContent = (LinearLayout) findViewById(R.id.ll_choose_push_channels_content);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvChoosePushChannelsTitle = (TextView) findViewById(R.id.tv_choose_push_channels_title);
        tvChoosePushChannelsHint = (TextView) findViewById(R.id.tv_choose_push_channels_hint);

        // A configuration flag picks the flow. The V7 path finishes only from its server response,
        // while the older path saves, fires the request and leaves right away without waiting for
        // it.
        tvSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean bEnableNewSubscribeChannelApi = TAConfigurations.getBoolean("enable_new_subscribe_channel_api", false);
                if (bEnableNewSubscribeChannelApi) {
                    savePushChannelsV7();
                } else {
                    savePushChannels();
                    afterSavingAction();
                }
            }
        });

        // Styling, data loading and list setup must run in this order: initChannelsData writes to
        // the hint view, and the adapter is built from the sections it has just loaded.
        setupWidgets();

        initChannelsData();

        setupListView();

        LinearLayout.LayoutParams saveButtonLayoutParams = (LinearLayout.LayoutParams) tvSave.getLayoutParams();
        // During first-run onboarding, before any channel choice has been saved, the button is
        // wider and reads as a start button; otherwise it reads Save.
        if (TAConfigurations.getBoolean("onboarding_region_selection", false) &&
            !TAConfigurations.getBoolean("push_channel_chose", false)) {
            saveButtonLayoutParams.width = (int) Convert.dpToPx(180);
            tvSave.setText(getString(R.string.begin_using_the_app));
        } else {
            saveButtonLayoutParams.width = (int) Convert.dpToPx(160);
            tvSave.setText(getString(R.string.save));
        }

        // Runs after the adapter exists so that either a stored or a downloaded catalogue can
        // refresh the list through notifyDataSetChanged.
        checkPushChannelsInfoAndDownload();
    }

    /**
     * Finishes the screen in all cases. During onboarding it first records that the choice was
     * made, stops legacy region retrieval and opens the next screen.
     */
    private void afterSavingAction() {
        if (TAConfigurations.getBoolean("onboarding_region_selection", false) &&
            !TAConfigurations.getBoolean("push_channel_chose", false)) {

            // Copies the server-side selection indicator into its local counterpart, marking the
            // current region selection as handled.
            TAConfigurations.setInt("local_last_push_region_selection_indicator", TAConfigurations.getInt("last_push_region_selection_indicator", 0));

            TAConfigurations.setBoolean("push_channel_chose", true);
            TAConfigurations.setBoolean("retrieve_legacy_push_regions", false);

            Intent intent;
            // Onboarding continues to login only when login onboarding is on, login hasn't been
            // shown and the feature it depends on is enabled; otherwise it goes to ads when
            // needed, else to the main screen.
            if (TAConfigurations.getBoolean("onboarding_login", false) &&
                !TAConfigurations.getBoolean("login_page_shown", false) &&
                TAConfigurations.getBoolean("enable_feature_my_511", false)) {
                intent = new Intent(this, LoginActivity.class);
            } else if (Utilities.needShowAdsActivity()) {
                intent = new Intent(this, AdsActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            startActivity(intent);
        }

        finish();
    }

    /**
     * Uses the stored channel catalogue when there is one; otherwise downloads it from the URL
     * named in the feature data, stores the raw response and rebuilds the data.
     */
    private void checkPushChannelsInfoAndDownload() {
        String pushChannels = TAConfigurations.getString("push_channels_info", "");
        if (pushChannels.isEmpty()) {
            String regionSelectionData = TAConfigurations.getString("region_selection_feature_data", "");
            if (regionSelectionData != null && !regionSelectionData.isEmpty()) {
                String pushChannelsInfoUrl = "";
                try {
                    JSONObject jsonObject = new JSONObject(regionSelectionData);
                    pushChannelsInfoUrl = jsonObject.optString("push_channels_info_url", "");
                    if (!pushChannelsInfoUrl.isEmpty()) {
                        // Guarantees a single leading slash between the app identifier and the
                        // path, so "channels/info" becomes "/channels/info".
                        if (!pushChannelsInfoUrl.startsWith("/")) {
                            pushChannelsInfoUrl = "/" + pushChannelsInfoUrl;
                        }
                        // Request URL: base URL, then app identifier, then path, then "?" and the
                        // API key parameter taken from configuration.
                        String stringUrl =
                            TAConfigurations.getString("base_url", "https://service.example/ext_api/") +
                            TAConfigurations.getString("app_identifier", "") +
                            pushChannelsInfoUrl + "?" +
                            APIResource.KEY_API_KEY + "=" +
                            TAConfigurations.getString(APIResource.KEY_API_KEY, "");
                        // The error listener is null, so a failed download leaves the list empty
                        // and changes nothing stored.
                        ServerDelegate.volleyStringRequest(Request.Method.GET, stringUrl, "", new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Logger.d("subscribeChannels", "pushChannelsInfo response=" + response);
                                // Stores the raw response under "push_channels_info", which
                                // initChannelsData parses next; later openings of the screen skip
                                // the download.
                                TAConfigurations.setString("push_channels_info", response);

                                initChannelsData();
                                // Refreshes the already attached list so it reflects the newly
                                // assigned section field.
                                if (choosePushChannelSectionsAdapter != null) {
                                    choosePushChannelSectionsAdapter.notifyDataSetChanged();
                                }
                            }
                        }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            initChannelsData();

            if (choosePushChannelSectionsAdapter != null) {
                choosePushChannelSectionsAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Shows the section list and hides any top-level channel list in the layout. Channels are
     * shown only inside each section row.
     */
    private void setupListView() {
        lvChoosePushChannelSections = (ListView) findViewById(R.id.lv_choose_push_channel_sections);

        choosePushChannelSectionsAdapter = getPushChannelSectionListAdapter();
        lvChoosePushChannelSections.setAdapter(choosePushChannelSectionsAdapter);
        lvChoosePushChannelSections.setVisibility(View.VISIBLE);

        ListView lvChoosePushChannels = (ListView) findViewById(R.id.lv_choose_push_channels);
        if (lvChoosePushChannels != null) {
            lvChoosePushChannels.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter for the channels of one section. Its rows come from the section's own channel list
     * rather than the SimpleAdapter map data, and switch changes are written straight back to the
     * channel objects that the save methods read.
     */
    class ChannelListAdapter extends SimpleAdapter {
        Context mContext;
        private LayoutInflater l_Inflater;
        private PushChannelSectionInfo mPushChannelSectionInfo;

        public ChannelListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
            String[] from, int[] to, PushChannelSectionInfo pushChannelSectionInfo) {
            super(context, data, resource, from, to);
            mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
            mPushChannelSectionInfo = pushChannelSectionInfo;
        }

        @Override
        public int getCount() {
            // The count comes from the section's channel list, so it tracks that list rather than
            // the map list given to the constructor.
            return mPushChannelSectionInfo.getPushChannels().size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            PushChannel pushChannel = mPushChannelSectionInfo.getPushChannels().get(position);
            if (rowView == null) {
                // A recycled view is reused as is; only new rows are inflated, with no parent so
                // no layout params are taken from the list.
                rowView = l_Inflater.inflate(R.layout.item_push_channel, null);
            }

            TextView tvChannelName = (TextView) rowView.findViewById(R.id.tv_channel_name);
            ImageView ivChannelIcon = (ImageView) rowView.findViewById(R.id.iv_channel_icon);
            SwitchCompat swChannelToggle = (SwitchCompat) rowView.findViewById(R.id.sw_channel_toggle);
            tvChannelName.setText(pushChannel.getTitle());
            // The listener is removed before setChecked, otherwise the listener left over from
            // this view's previous position would fire and write the new state into the wrong
            // channel.
            swChannelToggle.setOnCheckedChangeListener(null);
            swChannelToggle.setChecked(pushChannel.isEnabled());
            // The tag carries the position for the change handler below, because this row view can
            // be recycled for another channel.
            swChannelToggle.setTag(position);
            swChannelToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton v, boolean checked) {
                    int position = (int) v.getTag();
                    // Guards against a tag that is past the end of the section's channel list.
                    if (position < mPushChannelSectionInfo.getPushChannels().size()) {
                        PushChannel pushChannel = mPushChannelSectionInfo.getPushChannels().get(position);
                        // The model follows the switch, whether it was tapped or dragged.
                        pushChannel.setEnabled(checked);
                    }

                }
            });

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            if (null != configTheme) {
                String primaryColor = configTheme.getColor().getPrimaryColor();
                String primaryBackgroundColor = configTheme.getColor().getPushChannelItemTextColor();
                String secondaryBackgroundColor = configTheme.getColor().getPushChannelTextColor();
                String foregroundColor = configTheme.getColor().getForegroundColor();
                String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
                int bodyFontSize = configTheme.getFont().getBodyFontSize();

                int toggleOnColor;
                int toggleOffColor;
                // An empty or missing toggle colour falls back to the app's default colour
                // resources.
                if (configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty()) {
                    toggleOnColor = Color.parseColor(configTheme.getColor().getToggleOnColor());
                } else {
                    toggleOnColor = getResources().getColor(R.color.default_toggle_on_color);
                }
                if (configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty()) {
                    toggleOffColor = Color.parseColor(configTheme.getColor().getToggleOffColor());
                } else {
                    toggleOffColor = getResources().getColor(R.color.default_toggle_off_color);
                }

                // ColorStateList picks the first matching state set: disabled and checked switches
                // use the on colour, and any other enabled switch matches the empty set and uses
                // the off colour.
                ColorStateList thumbTintList = new ColorStateList(
                        new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_checked}, // checked
                            new int[]{}  // enabled
                        },
                        new int[]{
                            toggleOnColor,
                            toggleOnColor,
                            toggleOffColor
                        }
                );
                // Track colours get their alpha changed by integer addition. For an opaque
                // 0xFF00AA00, adding 0x4F000000 wraps to 0x4E00AA00, so the track is lighter than
                // the thumb.
                int opacityLevel = 0x4F000000;
                int opacityToggleOnColor = toggleOnColor + opacityLevel;
                int opacityToggleOffColor = toggleOffColor + opacityLevel;
                ColorStateList trackTintList = new ColorStateList(
                        new int[][]{
                            new int[]{-android.R.attr.state_enabled}, // disabled
                            new int[]{android.R.attr.state_checked}, // checked
                            new int[]{}  // enabled
                        },
                        new int[]{
                            opacityToggleOnColor,
                            opacityToggleOnColor,
                            opacityToggleOffColor
                        }
                );
                swChannelToggle.setThumbTintList(thumbTintList);
                swChannelToggle.setTrackTintList(trackTintList);

                // Text colour fallback order: the channel item text colour, then the channel text
                // colour, then the foreground colour.
                if (null != primaryBackgroundColor) {
                    tvChannelName.setTextColor(Color.parseColor(primaryBackgroundColor));
                } else if (null != secondaryBackgroundColor) {
                    tvChannelName.setTextColor(Color.parseColor(secondaryBackgroundColor));
                } else {
                    tvChannelName.setTextColor(Color.parseColor(foregroundColor));
                }
                tvChannelName.setTypeface(Typeface.createFromAsset(ChoosePushChannelsActivity.this.getAssets(),  "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
                tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                ivChannelIcon.setColorFilter(Color.parseColor(primaryColor));
            }

            return rowView;
        }
    }

    /**
     * Adapter for the outer list, one row per section. Each row gets its own nested channel list
     * and an expand control whose state is kept in the section object, so expansion survives row
     * recycling.
     */
    class PushChannelSectionListAdapter extends SimpleAdapter {
        Context mContext;
        private LayoutInflater l_Inflater;

        public PushChannelSectionListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
            mContext = context;
            l_Inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // Reads the field on each call, so a section list reassigned by initChannelsData is
            // picked up after notifyDataSetChanged.
            return pushChannelSectionInfos.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            PushChannelSectionInfo pushChannelSectionInfo = pushChannelSectionInfos.get(position);

            if (rowView == null) {
                rowView = l_Inflater.inflate(R.layout.item_push_channel_section, null);
            }

            ListView lvChannels = (ListView) rowView.findViewById(R.id.lv_choose_push_channels);
            ImageView ivController = (ImageView) rowView.findViewById(R.id.iv_push_channel_section_controller);
            LinearLayout llController = (LinearLayout) rowView.findViewById(R.id.ll_push_channel_section_controller);
            TextView tvSectionName = (TextView) rowView.findViewById(R.id.tv_push_channel_section_name);
            ImageView ivSectionIcon = (ImageView) rowView.findViewById(R.id.iv_push_channel_section_type);

            tvSectionName.setText(pushChannelSectionInfo.getName());

            // Looks up the section's icon name in the shared icon map and falls back to the
            // incident icon when the name is missing or unknown.
            if (pushChannelSectionInfo.getIcon() != null && Utilities.titleIconMapping.containsKey(pushChannelSectionInfo.getIcon())) {
                ivSectionIcon.setImageResource(Utilities.titleIconMapping.get(pushChannelSectionInfo.getIcon()));
            } else {
                ivSectionIcon.setImageResource(R.drawable.ic_layer_incident);
            }

            // A new channel adapter is built on every getView, including each refresh caused by
            // expanding or collapsing a section.
            lvChannels.setAdapter(getChannelListAdapter(pushChannelSectionInfo));

            // The nested list's height is set explicitly from the screen width minus 132dp,
            // because a ListView inside another ListView row is not given a height that fits all
            // its children.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            Utilities.setTotalHeightToListViewExt(displayMetrics.widthPixels - (int)Convert.dpToPx(132), lvChannels);

            if (position < pushChannelSectionInfos.size()) {
                // Visibility and the expand/shrink icon both follow the section's expanded flag,
                // so a recycled row shows the state of the section it now displays.
                if (pushChannelSectionInfos.get(position).isDefaultExpanded()) {
                    lvChannels.setVisibility(View.VISIBLE);
                    ivController.setImageResource(R.drawable.btn_shrink);
                } else {
                    lvChannels.setVisibility(View.GONE);
                    ivController.setImageResource(R.drawable.btn_expand);
                }
            }

            // The row's position is kept in the tag so the click handler acts on the section shown
            // now, not the one this view first displayed.
            llController.setTag(position);
            llController.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    if (position < pushChannelSectionInfos.size()) {
                        boolean isExpanded = pushChannelSectionInfos.get(position).isDefaultExpanded();
                        // Flips the expanded flag and refreshes the whole outer list, and getView
                        // then shows or hides the nested list to match.
                        pushChannelSectionInfos.get(position).setDefaultExpanded(!isExpanded);

                        if (choosePushChannelSectionsAdapter != null) {
                            choosePushChannelSectionsAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            if (null != configTheme) {
                String primaryColor = configTheme.getColor().getPrimaryColor();
                String primaryBackgroundColor = configTheme.getColor().getForegroundColor();
                String secondaryBackgroundColor = configTheme.getColor().getSecondaryBackgroundColor();
                String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
                int bodyFontSize = configTheme.getFont().getBodyFontSize();

                String channelTextColor = configTheme.getColor().getPushChannelTextColor();
                // Section names use the channel text colour when the theme sets one, otherwise the
                // foreground colour.
                if (channelTextColor != null) {
                    tvSectionName.setTextColor(Color.parseColor(channelTextColor));
                } else {
                    tvSectionName.setTextColor(Color.parseColor(primaryBackgroundColor));
                }

                tvSectionName.setTypeface(Typeface.createFromAsset(ChoosePushChannelsActivity.this.getAssets(),  "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
                tvSectionName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

                ivController.setColorFilter(Color.parseColor(primaryColor));
            }

            return rowView;
        }
    }

    /**
     * Builds the map data SimpleAdapter's constructor requires, one entry per section name. Row
     * views come from the overridden getView, not from these maps.
     */
    private PushChannelSectionListAdapter getPushChannelSectionListAdapter() {
        List<HashMap<String, String>> pushChannelSections = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < pushChannelSectionInfos.size(); i++) {
            PushChannelSectionInfo pushChannelSectionInfo = pushChannelSectionInfos.get(i);
            HashMap<String, String> channel = new HashMap<String, String>();
            channel.put("tv_push_channel_section_name", pushChannelSectionInfo.getName());
            pushChannelSections.add(channel);
        }

        PushChannelSectionListAdapter adapter = new PushChannelSectionListAdapter(this, pushChannelSections,
                R.layout.item_push_channel_section, new String[] {"tv_push_channel_section_name"}, new int[] {R.id.tv_push_channel_section_name});

        return adapter;
    }

    /**
     * Creates a channel adapter for one section with one map entry per channel title; the rows
     * themselves are built from the section object passed in.
     */
    private ChannelListAdapter getChannelListAdapter(PushChannelSectionInfo pushChannelSectionInfo) {
        List<HashMap<String, String>> channelList = new ArrayList<HashMap<String, String>>();
        for (int i = 0; i < pushChannelSectionInfo.getPushChannels().size(); i++) {
            PushChannel pushChannel = pushChannelSectionInfo.getPushChannels().get(i);
            HashMap<String, String> channel = new HashMap<String, String>();
            channel.put("tv_channel_name", pushChannel.getTitle());
            channelList.add(channel);
        }

        ChannelListAdapter adapter = new ChannelListAdapter(this, channelList,
                R.layout.item_push_channel, new String[] {"tv_channel_name"}, new int[] {R.id.tv_channel_name}, pushChannelSectionInfo);

        return adapter;
    }

    /**
     * Appends the id only for an enabled channel, placing "|" before it when the builder already
     * has text. Enabled a, disabled b and enabled c give "a|c".
     */
    private StringBuilder appendNewChannel(StringBuilder channelStr, boolean enabled, String pubKey) {
        if (enabled) {
            if (channelStr.length() > 0) {
                channelStr.append("|");
                channelStr.append(pubKey);
            } else {
                channelStr.append(pubKey);
            }
        }
        return channelStr;
    }

    /**
     * Posts the hashed device id and the pipe-joined channel string as JSON to the subscribe
     * endpoint. Success and failure are only logged, so callers get no result.
     */
    private void subscribeChannels(String channelList) throws Exception {
        String subscribeRequestUrl =
                TAConfigurations.getString("base_url", "https://service.example/ext_api/") +
                TAConfigurations.getString("app_identifier", "") +
                APIResource.URL_SUBSCRIBE_CHANNEL + "?" +
                APIResource.KEY_API_KEY + "=" +
                TAConfigurations.getString(APIResource.KEY_API_KEY, "");

        Gson gson = new Gson();

        SubscribeChannelRequest subscribeChannelRequest = new SubscribeChannelRequest();
        String deviceID = TAContext.getHashedDeviceID();

        subscribeChannelRequest.setDeviceId(deviceID);
        subscribeChannelRequest.setChannelName(channelList);
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST,
            subscribeRequestUrl, gson.toJson(subscribeChannelRequest), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(final JSONObject response) {
                    Logger.d("subscribeChannels", "response=" + response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Logger.d("subscribeChannels", "error=" + error.toString());
                }
            });
    }

    /**
     * Sends one entry per section, listing the ids of its enabled channels; a section with none
     * enabled still goes out with an empty list. Toggles are stored and the screen left only when
     * the server's response echoes the same selection; otherwise a popup is shown and the screen
     * stays open.
     */
    private void savePushChannelsV7() {
        subscribeChannels.clear();
        if (pushChannelSectionInfos != null && pushChannelSectionInfos.size() > 0) {
            for (PushChannelSectionInfo pushChannelSectionInfo : pushChannelSectionInfos) {
                SubscribeChannel subscribeChannel = new SubscribeChannel();
                subscribeChannel.setType(pushChannelSectionInfo.getId());
                for (PushChannel pushChannel : pushChannelSectionInfo.getPushChannels()) {
                    if (pushChannel != null && pushChannel.getId() != null) {
                        if (pushChannel.isEnabled()) {
                            subscribeChannel.getChannels().add(pushChannel.getId());
                        }
                    }
                }
                subscribeChannels.add(subscribeChannel);
            }
        }

        String subscribeRequestUrl =
            TAConfigurations.getString("base_url", "https://service.example/ext_api/") +
            TAConfigurations.getString("app_identifier", "") +
            APIResource.URL_SUBSCRIBE_CHANNEL_V7 + "?" +
            APIResource.KEY_API_KEY + "=" +
            TAConfigurations.getString(APIResource.KEY_API_KEY, "");

        Gson gson = new Gson();

        // The body is the JSON array of per-section entries, each with its type and channel ids.
        ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, subscribeRequestUrl, gson.toJson(subscribeChannels), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.d("subscribeChannelsV7", "response=" + response.toString());
                // A response without "channels", or whose channels differ from what was sent, is
                // treated as a server failure.
                if (response.has("channels")) {
                    String channels = response.optString("channels", "[]");
                    if (isResponseMatchLocal(channels)) {
                        if (pushChannelSectionInfos != null && pushChannelSectionInfos.size() > 0) {
                            for (PushChannelSectionInfo pushChannelSectionInfo : pushChannelSectionInfos) {
                                for (PushChannel pushChannel : pushChannelSectionInfo.getPushChannels()) {
                                    if (pushChannel != null && pushChannel.getId() != null) {
                                        // Saved toggles are written only after the server
                                        // confirms, so a failed save leaves the previous saved
                                        // choices unchanged.
                                        TAConfigurations.setBoolean(pushChannel.getId() + suffixChannelKey, pushChannel.isEnabled());
                                    }
                                }
                            }
                        }

                        afterSavingAction();

                        return;
                    }
                }

                // Reached on any response that did not return early above, including a mismatch.
                showPopup(getString(R.string.subscribe_channel_failed_server));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.d("subscribeChannels", "error=" + error.toString());

                showPopup(getString(R.string.subscribe_channel_failed_network));
            }
        });
    }

    /**
     * Shows a modal message with a single OK button that only closes it; a null message shows
     * nothing.
     */
    private void showPopup(String errorMsg) {
        if (errorMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(errorMsg)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.OK), null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Checks that the server's per-section lists match those sent: the same number of sections,
     * each response section's type found locally, equal list sizes, and every response id present
     * in the local list. Response entries with a null type are skipped.
     */
    private boolean isResponseMatchLocal(String channels) {
        Gson gson = new Gson();
        ArrayList<SubscribeChannel> subscribeChannelsFromResponse;

        Type type = new TypeToken<ArrayList<SubscribeChannel>>() {}.getType();
        // Parses the "channels" string from the response into the same per-section shape that was
        // sent.
        subscribeChannelsFromResponse = gson.fromJson(channels, type);

        if (subscribeChannelsFromResponse.size() != subscribeChannels.size())
            return false;

        for (SubscribeChannel subscribeChannelFromResponse : subscribeChannelsFromResponse) {
            if (subscribeChannelFromResponse.getType() != null) {
                boolean bTypeMatched = false;
                for (SubscribeChannel subscribeChannel : subscribeChannels) {
                    if (subscribeChannelFromResponse.getType().equals(subscribeChannel.getType())) {
                        bTypeMatched = true;
                        ArrayList<String> subscribeChannelFromResponseList = subscribeChannelFromResponse.getChannels();
                        ArrayList<String> subscribeChannelsList = subscribeChannel.getChannels();
                        // Equal sizes plus every response id being found locally means the two
                        // lists hold the same ids when neither has duplicates. For example, sent
                        // ["a","b"] and received ["b","a"] match, while received ["a"] fails on
                        // size.
                        if (subscribeChannelFromResponseList.size() != subscribeChannelsList.size()) {
                            return false;
                        } else {
                            for (String idFromResponse : subscribeChannelFromResponseList) {
                                if (idFromResponse != null) {
                                    boolean bMatched = false;
                                    for (String id : subscribeChannelsList) {
                                        if (idFromResponse.equals(id)) {
                                            bMatched = true;
                                        }
                                    }
                                    if (!bMatched) {
                                        return false;
                                    }
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                }
                if (!bTypeMatched) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Saves every channel toggle locally first, then posts the enabled ids as one pipe-joined
     * string. Local state is kept even if the request fails, because the response is only logged.
     */
    private void savePushChannels() {
        StringBuilder channels = new StringBuilder();
        if (pushChannelSectionInfos != null && pushChannelSectionInfos.size() > 0) {
            for (PushChannelSectionInfo pushChannelSectionInfo : pushChannelSectionInfos) {
                for (PushChannel pushChannel : pushChannelSectionInfo.getPushChannels()) {
                    if (pushChannel != null && pushChannel.getId() != null) {
                        TAConfigurations.setBoolean(pushChannel.getId() + suffixChannelKey, pushChannel.isEnabled());
                        channels = appendNewChannel(channels, pushChannel.isEnabled(), pushChannel.getId());
                    }
                }
            }
        }
        try {
            // Any exception thrown while building or sending the request is printed and ignored.
            subscribeChannels(channels.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the default back behaviour, which finishes the screen without saving the toggles.
        super.onBackPressed();
    }
}
