/*
 * Gives the More tab an empty argument bundle. AbsTabFragment.onCreate calls newRootFragment only
 * when there is no saved state, so each call builds a new MoreOptionFragment for a freshly created
 * tab.
 */
package com.valravik.stream.music.ui.tab;

import android.os.Bundle;

import com.valravik.stream.music.ui.fragment.MoreOptionFragment;
import com.valravik.support.v1.fragment.SupportFragment;

/**
 * The More tab, with MoreOptionFragment at the root of its stack.
 */
public class TabMoreOption extends AbsTabFragment {

    public static TabMoreOption newInstance() {
        Bundle args = new Bundle();
        TabMoreOption fragment = new TabMoreOption();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return MoreOptionFragment.newInstance();
    }
}
