/*
 * Base fragment for a searchable, paged result list: it registers itself as every listener of a
 * TXListView, turns a search key into a request through onSearch and further pages through onLoad,
 * and shows the results or errors that subclasses push back. search stores the key and cancels any
 * pending search and page request before starting a new one, so only the latest request is held;
 * onDestroy and clearResultData cancel both as well. Subclasses deliver data through
 * setResultData, appendResultData and the two error methods. setResultData records which key
 * produced the visible rows, and that key is the one highlighted. Keyboard hiding and item-click
 * reporting go to the host activity only when it is a TXAbstractSearchActivity.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXAbstractSearchActivity;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.tianxiao.ui.listener.TXOnLoadListener;
import com.baijiahulian.tianxiao.ui.listener.TXOnSearchListener;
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
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;

import java.util.List;

public abstract class TXBaseSearchListFragmentV2<T> extends TXAbsSearchFragment
        implements TXOnGetHighLightKeyListener, TXOnLoadListener<T>, TXOnSearchListener, TXOnCreateCellListener<T>,
        TXOnCreateEmptyViewListener, TXOnCreateErrorViewListener, TXOnCreateHeaderViewListener,
        TXOnGetItemViewTypeListener<T>, TXOnItemClickListener<T>, TXOnItemLongClickListener<T>,
        TXOnLoadMoreListener<T>, TXOnRefreshListener, TXOnScrollListener {

    /**
     * Stays null if the layout has no view with getListViewId(). clearResultData, setResultData
     * and the error methods assume it was found, so a subclass overriding the layout must keep
     * that id.
     */
    public TXListView<T> mListView;
    /**
     * Key of the latest accepted search. It can differ from mCurrentResultKey while a request is
     * still pending.
     */
    protected String mSearchKey;
    /**
     * Key whose results are on screen, copied from mSearchKey in setResultData and returned as the
     * highlight key.
     */
    protected String mCurrentResultKey;
    /**
     * Handles of the pending search and page requests, kept so they can be cancelled when
     * superseded, cleared or destroyed.
     */
    protected TXResourceManager.Cancelable mSearchRequest;
    protected TXResourceManager.Cancelable mLoadRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Looked up after initData, so subclass setup runs first. Returning early leaves the list
        // with none of the listeners below attached.
        mListView = (TXListView<T>) getView().findViewById(getListViewId());
        if (mListView == null)
            return;

        // Registers this fragment for every list callback, so the overrides below drive the list's
        // behaviour.
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
        mListView.setOnCreateCellListener(this);
        mListView.setOnGetItemViewTypeListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setOnCreateEmptyViewListener(this);
        mListView.setOnCreateErrorViewListener(this);
        mListView.setOnCreateHeaderViewListener(this);
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Outstanding requests are cancelled and their handles released when the fragment is
        // destroyed.
        if (mSearchRequest != null) {
            mSearchRequest.cancel();
            mSearchRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
    }

    /**
     * Hook run from onActivityCreated before the list view is looked up; empty by default.
     */
    protected void initData() {
    }

    /**
     * Overridable layout; if it is changed, getListViewId must name a TXListView inside it.
     */
    protected int getLayoutId() {
        return R.layout.tx_fragment_base_search_list_u2;
    }

    protected int getListViewId() {
        return R.id.tx_search_lv;
    }

    @Override
    public void search(String key) {
        // Blank or whitespace-only keys are ignored, leaving the previous key and requests
        // untouched; for example "  " trims to empty and returns. An accepted key is stored
        // untrimmed.
        if (key == null || TextUtils.isEmpty(key.trim())) {
            return;
        }
        mSearchKey = key;
        // Both the old search and any page load are cancelled, since a page request belongs to the
        // previous result set.
        if (mSearchRequest != null) {
            mSearchRequest.cancel();
            mSearchRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        // The subclass's onSearch starts the request. Its handle may be null, and the later null
        // checks simply skip cancelling it.
        mSearchRequest = onSearch(mSearchKey);
    }

    @Override
    public String getSearchKey() {
        return mSearchKey;
    }

    public String getCurrentResultKey() {
        return mCurrentResultKey;
    }

    @Override
    public String onGetHighLightKey() {
        return getCurrentResultKey();
    }

    @Override
    public void clearResultData() {
        // Cancels both requests and forgets both keys. Because mSearchKey is now null, any
        // onRefresh that follows returns without searching.
        if (mSearchRequest != null) {
            mSearchRequest.cancel();
            mSearchRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        mSearchKey = null;
        mCurrentResultKey = null;
        mListView.refresh();
    }

    public void setResultData(List<T> data) {
        // Marks the pending key as the one now on screen, so highlighting switches only when
        // results arrive.
        mCurrentResultKey = mSearchKey;
        mListView.setAllData(data);
    }

    public void appendResultData(List<T> data) {
        mListView.appendData(data);
    }

    public void showSearchError(final long code, final String msg) {
        // Clears the rows first, then posts the error display so it runs later on the UI thread,
        // after this call returns.
        mListView.setAllData(null);
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(getContext(), code, msg);
            }
        });
    }

    public void showLoadMoreError(long code, String msg) {
        mListView.showLoadMoreError(getContext(), code, msg);
    }

    @Override
    @CallSuper
    public void onLoadMore(T model) {
        // A new page request replaces any unfinished one; onLoad receives the model the list
        // passed in.
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        mLoadRequest = onLoad(model);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the current search; with no non-blank key it does nothing.
        if (mSearchKey == null || TextUtils.isEmpty(mSearchKey.trim())) {
            return;
        }
        hideSoftInput();
        search(mSearchKey);
    }

    @Override
    public void onScrolled(int dy) {

    }

    @Override
    public void onScrollStateChanged(int newState) {
        // 1: the user is dragging the list
        if (newState == 1) {
            hideSoftInput();
        }
    }

    @Override
    @IntRange(from = 0L, to = 1000L)
    public int getItemViewType(@Nullable T model) {
        // A single view type. Overrides must stay within 0..1000, as the annotation requires.
        return 0;
    }

    @Override
    @CallSuper
    public void onItemClick(T model, View view) {
        FragmentActivity activity = getActivity();
        // Reports to the host the key that was searched, not the key of the results currently
        // shown.
        if (activity != null && activity instanceof TXAbstractSearchActivity) {
            TXAbstractSearchActivity contact = (TXAbstractSearchActivity) activity;
            contact.hideSoftInput();
            contact.onResultItemClick(mSearchKey);
        }
    }

    @Override
    public boolean onItemLongClick(T model, View view) {
        // Returns false so long clicks are not consumed.
        return false;
    }

    @Override
    public void onCreateHeaderView(View headerView) {

    }

    @Override
    @CallSuper
    public void onCreateEmptyView(View emptyView) {
        if (emptyView == null)
            return;
        // Tapping the empty view dismisses the soft keyboard.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });
    }

    @Override
    public void onCreateErrorView(View errorView, long errorCode, String errorMsg) {

    }

    protected void hideSoftInput() {
        FragmentActivity activity = getActivity();
        // Only a TXAbstractSearchActivity host is asked; any other host is ignored.
        if (activity != null && activity instanceof TXAbstractSearchActivity) {
            TXAbstractSearchActivity contact = (TXAbstractSearchActivity) activity;
            contact.hideSoftInput();
        }
    }
}
