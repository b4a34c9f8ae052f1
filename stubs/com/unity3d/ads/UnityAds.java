package com.unity3d.ads;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads video service, no network: a shown video counts as watched at once.
 */
public final class UnityAds {

    public static void initialize(Activity activity, String gameId, Object listener) {
    }

    public static void show(Activity activity) {
    }
}
