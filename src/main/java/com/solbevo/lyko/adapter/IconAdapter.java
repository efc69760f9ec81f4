/*
 * Shows DisplayItem entries as icons in a RecyclerView, picking the drawable whose resource name
 * is the item's display name in lower case. The row layout depends on keyParent, and each row's
 * click goes to the OnItemClickListener with the row's position.
 */
package com.solbevo.lyko.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.DisplayItem;

import java.util.ArrayList;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {

    ArrayList<DisplayItem> items;
    Context context;
    OnItemClickListener listener;
    String keyParent;
    /**
     * Set again in every onCreateViewHolder call, from keyParent.
     */
    int layoutResId;

    public IconAdapter(Context context, ArrayList<DisplayItem> items, String keyParent, OnItemClickListener listener) {

        this.items = items;
        this.context = context;
        this.listener = listener;
        this.keyParent = keyParent;


    }

    @Override
    public void onBindViewHolder(@NonNull  IconAdapter.IconViewHolder holder, int position) {

        DisplayItem currentItem= items.get(position);
        ImageView imageView = holder.imageView;
        ProgressBar progressBar = holder.progressBar;
        Log.i("KeyParent()",keyParent);
        Log.i("getDisplayName()",currentItem.getDisplayName().toLowerCase());
        // getIdentifier returns 0 when no drawable has that name; "Star", for example, looks up
        // "star".
        imageView.setImageResource(getDrawableId(context, currentItem.getDisplayName().toLowerCase()));


        // The spinner is hidden as soon as the image resource is set.
        progressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public IconAdapter.IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view ;
        Log.i("ItemsListAdapter "," KeyParent "+ keyParent);
        // Matching ignores case: "background" selects item_background, "border" selects
        // item_border, and any other value selects item_contact. A null keyParent throws.
        layoutResId = (keyParent.equalsIgnoreCase("background"))? R.layout.item_background:(keyParent.equalsIgnoreCase("border")?R.layout.item_border:R.layout.item_contact);
        view= LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);

        final IconViewHolder holder = new IconViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is read when the click happens, not when the holder is created, so
                // it tracks moves; a row that has left the adapter reports NO_POSITION (-1).
                listener.onItemClick(v, holder.getAdapterPosition());

            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Each of the three layouts needs the load_icons and img_border ids, or these fields stay null
     * and binding fails.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;
        public ImageView imageView;

        IconViewHolder(View itemView) {
            super(itemView);
            progressBar = this.itemView.findViewById(R.id.load_icons);
            imageView = this.itemView.findViewById(R.id.img_border);
        }
    }
}
