// Stand-in for Google Maps SDK's PatternItem (stubs/, see README): one piece of a stroke pattern, in pixels.
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;
    public final boolean drawn;

    PatternItem(float length, boolean drawn) {
        this.length = length;
        this.drawn = drawn;
    }
}
