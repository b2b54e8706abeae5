package com.mapbox.navigation.ui.listeners;

import com.mapbox.api.directions.v5.models.BannerInstructions;

/**
 * The returned instructions, not the argument, are what gets displayed.
 */
public interface BannerInstructionsListener {

  /**
   * Listener called letting you manipulate the {@link BannerInstructions}
   * before they're displayed.
   *
   * @param bannerInstructions the instructions about to be displayed
   * @return the instructions to display
   */
  BannerInstructions willDisplay(BannerInstructions bannerInstructions);
}
