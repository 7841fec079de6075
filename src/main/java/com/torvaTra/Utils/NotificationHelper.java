package com.torvaTra.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.torvaTra.Activities.Chat_DetailActivity;
import com.torvaTra.R;

public class NotificationHelper extends ContextWrapper {
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);
        createChannel();
    }

    /**
     * The NotificationChannel API needs Android 8.0 (API 26), and the constructor calls this on
     * every instance. Re-creating an existing ID does not change its importance.
     */
    public void createChannel() {
        // create android channel
        String NOTIFICATION_CHANNEL_ID = "com.nolastseenwt.ANDROID";
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "com.nolastseenwt", NotificationManager.IMPORTANCE_DEFAULT);

        // Sets whether notifications posted to this channel should display notification lights
        notificationChannel.enableLights(true);
        // Sets whether notification posted to this channel should vibrate.
        notificationChannel.enableVibration(true);
        // Sets the notification light color for notifications posted to this channel
        notificationChannel.setLightColor(Color.GREEN);
        // Sets whether notifications posted to this channel appear on the lockscreen or not
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        getNotificationManager().createNotificationChannel(notificationChannel);

    }

    /**
     * Fetched once and then cached, so repeated calls reuse the same manager.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    public Notification.Builder buildNotification(String user, String number) {

        // Using RemoteViews to bind custom layouts into Notification
        RemoteViews smallContentView = new RemoteViews(getPackageName(), R.layout.custom_notification);

        Intent intents = new Intent(this, Chat_DetailActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification from here shares one
        // PendingIntent, and the newest intent replaces the older ones.
        PendingIntent launchIntent2 = PendingIntent.getActivity(this, 0 /* Request code */, intents, PendingIntent.FLAG_UPDATE_CURRENT);


        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(launchIntent2)
                .setChannelId("com.nolastseenwt.ANDROID")
                .setContent(smallContentView);

        // The views are filled after setContent, which works because the builder holds this
        // RemoteViews until build().
        smallContentView.setImageViewResource(R.id.notismallcon, R.mipmap.ic_launcher);
        smallContentView.setTextViewText(R.id.noticlean, "Show");
        smallContentView.setTextViewText(R.id.user, user);
        smallContentView.setTextViewText(R.id.jnkcount, number);


        return builder;
    }
}
