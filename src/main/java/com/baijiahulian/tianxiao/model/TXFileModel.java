/*
 * filePath is set by the constructor and stays public for callers to read.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 下载完成的本地文件
 */
public class TXFileModel extends TXDataModel {
    public String filePath;

    public TXFileModel(String filePath) {
        this.filePath = filePath;
    }
}
