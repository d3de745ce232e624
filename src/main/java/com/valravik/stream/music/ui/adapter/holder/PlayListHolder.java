/*
 * Holds a playlist row with a thumbnail image and a name text view. Both are bound through
 * ButterKnife in the constructor.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;

public class PlayListHolder extends RecyclerViewHolder {
    @Bind(R.id.iv_playlist_thumb) protected ImageView thumb;
    @Bind(R.id.tv_playlist_name) protected TextView title;

    /**
     * Binding searches itemView, so the layout must contain iv_playlist_thumb and
     * tv_playlist_name.
     */
    public PlayListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }
}
