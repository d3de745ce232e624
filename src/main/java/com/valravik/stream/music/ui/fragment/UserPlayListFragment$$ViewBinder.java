/*
 * Wires each view field of UserPlayListFragment to its view in an inflated layout and later clears
 * those fields again. bind has to run once the layout holding all six ids exists. unbind drops the
 * view references after the fragment is done with its views.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import com.valravik.stream.music.R;

public class UserPlayListFragment$$ViewBinder<T extends UserPlayListFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up by id with findRequiredView, which fails with the quoted field
   * description when the id is missing. The view is then cast to the field's declared type, with
   * source being the root view to search, such as the fragment's getView().
   */
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_playlist_video, "field 'playListVideo'");
    target.playListVideo = finder.castView(view, R.id.rv_playlist_video, "field 'playListVideo'");
    view = finder.findRequiredView(source, R.id.playlist_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.playlist_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    target.collapsingToolbarLayout = finder.castView(view, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.iv_genres_thumb_toolbar, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_genres_thumb_toolbar, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
  }

  /**
   * Sets the same six fields back to null; the fragment reaches this through ButterKnife.unbind in
   * its onDestroy.
   */
  public void unbind(T target) {
    target.playListVideo = null;
    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.thumb = null;
    target.loadingView = null;
    target.adView = null;
  }
}
