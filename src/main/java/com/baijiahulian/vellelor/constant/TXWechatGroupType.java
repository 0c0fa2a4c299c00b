/*
 * Holds a single WeChat group code, ALL as -100, and the TYPE annotation admits only that value.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXWechatGroupType {

    public static final int ALL = -100;

    @IntDef(ALL)
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {

    }
}
