/*
 * Checks under Robolectric where a posted notification goes through NotificationService: into
 * ChatDatabase, out as an "upddata" local broadcast and as the app's own notification, and on to
 * the chat list and chat screens. Tests feed notifications in with post, which calls
 * onNotificationPosted directly and drains the main looper before any assertion. The exact counts
 * asserted assume each test starts with an empty database. broadcasts counts only after
 * countBroadcasts has registered its receiver.
 */
package com.torvaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ChatDatabase;
import app.data.ChatItem;
import app.data.ChatMessage;

import com.torvaTra.Activities.Chat_DetailActivity;
import com.torvaTra.Activities.Single_chat_Message;
import com.torvaTra.Service.NotificationService;
import com.torvaTra.Utils.Preferencemaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built with create() only, so onCreate has run but the service is never bound; notifications
     * reach it only through post.
     */
    private final NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
    private final ChatDatabase database = new ChatDatabase(context);

    /** Posts a notification to the service as Android does; title or text may be null. */
    static void post(NotificationService service, String pkg, String title, String text, long time) {
        // Either title or text may be null, which the rejection test uses to build notifications
        // the service must ignore.
        Notification notification = new Notification.Builder(service, "chat").setContentTitle(title).setContentText(text).build();
        // The package serves as both package and op package, with id 1 and no tag; time becomes
        // the post time, which orders the chats.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification, Process.myUserHandle(), null, time));
        // LocalBroadcastManager delivers through a main-looper handler, so without this idle the
        // receiver would not have counted yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int broadcasts;

    private void countBroadcasts() {
        // Never unregistered; it hears only the "upddata" action.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("upddata"));
    }

    private List<Notification> ownNotifications() {
        // The shadow lists only what this app posted itself, not the notifications fed in through
        // post.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageFromWhatsappIsStoredBroadcastAndNotified() {
        countBroadcasts();
        post(service, "com.whatsapp", "Anna", "Hi there", 1000L);

        ArrayList<ChatItem> chats = database.getChats();
        assertEquals(1, chats.size());
        assertEquals("Anna", chats.get(0).getTitle());
        List<ChatMessage> messages = database.getMessages("Anna");
        assertEquals(1, messages.size());
        assertEquals("Hi there", messages.get(0).getMessage());
        assertEquals(1, broadcasts);
        assertEquals(1, ownNotifications().size());
    }

    @Test
    public void switchOffStoresButPostsNoNotification() {
        // With the switch off the message must still be stored; only the app's own notification is
        // held back.
        Preferencemaster.setOnOff(false);
        post(service, "com.whatsapp", "Anna", "Hi there", 1000L);

        assertEquals(1, database.getMessages("Anna").size());
        assertEquals(0, ownNotifications().size());
    }

    @Test
    public void notificationsThatAreNoWhatsappMessagesAreNotStored() {
        countBroadcasts();
        // Rejects: a package other than com.whatsapp, a missing text, a missing title.
        post(service, "com.other", "Anna", "Hi there", 1000L);
        post(service, "com.whatsapp", "Anna", null, 1000L);
        post(service, "com.whatsapp", null, "Hi there", 1000L);

        assertEquals(0, database.getChats().size());
        assertEquals(0, broadcasts);
        assertEquals(0, ownNotifications().size());
    }

    @Test
    public void storeKeepsOneChatPerTitleNewestFirstAndDeletesAChatWhole() {
        // Anna posts at 1000 and 3000, Ben at 2000: Anna's two messages share one chat, which
        // sorts first since 3000 beats 2000.
        post(service, "com.whatsapp", "Anna", "first", 1000L);
        post(service, "com.whatsapp", "Ben", "hello", 2000L);
        post(service, "com.whatsapp", "Anna", "second", 3000L);

        ArrayList<ChatItem> chats = database.getChats();
        assertEquals(2, chats.size());
        assertEquals("Anna", chats.get(0).getTitle());
        assertEquals("Ben", chats.get(1).getTitle());
        // getLastMessage gives the newest text, while getMessages lists oldest first.
        assertEquals("second", database.getLastMessage("Anna"));
        assertEquals("first", database.getMessages("Anna").get(0).getMessage());

        // Deleting takes the chat and all its messages; getLastMessage then gives an empty string,
        // not null.
        database.deleteChat("Anna");
        assertEquals(1, database.getChats().size());
        assertEquals(0, database.getMessages("Anna").size());
        assertEquals("", database.getLastMessage("Anna"));
    }

    @Test
    public void chatScreensShowWhatTheServiceStored() {
        post(service, "com.whatsapp", "Anna", "first", 1000L);
        post(service, "com.whatsapp", "Ben", "hello", 2000L);
        post(service, "com.whatsapp", "Anna", "second", 3000L);

        // setup() runs create through visible, so the rows are laid out and getChildCount counts
        // rows on screen.
        Chat_DetailActivity chatList = Robolectric.buildActivity(Chat_DetailActivity.class).setup().get();
        RecyclerView list = chatList.findViewById(R.id.chatlist);
        assertEquals(2, list.getChildCount());
        assertEquals("Anna", ((TextView) list.getChildAt(0).findViewById(R.id.chttv)).getText().toString());
        assertEquals("second", ((TextView) list.getChildAt(0).findViewById(R.id.lstmsg)).getText().toString());
        assertEquals("hello", ((TextView) list.getChildAt(1).findViewById(R.id.lstmsg)).getText().toString());

        // The chat screen picks its chat by the "gettitle" extra and lists its messages oldest
        // first.
        Intent open = new Intent(context, Single_chat_Message.class).putExtra("gettitle", "Anna");
        Single_chat_Message chat = Robolectric.buildActivity(Single_chat_Message.class, open).setup().get();
        ListView messages = chat.findViewById(R.id.single_chat_msg_list);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("first", ((ChatMessage) messages.getAdapter().getItem(0)).getMessage());
        assertEquals("second", ((ChatMessage) messages.getAdapter().getItem(1)).getMessage());
        assertTrue(((TextView) chat.findViewById(R.id.scmnmtv)).getText().toString().equals("Anna"));
    }
}
