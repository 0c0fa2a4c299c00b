/*
 * Binds one course to a list row: initCellViews finds the divider, cover, name, type tag, teacher
 * and price views, and setData fills them from a TXTypeCourseModel.Course, so initCellViews must
 * run first. The course type decides three things together: the tag text, the tag background and
 * which price string formats the price.
 */
package com.baijiahulian.vellelor.ui.netschool.cells;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXTypeCourseItemCell implements TXBaseListCellV2<TXTypeCourseModel.Course>{
    /**
     * Only this value is compared in setData; every other courseType takes the else branch with
     * the multitude tag.
     */
    private static final int COURSE_TYPE_ONE_V_ONE = 8;
    private static final int COURSE_TYPE_COURSE = 4;

    private Context mContext;

    private View mDivider;
    private CommonImageView mIvCover;
    private TextView mTvCourseName;
    private TextView mTvCourseType;
    private TextView mTvTeacher;
    private TextView mTvPrice;

    public TXTypeCourseItemCell(Context context) {
        mContext = context;
    }

    @Override
    public void setData(TXTypeCourseModel.Course course, boolean b) {
        if (course == null) {
            return;
        }
        if (b) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }

        ImageLoader.displayImage(course.preface, mIvCover, TXImageLoaderUtils.createDefaultCourseIconOptions());
        mTvCourseName.setText(course.name);
        mTvTeacher.setText(course.teacherName);
        // Example: courseType 8 gets the 1v1 tag, a blue background and the unit price string.
        // Type 4, or any other value, gets the multitude tag, a green background and the total
        // price string; both branches format course.price into the chosen resource string.
        if (course.courseType == COURSE_TYPE_ONE_V_ONE) {
            mTvCourseType.setText(R.string.tx_course_type_tag_1v1);
            mTvCourseType.setBackgroundResource(R.drawable.tx_rect_bg_blue_v3_big_corner);
            mTvPrice.setText(String.format(mContext.getString(R.string.tx_course_unit_price), course.price));
        } else {
            mTvCourseType.setText(R.string.tx_course_type_tag_multitude);
            mTvCourseType.setBackgroundResource(R.drawable.tx_rect_bg_green_v3_big_corner);
            mTvPrice.setText(String.format(mContext.getString(R.string.tx_course_total_price), course.price));
        }
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_item_type_course_list;
    }

    @Override
    public void initCellViews(View view) {
        mDivider = view.findViewById(R.id.divider);
        mIvCover = (CommonImageView) view.findViewById(R.id.item_type_course_list_cover_url);
        mTvCourseName = (TextView) view.findViewById(R.id.item_type_course_list_course_name);
        mTvCourseType = (TextView) view.findViewById(R.id.item_type_course_list_course_type);
        mTvTeacher = (TextView) view.findViewById(R.id.item_type_course_list_teacher);
        mTvPrice = (TextView) view.findViewById(R.id.item_type_course_list_price);
    }
}
