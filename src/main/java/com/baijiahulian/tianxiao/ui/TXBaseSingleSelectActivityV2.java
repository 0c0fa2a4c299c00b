/*
 * Base activity for a single-choice list with an optional search box on top. Typing, or the
 * keyboard's search action, calls doSearch, which cancels both pending requests and stores the
 * Cancelable returned by the subclass's onSearch. Clearing the box calls doExitSearch, which
 * restores the unfiltered snapshot or refreshes the list. setListData and appendListData put data
 * on screen, and outside search mode they also fill mOriginDataList, so the snapshot holds only
 * unfiltered data. Clicks move mSelectedModel from the old item to the new one and redraw both,
 * skipping items added through addDisableItem.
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
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiahulian.common.utils.InputMethodUtils;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.ui.listener.TXListItemSelectedListener;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc   单选列表页的基类
 */
public abstract class TXBaseSingleSelectActivityV2<T> extends TXBaseListActivityV2<T> implements
        TXListItemSelectedListener<T>, TXOnGetHighLightKeyListener {
    /**
     * Extra key for the initial selection, read as a Serializable in initData.
     */
    public static final String INTENT_IN_STR_DATA = "intent.in.str.data";
    public static final String INTENT_OUT_MODEL_DATA = "intent.out.model.data";
    /**
     * Current selection, matched by equals; null means nothing is selected. It is seeded in
     * initData and changed by onItemClick, updateData and removeData.
     */
    public T mSelectedModel;
    /**
     * Snapshot of the unfiltered list. Item updates and removals apply to it at any time, and
     * doExitSearch restores it, so search results never overwrite it.
     */
    public List<T> mOriginDataList;
    /**
     * Items that onItemClick ignores, matched with contains (so equals decides); filled only by
     * addDisableItem.
     */
    public List<T> mDisableSelect;
    /**
     * Handle of the request started by onSearch, used for both searches and refreshes; it is
     * cancelled before each new search, on doExitSearch and in onDestroy.
     */
    public TXResourceManager.Cancelable mRequest;
    /**
     * True only while a non-blank key is active; while true, setListData, appendListData and
     * insertToFront leave mOriginDataList alone.
     */
    public boolean mIsSearch;
    /**
     * Handle of the load-more request from onLoad; it is cancelled by each new load-more, search,
     * exit and onDestroy.
     */
    public TXResourceManager.Cancelable mLoadRequest;
    /**
     * Key of the latest requested search, null outside search; onRefresh reissues it.
     */
    protected String mSearchKey = null;
    /**
     * Key of the data actually on screen, copied from mSearchKey only in setListData; after typing
     * "ab" then "abc", it stays "ab" until results for "abc" are set.
     */
    protected String mCurrentResultKey;

    // 声明 成员view
    private View mLlSearch;
    private EditText mEtSearch;
    private View mIvClear;

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_single_select);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_activity_single_select_list_lv;
    }
    @Override
    protected void initData() {
        if (getIntent().getExtras() != null) {
            // Unchecked cast to T: an extra of the wrong type is not caught here, only later where
            // it is used as T.
            mSelectedModel = (T) getIntent().getExtras().getSerializable(INTENT_IN_STR_DATA);
        }

        // Both lists are used below without null checks, so they depend on initData having run.
        mDisableSelect = new ArrayList<>();
        mOriginDataList = new ArrayList<>();
    }

    // 列表的搜索框的(外层)id
    @IdRes
    protected int getSearchLayoutId() {
        // Overridable so a subclass layout can use its own view ids; a missing outer view disables
        // all search wiring in onCreate.
        return R.id.view_search;
    }
    // 列表的搜索框的EditText的id
    @IdRes
    protected int getSearchEditTextId() {
        return R.id.et_search;
    }
    // 列表的搜索框的清除按钮(小X)的id
    @IdRes
    protected int getSearchClearImageId() {
        return R.id.iv_clear;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlSearch = this.findViewById(getSearchLayoutId());
        // With no search layout, nothing is wired and the list keeps the superclass's refresh and
        // scroll behaviour.
        if (null != mLlSearch) {
            // 检查是否显示搜索框
            if (!isShowSearch()) {
                mLlSearch.setVisibility(View.GONE);
            } else {
                // 滚动列表时隐藏键盘
                if (mListView != null) {
                    // Whenever search is shown, pull-to-refresh is turned off.
                    mListView.setPullToRefreshEnabled(false);
                    mListView.setOnScrollListener(new TXOnScrollListener() {
                        @Override
                        public void onScrollStateChanged(int newState) {
                            // Only a finger drag hides the keyboard; flings and programmatic
                            // scrolls do not.
                            if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == newState) {
                                if (mEtSearch != null) {
                                    InputMethodUtils.hideSoftInput(mEtSearch);
                                }
                            }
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
                            // Setting empty text fires afterTextChanged with length 0, which hides
                            // this button and calls doExitSearch.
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
                            // Only the search action is consumed; a blank key still returns true
                            // but starts nothing. The watcher below has already searched this
                            // text, so this usually cancels and reissues the same trimmed key.
                            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                                InputMethodUtils.hideSoftInput(mEtSearch);
                                String key = mEtSearch.getText().toString();
                                if (!TextUtils.isEmpty(key.trim())) {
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
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Runs on every edit. Empty text exits search. Whitespace-only text
                            // such as "  " shows the clear button but still exits. Otherwise the
                            // trimmed text is searched, so " ab " searches "ab".
                            if (s.length() <= 0) {
                                if (mIvClear != null) {
                                    mIvClear.setVisibility(View.GONE);
                                }
                                doExitSearch();
                            } else {
                                if (mIvClear != null) {
                                    mIvClear.setVisibility(View.VISIBLE);
                                }
                                if (!TextUtils.isEmpty(s.toString().trim())) {
                                    doSearch(s.toString().trim());
                                } else {
                                    doExitSearch();
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Drops both pending requests before the superclass tears the screen down.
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

    /**
     * Resets all search state. If the snapshot is empty, as when searching began before any
     * unfiltered data arrived, it calls refresh instead of showing an empty list.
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

    private void doSearch(String key) {
        // A null or blank key yields false, so doSearch(null) from onRefresh requests unfiltered
        // data, and its results then refill the snapshot.
        mIsSearch = (key != null) && !TextUtils.isEmpty(key.trim());
        mSearchKey = key;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        // Pages loaded for the old key no longer apply, so any load-more in flight is cancelled as
        // well.
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        // The default onSearch returns null, leaving nothing to cancel later.
        mRequest = onSearch(key);
    }

    @Override
    @CallSuper
    public void onLoadMore(T lastItemData) {
        // Only the previous load-more is cancelled; a running search request is not touched.
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        mLoadRequest = onLoad(lastItemData);
    }

    @Override
    public void onRefresh() {
        // 刷新使用当前的搜索条件进行刷新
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
        // Highlighting follows the key of the shown results, not the text currently typed.
        return getCurrentResultKey();
    }

    /**
     * 判断当前是否处于搜索结果列表状态
     *
     * @return 是否处于搜索结果列表状态
     */
    public boolean isSearch() {
        return mIsSearch;
    }

    /**
     * 设置列表数据
     */
    public void setListData(List<T> list) {
        // The snapshot is replaced only outside search, with its own list of the same elements, so
        // later changes to the caller's list do not alter it.
        if (!mIsSearch) {
            mOriginDataList.clear();
            if (list != null) {
                mOriginDataList.addAll(new ArrayList<T>(list));
            }
        }

        // Set in both modes, so highlighting matches these results.
        mCurrentResultKey = mSearchKey;
        mListView.setAllData(list);
    }

    /**
     * 追加列表数据
     */
    public void appendListData(List<T> list) {
        // A null list is skipped for the snapshot but still passed on to appendData.
        if (!mIsSearch && list != null) {
            mOriginDataList.addAll(list);
        }
        mListView.appendData(list);
    }

    /**
     * 插入新值到首位
     */
    public void insertToFront(T t) {
        // During search the item is shown but not added to the snapshot, so it is gone after
        // doExitSearch.
        if (!mIsSearch && null != t) {
            mOriginDataList.add(0, t);
        }

        mListView.insertData(t, 0);
        mListView.scrollToData(t);
    }

    /**
     * 数据更新
     */
    public void updateData(T t) {
        if (null != t) {
            // Lookup by equals, in any mode, so the restored unfiltered list shows the new
            // version.
            int index = mOriginDataList.indexOf(t);
            if (index >= 0) {
                mOriginDataList.set(index, t);
            }
        }

        if (null != mSelectedModel && mSelectedModel.equals(t)) {
            // Replaces the selection with the newer equal object so it carries the latest fields.
            mSelectedModel = t;
        }

        mListView.updateData(t);
    }

    /**
     * 数据删除
     */
    public void removeData(T t) {
        if (null != t) {
            // Removed from the snapshot even during search, so it stays gone after doExitSearch.
            int index = mOriginDataList.indexOf(t);
            if (index >= 0) {
                mOriginDataList.remove(index);
            }
        }

        if (null != mSelectedModel && mSelectedModel.equals(t)) {
            mSelectedModel = null;
        }

        mListView.removeData(t);
    }

    public void showRefreshError(final long ret, final String msg) {
        // In search mode, stale results for the previous key are cleared before the error shows.
        if (mIsSearch) {
            mListView.setAllData(null);
        }
        // Posting to the view's queue shows the error after the work now running on the UI thread.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(TXBaseSingleSelectActivityV2.this, ret, msg);
            }
        });
    }

    public void showLoadMoreError(long ret, String msg) {
        mListView.showLoadMoreError(this, ret, msg);
    }

    /**
     * 获取搜索框hint，需要修改可以重写
     *
     * @return 返回搜索hint
     */
    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    /**
     * 添加不可点击项
     *
     * @param list 列表
     */
    public void addDisableItem(List<T> list) {
        if (null == list) {
            return;
        }
        // Duplicates are kept and an already selected item stays selected; notifyDataChanged
        // redraws rows so isSelected and disabled state are read again.
        mDisableSelect.addAll(list);
        mListView.notifyDataChanged();
    }

    @Override
    @CallSuper
    public void onItemClick(T t, View view) {
        // Clicking null, the current selection or a disabled item does nothing.
        if (null != t && !t.equals(mSelectedModel)) {
            if (mDisableSelect.contains(t)) {
                return;
            }
            // 隐藏键盘
            if (mEtSearch != null) {
                InputMethodUtils.hideSoftInput(mEtSearch);
            }
            if (mSelectedModel != null) {
                T last = mSelectedModel;
                mSelectedModel = t;
                // The old item is redrawn after mSelectedModel changes, so isSelected now reports
                // it false; the new item is redrawn next.
                mListView.updateData(last);
            } else {
                mSelectedModel = t;
            }
            mListView.updateData(mSelectedModel);
        }
    }

    @Override
    public boolean isSelected(T t) {
        // Uses equals, so an equal but distinct object also counts as selected.
        return null != t && t.equals(mSelectedModel);
    }

    @Override
    public boolean useUI2Title() {
        return true;
    }

    /**
     * 是否显示搜索框，子类可重写
     */
    public boolean isShowSearch() {
        return true;
    }

    /**
     * Default starts nothing; an override should start the search for query (null for unfiltered)
     * and return its handle so it can be cancelled.
     */
    public TXResourceManager.Cancelable onSearch(String query) {
        return null;
    }

    /**
     * Receives the last loaded item as the paging anchor; the returned handle lands in
     * mLoadRequest.
     */
    public TXResourceManager.Cancelable onLoad(T t) {
        return null;
    }
}
