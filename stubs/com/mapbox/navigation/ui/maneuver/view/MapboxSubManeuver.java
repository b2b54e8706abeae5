// Stand-in for Mapbox Navigation UI's MapboxSubManeuver (stubs/, see README): a plain TextView for the sub-maneuver text in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapboxSubManeuver extends TextView {
    public MapboxSubManeuver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
