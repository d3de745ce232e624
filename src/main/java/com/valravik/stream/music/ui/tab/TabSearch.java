/*
 * Turns a submitted query into a YouTube search request and lists the videos it returns. onCreate
 * wires the views once and gives the adapter the same list object that search later writes into,
 * so every change to that list is followed by notifyDataChanged. A tapped row sends the whole
 * current result list and the tapped index to PlayBackService. search clears the list at once,
 * then fills it when the asynchronous reply arrives.
 */
package com.valravik.stream.music.ui.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsSwipeBackFragment;
import com.valravik.stream.music.data.SearchVideo;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.ui.adapter.VideoAdapter;
import com.valravik.stream.music.util.Developer;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * Search screen: the toolbar's search item opens the search box, and a submitted query lists the
 * matching videos.
 */
public class TabSearch extends AbsSwipeBackFragment {

    /**
     * The adapter and the list are shared by the click listener and by search. The list is handed
     * to the adapter in onCreate and is then changed in place.
     */
    private VideoAdapter adapter;
    private ArrayList<Object> list;
    /**
     * Each search calls create() on this builder, so each reply gets its own Gson parser.
     */
    private GsonBuilder builder;

    public static TabSearch newInstance() {
        Bundle args = new Bundle();
        TabSearch fragment = new TabSearch();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        MaterialSearchView searchView = (MaterialSearchView) findViewById(R.id.search_view);
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_search_list);

        toolbar.setTitle(getString(R.string.search_title));
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar, searchView);

        builder = new GsonBuilder();
        list = new ArrayList<>();
        adapter = new VideoAdapter(getContext());
        adapter.setList(list);
        listView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                // Items are cast to VideoBean one by one, so the list must hold only VideoBean
                // entries or this throws ClassCastException.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (Object item : list) {
                    listVideoBean.add((VideoBean) item);
                }
                PlayBackService.playVideoFromPlayList(getContext(), "list-search", listVideoBean, position);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Because of the trim, a query of only spaces reaches search as empty and just
                // clears the list.
                search(query.trim());
                return true;
            }
        });
    }

    /**
     * Replaces the list with the first page of videos whose titles match; an empty query clears it.
     */
    private void search(String query) {
        // Clearing before the request means the old results vanish even when the request fails or
        // returns nothing.
        list.clear();
        adapter.notifyDataChanged();
        if (query.isEmpty()) {
            return;
        }
        // Asks for the first page of at most 25 results, since the page token is null. The reply
        // is parsed into a SearchVideo.
        OkHttpUtils.get()
                .url(Developer.getSearchVideos(query, null, 25))
                .build()
                .execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                    @Override
                    public void onResponse(SearchVideo response, int id) {
                        // A null reply leaves the list empty, as it was cleared above.
                        if (response == null) {
                            return;
                        }
                        list.addAll(VideoBean.getListFromResource(response));
                        adapter.notifyDataChanged();
                    }
                });
    }
}
