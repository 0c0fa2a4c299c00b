/*
 * Cell that shows one search-history key in the V2 list; initCellViews finds the text view and
 * setData writes the key into it.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXSearchHistoryCellV2 implements
        TXBaseListCellV2<TXSearchHistoryModel> {

    private TextView tvName;

    @Override
    public void setData(TXSearchHistoryModel data, boolean isLastRow) {
        // A null item is skipped, leaving the text from the previous bind in a reused row.
        if (data == null)
            return;
        tvName.setText(data.key);
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_item_search_history_list_u2;
    }

    @Override
    public void initCellViews(View view) {
        tvName = (TextView) view.findViewById(R.id.tx_item_search_history_list_tv);
    }

}
