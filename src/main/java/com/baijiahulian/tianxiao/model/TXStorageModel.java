/*
 * Holds one stored media item parsed from a JSON object: its id, url, size, duration parts, type,
 * dimensions and cover url. modelWithJson builds the instance field by field, and two instances
 * count as equal only when both id and url match.
 */
package com.baijiahulian.tianxiao.model;

import android.text.TextUtils;

import com.baijiahulian.common.utils.StringUtils;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXStorageModel extends TXDataModel {

    public long id;
    public String url;
    public int mills;
    public int seconds;
    public long size;
    public int type;
    public int width;
    public int height;
    public String coverUrl;

    public static TXStorageModel modelWithJson(JsonElement json) {
        TXStorageModel m = new TXStorageModel();
        // When isValidJson rejects the input, the new object is returned untouched, so numbers
        // stay 0 and strings stay null. In that case type is 0, while a valid object that lacks
        // the key gets the -1 passed below.
        if (isValidJson(json)) {
            JsonObject data = json.getAsJsonObject();
            m.id = TXJsonUtil.getLong(data, "id", 0);
            m.url = TXJsonUtil.getString(data, "url", "");
            m.mills = TXJsonUtil.getInt(data, "mills", 0);
            m.seconds = TXJsonUtil.getInt(data, "seconds", 0);
            m.size = TXJsonUtil.getLong(data, "size", 0);
            m.type = TXJsonUtil.getInt(data, "type", -1);
            m.width = TXJsonUtil.getInt(data, "width", 0);
            m.height = TXJsonUtil.getInt(data, "height", 0);
            m.coverUrl = TXJsonUtil.getString(data, "coverUrl", "");
        }
        return m;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXStorageModel that = (TXStorageModel) o;

        if (id != that.id) return false;
        return StringUtils.isEquals(url, that.url);
    }

    @Override
    public int hashCode() {
        // Mixes the id bits and adds the url hash; a null or empty url adds 0. Both fields that
        // equals compares feed the hash.
        int result = (int) (id ^ (id >>> 31));
        result = result + (TextUtils.isEmpty(url) ? 0 : url.hashCode());
        return result;
    }
}
