/*
 * Binds a mixed list of video entries, ad views and load-more placeholders to RecyclerView rows,
 * choosing a row kind from the position and the item. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Video rows then
 * get per-mode behaviour through typeDefault or typePlayQueue, chosen by the list mode set with
 * setType. Binding near the end of the list calls the load-more listener once, until
 * notifyDataChanged clears the isLoading flag. Popup menu actions send a video to PlayBackService
 * or write it to a local favourites database, then report the menu item to an outside listener.
 */
package com.valravik.stream.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.DataHelper;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.streamservice.PlayBackService;
import com.valravik.stream.music.ui.adapter.holder.VideoHolder;
import com.valravik.stream.music.util.Developer;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoChartAdapter extends AbsRecyclerViewAdapter {

    /**
     * The list must be set with setList before the RecyclerView asks for the item count, since
     * getItemCount and every bind read it directly.
     */
    private ArrayList<Object> list;

    //type item
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    /**
     * List mode chosen with setType. It is a separate value space from the row view types, so
     * TYPE_FAVORITE_VIDEO and the ad view type both being 2 do not clash.
     */
    private int type = TYPE_DEFAULT;

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_PLAY_QUEUE = 1;
    public static final int TYPE_FAVORITE_VIDEO = 2;
    public static final int TYPE_SUGGEST_LIST = 3;


    private OnClickItemListener listener;


    /**
     * Every position that is a multiple of ten gets this view type, so the list must hold a
     * NativeExpressAdView at those positions for the cast in onBindViewHolder to succeed.
     */
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 2;

    private DataHelper helper;
    /**
     * Created on first use and then reused for every add-to-queue request; only its action and
     * extra are set again each time.
     */
    private Intent serviceIntent;


    private OnClickMenuListener onClickMenuListener;

    /**
     * Defaults to 0, which is always an ad slot, so no video row is highlighted until a queue row
     * is clicked or setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Row view last highlighted in play-queue mode, kept so the next click can put back its ripple
     * background.
     */
    private View selectedView;
    /**
     * Row view type for load placeholders, compared with getItemViewType results; it shares the
     * value space of MENU_ITEM_VIEW_TYPE and NATIVE_EXPRESS_AD_VIEW_TYPE, not that of the list
     * modes.
     */
    public final int TYPE_MOVIE = 0;
    public final int TYPE_LOAD = 1;

    private int[] rainbow;


    /**
     * When set, bound video rows show a coloured two-digit rank label.
     */
    private boolean isDisplayPos;

    public boolean isDisplayPos() {
        return isDisplayPos;
    }

    public void setDisplayPos(boolean displayPos) {
        isDisplayPos = displayPos;
    }

    public VideoChartAdapter(Context context) {
        super(context);

        // Colours for the position label of the first ten ranks (0 to 9), so this array must
        // hold at least 10 entries.
        rainbow = context.getResources().getIntArray(R.array.rainbow);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);

        //loadmore
        if (position >= getItemCount() - 5 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }

        // Only plain video rows are filled here. Load placeholder rows get no binding, and ad
        // slots are handled in the else branch.
        if (getItemViewType(position) != TYPE_LOAD && list.get(position) instanceof VideoBean
                && getItemViewType(position) == MENU_ITEM_VIEW_TYPE) {
                final VideoHolder mHolder = (VideoHolder) holder;

                //get current video
                VideoBean bean = (VideoBean) list.get(position);

                //set title by item
                if(bean.getVideoTitle() != null) {

                    mHolder.getTitle().setText(bean.getVideoTitle());
                }

                //set channel title by item
                if(bean.getChannelTitle() != null) {

                    mHolder.getDescript().setText(bean.getChannelTitle());
                }

                //set published date by item
                if(bean.getPublishedAt() != null) {

                    mHolder.getCount().setText(Developer.convertDate(bean.getPublishedAt(), getContext().getResources()));
                }



                //set thumb by item
                Picasso.with(getContext())
                        .load(bean.getVideoThumb())
                        .placeholder(R.drawable.placeholder)
                        .fit()
                        .into(mHolder.getThumb());



                //text colors for the suggest list
                if (type == TYPE_SUGGEST_LIST) {

                    // Context.getColor exists from API 23; older releases read the colour through
                    // Resources instead.
                    if (Build.VERSION.SDK_INT >= 23) {

                        mHolder.getTitle().setTextColor(getContext().getColor(R.color.colorControlHighlight));
                        mHolder.getDescript().setTextColor(getContext().getColor(R.color.colorControlGrey));
                        mHolder.getCount().setTextColor(getContext().getColor(R.color.colorControlGrey));
                    }else {

                        mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.colorControlHighlight));
                        mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                        mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.colorControlGrey));
                    }

                }


                if (isDisplayPos()) {

                    mHolder.getPos().setVisibility(View.VISIBLE);

                    // Two-digit, one-based label of the video's rank among the videos: rank 0
                    // shows "01", 8 shows "09", 9 shows "10".
                    int rank = getRank(position);
                    mHolder.getPos().setText((rank < 9 ? ("0" + (rank + 1)) : (rank + 1) + ""));
                    // Position 11 gives rank 9, label "10" and the last rainbow colour; position
                    // 12 gives rank 10, label "11" and the grey secondary colour.
                    if (rank <= 9) {
                        mHolder.getPos().setTextColor(rainbow[rank]);
                    }else {

                        if (android.os.Build.VERSION.SDK_INT >= 23) {

                            mHolder.getPos().setTextColor(getContext().getColor(R.color.textColorLightSecondary));
                        }else {

                            mHolder.getPos().setTextColor(getContext().getResources().getColor(R.color.textColorLightSecondary));
                        }
                    }
                }




                // Default, favourite and suggest modes share the popup-menu binding, which itself
                // picks the menu by mode; only the play queue gets its own highlight and colour
                // handling.
                switch (type) {


                    case TYPE_DEFAULT:

                        typeDefault(mHolder, position);
                        break;


                    case TYPE_PLAY_QUEUE:

                        typePlayQueue(mHolder, position);
                        break;


                    case TYPE_FAVORITE_VIDEO:

                        typeDefault(mHolder, position);
                        break;



                    case TYPE_SUGGEST_LIST:
                        typeDefault(mHolder, position);
                        break;
                }



                // The position is captured when the row is bound, so it stays correct only until
                // the list changes and the rows are rebound.
                mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            // The listener gets the whole mixed list, ads included, and the
                            // adapter position, not the video's rank.
                            listener.onClick(list, position);
                        }

                        if (type == TYPE_PLAY_QUEUE) {

                            //change background of item
                            if (selectedView != null) {

                                // Put the ripple background back on the row highlighted before, so
                                // only one queue row stays highlighted.
                                selectedView.setBackgroundDrawable(getContext()
                                        .getResources()
                                        .getDrawable(R.drawable.ripple_cell_background));
                            }
                            selectedView = mHolder.itemView;
                            selectedView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));

                            //set position
                            selectedPosition = position;

                        }


                    }
                });




        }else if (getItemViewType(position) == NATIVE_EXPRESS_AD_VIEW_TYPE) {

                final NativeExpressAdViewHolder nativeExpressHolder =
                        (NativeExpressAdViewHolder) holder;

                NativeExpressAdView adView = (NativeExpressAdView) list.get(position);
                ViewGroup adCardView = (ViewGroup) nativeExpressHolder.itemView;
                // Clear the recycled container before adding this slot's ad, so it holds one ad at
                // a time.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // An Android view can have only one parent, so an ad view still attached to
                // another container must be detached first or addView would throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the Native Express ad to the native express ad view.
                adCardView.addView(adView);


        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the caller's list itself, so the caller's later changes and this adapter's removals on
     * favourite delete act on the same list; call notifyDataChanged after changing it.
     */
    public void setList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerViewHolder holder;
        // Any view type other than load and video, which getItemViewType only returns for ad
        // slots, gets the ad container layout.
        if (viewType == TYPE_LOAD) {

            View v = LayoutInflater.from(getContext()).inflate(R.layout.video_row_load, parent, false);
            holder = new LoadHolder(v);
        }else if (viewType == MENU_ITEM_VIEW_TYPE) {

            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_youtube_chart_video, parent, false);
            holder = new VideoHolder(v);

        }else {

            View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.native_express_ad_container, parent, false);
            holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
        }

        return holder;
    }


    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }



    //Interface
    public interface OnClickItemListener {

        void onClick(ArrayList<Object> list, int position);
    }


    /**
     * Takes effect on rows bound afterwards; rows already on screen keep their menu and colours
     * until they are rebound.
     */
    public void setType(int type) {

        this.type = type;
    }


    /**
     * Wires the more-option button to a popup whose menu and actions depend on the list mode, and
     * hides the favourite icon. The popup is built on each click, so it reads the mode current at
     * click time.
     */
    private void typeDefault(final VideoHolder mHolder, final int position) {

        // Khi click more option
        mHolder.getMoreOption().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // prepare popup menu
                PopupMenu menu = new PopupMenu(getContext(), mHolder.getMoreOption());
                // Default and suggest modes offer adding to the play queue or to favourites; the
                // favourite mode below offers playing or deleting.
                if (type == TYPE_DEFAULT || type == TYPE_SUGGEST_LIST) {

                    menu.getMenuInflater().inflate(R.menu.item_video_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.add_to_play_queue:


                                    // The request is sent only when PlayBackService is already
                                    // running; otherwise the choice does nothing beyond the menu
                                    // listener callback.
                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {

                                        if (serviceIntent == null) {
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        }

                                        //start service
                                        serviceIntent.setAction("com.valravik.stream.music.service.action.ADDQUEUE");
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }

                                    break;


                                case R.id.add_to_favorite:

                                    // Each action opens its own DataHelper on the db.sqlite
                                    // database and closes it right after the write.
                                    helper = new DataHelper(getContext(), "db.sqlite");

                                    helper.addToFavorite((VideoBean) list.get(position));
                                    helper.close();

                                    break;
                            }


                            // The outside listener hears of each menu choice after the adapter's
                            // own action, along with the current list mode.
                            if (onClickMenuListener != null) {

                                onClickMenuListener.onItemClickListener(item, type);
                            }

                            return true;
                        }
                    });
                }


                if (type == TYPE_FAVORITE_VIDEO) {


                    menu.getMenuInflater().inflate(R.menu.item_favorite_menu, menu.getMenu());
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.add_to_play:


                                    if (Developer.isRunningService(getContext(), PlayBackService.class)) {

                                        if (serviceIntent == null) {
                                            serviceIntent = new Intent(getContext(), PlayBackService.class);
                                        }

                                        //start service
                                        serviceIntent.setAction("com.valravik.stream.music.service.action.ADDQUEUE");
                                        serviceIntent.putExtra("VIDEO_DATA", (VideoBean) list.get(position));
                                        getContext().startService(serviceIntent);
                                    }

                                    break;


                                case R.id.delete_from_favorite:

                                    helper = new DataHelper(getContext(), "db.sqlite");

                                    helper.deleteVideo((VideoBean) list.get(position));
                                    helper.close();
                                    // The row also leaves the shown list, and a full refresh
                                    // rebinds every row so the positions captured in click
                                    // handlers follow the shortened list.
                                    list.remove(position);
                                    notifyDataSetChanged();


                                    break;
                            }

                            if (onClickMenuListener != null) {

                                onClickMenuListener.onItemClickListener(item, type);
                            }

                            return true;
                        }
                    });
                }


                //show menu
                menu.show();

            }
        });

        //don't display bookmark item
        mHolder.getFavorite().setVisibility(View.GONE);

    }


    /**
     * Play-queue rows have no menu or favourite icon. The row at selectedPosition is highlighted
     * and every other row gets the ripple background back, which a recycled row that was
     * highlighted needs.
     */
    private void typePlayQueue(VideoHolder mHolder, int position) {

        mHolder.getMoreOption().setVisibility(View.GONE);
        mHolder.getFavorite().setVisibility(View.GONE);


        if (selectedPosition == position) {

            // Track the highlighted view so a later click can clear it, even after the row was
            // recycled and rebound.
            selectedView = mHolder.itemView;
            mHolder.itemView.setBackgroundColor(getContext().getResources().getColor(R.color.item_ripple));
        }else {

            mHolder.itemView.setBackgroundDrawable(getContext()
                    .getResources()
                    .getDrawable(R.drawable.ripple_cell_background));
        }

        //update title, descript, count color
        if (Build.VERSION.SDK_INT >= 23) {

            mHolder.getTitle().setTextColor(getContext().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getColor(R.color.textColorDarkSecondary));
        }else {

            mHolder.getTitle().setTextColor(getContext().getResources().getColor(R.color.textColorDarkPrimary));
            mHolder.getDescript().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));
            mHolder.getCount().setTextColor(getContext().getResources().getColor(R.color.textColorDarkSecondary));

        }
    }



    /**
     * Ad slots are decided by position alone, so positions 0, 10, 20 and so on are ads whatever
     * the item is. Otherwise a VideoBean whose type string is "load" becomes a load placeholder
     * and anything else a video row; each VideoBean must therefore carry a non-null type.
     */
    @Override
    public int getItemViewType(int position) {

        return ( position % 10 == 0 ? NATIVE_EXPRESS_AD_VIEW_TYPE
                : ((list.get(position) instanceof VideoBean
                && ((VideoBean) list.get(position)).getType().equals("load")) ? TYPE_LOAD : MENU_ITEM_VIEW_TYPE));
    }



    /**
     * The video's zero-based rank among the videos, leaving out the ad slots at 0, 10, 20 and so on.
     */
    protected int getRank(int position) {
        // Subtract the ad slots at or before the position, slot 0 included: position 21 has three
        // slots (0, 10, 20) before it, so 21 - 2 - 1 gives rank 18.
        return position - position / 10 - 1;
    }



    /**
     * Holder for the load placeholder row; it binds nothing.
     */
    public class LoadHolder extends RecyclerViewHolder {

        public LoadHolder(View itemView) {
            super(itemView);
        }
    }





    /**
     * Set to false once no more items can be fetched, which stops the load-more callback.
     */
    private boolean isMoreDataAvailable = true;

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }


    /**
     * Refreshes all rows and clears isLoading, so the next bind near the end can ask for more
     * again; call it after appending a loaded batch.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
        isLoading = false;
    }


    public interface OnLoadMoreListener {

        void onLoadMore();
    }
    OnLoadMoreListener loadMoreListener;
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }
    /**
     * Set when load-more fires and cleared only by notifyDataChanged; until then no further
     * load-more call is made.
     */
    boolean isLoading = false;


    public interface OnClickMenuListener {

        void onItemClickListener(MenuItem item, int type);
    }

    public void setOnClickMenuListener(OnClickMenuListener onClickMenuListener) {
        this.onClickMenuListener = onClickMenuListener;
    }


    /**
     * Moves the play-queue highlight and rebinds all rows; through notifyDataChanged it also
     * clears isLoading.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataChanged();
    }



    /**
     * Holder whose item view is the ad container that onBindViewHolder fills with the slot's ad
     * view.
     */
    public class NativeExpressAdViewHolder extends RecyclerViewHolder {



        NativeExpressAdViewHolder(View view) {
            super(view);


        }
    }

}
