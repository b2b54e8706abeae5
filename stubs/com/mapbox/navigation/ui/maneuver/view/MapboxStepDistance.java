// Stand-in for Mapbox Navigation UI's MapboxStepDistance (stubs/, see README): a plain TextView for the step distance text in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MapboxStepDistance extends TextView {
    public MapboxStepDistance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
