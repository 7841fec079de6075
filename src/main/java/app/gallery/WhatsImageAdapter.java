/*
 * Fills a grid with the same layout and sizing as SavedImageAdapter, except that image taps open
 * WhatsImagePreview. Each cell is a square Glide thumbnail with a play icon for items that are not
 * type 0. A tap on a type 1 item opens VideoPlayer and returns; any other type opens the preview
 * and then calls UnityAdHelper.showAd. Items sit in a static list that each new adapter resets and
 * that WhatsImagesFragment.updateList replaces through setItems.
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
import com.torvaTra.Activities.VideoPlayer;
import com.torvaTra.Activities.WhatsImagePreview;
import com.torvaTra.R;
import com.torvaTra.Utils.UnityAdHelper;

import java.util.ArrayList;

public class WhatsImageAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    /**
     * Static, so all instances share it and the click listeners read it through the class name.
     */
    public static ArrayList<MediaItem> items;
    public Activity activity;

    public class WhatsImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        protected ImageView playIcon;

        public WhatsImageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_saved);
            playIcon = (ImageView) view.findViewById(R.id.img_video_play);
        }
    }

    public int getItemCount() {
        // A null list counts as zero rows.
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    public WhatsImageAdapter(Activity hostActivity) {
        activity = hostActivity;
        items = new ArrayList<>();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new WhatsImageViewHolder(inflater.inflate(R.layout.view_saved_adapter_item, viewGroup, false));
    }

    public void setItems(ArrayList<MediaItem> arrayList) {
        items = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Keeps this holder out of the recycle pool, so each position keeps its own views.
        viewHolder.setIsRecyclable(false);
        WhatsImageViewHolder whatsImageViewHolder = (WhatsImageViewHolder) viewHolder;
        // The side is widthPixels / 3; on a screen 720 px wide each cell is 240 x 240, filling the
        // three grid columns.
        whatsImageViewHolder.thumbnail.getLayoutParams().width = getDisplayMetrics(activity).widthPixels / 3;
        whatsImageViewHolder.thumbnail.getLayoutParams().height = getDisplayMetrics(activity).widthPixels / 3;
        Glide.with(activity).load(items.get(i).getPath()).centerCrop().into(whatsImageViewHolder.thumbnail);
        // The play icon is hidden only for type 0, while the click handler treats only type 1 as
        // video, so any other type value shows the icon yet opens the preview.
        if (items.get(i).getType() == 0) {
            whatsImageViewHolder.playIcon.setVisibility(View.GONE);
        } else {
            whatsImageViewHolder.playIcon.setVisibility(View.VISIBLE);
        }
        whatsImageViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (WhatsImageAdapter.items.get(i).getType() == 1) {
                    WhatsImageAdapter.this.activity.startActivity(new Intent(WhatsImageAdapter.this.activity, VideoPlayer.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("video_url", WhatsImageAdapter.items.get(i).getPath()));
                    return;
                }
                // Sends the path, the name and the adapter position i, with ftype fixed at 0.
                WhatsImageAdapter.this.activity.startActivity(new Intent(WhatsImageAdapter.this.activity, WhatsImagePreview.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("img_path", WhatsImageAdapter.items.get(i).getPath()).putExtra("ftype", 0).putExtra("fname", WhatsImageAdapter.items.get(i).getName()).putExtra("pos", i));
                UnityAdHelper.showAd(WhatsImageAdapter.this.activity);
            }
        });
    }

    /**
     * Queries the default display on every call; onBindViewHolder calls it twice for each cell.
     */
    public DisplayMetrics getDisplayMetrics(Activity hostActivity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        hostActivity.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }
}
