/*
 * Both fields come from the constructor's arguments, and there is no default constructor, so every
 * item carries a storage id and a type.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 待换取地址的存储文件：存储 id 与换取类型（1 或 2），作为批量换取请求的一项发送
 */
public class TXWaitForExchangeModel extends TXDataModel {
    public long storageId;
    public int type;

    public TXWaitForExchangeModel(long storageId, int type) {
        this.storageId = storageId;
        this.type = type;
    }
}
