/*
 * Generic list activity that wires a TXListView<T> to itself. In onCreate it runs initData, finds
 * the list by getListViewId and registers itself as the refresh, load-more, cell, view-type,
 * click, long-click, empty, error and header callback. It then starts the first load with
 * onRefresh. Subclasses supply onRefresh, onLoadMore and onCreateCell; the other callbacks do
 * nothing by default, give every item view type 0 and leave long clicks unconsumed.
 */
package com.baijiahulian.vellelor.ui;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.views.listview.TXListView;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateCellListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateEmptyViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateErrorViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateHeaderViewListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnCreateLoadMoreCompleteListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnGetItemViewTypeListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemClickListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnItemLongClickListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnLoadMoreListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener;

/**
 * 列表 Activity 基类
 */
public abstract class TXBaseListActivityV2<T> extends TXBaseActivity implements
        TXOnCreateCellListener<T>,
        TXOnGetItemViewTypeListener<T>,
        TXOnCreateEmptyViewListener,
        TXOnCreateErrorViewListener,
        TXOnCreateHeaderViewListener,
        TXOnCreateLoadMoreCompleteListener,
        TXOnItemClickListener<T>,
        TXOnItemLongClickListener<T>,
        TXOnRefreshListener,
        TXOnLoadMoreListener<T> {

    /**
     * Stays null when the layout has no view with getListViewId; refresh must not be called in
     * that case.
     */
    public TXListView<T> mListView;

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_base_listview);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before the list is found and the callbacks are set, so subclasses can
        // prepare fields that onRefresh or onCreateCell read.
        initData();
        // Unchecked cast: the view with this id must be a TXListView, and its element type is not
        // checked at runtime.
        mListView = (TXListView<T>) findViewById(getListViewId());
        // Without the list, no callbacks are registered and the first onRefresh is skipped.
        if (mListView == null)
            return;
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnCreateEmptyViewListener(this);
        mListView.setOnCreateErrorViewListener(this);
        mListView.setOnCreateHeaderViewListener(this);
        // The first load starts only after all callbacks are registered, so the list already has
        // its cell and view-type callbacks when results arrive.
        onRefresh();
    }

    /**
     * 获取默认 listview 的 id
     *
     * @return listview 的 id
     */
    protected int getListViewId() {
        // Override when a custom layout places the list under a different id.
        return R.id.listView;
    }

    /**
     * 在绑定 listview 之前的初始化
     */
    protected void initData() {
    }

    /**
     * 刷新列表接口调用
     */
    public abstract void onRefresh();

    @Override
    public void onCreateEmptyView(View emptyView) {
    }

    @Override
    public void onCreateErrorView(View errorView, long errorCode, String message) {

    }

    @Override
    public void onCreateHeaderView(View headerView) {
    }

    @Override
    public void onCreateLoadMoreCompleteView(View completeView) {

    }

    @Override
    public void onItemClick(T data, View itemView) {
    }

    @Override
    public boolean onItemLongClick(T data, View itemView) {
        // False leaves the long click unconsumed.
        return false;
    }

    /**
     * 加载更多接口调用
     *
     * @param lastData 当前最后一项数据 item
     */
    @Override
    public abstract void onLoadMore(T lastData);

    /**
     * list 主动触发刷新
     */
    public void refresh() {
        // Dereferences mListView, so the layout must have contained the list view.
        mListView.refresh();
    }

    @Override
    public abstract TXBaseListCellV2<T> onCreateCell(int viewType);

    /**
     * Every item shares view type 0 unless overridden; overriding values are declared to stay
     * within 0 to 1000.
     */
    @IntRange(from = 0, to = 1000)
    @Override
    public int getItemViewType(@Nullable T data) {
        return 0;
    }
}
