/*
 * Static helpers that each build one implicit intent from the calling activity's package name and
 * start it.
 */
package com.torvaTra.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The drawer's share, rate and more-apps entries: each starts the plainest intent for its purpose.
 */
public class ShareUtils {
    private static final String PUBLISHER = "torvaTra";

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store page address ending in this app's package id.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void rateApp(Activity activity) {
        // The market scheme needs an installed app that handles it; startActivity throws
        // ActivityNotFoundException otherwise.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + PUBLISHER)));
    }
}
