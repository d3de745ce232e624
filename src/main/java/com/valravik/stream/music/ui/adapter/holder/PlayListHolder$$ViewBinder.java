/*
 * Binds a playlist row's thumbnail and name into PlayListHolder and clears them on unbind. Each id
 * is resolved under source and cast to the holder field's type.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class PlayListHolder$$ViewBinder<T extends PlayListHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_playlist_thumb, "field 'thumb'");
    target.thumb = finder.castView(view, R.id.iv_playlist_thumb, "field 'thumb'");
    // The name view with id tv_playlist_name is stored in the field called title.
    view = finder.findRequiredView(source, R.id.tv_playlist_name, "field 'title'");
    target.title = finder.castView(view, R.id.tv_playlist_name, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.thumb = null;
    target.title = null;
  }
}
