package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Google Mobile Ads set-up: nothing to set up without the ad service.
 */
public final class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
