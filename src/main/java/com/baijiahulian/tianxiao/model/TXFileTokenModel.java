/*
 * Holds a file token, file name and file URL. modelWithJson reads them by hand from a JSON object,
 * and Gson reflection can also fill them.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class TXFileTokenModel extends TXDataModel {
    public String fileToken;
    public String fileName;
    /**
     * The annotation only affects Gson's reflective parsing, such as doParse; the hand parser
     * below reads the url key itself.
     */
    @SerializedName("url")
    public String fileUrl;

    // 数据解析
    public static TXFileTokenModel modelWithJson(JsonElement data) {
        TXFileTokenModel model = new TXFileTokenModel();
        // An early return leaves all three strings null, whereas a parsed object gives empty
        // strings for missing keys.
        if (!isValidJson(data)) {
            return model;
        }
        JsonObject dataObject = data.getAsJsonObject();

        if (isValidJson(dataObject)) {
            model.fileToken = TXJsonUtil.getString(dataObject, "fileToken", "");
            model.fileName = TXJsonUtil.getString(dataObject, "fileName", "");
            model.fileUrl = TXJsonUtil.getString(dataObject, "url", "");
        }
        return model;
    }
}
