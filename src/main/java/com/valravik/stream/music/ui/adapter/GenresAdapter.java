/*
 * Binds genre entries to RecyclerView rows with a title and a thumbnail loaded from a raw resource
 * named by the entry. The list comes from setList and must be set before use, since getItemCount
 * reads it. A row click is passed to the listener with the whole list and the row position,
 * followed by an analytics event labeled with the genre title. Without a listener a click does
 * nothing.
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
import com.valravik.stream.music.data.genre.Genres;
import com.valravik.stream.music.ui.adapter.holder.GenresHolder;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GenresAdapter extends AbsRecyclerViewAdapter {

    private ArrayList<Genres.GenresBean> list;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    private OnClickItemListener listener;
    private RelativeLayout.LayoutParams params;

    public GenresAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final GenresHolder genresHolder = (GenresHolder) holder;
        final Genres.GenresBean bean = list.get(position);
        // A null title leaves whatever text the reused view already held.
        if (bean.getGenreTitle() != null) {
            genresHolder.getTitle().setText(bean.getGenreTitle());
        }
        // Resolves the thumbnail name to a raw resource id. getIdentifier returns 0 when no
        // resource has that name, and the error drawable stands in then and covers failed loads.
        int thumbId = getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName());
        // fit() makes Picasso wait until the image view has a size and scale the image to it.
        Picasso.with(getContext())
                .load(thumbId != 0 ? thumbId : R.drawable.error)
                .placeholder(R.drawable.error)
                .error(R.drawable.error)
                .fit()
                .into(genresHolder.getThumb());

        genresHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position and bean are the values captured when the row was bound.
                    listener.onClick(list, position);
                    App.tracker().send(new HitBuilders.EventBuilder().setCategory("Action")
                            .setLabel(bean.getGenreTitle()).setAction("Genres").build()
                    );
                }
            }
        });
    }

    @Override
    public GenresHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_genres, parent, false);
        return new GenresHolder(itemView);
    }

    /**
     * Stores the given list itself; nothing here notifies the view of the change.
     */
    public void setList(ArrayList<Genres.GenresBean> list) {
        this.list = list;
    }

    public void setOnclickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Throws if setList hasn't been called yet, as list starts null.
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Genres.GenresBean> items, int position);
    }

}
