/*
 * Holds the full set of settings for a navigation view as one value object, filled in step by step
 * through the nested Builder. Callers set properties on Builder in any order and then call build.
 * build checks that nine required properties were set and passes all twenty-five values to the
 * private constructor, which stores the references as given. The instance's accessors return those
 * stored references, and equals, hashCode and toString are each worked out field by field from the
 * same twenty-five values. build reads the Builder's mutable state but never clears it, so one
 * Builder can produce several instances.
 */
package com.mapbox.navigation.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Concrete value type for NavigationViewOptions. The constructor is private, so instances exist
 * only through Builder.build, and every instance has passed build's required-property check.
 */
final class AutoValue_NavigationViewOptions extends NavigationViewOptions {

  /**
   * Four reference fields are never null in a built instance, because build rejects them when
   * missing: directionsRoute, navigationOptions, roundingIncrement and navigationFeedbackOptions.
   * That is why equals and hashCode dereference them without a null check. Every other reference
   * field may be null.
   */
  private final DirectionsRoute directionsRoute;
  private final Integer lightThemeResId;
  private final Integer darkThemeResId;
  /**
   * Each primitive flag in this class must have been set on the Builder before build succeeds. So
   * false here always means the flag was set to false, not left out.
   */
  private final boolean shouldSimulateRoute;
  private final boolean waynameChipEnabled;
  private final Camera camera;
  private final PuckDrawableSupplier puckDrawableSupplier;
  private final boolean muteVoiceGuidance;
  private final boolean isFallbackAlwaysEnabled;
  private final NavigationOptions navigationOptions;
  private final FeedbackListener feedbackListener;
  private final NavigationListener navigationListener;
  private final RouteProgressObserver routeProgressObserver;
  private final LocationObserver locationObserver;
  private final BottomSheetCallback bottomSheetCallback;
  private final InstructionListListener instructionListListener;
  private final SpeechAnnouncementListener speechAnnouncementListener;
  private final BannerInstructionsListener bannerInstructionsListener;
  private final SpeechPlayer speechPlayer;
  private final LocationEngine locationEngine;
  private final ArrivalObserver arrivalObserver;
  /**
   * Boxed like the theme ids, but required, so unlike them it is never null once built.
   */
  private final Integer roundingIncrement;
  private final boolean enableVanishingRouteLine;
  private final NavigationFeedbackOptions navigationFeedbackOptions;
  private final String voiceInstructionLoaderBaseUrl;

  /**
   * Stores each argument as given, with no checks and no copying. It relies on build having
   * already rejected null required values.
   */
  private AutoValue_NavigationViewOptions(
      DirectionsRoute directionsRoute,
      Integer lightThemeResId,
      Integer darkThemeResId,
      boolean shouldSimulateRoute,
      boolean waynameChipEnabled,
      Camera camera,
      PuckDrawableSupplier puckDrawableSupplier,
      boolean muteVoiceGuidance,
      boolean isFallbackAlwaysEnabled,
      NavigationOptions navigationOptions,
      FeedbackListener feedbackListener,
      NavigationListener navigationListener,
      RouteProgressObserver routeProgressObserver,
      LocationObserver locationObserver,
      BottomSheetCallback bottomSheetCallback,
      InstructionListListener instructionListListener,
      SpeechAnnouncementListener speechAnnouncementListener,
      BannerInstructionsListener bannerInstructionsListener,
      SpeechPlayer speechPlayer,
      LocationEngine locationEngine,
      ArrivalObserver arrivalObserver,
      Integer roundingIncrement,
      boolean enableVanishingRouteLine,
      NavigationFeedbackOptions navigationFeedbackOptions,
      String voiceInstructionLoaderBaseUrl) {
    this.directionsRoute = directionsRoute;
    this.lightThemeResId = lightThemeResId;
    this.darkThemeResId = darkThemeResId;
    this.shouldSimulateRoute = shouldSimulateRoute;
    this.waynameChipEnabled = waynameChipEnabled;
    this.camera = camera;
    this.puckDrawableSupplier = puckDrawableSupplier;
    this.muteVoiceGuidance = muteVoiceGuidance;
    this.isFallbackAlwaysEnabled = isFallbackAlwaysEnabled;
    this.navigationOptions = navigationOptions;
    this.feedbackListener = feedbackListener;
    this.navigationListener = navigationListener;
    this.routeProgressObserver = routeProgressObserver;
    this.locationObserver = locationObserver;
    this.bottomSheetCallback = bottomSheetCallback;
    this.instructionListListener = instructionListListener;
    this.speechAnnouncementListener = speechAnnouncementListener;
    this.bannerInstructionsListener = bannerInstructionsListener;
    this.speechPlayer = speechPlayer;
    this.locationEngine = locationEngine;
    this.arrivalObserver = arrivalObserver;
    this.roundingIncrement = roundingIncrement;
    this.enableVanishingRouteLine = enableVanishingRouteLine;
    this.navigationFeedbackOptions = navigationFeedbackOptions;
    this.voiceInstructionLoaderBaseUrl = voiceInstructionLoaderBaseUrl;
  }

  /**
   * Never null: Builder.directionsRoute throws on null, and build throws if it was never set.
   */
  @NonNull
  @Override
  public DirectionsRoute directionsRoute() {
    return directionsRoute;
  }

  /**
   * Null when no light theme resource was given on the Builder; nothing in this class substitutes
   * a default.
   */
  @Nullable
  @Override
  public Integer lightThemeResId() {
    return lightThemeResId;
  }

  @Nullable
  @Override
  public Integer darkThemeResId() {
    return darkThemeResId;
  }

  @Override
  public boolean shouldSimulateRoute() {
    return shouldSimulateRoute;
  }

  @Override
  public boolean waynameChipEnabled() {
    return waynameChipEnabled;
  }

  @Nullable
  @Override
  public Camera camera() {
    return camera;
  }

  @Nullable
  @Override
  public PuckDrawableSupplier puckDrawableSupplier() {
    return puckDrawableSupplier;
  }

  @Override
  public boolean muteVoiceGuidance() {
    return muteVoiceGuidance;
  }

  @Override
  public boolean isFallbackAlwaysEnabled() {
    return isFallbackAlwaysEnabled;
  }

  /**
   * Never null, for the same two reasons as directionsRoute: the setter rejects null and build
   * requires it.
   */
  @NonNull
  @Override
  public NavigationOptions navigationOptions() {
    return navigationOptions;
  }

  @Nullable
  @Override
  public FeedbackListener feedbackListener() {
    return feedbackListener;
  }

  @Nullable
  @Override
  public NavigationListener navigationListener() {
    return navigationListener;
  }

  /**
   * This has no nullability annotation, yet the Builder setter accepts null and build does not
   * require it, so it may return null. The same holds for locationObserver, the instruction,
   * speech and banner listeners, speechPlayer and locationEngine below.
   */
  @Override
  public RouteProgressObserver routeProgressObserver() {
    return routeProgressObserver;
  }

  @Override
  public LocationObserver locationObserver() {
    return locationObserver;
  }

  @Nullable
  @Override
  public BottomSheetCallback bottomSheetCallback() {
    return bottomSheetCallback;
  }

  @Override
  public InstructionListListener instructionListListener() {
    return instructionListListener;
  }

  @Override
  public SpeechAnnouncementListener speechAnnouncementListener() {
    return speechAnnouncementListener;
  }

  @Override
  public BannerInstructionsListener bannerInstructionsListener() {
    return bannerInstructionsListener;
  }

  @Override
  public SpeechPlayer speechPlayer() {
    return speechPlayer;
  }

  @Override
  public LocationEngine locationEngine() {
    return locationEngine;
  }

  @Nullable
  @Override
  public ArrivalObserver arrivalObserver() {
    return arrivalObserver;
  }

  /**
   * Marked NonNull and backed by build's required check, so callers can unbox it without a null
   * test.
   */
  @NonNull
  @Override
  public Integer roundingIncrement() {
    return roundingIncrement;
  }

  @Override
  public boolean enableVanishingRouteLine() {
    return enableVanishingRouteLine;
  }

  @NonNull
  @Override
  public NavigationFeedbackOptions navigationFeedbackOptions() {
    return navigationFeedbackOptions;
  }

  /**
   * May be null when no loader base URL was set; the string is returned exactly as given, with no
   * validation.
   */
  @Nullable
  @Override
  public String voiceInstructionLoaderBaseUrl() {
    return voiceInstructionLoaderBaseUrl;
  }

  /**
   * Lists every property in declaration order as name=value, using each value's own toString.
   * Absent optional values print as null; for example, an unset camera shows as camera=null.
   */
  @Override
  public String toString() {
    return "NavigationViewOptions{"
        + "directionsRoute=" + directionsRoute + ", "
        + "lightThemeResId=" + lightThemeResId + ", "
        + "darkThemeResId=" + darkThemeResId + ", "
        + "shouldSimulateRoute=" + shouldSimulateRoute + ", "
        + "waynameChipEnabled=" + waynameChipEnabled + ", "
        + "camera=" + camera + ", "
        + "puckDrawableSupplier=" + puckDrawableSupplier + ", "
        + "muteVoiceGuidance=" + muteVoiceGuidance + ", "
        + "isFallbackAlwaysEnabled=" + isFallbackAlwaysEnabled + ", "
        + "navigationOptions=" + navigationOptions + ", "
        + "feedbackListener=" + feedbackListener + ", "
        + "navigationListener=" + navigationListener + ", "
        + "routeProgressObserver=" + routeProgressObserver + ", "
        + "locationObserver=" + locationObserver + ", "
        + "bottomSheetCallback=" + bottomSheetCallback + ", "
        + "instructionListListener=" + instructionListListener + ", "
        + "speechAnnouncementListener=" + speechAnnouncementListener + ", "
        + "bannerInstructionsListener=" + bannerInstructionsListener + ", "
        + "speechPlayer=" + speechPlayer + ", "
        + "locationEngine=" + locationEngine + ", "
        + "arrivalObserver=" + arrivalObserver + ", "
        + "roundingIncrement=" + roundingIncrement + ", "
        + "enableVanishingRouteLine=" + enableVanishingRouteLine + ", "
        + "navigationFeedbackOptions=" + navigationFeedbackOptions + ", "
        + "voiceInstructionLoaderBaseUrl=" + voiceInstructionLoaderBaseUrl
        + "}";
  }

  /**
   * Two options are equal only when all twenty-five properties match, so one differing flag or
   * listener makes them unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Accepts any NavigationViewOptions, not just this class, and reads the other side through its
    // accessors. Another implementation holding the same values therefore compares equal.
    if (o instanceof NavigationViewOptions) {
      NavigationViewOptions that = (NavigationViewOptions) o;
      // The four required references are compared directly, since they cannot be null here.
      // Optional references use a null-aware ternary that treats two nulls as equal, and primitive
      // flags compare with ==. Listener and observer fields use their own equals, so equality
      // depends on how those types define it.
      return this.directionsRoute.equals(that.directionsRoute())
          && ((this.lightThemeResId == null) ? (that.lightThemeResId() == null) : this.lightThemeResId.equals(that.lightThemeResId()))
          && ((this.darkThemeResId == null) ? (that.darkThemeResId() == null) : this.darkThemeResId.equals(that.darkThemeResId()))
          && this.shouldSimulateRoute == that.shouldSimulateRoute()
          && this.waynameChipEnabled == that.waynameChipEnabled()
          && ((this.camera == null) ? (that.camera() == null) : this.camera.equals(that.camera()))
          && ((this.puckDrawableSupplier == null) ? (that.puckDrawableSupplier() == null) : this.puckDrawableSupplier.equals(that.puckDrawableSupplier()))
          && this.muteVoiceGuidance == that.muteVoiceGuidance()
          && this.isFallbackAlwaysEnabled == that.isFallbackAlwaysEnabled()
          && this.navigationOptions.equals(that.navigationOptions())
          && ((this.feedbackListener == null) ? (that.feedbackListener() == null) : this.feedbackListener.equals(that.feedbackListener()))
          && ((this.navigationListener == null) ? (that.navigationListener() == null) : this.navigationListener.equals(that.navigationListener()))
          && ((this.routeProgressObserver == null) ? (that.routeProgressObserver() == null) : this.routeProgressObserver.equals(that.routeProgressObserver()))
          && ((this.locationObserver == null) ? (that.locationObserver() == null) : this.locationObserver.equals(that.locationObserver()))
          && ((this.bottomSheetCallback == null) ? (that.bottomSheetCallback() == null) : this.bottomSheetCallback.equals(that.bottomSheetCallback()))
          && ((this.instructionListListener == null) ? (that.instructionListListener() == null) : this.instructionListListener.equals(that.instructionListListener()))
          && ((this.speechAnnouncementListener == null) ? (that.speechAnnouncementListener() == null) : this.speechAnnouncementListener.equals(that.speechAnnouncementListener()))
          && ((this.bannerInstructionsListener == null) ? (that.bannerInstructionsListener() == null) : this.bannerInstructionsListener.equals(that.bannerInstructionsListener()))
          && ((this.speechPlayer == null) ? (that.speechPlayer() == null) : this.speechPlayer.equals(that.speechPlayer()))
          && ((this.locationEngine == null) ? (that.locationEngine() == null) : this.locationEngine.equals(that.locationEngine()))
          && ((this.arrivalObserver == null) ? (that.arrivalObserver() == null) : this.arrivalObserver.equals(that.arrivalObserver()))
          && this.roundingIncrement.equals(that.roundingIncrement())
          && this.enableVanishingRouteLine == that.enableVanishingRouteLine()
          && this.navigationFeedbackOptions.equals(that.navigationFeedbackOptions())
          && ((this.voiceInstructionLoaderBaseUrl == null) ? (that.voiceInstructionLoaderBaseUrl() == null) : this.voiceInstructionLoaderBaseUrl.equals(that.voiceInstructionLoaderBaseUrl()));
    }
    return false;
  }

  /**
   * Mixes in exactly the fields equals compares, in the same order, with null contributing 0.
   * Options that are equal therefore always produce the same hash.
   */
  @Override
  public int hashCode() {
    // Starts at 1. For each property it multiplies the running value by 1000003 and then XORs in
    // that property's hash, so field order affects the result and int overflow simply wraps. For
    // example, after the first step h$ is 1000003 XOR directionsRoute.hashCode().
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.directionsRoute.hashCode();
    h$ *= 1000003;
    h$ ^= (lightThemeResId == null) ? 0 : this.lightThemeResId.hashCode();
    h$ *= 1000003;
    h$ ^= (darkThemeResId == null) ? 0 : this.darkThemeResId.hashCode();
    h$ *= 1000003;
    // Flags contribute 1231 for true and 1237 for false, the same pair Boolean.hashCode returns.
    h$ ^= shouldSimulateRoute ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= waynameChipEnabled ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= (camera == null) ? 0 : this.camera.hashCode();
    h$ *= 1000003;
    h$ ^= (puckDrawableSupplier == null) ? 0 : this.puckDrawableSupplier.hashCode();
    h$ *= 1000003;
    h$ ^= muteVoiceGuidance ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= isFallbackAlwaysEnabled ? 1231 : 1237;
    h$ *= 1000003;
    // Dereferenced without a null test because build guarantees navigationOptions is set.
    h$ ^= this.navigationOptions.hashCode();
    h$ *= 1000003;
    h$ ^= (feedbackListener == null) ? 0 : this.feedbackListener.hashCode();
    h$ *= 1000003;
    h$ ^= (navigationListener == null) ? 0 : this.navigationListener.hashCode();
    h$ *= 1000003;
    h$ ^= (routeProgressObserver == null) ? 0 : this.routeProgressObserver.hashCode();
    h$ *= 1000003;
    h$ ^= (locationObserver == null) ? 0 : this.locationObserver.hashCode();
    h$ *= 1000003;
    h$ ^= (bottomSheetCallback == null) ? 0 : this.bottomSheetCallback.hashCode();
    h$ *= 1000003;
    h$ ^= (instructionListListener == null) ? 0 : this.instructionListListener.hashCode();
    h$ *= 1000003;
    h$ ^= (speechAnnouncementListener == null) ? 0 : this.speechAnnouncementListener.hashCode();
    h$ *= 1000003;
    h$ ^= (bannerInstructionsListener == null) ? 0 : this.bannerInstructionsListener.hashCode();
    h$ *= 1000003;
    h$ ^= (speechPlayer == null) ? 0 : this.speechPlayer.hashCode();
    h$ *= 1000003;
    h$ ^= (locationEngine == null) ? 0 : this.locationEngine.hashCode();
    h$ *= 1000003;
    h$ ^= (arrivalObserver == null) ? 0 : this.arrivalObserver.hashCode();
    h$ *= 1000003;
    h$ ^= this.roundingIncrement.hashCode();
    h$ *= 1000003;
    h$ ^= enableVanishingRouteLine ? 1231 : 1237;
    h$ *= 1000003;
    h$ ^= this.navigationFeedbackOptions.hashCode();
    h$ *= 1000003;
    // Last property mixed in; the result is returned with no further scrambling.
    h$ ^= (voiceInstructionLoaderBaseUrl == null) ? 0 : this.voiceInstructionLoaderBaseUrl.hashCode();
    return h$;
  }

  /**
   * Collects property values one setter at a time. Each setter returns this for chaining and
   * overwrites any earlier value, so the last call for a property wins.
   */
  static final class Builder extends NavigationViewOptions.Builder {
    private DirectionsRoute directionsRoute;
    private Integer lightThemeResId;
    private Integer darkThemeResId;
    /**
     * Boolean wrappers rather than primitives let build tell an unset flag (null) from one set to
     * false. They are unboxed when passed to the constructor.
     */
    private Boolean shouldSimulateRoute;
    private Boolean waynameChipEnabled;
    private Camera camera;
    private PuckDrawableSupplier puckDrawableSupplier;
    private Boolean muteVoiceGuidance;
    private Boolean isFallbackAlwaysEnabled;
    private NavigationOptions navigationOptions;
    private FeedbackListener feedbackListener;
    private NavigationListener navigationListener;
    private RouteProgressObserver routeProgressObserver;
    private LocationObserver locationObserver;
    private BottomSheetCallback bottomSheetCallback;
    private InstructionListListener instructionListListener;
    private SpeechAnnouncementListener speechAnnouncementListener;
    private BannerInstructionsListener bannerInstructionsListener;
    private SpeechPlayer speechPlayer;
    private LocationEngine locationEngine;
    private ArrivalObserver arrivalObserver;
    /**
     * Null means roundingIncrement has not been set yet, which build reports as missing.
     */
    private Integer roundingIncrement;
    private Boolean enableVanishingRouteLine;
    private NavigationFeedbackOptions navigationFeedbackOptions;
    private String voiceInstructionLoaderBaseUrl;
    /**
     * Starts with every property null, meaning unset.
     */
    Builder() {
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder directionsRoute(DirectionsRoute directionsRoute) {
      // Fails at the call rather than at build, so a null route is reported where it was passed
      // in.
      if (directionsRoute == null) {
        throw new NullPointerException("Null directionsRoute");
      }
      this.directionsRoute = directionsRoute;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder lightThemeResId(@Nullable Integer lightThemeResId) {
      // Optional: null is stored and clears any earlier theme id.
      this.lightThemeResId = lightThemeResId;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder darkThemeResId(@Nullable Integer darkThemeResId) {
      this.darkThemeResId = darkThemeResId;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder shouldSimulateRoute(boolean shouldSimulateRoute) {
      // The argument is autoboxed, so after any call the field is non-null and counts as set, even
      // when the value is false.
      this.shouldSimulateRoute = shouldSimulateRoute;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder waynameChipEnabled(boolean waynameChipEnabled) {
      this.waynameChipEnabled = waynameChipEnabled;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder camera(@Nullable Camera camera) {
      // Optional: passing null clears a camera set earlier, and the built options then return null
      // for it.
      this.camera = camera;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder puckDrawableSupplier(@Nullable PuckDrawableSupplier puckDrawableSupplier) {
      this.puckDrawableSupplier = puckDrawableSupplier;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder muteVoiceGuidance(boolean muteVoiceGuidance) {
      this.muteVoiceGuidance = muteVoiceGuidance;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder isFallbackAlwaysEnabled(boolean isFallbackAlwaysEnabled) {
      this.isFallbackAlwaysEnabled = isFallbackAlwaysEnabled;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder navigationOptions(NavigationOptions navigationOptions) {
      // Rejected immediately like directionsRoute; build also lists it as missing if this setter
      // was never called.
      if (navigationOptions == null) {
        throw new NullPointerException("Null navigationOptions");
      }
      this.navigationOptions = navigationOptions;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder feedbackListener(@Nullable FeedbackListener feedbackListener) {
      this.feedbackListener = feedbackListener;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder navigationListener(@Nullable NavigationListener navigationListener) {
      this.navigationListener = navigationListener;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder routeProgressObserver(RouteProgressObserver routeProgressObserver) {
      // Not checked for null, and build does not require it, so leaving it out and passing null
      // both give a null observer in the built options.
      this.routeProgressObserver = routeProgressObserver;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder locationObserver(LocationObserver locationObserver) {
      this.locationObserver = locationObserver;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder bottomSheetCallback(@Nullable BottomSheetCallback bottomSheetCallback) {
      this.bottomSheetCallback = bottomSheetCallback;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder instructionListListener(InstructionListListener instructionListListener) {
      this.instructionListListener = instructionListListener;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder speechAnnouncementListener(SpeechAnnouncementListener speechAnnouncementListener) {
      this.speechAnnouncementListener = speechAnnouncementListener;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder bannerInstructionsListener(BannerInstructionsListener bannerInstructionsListener) {
      this.bannerInstructionsListener = bannerInstructionsListener;
      return this;
    }
    /**
     * Accepts null without complaint; the built options then return null from speechPlayer.
     */
    @NonNull
    @Override
    public NavigationViewOptions.Builder speechPlayer(SpeechPlayer speechPlayer) {
      this.speechPlayer = speechPlayer;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder locationEngine(LocationEngine locationEngine) {
      // Stored without checks; a null engine is carried into the built options unchanged.
      this.locationEngine = locationEngine;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder arrivalObserver(@Nullable ArrivalObserver arrivalObserver) {
      this.arrivalObserver = arrivalObserver;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder roundingIncrement(@NonNull Integer roundingIncrement) {
      // Checked at run time despite the NonNull annotation, because the annotation alone does not
      // stop a null argument.
      if (roundingIncrement == null) {
        throw new NullPointerException("Null roundingIncrement");
      }
      this.roundingIncrement = roundingIncrement;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder enableVanishingRouteLine(boolean enableVanishingRouteLine) {
      // Autoboxed like the other flags, so calling this even with false satisfies build's check.
      this.enableVanishingRouteLine = enableVanishingRouteLine;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder navigationFeedbackOptions(@NonNull NavigationFeedbackOptions navigationFeedbackOptions) {
      // Same run-time guard as roundingIncrement; build also requires this property.
      if (navigationFeedbackOptions == null) {
        throw new NullPointerException("Null navigationFeedbackOptions");
      }
      this.navigationFeedbackOptions = navigationFeedbackOptions;
      return this;
    }
    @NonNull
    @Override
    public NavigationViewOptions.Builder voiceInstructionLoaderBaseUrl(@Nullable String voiceInstructionLoaderBaseUrl) {
      // Optional: null clears any earlier URL and is stored as is.
      this.voiceInstructionLoaderBaseUrl = voiceInstructionLoaderBaseUrl;
      return this;
    }
    /**
     * Verifies the nine required properties, then creates the instance. Optional properties may
     * stay null.
     */
    @Override
    public NavigationViewOptions build() {
      // Builds a space-prefixed list of unset required names. For example, with only
      // directionsRoute and roundingIncrement unset it becomes " directionsRoute
      // roundingIncrement", and the exception reads "Missing required properties: directionsRoute
      // roundingIncrement".
      String missing = "";
      if (directionsRoute == null) {
        missing += " directionsRoute";
      }
      // For the flags, null can only mean the setter was never called, since every setter call
      // stores a boxed value.
      if (shouldSimulateRoute == null) {
        missing += " shouldSimulateRoute";
      }
      if (waynameChipEnabled == null) {
        missing += " waynameChipEnabled";
      }
      if (muteVoiceGuidance == null) {
        missing += " muteVoiceGuidance";
      }
      if (isFallbackAlwaysEnabled == null) {
        missing += " isFallbackAlwaysEnabled";
      }
      if (navigationOptions == null) {
        missing += " navigationOptions";
      }
      // Only the nine required properties are checked here; the theme ids, camera, listeners and
      // the other optional values are allowed to stay null.
      if (roundingIncrement == null) {
        missing += " roundingIncrement";
      }
      if (enableVanishingRouteLine == null) {
        missing += " enableVanishingRouteLine";
      }
      if (navigationFeedbackOptions == null) {
        missing += " navigationFeedbackOptions";
      }
      // All missing names are reported in one exception rather than stopping at the first.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Passes values in constructor parameter order. The Boolean fields unbox here and cannot
      // throw, because the checks above ruled out null. Builder state is left intact, so a later
      // build call returns another, equal instance unless setters ran in between.
      return new AutoValue_NavigationViewOptions(
          this.directionsRoute,
          this.lightThemeResId,
          this.darkThemeResId,
          this.shouldSimulateRoute,
          this.waynameChipEnabled,
          this.camera,
          this.puckDrawableSupplier,
          this.muteVoiceGuidance,
          this.isFallbackAlwaysEnabled,
          this.navigationOptions,
          this.feedbackListener,
          this.navigationListener,
          this.routeProgressObserver,
          this.locationObserver,
          this.bottomSheetCallback,
          this.instructionListListener,
          this.speechAnnouncementListener,
          this.bannerInstructionsListener,
          this.speechPlayer,
          this.locationEngine,
          this.arrivalObserver,
          this.roundingIncrement,
          this.enableVanishingRouteLine,
          this.navigationFeedbackOptions,
          this.voiceInstructionLoaderBaseUrl);
    }
  }

}
