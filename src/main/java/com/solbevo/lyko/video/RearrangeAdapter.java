/*
 * Lets the chosen images be rearranged in a grid. Items are read from the shared
 * MediaState.imagePaths list rather than the base class's copy. Each cell loads its image with
 * Glide. Its delete button removes the file from disk and the path from the list, and its edit
 * button passes the position and path to SwapImageActivity, which the context must be.
 */
package com.solbevo.lyko.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.solbevo.lyko.ActivityFragment.SwapImageActivity;
import com.solbevo.lyko.R;
import com.solbevo.lyko.util.MediaState;

import java.io.File;
import java.util.ArrayList;

public class RearrangeAdapter extends MovableListAdapter {
    View view;
    Context context;

    public RearrangeAdapter(Context context, ArrayList<String> list, int columnCount) {
        super(context, list, columnCount);
        this.context = context;
        int i = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public String getItem(int position) {
        return MediaState.imagePaths.get(position);
    }

    @Override
    public int getCount() {
        return MediaState.imagePaths.size();
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = new View(this.context);
        if (view == null) {
            this.view = inflater.inflate(R.layout.rearrange_item_grid, null);
        } else {
            this.view = view;
        }
        this.view = inflater.inflate(R.layout.rearrange_item_grid, null);
        ImageView imageView = (ImageView) this.view.findViewById(R.id.item_img);
        ((ImageView) this.view.findViewById(R.id.delete)).setOnClickListener(v -> {
            // pos is the position at bind time. After a delete, notifyDataSetChanged rebinds every
            // cell, so later cells pick up their shifted positions.
            File file = new File(MediaState.imagePaths.get(pos));
            if (file.exists())
                file.delete();

            MediaState.imagePaths.remove(pos);
            notifyDataSetChanged();
        });
        ((ImageView) this.view.findViewById(R.id.edit)).setOnClickListener(v -> {
            ((SwapImageActivity) context).editImage(pos, getItem(pos));
        });
        Glide.with(this.context).load(getItem(pos)).into(imageView);
        return this.view;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The grid shows and the video uses MediaState.imagePaths, so the move is made there too,
        // not only in the base class's copy.
        if (toPosition < getCount()) {
            // Remove, then add at the target: moving 0 to 2 in [a, b, c] gives [b, c, a].
            MediaState.imagePaths.add(toPosition, MediaState.imagePaths.remove(fromPosition));
        }
        super.onItemMove(fromPosition, toPosition);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
