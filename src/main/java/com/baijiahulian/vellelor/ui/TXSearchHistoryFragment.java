/*
 * Lists the user's saved search keywords from the per-user cache under one cache key, ending with
 * a "clear history" row. filterSearchHistory reads the cached list and rebuilds the rows, keeping
 * keywords that contain a given substring; a refresh runs it with an empty filter, which shows
 * everything. saveSearchHistory moves or inserts a keyword at the front and stores at most ten.
 * Tapping a keyword asks a host TXBaseSearchActivityV2 to search for it; tapping the clear row
 * erases the cache entry. Starting a touch scroll hides that host's keyboard, and tapping the
 * empty view finishes the host activity.
 */
package com.baijiahulian.vellelor.ui;

import com.baijiahulian.tianxiao.ui.TXBaseSearchActivityV2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;
import com.baijiahulian.tianxiao.ui.cell.TXClearSearchHistoryCellV2;
import com.baijiahulian.tianxiao.ui.cell.TXSearchHistoryCellV2;
import com.baijiahulian.tianxiao.utils.TXContextUtil;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TXSearchHistoryFragment extends TXBaseListFragmentV2<TXSearchHistoryModel> {
    private static final String TAG = "TXSearchHistoryFragment";
    private static final String INTENT_IN_STR_CACHE_KEY = "intent.in.str.cache.key";
    private static final String INTENT_TITLE_MODE = "intent.title.mode";
    /**
     * Entries past this count are dropped, oldest first, when a keyword is saved.
     */
    private static final int MAX_HISTORY_KEY_COUNT = 10;

    private String mCacheKey;
    private View mViewEmpty;
    private LinearLayout mLlHistory;
    private int mTitleMode;

    public static TXSearchHistoryFragment newInstance(TXContext txContext, String cacheKey, int titleMode) {
        TXSearchHistoryFragment txSearchHistoryFragment = new TXSearchHistoryFragment();
        txSearchHistoryFragment.setArguments(createArguments(txContext, cacheKey, titleMode));
        return txSearchHistoryFragment;
    }

    public static Bundle createArguments(TXContext txContext, String cacheKey, int titleMode) {
        Bundle arguments = new Bundle();
        TXContextUtil.wrapBundle(arguments, txContext);
        // An empty key is left out, and initData then falls back to TAG, so every instance without
        // a key shares one history.
        if (!TextUtils.isEmpty(cacheKey))
            arguments.putString(INTENT_IN_STR_CACHE_KEY, cacheKey);

        arguments.putInt(INTENT_TITLE_MODE, titleMode);
        return arguments;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewEmpty = view.findViewById(R.id.view_empty);
        mLlHistory = (LinearLayout) view.findViewById(R.id.ll_history);
        mViewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mListView.setOnScrollListener(new TXOnScrollListener() {
            @Override
            public void onScrollStateChanged(int newState) {
                // Hides the keyboard only when the user starts dragging the list, not on flings or
                // when scrolling stops.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    FragmentActivity activity = getActivity();
                    if (activity != null && activity instanceof TXBaseSearchActivityV2) {
                        TXBaseSearchActivityV2 searchActivity = (TXBaseSearchActivityV2) activity;
                        searchActivity.hideSoftInput();
                    }
                }
            }

            @Override
            public void onScrolled(int newState) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Read here rather than in newInstance so a fragment recreated from saved arguments gets
        // the same key and mode.
        mCacheKey = getArguments().getString(INTENT_IN_STR_CACHE_KEY, TAG);
        mTitleMode = getArguments().getInt(INTENT_TITLE_MODE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_search_history;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    public void onRefresh() {
        filterSearchHistory("");
    }

    @Override
    public void onLoadMore(TXSearchHistoryModel lastData) {

    }

    @Override
    public int getItemViewType(@Nullable TXSearchHistoryModel data) {
        // Type 1 marks the synthetic clear row; saved keywords carry type 0.
        return data.type;
    }

    @Override
    public TXBaseListCellV2<TXSearchHistoryModel> onCreateCell(int type) {
        // type 1 is the "clear history" row
        if (type == 1)
            return new TXClearSearchHistoryCellV2(mTitleMode);
        return new TXSearchHistoryCellV2();
    }

    @Override
    public void onItemClick(TXSearchHistoryModel data, View view) {
        if (data.type == 1) {
            clearSearchHistory();
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof TXBaseSearchActivityV2) {
                TXBaseSearchActivityV2 searchActivity = (TXBaseSearchActivityV2) activity;
                searchActivity.doSearch(data.key, true);
            }
        }
    }

    private void clearSearchHistory() {
        // Empties the list and hides the whole history section, then removes the cache entry so
        // later filters find nothing.
        mListView.setAllData(null);
        mLlHistory.setVisibility(View.GONE);
        TXCacheManager.getInstance().getUserCache(getTxContext()).remove(mCacheKey);
    }

    public void filterSearchHistory(String filterStr) {
        // Does nothing until both the list and the history container are available.
        if (mListView == null || mLlHistory == null)
            return;

        List<TXSearchHistoryModel> models = TXCacheManager.getInstance().getUserCache(getTxContext()).getModelList(
                mCacheKey, new TypeToken<List<TXSearchHistoryModel>>() {
                }.getType());
        // A missing or empty history hides the section instead of showing a lone clear row.
        if (models == null || models.size() == 0) {
            mListView.setAllData(null);
            mLlHistory.setVisibility(View.GONE);
            return;
        }

        List<TXSearchHistoryModel> filterModels = new LinkedList<>();
        for (TXSearchHistoryModel model : models) {
            // Skips empty keys and entries equal to one already kept. The match is a
            // case-sensitive substring test: history [abc, xbc, def] with filter "bc" keeps abc
            // and xbc.
            if (!TextUtils.isEmpty(model.key) && !filterModels.contains(model)) {
                if (TextUtils.isEmpty(filterStr))
                    filterModels.add(model);
                else if (model.key.contains(filterStr))
                    filterModels.add(model);
            }
        }

        mListView.setAllData(filterModels);
        // The clear row is appended only when at least one keyword matched; with no match the
        // section is hidden, while the cache keeps its entries.
        if (filterModels.size() > 0) {
            TXSearchHistoryModel clear = new TXSearchHistoryModel();
            clear.type = 1;
            mListView.appendData(Collections.singletonList(clear));
            mLlHistory.setVisibility(View.VISIBLE);
        } else {
            mLlHistory.setVisibility(View.GONE);
        }
    }

    public void saveSearchHistory(String key) {
        // Null or blank keys are ignored; other keys are stored untrimmed.
        if (key == null || TextUtils.isEmpty(key.trim()))
            return;

        List<TXSearchHistoryModel> models = TXCacheManager.getInstance().getUserCache(getTxContext()).getModelList(
                mCacheKey, new TypeToken<List<TXSearchHistoryModel>>() {
                }.getType());
        if (models == null)
            models = new ArrayList<>();

        if (models.size() > 0) {
            // Removes the first entry with the same key, so searching a keyword again moves it to
            // the front instead of duplicating it.
            for (int i = 0; i < models.size(); ++i) {
                TXSearchHistoryModel model = models.get(i);
                if (key.equals(model.key)) {
                    models.remove(i);
                    break;
                }
            }
        }

        TXSearchHistoryModel newModel = new TXSearchHistoryModel();
        newModel.key = key;
        newModel.type = 0;
        // Index 0 is the newest entry, so the list stays in most-recent-first order.
        models.add(0, newModel);

        List<TXSearchHistoryModel> saveModels = models;
        // For example, ten stored entries plus a new one make eleven, and only the first ten are
        // saved, dropping the oldest.
        if (models.size() > MAX_HISTORY_KEY_COUNT)
            saveModels = models.subList(0, MAX_HISTORY_KEY_COUNT);
        TXCacheManager.getInstance().getUserCache(getTxContext()).putModelList(mCacheKey, saveModels);
    }

}
