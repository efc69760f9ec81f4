/*
 * Contract for approving item moves, reporting a column count and applying reorders.
 */
package com.solbevo.lyko.gridview;

public interface ItemMoveCallback {
  boolean canMove(int adapterPosition);

  int getColumnCount();

  void onItemMove(int fromPosition, int toPosition);
}
