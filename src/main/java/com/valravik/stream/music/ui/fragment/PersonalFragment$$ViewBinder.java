/*
 * Looks up the toolbar, the play queue list and the sync list in the source by resource id and
 * casts them into a PersonalFragment's fields; unbind sets all three to null. findRequiredView
 * throws, naming the quoted field, when any view is absent from the inflated layout.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class PersonalFragment$$ViewBinder<T extends PersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_play_queue_list, "field 'queueView'");
    target.queueView = finder.castView(view, R.id.rv_play_queue_list, "field 'queueView'");
    view = finder.findRequiredView(source, R.id.rv_sync_list, "field 'syncView'");
    target.syncView = finder.castView(view, R.id.rv_sync_list, "field 'syncView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.queueView = null;
    target.syncView = null;
  }
}
