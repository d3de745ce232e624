/*
 * Shows a list of VideoBean items as fixed-size cards with a title and a Picasso-loaded thumbnail,
 * and drives paging and item clicks. The caller supplies the list through setList. Each bind near
 * the end of the list asks loadMoreListener for more data and sets isLoading. The caller is
 * expected to add items and then call notifyDataChanged, which refreshes the view and clears
 * isLoading so the next page can be requested. setMoreDataAvailable(false) stops further requests.
 */
package com.valravik.stream.music.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valravik.stream.music.R;
import com.valravik.stream.music.base.AbsRecyclerViewAdapter;
import com.valravik.stream.music.base.RecyclerViewHolder;
import com.valravik.stream.music.data.video.VideoBean;
import com.valravik.stream.music.ui.view.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FilmAdapter extends AbsRecyclerViewAdapter {
  private ArrayList<VideoBean> list;
  OnLoadMoreListener loadMoreListener;
  OnClickItemListener listener;
  /**
   * isLoading blocks repeated page requests while one is pending; only notifyDataChanged clears
   * it.
   */
  boolean isLoading = false, isMoreDataAvailable = true;

  private RelativeLayout.LayoutParams params;

  public FilmAdapter(Context context) {
    super(context);
    int margin = getContext().getResources().getDimensionPixelSize(R.dimen.item_content_margin);
    // Height is half the screen width in integer pixels, for example a 1080 px wide screen gives
    // 540 px tall items.
    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            Developer.getWidthScreen(context)*1/2);
    params.setMargins(margin, margin, margin, margin);
  }

  @Override public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_film_dev, parent, false);
    // Every item view receives this same params object, so all cards share one size and margin.
    view.setLayoutParams(params);
    return new FilmHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    // Request the next page when the last items come into view
    if ((position >= getItemCount() - 2) && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
      // Set before the callback so binds during loading do not fire it again; with 10 items,
      // binding position 8 or 9 triggers it once.
      isLoading = true;
      loadMoreListener.onLoadMore();
    }
    FilmHolder hold = (FilmHolder) holder;
    hold.getTitle().setText(list.get(position).getVideoTitle());
    Picasso.with(getContext())
        .load(list.get(position).getVideoThumb())
        .placeholder(R.drawable.placeholder_square)
        .fit()
        .into(hold.getThumb());
    // The click handler keeps the position from bind time and passes the whole list with it.
    hold.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener!=null)
        listener.onItemClickListener(list,position);
      }
    });
  }

  @Override public int getItemCount() {
    // A list not yet set counts as empty, so nothing is shown before setList.
    return list == null ? 0 : list.size();
  }

  public void notifyDataChanged() {
    notifyDataSetChanged();
    // If the caller never calls this after a load, isLoading stays true and no further pages are
    // requested.
    isLoading = false;
  }

  public void setMoreDataAvailable(boolean moreDataAvailable) {
    isMoreDataAvailable = moreDataAvailable;
  }

  public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.loadMoreListener = loadMoreListener;
  }

  public void setOnClickItemListener(OnClickItemListener listener){
    this.listener = listener;
  }
  public void setList(ArrayList<VideoBean> list) {
    // Only the reference is stored and no refresh is made, so the caller must call
    // notifyDataChanged afterwards.
    this.list = list;
  }

  public interface OnLoadMoreListener {
    void onLoadMore();
  }
  public interface OnClickItemListener{
    void onItemClickListener(ArrayList<VideoBean> arrayList,int position);
  }

  public class FilmHolder extends RecyclerViewHolder {
    @Bind(R.id.film_title) protected AppCompatTextView title;
    @Bind(R.id.film_thumb) protected RoundedImageView thumb;

    public FilmHolder(View itemView) {
      super(itemView);
      // Fills title and thumb from the view ids named in the annotations.
      ButterKnife.bind(this, itemView);
    }

    public AppCompatTextView getTitle() {
      return title;
    }

    public RoundedImageView getThumb() {
      return thumb;
    }
  }
}
