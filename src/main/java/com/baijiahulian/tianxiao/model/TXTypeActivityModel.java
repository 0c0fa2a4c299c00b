/*
 * Turns a JSON object holding a "list" array into a list of Activity entries, one per array
 * element and in array order. The outer modelWithJson reads the array and hands each element to
 * Activity.modelWithJson, which copies its string and number fields.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TXTypeActivityModel extends TXListDataModel{
    /**
     * Starts as an empty list, so callers get an empty list rather than null when the input or its
     * array is missing.
     */
    public List<Activity> list = new ArrayList<>();

    public static class Activity {
        public String name;
        public String url;
        public String type;
        public int typeId;
        public String activityId;
        public String link;


        public static Activity modelWithJson(JsonElement json) {
            Activity m = new Activity();
            // An element that fails isValidJson still becomes an entry, with every field left at
            // its Java default.
            if (isValidJson(json)) {
                JsonObject data = json.getAsJsonObject();
                m.name = TXJsonUtil.getString(data, "name", "");
                m.url = TXJsonUtil.getString(data, "url", "");
                m.type= TXJsonUtil.getString(data, "type", "");
                m.typeId = TXJsonUtil.getInt(data, "typeId", 0);
                m.activityId = TXJsonUtil.getString(data, "activityId", "");
                m.link = TXJsonUtil.getString(data, "link", "");
            }
            return m;
        }
    }

    public static TXTypeActivityModel modelWithJson(JsonElement json) {
        TXTypeActivityModel m = new TXTypeActivityModel();
        if (isValidJson(json)) {
            JsonArray datas = TXJsonUtil.getJsonArray(json.getAsJsonObject(), "list");
            if (datas != null && datas.size() > 0) {
                for (JsonElement data : datas) {
                    m.list.add(Activity.modelWithJson(data));
                }
            }
        }
        return m;
    }

}
