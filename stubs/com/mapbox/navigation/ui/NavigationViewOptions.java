// Stand-in for Mapbox Navigation UI's NavigationViewOptions (stubs/, see README): the options the generated AutoValue_NavigationViewOptions implements.
package com.mapbox.navigation.ui;

import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;
import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.api.directions.v5.models.DirectionsRoute;
import com.mapbox.navigation.base.options.NavigationOptions;
import com.mapbox.navigation.core.arrival.ArrivalObserver;
import com.mapbox.navigation.core.trip.session.LocationObserver;
import com.mapbox.navigation.core.trip.session.RouteProgressObserver;
import com.mapbox.navigation.ui.camera.Camera;
import com.mapbox.navigation.ui.feedback.NavigationFeedbackOptions;
import com.mapbox.navigation.ui.listeners.BannerInstructionsListener;
import com.mapbox.navigation.ui.listeners.FeedbackListener;
import com.mapbox.navigation.ui.listeners.InstructionListListener;
import com.mapbox.navigation.ui.listeners.NavigationListener;
import com.mapbox.navigation.ui.listeners.SpeechAnnouncementListener;
import com.mapbox.navigation.ui.puck.PuckDrawableSupplier;
import com.mapbox.navigation.ui.voice.SpeechPlayer;

public abstract class NavigationViewOptions {
    public abstract DirectionsRoute directionsRoute();

    public abstract Integer lightThemeResId();

    public abstract Integer darkThemeResId();

    public abstract boolean shouldSimulateRoute();

    public abstract boolean waynameChipEnabled();

    public abstract Camera camera();

    public abstract PuckDrawableSupplier puckDrawableSupplier();

    public abstract boolean muteVoiceGuidance();

    public abstract boolean isFallbackAlwaysEnabled();

    public abstract NavigationOptions navigationOptions();

    public abstract FeedbackListener feedbackListener();

    public abstract NavigationListener navigationListener();

    public abstract RouteProgressObserver routeProgressObserver();

    public abstract LocationObserver locationObserver();

    public abstract BottomSheetCallback bottomSheetCallback();

    public abstract InstructionListListener instructionListListener();

    public abstract SpeechAnnouncementListener speechAnnouncementListener();

    public abstract BannerInstructionsListener bannerInstructionsListener();

    public abstract SpeechPlayer speechPlayer();

    public abstract LocationEngine locationEngine();

    public abstract ArrivalObserver arrivalObserver();

    public abstract Integer roundingIncrement();

    public abstract boolean enableVanishingRouteLine();

    public abstract NavigationFeedbackOptions navigationFeedbackOptions();

    public abstract String voiceInstructionLoaderBaseUrl();

    public abstract static class Builder {
        public abstract Builder directionsRoute(DirectionsRoute directionsRoute);

        public abstract Builder lightThemeResId(Integer lightThemeResId);

        public abstract Builder darkThemeResId(Integer darkThemeResId);

        public abstract Builder shouldSimulateRoute(boolean shouldSimulateRoute);

        public abstract Builder waynameChipEnabled(boolean waynameChipEnabled);

        public abstract Builder camera(Camera camera);

        public abstract Builder puckDrawableSupplier(PuckDrawableSupplier puckDrawableSupplier);

        public abstract Builder muteVoiceGuidance(boolean muteVoiceGuidance);

        public abstract Builder isFallbackAlwaysEnabled(boolean isFallbackAlwaysEnabled);

        public abstract Builder navigationOptions(NavigationOptions navigationOptions);

        public abstract Builder feedbackListener(FeedbackListener feedbackListener);

        public abstract Builder navigationListener(NavigationListener navigationListener);

        public abstract Builder routeProgressObserver(RouteProgressObserver routeProgressObserver);

        public abstract Builder locationObserver(LocationObserver locationObserver);

        public abstract Builder bottomSheetCallback(BottomSheetCallback bottomSheetCallback);

        public abstract Builder instructionListListener(InstructionListListener instructionListListener);

        public abstract Builder speechAnnouncementListener(SpeechAnnouncementListener speechAnnouncementListener);

        public abstract Builder bannerInstructionsListener(BannerInstructionsListener bannerInstructionsListener);

        public abstract Builder speechPlayer(SpeechPlayer speechPlayer);

        public abstract Builder locationEngine(LocationEngine locationEngine);

        public abstract Builder arrivalObserver(ArrivalObserver arrivalObserver);

        public abstract Builder roundingIncrement(Integer roundingIncrement);

        public abstract Builder enableVanishingRouteLine(boolean enableVanishingRouteLine);

        public abstract Builder navigationFeedbackOptions(NavigationFeedbackOptions navigationFeedbackOptions);

        public abstract Builder voiceInstructionLoaderBaseUrl(String voiceInstructionLoaderBaseUrl);

        public abstract NavigationViewOptions build();
    }
}
