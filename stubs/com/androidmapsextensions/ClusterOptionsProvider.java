// Stand-in for Android Maps Extensions' ClusterOptionsProvider (stubs/, see README).
package com.androidmapsextensions;

import java.util.List;

public interface ClusterOptionsProvider {
    ClusterOptions getClusterOptions(List<Marker> markers);
}
