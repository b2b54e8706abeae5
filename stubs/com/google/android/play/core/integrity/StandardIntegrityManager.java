// Stand-in for Play Integrity's StandardIntegrityManager (stubs/, see README): the token is URL-safe Base64 of JSON {requestHash, packageName, versionCode, cloudProjectNumber, timestampMillis}.
package com.google.android.play.core.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class StandardIntegrityManager {
    private final Context context;

    StandardIntegrityManager(Context context) {
        this.context = context;
    }

    public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request) {
        return Tasks.forResult(new StandardIntegrityTokenProvider(context, request.cloudProjectNumber));
    }

    public static final class PrepareIntegrityTokenRequest {
        final long cloudProjectNumber;

        private PrepareIntegrityTokenRequest(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private long cloudProjectNumber;

            public Builder setCloudProjectNumber(long cloudProjectNumber) {
                this.cloudProjectNumber = cloudProjectNumber;
                return this;
            }

            public PrepareIntegrityTokenRequest build() {
                return new PrepareIntegrityTokenRequest(cloudProjectNumber);
            }
        }
    }

    public static final class StandardIntegrityTokenRequest {
        final String requestHash;

        private StandardIntegrityTokenRequest(String requestHash) {
            this.requestHash = requestHash;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private String requestHash;

            public Builder setRequestHash(String requestHash) {
                this.requestHash = requestHash;
                return this;
            }

            public StandardIntegrityTokenRequest build() {
                return new StandardIntegrityTokenRequest(requestHash);
            }
        }
    }

    public static final class StandardIntegrityTokenProvider {
        private final Context context;
        private final long cloudProjectNumber;

        StandardIntegrityTokenProvider(Context context, long cloudProjectNumber) {
            this.context = context;
            this.cloudProjectNumber = cloudProjectNumber;
        }

        public Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest request) {
            try {
                JSONObject payload = new JSONObject()
                        .put("requestHash", request.requestHash == null ? "" : request.requestHash)
                        .put("packageName", context.getPackageName())
                        .put("versionCode", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode())
                        .put("cloudProjectNumber", cloudProjectNumber)
                        .put("timestampMillis", System.currentTimeMillis());
                return Tasks.forResult(new StandardIntegrityToken(Base64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                return Tasks.forException(e);
            }
        }
    }

    public static final class StandardIntegrityToken {
        private final String token;

        StandardIntegrityToken(String token) {
            this.token = token;
        }

        public String token() {
            return token;
        }
    }
}
