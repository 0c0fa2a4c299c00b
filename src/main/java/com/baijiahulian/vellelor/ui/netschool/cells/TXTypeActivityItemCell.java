/*
 * Binds one activity item to a list row: initCellViews looks up the divider, cover image and two
 * text views once, and setData then fills them from a TXTypeActivityModel.Activity, so
 * initCellViews has to run before any setData call. The layout id from getCellLayoutId names the
 * layout whose view ids initCellViews expects. The type label gets a stroke background and a text
 * color picked from the activity's typeId.
 */
package com.baijiahulian.vellelor.ui.netschool.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXTypeActivityItemCell implements TXBaseListCellV2<TXTypeActivityModel.Activity>{
    private Context mContext;

    private View mDivider;
    private CommonImageView mIvCover;
    private TextView mTvType;
    private TextView mTvName;
    public TXTypeActivityItemCell(Context context) {
        mContext = context;
    }

    @Override
    public void setData(TXTypeActivityModel.Activity activity, boolean b) {
        if (activity == null) {
            return;
        }
        if (b) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayImage(activity.url, mIvCover, TXImageLoaderUtils.createDefaultActivityIconOptions());
        mTvType.setText(activity.type);
        // Ids 1 and 5 share the orange style, 2 is red, 3 blue and 4 green. Any other typeId sets
        // no background or color, so the label keeps the style it already had, for example from an
        // earlier setData on the same cell.
        if (activity.typeId == 1) {
            mTvType.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.TX_CO_ORANGE));
        } else if (activity.typeId == 2) {
            mTvType.setBackgroundResource(R.drawable.tx_shape_red_stroke_no_corner);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.TX_CO_RED));
        } else if (activity.typeId == 3) {
            mTvType.setBackgroundResource(R.drawable.tx_shape_blue_stroke_no_corner);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.TX_CO_BLUEMAJ));
        } else if (activity.typeId == 4) {
            mTvType.setBackgroundResource(R.drawable.tx_shape_green_stroke_no_corner);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.TX_CO_GREEN));
        } else if (activity.typeId == 5) {
            mTvType.setBackgroundResource(R.drawable.tx_shape_orange_stroke_no_corner);
            mTvType.setTextColor(mContext.getResources().getColor(R.color.TX_CO_ORANGE));
        }

        mTvName.setText(activity.name);
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_item_type_activity_list;
    }

    @Override
    public void initCellViews(View view) {
        mDivider = view.findViewById(R.id.divider);
        mIvCover = (CommonImageView) view.findViewById(R.id.item_type_activity_list_cover_url);
        mTvType = (TextView) view.findViewById(R.id.item_type_activity_list_type);
        mTvName = (TextView) view.findViewById(R.id.item_type_activity_list_name);
    }
}
