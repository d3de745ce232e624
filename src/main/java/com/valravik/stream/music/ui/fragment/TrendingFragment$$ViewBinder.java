/*
 * Looks up each of the six views bound to TrendingFragment's @Bind fields by resource id in
 * source, casts it to the field's type and stores it on the target; unbind clears the same six
 * fields to null.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class TrendingFragment$$ViewBinder<T extends com.valravik.stream.music.ui.fragment.TrendingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, and the quoted field name appears in
   * that error, so the layout must contain all six ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_discovery_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_discovery_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ly_internet_error, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.ly_internet_error, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.retry_connect, "field 'reConnect'");
    target.reConnect = finder.castView(view, R.id.retry_connect, "field 'reConnect'");
    view = finder.findRequiredView(source, R.id.trending_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.trending_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadView'");
    target.loadView = finder.castView(view, R.id.loading_view, "field 'loadView'");
    view = finder.findRequiredView(source, R.id.sm_trending_list, "field 'segmentMenu'");
    target.segmentMenu = finder.castView(view, R.id.sm_trending_list, "field 'segmentMenu'");
  }

  /**
   * Called by ButterKnife.unbind, which the fragment invokes from onDestroy.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.errorLayout = null;
    target.reConnect = null;
    target.toolbar = null;
    target.loadView = null;
    target.segmentMenu = null;
  }
}
