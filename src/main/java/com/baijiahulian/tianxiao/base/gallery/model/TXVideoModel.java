/*
 * Plain value holder for one video: its path, cover, duration, file size, dimensions, rotation and
 * optional watermark text. It moves between screens as a Parcelable. Nothing is computed here, and
 * each getter returns exactly what its setter last stored.
 */
package com.baijiahulian.tianxiao.base.gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video of the picker or the editor's output. Duration is in milliseconds, size in bytes,
 * rotation in degrees.
 */
public class TXVideoModel implements Parcelable {

    private String mFilePath;
    private String mCoverPath;
    /**
     * Stored as an int, so a value set from a long millisecond duration must be narrowed by the
     * caller.
     */
    private int mDuration;
    private long mFileSize;
    private int mWidth;
    private int mHeight;
    /**
     * Kept apart from width and height. The setters store each value as given, with no swap for
     * the rotation.
     */
    private int mRotation;
    /**
     * Text drawn into the video by the editor, or null.
     */
    private String mWaterMark;

    /**
     * Every field starts as null or 0 until a setter runs.
     */
    public TXVideoModel() {
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public String getCoverPath() {
        return mCoverPath;
    }

    public void setCoverPath(String coverPath) {
        mCoverPath = coverPath;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long fileSize) {
        mFileSize = fileSize;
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

    public int getRotation() {
        return mRotation;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }

    public String getWaterMark() {
        return mWaterMark;
    }

    public void setWaterMark(String waterMark) {
        mWaterMark = waterMark;
    }

    @Override
    public String toString() {
        // The output includes the file and cover paths as they are.
        return "TXVideoModel{filePath=" + mFilePath + ", coverPath=" + mCoverPath + ", duration=" + mDuration
                + ", size=" + mFileSize + ", width=" + mWidth + ", height=" + mHeight + ", rotation=" + mRotation + ", waterMark=" + mWaterMark + "}";
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The strings go through
     * readString, so null paths or a null watermark survive the round trip.
     */
    protected TXVideoModel(Parcel in) {
        mFilePath = in.readString();
        mCoverPath = in.readString();
        mDuration = in.readInt();
        mFileSize = in.readLong();
        mWidth = in.readInt();
        mHeight = in.readInt();
        mRotation = in.readInt();
        mWaterMark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor reads back.
        // Reordering it breaks videos passed between screens.
        dest.writeString(mFilePath);
        dest.writeString(mCoverPath);
        dest.writeInt(mDuration);
        dest.writeLong(mFileSize);
        dest.writeInt(mWidth);
        dest.writeInt(mHeight);
        dest.writeInt(mRotation);
        dest.writeString(mWaterMark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR field when it unparcels videos from an Intent or Bundle.
     */
    public static final Creator<TXVideoModel> CREATOR = new Creator<TXVideoModel>() {
        @Override
        public TXVideoModel createFromParcel(Parcel in) {
            return new TXVideoModel(in);
        }

        @Override
        public TXVideoModel[] newArray(int size) {
            return new TXVideoModel[size];
        }
    };
}
