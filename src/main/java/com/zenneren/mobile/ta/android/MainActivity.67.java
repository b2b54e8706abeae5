/*
 * Keeps a list of recent alerts and shows them in a popup card on the main screen, next to an icon
 * whose look reflects whether any stored alert is unread or high-importance. The list is stored as
 * Gson-serialized JSON under the "recent_alert_messages" setting and mirrored in
 * recentAlertResponse. It is loaded at init, replaced when server results are merged in, and
 * written back whenever an alert is marked read. refreshRecentAlertStatus always re-reads the
 * stored string rather than the in-memory list, so changes must be persisted before it is called.
 * initRecentAlertPopup must run first, because every other method uses the views it binds.
 */
package com.zenneren.mobile.ta.android;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.speech.tts.TextToSpeech;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvebex.travelsafely.lib.permissions.TsPermissions;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.mobile.ta.android.json.RecentAlert;
import com.zenneren.mobile.ta.android.json.config.ConfigTheme;
import com.zenneren.mobile.ta.android.utilities.Convert;
import com.zenneren.mobile.ta.android.utilities.Logger;
import com.zenneren.mobile.ta.android.utilities.Utilities;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener, OnMapsSdkInitializedCallback, TsPermissions.PermissionCallbacks {

    /**
     * Only read in initRecentAlertPopup: any value other than 0 collapses the recent-alert icon,
     * even when the feature flag is on.
     */
    private int currentMode = 0;
    /**
     * Stays null until initRecentAlertPopup loads it, so every reader checks for null. Opening the
     * popup sorts it in place, which changes which alert each index points to.
     */
    private ArrayList<RecentAlert> recentAlertResponse;
    // 0 = no unread alerts, 1 = unread alerts, 2 = unread high-importance alerts
    private int currentRecentAlertStatus;
    /**
     * Index into recentAlertResponse of the alert on screen. It is reset to 0 each time the popup
     * opens and wraps around in both paging directions.
     */
    private int currentRecentAlertIndex;

    private ImageView ivRecentAlert;
    private ImageView ivRecentAlertOn;
    private RelativeLayout rlRecentAlert;
    private RelativeLayout rlRecentAlertHeader;
    private CardView cvRecentAlertPopup;
    private ImageView ivRecentAlertAnimBg;
    private RelativeLayout rlRecentAlertIcon;
    private ImageView ivRecentAlertHeaderIcon;
    private ImageView ivRecentAlertHeaderPrevious;
    private ImageView ivRecentAlertHeaderNext;
    private TextView tvRecentAlertHeaderTitle;
    private ImageView ivRecentAlertClose;
    private LinearLayout llRecentAlertContent;
    private TextView tvEmptyRecentAlertTitle;
    private TextView tvEmptyRecentAlertHint;
    private TextView tvRecentAlertFromDate;
    private TextView tvRecentAlertToDate;
    private TextView tvRecentAlertContent;
    private LinearLayout llEmptyRecentAlert;

    /**
     * Binds the views, wires the listeners, then loads the stored alerts and sets the icon state.
     * The listeners and the status refresh touch these fields, so the bindings must come first.
     */
    private void initRecentAlertPopup() {

        rlRecentAlert = findViewById(R.id.rl_recent_alert);
        cvRecentAlertPopup = findViewById(R.id.cv_recent_alert_popup);
        ivRecentAlertAnimBg = findViewById(R.id.iv_recent_alert_bg);
        tvRecentAlertHeaderTitle = findViewById(R.id.tv_recent_alert_header_title);
        llRecentAlertContent = findViewById(R.id.ll_recent_alert_content);
        llEmptyRecentAlert = findViewById(R.id.ll_empty_recent_alert);

        rlRecentAlertHeader = findViewById(R.id.rl_recent_alert_header);
        rlRecentAlertIcon = findViewById(R.id.rl_recent_alert_icon);
        // The icon shows only when "enable_recent_alert" (default true) is set and currentMode is
        // 0. Otherwise its width is set to 10 dp before it is hidden.
        if (TAConfigurations.getBoolean("enable_recent_alert", true) && currentMode == 0) {
            rlRecentAlertIcon.setVisibility(View.VISIBLE);
        } else {
            // The cast assumes the icon's parent is a LinearLayout; any other parent type throws
            // ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlRecentAlertIcon.getLayoutParams();
            layoutParams.width = Convert.dpToPx(10);
            rlRecentAlertIcon.setLayoutParams(layoutParams);

            rlRecentAlertIcon.setVisibility(View.GONE);
        }

        ivRecentAlertOn = findViewById(R.id.iv_recent_alert_on);
        ivRecentAlert = findViewById(R.id.iv_recent_alert);
        ivRecentAlertClose = findViewById(R.id.iv_recent_alert_close);
        ivRecentAlertHeaderIcon = findViewById(R.id.iv_recent_alert_header_icon);
        ivRecentAlertHeaderPrevious = findViewById(R.id.iv_recent_alert_header_previous);
        ivRecentAlertHeaderNext = findViewById(R.id.iv_recent_alert_header_next);
        tvEmptyRecentAlertTitle = findViewById(R.id.tv_empty_recent_alert_title);
        tvEmptyRecentAlertHint = findViewById(R.id.tv_empty_recent_alert_hint);
        tvRecentAlertFromDate = findViewById(R.id.tv_recent_alert_from_date);
        tvRecentAlertToDate = findViewById(R.id.tv_recent_alert_to_date);
        tvRecentAlertContent = findViewById(R.id.tv_recent_alert_content);

        ivRecentAlertClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlRecentAlert.setVisibility(View.GONE);
                // Closing restores the accessibility that populateRecentAlertPopup disabled when
                // it showed the card.
                enableAccessibilityForPopUpOrSlideUp();
            }
        });

        ivRecentAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateRecentAlertPopup();
            }
        });

        ivRecentAlertHeaderPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging needs at least two alerts. Going back from index 0 wraps to the last:
                // with 3 alerts, index 0 becomes 2.
                if (recentAlertResponse != null && recentAlertResponse.size() > 1) {
                    if (currentRecentAlertIndex == 0) {
                        currentRecentAlertIndex = recentAlertResponse.size() - 1;
                    } else {
                        currentRecentAlertIndex -= 1;
                    }
                    // fillRecentAlertContent marks the newly shown alert read and persists it, so
                    // paging onto an alert is what clears its unread state.
                    fillRecentAlertContent(recentAlertResponse.get(currentRecentAlertIndex));
                }
            }
        });

        ivRecentAlertHeaderNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recentAlertResponse != null && recentAlertResponse.size() > 1) {
                    // Going forward from the last index wraps to the first: with 3 alerts, index 2
                    // becomes 0.
                    if (currentRecentAlertIndex == recentAlertResponse.size() - 1) {
                        currentRecentAlertIndex = 0;
                    } else {
                        currentRecentAlertIndex += 1;
                    }
                    fillRecentAlertContent(recentAlertResponse.get(currentRecentAlertIndex));
                }
            }
        });

        // The animation is set up before refreshRecentAlertStatus, which starts it when the status
        // becomes 2.
        setupRecentAlertAnimation();
        initRecentAlertResponse();
        // currentRecentAlertStatus starts at 0, so if nothing stored is unread the switch is
        // skipped and the icon views keep their layout defaults.
        refreshRecentAlertStatus();
    }

    /**
     * Applies the theme's colors and fonts to the popup. If no theme is loaded and
     * reinitCurrentTheme fails, it returns and leaves everything unstyled.
     */
    private void setupRecentAlertPopup() {

        if (MyApplication.getInstance().configTheme == null) {
            if (!Utilities.reinitCurrentTheme()) {
                return;
            }
        }

        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        String foregroundColor = configTheme.getColor().getForegroundColor();
        String primaryBackgroundColor = configTheme.getColor().getPrimaryBackgroundColor();
        String tertiaryColor = configTheme.getColor().getTertiaryColor();
        String primaryFontFamily = configTheme.getFont().getPrimaryFontFamily();
        int bodyFontSize = configTheme.getFont().getBodyFontSize();

        // Color.parseColor throws IllegalArgumentException for a malformed theme color. The
        // empty-state box and header always use the parsed color plus the same fixed offset; the
        // content box does so only in light mode.
        llEmptyRecentAlert.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackgroundColor) + 2130706432));

        if (Utilities.isDarkMode()) {
            llRecentAlertContent.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackgroundColor)));

        } else {
            llRecentAlertContent.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackgroundColor) + 2130706432));
        }

        rlRecentAlertHeader.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(primaryBackgroundColor) + 2130706432));

        // Uses the same tint rule as refreshRecentAlertStatus (animation tint for status 2,
        // tertiary otherwise), so restyling does not undo the high-importance look.
        if (currentRecentAlertStatus == 2) {
            ivRecentAlert.setColorFilter(getResources().getColor(R.color.recent_alert_anim_icon_tint_color));
        } else {
            ivRecentAlert.setColorFilter(Color.parseColor(tertiaryColor));
        }

        ivRecentAlertHeaderIcon.setColorFilter(Color.parseColor(foregroundColor));

        ImageView ivEmptyRecentAlertTitle = findViewById(R.id.iv_empty_recent_alert_icon);
        if (Utilities.isDarkMode()) {
            ivEmptyRecentAlertTitle.setColorFilter(Color.parseColor("#FFFFFFFF"));
            tvEmptyRecentAlertTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
            tvEmptyRecentAlertHint.setTextColor(Color.parseColor("#FFFFFFFF"));
        } else {
            ivEmptyRecentAlertTitle.setColorFilter(Color.parseColor("#FF000000"));
            tvEmptyRecentAlertTitle.setTextColor(Color.parseColor("#FF000000"));
            tvEmptyRecentAlertHint.setTextColor(Color.parseColor("#FF000000"));
        }

        // Each call loads "fonts/<primaryFontFamily>.ttf" from the assets afresh; sizes are taken
        // as dp.
        tvEmptyRecentAlertTitle.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvEmptyRecentAlertTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvEmptyRecentAlertHint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"), Typeface.BOLD);
        tvEmptyRecentAlertHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvRecentAlertFromDate.setTextColor(Color.parseColor(foregroundColor));
        tvRecentAlertFromDate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvRecentAlertFromDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvRecentAlertToDate.setTextColor(Color.parseColor(foregroundColor));
        tvRecentAlertToDate.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvRecentAlertToDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);

        tvRecentAlertContent.setTextColor(Color.parseColor(foregroundColor));
        tvRecentAlertContent.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + primaryFontFamily + ".ttf"));
        tvRecentAlertContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, bodyFontSize);
        // Lets a long alert text scroll inside its TextView rather than being clipped.
        tvRecentAlertContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        ImageView ivRecentAlertDate = findViewById(R.id.iv_recent_alert_date);
        // The date icon is tinted only when the layout contains it.
        if (ivRecentAlertDate != null) {
            ivRecentAlertDate.setColorFilter(Color.parseColor(foregroundColor));
        }

        // The paging arrows get the foreground color plus the same offset used for the backgrounds
        // above.
        ivRecentAlertHeaderPrevious.setColorFilter(Color.parseColor(foregroundColor) + 2130706432);
        ivRecentAlertHeaderNext.setColorFilter(Color.parseColor(foregroundColor) + 2130706432);
    }

    /**
     * Shows one alert. It marks the alert read, persists the whole list so the flag survives, and
     * recomputes the icon status before filling the text. A null alert does nothing.
     */
    private void fillRecentAlertContent(RecentAlert recentAlert) {
        if (recentAlert != null) {
            recentAlert.setRead(true);

            // The whole list is serialized because the stored string replaces the entire list, not
            // a single entry.
            String temp = new Gson().toJson(recentAlertResponse);
            TAConfigurations.setString("recent_alert_messages", temp);
            refreshRecentAlertStatus();

            // set color
            ConfigTheme configTheme = MyApplication.getInstance().configTheme;
            // Unlike setupRecentAlertPopup and resetRecentAlertIcon, this does not check
            // configTheme for null.
            String foregroundColor = configTheme.getColor().getForegroundColor();

            String strippedNotes = null;
            String strippedMessage = null;
            String strippedContent = "";
            if (recentAlert.getNotes() != null && !recentAlert.getNotes().isEmpty()) {
                strippedNotes = Utilities.stripHtml(recentAlert.getNotes());
            }

            if (recentAlert.getMessage() != null && !recentAlert.getMessage().isEmpty()) {
                strippedMessage = Utilities.stripHtml(recentAlert.getMessage());
            }

            // The text is the message, a blank line, then the notes; if only one is non-empty,
            // that one alone is used. When both are null or empty, the empty string clears the
            // view. Each part goes through stripHtml a second time here.
            if (strippedNotes != null && strippedMessage != null) {
                strippedContent = Utilities.stripHtml(strippedMessage) + "\n\n" + Utilities.stripHtml(strippedNotes);
            } else if (strippedNotes != null) {
                strippedContent = Utilities.stripHtml(strippedNotes);
            } else if (strippedMessage != null) {
                strippedContent = Utilities.stripHtml(strippedMessage);
            }

            tvRecentAlertContent.setText(strippedContent);
            // Start and end times are multiplied by 1000L, so they are treated as seconds and the
            // product is computed as a long (60 becomes 60000 ms) before formatting.
            tvRecentAlertFromDate.setText(getString(R.string.recent_alert_from, Utilities.getFormattedDateFromTimestamp(recentAlert.getStartTime() * 1000L, "yyyy-MM-dd HH:mm:ss")));
            tvRecentAlertToDate.setText(getString(R.string.recent_alert_to, Utilities.getFormattedDateFromTimestamp(recentAlert.getEndTime() * 1000L, "yyyy-MM-dd HH:mm:ss")));

            // With one alert the title is plain. Otherwise it shows a 1-based position and the
            // total: index 0 of 3 alerts passes 1 and 3.
            if (recentAlertResponse == null || recentAlertResponse.size() <= 1) {
                tvRecentAlertHeaderTitle.setText(getString(R.string.recent_alerts));
                tvRecentAlertHeaderTitle.setTextColor(Color.parseColor(foregroundColor));
            } else {
                tvRecentAlertHeaderTitle.setText(getString(R.string.recent_alerts_with_index, currentRecentAlertIndex + 1, recentAlertResponse.size()));
                tvRecentAlertHeaderTitle.setTextColor(Color.parseColor(foregroundColor));
            }
        }
    }

    /**
     * Ranks alerts on the same 0–2 scale as the icon status: read or null is 0, unread is 1,
     * unread and high-importance is 2.
     */
    private int getRecentAlertPriority(RecentAlert recentAlert) {
        if (recentAlert == null || recentAlert.isRead()) {
            return 0;
        }

        return recentAlert.isHighImportance() ? 2 : 1;
    }

    /**
     * Shows the popup: the empty state when there are no alerts, otherwise the top-priority alert
     * with arrows only when paging is possible.
     */
    private void populateRecentAlertPopup() {
        rlRecentAlert.setVisibility(View.VISIBLE);

        if (recentAlertResponse == null || recentAlertResponse.size() <= 0) {
            llEmptyRecentAlert.setVisibility(View.VISIBLE);
            rlRecentAlertHeader.setVisibility(View.GONE);
            llRecentAlertContent.setVisibility(View.GONE);
        } else {
            llEmptyRecentAlert.setVisibility(View.GONE);
            rlRecentAlertHeader.setVisibility(View.VISIBLE);
            llRecentAlertContent.setVisibility(View.VISIBLE);
            if (recentAlertResponse.size() > 1) {
                ivRecentAlertHeaderPrevious.setVisibility(View.VISIBLE);
                ivRecentAlertHeaderNext.setVisibility(View.VISIBLE);
            } else {
                ivRecentAlertHeaderPrevious.setVisibility(View.GONE);
                ivRecentAlertHeaderNext.setVisibility(View.GONE);
            }

            // sort alert with priority
            Collections.sort(recentAlertResponse, new Comparator<RecentAlert>() {
                @Override
                public int compare(RecentAlert o1, RecentAlert o2) {
                    // Sorts in descending priority. Priorities are only 0–2, so the subtraction
                    // cannot overflow.
                    return getRecentAlertPriority(o2) - getRecentAlertPriority(o1);
                }
            });

            currentRecentAlertIndex = 0;
            fillRecentAlertContent(recentAlertResponse.get(currentRecentAlertIndex));
        }

        // Accessibility is disabled while the card is shown, including the empty state; the close
        // button re-enables it.
        disableAccessibilityForPopUpOrSlideUp();
    }

    /**
     * Loads the stored list into recentAlertResponse. A null parse result or any parse exception
     * leaves an empty list, and a null stored string leaves the field unchanged.
     */
    private void initRecentAlertResponse() {
        String alertsString = TAConfigurations.getString("recent_alert_messages", "");
        if (alertsString != null) {
            try {
                Gson gson = new Gson();
                recentAlertResponse = gson.fromJson(alertsString, new TypeToken<ArrayList<RecentAlert>>() {
                }.getType());
                if (recentAlertResponse == null) {
                    recentAlertResponse = new ArrayList<>();
                }
            } catch (Exception e) {
                recentAlertResponse = new ArrayList<>();
            }
        }
    }

    /**
     * Merges a server response into the stored list. Server alerts form the base and take the read
     * flag of a stored alert with the same id. Stored alerts missing from the response are kept
     * only if unread. The result is persisted and becomes recentAlertResponse.
     */
    private void syncRecentAlertsWithLocal(String responseString) {
        if (responseString != null) {
            Gson gson = new Gson();
            ArrayList<RecentAlert> recentAlerts = null;
            try {
                recentAlerts = gson.fromJson(responseString, new TypeToken<ArrayList<RecentAlert>>() {
                }.getType());
            } catch (Exception e) {
                // A parse failure is only logged; recentAlerts stays null and falls into the
                // empty-list branch below.
                Logger.e("alerts", "get recent alerts responseString = " + responseString);
            }
            if (recentAlerts == null) {
                recentAlerts = new ArrayList<>();
                // An unparsable or null response hides the unread marker and replaces the stored
                // list with an empty one.
                ivRecentAlertOn.setVisibility(View.GONE);
            } else {
                String alertsString = TAConfigurations.getString("recent_alert_messages", "");
                try {

                    ArrayList<RecentAlert> oldRecentAlerts = gson.fromJson(alertsString, new TypeToken<ArrayList<RecentAlert>>() {
                    }.getType());

                    if (oldRecentAlerts != null && oldRecentAlerts.size() > 0) {
                        // merge old alerts with new alerts
                        for (RecentAlert recentAlert : recentAlerts) {
                            // Server alerts with no id skip the merge and keep whatever read flag
                            // the server sent.
                            String recentAlertId = recentAlert.getId();
                            if (recentAlertId == null) {
                                continue;
                            }

                            int found = -1;
                            // Searches the stored list from its end and stops at the first id
                            // match.
                            for (int recentAlertIndex = oldRecentAlerts.size() - 1; recentAlertIndex >= 0; recentAlertIndex--) {
                                RecentAlert oldAlert = oldRecentAlerts.get(recentAlertIndex);
                                if (recentAlertId.equals(oldAlert.getId())) {
                                    recentAlert.setRead(oldAlert.isRead());
                                    found = recentAlertIndex;
                                    break;
                                }
                            }

                            if (found >= 0) {
                                // Removing the match keeps it out of the leftover pass below, and
                                // it means each duplicate server id uses up a separate stored
                                // entry.
                                oldRecentAlerts.remove(found);
                            }
                        }

                        // merge the rest of the old recent alerts
                        for (RecentAlert oldRecentAlert : oldRecentAlerts) {
                            // Example: stored A(read), B(unread), C(read) and server A, D give A
                            // read, D as sent, then B appended; C is dropped.
                            if (!oldRecentAlert.isRead()) {
                                recentAlerts.add(oldRecentAlert);
                            }
                        }
                    }
                } catch (Exception e) {
                    // If the merge throws, the server list is still persisted, with only the read
                    // flags copied before the failure.
                    e.printStackTrace();
                }
            }

            TAConfigurations.setString("recent_alert_messages", gson.toJson(recentAlerts));
            recentAlertResponse = recentAlerts;
        }
    }

    /**
     * Recomputes the 0/1/2 icon status from the stored string and updates the icon views only when
     * it differs from currentRecentAlertStatus. A parse failure counts as no unread alerts.
     */
    private void refreshRecentAlertStatus() {

        Gson gson = new Gson();

        int newStatus;

        String alertsString = TAConfigurations.getString("recent_alert_messages", "");

        boolean hasUnread = false;
        boolean hasHighImportance = false;

        try {
            ArrayList<RecentAlert> alerts = gson.fromJson(alertsString, new TypeToken<ArrayList<RecentAlert>>() {
            }.getType());

            if (alerts != null && alerts.size() > 0) {
                for (RecentAlert recentAlert : alerts) {
                    if (!recentAlert.isRead()) {
                        if (recentAlert.isHighImportance()) {
                            hasHighImportance = true;
                        }
                        hasUnread = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // High importance wins over plain unread: one read high-importance alert plus one unread
        // normal alert gives 1, not 2.
        newStatus = hasHighImportance ? 2 : hasUnread ? 1 : 0;

        if (newStatus != currentRecentAlertStatus) {
            currentRecentAlertStatus = newStatus;

            // Status 0 hides the marker and status 1 shows it; both stop the animation and restore
            // the tertiary tint. Status 2 hides the marker and animates instead.
            switch (newStatus) {
                case 0: {
                    ivRecentAlertOn.setVisibility(View.GONE);
                    stopRecentAlertAnimation();
                    resetRecentAlertIcon();
                }
                break;
                case 1: {
                    ivRecentAlertOn.setVisibility(View.VISIBLE);
                    stopRecentAlertAnimation();
                    resetRecentAlertIcon();
                }
                break;
                case 2: {
                    ivRecentAlertOn.setVisibility(View.GONE);
                    startRecentAlertAnimation();

                    // Status 2 gets the same animation tint that setupRecentAlertPopup applies, so
                    // the two stay consistent.
                    ivRecentAlert.setColorFilter(getResources().getColor(R.color.recent_alert_anim_icon_tint_color));
                }
                break;
            }
        }
    }

    /**
     * Restores the tertiary tint on the icon, trying to reload a missing theme first. If the theme
     * is still null, the icon is left as it is.
     */
    private void resetRecentAlertIcon() {
        ConfigTheme configTheme = MyApplication.getInstance().configTheme;
        if (configTheme == null) {
            Utilities.reinitCurrentTheme();
            configTheme = MyApplication.getInstance().configTheme;
        }

        if (configTheme != null) {
            String tertiaryColor = configTheme.getColor().getTertiaryColor();
            ivRecentAlert.setColorFilter(Color.parseColor(tertiaryColor));
        }
    }

    /**
     * Requests alerts from the server through getRecentAlertsResponse. A non-null response is
     * merged and persisted. A null response empties only the in-memory list, leaving storage
     * untouched. Either way the status is then recomputed from storage, while a network error is
     * only logged.
     */
    private void refreshRecentAlerts() {

        Response.Listener<JSONArray> validCallback = new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                if (response != null) {
                    String s = response.toString();
                    syncRecentAlertsWithLocal(s);
                } else {
                    recentAlertResponse = new ArrayList<>();
                }
                refreshRecentAlertStatus();
            }
        };

        Response.ErrorListener errorCallback = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e("get recent alerts error:", error.toString());
            }
        };

        try {
            // An exception thrown while issuing the request is printed and swallowed, so the icon
            // keeps its current status.
            getRecentAlertsResponse(validCallback, errorCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
