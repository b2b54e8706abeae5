// Stand-in for Google Maps SDK's Gap (stubs/, see README): a blank piece of a stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) {
        super(length, false);
    }
}
