/*
 * Lets the user pick which regional push channels to receive, then stores the choices and sends
 * them to the server. onCreate styles the screen from the app theme, builds the channel list from
 * the stored "region_selection_feature_data" JSON, and binds it to a ListView whose rows each
 * carry a switch. Each switch writes straight into the shared pushChannels list, and that list is
 * the only state the save step reads. Pressing save stores one flag per channel, posts the enabled
 * ids joined by "|", and closes the screen. During first-run onboarding it also marks the choice
 * as made and opens the next screen.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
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
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.PushChannel;
import com.zenneren.mobile.ta.android.json.SubscribeChannelRequest;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.APIResource;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChoosePushChannelsActivityLegacy extends BaseActivity
{
	/**
	 * Appended to a channel id to form its stored on/off key, so channel "north" is kept under
	 * "north_toggle"; initChannelsData reads these keys and savePushChannels writes them.
	 */
	private static final String suffixChannelKey = "_toggle";

	FragmentActivity activity;

	private LinearLayout llChoosePushChannels;
	private LinearLayout llChoosePushChannelsHeader;
	private LinearLayout llChoosePushChannelsContent;
	private TextView tvSave;
	private TextView tvChoosePushChannelsTitle;
	private TextView tvChoosePushChannelsHint;

	private ChannelListAdapter channelListAdapter;
	private ListView lvChoosePushChannels;

	/**
	 * Shared by the loader, the adapter and the save step; rows index it by position, so its order
	 * after sorting is the order shown on screen.
	 */
	private ArrayList<PushChannel> pushChannels = new ArrayList<PushChannel>();

	/**
	 * Wraps the base context with the app's chosen locale before the activity uses it, so strings
	 * resolved later follow that locale.
	 */
	@Override
	protected void attachBaseContext(Context context)
	{
		super.attachBaseContext(Utilities.setLocaleOnAttach(context));
	}

	/**
	 * Restyles the fixed widgets when the theme changes; list rows pick up the new theme only when
	 * they are next bound.
	 */
	@Override
	protected void onThemeChanged()
	{
		setupWidgets();
	}

	@Override
	protected void onBrandInfoChanged()
	{
	}

	@Override
	protected void onFeatureChanged()
	{
	}

	/**
	 * The ClickStreamV2 calls in the four lifecycle methods pair up, start with stop and resume
	 * with pause, so each visible period of the screen is reported as one session.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		TAContext.setCurrentActivity(this);
		AdManager.setupAd(this);
		ClickStreamV2.onResumeSession(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		ClickStreamV2.onPauseSession(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		ClickStreamV2.onStartSession(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		ClickStreamV2.onEndSession(this);
	}

	/**
	 * Applies theme colours, fonts and text sizes to the header, content frame, title, hint and
	 * save button. When no theme is loaded and reloading it fails, it returns early and the
	 * widgets keep their layout defaults.
	 */
	@Override
	protected void setupWidgets()
	{
		if(MyApplication.getInstance().configTheme == null)
		{
			if(!Utilities.reinitCurrentTheme())
				return;
		}

		ConfigTheme configTheme = MyApplication.getInstance().configTheme;
		String primaryColor = configTheme.getColor().getTertiaryColor();
		String confirmColor = configTheme.getColor().getSecondaryColor();
		String infoColor = configTheme.getColor().getForegroundColor();
		String backgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
		String fontFamily = configTheme.getFont().getPrimaryFontFamily();
		int bodyFontSize = configTheme.getFont().getBodyFontSize();
		int titleFontSize = configTheme.getFont().getTitleFontSize();
		configTheme.getFont().getFootnoteFontSize();

		llChoosePushChannels.setBackgroundColor(Color.parseColor(backgroundColor));

		// the secondary colour with its alpha byte offset
		llChoosePushChannelsHeader.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(confirmColor) + 0x7F000000));
		GradientDrawable gdLlDetails = new GradientDrawable();
		gdLlDetails.setColor(Color.TRANSPARENT);
		gdLlDetails.setStroke(Convert.dpToPx(2), (Color.parseColor(confirmColor) + 0x7F000000));
		gdLlDetails.setCornerRadius(Convert.dpToPx(6));
		llChoosePushChannelsContent.setBackground(gdLlDetails);

		tvChoosePushChannelsTitle.setTextColor(Color.parseColor(primaryColor));
		// Fonts come from assets by family name, so a family "Sans" loads "fonts/Sans.ttf"; the
		// same path is built for the hint and the save button.
		tvChoosePushChannelsTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
		tvChoosePushChannelsTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, titleFontSize);

		tvChoosePushChannelsHint.setTextColor(Color.parseColor(infoColor));
		tvChoosePushChannelsHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
		tvChoosePushChannelsHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		tvSave.setTextColor(Color.parseColor(infoColor));
		tvSave.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
		tvSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

		// The save button gets a transparent fill with a 2 dp outline in the foreground colour and
		// 6 dp corners, the same shape as the content frame.
		GradientDrawable gdTvSubscribe = new GradientDrawable();
		gdTvSubscribe.setColor(Color.TRANSPARENT);
		gdTvSubscribe.setStroke(Convert.dpToPx(2), Color.parseColor(infoColor));
		gdTvSubscribe.setCornerRadius(Convert.dpToPx(6));
		tvSave.setBackground(gdTvSubscribe);
	}

	/**
	 * Parses the stored region config into PushChannel objects. The "regions" field is itself a
	 * JSON string, so it is parsed a second time, and each of its keys becomes a channel id.
	 */
	private void initChannelsData()
	{
		String detailsSubscriptionField = "";
		String region_data = TAConfigurations.getString("region_selection_feature_data", "");
		JSONObject regions;
		Iterator<String> iter;

		try
		{
			if(region_data != null && !region_data.isEmpty())
			{
				JSONObject jsonObject = new JSONObject(region_data);
				detailsSubscriptionField = jsonObject.optString("regions", "");

				if(!detailsSubscriptionField.isEmpty())
				{
					regions = new JSONObject(detailsSubscriptionField);
					iter = regions.keys();
					Gson gson = new GsonBuilder().serializeNulls().create();
					// Cleared only once regions are found, so a missing or empty config leaves the
					// list as it was.
					pushChannels.clear();

					while(iter.hasNext())
					{
						String currentKey = iter.next();
						PushChannel pushChannel = gson.fromJson(regions.get(currentKey).toString(), PushChannel.class);
						if(pushChannel != null)
						{
							pushChannel.setId(currentKey);
							// A stored choice wins over the channel's default; a channel that was
							// never saved starts at its default value.
							pushChannel.setEnabled(TAConfigurations.getBoolean(currentKey + suffixChannelKey, pushChannel.isDefaultValue()));
							pushChannels.add(pushChannel);
						}
					}

					// Sorts by ascending order value, so channels with orders 3, 1, 2 show as 1,
					// 2, 3.
					Collections.sort(pushChannels, new Comparator<PushChannel>()
					{
						public int compare(PushChannel o1, PushChannel o2)
						{
							return o1.getOrder() - o2.getOrder();
						}
					});
				}
			}
		}
		catch(Exception ex)
		{
			// A parse failure is only printed; channels added before the failure stay in the list.
			ex.printStackTrace();
		}
	}

	/**
	 * The order below matters: channels must be loaded before setupListView builds the adapter and
	 * before the hint text reads the channel count.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utilities.keepScreenOn(this);
		setContentView(R.layout.activity_choose_push_channels);

		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		activity = this;

		llChoosePushChannels = (LinearLayout) findViewById(R.id.ll_choose_push_channels);
		llChoosePushChannelsHeader = (LinearLayout) findViewById(R.id.ll_choose_push_channels_header);
		llChoosePushChannelsContent = (LinearLayout) findViewById(R.id.ll_choose_push_channels_content);
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvChoosePushChannelsTitle = (TextView) findViewById(R.id.tv_choose_push_channels_title);
		tvChoosePushChannelsHint = (TextView) findViewById(R.id.tv_choose_push_channels_hint);

		tvSave.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saving happens first on every press, so choices are stored and sent even when no
				// next screen is opened.
				savePushChannels();
				// First-run onboarding branch: it runs only while region selection is part of
				// onboarding and no choice has been recorded yet, and it then sets that flag so it
				// does not run again.
				if(TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false))
				{
					TAConfigurations.setInt("local_last_push_region_selection_indicator", TAConfigurations.getInt("last_push_region_selection_indicator", 0));
					TAConfigurations.setBoolean("push_channel_chose", true);
					Intent i;
					// Next screen: login when login is part of onboarding, has not been shown and
					// the my_511 feature is on; otherwise the ads screen if Utilities asks for it;
					// otherwise the main screen.
					if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false) && TAConfigurations.getBoolean("enable_feature_my_511", false)) {
						i = new Intent(ChoosePushChannelsActivityLegacy.this, LoginActivity.class);
					} else if(Utilities.needShowAdsActivity()) {
						i = new Intent(ChoosePushChannelsActivityLegacy.this, AdsActivity.class);
					} else {
						i = new Intent(ChoosePushChannelsActivityLegacy.this, MainActivity.class);
					}
					startActivity(i);
				}

				finish();
			}
		});

		setupWidgets();
		initChannelsData();
		setupListView();
		
		// The hint string takes the number of channels as its format argument.
		tvChoosePushChannelsHint.setText(getString(R.string.choose_push_channels_hint, pushChannels.size()));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSave.getLayoutParams();
		// Uses the same onboarding test as the save handler, so the button reads "begin using the
		// app" at a wider 180 dp exactly when saving will open the next screen.
		if(TAConfigurations.getBoolean("onboarding_region_selection", false) && !TAConfigurations.getBoolean("push_channel_chose", false))
		{
			params.width = Convert.dpToPx(180);
			tvSave.setText(getString(R.string.begin_using_the_app));
		}
		else
		{
			params.width = Convert.dpToPx(160);
			tvSave.setText(getString(R.string.save));
		}
	}

	/**
	 * Binds the channel adapter and hides the separate sections list when the layout contains one,
	 * so only the flat channel list shows.
	 */
	private void setupListView()
	{
		lvChoosePushChannels = (ListView) findViewById(R.id.lv_choose_push_channels);
		channelListAdapter = getChannelListAdapter();
		lvChoosePushChannels.setAdapter(channelListAdapter);
		lvChoosePushChannels.setVisibility(View.VISIBLE);

		ListView listViewSections = (ListView) findViewById(R.id.lv_choose_push_channel_sections);
		if(listViewSections != null)
		{
			listViewSections.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one map per channel holding its title, in pushChannels order; getView then rebinds
	 * each row directly from pushChannels by position.
	 */
	private ChannelListAdapter getChannelListAdapter()
	{
		List<HashMap<String, String>> fillMap = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		String[] from = {"tv_channel_name"};
		int[] to = {R.id.tv_channel_name};

		for(int i = 0; i < pushChannels.size(); i++)
		{
			PushChannel pushChannel = pushChannels.get(i);
			map = new HashMap<String, String>();
			map.put(from[0], pushChannel.getTitle());
			fillMap.add(map);
		}

		ChannelListAdapter adapter = new ChannelListAdapter(this, fillMap, R.layout.item_push_channel, from, to);
		return adapter;
	}

	/**
	 * Appends channelID only when toggle is true, with "|" before every id but the first. For
	 * channels a (on), b (off) and c (on) the result is "a|c".
	 */
	private StringBuilder appendNewChannel(StringBuilder stringBuilder, boolean toggle, String channelID)
	{
		if(toggle)
		{
			if(stringBuilder.length() > 0)
			{
				stringBuilder.append("|").append(channelID);
			}
			else
			{
				stringBuilder.append(channelID);
			}
		}
		return stringBuilder;
	}

	/**
	 * Posts the channel list for this device to the subscribe endpoint. The URL is the configured
	 * base URL plus the app identifier and resource path, with the API key as a query parameter.
	 * Both listeners only log, so a failed request leaves the locally saved toggles unchanged and
	 * nothing retries.
	 */
	private void subscribeChannels(String channelsList) throws Exception
	{
		String url = TAConfigurations.getString("base_url", "https://api.transit-app.example/ext_api/") + TAConfigurations.getString("app_identifier", "") + APIResource.URL_SUBSCRIBE_CHANNEL;
		url += "?" + APIResource.KEY_API_KEY + "=" + TAConfigurations.getString(APIResource.KEY_API_KEY, "");

		Gson parser = new Gson();
		SubscribeChannelRequest request = new SubscribeChannelRequest();
		request.setDeviceId(TAContext.getHashedDeviceID());
		request.setChannelName(channelsList);

		ServerDelegate.volleyJsonObjectRequest(Request.Method.POST, url, parser.toJson(request), new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				Logger.d("subscribeChannels", "response=" + response.toString());
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				Logger.d("subscribeChannels", "error=" + error.toString());
			}
		});
	}

	/**
	 * Stores each channel's switch state under its id plus suffixChannelKey and collects the
	 * enabled ids into one "|"-separated string for subscribeChannels. Channels without an id are
	 * neither stored nor sent, and when none is enabled the list holds no ids.
	 */
	private void savePushChannels()
	{
		StringBuilder sb = new StringBuilder();

		for(PushChannel pushChannel : pushChannels)
		{
			if(pushChannel != null && pushChannel.getId() != null)
			{
				TAConfigurations.setBoolean(pushChannel.getId() + suffixChannelKey, pushChannel.isEnabled());

				sb = appendNewChannel(sb, pushChannel.isEnabled(), pushChannel.getId());
			}
		}

		try
		{
			subscribeChannels(sb.toString());
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Row adapter that reads pushChannels directly for its count and row content; getView sets the
	 * title itself instead of relying on the maps given to SimpleAdapter.
	 */
	class ChannelListAdapter extends SimpleAdapter
	{
		Context mContext;
		private LayoutInflater l_Inflater;

		public ChannelListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
		{
			super(context, data, resource, from, to);
			this.mContext = context;
			l_Inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return pushChannels.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final PushChannel pushChannel = pushChannels.get(position);

			View myView;

			// Reuses a recycled row when the ListView supplies one, so the row's switch may still
			// hold the listener and state of another channel.
			if(convertView == null)
			{
				myView = l_Inflater.inflate(R.layout.item_push_channel, null);
			}
			else
			{
				myView = convertView;
			}

			final TextView tvChannelName = (TextView) myView.findViewById(R.id.tv_channel_name);
			final ImageView ivChannelIcon = (ImageView) myView.findViewById(R.id.iv_channel_icon);
			final SwitchCompat swChannelToggle = (SwitchCompat) myView.findViewById(R.id.sw_channel_toggle);

			tvChannelName.setText(pushChannel.getTitle());
			// The listener is removed before setChecked; otherwise restoring this row's state
			// would fire the previous listener and write it into a different channel.
			swChannelToggle.setOnCheckedChangeListener(null);
			swChannelToggle.setChecked(pushChannel.isEnabled());

			// Rows are recycled, so the position is kept on the switch and read back in the change
			// handler. A captured channel would point at the wrong row after reuse.
			swChannelToggle.setTag(position);
			swChannelToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton v, boolean isChecked)
				{
					int pos = (int) v.getTag();
					// Guards against a stale tag if the list has shrunk since the row was bound.
					if(pos < pushChannels.size())
					{
						PushChannel pushChannel = pushChannels.get(pos);
						// The model follows the switch, whether it was tapped or dragged, keeping
						// the view and the data in step.
						pushChannel.setEnabled(isChecked);
					}
				}
			});

			ConfigTheme configTheme = MyApplication.getInstance().configTheme;
			// Without a loaded theme the row keeps its layout colours and fonts.
			if(configTheme != null)
			{
				String primaryColor = configTheme.getColor().getPrimaryColor();
				String confirmColor = configTheme.getColor().getSecondaryColor();
				String infoColor =  configTheme.getColor().getForegroundColor();
				String fontFamily = configTheme.getFont().getPrimaryFontFamily();
				int bodyFontSize = configTheme.getFont().getBodyFontSize();

				// Theme toggle colours are used when present and non-empty; otherwise the app's
				// default resource colours apply.
				int toggleOnColor = configTheme.getColor().getToggleOnColor() != null && !configTheme.getColor().getToggleOnColor().isEmpty() ? Color.parseColor(configTheme.getColor().getToggleOnColor()) : getResources().getColor(R.color.default_toggle_on_color);
				int toggleOffColor = configTheme.getColor().getToggleOffColor() != null && !configTheme.getColor().getToggleOffColor().isEmpty() ? Color.parseColor(configTheme.getColor().getToggleOffColor()) : getResources().getColor(R.color.default_toggle_off_color);

				// States are matched in order and the first match wins: a disabled switch and a
				// checked switch both use the on colour, and any other switch uses the off colour.
				ColorStateList thumbStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{toggleOnColor, toggleOnColor, toggleOffColor});
				ColorStateList trackStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{0x4F000000 + toggleOnColor, 0x4F000000 + toggleOnColor, 0x4F000000 + toggleOffColor});
				swChannelToggle.setThumbTintList(thumbStateList);
				swChannelToggle.setTrackTintList(trackStateList);

				tvChannelName.setTextColor(Color.parseColor(infoColor));
				tvChannelName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"), Typeface.BOLD);
				tvChannelName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

				// Icons are tinted with the theme's primary colour, while the screen title uses
				// the tertiary colour.
				ivChannelIcon.setColorFilter(Color.parseColor(primaryColor));
			}

			return myView;
		}
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
}
