/*
 * Robolectric tests for the chat screens, driven as a user would drive them: clicks, dialogs,
 * drawer slides and notifications posted to a real NotificationService. The database field shares
 * the app's chats.db with the service and the screens. The tests list the service as running in
 * the shadow ActivityManager when a screen needs it, and read started intents from the shadow
 * activities to check navigation.
 */
package com.torvaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ChatDatabase;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.material.navigation.NavigationView;
import com.torvaTra.Activities.Chat_DetailActivity;
import com.torvaTra.Activities.Launch_Activity;
import com.torvaTra.Activities.Single_chat_Message;
import com.torvaTra.Activities.Wapp_message_first_Activity;
import com.torvaTra.Service.NotificationService;
import com.torvaTra.Utils.Preferencemaster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses the same context and database file as the service and the screens, so it reads what
     * they store.
     */
    private final ChatDatabase database = new ChatDatabase(app);
    private NotificationService service;

    private void serviceRuns() {
        // Lists NotificationService as running in the shadow ActivityManager, for screens that
        // check running services.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, NotificationService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    private void storeChats() {
        service = Robolectric.buildService(NotificationService.class).create().get();
        // Anna at 1000 and Ben at 2000 make Ben the newest chat, so Ben is the first row of the
        // chat list.
        NotificationServiceTest.post(service, "com.whatsapp", "Anna", "first", 1000L);
        NotificationServiceTest.post(service, "com.whatsapp", "Ben", "hello", 2000L);
    }

    private static Intent next(Activity activity) {
        // Runs pending main-looper work first, so a start posted by a click is recorded. Returns
        // null when nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end, as frames drawn on a device would. */
    private static void settle(DrawerLayout drawer) {
        // Twenty frames of 50 ms give the slide one second; computeScroll advances the drawer's
        // animation by one step per frame.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
    }

    @Test
    public void startOpensTheChatsOnlyWhileTheServiceRuns() {
        Launch_Activity launch = Robolectric.buildActivity(Launch_Activity.class).setup().get();
        launch.findViewById(R.id.wapp_message).performClick();
        Intent intent = next(launch);
        assertEquals(Wapp_message_first_Activity.class.getName(), intent.getComponent().getClassName());
        Wapp_message_first_Activity intro = Robolectric.buildActivity(Wapp_message_first_Activity.class, intent).setup().get();

        intro.findViewById(R.id.start).performClick();
        // Without a running service, start asks first. Confirming sends the user to the
        // notification listener settings and keeps the intro open.
        confirmLatestDialog();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", next(intro).getAction());
        assertFalse(intro.isFinishing());

        serviceRuns();
        // With the service listed as running, start opens the chat list and finishes the intro.
        intro.findViewById(R.id.start).performClick();
        assertEquals(Chat_DetailActivity.class.getName(), next(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void chatListShowsRefreshesOpensAndDeletesChats() {
        storeChats();
        serviceRuns();
        Chat_DetailActivity screen = Robolectric.buildActivity(Chat_DetailActivity.class).setup().get();
        // With stored chats and a running service, the list screen opens nothing else on start.
        assertNull(next(screen));

        RecyclerView list = screen.findViewById(R.id.chatlist);
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_message).getVisibility());
        // While there are chats the empty-list message is hidden, and each row shows a
        // TextDrawable avatar.
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.draweriv)).getDrawable() instanceof TextDrawable);

        // The first row is Ben, the newest chat, and its title travels in the gettitle extra.
        list.getChildAt(0).findViewById(R.id.chtrowly).performClick();
        Intent open = next(screen);
        assertEquals(Single_chat_Message.class.getName(), open.getComponent().getClassName());
        assertEquals("Ben", open.getStringExtra("gettitle"));

        // A new chat posted through the service reaches the open list with no other call, giving
        // three rows with Carl first.
        NotificationServiceTest.post(service, "com.whatsapp", "Carl", "new", 3000L);
        assertEquals(3, list.getChildCount());

        // Deleting Carl's row removes both the adapter item and all of Carl's stored messages.
        list.getChildAt(0).findViewById(R.id.delete_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, database.getChats().size());
        assertEquals(0, database.getMessages("Carl").size());

        // The clear-all button asks first, then empties the table and shows the empty-list
        // message.
        screen.findViewById(R.id.cancle).performClick();
        confirmLatestDialog();
        assertEquals(0, database.getChats().size());
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_message).getVisibility());
    }

    @Test
    public void emptyChatListShowsTheTeamInfoDialog() {
        Chat_DetailActivity screen = Robolectric.buildActivity(Chat_DetailActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_message).getVisibility());

        // The team info dialog opens from the empty screen and closes with its OK button.
        screen.findViewById(R.id.ly_team).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerSwitchesSharesAndBackClosesItFirst() {
        serviceRuns();
        Chat_DetailActivity screen = Robolectric.buildActivity(Chat_DetailActivity.class).setup().get();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        NavigationView navigation = screen.findViewById(R.id.nav_view);

        screen.findViewById(R.id.show).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        navigation.getHeaderView(0).findViewById(R.id.close).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The switch starts on, and one click turns off the preference that NotificationService
        // checks before posting its own notification.
        SwitchCompat onOff = (SwitchCompat) navigation.getMenu().findItem(R.id.switch_item).getActionView();
        assertTrue(onOff.isChecked());
        onOff.performClick();
        assertFalse(Preferencemaster.isOnOff());

        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share starts a chooser whose wrapped intent carries text ending in this app's package
        // id.
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.torvaTra"));
        // Rate opens the store page through the market scheme; more apps starts a plain view
        // intent.
        navigation.getMenu().performIdentifierAction(R.id.nav_rate, 0);
        assertEquals("market://details?id=com.torvaTra", next(screen).getDataString());
        navigation.getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals(Intent.ACTION_VIEW, next(screen).getAction());

        screen.findViewById(R.id.show).performClick();
        settle(drawer);
        // The first back only closes the open drawer. The second leaves for the launch screen and
        // finishes.
        screen.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertEquals(Launch_Activity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void singleChatFollowsUpdatesRepliesAndDeletesItsMessages() {
        storeChats();
        Intent intent = new Intent(app, Single_chat_Message.class).putExtra("gettitle", "Anna");
        Single_chat_Message chat = Robolectric.buildActivity(Single_chat_Message.class, intent).setup().get();
        ListView list = chat.findViewById(R.id.single_chat_msg_list);
        // Anna has one stored message; the post below adds a second, which the open screen shows
        // at once.
        assertEquals(1, list.getAdapter().getCount());

        NotificationServiceTest.post(service, "com.whatsapp", "Anna", "again", 3000L);
        assertEquals(2, list.getAdapter().getCount());

        // Reply starts exactly one chooser, wrapping a send intent aimed at the package the
        // service watches.
        chat.findViewById(R.id.sendreplay).performClick();
        Intent chooser = next(chat);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent reply = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, reply.getAction());
        assertEquals("com.whatsapp", reply.getPackage());
        assertNull(next(chat));

        // Deleting all messages after confirmation removes only Anna's rows, leaves Ben's, and
        // closes the screen.
        chat.findViewById(R.id.deleteallmeschat).performClick();
        confirmLatestDialog();
        assertEquals(0, database.getMessages("Anna").size());
        assertEquals(1, database.getMessages("Ben").size());
        assertTrue(chat.isFinishing());

        // A second screen for the same title checks that its back button finishes it.
        Single_chat_Message other = Robolectric.buildActivity(Single_chat_Message.class, intent).setup().get();
        other.findViewById(R.id.back).performClick();
        assertTrue(other.isFinishing());
    }
}
