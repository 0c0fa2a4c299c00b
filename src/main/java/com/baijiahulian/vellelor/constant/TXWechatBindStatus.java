/*
 * Int codes for a WeChat binding state, BIND as 1 and UNBIND as 2. Zero is not a member of the
 * STATUS set.
 */
package com.baijiahulian.vellelor.constant;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXWechatBindStatus {

    public static final int BIND = 1;
    public static final int UNBIND = 2;

    @IntDef({BIND, UNBIND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface STATUS {

    }
}
