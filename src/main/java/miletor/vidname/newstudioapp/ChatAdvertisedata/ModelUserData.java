/*
 * Holds one user's strings. username, sex and identifiercode are private with getters only, and
 * Gender is private with neither a getter nor a setter. country, key and age are public fields
 * that also have getters.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

public class ModelUserData {
    private String username;
    private String sex;
    private String Gender;
    private String identifiercode;
    public  String country;
    public String key;

    public String getKey() {
        return key;
    }

    public String age;

    public String getusername() {
        return username;
    }

    public String getidentifiercode() {
        return identifiercode;
    }

    public String getsex() {
        return sex;
    }

    public String getage() {
        return age;
    }


    public String getcountry() {
        return country;
    }


}
