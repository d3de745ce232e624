/*
 * Wires the five views of a chart row into ChartViewHolder and releases them. bind resolves
 * position, title, author, thumb and option from source in that order. A missing id, or a view
 * that cannot be cast to the field's type, stops binding with an error whose text names the field.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.valravik.lib.view.ForegroundImageView;
import com.valravik.stream.music.R;

public class ChartViewHolder$$ViewBinder<T extends ChartViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The label string, such as "field 'position'", only names the field in that error and has no
    // effect on the lookup.
    view = finder.findRequiredView(source, R.id.chart_position, "field 'position'");
    target.position = finder.castView(view, R.id.chart_position, "field 'position'");
    view = finder.findRequiredView(source, R.id.chart_video_title, "field 'title'");
    target.title = finder.castView(view, R.id.chart_video_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.chart_video_author, "field 'author'");
    target.author = finder.castView(view, R.id.chart_video_author, "field 'author'");
    view = finder.findRequiredView(source, R.id.chart_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.chart_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.chart_option, "field 'option'");
    target.option = finder.castView(view, R.id.chart_option, "field 'option'");
  }

  /**
   * Clears all five references, so the holder no longer keeps the row's views and every getter
   * returns null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.position = null;
    target.title = null;
    target.author = null;
    target.thumb = null;
    target.option = null;
  }
}
