package miletor.vidname.newstudioapp.fileviews.conventional;

import java.util.Random;

/**
 * Makes the random ids that name a user in a call.
 */
public class UserUtil {
    private static final Random RANDOM = new Random();

    /** Eight digits, the first not 0. */
    public static String randomUserId() {
        return String.valueOf(10000000 + RANDOM.nextInt(90000000));
    }
}
