// Stand-in for Mapbox Navigation's NavigationOptions (stubs/, see README): the access token a navigation instance answers with.
package com.mapbox.navigation.base.options;

import android.content.Context;

public final class NavigationOptions {
    private final String accessToken;

    private NavigationOptions(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public static final class Builder {
        private String accessToken;

        public Builder(Context context) {
        }

        public Builder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public NavigationOptions build() {
            return new NavigationOptions(accessToken);
        }
    }
}
