/*
 * Minute wheel picker that sets the selected minute and reads the current one.
 */
package com.baijiahulian.vellelor.views.picker.wheelpicker;

public interface IWheelMinutePicker {
    void setSelectedMinute(int minute);

    int getCurrentMinute();
}
