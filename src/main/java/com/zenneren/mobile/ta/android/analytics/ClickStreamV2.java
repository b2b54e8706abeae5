/*
 * Turns user actions and screen visits into analytics hits: string constants name button events
 * and pages, GoogleAnalyticObject constants bundle an int with four strings, and static methods
 * send hits to the Google Analytics trackers held by GATracker and GATracker2 and set sections on
 * MyApplication.mSiteCatalyst and mSiteCatalystV2. Each send path is gated by its own
 * TAConfigurations boolean, and every flag defaults to false, so nothing leaves the app unless
 * configuration turns it on. Most methods reach the trackers through
 * TAContext.getCurrentActivity().getApplication(), so a current activity must exist whenever a
 * flag is on. Tracker.setScreenName persists on a tracker, so the screen name set by one method
 * travels with later hits from methods that set none. onResumeSession and onPauseSession start and
 * pause Adobe lifecycle collection and are meant to be called as a pair.
 */
package com.zenneren.mobile.ta.android.analytics;

import android.app.Activity;

import com.adobe.mobile.Config;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zenneren.mobile.ta.android.MyApplication;
import com.zenneren.mobile.ta.android.TAConfigurations;
import com.zenneren.mobile.ta.android.json.GoogleAnalyticObject;
import com.zenneren.mobile.ta.android.setup.TAContext;
import com.zenneren.mobile.ta.android.utilities.Utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static members are declared: string constants, shared GoogleAnalyticObject instances and
 * static logging methods, so nothing here needs an instance.
 */
public class ClickStreamV2 {
	// Application, disclaimer, user agreement, onboarding, home page
	public static final String Application = "Application";
	/**
	 * Page_ values are single tokens joined by underscores with no " - " separator, so when one is
	 * passed to logEvent, split("-") finds no dash and the whole text becomes the event category.
	 */
	public static final String Page_Login_Onboarding = "Page_Login_Onboarding";
	public static final String Page_Disclaimer = "Page_Disclaimer";
	public static final String Page_Agreement = "Page_Agreement";
	public static final String Page_HomePage = "Page_HomePage";

	/**
	 * Button events follow the pattern "Screen - [Button]"; logEvent takes the category from the
	 * text before the first dash, so "Disclaimer - [Disclaimer]" gets category "Disclaimer " with
	 * its trailing space, and the full string is the action.
	 */
	public static final String Disclaimer_Disclaimer = "Disclaimer - [Disclaimer]";
	public static final String Disclaimer_Terms_of_Use = "Disclaimer - [Terms of Use]";
	public static final String Disclaimer_Privacy = "Disclaimer - [Privacy]";

	/**
	 * Every Disclaimer event shares the category "Disclaimer " because they all start with the
	 * same screen name before the first dash.
	 */
	public static final String Disclaimer_I_Disagree = "Disclaimer - [I Disagree]";

	/**
	 * A nested step is written "Screen - [Action - Choice]", and splitting on "-" still yields
	 * "Disclaimer " as category, so the choice only shows in the action text.
	 */
	public static final String Disclaimer_I_Disagree_Ok = "Disclaimer - [I Disagree - Ok]";

	public static final String Disclaimer_I_Disagree_Cancel = "Disclaimer - [I Disagree - Cancel]";

	/**
	 * Any rename of this text changes both the action and, if the part before the first dash
	 * changes, the category in reports.
	 */
	public static final String Disclaimer_I_Agree = "Disclaimer - [I Agree]";

	// Splash
	public static final String Page_Splash = "Page_Splash";

	// Region Selection
	public final static String Region_Selection = "Region Selection";
	/**
	 * The bracketed part is the action shown in reports; the text before " - " groups it under the
	 * "Region Selection " category.
	 */
	public final static String Region_Selection_Back = "Region Selection - [Back...]";
	/**
	 * Because split("-") cuts at the first dash, a screen name holding a hyphen would change the
	 * category, so these names keep their dashes only as separators.
	 */
	public final static String Region_Selection_Begin_using_TA = "Region Selection - [Begin using TA]";

	// Login
	public static final String Login_Back = "Login - [Back]";

	// Menu
	public final static String Menu_Drive_Mode = "Menu - [Drive Mode]";
	/**
	 * Matched case-insensitively in logEvent together with Drive_Mode_Map, setting the section
	 * "map view" on each enabled section reporter.
	 */
	public final static String Menu_Map_View = "Menu - [Map View]";
	/**
	 * logEvent maps this name to the section "saved destinations".
	 */
	public final static String Menu_Saved_Destinations = "Menu - [Saved Destinations]";
	/**
	 * logEvent maps this name to the section "saved routes".
	 */
	public final static String Menu_Saved_Routes = "Menu - [Saved Routes]";
	/**
	 * logEvent maps this name to the section "notifications", not to a name built from its own
	 * text.
	 */
	public final static String Menu_Advance_Monitoring = "Menu - [Advanced Monitoring]";
	/**
	 * logEvent maps this name to the section "community favourites".
	 */
	public final static String Menu_Community_Favourites = "Menu - [Community Favorites]";
	/**
	 * Not listed in logEvent's section mapping, so it only reaches the old tracker and
	 * Utilities.appendLog.
	 */
	public final static String Menu_Car_Pool_Lots = "Menu - [Car Pool Lots]";
	public final static String Menu_CAA_Stores = "Menu - [CAA Stores]";
	public final static String Menu_Parking_Lots = "Menu - [Parking Lots]";

	/**
	 * Menu items from here down are matched in logEvent only where a branch names them; others set
	 * no section.
	 */
	public final static String Menu_Tutorial = "Menu - [Tutorial]";
	/**
	 * Not in logEvent's section mapping, so no section is set when it is logged.
	 */
	public final static String Menu_Message_Center = "Menu - [Message Center]";
	/**
	 * logEvent maps this name to the section "settings".
	 */
	public final static String Menu_Settings = "Menu - [Settings]";
	/**
	 * Absent from the section mapping in logEvent.
	 */
	public final static String Menu_FAQ = "Menu - [FAQ]";
	/**
	 * logEvent maps this name to the section "feedback".
	 */
	public final static String Menu_Feedback = "Menu - [Feedback]";
	/**
	 * logEvent sets the section to TAConfigurations.getString("third_party_app_name", ""), so the
	 * reported section changes with configuration and is the empty string when the key is absent.
	 */
	public final static String Menu_Third_Party = "Menu - [Third Party]";

	/**
	 * logEvent maps this name to the section "privacy policy".
	 */
	public final static String Menu_Privacy = "Menu - [Privacy]";
	/**
	 * logEvent maps this name to the section "terms of use".
	 */
	public final static String Menu_Terms_of_Use = "Menu - [Terms of Use]";
	/**
	 * Not in logEvent's section mapping.
	 */
	public final static String Menu_About = "Menu - [About]";
	/**
	 * logEvent maps this name to the section "exit".
	 */
	public final static String Menu_Exit = "Menu - [Exit]";

	// Menu > Exit
	public final static String Exit_Cancel = "Menu - Exit - [Cancel]";
	/**
	 * Nested under "Menu - Exit", yet its category is still "Menu " because only the text before
	 * the first dash is kept.
	 */
	public final static String Exit_Shut_Down = "Menu - Exit - [Shut Down]";

	/**
	 * The following menu names are absent from logEvent's section mapping, so they reach only the
	 * old tracker and Utilities.appendLog.
	 */
	public final static String Menu_Drive_App = "Menu - [Drive App]";
	public final static String Menu_Venues = "Menu - [Venues]";
	public final static String Menu_Disclaimer = "Menu - [Disclaimer]";
	public final static String Menu_Login = "Menu - [Login]";
	public final static String Menu_Games_Transit_Network = "Menu - [Games Transit Network]";

	// Map View
	public final static String Map_View_Back = "Map View - [Back]";
	/**
	 * The trailing "..." is part of the string and is sent as is in the action.
	 */
	public final static String Map_View_Menu = "Map View - [Menu...]";
	public final static String Map_View_Home = "Map View - [Home]";
	/**
	 * Shares the category "Map View " with every constant that starts with "Map View - ".
	 */
	public final static String Map_View_Enter_your_destination = "Map View - [Enter your destination]";

	public final static String Map_View_Report_Traffic = "Map View - [Report Traffic]";

	/**
	 * Sub-screen events written "Map View - Report Traffic - [X]" still fall under category "Map
	 * View ", since split("-")[0] stops at the first dash.
	 */
	public final static String Map_View_Report_Traffic_Report_Trap = "Map View - Report Traffic - [Report]";
	/**
	 * Each Report Traffic choice differs only in its bracketed part, which reaches reports through
	 * the action.
	 */
	public final static String Map_View_Report_Traffic_Collision = "Map View - Report Traffic - [Collision]";

	public final static String Map_View_Report_Traffic_Construction = "Map View - Report Traffic - [Construction]";

	public final static String Map_View_Report_Traffic_Speed_Trap = "Map View - Report Traffic - [Speed Trap]";

	public final static String Map_View_Report_Traffic_Road_Condition = "Map View - Report Traffic - [Road Condition]";

	public final static String Map_View_Report_Traffic_Call_To_Report = "Map View - Report Traffic - [Call To Report]";

	/**
	 * The "..." belongs to the string and reaches the action text unchanged.
	 */
	public final static String Map_View_Report_Traffic_Hide = "Map View - Report Traffic - [Hide...]";

	/**
	 * Same "Map View " category as the other map controls; only the action tells the zoom buttons
	 * apart.
	 */
	public final static String Map_View_Zoom_In = "Map View - [Zoom In]";

	public final static String Map_View_Zoom_Out = "Map View - [Zoom Out]";

	/**
	 * Toggle events carry no on/off state in their name; logEvent(String, String, boolean) can add
	 * one as a "Yes" or "No" label.
	 */
	public final static String Map_View_Toggle_Traffic_Condition = "Map View - [Toggle Traffic Condition...]";

	public final static String Map_View_Toggle_Road_Condition = "Map View - [Toggle Road Condition...]";

	public final static String Map_View_Toggle_Camera_Layer = "Map View - [Toggle Camera Layer...]";

	public final static String Map_View_Toggle_Center_location = "Map View - [Toggle Center Location...]";

	/**
	 * Action name for opening the layers control.
	 */
	public final static String Map_View_Layers = "Map View - [Layers]";

	public final static String Map_View_Layers_Hide = "Map View - [Layers]";

	/**
	 * Route detail events below share the "Map View " category.
	 */
	public final static String Map_View_Display_Route_Details = "Map View - [Display Route Details]";

	public final static String Map_View_Hide_Route_Details = "Map View - [Hide Route Details]";

	public final static String Map_View_Hide_Nearby_Places = "Map View - [Hide Nearby Places]";

	public final static String Map_View_Cancel_Route = "Map View - [Cancel Route]";

	/**
	 * Matched in logEvent alongside Menu_Drive_Mode, so both set the section "drive mode".
	 */
	public final static String Map_View_Drive_Mode = "Map View - [Drive Mode...]";

	// Venue Details
	public final static String Venue_Details_Back = "Venue Details - [Back]";

	// Map View > Report Traffic
	public final static String Report_Traffic_Cancel_Call_To_Report = "Report Traffic - [Cancel Call To Report]";
	/**
	 * These start with "Report Traffic - ", so their category is "Report Traffic ", apart from the
	 * "Map View " category of the Report Traffic buttons above.
	 */
	public final static String Report_Traffic_Send_Call_To_Report = "Report Traffic - [Send Call To Report]";
	public final static String Report_Traffic_Cancel_Collision = "Report Traffic - [Cancel Collision]";
	public final static String Report_Traffic_Cancel_Construction = "Report Traffic - [Cancel Construction]";
	public final static String Report_Traffic_Cancel_Report = "Report Traffic - [Cancel Report]";
	public final static String Report_Traffic_Cancel_Road_Condition = "Report Traffic - [Cancel Road Condition]";
	/**
	 * Each cancel action mirrors one Report Traffic choice by its bracketed name.
	 */
	public final static String Report_Traffic_Cancel_Speed_Trap = "Report Traffic - [Cancel Speed Trap]";

	// Search Destination
	public final static String Map_View_Icon = "Map View - [Icon...]";

	/**
	 * Page identifier without dashes, so its whole text becomes the category when logged through
	 * logEvent.
	 */
	public final static String Page_MapView = "Page_MapView";

	/**
	 * Category for this event is "Magnified Map View ".
	 */
	public final static String Magnified_Map_View_Dismiss = "Magnified Map View - [Dismiss]";

	public final static String Page_EnterDestination = "Page_EnterDestination";

	/**
	 * No dash, so logEvent sends "Load Ad" as both category and action.
	 */
	public static final String Load_Ad = "Load Ad";

	/**
	 * Page identifier; split finds no dash here.
	 */
	public final static String Page_Ads = "Page_Ads";

	// Route Finder
	public final static String Route_Finder_Back = "Route Finder - [Back]";
	/**
	 * Route Finder events share the category "Route Finder ".
	 */
	public final static String Route_Finder_Enter_your_origin = "Route Finder - [Enter your origin...]";
	public final static String Route_Finder_Reverse_Addresses = "Route Finder - [Reverse Addresses]";
	public final static String Route_Finder_Enter_your_destination = "Route Finder - [Enter your destination...]";
	public final static String Route_Finder_Route_Options = "Route Finder - [Route Options]";
	/**
	 * The deeper "Route Options" step shows only in the action; the category stays "Route Finder
	 * ".
	 */
	public final static String Route_Finder_Route_Options_Add_Waypoint = "Route Finder - Route Options - [Add Waypoint]";
	public final static String Route_Finder_Route_Options_Toggle_Avoid_Highway = "Route Finder - Route Options - [Toggle Avoid Highway...]";
	public final static String Route_Finder_Route_Options_Toggle_Avoid_Toll = "Route Finder - Route Options - [Toggle Avoid Toll...]";
	public final static String Route_Finder_Route_Options_Hide = "Route Finder - Route Options - [Hide]";
	public final static String Route_Finder_Save_Destination = "Route Finder - [Save Destination]";
	/**
	 * Save Destination sub-steps keep the "Route Finder " category and differ only in action text.
	 */
	public final static String Route_Finder_Save_Destination_Save = "Route Finder - Save Destination - [Save...]";
	public final static String Route_Finder_Save_Destination_Hide = "Route Finder - Save Destination - [Hide]";
	public final static String Route_Finder_Display_Route_Details = "Route Finder - [Display Route Details]";
	public final static String Route_Finder_Save_Route = "Route Finder - [Save Route]";
	/**
	 * The Save Route panel steps follow the same three-part naming as Save Destination.
	 */
	public final static String Route_Finder_Save_Route_Save = "Route Finder - Save Route - [Save...]";
	/**
	 * A toggle name without state; a state can be attached with logEvent(String, String, boolean).
	 */
	public final static String Route_Finder_Save_Route_Toggle_Advance_Monitoring = "Route Finder - Save Route - [Toggle Advanced Monitoring...]";
	public final static String Route_Finder_Save_Route_Hide = "Route Finder - Save Route - [Hide]";
	public final static String Route_Finder_Display_Road_Closure = "Route Finder - [Display Road Closure]";
	public final static String Route_Finder_Hide_Road_Closure = "Route Finder - [Hide Road Closure]";
	public final static String Route_Finder_Hide_Route_Details = "Route Finder - [Hide Route Details]";

	/**
	 * Start and the add-point events below keep the plain "Route Finder - [X]" form.
	 */
	public final static String Route_Finder_Start = "Route Finder - [Start]";
	public final static String Route_Finder_Add_Start_Point = "Route Finder - [Add Start Point]";
	public final static String Route_Finder_Add_Destination_Point = "Route Finder - [Add Destination Point]";

	/**
	 * Waypoint actions are grouped in the action text by the "Waypoint" step.
	 */
	public final static String Route_Finder_Waypoint_Add = "Route Finder - Waypoint - [Add]";
	public final static String Route_Finder_Waypoint_Delete = "Route Finder - Waypoint - [Delete]";
	public final static String Route_Finder_Waypoint_Clear_All = "Route Finder - Waypoint - [Clear All]";
	public final static String Route_Finder_Waypoint_Dismiss = "Route Finder - Waypoint - [Dismiss]";

	/**
	 * Page identifiers from here use underscores only.
	 */
	public final static String Page_RouteFinder = "Page_RouteFinder";

	public final static String Page_TripDetails = "Page_TripDetails";

	public final static String Page_FAQ = "Page_FAQ";

	// Feedback
	public final static String Page_Feedback = "Page_Feedback";
	/**
	 * Category for Feedback events is "Feedback ".
	 */
	public final static String Feedback_Back = "Feedback - [Back]";

	public final static String Feedback_I_like_the_App = "Feedback - [I like the app]";
	public final static String Feedback_There_is_a_problem = "Feedback - [There is a problem]";

	/**
	 * The Rate dialog's choices appear in the action as "Feedback - Rate - [..]".
	 */
	public final static String Feedback_Rate_Cancel = "Feedback - Rate - [Cancel]";
	public final static String Feedback_Rate_OK = "Feedback - Rate - [OK]";

	// Tutorial
	public final static String Tutorial_Skip = "Tutorial - [Skip]";
	/**
	 * Tutorial events share the category "Tutorial ".
	 */
	public final static String Tutorial_Back = "Tutorial - [Back]";
	public final static String Tutorial_Start = "Tutorial - [Start]";

	// Drive Mode
	public final static String Page_DriveMode = "Page_DriveMode";

	/**
	 * Matched in logEvent with Menu_Map_View, setting the section "map view".
	 */
	public final static String Drive_Mode_Map = "Drive Mode - [Map]";
	/**
	 * Drive Mode buttons share the "Drive Mode " category.
	 */
	public final static String Drive_Mode_Construction = "Drive Mode - [Construction]";
	public final static String Drive_Mode_Road_condition = "Drive Mode - [Road condition]";
	public final static String Drive_Mode_Collision = "Drive Mode - [Collision]";
	public final static String Drive_Mode_Call_To_Report = "Drive Mode - [Call To Report]";

	/**
	 * Toggle name without state.
	 */
	public final static String Drive_Mode_Toggle_Auto_drive_mode = "Drive Mode - [Toggle Auto drive mode...]";

	public final static String Drive_Mode_Menu = "Drive Mode - [Menu]";
	public final static String Drive_Mode_Play_Last_Alert = "Drive Mode - [Play last alert]";
	public final static String Drive_Mode_Cancel_Route = "Drive MOde - [Cancel Route]";
	public final static String Drive_Mode_Back = "Drive Mode - [Back]";

	// Saved Destinations
	public final static String Page_SavedDestinations = "Page_SavedDestinations";
	/**
	 * Saved Destinations events fall under the "Saved Destinations " category.
	 */
	public final static String Saved_Destinations_Back = "Saved Destinations - [Back]";
	public final static String Saved_Destinations_Deleted_Item = "Saved Destinations - [Deleted Item...]";
	public final static String Saved_Destinations_Selected_Item = "Saved Destinations - [Selected Item...]";

	// Recent List
	public final static String Recent_List_Back = "Recent List - [Back]";
	/**
	 * Recent List events use the category "Recent List ".
	 */
	public final static String Recent_List_Selected_Item = "Recent List - [Selected item...]";

	// Saved Routes
	public final static String Page_SavedRoutes_LocalRoutes = "Page_SavedRoutes_LocalRoutes";
	/**
	 * Saved Routes events fall under the "Saved Routes " category.
	 */
	public final static String Saved_Routes_Back = "Saved Routes - [Back]";
	public final static String Saved_Routes_Deleted_Item = "Saved Routes - [Deleted Item...]";
	public final static String Saved_Routes_Selected_Item = "Saved Routes - [Selected Item...]";

	// Advanced Monitoring
	public final static String Page_AdvancedMonitoring = "Page_AdvancedMonitoring";
	/**
	 * Advanced Monitoring events share the category "Advanced Monitoring ".
	 */
	public final static String Advance_Monitoring_Add_Advance_Monitoring = "Advanced Monitoring - [Add Advanced Monitoring]";

	// Advanced Monitoring - Add
	public final static String Page_AdvancedMonitoring_Add = "Page_AdvancedMonitoring_Add";
	/**
	 * Action for choosing the route to monitor on the add page.
	 */
	public final static String Advance_Monitoring_Select_Route = "Advanced Monitoring - [Select Route]";
	public final static String Advance_Monitoring_Create = "Advanced Monitoring - [Create...]";
	public final static String Advance_Monitoring_Update = "Advanced Monitoring - [Update...]";
	public final static String Advance_Monitoring_Cancel = "Advanced Monitoring - [Cancel]";
	public final static String Advance_Monitoring_Back = "Advanced Monitoring - [Back...]";

	// Advanced Monitoring - Select Route
	public final static String Advance_Monitoring_Select_Route_Back = "Advanced Monitoring - [Back...]";

	// Settings
	public final static String Page_Settings = "Page_Settings";
	/**
	 * Settings toggles share the category "Settings "; their on/off state can travel as a label
	 * through logEvent(String, String, boolean).
	 */
	public final static String Settings_Language = "Settings - [Toggle Language...]";

	public final static String Settings_Region_Selection = "Settings - [Region Selection]";

	/**
	 * Not a toggle, so no Yes/No state goes with it.
	 */
	public final static String Settings_Broadcast_Subscription = "Settings - [Broadcast Subscription]";

	public final static String Settings_Toggle_Broadcast = "Settings - [Toggle Broadcast...]";

	public final static String Settings_Toggle_Auto_Drive = "Settings - [Toggle Auto Drive...]";

	public final static String Settings_Toggle_Gas_Price = "Settings - [Toggle Gas Price...]";

	public final static String Settings_Toggle_Bluetooth = "Settings - [Toggle Bluetooth...]";

	/**
	 * Name used as it stands; the toggle follows the same "Settings - [Toggle ...]" form.
	 */
	public final static String Settings_Toggle_Jungo = "Settings - [Toggle Jungo...]";

	public final static String Settings_Toggle_No_Issue_Alert = "Settings - [Toggle No Issue Alert...]";

	public final static String Settings_Announcement_Sensitivity = "Settings - [Toggle Announcement Sensitivity...]";

	/**
	 * Gesture label that fits with PARAM_PRESSED_FROM and its App or Device values below.
	 */
	public final static String GESTURE_BACK_BUTTON = "Back Button";

	// About
	public final static String Page_Privacy = "Page_Privacy";

	/**
	 * Category for this event is "About ".
	 */
	public final static String About_Back = "About - [Back]";

	// Community Favourite
	public final static String Community_Favourite_Back = "Community Favorite - [Back]";
	/**
	 * Category is "Community Favorite ".
	 */
	public final static String Community_Favourite_Selected_Item = "Community Favorite - [Selected Item...]";

	// Generic Section Name
	public final static String SECTION_VENUE = "Venue";
	/**
	 * Section names fill the value of PARAM_SECTION in logSelectedItemEvent.
	 */
	public final static String SECTION_COMMUNITY_FAV = "Community Favorite";
	public final static String SECTION_SAVED_ROUTE = "Saved Route";
	public final static String SECTION_SAVED_DESTINATION = "Saved Destination";
	public final static String SECTION_RECENT = "Recent";
	public final static String SECTION_AUTOCOMPLETE = "Autocomplete";

	// Generic Section Type
	public final static String TYPE_VENUE = "Venue";
	/**
	 * Type names fill the value of PARAM_TYPE in logSelectedItemEvent.
	 */
	public final static String TYPE_DESTINATION = "Destination";
	public final static String TYPE_ROUTE = "Route";

	public final static String TYPE_ADDRESS = "Address";

	// Generic Selected Item Event Param
	public final static String PARAM_NAME = "Name:";
	/**
	 * Keys of the attribute map built in logSelectedItemEvent; each already ends in a colon, while
	 * the tracker label there spells out its own "Name:: " style text instead of using these keys.
	 */
	public final static String PARAM_SECTION = "Section:";
	public final static String PARAM_TYPE = "Type:";
	public final static String PARAM_FROM = "From:";
	public final static String PARAM_VALUE = "Value:";

	// FROM
	public final static String FROM_ORIGIN = "Origin";
	/**
	 * Values for the from argument of logSelectedItemEvent; a null from leaves the From part out
	 * of the label.
	 */
	public final static String FROM_DESTINATION = "Destination";

	// Application Level Event Param
	public final static String PARAM_OPENED_FROM = "Opened From:";
	/**
	 * Values paired with PARAM_OPENED_FROM.
	 */
	public final static String FROM_NOTIFICATION = "Notification";
	public final static String FROM_ICON = "Icon";

	/**
	 * Used as attributeKey with logEvent(String, String, String): key "Gesture:" and value "Tap"
	 * give the label "Gesture:: Tap", the doubled colon coming from the key's own colon plus the
	 * ": " joiner.
	 */
	public final static String PARAM_GESTURE = "Gesture:";
	public final static String GESTURE_TAP = "Tap";
	public final static String GESTURE_SWIPE_RIGHT = "Swipe Right";
	public final static String GESTURE_SWIPE_LEFT = "Swipe Left";
	public final static String GESTURE_SWIPE_UP = "Swipe Up";
	public final static String GESTURE_SWIPE_DOWN = "Swipe Down";

	/**
	 * With logEvent(String, String, boolean), key "Enabled:" and true give the label "Enabled::
	 * Yes"; that method writes "Yes" and "No" itself, matching ENABLED_YES and ENABLED_NO.
	 */
	public final static String PARAM_ENABLED = "Enabled:";
	public final static String ENABLED_NO = "No";
	public final static String ENABLED_YES = "Yes";

	/**
	 * Values paired with PARAM_PRESSED_FROM.
	 */
	public final static String PARAM_PRESSED_FROM = "Pressed From:";
	public final static String PRESSED_FROM_APP = "App";
	public final static String PRESSED_FROM_DEVICE = "Device";

	/**
	 * Sends an event to Google Analytics
	 * 
	 * @param googleAnalyticObject
	 *            Object with a predefined param
	 * @param omtureIndex
	 *            custom metric index
	 * @param prop34
	 *            screen label
	 */
	public static void logGoogleAnalyticEvent(GoogleAnalyticObject googleAnalyticObject, int omtureIndex, String prop34) {
		// The screen path comes from prop34: " Map View - Layers " trims to "Map View - Layers", "
		// - " becomes "-" giving "Map View-Layers", then spaces become "-" giving
		// "Map-View-Layers".
		String section = prop34;
		// A null prop34 skips the cleanup, and string concatenation then yields the path
		// "/app/traffic/null" and a null dimension 9.
		if (section != null) {
			section = section.trim().replace(" - ", "-").replace(" ", "-");
		}

		// Both tracker branches read the same derived section, so it is computed once before
		// either flag is checked.
		if (TAConfigurations.getBoolean("enable_feature_google_analytics", false)) {
			// GATracker.getInstance takes the Application of the current activity; if
			// TAContext.getCurrentActivity() returns null, getApplication throws a
			// NullPointerException before any hit is built.
			GATracker mGATracker = GATracker.getInstance(TAContext.getCurrentActivity().getApplication());
			// The hit takes category, action and label from the object, custom dimension 56 from
			// its getDimension, dimensions 0 and 8 from the derived section, 9 from the raw
			// prop34, and adds 1 to the custom metric at omtureIndex, with event value 1.
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// Set screen name.
			// Where path is a String representing the screen name.
			tracker.setScreenName("/app/traffic/" + section);

			// Build and send an Event.
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(googleAnalyticObject.getCategory())
					.setAction(googleAnalyticObject.getAction())
					.setLabel(googleAnalyticObject.getLabel())
					.setCustomDimension(56, googleAnalyticObject.getDimension())
					.setCustomDimension(55, "blue finch")
					.setCustomDimension(58, "traffic")
					.setCustomDimension(0, "/app/traffic/" + section)
					.setCustomDimension(1, "radio")
					.setCustomDimension(2, "wxyz-am")
					.setCustomDimension(3, "ga: atlanta")
					.setCustomDimension(4, "newstalk")
					.setCustomDimension(5, "news")
					.setCustomDimension(6, "android")
					.setCustomDimension(7, "app.bluefinch.example")
					.setCustomDimension(8, "app.bluefinch.example/app/traffic/" + section)
					.setCustomDimension(9, prop34)
					.setCustomDimension(10, "traffic")
					.setCustomDimension(14, "traffic")
					.setCustomDimension(23, "external vendor")
					.setCustomDimension(24, "wxyz-am")
					.setCustomMetric(omtureIndex, 1)
					.setValue(1).build());
		}

		// This flag is read apart from the first one, so one call can send the same event to
		// neither, one or both trackers.
		if (TAConfigurations.getBoolean("enable_feature_google_analytics2", false)) {
			// The second tracker is fetched the same way and gets a hit with identical fields, so
			// both reports count the same event.
			GATracker2 mGATracker2 = GATracker2.getInstance(TAContext.getCurrentActivity().getApplication());
			com.google.android.gms.analytics.Tracker tracker2 = mGATracker2.getTracker();
			// Set screen name.
			// Where path is a String representing the screen name.
			tracker2.setScreenName("/app/traffic/" + section);

			// Build and send an Event.
			tracker2.send(new HitBuilders.EventBuilder()
					.setCategory(googleAnalyticObject.getCategory())
					.setAction(googleAnalyticObject.getAction())
					.setLabel(googleAnalyticObject.getLabel())
					.setCustomDimension(56, googleAnalyticObject.getDimension())
					.setCustomDimension(55, "blue finch")
					.setCustomDimension(58, "traffic")
					.setCustomDimension(0, "/app/traffic/" + section)
					.setCustomDimension(1, "radio")
					.setCustomDimension(2, "wxyz-am")
					.setCustomDimension(3, "ga: atlanta")
					.setCustomDimension(4, "newstalk")
					.setCustomDimension(5, "news")
					.setCustomDimension(6, "android")
					.setCustomDimension(7, "app.bluefinch.example")
					.setCustomDimension(8, "app.bluefinch.example/app/traffic/" + section)
					.setCustomDimension(9, prop34)
					.setCustomDimension(10, "traffic")
					.setCustomDimension(14, "traffic")
					.setCustomDimension(23, "external vendor")
					.setCustomDimension(24, "wxyz-am")
					.setCustomMetric(omtureIndex, 1)
					.setValue(1).build());
		}
	}

	/**
	 * Sends an event to Google Analytics, using the object's label as screen
	 * label
	 * 
	 * @param googleAnalyticObject
	 *            Object with a predefined param
	 * @param omtureIndex
	 *            custom metric index
	 */
	public static void logGoogleAnalyticEvent(GoogleAnalyticObject googleAnalyticObject, int omtureIndex) {
		// Empty defaults mean a null label still produces the screen path "/app/traffic/" and an
		// empty dimension 9, not the text "null".
		String section = "";
		String prop34 = "";
		// Here the screen label comes from the object's own label rather than a prop34 argument.
		String label = googleAnalyticObject.getLabel();
		if (label != null) {
			// Only text after the last colon is kept: "app: traffic: drive mode tab" becomes "
			// drive mode tab"; a label with no colon is used whole.
			if (label.contains(":")) {
				// Take the substring after the last ":"
				label = label.substring(label.lastIndexOf(":") + 1);
			}
			// Trimming drops the space left after the colon, so the example becomes "drive mode
			// tab".
			label = label.trim();

			// The trimmed label keeps its spaces and goes into custom dimension 9.
			prop34 = label;

			// Continuing the example, "drive mode tab" becomes "drive-mode-tab" and the path
			// "/app/traffic/drive-mode-tab".
			section = label.replace(" - ", "-").replace(" ", "-");
		}

		// The hit sends getLabel() in full as the event label, while the screen path and dimension
		// 9 use only the trimmed tail.
		if (TAConfigurations.getBoolean("enable_feature_google_analytics", false)) {
			// Same lookup as the three-argument form, so it needs a current activity whenever the
			// flag is on.
			GATracker mGATracker = GATracker.getInstance(TAContext.getCurrentActivity().getApplication());
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// Set screen name.
			// Where path is a String representing the screen name.
			tracker.setScreenName("/app/traffic/" + section);

			// Build and send an Event.
			tracker.send(new HitBuilders.EventBuilder()
					.setCategory(googleAnalyticObject.getCategory())
					.setAction(googleAnalyticObject.getAction())
					.setLabel(googleAnalyticObject.getLabel())
					.setCustomDimension(56, googleAnalyticObject.getDimension())
					.setCustomDimension(55, "blue finch")
					.setCustomDimension(58, "traffic")
					.setCustomDimension(0, "/app/traffic/" + section)
					.setCustomDimension(1, "radio")
					.setCustomDimension(2, "wxyz-am")
					.setCustomDimension(3, "ga: atlanta")
					.setCustomDimension(4, "newstalk")
					.setCustomDimension(5, "news")
					.setCustomDimension(6, "android")
					.setCustomDimension(7, "app.bluefinch.example")
					.setCustomDimension(8, "app.bluefinch.example/app/traffic/" + section)
					.setCustomDimension(9, prop34)
					.setCustomDimension(10, "traffic")
					.setCustomDimension(14, "traffic")
					.setCustomDimension(23, "external vendor")
					.setCustomDimension(24, "wxyz-am")
					.setCustomMetric(omtureIndex, 1)
					.setValue(1).build());
		}

		// Checked apart from the first flag, so the second tracker can receive the event alone.
		if (TAConfigurations.getBoolean("enable_feature_google_analytics2", false)) {
			GATracker2 mGATracker2 = GATracker2.getInstance(TAContext.getCurrentActivity().getApplication());
			// Builds the same hit for the second tracker from the same section and prop34.
			com.google.android.gms.analytics.Tracker tracker2 = mGATracker2.getTracker();
			// Set screen name.
			// Where path is a String representing the screen name.
			tracker2.setScreenName("/app/traffic/" + section);

			// Build and send an Event.
			tracker2.send(new HitBuilders.EventBuilder()
					.setCategory(googleAnalyticObject.getCategory())
					.setAction(googleAnalyticObject.getAction())
					.setLabel(googleAnalyticObject.getLabel())
					.setCustomDimension(56, googleAnalyticObject.getDimension())
					.setCustomDimension(55, "blue finch")
					.setCustomDimension(58, "traffic")
					.setCustomDimension(0, "/app/traffic/" + section)
					.setCustomDimension(1, "radio")
					.setCustomDimension(2, "wxyz-am")
					.setCustomDimension(3, "ga: atlanta")
					.setCustomDimension(4, "newstalk")
					.setCustomDimension(5, "news")
					.setCustomDimension(6, "android")
					.setCustomDimension(7, "app.bluefinch.example")
					.setCustomDimension(8, "app.bluefinch.example/app/traffic/" + section)
					.setCustomDimension(9, prop34)
					.setCustomDimension(10, "traffic")
					.setCustomDimension(14, "traffic")
					.setCustomDimension(23, "external vendor")
					.setCustomDimension(24, "wxyz-am")
					.setCustomMetric(omtureIndex, 1)
					.setValue(1).build());
		}
	}

	/**
	 * Fixes the custom metric index at 9 and keeps the caller's prop34.
	 */
	public static void logGoogleAnalyticEvent(GoogleAnalyticObject googleAnalyticObject, String prop34) {
		logGoogleAnalyticEvent(googleAnalyticObject, 9, prop34);
	}

	/**
	 * Fixes the custom metric index at 9 and derives the screen label from the object's label.
	 */
	public static void logGoogleAnalyticEvent(GoogleAnalyticObject googleAnalyticObject) {
		logGoogleAnalyticEvent(googleAnalyticObject, 9);
	}

	/**
	 * Each GoogleAnalyticObject is created once when the class loads and shared by every caller;
	 * logGoogleAnalyticEvent reads its category, action, label and dimension through getters, and
	 * the last argument names the screen it belongs to.
	 */
	public static final GoogleAnalyticObject app_top_nav_menu_icon = new GoogleAnalyticObject(1, "app_top-nav_menu-icon", "app: interaction", "menu icon", "app: navigation: top");

	// Home view

	public static final GoogleAnalyticObject app_traffic_push_alerts_native_view = new GoogleAnalyticObject(2, "app_traffic_push-alerts_native-view", "app: interaction", "app: push alerts native view", "app: traffic: push alerts");

	/**
	 * Constants below are grouped by the screen in their last argument, here "app: traffic: map
	 * view".
	 */
	public static final GoogleAnalyticObject app_map_view_enter_your_destination = new GoogleAnalyticObject(3, "app_map-view_enter-your-destination", "app: interaction", "app: enter your destination", "app: traffic: map view");
	public static final GoogleAnalyticObject app_mapview_drive_mode_tab = new GoogleAnalyticObject(4, "app_map-view_drive-mode-tab", "app: interaction", "app: drive mode tab", "app: traffic: map view");
	public static final GoogleAnalyticObject app_map_view_my_location_button = new GoogleAnalyticObject(5, "app_map-view_my-location-button", "app: interaction", "app: my location button", "app: traffic: map view");
	public static final GoogleAnalyticObject app_map_view_alerts_button = new GoogleAnalyticObject(6, "app_map-view_alerts-button", "app: interaction", "app: alerts button", "app: traffic: map view");
	public static final GoogleAnalyticObject app_map_view_talk_button = new GoogleAnalyticObject(7, "app_map-view_talk-button", "app: interaction", "app: talk button", "app: traffic: map view");
	public static final GoogleAnalyticObject app_map_view_hamburger_menu = new GoogleAnalyticObject(8, "app_map-view_hamburger-menu", "app: interaction", "app: hamburger menu", "app: traffic: map view");
	public static final GoogleAnalyticObject app_map_view_traffic_layers_menu = new GoogleAnalyticObject(9, "app_map-view_traffic-layers-menu", "app: interaction", "app: traffic layers menu", "app: traffic: map view");

	/**
	 * Layers menu controls are grouped by "app: traffic: layers menu".
	 */
	public static final GoogleAnalyticObject app_traffic_layers_menu_close_arrow = new GoogleAnalyticObject(10, "app_traffic-layers-menu_close-arrow", "app: interaction", "app: close arrow", "app: traffic: layers menu");
	public static final GoogleAnalyticObject app_traffic_layers_menu_major_hwy_cond_slider = new GoogleAnalyticObject(11, "app_traffic-layers-menu_major-hwy-cond-slider", "app: interaction", "app: major hwy cond slider", "app: traffic: layers menu");
	public static final GoogleAnalyticObject app_traffic_layers_menu_incidents_slider = new GoogleAnalyticObject(12, "app_traffic-layers-menu_incidents-slider", "app: interaction", "app: incidents slider", "app: traffic: layers menu");

	/**
	 * Drive mode controls are grouped by "app: traffic: drive mode".
	 */
	public static final GoogleAnalyticObject app_drive_mode_hamburger_menu = new GoogleAnalyticObject(13, "app_drive-mode_hamburger-menu", "app: interaction", "app: hamburger menu", "app: traffic: drive mode");
	public static final GoogleAnalyticObject app_drive_mode_steering_wheel_icon = new GoogleAnalyticObject(14, "app_drive-mode_steering-wheel-icon", "app: interaction", "app: steering wheel icon", "app: traffic: drive mode");
	public static final GoogleAnalyticObject app_drive_mode_map_view_tab = new GoogleAnalyticObject(15, "app_drive-mode_map-view-tab", "app: interaction", "app: map view tab", "app: traffic: drive mode");
	public static final GoogleAnalyticObject app_drive_mode_call_traffic_center_icon = new GoogleAnalyticObject(16, "app_drive-mode_call-traffic-center-icon", "app: interaction", "app: call traffic center icon", "app: traffic: drive mode");
	public static final GoogleAnalyticObject app_drive_mode_cancel_route_button = new GoogleAnalyticObject(17, "app_drive-mode_cancel-route-button", "app: interaction", "app: cancel route button", "app: traffic: drive mode");
	public static final GoogleAnalyticObject app_drive_mode_play_last_alert_button = new GoogleAnalyticObject(18, "app_drive-mode_play-last-alert-button", "app: interaction", "app: play last alert button", "app: traffic: drive mode");
	public static final GoogleAnalyticObject app_search_destination_recent_destination_selected = new GoogleAnalyticObject(19, "app_search-destination_recent-destination-selected", "app: interaction", "app: recent destination selected", "app: traffic: search destination");
	public static final GoogleAnalyticObject app_search_destination_saved_route_selected = new GoogleAnalyticObject(20, "app_search-destination_saved-route-selected", "app: interaction", "app: saved route selected", "app: traffic: search destination");
	public static final GoogleAnalyticObject app_search_destination_back_arrow = new GoogleAnalyticObject(21, "app_search-destination_back-arrow", "app: interaction", "app: back arrow", "app: traffic: search destination");
	public static final GoogleAnalyticObject app_route_options_button = new GoogleAnalyticObject(22, "app_route_options-button", "app: interaction", "app: options button", "app: traffic: route");
	public static final GoogleAnalyticObject app_route_start_button = new GoogleAnalyticObject(23, "app_route_start-button", "app: interaction", "app: start button", "app: traffic: route");
	public static final GoogleAnalyticObject app_route_next_route = new GoogleAnalyticObject(24, "app_route_next-route", "app: interaction", "app: next route", "app: traffic: route");
	public static final GoogleAnalyticObject app_route_previous_route = new GoogleAnalyticObject(25, "app_route_previous-route", "app: interaction", "app: previous route", "app: traffic: route");
	public static final GoogleAnalyticObject app_route_swap_route_endpoints_arrows = new GoogleAnalyticObject(26, "app_route_swap-route-endpoints-arrows", "app: interaction", "app: swap route endpoints arrows", "app: traffic: route");
	public static final GoogleAnalyticObject app_route_trip_details_menu = new GoogleAnalyticObject(27, "app_route_trip-details-menu", "app: interaction", "app: trip details menu", "app: traffic: route");

	/**
	 * Save route panel constants use "save route panel" in their last argument.
	 */
	public static final GoogleAnalyticObject app_route_save_route_panel_star_icon = new GoogleAnalyticObject(28, "app_route_save-route-panel-star-icon", "app: interaction", "app: save route panel star icon", "app: traffic: route");
	public static final GoogleAnalyticObject app_route_save_route_panel_close_arrow = new GoogleAnalyticObject(29, "app_route_save-route-panel_close-arrow", "app: interaction", "app: close arrow", "app: traffic: save route panel");
	public static final GoogleAnalyticObject app_route_save_route_panel_name_entry_tab_into = new GoogleAnalyticObject(30, "app_route_save-route-panel_name-entry-tab-into", "app: interaction", "app: name entry tab into", "app: traffic: save route panel");
	public static final GoogleAnalyticObject app_route_save_route_panel_set_adv_monitoring_checkbox = new GoogleAnalyticObject(31, "app_route_save-route-panel_set-adv-monitoring-checkbox", "app: interaction", "app: set adv monitoring checkbox", "app: traffic: save route panel");
	public static final GoogleAnalyticObject app_route_save_route_panel_save_route_button = new GoogleAnalyticObject(32, "app_route_save-route-panel_save-route-button", "app: interaction", "app: save route button", "app: traffic: save route panel");

	/**
	 * The advanced monitoring sub-panel adds " - adv monitoring" to its group name, one constant
	 * per weekday checkbox.
	 */
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_changed_time = new GoogleAnalyticObject(33, "app_route_save-route-panel_adv-monitoring_changed-time", "app: interaction", "app: changed time", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_monday_checkbox = new GoogleAnalyticObject(34, "app_route_save-route-panel_adv-monitoring_monday-checkbox", "app: interaction", "app: monday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_tuesday_checkbox = new GoogleAnalyticObject(35, "app_route_save-route-panel_adv-monitoring_tuesday-checkbox", "app: interaction", "app: tuesday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_wednesday_checkbox = new GoogleAnalyticObject(36, "app_route_save-route-panel_adv-monitoring_wednesday-checkbox", "app: interaction", "app: wednesday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_thursday_checkbox = new GoogleAnalyticObject(37, "app_route_save-route-panel_adv-monitoring_thursday-checkbox", "app: interaction", "app: thursday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_friday_checkbox = new GoogleAnalyticObject(38, "app_route_save-route-panel_adv-monitoring_friday-checkbox", "app: interaction", "app: friday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_saturday_checkbox = new GoogleAnalyticObject(39, "app_route_save-route-panel_adv-monitoring_saturday-checkbox", "app: interaction", "app: saturday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_sunday_checkbox = new GoogleAnalyticObject(40, "app_route_save-route-panel_adv-monitoring_sunday-checkbox", "app: interaction", "app: sunday checkbox", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_done_button = new GoogleAnalyticObject(41, "app_route_save-route-panel_adv-monitoring_done-button", "app: interaction", "app: done button", "app: traffic: save route panel - adv monitoring");
	public static final GoogleAnalyticObject app_route_save_route_panel_adv_monitoring_cancel_button = new GoogleAnalyticObject(42, "app_route_save-route-panel_adv-monitoring_cancel-button", "app: interaction", "app: cancel button", "app: traffic: save route panel - adv monitoring");

	/**
	 * Advanced route options use the group "app: traffic: route - adv options panel".
	 */
	public static final GoogleAnalyticObject app_route_adv_options_panel_hwys_no_hwys_toggle = new GoogleAnalyticObject(43, "app_route_adv-options-panel_hwys-no-hwys-toggle", "app: interaction", "app: hwys no hwys toggle", "app: traffic: route - adv options panel");
	public static final GoogleAnalyticObject app_route_adv_options_panel_add_way_point_button = new GoogleAnalyticObject(44, "app_route_adv-options-panel_add-way-point-button", "app: interaction", "app: add way point button", "app: traffic: route - adv options panel");
	public static final GoogleAnalyticObject app_route_adv_options_panel_close_arrow = new GoogleAnalyticObject(45, "app_route_adv-options-panel_close-arrow", "app: interaction", "app: close arrow", "app: traffic: route - adv options panel");
	public static final GoogleAnalyticObject app_route_adv_options_panel_add_way_point_modal_way_point_selected = new GoogleAnalyticObject(46, "app_route_adv-options-panel_add-way-point-modal_way-point-selected", "app: interaction", "app: way point selected", "app: traffic: route - adv options panel - add way point");
	public static final GoogleAnalyticObject app_route_adv_options_panel_add_way_point_modal_cancel_icon = new GoogleAnalyticObject(47, "app_route_adv-options-panel_add-way-point-modal_cancel-icon", "app: interaction", "app: cancel icon", "app: traffic: route - adv options panel - add way point");
	public static final GoogleAnalyticObject app_route_adv_options_panel_add_way_point_modal_save_icon = new GoogleAnalyticObject(48, "app_route_adv-options-panel_add-way-point-modal_save-icon", "app: interaction", "app: save icon", "app: traffic: route - adv options panel - add way point");
	/**
	 * Incident controls seen while driving a route use "app: traffic: driving-route".
	 */
	public static final GoogleAnalyticObject app_driving_route_incident_map_icon = new GoogleAnalyticObject(49, "app_driving-route_incident-map-icon", "app: interaction", "app: incident map icon", "app: traffic: driving-route");
	public static final GoogleAnalyticObject app_driving_route_incident_panel_play_incident_button = new GoogleAnalyticObject(50, "app_driving-route_incident-panel_play-incident-button", "app: interaction", "app: play incident button", "app: traffic: driving-route - incident panel");
	public static final GoogleAnalyticObject app_driving_route_incident_panel_close_arrow = new GoogleAnalyticObject(51, "app_driving-route_incident-panel_close-arrow", "app: interaction", "app: close arrow", "app: traffic: driving-route - incident panel");
	public static final GoogleAnalyticObject app_trip_details_close_icon = new GoogleAnalyticObject(52, "app_trip-details_close-icon", "app: interaction", "app: close icon", "app: traffic: trip details");
	/**
	 * Navigation menu entries share the group "app: traffic: navigation menu".
	 */
	public static final GoogleAnalyticObject app_navigation_menu_drive_mode = new GoogleAnalyticObject(53, "app_navigation-menu_drive-mode", "app: interaction", "app: drive mode", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_map_view = new GoogleAnalyticObject(54, "app_navigation-menu_map-view", "app: interaction", "app: map view", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_saved_routes = new GoogleAnalyticObject(55, "app_navigation-menu_saved-routes", "app: interaction", "app: saved routes", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_advanced_monitoring = new GoogleAnalyticObject(56, "app_navigation-menu_advanced-monitoring", "app: interaction", "app: advanced monitoring", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_wsb_radio_report = new GoogleAnalyticObject(57, "app_navigation-menu_wxyz-radio-report", "app: interaction", "app: wxyz radio report", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_twitter = new GoogleAnalyticObject(58, "app_navigation-menu_twitter", "app: interaction", "app: twitter", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_tutorial = new GoogleAnalyticObject(59, "app_navigation-menu_tutorial", "app: interaction", "app: tutorial", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_settings = new GoogleAnalyticObject(60, "app_navigation-menu_settings", "app: interaction", "app: settings", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_feedback = new GoogleAnalyticObject(61, "app_navigation-menu_feedback", "app: interaction", "app: feedback", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_login = new GoogleAnalyticObject(61, "app_navigation-menu_login", "app: interaction", "app: login", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_terms_of_use = new GoogleAnalyticObject(62, "app_navigation-menu_terms-of-use", "app: interaction", "app: terms of use", "app: traffic: navigation menu");
	public static final GoogleAnalyticObject app_navigation_menu_about = new GoogleAnalyticObject(63, "app_navigation-menu_about", "app: interaction", "app: about", "app: traffic: navigation menu");

	// saved route dimension 64
	public static final GoogleAnalyticObject app_saved_routes_saved_route_selected = new GoogleAnalyticObject(64, "app_saved-routes_saved-route-selected", "app: interaction", "app: saved route selected", "app: traffic: saved routes");
	/**
	 * Saved routes controls grouped by "app: traffic: saved routes".
	 */
	public static final GoogleAnalyticObject app_saved_routes_delete_button = new GoogleAnalyticObject(65, "app_saved-routes_delete-button", "app: interaction", "app: delete button", "app: traffic: saved routes");
	
	/**
	 * Unlike the other constants, its second string is "app: launch" and its third "app: start",
	 * so it records a start rather than an interaction.
	 */
	public static final GoogleAnalyticObject app_launch_radio_traffic_greenowl = new GoogleAnalyticObject(66, "app_launch_radio_traffic_bluefinch", "app: launch", "app: start", "app: radio: traffic: bluefinch");

	// saved destination dimension 67
	public static final GoogleAnalyticObject app_saved_destinations_saved_destinations_selected = new GoogleAnalyticObject(67, "app_saved-destinations_saved-destinations-selected", "app: interaction", "app: saved destinations selected", "app: traffic: saved destinations");
	/**
	 * Saved destination controls grouped by "app: traffic: saved destinations".
	 */
	public static final GoogleAnalyticObject app_saved_destinations_delete_button = new GoogleAnalyticObject(68, "app_saved-destinations_delete-button", "app: interaction", "app: delete button", "app: traffic: saved destinations");
	// remote route dimension 69
	public static final GoogleAnalyticObject app_saved_routes_remote_route_selected = new GoogleAnalyticObject(69, "app_saved-routes_remote-route-selected", "app: interaction", "app: saved route selected", "app: traffic: saved routes");
	//Route view screen
    public static final GoogleAnalyticObject app_route_finder_incident_map_icon = new GoogleAnalyticObject(69, "app_route-finder_incident-map-icon", "app: interaction", "app: incident map icon", "app: traffic: route-finder");
    /**
     * Incident panel controls on the route finder use "app: traffic: route-finder - incident
     * panel".
     */
    public static final GoogleAnalyticObject app_route_finder_incident_panel_play_incident_button = new GoogleAnalyticObject(70, "app_route-finder_incident-panel_play-incident-button", "app: interaction", "app: play incident button", "app: traffic: route-finder - incident panel");
    public static final GoogleAnalyticObject app_route_finder_incident_panel_close_arrow = new GoogleAnalyticObject(71, "app_route-finder_incident-panel_close-arrow", "app: interaction", "app: close arrow", "app: traffic: route-finder - incident panel");
    
	// Jungo
	public final static String Menu_Jungo_Profile = "Menu - [Profile]";

	/**
	 * Menu entries in the same "Menu - [X]" form; logEvent has no section mapping for them.
	 */
	public final static String Menu_Jungo_Activity = "Menu - [Activity]";

	public final static String Menu_Jungo_Friends = "Menu - [Friends]";

	/**
	 * Category when logged is "Menu ".
	 */
	public final static String Menu_Jungo_Discover_Friends = "Menu - [Discover Friends]";

	/**
	 * Logs user clicking of the button on the screen
	 * 
	 * @param buttonName
	 *            event name of the pressed button
	 */
	public static void logEvent(String buttonName) {

		// With this flag on, buttonName must not be null, since split is called on it; the
		// category is the text before the first dash, e.g. "Menu - [Settings]" gives "Menu ", and
		// the label is empty.
		if (TAConfigurations.getBoolean("enable_feature_old_google_analytics", false)) {
			// Tracker lookup goes through the current activity, so this branch needs one to exist.
			GATracker mGATracker = GATracker.getInstance(TAContext.getCurrentActivity().getApplication());
			
			// The hit sets no screen name, so it carries whatever name the tracker last had from
			// another method.
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			
			// Sends buttonName in full as the action; names without a dash yield the whole text as
			// category.
			tracker.send(new HitBuilders.EventBuilder().setCategory(buttonName.split("-")[0]).setAction(buttonName).setLabel("").build());
		}
		
		

		// Names are compared with equalsIgnoreCase in an else-if chain, so the first match wins,
		// at most one section is set per call, and unmatched names set none.
		if (TAConfigurations.getBoolean("enable_omniture_analytics", false)) {
			if (buttonName.equalsIgnoreCase(Menu_Advance_Monitoring)) {
				MyApplication.mSiteCatalyst.section("notifications");
			} else if (buttonName.equalsIgnoreCase(Menu_Settings)) {
				MyApplication.mSiteCatalyst.section("settings");
			} else if (buttonName.equalsIgnoreCase(Menu_Feedback)) {
				MyApplication.mSiteCatalyst.section("feedback");
			} else if (buttonName.equalsIgnoreCase(Menu_Privacy)) {
				MyApplication.mSiteCatalyst.section("privacy policy");
			} else if (buttonName.equalsIgnoreCase(Menu_Terms_of_Use)) {
				MyApplication.mSiteCatalyst.section("terms of use");
			} else if (buttonName.equalsIgnoreCase(Menu_Third_Party)) {
				// The third-party section name is read from configuration on each call, so it
				// follows changes without rebuilding this class.
				MyApplication.mSiteCatalyst.section(TAConfigurations.getString("third_party_app_name", ""));
			} else if (buttonName.equalsIgnoreCase(Menu_Drive_Mode) || buttonName.equalsIgnoreCase(Map_View_Drive_Mode)) {
				MyApplication.mSiteCatalyst.section("drive mode");
			} else if (buttonName.equalsIgnoreCase(Menu_Map_View) || buttonName.equalsIgnoreCase(Drive_Mode_Map)) {
				MyApplication.mSiteCatalyst.section("map view");
			} else if (buttonName.equalsIgnoreCase(Menu_Saved_Destinations)) {
				MyApplication.mSiteCatalyst.section("saved destinations");
			} else if (buttonName.equalsIgnoreCase(Menu_Saved_Routes)) {
				MyApplication.mSiteCatalyst.section("saved routes");
			} else if (buttonName.equalsIgnoreCase(Menu_Community_Favourites)) {
				MyApplication.mSiteCatalyst.section("community favourites");
			} else if (buttonName.equalsIgnoreCase(Menu_Exit)) {
				MyApplication.mSiteCatalyst.section("exit");
			}
		}

		// Same mapping as the block above but sent to mSiteCatalystV2 under its own flag, so
		// either, both or neither may receive a section.
		if (TAConfigurations.getBoolean("enable_omniture_analytics_v2", false)) {
			if (buttonName.equalsIgnoreCase(Menu_Advance_Monitoring)) {
				MyApplication.mSiteCatalystV2.section("notifications");
			} else if (buttonName.equalsIgnoreCase(Menu_Settings)) {
				MyApplication.mSiteCatalystV2.section("settings");
			} else if (buttonName.equalsIgnoreCase(Menu_Feedback)) {
				MyApplication.mSiteCatalystV2.section("feedback");
			} else if (buttonName.equalsIgnoreCase(Menu_Privacy)) {
				MyApplication.mSiteCatalystV2.section("privacy policy");
			} else if (buttonName.equalsIgnoreCase(Menu_Terms_of_Use)) {
				MyApplication.mSiteCatalystV2.section("terms of use");
			} else if (buttonName.equalsIgnoreCase(Menu_Third_Party)) {
				// Reads the same configuration key as the first block, so both reporters get the
				// same third-party section.
				MyApplication.mSiteCatalystV2.section(TAConfigurations.getString("third_party_app_name", ""));
			} else if (buttonName.equalsIgnoreCase(Menu_Drive_Mode) || buttonName.equalsIgnoreCase(Map_View_Drive_Mode)) {
				MyApplication.mSiteCatalystV2.section("drive mode");
			} else if (buttonName.equalsIgnoreCase(Menu_Map_View) || buttonName.equalsIgnoreCase(Drive_Mode_Map)) {
				MyApplication.mSiteCatalystV2.section("map view");
			} else if (buttonName.equalsIgnoreCase(Menu_Saved_Destinations)) {
				MyApplication.mSiteCatalystV2.section("saved destinations");
			} else if (buttonName.equalsIgnoreCase(Menu_Saved_Routes)) {
				MyApplication.mSiteCatalystV2.section("saved routes");
			} else if (buttonName.equalsIgnoreCase(Menu_Community_Favourites)) {
				MyApplication.mSiteCatalystV2.section("community favourites");
			} else if (buttonName.equalsIgnoreCase(Menu_Exit)) {
				MyApplication.mSiteCatalystV2.section("exit");
			}
		}
		
		// Runs after the flag-gated branches whether or not any flag is on, so every logged button
		// name reaches Utilities.appendLog.
		Utilities.appendLog(buttonName);
	}

	/**
	 * General event for logging any action performed by user selecting
	 * {@code name} from the section
	 * 
	 * @param eventName
	 * @param name
	 * @param section
	 * @param type
	 */
	public static void logSelectedItemEvent(String eventName, String name, String section, String type) {
		// Passes null for from, which leaves the From part out of the label.
		logSelectedItemEvent(eventName, name, section, type, null);
	}

	/**
	 * General event for logging any action performed by user selecting
	 * {@code name} from the section
	 * 
	 * @param eventName
	 * @param name
	 * @param section
	 * @param type
	 * @param from
	 *            - orgin or destination
	 */
	public static void logSelectedItemEvent(String eventName, String name, String section, String type, String from) {
		// Keys come from the PARAM_ constants; later puts on a HashMap with the same key replace
		// earlier ones.
		Map<String, String> eventAttributes = new HashMap<String, String>();
		eventAttributes.put(PARAM_NAME, name);
		eventAttributes.put(PARAM_SECTION, section);
		eventAttributes.put(PARAM_TYPE, type);

		// From is added only when given, matching the optional From part of the label below.
		if (from != null) {
			eventAttributes.put(PARAM_FROM, from);
		}

		// Only the old tracker receives selected-item events; the other flags are not read here.
		if (TAConfigurations.getBoolean("enable_feature_old_google_analytics", false)) {
			GATracker mGATracker = GATracker.getInstance(TAContext.getCurrentActivity().getApplication());
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// For name "Home", section "Recent", type "Address" and from "Origin" the label is
			// "Name:: Home,Section:: Recent,Type:: Address,From:: Origin"; a null name or type
			// appears as "null".
			String label = "Name:: " + name + "," + "Section:: " + section + "," + "Type:: " + type
					+ (from != null ? ("," + "From:: " + from) : "");

			// eventName must be non-null when the flag is on; its text before the first dash
			// becomes the category.
			tracker.send(new HitBuilders.EventBuilder().setCategory((eventName.split("-"))[0]).setAction(eventName).setLabel(label).build());
		}

	}

	/**
	 * Log event with a single custom attribute
	 * 
	 * @param eventName
	 * @param attributeKey
	 * @param attributeValue
	 */
	public static void logEvent(String eventName, String attributeKey, String attributeValue) {
		// The map holds the single key and value passed in.
		Map<String, String> eventAttributes = new HashMap<String, String>();
		eventAttributes.put(attributeKey, attributeValue);

		// Only the old tracker is used for this form of logEvent.
		if (TAConfigurations.getBoolean("enable_feature_old_google_analytics", false)) {
			GATracker mGATracker = GATracker.getInstance(TAContext.getCurrentActivity().getApplication());
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// Custom dimension 0 is set to an empty string and the label joins key and value with
			// ": ", e.g. "Pressed From:" and "App" give "Pressed From:: App".
			tracker.send(new HitBuilders.EventBuilder().setCategory((eventName.split("-"))[0]).setAction(eventName).setCustomDimension(0, "")
					.setLabel(attributeKey + ": " + attributeValue).build());
		}
	}

	/**
	 * Log event with a yes/no custom attribute
	 * 
	 * @param eventName
	 * @param attributeKey
	 * @param attributeValueAsBoolean
	 *            - logged as "Yes" or "No"
	 */
	public static void logEvent(String eventName, String attributeKey, boolean attributeValueAsBoolean) {
		// The boolean is turned into the literal "Yes" or "No" before building both the map entry
		// and the label.
		String value = attributeValueAsBoolean ? "Yes" : "No";
		Map<String, String> eventAttributes = new HashMap<String, String>();
		eventAttributes.put(attributeKey, value);

		// Gated by the same old-tracker flag as the other logEvent forms.
		if (TAConfigurations.getBoolean("enable_feature_old_google_analytics", false)) {
			GATracker mGATracker = GATracker.getInstance(TAContext.getCurrentActivity().getApplication());
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// For eventName "Settings - [Toggle Bluetooth...]", key "Enabled:" and false, the hit
			// has category "Settings " and label "Enabled:: No".
			tracker.send(new HitBuilders.EventBuilder().setCategory((eventName.split("-"))[0]).setAction(eventName).setLabel(attributeKey + ": " + value).build());
		}
	}

	/**
	 * Page level for sending session
	 * 
	 * @param activity
	 */
	public static void onStartSession(Activity activity) {
		// Uses the passed activity rather than TAContext, so it works with the activity being
		// started.
		if (TAConfigurations.getBoolean("enable_feature_old_google_analytics", false)) {
			// Tracker lookup takes the Application of the given activity.
			GATracker mGATracker = GATracker.getInstance(activity.getApplication());
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// getLocalClassName gives the activity's class name relative to the app package; it
			// stays set on the tracker for later hits that set no screen name.
			tracker.setScreenName(activity.getLocalClassName());
			// Sends a screen view with no custom dimensions, unlike onEnterScreen.
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public static void onEndSession(Activity activity) {

	}

	/**
	 * For logging entry to a screen
	 * 
	 * @param activity
	 *            the current activity
	 * @param activityName
	 *            screen name
	 */
	public static void onEnterScreen(Activity activity, String activityName) {
		// Gated by its own screen-view flag; the second tracker below also needs this flag,
		// because its check is nested inside this block.
		if (TAConfigurations.getBoolean("enable_feature_google_analyticsScreenView", false)) {
			// Uses the passed activity's Application, not TAContext.
			GATracker mGATracker = GATracker.getInstance(activity.getApplication());
			com.google.android.gms.analytics.Tracker tracker = mGATracker.getTracker();
			// Change label to lowercase
			String label = "";
			String section = "";
			// A null activityName leaves label and section empty, giving the path "/app/traffic/".
			if (activityName != null) {
				// Lowercasing first makes dimension 9 lowercase here, unlike the event methods,
				// which keep the original case.
				label = activityName.toLowerCase();
				// "Traffic: Map View" lowers to "traffic: map view", and the text after the last
				// colon is " map view".
				if (label.contains(":")) {
					label = label.substring(label.lastIndexOf(":") + 1);
				}

				// Trimming gives "map view", which becomes "map-view" and the path
				// "/app/traffic/map-view".
				label = label.trim();

				section = label.replace(" - ", "-").replace(" ", "-");
			}

			// Set screen name.
			// Where path is a String representing the screen name.
			tracker.setScreenName("/app/traffic/" + section);
			// A screen view carries the same fixed dimensions as the event methods but no
			// category, action, label, dimension 56 or custom metric.
			tracker.send(new HitBuilders.ScreenViewBuilder()
					.setCustomDimension(55, "blue finch")
					.setCustomDimension(58, "traffic")
					.setCustomDimension(0, "/app/traffic/" + section)
					.setCustomDimension(1, "radio")
					.setCustomDimension(2, "wxyz-am")
					.setCustomDimension(3, "ga: atlanta")
					.setCustomDimension(4, "newstalk")
					.setCustomDimension(5, "news")
					.setCustomDimension(6, "android")
					.setCustomDimension(7, "app.bluefinch.example")
					.setCustomDimension(8, "app.bluefinch.example/app/traffic/" + section)
					.setCustomDimension(9, label)
					.setCustomDimension(10, "traffic")
					.setCustomDimension(14, "traffic")
					.setCustomDimension(23, "external vendor")
					.setCustomDimension(24, "wxyz-am")
					.build());

			// Both enable_feature_google_analyticsScreenView and enable_feature_google_analytics2
			// must be on for the second tracker to get the screen view.
			if (TAConfigurations.getBoolean("enable_feature_google_analytics2", false)) {
				// Looks up the second tracker through the same activity's Application.
				GATracker2 mGATracker2 = GATracker2.getInstance(activity.getApplication());
				com.google.android.gms.analytics.Tracker tracker2 = mGATracker2.getTracker();
				// The second tracker gets the same path and label as the first.
				tracker2.setScreenName("/app/traffic/" + section);
				// Where path is a String representing the screen name.
				tracker2.send(new HitBuilders.ScreenViewBuilder()
						.setCustomDimension(55, "blue finch")
						.setCustomDimension(58, "traffic")
						.setCustomDimension(0, "/app/traffic/" + section)
						.setCustomDimension(1, "radio")
						.setCustomDimension(2, "wxyz-am")
						.setCustomDimension(3, "ga: atlanta")
						.setCustomDimension(4, "newstalk")
						.setCustomDimension(5, "news")
						.setCustomDimension(6, "android")
						.setCustomDimension(7, "app.bluefinch.example")
						.setCustomDimension(8, "app.bluefinch.example/app/traffic/" + section)
						.setCustomDimension(9, label)
						.setCustomDimension(10, "traffic")
						.setCustomDimension(14, "traffic")
						.setCustomDimension(23, "external vendor")
						.setCustomDimension(24, "wxyz-am")
						.build());
			}
		}
	}
	
	/**
	 * Starts Adobe lifecycle collection for this activity when the v2 flag is on; pair it with
	 * onPauseSession so lifecycle sessions open and close together.
	 */
	public static void onResumeSession(Activity activity) {
		if (TAConfigurations.getBoolean("enable_omniture_analytics_v2", false)) {
			Config.collectLifecycleData(activity);
		}
	}

	/**
	 * Pauses Adobe lifecycle collection under the same flag as onResumeSession, so both calls use
	 * one switch and a flag change between them leaves the pair unbalanced.
	 */
	public static void onPauseSession(Activity activity) {
		if (TAConfigurations.getBoolean("enable_omniture_analytics_v2", false)) {
			Config.pauseCollectingLifecycleData();
		}
	}

}
