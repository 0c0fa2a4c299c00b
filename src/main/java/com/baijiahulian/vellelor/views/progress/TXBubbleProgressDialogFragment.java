/*
 * Shows a frameless, non-cancelable dialog that holds a TXBubbleProgressBar, a tip text and a back
 * button. show stores the tip and close-button flag as arguments and adds the fragment.
 * onActivityCreated reads them back and configures the close icon. setProgress and setError do
 * nothing unless the fragment is added. setError switches the dialog to a failure state: new text,
 * visible back button, hidden close icon and a disabled bar. The close listener is handed to the
 * bar only in onActivityCreated, so it must be set before that runs.
 */
package com.baijiahulian.vellelor.views.progress;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baijiahulian.vellelor.base.R;
import com.baijiahulian.tianxiao.base.databinding.TxFragmentDialogBubbleProgressBinding;

/**
 * loading dialog
 * <p>
 */

public class TXBubbleProgressDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "TXBubbleProgressDialogFragment";

    private static final String INTENT_IN_STR_TIP = "intent.in.str.tip";
    private static final String INTENT_IN_BOOL_IS_SHOW_CLOSE = "intent.in.bool.is.show.close";

    private TxFragmentDialogBubbleProgressBinding mBinding;

    private TXBubbleProgressBar.OnCloseClickListener mCloseListener;

    /**
     * show dialog
     *
     * @param fm
     * @param tip          显示的文字
     * @param showCloseBtn 是否显示关闭按钮
     */
    public static TXBubbleProgressDialogFragment show(@NonNull FragmentManager fm, String tip, boolean showCloseBtn) {
        Bundle args = new Bundle();
        args.putString(INTENT_IN_STR_TIP, tip);
        args.putBoolean(INTENT_IN_BOOL_IS_SHOW_CLOSE, showCloseBtn);

        TXBubbleProgressDialogFragment fragment = new TXBubbleProgressDialogFragment();
        fragment.setArguments(args);
        // The commit is asynchronous, so isAdded can still be false right after show returns and
        // an immediate setProgress call is skipped; allowing state loss lets this run after the
        // host saved its state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
        // With cancel disabled, the back key and outside touches do not close the dialog; only
        // tv_back or the caller's dismiss do.
        setCancelable(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets only the inflated layout show, without the theme's
        // black fill.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mBinding = TxFragmentDialogBubbleProgressBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing tip yields null, which leaves the tip text empty.
        String tip = getArguments().getString(INTENT_IN_STR_TIP, null);
        boolean showCloseBtn = getArguments().getBoolean(INTENT_IN_BOOL_IS_SHOW_CLOSE, false);

        mBinding.tvTip.setText(tip);
        if (showCloseBtn) {
            mBinding.progressBar.showClose();
            // Passes the field's current value; a listener set on the fragment after this point
            // never reaches the bar.
            mBinding.progressBar.setOnCloseClickListener(mCloseListener);
        } else {
            mBinding.progressBar.hideClose();
        }

        mBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            dismiss();
        }
    }

    public void setOnCloseClickListener(TXBubbleProgressBar.OnCloseClickListener listener) {
        this.mCloseListener = listener;
    }

    /**
     * 设置进度
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Before attachment or after removal the binding and its views are not usable, so updates
        // are dropped.
        if (!isAdded()) {
            return;
        }

        mBinding.progressBar.setProgress(progress);
    }

    /**
     * 失败后调用此方法修改 dialog 状态
     *
     * @param message
     */
    public void setError(String message) {
        if (!isAdded()) {
            return;
        }

        mBinding.tvTip.setText(message);
        mBinding.tvBack.setVisibility(View.VISIBLE);
        mBinding.progressBar.hideClose();
        // Disabling grays both the bubble background and the reached part of the bar.
        mBinding.progressBar.setEnabled(false);
    }
}
