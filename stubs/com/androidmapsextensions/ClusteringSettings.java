// Stand-in for Android Maps Extensions' ClusteringSettings (stubs/, see README): grid clustering of the stand-in map's markers.
package com.androidmapsextensions;

public class ClusteringSettings {
    double clusterSize = 180.0;
    boolean addMarkersDynamically;
    ClusterOptionsProvider clusterOptionsProvider;

    public ClusteringSettings clusterSize(double clusterSize) {
        this.clusterSize = clusterSize;
        return this;
    }

    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) {
        this.addMarkersDynamically = addMarkersDynamically;
        return this;
    }

    public ClusteringSettings clusterOptionsProvider(ClusterOptionsProvider provider) {
        clusterOptionsProvider = provider;
        return this;
    }
}
