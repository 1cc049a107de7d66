/*
 * Single callback the ad helpers run when an ad flow finishes.
 */
package com.vallarex.coresdk.Ads;

public interface InterInterface {
    void onAdClosed();
}
