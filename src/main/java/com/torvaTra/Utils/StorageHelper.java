/*
 * Gathers storage constants: picture and video folder names and a download directory path under
 * external storage. It also checks whether the given context holds the write-external-storage
 * permission.
 */
package com.torvaTra.Utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;

public class StorageHelper {
    public static String picturesFolder = "Pictures";
    public static String videosFolder = "Videos";
    /**
     * The path is built once when the class loads, and its trailing separator lets a file name be
     * appended directly.
     */
    public static String downloadPath = (Environment.getExternalStorageDirectory() + File.separator + "VID_Download" + File.separator);

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
