/*
 * Avatar view whose mark defaults to the student mark drawable when the layout gives no avatarMark
 * attribute.
 */
package com.baijiahulian.vellelor.uikit.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.vellelor.base.R;

/**
 * 学生头像
 */

public class TXStudentAvatarView extends TXAvatarView {

    public TXStudentAvatarView(Context context) {
        this(context, null);
    }

    public TXStudentAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXStudentAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read from the base constructor. An explicit avatarMark attribute still takes precedence over
     * this value.
     */
    @Override
    protected int getDefaultMarkResourceId() {
        return R.drawable.tx_ic_student_mark;
    }
}
