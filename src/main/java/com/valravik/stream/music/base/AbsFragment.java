/*
 * Base fragment whose view is inflated ahead of time by setContentView and then handed back by
 * both onCreateView and getView, so subclasses must call setContentView before the view is
 * requested. It also supplies the shared "SETTING_PRES" preferences and two ways to wire the
 * toolbar's search item.
 */
package com.valravik.stream.music.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.stream.music.ui.tab.TabSearch;
import com.valravik.support.v1.fragment.SupportFragment;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class AbsFragment extends SupportFragment {

    protected MenuItem menuItem;
    private final static String TAG = "AbsFragment";
    /**
     * Null until setContentView runs; onCreateView, getView and findViewById all use it.
     */
    private View rootView;

    private SharedPreferences setting;
    private int viewId;
    private LayoutInflater inflater;

    public AbsFragment() {

    }

    public AbsFragment (SharedPreferences setting) {
        this.setting = setting;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView;
    }

    public void setContentView(int viewId) {
        this.viewId = viewId;
        // Needs _mActivity to be set, so the fragment must already be attached.
        inflater = LayoutInflater.from(_mActivity);
        // Inflated with no parent, so the root element's layout_ attributes are not applied here.
        rootView = inflater.inflate(viewId, null, false);
    }

    public View findViewById (int id) {
        return rootView.findViewById(id);
    }

    public void setSetting(SharedPreferences setting) {
        this.setting = setting;
    }

    public SharedPreferences getSetting() {
        // Falls back to the same file App writes; getContext needs the fragment to be attached.
        return setting == null ? getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE) : setting;
    }

    @Override
    @Nullable
    public View getView() {
        return rootView;
    }

    protected void initToolbarMenu(Toolbar toolbar, MaterialSearchView searchView) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        // Binds the search item to the MaterialSearchView, which then handles opening search in
        // place.
        menuItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(menuItem);
    }

    protected void initToolbarMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        // Unlike the other overload, pushes a new TabSearch fragment, and returns true for every
        // item so all clicks count as handled.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        start(TabSearch.newInstance());
                        break;
                }
                return true;
            }
        });
    }
}
