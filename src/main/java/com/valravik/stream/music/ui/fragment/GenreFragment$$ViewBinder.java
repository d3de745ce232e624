/*
 * Looks up the genre grid and the toolbar in the source by resource id and casts them into a
 * GenreFragment's fields; unbind sets both back to null. A missing view makes findRequiredView
 * throw, naming the quoted field.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class GenreFragment$$ViewBinder<T extends GenreFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_channel_playlist, "field 'listView'");
    target.listView = finder.castView(view, R.id.rv_channel_playlist, "field 'listView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.toolbar = null;
  }
}
