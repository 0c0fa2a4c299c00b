/*
 * Cell that shows a fixed hint when no map address is found, rendering the string resource as
 * HTML.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXMapSuggestionTipCell implements TXBaseListCellV2<TXMapAddressModel> {

    private TextView mTvTip;

    /**
     * The model and last-row flag are ignored, so every bind sets the same text; mTvTip must
     * already be found by initCellViews.
     */
    @Override
    public void setData(TXMapAddressModel model, boolean isLastRow) {
        mTvTip.setText(Html.fromHtml(mTvTip.getContext().getString(R.string.tx_map_not_found_hints)));
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_select_address_tips;
    }

    @Override
    public void initCellViews(View view) {
        mTvTip = (TextView) view.findViewById(R.id.tv_not_found);
    }
}
