package com.valravik.stream.music.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.valravik.lib.widget.SegmentMenu;
import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.view.LoadingView;

public class TrendingFragment$$ViewBinder<T extends com.valravik.stream.music.ui.fragment.TrendingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view is required, so a layout missing any of these ids makes bind fail instead of
    // leaving a field null.
    view = (View) finder.findRequiredView(source, R.id.lv_discovery_list, "field 'listView'");
    target.listView = (RecyclerView) finder.castView(view, R.id.lv_discovery_list, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.ly_internet_error, "field 'errorLayout'");
    target.errorLayout = (LinearLayout) finder.castView(view, R.id.ly_internet_error, "field 'errorLayout'");
    view = (View) finder.findRequiredView(source, R.id.retry_connect, "field 'reConnect'");
    target.reConnect = (Button) finder.castView(view, R.id.retry_connect, "field 'reConnect'");
    view = (View) finder.findRequiredView(source, R.id.trending_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.trending_toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadView'");
    target.loadView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadView'");
    view = (View) finder.findRequiredView(source, R.id.sm_trending_list, "field 'segmentMenu'");
    target.segmentMenu = (SegmentMenu) finder.castView(view, R.id.sm_trending_list, "field 'segmentMenu'");
  }

  /**
   * unbind clears the same six fields that bind set. segmentMenu is released here, while onDestroy
   * nulls the other five itself.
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
