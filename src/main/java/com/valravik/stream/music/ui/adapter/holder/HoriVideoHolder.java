/*
 * Holds one horizontal video row. ButterKnife.bind in the constructor fills the thumbnail, option
 * icon, title and channel fields through HoriVideoHolder$$ViewBinder. The getters then give these
 * views to the adapter that sets text, images and click handling.
 */
package com.valravik.stream.music.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.ui.view.RoundedImageView;

public class HoriVideoHolder extends RecyclerViewHolder {
    /**
     * Protected visibility lets the binder in the same package assign this field and the other
     * three.
     */
    @Bind(R.id.iv_video_horizon_thumb) protected RoundedImageView imageView;
    @Bind(R.id.iv_more_option) protected ImageView moreOption;
    @Bind(R.id.tv_video_horizon_title) protected TextView title;
    @Bind(R.id.tv_video_horizon_channel) protected TextView channelTitle;

    public HoriVideoHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public RoundedImageView getImageView() {
        return imageView;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getChannelTitle() {
        return channelTitle;
    }

    /**
     * Returns the plain ImageView behind iv_more_option, which can receive a click listener from
     * the caller.
     */
    public ImageView getMoreOption() {
        return moreOption;
    }
}
