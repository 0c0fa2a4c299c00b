/*
 * Builds a multi-select picker dialog whose title, full item list and preselected items travel in
 * the fragment arguments Bundle. getNewInstance writes three keys, initData reads the same keys
 * back into mTitle, mSelectedList and mOriginDataList, and onActivityCreated pushes the stored
 * list into mListView. Items can also arrive later through showItems. onRefresh forwards the
 * list's refresh request to the listener set with setOnRefreshListener, and showLoadingError shows
 * a failed load in the list.
 */
package com.baijiahulian.vellelor.views.simplepicker;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.views.dialog.TXBaseMultiPickerDialog;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener;
import com.baijiahulian.vellelor.views.simplepicker.cell.TXSimplePickerCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TXMultiPickerDialog<T extends TXDataModel> extends TXBaseMultiPickerDialog<T> {
    private static final String TAG = "TXMultiPickerDialog";

    private String mTitle;
    private List<T> mOriginDataList = new ArrayList<>();
    private TXOnRefreshListener mOnRefreshListener;

    /**
     * Both lists are stored with putSerializable, so each must be a Serializable list such as
     * ArrayList, or the cast throws ClassCastException. The key strings must match the ones read
     * back in initData.
     */
    public static <T extends TXDataModel> TXMultiPickerDialog getNewInstance(String title, List<T> dataList,
                                                                             List<T> assigned) {
        TXMultiPickerDialog dialog = new TXMultiPickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.title", title);
        args.putSerializable("intent.data.list", (Serializable) dataList);
        args.putSerializable("intent.item", (Serializable) assigned);
        dialog.setArguments(args);
        return dialog;
    }

    public TXMultiPickerDialog setOnRefreshListener(TXOnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    @Override
    public void onLoadMore(T item) {

    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public TXBaseListCellV2<T> onCreateCell(int viewType) {
        return new TXSimplePickerCell<>(this);
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mTitle = getArguments().getString("intent.title");
            // Both lists are copied into the dialog's own lists, so a missing key (null) leaves
            // them empty.
            List<T> idlist = (List<T>) getArguments().getSerializable("intent.item");
            if (idlist != null) {
                mSelectedList.addAll(idlist);
            }
            List<T> olist = (List<T>) getArguments().getSerializable("intent.data.list");
            if (olist != null) {
                mOriginDataList.addAll(olist);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mListView is used without a null check, so it must exist once super.onActivityCreated
        // returns. An empty original list sends nothing to the list.
        if (!mOriginDataList.isEmpty()) {
            mListView.setAllData(mOriginDataList);
        }
    }

    public void showItems(List<T> list) {
        // A call before the list view exists returns quietly and its data is dropped. After the
        // data is replaced, the list scrolls to the first preselected item, if there is one.
        if (mListView == null) {
            return;
        }
        mListView.setAllData(list);
        if (!mSelectedList.isEmpty()) {
            mListView.scrollToData(mSelectedList.get(0));
        }
    }

    public void showLoadingError(long errorCode, String message) {
        if (mListView == null) {
            return;
        }
        mListView.showRefreshError(getContext(), errorCode, message);
    }

    @Override
    public void onRefresh() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }
}
