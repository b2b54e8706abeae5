// Stand-in for Mapbox Navigation UI's MapboxTurnIconManeuver (stubs/, see README): a plain ImageView for the turn icon in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MapboxTurnIconManeuver extends ImageView {
    public MapboxTurnIconManeuver(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
