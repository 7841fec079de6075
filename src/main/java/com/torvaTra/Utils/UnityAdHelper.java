/*
 * Shows a Unity ad on the activity only when the SDK reports one ready.
 */
package com.torvaTra.Utils;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

public class UnityAdHelper {
    public static void showAd(Activity activity) {
        if (UnityAds.isReady()) {
            UnityAds.show(activity);
        }
    }
}
