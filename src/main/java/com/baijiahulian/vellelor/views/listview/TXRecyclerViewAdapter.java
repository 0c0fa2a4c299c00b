/*
 * Holds its own list of items and shows them in a RecyclerView through cells supplied by
 * listeners. setAllData replaces the items and appendData adds to them, and each asks for a full
 * redraw. For each position, the view-type listener picks a type from the item. onCreateViewHolder
 * asks the cell listener for a cell of that type, inflates the cell's layout, lets the cell find
 * its views and keeps it in a MyHolder. onBindViewHolder then hands the item to that cell.
 */
package com.baijiahulian.vellelor.views.listview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有下拉刷新的 RecyclerViewAdapter
 */
public class TXRecyclerViewAdapter<T> extends RecyclerView.Adapter<TXRecyclerViewAdapter.MyHolder> {

    /**
     * Owned by the adapter; the add methods copy elements in, so later changes to the caller's
     * list are not seen.
     */
    private List<T> list;
    private TXOnGetItemViewTypeListener<T> mItemViewTypeListener;
    private TXOnCreateCellListener<T> mOnCreateCellListener;

    public TXRecyclerViewAdapter() {
        list = new ArrayList<>();
    }

    /**
     * newList must be non-null, since addAll is called on it directly.
     */
    public void setAllData(List<T> newList) {
        this.list.clear();
        this.list.addAll(newList);
        notifyDataSetChanged();
    }

    public void appendData(List<T> newList) {
        // Null or empty input is ignored and causes no redraw.
        if (newList != null && !newList.isEmpty()) {
            this.list.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public void setOnGetItemViewTypeListener(TXOnGetItemViewTypeListener<T> listener) {
        this.mItemViewTypeListener = listener;
    }

    public void setOnCreateCellListener(TXOnCreateCellListener<T> listener) {
        this.mOnCreateCellListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int totalSize = list.size();
        // Out-of-range positions and a missing listener both fall back to the default type, 0.
        if (position < 0 || position >= totalSize) {
            return super.getItemViewType(position);
        }
        T data = list.get(position);

        if (mItemViewTypeListener != null) {
            return mItemViewTypeListener.getItemViewType(data);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mOnCreateCellListener != null) {
            // Each new holder gets its own cell; the layout is inflated unattached because
            // RecyclerView attaches it itself.
            TXBaseListCellV2<T> cell = mOnCreateCellListener.onCreateCell(viewType);
            View itemView = LayoutInflater.from(parent.getContext()).inflate(cell.getCellLayoutId(), parent, false);
            cell.initCellViews(itemView);
            return new MyHolder(itemView, cell);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull TXRecyclerViewAdapter.MyHolder holder, int position) {
        int totalSize = list.size();
        if (position < 0 || position >= totalSize) {
            return;
        }
        T data = list.get(position);
        // The flag is true only for position 0.
        holder.cell.setData(data, position == 0);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        public TXBaseListCellV2<T> cell;

        public MyHolder(View itemView, TXBaseListCellV2<T> cell) {
            super(itemView);

            this.cell = cell;
        }
    }
}
