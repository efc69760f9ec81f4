package com.solbevo.lyko.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Its only constructor hands the base holder the row's item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }

}
