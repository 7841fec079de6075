/*
 * Immutable holder that ChatDatabase.getChats fills with a chat title and its already formatted
 * newest time.
 */
package app.data;

/**
 * One chat in the list: its title and the time of its newest message, ready to show.
 */
public class ChatItem {
    private final String title;
    private final String time;

    public ChatItem(String title, String time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
