// Stand-in for Mapbox Navigation's RouterOrigin (stubs/, see README): where a route was computed; the stand-in router works on the device.
package com.mapbox.navigation.base.route;

public abstract class RouterOrigin {
    public static final class Onboard extends RouterOrigin {
        public static final Onboard INSTANCE = new Onboard();

        private Onboard() {
        }
    }
}
