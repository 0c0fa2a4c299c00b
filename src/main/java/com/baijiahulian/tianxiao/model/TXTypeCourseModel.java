/*
 * Turns a JSON object holding a "list" array into Course entries, one per element and in array
 * order. The outer modelWithJson fetches the array and passes each element to
 * Course.modelWithJson, which reads name, link, preface, price, course type, number, teacher name
 * and course id.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class TXTypeCourseModel extends TXListDataModel {
    public List<Course> list = new ArrayList<>();

    public static class Course {

        public String name;
        public String link;
        public String preface;
        /**
         * Price is kept as the string taken from the JSON, with "" as its default, and is not
         * parsed into a number.
         */
        public String price;
        public int courseType;
        public long number;
        public String teacherName;
        public long courseId;

        public static Course modelWithJson(JsonElement json) {
            Course m = new Course();
            if (isValidJson(json)) {
                JsonObject data = json.getAsJsonObject();
                m.name = TXJsonUtil.getString(data, "name", "");
                m.link = TXJsonUtil.getString(data, "link", "");
                m.preface = TXJsonUtil.getString(data, "preface", "");
                m.price = TXJsonUtil.getString(data, "price", "");
                m.courseType = TXJsonUtil.getInt(data, "courseType", 0);
                m.number = TXJsonUtil.getLong(data, "number", 0);
                m.teacherName = TXJsonUtil.getString(data, "teacherName", "");
                m.courseId=TXJsonUtil.getLong(data,"courseId",0);

            }
            return m;
        }
    }

    public static TXTypeCourseModel modelWithJson(JsonElement json) {
        TXTypeCourseModel m = new TXTypeCourseModel();
        if (isValidJson(json)) {
            JsonArray datas = TXJsonUtil.getJsonArray(json.getAsJsonObject(), "list");
            // Skips the loop when getJsonArray returns null. In that case, and for an empty array,
            // list stays the empty list it started as.
            if (datas != null && datas.size() > 0) {
                for (JsonElement data : datas) {
                    m.list.add(Course.modelWithJson(data));
                }
            }
        }
        return m;
    }


}
