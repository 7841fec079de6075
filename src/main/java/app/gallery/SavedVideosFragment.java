/*
 * Lists the files of the saved videos folder under StorageHelper.downloadPath in a two-column
 * grid, reusing the fragment_image layout of the image screens. onCreateView stores the views and
 * a new SavedVideoAdapter in static fields and shows only the progress view. It then calls
 * loadFiles, which turns each file into a MediaItem and shows either the grid or the empty view.
 */
package app.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvaTra.R;
import com.torvaTra.Utils.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class SavedVideosFragment extends Fragment {
    public File directory;
    public static LinearLayout emptyView;
    public static SavedVideoAdapter adapter;
    /**
     * Made anew by each loadFiles, and set to null when the listing fails.
     */
    public ArrayList<MediaItem> items;
    public static LinearLayout progressView;
    public static RecyclerView recyclerView;

    // 0 for .jpg/.png files, 1 for everything else
    public static int getFileType(String path) {
        // Same rule as SavedImagesFragment.getFileType: "clip.mp4" gives ".mp4" and type 1, while
        // a stray ".png" file in this folder gets 0.
        String extension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";
        return (extension.matches(".jpg") || extension.matches(".png")) ? 0 : 1;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_image, viewGroup, false);
        emptyView = inflate.findViewById(R.id.ly_empty);
        progressView = inflate.findViewById(R.id.ly_progress);
        progressView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_saved);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Two columns here, against three for the image grids.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new SavedVideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadFiles();
        return inflate;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public void loadFiles() {
        this.items = new ArrayList<>();
        this.directory = new File(StorageHelper.downloadPath + StorageHelper.videosFolder);
        // Null when the folder is missing or cannot be read, which leads to the empty view below.
        File[] listFiles = this.directory.listFiles();
        if (listFiles != null) {
            // Walks in reverse, so the last listed file becomes the first item; three files at
            // indexes 0 to 2 are added as 2, 1, 0, each keeping its index as position.
            for (int length = listFiles.length - 1; length >= 0; length--) {
                MediaItem mediaItem = new MediaItem();
                mediaItem.setPosition(length);
                mediaItem.setName(listFiles[length].getName());
                mediaItem.setPath(listFiles[length].getAbsolutePath());
                mediaItem.setType(getFileType(listFiles[length].getAbsolutePath()));
                this.items.add(mediaItem);
            }
        } else {
            this.items = null;
        }
        // Null or empty hides the grid and the progress view, shows the empty view, and leaves the
        // adapter's list as it was.
        if (this.items == null || this.items.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        adapter.setItems(this.items);
    }
}
