/*
 * Gives the Explorer tab an empty argument bundle. AbsTabFragment.onCreate calls newRootFragment
 * only when there is no saved state, so each call builds a new ExplorerFragment for a freshly
 * created tab.
 */
package com.valravik.stream.music.ui.tab;

import android.os.Bundle;

import com.valravik.stream.music.ui.fragment.ExplorerFragment;
import com.valravik.support.v1.fragment.SupportFragment;

/**
 * The Explorer tab, with ExplorerFragment at the root of its stack.
 */
public class TabExplorer extends AbsTabFragment {

    public static TabExplorer newInstance() {
        Bundle args = new Bundle();
        TabExplorer fragment = new TabExplorer();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return ExplorerFragment.newInstance();
    }
}
