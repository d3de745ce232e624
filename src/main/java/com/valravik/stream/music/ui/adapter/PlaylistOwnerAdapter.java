/*
 * Lists PlayList entries with a title, description, thumbnail and a saved or unsaved icon read
 * from DataHelper. Tapping a row saves or removes that playlist in DataHelper, then rebinds the
 * row so the icon follows. Binding near the end of the list asks the listener for another page,
 * once for each list size. The list and helper must both be set before any row is bound.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.playlist.PlayList;
import com.valravik.stream.music.ui.adapter.holder.PlayListOwnerHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The user's YouTube playlists; the check mark shows whether one is saved, and a tap saves or
 * removes it.
 */
public class PlaylistOwnerAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<PlayList> list;
    private DataHelper helper;
    private OnLoadMoreListener loadMoreListener;
    /**
     * List size at the last load-more call, so each size asks for the next page once.
     */
    private int loadMoreSize = -1;

    public PlaylistOwnerAdapter(Context context) {
        super(context);
    }

    @Override
    public PlayListOwnerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_row_playlist_owner, parent, false);
        return new PlayListOwnerHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        //loadmore
        if (position >= getItemCount() - 3 && loadMoreSize != getItemCount() && loadMoreListener != null) {
            loadMoreSize = getItemCount();
            loadMoreListener.onLoadMore();
        }

        final PlayListOwnerHolder mHolder = (PlayListOwnerHolder) holder;
        final PlayList playList = list.get(position);
        mHolder.getTitle().setText(playList.getTitle());
        mHolder.getDescription().setText(playList.getDescription());
        Picasso.with(getContext())
                .load(playList.getThumbnail())
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.error)
                .fit()
                .into(mHolder.getThumb());
        // The icon is read from the helper on every bind, so it always shows the current saved
        // state.
        mHolder.getCheck().setImageResource(helper.isSavedPlayList(playList)
                ? R.drawable.ic_playlist_saved : R.drawable.ic_playlist_unsaved);

        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.isSavedPlayList(playList)) {
                    helper.removePlayList(playList);
                } else {
                    helper.addPlayList(playList);
                }
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<PlayList> list) {
        this.list = list;
    }

    public void setHelper(DataHelper helper) {
        this.helper = helper;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
