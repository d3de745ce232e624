/*
 * Fills the seven views of a video row in VideoHolder: the thumbnail, the add-to-playlist icon,
 * the more-options icon, the title, the description, the view count and a position label. bind
 * looks up each id under source in that order and casts it to the holder's field type. unbind sets
 * all seven fields to null.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valravik.lib.view.ForegroundImageView;
import com.valravik.stream.music.R;

public class VideoHolder$$ViewBinder<T extends VideoHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_video_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_video_thumb, "field 'thumb'");
    // The view with id iv_add_to_playlist is stored in the field called favorite.
    view = finder.findRequiredView(source, R.id.iv_add_to_playlist, "field 'favorite'");
    target.favorite = finder.castView(view, R.id.iv_add_to_playlist, "field 'favorite'");
    view = finder.findRequiredView(source, R.id.iv_more_video_option, "field 'moreOption'");
    target.moreOption = finder.castView(view, R.id.iv_more_video_option, "field 'moreOption'");
    view = finder.findRequiredView(source, R.id.tv_video_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_video_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_video_descript, "field 'descript'");
    target.descript = finder.castView(view, R.id.tv_video_descript, "field 'descript'");
    view = finder.findRequiredView(source, R.id.tv_video_count, "field 'count'");
    target.count = finder.castView(view, R.id.tv_video_count, "field 'count'");
    // This uses the chart_position id also used by chart rows, so any layout bound to VideoHolder
    // must contain a TextView with that id, or binding fails.
    view = finder.findRequiredView(source, R.id.chart_position, "field 'pos'");
    target.pos = finder.castView(view, R.id.chart_position, "field 'pos'");
  }

  /**
   * Nulls all seven references, so the holder stops keeping the row's views.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.favorite = null;
    target.moreOption = null;
    target.title = null;
    target.descript = null;
    target.count = null;
    target.pos = null;
  }
}
