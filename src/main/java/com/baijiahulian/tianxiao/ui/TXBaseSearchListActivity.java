/*
 * Activity form of the searchable list: a search bar, found through view ids that subclasses can
 * override, calls doSearch on every edit or keyboard search, and clearing it calls doExitSearch,
 * which restores the cached unfiltered rows. mOriginDataList caches rows that arrive while not
 * searching, and mCurrentResultKey records which key produced the rows on screen, for
 * highlighting. Search and load-more requests are kept so that a newer call, leaving search or
 * onDestroy can cancel them. Subclasses must supply onSearch and onLoad, and send results back
 * through setListData and appendListData.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public abstract class TXBaseSearchListActivity<T> extends TXBaseListActivityV2<T> implements TXOnGetHighLightKeyListener {

    /**
     * True only while a non-blank key is active; while it is set, incoming rows are not cached.
     */
    public boolean mIsSearch;

    /**
     * Unfiltered rows, filled only outside search, so doExitSearch can show them without a reload.
     */
    public List<T> mOriginDataList;

    public TXResourceManager.Cancelable mRequest;
    public TXResourceManager.Cancelable mLoadRequest;

    protected String mSearchKey = null;
    /**
     * Key of the results on screen, set in setListData; highlighting reads it, so it trails
     * mSearchKey until results arrive.
     */
    protected String mCurrentResultKey;
    private View mLlSearch;
    private View mIvClear;
    private EditText mEtSearch;

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_search_list);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_activity_search_list_lv;
    }

    /**
     * Override these three ids to use a different search bar layout; a view that is not found
     * skips its own setup.
     */
    @IdRes
    protected int getSearchLayoutId() {
        return R.id.view_search;
    }

    @IdRes
    protected int getSearchEditTextId() {
        return R.id.et_search;
    }

    @IdRes
    protected int getSearchClearImageId() {
        return R.id.iv_clear;
    }

    @Override
    protected void initData() {
        // super.initData runs first, then the cache list is created.
        super.initData();
        mOriginDataList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the search layout, no search listeners are installed.
        mLlSearch = findViewById(getSearchLayoutId());
        if (mLlSearch != null) {
            // Pull-to-refresh is turned off, and a scroll state of 1 hides the keyboard.
            if (mListView != null) {
                mListView.setPullToRefreshEnabled(false);
                mListView.setOnScrollListener(new TXOnScrollListener() {
                    @Override
                    public void onScrollStateChanged(int newState) {
                        if (1 == newState && null != mEtSearch)
                            InputMethodUtils.hideSoftInput(mEtSearch);
                    }

                    @Override
                    public void onScrolled(int dy) {

                    }
                });
            }
            mLlSearch.setVisibility(View.VISIBLE);
            mIvClear = mLlSearch.findViewById(getSearchClearImageId());
            if (mIvClear != null) {
                mIvClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Emptying the text triggers afterTextChanged, which hides the clear
                        // button and exits search.
                        mEtSearch.setText("");
                    }
                });
            }
            mEtSearch = (EditText) mLlSearch.findViewById(getSearchEditTextId());
            if (mEtSearch != null) {
                mEtSearch.setHint(getSearchHint());
                mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // The search action is consumed even when the key is blank; in that case
                        // only the keyboard is hidden.
                        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                            InputMethodUtils.hideSoftInput(mEtSearch);
                            String key = mEtSearch.getText().toString();
                            //不能为空
                            if(!TextUtils.isEmpty(key.trim())){
                                doSearch(key.trim());
                            }
                            return true;
                        }
                        return false;
                    }
                });
                mEtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Searches on every edit with the trimmed text, and each search cancels
                        // the last: "  a " searches "a", while "   " exits search as empty text
                        // does but leaves the clear button shown.
                        if (s.length() <= 0) {
                            if (mIvClear != null) mIvClear.setVisibility(View.GONE);
                            doExitSearch();
                        } else {
                            if (mIvClear != null) mIvClear.setVisibility(View.VISIBLE);
                            //不能为空
                            if (!TextUtils.isEmpty(s.toString().trim())) {
                                doSearch(s.toString().trim());
                            }else{
                                doExitSearch();
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Resets both keys, cancels pending requests, and shows the cached rows, or asks the list view
     * to refresh when nothing is cached.
     */
    public void doExitSearch() {
        mIsSearch = false;
        mSearchKey = null;
        mCurrentResultKey = null;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        if (mOriginDataList.size() == 0) {
            mListView.refresh();
        } else {
            mListView.setAllData(mOriginDataList);
        }
    }

    private void doSearch(String key){
        // A null key, as from onRefresh outside search, leaves search mode off but still calls
        // onSearch(null).
        mIsSearch = key != null && !TextUtils.isEmpty(key.trim());
        mSearchKey = key;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if(mLoadRequest != null){
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        // The handle is kept so the next search, leaving search or onDestroy can cancel it.
        mRequest = onSearch(key);
    }

    @CallSuper
    @Override
    public void onLoadMore(T data) {
        if(mLoadRequest != null){
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        mLoadRequest = onLoad(data);
    }

    @Override
    public void onRefresh() {
        // Reuses the current key, which repeats the active search or calls onSearch(null) outside
        // search.
        doSearch(mSearchKey);
    }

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

    /**
     * Outside search the cache is replaced with a copy; search results only reach the list.
     * Setting mCurrentResultKey here marks these rows as the results of that key.
     */
    public void setListData(List<T> data) {
        if(!mIsSearch) {
            mOriginDataList.clear();
            if (data != null)
                mOriginDataList.addAll(new ArrayList<>(data));
        }
        mCurrentResultKey = mSearchKey;
        mListView.setAllData(data);
    }

    /**
     * Outside search each page extends the cache as well, so leaving search restores every loaded
     * page.
     */
    public void appendListData(List<T> data) {
        if(!mIsSearch && data != null)
            mOriginDataList.addAll(data);
        mListView.appendData(data);
    }

    /**
     * Posted to the list view instead of shown at once; the rows on screen stay as they are, even
     * in search mode.
     */
    public void showRefreshError(final long code, final String msg) {
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(TXBaseSearchListActivity.this, code, msg);
            }
        });
    }

    public void showLoadMoreError(long code, String msg) {
        mListView.showLoadMoreError(this, code, msg);
    }

    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    /**
     * key is the trimmed search text, or null outside search; return the request so it can be
     * cancelled.
     */
    public abstract TXResourceManager.Cancelable onSearch(String key);

    /**
     * Receives the item passed to onLoadMore; the returned handle is cancelled by a newer load, a
     * search, leaving search or onDestroy.
     */
    protected abstract TXResourceManager.Cancelable onLoad(T data);

    @Override
    public void onDestroy() {
        //处理在请求过程中退出
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        super.onDestroy();
    }
}
