/*
 * Shows a grid of images and draws a check mark on each one whose path is in the static
 * ImagePickerActivity.selectedImages list. The adapter never changes that list itself. On a tap it
 * calls the listener, then shows the mark only while canSelectMore allows. canSelectMore, shared
 * by every row, is cleared when a tap leaves the list at ImagePickerActivity.maxImageLimit. It is
 * set again by any bind while the list is below the limit.
 */
package com.solbevo.lyko.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.solbevo.lyko.ActivityFragment.ImagePickerActivity;
import com.solbevo.lyko.R;
import com.solbevo.lyko.listener.OnImagePickListener;
import com.solbevo.lyko.model.AlbumItem;

import java.util.ArrayList;

/**
 * Custom adapter for images gallery.
 */

public class ImagePickerAdapter extends ArrayAdapter<AlbumItem> {

    Context context;
    ArrayList<AlbumItem> items;
    OnImagePickListener listener;
    int layoutRes;

    /**
     * One flag for all rows, not one per row.
     */
    boolean canSelectMore;

    public ImagePickerAdapter(Context context, int layoutRes, ArrayList<AlbumItem> images) {
        super(context, layoutRes, images);
        this.layoutRes = layoutRes;
        this.context = context;
        this.items = images;
        this.canSelectMore = true;
    }

    public void setListener(OnImagePickListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        ImagePickerViewHolder holder = null;

        // Only a new view inflates the layout and caches its children in the tag; recycled views
        // reuse them.
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutRes, parent, false);
            holder = new ImagePickerViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.imageItem);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.click);
            holder.root = (RelativeLayout) view.findViewById(R.id.layoutRoot);
            view.setTag(holder);
        } else {
            holder = (ImagePickerViewHolder) view.getTag();
        }

        final AlbumItem item = items.get(position);
        // Loads from the path string, and the placeholder shows until the load finishes.
        RequestBuilder<Drawable> request = Glide.with(context)
                .load(item.getImagePath())
                .centerCrop();

        request.placeholder(R.drawable.piclist_icon_default);

        request.into(holder.image);

        // Cleared first because a recycled row may still show a mark. Paths are then compared as
        // strings, so two items with the same path both show it.
        holder.selectedIcon.setVisibility(View.GONE);

        if (ImagePickerActivity.selectedImages.size() > 0) {

            for (int i = 0; i < ImagePickerActivity.selectedImages.size(); i++) {

                if (ImagePickerActivity.selectedImages.get(i).getImagePath().equals(item.getImagePath())) {
                    holder.selectedIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // Re-enables marking whenever a bind sees room below the limit.
        if (ImagePickerActivity.selectedImages.size() < ImagePickerActivity.maxImageLimit) {

            canSelectMore = true;
        }

        final ImagePickerViewHolder finalHolder = holder;

        // The listener runs first so that selectedImages reflects this tap before the limit check.
        // Example with a limit of 3: a tap that brings the list to 3 still shows its mark and then
        // clears canSelectMore. A later tap shows no mark until a bind sees the list below 3
        // again.
        view.setOnClickListener(v -> {

            if (listener != null)
                listener.onImageSelected(item);

            if (canSelectMore)
                finalHolder.selectedIcon.setVisibility(View.VISIBLE);

            if (ImagePickerActivity.selectedImages.size() == ImagePickerActivity.maxImageLimit) {
                canSelectMore = false;
            }
        });

        return view;
    }

    /*Class for Setting Views for Rows */
    static class ImagePickerViewHolder {
        ImageView image, selectedIcon;
        RelativeLayout root;
    }
}
