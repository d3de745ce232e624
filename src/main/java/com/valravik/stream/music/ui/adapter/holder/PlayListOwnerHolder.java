/*
 * Holds a playlist row with a thumbnail, a track count, a title, a description and a check icon.
 * The constructor binds all five through ButterKnife using PlayListOwnerHolder$$ViewBinder. The
 * getters let the adapter fill the texts and toggle the check icon.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;

public class PlayListOwnerHolder extends RecyclerViewHolder {
    @Bind(R.id.view_row_playlist_thumbnail)
    protected ImageView thumb;
    @Bind(R.id.view_row_playlist_number_of_track)
    protected TextView numberTrack;
    @Bind(R.id.view_row_playlist_title)
    protected TextView title;
    @Bind(R.id.view_row_playlist_description)
    protected TextView description;
    @Bind(R.id.view_row_playlist_check)
    protected ImageView check;

    /**
     * super must run before binding, and all five view_row_playlist ids must exist in itemView.
     */
    public PlayListOwnerHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Returns the text view bound to view_row_playlist_number_of_track.
     */
    public TextView getNumberTrack() {
        return numberTrack;
    }

    public TextView getDescription() {
        return description;
    }

    public ImageView getCheck(){
        return check;
    }
}
