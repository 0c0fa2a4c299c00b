/*
 * Lists teachers, activities and courses on the WX host for the current environment. Each list
 * method builds a string form with createPageInfo from the caller's page index and size, then
 * posts it to its own path. The three methods differ only in that path.
 */
package com.baijiahulian.tianxiao.api;

import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.manager.TXDeployManager;

import java.util.Hashtable;

public class TXTypeApi extends TXAbsBaseApi {
    public TXTypeApi(TXContext txContext) {
        super(txContext);
    }

    public TXResourceManager.Cancelable getTeacherList(Object tag, int pageIndex, int pageSize, ITXApiCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        // Unlike TXRepoApi, the page size here is the caller's and is passed straight to
        // createPageInfo.
        createPageInfo(params, pageIndex, pageSize);
        return doPostApi(tag, TXApiConstants.LIST_TEACHER, params, callback);
    }

    public TXResourceManager.Cancelable getActivityList(Object tag, int pageIndex, int pageSize, ITXApiCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        createPageInfo(params, pageIndex, pageSize);
        return doPostApi(tag, TXApiConstants.LIST_ACTIVITY, params, callback);
    }

    public TXResourceManager.Cancelable getCourseList(Object tag, int pageIndex, int pageSize, ITXApiCallback callback) {
        Hashtable<String, String> params = new Hashtable<>();
        createPageInfo(params, pageIndex, pageSize);
        return doPostApi(tag, TXApiConstants.LIST_COURSE, params, callback);
    }

    @Override
    public String getHost(TXDeployManager.EnvironmentType environmentType) {
        // Any environment without its own case falls back to the test WX host. As in the other
        // switches, the dev case returns the same value as test.
        switch (environmentType) {
            case TYPE_TEST:
                return TXApiConstants.WX_HOST_TEST;
            case TYPE_DEV:
                return TXApiConstants.WX_HOST_DEV;
            case TYPE_BETA:
                return TXApiConstants.WX_HOST_BETA;
            case TYPE_ONLINE:
                return TXApiConstants.WX_HOST_ONLINE;
            default:
                return TXApiConstants.WX_HOST_TEST;
        }
    }


}
