/*
 * Stand-in for Google Mobile Ads (not served by a registry here; ad services are not rebuilt).
 * A request carries nothing; failNoFill is how every load of this stand-in ends.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /** No ad ever loads: the listener set when the main thread next runs hears the failure. */
    static void failNoFill(final Supplier<AdListener> source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = source.get();
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
