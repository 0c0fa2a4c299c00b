/*
 * Base for bottom dialogs whose content holds a list. After the activity is created it runs the
 * subclass's initData, finds the list by getListViewId inside the content view, registers itself
 * for every list callback and starts the first refresh. View type, empty, error and header views
 * and long click get neutral defaults, so a subclass mainly supplies cells, clicks, loading and
 * the ids.
 */
package com.baijiahulian.tianxiao.views.dialog;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.tianxiao.ui.listener.TXListItemSelectedListener;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateEmptyViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateErrorViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateHeaderViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemLongClickListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnLoadMoreListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener;

/**
 * 该类在 onActivityCreated 时绑定列表监听并第一次 refresh
 */
public abstract class TXBaseBottomListDialog<T> extends TXBaseBottomDialog implements TXListItemSelectedListener<T>,
        TXOnCreateCellListener<T>, TXOnCreateEmptyViewListener, TXOnCreateErrorViewListener,
        TXOnCreateHeaderViewListener, TXOnGetItemViewTypeListener<T>, TXOnItemClickListener<T>,
        TXOnItemLongClickListener<T>, TXOnLoadMoreListener<T>, TXOnRefreshListener {

    protected TXListView<T> mListView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs before the null checks, so it runs even when the list cannot be found.
        initData();
        // If the content or list view is missing, no listeners are attached and the first refresh
        // is skipped, so mListView stays null.
        if (mContentView == null) return;
        mListView = (TXListView<T>) mContentView.findViewById(getListViewId());
        if (mListView == null) return;
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnCreateEmptyViewListener(this);
        mListView.setOnCreateErrorViewListener(this);
        mListView.setOnCreateHeaderViewListener(this);
        refresh();
    }

    /**
     * Requires mListView to have been found in onActivityCreated; before that it is null.
     */
    public void refresh() {
        mListView.refresh();
    }

    @IntRange(from = 0, to = 1000)
    @Override
    public int getItemViewType(@Nullable T model) {
        // Every item gets view type 0 unless overridden, and the annotation limits overrides to 0
        // through 1000.
        return 0;
    }

    protected abstract int getListViewId();

    protected abstract void initData();

    @Override
    public void onCreateEmptyView(View emptyView) {

    }

    @Override
    public void onCreateErrorView(View errorView, long errorCode, String errorMsg) {

    }

    @Override
    public void onCreateHeaderView(View headerView) {

    }

    @Override
    public boolean onItemLongClick(T model, View view) {
        // Returns false by default; subclasses override it to react to long presses.
        return false;
    }
}
