/** Stand-in for the maker's common library (not served): one row type of a list adapter. */
package com.baijiahulian.common.listview;

import android.view.View;

/**
 * A row of a {@link BaseListDataAdapter}: the adapter inflates {@link #getCellResource()}, hands
 * the view to {@link #initialChildViews(View)} once, then calls {@link #setData(Object, int)} for
 * each item shown in it.
 */
public interface BaseListCell<T> {

    int getCellResource();

    void initialChildViews(View view);

    void setData(T data, int position);
}
