/*
 * Builds a searchable list screen where the user picks several items: a tapped row is added to a
 * chip strip above a confirm button, and tapping that row or its chip again removes it. Three
 * lists work together: mAllSelect holds the current picks and mirrors the chip adapter,
 * mDisableSelect holds rows that ignore taps, and mOriginDataList caches the unfiltered rows so
 * leaving search can restore them without a reload. Typing in the search box, or the keyboard
 * search action, goes through doSearch to the subclass's onSearch. The returned request is kept so
 * that a newer search, a load-more, leaving search or view teardown can cancel it. Subclasses send
 * results back through setListData and appendListData.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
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

public abstract class TXBaseMultiSelectFragmentV2<T> extends TXBaseListFragmentV2<T> implements TXOnGetHighLightKeyListener {
    /**
     * Argument key under which the caller passes the serializable list of items that were picked
     * before this screen opened.
     */
    public static final String INTENT_IN_STR_DATA = "intent.in.str.data";

    public List<T> mOriginSelect;      //原始已选列表
    public List<T> mDisableSelect;     //禁用列表
    public List<T> mAllSelect;         //当前所有选择列表
    /**
     * Filled only while not searching, so doExitSearch can put the unfiltered rows back.
     */
    public List<T> mOriginDataList;    //原始数据

    /**
     * Pending search or refresh request from onSearch; it is cancelled before any new search and
     * on exit or teardown.
     */
    public TXResourceManager.Cancelable mRequest;
    /**
     * Pending load-more request from onLoad; a new search or a new load cancels it first.
     */
    public TXResourceManager.Cancelable mLoadRequest;

    /**
     * True only while a non-blank key is active; it decides whether incoming rows update the
     * cache.
     */
    public boolean mIsSearch = false;

    protected String mSearchKey = null;
    /**
     * Key that produced the rows now on screen, set in setListData and read for highlighting, so
     * it trails mSearchKey until results arrive.
     */
    protected String mCurrentResultKey;
    private View mLlSearch;
    private View mIvClear;
    private EditText mEtSearch;

    private RecyclerView recyclerViewV2;

    private TextView mTvConfirm;
    private MyAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_multi_select;
    }

    @Override
    protected int getListViewId() {
        return R.id.tx_fragment_multi_select_list_lv;
    }

    @Override
    protected void initData() {
        // A missing argument or a missing key leaves an empty list, so later code can use
        // mOriginSelect without a null check.
        if (getArguments() != null)
            mOriginSelect = (List<T>) getArguments().getSerializable(INTENT_IN_STR_DATA);
        if (mOriginSelect == null)
            mOriginSelect = new ArrayList<>();
        mDisableSelect = new ArrayList<>();
        mAllSelect = new ArrayList<>();
        mOriginDataList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLlSearch = getView().findViewById(R.id.view_search);
        if (mLlSearch != null) {
            if (!isShowSearch()) {
                mLlSearch.setVisibility(View.GONE);
            } else {
                // With search shown, pull-to-refresh is turned off and a scroll state of 1 hides
                // the keyboard.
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
                mIvClear = mLlSearch.findViewById(R.id.iv_clear);
                if (mIvClear != null) {
                    mIvClear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the text fires afterTextChanged with an empty string, which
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
                            // The search action is consumed even for a blank key, so a blank
                            // submit only hides the keyboard.
                            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                                InputMethodUtils.hideSoftInput(mEtSearch);
                                String key = mEtSearch.getText().toString();
                                if(!TextUtils.isEmpty(key.trim()))
                                    doSearch(key.trim());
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
                            // Every edit runs the search again: typing "ab" searches "a" and then
                            // "ab", and each search cancels the one before it. Whitespace-only
                            // text such as "  " exits search the same way empty text does, but the
                            // clear button stays visible.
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
                                }else {
                                    doExitSearch();
                                }
                            }
                        }
                    });
                }
            }
        }
        // The selection container is optional; without it mAdapter stays null, so addAllMultiItem,
        // addMultiItem, updateMultiItem and removeMultiItem all return early and no picks are
        // tracked.
        View selectContainer = getView().findViewById(R.id.tx_layout_multi_select_container);
        if (selectContainer != null) {
            recyclerViewV2 = (RecyclerView) selectContainer.findViewById(R.id.tx_layout_multi_select_container_rv);
            mAdapter = new MyAdapter();
            recyclerViewV2.setAdapter(mAdapter);
            mTvConfirm = (TextView) selectContainer.findViewById(R.id.tx_layout_multi_select_container_tv);
            mTvConfirm.setText(getConfirmTxt());
            mTvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doConfirm();
                }
            });
        }

        // This must run after the adapter is created above, because addAllMultiItem does nothing
        // while mAdapter is null.
        if (isCanReverse()) {
            //可反选,默认的已选择加入已选列表
            addAllMultiItem(mOriginSelect);
        } else {
            //默认不可反选,将已选列表都变成禁用
            addDisableItem(mOriginSelect);
        }
    }

    @Override
    public void onDestroyView() {
        // Both pending requests are dropped before the views go away, and the fields are nulled so
        // no handle is cancelled twice.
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
     * Leaves search mode: clears both keys, cancels pending requests, then shows the cached
     * unfiltered rows, or asks the list view to refresh when the cache is empty.
     */
    public void doExitSearch(){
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
        if(mOriginDataList.size() == 0){
            mListView.refresh();
        }else{
            mListView.setAllData(mOriginDataList);
        }
    }

    private void doSearch(String key){
        // mIsSearch is true only for a non-blank key; onRefresh can pass a null key here, which
        // leaves search mode off but still calls onSearch(null).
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
        // The handle may be null with the default onSearch; it is kept so the next call can cancel
        // it.
        mRequest = onSearch(key);
    }

    @CallSuper
    @Override
    public void onLoadMore(@Nullable T data) {
        // Only one load-more is kept: a new one cancels the previous handle before onLoad starts
        // the next.
        if(mLoadRequest != null){
            mLoadRequest.cancel();
            mLoadRequest = null;
        }

        mLoadRequest = onLoad(data);
    }

    @Override
    public void onRefresh() {
        // Reuses the current key: with a key set this repeats the search, and with none it calls
        // onSearch(null).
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
     * Replaces the rows on screen; the cache is replaced only outside search, so search results
     * never overwrite the unfiltered list. mCurrentResultKey is set here so highlighting matches
     * the rows just shown.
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
     * Outside search each appended page extends the cache as well, so the cache keeps every loaded
     * page.
     */
    public void appendListData(List<T> data) {
        if(!mIsSearch && data != null)
            mOriginDataList.addAll(new ArrayList<>(data));
        mListView.appendData(data);
    }

    public void insertToFront(T data) {
        if (!mIsSearch && data != null)
            mOriginDataList.add(0, data);
        mListView.insertData(data, 0);
        mListView.scrollToData(data);
    }

    /**
     * Looks the item up with equals, so a changed copy that is equal to the old item replaces it
     * in the cache; the chips and picks are then updated the same way.
     */
    public void updateData(T data){
        if(data != null){
            int index = mOriginDataList.indexOf(data);
            if (index >= 0) {
                mOriginDataList.set(index, data);
            }
        }
        mListView.updateData(data);
        updateMultiItem(data);
    }

    /**
     * Removing a row also drops it from the picks and the chip strip, so no chip is left for a row
     * that is gone.
     */
    public void removeData(T data){
        if(data != null){
            int index = mOriginDataList.indexOf(data);
            if (index >= 0) {
                mOriginDataList.remove(index);
            }
        }
        mListView.removeData(data);
        removeMultiItem(data);
    }

    public void showRefreshError(final long code, final String msg) {
        //如果在搜索情况下发生了错误,清空列表,不关闭搜索
        if(mIsSearch){
            mListView.setAllData(null);
        }
        // Posted rather than called directly, so the error is shown after the current call
        // returns.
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

    public String getConfirmTxt() {
        return getString(R.string.tx_confirm);
    }

    /**
     * Shows the count on the confirm button: with 3 picks it formats tx_confirm_count with the
     * confirm text and 3, and with 0 it shows the plain confirm text.
     */
    private void setSelectCount(int count) {
        if (mTvConfirm == null)
            return;
        if (count > 0) {
            mTvConfirm.setText(String.format(getString(R.string.tx_confirm_count), getConfirmTxt(), count));
        } else {
            mTvConfirm.setText(getConfirmTxt());
        }
    }

    /**
     * Replaces the initial picks after the screen is up and routes them as onActivityCreated does:
     * into the chip strip when reselection is allowed, and into the disabled list otherwise.
     */
    protected void setOriginSelect(List<T> data) {
        if (mOriginSelect != null) {
            mOriginSelect.clear();
            mOriginSelect.addAll(new ArrayList(data));
            if (isCanReverse())
                addAllMultiItem(mOriginSelect);
            else
                addDisableItem(mOriginSelect);
        }
    }

    protected boolean isOriginSelectEmpty() {
        // Assumes initData has already run, because mOriginSelect is null before that.
        return mOriginSelect.isEmpty();
    }

    public String getSearchHint() {
        return getString(R.string.tx_search);
    }

    //更新禁用已选中项
    public void addDisableItem(List<T> data) {
        if (data == null)
            return;
        // Replaces the disabled set rather than merging into it, then asks the list to redraw.
        mDisableSelect.clear();
        mDisableSelect.addAll(new ArrayList(data));
        mListView.notifyDataChanged();
    }

    //更新可选中项
    public void addAllMultiItem(List<T> data) {
        // Replaces both the chips and mAllSelect with copies of data; setData also updates the
        // confirm count.
        if (mAdapter == null || data == null)
            return;
        mAdapter.setData(data);
        mAllSelect.clear();
        mAllSelect.addAll(new ArrayList(data));
        mListView.notifyDataChanged();
    }

    /**
     * Appends one pick: the adapter adds a chip, updates the count and scrolls to it, and the
     * matching row in the list is redrawn.
     */
    public void addMultiItem(T data) {
        if (mAdapter == null)
            return;
        mAdapter.addData(data);
        mAllSelect.add(data);
        mListView.updateData(data);
    }

    public void updateMultiItem(T data) {
        if (mAdapter == null)
            return;
        mAdapter.updateData(data);
        //更新已选列表
        int index = mAllSelect.indexOf(data);
        // An item that is not picked is left alone in mAllSelect and in the list.
        if (index < 0)
            return;
        mAllSelect.set(index, data);
        //更新列表视图中的data信息
        mListView.updateData(data);
    }

    /**
     * Used both for row taps and for chip taps; it removes the item by equals from the chips and
     * from mAllSelect, then redraws the row.
     */
    public void removeMultiItem(T data) {
        if (mAdapter == null)
            return;
        mAdapter.removeData(data);
        //更新已选列表
        mAllSelect.remove(data);
        //更新列表视图中的data信息
        mListView.updateData(data);
    }

    /**
     * A tap toggles the pick, except for null items and disabled ones; subclasses that override
     * this must call super to keep the toggle.
     */
    @Override
    @CallSuper
    public void onItemClick(T data, View view) {
        if (data == null)
            return;
        //禁用项不响应点击
        if (mDisableSelect.contains(data))
            return;
        if (mAllSelect.contains(data)) {
            removeMultiItem(data);
        } else
            addMultiItem(data);
    }

    /**
     * When false, preselected items are disabled and cannot be unpicked; when true, they start as
     * picks that can be removed.
     */
    protected boolean isCanReverse() {
        return false;
    }

    /**
     * Returning false hides the search bar and leaves pull-to-refresh untouched.
     */
    public boolean isShowSearch(){
        return true;
    }

    /**
     * Text for an item's chip in the selection strip.
     */
    public abstract String getItemTxt(T data);

    /**
     * Hook for load-more; the returned handle is kept for cancelling, and null means there is
     * nothing to cancel.
     */
    public TXResourceManager.Cancelable onLoad(T data) {
        return null;
    }

    /**
     * Hook for search and refresh; key is the trimmed search text, or null outside search.
     * setListData is the method that caches and shows the results.
     */
    public TXResourceManager.Cancelable onSearch(String key){
        return null;
    }

    /**
     * Called by the confirm button; mAllSelect holds the current picks.
     */
    public abstract void doConfirm();

    /**
     * Chip strip of the current picks; the outer methods keep its list in step with mAllSelect,
     * and setData, addData and removeData update the confirm label.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        private List<T> mData = new ArrayList<>();

        public MyAdapter() {

        }

        public void setData(List<T> data) {
            // Copies the list, so later changes to the caller's list do not reach the adapter.
            mData = new ArrayList<>(data);
            notifyDataSetChanged();
            setSelectCount(mData.size());
        }

        public void addAllData(List<T> data) {
            if (data == null)
                return;
            mData.addAll(new ArrayList<>(data));
            notifyDataSetChanged();
        }

        private void addData(T data) {
            mData.add(data);
            // Notifies only the new last position and scrolls there, so the newest chip is
            // visible.
            notifyItemInserted(mData.size() - 1);
            setSelectCount(mData.size());
            if (recyclerViewV2 != null)
                recyclerViewV2.scrollToPosition(mData.size() - 1);
        }

        private void updateData(T data) {
            int index = mData.indexOf(data);
            if (index < 0)
                return;
            mData.set(index, data);
            notifyItemChanged(index);
        }

        private void removeData(T data) {
            int index = mData.indexOf(data);
            if (index < 0)
                return;
            mData.remove(index);
            notifyItemRemoved(index);
            setSelectCount(mData.size());
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (parent == null)
                return null;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tx_layout_label_blue_u3,
                    parent, false);
            if (view == null)
                return null;
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return mData != null ? mData.size() : 0;
        }

        private T getData(int index) {
            // Returns null past the end instead of throwing.
            return index >= getItemCount() ? null : mData.get(index);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            holder.tv.setText(getItemTxt(mData.get(position)));
            // The item is captured when the chip is bound; tapping the chip removes that pick from
            // the chips, the picks and the list through removeMultiItem.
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
     * Holds the label view of a tx_layout_label_blue_u3 chip.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tx_label_text);
        }
    }
}
