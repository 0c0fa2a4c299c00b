/*
 * Plain data holder; only the receiver's display name is kept.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 消息接收者（学员、学员分组、班级、粉丝或粉丝分组）
 */
public class TXReceiverModel extends TXDataModel {
    public String name;
}
