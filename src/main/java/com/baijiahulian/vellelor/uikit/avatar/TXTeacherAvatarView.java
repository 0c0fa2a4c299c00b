/*
 * Avatar view whose mark defaults to the teacher mark drawable when the layout gives no avatarMark
 * attribute.
 */
package com.baijiahulian.vellelor.uikit.avatar;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiahulian.vellelor.base.R;

/**
 * 教师头像
 */

public class TXTeacherAvatarView extends TXAvatarView {

    public TXTeacherAvatarView(Context context) {
        this(context, null);
    }

    public TXTeacherAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TXTeacherAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Read from the base constructor. An explicit avatarMark attribute still takes precedence over
     * this value.
     */
    @Override
    protected int getDefaultMarkResourceId() {
        return R.drawable.tx_ic_teacher_mark;
    }
}
