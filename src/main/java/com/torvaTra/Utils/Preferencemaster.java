/*
 * Keeps one private preferences file in static fields that are filled when the application's
 * onCreate runs. Static calls can then read and write an on/off flag and an activity name from
 * anywhere, but only after onCreate.
 */
package com.torvaTra.Utils;

import android.app.Application;
import android.content.SharedPreferences;

public class Preferencemaster extends Application {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;

    public static void setOnOff(boolean onOff) {
        editor.putBoolean("onoff", onOff).apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("nolastseen", MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static boolean isOnOff() {
        // Reads true when the flag was never stored.
        return preferences.getBoolean("onoff", true);
    }

    public void setActivityName(String str) {
        editor.putString("activity_nm", str);
        editor.apply();
    }
}
