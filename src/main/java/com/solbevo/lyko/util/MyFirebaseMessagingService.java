package com.solbevo.lyko.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solbevo.lyko.ActivityFragment.MainActivity;
import com.solbevo.lyko.R;
import com.solbevo.lyko.SplashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    // The FirebaseMessagingService class is part of the FCM library.
    // Extend this class in your own messaging service class to handle messages from the Firebase server.

    // onMessageReceived: This FCM method is called when sending message to particular device
    // And It also called in send message through console
    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        // remoteMessage parameter to access the data and message payload
        Log.d("FCM Service", "Notification Message Key: " + remoteMessage.getData());

        // A data-only message has no notification part, so there is nothing to show.
        if (remoteMessage.getNotification() == null)
            return;
        // Show the notification
        showNotification(remoteMessage.getNotification().getBody(), remoteMessage);
    }

    /**
     * Tapping the notification opens SplashActivity with the message's data as string extras
     * (push_menu, push_submenu); messageBody is the message's body.
     */
    private void showNotification(String messageBody, com.google.firebase.messaging.RemoteMessage remoteMessage) {
        Log.i("Jordan",messageBody.toString());

        Intent intent = new Intent(this, SplashActivity.class);
        remoteMessage.getData().forEach(intent::putExtra);
        // If SplashActivity is already in the task, the activities above it are closed rather than
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Create a pending intent with back stack for the notification
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // This back stack is built but does not feed the PendingIntent; the notification uses the
        // single-intent PendingIntent created above.
        androidx.core.app.TaskStackBuilder stackBuilder = androidx.core.app.TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Customize the look of your notification with NotificationCompat.Builder public class
        androidx.core.app.NotificationCompat.Builder notificationBuilder = new androidx.core.app.NotificationCompat.Builder(this, "push");
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle("EntryView");
        notificationBuilder.setContentText(messageBody);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The fixed id 0 makes each new notification replace the one still showing instead of
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    // onNewToken: This method called when application installed in smartphone as soon service started.
    // It also gives token  which can be used later to send push notification to application
    // This method is also called when token is regenerated
    @Override
    public void onNewToken(String token) {
        // Only the fact of a refresh is logged, not the token value.
        Log.d("FCM Service", "Refreshed token received");
        sendTokenToServer(token);
    }

    private void sendTokenToServer(String token) {

    }

}
