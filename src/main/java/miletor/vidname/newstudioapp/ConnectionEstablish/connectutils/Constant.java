package miletor.vidname.newstudioapp.ConnectionEstablish.connectutils;

import org.webrtc.PeerConnection;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/** Call settings shared by the random call screens. */
public class Constant {
    /** The ICE servers of the next call; Chat_CallFetchActivity fills them when it gets a room. */
    public static List<PeerConnection.IceServer> iceServers_Static = new LinkedList<>();
    /** When false, "yes" in the block-user dialog hangs up. */
    public static boolean isBlockingAllow = false;

    /** A random whole number from min to max, both included. */
    public static int getRandomNoBetweenTwoNo(int min, int max) {
        // max must be at least min, or nextInt throws, and max - min + 1 must fit in an int. For
        // example, (1, 6) gives 1..6.
        return min + new Random().nextInt(max - min + 1);
    }
}
