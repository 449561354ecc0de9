/*
 * Turns every incoming push message into a local notification that opens Start_Up_Activity when
 * tapped. The title is fixed, and the icon, vibration and default notification sound are set on
 * the builder. The built notification is then posted through the system NotificationManager.
 */
package com.selnolia.hd.allvideodownloader.App_Push_Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.selnolia.hd.allvideodownloader.R;
import com.selnolia.hd.allvideodownloader.StartUpActivity.Start_Up_Activity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessgingService extends FirebaseMessagingService {

    /**
     * getNotification() returns null for data-only messages, so their notification carries the
     * title alone.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Intent intent = new Intent(this, Start_Up_Activity.class);
        // CLEAR_TOP closes any activities above a running Start_Up_Activity instead of stacking a
        // new copy on top of them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder notificationbuilder = new NotificationCompat.Builder(this);
        notificationbuilder.setContentTitle("FCM Notification");
        notificationbuilder.setContentText(remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
        notificationbuilder.setAutoCancel(true);
        notificationbuilder.setSmallIcon(R.drawable.iocc);
        // Waits 500 ms, then vibrates for 1000 ms.
        notificationbuilder.setVibrate(new long[]{500, 1000});

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.iocc);
        // The cast requires the icon resource to load as a BitmapDrawable.
        Bitmap largeIcon = ((BitmapDrawable) drawable).getBitmap();
        notificationbuilder.setLargeIcon(largeIcon);

        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationbuilder.setSound(defaultSound);
        notificationbuilder.setContentIntent(pendingIntent);

        NotificationManager notificationManage = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 1 means each new message replaces the previous notification instead of
        // adding another.
        notificationManage.notify(1, notificationbuilder.build());
    }
}
