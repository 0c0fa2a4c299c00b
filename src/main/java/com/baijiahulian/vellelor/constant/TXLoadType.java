/*
 * Int codes telling a list load whether it is PRE (0), REFRESH (1) or MORE (2). Parameters
 * annotated with TYPE are lint-checked against exactly these three.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXLoadType {

    public static final int PRE = 0;
    public static final int REFRESH = 1;
    public static final int MORE = 2;

    @IntDef({PRE, REFRESH, MORE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
