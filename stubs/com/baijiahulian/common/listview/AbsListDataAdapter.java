/** Stand-in for the maker's common library (not served): list adapter holding its items. */
package com.baijiahulian.common.listview;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * RecyclerView adapter over a list of items (null items allowed). Subclasses make and bind the
 * rows.
 */
public abstract class AbsListDataAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> mData = new ArrayList<>();

    public void add(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addAll(T[] items) {
        if (items != null) {
            mData.addAll(Arrays.asList(items));
        }
        notifyDataSetChanged();
    }

    /** Removes all items and updates the list. */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Removes all items without updating the list; the next add or addAll does. */
    public void clearData() {
        mData.clear();
    }

    /** The data is now empty: removes all items and updates the list. */
    public void noDataChanged() {
        clear();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
