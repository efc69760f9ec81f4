/*
 * Fills a RecyclerView with full-size pages, each carrying share, download and use-now buttons.
 * All three buttons call the same listener method with the position, the entry and the tapped
 * button. The listener tells the actions apart only by that view.
 */
package com.solbevo.lyko.video;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.VideoEntry;

import java.util.ArrayList;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    Activity activity;
    ArrayList<VideoEntry> items;
    OnHomeActionListener listener;

    public HomeAdapter(Activity activity, ArrayList<VideoEntry> list, OnHomeActionListener listener) {
        this.activity = activity;
        this.items = list;
        this.listener = listener;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the XML root. The next line sets
        // match_parent both ways, so each item fills the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new HomeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(HomeViewHolder holder, int position) {
        // Rebinding replaces the click listeners, so a recycled holder reports its new position
        // and entry.
        holder.bind(position, items.get(position), listener);
    }

    public interface OnHomeActionListener {
        /**
         * The view argument is the tapped button itself.
         */
        public void onItemAction(int position, VideoEntry entry, View view);
    }

    public static class HomeViewHolder extends RecyclerView.ViewHolder {
        private ImageView shareButton;
        private ImageView downloadButton;
        private ImageView useNowButton;

        public HomeViewHolder(View itemView) {
            super(itemView);
            shareButton = (ImageView) itemView.findViewById(R.id.share);
            downloadButton = (ImageView) itemView.findViewById(R.id.download);
            useNowButton = (ImageView) itemView.findViewById(R.id.useNow);
        }

        public void bind(int position, VideoEntry entry, OnHomeActionListener listener) {
            downloadButton.setOnClickListener(v -> listener.onItemAction(position, entry, v));
            shareButton.setOnClickListener(v -> listener.onItemAction(position, entry, v));
            useNowButton.setOnClickListener(v -> listener.onItemAction(position, entry, v));
        }
    }
}
