/*
 * Holds the string constants the API classes build requests from: one base host per backend
 * service for each of four environments (test, dev, beta, online), and relative request paths
 * grouped by feature. The older API classes choose one of these hosts in a getHost switch and hand
 * a relative path to a base-class request method. The V2 classes instead append one of the module
 * paths at the bottom to the host their base class reports.
 */
package com.baijiahulian.tianxiao.api;

/**
 * API uri常量
 */
public class TXApiConstants {


    public static final String APP_KEY = "YOUR_APP_KEY";

    // TEST HOST
    public static final String BASE_ERP_HOST_TEST = "http://test-erp.campus-demo.example";
    /**
     * The test hosts use plain http. TXFileUploadApi, TXMapApi and TXTypeApi also return these
     * from the default branch of their getHost switches, so any environment without its own case
     * lands here.
     */
    public static final String BASE_CRM_HOST_TEST = "http://test-crm.campus-demo.example";
    public static final String FUNDS_HOST_TEST = "http://test-funds.campus-demo.example";
    public static final String MARKET_HOST_TEST = "http://test-market.campus-demo.example";
    public static final String WX_HOST_TEST = "http://test-wechat.campus-demo.example";
    public static final String TX100_HOST_TEST = "http://test-mobile.campus-demo.example";
    public static final String NEW_HOST_TEST = "http://test-api.campus-demo.example";

    // DEV HOST
    public static final String BASE_ERP_HOST_DEV = "http://test-erp.campus-demo.example";
    /**
     * Every dev host except NEW_HOST_DEV has the same value as its test counterpart, so choosing
     * the dev environment in TXFileUploadApi, TXMapApi or TXTypeApi sends requests to the same
     * servers as test.
     */
    public static final String BASE_CRM_HOST_DEV = "http://test-crm.campus-demo.example";
    public static final String FUNDS_HOST_DEV = "http://test-funds.campus-demo.example";
    public static final String MARKET_HOST_DEV = "http://test-market.campus-demo.example";
    public static final String WX_HOST_DEV = "http://test-wechat.campus-demo.example";
    public static final String TX100_HOST_DEV = "http://test-mobile.campus-demo.example";
    public static final String NEW_HOST_DEV = "http://dev-api.campus-demo.example";

    // BETA HOST
    public static final String BASE_ERP_HOST_BETA = "https://beta-erp.campus-demo.example";
    /**
     * Beta hosts, like the online ones below, use https.
     */
    public static final String BASE_CRM_HOST_BETA = "https://beta-crm.campus-demo.example";
    public static final String FUNDS_HOST_BETA = "https://beta-funds.campus-demo.example";
    public static final String MARKET_HOST_BETA = "https://beta-market.campus-demo.example";
    public static final String WX_HOST_BETA = "https://beta-wechat.campus-demo.example";
    public static final String TX100_HOST_BETA = "https://beta-mobile.campus-demo.example";
    public static final String NEW_HOST_BETA = "https://beta-api.campus-demo.example";

    // ONLINE HOST
    public static final String BASE_ERP_HOST_ONLINE = "https://erp.campus-demo.example";
    public static final String BASE_CRM_HOST_ONLINE = "https://crm.campus-demo.example";
    public static final String FUNDS_HOST_ONLINE = "https://funds.campus-demo.example";
    public static final String MARKET_HOST_ONLINE = "https://market.campus-demo.example";
    public static final String WX_HOST_ONLINE = "https://wechat.campus-demo.example";
    public static final String TX100_HOST_ONLINE = "https://mobile.campus-demo.example";
    public static final String NEW_HOST_ONLINE = "https://api.campus-demo.example";

    public static final String ANONYMOUS_TOKEN = "/app/anonymousToken";


    //<editor-fold desc="upload">

    public final static String UPLOAD = "/storage/upload.json";
    /**
     * TXFileUploadApi posts these storage paths to the ERP host: STORAGE_INIT_FILE_TOKEN as a form
     * of strings, STORAGE_UPLOAD_PART with a raw chunk of bytes as the data, and
     * STORAGE_UPLOAD_FILE with a whole file.
     */
    public static final String STORAGE_INIT_FILE_TOKEN = "/storage/initFileToken.json";
    public static final String STORAGE_UPLOAD_PART = "/storage/uploadPart.json";
    public static final String STORAGE_UPLOAD_FILE = "/storage/uploadFile.json";
    /**
     * TXFileUploadApiV2.getUrl sends this path relative to the host with the common module path
     * appended.
     */
    public static final String OSS_GET_URL = "/oss/getUrl";
    //</editor-fold>


    //<editor-fold desc="push">
    public static final String PUSH_BIND = "/push/bind.json";
    public static final String PUSH_UNBIND = "/push/unbind.json";
    //</editor-fold>


    //<editor-fold desc="map">
    public static final String AREA_LIST = "/address/areaList.json";
    /**
     * TXMapApi sends the address paths to the TX100 host chosen for the current environment.
     */
    public static final String ADDRESS_BOOK_LIST = "/address/addressList.json";
    public static final String ADDRESS_ADD = "/address/addressInsert.json";
    public static final String ADDRESS_SAVE_EDIT = "/address/addressUpdate.json";
    public static final String ADDRESS_DELETE = "/address/addressDelete.json";
    //</editor-fold>

    //  <editor-fold desc="campus">
    public static final String GET_CAMPUS_SIMPLE_INFO = "/orgCampus/getSimpleInfoById";
    /**
     * TXCampusApi appends USER_MODEL_PATH to its host, so these campus paths sit under the user
     * module.
     */
    public static final String GET_CAMPUS_RULE_INFO = "/orgCampus/getCampusRuleById";
    //</editor-fold>


    //<editor-fold desc="wx">

    public static final String WX_HOME_PAGE = "/template/list.do";

    //</editor-fold>

    //<editor-fold desc="type">
    public static final String LIST_TEACHER = "/teacher/list.json";
    /**
     * TXTypeApi posts the list paths to the WX host, with paging chosen by the caller.
     */
    public static final String LIST_ACTIVITY = "/activity/list.json";
    public static final String LIST_COURSE = "/course/list.json";
    //</editor-fold>

    //<editor-fold desc="v2">
    public static final String USER_MODEL_PATH = "/user";
    /**
     * Module paths appended by the V2 classes to their base host: TXCampusApi uses the user path,
     * TXFileUploadApiV2 and TXRepoApi the common path, and TXPushApi the message path.
     */
    public static final String COMMON_MODEL_PATH = "/common";
    public static final String MESSAGE_MODEL_PATH = "/message";
    public static final String COURSE_MODEL_PATH = "/course";
    public static final String MARKET_MODEL_PATH = "/market";
    //</editor-fold>
}
