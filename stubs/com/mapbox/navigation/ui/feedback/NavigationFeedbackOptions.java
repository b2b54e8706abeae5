// Stand-in for Mapbox Navigation UI's NavigationFeedbackOptions (stubs/, see README): type only, named by the generated navigation UI options and listeners.
package com.mapbox.navigation.ui.feedback;

public class NavigationFeedbackOptions {
}
