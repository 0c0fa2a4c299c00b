/*
 * Base screen for picking several items from a list, with an optional search box and a bottom
 * strip that shows the chosen items and the confirm button. The full non-search list is cached in
 * mOriginDataList, so clearing the search shows it again without reloading. Search and load-more
 * requests are held as cancelable handles; each new request cancels the previous one, and
 * onDestroy cancels both. Each selection is tracked twice: in mAllSelect for the list's state and
 * in the inner adapter's own list for the strip. Every add, remove and update method changes both
 * lists and then refreshes the list row. onCreate reads mOriginSelect, which initData fills from
 * the intent.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseListActivityV2;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Subclasses supply getItemTxt and doConfirm, and override onSearch and onLoad to start requests
 * and return their handles. The highlight key they receive is the key of the results now on
 * screen.
 */
public abstract class TXBaseMultiSelectActivityV2<T> extends TXBaseListActivityV2<T>
        implements TXOnGetHighLightKeyListener {

    /**
     * Intent extra holding a Serializable list of items chosen before; how they are applied
     * depends on isCanReverse.
     */
    public static final String INTENT_IN_STR_DATA = "intent.in.str.data";

    private View mBottomSelectedView;
    private View mLlSearch;
    private EditText mEtSearch;
    private View mIvClear;
    protected TextView mTvConfirm;
    private RecyclerView recyclerViewV2;
    private MyAdapter mAdapter;
    /**
     * Holds only data delivered while not searching, so doExitSearch can restore it.
     */
    public List<T> mOriginDataList;//原始数据集合

    public List<T> mAllSelect;//所有选中item的数据集合
    /**
     * Items that onItemClick ignores; they are shown but cannot be toggled.
     */
    public List<T> mDisableSelect;
    public List<T> mOriginSelect;//最初选择的集合

    public boolean mIsSearch;//是否正在搜索
    protected String mSearchKey = null;//搜索关键字
    /**
     * Set from mSearchKey only when results are delivered through setListData, so it trails
     * mSearchKey until the new results arrive.
     */
    protected String mCurrentResultKey;
    /**
     * Handles for the pending load-more and search requests; null when none is pending or the
     * subclass returned none.
     */
    public TXResourceManager.Cancelable mLoadRequest;
    public TXResourceManager.Cancelable mRequest;

    @Override
    public boolean useUI2Title() {
        return true;
    }

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_multi_select);
        return true;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_activity_multi_select_list_lv;
    }

    @Override
    protected void initData() {
        // The unchecked cast trusts the caller to pass a list of T; a missing key yields null,
        // which is replaced below by an empty list.
        if (getIntent().getExtras() != null) {
            mOriginSelect = (List<T>) getIntent().getExtras().getSerializable(INTENT_IN_STR_DATA);
        }
        if (mOriginSelect == null) {
            mOriginSelect = new ArrayList<>();
        }
        // These lists are created here and never reassigned, so the add/remove methods can use
        // them without null checks.
        mDisableSelect = new ArrayList<>();
        mAllSelect = new ArrayList<>();
        mOriginDataList = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * search init start
         */
        mLlSearch = findViewById(R.id.view_search);
        if (mLlSearch != null) {
            // With search off, the whole bar is hidden and none of the listeners below are
            // attached, so mEtSearch and mIvClear stay null.
            if (!isShowSearch()) {
                mLlSearch.setVisibility(View.GONE);
            } else {
                if (mListView != null) {
                    //禁止下拉刷新
                    mListView.setPullToRefreshEnabled(false);
                    //监听滑动隐藏键盘
                    mListView.setOnScrollListener(new TXOnScrollListener() {
                        @Override
                        public void onScrolled(int i) {
                        }

                        @Override
                        public void onScrollStateChanged(int scrollState) {
                            /**
                             * OnScrollListener.SCROLL_STATE_IDLE 静止没有滚动
                             * OnScrollListener.SCROLL_STATE_TOUCH_SCROLL 正在滚动
                             * OnScrollListener.SCROLL_STATE_FLING 手指抛动状态
                             */
                            if (android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                                if (mEtSearch != null) {
                                    InputMethodUtils.hideSoftInput(mEtSearch);
                                }
                            }
                        }
                    });
                }

                mLlSearch.setVisibility(View.VISIBLE);

                mIvClear = mLlSearch.findViewById(R.id.iv_clear);
                if (mIvClear != null) {
                    mIvClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Emptying the text triggers afterTextChanged with length 0, which
                            // hides this button and exits search.
                            mEtSearch.setText("");
                        }
                    });
                }

                mEtSearch = (EditText) mLlSearch.findViewById(R.id.et_search);
                if (mEtSearch != null) {
                    mEtSearch.setHint(getSearchHint());
                    mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            // The search key is handled here even when the trimmed text is blank
                            // (returns true), but only non-blank text starts a search.
                            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                                InputMethodUtils.hideSoftInput(mEtSearch);

                                String nameStr = mEtSearch.getText().toString();
                                if (!TextUtils.isEmpty(nameStr.trim())) {
                                    doSearch(nameStr.trim());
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
                            // Every edit starts a new search, which cancels the one before it. For
                            // example, typing "ab" calls doSearch("a") and then doSearch("ab").
                            // Text of only spaces exits search instead.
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
        /**
         * search init end
         */

        mBottomSelectedView = findViewById(R.id.tx_layout_multi_select_container);
        // Without the bottom strip, mAdapter stays null and every selection method below returns
        // at once, so clicks select nothing.
        if (mBottomSelectedView != null) {
            recyclerViewV2 = (RecyclerView) mBottomSelectedView.findViewById(R.id.tx_layout_multi_select_container_rv);
            mAdapter = new MyAdapter();
            recyclerViewV2.setAdapter(mAdapter);
            mTvConfirm = (TextView) mBottomSelectedView.findViewById(R.id.tx_layout_multi_select_container_tv);
            mTvConfirm.setText(getConfirmTxt());
            mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doConfirm();
                }
            });
        }
        // Seeds the starting state from the intent's items: either selected (reversible) or locked
        // as disabled.
        if (isCanReverse()) {
            addAllMultiItem(mOriginSelect);
        } else {
            addDisableItem(mOriginSelect);
        }
    }

    @Override
    public void onDestroy() {
        // Both pending requests are cancelled before super.onDestroy.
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
     * 退出关键词搜索
     */
    public void doExitSearch() {
        // Clears the search state and cancels both requests. It then shows the cached list, or
        // asks the list to refresh when nothing was cached yet.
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

    /**
     * 进入关键词搜索
     */
    private void doSearch(String key) {
        // mIsSearch is true only for a non-blank key. A null key (from onRefresh after leaving
        // search) calls onSearch(null) with mIsSearch false, so its results refill the cache.
        mIsSearch = key != null && !TextUtils.isEmpty(key.trim());
        mSearchKey = key;
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        // The default onSearch returns null, so no handle is kept to cancel later.
        mRequest = onSearch(key);
    }

    @Override
    @CallSuper
    public void onLoadMore(T t) {
        // Overrides must call super, because the previous load handle is cancelled and replaced
        // here.
        if (mLoadRequest != null) {
            mLoadRequest.cancel();
            mLoadRequest = null;
        }
        mLoadRequest = onLoad(t);
    }

    @Override
    public void onRefresh() {
        // A refresh repeats the current search, or a plain load when mSearchKey is null.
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

    public boolean isSearch() {
        return mIsSearch;
    }

    /**
     * Outside search, the cache is replaced by a copy of the list; a null list leaves the cache
     * empty. mCurrentResultKey then records which key produced what is now shown.
     */
    public void setListData(List<T> list) {
        if (!mIsSearch) {
            mOriginDataList.clear();
            if (list != null) {
                mOriginDataList.addAll(new ArrayList<>(list));
            }
        }
        mCurrentResultKey = mSearchKey;
        mListView.setAllData(list);
    }

    public void appendListData(List<T> list) {
        // Pages that arrive while searching are appended only to the list, not to the cache.
        if (!mIsSearch && list != null) {
            mOriginDataList.addAll(new ArrayList<>(list));
        }
        mListView.appendData(list);
    }

    /**
     * Unlike setListData, this adds to the cache even during a search; a null item skips the cache
     * but is still passed to the list.
     */
    public void insertToFront(T t) {
        if (t != null) {
            mOriginDataList.add(0, t);
        }
        mListView.insertData(t, 0);
        mListView.scrollToData(t);
    }

    public void updateData(T t) {
        if (t != null) {
            // indexOf uses equals, so an updated copy that compares equal replaces the stored
            // entry at the same position.
            int index = mOriginDataList.indexOf(t);
            if (index >= 0) {
                mOriginDataList.set(index, t);
            }
        }
        mListView.updateData(t);
        // Also refreshes the item in the selection strip and in mAllSelect, if it is selected.
        updateMultiItem(t);
    }

    public void removeData(T t) {
        if (t != null) {
            int index = mOriginDataList.indexOf(t);
            if (index >= 0) {
                mOriginDataList.remove(index);
            }
        }
        mListView.removeData(t);
        // Deleting an item also deselects it.
        removeMultiItem(t);
    }

    public void showRefreshError(final long code, final String message) {
        // A failed search drops the stale results first. The error view is posted so it runs on a
        // later pass of the list view's message queue.
        if (mIsSearch) {
            mListView.setAllData(null);
        }
        mListView.post(new Runnable() {
            @Override
            public void run() {
                mListView.showRefreshError(TXBaseMultiSelectActivityV2.this, code, message);
            }
        });
    }

    /**
     * Passes this activity to the list along with the failure code and message.
     */
    public void showLoadMoreError(long code, String message) {
        mListView.showLoadMoreError(this, code, message);
    }

    //确认文字 默认：确定
    public String getConfirmTxt() {
        return getString(R.string.tx_confirm);
    }

    private void setSelectCount(int count) {
        if (mTvConfirm == null) {
            return;
        }
        // With count 3 the label uses tx_confirm_count formatted with getConfirmTxt() and 3; with
        // count 0 it falls back to the plain confirm text.
        if (count > 0) {
            mTvConfirm.setText(String.format(getString(R.string.tx_confirm_count), getConfirmTxt(), count));
        } else {
            mTvConfirm.setText(getConfirmTxt());
        }
    }

    //设置上次选中的集合
    protected void setOriginSelect(List<T> list) {
        // The existing list object is refilled in place, then the new items are applied as
        // selected or as disabled. When not reversible, earlier selections in mAllSelect are left
        // as they were.
        if (mOriginSelect != null) {
            mOriginSelect.clear();
            if (list != null) {
                mOriginSelect.addAll(new ArrayList<>(list));
            }
            if (isCanReverse()) {
                addAllMultiItem(mOriginSelect);
            } else {
                addDisableItem(mOriginSelect);
            }
        }
    }

    //判断是否没有选择
    protected boolean isOriginSelectEmpty() {
        // mOriginSelect is never null after initData.
        return mOriginSelect.isEmpty();
    }

    //设置搜索hint
    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    //设置不可选的item
    public void addDisableItem(List<T> take) {
        // Replaces the whole disabled set, not adding to it, and redraws every row so their state
        // is rebuilt.
        if (take == null) {
            return;
        }
        mDisableSelect.clear();
        mDisableSelect.addAll(new ArrayList<>(take));
        mListView.notifyDataChanged();
    }

    public void addAllMultiItem(List<T> take) {
        // Replaces both selection lists with copies of take; the adapter's setData also updates
        // the count on the confirm button.
        if (mAdapter == null || take == null) {
            return;
        }
        mAdapter.setData(take);
        mAllSelect.clear();
        mAllSelect.addAll(new ArrayList<>(take));
        //更新item状态
        mListView.notifyDataChanged();
    }

    public void addMultiItem(T take) {
        if (mAdapter == null) {
            return;
        }
        // No duplicate check is made here; onItemClick only calls this after confirming the item
        // is not already selected.
        mAdapter.addData(take);
        mAllSelect.add(take);
        //更新item状态
        mListView.updateData(take);
    }

    public void updateMultiItem(T take) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.updateData(take);
        // The list row is refreshed only when the item is currently selected.
        int index = mAllSelect.indexOf(take);
        if (index >= 0) {
            mAllSelect.set(index, take);
            mListView.updateData(take);
        }
    }

    public void removeMultiItem(T take) {
        if (mAdapter == null) {
            return;
        }
        mAdapter.removeData(take);
        // List.remove(Object) removes only the first equal entry.
        mAllSelect.remove(take);
        //更新item状态
        mListView.updateData(take);
    }

    public void selectAll(List<T> take) {
        if (mAdapter == null || take == null) {
            return;
        }
        // Same steps as addAllMultiItem: both selection lists become copies of take and all rows
        // redraw.
        mAdapter.setData(take);
        mAllSelect.clear();
        mAllSelect.addAll(new ArrayList<>(take));
        //更新item状态
        mListView.notifyDataChanged();
    }

    public void unselectAll() {
        if (mAdapter == null) {
            return;
        }
        // Empties the strip and resets the confirm label to the plain text before clearing
        // mAllSelect.
        mAdapter.clear();
        mAllSelect.clear();
        //更新item状态
        mListView.notifyDataChanged();
    }

    public void hideBottomSelectedView() {
        if (mBottomSelectedView != null) {
            mBottomSelectedView.setVisibility(View.GONE);
        }
    }

    public void showBottomSelectedView() {
        if (mBottomSelectedView != null) {
            mBottomSelectedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 列表item数据
     *
     * @param take t
     * @return 数据
     */
    public abstract String getItemTxt(T take);

    @Override
    @CallSuper
    public void onItemClick(T take, View convertView) {
        // Null items and disabled items are ignored. Otherwise a click toggles the item, with
        // membership checked by equals.
        if (take == null) return;
        if (mDisableSelect.contains(take)) return;

        if (mAllSelect.contains(take)) {
            removeMultiItem(take);//移除item
        } else {
            addMultiItem(take);//添加item
        }
    }

    /**
     * 确定并返回数据
     */
    public abstract void doConfirm();

    /**
     * 是否可以取反，默认不可以
     * @return boolean
     */
    protected boolean isCanReverse() {
        return false;
    }

    /**
     * Each strip cell is a single label filled by getItemTxt.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tx_label_text);
        }
    }

    /**
     * The adapter works on its own copy of the selection. setData, addData, removeData and clear
     * update the confirm count; addAllData and updateData do not.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<T> mData;

        public MyAdapter() {
            mData = new ArrayList<>();
        }

        public void setData(List<T> list) {
            mData = new ArrayList<>(list);
            notifyDataSetChanged();
            setSelectCount(mData.size());
        }

        public void addAllData(List<T> list) {
            if (list == null) {
                return;
            }
            mData.addAll(new ArrayList<>(list));
            notifyDataSetChanged();
        }

        private void addData(T t) {
            mData.add(t);
            // Only the appended position is notified, and the strip then scrolls so the new item
            // is visible.
            notifyItemInserted(mData.size() - 1);
            setSelectCount(mData.size());
            if (recyclerViewV2 != null) {
                recyclerViewV2.scrollToPosition(mData.size() - 1);
            }
        }

        private void updateData(T t) {
            int index = mData.indexOf(t);
            if (index < 0) {
                return;
            }
            mData.set(index, t);
            notifyItemChanged(index);
        }

        private void removeData(T t) {
            // An item not in the strip is ignored, so removing an unselected item changes nothing
            // here.
            int index = mData.indexOf(t);
            if (index < 0) {
                return;
            }
            mData.remove(index);
            notifyItemRemoved(index);
            setSelectCount(mData.size());
        }

        private void clear() {
            mData.clear();
            notifyDataSetChanged();
            setSelectCount(mData.size());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns no holder when parent or the inflated view is null.
            if (parent == null) {
                return null;
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tx_layout_label_blue_u3, parent, false);
            if (view == null) {
                return null;
            }
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        private T getData(int position) {
            // Guards only the upper bound; a negative position would still reach mData.get.
            return position >= getItemCount() ? null : mData.get(position);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(getItemTxt(mData.get(position)));
            // The item is captured at bind time, so a tap removes that exact item from both the
            // strip and mAllSelect.
            final T data = getData(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeMultiItem(data);
                }
            });
        }
    }

    /**
     * 是否需要搜索框
     *
     * @return 是否
     */
    public boolean isShowSearch() {
        // Subclasses return false to hide the search bar; it is checked only once, in onCreate.
        return true;
    }

    /**
     * 加载更多
     *
     * @return Cancelable
     */
    public TXResourceManager.Cancelable onLoad(T t) {
        // Called from onLoadMore with the list's item; returning null means no request is tracked
        // for cancellation.
        return null;
    }

    /**
     * 搜索回调
     */
    public TXResourceManager.Cancelable onSearch(String searchKey) {
        // Receives a trimmed non-blank key, or the current mSearchKey (possibly null) on refresh;
        // the returned handle is cancelled by the next search, exit or destroy.
        return null;
    }
}
