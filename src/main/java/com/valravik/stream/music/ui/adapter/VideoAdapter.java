package com.valravik.stream.music.ui.adapter;

import android.content.Context;

import com.valravik.stream.music.data.video.VideoBean;

import java.util.ArrayList;

/**
 * VideoChartAdapter's rows, menus and API for lists that hold no ad views: each position is a
 * "load" row or a video row, never an ad slot.
 */
public class VideoAdapter extends VideoChartAdapter {

    private ArrayList<Object> list;

    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(ArrayList<Object> list) {
        super.setList(list);
        this.list = list;
    }

    @Override
    protected int getRank(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        return item instanceof VideoBean && ((VideoBean) item).getType().equals("load") ? TYPE_LOAD : TYPE_MOVIE;
    }
}
