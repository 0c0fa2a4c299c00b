/*
 * One node of a repository path, parsed from JSON: its id, depth level, name, parent id pid and
 * owning repoId. Missing keys fall back to 0 or an empty string, and input rejected by isValidJson
 * leaves 0 values and a null name.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXRepoRouteModel extends TXDataModel {
    public long id;
    public int level;
    public String name;
    public long pid;
    public long repoId;

    public static TXRepoRouteModel modelWithJson(JsonElement json) {
        TXRepoRouteModel model = new TXRepoRouteModel();
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            model.id = TXJsonUtil.getLong(entity, "id", 0);
            model.level = TXJsonUtil.getInt(entity, "level", 0);
            model.name = TXJsonUtil.getString(entity, "name", "");
            model.pid = TXJsonUtil.getLong(entity, "pid", 0);
            model.repoId = TXJsonUtil.getLong(entity, "repoId", 0);
        }
        return model;
    }
}
