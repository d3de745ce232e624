package com.valravik.stream.music.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.valravik.lib.widget.SettingView;
import com.valravik.stream.music.R;

/**
 * Binds the setting view and the toolbar by id. findRequiredView fails if either id is missing,
 * and unbind clears both fields.
 */
public class MoreOptionFragment$$ViewBinder<T extends MoreOptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sv_more_option, "field 'settingView'");
    target.settingView = (SettingView) finder.castView(view, R.id.sv_more_option, "field 'settingView'");
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.settingView = null;
    target.toolbar = null;
  }
}
