// Stand-in for Mapbox Navigation's LocationObserver (stubs/, see README): type only, named by the generated navigation UI options.
package com.mapbox.navigation.core.trip.session;

public interface LocationObserver {
}
