package com.valravik.stream.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.fragment.MoreOptionFragment;
import com.valravik.support.v1.fragment.SupportFragment;

/**
 * The More tab: its own stack, with MoreOptionFragment at the root.
 */
public class TabMoreOption extends SupportFragment {

    public static TabMoreOption newInstance() {
        Bundle args = new Bundle();
        TabMoreOption fragment = new TabMoreOption();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the child manager brings its stack back by itself.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.tab_container, MoreOptionFragment.newInstance());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_tab, container, false);
    }
}
