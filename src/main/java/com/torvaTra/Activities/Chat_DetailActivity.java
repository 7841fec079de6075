/*
 * Shows the chats stored in ChatDatabase in a RecyclerView on a drawer screen and keeps that list
 * current. onCreate checks whether NotificationService is running and, if not, offers a way into
 * the notification-listener settings. It then wires up the drawer, a drawer switch bound to
 * Preferencemaster, the delete-all button and a team-info dialog. Each resume reloads the chats
 * and registers a local receiver for the "upddata" action, and every broadcast rebuilds the
 * adapter from the database. onPause unregisters the receiver, so live refreshes happen only while
 * the screen is in front.
 */
package com.torvaTra.Activities;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ChatDatabase;
import app.data.ChatItem;
import app.gallery.ChatListAdapter;

import com.google.android.material.navigation.NavigationView;
import com.torvaTra.R;
import com.torvaTra.Service.NotificationService;
import com.torvaTra.Utils.Preferencemaster;
import com.torvaTra.Utils.ShareUtils;
import com.torvaTra.Utils.UnityAdHelper;

import java.util.ArrayList;

public class Chat_DetailActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created in onCreate; every list refresh in this class reads from it.
     */
    ChatDatabase chatStore;
    /**
     * Last list read in onResume; the receiver and delete paths build their adapters straight from
     * chatStore and do not update this field.
     */
    ArrayList<ChatItem> chats;
    ActionBarDrawerToggle drawerToggle;
    RecyclerView chatList;
    ImageView deleteAllButton, menuButton;
    /**
     * Static, so these refer to the views of the most recently created instance of this activity;
     * onCreate assigns them.
     */
    public static LinearLayout messageLayout,teamLayout;
    DrawerLayout drawerLayout;

    /**
     * Asks before wiping all chats. Only the Yes button acts, and there is no negative button, so
     * the dialog is otherwise left by pressing back or tapping outside.
     */
    private void deleteAllChats() {
        AlertDialog.Builder builder;
        // On Lollipop and later the Material alert theme is set explicitly; older versions get the
        // default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Delete All Chat Records")
                .setMessage("Are you sure, You want to delete all chat records.")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // After clearing, a new adapter is built from a fresh read of the
                        // database, so the list shows whatever getChats now returns rather than
                        // being emptied locally.
                        chatStore.clearChats();
                        chatList.setAdapter(new ChatListAdapter(Chat_DetailActivity.this, chatStore.getChats()));
                    }
                }).show();
    }

    // Notification access counts as granted while the listener service is running.
    private boolean checkNotificationAccess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        boolean isEnabled = false;

        // Integer.MAX_VALUE removes the cap on how many running services are returned; the first
        // one whose class name matches NotificationService ends the loop.
        for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {

            if (NotificationService.class.getName().equals(service.service.getClassName())) {

                isEnabled = true;

                break;
            }
        }

        // The dialog only offers a way into the system settings; the method returns false at once,
        // and onCreate ignores the result either way.
        if (!isEnabled) {

            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(this);
            }
            builder.setTitle("Turn On Notification Access")
                    .setMessage("For Get All WhatsApp Messages You Need To Give Notification Access Permission.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system screen where notification-listener access is
                            // granted; nothing here checks again on return, and the check next
                            // runs in onCreate.
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            startActivity(intent);
                        }
                    }).show();

            return false;

        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only when it is closed does the activity
        // finish and hand over to Launch_Activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // super.onBackPressed finishes this activity; starting Launch_Activity explicitly puts
            // it in front whatever lies beneath in the back stack.
            super.onBackPressed();
            startActivity(new Intent(Chat_DetailActivity.this, Launch_Activity.class));
            finish();
        }
        // Runs in both branches, so merely closing the drawer also triggers the ad call.
        UnityAdHelper.showAd(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hidden; the menu and delete-all controls come from the layout instead.
        getSupportActionBar().hide();
        setContentView(R.layout.activity_main_drawer);
        // Runs before any views are looked up, so its dialog can appear over the screen still
        // being built.
        checkNotificationAccess();

        chatStore = new ChatDatabase(Chat_DetailActivity.this);
        messageLayout = (LinearLayout) findViewById(R.id.txt_message);
        teamLayout = (LinearLayout) findViewById(R.id.ly_team);

        chatList = (RecyclerView) findViewById(R.id.chatlist);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        chatList.setLayoutManager(mLayoutManager);

        deleteAllButton = findViewById(R.id.cancle);
        menuButton = findViewById(R.id.show);
        drawerLayout = findViewById(R.id.drawer_layout);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The drawer is opened through menuButton; the toggle is only registered as a drawer
        // listener and synced to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setVerticalScrollBarEnabled(false);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerView = navigationView.getHeaderView(0);
        ImageView close = headerView.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        // The switch is the action view of the switch_item menu entry. Its starting state mirrors
        // Preferencemaster.isOnOff, and every change is written straight back through setOnOff.
        final MenuItem item = navigationView.getMenu().findItem(R.id.switch_item);
        SwitchCompat switchAction = (SwitchCompat) item.getActionView();
        if (Preferencemaster.isOnOff()) {
            switchAction.setChecked(true);
        } else {
            switchAction.setChecked(false);
        }
        switchAction.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Preferencemaster.setOnOff(isChecked);
            }
        });

        deleteAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllChats();
            }
        });

        // Created here but registered only in onResume; each broadcast ignores the intent's
        // contents and rebuilds the adapter from chatStore.
        chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ChatListAdapter chatListAdapter = new ChatListAdapter(Chat_DetailActivity.this, chatStore.getChats());
                chatList.setAdapter(chatListAdapter);
            }
        };

        teamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Not cancelable, so the dialog_ok view is the only way to close it; the window
                // background is made transparent so only the inflated layout is drawn.
                final Dialog dialog = new Dialog(Chat_DetailActivity.this, R.style.Theme_AppCompat_Dialog_Alert);
                dialog.setContentView(R.layout.dailog_team_info);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);

                TextView ok_button = (TextView) dialog.findViewById(R.id.dialog_ok);
                ok_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * Assigned in onCreate, which always runs before onResume registers it.
     */
    BroadcastReceiver chatReceiver;

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume; while the activity is paused, no "upddata"
        // broadcast reaches the list.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up chats stored while the screen was paused or before
        // the receiver was registered.
        chats = chatStore.getChats();
        ChatListAdapter chatListAdapter = new ChatListAdapter(this, chats);
        chatList.setAdapter(chatListAdapter);
        // Senders must use LocalBroadcastManager with exactly this action string for the list to
        // refresh.
        IntentFilter intentFilter = new IntentFilter("upddata");
        LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, intentFilter);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Share, rate and more-apps each hand off to ShareUtils; any other item only closes the
        // drawer.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        switch (menuItem.getItemId()) {

            case R.id.nav_share:
                ShareUtils.shareApp(Chat_DetailActivity.this);
                break;

            case R.id.nav_rate:
                ShareUtils.rateApp(Chat_DetailActivity.this);
                break;

            case R.id.nav_more:
                ShareUtils.moreApps(Chat_DetailActivity.this);
                break;

        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
