/*
 * Holds one video row. The constructor's ButterKnife.bind fills seven annotated fields through
 * VideoHolder$$ViewBinder. The getters give the thumbnail, the playlist and option icons, the
 * title, description, count and position texts to the adapter that draws the row.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.view.ForegroundImageView;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;

public class VideoHolder extends RecyclerViewHolder {
    @Bind(R.id.iv_video_thumb) protected ForegroundImageView thumb;
    /**
     * This field is declared as AppCompatImageView, so the view with id iv_add_to_playlist must be
     * that class or a subclass.
     */
    @Bind(R.id.iv_add_to_playlist) protected AppCompatImageView favorite;
    @Bind(R.id.iv_more_video_option) protected ForegroundImageView moreOption;
    @Bind(R.id.tv_video_title) protected TextView title;
    @Bind(R.id.tv_video_descript) protected TextView descript;
    @Bind(R.id.tv_video_count) protected TextView count;
    @Bind(R.id.chart_position) protected TextView pos;

    /**
     * Every one of the seven ids, including chart_position, must be present in itemView, or
     * construction fails during binding.
     */
    public VideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescript() {
        return descript;
    }

    public TextView getPos() {
        return pos;
    }

    public TextView getCount() {
        return count;
    }

    /**
     * Returns the icon bound from iv_add_to_playlist.
     */
    public AppCompatImageView getFavorite() {
        return favorite;
    }

    public ForegroundImageView getMoreOption() {
        return moreOption;
    }
}
