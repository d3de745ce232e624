/*
 * Binds a FilmHolder by finding its thumb and title views by id in the source and casting them to
 * the field types, then clears both fields in unbind; the quoted field name is used in the error
 * ButterKnife raises when a required view is missing.
 */
package com.valravik.stream.music.util;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.view.RoundedImageView;

public class FilmAdapter$FilmHolder$$ViewBinder<T extends FilmAdapter.FilmHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.film_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.film_thumb, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.film_title, "field 'title'");
    target.title = finder.castView(view, R.id.film_title, "field 'title'");
  }

  /**
   * Dropping the references lets the holder stop pointing at views it no longer owns.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
