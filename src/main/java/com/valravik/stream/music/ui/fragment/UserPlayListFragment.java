/*
 * Shows the videos of one YouTube playlist in a scrolling list under a collapsing toolbar with the
 * playlist thumbnail, and starts playback when a video is tapped. onCreate builds the views, the
 * adapter and a YouTube Data API client, then runs GetPlaylistAsyncTask for the first page. The
 * adapter's load-more callback runs the task again with the page token the previous run stored in
 * nextPage. Each run turns a page of playlist items into video ids and fetches those videos'
 * details in the background, then appends them on the UI thread to the list the adapter shares.
 * onDestroy clears contextFragment so results arriving afterwards are dropped.
 */
package com.valravik.stream.music.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsSwipeBackFragment;
import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.ui.adapter.VideoAdapter;
import com.valravik.stream.music.ui.view.LoadingView;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserPlayListFragment extends AbsSwipeBackFragment
{
    /**
     * Set by newInstance and read back from the arguments in onCreate; its id drives every fetch
     * and the playback call.
     */
    private PlayList playList;
    /**
     * Non-null from onCreate until onDestroy; the async task checks it before touching any view.
     */
    private UserPlayListFragment contextFragment;
    /**
     * The same list object handed to the adapter, so appending to it and notifying the adapter is
     * enough to show new rows.
     */
    private ArrayList<Object> list;

    /**
     * Page token from the last playlist response; null before the first response arrives and after
     * the last page, which stops further loading.
     */
    private String nextPage;

    private VideoAdapter adapter;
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

    /**
     * The playlist is kept in the arguments bundle too, so a fragment the system recreates reads
     * it back in onCreate.
     */
    public static UserPlayListFragment newInstance(PlayList playList)
    {
        UserPlayListFragment fragment = new UserPlayListFragment();
        fragment.setPlayList(playList);
        Bundle args = new Bundle();
        args.putSerializable("playList", playList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance, otherwise there are no arguments to
        // read and this line fails.
        playList = (PlayList) getArguments().getSerializable("playList");
        setContentView(R.layout.view_fragment_playlist);
        // Binding follows setContentView because it searches under getView(); every later use of
        // the bound fields depends on it.
        ButterKnife.bind(this, getView());
        toolbar.setTitle(playList.getTitle());
        contextFragment = this;
        initToolbarBack(toolbar);
        initToolbarMenu(toolbar);
        initNativeAds();

        // Roughly center the loading indicator horizontally
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) loadingView.getLayoutParams();
        params.setMargins(Developer.getWidthScreen(getContext()) / 2 - 48, 0, 0, 0);
        loadingView.setLayoutParams(params);

        Picasso.with(getContext()).load(playList.getThumbnail()).placeholder(R.drawable.error).error(R.drawable.error).into(thumb);
        adapter = new VideoAdapter(getContext());
        list = new ArrayList<>();
        adapter.setList(list);
        playListVideo.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener()
        {
            @Override
            public void onClick(ArrayList<Object> list, int position)
            {
                // Only video entries are passed on to playback
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++)
                {
                    // The class names must match exactly, so subclasses of VideoBean are left out
                    // along with every non-video entry.
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString()))
                    {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), playList.getPlaylistId(), listVideoBean, position);
                App.tracker().send(new HitBuilders.EventBuilder("Action", "playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        });

        // The request initializer does nothing, so requests get no extra setup. The key is set on
        // each request inside the task, and the root URL comes from Developer.
        HttpTransport HTTP_TRANSPORT = AndroidHttp.newCompatibleTransport();
        JsonFactory JSON_FACTORY = new AndroidJsonFactory();
        final YouTube youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, new HttpRequestInitializer()
        {
            public void initialize(HttpRequest request) throws IOException
            {
            }
        }).setApplicationName("SoundSync").setRootUrl(Developer.getApiRoot()).build();
        playListVideo.setAdapter(adapter);
        // The first load passes only the playlist id, so the task starts without a page token.
        new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId());
        adapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                Developer.debugMsg("Load", "More");
                Developer.debugMsg("LOAD", nextPage);
                // A null token means no response has given a next page yet, or the last page was
                // reached, so nothing more is loaded.
                if (nextPage != null)
                {
                    // Posting delays the task start, whose onPreExecute changes the adapter, until
                    // the current RecyclerView callback has returned. nextPage is read when the
                    // runnable runs, not when it is posted.
                    playListVideo.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            new GetPlaylistAsyncTask(youtube).execute(playList.getPlaylistId(), nextPage);
                        }
                    });
                }
            }
        });
        playListVideo.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // onPreExecute turns item animation off while a page loads; the first scroll turns
                // it back on, even if onPostExecute never did.
                if (adapter != null && !adapter.isEnableAnim())
                {
                    adapter.enableAnim(true);
                }
            }
        });
    }

    private void initNativeAds()
    {
        AdRequest request = new AdRequest.Builder().build();
        // The ad view is made visible only once an ad has loaded, so a pending or failed request
        // shows nothing.
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(request);
    }

    @Override
    public void onDestroy()
    {
        adView.destroy();
        // Unbinding only happens when a view exists; the fields are nulled here as well, so no
        // destroyed view stays referenced either way.
        if (getView() != null)
        {
            ButterKnife.unbind(this);
        }
        playListVideo = null;
        toolbar = null;
        collapsingToolbarLayout = null;
        thumb = null;
        loadingView = null;
        // Clearing this makes any GetPlaylistAsyncTask still running skip its UI updates.
        contextFragment = null;
        super.onDestroy();
    }

    public void setPlayList(PlayList playList)
    {
        this.playList = playList;
    }

    /**
     * Takes the playlist id and an optional page token as execute arguments, makes two YouTube
     * requests on a background thread and applies the result on the UI thread.
     */
    public class GetPlaylistAsyncTask extends AsyncTask<String, Void, List<Video>>
    {
        private static final String TAG = "GetPlaylistAsyncTask";
        private static final String YOUTUBE_PLAYLIST_PART = "snippet";
        /**
         * The field masks keep responses to what is used: item video ids and paging data for
         * playlists, and snippet plus content details for videos.
         */
        private static final String YOUTUBE_PLAYLIST_FIELDS = "nextPageToken,pageInfo,items(id,snippet(resourceId/videoId))";
        private static final String YOUTUBE_VIDEOS_PART = "snippet,contentDetails";
        private static final String YOUTUBE_VIDEOS_FIELDS = "items(id,snippet(title,description,thumbnails/high,publishedAt),contentDetails)";
        private YouTube mYouTubeDataApi;

        public GetPlaylistAsyncTask(YouTube api)
        {
            mYouTubeDataApi = api;
        }

        @Override
        protected void onPreExecute()
        {
            // Shows the loader and pauses item animation while the page loads.
            loadingView.smoothToShow();
            adapter.enableAnim(false);
            super.onPreExecute();
        }

        @Override
        protected List<Video> doInBackground(String... params)
        {

            String playlistId = params[0];
            String nextPageToken = null;
            // Load-more calls pass the token as a second argument; the first load leaves it null.
            if (params.length == 2)
            {
                nextPageToken = params[1];
            }
            PlaylistItemListResponse playlistItemListResponse = null;
            try
            {
                // Requests at most 10 items of the given page.
                playlistItemListResponse = mYouTubeDataApi.playlistItems().list(YOUTUBE_PLAYLIST_PART)
                        .setPlaylistId(playlistId)
                        .setPageToken(nextPageToken)
                        .setFields(YOUTUBE_PLAYLIST_FIELDS)
                        .setMaxResults(10L)
                        .setKey("YOUR_YOUTUBE_API_KEY")
                        .execute();

            }
            catch (IOException e)
            {
                e.printStackTrace();
                // On a null result onPostExecute hides the loading view and tells the user; the
                // list stays as it is.
                return null;
            }
            // execute returned nothing without throwing; this is logged and the task yields null.
            if (playlistItemListResponse == null)
            {
                Log.e(TAG, "Failed to get playlist");
            }
            else
            {
                Developer.debugMsg("Res", playlistItemListResponse.toString());
                Developer.debugMsg("Res", playlistItemListResponse.getNextPageToken());
                // Collects each item's video id in playlist order; for ids a, b and c the videos
                // request gets the single comma-joined value a,b,c.
                List<String> videoIds = new ArrayList<>();
                for (PlaylistItem playlistItem : playlistItemListResponse.getItems())
                {
                    videoIds.add(playlistItem.getSnippet().getResourceId().getVideoId());
                }

                VideoListResponse videoListResponse = null;
                try
                {
                    videoListResponse = mYouTubeDataApi.videos().list(YOUTUBE_VIDEOS_PART)
                            .setFields(YOUTUBE_VIDEOS_FIELDS)
                            .setKey("YOUR_YOUTUBE_API_KEY")
                            .setId(TextUtils.join(",", videoIds)).execute();
                }
                catch (IOException e)
                {
                    // A failed details request still records the next page token below, so the
                    // following load-more moves past this page while this page's videos stay
                    // missing.
                    e.printStackTrace();
                }
                nextPage = playlistItemListResponse.getNextPageToken();
                return videoListResponse != null ? videoListResponse.getItems() : null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(final List<Video> videos)
        {
            // A null result covers both a failed request and a missing response; only non-null
            // lists are appended.
            if (videos != null)
            {
                if (contextFragment != null)
                {
                    // Converted beans go after the earlier pages; for example, a second page of 10
                    // makes the list 20 long if all ten videos came back.
                    list.addAll(VideoBean.getListFromResource(videos));
                    adapter.notifyDataChanged();
                    adapter.enableAnim(true);
                    loadingView.smoothToHide();
                    playListVideo.setVisibility(View.VISIBLE);
                }
            }
            else if (contextFragment != null)
            {
                loadingView.smoothToHide();
                Toast.makeText(getContext(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
            }
        }
    }
}
