/*
 * Binds a teacher row: initCellViews finds the round avatar view and the name text, and setData
 * loads the avatar URL with the default avatar options and sets the teacher name, so initCellViews
 * must be called before setData.
 */
package com.baijiahulian.vellelor.ui.netschool.cells;

import android.view.View;
import android.widget.TextView;

import com.baijiahulian.common.image.CircleImageView;
import com.baijiahulian.common.image.ImageLoader;
import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;
import com.baijiahulian.vellelor.utils.TXImageLoaderUtils;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;

public class TXTypeTeacherItemCell implements TXBaseListCellV2<TXTypeTeacherModel.Teacher>{
    private CircleImageView logo;
    private TextView name;

    public TXTypeTeacherItemCell(){
    }

    @Override
    public void setData(TXTypeTeacherModel.Teacher teacher, boolean b) {
        if(teacher == null){
            return;
        }
        ImageLoader.displayImage(teacher.avatar, logo, TXImageLoaderUtils.createDefaultAvatarOptions());
        name.setText(teacher.teacherName);
    }

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_item_type_teacher_list;
    }

    @Override
    public void initCellViews(View view) {
        logo = (CircleImageView) view.findViewById(R.id.item_type_teacher_list_logo);
        name = (TextView) view.findViewById(R.id.item_type_teacher_list_name);
    }
}
