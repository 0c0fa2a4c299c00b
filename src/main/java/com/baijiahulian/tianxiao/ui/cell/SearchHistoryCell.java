/*
 * Cell for one search-history entry: setData shows the entry's key and stores it as the row tag,
 * and onClick reads the tag back to pass the key to onHistoryClick. The listener also supplies the
 * item count that decides the divider on the last row.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.listview.BaseListCell;
import com.baijiahulian.tianxiao.base.R;

public class SearchHistoryCell implements
        View.OnClickListener,
        BaseListCell<SearchHistoryCell.SearchHistory> {

    private View itemView;
    private TextView tvName;
    private View viewLine;

    private IOnClickListener mListener;

    public SearchHistoryCell(IOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void setData(SearchHistory data, int position) {
        itemView.setTag(data.key);
        itemView.setOnClickListener(this);
        tvName.setText(data.key);
        // With a count of 5, position 4 hides the divider and positions 0 to 3 show it; without a
        // listener it always shows, and each branch sets visibility explicitly because rows are
        // reused.
        if (mListener != null) {
            if (position == mListener.getDataCount() - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getCellResource() {
        return R.layout.tx_item_search_history_list;
    }

    @Override
    public void initialChildViews(View view) {
        itemView = view;
        tvName = (TextView) view.findViewById(R.id.tx_item_search_history_list_tv);
        viewLine = view.findViewById(R.id.tx_item_search_history_list_line);
    }


    @Override
    public void onClick(View view) {
        String s = (String) view.getTag();
        if (mListener != null)
            mListener.onHistoryClick(s);
    }

    public static class SearchHistory {
        public String key;
    }

    public interface IOnClickListener {
        void onHistoryClick(String historyString);
        int getDataCount();
    }
}
