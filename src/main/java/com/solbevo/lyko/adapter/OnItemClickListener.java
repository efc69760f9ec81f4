/*
 * Callback that receives the tapped row view and its adapter position.
 */
package com.solbevo.lyko.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
