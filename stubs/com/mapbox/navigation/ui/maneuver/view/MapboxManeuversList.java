// Stand-in for Mapbox Navigation UI's MapboxManeuversList (stubs/, see README): a plain RecyclerView for the upcoming maneuver list in the generated maneuver view bindings.
package com.mapbox.navigation.ui.maneuver.view;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

public class MapboxManeuversList extends RecyclerView {
    public MapboxManeuversList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
