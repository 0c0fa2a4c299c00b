/*
 * Holds a lesson's id, position and custom name. Two parsers cover two JSON shapes, plain keys and
 * lesson-prefixed keys, and both fill the same fields. Equality and hashing use id only.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXLessonModel extends TXDataModel {
    public long id;
    public int index; //第几节
    public String name; //自定义课节名称

    public static TXLessonModel modelWithJson(JsonElement data) {
        TXLessonModel dto = new TXLessonModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            dto.id = TXJsonUtil.getLong(dataObject, "id", 0);
            dto.index = TXJsonUtil.getInt(dataObject, "index", 0);
            dto.name = TXJsonUtil.getString(dataObject, "name", "");
        }
        return dto;
    }

    /**
     * For objects whose keys carry a lesson prefix. For example,
     * {"lessonId":5,"lessonIndex":2,"lessonName":"A"} gives id 5, index 2, name A; unprefixed keys
     * in the same object are ignored.
     */
    public static TXLessonModel modelWithJsonWithLesson(JsonElement data) {
        TXLessonModel dto = new TXLessonModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            dto.id = TXJsonUtil.getLong(dataObject, "lessonId", 0);
            dto.index = TXJsonUtil.getInt(dataObject, "lessonIndex", 0);
            dto.name = TXJsonUtil.getString(dataObject, "lessonName", "");
        }
        return dto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        TXLessonModel that = (TXLessonModel) o;
        // Index and name play no part, so the same lesson read through either parser compares
        // equal.
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
