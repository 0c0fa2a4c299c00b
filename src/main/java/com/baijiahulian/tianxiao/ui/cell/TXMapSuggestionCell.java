/*
 * Cell for a map search suggestion: it shows the suggestion's name and description and, when built
 * with a highlight-key listener, highlights that key within the name through TXTextUtils.
 * initCellViews binds the layout; setData then fills the row.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.base.databinding.TxCellSelectAddressBinding;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.tianxiao.utils.TXTextUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import android.databinding.DataBindingUtil;

public class TXMapSuggestionCell implements TXBaseListCellV2<TXMapAddressModel> {

    private TxCellSelectAddressBinding mBinding;
    private TXOnGetHighLightKeyListener mListener;

    public TXMapSuggestionCell() {
    }

    public TXMapSuggestionCell(TXOnGetHighLightKeyListener listener) {
        mListener = listener;
    }

    @Override
    public void setData(TXMapAddressModel model, boolean isLastRow) {
        // A null model leaves the row as last bound.
        if (model == null) {
            return;
        }
        // The last row shows the tvHere label and hides the divider; other rows do the reverse.
        if (isLastRow) {
            mBinding.viewDivider.setVisibility(View.GONE);
            mBinding.tvHere.setVisibility(View.VISIBLE);
        } else {
            mBinding.viewDivider.setVisibility(View.VISIBLE);
            mBinding.tvHere.setVisibility(View.GONE);
        }
        // A listener overrides the last-row choice above: tvHere is then hidden on every row, so
        // only the no-argument constructor ever shows it.
        if (mListener != null) {
            mBinding.tvHere.setVisibility(View.GONE);
            TXTextUtils.highlightText(mBinding.tvName, model.name, mListener.onGetHighLightKey());
        } else {
            mBinding.tvName.setText(model.name);
        }
        mBinding.tvDescription.setText(model.description);
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_select_address;
    }

    @Override
    public void initCellViews(View view) {
        mBinding = (TxCellSelectAddressBinding) DataBindingUtil.bind(view);
    }
}
