/*
 * Lists video files by path, showing a Glide thumbnail with play, share and delete controls for
 * each row. A row tap goes to the VideoClickListener with the bound position. Share sends the file
 * through a FileProvider content URI. Delete removes the file from disk first, then takes its path
 * out of the list. The path list is the caller's own list, and removeItem changes it in place, so
 * the caller sees each removal.
 */
package com.solbevo.lyko.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.solbevo.lyko.R;
import com.solbevo.lyko.listener.VideoClickListener;

import java.io.File;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    List<String> videoPaths;
    Context context;
    VideoClickListener clickListener;

    public VideoAdapter(List<String> videoPaths, Context context, VideoClickListener clickListener) {
        this.videoPaths = videoPaths;
        this.context = context;
        this.clickListener=clickListener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
    }

    @NonNull
    @Override
    public VideoAdapter.VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.myvideolay, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoAdapter.VideoViewHolder holder, int position) {

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(videoPaths.get(position));
        // Glide loads the thumbnail at a 500x500 pixel target size.
        requestBuilder.override(500, 500);
        requestBuilder.into(holder.thumbnail);
        // The position is captured when the row is bound; removeItem rebinds the rows that follow
        // a removal, so these captures are refreshed.
        holder.itemView.setOnClickListener(view -> clickListener.onVideoClick(view,position));
        holder.shareButton.setOnClickListener(view -> shareVideo(videoPaths.get(position)));
        holder.deleteButton.setOnClickListener(view -> {
            // The row's current place; a row already removed (a second quick tap) has none.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION)
                return;
            // Deletes the file on disk first, then drops its path from the list and shows a toast;
            // a file that stays on disk keeps its row.
            File file = new File(videoPaths.get(at));
            // A false result from delete still removes the row when the file is already gone.
            if (!file.delete() && file.exists())
                return;
            removeItem(at);
            Toast.makeText(context,"Delete Successfully!!!",Toast.LENGTH_SHORT).show();
        });
    }

    void shareVideo(String videoPath)
    {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setType("video/*");
        // The authority is the package name plus ".provider", which must match a declared
        // FileProvider; a file outside that provider's configured paths makes getUriForFile throw
        // IllegalArgumentException.
        i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context.getApplicationContext(),context.getApplicationContext().getPackageName()+".provider",new File(videoPath)));//getting required uri
        // A chooser is always shown, even when a default app is set.
        context.startActivity(Intent.createChooser(i, "Share via"));
    }

    @Override
    public int getItemCount() {
        return videoPaths.size();
    }

    /**
     * Looks up the controls in myvideolay by id; the thumbnail, share and delete views must exist,
     * because binding uses them.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        ImageView shareButton;
        ImageView deleteButton;
        RelativeLayout videoLayout;
        ImageView playButton;
        RelativeLayout layout;
        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.videoThumbIV);
            shareButton=itemView.findViewById(R.id.share);
            deleteButton=itemView.findViewById(R.id.delete);
            videoLayout=itemView.findViewById(R.id.videoLay);
            playButton=itemView.findViewById(R.id.play);
            layout=itemView.findViewById(R.id.lay);
        }
    }
    /**
     * Removes by index from the shared list; an index out of range throws.
     */
    public void removeItem(int position) {
        videoPaths.remove(position);
        // After the removal animation, the range change rebinds every row from position to the
        // end, so their click lambdas capture their new positions.
        notifyItemRemoved(position);

        // notify the item removed by position
        notifyItemRangeChanged(position, videoPaths.size());
    }
}
