package com.mapbox.navigation.ui.listeners;

import com.mapbox.api.directions.v5.models.VoiceInstructions;

/**
 * The returned instructions are what gets voiced, so implementations may substitute them.
 */
public interface SpeechAnnouncementListener {

  /**
   * Listener called letting you manipulate the {@link VoiceInstructions}
   * before they're realized.
   *
   * @param voiceInstructions the instructions about to be voiced
   * @return the instructions to voice
   */
  VoiceInstructions willVoice(VoiceInstructions voiceInstructions);
}
