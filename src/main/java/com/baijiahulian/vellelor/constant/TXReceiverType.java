/*
 * Int codes for who receives a sent message. The single targets are 1 to 3, the group targets are
 * 11 and 12, and NONE is -1. The TYPE annotation limits annotated ints to exactly these six
 * values.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXReceiverType {

    public static final int NONE = -1;
    public static final int STUDENT = 1; // 发给学生
    public static final int FANS = 2; // 发给粉丝
    public static final int CLASS = 3; // 发给班级
    public static final int STUDENT_GROUP = 11; // 发给学生分组
    public static final int FANS_GROUP = 12; // 发给粉丝分组

    @IntDef({NONE, STUDENT, FANS, CLASS, STUDENT_GROUP, FANS_GROUP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
