/*
 * Hour wheel picker that sets the selected hour and reads the current one.
 */
package com.baijiahulian.vellelor.views.picker.wheelpicker;

public interface IWheelHourPicker {
    void setSelectedHour(int hour);

    int getCurrentHour();
}
