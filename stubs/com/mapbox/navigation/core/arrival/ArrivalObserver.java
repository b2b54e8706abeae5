// Stand-in for Mapbox Navigation's ArrivalObserver (stubs/, see README): type only, named by the generated navigation UI options.
package com.mapbox.navigation.core.arrival;

public interface ArrivalObserver {
}
