package miletor.vidname.newstudioapp.clientroomdata;

/** Holds the id of the room the random call got last. */
public class setRoom_Call {
    /**
     * Made eagerly, one per process; the id lives only in memory and is lost when the process
     * ends.
     */
    private static final setRoom_Call INSTANCE = new setRoom_Call();
    private String roomid;

    public static setRoom_Call getInstance() {
        return INSTANCE;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}
