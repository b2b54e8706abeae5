// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (stubs/, see README): deliver() hands a message to the app's service declared for com.google.firebase.MESSAGING_EVENT.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.util.List;

public abstract class FirebaseMessagingService extends Service {
    static final String ACTION = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public static void deliver(Context context, RemoteMessage message) {
        FirebaseMessagingService service = start(context);
        if (service != null) {
            try {
                service.onMessageReceived(message);
            } finally {
                service.onDestroy();
            }
        }
    }

    static void deliverToken(Context context, String token) {
        FirebaseMessagingService service = start(context);
        if (service != null) {
            try {
                service.onNewToken(token);
            } finally {
                service.onDestroy();
            }
        }
    }

    /**
     * Makes an instance of the first matching service and runs onCreate and onDestroy on the
     * caller's thread, whereas with Firebase the system runs the service and onMessageReceived
     * comes on a background thread.
     */
    private static FirebaseMessagingService start(Context context) {
        List<ResolveInfo> found = context.getPackageManager().queryIntentServices(new Intent(ACTION).setPackage(context.getPackageName()), 0);
        if (found.isEmpty()) {
            return null;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class.forName(found.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot start " + found.get(0).serviceInfo.name, e);
        }
    }
}
