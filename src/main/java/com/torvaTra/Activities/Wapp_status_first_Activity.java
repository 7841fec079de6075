/*
 * Fills WhatsImagesFragment's grid with the files of the status folder on external storage.
 * onCreate inflates the layout and wires the saved-screen button. It then either loads at once or
 * asks for the write-storage permission, and onRequestPermissionsResult loads once the permission
 * is held. loadStatuses turns each visible file into a MediaItem and hands the whole list to
 * WhatsImagesFragment through its static updateList.
 */
package com.torvaTra.Activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import app.gallery.MediaItem;
import app.gallery.SavedImagesFragment;
import app.gallery.WhatsImagesFragment;

import com.torvaTra.R;
import com.torvaTra.Utils.StorageHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the statuses that the messaging app keeps on the device in WhatsImagesFragment's grid, once
 * the storage permission is granted. The saved icon opens SavedVideoActivity, which comes back here.
 */
public class Wapp_status_first_Activity extends AppCompatActivity {
    /**
     * Relative to the external storage root; the leading dot makes the folder a hidden one.
     */
    public static final String STATUS_FOLDER = "WhatsApp/Media/.Statuses";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The layout holds WhatsImagesFragment, so its views exist once this returns.
        setContentView(R.layout.activity_wapp_status_first);

        findViewById(R.id.img_open_saved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Wapp_status_first_Activity.this, SavedVideoActivity.class));
                // Finishing removes this instance from the back stack once the saved screen opens.
                finish();
            }
        });

        if (StorageHelper.hasStoragePermission(this)) {
            loadStatuses();
        } else {
            // Request code 1 is never compared in the result callback, which checks the permission
            // itself again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Loads only when the permission is granted; a denial leaves the grid as the layout built
        // it.
        if (StorageHelper.hasStoragePermission(this)) {
            loadStatuses();
        }
    }

    public void loadStatuses() {
        ArrayList<MediaItem> items = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable. In that case an empty
        // list is still passed on.
        File[] files = new File(Environment.getExternalStorageDirectory(), STATUS_FOLDER).listFiles();
        if (files != null) {
            for (int index = 0; index < files.length; index++) {
                // Hidden files such as .nomedia are no statuses.
                if (files[index].getName().startsWith(".")) {
                    continue;
                }
                MediaItem mediaItem = new MediaItem();
                mediaItem.setPosition(index);
                mediaItem.setName(files[index].getName());
                mediaItem.setPath(files[index].getAbsolutePath());
                // The type comes from SavedImagesFragment's path check, so pictures and videos
                // share one grid.
                mediaItem.setType(SavedImagesFragment.getFileType(files[index].getAbsolutePath()));
                items.add(mediaItem);
            }
        }
        WhatsImagesFragment.updateList(items);
    }
}
