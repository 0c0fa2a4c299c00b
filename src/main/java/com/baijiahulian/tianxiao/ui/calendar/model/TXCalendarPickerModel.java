/*
 * Holds a picker result as a type code with start and end dates, both required to be non-null, and
 * formats it as a label. Types 0, 2 and 3 show only the start date, as a day, a year-month and a
 * year. Any other type shows a start-end range.
 */
package com.baijiahulian.tianxiao.ui.calendar.model;

import android.support.annotation.NonNull;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.model.TXDataModel;

public class TXCalendarPickerModel extends TXDataModel {

    public int type;
    public TXDate startDate;
    public TXDate endDate;

    public TXCalendarPickerModel(int type, @NonNull TXDate startDate, @NonNull TXDate endDate) {
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getDateStr() {
        switch (type) {
            case 0:
                return startDate.formatYYYY_M_D();
            case 2:
                return startDate.formatYYYY_M();
            case 3:
                return startDate.formatYYYY();
            default:
                return startDate.formatYYYY_M_D() + "-" + endDate.formatYYYY_M_D();
        }
    }

    public String getSimpleDateStr() {
        switch (type) {
            case 0:
                return startDate.formatYYYY_M_D();
            case 2:
                return startDate.formatYYYY_M();
            case 3:
                return startDate.formatYYYY();
            // Only this range case differs from getDateStr: both ends drop the year, which gives a
            // shorter label.
            default:
                return startDate.formatMM_DD() + "-" + endDate.formatMM_DD();
        }
    }
}
