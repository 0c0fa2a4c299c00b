/*
 * Holds server request paths and upload host roots as string constants. The request paths are
 * relative, start with a slash and carry no host, while the four UPLOAD_ values are full
 * scheme-plus-host roots, one per environment. The paths mix two forms, some ending in .json and
 * some bare, so each must be used exactly as written.
 */
package com.baijiahulian.vellelor.constant;

public class TXApiConst {

    /**
     * 获取登录信息
     */
    public static final String GET_LOGIN_INFO = "/login/getLoginInfo";

    /**
     * 获取简易机构cascade
     */
    @Deprecated
    public static final String GET_ORG_INFO = "/orgInfo/getOrgCascadeInfo.json";

    /**
     * 获取账户授权
     */
    public static final String GET_ACCOUNT_AUTH = "/app/tx/account/getAuth.json";

    /**
     * 获取新的授权token
     */
    public static final String GET_NEW_AUTH_TOKEN = "/app/tx/newAuthToken.json";

    /**
     * 绑定推送
     */
    public static final String MESSAGE_PUSH_BIND = "/notice/bind";

    /**
     * 解绑推送
     */
    public static final String MESSAGE_PUSH_UNBIND = "/notice/unBind";

    /**
     * oss 根据URL获取storageId
     */
    public static final String OSS_EXCHANGE_STORAGE_ID = "/oss/exchangeStorageIdByUrl";

    /**
     * oss 获取上传TOKEN
     */
    public static final String OSS_GET_UPLOAD_TOKEN = "/oss/getUploadToken";

    /**
     * 文件库 获取仓库列表
     */
    public static final String REPO_GET_LIST = "/file/pageRepo";

    /**
     * 文件库 查询单个仓库文件列表
     */
    public static final String REPO_GET_FILE_LIST = "/file/pageFileNode";

    /**
     * 文件库 搜索仓库文件列表
     */
    public static final String REPO_SEARCH_FILE_LIST = "/file/queryFileRepoNode";

    /**
     * 文件库 获取面包屑导航
     */
    public static final String REPO_GET_BREAD_CRUMBS = "/file/getBreadcrumbs";

    /**
     * 文件库 根据存储ID获取URL
     */
    public static final String REPO_BATCH_EXCHANGE_STORAGE_ID_URL = "/file/batchExchangeStorageIdUrl";

    /**
     * 客户管理 分配规则详情查看
     */
    public static final String CRM_RULE_DETAIL = "/manage/setting/ruleDetail.json";

    /**
     * The dev and test upload roots are the same string, so choosing either environment reaches
     * the same upload host.
     */
    public static final String UPLOAD_DEV = "http://test-upload.example";

    public static final String UPLOAD_TEST = "http://test-upload.example";

    /**
     * Beta and online use https, while dev and test use plain http.
     */
    public static final String UPLOAD_BETA = "https://beta-upload.example";

    public static final String UPLOAD_ONLINE = "https://upload.example";
}
