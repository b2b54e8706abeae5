// Stand-in for Mapbox Navigation UI's PuckDrawableSupplier (stubs/, see README): type only, named by the generated navigation UI options and listeners.
package com.mapbox.navigation.ui.puck;

public abstract class PuckDrawableSupplier {
}
