package com.baijiahulian.tianxiao.base.gallery.model;

/**
 * One album (media bucket). An empty bucketId stands for all images, or all videos.
 */
public class TXAlbumModel {
    public String bucketId;
    public String bucketName;
    public int count;
    /** The newest item of the album, shown as its cover; null when the album is empty. */
    public TXImageModel coverImage;
}
