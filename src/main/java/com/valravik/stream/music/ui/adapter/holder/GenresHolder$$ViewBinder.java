/*
 * Wires the thumbnail and title of a genre tile into GenresHolder and clears them on unbind. Each
 * view is found by id under source and cast to the type declared in the holder.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.lib.view.ForegroundTextView;
import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.view.RoundedImageView;

public class GenresHolder$$ViewBinder<T extends GenresHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Thumb is looked up before title, the reverse of the declaration order in GenresHolder. The
    // order does not change which views are assigned.
    view = finder.findRequiredView(source, R.id.iv_genres_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_genres_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.tv_genres_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_genres_title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
