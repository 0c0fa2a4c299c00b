/*
 * Base fragment for picking a search scope from a list while showing that scope's search history
 * as clickable tags. Choosing a list item sets the current scope, which reloads history from the
 * user cache under getCurrentCacheKey and then notifies the subclass through onScopeChange.
 * saveSearchHistory keeps the history as TXSearchHistoryModel entries, newest first, with no
 * repeated key and at most 30 entries. filterSearchHistory reads the history back and narrows it
 * for display. One adapter feeds both a one-row and a two-row tag layout, and the expand button
 * toggles which one is visible. Tapping a tag asks a TXAbstractSearchActivity host to search that
 * key.
 */
package com.baijiahulian.tianxiao.ui;

import com.baijiahulian.vellelor.ui.TXAbstractSearchActivity;
import com.baijiahulian.vellelor.ui.TXBaseListFragmentV2;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.manager.TXCacheManager;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnScrollListener;
import com.baijiahulian.vellelor.views.tag.TXTagSetLayout;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class TXBaseSearchScopeFragment<T> extends TXBaseListFragmentV2<T> implements View.OnClickListener, TXOnScrollListener {

    /**
     * Upper bound on stored history entries; older entries beyond it are dropped on save.
     */
    private static final int MAX_HISTORY_KEY_COUNT = 30;

    /**
     * Currently selected scope; null until setCurrentScope receives a non-null value.
     */
    private T mCurrentScope;
    private TextView mTvTitle;
    private TXTagSetLayout mOneRowTagHistory;
    private TXTagSetLayout mTwoRowTagHistory;
    private ImageView mIvExpandHistory;
    private TextView mTvClearHistory;
    private LinearLayout mLlHistory;

    /**
     * Shared by both tag layouts, so they always show the same entries.
     */
    private TXCSearchHistoryTagAdapter mHistoryTagAdapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set after super, so this fragment replaces any scroll listener that super registered.
        mListView.setOnScrollListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvTitle = (TextView) view.findViewById(R.id.tv_field_title);
        mLlHistory = (LinearLayout) view.findViewById(R.id.ll_history);
        mOneRowTagHistory = (TXTagSetLayout) view.findViewById(R.id.tag_one_row_history);
        mTwoRowTagHistory = (TXTagSetLayout) view.findViewById(R.id.tag_two_row_history);
        mIvExpandHistory = (ImageView) view.findViewById(R.id.iv_expand_history);
        mTvClearHistory = (TextView) view.findViewById(R.id.tv_clear_history);
        // A tag tap runs a new search for the stored key through the host activity; other hosts
        // ignore it.
        mHistoryTagAdapter = new TXCSearchHistoryTagAdapter(new TXCSearchHistoryTagAdapter.OnHistoryClickListener() {
            @Override
            public void onHistoryTagClick(TXSearchHistoryModel model) {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof TXAbstractSearchActivity) {
                    TXAbstractSearchActivity contact = (TXAbstractSearchActivity) activity;
                    contact.doSearch(model.key, true);
                }
            }
        });
        mOneRowTagHistory.setAdapter(mHistoryTagAdapter);
        mTwoRowTagHistory.setAdapter(mHistoryTagAdapter);
        mIvExpandHistory.setOnClickListener(this);
        mTvClearHistory.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tx_fragment_base_search_scope;
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    public void onItemClick(T model, View view) {
        super.onItemClick(model, view);
        // Re-selecting the current scope does nothing. Otherwise the new scope is applied and the
        // list is told its data changed.
        if (model.equals(mCurrentScope)) {
            return;
        }
        setCurrentScope(model);
        mListView.notifyDataChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear_history) {
            clearSearchHistory();
        } else if (v.getId() == R.id.iv_expand_history) {
            // The arrow's selected state holds the expanded flag: selected shows the two-row
            // layout, unselected shows the one-row layout.
            mIvExpandHistory.setSelected(!mIvExpandHistory.isSelected());
            if (mIvExpandHistory.isSelected()) {
                mOneRowTagHistory.setVisibility(View.GONE);
                mTwoRowTagHistory.setVisibility(View.VISIBLE);
            } else {
                mOneRowTagHistory.setVisibility(View.VISIBLE);
                mTwoRowTagHistory.setVisibility(View.GONE);
            }
        }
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

    /**
     * Forwards to the host only when it is a TXAbstractSearchActivity.
     */
    protected void hideSoftInput() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof TXAbstractSearchActivity) {
            TXAbstractSearchActivity contact = (TXAbstractSearchActivity) activity;
            contact.hideSoftInput();
        }
    }

    public void setTitle(String title) {
        // Requires onViewCreated to have run, since mTvTitle is bound there.
        mTvTitle.setText(title);
    }

    public void setCurrentScope(T scope) {
        // Null scopes are ignored and the previous scope is kept.
        if (scope == null) return;
        mCurrentScope = scope;
        // An empty filter loads the full history for the current cache key before the subclass is
        // told of the change.
        filterSearchHistory("");
        onScopeChange(mCurrentScope);
    }

    public T getCurrentScope() {
        return mCurrentScope;
    }

    private void clearSearchHistory() {
        // Empties the display and deletes the stored list for the current cache key; other keys
        // are untouched.
        mHistoryTagAdapter.setData(null);
        mLlHistory.setVisibility(View.GONE);
        TXCacheManager.getInstance().getUserCache(this).remove(getCurrentCacheKey());
    }

    public void filterSearchHistory(String searchValue) {
        // Does nothing before onViewCreated has bound the views.
        if (mHistoryTagAdapter == null || mLlHistory == null) return;
        List<TXSearchHistoryModel> models = TXCacheManager.getInstance().getUserCache(this).
                getModelList(getCurrentCacheKey(), new TypeToken<List<TXSearchHistoryModel>>() {
                }.getType());
        // With no stored history, the whole history section is hidden.
        if (models == null || models.size() == 0) {
            mHistoryTagAdapter.setData(null);
            mLlHistory.setVisibility(View.GONE);
            return;
        }
        // Builds the displayed list in stored order. It drops entries with empty keys and entries
        // equal, by the model's equals, to one already kept. When searchValue is non-empty it also
        // drops keys that don't contain it as a case-sensitive substring; for example, keys math,
        // art and chat with filter "at" give math and chat.
        List<TXSearchHistoryModel> newModels = new LinkedList<>();
        for (TXSearchHistoryModel m : models) {
            if (TextUtils.isEmpty(m.key)) {
                continue;
            }
            if (!newModels.contains(m)) {
                if (!TextUtils.isEmpty(searchValue) && !m.key.contains(searchValue)) {
                    continue;
                }
                newModels.add(m);
            }
        }
        mHistoryTagAdapter.setData(newModels);
        // The section is shown only when some entry survives filtering.
        if (newModels.size() > 0)
            mLlHistory.setVisibility(View.VISIBLE);
        else
            mLlHistory.setVisibility(View.GONE);

    }

    public void saveSearchHistory(String searchValue) {
        // Blank values are not stored; non-blank ones are stored as given, untrimmed.
        if (searchValue == null || TextUtils.isEmpty(searchValue.trim())) {
            return;
        }
        List<TXSearchHistoryModel> models = TXCacheManager.getInstance().getUserCache(this).
                getModelList(getCurrentCacheKey(), new TypeToken<List<TXSearchHistoryModel>>() {
                }.getType());
        if (models == null) {
            models = new ArrayList<>();
        }
        // Removes the first entry with the same key, so a repeated search moves to the front
        // instead of appearing twice; for example, saving "art" into [math, art, chat] gives [art,
        // math, chat].
        if (models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                if (searchValue.equals(models.get(i).key)) {
                    models.remove(i);
                    break;
                }
            }
        }
        TXSearchHistoryModel newModel = new TXSearchHistoryModel();
        newModel.key = (searchValue);
        // Entries saved here always get type 0.
        newModel.type = (0);
        models.add(0, newModel);
        // Keeps the 30 newest entries: a 31st distinct key pushes the oldest off the end.
        if (models.size() > MAX_HISTORY_KEY_COUNT) {
            models = models.subList(0, MAX_HISTORY_KEY_COUNT);
        }
        // Only the cache is written here; the tags on screen change on the next
        // filterSearchHistory call.
        TXCacheManager.getInstance().getUserCache(this).putModelList(getCurrentCacheKey(), models);
    }

    /**
     * Cache key under which history is read, written and cleared. It is fetched anew on every such
     * call.
     */
    protected abstract String getCurrentCacheKey();

    /**
     * Called after the scope and its displayed history have been updated.
     */
    protected abstract void onScopeChange(T scope);

    /**
     * Adapter for the history tags; it keeps its own list of entries.
     */
    public static class TXCSearchHistoryTagAdapter extends BaseAdapter {

        private List<TXSearchHistoryModel> mList = new ArrayList<>();
        private OnHistoryClickListener mListener;

        public TXCSearchHistoryTagAdapter(OnHistoryClickListener listener) {
            mListener = listener;
        }

        /**
         * Replaces the contents with the entries of list; null or empty leaves the adapter empty.
         */
        public void setData(List<TXSearchHistoryModel> list) {
            mList.clear();
            if (list != null && !list.isEmpty())
                mList.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Returns the internal list itself, so changes made by the caller skip
         * notifyDataSetChanged.
         */
        public List<TXSearchHistoryModel> getData() {
            return mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }


        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final TXSearchHistoryModel model = (TXSearchHistoryModel) getItem(i);
            TXCSearchHistoryTagAdapter.ViewHolder hold;
            // Reuses the holder of a recycled view when there is one; new views get a holder
            // attached through setTag.
            if (view == null) {
                hold = new TXCSearchHistoryTagAdapter.ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tx_cell_search_history_tag, viewGroup, false);
                hold.tvName = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(hold);
            } else {
                hold = (TXCSearchHistoryTagAdapter.ViewHolder) view.getTag();
            }
            hold.tvName.setText(model.key);
            // The listener is set on every bind because a recycled view may still carry the
            // handler of an earlier entry.
            hold.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onHistoryTagClick(model);
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tvName;
        }

        public interface OnHistoryClickListener {
            public void onHistoryTagClick(TXSearchHistoryModel model);
        }
    }

}
