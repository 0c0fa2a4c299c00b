/*
 * Image-based on/off switch: each click flips a boolean, swaps between an opened and a closed
 * selector drawable and then reports the new state to an optional listener. setOpen changes the
 * state and image from code without calling the listener, so only clicks are reported. Every
 * constructor runs the same setup, which leaves the switch closed.
 */
package com.baijiahulian.tianxiao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.baijiahulian.tianxiao.base.R;

/**
 * 类似苹果的switch 开关按钮
 */
public class TXFakeSwitchButton extends ImageView {

    private boolean mIsOpen;
    private OnChangeListener mListener;

    public TXFakeSwitchButton(Context context) {
        super(context);
        init();
    }

    public TXFakeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TXFakeSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 单击切换打开或关闭状态
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flipped value goes through setOpen, which picks the matching drawable before
                // the listener sees the new state.
                mIsOpen = !mIsOpen;
                setOpen(mIsOpen);
                if (mListener != null) {
                    mListener.onChange(TXFakeSwitchButton.this, mIsOpen);
                }
            }
        });

        // Runs after the superclass constructor, so this drawable replaces any image set in XML.
        setOpen(false);
    }

    /**
     * 设置开关，true为打开，false为关闭
     */
    public void setOpen(boolean open) {
        // Does not notify the change listener; code that calls this must react to the change
        // itself.
        this.mIsOpen = open;
        if (open)
            setImageResource(R.drawable.tx_selector_switch_opened);
        else
            setImageResource(R.drawable.tx_selector_switch_closed);
    }

    /**
     * 判断开关的状态
     */
    public boolean isOpen() {
        return mIsOpen;
    }

    /**
     * 设置开关状态改变响应
     */
    public void setOnChangeListener(OnChangeListener listener) {
        // Only one listener is held; a later call replaces it, and null stops notifications.
        this.mListener = listener;
    }

    public interface OnChangeListener {
        /**
         * 当开关状态改变时触发
         *
         * @param view 开关控件本身
         * @param isOpen 开关最新状态
         */
        void onChange(TXFakeSwitchButton view, boolean isOpen);
    }
}
