/*
 * Paging fields parsed from a JSON object: current page, page count, page size and total. Invalid
 * JSON yields a model with all four fields at 0, and any missing field defaults to 0.
 */
package com.baijiahulian.tianxiao.service;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXPageModel extends TXDataModel {

    public int current;
    public int pages;
    public int size;
    public int total;

    public static TXPageModel modelWithJson(JsonElement json) {
        TXPageModel model = new TXPageModel();
        if (!isValidJson(json))
            return model;

        JsonObject obj = json.getAsJsonObject();
        model.current = TXJsonUtil.getInt(obj, "current", 0);
        model.pages = TXJsonUtil.getInt(obj, "pages", 0);
        model.size = TXJsonUtil.getInt(obj, "size", 0);
        model.total = TXJsonUtil.getInt(obj, "total", 0);

        return model;
    }

}
