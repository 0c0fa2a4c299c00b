package com.baijiahulian.vellelor.views.listview.base;

import java.util.List;

/**
 * The data side of a list view: the items it shows and the changes made to them. Items are
 * matched with equals.
 */
public interface TXBaseListViewDataProcessInterface<T> {

    /**
     * Replaces every item; null or an empty list shows the empty view.
     */
    void setAllData(List<T> list);

    /**
     * Adds items at the end (a loaded page); null or an empty list means there is no more data.
     */
    void appendData(List<T> list);

    /**
     * Adds items before the first one.
     */
    void insertDataToFront(List<T> list);

    /**
     * Adds one item at the given index of the data.
     */
    void insertData(T data, int index);

    /**
     * Puts data in place of the item equal to it and redraws that row.
     */
    void updateData(T data);

    /**
     * Puts newData in place of the item equal to oldData and redraws that row.
     */
    void replaceData(T oldData, T newData);

    void removeData(T data);

    /**
     * The list the view shows, not a copy.
     */
    List<T> getAllData();

    /**
     * Redraws every row, after the items changed in place.
     */
    void notifyDataChanged();
}
