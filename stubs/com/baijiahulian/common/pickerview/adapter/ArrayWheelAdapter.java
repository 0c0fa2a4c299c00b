/** Stand-in for the maker's common library (not served): wheel picker adapter over a list. */
package com.baijiahulian.common.pickerview.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel items kept in a list of their own; more items can be appended later.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final ArrayList<T> mItems;

    /**
     * @param items  the first items, copied
     * @param length the expected number of items, used to size the list
     */
    public ArrayWheelAdapter(List<T> items, int length) {
        mItems = new ArrayList<>(Math.max(length, items == null ? 0 : items.size()));
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void addAll(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getItemsCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object o) {
        return mItems.indexOf(o);
    }
}
