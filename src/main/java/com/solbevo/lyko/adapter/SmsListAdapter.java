/*
 * Binds a list of SmsItem objects to rows that each show a number one higher than the item's id,
 * plus the message text, with background and text colors alternating by position. getView reuses
 * convertView and the SmsRowHolder stored in its tag, so a row is inflated only when none can be
 * recycled. getItem and getCount read the list given to the constructor.
 */
package com.solbevo.lyko.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.SmsItem;

import java.util.ArrayList;

public class SmsListAdapter extends ArrayAdapter<SmsItem> {
    /**
     * The inflater of this adapter's own activity.
     */
    LayoutInflater inflater = null;
    /**
     * Replaced in the constructor by the same list handed to ArrayAdapter, so both read the same
     * contents.
     */
    private ArrayList<SmsItem> items = new ArrayList<SmsItem>();

    private Context context;
    private int layoutResource;

    public SmsListAdapter(Context context, int layoutResource,
                          ArrayList<SmsItem> items) {
        super(context, layoutResource, items);

        this.layoutResource = layoutResource;
        this.context = context;
        this.items = items;

        // The Context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public SmsItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SmsRowHolder holder = null;

        if (row == null) {
            row = inflater.inflate(layoutResource, parent, false);

            holder = new SmsRowHolder();
            row.setTag(holder);
        } else {
            holder = (SmsRowHolder) row.getTag();

        }
        row.setBackgroundResource(R.color.gainsboro);
        // The views are looked up again on every call, even for a recycled row, so the holder
        // spares inflation but not findViewById.
        holder.countText = (TextView) row.findViewById(R.id.counttxt);
        try {
            holder.smsText = (TextView) row.findViewById(R.id.smslisttext);
        } catch(Exception e) {
            Log.d("Exception", ""+ e);
        }

        // Positions 0 and 2 get text and background color set 0, and position 1 gets set 1.
        if (position % 2 == 0) {
            holder.countText.setTextColor(context.getResources().getColor(R.color.secondary_pattern_text_color_0));
            row.setBackgroundColor(context.getResources().getColor(R.color.secondary_pattern_color_0));

            holder.smsText.setTextColor(context.getResources().getColor(R.color.secondary_pattern_text_color_0));
        } else {
            holder.countText.setTextColor(context.getResources().getColor(R.color.secondary_pattern_text_color_1));
            holder.smsText.setTextColor(context.getResources().getColor(R.color.secondary_pattern_text_color_1));

            row.setBackgroundColor(context.getResources().getColor(R.color.secondary_pattern_color_1));
        }
        SmsItem item = items.get(position);
        try {
            // The shown number is item.getId() plus one, so an id of 0 appears as "1".
            holder.countText.setText((item.getId()+1)  + "");
        } catch(Exception e) {
            Log.d("e", ""+ e);
        }
        try {
            holder.smsText.setText(item.getText());

        } catch(Exception e) {
            Log.d("e", ""+ e);
        }

        return row;
    }

    static class SmsRowHolder {
        TextView countText;
        TextView smsText;
    }

}
