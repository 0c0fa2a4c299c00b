/*
 * A plain list cell for a repository entry: initCellViews binds the inflated tx_cell_repo layout
 * once, and each later setData call writes the entry's name and formatted update time through that
 * binding.
 */
package com.baijiahulian.tianxiao.ui.repo.cell;

import android.view.View;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.base.databinding.TxCellRepoBinding;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import android.databinding.DataBindingUtil;

public class TXRepoCell implements TXBaseListCellV2<TXRepoFileModel> {

    private TxCellRepoBinding mBinding;

    @Override
    public void setData(final TXRepoFileModel data, boolean isSelected) {
        // A null item returns early, so a recycled row keeps whatever text it showed before.
        if (data == null) return;
        mBinding.tvFileName.setText(data.name);
        mBinding.tvFileUpdateTime.setText(data.updateTime.formatTimeline());
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_repo;
    }

    @Override
    public void initCellViews(View view) {
        mBinding = (TxCellRepoBinding) DataBindingUtil.bind(view);
    }
}
