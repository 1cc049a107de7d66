/*
 * Holds the base URL for API calls as a mutable static String.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

// Api call String

public class ConstantVariables {
   public static  String CORE_URL="http://api-host.example";

}
