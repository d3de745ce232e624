package com.valravik.stream.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.support.v1.fragment.SupportFragment;

/**
 * A bottom-bar tab: its own stack, with its root screen at the bottom.
 */
public abstract class AbsTabFragment extends SupportFragment {

    protected abstract SupportFragment newRootFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the child manager brings its stack back by itself.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.tab_container, newRootFragment());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_tab, container, false);
    }
}
