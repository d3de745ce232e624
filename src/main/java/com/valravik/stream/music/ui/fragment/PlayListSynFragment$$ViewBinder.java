/*
 * Connects the fragment's four annotated fields to views in its layout: bind looks up each id as a
 * required view and casts it to the field's type, and unbind clears the same four fields so the
 * views are no longer held.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class PlayListSynFragment$$ViewBinder<T extends com.valravik.stream.music.ui.fragment.PlayListSynFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids makes binding fail instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_playlist_video, "field 'playListVideo'");
    target.playListVideo = finder.castView(view, R.id.rv_playlist_video, "field 'playListVideo'");
    view = finder.findRequiredView(source, R.id.playlist_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.playlist_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
  }

  @Override public void unbind(T target) {
    target.playListVideo = null;
    target.toolbar = null;
    target.loadingView = null;
    target.adView = null;
  }
}
