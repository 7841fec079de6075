/*
 * Fills a grid with saved media files, drawing each as a square Glide thumbnail a third of the
 * screen width and showing a play icon for items that are not type 0. A tap on a type 1 item opens
 * VideoPlayer; any other type opens PreviewImageActivity with path, name and position, then calls
 * UnityAdHelper.showAd. The list is a static field, so all instances share one list and each new
 * adapter resets it to empty; SavedImagesFragment fills it through setItems.
 */
package app.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvaTra.Activities.PreviewImageActivity;
import com.torvaTra.Activities.VideoPlayer;
import com.torvaTra.R;
import com.torvaTra.Utils.UnityAdHelper;

import java.util.ArrayList;

public class SavedImageAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Static, so the click listeners read it through the class name, and each constructor call or
     * setItems replaces it for every instance.
     */
    public static ArrayList<MediaItem> items;
    public Activity activity;

    public class SavedImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        protected ImageView playIcon;

        public SavedImageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_saved);
            playIcon = (ImageView) view.findViewById(R.id.img_video_play);
        }
    }

    public int getItemCount() {
        // A null list counts as empty, so setItems(null) yields zero rows.
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    public SavedImageAdapter(Activity hostActivity) {
        activity = hostActivity;
        items = new ArrayList<>();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SavedImageViewHolder(inflater.inflate(R.layout.view_saved_adapter_item, viewGroup, false));
    }

    public void setItems(ArrayList<MediaItem> arrayList) {
        items = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Keeps this holder out of the recycle pool, so each bound position keeps its own views.
        viewHolder.setIsRecyclable(false);
        SavedImageViewHolder savedImageViewHolder = (SavedImageViewHolder) viewHolder;
        // The side is widthPixels / 3, e.g. a screen 1080 px wide gives 360 x 360 cells, matching
        // the three-column grid in SavedImagesFragment.
        savedImageViewHolder.thumbnail.getLayoutParams().width = getDisplayMetrics(activity).widthPixels / 3;
        savedImageViewHolder.thumbnail.getLayoutParams().height = getDisplayMetrics(activity).widthPixels / 3;
        Glide.with(activity).load(items.get(i).getPath()).centerCrop().into(savedImageViewHolder.thumbnail);
        // Type 0 is what getFileType gives .jpg and .png files, so only those hide the play icon.
        if (items.get(i).getType() == 0) {
            savedImageViewHolder.playIcon.setVisibility(View.GONE);
        } else {
            savedImageViewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        savedImageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Videos return early, so only image taps reach the ad call.
                if (SavedImageAdapter.items.get(i).getType() == 1) {
                    SavedImageAdapter.this.activity.startActivity(new Intent(SavedImageAdapter.this.activity, VideoPlayer.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("video_url", SavedImageAdapter.items.get(i).getPath()));
                    return;
                }
                // ftype is fixed at 0, and pos is the adapter position i, not the position stored
                // in the MediaItem.
                SavedImageAdapter.this.activity.startActivity(new Intent(SavedImageAdapter.this.activity, PreviewImageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("img_path", SavedImageAdapter.items.get(i).getPath()).putExtra("ftype", 0).putExtra("fname", SavedImageAdapter.items.get(i).getName()).putExtra("pos", i));
                UnityAdHelper.showAd(SavedImageAdapter.this.activity);
            }
        });
    }

    /**
     * Fills a new DisplayMetrics from the activity's default display; onBindViewHolder calls this
     * twice for each cell.
     */
    public DisplayMetrics getDisplayMetrics(Activity hostActivity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        hostActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
