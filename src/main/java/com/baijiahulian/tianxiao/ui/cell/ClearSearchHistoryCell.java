/*
 * Cell for the row that clears search history: it keeps the row view from initialChildViews, makes
 * the cell its click handler in setData, and reports taps through onClearClick when a listener was
 * given.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.view.View;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.base.R;

public class ClearSearchHistoryCell implements
        View.OnClickListener,
        BaseListCell<SearchHistoryCell.SearchHistory> {
    private View itemView;
    private ClearSearchHistoryCell.IOnClickListener mListener;

    public ClearSearchHistoryCell(ClearSearchHistoryCell.IOnClickListener listener) {
        mListener = listener;
    }

    /**
     * Data and position are ignored; this needs itemView from initialChildViews, so that call must
     * come first.
     */
    @Override
    public void setData(SearchHistoryCell.SearchHistory data, int position) {
        itemView.setOnClickListener(this);
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_clear_search_history;
    }

    @Override
    public void initialChildViews(View view) {
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null)
            mListener.onClearClick();
    }

    public interface IOnClickListener {
        void onClearClick();
    }

}
