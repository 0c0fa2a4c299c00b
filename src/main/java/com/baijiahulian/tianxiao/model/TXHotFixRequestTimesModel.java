package com.baijiahulian.tianxiao.model;

/**
 * Daily count of hot-fix patch queries, kept as JSON in TXCommonCache by TXHotFixManager.
 */
public class TXHotFixRequestTimesModel extends TXDataModel {
    // 当天零点（GMT+8）的时间戳，作为日期的标识
    public long startTime;
    // 当天已请求的次数
    public int times;
    // 最近一次请求的时间戳
    public long lastRequestTime;
}
