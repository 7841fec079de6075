/*
 * Binds a list of ChatMessage objects to single_message_row rows, writing each message's text and
 * formatted time into the row's two text views.
 */
package app.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.data.ChatMessage;

import com.torvaTra.R;

import java.util.List;

/**
 * Rows of Single_chat_Message's list: each message with the time it was posted.
 */
public class ChatMessageAdapter extends ArrayAdapter<ChatMessage> {

    public ChatMessageAdapter(Activity activity, List<ChatMessage> messages) {
        super(activity, R.layout.single_message_row, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list offers one and inflates a new one otherwise.
        // Attaching is left to the list, so inflate only borrows the parent's layout parameters.
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(R.layout.single_message_row, parent, false);
        ChatMessage message = getItem(position);
        ((TextView) row.findViewById(R.id.msgtv)).setText(message.getMessage());
        ((TextView) row.findViewById(R.id.msgtime)).setText(message.getTime());
        return row;
    }
}
