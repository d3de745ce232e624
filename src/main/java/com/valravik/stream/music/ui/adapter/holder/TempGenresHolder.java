/*
 * Holds a square genre tile. It finds its thumbnail and title with plain findViewById calls
 * instead of annotation binding, and exposes getters and setters for both.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.ui.view.SquareImageView;

public class TempGenresHolder extends RecyclerViewHolder {
    private TextView title;
    private SquareImageView thumb;

    public TempGenresHolder(View itemView){
        super(itemView);
        // findViewById returns null when the id is absent, so a layout without it leaves the field
        // null instead of failing here. A view of another type throws ClassCastException at the
        // cast.
        thumb = (SquareImageView) itemView.findViewById(R.id.square_genres_thumb);
        title = (TextView) itemView.findViewById(R.id.square_genres_title);
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * This replaces only the stored reference. The view inside itemView is left unchanged.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public SquareImageView getThumb() {
        return thumb;
    }

    public void setThumb(SquareImageView thumb) {
        this.thumb = thumb;
    }
}
