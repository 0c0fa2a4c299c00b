/*
 * Supplies a picker wheel with integer items from minValue up to maxValue, either every integer or
 * every interval-th value. Each item is wrapped in a TXNumericIntervalWheelData that carries the
 * optional text listener. getItemsCount, getItem and indexOf share the same arithmetic, so a
 * position and a value map back and forth.
 */
package com.baijiahulian.vellelor.views.timepicker.adapter;

import com.baijiahulian.common.pickerview.adapter.WheelAdapter;
import com.baijiahulian.vellelor.views.timepicker.data.TXNumericIntervalWheelData;

public class TXNumericIntervalWheelAdapter implements WheelAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;
    private static final int DEFAULT_MIN_VALUE = 0;
    /**
     * -1 means a step of one; the two constructors without an interval argument leave it at -1.
     */
    private int interval = -1;

    //Wheel Max value
    private int maxValue;

    //Wheel Min value
    private int minValue;

    private TXNumericIntervalWheelData.OnGetPickerViewTextListener mGetPickerViewTextListener;

    public TXNumericIntervalWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public TXNumericIntervalWheelAdapter(int minValue, int maxValue, int interval, TXNumericIntervalWheelData.OnGetPickerViewTextListener pickerViewTextListener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.interval = interval;
        this.mGetPickerViewTextListener = pickerViewTextListener;
    }

    public TXNumericIntervalWheelAdapter(int minValue, int maxValue, TXNumericIntervalWheelData.OnGetPickerViewTextListener pickerViewTextListener) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.mGetPickerViewTextListener = pickerViewTextListener;
    }

    public TXNumericIntervalWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    @Override
    public Object getItem(int index) {
        // An index outside the range returns an item with value 0, even when minValue is not 0.
        if (index >= 0 && index < getItemsCount()) {
            if (interval == -1) {
                int value = minValue + index;
                return new TXNumericIntervalWheelData(value, mGetPickerViewTextListener);
            } else {
                // For example, min 0 and interval 5 give index 3 the value 0 + 5 * 3 = 15.
                int value = minValue + interval * index;
                return new TXNumericIntervalWheelData(value, mGetPickerViewTextListener);
            }
        }
        return new TXNumericIntervalWheelData(0, mGetPickerViewTextListener);
    }

    @Override
    public int getItemsCount() {
        if (interval == -1) {
            return maxValue - minValue + 1;
        } else {
            // Integer division drops an unreachable top value: min 0, max 58 and interval 5 give
            // 58 / 5 + 1 = 12 items, the last being 55.
            return (maxValue - minValue) / interval + 1;
        }
    }

    @Override
    public int indexOf(Object o) {
        if (interval == -1) {
            return ((TXNumericIntervalWheelData) o).number - minValue;
        } else {
            // The argument is cast, so it must be a TXNumericIntervalWheelData. A value between
            // steps falls to the lower index: 17 with min 0 and interval 5 gives 3.
            return (((TXNumericIntervalWheelData) o).number - minValue) / interval;
        }
    }
}
