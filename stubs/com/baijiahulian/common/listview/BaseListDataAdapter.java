/** Stand-in for the maker's common library (not served): list adapter built from cells. */
package com.baijiahulian.common.listview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each row is a {@link BaseListCell} made by {@link #createCell(int)} for its view type.
 */
public abstract class BaseListDataAdapter<T> extends AbsListDataAdapter<T> {

    public abstract BaseListCell<T> createCell(int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseListCell<T> cell = createCell(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(cell.getCellResource(), parent, false);
        cell.initialChildViews(view);
        return new CellHolder<>(view, cell);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CellHolder<T>) holder).cell.setData(mData.get(position), position);
    }

    private static class CellHolder<T> extends RecyclerView.ViewHolder {
        final BaseListCell<T> cell;

        CellHolder(View itemView, BaseListCell<T> cell) {
            super(itemView);
            this.cell = cell;
        }
    }
}
