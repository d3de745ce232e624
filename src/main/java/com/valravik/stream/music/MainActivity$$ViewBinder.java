/*
 * Finds the view with id bottomBar, casts it and stores it in the activity's mBottomBar field;
 * unbind clears that field.
 */
package com.valravik.stream.music;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomBar, "field 'mBottomBar'");
    target.mBottomBar = finder.castView(view, R.id.bottomBar, "field 'mBottomBar'");
  }

  @Override public void unbind(T target) {
    // Drops the view reference so the activity no longer holds it.
    target.mBottomBar = null;
  }
}
