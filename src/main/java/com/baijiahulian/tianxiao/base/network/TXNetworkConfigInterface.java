package com.baijiahulian.tianxiao.base.network;

import java.util.Map;

/**
 * 网络库配置
 * http 相关由这里确定
 */
public interface TXNetworkConfigInterface {

    /**
     * 获取超时时间设置, 单位：毫秒
     *
     * @return 超时时间
     */
    long getConnectionTimeout();

    /**
     * Milliseconds, like getConnectionTimeout. TXNetwork reads these values only in init.
     */
    long getReadTimeout();

    long getWriteTimeout();

    /**
     * Used as the read timeout for downloads only.
     */
    long getFileReadTimeout();

    /**
     * Used as the write timeout for form uploads with files, raw byte uploads and file uploads.
     */
    long getFileWriteTimeout();

    /**
     * HTTP 相关
     * @return 默认请求头
     */
    Map<String, String> getHeaders();

    /**
     * HTTP 相关
     * @param url 当前请求地址
     * @return 默认请求参数
     */
    Map<String, String> getDefaultParams(String url);

    /**
     * HTTP 相关
     * @param params 当前所有参数
     * @param url 请求地址
     */
    void processParams(Map<String, String> params, final String url);

    /**
     * 通用，GET, POST 公用方法
     * @return 是否加密上传
     */
    boolean isSecurity();
}
