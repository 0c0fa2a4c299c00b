/*
 * Runs a search screen that switches between a stored search-history list and a result fragment
 * supplied by the subclass. onPostCreate adds the fragment from createFragment and keeps it as the
 * ISearch target. It then either searches loadFirstPageKey's key or loads history. Enter, a
 * history tap and a default key all go through doSearch, which fills the box and clicks the search
 * button. onClick then shows results, notifies the fragment and saves the key. History is kept in
 * the user cache as a JSON array, newest first.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXBaseActivity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baijiahulian.common.listview.AbsListDataAdapter;
import com.baijiahulian.common.listview.AbsListView;
import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.common.listview.BaseListDataAdapter;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.tianxiao.ui.cell.ClearSearchHistoryCell;
import com.baijiahulian.tianxiao.ui.cell.SearchHistoryCell;
import com.baijiahulian.tianxiao.views.TXTips;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 新版搜索页面抽象
 * 本页面为搜索框
 * 子类需要提供结果展示页面
 */
public abstract class TXAbsSearchActivity extends TXBaseActivity implements View.OnClickListener {

    private static final String TAG = "TXAbsSearchActivity";

    /**
     * Appended to getTag() to build the user-cache key, so each subclass page keeps its own
     * history; pages returning the same tag share one list.
     */
    private static final String mCacheKey = "_search_history";
    /**
     * The result fragment, cast in onPostCreate; it stays null until then, which is why
     * afterTextChanged checks it before use.
     */
    private ISearch mSearch;
    private AbsListDataAdapter mAdapter;
    private Fragment mSearchResultFragment;
    /**
     * Filtered history, rebuilt on every tryLoadSearchHistory call and handed to the adapter as an
     * array followed by a null row.
     */
    private List<SearchHistoryCell.SearchHistory> mSearchHistoryList;
    private EditText mEtSearch;
    private ImageView mIvClearEt;
    private AbsListView mListView;
    /**
     * mViewSearchFl hosts the result fragment and mViewHistory the history list, and the code
     * toggles them in opposite directions; a click on mViewDoSearch runs every search.
     */
    private View mViewHistory, mViewSearchFl, mViewDoSearch;

    @Override
    protected boolean bindContentView() {
        setContentView(R.layout.tx_activity_base_search);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewSearchFl = findViewById(R.id.tx_activity_base_search_fl);
        // Results stay hidden until a search runs, so the screen opens on the history area.
        mViewSearchFl.setVisibility(View.GONE);
        mViewHistory = findViewById(R.id.tx_activity_base_search_ll_history);
        mListView = (AbsListView) findViewById(R.id.tx_activity_base_search_list);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchAdapter();
        mListView.setAdapter(mAdapter);

        mEtSearch = (EditText) findViewById(R.id.tx_activity_base_search_et);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed for both key-down and key-up, so it never reaches other
                // handlers; only key-down with non-empty text starts a search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //只在按下时触发,避免重复提交
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    String key = mEtSearch.getText().toString();
                    if (!TextUtils.isEmpty(key)) {
                        doSearch(key);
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
                // Any edit, including the setText inside doSearch, flips back to the history view;
                // doSearch then clicks search, which shows results again, so that order must hold.
                mViewSearchFl.setVisibility(View.GONE);
                mViewHistory.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the icon's space reserved in the layout.
                if (s.length() > 0) {
                    mIvClearEt.setVisibility(View.VISIBLE);
                } else {
                    mIvClearEt.setVisibility(View.INVISIBLE);
                }
                // mSearch is set only in onPostCreate, so edits before then skip both refiltering
                // and the callback.
                if (mSearch != null) {
                    try {
                        // History is refiltered by the new text before the fragment hears of the
                        // change; an exception from either is logged and swallowed.
                        tryLoadSearchHistory();
                        mSearch.onSearchKeyChanged(s.toString());
                    } catch (Exception e) {
                        TXLog.e(TAG, "on search key changed, e:" + e.getLocalizedMessage());
                    }
                }
            }
        });
        View cancel = findViewById(R.id.tx_activity_base_search_cancel);
        cancel.setOnClickListener(this);
        mViewDoSearch = findViewById(R.id.tx_activity_base_search_do_search);
        mViewDoSearch.setOnClickListener(this);
        mIvClearEt = (ImageView) findViewById(R.id.tx_activity_base_search_del);
        mIvClearEt.setOnClickListener(this);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //添加搜索结果页面
        this.mSearchResultFragment = createFragment();
        // commitAllowingStateLoss lets the add go ahead even if the activity state was already
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.tx_activity_base_search_fl, mSearchResultFragment).
                commitAllowingStateLoss();
        this.mSearch = (ISearch) mSearchResultFragment;
        String defaultSearchKey = loadFirstPageKey();
        // With no default key the history list is loaded; otherwise results are shown and the key
        // is searched at once.
        if (TextUtils.isEmpty(defaultSearchKey)) {
            tryLoadSearchHistory();
        } else {
            mViewSearchFl.setVisibility(View.VISIBLE);
            mViewHistory.setVisibility(View.GONE);
            doSearch(defaultSearchKey);
            saveSearchHistory(defaultSearchKey);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 首次进入页面时默认搜索的key
     */
    public String loadFirstPageKey() {
        return null;
    }

    /**
     * 尝试加载搜索历史
     */
    private void tryLoadSearchHistory() {
        // Hides the history area first and shows it again only when the cache holds a non-empty
        // array, so an empty or "[]" cache leaves it hidden.
        try {
            mViewHistory.setVisibility(View.GONE);
            String page = getTag();
            String itemsJson = TXCacheManager.getInstance().getUserCache(getTxContext()).getString(page + mCacheKey, "");
            if (TextUtils.isEmpty(itemsJson) || "[]".equals(itemsJson)) {
                mAdapter.noDataChanged();
            } else {
                mViewHistory.setVisibility(View.VISIBLE);
                SearchHistoryCell.SearchHistory[] searchArray = TXJsonUtil.getModel(itemsJson, SearchHistoryCell.SearchHistory[].class);
                if (null != searchArray) {
                    this.mSearchHistoryList = new LinkedList<SearchHistoryCell.SearchHistory>();
                    String searchKey = mEtSearch.getText().toString();
                    // Keeps each entry whose trimmed key contains the current text, or all entries
                    // when the box is empty, and drops repeats by SearchHistory's equality.
                    // Example: cache [abc, xbc, d] with text "bc" gives [abc, xbc].
                    for (SearchHistoryCell.SearchHistory history : searchArray) {
                        String cacheKey = history.key.trim();
                        if (!mSearchHistoryList.contains(history) &&
                                (TextUtils.isEmpty(searchKey) || cacheKey.contains(searchKey)))
                            mSearchHistoryList.add(history);
                    }
                    mAdapter.clearData();
                    mAdapter.addAll(mSearchHistoryList.toArray(new SearchHistoryCell.SearchHistory[mSearchHistoryList.size()]));
                    // The trailing null backs the clear-history row, since SearchAdapter makes its
                    // last position type 1; with no match the adapter holds only this row.
                    mAdapter.add(null);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "load search history e:" + e.getLocalizedMessage());
        }
    }

    /**
     * 缓存搜索记录
     */
    private void saveSearchHistory(String key) {
        try {
            if (!TextUtils.isEmpty(key)) {
                String page = getTag();
                String itemsJson = TXCacheManager.getInstance().getUserCache(getTxContext()).getString(page + mCacheKey, "");
                SearchHistoryCell.SearchHistory[] searchArray = TXJsonUtil.getModel(itemsJson, SearchHistoryCell.SearchHistory[].class);
                if (null != searchArray) {
                    boolean isNewSearch = true;
                    for (SearchHistoryCell.SearchHistory history : searchArray) {
                        // The comparison is exact and untrimmed; a repeated key leaves the stored
                        // list and its order unchanged.
                        if (key.equals(history.key)) {
                            isNewSearch = false;
                            break;
                        }
                    }
                    if (isNewSearch) {
                        List<SearchHistoryCell.SearchHistory> searchList = new LinkedList<SearchHistoryCell.SearchHistory>(Arrays.asList(searchArray));
                        SearchHistoryCell.SearchHistory history = new SearchHistoryCell.SearchHistory();
                        history.key = key;
                        // New keys go to the front, keeping the list newest first. Example: stored
                        // [b, a] plus key c gives [c, b, a].
                        searchList.add(0, history);
                        String cacheValue = TXJsonUtil.parse(searchList);
                        TXLog.d(TAG, "save cache:" + cacheValue);
                        TXCacheManager.getInstance().getUserCache(getTxContext()).putString(page + mCacheKey, cacheValue);
                    }
                } else {
                    // When the stored value parses to null, it is replaced by a one-entry list.
                    List<SearchHistoryCell.SearchHistory> searchList = new LinkedList<SearchHistoryCell.SearchHistory>();
                    SearchHistoryCell.SearchHistory history = new SearchHistoryCell.SearchHistory();
                    history.key = key;
                    searchList.add(history);
                    String cacheValue = TXJsonUtil.parse(searchList);
                    TXLog.d(TAG, "save cache:" + cacheValue);
                    TXCacheManager.getInstance().getUserCache(getTxContext()).putString(page + mCacheKey, cacheValue);
                }
            }

        } catch (Exception e) {
            TXLog.e(TAG, "save history error, e:" + e.getLocalizedMessage());
        }
    }

    /**
     * 清除搜索历史
     */
    private void clearSearchHistory() {
        // Empties the adapter and the in-memory list and deletes the cache entry, then reloads;
        // with no cache left, the reload hides the history area.
        mAdapter.clear();
        if (null != mSearchHistoryList)
            mSearchHistoryList.clear();
        TXCacheManager.getInstance().getUserCache(getTxContext()).remove(getTag() + mCacheKey);
        tryLoadSearchHistory();
    }

    /**
     * 配置搜索框内置文字提示
     * @param hint
     */
    public void setSearchHint(String hint) {
        // Only valid after onCreate, since mEtSearch is assigned there.
        mEtSearch.setHint(hint);
    }


    /**
     * Builds the result page, which onPostCreate adds into mViewSearchFl's container; it must
     * implement ISearch.
     */
    protected abstract Fragment createFragment();

    /**
     * 搜索历史缓存key的前缀
     */
    protected abstract String getTag();

    /**
     * 搜索结果页面来展示数据
     */
    public void showResultView() {
        // Only hides history; it does not make the result container visible.
        mViewHistory.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tx_activity_base_search_cancel) {
            finish();
        } else if (v.getId() == R.id.tx_activity_base_search_del) {
            mEtSearch.setText("");
        } else if (v.getId() == R.id.tx_activity_base_search_do_search) {
            // The button is disabled for one second to block rapid repeat taps; the Handler posts
            // to the looper of the UI thread running onClick.
            mViewDoSearch.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewDoSearch.setEnabled(true);
                }
            }, 1000);
            String key = mEtSearch.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                try {
                    key = key.trim(); //去除空格
                    // Results are shown before the fragment is told, and saving comes last, so an
                    // exception from onSearchButtonClick skips saving and is only logged.
                    mViewSearchFl.setVisibility(View.VISIBLE);
                    mViewHistory.setVisibility(View.GONE);
                    mSearch.onSearchButtonClick(key);
                    saveSearchHistory(key);
                } catch (Exception e) {
                    TXLog.e(TAG, "on search button click, e:" + e.getLocalizedMessage());
                }
            } else {
                // Empty text shows a tip instead of searching.
                TXTips.show(this, getString(R.string.abs_search_search_key_is_empty));
            }

        }
    }

    protected void doSearch(String history) {
        // setText fires afterTextChanged, which switches to history and refilters; the caret then
        // moves to the end, and performClick runs onClick synchronously to show results and
        // search.
        mEtSearch.setText(history);
        if (!TextUtils.isEmpty(history)) {
            mEtSearch.setSelection(history.length());
        }
        mViewDoSearch.performClick();
    }

    /**
     * Shows history rows followed by one clear-history row, backed by the null entry
     * tryLoadSearchHistory appends, and routes row clicks back to the activity.
     */
    public class SearchAdapter extends BaseListDataAdapter<SearchHistoryCell.SearchHistory> implements
            ClearSearchHistoryCell.IOnClickListener, SearchHistoryCell.IOnClickListener {


        @Override
        public int getItemViewType(int position) {
            TXLog.v(TAG, "type for p:" + position);
            // Only the final position is the clear row; with three items, positions 0 and 1 give
            // type 0 and position 2 gives type 1.
            if (position == getItemCount() - 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public BaseListCell<SearchHistoryCell.SearchHistory> createCell(int viewType) {
            TXLog.v(TAG, "create cell for:" + viewType);
            if (viewType == 0) {
                return new SearchHistoryCell(this);
            }
            return new ClearSearchHistoryCell(this);
        }

        @Override
        public void onClearClick() {
            clearSearchHistory();
        }

        @Override
        public void onHistoryClick(String searchKey) {
            // A tapped history key is searched the same way as typed text, through doSearch.
            doSearch(searchKey);
        }

        @Override
        public int getDataCount() {
            // Leaves the trailing clear row out of the data count, so three items give 2.
            return getItemCount() - 1;
        }
    }

    /**
     * Implemented by the result fragment: onSearchKeyChanged gets every edit after history is
     * refiltered, and onSearchButtonClick gets the trimmed key when a search runs.
     */
    public interface ISearch {

        void onSearchKeyChanged(String key);

        void onSearchButtonClick(String key);

    }
}
