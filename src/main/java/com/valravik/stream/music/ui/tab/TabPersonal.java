package com.valravik.stream.music.ui.tab;

import android.os.Bundle;

import com.valravik.stream.music.ui.fragment.PersonalFragment;
import com.valravik.support.v1.fragment.SupportFragment;

/**
 * The My music tab, with PersonalFragment at the root of its stack.
 */
public class TabPersonal extends AbsTabFragment {

    public static TabPersonal newInstance() {
        Bundle args = new Bundle();
        TabPersonal fragment = new TabPersonal();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected SupportFragment newRootFragment() {
        return PersonalFragment.newInstance();
    }
}
