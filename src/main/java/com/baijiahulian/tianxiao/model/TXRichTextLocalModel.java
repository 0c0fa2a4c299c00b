/*
 * Extends a rich-text item with local file data (filePath, coverPath, coverSize). Constructors
 * build it from JSON, an existing TXRichTextModel, a voice recording, an image, a video, a generic
 * TXMediaModel or plain text, and each sets the type code: 1 text, 2 image, 3 voice, 4 video.
 * getRichTextModel drops the local fields again. getMediaModel maps back to TXMediaModel, whose
 * codes are 0 image, 1 voice and 2 video.
 */
package com.baijiahulian.tianxiao.model;

import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.gallery.model.TXImageModel;
import com.baijiahulian.tianxiao.base.gallery.model.TXVideoModel;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;

public class TXRichTextLocalModel extends TXRichTextModel {
    public String filePath;
    public String coverPath;
    public long coverSize;

    public static TXRichTextLocalModel modelWithJson(JsonElement json) {
        // The shared fields are parsed by TXRichTextModel.modelWithJson and copied in through the
        // copy constructor; the three local keys are then read from the same object.
        TXRichTextLocalModel model = new TXRichTextLocalModel(TXRichTextModel.modelWithJson(json));
        if (isValidJson(json)) {
            JsonObject entity = json.getAsJsonObject();
            model.filePath = TXJsonUtil.getString(entity, "filePath", "");
            model.coverPath = TXJsonUtil.getString(entity, "coverPath", "");
            model.coverSize = TXJsonUtil.getLong(entity, "coverSize", 0);
        }
        return model;
    }

    /**
     * Leaves every field at its Java default.
     */
    public TXRichTextLocalModel() {
    }

    /**
     * Copies each base field one by one; filePath, coverPath and coverSize stay at their defaults.
     */
    public TXRichTextLocalModel(TXRichTextModel richTextModel) {
        this.type = richTextModel.type;
        this.value = richTextModel.value;
        this.width = richTextModel.width;
        this.height = richTextModel.height;
        this.seconds = richTextModel.seconds;
        this.mills = richTextModel.mills;
        this.cover = richTextModel.cover;
        this.size = richTextModel.size;
        this.storageId = richTextModel.storageId;
        this.description = richTextModel.description;
    }

    /**
     * 语音 Model
     *
     * @param filePath 路径
     * @param duration 时长
     */
    public TXRichTextLocalModel(String filePath, int duration) {
        // Type 3 marks voice, and mills is derived from the whole seconds, e.g. a duration of 12
        // gives 12000.
        this.type = 3;
        this.seconds = duration;
        this.mills = duration * 1000;
        // Size is read from disk only when the path is non-empty and the file exists; otherwise it
        // stays 0.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists())
                this.size = file.length();
        }
        this.filePath = filePath;
    }

    /**
     * 照片 model
     *
     * @param photoModel PhotoModel
     */
    public TXRichTextLocalModel(TXImageModel photoModel) {
        // Type 2 marks an image; only the dimensions, size and path are taken, and value and
        // storageId stay unset.
        this.type = 2;
        this.width = photoModel.getWidth();
        this.height = photoModel.getHeight();
        this.size = photoModel.getFileSize();
        this.filePath = photoModel.getFilePath();
    }

    /**
     * 视频 model
     *
     * @param videoModel VideoModel
     */
    public TXRichTextLocalModel(TXVideoModel videoModel) {
        // Type 4 marks a video; its duration arrives in milliseconds and seconds is rounded to the
        // nearest whole, e.g. 2500 ms gives 3.
        this.type = 4;
        this.width = videoModel.getWidth();
        this.height = videoModel.getHeight();
        this.mills = videoModel.getDuration();
        this.seconds = Math.round(this.mills / 1000f);
        this.size = videoModel.getFileSize();
        this.filePath = videoModel.getFilePath();
        this.coverPath = videoModel.getCoverPath();
        // coverSize is measured from the local cover file when it exists, otherwise it is left 0.
        if (!TextUtils.isEmpty(coverPath)) {
            File file = new File(coverPath);
            if (file.exists())
                this.coverSize = file.length();
        }
    }

    /**
     * 媒体 model
     *
     * @param media TXMediaModel
     */
    public TXRichTextLocalModel(TXMediaModel media) {
        this.filePath = media.getFilePath();
        this.coverPath = media.getCoverPath();
        // Media type codes 0, 1 and 2 map to rich-text types 2, 3 and 4, and any other code leaves
        // type 0; only the video branch measures the cover file.
        if (media.getType() == 0) {
            this.type = 2;
        } else if (media.getType() == 1) {
            this.type = 3;
        } else if (media.getType() == 2) {
            this.type = 4;
            if (!TextUtils.isEmpty(coverPath)) {
                File file = new File(coverPath);
                if (file.exists())
                    this.coverSize = file.length();
            }
        }
        this.value = media.getUrl();
        this.width = media.getWidth();
        this.height = media.getHeight();
        this.mills = media.getDuration();
        // Same rounding as the video constructor: 1499 ms becomes 1 and 1500 ms becomes 2.
        this.seconds = Math.round(this.mills / 1000f);
        this.size = media.getFileSize();
        this.cover = media.getCoverUrl();
        this.storageId = media.getId();
    }

    // 文本
    public TXRichTextLocalModel(String text) {
        this.type = 1;
        this.value = text;
    }

    /**
     * 获取 TXRichTextModel
     *
     * @return TXRichTextModel
     */
    public TXRichTextModel getRichTextModel() {
        // Returns a new base model with the shared fields copied and the local path and cover-size
        // fields left out.
        TXRichTextModel model = new TXRichTextModel();
        model.type = this.type;
        model.value = this.value;
        model.width = this.width;
        model.height = this.height;
        model.seconds = this.seconds;
        model.mills = this.mills;
        model.cover = this.cover;
        model.size = this.size;
        model.storageId = this.storageId;
        model.description = this.description;
        return model;
    }


    /**
     * 获取 TXMediaModel
     *
     * @return TXMediaModel
     */
    public TXMediaModel getMediaModel() {
        TXMediaModel mediaModel = new TXMediaModel();
        // Reverses the mapping in the TXMediaModel constructor; type 1 (text) and any other code
        // make no setType call.
        if (this.type == 2)
            mediaModel.setType(0);
        else if (this.type == 4)
            mediaModel.setType(2);
        else if (this.type == 3)
            mediaModel.setType(1);
        mediaModel.setUrl(this.value);
        mediaModel.setWidth(this.width);
        mediaModel.setHeight(this.height);
        mediaModel.setDuration(this.mills);
        // seconds goes to setLength and mills to setDuration, so both duration forms survive the
        // conversion.
        mediaModel.setLength(this.seconds);
        mediaModel.setCoverUrl(this.cover);
        mediaModel.setFileSize(this.size);
        mediaModel.setCoverPath(this.coverPath);
        mediaModel.setFilePath(this.filePath);
        mediaModel.setId(this.storageId);
        return mediaModel;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TXRichTextLocalModel that = (TXRichTextLocalModel) o;

        // Compares the shared media fields plus the three local ones; storageId and description
        // take no part.
        if (type != that.type) return false;
        if (width != that.width) return false;
        if (height != that.height) return false;
        if (seconds != that.seconds) return false;
        if (mills != that.mills) return false;
        if (size != that.size) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;
        if (cover != null ? !cover.equals(that.cover) : that.cover != null) return false;
        if (filePath != null ? !filePath.equals(that.filePath) : that.filePath != null)
            return false;
        if (coverSize != that.coverSize) return false;
        return coverPath != null ? coverPath.equals(that.coverPath) : that.coverPath == null;

    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, using the usual 31 multiplier and folding
        // each long by xoring its two halves.
        int result = type;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + seconds;
        result = 31 * result + mills;
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (coverPath != null ? coverPath.hashCode() : 0);
        result = 31 * result + (int) (coverSize ^ (coverSize >>> 32));
        return result;
    }
}
