package com.baijiahulian.tianxiao.model;

/**
 * 旧版上传接口的附加参数，以 JSON 形式放在请求参数 "param" 中
 */
public class TXFileUploadInfoModel extends TXDataModel {
}
