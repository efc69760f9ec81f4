/*
 * Binds LabeledOption entries to image rows and sends a row tap to one of two listener types,
 * depending on which constructor built the adapter. Each label is both a drawable name and a type
 * marker: labels that start with "border" show a fixed box icon in place of their own drawable. A
 * tap also records the tapped position in selectedPosition.
 */
package com.solbevo.lyko.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.LabeledOption;
import com.solbevo.lyko.status.DrawObjectListFragment;
import com.solbevo.lyko.status.ImageGridFragment;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link LabeledOption}.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    private List<LabeledOption> items;
    private DrawObjectListFragment.OnItemSelectedListener itemListener;
    private ImageGridFragment.OnImageSelectedListener imageListener;
    Context context;
    private int layoutResId;
    /**
     * Written on every row tap with that row's bound position.
     */
    private int selectedPosition;
    /**
     * For object lists; imageListener is left null.
     */
    public ItemAdapter(List<LabeledOption> items, int layoutResourceId, DrawObjectListFragment.OnItemSelectedListener itemListener_, Context context) {
        this.items = items;
        itemListener = itemListener_;
        this.context=context;
        this.layoutResId=layoutResourceId;
    }
    /**
     * For image grids; itemListener is left null.
     */
    public ItemAdapter(List<LabeledOption> items, int layoutResourceId, ImageGridFragment.OnImageSelectedListener itemListener_, Context context) {
        this.items = items;
        imageListener = itemListener_;
        this.context=context;
        this.layoutResId=layoutResourceId;
    }
    public int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Labels must be at least six characters long, or substring throws; "border_red" gives
        // "border".
        String imageName = items.get(position).label.substring(0, 6);
        System.out.println(imageName);
        holder.item = items.get(position);
        // The drawable is looked up by the full label, for example "border_red".
        holder.imageView.setImageResource( getDrawableId(context, items.get(position).label) );
        // For border labels, the lookup above is overwritten with bg_icon_box.
        if (imageName.equalsIgnoreCase("border"))
        {
            holder.imageView.setImageResource(R.drawable.bg_icon_box);
        }
        // A new listener is set on each bind and captures the position at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each constructor sets one listener, so only one of these two branches runs.
                if (null != itemListener) {
                    itemListener.onItemSelected(holder.item);
                    selectedPosition =position;
                }

                if (null != imageListener) {
                    imageListener.onImageSelected(holder.item);
                    selectedPosition =position;
                }

            }
        });

    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutResId, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final View container;

        public LabeledOption item;
        public ItemViewHolder(View itemView) {
            super(itemView);
            container = itemView;
            // The row layout must contain an ImageView with the id content.
            imageView = (ImageView) itemView.findViewById(R.id.content);



        }
        @Override
        public String toString() {
            return super.toString() + " '" + imageView.getResources() + "'";
        }
    }
}
