package com.baijiahulian.tianxiao.base.network;

import com.baijiahulian.tianxiao.base.network.model.TXResultModel;

import java.util.Map;

/**
 * Every callback carries the caller-supplied object, so one listener can tell several downloads
 * apart.
 */
public interface ITXDownloadListener {
    /**
     * 下载成功回调
     *
     * @param resultModel 结果
     * @param headers     响应头
     * @param object      上层参数
     */
    void onSuccess(TXResultModel resultModel, Map<String, String> headers, Object object);

    /**
     * 下载进度回调
     *
     * @param downloadedSize 已下载长度
     * @param totalSize      总长度
     * @param object         上层参数
     */
    void onProgress(long downloadedSize, long totalSize, Object object);

    /**
     * 下载失败回调
     *
     * @param resultModel 结果
     * @param object      上层参数
     */
    void onFail(TXResultModel resultModel, Object object);
}
