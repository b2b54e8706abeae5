// Stand-in for Mapbox Navigation UI's Camera (stubs/, see README): type only, named by the generated navigation UI options and listeners.
package com.mapbox.navigation.ui.camera;

public abstract class Camera {
}
