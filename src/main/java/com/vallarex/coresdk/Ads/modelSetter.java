/*
 * Plain holder with one getter and one setter per field and no checks. Every field stays null
 * until its setter runs.
 */
package com.vallarex.coresdk.Ads;

/**
 * One app of the local-ads list: name, icon link and store package.
 */
public class modelSetter {
    private String appName;
    private String appIcon;
    private String appPackage;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
