/*
 * Presents a themed sign-in screen that checks the username and password, posts them as JSON to
 * the configured login endpoint and stores the returned token and display name in the application
 * object. onCreate binds the views, applies colors and fonts from the current theme, and wires the
 * listeners, including the shared Volley error listener. It then sizes the header for the starting
 * orientation. A login tap runs checkValidation, then doLoginAction builds the request, and
 * sendLoginRequest handles success while errorListener turns failures into an inline message or a
 * toast; both callbacks hide the progress overlay first. The back button, the guest button and a
 * successful login all end in finish, which on the first onboarding pass opens the next screen
 * instead of only returning a result.
 */
package com.zenneren.mobile.ta.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenneren.mobile.ta.android.analytics.ClickStreamV2;
import com.zenneren.mobile.ta.android.json.LoginRequest;
import com.zenneren.mobile.ta.android.json.LoginResponse;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.managers.AdManager;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.ServerDelegate;
import com.zenneren.mobile.ta.android.utilities.ToastHelper;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private AppCompatEditText etUserName, etPassword;
    private TextView tvError;
    private TextView tvForgotPassword, tvNewRegistration;
    private Button tvLogin, tvGuest;
    private ImageView backButton;
    /**
     * Full-screen overlay used as the busy indicator while a login request is in flight;
     * setupWidgets gives it a translucent mask background.
     */
    private RelativeLayout rlProgressBar;


    /**
     * Trimmed username from the last login attempt, kept so the success callback can derive the
     * display name after the request returns.
     */
    private String username;
    private final String LOG_TAG = getClass().getSimpleName();
    FragmentActivity activity;
    /**
     * Shared failure handler for login requests. It is built in setupListeners, so it is null
     * until that has run, and it must exist before sendLoginRequest passes it on.
     */
    private Response.ErrorListener errorListener;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Passes the context through the locale helper before attaching it, so resources looked up
        // by this activity use whatever locale that helper applies.
        super.attachBaseContext(Utilities.setLocaleOnAttach(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation, so the
        // current-activity reference and the ad setup follow this screen each time.
        TAContext.setCurrentActivity(this);

        AdManager.setupAd(this);

        ClickStreamV2.onResumeSession(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pairs with onResumeSession, so the analytics session is paused whenever the screen
        // leaves the foreground.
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


        // Closes the analytics session opened in onStart.
        ClickStreamV2.onEndSession(this);
    }

    /**
     * Binds the view fields from activity_login. It must run before setupWidgets, setupListeners
     * and adjustOrientationLayout, which all dereference these fields.
     */
    private void initWidgets() {
        backButton = (ImageView) findViewById(R.id.btn_back);

        tvLogin = (Button) findViewById(R.id.tv_log_in);

        tvError = (TextView) findViewById(R.id.tv_error);
        // INVISIBLE rather than GONE keeps the error line's space reserved, so the form does not
        // shift when a message appears.
        tvError.setVisibility(View.INVISIBLE);

        etUserName = (AppCompatEditText) findViewById(R.id.et_user_name);

        etPassword = (AppCompatEditText) findViewById(R.id.et_password);

        tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);

        tvNewRegistration = (TextView) findViewById(R.id.tv_new_registration);

        tvGuest = (Button) findViewById(R.id.tv_guest);

        rlProgressBar = (RelativeLayout) findViewById(R.id.rl_progress_bar);
    }


    @Override
    protected void onThemeChanged() {

    }

    @Override
    protected void onFeatureChanged() {

    }

    @Override
    protected void onBrandInfoChanged() {

    }

    @Override
    protected void setupWidgets() {
        // If no theme is loaded, this tries to rebuild it; when that fails the method returns and
        // the views keep their layout-defined styling.
        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme())
                return;
        }

        // Set theme
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String primaryColor = configTheme.getColor().getPrimaryColor();
        String secondaryColor = configTheme.getColor().getSecondaryColor();
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String backgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        configTheme.getColor().getSecondaryBackgroundColor();
        String maskBackgroundColor = configTheme.getColor().getMaskBackgroundColor();

        String fontFamily = configTheme.getFont().getPrimaryFontFamily();
        int fontSize = configTheme.getFont().getBodyFontSize();

        LinearLayout ll_activity = (LinearLayout) findViewById(R.id.ll_activity);
        ll_activity.setBackgroundColor(Color.parseColor(backgroundColor));

        // The constant is added to the whole ARGB int. A six-digit color such as #336699 parses to
        // 0xFF336699, and adding 0x7F000000 wraps in int arithmetic to 0x7E336699, leaving a mask
        // with roughly half alpha.
        rlProgressBar.setBackgroundColor(Color.parseColor(maskBackgroundColor) + 0x7F000000);

        AppCompatImageView iv_header_bg = (AppCompatImageView) findViewById(R.id.iv_header_bg);
        new GradientDrawable();
        // The header tint is skipped for one configured app identifier, so that build keeps the
        // image's own coloring.
        if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511"))
            iv_header_bg.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        tvLogin.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryColor)));
        tvGuest.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(secondaryColor)));

        etUserName.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foregroundColor)));
        etPassword.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(foregroundColor)));

        // Button labels use the page background color to contrast with the primary and secondary
        // button tints.
        tvLogin.setTextColor(Color.parseColor(backgroundColor));

        tvGuest.setTextColor(Color.parseColor(backgroundColor));

        // For that same identifier the back arrow is drawn black instead of in the background
        // color. adjustOrientationLayout repeats this choice in portrait and forces black in
        // landscape.
        if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511"))
            backButton.setColorFilter(Color.parseColor(backgroundColor));
        else
            backButton.setColorFilter(ContextCompat.getColor(this, R.color.black));

        etUserName.setTextColor(Color.parseColor(foregroundColor));
        // The font is loaded from assets as fonts/<family>.ttf; Typeface.createFromAsset throws if
        // that asset is absent.
        etUserName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        // The size is given in sp, so it follows the user's font scale setting.
        etUserName.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        etUserName.setHintTextColor(Color.parseColor(foregroundColor));

        etPassword.setTextColor(Color.parseColor(foregroundColor));
        etPassword.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        etPassword.setHintTextColor(Color.parseColor(foregroundColor));

        tvNewRegistration.setTextColor(Color.parseColor(foregroundColor));
        tvNewRegistration.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        tvNewRegistration.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        tvForgotPassword.setTextColor(Color.parseColor(foregroundColor));
        tvForgotPassword.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFamily + ".ttf"));
        tvForgotPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    private void setupLogoAnimation() {
        ImageView logoImageView = (ImageView) findViewById(R.id.iv_logo);
        Animation scaleUpAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_up_anim);
        // setFillAfter keeps the logo at the animation's final scale instead of snapping back when
        // the animation ends.
        scaleUpAnimation.setFillAfter(true);
        logoImageView.startAnimation(scaleUpAnimation);
    }

    @Override
    public void finish() {
        // This branch runs only on the first close while onboarding login is enabled. The flag is
        // set before the next screen starts, so later closes fall through to the plain result
        // path.
        if (TAConfigurations.getBoolean("onboarding_login", false) && !TAConfigurations.getBoolean("login_page_shown", false)) {
            TAConfigurations.setBoolean("login_page_shown", true);

            Intent newIntent;
            // Opens the ad screen or goes straight to the main screen, depending on the helper's
            // check.
            if (Utilities.needShowAdsActivity())
                newIntent = new Intent(this, AdsActivity.class);
            else
                newIntent = new Intent(this, MainActivity.class);
            startActivity(newIntent);
        } else
            setResult(RESULT_OK);
        // return to calling activity
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this screen is shown, through the shared helper.
        Utilities.keepScreenOn(this);

        setContentView(R.layout.activity_login);

        ClickStreamV2.logEvent("Page_Login_Onboarding");

        // Makes the hardware volume keys adjust the media stream while this screen has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        activity = this;
        // The order matters: initWidgets must bind the fields before setupWidgets styles them.
        initWidgets();

        setupWidgets();

        // Shared by both fields: any edit hides a visible error, so a stale message does not
        // remain once the user corrects the input.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (tvError.getVisibility() == View.VISIBLE)
                    tvError.setVisibility(View.INVISIBLE);
            }
        };

        etUserName.addTextChangedListener(textWatcher);

        etPassword.addTextChangedListener(textWatcher);

        // Listeners, including errorListener, are installed after the widgets are bound, so the
        // login button cannot start a request before errorListener exists.
        setupListeners();


        setupLogoAnimation();

        // Applies the orientation-specific header size once, for the starting configuration; no
        // other code in this class calls it.
        adjustOrientationLayout(getResources().getConfiguration());
    }

    /**
     * Resizes the header container and its background image for the orientation. Landscape uses
     * the screen height minus a 65 dp strip. Portrait leaves 500 dp below the header when the
     * display is tall enough, and otherwise lets the header take the remaining weight.
     */
    private void adjustOrientationLayout(Configuration newConfig) {

        AppCompatImageView iv_header_bg = (AppCompatImageView) findViewById(R.id.iv_header_bg);
        RelativeLayout headerColor = (RelativeLayout) findViewById(R.id.header);
        RelativeLayout.LayoutParams headerColorParams = (RelativeLayout.LayoutParams) iv_header_bg.getLayoutParams();
        // The header sits in a LinearLayout and the image in a RelativeLayout, hence the two
        // LayoutParams types; both are edited in place and re-applied at the end.
        LinearLayout.LayoutParams headerColorParamsLand = (LinearLayout.LayoutParams) headerColor.getLayoutParams();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            backButton.setColorFilter(ContextCompat.getColor(this, R.color.black));
            // For example, on a display 1080 pixels high where 65 dp converts to 195 px, both the
            // header and its image get a height of 885.
            headerColorParamsLand.height = displayMetrics.heightPixels - Convert.dpToPx(65);
            headerColorParams.height = headerColorParamsLand.height;
        } else {
            // In portrait the theme is needed for the back arrow color. If it cannot be restored,
            // the method returns before applying any layout params, so the header keeps its XML
            // size.
            if (MyApplication.getInstance().configTheme == null) {
                if (!Utilities.reinitCurrentTheme())
                    return;
            }

            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            String backgroundColor = configTheme.getColor().getPrimaryBackgroundColor();

            if (!TAConfigurations.getString("app_identifier", "").equalsIgnoreCase("id511"))
                backButton.setColorFilter(Color.parseColor(backgroundColor));
            else
                backButton.setColorFilter(ContextCompat.getColor(this, R.color.black));

            // For example, if 530 dp and 500 dp convert to 1590 and 1500 px, a 2000-pixel display
            // gets a 500-pixel header. A 1500-pixel display falls to 0, and so does a display of
            // exactly 1590.
            if (displayMetrics.heightPixels > Convert.dpToPx(530))
                headerColorParamsLand.height = displayMetrics.heightPixels - Convert.dpToPx(500);
            else
                headerColorParamsLand.height = 0;

            // A positive fixed height sets the weight to zero so the pixel height wins. A zero
            // height instead gives the header weight 1, and the image fills it.
            if (headerColorParamsLand.height > 0) {
                headerColorParamsLand.weight = 0.0f;
                headerColorParams.height = headerColorParamsLand.height;
            } else {
                headerColorParamsLand.weight = 1.0f;
                headerColorParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        headerColor.setLayoutParams(headerColorParamsLand);
        iv_header_bg.setLayoutParams(headerColorParams);
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs App as the origin, to tell this tap apart from the device back key logged
                // in onBackPressed.
                ClickStreamV2.logEvent("Login - [Back]", "Pressed From:", "App");

                finish();
            }
        });

        tvForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String BASE_URL = TAConfigurations.getString("web_url", "");
                // A base URL without a trailing slash gets one, and the result is written back, so
                // later reads already end with it.
                if (BASE_URL != null && !BASE_URL.endsWith("/")) {
                    BASE_URL += "/";
                    TAConfigurations.setString("web_url", BASE_URL);
                }

                // The sign-up flag also decides whether forgot-password opens in the in-app
                // WebView or through the external URL helper.
                if (TAConfigurations.getBoolean("enable_web_view_load_sign_up", false)) {
                    Intent newIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                    newIntent.putExtra("title", getString(R.string.forgot_password));
                    // The configured relative path is appended to the normalized base and passed
                    // through the language helper before use.
                    newIntent.putExtra("url", Utilities.getUrlWithLanguageFor511Web(BASE_URL + TAConfigurations.getString("forgot_password_url", "")));
                    startActivity(newIntent);
                    return;
                }

                Utilities.GotoTheUrl(v.getContext(), Utilities.getUrlWithLanguageFor511Web(BASE_URL + TAConfigurations.getString("forgot_password_url", "")));
            }
        });

        tvNewRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String BASE_URL = TAConfigurations.getString("web_url", "");
                if (BASE_URL != null && !BASE_URL.endsWith("/")) {
                    BASE_URL += "/";
                    TAConfigurations.setString("web_url", BASE_URL);
                }

                if (TAConfigurations.getBoolean("enable_web_view_load_sign_up", false)) {
                    Intent newIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                    newIntent.putExtra("title", getString(R.string.sign_up));
                    newIntent.putExtra("url", Utilities.getUrlWithLanguageFor511Web(BASE_URL + TAConfigurations.getString("new_registration_url", "")));
                    startActivity(newIntent);
                    return;
                }

                Utilities.GotoTheUrl(v.getContext(), Utilities.getUrlWithLanguageFor511Web(BASE_URL + TAConfigurations.getString("new_registration_url", "")));
            }
        });

        tvGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continuing as a guest only closes the screen; finish decides where the user goes
                // next.
                finish();
            }
        });

        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No request is sent unless both fields pass; a failed check has already shown its
                // message.
                if (checkValidation())
                    doLoginAction();
            }
        });

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The busy overlay is hidden before the error is inspected, so it never stays
                // visible after a failure; a null error does nothing further.
                closeProgressDialog();
                if (error != null) {
                    Log.d(LOG_TAG, "Error: " + error.getMessage());
                    if (error.networkResponse != null) {
                        try {
                            // The server body is decoded as UTF-8. A JSON body with a non-empty
                            // message field shows that message, and anything else (an empty
                            // message or non-JSON text) shows the raw body.
                            String strError = new String(error.networkResponse.data, "utf-8");
                            try {
                                JSONObject jObj = new JSONObject(strError);
                                if (!jObj.optString("message", "").isEmpty())
                                    tvError.setText(jObj.optString("message", ""));
                                else
                                    tvError.setText(strError);
                            } catch (JSONException e) {
                                tvError.setText(strError);
                                e.printStackTrace();
                            }

                            tvError.setVisibility(View.VISIBLE);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The shown text is also written to the log file; if decoding failed
                        // above, this records whatever tvError already held.
                        String log_msg = "Login error:" + tvError.getText().toString();
                        Utilities.writeLogToFile(MyApplication.getInstance().getApplicationContext(), log_msg);
                    } else if (error instanceof AuthFailureError) {
                        tvError.setText(getString(R.string.incorrect_email_password));
                        tvError.setVisibility(View.VISIBLE);
                    } else {
                        showToastMessage(getString(R.string.network_error_retry));
                    }
                }
            }
        };
    }

    private boolean checkUserNameValidation() {
        // Empty means zero characters. A whitespace-only name passes here, although doLoginAction
        // later trims it to nothing.
        if (etUserName.getText().length() == 0) {
            tvError.setText(getString(R.string.user_name_empty_warning));
            tvError.setVisibility(View.VISIBLE);
            etUserName.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    private boolean checkPasswordValidation() {
        // Only the length is checked and the password is never trimmed, so spaces count as input.
        if (etPassword.getText().length() == 0) {
            tvError.setText(getString(R.string.password_empty_warning));
            tvError.setVisibility(View.VISIBLE);
            etPassword.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks the username first and stops at the first failing field, so only one message is shown
     * and focus moves to that field.
     */
    private boolean checkValidation() {
        boolean ret = true;

        if (!checkUserNameValidation())
            ret = false;
        else if (!checkPasswordValidation())
            ret = false;
        return ret;
    }

    private void hideAllSoftKeyboard() {
        hideKeyboard(etPassword);
        hideKeyboard(etUserName);
    }

    private void doLoginAction() {
        // The keyboard is hidden and the overlay shown before the request is built; whichever
        // callback runs clears the overlay.
        hideAllSoftKeyboard();
        showProgressDialog();

        Gson gson = new Gson();

        // Stored in the field for the success callback; trimming means surrounding spaces are not
        // sent.
        username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString();

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(username);
        // Gson serializes the LoginRequest into the JSON body, and its field names decide the JSON
        // keys.
        String requestJson = gson.toJson(loginRequest);

        String BASE_URL = TAConfigurations.getString("web_url", "");
        if (BASE_URL != null && !BASE_URL.endsWith("/")) {
            BASE_URL += "/";
            TAConfigurations.setString("web_url", BASE_URL);
        }
        // The endpoint path defaults to api/AuthenticateUser when login_url is not configured.
        String url = BASE_URL + TAConfigurations.getString("login_url", "api/AuthenticateUser");

        sendLoginRequest(url, requestJson);
    }

    private void sendLoginRequest(String loginUrl, String requestJson) {
        // The success listener parses the body, while HTTP and network failures go to the shared
        // errorListener.
        ServerDelegate.loginRequest(loginUrl, requestJson, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        closeProgressDialog();
                        try {

                            if (response != null) {

                                // the body carries the auth token, so it is not logged
                                Log.d(LOG_TAG, "response received");

                                // serializeNulls affects only writing; here Gson just maps the
                                // body onto LoginResponse.
                                Gson gson = new GsonBuilder().serializeNulls().create();
                                // Malformed JSON makes Gson throw, and the catch below turns that
                                // into a retry toast. A literal null body yields null, and
                                // getToken then throws into the same catch.
                                LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);

                                String token = loginResponse.getToken();

                                // A missing or empty token is treated as a failed login: no
                                // session is stored and the screen stays open.
                                if (token != null && !token.isEmpty()) {
                                    MyApplication.getInstance().setToken(token);
                                    // The display name is everything before the first @, so a
                                    // login of abc@xyz is stored as abc; other names are stored
                                    // whole.
                                    if (username.contains("@"))
                                        MyApplication.getInstance().setUserName(username.substring(0, username.indexOf("@")));
                                    else
                                        MyApplication.getInstance().setUserName(username);

                                    showToastMessage(getString(R.string.successfully_login));
                                    // The result is set before finish. In the onboarding case,
                                    // finish starts the next screen and leaves this result in
                                    // place.
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    showToastMessage(getString(R.string.network_error_retry));
                                }

                            } else {
                                showToastMessage(getString(R.string.network_error_retry));
                            }
                        } catch (Exception e) {

                            showToastMessage(getString(R.string.network_error_retry));
                        }
                    }
                }
                , errorListener);
    }

    public void showProgressDialog() {
        rlProgressBar.setVisibility(View.VISIBLE);
    }

    public void closeProgressDialog() {
        rlProgressBar.setVisibility(View.GONE);
    }


    public void hideKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the given field's window token to close the soft keyboard for this window; a
            // null field is ignored.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showToastMessage(String msg) {
        // Every message on this screen uses the long toast duration.
        ToastHelper.showLongDurationToast(this, msg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Logged after the default back handling, with Device as the origin to tell it apart from
        // the on-screen back button.
        ClickStreamV2.logEvent("Login - [Back]", "Pressed From:", "Device");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
