/*
 * Binds videos to RecyclerView items a third of the screen wide, each with title, channel name and
 * thumbnail. A tap goes to the registered listener with the list and position. An options menu
 * either asks the playback service to queue the video, only when the service is already running,
 * or stores it in the favorites database. setList must be called before use because getItemCount
 * and binding read the list directly.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.ui.adapter.holder.HoriVideoHolder;
import com.valravik.stream.music.util.Developer;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HoriVideoAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<VideoBean> list;
    private int itemWidth = 0;
    private int margin;
    private RelativeLayout.LayoutParams params;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    private OnClickItemListener onClickItemListener;
    private DataHelper helper;
    /**
     * Field initializers run after super(context), so getContext() is available. This one Intent
     * is reused for every queue request, with its action and VIDEO_DATA extra set again before
     * each send.
     */
    private Intent serviceIntent = new Intent(getContext(), PlayBackService.class);

    public HoriVideoAdapter(Context context) {
        super(context);
        // Set once here, so every row gets the same size.
        itemWidth = Developer.getWidthScreen(getContext()) / 3;
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.item_content_margin);
        // Width is itemWidth less a margin on each side, and height wraps the content: a 1080 px
        // screen with a 16 px margin gives 360 - 32 = 328 px.
        params = new RelativeLayout.LayoutParams(itemWidth - margin * 2, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final HoriVideoHolder mHolder = (HoriVideoHolder) holder;
        final VideoBean bean = list.get(position);
        mHolder.getTitle().setText(bean.getVideoTitle());
        mHolder.getChannelTitle().setText(bean.getChannelTitle());
        Picasso.with(getContext()).load(bean.getVideoThumb())
                .placeholder(R.drawable.placeholder)
                .fit()
                .into(mHolder.getImageView());

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null)
                    onClickItemListener.onClick(list, position);
            }
        });

        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.add_to_play_queue:
                                // A start request with the ADDQUEUE action goes out only while the
                                // service is running; otherwise the choice does nothing.
                                if (Developer.isRunningService(getContext(), PlayBackService.class)) {
                                    serviceIntent.setAction("com.valravik.stream.music.service.action.ADDQUEUE");
                                    // The video goes in as a Parcelable extra, so this cast needs
                                    // VideoBean to implement Parcelable.
                                    serviceIntent.putExtra("VIDEO_DATA", (Parcelable) list.get(position));
                                    getContext().startService(serviceIntent);
                                }
                                break;
                            case R.id.add_to_favorite:
                                // A DataHelper on "db.sqlite" is opened for each save and closed
                                // right after.
                                helper = new DataHelper(getContext(), "db.sqlite");
                                helper.addToFavorite(list.get(position));
                                helper.close();
                                break;
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public HoriVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_hori, parent, false);
        if (itemWidth != 0) {
            // Aliases the shared params, since RelativeLayout.LayoutParams is a
            // MarginLayoutParams; the margins set here apply to every row that uses that object.
            marginLayoutParams = params;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
            v.setLayoutParams(params);
            v.setLayoutParams(marginLayoutParams);
        }
        return new HoriVideoHolder(v);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<VideoBean> list, int position);
    }


}
