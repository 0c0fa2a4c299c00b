/** Stand-in for the maker's common library (not served): the list view of its list adapters. */
package com.baijiahulian.common.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that shows an {@link AbsListDataAdapter}.
 */
public class AbsListView extends RecyclerView {

    public AbsListView(Context context) {
        super(context);
    }

    public AbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
