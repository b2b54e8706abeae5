// Stand-in for Google Maps SDK's Cap (stubs/, see README): how a polyline's end is drawn.
package com.google.android.gms.maps.model;

public class Cap {
}
