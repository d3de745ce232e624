/*
 * Shows channels as RecyclerView cards, each with a title and a square thumbnail. setList must
 * supply the data before the view asks for items, because getItemCount and onBindViewHolder read
 * the list directly. A click on a row goes to the registered listener with the whole list and the
 * row's position. An analytics event is sent only when such a listener is set.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valravik.stream.music.R;
import com.valravik.stream.music.app.App;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.Channel;
import com.valravik.stream.music.ui.adapter.holder.ChannelHolder;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChannelAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<Channel.ChannelBean> list;
    private OnClickItemListener onClickItemListener;

    /**
     * Field initializers run after super(context), so getContext() is already set here. The width
     * is a third of the screen less twice the card radius: a 1080 px screen with an 8 px radius
     * gives 360 - 16 = 344.
     */
    private int w = (Developer.getWidthScreen(getContext()) / 3) - getContext().getResources().getDimensionPixelSize(R.dimen.cardview_default_radius) * 2;
    /**
     * One params object, w by w, is shared by every bound row.
     */
    private RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);

    public ChannelAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChannelHolder mholder = (ChannelHolder) holder;
        final Channel.ChannelBean bean = list.get(position);
        if (bean.getName() != null) {
            mholder.getTitle().setText(bean.getName());
        }

        mholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder().setCategory("Action")
                            .setLabel(bean.getName()).setAction("Channel").build()
                    );
                }
            }
        });
        mholder.itemView.findViewById(R.id.gradient_background).setLayoutParams(params);
        // Thumbnails skip Picasso's memory cache and are decoded at 240 by 240, center-cropped.
        Picasso.with(getContext()).load(bean.getThumb()).skipMemoryCache().placeholder(R.drawable.placeholder_square).resize(240, 240).centerCrop().into(mholder.getThumb());
    }

    @Override
    public ChannelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_channel, parent, false);
        return new ChannelHolder(v);
    }

    public void setList(ArrayList<Channel.ChannelBean> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Channel.ChannelBean> items, int position);
    }
}
