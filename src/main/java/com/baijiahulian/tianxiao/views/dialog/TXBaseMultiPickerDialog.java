/*
 * Runs a multi-choice list picker in a bottom dialog. Tapping an item toggles it in mSelectedList
 * and asks the list to update that item, and isSelected reports membership. The complete button
 * passes the whole selection to the completion listener, while the close button only dismisses and
 * leaves the selection as it is.
 */
package com.baijiahulian.tianxiao.views.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

import java.util.ArrayList;
import java.util.List;

public abstract class TXBaseMultiPickerDialog<T> extends TXBaseBottomListDialog<T> {
    private static final String TAG = "TXBaseMultiPickerDialog";

    private OnCompleteListener mOnCompleteListener;
    protected List<T> mSelectedList = new ArrayList<>();

    public TXBaseMultiPickerDialog setOnCompleteListener(OnCompleteListener l) {
        this.mOnCompleteListener = l;
        return this;
    }

    @Override
    protected View getContentView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.tx_dialog_multi_picker, null, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // super runs first so the list is wired and refreshed before the buttons and title are
        // bound.
        super.onActivityCreated(savedInstanceState);
        mContentView.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mContentView.findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete();
            }
        });
        ((TextView)mContentView.findViewById(R.id.tv_title)).setText(getTitle());
    }

    protected abstract String getTitle();

    protected void complete() {
        // The listener receives the mSelectedList field itself, so taps made after completing
        // change what it holds.
        if (mOnCompleteListener != null) mOnCompleteListener.onCompleteClick(this, mSelectedList);
    }

    @Override
    protected int getListViewId() {return R.id.listView;}

    @Override
    public void onItemClick(T t, View view) {
        if (t == null) return;
        // Membership uses equals; for example, tapping A, then B, then A again leaves [B].
        if (mSelectedList.contains(t)) {
            mSelectedList.remove(t);
        } else {
            mSelectedList.add(t);
        }
        // The tapped item is passed to updateData so its row can reflect the new isSelected
        // result.
        mListView.updateData(t);
    }

    @Override
    public boolean isSelected(T t) {
        return mSelectedList.contains(t);
    }

    public interface OnCompleteListener {
        <T> void onCompleteClick(TXBaseMultiPickerDialog dialog, List<T> selectedList);
    }
}
