/*
 * Lists the files of the saved pictures folder under StorageHelper.downloadPath in a three-column
 * grid. onCreateView inflates the layout, stores the views and a new adapter in static fields and
 * shows only the progress view. It then calls loadFiles, which scans the folder, builds one
 * MediaItem per file, and shows either the grid or the empty view. reload reruns the same scan,
 * using the static views set by the latest onCreateView.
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
import com.torvaTra.Utils.PlaceholderMarker;
import com.torvaTra.Utils.StorageHelper;

import java.io.File;
import java.util.ArrayList;

public class SavedImagesFragment extends Fragment implements PlaceholderMarker {
    public static SavedImageAdapter adapter;
    public File directory;
    public static LinearLayout emptyView;
    public ArrayList<MediaItem> items;
    public static LinearLayout progressView;
    public static RecyclerView recyclerView;

    // 0 for .jpg/.png files, 1 for everything else
    public static int getFileType(String path) {
        // For example, "/a/b.png" gives ".png" and type 0, and "/a/clip.mp4" gives type 1. A dot
        // found only in a folder name, as in "/a.d/file", gives ".d/file" and type 1. The
        // comparison is case-sensitive, so ".JPG" gives 1.
        String extension = path.contains(".") ? path.substring(path.lastIndexOf(".")) : "";
        return (extension.matches(".jpg") || extension.matches(".png")) ? 0 : 1;
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_image, viewGroup, false);
        emptyView = inflate.findViewById(R.id.ly_empty);
        progressView = inflate.findViewById(R.id.ly_progress);
        progressView.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_saved);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new SavedImageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Until loadFiles chooses between the grid and the empty view, only the progress view is
        // visible.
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
        this.directory = new File(StorageHelper.downloadPath + StorageHelper.picturesFolder);
        // listFiles returns null when the folder is missing or cannot be read; that case becomes a
        // null item list and the empty view.
        File[] listFiles = this.directory.listFiles();
        if (listFiles != null) {
            // Walks the array from last to first, so the grid shows files in reverse listing order
            // while each item keeps its array index as its position.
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
        // A null or empty result hides the grid and the progress view and skips setItems, so the
        // adapter keeps whatever list it held before.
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

    public void reload() {
        loadFiles();
    }
}
