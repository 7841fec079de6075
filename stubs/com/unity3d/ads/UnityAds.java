/*
 * Stand-in for Unity Ads (not served by a registry here; ad services are not rebuilt).
 * Initialisation fails, reported to the listener on the main thread after the call returns, and
 * no ad is ever ready, so show is never reached by UnityAdHelper.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    /**
     * Empty here; the real enum has ERROR, SKIPPED and COMPLETED.
     */
    public enum FinishState {
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED
    }

    public static void initialize(Activity activity, String gameId, final IUnityAdsListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "Unity Ads is not available");
            }
        });
    }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) {
    }
}
