/*
 * Fragment base for a single-choice list with an optional search box, reading its initial
 * selection from the arguments. Once the view exists, typing or the keyboard search action calls
 * doSearch, which cancels both pending requests and keeps the Cancelable from the subclass's
 * onSearch; clearing the box calls doExitSearch, which restores mOriginDataList or refreshes.
 * setListData and appendListData add to the snapshot only outside search, while insertToFront,
 * updateData and removeData apply to it in any mode. Clicks move mSelectedModel and redraw the old
 * and new rows, ignoring items from addDisableItem. Requests are dropped in onDestroyView.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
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

public abstract class TXBaseSingleSelectFragmentV2<T> extends TXBaseListFragmentV2<T> implements
        TXListItemSelectedListener<T>, TXOnGetHighLightKeyListener {
    /**
     * Argument key for the initial selection, read as a Serializable in initData.
     */
    public static final String INTENT_IN_STR_DATA = "intent.in.str.data";
    public static final String INTENT_OUT_MODEL_DATA = "intent.out.model.data";
    /**
     * Current selection, matched by equals; null means none. It is changed by onItemClick,
     * updateData and removeData.
     */
    public T mSelectedModel;
    /**
     * Unfiltered list snapshot. Item updates and removals apply to it at any time, and
     * doExitSearch restores it.
     */
    public List<T> mOriginDataList;
    /**
     * Items onItemClick ignores, matched with contains; filled by addDisableItem.
     */
    public List<T> mDisableSelect;
    /**
     * Handle from onSearch, covering searches and refreshes; it is cancelled on each new search,
     * on exit and in onDestroyView.
     */
    public TXResourceManager.Cancelable mRequest;
    /**
     * True only while a non-blank key is active; while true, setListData and appendListData skip
     * the snapshot.
     */
    public boolean mIsSearch;
    /**
     * Handle from onLoad; it is cancelled by every new load-more, search, exit and onDestroyView.
     */
    public TXResourceManager.Cancelable mLoadRequest;
    /**
     * Key of the latest search request, null outside search; onRefresh reuses it.
     */
    protected String mSearchKey = null;
    /**
     * Key of the results on screen, copied from mSearchKey only in setListData, so highlighting
     * lags typing until results arrive.
     */
    protected String mCurrentResultKey;

    // 声明 成员view
    private View mLlSearch;
    private EditText mEtSearch;
    private View mIvClear;

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_single_select;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_fragment_single_select_list_lv;
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // Unchecked cast; an argument of another type surfaces only where it is used as T.
            mSelectedModel = (T) getArguments().getSerializable(INTENT_IN_STR_DATA);
        }

        // Later methods use these lists without null checks and rely on this having run.
        mDisableSelect = new ArrayList<>();
        mOriginDataList = new ArrayList<>();
    }

    // 列表的搜索框的(外层)id
    @IdRes
    protected int getSearchLayoutId() {
        // Overridable id; without this view, onViewCreated wires no search at all.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up in the fragment's own view, after super.onViewCreated has set up mListView.
        mLlSearch = view.findViewById(getSearchLayoutId());
        if (null != mLlSearch) {
            // 检查是否显示搜索框
            if (!isShowSearch()) {
                mLlSearch.setVisibility(View.GONE);
            } else {
                // 滚动列表时隐藏键盘
                if (mListView != null) {
                    // Pull-to-refresh is off whenever search is shown.
                    mListView.setPullToRefreshEnabled(false);
                    mListView.setOnScrollListener(new TXOnScrollListener() {
                        @Override
                        public void onScrollStateChanged(int newState) {
                            // Only a finger drag hides the keyboard.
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
                            // Empty text triggers afterTextChanged, which hides the button and
                            // exits search.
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
                            // Consumes only the search action, even for blank text. Since the
                            // watcher already searched this text, it normally reissues the same
                            // trimmed key.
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
                            // Empty or whitespace-only text exits search, with the button visible
                            // only in the latter case; other text searches its trimmed form, so "
                            // ab " searches "ab".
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
    public void onDestroyView() {
        // Requests are dropped with the view, so they do not outlive the list they fill.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        super.onDestroyView();
    }

    /**
     * Clears search state and requests; an empty snapshot triggers refresh instead of an empty
     * list.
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
        // Null or blank gives false, so doSearch(null) from onRefresh fetches unfiltered data,
        // which then refills the snapshot.
        mIsSearch = (key != null) && !TextUtils.isEmpty(key.trim());
        mSearchKey = key;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        // A load-more for the old key is cancelled, since its pages belong to the previous
        // results.
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        // The default returns null, so nothing is tracked.
        mRequest = onSearch(key);
    }

    @Override
    @CallSuper
    public void onLoadMore(T lastItemData) {
        // Cancels only the previous load-more, leaving the search request running.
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
        // Highlights by the key of the shown results.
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
        // Only unfiltered results replace the snapshot, copied into its own list.
        if (!mIsSearch) {
            mOriginDataList.clear();
            if (list != null) {
                mOriginDataList.addAll(new ArrayList<T>(list));
            }
        }

        // Set in both modes so the highlight matches the shown list.
        mCurrentResultKey = mSearchKey;
        mListView.setAllData(list);
    }

    /**
     * 追加列表数据
     */
    public void appendListData(List<T> list) {
        // A null list is not added to the snapshot but still reaches appendData.
        if (!mIsSearch && list != null) {
            mOriginDataList.addAll(list);
        }
        mListView.appendData(list);
    }

    /**
     * 插入新值到首位
     */
    public void insertToFront(T t) {
        // Added to the snapshot in any mode, so an item inserted during search also appears after
        // doExitSearch.
        if (null != t) {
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
            // Found by equals in any mode, so the restored list carries the update.
            int index = mOriginDataList.indexOf(t);
            if (index >= 0) {
                mOriginDataList.set(index, t);
            }
        }

        if (null != mSelectedModel && mSelectedModel.equals(t)) {
            // Keeps the newest equal object as the selection.
            mSelectedModel = t;
        }

        mListView.updateData(t);
    }

    /**
     * 数据删除
     */
    public void removeData(T t) {
        if (null != t) {
            // Removal also applies to the snapshot during search.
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
        // In search mode, old results are cleared before the error is shown.
        if (mIsSearch) {
            mListView.setAllData(null);
        }
        // Posted so the error shows after the current UI-thread work.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(getContext(), ret, msg);
            }
        });
    }

    public void showLoadMoreError(long ret, String msg) {
        mListView.showLoadMoreError(getContext(), ret, msg);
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
        // Duplicates are kept; an item already selected stays selected; rows are redrawn to
        // reflect the change.
        mDisableSelect.addAll(list);
        mListView.notifyDataChanged();
    }

    @Override
    @CallSuper
    public void onItemClick(T t, View view) {
        // Null, already-selected and disabled items are ignored.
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
                // The old row redraws after mSelectedModel changes, so it shows as unselected,
                // then the new row.
                mListView.updateData(last);
            } else {
                mSelectedModel = t;
            }
            mListView.updateData(mSelectedModel);
        }
    }

    @Override
    public boolean isSelected(T t) {
        // Equality, not identity, decides selection.
        return null != t && t.equals(mSelectedModel);
    }

    /**
     * 是否显示搜索框，子类可重写
     */
    public boolean isShowSearch() {
        // Read once, in onViewCreated.
        return true;
    }

    /**
     * Override to start the search for query (null means unfiltered) and return a cancelable
     * handle.
     */
    public TXResourceManager.Cancelable onSearch(String query) {
        return null;
    }

    /**
     * Receives the last loaded item as the paging anchor; its handle goes into mLoadRequest.
     */
    public TXResourceManager.Cancelable onLoad(T t) {
        return null;
    }
}
