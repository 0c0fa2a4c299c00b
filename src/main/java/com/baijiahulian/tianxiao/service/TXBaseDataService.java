/*
 * Base class for data services: it turns the raw TXApiResultModel from the API layer into a
 * TXServiceResultModel plus typed models and hands them to a listener. Each processApiResult
 * overload first copies the code, message and stack message into the result. Only code 0 leads to
 * parsing, and an empty result string or any exception during parsing replaces the result with an
 * error. Models are built by reflection through each class's static modelWithJson(JsonElement),
 * and every doCallBack posts the listener call through TXDispatchAsync's runInMain. The listener
 * types differ in what they receive: no model, one model, a list, or a page plus a list.
 */
package com.baijiahulian.tianxiao.service;

import android.content.Context;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.api.TXApiResultModel;
import com.baijiahulian.tianxiao.base.TXContext;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.util.TXDispatchAsync;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.baijiahulian.tianxiao.model.TXListDataModel;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class TXBaseDataService {

    private static final String TAG = TXBaseDataService.class.getSimpleName();

    /**
     * 数据service回调
     */
    public interface TXDataServiceListener {
        /**
         * Receives only the result; object is the caller's extra value, passed back unchanged.
         */
        void onDataBack(TXServiceResultModel result, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceObjectListener<T extends TXDataModel> {
        void onDataBack(TXServiceResultModel result, T model, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceObjectProgressListener<T extends TXDataModel> extends TXDataServiceObjectListener<T> {
        /**
         * Adds progress reporting, as total and current size, to the single-model listener.
         */
        void onProgress(long totalSize, long currentSize, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceProgressListener {
        void onProgress(long totalSize, long currentSize, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceArrayListener<T extends TXDataModel> {
        void onDataBack(TXServiceResultModel result, List<T> modelList, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceArrayPageListener<T extends TXDataModel> {
        /**
         * pageModel holds the page fields of the response and modelList holds its records.
         */
        void onDataBack(TXServiceResultModel result, TXPageModel pageModel, List<T> modelList, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceFirstPageCacheArrayListener<T extends TXDataModel> {
        void onDataBack(TXServiceResultModel result, List<T> modelList, Object object);
    }

    /**
     * 数据service回调
     */
    public interface TXDataServiceFirstPageCacheObjectListener<T extends TXDataModel> {
        void onDataBack(TXServiceResultModel result, T model, Object object);
    }

    /**
     * Stays null when the constructor receives a null context.
     */
    private TXContext mTxContext;

    /**
     * The wrapper always answers getAndroidContext with the application context from
     * TXContextManager. Campus id and name are read from the given context on each call, so later
     * changes to it show through.
     */
    public TXBaseDataService(final TXContext txContext) {
        if (txContext != null) {
            mTxContext = new TXContext() {
                @Override
                public Context getAndroidContext() {
                    return TXContextManager.getInstance().getApplicationContext();
                }

                @Override
                public long getCampusId() {
                    return txContext.getCampusId();
                }

                @Override
                public String getCampusName() {
                    return txContext.getCampusName();
                }
            };
        }
    }

    public TXContext getTxContext() {
        return mTxContext;
    }

    /**
     * 准备数据
     *
     * @param apiModel     原子层的结果
     * @param modelClass   数据需要转换成的model类
     * @param arrayListener 数据回调
     */
    public <T extends TXDataModel> void processApiResult(
            TXApiResultModel apiModel,
            Class<T> modelClass,
            TXDataServiceArrayListener<T> arrayListener,
            Object object) {
        String resultStr = apiModel.result;
        TXServiceResultModel resultModel = parseResultModel(apiModel);
        List<T> modelList = new ArrayList<>();
        // Any non-zero code skips parsing, and the listener gets an empty list with the API's own
        // code and message.
        if (resultModel.code == 0) {
            try {
                // A success code with an empty or null body is treated as an error, not as an
                // empty list.
                if (!TextUtils.isEmpty(resultStr)) {
                    JsonArray jsonArray = TXJsonUtil.parseArray(resultStr);
                    if (jsonArray != null && !jsonArray.isJsonNull()) {
                        // Elements that are neither objects nor arrays are skipped, as are
                        // elements whose conversion yields null, so the list can be shorter than
                        // the JSON array.
                        for (JsonElement jsonElement : jsonArray) {
                            T model = null;
                            if (jsonElement.isJsonObject()) {
                                model = getModelWithJson(modelClass, jsonElement.getAsJsonObject());
                            } else if (jsonElement.isJsonArray()) {
                                model = getModelWithJson(modelClass, jsonElement.getAsJsonArray());
                            }
                            if (model != null) {
                                modelList.add(model);
                            }
                        }
                    }
                } else {
                    TXErrorModel error = TXErrorModel.errorWithCode(1012021014L);
                    error.print(TAG);
                    resultModel = TXServiceResultModel.resultWithError(error);
                }
            } catch (Exception e) {
                TXErrorModel error = TXErrorModel.errorWithCode(1012021006L, e);
                error.print(TAG);
                resultModel = TXServiceResultModel.resultWithError(error);
            }
        }
        doCallBack(resultModel, modelList, arrayListener, object);
    }

    /**
     * 准备json数组
     *
     * @param apiModel  原子层的结果
     * @param modelClass   数据需要转换成的model类
     * @param arrayListener    数据回调
     */
    public <T extends TXDataModel> void processApiResult(
            TXApiResultModel apiModel,
            Class<T> modelClass,
            TXDataServiceArrayPageListener<T> arrayListener,
            Object object) {
        String resultStr = apiModel.result;
        TXServiceResultModel resultModel = parseResultModel(apiModel);
        // When the code is non-zero, the listener gets this empty page model and an empty list.
        TXPageModel pageModel = new TXPageModel();
        List<T> modelList = new ArrayList<>();
        if (resultModel.code == 0) {
            try {
                if (!TextUtils.isEmpty(resultStr)) {
                    JsonObject jsonObject = TXJsonUtil.parse(resultStr);
                    // The page fields are read from the whole response object. If the reflective
                    // call fails, pageModel becomes null.
                    pageModel = getModelWithJson(TXPageModel.class, jsonObject);
                    // Records come from the "records" array. When getJsonArray returns null, the
                    // list stays empty.
                    JsonArray jsonArray = TXJsonUtil.getJsonArray(jsonObject, "records");
                    if (jsonArray != null && !jsonArray.isJsonNull()) {
                        for (JsonElement jsonElement : jsonArray) {
                            T model = null;
                            if (jsonElement.isJsonObject()) {
                                model = getModelWithJson(modelClass, jsonElement.getAsJsonObject());
                            } else if (jsonElement.isJsonArray()) {
                                model = getModelWithJson(modelClass, jsonElement.getAsJsonArray());
                            }
                            if (model != null) {
                                modelList.add(model);
                            }
                        }
                    }
                } else {
                    TXErrorModel error = TXErrorModel.errorWithCode(1012021014L);
                    error.print(TAG);
                    resultModel = TXServiceResultModel.resultWithError(error);
                }
            } catch (Exception e) {
                TXErrorModel error = TXErrorModel.errorWithCode(1012021006L, e);
                error.print(TAG);
                resultModel = TXServiceResultModel.resultWithError(error);
            }
        }
        doCallBack(resultModel, pageModel, modelList, arrayListener, object);
    }

    /**
     * 准备数据
     *
     * @param apiModel   原子层的结果
     * @param modelClass   数据需要转换成的model类
     * @param objectListener 数据回调
     */
    public <T extends TXDataModel> void processApiResult(
            TXApiResultModel apiModel,
            Class<T> modelClass,
            TXDataServiceObjectListener<T> objectListener,
            Object object) {
        String resultStr = apiModel.result;
        TXServiceResultModel resultModel = parseResultModel(apiModel);
        T model = null;
        if (resultModel.code == 0) {
            try {
                if (!TextUtils.isEmpty(resultStr)) {
                    // The whole body must parse as one JSON object. A non-zero code leaves model
                    // null for the listener.
                    model = getModelWithJson(modelClass, TXJsonUtil.parse(resultStr));
                    // For list models, pageInfo is always replaced with a new PageInfo. It is
                    // filled from the API's page info only when that is present; otherwise it
                    // keeps its default values.
                    if (model instanceof TXListDataModel) {
                        ((TXListDataModel) model).pageInfo = new TXListDataModel.PageInfo();
                        if(apiModel.pageInfo != null){
                            ((TXListDataModel) model).pageInfo.currentPage = apiModel.pageInfo.currentPage;
                            ((TXListDataModel) model).pageInfo.currentPageCount = apiModel.pageInfo.currentPageCount;
                            ((TXListDataModel) model).pageInfo.pageSize = apiModel.pageInfo.pageSize;
                            ((TXListDataModel) model).pageInfo.totalCount = apiModel.pageInfo.totalCount;

                            // hasMore is true while the items up to this page are fewer than the
                            // total. With page size 20 and total 45, page 2 gives 40 < 45, so
                            // true; page 3 gives 60 < 45, so false.
                            boolean hasMore = (apiModel.pageInfo.currentPage * apiModel.pageInfo.pageSize < apiModel.pageInfo.totalCount);
                            ((TXListDataModel) model).pageInfo.hasMore = hasMore;
                        }
                    }
                } else {
                    TXErrorModel error = TXErrorModel.errorWithCode(1012021014L);
                    error.print(TAG);
                    resultModel = TXServiceResultModel.resultWithError(error);
                }
            } catch (Exception e) {
                TXErrorModel error = TXErrorModel.errorWithCode(1012021006L, e);
                error.print(TAG);
                resultModel = TXServiceResultModel.resultWithError(error);
            }
        }
        doCallBack(resultModel, model, objectListener, object);
    }

    public void processApiResult(
            TXApiResultModel apiModel,
            TXDataServiceListener objectListener,
            Object object) {
        // No body parsing happens here: the listener gets only the result built from the code and
        // message.
        TXServiceResultModel resultModel = parseResultModel(apiModel);
        doCallBack(resultModel, objectListener, object);
    }

    /**
     * 回调
     *
     * @param resultModel   结果
     * @param modelList     数据model列表
     * @param arrayListener 回调
     * @param <T>           返回数据的类别
     */
    private <T extends TXDataModel> void doCallBack(final TXServiceResultModel resultModel,
                                                    final List<T> modelList,
                                                    final TXDataServiceArrayListener<T> arrayListener,
                                                    final Object object) {
        // A null result is logged and the method returns, so the listener is never called.
        if (resultModel == null) {
            TXLog.e(TAG, "service callback model is null");
            return;
        }

        // runInBackground is empty; the dispatch only moves the listener call to runInMain. A null
        // listener drops the result without any log.
        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
            @Override
            public void runInBackground() {

            }

            @Override
            public void runInMain() {
                if (arrayListener != null) {
                    arrayListener.onDataBack(resultModel, modelList, object);
                }
            }
        });
    }

    private <T extends TXDataModel> void doCallBack(final TXServiceResultModel resultModel,
                                                    final TXPageModel pageModel,
                                                    final List<T> modelList,
                                                    final TXDataServiceArrayPageListener<T> arrayPageListener,
                                                    final Object object) {
        if (resultModel == null) {
            TXLog.e(TAG, "service callback model is null");
            return;
        }

        // Same delivery as the list form, with pageModel passed along as it was built.
        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
            @Override
            public void runInBackground() {

            }

            @Override
            public void runInMain() {
                if (arrayPageListener != null) {
                    arrayPageListener.onDataBack(resultModel, pageModel, modelList, object);
                }
            }
        });
    }

    /**
     * 回调
     *
     * @param resultModel    结果
     * @param model          返回数据的model
     * @param objectListener 回调
     * @param <T>            返回数据的类别
     */
    private <T extends TXDataModel> void doCallBack(final TXServiceResultModel resultModel,
                                                    final T model,
                                                    final TXDataServiceObjectListener<T> objectListener,
                                                    final Object object) {
        if (resultModel == null) {
            TXLog.e(TAG, "service callback model is null");
            return;
        }

        // model may be null here, after a non-zero code or a failed conversion, and it is
        // delivered as is.
        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
            @Override
            public void runInBackground() {

            }

            @Override
            public void runInMain() {
                if (objectListener != null) {
                    objectListener.onDataBack(resultModel, model, object);
                }
            }
        });
    }

    private void doCallBack(final TXServiceResultModel resultModel,
                                                    final TXDataServiceListener objectListener,
                                                    final Object object) {
        if (resultModel == null) {
            TXLog.e(TAG, "service callback model is null");
            return;
        }

        TXDispatchAsync.dispatchAsync(new TXDispatchAsync.TXDisPatchRunnable() {
            @Override
            public void runInBackground() {

            }

            @Override
            public void runInMain() {
                if (objectListener != null) {
                    objectListener.onDataBack(resultModel, object);
                }
            }
        });
    }

    /**
     * 转换从原子数据层返回的 {@link TXApiResultModel} 到结果model {@link TXServiceResultModel};
     *
     * @param apiModel 原子数据层的结果
     * @return 返回结果model
     */
    private TXServiceResultModel parseResultModel(TXApiResultModel apiModel) {
        // Copies only the code, message and stack message; the callers handle the body.
        return TXServiceResultModel.resultWithCode(apiModel.code, apiModel.message, apiModel.stackMessage);
    }

    /**
     * 反射调用方法转换成数据model
     *
     * @param modelClass 类名
     * @param json       json数据
     * @return 返回数据model
     */
    private <T extends TXDataModel> T getModelWithJson(Class<T> modelClass, JsonElement json) {
        // Each reflection failure is logged with its own error code, and the method then returns
        // null instead of throwing.
        T model = null;
        try {
            // getMethod finds only public methods. Calling invoke with a null receiver requires
            // modelWithJson to be static, declared on modelClass or inherited by it.
            Method method = modelClass.getMethod("modelWithJson", JsonElement.class);
            // The cast checks only against TXDataModel. A returned value of another type throws
            // ClassCastException, which is not caught here and reaches the caller's catch.
            model = (T) method.invoke(null, json);
        } catch (NoSuchMethodException e) {
            TXErrorModel error = TXErrorModel.errorWithCode(1012020015L, e);
            error.print(TAG);
        } catch (InvocationTargetException e) {
            TXErrorModel error = TXErrorModel.errorWithCode(1012020016L, e);
            error.print(TAG);
        } catch (IllegalAccessException e) {
            TXErrorModel error = TXErrorModel.errorWithCode(1012020017L, e);
            error.print(TAG);
        }
        return model;
    }

    @Deprecated
    private static TXServiceResultModel createDefaultResultModel(TXApiResultModel apiModel) {
        // A success code gives an empty message. Otherwise the code and message are copied without
        // the stack message.
        if (0 == apiModel.code) {
            return TXServiceResultModel.resultWithCode(0, "");
        } else {
            return TXServiceResultModel.resultWithCode(apiModel.code, apiModel.message);
        }
    }
    @Deprecated
    protected static TXServiceResultModel createSuccessResultModel() {
        return TXServiceResultModel.resultWithCode(0, "");
    }

}
