/*
 * Shows the stored messages for one conversation title in a list scrolled to the newest entry. The
 * title comes from the "gettitle" extra of the launching intent. The list is read from
 * ChatDatabase on create and rebuilt from it whenever an "upddata" local broadcast arrives. The
 * receiver is registered in onResume and unregistered in onPause, so updates refresh the list only
 * while the screen is in front. A delete button asks for confirmation, removes the title's
 * messages and closes the screen, while the reply button opens a share chooser with fixed text
 * aimed at one package.
 */
package com.torvaTra.Activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.gallery.ChatMessageAdapter;
import app.data.ChatDatabase;
import app.data.ChatMessage;

import com.torvaTra.R;

import java.util.List;

public class Single_chat_Message extends AppCompatActivity {

    Bundle bundle;
    ListView listmessage;
    Button send_message_reply;
    ImageView back,deleteallmsg;
    String title;
    ChatDatabase database;
    TextView nmtv;
    BroadcastReceiver br_recv_event;
    ChatMessageAdapter messageAdapter;
    /**
     * Holds only the first load; the broadcast receiver builds a fresh adapter from a new query
     * instead of changing this list.
     */
    List<ChatMessage> al_messages;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        setContentView(R.layout.activity_single_message_chat);

        database = new ChatDatabase(this);
        listmessage = findViewById(R.id.single_chat_msg_list);

        nmtv = findViewById(R.id.scmnmtv);
        send_message_reply = findViewById(R.id.sendreplay);
        back = findViewById(R.id.back);
        deleteallmsg = findViewById(R.id.deleteallmeschat);

        // The title read from these extras is both the header text and the key for every database
        // read and delete in this class.
        bundle = new Bundle(getIntent().getExtras());

        title = bundle.getString("gettitle");

        nmtv.setText(title);
        database = new ChatDatabase(getApplicationContext());
        al_messages = database.getMessages(title);

        messageAdapter = new ChatMessageAdapter(Single_chat_Message.this, al_messages);

        listmessage.setAdapter(messageAdapter);

        // Scrolls to the last row so the newest message shows; with three messages the selection
        // is index 2.
        if(al_messages!=null){
            if(al_messages.size()>0)
                listmessage.setSelection(al_messages.size()-1);
        }

        br_recv_event = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Re-queries the whole conversation on each broadcast rather than appending, so
                // the adapter mirrors the database contents for this title at that moment.
                messageAdapter = new ChatMessageAdapter(Single_chat_Message.this, database.getMessages(title));
                listmessage.setAdapter(messageAdapter);
                listmessage.setSelection(messageAdapter.getCount()-1);

            }

        };

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             finish();
            }
        });

        deleteallmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               deleteAllMessages();


            }
        });

        send_message_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Builds a plain-text share of the fixed text "Hello"; setPackage restricts it to
                // one app, so the chooser lists only that app's targets.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,"Hello");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.whatsapp");
                startActivity(Intent.createChooser(sendIntent,""));

            }
        });

    }
    /**
     * Only the positive button is set; it deletes by title and then finishes, so no further list
     * refresh is needed. Dismissing the dialog any other way leaves the messages in place.
     */
    private void deleteAllMessages(){

        AlertDialog.Builder builder;
        // The Material alert theme is used from API 21 on; older versions fall back to the default
        // dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Remove All Chat Messages")
                .setMessage("Are you sure, You want to remove chat Messages.")
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        database.deleteMessages(title);
                        finish();

                    }
                })

                .show();
    }
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(br_recv_event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter("upddata");
        LocalBroadcastManager.getInstance(this).registerReceiver(br_recv_event, intentFilter);

    }
}
