// Stand-in for Mapbox Navigation UI's MapboxPrimaryManeuver (stubs/, see README): a plain TextView for the primary maneuver text in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapboxPrimaryManeuver extends TextView {
    public MapboxPrimaryManeuver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
