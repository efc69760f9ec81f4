package com.solbevo.lyko.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Its only constructor hands the base holder a null item view.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    protected BaseViewHolder() {
        super(null);
    }

}
