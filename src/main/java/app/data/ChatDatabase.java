/*
 * Stores captured chat messages in one SQLite table and reads them back grouped by title.
 * NotificationService writes rows through addMessage, while the chat screens read with getChats,
 * getLastMessage and getMessages and remove rows with the delete methods. Times are kept as epoch
 * milliseconds and become short time strings only on the way out.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The chat store: every message that NotificationService collects, one row each under its chat
 * title. A chat is the set of messages that share a title.
 */
public class ChatDatabase extends SQLiteOpenHelper {

    /**
     * Names the file chats.db at schema version 1. The helper opens or creates the file lazily, on
     * the first getReadableDatabase or getWritableDatabase call.
     */
    public ChatDatabase(Context context) {
        super(context, "chats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when chats.db does not exist yet. The autoincrement id records insertion
        // order, which the queries below use to break ties between equal times.
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT NOT NULL, message TEXT NOT NULL, time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addMessage(String title, String message, long time) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("message", message);
        values.put("time", time);
        getWritableDatabase().insert("messages", null, values);
    }

    /**
     * One entry per title, newest chat first, each with the time of its newest message.
     */
    public ArrayList<ChatItem> getChats() {
        ArrayList<ChatItem> chats = new ArrayList<>();
        // Example: Anna at 1000 and 2000 and Ben at 1500 give Anna with 2000, then Ben with 1500.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT title, MAX(time) AS last FROM messages GROUP BY title ORDER BY last DESC", null)) {
            while (cursor.moveToNext()) {
                chats.add(new ChatItem(cursor.getString(0), formatTime(cursor.getLong(1))));
            }
        }
        return chats;
    }

    public String getLastMessage(String title) {
        // Equal times fall back to the higher id, so the later insert wins. A title with no rows
        // gives an empty string.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT message FROM messages WHERE title = ? ORDER BY time DESC, id DESC LIMIT 1", new String[]{title})) {
            return cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }

    /**
     * The messages of one chat, oldest first.
     */
    public List<ChatMessage> getMessages(String title) {
        List<ChatMessage> messages = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT message, time FROM messages WHERE title = ? ORDER BY time, id", new String[]{title})) {
            while (cursor.moveToNext()) {
                messages.add(new ChatMessage(cursor.getString(0), formatTime(cursor.getLong(1))));
            }
        }
        return messages;
    }

    public void deleteChat(String title) {
        deleteMessages(title);
    }

    public void deleteMessages(String title) {
        getWritableDatabase().delete("messages", "title = ?", new String[]{title});
    }

    public void clearChats() {
        getWritableDatabase().delete("messages", null, null);
    }

    /**
     * Formats epoch milliseconds as a short time of day in the default locale and time zone. The
     * date is dropped, so messages from different days can show the same text.
     */
    private static String formatTime(long time) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date(time));
    }
}
