/*
 * Turns a list of StatusDetails into list rows, each with a heading, a description, a capped
 * notification badge, an icon and a background. getView reuses a recycled row and its tag holder
 * when one is offered, and otherwise inflates a new row and stores a new holder in its tag. Row
 * colours alternate between two palettes by position. Icons come from a cached file under the
 * app's external files directory when one exists, and otherwise from an ImageLoadTask built with
 * the same path, folder suffix and root.
 */
package com.solbevo.lyko.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevo.lyko.AppConstants;
import com.solbevo.lyko.ImageLoadTask;
import com.solbevo.lyko.ImageStorage;
import com.solbevo.lyko.R;
import com.solbevo.lyko.model.StatusDetails;
import com.solbevo.lyko.util.Analytics;

import java.io.File;
import java.util.ArrayList;

/**
 * An ArrayAdapter subclass using a ViewHolder to efficiently use views.
 */
public class HeadingAdapter extends ArrayAdapter<StatusDetails> {

    private int layoutResId;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, the same object that is
     * handed to super.
     */
    private ArrayList<StatusDetails> items = new ArrayList<StatusDetails>();
    /**
     * The root for the cached icon files, read once in the constructor and used by every getView
     * call.
     */
    String externalFilesPath;

    public HeadingAdapter(Context context, int layoutResourceId, ArrayList<StatusDetails> items, com.google.firebase.storage.StorageReference rootRef) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
        // The cast makes an Activity a requirement: any other Context throws ClassCastException
        // here.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        externalFilesPath = context.getExternalFilesDir(null).getAbsolutePath();
    }

    @Override
    public StatusDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not tied to an item and changes when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        HeadingViewHolder holder;
        final StatusDetails item = items.get(position);

        if (convertView == null) {
            row = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new HeadingViewHolder();
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (HeadingViewHolder) row.getTag();
        }
        // Views are looked up again on every call, even for a recycled row, so the holder always
        // points at this row's views.
        holder.heading = row.findViewById(R.id.Heading);
        holder.image = row.findViewById(R.id.imageSet);
        holder.background = row.findViewById(R.id.background_image_main);
        holder.badge = row.findViewById(R.id.head_notifications_badge);
        try {
            holder.description = row.findViewById(R.id.Description);
        } catch (Exception e) {
            Log.d("Exception", "" + e);
        }

        // The width value acts as the badge count: 3 shows "3", 7 shows "5+", and 0 or less hides
        // the badge.
        if(item.getWidth()>0) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText((item.getWidth()>5) ? "5+" : item.getWidth() + "");
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        // Even positions use palette 0 and odd positions use palette 1; the description gets the
        // same text colour as the heading.
        int color=0;
        if (position%2 == 0) {
            holder.heading.setTextColor(context.getResources().getColor(R.color.primary_pattern_text_color_0));
            color = context.getResources().getColor(R.color.primary_pattern_text_color_0);
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.primary_pattern_color_0));
        } else {
            holder.heading.setTextColor(context.getResources().getColor(R.color.primary_pattern_text_color_1));
            color = context.getResources().getColor(R.color.primary_pattern_text_color_1);
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.primary_pattern_color_1));
        }
        holder.description.setTextColor(color);

        try {
            holder.heading.setText(item.getPath());
            holder.description.setText(item.getTitle());
        } catch (Exception e) {
            Analytics.getInstance().log("EXCEPTION ");
            Log.d("e", "" + e);
        }

        // The icon step runs only when the inflated layout has an imageSet view.
        if (holder.image != null) {
            String path = item.getPath();
            Log.i("Avery", path + " Path Exist");
            // For a path "a.png" the cached file is externalFilesPath/ + iconSetFolder +
            // "head"/a.png; "head" is joined to iconSetFolder with no separator, matching the
            // check on the line above.
            if (ImageStorage.fileExists(path, "head",externalFilesPath)) {
                Log.i("Avery", "Path Exist");
                File imageFileFolder = new File(externalFilesPath+File.separator+AppConstants.iconSetFolder+"head");
                File imageFileName = new File(imageFileFolder.getAbsoluteFile(), path);
                String mPath=null;
                mPath = imageFileName.getAbsolutePath();
                if (mPath != null) {
                    // BitmapFactory returns null for a file it cannot decode, so the image view is
                    // then given a null bitmap.
                    Bitmap b = BitmapFactory.decodeFile(mPath);
                    holder.image.setImageBitmap(b);
                }
            } else {
                // Without a cached file, the thumbnail path, the target view, the item path as
                // file name, the "head" suffix and the root are handed to ImageLoadTask.
                new ImageLoadTask(item.getThumbnailPath(), holder.image, item.getPath(), "head", externalFilesPath)
                        .execute();

            }
        }

        return row;
    }

    static class HeadingViewHolder {
        TextView heading;
        TextView description;
        TextView badge;
        ImageView image;
        LinearLayout background;
    }
}
