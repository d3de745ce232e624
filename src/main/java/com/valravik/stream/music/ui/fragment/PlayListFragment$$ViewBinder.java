package com.valravik.stream.music.ui.fragment;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.view.LoadingView;
import com.google.android.gms.ads.NativeExpressAdView;

/**
 * Binds each annotated field of PlayListFragment to its view by resource id.
 */
public class PlayListFragment$$ViewBinder<T extends PlayListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids fails at bind time rather than
   * leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.rv_playlist_video, "field 'playListVideo'");
    target.playListVideo = (RecyclerView) finder.castView(view, R.id.rv_playlist_video, "field 'playListVideo'");
    view = (View) finder.findRequiredView(source, R.id.playlist_toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.playlist_toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = (CollapsingToolbarLayout) finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    view = (View) finder.findRequiredView(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'");
    target.thumb = (ImageView) finder.castView(view, R.id.iv_genres_thumb_toolbar, "field 'thumb'");
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = (NativeExpressAdView) finder.castView(view, R.id.adView, "field 'adView'");
  }

  /**
   * Clears every field that bind set, including adView.
   */
  @Override public void unbind(T target) {
    target.playListVideo = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.thumb = null;
    target.loadingView = null;
    target.adView = null;
  }
}
