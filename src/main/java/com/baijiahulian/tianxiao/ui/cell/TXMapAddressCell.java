/*
 * Cell that binds a saved map address to a data-binding layout and leaves recent-use, edit-mode
 * and edit or delete actions to an IMapListener. initCellViews binds the row's views; each setData
 * then sets the divider, recent tag, name, description and edit area's visibility, and installs
 * click handlers that carry the current model. With no listener the recent tag and edit area stay
 * hidden and taps do nothing.
 */
package com.baijiahulian.tianxiao.ui.cell;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.base.databinding.TxCellMapAddressBinding;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import android.databinding.DataBindingUtil;

public class TXMapAddressCell implements TXBaseListCellV2<TXMapAddressModel> {

    private TxCellMapAddressBinding mBinding;
    private TXMapAddressCell.IMapListener mListener;

    public TXMapAddressCell(IMapListener listener) {
        mListener = listener;
    }

    @Override
    public void setData(final TXMapAddressModel model, boolean isLastRow) {
        // A null model leaves the row showing whatever was bound before.
        if (model == null) {
            return;
        }
        if (isLastRow) {
            mBinding.viewDivider.setVisibility(View.GONE);
        } else {
            mBinding.viewDivider.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility explicitly so a reused row does not keep the previous
        // address's state.
        if (mListener != null && mListener.isRecentUsed(model.id)) {
            mBinding.tvRecent.setVisibility(View.VISIBLE);
        } else {
            mBinding.tvRecent.setVisibility(View.GONE);
        }

        mBinding.tvName.setText(model.getAddressStr());

        mBinding.tvDescription.setText(model.description);

        if (mListener != null && mListener.isEditable()) {
            mBinding.llEdit.setVisibility(View.VISIBLE);
        } else {
            mBinding.llEdit.setVisibility(View.GONE);
        }

        // New handlers are set on every bind so a recycled row edits or deletes the model it now
        // shows, not an earlier one.
        mBinding.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.editAddress(model);
                }
            }
        });

        mBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.deleteAddress(model);
                }
            }
        });
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_map_address;
    }

    @Override
    public void initCellViews(View view) {
        mBinding = (TxCellMapAddressBinding) DataBindingUtil.bind(view);
    }

    public interface IMapListener {

        boolean isRecentUsed(long addressId);

        boolean isEditable();

        void deleteAddress(TXMapAddressModel model);

        void editAddress(TXMapAddressModel model);
    }
}
