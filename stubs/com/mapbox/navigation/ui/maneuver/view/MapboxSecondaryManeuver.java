// Stand-in for Mapbox Navigation UI's MapboxSecondaryManeuver (stubs/, see README): a plain TextView for the secondary maneuver text in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapboxSecondaryManeuver extends TextView {
    public MapboxSecondaryManeuver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
