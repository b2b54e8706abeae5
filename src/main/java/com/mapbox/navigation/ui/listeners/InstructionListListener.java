/*
 * Callback reporting whether the instruction list became shown or hidden.
 */
package com.mapbox.navigation.ui.listeners;

public interface InstructionListListener {
  void onInstructionListVisibilityChanged(boolean shown);
}
