/*
 * Fills a two-column grid of saved video files, each card holding a Glide thumbnail and play,
 * share and delete buttons. Play opens VideoPlayer with the path as "video_url", and share sends
 * the file through a chooser. Delete asks for confirmation before removing the file from storage
 * and its row from the list. Unlike the image adapters, the list is an instance field that starts
 * empty and that SavedVideosFragment replaces through setItems.
 */
package app.gallery;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torvaTra.Activities.VideoPlayer;
import com.torvaTra.R;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Per instance and starts empty; setItems replaces it and a confirmed delete shrinks it.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        LinearLayout deleteButton;
        LinearLayout playButton;
        LinearLayout shareButton;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_video_thumb);
            playButton = (LinearLayout) view.findViewById(R.id.ly_play);
            deleteButton = (LinearLayout) view.findViewById(R.id.ly_delete);
            shareButton = (LinearLayout) view.findViewById(R.id.ly_share);
        }
    }

    public int getItemCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    public SavedVideoAdapter(Activity hostActivity) {
        activity = hostActivity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(inflater.inflate(R.layout.view_saved_video_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // Keeps this holder out of the recycle pool, so each position binds its own views.
        viewHolder.setIsRecyclable(false);
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        // Glide draws the thumbnail straight from the video file path, center-cropped.
        Glide.with(activity).load(items.get(i).getPath()).centerCrop().into(videoViewHolder.thumbnail);
        videoViewHolder.playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SavedVideoAdapter.this.activity.startActivity(new Intent(SavedVideoAdapter.this.activity, VideoPlayer.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("video_url", items.get(i).getPath()));
            }
        });
        videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SavedVideoAdapter.this.shareVideo(items.get(i).getPath());
            }
        });
        videoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes both the path and the position, so the dialog can delete the file and
                // then the matching list row.
                SavedVideoAdapter.this.showDeleteDialog(SavedVideoAdapter.this.activity, SavedVideoAdapter.this.items.get(i).getPath(), i);
            }
        });
    }

    private void shareVideo(final String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(str)));
        activity.startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    public void setItems(ArrayList<MediaItem> arrayList) {
        items = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Built non-cancelable, so the dialog closes only through OK or the negative button.
     */
    public void showDeleteDialog(Activity hostActivity, final String str, final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure delete this record?");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                File file = new File(str);
                // If the file no longer exists, nothing happens: no toast, and the row stays.
                if (file.exists()) {
                    // Only a successful delete removes position i and rebinds all rows; a failed
                    // delete keeps the row and shows a toast.
                    if (file.delete()) {
                        SavedVideoAdapter.this.items.remove(i);
                        SavedVideoAdapter.this.notifyDataSetChanged();
                        Toast.makeText(hostActivity, "File Deleted", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(hostActivity, "File Not Deleted..!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
