/*
 * Drop-down filter list of albums, where each row is a TXAlbumCell that adds the album cover
 * thumbnail to the base filter cell. The constructor turns off paging and search and lets the
 * selected entry update the menu title. The two default entries stand for all photos and all
 * videos; both carry an empty bucket id, so their getId is 0, and keep count -1.
 */
package com.baijiahulian.tianxiao.ui.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.gallery.TXImagePickerManager;
import com.baijiahulian.vellelor.views.dropDownMenu.TXDropDownMenu;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXFilterDataModel;
import com.baijiahulian.tianxiao.views.dropDownMenu.TXSCListFilterViewModel;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXAlbumFilterViewModel extends TXSCListFilterViewModel {

    private int mWH;

    public TXAlbumFilterViewModel(Context context, TXDropDownMenu menu) {
        super(context, menu);
        setLoadMoreEnabled(false);
        setSearchEnabled(false);
        setUpdateTitleEnabled(true);
        // Edge length in pixels used for both sides of every requested cover thumbnail.
        mWH = getContext().getResources().getDimensionPixelOffset(R.dimen.tx_icon_size_80);
    }

    public TXAlbumFilterModel getDefaultViewModel() {
        TXAlbumFilterModel m = new TXAlbumFilterModel();
        m.bucketId = "";
        m.title = getContext().getString(R.string.tx_all_photo);
        return m;
    }

    public TXAlbumFilterModel getDefaultVideoViewModel() {
        TXAlbumFilterModel m = new TXAlbumFilterModel();
        m.bucketId = "";
        m.title = getContext().getString(R.string.tx_all_video);
        return m;
    }

    @Override
    public TXBaseListCellV2 onCreateCell(int position) {
        TXAlbumCell cell = new TXAlbumCell(position, mWH);
        // The search listener is attached only when search is enabled, which the constructor turns
        // off.
        if (isEnableSearch()) {
            cell.setSearchListener(new SCListFilterCell.ISearchListener() {
                @Override
                public String getSearchKeyword() {
                    return getSearchKey();
                }
            });
        }
        return cell;
    }

    static class TXAlbumCell extends SCListFilterCell {

        private ImageView mIvCover;
        private int mWH;

        TXAlbumCell(int position, int wh) {
            super(position);
            mWH = wh;
        }

        @Override
        public void setData(TXFilterDataModel data, boolean isCurrent) {
            super.setData(data, isCurrent);
            if (data == null) {
                return;
            }
            // Rows must hold TXAlbumFilterModel data; with an empty path the cover keeps whatever
            // it showed before.
            TXAlbumFilterModel model = (TXAlbumFilterModel) data;
            if (!TextUtils.isEmpty(model.path)) {
                // The path is stored under the same tag key TXImageItemLayout uses, before the
                // thumbnail is requested.
                mIvCover.setTag(R.id.tx_ids_image_tag, model.path);
                TXImagePickerManager.getInstance()
                        .displayThumbnail(mIvCover, model.path, mWH, mWH);
            }
        }

        @Override
        public int getCellLayoutId() {
            return R.layout.tx_item_album_filter_choice;
        }

        @Override
        public void initCellViews(View cellView) {
            // Base views are found first; the cover lookup needs the layout from getCellLayoutId
            // to contain iv_cover.
            super.initCellViews(cellView);
            mIvCover = (ImageView) cellView.findViewById(R.id.iv_cover);
        }
    }
}
