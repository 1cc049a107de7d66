// Stand-in for Google Mobile Ads' InitializationStatus: the value handed to OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
