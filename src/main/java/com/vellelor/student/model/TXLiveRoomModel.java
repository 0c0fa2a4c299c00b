/*
 * Reads the parameters for entering a live room, namely the room id, sign and the user's role,
 * avatar, name and number, from one JSON object.
 */
package com.vellelor.student.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.model.TXDataModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * 描述：进入直播间模型
 *
 */
public class TXLiveRoomModel extends TXDataModel {

    public long roomId;
    public String sign;
    public int userRole;
    public String userAvatar;
    public String userName;
    public long userNumber;

    public static TXLiveRoomModel modelWithJson(JsonElement json) {
        TXLiveRoomModel model = new TXLiveRoomModel();
        // On invalid input, roomId, userRole and userNumber stay 0 and the string fields stay
        // null, not the empty-string fallbacks used below.
        if (!isValidJson(json)) return model;
        JsonObject object = json.getAsJsonObject();
        model.roomId = TXJsonUtil.getLong(object, "roomId", 0L);
        model.sign = TXJsonUtil.getString(object, "sign", "");
        model.userAvatar = TXJsonUtil.getString(object, "userAvatar", "");
        model.userName = TXJsonUtil.getString(object, "userName", "");
        model.userNumber = TXJsonUtil.getLong(object, "userNumber", 0L);
        model.userRole = TXJsonUtil.getInt(object, "userRole", 0);
        return model;
    }
}
