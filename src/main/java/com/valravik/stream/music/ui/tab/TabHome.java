/*
 * Gives the Trending tab an empty argument bundle. AbsTabFragment.onCreate calls newRootFragment
 * only without saved state, so each call builds a new TrendingFragment for a freshly created tab.
 */
package com.valravik.stream.music.ui.tab;

import android.os.Bundle;

import com.valravik.stream.music.ui.fragment.TrendingFragment;
import com.valravik.support.v1.fragment.SupportFragment;

/**
 * The Trending tab, with TrendingFragment at the root of its stack.
 */
public class TabHome extends AbsTabFragment {

    public static TabHome newInstance() {
        Bundle args = new Bundle();
        TabHome fragment = new TabHome();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return TrendingFragment.newInstance();
    }
}
