/*
 * Drives the status-saver screens under Robolectric against real files: the status folder under
 * external storage and the saved pictures and videos folders under StorageHelper.downloadPath.
 * Each test fills those folders with files, builds activities, clicks views and follows the intent
 * each click started through next. Several checks read static fields of the gallery fragments and
 * adapters rather than views of the screen the test built. Deletes go through an AlertDialog that
 * confirmDialog accepts.
 */
package com.torvaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.gallery.SavedImageAdapter;
import app.gallery.SavedImagesFragment;
import app.gallery.SavedVideosFragment;
import app.gallery.WhatsImagesFragment;

import com.google.android.material.tabs.TabLayout;
import com.leinardi.android.speeddial.FabWithLabelView;
import com.torvaTra.Activities.Launch_Activity;
import com.torvaTra.Activities.PreviewImageActivity;
import com.torvaTra.Activities.SavedVideoActivity;
import com.torvaTra.Activities.VideoPlayer;
import com.torvaTra.Activities.Wapp_status_first_Activity;
import com.torvaTra.Activities.WhatsImagePreview;
import com.torvaTra.Utils.StorageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File statuses = new File(Environment.getExternalStorageDirectory(), Wapp_status_first_Activity.STATUS_FOLDER);
    /**
     * Path and folder name are joined as plain strings, so one of them must carry the separator.
     */
    private final File savedPictures = new File(StorageHelper.downloadPath + StorageHelper.picturesFolder);
    private final File savedVideos = new File(StorageHelper.downloadPath + StorageHelper.videosFolder);

    /** Empties the folder, then writes each named file into it. */
    private static void files(File folder, String... names) throws IOException {
        // mkdirs comes first because listFiles gives null for a missing folder and the loop would
        // then throw.
        folder.mkdirs();
        // Only files are cleared; delete fails on a non-empty subfolder, which would stay.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file holds its own name, so none is empty: "a.jpg" gets 5 bytes.
                out.write(name.getBytes());
            }
        }
    }

    /**
     * Drains the looper so work posted by a click has run, then takes the next started intent; the
     * shadow removes it, so each call gives the next one and null once none is left.
     */
    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so cell works
     * only for rows on screen.
     */
    private static View cell(RecyclerView grid, int position, int id) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Accepts the latest dialog and drains the looper so work posted by the click has run before
     * files and counts are checked.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SavedVideoActivity savedScreen() {
        SavedVideoActivity saved = Robolectric.buildActivity(SavedVideoActivity.class).setup().get();
        // Runs what the screen posted during setup, such as ad-load failure callbacks, before the
        // caller reads the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    @Test
    public void statusScreenListsStatusesAndOpensThem() throws IOException {
        // Granted up front so the screen lists at once instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grid must hold 2 items for 3 files, so ".nomedia" is left out.
        files(statuses, "a.jpg", "b.mp4", ".nomedia");
        Launch_Activity launch = Robolectric.buildActivity(Launch_Activity.class).setup().get();
        launch.findViewById(R.id.wapp_status).performClick();
        // The launcher's status button must start this screen; its intent builds it.
        Wapp_status_first_Activity screen = Robolectric.buildActivity(Wapp_status_first_Activity.class, next(launch)).setup().get();

        RecyclerView grid = screen.findViewById(R.id.recycler_saved);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The test does not fix the order: the cell whose play icon is GONE is the picture, so
        // picture is 0 or 1 and the video sits at 1 - picture.
        int picture = cell(grid, 0, R.id.img_video_play).getVisibility() == View.GONE ? 0 : 1;

        cell(grid, picture, R.id.img_saved).performClick();
        Intent preview = next(screen);
        assertEquals(WhatsImagePreview.class.getName(), preview.getComponent().getClassName());
        // Both screens get the absolute path, as "img_path" here and "video_url" below.
        assertEquals(new File(statuses, "a.jpg").getAbsolutePath(), preview.getStringExtra("img_path"));
        cell(grid, 1 - picture, R.id.img_saved).performClick();
        Intent video = next(screen);
        assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(statuses, "b.mp4").getAbsolutePath(), video.getStringExtra("video_url"));

        screen.findViewById(R.id.img_open_saved).performClick();
        assertEquals(SavedVideoActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void statusScreenAsksForStorageThenShowsTheEmptyView() throws IOException {
        // Empty folder and no grant: building must request the permission, and the empty view
        // stays GONE until the answer.
        files(statuses);
        Wapp_status_first_Activity screen = Robolectric.buildActivity(Wapp_status_first_Activity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(View.GONE, screen.findViewById(R.id.ly_empty).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The answer is fed in by hand with request code 1; only then does the images tab show its
        // empty view.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, WhatsImagesFragment.emptyView.getVisibility());
    }

    @Test
    public void previewSharesAndSavesTheStatusIntoTheSavedImagesTab() throws IOException {
        files(statuses, "a.jpg");
        // Cleared first, so the count of 1 below is only the file saved here.
        files(savedPictures);
        String path = new File(statuses, "a.jpg").getAbsolutePath();
        WhatsImagePreview preview = Robolectric.buildActivity(WhatsImagePreview.class, new Intent().putExtra("img_path", path)).setup().get();

        preview.findViewById(R.id.ly_share_status).performClick();
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as one made by
        // Intent.createChooser does.
        Intent share = next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.ly_save_status).performClick();
        // Saving writes a file of the same name into savedPictures, and a new saved screen must
        // list it.
        assertTrue(new File(savedPictures, "a.jpg").exists());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Saved"));
        savedScreen();
        assertEquals(1, SavedImagesFragment.adapter.getItemCount());
        assertEquals("a.jpg", SavedImageAdapter.items.get(0).getName());
    }

    /** Detaches and attaches the saved videos tab, as a return from the back stack does, so its view is made anew. */
    private static void remakeVideosView(SavedVideoActivity saved) {
        for (Fragment tab : saved.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SavedVideosFragment) {
                // commitNow runs each transaction at once, so the view is destroyed before attach
                // makes a new one.
                saved.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
                saved.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedScreenHasTwoTabsHidesTheFailedBannerAndGoesBack() throws IOException {
        // A file with no extension still counts as a saved image.
        files(savedPictures, "notes");
        SavedVideoActivity saved = savedScreen();
        assertEquals(1, SavedImagesFragment.adapter.getItemCount());
        TabLayout tabs = saved.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText().toString());
        assertEquals("Videos", tabs.getTabAt(1).getText().toString());
        // AdView's loadAd reports a failed load on the next looper pass, which savedScreen runs;
        // the banner and its spacer must then be hidden.
        assertEquals(View.GONE, saved.findViewById(R.id.adViewbottom).getVisibility());
        assertEquals(View.GONE, saved.findViewById(R.id.txt_spacefor_ad2).getVisibility());

        // The back button must start the status screen and finish this one.
        saved.findViewById(R.id.img_back_save).performClick();
        assertEquals(Wapp_status_first_Activity.class.getName(), next(saved).getComponent().getClassName());
        assertTrue(saved.isFinishing());
        // A fresh screen's onBackPressed must start the status screen too.
        SavedVideoActivity again = savedScreen();
        again.onBackPressed();
        assertEquals(Wapp_status_first_Activity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void savedPicturesPreviewPagesSharesAndDeletes() throws IOException {
        files(savedPictures, "a.jpg", "b.png");
        SavedVideoActivity saved = savedScreen();
        RecyclerView grid = SavedImagesFragment.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());
        // Clicking the second cell must open the preview on position 1, with both pictures paged.
        cell(grid, 1, R.id.img_saved).performClick();
        Intent intent = next(saved);
        assertEquals(PreviewImageActivity.class.getName(), intent.getComponent().getClassName());
        // Read from the adapter, since its order decides which file position 1 shows.
        String shown = SavedImageAdapter.items.get(1).getPath();

        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewPager_img);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        ((FabWithLabelView) preview.findViewById(R.id.fab_action_share)).getFab().performClick();
        Intent share = next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(shown)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        ((FabWithLabelView) preview.findViewById(R.id.fab_action_delete)).getFab().performClick();
        // After confirming, the file is gone and both the pager and the saved grid drop to one
        // item.
        confirmDialog();
        assertFalse(new File(shown).exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void savedVideosPlayShareAndDelete() throws IOException {
        // Emptied then removed, so the videos tab starts with no folder and must show its empty
        // view.
        files(savedVideos);
        savedVideos.delete();
        SavedVideoActivity saved = savedScreen();
        assertEquals(View.VISIBLE, SavedVideosFragment.emptyView.getVisibility());
        files(savedVideos, "a.mp4", "b.mp4");
        // The videos are written after the screen is up, so the tab's view is remade, twice here,
        // before its grid must list both.
        remakeVideosView(saved);
        remakeVideosView(saved);
        RecyclerView grid = SavedVideosFragment.recyclerView;
        assertEquals(2, grid.getAdapter().getItemCount());
        // The adapter's first item, whichever file that is, is played, shared and deleted below.
        String first = SavedVideosFragment.adapter.items.get(0).getPath();

        cell(grid, 0, R.id.ly_play).performClick();
        Intent play = next(saved);
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(first, play.getStringExtra("video_url"));

        cell(grid, 0, R.id.ly_share).performClick();
        Intent share = next(saved).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());

        cell(grid, 0, R.id.ly_delete).performClick();
        confirmDialog();
        assertFalse(new File(first).exists());
        assertEquals(1, grid.getAdapter().getItemCount());
        // The delete starts no activity, so nothing is left in the queue after the share intent
        // was taken.
        assertNull(next(saved));
    }
}
