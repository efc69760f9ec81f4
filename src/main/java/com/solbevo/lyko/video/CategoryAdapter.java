/*
 * Binds category tiles in a RecyclerView; each tile shows a name, a gradient background chosen by
 * position, and a marker on the selected position. A tap stores the position and passes it, with
 * the adapter's own list, to the listener. The listener has to be set before the first tap,
 * because the call is made without a null check. The tap does not notify the adapter, so markers
 * only change when rows are rebound.
 */
package com.solbevo.lyko.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevo.lyko.R;
import com.solbevo.lyko.model.CategoryItem;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    /**
     * Starts at 0, so the first tile carries the marker before any tap.
     */
    int selectedPosition = 0;
    OnCategoryClickListener listener;
    List<CategoryItem> items;

    public CategoryAdapter(Context appContext, List<CategoryItem> list) {
        this.items = list;

    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        CategoryItem item = items.get(position);
        // Positions 0 to 10 get gradients 1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 5. Positions 11 to 21 and
        // 22 to 32 repeat that run, and every position from 33 on gets gradient2. Example: 14 is
        // 11 + 3, so it gets gradient4; 40 gets gradient2.
        if (position == 0 || position == 11 || position == 22) {
            holder.imageView.setBackgroundResource(R.drawable.gradient1);
        } else if (position == 1 || position == 12 || position == 23) {
            holder.imageView.setBackgroundResource(R.drawable.gradient2);
        } else if (position == 2 || position == 13 || position == 24) {
            holder.imageView.setBackgroundResource(R.drawable.gradient3);
        } else if (position == 3 || position == 14 || position == 25) {
            holder.imageView.setBackgroundResource(R.drawable.gradient4);
        } else if (position == 4 || position == 15 || position == 26) {
            holder.imageView.setBackgroundResource(R.drawable.gradient5);
        } else if (position == 5 || position == 16 || position == 27) {
            holder.imageView.setBackgroundResource(R.drawable.gradient6);
        } else if (position == 6 || position == 17 || position == 28) {
            holder.imageView.setBackgroundResource(R.drawable.gradient1);
        } else if (position == 7 || position == 18 || position == 29) {
            holder.imageView.setBackgroundResource(R.drawable.gradient2);
        } else if (position == 8 || position == 19 || position == 30) {
            holder.imageView.setBackgroundResource(R.drawable.gradient3);
        } else if (position == 9 || position == 20 || position == 31) {
            holder.imageView.setBackgroundResource(R.drawable.gradient4);
        } else if (position == 10 || position == 21 || position == 32) {
            holder.imageView.setBackgroundResource(R.drawable.gradient5);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.gradient2);
        }
        holder.titleView.setText(item.getCategoryName());
        // Both branches are needed because holders are recycled between positions.
        if (selectedPosition == position) {
            holder.selectionView.setVisibility(View.VISIBLE);
        } else {
            holder.selectionView.setVisibility(View.GONE);
        }
        // Captures the position at bind time; it is passed to the listener unchanged.
        holder.itemView.setOnClickListener(v -> {
            selectedPosition = position;
            listener.onCategorySelected(position, items);
        });

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gets the tapped position and the adapter's own list, not a copy.
     */
    public interface OnCategoryClickListener {
        void onCategorySelected(int position, List<CategoryItem> categoryItems);
    }

    /**
     * Looks up its three views once per holder.
     */
    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private View selectionView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.cat_img);
            titleView = (TextView) itemView.findViewById(R.id.cat_title);
            selectionView = itemView.findViewById(R.id.view);
        }
    }
}
