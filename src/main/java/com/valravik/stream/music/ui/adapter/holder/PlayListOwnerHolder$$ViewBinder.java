/*
 * Wires a playlist row that the user owns into PlayListOwnerHolder. bind resolves the thumbnail,
 * track-count text, title, description and check icon in that order from source. unbind nulls
 * every field.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class PlayListOwnerHolder$$ViewBinder<T extends PlayListOwnerHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a mismatched view type stops binding at that field, with an error labelled
    // by the given string. Fields after it are left unassigned.
    view = finder.findRequiredView(source, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.view_row_playlist_thumbnail, "field 'thumb'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_number_of_track, "field 'numberTrack'");
    target.numberTrack = finder.castView(view, R.id.view_row_playlist_number_of_track, "field 'numberTrack'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_title, "field 'title'");
    target.title = finder.castView(view, R.id.view_row_playlist_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.view_row_playlist_description, "field 'description'");
    target.description = finder.castView(view, R.id.view_row_playlist_description, "field 'description'");
    // The check view is cast to ImageView, so the layout must use an ImageView or a subclass for
    // this id.
    view = finder.findRequiredView(source, R.id.view_row_playlist_check, "field 'check'");
    target.check = finder.castView(view, R.id.view_row_playlist_check, "field 'check'");
  }

  /**
   * After this all five fields are null, and callers of the getters must not use them until the
   * holder is bound again.
   */
  @Override public void unbind(T target) {
    target.thumb = null;
    target.numberTrack = null;
    target.title = null;
    target.description = null;
    target.check = null;
  }
}
