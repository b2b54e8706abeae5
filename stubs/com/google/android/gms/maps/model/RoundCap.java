// Stand-in for Google Maps SDK's RoundCap (stubs/, see README): a round polyline end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
