/*
 * Cell for the clear-history row in the V2 list, holding only the clear text view found in
 * initCellViews.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXSearchHistoryModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXClearSearchHistoryCellV2 implements TXBaseListCellV2<TXSearchHistoryModel> {
    private TextView tvClear;

    /**
     * Fixed at construction and checked on every bind.
     */
    private int titleMode;

    public TXClearSearchHistoryCellV2(int titleMode) {
        this.titleMode = titleMode;
    }

    @Override
    public void setData(TXSearchHistoryModel data, boolean isLastRow) {

        // Only title mode 3 changes the text color; other modes keep the layout's color. The model
        // and last-row flag are not read.
        if (titleMode == 3) {
            tvClear.setTextColor(ContextCompat.getColor(tvClear.getContext(), R.color.TX_CO_BLUEMAJ_V3));
        }

    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_item_clear_search_history_u2;
    }

    @Override
    public void initCellViews(View view) {
        tvClear = (TextView) view.findViewById(R.id.tv_clear);

    }
}
