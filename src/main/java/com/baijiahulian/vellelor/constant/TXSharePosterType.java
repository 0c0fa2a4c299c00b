/*
 * Int codes for which share poster to build, GROWTH as 0 and COURSE_RATE as 1. The TYPE annotation
 * restricts annotated ints to these two.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXSharePosterType {

    public static final int GROWTH = 0;
    public static final int COURSE_RATE = 1;

    @IntDef({GROWTH, COURSE_RATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
