package com.torvaTra.Utils;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

public class StorageHelper {
    public static String picturesFolder = "Pictures";
    public static String videosFolder = "Videos";
    /**
     * Evaluated once when the class loads. The trailing separator lets file names be appended
     * directly.
     */
    public static String downloadPath = (Environment.getExternalStorageDirectory() + File.separator + "VID_Download" + File.separator);

    public static boolean hasStoragePermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }
}
