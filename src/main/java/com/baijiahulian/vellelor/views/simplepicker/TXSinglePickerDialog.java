/*
 * Builds a single-select picker dialog that carries its title, item list and one preselected item
 * in the fragment arguments Bundle. getNewInstance writes the keys, initData reads them into
 * mTitle, mSelectedModel and mOriginDataList, and onActivityCreated fills mListView with the
 * stored list. showList replaces the items later and scrolls to the selection. onRefresh passes
 * the list's refresh request to the listener given by setOnRefreshListener, and showLoadingError
 * shows a failed load.
 */
package com.baijiahulian.vellelor.views.simplepicker;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.views.dialog.TXBaseSinglePickerDialog;
import com.baijiahulian.vellelor.views.listview.base.cell.TXBaseListCellV2;
import com.baijiahulian.vellelor.views.listview.base.listener.TXOnRefreshListener;
import com.baijiahulian.vellelor.views.simplepicker.cell.TXSimplePickerCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一的单选选择框
 */
public class TXSinglePickerDialog<T extends TXDataModel> extends TXBaseSinglePickerDialog<T> {
    private static final String TAG = "TXSinglePickerDialog";

    private String mTitle;
    private List<T> mOriginDataList = new ArrayList<>();
    private TXOnRefreshListener mOnRefreshListener;

    /**
     * The assigned item may be null, in which case initData leaves mSelectedModel null. dataList
     * must be Serializable or the cast throws ClassCastException.
     */
    public static <T extends TXDataModel> TXSinglePickerDialog getNewInstance(String title, List<T> dataList,
                                                                              T assigned) {
        TXSinglePickerDialog dialog = new TXSinglePickerDialog();
        Bundle args = new Bundle();
        args.putString("intent.title", title);
        args.putSerializable("intent.data.list", (Serializable) dataList);
        args.putSerializable("intent.item", assigned);
        dialog.setArguments(args);
        return dialog;
    }

    public TXSinglePickerDialog setOnRefreshListener(TXOnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    @Override
    public void onLoadMore(T item) {

    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mTitle = getArguments().getString("intent.title");
            // This overwrites any selection already held in mSelectedModel with the argument's
            // value, including null when nothing was assigned.
            this.mSelectedModel = (T) getArguments().getSerializable("intent.item");
            List<T> olist = (List<T>) getArguments().getSerializable("intent.data.list");
            if (olist != null) {
                mOriginDataList.addAll(olist);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // This runs after super.onActivityCreated because mListView is dereferenced here without a
        // null check.
        super.onActivityCreated(savedInstanceState);
        if (mOriginDataList != null && !mOriginDataList.isEmpty()) {
            mListView.setAllData(mOriginDataList);
        }
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public TXBaseListCellV2<T> onCreateCell(int viewType) {
        return new TXSimplePickerCell<>(this);
    }

    public void showList(List<T> list) {
        // A call made before the list view exists is ignored and its data is lost. When no model
        // is selected, no scroll is requested.
        if (mListView == null) {
            return;
        }
        mListView.setAllData(list);
        if (this.mSelectedModel != null) {
            mListView.scrollToData(this.mSelectedModel);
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

    public interface Listener {
        void onRefresh(TXSinglePickerDialog dialog);
    }
}
