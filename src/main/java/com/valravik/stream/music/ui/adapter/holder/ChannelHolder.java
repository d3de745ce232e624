/*
 * Holds one channel row with a square thumbnail and a title text view. The constructor passes
 * itemView to ButterKnife, which finds ChannelHolder$$ViewBinder and fills both fields before any
 * getter is used.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.ui.view.SquareImageView;

public class ChannelHolder extends RecyclerViewHolder{
    /**
     * The fields are protected, not private, because the binder class in this package assigns them
     * directly.
     */
    @Bind(R.id.tv_channel_thumb) protected SquareImageView thumb;
    @Bind(R.id.tv_channel_title)  protected AppCompatTextView title;

    public ChannelHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public AppCompatTextView getTitle() {
        return title;
    }
}
