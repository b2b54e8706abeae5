// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (stubs/, see README): the push token is made once on the device, kept and announced through onNewToken.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            try {
                Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new FirebaseMessaging(application);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application to attach Firebase Messaging to", e);
            }
        }
        return instance;
    }

    /**
     * Makes the token on the device from random bytes and keeps it in shared preferences, with the
     * returned task already complete; Firebase instead gets the token from the FCM servers.
     */
    public Task<String> getToken() {
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            SecureRandom random = new SecureRandom();
            byte[] instanceId = new byte[16];
            byte[] secret = new byte[105];
            random.nextBytes(instanceId);
            random.nextBytes(secret);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
            token = Base64.encodeToString(instanceId, flags) + ":" + Base64.encodeToString(secret, flags);
            preferences.edit().putString("token", token).apply();
            FirebaseMessagingService.deliverToken(context, token);
        }
        return Tasks.forResult(token);
    }
}
