package com.valravik.stream.music.ui.fragment;

import android.os.Bundle;

import com.valravik.stream.music.data.Channel;

/**
 * A channel's videos: its upload playlist, listed, paged and played as PlayListFragment does,
 * titled with the channel's name.
 */
public class ChannelFragment extends PlayListFragment {

    public static ChannelFragment newInstance(Channel.ChannelBean bean) {
        ChannelFragment fragment = new ChannelFragment();
        fragment.setPlayListId(bean.getPlaylistId());
        fragment.setPlayListTitle(bean.getName());
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
