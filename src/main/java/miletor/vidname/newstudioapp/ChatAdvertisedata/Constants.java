package miletor.vidname.newstudioapp.ChatAdvertisedata;

import java.util.ArrayList;

/**
 * The server list that VideoFirstApps fills.
 */
public class Constants {
    /**
     * Shared static list with no synchronization; fill and read it on one thread.
     */
    public static ArrayList<Server> servers = new ArrayList<>();
}
