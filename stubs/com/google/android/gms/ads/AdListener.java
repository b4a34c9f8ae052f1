package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: the app overrides onAdClosed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
