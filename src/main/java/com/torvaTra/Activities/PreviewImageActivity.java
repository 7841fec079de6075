/*
 * Full-screen pager over the saved images in the static SavedImageAdapter.items list, opened at
 * the index passed as the "pos" extra. A speed dial offers share and delete, both acting on the
 * item at the tracked position, which onPageSelected keeps in step with the visible page. Deleting
 * removes the file and the list entry and then notifies the pager. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt from the shortened list. When the list is null or empty,
 * getCount finishes the activity.
 */
package com.torvaTra.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.gallery.SavedImageAdapter;
import app.gallery.SavedImagesFragment;

import com.bumptech.glide.Glide;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.leinardi.android.speeddial.SpeedDialView;
import com.torvaTra.R;

import java.io.File;

public class PreviewImageActivity extends AppCompatActivity {

    /**
     * Set from the "img_path" extra, but share and delete overwrite it with the path of the item
     * at position before using it.
     */
    public String imagePath = "";
    public ViewPager viewPager;
    /**
     * Index into SavedImageAdapter.items; it starts from the "pos" extra (0 if absent) and then
     * follows onPageSelected.
     */
    public int position = 0;
    ImagePagerAdapter adapter;

    public SpeedDialView speedDial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_preview_image);

        imagePath = getIntent().getStringExtra("img_path");

        position = getIntent().getIntExtra("pos", 0);

        speedDial = (SpeedDialView) findViewById(R.id.speedDial);
        viewPager = (ViewPager) findViewById(R.id.viewPager_img);
        // The adapter gets the application context, so its Glide loads are not tied to this
        // activity's lifecycle.
        adapter = new ImagePagerAdapter(getApplicationContext());
        viewPager.setAdapter(adapter);

        // Must follow setAdapter so the index is checked against the adapter's count.
        viewPager.setCurrentItem(position, true);

        speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_action_share, R.drawable.ic_share_white)
                .setLabel("Share")
                .setFabBackgroundColor(getResources().getColor(R.color.black))
                .setFabImageTintColor(Color.WHITE)
                .create());

        speedDial.addActionItem(new SpeedDialActionItem.Builder(R.id.fab_action_delete, R.drawable.ic_delete_forever)
                .setLabel("Delete")
                .setFabBackgroundColor(getResources().getColor(R.color.black))
                .setFabImageTintColor(Color.WHITE)
                .create());


        findViewById(R.id.img_back_dwnload_prvw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        speedDial.show();
        speedDial.setOnActionSelectedListener(new SpeedDialView.OnActionSelectedListener() {
            @Override
            public boolean onActionSelected(SpeedDialActionItem actionItem) {
                switch (actionItem.getId()) {

                    case R.id.fab_action_share:
                        // The path is looked up again at tap time, so it follows the page the user
                        // has swiped to rather than the one that opened the screen.
                        imagePath = SavedImageAdapter.items.get(position).getPath();
                        shareImage(imagePath);
                        speedDial.close(true);
                        return true;


                    case R.id.fab_action_delete:
                        imagePath = SavedImageAdapter.items.get(position).getPath();
                        deleteImage(PreviewImageActivity.this, imagePath);
                        speedDial.close(true);
                        return true;

                    default:
                        break;
                }
                return false;
            }
        });

        // Only onPageSelected does anything; after onCreate it is the only place that changes
        // position.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                position = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * The confirmation cannot be dismissed by tapping outside; OK deletes and the negative button
     * just closes the dialog. If the file no longer exists, OK does nothing and shows no message.
     */
    public void deleteImage(final Activity activity, final String imagePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure delete this record?");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        File file = new File(imagePath);
                        if (file.exists()) {
                            boolean deleted = file.delete();
                            if (deleted) {


                                // A newly constructed fragment that is never added to a fragment
                                // manager here, used only to call reload.
                                SavedImagesFragment savedImagesFragment = new SavedImagesFragment();
                                // Removes by pager index, relying on the list order matching the
                                // pages. For example, deleting at position 1 of 3 leaves 2
                                // entries, and after the rebuild page 1 shows what was the third
                                // image.
                                SavedImageAdapter.items.remove(position);
                                savedImagesFragment.reload();
                                // POSITION_NONE makes this rebuild every page; if the list is now
                                // empty, getCount finishes the activity.
                                adapter.notifyDataSetChanged();

                                Toast.makeText(activity, "File Deleted", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(activity, "File Not Deleted..!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

        builder.setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    private void shareImage(String FilePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("image/*");
        File file = new File(FilePath);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    /**
     * An inner class, so getCount can call the activity's finish; it reads SavedImageAdapter.items
     * directly and keeps no copy of its own.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        public LayoutInflater inflater;
        public Context context;

        public ImagePagerAdapter(Context context) {
            this.context = context;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Closes the preview once no saved images are left.
        @Override
        public int getCount() {
            if (SavedImageAdapter.items != null && SavedImageAdapter.items.size() > 0) {
                return SavedImageAdapter.items.size();
            } else {
                finish();
                return 0;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Each page inflates a fresh view; the loading layout is hidden at once and Glide
            // loads the image scaled with fitCenter.
            View view = inflater.inflate(R.layout.view_imageview_pager, container, false);

            ImageView imgPreview = (ImageView) view.findViewById(R.id.img_preview);
            LinearLayout llLoad = (LinearLayout) view.findViewById(R.id.ly_load_img);

            llLoad.setVisibility(View.GONE);

            Glide.with(context).load(SavedImageAdapter.items.get(position).getPath()).fitCenter().into(imgPreview);
            ViewPager vp = (ViewPager) container;
            // The same view is added to the pager and returned as the page's key object, which
            // isViewFromObject matches by identity.
            vp.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager vp = (ViewPager) container;
            View view = (View) object;
            vp.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as changed makes notifyDataSetChanged destroy and re-create all
            // of them, so no stale page survives a delete.
            return POSITION_NONE;
        }
    }
}
