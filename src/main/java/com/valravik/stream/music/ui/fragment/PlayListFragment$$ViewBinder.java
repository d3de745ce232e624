/*
 * Looks up each of the fragment's six bound views by id in the given source, casts it to the type
 * of its field and stores it on the target; unbind later sets the same six fields back to null.
 * The two methods must list the same fields, or a view stays referenced after unbind.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class PlayListFragment$$ViewBinder<T extends PlayListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair first finds the view, with the quoted text naming the field for the error report,
   * then casts it to the declared field type. A required view that is not found fails the bind
   * instead of leaving the field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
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
   * Clears exactly the fields that bind filled; a field added to bind must be cleared here too.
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
