package com.baijiahulian.tianxiao.base.network.model;

/**
 * How long a request's answer stays fresh: age in milliseconds, and where the stamp is kept.
 */
public class TXAgePeriodModel {

    public enum PeriodType {
        /** stamps kept in memory only */
        Memory,
        /** stamps kept in preferences, so they survive a restart */
        Disk
    }

    public long age;
    public PeriodType type = PeriodType.Memory;
}
