/*
 * Immutable holder that ChatDatabase.getMessages fills with a message text and its already
 * formatted time, read by ChatMessageAdapter.
 */
package app.data;

/**
 * One stored message of a chat and the time it was posted, ready to show.
 */
public class ChatMessage {
    private final String message;
    private final String time;

    public ChatMessage(String message, String time) {
        this.message = message;
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }
}
