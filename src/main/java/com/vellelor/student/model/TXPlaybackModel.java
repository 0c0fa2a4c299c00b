/*
 * Holds the room id and token for playback, read from one JSON object; invalid input yields roomId
 * 0 and a null token.
 */
package com.vellelor.student.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXPlaybackModel extends TXDataModel {

    public String token;
    public long roomId;

    public static TXPlaybackModel modelWithJson(JsonElement json) {
        TXPlaybackModel model = new TXPlaybackModel();
        if (!isValidJson(json)) return model;
        JsonObject object = json.getAsJsonObject();
        model.roomId = TXJsonUtil.getLong(object, "roomId", 0L);
        model.token = TXJsonUtil.getString(object, "token", "");
        return model;
    }
}
