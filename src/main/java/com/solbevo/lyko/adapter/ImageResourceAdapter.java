/*
 * Fills an adapter view with drawable resource ids. A new view is a 20dp square ImageView scaled
 * with FIT_CENTER, and a recycled view only has its image swapped.
 */
package com.solbevo.lyko.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Each entry in imageIds must be a drawable resource id, because it is passed to setImageResource.
 */
public class ImageResourceAdapter extends BaseAdapter {
    private Context context;
    int[] imageIds;

    public ImageResourceAdapter(Context c, int[] imageIds) {
        this.imageIds = imageIds;
        context = c;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return imageIds[position];
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Multiplies by the system density and truncates: 20dp at density 2.75 gives 55px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            Resources r = Resources.getSystem();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                    r.getDisplayMetrics());
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams((int)px, (int)px));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setImageResource(imageIds[position]);

        return imageView;
    }

}
