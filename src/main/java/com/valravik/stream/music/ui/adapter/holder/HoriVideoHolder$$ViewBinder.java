/*
 * Fills the four views of a horizontal video row in HoriVideoHolder: the thumbnail, the
 * more-options icon, the title and the channel name. bind looks up each id under source and casts
 * the result. unbind nulls all four fields, so the holder stops keeping the views.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.view.RoundedImageView;

public class HoriVideoHolder$$ViewBinder<T extends HoriVideoHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The thumbnail view must be a RoundedImageView, because castView targets the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.iv_video_horizon_thumb, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_video_horizon_thumb, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.iv_more_option, "field 'moreOption'");
    target.moreOption = finder.castView(view, R.id.iv_more_option, "field 'moreOption'");
    view = finder.findRequiredView(source, R.id.tv_video_horizon_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_video_horizon_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_video_horizon_channel, "field 'channelTitle'");
    target.channelTitle = finder.castView(view, R.id.tv_video_horizon_channel, "field 'channelTitle'");
  }

  /**
   * Once unbound, each of the four getters returns null.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.moreOption = null;
    target.title = null;
    target.channelTitle = null;
  }
}
