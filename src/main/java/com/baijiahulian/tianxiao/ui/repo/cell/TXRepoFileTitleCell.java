/*
 * Fills a group header row with a selected-count line for one storage kind. The current and
 * maximum counts are read from the TXRepoFileHelper returned for the selection type given to the
 * constructor.
 */
package com.baijiahulian.tianxiao.ui.repo.cell;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.model.TXRepoFileModel;
import com.baijiahulian.tianxiao.ui.repo.TXRepoFileHelper;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXRepoFileTitleCell implements TXBaseListCellV2<TXRepoFileModel> {
    private TextView mTvTitle;

    private TXRepoFileHelper mRepoFileHelper;

    public TXRepoFileTitleCell(int repoFileSelectedType) {
        // The helper is looked up once per cell, but its counts are read at bind time, so
        // rebinding after a selection change shows the new numbers.
        this.mRepoFileHelper = TXRepoFileHelper.get(repoFileSelectedType);
    }

    @Override
    public void setData(final TXRepoFileModel data, boolean isSelected) {
        if (data == null) return;
        if (data.isGroupTitle) {
            // Non-title items leave the text untouched, and a title whose storageType is not 2, 3
            // or 4 gets an empty string. For example, storageType 3 with counts 2 and 9 passes (2,
            // 9) into the audio count string.
            String title = "";
            if (data.storageType == 2) {
                title = mTvTitle.getResources().getString(R.string.tx_image_selected_with_count,
                        mRepoFileHelper.currentImageCount, mRepoFileHelper.maxImageCount);
            } else if (data.storageType == 3) {
                title = mTvTitle.getResources().getString(R.string.tx_audio_selected_with_count,
                        mRepoFileHelper.currentAudioCount, mRepoFileHelper.maxAudioCount);
            } else if (data.storageType == 4) {
                title = mTvTitle.getResources().getString(R.string.tx_video_selected_with_count,
                        mRepoFileHelper.currentVideoCount, mRepoFileHelper.maxVideoCount);
            }
            mTvTitle.setText(title);
        }
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_repo_file_selected_title;
    }

    @Override
    public void initCellViews(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_repo_title);
    }
}
