/*
 * Int codes for where a comment comes from. The source-retained TYPE annotation lets lint reject
 * other ints; STUDENT is 2 and DEFAULT is -1, and no code is 1.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXCommentSourceType {

    public static final int DEFAULT = -1;
    public static final int TEACHER = 0;
    public static final int STUDENT = 2;

    @IntDef({DEFAULT, TEACHER, STUDENT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
