/*
 * Describes one media item (image, audio or video) across upload and display. Three static parsers
 * read JSON of different shapes and stamp a type code. getUploadJson writes the item back as JSON
 * for a request. The item also travels between Android components as a Parcelable through CREATOR,
 * writeToParcel and the Parcel constructor, which must read fields in exactly the order they are
 * written.
 */
package com.baijiahulian.tianxiao.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.tianxiao.utils.TXDecimalUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class TXMediaModel extends TXDataModel implements Parcelable {
    private static final String TAG = TXMediaModel.class.getSimpleName();
    /**
     * Android uses this to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Creator<TXMediaModel> CREATOR = new Creator<TXMediaModel>() {
        @Override
        public TXMediaModel createFromParcel(Parcel source) {
            return new TXMediaModel(source);
        }

        @Override
        public TXMediaModel[] newArray(int size) {
            return new TXMediaModel[size];
        }
    };

    /**
     * Values meant for uploadStatus, which the annotation below marks.
     */
    public static final int UPLOAD_ING = 1;
    public static final int UPLOAD_COMPLETED = 2;
    public static final int UPLOAD_FAILURE = 3;

    /**
     * The annotation has source retention and lists no allowed values, so the compiler does not
     * enforce the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UPLOAD_STATUS {
    }

    private long id;
    private String url;
    /**
     * The parsers set 0 in modelWithJsonForImage, 1 in modelWithJsonForAudio and 2 in
     * modelWithJsonForVideo. getUploadJson checks for 1.
     */
    private int type;
    private int width, height;

    /**
     * 上传时使用
     */
    private String filePath;
    @UPLOAD_STATUS
    private int uploadStatus;
    // 音频
    private int length;

    // 视频
    private long fileSize;
    private int duration; // 单位：ms
    // 视频封面
    private String coverPath;
    private String coverUrl;

    public TXMediaModel() {
    }

    /**
     * Leaves type at 0, the code the image parser uses.
     */
    public TXMediaModel(long id, String url) {
        this(id, url, 0);
    }

    public TXMediaModel(long id, String url, int type) {
        this.id = id;
        this.url = url;
        this.type = type;
    }

    public TXMediaModel(long id, String url, int type, int length) {
        this.id = id;
        this.url = url;
        this.type = type;
        this.length = length;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getFilePath() {
        return filePath;
    }

    @UPLOAD_STATUS
    public int getUploadStatus() {
        return uploadStatus;
    }

    public int getLength() {
        return length;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Divides bytes by 1048576 (2^20) and passes the quotient with 1 to TXDecimalUtils.round. For
     * example, 1572864 bytes is 1.5 before rounding, then "M" is appended.
     */
    public String getFileSizeStr() {
        return TXDecimalUtils.round(getFileSize() / 1048576.0d, 1) + "M";
    }

    public String getDurationStr() {
        // The ms value becomes seconds and is passed with 0 to the rounding helper.
        int time = (int) TXDecimalUtils.round(getDuration() / 1000.0f, 0);
        // Minutes are not capped at 60. For example, 125 s gives "02:05", and 3725 s gives
        // "62:05". The default locale decides the digits.
        return String.format(Locale.getDefault(), "%1$02d:%2$02d", time / 60, time % 60);
    }

    /**
     * Builds the request body from storageId and url, adding length only for type 1. Size,
     * dimensions, paths and cover fields are never sent.
     */
    public JsonObject getUploadJson() {
        JsonObject object = new JsonObject();
        TXJsonUtil.addLong(object, "storageId", id);
        TXJsonUtil.addString(object, "url", url);
        if (type == 1) {
            TXJsonUtil.addInt(object, "length", length);
        }
        return object;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Takes a plain int with no check against the status constants.
     */
    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static TXMediaModel modelWithJsonForImage(JsonElement data) {
        TXMediaModel model = new TXMediaModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            // Images carry their id under storageId, as audio does, while video uses txStorageId.
            model.setId(TXJsonUtil.getLong(dataObject, "storageId", 0L));
            model.setUrl(TXJsonUtil.getString(dataObject, "url", ""));
            model.setType(0);
        }
        return model;
    }

    public static TXMediaModel modelWithJsonForAudio(JsonElement data) {
        TXMediaModel model = new TXMediaModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            model.setId(TXJsonUtil.getLong(dataObject, "storageId", 0L));
            model.setUrl(TXJsonUtil.getString(dataObject, "url", ""));
            model.setLength(TXJsonUtil.getInt(dataObject, "length", 0));
            model.setType(1);
        }
        return model;
    }

    public static TXMediaModel modelWithJsonForVideo(JsonElement data) {
        TXMediaModel model = new TXMediaModel();
        if (isValidJson(data)) {
            JsonObject dataObject = data.getAsJsonObject();
            // Video JSON uses its own key names: txStorageId for the id, mills for duration in ms,
            // and size for bytes.
            model.setId(TXJsonUtil.getLong(dataObject, "txStorageId", 0L));
            model.setDuration(TXJsonUtil.getInt(dataObject, "mills", 0));
            model.setCoverUrl(TXJsonUtil.getString(dataObject, "coverUrl", ""));
            model.setUrl(TXJsonUtil.getString(dataObject, "url", ""));
            model.setFileSize(TXJsonUtil.getLong(dataObject, "size", 0L));
            model.setWidth(TXJsonUtil.getInt(dataObject, "width", 0));
            model.setHeight(TXJsonUtil.getInt(dataObject, "height", 0));
            model.setType(2);
        }
        return model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }
        TXMediaModel that = (TXMediaModel) o;
        // The comparison covers id, type and url and ignores the rest, so an item differs from its
        // copy only when one of those three changes.
        if (id != that.id) return false;
        if (type != that.type) return false;
        return url != null ? url.equals(that.url) : that.url == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals with the usual 31 multiplier. A null url
        // contributes 0, so equal objects always hash alike.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the reads in the Parcel constructor below. Changing one
        // without the other shifts every later field.
        dest.writeLong(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeString(this.filePath);
        dest.writeInt(this.length);
        dest.writeString(this.coverUrl);
        dest.writeString(this.coverPath);
        dest.writeLong(this.fileSize);
        dest.writeInt(this.duration);
    }

    /**
     * Reads fields back in the exact order writeToParcel wrote them, and CREATOR calls it.
     */
    protected TXMediaModel(Parcel in) {
        this.id = in.readLong();
        this.url = in.readString();
        this.type = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.filePath = in.readString();
        this.length = in.readInt();
        this.coverUrl = in.readString();
        this.coverPath = in.readString();
        this.fileSize = in.readLong();
        this.duration = in.readInt();
    }
}
