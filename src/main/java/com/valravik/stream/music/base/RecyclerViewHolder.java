/*
 * Plain view holder that only wraps the item view and caches no child views.
 */
package com.valravik.stream.music.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
