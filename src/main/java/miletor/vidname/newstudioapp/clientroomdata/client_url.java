package miletor.vidname.newstudioapp.clientroomdata;

/**
 * Firebase options that VideoFirstApps sets up by hand; placeholders, no real project.
 */
public class client_url {
    /**
     * Plain mutable statics: a reassignment changes what every later read sees.
     */
    public static String ProjectId = "placeholder-project";
    public static String GCMSenderId = "000000000000";
    public static String Appid = "1:000000000000:android:0000000000000000";
    public static String ApiKey = "placeholder-api-key";
    public static String Databaseurl = "https://placeholder-project.firebaseio.example";
    public static String Storagebucket = "placeholder-project.appspot.example";
}
