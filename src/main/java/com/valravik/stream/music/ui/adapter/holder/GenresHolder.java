/*
 * Holds a genre tile with a rounded thumbnail and a title text view. The constructor binds both
 * fields through ButterKnife, which runs GenresHolder$$ViewBinder against itemView.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.view.ForegroundTextView;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.ui.view.RoundedImageView;

public class GenresHolder extends RecyclerViewHolder{
    @Bind(R.id.tv_genres_title) protected ForegroundTextView title;
    @Bind(R.id.iv_genres_thumb) protected RoundedImageView thumb;

    /**
     * Both ids must be present in itemView, and their views must have the declared types, or
     * binding fails while the holder is being built.
     */
    public GenresHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ForegroundTextView getTitle() {
        return title;
    }

    public RoundedImageView getThumb() {
        return thumb;
    }
}
