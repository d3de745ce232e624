/*
 * Holds one chart row: a rank, the video title, the author, a thumbnail and an option button.
 * ButterKnife.bind in the constructor fills the annotated fields through
 * ChartViewHolder$$ViewBinder, and the getters hand those views to the code that draws the row.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.view.ForegroundImageView;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;

public class ChartViewHolder extends RecyclerViewHolder {
    @Bind(R.id.chart_position) protected AppCompatTextView position;
    @Bind(R.id.chart_video_title) protected AppCompatTextView title;
    @Bind(R.id.chart_video_author) protected AppCompatTextView author;
    @Bind(R.id.chart_thumb) protected ForegroundImageView thumb;
    @Bind(R.id.chart_option) protected ForegroundImageView option;

    /**
     * super must come first, as the language requires. Binding then searches itemView, so the row
     * layout must contain all five ids or construction fails.
     */
    public ChartViewHolder(View itemView)  {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Returns the rank text view bound to chart_position.
     */
    public AppCompatTextView getChartPosition() {
        return position;
    }

    public AppCompatTextView getTitle() {
        return title;
    }

    public AppCompatTextView getAuthor() {
        return author;
    }

    public ForegroundImageView getThumb() {
        return thumb;
    }

    public ForegroundImageView getOption() {
        return option;
    }
}
