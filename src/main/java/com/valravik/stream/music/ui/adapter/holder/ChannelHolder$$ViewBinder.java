/*
 * Fills the two view fields of ChannelHolder from its row layout and clears them again. bind finds
 * each required view by id under source and casts it to the field's declared type, and unbind sets
 * both fields back to null.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.view.SquareImageView;

public class ChannelHolder$$ViewBinder<T extends ChannelHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If a required id is missing or the view has another type, binding stops with an error whose
    // text includes the label, such as "field 'thumb'".
    view = finder.findRequiredView(source, R.id.tv_channel_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.tv_channel_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tv_channel_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_channel_title, "field 'title'");
  }

  /**
   * After this runs, getThumb and getTitle return null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
