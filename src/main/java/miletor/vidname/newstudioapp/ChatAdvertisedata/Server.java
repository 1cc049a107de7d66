package miletor.vidname.newstudioapp.ChatAdvertisedata;

/**
 * One entry of the server list: country, flag image, config file and its login.
 */
public class Server {
    /**
     * Plain public fields, set once by the constructor and not checked for null.
     */
    public String country, flag, ovpn, user, password;

    public Server(String country, String flag, String ovpn, String user, String password) {
        this.country = country;
        this.flag = flag;
        this.ovpn = ovpn;
        this.user = user;
        this.password = password;
    }
}
