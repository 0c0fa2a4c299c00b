/*
 * Describes one picker image: its original, edited and compressed paths, its size, its date and
 * its selection state, and carries all of these across screens as a Parcelable. The edited path
 * overrides the original in getFilePath, and getThumbnailPath and getFileSize follow it. The date
 * and selection fields only report what the setters stored. equals and hashCode look at the
 * original path, or at the id when there is no path. Because of this, an edited model still
 * matches its unedited twin in list lookups.
 */
package com.baijiahulian.tianxiao.base.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.type.TXDate;

import java.io.File;
import java.util.Locale;

/**
 * One image of the picker. Once an edited copy exists (setEditedPath), getFilePath and
 * getThumbnailPath name that copy; identity (equals) stays the original file.
 */
public class TXImageModel implements Parcelable {

    /**
     * Decides equality only when neither model has an original file path.
     */
    private String mId;
    private String mFilePath;
    /**
     * When it is non-empty, getFilePath returns this path instead of the original.
     */
    private String mEditedPath;
    private String mCompressPath;
    private String mMimeType;
    private int mWidth;
    private int mHeight;
    /**
     * Cached size of the original file. getFileSize ignores it once an edited copy exists, and
     * also while it is 0 or less.
     */
    private long mFileSize;
    /**
     * A value of 0 or less means the date is unknown, and getDate then returns null.
     */
    private long mDateMillis;
    private boolean mSelected;
    /**
     * The presenter sets this to the 1-based place of the image in the selection, or to 0 when the
     * image is not selected.
     */
    private int mCurrentPosition;

    public TXImageModel() {
    }

    public TXImageModel(String id, String filePath) {
        mId = id;
        mFilePath = filePath;
    }

    /**
     * An image from a local file; its id is the file's last-modified time.
     */
    public TXImageModel(@NonNull File file) {
        // File.lastModified returns 0 for a missing file, so a missing file gives id "0", size 0
        // and an unknown date.
        mId = String.valueOf(file.lastModified());
        mFilePath = file.getAbsolutePath();
        mFileSize = file.length();
        mDateMillis = file.lastModified();
    }

    public void setId(String id) {
        mId = id;
    }

    /**
     * The edited copy when there is one, otherwise the original file.
     */
    public String getFilePath() {
        // TextUtils.isEmpty treats null and "" alike, so setting the edited path to either one
        // falls back to the original file.
        return TextUtils.isEmpty(mEditedPath) ? mFilePath : mEditedPath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getThumbnailPath() {
        return getFilePath();
    }

    public String getEditedPath() {
        return mEditedPath;
    }

    public void setEditedPath(String editedPath) {
        mEditedPath = editedPath;
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public void setCompressPath(String compressPath) {
        mCompressPath = compressPath;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public boolean isPNG() {
        // The MIME type is checked first and the path suffix second, both without regard to case.
        // For example, MIME "image/PNG" or a path ending in ".PNG" both count as PNG.
        if (mMimeType != null && mMimeType.toLowerCase(Locale.US).contains("png")) {
            return true;
        }
        String path = getFilePath();
        return path != null && path.toLowerCase(Locale.US).endsWith(".png");
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * Size in bytes of the file getFilePath names.
     */
    public long getFileSize() {
        // Fast path for an unedited image whose size is already known. For example, an mFileSize
        // of 2048 returns 2048 without touching the disk. After an edit, the edited file's current
        // length is read instead, and a missing file gives 0.
        if (TextUtils.isEmpty(mEditedPath) && mFileSize > 0) {
            return mFileSize;
        }
        String path = getFilePath();
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
    }

    /**
     * When the image was taken, or null when unknown.
     */
    public TXDate getDate() {
        // Builds a new TXDate on every call.
        return mDateMillis > 0 ? new TXDate(mDateMillis) : null;
    }

    public void setDateMillis(long dateMillis) {
        mDateMillis = dateMillis;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /**
     * 1-based place of the image in the current selection.
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TXImageModel)) return false;
        TXImageModel other = (TXImageModel) o;
        // A file path takes priority as soon as either side has one. A model with a path and a
        // model with only an id are therefore never equal, even when the ids match.
        if (mFilePath != null || other.mFilePath != null) {
            return TextUtils.equals(mFilePath, other.mFilePath);
        }
        return TextUtils.equals(mId, other.mId);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the path hash is used when there is a path, otherwise the
        // id hash, and 0 when both are null.
        if (mFilePath != null) return mFilePath.hashCode();
        return mId == null ? 0 : mId.hashCode();
    }

    @Override
    public String toString() {
        return "TXImageModel{id=" + mId + ", filePath=" + mFilePath + ", editedPath=" + mEditedPath
                + ", compressPath=" + mCompressPath + ", width=" + mWidth + ", height=" + mHeight
                + ", size=" + mFileSize + ", selected=" + mSelected + "}";
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A field added to one method
     * must be added to the other at the same place.
     */
    protected TXImageModel(Parcel in) {
        mId = in.readString();
        mFilePath = in.readString();
        mEditedPath = in.readString();
        mCompressPath = in.readString();
        mMimeType = in.readString();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mFileSize = in.readLong();
        mDateMillis = in.readLong();
        // The selection flag travels as a byte: 1 for true, 0 for false.
        mSelected = in.readByte() != 0;
        mCurrentPosition = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mFilePath);
        dest.writeString(mEditedPath);
        dest.writeString(mCompressPath);
        dest.writeString(mMimeType);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeLong(mFileSize);
        dest.writeLong(mDateMillis);
        dest.writeByte((byte) (mSelected ? 1 : 0));
        dest.writeInt(mCurrentPosition);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TXImageModel> CREATOR = new Creator<TXImageModel>() {
        @Override
        public TXImageModel createFromParcel(Parcel in) {
            return new TXImageModel(in);
        }

        @Override
        public TXImageModel[] newArray(int size) {
            return new TXImageModel[size];
        }
    };
}
