/*
 * Offers three paged list queries, for teachers, activities and courses, as data-service calls
 * built on TXTypeApi. Each method passes the caller's object and paging values to the matching API
 * method and returns that method's Cancelable. When the request completes, the callback hands the
 * raw result, the model class for that list, the listener and retainObj to the inherited
 * processApiResult.
 */
package com.baijiahulian.tianxiao.service;

import com.baijiahulian.tianxiao.api.ITXApiCallback;
import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.api.TXTypeApi;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.network.TXRequestParams;
import com.baijiahulian.tianxiao.base.util.TXResourceManager;
import com.baijiahulian.tianxiao.model.TXTypeActivityModel;
import com.baijiahulian.tianxiao.model.TXTypeCourseModel;
import com.baijiahulian.tianxiao.model.TXTypeTeacherModel;

/**
 * 业务模块数据服务
 */

public class TXTypeDataService extends TXBaseDataService {

    public static final String SERVICE_KEY = "TXTypeDataService";

    /**
     * One API instance per service, built from the same context that is passed to the base class.
     */
    private TXTypeApi typeApi;

    public TXTypeDataService(TXContext context) {
        super(context);
        typeApi = new TXTypeApi(context);
    }

    /**
     * pageStart and pageSize go through unchanged. The listener and retainObj are final so the
     * anonymous callback can capture them and pass them on when the request completes.
     */
    public TXResourceManager.Cancelable getTeacherList(Object obj, int pageStart, int pageSize, final TXDataServiceObjectListener<TXTypeTeacherModel> listener, final Object retainObj) {
        return typeApi.getTeacherList(obj, pageStart, pageSize, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel apiResultModel, TXRequestParams params) {
                // The request params are not used. TXTypeTeacherModel.class tells processApiResult
                // which model type this listener receives.
                processApiResult(apiResultModel, TXTypeTeacherModel.class, listener, retainObj);
            }
        });
    }

    public TXResourceManager.Cancelable getActivityList(Object obj, int pageStart, int pageSize, final TXDataServiceObjectListener<TXTypeActivityModel> listener, final Object retainObj) {
        return typeApi.getActivityList(obj, pageStart, pageSize, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel apiResultModel, TXRequestParams params) {
                processApiResult(apiResultModel, TXTypeActivityModel.class, listener, retainObj);
            }
        });
    }

    public TXResourceManager.Cancelable getCourseList(Object obj, int pageStart, int pageSize, final TXDataServiceObjectListener<TXTypeCourseModel> listener, final Object retainObj) {
        return typeApi.getCourseList(obj, pageStart, pageSize, new ITXApiCallback() {
            @Override
            public void onRequestCompleted(TXApiResultModel apiResultModel, TXRequestParams params) {
                processApiResult(apiResultModel, TXTypeCourseModel.class, listener, retainObj);
            }
        });
    }
}
