/*
 * Renders one chosen file: a logo picked from its storage record, its name, its update time and a
 * delete button. Null items and group-title items are skipped without touching the row. Delete
 * taps and row taps both go to IRepoFilePreviewListener with the model from that bind, and with a
 * null listener the taps do nothing.
 */
package com.baijiahulian.tianxiao.ui.repo.cell;

import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.base.databinding.TxCellRepoFileSelectedBinding;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXStorageModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import android.databinding.DataBindingUtil;

public class TXRepoFileSelectedCell implements TXBaseListCellV2<TXRepoFileModel> {

    private TxCellRepoFileSelectedBinding mBinding;
    private IRepoFilePreviewListener mListener;

    public TXRepoFileSelectedCell(IRepoFilePreviewListener listener) {
        this.mListener = listener;
    }

    @Override
    public void setData(final TXRepoFileModel data, boolean isSelected) {
        // This returns before anything is written, so a title row routed here keeps the previous
        // file's contents and click handlers.
        if (data == null || data.isGroupTitle) {
            return;
        }
        // Logo and cover frame are reset on every bind, so a null storageVO shows the unknown-file
        // icon with no overlay.
        mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_file_unknown);
        mBinding.flVideoCover.setVisibility(View.GONE);

        TXStorageModel storage = data.storageVO;
        if (storage != null) {
            if (storage.type == 2) {
                ImageLoader.displayImage(storage.url, mBinding.ivTypeLogo, TXImageLoaderUtils.createDefaultOptions());
            } else if (storage.type == 3) {
                mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_audio_mp3);
            } else if (storage.type == 4) {
                // Storage type 4 shows the overlay frame and loads coverUrl. Type 2 loads url
                // directly, and type 3 uses a fixed audio icon.
                mBinding.flVideoCover.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(storage.coverUrl, mBinding.ivTypeLogo, TXImageLoaderUtils.createDefaultOptions());
            }else {
                mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_file_unknown);
            }
        }

        mBinding.tvFileName.setText(data.name);
        mBinding.tvFileUpdateTime.setText(data.updateTime.formatTimeline());
        // Listeners are replaced on each bind, so taps report the current model and not one from
        // an earlier use of this row.
        mBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteClick(data);
                }
            }
        });

        mBinding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPreviewClick(data,mBinding.ivTypeLogo);
                }
            }
        });
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_repo_file_selected;
    }

    @Override
    public void initCellViews(View view) {
        mBinding = (TxCellRepoFileSelectedBinding) DataBindingUtil.bind(view);
    }

    public interface IRepoFilePreviewListener {
        void onDeleteClick(TXRepoFileModel model);      //删除

        void onPreviewClick(TXRepoFileModel model, View View);  //预览
    }
}
