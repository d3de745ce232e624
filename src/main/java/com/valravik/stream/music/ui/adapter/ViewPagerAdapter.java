/*
 * Supplies a two-page pager: a play-queue page built from a layout holding a RecyclerView, and a
 * page that is a bare RecyclerView. Both pages are created once in the constructor and reused, so
 * instantiateItem only adds the ready view to the container and destroyItem removes it; each page
 * view is also its own page key. Callers reach the two lists through getViewOne and getViewTwo.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valravik.stream.music.R;

public class ViewPagerAdapter extends PagerAdapter {


    private Context context;
    private View playQueue;
    private RecyclerView viewTwo, viewOne;

    public ViewPagerAdapter(Context context) {

        this.context = context;

        //custom theme
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme);


        playQueue = LayoutInflater.from(wrapper).inflate(R.layout.view_player_queue_entry, null);
        viewOne = (RecyclerView) playQueue.findViewById(R.id.rv_play_queue);

        // Built from the plain context, not the themed wrapper.
        viewTwo = new RecyclerView(this.context);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view;

        switch (position) {

            case 0:

                container.addView(playQueue);
                view = playQueue;
                break;

            case 1:

                container.addView(viewTwo);
                view = viewTwo;
                break;

            default:
                // Only the two pages exist; getCount keeps the pager from asking for more.
                throw new IllegalArgumentException("Unsupported position. Found: " + position);
        }

        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {

        // The page key returned by instantiateItem is the view itself, so identity is enough.
        return view == o;
    }

    @Override
    public int getCount() {

        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:

                return context.getString(R.string.play_queue);

            case 1:

                return context.getString(R.string.suggest_list);

        }

        // Any position other than the two pages is rejected.
        throw new IndexOutOfBoundsException("ViewPagerAdapter.class - Không được phép vượt quá 3 view!");
    }

    public RecyclerView getViewTwo() {
        return viewTwo;
    }


    public RecyclerView getViewOne() {
        return viewOne;
    }

}
