/*
 * Runs a single-choice list picker in a bottom dialog. A tap makes the item the only selection,
 * both the old and the new item are passed to updateData, and the click listener is told of the
 * choice. Selection is tested by equals against mSelectedModel.
 */
package com.baijiahulian.tianxiao.views.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

public abstract class TXBaseSinglePickerDialog<T> extends TXBaseBottomListDialog<T> {
    private static final String TAG = "TXBaseSinglePickerDialog";

    private OnItemClickListener mOnItemClickListener;

    public TXBaseSinglePickerDialog setOnItemClickListener(OnItemClickListener l) {
        this.mOnItemClickListener = l;
        return this;
    }

    protected T mSelectedModel;

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.tx_dialog_single_picker, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancel only dismisses; the current selection is not reported.
        mContentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((TextView)mContentView.findViewById(R.id.tv_title)).setText(getTitle());
    }

    protected abstract String getTitle();

    @Override
    protected int getListViewId() {return R.id.listView;}

    @Override
    public void onItemClick(T t, View view) {
        if (t == null) return;
        // The previous model is saved before it is overwritten so its row can be updated too;
        // tapping the selected item again updates it twice and still notifies the listener.
        T preModel = mSelectedModel;
        mSelectedModel = t;
        if (preModel != null) mListView.updateData(preModel);
        mListView.updateData(t);

        if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(this, view, t);
    }

    @Override
    public boolean isSelected(T t) {
        // Returns false for every item until the first non-null tap sets a selection.
        return mSelectedModel != null && mSelectedModel.equals(t);
    }

    public interface OnItemClickListener {
        <T> void onItemClick(TXBaseSinglePickerDialog dialog, View view, T model);
    }
}
