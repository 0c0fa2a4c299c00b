/*
 * Represents a file or folder entry in a repository listing, parsed from JSON by modelWithJson
 * with a nested TXStorageModel for the stored file. Equality and hashing combine id with
 * storageVO, so collection lookups treat two entries as the same only when both match. isSearch
 * and isGroupTitle are not read from JSON and are left for callers to set.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.vellelor.constant.TXModelConst;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TXRepoFileModel extends TXDataModel {
    public String name;
    public long id;
    public long repoId;
    public TXDate updateTime;
    public int storageType;
    public TXStorageModel storageVO;
    public boolean isSearch = false; // 是否是搜索结果
    public TXModelConst.TXRepoType type;
    public boolean isGroupTitle;

    public static TXRepoFileModel modelWithJson(JsonElement json) {
        TXRepoFileModel model = new TXRepoFileModel();
        // Set before the validity check, so even a model from rejected JSON has type REPO rather
        // than null.
        model.type = TXModelConst.TXRepoType.REPO;
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            model.name = TXJsonUtil.getString(entity, "name", "");
            model.id = TXJsonUtil.getLong(entity, "id", 0);
            // The timestamp is wrapped in a TXDate, and a missing key gives TXDate(0).
            model.updateTime = new TXDate(TXJsonUtil.getLong(entity, "updateTime", 0));
            // The int "type" is converted to the enum and defaults to REPO's own value when the
            // key is absent.
            model.type = TXModelConst.TXRepoType.valueOf(TXJsonUtil.getInt(entity, "type",
                    TXModelConst.TXRepoType.REPO.getValue()));
            // The nested "storageVO" object is handed to TXStorageModel's own factory.
            model.storageVO = TXStorageModel.modelWithJson(TXJsonUtil.getJsonObject(entity, "storageVO"));
            model.repoId = TXJsonUtil.getLong(entity, "repoId", 0);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXRepoFileModel model = (TXRepoFileModel) o;

        // When storageVO is null, the other side must also have a null storageVO and the same id;
        // branching here avoids calling equals on null.
        if (storageVO == null) return model.storageVO == null && id == model.id;
        return id == model.id && storageVO.equals(model.storageVO);

    }

    @Override
    public int hashCode() {
        // A null storageVO contributes 0, so entries that are equal under equals produce equal
        // hashes.
        return (storageVO != null ? storageVO.hashCode() : 0) + (int) (id ^ (id >>> 31));
    }
}
