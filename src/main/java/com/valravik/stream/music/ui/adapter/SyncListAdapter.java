/*
 * A RecyclerView adapter whose row 0 is a header with a favourites link and a sync button; each
 * later row is a saved playlist. Playlist rows are offset by one against the list, and the count
 * is the list size plus one. Every tap is sent to an optional listener, and each listener is
 * checked for null before it is called.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.ui.adapter.holder.PlayListHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * My music list: a header row (Favourite videos and the sync button), then the saved playlists.
 */
public class SyncListAdapter extends AbsRecyclerViewAdapter {

    /**
     * getItemViewType gives TYPE_HEADER to position 0 and TYPE_PLAYLIST to every other position.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAYLIST = 1;

    private ArrayList<PlayList> list;
    private OnClickItemListener onClickItemListener;
    private OnSynItemListener onSynItemListener;
    private OnHeaderClickListener headerListener;

    public SyncListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header uses the plain base holder, since its two views are looked up when it is
            // bound.
            return new RecyclerViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_row_sync_header, parent, false));
        }
        return new PlayListHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_row_sync_playlist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // The header branch sets both click handlers on each bind and returns early, so the
        // playlist code never runs for row 0.
        if (getItemViewType(position) == TYPE_HEADER) {
            holder.itemView.findViewById(R.id.tv_favorite_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerListener != null) {
                        headerListener.onClickItem();
                    }
                }
            });
            holder.itemView.findViewById(R.id.btn_sync_playlist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No token is kept here; the listener starts the sign-in that gets one.
                    if (onSynItemListener != null) {
                        onSynItemListener.onClickSyn(null);
                    }
                }
            });
            return;
        }
        // Row 0 is the header, so playlist i sits at row i + 1.
        PlayListHolder mHolder = (PlayListHolder) holder;
        PlayList playList = list.get(position - 1);
        mHolder.getTitle().setText(playList.getTitle());
        Picasso.with(getContext())
                .load(playList.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error)
                .fit()
                .into(mHolder.getThumb());
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    // Passes the list and the list index, not the row. Example: with three
                    // playlists, row 3 reports index 2.
                    onClickItemListener.onClickItem(list, position - 1);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_PLAYLIST;
    }

    @Override
    public int getItemCount() {
        // An empty list still gives one row, the header.
        return list.size() + 1;
    }

    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public void setOnSynItemListener(OnSynItemListener onSynItemListener) {
        this.onSynItemListener = onSynItemListener;
    }

    public void setHeaderListener(OnHeaderClickListener headerListener) {
        this.headerListener = headerListener;
    }

    public interface OnClickItemListener {
        void onClickItem(ArrayList<PlayList> list, int position);
    }

    public interface OnSynItemListener {
        void onClickSyn(String token);
    }

    public interface OnHeaderClickListener {
        void onClickItem();
    }
}
