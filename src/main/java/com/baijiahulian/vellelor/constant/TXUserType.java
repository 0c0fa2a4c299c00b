/*
 * Int codes for a user's role: TEACHER 0, STUDENT 1, CONSULT 2. STUDENT is 1 here but 2 in the
 * comment source type, so the two sets must not be mixed.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXUserType {

    public static final int TEACHER = 0;
    public static final int STUDENT = 1;
    public static final int CONSULT = 2;

    @IntDef({TEACHER, STUDENT, CONSULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
