/*
 * Hosts the three-column grid for WhatsImageAdapter but does not load any files itself.
 * onCreateView stores the views and the adapter in static fields and leaves only the progress view
 * visible. The static updateList later receives the media list and shows either the grid or the
 * empty view. updateList must run after onCreateView, because it uses those static fields.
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

import java.util.ArrayList;

public class WhatsImagesFragment extends Fragment {
    public static WhatsImageAdapter adapter;
    public static LinearLayout emptyView;
    public static LinearLayout progressView;
    public static RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_image, viewGroup, false);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_saved);
        emptyView = inflate.findViewById(R.id.ly_empty);
        progressView = inflate.findViewById(R.id.ly_progress);
        progressView.setVisibility(View.VISIBLE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        adapter = new WhatsImageAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The grid and the empty view both stay hidden until updateList runs.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        return inflate;
    }

    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    public static void updateList(ArrayList<MediaItem> arrayList) {
        // Null or empty shows the empty view and leaves the adapter's current items untouched.
        if (arrayList == null || arrayList.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        // Only a non-empty list reaches the adapter.
        adapter.setItems(arrayList);
    }
}
