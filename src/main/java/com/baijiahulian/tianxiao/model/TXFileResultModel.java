/*
 * Copies id and url from a storage-id exchange result; coverUrl is left null for the caller to
 * set.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 上传完成后的文件：存储 id、地址，视频另有封面地址
 */
public class TXFileResultModel extends TXDataModel {
    public long id;
    public String url;
    public String coverUrl;

    public TXFileResultModel(TXExchangeStorageIdResultModel model) {
        this.id = model.id;
        this.url = model.url;
    }
}
