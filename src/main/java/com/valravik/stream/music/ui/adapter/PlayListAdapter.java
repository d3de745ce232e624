/*
 * Binds PlaylistItem entries to tiles showing a title and a thumbnail, loaded through Picasso. The
 * list is held by reference, so the caller must set it before the adapter is used and call a
 * notify method after changing it.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.playlist.PlaylistItem;
import com.valravik.stream.music.ui.adapter.holder.PlayListHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Playlist tiles: each PlaylistItem's thumbnail and name.
 */
public class PlayListAdapter extends AbsRecyclerViewAdapter {

    /**
     * Must be set before the RecyclerView asks for a count, because getItemCount reads its size
     * directly.
     */
    private ArrayList<PlaylistItem> list;

    public PlayListAdapter(Context context) {
        super(context);
    }

    @Override
    public PlayListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_playlist, parent, false);
        return new PlayListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PlayListHolder playListHolder = (PlayListHolder) holder;
        PlaylistItem item = list.get(position);
        playListHolder.getTitle().setText(item.getTitle());
        // The placeholder shows until the image loads; fit() resizes the image to the ImageView's
        // measured size.
        Picasso.with(getContext())
                .load(item.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .fit()
                .into(playListHolder.getThumb());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<PlaylistItem> list) {
        this.list = list;
    }
}
