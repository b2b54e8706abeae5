/*
 * Callbacks for navigation being cancelled, finished, or running.
 */
package com.mapbox.navigation.ui.listeners;

public interface NavigationListener {
  void onCancelNavigation();

  void onNavigationFinished();

  void onNavigationRunning();
}
