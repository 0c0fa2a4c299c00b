/*
 * Describes an upload result made of a URL, a storage id and an optional array of items carrying
 * the same two fields. Each level has its own hand parser, and the top level builds the item array
 * by calling the item parser once per JSON element.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TXFileUploadModel extends TXDataModel {
    @SerializedName("url")
    public String fileUrl;
    @SerializedName("storageId")
    public long fileId;

    /**
     * Null when the JSON gives no list; otherwise there is one item per array element, in order.
     */
    public DataItem[] list;

    public static TXFileUploadModel modelWithJson(JsonElement data) {
        TXFileUploadModel model = new TXFileUploadModel();

        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            // The hand parser reads the keys fileUrl and fileId, while the annotations map Gson's
            // reflective parsing to url and storageId.
            model.fileUrl = TXJsonUtil.getString(dataObject, "fileUrl", "");
            model.fileId = TXJsonUtil.getLong(dataObject, "fileId", 0);

            JsonArray items = TXJsonUtil.getJsonArray(dataObject, "list");
            // When getJsonArray yields null, list stays null. An empty JSON array yields a
            // zero-length array instead.
            if (items != null && !items.isJsonNull()) {
                List<DataItem> list = new ArrayList<>();
                int length = items.size();
                for (int i = 0; i < length; i++) {
                    // A JSON-null element still produces an item with default fields, so the
                    // result is as long as the JSON array.
                    list.add(DataItem.modelWithJson(items.get(i)));
                }
                model.list = list.toArray(new DataItem[0]);
            }
        }
        return model;
    }

    /**
     * A plain nested class. It reaches isValidJson unqualified through the enclosing class's
     * inheritance.
     */
    public static class DataItem {
        @SerializedName("url")
        public String fileUrl;
        @SerializedName("storageId")
        public long fileId;

        public static DataItem modelWithJson(JsonElement data) {
            DataItem model = new DataItem();
            if (isValidJson(data)) {
                JsonObject dataObject = data.getAsJsonObject();
                model.fileUrl = TXJsonUtil.getString(dataObject, "fileUrl", "");
                model.fileId = TXJsonUtil.getLong(dataObject, "fileId", 0);
            }
            return model;
        }
    }
}
