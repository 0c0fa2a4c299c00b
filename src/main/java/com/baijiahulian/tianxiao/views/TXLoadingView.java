/*
 * Full-size overlay that switches between a loading panel and an error panel inflated from one
 * layout, and can hide or show itself as a whole. Every constructor ends in initView, which
 * inflates the layout, finds the two panels and wires the error panel's click. showLoading and
 * showLoadingError first make the whole view visible, then choose which panel shows. Tapping the
 * error panel switches back to loading before it notifies the reload listener, so the listener
 * always runs with the view already in its loading state.
 */
package com.baijiahulian.tianxiao.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baijiahulian.common.image.CommonImageView;
import com.baijiahulian.tianxiao.base.R;

/**
 * Desc  刷新布局
 * <p>
 */
public class TXLoadingView extends RelativeLayout {

    private View mView;
    private View mViewLoading;
    private View mViewLoadingError;
    private CommonImageView mIvReload;
    private IOnReloadClickListener mOnReloadClickListener;

    public TXLoadingView(Context context) {
        this(context, null);
    }

    public TXLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TXLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own params are ignored; the addView call
        // at the end gives it match-parent params inside this RelativeLayout.
        mView = LayoutInflater.from(context).inflate(R.layout.tx_layout_loading, null);

        mViewLoading = mView.findViewById(R.id.tx_layout_loading_ll);
        mViewLoadingError = mView.findViewById(R.id.tx_layout_loading_error_ll);
        mIvReload = (CommonImageView) mView.findViewById(R.id.tx_layout_loading_error_iv);

        mViewLoadingError.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (mOnReloadClickListener != null) {
                    mOnReloadClickListener.onReloadClick();
                }
            }
        });

        addView(mView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 显示加载视图
     */
    public void showLoading() {
        show();
        mViewLoading.setVisibility(View.VISIBLE);
        mViewLoadingError.setVisibility(View.GONE);
    }

    /**
     * 显示加载出错视图
     */
    public void showLoadingError() {
        show();
        mViewLoading.setVisibility(View.GONE);
        mViewLoadingError.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏布局
     */
    public void hide() {
        // Hides only this container and leaves both panels' visibilities as they were, so a later
        // show() on its own brings back whichever panel was chosen last.
        setVisibility(View.GONE);
    }

    /**
     * 显示布局
     */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setOnReloadClickListener(IOnReloadClickListener onReloadClickListener) {
        // A null argument is ignored, so once a listener is set, this method cannot clear it.
        if (onReloadClickListener != null)
            mOnReloadClickListener = onReloadClickListener;
    }

    public interface IOnReloadClickListener {
        void onReloadClick();
    }

}
