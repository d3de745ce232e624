/*
 * Shows a three-tab discovery screen: tab 0 is a daily chart of videos, read from a per-language
 * JSON file that is cached on external storage or downloaded from Firebase Storage, with Native
 * Express ads spliced in. Tab 1 is a three-column grid of channels or genres parsed from bundled
 * asset JSON, and tab 2 is a paged trending playlist fetched over HTTP. onViewCreated builds every
 * adapter over the fragment's own lists, wires the listeners and starts the chart load. The
 * segment menu then swaps the RecyclerView's adapter and span count and skips a loader whose
 * loaded flag is already set. Network and storage callbacks check fragmentContext, which onDestroy
 * clears, before touching views or lists.
 */
package com.valravik.stream.music.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.lib.widget.SegmentMenu;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsMainFragment;
import com.valravik.stream.music.data.Channel;
import com.valravik.stream.music.data.PlayListVideo;
import com.valravik.stream.music.data.genre.TempGenres;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.ui.adapter.ChannelAdapter;
import com.valravik.stream.music.ui.adapter.TempGenresAdapter;
import com.valravik.stream.music.ui.adapter.VideoAdapter;
import com.valravik.stream.music.ui.adapter.VideoChartAdapter;
import com.valravik.stream.music.ui.tab.TabSearch;
import com.valravik.stream.music.ui.view.LoadingView;
import com.valravik.stream.music.ui.view.VerticalLineDecorator;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Youtube Discovery Fragment
 */
public class TrendingFragment extends AbsMainFragment {

    public static final String TAG = TrendingFragment.class.getSimpleName();
    /**
     * Spacing of ad slots in the chart list: addNativeExpressAds inserts at 0, 10, 20 and so on,
     * and both ad loops step by this same value, so the three must agree.
     */
    public static final int ITEMS_PER_AD = 10;
    /**
     * Ad height in dp, passed straight to AdSize; the width is worked out at run time from the ad
     * card view.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = 90; // Sets the height for the ads.
    /**
     * One grid manager is shared by every tab; the segment menu switches its span count between 1
     * (chart, trending) and 3 (channels or genres).
     */
    private GridLayoutManager layoutManager;
    /**
     * Set to this in onViewCreated and cleared in onDestroy; the HTTP and Firebase callbacks treat
     * null as the fragment being gone and do nothing.
     */
    private TrendingFragment fragmentContext;
    @Bind(R.id.lv_discovery_list)
    protected RecyclerView listView;
    @Bind(R.id.ly_internet_error)
    protected LinearLayout errorLayout;

    @Bind(R.id.sm_trending_list)
    protected SegmentMenu segmentMenu;
    @Bind(R.id.retry_connect)
    protected Button reConnect;
    @Bind(R.id.trending_toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.loading_view)
    protected LoadingView loadView;
    /**
     * Holds the pretty-printing, null-serializing Gson setup; builder.create() is called for every
     * request and asset parse, so it must not be null while loads can still start.
     */
    private GsonBuilder builder;
    private ArrayList<Channel.ChannelBean> listChannel;
    private ArrayList<TempGenres.GenresBean> listGenres;
    /**
     * Backing list of trendingAdapter; pages are appended to it, and while loadMore is in flight
     * its last element is a placeholder VideoBean("load").
     */
    private ArrayList<Object> listTrending;
    /**
     * Parsed chart videos only, without ads; setList copies them into listViewItems before the ads
     * are inserted.
     */
    private ArrayList<Object> chartList;
    /**
     * Mixed list given to chartAdapter, with VideoBean entries and a NativeExpressAdView at every
     * ITEMS_PER_AD index; it is created lazily by setList, and both ad methods expect it to exist.
     */
    private ArrayList<Object> listViewItems;
    private VideoAdapter trendingAdapter;
    private ChannelAdapter channelAdapter;
    private TempGenresAdapter genresAdapter;
    private VideoChartAdapter chartAdapter;
    private Gson gson;
    /**
     * Token for the next trending page, taken from the last response; while it is null, onLoadMore
     * does nothing.
     */
    private String nextPageToken = null;
    /**
     * channelLoaded and genresLoaded are set only when their list ends up non-empty, chartLoaded
     * once the chart text was non-empty, and loadTrending once the first trending page arrived.
     */
    private boolean channelLoaded = false;
    private boolean genresLoaded = false;
    private boolean chartLoaded = false;
    private boolean loadTrending = false;
    /**
     * Default locale as Locale.toString(), for example "vi_VN"; a "vi" substring picks the
     * Vietnamese chart and the channel grid.
     */
    private String langCode;
    /**
     * Region part of langCode in upper case, sent with every trending request; it stays null when
     * langCode has no underscore.
     */
    private String youtubeLocale;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static TrendingFragment newInstance() {
        Bundle args = new Bundle();
        TrendingFragment fragment = new TrendingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_fragment_trending, container, false);
        // Fills the @Bind fields through the generated binder; onViewCreated uses them at once, so
        // this must run before the view is returned.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the fragment as alive for the asynchronous callbacks wired below.
        fragmentContext = TrendingFragment.this;
        toolbar.setTitle(getString(R.string.app_name_title));

        // Adapter
        trendingAdapter = new VideoAdapter(getContext());
        trendingAdapter.setDisplayPos(true);
        channelAdapter = new ChannelAdapter(getContext());
        chartAdapter = new VideoChartAdapter(getContext());
        chartAdapter.setDisplayPos(true);
        trendingAdapter.enableAnim(false);
        trendingAdapter.setType(VideoAdapter.TYPE_DEFAULT);
        listTrending = new ArrayList<>();
        listChannel = new ArrayList<>();
        chartList = new ArrayList<>();
        listGenres = new ArrayList<>();
        // Example: "en_US" splits into ["en", "US"], giving youtubeLocale "US"; plain "en" has no
        // underscore, skips the block and leaves youtubeLocale null.
        langCode = Locale.getDefault().toString();
        if (langCode.contains("_")) {
            String[] arrLangcode = langCode.split("_");
            // Java's split drops trailing empty strings, so "en_" yields just ["en"] and falls to
            // the else branch, giving "EN".
            if (arrLangcode.length > 1 && arrLangcode[1].length() > 0) {
                youtubeLocale = arrLangcode[1].toUpperCase();
            } else {
                youtubeLocale = arrLangcode[0].toUpperCase();
            }
        }
        genresAdapter = new TempGenresAdapter(getContext());
        // Adapters get the fragment's own lists, so the loaders fill these lists and only notify;
        // chartAdapter is later switched to listViewItems by loadChart.
        genresAdapter.setList(listGenres);
        chartAdapter.setList(chartList);
        trendingAdapter.setList(listTrending);
        channelAdapter.setList(listChannel);
        trendingAdapter.setFirstOnly(false);
        trendingAdapter.setDuration(300);
        trendingAdapter.setInterpolator(new OvershootInterpolator(.5f));

        chartAdapter.setFirstOnly(false);
        chartAdapter.setDuration(300);
        chartAdapter.setInterpolator(new OvershootInterpolator(.5f));
        builder = new GsonBuilder();
        builder.setPrettyPrinting()
                .serializeNulls();
        // Starts with one column for the chart tab, which is the tab loaded first.
        layoutManager = new GridLayoutManager(getContext(), 1);

        // Retry always reloads the chart, whichever tab is showing.
        reConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorLayout.setVisibility(View.GONE);
                loadChart();
            }
        });

        trendingAdapter.setOnClickItemListener(new VideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
                // Keeps only elements whose runtime class is exactly VideoBean, because the class
                // names must match; position is passed on unchanged, so it indexes listVideoBean
                // directly.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist), listVideoBean, position);
                ((MainActivity) getActivity()).showAds();
            }
        });
        trendingAdapter.setOnClickMenuListener(new VideoAdapter.OnClickMenuListener() {
            @Override
            public void onItemClickListener(MenuItem item, int type) {
                item.getItemId();
            }
        });
        chartAdapter.setOnClickItemListener(new VideoChartAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Object> list, int position) {
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
                // This list includes ad views, so the tapped position is mapped into the filtered
                // list: with ads at 0 and 10, position 11 holds the tenth video, and indexOf
                // returns 9.
                ArrayList<VideoBean> listVideoBean = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                        listVideoBean.add((VideoBean) list.get(i));
                    }
                }
                PlayBackService.playVideoFromPlayList(getContext(), getString(R.string.trending_playlist), listVideoBean, listVideoBean.indexOf(list.get(position)));
                ((MainActivity) getActivity()).showAds();
            }
        });
        chartAdapter.setOnClickMenuListener(new VideoChartAdapter.OnClickMenuListener() {
            @Override
            public void onItemClickListener(MenuItem item, int type) {
                item.getItemId();
            }
        });
        // Row size does not depend on adapter content, so RecyclerView can skip re-measuring
        // itself when items change.
        listView.setHasFixedSize(true);
        listView.setLayoutManager(layoutManager);
        listView.addItemDecoration(new VerticalLineDecorator(2));
        // When offline at start, the error layout shows instead of a load, and Retry then calls
        // loadChart.
        if (!Developer.isOnline(getContext())) {
            errorLayout.setVisibility(View.VISIBLE);
        } else {
            loadChart();
        }
        OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        // Inflates the search menu into the toolbar; see initToolbarMenu.
        initToolbarMenu(toolbar);
        // A null nextPageToken, before the first page or after the last, makes this a no-op.
        // Otherwise loadMore runs 10 ms later through the RecyclerView's message queue instead of
        // inside the adapter's callback.
        trendingAdapter.setLoadMoreListener(new VideoAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (nextPageToken != null) {
                    App.tracker().send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("loadmore-trending")
                            .setLabel("Loadmore")
                            .build());
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadMore();
                        }
                    }, 10);
                }
            }
        });

        // Opens ChannelFragment for the tapped channel after asking MainActivity to show ads.
        channelAdapter.setOnClickItemListener(new ChannelAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<Channel.ChannelBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                start(ChannelFragment.newInstance(list.get(position)));
            }
        });
        // Opens PlayListFragment with the genre's playlist id and snippet title.
        genresAdapter.setOnClickItemListener(new TempGenresAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<TempGenres.GenresBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(list.get(position).getPlaylistId(), list.get(position).getSnippet().getTitle()));
            }
        });
        // Each load turns item animation off before notifying; the first scroll afterwards turns
        // it back on, so rows animate only once the user scrolls.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (trendingAdapter != null && !trendingAdapter.isEnableAnim()) {
                    trendingAdapter.enableAnim(true);
                }
            }
        });

        // The order of the segment titles fixes the indices the click listener switches on: 0
        // chart, 1 channels or genres, 2 trending.
        if (langCode.contains("vi")) {
            segmentMenu.setText(getString(R.string.top_other_title),
                    getString(R.string.top_channel_title), getString(R.string.top_music_title));
        } else {
            segmentMenu.setText(getString(R.string.top_other_title),
                    getString(R.string.top_channel_title), getString(R.string.top_music_title));
        }

        segmentMenu.setOnSegmentMenuClickListener(new SegmentMenu.OnSegmentMenuClickListener() {
            @Override
            public void onSegmentMenuClick(int index) {
                switch (index) {
                    case 0:
                        ((MainActivity) getActivity()).showAds();
                        // When chartLoaded is set, chartAdapter is shown with what it already
                        // holds; otherwise loadChart runs, and it sets the adapter again when its
                        // data arrives.
                        if (!chartLoaded) loadChart();
                        layoutManager.setSpanCount(1);
                        listView.setAdapter(chartAdapter);
                        chartAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        ((MainActivity) getActivity()).showAds();
                        // Channels and genres come from bundled assets, so a network error banner
                        // is hidden for this tab.
                        if (errorLayout.getVisibility() == View.VISIBLE) {
                            errorLayout.setVisibility(View.GONE);
                        }
                        layoutManager.setSpanCount(3);
                        // Vietnamese locales get the channel grid; every other locale gets the
                        // genre grid.
                        if (langCode.contains("vi")) {
                            if (!channelLoaded) loadChannel();
                            listView.setAdapter(channelAdapter);
                            channelAdapter.notifyDataSetChanged();
                        } else {
                            if (!genresLoaded) loadGenres();
                            listView.setAdapter(genresAdapter);
                            genresAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        ((MainActivity) getActivity()).showAds();
                        // Offline shows the error layout, but loadFirst still runs, and its
                        // onError keeps the layout visible.
                        if (!Developer.isOnline(getContext())) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                        // loadTrending is set once loadFirst's page has arrived, so returning to
                        // this tab reuses listTrending instead of fetching page one again.
                        if (!loadTrending) loadFirst();
                        layoutManager.setSpanCount(1);
                        listView.setAdapter(trendingAdapter);
                        break;
                }

            }
        });
    }

    /**
     * Inserts into listViewItems while the loop bound reads its growing size. With 25 videos, ads
     * go in at 0, 10 and 20 (size 26, 27, 28), the loop stops at 30 > 28, and consecutive ads have
     * nine videos between them; an empty list still gets one ad at 0.
     */
    private void addNativeExpressAds() {
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = 0; i <= listViewItems.size(); i+=ITEMS_PER_AD) {
            final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            listViewItems.add(i, adView);

        }
    }

    /**
     * Replaces the contents of listViewItems with newList, creating the list on first use and
     * afterwards keeping the same instance.
     */
    private void setList(List<Object> newList){
        if (listViewItems == null){
            listViewItems = new ArrayList<>();
        }else {
            listViewItems.clear();
        }
        listViewItems.addAll(newList);
    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // AdSize for the Native Express ad.
        listView.post(new Runnable() {
            @Override
            public void run() {
                // Density converts the card's pixel width to dp: a 1080 px card with no padding at
                // density 3.0 gives an AdSize 360 dp wide and 90 dp tall.
                final float scale = getActivity().getResources().getDisplayMetrics().density;
                // Visits the same 0, 10, 20 indices that addNativeExpressAds filled, and every ad
                // gets its width from the single R.id.ad_card_view found in the activity.
                for (int i = 0; i <= listViewItems.size(); i+=ITEMS_PER_AD) {
                    final NativeExpressAdView adView =
                            (NativeExpressAdView) listViewItems.get(i);
                    final CardView cardView = (CardView) getActivity().findViewById(R.id.ad_card_view);
                    final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                            - cardView.getPaddingRight();
                    AdSize adSize = new AdSize((int) (adWidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                    adView.setAdSize(adSize);
                    adView.setAdUnitId(getString(R.string.native_ad_id));
                }
                // Starts the chain that loads the ads one at a time from the first slot.
                loadNativeExpressAd(0);
            }
        });
    }

    /**
     * Loads the Native Express ads in the items list.
     */
    private void loadNativeExpressAd(final int index) {

        // End of the chain: the index grows by ITEMS_PER_AD until it passes the list's end; with
        // 28 items, 0, 10 and 20 load and 30 stops.
        if (index >= listViewItems.size()) {
            return;
        }

        Object item = listViewItems.get(index);
        // The chain relies on every stepped index holding an ad, so anything else throws here
        // before the cast.
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                        + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(index + ITEMS_PER_AD);
            }
        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Appends a placeholder VideoBean("load") as the last row and fetches the next 25 trending
     * videos for nextPageToken. Both callbacks remove the last element first, so the placeholder
     * must still be last when they run.
     */
    private void loadMore() {
        listTrending.add(new VideoBean("load"));
        trendingAdapter.enableAnim(false);
        trendingAdapter.notifyItemInserted(listTrending.size() - 1);
        OkHttpUtils
                .get()
                .url(Developer.getVideos(getString(R.string.trending_playlist), youtubeLocale, 25, nextPageToken))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (fragmentContext != null) {
                            // On failure only the placeholder goes, and nextPageToken is kept, so
                            // the next onLoadMore asks for the same page again.
                            listTrending.remove(listTrending.size() - 1);
                            trendingAdapter.enableAnim(false);
                            trendingAdapter.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (fragmentContext != null) {
                            errorLayout.setVisibility(View.GONE);
                            listTrending.remove(listTrending.size() - 1);
                            if (response != null) {
                                // A response without a token leaves nextPageToken null, which
                                // stops further onLoadMore calls.
                                nextPageToken = response.getNextPageToken();
                                ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                                // An empty page turns off load-more in the adapter and tells the
                                // user there are no more videos.
                                if (listVideo.size() > 0) {
                                    listTrending.addAll(listVideo);
                                } else {
                                    trendingAdapter.setMoreDataAvailable(false);
                                    Toast.makeText(getContext(), getContext().getString(R.string.no_more_video), Toast.LENGTH_LONG).show();
                                }
                                trendingAdapter.enableAnim(false);
                                trendingAdapter.notifyDataChanged();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (fragmentContext != null) {

                        }

                    }
                });
    }

    /**
     * Fetches the first 25 trending videos without a page token. loadView is shown from onBefore
     * to onAfter, and a successful response is appended to listTrending.
     */
    private void loadFirst() {
        OkHttpUtils
                .get()
                .url(Developer.getVideos(getString(R.string.trending_playlist), youtubeLocale, 25))
                .build()
                .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (fragmentContext != null) {
                            loadView.smoothToShow();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        if (fragmentContext != null) {
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(PlayListVideo response, int id) {
                        if (fragmentContext != null) {
                            errorLayout.setVisibility(View.GONE);
                            // The token from page one feeds the first loadMore.
                            nextPageToken = response.getNextPageToken();
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            listTrending.addAll(listVideo);
                            trendingAdapter.enableAnim(false);
                            trendingAdapter.notifyDataChanged();
                            loadTrending = true;
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        if (fragmentContext != null) {
                            loadView.smoothToHide();
                            super.onAfter(id);
                        }
                    }
                });
    }

    /**
     * Parses channel-<lang_code>.json from the app's assets on the UI thread, only while
     * listChannel is empty. channelLoaded is set only if entries were found, so a file without
     * entries is parsed again on every visit to the tab.
     */
    private void loadChannel() {
        if (listChannel.size() == 0) {
            gson = builder.create();
            listChannel.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "channel-" + getString(R.string.lang_code) + ".json"),
                    Channel.class).getTopVideoChannel());
            if (listChannel.size() > 0) channelLoaded = true;
        }
    }

    /**
     * Same pattern as loadChannel for genres-info.json: it runs only while listGenres is empty and
     * sets genresLoaded only when genres were found.
     */
    private void loadGenres() {
        if (listGenres.size() == 0) {
            gson = builder.create();
            listGenres.addAll(gson.fromJson(Developer.getAssets(getContext().getResources(), "genres-info.json"),
                    TempGenres.class).getGenres());
            if (listGenres.size() > 0) genresLoaded = true;
        }
    }

    /**
     * Picks today's chart source: if the stored day_load equals today, the device is online and
     * the cached file exists, the file under streamtube on external storage is read; otherwise
     * top_vi.json or top_en.json is downloaded from Firebase Storage. Either path writes the text
     * to the cache file, stores today as day_load, parses it and shows it with ads.
     */
    private void loadChart() {
        String localeTop;
        if (langCode.contains("vi")) {
            localeTop = "vi";
        } else {
            localeTop = "en";
        }

        final SharedPreferences mSharedPreferences = getContext().getSharedPreferences(
                "SETTING_PRES", Context.MODE_PRIVATE);

        FirebaseStorage storage = FirebaseStorage.getInstance();
        StorageReference storageRef = storage.getReference();
        StorageReference chartRef = storageRef.child("stream-music/top_" + localeTop + ".json");
        // loadView is hidden and shown again on every call, Retry included; the branches below
        // hide it when they finish.
        loadView.setVisibility(View.GONE);
        loadView.hide();
        loadView.setVisibility(View.VISIBLE);
        loadView.smoothToShow();
        // Day stamp in yyyyMMdd form under the default locale; a new day, or no stamp stored yet,
        // forces a download.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String currentDateandTime = sdf.format(new Date());
        final String oldDate = mSharedPreferences.getString("day_load", "");
        File dir = new File(Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/streamtube/");
        File file = new File(dir, "top_" + localeTop + ".json");
        // All three conditions must hold for the cached file to be read; being offline always
        // takes the download path.
        if (currentDateandTime.equals(oldDate) && Developer.isOnline(getContext()) && file.exists()) {
            StringBuilder result = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                // readLine strips line endings, so each line gets '\n' again and the text always
                // ends with a newline.
                while ((line = br.readLine()) != null) {
                    result.append(line).append('\n');
                }
                br.close();
                if (result.toString() != null && !result.toString().isEmpty()) {
                    writeToFile("top_" + localeTop + ".json", result.toString());
                    mSharedPreferences.edit().putString("day_load", currentDateandTime).commit();
                    try {
                        chartList.clear();
                        // Each element needs videoId, title, description, thumbnails1,
                        // channelTitle and publishedAt strings, and the duration is fixed to
                        // "00:00". An exception stops parsing, keeps the videos added so far, and
                        // the list is shown anyway.
                        JSONArray jsonArray = new JSONArray(result.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            VideoBean videoBean = new VideoBean(jsonObject.getString("videoId"),
                                    jsonObject.getString("title")
                                    , jsonObject.getString("description"),
                                    jsonObject.getString("thumbnails1"),
                                    jsonObject.getString("channelTitle"),
                                    "00:00",
                                    jsonObject.getString("publishedAt"), 0);
                            chartList.add(videoBean);
                        }
                    } catch (Exception e) {
                    }
                    // Set whenever the text was non-empty, however many videos were parsed.
                    chartLoaded = true;
                    // Copy the videos, insert the ads, then queue the ad sizing; the sizing runs
                    // in a posted runnable, so it sees listViewItems after this method returns.
                    setList(chartList);
                    addNativeExpressAds();
                    setUpAndLoadNativeExpressAds();
                    chartAdapter.setList(listViewItems);
                    listView.setAdapter(chartAdapter);
                    chartAdapter.notifyDataSetChanged();
                    loadView.setVisibility(View.GONE);
                    loadView.smoothToHide();
                }


            } catch (IOException e) {
                // Error: the spinner goes and the error layout offers Retry.
                loadView.setVisibility(View.GONE);
                loadView.smoothToHide();
                errorLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Downloads at most 1024 * 1024 bytes (1 MiB); Firebase fails the task for a larger
            // file, which ends in onFailure.
            chartRef.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // The fragment may be gone when the download finishes.
                    if (fragmentContext != null) {
                        String localeTop;
                        // Recomputed from langCode, giving the same value as the outer localeTop.
                        if (langCode.contains("vi")) {
                            localeTop = "vi";
                        } else {
                            localeTop = "en";
                        }
                        loadView.setVisibility(View.GONE);
                        loadView.hide();
                        // new String(bytes) decodes the text with the platform default charset.
                        String result = new String(bytes);
                        if (result != null && !result.isEmpty()) {
                            writeToFile("top_" + localeTop + ".json", result);
                            mSharedPreferences.edit().putString("day_load", currentDateandTime).commit();
                            try {
                                chartList.clear();
                                JSONArray jsonArray = new JSONArray(result);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    VideoBean videoBean = new VideoBean(jsonObject.getString("videoId"),
                                            jsonObject.getString("title")
                                            , jsonObject.getString("description"),
                                            jsonObject.getString("thumbnails1"),
                                            jsonObject.getString("channelTitle"),
                                            "00:00",
                                            jsonObject.getString("publishedAt"), 0);
                                    chartList.add(videoBean);
                                }
                            } catch (Exception e) {
                            }
                            chartLoaded = true;
                            setList(chartList);
                            addNativeExpressAds();
                            setUpAndLoadNativeExpressAds();
                            chartAdapter.setList(listViewItems);
                            listView.setAdapter(chartAdapter);
                            chartAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    // Handle any errors
                    if (fragmentContext != null) {
                        // A failed download only hides the spinner; the error layout is not shown.
                        loadView.setVisibility(View.GONE);
                        loadView.hide();
                    }

                }
            });
        }

    }

    /**
     * Overwrites fileName under the streamtube folder on external storage with body encoded in the
     * default charset, creating the folder first. A failed mkdirs is only logged; the open that
     * follows then fails, and every IOException is printed and not rethrown.
     */
    public void writeToFile(String fileName, String body) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory().
                    getAbsolutePath() + "/streamtube/");
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.e("ALERT", "could not create the directories");
                }
            }
            File myFile = new File(dir, fileName);
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            FileOutputStream fos;
            fos = new FileOutputStream(myFile);
            try {
                fos.write(body.getBytes());
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only action_search is handled, opening TabSearch; every click is reported as consumed by
     * returning true.
     */
    @Override
    protected void initToolbarMenu(Toolbar mToolbar) {
        mToolbar.inflateMenu(R.menu.top_right_home_menu);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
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

    @Override
    public void onDestroy() {
        // Clearing fragmentContext turns late HTTP and Firebase callbacks into no-ops, since each
        // checks it before touching views or lists.
        fragmentContext = null;
        listView = null;
        errorLayout = null;
        reConnect = null;
        toolbar = null;
        loadView = null;
        listTrending = null;
        trendingAdapter = null;
        builder = null;
        // Clears the six bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
