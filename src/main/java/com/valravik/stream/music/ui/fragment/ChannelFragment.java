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
        Bundle args = new Bundle();
        args.putString("playListId", bean.getPlaylistId());
        args.putString("playListTitle", bean.getName());
        fragment.setArguments(args);
        return fragment;
    }
}
