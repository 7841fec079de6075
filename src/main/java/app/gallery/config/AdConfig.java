/*
 * Holds the ad settings as public static fields that any class may read or change at run time;
 * nothing in this class checks them.
 */
package app.gallery.config;

/**
 * Ad settings: the AdMob ids that SplashActivity uses and the Unity game id that Launch_Activity
 * uses. The ids are placeholders; the ad SDKs here are the stand-ins in stubs/, which never load
 * an ad.
 */
public class AdConfig {
    public static boolean adsEnabled = true;
    public static String appId = "admob-app-id";
    public static String interstitialId = "admob-interstitial-id";
    public static boolean isEnabled = true;
    public static String gameId = "unity-game-id";
}
