/*
 * Shows an update prompt with a message, an OK button, a close text and an optional cancel button,
 * and forwards each press to one OnClickListener. Instances come only from getInstance, which
 * applies the app dialog style. Callers use show(content, force, listener): the base show triggers
 * onCreate on first display, then the content, force flag and listener are stored and pushed into
 * the views. In force mode the cancel button is hidden and unbound, so only OK and close reach the
 * listener.
 */
package com.baijiahulian.tianxiao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiahulian.tianxiao.base.R;

public class TXUpdateDialogV2 extends Dialog implements View.OnClickListener {

    private String mUpdateContent;

    private ImageView mImgWifi;
    private Button mBtnOK;
    private Button mBtnCancel;
    private TextView mTvContent;
    private TextView mTvClose;

    private boolean mIsForceUpdate;

    private OnClickListener mListener;

    public static TXUpdateDialogV2 getInstance(Context context) {
        return new TXUpdateDialogV2(context, R.style.TXAppDialog);
    }

    private TXUpdateDialogV2(Context context, int resStyle) {
        super(context, resStyle);
    }

    /**
     * On the first show this runs inside super.show(), before show() has stored its arguments, so
     * the content and force flag applied here are the previous values, null and false at first;
     * show() applies the new ones right after.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_update_dialog);
        mTvContent = (TextView) findViewById(R.id.umeng_update_content);
        mBtnOK = (Button) findViewById(R.id.umeng_update_id_ok);
        mBtnCancel = (Button) findViewById(R.id.umeng_update_id_cancel);
        mTvClose = (TextView) findViewById(R.id.umeng_update_id_close);
        mImgWifi = (ImageView) findViewById(R.id.umeng_update_wifi_indicator);
        // The wifi indicator is always hidden and the close text always shown.
        mImgWifi.setVisibility(View.GONE);
        mBtnOK.setOnClickListener(this);
        mTvClose.setVisibility(View.VISIBLE);
        mTvClose.setOnClickListener(this);
        mTvContent.setText(mUpdateContent);
        setIsForceUpdate(mIsForceUpdate);
    }

    public void show(String updateContent, boolean isForceUpdate, OnClickListener listener) {
        super.show();
        // With a null listener the dialog is still shown, but the content, force flag and listener
        // from any earlier call stay as they were.
        if (listener == null) {
            return;
        }
        mUpdateContent = updateContent;
        mIsForceUpdate = isForceUpdate;
        mListener = listener;
        if (mTvContent != null)
            mTvContent.setText(updateContent);
        setIsForceUpdate(isForceUpdate);
    }

    private void setIsForceUpdate(boolean isForceUpdate) {
        // Before onCreate has found the views there is nothing to update; onCreate calls this
        // again with the stored flag.
        if (mBtnCancel == null) {
            return;
        }
        if (isForceUpdate) {
            mBtnCancel.setVisibility(View.GONE);
            mBtnCancel.setOnClickListener(null);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnCancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Presses are dropped until show() has received a non-null listener.
        if (mListener != null) {
            if (id == R.id.umeng_update_id_ok) {
                mListener.onUpdateClick();
            } else if (id == R.id.umeng_update_id_cancel) {
                mListener.onCancelClick();
            } else if (id == R.id.umeng_update_id_close) {
                mListener.onCloseClick();
            }
        }
    }

    public interface OnClickListener {
        void onUpdateClick();

        void onCancelClick();

        void onCloseClick();
    }
}
