/*
 * Holds long error code constants for a broken token and for an account without permission.
 */
package com.baijiahulian.tianxiao.base.error;

public class TXErrorConstV2 {
    /** token错误 */
    public static final long ERROR_CODE_TOKEN_BROKEN = 201500;
    /** 账号无权限 */
    public static final long ERROR_CODE_NO_PERMISSION = 2000000900L;
}
