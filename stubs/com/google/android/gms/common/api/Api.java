// Stand-in for Play services' Api (stubs/, see README): names a service a GoogleApiClient uses.
package com.google.android.gms.common.api;

public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
