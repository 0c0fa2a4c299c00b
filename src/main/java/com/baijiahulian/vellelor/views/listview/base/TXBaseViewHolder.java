/*
 * Plain RecyclerView holder that only keeps the given item view.
 */
package com.baijiahulian.vellelor.views.listview.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TXBaseViewHolder extends RecyclerView.ViewHolder {

    public TXBaseViewHolder(View view) {
        super(view);
    }
}
