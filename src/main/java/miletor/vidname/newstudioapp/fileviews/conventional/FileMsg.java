package miletor.vidname.newstudioapp.fileviews.conventional;

/**
 * A conversation entry under Messaging/<a>/<b>; TimeAgo (the last message's time in ms) orders the
 * conversation list.
 */
public class FileMsg {
    /**
     * Public with a no-arg constructor, the shape the database mapping needs to read it back.
     */
    public long TimeAgo;

    public FileMsg() {
    }

    public FileMsg(long timeAgo) {
        this.TimeAgo = timeAgo;
    }
}
