/*
 * Fragment counterpart of the list activity base. It inflates getLayoutId in onCreateView. After
 * the host activity is created, the parent reads the campus values, initData runs, and the
 * TXListView<T> found by getListViewId is given this fragment as its refresh, load-more, cell,
 * view-type, click, long-click, empty, error and header callback. The first load then starts with
 * onRefresh. Subclasses supply onRefresh, onLoadMore and onCreateCell; the other callbacks do
 * nothing by default, give every item view type 0 and leave long clicks unconsumed.
 */
package com.baijiahulian.vellelor.ui;

import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * listView 作为 fragment 主体, 就可以继承于它
 */

public abstract class TXBaseListFragmentV2<T> extends TXBaseFragment implements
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
     * Null until onActivityCreated runs, and stays null when the layout lacks the list id; refresh
     * must not be called then.
     */
    public TXListView<T> mListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The parent sets mCampusId and mCampusName first, so initData and onRefresh can already
        // use them.
        super.onActivityCreated(savedInstanceState);
        initData();
        // getView returns the view inflated in onCreateView; the cast assumes the view with this
        // id is a TXListView and does not check its element type.
        mListView = (TXListView<T>) getView().findViewById(getListViewId());
        // Without the list, no callbacks are registered and the first onRefresh is skipped.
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
        // The first load starts only after all callbacks are registered, so the list already has
        // its cell and view-type callbacks when results arrive.
        onRefresh();
    }

    /**
     * 本类只有一个 ListView 来展示列表
     *
     * @return 默认 layout id
     */
    protected int getLayoutId() {
        // Override for a custom layout; it must still contain a TXListView under getListViewId.
        return R.layout.tx_fragment_base_listview;
    }

    /**
     * 获取默认 listview 的 id
     *
     * @return listview 的 id
     */
    protected int getListViewId() {
        // Override together with getLayoutId when the list uses another id.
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
        // Dereferences mListView, so it is only valid after onActivityCreated has found the list.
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
