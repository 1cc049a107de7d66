/*
 * Holds three strings (icon, name and package), each read and written through a getter and setter.
 * Unset fields stay null, and the fields are also visible to the rest of the package.
 */
package miletor.vidname.newstudioapp.ChatAdvertisedata;

public class FileChatModel {
    String strIcon,strName,strPackage;

    public void setStrName(String strName) {
        this.strName = strName;
    }

    public String getStrName() {
        return strName;
    }

    public void setStrPackage(String strPackage) {
        this.strPackage = strPackage;
    }

    public String getStrPackage() {
        return strPackage;
    }

    public void setStrIcon(String strIcon) {
        this.strIcon = strIcon;
    }

    public String getStrIcon() {
        return strIcon;
    }
}
