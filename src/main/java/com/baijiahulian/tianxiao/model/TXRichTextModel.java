/*
 * One rich-text message item: plain text, or an image, voice or video resource with dimensions,
 * duration, cover, size and storage id, parsed from JSON by modelWithJson. Helpers format the byte
 * size in megabytes and the duration as minutes and seconds.
 */
package com.baijiahulian.tianxiao.model;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.utils.TXDecimalUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

public class TXRichTextModel extends TXDataModel {
    public int type;        // 消息类型
    public String value;    // 消息内容，文本类型的为文本内容，视频、图片、语音类型的为资源url
    public int width;       // 图片、视频的宽度
    public int height;      //  图片、视频的高度
    public int seconds;     // 语音、视频的时长(秒)
    public int mills;       // 语音、视频的时长(毫秒)
    public String cover;    // 视频的封面图的url
    public long size;       // 文件的体积(byte)
    public long storageId;  // 图片、视频、语音的存储id
    public String description; // 视频描述

    public static TXRichTextModel modelWithJson(JsonElement json) {
        TXRichTextModel model = new TXRichTextModel();
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            // A missing "type" defaults to 1, the code that TXRichTextLocalModel uses for text.
            model.type = TXJsonUtil.getInt(entity, "type", 1);
            model.value = TXJsonUtil.getString(entity, "value", "");
            model.width = TXJsonUtil.getInt(entity, "width", 0);
            model.height = TXJsonUtil.getInt(entity, "height", 0);
            model.seconds = TXJsonUtil.getInt(entity, "seconds", 0);
            model.mills = TXJsonUtil.getInt(entity, "mills", 0);
            model.cover = TXJsonUtil.getString(entity, "cover", "");
            model.size = TXJsonUtil.getLong(entity, "size", 0);
            model.storageId = TXJsonUtil.getLong(entity, "storageId", 0);
            model.description = TXJsonUtil.getString(entity, "description", "");
            // Backfills whole seconds from milliseconds when only mills was sent; integer division
            // truncates, so 65400 gives 65.
            if (model.seconds == 0 && model.mills > 0)
                model.seconds = model.mills / 1000;
        }
        return model;
    }

    /**
     * 获取媒体文件 (图片,视频,语音) 的大小, 保留一位小数, 单位MB
     *
     * @return 11M,23M
     */
    public String getFileSizeStr() {
        // Divides bytes by 1048576 and rounds to one decimal with TXDecimalUtils, e.g. 1572864
        // bytes is 1.5 before the M suffix.
        double fileSize = this.size;
        return TXDecimalUtils.round(fileSize / (1024 * 1024), 1) + "M";
    }

    /**
     * 获取时间(视频) or 语音的时长 , 12:58
     */
    public String getDurationStr() {
        // Fills seconds from mills while it is still 0, and the change stays on the model.
        if (0 == this.seconds && mills > 0) {
            this.seconds = mills / 1000;
        }
        // Minutes and seconds are zero-padded to two digits, so 754 seconds prints 12:34; minutes
        // are not carried into hours, so 3700 seconds prints 61:40.
        return String.format(Locale.getDefault(), "%1$02d:%2$02d", (this.seconds / 60), (this.seconds % 60));
    }
}
