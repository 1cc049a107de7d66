package miletor.vidname.newstudioapp.fileviews.conventional;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Makes the random ids that name a user in a call, and the format of a user's stored login stamp.
 */
public class UserUtil {
    private static final Random RANDOM = new Random();

    /** Eight digits, the first not 0. */
    public static String randomUserId() {
        // nextInt(90000000) gives 0 to 89999999, so the id runs 10000000 to 99999999, always eight
        // digits.
        return String.valueOf(10000000 + RANDOM.nextInt(90000000));
    }

    /** The "datelastlogin" stamp: UTC with Latin digits, so devices in any zone or locale compare alike. */
    public static DateFormat loginStampFormat() {
        // Fixed-width fields from year to second, so stamps sort by text in time order.
        DateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        // A new instance each call, as SimpleDateFormat keeps state between uses.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
