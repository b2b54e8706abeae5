package com.zenneren.mobile.ta.android.analytics;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.setup.TAContext;

import java.util.Calendar;
import java.util.HashMap;

/**
 * SiteCatalystV2 is the Omniture (Adobe) analytics service provider and collector utility.
 */
public final class SiteCatalystV2 {
    /* Constants. */

    /**
     * The name of the utility.
     */
    public static final String NAME = "SiteCatalystV2";

    /**
     * The host of the Omniture's (Adobe) analytics data tracker (collector).
     */
    public static final String TRACKING_SERVER = "analytics.example";

    /**
     * The Report Suites for production configurations.
     */
    public static final String PRODUCTION_REPORT_SUITE_IDS = "rprod1, prod2";

    /**
     * The Report Suites for development configurations.
     */
    public static final String DEVELOPMENT_REPORT_SUITE_IDS = "dev1, dev2";

    /**
     * "660 News" section name.
     */
    public static final String SECTION_660_NEWS = "660 news";

    /**
     * "City News" section name.
     */
    public static final String SECTION_CITYNEWS = "city news";

    /**
     * "News 1130" section name.
     */
    public static final String SECTION_NEWS_1130 = "news 1130";

    /**
     * "Home" section name.
     */
    public static final String SECTION_HOME = "home";

    /**
     * "Settings" section name.
     */
    public static final String SECTION_SETTINGS = "settings";

    /**
     * "Save Destinations" section name.
     */
    public static final String SECTION_SAVED_DESTINATIONS = "saved destinations";

    /**
     * "Save Routes" section name.
     */
    public static final String SECTION_SAVED_ROUTES = "saved routes";

    /**
     * "Community Favourites" section name.
     */
    public static final String SECTION_COMMUNITY_FAVOURITES = "community favourites";

    /**
     * "Drive Mode" section name.
     */
    public static final String SECTION_DRIVE_MODE = "drive mode";

    /**
     * "Map Mode" section name.
     */
    public static final String SECTION_MAP_MODE = "map mode";

    /**
     * "Map View" section name.
     */
    public static final String SECTION_MAP_VIEW = "map view";

    /**
     * "680 News" section name.
     */
    public static final String SECTION_680_NEWS = "680 news";

    /**
     * "1310 News" section name.
     */
    public static final String SECTION_NEWS_1310 = "1310news";

    /**
     * "Feedback" section name.
     */
    public static final String SECTION_FEEDBACK = "feedback";

    /**
     * "Share app with friends" section name.
     */
    public static final String SECTION_SHARE_WITH_FRIENDS = "share with friends";

    /**
     * "Terms of Use" section name.
     */
    public static final String SECTION_TERMS_OF_USE = "terms of use";

    /**
     * "Privacy Policy" section name.
     */
    public static final String SECTION_PRIVACY_POLICY = "privacy policy";

    /**
     * "Notifications" section name.
     */
    public static final String SECTION_NOTIFICATIONS = "notifications";

    /**
     * "Exit" section name.
     */
    public static final String SECTION_EXIT = "exit";

    // Days of the week.
    private static final String DAY_SUNDAY = "sunday";
    private static final String DAY_MONDAY = "monday";
    private static final String DAY_TUESDAY = "tuesday";
    private static final String DAY_WEDNESDAY = "wednesday";
    private static final String DAY_THURSDAY = "thursday";
    private static final String DAY_FRIDAY = "friday";
    private static final String DAY_SATURDAY = "saturday";
    private static final String DAY_TYPE_WEEKDAY = "weekday";
    private static final String DAY_TYPE_WEEKEND = "weekend";

    /* The data stored in Omniture's context data. */
    public final HashMap<String, Object> contextData = new HashMap<>();

    /* Properties */
    private final String deviceVersion;
    private final String osVersion;
    private final String deviceHardwareID;
    private final String mobileApplicationOS;
    private String applicationVersion;
    private final String mRooted;
    /**
     * Taken from the builder, where it defaults to DEVELOPMENT_REPORT_SUITE_IDS unless
     * reportSuiteIds() is given a non-empty value. This class never passes it to Analytics.
     */
    public final String reportSuiteIds;
    /* Application type, reported in c31. */
    public String applicationType;
    /* Object creation. */

    /**
     * Custom constructor with object builder.
     *
     * @param builder the custom object builder.
     */
    private SiteCatalystV2(Builder builder) {
        // Build properties and needed resources.
        applicationVersion = builder.mApplicationVersion;
        // mRooted is always "" from the builder and is not reported in the context data.
        mRooted = builder.mRooted;
        reportSuiteIds = builder.mReportSuiteIds;

        // An empty type leaves the field null rather than storing an empty string.
        if(!TextUtils.isEmpty(builder.mApplicationType)){
             applicationType = builder.mApplicationType;
        }
        deviceVersion = builder.mDeviceVersion;
        osVersion = builder.mOSVersion;
        // This repeats the assignment already made above. The value is unchanged.
        applicationVersion = builder.mApplicationVersion;
        deviceHardwareID = builder.mDeviceHardwareID;
        mobileApplicationOS = builder.mMobileApplicationOS;
    }

    /**
     * Destroy the site catalyst data.
     */
    public void destroy() {
        // Remove the existing context data.
        contextData.clear();
    }

    /**
     * Replaces all context data with section values (c6/v6) and sends it as one state. The state
     * name is the app name plus the actual version, joined by "/". It returns this for chaining.
     */
    public SiteCatalystV2 section(String sectionName) {
        // Remove the existing context data before adding new data.
        contextData.clear();
        // Create context data.
        createContextData(sectionName, true);
        // Track site analytics.
        Analytics.trackState(TAContext.getAppName()+"/"+TAContext.getActualAppVersion(), contextData);
        return this;
    }

    /**
     * Like section, but the name goes to c10/v10. The shared map is cleared first, so nothing from
     * an earlier call leaks into this one.
     */
    public SiteCatalystV2 content(String contentName) {
        // Remove the existing context data before adding new data.
        contextData.clear();
        // Create context data.
        createContextData(contentName, false);
        // Track site analytics.
        Analytics.trackState(TAContext.getAppName()+"/"+TAContext.getActualAppVersion(), contextData);
        return this;
    }

    // Create the context data.
    private void createContextData(String name, boolean isSection) {
        // Declaration.
        String day = DAY_SUNDAY;
        // These defaults match Sunday. Only the Monday to Friday cases overwrite dayType, so
        // Saturday and Sunday keep "weekend".
        String dayType = DAY_TYPE_WEEKEND;

        // Initialisation.
        if (!TextUtils.isEmpty(name)) {
            // Lower-cases only non-empty names. A null name is stored as null under c6 or c10 and
            // copied into v6 or v10.
            name = name.toLowerCase();
        }
        final Calendar calendar = Calendar.getInstance();
        final int intDay = calendar.get(Calendar.DAY_OF_WEEK);
        final int hour = calendar.get(Calendar.HOUR);
        final int minute = calendar.get(Calendar.MINUTE);
        final int amPm = calendar.get(Calendar.AM_PM);
        // The result of this expression is never assigned, so it has no effect on what is tracked.
        new StringBuilder(). append(hour).append(':').append(minute < 30 ? "00" : "30").append(amPm == Calendar.AM ? "AM" : "PM").toString();
        switch (intDay) {
            case Calendar.SUNDAY:
                day = DAY_SUNDAY;
                break;
            case Calendar.MONDAY:
                day = DAY_MONDAY;
                dayType = DAY_TYPE_WEEKDAY;
                break;
            case Calendar.TUESDAY:
                day = DAY_TUESDAY;
                dayType = DAY_TYPE_WEEKDAY;
                break;
            case Calendar.WEDNESDAY:
                day = DAY_WEDNESDAY;
                dayType = DAY_TYPE_WEEKDAY;
                break;
            case Calendar.THURSDAY:
                day = DAY_THURSDAY;
                dayType = DAY_TYPE_WEEKDAY;
                break;
            case Calendar.FRIDAY:
                day = DAY_FRIDAY;
                dayType = DAY_TYPE_WEEKDAY;
                break;
            case Calendar.SATURDAY:
                day = DAY_SATURDAY;
                break;
            default:
                // Calendar.DAY_OF_WEEK only yields 1 to 7, so in practice this branch is not
                // reached. If it were, both values would become "unknown".
                day = dayType = "unknown";
                break;
        }
        day = day.toLowerCase();

        // eVar1 is the channel on which the app is operating.
        // eVar2 is the name of the app.
        // eVar4 is the broad_header of the page that the app launched from.
        // eVar6 is the specific section/page that has been launched.
        // eVar10 is the broad_header of screen
        // eVar20 is the time of day.
        // eVar21 is the day of the week.
        // eVar22 is the day of the week type (WeekDay/WeekEnd).
        // eVar31 is 'application type'.
        // eVar32 is 'device version'.
        // eVar33 is 'os type'.
        // eVar34 is 'app version'.
        // eVar35 is 'device id'.
        // eVar36 is 'platform'.
        // eVar39 is 'smartphone'.
        //
        // prop1 is similar to contentType in eVar1.
        // prop2 is similar to contentType in eVar2.
        // prop4 is similar to contentType in eVar4.
        // prop6 is similar to contentType in eVar6.
        // prop10 is similar to contentType in eVar10.
        // prop20 is similar to contentType in eVar20.
        // prop21 is similar to contentType in eVar21.
        // prop22 is similar to contentType in eVar22.
        // prop31 is similar to contentType in eVar31.
        // prop32 is similar to contentType in eVar32.
        // prop33 is similar to contentType in eVar33.
        // prop34 is similar to contentType in eVar34.
        // prop35 is similar to contentType in eVar35.
        // prop36 is similar to contentType in eVar36.
        // prop39 is similar to contentType in eVar39.
        contextData.put("ch", "english");

        contextData.put("c1", "radio");
        contextData.put("c2", TAConfigurations.getString("app_identifier", ""));
        // v67 is filled directly from the same configuration value as c2 and has no prop
        // counterpart.
        contextData.put("v67", TAConfigurations.getString("app_identifier", ""));
        contextData.put("c4", "app");
        // A section fills c6/v6 and content fills c10/v10. Each call clears the map first, so the
        // two never appear together.
        if(isSection) {
            contextData.put("c6", name);
        } else {
            contextData.put("c10", name);
        }
        // applicationType stays null unless the builder supplied a non-empty value. The builder
        // always sets "android".
        contextData.put("c31", applicationType);
        contextData.put("c32", deviceVersion);
        contextData.put("c33", osVersion);
        contextData.put("c34", applicationVersion);
        contextData.put("c35", deviceHardwareID);
        contextData.put("c36", mobileApplicationOS);
        contextData.put("c39","smartphone");
        // Uses the 24-hour hour, so 3:45 PM is sent as "15". The string built from HOUR, MINUTE
        // and AM_PM above it is discarded and never reaches the context data.
        contextData.put("c41", String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
        contextData.put("c42", day);
        contextData.put("c43", dayType);

        // Every tracked state carries event1, whether it is a section or content.
        contextData.put("events", "event1");

        // Set the mapping of context data in prop value type to eVar value type.
        {
            // Variable alias.
            final HashMap<String, Object> contextDataRef = contextData;
            // The mirroring must run after all c keys are set. Each v value is read from the map
            // at this point, so a c key set later would not be copied.
            contextDataRef.put("v1", contextDataRef.get("c1"));
            contextDataRef.put("v2", contextDataRef.get("c2"));
            contextDataRef.put("v4", contextDataRef.get("c4"));
            if (isSection) {
                contextDataRef.put("v6", contextDataRef.get("c6"));
            } else {
                contextDataRef.put("v10", contextDataRef.get("c10"));
            }
            // v20 to v22 mirror c41 to c43, not c20 to c22. The eVar and prop numbers differ for
            // the time and day fields.
            contextDataRef.put("v20", contextDataRef.get("c41"));
            contextDataRef.put("v21", contextDataRef.get("c42"));
            contextDataRef.put("v22", contextDataRef.get("c43"));
            contextDataRef.put("v31", contextDataRef.get("c31"));
            contextDataRef.put("v32", contextDataRef.get("c32"));
            contextDataRef.put("v33", contextDataRef.get("c33"));
            contextDataRef.put("v34", contextDataRef.get("c34"));
            contextDataRef.put("v35", contextDataRef.get("c35"));
            contextDataRef.put("v36", contextDataRef.get("c36"));
            contextDataRef.put("v39", contextDataRef.get("c39"));
        }
    }

    /* Resources. */

    /**
     * The custom builder for the SiteCatalystV2 class.
     */
    public static final class Builder {
        private final Application mApplication;
        private String mReportSuiteIds;
        private String mTrackingServer;
        private String mApplicationVersion;
        private String mApplicationType;
        private String mDeviceVersion;
        private String mOSVersion;
        private String mDeviceHardwareID;
        private String mMobileApplicationOS;
        private String mRooted;

        /**
         * Initialisation with the preconfigured properties.
         *
         * @param application the needed object to fetch application information.
         */
        public Builder(Application application) {
            // Declaration.
            String version;

            // Initialisation.
            mApplication = application;
            // These defaults apply until reportSuiteIds() or trackingServer() replaces them. Both
            // setters fall back to the same defaults when given null or empty input.
            mReportSuiteIds = DEVELOPMENT_REPORT_SUITE_IDS;
            mTrackingServer = TRACKING_SERVER;

            final PackageManager packageManager = application.getPackageManager();
            String packageName = application.getPackageName();

            // Reported as "unknown" when the package manager or name is missing, or when the
            // lookup throws. versionName itself can be null and would then replace this value.
            version = "unknown";

            if ((packageManager != null) && !TextUtils.isEmpty(packageName)) {
                try {
                    final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    if (null != packageInfo) {
                        version = packageInfo.versionName;
                    }
                } catch (final PackageManager.NameNotFoundException | NumberFormatException e) {
                }
            }

            // Initialise the properties.
            mApplicationVersion = version;

            mApplicationType = "android";

            // For example, "Google Pixel 4".
            mDeviceVersion = Build.MANUFACTURER + " " + Build.MODEL;
            mOSVersion = Build.VERSION.RELEASE;
            // ANDROID_ID is read once per builder and sent as c35 and v35 on every tracked state.
            mDeviceHardwareID = Settings.Secure.getString(application.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            mMobileApplicationOS = "android";

            // TODO detect rooted or not.
            mRooted = "";
        }

        /**
         * Custom tag to "Report Suite(s)" to track or log the site analytics, the catalyst.
         *
         * @param reportSuiteIds the Report Suite identifier(s).
         *
         * @return the same builder instance.
         */
        public Builder reportSuiteIds(String reportSuiteIds) {
            // Initialisation.
            mReportSuiteIds = TextUtils.isEmpty(reportSuiteIds) ? DEVELOPMENT_REPORT_SUITE_IDS : reportSuiteIds;

            // Return the builder.
            return this;
        }

        /**
         * Custom tag to 'define' the tracking server or collector.
         *
         * @param trackingServer the tracking server or collector.
         *
         * @return the same builder instance.
         */
        public Builder trackingServer(String trackingServer) {
            // Initialisation.
            mTrackingServer = TextUtils.isEmpty(trackingServer) ? TRACKING_SERVER : trackingServer;

            // Return the builder.
            return this;
        }

        /**
         * Builds the current instance type of SiteCatalystV2 and returns it.
         *
         * @return the current instance type of SiteCatalystV2.
         */
        public SiteCatalystV2 build() {
            // Every field is read once here. Changing the builder afterwards does not affect the
            // built instance.
            return new SiteCatalystV2(this);
        }
    }

}
