/*
 * Renders one entry of a repository browser row. The logo is chosen by entry type, and only files
 * get a select toggle, whose selected state and enabled look come from IFileSelectedListener.
 * initCellViews must run before setData, because setData writes through the binding it creates. A
 * tap on the toggle reports onSelected and a tap on the row reports onPreviewClicked, each passing
 * the model captured by that bind.
 */
package com.baijiahulian.tianxiao.ui.repo.cell;

import android.view.View;

import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.vellelor.base.databinding.TxCellRepoFileBinding;
import com.baijiahulian.vellelor.constant.TXModelConst;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.model.TXStorageModel;
import com.baijiahulian.tianxiao.ui.listener.TXOnGetHighLightKeyListener;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.tianxiao.utils.TXTextUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

import android.databinding.DataBindingUtil;

public class TXRepoFileCell implements TXBaseListCellV2<TXRepoFileModel> {

    private TxCellRepoFileBinding mBinding;
    //  添加附件需要的，用来区分是否可选，已选
    private IFileSelectedListener mListener;
    //高亮列表匹配到的字符，传null也行
    private TXOnGetHighLightKeyListener mHighLightKeyListener;

    /**
     * The file listener is required, since setData draws nothing when it is null. The highlight
     * listener may be null, and then names show without highlighting.
     */
    public TXRepoFileCell(IFileSelectedListener listener, TXOnGetHighLightKeyListener highLightKeyListener) {
        mListener = listener;
        mHighLightKeyListener = highLightKeyListener;
    }

    @Override
    public void setData(final TXRepoFileModel data, boolean isSelected) {
        // 为保证item布局的复用，所有控件都要判断
        if (data == null || mListener == null) return;

        // Resets the parts that only the file branch turns on. Without this, a row reused from a
        // file would keep its toggle, cover frame and click handler when it now shows a repo or
        // directory.
        mBinding.ivSelected.setOnClickListener(null);
        mBinding.flVideoCover.setVisibility(View.GONE);
        mBinding.ivSelected.setVisibility(View.GONE);

        if (data.type == TXModelConst.TXRepoType.REPO) {
            mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_repo);
        } else if (data.type == TXModelConst.TXRepoType.DIRECTORY) {
            mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_folder);
        } else if (data.type == TXModelConst.TXRepoType.FILE) {
            mBinding.ivSelected.setVisibility(View.VISIBLE);
            mBinding.ivSelected.setSelected(mListener.isSelected(data));
            boolean isEnable = mListener.isEnabled(data);
            // Disabled files get a fixed "cannot choose" icon instead of the selector drawable, so
            // the selected state set above only shows when isEnabled returns true.
            mBinding.ivSelected.setImageResource(isEnable ?
                    R.drawable.tx_selector_item_multi_choose :
                    R.drawable.tx_ic_item_choose_no_disable);
            // Starts from the unknown-file icon. The storage branches below may replace it, and a
            // null storageVO or a storage type other than 2, 3 or 4 keeps it.
            mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_file_unknown);

            TXStorageModel storage = data.storageVO;
            if (storage != null) {
                if (storage.type == 2) {
                    ImageLoader.displayImage(storage.url, mBinding.ivTypeLogo, TXImageLoaderUtils.createDefaultOptions());
                } else if (storage.type == 3) {
                    mBinding.ivTypeLogo.setImageResource(R.drawable.tx_ic_audio_mp3);
                } else if (storage.type == 4) {
                    // Type 4 shows the overlay frame and loads coverUrl rather than url into the
                    // logo.
                    mBinding.flVideoCover.setVisibility(View.VISIBLE);
                    ImageLoader.displayImage(storage.coverUrl, mBinding.ivTypeLogo, TXImageLoaderUtils.createDefaultOptions());
                }
            }
            mBinding.ivSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onSelected(data, mBinding.ivSelected);
                    }
                }
            });
        }
        mBinding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    TXRepoFileCell.this.mListener.onPreviewClicked(data, mBinding.ivTypeLogo);
                }
            }
        });
        if (mHighLightKeyListener != null) {
            // The key is fetched on every bind, so changing it and refreshing the list
            // re-highlights the matching characters in the name.
            TXTextUtils.highlightText(mBinding.tvFileName, data.name, mHighLightKeyListener.onGetHighLightKey());
        } else {
            mBinding.tvFileName.setText(data.name);
        }
        //显示更新时间
        mBinding.tvFileUpdateTime.setText(data.updateTime.formatTimeline());
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_repo_file;
    }

    @Override
    public void initCellViews(View view) {
        mBinding = (TxCellRepoFileBinding) DataBindingUtil.bind(view);
    }

    public interface IFileSelectedListener {
        boolean isEnabled(TXRepoFileModel model);

        boolean isSelected(TXRepoFileModel model);

        void onSelected(TXRepoFileModel model, View selectedView);

        void onPreviewClicked(TXRepoFileModel model, View previewView);    //预览
    }
}
