/*
 * Gives a BaseAdapter stable row ids. Each registered item is mapped to the next value of a
 * counter, and getItemId looks up the item at a position, so ids follow the object and survive
 * moves. An item equal to an earlier one replaces that item's id.
 */
package com.solbevo.lyko.video;

import android.widget.BaseAdapter;

import com.solbevo.lyko.gridview.ItemMoveCallback;

import java.util.HashMap;
import java.util.List;

public abstract class StableIdAdapter
        extends BaseAdapter
        implements ItemMoveCallback {
    private int nextId = 0;
    private HashMap<Object, Integer> idMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    protected void registerItems(List<?> items) {
        for (Object item : items) {
            registerItem(item);
        }
    }

    protected void registerItem(Object item) {
        idMap.put(item, nextId++);
    }

    @Override
    public final long getItemId(int position) {

        // Out-of-range positions return -1; duplicates share one id.
        if (position < 0 || position >= getCount()) {
            return -1L;
        } else {
            Object item = getItem(position);
            // An item that was never registered makes get return null, and unboxing it throws
            // NullPointerException.
            return idMap.get(item);
        }
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
