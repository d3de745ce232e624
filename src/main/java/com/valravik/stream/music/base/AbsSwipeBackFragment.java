package com.valravik.stream.music.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A screen started over another one; the toolbar's back arrow closes it.
 */
public class AbsSwipeBackFragment extends AbsFragment {

    protected void initToolbarBack(Toolbar toolbar) {
        toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.onBackPressed();
            }
        });
    }
}
