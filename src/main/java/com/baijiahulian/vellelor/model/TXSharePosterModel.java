package com.baijiahulian.vellelor.model;

import com.baijiahulian.tianxiao.model.TXDataModel;

import java.util.List;

/**
 * 分享海报的内容：类型（0 为课程评价）、评分、师生双方、文字、语音时长（秒）、图片与视频封面、分享链接
 */
public class TXSharePosterModel extends TXDataModel {
    public int type;
    public boolean isShowScore;
    public float score;
    /**
     * True when the student rates the teacher, false when the teacher writes to the student.
     */
    public boolean isStudent2Teacher;
    public String teacherName;
    public String studentName;
    public String studentAvatarUrl;
    public String content;
    public List<Integer> audioSeconds;
    public List<String> imageUrls;
    public List<String> videoCoverUrls;
    public String shareUrl;
}
