/*
 * Shows chat rows in a RecyclerView from a list of ChatItem, filling each row with its title, its
 * time, the last message fetched from ChatDatabase by title, and a round letter avatar. Tapping a
 * row opens Single_chat_Message with the title as the "gettitle" extra. The delete icon removes
 * the chat from the database and from the list. At construction and after each delete it switches
 * two static layouts on Chat_DetailActivity, so those views must exist before the adapter is
 * built.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.ChatDatabase;
import app.data.ChatItem;

import com.amulyakhare.textdrawable.TextDrawable;
import com.torvaTra.Activities.Chat_DetailActivity;
import com.torvaTra.Activities.Single_chat_Message;
import com.torvaTra.R;
import com.torvaTra.Utils.UnityAdHelper;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, so removing a row here also shrinks the list the caller passed in.
     */
    public ArrayList<ChatItem> chats;
    ChatDatabase repository;

    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView chatName;
        ImageView deleteButton;
        TextView lastMessage;
        RelativeLayout row;
        TextView timeText;
        ImageView avatar;

        public ChatViewHolder(View view) {
            super(view);
            chatName = (TextView) view.findViewById(R.id.chttv);
            row = (RelativeLayout) view.findViewById(R.id.chtrowly);
            deleteButton = (ImageView) view.findViewById(R.id.delete_chat);
            timeText = (TextView) view.findViewById(R.id.lsttime);
            lastMessage = (TextView) view.findViewById(R.id.lstmsg);
            avatar = (ImageView) view.findViewById(R.id.draweriv);
        }
    }

    public int getItemCount() {
        return chats.size();
    }

    public ChatListAdapter(Context appContext, ArrayList<ChatItem> arrayList) {
        context = appContext;
        chats = arrayList;
        // Built from the context given; each bind queries it for that row's last message.
        repository = new ChatDatabase(appContext);
        showEmptyLayouts();
    }

    /**
     * Runs for each new list and after each delete, since an empty list binds no row.
     */
    private void showEmptyLayouts() {
        if (chats.size() != 0) {
            Chat_DetailActivity.messageLayout.setVisibility(View.GONE);
            Chat_DetailActivity.teamLayout.setVisibility(View.GONE);
        } else {
            Chat_DetailActivity.messageLayout.setVisibility(View.VISIBLE);
            Chat_DetailActivity.teamLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ChatViewHolder(LayoutInflater.from(context).inflate(R.layout.single_chat_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) viewHolder;
        chatViewHolder.chatName.setText(chats.get(i).getTitle());
        chatViewHolder.timeText.setText(chats.get(i).getTime());
        chatViewHolder.lastMessage.setText(repository.getLastMessage(chats.get(i).getTitle()));
        // Uses the title's first character as the avatar letter, e.g. "Mia" gives "M", so titles
        // must be non-empty or charAt(0) throws.
        chatViewHolder.avatar.setImageDrawable(TextDrawable.builder().buildRound("" + chats.get(i).getTitle().charAt(0), context.getResources().getColor(R.color.charimagecolor)));
        chatViewHolder.row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                context.startActivity(new Intent(context, Single_chat_Message.class).putExtra("gettitle", chats.get(i).getTitle()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // The cast requires the context given to the constructor to be an Activity.
                UnityAdHelper.showAd((Activity) context);
            }
        });
        chatViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deletes by title in the database first, then by position in the list;
                // notifyDataSetChanged then rebinds every row, so each listener captures its new
                // position.
                repository.deleteChat(chats.get(i).getTitle());
                chats.remove(i);
                notifyDataSetChanged();
                showEmptyLayouts();
            }
        });
    }
}
