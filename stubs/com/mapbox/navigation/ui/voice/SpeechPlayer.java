// Stand-in for Mapbox Navigation's SpeechPlayer (stubs/, see README): type only, named by the generated navigation UI options.
package com.mapbox.navigation.ui.voice;

public interface SpeechPlayer {
}
