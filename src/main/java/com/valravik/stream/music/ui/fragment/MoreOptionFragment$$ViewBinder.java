/*
 * Looks up the settings view and the toolbar in the source by resource id and casts them into a
 * MoreOptionFragment's fields; unbind sets both to null. findRequiredView throws, naming the
 * quoted field, if either view is missing from the layout.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class MoreOptionFragment$$ViewBinder<T extends MoreOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_more_option, "field 'settingView'");
    target.settingView = finder.castView(view, R.id.sv_more_option, "field 'settingView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.settingView = null;
    target.toolbar = null;
  }
}
