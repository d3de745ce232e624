/*
 * Shows music genres read from a bundled JSON asset in a two-column grid, and opens a playlist
 * screen for the genre that is tapped. onCreate binds the views and sets up the toolbar. It then
 * gives the adapter an empty list that the fragment keeps, parses genres.json with Gson into that
 * same list, and notifies the adapter. A tap asks the main activity to show ads and pushes a
 * PlayListFragment built from the chosen genre.
 */
package com.valravik.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsSwipeBackFragment;
import com.valravik.stream.music.data.genre.Genres;
import com.valravik.stream.music.ui.adapter.GenresAdapterSquare;
import com.valravik.stream.music.util.Developer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class GenreFragment extends AbsSwipeBackFragment {
	
	@Bind(R.id.rv_channel_playlist) protected RecyclerView listView;
	@Bind(R.id.toolbar) protected Toolbar toolbar;
	
	private ArrayList<Genres.GenresBean>  list;
	private GenresAdapterSquare		 adapter;
	private Gson gson;
	private GsonBuilder builder;
	
	
	public static GenreFragment newInstance(){

		Bundle args = new Bundle();

		GenreFragment fragment = new GenreFragment();
		fragment.setArguments ( args );
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_fragment_genre);
		ButterKnife.bind(this, getView());
		
		toolbar.setTitle(getString(R.string.genres_list_title));
		initToolbarMenu(toolbar);
		initToolbarBack(toolbar);
		
		list = new ArrayList<Genres.GenresBean>();
		adapter = new GenresAdapterSquare(getContext());
		
		adapter.setList(list);
		
		listView.setAdapter(adapter);
		
		builder = new GsonBuilder();
		// Pretty printing and serializeNulls only change how Gson writes JSON; here Gson only
		// reads, so they have no effect on the parsed genres.
		builder.setPrettyPrinting().serializeNulls();
		listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
		gson = builder.create();
		// The asset text is parsed into Genres and its genre list is appended. Malformed JSON
		// makes fromJson throw JsonSyntaxException, and a missing genres array gives a null list,
		// which makes addAll throw NullPointerException.
		list.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres.json"), Genres.class).getGenres());
		adapter.notifyDataSetChanged();
		adapter.setOnclickItemListener(new GenresAdapterSquare.OnClickItemListener() {
			@Override
			public void onClick(ArrayList<Genres.GenresBean> list, int position) {
				((MainActivity) getActivity()).showAds();

				// The list passed in comes from the adapter, and position indexes it directly; for
				// example, tapping the third cell opens the genre at index 2.
				start(PlayListFragment.newInstance(list.get(position)));
			}
		});
		OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
	}
}
