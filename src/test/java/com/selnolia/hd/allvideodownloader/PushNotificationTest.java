package com.selnolia.hd.allvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.selnolia.hd.allvideodownloader.App_Push_Notification.MyFireBaseMessgingService;
import com.selnolia.hd.allvideodownloader.StartUpActivity.Start_Up_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /** Delivers the message to the app's service and returns the notification it posted. */
    private static Notification post(Bundle data) {
        MyFireBaseMessgingService service =
                Robolectric.buildService(MyFireBaseMessgingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        NotificationManager manager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void messagePostsNotificationThatOpensStartScreen() {
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.body", "New videos are waiting");

        Notification notification = post(data);

        assertEquals("FCM Notification", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New videos are waiting", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.iocc, notification.getSmallIcon().getResId());
        assertEquals(Start_Up_Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dataOnlyMessagePostsNotificationToo() {
        Bundle data = new Bundle();
        data.putString("video", "x7cat01");

        assertEquals("FCM Notification", post(data).extras.getString(Notification.EXTRA_TITLE));
    }
}
