/*
 * Shows the videos of one playlist in a swipe-back screen with a collapsing header image, fetching
 * them page by page as JSON into one shared list that the video adapter renders. onCreate reads
 * the id, title and genre from the arguments, binds the views, sets the header, then starts the
 * first page request through loadData. Later pages come from loadMore, which the adapter's
 * load-more callback triggers while a next-page token is held. Both requests share the list,
 * adapter and nextPageToken fields. Tapping a video passes the playlist's videos and the tapped
 * position to the playback service.
 */
package com.valravik.stream.music.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsSwipeBackFragment;
import com.valravik.stream.music.data.PlayListVideo;
import com.valravik.stream.music.data.genre.Genres;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.ui.adapter.VideoAdapter;
import com.valravik.stream.music.ui.view.LoadingView;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class PlayListFragment extends AbsSwipeBackFragment {

    @Bind(R.id.rv_playlist_video)
    protected RecyclerView playListVideo;
    @Bind(R.id.playlist_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.collapsing_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @Bind(R.id.iv_genres_thumb_toolbar)
    protected ImageView thumb;
    @Bind(R.id.loading_view)
    protected LoadingView loadingView;
    @Bind(R.id.adView)
    protected NativeExpressAdView adView;
    private String playListId;
    private String playListTitle;
    private Genres.GenresBean bean;
    private VideoAdapter adapter;
    /**
     * The list the adapter renders, shared by both page loaders; during loadMore its last entry is
     * a placeholder VideoBean that the response or error handler removes again.
     */
    private ArrayList<Object> list;
    /**
     * Token of the page after the ones loaded; when it is null, no further page is requested.
     */
    private String nextPageToken;
    /**
     * Kept so that each loadMore request can make its own Gson with the same settings.
     */
    private GsonBuilder builder;
    private Gson mGson;

    /**
     * The id, title and genre are kept in the arguments bundle too, so a fragment the system
     * recreates reads them back in onCreate.
     */
    public static PlayListFragment newInstance(String playListId) {
        PlayListFragment playListFragment = new PlayListFragment();
        playListFragment.setPlayListId(playListId);
        Bundle args = new Bundle();
        args.putString("playListId", playListId);
        playListFragment.setArguments(args);
        return playListFragment;
    }

    public static PlayListFragment newInstance(String playListId, String playListTitle) {
        PlayListFragment playListFragment = new PlayListFragment();
        playListFragment.setPlayListId(playListId);
        playListFragment.setPlayListTitle(playListTitle);
        Bundle args = new Bundle();
        args.putString("playListId", playListId);
        args.putString("playListTitle", playListTitle);
        playListFragment.setArguments(args);
        return playListFragment;
    }

    /**
     * Stores the genre whole as a Serializable; no title is stored, so onCreate shows the genre's
     * title in the toolbar.
     */
    public static PlayListFragment newInstance(Genres.GenresBean bean) {
        PlayListFragment playListFragment = new PlayListFragment();
        playListFragment.setPlayListId(bean.getPlayListId());
        playListFragment.setBean(bean);
        Bundle args = new Bundle();
        args.putString("playListId", bean.getPlayListId());
        args.putSerializable("bean", bean);
        playListFragment.setArguments(args);
        return playListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment must be made through one of
        // the newInstance methods; keys that were not stored read as null.
        playListId = getArguments().getString("playListId");
        playListTitle = getArguments().getString("playListTitle");
        bean = (Genres.GenresBean) getArguments().getSerializable("bean");
        setContentView(R.layout.view_fragment_playlist);
        // Binding reads from getView, so it must follow setContentView and come before any use of
        // a bound field.
        ButterKnife.bind(this, getView());

        // Title order is the explicit title, then the genre's title, then a fixed text;
        // newInstance(bean) stores no title, so the genre title is shown.
        toolbar.setTitle(playListTitle == null ? (bean != null ? bean.getGenreTitle() : "Play List Videos") : playListTitle);

        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);

        //init Native Ads
        initNativeAds();

        ViewGroup.MarginLayoutParams paramsLoading = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        // Left margin is half the screen width less 48; for a width of 1080 the margin is 492.
        paramsLoading.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(paramsLoading);

        // The genre thumbnail is looked up as a raw resource by name, the error image when none
        // has that name. Without a genre, the header takes the first video's thumbnail once the
        // first page arrives.
        if (bean != null) {
            int thumbId = getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName());
            Picasso.with(getContext())
                    .load(thumbId != 0 ? thumbId : R.drawable.error)
                    .placeholder(R.drawable.error)
                    .error(R.drawable.error)
                    .into(thumb);
        }

        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        // Pretty printing and null serialization are set on the builder, and the Gson made here
        // parses the first page.
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        mGson = builder.create();

        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {

                ArrayList<VideoBean> listVideoBean = new ArrayList<>();

                // Keeps only entries whose runtime class is exactly VideoBean, compared through
                // the class names as strings, so subclasses are left out as well.
                for (int i = 0; i < list.size(); i++) {

                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), playListId, listVideoBean, position);
                // Logs a play event to the analytics tracker; getActivity is cast to MainActivity,
                // so the fragment must be hosted by that activity.
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build()
                );
                ((MainActivity) getActivity()).showAds();
            }
        });

        // The first page is requested before the adapter is attached; the response arrives later
        // and fills the same list the adapter already holds.
        loadData();
        playListVideo.setAdapter(adapter);
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a token there is no further page, so nothing is requested. Posting to
                // the RecyclerView defers loadMore, which inserts a row, until after the current
                // layout or scroll pass.
                if (nextPageToken != null) {
                    playListVideo.post(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    });
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll turns the adapter's animation back on; loadMore turns it off before
                // refreshing, so appended rows appear without animation until the user scrolls.
                if (adapter != null && !adapter.isEnableAnim())
                    adapter.enableAnim(true);
            }
        });
    }

    private void initNativeAds() {

        AdRequest adRequest = new AdRequest.Builder().addTestDevice("35B16FEFF402DBF8F70D7D106FE4F628").build();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

    }


    public void setBean(Genres.GenresBean bean) {
        this.bean = bean;
    }

    public void setPlayListId(String playListId) {
        this.playListId = playListId;
    }

    public void setPlayListTitle(String playListTitle) {
        this.playListTitle = playListTitle;
    }

    private void loadData() {
        // Requests the first page, asking for 25 items per page.
        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25))
                .build()
                .execute(new LoadJson<PlayListVideo>(mGson, PlayListVideo.class) {

                    @Override
                    public void onBefore(Request request, int id) {
                        // The null checks on loadingView, thumb and playListVideo cover a response
                        // that arrives after onDestroy has cleared those fields.
                        if (loadingView != null)
                            loadingView.smoothToShow();
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (response != null) {
                            // The token is filled only when still null, so this first response
                            // cannot overwrite a token that loadMore has already replaced.
                            if (nextPageToken == null)
                                nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if (listVideo != null && list != null)
                                list.addAll(listVideo);
                            adapter.notifyDataSetChanged();
                            if (bean == null && thumb != null) {
                                if (listVideo != null && listVideo.size() > 0)
                                    Picasso.with(getContext())
                                            .load(listVideo.get(0).getVideoThumb())
                                            .placeholder(R.drawable.error)
                                            .error(R.drawable.error)
                                            .into(thumb);
                            }
                        }
                        // The list is shown whether or not the response held data.
                        if (playListVideo != null)
                            playListVideo.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAfter(int id) {
                        if (loadingView != null)
                            loadingView.smoothToHide();
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed first page is not requested again: the user is told, and
                        // onAfter hides the spinner.
                        if (loadingView != null)
                            Toast.makeText(getContext(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                        super.onError(call, e, id);
                    }
                });
    }

    /**
     * Appends a placeholder VideoBean so the adapter shows a loading row, then requests the page
     * after nextPageToken. Both handlers remove the last entry, so nothing else may be appended to
     * list while this request runs.
     */
    private void loadMore() {
        list.add(new VideoBean("load"));
        adapter.notifyItemInserted(list.size() - 1);

        OkHttpUtils.get()
                .url(Developer.getVideos(playListId, "VN", 25, nextPageToken))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Drops the placeholder; the token stays unchanged, so the next load-more
                        // callback asks for the same page again.
                        list.remove(list.size() - 1);
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (list != null)
                            list.remove(list.size() - 1);
                        // The token is replaced even with null, which ends paging, since
                        // onLoadMore only posts while a token is held.
                        nextPageToken = response.getNextPageToken();
                        ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                        // An empty page also ends paging: the adapter is told that no more data
                        // exists and a toast tells the user.
                        if (listVideo.size() > 0) {
                            list.addAll(listVideo);
                        } else {
                            adapter.setMoreDataAvailable(false);
                            Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                        }
                        // Animation is off for this refresh; the scroll listener turns it back on.
                        adapter.enableAnim(false);
                        adapter.notifyDataChanged();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed while its field is still set; unbinding happens only when a
        // view exists.
        adView.destroy();
        if (getView() != null)
            ButterKnife.unbind(this);
        // The cleared fields make the null checks in loadData's callbacks skip view work for a
        // response that arrives after destruction.
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        playListId = null;
        playListTitle = null;
        bean = null;
        builder = null;
        mGson = null;
        super.onDestroy();
    }

}
