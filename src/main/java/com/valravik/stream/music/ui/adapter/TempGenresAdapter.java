/*
 * Shows genre entries as tiles with a title and a high-quality thumbnail, both taken from each
 * entry's snippet. A tap passes the whole list and the tapped index to an optional listener. The
 * list is kept by reference and must be set before the adapter is used.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.genre.TempGenres;
import com.valravik.stream.music.ui.adapter.holder.TempGenresHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Genre playlist tiles (title and thumbnail) from genres-info.json.
 */
public class TempGenresAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<TempGenres.GenresBean> list;
    /**
     * Optional; when it is null, a tapped tile does nothing.
     */
    private OnClickItemListener listener;

    public TempGenresAdapter(Context context) {
        super(context);
    }

    @Override
    public TempGenresHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_temp_genres, parent, false);
        return new TempGenresHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        TempGenresHolder genresHolder = (TempGenresHolder) holder;
        // Each entry's title and image URL are read from its snippet, using the thumbnail at
        // getThumbnails().getHigh().
        TempGenres.GenresBean.SnippetBean snippet = list.get(position).getSnippet();
        genresHolder.getTitle().setText(snippet.getTitle());
        // The square placeholder shows until the image loads; fit() resizes the image to the
        // ImageView.
        Picasso.with(getContext())
                .load(snippet.getThumbnails().getHigh().getUrl())
                .placeholder(R.drawable.placeholder_square)
                .fit()
                .into(genresHolder.getThumb());
        genresHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the list and position with the tap, so the listener can read the entry
                    // or its neighbours.
                    listener.onClickItem(list, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(ArrayList<TempGenres.GenresBean> list) {
        this.list = list;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    public interface OnClickItemListener {
        void onClickItem(ArrayList<TempGenres.GenresBean> list, int position);
    }
}
