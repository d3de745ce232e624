/*
 * Looks up the toolbar and the favorite list in the source by resource id and stores them in a
 * FavoriteFragment's fields, casting each to the field's type; unbind sets both fields back to
 * null. findRequiredView throws when a view is absent, and the quoted field name goes into that
 * error.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class FavoriteFragment$$ViewBinder<T extends FavoriteFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_favorite_list, "field 'favoriteList'");
    target.favoriteList = finder.castView(view, R.id.rv_favorite_list, "field 'favoriteList'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.favoriteList = null;
  }
}
