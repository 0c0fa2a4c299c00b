/*
 * Base for the app's data models. Every model is filled from server JSON, either by Gson through
 * doParse or by its own static modelWithJson. Each subclass parser runs isValidJson first, before
 * it reads any fields.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.common.cache.modelcache.IBaseCacheModel;
import com.baijiahulian.tianxiao.base.error.TXErrorModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * Description：dto基类
 */
public abstract class TXDataModel implements IBaseCacheModel, Serializable {
    private static final String TAG = TXDataModel.class.getSimpleName();

    /**
     * Returns null instead of throwing when the text does not parse as JSON for modelClass. The
     * syntax error is printed with its error code under this class's tag.
     */
    public static <T extends TXDataModel> T doParse(String masterJson, Class<T> modelClass) {
        T model = null;
        try {
            model = TXJsonUtil.getModel(masterJson, modelClass);
        } catch (JsonSyntaxException e) {
            TXErrorModel.errorWithCode(1012021006L, e).print(TAG);
        }
        return model;
    }

    /**
     * Rejects both a Java null and a JSON null literal.
     */
    public static boolean isValidJson(JsonElement data) {
        if (data == null) return false;
        return !data.isJsonNull();
    }

    /**
     * Static methods are hidden rather than overridden, so the declared class at the call site
     * picks which modelWithJson runs; this base one yields null.
     */
    public static TXDataModel modelWithJson(JsonElement data) {
        return null;
    }
}
