/*
 * Binds genres and handles clicks as GenresAdapter does, but each row is sized as a fixed tile:
 * half the screen width less a margin on each side, and two thirds of that half in height. The
 * constructor computes the size once. onCreateViewHolder applies the one shared params object,
 * with margins, to each inflated row. setList must provide the list before the view queries the
 * item count.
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
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.analytics.HitBuilders;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GenresAdapterSquare extends AbsRecyclerViewAdapter {

    private ArrayList<Genres.GenresBean> list;
    private ViewGroup.MarginLayoutParams marginLayoutParams;
    private OnClickItemListener listener;
    private RelativeLayout.LayoutParams params;

    /**
     * Half the screen width in pixels, set in the constructor; a value of 0 skips the sizing in
     * onCreateViewHolder.
     */
    private int itemWidth = 0;
    private int margin;

    public GenresAdapterSquare(Context context) {
        super(context);
        itemWidth = Developer.getWidthScreen(getContext()) / 2;
        margin = getContext().getResources().getDimensionPixelSize(R.dimen.item_content_margin);
        // Example: a 1080 px screen and a 16 px margin give itemWidth 540, so tiles are 508 by
        // 360.
        params = new RelativeLayout.LayoutParams(itemWidth - margin * 2, itemWidth * 2 / 3);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final GenresHolder genresHolder = (GenresHolder) holder;
        final Genres.GenresBean bean = list.get(position);
        if (bean.getGenreTitle() != null) {
            genresHolder.getTitle().setText(bean.getGenreTitle());
        }
        // Same raw-resource lookup as GenresAdapter. A name with no match gives id 0, so the
        // error drawable is shown.
        int thumbId = getContext().getResources().getIdentifier(bean.getThumb(), "raw", getContext().getPackageName());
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
                    // The analytics event is sent only when a listener is set, as in
                    // GenresAdapter.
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
        if (itemWidth != 0) {
            // RelativeLayout.LayoutParams is a MarginLayoutParams, so this aliases params rather
            // than copying it; the margins set here change the single object every row shares.
            marginLayoutParams = params;
            marginLayoutParams.setMargins(margin, margin, margin, margin);
            // Both calls pass the same object, so each row ends up with the shared size and
            // margins.
            itemView.setLayoutParams(params);
            itemView.setLayoutParams(marginLayoutParams);

        }
        return new GenresHolder(itemView);
    }

    public void setList(ArrayList<Genres.GenresBean> list) {
        this.list = list;
    }

    public void setOnclickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickItemListener {
        void onClick(ArrayList<Genres.GenresBean> items, int position);
    }

}
