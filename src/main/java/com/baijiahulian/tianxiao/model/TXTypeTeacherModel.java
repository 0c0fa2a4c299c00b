/*
 * Turns a JSON object holding a "list" array into Teacher entries, each with number, name, avatar,
 * link and user id. Each array element goes through Teacher.modelWithJson and is appended in
 * order, so the list size equals the array size.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TXTypeTeacherModel extends TXListDataModel {
    public List<Teacher> list = new ArrayList<>();

    public static class Teacher {
        public long number;
        public String teacherName;
        public String avatar;
        public String link;
        public long userId;

        public static Teacher modelWithJson(JsonElement json) {
            Teacher m = new Teacher();
            // A failing element is not dropped: it is added with number and userId 0 and null
            // strings.
            if (isValidJson(json)) {
                JsonObject data = json.getAsJsonObject();
                m.number = TXJsonUtil.getLong(data, "number", 0);
                m.teacherName = TXJsonUtil.getString(data, "teacherName", "");
                m.avatar = TXJsonUtil.getString(data, "avatar", "");
                m.link = TXJsonUtil.getString(data, "link", "");
                m.userId = TXJsonUtil.getLong(data, "userId", 0);
            }
            return m;
        }
    }

    public static TXTypeTeacherModel modelWithJson(JsonElement json) {
        TXTypeTeacherModel m = new TXTypeTeacherModel();
        if (isValidJson(json)) {
            JsonArray datas = TXJsonUtil.getJsonArray(json.getAsJsonObject(), "list");
            // A null array is skipped, leaving list as the empty ArrayList set at construction.
            if (datas != null && datas.size() > 0) {
                for (JsonElement data : datas) {
                    m.list.add(Teacher.modelWithJson(data));
                }
            }
        }
        return m;
    }
}
