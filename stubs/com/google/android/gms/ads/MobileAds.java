/*
 * Stand-in for Google Mobile Ads (not served by a registry here; ad services are not rebuilt).
 * Initialisation has nothing to set up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here; the real call initialises the SDK with the app ID.
     */
    public static void initialize(Context context, String appId) {
    }
}
