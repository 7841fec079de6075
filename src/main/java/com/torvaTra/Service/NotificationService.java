/*
 * Each call opens a fresh ChatDatabase, writes one row, sends the refresh broadcast, may post a
 * summary notification, and closes the database, so nothing is kept between notifications.
 */
package com.torvaTra.Service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.data.ChatDatabase;

import com.torvaTra.Utils.NotificationHelper;
import com.torvaTra.Utils.Preferencemaster;

/**
 * Keeps the messages that com.whatsapp shows in its notifications: each is stored under its chat
 * title, the chat screens are told through the local "upddata" broadcast, and, while the drawer
 * switch is on, the app posts its own notification for the chat.
 */
public class NotificationService extends NotificationListenerService {
    /**
     * One fixed id, so each new summary replaces the previous one instead of stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!"com.whatsapp".equals(sbn.getPackageName())) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // Without both a title and a text there is nothing to store, so the notification is
        // ignored.
        if (title == null || text == null) {
            return;
        }
        String chat = title.toString();
        ChatDatabase database = new ChatDatabase(this);
        // The post time in epoch milliseconds becomes the stored time that orders chats and
        // messages.
        database.addMessage(chat, text.toString(), sbn.getPostTime());
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("upddata"));
        if (Preferencemaster.isOnOff()) {
            NotificationHelper helper = new NotificationHelper(this);
            // Counted after the insert, so the total includes the message just stored; the third
            // message of a chat gives "3".
            String count = String.valueOf(database.getMessages(chat).size());
            helper.getNotificationManager().notify(NOTIFICATION_ID, helper.buildNotification(chat, count).build());
        }
        database.close();
    }
}
