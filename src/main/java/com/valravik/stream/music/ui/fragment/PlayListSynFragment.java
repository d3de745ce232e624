/*
 * Shows the playlists of the account behind a bearer token in a single-column list, fetched ten at
 * a time over HTTP and appended to a list that the adapter displays. onCreate binds the views and
 * configures the adapter. When a token is set, it also fetches the first page. The adapter's
 * load-more listener fetches further pages while a page cursor remains. Both fetches write
 * nextPageToken and arrayListPlayList, show the loading view while the request runs, and report
 * errors with a toast. onDestroy releases the ad, the bindings and the database helper, and
 * notifies an optional refresh callback.
 */
package com.valravik.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsSwipeBackFragment;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.ui.adapter.PlaylistOwnerAdapter;
import com.valravik.stream.music.ui.view.LoadingView;
import com.valravik.stream.music.ui.view.VerticalLineDecorator;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayListSynFragment extends AbsSwipeBackFragment{

    @Bind(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @Bind(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.loading_view)
    protected LoadingView loadingView;

    @Bind(R.id.adView)
    protected NativeExpressAdView adView;

    /**
     * Backing list shared with the adapter; both fetches append to it in place, and the adapter
     * shows the new items after notifyDataSetChanged.
     */
    private ArrayList<PlayList> arrayListPlayList;

    private PlaylistOwnerAdapter playlistOwnerAdapter;

    /**
     * Bearer credential sent in the Authorization header of both fetches; it must be set before
     * onCreate for the first page to load.
     */
    private String token;
    /**
     * Page cursor: null before the first fetch and updated from responses; loadDataMore sets it to
     * null when a page has none, which stops further load-more requests.
     */
    private String nextPageToken;

    /**
     * Self-reference that onDestroy clears; the request callbacks check it to skip UI work after
     * the fragment is destroyed.
     */
    private PlayListSynFragment root;

    /**
     * The token is stored in a field through setToken, not in the arguments bundle, which stays
     * empty.
     */
    public static PlayListSynFragment newInstance(String token){
        PlayListSynFragment fragment = new PlayListSynFragment();
        fragment.setToken(token);
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Database helper for the local db.sqlite file, handed to the adapter and closed in onDestroy.
     */
    private DataHelper dataHelper;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_fragment_syn_playlist);
        // Binding must come after setContentView, because the fields are looked up inside the view
        // that getView returns.
        ButterKnife.bind(this, getView());
        root = this;

        toolbar.setTitle(getString(R.string.playlist_sync_title));
        initToolbarBack(toolbar);

        initNativeAds();

        dataHelper = new DataHelper(getContext(), "db.sqlite");

        arrayListPlayList = new ArrayList<PlayList>();
        playlistOwnerAdapter = new PlaylistOwnerAdapter(getContext());
        playlistOwnerAdapter.setList(arrayListPlayList);
        // Animation starts off so the first page appears without item animations; the scroll
        // listener below turns it on at the first scroll.
        playlistOwnerAdapter.enableAnim(false);
        playlistOwnerAdapter.setFirstOnly(false);
        playlistOwnerAdapter.setDuration(300);
        playlistOwnerAdapter.setInterpolator(new OvershootInterpolator(0.5f));
        playlistOwnerAdapter.setHelper(dataHelper);

        // A grid with a span count of 1 lays the items out as a single vertical column.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        playListVideo.setLayoutManager(layoutManager);
        playListVideo.addItemDecoration(new VerticalLineDecorator(2));
        playListVideo.setAdapter(playlistOwnerAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(playListVideo, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                loadingView.getLayoutParams();
        loadingView.setLayoutParams(params);
        loadingView.setVisibility(View.GONE);
        loadingView.smoothToHide();

        // Without a non-empty token no request is made and the list stays empty.
        if(token != null && !token.isEmpty()){
            loadData();
        }


        playlistOwnerAdapter.setLoadMoreListener(new PlaylistOwnerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null cursor means there is no further page, so the listener does nothing;
                // after loadData it is also null when the first response had no cursor.
                if(nextPageToken != null){
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("loadmore-playlist")
                            .setLabel("Loadmore")
                            .build());
                    // Runs loadDataMore on the view's thread about 10 ms later instead of inside
                    // the adapter's callback.
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadDataMore();
                        }
                    }, 10);
                }
            }
        });

        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll callback re-enables animation, so items added later animate in until
                // loadDataMore turns it off again.
                if(playlistOwnerAdapter != null){
                    if(!playlistOwnerAdapter.isEnableAnim()){
                        playlistOwnerAdapter.enableAnim(true);
                    }
                }
            }
        });
        Toast.makeText(getActivity(), getString(R.string.choice_playlist), Toast.LENGTH_SHORT).show();

        ((MainActivity)getActivity()).showAdsImmediatly();
    }

    /**
     * The ad view becomes visible only once an ad has loaded; if loading fails, it keeps the
     * visibility the layout gave it.
     */
    private void initNativeAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

    }


    /**
     * Requests one page of ten playlists using the current nextPageToken; on the first call the
     * cursor is null, which asks for the first page.
     */
    public void loadData(){

        OkHttpUtils.get().url(Developer.getPlaylistsOwner(10, nextPageToken))
                .addHeader("Authorization", "Bearer " + token).build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // onBefore and onAfter bracket the request, so the loading view shows only
                        // while the request is in flight.
                        if(root != null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.smoothToShow();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if(root != null) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.smoothToHide();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(root != null) {
                            Toast.makeText(getActivity(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(response != null && !response.isEmpty()){
                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(response);

                                // Unlike loadDataMore, a response without a cursor leaves
                                // nextPageToken as it was.
                                if(jsonObject.has("nextPageToken")){
                                    nextPageToken = jsonObject.getString("nextPageToken");
                                }
                                // getJSONArray throws when items is missing; the exception lands
                                // in the empty catch and nothing is added.
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if(jsonArray != null &&  jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject playlistObject = jsonArray.getJSONObject(i);

                                        PlayList playList = new PlayList();
                                        playList.setPlaylistId(playlistObject.getString("id"));
                                        playList.setDescription(playlistObject.getJSONObject("snippet").getString("description"));
                                        playList.setTitle(playlistObject.getJSONObject("snippet").getString("title"));
                                        // Each item needs an id and a snippet with description,
                                        // title and thumbnails.medium.url. A missing field throws,
                                        // so items added before it stay in the list and the rest
                                        // of the page is skipped.
                                        playList.setThumbnail(playlistObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));

                                        arrayListPlayList.add(playList);
                                    }
                                }

                            }catch (Exception e){

                            }
                            // Runs even when parsing failed, so any items appended before the
                            // failure are shown.
                            playlistOwnerAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Same request and parsing as loadData, except that a page without a token clears
     * nextPageToken and animation is switched off before notifying.
     */
    public void loadDataMore(){

        OkHttpUtils.get().url(Developer.getPlaylistsOwner(10, nextPageToken))
                .addHeader("Authorization", "Bearer " + token).build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if(root != null) {
                            loadingView.setVisibility(View.VISIBLE);
                            loadingView.smoothToShow();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if(root != null) {
                            loadingView.setVisibility(View.GONE);
                            loadingView.smoothToHide();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(root != null) {
                            Toast.makeText(getActivity(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        if(response != null && !response.isEmpty()){
                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(response);

                                if(jsonObject.has("nextPageToken")){
                                    nextPageToken = jsonObject.getString("nextPageToken");
                                } else { nextPageToken = null; }
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                if(jsonArray != null &&  jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject playlistObject = jsonArray.getJSONObject(i);

                                        PlayList playList = new PlayList();
                                        playList.setPlaylistId(playlistObject.getString("id"));
                                        playList.setDescription(playlistObject.getJSONObject("snippet").getString("description"));
                                        playList.setTitle(playlistObject.getJSONObject("snippet").getString("title"));
                                        playList.setThumbnail(playlistObject.getJSONObject("snippet").getJSONObject("thumbnails").getJSONObject("medium").getString("url"));

                                        arrayListPlayList.add(playList);
                                    }
                                }

                            }catch (Exception e){

                            }
                            // Animation is switched off before the refresh so the appended page
                            // appears without animations; the next scroll turns it back on.
                            playlistOwnerAdapter.enableAnim(false);
                            playlistOwnerAdapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    public void setToken(String token){
        this.token = token;
    }

    /**
     * Optional callback supplied by the owner; onDestroy invokes it once so the owner can refresh
     * its own data.
     */
    private RefreshData refreshData;
    public RefreshData getRefreshData() {
        return refreshData;
    }

    public void setRefreshData(RefreshData refreshData) {
        this.refreshData = refreshData;
    }

    public interface RefreshData{
        void refreshData();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before unbinding, while the field still refers to it.
        adView.destroy();
        if(getView() != null){
            ButterKnife.unbind(this);
        }

        playListVideo = null;

        // Runs after the list view field is cleared but before the database helper closes.
        if(refreshData != null){
            refreshData.refreshData();
        }
        toolbar = null;
        if(dataHelper != null){
            // Any exception from closing is ignored so the rest of the teardown still runs.
            try {
                dataHelper.close();
            }catch (Exception exx){

            }
        }
        // Clearing root makes onBefore, onAfter and onError callbacks that arrive later skip their
        // UI work.
        root = null;
        loadingView = null;
        super.onDestroy();
    }
}
