/*
 * Renders one picker row: it shows the item's toString text and marks the selection icon when the
 * supplied listener reports the item as selected. Both picker dialogs create it with themselves as
 * that listener.
 */
package com.baijiahulian.vellelor.views.simplepicker.cell;

import android.view.View;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.vellelor.base.databinding.TxCellSimplePickerBinding;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.ui.listener.TXListItemSelectedListener;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import android.databinding.DataBindingUtil;

/**
 * 单列列表默认item
 */
public class TXSimplePickerCell<T extends TXDataModel> implements TXBaseListCellV2<T> {

    private TxCellSimplePickerBinding mBinding;
    private TXListItemSelectedListener<T> mSelectedListener;

    public TXSimplePickerCell(TXListItemSelectedListener<T> listener) {
        this.mSelectedListener = listener;
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_simple_picker;
    }

    @Override
    public void initCellViews(View root) {
        // setData relies on mBinding, so initCellViews must run on the row's root view before any
        // setData call.
        mBinding = (TxCellSimplePickerBinding) DataBindingUtil.bind(root);
    }

    @Override
    public void setData(T data, boolean isBottom) {
        mBinding.tvText.setText(data.toString());
        // With no listener, every row shows as unselected.
        mBinding.ivSelected.setSelected(mSelectedListener != null && mSelectedListener.isSelected(data));
    }
}
