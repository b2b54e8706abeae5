/*
 * Developer settings screen for choosing which configuration server the app uses and for editing
 * the device id. Tapping default, production or staging marks that row, stores the choice and its
 * config URL, resets the stored revision to 0 and restarts ConfigManager so the config is fetched
 * again. Back does not close the screen directly: it runs ProgressTask, which saves the simulator
 * flag and the edited device id before finishing.
 */
package com.zenneren.mobile.ta.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneren.mobile.ta.android.managers.ConfigManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

public class ConfigurationActivity extends BaseActivity
{

	private EditText deviceIdEditText;
	private CheckBox usePrefixCheckBox;
	private Button backToDefaultButton;
	private TextView tvDeviceToken;
	private Context context;

	private LinearLayout llDefault;
	private LinearLayout llProduction;
	private LinearLayout llStaging;

	private ImageView ivDefault;
	private ImageView ivProduction;
	private ImageView ivStaging;

	@Override
	protected void attachBaseContext(Context context)
	{
		super.attachBaseContext(Utilities.setLocaleOnAttach(context));
	}

	@Override
	protected void onResume()
	{
		TAContext.setCurrentActivity(this);

		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			super.onCreate(savedInstanceState);
			context = this;
			Utilities.keepScreenOn(this);
			setContentView(R.layout.activity_configurations);

			context = this;

			// Edits on this screen are saved only through the back button, which this toast
			// announces.
			ToastHelper.showLongDurationToast(this, getString(R.string.press_back_to_save_changes));

			backToDefaultButton = findViewById(R.id.btn_back_to_default);
			usePrefixCheckBox = findViewById(R.id.chckbx_use_prefix);
			deviceIdEditText = findViewById(R.id.txt_device_id);
			tvDeviceToken = findViewById(R.id.tv_device_token);
			llDefault = findViewById(R.id.ll_default);
			llProduction = findViewById(R.id.ll_production);
			llStaging = findViewById(R.id.ll_staging);

			ivDefault = findViewById(R.id.iv_default);
			ivProduction = findViewById(R.id.iv_production);
			ivStaging = findViewById(R.id.iv_staging);

			// Resetting reloads the local configurations and refreshes the checkbox, device id,
			// token and server marker before fetching config again.
			backToDefaultButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					TAConfigurations.setString("configuration_server_setting", "default");
					TAConfigurations.loadLocalConfigurations();
					setupConfigValues();
					configAction();
				}
			});

			// Default reads its URL from "default_config_url", with a built-in fallback, while
			// production and staging use fixed URLs.
			llDefault.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ivDefault.setVisibility(View.VISIBLE);
					ivProduction.setVisibility(View.INVISIBLE);
					ivStaging.setVisibility(View.INVISIBLE);

					TAConfigurations.setString("configuration_server_setting", "default");
					TAConfigurations.setString("config_url", TAConfigurations.getString("default_config_url", "https://cfg-dev.transit-app.example"));
					TAConfigurations.setInt("revision", 0);
					configAction();
				}
			});

			llProduction.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ivDefault.setVisibility(View.INVISIBLE);
					ivProduction.setVisibility(View.VISIBLE);
					ivStaging.setVisibility(View.INVISIBLE);

					TAConfigurations.setString("configuration_server_setting", "production");
					TAConfigurations.setString("config_url", "https://cfg.transit-app.example");
					TAConfigurations.setInt("revision", 0);
					configAction();
				}
			});

			llStaging.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ivDefault.setVisibility(View.INVISIBLE);
					ivProduction.setVisibility(View.INVISIBLE);
					ivStaging.setVisibility(View.VISIBLE);

					TAConfigurations.setString("configuration_server_setting", "staging");
					TAConfigurations.setString("config_url", "https://cfg-dev.transit-app.example");
					TAConfigurations.setInt("revision", 0);
					configAction();
				}
			});

			setupConfigValues();

		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Resets revision to 0 before starting ConfigManager; the row handlers already set it, and the
	 * reset handler, which does not, depends on it being done here.
	 */
	private void configAction()
	{
		TAConfigurations.setInt("revision", 0);
		ConfigManager.getInstance().start();
	}

	/**
	 * Fills the widgets from stored values and shows the marker for the stored server setting; any
	 * value other than production or staging, ignoring case, marks default.
	 */
	private void setupConfigValues()
	{
		usePrefixCheckBox.setChecked(TAConfigurations.getBoolean("enable_simulator", false));
		String deviceId = TAContext.getHashedDeviceID();
		deviceIdEditText.setText(deviceId);
		tvDeviceToken.setText(TAConfigurations.getString("device_token", ""));

		String configServerSetting = TAConfigurations.getString("configuration_server_setting", "default");

		ivDefault.setVisibility(View.INVISIBLE);
		ivProduction.setVisibility(View.INVISIBLE);
		ivStaging.setVisibility(View.INVISIBLE);

		if(configServerSetting != null)
		{
			if(configServerSetting.equalsIgnoreCase("production"))
			{
				ivProduction.setVisibility(View.VISIBLE);
			}
			else if(configServerSetting.equalsIgnoreCase("staging"))
			{
				ivStaging.setVisibility(View.VISIBLE);
			}
			else
			{
				ivDefault.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces the default back behaviour; the screen closes only when ProgressTask reaches
	 * onPostExecute.
	 */
	@Override
	public void onBackPressed()
	{
		new ProgressTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void setupWidgets()
	{
	}

	@Override
	protected void onThemeChanged()
	{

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
	 * Saves on the UI thread in onPreExecute, does no work in doInBackground, then dismisses the
	 * dialog and finishes the activity in onPostExecute.
	 */
	public class ProgressTask extends AsyncTask<String, Void, Boolean>
	{

		private ProgressDialog dialog;
		private Activity activity;

		public ProgressTask(Activity activity)
		{
			this.activity = activity;
			// Uses the activity's context field set in onCreate, so the task must be created after
			// onCreate has run.
			dialog = new ProgressDialog(context);
		}

		/**
		 * Shows the progress dialog and saves the entered settings.
		 */
		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage(getString(R.string.saving_configuration));
			this.dialog.show();

			if(usePrefixCheckBox != null)
			{
				TAConfigurations.setBoolean("enable_simulator", usePrefixCheckBox.isChecked());
			}

			String editTextDeviceId = deviceIdEditText.getText().toString();
			if(!editTextDeviceId.isEmpty())
			{
				// Strips the stored "device_id" from the end of the entered text when it is there:
				// with device_id "X1", "abcX1" becomes "abc".
				String savedDeviceId = editTextDeviceId.endsWith(TAConfigurations.getString("device_id", " ")) ? editTextDeviceId.substring(0, editTextDeviceId.lastIndexOf(TAConfigurations.getString("device_id", " "))) : editTextDeviceId;
				// The "simulator-" prefix is removed only when both the entered id and the current
				// hashed id carry it, so "simulator-abc" is stored as "abc" in that case and kept
				// whole otherwise.
				TAContext.setHashedDeviceID(savedDeviceId.startsWith("simulator-") && TAContext.getHashedDeviceID().startsWith("simulator-") ? savedDeviceId.substring("simulator-".length()) : savedDeviceId);
			}
		}


		/**
		 * Closes the screen.
		 *
		 * @param result
		 */
		@Override
		protected void onPostExecute(Boolean result)
		{
			dialog.dismiss();
			finish();
		}

		/**
		 * Nothing is done in the background.
		 */
		@Override
		protected Boolean doInBackground(String... args)
		{
			return true;
		}
	}
}
