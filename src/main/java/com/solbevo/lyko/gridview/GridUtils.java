/*
 * Static helpers for half a view's size and for moving a list item.
 */
package com.solbevo.lyko.gridview;

import android.view.View;

import java.util.List;

public class GridUtils {


    public static float halfWidth(View child) {
        // Integer division runs first, so a width of 101 gives 50.
        return Math.abs((child.getRight() - child.getLeft()) / 2);
    }

    public static float halfHeight(View child) {
        return Math.abs((child.getBottom() - child.getTop()) / 2);
    }

    public static void moveItem(List<Object> list, int fromPosition, int toPosition) {
        Object object = list.remove(fromPosition);
        list.add(toPosition, object);
    }
}
