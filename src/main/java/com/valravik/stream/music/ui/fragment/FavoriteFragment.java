/*
 * Shows the favorite videos stored in the local SQLite database as an animated vertical list, and
 * starts playback when a row is tapped. onCreate sets the layout, binds the views, opens the
 * database helper and fills the adapter once. onResume reloads the list from the database so
 * changes made on other screens appear, and onDestroy closes the helper. The click handler keeps
 * only the VideoBean entries of the adapter's list and passes them, with the tapped position, to
 * the playback service, then sends an analytics event and asks the main activity to show ads.
 */
package com.valravik.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.animation.OvershootInterpolator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsSwipeBackFragment;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.ui.adapter.SyncListAdapter;
import com.valravik.stream.music.ui.adapter.VideoAdapter;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;

public class FavoriteFragment extends AbsSwipeBackFragment {
	
	@Bind(R.id.toolbar) protected Toolbar toolbar;
	
	@Bind(R.id.rv_favorite_list) protected RecyclerView	favoriteList;
	
	private DataHelper dbHelper;
	private SyncListAdapter adapter;
	private VideoAdapter favoriteAdapter;

	public static FavoriteFragment newInstance() {

		Bundle args = new Bundle();

		FavoriteFragment fragment = new FavoriteFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fragment_favorite);
		// Binding runs after setContentView, and every later step in onCreate reads the bound
		// toolbar and favoriteList fields.
		ButterKnife.bind(this, getView());

		toolbar.setTitle(getString(R.string.tab_favorite_video));
		initToolbarBack(toolbar);
		initToolbarMenu(toolbar);
		dbHelper = new DataHelper(getContext ( ), "db.sqlite");
		adapter = new SyncListAdapter(getContext());
		favoriteAdapter = new VideoAdapter(getContext());
		// The raw cast only succeeds if getFavoriteVideo returns an ArrayList; any other List type
		// makes it throw ClassCastException.
		favoriteAdapter.setList((ArrayList) dbHelper.getFavoriteVideo());
		favoriteAdapter.setType(VideoAdapter.TYPE_FAVORITE_VIDEO);
		favoriteAdapter.setFirstOnly(false);
		// Each row animates for 500 ms; the overshoot interpolator with tension 0.5 goes slightly
		// past the end value and then settles back.
		favoriteAdapter.setDuration(500);
		favoriteAdapter.setInterpolator(new OvershootInterpolator(.5f));
		favoriteList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
		favoriteList.setAdapter(favoriteAdapter);
		OverScrollDecoratorHelper.setUpOverScroll(favoriteList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);



		favoriteAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
			@Override
			public void onClick(ArrayList<Object> list, int position) {
				ArrayList<VideoBean> listVideoBean = new ArrayList<VideoBean>();
				for (int i = 0; i < list.size(); i++) {
					// Classes are compared by their string names, so only exact VideoBean
					// instances pass; a subclass of VideoBean has a different name and is dropped.
					if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
						listVideoBean.add((VideoBean) list.get(i));
					}
				}

				// The filtered list and the tapped index go to the service under the
				// "favorite_list" label.
				PlayBackService.playVideoFromPlayList(getContext(), "favorite_list", listVideoBean, position);
				App.tracker().send(new HitBuilders.EventBuilder()
						.setCategory("Action")
						.setAction("playvideo")
						.setLabel("PlayVideo")
						.build());
				((MainActivity) getActivity()).showAds();
			}
		});
	}

	@Override
	public void onResume() {
		// update runs before super.onResume and relies on favoriteAdapter and dbHelper, which
		// onCreate has already created.
		update();
		super.onResume();
	}

	public void update(){
		// Each call queries the database again, replaces the adapter's list and redraws every row.
		favoriteAdapter.setList((ArrayList) dbHelper.getFavoriteVideo());
		favoriteAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// The helper is closed before the parent teardown, so no query may run after this point.
		dbHelper.close();
		super.onDestroy();
	}
}
