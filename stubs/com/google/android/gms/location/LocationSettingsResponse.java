// Stand-in for Play services' LocationSettingsResponse (stubs/, see README): the answer of a satisfied settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
