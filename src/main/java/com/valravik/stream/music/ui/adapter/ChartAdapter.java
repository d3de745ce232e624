/*
 * Binds a ranked chart of videos to a RecyclerView, each row showing rank, title, description and
 * thumbnail, with the first ten rows colored from a resource array. The list holds Objects, but
 * binding casts every row to VideoBean, and setList copies the VideoBean entries into a second
 * list used for playback. A row's popup menu searches for the video by its title and builds a
 * VideoBean from the first result into the shared field bean. In onAfter that bean is either
 * played from the chart list or saved as a favorite. Row clicks are passed to the registered
 * listener with the list and position.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.SearchVideo;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.task.LoadJson;
import com.valravik.stream.music.ui.adapter.holder.ChartViewHolder;
import com.valravik.stream.music.util.Developer;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import okhttp3.Call;

public class ChartAdapter extends AbsRecyclerViewAdapter {

    /**
     * The only view type, so getItemViewType returns it for every position and the switch in
     * onBindViewHolder has one case.
     */
    private static final int CHART_ITEM_VIEW_TYPE = 0X00;
    private OnClickItemListener listener;
    private ArrayList<Object> list;
    /**
     * Filled by setList with the VideoBean entries of list, in order; playback reads this list
     * rather than list.
     */
    private ArrayList<VideoBean> listVideoBean = new ArrayList<>();
    /**
     * Configured in the constructor; each search request builds a fresh Gson from it.
     */
    private GsonBuilder builder = new GsonBuilder();
    private VideoBean bean;
    private DataHelper helper;

    /**
     * Text colors for rows 0 to 9; the array must hold at least ten entries or binding one of
     * those rows fails.
     */
    private int[] rainbow;

    public ChartAdapter(Context context) {
        super(context);
        builder.setPrettyPrinting().serializeNulls();
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    @Override
    public int getItemViewType(int position) {
        return CHART_ITEM_VIEW_TYPE;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_chart_video, parent, false);
        return new ChartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case CHART_ITEM_VIEW_TYPE:
                final ChartViewHolder chartHolder = (ChartViewHolder) holder;
                // Every row must hold a VideoBean, otherwise this cast throws.
                final VideoBean vbean = (VideoBean) list.get(position);
                chartHolder.getTitle().setText(vbean.getVideoTitle());
                chartHolder.getAuthor().setText(vbean.getVideoDescript());

                Picasso.with(getContext())
                        .load(vbean.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .resize(90, 90)
                        .centerCrop()
                        .into(chartHolder.getThumb());

                // Zero-pads ranks below 10 to two digits: rank 7 shows "07", rank 12 shows "12".
                chartHolder.getChartPosition().setText(vbean.getStt() < 10 ? "0" + vbean.getStt() : "" + vbean.getStt());

                // The color follows the row position, not the rank read above: rows 0 to 9 take
                // rainbow[position], later rows a secondary text color.
                if (position <= 9)
                    chartHolder.getChartPosition().setTextColor(rainbow[position]);
                else {
                    // Context.getColor exists from API 23; older versions go through
                    // Resources.getColor.
                    if (Build.VERSION.SDK_INT >= 23)
                        chartHolder.getChartPosition().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                    else
                        chartHolder.getChartPosition().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));
                }


                chartHolder.getOption().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu menu = new PopupMenu(getContext(), chartHolder.getOption());
                        menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.add_to_play_queue:
                                        // When the playback service isn't running, this choice
                                        // does nothing.
                                        if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                            bean = null;
                                            // Asks for one search result for the row's title;
                                            // LoadJson parses the reply into SearchVideo.
                                            OkHttpUtils.get().url(Developer.getSearchVideos(vbean.getVideoTitle(), null, 1)).build().execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                                @Override
                                                public void onResponse(SearchVideo response, int id) {
                                                    // LoadJson hands over null on a parse failure, so
                                                    // both null and an empty item list leave bean null.
                                                    if (response != null && !response.getItems().isEmpty()) {
                                                        SearchVideo.ItemsBean item = response.getItems().get(0);
                                                        SearchVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
                                                        // The result goes into the adapter field bean, which
                                                        // onAfter reads. It is shared by both menu actions
                                                        // and all rows, so each request clears it first.
                                                        bean = new VideoBean(item.getId().getVideoId(),
                                                                snippet.getTitle(), snippet.getDescription(),
                                                                snippet.getThumbnails().getHigh().getUrl(),
                                                                snippet.getChannelTitle(), "00:00",
                                                                snippet.getPublishedAt(), 0L);
                                                    }
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int id) {
                                                    Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onAfter(int id) {
                                                    // A failed or empty search resolves nothing to play.
                                                    if (bean == null) return;
                                                    // The found video replaces the row in both lists at
                                                    // the same index, and playback then starts from that
                                                    // index of listVideoBean under the "list-chart" key.
                                                    // The indices line up only while listVideoBean
                                                    // mirrors list one for one.
                                                    list.set(position, bean);
                                                    listVideoBean.set(position, bean);
                                                    PlayBackService.playVideoFromPlayList(getContext(), "list-chart", listVideoBean, position);
                                                }
                                            });
                                        }
                                        break;
                                    case R.id.add_to_favorite:
                                        // Unlike queueing, saving a favorite needs no running
                                        // service; it also clears bean before its own search.
                                        bean = null;
                                        OkHttpUtils.get().url(Developer.getSearchVideos(vbean.getVideoTitle(), null, 1)).build().execute(new LoadJson<SearchVideo>(builder.create(), SearchVideo.class) {
                                            @Override
                                            public void onResponse(SearchVideo response, int id) {
                                                if (response != null && !response.getItems().isEmpty()) {
                                                    SearchVideo.ItemsBean item = response.getItems().get(0);
                                                    SearchVideo.ItemsBean.SnippetBean snippet = item.getSnippet();
                                                    bean = new VideoBean(item.getId().getVideoId(),
                                                            snippet.getTitle(), snippet.getDescription(),
                                                            snippet.getThumbnails().getHigh().getUrl(),
                                                            snippet.getChannelTitle(), "00:00",
                                                            snippet.getPublishedAt(), 0L);
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Toast.makeText(getContext(), "Network Error", Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onAfter(int id) {
                                                if (bean == null) return;
                                                // A DataHelper on "db.sqlite" is opened for each
                                                // save and closed right after.
                                                helper = new DataHelper(getContext(), "db.sqlite");
                                                helper.addToFavorite(bean);
                                                helper.close();
                                            }
                                        });
                                        break;
                                }
                                return true;
                            }
                        });
                        menu.show();
                    }
                });

                // The listener gets the full Object list and the position captured when the row
                // was bound.
                chartHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (listener != null)
                            listener.onClick(list, position);

                    }
                });
                break;
        }
    }

    public void setList(ArrayList<Object> list) {
        this.list = list;
        listVideoBean.clear();
        // Keeps only elements whose class is exactly VideoBean, compared by class name string, so
        // subclasses are left out: a list of three VideoBeans yields the same three in order.
        // Elements must be non-null, since getClass is called on each.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getClass().toString().equals(VideoBean.class.toString())) {
                listVideoBean.add((VideoBean) list.get(i));
            }
        }
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // setList must run before the adapter is used, as list starts null.
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Object> items, int position);
    }
}
