/*
 * An abstract base for grid adapters whose items can be dragged. It keeps its own copy of the
 * items, registered for stable ids at construction, and on a move reorders that copy with
 * GridUtils.moveItem and redraws. Every position may move.
 */
package com.solbevo.lyko.video;

import android.content.Context;

import com.solbevo.lyko.gridview.GridUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class MovableListAdapter
        extends StableIdAdapter {
    private ArrayList<Object> items;
    private int columnCount;

    @SuppressWarnings("unchecked")
    protected MovableListAdapter(Context context, List<?> items, int columnCount) {
        this.items = new ArrayList<>();
        this.columnCount = columnCount;
        addItems(items);
    }

    private void addItems(List<?> items) {
        registerItems(items);
        this.items.addAll(items);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Targets at or past getCount() are ignored; the count comes from the subclass, not from
        // this copy.
        if (toPosition < getCount()) {
            GridUtils.moveItem(items, fromPosition, toPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canMove(int position) {
        return true;
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public abstract int getCount();
}
