/*
 * Shows one status picture and lets the user share it or keep a copy. onCreate reads the path
 * extra into imagePath, has Glide load it scaled to fit, and wires the back, share and save
 * buttons. Share and save both work from that same imagePath.
 */
package com.torvaTra.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torvaTra.R;
import com.torvaTra.Utils.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Shows one status picture, the "img_path" extra, full screen. Share sends the file; save copies it
 * into the saved pictures folder, where the saved screen's Images tab finds it.
 */
public class WhatsImagePreview extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent extra and read by both button actions.
     */
    String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_whats_image_preview);

        imagePath = getIntent().getStringExtra("img_path");
        Glide.with(this).load(imagePath).fitCenter().into((ImageView) findViewById(R.id.img_status_preview));

        findViewById(R.id.img_back_status_prvw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ly_share_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        findViewById(R.id.ly_save_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
    }

    private void shareImage() {
        // A file:// Uri may leave the app only under a plain VM policy, as SavedVideoActivity sets.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The wildcard image type lets any app that accepts pictures appear in the chooser.
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    private void saveImage() {
        File source = new File(imagePath);
        // The folder path is plain string concatenation of StorageHelper's two fields, so any
        // separator between them must come from those values.
        File folder = new File(StorageHelper.downloadPath + StorageHelper.picturesFolder);
        // mkdirs also creates missing parents. Its result is not read: if the folder is still
        // missing, the copy fails into the IOException branch.
        folder.mkdirs();
        try {
            // The copy keeps the source file name. REPLACE_EXISTING overwrites an earlier save of
            // the same status instead of throwing.
            Files.copy(source.toPath(), new File(folder, source.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            Toast.makeText(this, "Saved to " + folder.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Not Saved..!", Toast.LENGTH_SHORT).show();
        }
    }
}
