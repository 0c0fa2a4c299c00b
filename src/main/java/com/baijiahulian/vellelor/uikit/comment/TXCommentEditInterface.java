/*
 * Declares the operations of a comment editor that holds free text, at most one audio clip and
 * lists of images and videos. Callers can read the configured limits and whether they are reached,
 * load or read back content, add media, check for uploads in progress or emptiness, stop audio
 * playback, release resources, and register change and preview listeners.
 */
package com.baijiahulian.vellelor.uikit.comment;

import com.baijiahulian.tianxiao.model.TXCommentContentModel;
import com.baijiahulian.tianxiao.model.TXMediaModel;

import java.util.List;

public interface TXCommentEditInterface {

    int getMaxImageNumber();

    int getMaxVideoNumber();

    int getMaxContentLength();

    boolean isReachMaxImageNumber();

    boolean isReachMaxVideoNumber();

    void setData(String text, TXMediaModel audio, List<TXMediaModel> imageList, List<TXMediaModel> videoList);

    void setData(String text);

    TXCommentContentModel getEditContent();

    List<TXMediaModel> getCommentImages();

    List<TXMediaModel> getCommentVideos();

    TXMediaModel getAudio();

    void addImages(List<TXMediaModel> data);

    void addVideos(List<TXMediaModel> data);

    void addAudio(String fileName, int duration);

    void addAudio(TXMediaModel model);

    boolean isUploadingFile();

    boolean isEmpty();

    void destroy();

    void stopAudioPlayer();

    String getCommentContentText();

    void setContentChangedListener(TXCommentContentChangedListener listener);

    void setPictureClickListener(TXCommentListener listener);
}
