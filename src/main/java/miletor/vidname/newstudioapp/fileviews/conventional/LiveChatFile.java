package miletor.vidname.newstudioapp.fileviews.conventional;

/**
 * One chat message, stored under Chat/<a>/<b>/<key> for both users of the conversation.
 */
public class LiveChatFile {
    /**
     * Kept twice, once under each user's path, so each side reads its own copy.
     */
    public String message;
    public String from;
    public long time;

    public LiveChatFile() {
    }

    public LiveChatFile(String message, String from, long time) {
        this.message = message;
        this.from = from;
        this.time = time;
    }
}
