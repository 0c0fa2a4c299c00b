/*
 * Plain holder; fields that do not apply to a file's type keep their zero or null defaults.
 */
package com.baijiahulian.tianxiao.model;

/**
 * 上传文件的属性，换取存储 id 时随请求发送：大小（字节）、宽高（像素，图片与视频）、时长（音视频）、视频封面地址
 */
public class TXFilePropertyModel extends TXDataModel {
    public long size;
    public int width;
    public int height;
    public int duration;
    public String coverUrl;
}
