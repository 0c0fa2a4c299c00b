/*
 * Defines the int values for the side, module and platform parts of an error code, as split out by
 * TXErrorDomainModel, with a reserved value (0) and an unknown value (-1) in each group. The three
 * IntDef annotations let Android lint flag any int outside its group's listed values wherever a
 * getter or parameter carries them.
 */
package com.baijiahulian.tianxiao.base.error;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TXErrorDomainConst {
    /** 尚未使用的保留字 */
    public static final int SIDE_RESERVED       = 0;
    /** client端错误 */
    public static final int SIDE_CLIENT         = 1;
    /** server端错误 */
    public static final int SIDE_SERVER         = 2;

    /** 未定义的错误域 */
    public static final int SIDE_UNKNOWN        = -1;

    /** 尚未使用的保留字 */
    public static final int MODULE_RESERVED     = 0;
    /** 未定义的错误域 */
    public static final int MODULE_UNKNOWN      = -1;

    /** 尚未使用的保留字 */
    public static final int PLATFORM_RESERVED   = 0;
    /** 未定义的错误域 */
    public static final int PLATFORM_UNKNOWN    = -1;

    /** iPhone 客户端 */
    public static final int PLATFORM_IPHONE         = 1;
    /** android 客户端 */
    public static final int PLATFORM_ANDROID        = 2;

    /**
     * Kept only in source, so the check runs at build time and nothing stops other ints at
     * runtime; for example, splitCode can produce a side of 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SIDE_RESERVED, SIDE_CLIENT, SIDE_SERVER, SIDE_UNKNOWN})
    public @interface Side {
    }

    /**
     * Only the reserved and unknown values are listed, so any real module number falls outside
     * this set.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MODULE_RESERVED, MODULE_UNKNOWN})
    public @interface Module {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({PLATFORM_RESERVED, PLATFORM_UNKNOWN, PLATFORM_IPHONE, PLATFORM_ANDROID})
    public @interface Platform {
    }
}
