/*
 * Renders one lesson row. The list framework supplies the inflated view through initCellViews and
 * each item through setData, which forwards to bind. bind shows the date and time range, the class
 * and lesson names, the teachers, and the count of signed-in students over total students. It then
 * picks a status label from the lesson's playback and live rooms.
 */
package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.vellelor.student.R;
import com.vellelor.student.model.TXLessonModel;

public final class LessonCell implements TXBaseListCellV2<TXLessonModel> {
    /**
     * Assigned by initCellViews and read by bind; binding before it is set fails.
     */
    public View contentView;

    @Override
    public int getCellLayoutId() {
        return R.layout.tx_cell_live_lesson;
    }

    @Override
    public void initCellViews(View cellView) {
        contentView = cellView;
    }

    @Override
    public void setData(TXLessonModel obj, boolean isSelected) {
        bind(obj, isSelected);
    }

    public void bind(TXLessonModel model, boolean isItemSelected) {
        if (model == null) {
            return;
        }
        TextView textView = (TextView) contentView.findViewById(R.id.tv_time);
        // startTime must be non-null; the date text is followed by a space and the range formatted
        // against endTime.
        textView.setText(model.startTime.formatYYMDWeek() + " " + model.startTime.formatTimeRange(model.endTime));
        TextView textView2 = (TextView) contentView.findViewById(R.id.tv_class_name);
        textView2.setText(model.className);
        TextView textView3 = (TextView) contentView.findViewById(R.id.tv_lesson_name);
        // For number 3 and name "Intro" this shows "第3节 Intro".
        textView3.setText("第" + model.number + "节 " + model.name);
        TextView textView4 = (TextView) contentView.findViewById(R.id.tv_teacher_name);
        textView4.setText(model.getTeachersName());
        TextView textView5 = (TextView) contentView.findViewById(R.id.tv_attend_count);
        // For 12 signed-in students out of 20 this shows "12/20".
        textView5.setText(model.signStudentCount + "/" + model.studentCount);
        // Playback takes priority: a lesson whose two room ids are both above 0 shows "回放" in
        // gray. playback and liveRoom must both be non-null here.
        if (model.playback.roomId > 0L) {
            TextView textView6 = (TextView) contentView.findViewById(R.id.tv_status);
            textView6.setText("回放");
            TextView textView7 = (TextView) contentView.findViewById(R.id.tv_status);
            textView7.setTextColor(ContextCompat.getColor(contentView.getContext(), R.color.TX_CO_GRAY_999999));
        } else if (model.liveRoom.roomId > 0L) {
            TextView textView8 = (TextView) contentView.findViewById(R.id.tv_status);
            textView8.setText("直播");
            TextView textView9 = (TextView) contentView.findViewById(R.id.tv_status);
            textView9.setTextColor(ContextCompat.getColor(contentView.getContext(), R.color.TX_CO_YELLOW_NEW));
        } else {
            TextView textView10 = (TextView) contentView.findViewById(R.id.tv_status);
            // Only the text is cleared; the text color keeps whatever was last set on this view.
            textView10.setText("");
        }
    }
}
