/*
 * Shows the explore screen: a horizontal genre row filled from a bundled JSON asset, two
 * horizontal video rows filled by network requests, fixed cards that each open a playlist screen,
 * and two native ads. onCreateView inflates the layout and binds the view fields. onViewCreated
 * then builds the adapters over empty lists, wires the rows and click handlers, and calls
 * loadFirst, which fills the lists and refreshes their adapters. Each card tap, and the
 * more-active link, calls showAds on the host MainActivity before starting a PlayListFragment.
 * Taps in the two video rows hand that row's list and position to PlayBackService.
 */
package com.valravik.stream.music.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.lib.widget.OverScrollDecoratorHelper;
import com.valravik.stream.music.MainActivity;
import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsMainFragment;
import com.valravik.stream.music.data.PlayListVideo;
import com.valravik.stream.music.data.genre.Genres;
import com.valravik.stream.music.data.playlist.PlaylistItem;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.ui.adapter.GenresAdapter;
import com.valravik.stream.music.ui.adapter.HoriVideoAdapter;
import com.valravik.stream.music.ui.adapter.PlayListAdapter;
import com.valravik.stream.music.ui.view.LoadingView;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

public class ExplorerFragment extends AbsMainFragment {

    private static final String TAG = "ExplorerFragment";

    @Bind(R.id.rv_genres_list)
    protected RecyclerView recyclerView;
    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.tv_recent_list)
    protected TextView textView;
    @Bind(R.id.tv_more_genres)
    protected TextView moreGenre;
    @Bind(R.id.tv_more_active)
    protected TextView moreActive;
    @Bind(R.id.loading_view)
    protected LoadingView loadingView;
    @Bind(R.id.content_view_layout)
    protected LinearLayout contentView;
    @Bind(R.id.vn_card)
    protected CardView vnCard;
    @Bind(R.id.korean_card)
    protected CardView koreanCard;
    @Bind(R.id.us_card)
    protected CardView usCard;
    @Bind(R.id.uk_card)
    protected CardView ukCard;
    @Bind(R.id.card_one)
    protected CardView workMusic;
    @Bind(R.id.card_two)
    protected CardView coffeeMusic;
    @Bind(R.id.card_three)
    protected CardView inspringMusic;
    @Bind(R.id.card_six)
    protected CardView tropicalMusic;
    @Bind(R.id.card_four)
    protected CardView happy;
    @Bind(R.id.card_five)
    protected CardView accountsticMusic;
    @Bind(R.id.adView)
    protected NativeExpressAdView adView;

    @Bind(R.id.adViewBottom)
    protected NativeExpressAdView adViewBottom;

    /**
     * onViewCreated sets pretty printing and null serialization on it. loadFirst and each request
     * build their own Gson from it, so it must exist before loadFirst runs.
     */
    private GsonBuilder builder;
    private Gson gson;
    private GenresAdapter genreAdapter;
    private HoriVideoAdapter topRegionAdapter;
    private HoriVideoAdapter activeAdapter;
    private Intent serviceIntent;
    private PlayListAdapter playListAdapter;
    /**
     * This and the lists below are the backing lists for the three rows. onViewCreated creates
     * them empty and hands them to their adapters; loadFirst and its request callbacks append to
     * them.
     */
    private ArrayList<VideoBean> activeList;
    // channel
    private ArrayList<PlaylistItem> channelList;
    // genres
    private ArrayList<Genres.GenresBean> listGenres;
    // top region.
    private ArrayList<VideoBean> topRegionList;
    @Bind(R.id.explore_content_layout)
    protected ScrollView exploreContent;

    /**
     * The argument bundle is empty; callers get a fresh fragment with no configuration.
     */
    public static ExplorerFragment newInstance() {
        Bundle args = new Bundle();
        ExplorerFragment fragment = new ExplorerFragment();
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
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Passing container still lets the root's layout parameters resolve.
        View rootView = inflater.inflate(R.layout.view_fragment_explorer, container, false);
        // Fills every @Bind field from rootView. onViewCreated uses those fields straight away, so
        // this must run first.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setTitle(getString(R.string.tab_explorer_title));
        initToolbarMenu(toolbar);
        serviceIntent = new Intent(getContext(), PlayBackService.class);
        builder = new GsonBuilder();
        builder.setPrettyPrinting().serializeNulls();
        genreAdapter = new GenresAdapter(getContext());
        topRegionAdapter = new HoriVideoAdapter(getContext());
        activeAdapter = new HoriVideoAdapter(getContext());
        listGenres = new ArrayList<>();
        topRegionList = new ArrayList<>();
        activeList = new ArrayList<>();
        // The lists are attached before any data arrives. Later fills append to these same list
        // objects with addAll and then call notifyDataSetChanged on the matching adapter.
        topRegionAdapter.setList(topRegionList);
        genreAdapter.setList(listGenres);
        activeAdapter.setList(activeList);
        topRegionAdapter.setFirstOnly(true);
        genreAdapter.setFirstOnly(true);
        activeAdapter.setFirstOnly(true);

        recyclerView.setAdapter(genreAdapter);
        // The two video rows are looked up directly because they have no bound fields. Both scroll
        // horizontally and are not reversed.
        RecyclerView topRegionView = (RecyclerView) view.findViewById(R.id.rv_top_region_list);
        topRegionView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        topRegionView.setAdapter(topRegionAdapter);
        RecyclerView activeView = (RecyclerView) view.findViewById(R.id.rv_top_world_list);
        activeView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        activeView.setAdapter(activeAdapter);
        initNativeAds();

        genreAdapter.setOnclickItemListener(new GenresAdapter.OnClickItemListener() {
            @Override
            public void onClick(final ArrayList<Genres.GenresBean> list, int position) {
                // The tapped GenresBean itself is passed on, as loaded from genres.json, rather
                // than an id.
                start(PlayListFragment.newInstance(list.get(position)));
            }
        });
        // Each video row gets a listener bound to its own playlist string, so a tap plays that
        // row's videos under that row's playlist.
        activeAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_world_playlist)));
        topRegionAdapter.setOnClickItemListener(getOnItemClick(getString(R.string.top_region_playlist)));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Only the genre row gets the horizontal overscroll effect, applied after its layout
        // manager is set.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);



        // This call must come after the adapters and lists exist. loadFirst appends to listGenres,
        // and its request callbacks append to the other two lists and refresh their adapters.
        loadFirst();
        // Opens the full genre list. Unlike the card handlers, this one does not call showAds.
        moreGenre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(GenreFragment.newInstance());
            }
        });
        // Opens the worldwide playlist, the same playlist string the activeView row uses for
        // playback.
        moreActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.top_world_playlist), getString(R.string.top_world_title)));
            }
        });
        // Each card handler casts the host activity to MainActivity to show an ad first. Hosting
        // this fragment in any other activity makes that cast throw ClassCastException on the
        // first tap.
        vnCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.VietNam_play_list), getString(R.string.top_chart_viet_nam)));
            }
        });
        koreanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.korea_play_list), getString(R.string.top_chart_korean)));
            }
        });
        usCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.US_play_list), getString(R.string.top_chart_us)));
            }
        });
        ukCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.UK_play_list), getString(R.string.top_chart_uk)));
            }
        });
        // other items.
        workMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.music_for_work), getString(R.string.music_for_work_label)));
            }
        });
        coffeeMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.coffee_music), getString(R.string.coffee_music_label)));
            }
        });
        // happy is bound to card_four, so this handler serves the fourth card even though it is
        // registered between the second and third.
        happy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.happy), getString(R.string.happy_label)));
            }
        });
        inspringMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.inspiring_spirit), getString(R.string.inspiring_spirit_label)));
            }
        });
        accountsticMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.best_accountstic), getString(R.string.best_accountstic_label)));
            }
        });
        // tropicalMusic is bound to card_six; it is the last card wired here although card_five is
        // registered just above it.
        tropicalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showAds();
                start(PlayListFragment.newInstance(getString(R.string.best_tropical_house), getString(R.string.best_tropical_label)));

            }
        });
    }

    /**
     * Requests both native ads with default AdRequests. Each listener only sets its view VISIBLE
     * after a successful load, so a failed load leaves the view with whatever visibility the
     * layout gave it.
     */
    private void initNativeAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);

        AdRequest adBottom = new AdRequest.Builder().build();
        adViewBottom.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewBottom.setVisibility(View.VISIBLE);
            }
        });
        adViewBottom.loadAd(adBottom);

    }

    /**
     * Fills the genre row from the bundled asset, then starts two requests for 10 videos each in
     * region_code: one for the top-region row and one for the worldwide row.
     */
    private void loadFirst() {
        // This Gson is used only for the asset parse below.
        gson = builder.create();
        String data = null;
        // Without a context the asset is not read and the genre row stays empty. The network
        // requests below have their own guard.
        if (getContext() != null) {
            data = Developer.getAssets(getContext().getResources(), "genres.json");
        }
        if (data != null) {
            // genres.json is parsed as a Genres object and its list is appended, so running
            // loadFirst a second time would add the genre entries again.
            listGenres.addAll(gson.fromJson(data, Genres.class).getGenres());
        }
        // getString needs the fragment to be attached, so both requests are skipped when it is
        // not. In that case no loading indicator is shown either.
        if (getActivity() != null) {
            // Only this request shows the loading view, in onBefore. Only the second request's
            // onAfter hides it and reveals contentView, whichever request finishes first.
            OkHttpUtils
                    .get().url(Developer.getVideos(getString(R.string.top_region_playlist), getString(R.string.region_code), 10))
                    .build()
                    .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                        @Override
                        public void onBefore(Request request, int id) {
                            loadingView.smoothToShow();
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onResponse(PlayListVideo response, int id) {
                            // A null result shows a toast instead of filling the row, and this
                            // adapter is not refreshed.
                            if (response != null) {
                                ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                                topRegionList.addAll(listVideo);
                                topRegionAdapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getContext(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                            }

                        }
                    });
            // Fills activeList. Its callbacks also end the loading state for the whole screen.
            OkHttpUtils
                    .get().url(Developer.getVideos(getString(R.string.top_world_playlist), getString(R.string.region_code), 10))
                    .build()
                    .execute(new LoadJson<PlayListVideo>(builder.create(), PlayListVideo.class) {
                        @Override
                        public void onResponse(PlayListVideo response, int id) {
                            // Here the returned list, not the response, is null-checked. The
                            // adapter is refreshed whether or not anything was added.
                            ArrayList<VideoBean> listVideo = VideoBean.getListFromResource(response);
                            if (listVideo != null) {
                                activeList.addAll(listVideo);
                            }
                            activeAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onAfter(int id) {
                            // Hides the loading view and shows the content whenever this callback
                            // runs, however the first request ended.
                            loadingView.smoothToHide();
                            contentView.setVisibility(View.VISIBLE);
                            super.onAfter(id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Tells the user once; the request is not reissued.
                            if (getActivity() != null)
                                Toast.makeText(getContext(), "Sorry! Some error occurred!", Toast.LENGTH_LONG).show();
                            super.onError(call, e, id);
                        }
                    });
        }
    }

    /**
     * Builds a row click listener that captures playlistId. A tap shows an ad through
     * MainActivity, asks PlayBackService to play the tapped position within that row's list, and
     * sends a playvideo event to the analytics tracker.
     */
    private HoriVideoAdapter.OnClickItemListener getOnItemClick(final String playlistId) {
        return new HoriVideoAdapter.OnClickItemListener() {
            @Override
            public void onClick(ArrayList<VideoBean> list, int position) {
                ((MainActivity) getActivity()).showAds();
                // Receives the row's whole current list, not just the tapped video, together with
                // the tapped position in it.
                PlayBackService.playVideoFromPlayList(getContext(), playlistId, list, position);
                App.tracker().send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("playvideo")
                        .setLabel("PlayVideo")
                        .build());
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
