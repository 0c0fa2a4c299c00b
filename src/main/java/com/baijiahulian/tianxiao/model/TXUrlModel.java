/*
 * Wraps a single url parsed from a JSON object. url stays null if isValidJson rejects the input;
 * otherwise it is read from the "url" key with "" as its default.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXUrlModel extends TXDataModel{

    public String url;

    public static TXUrlModel modelWithJson(JsonElement json) {
        TXUrlModel m = new TXUrlModel();
        if (isValidJson(json)) {
            JsonObject data = json.getAsJsonObject();
            m.url = TXJsonUtil.getString(data, "url", "");
        }
        return m;
    }
}
