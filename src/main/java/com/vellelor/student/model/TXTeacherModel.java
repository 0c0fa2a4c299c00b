/*
 * Parses a person entry from JSON into ids, name, avatar and mobile; TXLessonModel uses it for
 * both its teacher and tutor lists.
 */
package com.vellelor.student.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXTeacherModel extends TXDataModel {

    public long id;
    public long userId;
    public String name;
    public String avatar;
    public String mobile;

    public static TXTeacherModel modelWithJson(JsonElement json) {
        TXTeacherModel model = new TXTeacherModel();
        // Invalid input yields 0 for both ids and null, not the empty string, for the three string
        // fields.
        if (!isValidJson(json)) return model;
        JsonObject object = json.getAsJsonObject();
        model.id = TXJsonUtil.getLong(object, "id", 0L);
        model.userId = TXJsonUtil.getLong(object, "userId", 0L);
        model.name = TXJsonUtil.getString(object, "name", "");
        model.avatar = TXJsonUtil.getString(object, "avatar", "");
        model.mobile = TXJsonUtil.getString(object, "mobile", "");
        return model;
    }
}
