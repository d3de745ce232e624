/*
 * Wraps an item view and saves itself as the view's tag for later lookup.
 */
package com.valravik.stream.music.util;

import android.view.View;

public class ListViewHolder{
	public View itemView;

	public ListViewHolder(View itemView) {
		this.itemView = itemView;
		itemView.setTag(this);
	}
}
