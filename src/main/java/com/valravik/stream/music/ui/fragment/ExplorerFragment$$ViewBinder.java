/*
 * Connects an ExplorerFragment to the views of its inflated layout and later lets go of them. bind
 * looks up each view by resource id in the given source and casts it into the matching fragment
 * field. unbind sets those same twenty fields back to null. bind must run before the fragment
 * touches any of these fields.
 */
package com.valravik.stream.music.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.valravik.stream.music.R;

public class ExplorerFragment$$ViewBinder<T extends com.valravik.stream.music.ui.fragment.ExplorerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves each id against source, which for a fragment is its root view. Because T
   * is bounded by ExplorerFragment, the lines below assign the fragment's protected fields
   * directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every pair follows this pattern. findRequiredView fails with the quoted field description
    // when the id is absent, and castView converts the View to the field's declared type. A layout
    // that lacks an id or uses another widget class therefore stops binding at that field, and the
    // fields bound before it stay set.
    view = finder.findRequiredView(source, R.id.explore_content_layout, "field 'exploreContent'");
    target.exploreContent = finder.castView(view, R.id.explore_content_layout, "field 'exploreContent'");
    view = finder.findRequiredView(source, R.id.rv_genres_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_genres_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_recent_list, "field 'textView'");
    target.textView = finder.castView(view, R.id.tv_recent_list, "field 'textView'");
    view = finder.findRequiredView(source, R.id.tv_more_genres, "field 'moreGenre'");
    target.moreGenre = finder.castView(view, R.id.tv_more_genres, "field 'moreGenre'");
    view = finder.findRequiredView(source, R.id.tv_more_active, "field 'moreActive'");
    target.moreActive = finder.castView(view, R.id.tv_more_active, "field 'moreActive'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.content_view_layout, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view_layout, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.vn_card, "field 'vnCard'");
    target.vnCard = finder.castView(view, R.id.vn_card, "field 'vnCard'");
    view = finder.findRequiredView(source, R.id.korean_card, "field 'koreanCard'");
    target.koreanCard = finder.castView(view, R.id.korean_card, "field 'koreanCard'");
    view = finder.findRequiredView(source, R.id.us_card, "field 'usCard'");
    target.usCard = finder.castView(view, R.id.us_card, "field 'usCard'");
    view = finder.findRequiredView(source, R.id.uk_card, "field 'ukCard'");
    target.ukCard = finder.castView(view, R.id.uk_card, "field 'ukCard'");
    // The numbered card ids do not follow field order: card_four goes to happy, card_five to
    // accountsticMusic and card_six to tropicalMusic. When changing a card in the layout, match
    // its id here, not its position.
    view = finder.findRequiredView(source, R.id.card_one, "field 'workMusic'");
    target.workMusic = finder.castView(view, R.id.card_one, "field 'workMusic'");
    view = finder.findRequiredView(source, R.id.card_two, "field 'coffeeMusic'");
    target.coffeeMusic = finder.castView(view, R.id.card_two, "field 'coffeeMusic'");
    view = finder.findRequiredView(source, R.id.card_three, "field 'inspringMusic'");
    target.inspringMusic = finder.castView(view, R.id.card_three, "field 'inspringMusic'");
    view = finder.findRequiredView(source, R.id.card_six, "field 'tropicalMusic'");
    target.tropicalMusic = finder.castView(view, R.id.card_six, "field 'tropicalMusic'");
    view = finder.findRequiredView(source, R.id.card_four, "field 'happy'");
    target.happy = finder.castView(view, R.id.card_four, "field 'happy'");
    view = finder.findRequiredView(source, R.id.card_five, "field 'accountsticMusic'");
    target.accountsticMusic = finder.castView(view, R.id.card_five, "field 'accountsticMusic'");
    // The two ad views are bound like any other view; the fragment makes their ad requests and
    // sets their visibility after binding.
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.adViewBottom, "field 'adViewBottom'");
    target.adViewBottom = finder.castView(view, R.id.adViewBottom, "field 'adViewBottom'");
  }

  /**
   * Nulls the same fields bind set, in the same order, so the fragment keeps no references to the
   * released layout's views. The views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.exploreContent = null;
    target.recyclerView = null;
    target.toolbar = null;
    target.textView = null;
    target.moreGenre = null;
    target.moreActive = null;
    target.loadingView = null;
    target.contentView = null;
    target.vnCard = null;
    target.koreanCard = null;
    target.usCard = null;
    target.ukCard = null;
    target.workMusic = null;
    target.coffeeMusic = null;
    target.inspringMusic = null;
    target.tropicalMusic = null;
    target.happy = null;
    target.accountsticMusic = null;
    target.adView = null;
    target.adViewBottom = null;
  }
}
