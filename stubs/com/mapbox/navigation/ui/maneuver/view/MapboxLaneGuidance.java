// Stand-in for Mapbox Navigation UI's MapboxLaneGuidance (stubs/, see README): a plain View for the lane guidance in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapboxLaneGuidance extends View {
    public MapboxLaneGuidance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
