/*
 * Builds a settings screen whose SettingView lists a single entry, a popup player size item drawn
 * with a horizontal basic item view. onCreate binds the views, sets up the toolbar menu, creates
 * the item list, and fills it through initMenu. Only after that does it hand the list to the
 * SettingView.
 */
package com.valravik.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.SettingView;
import com.valravik.lib.widget.entity.SettingData;
import com.valravik.lib.widget.entity.SettingViewItemData;
import com.valravik.lib.widget.item.BasicItemViewH;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsFragment;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionFragment extends AbsFragment {
	
	@Bind(R.id.sv_more_option) protected SettingView settingView;
	@Bind(R.id.toolbar) protected Toolbar toolbar;
	
	private SettingData mItemData;
	private List<SettingViewItemData> mSettingList;
	private SettingViewItemData mSettingViewItemData;
	
	public static MoreOptionFragment newInstance(){
		MoreOptionFragment fragment = new MoreOptionFragment();		
		Bundle arg = new Bundle();		
		fragment.setArguments(arg);		
		return fragment;		
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fragment_more_option);
		ButterKnife.bind(this, getView());
		initToolbarMenu(toolbar);
		mSettingList = new ArrayList<SettingViewItemData>();
		// initMenu adds to mSettingList, so the list must be created first; calling it earlier
		// would throw NullPointerException.
		initMenu();
		settingView.setAdapter(mSettingList);
		
	}
	
	/**
	 * Each entry pairs a SettingData that holds the title and subtitle with the item view that
	 * draws it.
	 */
	private void initMenu(){
		mItemData = new SettingData();
		mItemData.setTitle(getString(R.string.setting_poup_player_size));
		// The subtitle is set to an empty string rather than left unset.
		mItemData.setSubTitle("");
		
		//item 01 - POPUP PLAYER SIZE
		mSettingViewItemData = new SettingViewItemData();
		mSettingViewItemData.setData(mItemData);
		mSettingViewItemData.setItemView(new BasicItemViewH(getContext()));		
		mSettingList.add(mSettingViewItemData);
		
	}

	/**
	 * Only delegates to the parent; this fragment holds nothing that needs closing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
