/*
 * Splits a numeric error code into decimal digit fields, from low to high: four digits of actual
 * code, two of platform, three of module, and all higher digits as side.
 */
package com.baijiahulian.tianxiao.base.error;

/**
 * 错误分区解释类
 */
public class TXErrorDomainModel {
    private int side        = TXErrorDomainConst.SIDE_UNKNOWN;
    private int module      = TXErrorDomainConst.MODULE_UNKNOWN;
    private int platform    = TXErrorDomainConst.PLATFORM_UNKNOWN;
    private int actualCode;

    public
    @TXErrorDomainConst.Side
    int getSide() {
        return side;
    }

    public
    @TXErrorDomainConst.Module
    int getModule() {
        return module;
    }

    public
    @TXErrorDomainConst.Platform
    int getPlatform() {
        return platform;
    }

    public int getActualCode() {
        return actualCode;
    }

    public static TXErrorDomainModel domainWithCode(long code) {
        return new TXErrorDomainModel(code);
    }

    public TXErrorDomainModel(long code) {
        splitCode(code);
    }

    /**
     * Each part comes from division and modulo passed through Math.abs, so a negative code gives
     * the same parts as its positive value. For example, 2000000900 gives side 2, module 0,
     * platform 0 and actualCode 900. The constructor always runs this, so the -1 field defaults
     * are replaced.
     */
    private void splitCode(long code) {
        side = (new Long(Math.abs(code / (1000L * 1000L * 1000L)))).intValue();
        module = (new Long(Math.abs((code / (1000L * 1000L)) % 1000))).intValue();
        platform = (new Long(Math.abs((code / (1000L * 10)) % 100))).intValue();
        actualCode = (new Long(Math.abs(code % (1000L * 10)))).intValue();
    }
}
