/*
 * A single permission entry parsed from JSON; canUse reports whether its type equals the usable
 * code 0.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXPermissionModel extends TXDataModel {
    private static final int TYPE_USABLE = 0;
    private static final int TYPE_UNUSABLE = 1;
    public int type;    // 1-不可使用 0-可以使用
    /**
     * Boxed and initialised to 0L, so tag is non-null even when parsing is skipped.
     */
    public Long tag = 0L;

    public static TXPermissionModel modelWithJson(JsonElement json) {
        TXPermissionModel model = new TXPermissionModel();
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            // A missing "type" key defaults to the unusable code 1; when isValidJson rejects the
            // input, this block is skipped and type keeps its field default 0.
            model.type = TXJsonUtil.getInt(entity, "type", TYPE_UNUSABLE);
            model.tag = TXJsonUtil.getLong(entity, "tag", 0);
        }
        return model;
    }

    public boolean canUse() {
        return type == TYPE_USABLE;
    }
}
