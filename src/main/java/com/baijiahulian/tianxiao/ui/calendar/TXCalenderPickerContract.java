package com.baijiahulian.tianxiao.ui.calendar;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.ui.TXBasePresenter;
import com.baijiahulian.tianxiao.ui.TXBaseView;

import java.util.List;

/**
 * Contract between a calendar picker page (fragment or drop-down view model) and its presenter.
 * T is the row model the page lists: a month of days, or a year of months.
 */
public class TXCalenderPickerContract {

    public interface Presenter extends TXBasePresenter {

        /**
         * Builds the rows and shows them, marking the given range; either date may be null.
         */
        void loadDates(TXDate startDate, TXDate endDate);

        /**
         * A tapped date. The presenter works out the range and reports it through
         * View.showSelectCompleted once it is complete.
         */
        void selectDate(TXDate date);
    }

    public interface View<T> extends TXBaseView<Presenter> {

        /**
         * Shows the rows and scrolls current to the top; current may be null.
         */
        void showDates(List<T> models, T current);

        /**
         * The chosen range, from the start of the first day to the last millisecond of the range.
         */
        void showSelectCompleted(TXDate startDate, TXDate endDate);

        /**
         * The start and end shown in the bottom bar of the custom page; null hides a label.
         */
        void showBottomDate(TXDate startDate, TXDate endDate);
    }
}
