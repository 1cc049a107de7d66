// Stand-in for the StartApp SDK's Ad: what a load reports to its AdEventListener.
package com.startapp.sdk.adsbase;

public class Ad {
}
