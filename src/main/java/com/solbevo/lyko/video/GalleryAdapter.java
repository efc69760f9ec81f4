/*
 * Shows images from local file paths in a RecyclerView with Glide and passes each image tap, with
 * the tapped view and its position, to the listener given at construction. The item count comes
 * from the count argument, not from the array. A count larger than paths.length makes binding
 * throw ArrayIndexOutOfBoundsException.
 */
package com.solbevo.lyko.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.solbevo.lyko.ActivityFragment.VideoEditorActivity.ImageItemClickListener;
import com.solbevo.lyko.R;

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    Context context;
    /**
     * Number of tiles shown; when it is below paths.length, the remaining paths are never
     * displayed.
     */
    int count = 0;
    String[] paths;
    ImageItemClickListener listener;

    public GalleryAdapter(Context context, int count, String[] paths, ImageItemClickListener clickListener) {
        this.context = context;
        this.count = count;
        this.paths = paths;
        this.listener = clickListener;
    }

    @Override
    public void onBindViewHolder(GalleryViewHolder holder, int position) {
        Glide.with(context).load(new File(paths[position])).into(holder.image);
        // The position is captured at bind time, and the listener is called without a null check.
        holder.image.setOnClickListener(v -> listener.onItemClick(v, position));
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GalleryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_img_list_, parent, false));
    }

    @Override
    public int getItemCount() {
        return count;
    }

    public static class GalleryViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public GalleryViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.gallery);
        }
    }


}
