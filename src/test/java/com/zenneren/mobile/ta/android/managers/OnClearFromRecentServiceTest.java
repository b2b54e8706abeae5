/*
 * Checks under Robolectric that OnClearFromRecentService reacts to the app being swiped out of
 * recents. Two notifications are posted, the service is created and started, and then
 * onTaskRemoved is called directly. Afterwards notification 9096 must be gone, notification 1 must
 * remain, and the service must have stopped itself.
 */
package com.zenneren.mobile.ta.android.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;

import com.zenneren.mobile.ta.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class OnClearFromRecentServiceTest {

    @Test
    public void swipingAppAwayCancelsTrackingNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(9096, new Notification.Builder(app, "100").setSmallIcon(R.drawable.ic_notification).build());
        // A second notification under another id shows that the service cancels only the tracking
        // id and does not clear every notification.
        manager.notify(1, new Notification.Builder(app, "100").setSmallIcon(R.drawable.ic_notification).build());
        ServiceInfo declared = app.getPackageManager().getServiceInfo(new ComponentName(app, OnClearFromRecentService.class), 0);
        // Android delivers onTaskRemoved only when the manifest entry leaves stopWithTask off, so
        // the declared flags must not contain FLAG_STOP_WITH_TASK.
        assertEquals(0, declared.flags & ServiceInfo.FLAG_STOP_WITH_TASK);

        ServiceController<OnClearFromRecentService> service = Robolectric.buildService(OnClearFromRecentService.class).create().startCommand(0, 1);
        service.get().onTaskRemoved(null);

        assertNull(shadowOf(manager).getNotification(9096));
        assertNotNull(shadowOf(manager).getNotification(1));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
